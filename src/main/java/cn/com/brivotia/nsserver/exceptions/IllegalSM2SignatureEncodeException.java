/*
 * Checked exception for an SM2 signature whose encoding is not accepted, with an optional message
 * and a fixed serialVersionUID for serialization compatibility.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * SM2签名编码不正确
 */
public class IllegalSM2SignatureEncodeException extends Exception{

    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = 846172563340943439L;

    /**
     * 不带错误信息的构造方法
     */
    public IllegalSM2SignatureEncodeException(){
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public IllegalSM2SignatureEncodeException(String erroMessage){
        super(erroMessage);
    }
}
