/*
 * Caches envelope results in the inherited Cache, keyed by a SHA1 digest of the input bytes, the
 * algorithm name and the key bytes. Encrypt and decrypt results share one key space and one put
 * path. A lookup hit is returned only when its gear's next() yields 1; otherwise it is reported as
 * a miss, so the caller computes the result again.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.util.cache;

import cn.com.brivotia.nscrypto.netsign.crypto.util.Cache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EnvelopCache extends Cache {
	private EnvelopGear enGear;
	private EnvelopGear deGear;
	
	public EnvelopCache(int maxCacheSize, EnvelopGear enGear, EnvelopGear deGear) {
		this.maxCacheSize = maxCacheSize;
		this.enGear = enGear;
		this.deGear = deGear;
	}
	
	/**
	 * Joins plain, then the algorithm name in the platform charset, then D, and hashes the whole;
	 * for example 3 + 4 + 16 bytes give a 23-byte input and a 20-byte key. It returns null if SHA1
	 * is unavailable, and callers then skip the cache.
	 */
	private byte[] digestKey(byte[] plain, String digestAlg, byte[] D) {
		byte[] algb = digestAlg.getBytes();
		byte[] tmp = new byte[plain.length+algb.length+D.length];
		System.arraycopy(plain, 0, tmp, 0, plain.length);
		System.arraycopy(algb, 0, tmp, plain.length, algb.length);
		System.arraycopy(D, 0, tmp, plain.length+algb.length, D.length);
		
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			return md.digest(tmp);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public byte[] getCipher(byte[] plain, String digestAlg, byte[] D) {
		byte[] key = digestKey(plain, digestAlg, D);
		if (key == null) return null;
		
		byte[] cipher = (byte[])get(new BigInteger(key));
		if (cipher == null) return null;
		
		if (enGear.next()==1) {
			return cipher;
		} else {
			return null;
		}
	}
	
	public void putCipher(byte[] plain, String digestAlg, byte[] D, byte[] cipher) {
		byte[] key = digestKey(plain, digestAlg, D);
		if (key != null) {
			this.put(new BigInteger(key), cipher);
		}
	}

	
	public byte[] getDecryptResult(byte[] plain, String digestAlg, byte[] D) {
		byte[] key = digestKey(plain, digestAlg, D);
		if (key == null) return null;
		
		byte[] result = (byte[])get(new BigInteger(key));
		if (result == null) return null;
		
		if (deGear.next()==1) {
			return result;
		} else {
			return null;
		}
	}
	
	public void putDecryptResult(byte[] envelopedMsg, String alg, byte[] key, byte[] decryptResult) {
		this.putCipher(envelopedMsg, alg, key, decryptResult);
	}
}
