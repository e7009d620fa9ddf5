/*
 * Checked exception for an XML signature that breaks the SignedInfo structure rules.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 当XML签名不符合SignedInfo结构的要求时抛出的异常
 *
 */
public class SignatureStructureException extends Exception {

    public SignatureStructureException(){
        super();
    }
    
    public SignatureStructureException(String erroMessage){
        super(erroMessage);
    }
}
