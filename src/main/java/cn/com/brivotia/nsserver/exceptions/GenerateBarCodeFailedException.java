/*
 * Checked exception for a failed bar code generation, built with or without a message.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 *
 * 生成条形码失败异常
 */
public class GenerateBarCodeFailedException extends Exception {
    public GenerateBarCodeFailedException(){
        super();
    }

    public GenerateBarCodeFailedException(String erroMessage){
        super(erroMessage);
    }
}
