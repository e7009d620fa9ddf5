/*
 * Contract for a resource configured from Properties, reloadable with new settings and able to
 * describe itself.
 */
package cn.com.brivotia.nsframework.resources;

import java.util.Properties;

public interface Resource {
	public void load(Properties config) throws ResourceException;
	public void reload(Properties config)throws ResourceException;
	public String describe();
}
