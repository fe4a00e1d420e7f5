package com.ralnoro.collection;

import com.ralnoro.util.Enumerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration of the values in a Dictionary
 */
class DictionaryEnumeration extends BaseEnumerator {

  /**
   * Serialization only works if the Hashtable enumeration held in htEnum can itself be serialized.
   */
  static final long serialVersionUID = 6182483954121195283L;

  /**
   * The Collection to enumerate
   */
  Dictionary dictionary;

  /**
   * The hash table enumerator
   */
  Enumeration htEnum;

  /**
   * Constructor.
   *
   * @param dictionary The Collection to enumerate
   */
  public DictionaryEnumeration(Dictionary dictionary) {
    super( dictionary);
    this.dictionary = dictionary;
    // Enumerates the table's stored values. nextElement passes each one through Dictionary.unmap
    // before returning it.
    htEnum = dictionary.table.elements();
  }

  /*
   * @return True if there are more elements to enumerate
   */
  public boolean hasMoreElements() {
    // After finish both fields are null. Checking dictionary first makes this return false instead
    // of touching the cleared htEnum.
    return dictionary != null && htEnum.hasMoreElements();
  }

  /**
   * @return the next element
   */
  public Object nextElement() {
    try {
      return Dictionary.unmap( htEnum.nextElement());
    }
    catch( NullPointerException ex) {
      throw new NoSuchElementException();
    }
  }

  /**
   * Finish this enumerator.
   * @return this
   */
  public Enumerator finish() {
    dictionary = null;
    htEnum = null;
    return super.finish();
  }
  
  /**
   * Restore the enumerated collection after deserialization.
   */
  private void readObject( ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    
    // Reattach the collection only if the base class came back without one. dictionary is null
    // here if the enumerator was finished before it was written.
    if( getCollection() == null)
      setCollection( dictionary);
  }
  
}
