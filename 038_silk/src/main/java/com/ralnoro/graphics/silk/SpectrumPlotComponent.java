package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphToolbarInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PrintInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TitlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.spectrumplot.DendrogramChart;
import com.ralnoro.graphics.silk.spectrumplot.SpectrumPlotChart;
import com.ralnoro.graphics.silk.spectrumplot.SpectrumPlotModel;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.ui.SpectrumPlotColorPanel;
import com.ralnoro.graphics.silk.ui.SpectrumPlotPlotPanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * The SpectrumPlotComponent class implements a component for viewing, editing
 * and analyzing data in SpectrumPlot.
 */
public class SpectrumPlotComponent extends SILKComponent implements
		UpdateInterface, TransformInterface, PrintInterface, Printable,
		RedrawListener, TextListenerInterface, CellItemInterface,
		DataRangeInterface, PropertyInterface, GraphPropertyInterface,
		ViewportInterface {
	private static final long serialVersionUID = 2141858897384549763L;

	/**
	 * Border for left, right and top edges.
	 */
	protected static final int BORDER = 5;

	/**
	 * Minimum width.
	 */
	protected static final int MIN_WIDTH = 1;

	/**
	 * Minimum height.
	 */
	protected static final int MIN_HEIGHT = 1;

	/**
	 * Value that indicates data is not assigned correctly.
	 */
	protected static final int ERROR_DATA = 0x01;

	/**
	 * Value that indicates graph area is too small.
	 */
	protected static final int ERROR_SPACE = 0x02;

	/*
	 * The following defines the rubberband types.
	 */
	protected static final int NONE = 0;
	protected static final int MOVE = 1;
	protected static final int RESIZE_L = 2;
	protected static final int RESIZE_R = 3;
	protected static final int RESIZE_T = 4;
	protected static final int RESIZE_B = 5;
	protected static final int RESIZE_TL = 6;
	protected static final int RESIZE_TR = 7;
	protected static final int RESIZE_BL = 8;
	protected static final int RESIZE_BR = 9;

	/**
	 * Minimum size
	 */
	protected static final int MIN_SIZE = 4;

	/**
	 * Handle size
	 */
	protected static final int HANDLE_SIZE = 6;

	/*
	 * Rubberband directions
	 */
	protected static final int DIRECTION_X = 1;
	protected static final int DIRECTION_Y = 2;
	protected static final int DIRECTION_XY = 3;

	/**
	 * Fraction of the width occupied by the heatmap.
	 */
	protected static final double HEATMAP_FRACTION_X = 0.85;
	
	/**
	 * Fraction of the height occupied by the heatmap.
	 */
	protected static final double HEATMAP_FRACTION_Y = 0.80;

	/**
	 * Indexes into tree and treeOn. The TREE_Y tree is laid out horizontally and the TREE_X tree
	 * vertically (see createTreeElement).
	 */
	protected static final int TREE_Y = 0;
	protected static final int TREE_X = 1;
	protected static final int NUM_TREES = 2;

	/**
	 * Data ids are matched with equals(), so any Integer of the same value works.
	 */
	public static final Integer HEATMAP = new Integer(1);
	public static final Integer DENDROGRAM_X = new Integer(2);
	public static final Integer DENDROGRAM_Y = new Integer(3);

	/**
	 * The x offset of the viewport to be rendered.
	 */
	protected int viewportX;

	/**
	 * The y offset of the viewport to be rendered.
	 */
	protected int viewportY;

	/**
	 * The width of the viewport to be rendered.
	 */
	protected int viewportWidth;

	/**
	 * The height of the viewport to be rendered.
	 */
	protected int viewportHeight;

	/**
	 * Clip rectangle for the chart area.
	 */
	protected Rectangle chartClipRect;

	/**
	 * Bounding box size of the graph, an array of 6 doubles, in the following
	 * order: xmin, ymin, zmin, xmax, ymax, zmax
	 */
	protected double[] chartBBox;

	/**
	 * Minimum X-axis value of data.
	 */
	protected double dataXMin;

	/**
	 * Maximum X-axis value of data.
	 */
	protected double dataXMax;

	/**
	 * Minimum Y-axis value of data.
	 */
	protected double dataYMin;

	/**
	 * Maximum Y-axis value of data.
	 */
	protected double dataYMax;

	/**
	 * Outer margin of the chart.
	 */
	protected Insets chartOuterMargin;

	/**
	 * Margin between the values of all blocking cells along each of the four
	 * component sides and the sides of the component.
	 */
	protected Insets compMargin;

	/**
	 * The margin between the plot-axes region and the block-table region of the
	 * chart along each of the four chart sides.
	 */
	protected Insets chartMargin;

	/**
	 * Inner margin of the chart, a combination of symmetric margins and offset
	 * margins.
	 */
	protected Insets chartInnerMargin;
	
	/**
	 * True after setOuterMargin. getOuterMargin then returns chartOuterMargin instead of the
	 * preferred margin.
	 */
	protected boolean userSetOuterMargin;

	/**
	 * Back buffer that is used to draw the graph attributes to a back image.
	 */
	protected Image backBuffer;

	/**
	 * Back buffer that is used to draw the highlight attributes to a back
	 * image.
	 */
	protected Image backBuffer2;

	/**
	 * Image that contains the data information only.
	 */
	protected Image backImage;

	/**
	 * Contains the entire data information for display, whether selected or
	 * not.
	 */
	protected SpectrumPlotChart chart;

	/**
	 * X-axis for SpectrumPlot.
	 */
	protected Axes xAxis;

	/**
	 * Y-axis for SpectrumPlot.
	 */
	protected Axes yAxis;

	/**
	 * Enables the user to build graphical legends for charts.
	 */
	protected LegendObjectJ2D legend;

	/**
	 * Legend bounds.
	 */
	protected Rectangle legendBounds;

	/**
	 * Background wall.
	 */
	protected boolean wallOn;
	protected GraphBackground wall;

	/** The rubberband information */
	protected Rectangle rubberband;
	protected Color brushColor;
	protected Point startPt;
	protected boolean rectSelection;
	protected double zoomFactor;

	/** Indicates which error is pending. */
	protected int error;

	/** Flag that controls brushing. */
	protected boolean brushMode;

	/* Indicates which brush type is active. */
	protected int brushAction;

	/*
	 * Handles used during brushing.
	 */
	protected Rectangle2D.Double resizeL;
	protected Rectangle2D.Double resizeR;
	protected Rectangle2D.Double resizeT;
	protected Rectangle2D.Double resizeB;
	protected Rectangle2D.Double resizeTL;
	protected Rectangle2D.Double resizeTR;
	protected Rectangle2D.Double resizeBL;
	protected Rectangle2D.Double resizeBR;

	/**
	 * The back buffer is drawn from scratch if this flag is true.
	 */
	protected boolean redrawBKBuffer;

	/**
	 * Whether the component needs to be updated or not.
	 */
	protected boolean updateComp;

	/**
	 * Indicates whether or not the action is from the mouse (true) or a menu
	 * action (false).
	 */
	protected boolean mouseAction;

	protected Cursor openMoveCursor;
	protected Cursor closeMoveCursor;
	protected Image openMoveImage;
	protected Image closeMoveImage;

	/**
	 * PopupMenu for component popup menu
	 */
	protected JPopupMenu popup;

	/**
	 * Flag used to indicate whether property panels are added to dialog window.
	 */
	protected boolean addPanels;

	/**
	 * Action for toolbar item.
	 */
	protected Action tBar;

	/**
	 * Flag that indicates whether user has set a toolbar component.
	 */
	protected boolean userSetToolbar;
	
	protected ArrayList marginListeners;
	protected ArrayList rangeListeners;

	protected boolean drawTip;

	protected boolean updatePanels;

	protected ArrayList propertyIndex;
	protected ArrayList propertyValue;
	protected int selectedAxis;
	protected boolean applyingChanges;
	
	protected boolean hScrollbarOn;
	protected boolean vScrollbarOn;
	
	/**
	 * Manages the layout of the horizontal and vertical zoom scrollbar widgets.
	 */
	protected ZoomScrollBarLayout sbarLayout;
	/**
	 * The visible data window in data units. It is kept within the data extent and reported to
	 * viewport listeners.
	 */
	protected double viewportXMin;
	protected double viewportXMax;
	protected double viewportYMin;
	protected double viewportYMax;
	protected SpectrumPlotComponent instance = null;
	protected boolean sbarAreaTooSmall;
	protected int vBarRightMargin;
	protected ArrayList viewportListeners;
	protected Graphics gc;
	protected SpectrumPlotColorPanel spectrumPlotColorPanel = null;
	
	protected boolean heatMapOn = true;
	protected DendrogramChart[] tree;
	protected boolean[] treeOn;
	/**
	 * The id from the last setDataSource call; it selects the target of the role methods.
	 */
	protected Object dataId;
	protected boolean mouseOnTree = false;
	
	/**
	 * Contains the language-specific resources.
	 */
	protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.spectrumplot.spectrumplot_NLS");
	
	/**
	 * Initializes the SpectrumPlot plot.
	 */
	public SpectrumPlotComponent() {
		viewportX = 0;
		viewportY = 0;
		viewportWidth = compWidth;
		viewportHeight = compHeight;
		chartClipRect = new Rectangle(viewportX, viewportY, viewportWidth,
				viewportHeight);
		chartBBox = null;
		chartOuterMargin = new Insets(0, 0, 0, 0);
		compMargin = new Insets(0, 0, 0, 0);
		chartMargin = new Insets(0, 0, 0, 0);
		chartInnerMargin = null;
		userSetOuterMargin = false;

		backBuffer = null;
		backBuffer2 = null;
		backImage = null;
		chart = new SpectrumPlotChart();
		xAxis = null;
		yAxis = null;
		legend = null;
		legendBounds = null;
		rubberband = null;
		rectSelection = false;
		brushMode = false;
		brushColor = Color.black;
		wallOn = true;
		wall = new GraphBackground((javax.swing.JComponent) this);
		error = 0;
		zoomFactor = 1.0;
		redrawBKBuffer = true;
		updateComp = true;
		mouseAction = false;
		openMoveImage = ResourceLoader.getImage(this, "icons/MoveOpen.gif");
		closeMoveImage = ResourceLoader.getImage(this, "icons/MoveClosed.gif");

		tree = new DendrogramChart[NUM_TREES];
		treeOn = new boolean[NUM_TREES];
		setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));

		// The component keeps its own backBuffer and backBuffer2, so Swing's double buffering is
		// turned off.
		setDoubleBuffered(false);

		popup = null;
		addPanels = false;

		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		userSetToolbar = false;
		// The component starts in selection mode.
		actionMode = 6; // selection mode

		marginListeners = new ArrayList();
		rangeListeners = new ArrayList();
		propertyIndex = new ArrayList();
		propertyValue = new ArrayList();
		selectedAxis = 0;
		updatePanels = false;
		applyingChanges = false;
		viewportListeners = new ArrayList();

		hScrollbarOn = true;
		vScrollbarOn = true;
		sbarLayout = new ZoomScrollBarLayout(hScrollbarOn, vScrollbarOn, this,
				this);
		sbarLayout.setTip(tooltip);
		sbarLayout.setBackgroundColor(style.getFillStyleElement("Backfill")
				.getFillColor());
		// The anonymous actions refer to the component through this field, because this inside
		// them is the action.
		instance = this;
		
		setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
	}

	/**
	 * The component bars follow both the request and the user's on flags. Tree bars only follow
	 * the request, each on its own axis.
	 */
	private void setScrollbarsVisible(boolean vis_h, boolean vis_v) {
		// 1 = horizontal scrollbar, 2 = vertical scrollbar
		sbarLayout.setScrollBarOn(1, vis_h && hScrollbarOn);
		sbarLayout.setScrollBarOn(2, vis_v && vScrollbarOn);
		
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && tree[i].getScrollBar() != null) {
					if (tree[i].getOrientation() == SwingConstants.HORIZONTAL) {
						tree[i].getScrollBar().setScrollBarOn(1, vis_h);
					} else {
						tree[i].getScrollBar().setScrollBarOn(2, vis_v);
					}

				}
			}
		}
	}

	/**
	 * Creates the Action components that will be used in the the toolbar and
	 * popup menu.
	 */
	protected void createActionComponents() {
		JMenuItem mi = null;

		Action graph = new AbstractAction(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.GraphProperties.txt", "Graph Properties")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				if (!addPanels) {
					getPropertyDialog();
				}
				propertiesDialog.setVisible(true);
			}
		};
		mi = popup.add(graph);
		mi.setMnemonic(KeyEvent.VK_G);

		tBar = new AbstractAction(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.Toolbar.txt", "Toolbar...")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				getToolBar();

				// make the toolbar visible
				toolBar.setVisible(true);
			}
		};

		// add the "toolbar" if a toolbar has not been set
		if (toolBar != null || userSetToolbar != true) {
			mi = popup.add(tBar);
			mi.setMnemonic(KeyEvent.VK_T);
		}

		// add a separator on the popup menu
		popup.addSeparator();

		Action data = new AbstractAction(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.DataOptions.txt", "Data Options...")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				getDialog("Data", null);
				dataDlg.setVisible(true);
			}
		};
		mi = popup.add(data);
		mi.setMnemonic(KeyEvent.VK_D);

		popup.addSeparator();

		Action copy = new AbstractAction(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.Copy.txt", "Copy")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				CopyToClipboard.toClipboard(instance);
			}
		};
		mi = popup.add(copy);
		mi.setMnemonic(KeyEvent.VK_C);
	}

	/**
	 * The Plot, Color, Axis and Legend pages are added only while the heat map is on. The dialog
	 * is built once; addPanels prevents a rebuild.
	 */
	protected GraphPropertiesDialog getPropertyDialog() {
		createPropertyDialog(this);

		propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.Graph.txt", "Graph"),
				new GraphPanel(this, tooltip));
		
		if(isHeatMapOn()){
			spectrumPlotColorPanel = new SpectrumPlotColorPanel(chart);
			propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.Plot.txt", "Plot"),
					new SpectrumPlotPlotPanel(chart));
			

			propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.Color.txt", "Color"),
					spectrumPlotColorPanel);
			
	
			propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.Axis.txt", "Axis"),
					new AxisPanel((PropertyInterface) getAxis(SpectrumPlotModel.X_ROLE_NAME),
							(PropertyInterface) getAxis(SpectrumPlotModel.Y_ROLE_NAME)));
	
			propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.Legend.txt", "Legend"),
					new LegendPanel(this));
		}
		propertiesDialog.addRootNode(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.TitleFootnote.txt", "Title/Footnote"),
				new TitlePanel(this, this));

		propertiesDialog.setSelectedNode(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.Plot.txt", "Plot"));
		propertiesDialog.setTitle(ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.SpectrumPlotPropertiesDialogTitle.txt", "Spectrum Plot Properties"));

		addPanels = true;

		return propertiesDialog;
	}

	// &menu printAction
	/**
	 * Prints component.
	 */
	public void printComponent() {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.pageDialog(job.defaultPage());

		job.setPrintable((Printable) this, pf);

		if (job.printDialog()) {
			try {
				job.print();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} // &end printAction

	/**
	 * Returns the margin of the spectrum plot component.
	 * 
	 * @return the margin of the spectrum plot component
	 */
	protected Insets getComponentMargin() {
		// The layout run only provides current title and footnote sizes for the sums below.
		graphLayout.doLayout(this); // just to get the graph size
		updateMaximumLegendSize(null);
		// The margin starts from the xMargin/yMargin gaps, then adds title and footnote heights. A
		// visible legend adds its size plus a 5 px gap on its side. Example: yMargin 5, title 20,
		// footnote 10 and a 30 px south legend give top 25 and bottom 50. A custom position adds
		// nothing.
		Insets margin = new Insets(yMargin, xMargin, yMargin, xMargin);
		margin.top += getTitleHeight();
		margin.bottom += getFootnoteHeight();

		if ((legend != null) && (((RenderInterface) legend).isVisible())) {
			Dimension d = legend.getPreferredSize();
			if (d.width > 0 && d.height > 0) {
				switch (legend.getPosition()) {
				case LegendInterface.LEGEND_POSITION_NORTH: // north
					margin.top += (d.height + 5);
					break;
				case LegendInterface.LEGEND_POSITION_SOUTH: // south
					margin.bottom += (d.height + 5);
					break;
				case LegendInterface.LEGEND_POSITION_EAST: // east
					margin.right += (d.width + 5);
					break;
				case LegendInterface.LEGEND_POSITION_WEST: // west
					margin.left += (d.width + 5);
					break;
				default:
					break;
				}
			}
		}
		return margin;
	} // &end getComponentMargin

	/**
	 * Updates the legend's maximum size based on its position within the graph.
	 * 
	 * @param rect
	 *            maximum legend rectangle size
	 */
	protected void updateMaximumLegendSize(Rectangle rect) { // &begin
		// updateMaximumLegendSize
		if (legend == null || compWidth <= 0 || compHeight <= 0) {
			return;
		}
		int position = ((Number) getLegendPosition(null)).intValue();
		int w = 0;
		int h = 0;
		// User-set legend bounds take precedence. Otherwise north/south legends get the band width
		// and 20 % of the height: an 800 x 600 viewport gives 790 x 120. East/west legends get 20
		// % of the width.
		if (legendBounds != null) {
			w = legendBounds.width;
			h = legendBounds.height;
		} else if (position == LegendInterface.LEGEND_POSITION_SOUTH || position == LegendInterface.LEGEND_POSITION_NORTH) { // south or north
			w = rect == null ? viewportWidth - 10 : rect.width;
			h = (int) (0.20 * viewportHeight);
		} else if (position == LegendInterface.LEGEND_POSITION_EAST || position == LegendInterface.LEGEND_POSITION_WEST) { // east or west
			w = (int) (0.20 * viewportWidth);
			h = rect == null ? viewportHeight - getTitleHeight()
					- getFootnoteHeight() - 10 : rect.height;
		}
		legend.setMaximumSize(w, h);
	} // &end updateMaximumLegendSize

	/**
	 * Returns the height of the title in the graph.
	 * 
	 * @return the height of the title in the graph
	 */
	protected int getTitleHeight() {
		int h = 0;
		if (graphLayout.getTitle() != null) {
			Rectangle r = graphLayout.getTitle().getBounds();
			h = r.height;
		}
		return h;
	} // &end getTitleHeight

	/**
	 * Returns the height of the footnote in the graph.
	 * 
	 * @return the height of the footnote in the graph
	 */
	protected int getFootnoteHeight() {
		int h = 0;
		if (graphLayout.getFootnote() != null) {
			Rectangle r = graphLayout.getFootnote().getBounds();
			h += r.height;
		}
		return h;
	} // &end getFootnoteHeight

	/**
	 * Sets colors on chart.
	 */
	protected void setColorsToChart() {
		if (chart == null) {
			return;
		}
		chart.setOutlineColor(style.getLineStyleElement("Outlines").getLineColor());
		chart.setSelectionColor(style.getFillStyleElement("Selection").getFillColor());
		chart.setChartBorderColor(style.getLineStyleElement("BorderLines").getLineColor());
		chart.setStyle(style);
	} // &end setColorsToChart

	/**
	 * Sets colors on specified axis.
	 * 
	 * @param axis
	 *            Axes instance
	 */
	protected void setColorsToAxis(Axes axis) { // &begin setColorsToAxis
		if (axis == null) {
			return;
		}
		axis.applyStyle(style);
	} // &end setColorsToAxis

	/**
	 * Sets colors on legend.
	 */
	protected void setColorsToLegend() { // &begin setColorsToLegend
		if (legend == null) {
			return;
		}
		legend.applyStyle(style);
	} // &end setColorsToLegend

	/**
	 * Updates outer margins of the chart.
	 */
	protected void updateChartOuterMargin() { // &begin updateChartOuterMargin
		// This reads the Graphics saved by paintComponent, so it is only meaningful after at least
		// one paint.
		chartMargin = chart.getOuterMargin((Graphics2D) gc);

		setScrollbarsVisible(hScrollbarOn, vScrollbarOn);
		// The horizontal bar takes space at the top only when no X dendrogram occupies that band.
		if (hScrollbarOn && !treeOn[TREE_X]) {
			chartMargin.top += sbarLayout.getHorizontalScrollBarHeight();
		}
		if (vScrollbarOn && !treeOn[TREE_Y]) {
			// The vertical bar shares the right margin instead of adding to it. vBarRightMargin
			// keeps only the part the chart margin does not already cover. Example: bar 16 and
			// chart right 10 give vBarRightMargin 6 and a right margin of 16; a chart right of 20
			// gives 0 and stays 20.
			vBarRightMargin = Math.max(0, sbarLayout
							.getVerticalScrollBarWidth()
							- chartMargin.right);
			chartMargin.right = Math.max(chartMargin.right, sbarLayout
					.getVerticalScrollBarWidth());
		}
		
		compMargin = getComponentMargin();
		chartOuterMargin.top = compMargin.top + chartMargin.top;
		chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
		chartOuterMargin.left = compMargin.left + chartMargin.left;
		chartOuterMargin.right = compMargin.right + chartMargin.right;
		

	} // &end updateChartOuterMargin

	/**
	 * Updates chart area of the spectrum plot.
	 */
	protected boolean updateChartClipArea() { // &begin updateChartClipArea
		int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
		int h = viewportHeight - chartOuterMargin.top
				- chartOuterMargin.bottom;
		int xo = viewportX + chartOuterMargin.left;
		int yo = viewportY + chartOuterMargin.top;

		if ((w >= MIN_WIDTH) && (h >= MIN_HEIGHT)) {
			error &= ~ERROR_SPACE;
		} else {
			error |= ERROR_SPACE;
		}

		Rectangle newRect = new Rectangle(xo, yo, w, h);
		if (chart.isCellEquated()) { // adjust for equal width/height
			// cells
			Rectangle rectSav = new Rectangle(newRect);
			chart.adjustChartArea(newRect);
			if (newRect.width != rectSav.width) {
				// adjustChartArea may shrink the rectangle to give square cells. Half the shrink
				// goes to each opposite margin so the plot stays centred. The compound assignment
				// truncates: a 101 px difference adds 50 to each side.
				chartOuterMargin.left += 0.5 * (rectSav.width - newRect.width);
				chartOuterMargin.right += 0.5 * (rectSav.width - newRect.width);
			}
			if (newRect.height != rectSav.height) {
				chartOuterMargin.top += 0.5 * (rectSav.height - newRect.height);
				chartOuterMargin.bottom += 0.5 * (rectSav.height - newRect.height);
			}
		}

		boolean omce = !chartClipRect.equals(newRect);
		boolean imce = ((chartClipRect.width != newRect.width) || (chartClipRect.height != newRect.height));

		// invalidate chart inner margin if chart area width or height changes
		if (imce) {
			chartInnerMargin = null;
		}

		// An existing brush is rescaled with the area, relative to the area's origin. Example: the
		// old area x 10 w 200 and the new x 20 w 400 turn a band at x 60 w 40 into x 120 w 80. The
		// handles are rebuilt to match.
		if (brushMode && rubberband != null) {
			double wRatio = (double) newRect.width / chartClipRect.width;
			double hRatio = (double) newRect.height / chartClipRect.height;
			rubberband.x = (int) (newRect.x + (rubberband.x - chartClipRect.x)
					* wRatio);
			rubberband.y = (int) (newRect.y + (rubberband.y - chartClipRect.y)
					* hRatio);
			rubberband.width = (int) (rubberband.width * wRatio);
			rubberband.height = (int) (rubberband.height * hRatio);
			createHandleRects();
		}
		chartClipRect.setRect(newRect);
		if(chart.isCellEquated()){
			sbarLayout.setFixedAspectRatio(true);
		} else{
			sbarLayout.setFixedAspectRatio(false);
		}
		// setChartArea returns false when the scroll bars do not fit. The room reserved for them
		// in updateChartOuterMargin is then given back: the bar height on top and only the extra
		// right width (vBarRightMargin). The clip rectangle is rebuilt from the reduced margins.
		sbarAreaTooSmall = !sbarLayout.setChartArea(chartClipRect);
		if (sbarAreaTooSmall) {
			if (!treeOn[TREE_X]) {
				chartOuterMargin.top -= sbarLayout
						.getHorizontalScrollBarHeight();
			}
			if (!treeOn[TREE_Y]) {
				chartOuterMargin.right -= vBarRightMargin;
			}
			chartClipRect.width = viewportWidth - chartOuterMargin.left
					- chartOuterMargin.right;
			chartClipRect.height = viewportHeight - chartOuterMargin.top
					- chartOuterMargin.bottom;
			chartClipRect.x = viewportX + chartOuterMargin.left;
			chartClipRect.y = viewportY + chartOuterMargin.top;
		}
		
		boolean newBounding = chart.setChartClipArea(chartClipRect);
		// Without a bounding box nothing further can be placed, so the axes, legend and
		// dendrograms keep their previous areas.
		if ((chartBBox = chart.getBoundingBox()) == null) {
			return false;
		}

		if (xAxis != null) {
			xAxis.setScreenArea(chartClipRect.x, chartClipRect.y,
					chartClipRect.width, chartClipRect.height);
		}
		if (yAxis != null) {
			yAxis.setScreenArea(chartClipRect.x, chartClipRect.y,
					chartClipRect.width, chartClipRect.height);
		}

		// adjust legend maximum size if legend has user specified size
		updateMaximumLegendSize(chartClipRect);

		// A new bounding box from the chart resets the viewport to the whole box before listeners
		// are told.
		if (newBounding) {
			viewportXMin = chartBBox[0];
			viewportYMin = chartBBox[1];
			viewportXMax = chartBBox[3];
			viewportYMax = chartBBox[4];
			fireViewportChangeEvent();
		}
		
		int hoff = 0;
		int voff = 0;
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i]) {
					tree[i].setBoundingBox(chartBBox[0], chartBBox[1],
							chartBBox[2], chartBBox[3], chartBBox[4],
							chartBBox[5]);

					if (tree[i].getOrientation() == SwingConstants.HORIZONTAL) {
						// The horizontal tree sits in the right part of the component, beyond the
						// heat map's 85 % width. Example: width 1000 and compMargin.right 20 give
						// xo 830; with xMargin 5, w is 145. hoff is how far the tree's right edge
						// reaches past the heat map's right edge.
						xo = (int) (compWidth * HEATMAP_FRACTION_X) - compMargin.right;
						yo = chartClipRect.y;
						w = (int) (compWidth * (1 - HEATMAP_FRACTION_X) - xMargin);
						h = chartClipRect.height;
						 if (vScrollbarOn) {
							 if (!sbarAreaTooSmall) {
								w -= sbarLayout.getVerticalScrollBarWidth();
								hoff = xo + w - (chartClipRect.x + chartClipRect.width);
							 }
						 }
					} else {
						xo = chartClipRect.x;
						yo = yMargin + compMargin.top;
						w = chartClipRect.width;
						// The vertical tree sits above the heat map in the top 20 % band. With
						// height 500 the product 500 * (1 - 0.80) is just under 100, so with
						// yMargin 5, h truncates to 94. voff is the gap from the tree's top to the
						// heat map's top once the tree has made room for the horizontal bar.
						h = (int) (compHeight * (1 - HEATMAP_FRACTION_Y) - yMargin);
						if (hScrollbarOn) {
							if (!sbarAreaTooSmall) {
								h -= sbarLayout.getHorizontalScrollBarHeight();
								yo += sbarLayout.getHorizontalScrollBarHeight();
								voff = chartClipRect.y - yo;
							}
						}
					}
					Rectangle treeClipRect = new Rectangle(xo, yo, w, h);
					tree[i].setChartClipArea(treeClipRect);
				}
			}
			// This runs as a second pass because each tree sets only one of hoff and voff. Every
			// tree must get both values after all trees are placed.
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i]) {
					tree[i].setScrollBarOffsets(hoff, voff);
				}
			}
		}
		
		// The scroll bar area is shifted only when a tree pushed it aside and the bars fit at all.
		if (!sbarAreaTooSmall && (hoff > 0 || voff > 0)) {
			sbarLayout.setChartArea(chartClipRect, hoff, voff);
		}

		// An inner change clears chartInnerMargin. An outer change drops userSetOuterMargin, so
		// getOuterMargin reports the computed margin again.
		fireMarginChangeEvent(imce, omce);
		return true;
	} // &end updateChartClipArea

	/**
	 * Controls the number of tick marks on the Y axis.
	 */
	private void controllYAxisTickmarks() {
		// This runs before updateChartOuterMargin in updateComponent, so the height comes from the
		// margins of the previous layout.
		int h = viewportHeight - chartOuterMargin.top
				- chartOuterMargin.bottom;
		chart.controllYAxisTickmarks(h);
	}

	

	/**
	 * Tests if the minimum set of roles needed for the data type are assigned.
	 * 
	 * @return boolean true if complete, false otherwise
	 **/
	private boolean isDataAssigned() {

		// Spreadsheet-style heat map data needs no X or Y role. Every visible dendrogram must have
		// its own data.
		if (getFilter() == null) {
			return false;
		}

		/* check if have assigned data minimum to render heat map */
		if (isHeatMapOn()
				&& !chart.getSpectrumPlotModel().isSpreadSheetData() 
				&& (chart.getVariable(SpectrumPlotModel.X_ROLE_NAME) == null || chart
						.getVariable(SpectrumPlotModel.Y_ROLE_NAME) == null)) {
			return false;
		}

		/* check if have assigned data to display dendrogram(s) */
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && !tree[i].isDataAssigned()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Tests if one or more of the datasets has had a change
	 * 
	 * @return boolean true if dataset was changed, false otherwise
	 **/
	private boolean isDataChanged() {
		/* check if heatmap data was changed */
		if (chart.isDataChanged()) { // rebuild data
			return true;
		}

		/* check if dendrogram data was changed */
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && tree[i].isRebuildRequired()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Updates component so that it is ready for painting.
	 */
	protected void updateComponent() { // &begin updateComponent
		// Each early return leaves updateComp set, so the layout is retried on the next paint.
		if (compWidth <= 0 || compHeight <= 0) {
			return;
		}

		if (!isDataAssigned()) {
			return;
		}

		if (!isHeatMapOn()) {
			updateComponent_treeOnly();
			return;
		}
		
		/* set the width and height of the dendrograms and heatmap if they're visible */
		Dimension d = new Dimension(compWidth, compHeight);
		// The heat map area shrinks by the fixed fractions for each visible tree. The trees get
		// the same reduced dimension.
		if (isTreeOn()) {
		
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i]) {
					if (tree[i].getOrientation() == SwingConstants.HORIZONTAL) {
						d.width = (int) (compWidth * HEATMAP_FRACTION_X);
					} else {
						d.height = (int) (compHeight * HEATMAP_FRACTION_Y);
					}
				}
			}
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i]) {
					tree[i].setChartAreaDimension(d);
				}
			}
		}
		chart.setChartAreaDimension(d);
		sbarLayout.setComponentSize(d.width, d.height);
		

		controllYAxisTickmarks(); // only controll y axis tickmarks for now
		updateChartOuterMargin();

		// The clip area depends on the outer margins just computed, so it must follow
		// updateChartOuterMargin.
		updateChartClipArea();
		updateComp = false;
	} // &end updateComponent

	private void updateComponent_treeOnly() {
		Dimension d = new Dimension(compWidth, compHeight);
		DendrogramChart tree = getTree();
		// The tree first gets the whole component so its outer margin can be measured. The final
		// clip is the component minus both the component and tree margins.
		tree.setChartAreaDimension(d);
		tree.setChartClipArea(new Rectangle(0, 0, compWidth, compHeight));

		Insets om = tree.getOuterMargin((Graphics2D) gc);
		compMargin = getComponentMargin();

		Rectangle clip = new Rectangle(compMargin.left + om.left, compMargin.top
				+ om.top, compWidth - compMargin.left - om.left
				- compMargin.right - om.right, compHeight - compMargin.top
				- om.top - compMargin.bottom - om.bottom);
		tree.setChartClipArea(clip);
		chartClipRect.setRect(clip);
		redrawBKBuffer = true;
		updateComp = false;
	}

	/**
	 * Resizes the component to the new width and height.
	 * 
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	protected void doResize(int width, int height) { // &begin doResize
		if (width <= 0 || height <= 0) {
			return;
		}

		// A same-size call changes nothing and sets no update flags.
		if ((width == compWidth) && (height == compHeight)) {
			return;
		}

		compWidth = width;
		compHeight = height;

		if (useBackBuffer) {
			// Buffers are only replaced when the new size is larger, never shrunk. The old image
			// is flushed before being dropped. Painting always copies just compWidth x compHeight
			// out of them.
			if (backBuffer == null || width > backBuffer.getWidth(this)
					|| height > backBuffer.getHeight(this)) {
				if (backBuffer != null) {
					backBuffer.flush();
				}
				backBuffer = createImage(width, height);
			}

			if (backBuffer2 == null || width > backBuffer2.getWidth(this)
					|| height > backBuffer2.getHeight(this)) {
				if (backBuffer2 != null) {
					backBuffer2.flush();
				}
				backBuffer2 = createImage(width, height);
			}

		}

		viewportX = 0;
		viewportY = 0;
		viewportWidth = compWidth;
		viewportHeight = compHeight;
		// The heat map viewport gives up space to the trees. Example for 1000 x 500: a horizontal
		// tree makes the width 850. A vertical tree gives viewportY 99 and viewportHeight 400,
		// because the fractional products truncate.
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i]) {
					/* heatmap moves position to make room for dendrograms */
					if (tree[i].getOrientation() == SwingConstants.HORIZONTAL) {
						viewportWidth = (int) (compWidth * HEATMAP_FRACTION_X);
					} else {
						viewportY = (int) (compHeight * (1 - HEATMAP_FRACTION_Y));
						viewportHeight = (int) (compHeight * HEATMAP_FRACTION_Y);
					}
				}
			}
		}

		updateComp = true;
		redrawBKBuffer = true;
	} // &end doResize

	/**
	 * Draws the component.
	 * 
	 * @param g
	 *            graphics context
	 */
	protected void paintComponent(Graphics g) { // &begin paintComponent
		// The context is saved before any early return, because margin measuring elsewhere (outer
		// margins, preferred margins) reads gc.
		gc = g;
		if (applyingChanges) { // return if the changes are being applied.
			return;
		}

		if (chart == null) {
			return;
		}

		// The back buffers are created in doResize. Painting before the first resize draws
		// nothing.
		if (this.useBackBuffer && (backBuffer == null || backBuffer2 == null)) {
			return;
		}

		// The order matters: layout first, then the dendrograms are built, then build(). build()
		// orders heat map values by the trees' leaf order, so the trees must be built before it.
		if (updateComp || isDataChanged()) {
			updateComponent();
		}

		if (isTreeOn()) {
			buildTrees();
		}

		if (isRebuildRequired()) {
			build(null);
		}

		if (hScrollbarOn || vScrollbarOn) {
			if (!sbarAreaTooSmall) {
				// Scroll bars are hidden while the data is in error or no observations pass the
				// filter.
				boolean vis = (error & ERROR_DATA) == 0 && dataFilter.getNumberObservations(-1) > 0;
				setScrollbarsVisible(vis, vis);
			}
		}
	
		if ((error & ERROR_DATA) != 0) {
			drawErrorMessage(g);
			return;
		}

		if (!useBackBuffer || redrawBKBuffer) {
			drawToBackBuffer(g);
		}

		if (!useBackBuffer) {
			return;
		}

		// backBuffer only ever holds the static graph. Highlights and the brush are composed on a
		// copy in backBuffer2, so they never stay in the base image.
		if (!isHighlightRequired()
				&& (!brushMode || rubberband == null)) {
			g.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0,
					compWidth, compHeight, this);
		} else {
			Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
			backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0,
					0, compWidth, compHeight, this);

			if (chart.isHighlightRequired()) {
				// The chart clip starts one pixel right and reaches one pixel lower than
				// chartClipRect. drawToBackBuffer and dragRubberband use the same offsets.
				backGraphics2.setClip(chartClipRect.x + 1, chartClipRect.y,
						chartClipRect.width, chartClipRect.height + 1);
				((RenderInterface) chart).drawHighlight(backGraphics2);
				backGraphics2.setClip(0, 0, compWidth, compHeight);
			}
			if (brushMode && rubberband != null) {
				backGraphics2.setColor(brushColor);
				backGraphics2.draw(rubberband);
			}
			if (isTreeOn()) {
				for (int i = 0; i < NUM_TREES; ++i) {
					if (treeOn[i] && tree[i].isHighlightRequired()) {
						Rectangle treeClipRect = tree[i].getChartClipArea();
						backGraphics2.setClip(treeClipRect.x, treeClipRect.y,
								treeClipRect.width + 1, treeClipRect.height + 1);
						((RenderInterface) tree[i]).drawHighlight(backGraphics2);
						backGraphics2.setClip(0, 0, compWidth, compHeight);
					}

				}
			}
			g.drawImage(backBuffer2, 0, 0, compWidth, compHeight, 0, 0,
					compWidth, compHeight, this);

			backGraphics2.dispose();
		}
		
		if (!isHeatMapOn()) {
			// In tree-only mode the zoom/pan indicator is drawn straight onto the screen after the
			// buffered image.
			getZoomPanHandler().drawZoomPanIndicator(g);
		}
	} // &end paintComponent

	/**
	 * True when the chart or any visible tree has a selection overlay to draw.
	 */
	private boolean isHighlightRequired() {
		if (chart.isHighlightRequired()) {
			return true;
		}
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && tree[i].isHighlightRequired()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns a tool tip for the component. The string is created from the
	 * x-axis, the y-axis, the chart and the dendrograms.
	 * 
	 * @param e
	 *            MouseEvent used to check position
	 * 
	 * @return tool tip text
	 */
	public String getToolTipText(MouseEvent e) {
		String toolTipText = null;
		int x = e.getX();
		int y = e.getY();
		// Axis tips win over chart tips. A point inside a dendrogram's area then overrides
		// whatever was found before.
		if (toolTipText == null && xAxis != null) {
			toolTipText = xAxis.getToolTipText(x, y);
		}
		if (toolTipText == null && yAxis != null) {
			toolTipText = yAxis.getToolTipText(x, y);
		}
		if (toolTipText == null && chartClipRect.contains(x, y)) {
			if (chart != null) {
				toolTipText = chart.getToolTipText(x, y);
			}
		} 
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && tree[i].getChartClipArea() != null
						&& tree[i].getChartClipArea().contains(x, y)) {
					toolTipText = tree[i].getToolTipText(x, y);
					break;
				}
			}
		}
		return toolTipText;
	} // &end getToolTipText

	/**
	 * Creates chart elements when data source is set.
	 * 
	 * @param source
	 *            data source
	 */
	protected boolean createChartElements(Object source) {
		if (chart == null) {
			chart = new SpectrumPlotChart();
		}
		if (chart != null) {
			chart.setDataSource(dataFilter);
			chart.setTransformObject((TransformInterface) this);
			chart.addRedrawListener(this);
			chart.setMarginListener(marginListeners, this);
			setColorsToChart();
		}
		if (xAxis == null) {
			xAxis = createAxis(source);
		} else {
			xAxis.setTransformObject(this);
		}

		if (yAxis == null) {
			yAxis = createAxis(source);
		} else {
			yAxis.setTransformObject(this);
		}


		if (legend == null) {
			legend = new LegendObjectJ2D();

			legend.setPosition(LegendInterface.LEGEND_POSITION_SOUTH); // south
			legend.setVisible(true);
			setColorsToLegend();
		}
		if (chart != null) {
			chart.setXAxis(xAxis);
			chart.setYAxis(yAxis);
			chart.setLegend(legend);
			for (int i = 0; i < NUM_TREES; ++i) {
				if (tree[i] != null) {
					tree[i].setTreeAxis(null);
				}
			}
		}
		return true;
	} // &end createChartElements

	/**
	 * Creates a axis that is added to the chart.
	 * 
	 * @param source
	 *            dataSource
	 * @return Axes instance
	 */
	protected Axes createAxis(Object source) {

		Axes axis = new Axes(source);
		axis.setTransformObject((TransformInterface) this);
		axis.addRedrawListener(this);
		setColorsToAxis(axis);
		return axis;
	} // &end createAxis

	
	/**
	 * Builds other elements besides the heat map.
	 */
	protected void buildOtherElements(Object buildData) {
		// update variable panel
		if (updatePanels) { 
			if (propertiesDialog != null) {

			}
			updatePanels = false;
		}
	}

	/**
	 * Draws an error message to the component.
	 * 
	 * @param g
	 *            graphics context
	 */
	protected void drawErrorMessage(Graphics g) { // &begin drawErrorMessage
		if (g == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;

		String errorMessage = "";
		if ((error & ERROR_DATA) != 0) {
			// A data error takes precedence over a space error. The text is drawn at the top-left
			// corner, with its baseline one text height down.
			errorMessage = ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.DataNotAssigned.txt",
				"Data is not assigned correctly."); 
		} else if ((error & ERROR_SPACE) != 0) {
			errorMessage = ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.GraphAreaSmall.txt",
					"Graph area is too small."); 
		}


		Font f = TabbedPropertiesDialog.dialogFont;
		FontRenderContext frc = g2.getFontRenderContext();
		TextLayout errorString = new TextLayout(errorMessage, f, frc);
		Rectangle2D bounds = errorString.getBounds();

		g2.setColor(Color.red);

		errorString.draw(g2, 0F, (float) bounds.getHeight());
	} // &end drawErrorMessage

	/**
	 * Displays a message in the chart area that tells the user nothing is being
	 * filtered for display.
	 */
	protected void drawZeroObservation(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		Font f = xAxis.getLabel().getFont();
		FontRenderContext frc = g2.getFontRenderContext();
		String msg = ResourceLoader.getResourceString(rb,
				"SpectrumPlotComponent.NoData.txt", "No Data");
		TextLayout msgString = new TextLayout(msg, f, frc);

		Rectangle2D bounds = msgString.getBounds();

		// The message is centred horizontally in the chart area, with its baseline at mid-height.
		// It uses the X axis label font, so the X axis must exist.
		double x = chartClipRect.getX()
				+ ((chartClipRect.getWidth() - bounds.getWidth()) * .5);
		double y = chartClipRect.getY() + chartClipRect.getHeight() * .5;

		msgString.draw(g2, (float) x, (float) y);
	}

	/**
	 * Draws the component to a backbuffer image.
	 * 
	 * @param g
	 *            graphics context
	 */
	protected void drawToBackBuffer(Graphics g) { 
		Graphics2D g2;
		if (!useBackBuffer) {
			g2 = (Graphics2D) g;
		} else {
			g2 = (Graphics2D) backBuffer.getGraphics();
		}

		background.drawBackground(g2, this, new Rectangle(0, 0, compWidth,
				compHeight));
		
		if (!isHeatMapOn()) {
			drawToBackBuffer_treeOnly(g2);
			return;
		}
		
		
		// Any pending error (including a too-small area) skips the wall, axes and chart. Title,
		// footnote, legend and trees are still drawn.
		if (error == 0) {
			if (wall != null && wallOn) {
				wall.drawBackground(g2, this, chartClipRect);
			}
			if (xAxis != null) {
				((RenderInterface) xAxis).draw(g2, false);
			}
			if (yAxis != null) {
				((RenderInterface) yAxis).draw(g2, false);
			}
			if (chart != null) {
				g2.setClip(chartClipRect.x + 1, chartClipRect.y,
						chartClipRect.width, chartClipRect.height + 1);
				((RenderInterface) chart).draw(g2, !useBackBuffer);
				g2.setClip(0, 0, compWidth, compHeight);
			}
		}
		
		graphLayout.draw(g2);

		// draw the legend
		if ((legend != null) && (((RenderInterface) legend).isVisible())) {
			Dimension d = legend.getPreferredSize();
			if (d.width > 0 && d.height > 0) {
				int xo = 0;
				int yo = 0;
				int position = ((Number) getLegendPosition(null)).intValue();
				switch (position) {
				case LegendInterface.LEGEND_POSITION_NORTH: // north
					xo = chartClipRect.x
							+ (int) (0.5 * (chartClipRect.width - d.width));
					yo = yMargin + getTitleHeight();
					break;
				case LegendInterface.LEGEND_POSITION_SOUTH: // south
					xo = chartClipRect.x
							+ (int) (0.5 * (chartClipRect.width - d.width));
					// The 5 px matches the gap that getComponentMargin reserves beside the chart.
					// North and south legends are centred over the chart area, and east and west
					// legends beside it.
					yo = compHeight - compMargin.bottom + 5;
					break;
				case LegendInterface.LEGEND_POSITION_EAST: // east
					xo = compWidth - compMargin.right + 5;
					yo = chartClipRect.y
							+ (int) (0.5 * (chartClipRect.height - d.height));
					break;
				case LegendInterface.LEGEND_POSITION_WEST: // west
					xo = xMargin;
					yo = chartClipRect.y
							+ (int) (0.5 * (chartClipRect.height - d.height));
					break;
				case LegendInterface.LEGEND_POSITION_FLOAT: // custom
					if (legendBounds != null) {
						xo = legendBounds.x;
						yo = legendBounds.y;
					}
					break;
				default:
					break;
				}
				legend.setStartPoint(xo, yo);
				((RenderInterface) legend).draw(g2, false);
			}
		}
		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && tree[i].getHeightAxis() != null) {
					tree[i].getHeightAxis().draw(g2, false);
				}
				 if (treeOn[i]) {                                                                                          
					 Rectangle treeClipRect = tree[i].getChartClipArea(); 
					 g2.setClip(treeClipRect.x, treeClipRect.y, 
							 treeClipRect.width + 1, treeClipRect.height + 1); 
					 ((RenderInterface) tree[i]).draw(g2, !useBackBuffer); 
					 g2.setClip(0, 0, compWidth, compHeight); 
				 } 
				
			}
		}

		// Draw a message in the chart indicating that no data has been filtered
		if (dataFilter.getNumberObservations(-1) <= 0) {
			drawZeroObservation(g2);
		}

		if (!useBackBuffer) {
			return;
		}

		// backBuffer2 is refreshed so the highlight path starts from the new image. The flag is
		// only cleared on the buffered path; unbuffered painting redraws every time.
		Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
		backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0,
				compWidth, compHeight, this);

		g2.dispose();
		backGraphics2.dispose();

		redrawBKBuffer = false;
	} // &end drawToBackBuffer

	private void drawToBackBuffer_treeOnly(Graphics2D g2) { 
		if (wall != null && wallOn) {
			wall.drawBackground(g2, this, chartClipRect);
		}
		
		
		DendrogramChart tree = getTree();
		if (tree.getHeightAxis() != null) {
			tree.getHeightAxis().draw(g2, false);
		}
		
		if (tree.getTreeAxis() != null) {
			tree.getTreeAxis().draw(g2, false);
		}
		Rectangle treeClipRect = tree.getChartClipArea(); 
		g2.setClip(treeClipRect.x, treeClipRect.y, 
				 treeClipRect.width + 1, treeClipRect.height + 1); 
		((RenderInterface) tree).draw(g2, !useBackBuffer); 
		g2.setClip(0, 0, compWidth, compHeight); 
		
		graphLayout.draw(g2);
		
		if (!useBackBuffer) {
			return;
		}
		
		Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
		backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0,
				compWidth, compHeight, this);

		g2.dispose();
		backGraphics2.dispose();

		redrawBKBuffer = false;
	} 
	/**
	 * Brushes the graph when currently performing a brush operation.
	 * 
	 * @param pt
	 *            mouse location
	 */
	protected void brushing(Point pt) {
		int chartClipX = chartClipRect.x;
		int chartClipY = chartClipRect.y;
		int chartClipWidth = chartClipRect.width;
		int chartClipHeight = chartClipRect.height;

		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		switch (brushAction) {
		case MOVE:
			x = rubberband.x + (pt.x - startPt.x);
			x = Math.max(x, chartClipX); // left limit
			x = Math.min(x, chartClipX + chartClipWidth - rubberband.width); // right
			// limit

			y = rubberband.y + (pt.y - startPt.y);
			y = Math.max(y, chartClipY); // top limit
			y = Math.min(y, chartClipY + chartClipHeight - rubberband.height); // bottom
			// limit

			width = rubberband.width;
			height = rubberband.height;
			break;
		case RESIZE_L:
			x = rubberband.x + (pt.x - startPt.x);
			x = Math.max(x, chartClipX); // left limit
			// Left or top edges stop MIN_SIZE (4 px) short of the opposite edge, so a band never
			// inverts. Right or bottom growth is capped at the chart's edge.
			x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE); // right
			// limit

			y = rubberband.y;
			width = rubberband.width - (x - rubberband.x);
			height = rubberband.height;
			break;
		case RESIZE_R:
			x = rubberband.x;
			y = rubberband.y;

			width = rubberband.width + (pt.x - startPt.x);
			width = Math.max(width, MIN_SIZE); // min size limit
			width = Math.min(width, chartClipX + chartClipWidth - rubberband.x); // right
			// limit

			height = rubberband.height;
			break;
		case RESIZE_T:
			x = rubberband.x;
			y = rubberband.y + (pt.y - startPt.y);
			y = Math.max(y, chartClipY); // top limit
			y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE); // bottom
			// limit

			width = rubberband.width;
			height = rubberband.height - (y - rubberband.y);
			break;
		case RESIZE_B:
			x = rubberband.x;
			y = rubberband.y;

			width = rubberband.width;
			height = rubberband.height + (pt.y - startPt.y);
			height = Math.max(height, MIN_SIZE); // min size limit
			height = Math.min(height, chartClipY + chartClipHeight - rubberband.y); // bottom
			// limit
			break;
		case RESIZE_TL:
			x = rubberband.x + (pt.x - startPt.x);
			x = Math.max(x, chartClipX); // left limit
			x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE); // right
			// limit

			y = rubberband.y + (pt.y - startPt.y);
			y = Math.max(y, chartClipY); // top limit
			y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE); // bottom
			// limit

			width = rubberband.width - (x - rubberband.x);
			height = rubberband.height - (y - rubberband.y);
			break;
		case RESIZE_TR:
			x = rubberband.x;

			y = rubberband.y + (pt.y - startPt.y);
			y = Math.max(y, chartClipY); // top limit
			y = Math.min(y, rubberband.y + rubberband.height - MIN_SIZE); // bottom
			// limit

			width = rubberband.width + (pt.x - startPt.x);
			width = Math.max(width, MIN_SIZE); // min size limit
			width = Math.min(width, chartClipX + chartClipWidth - rubberband.x); // right
			// limit

			height = rubberband.height - (y - rubberband.y);
			break;
		case RESIZE_BL:
			x = rubberband.x + (pt.x - startPt.x);
			x = Math.max(x, chartClipX); // left limit
			x = Math.min(x, rubberband.x + rubberband.width - MIN_SIZE); // right
			// limit

			y = rubberband.y;

			width = rubberband.width - (x - rubberband.x);

			height = rubberband.height + (pt.y - startPt.y);
			height = Math.max(height, MIN_SIZE); // min size limit
			height = Math.min(height, chartClipY + chartClipHeight - rubberband.y); // bottom
			// limit
			break;
		case RESIZE_BR:
			x = rubberband.x;
			y = rubberband.y;

			width = rubberband.width + (pt.x - startPt.x);
			width = Math.max(width, MIN_SIZE); // min size limit
			width = Math.min(width, chartClipX + chartClipWidth - rubberband.x); // right
			// limit

			height = rubberband.height + (pt.y - startPt.y);
			height = Math.max(height, MIN_SIZE); // min size limit
			height = Math.min(height, chartClipY + chartClipHeight - rubberband.y); // bottom
			// limit
			break;
		default:
			return;
		}

		rubberband.x = x;
		rubberband.y = y;
		rubberband.width = width;
		rubberband.height = height;

		boolean sel = chart.setSelection(rubberband, false);
		// startPt advances after each step, so every drag event applies only the movement since
		// the previous one.
		startPt = pt;

		if (!sel) {
			this.repaint();
		}
	}

	/**
	 * Changes mouse cursor to a directional cursor used during brushing.
	 * 
	 * @param action
	 *            the current brush action
	 * @param down
	 *            whether the mouse button is down or not
	 */
	protected void setCursorShape(int action, boolean down) {
		switch (action) {
		case MOVE:
			Toolkit tk = Toolkit.getDefaultToolkit();
			if (down) {
				setCursor(tk.createCustomCursor(closeMoveImage, new Point(6, 2),
						"icons/MoveClosed.gif"));
			} else {
				setCursor(tk.createCustomCursor(openMoveImage, new Point(6, 2),
						"icons/MoveOpen.gif"));
			}
			break;
		case RESIZE_L:
			setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
			break;
		case RESIZE_R:
			setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			break;
		case RESIZE_T:
			setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
			break;
		case RESIZE_B:
			setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			break;
		case RESIZE_TL:
			setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
			break;
		case RESIZE_TR:
			setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
			break;
		case RESIZE_BL:
			setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
			break;
		case RESIZE_BR:
			setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			break;
		default:
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Returns the location of the mouse.
	 * 
	 * @param pt
	 *            location point
	 * 
	 * @return where point is located
	 */
	protected int getMouseSpot(Point pt) {
		int spot = 0;
		// Edge handles are tested first, then corners, then the band interior. A point on a handle
		// therefore resizes rather than moves. This needs createHandleRects to have run; it
		// returns NONE when nothing is hit.
		if (resizeL.contains(pt)) {
			spot = RESIZE_L;
		} else if (resizeR.contains(pt)) {
			spot = RESIZE_R;
		}

		if (spot == NONE) {
			if (resizeT.contains(pt)) {
				spot = RESIZE_T;
			} else if (resizeB.contains(pt)) {
				spot = RESIZE_B;
			} else if (resizeTL.contains(pt)) {
				spot = RESIZE_TL;
			} else if (resizeTR.contains(pt)) {
				spot = RESIZE_TR;
			} else if (resizeBL.contains(pt)) {
				spot = RESIZE_BL;
			} else if (resizeBR.contains(pt)) {
				spot = RESIZE_BR;
			}
		}
		if (spot == NONE) {
			if (rubberband.contains(pt)) {
				spot = MOVE;
			}
		}
		return spot;
	}

	/**
	 * Computes the resize handles that are drawn for a brush.
	 */
	protected void createHandleRects() { // &begin createHandleRects
		// Bands larger than 24 px (4 handles) in both directions get handles centred on their
		// edges. Smaller bands get handles fully outside, so the band's interior stays free for
		// moving.
		if (rubberband.width > 4 * HANDLE_SIZE
				&& rubberband.height > 4 * HANDLE_SIZE) {
			resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2.0,
					rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2.0,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y + 0.5
					* rubberband.height - HANDLE_SIZE / 2.0, HANDLE_SIZE,
					HANDLE_SIZE);
			resizeT = new Rectangle2D.Double(rubberband.x + 0.5 * rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y - HANDLE_SIZE / 2.0,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeB = new Rectangle2D.Double(rubberband.x + 0.5 * rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y + rubberband.height
					- HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
			resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2.0,
					rubberband.y - HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
			resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y - HANDLE_SIZE / 2.0,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE / 2.0,
					rubberband.y + rubberband.height - HANDLE_SIZE / 2.0,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y + rubberband.height
					- HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
		} else { // rubberband is small, put the handles outside of it
			resizeL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,
					rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2.0,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeR = new Rectangle2D.Double(rubberband.x + rubberband.width,
					rubberband.y + 0.5 * rubberband.height - HANDLE_SIZE / 2.0,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeT = new Rectangle2D.Double(rubberband.x + 0.5 * rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y - HANDLE_SIZE,
					HANDLE_SIZE, HANDLE_SIZE);
			resizeB = new Rectangle2D.Double(rubberband.x + 0.5 * rubberband.width
					- HANDLE_SIZE / 2.0, rubberband.y + rubberband.height,
					HANDLE_SIZE, HANDLE_SIZE);

			resizeTL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,
					rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
			resizeTR = new Rectangle2D.Double(rubberband.x + rubberband.width,
					rubberband.y - HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
			resizeBL = new Rectangle2D.Double(rubberband.x - HANDLE_SIZE,
					rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
			resizeBR = new Rectangle2D.Double(rubberband.x + rubberband.width,
					rubberband.y + rubberband.height, HANDLE_SIZE, HANDLE_SIZE);
		}
	}

	protected int getRubberbandingDirection() {
		return DIRECTION_XY;
	}

	/**
	 * Zooms into data.
	 * 
	 * @param pt
	 *            mouse point
	 */
	protected void zoomGraph(Point pt) {
		double[] v1 = new double[3];
		double[] v2 = new double[3];

		unProject(0, 0, 0, v1);
		double xmin = chartBBox[0];
		double xmax = chartBBox[3];
		double ymin = chartBBox[1];
		double ymax = chartBBox[4];

		// Movement is halved, and the sign makes dragging left or down widen the range (zoom out)
		// and dragging right or up narrow it. Example: bbox 40..60 over 200 px (0.1 per px),
		// dragging 40 px left gives dx 20 and offset 2, so the range becomes 38..62.
		int dy = (int) (0.5 * (pt.y - startPt.y));
		int dx = (int) (0.5 * (startPt.x - pt.x));

		if (dx != 0) {
			if (getRubberbandingDirection() == DIRECTION_X
					|| getRubberbandingDirection() == DIRECTION_XY) {
				unProject(dx, 0, 0, v2);
				double offset = v2[0] - v1[0];
				xmin -= offset;
				xmax += offset;
				// A step that would leave less than one data unit is dropped whole. startPt is not
				// advanced then, so the next drag event measures from the older point.
				if (xmax - xmin < 1) {
					return;
				}
				double middle = 0.5 * (viewportXMax + viewportXMin);
				// xmin may not pass below the data minimum or above the middle of the current
				// viewport. xmax is then held between xmin plus the chart's minimum display range
				// and the data maximum; the minimum display range wins if the two conflict.
				xmin = Math.min(middle, Math.max(xmin, dataXMin));
				// keep at least the minimum display range
				xmax = Math.max(xmin + chart.getMinimumDisplayRange(true),
						Math.min(xmax, dataXMax));
			}
		}
		if (dy != 0) {
			if (getRubberbandingDirection() == DIRECTION_Y
					|| getRubberbandingDirection() == DIRECTION_XY) {
				unProject(0, dy, 0, v2);
				double offset = v2[1] - v1[1];
				ymin += offset;
				ymax -= offset;
				if (ymax - ymin < 1) {
					return;
				}
				double middle = 0.5 * (viewportYMax + viewportYMin);
				ymin = Math.min(middle, Math.max(ymin, dataYMin));
				// keep at least the minimum display range
				ymax = Math.max(ymin + chart.getMinimumDisplayRange(false),
						Math.min(ymax, dataYMax));
			}
		}

		((GeometryInterface) chart).setBoundingBox(xmin, ymin, 0, xmax, ymax, 0);
		startPt = pt;
		return;
	} // &end zoomGraph

	/**
	 * Pans the data.
	 * 
	 * @param pt
	 *            mouse point
	 */
	protected void panGraph(Point pt) { // &begin panGraph
		double[] v1 = new double[3];
		double[] v2 = new double[3];

		unProject(0, 0, 0, v1);
		double xmin = chartBBox[0];
		double xmax = chartBBox[3];
		double ymin = chartBBox[1];
		double ymax = chartBBox[4];

		if (getRubberbandingDirection() == DIRECTION_X
				|| getRubberbandingDirection() == DIRECTION_XY) {
			int dx = pt.x - startPt.x;
			unProject(dx, 0, 0, v2);
			double offset = v2[0] - v1[0];

			// The offset is subtracted from both ends, so the width is kept and the content
			// follows the pointer. Example: bbox 10..30 at 0.1 per px, a 50 px drag right gives
			// 5..25.
			xmin -= offset;
			xmax -= offset;

			// don't allow scroll past the origin
			if (xmin < dataXMin) {
				// Pushing back inside the data keeps the window width. Example: data 0..100 and a
				// pan to -5..15 becomes 0..20.
				double delta = dataXMin - xmin;
				xmin = dataXMin;
				xmax += delta;
			}
			if (xmax > dataXMax) {
				double delta = xmax - dataXMax;
				xmin -= delta;
				xmax = dataXMax;
			}
		}

		if (getRubberbandingDirection() == DIRECTION_Y
				|| getRubberbandingDirection() == DIRECTION_XY) {
			int dy = pt.y - startPt.y;
			unProject(0, dy, 0, v2);
			double offset = v2[1] - v1[1];
			// Screen y is flipped, so a drag downward gives a negative offset here and raises both
			// y limits.
			ymin -= offset;
			ymax -= offset;

			// don't allow scroll past the origin
			if (ymin < dataYMin) {
				double delta = dataYMin - ymin;
				ymin = dataYMin;
				ymax += delta;
			}
			if (ymax > dataYMax) {
				double delta = ymax - dataYMax;
				ymin -= delta;
				ymax = dataYMax;
			}
		}

		((GeometryInterface) chart).setBoundingBox(xmin, ymin, 0, xmax, ymax, 0);
		startPt = pt;
		return;
	} // &end panGraph

	/**
	 * Drags rubberband across the graph.
	 * 
	 * @param pt
	 *            mouse point
	 */
	protected void dragRubberband(Point pt) { // &begin dragRubberband
		// Both directions must move at least 5 px before a band exists. Short or thin drags leave
		// rectSelection false, and the release is treated as a click.
		if (Math.abs(pt.x - startPt.x) < 5 || Math.abs(pt.y - startPt.y) < 5) {
			return;
		}

		rectSelection = true;

		if (rubberband == null) {
			rubberband = new Rectangle();
		}
		if (rubberband != null) {
			int x1 = Math.min(startPt.x, pt.x);
			int x2 = Math.max(startPt.x, pt.x);

			// The band is normalised to positive size and clipped to the chart area.
			x1 = Math.max(x1, chartClipRect.x); // left limit
			x2 = Math.min(x2, chartClipRect.x + chartClipRect.width); // right
			// limit

			int y1 = Math.min(startPt.y, pt.y);
			int y2 = Math.max(startPt.y, pt.y);

			y1 = Math.max(y1, chartClipRect.y); // top limit
			y2 = Math.min(y2, chartClipRect.y + chartClipRect.height); // bottom
			// limit
			// rubberband zoom on a dendrogram only spans the tree's axis
			if (actionMode == BaseComponentInterface.MODE_VIEWPORT && !isHeatMapOn()) {
				if (getTree().getOrientation() == SwingConstants.HORIZONTAL) {
					x1 = chartClipRect.x;
					x2 = chartClipRect.x + chartClipRect.width;
				} else {
					y1 = chartClipRect.y;
					y2 = chartClipRect.y + chartClipRect.height;
				}
			}
			rubberband.x = x1;
			rubberband.y = y1;
			rubberband.width = x2 - x1;
			rubberband.height = y2 - y1;
		}

		if (!useBackBuffer) {
			return;
		}

		Graphics2D backGraphics2 = (Graphics2D) backBuffer2.getGraphics();
		backGraphics2.drawImage(backBuffer, 0, 0, compWidth, compHeight, 0, 0,
				compWidth, compHeight, this);

		if (chart.isHighlightRequired()) {
			backGraphics2.setClip(chartClipRect.x + 1, chartClipRect.y,
					chartClipRect.width, chartClipRect.height + 1);
			((RenderInterface) chart).drawHighlight(backGraphics2);
			backGraphics2.setClip(0, 0, compWidth, compHeight);
		}

		if (isTreeOn()) {
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i] && tree[i].isHighlightRequired()) {
					Rectangle treeClipRect = tree[i].getChartClipArea();
					backGraphics2.setClip(treeClipRect.x, treeClipRect.y,
							treeClipRect.width + 1, treeClipRect.height + 1);
					((RenderInterface) tree[i]).drawHighlight(backGraphics2);
					backGraphics2.setClip(0, 0, compWidth, compHeight);
				}

			}
		}

		if (rubberband != null) {
			backGraphics2.setColor(brushColor);
			// The band is drawn in XOR mode over a fresh copy of the base image plus highlights.
			backGraphics2.setXORMode(Color.white);
			backGraphics2.draw(rubberband);
		}

		int x = chartClipRect.x;
		int y = chartClipRect.y;
		int w = chartClipRect.width;
		int h = chartClipRect.height;

		Graphics2D g2 = (Graphics2D) getGraphics();
		// Only the chart area is copied straight to the screen here, without going through paint.
		g2.drawImage(backBuffer2, x, y, x + w, y + h, x, y, x + w, y + h, this);

		backGraphics2.dispose();
		g2.dispose();
	} // &end dragRubberband

	// &begin print methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// P R I N T M E T H O D
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Prints the component.
	 * 
	 * @param graphics
	 *            graphics context
	 * @param pageFormat
	 *            page send to printer
	 * @param pageIndex
	 *            pageIndex
	 * 
	 * @return if page exists or not
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// Everything fits on one page; index 0 is the only page.
		if (pageIndex >= 1)
			return Printable.NO_SUCH_PAGE;

		Graphics2D g2 = (Graphics2D) graphics;

		int oldWidth = compWidth;
		int oldHeight = compHeight;
		boolean backOn = useBackBuffer;
		// Painting for print goes straight to the printer graphics. The flag is restored, and the
		// size is set back, after paint.
		useBackBuffer = false;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		Rectangle bounds = this.getBounds();
		double width = pageFormat.getImageableWidth();
		double height = pageFormat.getImageableHeight();

		double s_aspect = (double) bounds.width / (double) bounds.height;
		double p_aspect = width / height;
		double p_width = width;
		double p_height = height;

		// The component's aspect ratio is kept while filling the printable area. Example: a 500 x
		// 700 page and an 800 x 400 component give 500 x 250. That is centred with ty = 225.
		if (p_aspect <= 1) {
			if (s_aspect < 1 && s_aspect < p_aspect) {
				p_width = height * s_aspect;
			} else {
				p_height = width / s_aspect;
			}
		} else {
			if (s_aspect > 1 && s_aspect > p_aspect) {
				p_height = width / s_aspect;
			} else {
				p_width = height * s_aspect;
			}
		}

		this.doResize((int) p_width, (int) p_height);
		float tx = (float) ((width - p_width) * .5);
		float ty = (float) ((height - p_height) * .5);
		g2.translate(tx, ty);

		g2.setClip(0, 0, (int) p_width, (int) p_height);
		this.paint(graphics);

		useBackBuffer = backOn;
		this.doResize(oldWidth, oldHeight);

		return Printable.PAGE_EXISTS;
	} // &end print

	// &end print methods

	// &begin MouseListener methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// M O U S E L I S T E N E R & M O U S E M O T I O N L I S T E N E R
	// M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Handles the mouse clicked event. Does nothing.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Handles the mouse entered event.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mouseEntered(MouseEvent e) { // &begin mouseEntered
	}

	/**
	 * Handles the mouse exited event.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mouseExited(MouseEvent e) {
		if (tipsOn) {
			if (drawTip) {
				drawTip = false;
				this.repaint();
			}
		}
	} // &end mouseExited

	/**
	 * Handles the mouse pressed event: starts zooming or panning on a
	 * dendrogram, or prepares brushing and selection.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mousePressed(MouseEvent e) {
		if (chart == null || error > 0) {
			return;
		}

		// Every drag computation measures from this point, so it must be set before any branch can
		// return.
		startPt = e.getPoint();
		
		// In tree-only mode a press on the zoom/pan strip goes to its handler, and release and
		// drag follow it through mouseOnTree.
		if (!isHeatMapOn() && getZoomPanHandler().isMouseInZoomPanArea(e)) {
			getZoomPanHandler().mousePressed(e);
			mouseOnTree = true;
			return;
		}
		
		// Right-button presses are ignored here; the popup opens on release.
		if (e.isPopupTrigger() || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) { // right mouse
		} else {

			if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) { // brushing
				brushAction = getMouseSpot(startPt);
				setCursorShape(brushAction, true);
				// A press outside the band and its handles ends brushing. The next drag then
				// starts a new band.
				if (brushAction == NONE) {
					brushMode = false;
				}
			} else {
				if (!chartClipRect.contains(startPt)) {
					return;
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	} // &end mousePressed

	/**
	 * Handles the mouse released event.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mouseReleased(MouseEvent e) {
		if (chart == null) {
			return;
		}
		
		if (!isHeatMapOn() && mouseOnTree) {
			getZoomPanHandler().mouseReleased(e);
			mouseOnTree = false;
			return;
		}
		
		if (e.isPopupTrigger() || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			// right mouse button
			if (!allowPopup) {
				return;
			}
			// The popup menu is built on the first right-button release. getPopupMenu builds it
			// the same way.
			if (popup == null) {
				popup = new JPopupMenu();
				createActionComponents();
				add(popup);
			}
			popup.show(e.getComponent(), e.getX(), e.getY());
		} else { // handle the mouse released event
			if (error > 0) {
				return;
			}
			// without a heat map only selection (6) and rubberband zoom (2) apply
			if (isHeatMapOn() || actionMode == BaseComponentInterface.MODE_SELECT
					|| actionMode == BaseComponentInterface.MODE_VIEWPORT) {
				if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					createHandleRects();
				} else {
					brushMode = false;
					boolean sel = false;
					if (rectSelection) {
						if (actionMode == BaseComponentInterface.MODE_VIEWPORT) { // rubberband zoom
							if (!isHeatMapOn()) {
								getTree().setViewport(
										3,
										rubberband.x,
										rubberband.x + rubberband.width,
										rubberband.y,
										rubberband.y + rubberband.height, 0, 0);
								rectSelection = false;
								return;
							}

							boolean viewporting = true;
							double min_viewport = 0.1;
							if (getRubberbandingDirection() == DIRECTION_X) {
								if (chartBBox[3] - chartBBox[0] < min_viewport) {
									viewporting = false;
								}
							} else if (getRubberbandingDirection() == DIRECTION_Y) {
								if (chartBBox[4] - chartBBox[1] < min_viewport) {
									viewporting = false;
								}
							} else if (getRubberbandingDirection() == DIRECTION_XY) {
								// For two-way zoom the request is refused only when both ranges
								// are already below 0.1 data units.
								if ((chartBBox[3] - chartBBox[0] < min_viewport)
										&& (chartBBox[4] - chartBBox[1] < min_viewport)) {
									viewporting = false;
								}
							}

							if (viewporting == false) {
								rectSelection = false;
								repaint();
								return;
							}

							double[] min = new double[3];
							double[] max = new double[3];
							// The bottom-left corner gives the minimum because screen y is
							// flipped. Both corners are then clamped to the data extent.
							unProject(rubberband.x, rubberband.y
									+ rubberband.height, 0, min);
							unProject(rubberband.x + rubberband.width,
									rubberband.y, 0, max);
							if (getRubberbandingDirection() == DIRECTION_X) {
								min[0] = Math.max(min[0], dataXMin);
								min[1] = dataYMin;
								max[0] = Math.min(max[0], dataXMax);
								max[1] = dataYMax;
							} else if (getRubberbandingDirection() == DIRECTION_Y) {
								min[0] = dataXMin;
								min[1] = Math.max(min[1], dataYMin);
								max[0] = dataXMax;
								max[1] = Math.min(max[1], dataYMax);
							} else { // DIRECTION_XY
								min[0] = Math.max(min[0], dataXMin);
								min[1] = Math.max(min[1], dataYMin);
								max[0] = Math.min(max[0], dataXMax);
								max[1] = Math.min(max[1], dataYMax);
							}
							((GeometryInterface) chart).setBoundingBox(min[0],
									min[1], 0, max[0], max[1], 0);
						} else if (actionMode == BaseComponentInterface.MODE_BRUSH) { // brushing
							brushMode = true;
							mouseAction = true;
							sel = chart.setSelection(rubberband, false);
							createHandleRects();
							mouseAction = false;
						} else if (actionMode == BaseComponentInterface.MODE_SELECT) { // selection
							boolean extend = e.isControlDown();
							// With the heat map on, a band touching its area selects there and the
							// trees are not consulted.
							if (isHeatMapOn()
									&& chartClipRect.intersects(rubberband)) {
								sel = chart.setSelection(rubberband, extend);
							} else if(isTreeOn()){
								for (int i = 0; i < NUM_TREES; ++i) {
									if (treeOn[i]
											&& tree[i].getChartClipArea()
													.intersects(rubberband)) {
										tree[i].setSelection(rubberband, extend); 
									}
								}
							}
						}
						rectSelection = false;
					} else if (actionMode == BaseComponentInterface.MODE_SELECT) { // selection
						boolean extend = e.isControlDown();
						if (isHeatMapOn()
								&& chartClipRect
										.contains(e.getX(), e.getY())) {
							chart.setSelection(e.getX(), e.getY(), extend);
						} else if (isTreeOn()){
							for (int i = 0; i < NUM_TREES; ++i) {
								if (treeOn[i]
										&& tree[i].getChartClipArea()
												.contains(e.getX(), e.getY())) {
									// A tree selection also selects the matching heat map values.
									// The horizontal tree drives the Y role, the vertical tree the
									// X role.
									boolean fire = tree[i].setSelection(e.getX(), e.getY(), extend); 
									if (isHeatMapOn() && fire) {
										Object role  = tree[i].getOrientation() == SwingConstants.HORIZONTAL
												? "Y" : "X";
										chart.setSelection(role, 
												tree[i].getSelectedValues(), extend);
									}
								}
							}
						}
					} else if (actionMode == BaseComponentInterface.MODE_BRUSH) { // brushing
						chart.setSelection(e.getX(), e.getY(), false);
					}
					if (!sel) {
						this.repaint();
					}
				}
			}
		}
	} // end mouseReleased

	/**
	 * Handles the mouse moved event.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mouseMoved(MouseEvent e) { // begin mouseMoved
		if (chart == null || error > 0) {
			return;
		}

		startPt = e.getPoint();
		
		if (!isHeatMapOn() && getZoomPanHandler().isMouseInZoomPanArea(e)) {
			getZoomPanHandler().mouseMoved(e);
			drawTip = false;
			return;
		}
		
		if (brushMode && actionMode == BaseComponentInterface.MODE_BRUSH) { // brushing
			setCursorShape(getMouseSpot(startPt), false);
		} else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	} // &end mouseMoved

	/**
	 * Handles the mouse dragged event. If brush mode is active then brush the
	 * data, otherwise drag a rubberband, zoom or pan the data depending on the
	 * action mode.
	 * 
	 * @param e
	 *            MouseEvent instance
	 */
	public void mouseDragged(MouseEvent e) { // begin mouseDragged
		if (chart == null || error > 0) {
			return;
		}

		// Nothing can be dragged while no observations pass the filter.
		if (dataFilter.getNumberObservations(-1) <= 0) {
			return;
		}
		
		// Without a heat map, only the zoom/pan strip, rubberband zoom (2) and selection (6) react
		// to dragging.
		if (!isHeatMapOn()) {
			if (mouseOnTree) {
				getZoomPanHandler().mouseDragged(e);
				return;
			} else if (actionMode != BaseComponentInterface.MODE_VIEWPORT
					&& actionMode != BaseComponentInterface.MODE_SELECT) {
				return;
			}
		}
		Point pt = e.getPoint();
		switch (actionMode) {
		case BaseComponentInterface.MODE_BRUSH: // brushing
			if (brushMode) {
				// mouseAction is true while brushing runs, so a type-5 redraw raised meanwhile
				// does not clear brushMode (see redraw).
				mouseAction = true;
				brushing(pt);
				mouseAction = false;
			} else {
				dragRubberband(pt);
			}
			break;
		case BaseComponentInterface.MODE_VIEWPORT: // rubberband zoom
		case BaseComponentInterface.MODE_SELECT: // selection
			dragRubberband(pt);
			break;
		case BaseComponentInterface.MODE_ZOOM: // interactive zoom
			zoomGraph(pt);
			break;
		case BaseComponentInterface.MODE_PAN: // pan
			panGraph(pt);
			break;
		default:
			break;
		}
	} // &end mouseDragged

	/**
	 * Adds a ViewportListener to the listener list.
	 * 
	 * @param listener
	 *            Object which represents a ViewportListenerInterface
	 */
	public void addViewportListener(Object listener) {
		// Objects that are not viewport listeners are ignored silently, and duplicates are not
		// added twice.
		if ((listener == null) || !(listener instanceof ViewportListenerInterface)) {
			return;
		}
		if (!viewportListeners.contains(listener)) {
			viewportListeners.add((ViewportListenerInterface) listener);
		}
		
	}

	/**
	 * Removes a ViewportListener from the listener list.
	 * 
	 * @param listener
	 *            Object which represents a ViewportListenerInterface
	 */
	public void removeViewportListener(Object listener) {
		if ((listener == null) || !(listener instanceof ViewportListenerInterface)) {
			return;
		}
		if (viewportListeners.contains(listener)) {
			viewportListeners.remove((ViewportListenerInterface) listener);
		}
	}

	// &end MouseListener methods

	// &begin UI methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// U I M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the popup menu. The popupmenu is generated if it does not exist.
	 * 
	 * @return the popup menu
	 */
	public JPopupMenu getPopupMenu() { // &begin getPopupMenu
		if (popup == null) {
			popup = new JPopupMenu();
			createActionComponents();
			add(popup);
		}
		return popup;
	} // &end getPopupMenu

	/**
	 * Gets the toolbar and sets the title if it's an instance of
	 * GraphToolbarInterface.
	 * 
	 * @return an instance of the Toolbar
	 */
	public Component getToolBar() {
		Component tb = super.getToolBar();
		if (tb != null && tb instanceof GraphToolbarInterface
				&& userSetToolbar != true) {
			((SILKToolbar) tb).setTitle(ResourceLoader.getResourceString(rb,
					"SpectrumPlotComponent.SpectrumPlotToolbar.txt",
					"Spectrum Plot Toolbar"));
		}
		return tb;
	} // &end getToolBar

	/**
	 * Sets the toolbar for the component.
	 * 
	 * @param toolBarIn
	 *            toolbar component
	 * 
	 * @return boolean indicating if set was okay or not
	 */
	public boolean setToolBar(Component toolBarIn) { // &begin setToolBar
		if (toolBarIn != null) {
			// Index 1 is the toolbar entry, directly after Graph Properties. It is inserted when a
			// toolbar first appears and removed when it is cleared.
			if (toolBar == null && popup != null) {
				popup.insert(tBar, 1);
			}
			toolBar = toolBarIn;
			if (toolBar instanceof GraphToolbarInterface) {
				((GraphToolbarInterface) toolBar).addListener(this);
			}
		} else {
			if (toolBar != null) {
				if (toolBar.isShowing())
					toolBar.setVisible(false);
				toolBar = null;
				if (popup != null) {
					popup.remove(1);
				}
			}
		}
		userSetToolbar = true;
		return true;
	} // &end setToolBar

	// &end UI methods

	// &begin PropertyInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// P R O P E R T Y I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the action mode.
	 * 
	 * @param mode
	 *            action mode
	 */
	public boolean setActionMode(int mode) { // &begin setActionMode
		boolean rc = true;
		// Mode 5 only resets the viewport and is not passed on, so the current action mode stays.
		if (mode == BaseComponentInterface.MODE_RESET) { // reset viewport
			resetViewport();
		} else {
			rc = super.setActionMode(mode);
		}

		// Leaving brushing mode drops the brush and its overlay.
		if (actionMode != BaseComponentInterface.MODE_BRUSH && brushMode) {
			brushMode = false;
			repaint();
		}
		return rc;
	} // &end setActionMode

	/**
	 * Sets Style element.
	 */
	public boolean setStyle(Object newStyle) {
		boolean rc = super.setStyle(newStyle);
		if (rc && style != null) {
			wall.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());
			graphLayout.getTitle().applyStyle(style);
			graphLayout.getFootnote().applyStyle(style);
			tooltip.applyStyle(style);
			if (sbarLayout != null) {
				sbarLayout.setBackgroundColor(style.getFillStyleElement("Backfill").getFillColor());
			}
			if (isTreeOn()) {
				for (int i = 0; i < NUM_TREES; ++i) {
					if (treeOn[i] && tree[i].getScrollBar() != null) {
						tree[i].getScrollBar()
								.setBackgroundColor(
										style.getFillStyleElement("Backfill").getFillColor());
					}
					if (treeOn[i] && tree[i].getZoomPanHandler() != null) {
						tree[i].getZoomPanHandler().setStyle(style);
					}
				}
			}
			if (chart != null) {
				setColorsToChart();
			}
			if (xAxis != null) {
				setColorsToAxis(xAxis);
			}
			if (yAxis != null) {
				setColorsToAxis(yAxis);
			}
			if (legend != null) {
				setColorsToLegend();
			}
			for (int i = 0; i < NUM_TREES; ++i) {
				if (treeOn[i]) {
					setColorsToTree(i);
					if (tree[i].getHeightAxis() != null) {
						setColorsToAxis(tree[i].getHeightAxis());
					}
				}
			}
			return true;
		}
		return rc;
	}

	/**
	 * Gets specified Axis.
	 * 
	 * @param which
	 *            type of axis
	 * 
	 * @return specified axis
	 */
	public AxisInterface getAxis(Object which) {
		if (which == null || !(which instanceof String)) {
			return null;
		}
		// Role names and the short forms "X"/"XAxis" and "Y"/"YAxis" all match, ignoring case.
		if (((String) which).equalsIgnoreCase(SpectrumPlotModel.X_ROLE_NAME) ||
				((String) which).equalsIgnoreCase("X") ||
				((String) which).equalsIgnoreCase("XAxis")) {
			return xAxis;
		} else if (((String) which).equalsIgnoreCase(SpectrumPlotModel.Y_ROLE_NAME) ||
				((String) which).equalsIgnoreCase("Y") ||
				((String) which).equalsIgnoreCase("YAxis")) {
			return yAxis;
		}
		return null;
	}

	// &end PropertyInterface methods

	// &begin LegendInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// L E G E N D I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets specified legend.
	 * 
	 * @param which
	 *            object to get legend
	 * 
	 * @return specified legend
	 */
	public LegendInterface getLegend(Object which) {
		// No legend is reported while there is no chart.
		return chart != null ? legend : null;
	}

	/**
	 * Gets legend position: 1=North, 2=South, 3=East, 4=West and 5=Custom
	 * 
	 * @param which
	 *            object to determine position
	 * 
	 * @return legend position Numeric
	 */
	public Object getLegendPosition(Object which) { // &begin getLegendPosition
		return legend == null ? null : legend.getLegendNumber(legend.getPosition());
	} // &end getLegendPosition

	/**
	 * Sets the legend position: 1=North, 2=South, 3=East, 4=West and
	 * 5=Custom
	 * 
	 * @param which
	 *            object to set legend
	 * @param pos
	 *            legend position, which can be a String or a Numeric
	 * 
	 * @return whether or not the String or Numeric was valid for setting the
	 *         legend's position.
	 */
	public boolean setLegendPosition(Object which, Object pos) { // &begin
		// setLegendPosition

		if (legend == null) {
			return true;
		}
		int position = -1;

		if (pos instanceof String) {
			if (((String) pos).equalsIgnoreCase("South")) {
				position = LegendInterface.LEGEND_POSITION_SOUTH;
			} else if (((String) pos).equalsIgnoreCase("North")) {
				position = LegendInterface.LEGEND_POSITION_NORTH;
			} else if (((String) pos).equalsIgnoreCase("East")) {
				position = LegendInterface.LEGEND_POSITION_EAST;
			} else if (((String) pos).equalsIgnoreCase("West")) {
				position = LegendInterface.LEGEND_POSITION_WEST;
			} else if (((String) pos).equalsIgnoreCase("Custom")) {
				position = LegendInterface.LEGEND_POSITION_FLOAT;
			} else {
				return false;
			}
		} else {
			if (pos instanceof Number) {
				position = ((Number) pos).intValue();
				switch (position) {
				case LegendInterface.LEGEND_POSITION_NORTH:
				case LegendInterface.LEGEND_POSITION_SOUTH:
				case LegendInterface.LEGEND_POSITION_EAST:
				case LegendInterface.LEGEND_POSITION_WEST:
				case LegendInterface.LEGEND_POSITION_FLOAT:
					break;
				default:
					return false;
				}
			}
		}

		// Repaint and relayout happen only when the position actually changes.
		if (legend.getPosition() != position) {
			legend.setPosition(position);
			updateComp = true;
			redrawBKBuffer = true;
			this.repaint();
		}
		return true;
	} // &end setLegendPosition

	public Rectangle getLegendBounds() { // &begin getLegendBounds
		if (legend == null) {
			return null;
		}
		int x = legend.getStartPoint().x;
		int y = legend.getStartPoint().y;
		int w = legend.getPreferredSize().width;
		int h = legend.getPreferredSize().height;
		return (new Rectangle(x, y, w, h));
	} // &end getLegendBounds

	public boolean setLegendBounds(Rectangle rect) { // &begin setLegendBounds
		if (legend == null) {
			return true;
		}
		// User bounds override the computed maximum legend size. A custom position also uses them
		// as its origin.
		legendBounds = rect;
		updateComp = true;
		redrawBKBuffer = true;
		this.repaint();
		return true;
	} // &end setLegendBounds

	// &end LegendInterface inner-class

	// &begin SILKComponent methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// S P E C T R U M P L O T C O M P O N E N T M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Destroys the object and prepares it for garbage collection.
	 */
	public void dispose() { // &begin dispose
		// Image resources are flushed, title and footnote stop notifying this component, and the
		// toolbar is hidden before references are dropped.
		super.dispose();
		chartClipRect = null;
		chartBBox = null;
		chartOuterMargin = null;
		compMargin = null;
		rubberband = null;

		if (backBuffer != null) {
			backBuffer.flush();
		}
		backBuffer = null;
		if (backBuffer2 != null) {
			backBuffer2.flush();
		}
		backBuffer2 = null;
		backImage = null;
		chart = null;
		xAxis = null;
		yAxis = null;
		legend = null;
		legendBounds = null;
		wall = null;
		if (graphLayout.getTitle() != null) {
			graphLayout.getTitle().removeTextListener(this);
		}
		if (graphLayout.getFootnote() != null) {
			graphLayout.getFootnote().removeTextListener(this);
		}

		popup = null;
		if (toolBar != null)
			toolBar.setVisible(false);
		toolBar = null;

		this.removeMouseListener(this);
		this.removeMouseMotionListener(this);

		sbarLayout.dispose();
	} // &end dispose

	// &end SILKComponent methods

	// &begin DataInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// D A T A I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the current data source of the component.
	 * 
	 * @param id
	 *            object representing data type
	 * 
	 * @return the current associated data source
	 */
	public Object getDataSource(Object id) {
		return super.getDataSource(id);
	}

	public boolean setDataSource(Object source) {
		return setDataSource(source, HEATMAP);
	}
	
	/**
	 * Sets data source for the heat map or one of the dendrograms.
	 * 
	 * @param source
	 *            data source
	 * @param id
	 *            HEATMAP, DENDROGRAM_X or DENDROGRAM_Y
	 */
	public boolean setDataSource(Object source, Object id) {
		boolean rc = super.setDataSource(source, id);
		if (!rc) {
			return rc;
		}

		updatePanels = true;
		dataId = id;
		// A null id is taken as the heat map. dataId records the last target, so role calls go to
		// that chart.
		if (id == null || id.equals(HEATMAP)) {
			return createChartElements(source);
		} else if (id.equals(DENDROGRAM_Y)) {
			return createTreeElement(source, TREE_Y);
		} else if (id.equals(DENDROGRAM_X)) {
			return createTreeElement(source, TREE_X);
		}
		return false;
	}

	// &end DataInterface methods

	// &begin RoleInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// R O L E I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the variable(s) assigned to a role.
	 * 
	 * @param role
	 *            the role to be queried
	 * @return the VariableSelector representing the variable assigned *
	 */
	public Object getVariable(Object role) {
		if (chart == null) {
			return null;
		}
		if (role instanceof SILKNumber) {
			role = ((SILKNumber) role).toString();
		}
		return getRoleInterface().getVariable(role);
	}

	public Object getRole(Object variableId) {
		if (chart == null) {
			return null;
		}

		if (variableId instanceof Number) {
			Object obj;
			// Numeric ids -3 and -4 map to the X and Y role numbers. Any other number gives null
			// without asking the role interface.
			if (((Number) variableId).intValue() == RoleInterface.HORIZONTAL_AXIS) {
				obj = SpectrumPlotModel.X_ROLE_NUMBER;
			} else if (((Number) variableId).intValue() == RoleInterface.VERTICAL_AXIS) {
				obj = SpectrumPlotModel.Y_ROLE_NUMBER;
			} else {
				obj = null;
			}
			return obj;
		}
		return getRoleInterface().getRole(variableId);
	}

	public boolean setRole(Object variableId, Object role) {
		if (chart == null || role == null) {
			return false;
		}
		if (role instanceof SILKNumber) {
			role = ((SILKNumber) role).toString();
		}
		if (!getRoleInterface().setRole(variableId, role)) {
			return false;
		}
		updatePanels = true;
		return true;
	}

	public boolean addRole(Object variableId, Object role) {
		if (chart == null || role == null) {
			return false;
		}
		if (role instanceof SILKNumber) {
			role = ((SILKNumber) role).toString();
		}
		if (!getRoleInterface().addRole(variableId, role)) {
			return false;
		}
		updatePanels = true;
		return true;
	}

	public boolean removeRole(Object variableId, Object role) {
		if (chart == null || role == null) {
			return false;
		}
		if (role instanceof SILKNumber) {
			role = ((SILKNumber) role).toString();
		}
		if (!getRoleInterface().removeRole(variableId, role)) {
			return false;
		}
		updatePanels = true;
		return true;
	}

	public boolean isDiscrete(Object role) {
		if (chart == null) {
			return false;
		}
		return getRoleInterface().isDiscrete(role);
	}

	public boolean setDiscrete(Object role, boolean discrete) {
		if (chart == null) {
			return false;
		}
		return getRoleInterface().setDiscrete(role, discrete);
	}

	public Object getSortOrder(Object role) {
		if (chart == null) {
			return null;
		}
		return getRoleInterface().getSortOrder(role);
	}

	public boolean setSortOrder(Object role, Object order) {
		if (chart == null) {
			return false;
		}
		return getRoleInterface().setSortOrder(role, order);
	}

	public Object getRoleValue(Object role, int which) {
		if (chart == null) {
			return null;
		}
		if (role instanceof SILKNumber) {
			role = ((SILKNumber) role).toString();
		}
		return getRoleInterface().getRoleValue(role, which);
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {
		if (chart == null) {
			return null;
		}
		return getRoleInterface().getSupportedRoles(id, discrete);
	}

	public int getMaxAllowed(Object role) {
		if (chart == null) {
			return -1;
		}
		return getRoleInterface().getMaxAllowed(role);
	}

	public boolean supportsMultipleAssignments(Object role) {
		return false;
	}

	private RoleInterface getRoleInterface() {
		// Role calls go to whichever chart last received a data source. The heat map is the
		// fallback.
		if (dataId == null || dataId.equals(HEATMAP)) {
			return chart;
		} else if (dataId.equals(DENDROGRAM_Y)) {
			return tree[TREE_Y];
		} else if (dataId.equals(DENDROGRAM_X)) {
			return tree[TREE_X];			
		}
		return chart;
	}
	// &end RoleInterface methods

	// &begin UpdateInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// U P D A T E I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates the SpectrumPlot plot.
	 * 
	 * @param createData
	 *            currently not used
	 * 
	 * @return status of create method call
	 */
	public boolean create(Object createData) { // &begin create
		boolean status = build(null);
		repaint();
		return status;
	} // &end create

	/**
	 * Checks if the heat map or one of its axes needs a rebuild.
	 * 
	 * @return status of the rebuild check
	 */
	public boolean isRebuildRequired() {
		// In tree-only mode the heat map and its axes are never rebuilt.
		if (!isHeatMapOn()) {
			return false;
		}
		return (((UpdateInterface) chart).isRebuildRequired()
				|| ((UpdateInterface) xAxis).isRebuildRequired() || ((UpdateInterface) yAxis)
				.isRebuildRequired());
	}

	/**
	 * Builds the heat map and its axes when a rebuild is required. This
	 * method does not perform any actual drawing.
	 * 
	 * @param buildData
	 *            currently not used
	 * 
	 * @return status of build method call
	 */
	synchronized public boolean build(Object buildData) { // begin build
		if (chart == null) {
			return false;
		}

		// Nothing is rebuilt unless the chart or one of its axes asks for it. In tree-only mode
		// this is always true.
		if (!isRebuildRequired()) {
			return true;
		}
		
		if (isTreeOn()) {
			/* order the heat map values by the dendrogram leaves */
			if (treeOn[TREE_Y]) {
				Object[] values = tree[TREE_Y].getOrderedLeaves();
				chart.getSpectrumPlotModel().setYValues(values);
				Object[] orderedYValue = chart.getSpectrumPlotModel().getUniqueYValues();
				yAxis.setAxis(
						new Double(0),
						new Double(orderedYValue.length - 1), 
						-1, 
						-1, 
						orderedYValue, 
						Boolean.TRUE, 
						null);
			}
			if (treeOn[TREE_X]) {
				Object[] values = tree[TREE_X].getOrderedLeaves();
				chart.getSpectrumPlotModel().setXValues(values);
				xAxis.setAxis(
						new Double(0),
						new Double(values.length - 1), 
						-1, 
						-1, 
						values, 
						Boolean.TRUE, 
						null);
			}
		}
		
		redrawBKBuffer = true;

		// redrawBKBuffer is already set, so an unassigned-data result still repaints and shows the
		// error message.
		if (!isDataAssigned()) {
			error |= ERROR_DATA;
			return false;
		}
		error &= ~ERROR_DATA;
		// On a data change the full data extent becomes the zoom and pan limit. The viewport is
		// reset to the chart's bounding box, and the scroll bars get the new ranges.
		if (chart.isDataChanged()) {
			if ((chartBBox = chart.getBoundingBox()) == null) {
				return false;
			}
			
			double[] dr = chart.getDataBoundingBox();
			dataXMin = dr[0];
			dataYMin = dr[1];
			dataXMax = dr[3];
			dataYMax = dr[4];
			
			viewportXMin = chartBBox[0];
			viewportYMin = chartBBox[1];
			viewportXMax = chartBBox[3];
			viewportYMax = chartBBox[4];

			// 1 = horizontal scrollbar, 2 = vertical scrollbar
			sbarLayout.setDataRange(1, dataXMin, dataXMax);
			sbarLayout.setDataRange(2, dataYMin, dataYMax);
			
			if (getRubberbandingDirection() == DIRECTION_X) {
				sbarLayout.setScrollBarThumbBehaviour(1, true, true, true);
				sbarLayout.setScrollBarThumbBehaviour(2, false, false, false);
				sbarLayout.setMinimumViewportRange(1, 
						chart.getMinimumDisplayRange(true));
				sbarLayout.setButtonBehaviour(1, 2);
			} else if (getRubberbandingDirection() == DIRECTION_Y) {
				sbarLayout.setScrollBarThumbBehaviour(1, false, false, false);
				sbarLayout.setScrollBarThumbBehaviour(2, true, true, true);
				sbarLayout.setMinimumViewportRange(2, 
						chart.getMinimumDisplayRange(false));
				sbarLayout.setButtonBehaviour(2, 2);
			} else if (getRubberbandingDirection() == DIRECTION_XY) {
				sbarLayout.setScrollBarThumbBehaviour(1, true, true, true);
				sbarLayout.setScrollBarThumbBehaviour(2, true, true, true);
				sbarLayout.setMinimumViewportRange(1, 
						chart.getMinimumDisplayRange(true));
				sbarLayout.setMinimumViewportRange(2, 
						chart.getMinimumDisplayRange(false));
				sbarLayout.setButtonBehaviour(4, 2);
			}
			
			
			fireViewportChangeEvent();
			fireRangeChangeEvent((byte) 1);
			fireRangeChangeEvent((byte) 2);
			// Any active brush is dropped when the data changes.
			brushMode = false;
		}
		if (((UpdateInterface) chart).isRebuildRequired()) {
			((UpdateInterface) chart).build(null);
		}
		if (xAxis != null && ((UpdateInterface) xAxis).isRebuildRequired()) {
			((UpdateInterface) xAxis).build(null);
		}
		if (yAxis != null && ((UpdateInterface) yAxis).isRebuildRequired()) {
			((UpdateInterface) yAxis).build(null);
		}

		buildOtherElements(null);

		return true;
	} // &end build

	/**
	 * Carries out a build() and draw() in one pass for efficiency.
	 * 
	 * @param buildData
	 *            Object containing data needed to build the graph
	 * @param drawContext
	 *            DrawingContext used to render the graphics
	 * @param drawData
	 *            Object containing parameters to carry out the draw request
	 * 
	 * @return status of build and draw method call
	 */
	public boolean buildAndDraw(Object buildData, Object drawContext,
			Object drawData) {
		boolean status = build(null);
		repaint();
		return status;
	} // &end buildAndDraw

	// &end UpdateInterface methods

	// Start TransformInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// T R A N S F O R M I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Projects data coordinates to the 2-D drawing screen.
	 * 
	 * @param x
	 *            x data value
	 * @param y
	 *            y data value
	 * @param z
	 *            z data value
	 * @param out
	 *            output array, created if null
	 * 
	 * @return output data
	 */
	public double[] project(double x, double y, double z, double[] out) {
		if (chartBBox == null) {
			return null;
		}

		double[] ret = out;
		if (ret == null) {
			ret = new double[3];
			if (ret == null) {
				return null;
			}
		}

		int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
		int h = viewportHeight - chartOuterMargin.top
				- chartOuterMargin.bottom;
		int xo = viewportX + chartOuterMargin.left;
		int yo = viewportY + chartOuterMargin.top;

		// chartInnerMargin is null whenever the chart area size or bounding box changes. After
		// that, mapping uses the outer margins only until setInnerMargin stores new ones.
		if (chartInnerMargin != null) {
			w -= chartInnerMargin.left + chartInnerMargin.right;
			h -= chartInnerMargin.top + chartInnerMargin.bottom;
			xo += chartInnerMargin.left;
			yo += chartInnerMargin.top;
		}

		double xMin = chartBBox[0];
		double yMin = chartBBox[1];
		double xMax = chartBBox[3];
		double yMax = chartBBox[4];

		// Maps data to pixels across the plot area, which is the viewport minus the outer and
		// inner margins. Screen y grows downward, so y is flipped. Example: with bbox x 0..10, w
		// 200 and xo 50, x = 2.5 gives 100. With bbox y 0..10, h 100 and yo 20, y = 7.5 gives 45.
		// A zero-width data range maps to the area's origin instead of dividing by zero.
		ret[0] = (xMax == xMin) ? xo : w * (x - xMin) / (xMax - xMin) + xo;
		ret[1] = (yMax == yMin) ? yo : h - h * (y - yMin) / (yMax - yMin) + yo;
		ret[2] = 0.0;
		return ret;
	} // &end project

	/**
	 * Unprojects 2-D coordinates from the rendering screen to 3-D data. The
	 * current 3-D bounding box coordinates are passed to the output array.
	 * 
	 * @return output data
	 */
	public double[] unProject(double pixelX, double pixelY, double pixelZ,
			double[] out) {
		if (chartBBox == null) {
			return null;
		}

		double[] ret = out;
		if (ret == null) {
			ret = new double[3];
			if (ret == null) {
				return null;
			}
		}

		int w = viewportWidth - chartOuterMargin.left - chartOuterMargin.right;
		int h = viewportHeight - chartOuterMargin.top
				- chartOuterMargin.bottom;
		int xo = viewportX + chartOuterMargin.left;
		int yo = viewportY + chartOuterMargin.top;

		if (chartInnerMargin != null) {
			w -= chartInnerMargin.left + chartInnerMargin.right;
			h -= chartInnerMargin.top + chartInnerMargin.bottom;
			xo += chartInnerMargin.left;
			yo += chartInnerMargin.top;
		}

		double xMin = chartBBox[0];
		double yMin = chartBBox[1];
		double xMax = chartBBox[3];
		double yMax = chartBBox[4];

		// This is the exact inverse of project(): pixel 100 gives x = 2.5 and pixel 45 gives y =
		// 7.5 for the numbers above. A zero-size area returns the range minimum. zoomGraph and
		// panGraph subtract unProject(0,0) from unProject(d,0), so only the data-per-pixel scale
		// matters to them, not the origin.
		ret[0] = (w == 0) ? xMin : (xMax - xMin) * (pixelX - xo) / w + xMin;
		ret[1] = (h == 0) ? yMin : (yMax - yMin) * (h + yo - pixelY) / h + yMin;
		ret[2] = 0.0;

		return ret;
	} // &end unProject

	/**
	 * Returns whether the given axis is reversed.
	 * 
	 * @param axis
	 *            currently not used
	 * 
	 * @return always false
	 */
	public boolean isReverse(int axis) {
		return false;
	} // &end isReverse

	/**
	 * Sets component to be reversed. Does nothing.
	 * 
	 * @param axis
	 *            axis to reverse
	 * @param flag
	 *            whether or not the object is reversed
	 */
	public void setReverse(int axis, boolean flag) {
	} // &end setReverse

	// &end TransformInterface methods

	// Start RedrawListener methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// R E D R A W L I S T E N E R M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Redraws the component.
	 * 
	 * @param e
	 *            RedrawEvent instance
	 */
	public void redraw(RedrawEvent e) { // &begin redraw
		
		// In tree-only mode any dendrogram event redoes the layout, because the tree's margins may
		// have changed.
		if(e.getSource() instanceof DendrogramChart && !isHeatMapOn()) {
			/* other child redraw events will also cause redraw, not just rects */
			updateComponent();
		}
		// A type-5 event turns the brush off unless this component's own mouse handling caused it
		// (mouseAction).
		if (e.type == RedrawEvent.SELECTION_EVENT && !mouseAction) {
			brushMode = false;
		}
		// Type-5 events keep the back buffer, so only the overlay drawn in paintComponent changes.
		// Any other type redraws everything.
		if (e.type != RedrawEvent.SELECTION_EVENT) {
			redrawBKBuffer = true;
		}
		if (chart.isInnerMarginChanged()) {
			fireMarginChangeEvent(true, false);
		}
		this.repaint();
	} // &end redraw

	/**
	 * Called when the bounding box of the chart or one of its axes changes,
	 * to update the information used for zooming.
	 * 
	 * @param e
	 *            RedrawEvent instance
	 */
	public void boundingBoxChanged(RedrawEvent e) { // &begin boundingBoxChanged
		// The inner margin is cleared so project() works without stale half-cell offsets until new
		// ones are set.
		chartInnerMargin = null;
		if (e.newBoundingBox != null) {
			// An axis source only overrides its own pair of limits in the stored box. The chart
			// source replaces the whole array reference.
			if  (e.getSource() == chart) {
				chartBBox = e.newBoundingBox;
			} else if (e.getSource() == yAxis) {
				chartBBox[1] = e.newBoundingBox[1];
				chartBBox[4] = e.newBoundingBox[4];
			} else if (e.getSource() == xAxis) {
				chartBBox[0] = e.newBoundingBox[0];
				chartBBox[3] = e.newBoundingBox[3];
			}
			// A date-time X axis is reset to the new continuous limits each time.
			if (xAxis != null && chart.getSpectrumPlotModel().isDateTime()) {
				xAxis.setAxis(new Double(chartBBox[0]), new Double(chartBBox[3]),
						-1, -1, null, Boolean.TRUE, null);
			}
			
			viewportXMin = chartBBox[0];
			viewportYMin = chartBBox[1];
			viewportXMax = chartBBox[3];
			viewportYMax = chartBBox[4];
			fireViewportChangeEvent();
			brushMode = false;
		}
	} // &end boundingBoxChanged

	/**
	 * This method is called by the plot when the plot outer margins change.
	 * 
	 * @param e
	 *            RedrawEvent instance
	 */
	public void outerMarginChanged(RedrawEvent e) { // &begin outerMarginChanged
		if (!isHeatMapOn()) {
			return;
		}
		
		// This repeats the margin math of updateChartOuterMargin but reuses the stored compMargin
		// instead of running the graph layout again.
		chartMargin = chart.getOuterMargin((Graphics2D) gc);
		if (hScrollbarOn && !treeOn[TREE_X]) {
			chartMargin.top += sbarLayout.getHorizontalScrollBarHeight();
		}
		if (vScrollbarOn && !treeOn[TREE_Y]) {
			vBarRightMargin = Math.max(0, sbarLayout
					.getVerticalScrollBarWidth()
					- chartMargin.right);
			chartMargin.right = Math.max(chartMargin.right, sbarLayout.getVerticalScrollBarWidth());
		}

		chartOuterMargin.top = compMargin.top + chartMargin.top;
		chartOuterMargin.bottom = compMargin.bottom + chartMargin.bottom;
		chartOuterMargin.left = compMargin.left + chartMargin.left;
		chartOuterMargin.right = compMargin.right + chartMargin.right;
		
		// When a full update is pending, updateComponent will recompute the clip area anyway, so
		// it is skipped here.
		if (!updateComp && updateChartClipArea()) {
			redrawBKBuffer = true;
			this.repaint();
		}
	} // &end outerMarginChanged

	// &end RedrawListener methods

	/**
	 * Returns the number of pages, which is always 1. This is used when
	 * printing.
	 * 
	 * @param pF
	 *            pageFormat
	 * 
	 * @return number of pages
	 */
	public int numPages(PageFormat pF) {
		return 1;
	}

	/**
	 * Returns the number of pages for x, which is always 1. This is used when
	 * printing.
	 * 
	 * @param pF
	 *            pageFormat
	 * 
	 * @return number of pages
	 */
	public int numPagesX(PageFormat pF) {
		return 1;
	}

	/**
	 * Returns the number of pages for y, which is always 1. This is used when
	 * printing.
	 * 
	 * @param pF
	 *            pageFormat
	 * 
	 * @return number of pages
	 */
	public int numPagesY(PageFormat pF) {
		return 1;
	}

	// Start TextListenerInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// T E X T L I S T E N E R I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * This method is called when the text attributes for the title and
	 * footnote change.
	 * 
	 * @param evt Text event object
	 */
	public void textUpdated(DvrTextEvent evt) {
		// Only a size change of title or footnote needs a new layout; any text change redraws.
		if (evt.isBoundsChanged) {
			updateComp = true;
		}
		redrawBKBuffer = true;
		this.repaint();
	}
	// &end TextListenerInterface methods

	// &begin DataRangeInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// D A T A R A N G E I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the number of available ranges for data in a particular
	 * direction.
	 * 
	 * @param dim
	 *            the desired dimension
	 * @return the number of ranges available in that direction
	 */
	public int getNumRanges(byte dim) {
		return 0;
	}

	/**
	 * Returns the native source of the ith <i>DataRangeInterface</i> in a
	 * particular direction.
	 * 
	 * @param dim
	 *            the desired dimension
	 * @param index
	 *            the index of the range source object desired
	 * @return the <i>DataRangeInterface</i>
	 */
	public DataRangeInterface getRangeSource(byte dim, int index) {
		return this;
	}

	/**
	 * Set the axes in this particular implementation of
	 * <i>DataRangeInterface</i>. Does nothing.
	 * 
	 * @param axesVisible
	 *            the boolean toggle for the axes visibility
	 * 
	 */
	public void setAxesVisible(boolean axesVisible) {
	}

	/**
	 * Returns a <i>boolean</i> describing whether the axes are visible or
	 * not.
	 * 
	 * @return always true
	 */
	public boolean getAxesVisible() {
		return true;
	}

	/**
	 * Sets the axes ranges for the given direction.
	 * 
	 * @param dim
	 *            the desired dimension
	 * @param range
	 *            the new DataRange to be used
	 */
	public void setRange(byte dim, int index, DataRange range) {
		Axes axis;

		if (dim == 1) { // horizontal
			axis = xAxis;
		} else if (dim == 2) { // vertical
			axis = yAxis;
		} else {
			return;
		}

		// A continuous range also becomes the model's time window. A discrete range replaces the
		// axis values and the model's X or Y values in enumeration order.
		if (range instanceof ContinuousRange) {
			double min = ((ContinuousRange) range).getMin();
			double max = ((ContinuousRange) range).getMax();
			axis.setAxis(new Double(min), new Double(max), -1, -1,
					null, Boolean.TRUE, null);
			chart.getSpectrumPlotModel().setMinimumTime(min);
			chart.getSpectrumPlotModel().setMaximumTime(max);
		} else if (range instanceof DiscreteRange) {
			int size = ((DiscreteRange) range).getValuesSize();
			Enumeration e = ((DiscreteRange) range).getEnumeration();
			Object[] vals = new Object[size];

			int i = 0;
			while (e.hasMoreElements()) {
				vals[i] = e.nextElement();
				i++;
			}

			axis.setAxis(new Double(0),
					new Double(size - 1), -1, -1, vals, Boolean.TRUE, null);
			if (dim == 1) {
				chart.getSpectrumPlotModel().setXValues(vals);
			} else {
				chart.getSpectrumPlotModel().setYValues(vals);
			}
		}
		// Marking the data changed makes the next paint rebuild with the new range.
		chart.setDataChanged(true);
	}

	// &end DataRangeInterface methods

	// Start MarginInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// M A R G I N I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the nominal margins for the area into which the component can
	 * draw.
	 * 
	 * @return Insets the outer margin
	 */
	public Insets getOuterMargin() {
		// Once set by a caller, the outer margin is returned as the live stored object until a
		// margin change event clears the flag.
		if (userSetOuterMargin) {
			return chartOuterMargin;
		} else {
			return getPreferredOuterMargin();
		}
	}

	/**
	 * Returns the current actual margins for the area in which the component
	 * is currently drawing.
	 * 
	 * @return Insets the symmetric inner margin
	 */
	public Insets getInnerMargin() {
		if (chartInnerMargin != null) {
			return chartInnerMargin;
		} else {
			return getPreferredInnerMargin();
		}
	}

	/**
	 * Give the component a suggested nominal margin for drawing.
	 * 
	 * @param margin
	 *            the <i>Insets</i> the margins to suggest
	 */
	public void setOuterMargin(Insets margin) { // &begin setOuterMargin
		// The caller's Insets is stored by reference, and the flag is set even when nothing
		// changed.
		Insets oldOM = chartOuterMargin;
		chartOuterMargin = margin;
		userSetOuterMargin = true;
		if (chartOuterMargin.equals(oldOM)) {
			return;
		}
		updateChartClipArea();
		redrawBKBuffer = true;
		this.repaint();
	} // &end setOuterMargin

	/**
	 * Set the symmetric inner margins for the plot area
	 * 
	 * @param margin
	 *            the <i>Insets</i> the margins to suggest
	 */
	public void setInnerMargin(Insets margin) { // &begin setInnerMargin
		chartInnerMargin = margin;
		chart.setInnerMargin(chartInnerMargin);

		if (xAxis != null) {
			xAxis.setOffset(chartInnerMargin.left, chartInnerMargin.right);
		}
		if (yAxis != null) {
			yAxis.setOffset(chartInnerMargin.bottom, chartInnerMargin.top);
		}

		// adjust the inner margin for half the width and height of the cell
		Dimension cellDim = chart.getCellDimension();
		// The axes above got the full inner margin. The stored margin is then pulled in by half a
		// cell on each side, so project() places the bbox limits on cell centres. Example: inner
		// left 20 with a cell width of 30 becomes 5. The Insets passed in is changed in place and
		// is also the object just handed to the chart.
		chartInnerMargin.top -= 0.5 * cellDim.height;
		chartInnerMargin.left -= 0.5 * cellDim.width;
		chartInnerMargin.bottom -= 0.5 * cellDim.height;
		chartInnerMargin.right -= 0.5 * cellDim.width;
		
		xAxis.setScreenArea(chartClipRect.x, chartClipRect.y,
				chartClipRect.width, chartClipRect.height);
		yAxis.setScreenArea(chartClipRect.x, chartClipRect.y,
				chartClipRect.width, chartClipRect.height);
		
		redrawBKBuffer = true;
		this.repaint();
		
	} // &end setInnerMargin

	public Insets getPreferredOuterMargin() { // &begin getPreferredOuterMargin
		// Unlike updateChartOuterMargin, this reserves scroll bar room whenever the bars are on,
		// regardless of dendrograms.
		Insets margin = new Insets(0, 0, 0, 0);
		if (chart != null) {
			Insets m2 = chart.getOuterMargin((Graphics2D) gc);
			if (hScrollbarOn) {
				m2.top += sbarLayout.getHorizontalScrollBarHeight();
			}
			if (vScrollbarOn) {
				m2.right = Math.max(m2.right, sbarLayout
						.getVerticalScrollBarWidth());
			}
			Insets m1 = getComponentMargin();
			margin.top = m1.top + m2.top;
			margin.bottom = m1.bottom + m2.bottom;
			margin.left = m1.left + m2.left;
			margin.right = m1.right + m2.right;
		}
		return margin;
	} // &end getPreferredOuterMargin
	
	public Insets getPreferredInnerMargin() {
		if (chart == null) {
			return new Insets(0,0,0,0);
		}
		return chart.getInnerMargin();
	}
	
	public void disableMarginPrefCalc() { // &begin disableMarginPrefCalc
	} // &end disableMarginPrefCalc

	public void enableMarginPrefCalc() { // &begin enableMarginPrefCalc
	} // &end enableMarginPrefCalc

	public boolean getMarginsAligned() {
		return true;
	}

	public void addMarginListener(MarginListener listener) {
		// Duplicates are ignored. The chart is given the whole list again after every change.
		if (!marginListeners.contains(listener)) {
			marginListeners.add(listener);
		}
		if (chart != null) {
			chart.setMarginListener(marginListeners, this);
		}
	} // &end addMarginListener

	public void removeMarginListener(MarginListener listener) {
		if (marginListeners.contains(listener)) {
			marginListeners.remove(marginListeners.indexOf(listener));
		}
		if (chart != null) {
			chart.setMarginListener(marginListeners, this);
		}
	}

	// &end MarginInterface methods

	// &begin DataRangeInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// D A T A R A N G E I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the range for data in a particular direction.
	 * 
	 * @param dimension
	 *            1 for horizontal or 2 for vertical
	 * @return DataRange for the desired dimension
	 */
	public DataRange getDataRange(byte dimension) {
		SpectrumPlotModel model = chart.getSpectrumPlotModel();
		if (model == null) {
			return null;
		}

		// X is continuous for date-time data, using the role minimum and maximum, with NaN when
		// either is missing. Otherwise X is the discrete unique values; Y is always discrete.
		if (dimension == 1) { // horizontal
			if (model.isDateTime()) {
				// 0 = minimum, 1 = maximum
				Number MIN = (Number) getRoleValue(SpectrumPlotModel.X_ROLE_NAME, 0);
				Number MAX = (Number) getRoleValue(SpectrumPlotModel.X_ROLE_NAME, 1);
	
				double min =  MIN == null ? Double.NaN : MIN.doubleValue();
				double max =  MAX == null ? Double.NaN : MAX.doubleValue();
				return new ContinuousRange(min, max);
			} else {
				Object[] vals = model.getUniqueXValues();
				return new DiscreteRange(vals);
			}
		} else if (dimension == 2) { // vertical
			Object[] vals = model.getUniqueYValues();
			return new DiscreteRange(vals);
		}
		return null;
	} // &end getDataRange

	/**
	 * Adds the range change listener to the range interface.
	 * 
	 * @param listener
	 *            listener added
	 */
	public void addRangeChangeListener(RangeChangeListener listener) { // &begin
		// addRangeChangeListener
		if (!rangeListeners.contains(listener)) {
			rangeListeners.add(listener);
		}
	} // &end addRangeChangeListener

	/**
	 * Removes the range change listener from the range interface.
	 * 
	 * @param listener
	 *            listener removed
	 */
	public void removeRangeChangeListener(RangeChangeListener listener) { // &begin
		// removeRangeChangeListener
		if (rangeListeners.contains(listener)) {
			rangeListeners.remove(rangeListeners.indexOf(listener));
		}
	} // &end removeRangeChangeListener

	// &end DataRangeInterface methods

	// Start PropertyInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// P R O P E R T Y I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the property value for the specified property ID.
	 * 
	 * @param idx
	 *            property ID
	 * 
	 * @return specified property value
	 */
	public Object getPropertyValue(int idx) { // &begin getPropertyValue
		// Values still queued by setPropertyValue are returned before the live state, so dialogs
		// see their own pending edits.
		int i = propertyIndex.indexOf(new Integer(idx));

		if (i >= 0) {
			return propertyValue.get(i);
		}

		switch (idx) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME: // color scheme
			return new ColorScheme(style);
		case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE: // tips enabled
			return new Boolean(tipsOn);
		case GraphPropertyInterface.GRAPH_CHART_TIP_FONT: // tip properties
		case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
		case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
		case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
		case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
			return ((PropertyInterface) tooltip).getPropertyValue(idx);
		case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY: // background
			return getGraphBackground();
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT: // supports gradient
			return new Boolean(supportsGradientBackground());
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE: // supports image
			return new Boolean(supportsImageBackground());
		case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID: // solid background
			return getSolidBackground();
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND: // legend
			return legend;
		case GraphPropertyInterface.GRAPH_WALL_VISIBLE: // walls on
			if (wall != null) {
				return new Boolean(wallOn);
			}
			break;
		case GraphPropertyInterface.GRAPH_WALL_BACKGROUND: // walls
			return wall != null ? wall.getGraphBackground() : null;
		case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN: // horizontal margin
			return new Integer(xMargin);
		case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN: // vertical margin
			return new Integer(yMargin);
		case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE: // show scrollbars
			return isHeatMapOn() ? new Boolean(hScrollbarOn) : null;
		case AxisPropertyInterface.AXIS_CURRENT_AXIS: // selected axis
			return new Integer(selectedAxis);
		case LegendPropertyInterface.LEGEND_ENABLED: // show legend
			if (getLegend(null) == null) {
				return new Boolean(false);
			} else {
				return new Boolean(true);
			}
		case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION: // legend position
			return getLegendPosition(null);
		case TitlePropertyInterface.TITLE:
			return getTitle(0);
		case TitlePropertyInterface.SUBTITLE:
			return getTitle(1);
		case TitlePropertyInterface.FOOTNOTE:
			return getFootnote(0);
		case TitlePropertyInterface.TITLE_VISIBLE:
		case TitlePropertyInterface.TITLE_VALUE:
		case TitlePropertyInterface.SUBTITLE_VISIBLE:
		case TitlePropertyInterface.SUBTITLE_VALUE:
		case TitlePropertyInterface.FOOTNOTE_VISIBLE:
		case TitlePropertyInterface.FOOTNOTE_VALUE:
			TextStyleInterface text;
			if (idx <= 608) {		
				text = getTitle(0);
			} else if (idx <= 610) {
				text = getTitle(1);
			} else {
				text = getFootnote(0);
			}

			if (text == null) {
				return null;
			}
			switch (idx) {
			case TitlePropertyInterface.TITLE_VISIBLE:
			case TitlePropertyInterface.SUBTITLE_VISIBLE:
			case TitlePropertyInterface.FOOTNOTE_VISIBLE:
				return new Boolean(text.isVisible());
			case TitlePropertyInterface.TITLE_VALUE:
			case TitlePropertyInterface.SUBTITLE_VALUE:
			case TitlePropertyInterface.FOOTNOTE_VALUE:
				return text.getText();
			}
		default:
			break;
		}
		
		// Ids not handled here are delegated in the order legend, chart, then axis. The axis
		// answer comes from the X axis when selectedAxis is 0, otherwise from the Y axis.
		if (legend != null && legend.isPropertySupported(idx)) {
			return legend.getPropertyValue(idx);
		} else if (chart != null && ((PropertyInterface) chart).isPropertySupported(idx)) {
			return ((PropertyInterface) chart).getPropertyValue(idx);	
		}
		else if (xAxis != null && ((PropertyInterface) xAxis).isPropertySupported(idx)) {
			if (selectedAxis == 0) {
				return ((PropertyInterface) xAxis).getPropertyValue(idx);
			} else {
				return ((PropertyInterface) yAxis).getPropertyValue(idx);
			}
			
		} else {
			return null;
		}
	} // &end getPropertyValue

	/**
	 * Sets the property value associated with a property ID.
	 * 
	 * @param idx
	 *            property ID
	 * @param value
	 *            value to set for property
	 * 
	 * @return whether or not setting the property ID has been successful
	 */
	public boolean setPropertyValue(int idx, Object value) {
		if (isPropertySupported(idx)) {
			// Own properties are only queued until applyPropertyChanges. Setting an id again
			// replaces its value but keeps its original queue position.
			int i = propertyIndex.indexOf(new Integer(idx));
			if (i >= 0) {
				propertyValue.set(i, value);
			} else {
				propertyIndex.add(new Integer(idx));
				propertyValue.add(value);
			}
			// The selected axis and the colour scheme preview take effect at once, in addition to
			// being queued.
			if (idx == AxisPropertyInterface.AXIS_CURRENT_AXIS && value instanceof Integer) { // selected axis
				selectedAxis = ((Integer) value).intValue();
			} else if(idx == GraphPropertyInterface.GRAPH_COLOR_SCHEME && spectrumPlotColorPanel != null
					&& value instanceof ColorSchemeInterface) { // color scheme
				spectrumPlotColorPanel.updateColorScheme((ColorSchemeInterface) value);
			}
		} else if (legend != null && legend.isPropertySupported(idx)) {
			return legend.setPropertyValue(idx, value);
		} else if (chart != null && ((PropertyInterface) chart).isPropertySupported(idx)) {
			return ((PropertyInterface) chart).setPropertyValue(idx, value);
		} else if (xAxis != null && ((PropertyInterface) xAxis).isPropertySupported(idx)) {
			if (selectedAxis == 0) {
				return ((PropertyInterface) xAxis).setPropertyValue(idx, value);
			} else if (yAxis != null) {
				return ((PropertyInterface) yAxis).setPropertyValue(idx, value);
			}
		}

		// True is returned even when no target supports the id.
		return true;
	}

	/**
	 * Gets the number of properties associated with the interface.
	 * 
	 * @return number of properties associate with the Interface
	 */
	public int getNumberProperties() {
		return 8;
	}

	/**
	 * Applies the pending changes.
	 */
	public boolean applyPropertyChanges() { // &begin applyPropertyChanges
		// Painting is suppressed while the queue is applied, so no half-applied state is drawn.
		applyingChanges = true;
		if (propertyIndex.size() <= 0) {
			if (legend != null) {
				legend.applyPropertyChanges();
			}
			if (chart != null) {
				((PropertyInterface) chart).applyPropertyChanges();
			}
			if (xAxis != null) {
				((PropertyInterface) xAxis).applyPropertyChanges();
			}
			if (yAxis != null) {
				((PropertyInterface) yAxis).applyPropertyChanges();
			}
			applyingChanges = false;
			updateComp = true;
			redrawBKBuffer = true;
			this.repaint();
			return true;
		}

		Object startColor = null;
		Object endColor = null;

		for (int i = 0; i < propertyIndex.size(); i++) {
			int idx = ((Integer) propertyIndex.get(i)).intValue();
			Object value = propertyValue.get(i);

			if (value instanceof PropertyEvent) {
				value = ((PropertyEvent) value).value;
			}

			switch (idx) {
			case GraphPropertyInterface.GRAPH_COLOR_SCHEME: // color scheme
				setColorScheme(value);
				break;
			case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE: // show scrollbars
				if (value instanceof Boolean) {
					boolean vis = ((Boolean) value).booleanValue();
					vScrollbarOn = vis;
					hScrollbarOn = vis;
					setScrollbarsVisible(hScrollbarOn, vScrollbarOn);
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE: // tips enabled
				if (value instanceof Boolean) {
					tipsOn = ((Boolean) value).booleanValue();
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_FONT: // tips font
				if (value instanceof Font) {
					tooltip.setFontObject((Font) value);
				}
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR: // tips text color
				tooltip.setChartTipTextColor(value);
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR: // tips border color
				tooltip.setChartTipBorderColor(value);
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR: // tips background
				tooltip.getChartTipBackground().setSolidBackground(value);
				break;
			case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY: // tips opacity
				if (value instanceof Double) {
					tooltip.setChartTipOpacity(((Double) value).doubleValue());
				}
				break;
			// The gradient colours are only captured here and used when type 15 is processed.
			// Queue order follows the order ids were first set, so 13 and 14 must be set before
			// 15; otherwise the gradient gets null colours.
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1: // gradient start color
				startColor = value;
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2: // gradient end color
				endColor = value;
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR: // gradient type
				setGradientBackground(startColor, endColor, value);
				break;
			case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID: // solid background
				setSolidBackground(value);
				if (value instanceof Color) {
					sbarLayout.setBackgroundColor((Color) value);
				}
				break;
			case GraphPropertyInterface.GRAPH_WALL_VISIBLE: // walls on
				wallOn = ((Boolean) value).booleanValue();
				break;
			case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN: // horizontal margin
				xMargin = value instanceof Number ? ((Number) value).intValue() : xMargin;
				break;
			case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN: // vertical margin
				yMargin = value instanceof Number ? ((Number) value).intValue() : yMargin;
				break;
			case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION: // legend position
				if (value instanceof String || value instanceof Number) {
					setLegendPosition(null, value);
				}
				break;
			case TitlePropertyInterface.ADD_TITLE:
				if (value instanceof TextStyleInterface) {
					setTitle(0, (TextStyleInterface) value);
				}
				break;
			case TitlePropertyInterface.ADD_SUBTITLE:
				if (value instanceof TextStyleInterface) {
					setTitle(1, (TextStyleInterface) value);
				}
				break;
			case TitlePropertyInterface.ADD_FOOTNOTE:
				if (value instanceof TextStyleInterface) {
					setFootnote(0,
							(TextStyleInterface) value);
				}
				break;
			case TitlePropertyInterface.TITLE:
			case TitlePropertyInterface.SUBTITLE:
			case TitlePropertyInterface.FOOTNOTE:
			case TitlePropertyInterface.TITLE_VISIBLE:
			case TitlePropertyInterface.TITLE_VALUE:
			case TitlePropertyInterface.SUBTITLE_VISIBLE:
			case TitlePropertyInterface.SUBTITLE_VALUE:
			case TitlePropertyInterface.FOOTNOTE_VISIBLE:
			case TitlePropertyInterface.FOOTNOTE_VALUE:
				TextStyleInterface text;
				if (idx <= 608) {		
					text = getTitle(0);
				} else if (idx <= 610) {
					text = getTitle(1);
				} else {
					text = getFootnote(0);
				}

				if (text == null) {
					break;
				}
				switch (idx) {
				case TitlePropertyInterface.TITLE_VISIBLE:
				case TitlePropertyInterface.SUBTITLE_VISIBLE:
				case TitlePropertyInterface.FOOTNOTE_VISIBLE:
					text.setVisible(((Boolean) value).booleanValue());
					break;
				case TitlePropertyInterface.TITLE_VALUE:
				case TitlePropertyInterface.SUBTITLE_VALUE:
				case TitlePropertyInterface.FOOTNOTE_VALUE:
					text.setText(value);
					break;
				}
				break;
			default:
				break;
			}
		}
		// The queue is cleared before the children apply their own changes.
		propertyIndex.clear();
		propertyValue.clear();

		if (legend != null) {
			legend.applyPropertyChanges();
		}
		if (chart != null) {
			((PropertyInterface) chart).applyPropertyChanges();
		}
		if (xAxis != null) {
			((PropertyInterface) xAxis).applyPropertyChanges();
		}
		if (yAxis != null) {
			((PropertyInterface) yAxis).applyPropertyChanges();
		}

		applyingChanges = false;
		updateComp = true;
		redrawBKBuffer = true;
		this.repaint();

		return true;
	} // &end applyPropertyChanges

	/**
	 * Applies property change to the given object.
	 * 
	 * @param source
	 *            object
	 */
	public boolean applyPropertyChanges(Object source) { // &begin
		// applyPropertyChanges
		return applyPropertyChanges();
	} // &end applyPropertyChanges

	/**
	 * Cancels the pending changes.
	 */
	public void cancelPropertyChanges() { // &begin cancelPropertyChanges
		propertyIndex.clear();
		propertyValue.clear();
		if (legend != null) {
			legend.cancelPropertyChanges();
		}
		if (chart != null) {
			((PropertyInterface) chart).cancelPropertyChanges();
		}
		if (xAxis != null) {
			((PropertyInterface) xAxis).cancelPropertyChanges();
		}
		if (yAxis != null) {
			((PropertyInterface) yAxis).cancelPropertyChanges();
		}
	} // &end cancelPropertyChanges

	/**
	 * Cancels property change. Does nothing.
	 * 
	 * @param source
	 *            object
	 */
	public void cancelPropertyChanges(Object source) { // &begin
		// cancelPropertyChanges
	} // &end cancelPropertyChanges

	/**
	 * Gets the list of pending property changes.
	 * 
	 * @return pending property changes
	 */
	public int[] getPendingChanges() { // &begin getPendingChanges
		int[] index = new int[propertyIndex.size()];
		for (int i = 0; i < propertyIndex.size(); i++) {
			index[i] = ((Integer) propertyIndex.get(i)).intValue();
		}
		return index;
	} // &end getPendingChanges

	/**
	 * Gets the list of pending property changes for the given object.
	 * 
	 * @param source
	 *            object
	 * 
	 * @return pending property changes
	 */
	public int[] getPendingChanges(Object source) {
		int[] index = new int[propertyIndex.size()];
		return index;
	}

	/**
	 * Checks if the property is supported or not.
	 * 
	 * @param idx
	 *            property ID
	 * 
	 * @return whether or not the property is supported
	 */
	public boolean isPropertySupported(int idx) { // &begin isPropertySupported
		// Only these ids are queued on this component; every other id goes to the legend, chart or
		// axes.
		switch (idx) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
		case GraphPropertyInterface.GRAPH_CHART_TIP_VISIBLE:
		case GraphPropertyInterface.GRAPH_CHART_TIP_FONT:
		case GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR:
		case GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR:
		case GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR:
		case GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY:
		case GraphPropertyInterface.GRAPH_BACKGROUND:
		case GraphPropertyInterface.GRAPH_BACKGROUND_OBJECT_ARRAY:
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_GRADIENT:
		case GraphPropertyInterface.GRAPH_BACKGROUND_SUPPORTS_IMAGE:
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_1:
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_COLOR_2:
		case GraphPropertyInterface.GRAPH_BACKGROUND_GRADIENT_DIR:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_FIT_STYLE:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_X:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_Y:
		case GraphPropertyInterface.GRAPH_BACKGROUND_IMAGE_BLEND:
		case GraphPropertyInterface.GRAPH_BACKGROUND_SOLID:
		case GraphPropertyInterface.GRAPH_BACKGROUND_REDRAW:
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
		case GraphPropertyInterface.GRAPH_WALL_VISIBLE:
		case GraphPropertyInterface.GRAPH_COMPONENT_X_MARGIN:
		case GraphPropertyInterface.GRAPH_COMPONENT_Y_MARGIN:
		case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
		case AxisPropertyInterface.AXIS_CURRENT_AXIS:
		case LegendPropertyInterface.LEGEND_ENABLED:
		case LegendPropertyInterface.LEGEND_OUTSIDE_POSITION:
		case TitlePropertyInterface.TITLE:
		case TitlePropertyInterface.SUBTITLE:
		case TitlePropertyInterface.FOOTNOTE:
		case TitlePropertyInterface.ADD_TITLE:
		case TitlePropertyInterface.ADD_SUBTITLE:
		case TitlePropertyInterface.ADD_FOOTNOTE:
		case TitlePropertyInterface.TITLE_VISIBLE:
		case TitlePropertyInterface.TITLE_VALUE:
		case TitlePropertyInterface.SUBTITLE_VISIBLE:
		case TitlePropertyInterface.SUBTITLE_VALUE:
		case TitlePropertyInterface.FOOTNOTE_VISIBLE:
		case TitlePropertyInterface.FOOTNOTE_VALUE:
			return true;
		default:
			return false;
		}
		

	} // &end isPropertySupported

	/**
	 * Checks if the property is pending.
	 * 
	 * @param idx
	 *            property ID
	 * 
	 * @return whether or not the property is pending property
	 */
	public boolean isPropertyPending(int idx) { // &begin isPropertyPending
		return false;
	} // &end isPropertyPending

	/**
	 * Gets the number of pending properties.
	 * 
	 * @return pending property count
	 */
	public int getNumberPendingProperties() { // &begin
		// getNumberPendingProperties
		return -1;
	} // &end getNumberPendingProperties

	// &end PropertyInterface methods

	// Start ViewportInterface methods
	// /////////////////////////////////////////////////////////////////////////////
	//
	// V I E W P O R T I N T E R F A C E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the viewport range for the given direction. An array of the
	 * viewport's min and max values are returned. If the dimension is not a
	 * valid dimension then null is returned.
	 * 
	 * @param type
	 * @param level
	 * @param dimension
	 *            1 for x, 2 for y
	 * @return an array of the [min, max] values for the viewport
	 */
	public double[] getViewport(int type, int level, int dimension) {
		double[] vport = new double[2];
		switch (dimension) {
		case ViewportInterface.DIMENSION_X:
			vport[0] = viewportXMin;
			vport[1] = viewportXMax;
			break;
		case ViewportInterface.DIMENSION_Y:
			vport[0] = viewportYMin;
			vport[1] = viewportYMax;
			break;
		default:
			return null;
		}
		return vport;
	}
	
	/**
	 * Sets the viewport of the requested dimension with the provided min and
	 * max values. Returns false if the dimension is not valid.
	 * 
	 * @param type
	 * @param dimension
	 *            1 for x, 2 for y
	 * @param min
	 * @param max
	 * @return boolean
	 */
	public boolean setViewport(int type, int dimension, double min, double max) {
		switch (dimension) {
		case ViewportInterface.DIMENSION_X:
			// Requests are clamped to the data extent, so a viewport never goes past the loaded
			// data.
			viewportXMin = Math.max(dataXMin, min);
			viewportXMax = Math.min(dataXMax, max);
			break;
		case ViewportInterface.DIMENSION_Y:
			viewportYMin = Math.max(dataYMin, min);
			viewportYMax = Math.min(dataYMax, max);
			break;
		default:
			return false;
		}
		
		if (chart != null) {
			chart.setBoundingBox(viewportXMin, viewportYMin, 0,
					viewportXMax, viewportYMax, 0);
		}
		
		return true;
	}
	
	public boolean setViewport(int type, double xmin, double xmax, double ymin,
			double ymax, double zmin, double zmax) {

		viewportXMin = Math.max(dataXMin, xmin);
		viewportXMax = Math.min(dataXMax, xmax);
		viewportYMin = Math.max(dataYMin, ymin);
		viewportYMax = Math.min(dataYMax, ymax);
		if (chart != null) {
			chart.setBoundingBox(viewportXMin, viewportYMin, 0,
					viewportXMax, viewportYMax, 0);
		}
		return true;
	}

	public double getZoomFactor(int dimension) {
		return 1.0;
	}
	
	public boolean setZoomFactor(int dimension, double fac) {
		// The factor must lie in (0, 1]. Dimension 4 zooms both axes.
		if (fac <= 0 || fac > 1) {
			return false;
		}
		switch (dimension) {
		case ViewportInterface.DIMENSION_X:
		case ViewportInterface.DIMENSION_Y:
		case ViewportInterface.DIMENSION_ALL:
			zoomFactor = fac;
			doDataZoom(dimension);
			return true;
		default:
			return false;
		}
	}


	/**
	 * Resets the viewport. Essentially called when action mode is reset but the
	 * bounding box was adjusted by interaction with the plot. Resetting the
	 * viewport will restore the plot bounding box to its original settings.
	 * 
	 * @return true if the bounding box is succcesfully reset
	 */
	public boolean resetViewport() { // &begin resetViewport
		if (isHeatMapOn()) {
			((GeometryInterface) chart).setBoundingBox(dataXMin, dataYMin, 0,
					dataXMax, dataYMax, 0);
		} else {
			getTree().resetViewport();
		}
		return true;
	}

	// &end ViewportInterface methods

	public SpectrumPlotChart getChart() {
		return chart;
	}

	public Object getWall() {
		return wall;
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// P R I V A T E M E T H O D S
	//
	// /////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Zooms the viewport by the zoom factor: 1 for x, 2 for y, 4 for both.
	 */
	protected void doDataZoom(int dim) {
		double rangeX = dataXMax - dataXMin;
		double rangeY = dataYMax - dataYMin;
		if (dim == ViewportInterface.DIMENSION_X) {
			viewportXMin = dataXMin;
			viewportXMax = dataXMin + rangeX * zoomFactor;
		}
		else if (dim == ViewportInterface.DIMENSION_Y) {
			// The X zoom is anchored at the data minimum and the Y zoom at the data maximum.
			// Example: x data 0..100 with factor 0.25 gives 0..25; y data 0..40 gives 30..40.
			viewportYMin = dataYMax - rangeY * zoomFactor;
			viewportYMax = dataYMax;
		}
		else if (dim == ViewportInterface.DIMENSION_ALL) {
			viewportXMin = dataXMin;
			viewportXMax = dataXMin + rangeX * zoomFactor;
			viewportYMin = dataYMax - rangeY * zoomFactor;
			viewportYMax = dataYMax;
		}
		chart.setBoundingBox(viewportXMin, viewportYMin, 0, viewportXMax,
				viewportYMax, 0);
	}

	/**
	 * Fires a range change event.
	 * 
	 * @param dimension
	 *            dimension of object
	 */
	protected void fireRangeChangeEvent(byte dimension) {
		DataRange dr = getDataRange(dimension);
		RangeChangedEvent rce = new RangeChangedEvent(this,
				RangeChangedEvent.REPLACED, dr, dimension, dr);
		int numListeners = rangeListeners.size();
		if (numListeners > 0) {
			for (int i = 0; i < numListeners; i++) {
				((RangeChangeListener) rangeListeners.get(i)).rangeChanged(rce);
			}
		}
	}
	

	/**
	 * Fires a margin change event.
	 * 
	 * @param inner
	 *            whether an inner margin change has occurred
	 * @param outer
	 *            whether an outer margin change has occurred
	 */
	protected void fireMarginChangeEvent(boolean inner, boolean outer) {
		// Listeners are only told which kinds changed; an inner change first drops the stored
		// inner margin.
		if (inner) {
			chartInnerMargin = null;
		}
		if (outer) {
			userSetOuterMargin = false;
		}
		int numListeners = marginListeners.size();
		if (numListeners > 0) {
			MarginChangeEvent mce = new MarginChangeEvent(this);
			if (inner) {
				mce.setInnerChanged(true);
			}
			if (outer) {
				mce.setOuterChanged(true);
			}
			for (int i = 0; i < numListeners; i++) {
				((MarginListener) marginListeners.get(i)).marginChanged(mce);
			}
		}
	} // &end fireMarginChangeEvent

	protected void fireViewportChangeEvent() {
		ViewportEvent evt = new ViewportEvent(this, ViewportEvent.DATA_VIEWPORT, viewportXMin,
				viewportXMax, viewportYMin, viewportYMax, 0, 0);
		for (int i = 0; i < viewportListeners.size(); ++i) {
			((ViewportListenerInterface) viewportListeners.get(i)).viewportChanged(evt);
		}
	}
	

	protected boolean createTreeElement(Object source, int id) {
		// Each tree gets its own height axis.
		if (tree[id] == null) {
			tree[id] = new DendrogramChart();
		}
		if (tree[id] == null) {
			return false;
		}
		
		treeOn[id] = true;
		tree[id].setDataSource(dataFilter);
		tree[id].addRedrawListener(this);
		setColorsToTree(id);
		
		// one height axis per tree
		Axes heightAxis = new Axes(source);
		if (heightAxis != null) {
			heightAxis.addRedrawListener(this);
			setColorsToAxis(heightAxis);
			tree[id].setHeightAxis(heightAxis);
		}

		// A tree only owns an axis and a zoom/pan handler when the heat map has not created that
		// axis yet. createChartElements also clears the tree axes, so the tree-only zoom/pan path
		// needs the tree to be created first.
		if (id == TREE_X && xAxis == null) {
			xAxis = createAxis(source);
			tree[id].setTreeAxis(xAxis);
			AxisZoomPanHandler hd = new AxisZoomPanHandler(xAxis);
			hd.addViewportListener(tree[id]);
			hd.setStyle(style);
			tree[id].setZoomPanHandler(hd);
		} else if (id == TREE_Y && yAxis == null) {
			yAxis = createAxis(source);
			tree[id].setTreeAxis(yAxis);
			AxisZoomPanHandler hd = new AxisZoomPanHandler(yAxis);
			hd.addViewportListener(tree[id]);
			hd.setStyle(style);
			tree[id].setZoomPanHandler(hd);
		}
		
		// create zoom/scrollbars for tree 
		int o = id == TREE_Y ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL;
		tree[id].setOrientation(o);
		
		boolean hOn = id == TREE_Y;
		boolean vOn = id == TREE_X;
		ZoomScrollBarLayout sbar = 
			new ZoomScrollBarLayout(hOn, vOn, this, tree[id]);
		sbar.setTip(tooltip);
		sbar.setBackgroundColor(style.getFillStyleElement("Backfill").getFillColor());
		sbar.setButtonOn(false);
		tree[id].setScrollBar(sbar);
		
		return true;
	}
	
	protected void setColorsToTree(int id) {
		tree[id].setTreeColor(style.getDataStyleElement("GraphDataStyle1").getContrastColor());
		tree[id].setSelectionColor(style.getLineStyleElement("Selection").getLineColor());
	}
	
	/**
	 * True when at least one dendrogram is visible.
	 */
	protected boolean isTreeOn() {
		return treeOn[TREE_Y] || treeOn[TREE_X];
	}

	private AxisZoomPanHandler getZoomPanHandler() {
		return getTree().getZoomPanHandler();
	}
	private DendrogramChart getTree() {
		// In tree-only mode the Y tree is the one used when both are on.
		int id = treeOn[TREE_Y] ? TREE_Y : TREE_X;
		return tree[id];
	}

	private synchronized boolean buildTrees() {
		for (int id = 0; id < NUM_TREES; id++) {
			// The first tree that fails to build sets ERROR_DATA and stops the loop. Each
			// successful tree clears the bit again.
			if (treeOn[id] && tree[id].isRebuildRequired()
					&& tree[id].build(null) == false) {
				error |= ERROR_DATA;
				return false;
			}
			error &= ~ERROR_DATA;
		}
		return true;
	}
	
	public boolean isDendrogramOn(Object id) {
		if (id.equals(DENDROGRAM_X)) {
			return treeOn[TREE_X];
		} else if (id.equals(DENDROGRAM_Y)) {
			return treeOn[TREE_Y];
		}
		return false;
	}
	
	public void setDendrogramOn(Object id, boolean on) {
		int treeId;
		if (id.equals(DENDROGRAM_X)) {
			treeId = TREE_X;
		} else if (id.equals(DENDROGRAM_Y)) {
			treeId = TREE_Y;
		} else {
			return;
		}
		// A dendrogram can only be switched on once it exists and has a data source.
		treeOn[treeId] = on && tree[treeId] != null
				&& tree[treeId].getDataSource() != null;
		
		updateComp = true;
	}
	
	public DendrogramChart getDendrogram(Object id) {
		if (id.equals(DENDROGRAM_X)) {
			return tree[TREE_X];
		} else if (id.equals(DENDROGRAM_Y)) {
			return tree[TREE_Y];
		}
		return null;
	}
	
	public boolean isHeatMapOn() {
		// The heat map counts as on only with a chart that has a data source. A component fed only
		// dendrogram data is tree-only.
		return heatMapOn && chart != null && chart.getDataSource() != null;
	}
	
	public void setHeatMapOn(boolean on) {
		heatMapOn = on;
	}
}
