/*
 * Shared field-element constants 1, 2, 3, 4, 8 and A, all built over the same modulus SM24Enc.gmp,
 * plus a point jg wrapping SM24Enc.gmg. As interface fields they are created once, when the
 * interface is first initialized, so SM24Enc must be loadable at that moment.
 */
package cn.com.brivotia.nscrypto.oscca.encryption;

import cn.com.brivotia.math.ec.ECConstants;
import cn.com.brivotia.math.ec.ECFieldElement;

import java.math.BigInteger;

public interface SM2Constants 
{
	static final ECFieldElement ONE = new ECFieldElement.Fp(SM24Enc.gmp, ECConstants.ONE);
	static final ECFieldElement TWO = new ECFieldElement.Fp(SM24Enc.gmp, ECConstants.TWO);
	static final ECFieldElement FOUR = new ECFieldElement.Fp(SM24Enc.gmp, BigInteger.valueOf(4l));
	static final ECFieldElement THREE = new ECFieldElement.Fp(SM24Enc.gmp, BigInteger.valueOf(3l));
	static final ECFieldElement EIGHT = new ECFieldElement.Fp(SM24Enc.gmp, BigInteger.valueOf(8l));
	static final ECFieldElement A = new ECFieldElement.Fp(SM24Enc.gmp, SM24Enc.gma);
	static final JPECPoint jg = new JPECPoint.Fp(SM24Enc.gmg);
}
