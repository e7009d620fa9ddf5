/*
 * Subclasses supply isWeek, which reports a weak case only by throwing. The name stays null until
 * setName is called.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

/**
 * 弱算法的基类，按名称登记在WeekAlgorithmList中。
 */
public abstract class WeekAlgorithm {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 判断算法的合法性，如果合法的话则直接返回，否则抛出异常。
	 */
	public abstract void isWeek(AlgorithmParamter ap) throws WeekAlgorithmException;
}
