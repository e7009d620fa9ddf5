/*
 * Holds certificate revocation list settings: a directory, a refresh interval, whether
 * distribution points are used, the pass or no-pass outcome when none is found, and whether
 * validity is checked. parse reads these from child elements of a DOM element and stores the
 * interval in milliseconds. toXML writes them back as an indented crl-config block, with the
 * interval in seconds. clone copies every field into a fresh instance through the setters.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.Serializable;

import org.w3c.dom.Element;

public class CRLConfig implements Config, Serializable, Cloneable 
{

	private String crlDir = "crl";

	/**
	 * Milliseconds; the default is 2 hours, 7,200,000 ms, which matches the 7200-second default in
	 * parse.
	 */
	private int crlDownloadInterval = 2 * 60 * 60 * 1000;

	private boolean useCrldp = false;

	public static final String PASS = "pass";

	public static final String NO_PASS = "no-pass";

	/**
	 * Meant to hold PASS or NO_PASS, but parse and the setter store whatever text they are given.
	 */
	private String onNoCrldp = "pass";

	private boolean checkValidity = false;

	/**
	 * Returns null for a null element or when the crl-dir lookup yields null; absent child
	 * elements fall back to the defaults passed to ConfigUtil.
	 */
	public static CRLConfig parse(Element e) 
	{
        if (e == null) 
        {
            return null;
        }
        CRLConfig c = new CRLConfig();
        c.crlDir = ConfigUtil.getNodeText(e, "crl-dir", "crl");
        if (c.crlDir == null) {
            return null;
        }
        // The file gives seconds and the field keeps milliseconds, so 7200 becomes 7,200,000; the
        // seconds value must stay at or below 2,147,483 for the product to fit in an int.
        c.crlDownloadInterval = ConfigUtil.getNodeInt(e,
                "crl-download-interval", 2 * 60 * 60) * 1000;
        // When use-crldp is absent the default here is true, unlike the field initializer, which
        // only applies to instances built with the plain constructor.
        c.useCrldp = ConfigUtil.getNodeBoolean(e, "use-crldp", true);
        c.onNoCrldp = ConfigUtil
                .getNodeText(e, "on-no-crldp", CRLConfig.PASS);
        c.checkValidity = ConfigUtil.getNodeBoolean(e, "check-validity", false);
        return c;
    }

	public String toXML() 
	{
        StringBuffer buf = new StringBuffer();
        buf.append("\t\t<crl-config>\n");
        buf.append("\t\t\t\t<crl-dir>").append(this.crlDir).append("</crl-dir>\n");
        buf.append("\t\t\t\t<!--更新crl时间，秒为单位-->\n");
        // Integer division turns milliseconds back into seconds, so a setter value of 1500 is
        // written as 1 and parses back as 1000.
        buf.append("\t\t\t\t<crl-download-interval>").append(
                this.crlDownloadInterval / 1000).append(
                "</crl-download-interval>\n");
        buf.append("\t\t\t\t<!--是否按发布点认证-->\n");
        buf.append("\t\t\t\t<use-crldp>").append(
                String.valueOf(this.useCrldp)).append("</use-crldp>\n");
        buf.append("\t\t\t\t<!--在发布点上没有CRL文件时是否通过验证，no-pass、pass-->\n");
        buf.append("\t\t\t\t<on-no-crldp>").append(this.onNoCrldp).append(
                "</on-no-crldp>\n");
        buf.append("\t\t\t\t<!--是否检查crl的过期时间-->\n");
        buf.append("\t\t\t\t<check-validity>").append(
                String.valueOf(this.checkValidity)).append(
                "</check-validity>\n");

        buf.append("\t\t</crl-config>\n");
        return buf.toString();
    }

	public boolean getCheckValidity() {
		return checkValidity;
	}

	public void setCheckValidity(boolean checkValidity) {
		this.checkValidity = checkValidity;
	}

	public String getCrlDir() {
		return crlDir;
	}

	public void setCrlDir(String crlDir) {
		this.crlDir = crlDir;
	}

	public int getCrlDownloadInterval() {
		return crlDownloadInterval;
	}

	public void setCrlDownloadInterval(int crlDownloadInterval) {
		this.crlDownloadInterval = crlDownloadInterval;
	}

	public String getOnNoCrldp() {
		return onNoCrldp;
	}

	public void setOnNoCrldp(String onNoCrldp) {
		this.onNoCrldp = onNoCrldp;
	}

	public boolean isUseCrldp() {
		return useCrldp;
	}

	public void setUseCrldp(boolean useCrldp) {
		this.useCrldp = useCrldp;
	}

	/**
	 * Builds a new instance instead of calling super.clone, so it never actually throws; the
	 * String fields are shared references.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
        CRLConfig crl = new CRLConfig();
        crl.setCheckValidity(this.checkValidity);
        crl.setCrlDir(this.crlDir);
        crl.setCrlDownloadInterval(this.crlDownloadInterval);
        crl.setOnNoCrldp(this.onNoCrldp);
        crl.setUseCrldp(this.useCrldp);

        return crl;
    }
}
