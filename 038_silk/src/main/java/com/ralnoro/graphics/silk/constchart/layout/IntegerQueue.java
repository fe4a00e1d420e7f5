package com.ralnoro.graphics.silk.constchart.layout;

import com.ralnoro.graphics.util.DynamicIntArray;

/**
 * Queue of integers.
 * The FIFO rule is used:  First In First Out.
 * 
 * Elements are stored in a dynamic array.enqueue() appends one element to the array, 
 * dequeue() returns the first element and removes it from the list.
 * 
 */
public class IntegerQueue
{
  private DynamicIntArray dia = null;
  
  public IntegerQueue()
  {
    // Starts with room for 10 entries and grows by 10 when full.
    this(10, 10);
  }
  
  public IntegerQueue(int size, int growSize)
  {
    dia = new DynamicIntArray (size, growSize);
  }
	
  /**
   * Insert an element and appends it at the end of the list 
   * @param entry integer to insert
   */
  public void enqueue(int entry)
  {
    dia.add(entry);     
  }
  
  /**
   * Remove the first value in the list and return its value.
   * -1 is returned if the queue is empty.
   */
  public int dequeue()
  {
  	// -1 can also be enqueued as an ordinary value. Callers that need to tell an empty queue apart
  	// from it should check size() first.
  	int rv = -1;
  	if (dia.getNumberElements() > 0)
  	{
  	  rv = dia.get(0);
      dia.removeAt(0);
  	}
  	return rv;
  }
  
  /**
   * Get the number of elements of this queue
   * @return number of elements in this queue
   */
  public int size()
  {
    return dia.getNumberElements();
  }
  
  /**
   * Empty the queue
   *
   */
  public void freeQueue()
  {
    dia.removeAll();
  }

}
