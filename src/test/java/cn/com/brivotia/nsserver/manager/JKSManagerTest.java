/*
 * Tests JKSManager's loading of the keys named in keystore.xml, and JKSFile's import of a PKCS#12
 * file into a JKS store. Stores are built with TestCerts.store and read back, and keys and encoded
 * certificates are compared with the originals.
 */
package cn.com.brivotia.nsserver.manager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.Security;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.com.brivotia.TestCerts;
import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nsframework.frame.config.ConfigManager;
import cn.com.brivotia.nsframework.frame.util.JKSFile;

public class JKSManagerTest {

	@TempDir
	File d;

	@Test
	public void initJKS() throws Exception {
		// Registers the INFOSEC provider, whose X.509 factory falls back to another parser for
		// certificates the JDK's own parser rejects.
		Security.addProvider(new InfosecProvider());
		KeyPair kp = TestCerts.pair(false);
		X509Certificate c = TestCerts.cert("CN=signer,C=CN", kp);
		File jks = new File(d, "s.jks");
		TestCerts.store("JKS", jks, "signer", kp, c, "keypw");
		Files.write(new File(d, "keystore.xml").toPath(), ("<keystore-config><store-file>" + jks
				+ "</store-file><store-pwd>keypw</store-pwd>"
				+ "<key><alias>signer</alias><pwd>keypw</pwd></key>"
				+ "<key><alias>signer2</alias><pwd>keypw</pwd></key></keystore-config>").getBytes());
		// ConfigManager must be loaded first, since initJKS takes the store file, password and
		// aliases from the keystore.xml read here.
		ConfigManager.load(d.getPath());
		JKSManager.initJKS();
		assertEquals(kp.getPrivate(), JKSManager.getPriKey("signer"));
		assertArrayEquals(c.getEncoded(), JKSManager.getCertificate("signer").getEncoded());
		// The key was stored with a single certificate, so the chain has length 1.
		assertEquals(1, JKSManager.getCertChain("signer").length);
		// signer2 is named in the config but absent from the store; its key and chain come back
		// null rather than throwing.
		assertNull(JKSManager.getPriKey("signer2"));
		assertNull(JKSManager.getCertChain("signer2"));
	}

	@Test
	public void importPFX() throws Exception {
		KeyPair kp = TestCerts.pair(false);
		File p12 = new File(d, "a.pfx"), jks = new File(d, "a.jks");
		TestCerts.store("PKCS12", p12, "pfx", kp, TestCerts.cert("CN=pfx,O=Org,C=CN", kp), "pw");
		// The result holds the alias of the imported entry first, and a text containing its
		// subject second.
		String[] r = new JKSFile(jks.getPath(), "storepw").importPFX(p12.getPath(), "pw");
		assertEquals("pfx", r[0]);
		assertTrue(r[1].contains("CN=pfx"), r[1]);
		// The key is read back from a new JKSFile on the same path with the PFX password, so the
		// import kept the key under that password.
		assertEquals(kp.getPrivate(), new JKSFile(jks.getPath(), "storepw").getPrivateKey("pfx", "pw"));
	}
}
