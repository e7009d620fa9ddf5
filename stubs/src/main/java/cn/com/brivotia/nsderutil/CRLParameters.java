// Stands in for CRLParameters of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// the fields of an X.509 v2 CRL that CRLGenerater encodes.
package cn.com.brivotia.nsderutil;

import java.util.ArrayList;
import java.util.Date;

public class CRLParameters {
	String signatureAlgOid;
	String issuer;
	Date thisUpdate;
	Date nextUpdate;
	ArrayList revokedCertificates;

	public void setSignatureAlgOid(String signatureAlgOid) {
		this.signatureAlgOid = signatureAlgOid;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setThisUpdate(Date thisUpdate) {
		this.thisUpdate = thisUpdate;
	}

	public void setNextUpdate(Date nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	// a list of RevokedCertificate
	public void setRevokedCertificates(ArrayList revokedCertificates) {
		this.revokedCertificates = revokedCertificates;
	}
}
