/*
 * Stores booleans as 1.0 and 0.0 in a numeric vector and reads them back as nonzero, so storage
 * and growth are those of PrimitiveVector.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A growable list of booleans that is also a BooleanPipe; entries may be missing.
 */
public class BooleanVector
  extends PrimitiveVector implements BooleanPipe
{
  /**
   * Exposes this vector as a BooleanPipe, so other pipes can connect to it directly.
   */
  public final BooleanPipe value;

  /**
   * Starts with room for 20 entries and grows by 10 at a time.
   */
  public BooleanVector()
  {
    this( 20, 10);
  }

  public BooleanVector( int capacity)
  {
    this( capacity, 10);
  }

  public BooleanVector( int capacity, int capacityIncrement)
  {
    super( capacity, capacityIncrement);
    value = this;
  }

  public void addValue( boolean b)
  {
    add( b ? 1.0 : 0.0);
  }

  public void insertValueAt( boolean b, int index)
  {
    insert( b ? 1.0 : 0.0, index);
  }

  /**
   * Replaces an entry; the index must be below the size (see setSize).
   */
  public void setValueAt( boolean b, int index)
  {
    set( b ? 1.0 : 0.0, index);
  }

  public boolean getValue( int index) throws MissingValueException
  {
    // Any nonzero stored number reads true, so values written through the base's numeric add also
    // read as booleans.
    return get( index) != 0.0;
  }
}
