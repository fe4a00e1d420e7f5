/*
 * Stores colors in a growable java.util.Vector and serves them by index as a ColorPipe, so a list
 * of colors can feed anything that reads colors per row. Reads go through getValue, which turns
 * out-of-range indexes, null entries and MissingValue entries into MissingValueException, and the
 * first-value and last-value helpers reuse it. Searches and removals rely on Color.equals through
 * the Vector's own methods. Writes go straight to the Vector, so their index checks are the
 * Vector's.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;
import java.util.Vector;

/**
 * A ColorVector may be used to store an indexed collection of colors
 * Colors may be added to the vector and then retrieved
 * by index.
 *
 */
public class ColorVector extends ObjectVector implements ColorPipe {
  /**
   * Returns the vector itself, so it can be read through a value field like other pipes.
   */
  public final ColorPipe value = this;
  
  public ColorVector() {
    // The default capacity is 20, growing by 10 at a time.
    this( 20, 10 );
  }

  /**
   * The growth step stays 10. For example, capacity 5 grows to 15 on the sixth add.
   */
  public ColorVector( int initialCapacity ) {
    this( initialCapacity, 10 );
  }

  public ColorVector( int initialCapacity, int capacityIncrement ) {
    // vector is the inherited storage, and each constructor replaces it with a fresh Vector.
    vector = new Vector<Object>( initialCapacity, capacityIncrement );
    // owner starts null. ColorMap sets it after construction.
    owner = null;
  }

  public void addValue( Color c ) {
    // null may be added. getValue then reports that index as missing.
    vector.addElement( c );
  }

  /**
   * Returns whether or not the vector contains
   * one or more instances of the given color,
   * as tested with the equals method.
   * @param c The color.
   * @return Whether or not the vector contains a given color.
   */
	public boolean contains( Color c ) {
		// Matching uses equals, so any color with the same RGB and alpha counts.
		return vector.contains( c );
	}

  public Color getFirstValue() throws MissingValueException {
    // On an empty vector this throws MissingValueException instead of an index error.
    return getValue( 0 );
  }

  /**
   * This method returns the index of the given color.
   * It returns -1 if the color is not contained in the vector.
   * @param c The given color.
   * @return The index of the given color, or -1 if
   * the color is not contained in the vector.
   */
  public int getIndexOf( Color c ) {
    // Only the first match is returned. With duplicates, the two-argument form finds later ones.
    return vector.indexOf( c );
  }

  /**
   * This method returns the index of the first occurrence
   * of the Color, starting the search at the given index.
   * It returns -1 if the object is not contained in the vector.
   * @param c The given color.
   * @return The index of the first occurrence of the color starting the the given index,
   * or -1 if
   * the color is not contained in the vector.
   */
  public int getIndexOf( Color c, int index ) {
    return vector.indexOf( c, index );
  }

  public int getLastIndexOf( Color c ) {
    // Searches backward from the end.
    return vector.lastIndexOf( c );
  }

  public int getLastIndexOf( Color c, int index ) {
    // Searches backward from index, which must be below size(), or Vector throws
    // IndexOutOfBoundsException.
    return vector.lastIndexOf( c, index );
  }

  public Color getLastValue() throws MissingValueException {
    // On an empty vector the index is -1, which getValue reports as a missing value.
    return getValue( size() - 1 );
  }

  public Color getValue( int i ) throws MissingValueException {
  	Object obj = null;
    // An index out of range is reported as a missing value, not as an
    // ArrayIndexOutOfBoundsException.
    if ( i < 0 || i >= vector.size() )
      throw new MissingValueException( "Index out of Range" );
    obj = vector.elementAt( i );
    // A null entry and a MissingValue entry are both treated as missing.
    if ( obj == null || obj instanceof MissingValue )
      throw MissingValue.exceptionFor( obj );
    return (Color)obj;
  }

  public void insertValueAt( Color c, int i ) {
    // This uses Vector directly, so an index greater than size() throws
    // ArrayIndexOutOfBoundsException.
    vector.insertElementAt( c, i );
  }

  /**
   * Tries to remove a color from the vector.
   * @param c The color value.
   * @return Whether or not the color was found and removed from the vector.
   */
	public boolean removeValue( Color c ) {
		// Removes only the first equal color and returns false when none matches.
		return vector.removeElement( c );
	}

  public void setValueAt( Color c, int i ) {
    // The index must already exist. Otherwise Vector throws ArrayIndexOutOfBoundsException.
    vector.setElementAt( c, i );
  }
}
