package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

/**
 * The nsadmin.xml section. Nothing reads its content yet, so parse only checks that the file is
 * readable XML.
 */
public class AdminConfig {

	/**
	 * Logs and returns null when the file can't be read or parsed.
	 */
	public static AdminConfig parse(String file) {
		try {
			ConfigUtil.getRootElement(file);
			return new AdminConfig();
		} catch (Exception e) {
			ConsoleLogger.logException(e);
			return null;
		}
	}
}
