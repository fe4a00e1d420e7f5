/*
 * Bins one numeric variable, or two for a bivariate layout, and draws the result as a histogram
 * chart layer, with optional bins for missing values placed in an inner margin beside the plot.
 * Subclasses fill the bin maps and count arrays, and build runs them only while rebuildRequired is
 * set. Role changes, filter changes, fixed bin boundaries and axis range changes all set that
 * flag. Drawing, selection, tool tips and drill-down share one traversal: doTheWork and
 * doTheWorkForMissingBins compute each bin's screen rectangle and hand it to a Worker, which may
 * end the walk early and return a result. Univariate bins become bars whose length is
 * computePercentage of the count, while bivariate bins form a grid of cells colored through the
 * color mapper; orientation decides which screen axis carries the bins.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.FillPattern;
import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

/**
 * Concrete subclasses supply bin building, the statistic text and the count-to-response conversion
 * through the abstract methods below; the geometry, drawing, hit testing and selection path all
 * live here.
 */
public abstract class AbstractHistogramElement extends BaseElement
{

	/**
	 * Screen coordinates are clamped to plus or minus 32668 before drawing, so a bin projected far
	 * outside the plot still gives a rectangle whose corners stay inside that limit; DrawWorker
	 * and drawMissingAreaBoundary both apply the clamp.
	 */
	protected static final int MAX_SCREEN_POS = (int) Math.pow(2, 15) - 100;  // 2^15 minus 100.
	protected static final int MIN_SCREEN_POS = -MAX_SCREEN_POS;
	
	/**
	 * Sentinel bin ids are negative so they can never clash with real bin indexes, which run from
	 * 0 to the bin count minus one; MISSING_BIN wrapped in an Integer is the key that selection
	 * maps use for the missing-value bin.
	 */
	protected static final int BELOW_FIRST_BIN = -1;
	protected static final int ABOVE_LAST_BIN  = -2;
	protected static final int MISSING_BIN     = -3;
	
	protected static final Object BELOW_FIRST_BIN_ID = "BELOW_FIRST_BIN_ID";
	protected static final Object ABOVE_LAST_BIN_ID  = "ABOVE_LAST_BIN_ID";
	protected static final Object MISSING_ID         = "MISSING";
	
	/**
	 * Pixel size of a missing-value bin. It stays 0 until checkInnerMargin sizes it from the
	 * layout bounds, so missing rectangles computed before layout have no extent.
	 */
	protected int MISSING_BIN_WIDTH  = 0;
	protected int MISSING_BIN_HEIGHT = 0;
	
	/**
	 * Pixel gap kept on each side of the missing bin; the dashed boundary line sits at half of it,
	 * 5 pixels, from the plot edge.
	 */
	protected static final int MISSING_BIN_MARGIN = 10;
	
	/**
	 * Role keys looked up with roles.getVariable(role, 0) to find the binned variables; a null x
	 * variable disables selection and keeps the chart univariate.
	 */
	protected SILKNumber xRole = null;
	protected SILKNumber yRole = null;
	
	/**
	 * Localized text; rbHist supplies the bin-range pattern used in tool tips.
	 */
	protected ResourceBundle rbHist        = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.histogram.silk_histogram_NLS");
	protected ResourceBundle resourceBundle    = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.base.silk_base_NLS");
	protected static ResourceBundle rbUI = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
	
	/**
	 * Bin counts per axis. Zero means not yet known, and vertical layout then assumes 10 bins when
	 * it sizes the missing bin.
	 */
	protected int numberOfBins_X = 0;
	protected int numberOfBins_Y = 0;
	
	/**
	 * Set by role, filter, bin-boundary and range changes. Only a successful build clears it, so a
	 * failed build is tried again on the next draw or tick request.
	 */
	protected boolean rebuildRequired = false;
	
	/**
	 * Counts per cell, indexed [x bin index][y bin index]. missingXBinValues holds counts whose x
	 * value is missing, indexed by y bin, and missingYBinValues holds the reverse, indexed by x
	 * bin. missingValues counts the observations that are missing on every binned variable.
	 */
	protected double[][] bivariateBinValues   = null;
	protected double[]   univariateBinValues  = null;
	protected double     missingValues        = 0;
	protected double[]   missingXBinValues    = null;
	protected double[]   missingYBinValues    = null;
	/**
	 * Bin maps keyed by Integer bin index; every traversal looks up keys 0 to size-1 in turn and
	 * skips an index that has no Bin.
	 */
	protected LinkedHashMap xBins = null;
	protected LinkedHashMap yBins = null;
	
	/**
	 * Extents of the built bins, NaN until a build; verifyBinExtents compares them with the axis
	 * range to decide whether a new range forces a rebuild.
	 */
	protected double xBinStart = Double.NaN;
	protected double xBinEnd = Double.NaN;
	protected double xBinWidth = Double.NaN;
	protected double yBinStart = Double.NaN;
	protected double yBinEnd = Double.NaN;
	protected double yBinWidth = Double.NaN;
	
	/**
	 * Fixed bin boundaries chosen by the caller, strictly ascending with at least two values; null
	 * lets the bins follow the data range.
	 */
	protected double[] xBinNames = null;
	protected double[] yBinNames = null;
	
	/**
	 * Recomputed by checkHistogramType on every role change; it is true only when both the x and
	 * the y variable resolve in the filter.
	 */
	protected boolean bivariate = false;
	protected boolean missingBinOn = false;
	protected boolean binAxis = true;
	protected boolean endLabelsOn = true;
	protected boolean outlinesOn  = true;
	protected boolean gradientOn  = true;
	
	/**
	 * Tolerances derived in computeErrorThresholds; the select workers nudge bin edges by them
	 * when they build selection ranges.
	 */
	private double xErr = 0;
	private double yErr = 0;
	
	/**
	 * One reusable instance per kind of pass. Each is re-initialised before a traversal and
	 * released by dispose.
	 */
	protected DrawWorker drawWorker     = new DrawWorker();
	protected SelectWorker selectWorker = new SelectWorker();
	protected SelectMissingWorker selectMissingWorker = new SelectMissingWorker();
	protected TipTextWorker tipTextWorker = new TipTextWorker();
	protected DrillDownWorker drillDownWorker = new DrillDownWorker();
	
	/**
	 * Read by SelectWorker and SelectMissingWorker: with 1 the error tolerance raises a bin's
	 * lower edge, otherwise it lowers the upper edge.
	 */
	protected int xBoundary = 1;  // 1 = lower bound, otherwise upper bound.
	protected int yBoundary = 1;
	
	/**
	 * Reused 3-by-3 pixel hit box for tips and drill-down, moved to each queried point.
	 */
	protected Rectangle pickArea = null;
	
	/**
	 * Placeholder passed to getBinScreenRectangle for the missing axis of a partly missing
	 * bivariate cell; the rectangle's extent on that axis is then replaced by the missing strip.
	 */
	protected Bin dummyBin = new Bin();
	
	/**
	 * Legend currently shown for this layer. It is set from getLegendName in bivariate mode,
	 * cleared for univariate charts, and compared against the legend name by the legend property
	 * getters.
	 */
	protected SILKNumber currentLegend = null;
	
	/**
	 * Roles whose change invalidates the bins; isBuildRole matches event roles against them by int
	 * value.
	 */
	private Vector buildRoles = new Vector();
	
	/**
	 * Outcome of the last buildBins. Drawing, missing-area drawing and inner-margin sizing skip
	 * their bin work while it is false.
	 */
	protected boolean buildSuccess = false;
	
	/**
	 * Set when the layer is overlaid on others; fills then become translucent and the bar tops get
	 * an outline path.
	 */
	protected boolean overlayDrawMode = false;
	
	protected static final float DEFAULT_OPACITY = 0.25f;
	/**
	 * Overlay fill opacity, DEFAULT_OPACITY divided by the number of overlay layers. For example
	 * 0.25 / 2 = 0.125, which getTransparentColor turns into alpha (int)(0.125 * 255) = 31.
	 */
	protected float opacity = DEFAULT_OPACITY;
	
	/**
	 * When false, getOverlayLegendEntry yields no legend entry.
	 */
	protected boolean createOverlayLegendEntry = true;
	
	/**
	 * 1 means vertical bars, as isVertical tests; any other value lays the bins along the y axis.
	 */
	private int orientation = 1;
	
	/**
	 * Guards build against re-entry: a nested call made while a build is running returns true
	 * without building.
	 */
	private boolean building = false;
	
	// dataRange threshold error factor - an integer factor used with the computed data ranges
	// to arrive at an error tolerance.
	protected static final int RANGE_ERROR_FACTOR = 100000;
	
	// bin width error factor - an integer factor used with the computed bin widths
	// to arrive at an error tolerance.
	protected static final int BIN_WIDTH_ERROR_FACTOR = 100;
	
	/**
	 * Text for the statistic line of a tip, appended after the bin range lines by getTipText.
	 */
	protected abstract String getStatTipValue(double binValue);
	
	/**
	 * Converts a raw bin count to the value plotted on the response axis or fed to the color
	 * mapper. Bar lengths, missing-bin heights and the maximum of the color range all pass through
	 * it.
	 */
	protected abstract double computePercentage(double binValue);
	
	/**
	 * Called from roleChanged after the base class has seen the event; it handles set and add
	 * events, while removeRole handles remove events.
	 */
	protected abstract void setRole(RoleEvent e);
	
	protected abstract void removeRole(RoleEvent e);
	
	/**
	 * Fill the bin maps and count arrays for the current mode and report success, which build
	 * stores in buildSuccess.
	 */
	protected abstract boolean buildBiVariateBins();
	
	protected abstract boolean buildUniVariateBins();
	
	/**
	 * Legend identity and display text, used to decide whether currentLegend belongs to this
	 * layer.
	 */
	protected abstract SILKNumber getLegendName();
	
	protected abstract String getLegendDisplayName();
	
	/**
	 * Counts selected observations per bin. A univariate map goes from bin id to a Number; a
	 * bivariate map goes from x bin id to a map from y bin id to a Number. drawSelected treats an
	 * Integer(MISSING_BIN) key as the missing bin.
	 */
	protected abstract LinkedHashMap buildBinSelectionCountMap(SelectionIterator selections);
	
	/**
	 * Hook for extra tip lines, appended after the statistic when non-null; the base version
	 * returns null.
	 */
	protected String getAdditionalTipText(Bin xBin, Bin yBin, double binValue) {
		return null;
	}
	
	/**
	 * Any filter event other than a selection change invalidates the bins and axis ranges, while
	 * plain selection changes keep the bins. The reset happens before the base class handles the
	 * event.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt)
	{
		switch (evt.type)
		{
		case DvrDataFilterEvent.DATA_SELECTION:
			break;
			
		default:
			resetChart();
		}
		
		super.dataFilterChanged(evt);
	}
	
	/**
	 * Order matters here. The reset comes first so later steps see no stale bins. Subclasses then
	 * update their roles, the histogram type is rechecked against the new roles, and only then is
	 * a rebuild attempted and axis listeners told that the data changed.
	 */
	public void roleChanged(RoleEvent e)
	{
		if (isBuildRole(e))
		{
			resetChart();
			rebuildRequired = true;
		}
		
		super.roleChanged(e);
		
		switch (e.type)
		{
		case RoleEvent.SET_ROLE:
		case RoleEvent.ADD_ROLE:
			setRole(e);
			break;
			
		case RoleEvent.REMOVE_ROLE:
			removeRole(e);
			break;
			
		default:
			break;
		}
		
		// The bivariate state depends on the role just applied, so this check must follow setRole
		// and removeRole and come before the legend choice and the build.
		checkHistogramType();
		
		if (bivariate)
		{
			currentLegend = getLegendName();
		}
		else
		{
			currentLegend = null;
		}
		
		if (rebuildRequired)
		{
			// build does nothing unless a filter exists and rebuildRequired is still set.
			build(Boolean.TRUE);
		}
		
		if (isBuildRole(e))
		{
			fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		}
	}
	
	/**
	 * Null roles and duplicates are ignored, so the list holds each role once.
	 */
	protected void addBuildRole(SILKNumber role)
	{
		if (role != null && ! buildRoles.contains(role))
		{
			buildRoles.add(role);
		}
	}
	
	protected void removeBuildRole(SILKNumber role)
	{
		if (role != null)
		{
			buildRoles.remove(role);
		}
	}
	
