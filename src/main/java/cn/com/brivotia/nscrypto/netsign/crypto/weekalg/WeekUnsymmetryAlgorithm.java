/*
 * Holds the rules for one asymmetric algorithm: a key-size floor plus separate switches for
 * encrypt, decrypt, sign and verify, all allowed by default. The checks apply only when the
 * request names this algorithm.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

/**
 * 此类表示弱非对称算法
 */
public class WeekUnsymmetryAlgorithm extends WeekAlgorithm {
	private boolean encrypt = true;
	private boolean decrypt = true;
	private boolean sign = true;
	private boolean verify = true;
	
	/**
	 * Defaults to 0, so until setMinKeySize is called any non-negative key size passes.
	 */
	private int minKeySize;
	
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	
	public void setDecrypt(boolean decrypt) {
		this.decrypt = decrypt;
	}
	
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	
	public void setVerify(boolean verify) {
		this.verify = verify;
	}
	
	public void setMinKeySize(int minKeySize) {
		this.minKeySize = minKeySize;
	}
	
	/**
	 * 判断算法的合法性，如果合法的话则直接返回，否则抛出异常。
	 * @param ap
	 * @throws WeekAlgorithmException
	 */
	public void isWeek(AlgorithmParamter ap) throws WeekAlgorithmException {
		if (getName().equals(ap.getName())) {
			// A size equal to the minimum passes. With 2048 set, 1024 throws and 2048 passes.
			if (ap.getKeySize() < minKeySize) {
				throw new WeekAlgorithmException(ap.getName()+"("+ap.getKeySize()+") is a week algorithm.");
			}
			// This runs only after the size check, so an undersized key reports the size message
			// even when its mode is also disabled.
			if ((ap.getMode().equals("encrypt") && !encrypt) || (ap.getMode().equals("decrypt") && !decrypt)
					|| (ap.getMode().equals("sign") && !sign) || (ap.getMode().equals("verify") && !verify)) {
				throw new WeekAlgorithmException(ap.getName()+" "+"is a week algorithm for "+ap.getMode()+".");
			}
		}
	}
}
