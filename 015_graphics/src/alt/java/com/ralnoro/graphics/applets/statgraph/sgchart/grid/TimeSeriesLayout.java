/*
 * Lays out a single-column trellis whose rows are stacked top to bottom and share the grid's
 * height by per-row weights, and places the scrollbar annotations above and below the grid.
 * adjustCellLayout sizes each row's cell, headers and item from the weights;
 * calcGridBorderAnnotationMargin reports the room the border annotations need; adjustItemIOMargin
 * widens item margins so the bottom scrollbar's arrow buttons and icon fit beside the plotting
 * area; layoutGridBorderAnnotation places those annotations against the column's outer margins.
 * Weights live in weightY, one per row, and are reset to equal shares whenever the row count
 * changes.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.util.ZoomScrollBar;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class TimeSeriesLayout extends TrellisLayout {
	
	private static final int BORDER = 4;
	
    /**
     * Fraction of the rows' shared graph height given to each row, indexed by row.
     */
    protected double [] weightY;
    
    public TimeSeriesLayout() {
    	this(1, 0);
	}
    
    public TimeSeriesLayout(int r) {
    	this(r, 0);
    }
    
    /**
     * One column of r rows, each weighted 1/r; with r = 4 every row gets 0.25.
     */
    public TimeSeriesLayout(int r, int gap) {
    	super(r, 1, 0, gap);
        weightY = new double[r];
        for (int r0 = 0; r0 < r; r0++) weightY[r0] = 1. / r;
    }
    
    /**
     * Replaces all weights with equal shares, so any weights set through setCellWeightY are lost.
     */
    public void setGridRows(int r) {
    	super.setGridRows(r);
        weightY = new double[r];
        for (int r0 = 0; r0 < r; r0++) weightY[r0] = 1. / r;
    }
    
    public double getCellWeightY(int r) {
    	return weightY[r];
    }
    
    /**
     * Stores the weight as given; the other rows' weights are not adjusted to compensate.
     */
    public void setCellWeightY(int r, double weight) {
    	weightY[r] = weight;
    }	
    
    /**
     * Resets every weight to an equal share: three rows weighted 0.5, 0.25, 0.25 become four rows
     * of 0.25 each.
     */
    public void addRow(int pos) {
	 	super.addRow(pos);
	    weightY = new double[getGridRows()];
	    for (int r = 0; r < getGridRows(); r++) weightY[r] = 1. / getGridRows();
	}
	
    protected void adjustCellLayout() {

		verifyWeights();	

		// Sums the height left for graphs: each cell's current height minus the header band and
		// the row's outer and inner top and bottom margins.
		int totalGraphAreaHeight = 0;
		for(int r=0; r<getGridRows(); r++) {
			Rectangle r1 = getCell(r,0).getBounds();
			totalGraphAreaHeight += r1.height-maxCellHeaderHeight - (getRowOM(r).top+getRowOM(r).bottom+getRowIM(r).top+getRowIM(r).bottom);
    	}
    	// Layout starts inside the trellis insets and the surrounding margins; x stays fixed
    	// because there is one column.
    	int x =trellisInsets.left + rcaMargin.left + oaMargin.left + axisMargin.left;
        int y =trellisInsets.top + rcaMargin.top   + oaMargin.top  + axisMargin.top;
        
		for(int r=0; r<getGridRows(); r++) {
			// The row's item gets its weighted share plus its own margins back; the int cast drops
			// fractions, so 200 px split three ways at 1/3 gives 66 each and leaves 2 px unused.
			int itemHeight = (int)(totalGraphAreaHeight*weightY[r])+getRowOM(r).top+getRowOM(r).bottom+getRowIM(r).top+getRowIM(r).bottom;
						
			getCell(r,0).setBounds(x, y, cellSize.width, itemHeight+maxCellHeaderHeight);

		    // Headers split the header band evenly and stack downward: a band of 30 with two
		    // headers gives 15 px each, at y and y + 15; a hidden header still keeps its slot.
		    for(int k=0;k<getCell(r,0).getNumHeaders();k++) {
				if (getCell(r,0).getHeader(k).isVisible())
					getCell(r,0).getHeader(k).setBounds(x, y+k*(maxCellHeaderHeight/getCell(r,0).getNumHeaders()), cellSize.width, maxCellHeaderHeight/getCell(r,0).getNumHeaders());
		    }
		    if (getCell(r,0).getItem()!=null) getCell(r,0).getItem().setBounds(x, y+maxCellHeaderHeight, cellSize.width, itemHeight);

		    // The next row starts below this row's header band, its item and the vertical gap.
		    y += maxCellHeaderHeight + itemHeight + gridVGap;
    	}
    }
    
    /**
     * Widens the outer margins of the visible cell items when the bottom annotation,
     * with or without a scrollbar, needs more room than the column margins give.
     */
    protected void adjustItemIOMargin() {
    
		// Only the first element of the bottom annotation list is considered; nothing changes when
		// it is absent or hidden.
		if (bAnnotation==null || !((Component)bAnnotation.get(0)).isVisible()) return;
				
		Component h = (Component)bAnnotation.get(0);
    	int lw = 0;
		int rw = 0;
		if (h instanceof JPanel) {
			Component [] comp = ((JPanel)h).getComponents();
			// The panel's first child must exist and, when it is a JScrollBar, be a ZoomScrollBar,
			// or the cast throws; lw is the room one arrow button needs.
			if (comp[0] instanceof JScrollBar) { // recalculate based on sb width
				ZoomScrollBar sb = (ZoomScrollBar)(Object)comp[0];
				lw = sb.getArrowButtonWidth();
			}
			// rw reserves the arrow, a BORDER gap and the second child's width, matching the
			// right-hand space layoutGridBorderAnnotation_bottom leaves.
			if (comp.length>=2) if (comp[1]!=null) rw = lw + BORDER + comp[1].getBounds().width; // recalc
		}
		else {
			if (h instanceof JScrollBar) {
   			    ZoomScrollBar sb = (ZoomScrollBar)(Object)h;
				lw = sb.getArrowButtonWidth();
			}
   		}
		
		// Margins change only when a requirement exceeds the column margin; e.g. column left
		// margin 10 and arrow width 16 give items a left margin of 16.
		if (lw>getColOM(0).left || rw>getColOM(0).right) {
				
			// Only the visible rows, startRow up to startRow + visibleRows, are updated, and only
			// cells that hold an item.
			for(int r=startRow; r<startRow+visibleRows; r++) {
				if (getCell(r,0).isCellItem()) {
					CellItemInterface item = (CellItemInterface)getCell(r,0).getItem();
					// Top and bottom come from the row margins unchanged; left and right take the
					// larger of column margin and requirement.
					Insets om = new Insets( getRowOM(r).top, Math.max(getColOM(0).left,lw), getRowOM(r).bottom,	Math.max(getColOM(0).right,rw));
					item.setOuterMargin(om);
				}
		    }
		}
	}
    
    // accounts for the scrollbar and label components' heights
    protected Insets calcGridBorderAnnotationMargin(boolean isMinSize) {
    		
		// Only the first element of each annotation list counts; isMinSize picks minimum over
		// preferred sizes.
		Insets i = new Insets(0,0,0,0);
			
		if (tAnnotation!=null && ((Component)tAnnotation.get(0)).isVisible()) {
			Component h = (Component)tAnnotation.get(0);
			if (isMinSize)	i.top += h.getMinimumSize().height;
			else i.top += h.getPreferredSize().height;
		}
			
		if (bAnnotation!=null && ((Component)bAnnotation.get(0)).isVisible()) {
			Component h = (Component)bAnnotation.get(0);
			// For a bottom panel, only its first child's height counts, and only when that child
			// is a JScrollBar; otherwise the panel adds nothing.
			if (h instanceof JPanel) {
				Component [] comp = ((JPanel)h).getComponents();
				if (comp[0]!=null && comp[0] instanceof JScrollBar) {
					if (isMinSize)	i.bottom += comp[0].getMinimumSize().height;
					else i.bottom += comp[0].getPreferredSize().height;
				}
			}
			else {
				if (isMinSize)	i.bottom += h.getMinimumSize().height;
				else i.bottom += h.getPreferredSize().height;
			}
		}
		
		if (lAnnotation!=null && ((Component)lAnnotation.get(0)).isVisible()) {
			Component h = (Component)lAnnotation.get(0);
			if (isMinSize)	i.left += h.getMinimumSize().width;
			else i.left += h.getPreferredSize().width;
		}
			
		if (rAnnotation!=null && ((Component)rAnnotation.get(0)).isVisible()) {
			Component h = (Component)rAnnotation.get(0);
			if (isMinSize)	i.right += h.getMinimumSize().width;
			else i.right += h.getPreferredSize().width;
		}

		return i;
    }

    protected void layoutGridBorderAnnotation() {
		
    	// Each helper checks visibility again itself, so either can be called without this guard.
    	if (bAnnotation!=null && ((Component)bAnnotation.get(0)).isVisible())  layoutGridBorderAnnotation_bottom();
    	if (tAnnotation!=null && ((Component)tAnnotation.get(0)).isVisible())  layoutGridBorderAnnotation_top();
    }
    
    private void layoutGridBorderAnnotation_bottom() {
    	
		if (bAnnotation==null || !((Component)bAnnotation.get(0)).isVisible()) return;
		
		Component h = (Component)bAnnotation.get(0);
    	if (h instanceof JPanel) {
    		// The panel spans the width between the outer margins and sits in the bottom strip of
    		// height oaMargin.bottom.
    		h.setBounds( 	trellisInsets.left + rcaMargin.left + oaMargin.left,
	    					trellisSize.height - trellisInsets.bottom - oaMargin.bottom,
	    					trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left - oaMargin.left - oaMargin.right,
	    					oaMargin.bottom);
    		Component [] comp = ((JPanel)h).getComponents();
    		int iconWidth = 0;
    		// iconWidth is the second child's preferred width, or 0 without one.
    		if (comp.length>=2) if (comp[1]!=null) iconWidth = comp[1].getPreferredSize().width;
	    	if (comp[0]!=null && comp[0] instanceof JScrollBar) {
	    		JScrollBar sb = (JScrollBar)comp[0] ;
	    		int h1 = sb.getPreferredSize().height;
	    		// Coordinates are relative to the panel; the bar starts h1 left of the column's
	    		// left margin so the arrow sits in that margin, e.g. margin 30 and h1 16 put the
	    		// bar at x 14 with its track from 30.
	    		sb.setBounds(	Math.max(getColOM(0).left, h1) - h1,
	    						0,
	    						h.getBounds().width - Math.max(getColOM(0).left, h1) - Math.max(getColOM(0).right, h1+BORDER+iconWidth) + 2*h1,
	    						h.getBounds().height);
	    		// The bar is placed again, this time with the arrow width ZoomScrollBar reports
	    		// instead of its preferred height.
	    		h1 = ((ZoomScrollBar)(Object)sb).getArrowButtonWidth();
	    		sb.setBounds(	Math.max(getColOM(0).left, h1) - h1,
	    						0,
	    						h.getBounds().width - Math.max(getColOM(0).left, h1) - Math.max(getColOM(0).right, h1+BORDER+iconWidth) + 2*h1,
	    						h.getBounds().height);
	    	}
	    	// Placed BORDER px right of the bar's end, so it must run after the bar's bounds are
	    	// final.
	    	if (comp.length>=2) if (comp[1]!=null)	comp[1].setBounds(comp[0].getBounds().x + comp[0].getBounds().width + BORDER,	 0,	iconWidth,		h.getBounds().height);
    	}
    	else {
    		if (h instanceof JScrollBar) {
    			JScrollBar sb = (JScrollBar)h ;
    			int h1 = sb.getPreferredSize().height;
		    	// A bare scrollbar is positioned in trellis coordinates rather than inside a
		    	// panel.
		    	sb.setBounds(	trellisInsets.left + rcaMargin.left + oaMargin.left + getColOM(0).left - h1, 
		    					trellisSize.height - trellisInsets.bottom - oaMargin.bottom,
		    					trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left - oaMargin.left - oaMargin.right - getColOM(0).left - getColOM(0).right + 2*h1,
		    					oaMargin.bottom);
		    	System.out.println("layoutGridBorderAnnotation oaMargin.left = "+ oaMargin.left);
		    	h1 = ((ZoomScrollBar)(Object)sb).getArrowButtonWidth();
		    	sb.setBounds(	trellisInsets.left + rcaMargin.left + oaMargin.left + Math.max(getColOM(0).left, h1) - h1, 
									 trellisSize.height - trellisInsets.bottom - oaMargin.bottom,
									 trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left - oaMargin.left - oaMargin.right - Math.max(getColOM(0).left, h1) - Math.max(getColOM(0).right, h1) + 2*h1,
									 oaMargin.bottom);
    		}

    	}
    }
    
    private void layoutGridBorderAnnotation_top() {
    				
		if (tAnnotation==null || !((Component)tAnnotation.get(0)).isVisible()) return;
		
    	Component h = (Component)tAnnotation.get(0);
		
		// Only a scrollbar top annotation is positioned here; any other component keeps its
		// bounds.
		if (h instanceof JScrollBar) {
			JScrollBar sb = (JScrollBar)h;
			int h1 = sb.getPreferredSize().height;
	    	sb.setBounds( 	trellisInsets.left + rcaMargin.left + oaMargin.left + getColOM(0).left - h1,
	    								  trellisInsets.top + rcaMargin.top,
	    								  trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left - oaMargin.left - oaMargin.right - getColOM(0).left - getColOM(0).right + 2*h1,
	    								  oaMargin.top);
	    	h1 = ((ZoomScrollBar)(Object)sb).getArrowButtonWidth();
	    	sb.setBounds(	 trellisInsets.left + rcaMargin.left + oaMargin.left + Math.max(getColOM(0).left, h1) - h1,
	    								  trellisInsets.top + rcaMargin.top,
	    								  trellisSize.width - trellisInsets.left - trellisInsets.right - rcaMargin.left - oaMargin.left - oaMargin.right - Math.max(getColOM(0).left, h1) - Math.max(getColOM(0).right, h1) + 2*h1,
	    								  oaMargin.top);
		}
    }
    
    private void verifyWeights() {
    	double totalWeight = 0;
		for(int r1=0; r1<getGridRows(); r1++) totalWeight += weightY[r1];
    }
    
}
