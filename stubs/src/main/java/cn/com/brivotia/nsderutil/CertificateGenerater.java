// Stands in for CertificateGenerater of the outside DER builder library cn.com.brivotia.nsderutil (not to be
// had): encodes a Certificate as a v3 TBSCertificate and, once signed, as the X.509 Certificate.
package cn.com.brivotia.nsderutil;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Time;

public class CertificateGenerater {
	private Certificate cert;
	private byte[] tbs;
	private byte[] signature;

	public CertificateGenerater(Certificate cert) {
		this.cert = cert;
	}

	public byte[] generateTBSCertificate() throws IOException {
		PublicKey pk = cert.subjectKeyInfo;
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERTaggedObject(0, new ASN1Integer(2)));
		v.add(new ASN1Integer(cert.serialNumber));
		v.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier(cert.signatureAlgOid)));
		v.add(new X500Name(cert.issuer));
		v.add(new DERSequence(new ASN1Encodable[] {new Time(cert.notBefore), new Time(cert.notAfter)}));
		v.add(new X500Name(cert.subject));
		v.add(new DERSequence(new ASN1Encodable[] {
			new AlgorithmIdentifier(new ASN1ObjectIdentifier(pk.keyAlgOid), GMObjectIdentifiers.sm2p256v1),
			ASN1Primitive.fromByteArray(DERUtil.generateDERCode(0x03, pk.key))}));
		if (cert.extensions.size() > 0) {
			ASN1EncodableVector exts = new ASN1EncodableVector();
			for (int i = 0; i < cert.extensions.size(); i++) {
				Extension e = (Extension)cert.extensions.get(i);
				ASN1EncodableVector ext = new ASN1EncodableVector();
				ext.add(new ASN1ObjectIdentifier(e.oid));
				if (e.critical) {
					ext.add(ASN1Boolean.TRUE);
				}
				ext.add(ASN1Primitive.fromByteArray(e.value));
				exts.add(new DERSequence(ext));
			}
			v.add(new DERTaggedObject(3, new DERSequence(exts)));
		}
		tbs = new DERSequence(v).getEncoded(ASN1Encoding.DER);
		return tbs;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] generateCertificate() throws IOException {
		return new DERSequence(new ASN1Encodable[] {ASN1Primitive.fromByteArray(tbs),
			new AlgorithmIdentifier(new ASN1ObjectIdentifier(cert.signatureAlgOid)),
			new DERBitString(signature)}).getEncoded(ASN1Encoding.DER);
	}
}
