package cn.com.brivotia.nsserver.manager;

/**
 * Thrown when a channel id or download CRL name is registered twice or is not there to remove.
 */
public class IdentifyException extends Exception {

    public IdentifyException(String message) {
        super(message);
    }

    public IdentifyException(Exception e) {
        super(e);
    }
}
