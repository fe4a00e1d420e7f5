/*
 * Records which part of a legend was selected, as one of five type codes, and the label it
 * concerns. Both are set from outside after construction, and a new detail is a LABEL with index
 * 0.
 */
package com.ralnoro.graphics.util.gtk;

public class LegendDetail
  extends SelectDetail
{
  /** A label of an item. */
  public static final int LABEL = 0;
  /** The title. */
  public static final int TITLE = 1;
  /** The marker beside the title. */
  public static final int TITLE_MARKER = 2;
  /** The background, outside any item. */
  public static final int BACKGROUND = 3;
  /** The marker of an item. */
  public static final int LABEL_MARKER = 4;

  private int labelIndex;
  private int type = LABEL;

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

  /**
   * Which part of the legend was selected: LABEL, TITLE, TITLE_MARKER, BACKGROUND or
   * LABEL_MARKER. Only LABEL and LABEL_MARKER have a label index (otherwise it is -1).
   */
  public int getType()
  {
    return type;
  }

  public void setType( int type)
  {
    // The type is stored without checking that it is one of the five codes.
    this.type = type;
  }

  public void setLabelIndex( int index)
  {
    labelIndex = index;
  }
}
