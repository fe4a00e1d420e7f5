/*
 * Lays out components on a grid of equal cells, placing each one by the gridx, gridy, gridwidth
 * and gridheight of the GridBagConstraints it was added with. addLayoutComponent stores a private
 * copy of those four fields per component. calculateSizes then derives the column and row counts
 * and the largest preferred component size. Those results are cached until invalidateLayout clears
 * the valid flag, and preferredLayoutSize and layoutContainer both recalculate first when it is
 * clear.
 */
package com.ralnoro.graphics.util.cell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class HierarchicalLayout implements LayoutManager2 {
  /**
   * Component to its own GridBagConstraints copy; only the four grid fields are copied, every
   * other field keeps the GridBagConstraints default.
   */
  private HashMap    constraintMap;
  /**
   * Set by calculateSizes and cleared by invalidateLayout; while true the cell sizes and grid
   * counts below are reused without being recalculated.
   */
  private boolean valid = false;
  private double widestCell;
  private double tallestCell;
  /**
   * Column and row counts: the largest gridx + gridwidth (or gridy + gridheight) over the map,
   * e.g. a component at gridx 2 spanning 1 makes 3 columns.
   */
  private int totalCellWidth;
  private int totalCellHeight;

  public HierarchicalLayout() {
    this.constraintMap = new HashMap();
  }

  @Override
  public void addLayoutComponent(Component component, Object constraints) {
    if (!(constraints instanceof GridBagConstraints)) {
      // Only GridBagConstraints carry the grid position this layout needs, so any other object,
      // null included, is refused.
      throw new IllegalArgumentException(" Second argument must be an instance of GridBagConstraints");
    }
    else {
      // this layout keeps its own copies of the GridBagConstraints
      GridBagConstraints grid = new GridBagConstraints();
      grid.gridx = ((GridBagConstraints)constraints).gridx;
      grid.gridy = ((GridBagConstraints)constraints).gridy;
      grid.gridwidth = ((GridBagConstraints)constraints).gridwidth;
      grid.gridheight = ((GridBagConstraints)constraints).gridheight;
      constraintMap.put(component, grid);
    }
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
      return preferredLayoutSize(target);
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
      return Component.LEFT_ALIGNMENT;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
      return Component.TOP_ALIGNMENT;
  }

  @Override
  public void invalidateLayout(Container target) {
    valid = false;
  }


  @Override
  public void addLayoutComponent(String name, Component component) {
    // A component added by name would have no grid position, so this form is refused.
    throw new IllegalStateException("Don't call this method.");
  }

  @Override
  public void removeLayoutComponent(Component component) {
    constraintMap.remove(component);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    if (!valid) {
      calculateSizes(parent);
    }
    // Each cell is the widest/tallest preferred size plus one pixel, with one more pixel at the
    // end: 3 columns and widestCell 40 give 40*3 + 3 + 1 = 124.
    return new Dimension((int) ((widestCell * totalCellWidth) + totalCellWidth  + 1), (int) ((tallestCell * totalCellHeight) + totalCellHeight + 1));

  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(0, 0);
  }

  // Places each component on a grid of equally sized cells; the space left
  // over is shared between the first and the last cell of each row and column.
  @Override
  public void layoutContainer(Container parent) {
     Rectangle rect = parent.getBounds();
    Insets insets = parent.getInsets();
    int width = rect.width - insets.left - insets.right;
    int height = rect.height - insets.top - insets.bottom;
    int extraWidth = 0;
    int extraHeight = 0;
    int cellWidth = 0;
    int cellHeight = 0;

    if (!valid) {
      calculateSizes(parent);
    }
    // An empty map leaves both counts at zero; returning here also keeps the divisions below from
    // dividing by zero.
    if (totalCellWidth == 0 || totalCellHeight == 0) {
      return;
    }
    {
      // get cell size.
      cellWidth = width / totalCellWidth;
      cellHeight = height / totalCellHeight;
      // Pixels left over by the integer division: width 100 over 3 columns gives cellWidth 33 and
      // extraWidth 1.
      extraWidth = width - (totalCellWidth * cellWidth);
      extraHeight = height - (totalCellHeight * cellHeight);

      // rowWidths[row] ends up as the largest gridx in that row and columnHeights[column] as the
      // largest gridy in that column, marking each row's last cell and each column's bottom cell.
      int [] rowWidths = new int[totalCellHeight];
      int [] columnHeights = new int[totalCellWidth];


      // first we find the last column of each row and the last row of each column
      Set set = constraintMap.keySet();

      Iterator idx = set.iterator();
      while (idx.hasNext()) {
        Component component = (Component) idx.next();
        GridBagConstraints grid = (GridBagConstraints) constraintMap.get(component);
        if (grid.gridy >= 0) {
          rowWidths[grid.gridy] = Math.max(grid.gridx, rowWidths[grid.gridy]);
         }
        if (grid.gridx >= 0) {
          columnHeights[grid.gridx] = Math.max(grid.gridy, columnHeights[grid.gridx]);
         }
      }

      idx = set.iterator();
      // place components.
      while (idx.hasNext()) {
        Component component = (Component) idx.next();
        GridBagConstraints grid = (GridBagConstraints) constraintMap.get(component);
        int x =  insets.left + grid.gridx * cellWidth;
        int y = insets.top + grid.gridy * cellHeight;
        int cWidth = grid.gridwidth * cellWidth;
        int cHeight = grid.gridheight * cellHeight;
        if (grid.gridy >= 0) {
          if (grid.gridx == 0) {
            // Column 0 takes the lower half of the remainder and the row's last cell the upper
            // half; a cell that is both gets all of it, e.g. extraWidth 5 adds 2 and then 3.
            cWidth = cWidth +  extraWidth / 2;
          }
          if (grid.gridx == rowWidths[grid.gridy]) {
            cWidth = cWidth + extraWidth - extraWidth / 2;
          }
          if (grid.gridx != 0) {
              // Later columns shift right by the half given to column 0 so they start where the
              // widened first cell ends.
              x= x + (extraWidth / 2);
          }
        }

        // The same split is applied vertically, with columnHeights marking each column's bottom
        // cell.
        if (grid.gridx >= 0) {
          if (grid.gridy == 0) {
            cHeight = cHeight + extraHeight / 2;
          }
          if (grid.gridy == columnHeights[grid.gridx]) {
            cHeight = cHeight + extraHeight - extraHeight / 2;
          }
          if (grid.gridy != 0) {
            y= y + (extraHeight / 2);
          }
        }

        component.setBounds(x, y, cWidth, cHeight);
      }
     }
   }

   private void calculateSizes(Container parent) {
     Set set = constraintMap.keySet();

     Iterator idx = set.iterator();
     while (idx.hasNext()) {
      Component component = (Component) idx.next();
      Dimension dimension = component.getPreferredSize();
      GridBagConstraints grid = (GridBagConstraints) constraintMap.get(component);
      widestCell = Math.max(widestCell, dimension.width);
      tallestCell = Math.max(tallestCell, dimension.height);
      totalCellWidth = Math.max(totalCellWidth, grid.gridwidth + grid.gridx);
      totalCellHeight = Math.max(totalCellHeight, grid.gridheight + grid.gridy);
     }
     valid = true;
   }
}
