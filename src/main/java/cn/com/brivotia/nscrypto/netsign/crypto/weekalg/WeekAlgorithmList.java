/*
 * Keeps a static registry of weak-algorithm rules keyed by algorithm name and checks a requested
 * algorithm against it. A name with no rule passes silently; a registered rule decides, and throws
 * WeekAlgorithmException when it rejects.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.util.HashMap;

/**
 * 该类组织和封装弱算法列表
 */
public class WeekAlgorithmList {
	private static WeekAlgorithmList wal = new WeekAlgorithmList();
	
	/**
	 * 算法列表
	 */
	private static HashMap algs = new HashMap();

	/**
	 * 向算法列表中加入一个算法
	 * @param wa
	 */
	public static void addAlg(WeekAlgorithm wa) {
		// A second rule with the same name replaces the first.
		algs.put(wa.getName(), wa);
	}
	
	/**
	 * 判断算法的合法性，如果合法的话则直接返回，否则抛出异常。
	 * @param ap
	 * @throws WeekAlgorithmException
	 */
	public static void isWeek(AlgorithmParamter ap) throws WeekAlgorithmException {
		ConsoleLogger.logString("Algorithm name:" + ap.getName());
		WeekAlgorithm wa = (WeekAlgorithm)algs.get(ap.getName());
		if (wa != null) {
			wa.isWeek(ap);
		}
	}
	
	/**
	 * 获取当前弱算法列表
	 * @return
	 */
	public static WeekAlgorithmList getWeekAlgorithmList() {
		return wal;
	}
}
