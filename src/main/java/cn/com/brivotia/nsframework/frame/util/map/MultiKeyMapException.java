/*
 * Checked exception raised by the map's checks, carrying only a message.
 */
package cn.com.brivotia.nsframework.frame.util.map;

public class MultiKeyMapException extends Exception {

	public MultiKeyMapException(String msg) {
		super(msg);
	}

}
