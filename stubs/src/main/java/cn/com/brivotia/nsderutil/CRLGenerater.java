// Stands in for CRLGenerater of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// encodes CRLParameters as a v2 TBSCertList and, once signed, as the X.509 CertificateList.
package cn.com.brivotia.nsderutil;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Time;

public class CRLGenerater {
	private CRLParameters crl;
	private byte[] tbs;
	private byte[] signature;

	public CRLGenerater(CRLParameters crl) {
		this.crl = crl;
	}

	public byte[] generateTBSCRL() throws IOException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(1));
		v.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier(crl.signatureAlgOid)));
		v.add(new X500Name(crl.issuer));
		v.add(new Time(crl.thisUpdate));
		v.add(new Time(crl.nextUpdate));
		// an empty list is left out, as X.509 asks
		if (crl.revokedCertificates.size() > 0) {
			ASN1EncodableVector list = new ASN1EncodableVector();
			for (int i = 0; i < crl.revokedCertificates.size(); i++) {
				RevokedCertificate rc = (RevokedCertificate)crl.revokedCertificates.get(i);
				list.add(new DERSequence(new ASN1Encodable[] {new ASN1Integer(rc.revokedSerialNumber),
					new Time(rc.revokedTime)}));
			}
			v.add(new DERSequence(list));
		}
		tbs = new DERSequence(v).getEncoded(ASN1Encoding.DER);
		return tbs;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] generateCRL() throws IOException {
		return new DERSequence(new ASN1Encodable[] {ASN1Primitive.fromByteArray(tbs),
			new AlgorithmIdentifier(new ASN1ObjectIdentifier(crl.signatureAlgOid)),
			new DERBitString(signature)}).getEncoded(ASN1Encoding.DER);
	}
}
