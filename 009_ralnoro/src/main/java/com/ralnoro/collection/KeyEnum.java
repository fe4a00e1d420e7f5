package com.ralnoro.collection;

import com.ralnoro.util.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * An enumeration of the keys in a Dictionary that map to a given item
 */
class KeyEnum implements Enumeration {

  /**
   * The dictionary to enumerate
   */
  Dictionary dictionary;

  /**
   * The hash table enumerator
   */
  Enumeration keys;

  /**
   * The item to find in the dictionary or null if no match
   */
  Object item;

  /**
   * The next key or null
   */
  Object key;

  /**
   * True if we looked ahead, so that hasMoreElements will know
   * whether the key has been changed or not.
   */
  boolean lookedAhead;

  /**
   * Constructor.
   *
   * @param dictionary The dictionary to enumerate
   * @param item The item whose keys are enumerated
   */
  public KeyEnum( Dictionary dictionary, Object item) {
    this.dictionary = dictionary;
    keys = dictionary.table.keys();
    this.item = BaseCollection.map( item);
  }

  /**
   * @return True if there are more elements to enumerate
   */
  public boolean hasMoreElements() {
    // lookAhead returns at once if it has already run, so repeated calls without nextElement never
    // skip a key.
    lookAhead();
    return item != null;
  }

  /**
   * @return the next element
   */
  public Object nextElement() {
    if ( ! hasMoreElements())
      throw new NoSuchElementException();
    // Cleared so the next hasMoreElements scans on for another matching key.
    lookedAhead = false;
    return key;
  }

  /**
   * Look ahead for the next key that maps to the item.
   *
   * Changes the item to null if there's no next key.
   */
  void lookAhead() {

    if( lookedAhead)
      return;
    lookedAhead = true;

    Hashtable table = dictionary.table;
    // Holding the table's own lock keeps Hashtable writers, which lock the same object, out while
    // the scan runs.
    synchronized ( table) {
      while( keys.hasMoreElements()) {
        Object rawKey = keys.nextElement();
        key = BaseCollection.unmap( rawKey);
        if( Util.equal( BaseCollection.unmap( table.get( rawKey)), BaseCollection.unmap( item)))
          return;
      }
    }

    // item doubles as the end marker. Once it is null it stays null, and the enumeration stays
    // exhausted.
    item = null;
  }

}
