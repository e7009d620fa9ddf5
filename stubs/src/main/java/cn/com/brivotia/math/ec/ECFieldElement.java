// Stand-in for the outside EC math library's ECFieldElement: only the prime field element
// SM2Constants builds.
package cn.com.brivotia.math.ec;

import java.math.BigInteger;

public abstract class ECFieldElement
{
	public static class Fp extends ECFieldElement
	{
		BigInteger q;
		BigInteger x;

		public Fp(BigInteger q, BigInteger x)
		{
			this.q = q;
			this.x = x;
		}
	}
}
