/*
 * Rearranges the items of an indexed collection by a permutation array whose entry i is the
 * current index of the item that should end up at position i. Reverse, rotate and move build such
 * arrays from the identity and pass them to permute. permute skips the unchanged ends, reads the
 * remaining sources into temporary arrays and writes them back with set; swap works directly. For
 * association lists, keys move with their items, and event gating is turned off during the writes
 * when the collection supports it.
 */
package com.ralnoro.collection;

import com.ralnoro.util.EventGateInterface;
import com.ralnoro.util.IndexedSetInterface;

/** A permutation ("permutation") is an array of ( non-negative ) indexes into a collection,
 * where:
 * <ol>
 * <LI> each index appears exactly once, and
 * <LI> no index is negative, and
 * <LI> the length of the array is the count of their collection
 * </ol>
 * 
 * Permuter reorders the items of a collection according to such a permutation.
 */


public class Permuter {
	/**
	 * Non-null only when the collection is an AssociationListInterface.
	 */
	private AssociationListInterface aList;
	private IndexedSetInterface collection;
	private int count;
	/**
	 * When true, count stands in for collection.count() as the size used for validation and for
	 * new permutations.
	 */
	private boolean haveSize;
	private int[] permutation;


	public Permuter() {
	    super();
	}

	public Permuter( IndexedSetInterface collection, int[] permutation ) {
		super();
		this.setCollection( collection );
		this.count = -1;
		this.setPermutation( permutation );
	}

	/**
	 * Stores the array unchecked, as there is no collection yet to validate it against.
	 */
	public Permuter( int[] permutation ) {
	    super();
	this.permutation = permutation;
	}

	public Permuter( IndexedSetInterface collection ) {
	    super();
	    this.setCollection( collection );
	}

	public Permuter( IndexedSetInterface collection, int count ) {
	    super();
	    this.setCollection( collection );
	this.count = count;
	this.haveSize = true;
	}

	public IndexedSetInterface getCollection() {
	    return this.collection;
	}

	public void setCollection( IndexedSetInterface collection ) {
	    this.collection = collection;
		if ( collection instanceof AssociationListInterface ) {
			this.aList = (AssociationListInterface)collection;
		} else {
			this.aList = null;
		}
	}

	public void setCollection( IndexedSetInterface collection, int count ) {
		this.setCollection( collection );
		this.count = count;
	this.haveSize = true;
	}

	public int[] getPermutation() {
	    return this.permutation;
	}

	public void setPermutation( int[] array ) {
		this.validatePermutation( array );
		this.permutation = array;
	}

	protected void disableEvents() {
		if ( this.collection instanceof EventGateInterface ) {
			((EventGateInterface)this.collection).disableEvents();
		}
	}

	protected void enableEvents() {
		if ( this.collection instanceof EventGateInterface ) {
			((EventGateInterface)this.collection).enableEvents();
		}
	}


	private int count() {
		return ( this.haveSize ? this.count : this.collection.count() );
	}




	/**
	 * A null array passes. Otherwise the length must equal count(), and each value must lie in 0
	 * to length-1 and appear only once; access[v] keeps the first position holding v, so a
	 * duplicate's message names both. Example: [1,1,0] fails at 1 with permutation[1] ==
	 * permutation[0].
	 */
	protected void validatePermutation( int[] array ) {

		if ( array == null ) {
			return;
		}
		synchronized ( this.collection ) {
			synchronized ( array ) {
				int len = array.length;
				int count = this.count();
				if ( len != count ) {
					throw new IllegalArgumentException( new StringBuffer()
						.append( "permutation.length {" ).append(len)
						.append("} != collection.count {").append(count).append("}")
						.toString() );
				}
				int[] access = new int[ len ];
				for ( int i = 0; i < len; ++i ) {
					access[i] = -1;
				}
				for ( int i = 0; i < len; ++i ) {
					int v = array[i];
					if ( v < 0 || v >= len ) {
						throw new IllegalArgumentException(new StringBuffer()
							.append("permutation[").append(i).append("] == ").append(v)
							.append(" ! in [0,").append(len - 1).append("]").toString());
					} else if ( access[v] != -1 ) {
						throw new IllegalArgumentException(new StringBuffer()
							.append("permutation[").append(i)
							.append("] == permutation[").append(access[v]).append("]")
							.toString());
					}
					access[v] = i;
				}
			}
		}
	}



    /**
     * Skips leading and trailing entries equal to their own index and rewrites only the middle.
     * Example: [0,2,1,3] gives start 1 and end 2, so positions 1 and 2 are rewritten; for the
     * identity, end - start is below 1 and nothing is written.
     */
    public synchronized void permute() {
	synchronized ( this.permutation ) {
	    int len = this.permutation.length;
	    int start;
	    for ( start = 0; start < len - 1; ++start ) {
		if ( this.permutation[ start ] != start ) {
		    break;
		}
	    }
	    int end;
	    for ( end = len - 1; end > 0; --end ) {
		if ( this.permutation[ end ] != end ) {
		    break;
		}
	    }
	    if ( end - start < 1 ) {
		return;
	    }
	    this.permute( start, end + 1 );
	}
    }

