package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ProbeListener;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.components.treetable.TreeTableHeader;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.CompoundTimeAxisCell;
import com.ralnoro.graphics.util.cell.DataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A GanttChart composite object consists of A TreeTable on the left and the GanttChart on the right.
 * This class manages these two objects and provides some convenience methods.
 */
public class GanttChartComposite extends Cell {

	protected TreeTable treeTable;
	protected JScrollPane chartScrollPane;
	protected JScrollPane tableScrollPane;
	protected JSplitPane splitPane;
	protected JPanel myPane;

	protected TableAxisModel tableAxisModel;

	int colIdx = -1;
	
	// use the convenience object that stores the following objects
	protected GanttChartCellModel ganttChartCellModel;
	protected DataSource[] dataSource;

	protected GanttChartCell chartCell;
	protected CompoundTimeAxisCell axisCell;

	int rowHeight;
	protected Memento memento;

	//we only want to call these before the page is laid out
	protected JScrollBar chartVertScrollBar = null;
	protected JScrollBar chartHorzScrollBar = null;
	protected JScrollBar tableHorzScrollBar = null;
	protected JScrollBar sharedVertScrollBar = null;

	/**
	 * Stays true once set; it is never reset.
	 */
	protected boolean validateTreeCalled = false;  // set once validateTree() has run

	/**
	 * Set once the divider has been placed, the first time the split pane has a width.
	 */
	protected boolean dividerPlaced = false;

	/**
	 * Convenience object to save/restore state of certain
	 * GanttChartComposite objects
	 *
	 */
	public static class Memento{
		int dividerLocation;
		public int chartHorzScrollBarValue;
		public int tableHorzScrollBarValue;
		public int chartVertScrollBarValue;
		public int chartHorzScrollBarMaximum;

		// column widths or other info can be added if needed here
		int[] columnWidth;
		int headerHeight;
	}

