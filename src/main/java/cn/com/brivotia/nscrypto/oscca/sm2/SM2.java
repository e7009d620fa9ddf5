/*
 * SM2 key generation, key-pair checking, signing and verification over 32-byte hashes, using the
 * curve order SM2Util.gmn and the base point SM2Util.gmg. One shared SecureRandom supplies both
 * private keys and per-signature nonces. signHash returns a DER-encoded (r, s) made by
 * SM2Util.derEncode, and verifyHash accepts either that form or raw 64- or 65-byte r||s. The other
 * static fields are configuration values kept behind getters and setters.
 */
package cn.com.brivotia.nscrypto.oscca.sm2;

import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

public class SM2
{
	/**
	 * None of these settings is read by the key, sign or verify methods in this class; the
	 * accessors only store and return them.
	 */
	private static boolean SM2_SIGN_MODE_HARD = false;
	private static boolean SM2_VERIFY_MODE_HARD = false;
	private static String SM2_PROVIDER;
	public static final String SM2_PROVIDER_OSCCAV3="osccav3jni";
	
	private static boolean isCacheSM2=false;
	private static int sm2CacheSize=0;
	private static String sm2SignGear;
	private static String sm2VerifyGear;
	private static boolean integerIsUnsignedSignature=true;
	
	
	public static boolean isIntegerIsUnsignedSignature()
	{
		return integerIsUnsignedSignature;
	}

	public static void setIntegerIsUnsignedSignature(boolean isUnsigned)
	{
		integerIsUnsignedSignature = isUnsigned;
	}

	public static boolean isCacheSM2()
	{
		return isCacheSM2;
	}

	public static void setCacheSM2(boolean isCacheSM2)
	{
		SM2.isCacheSM2 = isCacheSM2;
	}

	public static int getSm2CacheSize()
	{
		return sm2CacheSize;
	}

	public static void setSm2CacheSize(int sm2CacheSize)
	{
		SM2.sm2CacheSize = sm2CacheSize;
	}

	public static String getSm2SignGear()
	{
		return sm2SignGear;
	}

	public static void setSm2SignGear(String sm2SignGear)
	{
		SM2.sm2SignGear = sm2SignGear;
	}

	public static String getSm2VerifyGear()
	{
		return sm2VerifyGear;
	}

	public static void setSm2VerifyGear(String sm2VerifyGear)
	{
		SM2.sm2VerifyGear = sm2VerifyGear;
	}

	public static void setSM2Provider(String provider)
	{
		SM2_PROVIDER=provider;
	}
	public static String getSM2Provider()
	{
		return SM2_PROVIDER;
	}
	public static void setSM2SignModeHard(boolean mode)
	{
		SM2_SIGN_MODE_HARD = mode;
	}
	public static boolean isSM2SignModeHard()
	{
		return SM2_SIGN_MODE_HARD;
	}
	public static void setSM2VerifyModeHard(boolean mode)
	{
		SM2_VERIFY_MODE_HARD=mode;
	}
	public static boolean isSM2VerifyModeHard()
	{
		return SM2_VERIFY_MODE_HARD;
	}
	protected static String cryptoDevice=null;
	public static void setCryptoDevice(String deviceName)
	{
		cryptoDevice=deviceName;
	}
	public static String getCryptoDevice()
	{
		return cryptoDevice;
	}
    /**
     * Created once at class load and shared by key generation and signing.
     */
    private static final SecureRandom random = getRandom();

