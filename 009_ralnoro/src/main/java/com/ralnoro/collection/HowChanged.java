package com.ralnoro.collection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Type-safe enumeration for describing how a component of a
 * Collection is changed.
 *
 * @see CollectionChangedInfo
 */
public final class HowChanged extends com.ralnoro.util.Enum {

  /**
   * Maximum number of changed enums
   */
  private static HowChanged[] enums = new HowChanged[ 5];

  /**
   * The first of the enums
   */
  private static HowChanged first = null;

  /**
   * The total number of enums
   */
  public static final int count = 5;

  /**
   * The component was replaced
   */
  public static final HowChanged REPLACED
    = new HowChanged( "REPLACED",  3);

  /**
   * The component was reordered
   */
  public static final HowChanged REORDERED
    = new HowChanged( "REORDERED", 2);

  /**
   * The component was added
   */
  public static final HowChanged ADDED
    = new HowChanged( "ADDED",     1);

  /**
   * The component was removed
   */
  public static final HowChanged REMOVED
    = new HowChanged( "REMOVED",  -1);

  /**
   * The component was changed in some other way.
   */
  public static final HowChanged OTHER
    = new HowChanged( "OTHER",     0);

  /**
   * Constructor.
   *
   * @param description String description
   * @param value int unique identifier
   */
  private HowChanged( String description, int value) {
    // count and the size of the enums array are both fixed at 5, so any new constant has to raise
    // them too.
    super( description, value);
    // Each constant pushes itself onto the head of the list, so the list runs in reverse
    // declaration order: OTHER, REMOVED, ADDED, REORDERED, REPLACED. This depends on first being
    // declared and set to null before the constants. If its initializer came after them, it would
    // run last and wipe the list.
    next = first;
    first = this;
  }

  /**
   * Get the next HowChanged object in the list.
   * @return The next HowChanged.
   */
  public HowChanged getNext() {
    return (HowChanged) next;
  }

  /**
  * Get the next Enum object in the list.
  * @return The next Enum.
  */
  public com.ralnoro.util.Enum getNextEnum() {
   return next;
  }

  /**
  * Get the index of this EnumElement.
  * @return The index of the EnumElement.
  */
  public int getIndex() {
   return getIndex( this, first);
  }

  /**
  * Get an EnumElement by its int constant.
  * @param findMe The constant of a EnumElement.
  * @return the EnumElement of the constant.
  */
  public static HowChanged get( int findMe) {
   return (HowChanged) get( findMe, first);
  }

  /**
  * Get an EnumElement by its index.
  * @param findMe The index of an EnumElement.
  * @return the EnumElement of the integer.
  */
  public static HowChanged getEnum( int findMe) {
   return (HowChanged) getEnum( findMe, first);
  }

  /**
   * Get an EnumElement by its text string.
   * @param findMe The text tag of an EnumElement.
   * @return the EnumElement
   */
  public static HowChanged get( final String findMe) {
   return (HowChanged) get( findMe, first);
  }

  /**
   * @serialData The data is its int value, written as int.
   */
  public void write( ObjectOutputStream out) throws java.io.IOException {
    // Only the int goes into the stream. read maps it back to an existing constant, so
    // deserializing never makes a second instance.
    out.writeInt( getValue());
  }

  /**
   * @serialData The data is its int value, written as int.
   */
  public static HowChanged read( ObjectInputStream in)
    throws java.io.IOException
  {
    HowChanged result = getEnum( in.readInt());
    // An int that matches no element gives null. That is rejected as a stream error instead of
    // being returned.
    if( result == null)
      throw new java.io.IOException();
    return result;
  }

  /**
   * @return the first item of the list
   */
  public static HowChanged getFirst() {
   return first;
  }

}
