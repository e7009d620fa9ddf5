/*
 * Reads an extension-config XML file and turns every Group element at any depth under the root
 * into an ExtendConfGroup, kept in document order. parse returns null for a missing or zero-length
 * file. Any other failure, including a parser that rejects one of the disabled features, is
 * logged, and the object is still returned holding the groups added before the failure, possibly
 * none.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExtendConfPaser {

	/**
	 * Raw list, filled only by parse or replaced wholesale by setGroups.
	 */
	private List groups = new ArrayList();

	public static ExtendConfPaser parse(String filePath) {
		ExtendConfPaser extentionConfig = new ExtendConfPaser();

		try {
			File file = new File(filePath);
			if (!file.exists() || file.length() == 0) {
				return null;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 禁止加载外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = factory.newDocumentBuilder();
			Document document = db.parse(file);
			// 根元素
			Element extensionConfigs = document.getDocumentElement();
			// 得到标签<Group>
			NodeList groupL = extensionConfigs.getElementsByTagName("Group");
			int length = groupL.getLength();
			for (int i = 0; i < length; i++) {
				Element o = (Element) groupL.item(i);
				ExtendConfGroup group = ExtendConfGroup.parse(o);
				extentionConfig.groups.add(group);
			}

		} catch (Exception e) {
			ConsoleLogger.logException(e);
		}
		return extentionConfig;
	}

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}
}
