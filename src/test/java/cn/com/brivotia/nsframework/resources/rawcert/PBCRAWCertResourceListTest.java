/*
 * Tests PBCRAWCertResourceList, which loads bank records from a GBK detail.conf file together with
 * certificate files named by bank code or by subject DN. The helper load writes the detail file,
 * makes the deletedCerts folder, and loads the list with path and logfile properties. Tests look
 * records up by bank code or DN and search them through proxies of several types. They also add,
 * update and delete records, reload from disk to check what was saved, and read the log file.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import static org.junit.jupiter.api.Assertions.*;
import static cn.com.brivotia.nsframework.resources.rawcert.RAWCertProxy.*;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.com.brivotia.TestCerts;
import cn.com.brivotia.nsframework.resources.ResourceException;

public class PBCRAWCertResourceListTest {

	static final String A = "CN=102100000001,O=Bank A,C=CN", B = "CN=102100000002,O=Bank B,C=CN";
	/**
	 * Thirteen extra fields, each a two-digit number, are appended after the ] that ends the
	 * fields of a record.
	 */
	static final String ROW = "|01|02|03|04|05|06|07|08|09|10|11|12|13";

	@TempDir
	File d;

	/**
	 * Given a file name, the certificate is also written into d, where the list looks for it; with
	 * null it is only returned.
	 */
	X509Certificate cert(String dn, String file) throws Exception {
		X509Certificate c = TestCerts.cert(dn, TestCerts.pair(true));
		if (file != null)
			Files.write(new File(d, file).toPath(), c.getEncoded());
		return c;
	}

	PBCRAWCertResourceList load(String detail) throws Exception {
		Files.write(new File(d, "detail.conf").toPath(), detail.getBytes("GBK"));
		new File(d, "deletedCerts").mkdir();
		Properties ps = new Properties();
		ps.setProperty("path", d.getPath());
		ps.setProperty("logfile", new File(d, "list.log").getPath());
		PBCRAWCertResourceList l = new PBCRAWCertResourceList();
		l.setName("pbc");
		l.load(ps);
		return l;
	}

	static PBCRAWCertProxy proxy(int type, String key, String value) {
		PBCRAWCertProxy p = new PBCRAWCertProxy();
		p.setType(type);
		p.addCondition(key, value);
		return p;
	}

	@Test
	public void loadFindAndDescribe() throws Exception {
		cert(A, "102100000001.cer");
		cert(B, B + ".cer");
		// A's certificate file is named by bank code and B's by its full DN, and the third record
		// has no certificate at all; describe must give back this text unchanged.
		String detail = "中国银行|102100000001|false|" + A + "|[2020-01-02 10:00:00|2021-03-04 05:06:07]" + ROW + "\n"
				+ "Bank B|102100000002|true|" + B + "]" + ROW + "\n" + "中国农业银行|102100000003|false|]|||||||||||||\n";
		PBCRAWCertResourceList l = load(detail);
		assertEquals(detail, l.describe());
		PBCRAWCert a = (PBCRAWCert) l.get("102100000001"), b = (PBCRAWCert) l.get(B);
		assertNotNull(a.getCert());
		assertNotNull(b.getCert());
		assertEquals("中国银行", a.getBankName());
		// The same DN, reversed and with spaces, finds the very same object.
		assertSame(a, l.get("C=CN, O=Bank A, CN=102100000001"));
		assertSame(b, l.getResource(PBCRAWCertProxyFactory.getFindResourceByDNorBankCode("102100000002")).get(0));
		assertNull(l.get("102100000009"));
		assertEquals(Arrays.asList(b), l.getResource(proxy(TYPE_FIND_RESOURCES_BY_EVERYTHING, "findstr", "Bank B")));
		// Searching everything finds 2021-03 from A's second time stamp, but as asserted next,
		// 2020-01-02 from the first one finds nothing.
		assertEquals(Arrays.asList(a), l.getResource(proxy(TYPE_FIND_RESOURCES_BY_EVERYTHING, "findstr", "2021-03")));
		assertEquals(0, l.getResource(proxy(TYPE_FIND_RESOURCES_BY_EVERYTHING, "findstr", "2020-01-02")).size());
		assertNull(l.get("102100000003").getCert());
		// The NOTIN type keeps only records whose text lacks the string; both names containing 中国
		// are dropped, which leaves B.
		assertEquals(Arrays.asList(b), l.getResource(proxy(TYPE_FIND_RESOURCES_BY_NOTIN_EVERYTHING, "findstr", "中国")));
	}

	@Test
	public void uploadUpdateDeleteAndLog() throws Exception {
		cert(A, "102100000001.cer");
		PBCRAWCertResourceList l = load("Bank A|102100000001|false|" + A + "]" + ROW + "\n");
		PBCRAWCert c = new PBCRAWCert();
		c.setPath(d.getPath());
		c.setCert(cert(B, null));
		c.setBankName("中国工商银行");
		c.addModifyTime();
		// setResource adds c, whose B certificate is not yet in the list, and saves it; the log
		// later reports it as a new one.
		assertTrue(l.setResource(PBCRAWCertProxyFactory.getSetAndSaveResource(c)));
		PBCRAWCert u = new PBCRAWCert();
		u.setPath(d.getPath());
		X509Certificate a2 = cert(A, null);
		u.setCert(a2);
		// u carries only a new certificate for A and no bank name. After the reload, A keeps Bank
		// A and holds the new certificate, so an update merges into the stored record.
		assertTrue(l.setResource(PBCRAWCertProxyFactory.getSetAndSaveResource(u)));
		l.reload();
		assertEquals(2, l.size());
		assertEquals("中国工商银行", l.get(B).getBankName());
		assertArrayEquals(c.getCertEncoded(), l.get(B).getCertEncoded());
		assertEquals("Bank A", l.get(A).getBankName());
		assertArrayEquals(a2.getEncoded(), l.get(A).getCertEncoded());

		// An unknown bank code deletes nothing and returns false.
		assertFalse(l.deleteResource(proxy(TYPE_DELETE_RESOURCE_BY_BANKCODE_or_DN_AND_SAVE, "subjectorbankcode", "102100000009")));
		assertTrue(l.deleteResource(proxy(TYPE_DELETE_RESOURCE_BY_BANKCODE_or_DN_AND_SAVE, "subjectorbankcode", "102100000002")));
		assertTrue(new File(d, "deletedCerts/102100000002.cer").exists());
		// Deleting by DN through this factory proxy moves A's certificate into deletedCerts. As
		// the reload shows, the record stays with no certificate and can no longer be found by DN.
		assertTrue(l.deleteResource(PBCRAWCertProxyFactory.getDeleteCertinfoByDNorBankcode(A)));
		assertTrue(new File(d, "deletedCerts/102100000001.cer").exists());
		assertFalse(new File(d, "102100000001.cer").exists());
		l.reload();
		assertEquals(1, l.size());
		PBCRAWCert a = (PBCRAWCert) l.get("102100000001");
		assertEquals("Bank A", a.getBankName());
		assertNull(a.getCert());
		assertNull(l.get(A));
		// Deleting by bank code with this type removes the record itself, as it did for
		// 102100000002.
		assertTrue(l.deleteResource(proxy(TYPE_DELETE_RESOURCE_BY_BANKCODE_or_DN_AND_SAVE, "subjectorbankcode", "102100000001")));
		l.reload();
		assertEquals(0, l.size());
		String log = new String(Files.readAllBytes(new File(d, "list.log").toPath()));
		// The list is named pbc and loaded one record at first, hence this log text.
		assertTrue(log.contains("pbc load 1 records"), log);
		assertTrue(log.contains("is a new one") && log.contains("Delete certificate"), log);
	}

	@Test
	public void equalRecordsHashAlikeAndCertFilesDeleted() throws Exception {
		PBCRAWCert a = new PBCRAWCert(), b = new PBCRAWCert();
		a.setPath(d.getPath());
		b.setPath(d.getPath());
		a.parseDetail("Bank A|102100000001|false|" + A);
		b.parseDetail("Bank A|102100000001|false|" + A);
		// Two records parsed from the same line are equal and hash alike, so the set holds one.
		assertEquals(1, new HashSet(Arrays.asList(a, b)).size());
		cert(A, "102100000001.cer");
		// delete removes the certificate file named by bank code.
		assertTrue(b.delete());
		assertFalse(new File(d, "102100000001.cer").exists());
		// This test never calls load, so d has no deletedCerts folder; deleteAndSaveAs must throw
		// and leave the DN-named file in place.
		cert(A, A + ".cer"); // no deletedCerts folder
		assertThrows(ResourceException.class, () -> a.deleteAndSaveAs());
		assertTrue(new File(d, A + ".cer").exists());
	}
}
