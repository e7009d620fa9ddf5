package cn.com.brivotia.nsframework.resources;

/**
 * Picks one list from a pool. ResourcePool.getResourceList returns null for a null filter without
 * calling this.
 */
public interface ResourceListFilter {
    
    ResourceList filtrateResourceList(ResourcePool resourcePool);
}
