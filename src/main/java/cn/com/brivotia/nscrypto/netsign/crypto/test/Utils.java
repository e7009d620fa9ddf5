/*
 * Prints each byte as unpadded lowercase hex followed by a space, then a newline; for example,
 * 0x0A prints "a ".
 */
package cn.com.brivotia.nscrypto.netsign.crypto.test;

import java.io.PrintStream;

public class Utils {
	public static void printByteArray(byte[] bs,PrintStream out) {
		int length = bs.length;
		for (int i = 0; i < length; i++) {
			out.print(Integer.toHexString(bs[i]&0xff) + " ");
		}
		out.println("");
		
	}
}