	/**
	 * Construct the composite
	 * @param ganttChartCellModel
	 * @param dataSource
	 */
	public GanttChartComposite(GanttChartCellModel ganttChartCellModel, DataSource[] dataSource) {

		super(ganttChartCellModel);
		setLayout(new BorderLayout());
		this.ganttChartCellModel = ganttChartCellModel;
		this.dataSource= dataSource;

		chartCell = new GanttChartCell(this.ganttChartCellModel, this.dataSource);
		// May be null, in which case defaults are used both here and in validateTree.
		this.memento = this.ganttChartCellModel.getMemento();
		treeTable = (TreeTable)this.ganttChartCellModel.getTable();
		this.tableAxisModel = this.ganttChartCellModel.getTableAxisModel();
		
		// Create the scroll panes
		//
		if (treeTable.getColumnModel().getColumnCount()>0){
			tableScrollPane = new JScrollPane(treeTable, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			// Disable the table column model header renderer (we are using our own)
			tableScrollPane.setColumnHeader(new JViewport());
			//override the scroll panes setBounds method so that when the bounds are wider, we can change the extent of the range model
			// needed so this is done after the scroll pane is resized but before it is validated, which is too late to change the bounds of the thumb
			chartScrollPane = new JScrollPane(chartCell,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS){
				public void setBounds(int x, int y, int width, int height){
					int originalWidth = getWidth();
					super.setBounds(x,y,width,height);

					// gc must not be larger than scroll pane, so set a little smaller to avoid
					if ((originalWidth < width) && (chartCell.getWidth()< (width -3)))
						chartCell.setRangeModelExtent(width-3);

				}
			};
		}else{
			tableScrollPane = null;
			chartScrollPane = new JScrollPane(chartCell,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		final Font CELL_FONT = tableAxisModel.getCellFont();
		final Font HEADER_FONT = tableAxisModel.getHeaderFont();
		final Color CELL_TEXT_COLOR = tableAxisModel.getCellTextColor();
		final Color HEADER_TEXT_COLOR = tableAxisModel.getHeaderTextColor();
		final Color TABLE_GRID_COLOR = tableAxisModel.getTableGridColor();
		final Color CELL_BACKGROUND_COLOR = tableAxisModel.getCellBackgroundColor();
		final int BORDER_SIZE = 1;

		// tree table colors, font and border
		treeTable.setBackground(CELL_BACKGROUND_COLOR);
		treeTable.setFont(CELL_FONT);
		treeTable.setForeground(CELL_TEXT_COLOR);
		treeTable.setGridColor(TABLE_GRID_COLOR);
		Border tableBorder = BorderFactory.createLineBorder(TABLE_GRID_COLOR, BORDER_SIZE);
		treeTable.setBorder(tableBorder);

		// Table heading background
		JTableHeader tableHeader = treeTable.getTableHeader();
		tableHeader.setBackground(tableAxisModel.getHeaderBackgroundColor());
		tableHeader.setFont(HEADER_FONT);
		tableHeader.setForeground(HEADER_TEXT_COLOR);
		Border headerBorder = BorderFactory.createLineBorder(TABLE_GRID_COLOR, BORDER_SIZE);
		tableHeader.setBorder(headerBorder);

		//axis cell
		chartCell.localDateAxisCellModel.setReusePreferredSize(true);
		axisCell = new CompoundTimeAxisCell(chartCell.localDateAxisCellModel);
		Border axisBorder = BorderFactory.createLineBorder(chartCell.localDateAxisCellModel.getAxisColor(), BORDER_SIZE);
		axisCell.setBorder(axisBorder);
		// Set the Gantt chart's column header to the time axis
		JViewport columnHeaderViewport = new JViewport();
		columnHeaderViewport.setBackground(chartCell.localDateAxisCellModel.getBackgroundColor());
		columnHeaderViewport.setView(axisCell);
		chartScrollPane.setColumnHeaderView(columnHeaderViewport);

		// Don't want the scroll panes to paint anything, in this way
		// we use the background color of the enclosing "this" cell
		chartScrollPane.setOpaque(false);
		chartScrollPane.getViewport().setOpaque(false);
		if (tableScrollPane!=null){
			tableScrollPane.setOpaque(false);
			tableScrollPane.getViewport().setOpaque(false);
			tableScrollPane.getColumnHeader().setOpaque(false);
		}

		rowHeight = treeTable.getRowHeight();
		// scroll Gantt Chart based on table scroll bar value
		if (tableScrollPane!=null)
			chartScrollPane.setVerticalScrollBar(tableScrollPane.getVerticalScrollBar());

		//corner components
		chartScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new Corner());
		// Fills the corners beside the axis header and the horizontal bar, which the shared
		// vertical bar leaves empty.
		chartScrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new Corner());

		chartVertScrollBar = chartScrollPane.getVerticalScrollBar();  //same as tableScrollPane's -- see above
		chartHorzScrollBar = chartScrollPane.getHorizontalScrollBar();
		if (tableScrollPane !=null)
			tableHorzScrollBar = tableScrollPane.getHorizontalScrollBar();

		// initialize the values of our scroll bars
		BoundedRangeModel chartRangeModel = chartCell.getRangeModel();
		// The horizontal bar starts at 0 and takes its extent and bounds from the chart's range
		// model.
		chartHorzScrollBar.setValues(0, chartRangeModel.getExtent(), chartRangeModel.getMinimum(), chartRangeModel.getMaximum());
		chartVertScrollBar.setMinimum(0);
		// Each task occupies one row. For example, 10 tasks at rowHeight 16 give a maximum of 9*16
		// = 144.
		chartVertScrollBar.setMaximum((chartCell.getTaskUniqueValueCount()-1)*rowHeight);
		chartVertScrollBar.setUnitIncrement(rowHeight);
		chartVertScrollBar.setBlockIncrement(5*rowHeight);

		// Now put the two scroll panes into a split pane
		if (tableScrollPane!=null){
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, chartScrollPane);
			splitPane.setOpaque(false);
			splitPane.setDividerSize(6);
			splitPane.setContinuousLayout(true);
		}

		// set the divider location we had last time
		if (memento!=null){
			if (splitPane!=null)
				splitPane.setDividerLocation(memento.dividerLocation);
			// restore the original header height (divideLocation and headerheight snap to where they were before they were compressed)
			if (tableHeader.getHeight() != memento.headerHeight){
				if (tableHeader instanceof TreeTableHeader)
					((TreeTableHeader)tableHeader).setPreferredHeight(memento.headerHeight);
				else{
					tableHeader.setPreferredSize(new Dimension(tableHeader.getPreferredSize().width, memento.headerHeight));
				}
			}
		}
		// Add the split pane to "this" cell
		if (splitPane!=null)
			add(splitPane, BorderLayout.CENTER);
		else
			add(chartScrollPane,BorderLayout.CENTER);
	}

