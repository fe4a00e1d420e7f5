/*
 * Reads one KPI element's attributes and option child elements and configures a KPI region from
 * them. The public `load(StatGraph, Element)` reuses the region already tied to the element, or
 * creates one, and then delegates to the boolean overload. That overload runs in a fixed order:
 * value source, bounds and colour model, target, statistic, label formats, data model, chart type,
 * skin, label text styles, and finally which labels are visible. It returns false and stops as
 * soon as a variable check or the bounds setup fails.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.KPIRegion;
import com.ralnoro.graphics.util.attrmap.RangeAttrBundle;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;

import java.awt.Color;

import org.w3c.dom.Element;

public final class KPIParser {

	public static final String RB_KEY = "KPIParser.";
	public static KPIRegion load(StatGraph graph, Element elem) {
		KPIRegion kpi = (KPIRegion)graph.getObjectFromElement(elem);
		if (kpi == null) {
			kpi = new KPIRegion();
		}
		// A failed parse yields null rather than a half-configured region, so callers must check
		// the result.
		return load(graph, kpi, elem) ? kpi : null;
	}

	public static boolean load(StatGraph graph, KPIRegion kpi, Element elem) {

		graph.addSupportedGraph();

		// -------------------------------------------------------------------------
		// Value / Range / Statistic
		// -------------------------------------------------------------------------

		// get the kpi value/variable/stat
		String dataName = null;
		DataModel model = null;

		// A numeric literal becomes a fixed value. Anything else is read as a reference that
		// `StatGraph` splits into a data name and a variable ID, and that column must pass the
		// Double variable check.
		String attrValue = elem.getAttribute("value");
		if (StatGraph.isNumber(attrValue)) {
			kpi.setActualValue(Double.parseDouble(attrValue));
		}
		else {
			dataName = StatGraph.getDataName(attrValue);
			String actualVarID = StatGraph.getVarID(attrValue);
			model = graph.getData(dataName);
			int acol = model.getColumn(actualVarID);

			if (!StatGraph.checkVariable("VALUE", model.getColumnLabel(acol), Double.class, 1, true)) {
				return false;
			}

			kpi.setActualVariable(actualVarID);
		}

		// These are parsed before the bounds so that explicit colours survive. When `bounds` is
		// given, an empty or AUTO colour attribute is replaced by the range map's colour below.
		Color underflowColor = StatGraph.parseAttrColor("underflowColor", graph, elem);
		Color overflowColor = StatGraph.parseAttrColor("overflowColor", graph, elem);

		// get the kpi range
		attrValue = elem.getAttribute("bounds");
		if (attrValue.length() > 0) {

			// A `bounds` attribute names a range attribute map. Without it, bounds come from the
			// Bounds child's Value list, with colours from Colors and ActiveColors or from the
			// graph style.
			RangeAttributeMap raMap = graph.getRangeAttrMap(attrValue);
			if (raMap == null) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "bounds.txt"));
				return false;
			}
			raMap.applyStyle(graph.style.getGraphStyle());

			boolean reverse = Boolean.parseBoolean(elem.getAttribute("reverseBounds"));
			
			// automatic under/overflow colors come from the range map
			attrValue = elem.getAttribute("underflowColor");
			if ("".equals(attrValue) || "AUTO".equalsIgnoreCase(attrValue)) {
				RangeAttrBundle rbundle = raMap.getUnderflowAttrs(); 
				// The range bundle's active KPI colour wins, and its normal KPI colour is used
				// only when no active colour is set. The overflow colour below uses the same rule.
				underflowColor = (rbundle.getKPIActiveColor() == null) ? rbundle.getKPIColor() : rbundle.getKPIActiveColor();
			}
			attrValue = elem.getAttribute("overflowColor");
			if ("".equals(attrValue) || "AUTO".equalsIgnoreCase(attrValue)) {
				RangeAttrBundle rbundle = raMap.getOverflowAttrs(); 
				overflowColor = (rbundle.getKPIActiveColor() == null) ? rbundle.getKPIColor() :rbundle.getKPIActiveColor();
			}
						
			if (!kpi.createRangeColorModel(raMap, underflowColor, overflowColor, reverse)) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "bounds.txt"));
				return false;
			}

		}
		else {

			Element bElem = StatGraph.getOptionAttrsElement(elem, "Bounds");
			
			double[] range = StatGraph.parseDoubleValueList(bElem, "Value", true);
			// A null list, or a list holding exactly one value, is rejected with the bounds
			// warning.
			if (range == null || range.length == 1) {
				StatGraph.printWarning(RB.getStringResource(RB_KEY, "bounds.txt"));
				return false;
			}

			Color[] colors = getColors(elem, graph, "Colors");
			if (colors == null) {
				colors = graph.style.getGraphStyle().getKPIRangeNormalColors();
			}
			
			Color[] actColors = getColors(elem, graph, "ActiveColors");
			if (actColors == null) {
				actColors = graph.style.getGraphStyle().getKPIRangeActiveColors();
			}

			// Unlike the range-map branch above, this result is not checked, so the method does
			// not fail on this path.
			kpi.createRangeColorModel(range, true, colors, actColors, underflowColor, overflowColor);

		}

		// get the kpi target value/variable
		attrValue = elem.getAttribute("target");
		if (StatGraph.isNumber(attrValue)) {
			kpi.setTargetValue(Double.parseDouble(attrValue));
		}
		else if (attrValue.length() > 0) {

			// The target reuses the value's data model when the value was a variable. When the
			// value was numeric, the target's own data name is looked up instead.
			if (dataName == null) {
				dataName = StatGraph.getDataName(attrValue);
				model = graph.getData(dataName);
			}

			String targetVarID = StatGraph.getVarID(attrValue);
			int tcol = model.getColumn(targetVarID);
			if (!StatGraph.checkVariable("TARGET", model.getColumnLabel(tcol), Double.class, 1, true)) {
				return false;
			}

			kpi.setTargetVariable(targetVarID);
		}

		// get the kpi statistic
		attrValue = elem.getAttribute("stat").toUpperCase();
		// The attribute is upper-cased first, so `mean` and `Mean` both select statistic 1.
		if (attrValue.equals("MEAN")) {
			kpi.setStatistic(1);
		}
		else if (attrValue.equals("SUM") || attrValue.length() > 0) {
		}

		attrValue = elem.getAttribute("rangeLabelFormat");
		if (attrValue.length() > 0) {
			kpi.setLabelFormat(attrValue);
		}

		attrValue = elem.getAttribute("valueLabelFormat");
		if (attrValue.length() > 0) {
			kpi.setValueFormat(attrValue);
		}

		// This may set null when both value and target are numeric literals, since no model was
		// ever looked up.
		kpi.setDataModel(model);

		// -------------------------------------------------------------------------
		// KPI Styles
		// -------------------------------------------------------------------------

		// kpi type
		attrValue = elem.getAttribute("type").toUpperCase();
		if (attrValue.equals("BULLET")) {

			kpi.setType(RendererUtil.KPIChartType.BULLET);

			Element buOpts = StatGraph.getOptionAttrsElement(elem, "BulletOpts");
			if (buOpts != null) {
				attrValue = buOpts.getAttribute("orient");
				// Any `orient` other than `vertical` (case-insensitive) leaves the orientation as
				// it was. The slider and traffic-light branches follow the same rule.
				if (attrValue.equalsIgnoreCase("vertical")) {
					kpi.setOrientation(1);
				}
			}
		}
		else if (attrValue.equals("SLIDER")) {

			kpi.setType(RendererUtil.KPIChartType.SLIDER);
			Element slOpts = StatGraph.getOptionAttrsElement(elem, "SliderOpts");
			if (slOpts != null) {
				attrValue = slOpts.getAttribute("orient");
				if (attrValue.equalsIgnoreCase("vertical")) {
					kpi.setOrientation(1);
				}
			}
		}
		else if (attrValue.equals("SPEEDOMETER")) {

			// Without SpeedometerOpts the type is SPEEDOMETER_FULL. An explicit `type="FULL"`
			// gives the no-label variant, while an empty or unknown type falls back to
			// SPEEDOMETER_FULL.
			Element spOpts = StatGraph.getOptionAttrsElement(elem, "SpeedometerOpts");
			if (spOpts == null) {
				kpi.setType(RendererUtil.KPIChartType.SPEEDOMETER_FULL);
			}
			else {
				attrValue = spOpts.getAttribute("type").toUpperCase();
				if (attrValue.equals("HALF")) {
					kpi.setType(RendererUtil.KPIChartType.SPEEDOMETER_HALF);
				}
				else if (attrValue.equals("QUARTER")) {
					kpi.setType(RendererUtil.KPIChartType.SPEEDOMETER_QUARTER);
				}
				else if (attrValue.equals("FULL")) {
					kpi.setType(RendererUtil.KPIChartType.SPEEDOMETER_FULL_NOLABEL);
				}
				else {
					// default = FULL
					kpi.setType(RendererUtil.KPIChartType.SPEEDOMETER_FULL);
				}
			}
		}
		else if (attrValue.equals("THERMOMETER")) {

			StatGraph.getOptionAttrsElement(elem, "ThermometerOpts");
		}
		else if (attrValue.equals("TRAFFICLIGHT")) {

			kpi.setType(RendererUtil.KPIChartType.TRAFFIC_LIGHT);

			Element tOpts = StatGraph.getOptionAttrsElement(elem, "TrafficLightOpts");
			if (tOpts != null) {
				attrValue = tOpts.getAttribute("orient");
				if (attrValue.equalsIgnoreCase("vertical")) {
					kpi.setOrientation(1);
				}
			}
		}
		else if (attrValue.equals("DIAL")) {

			kpi.setType(RendererUtil.KPIChartType.DIAL);

			StatGraph.getOptionAttrsElement(elem, "DialOpts");
		}

		// skin
		String graphSkin = graph.style.getStyleAttribute("Skins", "kpiSkin");

		attrValue = elem.getAttribute("kpiSkin").toUpperCase();
		// The element's `kpiSkin` takes precedence over the style's Skins/kpiSkin. The second
		// upper-casing is needed because the style value is not upper-cased when read.
		attrValue = attrValue.length() > 0 ? attrValue : (graphSkin != null ? graphSkin : attrValue);
		attrValue = attrValue.toUpperCase();

		if (attrValue.length() > 0) {

			if (attrValue.equals("BASIC") || attrValue.equals("NONE")) {
				kpi.setSkin(RendererUtil.Skin.NONE);
			}
			else if (attrValue.equals("SATIN")) {
				kpi.setSkin(RendererUtil.Skin.SATIN);
			}
			else if (attrValue.equals("MODERN")) {
				kpi.setSkin(RendererUtil.Skin.MODERN);
			}
			else if (attrValue.equals("ONYX")) {
			}
		}

		// Style defaults are applied first so that a ValueLabelAttrs child can then override
		// individual text attributes. The range-label pair below relies on the same order.
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueLabelAttrs"), kpi.getValueTextStyle(), "KPIValueText");

		Element valueElem = StatGraph.getOptionAttrsElement(elem, "ValueLabelAttrs");
		if (valueElem != null) {
			StatGraph.parseTextAttrs(graph, valueElem, kpi.getValueTextStyle());
		}

		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("rangeLabelAttrs"), kpi.getRangeValueTextStyle(), "KPIRangeText");

		Element rangeElem = StatGraph.getOptionAttrsElement(elem, "RangeLabelAttrs");
		if (rangeElem != null) {
			StatGraph.parseTextAttrs(graph, rangeElem, kpi.getRangeValueTextStyle());
		}

		// display = ALL, VALUELABEL, RANGELABELS
		attrValue = elem.getAttribute("display").toUpperCase();		
		// Empty, STANDARD or ALL keep visibility unchanged. Any other list hides both labels and
		// re-enables only the ones listed; for example `VALUELABEL` shows the value label and
		// hides the range labels. Unknown tokens are ignored.
		if (attrValue.equals("STANDARD") || attrValue.equals("ALL") || !(attrValue.length() > 0)) {
			// visibility is left unchanged
		}
		else {
			String[] displays = StatGraph.parseList2String(attrValue);
			kpi.setValueVisible(false);
			kpi.setRangeValueVisible(false);

			for (int i=0; i<displays.length; i++) {
				if (displays[i].equals("VALUELABEL")) {
					kpi.setValueVisible(true);
				}
				else if (displays[i].equals("RANGELABELS")) {
					kpi.setRangeValueVisible(true);
				}
			}
		}

		return true;
	}

	/**
	 * Returns null both when the child element is absent and when its Value list parses to
	 * nothing, so the caller falls back to the style's colours in either case.
	 */
	private static Color[] getColors(Element elem, StatGraph graph, String attrName) {

		Element cElem = StatGraph.getOptionAttrsElement(elem, attrName);

		if (cElem == null) {
			return null;
		}

		Color[] colors = StatGraph.parseColorValueList(graph, cElem, "Value");

		if (colors == null || colors.length < 1) {
			return null;
		}

		return colors;
	}

} // end KPIParser.java
