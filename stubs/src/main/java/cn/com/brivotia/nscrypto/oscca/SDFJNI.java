// Stand-in for the crypto device's native binding: no device here, so its keys are files in the
// folder named by the system property sdfjni.keydir (default "sdfkeys" in the working
// directory), one key pair per index, made on first use. BouncyCastle's SM2 does the work.
package cn.com.brivotia.nscrypto.oscca;

import cn.com.brivotia.nscrypto.oscca.sm2.SM2;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2PrivateKey;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2PublicKey;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.io.Streams;

public class SDFJNI
{
	private static final ECDomainParameters domain = new ECDomainParameters(SM2Util.gmg.getCurve(), SM2Util.gmg, SM2Util.gmn);

	public static void init()
	{
	}

	public static void connectDev()
	{
	}

	public static void openSession()
	{
	}

	public static void generateSM2SignKeyPair(SM2PublicKey pubk, SM2PrivateKey prik)
	{
		byte[] d = new byte[32];
		byte[] x = new byte[32];
		byte[] y = new byte[32];
		SM2.genKeyPair(d, x, y);
		prik.setD(d);
		pubk.setX(x);
		pubk.setY(y);
	}

	/**
	 * DER signature over SM3 of data. A null userID is the default ID; pubk is not needed, the
	 * signer takes the key's own public key from d.
	 */
	public static byte[] SM2SignWithExternalKey(byte[] data, String alg, byte[] d, byte[] userID, SM2PublicKey pubk)
			throws CryptoException
	{
		SM2Signer signer = new SM2Signer();
		signer.init(true, withID(new ECPrivateKeyParameters(new BigInteger(1, d), domain), userID));
		signer.update(data, 0, data.length);
		return signer.generateSignature();
	}

	public static boolean SM2VierifyWithExternalKey(byte[] data, String alg, byte[] signature, SM2PublicKey pubk, byte[] userID)
	{
		SM2Signer signer = new SM2Signer();
		ECPublicKeyParameters key = new ECPublicKeyParameters(SM2Util.octect2point(Arrays.concatenate(pubk.getX(), pubk.getY())), domain);
		signer.init(false, withID(key, userID));
		signer.update(data, 0, data.length);
		return signer.verifySignature(signature);
	}

	/**
	 * cipher is C1||C2||C3, as BouncyCastle's SM2Engine writes it.
	 */
	public static byte[] sm2Decrypt(byte[] cipher, byte[] d) throws InvalidCipherTextException
	{
		SM2Engine engine = new SM2Engine();
		engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, d), domain));
		return engine.processBlock(cipher, 0, cipher.length);
	}

	/**
	 * X||Y, 64 bytes, of the key at index.
	 */
	public static byte[] exportPublicKey(int index) throws IOException
	{
		return Arrays.copyOfRange(innerKey(index), 32, 96);
	}

	/**
	 * Signs with the key at index; the password is not checked.
	 */
	public static byte[] SM2SignWithInnerKey(byte[] data, String alg, int index, String password, byte[] userID,
			SM2PublicKey pubk) throws IOException, CryptoException
	{
		return SM2SignWithExternalKey(data, alg, Arrays.copyOfRange(innerKey(index), 0, 32), userID, pubk);
	}

	private static CipherParameters withID(CipherParameters key, byte[] userID)
	{
		return userID == null ? key : new ParametersWithID(key, userID);
	}

	/**
	 * d||X||Y of the key at index, made and written on first use.
	 */
	private static byte[] innerKey(int index) throws IOException
	{
		File f = new File(System.getProperty("sdfjni.keydir", "sdfkeys"), index + ".key");
		if (!f.exists())
		{
			byte[] d = new byte[32];
			byte[] x = new byte[32];
			byte[] y = new byte[32];
			SM2.genKeyPair(d, x, y);
			f.getAbsoluteFile().getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			out.write(Arrays.concatenate(d, x, y));
			out.close();
		}
		FileInputStream in = new FileInputStream(f);
		byte[] key = Streams.readAll(in);
		in.close();
		return key;
	}
}
