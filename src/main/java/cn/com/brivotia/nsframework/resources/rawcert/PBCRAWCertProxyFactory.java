/*
 * Static helpers that build a PBCRAWCertProxy preset with one type and at most one condition,
 * ready to pass to a list or pool. Most return null when their argument is null.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.nsframework.resources.Resource;

public class PBCRAWCertProxyFactory {
	/**
	 * 根据DN或机构 得到代理资源信息
	 */
	public static PBCRAWCertProxy getFindResourceByDNorBankCode(String nameOrBankCode) {
		PBCRAWCertProxy query = new PBCRAWCertProxy();
		query.setType(PBCRAWCertProxy.TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN);
		if (nameOrBankCode != null) {
			query.addCondition("subjectorbankcode", nameOrBankCode);
		} else {
			return null;
		}
		return query;
	}

	/**
	 * 根据名称得到PBCRAWCERTS列表
	 */
	public static PBCRAWCertProxy getFindResourceListByName(String name) {
		PBCRAWCertProxy query = new PBCRAWCertProxy();
		query.setType(PBCRAWCertProxy.TYPE_FIND_RESOURCELIST_BY_NAME);
		// A null name still yields a proxy, only without a "name" condition.
		if (name != null) {
			query.addCondition("name", name);
		}
		return query;
	}

	/**
	 * 根据路径得到PBCRAWCERTS列表
	 */
	public static PBCRAWCertProxy getFindResourceListByPath(String path) {
		PBCRAWCertProxy query = new PBCRAWCertProxy();
		query.setType(PBCRAWCertProxy.TYPE_FIND_RESOURCELIST_BY_PATH);
		if (path != null) {
			query.addCondition("path", path);
		} else {
			return null;
		}
		return query;
	}

	/**
	 * 更新并保存证书信息 (RAWCERT)
	 */
	public static PBCRAWCertProxy getSetAndSaveResource(Resource r) {
		PBCRAWCertProxy query = new PBCRAWCertProxy();
		query.setType(PBCRAWCertProxy.TYPE_SET_RESOURCE_BY_BANKCODE_AND_SAVE);
		// The proxy is set to save mode, so running it writes the merged certificate.
		if (r != null) {
			query.addCondition("resource", r);
		} else {
			return null;
		}
		return query;
	}

	/**
	 * 根据DN或机构代码清除证书内容，保留其它证书信息字段 (RAWCERT)
	 */
	public static PBCRAWCertProxy getDeleteCertinfoByDNorBankcode(String dnOrBankcode){
		PBCRAWCertProxy query = new PBCRAWCertProxy();
		query.setType(PBCRAWCertProxy.TYPE_DELETE_CERTINFO_BY_BANKCODE_or_DN_AND_SAVE);
		// The argument is passed through without a null check.
		query.addCondition("subjectorbankcode", dnOrBankcode);
		return query;
	}

}
