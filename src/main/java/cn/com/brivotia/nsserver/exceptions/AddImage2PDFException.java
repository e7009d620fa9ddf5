/*
 * Checked exception for failures while adding an image to a PDF, with or without a message.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 向PDF文件中添加图片发生异常
 */
public class AddImage2PDFException extends Exception{
	
	/**
	 * AddImage2PDFException
	 */
	public AddImage2PDFException(){
		super();
	}
	
	/**
	 * AddImage2PDFException
	 * @param erroMessage 错误信息
	 */
	public AddImage2PDFException(String erroMessage){
		super(erroMessage);
	}
}
