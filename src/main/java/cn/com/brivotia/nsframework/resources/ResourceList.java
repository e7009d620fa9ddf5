/*
 * A named, List-based collection of resources that loads from Properties, reloads and saves
 * itself, and hands lookup, update and deletion to the filter, setter and deleter objects passed
 * in.
 */
package cn.com.brivotia.nsframework.resources;

import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public interface ResourceList extends List {

	public final static String LISTNAME_PBC= "pbcrawcerts";
	public final static String LISTNAME_RBC= "rbcrawcerts";
	public List getResource(ResourceFilter resourceFilter);
	public boolean setResource(ResourceSetter setResource)throws ResourceException;
	public boolean deleteResource(ResourceDeleter deleteResource)throws ResourceException;

	public String getName();
	public void setName(String nameStr);

	public void load(Properties properties) throws ResourceException;
	/**
	 * Takes no Properties, unlike load; ResourceManager and ResourceReloader call it to refresh a
	 * list in place.
	 */
	public void reload() throws ResourceException;

	public void saveDetail() throws ResourceException;
	public void saveAll() throws ResourceException;
	public String describe();

	public void log(String message);


    public Logger getLogger();

    Resource getResource(int i);

    /**
     * ResourceReloader watches this file's modification time; null makes the reloader read the
     * time as 0 and so never reload the list.
     */
    public String getDetailFile();
}
