/*
 * A HashMap that accepts only String keys with ResourceList values through put, plus helpers that
 * hand the whole pool to a filter, setter, deleter or list filter and return its result.
 */
package cn.com.brivotia.nsframework.resources;

import java.util.HashMap;
import java.util.List;

public class ResourcePool extends HashMap {
	public ResourcePool() {
		super();
	}

	public List getResource(ResourceFilter rf) {
		// A null filter yields null rather than throwing; the setter and deleter helpers likewise
		// yield false on null.
		if (rf == null) {
			return null;
		} else {
			return rf.filtrateResource(this);
		}
	}

	public boolean setResource(ResourceSetter rs) throws ResourceException {
		if (rs == null) {
			return false;
		} else {
			return rs.set(this);
		}
	}

	public boolean deleteResource(ResourceDeleter rd) throws ResourceException {
		if (rd == null) {
			return false;
		} else {
			return rd.delete(this);
		}
	}

	public ResourceList getResourceList(
			ResourceListFilter rsf) {
		if (rsf == null) {
			return null;
		} else {
            return rsf.filtrateResourceList(this);
		}
	}

	public void registResourceList(ResourceList rs) {
		if (rs != null ) {
			// Registers the list under its own name, replacing any list of that name; a null name
			// fails the type check in put with a RuntimeException.
			this.put(rs.getName(), rs);
		}
	}

	public ResourceList unregistResourceList(String name) {
		if (name != null) {
			return (ResourceList) this.remove(name);
		}
		return null;
	}

    public Object put(String name, ResourceList rl) {
        return super.put(name, rl);
    }

    @Override
    public Object put(Object key, Object value) {
        // Any other key or value type, null included, throws; put("x", "y") fails because "y" is
        // no ResourceList.
        if(key instanceof String && value instanceof ResourceList){
            return super.put(key, value);
        }else{
            throw new RuntimeException("Input must be (String,ResourceList)");
        }
    }

    /**
     * A null name returns null without touching the map.
     */
    public ResourceList get(String name){
        if (name != null) {
            return (ResourceList) super.get(name);
        }
        return null;
    }
}
