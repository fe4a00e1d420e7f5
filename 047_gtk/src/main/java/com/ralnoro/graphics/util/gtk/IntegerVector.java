/*
 * Stores ints in a PrimitiveVector and presents them as an IntegerPipe, so an element's position
 * is its observation index. Adding, inserting, setting, removing and searching pass the int to the
 * base class's methods. Reads cast the stored element back to int.
 */
package com.ralnoro.graphics.util.gtk;

public class IntegerVector
  extends PrimitiveVector implements IntegerPipe
{
  /**
   * Exposes this vector as an IntegerPipe, so other pipes can connect to it directly.
   */
  public final IntegerPipe value;

  /**
   * Constructor
   */
  public IntegerVector()
  {
    // Default capacity is 20 elements, growing by 10 at a time.
    super(20, 10);
    // value is final, so every constructor must assign it; it refers to this vector itself.
    value = this;
  }

  /**
   * Constructor
   */
  public IntegerVector( int capacity)
  {
    super( capacity, 10);
    value = this;
  }

  /**
   * Constructor
   */
  public IntegerVector( int capacity, int capacityIncrement)
  {
    super( capacity, capacityIncrement);
    value = this;
  }

  public void addValue( int value)
  {
    add( value);
  }

  public boolean contains( int value)
  {
    // The search is done on the double value, which holds every int exactly.
    return contains( (double)value);
  }

  public int getIndexOf( int value)
  {
    // The search runs forward from index 0.
    return indexOf( value, 0);
  }

  public int getIndexOf( int value,
			 int index)
  {
    return indexOf( value, index);
  }

  public int getLastIndexOf( int value)
  {
    // On an empty vector the search starts at index -1.
    return lastIndexOf( value, size() - 1);
  }

  public int getLastIndexOf( int value,
			     int index)
  {
    return lastIndexOf( value, index);
  }

  public int getFirstValue()
    throws MissingValueException
  {
    // This is the same as getValue(0).
    return getValue( 0);
  }


  public int getValue( int index)
    throws MissingValueException
  {
    // The stored element is narrowed to int.
    return (int)get( index);
  }

  public int getLastValue()
    throws MissingValueException
  {
    // On an empty vector this asks for index -1.
    return getValue( size() - 1);
  }

 public void insertValueAt( int value,
			     int index)
 {
   insert( value, index);
 }

  public boolean removeValue( int value)
  {
    return remove( value);
  }

  public void setValueAt( int value, int index)
  {
    set( value, index);
  }
}
