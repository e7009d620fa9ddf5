/*
 * Declares the one operation configuration types share: rendering themselves as XML text.
 */
package cn.com.brivotia.nsframework.frame.config;

public interface Config 
{
	public String toXML();
}
