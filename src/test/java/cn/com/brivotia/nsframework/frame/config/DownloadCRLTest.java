/*
 * Tests DownLoadCRLConfigParser, which reads a CRL downloader XML file into named entries of
 * items, and DownloadCRLConfig, which lists download services. The helper write builds one
 * downloader file from a connection type, URL and rule fragment, then parses it. Tests read items
 * from the INFO entry, change them, save with putConfig and parse the file again. They check that
 * values survive the round trip, that a save touches only the parser's own file, and that a failed
 * save leaves that file as it was.
 */
package cn.com.brivotia.nsframework.frame.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DownloadCRLTest {

	@TempDir
	File d;

	/**
	 * The password is written escaped as p&lt;q, so a correct reading gives p<q; the parser is
	 * built from the folder and the file name separately.
	 */
	DownLoadCRLConfigParser write(String name, String type, String url, String rule) throws Exception {
		Files.write(new File(d, name).toPath(), ("<downloader><timeout>30000</timeout><download-interval>3600000</download-interval>"
				+ "<store-rule><store-path isreal=\"true\">/crl</store-path></store-rule><connection type=\"" + type + "\"><url>" + url
				+ "</url><user-name>u</user-name><password>p&lt;q</password></connection><download-rule>" + rule + "</download-rule></downloader>")
				.getBytes());
		return new DownLoadCRLConfigParser(d.getPath(), name);
	}

	@Test
	public void ldapChangedWrittenAndReadAgain() throws Exception {
		DownLoadCRLConfigParser p = write("crl1.xml", "ldap", "ldap://127.0.0.1:389", "<base-dn>O=CA,C=CN</base-dn><common-rule>"
				+ "<prefix-content><value>CN=crl1</value><value>CN=crl2</value></prefix-content><mid-content><range>5</range></mid-content></common-rule>");
		assertEquals("O=CA,C=CN", p.getConfigEntryItemValue("INFO", "searchbasedn"));
		// Only the INFO entry accepts this item; setting it under SEARCH throws.
		assertThrows(Exception.class, () -> p.setConfigEntryItemValue("SEARCH", "searchbasedn", "x"));
		p.setConfigEntryItemValue("INFO", "searchbasedn", "O=New CA,C=CN");
		p.putConfig();
		DownLoadCRLConfigParser q = new DownLoadCRLConfigParser(d.getPath(), "crl1.xml");
		// These are derived items. timerspan 3600 comes from a download-interval of 3600000, and
		// timeout 30 comes from 30000, so both are divided by 1000. searchfilter joins the prefix
		// values with " | ", maxcrls is the range 5, and isreal comes from the store-path
		// attribute.
		String[][] want = { { "searchbasedn", "O=New CA,C=CN" }, { "ldaphost", "ldap://127.0.0.1:389" }, { "timerspan", "3600" },
				{ "searchfilter", "CN=crl1 | CN=crl2" }, { "maxcrls", "5" }, { "isreal", "true" }, { "store-path", "/crl" },
				{ "userName", "u" }, { "password", "p<q" }, { "downtype", "ldap" }, { "timeout", "30" } };
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i][1], q.getConfigEntryItemValue("INFO", want[i][0]), want[i][0]);
	}

	@Test
	public void httpWrittenAndReadAgain() throws Exception {
		// The URL is written with &amp;, so the parsed value must hold a plain &; the special-rule
		// file names are joined with " | " into crlfilename.
		write("crl2.xml", "http", "http://127.0.0.1/crl?a=1&amp;b=2", "<special-rule><value>a.crl</value><value>b.crl</value></special-rule>").putConfig();
		DownLoadCRLConfigParser q = new DownLoadCRLConfigParser(d.getPath(), "crl2.xml");
		assertEquals("http://127.0.0.1/crl?a=1&b=2", q.getConfigEntryItemValue("INFO", "httpurl"));
		assertEquals("a.crl | b.crl", q.getConfigEntryItemValue("INFO", "crlfilename"));
	}

	static final String RULE = "<base-dn>O=CA,C=CN</base-dn><common-rule><prefix-content><value>CN=crl1</value></prefix-content>"
			+ "<mid-content><range>5</range></mid-content></common-rule>";

	@Test
	public void eachParserSavesItsOwnFileAndAFailedSaveLeavesIt() throws Exception {
		DownLoadCRLConfigParser a = write("a.xml", "ldap", "ldap://a", RULE);
		write("b.xml", "ldap", "ldap://b", RULE);
		a.setConfigEntryItemValue("INFO", "searchbasedn", "O=A,C=CN");
		a.putConfig();
		assertEquals("O=A,C=CN", new DownLoadCRLConfigParser(d.getPath(), "a.xml").getConfigEntryItemValue("INFO", "searchbasedn"));
		assertEquals("ldap://b", new DownLoadCRLConfigParser(d.getPath(), "b.xml").getConfigEntryItemValue("INFO", "ldaphost"));
		byte[] saved = Files.readAllBytes(new File(d, "a.xml").toPath());
		// The returned map is changed in place, so removing timeout makes the next save fail; the
		// bytes on disk must stay those of the last good save.
		a.getConfigEntryValues("INFO").remove("timeout");
		assertThrows(Exception.class, () -> a.putConfig());
		assertArrayEquals(saved, Files.readAllBytes(new File(d, "a.xml").toPath()));
	}

	@Test
	public void emptyElementReadAsEmptyAndMissingOneRefused() throws Exception {
		// An empty url element reads as an empty string, while an empty download-rule makes the
		// parser refuse the whole file.
		DownLoadCRLConfigParser p = write("e.xml", "ldap", "", RULE);
		assertEquals("", p.getConfigEntryItemValue("INFO", "ldaphost"));
		assertEquals("O=CA,C=CN", p.getConfigEntryItemValue("INFO", "searchbasedn"));
		assertThrows(Exception.class, () -> write("m.xml", "ldap", "ldap://a", ""));
	}

	@Test
	public void serviceList() throws Exception {
		File f = new File(d, "downloadcrl.xml");
		Files.write(f.toPath(), ("<downloadcrl-config><dcservice name=\"a\"><config-file>crl1.xml</config-file></dcservice>"
				+ "<dcservice name=\"b\"><config-file>old.xml</config-file></dcservice>"
				+ "<dcservice name=\"b\"><config-file>crl2.xml</config-file></dcservice></downloadcrl-config>").getBytes());
		DownloadCRLConfig c = DownloadCRLConfig.parse(f.getPath());
		// The file gives no dchome, yet the getter returns DownLoadCRL.
		assertEquals("DownLoadCRL", c.getDchome());
		// Two elements are named b, so there are 2 services, not 3, and the later element, with
		// crl2.xml, is the one kept.
		assertEquals(2, c.getAllService().length);
		assertEquals("crl1.xml", c.getService("a").getConfigFile());
		assertEquals("crl2.xml", c.getService("b").getConfigFile());
	}
}
