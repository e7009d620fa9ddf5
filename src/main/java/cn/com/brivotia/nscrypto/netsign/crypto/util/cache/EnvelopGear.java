/*
 * Parses a gear string "a/b" into one point b and a maximum of a+b; "3/1" gives points {1} and
 * maxSize 4.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.util.cache;

import cn.com.brivotia.nscrypto.netsign.crypto.util.Gear;

public class EnvelopGear extends Gear {
	public EnvelopGear(String gearSize) {
		String[] pieces = gearSize.split("/");
		points = new int[1];
		points[0] = Integer.parseInt(pieces[1]);
		maxSize = Integer.parseInt(pieces[0]) + points[0];
	}
}
