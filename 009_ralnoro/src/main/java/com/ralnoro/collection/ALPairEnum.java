package com.ralnoro.collection;

import java.util.NoSuchElementException;

/**
 * Enumeration over the key/value pairs of an AssociationList.
 */
class ALPairEnum
	extends OrderedCollectionEnumeration
{
	/**
	 * Creates an enumeration over the pairs from start to stop.
	 *
	 */
	ALPairEnum(AssociationList inList, int start, int stop) {
		super(inList, start, stop);
		al = inList;
	}
		
	/**
	 * Tell the caller what the next elements is.  Throws a
	 * NoSuchElementException if one isn't available.
	 */
	public Object nextElement() {
		try {
			Object obj = null;

			try {
				// The key and the item come from the same index, so the pair is only correct while
				// both lists stay parallel.
				obj = new Pair(al.keys.get(index), al.items.get(index));
			} catch (IndexOutOfBoundsException e) {
				throw new NoSuchElementException();
			}
			return obj;
		} finally {
			// The index advances even when NoSuchElementException is thrown.
			index += 1;
		}
	}
	AssociationList al;
	static final long serialVersionUID = 3763497256330921284L;
}
