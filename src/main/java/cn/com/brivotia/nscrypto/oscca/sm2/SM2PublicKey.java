package cn.com.brivotia.nscrypto.oscca.sm2;

/**
 * An SM2 public key as the device gives it: the 32-byte coordinates X and Y.
 */
public class SM2PublicKey
{
	private byte[] x;
	private byte[] y;

	public byte[] getX()
	{
		return x;
	}

	public void setX(byte[] x)
	{
		this.x = x;
	}

	public byte[] getY()
	{
		return y;
	}

	public void setY(byte[] y)
	{
		this.y = y;
	}
}
