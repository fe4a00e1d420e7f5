/*
 * Keeps keys and their data in two parallel Vectors held in ascending key order, placing each new
 * key with Lookup.binarylookup. The first key fixes classType, which also chooses Lookup's
 * comparison. Later keys of any other class are refused until RemoveAll clears it. A positive
 * fixedSize caps the count by dropping the smallest entry.
 */
package com.ralnoro.graphics.util.ods.collections;

import java.util.Vector;

public class SortedVector
{
	protected int fixedSize = -1;
	protected Class classType = null;
	protected Vector keys = null;
	protected Vector data = null;
	protected boolean keepDuplicateEntries = false;

	public SortedVector()
	{
		this(false, -1);
	}

	public SortedVector(int fixedSize)
	{
		this(false, fixedSize);
	}

	public SortedVector(boolean keepDuplicateEntries)
	{
		this(keepDuplicateEntries, -1);
	}

	public SortedVector(boolean keepDuplicateEntries, int fixedSize)
	{
		keys = new Vector();
		data = new Vector();
		this.fixedSize = fixedSize;
		this.keepDuplicateEntries = keepDuplicateEntries;
	}

	public int Add(Object key)
	{
		return Add(key, null);
	}

	/**
	 * Returns the new entry's index. It returns -(pos+1) when the key exists and duplicates are
	 * off, and -1 when the key is refused. Example: with fixedSize 3 and keys {2,4,6}, adding 5
	 * finds insertion point 2 and gives {2,4,5,6}; then 2 is dropped and 1 is returned.
	 */
	public int Add(Object key, Object datax)
	{
		int pos = -1;
		if(keys==null) return pos;
		if(GetSize()==0) 
		{
			classType = key.getClass();
			keys.addElement(key);
			data.addElement(datax);
			return 0;
		}
		if(classType != key.getClass()) return pos;

		pos = Lookup.binarylookup(key, keys, (int[])null, classType, -1, false);
		if(pos >= 0)
		{
			if(keepDuplicateEntries == false)
			{
				return -(pos+1);
			}
		}
		else
		{
			// convert the lookup result to the insertion position
			pos = -pos - 1;
		}

		// no room
		if(fixedSize > 0)
		{
			if(keys.size() == fixedSize)
			{
				// When the vector is full, a key that would land at 0 would be the one removed at
				// once, so it is refused.
				if(pos == 0) return -1;
			}
		}

		// insert the data
		keys.insertElementAt(key, pos);
		data.insertElementAt(datax, pos);

		// remove the first entry if there would be too many
		if(fixedSize > 0)
		{
			if(keys.size() > fixedSize)
			{
				keys.removeElementAt(0);
				data.removeElementAt(0);
				return pos - 1;
			}
		}
		return pos;
	}

	/**
	 * Returns Lookup's encoding; on an empty vector or a null key the result is -1.
	 */
	public int Find(Object key)
	{
		int pos = Lookup.binarylookup(key, keys, (int[])null, classType, -1, false);
		return pos;
	}

	public Object GetData(int nth)
	{
		if(nth >= 0 && data != null && nth < GetSize())
		{
			return data.elementAt(nth);
		}
		return null;
	}

	public Object GetKey(int nth)
	{
		if(nth >= 0 && keys != null && nth < GetSize())
		{
			return keys.elementAt(nth);
		}
		return null;
	}

	public int GetSize()
	{
		if(keys == null) return 0;
		return keys.size();
	}

	public void RemoveAll()
	{
		if(keys != null) keys.removeAllElements();
		if(data != null) data.removeAllElements();
		classType = null;
	}

	public void SetKeepDuplicates(boolean keepDuplicateEntries)
	{
		this.keepDuplicateEntries = keepDuplicateEntries;
	}

}
