/*
 * Holds the name read from one element and writes it back as a single tab-indented service line.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * One service element of service.xml.
 */
public class Service implements Config, Serializable {

	private String name;

	/**
	 * @return Service，没有name属性时为null
	 */
	public static Service parse(Element e) {
		String name = ConfigUtil.getAttributeValue(e, "name", null);
		// An empty attribute counts as a missing one, so every Service built here has a non-empty
		// name.
		if (name == null || name.equals("")) {
			return null;
		}
		Service s = new Service();
		s.name = name;
		return s;
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("\t<service name=\"").append(name).append("\"/>\n");
		return buf.toString();
	}

	public String getName() {
		return name;
	}
}
