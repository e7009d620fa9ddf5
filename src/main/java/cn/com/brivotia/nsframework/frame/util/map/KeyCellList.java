package cn.com.brivotia.nsframework.frame.util.map;

/**
 * A row of key cells; also the metadata of a map.
 */
public class KeyCellList extends BasicCellList {

	public void addKeyCell(KeyCell cell) {
		cells.add(cell);
	}

	public KeyCell getKeyCell(int i) {
		return (KeyCell) cells.get(i);
	}

	/**
	 * The first cell with that name, or null.
	 */
	public KeyCell getCell(String name) {
		int size = cells.size();
		for (int i = 0; i < size; i++) {
			if (getKeyCell(i).getName().equals(name))
				return getKeyCell(i);
		}
		return null;
	}

}
