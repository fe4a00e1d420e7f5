package com.ralnoro.graphics.util.cell.tilechart;

import java.util.Comparator;

/**
 * Orders Tile objects by ascending sizeValue.
 */
class SizeCompare implements Comparator 
{

  /**
   * A null or non-Tile argument throws ClassCastException. Equal sizeValues return 0.
   */
  public int compare(Object o1, Object o2) 
  {
    if (!(o1 instanceof Tile))
    	throw new ClassCastException();
    if (!(o2 instanceof Tile))
    	throw new ClassCastException();
  	 
    return ((Tile)o1).sizeValue < ((Tile)o2).sizeValue ? -1
        : (((Tile)o1).sizeValue > ((Tile)o2).sizeValue ? 1 : 0);     
  }

}
