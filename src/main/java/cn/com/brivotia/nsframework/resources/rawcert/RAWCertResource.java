/*
 * Defines a file-backed certificate resource that exposes the subject DN and its turned form, the
 * issuer DN, serial number, validity bounds as text and as long values, the encoded bytes, the
 * public key, a digest and the CRL distribution point list. The X509Certificate can be set
 * directly, and clearCertificateInfo is provided to clear the stored certificate details.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.nsframework.resources.FileResource;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public interface RAWCertResource extends FileResource {

	public String getTurnedCertDN();

	public void setTurnedCertDN(String turnedCertDN);

	public byte[] getDigest();

	public PublicKey getPublicKey();

	// 获得吊销列表地址
	public ArrayList getCrldp();

	/**
	 * 设置certDN DN = Distinguished Name 用做区分证书的唯一标识
	 */
	public void setCertDN(String certDN);

	/**
	 * 获取certDN
	 */
	public String getCertDN();

	/**
	 * 设置issuerDN
	 */
	public void setIssuerDN(String issuerDN);

	/**
	 * 获取issuerDN
	 */
	public String getIssuerDN();

	/**
	 * 设置serialNumber
	 */
	public void setSerialNumber(String serialNumber);

	/**
	 * 获取serialNumber
	 */
	public String getSerialNumber();

	/**
	 * 获取证书notBefore
	 */
	public String getNotBefore();

	/**
	 * 获取notBeforeLong 证书有效期
	 */
	public long getNotBeforeLong();

	/**
	 * 获取证书notAfter
	 */
	public String getNotAfter();

	/**
	 * 获取notAfterLong 证书有效期
	 */
	public long getNotAfterLong();

	public byte[] getCertEncoded();

	public void setCert(X509Certificate cert);

	public X509Certificate getCert();

	public void clearCertificateInfo();

}
