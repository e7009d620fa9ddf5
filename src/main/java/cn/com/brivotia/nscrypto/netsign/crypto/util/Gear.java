/*
 * Picks a weighted slot on each call. All but the last value of sizes are cut points and the last
 * is the cycle length; next advances step and returns the index of the first cut point above step
 * modulo the cycle length.
 */
package cn.com.brivotia.nscrypto.netsign.crypto.util;

public class Gear {
	protected long step;

	protected int maxSize;

	protected int[] points;

	public Gear() {

	}

	public Gear(int[] sizes) {
		maxSize = sizes[sizes.length - 1];
		points = new int[sizes.length - 1];
		System.arraycopy(sizes, 0, points, 0, points.length);
	}

	public synchronized int next() {
		if (step == Long.MAX_VALUE) {
			this.step = 0L;
		} else
			this.step++;
		return getNextIndexOfGear();

	}

	private int getNextIndexOfGear() {
		// For example, with sizes {3,5,10}, residues 0-2 give 0, 3-4 give 1 and 5-9 give 2.
		int s = (int) (step % maxSize);
		for (int i = 0; i < points.length; i++) {
			if (s < points[i])
				return i;
		}
		return points.length;
	}
}
