/*
 * Reads one time-series element of a graph description into a TimeSeriesOverlay. It sets display
 * flags, maps time, response, group and index columns to roles in a RoleColumnMap, wraps that map
 * with its data model in a CRD, then applies styles and discrete encoders. The two-argument load
 * reuses the overlay already bound to the element or creates one, and returns null when the
 * three-argument load fails. Child style elements are walked twice: first to note which attributes
 * are set explicitly, so group roles and encoders leave them alone, and again after default styles
 * are set, to write those settings onto the style objects. getVariableTypes separately reports the
 * axis types for the time and response variables.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class provides the loading functionality used by StatGraph to create a new
 * TimeSeries based on a graphics document description.
 */
public final class TimeSeriesParser {
	public static final String RB_KEY = "TimeSeriesParser.";

	/**
	 * Looks up the overlay already bound to this element through the graph, or starts a new one.
	 * It returns that same instance only when the full load succeeds.
	 */
	public static TimeSeriesOverlay load(StatGraph graph, Element elem) {
		TimeSeriesOverlay timeSeries = (TimeSeriesOverlay) graph.getObjectFromElement(elem);
		if (timeSeries == null) {
			timeSeries = new TimeSeriesOverlay();
		}
		return load(graph, timeSeries, elem) ? timeSeries : null;
	}

