/*
 * Holds the data and layout settings of a legend element. Titles, labels, colors, borders, marker
 * types and color placements are element properties. Size, layout count, row or column layout,
 * continuity, labeling method and label style are plain fields. Subclasses collect labels through
 * initLabels and render through drawLabel and setLabelStyle, while the getters here only report
 * what was stored. Setters store values as given, except that width and height turn NaN into -1
 * and setStyle ignores null.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Base class for legends. Subclasses draw the background, items and labels through the abstract
 * methods.
 */
public abstract class ALegend extends Element {
  // Public Instance Fields

  public final StringProperty title = new StringProperty(this, true);

  public final StringProperty labels = new StringProperty(this, false);

  public final ColorProperty colors = new ColorProperty(this, false);

  public final ColorProperty borderColor = new ColorProperty(this, true);

  public final ColorProperty borderLineColor = new ColorProperty(this, true);

  /**
   * Where along a continuous legend each color sits, as a percentage of its length (one per
   * color); without it the colors are spread evenly.
   */
  public final NumericProperty colorPlacementPercentages = new NumericProperty(this, false);

  /**
   * The marker drawn for each item; -1 draws a plain box.
   */
  public final IntegerProperty markerTypes = new IntegerProperty(this, false);

  /**
   * How a continuous legend labels its colors: 1 labels every boundary; 0 and 2 label only the
   * two ends (2 centers those on their ticks).
   */
  private int labelingMethod = 0;

  // The legend width

  private double width;

  // The legend height

  private double height;

  // Number of items to display per column or row

  private int layoutCount;

  // Whether or not items in the legend will be layed out in continuous columns
  // or rows

  private boolean continuous;

  // Whether or not the items are to be layed out in a row-major matrix

  private boolean rowLayout;

  // Protected Instance Fields

  // Style property for the legend label scheme

  protected LegendStyle style;

  // Protected Constructors
  protected ALegend(ATransform t) {
    super(t);
    // -1 marks an unset width or height, the same value that NaN is stored as.
    width = -1.0;
    height = -1.0;
    // 0 is the default layout count; setLayoutCount stores any value without checking.
    layoutCount = 0;
    continuous = false;
    rowLayout = false;
    style = new LegendStyle();
    markerTypes.setValue(-1);
  }

  public int getLabelingMethod() {
    return labelingMethod;
  }

  public void setLabelingMethod(int method) {
    // Among the setters here, only this one calls setModified; the others change their field
    // without marking the element.
    labelingMethod = method;
    setModified();
  }

  // Protected Methods

  protected abstract void drawLabel(String item, double x, double y,
                                    TextStyle style, int labelNumber);

  // Returns the height of the legend

  public double getHeight() {
    // Returns -1 when no height was set or when NaN was given.
    return height;
  }

  // Returns the number of items layed out in a column, or row when layoutByRow
  // is true

  public int getLayoutCount() {
    return layoutCount;
  }

  // Returns the style of the legend label

  public LegendStyle getStyle() {
    // The stored object itself is returned, so changes made to it by the caller change this
    // legend's style.
    return style;
  }

  // Returns the width of the legend

  public double getWidth() {
    // Returns -1 when no width was set or when NaN was given.
    return width;
  }

  // Allows the legend to acquire the labels and item numbers from the upstream
  // data source. This method is not meant for outside view. Due to the fact
  // that useful intialization data, like labels and item numbers, must be
  // supplied by numerous data arrays, the architecture of the Legend and its
  // subclasses are set up specially for this data acquisition. Methods such as
  // drawItem() and drawLabel() should NOT be putting in commands that acquire
  // outside data flows. Similarly, the init() method should not be treated like
  // common VTKElements as it will be ineffective and raise confusion. So when
  // implementing this method, avoid pushing the values, and only apply the
  // action to the underlying links. This ensures that the values can be
  // collected from the same property.
  protected abstract int initLabels(AInitAction a);

  // Returns the continuity status of the legend

  public boolean isContinuous() {
    return continuous;
  }

  // Indicates whether items in the legend are layed out by row

  public boolean isLayoutByRow() {
    return rowLayout;
  }

  public void setContinuous(boolean b) {
    continuous = b;
  }

  // Sets the specified height constraint for the legend; NaN is stored as -1.

  public void setHeight(double h) {
    // NaN is folded into -1 so readers test a single unset value. Other negative values are stored
    // as given.
    height = Double.isNaN(h) ? -1.0 : h;
  }

  // Sets the color, font, and size of the label

  protected abstract void setLabelStyle(TextStyle style);

  public void setLayoutByRow(boolean b) {
    // Works together with layoutCount: true counts items per row, false counts them per column.
    rowLayout = b;
  }

  // Sets the number of items to lay out in a column, or in a row if specified.

  public void setLayoutCount(int layout) {
    layoutCount = layout;
  }

  // Sets the style parameters of the labels; null is ignored

  public void setStyle(LegendStyle s) {
    // Because the constructor creates a LegendStyle and null is rejected here, style is never
    // null.
    if (s != null) {
      style = s;
    }
  }

  // Sets the specified width constraint for the legend; NaN is stored as -1.

  public void setWidth(double w) {
    width = Double.isNaN(w) ? -1.0 : w;
  }
}
