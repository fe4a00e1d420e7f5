/*
 * Arranges a Gantt chart as four child components placed by hand: a date axis pane on top, the
 * task matrix pane below it, a horizontal zoom scroll bar along the bottom and a vertical task
 * scroll bar on the right. The constructor wraps each scroll bar's model in a projection from the
 * superclass. layout reads sizes from a lazily built LayoutCache, sizes the panes, and resets the
 * vertical model so that it covers the full task height. It then turns both projections into view
 * sizes and offsets and passes them to CellPane.doLayout.
 */
package com.ralnoro.graphics.util.cell.ganttchart;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.treetable.TreeTable;
import com.ralnoro.graphics.util.ZoomScrollBar;
import com.ralnoro.graphics.util.ZoomScrollBarUI;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.MatrixContainer2;
import com.ralnoro.graphics.util.cell.ValueTree;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

/**
 * 
 * Lays out the Gantt chart matrix cell pane, the date axis cell pane and the
 * date axis and task axis scroll bars.
 *
 */
public class GanttChartMatrixContainer extends MatrixContainer2 {

	private final transient CellPane cellPane;
	private final transient CellPane dateAxisCellPane;
	private final transient ZoomScrollBar dateAxisScrollBar;
	private final transient JScrollBar taskAxisScrollBar;
	
	private final transient GanttChartCellModel ganttChartCellModel;
	private final transient DataSource dataSource;
	private transient LayoutCache layoutCache;
	private final transient ScrollModelProjection scrollModelProjectionX;
	private final transient ScrollModelProjection scrollModelProjectionY;
	private final transient ValueTree rowTree;

	/**
	 * Throws IllegalStateException when the cell model, data source or matrix cell factory is
	 * null. Both panes share one row tree taken from the first element that ValueTree.createTrees
	 * returns.
	 */
	public GanttChartMatrixContainer(GanttChartCellModel ganttChartCellModel, 
			DataSource dataSource,
			CellPane.CellComponentFactory cellFactory,
			CellPane.CellComponentFactory dateAxisCellFactory,
			SwingActionProvider actionProvider, boolean xaxisZoomable,
			boolean yaxisZoomable, Channel channel) {
		super(xaxisZoomable, yaxisZoomable, channel);
		setLayout(null);
		setOpaque(false);
			
		if (ganttChartCellModel == null || dataSource == null || cellFactory == null) {
			throw new IllegalStateException("required parameter is null");
		}
		
		this.dataSource = dataSource;
		this.ganttChartCellModel = ganttChartCellModel;
		
		rowTree = ValueTree.createTrees(null, null, null)[0];
		cellPane = new CellPane(null, rowTree, cellFactory, channel);
		dateAxisCellPane = new CellPane(null, rowTree, dateAxisCellFactory, channel);

		// date axis scroll model
		final BoundedRangeModel dateAxisScrollModel = ganttChartCellModel.getDateAxisScrollModel();
		dateAxisScrollBar = new ZoomScrollBar(SwingConstants.HORIZONTAL);
		// The cast assumes ZoomScrollBar always installs a ZoomScrollBarUI; the arrows are hidden
		// on the date bar only.
		ZoomScrollBarUI ui = (ZoomScrollBarUI)dateAxisScrollBar.getUI();
		ui.setShowArrows(false);
		// Without a model from the cell model, the bar keeps its own default model, and that model
		// is the one projected below.
		if(dateAxisScrollModel != null) {
			dateAxisScrollBar.setModel(dateAxisScrollModel);
		}
		scrollModelProjectionX = super.putScrollModel(dateAxisScrollBar.getModel());
		
		// plot scroll model (vertical)
		final BoundedRangeModel taskScrollModel = ganttChartCellModel.getTaskAxisScrollModel();
		taskAxisScrollBar = new JScrollBar(SwingConstants.VERTICAL);
		if(taskScrollModel != null) {
			taskAxisScrollBar.setModel(taskScrollModel);
		}
		scrollModelProjectionY = super.putScrollModel(taskAxisScrollBar.getModel());
		
		add(dateAxisCellPane, "DateAxisCellPane");
		add(cellPane, "GanttMatrixCellPane");
		add(dateAxisScrollBar, "dateAxisScrollBar");
		add(taskAxisScrollBar, "taskAxisScrollBar");
	}

