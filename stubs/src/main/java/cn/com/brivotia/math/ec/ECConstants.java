// Stand-in for the outside EC math library's ECConstants: only the constants SM2Constants uses.
package cn.com.brivotia.math.ec;

import java.math.BigInteger;

public interface ECConstants
{
	public static final BigInteger ONE = BigInteger.valueOf(1);
	public static final BigInteger TWO = BigInteger.valueOf(2);
}