    /**
     * Prefers the SHA1PRNG algorithm and falls back to the platform default SecureRandom if that
     * cannot be obtained.
     */
    private static SecureRandom getRandom()
    {
        SecureRandom random;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        }
        catch (final Exception exp) {
            random = new SecureRandom();
        }
        return random;
    }

    /**
     * Writes the private key and the public coordinates into the caller's arrays, each
     * right-aligned in 32 bytes; the arrays must hold 32 bytes and already be zeroed, because
     * bytes to the left of a shorter value are not written (a 31-byte x lands at offset 1, and
     * index 0 keeps its old content).
     */
    public static void genKeyPair(final byte[] privKey, final byte[] pubKeyX, final byte[] pubKeyY)
    {
        BigInteger k = null;
        final int nBitLength = SM2Util.gmn.bitLength();
        ECPoint kg;
        // k is reduced mod n, so it can be zero; zero times the base point is the point at
        // infinity, which the loop rejects before drawing again.
        do {
            k = new BigInteger(nBitLength, random);
            k = k.mod(SM2Util.gmn);
            kg = SM2Util.gmg.multiply(k);
        }
        while (kg.isInfinity());
        byte[] temp = BigIntegers.asUnsignedByteArray( k);
        System.arraycopy(temp, 0, privKey, Math.max(0, 32 - temp.length), Math.min(temp.length, 32));
        temp = BigIntegers.asUnsignedByteArray(kg.getX().toBigInteger());
        System.arraycopy(temp, 0, pubKeyX, Math.max(0, 32 - temp.length), Math.min(temp.length, 32));
        temp = (BigIntegers.asUnsignedByteArray(kg.getY().toBigInteger()));
        System.arraycopy(temp, 0, pubKeyY, Math.max(0, 32 - temp.length), Math.min(temp.length, 32));
    }

    public static boolean checkKeyPair(byte[] privKey, final byte[] pubKeyX, final byte[] pubKeyY) {
    	
    	// Any first byte above 121, including every byte with the top bit set, gets a zero byte
    	// prepended so BigInteger reads the key as nonnegative: 0x80 becomes 0x00 0x80.
    	if((0xff&privKey[0])>121){
    		byte[] tmp = new byte[privKey.length+1];
    		tmp[0] = 0;
    		System.arraycopy(privKey, 0, tmp, 1, privKey.length);
    		privKey = tmp;
    	}
    	
    	CryptoUtil.debug(privKey);
    	CryptoUtil.debug(pubKeyX);
    	CryptoUtil.debug(pubKeyY);
    	
    	BigInteger k = new BigInteger(privKey);
        ECPoint kg = SM2Util.gmg.multiply(k);
        byte[] x = new byte[32];
        byte[] y = new byte[32];
    	byte[] temp = BigIntegers.asUnsignedByteArray(kg.getX().toBigInteger());
        
        System.arraycopy(temp, 0, x, Math.max(0, 32 - temp.length), Math.min(temp.length, 32));
        // Coordinates are compared as 32-byte big-endian arrays, so pubKeyX and pubKeyY must be
        // exactly 32 bytes long to match.
        if (!Arrays.equals(x, pubKeyX)) {
        	return false;
        }
        temp = BigIntegers.asUnsignedByteArray(kg.getY().toBigInteger());
        
        System.arraycopy(temp, 0, y, Math.max(0, 32 - temp.length), Math.min(temp.length, 32));
        if (!Arrays.equals(y, pubKeyY)) {
        	return false;
        }
        return true;
    }
    /**
     * Computes r = (e + x1) mod n and s = (1 + d)^-1 (k - r d) mod n with a fresh random k in [1,
     * n-1], retrying on degenerate values; returns null when an input is not 32 bytes or DER
     * encoding fails.
     */
    public static byte[] signHash(final byte[] msg_hash, final byte[] privkey)
    {
        if (msg_hash.length != 32 || privkey.length != 32)
        {
            return null;
        }
        final BigInteger e = new BigInteger(1, msg_hash);
        BigInteger r = null;
        BigInteger s = null;
        while (true) {
            BigInteger k = null;
            final int nBitLength = SM2Util.gmn.bitLength();
            do {
                k = new BigInteger(nBitLength, random);
            }
            while (k.equals(BigInteger.ZERO) || k.compareTo(SM2Util.gmn) >= 0);
            final ECPoint p = SM2Util.gmg.multiply(k);
            final BigInteger x = p.getX().toBigInteger();
            r = x.mod(SM2Util.gmn);
            if (r.equals(BigInteger.ZERO)) {
                continue;
            }
            // When e plus x1 mod n equals n exactly, the final r below would be zero, so this k is
            // dropped.
            if (e.add(r).compareTo(SM2Util.gmn) == 0) {
                continue;
            }
            final BigInteger dd = new BigInteger(1, privkey);
            r = (e.add(r)).mod(SM2Util.gmn);
            // Negating r*d and then taking the final mod keeps s in [0, n-1], even when k is
            // smaller than r*d.
            s = BigInteger.ONE.add(dd).modInverse(SM2Util.gmn).multiply(k.add(dd.multiply(r).negate())).mod(SM2Util.gmn);
            // s == 0: retry with a fresh k
            if (s.equals(BigInteger.ZERO)) {
                continue;
            }
            try {
                return SM2Util.derEncode(r, s);
            }
            catch (Exception expDerEncode) {
                return null;
            }
        }
    }

    /**
     * Packs the raw 32-byte r, s and coordinates into a 64-byte signature and a 65-byte
     * uncompressed point with the 0x04 prefix, then delegates; each input must hold at least 32
     * bytes.
     */
    private static boolean verifyHash(final byte[] msg_hash, final byte[] r, final byte[] s, final byte[] x, final byte[] y) {
        final byte[] signature = new byte[64];
        System.arraycopy(r, 0, signature, 0, 32);
        System.arraycopy(s, 0, signature, 32, 32);
        final byte[] pubkey = new byte[65];
        pubkey[0] = 0x04;
        System.arraycopy(x, 0, pubkey, 1, 32);
        System.arraycopy(y, 0, pubkey, 33, 32);
        return verifyHash(msg_hash, signature, pubkey);
    }

    public static boolean verifyHash(final byte[] msg_hash, final byte[] signature, final byte[] pubkey) {
        if(msg_hash.length!=32){
        	System.out.println("msg_hash length is wrong!");
        	return false;
        }
        // Accepted lengths are 64 and 65 (raw r||s) or 69 and above (DER); lengths 66 to 68 and
        // anything below 64 are rejected.
        if(signature.length!=64&&signature.length!=65&&signature.length<69){
        	System.out.println("signatuer length is wrong!\nsignature length="+signature.length);
        	return false;
        }
        if(pubkey.length!=64&&pubkey.length!=65){
        	System.out.println("public key length is wrong!");
        	return false;
        }
        
        final BigInteger e = new BigInteger(1, msg_hash);
        BigInteger r = null;
        BigInteger s = null;
        if(signature.length>=69){
        	try{
        		BigInteger[] rs=SM2Util.derDecode(signature);
        		r=rs[0];
        		s=rs[1];
        	}catch(Exception expDerDecode){
        		System.out.println("signature structure is wrong!");
        		return false;
        	}
        }else{
	        byte[] signpart = new byte[32];
	        int pos=0;
	        // A 65-byte signature is read from offset 1 only when it starts with 0x04; otherwise r
	        // and s come from the first 64 bytes and the last byte is ignored.
	        if(signature[0]==0x04&&signature.length==65){
	        	pos=1;
	        }
	        System.arraycopy(signature, pos, signpart, 0, 32);
	        r = new BigInteger(1, signpart);
	        System.arraycopy(signature, 32+pos, signpart, 0, 32);
	        s = new BigInteger(1, signpart);
        }
        if(r.compareTo(BigInteger.ONE)<0||r.compareTo(SM2Util.gmn)>=0){
        	System.out.println("Signature's R is wrong!");
	        return false;
        }
        if(s.compareTo(BigInteger.ONE)<0||s.compareTo(SM2Util.gmn)>=0){
        	System.out.println("Signature's S is wrong!");
	        return false;
        }

        // Recomputes the point s*G + t*Q, with t = (r + s) mod n, in one combined multiplication,
        // and accepts only if (x1 + e) mod n equals r.
        final BigInteger t = r.add(s).mod(SM2Util.gmn);
        
        final ECPoint Q = SM2Util.octect2point(pubkey);
        final ECPoint xy1 = ECAlgorithms.sumOfTwoMultiplies(SM2Util.gmg, s, Q, t);
        final BigInteger v = xy1.getX().toBigInteger().add(e).mod(SM2Util.gmn);
        if(v.compareTo(r)!=0){
        	System.out.println("public key is wrong!");
        	return false;
        }
        return true;
    }

    /**
     * Times 100 signatures and 100 verifications of a hash made from the private key bytes,
     * printing totals and operations per second; every verification checks the last signature
     * produced.
     */
    public static void main0(String[] args)
    {
        byte[] privKey=new byte[32];
        byte[] pubKeyX=new byte[32];
        byte[] pubKeyY=new byte[32];
    	genKeyPair(privKey, pubKeyX, pubKeyY);
    	
    	byte[] msg_hash = new byte[32];
    	
		byte[] sign = new byte[64];
		
		System.arraycopy(privKey, 0, msg_hash, 0, 32);
		
		long startTime = System.nanoTime();
		int max = 100;
    	for(int i=0;i<max;i++){
    		sign = signHash(msg_hash, privKey);
    	}
    	long endTime = System.nanoTime();
		System.out.println(max+"\t sign opertation(s) estimated \t"+(endTime-startTime)+" nanoSecond(s) or \t"+((endTime-startTime)*1.0/(1000000000))+" second(s)\n per second has "+max*1000000000.0/(endTime-startTime)+" op(s)");
         
		byte[] pubKey = new byte[64];
		System.arraycopy(pubKeyX, 0, pubKey, 0, 32);
		System.arraycopy(pubKeyY, 0, pubKey, 32, 32);
		
         boolean result = true;
         startTime = System.nanoTime();
         for(int i=0;i<max;i++){
        	 result = verifyHash(msg_hash, sign, pubKey);
         }
         endTime = System.nanoTime();
         System.out.println(max+"\t verify opertation(s) estimated \t"+(endTime-startTime)+" nanoSecond(s) or \t"+((endTime-startTime)*1.0/(1000000000))+" second(s)\n per second has "+max*1000000000.0/(endTime-startTime)+" op(s)");
         System.out.println("result is "+result);
         
    }
    public static void main(String[] args) throws Exception
    {
    }
}