	private void validateIndex( int index, int length ) {
		if ( index < 0 || index >= length ) {
			throw new IllegalArgumentException("index < 0 || index >= collection.count()");
		}
	}

	/**
	 * end is exclusive, so it may equal the length while start may not.
	 */
	private void validateStartEnd( int start, int end, int length ) {
		if ( start < 0 || start >= length ) {
			throw new IllegalArgumentException("start < 0 || start >= collection.count()");
		}
		if ( end < 0 || end > length ) {
			throw new IllegalArgumentException("end < - || end > collection.count()");
		}
	}


    /**
     * Every source in the range is read before any set, so nothing is overwritten before it is
     * copied. Example: [c,a,b] with permutation [1,2,0] reads a, b and c and stores them at 0, 1
     * and 2.
     */
    private void permute( int start, int end ) {
	synchronized ( this.collection ) {
	    synchronized ( this.permutation ) {
		try {
		    // validate
		    int length = this.permutation.length;
		    this.validateStartEnd( start, end, length );

		    // enableEvents runs in finally, so the gate reopens even when get or set throws.
		    this.disableEvents();

		    // save values we are going to overwrite
		    length = end - start;
		    Object[] items = new Object[ length ];
		    int i;
		    int ii;
		    if ( this.aList != null ) {
					Object[] keys = new Object[ length ];
					for ( i = start, ii = 0; i < end; ++i, ++ii ) {
						int ii2 = this.permutation[ i ];
						items[ ii ] = this.collection.get( ii2 );
						keys[ ii ] = this.aList.getKey( ii2 );
					}
					for ( i = start, ii = 0; i < end; ++i, ++ii ) {
						this.aList.set( i, keys[ ii ], items[ ii ] );
					}
				} else { //simply use collection.set()
					for ( i = start, ii = 0; i < end; ++i, ++ii ) {
						int ii2 = this.permutation[ i ];
						items[ ii ] = this.collection.get( ii2 );
					}
					for ( i = start, ii = 0; i < end; ++i, ++ii ) {
						this.collection.set( i, items[ ii ] );
				}
		    }
		} finally {
		    this.enableEvents();
		}
	    }
	}
    }


    public void permute( int[] permutation ) {
		this.setPermutation( permutation );
		this.permute();
    }


    /**
     * The constructor validates the array against the collection before permute runs, all under
     * the collection's lock.
     */
    public static void permute( IndexedSetInterface collection, int[] permutation ) {
	synchronized ( collection ) {
	    Permuter mover = new Permuter( collection, permutation );
	    mover.permute();
	}
    }



	public static void reverse( IndexedSetInterface collection, int start, int end ) {
		synchronized ( collection ) {
		Permuter mover = new Permuter( collection );
		mover.reverse( start, end );
		}
	}

	public void reverse( int start, int end ) {
		synchronized ( this.collection ) {
		this.permute( this.newReversePermutation( start, end ) );
		}
	}

	/**
	 * Identity outside start to end-1 and reversed inside. Example: count 5, start 1, end 4 gives
	 * [0,3,2,1,4].
	 */
	public int[] newReversePermutation( int start, int end ) {
		int len = this.count();
		int[] array = new int[len];
		for ( int i = 0;  i < start; ++i ) array[i] = i;
		for ( int i = start, ii = end - 1; i < end; ++i, --ii ) {
			array[i] = ii;
		}
		for ( int i = end; i < len; ++i ) array[i] = i;
		return array;
	}


	/**
	 * Works without a permutation; for association lists each key moves with its item.
	 */
	public static void swap( IndexedSetInterface collection, int i0, int i1 ) {
		if ( i0 == i1 ) {
			return;
		}
	synchronized ( collection ) {
			if (collection instanceof AssociationListInterface) {
				AssociationListInterface aList = (AssociationListInterface)collection;
				Object firstObject = aList.get( i0 );
				Object firstKey = aList.getKey( i0 );
				AssociationListInterface aCol = (AssociationListInterface)collection;
				aCol.set( i0, aCol.getKey( i1 ), aCol.get( i1 ) );
				aCol.set( i1, firstKey, firstObject );
			} else {
			Object firstObject = collection.get( i0 );
				collection.set( i0, collection.get( i1 ) );
			collection.set( i1, firstObject );
			}
		}
	}



	public static void rotate( IndexedSetInterface collection, int start, int end, int rotation ) {
		Permuter mover = new Permuter( collection );
		mover.rotate( start, end, rotation );
	}

	public void rotate( int start, int end, int rotation ) {
		if ( rotation == 0 ) {
			return;
		}
		this.setPermutation( this.newRotatePermutation( start, end, rotation ) );
		this.permute();
	}

