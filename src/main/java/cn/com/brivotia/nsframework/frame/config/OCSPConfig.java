/*
 * Holds the OCSP certificate, address and port read from an ocsp-config element; parse yields null
 * unless all three are present and valid, toXML writes the values back unescaped, and clone builds
 * an independent copy.
 */
package cn.com.brivotia.nsframework.frame.config;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

import java.io.Serializable;

import org.w3c.dom.Element;

public class OCSPConfig implements Config, Serializable, Cloneable {

	private String ocspCert = "";

	private String ip = "";

	private int port;

	public static OCSPConfig parse(Element e) {
		OCSPConfig o = new OCSPConfig();

		o.ocspCert = ConfigUtil.getNodeText(e, "ocsp-cert", null);
		if (o.ocspCert == null) {
			return null;
		}
		o.ip = ConfigUtil.getNodeText(e, "ip", null);
		if (o.ip == null) {
			return null;
		}
		// The -1 fallback makes a missing port fail the range check; 70000 or -2 also reject the
		// whole element, while 0 and 65535 pass.
		o.port = ConfigUtil.getNodeInt(e, "port", -1);
		if (o.port < 0 || o.port > 65535) {
			return null;
		}
		return o;
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("\t\t<ocsp-config>\n");
		buf.append("\t\t\t\t<ocsp-cert>").append(ocspCert).append("</ocsp-cert>\n");
		buf.append("\t\t\t\t<ip>").append(ip).append("</ip>\n");
		buf.append("\t\t\t\t<port>").append(port).append("</port>\n");
		buf.append("\t\t</ocsp-config>\n");
		return buf.toString();
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOcspCert() {
		return ocspCert;
	}

	public void setOcspCert(String ocspCert) {
		this.ocspCert = ocspCert;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		OCSPConfig ocsp = new OCSPConfig();
		if (this.ocspCert == null || "".equals(this.ocspCert)) {
			ocsp.setOcspCert(null);
		} else {
			ocsp.setOcspCert(this.ocspCert);
		}
		ocsp.setIp(this.ip);
		ocsp.setPort(this.port);
		return ocsp;
	}

}