	/**
	 * Both bars get the same fresh DefaultBoundedRangeModel, so they stop referencing the cell
	 * model's scroll models before the projections and children are dropped.
	 */
	@Override
	public void removeAll() {
		final BoundedRangeModel dummy = new DefaultBoundedRangeModel();
		dateAxisScrollBar.setModel(dummy);
		taskAxisScrollBar.setModel(dummy);
		removeAllScrollModels();
		super.removeAll();
	}
	
	public Component[] getMatrixCellComponents() {
		if(cellPane == null) {
			return new JComponent[]{};
		}
		return cellPane.getContentPanelComponents();
	}
	
	public Component[] getDateAxisCellComponents() {
		if(dateAxisCellPane == null) {
			return new JComponent[]{};
		}
		return dateAxisCellPane.getContentPanelComponents();
	}
	
	public ZoomScrollBar getDateAxisScrollBar() {
		return dateAxisScrollBar;
	}

	public JScrollBar getTaskAxisScrollBar() {
		return taskAxisScrollBar;
	}
	
	/**
	 * Builds the cache on first call; the shown code never resets it, so later calls return the
	 * size computed then.
	 */
	@Override
	public Dimension getPreferredSize() {
		if(layoutCache == null) {
			layoutCache = new LayoutCache();
		}
		return layoutCache.getPreferredSize();
	}

	private int _computeCellWidth(Rectangle bounds, Dimension y_axis_dim) {
		int offset = 0;
		return Math.max(0, bounds.width - (offset + y_axis_dim.width));
	}

	private int _computeCellHeight(Rectangle bounds, Dimension x_axis_dim, Dimension xaxis_scroll_bar_dim) {

		return Math.max(0, bounds.height
				- (xaxis_scroll_bar_dim.height + x_axis_dim.height));
	}
	
	/**
	 * Returning true makes Swing stop revalidation at this container instead of passing it up to
	 * its ancestors.
	 */
	@Override
	public boolean isValidateRoot() {
		return true;
	}
	
