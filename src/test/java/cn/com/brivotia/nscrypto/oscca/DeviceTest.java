/*
 * Runs device-backed command line programs in child JVMs with -Dsdfjni.keydir=keys, so their
 * device keys live under the temp folder that is their working directory. The tests check the
 * files those programs write. The SM4 test builds the ciphertext the program expects. The
 * certificate test answers the prompts of MakeEccCert and MakeEccCRL. It then reads the CA public
 * key through SDFJNI in this JVM and verifies every output with an SM2 check over its TBS bytes.
 */
package cn.com.brivotia.nscrypto.oscca;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.brivotia.TestCerts;
import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2Util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DeviceTest {

	@TempDir
	File dir;

	private String run(String cls, String... answers) throws Exception {
		// Each answer is one prompt reply, padded by TestCerts.run to the 100 bytes the program
		// reads per prompt.
		return TestCerts.run(dir, "-Dsdfjni.keydir=keys cn.com.brivotia.nscrypto." + cls, answers);
	}

	@Test
	public void testSwsds10SignsAndVerifies() throws Exception {
		String out = run("netsign.crypto.test.TestSwsds10");
		// The child's output must contain both its private-key line and a true verify result.
		assertTrue(out.contains("private key D") && out.contains("verify result true"), out);
	}

	@Test
	public void testSM4DecryptsItsFile() throws Exception {
		byte[] key = Hex.decode("b45e417260c52f0aaabb40a1456b73ed");
		// blocks whose 16-byte two's complement form has a sign byte BigInteger drops
		byte[] plain = "..known plain...text of four...SM4 blocks, 64 ..bytes with signs".getBytes();
		// The first two bytes of each 16-byte block are overwritten with a pair from starts: block
		// i takes bytes 2i and 2i + 1.
		byte[] starts = Hex.decode("84f6ffd500117fff");
		for (int i = 0; i < 4; i++)
			System.arraycopy(starts, i * 2, plain, i * 16, 2);
		byte[] enc = new byte[plain.length];
		SM4Engine sm4 = new SM4Engine();
		sm4.init(true, new KeyParameter(key));
		// Each byte is XORed with the key byte at its offset mod 16, then every block is
		// SM4-encrypted in place. The program must undo SM4 and then the XOR. The 64-byte text
		// fills four whole blocks, so no padding is involved.
		for (int i = 0; i < plain.length; i++)
			enc[i] = (byte) (plain[i] ^ key[i % 16]);
		for (int i = 0; i < enc.length; i += 16)
			sm4.processBlock(enc, i, enc, i);
		// The program reads and writes under this fixed name prefix. The test writes its input,
		// and reads the result, under the same prefix relative to dir, the child's working
		// directory.
		String name = "D:\\TEMP\\账户上报\\";
		Files.write(new File(dir, name + "enced.dat").toPath(), enc);
		run("oscca.encryption.TestSM4");
		assertArrayEquals(plain, Files.readAllBytes(new File(dir, name + "deced.zip").toPath()));
	}

	private static byte[] crlDpCert(KeyPair kp, String uri) throws Exception {
		// Builds an RSA-signed, self-issued CN=src certificate with serial 10 and one day of
		// validity. A non-critical CRL distribution point extension holds the given URI.
		X509V3CertificateGenerator g = new X509V3CertificateGenerator();
		g.setSerialNumber(BigInteger.TEN);
		g.setIssuerDN(new X500Principal("CN=src"));
		g.setSubjectDN(new X500Principal("CN=src"));
		g.setNotBefore(new Date());
		g.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		g.setPublicKey(kp.getPublic());
		g.setSignatureAlgorithm("SHA256WITHRSA");
		GeneralNames gn = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, uri));
		g.addExtension(Extension.cRLDistributionPoints, false,
				new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(new DistributionPointName(gn), null, null) }));
		return g.generate(kp.getPrivate()).getEncoded();
	}

	// the certificate at path, its signature checked with the device key (SM2, default ID, over the TBS)
	private static X509Certificate cert(String path, byte[] caKey, X500Principal issuer, long serial) throws Exception {
		X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509", TestCerts.BC)
				.generateCertificate(new FileInputStream(path));
		// A null issuer means the certificate must be self-issued, so its issuer must equal its
		// subject.
		assertTrue(verifies(c.getTBSCertificate(), c.getSignature(), caKey), path);
		assertEquals(issuer == null ? c.getSubjectX500Principal() : issuer, c.getIssuerX500Principal());
		assertEquals(BigInteger.valueOf(serial), c.getSerialNumber());
		return c;
	}

	private static boolean verifies(byte[] tbs, byte[] sig, byte[] xy) {
		SM2Signer s = new SM2Signer();
		// The curve, base point and order come from SM2Util's static fields. xy is the raw point,
		// as exported by the device or cut by key().
		s.init(false, new ECPublicKeyParameters(SM2Util.octect2point(xy),
				new ECDomainParameters(SM2Util.gmg.getCurve(), SM2Util.gmg, SM2Util.gmn)));
		s.update(tbs, 0, tbs.length);
		return s.verifySignature(sig);
	}

	private static byte[] key(PublicKey k) {
		// For a 256-bit EC key, the X.509 public key encoding ends with the 32-byte x and 32-byte
		// y. The last 64 bytes are therefore the raw point.
		byte[] e = k.getEncoded();
		return Arrays.copyOfRange(e, e.length - 64, e.length);
	}

	private static Object crlDp(X509Certificate c) throws Exception {
		return CryptoUtil.getcrldp(c.getExtensionValue("2.5.29.31")).get(0);
	}

	@Test
	public void makeEccCertAndCRLThroughTheirPrompts() throws Exception {
		File src = new File(dir, "src.cer"), usb = new File(dir, "usb.cer");
		// The source certificate has an RSA key and its own CRL URI. The usb certificate is a
		// self-signed SM2 certificate whose key must carry over into the issued one.
		Files.write(src.toPath(), crlDpCert(TestCerts.pair(false), "ldap://127.0.0.1/CN=src"));
		KeyPair kp = TestCerts.pair(true);
		Files.write(usb.toPath(), TestCerts.cert("CN=usb", kp).getEncoded());
		String ca = "CN=CA,O=Test,C=CN";
		// The answers feed the program's prompts in order. "1a" and "2b" come back below as the
		// serials 0x1a and 0x2b.
		run("oscca.MakeEccCert", src.getPath(), "1", "pw", ca,
				usb.getPath(), "1a", "CN=usbkey", "ldap://127.0.0.1/CN=crl1",
				src.getPath(), "2b", "CN=server", "2", "ldap://127.0.0.1/CN=crl2");
		// a second run: the device keys stay
		run("oscca.MakeEccCRL", ca, "20401231000000", "1a", "2b", "", "1", "pw");

		// Pointing this JVM at the child's key folder lets SDFJNI here read the same device keys.
		// Key 1 is the key every output must verify under.
		System.setProperty("sdfjni.keydir", new File(dir, "keys").getPath());
		byte[] caKey = SDFJNI.exportPublicKey(1);
		// The CA certificate is self-issued and keeps the source serial 10. Its subject may come
		// back either as the answered DN or in turnDN's form of it.
		X509Certificate c = cert(src + ".new.cer", caKey, null, 10);
		X500Principal caDN = c.getSubjectX500Principal();
		assertTrue(ca.equals(caDN.getName()) || ca.equals(CryptoUtil.turnDN(caDN.getName())), caDN.getName());
		assertArrayEquals(caKey, key(c.getPublicKey()));
		// made before the URI is asked, so the source's own stays
		assertEquals("ldap://127.0.0.1/CN=src", crlDp(c));
		// The usbkey certificate gets serial 0x1a, the answered subject and the SM2 key of
		// usb.cer, and has no CRL distribution point.
		c = cert(usb + ".4usbkey.cer", caKey, caDN, 0x1a);
		assertEquals("CN=usbkey", c.getSubjectX500Principal().getName());
		assertArrayEquals(key(kp.getPublic()), key(c.getPublicKey()));
		assertNull(c.getExtensionValue("2.5.29.31"));
		// The netsign certificate holds device key 2 and carries the CRL URI answered for it.
		c = cert(src + ".4netsign.cer", caKey, caDN, 0x2b);
		assertArrayEquals(SDFJNI.exportPublicKey(2), key(c.getPublicKey()));
		assertEquals("ldap://127.0.0.1/CN=crl2", crlDp(c));

		// The CRL file is named after the answered number 1. It must verify under the CA key, list
		// two revoked serials including 0x2b, and have a nextUpdate equal to the answered time in
		// the local zone.
		X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509", TestCerts.BC)
				.generateCRL(new FileInputStream(new File(dir, "1.crl")));
		assertTrue(verifies(crl.getTBSCertList(), crl.getSignature(), caKey));
		assertEquals(caDN, crl.getIssuerX500Principal());
		assertEquals(2, crl.getRevokedCertificates().size());
		assertNotNull(crl.getRevokedCertificate(BigInteger.valueOf(0x2b)));
		assertEquals("20401231000000", new SimpleDateFormat("yyyyMMddHHmmss").format(crl.getNextUpdate()));
	}
}
