package cn.com.brivotia.nscrypto.oscca.encryption;

import cn.com.brivotia.nscrypto.oscca.sm2.SM2Util;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

/**
 * The SM2 curve's field prime gmp, coefficient gma and base point gmg, for SM2Constants.
 */
public class SM24Enc
{
	public static final ECPoint gmg = SM2Util.gmg;
	public static final BigInteger gmp = gmg.getCurve().getField().getCharacteristic();
	public static final BigInteger gma = gmg.getCurve().getA().toBigInteger();
}
