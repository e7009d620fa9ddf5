// Stands in for Certificate of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// the fields of an X.509 v3 certificate that CertificateGenerater encodes.
package cn.com.brivotia.nsderutil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;

public class Certificate {
	BigInteger serialNumber;
	String issuer;
	String subject;
	String signatureAlgOid;
	Date notBefore;
	Date notAfter;
	PublicKey subjectKeyInfo;
	ArrayList extensions;

	public void setSerailNumber(BigInteger serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSignatureAlgOid(String signatureAlgOid) {
		this.signatureAlgOid = signatureAlgOid;
	}

	public void setNotBefore(Date notBefore) {
		this.notBefore = notBefore;
	}

	public void setNotAfter(Date notAfter) {
		this.notAfter = notAfter;
	}

	public void setSubjectKeyInfo(PublicKey subjectKeyInfo) {
		this.subjectKeyInfo = subjectKeyInfo;
	}

	// a list of Extension
	public void setExtensions(ArrayList extensions) {
		this.extensions = extensions;
	}
}
