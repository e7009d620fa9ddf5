/*
 * Holds one institution's certificate record. It reads a pipe-delimited detail string into bank
 * and institution fields, finds and parses the matching .cer file under a directory, and derives
 * subject, issuer, serial, validity, digest and public key from the X509Certificate in initCert.
 * describe writes the detail format that parseDetail reads back. save, delete and deleteAndSaveAs
 * manage the certificate file under path. In load, path must be set before parseDetail, and
 * parseDetail must run before the file lookup, because both the lookup and fileName are built from
 * path, certDN and bankID.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.asn1.x509.X509Extensions;
import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nscrypto.oscca.sm2.SM2Certificate;
import cn.com.brivotia.nsframework.frame.util.CertificateUtil;
import cn.com.brivotia.nsframework.frame.util.PBCUtil;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;
import cn.com.brivotia.nsframework.resources.ResourceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 人行证书资源,对应一个证书文件及其机构信息.
 *
 */
public class PBCRAWCert implements PBCRAWCertResource, Serializable{
	/**
	 * Property keys read by load: the directory, the detail string, and an already parsed
	 * X509Certificate object.
	 */
	public static String KEY_PATH = "path";
	public static String KEY_DETAIL = "detail";
	public static String KEY_X509CERTIFICATE = "x509cert";
	private String fileName;// 证书文件名称
	private String certDN;// 证书主题DN
	private String turnedCertDN;// 转换后的证书DN
	private String issuerDN;// 证书签发者DN
	private String serialNumber;// 证书序列号
	private long notBefore = 0;// 证书起始时间
	private long notAfter = 0;// 证书结束时间
	/**
	 * Transient, so after Java deserialization pubk and cert are null while the derived strings
	 * survive; calling setCert recomputes them.
	 */
	private transient PublicKey pubk = null;// 公钥
	private transient X509Certificate cert = null;
	private ArrayList crldp = null;// 证书吊销列表分发点
	/**
	 * SHA1 over the TBS part of the certificate, not over the full DER encoding held in
	 * certEncode.
	 */
	private byte[] digest = null;// 证书摘要值
	private String bankName;// 机构名称
	private String bankID;// 机构代码
	private byte[] certEncode = null;// DER编码后的证书字节
	private boolean inBlack = false;// 是否在黑名单中
	/**
	 * Plain strings in whatever form was added; describe sorts them as strings before writing them
	 * out.
	 */
	private ArrayList updateTimes = new ArrayList();// 证书被更新的时间
	private String path;// 证书文件所在的目录
	private String bankCatalog;// 国家专业标识
	private String bankType;// 行别
	private String pbcCode;// 人行联行号
	private String ccpc;// CCPC
	private String drecCode;// 清算中心
	private String agentSettBank;// 代理清算行
	private String suprList;// 上级清算行
	private String sbstitnbk;// 所属机构
	private String debtorCity;// 所属城市
	private String sysCode;// 系统编号
	private String tel;// 机构电话
	private String effectDate;// 证书上线日期
	private String expDate;// 证书下线日期

	/**
	 * determines whether two PBCRAWCert instances represent the same object.
	 * 
	 * @param o
	 *            the referenced PBCRAWCert.
	 * @return true if this and o are the same, false otherwise.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (o instanceof PBCRAWCert) {
			PBCRAWCert cert = (PBCRAWCert) o;
			// This first test only requires bankID to be null on both sides or non-null on both;
			// for example "01" against null fails here, and the equals call below compares the
			// actual values.
			boolean eqBankID = ((bankID == cert.bankID) || ((bankID != null) && (cert.bankID != null)));
			if (!eqBankID)
				return false;
			eqBankID = eqBankID && ((bankID == null) || (bankID.equals(cert.bankID)));
			if (!eqBankID)
				return false;
			boolean eqCertdn = ((certDN == cert.certDN) || ((certDN != null) && (cert.certDN != null)));
			if (!eqCertdn)
				return false;
			eqCertdn = eqCertdn && ((certDN == null) || (certDN.equals(cert.certDN)));
			if (!eqCertdn)
				return false;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Built from bankID and certDN, the fields equals compares, so equal records hash alike.
	 */
	@Override
	public int hashCode() {
		return (bankID == null ? 0 : bankID.hashCode()) * 31 + (certDN == null ? 0 : certDN.hashCode());
	}

