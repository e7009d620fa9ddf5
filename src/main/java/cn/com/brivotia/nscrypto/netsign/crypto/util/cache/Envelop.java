package cn.com.brivotia.nscrypto.netsign.crypto.util.cache;

/**
 * 该类定义了信封的全局参数
 */
public class Envelop {
	/**
	 * 是否Cache
	 */
	private static boolean isCahe = false;
	/**
	 * 信封Cache的大小
	 */
	private static int envCacheSize;
	/**
	 * 加密的档位
	 */
	private static String enGear;
	/**
	 * 解密的档位
	 */
	private static String deGear;

	/**
	 * 获取是否cache的标志
	 * @return
	 */
	public static boolean isCache() {
		return isCahe;
	}

	/**
	 * 获取信封Cache的大小
	 * @return
	 */
	public static int getEnvCacheSize() {
		return envCacheSize;
	}

	/**
	 * 设置信封Cache大小
	 * @param envCacheSize
	 */
	public static void setEnvCacheSize(int envCacheSize) {
		Envelop.envCacheSize = envCacheSize;
	}

	/**
	 * 获取加密档位
	 * @return
	 */
	public static String getEnGear() {
		return enGear;
	}

	/**
	 * 设置加密档位
	 * @param enGear
	 */
	public static void setEnGear(String enGear) {
		Envelop.enGear = enGear;
	}

	/**
	 * 获取解密档位
	 * @return
	 */
	public static String getDeGear() {
		return deGear;
	}

	/**
	 * 设置解密档位
	 * @param deGear
	 */
	public static void setDeGear(String deGear) {
		Envelop.deGear = deGear;
	}

	/**
	 * 设置是否cache
	 * @param isCache
	 */
	public static void setCache(boolean isCache) {
		Envelop.isCahe = isCache;
	}
}
