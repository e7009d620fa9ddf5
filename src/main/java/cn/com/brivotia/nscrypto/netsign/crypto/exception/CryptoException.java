/*
 * A checked exception that carries only a message and no cause.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.exception;

public class CryptoException extends Exception {
    public CryptoException(String msg) {
        super(msg);
    }
}
