package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Helpers that attach overlays to axes, build the composite and wall,
 * configure axis styling and copy or reset axis options.
 */
public final class LayoutOverlayParser {

	/**
	 * Adds the overlay to the composite, then connects it to one axis per dimension. An axis that
	 * is already visible is never hidden here. If any connection fails, the overlay is removed
	 * again, but visibility changes made on the way are kept.
	 */
	public static void addOverlay(Overlay overlay, Simple2DOverlayComposite soc, 
			VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a, VRectAxis za, boolean horizontal) {

		soc.addOverlay(overlay);

		boolean xok=true, yok=true, zok=true;
		// In horizontal orientation the roles swap. The overlay's Y choice picks between xa and
		// x2a, and its X choice picks between ya and y2a. The plain equals against lowercase
		// "x"/"y" relies on parseGraphOpts storing these values lowercased.
		if (horizontal) {
			// X axis
			if (overlay.getYAxis().equals("y")) { // Y
				// A hidden axis is switched on only if isAxisAffected reports that this overlay
				// affects dimension 1.
				if (!xa.isVisible())
					xa.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, xa, (byte) 1);
			} else { // Y2
				if (!x2a.isVisible())
					x2a.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, x2a, (byte) 1);
			}

			// Y axis
			if (overlay.getXAxis().equals("x")) { // X
				if (!ya.isVisible())
					ya.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, ya, (byte) 2);
			} else {
				if (!y2a.isVisible())
					y2a.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, y2a, (byte) 2);
			}

		} else { // Vertical
			// X axis
			if (overlay.getXAxis().equals("x")) { // X
				if (!xa.isVisible())
					xa.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, xa, (byte) 1);
			} else { // X2
				if (!x2a.isVisible())
					x2a.setVisible(isAxisAffected(overlay, (byte) 1));
				xok = soc.connect(overlay, x2a, (byte) 1);
			}

			// Y axis
			if (overlay.getYAxis().equals("y")) { // Y
				if (!ya.isVisible())
					ya.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, ya, (byte) 2);
			} else {
				if (!y2a.isVisible())
					y2a.setVisible(isAxisAffected(overlay, (byte) 2));
				yok = soc.connect(overlay, y2a, (byte) 2);
			}
		}

		// Z axis
		if (za != null) {
			// The Z axis is made visible whenever one is passed, without checking isAxisAffected.
			za.setVisible(true);
			zok = soc.connect(overlay, za, (byte) 3);
		}

		// Check for error
		if (!xok || !yok || !zok) {
			// Every connect call has already run, even after an earlier one failed. The warning
			// names the overlay by its statement name.
			Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "axis.fmt.txt"));
			StatGraph.printWarning(msg.toString(overlay.getStmt()));
			soc.removeOverlay(overlay);
		}

	} // addOverlay

	/**
	 * Initializes an OverlayContainer object.
	 *
	 * @param graph StatGraph to configure OverlayContainer
	 * @param elem Element
	 * @return OverlayContainer
	 */
	public static OverlayContainer initComposite(StatGraph graph, Element elem) {

		// Interactive behaviour and viewport clipping apply only when not running on the server.
		boolean interactive = !graph.server;
		boolean softwareBuffered = false;

		// Enable software buffering when a contour needs smooth fill
		if (elem.getTagName().equalsIgnoreCase("ContourPlotParm")
				|| elem.getTagName().equals("ContourParm"))
			softwareBuffered = ContourParser.needsSmoothFill(graph, elem);
		else {
			// A non-contour element can still carry contour options. ContourPlotParm is looked up
			// before ContourParm.
			Element cE = StatGraph.getOptionAttrsElement(elem, "ContourPlotParm");
			if (cE == null)
				cE = StatGraph.getOptionAttrsElement(elem, "ContourParm");
			if (cE != null)
				softwareBuffered = ContourParser.needsSmoothFill(graph, cE);
		}

		// An existing container registered for this element is reused. The composite below is
		// always new and replaces any earlier one.
		OverlayContainer oc = (OverlayContainer) graph.getObjectFromElement(elem);
		if (oc == null)
			oc = new OverlayContainer(true, softwareBuffered, interactive);

		// Create a composite
		Simple2DOverlayComposite soc = new Simple2DOverlayComposite();
		soc.setLabelVerbose( graph.isLabelVerbose() );
		soc.setLabelDisplaceable( graph.isLabelDisplaceable() );

		// SA labeling
		soc.setSALabeling(graph.isSALabeling());
		soc.setSAWeightMap(graph.getSAWeightMap());
		soc.setSAMaxIterations(graph.getSAMaxIterations());
		soc.setSASeed(graph.getSASeed());

		oc.setComposite(soc);

		Wall w = new Wall(true);
		GraphStyle.setDefaultLineStyle(graph, null, w.getEdgeStyle(), "WallFill");
		GraphStyle.setDefaultLineStyle(graph, null, w.getAxisLineStyle(), "AxisLines");

		// Use WALLDISPLAY option to determine if the wall is drawn
		String str = elem.getAttribute("wallDisplay");
		// An empty wallDisplay means the option was not given. Then the style's frameBorder
		// decides the edge, and a missing style value counts as true. Fill is always on in this
		// branch.
		if (str.length()==0) {
			// No WALLDISPLAY option: use the style's frame border
			str = graph.style.getStyleAttribute("WallFill", "frameBorder");
			if (str == null || str.equalsIgnoreCase("true"))
				w.setEdgeOn(true);
			else
				w.setEdgeOn(false);
			w.setFillOn(true);
		} else if (str.equalsIgnoreCase("STANDARD")) {
			w.setFillOn(true);
			w.setEdgeOn(true);
		} else if (str.equalsIgnoreCase("NONE")) {
			w.setFillOn(false);
			w.setEdgeOn(false);
		} else if (str.equalsIgnoreCase("ALL")) {
			w.setFillOn(true);
			w.setEdgeOn(true);
		} else {

			// Turn off wall fill and edge
			w.setFillOn(false);
			w.setEdgeOn(false);

			// Parse the option list
			String[] opts = StatGraph.parseList2String(str);
			for (int i=0; i<opts.length; i++) {
				if (opts[i].equalsIgnoreCase("outline"))
					w.setEdgeOn(true);
				else if (opts[i].equalsIgnoreCase("fill"))
					w.setFillOn(true);
				else {
					w.setFillOn(true);
					w.setEdgeOn(true);
					StatGraph.printOptionError("WALLDISPLAY", opts[i]);
					break;
				}
			}
		} // Not "STANDARD"

		// Parse wall color
		parseWallColor(graph, elem, w.getFillStyle());

		soc.setWall(w);

		// Set flags for subpixelrendering
		soc.dataDisplayAntialiased = graph.dataAntialiased;
		soc.axisDisplayAntialiased = graph.axisAntialiased;
		soc.subpixelRendering = graph.subpixelRendering;

		// Add for subpixel rendering
		graph.addSubpixelRenderer(soc);

		// Viewport clipping is enabled only on the client.
		oc.setViewportEnabled(0, !graph.server && graph.xAxisViewportEnabled);
		// Viewport slots 0 and 1 follow the X flag; slots 2 and 3 follow the Y flag.
		oc.setViewportEnabled(1, !graph.server && graph.xAxisViewportEnabled);
		oc.setViewportEnabled(2, !graph.server && graph.yAxisViewportEnabled);
		oc.setViewportEnabled(3, !graph.server && graph.yAxisViewportEnabled);

		if (!graph.server) {
			// One popup menu is created per graph and shared by every container it builds.
			if (graph.chartPopupMenu == null)
				graph.chartPopupMenu = OverlayContainer.createChartPopupMenu();
			oc.setChartPopupMenu( graph.chartPopupMenu );
		}

		if (graph.selectionListener != null)
			oc.addSelectionListener(graph.selectionListener);

		return oc;

	} // initComposite

	/** Initialize VRectAxis, setting axis line offset coverage */
	public static void initAxis(StatGraph graph, VRectAxis axis, double lineExtent) {
		// The base initialisation runs first, and the line offset coverage is then set on top of
		// it.
		initAxis(graph, axis);
		axis.setAxisLineOffsetCoverage(lineExtent);
	} // initAxis

	/**
	 * Initializes a VRectAxis object.
	 *
	 * @param axis A VRectAxis object.
	 * @param graph StatGraph to configure VRectAxis
	 */
	public static void initAxis(StatGraph graph, VRectAxis axis) {
		// A null axis is ignored, so callers may pass optional axes unchecked.
		if (axis==null)
			return;

		axis.setGapShrinkScale(graph.getGapShrinkageScale());

		LineAttrs ls = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, null, ls, "AxisLines");
		// The AxisLines colour and width are applied to the axis line and to both the major and
		// minor tick styles.
		Color alc = ls.getColor();

		AxisStyle as = axis.getAxisStyle();
		as.setAxisLineColor(alc);
		as.getMajorTickStyle().setColor(alc);
		as.getMinorTickStyle().setColor(alc);
		as.setLineWidth( ls.getWidth() );
		as.getMajorTickStyle().setLineWidth( ls.getWidth());
		as.getMinorTickStyle().setLineWidth( ls.getWidth());
		as.setLineStipple(ls.getStipplePattern(), ls.getStippleFactor());

		// Title
		GraphStyle.setDefaultTextStyle(graph, null, as.getTitleStyle(), "LabelText");

		// Text style
		GraphStyle.setDefaultTextStyle(graph, null, as.getLabelStyle(), "ValueText");

		// Tick display
		String str = graph.style.getStyleAttribute("AxisLines", "tickDisplay");
		// Only INSIDE and ACROSS change the justification, and only for major ticks. Any other
		// value leaves the current setting as it is.
		if (str != null) {
			if (str.equalsIgnoreCase("INSIDE")) {
				axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(0);
			} else if (str.equalsIgnoreCase("ACROSS")) {
				axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(2);
			}
		}

		// Tick value order for CAS data
		if (graph.isCASData())
			axis.setTickValueOrder(4);

	} // initAxis

	/**
	 * Copy axis options.
	 *
	 * @param fromAxis VRectAxis from which to copy options.
	 * @param toAxis VRectAxis to receive copied options.
	 */
	public static void copyAxisOptions(VRectAxis fromAxis, VRectAxis toAxis) {

		// Axis Style
		toAxis.setAxisStyle(new AxisStyle(fromAxis.getAxisStyle()));

		// Tick computation params
		toAxis.setRectAxisParams(fromAxis.getRectAxisParams());

		// Format and formatting
		toAxis.setValueFormat(fromAxis.getValueFormat());
		toAxis.setUseDataFormat(fromAxis.isUseDataFormat());
		toAxis.setIntegerTicks(fromAxis.isIntegerTicks());

		// Start and end coverage
		toAxis.setStartCoverage(fromAxis.getStartCoverage());
		toAxis.setEndCoverage(fromAxis.getEndCoverage());
		toAxis.setMinOffsetBy(fromAxis.getMinOffsetBy());
		toAxis.setMaxOffsetBy(fromAxis.getMaxOffsetBy());
		toAxis.setUserStartOffset(fromAxis.getUserStartOffset());
		toAxis.setUserEndOffset(fromAxis.getUserEndOffset());

		// Title
		toAxis.setUseTitle(fromAxis.getUseTitle());
		toAxis.setShortTitle(fromAxis.getShortTitle());
		toAxis.setTitlePositionedAtMax(fromAxis.isTitlePositionedAtMax());

		// Line extent
		toAxis.setAxisLineOffsetCoverage(fromAxis.getAxisLineOffsetCoverage());

		// Copy fit policies
		String fit = fromAxis.getFitPolicy();
		// Rotation value 2 decides which of the two diagonal names the policy should carry.
		boolean diagonal2 = fromAxis.getTickValueRotation() == 2;
		String[] compoundFit = fromAxis.getCompoundFitPolicy();
		// For a secondary X axis, angle315 becomes angle45 unless the rotation is 2, and angle45
		// becomes angle315 when it is 2. The primary X branch below does the opposite. Each string
		// is rewritten in at most one direction, and "angle315" does not contain "angle45". Non-X
		// axes copy the policies unchanged.
		if (!toAxis.getPrimary() && toAxis.getDimension() == 1) {

			// Secondary, X axis
			// Swap 45 and 315 degree rotations to match the rotation
			if (fit != null && fit.indexOf("angle315")>=0 && !diagonal2)
				fit = fit.replaceAll("angle315", "angle45");
			else if (fit != null && fit.indexOf("angle45")>=0 && diagonal2)
				fit = fit.replaceAll("angle45", "angle315");

			if (compoundFit != null) {
				// A new array is built so fromAxis's compound policy array is not modified; null
				// entries are carried over as they are.
				String[] newCompoundFit = new String[compoundFit.length];
				for (int i=0; i<compoundFit.length; i++) {
					if (compoundFit[i]!=null && compoundFit[i].indexOf("angle315")>=0 && !diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle315", "angle45");
					else if (compoundFit[i]!=null && compoundFit[i].indexOf("angle45")>=0 && diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle45", "angle315");
					else
						newCompoundFit[i] = compoundFit[i];
				}
				compoundFit = newCompoundFit;
			}
		} else if (toAxis.getPrimary() && toAxis.getDimension() == 1) {
			// Primary, X axis
			// Swap 45 and 315 degree rotations to match the rotation
			if (fit != null && fit.indexOf("angle45")>=0 && !diagonal2)
				fit = fit.replaceAll("angle45", "angle315");
			else if (fit != null && fit.indexOf("angle315")>=0 && diagonal2)
				fit = fit.replaceAll("angle315", "angle45");

			if (compoundFit != null) {
				String[] newCompoundFit = new String[compoundFit.length];
				for (int i=0; i<compoundFit.length; i++) {
					if (compoundFit[i]!=null && compoundFit[i].indexOf("angle45")>=0 && !diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle45", "angle315");
					else if (compoundFit[i]!=null && compoundFit[i].indexOf("angle315")>=0 && diagonal2)
						newCompoundFit[i] = compoundFit[i].replaceAll("angle315", "angle45");
					else
						newCompoundFit[i] = compoundFit[i];
				}
				compoundFit = newCompoundFit;
			}
		}

		// Set flipped fit policy
		if (fit == null)
			toAxis.setFitPolicy(null);
		else {
			// When the fit policy is null, these related settings keep toAxis's existing values
			// instead of being copied.
			toAxis.setHonorFitStartegy(fromAxis.isHonorFitStartegy());
			toAxis.setFitPolicy(fit);
			toAxis.setRotateAlways(fromAxis.isRotateAlways());
			toAxis.setSplitAlways(fromAxis.isSplitAlways());
			toAxis.setCompoundFitPolicy(compoundFit);
		}

		toAxis.setHotelText(fromAxis.isHotelText());
		toAxis.setTicks(fromAxis.getTicks());
		toAxis.setDiscreteTicks(fromAxis.getDiscreteTicks());
		toAxis.setTickValueListPolicy(fromAxis.getTickValueListPolicy());
		toAxis.setTickValuePriority(fromAxis.getTickValuePriority());
		toAxis.setViewportMin(fromAxis.getViewportMin());
		toAxis.setViewportMax(fromAxis.getViewportMax());
		toAxis.setType(fromAxis.getType());
		toAxis.setReverse(fromAxis.isReverse());
		toAxis.setTickLabels(fromAxis.getTickLabels());
		toAxis.setTickValueOrder(fromAxis.getTickValueOrder());
		toAxis.setExtractScale(fromAxis.isExtractScale());
		toAxis.setScientificScale(fromAxis.isScientificScale());
		toAxis.setLogarithmBase(fromAxis.getLogarithmBase());
		toAxis.setLogTickIntervalStyle(fromAxis.getLogTickIntervalStyle());
		toAxis.setTicklabelMaxDecimals(fromAxis.getTickLabelMaxDecimals());
		toAxis.setTicklabelMaxWidth(fromAxis.getTickLabelMaxWidth());
		toAxis.setTicklabelPreferredDecimals(fromAxis.getTickLabelPreferredDecimals());
		toAxis.setMinorNum(fromAxis.getMinorNum());
		toAxis.setUserReqMinorNum(fromAxis.getUserReqMinorNum());
		toAxis.setGridVisible(fromAxis.isGridVisible());
		toAxis.setGridStyle(fromAxis.getGridStyle());
		toAxis.setMinorGridStyle(fromAxis.getMinorGridStyle());
		toAxis.setMinorGridOn(fromAxis.isMinorGridOn());
		toAxis.setAxisLegendFitPolicy(fromAxis.getAxisLegendFitPolicy());
		toAxis.setTicksShownAtMidpoint( fromAxis.isTicksShownAtMidpoint() );
		toAxis.setGreenBarOn( fromAxis.isGreenBarOn() );
		toAxis.setGreenBarColor( fromAxis.getGreenBarColor() );
		toAxis.setLabelPosition(fromAxis.getLabelPosition());
		// The rotation is copied after the fit policy, which was already adjusted for this same
		// rotation value.
		toAxis.setTickValueRotation( fromAxis.getTickValueRotation() );
		toAxis.setMinorTicksOn(fromAxis.isMinorTicksOn());
		toAxis.setMajorTicksOn(fromAxis.isMajorTicksOn());
		toAxis.setTickBoxOn(fromAxis.isTickBoxOn());
		toAxis.getAxisStyle().setTickBoxOn(fromAxis.getAxisStyle().isTickBoxOn());
		toAxis.getAxisStyle().setTickBoxStyle(fromAxis.getAxisStyle().getTickBoxStyle());
		toAxis.getAxisStyle().setTickBoxBackground(fromAxis.getAxisStyle().getTickBoxBackground());
		toAxis.setSortTickValueByOverlay(fromAxis.isSortTickValueByOverlay());
		toAxis.setCompressExtender(fromAxis.isCompressExtender());
		toAxis.setDisplayStackedLabels( fromAxis.isDisplayStackedLabels() );
		toAxis.setSplitChar( fromAxis.getSplitChar() );
		toAxis.setMultilineJustification( fromAxis.getMultilineJustification() );
		toAxis.setTickValueAlignment( fromAxis.getTickValueAlignment() );
		toAxis.setSplitCharDrop( fromAxis.isSplitCharDrop() );

		// Title-specific flags
		toAxis.setTitleFitPolicy(fromAxis.getTitleFitPolicy());
		toAxis.setTitleSplitChar(fromAxis.getTitleSplitChar());
		toAxis.setMultilineTitleJustification(fromAxis.getMultilineTitleJustification());
		toAxis.setTitleSplitCharDrop(fromAxis.isTitleSplitCharDrop());
		toAxis.setBrokenAxis(fromAxis.isBrokenAxis());
		toAxis.setInputDataRanges(fromAxis.getInputDataRanges());
	} // copyAxisOptions

	/**
	 * Reset axis options from input VRectAxis object.
	 *
	 * @param axis VRectAxis to reset options.
	 * @param masterAxis VRectAxis to use to reset axis
	 */
	public static void resetAxisOpts(VRectAxis axis, VRectAxis masterAxis) {

		// Copies only a subset of copyAxisOptions. There is no diagonal swap, and the axis style
		// is left as it is.
		axis.setRectAxisParams(masterAxis.getRectAxisParams() );

		axis.setMinorNum(masterAxis.getMinorNum());
		axis.setStartCoverage(masterAxis.getStartCoverage());
		axis.setEndCoverage(masterAxis.getEndCoverage());
		axis.setTickValueRotation( masterAxis.getTickValueRotation() );
		axis.setFitPolicy(masterAxis.getFitPolicy());
		axis.setCompoundFitPolicy(masterAxis.getCompoundFitPolicy());
		axis.setHonorFitStartegy(masterAxis.isHonorFitStartegy());
		axis.setRotateAlways(masterAxis.isRotateAlways());
		axis.setSplitAlways(masterAxis.isSplitAlways());
		axis.setHotelText(masterAxis.isHotelText());

		axis.setValueFormat(masterAxis.getValueFormat());
		axis.setUseDataFormat(masterAxis.isUseDataFormat());
		axis.setTicks(masterAxis.getTicks());
		axis.setTickValuePriority(masterAxis.getTickValuePriority());
		axis.setTickLabels(masterAxis.getTickLabels());
		axis.setViewportMin(masterAxis.getViewportMin());
		axis.setViewportMax(masterAxis.getViewportMax());
		axis.setGreenBarOn(masterAxis.isGreenBarOn());

	}

	/**
	 * Turns off binning for histograms that bin off the input axis.
	 * Histograms binning off another axis are left unchanged.
	 *
	 * @param soc Simple2DOverlayComposite
	 * @param axis A VRectAxis to check.
	 */
	public static void turnOffHistogramBinAxis(Simple2DOverlayComposite soc, VRectAxis axis) {
		// Only axes of type 1 are examined; for any other type no histogram is changed.
		if (axis.getType()!=1)
			return;

		ArrayList overlays = soc.getOverlays();
		for (int i=0; i<overlays.size(); i++) {
			if (overlays.get(i) instanceof HistogramOverlay) {
				HistogramOverlay hist = (HistogramOverlay) overlays.get(i);
				if (hist.isBinAxis()) {
					// Orientation 0 histograms are matched against dimension 1 axes and
					// orientation 1 against dimension 2. Primary axes match X/Y and secondary axes
					// match X2/Y2, compared ignoring case.
					if (hist.getOrientation()==0 && axis.getDimension()==1) {
						if ((hist.getXAxis().equalsIgnoreCase("X") && axis.getPrimary())
							|| (hist.getXAxis().equalsIgnoreCase("X2") && !axis.getPrimary())) {
							hist.setBinAxis(false);
						}
					} else if (hist.getOrientation()==1 && axis.getDimension()==2) {
						if ((hist.getYAxis().equalsIgnoreCase("Y") && axis.getPrimary())
							|| (hist.getYAxis().equalsIgnoreCase("Y2") && !axis.getPrimary())) {
							hist.setBinAxis(false);
						}
					}
				}
			}
		}

	} // turnOffHistogramBinAxis

	/**
	 * Parses overlay commands.
	 *
	 * @param graph StatGraph hosting the overlay options
	 * @param elem Element for the parsed overlay type
	 * @param overlay Overlay being parsed
	 */
	public static void parseGraphOpts(StatGraph graph, Element elem, Overlay overlay) {

		// Add to namespace
		String str = elem.getAttribute("name");
		// getAttribute returns an empty string for an absent attribute, so length 0 means the
		// option was not given. A name both registers the overlay with the graph and labels it.
		if (str.length()>0) {
			graph.addNamedGraph(str, overlay);
			overlay.setName(str);
		}

		str = elem.getAttribute("legendLabel");
		if (str.length()>0) {
			overlay.setLegendLabel(str);
		}

		str = elem.getAttribute("xAxis");
		if (str.length()>0) {
			if ( str.equalsIgnoreCase("x") ||
				 str.equalsIgnoreCase("x2") ) {
				// Only x and x2 are accepted, stored lowercase. Any other value is reported and
				// the overlay keeps its current axis.
				overlay.setXAxis(str.toLowerCase());
			} else
				StatGraph.printOptionError("XAXIS", str);
		}

		str = elem.getAttribute("yAxis");
		if (str.length()>0) {
			if ( str.equalsIgnoreCase("y") ||
				 str.equalsIgnoreCase("y2") ) {
				overlay.setYAxis(str.toLowerCase());
			} else
				StatGraph.printOptionError("YAXIS", str);
		}

		str = elem.getAttribute("dataTransparency");
		// A non-numeric transparency is silently ignored.
		if (StatGraph.isNumber(str))
			overlay.setDataTransparency(Double.parseDouble(str));

		// Antialias option
		str = elem.getAttribute("antiAlias");
		if (str.equalsIgnoreCase("OFF"))
			overlay.setDisableAA(true);

		// Which offsets to contribute
		str = elem.getAttribute("contributeOffsets");
		if (str.equalsIgnoreCase("NONE")) {
			overlay.setContribOffsets(false, false, false, false);
		} else if (str.equalsIgnoreCase("ALL")) {
			overlay.setContribOffsets(true, true, true, true);
		} else if (str.length()>0) {
			// Each listed token enables one offset, for example "xmin ymax" gives (true, false,
			// false, true). An unknown token sets all four true and stops parsing.
			boolean xmin=false, xmax=false, ymin=false, ymax=false;
			String[] opts = StatGraph.parseList2String(str);
			for (int i=0; i<opts.length; i++) {
				if (opts[i].equalsIgnoreCase("xmin"))
					xmin = true;
				else if (opts[i].equalsIgnoreCase("xmax"))
					xmax = true;
				else if (opts[i].equalsIgnoreCase("ymin"))
					ymin = true;
				else if (opts[i].equalsIgnoreCase("ymax"))
					ymax = true;
				else {
					xmin = xmax = ymin = ymax = true;
					StatGraph.printOptionError("CONTRIBUTEOFFSETS", opts[i]);
					break;
				}
			}
			overlay.setContribOffsets(xmin, xmax, ymin, ymax);
		}

		// Set statement name
		str = elem.getAttribute("_stmt");
		// The statement name falls back to the element's tag name and is uppercased. addOverlay
		// uses it in its warning.
		if (str.length()==0)
			str = elem.getTagName();
		overlay.setStmt(str.toUpperCase());

		// Set data skin max
		overlay.setDataSkinMax(graph.dataSkinMax);
		// Discrete offset padding
		overlay.setDiscreteOffsetPadding( graph.isDiscreteOffsetPadding() );

		// If this is the server and there's no imagemap, turn off graph tooltips
		if (graph.server && !graph.imagemapEnabled)
			overlay.setTooltipEnabled(false);

	}

	/**
	 * Returns true if the input axis has numeric types.
	 *
	 * @param type input axis type to check as numeric type.
	 * @return True if axis is numeric, false otherwise
	 */
	static boolean isNumericAxis(int type) {
		// Types 0, 1 and 3 count as numeric; every other type returns false.
		return ( type==0 ||
				 type==3 ||
				 type==1);
	}

} // LayoutOverlayParser
