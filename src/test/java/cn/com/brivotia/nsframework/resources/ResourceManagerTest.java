/*
 * Checks that ResourceManager reloads a PBCRAWCertResourceList from its changed detail file, and
 * that it updates the same list object it handed out before the reload.
 */
package cn.com.brivotia.nsframework.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cn.com.brivotia.nsframework.frame.config.ResourcesConfig;
import cn.com.brivotia.nsframework.resources.rawcert.PBCRAWCertResourceList;

public class ResourceManagerTest {

	@TempDir
	File d;

	/**
	 * Text is written in GBK so that the Chinese bank name read back after the reload matches.
	 */
	String w(String name, String text) throws Exception {
		File f = new File(d, name);
		Files.write(f.toPath(), text.getBytes("GBK"));
		return f.getPath();
	}

	@Test
	public void reloadReadsTheChangedDetailFile() throws Exception {
		w("detail.conf", "Bank A|102100000001|false|]|\nBank B|102100000002|false|]|\n");
		ResourceManager.load(ResourcesConfig.parse(w("resources.xml", "<resources-config><resource><name>raw</name><class>"
				+ PBCRAWCertResourceList.class.getName() + "</class><para key=\"path\" value=\"" + d
				+ "\"/></resource></resources-config>")));
		// The list is fetched once, before the reload, so the assertions below prove it is
		// refilled in place rather than replaced.
		PBCRAWCertResourceList l = (PBCRAWCertResourceList) ResourceManager.getAllResourceList().get("raw");
		assertEquals(2, l.size());
		w("detail.conf", "中国银行|102100000001|false|]|\nBank C|102100000003|false|]|\n");
		ResourceManager.reloadAllResourceList();
		// The second file drops 102100000002 and adds 102100000003, so the size stays 2 while the
		// records change.
		assertEquals(2, l.size());
		assertEquals("中国银行", l.get("102100000001").getBankName());
		assertNull(l.get("102100000002"));
		assertEquals("Bank C", l.get("102100000003").getBankName());
	}
}
