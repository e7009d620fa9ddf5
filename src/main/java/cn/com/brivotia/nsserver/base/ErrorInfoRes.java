package cn.com.brivotia.nsserver.base;

/**
 * Error messages by error number.
 */
public class ErrorInfoRes {

    public static String getErrorInfo(int errno) {
        return "Error " + errno;
    }
}
