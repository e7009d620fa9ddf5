/*
 * Checked exception for XML parsing failures, with an optional message and a fixed
 * serialVersionUID so serialized instances stay compatible.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 解析XML异常
 */
public class ParseXMLException extends Exception{

    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = -7141673580557111304L;

    /**
     * 不带错误信息的构造方法
     */
    public ParseXMLException(){
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public ParseXMLException(String erroMessage){
        super(erroMessage);
    }
}
