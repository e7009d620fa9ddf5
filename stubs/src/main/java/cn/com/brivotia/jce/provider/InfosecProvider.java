// Stand-in for the outside JCE provider "INFOSEC": SHA1 from BouncyCastle and an X.509
// certificate factory that also reads SM2 certificates.
package cn.com.brivotia.jce.provider;

import cn.com.brivotia.nscrypto.oscca.sm2.SM2Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.X509Certificate;
import java.util.Collection;

import org.bouncycastle.util.io.Streams;

public class InfosecProvider extends Provider
{
	public InfosecProvider()
	{
		super("INFOSEC", 1.0, "SHA1, X.509 certificates with SM2 keys");
		put("MessageDigest.SHA1", "org.bouncycastle.jcajce.provider.digest.SHA1$Digest");
		put("CertificateFactory.X.509", CertFactory.class.getName());
		put("CertificateFactory.X.509FX", CertFactory.class.getName());
	}

	/**
	 * Reads one DER or PEM certificate: the JDK's parser first, BouncyCastle's giving an
	 * SM2Certificate when the JDK can't parse it (an SM2 key).
	 */
	public static class CertFactory extends CertificateFactorySpi
	{
		public Certificate engineGenerateCertificate(InputStream in) throws CertificateException
		{
			byte[] bs;
			try
			{
				bs = Streams.readAll(in);
			}
			catch (IOException e)
			{
				throw new CertificateException(e);
			}
			try
			{
				return CertificateFactory.getInstance("X.509", "SUN").generateCertificate(new ByteArrayInputStream(bs));
			}
			catch (Exception e)
			{
				X509Certificate c = (X509Certificate)new org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory()
						.engineGenerateCertificate(new ByteArrayInputStream(bs));
				return new SM2Certificate(c, c.getEncoded(), c.getTBSCertificate());
			}
		}

		public Collection engineGenerateCertificates(InputStream in) throws CertificateException
		{
			throw new CertificateException("not supported");
		}

		public CRL engineGenerateCRL(InputStream in) throws CRLException
		{
			throw new CRLException("not supported");
		}

		public Collection engineGenerateCRLs(InputStream in) throws CRLException
		{
			throw new CRLException("not supported");
		}
	}
}
