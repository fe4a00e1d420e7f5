/*
 * Keeps keys in ascending order in one Vector, with a parallel data Vector so that equal positions
 * belong to the same entry. Add finds the slot with Lookup.binarylookup and inserts into both
 * Vectors. Every key must share the class of the first key, which fixes the comparison that Lookup
 * uses. A positive fixed size turns the structure into a buffer of the largest keys.
 */
package com.ralnoro.graphics.util.ods.collections;

public class SortedVector {
	/**
	 * Only a positive value caps the entry count.
	 */
	protected int fixedSize = -1;
	/**
	 * Class of the first key added since the vector was last empty.
	 */
	protected Class classType = null;

	protected java.util.Vector keys = null;
	protected java.util.Vector data = null;
	protected boolean keepDuplicateEntries = false;

	public SortedVector(boolean keepDuplicatesFlag, int fixedSize_) {
		keys = new java.util.Vector();
		data = new java.util.Vector();
		this.fixedSize = fixedSize_;
		this.keepDuplicateEntries = keepDuplicatesFlag;
	}

	public SortedVector(int fixedSize_) {
		this(false, fixedSize_);
	}

	public SortedVector(boolean keepDuplicatesFlag) {
		this(keepDuplicatesFlag, -1);
	}

	public SortedVector() {
		this(false, -1);
	}

	public void SetKeepDuplicates(boolean keepDuplicatesFlag) {
		this.keepDuplicateEntries = keepDuplicatesFlag;
	}

	public int GetSize() {
		if (keys == null)
			return 0;
		return keys.size();
	}

	public void RemoveAll() {
		if (keys != null)
			keys.removeAllElements();
		if (data != null)
			data.removeAllElements();
		classType = null;
	}

	/**
	 * Returns the insertion position. It returns -1 for a key of another class or one refused by a
	 * full buffer, and -(p+1) when duplicates are off and the key already sits at p.
	 */
	public int Add(Object nkey, Object ndata) {
		int insertionPoint = -1;
		if (keys == null)
			return insertionPoint;
		if (GetSize() == 0) {
			classType = nkey.getClass();
			keys.addElement(nkey);
			data.addElement(ndata);
			return 0;
		}
		if (classType != nkey.getClass())
			return insertionPoint;
		insertionPoint = Lookup.binarylookup(nkey, keys, (int[]) null, classType,
				-1, false);
		if (insertionPoint >= 0) {
			if (!keepDuplicateEntries)
				return -(insertionPoint + 1);
		} else
			insertionPoint = -insertionPoint - 1;
		// A full buffer refuses a key that would land at slot 0; otherwise it inserts the key and
		// drops slot 0. For example, with fixedSize 3 and keys {2,4,6}, adding 5 inserts it at 2
		// and then drops 2, returning 1.
		if (fixedSize > 0) {
			if (keys.size() == fixedSize && insertionPoint == 0)
				return -1;
		}
		keys.insertElementAt(nkey, insertionPoint);
		data.insertElementAt(ndata, insertionPoint);
		if (fixedSize > 0) {
			if (keys.size() > fixedSize) {
				keys.removeElementAt(0);
				data.removeElementAt(0);
				return insertionPoint - 1;
			}
		}
		return insertionPoint;
	}

	public int Add(Object nkey) {
		return Add(nkey, null);
	}

	public Object GetKey(int location) {
		if (location < 0 || keys == null || location >= GetSize())
			return null;
		return keys.elementAt(location);
	}

	public Object GetData(int location) {
		if (location < 0 || data == null || location >= GetSize())
			return null;
		return data.elementAt(location);
	}

	/**
	 * Returns the key's position or -(p+1) for insertion point p; an empty vector gives -1.
	 */
	public int Find(Object nkey) {
		return Lookup.binarylookup(nkey, keys, (int[]) null, classType, -1, false);
	}

}
