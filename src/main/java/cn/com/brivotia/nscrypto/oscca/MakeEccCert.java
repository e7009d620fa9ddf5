/*
 * Console tool that re-issues SM2 certificates from existing template certificates, signing each
 * one with a key held in the crypto device. main runs three steps in a fixed order. makeCA reads
 * the CA template and key and sets the static CA key index, password and DN, which the two later
 * steps use as issuer and signer. A USB-key certificate and then a server certificate follow. Each
 * step copies validity and extensions from its template, builds and signs the to-be-signed part,
 * and writes a new file beside the template.
 */
package cn.com.brivotia.nscrypto.oscca;

import cn.com.brivotia.asn1.x509.X509Extensions;
import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nsderutil.Certificate;
import cn.com.brivotia.nsderutil.CertificateGenerater;
import cn.com.brivotia.nsderutil.DERUtil;
import cn.com.brivotia.nsderutil.Extension;
import cn.com.brivotia.nsderutil.PublicKey;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Set;

public class MakeEccCert {
	private static String CACertFile;
	private static int CAKeyIndex;
	private static String CAKeyPass;
	private static String CADN;
	/**
	 * Holds the template bytes read by the current step and then the generated certificate; each
	 * step overwrites it.
	 */
	private static byte[] certBs;
	/**
	 * Null while makeCA runs, so the CA keeps its template's CRL distribution point. Each later
	 * step sets it from the user's answer, and genExtension reads it.
	 */
	private static String crluri;

	public static void main(String[] args) throws Exception {
		System.out.println("Generate SM2 certificates");
		Security.addProvider(new InfosecProvider());
		CryptoUtil.debug = true;
		
		
		// The device must be connected and a session open before any exportPublicKey or
		// SM2SignWithInnerKey call below.
		SDFJNI.connectDev();
		SDFJNI.openSession();
		
		// makeCA must run first, because the other two steps read CAKeyIndex, CAKeyPass and CADN,
		// which hold no values until it runs.
		makeCA();
		makeKeySignCert();
		makeServerSignCert();
	}
	
	private static void makeServerSignCert() throws Exception {
		System.out.println("Generate the sign cer for netsignserver");
		System.out.print("Sign cert file:");
		byte[] readed = new byte[100];
		System.in.read(readed);
		String userCertFile = new String(readed).trim();
		if (userCertFile == null || userCertFile.equals("")) return;
		FileInputStream in = new FileInputStream(userCertFile);
		certBs = new byte[in.available()];
		in.read(certBs);
		in.close();
		System.out.print("Sign cert serial number(radix 16):");
		readed = new byte[100];
		System.in.read(readed);
		// Serial numbers are typed in hex, so "1F" gives 31; the template's own serial is not
		// reused for this certificate.
		BigInteger serailNumber = new BigInteger(new String(readed).trim(), 16);
		System.out.print("Sign cert DN:");
		readed = new byte[100];
		System.in.read(readed);
		String certdn = new String(readed).trim();
		System.out.print("Key index:");
		readed = new byte[100];
		System.in.read(readed);
		int keyindex = Integer.parseInt(new String(readed).trim());
		System.out.print("Crl distribution point URI(ldaps://192.168.2.149:389/O=ca,CN=crl1):");
		readed = new byte[100];
		System.in.read(readed);
		crluri = new String(readed).trim();
		ByteArrayInputStream cin = new ByteArrayInputStream(certBs);
		CertificateFactory cf = CertificateFactory.getInstance("X.509", "INFOSEC");
		X509Certificate c = (X509Certificate)cf.generateCertificate(cin);
		Certificate cp = new Certificate();
		cp.setSerailNumber(serailNumber);
		cp.setIssuer(CADN);
		cp.setSignatureAlgOid("1.2.156.197.1.501");
		cp.setNotAfter(c.getNotAfter());
		cp.setNotBefore(c.getNotBefore());
		cp.setSubject(certdn);
		PublicKey pubk = new PublicKey();
		pubk.setKeyAlgOid("1.2.840.10045.2.1");
		pubk.setKeyLength(7);
		// Unlike makeKeySignCert, this step exports the subject key from the device at keyindex
		// instead of taking it from the template.
		byte[] pubkbs = SDFJNI.exportPublicKey(keyindex);
		// The first 64 exported bytes get a zero byte and 0x04 in front, the unused-bits count and
		// uncompressed-point marker of an EC key bit string, for 2 + 64 = 66 bytes.
		byte[] tmp = new byte[66];
		tmp[0] = 0;
		tmp[1] = 4;
		System.arraycopy(pubkbs, 0, tmp, 2, 64);
		pubk.setKey(tmp);
		cp.setSubjectKeyInfo(pubk);
		ArrayList extensions = genExts(c);
		cp.setExtensions(extensions);
		CertificateGenerater cg = new CertificateGenerater(cp);
		byte[] tbs = cg.generateTBSCertificate();
		// Both the issuer name and the signing key come from makeCA.
		byte[] signed = SDFJNI.SM2SignWithInnerKey(tbs, "SM3", CAKeyIndex, CAKeyPass, null, null);
		cg.setSignature(signed);
		certBs = cg.generateCertificate();
		FileOutputStream out = new FileOutputStream(userCertFile+".4netsign.cer");
		CryptoUtil.debug("Sign cert for usbkey", certBs);
		out.write(certBs);
		out.flush();
		out.close();
		System.out.println("Generate sign cert for netsignserver finished.");
	}
	