	/**
	 * Each false return first calls removeNamedGraph on the overlay. This happens when the time or
	 * single-response check fails, when no multi-response variable is accepted, or when the data
	 * proves invalid. Options are read in a fixed order because later steps read flags set by
	 * earlier ones, such as isFillOn, isFilledOutlinedMarker and isMultiResponse.
	 */
	public static boolean load(StatGraph graph, TimeSeriesOverlay timeSeries, Element elem) {
		// addSupportedGraph() should be called before return
		graph.addSupportedGraph();

		// handle <graph> options
		LayoutOverlayParser.parseGraphOpts(graph, elem, timeSeries);
		// handle time series opts
		String value = elem.getAttribute("display");
		// An empty or "standard" display gives line only, and "all" turns on all three aspects.
		// Any other value clears the flags, and each listed token turns one aspect back on. The
		// first unknown token resets to line only, reports an error and ignores the remaining
		// tokens. For example, "fill markers" gives fill and markers without a line, while "fill
		// xyz" ends as line only.
		if (value.length() > 0 && !value.equalsIgnoreCase("standard")) {
			if (value.equalsIgnoreCase("all")) {// all aspects are on
				timeSeries.setLineOn(true);
				timeSeries.setFillOn(true);
				timeSeries.setMarkerOn(true);
			}
			else {
				timeSeries.setLineOn(false);
				timeSeries.setFillOn(false);
				timeSeries.setMarkerOn(false);
				String[] opts = StatGraph.parseList2String(value);
				for (int i = 0; i < opts.length; i++) {
					if (opts[i].equalsIgnoreCase("line")) {
						timeSeries.setLineOn(true);
					}
					else if (opts[i].equalsIgnoreCase("fill")) {
						timeSeries.setFillOn(true);
					}
					else if (opts[i].equalsIgnoreCase("markers")) {
						timeSeries.setMarkerOn(true);
					}
					else {
						timeSeries.setLineOn(true);
						timeSeries.setFillOn(false);
						timeSeries.setMarkerOn(false);
						StatGraph.printOptionError("DISPLAY", opts[i]);
						break;
					}// default to line
				} // end for
			}// end else
		}// end if
		else {// defaults to line
			timeSeries.setLineOn(true);
			timeSeries.setFillOn(false);
			timeSeries.setMarkerOn(false);
		}

		// record data attr elements
		boolean gotGroup = false;
		// These flags note which style attributes child elements set explicitly, and only for
		// aspects turned on above. Later they stop group roles and discrete encoders from
		// overriding those explicit values.
		boolean gotColor = false;
		boolean gotLine = false;
		boolean gotLineColor = false;
		boolean gotShape = false;
		boolean gotShapeColor = false;
		boolean gotShapeFillColor = false;
		boolean gotShapeOutlineColor = false;
		boolean gotShapeOutlineThickness = false;
		Node node = elem.getFirstChild();
		String elemTag = "";// no tag
		while (node != null) {
			if (node instanceof Element) {
				elemTag = ((Element) node).getTagName();
				// Because the fill test comes first in the else-if chain, a FillAttrs child with
				// fill off falls through to the marker branch, where it matches no tag and is
				// ignored.
				if (timeSeries.isFillOn() && elemTag.equals("FillAttrs")) {
					if (((Element) node).hasAttribute("color")) {
						gotColor = true;
					}
				}
				else if (timeSeries.isLineOn() && elemTag.equals("LineAttrs")) {
					if (((Element) node).hasAttribute("pattern")) {
						gotLine = true;
					}
					if (((Element) node).hasAttribute("color")) {
						gotLineColor = true;
					}
				}
				else if (timeSeries.isMarkerOn()) {
					if (elemTag.equals("MarkerAttrs")) {
						if (((Element) node).hasAttribute("symbol")) {
							gotShape = true;
						}
						if (((Element) node).hasAttribute("color")) {
							gotShapeColor = true;
						}
					}
					else if (elemTag.equals("MarkerOutlineAttrs")) {
						if (((Element) node).hasAttribute("thickness")) {
							gotShapeOutlineThickness = true;
						}
						if (((Element) node).hasAttribute("color")) {
							gotShapeOutlineColor = true;
						}
					}
					else if (elemTag.equals("MarkerFillAttrs")) {
						if (((Element) node).hasAttribute("color")) {
							gotShapeFillColor = true;
						}
					}
				}
			}
			node = node.getNextSibling();
		}

		// check style attrs
		String fillAttr = elem.getAttribute("fillAttrs");
		// A non-empty style-reference attribute counts as an explicit style, just like a child
		// attribute. It blocks the matching group role below and is passed to GraphStyle when
		// defaults are set.
		String lineAttr = elem.getAttribute("lineAttrs");
		String mrkAttr = elem.getAttribute("markerAttrs");
		String mrkFillAttr = elem.getAttribute("markerFillAttrs");
		String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");

		value = elem.getAttribute("filledOutlinedMarkers");
		// Only the exact value "true", in any case, enables filled outlined markers. A
		// marker-outline style reference alone turns on both the outline color flag and the
		// outline thickness flag.
		if (value.equalsIgnoreCase("true")) {
			timeSeries.setFilledOutlinedMarker(true);
			if (mrkAttr.length() > 0 || gotShapeColor) {// important if gotShapeColor is true
				timeSeries.setUseMarkerAttrsColor(true);
			}
			if (mrkOutlineAttr.length() > 0 || gotShapeOutlineColor) {// important if gotShapeOutlineColor is true
				timeSeries.setUseMarkerOutlineAttrsColor(true);
			}
			if (mrkOutlineAttr.length() > 0 || gotShapeOutlineThickness) {// important if gotShapeOutlineThickness is true
				timeSeries.setUseMarkerOutlineAttrsThickness(true);
			}
		}

		// handle primary
		value = elem.getAttribute("primary");
		timeSeries.setPrimary(value.equalsIgnoreCase("true"));
		// handle time option
		value = elem.getAttribute("time");
		// The time attribute carries both the data name and the variable ID. An OLAP model with
		// that name is preferred, and getData is the fallback.
		String dataName = StatGraph.getDataName(value);
		String xVarID = StatGraph.getVarID(value);
		DataModel model = graph.getOLAPModel(dataName);
		if (model == null)
			model = graph.getData(dataName);
		// check variable
		RoleColumnMap map = new RoleColumnMap();
		// In OLAP mode roles are mapped by variable ID string with no column checks. Otherwise
		// they are mapped by column index after validation, and the time column must pass the
		// numeric check and carry a ColumnMetadata label with a SASDateTimeFormat.
		if (StatGraph.isOLAP()) {
			map.map(Roles.TIME, xVarID);// time role
		}
		else {
			int xcol = model.getColumn(xVarID);
			if (!StatGraph.checkVariable("TIME", model.getColumnLabel(xcol), Double.class, 1, true)) {
				graph.removeNamedGraph(timeSeries);
				return false;
			}
			SASFormat fmt = null;
			if (model.getColumnLabel(xcol) instanceof ColumnMetadata) {
				fmt = ((ColumnMetadata) model.getColumnLabel(xcol)).getFormat();
			}
			if (fmt == null || !((Object) fmt instanceof SASDateTimeFormat)) {
				graph.removeNamedGraph(timeSeries);
				return false;
			}
			map.map(Roles.TIME, xcol);// time role
			// Only non-OLAP mappings are also registered as named roles on the overlay, using the
			// column label.
			timeSeries.addRole("TIME", model.getColumnLabel(xcol));
		}

		// handle response option
		Element rElem = StatGraph.getOptionAttrsElement(elem, "ResponseVars");

		// The multi-response path is taken when a ResponseVars element exists and its value count
		// is not exactly one, which includes zero. Group and index options are handled only in the
		// single-response branch, so they are ignored on this path.
		if (rElem != null && StatGraph.parseStringValueList(rElem, "Value").length != 1) {
			String[] multiResponseVars = StatGraph.parseStringValueList(rElem, "Value");
			int cnt = 0;
			// Entries with an empty variable ID, or that fail the response check, are skipped
			// without counting. This keeps the accepted roles contiguous: for three values where
			// the second fails, roles 610 and 611 are mapped and cnt ends at 2.
			for (int i = 0; i < multiResponseVars.length; i++) {
				value = multiResponseVars[i];// get each response from the ResponseVars
				String yVarID = StatGraph.getVarID(value);
				if (yVarID.length() <= 0)
					continue;

				if (StatGraph.isOLAP()) {
					map.map(610 + cnt, yVarID);// multi-response roles start at 610
				}
				else {
					int ycol = model.getColumn(yVarID);
					if (!StatGraph.checkVariable("RESPONSE", model.getColumnLabel(ycol), Double.class, 1, true)) {
						continue;
					}
					map.map(610 + cnt, ycol);// multi-response roles start at 610
					timeSeries.addRole("MULTI_RESPONSE" + cnt, model.getColumnLabel(ycol));
				}
				cnt++;
			}// For every multi-response variables
			// When no entry is accepted, including a ResponseVars element with no values, the
			// overlay is dropped.
			if (cnt == 0) {
				// remove the overlay
				graph.removeNamedGraph(timeSeries);
				return false;
			}
			else {
				timeSeries.setResponseCount(cnt);
			}
		}// if rElem is null or ResponseCount == 1
		else {
			// The single response comes from the lone ResponseVars value when that element exists,
			// otherwise from the response attribute. An empty variable ID leaves RESPONSE unmapped
			// without failing the load.
			value = rElem == null ? elem.getAttribute("response") : StatGraph.parseStringValueList(rElem, "Value")[0];
			String yVarID = StatGraph.getVarID(value);
			if (yVarID.length() > 0) {
				if (StatGraph.isOLAP()) {
					map.map(Roles.RESPONSE, yVarID);// response role
				}
				else {
					int ycol = model.getColumn(yVarID);
					if (!StatGraph.checkVariable("RESPONSE", model.getColumnLabel(ycol), Double.class, 1, true)) {
						graph.removeNamedGraph(timeSeries);
						return false;
					}
					map.map(Roles.RESPONSE, ycol);// response role
					timeSeries.addRole("RESPONSE", model.getColumnLabel(ycol));
				}
			}

			// handle group option
			value = elem.getAttribute("group");
			// With OLAP data the group ID is mapped to the group role and five style roles
			// unconditionally. Without OLAP the whole group option is skipped when
			// hasTooManyGroups reports true, which also leaves gotGroup false for the
			// cluster-width rule below.
			if (value.length() > 0) {
				String gVarID = StatGraph.getVarID(value);
				if (StatGraph.isOLAP()) {
					gotGroup = true;
					map.map(Roles.GROUP, gVarID);
					map.map(Roles.COLOR, gVarID);
					map.map(Roles.LINE, gVarID);
					map.map(Roles.LINECOLOR, gVarID);
					map.map(Roles.FILLPATTERN, gVarID);
					map.map(Roles.FILLPATTERNCOLOR, gVarID);
				}
				else {
					// check variable
					if (LayoutOverlayParser.hasTooManyGroups(graph, model, StatGraph.getVarID(value), timeSeries.getStmt())) {
						// do nothing
					}
					else {
						// Each style role follows the group only when neither a child element nor
						// a style-reference attribute set that style explicitly. For example,
						// lineAttrs="X" keeps both the line pattern and the line color off the
						// group.
						gotGroup = true;
						int gcol = model.getColumn(gVarID);
						map.map(Roles.GROUP, gcol);// group role
						if (!gotColor && fillAttr.length() == 0) {
							map.map(Roles.COLOR, gcol);// fill color
						}
						if (!gotLine && lineAttr.length() == 0) {
							map.map(Roles.LINE, gcol);// line pattern
						}
						if (!gotLineColor && lineAttr.length() == 0) {
							map.map(Roles.LINECOLOR, gcol);// line color
						}

						if (!gotShape && mrkAttr.length() == 0) {
							map.map(Roles.SHAPE, gcol);// marker shape
						}
						if (!gotShapeColor && mrkAttr.length() == 0) {// get rid of the color but not the border
							map.map(Roles.SHAPECOLOR, gcol);// marker color
						}
						// With filled outlined markers, the marker color role is mapped to the
						// group even when the explicit marker color check above declined it. The
						// marker fill color still respects explicit settings.
						if (timeSeries.isFilledOutlinedMarker()) {
							// do not change border color (since the border color might be specified by MarkerOutlineAttrs Color)
							if (!map.isRoleMapped(Roles.SHAPECOLOR))
								map.map(Roles.SHAPECOLOR, gcol);

							if (!gotShapeFillColor && mrkFillAttr.length() == 0) {
								map.map(Roles.SHAPEFILLCOLOR, gcol);// marker fill color
							}
						}
						timeSeries.addRole("GROUP", model.getColumnLabel(gcol));
						// handle includeMissingGroup
						value = elem.getAttribute("includeMissingGroup");
						// Missing groups are switched off only by an explicit "false"; any other
						// value leaves the overlay's setting unchanged.
						if (value.length() > 0 && value.equalsIgnoreCase("false")) {
							timeSeries.setMissingGroupOn(false);
						}
						// handle groupAttrVar
						value = elem.getAttribute("groupAttrVar");
						// An explicit groupAttrVar names a discrete attribute variable from the
						// graph. Without it, an internal attribute variable is derived from the
						// group variable ID.
						if (value.length() > 0) {
							timeSeries.addAttrVar("GROUP", graph.getDiscreteAttrVar(value));
						}
						else {
							DAMDatasetParser.addInternalAttrVar(graph, timeSeries, "GROUP", gVarID);
						}
					} // not too many group
				} // not OLAP
			}// group specified

			// handle index option
			value = elem.getAttribute("index");
			// The index role is added only when the column passes both the variable check and
			// checkIndexColumn. A failure in either silently omits the index.
			if (value.length() > 0) {
				String indexVarID = StatGraph.getVarID(value);
				int indexCol = model.getColumn(indexVarID);
				if (StatGraph.checkVariable("INDEX", model.getColumnLabel(indexCol), Double.class, 2, true, false)) {
					// check distinct data levels
					if (ScatterParser.checkIndexColumn(model, indexCol, "INDEX", indexVarID)) {
						map.map(Roles.GROUPINDEX, indexCol);// index role
						timeSeries.addRole("INDEX", model.getColumnLabel(indexCol));
					}
				}
			}
		}// else single response

		// handle groupdisplay
		value = elem.getAttribute("groupDisplay");
		// Cluster maps to 0, Stack to 2, and anything else, including an empty value, to 1.
		if (value.equalsIgnoreCase("Cluster")) {
			timeSeries.setGroupDisplay(0);
		}
		else if (value.equalsIgnoreCase("Stack")) {
			timeSeries.setGroupDisplay(2);
		}
		else {
			timeSeries.setGroupDisplay(1);
		}

		// handle url
		StatGraph.parseURLOpt(elem, model, map, timeSeries);

		// handle roletip and tipvars
		LayoutOverlayParser.parseRoleTipStuff(elem, model, map, timeSeries);

		// handle other Options
		CRD crd = new CRD();
		// The same CRD is handed to parseWhere here and is set as the overlay's model further
		// down. Its isAvailable answers also decide which encoders run at the end.
		crd.setSrcModel(model);
		crd.setSrcMap(map);
		LayoutOverlayParser.parseWhere(graph, crd, timeSeries);

		value = elem.getAttribute("clusterWidth");
		// A non-numeric clusterWidth is ignored without an error.
		if (StatGraph.isNumber(value)) {
			double width = Double.parseDouble(value);
			timeSeries.setClusterWidth(width);
		}
		// cluster width only applies to clustered groups or responses
		if ((!gotGroup && !timeSeries.isMultiResponse()) || timeSeries.getGroupDisplay() != 0) {
			timeSeries.setClusterWidth(1.0);
		}

		// handle data skin
		StatGraph.parseDataSkinOpt(graph, elem, timeSeries);

		// handle groupOrder
		value = elem.getAttribute("groupOrder");
		// Ascending is 1, Descending 2, Data 0 and ReverseData 3; an unknown value becomes 0 and
		// reports an error. With no groupOrder the setter runs only for CAS data, which gets 1, so
		// other data keeps the overlay's existing order.
		if (value.length() > 0) {
			if (value.equalsIgnoreCase("Ascending")) {
				timeSeries.setGroupOrder(1);
			}
			else if (value.equalsIgnoreCase("Descending")) {
				timeSeries.setGroupOrder(2);
			}
			else if (value.equalsIgnoreCase("Data")) {
				timeSeries.setGroupOrder(0);
			}
			else if (value.equalsIgnoreCase("ReverseData")) {
				timeSeries.setGroupOrder(3);
			}
			else {
				timeSeries.setGroupOrder(0);
				StatGraph.printOptionError("GROUPORDER", value);
			}
		}
		else {// if no groupOrder is specified, group order will be default to ascending for CAS data
			if (graph.isCASData()) {
				timeSeries.setGroupOrder(1);
			}
		}
		// CAS data is drawn by group order
		if (graph.isCASData()) {
			timeSeries.setDrawByGroupOrder(true);
		}

		// handle smoothConnect
		value = elem.getAttribute("smoothConnect");
		// smoothConnect can only turn smoothing on.
		if (value.length() > 0 && value.equalsIgnoreCase("true")) {
			timeSeries.setSmooth(true);
		}

		// handle vertexLabel attrs
		value = elem.getAttribute("vertexLabel");
		// The label format is applied only when it resolves and is not a character format.
		// Otherwise a note is printed and the label format is left as it was.
		if (value.length() > 0 && value.equalsIgnoreCase("true")) {
			timeSeries.setVertexLabelOn(true);
			// vertexLabelFormat
			value = elem.getAttribute("vertexLabelFormat");
			if (value.length() > 0) {
				SASFormat fmt = SASFormat.getInstance(value);
				if (fmt == null) {
					Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "badfmt.fmt.txt"));
					StatGraph.printNote(msg.toString("VERTEXLABELFORMAT", value));
				}
				else if (fmt.isCharacterFormat()) {
					Message msg = new Message(RB.getStringResource("LayoutOverlayParser.", "formattype.fmt.txt"));
					StatGraph.printNote(msg.toString("VERTEXLABELFORMAT", value));
				}
				else {
					timeSeries.setLabelFormat(fmt);
				}
			}
		}

		// check if datalabeling is requested
		boolean dataLabelOn = false;

		// handle baseline intercept
		value = elem.getAttribute("baselineIntercept");
		// Keywords are tested before isNumber, giving types 0, 2, 3, 4 and 5. A number sets type 1
		// plus the baseline value, and anything else reports an error and leaves the type
		// unchanged.
		if (value.length() > 0) {
			if (value.equalsIgnoreCase("AUTO")) {
				timeSeries.setBaselineInterceptType(0);
			}
			else if (value.equalsIgnoreCase("AXISMIN")) {
				timeSeries.setBaselineInterceptType(2);
			}
			else if (value.equalsIgnoreCase("AXISMINEXTEND")) {
				timeSeries.setBaselineInterceptType(3);
			}
			else if (value.equalsIgnoreCase("AXISMAX")) {
				timeSeries.setBaselineInterceptType(4);
			}
			else if (value.equalsIgnoreCase("AXISMAXEXTEND")) {
				timeSeries.setBaselineInterceptType(5);
			}
			else if (StatGraph.isNumber(value)) {
				timeSeries.setBaselineInterceptType(1);
				timeSeries.setBaseline(Double.parseDouble(value));
			}
			else
				StatGraph.printOptionError("BASELINEINTERCEPT", value);
		}

		if (timeSeries.isTooltipEnabled()) {// only record the tip count if tooltip is used
			// Tooltips stay enabled only if the graph's updateTipMax accepts this model's row
			// count.
			timeSeries.setTooltipEnabled(graph.updateTipMax(model.getRowCount()));
		}

		// set model
		timeSeries.setModel(crd);

		// CHECK availability of Data
		if (!timeSeries.isDataValid()) {
			// The validity check runs after setModel, so it sees the CRD built above. The warning
			// text is taken from the line chart parser's resources.
			graph.removeNamedGraph(timeSeries);
			StatGraph.printWarning(RB.getStringResource("LineChartParser.", "baddata.txt"));
			return false;
		}
		// handle break= true
		value = elem.getAttribute("break");
		if (value.equalsIgnoreCase("true")) {
			timeSeries.setBreakMissing(true);
		}

		// prepare style
		String contextName;
		// With cycling attributes the overlay takes the style's current context name, otherwise a
		// fixed default. The same name is used for the data line, fill, marker and marker-fill
		// defaults.
		if (graph.style.isCycleAttrs()) {
			contextName = graph.style.getContextName();// different overlay overlap each other
		}
		else {
			contextName = "GraphDataStyleDefault";
		}
		timeSeries.setContextName(contextName);

		// Defaults are set before the second child pass, so settings from child elements are
		// applied on top of them. The line style default is set even when the line is off.
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lineAttrs"), timeSeries.getLineStyle(), contextName);
		if (timeSeries.isFillOn())
			GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), timeSeries.getFillStyle(), contextName);
		if (timeSeries.isMarkerOn())
			GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("markerAttrs"), timeSeries.getMarkerStyle(), contextName);
		if (dataLabelOn) {
			GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), timeSeries.getLabelStyle(), "DataText");
		}
		else if (timeSeries.isVertexLabelOn()) {
			GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("vertexLabelAttrs"), timeSeries.getLabelStyle(), "DataText");
		}
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("baselineAttrs"), timeSeries.getBaselineStyle(), "AxisLines");
		if (timeSeries.isFilledOutlinedMarker()) {
			GraphStyle.setDefaultFillStyle(graph, mrkFillAttr, timeSeries.getMarkerFillStyle(), contextName);
			GraphStyle.setDefaultLineStyle(graph, mrkOutlineAttr, timeSeries.getMarkerOutlineStyle(), "Outlines");
		}

		// parse other child data style attrs
		node = elem.getFirstChild();
		while (node != null) {
			if (node instanceof Element) {
				elemTag = ((Element) node).getTagName();
				if (elemTag.equals("FillAttrs") && timeSeries.isFillOn()) {
					StatGraph.parseFillAttrs(graph, (Element) node, timeSeries.getFillStyle());
				}
				else if (elemTag.equals("LineAttrs") && timeSeries.isLineOn()) {
					StatGraph.parseLineAttrs(graph, (Element) node, timeSeries.getLineStyle());
				}
				else if (elemTag.equals("MarkerAttrs") && timeSeries.isMarkerOn()) {
					StatGraph.parseMarkerAttrs(graph, (Element) node, timeSeries.getMarkerStyle());
				}
				else if (elemTag.equals("VertexLabelAttrs") && timeSeries.isVertexLabelOn() && !dataLabelOn) {
					StatGraph.parseTextAttrs(graph, (Element) node, timeSeries.getLabelStyle());
					if (((Element) node).hasAttribute("color")) {// important if VertexLabelAttrs Color is set
						timeSeries.setUseLabelColor(true);
					}
				}
				else if (elemTag.equals("DataLabelAttrs") && dataLabelOn) {
					StatGraph.parseTextAttrs(graph, (Element) node, timeSeries.getLabelStyle());

					if (((Element) node).hasAttribute("color")) {// important if DataLabelAttrs Color is set
						timeSeries.setUseLabelColor(true);
					}
				}
				else if (elemTag.equals("BaselineAttrs")) {
					StatGraph.parseLineAttrs(graph, (Element) node, timeSeries.getBaselineStyle());
				}
				else if (elemTag.equals("MarkerFillAttrs") && timeSeries.isFilledOutlinedMarker()) {
					StatGraph.parseFillAttrs(graph, (Element) node, timeSeries.getMarkerFillStyle());
				}
				else if (elemTag.equals("MarkerOutlineAttrs") && timeSeries.isFilledOutlinedMarker()) {
					StatGraph.parseLineAttrs(graph, (Element) node, timeSeries.getMarkerOutlineStyle());
				}
			} // end if
			node = node.getNextSibling();
		} // end while

		// encoding style
		graph.style.recordCurrentCounters();
		int contextCount = graph.style.getContextCount(); // preserve context to the counters
		// fill color
		int startContrastColorIndex = -1;
		int startFillColorIndex = -1;
		// An encoder runs only when its style was not set by a child attribute and its role is
		// available in the CRD, or the overlay has several responses.
		if (!gotColor && (crd.isAvailable(Roles.COLOR) || timeSeries.isMultiResponse())) {
			graph.style.setContextCount(contextCount);
			startFillColorIndex = graph.style.fillColorCnt;// record the current index
			LayoutOverlayParser.setDiscreteEncoder(graph, timeSeries, (byte) 4, timeSeries.getFillStyle().getTransparency());
		}
		// line pattern
		if (!gotLine && (crd.isAvailable(Roles.LINE) || timeSeries.isMultiResponse())) {
			graph.style.setContextCount(contextCount);
			LayoutOverlayParser.setDiscreteEncoder(graph, timeSeries, (byte) 15);
		}
		// line color
		if (!gotLineColor && (crd.isAvailable(Roles.LINECOLOR) || timeSeries.isMultiResponse())) {
			graph.style.setContextCount(contextCount);
			startContrastColorIndex = graph.style.contrastColorCnt;
			LayoutOverlayParser.setDiscreteEncoder(graph, timeSeries, (byte) 17);
		}
		// marker color
		if ((!gotShapeColor || timeSeries.isFilledOutlinedMarker()) && (crd.isAvailable(Roles.SHAPECOLOR) || timeSeries.isMultiResponse())) {
			graph.style.setContextCount(contextCount);
			// The contrast-color counter is rewound to where the line colors began, so markers
			// reuse the same color sequence as the lines instead of continuing it.
			if (startContrastColorIndex >= 0)
				graph.style.contrastColorCnt = startContrastColorIndex;// RESET TO THE LINE COLOR COUNTER
			LayoutOverlayParser.setDiscreteEncoder(graph, timeSeries, (byte) 16, timeSeries.getMarkerStyle().getTransparency());
		}
		// marker fill color
		if (!gotShapeFillColor && (crd.isAvailable(Roles.SHAPEFILLCOLOR) || timeSeries.isMultiResponse())) {
			graph.style.setContextCount(contextCount);
			// The fill-color counter is likewise rewound to where the fill encoder started, so
			// marker fills match the area fills.
			if (startFillColorIndex >= 0)
				graph.style.fillColorCnt = startFillColorIndex;// RESET TO FILL COLOR COUNTER
			LayoutOverlayParser.setDiscreteEncoder(graph, timeSeries, (byte) 24, timeSeries.getMarkerStyle().getTransparency());
		}
		// marker shape
		if (!gotShape && (crd.isAvailable(Roles.SHAPE) || timeSeries.isMultiResponse())) {
			graph.style.setContextCount(contextCount);
			LayoutOverlayParser.setDiscreteEncoder(graph, timeSeries, (byte) 6);
		}
		// indexes column
		if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
			graph.style.setContextCount(contextCount);// restore the original style context
		}
		graph.style.resetToCurrentCounters();

		return true;
	}

	/**
	 * Get model variable types for this graph.
	 * 
	 * @return 3 ints, or null if the response has too many categories.
	 */
	protected static int[] getVariableTypes(StatGraph graph, Element elem) {
		// Only getData is consulted here, not the OLAP model. A character-type single response
		// with too many categories returns null.
		int[] types = new int[3];
		String value = elem.getAttribute("time");
		String dataName = StatGraph.getDataName(value);
		DataModel model = graph.getData(dataName);

		// response
		Element rElem = StatGraph.getOptionAttrsElement(elem, "ResponseVars");
		int respType = 0;
		if (rElem == null) {// single response attribute
			value = elem.getAttribute("response");
			String yVarID = StatGraph.getVarID(value);
			int ycol = model.getColumn(yVarID);
			ColumnMetadata metadata = (ColumnMetadata) model.getColumnLabel(ycol);
			if (metadata.getType() == ColumnMetadata.CHARACTER) {
				if (LayoutOverlayParser.hasTooManyCategories(graph, model, yVarID)) {
					return null;
				}
				respType = 2;
			}
			else if ((Object) metadata.getFormat() instanceof SASDateTimeFormat) {
				respType = 1;
			}
			else
				respType = 0;
		}
		else {
			respType = 0;
		}
		value = elem.getAttribute("orient");
		// Horizontal orientation puts the linear axis first and the time axis second; any other
		// value reverses them. The third entry is always linear.
		if (value.equalsIgnoreCase("Horizontal")) {
			types[0] = LayoutOverlayParser.LINEAR_AXIS;
			types[1] = LayoutOverlayParser.TIME_AXIS;
		}
		else {
			types[0] = LayoutOverlayParser.TIME_AXIS;
			types[1] = LayoutOverlayParser.LINEAR_AXIS;
		}
		types[2] = LayoutOverlayParser.LINEAR_AXIS;
		return types;
	}
}
