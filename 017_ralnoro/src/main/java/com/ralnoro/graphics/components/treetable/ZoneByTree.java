package com.ralnoro.graphics.components.treetable;

/**
 * Rows share this zone when they have the same ancestor at the given depth. Plain table rows are
 * never inside it.
 */
public class ZoneByTree implements ZoneDefinition {

	int depth;
	
	public ZoneByTree(int depth) {
		this.depth = depth;
	}

	// for Tree
	public boolean equal(TreeTableRow r1, TreeTableRow r2) {
		int l1 = r1.getLevel();
		int l2 = r2.getLevel();
		
		// below our canary, everything matches
		if (l1 < depth && l2 < depth)
			return true;
		
		if (l1 >= depth && l2 >= depth) {
			// Keep the last depth + 1 ancestors in a ring buffer to find the one at our canary level
			int len = depth + 1;
			int loc = -1;
			TreeTableRow[] queue = new TreeTableRow[len];
			TreeTableRow curr = r1;
			while (curr != null) {
				loc++;
				queue[loc % len] = curr;
				curr = (TreeTableRow)curr.getParent();
			}
			
			// check for a match with the second row
			TreeTableRow canary = queue[(loc + 1) % len];
			curr = r2;
			while (curr != null) {
				if (curr == canary)
					return true;
				curr = (TreeTableRow)curr.getParent();
			}
		}
		
		// A row above the depth and one at or below it never match.
		return false;
	}

	// for Table
	public boolean equal(Object[] r1, Object[] r2) {
		return true;
	}

	// for Tree
	public boolean contains(TreeTableRow row) {
		return row != null && row.getLevel() >= depth;
	}

	// for Table
	public boolean contains(Object[] row) {
		return false;
	}

}
