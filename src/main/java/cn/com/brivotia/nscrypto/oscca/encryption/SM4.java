/*
 * Makes a fresh SM4Engine on each call and decrypts every 16-byte block on its own, with no
 * chaining between blocks.
 */
package cn.com.brivotia.nscrypto.oscca.encryption;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 in ECB mode; a trailing partial block is dropped.
 */
public class SM4
{
	public static byte[] sm4_ecb_decrypt(byte[] data, byte[] key)
	{
		SM4Engine engine = new SM4Engine();
		engine.init(false, new KeyParameter(key));
		// Rounds the length down to a multiple of 16: 37 input bytes give 32 output bytes, and 15
		// give an empty array.
		byte[] out = new byte[data.length - data.length % 16];
		for (int i = 0; i < out.length; i += 16)
		{
			engine.processBlock(data, i, out, i);
		}
		return out;
	}
}
