/*
 * Holds a named group of ExtendConfItem objects read from one XML element. parse takes the name
 * attribute and builds one item for each Config element, in document order.
 */
package cn.com.brivotia.nsframework.frame.config;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExtendConfGroup {
	private String name;
	private List configs = new ArrayList();
	
	public static ExtendConfGroup parse(Element e) {
		ExtendConfGroup group = new ExtendConfGroup();
		// getAttribute gives "" when the element has no name attribute.
		group.name = e.getAttribute("name");
		
		// Matches Config elements at any depth below the group, not only direct children.
		NodeList configL = e.getElementsByTagName("Config");
		for (int i = 0; i < configL.getLength(); i++) {
			Element ele = (Element)configL.item(i);
			ExtendConfItem config = ExtendConfItem.parse(ele);
			group.configs.add(config);
		}
		
		return group;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, so any change the caller makes also changes the group.
	 */
	public List getConfigs() {
		return configs;
	}

	public void setConfigs(List configs) {
		this.configs = configs;
	}
	
}
