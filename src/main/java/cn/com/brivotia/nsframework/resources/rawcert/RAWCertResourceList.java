/*
 * A resource list that also exposes certificate entries by index and a storage path.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.nsframework.resources.ResourceList;

public interface RAWCertResourceList extends ResourceList {

	public RAWCertResource getRAWCertResource(int index);

	public String getPath();

}
