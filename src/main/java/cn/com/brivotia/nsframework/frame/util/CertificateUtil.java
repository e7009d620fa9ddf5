package cn.com.brivotia.nsframework.frame.util;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.io.FileInputStream;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Certificate file helpers. DN helpers are CryptoUtil's.
 */
public class CertificateUtil {

	private static Provider bc = new BouncyCastleProvider();

	/**
	 * Reads a DER or PEM certificate file. The INFOSEC provider, when registered, also reads SM2
	 * certificates; otherwise BouncyCastle's factory does. Logs and returns null on failure.
	 */
	public static X509Certificate generateCertificate(String file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			CertificateFactory cf;
			if (Security.getProvider("INFOSEC") != null)
				cf = CertificateFactory.getInstance("X.509", "INFOSEC");
			else
				cf = CertificateFactory.getInstance("X.509", bc);
			return (X509Certificate) cf.generateCertificate(in);
		} catch (Exception e) {
			ConsoleLogger.logException(e);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
