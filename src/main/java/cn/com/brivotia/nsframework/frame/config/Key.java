/*
 * Holds the settings of one key entry of the keystore configuration: mode, names, password,
 * certificate subject and issuer, validity bounds, size, usage and key material. parse builds it
 * from a key element, and toXML writes it back as an indented key fragment that KeyStoreConfig
 * embeds. Fields escaped on reading are written as held, while keylable and pwd are held raw and
 * escaped only on writing, so those six values come back unchanged when toXML output is parsed
 * again. keytype, prikey, pubkey, cert, privatekeyalg, mode and usage are written without
 * escaping.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.FileInputStream;
import java.io.Serializable;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.w3c.dom.Element;

/**
 * nsframework的密钥配置项，一个key对应compositeStore中的一个配置项，封装了配置项的基本信息，
 * 便于工作组件能方便的读取表单信息
 */
public class Key implements Config, Serializable {

	private static final long serialVersionUID = -1763077069755815646L;

	public static final String USAGE_SIGN = "sign";

	public static final String USAGE_ENCRYPT = "encrypt";

	public static final String USAGE_BOTH = "both";

	/**softstore*/
	public static final String MODE_SOFT = "soft";

	/**加密机-应用密码方式*/
	public static final String MODE_HARD_SM2 = "hard.sm2";

	/**加密机-指定密钥*/
	public static final String MODE_HARD_STORE = "hard.store";

	/**
	 * parse takes this from the mode attribute, falling back to MODE_SOFT; toXML always writes it,
	 * so a null mode appears as the text null.
	 */
	private String mode;

	/**软/硬 都可**/
	private String alias;

	private String pwd;

	private String subject;

	private String issuer;

	/**
	 * Validity bounds as plain long numbers read from the not-before and not-after texts; toXML
	 * omits either one unless it is above 0.
	 */
	private long notBefore = 0;

	private long notAfter = 0;

	// bit长度
	private int keySize = 0;

	/**
	 * Compared with the USAGE_ constants by KeyStoreConfig.getKeysByUsage, where USAGE_BOTH
	 * matches every request; toXML writes it unconditionally.
	 */
	private String usage;
	/**
	 * 硬件中密钥的别名
	 * */
	private String keylable;
	private String keytype;
	/**
	 * Key material as plain element text, copied in by parse and out by toXML with no decoding or
	 * escaping.
	 */
	private String prikey;
	private String pubkey;
	private String cert;
	private String privateKeyAlg = null;// 私钥算法标准

	/**软中指定keyName*/
	private String keyName;


	/**
	 * Missing children fall back to these defaults: mode soft, keytype RSA and usage both.
	 * not-before, not-after and keysize default to 0, and the rest to null. alias, KeyName,
	 * subject and issuer are held XML-escaped, so A&B becomes A&amp;B. A non-numeric date or
	 * keysize throws NumberFormatException.
	 */
	public static Key parse(Element e) {
		Key k = new Key();
		// Mode is an attribute of the key element, while every other value comes from a child
		// element's text.
		k.mode = ConfigUtil.getAttributeValue(e, "mode", MODE_SOFT);
		k.keytype = ConfigUtil.getNodeText(e, "keytype", "RSA");// 密钥类型

		k.keylable = ConfigUtil.getNodeText(e, "keylable", null);// 密钥别名

		k.alias = ConfigUtil.getNodeText(e, "alias", null);
		// Escaping happens once at load time, so an alias A<B is held as A&lt;B and getAlias
		// returns the escaped form.
		if(k.alias!=null){
			k.alias = Key.xmlSpec(k.alias);
		}
		k.keyName = ConfigUtil.getNodeText(e, "KeyName", null);
		if(k.keyName!=null){
			k.keyName = Key.xmlSpec(k.keyName);
		}

		k.pwd = ConfigUtil.getNodeText(e, "pwd", null);
		k.subject = ConfigUtil.getNodeText(e, "subject", null);
		if (k.subject != null) {
			k.subject = Key.xmlSpec(k.subject);
		}

		k.issuer = ConfigUtil.getNodeText(e, "issuer", null);
		if (k.issuer != null) {
			k.issuer = Key.xmlSpec(k.issuer);
		}

		// The parse exception propagates out of this method, so KeyStoreConfig.parse then discards
		// the whole file and returns null.
		String tmp = ConfigUtil.getNodeText(e, "not-before", null);
		if (tmp != null) {
			k.notBefore = Long.parseLong(tmp);
		}

		tmp = ConfigUtil.getNodeText(e, "not-after", null);
		if (tmp != null) {
			k.notAfter = Long.parseLong(tmp);
		}

		tmp = ConfigUtil.getNodeText(e, "keysize", null);
		if (tmp != null) {
			k.keySize = Integer.parseInt(tmp);
		}

		k.usage = ConfigUtil.getNodeText(e, "usage", USAGE_BOTH);

		// 密钥
		k.prikey = ConfigUtil.getNodeText(e, "prikey", null);
		k.pubkey = ConfigUtil.getNodeText(e, "pubkey", null);
		k.cert = ConfigUtil.getNodeText(e, "cert", null);

		k.privateKeyAlg = ConfigUtil.getNodeText(e, "privatekeyalg", null);

		return k;
	}

