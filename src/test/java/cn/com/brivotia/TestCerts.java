package cn.com.brivotia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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

/** Test data: SM2 and RSA key pairs, self-signed certificates, JKS / PKCS12 files; programs run in a folder. */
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

	/**
	 * Runs java with args (options and the main class, split at spaces) in its own JVM, dir as
	 * working directory and first on the class path; asserts exit code 0 and returns the output.
	 * Each System.in.read of the programs takes 100 bytes, so each answer is padded to 100.
	 */
	public static String run(File dir, String args, String... answers) throws Exception {
		StringBuffer in = new StringBuffer();
		for (int i = 0; i < answers.length; i++) {
			in.append(answers[i]);
			while (in.length() < (i + 1) * 100)
				in.append(' ');
		}
		File inF = new File(dir, "in.txt"), out = new File(dir, "out.txt");
		Files.write(inF.toPath(), in.toString().getBytes());
		List cmd = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-XX:TieredStopAtLevel=1",
				"-cp", dir + File.pathSeparator + System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args.split(" ")));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectInput(inF).redirectOutput(out).redirectErrorStream(true).start();
		int rc = p.waitFor();
		String text = new String(Files.readAllBytes(out.toPath()));
		if (rc != 0)
			throw new AssertionError("exit " + rc + ": " + text);
		return text;
	}
}
