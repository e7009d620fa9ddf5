/*
 * Holds one dcservice entry of a downloadcrl-config file, made of a name and a config-file path.
 * parse reads them from the element, and toXML writes the same shape back, preceded by a fixed
 * comment, for DownloadCRLConfig.toXML.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.Serializable;

import org.w3c.dom.Element;

public class DownloadCRLService implements Config,Serializable{
	private String name;
	private String configFile;
	
	public DownloadCRLService() {
    }
    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

	public String getName() {
		return name;
	}
	public void setName(String name) {
        this.name = name;
	}

	public static DownloadCRLService parse(Element e) {
        DownloadCRLService c = new DownloadCRLService();
		c.name = ConfigUtil.getAttributeValue(e, "name", "");
		c.configFile = ConfigUtil.getNodeText(e, "config-file", "");
		return c;
	}
	/**
	 * name and configFile are appended exactly as they are, and a null field is written as "null".
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
        buf.append("\t<!--服务配置，name为服务名称，应使用ldap的basedn-->\n");
        buf.append("\t<dcservice name=\"").append(name).append("\">\n");
        buf.append("\t\t<!--配置文件名称-->\n");
        buf.append("\t\t<config-file>").append(configFile).append("</config-file>\n");
        buf.append("\t</dcservice>\n");
		return buf.toString();
	}
	
}
