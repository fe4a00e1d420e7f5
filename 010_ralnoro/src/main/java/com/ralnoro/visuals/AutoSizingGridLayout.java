/*
 * Places a container's components row by row into a fixed grid: component i goes to row i /
 * columns and column i % columns, and components past rows × columns are not laid out. sizes finds
 * each column's widest and each row's tallest preferred size, and preferredLayoutSize adds insets
 * and gaps to them. layoutContainer adjusts those sizes with share or shrink before setting each
 * component's bounds.
 */
package com.ralnoro.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * An auto-sizing grid layout: a grid of rows and
 * columns whose row heights and column widths follow the components' preferred sizes. When the
 * container is larger than preferred, the extra space is shared out over the rows (fillHeight)
 * and columns (fillWidth); with fillComponents each component fills its cell, else it keeps its
 * preferred size. When it is smaller, the rows and columns above the average size give up the
 * missing space.
 */
public class AutoSizingGridLayout implements LayoutManager {

  private final int rows;
  private final int columns;
  private final int hgap;
  private final int vgap;
  private final boolean fillWidth;
  private final boolean fillHeight;
  private final boolean fillComponents;

  public AutoSizingGridLayout(int rows, int columns, int hgap, int vgap, boolean fillWidth, boolean fillHeight,
      boolean fillComponents) {
    // At least one row and one column, so the size arrays are never empty and share and shrink
    // never divide by zero.
    this.rows = Math.max(1, rows);
    this.columns = Math.max(1, columns);
    this.hgap = hgap;
    this.vgap = vgap;
    this.fillWidth = fillWidth;
    this.fillHeight = fillHeight;
    this.fillComponents = fillComponents;
  }

  /**
   * Components are read from the container at each layout, so adding and removing need no
   * bookkeeping.
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  private int[][] sizes(Container parent) {
    int[] widths = new int[columns];
    int[] heights = new int[rows];
    Component[] comps = parent.getComponents();
    for (int i = 0; i < comps.length && i < rows * columns; i++) {
      Dimension d = comps[i].getPreferredSize();
      int r = i / columns;
      int c = i % columns;
      widths[c] = Math.max(widths[c], d.width);
      heights[r] = Math.max(heights[r], d.height);
    }
    return new int[][] { widths, heights };
  }

  public Dimension preferredLayoutSize(Container parent) {
    int[][] s = sizes(parent);
    Insets in = parent.getInsets();
    // Gaps come only between cells: three columns of 40, 60 and 50 with hgap 5 and no insets give
    // a width of 160.
    int w = in.left + in.right + hgap * (columns - 1);
    int h = in.top + in.bottom + vgap * (rows - 1);
    for (int i = 0; i < s[0].length; i++) {
      w += s[0][i];
    }
    for (int i = 0; i < s[1].length; i++) {
      h += s[1][i];
    }
    return new Dimension(w, h);
  }

  public Dimension minimumLayoutSize(Container parent) {
    // The minimum equals the preferred size, and shrink still handles a container given less than
    // that.
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    int[][] s = sizes(parent);
    int[] widths = s[0];
    int[] heights = s[1];
    Dimension pref = preferredLayoutSize(parent);
    Dimension size = parent.getSize();
    if (fillWidth && size.width > pref.width) {
      share(widths, size.width - pref.width);
    }
    if (fillHeight && size.height > pref.height) {
      share(heights, size.height - pref.height);
    }
    // Growing and shrinking exclude each other on each axis, and shrinking applies whether or not
    // fillWidth or fillHeight is set.
    if (size.width < pref.width) {
      shrink(widths, pref.width - size.width);
    }
    if (size.height < pref.height) {
      shrink(heights, pref.height - size.height);
    }
    Insets in = parent.getInsets();
    Component[] comps = parent.getComponents();
    for (int i = 0; i < comps.length && i < rows * columns; i++) {
      int r = i / columns;
      int c = i % columns;
      // A cell's position sums the widths and gaps of the cells before it, using the sizes after
      // sharing or shrinking.
      int x = in.left;
      for (int j = 0; j < c; j++) {
        x += widths[j] + hgap;
      }
      int y = in.top;
      for (int j = 0; j < r; j++) {
        y += heights[j] + vgap;
      }
      if (fillComponents) {
        comps[i].setBounds(x, y, widths[c], heights[r]);
      } else {
        Dimension d = comps[i].getPreferredSize();
        // Without fillComponents, a component keeps its preferred size but never exceeds its cell,
        // and sits at the cell's upper left.
        comps[i].setBounds(x, y, Math.min(d.width, widths[c]), Math.min(d.height, heights[r]));
      }
    }
  }

  /**
   * Takes the missing space from the large rows (or columns): those above the average size give
   * it up in proportion to their size; the small ones keep theirs.
   */
  private static void shrink(int[] sizes, int missing) {
    // Example: sizes 100, 80 and 20 with 20 missing give an average of 66.7 and a large total of
    // 180. 100 loses ceil(11.1) = 12 and 80 loses ceil(8.9) = 9, leaving 88, 71 and 20, since
    // rounding up can take a pixel more than is missing. When all sizes are equal none is above
    // average, so nothing shrinks.
    int total = 0;
    for (int i = 0; i < sizes.length; i++) {
      total += sizes[i];
    }
    double average = (double) total / sizes.length;
    int large = 0;
    for (int i = 0; i < sizes.length; i++) {
      if (sizes[i] > average) {
        large += sizes[i];
      }
    }
    if (large == 0) {
      return;
    }
    for (int i = 0; i < sizes.length; i++) {
      if (sizes[i] > average) {
        sizes[i] = Math.max(0, sizes[i] - (int) Math.ceil((double) missing * sizes[i] / large));
      }
    }
  }

  private static void share(int[] sizes, int extra) {
    // Example: extra 10 over 3 entries gives 4, 3 and 3, because the remainder goes one pixel each
    // to the first entries.
    int each = extra / sizes.length;
    for (int i = 0; i < sizes.length; i++) {
      sizes[i] += each + (i < extra % sizes.length ? 1 : 0);
    }
  }
}
