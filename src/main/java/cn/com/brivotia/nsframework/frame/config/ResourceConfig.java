/*
 * Holds one resource entry, made of a name, a class name and string parameters taken from para
 * elements. parse builds it from a resource element of the form shown above. toXML returns null,
 * so nothing is written back.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 资源参数配置
 *  <pre>
 *  <code>&lt;resource&gt;
 * 	 &lt;name&gt;...&lt;/name&gt;
 * 	 &lt;class&gt;...&lt;/class&gt;
 * 	 &lt;para key="..." value="..."/&gt;
 *  &lt;/resource&gt;</code>
 * </pre>
 * </p>
 */
public class ResourceConfig implements Config{

	/** 资源名 */
	private String name;
	/** 资源的类名 */
	private String className;
	/** 参数键值对 */
	private Properties ps = new Properties();
	/**
	 * Parameter key names that callers can look up in ps. parse itself never refers to them.
	 */
	public static final String KEY_PATH = "path";
	public static final String KEY_DETAIL_FILE = "detailfile";
	public static final String KEY_LOG_FLIE = "logfile";
	public static final String KEY_LOG_SIZE = "logsize";
	public static final String KEY_LOG_MAX_INDEX = "logmaxindex";
	
	/**
	 * 解析XML对象
	 * @param e resource元素
	 * @return ResourceConfig 配置对象
	 */
	public static ResourceConfig parse(Element e){
		ResourceConfig r = new ResourceConfig();
		r.name = ConfigUtil.getNodeText(e,"name",null);
		r.className = ConfigUtil.getNodeText(e,"class",null);
		// Matches para elements at any depth below e, in document order. A key repeated later
		// overwrites the earlier value.
		NodeList nl = e.getElementsByTagName("para");
		if(nl!=null&&nl.getLength()>0){
			int length = nl.getLength();
			for(int i = 0;i<length;i++){
				Element eTmp = (Element) nl.item(i);
				r.ps.setProperty(ConfigUtil.getAttributeValue(eTmp,"key",null),ConfigUtil.getAttributeValue(eTmp,"value",null));
			}
		}
		return r;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * Returns the live Properties, so the caller's changes show up in this config.
	 */
	public Properties getPs() {
		return ps;
	}
	public void setPs(Properties ps) {
		this.ps = ps;
	}
	/**
	 * 将配置元素恢复成xml文件
	 * @return 始终为null
	 */
	public String toXML(){
		return null;
	}
	
}
