/*
 * Applies query-driven set, find and delete operations to certificate entries held in
 * PBCRAWCertResourceList objects, either on one list or across the lists of a ResourcePool. Each
 * public entry point switches on the inherited type and reads its inputs from the inherited query
 * map under the keys "resource", "name", "subjectorbankcode" and "findstr". Each pool variant
 * either picks one list by the "name" condition or walks the pool's entries, delegating to the
 * matching list variant. Set and delete build a nested proxy of type
 * TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN and run it through the list's getResource, so they rely on
 * filtrateResource handling that type.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.nsframework.frame.util.PBCUtil;
import cn.com.brivotia.nsframework.resources.ResourceException;
import cn.com.brivotia.nsframework.resources.ResourceList;
import cn.com.brivotia.nsframework.resources.ResourcePool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PBCRAWCertProxy extends RAWCertProxy {

	@Override
	public boolean set(ResourceList rs) throws ResourceException {
		// Both set types share one merge routine with no pool; any other type returns false
		// without touching the list.
		switch (this.type) {
		case TYPE_SET_RESOURCE_BY_BANKCODE_AND_SAVE:
			return this.setResourceByBankcodeAndSave(rs, null, true);
		case TYPE_SET_RESOURCE_BY_BANKCODE_WITHOUT_SAVE:
			return this.setResourceByBankcodeAndSave(rs, null, false);
		default:
			return false;
		}
	}

	/**
	 * Merges the "resource" certificate into the list entry with the same bank code, or adds it as
	 * a new entry. With save on, it returns false only for missing inputs or a failed certificate
	 * save, and true otherwise, including when nothing changed; with save off, it returns whether
	 * anything changed and leaves the changes unsaved. The lock is this proxy instance, not the
	 * list.
	 */
	private synchronized boolean setResourceByBankcodeAndSave(ResourceList list, ResourcePool pool, boolean save) throws ResourceException {
		PBCRAWCert cert = (PBCRAWCert) this.query.get("resource");
		if (cert == null) { return false; }
		// With a pool, the list is chosen by the "name" condition first, then by the certificate's
		// path; a name absent from the pool returns false and does not fall back to the path.
		if (list == null) {
			if (pool == null) { return false; }
			String listName = (String) this.query.get("name");
			if (listName != null) {
				list = pool.get(listName);
			} else if (cert.getPath() != null) {
				PBCRAWCertProxy proxy = new PBCRAWCertProxy();
				proxy.addCondition("path", cert.getPath());
				proxy.setType(TYPE_FIND_RESOURCELIST_BY_PATH);
				list = pool.getResourceList(proxy);
			} else {
				return false;
			}
			if (list == null) { return false; }
		}
		// The lookup key is the input's bank code, and only the first match is used; the cast
		// below assumes the list is a PBCRAWCertResourceList.
		PBCRAWCertProxy proxy = new PBCRAWCertProxy();
		proxy.setType(TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN);
		proxy.addCondition("subjectorbankcode", cert.getBankCode());
		List certs = list.getResource(proxy);
		PBCRAWCertResourceList certList = (PBCRAWCertResourceList) list;
		boolean needSaveDetail = false;
		boolean needSaveCert = false;
		if (certs != null && certs.size() > 0) {
			PBCRAWCert certOld = (PBCRAWCert) certs.get(0);
			if (cert.getCert() != null) {
				// A certificate counts as changed only when its encoded bytes differ, so
				// re-uploading identical bytes keeps the stored certificate.
				if (!Arrays.equals(cert.getCertEncoded(), certOld.getCertEncoded())) {
					// The old DN mapping is dropped only when this entry is its sole holder, so
					// other entries that share the DN keep it; the entry is mapped again under its
					// new DN after setCert.
					int count = certList.countCertByDN(certOld.getCertDN());
					if (count == 1) {
						certList.getDnCertMap().remove(certOld.getCertDN());
					}
					certOld.setCert(cert.getCert());
					// A bank name is taken only when it is non-null, non-empty and different, so
					// an empty name never clears the stored one.
					if (cert.getBankName() != null && (!"".equals(cert.getBankName())) && !cert.getBankName().equals(certOld.getBankName())) {
						certOld.setBankName(cert.getBankName());
					}
					if (cert.isInBlackList() != certOld.isInBlackList()) {
						certOld.setBlackList(cert.isInBlackList());
					}
					// On a changed certificate the update times are always copied, even when
					// empty; the same-certificate branch copies them only when non-empty.
					certOld.setUpdateTimes((ArrayList) cert.getModifyTimes());
					certOld.setFileName(cert.getFileName());
					certList.getDnCertMap().put(certOld.getCertDN(), certOld);
					needSaveCert = true;
					needSaveDetail = true;
					certList.log("Certificate [" + certOld.getCertDN() + "] of [" + certList.getName() + "] updated.");
				} else {
					if (cert.getBankName() != null && (!"".equals(cert.getBankName())) && !cert.getBankName().equals(certOld.getBankName())) {
						certOld.setBankName(cert.getBankName());
						needSaveDetail = true;
					}
					if (cert.isInBlackList() != certOld.isInBlackList()) {
						certOld.setBlackList(cert.isInBlackList());
						needSaveDetail = true;
					}
					if (cert.getModifyTimes().size() > 0) {
						certOld.setUpdateTimes((ArrayList) cert.getModifyTimes());
						needSaveDetail = true;
					}
					certList.log("Certificate [" + cert.getCertDN() + "] uploaded is a same certificate in the list [" + certList.getName() + "].");
				}
			} else {
				certList.log(new StringBuilder("Update CertInfo : No Certificate entry of bankcode:[").append(cert.getBankCode()).append("]").toString());
				if (cert.getBankName() != null && (!"".equals(cert.getBankName())) && !cert.getBankName().equals(certOld.getBankName())) {
					certOld.setBankName(cert.getBankName());
					needSaveDetail = true;
				}
				if (cert.isInBlackList() != certOld.isInBlackList()) {
					certOld.setBlackList(cert.isInBlackList());
					needSaveDetail = true;
				}
			}
		} else {
			certList.log("Certificate [" + cert.getCertDN() + "] bankcode[" + cert.getBankCode() + "] is a new one of [" + certList.getName() + "]");
			certList.add(cert);
			// A new entry needs a certificate save only if it carries a certificate, but its
			// details are always saved.
			if (cert.getCert() != null) {
				needSaveCert = true;
			}
			needSaveDetail = true;
		}
		// The certificate is saved before the details; if the certificate save fails, the method
		// returns before saveDetail. The save is called on the input object, not on the stored
		// entry.
		if (save) {
			if (needSaveCert) {
				if (cert.save()) {
					certList.log("Save certificate to " + certList.getName() + " successed. DN[" + cert.getCertDN() + "] BankCode[" + cert.getBankCode() + "]");
				} else {
					certList.log("Save certificate to " + certList.getName() + " failed. DN[" + cert.getCertDN() + "] BankCode[" + cert.getBankCode() + "]");
					return false;
				}
			}
			if (needSaveDetail) {
				certList.saveDetail();
				certList.log("Save detail for " + certList.getName() + " successed.");
				return true;
			} else {
				certList.log("Nothing changed for " + certList.getName() + ".");
				return true;
			}
		} else {
			if (needSaveCert || needSaveDetail) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean set(ResourcePool rp) throws ResourceException {
		// Same dispatch as the list variant, but the target list is resolved from the pool.
		switch (this.type) {
		case TYPE_SET_RESOURCE_BY_BANKCODE_AND_SAVE:
			return this.setResourceByBankcodeAndSave(null, rp, true);
		case TYPE_SET_RESOURCE_BY_BANKCODE_WITHOUT_SAVE:
			return this.setResourceByBankcodeAndSave(null, rp, false);
		default:
			return false;
		}
	}

	@Override
	public List filtrateResource(ResourceList rs) {
		// Any unhandled type yields null, not an empty list.
		switch (this.type) {
		case TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN:
			return this.findResourceByDNorBankCode(rs);
		case TYPE_FIND_RESOURCES_BY_EVERYTHING:
			return this.findResourceByEveryThing(rs);
		case TYPE_FIND_RESOURCES_BY_NOTIN_EVERYTHING:
			return this.findResourceByNotinEveryThing(rs);
		default:
			return null;
		}
	}

	/**
	 * rs里面的所有数据不出现findstr
	 */
	private List findResourceByNotinEveryThing(ResourceList rs) {
		// A null or empty findstr returns null. An entry is excluded if any checked field contains
		// findstr as a case-sensitive substring: bank name, bank code, DN, the formatted validity
		// dates when positive, or the last modify time. For example, findstr "ABC" skips an entry
		// whose bank name is "ABC Bank".
		String str = (String) this.query.get("findstr");
		if (str == null || "".equals(str)) { return null; }
		PBCRAWCertResourceList certList = (PBCRAWCertResourceList) rs;
		ArrayList list = new ArrayList();
		int size = certList.size();
		for (int i = 0; i < size; i++) {
			PBCRAWCertResource pr = (PBCRAWCertResource) rs.get(i);
			if (pr.getBankName() != null && pr.getBankName().indexOf(str) > -1) {
				continue;
			}
			if (pr.getBankCode() != null && pr.getBankCode().indexOf(str) > -1) {
				continue;
			}
			if (pr.getCertDN() != null && pr.getCertDN().indexOf(str) > -1) {
				continue;
			}
			if (pr.getNotBeforeLong() > 0) {
				String datef = PBCUtil.getFromateDate(new Date(pr.getNotBeforeLong()));
				if (datef.indexOf(str) > -1) {
					continue;
				}
			}
			if (pr.getNotAfterLong() > 0) {
				String datef = PBCUtil.getFromateDate(new Date(pr.getNotAfterLong()));
				if (datef.indexOf(str) > -1) {
					continue;
				}
			}
			if (pr.getModifyTimes() != null && pr.getModifyTimes().size() > 0) {
				// The last element of the modify-time list is taken as the latest and cast to
				// String.
				String time = (String) pr.getModifyTimes().get(pr.getModifyTimes().size() - 1);
				if (time.indexOf(str) > -1) {
					continue;
				}
			}
			list.add(pr);
		}
		return list;
	}

	/**
	 * rs里面任一字段包含findstr的数据
	 */
	private List findResourceByEveryThing(ResourceList rs) {
		// The inverse of the exclusion search: the first matching field adds the entry, and the
		// continue after each add keeps an entry from being added twice.
		String str = (String) this.query.get("findstr");
		if (str == null || "".equals(str)) { return null; }
		PBCRAWCertResourceList certList = (PBCRAWCertResourceList) rs;
		ArrayList list = new ArrayList();
		int size = certList.size();
		for (int i = 0; i < size; i++) {
			PBCRAWCertResource pr = (PBCRAWCertResource) rs.get(i);
			if (pr.getBankName() != null && pr.getBankName().indexOf(str) > -1) {
				list.add(pr);
				continue;
			}
			if (pr.getBankCode() != null && pr.getBankCode().indexOf(str) > -1) {
				list.add(pr);
				continue;
			}
			if (pr.getCertDN() != null && pr.getCertDN().indexOf(str) > -1) {
				list.add(pr);
				continue;
			}
			if (pr.getNotBeforeLong() > 0) {
				String datef = PBCUtil.getFromateDate(new Date(pr.getNotBeforeLong()));
				if (datef.indexOf(str) > -1) {
					list.add(pr);
					continue;
				}
			}
			if (pr.getNotAfterLong() > 0) {
				String datef = PBCUtil.getFromateDate(new Date(pr.getNotAfterLong()));
				if (datef.indexOf(str) > -1) {
					list.add(pr);
					continue;
				}
			}
			if (pr.getModifyTimes() != null && pr.getModifyTimes().size() > 0) {
				String time = (String) pr.getModifyTimes().get(pr.getModifyTimes().size() - 1);
				if (time.indexOf(str) > -1) {
					list.add(pr);
					continue;
				}
			}
		}
		return list;
	}

	/**
	 * Returns a one-element list on a hit, and null on no hit or a missing "subjectorbankcode",
	 * never an empty list.
	 */
	private List findResourceByDNorBankCode(ResourceList rs) {
		PBCRAWCertResourceList certList = (PBCRAWCertResourceList) rs;
		ArrayList result = new ArrayList();
		String bankcode = (String) this.query.get("subjectorbankcode");
		if (bankcode == null) { return null; }
		PBCRAWCertResource prr = certList.get(bankcode);
		if (prr != null) {
			result.add(prr);
			return result;
		} else {
			return null;
		}
	}

	@Override
	public List filtrateResource(ResourcePool rp) {
		switch (this.type) {
		case TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN:
			return this.findResourceByDNorBankCode(rp);
		case TYPE_FIND_RESOURCES_BY_EVERYTHING:
			return this.findResourceByEveryThing(rp);
		case TYPE_FIND_RESOURCES_BY_NOTIN_EVERYTHING:
			return this.findResourceByNotinEveryThing(rp);
		default:
			return null;
		}
	}

	/**
	 * rp各列表里面的所有数据不出现findstr
	 */
	private List findResourceByNotinEveryThing(ResourcePool rp) {
		// With "name" set, only that list is searched and an unknown name gives null. Without it,
		// an empty pool gives null; otherwise the results of all lists are concatenated, which may
		// yield an empty list.
		String listName = (String) this.query.get("name");
		if( listName!=null ){
			ResourceList rs = rp.get(listName);
			if (rs != null) {
				return this.findResourceByNotinEveryThing(rs);
			}else{
				return null;
			}
		}
		if (rp.keySet().isEmpty()) { return null; }
		ArrayList result = new ArrayList();
		Iterator iter = rp.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			List r = this.findResourceByNotinEveryThing((ResourceList) entry.getValue());
			if (r != null && r.size() > 0) {
				result.addAll(r);
				continue;
			}
		}
		return result;
	}

	/**
	 * rp各列表里面任一字段包含findstr的数据
	 */
	private List findResourceByEveryThing(ResourcePool rp) {
		// Same list selection and concatenation as the exclusion search across the pool, using the
		// inclusion filter per list.
		String listName = (String) this.query.get("name");
		if( listName!=null ){
			ResourceList rs = rp.get(listName);
			if (rs != null) {
				return this.findResourceByEveryThing(rs);
			}else{
				return null;
			}
		}
		if (rp.keySet().isEmpty()) { return null; }
		ArrayList result = new ArrayList();
		Iterator iter = rp.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			List r = this.findResourceByEveryThing((ResourceList) entry.getValue());
			if (r != null && r.size() > 0) {
				result.addAll(r);
				continue;
			}
		}
		return result;
	}

	/**
	 * Without "name", lists are searched in the pool's iteration order and the first list with a
	 * hit wins.
	 */
	private List findResourceByDNorBankCode(ResourcePool rp) {
		String listName = (String) this.query.get("name");
		if( listName!=null ){
			ResourceList rs = rp.get(listName);
			if (rs != null) {
				return this.findResourceByDNorBankCode(rs);
			}else{
				return null;
			}
		}
		if (rp.entrySet().isEmpty()) { return null; }
		Iterator iter = rp.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			List r = this.findResourceByDNorBankCode((ResourceList) entry.getValue());
			if (r != null && r.size() > 0) {
				return r;
			}
		}
		return null;
	}

	@Override
	public boolean delete(ResourceList rs) throws ResourceException {
		// Any other type returns false and deletes nothing.
		switch (this.type) {
		case TYPE_DELETE_RESOURCE_BY_BANKCODE_or_DN_AND_SAVE:
			return this.deleteResourceBySubjectOrBankcode(rs);
		case TYPE_DELETE_CERTINFO_BY_BANKCODE_or_DN_AND_SAVE:
			return this.deleteCertInfoBySubjectOrBankcode(rs);
		default:
			return false;
		}
	}

	/**
	 * Removes the whole entry. An entry without a certificate is dropped from the list and the
	 * bank-code map and the details are saved. For an entry with one, deleteAndSaveAs must succeed
	 * first; on failure nothing is removed.
	 */
	private boolean deleteResourceBySubjectOrBankcode(ResourceList rs) throws ResourceException {
		String str = (String) this.query.get("subjectorbankcode");
		if (str == null) { return false; }
		PBCRAWCertProxy rcp = new PBCRAWCertProxy();
		rcp.setType(TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN);
		rcp.addCondition("subjectorbankcode", str);
		List certs = rs.getResource(rcp);
		PBCRAWCertResourceList pcrl = (PBCRAWCertResourceList) rs;
		if (certs != null && certs.size() > 0) {
			PBCRAWCert cert = (PBCRAWCert) certs.get(0);
			if (cert.getCert() == null) {
				pcrl.remove(cert);
				pcrl.getBankCodeCertMap().remove(cert.getBankCode());
				pcrl.saveDetail();
				pcrl.log("Delete certificate [" + str + "] from [" + pcrl.getName() + "] successed.");
				return true;
			}
			if (cert.deleteAndSaveAs()) {
				pcrl.remove(cert);
				pcrl.getBankCodeCertMap().remove(cert.getBankCode());
				// The count runs after the removal, so zero means no remaining entry holds this DN
				// and its mapping can go.
				if (pcrl.countCertByDN(cert.getCertDN()) == 0) {
					pcrl.getDnCertMap().remove(cert.getCertDN());
				}
				pcrl.saveDetail();
				pcrl.log("Delete certificate [" + cert.getCertDN() + "] [" + cert.getBankCode() + "] from [" + pcrl.getName() + "] successed.");
				return true;
			} else {
				pcrl.log("Delete certificate [" + cert.getCertDN() + "] [" + cert.getBankCode() + "] from [" + pcrl.getName() + "] failed.");
				return false;
			}
		} else {
			rs.log("Delete certificate from [" + rs.getName() + "] failed resource [" + str + "] not exists.");
			return false;
		}
	}

	/**
	 * Keeps the entry but clears its certificate info. The lookup key is the input's certificate
	 * DN, or else the "subjectorbankcode" condition.
	 */
	private synchronized boolean deleteCertInfoBySubjectOrBankcode(ResourceList rs) throws ResourceException {
		PBCRAWCert rawcert = (PBCRAWCert) this.query.get("resource");
		String str = rawcert != null ? rawcert.getCertDN() : (String) this.query.get("subjectorbankcode");
		if (str == null) { return false; }
		PBCRAWCertProxy rcp = new PBCRAWCertProxy();
		rcp.setType(TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN);
		rcp.addCondition("subjectorbankcode", str);
		List certs = rs.getResource(rcp);
		PBCRAWCertResourceList pcrl = (PBCRAWCertResourceList) rs;
		if (certs != null && certs.size() > 0) {
			PBCRAWCert cert = (PBCRAWCert) certs.get(0);
			// An entry without a DN is treated as having no certificate to clear.
			if (cert.getCertDN() == null) {
				pcrl.log("Delete certificate [" + str + "] from [" + pcrl.getName() + "] failed no certificate entry exists.");
				return false;
			}
			// Counted before clearing, so below two means this entry is the only holder of the DN.
			if (pcrl.countCertByDN(cert.getCertDN()) < 2) {
				pcrl.getDnCertMap().remove(cert.getCertDN());
			}
			// The result of deleteAndSaveAs is not checked, so the info is cleared and saved even
			// if that call fails.
			cert.deleteAndSaveAs();
			cert.clearCertificateInfo();
			// Update times come from the input, when there is one.
			if (rawcert != null) {
				cert.setUpdateTimes((ArrayList) rawcert.getModifyTimes());
			}
			pcrl.saveDetail();
			pcrl.log("Delete certificate [" + cert.getBankCode() + "] from [" + pcrl.getName() + "] successed.");
			return true;
		} else {
			pcrl.log("Delete certificate from [" + pcrl.getName() + "] failed resource [" + str + "] not exists.");
			return false;
		}
	}

	@Override
	public boolean delete(ResourcePool rp) throws ResourceException {
		switch (this.type) {
		case TYPE_DELETE_RESOURCE_BY_BANKCODE_or_DN_AND_SAVE:
			return this.deleteResourceBySubjectOrBankcode(rp);
		case TYPE_DELETE_CERTINFO_BY_BANKCODE_or_DN_AND_SAVE:
			return this.deleteCertInfoBySubjectOrBankcode(rp);
		default:
			return false;
		}
	}

	/**
	 * Without "name", each list is tried in turn and the first successful delete stops the walk;
	 * false if none succeeds.
	 */
	private boolean deleteResourceBySubjectOrBankcode(ResourcePool rp) throws ResourceException {
		String listName = (String) this.query.get("name");
		ResourceList list = null;
		if( listName!=null ){
			list = rp.get(listName);
			if (list == null) { return false; }
			return this.deleteResourceBySubjectOrBankcode(list);
		}
		if (rp.entrySet().isEmpty()) { return false; }
		Iterator iter = rp.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (this.deleteResourceBySubjectOrBankcode((ResourceList) entry.getValue())) { return true; }
		}
		return false;
	}

	/**
	 * Same list selection as the whole-entry delete, but each list only has its matching
	 * certificate info cleared.
	 */
	private boolean deleteCertInfoBySubjectOrBankcode(ResourcePool rp) throws ResourceException {
		String listName = (String) this.query.get("name");
		ResourceList list = null;
		if( listName!=null ){
			list = rp.get(listName);
			if (list == null) { return false; }
			return this.deleteCertInfoBySubjectOrBankcode(list);
		}
		if (rp.entrySet().isEmpty()) { return false; }
		Iterator iter = rp.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (this.deleteCertInfoBySubjectOrBankcode((ResourceList) entry.getValue())) { return true; }
		}
		return false;
	}

}