	/**
	 * Each optional child is preceded by an XML comment and written only when set, in a fixed
	 * order that differs from the order parse reads them; usage is written even when null.
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("\t<key").append(" mode=\"").append(mode).append("\">\n");
		if (alias != null) {
			// alias, KeyName, subject and issuer are held escaped, as parse keeps them, so they are
			// written as held. The other text fields are escaped here.
			buf
					.append("\t\t<!--JKS中证书的别名，可以使用DN+Kid-->\n");
			buf.append("\t\t<alias>").append(alias).append("</alias>\n");
		}
		if (keyName != null) {
			buf
			.append("\t\t<!--证书名-->\n");
			buf.append("\t\t<KeyName>").append(keyName).append("</KeyName>\n");
		}
		if (keytype != null) {
			buf.append("\t\t<!--密钥类型-->\n");
			buf.append("\t\t<keytype>").append(keytype).append("</keytype>\n");
		}
		if (prikey != null) {
			buf.append("\t\t<!--私钥-->\n");
			buf.append("\t\t<prikey>").append(prikey).append("</prikey>\n");
		}
		if (pubkey != null) {
			buf.append("\t\t<!--公钥-->\n");
			buf.append("\t\t<pubkey>").append(pubkey).append("</pubkey>\n");
		}
		if (cert != null) {
			buf.append("\t\t<!--证书-->\n");
			buf.append("\t\t<cert>").append(cert).append("</cert>\n");
		}

		if (keylable != null) {
			buf.append("\t\t<!--硬件中密钥的别名，或生成P10请求时的临时别名，可以使用'KEY:'DN';'Kid-->\n");
			buf.append("\t\t<keylable>").append(Key.xmlSpec(keylable)).append(
					"</keylable>\n");
		}

		if (privateKeyAlg != null) {
			buf.append("\t\t<!--是否在使用加密机-->\n");
			buf.append("\t\t<privatekeyalg>").append(privateKeyAlg).append(
					"</privatekeyalg>\n");
		}
		if (pwd != null) {
			buf.append("\t\t<!--口令-->\n");
			buf.append("\t\t<pwd>").append(Key.xmlSpec(pwd)).append("</pwd>\n");
		}

		if (subject != null) {
			buf.append("\t\t<!--证书主题-->\n");
			buf.append("\t\t<subject>").append(subject).append(
					"</subject>\n");
		}
		if (issuer != null) {
			buf.append("\t\t<!--证书颁发者主题-->\n");
			buf.append("\t\t<issuer>").append(issuer).append("</issuer>\n");
		}
		// Example: notBefore left at 0 by a missing element writes nothing, so parsing the output
		// again restores 0.
		if (notBefore > 0) {
			buf.append("\t\t<!--证书生效日期-->\n");
			buf.append("\t\t<not-before>").append(notBefore).append(
					"</not-before>\n");
		}
		if (notAfter > 0) {
			buf.append("\t\t<!--证书失效日期-->\n");
			buf.append("\t\t<not-after>").append(notAfter).append(
					"</not-after>\n");
		}
		if (keySize > 0) {
			buf.append("\t\t<!--密钥长度-->\n");
			buf.append("\t\t<keysize>").append(keySize)
					.append("</keysize>\n");
		}
		buf
				.append(
						"\t\t<!--用法，sign:签名，encrypt：加解密，both：签名加密皆可-->\n")
				.append("\t\t<usage>").append(usage).append("</usage>\n");
		buf.append("\t</key>\n");
		return buf.toString();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getKeylable() {
		return keylable;
	}

	public void setKeylable(String keylable) {
		this.keylable = keylable;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public int getKeySize() {
		return keySize;
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	public long getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(long notAfter) {
		this.notAfter = notAfter;
	}

	public long getNotBefore() {
		return notBefore;
	}

	public void setNotBefore(long notBefore) {
		this.notBefore = notBefore;
	}

	public String getKeytype() {
		return keytype;
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}

	public String getPrikey() {
		return prikey;
	}

	public void setPrikey(String prikey) {
		this.prikey = prikey;
	}

	public String getPubkey() {
		return pubkey;
	}

	public void setPubkey(String pubkey) {
		this.pubkey = pubkey;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getPrivateKeyAlg() {
		return privateKeyAlg;
	}

	public void setPrivateKeyAlg(String privateKeyAlg) {
		this.privateKeyAlg = privateKeyAlg;
	}

	/**
	 * Replaces the five XML special characters with entities, so <a&b> becomes &lt;a&amp;b&gt;.
	 * null is returned unchanged.
	 */
	static String xmlSpec(String ctn) {
		if (ctn == null) {
			return ctn;
		}
		// '&' 需最先替换，避免重复转义
		return ctn.replace("&", "&amp;").replace("<", "&lt;").replace(">",
				"&gt;").replace("\'", "&apos;").replace("\"", "&quot;");
	}

	/**
	 * Standalone check that registers InfosecProvider, reads one X.509 certificate from a fixed
	 * local file through the INFOSEC CertificateFactory and prints its subject, issuer, signature
	 * algorithm and serial number.
	 */
	public static void main(String[] args) throws Exception {
		Security.addProvider(new InfosecProvider());
		FileInputStream in = new FileInputStream("D:\\3.cer.4netsign.cer");
		CertificateFactory cf = CertificateFactory
				.getInstance("X.509", "INFOSEC");
		X509Certificate cert = (X509Certificate) cf.generateCertificate(in);
		in.close();

		System.out.println(cert.getSubjectDN().toString());
		System.out.println(cert.getIssuerDN().toString());
		System.out.println(cert.getSigAlgName());
		System.out.println(cert.getSerialNumber());
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
}