	private static void makeKeySignCert() throws Exception {
		System.out.println("Generate the sign cer for usb key");
		System.out.print("Sign cert file:");
		byte[] readed = new byte[100];
		System.in.read(readed);
		String userCertFile = new String(readed).trim();
		if (userCertFile == null || userCertFile.equals("")) return;
		FileInputStream in = new FileInputStream(userCertFile);
		certBs = new byte[in.available()];
		in.read(certBs);
		in.close();
		System.out.print("Sign cert serial number(radix 16):");
		readed = new byte[100];
		System.in.read(readed);
		BigInteger serailNumber = new BigInteger(new String(readed).trim(), 16);
		System.out.print("Sign cert DN:");
		readed = new byte[100];
		System.in.read(readed);
		String certdn = new String(readed).trim();
		System.out.print("Crl distribution point URI(ldaps://192.168.2.149:389/O=ca,CN=crl1):");
		readed = new byte[100];
		System.in.read(readed);
		crluri = new String(readed).trim();
		ByteArrayInputStream cin = new ByteArrayInputStream(certBs);
		CertificateFactory cf = CertificateFactory.getInstance("X.509", "INFOSEC");
		X509Certificate c = (X509Certificate)cf.generateCertificate(cin);
		Certificate cp = new Certificate();
		cp.setSerailNumber(serailNumber);
		cp.setIssuer(CADN);
		cp.setSignatureAlgOid("1.2.156.197.1.501");
		cp.setNotAfter(c.getNotAfter());
		cp.setNotBefore(c.getNotBefore());
		cp.setSubject(certdn);
		PublicKey pubk = new PublicKey();
		pubk.setKeyAlgOid("1.2.840.10045.2.1");
		pubk.setKeyLength(7);
		// These four calls descend through the template's DER to the subject public key bytes, so
		// the USB-key certificate keeps the key already in its template.
		byte[] bs = DERUtil.getDERInnerData(certBs);
		bs = DERUtil.getDERInnerData(bs);
		bs = DERUtil.getDERInnerData(bs, 7);
		bs = DERUtil.getDERInnerData(bs, 2);
		pubk.setKey(bs);
		cp.setSubjectKeyInfo(pubk);
		ArrayList extensions = genExts(c);
		cp.setExtensions(extensions);
		CertificateGenerater cg = new CertificateGenerater(cp);
		byte[] tbs = cg.generateTBSCertificate();
		byte[] signed = SDFJNI.SM2SignWithInnerKey(tbs, "SM3", CAKeyIndex, CAKeyPass, null, null);
		cg.setSignature(signed);
		certBs = cg.generateCertificate();
		FileOutputStream out = new FileOutputStream(userCertFile+".4usbkey.cer");
		CryptoUtil.debug("Sign cert for usbkey", certBs);
		out.write(certBs);
		out.flush();
		out.close();
		System.out.println("Generate sign cert for usbkey finished.");
	}
	
