/*
 * Holds the algorithm entries read from an XML file and, while parsing, registers usage limits in
 * the shared WeekAlgorithmList. parse walks every alg element, builds a WeekAlg from it and stores
 * it through addAlg, so a repeated name replaces the earlier entry in place. It then registers a
 * digest or symmetric entry when any of its four flags is false, and an asymmetric entry always.
 * toXML writes the stored list back out as a weekalg document, one WeekAlg.toString line per
 * entry.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nscrypto.netsign.crypto.weekalg.WeekAlgorithmList;
import cn.com.brivotia.nscrypto.netsign.crypto.weekalg.WeekDigestAlgorithm;
import cn.com.brivotia.nscrypto.netsign.crypto.weekalg.WeekSymmetryAlgorithm;
import cn.com.brivotia.nscrypto.netsign.crypto.weekalg.WeekUnsymmetryAlgorithm;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 非国家密码算法配置对象
 */
public class WeekAlgConfig {
	/**
	 * 所有的非国家算法
	 */
	private ArrayList algList = new ArrayList();

	public WeekAlgConfig() {
	}

	public WeekAlg get(int i) {
		return (WeekAlg) this.algList.get(i);
	}

	public int size() {
		return this.algList.size();
	}

	public void clean() {
		this.algList.clear();
	}

	/**
	 * 添加算法，如果该算法已经存在则替换
	 * 
	 * @param wa
	 */
	public void addAlg(WeekAlg wa) {
		int size = this.algList.size();
		for (int i = 0; i < size; i++) {
			WeekAlg tmpWa = (WeekAlg) this.algList.get(i);
			// Matching by name keeps one entry per name: adding a second entry named A replaces
			// the first at the same index, so list order stays that of first appearance.
			if (tmpWa.getName().equals(wa.getName())) {
				this.algList.set(i, wa);
				return;
			}
		}
		this.algList.add(wa);
	}

	/**
	 * 将影射文件解析为对象
	 * 
	 * @param file
	 * @return
	 */
	public static WeekAlgConfig parse(String file) {
		WeekAlgConfig wac = new WeekAlgConfig();
		FileInputStream fis = null;
		try {
			File f = new File(file);
			// A missing or zero-length file yields null rather than an empty config, so callers
			// must check for null.
			if (!f.exists() || f.length() == 0)
				return null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(f);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("alg");
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				Element algNode = (Element) nl.item(i);
				WeekAlg wa = WeekAlg.parse(algNode);
				wac.addAlg(wa);

				/**
				 * 初始化
				 */
				if (!(wa.isSign() && wa.isVerify() && wa.isEncrypt() && wa.isDecrypt())) {
					// The check covers all four flags whatever the type, so a digest entry whose
					// only false flag is encrypt is still registered, with sign and verify both
					// true.
					if (wa.getType().equals(WeekAlg.TYPE_DIGEST)) {
						WeekDigestAlgorithm wda = new WeekDigestAlgorithm();
						wda.setName(wa.getName());
						wda.setSign(wa.isSign());
						wda.setVerify(wa.isVerify());
						WeekAlgorithmList.addAlg(wda);
					}
					if (wa.getType().equals(WeekAlg.TYPE_SYMMETRY)) {
						WeekSymmetryAlgorithm wsa = new WeekSymmetryAlgorithm();
						wsa.setName(wa.getName());
						wsa.setEncrypt(wa.isEncrypt());
						wsa.setDecrypt(wa.isDecrypt());
						WeekAlgorithmList.addAlg(wsa);
					}
				}

				if (wa.getType().equals(WeekAlg.TYPE_UNSYMMETRY)) {
					WeekUnsymmetryAlgorithm wua = new WeekUnsymmetryAlgorithm();
					wua.setName(wa.getName());
					wua.setEncrypt(wa.isEncrypt());
					wua.setDecrypt(wa.isDecrypt());
					wua.setSign(wa.isSign());
					wua.setVerify(wa.isVerify());
					// The registered minimum is the stored length less 16: minkeylength="1024"
					// registers 1008, and an absent attribute, read as 0, registers -16.
					wua.setMinKeySize(wa.getMinKeyLength() - 16);
					WeekAlgorithmList.addAlg(wua);
				}
			}
			return wac;
		} catch (Exception e) {
			ConsoleLogger.logException(e);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception y) {
			}
		}
		return null;
	}

	/**
	 * 将算法列表刷回到配置文件中
	 * 
	 * @return
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<weekalg>\n");
		int size = this.algList.size();
		for (int i = 0; i < size; i++) {
			WeekAlg wa = (WeekAlg) this.algList.get(i);
			buf.append("\t").append(wa.toString()).append("\n");
		}
		buf.append("</weekalg>");
		return buf.toString();
	}
}
