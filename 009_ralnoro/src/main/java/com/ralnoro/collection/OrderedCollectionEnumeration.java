package com.ralnoro.collection;

import com.ralnoro.util.Enumerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.NoSuchElementException;

/**
 * A class used for enumerating the contents of an
 * OrderedCollectionInterface
 */
class OrderedCollectionEnumeration extends BaseEnumerator {
  
  static final long serialVersionUID = -5112491121669090447L;
  
  /**
   * The OrderedCollection.
   */
  private OrderedCollectionInterface orderedCollection;

  /**
   * The index of the current item of the OrderedCollection to return.
   */
  protected int index;

  /**
   * The index after the last item of the OrderedCollection to return
   * or -1; -1 always means the end of the OrderedCollection.
   */
  protected int end;

  /**
   * Constructor.
   * @param enumeratee the OrderedCollection.
   */
  OrderedCollectionEnumeration( OrderedCollectionInterface enumeratee) {
    super( enumeratee);
    this.orderedCollection = enumeratee;
    index = 0;
    end = -1;
  }

  /**
   * Construct an OrderedCollectionEnumeration.
   * @param toEnumerate The OrderedCollection to enumerate.
   * @param first The index of the first item to enumerate.
   * @param afterLast The index of the last item + 1.
   */
  OrderedCollectionEnumeration( OrderedCollectionInterface toEnumerate, int first, int afterLast)
    throws IndexOutOfBoundsException
  {
    this( toEnumerate);
    end = afterLast;
    int count = toEnumerate.count();
    // first must be in [0, count), except that 0 is allowed on an empty collection. afterLast must
    // be in [-1, count], with -1 meaning the current end. Example: with count 5, (0,-1), (2,5) and
    // (3,3) are accepted, and (3,3) yields nothing; (5,-1) and (3,2) throw.
    if ( first < 0
          || ( count > 0 && first >= count)
          || afterLast < -1
          || afterLast > count
          || ( afterLast != -1 && first > afterLast))
      throw new IndexOutOfBoundsException();

    index = first;
  }

  /**
   * @return true if there are more elements to enumerate.
   */
  public boolean hasMoreElements() {
    // count() is read on every call, so removals during enumeration shorten it, and end -1 follows
    // the current size. Once false, the collection reference is dropped and the answer stays
    // false.
    if ( orderedCollection != null
      && index < orderedCollection.count()
      && ( end == -1 || index < end))
      return true;
    else {
      orderedCollection = null;
      return false;
    }
  }

  /**
   * @return the next element.
   */
  public Object nextElement() {
    if ( !hasMoreElements())
      throw new NoSuchElementException();
    try {
      // index is advanced before get, so a failed get still consumes the position. That failure
      // surfaces as NoSuchElementException.
      ++index;
      return orderedCollection.get( index-1);
    }
    catch( IndexOutOfBoundsException ex) {
      throw new NoSuchElementException();
    }
  }

  /**
   * Handle the contents changing; does nothing.
   * @param event The ContentsChangedEvent triggering this method.
   */
  public void contentsChanged( ContentsChangedEvent event) {
  }

  /**
   * Finish this enumerator.
   * @return this
   */
  public Enumerator finish() {
    orderedCollection = null;
    return super.finish();
  }
  
  /**
   * Restore the enumerated collection after deserialization.
   */
  private void readObject( ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    
    // Reattach the collection only if the base class came back without one. orderedCollection is
    // null here if the enumeration had finished before it was written.
    if( getCollection() == null)
      setCollection( orderedCollection);
  }
  
}
