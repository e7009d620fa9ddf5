/*
 * Selects matching resources from one ResourceList or from a ResourcePool, returning them as a
 * List.
 */
package cn.com.brivotia.nsframework.resources;

import java.util.List;

public interface ResourceFilter {
	public List filtrateResource(ResourceList resourceList);


    public List filtrateResource(ResourcePool resourcePool);
}
