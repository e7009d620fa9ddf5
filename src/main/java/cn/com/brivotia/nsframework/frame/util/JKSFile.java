package cn.com.brivotia.nsframework.frame.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Enumeration;

/**
 * A JKS key store file. A file that does not exist yet starts as an empty store.
 */
public class JKSFile {

	private String file;

	private String password;

	private KeyStore ks;

	/**
	 * Provider of the certificate factory that rebuilds the certificates handed out; null hands
	 * out the store's own objects.
	 */
	private String providerName;

	public JKSFile(String file, String password) throws Exception {
		this(file, password, null);
	}

	public JKSFile(String file, String password, String providerName) throws Exception {
		this.file = file;
		this.password = password;
		this.providerName = providerName;
		ks = KeyStore.getInstance("JKS");
		if (new File(file).exists()) {
			FileInputStream in = new FileInputStream(file);
			try {
				ks.load(in, toChars(password));
			} finally {
				in.close();
			}
		} else {
			ks.load(null, null);
		}
	}

	private static char[] toChars(String s) {
		return s == null ? null : s.toCharArray();
	}

	private Certificate convert(Certificate cert) throws Exception {
		if (cert == null || providerName == null)
			return cert;
		CertificateFactory cf = CertificateFactory.getInstance("X.509", providerName);
		return cf.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
	}

	/**
	 * Returns null when the alias has no RSA private key or the password is wrong.
	 */
	public RSAPrivateKey getPrivateKey(String alias, String password) {
		try {
			return (RSAPrivateKey) ks.getKey(alias, toChars(password));
		} catch (Exception e) {
			return null;
		}
	}

	public X509Certificate getCertificate(String alias) throws Exception {
		return (X509Certificate) convert(ks.getCertificate(alias));
	}

	public Certificate[] getCertChain(String alias) throws Exception {
		Certificate[] chain = ks.getCertificateChain(alias);
		for (int i = 0; chain != null && i < chain.length; i++)
			chain[i] = convert(chain[i]);
		return chain;
	}

	/**
	 * Copies the first key entry of the PKCS#12 file, with its chain, under the same alias and
	 * password, and saves the store.
	 * @return {alias, subject DN}
	 */
	public String[] importPFX(String pfxFile, String password) throws Exception {
		KeyStore p12 = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(pfxFile);
		try {
			p12.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		Enumeration aliases = p12.aliases();
		while (aliases.hasMoreElements()) {
			String alias = (String) aliases.nextElement();
			if (p12.isKeyEntry(alias)) {
				Certificate[] chain = p12.getCertificateChain(alias);
				ks.setKeyEntry(alias, p12.getKey(alias, password.toCharArray()), password.toCharArray(), chain);
				FileOutputStream out = new FileOutputStream(file);
				try {
					ks.store(out, toChars(this.password));
				} finally {
					out.close();
				}
				return new String[] { alias, ((X509Certificate) chain[0]).getSubjectDN().getName() };
			}
		}
		return null;
	}
}
