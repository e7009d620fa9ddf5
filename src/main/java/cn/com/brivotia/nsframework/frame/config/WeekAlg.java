package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.XMLUtil;

import org.w3c.dom.Element;

/**
 * 非国家密码算法实体
 */
public class WeekAlg {
	/**
	 * 类型 摘要算法
	 */
	public final static String TYPE_DIGEST = "digest";
	/**
	 * 类型 对称算法
	 */
	public final static String TYPE_SYMMETRY = "symmetry";
	/**
	 * 类型 非对称算法
	 */
	public final static String TYPE_UNSYMMETRY = "unsymmetry";

	/**
	 * 算法名称
	 */
	private String name;
	/**
	 * 算法类型 {@link #TYPE_DIGEST},{@link #TYPE_SYMMETRY},
	 * {@link #TYPE_UNSYMMETRY}
	 */
	private String type;

	/**
	 * 最短密钥长度
	 */
	private int minKeyLength;

	/**
	 * 摘要算法：是否允许签名
	 */
	private boolean sign = true;
	/**
	 * 摘要算法：是否允许验证
	 */
	private boolean verify = true;
	/**
	 * 对称算法：是否允许加密
	 */
	private boolean encrypt = true;
	/**
	 * 对称算法：是否允许解密
	 */
	private boolean decrypt = true;

	/**
	 * @return Returns the decrypt.
	 */
	public boolean isDecrypt() {
		return decrypt;
	}

	/**
	 * @return Returns the encrypt.
	 */
	public boolean isEncrypt() {
		return encrypt;
	}

	/**
	 * @return Returns the minKeyLength.
	 */
	public int getMinKeyLength() {
		return minKeyLength;
	}

	/**
	 * @param minKeyLength
	 *            The minKeyLength to set.
	 */
	public void setMinKeyLength(int minKeyLength) {
		this.minKeyLength = minKeyLength;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the sign.
	 */
	public boolean isSign() {
		return sign;
	}

	/**
	 * @param sign
	 *            The sign to set.
	 */
	public void setSign(boolean sign) {
		this.sign = sign;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the verify.
	 */
	public boolean isVerify() {
		return verify;
	}

	/**
	 * @param verify
	 *            The verify to set.
	 */
	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	/**
	 * @param decrypt
	 *            The decrypt to set.
	 */
	public void setDecrypt(boolean decrypt) {
		this.decrypt = decrypt;
	}

	/**
	 * @param encrypt
	 *            The encrypt to set.
	 */
	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * Builds an entry from one alg element. Name and type are read as written, so type must equal
	 * one of the TYPE_ constants exactly, case included, to be recognised anywhere else.
	 */
	public static WeekAlg parse(Element e) {
		WeekAlg wa = new WeekAlg();
		wa.setName(e.getAttribute("name"));
		wa.setType(e.getAttribute("type"));
		// The fallbacks 0 and true match the field initialisers, so an element only needs the
		// attributes that restrict an algorithm.
		wa.setMinKeyLength(XMLUtil.getIntAttribute(e, "minkeylength", 0));
		wa.setSign(XMLUtil.getBooleanAttribute(e, "sign", true));
		wa.setVerify(XMLUtil.getBooleanAttribute(e, "verify", true));
		wa.setEncrypt(XMLUtil.getBooleanAttribute(e, "encrypt", true));
		wa.setDecrypt(XMLUtil.getBooleanAttribute(e, "decrypt", true));
		return wa;
	}

	/**
	 * Writes back only the attributes that belong to the entry's type. A minkeylength on a digest
	 * entry, or sign flags on an asymmetric one, are dropped when the list is saved. type must be
	 * non-null here or equals throws.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<alg name=\"").append(this.name).append("\" type=\"").append(this.type).append("\" ");
		if (this.type.equals(TYPE_DIGEST)) {
			buf.append("sign=\"").append(this.sign).append("\" verify=\"").append(this.verify).append("\" ");
		}
		if (this.type.equals(TYPE_SYMMETRY)) {
			buf.append("encrypt=\"").append(this.encrypt).append("\" decrypt=\"").append(this.decrypt).append("\" ");
		}
		if (this.type.equals(TYPE_UNSYMMETRY)) {
			buf.append("minkeylength=\"").append(this.minKeyLength).append("\" ");
		}
		// Each attribute already ends in a space, so the tag closes with two spaces before the
		// slash.
		buf.append(" />");
		return buf.toString();
	}

}
