/*
 * Holds the options for the visible part of a PDF signature: signer text, stamp, which certificate
 * details to print, and font name, encoding, size and color. toXML writes them as an indented
 * pdf-sign-config fragment with no XML declaration. parse reads such an element back into a fresh
 * instance. The two methods must agree on element names and on the hex form of the color. Values
 * missing from the XML keep the field defaults, except the four print flags, whose parse fallback
 * differs from their field default.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * pdf签名配置，定制用户显示文字、图章、字体等信息
 */
public class PDFSignConfig implements Config, Serializable, Cloneable {
	/**
	 * Text to be added to the signed-pdf to identify the signer.
	 */
	private String userDesc;
	/**
	 * Stamp for the signed pdf.
	 */
	private String stamp;
	/**
	 * Show the signer's cert Subject DN on the pdf.
	 */
	private boolean printSubject = false;
 	/**
	 * Show the signer's cert Issuer Subject on the pdf.
	 */
	private boolean printIssuerSubject = false;
	/**
	 * Show the signer's cert Serial Number on the pdf.
	 */
	 private boolean printSerialNumber = false;
	/**
	 * Show the signer's cert expired Date on the pdf.
	 */
	 private boolean printExpireDate = false;
	 
	/**
	 * Default font name and encoding. parse passes the current values as fallbacks, so they
	 * survive when font-name or font-encoding is absent.
	 */
	private String fontName = "STSong-Light";
	private String fontEncoding = "UniGB-UCS2-H";
	
	/**
	 * Zero by default. toXML appends the float as is, so 0.0f is written as "0.0" and 12f as
	 * "12.0".
	 */
	private float fontSize = 0.0f;
	/**
	 * Only the low 24 bits (red, green, blue) matter: toXML masks them and parse masks again after
	 * reading. Example: 0xFF336699 is written as "336699" and read back as 0x336699.
	 */
	private int fontColorRGB = 0x00000000;
	 
	 public String getFontName() {
	 	return fontName;
	 }
	 public void setFontName(String fontName) {
	 	this.fontName = fontName;
	 }
	 public String getFontEncoding() {
	 	return fontEncoding;
	 }
	 public void setFontEncoding(String fontEncoding) {
	 	this.fontEncoding = fontEncoding;
	 }
	 public float getFontSize() {
	 	return fontSize;
	 }
	 public void setFontSize(float fontSize) {
	 	this.fontSize = fontSize;
	 }
	 public int getFontColorRGB() {
	 	return fontColorRGB;
	 }
	 public void setFontColorRGB(int fontColorRGB) {
	 	this.fontColorRGB = fontColorRGB;
	 }
	/**
	 * 将该对象转换成标准的xml
	 * @return xml描述
	 */
	public String toXML(){
		StringBuffer buf = new StringBuffer();
		buf.append("\t\t<!--pdf签名配置-->\n");
		buf.append("\t\t<pdf-sign-config>\n");

		// Null and empty text both omit user-desc, which parse then reads back as null.
		if(userDesc!=null&&!userDesc.equals("")){
			// &, < and > are escaped here, and the XML parser reads them back, so the text
			// round-trips.
			String tmp = userDesc.replaceAll("&","&amp;").replaceAll("<","&lt;");
			// Runs after the & replacement, so the & inside each produced entity is not escaped a
			// second time. Example: a<b&c>d becomes a&lt;b&amp;c&gt;d.
			tmp = tmp.replaceAll(">","&gt;");
			buf.append("\t\t\t<user-desc>").append(tmp).append("</user-desc>\n");
		}

		// Written only when non-empty, and appended as is, without the replacements applied to
		// user-desc.
		if (stamp != null && !stamp.equals("")) {
			buf.append("\t\t\t<pdf-stamp>").append(stamp).append("</pdf-stamp>\n");
		}

		buf.append("\t\t\t<print-subject>").append(printSubject).append("</print-subject>\n");
		
		buf.append("\t\t\t<print-issuer-subject>").append(printIssuerSubject).append("</print-issuer-subject>\n");

		buf.append("\t\t\t<print-serial-number>").append(printSerialNumber).append("</print-serial-number>\n");

		buf.append("\t\t\t<print-expire-date>").append(printExpireDate).append("</print-expire-date>\n");

		buf.append("\t\t\t<font-name>").append(fontName).append("</font-name>\n");

		buf.append("\t\t\t<font-encoding>").append(fontEncoding).append("</font-encoding>\n");

		buf.append("\t\t\t<font-size>").append(fontSize).append("</font-size>\n");
		buf.append("\t\t\t<font-color>").append(Integer.toHexString(fontColorRGB & 0x00ffffff)).append("</font-color>\n");

		buf.append("\t\t</pdf-sign-config>\n");
		return buf.toString();
	}
	/**
	 * 将标准的xml解析成PDFSignConfig对象
	 * @param e pdf-sign-config元素
	 * @return PDFSignConfig
	 */
	public static PDFSignConfig parse(Element e){
		PDFSignConfig c = new PDFSignConfig();
		c.userDesc = ConfigUtil.getNodeText(e,"user-desc",null);
		// Guarded because the null fallback for a missing user-desc cannot be passed to
		// replaceAll.
		if(c.userDesc!=null){
			c.userDesc = c.userDesc.replaceAll("&lt;","<");
			c.userDesc = c.userDesc.replaceAll("&gt;",">");
		}
		c.stamp = ConfigUtil.getNodeText(e,"pdf-stamp",null);
		// An absent print element falls back to true, while an instance built without parse starts
		// with all four flags false.
		c.printSubject = ConfigUtil.getNodeBoolean(e,"print-subject",true);
		c.printIssuerSubject = ConfigUtil.getNodeBoolean(e,"print-issuer-subject",true);
		c.printSerialNumber = ConfigUtil.getNodeBoolean(e,"print-serial-number",true);
		c.printExpireDate = ConfigUtil.getNodeBoolean(e,"print-expire-date",true);
		c.fontName = ConfigUtil.getNodeText(e,"font-name", c.fontName);
		c.fontEncoding = ConfigUtil.getNodeText(e,"font-encoding", c.fontEncoding);
		c.fontSize = ConfigUtil.getNodeFloat(e,"font-size", c.fontSize);
		// Radix 16 matches the hex text toXML writes. The next line's mask drops any bits above
		// the 24 color bits.
		c.fontColorRGB = ConfigUtil.getNodeInt(e,"font-color", c.fontColorRGB, 16);
		c.fontColorRGB = c.fontColorRGB & 0x00ffffff;
		return c;
	}
	public String getUserDesc() {
		return userDesc;
	}
	public void setUserDesc(String userText) {
		this.userDesc = userText;
	}
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	public boolean isPrintSubject() {
		return printSubject;
	}
	public void setPrintSubject(boolean printSubject) {
		this.printSubject = printSubject;
	}
	public boolean isPrintIssuerSubject() {
		return printIssuerSubject;
	}
	public void setPrintIssuerSubject(boolean printIssuerSubject) {
		this.printIssuerSubject = printIssuerSubject;
	}
	public boolean isPrintSerialNumber() {
		return printSerialNumber;
	}
	public void setPrintSerialNumber(boolean printSerialNumber) {
		this.printSerialNumber = printSerialNumber;
	}
	public boolean isPrintExpireDate() {
		return printExpireDate;
	}
	public void setPrintExpireDate(boolean printExpireDate) {
		this.printExpireDate = printExpireDate;
	}
}
