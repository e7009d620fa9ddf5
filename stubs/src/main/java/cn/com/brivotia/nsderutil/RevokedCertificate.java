// Stands in for RevokedCertificate of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// one entry of a CRL.
package cn.com.brivotia.nsderutil;

import java.math.BigInteger;
import java.util.Date;

public class RevokedCertificate {
	BigInteger revokedSerialNumber;
	Date revokedTime;

	public void setRevokedSerialNumber(BigInteger revokedSerialNumber) {
		this.revokedSerialNumber = revokedSerialNumber;
	}

	public void setRevokedTime(Date revokedTime) {
		this.revokedTime = revokedTime;
	}
}
