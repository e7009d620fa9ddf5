/*
 * Wraps one encoded certificate. init parses the bytes into a BouncyCastle Certificate structure
 * c, then builds an X509CertificateObject cert from it. Nearly every X509Certificate method hands
 * the call straight to cert; getPublicKeyEncoded is the one that reads c directly, for the raw key
 * bits. Both constructors call init before anything else, so a successfully built object always
 * has both fields set.
 */
package cn.com.brivotia.nscrypto.oscca.sm2;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.util.io.Streams;

/**
 * An X.509 certificate with an SM2 key, parsed by BouncyCastle since the JDK's parser can't give
 * its public key.
 */
public class SM2Certificate extends X509Certificate
{
	/**
	 * The ASN.1 structure that cert is built from; getPublicKeyEncoded reads the key bits from it.
	 */
	private Certificate c;
	/**
	 * Every delegating method below calls this object.
	 */
	private X509CertificateObject cert;

	static
	{
		// Making the provider registers the key converters that X509CertificateObject.getPublicKey uses.
		new BouncyCastleProvider();
	}

	/**
	 * Reads one DER certificate from the stream.
	 */
	public SM2Certificate(InputStream in) throws CertificateException, NoSuchProviderException, IOException
	{
		// Reads the whole stream into memory and leaves it open. A parse failure surfaces as
		// CertificateParsingException, which is a CertificateException, so it fits the declared
		// throws clause.
		init(Streams.readAll(in));
	}

	/**
	 * Parses encoded again; cert and tbs are the parts the caller already has.
	 */
	public SM2Certificate(X509Certificate cert, byte[] encoded, byte[] tbs) throws CertificateEncodingException
	{
		// Only encoded is parsed; the cert and tbs arguments are not read.
		try
		{
			init(encoded);
		}
		catch (CertificateParsingException e)
		{
			// The parsing exception becomes CertificateEncodingException to fit this constructor's
			// throws clause; only the message is carried over, not the cause.
			throw new CertificateEncodingException(e.getMessage());
		}
	}

	private void init(byte[] encoded) throws CertificateParsingException
	{
		// c must be set first because cert is built from it.
		c = Certificate.getInstance(encoded);
		cert = new X509CertificateObject(c);
	}

	/**
	 * The subject public key's BIT STRING content, 04||X||Y for SM2.
	 */
	public byte[] getPublicKeyEncoded()
	{
		// For an uncompressed SM2 point this is 65 bytes: the 04 byte, then 32 bytes of X and 32
		// of Y. SM2Util.octect2point accepts this form.
		return c.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
	}

	public String getIssuerDNStr()
	{
		// Gives the same text as getIssuerDN().toString().
		return cert.getIssuerDN().toString();
	}

	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
	{
		// Checks against the current time; the Date overload below checks a given instant.
		cert.checkValidity();
	}

	public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException
	{
		cert.checkValidity(date);
	}

	public int getVersion()
	{
		return cert.getVersion();
	}

	public BigInteger getSerialNumber()
	{
		return cert.getSerialNumber();
	}

	public Principal getIssuerDN()
	{
		return cert.getIssuerDN();
	}

	public Principal getSubjectDN()
	{
		return cert.getSubjectDN();
	}

	public Date getNotBefore()
	{
		return cert.getNotBefore();
	}

	public Date getNotAfter()
	{
		return cert.getNotAfter();
	}

	public byte[] getTBSCertificate() throws CertificateEncodingException
	{
		return cert.getTBSCertificate();
	}

	public byte[] getSignature()
	{
		return cert.getSignature();
	}

	public String getSigAlgName()
	{
		return cert.getSigAlgName();
	}

	public String getSigAlgOID()
	{
		return cert.getSigAlgOID();
	}

	public byte[] getSigAlgParams()
	{
		return cert.getSigAlgParams();
	}

	public boolean[] getIssuerUniqueID()
	{
		return cert.getIssuerUniqueID();
	}

	public boolean[] getSubjectUniqueID()
	{
		return cert.getSubjectUniqueID();
	}

	public boolean[] getKeyUsage()
	{
		return cert.getKeyUsage();
	}

	public int getBasicConstraints()
	{
		return cert.getBasicConstraints();
	}

	public byte[] getEncoded() throws CertificateEncodingException
	{
		return cert.getEncoded();
	}

	/**
	 * Both verify overloads hand the work to cert, which picks the signature implementation for
	 * the certificate's signature algorithm.
	 */
	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException
	{
		cert.verify(key);
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException,
			NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException
	{
		cert.verify(key, sigProvider);
	}

	public String toString()
	{
		return cert.toString();
	}

	public PublicKey getPublicKey()
	{
		// Relies on the key converters registered by the static block; getPublicKeyEncoded gives
		// the raw point when no PublicKey object is needed.
		return cert.getPublicKey();
	}

	public boolean hasUnsupportedCriticalExtension()
	{
		return cert.hasUnsupportedCriticalExtension();
	}

	public Set getCriticalExtensionOIDs()
	{
		return cert.getCriticalExtensionOIDs();
	}

	public Set getNonCriticalExtensionOIDs()
	{
		return cert.getNonCriticalExtensionOIDs();
	}

	/**
	 * Returns the DER OCTET STRING that wraps the extension value, or null when the extension is
	 * absent; CryptoUtil.getcrldp expects this wrapped form.
	 */
	public byte[] getExtensionValue(String oid)
	{
		return cert.getExtensionValue(oid);
	}
}
