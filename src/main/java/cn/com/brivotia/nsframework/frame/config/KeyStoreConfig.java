/*
 * Loads a keystore-config XML file into a store file name, an optional store password and a map of
 * Key entries, and writes the same structure back with toXML. getKey and remove look entries up by
 * the same map key that addKey chose, and getKeysByUsage selects them by usage. Because the map is
 * a HashMap, getKeys and toXML return keys in no fixed order, which need not match the file.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * NSFramework证书配置文件封装对象
 */
public class KeyStoreConfig implements Config, Serializable {

	private static final long serialVersionUID = 4536166912445680696L;

	/**
	 * 密钥库口令，未配置时为null
	 */
	private String storePwd;

	private String storeFile;

	/**
	 * 密钥配置表，以alias（无alias时为keylable）为键
	 */
	private HashMap keyList = new HashMap();

	/**
	 * Example: with keys of usage sign, encrypt and both, asking for sign returns the sign and
	 * both keys, while asking for both returns only the both key.
	 */
	public Key[] getKeysByUsage(String usage) {
		Key[] ks = this.getKeys();
		ArrayList tmp = new ArrayList();

		int length = ks.length;
		for (int i = 0; i < length; i++) {
			if (ks[i].getUsage().equals(usage)
					|| ks[i].getUsage().equals(Key.USAGE_BOTH)) {
				tmp.add(ks[i]);
			}
		}
		return (Key[]) tmp.toArray(new Key[0]);
	}

	public Key[] getKeys() {
		return (Key[]) keyList.values().toArray(new Key[0]);
	}

	public void addKey(Key key) {
		// A later key with the same alias replaces the earlier one; keys with neither alias nor
		// keylable all share the null map key, so only the last of them is kept.
		if (key.getAlias() != null) {
			keyList.put(key.getAlias(), key);
		} else {
			keyList.put(key.getKeylable(), key);
		}
	}

	public Key getKey(String alias) {
		return (Key) keyList.get(alias);
	}

	public Key remove(String alias) {
		return (Key) keyList.remove(alias);
	}

	/**
	 * Returns null after logging on any failure, such as a missing file, malformed XML or a number
	 * Key.parse cannot read; the stream is closed in every case and close errors are ignored.
	 * store-file falls back to nsstore.jks.
	 */
	public static KeyStoreConfig parse(String file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止加载外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			KeyStoreConfig k = new KeyStoreConfig();
            Element root = doc.getDocumentElement();
            k.storeFile = ConfigUtil.getNodeText(root, "store-file", "nsstore.jks");
            k.storePwd = ConfigUtil.getNodeText(root, "store-pwd", null);
            NodeList nl = root.getElementsByTagName("key");
			if (nl != null) {
				int size = nl.getLength();
				for (int i = 0; i < size; i++) {
					Element ke = (Element) nl.item(i);
					k.addKey(Key.parse(ke));
				}
			}
			return k;
		} catch (Exception e) {
			ConsoleLogger.logException(e);
		} finally {
			try {
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (Exception e2) {
			}

		}
		return null;
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer();
		// The prolog declares GBK, so whoever saves this string must encode it as GBK for the
		// declaration to hold; store-file is written without escaping.
		buf.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
		buf.append("<keystore-config>\n");
		buf.append("\t<store-file>").append(storeFile)
				.append("</store-file>\n");
		if (storePwd != null) {
			buf.append("\t<!--密钥库口令-->\n");
			buf.append("\t<store-pwd>").append(Key.xmlSpec(storePwd)).append(
					"</store-pwd>\n");
		}
		if (keyList != null) {
			Key[] ks = this.getKeys();
			int length = ks.length;

			for (int i = 0; i < length; i++) {
				buf.append(ks[i].toXML());
			}
		}

		buf.append("</keystore-config>\n");
		return buf.toString();
	}

	public HashMap getKeyList() {
		return keyList;
	}

	public void setKeyList(HashMap keyList) {
		this.keyList = keyList;
	}

	public String getStoreFile() {
		return storeFile;
	}

	public void setStoreFile(String storeFile) {
		this.storeFile = storeFile;
	}

	public String getStorePwd() {
		return storePwd;
	}

	public void setStorePwd(String storePwd) {
		this.storePwd = storePwd;
	}
}
