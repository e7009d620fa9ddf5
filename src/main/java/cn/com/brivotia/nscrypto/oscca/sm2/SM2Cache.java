/*
 * Caches SM2 signatures and verification outcomes in the inherited Cache, keyed by a SHA-1 digest
 * of the inputs turned into a BigInteger. Lookups pass through a gear: a stored entry is returned
 * only when that gear's next() yields 1; otherwise the caller gets null or VERIFY_RESULT_NOCACHE
 * and must compute afresh. If SHA-1 is unavailable, puts store nothing and gets report a miss.
 */
package cn.com.brivotia.nscrypto.oscca.sm2;

import cn.com.brivotia.nscrypto.netsign.crypto.util.Cache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SM2Cache extends Cache
{
	private SM2Gear signGear;
	private SM2Gear verifyGear;
	/**
	 * maxCacheSize is the inherited field; signGear and verifyGear are called on every cache hit,
	 * so they must not be null.
	 */
	public SM2Cache(int maxCacheSize,SM2Gear signGear,SM2Gear verifyGear){
		this.maxCacheSize=maxCacheSize;
		this.signGear=signGear;
		this.verifyGear = verifyGear;
	}
	public static final String VERIFY_RESULT_TRUE="true";
	public static final String VERIFY_RESULT_FALSE="false";
	public static final String VERIFY_RESULT_NOCACHE="nocached";
	public void putSignatureResult(byte[] plain, String digestAlg, byte[] D, byte[]  signature){
		// A 20-byte digest parses as a fixed-width two's complement value, so two different
		// digests never map to the same key.
		byte[] key=digestSignature(plain,digestAlg,D);
		if(key!=null){
			put(new BigInteger(key),signature);
		}
	}
	public byte[] getSignature(byte[] plain, String digestAlg, byte[] D){
		byte[] key=digestSignature(plain,digestAlg,D);
		if(key==null){
			return null;
		}
		byte[] sig = (byte[])get(new BigInteger(key));
		if(sig==null){
			return null;
		}
		// the gear decides whether this lookup may use the cached value
		if(signGear.next()==1){
			return sig;
		}else 
		return null;
		
	}
	public void putVerifyResult(byte[] plain, byte[] signed, byte[] x, byte[] y, String digestAlg, boolean result){
		byte[] key=digestVerify(plain, digestAlg, signed, x, y);
		if(key!=null){
			if(result){
				put(new BigInteger(key),VERIFY_RESULT_TRUE);
			}else{
				put(new BigInteger(key),VERIFY_RESULT_FALSE);
			}
		}
	}
	/**
	 * Returns "true" or "false" as stored, or VERIFY_RESULT_NOCACHE for a missing digest, a
	 * missing entry or a gear refusal.
	 */
	public String getVerifyResult(byte[] plain, byte[] signed, byte[] x, byte[] y, String digestAlg){
		byte[] key=digestVerify(plain, digestAlg, signed, x, y);
		if(key==null){
			return VERIFY_RESULT_NOCACHE;
		}
		String result=(String)get(new BigInteger(key));
		if(result!=null){
			if(verifyGear.next()==1){
				return result;
			}else {
				return VERIFY_RESULT_NOCACHE;
			}
		}else{
			return VERIFY_RESULT_NOCACHE;
		}
	}
	
	/**
	 * Hashes plain, the default-charset bytes of the algorithm name and D, joined end to end.
	 */
	private byte[] digestSignature(byte[] plain, String digestAlg, byte[] D){
		byte[] algb = digestAlg.getBytes();
		byte[] tmp = new byte[plain.length+algb.length+D.length];
		System.arraycopy(plain, 0, tmp, 0, plain.length);
		System.arraycopy(algb, 0, tmp, plain.length, algb.length);
		System.arraycopy(D, 0, tmp, plain.length+algb.length, D.length);
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("SHA1");
			return md.digest(tmp);
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	private byte[] digestVerify(byte[] plain, String digestAlg, byte[] signed, byte[] x, byte[] y){
		byte[] algb = digestAlg.getBytes();
		byte[] tmp = new byte[plain.length+algb.length+signed.length+x.length+y.length];
		int i=0;
		System.arraycopy(plain, 0, tmp, i, plain.length);
		i=plain.length;
		System.arraycopy(algb, 0, tmp, i, algb.length);
		i+=algb.length;
		System.arraycopy(signed, 0, tmp, i, signed.length);
		i+=signed.length;
		System.arraycopy(x, 0, tmp, i, x.length);
		i+=x.length;
		System.arraycopy(y, 0, tmp, i, y.length);
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("SHA1");
			// the lengths of the fields go in too, so bytes moved across a field boundary give
			// another key
			md.update((plain.length+","+algb.length+","+signed.length+","+x.length+",").getBytes());
			return md.digest(tmp);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