	/**
	 * Hides columns that are unused
	 * @param tableColModel
	 * @param gc
	 */
	public final void _hideSuccessorColumns(TableColumnModel tableColModel, final GanttChartCell gc) {
	    // Hide columns (if none defined, do nothing)
	    if (gc.componentSuccessorVariables == null)
	      return;

	    // make sure there are the successor variables here
	    ArrayList<Object> missingList = ((ArrayList<Object>)gc.componentSuccessorVariables);
	    // Iterates over the successor list, not the column model, so removing columns does not
	    // disturb the loop index.
	    for (int i=0; i<missingList.size(); i++){
	    	int indx = -1;
	    	// getColumnIndex throws IllegalArgumentException when no column has the identifier;
	    	// that case is treated the same as not found.
	    	try{
	    		indx = tableColModel.getColumnIndex(missingList.get(i));
	    	} catch (java.lang.IllegalArgumentException e) {
	    		//means that authored objects has list of column names but the actual data doesn't have any.
	    	    indx = -1;
	    	}
	    	if (indx!=-1) // -1 when not found
	    		tableColModel.removeColumn(tableColModel.getColumn(indx));
	    }
	}


	/** Does nothing for GanttChartComposite */
	protected synchronized void construct() {
	}

	/*
	 * 	paint the entire component
	 */
	public void paint(Graphics g){
		super.paint(g);
	}

	/**
	 * Tells whether validateTree has been called
	 * @return yes/no
	 */
	public boolean isValidateTree() {
		return this.validateTreeCalled;
	}

