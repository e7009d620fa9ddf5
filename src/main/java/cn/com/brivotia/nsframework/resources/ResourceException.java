/*
 * Checked exception for resource operations, created empty, with a message, or wrapping another
 * exception as its cause.
 */
package cn.com.brivotia.nsframework.resources;

public class ResourceException extends Exception {
	public ResourceException() {
		super();
	}

	public ResourceException(Exception e) {
		super(e);
	}

	public ResourceException(String s) {
		super(s);
	}
}
