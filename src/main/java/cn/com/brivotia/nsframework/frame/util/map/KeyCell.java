package cn.com.brivotia.nsframework.frame.util.map;

/**
 * A key column: type 1 is uniq, type 2 union.
 */
public class KeyCell extends BasicCell {

	private int type;

	public KeyCell(String name, Object value, int type) {
		super(name, value);
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
