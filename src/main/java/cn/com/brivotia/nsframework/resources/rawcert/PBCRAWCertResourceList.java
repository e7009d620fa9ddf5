/*
 * Keeps PBC raw certificate resources in list order and indexes each one in two maps, by bank code
 * and by non-blank certificate DN, so that get can resolve either kind of key. load reads the
 * path, detail file and optional log settings, then fills the list from the detail file, one
 * certificate per non-blank line decoded as GBK. Every add overload and deletePBCRAWCert update
 * the list and both maps together, and reload clears all three before re-reading. saveDetail
 * writes the describe() text back to the same detail file, and saveAll then saves each entry.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.nscrypto.netsign.crypto.util.CryptoUtil;
import cn.com.brivotia.nsframework.frame.config.ResourceConfig;
import cn.com.brivotia.nsframework.logger.ConsoleLogger;
import cn.com.brivotia.nsframework.resources.FileResource;
import cn.com.brivotia.nsframework.resources.Resource;
import cn.com.brivotia.nsframework.resources.ResourceDeleter;
import cn.com.brivotia.nsframework.resources.ResourceException;
import cn.com.brivotia.nsframework.resources.ResourceFilter;
import cn.com.brivotia.nsframework.resources.ResourceSetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class PBCRAWCertResourceList extends ArrayList implements
		RAWCertResourceList, Serializable, Cloneable {

	private static final long serialVersionUID = -4128940704229200143L;

	/**
	 * path and detailFile are only set by load; reload and saveDetail depend on them, so load must
	 * run first.
	 */
	private String path, detailFile, name;

	private transient Logger logger;

	/**
	 * Once load succeeds it stays true, so later load calls are ignored; reload does not reset it
	 * and does not re-read the properties.
	 */
	private boolean inited = false;

	// 银行机构代码与证书的对应关系
	private HashMap bankCodeCertMap = new HashMap();

	// 证书DN和证书的对应关系
	private HashMap dnCertMap = new HashMap();

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Tries the key as a bank code first, then as a DN after CryptoUtil.trimDN, then as the turnDN
	 * form of that trimmed value, and returns null if all three miss.
	 */
	public PBCRAWCertResource get(String DNorBankCode) {

		PBCRAWCertResource cert = (PBCRAWCertResource) bankCodeCertMap
				.get(DNorBankCode);

		// 如果按照 银行机构代码 找不到
		if (cert == null) {

			// 按照 证书DN 找到与 银行机构代码转换后相等的 证书
			DNorBankCode = CryptoUtil.trimDN(DNorBankCode);
			cert = (PBCRAWCertResource) dnCertMap.get(DNorBankCode);
		}
		// Runs only when the trimmed DN is not a key either; the lookup uses the trimmed value,
		// not the caller's original string.
		if (cert == null) {
			cert = (PBCRAWCertResource) dnCertMap.get(CryptoUtil
					.turnDN(DNorBankCode));
		}
		return cert;
	}

	public String getPath() {
		return path;
	}

	public HashMap getBankCodeCertMap() {
		return bankCodeCertMap;
	}

	public HashMap getDnCertMap() {
		return dnCertMap;
	}

	// 根据证书DN 统计证书list中证书的数量
	public int countCertByDN(String dn) {

		if (dn == null)
			return 0;

		// Counts over the bank-code map, not the list, so when two entries share a bank code only
		// the one added last is counted.
		Iterator it = bankCodeCertMap.values().iterator();
		PBCRAWCertResource cert;
		int i = 0;

		while (it.hasNext()) {
			cert = (PBCRAWCertResource) it.next();
			if (cert != null) {
				if (dn.equals(cert.getCertDN())) {
					i++;
				}
			}
		}
		return i;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Resource getResource(int index) {
		return (Resource) super.get(index);
	}

	public RAWCertResource getRAWCertResource(int index) {
		return (RAWCertResource) super.get(index);
	}

	/**
	 * Registers the certificate in both maps before appending it; a repeated bank code or DN
	 * replaces the earlier map entry while the list keeps both entries.
	 */
	public boolean add(PBCRAWCertResource cert) {
		bankCodeCertMap.put(cert.getBankCode(), cert); // 将证书加入银行机构代码与证书的映射关系中
		// 如果证书的DN不为空时，加入DN与证书的映射关系中
		if (cert.getCertDN() != null && !cert.getCertDN().equals("")) {
			dnCertMap.put(cert.getCertDN(), cert);
		}
		return super.add(cert);
	}

	public void add(int index, PBCRAWCertResource cert) {
		bankCodeCertMap.put(cert.getBankCode(), cert); // 将证书加入银行机构代码与证书的映射关系中
		// 如果证书的DN不为空时，加入DN与证书的映射关系中
		if (cert.getCertDN() != null && !cert.getCertDN().equals("")) {
			dnCertMap.put(cert.getCertDN(), cert);
		}
		super.add(index, cert);
	}

	/**
	 * Accepts only PBCRAWCertResource objects, so every element in the list has a bank code and
	 * can be indexed; anything else throws RuntimeException and leaves the list unchanged.
	 */
	public void add(int index, Object o) {
		if (o instanceof PBCRAWCertResource) {
			PBCRAWCertResource cert = (PBCRAWCertResource) o;
			bankCodeCertMap.put(cert.getBankCode(), cert); // 将证书加入银行机构代码与证书的映射关系中
			// 如果证书的DN不为空时，加入DN与证书的映射关系中
			if (cert.getCertDN() != null && !cert.getCertDN().equals("")) {
				dnCertMap.put(cert.getCertDN(), cert);
			}
			super.add(index, o);
		} else
			throw new RuntimeException("Input must be a PBCRAWCertResource");
	}

	public boolean add(Object o) {
		if (o instanceof PBCRAWCertResource) {
			PBCRAWCertResource cert = (PBCRAWCertResource) o;
			bankCodeCertMap.put(cert.getBankCode(), cert); // 将证书加入银行机构代码与证书的映射关系中
			// 如果证书的DN不为空时，加入DN与证书的映射关系中
			if (cert.getCertDN() != null && !cert.getCertDN().equals("")) {
				dnCertMap.put((cert.getCertDN()), cert);
			}
			return super.add(o);
		} else
			throw new RuntimeException("Input must be a PBCRAWCertResource");
	}

	/**
	 * A null filter gives null, not an empty list; likewise a null setter or deleter below gives
	 * false.
	 */
	public List getResource(ResourceFilter rf) {
		if (rf == null)
			return null;
		return rf.filtrateResource(this);
	}

	public boolean setResource(ResourceSetter rs) throws ResourceException {
		if (rs == null)
			return false;
		return rs.set(this);
	}

	public boolean deleteResource(ResourceDeleter rd) throws ResourceException {
		if (rd == null)
			return false;
		return rd.delete(this);
	}

	// 删除证书数据
	void deletePBCRAWCert(PBCRAWCertResource cert) {
		// Removes the first element equal to cert from the list, then drops its bank-code key and,
		// if the DN is non-blank, its DN key.
		super.remove(cert);
		bankCodeCertMap.remove(cert.getBankCode());
		if (cert.getCertDN() != null && !cert.getCertDN().equals("")) {
			dnCertMap.remove(cert.getCertDN());
		}
	}

	public void load(Properties ps) throws ResourceException {
		if (inited)
			return;

		path = ps.getProperty("path");
		if (path == null)
			throw new ResourceException("Parameter missing : path");

		detailFile = ps.getProperty("detailfile");

		if (detailFile == null) {
			// With no detailfile property the detail file defaults to detail.conf inside path.
			detailFile = path + "/detail.conf";
		}

		String logFile = ps.getProperty(ResourceConfig.KEY_LOG_FLIE);
		if (logFile != null) {
			try {
				// The size limit defaults to 0 and the file count to 1, and the handler appends to
				// an existing file.
				FileHandler fh = new FileHandler(logFile, Integer.parseInt(ps.getProperty(ResourceConfig.KEY_LOG_SIZE, "0")),
						Integer.parseInt(ps.getProperty(ResourceConfig.KEY_LOG_MAX_INDEX, "1")), true);
				fh.setFormatter(new SimpleFormatter());
				// The anonymous logger does not use parent handlers, so messages go only to the
				// log file; with no log file set, logger stays null and log() does nothing.
				logger = Logger.getAnonymousLogger();
				logger.setUseParentHandlers(false);
				logger.addHandler(fh);
			} catch (Exception e) {
				throw new ResourceException(e);
			}
		}

		initRawCerts();
		inited = true;
	}

	private void initRawCerts() {
		FileInputStream in = null;
		File f = new File(detailFile);

		// A missing or zero-length detail file leaves the list empty without any error.
		if (!f.exists() || f.length() <= 0)
			return;

		try {
			in = new FileInputStream(detailFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "GBK"));

			String line = null;
			// One Properties object is reused, and each line overwrites only the detail entry, so
			// every certificate sees the same path.
			Properties ps = new Properties();
			PBCRAWCert cert = null;
			ps.setProperty("path", path);

			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.equals("")) {
					ps.setProperty(PBCRAWCert.KEY_DETAIL, line);
					cert = new PBCRAWCert();
					try {
						cert.load(ps);
						add(cert);
					} catch (Exception e) {
						// A line that fails to load is reported to the console and skipped, and
						// the remaining lines are still read.
						ConsoleLogger.logException(e);
					}
				}
			}
			log(name + " load " + size() + " records");
		} catch (Exception e) {
			ConsoleLogger.logException(e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/*
	 * * 重新加载rawcertreslist的内容 *
	 */
	public void reload() throws ResourceException {
		if (logger != null)
			logger.info("Reloading resource " + name);
		// Clears the list and both maps together so that no stale index entries survive into the
		// new load.
		clear();
		bankCodeCertMap.clear();
		dnCertMap.clear();

		initRawCerts();
	}

	public void saveDetail() throws ResourceException {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(detailFile);
			String detail = describe();
			// Written as GBK to match how initRawCerts reads the file, one describe() line per
			// entry.
			out.write(detail.getBytes("GBK"));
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
	}

	public void saveAll() throws ResourceException {
		saveDetail();
		FileResource res = null;
		int size = size();
		// Each element must be a FileResource; the detail file is written before the individual
		// saves run.
		for (int i = 0; i < size; i++) {
			res = (FileResource) get(i);
			res.save();
		}
	}

	public String describe() {
		if (size() > 0) {
			StringBuilder sbul = new StringBuilder();
			int size = size();
			for (int i = 0; i < size; i++) {
				// The entries are joined with a newline after each one, so for two entries the
				// text is "a\nb\n".
				sbul.append(((Resource) get(i)).describe()).append("\n");
			}
			return sbul.toString();
		} else
			return "";
	}

	public void log(String msg) {

		if (logger != null) {
			logger.info(msg);
		}
	}

	public String getDetailFile() {
		return detailFile;
	}

	/*
	 * *判断两个集合中各条证书信息是否相等，包括最后修改时间 *
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;

		if (o instanceof PBCRAWCertResourceList) {
			PBCRAWCertResourceList prcrl = (PBCRAWCertResourceList) o;
			if (this.size() == prcrl.size()) {
				if (this.size() == 0)
					return true;

				int size = size();
				PBCRAWCert cert1, cert2;
				for (int i = 0; i < size; i++) {
					cert1 = (PBCRAWCert) this.get(i);
					if (cert1 == null)
						return false;

					// Each of this list's entries is matched in the other list by its bank code
					// through get(), so list order does not matter, only the contents.
					cert2 = (PBCRAWCert) prcrl.get(cert1.getBankCode());
					if (cert2 == null) {
						return false;
					} else {
						// 判断两个对象是否为同一人的证书
						if ((cert1.getCertDN() != null && !cert1.getCertDN()
								.equals(cert2.getCertDN()))
								|| (cert1.getCertDN() == null && cert2
										.getCertDN() != null)) {
							return false;
						}

						// 判断两个对象的最后一次更新时间是否一致
						int ms1 = cert1.getModifyTimes().size();
						int ms2 = cert2.getModifyTimes().size();
						// Entries match when both have no modify times, or when the last recorded
						// time in each list is equal.
						if ((ms1 == 0 && ms2 != 0)
								|| (ms1 != 0 && ms2 == 0))
							return false;

						if (ms1 == 0 && ms2 == 0)
							continue;

						if (!cert1.getModifyTimes().get(ms1 - 1)
								.equals(cert2.getModifyTimes().get(ms2 - 1)))
							return false;
					}
				}
			} else
				return false;
		} else
			return false;
		return true;

	}

	/*
	 * * 判断两个集合中各条证书信息是否相等，但不包括最后修改时间 *
	 */
	public boolean isequals(Object o) {
		if (o == null)
			return false;

		if (o instanceof PBCRAWCertResourceList) {
			PBCRAWCertResourceList prcrl = (PBCRAWCertResourceList) o;
			if (this.size() == prcrl.size()) {
				if (this.size() == 0)
					return true;

				PBCRAWCert cert1, cert2;
				int size = size();
				for (int i = 0; i < size; i++) {
					cert1 = (PBCRAWCert) this.get(i);
					if (cert1 == null)
						return false;

					cert2 = (PBCRAWCert) prcrl.get(cert1.getBankCode());
					if (cert2 == null) {
						return false;
					} else {
						// 判断两个对象是否为同一人的证书
						if (cert1.getCertDN() != null
								&& !cert1.getCertDN().equals(cert2.getCertDN())
								|| (cert1.getCertDN() == null && cert2
										.getCertDN() != null)) {
							return false;
						}

						// 判断两个对象是否都有或都没有生效时间
						long notbefore1 = cert1.getNotBeforeLong();
						long notbefore2 = cert2.getNotBeforeLong();
						// Only the presence of a notBefore value is compared, not the value
						// itself: 0 and 0 match, 0 and 5 do not, 5 and 7 do.
						if ((notbefore1 == 0 && notbefore2 != 0)
								|| (notbefore1 != 0 && notbefore2 == 0))
							return false;
					}

				}
			} else
				return false;
		} else
			return false;

		return true;
	}

	/**
	 * 克隆一个PBCRAWCertResourceList，并复制其中的映射表
	 */
	public Object clone() {

		PBCRAWCertResourceList o = null;
		try {
			o = (PBCRAWCertResourceList) super.clone();
			// ArrayList.clone copies only the list, so both maps are cloned as well; the clone
			// then gets its own maps, while the certificate objects are shared with the original.
			o.bankCodeCertMap = (HashMap) o.bankCodeCertMap.clone();
			o.dnCertMap = (HashMap) o.dnCertMap.clone();

		} catch (Exception e) {

			// If cloning fails, the caller gets null instead of an exception.
			return null;
		}

		return o;
	}

}
