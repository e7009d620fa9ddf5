package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

/**
 * 此类为弱算法相关异常。
 */
public class WeekAlgorithmException extends Exception {
	/**
	 * 默认构造函数。
	 */
	public WeekAlgorithmException() {
		
	}
	
	/**
	 * 构造一个异常对象。
	 * @param msg 异常的描述信息
	 */
	public WeekAlgorithmException(String msg) {
		// The message names the algorithm and the refused mode or key size.
		super(msg);
	}
}
