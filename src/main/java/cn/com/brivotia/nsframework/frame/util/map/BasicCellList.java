/*
 * Keeps cells in the order they were added; getCell throws IndexOutOfBoundsException outside 0 to
 * size()-1.
 */
package cn.com.brivotia.nsframework.frame.util.map;

import java.util.ArrayList;

public class BasicCellList implements CellList {

	protected ArrayList cells = new ArrayList();

	public void addCell(BasicCell cell) {
		cells.add(cell);
	}

	public BasicCell getCell(int i) {
		return (BasicCell) cells.get(i);
	}

	public int size() {
		return cells.size();
	}

}
