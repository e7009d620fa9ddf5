/*
 * Checked exception for time-stamp token failures that can carry a numeric error code; the
 * int-only constructor takes its message from ErrorInfoRes, and getErrorNo returns 0 unless a code
 * was supplied.
 */
package cn.com.brivotia.nsserver.exceptions;

import cn.com.brivotia.nsserver.base.ErrorInfoRes;

public class TsaTokenException extends Exception {
	/**
	 * Stays 0 for the no-argument and message-only constructors.
	 */
	private int errno = 0;
	private String errorMessage;

	public TsaTokenException(){
		super();
	}
	
	public TsaTokenException(String erroMessage){
		super(erroMessage);
	}
	
	/**
	 * 以错误号构造，错误信息取自ErrorInfoRes
	 * @param error 错误号
	 */
	public TsaTokenException(int error){
		super(ErrorInfoRes.getErrorInfo(error));
		this.errno = error;
	}
	
	public TsaTokenException(int errno,String errorMessage){
		super(errorMessage);
		this.errno = errno;
	}
	
	public int getErrorNo(){
		return this.errno;
	}
}
