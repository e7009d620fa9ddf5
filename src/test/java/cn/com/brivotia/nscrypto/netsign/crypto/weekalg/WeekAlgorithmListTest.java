/*
 * Writes weekalg XML into a temp folder and parses it with WeekAlgConfig.parse, which also fills
 * the list WeekAlgorithmList.isWeek consults. isWeek throws WeekAlgorithmException when an
 * algorithm, mode and key size are refused, and returns normally otherwise. Each test therefore
 * parses before it checks.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.weekalg;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.brivotia.nsframework.frame.config.WeekAlgConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WeekAlgorithmListTest {

	@TempDir
	Path dir;

	private WeekAlgConfig parse(String algs) throws Exception {
		File f = dir.resolve("weekalg.xml").toFile();
		// The given alg elements are wrapped in a weekalg root, and each call overwrites the same
		// file.
		Files.write(f.toPath(), ("<weekalg>" + algs + "</weekalg>").getBytes());
		return WeekAlgConfig.parse(f.getPath());
	}

	private static void ok(String name, String mode, int size) throws Exception {
		WeekAlgorithmList.isWeek(new AlgorithmParamter(name, mode, size));
	}

	private static void week(final String name, final String mode, final int size) {
		assertThrows(WeekAlgorithmException.class, () -> WeekAlgorithmList.isWeek(new AlgorithmParamter(name, mode, size)));
	}

	@Test
	public void parsedListRefusesAndPasses() throws Exception {
		// A "false" attribute refuses that one operation. Operations without an attribute stay
		// allowed, as the MD5 verify and DES encrypt checks show.
		WeekAlgConfig c = parse("<alg name=\"MD5\" type=\"digest\" sign=\"false\"/>"
				+ "<alg name=\"DES\" type=\"symmetry\" decrypt=\"false\"/>"
				+ "<alg name=\"RSA\" type=\"unsymmetry\" minkeylength=\"1024\" verify=\"false\"/>");
		assertEquals(3, c.size());
		week("MD5", "sign", 0);
		ok("MD5", "verify", 0);
		week("DES", "decrypt", 0);
		ok("DES", "encrypt", 0);
		// the stored minimum is minkeylength - 16
		week("RSA", "sign", 1007);
		ok("RSA", "sign", 1008);
		// verify="false" refuses RSA verification even at 2048, above the key-length minimum.
		week("RSA", "verify", 2048);
		// An algorithm absent from the list passes at any size.
		ok("SM2", "sign", 1);
	}

	@Test
	public void duplicatesEmptyFilesAndUnknownTypes() throws Exception {
		WeekAlgConfig c = parse("<alg name=\"MD2\" type=\"digest\" sign=\"false\"/>"
				+ "<alg name=\"MD2\" type=\"digest\" verify=\"false\"/>"
				+ "<alg name=\"RC2\" type=\"Symmetry\" encrypt=\"false\"/>");
		// the later MD2 replaces the earlier one in the config and in the list
		assertEquals(2, c.size());
		// The single MD2 entry carries the second element's verify="false", not the first
		// element's sign="false".
		assertFalse(c.get(0).isVerify());
		ok("MD2", "sign", 0);
		week("MD2", "verify", 0);
		// a type is matched case and all
		ok("RC2", "encrypt", 0);
		// An empty file and a missing file both parse to null instead of throwing.
		Files.write(dir.resolve("weekalg.xml"), new byte[0]);
		assertNull(WeekAlgConfig.parse(dir.resolve("weekalg.xml").toString()));
		assertNull(WeekAlgConfig.parse(dir.resolve("none.xml").toString()));
	}
}
