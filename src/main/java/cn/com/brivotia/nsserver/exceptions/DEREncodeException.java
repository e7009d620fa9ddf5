/*
 * Checked exception signalling a DER encoding failure, built with or without a message.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * DER编码时异常
 */
public class DEREncodeException extends Exception {

    public DEREncodeException(){
        super();
    }
    
    public DEREncodeException(String erroMessage){
        super(erroMessage);
    }
}
