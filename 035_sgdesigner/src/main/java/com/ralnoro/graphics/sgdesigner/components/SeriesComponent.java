package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.SeriesInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Class that implements a series plot component.
 * 
 * This class is the main building block for LOESS, REG, PBSPLINE, and density plots.
 */
public class SeriesComponent extends PlotComponent implements SeriesInterface, DefaultMarkerInterface,
		DefaultLineInterface, LineStyleElementInterface, MarkerStyleElementInterface {
	/**
	 * Indicates the type of series plot.
	 */
	protected String type = "SeriesPlot";

	/**
	 * Curve label string
	 */
	protected String curveLabelString = null;

	/**
	 * CLM band component
	 */
	protected ModelBandComponent clmBand = null;

	/**
	 * CLI band component
	 */
	protected ModelBandComponent cliBand = null;

	/**
	 * Variable name for the CLM confidence band
	 */
	protected String clmName = null;

	/**
	 * Variable name for the CLI confidence band
	 */
	protected String cliName = null;

	/**
	 * Creates a series component.
	 * 
	 * @param graph parent graph context.
	 */
	public SeriesComponent(StatGraphContext graph) {
		super(graph);
		// The overlay must exist before setDefaultValues, which casts it to ScatterOverlay.
		overlay = new ScatterOverlay(ScatterOverlay.SERIES_TYPE);
		setDefaultValues();
	}

	public void setSyntaxElement(Element elem) {
		super.setSyntaxElement(elem);
		// Only density plots read the type attribute. Values other than kernel or normal leave
		// densityType unchanged, and so does an absent attribute, which DOM reads as "".
		if (getType().equalsIgnoreCase("DensityPlot")) {
			String str = elem.getAttribute("type");
			if (str.equalsIgnoreCase("kernel"))
				densityType = "KERNEL";
			else if (str.equalsIgnoreCase("normal"))
				densityType = "NORMAL";
		}
	}

	/**
	 * Density type
	 */
	protected String densityType = "NORMAL";

	/**
	 * Sets the density type.
	 * 
	 * @param type New density type.
	 */
	public void setDensityType(String type) {
		// KERNEL and KERNEL_H are stored as KERNEL, anything else as NORMAL
		if (type.equals("KERNEL") || type.equals("KERNEL_H")) {
			// KERNEL_H is stored as KERNEL. Anything other than KERNEL or KERNEL_H becomes NORMAL.
			densityType = "KERNEL";
			updateAttr("type", "kernel");
		} else {
			densityType = "NORMAL";
			updateAttr("type", "normal");
		}
	}

	/**
	 * Gets the density type.
	 * 
	 * @return The density type.
	 */
	public String getDensityType() {
		return densityType;
	}

	/**
	 * The orientation of the curve
	 */
	protected byte densityOrient = 0;

	/**
	 * Sets the density orientation
	 * 
	 * @param orient The density orientation.
	 */
	public void setDensityOrientation(byte orient) {
		densityOrient = orient;
	}

	/**
	 * Gets the density orientation.
	 * 
	 * @return The density orientation
	 */
	public byte getDensityOrient() {
		return densityOrient;
	}

	/**
	 * Get the connect order.
	 * 
	 * @return The connect order attribute, "xaxis" when there is no syntax element.
	 */
	public String getConnectOrder() {
		if (elem == null)
			return "xaxis"; // default
		// With an element that lacks the attribute, this returns the empty string, not "xaxis".
		return elem.getAttribute("connectOrder");
	}

	/**
	 * Sets the connect order.
	 * 
	 * @param order New connect order that is either xaxis or xvalues.
	 */
	public void setConnectOrder(String order) {
		if (isComputed())
			return; // computed plots keep their own order
		ScatterOverlay series = (ScatterOverlay) overlay;
		// Matching is case-insensitive, and any value other than "xaxis" is treated as "xvalues"
		// (overlay order 0).
		if (order.equalsIgnoreCase("xaxis")) {
			series.setConnectOrder(ScatterOverlay.ORDER_BY_XAXIS);
			updateAttr("connectOrder", "xaxis");
		} else {
			series.setConnectOrder(ScatterOverlay.ORDER_BY_XVALUES);
			updateAttr("connectOrder", "xvalues");
		}
	}

	/**
	 * Sets the CLM model band.
	 * 
	 * @param band The new CLM model band plot.
	 */
	public void setCLMModelBand(ModelBandComponent band) {
		this.clmBand = band;
		// The band shares this plot's dataset field. Null just detaches the band.
		if (clmBand != null)
			clmBand.dataset = dataset;
	}

	/**
	 * Returns the current CLM model band
	 * 
	 * @return The current CLM model band
	 */
	public ModelBandComponent getCLMModelBand() {
		return clmBand;
	}

	/**
	 * Sets the CLI model band.
	 * 
	 * @param band The new CLI model band
	 */
	public void setCLIModelBand(ModelBandComponent band) {
		this.cliBand = band;
		if (cliBand != null)
			cliBand.dataset = dataset;
	}

	/**
	 * Returns the currents CLI model band.
	 * 
	 * @return The current CLI model band
	 */
	public ModelBandComponent getCLIModelBand() {
		return cliBand;
	}

	/**
	 * Sets the name for the CLM band
	 * 
	 * @param name The CLM name
	 */
	public void setCLMName(String name) {
		this.clmName = name;

	}

	/**
	 * Returns the current CLM name.
	 * 
	 * @return The current CLM name.
	 */
	public String getCLMName() {
		return clmName;
	}

	/**
	 * Sets the CLI name
	 * 
	 * @param name The CLI name
	 */
	public void setCLIName(String name) {
		this.cliName = name;
	}

	/**
	 * Returns the current CLI name
	 * 
	 * @return The current CLI name
	 */
	public String getCLIName() {
		return cliName;
	}

	/**
	 * Gets the default marker symbol
	 * 
	 * @return The default marker symbol
	 */
	public int getDefaultMarkerSymbol() {
		// Requires a syntax element. A grouped plot has no single default symbol, so this returns
		// -1.
		if (getGroupVar() != null)
			return -1;
		String str = elem.getAttribute("markerAttrs");
		if (str.length() == 0)
			str = "GraphDataDefault";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getMarkerSymbol();
	}

	/**
	 * Gets the default marker symbol source
	 * 
	 * @return The default marker symbol source
	 */
	public String getDefaultMarkerSymbolSource() {
		if (getGroupVar() != null)
			return RB_GROUP;
		return RB_AUTO;
	}

	/**
	 * Gets the default marker size
	 * 
	 * @return The default marker size
	 */
	public int getDefaultMarkerSize() {
		String str = elem.getAttribute("markerAttrs");
		if (str.length() == 0)
			str = "GraphDataDefault";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getMarkerSize().getSizeValue();
	}

	/**
	 * Gets the default marker size source
	 * 
	 * @return The default marker size source
	 */
	public String getDefaultMarkerSizeSource() {
		return RB_AUTO;
	}

	/**
	 * Gets the default marker color
	 * 
	 * @return The default marker color
	 */
	public Color getDefaultMarkerColor() {
		if (getGroupVar() != null)
			return null;
		String str = elem.getAttribute("markerAttrs");
		if (str.length() == 0)
			str = "GraphDataDefault";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getContrastColor();
	}

	/**
	 * Gets the default marker color source
	 * 
	 * @return The default marker color source
	 */
	public String getDefaultMarkerColorSource() {
		if (getGroupVar() != null)
			return RB_GROUP;
		return RB_AUTO;
	}

	/**
	 * Gets the default marker weight
	 * 
	 * @return The default marker weight
	 */
	public int getDefaultMarkerWeight() {
		return -1;
	}

	/**
	 * Gets the default marker weight source
	 * 
	 * @return The default marker weight source
	 */
	public String getDefaultMarkerWeightSource() {
		return RB_AUTO;
	}

	/**
	 * Gets whether default marker is on
	 * 
	 * @return True if the marker is on; otherwise, false
	 */
	public boolean isDefaultMarkerOn() {
		return true;
	}

	/**
	 * Sets the marker symbol
	 * 
	 * @param symbol The new marker symbol
	 */
	public void setMarkerSymbol(int symbol) {
		setupGroupSymbol(Roles.SHAPE, symbol, -1);
		if (getOverlay().getEncoder((byte) 1) != null) {
			getOverlay().getPreferredInnerMargin();
		}
		// -1 selects the style default. The overlay is given the default symbol, but the bundle
		// attribute is removed so the default is not written out.
		boolean defaultSymbol = (symbol == -1);
		if (defaultSymbol)
			symbol = getDefaultMarkerSymbol();
		((ScatterOverlay) overlay).setDefaultMarkerShape((short) symbol);
		if (defaultSymbol)
			removeBundleAttribute("MarkerAttrs", "symbol");
		else {
			String sym = Markers.getShapeName(symbol);
			setBundleAttribute("MarkerAttrs", "symbol", sym);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Gets the marker symbol
	 * 
	 * @return The marker symbol
	 */
	public int getMarkerSymbol() {
		// Returns -1 when the symbol follows a mapped role or equals the style default, so only
		// real overrides are reported. With markers off, the overlay shape is -1, so the bundle
		// attribute is read instead.
		if (getCRD().isAvailable(Roles.SHAPE))
			return -1;
		int s1 = getDefaultMarkerSymbol();
		int s2;
		if (isMarkerOn())
			s2 = ((ScatterOverlay) overlay).getDefaultMarkerShape();
		else
			s2 = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
		if (s1 == s2)
			return -1;
		return s2;
	}

	/**
	 * Sets the marker weight.
	 * 
	 * @param weight The new marker weight
	 */
	public void setMarkerWeight(int weight) {
		int value;
		String str;
		// Any non-zero weight is stored as bold (2).
		if (weight == 0) {
			value = 0;
			str = "normal";
		} else {
			value = 2;
			str = "bold";
		}
		((ScatterOverlay) overlay).setDefaultMarkerWeight(value);
		setBundleAttribute("MarkerAttrs", "weight", str);
		needLegendUpdate = true;
		super.redraw(true);
	}

	/**
	 * Gets the marker weight
	 * 
	 * @return The marker weight
	 */
	public int getMarkerWeight() {
		int[] wts = ((ScatterOverlay) overlay).getMarkerWeights();
		// Only the first weight is consulted. An empty array reads as normal (0).
		if (wts.length > 0)
			return (wts[0] == 0) ? 0 : 2;
		else
			return 0;
	}

	// /////////////////// default line interface //////////////////////

	public int getDefaultLinePattern() {
		if (getGroupVar() != null)
			return -1;
		String str = elem.getAttribute("lineAttrs");
		// With no lineAttrs set, computed plots default to GraphFit and plain series to
		// GraphDataDefault. The same fallback is used for width and color.
		if (str.length() == 0) {
			if (isComputed())
				str = "GraphFit";
			else
				str = "GraphDataDefault";
		}
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getLineStyle();
	}

	public String getDefaultLinePatternSource() {
		if (getGroupVar() != null)
			return RB_GROUP;
		return RB_AUTO;
	}

	public int getDefaultLineWidth() {
		String str = elem.getAttribute("lineAttrs");
		if (str.length() == 0) {
			if (isComputed())
				str = "GraphFit";
			else
				str = "GraphDataDefault";
		}
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getLineThickness().getSizeValue();
	}

	public String getDefaultLineWidthSource() {
		return RB_AUTO;
	}

	public Color getDefaultLineColor() {
		if (getGroupVar() != null)
			return null;
		String str = elem.getAttribute("lineAttrs");
		if (str.length() == 0) {
			if (isComputed())
				str = "GraphFit";
			else
				str = "GraphDataDefault";
		}
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getContrastColor();
	}

	public String getDefaultLineColorSource() {
		if (getGroupVar() != null)
			return RB_GROUP;
		return RB_AUTO;
	}

	// /////////////////// compatability ////////////////////

	public void setLineWidth(int thickness) {
		setLineThickness(thickness);
	}

	public int getLineWidth() {
		return getLineThickness();
	}

	// /////////////////// marker methods ////////////////////

	public boolean isMarkerOn() {
		// With an element, only the display attribute decides: it must contain "markers" in any
		// case. The overlay shape is not consulted.
		if (elem != null) {
			if (elem.hasAttribute("display")
					&& elem.getAttribute("display").toLowerCase().indexOf("markers") >= 0)
				return true;
			return false;
		} else
			return (((ScatterOverlay) overlay).getDefaultMarkerShape() != -1);
	}

	public void setMarkerOn(boolean b) {
		CRD crd = overlay.getModel();
		// save marker values if any
		int markerShape = -1;
		int markerSize = -1;
		Color markerColor = null;
		if (!b) {
			// remove marker references
			((ScatterOverlay) overlay).setDefaultMarkerShape((short) -1);

			// remove marker roles (Symbol and Color)
			unmapRole(Roles.SHAPE);
			unmapRole(Roles.SHAPECOLOR);

			// erase marker attribute
			unsetAttr("display");
		} else {
			// get previous marker options if any
			markerShape = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
			markerSize = getBundleMarkerSize("markerAttrs", "MarkerAttrs");
			markerColor = getBundleContrastColor("markerAttrs", "MarkerAttrs");

			// set attribute to markers
			updateAttr("display", "markers");

			// if GROUP is available, set it to marker
			RoleColumnMap map = crd.getSrcMap();
			// When a group is mapped, its column also drives the marker symbol and color roles, so
			// markers follow the grouping.
			if (map.isRoleMapped(Roles.GROUP)) {
				map.map(Roles.SHAPE, map.getColumn(Roles.GROUP));
				map.map(Roles.SHAPECOLOR, map.getColumn(Roles.GROUP));
			}

			// use marker shape to get marker option values
			setMarkerSymbol(markerShape);
			// A grouped plot's default symbol is -1, so setMarkerSymbol(-1) above leaves the
			// overlay shape at -1. Setting shape 0 afterwards keeps markers visible, so this must
			// stay after that call.
			if (isGrouped())
				((ScatterOverlay) overlay).setDefaultMarkerShape((short) 0);
		}

		if (isMarkerOn()) {
			graph.style.recordCurrentCounters();
			int contextCount = graph.style.getContextCount();
			int startContrastColorIndex = -1;

			// share the line color encoder with the markers if there is one
			if (crd.isAvailable(Roles.SHAPECOLOR) && overlay.getEncoder((byte) 16) == null) {
				ColorEncoder c1 = (ColorEncoder) overlay.getEncoder((byte) 17);
				if (c1 != null) {
					ColorEncoder c2 = new ColorEncoder((DiscreteRange) c1.getInput(), c1.colorList);
					c2.colorArray = c1.colorArray;
					overlay.setEncoder((byte) 16, c2);
				} else {
					// add the marker's color role
					graph.style.setContextCount(contextCount);
					setDiscreteEncoder((byte) 16);
				}
			}

			// statgraph element - set marker symbol
			if (crd.isAvailable(Roles.SHAPE) && overlay.getEncoder((byte) 6) == null) {
				graph.style.setContextCount(contextCount);
				setDiscreteEncoder((byte) 6);
			}
			graph.style.resetToCurrentCounters();
		} else
			overlay.setEncoder((byte) 6, null);

		overlay.setModel(crd);
		overlay.reconnect();

		// if a marker option was set, then set the values
		if (markerShape != -1)
			setMarkerSymbol(markerShape);
		if (markerSize != -1)
			setMarkerSize(markerSize);
		if (markerColor != null)
			setMarkerColor(markerColor);

		needLegendUpdate = true;
		super.redraw(true);
	}

	private void setDefaultValues() {
		ScatterOverlay series = (ScatterOverlay) overlay;
		series.setJoinVisible(true);
		series.setConnectOrder(ScatterOverlay.ORDER_BY_XAXIS);
		GraphStyle.setDefaultDataLineStyle(graph, "", series.getLineStyle(), "GraphDataStyleDefault");
		MarkerAttrs ms = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, "", ms, "GraphDataStyleDefault");
		series.setDefaultMarkerColor(ms.getColor());
		// Shape -1 means markers are off. Without an element, isMarkerOn tests exactly this value.
		series.setDefaultMarkerShape((short) -1);
		// Minimum and maximum size start equal, so every marker is drawn at one size.
		series.setMinMarkerSize(ms.getSize());
		series.setMaxMarkerSize(ms.getSize());
		series.setDefaultMarkerScale(0.0);
	}

	/**
	 * Constructor.
	 * 
	 * @param graph parent component
	 * @param overlay parent overlay.
	 */
	public SeriesComponent(StatGraphContext graph, Overlay overlay) {
		// The supplied overlay must be a ScatterOverlay; setDefaultValues and most members cast to
		// it.
		super(graph, overlay);
		setDefaultValues();
	}

	/**
	 * Gets the name of the independent variable.
	 * 
	 * @return The name of the independent variable
	 */
	public String getXVar() {
		return getCRD().getColumnName(Roles.XVALUE);
	}

	/**
	 * Sets the independent variable for the SeriesComponent.
	 * 
	 * @param name The GraphData variable to be plotted on the independent axis.
	 */
	public void setXVar(String name) {
		if (name == null)
			return;
		mapName2Role(name, Roles.XVALUE);
		overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
	}

	/**
	 * Gets the name of the dependent variable.
	 * 
	 * @return The dependent variable for the SeriesComponent
	 */
	public String getYVar() {
		return getCRD().getColumnName(Roles.YVALUE);
	}

	/**
	 * Sets the dependent variable for the SeriesComponent.
	 * 
	 * @param name The name of the column for the dependent axis.
	 */
	public void setYVar(String name) {
		if (name == null)
			return;
		mapName2Role(name, Roles.YVALUE);
		overlay.addRole("Y", getCRD().getColumnLabel(Roles.YVALUE));
	}

	/**
	 * Gets the name of the variable that is associated with the group role.
	 * 
	 * @return The name of the variables that is associated with the group role.
	 */
	public String getGroupVar() {
		if (getCRD().isAvailable(Roles.GROUP))
			return getCRD().getColumnName(Roles.GROUP);
		return null;
	}

	/**
	 * Sets the SeriesComponent so that the factor variable is mapped to the group role.
	 * 
	 * @param name The GraphData variable that should be used when plotting groups.
	 * @param reset Whether the group roles are mapped regardless of existing bundle attributes.
	 */
	public void setGroupVar(String name, boolean reset) {
		needLegendUpdate = true;
		if (name == null) {
			// A null name clears the group role and all four appearance roles that follow it.
			unmapRole(Roles.GROUP);
			unmapRole(Roles.LINE);
			unmapRole(Roles.LINECOLOR);
			unmapRole(Roles.SHAPE);
			unmapRole(Roles.SHAPECOLOR);
			overlay.removeRole("GROUP");
			removeVarAttr("group");
		} else {
			// Without a syntax element, bundle attributes cannot be read, so every appearance role
			// is mapped to the group.
			reset |= (elem == null);
			// An explicit bundle attribute keeps its appearance fixed. The matching role is mapped
			// to the group only when no such attribute exists, or on reset.
			if (reset || !hasBundleAttribute("MarkerAttrs", "color"))
				mapName2Role(name, Roles.SHAPECOLOR);
			if (reset || !hasBundleAttribute("MarkerAttrs", "symbol"))
				mapName2Role(name, Roles.SHAPE);
			if (reset || !hasBundleAttribute("LineAttrs", "color"))
				mapName2Role(name, Roles.LINECOLOR);
			if (reset || !hasBundleAttribute("LineAttrs", "pattern"))
				mapName2Role(name, Roles.LINE);
			mapName2Role(name, Roles.GROUP);
			overlay.addRole("GROUP", getCRD().getColumnLabel(Roles.GROUP));
			addVarAttr("group", name);

			// Style element references are cleared only on reset, so a non-reset regroup keeps
			// user bundle choices.
			if (reset)
				unsetDataStyleElementReferences();
		}
	}

	/**
	 * Gets the curve label string that is used to label this graph.
	 * 
	 * @return The label string
	 */
	public String getCurveLabelString() {
		String str = ((ScatterOverlay) overlay).getCurveLabelString();
		if (str != null)
			return str;
		// A grouped plot never reports a static label. A missing attribute yields null rather than
		// the empty string DOM returns.
		if (getCRD().isAvailable(Roles.GROUP) || elem == null)
			return null;
		if (!elem.hasAttribute("curveLabel"))
			return null;
		return elem.getAttribute("curveLabel");
	}

	/**
	 * Sets the curve label using static text.
	 * 
	 * @param s The label string to apply to the graph.
	 */
	public void setCurveLabelString(String s) {
		// Static curve labels apply only to ungrouped plots. A grouped plot uses setCurveLabelVar
		// instead.
		if (getCRD().isAvailable(Roles.GROUP))
			return;
		removeVarAttr("curveLabel");
		unmapRole(Roles.CURVELABEL);
		((ScatterOverlay) overlay).setUseCurveLabelColor(true);
		((ScatterOverlay) overlay).setCurveLabelString(s);
		this.curveLabelString = s;
		// A null or empty label also clears the per-point curve label variables.
		if (curveLabelString == null || curveLabelString.length() == 0)
			((ScatterOverlay) overlay).clearPointCurveLabelVaraibles();
		else
			updateAttr("curveLabel", s);
	}

	/**
	 * Gets the curve label variable that is used to label this curve.
	 * 
	 * @return The label variable that is used to label this curve.
	 */
	public String getCurveLabelVar() {
		return getCRD().getColumnName(Roles.CURVELABEL);
	}

	/**
	 * Sets the curve label variable used when labeling the graph based on the specified role.
	 * 
	 * @param name The curve label variable
	 */
	public void setCurveLabelVar(String name) {
		// Variable curve labels apply only to grouped plots. Setting one discards any static label
		// string.
		if (!getCRD().isAvailable(Roles.GROUP))
			return;
		if (this.curveLabelString != null) {
			curveLabelString = null;
			removeVarAttr("curveLabel");
		}
		if (name == null) {
			unmapRole(Roles.CURVELABEL);
			removeVarAttr("curveLabel");
			((ScatterOverlay) overlay).clearPointCurveLabelVaraibles();
			return;
		}
		mapName2Role(name, Roles.CURVELABEL);
		((ScatterOverlay) overlay).setUseCurveLabelColor(false);
		((ScatterOverlay) overlay).setCurveLabelLocation(0);
		getComposite().resetCurveLabelManager();
		addVarAttr("curveLabel", name);
	}

	protected String[] getSupportedRoles() {
		// Group and curveLabel roles are offered only for SeriesPlot, and density plots take only
		// analysis.
		if (getType().equalsIgnoreCase("DensityPlot"))
			return new String[] { "analysis" };
		else if (getType().equalsIgnoreCase("SeriesPlot"))
			return new String[] { "x", "y", "group", "curveLabel" };
		else
			return new String[] { "x", "y" };
	}

	protected String[] getSyntaxNames() {
		return new String[] { "SeriesPlot", "DensityPlot", "LoessPlot", "RegressionPlot",
				"PBSplinePlot" };
	}

	protected String getRequiredRole() {
		if (getType().equalsIgnoreCase("DensityPlot"))
			return "analysis";
		// default required role for series plot
		return "x";
	}

	public void build() {
		super.build();
		setEncoders();
	}

	public void setEncoders() {
		graph.style.recordCurrentCounters();
		int contextCount = graph.style.getContextCount();
		int startContrastColorIndex = -1;
		CRD crd = overlay.getModel();
		// create line color encoder
		if (crd.isAvailable(Roles.LINECOLOR)) {
			graph.style.setContextCount(contextCount);
			setDiscreteEncoder((byte) 17);
		}

		// create line pattern encoder
		if (crd.isAvailable(Roles.LINE)) {
			graph.style.setContextCount(contextCount);
			setDiscreteEncoder((byte) 15);
		}

		// create marker symbol and color encoders
		if (!isMarkerOn() || !crd.isAvailable(Roles.GROUP)) {
			// marker off - remove marker encoders
			overlay.setEncoder((byte) 6, null);
			overlay.setEncoder((byte) 16, null);
		} else {
			// marker on with group
			// share the line color encoder with the markers if there is one
			if (crd.isAvailable(Roles.SHAPECOLOR)) {
				ColorEncoder c1 = (ColorEncoder) overlay.getEncoder((byte) 17);
				if (c1 != null) {
					ColorEncoder c2 = new ColorEncoder((DiscreteRange) c1.getInput(), c1.colorList);
					c2.colorArray = c1.colorArray;
					overlay.setEncoder((byte) 16, c2);
				} else {
					// add the marker's color role
					graph.style.setContextCount(contextCount);
					setDiscreteEncoder((byte) 16);
				}
			}

			// statgraph element - set marker symbol
			if (crd.isAvailable(Roles.SHAPE)) {
				graph.style.setContextCount(contextCount);
				setDiscreteEncoder((byte) 6);
			}
		}
		graph.style.resetToCurrentCounters();
	}

	/**
	 * Sets the transparency value for the SeriesComponent.
	 * 
	 * @param transparency The transparency value
	 */
	public void setTransparency(double transparency) {
		// The four discrete encoders are rebuilt after the overlay transparency is set.
		overlay.setDataTransparency(transparency);
		setDiscreteEncoder((byte) 6);
		setDiscreteEncoder((byte) 16);
		setDiscreteEncoder((byte) 15);
		setDiscreteEncoder((byte) 17);
		updateAttr("dataTransparency", Double.toString(transparency));
		needLegendUpdate = true;
		redraw();
	}

	// //////// Group Option ///////////////
	/**
	 * Gets the line pattern that is used to draw the plot line for the line plot.
	 * 
	 * @return The line pattern, or -1 if it is grouped or equals the default.
	 */
	public int getLinePattern() {
		if (getCRD().isAvailable(Roles.LINE))
			return -1;
		int s1 = getDefaultLinePattern();
		int s2 = ((ScatterOverlay) overlay).getLineStyle().getLinePattern();
		if (s1 == s2)
			return -1;
		return s2;
	}

	/**
	 * Sets the line pattern for the plot line.
	 * 
	 * @param lineStyle The line pattern value, or -1 for the default.
	 */
	public void setLinePattern(int lineStyle) {
		setupGroupLineStyle(Roles.LINE, lineStyle);
		if (getOverlay().getEncoder((byte) 1) != null) {
			getOverlay().getPreferredInnerMargin();
		}
		boolean defaultLine = (lineStyle == -1);
		if (defaultLine && getGroupVar() == null)
			lineStyle = getDefaultLinePattern();
		// A grouped plot with the default pattern (-1) leaves the overlay pattern unchanged,
		// because the group encoder supplies it.
		if (lineStyle >= 0)
			((ScatterOverlay) overlay).getLineStyle().setLinePattern(lineStyle);
		if (defaultLine)
			removeBundleAttribute("LineAttrs", "pattern");
		else {
			String lp = StatGraphContext.toLinePattern(lineStyle);
			setBundleAttribute("LineAttrs", "pattern", lp);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Gets the color of the plot line.
	 * 
	 * @return The line color.
	 */
	public Color getLineColor() {
		// test group line color
		if (getCRD().isAvailable(Roles.LINECOLOR))
			return null;
		Color c1 = getDefaultLineColor();
		Color c2 = ((ScatterOverlay) overlay).getLineStyle().getColor();
		// getRGB includes alpha, so a change in transparency alone counts as an override. Returns
		// null when the color matches the default.
		if (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
			return c2;
		return null;
	}

	/**
	 * Sets the color of the plot line.
	 * 
	 * @param c The new line color.
	 */
	public void setLineColor(Color c) {
		setupGroupColor(Roles.LINECOLOR, c);
		if (getOverlay().getEncoder((byte) 1) != null) {
			getOverlay().getPreferredInnerMargin();
		}
		boolean defaultColor = (c == null);
		// With a group, a null color keeps the overlay's current color and only removes the bundle
		// attribute.
		if (defaultColor && getGroupVar() == null)
			c = getDefaultLineColor();
		if (c != null)
			((ScatterOverlay) overlay).getLineStyle().setColor(c);
		if (defaultColor)
			removeBundleAttribute("LineAttrs", "color");
		else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute("LineAttrs", "color", cval);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Gets the thickness of the plot line. If it equals the default thickness, then -1 is returned.
	 * 
	 * @return The value of the line thickness
	 */
	public int getLineThickness() {
		int s1 = getDefaultLineWidth();
		int s2 = ((ScatterOverlay) overlay).getLineStyle().getWidth();
		if (s1 == s2)
			return -1;
		return s2;
	}

	/**
	 * Sets the thickness of the plot line.
	 * 
	 * @param thickness The thickness of the plot line .
	 */
	public void setLineThickness(int thickness) {
		// -1 means default thickness. The bundle attribute is removed rather than written.
		boolean defaultLine = (thickness == -1);
		if (defaultLine)
			thickness = getDefaultLineWidth();
		if (thickness >= 0)
			((ScatterOverlay) overlay).getLineStyle().setWidth(thickness);
		if (defaultLine)
			removeBundleAttribute("LineAttrs", "thickness");
		else
			setBundleAttribute("LineAttrs", "thickness", Integer.toString(thickness));
		needLegendUpdate = true;
		super.redraw(true);
	}

	/**
	 * Gets the fill color of the marker.
	 * 
	 * @return The marker's fill color.
	 */
	public Color getMarkerColor() {
		// test group marker color
		if (getCRD().isAvailable(Roles.SHAPECOLOR))
			return null;
		Color c1 = getDefaultMarkerColor();
		Color c2 = null;
		if (isMarkerOn() && getGroupVar() == null)
			c2 = ((ScatterOverlay) overlay).getDefaultMarkerColor();
		else
			c2 = getBundleContrastColor("markerAttrs", "MarkerAttrs");
		// Returns null when the marker color equals the style default, so only overrides are
		// reported.
		if (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
			return c2;
		return null;
	}

	/**
	 * Sets the marker's fill color to the value that is specified by color.
	 * 
	 * @param c The marker's new fill color.
	 */
	public void setMarkerColor(Color c) {
		setupGroupColor(Roles.SHAPECOLOR, c);
		if (getOverlay().getEncoder((byte) 1) != null) {
			getOverlay().getPreferredInnerMargin();
		}
		boolean defaultColor = (c == null);
		if (defaultColor && getGroupVar() == null)
			c = getDefaultMarkerColor();
		if (c != null)
			((ScatterOverlay) overlay).setDefaultMarkerColor(c);
		if (defaultColor)
			removeBundleAttribute("MarkerAttrs", "color");
		else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute("MarkerAttrs", "color", cval);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Gets the size of the marker.
	 * 
	 * @return The marker size.
	 */
	public int getMarkerSize() {
		int s1 = getDefaultMarkerSize();
		int s2;
		if (isMarkerOn())
			s2 = ((ScatterOverlay) overlay).getMinMarkerSize();
		else
			s2 = getBundleMarkerSize("markerAttrs", "MarkerAttrs");
		if (s1 == s2)
			return -1;
		return s2;
	}

	/**
	 * Sets the size of the marker that is drawn.
	 * 
	 * @param size The new marker size.
	 */
	public void setMarkerSize(int size) {
		boolean defaultMarker = (size == -1);
		if (defaultMarker)
			size = getDefaultMarkerSize();
		// A default size of -1 leaves the overlay's minimum size unchanged.
		if (size != -1)
			((ScatterOverlay) overlay).setMinMarkerSize(size);
		if (defaultMarker)
			removeBundleAttribute("MarkerAttrs", "size");
		else
			setBundleAttribute("MarkerAttrs", "size", Integer.toString(size));
		needLegendUpdate = true;
		super.redraw(true);
	}

	/**
	 * Gets the type of series plot.
	 * 
	 * @return The type of series plot i.e. SeriesPlot, RegressionPlot, LoessPlot or
	 *         PBSplinePlot.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type of series plot.
	 * 
	 * @param type Series plot type.
	 */
	public void setType(String type) {
		this.type = type;
		// Any type other than SeriesPlot is computed, and it gets connect order 0, the value
		// setConnectOrder uses for "xvalues". isComputed then makes setConnectOrder a no-op, so
		// the order stays fixed.
		if (!type.equalsIgnoreCase("SeriesPlot"))
			((ScatterOverlay) overlay).setConnectOrder(ScatterOverlay.ORDER_BY_XVALUES);
	}

	/**
	 * Gets whether this plot is a computed plot.
	 * 
	 * @return True if it is a computed plot; otherwise false.
	 */
	public boolean isComputed() {
		return !type.equalsIgnoreCase("SeriesPlot");
	}

	public String getModelPlotName() {
		if (type.equalsIgnoreCase("SeriesPlot"))
			return null;
		String mn = null;
		for (int i = 0; i < oc.getPlotCount(); i++) {
			if (!type.equalsIgnoreCase("densityplot") && oc.getPlot(i) instanceof ScatterComponent) {
				ScatterComponent scatter = (ScatterComponent) oc.getPlot(i);
				String xv1 = elem.getAttribute("x");
				String yv1 = elem.getAttribute("y");
				Element e = scatter.getSyntaxElement();
				String xv2 = e.getAttribute("x");
				String yv2 = e.getAttribute("y");
				if (xv1.equals(xv2) && yv1.equals(yv2)) {
					mn = scatter.getElementName();
					break;
				}
			} else if (type.equalsIgnoreCase("densityplot") && oc.getPlot(i) instanceof HistogramComponent) {
				HistogramComponent histogram = (HistogramComponent) oc.getPlot(i);
				if (histogram.isComputed()) {
					String xv1 = elem.getAttribute("analysis");
					Element e = histogram.getSyntaxElement();
					String xv2 = e.getAttribute("analysis");
					if (xv1.equals(xv2)) {
						mn = histogram.getElementName();
						break;
					}
				}
			}
		}
		return mn;
	}

	/**
	 * Clones the plot data.
	 * 
	 * @param toPlot The new SeriesComponent.
	 */
	public void clonePlotData(PlotComponent toPlot) {
		super.clonePlotData(toPlot);
		SeriesComponent np = (SeriesComponent) toPlot;
		np.setXVar(getXVar());
		np.setYVar(getYVar());
		np.setGroupVar(getGroupVar(), false);
		// Only one of these two calls takes effect. setCurveLabelVar returns unless grouped, and
		// setCurveLabelString returns if grouped. setGroupVar must run first so that the grouping
		// check sees the copied group.
		np.setCurveLabelVar(getCurveLabelVar());
		np.setCurveLabelString(getCurveLabelString());
	}

	/**
	 * Clones the plot.
	 * 
	 * @return The new SeriesComponent that is used to clone the current SeriesComponent.
	 */
	public PlotComponent clonePlot(boolean cloneData) {
		SeriesComponent np = new SeriesComponent(graph);
		np.setType(getType());

		// set original syntax
		np.setSyntaxElement(getSyntaxElement());
		np.setElementName(getElementName());

		// set settings
		np.setXAxis(getOverlay().getXAxis());
		np.setYAxis(getOverlay().getYAxis());

		if (cloneData)
			clonePlotData(np);

		// clone all attributes
		PlotComponent.copyAllAttrs(this, np);
		return np;
	}

	public String getLineStyleElement() {
		String str = elem.getAttribute("lineAttrs");
		// A name matching the list case-insensitively is returned in the list's spelling. Unknown
		// names fall back to the default element.
		if (str.length() > 0) {
			String[] styles = getAllLineStyleElements();
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equalsIgnoreCase(str))
					return styles[i];
			}
		}
		if (isComputed())
			return "GraphFit";
		return "GraphDataDefault";
	}

	public void setLineStyleElement(String styleElemName) {
		boolean updateMargin = false;
		elem.setAttribute("lineAttrs", styleElemName);
		// Only values the bundle defines are pushed to the overlay. A negative or null result
		// keeps the current value. Margins are recomputed only if the thickness changed.
		Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
		if (c != null)
			((ScatterOverlay) overlay).getLineStyle().setColor(c);
		int p = getBundleLinePattern("lineAttrs", "LineAttrs");
		if (p >= 0)
			((ScatterOverlay) overlay).getLineStyle().setLinePattern(p);
		int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
		if (lw >= 0) {
			((ScatterOverlay) overlay).getLineStyle().setWidth(lw);
			updateMargin = true;
		}
		setStyleElementModified("lineAttrs");
		needLegendUpdate = true;
		super.redraw(updateMargin);
	}

	public String getMarkerStyleElement() {
		String str = elem.getAttribute("markerAttrs");
		if (str.length() > 0) {
			String[] styles = getAllMarkerStyleElements();
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equalsIgnoreCase(str))
					return styles[i];
			}
		}
		// Marker styles have no GraphFit fallback, even for computed plots.
		return "GraphDataDefault";
	}

	public void setMarkerStyleElement(String styleElemName) {
		boolean updateMargin = false;
		elem.setAttribute("markerAttrs", styleElemName);
		Color c = getBundleContrastColor("markerAttrs", "MarkerAttrs");
		if (c != null)
			((ScatterOverlay) overlay).setDefaultMarkerColor(c);
		int m = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
		if (m >= 0)
			((ScatterOverlay) overlay).setDefaultMarkerShape((short) m);
		int s = getBundleMarkerSize("markerAttrs", "MarkerAttrs");
		if (s >= 0) {
			((ScatterOverlay) overlay).setMinMarkerSize(s);
			updateMargin = true;
		}
		setStyleElementModified("markerAttrs");
		needLegendUpdate = true;
		super.redraw(updateMargin);
	}

	public void unsetDataStyleElementReferences() {
		super.unsetDataStyleElementReferences();
		if (elem == null)
			return;
		// remove bundle options for marker
		if (isMarkerOn()) {
			int size = getDefaultMarkerSize();
			if (size != -1)
				((ScatterOverlay) overlay).setMinMarkerSize(size);
			((ScatterOverlay) overlay).setDefaultMarkerWeight(0);
		}
		// remove bundle options for line
		int thickness = getDefaultLineWidth();
		if (thickness >= 0)
			((ScatterOverlay) overlay).getLineStyle().setWidth(thickness);
	}

	public boolean isResetRequired(String role) {
		if (elem == null)
			return false;
		// With markers off, only line bundle attributes decide whether a reset is needed.
		if (!isMarkerOn()) {
			boolean lineReset = getBundleLinePattern("lineAttrs", "LineAttrs") != -1
					|| getBundleLineThickness("lineAttrs", "LineAttrs") != -1
					|| getBundleContrastColor("lineAttrs", "LineAttrs") != null;
			return lineReset;
		}
		return super.isResetRequired(role);
	}

	// /////////////// discrete offset methods and cluster width methods ////////////

	/**
	 * Sets the discrete offset for the plot.
	 * 
	 * @param offset The offset value.
	 */
	public void setDiscreteOffset(double offset) {
		// An unchanged offset returns early, with no attribute update or redraw.
		if (offset == ((ScatterOverlay) overlay).getDiscreteOffset())
			return;
		((ScatterOverlay) overlay).setDiscreteOffset(offset);
		updateAttr("discreteOffset", Double.toString(offset));
		super.redraw();
	}

	public boolean isDiscreteOffsetSupported() {
		return true;
	}

	public double getDiscreteOffset() {
		return ((ScatterOverlay) overlay).getDiscreteOffset();
	}

	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
		String stmt = e.getTagName().toLowerCase();
		ArrayList list = new ArrayList();
		GTMLDocument.beginStatement(stmt, sb);
		GTMLDocument.addTemplateOption(e, "_id", sb, true);
		GTMLDocument.addTemplateOption(e, "x", sb);
		GTMLDocument.addTemplateOption(e, "y", sb);
		GTMLDocument.addTemplateEmptyOption(e, "analysis", sb, false);
		GTMLDocument.addSlash(sb);
		GTMLDocument.addTemplateOption(e, "group", sb);
		// The curveLabel option's flag depends on whether a group attribute is present.
		GTMLDocument.addTemplateOption(e, "curveLabel", sb, !e.hasAttribute("group"));
		PlotComponent.addCommonPlotOptions(e, sb);
		GTMLDocument.addTemplateParOption(e, "display", sb);
		GTMLDocument.addTemplateOption(e, "discreteOffset", sb);
		GTMLDocument.addTemplateOption(e, "groupDisplay", sb);
		GTMLDocument.addTemplateOption(e, "clusterWidth", sb);
		GTMLDocument.addTemplateOption(e, "connectOrder", sb);
		// The type attribute is emitted as a bare option; for example, "kernel" becomes "
		// kernel()".
		if (e.getAttribute("type").length() > 0)
			sb.append(" " + e.getAttribute("type") + "()");
		GTMLDocument.addTemplateOption(e, "orient", sb);
		GTMLDocument.addTemplateOption(e, "alpha", sb);
		GTMLDocument.addTemplateOption(e, "degree", sb);
		GTMLDocument.addTemplateOption(e, "interpolation", sb);
		GTMLDocument.addTemplateOption(e, "clm", sb, true);
		GTMLDocument.addTemplateOption(e, "cli", sb, true);
		String str = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");
		GTMLDocument.addTemplateOption("lineattrs", str, sb);
		// Marker attributes are written only for a SeriesPlot statement.
		if (stmt.equalsIgnoreCase("SeriesPlot")) {
			str = GTMLDocument.getMarkerAttrs(e, "markerAttrs", "MarkerAttrs");
			GTMLDocument.addTemplateOption("markerattrs", str, sb);
		}
		GTMLDocument.endStatement(sb);
		// A paneled computed plot is tagged "highlight"; all others "code". The list always holds
		// one entry.
		String style = (GTMLDocument.isPaneledComputedPlot(e)) ? "highlight" : "code";
		list.add(new String[] { style, sb.toString() });
		return list;
	}

	/**
	 * Set the grouping display type: 0 for cluster, any other value for overlay.
	 * 
	 * @param gtype The new grouping display type.
	 */
	public void setGroupDisplayType(byte gtype) {
		int atype = ((ScatterOverlay) overlay).getGroupDisplay();
		if (atype == gtype)
			return;
		if (oc != null)
			oc.resetAxes();
		((ScatterOverlay) overlay).setGroupDisplay(gtype);
		// The stored y extent is cleared to NaN before the model is set again, so the new group
		// display starts from no cached extent.
		overlay.getModel().getSrcModel().computedYMin = Double.NaN;
		overlay.getModel().getSrcModel().computedYMax = Double.NaN;
		overlay.setModel(overlay.getModel());
		// 0 is written as Cluster; any other value is written as Overlay.
		String type = (gtype == ScatterOverlay.CLUSTER) ? "Cluster" : "Overlay";
		updateAttr("groupDisplay", type);
		if (getGroupVar() != null && gtype == ScatterOverlay.CLUSTER)
			overlay.setModel(overlay.getModel());
		super.redraw();
	}

	/**
	 * Gets the group display type.
	 * 
	 * @return The group display type.
	 */
	public int getGroupDisplayType() {
		return ((ScatterOverlay) overlay).getGroupDisplay();
	}

	/**
	 * Move the discrete's offset on a drag mouse event.
	 * 
	 * @param x The dx pixel is used to change the x axis offset.
	 * @param y The dy pixel is used to change the y axis offset.
	 */
	public void moveDiscreteOffset(int x, int y) {
		// Drag handler. resetMove must run before a drag so that savedOffset starts from the
		// current offset; its initial -1 lies outside the clamp range. Each pixel delta is divided
		// by the discrete axis stride. For example, savedOffset 0.1, x = 20 and stride 100 give
		// 0.3. The result is clamped to [-0.5, 0.5] and rounded to two decimals. When both axes
		// are discrete, the two offsets are averaged.
		ValueMap map1 = overlay.getEncoder((byte) 1).getValueMap();
		ValueMap map2 = overlay.getEncoder((byte) 2).getValueMap();
		double offset1, offset2;
		// if both x and y are discrete, use average offset
		if (map1 instanceof StringToNumericMap && map2 instanceof StringToNumericMap) {
			double stride1 = ((StringToNumericMap) map1).getStrideValue();
			double stride2 = ((StringToNumericMap) map2).getStrideValue();
			offset1 = savedOffset + x / stride1;
			offset2 = savedOffset + y / stride2;
			savedOffset = (offset1 + offset2) / 2;
			savedOffset = Math.max(-.5d, Math.min(.5d, savedOffset));
			double offset = Math.round(savedOffset * 100) / 100d;
			setDiscreteOffset(offset);
			updateAttr("discreteOffset", Double.toString(offset));
		}
		// if x is discrete, use x axis offset
		else if (map1 instanceof StringToNumericMap) {
			double stride = ((StringToNumericMap) map1).getStrideValue();
			savedOffset += x / stride;
			savedOffset = Math.max(-.5d, Math.min(.5d, savedOffset));
			double offset = Math.round(savedOffset * 100) / 100d;
			setDiscreteOffset(offset);
			updateAttr("discreteOffset", Double.toString(offset));
		}
		// if y is discrete, use y axis offset
		else if (map2 instanceof StringToNumericMap) {
			double stride = ((StringToNumericMap) map2).getStrideValue();
			savedOffset += y / stride;
			savedOffset = Math.max(-.5d, Math.min(.5d, savedOffset));
			double offset = Math.round(savedOffset * 100) / 100d;
			setDiscreteOffset(offset);
			updateAttr("discreteOffset", Double.toString(offset));
		}
	}

	/**
	 * Tests whether the discrete offset is supported on the plot.
	 * 
	 * @return True if the discrete offset is supported; otherwise false.
	 */
	public boolean hasDiscreteOffset() {
		ValueMap map = overlay.getEncoder((byte) 1).getValueMap();
		if (map instanceof StringToNumericMap) {
			// A discrete axis supports an offset only when ungrouped or in group display 1, which
			// is not cluster.
			if (getGroupVar() == null || getGroupDisplayType() == ScatterOverlay.OVERLAY)
				return true;
		}
		map = overlay.getEncoder((byte) 2).getValueMap();
		if (map instanceof StringToNumericMap) {
			if (getGroupVar() == null || getGroupDisplayType() == ScatterOverlay.OVERLAY)
				return true;
		}
		return false;
	}

	/**
	 * Starts at -1, outside the [-0.5, 0.5] drag range, until resetMove copies the overlay's
	 * offset.
	 */
	double savedOffset = -1.0d;

	public void resetMove() {
		savedOffset = ((ScatterOverlay) overlay).getDiscreteOffset();
	}

	/**
	 * Gets the cluster width value for the plot.
	 * 
	 * @return ClusterWidth value
	 */
	public double getClusterWidth() {
		return ((ScatterOverlay) overlay).getClusterWidth();
	}

	/**
	 * Sets a cluster width value for the plot, rounded to two decimal places.
	 * 
	 * @param width The ClusterWidth value
	 */
	public void setClusterWidth(double width) {
		// For example, 0.456 becomes 0.46.
		width = Math.round(width * 100) / 100d;
		((ScatterOverlay) overlay).setClusterWidth(width);
		updateAttr("clusterWidth", Double.toString(width));
	}
}
