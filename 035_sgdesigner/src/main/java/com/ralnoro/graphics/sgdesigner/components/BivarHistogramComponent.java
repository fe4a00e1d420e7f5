package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.BiVarHistogramInterface;

import java.awt.Color;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/**
 * This class represents the Bivariate Histogram plot.
 *
 */
public class BivarHistogramComponent extends PlotComponent implements BiVarHistogramInterface {

    /**
     * Constructor
     */
    public BivarHistogramComponent(StatGraphContext graph) {
        // Unlike BandComponent, this uses the three-argument superclass constructor.
        super(graph, false, true);
        overlay = new BiVarHistogramOverlay();
        setDefaultValues();
    }

    /**
     * Set the outline on or off.
     */
    public void setLineOn(boolean onOrOff) {
        ((BiVarHistogramOverlay) overlay).setEdgeOn(onOrOff);
        updateAttr("display", OverlayComponent.getAreaDisplayString(this));
	needLegendUpdate = true;
        redraw();
    }

    /**
     * Return true if the outline is on.
     */
    public boolean isLineOn() {
        return ((BiVarHistogramOverlay) overlay).isEdgeOn();
    }

    /**
     * Set the fill on or off.
     */
    public void setFillOn(boolean onOrOff) {
        ((BiVarHistogramOverlay) overlay).setFillOn(onOrOff);
        updateAttr("display", OverlayComponent.getAreaDisplayString(this));
	needLegendUpdate = true;
        redraw();
    }

    /**
     *  Return true if the fill is on.
     */
    public boolean isFillOn() {
        return ((BiVarHistogramOverlay) overlay).isFillOn();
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
	return (int) (((BiVarHistogramOverlay)overlay).getFillStyle()
                      .getTransparency() * 100.0);
    }

    /**
     * Set the fill transparency for the fill area.
     */
    public void setFillTrans(int trans) {
        ((BiVarHistogramOverlay) overlay).getFillStyle()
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
        ((BiVarHistogramOverlay) overlay).getEdgeStyle().setWidth(thickness);
        // Unlike setLineColor, changing the width or the pattern does not set needLegendUpdate.
        setBundleAttribute("OutlineAttrs", "thickness", 
			   Integer.toString(thickness));
        redraw();
    }

    /**
     * Get the line width for the outline.
     */
    public int getLineWidth() {
        return ((BiVarHistogramOverlay) overlay).getEdgeStyle().getWidth();
    }
    
    /**
     * Get the line color for the outline.
     */
    public Color getLineColor() {
	return ((BiVarHistogramOverlay) overlay).getEdgeStyle().getColor();
    }
    
    /**
     * Set the line color for the outline.
     */
    public void setLineColor(Color color) {
        ((BiVarHistogramOverlay) overlay).getEdgeStyle().setColor(color);
        setBundleAttribute("OutlineAttrs", "color", 
			   StatGraphContext.toSASColor(color));
	needLegendUpdate = true;
        redraw();    
    }
    
    /**
     * Get the line pattern for the outline.
     */
    public int getLinePattern() {
	return ((BiVarHistogramOverlay) overlay).getEdgeStyle().getLinePattern();
    }
    
    /**
     * Set the line pattern for the outline.
     */
    public void setLinePattern(int pattern) {
        ((BiVarHistogramOverlay) overlay).getEdgeStyle().setLinePattern(pattern);
	// The pattern is stored as its integer value.
	setBundleAttribute("OutlineAttrs", "pattern", 
			   Integer.toString(pattern));
        redraw();
    }

    /**
     * The fill takes the GraphDataStyleDefault data style, and edges start hidden.
     */
    private void setDefaultValues() {
        BiVarHistogramOverlay bih = (BiVarHistogramOverlay)overlay;
        GraphStyle.setDefaultDataFillStyle(graph, "", bih.getFillStyle(), 
		"GraphDataStyleDefault");
	bih.setEdgeOn(false);
    }
    
    /**
     * Constructor
     */
    public BivarHistogramComponent(StatGraphContext graph, Overlay overlay) {
        // This constructor does not call setDefaultValues, so the given overlay keeps its own fill
        // and edge settings.
        super(graph, overlay);
    }


    /**
     * Set the x variable.
     */
    public void setXVar(String name) {
        if (name == null) {
            return;
        }
        // The x, y and z variables map to roles 13, 24 and 2.
        mapName2Role(name, Roles.MIDPOINT);
    }

    /**
     * Set the y variable.
     */
    public void setYVar(String name) {
        if (name == null) {
            return;
        }
        mapName2Role(name, Roles.MIDPOINT2);
    }

    /**
     * Set the z variable.
     */
    public void setZVar(String name) {
        if (name == null) {
            return;
        }
        mapName2Role(name, Roles.RESPONSE);
    }

    /** 
     * Get the supported roles.
     */
    protected String[] getSupportedRoles() {
	return new String[] {"x", "y", "z"};
    }

    /** 
     * Get the syntax names.
     */
    protected String[] getSyntaxNames() {
	return new String[] {"BiHistogram3DParm"};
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
	// Must follow super.build, which supplies the axes whose labels are hidden here.
	super.build();
	xAxis.getAxisStyle().setLabelsOn(false);
	yAxis.getAxisStyle().setLabelsOn(false);
	zAxis.getAxisStyle().setLabelsOn(false);
    }
    
    /**
     * Get the fill color.
     */
    public Color getFillColor() {
	return ((BiVarHistogramOverlay) overlay).getFillStyle().getColor();
    }

    /**
     * Set the fill color.
     */
    public void setFillColor(Color c) {
	((BiVarHistogramOverlay) overlay).getFillStyle().setColor(c);
        setBundleAttribute("FillAttrs", "color", 
			   StatGraphContext.toSASColor(c));
	needLegendUpdate = true;
        super.redraw();
    }
}
