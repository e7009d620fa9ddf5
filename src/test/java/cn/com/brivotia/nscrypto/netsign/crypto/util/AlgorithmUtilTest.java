/*
 * Checks that AlgorithmUtil's digest and symmetric maps stay empty until initialize("soft"), and
 * that another mode throws CryptoException. It then checks the name and OID lookups over those
 * maps. Name lookups are case-sensitive. The NameByOId lookups return the OID string itself when
 * it is unknown, and the unsymmetrical lookup needs no initialization.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.util;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.brivotia.nscrypto.netsign.crypto.exception.CryptoException;

import org.junit.jupiter.api.Test;

public class AlgorithmUtilTest {

	@Test
	public void softModeFillsTheMapsAndOtherModesAreRefused() throws Exception {
		// These checks must run before initialize("soft"): the null lookup and the empty name
		// array show the refused mode filled nothing.
		assertThrows(CryptoException.class, () -> AlgorithmUtil.initialize("hard"));
		assertNull(AlgorithmUtil.getDigestAlgByName("SHA1"));
		assertEquals(0, AlgorithmUtil.getSymmetricalAlgNames().length);
		AlgorithmUtil.initialize("soft");
		// After soft mode there are 10 digest names and 6 symmetric names. A lowercase name
		// misses, because keys are matched exactly.
		assertEquals(10, AlgorithmUtil.getDigestAlgNames().length);
		assertEquals(6, AlgorithmUtil.getSymmetricalAlgNames().length);
		assertEquals("SHA1", AlgorithmUtil.getDigestAlgByName("SHA1").getName());
		assertNull(AlgorithmUtil.getDigestAlgByName("sha1"));
		assertEquals("SHA1", AlgorithmUtil.getDigestAlgByOId("1.2.840.113549.1.1.5").getName());
		assertEquals("SM3", AlgorithmUtil.getDigestAlgNameByOId("1.2.156.197.1.401"));
		assertEquals("1.2.3", AlgorithmUtil.getDigestAlgNameByOId("1.2.3"));
		assertEquals("SM4", AlgorithmUtil.getSymmetricalAlgByName("SM4").getName());
		assertEquals("3DES", AlgorithmUtil.getSymmetricalAlgByOId("1.2.840.113549.3.7").getName());
		assertEquals("RC4", AlgorithmUtil.getSymmetricalAlgNameByOId("1.2.840.113549.3.4"));
		assertEquals("1.2.3", AlgorithmUtil.getSymmetricalAlgNameByOId("1.2.3"));
	}

	@Test
	public void unsymmetricalNames() {
		// The unsymmetrical lookup works without any initialize call. A null OID gives null rather
		// than an exception.
		assertEquals("RSA", AlgorithmUtil.getUnsymmetricalAlgNameByOid("1.2.840.113549.1.1.1"));
		assertEquals("SM2", AlgorithmUtil.getUnsymmetricalAlgNameByOid("1.2.156.10197.1.501"));
		assertEquals("1.2.3", AlgorithmUtil.getUnsymmetricalAlgNameByOid("1.2.3"));
		assertNull(AlgorithmUtil.getUnsymmetricalAlgNameByOid(null));
	}
}
