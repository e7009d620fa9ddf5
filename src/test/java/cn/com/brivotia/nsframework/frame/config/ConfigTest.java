/*
 * Writes XML and properties files into a temp folder and tests the parsers in the config package.
 * It checks how ConfigManager and ConfigFactory load, reload and refresh sections from a folder.
 * It checks that each section survives a save and reparse field for field. It also covers the
 * processor password policy with its built-in default, and the extended configuration item parser.
 * same() compares objects by reflection, recursing through maps, lists and classes whose names
 * start with "cn.".
 */
package cn.com.brivotia.nsframework.frame.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import cn.com.brivotia.nsframework.frame.util.ConfigUtil;

public class ConfigTest {

	@TempDir
	File d;

	String w(String name, String text) throws Exception {
		// Overwrites the named file in the temp folder as UTF-8 and returns its path for the
		// parsers.
		File f = new File(d, name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	Element el(String xml) throws Exception {
		// Every element goes through e.xml, so each call replaces the previous content.
		return ConfigUtil.getRootElement(w("e.xml", xml));
	}

	/** "a 1 b 2" gives <a>1</a><b>2</b> */
	static String tags(String s) {
		// Tokens are taken in pairs, so an odd count makes p[i + 1] throw. Values are inserted as
		// given, so callers write entities such as &amp; themselves.
		StringBuffer b = new StringBuffer();
		String[] p = s.split(" ");
		for (int i = 0; i < p.length; i += 2)
			b.append('<').append(p[i]).append('>').append(p[i + 1]).append("</").append(p[i]).append('>');
		return b.toString();
	}

	/** Every field of a and b alike, through maps, lists and the project's own objects. */
	static void same(String at, Object a, Object b) throws Exception {
		// Maps are compared by key set, then per key. Lists are compared by size, then per index.
		// Project objects are compared by each non-static field declared on the runtime class;
		// anything else uses equals. at builds a path of field names, keys and indexes for the
		// failure message.
		if (a instanceof Map) {
			Map m = (Map) a, n = (Map) b;
			assertEquals(m.keySet(), n.keySet(), at);
			for (Iterator i = m.keySet().iterator(); i.hasNext();) {
				Object k = i.next();
				same(at + "[" + k + "]", m.get(k), n.get(k));
			}
		} else if (a instanceof List) {
			assertEquals(((List) a).size(), ((List) b).size(), at);
			for (int i = 0; i < ((List) a).size(); i++)
				same(at + "[" + i + "]", ((List) a).get(i), ((List) b).get(i));
		} else if (a != null && a.getClass().getName().startsWith("cn.")) {
			assertNotNull(b, at);
			for (Field f : a.getClass().getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					same(at + "." + f.getName(), f.get(a), f.get(b));
				}
		} else
			assertEquals(a, b, at);
	}

	@Test
	public void managerLoadReloadLoad4DCAndFactoryLoad() throws Exception {
		String dir = d.getPath();
		// The log elements have no attributes, so the rollback of 100 and the file name error.log
		// checked below are the defaults the parser fills in.
		w("service.xml", "<s><local-log><access-log/><error-log/></local-log><service name=\"a\"/></s>");
		w("trustfield.xml", "<t><trustfield><certs/></trustfield></t>");
		w("downloadcrl.xml", "<c><dcservice name=\"d1\"/></c>");
		w("keystore.xml", "<k><key><alias>k</alias></key></k>");
		ConfigManager.load(dir);
		ServiceConfig s = ConfigManager.getService();
		assertTrue(s.getServices().containsKey("a"));
		assertEquals(100, s.getAccessLogRollback());
		assertEquals("error.log", s.getErrorLogFile());
		// A trustfield with no name attribute is stored under "TrustField".
		assertTrue(ConfigManager.getTrustFields().containsKey("TrustField"));
		assertTrue(ConfigManager.getKeys().containsKey("k"));
		// files missing from dir come from config/ under the working directory
		assertNotNull(ConfigManager.getAdmin());
		assertEquals("pbcrawcerts", ConfigManager.getResourcesConfig().get(0).getName());
		assertTrue(ConfigManager.getPpConfig().getProcessorPwdPolicy("RAWSignProcessor"));

		w("service.xml", "<s><local-log><access-log/><error-log/></local-log><service name=\"b\"/></s>");
		w("trustfield.xml", "<t><trustfield name=\"t2\"><certs/></trustfield></t>");
		w("downloadcrl.xml", "<c><dcservice name=\"d2\"/></c>");
		// A second load keeps the d1 service. load4DC reads the new download CRL file and trust
		// field, but the services stay those of the first load. Only reload picks up service "b".
		ConfigManager.load(dir);
		assertTrue(ConfigManager.getDcServices().containsKey("d1"));
		ConfigManager.load4DC(dir);
		assertTrue(ConfigManager.getDcServices().containsKey("d2"));
		assertTrue(ConfigManager.getTrustFields().containsKey("t2"));
		assertTrue(ConfigManager.getServices().containsKey("a"));
		ConfigManager.reload(dir);
		assertTrue(ConfigManager.getServices().containsKey("b"));

		// ConfigFactory loads the same folder into its own state. Unlike ConfigManager, it returns
		// null for the admin config.
		ConfigFactory.load(dir);
		assertTrue(ConfigFactory.getServices().containsKey("b"));
		assertTrue(ConfigFactory.getDcServices().containsKey("d2"));
		assertTrue(ConfigFactory.getKeys().containsKey("k"));
		assertNull(ConfigFactory.getAdmin());
	}

	@Test
	public void sectionsWrittenAndReadBack() throws Exception {
		// The values contain escaped & and <, and a comma-separated subject, so save must escape
		// them again for the reparse to match. Saving the reparsed object a second time checks
		// that the round trip is stable.
		String f = w("ks.xml", "<k>" + tags("store-file f store-pwd p&amp;1") + "<key mode=\"hard.sm2\">"
				+ tags("alias a&amp;l KeyName kn keytype SM2 prikey pk pubkey pu cert ce keylable k&lt;l privatekeyalg pa "
						+ "pwd p&amp;w subject CN=s,O=A&amp;B issuer CN=i not-before 1 not-after 2 keysize 256 usage sign")
				+ "</key></k>");
		KeyStoreConfig k = KeyStoreConfig.parse(f);
		assertTrue(ConfigUtil.save(f, k));
		same("ks", k, KeyStoreConfig.parse(f));
		assertTrue(ConfigUtil.save(f, KeyStoreConfig.parse(f)));
		same("ks", k, KeyStoreConfig.parse(f));

		// Explicit file name, size and rollback attributes on both logs must survive a save and
		// reparse.
		f = w("sv.xml", "<s><local-log><access-log filename=\"a\" filesize=\"1\" maxrollback=\"2\"/>"
				+ "<error-log filename=\"e\" filesize=\"3\" maxrollback=\"4\"/></local-log><service name=\"x\"/></s>");
		ServiceConfig s = ServiceConfig.parse(f);
		assertTrue(ConfigUtil.save(f, s));
		same("sv", s, ServiceConfig.parse(f));

		f = w("dc.xml", "<c><dchome>h</dchome><dcservice name=\"s\"><config-file>c.xml</config-file></dcservice></c>");
		DownloadCRLConfig c = DownloadCRLConfig.parse(f);
		assertTrue(ConfigUtil.save(f, c));
		same("dc", c, DownloadCRLConfig.parse(f));

		String certs = "<certs><cert>a.cer</cert><cert>b.cer</cert></certs><keytype>SM2</keytype>";
		// A trust field with a CRL config and one with an OCSP config are each written by toXML
		// and parsed back through el().
		TrustField t = TrustField.parse(el("<trustfield name=\"c\">" + certs + "<crl-config>"
				+ tags("crl-dir d crl-download-interval 60 use-crldp false on-no-crldp no-pass check-validity true")
				+ "</crl-config></trustfield>"));
		assertNotNull(t.getCrlConfig());
		same("crl", t, TrustField.parse(el(t.toXML())));
		t = TrustField.parse(el("<trustfield name=\"o\">" + certs + "<ocsp-config>"
				+ tags("ocsp-cert o.cer ip h port 8") + "</ocsp-config></trustfield>"));
		assertNotNull(t.getOcspConfig());
		same("ocsp", t, TrustField.parse(el(t.toXML())));

		// A fractional font size, an escaped & and four false print flags must all come back
		// unchanged after toXML and reparse.
		PDFSignConfig p = PDFSignConfig.parse(el("<p>" + tags("user-desc A&amp;B pdf-stamp st print-subject false "
				+ "print-issuer-subject false print-serial-number false print-expire-date false font-name F "
				+ "font-encoding E font-size 12.5 font-color ff00") + "</p>"));
		same("pdf", p, PDFSignConfig.parse(el(p.toXML())));

		// Digest, symmetric and asymmetric entries are written back with toXML into the same file
		// and reparsed, keeping all three entries.
		WeekAlgConfig a = WeekAlgConfig.parse(w("wa.xml", "<w><alg name=\"M\" type=\"digest\" sign=\"false\" verify=\"false\"/>"
				+ "<alg name=\"D\" type=\"symmetry\" encrypt=\"false\" decrypt=\"false\"/>"
				+ "<alg name=\"R\" type=\"unsymmetry\" minkeylength=\"2048\"/></w>"));
		assertEquals(3, a.size());
		same("wa", a, WeekAlgConfig.parse(w("wa.xml", a.toXML())));
	}

	@Test
	public void processorPolicyFileAndBuiltIn() throws Exception {
		// Lines starting with # are skipped, and yes and no map to true and false per processor. A
		// file that does not name RAWSignProcessor gives false for it. A missing file falls back
		// to a built-in policy where it is true and other names are false.
		ProcessorPolicyConfig p = ProcessorPolicyConfig.parse(w("p.conf", "# c\nA.checkapipwd=yes\nB.checkapipwd=no\n"));
		assertTrue(p.getProcessorPwdPolicy("A"));
		assertFalse(p.getProcessorPwdPolicy("B"));
		assertFalse(p.getProcessorPwdPolicy("RAWSignProcessor"));
		p = ProcessorPolicyConfig.parse(d + "/none.conf");
		assertTrue(p.getProcessorPwdPolicy("RAWSignProcessor"));
		assertFalse(p.getProcessorPwdPolicy("A"));
	}

	@Test
	public void extendConfNumberAndSelectItems() throws Exception {
		// Range "1-65535" is split into a minimum of 1 and a maximum of 65535. NeedRestart comes
		// from its value attribute as a string. A select item's Option elements become the options
		// array, and a missing file gives null.
		ExtendConfPaser e = ExtendConfPaser.parse(w("ext.xml", "<x><Group name=\"g\"><Config>"
				+ tags("Name n PName p Type number Detail d Range 1-65535") + "<NeedRestart value=\"yes\"/></Config><Config>"
				+ tags("Name s PName p Type select Detail d") + "<NeedRestart value=\"no\"/><Options>"
				+ tags("Option a Option b") + "</Options></Config></Group></x>"));
		ExtendConfGroup g = (ExtendConfGroup) e.getGroups().get(0);
		assertEquals("g", g.getName());
		ExtendConfItem n = (ExtendConfItem) g.getConfigs().get(0), s = (ExtendConfItem) g.getConfigs().get(1);
		assertEquals(1, n.getRangeMin());
		assertEquals(65535, n.getRangeMax());
		assertEquals("yes", n.isNeedRestart());
		assertArrayEquals(new String[] { "a", "b" }, s.getOptions());
		assertNull(ExtendConfPaser.parse(d + "/none.xml"));
	}
}
