/*
 * Checked exception for failures reading a seal image, message optional.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 读取电子印章图片发生异常
 */
public class ReadImageException extends Exception{
	
	public ReadImageException(){
		super();
	}
	
	public ReadImageException(String erroMessage){
		super(erroMessage);
	}
}
