/*
 * Removes resources from a single ResourceList or from a whole ResourcePool, returning a boolean
 * result.
 */
package cn.com.brivotia.nsframework.resources;

public interface ResourceDeleter {
	public boolean delete(ResourceList resourceList)
			throws ResourceException;

	public boolean delete(ResourcePool resourcePool)
			throws ResourceException;
}
