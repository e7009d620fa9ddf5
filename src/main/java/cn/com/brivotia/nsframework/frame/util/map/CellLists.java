package cn.com.brivotia.nsframework.frame.util.map;

/**
 * Rows returned by a search.
 */
public interface CellLists {

	public int size();

	public CellList getCellList(int i);

}
