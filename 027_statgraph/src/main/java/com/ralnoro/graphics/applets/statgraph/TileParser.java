/*
 * Builds a tile chart region from a DOM element, reading the variable list, data roles, display
 * options, styles and coloring into a TileRegion and its TileChartRendererModel. The public load
 * methods pick the data source from the first TileBy value, trying the OLAP model before plain
 * data. They map size and color roles, attach a CRD, then set renderer options and choose one
 * color mapper. The private helpers build that mapper from a range attribute variable, a color
 * ramp or per-group colors, and translate skin names.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.TileRegion;
import com.ralnoro.graphics.common.attrmap.ContinuousRangeColorMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.LineStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;
import com.ralnoro.graphics.util.gtk.render.tile.TileChartRendererModel;

import java.awt.Color;

import org.w3c.dom.Element;

public final class TileParser {
	
	/**
	 * Reuses the region already registered for this element when the graph has one, else starts a
	 * new one; returns null only when the three-argument load reports failure.
	 */
	public static TileRegion load(StatGraph graph, Element elem) {
		TileRegion tile = (TileRegion) graph.getObjectFromElement(elem);
		if ( tile == null ) {
			tile = new TileRegion();
		}
		return load(graph, tile, elem) ? tile : null;
	}
	
	/**
	 * Precondition: the TileBy element must yield at least one value, since the first one names
	 * the data source. The CRD is set before parseGraphOpts, and fill attributes are fully parsed
	 * before the color mapper is chosen, because later steps read what earlier ones stored.
	 */
	public static boolean load(StatGraph graph, TileRegion tile, Element elem) {
		// mark this as a supported graph feature
		graph.addSupportedGraph();
		String dataName = null;
		DataModel dataModel = null;
		RoleColumnMap map = new RoleColumnMap();
		Element tbElem = StatGraph.getOptionAttrsElement(elem, "TileBy");
		String[] tileByVars = StatGraph.parseStringValueList(tbElem, "Value");
		// Only the first TileBy value picks the data source, so every tile variable is looked up
		// in that one model.
		dataName = StatGraph.getDataName(tileByVars[0]);
		boolean olap = false;
		// first one tells whether this is a cube or data sub-element
		dataModel = graph.getOLAPModel(dataName);
		if (dataModel == null) {
			dataModel = graph.getData(dataName);
		}
		else {
			olap = true;
		}
		// now convert to variable names for checking
		String[] tileVars = new String[tileByVars.length];
		for (int i = 0; i < tileVars.length; i++) {
			tileVars[i] = StatGraph.getVarID(tileByVars[i]);
		}
		tile.setTileByVars(tileVars);
		// size variable - numeric only
		String attrValue = elem.getAttribute("size");
		// DOM getAttribute returns an empty string for a missing attribute, so the length test is
		// the absence check used throughout.
		if (attrValue.length() > 0) {
			String sizeVarID = StatGraph.getVarID(attrValue);
			if (olap) {
				map.map(Roles.SIZE, sizeVarID);
				tile.setSizeVariable(sizeVarID);
			}
			else {
				int scol = dataModel.getColumn(sizeVarID);
				// The size variable is stored only when StatGraph.checkVariable accepts the column
				// label with the Double class argument; on rejection the tile keeps no size
				// variable.
				if (StatGraph.checkVariable("SIZE", dataModel.getColumnLabel(scol), Double.class, 1, false)) {
					tile.setSizeVariable(sizeVarID);
					tile.addRole("SIZE", dataModel.getColumnLabel(scol));
				}				
			}
		}
		// colorResponse variable - only works for NUMERIC vars
		attrValue = elem.getAttribute("colorResponse");
		// colorResponse wins: colorGroup is read only when colorResponse is empty or absent.
		if (attrValue.length() > 0) {
			String colorVarID = StatGraph.getVarID(attrValue);
			if (olap) {
				tile.setColorResponseVariable(colorVarID);
				map.map(Roles.COLORRESPONSE, colorVarID);
			}
			else {
				int clrcol = dataModel.getColumn(colorVarID);
				if (StatGraph.checkVariable("COLORRESPONSE", dataModel.getColumnLabel(clrcol), Double.class, 1, false)) {
					tile.setColorResponseVariable(colorVarID);
					tile.addRole("COLORRESPONSE", dataModel.getColumnLabel(clrcol));
				}
			}
		}
		else { // colorGroup variable
			attrValue = elem.getAttribute("colorGroup");
			if (attrValue.length() > 0) {
				String colorVarID = StatGraph.getVarID(attrValue);
				if (olap) {
					tile.setColorGroupVariable(colorVarID);
					map.map(Roles.COLORGROUP, colorVarID);
				}
				else {
					int clrcol = dataModel.getColumn(colorVarID);
					// Unlike the response and size roles, the group column is stored without a
					// checkVariable test.
					tile.setColorGroupVariable(colorVarID);
					tile.addRole("COLORGROUP", dataModel.getColumnLabel(clrcol));
				}
			}
		}
		// Additional data roles (tip-vars, etc)
		LayoutRegionParser.parseRoleTipStuff(elem, dataModel, tile);
		// Recipe and datamodel
		CRD crd = new CRD();
		// In the non-OLAP path the map was never filled, so the CRD carries the source model with
		// an empty role map.
		crd.setSrcModel(dataModel);
		crd.setSrcMap(map);
		tile.setCRD(crd);
		// Options
		LayoutRegionParser.parseGraphOpts(graph, elem, tile);
		// Tile rendering stuff
		TileChartRendererModel model = tile.getTileModel();
		// arrangement
		attrValue = elem.getAttribute("arrangement");
		// Matching is case-insensitive; an unknown non-empty value is reported and leaves the
		// model's layout unchanged.
		if (attrValue.equalsIgnoreCase("STANDARD")) {
			model.setLayout(RendererUtil.TileChartLayout.LAYOUT_STANDARD);
		}
		else if (attrValue.equalsIgnoreCase("TOGGLE")) {
			model.setLayout(RendererUtil.TileChartLayout.LAYOUT_TOGGLE);
		}
		else if (attrValue.equalsIgnoreCase("FLOW")) {
			model.setLayout(RendererUtil.TileChartLayout.LAYOUT_FLOW);
		}
		else if (attrValue.length() > 0) {
			StatGraph.printOptionError("ARRANGEMENT", attrValue);
		}
		model.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
		// display of status text
		attrValue = elem.getAttribute("display");
		// Empty or "standard" leaves the status line as the model had it and "all" turns it on.
		// Any other value is a list that starts with the line hidden: "none" keeps it hidden,
		// "statustext" shows it, and an unknown token shows it, is reported, and ends the scan.
		if (attrValue.length() > 0 && !attrValue.equalsIgnoreCase("standard")) {
			if (attrValue.equalsIgnoreCase("all")) {
				model.setStatusLineVisible(true);
			}
			else {
				model.setStatusLineVisible(false);
				String[] opts = StatGraph.parseList2String(attrValue);
				for (int i = 0; i < opts.length; i++) {
					if (opts[i].equalsIgnoreCase("statustext")) {
						model.setStatusLineVisible(true);
					}
					else if (!opts[i].equalsIgnoreCase("none")) {
						model.setStatusLineVisible(true);
						StatGraph.printOptionError("DISPLAY", opts[i]);
						break;
					}
				}
			}
		}
		// colorStat - only MIN and MAX change the color stat
		attrValue = elem.getAttribute("colorStat");
		// The five listed statistics are accepted without touching the model; only MIN and MAX
		// pass 10 or 11 to setColorStat, and anything else non-empty is reported.
		if ( attrValue.equalsIgnoreCase("FREQ") || attrValue.equalsIgnoreCase("PERCENT") || attrValue.equalsIgnoreCase("SUM") ||
				  attrValue.equalsIgnoreCase("MEAN") || attrValue.equalsIgnoreCase("PCTSUM") ) {
			// nothing to do for these stats
		}
		else if (attrValue.equalsIgnoreCase("MIN")) {
			model.setColorStat(10);
		}
		else if (attrValue.equalsIgnoreCase("MAX")) {
			model.setColorStat(11);
		}
		else if (attrValue.length() > 0) {
			StatGraph.printOptionError("COLORSTAT", attrValue);
		}
		// sizeStat - only MIN and MAX change the size stat
		attrValue = elem.getAttribute("sizeStat");
		// Same rule as colorStat, applied to the size statistic.
		if ( attrValue.equalsIgnoreCase("FREQ") || attrValue.equalsIgnoreCase("PERCENT") || attrValue.equalsIgnoreCase("SUM") ||
				  attrValue.equalsIgnoreCase("MEAN") || attrValue.equalsIgnoreCase("PCTSUM") ) {
			// nothing to do for these stats
		}
		else if (attrValue.equalsIgnoreCase("MIN")) {
			model.setSizeStat(10);
		}
		else if (attrValue.equalsIgnoreCase("MAX")) {
			model.setSizeStat(11);
		}
		else if (attrValue.length() > 0) {
			StatGraph.printOptionError("SIZESTAT", attrValue);
		}
		// data skin: style default first, then the dataSkin attribute
		attrValue = graph.style.getStyleAttribute("Skins", "dataSkin");
		if (attrValue != null && attrValue.length() > 0) {
			applyDataSkin(model, attrValue);
		}
		attrValue = elem.getAttribute("dataSkin");
		if (attrValue.length() > 0) {
			boolean success = applyDataSkin(model, attrValue);
			if (!success) {
				StatGraph.printOptionError("DATASKIN", attrValue);
			}
		}
		// DataModel
		tile.setDataModel(dataModel);
		// dataLabelLevel
		attrValue = elem.getAttribute("dataLabelLevel");
		// The level must lie in 1..number of TileBy values; with three TileBy values "3" is set,
		// while "0" or "4" is reported.
		if (StatGraph.isNumber(attrValue)) {
			int level = Integer.parseInt(attrValue);
			if (level > 0 && level <= tileByVars.length) {
				model.setDataLabelLevel(level);
			}
			else {
				StatGraph.printOptionError("DATALABELLEVEL", attrValue);
			}
		}
		else if (attrValue.length() > 0) {
			StatGraph.printOptionError("DATALABELLEVEL", attrValue);
		}
		// detailLevel
		attrValue = elem.getAttribute("detailLevel");
		if (StatGraph.isNumber(attrValue)) {
			int level = Integer.parseInt(attrValue);
			if (level > 0 && level <= tileByVars.length) {
				model.setDetailLevel(level);
			}
			else {
				StatGraph.printOptionError("DETAILLEVEL", attrValue);
			}
		}
		else if (attrValue.length() > 0) {
			StatGraph.printOptionError("DETAILLEVEL", attrValue);
		}
		// Style defaults are filled first, then the FillAttrs element overrides them; colorDefined
		// records an explicit color so group coloring uses that one color for every group.
		FillAttrs fillAttrs = new FillAttrs();
		// Set graph style defaults (fill).
		GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("fillAttrs"), fillAttrs, "GraphDataStyleDefault");
		// FillAttrs element
		Element fillElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
		boolean colorDefined = false;
		if (fillElem != null) {
			StatGraph.parseFillAttrs(graph, fillElem, fillAttrs);
			colorDefined = fillElem.hasAttribute("color");
		}
		// The Missing fill style's color is stored on the tile; createRangeMapper may later set
		// the model's missing color from its own mapper.
		tile.setMissingColor(graph.style.getGraphStyle().getFillStyleElement("Missing").getFillColor());
		attrValue = elem.getAttribute("colorResponseAttrVar");
		boolean mapperSet = false;
		// A named range attribute variable takes priority; if building its mapper throws, a
		// warning is printed and coloring falls back below.
		if (attrValue.length() > 0 && graph.getRangeAttrVar(attrValue) != null) {
			try {
				model.setColorMapper(createRangeMapper(graph, tile, attrValue));
				mapperSet = true;
			}
			catch (RuntimeException e) {
				StatGraph.printWarning(e.getMessage());
			}
		}
		// fall back to response, group or plain fill coloring
		if ( !mapperSet ) {
			if (tile.getColorResponseVar() != null) {
				// The colorResponseAttrVar value passed here is replaced inside the helper by the
				// colorModel attribute.
				model.setColorMapper(createGTKColorMapper(elem, graph, tile, attrValue, fillAttrs));				
			}
			else if (tile.getColorGroupVar() != null) {
				model.setColorMapper(createStringToColorMapper(graph, tile, model, fillAttrs, colorDefined));
			}
			else {
				// With no color role, tiles get the single fill color with transparency folded
				// into its alpha.
				model.setFillAttrColor(applyTransparency(fillAttrs));
			}
		}
		// DataLabelAttrs element
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), model.getDataLabelTextStyle(), "ValueText");
		Element labelElem = StatGraph.getOptionAttrsElement(elem, "DataLabelAttrs");
		if (labelElem != null) {
			StatGraph.parseTextAttrs(graph, labelElem, model.getDataLabelTextStyle());
		}
		// OutlineAttrs element
		LineAttrs lineAttrs = new LineAttrs();
		// Set graph style defaults (outline).
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), lineAttrs, "Outlines");
		// thicker default outline when no outlineAttrs are given
		if (!elem.hasAttribute("outlineAttrs")) {
			lineAttrs.setWidth(3);
		}
		Element outlineElem = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
		if (outlineElem != null) {
			StatGraph.parseLineAttrs(graph, outlineElem, lineAttrs);
		}
		// The parsed line attributes are copied field by field into the renderer's LineStyle.
		LineStyle ls = new LineStyle();
		ls.setColor(lineAttrs.getColor());
		ls.setSASLinePattern(lineAttrs.getLinePattern());
		ls.setWidth(lineAttrs.getWidth());
		model.setOutlineLineStyle(ls);
		// StatusTextAttrs element
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("statusTextAttrs"), model.getStatusLineTextStyle(), "LabelText");
		Element statusElem = StatGraph.getOptionAttrsElement(elem, "StatusTextAttrs");
		if (statusElem != null) {
			StatGraph.parseTextAttrs(graph, statusElem, model.getStatusLineTextStyle());
		}
		// Anti-aliasing
		if (graph.dataAntialiased) {
			// When data antialiasing is on, the graph's updateAAMax decides from the row count
			// whether this region is antialiased.
			tile.setAntialiased(graph.updateAAMax(dataModel.getRowCount()));
		}
		else { 
			tile.setAntialiased(false);
		}
		// Tooltips
		if (graph.imagemapEnabled && tile.isTooltipEnabled()) {
			// Tooltips stay on only if the image map is enabled, the region asked for them, and
			// updateTipMax accepts the row count.
			tile.setTooltipEnabled(graph.updateTipMax(dataModel.getRowCount()));
		}
		else {
			tile.setTooltipEnabled(false);
		}
		
		// The size legend item takes its fill and outline colors from the GraphDataStyleDefault
		// data style.
		tile.setSizeLegendItemFillColor(graph.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault").getFillColor());
		tile.setSizeLegendItemOutlineColor(graph.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault").getLineColor());
		return true;
	}

	/**
	 * Applies the fill transparency to the fill color.
	 */
	private static Color applyTransparency(FillAttrs fillAttrs) {
		Color c = fillAttrs.getColor();
		double transparency = fillAttrs.getTransparency();
		if (c == null || transparency <= 0.0) {
			return c;
		}
		// A null color or a transparency of zero or less is returned unchanged. Otherwise, for
		// example, transparency 0.25 gives 255 * 0.75 = 191.25, truncated to alpha 191.
		int alpha = (int)(255.0 * (1.0 - transparency));
		Color nc = new Color(c.getRed(),c.getGreen(),c.getBlue(),alpha);
		return nc;
	}

	/**
	 * Maps the tile's minimum and maximum color response onto the named range attribute variable;
	 * returns null when the graph has none by that name.
	 */
	private static final ContinuousRangeColorMapper createRangeMapper(StatGraph graph, TileRegion tile, String attrValue) {
		RangeAttrMapper mapper = graph.getRangeAttrVar(attrValue);
		if (mapper == null) {
			return null;
		}
		double[] range = tile.getMinMaxColorResponse();
		ContinuousRangeColorMapper crcm = new ContinuousRangeColorMapper(mapper, range[0], range[1]);
		// use this as the color for missing/null values too
		Color missingColor = crcm.getValue(Double.NaN);
		tile.getTileModel().setMissingColor(missingColor);		
		return crcm;
	}
	
	/**
	 * The ramp starts from the style's ramp named by colorModel, with ThreeColorRamp as the
	 * fallback name. A ColorModel element with two or more colors replaces it, and a single color
	 * is doubled.
	 */
	private static final ContinuousRangeToColorMapper createGTKColorMapper(Element elem, StatGraph graph, TileRegion tile, String attrValue, FillAttrs fillAttrs) {
		// colorModel
		attrValue = elem.getAttribute("colorModel");
		Color[] ramp = graph.style.getRampColors(attrValue, "ThreeColorRamp");
		Element cmElem = StatGraph.getOptionAttrsElement(elem, "ColorModel");
		if (cmElem != null) {
			Color[] colors = StatGraph.parseColorValueList(graph, cmElem, "Value");
			if (colors != null && colors.length > 0) {
				if (colors.length > 1) {
					ramp = colors;
				}
				else {
					// 1 color just gets padded to support 2-color ramp
					ramp = new Color[2];
					ramp[0] = colors[0];
					ramp[1] = colors[0];
				}
			}
		}
		attrValue = elem.getAttribute("reverseColorModel");
		boolean reverse = attrValue.equalsIgnoreCase("true");
		Color[] rampColors = new Color[ramp.length];
		for (int i = 0; i < ramp.length; i++) {
			// Reversal reads the ramp from the end: with three colors, slot 0 takes ramp[2] and
			// slot 2 takes ramp[0].
			int idx = (reverse ? (ramp.length-1)-i : i);
			rampColors[i] = tile.applyDataTransparency(ramp[idx],fillAttrs); 
		}
		ContinuousRangeToColorMapper colorMapper = new ContinuousRangeToColorMapper();
		// always use 0.0 - 1.0 range for values to map GTK colors into
		double[] values = new double[rampColors.length];
		for (int i = 0; i < values.length; i++) {
			// Stops are evenly spaced over 0..1; four colors give 0, 1/3, 2/3 and 1.
			values[i] = (double) i / (values.length - 1);
		}
		colorMapper.setColorSpectrumColors(rampColors);
		colorMapper.setColorSpectrumValues(values);
		return colorMapper;
	}

	/**
	 * Gives each unique value of the color variable a color, in unique-value order, and feeds the
	 * variable's values into the mapper's input. Precondition: the model's color variable is a
	 * StringVectorVariable, or the cast throws.
	 */
	private static final StringToColorMapper createStringToColorMapper(StatGraph graph, TileRegion tile, TileChartRendererModel model, FillAttrs fillAttrs, boolean colorDefined) {
		// remember what the next color counter value is, for later
		graph.style.recordCurrentCounters();
		int contextCount = graph.style.getContextCount();
		graph.style.setContextCount(contextCount);
		StringToColorMapper colorMapper = new StringToColorMapper();
		StringVectorVariable sv = (StringVectorVariable) model.getColorVariable();
		String[] groupValues = new String[sv.getUniqueValueCount()];
		for (int i = 0; i < groupValues.length; i++) {
			try {
				// A unique value that throws MissingValueException is skipped, so it gets no color
				// and its array slot stays null.
				groupValues[i] = sv.uniqueValue.getValue(i);
				if (colorDefined) {
					// An explicit fill color is shared by every group; otherwise each group takes
					// the style's next fill color in turn.
					colorMapper.add(groupValues[i], tile.applyDataTransparency(fillAttrs.getColor(), fillAttrs));
				}
				else {
					// automatic colors from the style
					colorMapper.add(groupValues[i], tile.applyDataTransparency(graph.style.getNextFillColor(), fillAttrs));
				}
			} catch (MissingValueException mve) {
			}
		}
		colorMapper.input.connectFrom(sv.value);
		return colorMapper;
	}
	
	/**
	 * Matches skin names case-insensitively; returns false for an unknown name without changing
	 * the model, so each caller decides whether to report it.
	 */
	private static boolean applyDataSkin(TileChartRendererModel model, String attrValue) {
		if (attrValue.equalsIgnoreCase("crisp")) {
			model.setSkin(RendererUtil.Skin.CRISP);
		}
		else if (attrValue.equalsIgnoreCase("gloss")) {
			model.setSkin(RendererUtil.Skin.GLOSS);
		}
		else if (attrValue.equalsIgnoreCase("matte")) {
			model.setSkin(RendererUtil.Skin.MATTE);
		}
		else if (attrValue.equalsIgnoreCase("pressed")) {
			model.setSkin(RendererUtil.Skin.PRESSED);
		}
		else if (attrValue.equalsIgnoreCase("sheen")) {
			model.setSkin(RendererUtil.Skin.SHEEN);
		}
		else if (attrValue.equalsIgnoreCase("none")) {
			model.setSkin(RendererUtil.Skin.NONE);
		}
		else {
			return false;
		}
		return true;
	}
	
}
