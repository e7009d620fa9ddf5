/*
 * Checked exception signalling a DER decoding failure, with or without a message.
 */
package cn.com.brivotia.nsserver.exceptions;

public class DERDecodeException extends Exception {

    public DERDecodeException(){
        super();
    }
    
    public DERDecodeException(String erroMessage){
        super(erroMessage);
    }
}