	/**
	 * load the certificate resource via properties.
	 * 
	 * @param ps
	 *            the property object.
	 */
	public void load(Properties ps) {
		// If the properties have no path entry, path is null and every candidate file name below
		// starts with the text "null/".
		path = ps.getProperty(KEY_PATH);
		String detail = ps.getProperty(KEY_DETAIL);
		if (detail != null && !detail.equals("")) {
			// Runs before the file lookup because it may set certDN and bankID, which name the
			// candidate files.
			parseDetail(detail);
		}
		// A certificate supplied in the properties wins, and the directory is only searched when
		// none was given.
		cert = (X509Certificate) ps.get(KEY_X509CERTIFICATE);
		if (cert == null) {
			String fnByDN = path + "/" + certDN + ".cer";
			if (new File(fnByDN).exists()) {
				cert = CertificateUtil.generateCertificate(fnByDN);
			} else {
				String fnbankid = path + "/" + bankID + ".cer";
				if (new File(fnbankid).exists()) {
					cert = CertificateUtil.generateCertificate(fnbankid);
				} else {
					try {
						// Third candidate: bankID read as hex and rewritten with even length, so
						// "abc" gives "0abc.cer" and "00ab" gives "ab.cer". A null or non-hex
						// bankID makes the BigInteger constructor throw; the exception is
						// swallowed and cert stays null.
						String fnByBankid = path + "/" + biginter2HexString(new BigInteger(bankID, 16)) + ".cer";
						if(new File(fnByBankid).exists()){
							cert = CertificateUtil.generateCertificate(fnByBankid);
						} else {
							cert = null;
						}
					} catch (Exception e) {
					}
				}
			}
		}
		if (cert != null) {
			// initCert replaces certDN with the trimmed subject DN of the certificate, overriding
			// any DN taken from detail.
			initCert();
		}
	}

