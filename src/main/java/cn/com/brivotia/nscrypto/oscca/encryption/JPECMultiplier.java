/*
 * Contract for multiplying a curve point by a scalar k, optionally given precomputed data.
 */
package cn.com.brivotia.nscrypto.oscca.encryption;

import java.math.BigInteger;

interface JPECMultiplier
{
	public JPECPoint multiply(JPECPoint p, BigInteger k, JPPreCompInfo preCompInfo);
}
