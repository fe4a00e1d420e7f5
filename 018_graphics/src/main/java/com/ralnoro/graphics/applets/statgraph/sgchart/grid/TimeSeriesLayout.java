/*
 * Positions chart cells in a single column, splits the available item height among rows by per-row
 * weights, and then places the top and bottom scroll-bar annotations so their arrow buttons sit
 * beside the column's drawing area. adjustCellLayout measures the item height the cells currently
 * hold, then rebuilds each cell's bounds, header strips and item from the top down.
 * adjustItemIOMargin widens the cell items' outer margins to make room for the bottom bar's arrows
 * and the component beside it. The annotation layout methods read the same column outer margins,
 * so the bars line up with the items. Weights are reset to equal shares whenever the row count
 * changes.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.util.ZoomScrollBar;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Lays out cells in a single column; the height of each row is
 * weighted by its entry in weightY.
 * Row and Column numbers are 0-based.
 *
 */
 
public class TimeSeriesLayout extends TrellisLayout{
  /**
   * Gap in pixels between the bottom scroll bar and the component to its right; it is also counted
   * in the right offset used to widen item margins.
   */
  private static final int BORDER = 4;
  
  /**
   * One fraction per row, indexed by row; each row's item height is this fraction of the total
   * item height, so rows add up to that total only when the weights sum to 1.
   */
  protected double[] weightY;
  
  /**
   * One row with no vertical gap.
   */
  public TimeSeriesLayout() {
    this(1, 0);
  }
  
  public TimeSeriesLayout(int gridRows) {
    this(gridRows, 0);
  }
  
  /**
   * Always one column with no horizontal gap; each of the rows starts with an equal share, e.g. 4
   * rows give 0.25 each.
   */
  public TimeSeriesLayout(int gridRows, int gridVGap) {
    super(gridRows, 1, 0, gridVGap);
    
    weightY = new double[gridRows];
    for (int h = 0; h < gridRows; h++)
      weightY[h] = 1. / gridRows;
  }
  
  /**
   * Replacing the array discards any weights set through setCellWeightY, so custom weights must be
   * set after the row count changes.
   */
  public void setGridRows(int grows) {
    super.setGridRows(grows);
    
    weightY = new double[grows];
    for (int h = 0; h < grows; h++)
      weightY[h] = 1. / grows;
  }
  
  /**
   * r must lie in 0..rows-1, otherwise the array access throws.
   */
  public double getCellWeightY(int r) {
    return weightY[r];
  }
  
  public void setCellWeightY(int r, double y) {
    weightY[r] = y;
  }
  
  /**
   * As in setGridRows, all weights go back to equal shares, including weights for rows that
   * already existed.
   */
  public void addRow(int i) {
    super.addRow(i);
    
    weightY = new double[getGridRows()];
    for (int h = 0; h < getGridRows(); h++)
      weightY[h] = 1. / getGridRows();
  }
  