	@Override
	public void layout() {
	
		// layoutRect is the bounds minus insets, with width and height clamped at zero.
		final Rectangle bounds = getBounds();
		final Insets insets = getInsets();
		final Rectangle layoutRect = new Rectangle(insets.left, insets.top, 
				Math.max(0, bounds.width - (insets.left + insets.right)), 
				Math.max(0, bounds.height - (insets.top + insets.bottom)));

		
		if(layoutCache == null) {
			layoutCache = new LayoutCache();
		}
		
		final Dimension minCellSize = layoutCache.getMinimumCellSize();
		final Dimension mps = layoutCache.getMatrixPreferredSize();
		final Dimension daps = layoutCache.getDateAxisPreferredSize();
		Dimension dateAxisScrollBarPreferredSize = layoutCache.getDateAxisScrollBarPreferredSize();
		Dimension taskAxisScrollBarPreferredSize = layoutCache.getTaskAxisScrollBarPreferredSize();
		final int maxTaskAxisHeight = layoutCache.getMaxMatrixHeight();
		
		final AlignableComponentConstraints cp = new AlignableComponentConstraints();
		final AlignableComponentConstraints dcp = new AlignableComponentConstraints();
		final Rectangle cpCb = cp.getBounds();
		final Rectangle dcpCb = dcp.getBounds();
		
		final Rectangle daxisScrollBarBounds = new Rectangle();
		final Rectangle taxisScrollBounds = new Rectangle();
		final Insets dobtAligments = new Insets(0, 0, 0, 0);
		
		// Each early return calls disablePanes and leaves bounds untouched: when the area is below
		// 2 by 2, when there are no tasks, or when an axis leaves too little room.
		if(layoutRect.width < minCellSize.width || layoutRect.height < minCellSize.height) {
			disablePanes();
			return;
		}
		
		// nothing to lay out without tasks
		if(layoutCache.getTaskCount() == 0) {
			disablePanes();
			return;
		}
		
		// calculate y dims
		int maxYAxisHeight = _computeCellHeight(layoutRect, daps, dateAxisScrollBarPreferredSize);
		if(maxYAxisHeight < minCellSize.height) {
			disablePanes();
			return;
		}
		int dApsHeight = daps.height;
		int yCpDim = Math.min(maxYAxisHeight, maxTaskAxisHeight);
		int bottomDim = dateAxisScrollBarPreferredSize.height;
		
		// y positioning
		int dobY = layoutRect.y + dobtAligments.top;
		int yCpY = dobY + dApsHeight;
		
		// The date axis pane sits at the top, and the matrix and task bar start directly below it.
		dcpCb.y = dobY;
		dcpCb.height = daps.height;
		cpCb.y = taxisScrollBounds.y = dcpCb.y + dcpCb.height;
		taxisScrollBounds.height = yCpDim;
		cpCb.height = yCpDim;
		
		
		// date axis scroll positioning
		daxisScrollBarBounds.height = dateAxisScrollBarPreferredSize.height;
		// The date scroll bar is pinned to the bottom edge, not directly under the matrix.
		daxisScrollBarBounds.y = layoutRect.y + layoutRect.height - daxisScrollBarBounds.height;
		
		// set up the model for the task axis scroll bar
			//	we want a zoomable and scrolling endpoint so we go ahead and 
			//	make the model fit the area we're trying to paint
		final BoundedRangeModel taskScrollModel = scrollModelProjectionY.getModel();
		// When the tasks are taller than the pane, the value keeps its fraction of the old range
		// on the new range 0..maxTaskAxisHeight and is clamped so that value plus extent stays
		// within max. For example, value 50 of 0..200 gives 0.25, and with max 400 and extent 100
		// gives 100. A fraction of 0.9 gives 360, which is clamped to 400 - 100 = 300.
		if(cpCb.height < maxTaskAxisHeight) {
			//	stash the aspect of the value relative to the current range
			double val = (double)taskScrollModel.getValue() / 
				(taskScrollModel.getMaximum() - taskScrollModel.getMinimum());
			int min = 0;
			int max = maxTaskAxisHeight;
			int ext = cpCb.height;
			int val2 = (int) (val * (max - min));
			if(ext + val2 >= max) {
				val2 = max - ext;
			}
			taskScrollModel.setRangeProperties(
				val2, ext, min, max, false);
		} else {
			// otherwise we set the range model to fit the pane
			int min = taskScrollModel.getMinimum();
			int max = taskScrollModel.getMaximum();
			int ext = max - min;
			taskScrollModel.setRangeProperties(
				min, ext, min, max, false);
			// without zoom the vertical bar is not needed
			if(!scrollModelProjectionY.isZoomed()) {
				// This mutates only the cache's copy, so the hidden bar gets zero width and the
				// matrix takes the full width.
				taskAxisScrollBarPreferredSize.height = 0;
				taskAxisScrollBarPreferredSize.width = 0;
			}
		}
		
		// calculate x dims
		int maxXAxisWidth = _computeCellWidth(layoutRect, taskAxisScrollBarPreferredSize);
		if(maxXAxisWidth < minCellSize.width) {
			disablePanes();
			return;
		}
		int leftDim = 0;
		int xDobR = maxXAxisWidth;
		int rightDim = taskAxisScrollBarPreferredSize.width;
		
		// x positioning
		int dobX = layoutRect.x + dobtAligments.left + leftDim;
		
		
		// The date bar, date axis pane and matrix share one x and one width so that their columns
		// line up.
		daxisScrollBarBounds.x = dcpCb.x = cpCb.x = dobX;
		daxisScrollBarBounds.width = dcpCb.width = cpCb.width = xDobR;
		taxisScrollBounds.width = taskAxisScrollBarPreferredSize.width;
		taxisScrollBounds.x = layoutRect.x + layoutRect.width - taxisScrollBounds.width;
		
		// apply component positioning
		applyPaneBounds(cellPane, cpCb);
		applyPaneBounds(dateAxisCellPane, dcpCb);
		applyScrollBarBounds(dateAxisScrollBar, daxisScrollBarBounds);
		applyScrollBarBounds(taskAxisScrollBar, taxisScrollBounds);
		
		// update scroll bars based on that positioning
		scrollModelProjectionX.setViewportSize(cpCb.width);
		scrollModelProjectionY.setViewportSize(cpCb.height);
		
		// calculate how big the date axis and gantt task contents are 
		//	based on the viewport size
		int daxisSize = scrollModelProjectionX.calculateViewSize();
		int taxisSize = scrollModelProjectionY.calculateViewSize();
		int value = scrollModelProjectionX.calculateViewScroll();
		int value2 = scrollModelProjectionY.calculateViewScroll();
		
		AlignableComponentConstraints aCp = new AlignableComponentConstraints();
		Rectangle b = aCp.getBounds();
		b.width = daxisSize;
		b.height = dcpCb.height;
		
		// The date axis gets only the horizontal offset and a y offset of 0, so it scrolls with
		// the matrix horizontally but stays fixed vertically.
		CellPane.doLayout(dateAxisCellPane, aCp, value, 0);
		
		aCp = new AlignableComponentConstraints();
		b = aCp.getBounds();
		b.width = daxisSize;
		b.height = taxisSize;
		CellPane.doLayout(cellPane, aCp, value, value2);
	}

