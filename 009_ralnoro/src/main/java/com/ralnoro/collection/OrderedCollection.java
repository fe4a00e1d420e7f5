package com.ralnoro.collection;

import com.ralnoro.DeepClonable;
import com.ralnoro.DeepCloneSupport;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.text.Message;
import com.ralnoro.util.ApplyInterface;
import com.ralnoro.util.ArrayAccess;
import com.ralnoro.util.Comparator;
import com.ralnoro.util.EventGateInterface;
import com.ralnoro.util.IndexedGetInterface;
import com.ralnoro.util.Sort;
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
 * Implements dynamically allocated ordered list collection of Objects.
 *
 * The data array keeps a hole of unused slots at holePosition so that
 * consecutive insertions and deletions near the same index are cheap.
 */
public class OrderedCollection extends BaseCollection
  implements OrderedCollectionInterface, DeepClonable
{
  /**
   * Resource key prefix for this class.
   */
  public static final String RB_KEY = "OrderedCollection.";

  static final long serialVersionUID = -836832229016709409L;

  /**
   * Get the features of this class
   * @return the features of this class
   */
  public static ExtendedBeanInfo getExtendedBeanInfo() {
    final String [][][] EXTENDED_PROPERTY_INFO = {
      // Name                    Property Information
      // ----                    --------------------
      {   { "Name",              "size"  },
          { "Hidden",            "true"  } },
    };

    ExtendedBeanInfo eb = new ExtendedBeanInfo();
    eb.propertyMetadata = EXTENDED_PROPERTY_INFO;
    eb.shortDescription = RB.getStringResource( RB_KEY, "description.txt");
    return eb;
  }

  /**
   * The data.  Null's are used to indicate deleted space where there
   * are no underlying Objects.  Null's are also used as bookkeeping to
   * delete data fast without moving an entire data array for every
   * deletion.  A hole is a series of null's usually associated with
   * deletion.
   */
  private Object data[];

  /**
   * The number of items in the buffer that aren't in a hole.
   */
  private int count;

  /**
   * The index of the end of the filled section at the beginning of the data
   * or the start of the end section of the data array.
   */
  private transient int holePosition;

  /**
   * The amount new memory to allocate
   */
  private int increment;

  /**
   * The initial capacity.
   */
  private static final int INITIAL_CAPACITY = 8;

  /**
   * The data compare value for null's.  Effectively this is the end
   * of the list after the last Item in the data.
   */
  private static final Object EMPTY_VALUE = null;

  /**
   * A cached class object for OrderedCollection.
   */
  static Class orderedCollectionClass;

  /**
   * Constructor.
   */
  public OrderedCollection() {
    this( INITIAL_CAPACITY, 0);
  }

  /**
   * Constructor.
   *
   * @param capacity the initial capacity of the new instance
   */
  public OrderedCollection( int capacity) {
    this( capacity, 0);
  }

  /**
   * Constructor.
   *
   * @param capacity the initial capacity of the new instance
   * @param increment the increase in capacity when full; 0 doubles the
   *        capacity, a negative value means a fixed capacity
   */
  public OrderedCollection( int capacity, int increment) {
    // count and holePosition start at 0, so the whole array is the hole.
    data = new Object[ capacity];
    this.increment = increment;
    initializeComponent();
  }

  /**
   * Constructor.
   *
   * @param data the data used to initialize this instance
   */
  public OrderedCollection( Object[] data) {
    this( data, -1);
  }

  /**
   * Constructor.
   *
   * @param data the data used to initialize this instance
   * @param increment the increase in capacity when full; 0 doubles the
   *        capacity, a negative value means a fixed capacity
   */
  public OrderedCollection( Object[] data, int increment) {
    // The array becomes the store without copying, so changes through either side are shared. It
    // has no hole. With the default increment of -1 the collection cannot grow: an insert that
    // needs room throws IndexOutOfBoundsException.
    this.data = data;
    count = this.data.length;
    this.increment = increment;
    initializeComponent();
  }

  /**
   * Constructor.
   * @param text (String) The String to transform.
   */
  public OrderedCollection( String text) {
    this();
    try {
      new StringToOrderedCollectionInterfaceTransform().transform( this, text);
    }
    catch( TransformException ex) {
      throw new IllegalArgumentException( ex.getMessage());
    }
  }

  /**
   * Fill the data with values.
   *
   * @param first the first index to fill.
   * @param afterLast one greater than the last index to fill.
   * @param value the value to put in the data elements
   */
  private void fillData( int first, int afterLast, Object value) {
    for( int ii = first; ii < afterLast; ii++)
      data[ ii] = value;
  }

  /**
   * Internal get, without error checking, that gets around the hole.
   *
   * @param index the index value for the Object.
   * @return the Object without checking.
   */
  private Object internalGet( int index) {
    // Items below holePosition sit at data[index], and the rest sit past the hole at
    // data[index+holeSize()]. Example: capacity 8, count 5, holePosition 2 gives a hole of 3.
    // Items 0 and 1 are at data[0] and data[1], and items 2 to 4 are at data[5] to data[7]. A
    // negative index raises ArrayIndexOutOfBoundsException, which public methods rethrow as
    // IndexOutOfBoundsException.
    if ( index >= holePosition)
      return data[ index+holeSize()];
    else
      return data[ index];
  }

  /**
   * Internal set,  without error checking or index range check, that sets
   * around the hole.
   *
   * @param index the index value for the Object.
   * @param value the Object to set.
   */
  private final void internalSet( int index, Object value) {
    if ( index >= holePosition)
      data[ index+holeSize()] = value;
    else
      data[ index] = value;
  }

  /**
   * @return the number of unused slots in the data array.
   */
  private final int holeSize() {
    // The hole size is derived from count, not stored, so every change to count resizes the hole.
    return data.length-count();
  }

  /**
   * Compute a new capacity after the internal buffer is full.
   *
   * Checks for a fixed capacity which is illegal and throws an
   * Exception.  A zero means the capacity doubles.  A positive
   * increment means the increment value is added to the old capacity.
   *
   * @return The new capacity.
   */
  protected int computeNewCapacity() {
    int capacity;
    if ( increment < 0)
      throw new IndexOutOfBoundsException(
         RB.getStringResource( RB_KEY, "fixedCapacity.ex.txt")
      );
    // Example: capacity 8 grows to 16 with increment 0, or to 13 with increment 5. Doubling a
    // capacity of 0 gives 0; moveHoleEnsureCapacity then raises it to the size needed.
    if ( increment == 0)
      capacity = 2 * data.length;
    else
      capacity = data.length + increment;
    return capacity;
  }

  /**
   * Move the hole to a new position.
   *
   * Leaves the hole in a legal state
   *
   * @param newHole Index of where the new hole will be.
   */
  protected final void moveHole( int newHole) {
    // Expects 0 <= newHole <= count(). Only the items between the old and new positions move, each
    // by holeSize slots, and the slots they leave are nulled.
    if ( newHole == holePosition)
      return;
    int holeSize = holeSize();
    if ( holeSize > 0) {

      /* The cleared holes are null's to assist in garbage collection */

      if ( newHole < holePosition) {
        // if hole moved down then some values move up, so move them
        // going downward
        int move = holePosition - newHole;
        // Copying from the top down means no item overwrites one not yet moved. Example: capacity
        // 8, count 5, hole of 3 moved from 5 to 2: data[4], data[3] and data[2] go to data[7],
        // data[6] and data[5].
        int oldIndex = holePosition - 1;
        int newIndex = holePosition+holeSize-1;
        while ( move > 0) {
          data[ newIndex] = data[ oldIndex];
          data[ oldIndex] = EMPTY_VALUE;
          newIndex--;
          oldIndex--;
          move--;
        }
      }
      else {
        // if hole moved up then some values move down, so move them
        // going upward
        int move = newHole - holePosition;
        // Reading starts just past the hole and copies from the bottom up, for the same reason in
        // the other direction.
        int oldIndex = holePosition+holeSize;
        int newIndex = holePosition;
        while ( move > 0) {
          data[ newIndex] = data[ oldIndex];
          data[ oldIndex] = EMPTY_VALUE;
          newIndex++;
          oldIndex++;
          move--;
        }
      }
    }
    // With an empty hole nothing moves and only the position changes, which is still a valid
    // layout.
    holePosition = newHole;
  }

  /**
   * Move the hole to a new position, but make sure to get more
   *  space if necessary.
   *
   * Leaves the hole in a legal state.
   *
   * @param newHole Index of the new hole position, if appropriate,
   *        or anyway before the end of data.
   * @param newSize New size of data.  This should be the number of
   *        items currently in the list plus the additional holes.
   */
  protected final void moveHoleEnsureCapacity( int newHole, int newSize) {
    if ( holePosition == newHole && data.length >= newSize)
      return;
    if ( newHole < 0)
      throw new IndexOutOfBoundsException( newHole+"<"+0);
    if ( data.length >= newSize)
      moveHole( newHole);
    else {
      // Throws for a fixed capacity before anything has been changed.
      int newCapacity = computeNewCapacity();
      // Ensures room even when the increment is too small or the capacity was 0.
      if ( newCapacity < newSize)
        newCapacity = newSize;

      Object newData[] = new Object[ newCapacity];
      int oldIndex = 0;
      int newIndex = 0;
      // The new hole size: every slot not used by the count existing items.
      int holeChange = newCapacity - count;
      // The plain copy below is only valid when the hole is at the end both before and after, so
      // the items already sit contiguously from data[0].
      if ( holePosition != newHole || newHole != ( count())) {
        // internalGet still reads the old array and hole here; data is replaced only after both
        // loops. Example: a full array of 8, insert at 3, increment 0. Items 0 to 2 go to
        // newData[0..2], items 3 to 7 go to newData[11..15], and a hole of 8 is left at 3.
        while ( oldIndex < newHole)
          newData[ newIndex++] = internalGet( oldIndex++);

        // adjust the index by the hole change
        newIndex += holeChange;
        while ( oldIndex < count)
          newData[ newIndex++] = internalGet( oldIndex++);
        data = newData;
        holePosition = newHole;
        fillData( holePosition, holePosition+holeSize(), EMPTY_VALUE);
      }
      else {
        // the hole is already at the end, so copy the data as is
        System.arraycopy( data, 0, newData, 0, count);
        data = newData;
        fillData( count, newCapacity, EMPTY_VALUE);
      }
    }
  }

  // ----  OrderedIndexedInterface functions ----
  /**
   * Add the Object at the end of the OrderedCollection.
   *
   * @param value the Object to add at the end of the OrderedCollection
   */
  public synchronized void add( Object value) {
    add( value, count());
  }
  
  /**
   * Add the Object at index.
   *
   * @param value the Object to add
   * @param index the index to add the Object as
   */
  public synchronized void add( Object value, int index) {
    // Array errors, such as from a negative index, are rethrown as IndexOutOfBoundsException.
    try {
      insertElementAt( value, index);
      if ( anyContentsChangedListeners())
        fireContentsChanged( new CollectionChangedInfo(
          this, value, HowChanged.ADDED, index
        ));
    } catch ( ArrayIndexOutOfBoundsException ex ) {
      throw new IndexOutOfBoundsException( ex.getMessage());
    }
  }

  /**
   * Add an Object to the OrderedCollection
   * @param value the Object to add.
   * @param index the index to add the Object as.
   */
  private synchronized void insertElementAt( Object value, int index) {
    int initialCount = count();
    // index equal to the count is allowed and appends.
    if ( index > initialCount)
      throw new IndexOutOfBoundsException( index+">"+initialCount);
    moveHoleEnsureCapacity( index, initialCount + 1);
    // take the first hole slot for the new value
    holePosition++;
    // holePosition was advanced past index first, so this writes data[index], the first old hole
    // slot. count is raised afterwards, which shrinks the hole by that one slot.
    internalSet( index, value);
    // increment data size indicator
    count++;
  }

  /**
   * Add the Objects from items starting at index.
   *
   * @param enum_   the Objects to add
   * @param index   the index to add the Objects as
   */
  public synchronized void addItems( Enumeration enum_, int index) {
    try {
      // Items go in one after another, keeping enumeration order. A single ADDED event covers
      // firstIndex up to index. None fires for an empty enumeration, and a failure part way leaves
      // the earlier items in place with no event.
      int firstIndex = index;
      boolean itemAdded = false;
      while( enum_.hasMoreElements()) {
        itemAdded = true;
        insertElementAt( enum_.nextElement(), index++);
      }
      if ( itemAdded && anyContentsChangedListeners())
        fireContentsChanged(
          new CollectionChangedInfo( this, HowChanged.ADDED, firstIndex, index)
        );

    } catch ( ArrayIndexOutOfBoundsException ex ) {
      throw new IndexOutOfBoundsException( ex.getMessage());
    }
  }

  /**
   * Add the Objects from items
   *
   * @param enum_ the Objects to add
   */
  public synchronized void addItems( Enumeration enum_) {
    addItems( enum_, count());
  }

  /**
   * Apply an Applier to the elements in the OrderedCollection.
   *
   * @param applier The applier to apply to the OrderedCollection's elements.
   *        Iteration halts when the applier returns 1.
   */
  public synchronized void apply( ApplyInterface applier) {
    int initialCount = count();
    int ii;
    for ( ii = 0; ii < initialCount; ii++) {
      if ( 1 == applier.apply( internalGet( ii)))
        break;
    }
  }

  /**
   * Remove all data from the OrderedCollection.
   */
  public synchronized void removeAll() {
    // Fires one REMOVED event for the whole range, and none if already empty.
    setSize(0);
  }

  /**
   * @param value the Object to check to determine whether it is in
   *        the OrderedCollection.
   * @return true if the value is in the OrderedCollections, false
   *         otherwise.
   */
  public synchronized boolean contains( Object value) {
    return ( getIndex( value, 0) >= 0);
  }

  /**
   * @return the number of elements in the OrderedCollection.
   */
  public synchronized int count() {
    return count;
  }

  /**
   * Display the contents of the OrderedCollection on the system
   * console (usually stdout).
   */
  public void dumpComponent() {
    System.out.println(
      Message.format( com.ralnoro.RB.getResources(), "ComponentInterface.dumpStarting.txt",
      RB_KEY)
    );
    super.dumpComponent();
    PrintWriter pw = new PrintWriter( System.out);
    apply( new PrintContents( pw));
    System.out.println(
      Message.format( com.ralnoro.RB.getResources(), "ComponentInterface.dumpDone.txt",
      RB_KEY)
    );
  }

  /**
   * @return the contents of the OrderedCollection in an Object[]
   */
  public synchronized Object[] toArray() {
    int initialCount = count();
    Object array[] = new Object[ initialCount];
    // Moving the hole to the end makes the items contiguous from data[0]. The contents are
    // unchanged but the layout is not.
    moveHole( initialCount);
    System.arraycopy( data, 0, array, 0, initialCount);
    return array;
  }

  /**
   * Convert an IndexedInterface to an array of Objects.
   *
   * @param src the collection to put into an array
   * @return src in an Object[]
   */
  public static Object toArray( IndexedGetInterface src) {
    if ( src instanceof OrderedCollection)
      return ((OrderedCollection)src).toArray();
    // Locks src so its count and items are read consistently against writers that lock the same
    // object, as OrderedCollection's synchronized methods do.
    synchronized( src) {
      int count = src.count();
      Object ret[] = new Object[ count];
      for( int ii = 0; ii < count; ii++)
        ret[ ii] = src.get( ii);
      return ret;
    }
  }
  
  /**
   * @param o the OrderedCollectionInterface to compare to this
   *        OrderedCollection
   * @return true if o is equal to this OrderedCollection
   */
  public synchronized boolean equals( StaticOrderedCollectionInterface o) {
    if ( count() != o.count())
      return false;
    return Util.equal( getItems(), o.getItems());
  }

  /**
   * @param o the Object to compare to this OrderedCollection
   * @return true if o is equal to this OrderedCollection
   */
  public synchronized boolean equals( Object o) {
    return ( o != null
      && o instanceof StaticOrderedCollectionInterface
      && equals( (StaticOrderedCollectionInterface)o));
  }

  /**
   * Get the Object at index.
   *
   * @param index the index of the Object to get
   * @return the Object at indexed
   */
  public synchronized Object get( int index) {
    try {
      // A negative index passes this check and fails inside internalGet, ending up as the same
      // exception type.
      if ( index >= count())
        throw new IndexOutOfBoundsException( index+">="+count());
      return internalGet( index);
    }
    catch ( ArrayIndexOutOfBoundsException ex ) {
      throw new IndexOutOfBoundsException( ex.getMessage()); }
  }

  /**
   * Get the index of the first Object from start on that equals value.
   *
   * @param value the Object to match
   * @param start the index to start from
   * @return the index into the OrderedCollection of the Object or
   *         -1 if it is not found
   */
  public synchronized int getIndex( Object value, int start) {
    try {
      // start 0 is accepted on an empty collection and gives -1. A negative start fails as
      // IndexOutOfBoundsException through the catch.
      if ( start > 0 && start >= count())
        throw new IndexOutOfBoundsException( start+">="+count());
      int size = count();
      for( int ii = start; ii < size; ii++)
        if ( Util.equal( value, internalGet( ii)))
          return ii;
      return -1;
    }
    catch ( ArrayIndexOutOfBoundsException ex) {
      throw new IndexOutOfBoundsException( ex.getMessage());
    }
  }

  /**
   * Create an Enumeration of items from first up to, but not
   * including, last.  If last is -1, it is the last item of the
   * OrederedCollection.
   *
   * @param first the index of the first item in the Enumeration
   * @param last the index of the last item desired + 1
   * @return an Enumeration of the OrdereedCollection from first to last
   * @throws IndexOutOfBoundsException if first > last
   */
  public synchronized Enumeration getItems( int first, int last) {
    return new OrderedCollectionEnumeration( this, first, last);
  }

  /**
   * @return an Enumeration of all of the items in the
   *         OrderedCollection
   */
  public synchronized java.util.Enumeration getItems() {
    return new OrderedCollectionEnumeration( this, 0, -1);
  }

  /**
   * Get the index of the first Object starting at start and going
   * backwards to the beginning that equals value.
   *
   * @param value the Object to match
   * @param start the index to start from
   * @return the index into the OrderedCollection of the Object or -1
   *         if it is not found
   */
  public synchronized int getLastIndex( Object value, int start) {
   
    try {
      // Unlike getIndex, an empty collection always throws here, because no start is in range.
      if ( start >= count())
        throw new IndexOutOfBoundsException( start+">="+count());
      if ( start < 0)
        throw new IndexOutOfBoundsException( start+"<"+0);
      for( int ii = start; ii >= 0; ii--)
        if ( Util.equal( value, internalGet( ii)))
          return ii;
      return -1;
    }
    catch ( ArrayIndexOutOfBoundsException ex ) {
      throw new IndexOutOfBoundsException( ex.getMessage());
    }
  }

  /**
   * Remove value from this OrderedCollection.
   *
   * @param toRemove the Object to remove
   * @return true if value Object was removed, false otherwise
   */
  public synchronized boolean remove( Object toRemove) {
    int index = getIndex( toRemove, 0);
    if ( index >= 0) {
      removeAt( index);
      return true;
    }
    else
      return false;
  }
  
  /**
   * Internal remove that works like removeAt, but doesn't fire
   * a changed event.
   * @param index the index of the Object to remove
   */
  private void removeElementAt( int index) {
    // Places the item just below the hole. internalSet must run before holePosition drops, while
    // index still maps to data[index]. Example: [a,b,c] in capacity 4, removing 1: b is nulled in
    // data[1], and the hole becomes data[1..2] with holePosition 1.
    moveHole( index + 1);
    internalSet( index, EMPTY_VALUE);
    count--;
    holePosition--;
  }
  
  /**
   * Remove all instances matching the value and return the number of
   * removals that were done.
   *
   * @param value the value to match
   * @return the count of the number of times that the value or a
   *         duplicate was found and removed.
   */
  public synchronized int removeAll( Object value) {
    int removeCount = 0;
    int index = getIndex( value, 0);
   
    // After a removal the next item shifts into index, so the search resumes there. The break
    // avoids getIndex rejecting a start equal to the new count. Each removal fires its own REMOVED
    // event.
    while( index >= 0) {
      ++removeCount;
      removeAt( index);
      if ( index >= count())
        break;
      index = getIndex( value, index);
    }
    return removeCount;
  }

  /**
   * Remove the Object at index.
   *
   * @param index the index of the Object to remove
   * @return the Object that was removed
   */
  public synchronized Object removeAt( int index) {
    Object ret = null;
    try {
      if ( index >= count())
        throw new IndexOutOfBoundsException( index+">="+count());
      // remember this object to be sent in the event
      ret = internalGet( index);
      removeElementAt( index);
    }
    catch ( ArrayIndexOutOfBoundsException ex ) {
      throw new IndexOutOfBoundsException( ex.getMessage());
    }
    if ( anyContentsChangedListeners()) {
      fireContentsChanged( new CollectionChangedInfo(
        this, ret, HowChanged.REMOVED, index
      ));
    }
    return ret;
  }

  /**
   * Replace the Object at index.
   *
   * @param index the index of the Object to replace
   * @param value the Object to put in place of the old Object
   */
  public synchronized void set( int index, Object value) {
    try {
      if ( index >= count())
        throw new IndexOutOfBoundsException( index+">="+count());
      internalSet( index, value);
      if ( anyContentsChangedListeners()) {
        // The REPLACED event carries neither the old nor the new value.
        fireContentsChanged( new CollectionChangedInfo(
          this, HowChanged.REPLACED, index
        ));
      }
    }
    catch ( ArrayIndexOutOfBoundsException ex ) {
      throw new IndexOutOfBoundsException( ex.getMessage());
    }
  }

  /**
   * Append the Object at index.
   *
   * @param index the index of the Object to append
   * @param value the Object to put after the old Object
   */
  public synchronized void append( int index, Object value) {
    // Growing past the end fills the gap with nulls, and setSize fires its own ADDED range event
    // before this one.
    if ( index >= count())
      setSize( index + 1);
    internalSet( index, value);
    if ( anyContentsChangedListeners())
      fireContentsChanged( new CollectionChangedInfo(
        this, HowChanged.ADDED, index
      ));
  }

  /**
   * Set the number of items in this table.
   * New items are set to null.
   *
   * @param newCount The new number of items in the table.
   */
  public synchronized void setSize( int newCount) {
   
    int oldCount = count();
    if ( newCount > oldCount) {
      // Keeps the hole where it is and only ensures there is room for newCount items.
      moveHoleEnsureCapacity( holePosition, newCount);
      count = newCount;
      // The added items are taken from the front of the hole, whose slots are kept null.
      holePosition += (newCount-oldCount);
      if ( anyContentsChangedListeners())
        fireContentsChanged(
          new CollectionChangedInfo( this, HowChanged.ADDED, oldCount, newCount)
        );
    }
    else if ( newCount < oldCount) {
      // Only shrinking needs this check, since growth already has newCount > oldCount >= 0.
      if ( newCount < 0)
        throw new IndexOutOfBoundsException( newCount+"<"+0);
      // move the hole after the new end of OrderedCollection
      int oldHoleSize = holeSize();
      // Moves the dropped items past the hole, to data[newCount+oldHoleSize ..
      // count()+oldHoleSize), where the fill nulls them. count() must not be lowered until after
      // the fill. Example: capacity 8, count 6, setSize(4). The hole of 2 moves to 4, items 4 and
      // 5 land in data[6] and data[7] and are cleared, and the hole becomes 4.
      moveHole( newCount);
     
      /* The cleared data holes are null's to assist in garbage collection */
      fillData( newCount+oldHoleSize, count()+oldHoleSize, EMPTY_VALUE);
      count = newCount;
      if ( anyContentsChangedListeners())
        fireContentsChanged(
          new CollectionChangedInfo( this, HowChanged.REMOVED, newCount, oldCount)
        );
    }
  }

  /**
   * Sort an OrderedCollectionInterface.  If it's an OrderedCollection
   * call sort directly otherwise use a BuildIndexInterface based sort.
   * Don't return an index.
   *
   * @param orderedCollection The collection to sort.
   * @param comparator the comparator to do the sort.
   * @param first the start index of the contiguous block to sort.
   * @param last the end index + 1 of the contiguous block to sort.
   */
  public synchronized static void sort(
    OrderedCollectionInterface orderedCollection,
    Comparator comparator, int first, int last
  ) {
    EventGateInterface eventGate = null;
   
    try {
      // Events stay off during the sort and are turned back on in finally, even if the comparator
      // throws.
      if ( orderedCollection instanceof EventGateInterface) {
        eventGate = (EventGateInterface) orderedCollection;
        eventGate.disableEvents();
      }

      // This is an exact class match, not instanceof, so a subclass is sorted through the generic
      // Sort. The Class is looked up once and cached under this static method's class lock.
      if (
        orderedCollection.getClass() ==
        ( orderedCollectionClass == null
          ?( orderedCollectionClass = classForName( "com.ralnoro.collection.OrderedCollection"))
          :orderedCollectionClass)
      ) {
        ((OrderedCollection)orderedCollection).
          sort( comparator, first, last);
      }
      else
        new Sort( orderedCollection, comparator).sort( first, last);
    }
    finally {
      if ( eventGate != null)
        eventGate.enableEvents();
    }
  }

  /**
   * Compute the sort order between first and last using comparator
   * for orderedCollection into an index array.
   *
   * @param orderedCollection the items to sort
   * @param firstIndex the starting index given to the Sort
   * @param comparator the comparator to use
   * @param first the first index of the range to sort
   * @param last one past the end of the range to sort
   * @param index compute the position indices in this
   * @return the index array
   */
  public synchronized static int[] sort(
    OrderedCollectionInterface orderedCollection, int firstIndex, Comparator comparator,
      int first, int last, int index[]
  ) {
    EventGateInterface eventGate = null;
   
    // Unlike the other static sort, this one also holds the collection's own lock for the whole
    // sort.
    synchronized( orderedCollection) {
      try {
        if ( orderedCollection instanceof EventGateInterface) {
          eventGate = (EventGateInterface)orderedCollection;
          eventGate.disableEvents();
        }
  
        new Sort( orderedCollection, comparator, firstIndex).sort( first, last, index);
      }
      finally {
        if ( eventGate != null)
          eventGate.enableEvents();
      }
      return index;
    }
  }

  /**
   * Sort an OrderedCollection.
   *
   * @param comparator the comparator to use for the sort
   * @param first the index of the object to start the sort
   * @param last the index of the object to stop the sort
   */
  public synchronized void sort(
    Comparator comparator, int first, int last
  ) {
    // Indexes below holePosition map straight to data. Once the hole is at or past last,
    // first..last-1 is contiguous and can be sorted in the raw array.
    if ( holePosition < last)
      moveHole( last);
     
    try {
      disableEvents();
      new Sort( new ArrayAccess( data), comparator).sort( first, last);
    }
    finally {
      enableEvents();
    }
  }

  /**
   * Sort an OrderedCollection.
   * 
   * @param comp the comparator to use for the sort
   */
  public synchronized void sort( Comparator comp) {
    sort( comp, 0, count());
  }

  // ----  BaseCollection functions ----
  /**
   * Clone this object.
   *
   * @return A clone of this object.
   * @throws CloneNotSupportedException If either the superclass or
   * the component types can't clone themselves.
   */
  public synchronized Object clone() throws CloneNotSupportedException {
    // move the hole to the end so the items are contiguous
    moveHole( count());

    // copy only the used part of the data array
    OrderedCollection cloned = (OrderedCollection)super.clone();
    // The clone has no spare slots, so its first insert grows it. A clone of an array-built
    // collection keeps increment -1 and cannot grow at all.
    cloned.data = new Object[ count()];
    System.arraycopy( data, 0, cloned.data, 0, count());
    // The clone does not inherit this collection's listeners.
    cloned.allContentsChangedListeners = null;
    return cloned;
  }

  /**
   * Clone the OrderedCollection.
   *
   * @param cc The DeepCloneSupport that keeps track of clones.
   * @param also_clone If the contents of the OrderedCollection should
   * be cloned or not.
   * @return The copy of the OrderedCollection, which is not the same
   * content as this OrderedCollection.
   */
  public Object clone( DeepCloneSupport cc, boolean also_clone)
    throws CloneNotSupportedException
  {
    synchronized( this) {
      OrderedCollection cloned = (OrderedCollection)clone();
      if ( cc != null)
        cc.register( this, cloned);
      if ( also_clone) {
        try {
          synchronized( cloned) {
            // Items are read from this collection and written into the clone. A null cc with
            // also_clone raises NullPointerException, which is reported as
            // CloneNotSupportedException; any NullPointerException from cc.clone is reported the
            // same way.
            for ( int ii = count()-1; ii >= 0; ii--)
              cloned.set( ii, cc.clone( get( ii), true));
          }
        }
        catch( NullPointerException ex) {
          throw new CloneNotSupportedException( "support == null");
        }
      }
      return cloned;
    }
  }

  /**
   * A String representation of the object.
   * @see com.ralnoro.util.transforms.StaticOrderedCollectionInterfaceToStringTransform
   */
  public String toString() {
    return (String) StaticOrderedCollectionInterfaceToStringTransform.defaultInstance.transform(this);
  }

  /**
   * Implement the object reconstruction part of serialization.
   *
   * Set the hole position to one past the end of the Objects in data
   * before the OrderedCollection is used in order to have the hole
   * data structure be correct.
   */
  private void readObject( ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // holePosition is transient. writeObject moved the hole to count() before writing, so the
    // stored array has the items first and the hole after them.
    holePosition = count();
  }

  /**
   * Implement the object writing part of serialization.
   *
   * Set the hole position to the end of count() before writing out
   * the data array.
   */
  private void writeObject( ObjectOutputStream out)
    throws IOException
  {
    // Writing changes the in-memory layout but not the contents.
    moveHole( count());

    out.defaultWriteObject();
  }

  /**
   * Returns the Class object associated with the class or interface with
   * the given string name.
   * @param className the fully qualified name of the desired class.
   * @return The Class object for the class with the specified name.
   */
  static Class classForName( String className) {
    try {
      return Class.forName( className);
    } catch( ClassNotFoundException ex) {
      // A missing class becomes an unchecked linkage error, so callers need no throws clause.
      throw new NoClassDefFoundError( ex.getMessage());
    }
  }

}
