/*
 * Builds one extension setting from its XML element and exposes it through getters and setters.
 * parse reads the Name, PName, Type, Detail and NeedRestart children, then, depending on the type,
 * either splits a Range text into two bounds or collects Option texts; other types keep only the
 * common fields. Each of those five children must exist, because item(0) on a missing tag yields
 * null and the next call on it throws NullPointerException.
 */
package cn.com.brivotia.nsframework.frame.config;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExtendConfItem {

	private String name;
	/** 显示名称 */
	private String pname;
	/** 配置项类型:number为数字,select为下拉选项列表,其他为文本 */
	private String type;
	/**
	 * Lower and upper bounds, filled only for type number; every other type leaves both at 0.
	 */
	private long rangeMin;
	private long rangeMax;
	/** 下拉列表内容选项 */
	private String[] options;
	/** 项描述 */
	private String detail;
	/** 是否需要重启*/
	private String needRestart;

	public static ExtendConfItem parse(Element e) {
		ExtendConfItem config = new ExtendConfItem();

		config.name = e.getElementsByTagName("Name").item(0).getTextContent();
		config.pname = e.getElementsByTagName("PName").item(0).getTextContent();

		config.type = e.getElementsByTagName("Type").item(0).getTextContent();
		config.detail = e.getElementsByTagName("Detail").item(0).getTextContent();
		config.needRestart = ((Element)e.getElementsByTagName("NeedRestart").item(0)).getAttribute("value");

		if (config.type != null) {
			// Splits at the first '-', so "10-200" gives 10 and 200; a leading minus as in "-5-10"
			// leaves an empty min and parseInt throws NumberFormatException, as does any bound
			// beyond int range even though the fields are long.
			if (config.type.equalsIgnoreCase("number")) {// 数字，范围格式为 min-max
				String rangeString = e.getElementsByTagName("Range").item(0)
						.getTextContent();
				if (rangeString != null) {
					String minV = rangeString.substring(0, rangeString
							.indexOf("-"));
					String maxV = rangeString.substring(rangeString
							.indexOf("-") + 1);
					config.rangeMin = Integer.parseInt(minV);
					config.rangeMax = Integer.parseInt(maxV);
				}
			} else if (config.type.equalsIgnoreCase("select")) {// 下拉列表
				// With no Options element, options stays null; an Options element without Option
				// children gives an empty array.
				NodeList optionsL = e.getElementsByTagName("Options");
				for (int k = 0; k < optionsL.getLength(); k++) {// 以最后一个Options为准
					Element opt = (Element) optionsL.item(k);
					NodeList opts = opt.getElementsByTagName("Option");
					int len = opts.getLength();
					config.options = new String[len];
					for (int i = 0; i < len; i++) {
						config.options[i] = opts.item(i).getTextContent();
					}
				}
				return config;
			}
		}
		return config;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getRangeMin() {
		return rangeMin;
	}

	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}

	public long getRangeMax() {
		return rangeMax;
	}

	public void setRangeMax(long rangeMax) {
		this.rangeMax = rangeMax;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String isNeedRestart() {
		return needRestart;
	}

	public void setNeedRestart(String needRestart) {
		this.needRestart = needRestart;
	}

	/**
	 * Long overload of the int setter above; both store into the same field.
	 */
	public void setRangeMin(long rangeMin) {
		this.rangeMin = rangeMin;
	}

}
