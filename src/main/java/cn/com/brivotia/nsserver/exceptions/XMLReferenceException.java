/*
 * Checked exception for a failed Reference check, with an optional message and a fixed
 * serialVersionUID so serialized instances stay compatible.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 验证Reference异常
 */
public class XMLReferenceException extends Exception{

    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = -3390112708072590721L;

    /**
     * 不带错误信息的构造方法
     */
    public XMLReferenceException(){
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public XMLReferenceException(String erroMessage){
        super(erroMessage);
    }
}
