/*
 * Checked exception raised when parsed ECC parameter values are incorrect; it carries an optional
 * message and a fixed serialVersionUID so serialized instances stay compatible.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 解析OSCCA AlgorithmID 1.2.156.10197.1.501中的ECCParameters时数值不正确
 */
public class IllegalOSCCAQ7Exception extends Exception{

    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = 2516676219845551519L;

    /**
     * 不带错误信息的构造方法
     */
    public IllegalOSCCAQ7Exception(){
        super();
    }
    
    /**
     * 带错误信息的构造方法
     * @param erroMessage 错误信息
     */
    public IllegalOSCCAQ7Exception(String erroMessage){
        super(erroMessage);
    }
}
