/*
 * Tests the keystore XML helper DomUtil, and the command-line entry of Key, against files in a
 * fresh temporary folder. Each DomUtil test writes a minimal keystore-config file, saves an SM2
 * certificate through a new DomUtil, then reads the result back with KeyStoreConfig.parse or a
 * DomUtil lookup. What is checked is therefore the file on disk, not in-memory state.
 */
package cn.com.brivotia.nsframework.frame.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.com.brivotia.TestCerts;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2Certificate;

public class DomUtilTest {

	/**
	 * JUnit creates a new empty folder for each test method, so files written by one test never
	 * reach another.
	 */
	@TempDir
	File d;

	@Test
	public void saveOnceAndFindByDN() throws Exception {
		String dn = "CN=sm2 signer,O=Org,C=CN";
		SM2Certificate c = new SM2Certificate(new ByteArrayInputStream(TestCerts.cert(dn, TestCerts.pair(true)).getEncoded()));
		String f = new File(d, "keystore.xml").getPath();
		Files.write(new File(f).toPath(), "<keystore-config><store-file>s.jks</store-file></keystore-config>".getBytes());
		assertTrue(new DomUtil(f).save(c, "sign"));
		assertTrue(new DomUtil(f).save(c, "sign"));
		// Saving the same certificate twice must leave only one key element: one match of "<key
		// mode" splits the text into 2 parts, and two matches would give 3.
		assertEquals(2, new String(Files.readAllBytes(new File(f).toPath())).split("<key mode").length);
		Key[] keys = KeyStoreConfig.parse(f).getKeys();
		assertEquals("hard.sm2", keys[0].getMode());
		assertEquals("sign", keys[0].getUsage());
		// The alias begins with the subject DN; whatever follows it is not checked.
		assertTrue(keys[0].getAlias().startsWith(dn));
		DomUtil du = new DomUtil(f);
		assertArrayEquals(c.getEncoded(), du.getCertByDN(dn).getEncoded());
		// The same DN with its parts reversed and a space after each comma still finds the
		// certificate, so the lookup compares names, not raw strings.
		assertArrayEquals(c.getEncoded(), du.getCertByDN("C=CN, O=Org, CN=sm2 signer").getEncoded());
		assertNull(du.getCertByDN("CN=other,O=Org,C=CN"));
	}

	@Test
	public void saveWritesItsOwnFile() throws Exception {
		SM2Certificate c = new SM2Certificate(new ByteArrayInputStream(TestCerts.cert("CN=a,C=CN", TestCerts.pair(true)).getEncoded()));
		String a = new File(d, "a.xml").getPath(), b = new File(d, "b.xml").getPath();
		Files.write(new File(a).toPath(), "<keystore-config><store-file>a.jks</store-file></keystore-config>".getBytes());
		Files.write(new File(b).toPath(), "<keystore-config><store-file>b.jks</store-file></keystore-config>".getBytes());
		DomUtil du = new DomUtil(a);
		// A second DomUtil opened on b must not redirect the save of the first, which goes to a
		// only; b keeps zero keys, and a keeps its store-file.
		new DomUtil(b);
		assertTrue(du.save(c, "sign"));
		assertEquals("a.jks", KeyStoreConfig.parse(a).getStoreFile());
		assertEquals(1, KeyStoreConfig.parse(a).getKeys().length);
		assertEquals(0, KeyStoreConfig.parse(b).getKeys().length);
	}

	@Test
	public void keyMainPrintsTheCertificate() throws Exception {
		X509Certificate c = TestCerts.cert("CN=key,O=Org,C=CN", TestCerts.pair(true));
		Files.write(new File(d, "D:\\3.cer.4netsign.cer").toPath(), c.getEncoded());
		// Key's main is run by TestCerts.run with the folder d. It is expected to print the
		// subject twice, then the signature algorithm, then the decimal serial number, one per
		// line; the output is split on any line break.
		String[] out = TestCerts.run(d, Key.class.getName()).split("\\R");
		assertEquals("CN=key,O=Org,C=CN", out[0]);
		assertEquals("CN=key,O=Org,C=CN", out[1]);
		assertEquals(c.getSigAlgName(), out[2]);
		assertEquals(c.getSerialNumber().toString(), out[3]);
	}
}
