package com.ralnoro.graphics.util.gtk;

public class LegendDetail
  extends SelectDetail
{
  private int labelIndex;

  public LegendDetail()
  {
    labelIndex = 0;
  }

  /**
   * There is nothing to compute, because the label index is set directly through setLabelIndex.
   */
  public void computeDetails()
  {
  }

  public int getLabelIndex()
  {
    return labelIndex;
  }

  public void setLabelIndex( int index)
  {
    labelIndex = index;
  }
}
