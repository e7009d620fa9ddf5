/*
 * Manual harness that reads ciphertext from fixed local files and tries several decryptions on it:
 * SM4 ECB followed by a per-block XOR with the key, AES after reversing each block, SM4 CFB block
 * by block, and SM2 through SDFJNI. The static key, IV and data buffers are shared, and each
 * routine overwrites them. main turns on debug output, registers InfosecProvider and runs only the
 * ECB routine, which writes its output to a file.
 */
package cn.com.brivotia.nscrypto.oscca.encryption;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nscrypto.oscca.SDFJNI;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class TestSM4 {
	static byte[] enckey;
	static byte[] iv;
	static byte[] encData;

	public static void main(String[] args) throws Exception {
		CryptoUtil.debug=true;
		Security.addProvider(new InfosecProvider());
		testCBC();
	}
	private static void decSM2() throws Exception
	{
		String prik = "14ca43d12c5dd62e8efa605dce6b26353c7409d809345d0754c636907384b105";
		// toByteArray gives the minimal two's complement form, so d may carry a leading zero sign
		// byte or be shorter than 32 bytes, depending on the value.
		BigInteger bi = new BigInteger(prik, 16);
		byte[] d = bi.toByteArray();
		FileInputStream in = new FileInputStream("D:\\TEMP\\账户上报\\sm2enc.dat");
		encData = new byte[in.available()];
		System.out.println(encData.length);
		in.read(encData);
		byte[] plain = SDFJNI.sm2Decrypt(encData, d);
		CryptoUtil.debug(plain);
		
	}
	
	private static void test2() throws Exception
	{
		CryptoUtil.debug=true;
		// The leading hex digit b sets the top bit, so toByteArray returns 17 bytes that start
		// with a zero sign byte; copying from index 1 keeps the 16 key bytes.
		enckey = new BigInteger("b45e417260c52f0aaabb40a1456b73ed", 16).toByteArray();
		byte[] tmp = new byte[16];
		System.arraycopy(enckey, 1, tmp, 0, 16);
		enckey = tmp;
		
		SecretKey sk = new SecretKeySpec(enckey, "AES");
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.DECRYPT_MODE, sk);
		
		FileInputStream in=new FileInputStream("D:\\TEMP\\账户上报\\enced.dat");
		encData = new byte[in.available()];
		System.out.println(encData.length);
		in.read(encData);
		
		encData = turnEncData(encData);
				
		c.doFinal(encData);
		
		System.out.println(encData.length);
	}
	private static byte[] getKey(String keyStr)
	{
		byte[] keybs = new byte[keyStr.length()];
		byte[] tmp = keyStr.getBytes();
		for (int i = 0; i < keybs.length; i++)
		{
			keybs[i] = tmp[keybs.length - 1 - i];
		}
		// The hex value is parsed as a nonnegative number and its last 16 bytes are kept, which
		// drops a leading zero sign byte (17 bytes become 16); a value shorter than 16 bytes makes
		// the copy offset negative, and arraycopy throws.
		BigInteger bi = new BigInteger(keyStr, 16);
		keybs = bi.toByteArray();
		tmp = new byte[16];
		System.arraycopy(keybs, keybs.length - 16, tmp, 0, 16);
		return tmp;
	}
	/**
	 * Returns a new array with every byte in reverse order; bs itself is not changed.
	 */
	private static byte[] turnall(byte[] bs)
	{
		byte[] tmp = new byte[bs.length];
		for (int i = 0; i < bs.length; i++)
		{
			tmp[i] = bs[bs.length - i - 1];
		}
		return tmp;
	}
	// reverses the byte order inside each 16-byte block
	private static byte[] turnEncData(byte[] bs)
	{
		byte[] tmp = new byte[bs.length];
		// Integer division drops a trailing partial block, which stays zero in the output: 20
		// input bytes give one reversed block followed by four zero bytes.
		int bcount = bs.length / 16;
		for (int i = 0; i < bcount; i++)
		{
			byte[] block = new byte[16];
			for (int j = 0; j < 16; j++)
			{
				block[j] = bs[i * 16 + 15- j];
			}
			System.arraycopy(block, 0, tmp, i*16, 16);
		}
		CryptoUtil.debug(tmp);
		return tmp;
		
	}
	/**
	 * XORs each 16-byte block with key as big integers and writes the 16-byte two's complement
	 * form of each result (a shorter toByteArray is padded on the left with its sign byte); a
	 * trailing partial block stays zero.
	 */
	private static byte[] xorEncData(byte[] key, byte[] encdata)
	{
		byte[] tmp = new byte[encdata.length];
		int bcount = encdata.length /16;
		byte[] block=new byte[16];
		
		BigInteger bk = new BigInteger(key);
		for (int i = 0; i < bcount; i++)
		{
			System.arraycopy(encdata, i * 16, block, 0, block.length);
			BigInteger b1 = new BigInteger(block);
			BigInteger b2 = b1.xor(bk);
			byte[] b2b = b2.toByteArray();
			// With a 16-byte key the xor always fits in 16 bytes; for a result of 5, toByteArray
			// is one byte, so fifteen zero bytes are filled in before it.
			Arrays.fill(tmp, i * 16, i * 16 + 16 - b2b.length, (byte) (b2.signum() < 0 ? -1 : 0));
			System.arraycopy(b2b, 0, tmp, i * 16 + 16 - b2b.length, b2b.length);
		}
		return tmp;
	}
	private static void testCBC() throws Exception
	{
		CryptoUtil.debug=true;
		enckey = getKey("b45e417260c52f0aaabb40a1456b73ed");
		CryptoUtil.debug(enckey);
		
		FileInputStream in=new FileInputStream("D:\\TEMP\\账户上报\\enced.dat");
		encData = new byte[in.available()];
		System.out.println(encData.length);
		in.read(encData);
		in.close();
		CryptoUtil.debug(encData);
		byte[] plain = SM4.sm4_ecb_decrypt(encData, enckey);
		plain = xorEncData(enckey, plain);
		CryptoUtil.debug(plain);
		System.out.println(plain.length);
		
		FileOutputStream out=new FileOutputStream("D:\\TEMP\\账户上报\\deced.zip");
		out.write(plain);
		out.flush();
		out.close();
		
	}
	private static void testCFB() throws IOException
	{
		CryptoUtil.debug=true;
		// Both hex values start with a digit below 8, so toByteArray yields exactly 16 bytes, with
		// no sign byte to strip.
		enckey = new BigInteger("69c72f2b09b10d674b1c9c51a0eadcc7", 16).toByteArray();
		iv = new BigInteger("34c5fbb17ac4db4d77032faa7f5b2e1f", 16).toByteArray();
		
		FileInputStream in=new FileInputStream("D:\\TEMP\\账户上报\\enced.dat");
		encData = new byte[in.available()];
		System.out.println(encData.length);
		in.read(encData);
		
		SM4CFBBlockCipher cipher = new SM4CFBBlockCipher(enckey, iv);
		
		byte[] encb = new byte[16];
			byte[] outb = new byte[16];
		int blocks = encData.length/16;
		// Each full block is decrypted in turn through the same cipher object and only printed; a
		// trailing partial block is skipped.
		for (int i = 0; i < blocks; i++)
		{
			System.arraycopy(encData, i * 16, encb, 0, 16);
			CryptoUtil.debug(encb);
			cipher.decryptBlock(encb, 0, outb, 0);
			CryptoUtil.debug(outb);
		}

		
		
	}
}
