package com.ralnoro.graphics.silk.util;

/**
 * DynamicDoubleArray supplies the functionality of a vector, but 
 * holds double values instead of objects.
 */

public class DynamicDoubleArray {

  protected int nElements = 0;
  protected int minSize;
  protected int growSize;
  protected double[] values;


  public DynamicDoubleArray(int minCapacity, int growSize) {
    // A negative capacity counts as 0, and in that case storage is allocated on the first add.
    this.minSize = Math.max(minCapacity, 0);
    // A grow size of at least 1 means each grow step adds room.
    this.growSize = Math.max(growSize, 1);  // must be greater than 0
    if (minCapacity > 0)
      values = new double[minCapacity];  // instantiate starting capacity
  }

  public DynamicDoubleArray(int minCapacity) {
    this(minCapacity, 100);
  }

  public DynamicDoubleArray() {
    this(100, 100);
  }

  protected int getNumberSlots() {
    return ( (values == null) ? 0 : values.length ); // number of available slots
  }

  /** Grows the values array so that it has room for newElementNum elements. */
  protected boolean grow(int newElementNum) {

    double[] temp;
    int nSlots = getNumberSlots();

    // One step adds exactly growSize slots. That is always enough here, because callers ask for at
    // most one element more than they hold.
    if (nSlots >= newElementNum)
      return true;  // allocation sufficient

    if (nSlots == 0) {   // array not yet allocated
      // The first allocation is at least minSize. For example, with minSize 100, the first add
      // allocates 100 slots.
      if ( (values = new double[Math.max(newElementNum, minSize)]) == null )
        return false;  // allocation failed
    }
    else if (nSlots < newElementNum) {  // need more slots
      if ( (temp = new double[nSlots + growSize]) == null ) {
        return false;  // allocation failed
      }
      // now temp[] is ready, so copy old array to it
      System.arraycopy(values, 0, temp, 0, nSlots);
      values = temp;
      temp = null;
    }

    return true;
  }



  // --- Double array methods ---

  /** Returns the handle to the values array if it exists, else returns null */
  public double[] getElements() {

    // This is the internal storage, not a copy. Its length is the capacity, and only the first
    // getNumberElements() entries are set.
    if (values == null)
      return null;

    return values;
  }


  public int getNumberElements() {
    return nElements;
  }


  public boolean add(double val) {

    if ( !grow(nElements + 1) )
      return false;

    values[nElements++] = val;
    return true;
  }

  public double get(int index) {

    if (index < 0 || index >= nElements)
      throw new IndexOutOfBoundsException();

    return values[index];
  }


  public boolean insertAt(double val, int index) {

    if (index < 0 || index > nElements)
      return false;

    if (index == nElements)  // a simple add to the end
      return add(val);

    // The array grows before the shift, so the last element has a slot to move into.
    if ( !grow(nElements + 1) )  // gets grown by growsize
      return false;

    // shift next elements right one spot
    System.arraycopy(values, index, values, index + 1, nElements - index);
    // now slot at index is ready
    values[index] = val;

    nElements += 1;

    return true;
  }

  public boolean setAt(double val, int index) {

    if (index < 0 || index >= nElements)
      return false;

    values[index] = val;
    return true;
  }

  public boolean removeAt(int index) {

    if (index < 0 || index >= nElements)
      return false;

    // This is the number of elements after index that shift left by one. For example, 5 elements
    // and index 1 shift 3.
    int rem = nElements - index - 1;  // number to remove from subsequent
    if (rem > 0)
      System.arraycopy(values, index + 1, values, index, rem);

    nElements -= 1;

    return true;
  }

  public void removeAll() {
    // The storage and its capacity are kept; only the count is reset.
    nElements = 0;  // all elements gone
  }

  // assign integers in ascending order starting from zero
  public boolean setSequential(int num) {

    return setSequential(0, num, 0);
  }


  // assign integers in ascending order starting from offset and startVal
  public boolean setSequential(int offset, int num, int startVal) {

    // This writes into storage without checking or changing getNumberElements().
    if (values == null || offset < 0 || offset + num >= values.length)
      return false;

    for (int i=0; i<num; i++)
      values[i + offset] = startVal + i;

    return true;
  }

}
