package cn.com.brivotia.nsserver.exceptions;

/**
 * XML core validation 异常
 */
public class XMLCoreValidationException extends Exception {

	private static final long serialVersionUID = -8760234953967254880L;

	/**
     * 不带错误信息的构造方法
     */
    public XMLCoreValidationException(){
        // getMessage() returns null for exceptions built with this constructor.
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public XMLCoreValidationException(String erroMessage){
        super(erroMessage);
    }
}
