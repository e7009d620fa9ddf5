/*
 * Checked exception raised when input is not a signature file; it has an optional message and a
 * fixed serialVersionUID for serialization compatibility.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 不是Signature文件异常
 */
public class NotSignatureFileException extends Exception{

    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = 5335859799483009182L;

    /**
     * 不带错误信息的构造方法
     */
    public NotSignatureFileException(){
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public NotSignatureFileException(String erroMessage){
        super(erroMessage);
    }
}