	/**
	 * Re-issues the CA certificate as self-issued. Subject and issuer are both the typed CA DN,
	 * and serial and validity come from the template. The subject key is exported from the device
	 * at the CA key index, and that same key signs the certificate.
	 */
	private static void makeCA() throws Exception {
		System.out.print("CA cert file:");
		byte[] readed = new byte[100];
		System.in.read(readed);
		CACertFile = new String(readed).trim();
		// This step has no empty-name check, so a missing CA file ends the run with an exception
		// before either later step.
		FileInputStream in = new FileInputStream(CACertFile);
		certBs = new byte[in.available()];
		in.read(certBs);
		in.close();
		System.out.print("CA key index:");
		readed = new byte[100];
		System.in.read(readed);
		CAKeyIndex = Integer.parseInt(new String(readed).trim());
		System.out.print("CA key password:");
		readed = new byte[100];
		System.in.read(readed);
		CAKeyPass = new String(readed).trim();
		System.out.print("CA CertDN:");
		readed = new byte[100];
		System.in.read(readed);
		CADN = new String(readed).trim();
		
		ByteArrayInputStream cin = new ByteArrayInputStream(certBs);
		CertificateFactory cf = CertificateFactory.getInstance("X.509", "INFOSEC");
		X509Certificate c = (X509Certificate)cf.generateCertificate(cin);
		Certificate cp = new Certificate();
		cp.setSerailNumber(c.getSerialNumber());
		cp.setIssuer(CADN);
		cp.setSignatureAlgOid("1.2.156.197.1.501");
		cp.setNotAfter(c.getNotAfter());
		cp.setNotBefore(c.getNotBefore());
		cp.setSubject(CADN);
		PublicKey pubk = new PublicKey();
		pubk.setKeyAlgOid("1.2.840.10045.2.1");
		pubk.setKeyLength(7);
		byte[] pubkbs = SDFJNI.exportPublicKey(CAKeyIndex);
		byte[] tmp = new byte[66];
		tmp[0] = 0;
		tmp[1] = 4;
		System.arraycopy(pubkbs, 0, tmp, 2, 64);
		pubk.setKey(tmp);
		
		cp.setSubjectKeyInfo(pubk);
		ArrayList extensions = genExts(c);
		cp.setExtensions(extensions);
		CertificateGenerater cg = new CertificateGenerater(cp);
		byte[] tbs = cg.generateTBSCertificate();
		byte[] signed = SDFJNI.SM2SignWithInnerKey(tbs, "SM3", CAKeyIndex, CAKeyPass, null, null);
		cg.setSignature(signed);
		certBs = cg.generateCertificate();
		FileOutputStream out = new FileOutputStream(CACertFile+".new.cer");
		CryptoUtil.debug("ca cert", certBs);
		out.write(certBs);
		out.flush();
		out.close();
		System.out.println("Create CA cert finished.");
	}
	
	/**
	 * Rebuilds the template's extensions, critical ones first and then non-critical ones. Each OID
	 * is offered to genExtension first; if it returns null, the DER value from getExtensionValue
	 * is copied unchanged. A certificate with no extensions gives null from both OID calls and so
	 * yields an empty list.
	 */
	private static ArrayList genExts(X509Certificate cert) {
		ArrayList extensions = new ArrayList();
		Set oids = cert.getCriticalExtensionOIDs();
		if (oids == null) {
			;
		} else {
			String[] oidstrs = (String[])oids.toArray(new String[0]);
			for (int i=0; i<oidstrs.length; i++) {
				Extension e = genExtension(oidstrs[i], true);
				if (e == null) {
					e = new Extension();
					e.setOid(oidstrs[i]);
					e.setCritical(true);
					e.setValue(cert.getExtensionValue(oidstrs[i]));
				}
				extensions.add(e);
			}
		}
		oids = cert.getNonCriticalExtensionOIDs();
		if (oids == null) {
			return extensions;
		} else {
			String[] oidstrs = (String[])oids.toArray(new String[0]);
			for (int i=0; i<oidstrs.length; i++) {
				Extension e = genExtension(oidstrs[i], false);
				if (e == null) {
					e = new Extension();
					e.setOid(oidstrs[i]);
					e.setValue(cert.getExtensionValue(oidstrs[i]));
				}
				extensions.add(e);
			}
		}
		return extensions;
	}
	
	/**
	 * Replaces only the CRL distribution points extension, and only once crluri is set. Any other
	 * OID, or a null crluri, returns null so the caller copies the template value. An empty answer
	 * is not null and still produces an extension, with an empty URI.
	 */
	private static Extension genExtension(String oid, boolean critical) {
		if (oid.equals(X509Extensions.CRLDistributionPoints.getId())) {
			if (crluri != null) {
				// Builds the value from the inside out. The URI bytes become a [6] URI general
				// name, inside a [0] full name, inside a [0] distribution point, inside a
				// DistributionPoint sequence, inside the outer sequence of points. The whole is
				// then wrapped in an OCTET STRING, the same form getExtensionValue returns for
				// copied extensions.
				byte[] bs = crluri.getBytes();
				bs = DERUtil.generateDERCode(0x86, bs);
				bs = DERUtil.generateDERCode(0xa0, bs);
				bs = DERUtil.generateDERCode(0xa0, bs);
				bs = DERUtil.generateDERCode(0x30, bs);
				bs = DERUtil.generateDERCode(0x30, bs);
				bs = DERUtil.generateDERCode(0x04, bs);
				Extension e = new Extension();
				e.setOid(oid);
				e.setCritical(critical);
				e.setValue(bs);
				return e;
			}
		}
		return null;
	}

}
