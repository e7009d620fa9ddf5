/*
 * Keeps rows in the order they were added and allows duplicates. contains compares with equals,
 * which for BasicCellList means the same instance, since it does not override equals.
 */
package cn.com.brivotia.nsframework.frame.util.map;

import java.util.ArrayList;

public class BasicCellLists implements CellLists {

	private ArrayList lists = new ArrayList();

	public void addCellList(CellList cl) {
		lists.add(cl);
	}

	public boolean contains(CellList cl) {
		return lists.contains(cl);
	}

	public CellList getCellList(int i) {
		return (CellList) lists.get(i);
	}

	public int size() {
		return lists.size();
	}

}