  //
  // Lay out Cells in one column with different rows.
  // Column weight is 1.
  //
  protected void adjustCellLayout() {
    verifyWeights();
    
    // total item height of all rows, without headers and margins
    int cellHeight = 0;

    // Pools the item height of all rows, e.g. two cells 100 high with a 20 header and 10 of
    // margins each give 2 * 70 = 140 to be shared out by weight.
    for(int i=0; i<getGridRows(); i++) {
     cellHeight += getCell(i,0).getBounds().height - maxCellHeaderHeight - (getRowOM(i).top + getRowOM(i).bottom + 
         getRowIM(i).top + getRowIM(i).bottom);
    }
    
    
    // Start at the inner corner left after the trellis insets and the three margin layers; y then
    // moves down row by row.
    int x = trellisInsets.left + rcaMargin.left + oaMargin.left + axisMargin.left;
    int y = trellisInsets.top + rcaMargin.top + oaMargin.top + axisMargin.top;

    for(int i=0; i<getGridRows(); i++) {
      // The int cast truncates, e.g. 140 * 0.333 gives 46, so the rows can end a few pixels short
      // of the pooled height; with weights 0.75 and 0.25 the example gives 105 + 10 and 35 + 10.
      int cellY = (int)(cellHeight * weightY[i]) +  getRowOM(i).top + getRowOM(i).bottom +  getRowIM(i).top + getRowIM(i).bottom;  //don't use the cellHeight = getBounds().height cause we changed it!
      
      getCell(i, 0).setBounds(x, y, cellSize.width, cellY + maxCellHeaderHeight);

      // The header band is split evenly among a cell's headers with integer division, e.g. a band
      // of 30 with 3 headers gives strips of 10 at y, y+10 and y+20; hidden headers keep their
      // slot but are not moved.
      for (int headInd = 0; headInd < getCell(i,0).getNumHeaders(); headInd++) {
        if (getCell(i,0).getHeader(headInd).isVisible())
          getCell(i,0).getHeader(headInd).setBounds(x, y + headInd * (maxCellHeaderHeight/ getCell(i,0).getNumHeaders()), 
              cellSize.width, maxCellHeaderHeight/ getCell(i,0).getNumHeaders());
      }
      
      // The item sits directly under the header band and takes the weighted height plus the row
      // margins.
      if (getCell(i,0).getItem() != null)
        getCell(i,0).getItem().setBounds(x, y + maxCellHeaderHeight, cellSize.width, cellY);
          
      //allow maxCellHeaderHeight amount of  space between rows plus the gridVGap
      y = y + maxCellHeaderHeight + cellY + gridVGap;
    }
  }

  /**
   * Runs only while a bottom annotation is shown; the offsets stay 0 for any other kind of
   * annotation, so margins are left unchanged.
   */
  protected void adjustItemIOMargin() {
    if (bAnnotation == null || !bAnnotation.isVisible())
      return;

    //
    // Widen the cell items' left and right outer margins so that
    // the scroll bar arrows and the component beside the scroll bar
    // fit next to the chart's drawing area.
    //
    int leftOffset = 0;
    int rightOffset = 0;
    if (bAnnotation instanceof JPanel) {
      // left
      Component[] comps = ((JPanel) bAnnotation).getComponents();
      // The left offset is the width of the scroll bar's arrow button, so the arrow can sit in the
      // margin left of the chart area.
      if (comps[0] instanceof JScrollBar)  {
        leftOffset = ((ZoomScrollBar)comps[0]).getArrowButtonWidth();

      }
      // The right side must fit the arrow, the border and the second component, e.g. arrow 16 and
      // a 40-wide component give 16 + 4 + 40 = 60.
      if (comps.length >= 2 && comps[1] != null) {
        rightOffset = leftOffset +BORDER+ comps[1].getBounds().width;
      }
    } else if (bAnnotation instanceof JScrollBar) {
      leftOffset = ((ZoomScrollBar)bAnnotation).getArrowButtonWidth();

    }
       
        
    // Margins change only when an offset exceeds the current column margin, and only for the rows
    // from startRow to startRow + visibleRows; Math.max keeps any wider existing margin.
    if (leftOffset > getColOM(0).left || rightOffset > getColOM(0).right) {
      for(int i = startRow; 
          i < startRow + visibleRows; i++)
        {
          // Only cells whose item is a cell item get the new margin; top and bottom still come
          // from the row's outer margin.
          if (getCell(i, 0).isCellItem()) {
          ((CellItemInterface) getCell(i,0).getItem()).setOuterMargin(
                new Insets(getRowOM(i).top,
                     Math.max(getColOM(0).left, leftOffset), 
                     getRowOM(i).bottom,
                     Math.max(getColOM(0).right, rightOffset))
          );
          }
        }
    }
  }
  /**
   * With min true every side uses minimum sizes, otherwise preferred sizes; sides with a hidden or
   * absent annotation stay 0.
   */
  protected Insets calcGridBorderAnnotationMargin(boolean min) {
    Insets aMar = new Insets(0, 0, 0, 0);

    if (tAnnotation != null && tAnnotation.isVisible()) {
      if (min)
        aMar.top = tAnnotation.getMinimumSize().height;
      else
        aMar.top = tAnnotation.getPreferredSize().height;
    }

    if (bAnnotation != null && bAnnotation.isVisible()) {
      // For a panel, only the height of its first component counts, and only when that component
      // is a scroll bar; otherwise the bottom stays 0.
      if (bAnnotation instanceof JPanel) {
        Component[] comps = ((JPanel) bAnnotation).getComponents();
        if (comps[0] != null && comps[0] instanceof JScrollBar) {
          if (min)
            aMar.bottom = comps[0].getMinimumSize().height;
          else
            aMar.bottom = comps[0].getPreferredSize().height;
        }
      } else {
        if (min)
          aMar.bottom = bAnnotation.getMinimumSize().height;
        else
          aMar.bottom = bAnnotation.getPreferredSize().height;
      }
    }

    if (lAnnotation != null && lAnnotation.isVisible()) {
      if (min)
        aMar.left = lAnnotation.getMinimumSize().width;
      else
        aMar.left = lAnnotation.getPreferredSize().width;
    }

    if (rAnnotation != null && rAnnotation.isVisible()) {
      if (min)
        aMar.right = rAnnotation.getMinimumSize().width;
      else
        aMar.right = rAnnotation.getPreferredSize().width;
    }

    return aMar;
  }

