package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.sg.interfaces.BandInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/**
 * This class represents the band plot.
 *
 */
public class BandComponent extends PlotComponent 
    implements BandInterface, DefaultAreaInterface,
               FillStyleElementInterface, LineStyleElementInterface {

    /**
     * Constructor
     */
    public BandComponent(StatGraphContext graph) {
        super(graph);
        overlay = new BandOverlay();
        setDefaultValues();
    }

    /**
     * Get the connect order for the join line.
     */
    public String getConnectOrder() {
        // Without a backing element the default "axis" is reported. Otherwise the stored attribute
        // is returned as is, which is an empty string when it was never set.
        if (elem == null) {
            return "axis";
        } else {
            return elem.getAttribute("connectOrder");
        }
    }

    /**
     * Set the connect order for the join line.
     */
    public void setConnectOrder(String order) {
        BandOverlay band = (BandOverlay) overlay;
        // The match ignores case, and any other value maps to order 0 and is stored as "values". A
        // null order throws NullPointerException.
        if (order.equalsIgnoreCase("axis")) {
            band.setConnectOrder(BandOverlay.ORDER_BY_AXIS);
            updateAttr("connectOrder", "axis");
        }
        else {
            band.setConnectOrder(BandOverlay.ORDER_BY_VALUES);
            updateAttr("connectOrder", "values");
        }
    }

    /**
     * Set the outline on or off.
     */
    public void setLineOn(boolean onOrOff) {
        ((BandOverlay) overlay).setJoinVisible(onOrOff);
        // Runs after the overlay change, so the display attribute is recomputed from the new
        // outline and fill state.
        updateAttr("display", OverlayComponent.getAreaDisplayString(this));
        needLegendUpdate = true;
        // Passes true, as setLineStyleElement does when a width changes. Toggling the fill below
        // uses the plain redraw.
        redraw(true); 
    }

    /**
     * Return true if the outline is on.
     */
    public boolean isLineOn() {
        return ((BandOverlay) overlay).isJoinVisible();
    }

    /**
     * Set the fill on or off.
     */
    public void setFillOn(boolean onOrOff) {
        ((BandOverlay) overlay).setFillOn(onOrOff);
        updateAttr("display", OverlayComponent.getAreaDisplayString(this));
        needLegendUpdate = true;
        redraw();
    }

    /**
     *  Return true if the fill is on.
     */
    public boolean isFillOn() {
        return ((BandOverlay) overlay).isFillOn();
    }

    /**
     * Get the fill transparency for the fill area.
     * 0 meaning no transparency
     */
    public int getFillTrans() {
        // Clamps a negative overlay transparency to 0; _getFillTrans gives the raw value.
        return Math.max(0, _getFillTrans());
    }

    /**
     * Get the fill transparency for the fill area.
     * 0 meaning no transparency
     */
    public int _getFillTrans() {
	// The cast truncates: a transparency of 0.257 gives 25.
	return (int) (((BandOverlay)overlay).getFillStyle()
                      .getTransparency() * 100.0);
    }

    /**
     * Set the fill transparency for the fill area.
     */
    public void setFillTrans(int trans) {
        ((BandOverlay) overlay).getFillStyle()
            .setTransparency(trans / 100.0);
        // Stored as a fraction, so 40 is written as "0.4".
        setBundleAttribute("FillAttrs", "transparency", 
			   String.valueOf(trans / 100.0));
        needLegendUpdate = true;
        super.redraw();
    }

    /**
     * Set the line width for the outline.
     */
    public void setLineWidth(int thickness) {
	setLineThickness(thickness);
    }

    /**
     * Get the line width for the outline.
     */
    public int getLineWidth() {
	return getLineThickness();
    }

    /**
     * Sets whether the outline is extended for the join line.
     */
    public void setExtended(boolean extend) {
	BandOverlay band = (BandOverlay) overlay;
	band.setExtreme(extend);
        // The overlay is always updated, but the "extend" attribute is written only when an
        // element exists.
        if (elem != null) {
            String str = extend ? "true" : "false";
            updateAttr("extend", str);
        }
    }

    /**
     * The defaults are fill on, outline off and connect order 1, the same order setConnectOrder
     * uses for "axis".
     */
    private void setDefaultValues() {
        BandOverlay band = (BandOverlay) overlay;
        band.setFillOn(true);
        GraphStyle.setDefaultDataFillStyle(graph, "", band.getFillStyle(),
		"Confidence");
        band.setJoinVisible(false);
        band.setConnectOrder(BandOverlay.ORDER_BY_AXIS);
        GraphStyle.setDefaultDataLineStyle(graph, "", band.getJoinStyle(),
		"Confidence");
    }

    /**
     * Apply the fill and outline attributes of the element to the
     * default styles.
     */
    protected void modifyDefaultValues(Element elem) {
        BandOverlay band = (BandOverlay) overlay;
        Element elem2;
        // Each attrs child is optional; when one is absent, that style keeps its defaults.
        if ((elem2 = StatGraph.getOptionAttrsElement(elem, "FillAttrs"))
		!= null) {
            StatGraph.parseFillAttrs(graph, elem2, band.getFillStyle());
        }
        if ((elem2 = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs"))
		!= null) {
            StatGraph.parseLineAttrs(graph, elem2, band.getJoinStyle());
        }
    }

    /**
     * Constructor
     */
    public BandComponent(StatGraphContext graph, Overlay overlay) {
        // Keeps the overlay passed in but still resets its fill, outline and connect order to the
        // defaults.
        super(graph, overlay);
        setDefaultValues();
    }

    /**
     * Get the x variable name.
     */
    public String getXVar() {
        // Role 10 is the x role in both the getter and the setter; the upper and lower limits use
        // 34 and 35 the same way.
        return getCRD().getColumnName(Roles.XVALUE);
    }

    /**
     * Set the x variable.
     */
    public void setXVar(String name) {
        // A null name leaves the current mapping unchanged rather than clearing it.
        if (name == null) {
            return;
        }
        mapName2Role(name, Roles.XVALUE);
        overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
    }

    /**
     * Get the upper limit variable name.
     */
    public String getYUVar() {
        return getCRD().getColumnName(Roles.YULIMIT);
    }

    /**  
     * Set the upper limit variable.
     */
    public void setYUVar(String name) {  
        if (name == null) {
            return;
        }
        mapName2Role(name, Roles.YULIMIT);
        overlay.addRole("LIMITUPPER", 
                           getCRD().getColumnLabel(Roles.YULIMIT));
    }
    
    /**
     * Get the upper limit value.
     */
    public double getYUValue() {
	return ((BandOverlay)overlay).getYUpperLimit();
    }

    /**
     * Set the upper limit value.
     */
    public void setYUValue(double d) {
	((BandOverlay)overlay).setYUpperLimit(d);
    }

    /**
     * Get the lower limit variable name.
     */
    public String getYLVar() {
        return getCRD().getColumnName(Roles.YLLIMIT);
    }

    /**  
     * Set the lower limit variable.
     */
    public void setYLVar(String name) {  
        if (name == null) {
            return;
        }
        mapName2Role(name, Roles.YLLIMIT);
        overlay.addRole("LIMITLOWER", 
                           getCRD().getColumnLabel(Roles.YLLIMIT));
    }
    
    /**
     * Get the lower limit value.
     */
    public double getYLValue() {
	return ((BandOverlay)overlay).getYLowerLimit();
    }

    /**
     * Set the lower limit value.
     */
    public void setYLValue(double d) {
	((BandOverlay)overlay).setYLowerLimit(d);
    }

    /** 
     * Get the supported roles.
     */
    protected String[] getSupportedRoles() {
        return new String[]{"x", "limitUpper", "limitLower"};
    }
    
    /** 
     * Get the syntax names.
     */
    protected String[] getSyntaxNames() {
        return new String[]{"BandPlot"};
    }

    /** 
     * Get the required role.
     */
    protected String getRequiredRole() {
	return "x";
    }

    /**
     * Build the overlay
     */
    public void build() {
        super.build();
        // Needs super.build to run first. The casts require both ranges to be ContinuousRange, or
        // a ClassCastException is thrown.
        DataRange range = overlay.getDataRange((byte) 13);
        PositionEncoder encoder = new PositionEncoder((ContinuousRange)range);
        overlay.setEncoder((byte) 13, encoder);
        range = overlay.getDataRange((byte) 14);
        encoder = new PositionEncoder((ContinuousRange)range);
        overlay.setEncoder((byte) 14, encoder);

    }

    /**
     * Set encoders for the overlay.
     */
    public void setEncoders() {
        updateLegends();
    }

    /**
     * Get the group variable name, or null if there is none.
     */
    public String getGroupVar() {
        if (getCRD().isAvailable(Roles.GROUP)) {
            return getCRD().getColumnName(Roles.GROUP);
        }
        else {
            return null;
        }
    }

    /**
     * Get the external variable color and subclass variable color. 
     */
    public Color getDefaultFillColor() {
        // When a group variable is mapped there is no single default color, so null is returned.
        if (getGroupVar() != null) {
            return null;
        }
	else {	    
	    // Needs a non-null elem. An empty attribute falls back to the GraphConfidence style.
	    String str = elem.getAttribute("fillAttrs");
	    if (str.length() == 0) {
		str = "GraphConfidence";
	    }
	    DataStyleElement ds = getDataStyleElement(str);
            return ds.getFillColor();
        }
    }

    /**
     * Get the source of the external variable color.
     */
    public String getDefaultFillColorSource() {
        if (getGroupVar() != null) {
            return RB_GROUP;
        }
        else {
            return RB_AUTO;
        }
    }

    /**
     * Get the variable color and the set color.
     */
     public Color getFillColor() {
         if (getCRD().isAvailable(Roles.COLOR)) {
             return null;
         }
         else {
             Color c1 = getDefaultFillColor();
             Color c2 = ((BandOverlay) overlay).getFillStyle().getColor();
             // Returns the overlay color only when it differs from the default. For example, a red
             // default with a red fill gives null, meaning "use the default".
             return (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB()))
 		    ? c2 : null;
         }
     }

    /**
     * Setting the variable color.
     */
     public void setFillColor(Color c) {
         // A null color means reset to the default. With a group variable, the overlay color is
         // left as it was and only the bundle color is removed.
         setupGroupColor(Roles.COLOR, c);
         boolean defaultColor = (c == null);
         if (defaultColor && getGroupVar() == null) {  
             c = getDefaultFillColor();
         }
         if (c != null) {
             ((BandOverlay) overlay).getFillStyle().setColor(c);
         }
         if (defaultColor) {
             removeBundleAttribute("FillAttrs", "color");
         } 
         else {
             String cval = StatGraphContext.toSASColor(c);
             setBundleAttribute("FillAttrs", "color", cval);
         }
	 needLegendUpdate = true;
         super.redraw();
     }

    /**
     * Get the external variable line pattern and subclass variable line pattern. 
     */
    public int getDefaultLinePattern() {
	if (getGroupVar() != null) {
	    return -1;
	} 
	else {
	    return _getDefaultLine().getLinePattern();
	}
    }

    /**
     * Get the source of the external variable line pattern.
     */
    public String getDefaultLinePatternSource() {
	if (getGroupVar() != null) {
	    return RB_GROUP;
	} 
	else {
	    return RB_AUTO;
	} 
    }

    /**
     * Get the external variable line width and subclass variable line width .
     */
    public int getDefaultLineWidth() {
	if (getGroupVar() != null) {
	    return -1;
	} 
	else {
	    return _getDefaultLine().getWidth();
	}
    }

    /**
     * Return the default line attributes.
     */
    private LineAttrs _getDefaultLine() {
	String str = elem.getAttribute("outlineAttrs");
	LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, toContextName(str), 
		ls, "Confidence");
	return ls; 
    }

    /**
     * Get the source of the external variable line width.
     */
    public String getDefaultLineWidthSource() {
	if (getGroupVar() != null) {
	    return RB_GROUP;
	} 
	else {
	    return RB_AUTO;
	}
    }

    /**
     * Get the external variable line color and subclass variable line color. 
     */
    public Color getDefaultLineColor() {
	if (getGroupVar() != null) {
	    return null;
	} 
	else {
	    return _getDefaultLine().getColor();
	}
    }

    /**
     * Get the source of the external variable line color.
     */
    public String getDefaultLineColorSource() {
	if (getGroupVar() != null) {
	    return RB_GROUP;
	} 
	else {
	    return RB_AUTO;
	}
    }

    /**
     * Get the variable line pattern and the set line pattern.
     */
    public int getLinePattern() {
        if (getCRD().isAvailable(Roles.LINE)) {
            return -1;
        } 
	else {
            int s1 = getDefaultLinePattern(); 
            int s2 = ((BandOverlay) overlay).getJoinStyle().getLinePattern();
            // -1 means the pattern equals the default, or that role 36 is mapped to a variable.
            return (s1 == s2) ? -1 : s2;
        }
    }

    /**
     * Setting the variable line pattern.
     */
    public void setLinePattern(int lineStyle) {
        setupGroupLineStyle(Roles.LINE, lineStyle);
        boolean defaultLine = (lineStyle == -1);
        // Like setFillColor: with a group variable the default is -1, so the overlay pattern is
        // left unchanged.
        if (defaultLine && getGroupVar() == null) {  
            lineStyle = getDefaultLinePattern();
        }
        if (lineStyle != -1) {
            ((BandOverlay) overlay).getJoinStyle().setLinePattern(lineStyle);
        }
        if (defaultLine) {
            removeBundleAttribute("OutlineAttrs", "pattern"); 
        } 
        else {
            String lp = StatGraphContext.toLinePattern(lineStyle);
            setBundleAttribute("OutlineAttrs", "pattern", lp); 
        }
	needLegendUpdate = true;
        redraw();
    }

    /**
     * Get the variable line color and the set line color.
     */
     public Color getLineColor() {
         if (getCRD().isAvailable(Roles.LINECOLOR)) {
             return null;
         }
         else {
             Color c1 = getDefaultLineColor();  
	     Color c2 = ((BandOverlay) overlay).getJoinStyle().getColor();
             return (c2 != null && (c1 == null || c1.getRGB() != c2.getRGB())) 
		 ? c2 : null;
         }
     }

    /**
     * Setting the variable line color.
     */
     public void setLineColor(Color c) {
         setupGroupColor(Roles.LINECOLOR, c);
         boolean defaultColor = (c == null);
	 if (defaultColor && getGroupVar() == null) {  
             c = getDefaultLineColor();  
	 }
	 if (c != null) {
	     ((BandOverlay) overlay).getJoinStyle().setColor(c);
	 }
         if (defaultColor) {
             removeBundleAttribute("OutlineAttrs", "color"); 
         } 
         else {
             String cval = StatGraphContext.toSASColor(c);
             setBundleAttribute("OutlineAttrs", "color", cval); 
         }
	 needLegendUpdate = true;
         super.redraw();
     }

    /**
     * Get the variable line width and the set line width.
     */
    public int getLineThickness() {
        int s1 = getDefaultLineWidth();
        int s2 = ((BandOverlay) overlay).getJoinStyle().getWidth();
        // Unlike the pattern and color getters, this does not check whether a role is mapped.
        return (s1 == s2) ? -1 : s2;
    }

    /**
     * Setting the variable line width.
     */
    public void setLineThickness(int thickness) {
	// -1 restores the default width. If a group variable makes that default -1 as well, the
	// overlay width is kept.
	boolean defaultLine = (thickness == -1);
	if (defaultLine) {
	    thickness = getDefaultLineWidth();
	}
	if (thickness != -1) {
	    ((BandOverlay) overlay).getJoinStyle().setWidth(thickness);
	}
	if (defaultLine) {
	    removeBundleAttribute("OutlineAttrs", "thickness");
	}
	else {
	    setBundleAttribute("OutlineAttrs", "thickness", 
			    Integer.toString(thickness));  
	}
	needLegendUpdate = true;
	super.redraw(true);
    }

    /**
     * Clone a band plot's data.
     */
    public void clonePlotData(PlotComponent toPlot) {
        super.clonePlotData(toPlot);
        BandComponent np = (BandComponent) toPlot;
        np.setXVar(getXVar());
        np.setYUVar(getYUVar());
	// The constant limit values are copied along with the limit variables.
	np.setYUValue(getYUValue());
        np.setYLVar(getYLVar());
	np.setYLValue(getYLValue());
    }

    /**
     * Create a copy of the current band plot.
     */
    public PlotComponent clonePlot(boolean cloneData) {
        BandComponent np = new BandComponent(graph);
        np.setSyntaxElement(getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(getOverlay().getXAxis());
        np.setYAxis(getOverlay().getYAxis());
        if (cloneData) {
            clonePlotData(np);
        }
        PlotComponent.copyAllAttrs(this, np);
        ((BandOverlay) np.getOverlay()).setExtreme(((BandOverlay)this.overlay).isExtreme());
        return (PlotComponent) np;
    }


    // FillStyleElementInterface

    public String getFillStyleElement() {
	// A match ignores case and returns the canonical spelling. An unknown or empty name falls back
	// to GraphConfidence.
	String str = elem.getAttribute("fillAttrs");
	if (str.length() > 0) {
	    String[] styles = getAllFillStyleElements();
	    for (int i = 0; i < styles.length; i++) {
		if (styles[i].equalsIgnoreCase(str)) {
		    return styles[i];
		}
	    }
	}
	return "GraphConfidence";
    }

    public void setFillStyleElement(String element) {
	elem.setAttribute("fillAttrs", element);
	Color c = getBundleFillColor("fillAttrs", "FillAttrs");
	if (c != null) {
	    ((BandOverlay) overlay).getFillStyle().setColor(c);
	}
	setStyleElementModified("fillAttrs");
	needLegendUpdate = true;
	super.redraw();
    }

    // LineStyleElementInterface

    public String getLineStyleElement() {
	String str = elem.getAttribute("outlineAttrs");
	if (str.length() > 0) {  
	    String[] styles = getAllLineStyleElements();
	    for (int i = 0; i < styles.length; i++) {
		if (styles[i].equalsIgnoreCase(str)) {
		    return styles[i];
		}
	    }
	}
	// Unlike getFillStyleElement, an unknown non-empty name is returned as given.
	return (str.length() > 0) ? str : "GraphConfidence";
    }

    public void setLineStyleElement(String element) {
	// The margin is recomputed only when the bundle supplies a thickness.
	boolean updateMargin = false;
        elem.setAttribute("outlineAttrs", element);
	Color c = getBundleContrastColor("outlineAttrs", "OutlineAttrs");
	if (c != null) {
	    ((BandOverlay) overlay).getJoinStyle().setColor(c);
	}
	int p = getBundleLinePattern("outlineAttrs", "OutlineAttrs");
	// A negative pattern or thickness from the bundle means none was given, so the overlay keeps
	// its current value.
	if (p >= 0) {
	    ((BandOverlay) overlay).getJoinStyle().setLinePattern(p);
	}
	int lw = getBundleLineThickness("outlineAttrs", "OutlineAttrs");
	if (lw >= 0) {
	    ((BandOverlay) overlay).getJoinStyle().setWidth(lw);
	    updateMargin = true;    
	}
	setStyleElementModified("outlineAttrs");
	needLegendUpdate = true;
	super.redraw(updateMargin);
    }

    /**
     * Convert to GTL.
     */
    public static ArrayList toGTLCode(Element e, StringBuffer sb) {
        ArrayList list = new ArrayList();
        GTMLDocument.beginStatement("bandplot", sb);
        // The id and the three role options come before the slash; everything after it is written
        // as plot options.
        GTMLDocument.addTemplateOption(e, "_id", sb, true);
        GTMLDocument.addTemplateOption(e, "x", sb);
        GTMLDocument.addTemplateOption(e, "limitUpper", sb);
        GTMLDocument.addTemplateOption(e, "limitLower", sb);
        GTMLDocument.addSlash(sb);
        PlotComponent.addCommonPlotOptions(e, sb);
	GTMLDocument.addTemplateParOption(e, "display", sb);
	GTMLDocument.addTemplateOption(e, "connectOrder", sb);
        GTMLDocument.addTemplateOption(e, "extend", sb);
        String str = GTMLDocument.getLineAttrs(e, "outlineAttrs", "OutlineAttrs");
        GTMLDocument.addTemplateOption("outlineattrs", str, sb);
	str = GTMLDocument.getFillAttrs(e, "fillAttrs", "FillAttrs");
        GTMLDocument.addTemplateOption("fillattrs", str, sb);
	GTMLDocument.endStatement(sb);
        // The single "code" entry holds the whole buffer, including any text sb held before this
        // call.
        list.add(new String[]{"code", sb.toString()});
        return list;
        
    }
}
