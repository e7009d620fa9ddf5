/*
 * Console tool that builds an SM2-signed CRL. It prompts for the issuer DN, the next-update time,
 * the revoked serial numbers and a device signing key. It encodes the to-be-signed list, has the
 * crypto device sign it with SM3, and writes the result to 1.crl in the working directory. main
 * opens the device connection and session before any signing call.
 */
package cn.com.brivotia.nscrypto.oscca;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nsderutil.CRLGenerater;
import cn.com.brivotia.nsderutil.CRLParameters;
import cn.com.brivotia.nsderutil.RevokedCertificate;

import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MakeEccCRL {

	public static void main(String[] args) throws Exception {
		Security.addProvider(new InfosecProvider());
		CryptoUtil.debug = true;
		
		SDFJNI.connectDev();
		SDFJNI.openSession();
		
		makeCRL();
	}
	
	private static void makeCRL() throws Exception {
		System.out.println("Generate SM2 crl");
		CRLParameters cp = new CRLParameters();
		cp.setSignatureAlgOid("1.2.156.197.1.501");
		System.out.print("Issuer dn:");
		byte[] readed = new byte[100];
		System.in.read(readed);
		// Each answer is read into a fresh 100-byte buffer. trim strips the unused zero bytes as
		// well as the line ending, and any input past 100 bytes stays in the stream for the next
		// prompt.
		String str = new String(readed).trim();
		cp.setIssuer(str);
		cp.setThisUpdate(new Date());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		System.out.print("Next update(yyyyMMddHHmmss):");
		readed = new byte[100];
		System.in.read(readed);
		str = new String(readed).trim();
		Date nextUpdate = format.parse(str);
		cp.setNextUpdate(nextUpdate);
		ArrayList rl = new ArrayList();
		while (true) {
			System.out.print("Serialnumber of revoked certificate(radix 16):");
			readed = new byte[100];
			System.in.read(readed);
			str = new String(readed).trim();
			// An empty line ends the list. Every other line is read as a hex serial, so "1A2B"
			// becomes 6699, and each entry is marked revoked as of now.
			if (str == null || str.equals("")) {
				break;
			}
			RevokedCertificate rc = new RevokedCertificate();
			rc.setRevokedSerialNumber(new BigInteger(str, 16));
			rc.setRevokedTime(new Date());
			
			rl.add(rc);
		}
		cp.setRevokedCertificates(rl);
		CRLGenerater cg = new CRLGenerater(cp);
		byte[] tbs = cg.generateTBSCRL();
		System.out.print("Sign key index:");
		readed = new byte[100];
		System.in.read(readed);
		str = new String(readed).trim();
		int keyIndex = Integer.parseInt(str);
		System.out.print("Sign key password:");
		readed = new byte[100];
		System.in.read(readed);
		str = new String(readed).trim();
		byte[] signed = SDFJNI.SM2SignWithInnerKey(tbs, "SM3", keyIndex, str, null, null);
		cg.setSignature(signed);
		byte[] crl = cg.generateCRL();
		CryptoUtil.debug("CRL content", crl);
		
		FileOutputStream out = new FileOutputStream("1.crl");
		out.write(crl);
		out.flush();
		out.close();
		System.out.println("CRL generated.");
	}
}
