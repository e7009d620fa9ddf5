package cn.com.brivotia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Test data: SM2 and RSA key pairs, self-signed certificates, JKS / PKCS12 files. */
public class TestCerts {

	public static final Provider BC = new BouncyCastleProvider();

	/** An SM2 (sm2p256v1) or a 1024-bit RSA key pair. */
	public static KeyPair pair(boolean sm2) throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance(sm2 ? "EC" : "RSA", BC);
		if (sm2)
			g.initialize(new ECGenParameterSpec("sm2p256v1"));
		else
			g.initialize(1024);
		return g.generateKeyPair();
	}

	/** Self-signed certificate for dn: SM3withSM2 for an EC pair, SHA256withRSA otherwise. */
	public static X509Certificate cert(String dn, KeyPair kp) throws Exception {
		boolean sm2 = kp.getPublic().getAlgorithm().startsWith("EC");
		AlgorithmIdentifier alg = sm2 ? new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3)
				: new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator t = new V3TBSCertificateGenerator();
		t.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.nanoTime())));
		t.setIssuer(new X500Name(dn));
		t.setSubject(new X500Name(dn));
		t.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
		t.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L * 365)));
		t.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()));
		t.setSignature(alg);
		TBSCertificate tbs = t.generateTBSCertificate();
		Signature s = Signature.getInstance(sm2 ? "SM3WITHSM2" : "SHA256WITHRSA", BC);
		s.initSign(kp.getPrivate());
		s.update(tbs.getEncoded());
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbs);
		v.add(alg);
		v.add(new DERBitString(s.sign()));
		return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
				.generateCertificate(new ByteArrayInputStream(new DERSequence(v).getEncoded()));
	}

	/** Writes a key store of type ("JKS", "PKCS12") holding one key entry. */
	public static void store(String type, File f, String alias, KeyPair kp, X509Certificate c, String pw) throws Exception {
		KeyStore ks = KeyStore.getInstance(type);
		ks.load(null, null);
		ks.setKeyEntry(alias, kp.getPrivate(), pw.toCharArray(), new Certificate[] { c });
		FileOutputStream out = new FileOutputStream(f);
		ks.store(out, pw.toCharArray());
		out.close();
	}
}
