package com.ralnoro.swing.visuals.treetable;

import java.awt.Color;

/**
 * Stand-in for the visuals library's tree table row (not available): the graphics components'
 * tree table row, which here also keeps its own background and foreground colour (null for the
 * table's).
 */
public class TreeTableRow extends com.ralnoro.graphics.components.treetable.TreeTableRow {

  private Color background;
  private Color foreground;

  public TreeTableRow(Object[] tableRow) {
    super(tableRow);
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  public Color getBackground() {
    return background;
  }

  public void setForeground(Color foreground) {
    this.foreground = foreground;
  }

  public Color getForeground() {
    return foreground;
  }
}
