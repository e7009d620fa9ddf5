/*
 * Runs the server's main on a temporary folder holding every configuration file it reads. It then
 * checks through ConfigManager, ResourceManager and JKSManager that each file was loaded. The
 * keystore holds one key pair and its certificate under the alias signer. The same certificate is
 * also the bank-code-named file in certs, so the resource list and the key manager can be compared
 * against one object.
 */
package cn.com.brivotia.nsserver;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.com.brivotia.TestCerts;
import cn.com.brivotia.nsframework.frame.config.ConfigManager;
import cn.com.brivotia.nsframework.resources.ResourceManager;
import cn.com.brivotia.nsframework.resources.rawcert.PBCRAWCertResourceList;
import cn.com.brivotia.nsserver.manager.JKSManager;

public class ServerTest {

	@TempDir
	File d;

	/**
	 * Files are written in GBK, the encoding the detail file is expected in.
	 */
	void w(String name, String text) throws Exception {
		Files.write(new File(d, name).toPath(), text.getBytes("GBK"));
	}

	@Test
	public void startOnConfigFolder() throws Exception {
		KeyPair kp = TestCerts.pair(false);
		X509Certificate c = TestCerts.cert("CN=102100000001,O=Bank,C=CN", kp);
		TestCerts.store("JKS", new File(d, "s.jks"), "signer", kp, c, "pw");
		new File(d, "certs").mkdir();
		Files.write(new File(d, "certs/102100000001.cer").toPath(), c.getEncoded());
		// Bank A has the certificate file 102100000001.cer, while Bank B has only a DN, written
		// with CN first.
		w("certs/detail.conf", "Bank A|102100000001|false|]|\nBank B|102100000002|false|CN=102100000002,C=CN]|\n");
		w("extension.properties", "auto.reload.resources=false\n");
		w("nsadmin.xml", "<admin-config/>");
		w("downloadcrl.xml", "<downloadcrl-config><dcservice name=\"s\"/></downloadcrl-config>");
		w("trustfield.xml", "<trustfield-config><trustfield name=\"t\"><certs/></trustfield></trustfield-config>");
		w("keystore.xml", "<keystore-config><store-file>" + d + "/s.jks</store-file><store-pwd>pw</store-pwd>"
				+ "<key><alias>signer</alias><pwd>pw</pwd></key></keystore-config>");
		w("service.xml", "<service-config><local-log><access-log/><error-log/></local-log><service name=\"v\"/></service-config>");
		w("resources.xml", "<resources-config><resource><name>raw</name><class>"
				+ PBCRAWCertResourceList.class.getName() + "</class><para key=\"path\" value=\"" + d
				+ "/certs\"/></resource></resources-config>");
		// yes is read as true by getProcessorPwdPolicy, as checked below.
		w("processorpolicy.conf", "RAWSignProcessor.checkapipwd=yes\n");
		w("weekalg.xml", "<weekalg><alg name=\"MD5\" type=\"digest\" sign=\"false\"/></weekalg>");

		Server.main(new String[] { d.getPath() });

		assertNotNull(ConfigManager.getAdmin());
		assertTrue(ConfigManager.getDcServices().containsKey("s"));
		assertTrue(ConfigManager.getTrustFields().containsKey("t"));
		assertTrue(ConfigManager.getServices().containsKey("v"));
		assertTrue(ConfigManager.getPpConfig().getProcessorPwdPolicy("RAWSignProcessor"));
		PBCRAWCertResourceList l = (PBCRAWCertResourceList) ResourceManager.getAllResourceList().get("raw");
		assertEquals(2, l.size());
		// The list holds the serial number as a hex string, in the same form
		// BigInteger.toString(16) gives.
		assertEquals(c.getSerialNumber().toString(16), l.get("102100000001").getSerialNumber());
		// Lookup by DN ignores the order of parts: C comes first here and CN first in the file.
		assertEquals("Bank B", l.get("C=CN,CN=102100000002").getBankName());
		// JKSManager was filled from keystore.xml during startup; the test makes no initJKS call
		// of its own.
		assertEquals(kp.getPrivate(), JKSManager.getPriKey("signer"));
		assertArrayEquals(c.getEncoded(), JKSManager.getCertificate("signer").getEncoded());
	}
}
