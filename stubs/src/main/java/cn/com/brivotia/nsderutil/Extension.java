// Stands in for Extension of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// one certificate extension.
package cn.com.brivotia.nsderutil;

public class Extension {
	String oid;
	boolean critical;
	byte[] value;

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	// the OCTET STRING, as X509Certificate.getExtensionValue returns it
	public void setValue(byte[] value) {
		this.value = value;
	}
}
