package cn.com.brivotia.nsframework.frame.util;

import java.security.MessageDigest;
import java.security.PublicKey;

import org.bouncycastle.util.encoders.Hex;

/**
 * Key naming helpers for the key store.
 */
public class PKCS10Utils {

	/**
	 * "DN+Kid": the DN followed by the key identifier, the hex SHA-1 of the encoded public key.
	 */
	public static String genAlias(String dn, PublicKey publicKey) {
		try {
			return dn + Hex.toHexString(MessageDigest.getInstance("SHA-1").digest(publicKey.getEncoded()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
