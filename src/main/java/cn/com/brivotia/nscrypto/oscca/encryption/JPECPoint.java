package cn.com.brivotia.nscrypto.oscca.encryption;

import org.bouncycastle.math.ec.ECPoint;

/**
 * A point for JPECMultiplier; Fp holds a point of a prime-field curve.
 */
public abstract class JPECPoint
{
	protected ECPoint point;

	public static class Fp extends JPECPoint
	{
		public Fp(ECPoint point)
		{
			this.point = point;
		}
	}
}