	/**
	 * init cert-object's fields by the field 'cert', such as certDN, issuerDN,
	 * etc.
	 */
	private void initCert() {
		certDN = cert.getSubjectDN().getName();
		certDN = CryptoUtil.trimDN(certDN);
		// bankID taken from detail or a setter is kept; only a missing or empty one is derived
		// from the DN.
		if (bankID == null || "".equals(bankID)) {
			bankID = PBCUtil.getBankID(certDN);
		}
		turnedCertDN = CryptoUtil.turnDN(certDN);
		issuerDN = cert.getIssuerDN().getName();
		issuerDN = CryptoUtil.trimDN(issuerDN);
		// Lowercase hex with no padding, unlike biginter2HexString, so serial 0x0f is stored as
		// "f".
		serialNumber = cert.getSerialNumber().toString(16);
		notAfter = cert.getNotAfter().getTime();
		notBefore = cert.getNotBefore().getTime();
		// Each derivation has its own try block, so one failure leaves only that field at its
		// earlier value and the rest still get filled.
		try {
			certEncode = cert.getEncoded();
		} catch (CertificateEncodingException e) {
		}
		try {
			crldp = CryptoUtil.getcrldp(cert.getExtensionValue(X509Extensions.CRLDistributionPoints.getId()));
		} catch (IOException e) {
		}
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			digest = md.digest(cert.getTBSCertificate());
		} catch (Exception e) {
		}
		try {
			// If the provider cannot decode the key, cert is replaced by an SM2Certificate wrapper
			// built from the same encoding and TBS bytes, and the key is read again from it.
			pubk = cert.getPublicKey();
		} catch (Exception e) {
			try {
				cert = new SM2Certificate(cert, cert.getEncoded(), cert.getTBSCertificate());
				pubk = cert.getPublicKey();
			} catch (CertificateEncodingException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * parse the detail string to get the properties of object.
	 * 
	 * @param detail
	 *            words of properties
	 */
	public void parseDetail(String detail) {
		if (detail == null || detail.equals("")) {
			return;
		}
		String institutionInfo = null;
		String certInfo = null;
		// Only a detail containing "]|" has an institution section; otherwise the whole string is
		// certificate info and the institution fields are left unchanged.
		if (detail.contains("]|")) {
			int dateIndex = detail.lastIndexOf("]");
			// The +2 skips the "]|" pair, so institution info starts right after the separator.
			institutionInfo = detail.substring(dateIndex + 2);
			certInfo = detail.substring(0, dateIndex);
		} else {
			certInfo = detail;
		}
		// The format is bankName|bankID|inBlack|certDN|[t1|t2...]|13 fields. certInfo ends before
		// the last ']', and institutionInfo starts after the "]|" that follows it. So
		// "A|01|false|CN=x|[t1|t2]|c0|...|c12" gives certInfo "A|01|false|CN=x|[t1|t2" and
		// institutionInfo "c0|...|c12".
		String[] pieces = certInfo.split("\\|");
		bankName = pieces[0];
		bankID = pieces[1];
		// Empty counts as false, and parseBoolean gives false for anything other than "true" in
		// any case.
		inBlack = (pieces[2].equals("") ? false : Boolean.parseBoolean(pieces[2]));
		if (pieces.length > 3) {
			if (pieces[3] != null && !pieces[3].equals("")) {
				certDN = pieces[3];
				// Built from path, so path must already be set; load assigns it before calling
				// this method.
				fileName = path + "/" + certDN + ".cer";
			}
			if (pieces.length > 4 && !pieces[4].equals("")) {
				for (int i = 4; i < pieces.length; i++) {
					pieces[i] = pieces[i].replaceAll("\\[", "");
					pieces[i] = pieces[i].replaceAll("\\]", "");
					// Brackets are stripped, so "[t1" becomes "t1". Times are appended to the
					// existing list, so parsing the same detail again repeats them.
					addModifyTime(pieces[i]);
				}
			}
		}
		// The -1 limit keeps trailing empty fields, so a row ending in empty values still counts
		// 13. Any other count leaves all institution fields untouched.
		if (institutionInfo != null && institutionInfo.split("\\|", -1).length == 13) {
			String[] row = institutionInfo.split("\\|", -1);
			bankCatalog = row[0];
			bankType = row[1];
			pbcCode = row[2];
			ccpc = row[3];
			drecCode = row[4];
			agentSettBank = row[5];
			suprList = row[6];
			sbstitnbk = row[7];
			debtorCity = row[8];
			sysCode = row[9];
			tel = row[10];
			effectDate = row[11];
			expDate = row[12];
		}
	}

	/**
	 * reset the properties of object.
	 * 
	 * @param ps
	 *            words of properties
	 */
	public void reload(Properties ps) {
		// Fields are not cleared first, so anything the new properties do not supply keeps its
		// earlier value.
		load(ps);
	}

	/**
	 * compare this object to another object by bank name; a null bank name
	 * counts as the empty string.
	 * 
	 * @param o
	 *            the object to compare with.
	 * @return Integer.MAX_VALUE if o is null, otherwise the result of comparing
	 *         the bank names.
	 */
	public int compareTo(Object o) {
		if (o == null)
			return Integer.MAX_VALUE;
		if (o instanceof PBCRAWCert) {
			PBCRAWCert bi = (PBCRAWCert) o;
			String bnO = bi.getBankName();
			bnO = (bnO == null ? "" : bnO);
			String thisBN = (bankName == null ? "" : bankName);
			// Ordering uses the bank name only, so two records with the same name compare as 0
			// even when equals returns false.
			return thisBN.compareTo(bnO);
		} else {
			throw new ClassCastException();
		}
	}

	/**
	 * write the cert-object to disk.
	 * 
	 * @return the save result.
	 * @throws ResourceException
	 */
	public boolean save() throws ResourceException {
		// There is nothing to write without a certificate. When no fileName is set, the file is
		// named after bankID.
		if (cert == null)
			return false;
		if (fileName == null) {
			if (path == null)
				return false;
			fileName = path + "/" + bankID + ".cer";
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			// Writes a fresh encoding of cert rather than the certEncode field. Write failures are
			// logged and wrapped, and errors from close are ignored.
			out.write(cert.getEncoded());
			out.flush();
		} catch (Exception e) {
			ConsoleLogger.logException(e);
			throw new ResourceException(e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * delete the certificate file.
	 * 
	 * @return the delete result.
	 * @throws ResourceException
	 */
	public boolean delete() throws ResourceException {
		String fnBySerial = null;
		// When fileName is unset, the serial-number name is also prepared, and this reads cert, so
		// cert must be non-null on this path. The serial fallback is never tried when fileName was
		// already set.
		if (fileName == null) {
			if (path == null)
				return false;
			fileName = path + "/" + getCertDN() + ".cer";
			fnBySerial = path + "/" + biginter2HexString(cert.getSerialNumber()) + ".cer";
		}
		File f = new File(fileName);
		if (!f.exists() && path != null) {
			// As load does, a file named by bankID is taken when none is named by certDN.
			f = new File(path + "/" + bankID + ".cer");
		}
		if (f.exists()) {
			try {
				return f.delete();
			} catch (Exception e) {
				ConsoleLogger.logException(e);
				throw new ResourceException(e);
			}
		} else {
			if(fnBySerial != null && new File(fnBySerial).exists()){
				try {
					return new File(fnBySerial).delete();
				} catch (Exception e) {
					ConsoleLogger.logException(e);
					throw new ResourceException(e);
				}
			} else {
				// No matching file counts as success.
				return true;
			}
		}
	}

	/**
	 * Pads to an even number of digits so the name matches whole bytes: 255 gives "ff", and 4095
	 * gives "fff", then "0fff".
	 */
	private static String biginter2HexString(BigInteger integer) {
		String hex = integer.toString(16);
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		return hex;
	}

	/**
	 * copy the certificate file into the deletedCerts directory and delete the
	 * original. The file is looked up by certDN, then by bankID, then by serial
	 * number.
	 * @return always true
	 * @throws ResourceException
	 */
	public boolean deleteAndSaveAs() throws ResourceException {
		// Tries the same three names as load, in order: certDN, bankID, then even-length serial
		// hex. The first existing file is copied into path/deletedCerts/ under the same name and
		// then deleted. The deletedCerts directory must already exist, or the FileOutputStream
		// fails and a ResourceException is thrown. The result of File.delete is not checked.
		String fnByDN = path + "/" + getCertDN() + ".cer";
		File f = new File(fnByDN);
		if (f.exists()) {
			String fileNamebak = path + "/deletedCerts/" + getCertDN() + ".cer";
			FileInputStream fi = null;
			FileOutputStream fo = null;
			FileChannel in = null;
			FileChannel out = null;
			try {
				fi = new FileInputStream(f);
				fo = new FileOutputStream(fileNamebak);
				in = fi.getChannel();// 得到对应的文件通道
				out = fo.getChannel();// 得到对应的文件通道
				in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
				f.delete();
			} catch (Exception e) {
				ConsoleLogger.logException(e);
				throw new ResourceException(e);
			} finally {
				try {
					if (fi != null) fi.close();
					if (fo != null) fo.close();
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		} else {
			String fnBankid = path + "/" + bankID + ".cer";
			File f2 = new File(fnBankid);
			if (f2.exists()) {
				String fileNamebak = path + "/deletedCerts/" + bankID + ".cer";
				FileInputStream fi = null;
				FileOutputStream fo = null;
				FileChannel in = null;
				FileChannel out = null;
				try {
					fi = new FileInputStream(f2);
					fo = new FileOutputStream(fileNamebak);
					in = fi.getChannel();// 得到对应的文件通道
					out = fo.getChannel();// 得到对应的文件通道
					in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
					f2.delete();
				} catch (Exception e) {
					ConsoleLogger.logException(e);
					throw new ResourceException(e);
				} finally {
					try {
						if (fi != null) fi.close();
						if (fo != null) fo.close();
						if (in != null) in.close();
						if (out != null) out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return true;
			} else {
				// Reached only when neither of the other names exists, and it needs a non-null
				// cert to read the serial number.
				String fnBySerial = path + "/" + biginter2HexString(cert.getSerialNumber()) + ".cer";
				File f1 = new File(fnBySerial);
				if (f1.exists()) {
					String fileNamebak = path + "/deletedCerts/" + biginter2HexString(cert.getSerialNumber()) + ".cer";
					FileInputStream fi = null;
					FileOutputStream fo = null;
					FileChannel in = null;
					FileChannel out = null;
					try {
						fi = new FileInputStream(f1);
						fo = new FileOutputStream(fileNamebak);
						in = fi.getChannel();// 得到对应的文件通道
						out = fo.getChannel();// 得到对应的文件通道
						in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
						f1.delete();
					} catch (Exception e) {
						ConsoleLogger.logException(e);
						throw new ResourceException(e);
					} finally {
						try {
							if (fi != null) fi.close();
							if (fo != null) fo.close();
							if (in != null) in.close();
							if (out != null) out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return true;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * Produces the format parseDetail reads: name|id|inBlack|certDN, the times, then 13
	 * institution fields.
	 */
	public String describe() {
		StringBuffer buf = new StringBuffer();
		buf.append((bankName == null ? "" : bankName)).append("|");
		buf.append((bankID == null ? "" : bankID)).append("|");
		buf.append(inBlack).append("|");
		buf.append((certDN == null ? "" : certDN));
		// Arrays.sort throws NullPointerException on a null element; the fallback copies the
		// non-null entries into a shorter array and sorts that. Times added by addModifyTime()
		// sort chronologically because the yyyy-MM-dd HH:mm:ss text orders the same way as the
		// dates.
		String[] times = (String[]) updateTimes.toArray(new String[0]);
		try {
			Arrays.sort(times);
		} catch (NullPointerException exception) {
			String[] tmp = new String[times.length];
			int j = 0;
			for (int i = 0; i < times.length; i++) {
				if (times[i] != null) {
					tmp[j] = times[i];
					j++;
				}
			}
			String[] tmp2 = new String[j];
			System.arraycopy(tmp, 0, tmp2, 0, j);
			times = tmp2;
			Arrays.sort(times);
		}
		int length = times.length;
		for (int i = 0; i < length; i++) {
			buf.append("|");
			// "[" goes before the first time only, and "]|" is always appended. Times {t2, t1}
			// give "…|CN=x|[t1|t2]|…", and no times give "…|CN=x]|…"; both parse back, since
			// parseDetail cuts at the last "]".
			if (i == 0) {
				buf.append("[");
			}
			buf.append(times[i]);
		}
		buf.append("]|");
		// Thirteen fields joined by twelve separators, matching the count of 13 that parseDetail
		// requires.
		buf.append((bankCatalog == null ? "" : bankCatalog)).append("|");
		buf.append((bankType == null ? "" : bankType)).append("|");
		buf.append((pbcCode == null ? "" : pbcCode)).append("|");
		buf.append((ccpc == null ? "" : ccpc)).append("|");
		buf.append((drecCode == null ? "" : drecCode)).append("|");
		buf.append((agentSettBank == null ? "" : agentSettBank)).append("|");
		buf.append((suprList == null ? "" : suprList)).append("|");
		buf.append((sbstitnbk == null ? "" : sbstitnbk)).append("|");
		buf.append((debtorCity == null ? "" : debtorCity)).append("|");
		buf.append((sysCode == null ? "" : sysCode)).append("|");
		buf.append((tel == null ? "" : tel)).append("|");
		buf.append((effectDate == null ? "" : effectDate)).append("|");
		buf.append((expDate == null ? "" : expDate));
		return buf.toString();
	}

	/**
	 * Keeps bankName, bankID, inBlack, updateTimes and path, so the institution can be linked to a
	 * new certificate. Everything derived from the old certificate is cleared, and so are the
	 * institution fields.
	 */
	public void clearCertificateInfo() {
		cert = null;
		fileName = null;// 证书文件名称
		certDN = null;// 证书主题DN
		turnedCertDN = null;// 转换后的证书DN
		issuerDN = null;// 证书签发者DN
		serialNumber = null;// 证书序列号
		notBefore = 0;// 证书起始时间
		notAfter = 0;// 证书结束时间
		pubk = null;// 公钥
		crldp = null;// 证书吊销列表分发点
		digest = null;// 证书摘要值
		certEncode = null;// DER编码后的证书字节
		bankCatalog = null;// 国家专业标识
		bankType = null;// 行别
		pbcCode = null;// 人行联行号
		ccpc = null;// CCPC
		drecCode = null;// 清算中心
		agentSettBank = null;// 代理清算行
		suprList = null;// 上级清算行
		sbstitnbk = null;// 所属机构
		debtorCity = null;// 所属城市
		sysCode = null;// 系统编号
		tel = null;// 机构电话
		effectDate = null;// 证书上线日期
		expDate = null;// 证书下线日期
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCertDN() {
		return certDN;
	}

	public void setCertDN(String certDN) {
		this.certDN = certDN;
	}

	public String getTurnedCertDN() {
		return turnedCertDN;
	}

	public void setTurnedCertDN(String turnedCertDN) {
		this.turnedCertDN = turnedCertDN;
	}

	public String getIssuerDN() {
		return issuerDN;
	}

	public void setIssuerDN(String issuerDN) {
		this.issuerDN = issuerDN;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Milliseconds since the epoch as a decimal string; "0" when no certificate has been loaded.
	 */
	public String getNotBefore() {
		return Long.toString(notBefore);
	}
	
	public long getNotBeforeLong(){
		return notBefore;
	}

	public void setNotBefore(long notBefore) {
		this.notBefore = notBefore;
	}

	public String getNotAfter() {
		return Long.toString(notAfter);
	}

	public long getNotAfterLong() {
		return notAfter;
	}

	public void setNotAfter(long notAfter) {
		this.notAfter = notAfter;
	}

	public PublicKey getPublicKey() {
		return pubk;
	}

	public void setPublicKey(PublicKey pubk) {
		this.pubk = pubk;
	}

	public X509Certificate getCert() {
		return cert;
	}

	/**
	 * A non-null certificate recomputes every derived field. null only clears cert and leaves the
	 * earlier derived values in place.
	 */
	public void setCert(X509Certificate cert) {
		this.cert = cert;
		if (cert != null)
			initCert();
	}

	public ArrayList getCrldp() {
		return crldp;
	}

	public void setCrldp(ArrayList crldp) {
		this.crldp = crldp;
	}

	public byte[] getDigest() {
		return digest;
	}

	public void setDigest(byte[] digest) {
		this.digest = digest;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * Exposes bankID under the name bankCode; setBankCode writes the same field.
	 */
	public String getBankCode() {
		return bankID;
	}

	public void setBankCode(String bankCode) {
		this.bankID = bankCode;
	}

	public byte[] getCertEncoded() {
		return this.certEncode;
	}

	public void setCertEncoded(byte[] certEncode) {
		this.certEncode = certEncode;
	}

	public boolean isInBlackList() {
		return inBlack;
	}

	public void setBlackList(boolean inBlack) {
		this.inBlack = inBlack;
	}

	/**
	 * Returns the live list, so changes made through it show up in describe.
	 */
	public List getModifyTimes() {
		return updateTimes;
	}

	public void setUpdateTimes(ArrayList updateTimes) {
		this.updateTimes = updateTimes;
	}

	public void addModifyTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time comes from PBCUtil.getDate and is formatted to the second.
		updateTimes.add(dateFormat.format(PBCUtil.getDate()));
	}

	public void addModifyTime(String time) {
		updateTimes.add(time);
	}

	public String getBankCatalog() {
		return bankCatalog;
	}

	public void setBankCatalog(String bankCatalog) {
		this.bankCatalog = bankCatalog;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getPbcCode() {
		return pbcCode;
	}

	public void setPbcCode(String pbcCode) {
		this.pbcCode = pbcCode;
	}

	public String getCcpc() {
		return ccpc;
	}

	public void setCcpc(String ccpc) {
		this.ccpc = ccpc;
	}

	public String getDrecCode() {
		return drecCode;
	}

	public void setDrecCode(String drecCode) {
		this.drecCode = drecCode;
	}

	public String getAgentSettBank() {
		return agentSettBank;
	}

	public void setAgentSettBank(String agentSettBank) {
		this.agentSettBank = agentSettBank;
	}

	public String getSuprList() {
		return suprList;
	}

	public void setSuprList(String suprList) {
		this.suprList = suprList;
	}

	public String getSbstitnbk() {
		return sbstitnbk;
	}

	public void setSbstitnbk(String sbstitnbk) {
		this.sbstitnbk = sbstitnbk;
	}

	public String getDebtorCity() {
		return debtorCity;
	}

	public void setDebtorCity(String debtorCity) {
		this.debtorCity = debtorCity;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(String effectDate) {
		this.effectDate = effectDate;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

}
