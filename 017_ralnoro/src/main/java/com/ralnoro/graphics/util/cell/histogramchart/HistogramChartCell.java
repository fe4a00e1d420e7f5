/*
 * Hosts a histogram composite in a cell and lets the user scroll and zoom it through a window of X
 * positions and a window of Y values. init builds a two-stage variable chain. Copies of the source
 * X, Y and color variables pass through a where-expression processor that keeps only the visible Y
 * values. Variables connected from those copies pass through a subset processor that keeps only
 * the observations in the visible X range. The index windows hStart..hEnd and vStart..vEnd are the
 * shared state: resizing, scrollbars, the zoom button and rubberband drags change them, then
 * reapply the filters, resync the scrollbars and rebuild the composite. For datetime X the
 * horizontal window counts steps of timeSpan rather than unique values.
 */
package com.ralnoro.graphics.util.cell.histogramchart;

import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.spectrumplot.SpectrumPlotModel;
import com.ralnoro.graphics.util.ZoomScrollBar;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.TimeAxisCellModel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASDateTimeFormat;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;

public class HistogramChartCell extends Cell implements AdjustmentListener,
		MouseMotionListener, MouseListener, ActionListener
{
	/**
	 * Resource bundle key prefix; paintComponent uses it to look up the not-enough-space message.
	 */
	public static final String RB_KEY = "HistogramChartCell.";

	/**
	 * Pixel inset on every side, used both for the empty border and for shrinking the composite's
	 * bounds in setBounds.
	 */
	static final int BORDER = 4;

	/**
	 * If fewer than this many X blocks fit the chart area at the minimum block width, setBounds
	 * marks the space as too small.
	 */
	static final int MIN_X_COUNT = 2;

	static final int MIN_Y_COUNT = 2;

	/**
	 * Thickness in pixels of each scrollbar and side of the square zoom button; the composite
	 * reserves this much space per enabled bar.
	 */
	static final int SCROLL_BAR_SIZE = 10;

	/**
	 * The only element of the network root; all drawing, picking and axis updates go through it.
	 */
	transient HistogramComposite histogram;

	transient boolean initialSetup = true;

	/**
	 * While true, construct does nothing, paintComponent draws only a message, and the scrollbars
	 * and button are hidden.
	 */
	transient boolean spaceTooSmall;

	transient HistogramChartCellModel cellModel;

	transient DataSource dataSource;

	/**
	 * Filters the summarize variables with a where expression that lists the Y values in
	 * vStart..vEnd.
	 */
	transient VariableProcessor whereProcessor;

	/**
	 * Restricts the plotted variables to observations startObs..endObs, the range covering the
	 * visible X window.
	 */
	transient VariableProcessor subsetProcessor;

	/**
	 * Plotted X and Y variables; they are fed from summarizeX/summarizeY, so both the where filter
	 * and the observation subset apply to them.
	 */
	transient Variable xVariable;

	transient Variable yVariable;

	/**
	 * First-stage copies of the source X and Y variables, filtered only by the where processor;
	 * getObservationNumber scans summarizeX.
	 */
	transient Variable summarizeX;

	transient Variable summarizeY;

	/**
	 * Number of horizontal positions: unique X values, or for datetime X the count of timeSpan
	 * steps from data minimum to maximum.
	 */
	transient int uniqueXValueCount;

	transient int uniqueYValueCount;

	// scrollbar
	transient ZoomScrollBar scrollbar;

	/**
	 * X bounds in data units; for non-datetime X they are 0 and uniqueXValueCount - 1, so the same
	 * arithmetic works on category indices.
	 */
	transient double dataTimeMin;

	transient double dataTimeMax;

	/**
	 * Visible X range in the same units as dataTimeMin/dataTimeMax; it is turned into observation
	 * numbers by getObservationNumber.
	 */
	transient double viewportTimeMin;

	transient double viewportTimeMax;

	/**
	 * Size of one horizontal position in data units: the time axis minimum increment for datetime
	 * X, otherwise 1.
	 */
	transient double timeSpan;

	/**
	 * Current observation subset bounds; with fixedIncrement set, getObservationNumber starts its
	 * scans from them.
	 */
	transient int startObs;

	transient int endObs;

	/**
	 * Inclusive indices of the first and last visible X positions.
	 */
	transient int hStart;

	transient int hEnd;

	transient double multiplier;

	/**
	 * Visible amount recorded by the last updateScrollBar; a different amount in an event means
	 * the thumb was resized rather than moved.
	 */
	transient int scrollbarVisibleAmount;

	transient boolean hBarEnabled = true;

	/**
	 * Set once a horizontal window has been applied; layoutComponent places the scrollbar only
	 * then.
	 */
	transient boolean hBarOn = false;

	/**
	 * X blocks fitting at currBlockWt; maxFittedXCount is the same at the model's minimum width
	 * and caps how far the view can zoom out.
	 */
	transient int fittedXCount;

	transient int maxFittedXCount;

	/**
	 * Current block width in pixels; negative until setBounds first reads the preferred width from
	 * the graph model.
	 */
	transient double currBlockWt = -1;

	transient boolean dateTime;

	/**
	 * True after a pure horizontal scroll; updateSubset then shifts the time range by increment
	 * steps instead of recomputing it from hStart and hEnd.
	 */
	transient boolean fixedIncrement;

	/**
	 * Signed number of positions the horizontal thumb moved in the last pure scroll.
	 */
	transient int increment;

	// vertical scrollbar
	transient ZoomScrollBar vScrollbar;

	/**
	 * Inclusive indices of the lowest and highest visible Y values.
	 */
	transient int vStart;

	transient int vEnd;

	/**
	 * Unique values of the source Y variable, read by index when building the where expression.
	 */
	transient Pipe uniqueYValue;

	transient int vScrollbarVisibleAmount;

	transient boolean vBarEnabled = true;

	transient boolean vBarOn = false;

	transient int fittedYCount;

	transient int maxFittedYCount;

	/**
	 * Current block height in pixels; negative until setBounds reads the preferred height.
	 */
	transient double currBlockHt = -1;

	/**
	 * Square button at the corner where the scrollbars meet; toggles between a 50 % zoom and a
	 * reset.
	 */
	transient JButton button50;

	/**
	 * Copy of the composite's chart area taken in setBounds; used for hit tests and converting
	 * pixels to positions.
	 */
	transient Rectangle chartArea;

	/**
	 * Rectangle last drawn in XOR mode during a drag, clipped to chartArea.
	 */
	transient Rectangle rubberband;

	transient Point startPt;

	transient Point endPt;

	/**
	 * Set when a press lands inside chartArea; dragging draws a rubberband only after that.
	 */
	transient boolean dragEnabled;

	/**
	 * True once a rubberband is on screen, so the next draw first erases it.
	 */
	transient boolean dragged;

	/**
	 * Wires the composite and its variables, then creates the scroll controls; the windows are
	 * first fitted to the available space on the first setBounds.
	 */
	public HistogramChartCell(HistogramChartCellModel cellModel,
			DataSource dataSource)
	{
		super(cellModel);
		this.cellModel = cellModel;
		this.dataSource = dataSource;

		histogram = new HistogramComposite(cellModel, dataSource, getChannel());

		NetworkRoot root = getNetworkRoot();
		// Clearing first leaves the new composite as the root's only element.
		root.removeAllElements();

		root.addElement(histogram);

		init();

		addScrollBars();

		setBorder(new EmptyBorder(BORDER, BORDER, BORDER, BORDER));

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Refits both windows to the new chart area. The vertical pass runs first and applies the
	 * where clause; the horizontal pass then applies the observation subset. Example: a 200 px
	 * high chart area with preferred block height 20 fits 10 rows; if 15 Y values were visible,
	 * vStart moves to vEnd - 9, so the top 10 values stay.
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		// inset the composite by the border on each side
		histogram.setBounds(new Rectangle(x + BORDER, y + BORDER, w - 2
				* BORDER, h - 2 * BORDER));
		// adjust if scrollbars are needed
		chartArea = new Rectangle(histogram.getChartArea());
		// These are the composite's own minimums; below them nothing is laid out.
		if (chartArea.width < HistogramComposite.MIN_CHART_WIDTH
				|| chartArea.height < HistogramComposite.MIN_CHART_HEIGHT)
		{
			spaceTooSmall = true;
		}
		else
		{
			spaceTooSmall = false;
		}

		if (vBarEnabled && !spaceTooSmall)
		{
			double minBlkHt = cellModel.getMinimumBlockHeight();
			// Most rows that can fit at the minimum block height; for example 200 / 8 gives 25,
			// which later becomes a maximum visible amount of 24, because visible amounts are
			// counted as end minus start.
			maxFittedYCount = (int) (chartArea.height / minBlkHt);
			maxFittedYCount = Math.max(maxFittedYCount, 1);
			if (maxFittedYCount < MIN_Y_COUNT)
			{
				spaceTooSmall = true;
			}
			else
			{
				// The preferred height is read only once; after that currBlockHt keeps whatever
				// zooming last set.
				if (currBlockHt < 0)
					currBlockHt = cellModel.getGraphModel()
							.getPreferredBlockHeight().getMagnitude("py");
				fittedYCount = (int) (chartArea.height / currBlockHt);
				fittedYCount = Math.max(fittedYCount, 1);
				// If the preferred height leaves fewer than two rows, fall back to the minimum
				// height, which already passed the MIN_Y_COUNT check.
				if (fittedYCount < MIN_Y_COUNT)
				{
					currBlockHt = minBlkHt;
					fittedYCount = (int) (chartArea.height / currBlockHt);
					fittedYCount = Math.max(fittedYCount, 1);
				}
				// Keeps the top of the Y window (vEnd) and drops values from the bottom, never
				// below index 0.
				if (vEnd - vStart + 1 > fittedYCount)
				{
					vStart = vEnd - (fittedYCount - 1);
					vStart = Math.max(vStart, 0);
				}
				vScrollbar.setVisible(true);
				// update yvariable to reflect the current range
				updateWhereClause(true);
				updateVerticalScrollBar();
				vBarOn = true;

				if (vBarOn)
					vScrollbar.setMaximumVisibleAmount(maxFittedYCount - 1);

				spaceTooSmall = false;
			}
		}

		if (hBarEnabled && !spaceTooSmall)
		{
			double minBlkWt = cellModel.getMinimumBlockWidth();
			maxFittedXCount = (int) (chartArea.width / minBlkWt);
			maxFittedXCount = Math.max(maxFittedXCount, 1);
			if (maxFittedXCount < MIN_X_COUNT)
			{
				spaceTooSmall = true;
			}
			else
			{
				if (currBlockWt < 0)
					currBlockWt = cellModel.getGraphModel()
							.getPreferredBlockWidth().getMagnitude("px");
				fittedXCount = (int) (chartArea.width / currBlockWt);
				fittedXCount = Math.max(fittedXCount, 1);
				if (fittedXCount < MIN_X_COUNT)
				{
					currBlockWt = minBlkWt;
					fittedXCount = (int) (chartArea.width / currBlockWt);
					fittedXCount = Math.max(fittedXCount, 1);
				}
				// Keeps the left edge (hStart), trims from the right and caps at the last X
				// position.
				if (hEnd - hStart + 1 > fittedXCount)
				{
					hEnd = hStart + fittedXCount - 1;
					hEnd = Math.min(hEnd, uniqueXValueCount - 1);
				}
				scrollbar.setVisible(true);
				// update xvariable to reflect the current range
				updateSubset();
				updateScrollBar();
				hBarOn = true;

				if (hBarOn)
					scrollbar.setMaximumVisibleAmount(maxFittedXCount - 1);

				spaceTooSmall = false;
			}
		}

		// Hides all scroll controls so only the message from paintComponent shows.
		if (spaceTooSmall)
		{
			// not enough space to scale properly
			scrollbar.setVisible(false);
			vScrollbar.setVisible(false);
			button50.setVisible(false);
		}
		else
		{
			if (hBarOn || vBarOn)
				button50.setVisible(true);

			layoutComponent();
		}
	}

	public Composite getComposite()
	{
		return histogram;
	}

	public DataSource getDataSource()
	{
		return histogram.getDataSource();
	}

	/**
	 * Skips building while the space is too small, so the composite never lays out into an
	 * undersized area.
	 */
	protected synchronized void construct()
	{
		if (spaceTooSmall)
			return;
		histogram.construct();
	}

	/**
	 * Uses the Cell's default size until the composite has a data source.
	 */
	public Dimension getPreferredSize()
	{
		if (histogram != null && histogram.getDataSource() != null)
			return histogram.getPreferredSize();
		else
			return super.getPreferredSize();
	}

	/**
	 * Delegates picking to the composite; returns null while it has no data source.
	 */
	public PickInfo createPickInfo(int x, int y, int oldSchool)
	{
		if (histogram != null && histogram.getDataSource() != null)
			return histogram.createPickInfo(x, y, oldSchool);
		else
			return null;
	}

	/**
	 * Builds the chain source → summarize (where filter) → plotted (observation subset) for X, Y
	 * and color, hands the plotted variables to the composite, and opens both windows to their
	 * full extent. The casts require a numeric color variable and X and Y variables that are
	 * numeric or string.
	 */
	protected void init()
	{

		Variable xSourceVar = dataSource.getVariable(cellModel.getXRole(), 0);
		Variable ySourceVar = dataSource.getVariable(cellModel.getYRole(), 0);
		Variable colorVar = dataSource.getVariable(cellModel.getColorRole(), 0);

		GTKFormat format = xSourceVar.getFormat();
		// Datetime mode is decided only by the first format in the X variable's format list.
		if (format != null && format.getFormats()[0] instanceof SASDateTimeFormat)
		{
			dateTime = true;
		}
		else
		{
			dateTime = false;
		}

		if (xSourceVar instanceof NumericVariable)
		{
			summarizeX = new NumericVariable();
			((NumericVariable) summarizeX)
					.connectFrom((NumericVariable) xSourceVar);
		}
		else
		{
			summarizeX = new StringVariable();
			((StringVariable) summarizeX)
					.connectFrom((StringVariable) xSourceVar);
		}

		if (ySourceVar instanceof NumericVariable)
		{
			summarizeY = new NumericVariable();
			((NumericVariable) summarizeY)
					.connectFrom((NumericVariable) ySourceVar);
		}
		else
		{
			summarizeY = new StringVariable();
			((StringVariable) summarizeY)
					.connectFrom((StringVariable) ySourceVar);
		}
		// summarizeY is the Y axis variable below, so it needs the source format.
		summarizeY.setFormat(ySourceVar.getFormat());

		NumericVariable colorVar2 = new NumericVariable();
		colorVar2.connectFrom((NumericVariable) colorVar);

		whereProcessor = new VariableProcessor();
		whereProcessor.addVariable(summarizeX);
		whereProcessor.addVariable(summarizeY);
		whereProcessor.addVariable(colorVar2);

		if (xSourceVar instanceof NumericVariable)
		{
			xVariable = new NumericVariable();
			((NumericVariable) xVariable)
					.connectFrom((NumericVariable) summarizeX);
		}
		else
		{
			xVariable = new StringVariable();
			((StringVariable) xVariable).connectFrom((StringVariable) summarizeX);
		}
		xVariable.setFormat(xSourceVar.getFormat());
		xVariable.setLabel(xSourceVar.getLabel());

		if (ySourceVar instanceof NumericVariable)
		{
			yVariable = new NumericVariable();
			((NumericVariable) yVariable)
					.connectFrom((NumericVariable) summarizeY);
		}
		else
		{
			yVariable = new StringVariable();
			((StringVariable) yVariable).connectFrom((StringVariable) summarizeY);
		}
		yVariable.setFormat(ySourceVar.getFormat());
		yVariable.setLabel(ySourceVar.getLabel());

		Variable newColorVar = new NumericVariable();
		((NumericVariable) newColorVar).connectFrom(colorVar2);
		newColorVar.setFormat(colorVar.getFormat());
		newColorVar.setLabel(colorVar.getLabel());

		subsetProcessor = new VariableProcessor();
		subsetProcessor.addVariable(xVariable);
		subsetProcessor.addVariable(yVariable);
		subsetProcessor.addVariable(newColorVar);

		Variable[] ys = new Variable[]
		{ yVariable };

		histogram.setXVariable(xVariable);
		histogram.setYVariable(ys);
		histogram.setColorVariable(newColorVar);
		// The X axis follows the subset-filtered xVariable; the Y axis follows summarizeY, which
		// the observation subset does not narrow.
		histogram.setAxisVariable(xVariable, true);
		histogram.setAxisVariable(summarizeY, false);
		histogram.init();

		if (xSourceVar instanceof NumericVariable && dateTime)
		{
			dataTimeMin = ((NumericVariable) xSourceVar).getMin();
			dataTimeMax = ((NumericVariable) xSourceVar).getMax();
			timeSpan = ((TimeAxisCellModel) cellModel.getXAxisCellModel()).getMinIncrement();
			// Example: data 0..86400 with timeSpan 3600 gives 24 whole steps plus one, so 25
			// positions with both ends included.
			uniqueXValueCount = (int) ((dataTimeMax - dataTimeMin) / timeSpan) + 1;

		}
		else
		{
			// Positions are category indices here, so the data range becomes 0..count-1 with a
			// step of 1.
			uniqueXValueCount = xSourceVar.getUniqueValueCount();
			dataTimeMin = 0;
			dataTimeMax = uniqueXValueCount - 1;
			timeSpan = 1;
		}

		if (ySourceVar instanceof NumericVariable)
		{
			uniqueYValueCount = ((NumericVariable) ySourceVar).getUniqueValueCount();
			uniqueYValue = ((NumericVariable) ySourceVar).uniqueValue;
		}
		else
		{
			uniqueYValueCount = ((StringVariable) ySourceVar).getUniqueValueCount();
			uniqueYValue = ((StringVariable) ySourceVar).uniqueValue;
		}

		vStart = 0;
		vEnd = uniqueYValueCount - 1;

		hStart = 0;
		hEnd = uniqueXValueCount - 1;

		viewportTimeMin = dataTimeMin;
		viewportTimeMax = dataTimeMax;

		multiplier = 1.0;
	}

	/**
	 * Reports whether either window shows fewer values than could be shown, meaning the user has
	 * zoomed in. Example: 30 unique X values, 20 fit, window of 12 → 12 < 20, so a reset is
	 * needed.
	 */
	protected boolean isResetNeeded()
	{
		int xWindowValueCount = hEnd - hStart + 1;
		int yWindowValueCount = vEnd - vStart + 1;
		int ny = Math.min(maxFittedYCount, uniqueYValueCount);
		int nx = Math.min(maxFittedXCount, uniqueXValueCount);

		if (yWindowValueCount < ny || xWindowValueCount < nx)
			return true;
		else
			return false;
	}

	/**
	 * Uses absolute layout so layoutComponent can place the bars and button over the composite;
	 * the composite reserves room for each enabled bar.
	 */
	protected void addScrollBars()
	{
		boolean on = cellModel.getScrollBarOn().booleanValue();

		setLayout(null);
		if (hBarEnabled)
		{
			createHorizontalScrollbar();
			histogram.setScrollBarOffset(SCROLL_BAR_SIZE, true);
		}
		if (vBarEnabled)
		{
			createVerticalScrollbar();
			histogram.setScrollBarOffset(SCROLL_BAR_SIZE, false);
		}
		if (hBarEnabled || vBarEnabled)
		{
			createButton50();
		}
	}

	/**
	 * Creates the bar once; the placeholder bounds are replaced by layoutComponent.
	 */
	protected void createHorizontalScrollbar()
	{
		if (scrollbar != null)
			return;
		scrollbar = new ZoomScrollBar(0, false);
		add(scrollbar);
		scrollbar.setBounds(0, 0, 100, SCROLL_BAR_SIZE);
	}

	protected void createVerticalScrollbar()
	{
		if (vScrollbar != null)
			return;
		vScrollbar = new ZoomScrollBar(1, false);
		add(vScrollbar);
		vScrollbar.setBounds(0, 0, 10, 100);
	}

	/**
	 * Creates the button once. setInitialDelay on the shared ToolTipManager applies to every
	 * component that uses it, not just this button.
	 */
	protected void createButton50()
	{
		if (button50 != null)
			return;
		button50 = new JButton();
		add(button50);
		// set tooltips
		ToolTipManager m = ToolTipManager.sharedInstance();
		m.registerComponent(button50);
		m.setInitialDelay(0);

		button50.addActionListener(this);
	}

	/**
	 * Puts the horizontal bar along the top edge of the chart area, the vertical bar along its
	 * right edge, and the button in the top-right corner; the extra pixel overlaps the chart's
	 * edge. The tooltip is refreshed to describe what a click would do now.
	 */
	protected void layoutComponent()
	{
		if (!hBarOn && !vBarOn)
			return;

		Rectangle b = histogram.getChartArea();
		if (b == null)
			return;

		if (hBarOn)
			scrollbar.setBounds(b.x - 1, b.y - SCROLL_BAR_SIZE, b.width + 1,
					SCROLL_BAR_SIZE);
		if (vBarOn)
			vScrollbar.setBounds(b.x + b.width, b.y - 1, SCROLL_BAR_SIZE,
					b.height + 1);

		if (hBarOn || vBarOn)
		{
			button50.setBounds(b.x + b.width, b.y - SCROLL_BAR_SIZE,
					SCROLL_BAR_SIZE, SCROLL_BAR_SIZE);
			if (isResetNeeded())
			{
				button50.setToolTipText("Reset");
			}
			else
			{
				button50.setToolTipText("Zoom in 50 %");
			}
		}
	}

	/**
	 * Resets to the full view when zoomed in; otherwise zooms to half of each range.
	 */
	public void actionPerformed(ActionEvent e)
	{

		if (e.getSource() == button50)
		{
			if (isResetNeeded())
			{
				doDataZoom(1.0);
				button50.setToolTipText("Zoom in 50 %");
			}
			else
			{
				doDataZoom(0.5);
				button50.setToolTipText("Reset");
			}
		}
	}

	/**
	 * The horizontal value maps straight to hStart, and the visible amount is count - 1; e.g.
	 * value 5 and amount 9 give hStart 5 and hEnd 14, capped at the last position. The vertical
	 * bar is inverted, so its top is the highest Y index: 20 values, value 3 and amount 4 give
	 * vEnd 16 and vStart 12.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		Object s = e.getSource();
		Adjustable adj = e.getAdjustable();

		if (s == scrollbar)
		{
			if (scrollbarVisibleAmount != scrollbar.getVisibleAmount())
			{
				fixedIncrement = false;
			}
			else
			{
				fixedIncrement = true;
				// Taken before hStart is overwritten, so it is the distance moved.
				increment = adj.getValue() - hStart;
			}

			hStart = adj.getValue();
			hEnd = hStart + adj.getVisibleAmount();
			hEnd = Math.min(hEnd, uniqueXValueCount - 1);

			updateSubset();

			// After a thumb resize, the bar is resynced and the block width becomes chart width
			// over visible count, truncated; 300 px over 12 positions gives 25.
			if (scrollbarVisibleAmount != scrollbar.getVisibleAmount())
			{
				updateScrollBar();
				currBlockWt = (int) (chartArea.width / (double) (hEnd - hStart + 1));
			}
		}
		else
		// vertical scrollbar
		{
			vEnd = uniqueYValueCount - 1 - adj.getValue();
			vStart = vEnd - adj.getVisibleAmount();
			vStart = Math.max(vStart, 0);

			updateWhereClause(true);

			if (vScrollbarVisibleAmount != vScrollbar.getVisibleAmount())
			{
				updateVerticalScrollBar();
				currBlockHt = (int) (chartArea.height / (double) (vEnd - vStart + 1));
			}
		}
		// Rebuilds the composite from the newly filtered variables.
		updateHistogramChartCell();
		repaint();
	}

	/**
	 * Draws a rubberband in XOR mode; drawing the same rectangle twice restores the pixels, so the
	 * previous band is erased by redrawing it. Moves under 5 px on either axis are ignored.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if (!dragEnabled)
			return;

		Point endPt = e.getPoint();

		if (Math.abs(endPt.x - startPt.x) < 5
				|| Math.abs(endPt.y - startPt.y) < 5)
		{
			return;
		}

		if (rubberband == null)
			rubberband = new Rectangle();
		if (rubberband != null)
		{
			Graphics g = getGraphics();

			if (dragged)
			{
				g.setColor(Color.black);
				g.setXORMode(Color.white);
				g.drawRect(rubberband.x, rubberband.y, rubberband.width,
						rubberband.height);
			}

			// Normalizing lets drags go in any direction; the band is then clipped to the chart
			// area.
			int x0 = Math.min(startPt.x, endPt.x);
			int x1 = Math.max(startPt.x, endPt.x);

			x0 = Math.max(x0, chartArea.x);
			x1 = Math.min(x1, chartArea.x + chartArea.width);

			int y0 = Math.min(startPt.y, endPt.y);
			int y1 = Math.max(startPt.y, endPt.y);

			y0 = Math.max(y0, chartArea.y);
			y1 = Math.min(y1, chartArea.y + chartArea.height);

			rubberband.x = x0;
			rubberband.y = y0;
			rubberband.width = x1 - x0;
			rubberband.height = y1 - y0;

			// draw
			g.setColor(Color.black);
			g.setXORMode(Color.white);
			g.drawRect(rubberband.x, rubberband.y, rubberband.width,
					rubberband.height);

			dragged = true;
			g.dispose();
		}
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Rubberband zoom runs only when both bars are enabled, and only from a press inside the chart
	 * area.
	 */
	public void mousePressed(MouseEvent e)
	{
		if (!hBarEnabled || !vBarEnabled)
			return;

		startPt = e.getPoint();

		if (chartArea.contains(startPt))
		{
			dragEnabled = true;
		}
	}

	/**
	 * A last XOR draw erases the band before its rectangle is applied as the new view.
	 */
	public void mouseReleased(MouseEvent e)
	{
		if (dragged)
		{
			Graphics g = getGraphics();
			g.setColor(Color.black);
			g.setXORMode(Color.white);
			g.drawRect(rubberband.x, rubberband.y, rubberband.width,
					rubberband.height);
			g.dispose();
			dragged = false;
			dragEnabled = false;

			updateViewport();
		}
	}

	/**
	 * Counts how many whole blocks lie outside the rubberband on each side and trims the windows
	 * by that many. Example: 400 px wide, deltaX 0 and 20 positions give blockWt 20; a band
	 * starting 45 px in and ending 100 px before the right edge gives offsets 2 and 5, so hStart
	 * grows by 2 and hEnd shrinks by 5.
	 */
	protected void updateViewport()
	{
		// Part of the axis margin beyond half a block, which is left out of the block width.
		int deltaX = Math.max(0, (int) (getXAxisCellModel().getMargin().width - currBlockWt * 0.5));
		int xValueCount = hEnd - hStart + 1;
		if (xValueCount > MIN_X_COUNT)
		{
			int blockWt = (int) ((chartArea.width - deltaX) / (double) xValueCount);
			int offset = (int) ((rubberband.x - chartArea.x - deltaX) / (double) blockWt);
			int offset1 = (int) ((chartArea.x + chartArea.width
					- (rubberband.x + rubberband.width) - deltaX) / (double) blockWt);
			hStart = hStart + offset;
			hEnd = hEnd - offset1;
			// Keeps at least two positions; a negative start shifts the window right.
			hStart = Math.min(hEnd - 1, hStart);
			if (hStart < 0)
			{
				hEnd = hEnd + -hStart;
				hStart = 0;
			}
		}

		int yValueCount = vEnd - vStart + 1;
		if (yValueCount > MIN_Y_COUNT)
		{
			int blockHt = (int) (chartArea.height / (double) yValueCount);
			// The top of the chart is vEnd, so blocks above the band lower vEnd and blocks below
			// raise vStart.
			int offset = (int) ((rubberband.y - chartArea.y) / (double) blockHt);
			int offset1 = (int) ((chartArea.y + chartArea.height
					- (rubberband.y + rubberband.height)) / (double) blockHt);
			vEnd = vEnd - offset;
			vStart = vStart + offset1;
			vStart = Math.min(vEnd - 1, vStart);
			if (vStart < 0)
			{
				vEnd = vEnd + -vStart;
				vStart = 0;
			}
		}

		int newVYWindowValueCount = vEnd - vStart + 1;
		int newHXWindowValueCount = hEnd - hStart + 1;

		// A window is applied only if it is narrower than the full range. The where clause
		// recomputes the subset only when X is at full width, since otherwise updateSubset below
		// does it.
		if (newVYWindowValueCount < uniqueYValueCount)
		{
			updateWhereClause(newHXWindowValueCount >= uniqueXValueCount);
			updateVerticalScrollBar();
		}

		if (newHXWindowValueCount < uniqueXValueCount)
		{
			fixedIncrement = false;
			updateSubset();
			updateScrollBar();
		}
		updateHistogramChartCell();
		repaint();
	}

	/**
	 * The X window anchors at the first position and the Y window at the top, each capped by what
	 * fits. Example: 40 X values with 25 fitting and ratio 0.5 give hEnd = min(20, 24) = 20; ratio
	 * 1.0 gives min(40, 24) = 24.
	 */
	protected void doDataZoom(double ratio)
	{
		// horizontal
		hStart = 0;
		hEnd = hStart + (int) (ratio * uniqueXValueCount);
		int nx = Math.min(uniqueXValueCount, maxFittedXCount);
		hEnd = Math.min(hEnd, nx - 1);

		// vertical
		vEnd = uniqueYValueCount - 1;
		vStart = vEnd - (int) (ratio * uniqueYValueCount);
		int ny = Math.min(uniqueYValueCount, maxFittedYCount);
		vStart = Math.max(vStart, vEnd - (ny - 1));

		updateWhereClause(false);
		updateVerticalScrollBar();
		fixedIncrement = false;
		updateSubset();
		updateScrollBar();
		updateHistogramChartCell();
		repaint();
	}

	/**
	 * Range is 0..uniqueXValueCount-1, value hStart, visible and block amounts hEnd - hStart. For
	 * datetime X, the unit increment is the number of steps between neighbouring axis labels:
	 * input 0..86400 with 5 labels and timeSpan 3600 give 21600 / 3600 = 6.
	 */
	protected void updateScrollBar()
	{
		if (!hBarEnabled)
			return;

		int min = 0;
		int max = uniqueXValueCount - 1;
		int startVal = hStart;
		int endVal = hEnd;

		double incr = 1;
		if (xVariable instanceof NumericVariable && dateTime)
		{
			ContinuousRangeToNumericMapper m = (ContinuousRangeToNumericMapper)getXAxisCellModel().getMapper();
			double oxmin = m.getInputMin();
			double oxmax = m.getInputMax();
			int numLabels = m.getLabelCount();
			double a = (oxmax - oxmin) / (numLabels - 1);
			incr = (a / timeSpan);
		}
		// Detaching the listener keeps these programmatic changes from raising adjustment events
		// into this cell.
		scrollbar.removeAdjustmentListener(this);
		scrollbar.setMinimum(min);
		scrollbar.setMaximum(max);
		scrollbar.setVisibleAmount(endVal - startVal);
		scrollbar.setValue(startVal);
		scrollbar.setVisibleAmount(endVal - startVal);
		scrollbar.setBlockIncrement(endVal - startVal);

		scrollbar.setUnitIncrement((int) Math.max(1, incr * multiplier));
		scrollbar.addAdjustmentListener(this);

		scrollbarVisibleAmount = scrollbar.getVisibleAmount();
	}

	/**
	 * The value is inverted so the top of the bar shows the highest Y values: 20 values with vEnd
	 * 16 and vStart 12 give value 3 and amount 4; the amount is at least 1.
	 */
	protected void updateVerticalScrollBar()
	{
		if (!vBarEnabled)
			return;

		int min = 0;
		int max = uniqueYValueCount - 1;
		int startVal = uniqueYValueCount - 1 - vEnd;
		int endVal = startVal + vEnd - vStart;

		vScrollbar.removeAdjustmentListener(this);
		vScrollbar.setMinimum(min);
		vScrollbar.setMaximum(max);
		vScrollbar.setVisibleAmount(Math.max(1, endVal - startVal));
		vScrollbar.setValue(startVal);
		vScrollbar.setVisibleAmount(Math.max(1, endVal - startVal));
		vScrollbar.setBlockIncrement(endVal - startVal);
		vScrollbar.setUnitIncrement(1);

		vScrollbar.addAdjustmentListener(this);

		vScrollbarVisibleAmount = vScrollbar.getVisibleAmount();
	}

	/**
	 * Turns hStart/hEnd into a data range, updates the axis and applies the matching observation
	 * subset.
	 */
	protected void updateSubset()
	{
		if (!fixedIncrement)
		{

			// Each bound is measured from the nearer end of the data range, so a window at either
			// end maps exactly onto dataTimeMin or dataTimeMax even when the range is not a whole
			// number of steps.
			if (hStart < uniqueXValueCount * 0.5)
			{
				viewportTimeMin = dataTimeMin + hStart * timeSpan;
			}
			else
			{
				viewportTimeMin = dataTimeMax - (uniqueXValueCount - 1 - hStart) * timeSpan;
			}

			// note: hEnd may exceed uniqueXValueCount
			if (hEnd < uniqueXValueCount * 0.5)
			{
				viewportTimeMax = dataTimeMin + hEnd * timeSpan;
			}
			else
			{
				viewportTimeMax = dataTimeMax - (uniqueXValueCount - 1 - hEnd)
						* timeSpan;
			}
		}
		else
		{
			// A pure scroll shifts both bounds by the distance moved.
			viewportTimeMin += increment * timeSpan;
			viewportTimeMax += increment * timeSpan;
		}

		// For datetime X the bounds are snapped, pushed to the axis, and then read back from the
		// axis mapper, which can change them. They are clamped to the data, and hStart/hEnd shift
		// by the change in steps; the compound assignment truncates toward zero, so hStart 10 plus
		// -2.5 gives 7.
		if (xVariable instanceof NumericVariable && dateTime)
		{
			viewportTimeMin = adjustViewportValue(viewportTimeMin, timeSpan);
			viewportTimeMax = adjustViewportValue(viewportTimeMax, timeSpan);

			// update axis cell model
			updateAxisCellModel(true, viewportTimeMin, viewportTimeMax);

			double oldMinRange = viewportTimeMin;
			double oldMaxRange = viewportTimeMax;

			ContinuousRangeToNumericMapper m = (ContinuousRangeToNumericMapper) getXAxisCellModel().getMapper();
			viewportTimeMin = m.getInputMin();
			viewportTimeMax = m.getInputMax();

			viewportTimeMin = Math.max(viewportTimeMin, dataTimeMin);
			viewportTimeMax = Math.min(viewportTimeMax, dataTimeMax);

			// reset h window parameters based on time
			hStart += (viewportTimeMin - oldMinRange) / timeSpan;
			hEnd += (viewportTimeMax - oldMaxRange) / timeSpan;
		}

		// get observation number from time range
		startObs = getObservationNumber(viewportTimeMin, true);
		endObs = getObservationNumber(viewportTimeMax, false);

		subsetProcessor.setSubsetByObservation(startObs, endObs);

		// For non-datetime X, the axis gets the index range after the subset is set.
		if (xVariable instanceof StringVariable || !dateTime)
		{
			updateAxisCellModel(true, viewportTimeMin, viewportTimeMax);
		}
		int nx = hEnd - hStart + 1;

		if (!hBarOn)
		{
			hBarOn = true;
			scrollbar.setVisible(true);
		}
	}

	/**
	 * Builds an OR of equality tests over Y values vStart..vEnd, quoting string values: e.g. with
	 * the variable named Y, name="b"|name="c" for strings and Y=3|Y=4 for numbers. A
	 * MissingValueException keeps the expression built so far.
	 */
	protected void updateWhereClause(boolean includeSubsetByObservation)
	{
		StringBuffer sb = new StringBuffer();
		String vname = yVariable.getName();

		try
		{
			if (yVariable instanceof StringVariable)
			{
				for (int i = vStart; i <= vEnd; ++i)
				{
					String value = String.valueOf(((StringPipe) uniqueYValue).getValue(i));
					if (i > vStart)
						sb.append("|");
					sb.append(vname).append("=");
					sb.append("\"");
					sb.append(value);
					sb.append("\"");
				}
			}
			else
			{
				for (int i = vStart; i <= vEnd; ++i)
				{
					String value = String.valueOf(((NumericPipe) uniqueYValue).getValue(i));
					if (i > vStart)
						sb.append("|");
					sb.append(vname).append("=");
					sb.append(value);
				}
			}
		}
		catch (MissingValueException e)
		{
		}

		whereProcessor.setWhereExpression(sb.toString());

		updateAxisCellModel(false, viewportTimeMin, viewportTimeMax);

		// Clears fixedIncrement, so the observation bounds come from full forward scans starting
		// at observation 0.
		if (includeSubsetByObservation)
		{
			fixedIncrement = false;
			startObs = getObservationNumber(viewportTimeMin, true);
			endObs = getObservationNumber(viewportTimeMax, false);
			subsetProcessor.setSubsetByObservation(startObs, endObs);
		}
		int ny = vEnd - vStart + 1;

		if (!vBarOn)
		{
			vBarOn = true;
			vScrollbar.setVisible(true);
		}
	}

	protected AxisCellModel getXAxisCellModel()
	{
		return histogram.getXAxisCellModel();
	}

	protected AxisCellModel getYAxisCellModel()
	{
		return histogram.getYAxisCellModel();
	}

	protected void updateAxisCellModel(boolean x, double min, double max)
	{
		histogram.updateAxisCellModel(x, min, max);
	}

	protected void updateHistogramChartCell()
	{
		histogram.removeAllElements();
		histogram.construct();

		layoutComponent();
	}

	/**
	 * Returns the first (lower) or last (upper) observation of summarizeX at the range boundary.
	 * Datetime X compares raw values; other X compares category codes with the truncated value.
	 * Each scan stops at the first match, which bounds a contiguous run, so it matches the range
	 * only when observations are in ascending X order.
	 */
	private int getObservationNumber(double val, boolean lower)
	{
		int nobs = summarizeX.getValueCount();
		int obsnum = -1;
		if (summarizeX instanceof NumericVariable && dateTime)
		{
			NumericVariable x2 = (NumericVariable) summarizeX;

			try
			{
				// After a backward scroll, the scans run backward from the previous bounds;
				// otherwise they run forward, from the previous bounds for a pure scroll and from
				// 0 otherwise.
				if (fixedIncrement && increment < 0)
				{
					int start = (lower ? (fixedIncrement ? startObs : nobs - 1)
							: (fixedIncrement ? endObs : nobs - 1));
					int end = 0;

					for (int i = start; i >= end; --i)
					{
						double v = x2.value.getValue(i);
						if (lower)
						{
							if (v < val)
							{
								obsnum = i + 1;
								break;
							}
						}
						else
						{
							if (v <= val)
							{
								obsnum = i;
								break;
							}
						}
					}
				}
				else
				{
					int start = (lower ? (fixedIncrement ? startObs : 0)
							: (fixedIncrement ? endObs : 0));
					int end = nobs;

					for (int i = start; i < end; ++i)
					{
						double v = x2.value.getValue(i);
						if (lower)
						{
							if (v >= val)
							{
								obsnum = i;
								break;
							}
						}
						else
						{
							// One before the first observation past val is the last one inside the
							// range.
							if (v > val)
							{
								obsnum = i - 1;
								break;
							}
						}
					}
				}
			}
			catch (MissingValueException e)
			{
			}
		}
		else
		{
			int uniqueCount = summarizeX.getUniqueValueCount();
			IntegerPipe category;
			if (summarizeX instanceof NumericVariable)
			{
				category = ((NumericVariable) summarizeX).category;
			}
			else
			{
				category = ((StringVariable) summarizeX).category;
			}
			try
			{
				int value = (int) val;

				if (fixedIncrement && increment < 0)
				{
					int start = (lower ? (fixedIncrement ? startObs : nobs - 1)
							: (fixedIncrement ? endObs : nobs - 1));
					int end = 0;

					for (int i = start; i >= end; --i)
					{
						int v = category.getValue(i);
						if (lower)
						{
							if (v < value)
							{
								obsnum = i + 1;
								break;
							}
						}
						else
						{
							if (v == value)
							{
								obsnum = i;
								break;
							}
						}
					}
				}
				else
				{
					int start = (lower ? (fixedIncrement ? startObs : 0)
							: (fixedIncrement ? endObs : 0));
					int end = nobs;

					for (int i = start; i < end; ++i)
					{
						int v = category.getValue(i);
						if (lower)
						{
							if (v == value)
							{
								obsnum = i;
								break;
							}
						}
						else
						{
							if (v > value)
							{
								obsnum = i - 1;
								break;
							}
						}
					}
				}
			}
			catch (MissingValueException e)
			{
			}
		}

		// If no observation matches or a missing value stops the scan, use the full extent: 0 for
		// lower, nobs - 1 for upper.
		if (obsnum < 0)
			obsnum = (lower ? 0 : nobs - 1);
		return obsnum;
	}

	/**
	 * Snaps a datetime bound to a unique X value. An exact match wins; otherwise the first value
	 * within span is kept, compared with the next value, and the closer one is chosen, with ties
	 * going to the earlier. Example: span 7, val 10 and values 5, 12, 20 → 5 is kept (distance 5),
	 * then 12 (distance 2) wins. With no value within span, val is returned.
	 */
	private double adjustViewportValue(double val, double span)
	{
		// only snap date values when the span is more than a single unit
		if(!((TimeAxisCellModel)getXAxisCellModel()).isDateValue() || span == 1)
		{
			return val;
		}
		
		double betterValue = val;
		int nobs = summarizeX.getUniqueValueCount();
		double preValue = 0.0;
		double minDiff = 0.0;
		boolean found = false;
		
		if (summarizeX instanceof NumericVariable && dateTime)
		{
			NumericVariable x2 = (NumericVariable) summarizeX;

			try
			{
				for (int i = 0; i < nobs; ++i)
				{
					double v = x2.uniqueValue.getValue(i);
					if (v == val)
					{
						betterValue = v;
						break;
					}
					if (found)
					{
						double diff = Math.abs(v - val);
						if (diff < minDiff)
						{
							betterValue = v;
						}
						else
						{
							betterValue = preValue;
						}
						break;
					}
					if (Math.abs(v - val) < span && !found)
					{
						found = true;
						minDiff = Math.abs(v - val);
						preValue = v;
					}
				}
			}
			catch (MissingValueException e)
			{
			}
		}
	return betterValue;
	}

	
	/**
	 * When space is too small, only the red message is drawn and the superclass painting is
	 * skipped.
	 */
	public void paintComponent(Graphics g)
	{
		
		if(spaceTooSmall)
		{
			g.setColor(Color.red);
			g.drawString(RB.getStringResource(RB_KEY, "NotEnoughSpaceForTheGraph.txt"), 0, 20);
			return;
		}
		super.paintComponent(g);
	}

	
	
}
