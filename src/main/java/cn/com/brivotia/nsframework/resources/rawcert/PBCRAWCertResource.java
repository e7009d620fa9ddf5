/*
 * Certificate entry contract adding bank code, bank name, modify-time history and blacklist flag,
 * which the proxy's searches read.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import java.util.List;

public interface PBCRAWCertResource extends RAWCertResource {

	void setBankCode(String bankCode);

	String getBankCode();

	void setBankName(String bankName);

	String getBankName();
	
	List getModifyTimes();
	
	void addModifyTime();
	
	boolean isInBlackList();
	
	void setBlackList(boolean isBlackList);
	
}
