package cn.com.brivotia.nsframework.frame.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for the bank (PBC) certificate records.
 */
public class PBCUtil {

	/**
	 * The value of the DN's CN, e.g. "CN=102100099996, O=bank, C=CN" gives "102100099996"; "" when
	 * the DN has no CN.
	 */
	public static String getBankID(String dn) {
		String[] rdns = dn.split(",");
		for (int i = 0; i < rdns.length; i++) {
			int eq = rdns[i].indexOf('=');
			if (eq > 0 && rdns[i].substring(0, eq).trim().equalsIgnoreCase("CN"))
				return rdns[i].substring(eq + 1).trim();
		}
		return "";
	}

	public static Date getDate() {
		return new Date();
	}

	/**
	 * Same form as PBCRAWCert.addModifyTime writes.
	 */
	public static String getFromateDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
