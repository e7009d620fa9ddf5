// Stands in for DERUtil of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// writes one DER TLV and reads the content of a TLV out of a run of TLVs.
package cn.com.brivotia.nsderutil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class DERUtil {

	// one TLV: the tag, the DER length and the content
	public static byte[] generateDERCode(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len > 127) {
			int n = 0;
			for (int l = len; l > 0; l >>= 8) {
				n++;
			}
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--) {
				out.write(len >> (8 * i));
			}
		} else {
			out.write(len);
		}
		out.write(content, 0, len);
		return out.toByteArray();
	}

	public static byte[] getDERInnerData(byte[] der) {
		return getDERInnerData(der, 1);
	}

	// the content of the n-th TLV (counted from 1) of a run of TLVs
	public static byte[] getDERInnerData(byte[] der, int n) {
		int off = 0;
		while (true) {
			int len = der[off + 1] & 0xff;
			int start = off + 2;
			if (len > 127) {
				start += len & 0x7f;
				len = 0;
				for (int i = off + 2; i < start; i++) {
					len = (len << 8) | (der[i] & 0xff);
				}
			}
			if (--n == 0) {
				return Arrays.copyOfRange(der, start, start + len);
			}
			off = start + len;
		}
	}
}
