/*
 * Enumerates an OrderedListCollection by holding the node just before the next item and following
 * next links, while hasMoreElements and the running index come from OrderedCollectionEnumeration.
 * A removed node is noticed by its null next link, and the position is then looked up again by
 * index. After deserialization the node is found again from the list and the restored index.
 */
package com.ralnoro.collection;

import com.ralnoro.util.Enumerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.NoSuchElementException;

class OrderedListCollectionEnumeration extends OrderedCollectionEnumeration
{
	static final long serialVersionUID = 3013579630404544358L;

	/**
	 * Node before the next one to return; the constructor sets it with nodeBefore(first), which
	 * also rejects an out-of-range first.
	 */
	transient OrderedListCollection.Node current;
	OrderedListCollection orderedList;
	transient int lastIndex;



	OrderedListCollectionEnumeration( OrderedListCollection collection )
	{
		this( collection, 0, -1 );
	}


	protected OrderedListCollectionEnumeration( OrderedListCollection collection, int firstIndex )
	{
		this( collection, firstIndex, -1 );
	}


	protected OrderedListCollectionEnumeration( OrderedListCollection orderedList, int first, int size )
	{
		super( orderedList, first, size );
		this.orderedList = orderedList;
		this.current = orderedList.nodeBefore( first );
		this.lastIndex = size;
	}


	public Object nextElement()
	{
		if ( !this.hasMoreElements() ) {
			throw new NoSuchElementException();
		}
		// A position that no longer exists ends the enumeration with NoSuchElementException
		// instead of IndexOutOfBoundsException.
		if ( null == this.current.next ) {
			// someone deleted this.current while we weren't looking!, so refresh
			try {
					this.current = this.orderedList.nodeBefore( this.index );
			} catch ( IndexOutOfBoundsException iooe ) {
				throw new NoSuchElementException();
			}
		}
		this.current = this.current.next;
		++this.index;

		return this.current.item;
	}

	private synchronized void writeObject( ObjectOutputStream s ) throws IOException
	{
		s.defaultWriteObject();
		s.writeInt( -1 );
		s.writeInt( this.lastIndex );
	}

	private synchronized void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
	{
		s.defaultReadObject();
		// skip the -1 written before lastIndex
		s.readInt();
		this.lastIndex = s.readInt();
		this.current = this.orderedList.items;
		this.current = this.orderedList.nodeBefore( this.index );
	}

	/**
	 * Drops the list reference before the superclass finishes.
	 */
	public Enumerator finish() {
		this.orderedList = null;
		return super.finish();
	}

}