	/**
	 *  Before the page is layed out, its validate tree method is called.  By overriding it, we can make changes
	 *  to the cells before they get put on the screen (this is known as two pass).
	 *  To speed this up, we need to do this only once.  We can tell the cell that this composite has already done the changes
	 */
	public void validateTree(){
		super.validateTree();
		// Set after the superclass has laid out the children, so the sizes read below are current.
		validateTreeCalled = true;

		int rightScrollBarWidth = 0;  //(right scroll bar) & (splitpane adds them to the 'gap' between the two windows
		if (splitPane!=null)
			rightScrollBarWidth = splitPane.getDividerSize();  //if no split pane then it will be 0

		//set the extent of the range model.  If this
		//is more then the maximum value, then extent will be
		//converted to used space when painted, giving the user
		//as much visual info as possible
		int width = chartScrollPane.getWidth() - rightScrollBarWidth/2 - chartVertScrollBar.getWidth();
		chartCell.setRangeModelExtent(width);
		BoundedRangeModel gcRangeModel = chartCell.getRangeModel();

		// Change the chart bar value so that it is consistent to what it was before we compressed.
		// Also make sure that its not greater then the max minus it's extent, (could happen when axis value range is increased. (shift-drag)
		BoundedRangeModel scrollRange = chartHorzScrollBar.getModel();
		int gcModelMin = gcRangeModel.getMinimum();
		int gcModelMax = gcRangeModel.getMaximum();
		int gcModelExtent = gcRangeModel.getExtent();
		int gcModelRange = gcModelMax- gcModelMin;
		int gcModelValue;

		int scrollModelRange;
		// The saved value is relative to the maximum the bar had when it was saved, so that
		// maximum is the denominator. A stored maximum of 0 means none was recorded, so the live
		// scroll bar's range is used instead.
		if (memento!=null && memento.chartHorzScrollBarMaximum!=0)
			scrollModelRange = memento.chartHorzScrollBarMaximum - scrollRange.getMinimum();
		else
			scrollModelRange = scrollRange.getMaximum() - scrollRange.getMinimum();

		int scrollModelValue = memento==null? 0: memento.chartHorzScrollBarValue;
		// Maps the saved scroll value onto the chart's range proportionally, with integer
		// division. For example, a saved value of 250 on a 0..1000 bar, with a chart range of
		// 0..2000, gives (250-0)*2000/1000 = 500.
		int percentVal = scrollModelRange==0? 0: (scrollModelValue - scrollRange.getMinimum())*gcModelRange/scrollModelRange;
		// Clamps the value into [min, max - extent] so the thumb never runs past the end when the
		// axis range has grown. With min 0, max 2000 and extent 500, a mapped 1800 becomes 1500. A
		// zero scroll range always yields gcModelMin.
		gcModelValue = Math.max(gcModelMin, Math.min(scrollModelRange==0? 0: gcModelMin +percentVal, gcModelMax - gcModelExtent ));
		chartHorzScrollBar.setValues(gcModelValue, gcModelExtent, gcModelMin, gcModelMax );
		// save these values (initialization, not useful for restoring, since we are doing it now
		if (memento!=null){
			// Stores the values just applied, so the next validateTree maps from this state rather
			// than the old one.
			memento.chartHorzScrollBarValue = gcModelValue;
			memento.chartHorzScrollBarMaximum = gcModelMax;
			//restore the vertical and table horizontal scroll bars
			chartVertScrollBar.setValue(memento.chartVertScrollBarValue);
			if (tableHorzScrollBar!=null)
				tableHorzScrollBar.setValue(memento.tableHorzScrollBarValue);
		}

		if (splitPane!=null) {
			int dividerLocation = splitPane.getDividerLocation();
			if (!dividerPlaced && splitPane.getWidth() > 0) {
				dividerPlaced = true;
				// With no saved state, the table gets a quarter of the split pane width.
				dividerLocation = memento==null? (int)(splitPane.getWidth()*.25): memento.dividerLocation;
				splitPane.setDividerLocation(dividerLocation);
			}
			//place a boundary around the split pane and the scroll bar to draw borders around the viewports.
			Dimension oldScrollableViewportSize = treeTable.getPreferredScrollableViewportSize();
			// Makes the table's preferred viewport width match the divider position.
			oldScrollableViewportSize.width =  dividerLocation;
			treeTable.setPreferredScrollableViewportSize(oldScrollableViewportSize);
			Dimension vertSBSize = chartHorzScrollBar.getSize();

			int bheight = treeTable.getTableHeader().getHeight();
			Border sbBorder = BorderFactory.createLineBorder(Color.black);
			// Top inset equals the header height and bottom inset equals the horizontal bar
			// height, so the line border lines up with the viewports rather than the whole bar.
			EmptyBorder b = new EmptyBorder(bheight, 0, chartHorzScrollBar.getHeight(),0);
			if (sharedVertScrollBar!=null) {
				sharedVertScrollBar.setBorder(new CompoundBorder(sbBorder, b));
				sharedVertScrollBar.validate();
			}
			splitPane.setBorder(sbBorder);
		}

	}

	/**
	 *  Put the components into the viewport at the right size,
	 *  Note: this will get called before validateTree to set the bounds
	 *  of our components in the viewport
	 */
	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
		int chartWidth;
		int rightScrollBarWidth = 0;  //(right scroll bar) & (splitpane adds them to the 'gap' between the two windows.  If we add this, then the thumb doesn't fill up the scroll bar)
		if (tableScrollPane!=null && splitPane!=null){
			rightScrollBarWidth = splitPane.getDividerSize();  //if no split pane then it will be 0
			// Chart width is what remains after the table, the divider and the vertical bar. For
			// example, 1000 - 250 - 6 - 17 = 727.
			chartWidth = width - tableScrollPane.getWidth()-rightScrollBarWidth-chartVertScrollBar.getWidth();
		}else
			chartWidth = width -chartVertScrollBar.getWidth();

