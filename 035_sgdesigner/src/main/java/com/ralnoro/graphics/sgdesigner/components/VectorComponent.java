/*
 * Adapts a vector plot to the designer. It wraps a ScatterOverlay created in vector mode and keeps
 * the DOM element's attributes ("arrowHeads", "arrowDirection", "arrowHeadShape", "lineAttrs" and
 * the LineAttrs bundle) in step with the overlay, redrawing after each change. Variable setters
 * map a column name to a data role and register that column's label on the overlay. Line color,
 * pattern and width getters report null or -1 when the value matches the default taken from the
 * named style element, or is driven by the group role, so only real overrides are stored. The
 * static code generator turns an element's attributes into a vectorplot statement.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.VectorInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

public class VectorComponent extends PlotComponent implements VectorInterface, DefaultLineInterface, LineStyleElementInterface {

	/**
	 * Builds a fresh vector-type overlay and seeds its defaults; the two-argument constructor
	 * reuses a given overlay and seeds nothing.
	 */
	public VectorComponent(StatGraphContext graph) {
		super(graph);
		overlay = new ScatterOverlay(ScatterOverlay.VECTOR_TYPE);

		setDefaultValues();
	}

	/**
	 * Returns -1 when a group variable is mapped, because patterns then come from the group role.
	 * Otherwise it reads the style element named by lineAttrs.
	 */
	public int getDefaultLinePattern() {
		if (getGroupVar() != null) {
			return -1;
		}
		// A DOM attribute that is missing reads as an empty string, which falls back to
		// "GraphDataDefault".
		String str = elem.getAttribute("lineAttrs");
		if (str.length() == 0) {
			str = "GraphDataDefault";
		}
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getLineStyle();
	}

	public String getDefaultLinePatternSource() {
		if (getGroupVar() != null) {
			return RB_GROUP;
		}
		return RB_AUTO;
	}

	/**
	 * Unlike pattern and color, the default width ignores grouping and always comes from the style
	 * element.
	 */
	public int getDefaultLineWidth() {
		String str = elem.getAttribute("lineAttrs");
		if (str.length() == 0) {
			str = "GraphDataDefault";
		}
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getLineThickness().getSizeValue();
	}

	public String getDefaultLineWidthSource() {
		return RB_AUTO;
	}

	/**
	 * Returns null when grouped, so getLineColor and setLineColor then treat the color as
	 * group-driven.
	 */
	public Color getDefaultLineColor() {
		if (getGroupVar() != null) {
			return null;
		}
		String str = elem.getAttribute("lineAttrs");
		if (str.length() == 0) {
			str = "GraphDataDefault";
		}
		DataStyleElement ds = getDataStyleElement(str);
		return ds.getContrastColor();
	}

	public String getDefaultLineColorSource() {
		if (getGroupVar() != null) {
			return RB_GROUP;
		}
		return RB_AUTO;
	}

	/**
	 * Delegates to the thickness methods, so -1 keeps its meaning of "use the default".
	 */
	public void setLineWidth(int thickness) {
		setLineThickness(thickness);
	}

	public int getLineWidth() {
		return getLineThickness();
	}

	public boolean isArrowOn() {
		// arrow direction 3 means no arrow heads
		return ((ScatterOverlay) overlay)
				.getVectorArrowDirection() != 3;
	}

	/**
	 * Turning arrows on rebuilds direction and shape from the stored attributes, because turning
	 * them off overwrote the direction with 3. Direction codes are 0 In, 1 Out and 2 Both; a
	 * missing or unknown direction gives Out. Shape codes are 0 Open, 1 Closed, 2 Filled and 3
	 * Barbed; an unknown shape gives Open. Only "arrowHeads" is written back.
	 */
	public void setArrowOn(boolean on) {
		if (on) {
			String dir = elem.getAttribute("arrowDirection");
			if ("Both".equalsIgnoreCase(dir)) {
				((ScatterOverlay) overlay)
						.setVectorArrowDirection((byte) 2);
			} else if ("In".equalsIgnoreCase(dir)) {
				((ScatterOverlay) overlay)
						.setVectorArrowDirection((byte) 0);
			} else {
				((ScatterOverlay) overlay)
						.setVectorArrowDirection((byte) 1);
			}
			String shape = elem.getAttribute("arrowHeadShape");
			if ("Barbed".equalsIgnoreCase(shape)) {
				((ScatterOverlay) overlay)
						.setVectorArrowShape((byte) 3);
			} else if ("Closed".equalsIgnoreCase(shape)) {
				((ScatterOverlay) overlay)
						.setVectorArrowShape((byte) 1);
			} else if ("Filled".equalsIgnoreCase(shape)) {
				((ScatterOverlay) overlay)
						.setVectorArrowShape((byte) 2);
			} else {
				((ScatterOverlay) overlay)
						.setVectorArrowShape((byte) 0);
			}
			updateAttr("arrowHeads", "true");
		} else {
			((ScatterOverlay) overlay)
					.setVectorArrowDirection((byte) 3);
			updateAttr("arrowHeads", "false");
		}
		redraw();
	}

	/**
	 * Normalizes case. A missing or unrecognized value reads as "Out", which matches direction 1
	 * set in setDefaultValues.
	 */
	public String getArrowDirection() {
		String dir = elem.getAttribute("arrowDirection");
		if ("Both".equalsIgnoreCase(dir)) {
			return "Both";
		}
		if ("In".equalsIgnoreCase(dir)) {
			return "In";
		}
		return "Out";
	}

	/**
	 * dir must be non-null. An unrecognized value leaves the overlay unchanged but is still
	 * written to the attribute.
	 */
	public void setArrowDirection(String dir) {
		if (dir.equalsIgnoreCase("In")) {
			((ScatterOverlay) overlay)
					.setVectorArrowDirection((byte) 0);
		} else if (dir.equalsIgnoreCase("Out")) {
			((ScatterOverlay) overlay)
					.setVectorArrowDirection((byte) 1);
		} else if (dir.equalsIgnoreCase("Both")) {
			((ScatterOverlay) overlay)
					.setVectorArrowDirection((byte) 2);
		}
		updateAttr("arrowDirection", dir);
		redraw();
	}

	/**
	 * Any value other than the three names, including a missing attribute, reads as "Open", the
	 * same fallback setArrowOn uses.
	 */
	public String getArrowShape() {
		String shape = elem.getAttribute("arrowHeadShape");
		if ("Barbed".equalsIgnoreCase(shape)) {
			return "Barbed";
		}
		if ("Closed".equalsIgnoreCase(shape)) {
			return "Closed";
		}
		if ("Filled".equalsIgnoreCase(shape)) {
			return "Filled";
		}
		return "Open";
	}

	/**
	 * shape must be non-null. As with direction, an unknown value reaches the attribute but not
	 * the overlay.
	 */
	public void setArrowShape(String shape) {
		if (shape.equalsIgnoreCase("Open")) {
			((ScatterOverlay) overlay)
					.setVectorArrowShape((byte) 0);
		} else if (shape.equalsIgnoreCase("Closed")) {
			((ScatterOverlay) overlay)
					.setVectorArrowShape((byte) 1);
		} else if (shape.equalsIgnoreCase("Filled")) {
			((ScatterOverlay) overlay)
					.setVectorArrowShape((byte) 2);
		} else if (shape.equalsIgnoreCase("Barbed")) {
			((ScatterOverlay) overlay)
					.setVectorArrowShape((byte) 3);
		}
		updateAttr("arrowHeadShape", shape);
		redraw();
	}

	/**
	 * Called only from the one-argument constructor. It makes vectors visible, sets marker shape
	 * -1 and outward arrows (1), and copies the line style from the "GraphDataStyleDefault" style.
	 */
	private void setDefaultValues() {
		ScatterOverlay vector = ((ScatterOverlay) overlay);
		vector.setVectorVisible(true);
		vector.setDefaultMarkerShape((short) -1);
		vector.setVectorArrowDirection((byte) 1);
		// initialize the line style from the GraphDataStyleDefault style
		GraphStyle.setDefaultDataLineStyle(graph, "", vector.getLineStyle(),
				"GraphDataStyleDefault");
	}

	/**
	 * Later casts assume the given overlay is a ScatterOverlay.
	 */
	public VectorComponent(StatGraphContext graph, Overlay overlay) {
		super(graph, overlay);
	}

	public String getXVar() {
		return getCRD().getColumnName(Roles.XVALUE);
	}

	/**
	 * A null name is ignored, so clonePlotData can pass an unmapped role without clearing anything
	 * on the target.
	 */
	public void setXVar(String name) {
		if (name == null) {
			return;
		}
		mapName2Role(name, Roles.XVALUE);
		overlay.addRole("X", getCRD().getColumnLabel(
				Roles.XVALUE));
	}

	public String getYVar() {
		return getCRD().getColumnName(Roles.YVALUE);
	}

	public void setYVar(String name) {
		if (name == null) {
			return;
		}
		mapName2Role(name, Roles.YVALUE);
		overlay.addRole("Y", getCRD().getColumnLabel(
				Roles.YVALUE));
	}

	public String getXOriginVar() {
		return getCRD().getColumnName(Roles.XORIGIN);
	}

	public void setXOriginVar(String name) {
		if (name == null) {
			return;
		}
		mapName2Role(name, Roles.XORIGIN);
		overlay.addRole("XOrigin", getCRD().getColumnLabel(
				Roles.XORIGIN));
	}

	/**
	 * return the X origin value.
	 */
	public double getXOriginValue() {
		return ((ScatterOverlay) overlay)
				.getVectorOrigin((byte) 1);
	}

	public void setXOriginValue(double origin) {
		((ScatterOverlay) overlay).setVectorXOrigin(origin);
	}

	/**
	 * return the Y origin value.
	 */
	public double getYOriginValue() {
		return ((ScatterOverlay) overlay)
				.getVectorOrigin((byte) 2);
	}

	public void setYOriginValue(double origin) {
		((ScatterOverlay) overlay).setVectorYOrigin(origin);
	}

	public String getYOriginVar() {
		return getCRD().getColumnName(Roles.YORIGIN);
	}

	public void setYOriginVar(String name) {
		if (name == null) {
			return;
		}
		mapName2Role(name, Roles.YORIGIN);
		overlay.addRole("YOrigin", getCRD().getColumnLabel(
				Roles.YORIGIN));
	}

	/**
	 * Null when the GROUP role is not available. Several default-line methods branch on this.
	 */
	public String getGroupVar() {
		if (getCRD().isAvailable(Roles.GROUP)) {
			return getCRD().getColumnName(Roles.GROUP);
		}
		return null;
	}

	/**
	 * A null name unmaps the group, line and line-color roles together. A non-null name maps line
	 * color and pattern only when resetting or when no explicit LineAttrs color or pattern exists,
	 * so user overrides survive regrouping.
	 */
	public void setGroupVar(String name, boolean reset) {
		needLegendUpdate = true;
		if (name == null) {
			unmapRole(Roles.GROUP);
			unmapRole(Roles.LINE);
			unmapRole(Roles.LINECOLOR);
			removeVarAttr("group");
			overlay.removeRole("GROUP");
			return;
		}

		// With no element, no mapping was ever made, so a reset is forced; this also skips the
		// hasBundleAttribute calls.
		reset |= elem == null; // never did map before
		if (reset || !hasBundleAttribute("LineAttrs", "color")) {
			mapName2Role(name, Roles.LINECOLOR);
		}
		if (reset || !hasBundleAttribute("LineAttrs", "pattern")) {
			mapName2Role(name, Roles.LINE);
		}
		mapName2Role(name, Roles.GROUP);
		overlay.addRole("GROUP", getCRD().getColumnLabel(
				Roles.GROUP));

		addVarAttr("group", name);
		if (reset) {
			unsetDataStyleElementReferences();
		}
	}

	@Override
	public void build() {
		// Encoders are installed only after the base build has run.
		super.build();
		setEncoders();
	}

	@Override
	public void setEncoders() {
		setDiscreteEncoder((byte) 15);
		setDiscreteEncoder((byte) 17);
	}

	/**
	 * Example: default pattern 0 with overlay pattern 0 gives -1; overlay pattern 2 gives 2. A
	 * mapped LINE role also gives -1.
	 */
	public int getLinePattern() {
		if (getCRD().isAvailable(Roles.LINE)) {
			return -1;
		}
		int s1 = getDefaultLinePattern();
		int s2 = ((ScatterOverlay) overlay).getLineStyle().getLinePattern();
		if (s1 == s2) {
			return -1;
		}
		return s2;
	}

	/**
	 * -1 reverts to the default. Without a group, the default pattern is reapplied to the overlay;
	 * with a group, the overlay pattern is left alone. In both cases the bundle's pattern is
	 * removed. setupGroupLineStyle runs first with the caller's original value.
	 */
	public void setLinePattern(int lineStyle) {
		setupGroupLineStyle(Roles.LINE, lineStyle);

		boolean defaultLine = (lineStyle == -1);
		if (defaultLine && getGroupVar() == null) {
			lineStyle = getDefaultLinePattern();
		}

		if (lineStyle >= 0) {
			((ScatterOverlay) overlay).getLineStyle().setLinePattern(lineStyle);
		}
		if (defaultLine) {
			removeBundleAttribute("LineAttrs", "pattern");
		} else {
			String lp = StatGraphContext.toLinePattern(lineStyle);
			setBundleAttribute("LineAttrs", "pattern", lp);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Colors are compared by getRGB, so equal colors held in different objects count as the
	 * default and give null.
	 */
	public Color getLineColor() {
		if (getCRD().isAvailable(Roles.LINECOLOR)) {
			return null;
		}
		Color c1 = getDefaultLineColor();
		Color c2 = ((ScatterOverlay) overlay).getLineStyle()
				.getColor();
		if (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB())) {
			return c2;
		}
		return null;
	}

	/**
	 * Same scheme as setLinePattern. A null color reverts to the default color when ungrouped, and
	 * the bundle color is removed.
	 */
	public void setLineColor(Color c) {
		setupGroupColor(Roles.LINECOLOR, c);

		boolean defaultColor = (c == null);
		if (defaultColor && getGroupVar() == null) {
			c = getDefaultLineColor();
		}

		if (c != null) {
			((ScatterOverlay) overlay).getLineStyle().setColor(c);
		}
		if (defaultColor) {
			removeBundleAttribute("LineAttrs", "color");
		} else {
			String cval = StatGraphContext.toSASColor(c);
			setBundleAttribute("LineAttrs", "color", cval);
		}
		needLegendUpdate = true;
		super.redraw();
	}

	/**
	 * Returns -1 when the overlay width equals the style element's width. Example: default 1 with
	 * overlay 1 gives -1; overlay 3 gives 3.
	 */
	public int getLineThickness() {
		int s1 = getDefaultLineWidth();
		int s2 = ((ScatterOverlay) overlay).getLineStyle().getWidth();
		if (s1 == s2) {
			return -1;
		}
		return s2;
	}

	/**
	 * -1 applies the default width and removes the bundle thickness. This passes true to redraw,
	 * as setLineStyleElement does whenever it changes the width.
	 */
	public void setLineThickness(int thickness) {
		boolean defaultLine = (thickness == -1);
		if (defaultLine) {
			thickness = getDefaultLineWidth();
		}
		if (thickness >= 0) {
			((ScatterOverlay) overlay).getLineStyle().setWidth(thickness);
		}
		if (defaultLine) {
			removeBundleAttribute("LineAttrs", "thickness");
		} else {
			setBundleAttribute("LineAttrs", "thickness", Integer
					.toString(thickness));
		}
		needLegendUpdate = true;
		super.redraw(true);
	}

	@Override
	protected String[] getSupportedRoles() {
		return new String[] { "x", "y", "group", "xOrigin", "yOrigin" };
	}

	@Override
	protected String[] getSyntaxNames() {
		return new String[] { "VectorPlot" };
	}

	/**
	 * "x" must be one of the supported roles above.
	 */
	@Override
	protected String getRequiredRole() {
		return "x";
	}

    /**
     * The target must be a VectorComponent or the cast fails. The group is copied with reset
     * false; on a target with no element it is reset anyway.
     */
    @Override
	public void clonePlotData(PlotComponent toPlot) {
		super.clonePlotData(toPlot);
		VectorComponent np = (VectorComponent) toPlot;
		np.setXVar(getXVar());
		np.setYVar(getYVar());
		np.setGroupVar(getGroupVar(), false);
		np.setXOriginVar(getXOriginVar());
		np.setXOriginValue(getXOriginValue());
		np.setYOriginVar(getYOriginVar());
		np.setYOriginValue(getYOriginValue());
	}

	/**
	 * The copy starts with constructor defaults, shares this plot's syntax element and axes,
	 * copies data only when asked, and copies attributes last.
	 */
	@Override
	public PlotComponent clonePlot(boolean cloneData) {
		VectorComponent np = new VectorComponent(graph);
		np.setSyntaxElement(this.getSyntaxElement());
		np.setElementName(getElementName());
		
		np.setXAxis(getOverlay().getXAxis());
		np.setYAxis(getOverlay().getYAxis());
		
		if (cloneData == true) {			
			clonePlotData(np);
		}
		
		PlotComponent.copyAllAttrs(this, np);
		return np;
	}

	// //////////////////////// Line Style Attributes ///////////////////////
	public String getLineStyleElement() {
		// Matching ignores case but returns the name as spelled in getAllLineStyleElements. An
		// empty or unmatched value gives "GraphDataDefault".
		String str = elem.getAttribute("lineAttrs");
		if (str.length() > 0) {
			String styles[] = this.getAllLineStyleElements();
			for (int i = 0; i < styles.length; i++) {
				if (styles[i].equalsIgnoreCase(str)) {
					return styles[i];
				}
			}
		}
		return "GraphDataDefault";
	}

	public void setLineStyleElement(String styleElemName) {
		boolean updateMargin = false;
		// The attribute is set first because the bundle lookups below read the style from it.
		elem.setAttribute("lineAttrs", styleElemName);
		Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
		if (c != null) {
			((ScatterOverlay) overlay).getLineStyle().setColor(c);
		}
		int p = getBundleLinePattern("lineAttrs", "LineAttrs");
		if (p >= 0) {
			((ScatterOverlay) overlay).getLineStyle().setLinePattern(p);
		}
		// Each style value is applied only when the lookup yields one (non-null color,
		// non-negative pattern or width). The margin is updated only when the width changed.
		int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
		if (lw >= 0) {
			((ScatterOverlay) overlay).getLineStyle().setWidth(lw);
			updateMargin = true;
		}
		setStyleElementModified("lineAttrs");
		needLegendUpdate = true;
		super.redraw(updateMargin);
	}

	// ///////////////////////////////////////////////////////////
	// code generation methods
	// ///////////////////////////////////////////////////////////
	public static ArrayList toGTLCode(Element e, StringBuffer sb) {
		ArrayList list = new ArrayList();
		GTMLDocument.beginStatement("vectorplot", sb);
		GTMLDocument.addTemplateOption(e, "_id", sb, true);
		GTMLDocument.addTemplateOption(e, "x", sb);
		GTMLDocument.addTemplateOption(e, "y", sb);
		GTMLDocument.addTemplateOption(e, "xOrigin", sb);
		GTMLDocument.addTemplateOption(e, "yOrigin", sb);
		// The x, y and origin options come before the slash; group, common options, arrow options
		// and line attributes come after it.
		GTMLDocument.addSlash(sb);
		GTMLDocument.addTemplateOption(e, "group", sb);
		PlotComponent.addCommonPlotOptions(e, sb);
		GTMLDocument.addTemplateOption(e, "arrowHeads", sb);
		GTMLDocument.addTemplateOption(e, "arrowDirection", sb);
		GTMLDocument.addTemplateOption(e, "arrowHeadShape", sb);
		String str = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");
		GTMLDocument.addTemplateOption("lineattrs", str, sb);
		sb.append(";\n");
		list.add(new String[] { "code", sb.toString() });
		return list;
	}
}
