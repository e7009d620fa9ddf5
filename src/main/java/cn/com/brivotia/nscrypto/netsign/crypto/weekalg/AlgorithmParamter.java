/*
 * Holds the name, mode and key size that a WeekAlgorithm's isWeek receives; the constructor sets
 * them and nothing changes them afterward.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

/**
 * 待检查的算法参数：算法名称、用途和密钥长度。
 */
public class AlgorithmParamter {
	private String name;
	private String mode;
	private int keySize;

	public AlgorithmParamter(String name, String mode, int keySize) {
		this.name = name;
		this.mode = mode;
		this.keySize = keySize;
	}

	public String getName() {
		return name;
	}

	public String getMode() {
		return mode;
	}

	public int getKeySize() {
		return keySize;
	}
}
