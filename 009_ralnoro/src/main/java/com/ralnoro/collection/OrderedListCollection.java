/*
 * Keeps items in insertion order in a circular doubly linked list built around a sentinel node.
 * The sentinel counts as index -1 before the first node and as index length after the last. Index
 * lookups go through nodeBefore, which walks from a cached position (recent, recentIndex) or from
 * the nearer end, and inserts and removals keep that cache at a correct index. Changes reach
 * contents-changed listeners as OrderedListChangedInfo only when some are registered.
 * Serialization writes the length and then each item, and reading rebuilds the nodes.
 */
package com.ralnoro.collection;

import com.ralnoro.DeepClonable;
import com.ralnoro.DeepCloneSupport;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.text.Message;
import com.ralnoro.util.Comparator;
import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.StaticOrderedCollectionInterfaceToStringTransform;
import com.ralnoro.util.transforms.StringToOrderedCollectionInterfaceTransform;
import com.ralnoro.util.transforms.TransformException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * A OrderedListCollection is collection of items
 * that is ordered based on insertion. It got its name from the
 * design of the implementation--a linked list.
 * A OrderedListCollection may contain duplicate elements
 * and null elements.
 * 
 */
public class OrderedListCollection extends BaseCollection
	implements OrderedCollectionInterface, DeepClonable
{
	static final long serialVersionUID = 9193435229898417589L;

	static final String RB_KEY = "OrderedListCollection.";


	public static ExtendedBeanInfo getExtendedBeanInfo()
	{
		String [][][] propertyMetadata = new String[][][] {
				{ { "Name", "size" }, { "Hidden", "true" } }
		};

		ExtendedBeanInfo extendedBeanInfo = new ExtendedBeanInfo();
		extendedBeanInfo.propertyMetadata = propertyMetadata;
		extendedBeanInfo.shortDescription =
			RB.getStringResource(OrderedListCollection.RB_KEY, "description.txt");

		return extendedBeanInfo;
	}


	class Node
	{
		Node previous;
		Node next;
		Object item; //this is not an association list -- don't store a key, too

		Node( Object item ) {
	    super();
			this.next = ( this.previous = this );
			this.item = item;
			this.next = this;
		}

		/**
		 * Splices the new node in right after the given node, which must already be linked, so it
		 * comes ahead of that node's old successor; length and cache are left to the caller.
		 */
		Node( Object item, Node notInitializedNode ) {

			Node before = notInitializedNode;
			Node after = before.next;
			this.previous = before;
			before.next = this;
			this.item = item;
			this.next = after;
			after.previous = this;
		}
	}

	/**
	 * Sentinel: items.next is the first node and items.previous the last, and both are the
	 * sentinel itself when the list is empty.
	 */
	protected transient Node items;
	private transient Node recent;
	private transient int recentIndex;
	int length;

	public OrderedListCollection()
	{
	  super();
	  this.init();
	}

	/**
	 * Constructs a OrderedListCollection from its String representation (toString).
	 * @see StringToOrderedCollectionInterfaceTransform
	 */
	public OrderedListCollection( String transformableString )
	{
	  // The empty list is built first so the transform has a sentinel to add parsed items to; a
	  // parse failure becomes IllegalArgumentException with the same message.
	  this();
		try {
			(new StringToOrderedCollectionInterfaceTransform()).
				transform( this, transformableString );
		} catch ( TransformException te ) {
			te.printStackTrace();
			throw new IllegalArgumentException( te.getMessage() );
		}
	}

	/**
	 * Starts over with a fresh sentinel and no items and leaves old nodes untouched, which is how
	 * clone and readObject get a list of their own.
	 */
	private void init() {
		this.items = new Node( null );
		this.items.item = this.items;
		this.recent = this.items;
		this.recentIndex = -1;
		this.length = 0;
	}

	/**
	 * Moves the cache to the predecessor, whose index the caller passes; inserting after it shifts
	 * nothing at or before that index, so the cache stays right.
	 */
	private Node newNode( Object item, Node notInitializedNode, int index )
	{
		this.recent = notInitializedNode;
		this.recentIndex = index;
		return new Node( item, notInitializedNode );
	}


	public synchronized void add( Object item )
  {
		this.add( item, this.count() );
	}

	Node nodeAt( int i ) {
		if ( i == this.length ) {
			throw new IndexOutOfBoundsException();
		}
		Node rval = nodeBefore( i );
		rval = rval.next;
		return rval;
	}

	/**
	 * Returns the node at index i-1 (the sentinel when i is 0) for i from 0 through length, and
	 * throws IndexOutOfBoundsException otherwise. Apart from its shortcuts, it leaves the cache at
	 * the returned node.
	 */
	Node nodeBefore( int i )
	{
		if ( i == 0 ) {
			return this.items;
		}
		if ( i == this.length ) {
			return this.items.previous;
		}
		if ( i < 0 || i > this.length ) {
			throw new IndexOutOfBoundsException();
		}
		if ( i == this.recentIndex ) {
			return this.recent.previous;
		}
		// walk from the cached recent node or from the nearer end of the list
		boolean forward;

		// Below the cache, restart at the front sentinel if i is nearer the start, else walk back;
		// above it, restart at the sentinel as index length if i is past the midpoint to the end.
		// Example: length 10, recentIndex 2, i 8: (10+2)/2 is 6, so the walk steps back from 10 to
		// 7.
		if ( i < this.recentIndex ) {
			if ( i < this.recentIndex - i ) {
				this.recent = this.items;
				this.recentIndex = -1;
				forward = true;
			} else {
				forward = false;
			}
		} else {
			if ( i > ( this.length + this.recentIndex ) / 2 ) {
				this.recent = this.items;
				this.recentIndex = this.length;
				forward = false;
			} else {
				forward = true;
			}
		}

		if ( forward ) {
			for( ; this.recentIndex < i - 1;  ) {
				++this.recentIndex;
				this.recent = this.recent.next;
			}
			return this.recent;
		}

		for( ; this.recentIndex >= i;  ) {
			--this.recentIndex;
			this.recent = this.recent.previous;
		}
		return this.recent;
	}


	public synchronized void add( Object item, int index )
	{
		Node e = this.newNode( item, this.nodeBefore( index ), index - 1 );
		++this.length;

		if ( this.anyContentsChangedListeners() ) {
			OrderedListChangedInfo info = new
				OrderedListChangedInfo( this, e, item, HowChanged.ADDED, index );
			this.fireContentsChanged( info );
		}
	}


	public synchronized void addItems( Enumeration items, final int insertIndex )
	{
	  int expectedIndex;
	  int beginIndex = expectedIndex = insertIndex;

		Node e = this.nodeBefore( expectedIndex );
		Node ee = e;
		for ( ; items.hasMoreElements(); ) {
			Object item = items.nextElement();
			e = this.newNode( item, e, expectedIndex - 1 );
			++this.length;
			++expectedIndex;
		}
		// One event covers the whole run, from beginIndex to just past the last new item, and
		// reports ee, the node before the run; an empty enumeration fires nothing. Example: three
		// items inserted at 2 report 2 and 5.
		if ( expectedIndex != beginIndex && this.anyContentsChangedListeners() ) {
			OrderedListChangedInfo info = new OrderedListChangedInfo( this, ee, HowChanged.ADDED, beginIndex, expectedIndex );
			this.fireContentsChanged( info );
		}
	}


	public synchronized void addItems( Enumeration items ) {
	  this.addItems(  items, this.length );
	}


	/**
	 * Detaches every node at once by closing the sentinel on itself; one REMOVED event covers 0 to
	 * the old length, and an empty list fires nothing.
	 */
	public synchronized void removeAll() {
		if ( this.length > 0 ) {
			int oldLength = this.length;
			this.items.previous = ( this.items.next = this.items );
			this.length = 0;
			this.recent = this.items;
			this.recentIndex = -1;

			if ( this.anyContentsChangedListeners() ) {
				OrderedListChangedInfo info = new OrderedListChangedInfo(
					this, null, null, HowChanged.REMOVED, 0, oldLength );
			    this.fireContentsChanged( info );
			}
		}
	}


	public synchronized boolean contains( Object item ) {
		boolean rval = false;
		for ( Node e = this.items.next; e != this.items; e = e.next ) {
			if ( Util.equal( e.item, item ) ) {
				rval = true;
				break;
			}
		}
		return rval;
	}


	public synchronized int count() {
		return this.length;
	}


	/*
	 * This is an "in-the-clear" method.  It does not need to have info synchronization.
	 */
	public void dumpComponent() {

		System.out.println( Message.format
  	(
    	com.ralnoro.RB.getResources(),
    	"ComponentInterface.dumpStarting.txt",
    	RB_KEY
  	));

		super.dumpComponent();
		this.apply( new PrintContents( new PrintWriter( System.out ) ) );

		System.out.println( Message.format
  	(
    	com.ralnoro.RB.getResources(),
    	"ComponentInterface.dumpDone.txt",
    	RB_KEY
  	));

	}


	public synchronized boolean equals( StaticOrderedCollectionInterface soci ) {
		if ( this.count() != soci.count() ) {
			return false;
		}
		return Util.equal( this.getItems(), soci.getItems() );
	}

	public boolean equals( Object other ) {
		boolean rval = false;
		if ( other != null && other instanceof StaticOrderedCollectionInterface ) {
			rval = this.equals( (StaticOrderedCollectionInterface)other );
		} else {
				rval = super.equals( other );
		}
		return rval;
	}


	public synchronized Object get( int index ) {
		return this.nodeAt( index ).item;
	}


	/**
	 * startIndex must be a valid item index; a match is cached and its index returned, otherwise
	 * -1. Example: for [a,b,a] from 1, b fails and 2 is returned.
	 */
	public synchronized int getIndex( Object item, int startIndex ) {
		if ( startIndex == this.length ) {
			throw new IndexOutOfBoundsException();
		}
		int rval = -1;

		for ( Node node = nodeAt( startIndex ); node != this.items; node = node.next ) {
			if ( Util.equal( node.item, item ) ) {
					this.recent = node;
					rval = this.recentIndex = startIndex;
			break;
			}
		++startIndex;
		}
	return rval;
	}


	public synchronized Enumeration getItems( int first, int size ) {
		return new OrderedListCollectionEnumeration( this, first, size );
	}


	public synchronized Enumeration getItems() {
		return new OrderedListCollectionEnumeration( this );
	}

	/**
	 * Walks backward from the node at startIndex to the front sentinel, counting startIndex down
	 * as it goes; a match is cached. Example: for [a,b,a] from 1, b fails and 0 is returned.
	 */
	public synchronized int getLastIndex( Object item, int startIndex ) {
		if ( startIndex == this.length ) {
			throw new IndexOutOfBoundsException();
		}
		int rval = -1;

		for ( Node node = this.nodeBefore( startIndex ).next; node != this.items; node = node.previous ) {
			if ( Util.equal( node.item, item ) ) {
					this.recent = node;
					rval = this.recentIndex = startIndex;
			break;
			}
		--startIndex;
		}
	  return rval;
	}



	/**
	 * If the removed node is the cached one, the cache moves to its predecessor; if the cached
	 * index lies past the removed one, it drops by one. Either way the cache stays right.
	 */
	private void removeNode( Node e, int index ) {
		e.previous.next = e.next;
		e.next.previous = e.previous;
		if ( index == this.recentIndex ) {
			this.recent = this.recent.previous;
			--this.recentIndex;
		} else if ( index < this.recentIndex ) {
			--this.recentIndex;
		}
		--this.length;

		// The null links let OrderedListCollectionEnumeration see that its node was removed.
		e.previous = ( e.next = null );

		if ( this.anyContentsChangedListeners() ) {
			OrderedListChangedInfo info = new OrderedListChangedInfo(this, e, e.item, HowChanged.REMOVED, index);
		    this.fireContentsChanged( info );
		}
	}


	public synchronized boolean remove( Object item ) {
		boolean rval = false;
		int i = 0;
		for ( Node e = this.items.next; e != this.items;  e = e.next, ++i ) {
			if ( Util.equal( e.item, item ) ) {
			this.removeNode( e, i );
				rval = true;
				break;
			}
		}
		return rval;
	}

	/**
	 * Removes every item equal to the given one and returns how many were removed.
	 */
	public synchronized int removeAll( Object item ) {
		int rval = 0;
		int i = 0;
		// ee is read before removeNode nulls e.next, and i stays put after a removal because later
		// items shift down. Example: removing a from [a,b,a,c] removes at 0 and then at 1,
		// returning 2.
		for ( Node e = this.items.next, ee = e.next; e != this.items; e = ee, ee = e.next ) {
			if ( Util.equal( e.item, item ) ) {
				++rval;
			this.removeNode( e, i );
			} else {
				++i;
			}
		}
	return rval;
	}


	public synchronized Object removeAt( int index ) {
		Node node = this.nodeAt( index );
			this.removeNode( node, index );
		return node.item;
	}


	/**
	 * Only a different reference is stored; an equal but distinct object still replaces and fires
	 * REPLACED.
	 */
	public synchronized void set( int i, Object item ) {
		Node node = this.nodeAt( i );
		if ( item != node.item ) {
			node.item = item;
			if ( this.anyContentsChangedListeners() ) {
				OrderedListChangedInfo info = new OrderedListChangedInfo
				( 	this
					, node
				, HowChanged.REPLACED
					, i
				) ;
				this.fireContentsChanged( info );
			}
		}
	}


	/**
	 * Example: with 3 items, append(5, x) calls setSize(6) to add nulls at 3, 4 and 5, then sets x
	 * at 5, firing ADDED and then REPLACED (none if x is null).
	 */
	public synchronized void append( int i, Object item )
	{
		if ( i >= this.count() ) {
			this.setSize( i + 1 );
		}
		this.set( i, item );
	}

	/**
	 * Grows by linking null items after the tail, with one ADDED event from oldLength to i, or
	 * shrinks from the tail one removal at a time; the same size changes nothing.
	 */
	public synchronized void setSize( int i ) {

		if ( i < 0 ) {
			throw new IndexOutOfBoundsException();
		}
		int oldLength = this.length;
		if ( i > oldLength ) {
			Node node = this.items.previous;
			// firstNewNode is the old tail, the node before the new run; appending after it
			// changes no existing index, so the cache needs no update.
			Node firstNewNode = node;
			for ( ; this.length < i; ) {
				node = new Node( null, node );
				++this.length;
			}
			if ( this.anyContentsChangedListeners() ) {
				OrderedListChangedInfo info = new OrderedListChangedInfo( this, firstNewNode, HowChanged.ADDED, oldLength, i );
				this.fireContentsChanged( info );
			}
		} else {
			// removeNode reports each removal.
			for ( ; this.length > i; ) {
				this.removeNode( this.items.previous, this.length - 1 );
			}
		}
	}


	public synchronized void sort( Comparator c ) {
		this.sort( c, 0, this.length );
	}
	public synchronized void sort( Comparator c, int i, int size ) {
		OrderedCollection.sort( (OrderedCollectionInterface)this, c, i, size );
	}


	/**
	 * init gives the copy its own sentinel, cache and zero length before items are added, and
	 * listeners are dropped; the items themselves are added by reference, not copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		OrderedListCollection newOne = (OrderedListCollection)super.clone();
		newOne.init();
		newOne.allContentsChangedListeners = null;
		newOne.addItems( this.getItems() );
		return newOne;
	}

	/** Like this.clone() but uses support (if support != null) to register an association
	 * between this and the returned value.
	 * This version always makes a shallow non-null collection.  It will add() items from the source.
	 * If deep==true and support!=null then it will call support.clone() on each item.
	 * If deep==true, support==null and there are items, then it will throw
	 * CloneNotSupportedException(), but it will still add() the items.
	 */
	public Object clone( DeepCloneSupport support, boolean deep ) throws CloneNotSupportedException {
		synchronized ( this ) {
			OrderedListCollection rval = (OrderedListCollection)this.clone();
			if ( support != null ) {
				support.register( this, rval );
			}
			if ( deep ) {
				try {
					synchronized ( rval ) {
						for ( int i = this.count() - 1; i >= 0; --i ) {
							rval.set( i, support.clone( this.get( i ), true ) );
						}
					}
				} catch ( NullPointerException npe ) {
					throw new CloneNotSupportedException( "support == null" );
				}
			}
			return rval;
		}
	}

  /** @see Object#toString() */
	public String toString()
	{
	  return (String)StaticOrderedCollectionInterfaceToStringTransform.defaultInstance.transform( this );
	}

	private void writeObject( ObjectOutputStream s ) throws IOException {
		s.defaultWriteObject();
		for ( Node e = this.items.next; e != this.items; e = e.next ) {
			s.writeObject( e.item );
		}
	}

	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException {
		// init must come first: it sets length to 0, and defaultReadObject then restores the
		// stored length, which counts the items to read. Nodes are linked after the tail without
		// changing length, which already holds the final count.
		this.init();
		s.defaultReadObject();
		for ( int i = 0; i < this.length; ++i ) {
			Object obj = s.readObject();
			Node node = new Node( obj, this.items.previous );
		}
	}

}
