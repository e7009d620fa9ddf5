/*
 * Checked exception for failures while reading a PDF file, message optional.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 读取PDF文件发生异常
 */
public class ReadPDFException extends Exception{

    public ReadPDFException(){
        super();
    }
    
    public ReadPDFException(String erroMessage){
        super(erroMessage);
    }
}
