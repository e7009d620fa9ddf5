package cn.com.brivotia.nsframework.frame.util.map;

/**
 * One row of cells.
 */
public interface CellList {

	public int size();

	public BasicCell getCell(int i);

}
