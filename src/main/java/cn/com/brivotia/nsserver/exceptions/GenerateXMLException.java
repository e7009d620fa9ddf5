/*
 * Checked exception for XML generation failures, optionally carrying a message; its fixed
 * serialVersionUID keeps serialized instances compatible across builds of this class.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 生成XML异常
 */
public class GenerateXMLException extends Exception{

    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = 5203814696083917576L;

    /**
     * 不带错误信息的构造方法
     */
    public GenerateXMLException(){
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public GenerateXMLException(String erroMessage){
        super(erroMessage);
    }
}
