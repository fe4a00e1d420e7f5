/*
 * Groups rows by the value in one column: two rows match when both values at index field are null,
 * are the same object, or are equal by equals, and every non-null row is contained.
 */
package com.ralnoro.graphics.components.treetable;

public class ZoneByData implements ZoneDefinition {
	
	int field;
	
	public ZoneByData(int field) {
		this.field = field;
	}

	public boolean equal(com.ralnoro.graphics.components.treetable.TreeTableRow r1, com.ralnoro.graphics.components.treetable.TreeTableRow r2) {
		return equal(r1.getTableRow(), r2.getTableRow());
	}
	
	public boolean equal(Object[] r1, Object[] r2) {
		Object o1 = r1[field];
		Object o2 = r2[field];
		
		return o1 == o2 || (o1 != null && o1.equals(o2));
	}
	
	public boolean contains(com.ralnoro.graphics.components.treetable.TreeTableRow row) {
		return row != null;
	}
	
	public boolean contains(Object[] row) {
		return row != null;
	}

}