	/** Returns a permutation that rotates the items from start (inclusive) to end (exclusive)
	 * by rotation positions; the other items keep their places.
	 */
	public int[] newRotatePermutation( int start, int end, int rotation ) {
		this.validateStartEnd( start, end, this.count() );
		int len = end - start;
		// A negative rotation gets the range length added and is then reduced modulo that length.
		// Example: length 5 and rotation -1 give 4.
		if ( rotation < 0 ) {
			rotation = len + rotation;
		}
		rotation = rotation % len;
		int[] permutation = this.identityPermutation();

		if ( rotation == 0 ) {
			return permutation;
		}
		// The first rotation sources go to the back of the range, so items move toward start.
		// Example: start 0, end 5, rotation 2 gives [2,3,4,0,1], bringing the item at 2 to 0.
		int[] tmp = new int[len];
		System.arraycopy( permutation, start, tmp, len - rotation, rotation );
		System.arraycopy( permutation, start + rotation, tmp, 0, len - rotation );
		System.arraycopy( tmp, 0, permutation, start, len );
		return permutation;
	}


	public static void move( IndexedSetInterface collection, int item, int offset ) {
		Permuter mover = new Permuter( collection );
		mover.move( item, offset );
	}

	/**
	 * Checks both the source and item+offset against count(); a step of one is a plain swap, while
	 * larger steps shift the items in between by one place.
	 */
	public void move( int item, int offset ) {
		if ( offset == 0 ) {
			return;
		}
		synchronized ( this.collection ) {
		int count = this.count();
			this.validateIndex( item, count );
			this.validateMove( item, offset );
			if ( offset == 1 || offset == -1 ) {
				Permuter.swap( this.collection, item + offset, item );
			} else {
				this.setPermutation( this.newMovePermutation( item, offset ) );
				this.permute();
			}
		}
	}

	public int[] newMovePermutation( int item, int offset ) {
		int[] permutation = this.identityPermutation();
		this.moveIndex( permutation, item, offset );
		return permutation;
	}

	private void validateMove( int item, int offset ) {
		int index = item + offset;
		if (index < 0 || index >= this.count() ) {
			throw new IllegalArgumentException(
				new StringBuffer()
					.append("index + offset < 0 || index + offset >= length; index == ")
					.append( item ).append(", offset = ").append( offset )
					.toString() );
		}
	}

	/**
	 * Shifts the entries between the item's slot and its destination one place toward the slot,
	 * then writes item at the destination, assuming permutation[item] still equals item. Example:
	 * identity of 5, item 3, offset -2 gives [0,3,1,2,4].
	 */
	private void moveIndex( int[] permutation, int item, int offset ) {
		int newIndex = item + offset;
		if ( offset < 0 ) {
			System.arraycopy( permutation, newIndex, permutation, newIndex + 1, -offset );
		} else {
			System.arraycopy( permutation, item + 1, permutation, item, offset );
		}
		permutation[newIndex] = item;
	}

	public static void move( IndexedSetInterface collection, int[] items, int offset ) {
		Permuter mover = new Permuter( collection );
		mover.move( items, offset );
	}

	public void move( int[] items, int offset ) {
		if ( offset == 0 ) {
			return;
		}
		this.permute( this.newMovePermutation( items, offset ) );
	}

	/**
	 * Items are moved highest first for a positive offset and lowest first for a negative one, so
	 * each unmoved item still sits at its own index when moveIndex reaches it. Example: count 5,
	 * items [1,2], offset 2 gives [0,3,4,1,2].
	 */
	public int[] newMovePermutation( int[] items, int offset ) {
		int count = this.count();
		int[] permutation = this.identityPermutation();
		this.validateItems( items, offset, count );
		if ( offset < 0 ) {
			for ( int i = 0; i < items.length; ++i ) {
				int item = items[i];
				this.moveIndex( permutation, item, offset );
			}
		} else {
			for ( int i = items.length - 1; i >= 0; --i ) {
				int item = items[i];
				this.moveIndex( permutation, item, offset );
			}
		}
		return permutation;

	}

	/**
	 * Items must be valid indexes with in-range destinations and must be strictly ascending, which
	 * also rules out duplicates.
	 */
	protected void validateItems( int[] items, int offset, int length ) {
		for ( int i = 0; i < items.length; ++i ) {
			int item = items[i];
			this.validateIndex( item, length );
			this.validateMove( item, offset );
			if ( i > 0 ) {
				int prev = items[i - 1];
				if ( prev >= item ) {
					throw new IllegalArgumentException(
						new StringBuffer()
							.append("items[ + ").append(i - 1)
							.append("] >= items[").append(i).append("]")
							.toString() );
				}
			}
		}
	}


	/**
	 * The size comes from count(), so a stored count overrides the collection's own.
	 */
	public int[] identityPermutation() {
		int count = this.count();
		int[] permutation = new int[count];
		for ( int i = 0; i < count; ++i ) {
		permutation[i] = i;
		}
		return permutation;
	}

	public static int[] identityPermutation( int count ) {
		int[] permutation = new int[count];
		for ( int i = 0; i < count; ++i ) {
		permutation[i] = i;
		}
		return permutation;
	}
}