  /**
   * The two bars are laid out independently, each only when present and visible.
   */
  protected void layoutGridBorderAnnotation() {
    if (bAnnotation != null && bAnnotation.isVisible())
      layoutGridBorderAnnotation_bottom();

    if (tAnnotation != null && tAnnotation.isVisible())
      layoutGridBorderAnnotation_top();
  }

  private void layoutGridBorderAnnotation_bottom() {
    if (bAnnotation == null || !bAnnotation.isVisible())
      return;

    if (bAnnotation instanceof JPanel) {
      // The panel fills the bottom strip reserved by oaMargin.bottom, across the width left by the
      // trellis insets and the outer margins.
      bAnnotation.setBounds(                              //bounds of the panel
          trellisInsets.left + rcaMargin.left + oaMargin.left,
          trellisSize.height - trellisInsets.bottom - oaMargin.bottom,
          trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left  //width of the panel
              - oaMargin.left - oaMargin.right, oaMargin.bottom);

      Component[] comps = ((JPanel) bAnnotation).getComponents();
      // The second component keeps its preferred width and is placed right of the scroll bar.
      int rightOffset = 0;
      if (comps.length >= 2 && comps[1] != null) {
        rightOffset = comps[1].getPreferredSize().width;
      }
      if (comps[0] != null && comps[0] instanceof JScrollBar) {
        JScrollBar scb = (JScrollBar) comps[0];
        int trjSCB_height = scb.getPreferredSize().height;
        // scroll bar bounds
        scb.setBounds(
            Math.max(getColOM(0).left, trjSCB_height)- trjSCB_height,
            0,
            bAnnotation.getBounds().width -Math.max(getColOM(0).left, trjSCB_height)
                                         - Math.max(getColOM(0).right, trjSCB_height+BORDER +rightOffset)
                                         + 2 *trjSCB_height, bAnnotation.getBounds().height);
        
        
        int leftOffSet = ((ZoomScrollBar) (Object) scb).getArrowButtonWidth();
                 
        // The arrow button ends where the column's left margin ends and the bar leaves room on the
        // right for the border and the second component, e.g. panel width 500, margins 50 and 20,
        // arrow 16 and right offset 40 give x 34 and width 500 - 50 - 60 + 32 = 422.
        scb.setBounds(
            Math.max(getColOM(0).left, leftOffSet)- leftOffSet ,
            0,
            bAnnotation.getBounds().width -Math.max(getColOM(0).left, leftOffSet)
                                         - Math.max(getColOM(0).right, leftOffSet+BORDER +rightOffset)
                                         + 2 *leftOffSet, bAnnotation.getBounds().height);
        
      }
      if (comps.length >= 2 && comps[1] != null) {
        // Placed BORDER pixels after the first component, so the example continues at 460 with
        // width 40 and ends exactly at the panel's right edge.
        comps[1].setBounds(
            comps[0].getBounds().x + comps[0].getBounds().width +BORDER, 0, rightOffset,
            bAnnotation.getBounds().height);
      }
    } else if (bAnnotation instanceof JScrollBar) {
      JScrollBar bottomScbar = (JScrollBar) bAnnotation;
      
      int trjSCB_height = bottomScbar.getPreferredSize().height;
                 bottomScbar.setBounds(
          trellisInsets.left 
              + rcaMargin.left 
              + oaMargin.left 
              + getColOM(0).left
              - trjSCB_height,  //so the arrow button ends with trellis left margin

          trellisSize.height 
          - trellisInsets.bottom 
          - oaMargin.bottom,

          trellisSize.width 
              - trellisInsets.left 
              - trellisInsets.right 
              - rcaMargin.left 
              - oaMargin.left 
              - oaMargin.right
              - getColOM(0).left
              - getColOM(0).right
              +  2 * trjSCB_height, oaMargin.bottom);
      System.out.println("layoutGridBorderAnnotation oaMargin.left = " + oaMargin.left);
      
      int leftOffSet = ((ZoomScrollBar) (Object) bottomScbar).getArrowButtonWidth();
               
      // A bare scroll bar lies in the bottom outer-margin strip; its arrow buttons reach into the
      // column's side margins so its track spans the drawing area, as in the panel case but
      // without a second component.
      bottomScbar.setBounds(
          trellisInsets.left 
              + rcaMargin.left 
              + oaMargin.left 
              + Math.max(getColOM(0).left, leftOffSet)
              - leftOffSet,  //so the arrow button ends with trellis left margin

          trellisSize.height 
          - trellisInsets.bottom 
          - oaMargin.bottom,

          trellisSize.width 
              - trellisInsets.left 
              - trellisInsets.right 
              - rcaMargin.left 
              - oaMargin.left 
              - oaMargin.right
              - Math.max(getColOM(0).left, leftOffSet)
              - Math.max(getColOM(0).right, leftOffSet)
              +  2 * leftOffSet, oaMargin.bottom);
    }
  }

