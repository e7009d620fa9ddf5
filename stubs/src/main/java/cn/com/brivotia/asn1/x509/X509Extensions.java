// Stand-in for the outside ASN.1 library's X509Extensions: only the OID the callers use, as
// BouncyCastle's object.
package cn.com.brivotia.asn1.x509;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.Extension;

public class X509Extensions
{
	public static final ASN1ObjectIdentifier CRLDistributionPoints = Extension.cRLDistributionPoints;
}
