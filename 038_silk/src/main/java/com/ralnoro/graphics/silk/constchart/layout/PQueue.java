package com.ralnoro.graphics.silk.constchart.layout;

import java.util.ArrayList;

/**
 * Priority queue.
 * Implemented as ArrayList with additional functions for enqueue and dequeue of the elements.
 * 
 */
public class PQueue
{
  private ArrayList     elements = null;
  private int           count    = 0;

  /**
   * size is only the initial capacity of the list. The queue starts empty.
   */
  public PQueue(int size)
  {
    elements = new ArrayList(size);
  }
  
  /**
   * Number of elements within this queue.
   */
  public int getCount()
  {
    return count;
  }
  
  /**
   * Number of entries in the underlying list.
   */
  public int getSize()
  {
    return elements.size();
  }
  
  private GraphDistance getPair(int index)
  {
    if (elements != null && elements.size() > index)
    {
      return (GraphDistance)elements.get(index);
    }
    return null;
  }
  
  private void setPair(int index, GraphDistance vdp)
  {
    if (elements != null && elements.size() > index)
    {
      elements.set(index, vdp);
    }    
  }
  
  private void removePair(int index)
  {
    if (elements != null && elements.size() > index)
    {
      elements.remove(index);
    }    
  }

  /** Insert an entry with the given priority value.
   * The lower the "distance" the higher the priority. The element with the smallest
   * distance is the output when calling dequeueMin().
   *  
   * @param distance The priority value.
   * @param entry The integer value stored in the queue. 
   */
  public void enqueue(int entry, double distance)
  {
    count = insert(count, entry, distance);
  }

  /**
   * Dequeue the element with the lowest "distance" value.
   * @param result receives the vertex and distance of the dequeued element
   * @return the dequeued vertex, or -1 if the queue is empty
   */
  public int dequeueMin(GraphDistance result)
  {
    // On an empty queue, result is left unchanged.
    if (count > 0)
    {
      return extractMin(result);
    }
    return -1;
  }

  private int insert(int heapSize, int entry, double distance)
  {
    int i;
    if (getPair(heapSize) == null)
    {
      elements.add(heapSize, new GraphDistance(entry, distance));
    }
    for (i = heapSize; i != 0 && getPair(prev(i)).getDistance() > distance; i = prev(i))
    {
      setPair(i, getPair(prev(i)));
    }
    setPair(i, new GraphDistance(entry, distance));
    heapSize++;
    return heapSize;
  }

  private int prev(int i)
  {
    // Parent index: for example, prev(5) = 2 and prev(1) = 0.
    return i >> 1;
  } // Floor(i / 2)

  private int extractMin(GraphDistance result)
  {
    // The root is read before the last entry overwrites it.
    int erg = getPair(0).getVertex();
    result.setVertex(getPair(0).getVertex());
    result.setDistance(getPair(0).getDistance());
    count--;
    // The last entry moves to the root and its old slot is removed, so the list size stays equal
    // to count. heapify then sifts that entry down from the root.
    setPair(0, getPair(count));
    removePair(count);
    heapify(count, 0);
    return erg;
  }

  /**
   * Reorganize elements
   */
  public void heapify(int heapSize, int index)
  {
    // maxIndex ends up holding the child with the smaller distance, so entries with larger
    // distances sink.
    int maxIndex = index;
    GraphDistance dummy = null;
    // The children of index are 2*index and 2*index+1. Only positions below heapSize take part.
    if (2 * index < heapSize && getPair(index).getDistance() > getPair(2 * index).getDistance())
    {
      maxIndex = 2 * index;
    }
    if (2 * index + 1 < heapSize && getPair(maxIndex).getDistance() > getPair(2 * index + 1).getDistance())
    {
      maxIndex = 2 * index + 1;
    }
    if (maxIndex != index)
    {
      dummy = getPair(index);
      setPair(index, getPair(maxIndex));
      setPair(maxIndex, dummy);
      // Continues in the swapped child until neither child has a smaller distance.
      heapify(heapSize, maxIndex);
    }
  }

  public void freeQueue()
  {
    elements.clear();
    count = 0;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append("PQueue size=" + count);
    if (count > 0)
    {
      sb.append("\nelements={ ");
      for (int i = 0; i < count; i++)
      {
        GraphDistance gd = getPair(i);
        sb.append("[" + gd.getVertex() + ", " + gd.getDistance() + "]");
        if (i < count-1)
        {
          sb.append(", ");
        }
      }
      sb.append(" }\n");
    }
    else
    {
      sb.append(" elements=null\n");
    }
    return sb.toString();
  }

}
