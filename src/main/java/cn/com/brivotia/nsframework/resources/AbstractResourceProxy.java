/*
 * Holds query conditions and a lookup mode for picking a ResourceList out of a ResourcePool.
 * Callers clear and add conditions, set the type, then pass the proxy to
 * ResourcePool.getResourceList, which calls filtrateResourceList. Concrete subclasses supply the
 * filter, setter and deleter operations of the other implemented interfaces.
 */
package cn.com.brivotia.nsframework.resources;

import cn.com.brivotia.nsframework.resources.rawcert.PBCRAWCertResourceList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractResourceProxy implements ResourceDeleter, ResourceFilter, ResourceSetter,
        ResourceListFilter {

    public final static int TYPE_FIND_RESOURCELIST_BY_NAME=2001;
    public final static int TYPE_FIND_RESOURCELIST_BY_PATH=2002;
    public static final String KEY_RESOURCE_PATH = "path";
    public static final String KEY_RESOURCELIST_NAME = "name";

    /**
     * Keyed by KEY_RESOURCE_PATH or KEY_RESOURCELIST_NAME; conditions persist across lookups until
     * clearConditions is called.
     */
    protected HashMap query;
    /**
     * Left at 0 it matches no case, so filtrateResourceList returns null.
     */
    protected int type;

    public AbstractResourceProxy() {
        query=new HashMap();
    }

    public void clearConditions(){
        query.clear();
    }

    public void addCondition(String key,Object value){
        query.put(key, value);
    }

    public void setType(int type) {
        this.type = type;
    }


    public ResourceList filtrateResourceList(ResourcePool resourcePool) {
        switch (type){
            case TYPE_FIND_RESOURCELIST_BY_NAME:
                String listName = (String) query.get(KEY_RESOURCELIST_NAME);
                // With no name condition, returns the pool's first entry in iteration order, or
                // null for an empty pool; a pool holding one list yields that list.
                return listName!=null?resourcePool.get(listName):
                        resourcePool.entrySet().isEmpty()?null
                        :(ResourceList)((Map.Entry) resourcePool.entrySet().iterator().next()).getValue();
            case TYPE_FIND_RESOURCELIST_BY_PATH:
                String path = (String) query.get(KEY_RESOURCE_PATH);
                for(Iterator iter=resourcePool.keySet().iterator();iter.hasNext();){
                    String key = (String) iter.next();
                    // Every list in the pool must be a PBCRAWCertResourceList or this cast throws
                    // ClassCastException; the first list whose path equals the condition wins, and
                    // by equals a null path condition never matches.
                    PBCRAWCertResourceList tmp=(PBCRAWCertResourceList) resourcePool.get(key);
                    if(tmp.getPath().equals(path)){
                        return tmp;
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

}