	/**
	 * Snapshot of child preferred sizes and task metrics taken when the cache is built; every
	 * Dimension getter returns a new copy, so layout can change values without touching the cache.
	 */
	private class LayoutCache {

		private final Dimension mps;
		private final Dimension daps;
		private final Dimension dasbps;
		private final Dimension tasbps;
		private final int maxMatrixHeight;
		private final int taskCount;
		private final Dimension preferredSize;
		private final Dimension minimumCellSize;
		
		public LayoutCache() {
			super();
			this.mps = CellPane.getPreferredSize(cellPane);
			this.daps = CellPane.getPreferredSize(dateAxisCellPane);
			this.dasbps = dateAxisScrollBar.getPreferredSize();
			this.tasbps = taskAxisScrollBar.getPreferredSize();
			this.preferredSize = _getPreferredSize();
			
			// The value returned by getVariable is not kept.
			if(dataSource != null && ganttChartCellModel != null) {
				dataSource.getVariable(ganttChartCellModel.getTaskRole(), 0);
			}
			// The table must be a TreeTable or the cast throws. A null table gives zero tasks, and
			// maxMatrixHeight is row height times row count; for example, 25 × 16 = 400.
			TreeTable tt = (TreeTable) ganttChartCellModel.getTable();
			this.taskCount = (tt!=null) ? tt.getRowCount(): 0;
			int h = (tt != null) ? tt.getRowHeight() : 0;
			this.maxMatrixHeight = h*taskCount;
			
			this.minimumCellSize = _getMinimumCellSize();
		}

		private Dimension _newDimension(Dimension d) {
			return new Dimension(d.width, d.height);
		}
		
		/**
		 * The fixed 2 by 2 threshold is used by layout for the whole area and for each axis.
		 */
		private Dimension _getMinimumCellSize() {
			return new Dimension(2, 2);
		}
		
		/**
		 * Sums the matrix, axis and scroll bar sizes plus insets, but returns a fixed 800 by 600.
		 */
		private Dimension _getPreferredSize() {
			int width = mps.width + tasbps.width;
			int height = mps.height + daps.height + dasbps.height;
			Insets insets = getInsets();
			width += insets.top + insets.bottom;
			height += insets.left + insets.right;
			return new Dimension(800,600);
		}

		public Dimension getMinimumCellSize() {
			return _newDimension(minimumCellSize);
		}
		
		public Dimension getPreferredSize() {
			return _newDimension(preferredSize);
		}
		
		public Dimension getMatrixPreferredSize() {
			return _newDimension(mps);
		}
		
		public Dimension getDateAxisPreferredSize() {
			return _newDimension(daps);
		}
		
		public Dimension getDateAxisScrollBarPreferredSize() {
			return _newDimension(dasbps);
		}
		
		public Dimension getTaskAxisScrollBarPreferredSize() {
			return _newDimension(tasbps);
		}
		
		public int getTaskCount() {
			return taskCount;
		}
		
		public int getMaxMatrixHeight() {
			return maxMatrixHeight;
		}
	}

	/**
	 * Returns null, so this container supplies no image map info.
	 */
	@Override
	public ChartImageMapInfo2 getImageMapInfo() {
		return null;
	}

}
