package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The trustfield elements of trustfield.xml, keyed by name.
 */
public class TrustConfig {

	private HashMap trustFields = new HashMap();

	/**
	 * Logs and returns null on any read or parse failure. A trustfield that TrustField.parse
	 * rejects is skipped.
	 */
	public static TrustConfig parse(String file) {
		try {
			TrustConfig t = new TrustConfig();
			NodeList nl = ConfigUtil.getRootElement(file).getElementsByTagName("trustfield");
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				TrustField tf = TrustField.parse((Element) nl.item(i));
				if (tf != null) {
					t.trustFields.put(tf.getName(), tf);
				}
			}
			return t;
		} catch (Exception e) {
			ConsoleLogger.logException(e);
			return null;
		}
	}

	public HashMap getTrustFields() {
		return trustFields;
	}
}
