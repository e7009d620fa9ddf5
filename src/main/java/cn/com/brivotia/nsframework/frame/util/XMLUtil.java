package cn.com.brivotia.nsframework.frame.util;

import org.w3c.dom.Element;

/**
 * Reads typed attributes. An absent or unreadable attribute gives the default.
 */
public class XMLUtil {

	public static int getIntAttribute(Element e, String name, int def) {
		try {
			return Integer.parseInt(e.getAttribute(name).trim());
		} catch (Exception ex) {
			return def;
		}
	}

	/**
	 * Only "true" or "false", in any case, is read.
	 */
	public static boolean getBooleanAttribute(Element e, String name, boolean def) {
		String str = e.getAttribute(name).trim();
		if (str.equalsIgnoreCase("true"))
			return true;
		if (str.equalsIgnoreCase("false"))
			return false;
		return def;
	}
}
