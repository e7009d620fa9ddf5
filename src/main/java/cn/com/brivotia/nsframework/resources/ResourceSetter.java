/*
 * Applies changes to one ResourceList or to a whole ResourcePool, returning a boolean result.
 */
package cn.com.brivotia.nsframework.resources;

public interface ResourceSetter {
	public boolean set(ResourceList resourceList)
			throws ResourceException;

	public boolean set(ResourcePool resourcePool)
			throws ResourceException;

}
