/*
 * Exercises SM2 key generation, signing and verification on raw 32-byte values, then the Cache,
 * Gear and signature and envelope caches. signHash returns a DER signature. verifyHash also
 * accepts a raw 64-byte r||s signature and a public key with a leading 04 byte. It rejects wrong
 * lengths and out-of-range values with false rather than an exception.
 */
package cn.com.brivotia.nscrypto.oscca.sm2;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.brivotia.nscrypto.netsign.crypto.util.Cache;
import cn.com.brivotia.nscrypto.netsign.crypto.util.Gear;
import cn.com.brivotia.nscrypto.netsign.crypto.util.cache.EnvelopCache;
import cn.com.brivotia.nscrypto.netsign.crypto.util.cache.EnvelopGear;

import java.math.BigInteger;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.junit.jupiter.api.Test;

public class SM2Test {

	private static byte[][] pair() {
		// genKeyPair fills k[0] with the private key, and k[1] and k[2] with the x and y
		// coordinates, 32 bytes each.
		byte[][] k = new byte[3][32];
		SM2.genKeyPair(k[0], k[1], k[2]);
		return k;
	}

	@Test
	public void generatedPairSignsAndVerifies() {
		byte[][] k = pair();
		byte[] pub = Arrays.concatenate(k[1], k[2]);
		byte[] hash = "0123456789abcdef0123456789abcdef".getBytes();
		byte[] sig = SM2.signHash(hash, k[0]);
		assertTrue(SM2.verifyHash(hash, sig, pub));
		assertTrue(SM2.verifyHash(hash, sig, Arrays.prepend(pub, (byte) 4)));
		BigInteger[] rs = SM2Util.derDecode(sig);
		// r and s are each left-padded to 32 unsigned bytes to form the raw 64-byte signature.
		byte[] raw = Arrays.concatenate(BigIntegers.asUnsignedByteArray(32, rs[0]), BigIntegers.asUnsignedByteArray(32, rs[1]));
		assertTrue(SM2.verifyHash(hash, raw, pub));
		byte[] other = hash.clone();
		other[31] ^= 1;
		assertFalse(SM2.verifyHash(other, sig, pub));
		byte[][] k2 = pair();
		assertFalse(SM2.verifyHash(hash, sig, Arrays.concatenate(k2[1], k2[2])));
		assertTrue(SM2.checkKeyPair(k[0], k[1], k[2]));
		assertFalse(SM2.checkKeyPair(k2[0], k[1], k[2]));
	}

	@Test
	public void lengthsAndHighKeys() {
		byte[][] k;
		// Loops until the private key's top bit is set, so a key that would read as negative in
		// two's complement is covered.
		do
			k = pair();
		while ((k[0][0] & 0xff) < 0x80);
		assertTrue(SM2.checkKeyPair(k[0], k[1], k[2]));
		byte[] pub = Arrays.concatenate(k[1], k[2]);
		byte[] sig = SM2.signHash(new byte[32], k[0]);
		// A 31-byte hash gets no signature. A 66-byte signature and a key holding only x are
		// refused.
		assertNull(SM2.signHash(new byte[31], k[0]));
		assertFalse(SM2.verifyHash(new byte[31], sig, pub));
		assertFalse(SM2.verifyHash(new byte[32], new byte[66], pub));
		assertFalse(SM2.verifyHash(new byte[32], sig, k[1]));
		// r = 0 is out of range
		assertFalse(SM2.verifyHash(new byte[32], new byte[64], pub));
	}

	@Test
	public void cacheEvictionAndGears() {
		// With capacity 2, rewriting "a" does not refresh it, so adding "c" evicts "a" as the
		// earliest inserted key.
		Cache c = new Cache(2);
		c.put("a", "1");
		c.put("b", "2");
		c.put("a", "3");
		c.put("c", "4");
		assertNull(c.get("a"));
		assertEquals("2", c.get("b"));
		assertEquals("4", c.get("c"));
		// With capacity 0, nothing is evicted: the first of 300 entries is still present.
		c = new Cache(0);
		for (int i = 0; i < 300; i++)
			c.put(Integer.valueOf(i), "v");
		assertEquals("v", c.get(Integer.valueOf(0)));

		// Counting calls from 1, each call returns the first index whose bound exceeds the count,
		// and the count wraps at the last bound. Calls 1–2 give 0, calls 3–4 give 1, calls 5–9
		// give 2, and call 10 gives 0 again.
		Gear g = new Gear(new int[] { 3, 5, 10 });
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < 10; i++)
			buf.append(g.next());
		assertEquals("0011222220", buf.toString());

		byte[] p = "plain".getBytes(), d = new byte[32], sig = "sig".getBytes();
		// "1/1" serves every other hit
		SM2Cache sc = new SM2Cache(10, new SM2Gear("1/1"), new SM2Gear("1/1"));
		// A cached signature is keyed by plain text, digest name and key. A lookup with another
		// digest name returns null.
		sc.putSignatureResult(p, "SM3", d, sig);
		assertSame(sig, sc.getSignature(p, "SM3", d));
		assertNull(sc.getSignature(p, "SM3", d));
		assertNull(sc.getSignature(p, "SHA1", d));
		assertSame(sig, sc.getSignature(p, "SM3", d));
		// An unstored verify result reads as NOCACHE. A stored false is served once, and the next
		// read falls back to NOCACHE.
		assertEquals(SM2Cache.VERIFY_RESULT_NOCACHE, sc.getVerifyResult(p, sig, d, d, "SM3"));
		sc.putVerifyResult(p, sig, d, d, "SM3", false);
		assertEquals(SM2Cache.VERIFY_RESULT_FALSE, sc.getVerifyResult(p, sig, d, d, "SM3"));
		assertEquals(SM2Cache.VERIFY_RESULT_NOCACHE, sc.getVerifyResult(p, sig, d, d, "SM3"));
		// a true result is not served for the same bytes split at other field boundaries
		SM2Cache vc = new SM2Cache(10, new SM2Gear("1/0"), new SM2Gear("1/0"));
		vc.putVerifyResult(p, sig, d, d, "SM3", true);
		assertEquals(SM2Cache.VERIFY_RESULT_TRUE, vc.getVerifyResult(p, sig, d, d, "SM3"));
		assertEquals(SM2Cache.VERIFY_RESULT_NOCACHE, vc.getVerifyResult(p, Arrays.append(sig, (byte) 0), d, new byte[31], "SM3"));

		// "1/0" serves every hit, "0/1" none
		EnvelopCache ec = new EnvelopCache(10, new EnvelopGear("1/0"), new EnvelopGear("0/1"));
		// The result is stored under plain, "SM4" and d. getCipher with the same fields returns
		// the stored array. getDecryptResult returns null, and a different last field misses.
		ec.putDecryptResult(p, "SM4", d, sig);
		assertSame(sig, ec.getCipher(p, "SM4", d));
		assertNull(ec.getDecryptResult(p, "SM4", d));
		assertNull(ec.getCipher(p, "SM4", sig));
	}
}
