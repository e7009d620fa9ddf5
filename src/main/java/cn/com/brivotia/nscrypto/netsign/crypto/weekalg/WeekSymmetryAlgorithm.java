/*
 * Rejects a block cipher for encryption or decryption once that use is switched off; both uses
 * start allowed. Only an exact name match with the mode "encrypt" or "decrypt" can throw; anything
 * else returns normally.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

/**
 * 此类表示弱分组类算法
 */
public class WeekSymmetryAlgorithm extends WeekAlgorithm {
	private boolean encrypt = true;
	private boolean decrypt = true;
	
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	
	public void setDecrypt(boolean decrypt) {
		this.decrypt = decrypt;
	}
	
	public void isWeek(AlgorithmParamter ap) throws WeekAlgorithmException {
		if (getName().equals(ap.getName())) {
			if (ap.getMode().equals("encrypt") && !encrypt) {
				throw new WeekAlgorithmException(ap.getName()+" "+"is a week algorithm for encrypt.");
			}
			if (ap.getMode().equals("decrypt") && !decrypt) {
				throw new WeekAlgorithmException(ap.getName()+" "+"is a week algorithm for decrypt.");
			}
		}
	}
}
