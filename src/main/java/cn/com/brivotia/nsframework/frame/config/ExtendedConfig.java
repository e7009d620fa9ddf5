/*
 * Keeps the properties of one file in a static field that load replaces whole and every getter
 * reads, so each getter returns its default until load runs. Numeric getters fall back on a
 * missing or non-numeric value. Boolean getters return true only for "true", in any case.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Settings of extension.properties. A missing file or property gives the default.
 */
public class ExtendedConfig {

	private static Properties props = new Properties();

	public static void load(String file) {
		Properties p = new Properties();
		FileInputStream in = null;
		try {
			if (new File(file).exists()) {
				in = new FileInputStream(file);
				p.load(in);
			}
		} catch (Exception e) {
			ConsoleLogger.logException(e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
		// Assigned even after a failure, so a missing file resets every setting to its default
		// rather than keeping the earlier ones.
		props = p;
	}

	private static long getLong(String name, long def) {
		try {
			// A missing property gives null, and the resulting NullPointerException falls through
			// to def just like a parse failure: " 5000 " gives 5000, while "abc" gives def.
			return Long.parseLong(props.getProperty(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean isAutoReloadResources() {
		return "true".equalsIgnoreCase(props.getProperty("auto.reload.resources", "").trim());
	}

	/**
	 * In milliseconds.
	 */
	public static long getResourceReloadInterval() {
		return getLong("resource.reload.interval", 60000);
	}

	public static int threadPoolCore() {
		return (int) getLong("threadpool.core", 10);
	}

	public static int threadPoolMax() {
		return (int) getLong("threadpool.max", 100);
	}

	public static int getThreadPoolQueue() {
		return (int) getLong("threadpool.queue", 1000);
	}

	public static boolean isCatchHandler() {
		return "true".equalsIgnoreCase(props.getProperty("catch.handler", "").trim());
	}
}
