/*
 * Specializes the map to hold one object per record: put wraps the object in a single cell named
 * avalue, and searchValues runs the inherited search and takes back the first cell's value of each
 * row found.
 */
package cn.com.brivotia.nsframework.frame.util.map;

import java.util.ArrayList;

public class SingleValueMultiKeyMap extends MultiKeyMap {

	public static SingleValueMultiKeyMap createSingleValueMultiKeyMap(
			KeyCellList metaData) throws MultiKeyMapException {
		SingleValueMultiKeyMap map = new SingleValueMultiKeyMap();
		map.initIndexs(metaData);
		return map;
	}

	public void put(KeyCellList keys, Object value)
			throws MultiKeyMapException {
		BasicCell bc = new BasicCell("avalue", value);
		BasicCellList bcl = new BasicCellList();
		bcl.addCell(bc);
		this.put(keys, bcl);
	}

	public ArrayList searchValues(QueryKeyCellList query)
			throws MultiKeyMapException {
		CellLists resultTmp = this.search(query);
		if (resultTmp == null)
			return null;
		ArrayList result = new ArrayList();
		int size = resultTmp.size();
		for (int i = 0; i < size; i++) {
			CellList cl = resultTmp.getCellList(i);
			// Null rows, which a default or uniq miss gives, and empty rows are skipped, so the
			// result may be empty.
			if (cl != null && cl.size() > 0)
				result.add(cl.getCell(0).getValue());
		}
		return result;
	}

}
