package cn.com.brivotia.nscrypto.oscca.sm2;

import cn.com.brivotia.nscrypto.netsign.crypto.util.cache.EnvelopGear;

/**
 * The gear of SM2Cache, from the same "a/b" text as EnvelopGear (SM2's sign and verify gears).
 */
public class SM2Gear extends EnvelopGear
{
	public SM2Gear(String gearSize)
	{
		super(gearSize);
	}
}
