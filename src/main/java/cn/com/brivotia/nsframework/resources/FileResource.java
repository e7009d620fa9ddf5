/*
 * Extends Resource with a file location, kept as a path and a file name, plus saving to and
 * deleting that file.
 */
package cn.com.brivotia.nsframework.resources;

public interface FileResource extends Resource {
	public String getPath();
	public void setPath(String path);
	public void setFileName(String filename);
	public String getFileName();
	public boolean save()throws ResourceException;
	public boolean delete()throws ResourceException;
}
