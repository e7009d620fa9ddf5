/*
 * Holds a name and a value fixed at construction; nothing here checks either for null.
 */
package cn.com.brivotia.nsframework.frame.util.map;

/**
 * A named value.
 */
public class BasicCell {

	private String name;
	private Object value;

	public BasicCell(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

}