		//set the extent of the range model.  If this
		// is more then the maximum value, then extent will be
		// converted to used space when painted, giving the user
		// as much visual info as possible.  We will do this only if they are different by some reasonable amount (greater then 5 pixels)
		if (memento!=null){
			// Resets the extent only when the change exceeds 5 pixels, so small bound changes do
			// not keep resetting it. With a memento, the comparison is against the saved scroll
			// maximum rather than the chart's current width.
			if (chartScrollPane.getWidth()>0)
				if (Math.abs(chartWidth - memento.chartHorzScrollBarMaximum)>5)
					chartCell.setRangeModelExtent(chartWidth);
		}
		else if (chartScrollPane.getWidth()>0){
			if (Math.abs(chartWidth - chartCell.getWidth())>5)
				chartCell.setRangeModelExtent(chartWidth);
		}

		// the column header to be the same height as the gantt chart axis
		JTableHeader th = treeTable.getTableHeader();
		int aHeight = axisCell.getPreferredSize().height;
		// Falls back to 20 pixels while the axis reports no usable preferred height.
		aHeight = (aHeight <=0)?20:aHeight;
		// Keeps the table header the same height as the time axis so table rows line up with chart
		// rows.
		if (th.getPreferredSize().height!= aHeight){
			if (th instanceof TreeTableHeader)
				((TreeTableHeader)th).setPreferredHeight(aHeight);
			else{
				th.setPreferredSize(new Dimension(th.getPreferredSize().width, aHeight));
			}
		}
	}

	/**
	 * Get our splitPane divider location, and table format (later width of columns)
	 * @return Memento
	 */
	public Memento _getMemento(){
		// throw away last memento and build a new one.
		if (this.memento != null)
			this.memento = null;

		// Each call replaces any earlier memento with a fresh snapshot of the current state.
		this.memento = new Memento();

		// default if there is no split pane
		if (splitPane!=null)
			this.memento.dividerLocation = splitPane.getDividerLocation();
		else this.memento.dividerLocation = 60;

		this.memento.chartHorzScrollBarValue = chartHorzScrollBar.getValue();
		this.memento.chartHorzScrollBarMaximum = chartHorzScrollBar.getMaximum();
		if(tableHorzScrollBar!=null)
			this.memento.tableHorzScrollBarValue = tableHorzScrollBar.getValue();

		this.memento.chartVertScrollBarValue = chartVertScrollBar.getValue();
		// Need to manage the column widths;
		this.memento.columnWidth = new int[treeTable.getColumnCount()];
		for (int i=0; i<treeTable.getColumnCount(); i++)
			this.memento.columnWidth[i] = treeTable.getColumnModel().getColumn(i).getWidth();
		// Saves the actual header height, which is restored by the constructor.
		this.memento.headerHeight = treeTable.getTableHeader().getHeight();
		return this.memento;
	}

	// Add Probe Listener
	public void addProbeListener(ProbeListener pl) {
		chartCell.addProbeListener(pl);
	}

	// Remove Probe Listener
	public void removeProbeListener(ProbeListener pl) {
		chartCell.removeProbeListener(pl);
	}

	// Add Action Listener
	public void addActionListener(GraphActionListener gcl) {
		chartCell.addActionListener(gcl);
	}

	// Remove Action Listener
	public void removeActionListener(GraphActionListener gcl) {
		chartCell.removeActionListener(gcl);
	}


	// Return pick info; not implemented for the Gantt chart
	public PickInfo createPickInfo(int mx, int my, int id) {
		// Always null; picking is not provided by this composite.
		return null;
	}

	// Return label value pairs for tool tips; not implemented
	private Vector[] getLabelValuePairs(int id) {
		return null;
	}

	/*
	 * 	a corner component that returns the background of the vertical scroll bar of object table
	 * 	It is not very accurate but should be good enough.
	 */
	public class Corner extends JComponent {
		public void paintComponent(Graphics g) {
			// fill this component with the correct background color
			g.setColor(chartVertScrollBar.getBackground());
			g.fillRect(0,0, getWidth(), getHeight());
		}
	}
	
	    
} //GanttChartComposite
