/*
 * Connects a scatter chart layer (ScatterOverlay) to the designer's marker, line, data-label and
 * role-editing interfaces. Setters map column names to data roles or change marker and error-bar
 * appearance, and write the change to the overlay and to the backing DOM element as attributes or
 * option-bundle values. Most of them then flag a legend update and redraw. Most appearance getters
 * return -1 or null when the overlay value matches the style default, so callers see only user
 * overrides, and the matching setters take -1 or null to restore that default and drop the bundle
 * value. Defaults come from the style element named in markerAttrs or errorBarAttrs, falling back
 * to GraphDataDefault or GraphError. The static toGTLCode turns a saved element back into a
 * scatterplot statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.ScatterInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DataLabelInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

public class ScatterComponent extends PlotComponent implements ScatterInterface, DefaultMarkerInterface, 
	MarkerStyleElementInterface, LineInterface,DefaultLineInterface,LineStyleElementInterface, Cloneable,
		DataLabelInterface {
	
	/**
	 * The overlay is created before setDefaultValues runs, because that method casts it to
	 * ScatterOverlay and writes marker and label defaults into it.
	 */
	public ScatterComponent(StatGraphContext graph) {
		super(graph);
		overlay = new ScatterOverlay(ScatterOverlay.SCATTER_TYPE);
		setDefaultValues();
	}
	
	/**
	 * Returns -1, meaning no style default applies, when a MARKERCHARACTER role is set, a group
	 * column is mapped (symbols then vary by group) or there is no element yet. Otherwise it reads
	 * the symbol from the style element named in markerAttrs. A DOM attribute that is not present
	 * reads as an empty string, which falls back to GraphDataDefault.
	 */
	public int getDefaultMarkerSymbol() {
		HashMap roleMap = overlay.getRoleMap();
		Object value = roleMap.get("MARKERCHARACTER");
		if (value != null || getGroupVar() != null || elem == null) {
			return -1;
		}
		String str = elem.getAttribute("markerAttrs");
		if (str.length() == 0) str = "GraphDataDefault";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getMarkerSymbol();
	}

	/**
	 * The group check comes first, so a grouped plot reports the group source even when a marker
	 * character role is also set.
	 */
	public String getDefaultMarkerSymbolSource() {
		if (getGroupVar() != null) {
			return RB_GROUP;
		}
		HashMap roleMap = overlay.getRoleMap();
		Object value = roleMap.get("MARKERCHARACTER");
		if (value != null) {
			return RB.getStringResource("Character.txt");
		}
		return RB_AUTO;
	}

	/**
	 * Unlike the symbol and color defaults, a group column does not suppress the size default,
	 * because size is not assigned per group here.
	 */
	public int getDefaultMarkerSize() {
		HashMap roleMap = overlay.getRoleMap();
		Object value = roleMap.get("MARKERCHARACTER");
		if (value != null || elem == null) {
			return -1;
		}
		String str = elem.getAttribute("markerAttrs");
		if (str.length() == 0) str = "GraphDataDefault";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getMarkerSize().getSizeValue();
	}

	/**
	 * No group check here, matching getDefaultMarkerSize, which also ignores grouping.
	 */
	public String getDefaultMarkerSizeSource() {
		HashMap roleMap = overlay.getRoleMap();
		Object value = roleMap.get("MARKERCHARACTER");
		if (value != null) {
			return RB.getStringResource("Character.txt");
		}
		return RB_AUTO;
	}

	/**
	 * A MARKERCOLORGRADIENT role takes the place of MARKERCHARACTER here, since a gradient
	 * replaces the single marker color. The value returned is the style's contrast color.
	 */
	public Color getDefaultMarkerColor()  {
		HashMap roleMap = overlay.getRoleMap();
		Object value = roleMap.get("MARKERCOLORGRADIENT");
		if (value != null || getGroupVar() != null || elem == null) {
			return null;
		}
		String str = elem.getAttribute("markerAttrs");
		if (str.length() == 0) str = "GraphDataDefault";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getContrastColor();
	}
	
	/**
	 * Builds MarkerAttrs from the style context named by the raw markerAttrs attribute combined
	 * with the resolved style element name.
	 */
	private MarkerAttrs _getDefaultMarker() {
		String str = elem.getAttribute("markerAttrs");
		MarkerAttrs ms = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, toContextName(str), ms, getMarkerStyleElement());
		return ms;
	}

	public String getDefaultMarkerColorSource() {
		if (getGroupVar() != null) {
			return RB_GROUP;
		}
		HashMap roleMap = overlay.getRoleMap();
		Object value = roleMap.get("MARKERCOLORGRADIENT");
		if (value != null) {
			return RB.getStringResource("ColorGradient.txt");
		}
		return RB_AUTO;
	}

	/**
	 * Weight has no style default, so -1 and a null source tell callers to show no default.
	 */
	public int getDefaultMarkerWeight()  {
		return -1;
	}

	public String getDefaultMarkerWeightSource() {
		return null;
	}

	public boolean isDefaultMarkerOn()  {
		return true;
	}

	/**
	 * A gradient colors each marker from data, so a single color cannot be edited while it is
	 * active.
	 */
	public boolean isMarkerColorEditable() {
		ScatterOverlay scatter = (ScatterOverlay)overlay;
		return (!scatter.isGradientMarkerColor());
	}

	/**
	 * When labels are drawn as markers, both size and symbol are locked, so this method and
	 * isMarkerSymbolEditable share the same test.
	 */
	public boolean isMarkerSizeEditable() {
		ScatterOverlay scatter = (ScatterOverlay)overlay;
		return (!scatter.isLabelsAsMarkers());
	}

	public boolean isMarkerSymbolEditable() {
		ScatterOverlay scatter = (ScatterOverlay)overlay;
		return (!scatter.isLabelsAsMarkers());
	}

	/**
	 * -1 requests the default. setupGroupSymbol runs first with the raw value so the group-symbol
	 * handling sees the request before any substitution. With a group column mapped, or when
	 * getDefaultMarkerSymbol also returns -1, the symbol stays -1 and the overlay shape is left as
	 * it is, but the bundle attribute is still removed.
	 */
	public void setMarkerSymbol(int symbol) {
		setupGroupSymbol(Roles.SHAPE, symbol, -1);
		boolean defaultMarker = (symbol == -1);
		if (defaultMarker && getGroupVar() == null) {
			symbol = getDefaultMarkerSymbol();
		}
		if (symbol != -1) {
			((ScatterOverlay)overlay).setDefaultMarkerShape((short)symbol);
		} 
		if (defaultMarker) {
			removeBundleAttribute("MarkerAttrs", "symbol");
		} else {
			// A chosen symbol is stored by its shape name, not its number.
			String sym = Markers.getShapeName(symbol);
			setBundleAttribute("MarkerAttrs", "symbol", sym);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Returns -1 both when symbols come from a mapped SHAPE role and when the overlay shape equals
	 * the style default. For example, default 3 and overlay 3 give -1, while overlay 5 gives 5.
	 */
	public int getMarkerSymbol() {
		if (getCRD().isAvailable(Roles.SHAPE)) {
			return -1;
		}
		int s1 = getDefaultMarkerSymbol();
		int s2 = ((ScatterOverlay)overlay).getDefaultMarkerShape();
		if (s1 == s2) return -1;
		return s2;
	}

	/**
	 * Any nonzero weight is treated as bold and stored as 2, so passing 1 or 5 both give weight 2
	 * with "bold". The early return compares against getMarkerWeight, which only yields 0 or 2.
	 */
	public void setMarkerWeight(int weight)  {
		if (weight == getMarkerWeight()) return;
		int value;
		String str;
		if (weight == 0) {
			value = 0;
			str = "normal";
		} else {
			value = 2;
			str = "bold";
		}
		((ScatterOverlay)overlay).setDefaultMarkerWeight(value);
		setBundleAttribute("MarkerAttrs", "weight", str);
		needLegendUpdate = true;
		// redraw(true) is used, presumably because a weight change can affect marker extent.
		super.redraw(true);
	}

	/**
	 * Reads only the first overlay weight and maps it to 0 or 2. An empty array counts as normal
	 * (0).
	 */
	public int getMarkerWeight()  {
		int[] wts = ((ScatterOverlay)overlay).getMarkerWeights();
		if (wts.length > 0) {
			return (wts[0] == 0) ? 0 : 2;
		}
		return 0;
	}
	/**
	 * Equal minimum and maximum sizes with a scale of 0.0 give every marker the style size. The
	 * data-label text style is taken from DataText.
	 */
	private void setDefaultValues() {
		ScatterOverlay plot = (ScatterOverlay)overlay;
		
		MarkerAttrs ms = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, "", ms, "GraphDataStyleDefault");
		plot.setDefaultMarkerColor(ms.getColor());
		plot.setDefaultMarkerShape((short)ms.getShape());
		plot.setMinMarkerSize(ms.getSize());
		plot.setMaxMarkerSize(ms.getSize());
		plot.setDefaultMarkerScale(0.0);
		
		GraphStyle.setDefaultTextStyle(graph, "", plot.getLabelStyle(), "DataText");
	}
	
	
	/**
	 * The overlay passed in must be a ScatterOverlay, otherwise the cast in setDefaultValues
	 * throws ClassCastException.
	 */
	public ScatterComponent(StatGraphContext graph, Overlay overlay) {
		super(graph, overlay);
		setDefaultValues();
	}
	
	public String getXVar() {
		return getCRD().getColumnName(Roles.XVALUE);
	}

	/**
	 * A null name is ignored rather than unmapping, so X and Y cannot be cleared through these
	 * setters. The overlay role is given the column label, while the element attribute is not
	 * touched here.
	 */
	public void setXVar(String name) {
		if (name == null) {
			return;
		} 
		mapName2Role(name, Roles.XVALUE);
		overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
	}

	public String getYVar() {
		return getCRD().getColumnName(Roles.YVALUE);
	}

	public void setYVar(String name) {
		if (name == null) {
			return;
		} 
		mapName2Role(name, Roles.YVALUE);
		overlay.addRole("Y", getCRD().getColumnLabel(Roles.YVALUE));
	}

	/**
	 * Returns null when no GROUP role is mapped. Many default getters use that null as their "not
	 * grouped" test.
	 */
	public String getGroupVar() { 
		if (getCRD().isAvailable(Roles.GROUP)) {
			return getCRD().getColumnName(Roles.GROUP);
		}
		return null;
	}

	/**
	 * A null name removes the GROUP, SHAPECOLOR and SHAPE roles and goes back to a single label
	 * color and error-bar color. A non-null name sends color and symbol through the group only
	 * where no explicit bundle color or symbol exists, unless reset is requested. For example,
	 * with reset false and a saved MarkerAttrs color, only SHAPE and GROUP get mapped, so the
	 * user's color is kept.
	 */
	public void setGroupVar(String name, boolean reset) {

		needLegendUpdate = true;
		
		if (name == null) {
			unmapRole(Roles.GROUP);
			unmapRole(Roles.SHAPECOLOR);
			unmapRole(Roles.SHAPE);
			overlay.removeRole("GROUP");
			removeVarAttr("group");
			((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);
			((ScatterOverlay)overlay).setUseLabelColor(true);
			return;
		}
		((ScatterOverlay)overlay).setUseLabelColor(false);
		((ScatterOverlay)overlay).clearUseErrorBarStyle();
		// With no element there are no saved bundle attributes, so the call behaves as a full
		// reset.
		reset |= (elem == null);
		if (reset || !hasBundleAttribute("MarkerAttrs", "color")) {
			mapName2Role(name, Roles.SHAPECOLOR);
		}
		if (reset || !hasBundleAttribute("MarkerAttrs", "symbol")) {
			mapName2Role(name, Roles.SHAPE);
		}
		// A user-set error-bar style keeps its own color even under grouping, after
		// clearUseErrorBarStyle removed the flag just above.
		if (hasCustomErrorBarAttr("color")) {
			((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);
		}
		mapName2Role(name, Roles.GROUP);
		overlay.addRole("GROUP", getCRD().getColumnLabel(Roles.GROUP));
		addVarAttr("group", name);
		// A reset also drops references to style elements so grouped attributes are not overridden
		// by them.
		if (reset) unsetDataStyleElementReferences();
	}
	
	/**
	 * After the base class clears its references, it puts back the style's default marker size
	 * (when one applies) and normal weight.
	 */
	public void unsetDataStyleElementReferences() {
		super.unsetDataStyleElementReferences();
		
		int size = getDefaultMarkerSize();
		if (size != -1) {
			((ScatterOverlay)overlay).setMinMarkerSize(size);
		}
		((ScatterOverlay)overlay).setDefaultMarkerWeight(0);
	}
	
	public String getDataLabelVar() {
		return getCRD().getColumnName(Roles.LABEL);
	}

	/**
	 * Clearing hides the labels. Setting one maps the LABEL role, shows the labels and resets the
	 * composite's point-label manager, which makes label placement start fresh for the new column.
	 */
	public void setDataLabelVar(String name) {
		if (name == null) {
			unmapRole(Roles.LABEL);
			removeVarAttr("dataLabel");
			((ScatterOverlay)overlay).setLabelVisible(false);
			return;
		}
		mapName2Role(name, Roles.LABEL);
		overlay.addRole("DATALABEL", getCRD().getColumnLabel(Roles.LABEL));
		((ScatterOverlay)overlay).setLabelVisible(true);
		getComposite().resetPointLabelManager();
		addVarAttr("dataLabel", name);
	}
	
	public String getXErrorUpperVar() {
		return getCRD().getColumnName(Roles.XUERROR);
	}
	
	/**
	 * The four error setters share one pattern: null unmaps the role and removes the element
	 * attribute, and a name maps the role, registers the column label on the overlay and records
	 * the attribute.
	 */
	public void setXErrorUpperVar(String name) {
		if (name == null) {
			unmapRole(Roles.XUERROR);
			removeVarAttr("xErrorUpper");
			return;
		}
		mapName2Role(name, Roles.XUERROR);
		overlay.addRole("XERRORUPPER", getCRD().getColumnLabel(Roles.XUERROR));
		addVarAttr("xErrorUpper", name);
	}

	public String getXErrorLowerVar() {
		return getCRD().getColumnName(Roles.XLERROR);
	}
	
	public void setXErrorLowerVar(String name) {
		if (name == null) {
			unmapRole(Roles.XLERROR);
			removeVarAttr("xErrorLower");
			return;
		}
		mapName2Role(name, Roles.XLERROR);
		overlay.addRole("XERRORLOWER", getCRD().getColumnLabel(Roles.XLERROR));
		addVarAttr("xErrorLower", name);
	}
	
	public String getYErrorUpperVar() {
		return getCRD().getColumnName(Roles.YUERROR);
	}
	
	public void setYErrorUpperVar(String name) {
		if (name == null) {
			unmapRole(Roles.YUERROR);
			removeVarAttr("yErrorUpper");
			return;
		}
		mapName2Role(name, Roles.YUERROR);
		overlay.addRole("YERRORUPPER", getCRD().getColumnLabel(Roles.YUERROR));
		addVarAttr("yErrorUpper", name);
	}

	public String getYErrorLowerVar() {
		return getCRD().getColumnName(Roles.YLERROR);
	}
	
	public void setYErrorLowerVar(String name) {
		if (name == null) {
			unmapRole(Roles.YLERROR);
			removeVarAttr("yErrorLower");
			return;
		}
		mapName2Role(name, Roles.YLERROR);
		overlay.addRole("YERRORLOWER", getCRD().getColumnLabel(Roles.YLERROR));
		addVarAttr("yErrorLower", name);
	}
	
	/**
	 * The role names listed here match the option names that toGTLCode writes.
	 */
	protected String[] getSupportedRoles() {
		return new String[] {"x", "y", "group", "dataLabel", "yErrorUpper", "yErrorLower", "xErrorUpper", "xErrorLower"};
	}

	protected String[] getSyntaxNames() {
		return new String[] {"ScatterPlot"};
	} 
	
	/**
	 * The x role must be present for the plot to be valid.
	 */
	protected String getRequiredRole() {
		return "x";
	}
	
	public void build() {
		super.build();
		setEncoders();
	}
	
	/**
	 * Sets up the discrete encoders numbered 6 and 16 and then refreshes the legends. build calls
	 * this after the base build.
	 */
	public void setEncoders() {
		setDiscreteEncoder((byte)6);
		setDiscreteEncoder((byte)16);
		updateLegends();
	}


	/**
	 * After storing the transparency, it repeats the two encoder calls from setEncoders but flags
	 * the legend instead of updating it right away.
	 */
	public void setTransparency(double transparency)  {
		overlay.setDataTransparency(transparency);
		setDiscreteEncoder((byte)6); 
		setDiscreteEncoder((byte)16);
		updateAttr("dataTransparency", Double.toString(transparency));
		needLegendUpdate = true;
		redraw();
	}

	/**
	 * A mapped SHAPECOLOR role means colors come from the group, so null is returned. The colors
	 * are compared with getRGB, so two colors with the same components but different alpha count
	 * as different.
	 */
	public Color getMarkerColor() {
		if (getCRD().isAvailable(Roles.SHAPECOLOR)) {
			return null;
		}
		Color c1 = getDefaultMarkerColor();
		Color c2 = ((ScatterOverlay)overlay).getDefaultMarkerColor();
		if (c2 != null && (c1 == null  || c1.getRGB() != c2.getRGB())) {
			return c2;
		}
		return null;
	}

	/**
	 * Follows the same order as setMarkerSymbol: group setup, default substitution when not
	 * grouped, overlay update only for a non-null color, then bundle removal or write. The color
	 * is stored as its string form from StatGraphContext.
	 */
	public void setMarkerColor(Color c) {
		setupGroupColor(Roles.SHAPECOLOR, c);
		boolean defaultColor = (c == null);
		if (defaultColor && getGroupVar() == null) {
			c = getDefaultMarkerColor();
		}
		if (c != null) {
			((ScatterOverlay)overlay).setDefaultMarkerColor(c);
		}
		if (defaultColor) {
			removeBundleAttribute("MarkerAttrs", "color");
		} else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute("MarkerAttrs", "color", cval);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Compares the style default size with the bundle size looked up for the resolved style name.
	 * It returns -1 when they are equal, for example 7 and 7, and otherwise the bundle size. It
	 * reads elem with no null check, so the element must exist.
	 */
	public int getMarkerSize() {
		int s1 = getDefaultMarkerSize();
		String str  = elem.getAttribute("markerAttrs");
		if (str.length() == 0) {
			str = "GraphDataDefault";
		}
		int s2 = getBundleMarkerSize(str,"MarkerAttrs");		
		if (s1 == s2) return -1;
		return s2;
	}
	
	/**
	 * -1 restores the default size. If no default applies, the overlay minimum size is left as it
	 * is.
	 */
	public void setMarkerSize(int size) {
		boolean defaultMarker = (size == -1);
		if (defaultMarker) {
			size = getDefaultMarkerSize();
		} 
		if (size != -1) {
			((ScatterOverlay)overlay).setMinMarkerSize(size);
		} 
		// A negative overlay shape is replaced by the default symbol, or by 0 when that is also
		// negative, so the overlay never keeps a negative shape after a size change.
		if (((ScatterOverlay)overlay).getDefaultMarkerShape() < 0) {
			int shape = getDefaultMarkerSymbol();
			if (shape < 0) shape = 0;
			((ScatterOverlay)overlay).setDefaultMarkerShape((short)shape);
		}
		if (defaultMarker) {
			removeBundleAttribute("MarkerAttrs", "size");
		} else {
			setBundleAttribute("MarkerAttrs", "size", Integer.toString(size));
		}
		needLegendUpdate = true;
		super.redraw(true);
	}

	
	/**
	 * Copies each role through the public setters. Null values go through the setters' clearing
	 * branches, except X and Y, which ignore null. Passing reset=false lets the target keep any
	 * bundle color or symbol that was already on its element.
	 */
	public void clonePlotData(PlotComponent toPlot) {
		super.clonePlotData(toPlot);
		ScatterComponent np = (ScatterComponent)toPlot; 
		
		np.setXVar(getXVar());
		np.setYVar(getYVar());
		np.setGroupVar(getGroupVar(), false);
		np.setDataLabelVar(getDataLabelVar());
		np.setYErrorUpperVar(getYErrorUpperVar());
		np.setYErrorLowerVar(getYErrorLowerVar());
		np.setXErrorUpperVar(getXErrorUpperVar());
		np.setXErrorLowerVar(getXErrorLowerVar());
	}
	
	/**
	 * Syntax element, name and axes are set before the optional data copy, and copyAllAttrs runs
	 * last so the copied attributes end up on the clone.
	 */
	public PlotComponent clonePlot(boolean cloneData) {
		ScatterComponent np = new ScatterComponent(graph);
		
		np.setSyntaxElement(getSyntaxElement());
		np.setElementName(getElementName());
		np.setXAxis(getOverlay().getXAxis());
		np.setYAxis(getOverlay().getYAxis());
		
		if (cloneData) {
			clonePlotData(np);
		}
		
		PlotComponent.copyAllAttrs(this, np);
		
		return np;
	}

	
	/**
	 * A case-insensitive match against the known style names returns the canonical spelling. An
	 * empty or unknown value falls back to GraphDataDefault.
	 */
	public String getMarkerStyleElement() {
		String str  = elem.getAttribute("markerAttrs");
		if (str.length() > 0) {
			String[] styles = getAllMarkerStyleElements();
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equalsIgnoreCase(str)) {
					return styles[i];
				}
			}
		}
		return "GraphDataDefault";
	}
	/**
	 * The attribute is written before the bundle lookups, which are given its name. A color,
	 * symbol or size is applied only where the lookup finds one (non-null or 0 or more). The
	 * margin is recomputed only when a size was applied.
	 */
	public void setMarkerStyleElement(String styleElemName) {
		boolean updateMargin = false;
		elem.setAttribute("markerAttrs", styleElemName);
		Color c = getBundleContrastColor("markerAttrs","MarkerAttrs");
		if (c != null) {
			((ScatterOverlay)overlay).setDefaultMarkerColor(c);
		}
		int m = getBundleMarkerSymbol("markerAttrs", "MarkerAttrs");
		if (m >= 0) ((ScatterOverlay)overlay).setDefaultMarkerShape((short)m);
		int s =  getBundleMarkerSize("markerAttrs", "MarkerAttrs");
		if (s >= 0) {
			((ScatterOverlay)overlay).setMinMarkerSize(s);
			updateMargin = true;
		}
		setStyleElementModified("markerAttrs");
		needLegendUpdate = true;
		super.redraw(updateMargin);
	}

	/**
	 * Error-bar line defaults come from the style named in errorBarAttrs, falling back to
	 * GraphError, and return -1 when there is no element.
	 */
	public int getDefaultLinePattern() {
		if (elem == null) return -1;
		String str  = elem.getAttribute("errorBarAttrs");
		if (str.length() == 0) str = "GraphError";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getLineStyle();
	}
	
	public String getDefaultLinePatternSource() {
		return RB_AUTO;
	}

	public int getDefaultLineWidth() {
		if (elem == null) return -1;
		String str  = elem.getAttribute("errorBarAttrs");
		if (str.length() == 0) str = "GraphError";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getLineThickness().getSizeValue();
	}
	
	public String getDefaultLineWidthSource() {
		return RB_AUTO;
	}

	
	

	/**
	 * Returns null when grouped, because then the error bars follow the marker colors, as
	 * getDefaultLineColorSource reports.
	 */
	public Color getDefaultLineColor() { 
		if (elem == null) return null;
		if (getGroupVar() != null) return null;
		String str  = elem.getAttribute("errorBarAttrs");
		if (str.length() == 0) str = "GraphError";
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getContrastColor();
	}
	
	public String getDefaultLineColorSource() {
		if (getGroupVar() != null) return RB.getStringResource("Marker.txt");
		return RB_AUTO;
	}

	/**
	 * Width and thickness are one setting, so both accessors go through the thickness methods.
	 */
	public void setLineWidth(int width) {
		setLineThickness(width);
	}
	
	
	public int getLineWidth() {
		return getLineThickness();
	
	}
	
	/**
	 * Returns -1 when the overlay pattern equals the style default, otherwise the overlay's
	 * pattern.
	 */
	public int getLinePattern() {
		int s1 = getDefaultLinePattern();
		int s2 = ((ScatterOverlay)overlay).getErrorBarStyle().getLinePattern(); 
		if (s1 == s2) return -1;
		return s2;		
	}
	
	/**
	 * A negative resolved pattern, such as -1 when there is no element, leaves the overlay pattern
	 * as it is.
	 */
	public void setLinePattern(int lineStyle) {
		boolean defaultPattern =  (lineStyle == -1);
		if (defaultPattern) {
			lineStyle = getDefaultLinePattern();
		}
		if (lineStyle >= 0) {
			((ScatterOverlay)overlay).getErrorBarStyle().setLinePattern(lineStyle);
		}
		if (defaultPattern) {
			removeBundleAttribute("ErrorBarAttrs", "pattern");
		} else {
			String lp = StatGraphContext.toLinePattern(lineStyle);
			setBundleAttribute("ErrorBarAttrs","pattern", lp);
		}
		super.redraw();
	}

	/**
	@return The error bar color, or null when it is not set or matches the default.
	*/
	public Color getLineColor() {
		// With the ERROR_BAR_COLOR bit cleared, the error bars are not using their own color, so
		// no override is reported.
		if ((((ScatterOverlay)overlay).getUseErrorBarStyle() & ScatterOverlay.ERROR_BAR_COLOR) == 0) {
			return null;
		}
		Color c1 = getDefaultLineColor();
		Color c2 = ((ScatterOverlay)overlay).getErrorBarStyle().getColor();
		if (c2 != null && ( c1 == null || c1.getRGB()!= c2.getRGB())) {
			return  c2;
		}
		return null;
	}
	
	/**
	 * null restores the default. A null default means grouped or no element, and then the
	 * error-bar color flag is cleared so the bars follow the markers. An explicit color always
	 * sets the flag, the overlay color and the bundle value.
	 */
	public void setLineColor(Color c) {
		boolean defaultColor =(c == null);
		if (defaultColor) {
			c =  getDefaultLineColor();
			removeBundleAttribute("ErrorBarAttrs", "color");
			// Otherwise the default color is applied and the flag is set or cleared depending on
			// custom attributes and grouping.
			if (c == null) {//group
				((ScatterOverlay)overlay).clearUseErrorBarStyle();
			} else { 
				((ScatterOverlay)overlay).getErrorBarStyle().setColor(c);
				if(! hasCustomErrorBarAttr("color") && getGroupVar() != null) {
					((ScatterOverlay)overlay).clearUseErrorBarStyle();
				} else {
					((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);
				}
			} 
		} else {
			((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);
			((ScatterOverlay)overlay).getErrorBarStyle().setColor(c);
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute("ErrorBarAttrs", "color", cval);
		}
		super.redraw();
	}

	/**
	 * Returns -1 when the overlay width equals the style default width, for example 1 and 1.
	 */
	public int getLineThickness() {
		int s1 = getDefaultLineWidth();
		int s2 = ((ScatterOverlay)overlay).getErrorBarStyle().getWidth();		
		if (s1 == s2) return -1;
		return s2;
	}

	/**
	 * redraw(true) is used because a thickness change can change the margins.
	 */
	public void setLineThickness(int thickness) {
		boolean defaultThickness =(thickness == -1);
		if (defaultThickness) {
			thickness = getDefaultLineWidth();
		}
		if (thickness >= 0) {
			((ScatterOverlay)overlay).getErrorBarStyle().setWidth(thickness);
		}
		if (defaultThickness) {
			removeBundleAttribute("ErrorBarAttrs", "thickness");
		} else {
			setBundleAttribute("ErrorBarAttrs", "thickness", Integer.toString(thickness));
		}
		super.redraw(true); 
		
	}
	
	/**
	 * Works like getMarkerStyleElement but with the errorBarAttrs attribute and a GraphError
	 * fallback.
	 */
	public String getLineStyleElement() {
		String str  = elem.getAttribute("errorBarAttrs");
		if (str.length() > 0) {
			String[] styles = getAllLineStyleElements();
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equalsIgnoreCase(str)) {
					return styles[i];
				}
			}
		}
		return "GraphError";
	}
	/**
	 * Choosing a style element always sets the ERROR_BAR_COLOR flag, even if that style gives no
	 * color.
	 */
	public void setLineStyleElement(String styleElemName) {
		boolean updateMargin = false;
		elem.setAttribute("errorBarAttrs", styleElemName);
		Color c = getBundleContrastColor("errorBarAttrs","ErrorBarAttrs");
		if (c != null) {
			((ScatterOverlay)overlay).getErrorBarStyle().setColor(c);
		}
		
		int p = getBundleLinePattern("errorBarAttrs", "ErrorBarAttrs");
		if (p >= 0) ((ScatterOverlay)overlay).getErrorBarStyle().setLinePattern(p);
		
		int lw =  getBundleLineThickness("errorBarAttrs", "ErrorBarAttrs");
		if (lw >= 0)  {
			((ScatterOverlay)overlay).getErrorBarStyle().setWidth(lw);
			updateMargin = true;
		}
		((ScatterOverlay)overlay).setUseErrorBarStyle(ScatterOverlay.ERROR_BAR_COLOR);

		setStyleElementModified("errorBarAttrs");
		super.redraw(updateMargin);
		
	}
	
	/**
	 * Returns true as soon as any one of the four error roles is mapped.
	 */
	public boolean hasErrorBars() { 
		CRD crd = getCRD();
		if (!crd.isAvailable(Roles.YUERROR)
			&& !crd.isAvailable(Roles.YLERROR)
			&& !crd.isAvailable(Roles.XUERROR)
			&& !crd.isAvailable(Roles.XLERROR)
			) {
			return false;
		}
		return true;
	}

	/**
	 * Only the Group role can need a reset: it does when the marker bundle holds its own symbol,
	 * size or color, since grouping would otherwise be overridden by them.
	 */
	public boolean isResetRequired(String role) {
		if (elem == null) return false;
		if ("Group".equals(role)) {
			return (getBundleMarkerSymbol("markerAttrs", "MarkerAttrs") != -1
				|| getBundleMarkerSize("markerAttrs", "MarkerAttrs") != -1
				|| getBundleContrastColor("markerAttrs", "MarkerAttrs") != null);
		}
		return false;
	}

	/**
	 * Any named errorBarAttrs style counts as custom for every attribute. Otherwise it checks
	 * whether the ErrorBarAttrs option element has that specific attribute.
	 */
	private boolean hasCustomErrorBarAttr(String attr) { 
		if (elem == null) return false;
		String styleElement  = elem.getAttribute("errorBarAttrs");
		if (styleElement.length() > 0) return true;
		if (StatGraph.getOptionAttrsElement(elem, "ErrorBarAttrs") != null) {
			Element e = StatGraph.getOptionAttrsElement(elem, "ErrorBarAttrs");
			if (e.hasAttribute(attr)) return true;
		}
		return false;
	}

	/**
	 * Returns early when the offset is unchanged, which avoids a redraw and attribute write during
	 * drags that don't move it.
	 */
	public void setDiscreteOffset(double offset) {
		if (offset == ((ScatterOverlay)overlay).getDiscreteOffset()) return;
		((ScatterOverlay)overlay).setDiscreteOffset(offset);
		updateAttr("discreteOffset", Double.toString(offset));
		
		super.redraw();
	}
	
	public double getDiscreteOffset() {
		return ((ScatterOverlay)overlay).getDiscreteOffset();
	}
	
	public boolean isDiscreteOffsetSupported() {
		return true;
	}

 	/**
 	 * Writes the statement into the given buffer and returns a list with one {"code", text} pair.
 	 * That text is the whole buffer, including anything already in it. Options are written in a
 	 * fixed order: id, x and y, a slash, roles, common plot options, layout options, then the
 	 * marker and error-bar attribute groups.
 	 */
 	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
 		ArrayList list = new ArrayList();
 		
 		GTMLDocument.beginStatement("scatterplot", sb);
 		GTMLDocument.addTemplateOption(e, "_id", sb, true); 
 		
 		GTMLDocument.addTemplateOption(e, "x", sb); 
 		GTMLDocument.addTemplateOption(e, "y", sb);
		GTMLDocument.addSlash(sb);
		//handle the option order specially
 		GTMLDocument.addTemplateOption(e, "group", sb);
 		
 		GTMLDocument.addTemplateOption(e, "dataLabel", sb);
 		GTMLDocument.addTemplateOption(e, "yErrorUpper", sb);
 		GTMLDocument.addTemplateOption(e, "yErrorLower", sb);
 		GTMLDocument.addTemplateOption(e, "xErrorUpper", sb);
 		GTMLDocument.addTemplateOption(e, "xErrorLower", sb);
 					
 		PlotComponent.addCommonPlotOptions(e, sb);
 	
		GTMLDocument.addTemplateOption(e, "discreteOffset", sb);
 		GTMLDocument.addTemplateOption(e, "groupDisplay", sb);
		GTMLDocument.addTemplateOption(e, "clusterWidth", sb);
		GTMLDocument.addTemplateOption(e, "dataLabelPosition", sb);
 		
 		String str = GTMLDocument.getMarkerAttrs(e, "markerAttrs", "MarkerAttrs"); 		
 		GTMLDocument.addTemplateOption("markerattrs", str, sb);

 		str = GTMLDocument.getLineAttrs(e, "errorBarAttrs", "ErrorBarAttrs");
 		GTMLDocument.addTemplateOption("errorbarattrs", str, sb);
		
		GTMLDocument.endStatement(sb);
		list.add(new String[] {"code", sb.toString()});
 		
 		return list;
 	}
	
 /**
  * Returns early when the display type is unchanged. The axes are reset before the change when an
  * owning container exists. Any type other than CLUSTER is recorded as "Overlay".
  */
 public void setGroupDisplayType(byte gtype) {
	int atype = ((ScatterOverlay)overlay).getGroupDisplay();			  
	 
	if (atype == gtype) return;
						  
	if (oc != null) {
		oc.resetAxes();
	}
	
	if (gtype == getGroupDisplayType()) {
		return;
	}
	((ScatterOverlay)overlay).setGroupDisplay(gtype);
				  
	String type = (gtype == ScatterOverlay.CLUSTER) ? "Cluster" : "Overlay";
	updateAttr("groupDisplay", type);
				  
	// Going to cluster with a group mapped sets the overlay's current model on it again.
	if (getGroupVar() != null && gtype == ScatterOverlay.CLUSTER) {  //overlay to cluster
		overlay.setModel(overlay.getModel()); 
	}
		  super.redraw();
 }
	
 public int getGroupDisplayType() {
	  return ((ScatterOverlay)overlay).getGroupDisplay();
 }
 
 /**
  * Turns a drag of (x, y) into an offset measured in category strides from the value saved by
  * resetMove. The result is clamped to [-0.5, 0.5] and rounded to two decimals. With both maps
  * discrete it averages the two moves: saved 0, x=20 with stride 40 and y=0 gives (0.5+0)/2 =
  * 0.25. With one map, for example saved 0.1 and x=12 with stride 40, it gives 0.4, while 0.7
  * would clamp to 0.5.
  */
 public void moveDiscreteOffset(int x, int y) {
		ValueMap map1 = overlay.getEncoder((byte)1).getValueMap();
		ValueMap map2 = overlay.getEncoder((byte)2).getValueMap();
		if (map1 instanceof StringToNumericMap && map2 instanceof StringToNumericMap) {
				double strideX = ((StringToNumericMap)map1).getStrideValue();
				double strideY = ((StringToNumericMap)map2).getStrideValue(); 
			    double offsetX = savedOffset + (x/strideX);
			    double offsetY = savedOffset + (y/strideY);
			    savedOffset = (offsetX + offsetY)/2.0;
			    savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));
				double offset = (double)(Math.round(savedOffset * 100))/100;
				setDiscreteOffset(offset);
				updateAttr("discreteOffset", Double.toString(offset));
		    
		} else if (map1 instanceof StringToNumericMap) {
			double strideX = ((StringToNumericMap)map1).getStrideValue();
			savedOffset += (x/strideX);
			savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));
			double offset = (double)(Math.round(savedOffset * 100))/100;
			setDiscreteOffset(offset);
			updateAttr("discreteOffset", Double.toString(offset));
		} else if (map2 instanceof StringToNumericMap) {
				double strideY = ((StringToNumericMap)map2).getStrideValue(); 
				savedOffset += (y/strideY);
				savedOffset = Math.max(-0.5, Math.min(0.5, savedOffset));
			    double offset = (double)(Math.round(savedOffset * 100))/100;
				setDiscreteOffset(offset);
				updateAttr("discreteOffset", Double.toString(offset));
	    }
	}

 public boolean hasDataLabels() {
	 return ((ScatterOverlay)overlay).isLabelVisible();
 }
 
  /**
   * An offset applies when either encoder maps categories to numbers, and only when the plot is
   * ungrouped or shows groups overlaid.
   */
  public boolean hasDiscreteOffset() {
	  ValueMap map = overlay.getEncoder((byte)1).getValueMap();
	  if (map instanceof StringToNumericMap) {
		  if (getGroupVar() == null || getGroupDisplayType() == ScatterOverlay.OVERLAY) return true;
	  }
	  map  = overlay.getEncoder((byte)2).getValueMap();
	  if (map instanceof StringToNumericMap) {
		  if (getGroupVar() == null || getGroupDisplayType() == ScatterOverlay.OVERLAY) return true;
	  }
	  return false;
  }
  
  
	/**
	 * Holds the starting offset for a drag. It stays -1 until resetMove copies the overlay's
	 * current offset into it.
	 */
	double savedOffset  = -1;
	public void resetMove() {
		savedOffset = ((ScatterOverlay)overlay).getDiscreteOffset();
	}
  
	/**
	 * Collision avoidance is reported as DATALABEL_AUTO whatever fixed position is stored.
	 */
	public int getDataLabelPosition() {
		if (((ScatterOverlay)overlay).isLabelCollisionAvoidance()) return ScatterOverlay.DATALABEL_AUTO;
		return ((ScatterOverlay)overlay).getFixedDataLabelPosition();
	}

	/**
	 * Returns early when nothing would change. AUTO turns collision avoidance on, clears the
	 * composite's labelingInited flag and sets the model again so the labels are placed anew. Any
	 * other position turns avoidance off.
	 */
	public void setDataLabelPosition(int pos) {
		ScatterOverlay scatter = (ScatterOverlay)overlay;
		if (scatter.isLabelCollisionAvoidance()) {
			if (pos == ScatterOverlay.DATALABEL_AUTO) return;
		} else if (pos == ((ScatterOverlay)overlay).getFixedDataLabelPosition()) {
			return;
		}
		
		scatter.setFixedDataLabelPosition(pos);
		
		if (pos == ScatterOverlay.DATALABEL_AUTO) {
			scatter.setLabelCollisionAvoidance(true);
			oc.getComposite().labelingInited = false;
			scatter.setModel(scatter.getModel());
		} else {
			((ScatterOverlay)overlay).setLabelCollisionAvoidance(false);
		}
		String value = getDataLabelStrng(pos);
		updateAttr("dataLabelPosition", value, true);
		super.redraw(true);
	}
  
	/**
	 * Maps a position constant to its option keyword. An unknown value gives an empty string.
	 */
	protected static String getDataLabelStrng(int pos) {
		String str = "";
		switch (pos) {
			case ScatterOverlay.DATALABEL_AUTO: str = "AUTO"; break;
			case ScatterOverlay.DATALABEL_TOP: str = "TOP"; break;
			case ScatterOverlay.DATALABEL_BOTTOM: str = "BOTTOM"; break;
			case ScatterOverlay.DATALABEL_LEFT: str = "LEFT"; break;
			case ScatterOverlay.DATALABEL_RIGHT: str = "RIGHT"; break;
			case ScatterOverlay.DATALABEL_CENTER: str = "CENTER"; break;
			case ScatterOverlay.DATALABEL_TOPLEFT: str = "TOPLEFT"; break;
			case ScatterOverlay.DATALABEL_TOPRIGHT:str = "TOPRIGHT"; break;
			case ScatterOverlay.DATALABEL_BOTTOMLEFT:str = "BOTTOMLEFT"; break;
			case ScatterOverlay.DATALABEL_BOTTOMRIGHT: str = "BOTTOMRIGHT"; break;
		}
		
		return str;
	}
	
 public double getClusterWidth() {
	 return ((ScatterOverlay)overlay).getClusterWidth();
 }

 /**
  * The width is rounded to two decimals before the equality check, so 0.456 becomes 0.46, and a
  * value that rounds to the current width writes nothing. No redraw follows.
  */
 public void setClusterWidth(double width) {
	 width = (double)(Math.round(width*100))/100;
	if (width == ((ScatterOverlay)overlay).getClusterWidth()) {
		return;
	}
		((ScatterOverlay)overlay).setClusterWidth(width);
		updateAttr("clusterWidth", Double.toString(width));
	}
}
