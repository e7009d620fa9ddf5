/*
 * Checked exception raised when the server returns data it cannot recognise.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * 服务器端返回的数据未知时抛出的异常
 *
 */
public class ServerResponseException extends Exception {

    public ServerResponseException(){
        super();
    }
    
    public ServerResponseException(String erroMessage){
        super(erroMessage);
    }

}
