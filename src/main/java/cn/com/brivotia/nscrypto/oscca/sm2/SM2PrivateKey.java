package cn.com.brivotia.nscrypto.oscca.sm2;

/**
 * An SM2 private key as the device gives it: the 32-byte value D.
 */
public class SM2PrivateKey
{
	private byte[] d;

	public byte[] getD()
	{
		return d;
	}

	public void setD(byte[] d)
	{
		this.d = d;
	}
}
