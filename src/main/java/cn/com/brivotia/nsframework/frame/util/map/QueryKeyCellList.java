package cn.com.brivotia.nsframework.frame.util.map;

/**
 * Query keys. Type 1 keeps only rows matched by every union key; any other type joins the
 * matches.
 */
public class QueryKeyCellList extends KeyCellList {

	private int type;

	public QueryKeyCellList(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