	/**
	 * Matches by comparing each stored role's int value with the event's role number; an empty
	 * list never matches.
	 */
	protected boolean isBuildRole(RoleEvent e)
	{
		for (int i=0; i<buildRoles.size(); i++)
		{
			int r = ((SILKNumber)buildRoles.get(i)).intValue();
			
			if (r == e.role)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Starts from false and returns early at each missing piece: no filter, no x variable, or an x
	 * variable unknown to the filter. Only an x and a y that both resolve make the chart
	 * bivariate.
	 */
	protected void checkHistogramType()
		{
		bivariate = false;
		
		if (filter == null) return;
		
		Object xVar = roles.getVariable(xRole, 0);
		Object yVar = roles.getVariable(yRole, 0);
		
		if (xVar == null) return;
		
		int xVarIndex = filter.getVariableIndex(xVar);
		int yVarIndex = filter.getVariableIndex(yVar);
		
		if (xVarIndex < 0) return;
		
		if (yVarIndex >= 0) bivariate = true;
	}
		
		/**
		 * Returns false without a filter, true when no rebuild is pending or one is already
		 * running, and otherwise the outcome of buildBins. On success it clears rebuildRequired
		 * and refreshes the error tolerances. It fires a range event when the built bins reach
		 * past the current bin-axis range, then either a further range event for a univariate
		 * chart or color-ramp setup and legend events for a bivariate chart. Tick and rebuild
		 * notices go out last.
		 */
		public boolean build(Object buildData)
		{
		if (filter == null) return false;
		
		if ( ! rebuildRequired) return true;

		if (building) return true;
		
		building = true;
		
		super.build(buildData);
		
		// The assignment keeps buildSuccess in step with every attempted build, so after a failed
		// build drawChart paints nothing.
		if ((buildSuccess = buildBins()) == true)
		{
			rebuildRequired = false;
			
			computeErrorThresholds();
			
			if (isVertical()) {
				
				// In vertical mode the bins lie along x. For example, bins built over 0..100
				// against an x range of 10..90 fall outside it, so listeners are told the range
				// changed.
				if (xDataRange != null && ! Double.isNaN(xBinStart) && ! Double.isNaN(xBinEnd))
				{
					ContinuousRange cr = (ContinuousRange) xDataRange;
						
					if (xBinStart < cr.getMin() || xBinEnd > cr.getMax())
					{
						fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
					}
				}
				
				if (bivariate)
				{
					initColorRamp();
					
					fireBuildEvents();
				}
				else
				{
					fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
				}
				
			}
			else {
				
				// Horizontal mode checks the same x-bin extent against the y range, since the bins
				// then run along the screen y axis.
				if (yDataRange != null && ! Double.isNaN(xBinStart) && ! Double.isNaN(xBinEnd))
				{
					ContinuousRange cr = (ContinuousRange) yDataRange;
						
					if (xBinStart < cr.getMin() || xBinEnd > cr.getMax())
					{
						fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
					}
				}
				
				if (bivariate)
				{
					initColorRamp();
					
					fireBuildEvents();
				}
				else
				{
					fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
				}
			}
			
			// Both notices follow every successful build in either orientation.
			fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
			fireLayerListenerChanged(LayerChangedEvent.REBUILD);
		}
		
		building = false;
		
		return buildSuccess;
	}

	/**
	 * The tolerance is one hundredth of the bin width when known, so width 5 gives xErr 0.05.
	 * Otherwise it is one hundred-thousandth of the axis range, so 0..200000 gives 2, and with
	 * neither it is 0. The y tolerance uses the y bin width only in bivariate mode, since a
	 * univariate chart has no y bins.
	 */
	protected void computeErrorThresholds()
	{
		if (! Double.isNaN(xBinWidth))
		{
			xErr = xBinWidth / BIN_WIDTH_ERROR_FACTOR;
		}
		else if (xDataRange != null)
		{
			ContinuousRange xcr = (ContinuousRange) xDataRange;
			
			xErr = (xcr.getMax() - xcr.getMin()) / RANGE_ERROR_FACTOR;
		}
		else
		{
			xErr = 0;
		}
		
		if (bivariate && ! Double.isNaN(yBinWidth))
		{
			yErr = yBinWidth / BIN_WIDTH_ERROR_FACTOR;
		}
		else if (yDataRange != null)
		{
			ContinuousRange ycr = (ContinuousRange) yDataRange;
			
			yErr = (ycr.getMax() - ycr.getMin()) / RANGE_ERROR_FACTOR;
		}
		else
		{
			yErr = 0;
		}
	}
	
	/**
	 * The other mode's storage is cleared first, so arrays from a previous build in the other mode
	 * never linger beside the new bins.
	 */
	protected boolean buildBins()
	{
		if (filter == null) return false;
		
		if (bivariate)
		{
			clearUniVariateBins();
			
			return buildBiVariateBins();
		}
		else
		{
			clearBiVariateBins();
			
			return buildUniVariateBins();
		}
	}
	
	/**
	 * Keeps the map objects but empties them. The univariate clear leaves the per-axis missing
	 * arrays and the y bins alone.
	 */
	protected void clearUniVariateBins()
	{
		univariateBinValues = null;
		
		missingValues = 0;
		
		xBinStart = Double.NaN;
		xBinEnd = Double.NaN;
		
		if (xBins != null) xBins.clear();
	}
	
	protected void clearBiVariateBins()
	{
		bivariateBinValues = null;
		
		missingXBinValues = null;
		missingYBinValues = null;
		missingValues = 0;
		
		xBinStart = Double.NaN;
		xBinEnd = Double.NaN;
		
		if (xBins != null) xBins.clear();
		
		yBinStart = Double.NaN;
		yBinEnd = Double.NaN;
		
		if (yBins != null) yBins.clear();
	}
	
	public double[] getXBinNames()
	{
		return xBinNames;
	}
	
	/**
	 * Invalid boundaries are ignored, with no change and no event. Valid ones, null included, turn
	 * the bin axis and end labels back on without their own events and drop their user-set marks.
	 * The bin names are then marked as user-set, a rebuild is forced, and listeners are told the
	 * axis data changed.
	 */
	public void setXBinNames(double[] binNames)
	{
		if (validateBinNames(binNames))
		{
			xBinNames = binNames;
			
			setBinAxis(true, false);
			userSetProperties.clear(HistogramPropertyInterface.BIN_AXIS);
			
			setEndLabelsOn(true, false);
			userSetProperties.clear(HistogramPropertyInterface.END_LABELS);
			
			userSetProperties.set(HistogramPropertyInterface.X_BIN_NAMES);
			
			rebuildRequired = true;
			
			build(Boolean.TRUE);
			
			fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
			fireLayerListenerChanged(LayerChangedEvent.REBUILD);
		}
	}
	
	/**
	 * validateBinNames accepts null, so the bins go back to following the data range.
	 */
	public void clearBinNames()
	{
		setXBinNames(null);
	}
	
	/**
	 * Null is valid; otherwise there must be at least two values, each strictly greater than the
	 * one before. {0, 10, 20} passes, while {0, 10, 10} and {5} fail.
	 */
	protected boolean validateBinNames(double[] binNames)
	{
		if (binNames == null) return true;
		
		if (binNames.length < 2) return false;
		
		for (int i=0; i<(binNames.length-1); i++)
		{
			if (binNames[i] >= binNames[i+1]) return false;
		}
		
		return true;
	}
	
	/**
	 * lce is a shared event object. Its build data carries the legend name for this one
	 * notification and is reset to null, so later reuses do not carry it.
	 */
	protected void fireBuildEvents()
	{
		if (bivariate)
		{
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
			
			lce.setAction(LayerChangedEvent.LEGEND_TITLE_CHANGED);
			lce.setBuildData(getLegendName());
			
			fireLayerListenerChanged(lce);
			
			lce.setBuildData(null);
		}
	}
	
	/**
	 * Traces one outline over the tops of the univariate bars, used in overlay mode where fills
	 * are translucent. Gaps between bars that do not touch drop to the baseline, the projection of
	 * 0, and climb back up. The path is stroked 2 pixels wide and the previous stroke is restored.
	 * Bivariate charts, outlines switched off, or an empty bin map draw nothing.
	 */
	protected void drawBinTops(Graphics g, Color binTopColor)
	{
		if (xBins == null || xBins.size() == 0)
		{
			return;
		}
		
		if (bivariate)
		{
			return;
		}
		
		if ( ! areOutlinesOn())
		{
			return;
		}
		
		double[] pt1 = new double[3];
		double[] pt2 = new double[3];
		GeneralPath binTops = new GeneralPath();
		
		Rectangle r = new Rectangle();
		
		pt1 = transformObject.project(0, 0, 0, pt1);
		float baseLineValue = (float) pt1[1];
		
		g.setColor(binTopColor);
		
		if (this.univariateBinValues == null) return;
		
		boolean firstMove = true;
		// Starts from the last bin and counts down when isReverse(0) is true; iterStep counts the
		// bins left to visit in either direction.
		int i = (transformObject.isReverse(0) ? xBins.size() - 1 : 0);
		int iterStep = xBins.size();
		
		int y = (int) baseLineValue;
		Rectangle prevRect = new Rectangle();
		
		while (iterStep > 0)
		{
			Integer binId = new Integer(i);
			Bin b = (Bin) xBins.get(binId);
			
			if (b == null)
			{
				i += (transformObject.isReverse(0) ? -1 : 1);
				iterStep--;
				continue;
			}
			
			double count = this.univariateBinValues[i];
			
			if (isValidCount(count))
			{
				r = getBinScreenRectangle(b, null, pt1, pt2, r);
				
				// The bar's far end is its top edge, or its bottom edge when the y axis is
				// reversed.
				y = transformObject.isReverse(1) ? r.y + r.height  :  r.y;
				
				if (firstMove)
				{
					binTops.moveTo(r.x, y);
					firstMove = false;
				}
				else
				{
					// A gap between the previous bar's right edge and this bar's left edge is
					// bridged along the baseline. For example, a bar ending at x=120 followed by
					// one starting at 130 adds segments down to the baseline at 120 and across to
					// 130.
					if (prevRect.x + prevRect.width != r.x)
					{
						binTops.lineTo(prevRect.x + prevRect.width, baseLineValue);
						binTops.lineTo(r.x, baseLineValue);
					}
					
					binTops.lineTo(r.x, y);
				}
				
				binTops.lineTo((r.x + r.width), y);
				
				prevRect.setRect(r.x, r.y, r.width, r.height);
			}
			else if ( ! firstMove)  // bin count is not positive or is NaN.
			{
				// r still holds the last valid bar, so an empty bin drops the path to the baseline
				// at that bar's right edge.
				binTops.lineTo((r.x + r.width), baseLineValue);
			}
			
			if (transformObject.isReverse(0))
			{
				i--;
			}
			else
			{
				i++;
			}
			
			iterStep--;
		}
		
		// The path is a Shape, so only a Graphics2D target gets the outline.
		if (g instanceof Graphics2D)
		{
			Stroke s = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setStroke(new BasicStroke(2));
			((Graphics2D) g).draw(binTops);
			if (s != null) ((Graphics2D) g).setStroke(s);
		}
	}
	
	/**
	 * Fills one bin rectangle and strokes it when outlines are on. Bivariate cells take the mapped
	 * color of computePercentage(value). Univariate bars get a diagonal gradient from fillColor2
	 * at the top-left corner to fillColor at the bottom-right, with the pair swapped for
	 * horizontal bars, as long as gradients are on and a Graphics2D is available. Paint and stroke
	 * are restored afterwards.
	 */
	protected void drawBin(Graphics g, Color fillColor, Color fillColor2, Color lineColor, Stroke lineStroke,
			               Rectangle r, double value, Bin xBin, Bin yBin)
	{
		Paint oldPaint = null;
		Graphics2D g2 = null;
		
		if (g instanceof Graphics2D)
		{
			g2 = (Graphics2D) g;
		}
		
		Color c = fillColor;
		
		if (bivariate)
		{
			value = computePercentage(value);
			c = getMappedColor(value);
		}
		
		if ( ! bivariate && gradientOn && g2 != null)
		{
			oldPaint = g2.getPaint();
			Color c1 = fillColor;
			Color c2 = fillColor2;
			
			if ( ! isVertical())
			{
				c1 = fillColor2;
				c2 = fillColor;
			}
				
			g2.setPaint(new GradientPaint(r.x, r.y, c2, r.x + r.width, r.y + r.height, c1));
		}
		else
		{
			g.setColor(c);
			oldPaint = null;
		}
		
		g.fillRect(r.x, r.y, r.width, r.height);
		
		if (oldPaint != null)
		{
			g2.setPaint(oldPaint);
		}
		
		if (areOutlinesOn())
		{
			g.setColor(lineColor);
			
			Stroke s = null;
			if (g2 != null && lineStroke != null)
			{
				s = g2.getStroke();
				g2.setStroke(lineStroke);
			}
			
			g.drawRect(r.x, r.y, r.width, r.height);
			
			if (g2 != null && s != null)
			{
				g2.setStroke(s);
			}
		}
	}
	
	/**
	 * Builds lazily on the first draw after invalidation, then draws every bin through drawWorker,
	 * adds the overlay outline when overlaid, and finishes with the baseline for univariate
	 * charts.
	 */
	protected void drawChart(Graphics g)
	{
		if (rebuildRequired)
		{
			// If the axis carrying the bins, or either axis for a bivariate chart, has no range
			// yet, axis listeners are asked for data before the build checks the bins against that
			// range.
			if (isVertical()) 
			{
				if (xDataRange == null || (bivariate && yDataRange == null))
				{
					fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
				}
			}
			else
			{
				if (yDataRange == null || (bivariate && xDataRange == null))
				{
					fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
				}
			}	
			
			build(Boolean.TRUE);
		}
		
		if ( ! buildSuccess) return;
		
		// Colors come from the fill attributes with any local overrides applied; the second
		// gradient color is 20% brighter.
		StyleElement localOverrides = fillAttrs.getOverrides(false);
		
		StyleElement se = SILKUtilities.getStyleElement(null, -1, 1, style, fillAttrs, localOverrides);
		Color fillColor = se.getAsDataStyle().getFillColor();
		Color fillColor2 = getGradientColor(fillColor);
		
		// A local override's fill transparency sets the alpha. For example, transparency 0.4 gives
		// opacity 0.6 and alpha (int)(0.6 * 255) = 153.
		if (localOverrides != null)
		{
			float fillColOpacity = (float) (1 - localOverrides.getAsFillStyle().getFillTransparency());
			
			fillColor = getTransparentColor(fillColor, fillColOpacity);
			fillColor2 = getTransparentColor(fillColor2, fillColOpacity);
		}
		Color lineColor = getOutlineColor();
		
		// In overlay mode the overlay opacity replaces any override alpha, because
		// getTransparentColor rebuilds each color from its red, green and blue parts only. The
		// outline then uses the style's line color instead of getOutlineColor.
		if (overlayDrawMode)
		{
			fillColor = getTransparentColor(fillColor, opacity);
			fillColor2 = getTransparentColor(fillColor2, opacity);
			lineColor = getTransparentColor(se.getAsDataStyle().getLineColor(), opacity);
		}
		
		drawWorker.init(g, fillColor, fillColor2, lineColor, getOutlineStroke());
		
		doTheWork(drawWorker);
		
		if (overlayDrawMode)
		{
			drawBinTops(g, se.getAsDataStyle().getLineColor());
		}
		
		// Bivariate cells need no baseline; univariate bars grow from the zero line drawn here.
		if ( ! bivariate)
		{
			drawBaseLine(g);
		}
	}
	
	protected Color getGradientColor(Color color)
	{
		return ColorUtilities.brighter(color, 0.20);
	}
	
	/**
	 * Keeps red, green and blue and sets alpha to opacity times 255, truncated, so 0.25 gives 63;
	 * any alpha the input carried is dropped.
	 */
	protected Color getTransparentColor(Color color, float opacity)
	{
		int alpha = (int) (opacity * 255);
		
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}
	
	/**
	 * Draws the missing-value bins in the inner margin with the Missing data style and the
	 * Outlines line color. No stroke is passed, so outlines use whatever stroke the graphics
	 * object already has.
	 */
	protected void drawInnerMarginArea(Graphics g)
	{
		if ( ! this.missingBinOn || ! buildSuccess)
			return;
		
		drawMissingAreaBoundary(g);
		
		DataStyleElement missingElement = style.getDataStyleElement("Missing");
		
		Color fillColor  = missingElement.getFillColor();
		Color fillColor2 = getGradientColor(fillColor);
		
		Color lineColor = style.getLineStyleElement("Outlines").getLineColor();
		
		drawWorker.init(g, fillColor, fillColor2, lineColor, null);
		
		doTheWorkForMissingBins(drawWorker);
		
		if ( ! bivariate)
		{
			drawBaseLine(g);
		}
	}
	
	/**
	 * Draws the dashed separator between the missing-bin strip and the plot, positioned by
	 * projecting the data-range minimum and stepping half a margin outward; a minimum at screen x
	 * 60 gives a line at x 55 on a normal axis. When a range is a single value or NaN the
	 * projection cannot place it, so the line is set from the bounds instead: bounds.x 0 and
	 * MISSING_BIN_WIDTH 40 give 0 + 10 + 40 + 5 = 55. Positions are clamped like bin corners.
	 */
	protected void drawMissingAreaBoundary(Graphics g)
	{
		double[] pt1 = new double[3];
		
		Color lineColor = style.getDataStyleElement("AxisLines").getLineColor();
		g.setColor(lineColor);
		
		Graphics2D g2 = null;
		Stroke s = null;
		
		if (g instanceof Graphics2D)
		{
			g2 = (Graphics2D) g;
		}
		
		if (g2 != null)
		{
			s = g2.getStroke();
			
			g2.setStroke(SASLinePatterns.getStroke(34, 1));
		}
		
		// Without both ranges there is no minimum corner to project.
		if (xDataRange == null || yDataRange == null)
		{
			return;
		}
		
		pt1 = transformObject.project(((ContinuousRange) xDataRange).getMin(),
				                      ((ContinuousRange) yDataRange).getMin(),
				                      0,
				                      pt1);
		
		// A bivariate chart has missing strips along both axes, so two lines are drawn, one
		// horizontal spanning x1..x2 and one vertical spanning y1..y2, crossing at (x, y).
		if (bivariate)
		{
			int x, x1, x2;
			int y, y1, y2;
			
			// vertical line position and horizontal line extent
			if ( isSingleValue((ContinuousRange) xDataRange))
			{
				if (transformObject.isReverse(0))
				{
					x = x2 = bounds.x + bounds.width - MISSING_BIN_MARGIN - 
					                                   MISSING_BIN_WIDTH - MISSING_BIN_MARGIN/2;
					x1 = bounds.x;
				}
				else
				{
					x = x1 = bounds.x + MISSING_BIN_MARGIN + 
					                    MISSING_BIN_WIDTH + MISSING_BIN_MARGIN/2;
					x2 = bounds.x + bounds.width;
				}
			}
			else
			{
				if (transformObject.isReverse(0))
				{
					x = x2 = (int) pt1[0] + MISSING_BIN_MARGIN/2;
					x1 = bounds.x;
				}
				else
				{
					x = x1 = (int) pt1[0] - MISSING_BIN_MARGIN/2;
					x2 = bounds.x + bounds.width;
				}
			}
			
			// horizontal line position and vertical line extent
			if (isSingleValue((ContinuousRange) yDataRange))
			{
				if (transformObject.isReverse(1))
				{
					y = y1 = bounds.y + MISSING_BIN_MARGIN + 
					                    MISSING_BIN_HEIGHT + MISSING_BIN_MARGIN/2;
					y2 = bounds.y + bounds.height;
				}
				else
				{
					y1 = bounds.y;
					y = y2 = bounds.y + bounds.height - MISSING_BIN_MARGIN - 
		                                                MISSING_BIN_HEIGHT - MISSING_BIN_MARGIN/2;
				}
			}
			else
			{
				if (transformObject.isReverse(1))
				{
					y = y1 = (int) pt1[1] - MISSING_BIN_MARGIN/2;
					y2 = bounds.y + bounds.height;
				}
				else
				{
					y1 = bounds.y;
					y = y2 = (int) pt1[1] + MISSING_BIN_MARGIN/2;
				}
			}
			
			x = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, x));
			y = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, y));
			x1 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, x1));
			y1 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, y1));
			x2 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, x2));
			y2 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, y2));
			
			g.drawLine(x1, y, x2, y);
			g.drawLine(x, y1, x, y2);
		}
		else
		{
			// A univariate chart has a single missing bar beside the bin axis, so one line crosses
			// the full plot at the data-range minimum of that axis.
			if (isVertical())
			{
				int x1;
				
				if (isSingleValue((ContinuousRange) xDataRange))
				{
					if (transformObject.isReverse(0))
					{
						x1 = bounds.x + bounds.width - MISSING_BIN_MARGIN - MISSING_BIN_WIDTH;
					}
					else
					{
						x1 = bounds.x + MISSING_BIN_MARGIN + MISSING_BIN_WIDTH + MISSING_BIN_MARGIN/2;
					}
				}
				else
				{
					if (transformObject.isReverse(0))
					{
						x1 = (int) pt1[0] + MISSING_BIN_MARGIN/2;
					}
					else
					{
						x1 = (int) pt1[0] - MISSING_BIN_MARGIN/2;
					}
				}
				
				x1 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, x1));
				
				g.drawLine(x1, bounds.y, x1, bounds.y + bounds.height);
			}
			else
			{
				int y1;
				
				if (isSingleValue((ContinuousRange) yDataRange))
				{
					if (transformObject.isReverse(1))
					{
						y1 = bounds.y + MISSING_BIN_MARGIN  +  MISSING_BIN_HEIGHT + MISSING_BIN_MARGIN/2;
					}
					else
					{
						y1 = bounds.y + bounds.height - MISSING_BIN_MARGIN - MISSING_BIN_HEIGHT - MISSING_BIN_MARGIN/2;
					}
				}
				else
				{
					if (transformObject.isReverse(1))
					{
						y1 = (int) pt1[1] - MISSING_BIN_MARGIN/2;
					}
					else
					{
						y1 = (int) pt1[1] + MISSING_BIN_MARGIN/2;
					}
				}
				
				y1 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, y1));
				
				g.drawLine(bounds.x, y1, bounds.x + bounds.width, y1);
			}
		}
		
		if (g2 != null)
		{
			g2.setStroke(s);
		}
	}
	
	/**
	 * Overlays a hatched pattern in the selection color on the selected part of each bin, with
	 * counts from buildBinSelectionCountMap. Ids absent from xBins or yBins are skipped unless
	 * they are the missing-bin key, and missing bins are painted only while missingBinOn is set.
	 */
	protected void drawSelected(Graphics g)
	{
		if ( (selections == null) || ! selections.hasMoreSelections())
		{
			return;
		}
		
		double[] pt1 = new double[3];
		double[] pt2 = new double[3];
		
		Color selectionColor = style.getFillStyleElement("Selection").getFillColor();
		TexturePaint tp = null;
		
		FillPattern fillPattern = new FillPattern();
		tp = fillPattern.getHatch45(selectionColor);
		
		Paint prevPaint = null;
		
		Graphics2D g2 = null;
		
		if (g instanceof Graphics2D)
		{
			g2 = (Graphics2D) g;
			
			prevPaint = g2.getPaint();
		}
    	
    	Integer missingBinId = new Integer (MISSING_BIN);
	    
    	Rectangle r = new Rectangle();
	    
	    LinkedHashMap binSelectionCount = buildBinSelectionCountMap(this.selections);
	    
	    if (bivariate)
	    {
	    	Set s = binSelectionCount.keySet();
			
			Iterator it = s.iterator();
			
			while (it != null && it.hasNext())
			{
				Object xBinId = it.next();
				
				LinkedHashMap bsc2 = (LinkedHashMap) binSelectionCount.get(xBinId);
				
				Bin xBin = (Bin) xBins.get(xBinId);
				
				if (xBin == null && ! missingBinId.equals(xBinId))
					continue;
				
				Set s2 = bsc2.keySet();
				
				Iterator it2 = s2.iterator();
				
				while (it2 != null && it2.hasNext())
				{
					Object yBinId = it2.next();
					
					Bin yBin = (Bin) yBins.get(yBinId);
					
					if (yBin == null && ! missingBinId.equals(yBinId))
						continue;
					
					double count = 0;  // bin count
					
					// Any missing axis places the cell in the margin strip. Its total comes from
					// missingValues or from the per-axis missing arrays, indexed by the bin on the
					// axis that is present.
					if (missingBinId.equals(xBinId) || missingBinId.equals(yBinId))
					{
						if ( ! missingBinOn) continue;
						
						r = getMissingBinScreenRectangle(xBin, yBin, pt1, pt2, r);
						
						if (xBin == null && yBin == null)
						{
							count = missingValues;
						}
						else if (xBin == null && yBin != null)
						{
							count = missingXBinValues[yBin.getIndex()];
						}
						else if (xBin != null && yBin == null)
						{
							count = missingYBinValues[xBin.getIndex()];
						}
					}
					else
					{
						r = getBinScreenRectangle(xBin, yBin, pt1, pt2, r);
						
						count = bivariateBinValues[xBin.getIndex()][yBin.getIndex()];
					}
					
					if ( ! isValidCount(count))
						continue;
					
					double selectionCount = ((Number) bsc2.get(yBinId)).doubleValue();
					
					// The selected share is drawn from the cell's bottom up. For example, 10 of 40
					// observations in a 40-pixel cell gives ratio 0.25, so the fill starts 30
					// pixels down and is 10 pixels tall.
					double ratio = selectionCount / count;
					
					double yStart = r.y + (1 - ratio) * r.height;
					double yHeight = ratio * r.height;
					
					if (g2 == null)
					{
						g.setColor(selectionColor);
					}
					else
					{
						g2.setPaint(tp);
					}
					
					g.fillRect(r.x, (int) yStart, r.width, (int) yHeight);
					
					// setColor switches a Graphics2D from the hatch paint back to a solid color
					// for the border.
					g.setColor(selectionColor);

					g.drawRect(r.x, (int) yStart, r.width, (int) yHeight);
				}
			}
	    }
	    else
	    {
	    	// Scratch bin reused for every univariate bin. It copies the bin's range but carries
	    	// the selected count, so getBinScreenRectangle yields a bar as long as the selected
	    	// part.
	    	Bin b = new Bin();
	    	
	    	Set s = binSelectionCount.keySet();
			
			Iterator it = s.iterator();
			
			while (it != null && it.hasNext())
			{
				Object binId = it.next();
				
				double selectionCount = ((Number) binSelectionCount.get(binId)).doubleValue();
				
				if (missingBinId.equals(binId))
				{
					if (missingValues > 0 && missingBinOn)
					{
						r = getMissingBinScreenRectangle(null, null, pt1, pt2, r);
						
						// The missing bar is scaled the same way and kept at its lower edge. For
						// example, 5 of 20 missing in an 80-pixel bar gives ht 20, and r.y moves
						// down 60.
						int ht = (int) (selectionCount / missingValues * r.height);
						r.y += (r.height - ht);
						r.height = ht;
					}
					else
					{
						continue;
					}
				}
				else
				{
					Bin xBin = (Bin) xBins.get(binId);
					
					if (xBin == null) continue;
					
		    		b.setMin(xBin.getMin());
		    		b.setMax(xBin.getMax());
		    		b.setCount(selectionCount);
		    		
		    		r = getBinScreenRectangle(b, null, pt1, pt2, r);
				}
				
				if (g2 == null)
				{
					g.setColor(selectionColor);
				}
				else
				{
					g2.setPaint(tp);
				}
				
				g.fillRect(r.x, r.y, r.width, r.height);
				
				g.setColor(selectionColor);

				g.drawRect(r.x, r.y, r.width, r.height);
			}
			
			drawBaseLine(g);
	    }
		
		if (g2 != null)
		{
			g2.setPaint(prevPaint);
		}
	}
	
	/**
	 * Only rectangular regions select anything, and the method always returns false. Each range
	 * starts empty as [+infinity, -infinity], so the first hit bin's Math.min and Math.max set
	 * both ends. xcr and ycr are the same objects held in ranges, so filter calls made by the
	 * worker see them as they grow. Missing bins follow with the same extended-select flag.
	 */
	public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event)
	{
		Rectangle selectArea = null;
		
		if (roles.getVariable(xRole, 0) == null)
		{
			return false;
		}
		
		if (selectRegion instanceof Rectangle)
		{
			selectArea = (Rectangle) selectRegion;
			
			DataRange[] ranges = null;
			String[] vars = null;
			
			ContinuousRange xcr = null;
			ContinuousRange ycr = null;
			
			xcr = new ContinuousRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
			
			if (bivariate)
			{
				vars = new String[]{roles.getVariable(xRole, 0).toString(), roles.getVariable(yRole, 0).toString()};
				
				ranges = new DataRange[2];
				
				ycr = new ContinuousRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
				
				ranges[0] = xcr;
				ranges[1] = ycr;
			}
			else
			{
				vars = new String[]{roles.getVariable(xRole, 0).toString()};
				
				ranges = new DataRange[1];
				
				ranges[0] = xcr;
			}
			
			boolean extSel = isExtendedSelectMode(event);
			
			selectWorker.setExtendedSelect(extSel);
			selectWorker.init(selectArea, vars, ranges, xcr, ycr, select, xBoundary, yBoundary);
			
			doTheWork(selectWorker);
			
			selectMissingInLayer(select, selectArea, extSel);
		}
		
		return false;
	}
	
	/**
	 * Missing values are matched by the text that the variable's format gives for NaN, held in a
	 * one-value DiscreteRange per axis. SelectMissingWorker fills the ranges array with these, or
	 * with a bin's continuous range, for each hit.
	 */
	protected void selectMissingInLayer(boolean select, Rectangle selectArea, boolean extSel)
	{
		if (! missingBinOn)
		{
			return;
		}
		
		if (roles.getVariable(xRole, 0) == null)
		{
			return;
		}
		
		String[] vars = null;
		DataRange[] ranges = null;
		
		String xnan = getFormattedValue(roles.getVariable(xRole, 0), new Double(Double.NaN));
		
		DiscreteRange xdr = new DiscreteRange(new Object[]{xnan});
		DiscreteRange ydr = null;
		
		if (bivariate)
		{
			vars = new String[]{roles.getVariable(xRole, 0).toString(), roles.getVariable(yRole, 0).toString()};
			
			ranges = new DataRange[2];
			
			String ynan = getFormattedValue(roles.getVariable(yRole, 0), new Double(Double.NaN)).toString();
			
			ydr = new DiscreteRange(new Object[]{ynan});
		}
		else
		{
			vars = new String[]{roles.getVariable(xRole, 0).toString()};
			
			ranges = new DataRange[1];
		}
		
		selectMissingWorker.setExtendedSelect(extSel);
		selectMissingWorker.init(selectArea, vars, ranges, xdr, ydr, select, xBoundary, yBoundary);
		
		doTheWorkForMissingBins(selectMissingWorker);
	}
	
	/**
	 * Hit-tests a 3-by-3 box around the point, so (100, 50) covers x 99..101 and y 49..51. Regular
	 * bins are tried first, and missing bins are consulted only when none of them returns a tip.
	 */
	public String getTipText(int screenX, int screenY)
	{
		if (this.pickArea == null)
		{
			this.pickArea = new Rectangle();
		}
		
		pickArea.x = screenX - 1;
		pickArea.y = screenY - 1;
		pickArea.width  = 3;
		pickArea.height = 3;
		
		tipTextWorker.init(pickArea);
		
		Object o = doTheWork(tipTextWorker);
		
		if (o != null)
		{
			return o.toString();
		}
		else
		{
			o = doTheWorkForMissingBins(tipTextWorker);
			
			if (o != null)
			{
				return o.toString();
			}
		}
		
		return null;
	}
	
	/**
	 * Same hit box and order as getTipText; a Hashtable comes back only when a worker reports a
	 * hit, otherwise null.
	 */
	protected Hashtable getDrilldownInfo(int screenX, int screenY)
	{
		if (this.pickArea == null)
		{
			this.pickArea = new Rectangle();
		}
		
		pickArea.x = screenX - 1;
		pickArea.y = screenY - 1;
		pickArea.width  = 3;
		pickArea.height = 3;
		
		drillDownWorker.init(pickArea);
		
		Object o = doTheWork(drillDownWorker);
		
		if (o instanceof Hashtable)
		{
			return (Hashtable)o;
		}
		else
		{
			o = doTheWorkForMissingBins(drillDownWorker);
			
			if (o instanceof Hashtable)
			{
				return (Hashtable)o;
			}
		}
		
		return null;
	}
	
	/**
	 * Zero, negative and NaN counts are not drawable, so 0 gives false.
	 */
	protected boolean isValidCount(double count)
	{
		if (count > 0 && ! Double.isNaN(count))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Visits bins in index order, x outer and y inner for a bivariate grid, skipping indexes with
	 * no Bin and counts that fail isValidCount. Each remaining bin's rectangle, reused across
	 * iterations, goes to the worker, and the first worker that reports done ends the walk with
	 * its result. doWorkAtLoopEnd runs once after a full walk, and null comes back when there are
	 * no bins or no value array.
	 */
	protected Object doTheWork(Worker worker)
	{
		double[] pt1 = new double[3];
		double[] pt2 = new double[3];
		
		if (xBins == null || xBins.size() == 0) return null;
		
		Rectangle r = new Rectangle();
		
		if (bivariate)
		{
			if (this.bivariateBinValues == null) return null;
			
			for (int i=0; i<xBins.size(); i++)
			{
				Integer xBinId = new Integer(i);
				Bin xBin = (Bin) xBins.get(xBinId);
				
				if (xBin == null)
					continue;
				
				for (int j=0; j<yBins.size(); j++)
				{
					Integer yBinId = new Integer(j);
					Bin yBin = (Bin) yBins.get(yBinId);
					
					if (yBin == null)
						continue;
					
					if (isValidCount(this.bivariateBinValues[i][j]))
					{
						r = getBinScreenRectangle(xBin, yBin, pt1, pt2, r);
						
						worker.doWorkInLoop(r, bivariateBinValues[i][j], xBin, yBin);
						
						if (worker.isWorkDone())
						{
							return worker.getResult();
						}
					}
				}
			}
			
			worker.doWorkAtLoopEnd();
		}
		else
		{
			if (this.univariateBinValues == null) return null;
			
			for (int i=0; i<xBins.size(); i++)
			{
				Integer binId = new Integer(i);
				Bin b = (Bin) xBins.get(binId);
				
				if (b == null)
					continue;
				
				double count = this.univariateBinValues[i];
				
				if (isValidCount(count))
				{
					r = getBinScreenRectangle(b, null, pt1, pt2, r);
					
					worker.doWorkInLoop(r, count, b, null);
					
					if (worker.isWorkDone())
					{
						return worker.getResult();
					}
				}
			}
			
			worker.doWorkAtLoopEnd();
			if (worker.isWorkDone())
			{
				return worker.getResult();
			}
		}
		
		
		return null;
	}
	
	/**
	 * Same protocol for the missing-value bins, skipped entirely when missingBinOn is false. A
	 * bivariate chart offers the fully missing corner cell first, then the cells missing x for
	 * each y bin, then those missing y for each x bin. A univariate chart offers its single
	 * missing bar only when the count is positive.
	 */
	protected Object doTheWorkForMissingBins(Worker worker)
	{
		if ( ! missingBinOn) return null;
		
		double[] pt1 = new double[3];
		double[] pt2 = new double[3];
		
		Rectangle r = new Rectangle();
		
		if (bivariate)
		{
			r = getMissingBinScreenRectangle(null, null, pt1, pt2, r);
			
			if (missingValues > 0)
			{
				worker.doWorkInLoop(r, missingValues, null, null);
				
				if (worker.isWorkDone())
				{
					return worker.getResult();
				}
			}
			
			if (missingXBinValues != null)
			{
				for (int i=0; i<missingXBinValues.length; i++)
				{
					Integer yBinId = new Integer(i);
					Bin yBin = (Bin) yBins.get(yBinId);
					
					if (missingXBinValues[i] > 0 && yBin != null)
					{
						r = getMissingBinScreenRectangle(null, yBin, pt1, pt2, r);

						worker.doWorkInLoop(r, missingXBinValues[i], null, yBin);
						
						if (worker.isWorkDone())
						{
							return worker.getResult();
						}
					}
				}
			}
			
			if (missingYBinValues != null)
			{
				for (int i=0; i<missingYBinValues.length; i++)
				{
					Integer xBinId = new Integer(i);
					Bin xBin = (Bin) xBins.get(xBinId);
					
					if (missingYBinValues[i] > 0 && xBin != null)
					{
						r = getMissingBinScreenRectangle(xBin, null, pt1, pt2, r);

						worker.doWorkInLoop(r, missingYBinValues[i], xBin, null);
						
						if (worker.isWorkDone())
						{
							return worker.getResult();
						}
					}
				}
			}
			
			worker.doWorkAtLoopEnd();
			if (worker.isWorkDone())
			{
				return worker.getResult();
			}
		}
		else
		{
			if (missingValues > 0)
			{
				r = getMissingBinScreenRectangle(null, null, pt1, pt2, r);

				worker.doWorkInLoop(r, missingValues, null, null);
				
				if (worker.isWorkDone())
				{
					return worker.getResult();
				}
				
				worker.doWorkAtLoopEnd();
				if (worker.isWorkDone())
				{
					return worker.getResult();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Draws the line through the projected zero of the response axis across the whole plot:
	 * horizontal for vertical bars, vertical otherwise.
	 */
	protected void drawBaseLine(Graphics g)
	{
		Color lineColor = style.getLineStyleElement("AxisLines").getLineColor();
		
		double[] pt1 = new double[3];
		
		pt1 = transformObject.project(0, 0, 0, pt1);
		
		g.setColor(lineColor);
		
		if (isVertical())
		{
			g.drawLine(bounds.x, (int) pt1[1], bounds.x + bounds.width, (int) pt1[1]);
		}
		else
		{
			g.drawLine((int) pt1[0], bounds.y, (int) pt1[0], bounds.y + bounds.height);
		}
	}
	
	/**
	 * Projects a bin's corners to screen space. Bivariate cells use (x min, y max) and (x max, y
	 * min), with the x and y bins swapped when horizontal. Univariate bars run from 0 to
	 * computePercentage of the count on the response axis and across the bin's range on the bin
	 * axis. An invalid count gives a zero-sized rectangle at the previous position.
	 */
	protected Rectangle getBinScreenRectangle(Bin xBin, Bin yBin, double[] pt1, double[] pt2, Rectangle r)
	{
		int xSize;
		int xMid;
		
		int ySize;
		int yMid;
		
		if (bivariate)
		{
			Bin xAxisBin;
			Bin yAxisBin;
			
			if (isVertical()) {
				
				xAxisBin = xBin;
				yAxisBin = yBin;
				
			} else {
				
				xAxisBin = yBin;
				yAxisBin = xBin;
			}
			
			pt1 = transformObject.project(xAxisBin.getMin(), yAxisBin.getMax(), 0, pt1);
			pt2 = transformObject.project(xAxisBin.getMax(), yAxisBin.getMin(), 0, pt2);
			
			xSize = getScreenSpacing((byte) 1, xAxisBin.getMin(), xAxisBin.getMax());
			xMid = (int) ((pt1[0] + pt2[0]) / 2);
			
			ySize = getScreenSpacing((byte) 2, yAxisBin.getMin(), yAxisBin.getMax());
			yMid = (int) ((pt1[1] + pt2[1]) / 2);
		}
		else
		{
			if ( ! isValidCount(xBin.getCount()))  // bin count not positive, or NaN.
			{
				r.width = 0;
				r.height = 0;
				
				return r;
			}
			
			double resp = computePercentage(xBin.getCount());
			
			if (isVertical())
			{
				pt1 = transformObject.project(xBin.getMin(), resp, 0, pt1);
				pt2 = transformObject.project(xBin.getMax(), 0, 0, pt2);
				
				xSize = getScreenSpacing((byte) 1, xBin.getMin(), xBin.getMax());
				
				ySize = (int) Math.abs(pt2[1] - pt1[1]);
			}
			else
			{
				pt1 = transformObject.project(0, xBin.getMax(), 0, pt1);
				pt2 = transformObject.project(resp, xBin.getMin(), 0, pt2);
				
				xSize = (int) Math.abs(pt2[0] - pt1[0]);
				
				ySize = getScreenSpacing((byte) 2, xBin.getMin(), xBin.getMax());
			}
			
			xMid = (int) ((pt1[0] + pt2[0]) / 2);
			
			yMid = (int) ((pt1[1] + pt2[1]) / 2);
		}
		
		if (r == null) r = new Rectangle();
		
		// When both corners project to the same x, as for a zero-width bin, the width comes from
		// getScreenSpacing and is centred on the midpoint; xMid 100 with size 30 gives x 85 and
		// width 30.
		if (pt1[0] == pt2[0])  // degenerate case.
		{
			r.x = xMid - xSize/2;
			r.width = xSize;
		}
		else 
		{
			// Width truncates one corner before subtracting, so corners 10.7 and 50.2 give x 10
			// and width (int)(50.2 - 10) = 40; the reversed branch truncates the other corner
			// instead.
			r.x = (int) Math.min(pt1[0], pt2[0]);
			
			if (transformObject.isReverse(0))
			{
				r.width = (int) Math.abs(pt1[0] - (int) pt2[0]);
			}
			else
			{
				r.width = (int) Math.abs(pt2[0] - (int) pt1[0]);
			}
		}
		
		if (pt1[1] == pt2[1])  // degenerate case.
		{
			r.y = yMid - ySize/2;
			r.height = ySize;
		}
		else
		{
			r.y = (int) Math.min(pt1[1], pt2[1]);
			
			if (transformObject.isReverse(1))
			{
				r.height = (int) Math.abs(pt1[1] - (int) pt2[1]);
			}
			else
			{
				r.height = (int) Math.abs(pt2[1] - (int) pt1[1]);
			}
		}
		
		return r;
	}
	
	/**
	 * Rectangle for a missing-value bin in the inner margin, returned as given when either axis
	 * range is absent. In bivariate mode the strip lies a margin outside the projected data
	 * minimum on each axis, or is placed from the bounds when a range is a single value. A fully
	 * missing cell is the corner block; a cell missing one value takes the bin's rectangle on the
	 * present axis and the strip on the missing one.
	 */
	protected Rectangle getMissingBinScreenRectangle(Bin xBin, Bin yBin, double[] pt1, double[] pt2, Rectangle r)
	{
		if (r == null)
		{
			r = new Rectangle();
		}
		if (xDataRange == null || yDataRange == null)
		{
			return r;
		}
		
		if (bivariate)
		{
			pt1 = transformObject.project(((ContinuousRange) xDataRange).getMin(),
			                              ((ContinuousRange) yDataRange).getMin(),
			                              0,
			                              pt1);
			
			int x, y;
			int width, height;
			
			// x
			if (isSingleValue((ContinuousRange) xDataRange))
			{
				if (transformObject.isReverse(0))
				{
					x = bounds.x + bounds.width - MISSING_BIN_MARGIN - MISSING_BIN_WIDTH;
				}
				else
				{	
					x = bounds.x + MISSING_BIN_MARGIN;
				}
			}
			else
			{
				if (transformObject.isReverse(0))
				{
					x = (int) pt1[0] + MISSING_BIN_MARGIN;
				}
				else
				{
					// With the data minimum at screen x 100 and MISSING_BIN_WIDTH 40, x = 100 - 10
					// - 40 = 50, so the cell spans 50..90 and leaves a 10-pixel gap before the
					// plot.
					x = (int) pt1[0] - MISSING_BIN_MARGIN - MISSING_BIN_WIDTH;
				}
			}
			
			// y.
			if (isSingleValue((ContinuousRange) yDataRange))
			{
				if (transformObject.isReverse(1))
				{
					y = bounds.y + MISSING_BIN_MARGIN; 
				}
				else
				{
					y = bounds.y + bounds.height - MISSING_BIN_MARGIN - MISSING_BIN_HEIGHT;
				}
			}
			else
			{
				if (transformObject.isReverse(1))
				{
					y = (int) pt1[1] - MISSING_BIN_MARGIN - MISSING_BIN_HEIGHT;
				}
				else
				{
					y = (int) pt1[1] + MISSING_BIN_MARGIN;
				}
			}
			
			width = MISSING_BIN_WIDTH;
			height = MISSING_BIN_HEIGHT;
			
			if (xBin == null && yBin == null) // Both values are missing.
			{
				r.x = x;
				r.y = y;
				r.width = width;
				r.height = height;
			}
			else if (xBin == null && yBin != null)
			{
				// dummyBin stands in for the missing x, and its extent is overwritten just below
				// on the screen axis that the x bins occupy.
				r = getBinScreenRectangle(dummyBin, yBin, pt1, pt2, r);
				
				if (isVertical())
				{
					r.x = x;
					r.width = width;
				}
				else
				{
					r.y = y;
					r.height = height;
				}
			}
			else if (xBin != null && yBin == null)
			{
				r = getBinScreenRectangle(xBin, dummyBin, pt1, pt2, r);
				
				if (isVertical())
				{
					r.y = y;
					r.height = height;
				}
				else
				{
					r.x = x;
					r.width = width;
				}
				
			}
		}
		else
		{
			// Univariate: a single bar from zero to computePercentage(missingValues), placed a
			// margin before the data minimum on the bin axis. A NaN count, or no bin at index 0,
			// leaves the rectangle as given.
			if (Double.isNaN(missingValues))
			{
				return r;
			}
			
			double mv = computePercentage(missingValues);
			
			Bin firstXBin = (Bin) xBins.get(new Integer(0));
			
			if (firstXBin != null)
			{
				if (isVertical())
				{
					// pt1 marks the bar's far end, the response mv at the first bin's start, and
					// pt2 marks the zero baseline at the data minimum that the bar is placed
					// against.
					pt1 = transformObject.project(firstXBin.getMin(), mv, 0, pt1);
					pt2 = transformObject.project(((ContinuousRange) xDataRange).getMin(),
							                      0,
							                      0,
							                      pt2);
					
					// x
					if ( isSingleValue((ContinuousRange) xDataRange))
					{
						if (transformObject.isReverse(0))
						{
							r.x = bounds.x + bounds.width - MISSING_BIN_MARGIN - MISSING_BIN_WIDTH;
						}
						else
						{
							r.x = bounds.x + MISSING_BIN_MARGIN;
						}
					}
					else
					{	
						if (transformObject.isReverse(0))
						{
							r.x = (int) pt2[0] + MISSING_BIN_MARGIN;
						}
						else
						{
							r.x = (int) pt2[0] - MISSING_BIN_WIDTH - MISSING_BIN_MARGIN;
						}
					}
					
					// y
					if (transformObject.isReverse(1))
					{
						r.y = (int) pt2[1];
					}
					else
					{
						r.y = (int) pt1[1];
					}
					
					// width and height
					r.width = MISSING_BIN_WIDTH;
					r.height = (int) Math.abs(pt2[1] - (int) pt1[1]);
				}
				else
				{
					pt1 = transformObject.project(mv, firstXBin.getMin(), 0, pt1);
					pt2 = transformObject.project(0,
							                      ((ContinuousRange) yDataRange).getMin(),
							                      0,
							                      pt2);
					
					// y
					if (isSingleValue((ContinuousRange) yDataRange))
					{
						if (transformObject.isReverse(1))
						{
							r.y = bounds.y + MISSING_BIN_MARGIN;
						}
						else
						{
							r.y = bounds.y + bounds.height - MISSING_BIN_MARGIN - MISSING_BIN_HEIGHT;
						}
					}
					else
					{
						if (transformObject.isReverse(1))
						{
							r.y = (int) pt2[1] - MISSING_BIN_HEIGHT - MISSING_BIN_MARGIN;
						}
						else
						{
							r.y = (int) pt2[1] + MISSING_BIN_MARGIN;
						}
						
					}
					
					// x
					if (transformObject.isReverse(0))
					{
						r.x = (int) pt1[0];
					}
					else
					{
						r.x = (int) pt2[0];
					}
					
					// width and height
					r.width = (int) Math.abs(pt2[0] - (int) pt1[0]);
					r.height = MISSING_BIN_HEIGHT;
				}
			}
			
		}
		
		return r;
	}
	
	/**
	 * After the base class stores the range, a range that no longer matches the built bins
	 * triggers a rebuild. Otherwise, when the dimension carries bins in the current orientation,
	 * only the fixed ticks are refreshed. Dimensions 1 and 2 also refresh the selection
	 * tolerances, which depend on the range when no bin width is known.
	 */
	public void setDataRange(byte dim, int index, DataRange range)
	{
		super.setDataRange(dim, index, range);
		
		boolean buildCalled = false;
		
		if (hasRangeChanged(dim))
		{
			rebuildRequired = true;
			
			build(Boolean.TRUE);
			
			buildCalled = true;
		}
		
		if ( ! buildCalled)
		{
			boolean fireEvent = false;
			
			if (isVertical())
			{
				if (1 == dim || (bivariate && 2 == dim))
				{
					fireEvent = true;
				}
			}
			else
			{
				if (2 == dim || (bivariate && 1 == dim))
				{
					fireEvent = true;
				}
			}
			
			if (fireEvent)
			{
				fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);
			}
		}
		
		if (dim == 1 || dim == 2)
		{
			computeErrorThresholds();
		}
	}
	
	/**
	 * Decides per orientation which bins sit on the changed dimension. Vertical charts put x bins
	 * on dimension 1 and y bins on 2; horizontal charts put y bins on 1, when bivariate, and x
	 * bins on 2. Any other dimension never forces a rebuild.
	 */
	protected boolean hasRangeChanged(byte dim)
	{
		if (isVertical())
		{
			if (dim == 1)
			{
				if ( ! verifyBinExtents(xBinStart, xBinEnd, (ContinuousRange) xDataRange, xBinNames))
				{
					return true;
				}
			}
			else if (dim == 2)
			{
				if (bivariate && ! verifyBinExtents(yBinStart, yBinEnd, (ContinuousRange) yDataRange, yBinNames))
				{
					return true;
				}
			}
		}
		else
		{
			if (dim == 1 && bivariate)
			{
				if ( ! verifyBinExtents(yBinStart, yBinEnd, (ContinuousRange) xDataRange, yBinNames))
				{
					return true;
				}
			}
			else if (dim == 2)
			{
				if ( ! verifyBinExtents(xBinStart, xBinEnd, (ContinuousRange) yDataRange, yBinNames))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Bins match when they span exactly the fixed boundaries, so names {0, 5, 10} need start 0 and
	 * end 10; without names they must equal the range's min and max. A null range counts as a
	 * mismatch, and hasRangeChanged then requests a rebuild.
	 */
	protected boolean verifyBinExtents(double binStart, double binEnd, ContinuousRange dataRange, double[] binNames)
	{
		if (dataRange == null) return false;
		
		if (binNames != null)
		{
			if (binStart != binNames[0] || binEnd != binNames[binNames.length-1])
			{
				return false;
			}
		}
		else if (binStart != dataRange.getMin() || binEnd != dataRange.getMax())
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Builds the tip as one line per binned variable, followed by the statistic and any extra
	 * text. A present bin prints its description and its formatted range through the localized
	 * pattern, and a missing one prints the formatted NaN. Finally a tab, a space and a tab are
	 * inserted before each opening bracket, so Weight = [10, 20] becomes Weight = followed by that
	 * padding and then [10, 20].
	 */
	protected String getTipText(Bin xBin, Bin yBin, double value)
	{
		if (filter == null) return null;
		
		StringBuffer sb = new StringBuffer();
		
		Message binMessage = new Message(ResourceLoader.getResourceString(rbHist, "Histogram.BinRange.fmt.txt", "{0} = [{1}, {2}]"));
		
		Object xVar = roles.getVariable(xRole, 0);
		
		Object desc = filter.getVariableDescription(xVar);
		
		if (xBin != null)
		{
			sb.append(binMessage.toString(new Object[]{desc, getFormattedValue(xVar, new Double(xBin.getMin())),
                                                             getFormattedValue(xVar, new Double(xBin.getMax()))}));
		}
		else
		{
			sb.append(desc);
			sb.append(" \t= \t");
			sb.append(getFormattedValue(xVar, new Double(Double.NaN)));
		}
		sb.append(" \n");
		
		if (bivariate)
		{
			Object yVar = roles.getVariable(yRole, 0);
			
			desc = filter.getVariableDescription(yVar);
			
			if (yBin != null)
			{
				sb.append(binMessage.toString(new Object[]{desc, getFormattedValue(yVar, new Double(yBin.getMin())), 
	                                                             getFormattedValue(yVar, new Double(yBin.getMax()))}));
			}
			else
			{
				sb.append(desc);
				sb.append(" \t= \t");
				sb.append(getFormattedValue(yVar, new Double(Double.NaN)));
			}
			
			sb.append("\n");
		}
		
		sb.append(getStatTipValue(value));
		
		String other = getAdditionalTipText(xBin, yBin, value);
		if (other != null)
			sb.append(other);
		
		return sb.toString().replaceAll("\\[", "\t \t\\[");
	}
	
	/**
	 * A range with equal ends or a NaN end cannot place the missing strip by projection, so
	 * callers fall back to the plot bounds.
	 */
	protected boolean isSingleValue(ContinuousRange range)
	{
		if (range.getMin() == range.getMax())
		{
			return true;
		}
		else if (Double.isNaN(range.getMin()) || Double.isNaN(range.getMax()))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * With the missing bin shown, spacing loses two margins, and a degenerate pair v1 == v2 is
	 * halved first. So 60 becomes 40, or 30 and then 10 when degenerate.
	 */
	protected int getScreenSpacing(byte dimension, double v1, double v2)
	{
		int size = super.getScreenSpacing(dimension, v1, v2);
		
		if (this.missingBinOn)
		{
			if (v1 == v2) // degenerate case
			{
				size = size / 2;
			}
			
			size = size - (MISSING_BIN_MARGIN * 2);
		}
		
		return size;
	}
	
	/**
	 * Selection changes leave the bins valid, so only the selection overlay is repainted.
	 */
	protected void dataSelection(DvrDataFilterEvent e)
	{
		fireLayerListenerChanged(LayerChangedEvent.REPAINT_SELECTIONS);
	}
	
	/**
	 * A SILKNumber for the current legend is stored and reported as handled even if the base class
	 * did not accept it; other values keep the base result.
	 */
	public boolean setPropertyValue(int id, Object value)
	{
		boolean rc = super.setPropertyValue(id, value);
		
		switch (id)
		{
			case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
				if (value instanceof SILKNumber)
				{
					currentLegend = (SILKNumber) value;
					return true;
				}
				break;
		}
		
		return rc;
	}
	
	/**
	 * Answers histogram, legend and axis properties from the current state, deferring unknown ids
	 * to the base class.
	 */
	public Object getPropertyValue(int id)
	{
		Object rc = null;
		
		switch (id)
		{
		case GraphPropertyInterface.GRAPH_CURRENT_LEGEND:
			rc = currentLegend;
			break;
			
		case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
		case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES:
			rc = getLegendDisplayNames();
			break;
			
		case HistogramPropertyInterface.MISSING_BIN_ON:
			rc = isMissingBinOn() ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case HistogramPropertyInterface.OUTLINE_ON:
			rc = areOutlinesOn() ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case HistogramPropertyInterface.GRADIENT_ON:
			rc = isGradientOn() ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case HistogramPropertyInterface.X_BIN_NAMES:
			rc = xBinNames;
			break;
			
		case HistogramPropertyInterface.BIN_AXIS:
			rc = isBinAxis() ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case HistogramPropertyInterface.END_LABELS:
			rc = areEndLabelsOn() ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case HistogramPropertyInterface.SHOW_STYLE_ELEMENT_SELECTOR:
			rc = Boolean.TRUE;
			break;
			
		case HistogramPropertyInterface.SHOW_COLOR_RAMP_SELECTOR:
			rc = Boolean.TRUE;
			break;
			
		case HistogramPropertyInterface.GRADIENT_ENABLED:
			rc = bivariate ? Boolean.FALSE : Boolean.TRUE;
			break;
			
		case LegendPropertyInterface.LEGEND_TITLE_TEXT:
			rc = getLegendTitleText();
			break;
			
		case HistogramPropertyInterface.FIXED_X_BINS:
			rc = xBinNames != null ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case HistogramPropertyInterface.FIXED_Y_BINS:
			// Bins count as fixed unless the chart is bivariate and no y boundaries were given.
			rc = (yBinNames == null && bivariate) ? Boolean.FALSE : Boolean.TRUE;
			break;
			
		case LegendPropertyInterface.LEGEND_ENTRIES:
			rc = getLegendEntries();
			break;
			
		case LegendPropertyInterface.LEGEND_VARIABLE:
			rc = null;
			break;
			
		case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
			// The color mapper name is exposed only while the y role is set.
			rc = isRoleSet(RoleInterface.ROLE_Y) ? rampName : null;
			break;
			
		case 19083:
			rc = (!bivariate && !isVertical()) ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case 19082:
			rc = (!bivariate && isVertical()) ? Boolean.TRUE : Boolean.FALSE;
			break;
			
		case 19058:
			rc = (!bivariate && !isVertical()) ? Boolean.FALSE : Boolean.TRUE;
			break;
			
		case 19064:
			
			if ( ! bivariate && ! isVertical() && ! SILKGlobal.isFlagSet(4))
			{
				rc = Boolean.TRUE;
			}
			else
			{
				rc = Boolean.FALSE;
			}
			break;
			
		case 19065:
			if ( ! bivariate && isVertical() && ! SILKGlobal.isFlagSet(4))
			{
				rc = Boolean.TRUE;
			}
			else
			{
				rc = Boolean.FALSE;
			}
			break;
			
		case 19059:
			rc = (!bivariate && isVertical()) ? Boolean.FALSE : Boolean.TRUE;
			break;
			
		case 19060:
			rc = (!bivariate && !isVertical()) ? Boolean.FALSE : Boolean.TRUE;
			break;
			
		case 19061:
			rc = (!bivariate && isVertical()) ? Boolean.FALSE : Boolean.TRUE;
			break;
			
		case 19056:
			rc = isVertical() ? new Object[]{RoleInterface.ROLE_Y} : new Object[]{RoleInterface.ROLE_X};
			break;
			
		case 19057:
			rc = isVertical() ? new Object[]{RoleInterface.ROLE_X} : new Object[]{RoleInterface.ROLE_Y};
			break;
			
		// Brings the bins up to date, then returns ticks for the screen x axis while the bin axis
		// is on: x bins for vertical charts, y bins for horizontal bivariate ones, and null
		// otherwise.
		case 19070:
			checkBuildState();
			
			if (binAxis)
			{
				if (isVertical())
				{
					rc = getTicks(xBins, numberOfBins_X, xBinStart, xBinEnd, xBinWidth, xBinNames, (ContinuousRange) xDataRange);
				}
				else if ( ! isVertical() && bivariate)
				{
					rc = getTicks(yBins, numberOfBins_Y, yBinStart, yBinEnd, yBinWidth, yBinNames, (ContinuousRange) xDataRange);
				}
			}
			
			break;
			
		// Counterpart for the screen y axis: x bins for horizontal charts, y bins for vertical
		// bivariate ones.
		case 19071:
			checkBuildState();
			
			if (binAxis)
			{
				if ( ! isVertical())
				{
					rc = getTicks(xBins, numberOfBins_X, xBinStart, xBinEnd, xBinWidth, xBinNames, (ContinuousRange) yDataRange);
				}
				else if (isVertical() && bivariate)
				{
					rc = getTicks(yBins, numberOfBins_Y, yBinStart, yBinEnd, yBinWidth, yBinNames, (ContinuousRange) yDataRange);
				}
			}
			
			break;
			
		case LegendPropertyInterface.LEGEND_CONTINUOUS:
			rc = Boolean.TRUE;
			break;
			
		case LegendPropertyInterface.LEGEND_CHART_OVERLAY_ENTRY:
			rc = getOverlayLegendEntry();
			break;
			
		default:
			rc = super.getPropertyValue(id);
		}
		
		return rc;
	}
	
	/**
	 * Values of the wrong type are ignored. Each recognised key goes through its public setter,
	 * which also marks the property as user-set.
	 */
	protected void applyChange(int key, Object value)
	{
		switch (key)
		{
		case HistogramPropertyInterface.MISSING_BIN_ON:
			if (value instanceof Boolean)
			{
				setMissingBinOn(((Boolean) value).booleanValue());
			}
			break;
			
		case HistogramPropertyInterface.OUTLINE_ON:
			if (value instanceof Boolean)
			{
				setOutlinesOn(((Boolean) value).booleanValue());
			}
			break;
			
		case HistogramPropertyInterface.GRADIENT_ON:
			if (value instanceof Boolean)
			{
				setGradientOn(((Boolean) value).booleanValue());
			}					
			break;
			
		case HistogramPropertyInterface.X_BIN_NAMES:
			if (value instanceof double[])
			{
				setXBinNames((double[]) value);
			}
			break;
			
		case HistogramPropertyInterface.BIN_AXIS:
			if (value instanceof Boolean)
			{
				setBinAxis(((Boolean) value).booleanValue());
			}
			break;
			
		case HistogramPropertyInterface.END_LABELS:
			if (value instanceof Boolean)
			{
				setEndLabelsOn(((Boolean) value).booleanValue());
			}
			break;
			
		default:
			super.applyChange(key, value);
		}
	}
	
	/**
	 * Dimension 4 gets the color range of a bivariate chart: 0 up to the largest valid count,
	 * including the missing cells while they are shown, converted by computePercentage. Cell
	 * counts 3 and 12 with a missing count of 7 give 0..computePercentage(12). Other dimensions,
	 * or no bivariate values, go to the base class.
	 */
	public DataRange getDataRange(byte dimension, boolean globalRange)
	{
		if (4 == dimension && bivariateBinValues != null)
		{
			double min = 0;
			double max = 0;
			
			for (int i=0; i<bivariateBinValues.length; i++)
			{
				for (int j=0; j<bivariateBinValues[i].length; j++)
				{
					if (isValidCount(bivariateBinValues[i][j]))
					{
						max = Math.max(bivariateBinValues[i][j], max);
					}
				}
			}
			
			if (missingBinOn)
			{
				if (isValidCount(missingValues))
				{
					max = Math.max(missingValues, max);
				}
				
				if (missingXBinValues != null)
				{
					for (int i=0; i<missingXBinValues.length; i++)
					{
						if (isValidCount(missingXBinValues[i]))
						max = Math.max(missingXBinValues[i], max);
					}
				}
				
				if (missingYBinValues != null)
				{
					for (int i=0; i<missingYBinValues.length; i++)
					{
						if (isValidCount(missingYBinValues[i]))
						max = Math.max(missingYBinValues[i], max);
					}
				}
			}
			
			max = computePercentage(max);
			
			return new ContinuousRange(min, max);
		}
		else
		{
			return super.getDataRange(dimension, globalRange);
		}
	}
	
	/**
	 * The inner margin is checked after the base layout, so it uses the new bounds.
	 */
	protected void layoutChart()
	{
		super.layoutChart();
		
		checkInnerMargin();
	}
	
	/**
	 * Reserves room beside the plot for the missing bins, and fires a margin event only when the
	 * margin actually changes. Each strip is one bin's share of the bounds: width 420 with 10 bins
	 * gives (420 - 20) / 11 = 36 pixels, and the reserved margin of 56 adds two gaps on the side
	 * where the axis starts. The bin axis always gets a strip; the other axis gets one only when
	 * bivariate, otherwise a 5-pixel half-margin at its far end. With the missing bin off, or no
	 * successful build, all four offsets become zero.
	 */
	protected void checkInnerMargin()
	{
		if (prefInnerMargin == null) return;
		
		int offsetLeft = 0;
		int offsetRight = 0;
		int offsetBottom = 0;
		int offsetTop = 0;
		
		boolean fireEvent = false;
		
		if (missingBinOn && buildSuccess)
		{
			if (isVertical())
			{
				// A zero bin count is taken as 10 bins here.
				int xBins = (numberOfBins_X != 0 ? numberOfBins_X : 10);
				int yBins = (numberOfBins_Y != 0 ? numberOfBins_Y : 10);
				
				MISSING_BIN_WIDTH  = (bounds.width  - 2 * MISSING_BIN_MARGIN) / (xBins + 1);
				MISSING_BIN_HEIGHT = (bounds.height - 2 * MISSING_BIN_MARGIN) / (yBins + 1);
				
				if (transformObject != null && transformObject.isReverse(0))
				{
					offsetRight = MISSING_BIN_WIDTH + 2 * MISSING_BIN_MARGIN;
				}
				else
				{
					offsetLeft  = MISSING_BIN_WIDTH + 2 * MISSING_BIN_MARGIN;
				}
				
				if (bivariate)
				{
					if (transformObject != null && transformObject.isReverse(1))
					{
						offsetTop = MISSING_BIN_HEIGHT + 2 * MISSING_BIN_MARGIN;
					}
					else
					{
						offsetBottom = MISSING_BIN_HEIGHT + 2 * MISSING_BIN_MARGIN;
					}
				}
				else
				
				if (transformObject != null && transformObject.isReverse(1))
				{
					offsetBottom = MISSING_BIN_MARGIN / 2;
				}
				else
				{
					offsetTop    = MISSING_BIN_MARGIN / 2;
				}
			}
			else
			{
				// Horizontal layout divides the width by the y bin count and the height by the x
				// bin count, since the bins then run along screen y; zero counts are used as they
				// are.
				MISSING_BIN_WIDTH  = (bounds.width  - 2 * MISSING_BIN_MARGIN) / (numberOfBins_Y + 1);
				MISSING_BIN_HEIGHT = (bounds.height - 2 * MISSING_BIN_MARGIN) / (numberOfBins_X + 1);
				
				if (transformObject != null && transformObject.isReverse(1))
				{
					offsetTop = MISSING_BIN_HEIGHT + 2 * MISSING_BIN_MARGIN;
				}
				else
				{
					offsetBottom = MISSING_BIN_HEIGHT + 2 * MISSING_BIN_MARGIN;
				}
				
				if (bivariate)
				{
					if (transformObject != null && transformObject.isReverse(0))
					{
						offsetRight = MISSING_BIN_WIDTH + 2 * MISSING_BIN_MARGIN;
					}
					else
					{
						offsetLeft = MISSING_BIN_WIDTH + 2 * MISSING_BIN_MARGIN;
					}
				}
				else
				
				if (transformObject != null && transformObject.isReverse(0))
				{
					offsetLeft = MISSING_BIN_MARGIN / 2;
				}
				else
				{
					offsetRight    = MISSING_BIN_MARGIN / 2;
				}
			}
		}
		
		if (prefInnerMargin.top    != offsetTop    ||
			prefInnerMargin.bottom != offsetBottom ||
			prefInnerMargin.right  != offsetRight  ||
			prefInnerMargin.left   != offsetLeft)
		{
			fireEvent = true;
		}
		
		prefInnerMargin.top = offsetTop;
		prefInnerMargin.left = offsetLeft;
		prefInnerMargin.bottom = offsetBottom;
		prefInnerMargin.right = offsetRight;
		
		if (fireEvent)
		{
			fireMarginChanged(new MarginChangeEvent(this));
		}
	}
	
	/**
	 * With end labels, ticks are the n+1 bin edges, so bins [0,10], [10,20], [20,30] give 0, 10,
	 * 20, 30; without them they are the midpoints 5, 15, 25. No bins or a zero-width span gives
	 * null. Bins are read by index from 0 to nBins-1.
	 */
	protected Object[] getTicks(LinkedHashMap bins, int nBins, double binStart, double binEnd, double binWidth, double[] binNames, ContinuousRange range)
		{
		if (bins == null || bins.size() < 1 || binStart == binEnd)
		{
			return null;
		}
		
		Object[] ticks = null;
		
		if (endLabelsOn)
		{
			ticks = new Object[nBins + 1];
			
			for (int i=0; i<nBins; i++)
			{
				Bin b = (Bin) bins.get(new Integer(i));
				
				ticks[i + 1] = new Double(b.getMax());
				
				if (i == 0)
				{
					ticks[i] = new Double(b.getMin());
				}
			}
		}
		else
		{
			ticks = new Object[nBins];
			
			for (int i=0; i<nBins; i++)
			{
				Bin b = (Bin) bins.get(new Integer(i));
				
				double mid = (b.getMin() + b.getMax()) / 2;
				
				ticks[i] = new Double(mid);
			}
		}
		
				return ticks;
	}
	
	/**
	 * Reported only for a bivariate chart whose current legend matches this layer's legend name,
	 * compared by English name without regard to case.
	 */
	protected Object[] getLegendDisplayNames()
	{
		if (bivariate && currentLegend != null && currentLegend.getEnglishName().equalsIgnoreCase(getLegendName().getEnglishName()))
		{
			return new Object[]{currentLegend};
		}
		
		return null;
	}
	
	protected Object getLegendTitleText()
	{
		if (currentLegend != null && currentLegend.toString().equalsIgnoreCase(getLegendDisplayName()))
		{
			return currentLegend;
		}
		
		return null;
	}
	
	/**
	 * For this layer's own legend, builds up to three color-ramp entries from the dimension-4
	 * range: the color at its minimum, the mapper's neutral color when it has one whose value lies
	 * in the range, and the color at its maximum. Null when the legend belongs elsewhere, the y
	 * variable does not resolve, or no color mapper can be created.
	 */
	protected Vector getLegendEntries()
	{
		if (currentLegend != null && currentLegend.equals(getLegendName()))
		{
			int yVarIndex = filter.getVariableIndex(roles.getVariable(yRole.toString(), 0));
			
			if (yVarIndex >= 0)
			{
				if (colorMapper == null)
				{
					initColorRamp();
				}
				
				if (colorMapper == null)
				{
					return null;
				}
				
				Vector legendEntries = new Vector();
				
				ContinuousRange r = (ContinuousRange) getDataRange((byte) 4, false);
				
				if (r == null) return null;
				
				Color c  = colorMapper.getColor(r.getMin());
				double cv = r.getMin();
				
				MarkerStyleInterface msi = new MarkerAttrib(true, c);
				
				legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
				
				if ((c = colorMapper.getNeutralColor()) != null &&
						r.contains(new ContinuousPoint(colorMapper.getNeutralValue())))
				{
					cv = colorMapper.getNeutralValue();
					msi = new MarkerAttrib(true, c);
					
					legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
				}
				
				c  = colorMapper.getColor(r.getMax());
				cv = r.getMax();
				
				msi = new MarkerAttrib(true, c);
				
				legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
				
				return legendEntries;
			}
		}
		
		return null;
	}
	
	/**
	 * Creates the color ramp lazily; returns null while no filter or info filter exists, or when
	 * no mapper results.
	 */
	protected Color getMappedColor(double binValue)
	{
		if (filter == null || infoFilter == null)
		{
			return null;
		}
		
		if (colorMapper == null)
		{
			initColorRamp();
		}
		
		if (colorMapper != null)
		{
			return colorMapper.getColor(binValue);
		}
		else
		{
			return null;
		}
	}
	
	public boolean isMissingBinOn()
	{
		return missingBinOn;
	}

	/**
	 * Marks the property as user-set and announces a range change, for the color range when
	 * bivariate; the bins themselves are not rebuilt.
	 */
	public void setMissingBinOn(boolean missingBinOn)
	{
		this.missingBinOn = missingBinOn;
		
		userSetProperties.set(HistogramPropertyInterface.MISSING_BIN_ON);
		
		if (bivariate)
		{
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 4));
		}
		else
		{
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
		}
	}
	
	public boolean areOutlinesOn()
	{
		return this.outlinesOn;
	}
	
	public void setOutlinesOn(boolean outlinesOn)
	{
		this.outlinesOn = outlinesOn;

		userSetProperties.set(HistogramPropertyInterface.OUTLINE_ON);
	}
	
	public boolean isGradientOn()
	{
		return gradientOn;
	}
	
	public void setGradientOn(boolean gradientOn)
	{
		this.gradientOn = gradientOn;

		userSetProperties.set(HistogramPropertyInterface.GRADIENT_ON);
	}

	public boolean isBinAxis()
	{
		return binAxis;
	}

	public void setBinAxis(boolean binAxis)
	{
		setBinAxis(binAxis, true);
	}
	
	/**
	 * The fireEvent flag lets setXBinNames reset this property silently before firing its own
	 * events.
	 */
	protected void setBinAxis(boolean binAxis, boolean fireEvent)
	{
		this.binAxis = binAxis;
		
		userSetProperties.set(HistogramPropertyInterface.BIN_AXIS);
		
		if (fireEvent)
		{
			fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		}
	}
	
	public boolean areEndLabelsOn()
	{
		return endLabelsOn;
	}
	
	public void setEndLabelsOn(boolean endLabels)
	{
		setEndLabelsOn(endLabels, true);
	}
	
	protected void setEndLabelsOn(boolean endLabels, boolean fireEvent)
	{
		this.endLabelsOn = endLabels;
		
		userSetProperties.set(HistogramPropertyInterface.END_LABELS);
		
		if (fireEvent)
		{
			fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);
		}
	}
	
	/**
	 * Hit test that treats a zero-width or zero-height rectangle as a 1-pixel line, so thin bars
	 * can still be picked: the size is set to 1 for the test and put back afterwards. Zero in both
	 * sizes, a negative size, or a null argument never hits.
	 */
	protected boolean intersects(Rectangle r1, Rectangle r2)
	{
		if (r1 == null || r2 == null)
		{
			return false;
		}
		
		if (r2.width > 0 && r2.height > 0)
		{
			return r1.intersects(r2);
		}
		else
		{
			if (r2.width == 0 && r2.height == 0)
			{
				return false;
			}
			if (r2.width == 0)
			{
				r2.width = 1;
				
				boolean rc = r1.intersects(r2);
				
				r2.width = 0;
				
				return rc;
			}
			if (r2.height == 0)
			{
				r2.height = 1;
				
				boolean rc = r1.intersects(r2);
				
				r2.height = 0;
				
				return rc;
			}
		}
		
		return false;
	}
	
	/**
	 * Drops both axis ranges and all bins and marks a rebuild, so the next draw asks for axis data
	 * before building.
	 */
	protected void resetChart()
	{
		xDataRange = null;
		yDataRange = null;
		
		clearUniVariateBins();
		clearBiVariateBins();
		
		rebuildRequired = true;
	}
	
	public Color getBinColor()
	{
		StyleElement element = SILKUtilities.getStyleElement(null, -1, 1, style, fillAttrs.getReference(), fillAttrs.getOverrides(false));
		
		return element.getAsDataStyle().getFillColor();
	}
	
	/**
	 * Writes one color into the line, color and fill overrides, and refuses a null color with
	 * false. Overlaid layers also rebuild the legend, whose entry shows this color.
	 */
	public boolean setBinColor(Color color)
	{
		if (color == null)
			return false;
		
		StyleElement overrides = fillAttrs.getOverrides(true);
		overrides.setAttribute("lineColor", HTMLColors.getColorString(getColor(color)));
		overrides.setAttribute("color",     HTMLColors.getColorString(getColor(color)));
		overrides.setAttribute("fillColor", HTMLColors.getColorString(getColor(color)));					
		
		if (overlayDrawMode)
		{
			fireLayerListenerChanged(LayerChangedEvent.REBUILD_LEGEND);
		}
		
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);
		
		return true;
	}
	
	/**
	 * Overlaid layers share the translucency, so three layers each get 0.25 / 3 opacity, and they
	 * hide the bin axis unless the user set it. The line overrides are set to style 1 and
	 * thickness 1 in every case.
	 */
	public void setOverlayIndex(int overlayIndex, int numberLayers)
	{
		super.setOverlayIndex(overlayIndex, numberLayers);
		
		overlayDrawMode = isOverlaid();
		
		opacity = DEFAULT_OPACITY / getNumberOverlayLayers();
		
		if ( ! userSetProperties.get(HistogramPropertyInterface.BIN_AXIS))
		{
			binAxis = ! overlayDrawMode;
		}
		
		this.lineAttrs.getOverrides(true).setAttribute("lineStyle", "1");
		this.lineAttrs.getOverrides(true).setAttribute("lineThickness", "1");
	}
	
	/**
	 * Legend marker for the layer, filled with the same translucent color the bars use when
	 * overlaid, and outlined only while outlines are on.
	 */
	protected LegendEntry getOverlayLegendEntry()
	{
		if ( ! createOverlayLegendEntry)
		{
			return null;
		}
		
		StyleElement se = SILKUtilities.getStyleElement(null, -1, 1, style, fillAttrs.getReference(), fillAttrs.getOverrides(false));
		
		Color fillColor = se.getAsDataStyle().getFillColor();
		Color lineColor = se.getAsDataStyle().getLineColor();
		
		if (overlayDrawMode)
		{
			fillColor = getTransparentColor(fillColor, opacity);
		}
		
		Object id = getId();
		MarkerAttrib marker = new MarkerAttrib();
		
		marker.setColor(fillColor);
		marker.setOutline(lineColor);
		marker.setOutline(areOutlinesOn() ? Boolean.TRUE: Boolean.FALSE);
		marker.setShape(19);
		
		LegendEntry entry = new LegendEntry(id, marker, null);
		
		return entry;
	}
	
	/**
	 * Used before handing out ticks, so they reflect the current bins.
	 */
	protected void checkBuildState()
	{
		if (rebuildRequired)
		{
			build(Boolean.TRUE);
		}
	}
	
	public void setOverlayDrawMode(boolean overlayDrawMode)
	{
		this.overlayDrawMode = overlayDrawMode;
	}
	
	public void setCreateOverlayLegendEntry(boolean createOverlayLegendEntry)
	{
		this.createOverlayLegendEntry = createOverlayLegendEntry;
	}
	
	protected int getOrientation() {
		return orientation;
	}
	
	protected void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}
	
	protected boolean isVertical()
	{
		return getOrientation() == 1;
	}
	
	/**
	 * Format of the variable bound to the role, or null without a role or a filter.
	 */
	protected SASFormat getFormat(Object role)
	{
		if (role != null && filter != null)
		{
			Object var = roles.getVariable(role, 0);
			
			return (SASFormat) filter.getFormat(var, SASFormat.class);
		}
		
		return null;
	}
	
	/**
	 * Falls back to the variable's own name when the filter has no description for it.
	 */
	protected String getVariableDescription(Object role)
	{
		if (role != null && filter != null)
		{
			Object var = roles.getVariable(role, 0);
			
			if (var == null)
				return null;
			
			Object desc = filter.getVariableDescription(var);
			
			if (desc == null)
			{
				return var.toString();
			}
			else
			{
				return desc.toString();
			}
		}
		
		return null;
	}
	
	/**
	 * Releases the workers, roles, placeholder bin and resource bundles; the element is not meant
	 * to be drawn or queried afterwards.
	 */
	public void dispose()
	{
		super.dispose();
		
		if (drawWorker != null)
		{
			drawWorker.dispose();
		}
		drawWorker = null;
		
		if (selectWorker != null)
		{
			selectWorker.dispose();
		}
		selectWorker = null;
		
		if (tipTextWorker != null)
		{
			tipTextWorker.dispose();
		}
		tipTextWorker = null;
		
		if (selectMissingWorker != null)
		{
			selectMissingWorker.dispose();
		}
		selectMissingWorker = null;
		
		xRole = null;
		yRole = null;
		
		if (buildRoles != null)
		{
			buildRoles.clear();
		}
		buildRoles = null;
		
		dummyBin = null;
		
		rbHist = null;
		resourceBundle = null;
	}
	
	/**
	 * Draws each bin it is handed. It never finishes early and has no result, so doTheWork visits
	 * every drawable bin.
	 */
	private class DrawWorker extends Worker
	{
		Graphics g = null;
		Graphics2D g2 = null;
		Paint oldPaint = null;
		Color fillColor = null;
		Color lineColor = null;
		Color fillColor2 = null;
		Stroke lineStroke = null;
		
		public void init(Graphics g, Color fillColor, Color fillColor2, Color lineColor, Stroke lineStroke)
		{
			this.g = g;
			
			if (g instanceof Graphics2D)
			{
				this.g2 = (Graphics2D) g;
			}
			
			this.fillColor = fillColor;
			this.fillColor2 = fillColor2;
			this.lineColor = lineColor;
			this.lineStroke = lineStroke;
		}
		
		public void doWorkInLoop(Rectangle r, double value, Bin xBin, Bin yBin)
		{
			// For example, r.x = -100000 with width 100100 has its right edge at 100; after
			// clamping r.x is -32668 and the width 32768, so the visible edge stays where it was.
			int x2 = r.x + r.width;
			int y2 = r.y + r.height;
			
			// Clamp the bin corners to the supported screen coordinate range.
			r.x = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, r.x));
			r.y = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, r.y));
			x2 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, x2));
			y2 = Math.max(MIN_SCREEN_POS, Math.min(MAX_SCREEN_POS, y2));
			
			r.width  = x2 - r.x;
			r.height = y2 - r.y;
			
			drawBin(this.g, this.fillColor, this.fillColor2, this.lineColor, this.lineStroke, r, value, xBin, yBin);
		}
		
		public void doWorkAtLoopEnd()
		{
			// do nothing
		}
		
		public boolean isWorkDone()
		{
			return false;
		}
		
		public Object getResult()
		{
			return null;
		}
		
		public void dispose()
		{
			this.g = null;
			this.g2 = null;
			this.oldPaint = null;
			this.fillColor = null;
			this.lineColor = null;
			this.fillColor2 = null;
		}
	}
	
	/**
	 * Collects the tip for the bin under the pick area. In single mode the first hit ends the
	 * walk. In multi mode every hit is appended, separated by blank lines, and the joined text is
	 * published at loop end, or null when nothing was hit.
	 */
	protected class TipTextWorker extends Worker
	{
		private boolean workDone = false;
		private Rectangle pickArea = null;
		private String tipText = null;
		private boolean multiTip = false;
		private StringBuffer sb = null;
		
		public void init(Rectangle pickArea)
		{
			this.pickArea = pickArea;
			this.workDone = false;
			this.tipText = null;
		}
		
		public void doWorkInLoop(Rectangle r, double value, Bin xBin, Bin yBin)
		{
			this.workDone = false;
			
			if (multiTip && this.sb == null)
			{
				this.sb = new StringBuffer();
			}
			
			if (intersects(this.pickArea, r))
			{
				this.tipText = getTipText(xBin, yBin, value);
				
				if (multiTip)
				{
					this.sb.append(this.tipText + "\n\n");
				}
				else
				{
					this.workDone = true;
				}
			}
		}
		
		public void doWorkAtLoopEnd()
		{
			if (multiTip)
			{
				if (this.sb.length() > 0)
				{
					tipText = this.sb.toString().trim();
				}
				else
				{
					tipText = null;
				}
				
				this.sb = null;
				
				this.workDone = true;
			}
		}
		
		public boolean isWorkDone()
		{
			return workDone;
		}
		
		public Object getResult()
		{
			return this.tipText;
		}
		
		public void setMultiTip(boolean multiTip)
		{
			this.multiTip = multiTip;
		}
		
		public void dispose()
		{
			this.pickArea = null;
			this.tipText = null;
			this.sb = null;
		}
	}
	
	/**
	 * Records the bin range under the pick area for drill-down; a missing bin reports NaN as its
	 * start and no end. The table is created fresh in init and handed out only after a hit.
	 */
	protected class DrillDownWorker extends Worker
	{
		private boolean workDone = false;
		private Rectangle pickArea = null;
		private Hashtable drillDownInfo = null;
		
		public void init(Rectangle pickArea)
		{
			this.pickArea = pickArea;
			this.workDone = false;
			this.drillDownInfo = new Hashtable();
		}
		
		public void doWorkInLoop(Rectangle r, double value, Bin xBin, Bin yBin)
		{
			this.workDone = false;
			
			if (intersects(this.pickArea, r))
			{
				if (xBin != null)
				{
					drillDownInfo.put(DrilldownEvent.DRILLDOWN_KEY_X_BIN_START, new Double(xBin.getMin()));
					drillDownInfo.put(DrilldownEvent.DRILLDOWN_KEY_X_BIN_END,   new Double(xBin.getMax()));
				}
				else
				{
					drillDownInfo.put(DrilldownEvent.DRILLDOWN_KEY_X_BIN_START, new Double(Double.NaN));
				}
				
				if (bivariate)
				{
					if (yBin != null)
					{
						drillDownInfo.put(DrilldownEvent.DRILLDOWN_KEY_Y_BIN_START, new Double(yBin.getMin()));
						drillDownInfo.put(DrilldownEvent.DRILLDOWN_KEY_Y_BIN_END,   new Double(yBin.getMax()));
					}
					else
					{
						drillDownInfo.put(DrilldownEvent.DRILLDOWN_KEY_Y_BIN_START, new Double(Double.NaN));
					}
				}
				
				this.workDone = true;
			}
		}
		
		public void doWorkAtLoopEnd()
		{
			// do nothing
		}
		
		public boolean isWorkDone()
		{
			return workDone;
		}
		
		public Object getResult()
		{
			return this.drillDownInfo;
		}
		
		public void dispose()
		{
			this.pickArea = null;
			this.drillDownInfo = null;
		}
	}
	
	/**
	 * Turns hit bins into selection ranges. Bivariate charts, and univariate charts in extended
	 * mode on an AbstractDataFilter, widen xcr and ycr to cover every hit bin and apply them once
	 * at loop end. Plain univariate selection applies each hit bin's range at once.
	 */
	private class SelectWorker extends Worker
	{
		boolean doWorkAtLoopEnd = false;
		Rectangle selectArea = null;
		String[] vars = null;
		DataRange[] ranges = null;
		ContinuousRange xcr = null;
		ContinuousRange ycr = null;
		boolean select;
		int xBoundary;
		int yBoundary;
		
		boolean extendedSelect = false;
		
		public void init(Rectangle selectArea,
	             	     String[] vars,
	             	     DataRange[] ranges,
	             	     ContinuousRange xcr,
	             	     ContinuousRange ycr,
	             	     boolean select,
	             	     int xBoundary,
	             	     int yBoundary)
		{
			doWorkAtLoopEnd = false;
			
			this.selectArea = selectArea;
			this.vars = vars;
			this.ranges = ranges;
			this.xcr = xcr;
			this.ycr = ycr;
			this.select = select;
			this.xBoundary = xBoundary;
			this.yBoundary = yBoundary;
		}
		
		public void doWorkInLoop(Rectangle r, double value, Bin xBin, Bin yBin) {
			
			if (intersects(this.selectArea, r) && isValidCount(value))
			{
				double xMinAdj = 0;
				double xMaxAdj = 0;
				double yMinAdj = 0;
				double yMaxAdj = 0;
				
				// With boundary 1 and xErr 0.1, an inner bin [10, 20] becomes [10.1, 20];
				// otherwise it becomes [10, 19.9]. The sign flips below for the outer bins, so the
				// first bin with boundary 1 becomes [9.9, 20] and the outermost edges are widened
				// rather than trimmed.
				if (xBoundary == 1)
				{
					xMinAdj = xErr;
				}
				else
				{
					xMaxAdj = xErr;
				}
				
				if (yBoundary == 1)
				{
					yMinAdj = yErr;
				}
				else
				{
					yMaxAdj = yErr;
				}
				
				if (xBin != null && xBin.getIndex() == 0)  // If the first bin, reverse the lower bound adjustment.
				{
					xMinAdj = -xMinAdj;
				}
				
				if (xBin != null && xBin.getIndex() == (xBins.size() - 1))  // If the last bin, reverse the upper bound adjustment.
				{
					xMaxAdj = -xMaxAdj;
				}
				
				if (yBin != null && yBin.getIndex() == 0)  // If the first bin, reverse the lower bound adjustment.
				{
					yMinAdj = -yMinAdj;
				}
				
				if (yBin != null && yBin.getIndex() == (yBins.size() - 1))  // If the last bin, reverse the upper bound adjustment.
				{
					yMaxAdj = -yMaxAdj;
				}
				
				if (bivariate)
				{
					xcr.setMin(Math.min(xBin.getMin() + xMinAdj, xcr.getMin()));
					xcr.setMax(Math.max(xBin.getMax() - xMaxAdj, xcr.getMax()));
					ycr.setMin(Math.min(yBin.getMin() + yMinAdj, ycr.getMin()));
					ycr.setMax(Math.max(yBin.getMax() - yMaxAdj, ycr.getMax()));
					
					doWorkAtLoopEnd = true;
				}
				else if (filter instanceof AbstractDataFilter && isExtendedSelect())
				{
					xcr.setMin(Math.min(xBin.getMin() + xMinAdj, xcr.getMin()));
					xcr.setMax(Math.max(xBin.getMax() - xMaxAdj, xcr.getMax()));
					
					doWorkAtLoopEnd = true;
				}
				else
				{
					if (xBin != null)
					{
						xcr.setMin(xBin.getMin() + xMinAdj);
						xcr.setMax(xBin.getMax() - xMaxAdj);
						
						// ranges[0] is xcr, so the filter sees the range just set.
						filter.setSelected(vars, ranges, select);
					}
				}
			}
		}
		
		public void doWorkAtLoopEnd()
		{
			if (doWorkAtLoopEnd)
			{
				// Extended mode calls toggleSelected on the filter instead of setSelected.
				if (filter instanceof AbstractDataFilter && isExtendedSelect())
				{
					((AbstractDataFilter)filter).toggleSelected(vars, ranges, false);
				}
				else
				{
					filter.setSelected(vars, ranges, select);
				}
			}
		}
		
		public boolean isWorkDone()
		{
			return false;
		}
		
		public Object getResult()
		{
			return null;
		}
		
		public void dispose()
		{
			this.selectArea = null;
			this.vars = null;
			this.ranges = null;
			this.xcr = null;
			this.ycr = null;
		}
		
		public boolean isExtendedSelect() {
			return extendedSelect;
		}
		
		public void setExtendedSelect(boolean extendedSelect) {
			this.extendedSelect = extendedSelect;
		}
	}
	
	/**
	 * Selects observations in hit missing bins, applying each hit at once. Unlike SelectWorker, an
	 * outer bin drops its edge adjustment instead of reversing it. The ranges array is refilled
	 * per hit: the missing axis gets the NaN discrete range and the present axis a shared
	 * continuous range, cr.
	 */
	private class SelectMissingWorker extends Worker
	{
		Rectangle selectArea = null;
		String[] vars = null;
		DataRange[] ranges = null;
		DiscreteRange xMissing = null;
		DiscreteRange yMissing = null;
		ContinuousRange cr = new ContinuousRange();
		boolean select;
		int xBoundary;
		int yBoundary;
		
		boolean extendedSelect = false;
		
		public void init(Rectangle r,
	                     String[] vars,
	                     DataRange[] ranges,
	                     DiscreteRange xdr,
	                     DiscreteRange ydr,
	                     boolean select,
	                     int xBoundary,
	                     int yBoundary)
		{
			this.selectArea = r;
			this.vars = vars;
			this.ranges = ranges;
			this.xMissing = xdr;
			this.yMissing = ydr;
			this.select = select;
			this.xBoundary = xBoundary;
			this.yBoundary = yBoundary;
		}
		
		public void doWorkInLoop(Rectangle r, double value, Bin xBin, Bin yBin)
		{
			if (intersects(this.selectArea, r) && isValidCount(value))
			{
				double xMinAdj = 0;
				double xMaxAdj = 0;
				double yMinAdj = 0;
				double yMaxAdj = 0;
				
				if (xBoundary == 1)
				{
					xMinAdj = xErr;
				}
				else
				{
					xMaxAdj = xErr;
				}
				
				if (yBoundary == 1)
				{
					yMinAdj = yErr;
				}
				else
				{
					yMaxAdj = yErr;
				}
				
				if (xBin != null && xBin.getIndex() == 0) // If the first bin, disregard any lower bound adjustment.
				{
					xMinAdj = 0;
				}
				else if (xBin != null && xBin.getIndex() == (xBins.size() - 1))  // If the last bin, disregard any upper bound adjustment.
				{
					xMaxAdj = 0;
				}
					
				if (yBin != null && yBin.getIndex() == 0) // If the first bin, disregard any lower bound adjustment.
				{
					yMinAdj = 0;
				}
				else if (yBin != null && yBin.getIndex() == (yBins.size() - 1))  // If the last bin, disregard any upper bound adjustment.
				{
					yMaxAdj = 0;
				}
				
				if (bivariate)
				{
					if (xBin == null && yBin == null)
					{
						this.ranges[0] = this.xMissing;
						this.ranges[1] = this.yMissing;
					}
					else if (xBin == null && yBin != null)
					{
						this.cr.setMin(yBin.getMin() + yMinAdj);
						this.cr.setMax(yBin.getMax() - yMaxAdj);
						this.ranges[0] = this.xMissing;
						this.ranges[1] = this.cr;
					}
					else if (xBin != null && yBin == null)
					{
						this.cr.setMin(xBin.getMin() + xMinAdj);
						this.cr.setMax(xBin.getMax() - xMaxAdj);
						this.ranges[0] = this.cr;
						this.ranges[1] = this.yMissing;
					}
				}
				else
				{
					this.ranges[0] = this.xMissing;
				}
				
				if (filter instanceof AbstractDataFilter && isExtendedSelect())
				{
					((AbstractDataFilter)filter).toggleSelected(vars, ranges, false);
				}
				else
				{
					filter.setSelected(vars, ranges, select);
				}
				
			}
		}
		
		public void doWorkAtLoopEnd()
		{
			// do nothing
		}
		
		public boolean isWorkDone()
		{
			return false;
		}
		
		public Object getResult()
		{
			return null;
		}
		
		public void dispose()
		{
			this.selectArea = null;
			this.vars = null;
			this.ranges = null;
			this.xMissing = null;
			this.yMissing = null;
			this.cr = null;
		}
		
		public boolean isExtendedSelect() {
			return extendedSelect;
		}
		
		public void setExtendedSelect(boolean extendedSelect) {
			this.extendedSelect = extendedSelect;
		}
		
	}
	
	/**
	 * Traversal protocol used by doTheWork: doWorkInLoop for each drawable bin, isWorkDone checked
	 * after each call to end the walk early, doWorkAtLoopEnd once after a full walk, and getResult
	 * for the value handed back.
	 */
	protected abstract class Worker
	{
		public abstract void doWorkInLoop(Rectangle r, double value, Bin xBin, Bin yBin);
		
		public abstract void doWorkAtLoopEnd();
		
		public abstract boolean isWorkDone();
		
		public abstract Object getResult();
	}
	
	/**
	 * Local subclass, so the bin type used by the maps and workers is nested in this element; it
	 * adds nothing of its own.
	 */
	protected class Bin extends com.ralnoro.graphics.util.Bin
	{
	}
	
}
