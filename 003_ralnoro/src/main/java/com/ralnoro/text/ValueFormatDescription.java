/*
 * Declares what a value format offers: adding range segments, setting the other label and the
 * widths, sorting control, and init against a table of user formats, then looking up a value's
 * label or matching segment.
 */
package com.ralnoro.text;

import com.ralnoro.util.RangeSegment;

import java.util.Hashtable;

/**
 * This interface defines a Value format.
 */
public interface ValueFormatDescription extends com.ralnoro.text.FormatDescription {   
  public boolean addRangeSegment(RangeSegment r2);
 
  public String getOtherValue(Object o);

  public RangeSegment getRangeSegment(Object o);

  public String getValue(Object o);

  public int getWidth();

  public void init(Hashtable ht);

  public boolean isCharacterFormat();

  public boolean isNotSorted();

  public void setDefaultWidth(int defaultWidth);
  
  public void setMaxWidth(int maxWidth);
  
  public void setMinWidth(int minWidth);

  public void setNotSorted(boolean notSort);
  
  public void setOtherValue(String s);

  public void setWidth(int width);
} // end interface
