/*
 * Stores rows (CellLists) under several keys at once: the default uniq column keys the rows in
 * datas directly, and every other column gets its own HashMap that points back to the default
 * value. initIndexs must run first; it requires a uniq column in the metadata, picks the default
 * column and gives each other column a slot in indexs through ioi. put validates a record, refuses
 * a uniq value already taken, stores the row and fills each index, and search resolves a query to
 * rows through these indexes. All keys are compared as strings taken from toString().
 */
package cn.com.brivotia.nsframework.frame.util.map;

import cn.com.brivotia.nsframework.logger.ConsoleLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiKeyMap {

	protected HashMap ioi = new HashMap(); // key=column name, value=int index
	/**
	 * One map per non-default column, so its length is the metadata size minus one; slots are
	 * handed out in metadata order.
	 */
	protected HashMap[] indexs;
	/**
	 * Rows keyed by the string of their default-index value; every index map points at these keys.
	 */
	protected HashMap datas = new HashMap();

	protected String defaultUniqIndex;
	protected KeyCellList metaData;

	/**
	 * Every query key must name a metadata column and carry a value, since search calls toString()
	 * on each value.
	 */
	private void checkQuery(QueryKeyCellList cl) throws MultiKeyMapException {
		int size = cl.size();
		for (int i = 0; i < size; i++) {
			String name = cl.getCell(i).getName();
			if (ioi.get(name) == null)
				throw new MultiKeyMapException("Cell " + name + " is not exist in MetaData.");
			if (cl.getCell(i).getValue() == null)
				throw new MultiKeyMapException("Value of cell " + name + " is NULL.");
		}
	}

	/**
	 * Rejects unknown columns and any column named twice; tmp only records the names already seen.
	 */
	private void checkCellList(CellList cl) throws MultiKeyMapException {
		HashMap tmp = new HashMap();
		int size = cl.size();
		for (int i = 0; i < size; i++) {
			String name = cl.getCell(i).getName();
			if (ioi.get(name) == null)
				throw new MultiKeyMapException("Cell " + name + " is not exist in MetaData.");
			if (tmp.get(name) != null)
				throw new MultiKeyMapException("Redundant cell " + name + ".");
			tmp.put(name, "1");
		}
	}

	/**
	 * Only the first cell named as the default column is looked at; it passes when that cell has a
	 * value.
	 */
	private void checkDefaultIndex(KeyCellList kcl) throws MultiKeyMapException {
		int size = kcl.size();
		for (int i = 0; i < size; i++) {
			if (kcl.getKeyCell(i).getName().equals(defaultUniqIndex)) {
				if (kcl.getKeyCell(i).getValue() == null)
					throw new MultiKeyMapException("Value of default index " + defaultUniqIndex + " is NULL.");
				return;
			}
		}
		throw new MultiKeyMapException("Default index " + defaultUniqIndex + " not found.");
	}

	protected void checkMetaData(KeyCellList metaData) throws MultiKeyMapException {
		checkUniqIndex(metaData);
	}

	/**
	 * Full validation for a record: the map is set up, the default key is present with a value,
	 * names are known and unique, and values are non-empty.
	 */
	protected void checkRecord(KeyCellList keys, CellList values) throws MultiKeyMapException {
		if (defaultUniqIndex == null)
			throw new MultiKeyMapException("Map had not init.");
		checkDefaultIndex(keys);
		checkCellList(keys);
		checkValues(values);
	}

	/**
	 * Type 1 marks a uniq column and type 2 a union column; at least one uniq cell must be
	 * present.
	 */
	private void checkUniqIndex(KeyCellList cl) throws MultiKeyMapException {
		int size = cl.size();
		for (int i = 0; i < size; i++) {
			if (cl.getKeyCell(i).getType() == 1) // uniq type
				return;
		}
		throw new MultiKeyMapException("No uniq cell found.");
	}

	private void checkValues(CellList cl) throws MultiKeyMapException {
		if (cl == null)
			throw new MultiKeyMapException("No data found in the list.");
		if (cl.size() == 0)
			throw new MultiKeyMapException("No data found in the list.");
	}

	public static MultiKeyMap createMultiKeyMap(KeyCellList metaData) throws MultiKeyMapException {
		MultiKeyMap map = new MultiKeyMap();
		map.initIndexs(metaData);
		return map;
	}

	/**
	 * Returns the live map, so changes made through it do not reach the indexes.
	 */
	public Map getDatas() {
		return datas;
	}

	public String getDefaultIndex() {
		return defaultUniqIndex;
	}

	/**
	 * Needs the record to hold the default column with a non-null value.
	 */
	private String getDefaultIndexValue(KeyCellList record) {
		return record.getCell(defaultUniqIndex).getValue().toString();
	}

	/**
	 * Uniq index maps go value to default value, union maps go default value + "<union>" + value
	 * to default value; an unknown name gives null.
	 */
	public Map getIndex(String name) {
		Integer index = (Integer) ioi.get(name);
		if (index == null)
			return null;
		else
			return indexs[index.intValue()];
	}

	public KeyCellList getMetaData() {
		return metaData;
	}

	/**
	 * Looks the value up in the column's uniq index and returns the default-index value it points
	 * to.
	 */
	private String getUniqIndexValueByUniq(KeyCell key) {
		int index = ((Integer) ioi.get(key.getName())).intValue();
		// The index holds string keys; an absent value gives null, which finds no row.
		Object value = indexs[index].get(key.getValue().toString());
		return value == null ? null : value.toString();
	}

	/**
	 * A match is found by scanning every key of the union index for the "<union>" + value suffix.
	 * Query type 1 keeps only rows already in results, except at keyNumber 0 where nothing came
	 * before; any other type adds the rows not yet in results.
	 */
	private BasicCellLists getUniqIndexValueByUUniq(KeyCell kc, BasicCellLists results, int queryType, int keyNumber) {
		int index = ((Integer) ioi.get(kc.getName())).intValue();
		String qValue = kc.getValue().toString();
		Iterator keys = indexs[index].keySet().iterator();
		BasicCellLists resultTmp = new BasicCellLists();
		while (keys.hasNext()) {
			Object key = keys.next();
			if (key.toString().endsWith("<union>" + qValue)) {
				String uiqIndexValue = indexs[index].get(key).toString();
				resultTmp.addCellList((CellList) datas.get(uiqIndexValue));
			}
		}
		if (queryType == 1) { // keep only rows also matched by the previous keys
			BasicCellLists lastResult = new BasicCellLists();
			int size = resultTmp.size();
			for (int i = 0; i < size; i++) {
				CellList aresult = resultTmp.getCellList(i);
				if (keyNumber > 0) {
					if (results.contains(aresult))
						lastResult.addCellList(aresult);
				} else
					lastResult.addCellList(aresult);
			}
			return lastResult;
		} else {
			int size = resultTmp.size();
			for (int i = 0; i < size; i++) {
				CellList aresult = resultTmp.getCellList(i);
				if (!results.contains(aresult))
					results.addCellList(aresult);
			}
			return results;
		}
	}

	/**
	 * The first uniq column becomes the default unless setDefaultIndex already named one; every
	 * other column takes the next slot j. Example: k1 (uniq), k2 (uniq), k3 (union) gives k1 as
	 * default, k2 at slot 0 and k3 at slot 1.
	 */
	public void initIndexs(KeyCellList metaData) throws MultiKeyMapException {
		checkMetaData(metaData);
		// The default column has no index map, so there is one slot fewer than there are columns.
		int sizeOfIndexs = metaData.size() - 1;
		indexs = new HashMap[sizeOfIndexs];
		for (int i = 0; i < sizeOfIndexs; i++)
			indexs[i] = new HashMap();
		int j = 0;
		int size = metaData.size();
		for (int i = 0; i < size; i++) {
			KeyCell kc = metaData.getKeyCell(i);
			if (kc.getType() == 1) {
				if (defaultUniqIndex == null) {
					defaultUniqIndex = kc.getName();
					ioi.put(defaultUniqIndex, new Integer(9999999)); // default index has no index map
				} else if (kc.getName().equals(defaultUniqIndex)) {
					ioi.put(defaultUniqIndex, new Integer(9999999)); // default index has no index map
				} else {
					ioi.put(kc.getName(), new Integer(j)); // index
					j++;
				}
			} else {
				ioi.put(kc.getName(), new Integer(j)); // index
				j++;
			}
		}
		this.metaData = metaData;
	}

	/**
	 * Requires a uniq cell, known and unique names and non-empty values; a non-default key with a
	 * null value is skipped and so stays unindexed.
	 */
	public void put(KeyCellList keys, CellList values) throws MultiKeyMapException {
		checkUniqIndex(keys);
		checkCellList(keys);
		checkValues(values);

		String defaultIndexValue = getDefaultIndexValue(keys);

		int size = keys.size();
		// Uniq values are checked before anything is written, so a refused record leaves no trace.
		for (int i = 0; i < size; i++) {
			KeyCell kc = keys.getKeyCell(i);
			if (kc.getName().equals(defaultUniqIndex) || kc.getValue() == null || kc.getType() == 2)
				continue;
			int indexOfIndex = ((Integer) ioi.get(kc.getName())).intValue();
			// Only uniq columns are checked; union entries carry the default value and so may
			// repeat a column value.
			if (indexs[indexOfIndex].get(kc.getValue().toString()) != null) {
				throw new MultiKeyMapException("Uniq index " + kc.getName() + " " + kc.getValue() + " already exist.");
			}
		}

		// an existing record is kept
		if (datas.get(defaultIndexValue) == null)
			datas.put(defaultIndexValue, values);

		// Indexes are written even when the row already existed, so the keys of a repeated default
		// value point to the kept row.
		for (int i = 0; i < size; i++) {
			KeyCell kc = keys.getKeyCell(i);
			String columnName = kc.getName();
			if (columnName.equals(defaultUniqIndex))
				continue;
			if (kc.getValue() == null)
				continue;
			String columnValue = kc.getValue().toString();
			int indexOfIndex = ((Integer) ioi.get(columnName)).intValue();
			if (kc.getType() == 2) { // Union Type
				// Prefixing the default value keeps union keys distinct per row, e.g.
				// k11<union>k31 and k12<union>k31 for two rows sharing k31.
				indexs[indexOfIndex].put(defaultIndexValue + "<union>" + columnValue, defaultIndexValue);
			} else { // Uniq Type
				indexs[indexOfIndex].put(columnValue, defaultIndexValue);
			}
		}
	}

	/**
	 * A default or uniq key returns at once with one row and ignores later keys. Union keys
	 * combine by the query type. A default or uniq value with no row yields a list holding null.
	 */
	public CellLists search(QueryKeyCellList q) throws MultiKeyMapException {
		checkQuery(q);
		BasicCellLists result = new BasicCellLists();
		int size = q.size();
		for (int i = 0; i < size; i++) {
			KeyCell c = q.getKeyCell(i);
			String cellName = c.getName();
			if (cellName.equals(defaultUniqIndex)) {
				result = new BasicCellLists();
				result.addCellList((CellList) datas.get(c.getValue().toString()));
				return result;
			} else if ( c.getType() == 1) {
				result = new BasicCellLists();
				result.addCellList((CellList) datas.get(getUniqIndexValueByUniq(c)));
				return result;
			} else if ( c.getType() == 2) {
				// The position i, not a count of union keys seen, tells the helper whether earlier
				// keys exist.
				result = getUniqIndexValueByUUniq(c, result, q.getType(), i);
			} 
		}
		return result;
	}

	/**
	 * Once metadata is set, changing the default discards all rows and rebuilds the indexes with
	 * the new name.
	 */
	public void setDefaultIndex(String name)
			throws MultiKeyMapException {
		defaultUniqIndex = name;
		if (metaData != null) {
			datas = new HashMap();
			ioi = new HashMap();
			indexs = null;
			initIndexs(metaData);
		}
	}

	/**
	 * Counts distinct default-index values, not index entries.
	 */
	public int size() {
		if (datas != null)
			return datas.size();
		else
			return 0;
	}

	/**
	 * Dumps ioi, the rows and each index map through ConsoleLogger for inspection.
	 */
	public void print() {
		ConsoleLogger.logString("-----------------MultiKeyMap------------------");
		ConsoleLogger.logString("ioi:");
		ConsoleLogger.logMap(this.ioi);
		ConsoleLogger.logString("datas:");
		ConsoleLogger.logMap(this.datas);
		if (indexs != null) {
			for (int i = 0; i < indexs.length; i++) {
				ConsoleLogger.logString("index[" + i + "]");
				ConsoleLogger.logMap(indexs[i]);
			}
		}
		ConsoleLogger.logString("----------------------------------------------");
	}

}
