/*
 * Loads the sm2p256v1 parameters once and exposes the curve order gmn and base point gmg. It also
 * converts signature (r, s) pairs to and from DER, and turns raw coordinates into curve points.
 */
package cn.com.brivotia.nscrypto.oscca.sm2;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;

/**
 * The SM2 curve sm2p256v1 and the encodings of its signatures and points.
 */
public class SM2Util
{
	private static final X9ECParameters sm2p256v1 = GMNamedCurves.getByName("sm2p256v1");
	public static final BigInteger gmn = sm2p256v1.getN();
	public static final ECPoint gmg = sm2p256v1.getG();

	/**
	 * DER SEQUENCE { INTEGER r, INTEGER s }
	 */
	public static byte[] derEncode(BigInteger r, BigInteger s) throws IOException
	{
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(r));
		v.add(new ASN1Integer(s));
		return new DERSequence(v).getEncoded(ASN1Encoding.DER);
	}

	public static BigInteger[] derDecode(byte[] der)
	{
		// Takes elements 0 and 1 as r and s. A sequence with fewer than two elements throws; any
		// elements after the second are ignored.
		ASN1Sequence seq = ASN1Sequence.getInstance(der);
		return new BigInteger[] { ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(),
				ASN1Integer.getInstance(seq.getObjectAt(1)).getValue() };
	}

	/**
	 * Takes 64 bytes X||Y or 65 bytes 04||X||Y.
	 */
	public static ECPoint octect2point(byte[] bs)
	{
		byte[] p = new byte[65];
		p[0] = 0x04;
		// Copies the last 64 bytes, so a 65-byte input loses its first byte whatever it holds, and
		// a 64-byte input gets the 04 prefix. Inputs shorter than 64 bytes make arraycopy throw.
		System.arraycopy(bs, bs.length - 64, p, 1, 64);
		return gmg.getCurve().decodePoint(p);
	}
}
