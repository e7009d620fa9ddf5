// Stands in for PublicKey of the outside DER builder library cn.com.brivotia.nsderutil (not to be had):
// the SubjectPublicKeyInfo of an SM2 key.
package cn.com.brivotia.nsderutil;

public class PublicKey {
	String keyAlgOid;
	int keyLength;
	byte[] key;

	public void setKeyAlgOid(String keyAlgOid) {
		this.keyAlgOid = keyAlgOid;
	}

	// kept as given; the SM2 curve parameter fixes the key's size
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	// the BIT STRING's content: 00 04 X Y
	public void setKey(byte[] key) {
		this.key = key;
	}
}
