/*
 * Tests SingleValueMultiKeyMap, which stores one value per record under several named keys and
 * finds values by a query of key cells. Metadata comes from a first row of names, and records are
 * put as rows of name and value cells. Queries are QueryKeyCellLists whose type decides how their
 * conditions combine. The second test checks which metadata, records and queries are refused, and
 * that a refused put adds nothing.
 */
package cn.com.brivotia.nsframework.frame.util.map;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

public class MultiKeyMapTest {

	// k1 (default) and k2 uniq, k3 and k4 union; the name says the type in queries too
	private static QueryKeyCellList keys(int type, String[] kv) {
		QueryKeyCellList l = new QueryKeyCellList(type);
		for (int i = 0; i < kv.length; i += 2)
			l.addKeyCell(new KeyCell(kv[i], kv[i + 1], kv[i].compareTo("k3") < 0 ? 1 : 2));
		return l;
	}

	private static KeyCellList row(String k1, String k2, String k3, String k4) {
		return keys(0, new String[] { "k1", k1, "k2", k2, "k3", k3, "k4", k4 });
	}

	/**
	 * Results are sorted first, so the compared string does not depend on the map's internal
	 * order.
	 */
	private static String search(SingleValueMultiKeyMap m, int type, String[] kv) throws Exception {
		ArrayList r = m.searchValues(keys(type, kv));
		Collections.sort(r);
		return r.toString();
	}

	@Test
	public void uniqAndUnionSearches() throws Exception {
		SingleValueMultiKeyMap m = SingleValueMultiKeyMap.createSingleValueMultiKeyMap(row("k1", "k2", "k3", "k4"));
		m.put(row("a", "a2", "x", "p"), "va");
		m.put(row("b", "b2", "x", "q"), "vb");
		m.put(row("c", "c2", "y", "p"), "vc");
		m.put(row("a", "a9", "z", "r"), "other"); // the first row of a default value stays
		assertEquals(3, m.size());
		assertEquals("[vb]", search(m, 1, new String[] { "k2", "b2" }));
		assertEquals("[vc]", search(m, 1, new String[] { "k1", "c" }));
		// k2 a9 comes from the second row for a, yet it yields va, the value of the first row.
		assertEquals("[va]", search(m, 1, new String[] { "k2", "a9" }));
		assertEquals("[]", search(m, 1, new String[] { "k1", "none" }));
		assertEquals("[]", search(m, 1, new String[] { "k2", "none" }));
		assertEquals("[va, vb]", search(m, 1, new String[] { "k3", "x" }));
		// With type 1 every condition must hold: k3 x matches va and vb, k4 p matches va and vc,
		// which leaves only va.
		assertEquals("[va]", search(m, 1, new String[] { "k3", "x", "k4", "p" }));
		assertEquals("[]", search(m, 1, new String[] { "k3", "y", "k4", "q" }));
		// With type 0 any one condition is enough, so the same two conditions give all three
		// values.
		assertEquals("[va, vb, vc]", search(m, 0, new String[] { "k3", "x", "k4", "p" }));
		QueryKeyCellList n = new QueryKeyCellList(1);
		n.addKeyCell(new KeyCell("k1", "n", 1));
		n.addKeyCell(new KeyCell("k2", Integer.valueOf(7), 1));
		m.put(n, "vn");
		// The key stored as the Integer 7 is found by the string "7", and the next query finds it
		// by the Integer itself; the record has only k1 and k2, and the map accepted it without k3
		// and k4.
		assertEquals("[vn]", m.searchValues(keys(1, new String[] { "k2", "7" })).toString());
		n = new QueryKeyCellList(1);
		n.addKeyCell(new KeyCell("k2", Integer.valueOf(7), 1));
		assertEquals("[vn]", m.searchValues(n).toString());
	}

	@Test
	public void checksRefuseBadMetaDataRecordsAndQueries() throws Exception {
		// Metadata holding only a union key and no unique one is refused.
		assertThrows(MultiKeyMapException.class, () -> MultiKeyMap.createMultiKeyMap(keys(0, new String[] { "k3", "x" })));
		SingleValueMultiKeyMap m = SingleValueMultiKeyMap.createSingleValueMultiKeyMap(row("k1", "k2", "k3", "k4"));
		m.put(row("a", "a2", "x", "p"), "va");
		// The refused puts are: an unknown name k9, k3 given twice, a BasicCellList as the value,
		// a unique k2 a2 already held by another record, and the same clash with the cells in
		// another order.
		assertThrows(MultiKeyMapException.class, () -> m.put(keys(0, new String[] { "k1", "b", "k9", "y" }), "v"));
		assertThrows(MultiKeyMapException.class, () -> m.put(keys(0, new String[] { "k1", "b", "k3", "y", "k3", "z" }), "v"));
		assertThrows(MultiKeyMapException.class, () -> m.put(row("b", "b2", "y", "q"), new BasicCellList()));
		assertThrows(MultiKeyMapException.class, () -> m.put(row("b", "a2", "y", "q"), "vb"));
		assertThrows(MultiKeyMapException.class, () -> m.put(keys(0, new String[] { "k1", "b", "k3", "y", "k2", "a2" }), "vb"));
		// The refused puts leave nothing behind: the size stays 1, and the y given in them is not
		// found under k3.
		assertEquals(1, m.size());
		assertEquals("[]", search(m, 0, new String[] { "k3", "y" }));
		// A query naming an unknown key, or giving a null value, throws rather than returning an
		// empty list.
		assertThrows(MultiKeyMapException.class, () -> search(m, 1, new String[] { "k9", "x" }));
		assertThrows(MultiKeyMapException.class, () -> search(m, 1, new String[] { "k3", null }));
	}
}
