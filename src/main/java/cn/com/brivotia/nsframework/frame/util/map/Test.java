/*
 * Builds a three-column map (k1 and k2 uniq, k3 union), stores three records and prints the values
 * whose k3 is k31.
 */
package cn.com.brivotia.nsframework.frame.util.map;

import java.util.ArrayList;

public class Test {

	public static void main(String args[]) throws Exception {
		test1();
	}

	private static void test1() throws Exception {
		KeyCellList metaData = new KeyCellList();
		metaData.addKeyCell(new KeyCell("k1", "k10", 1));
		metaData.addKeyCell(new KeyCell("k2", "k20", 1));
		metaData.addKeyCell(new KeyCell("k3", "k30", 2));
		SingleValueMultiKeyMap svmkm = SingleValueMultiKeyMap.createSingleValueMultiKeyMap(metaData);

		// The metadata doubles as the first record, stored under k10 with k3 value k30.
		svmkm.put(metaData, "v10");

		KeyCellList line1 = new KeyCellList();
		line1.addKeyCell(new KeyCell("k1", "k11", 1));
		line1.addKeyCell(new KeyCell("k2", "k21", 1));
		line1.addKeyCell(new KeyCell("k3", "k31", 2));
		svmkm.put(line1, "v11");

		KeyCellList line2 = new KeyCellList();
		line2.addKeyCell(new KeyCell("k1", "k12", 1));
		line2.addKeyCell(new KeyCell("k2", "k22", 1));
		line2.addKeyCell(new KeyCell("k3", "k31", 2));
		svmkm.put(line2, "v12");

		QueryKeyCellList qkcl = new QueryKeyCellList(1);
		qkcl.addKeyCell(new KeyCell("k3", "k31", 2));
		// Query type 1 with one union key keeps every match, so result holds v11 and v12 in hash
		// order.
		ArrayList result = svmkm.searchValues(qkcl);

		System.out.println(result);
	}

}
