package cn.com.brivotia.nscrypto.oscca.encryption;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4 in CFB mode with 16-byte feedback; each decryptBlock call continues the chain.
 */
public class SM4CFBBlockCipher
{
	private CFBBlockCipher cipher = new CFBBlockCipher(new SM4Engine(), 128);

	public SM4CFBBlockCipher(byte[] key, byte[] iv)
	{
		cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
	}

	public void decryptBlock(byte[] in, int inOff, byte[] out, int outOff)
	{
		cipher.processBlock(in, inOff, out, outOff);
	}
}
