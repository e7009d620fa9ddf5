/*
 * Checked exception for plaintext whose structure does not meet requirements, message optional.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 不符合要求的明文结构
 */
public class PlaintextStructureException extends Exception {


    public PlaintextStructureException(){
        super();
    }
    
    public PlaintextStructureException(String errorMessage){
        super(errorMessage);
    }
}
