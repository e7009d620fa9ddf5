/*
 * Rejects a digest algorithm for signing or verifying once that use has been switched off; both
 * uses start allowed. Requests for another name, or with any other mode string, return without
 * throwing.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

/**
 * 此类表示弱摘要类算法
 */
public class WeekDigestAlgorithm extends WeekAlgorithm {
	private boolean sign = true;
	private boolean verify = true;
	
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	
	public void setVerify(boolean verify) {
		this.verify = verify;
	}
	
	public void isWeek(AlgorithmParamter ap) throws WeekAlgorithmException {
		if (getName().equals(ap.getName())) {
			if (ap.getMode().equals("sign") && !sign) {
				throw new WeekAlgorithmException(ap.getName()+" "+"is a week algorithm for sign.");
			}
			if (ap.getMode().equals("verify") && !verify) {
				throw new WeekAlgorithmException(ap.getName()+" "+"is a week algorithm for verify.");
			}
		}
	}
}