  private void layoutGridBorderAnnotation_top() {
    if (tAnnotation == null || !tAnnotation.isVisible())
      return;

       if(tAnnotation instanceof JScrollBar) {
          JScrollBar topScrollBar = (JScrollBar) tAnnotation;
          int trjSCB_height = topScrollBar.getPreferredSize().height;
          topScrollBar.setBounds(            
              trellisInsets.left + rcaMargin.left + oaMargin.left+ getColOM(0).left- trjSCB_height,  //so the arrow button ends with trellis left margin
              trellisInsets.top + rcaMargin.top,  //trellis' top margin + outer margin top
              trellisSize.width 
                  - trellisInsets.left 
                  - trellisInsets.right 
                  - rcaMargin.left 
                  - oaMargin.left 
                  - oaMargin.right
                  - getColOM(0).left
                  - getColOM(0).right
                  +  2 * trjSCB_height, oaMargin.top);
          
          int leftOffSet = ((ZoomScrollBar) (Object) topScrollBar).getArrowButtonWidth();
                 
          // Same horizontal geometry as the bare bottom bar, placed in the top outer-margin strip
          // just below the trellis inset and rcaMargin.
          topScrollBar.setBounds(
              trellisInsets.left + rcaMargin.left + oaMargin.left
                  + Math.max(getColOM(0).left, leftOffSet) - leftOffSet,
              trellisInsets.top + rcaMargin.top,  //trellis' top margin + outer margin top
              trellisSize.width 
                  - trellisInsets.left
                  - trellisInsets.right 
                  - rcaMargin.left 
                  - oaMargin.left 
                  - oaMargin.right
                  - Math.max(getColOM(0).left, leftOffSet)
                  - Math.max(getColOM(0).right, leftOffSet)
                  +  2 * leftOffSet, oaMargin.top);
          
      
       }
  }

  private void verifyWeights() {
    double total = 0.;
    for (int r = 0; r < getGridRows(); r++)
      total += weightY[r];
  }
}
