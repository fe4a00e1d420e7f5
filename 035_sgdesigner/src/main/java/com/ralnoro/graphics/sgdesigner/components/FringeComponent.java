/*
 * Binds a fringe plot editor to a carpet overlay, keeping three things in step: the overlay's X
 * line style, the attributes of the XML element, and the chart display. The pattern, color and
 * thickness setters work the same way. Each writes its value to the overlay's X line style, then
 * either records the value in the LineAttrs bundle or removes it when the caller asks for the
 * automatic value. It then flags the legend for update and redraws. The matching getters compare
 * the overlay value with the default taken from the element's lineAttrs style and report the
 * automatic marker when the two are equal.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.FringeInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.styles.DataStyleElement;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/**
 * This is the hook-up to the interactive panels for the FringePlot editors.
 *
 */
public class FringeComponent extends PlotComponent implements FringeInterface, DefaultLineInterface, LineStyleElementInterface {

    /**
     * Constructor for FringePlot
     * @param graph StatGraphContext to which composite is attached.
     */ 

    public FringeComponent(StatGraphContext graph) {
        super(graph);
        // The overlay is replaced after the superclass constructor runs. setDefaultValues casts it
        // to CarpetOverlay, so it must come after this assignment.
        overlay = new ExtendedCarpetOverlay();
        setDefaultValues();
    }

    /**
     * Required method; any inputted y axis is ignored
     */ 

    public void setYAxis(String axis) {
    }

    /**
     * Get the fringe height attribute
     */ 

    public int getFringeHeight() {
        // Fringe height is stored as the carpet overlay's line length; no separate field holds it.
        return ((CarpetOverlay)overlay).getLineLength();
    }

    /**
     * Set the fringe height attribute.
     */ 

    public void setFringeHeight( int ht ) {

        ((CarpetOverlay)overlay).setLineLength( ht );
        // The attribute is recorded as well, so the height survives cloning and GTL output through
        // the element.
        updateAttr("fringeHeight", Integer.toString(ht));
        redraw();

    }

    /**
     * Return the default line pattern, based on the LineStyleElement attribute.
     */ 

    public int getDefaultLinePattern() {

        // A DOM getAttribute call yields an empty string when the attribute is missing, so an
        // unset style falls back to GraphDataDefault. The width and color getters repeat this
        // fallback.
        String str  = elem.getAttribute("lineAttrs");
        if (str.length() == 0) {
            str = "GraphDataDefault";
        }
        DataStyleElement ds = getDataStyleElement( str );
        return ds.getLineStyle();

    }

    /**
     * The source of line patterns is autodetected
     */ 

    public String getDefaultLinePatternSource() {
        // Always returns RB_AUTO, so the editor treats the pattern as detected from the style
        // rather than entered.
        return RB_AUTO;
    }

    /**
     * Return the default line width, based on the LineStyleElement attribute.
     */ 

    public int getDefaultLineWidth() {

        String str  = elem.getAttribute("lineAttrs");
        if (str.length() == 0) {
            str = "GraphDataDefault";
        }
        DataStyleElement ds = getDataStyleElement( str );
        return ds.getLineThickness().getSizeValue();

    }

    /**
     * The source of line widths is autodetected
     */ 

    public String getDefaultLineWidthSource() {
        return RB_AUTO;
    }

    /**
     * Return the default contrast color, based on the LineStyleElement attribute.
     */ 

    public Color getDefaultLineColor() {

        String str  = elem.getAttribute("lineAttrs");
        if (str.length() == 0) {
            str = "GraphDataDefault";
        }
        DataStyleElement ds = getDataStyleElement( str );
        return ds.getContrastColor();

    }

    /**
     * The source of colors is autodetected
     */ 

    public String getDefaultLineColorSource() {
        return RB_AUTO;
    }

    /**
     * Required method to forward to setLineThickness().
     * @param thickness Line width
     */ 

    public void setLineWidth( int thickness ) {
        setLineThickness( thickness );
    }

    /**
     * Required method to forward to getLineThickness().
     */ 

    public int getLineWidth() {
        return getLineThickness();
    }

    /**
     * Sets the default line length to 8 and applies the default data line style to the overlay's X
     * line style.
     */
    private void setDefaultValues() {
        CarpetOverlay carpet = ((CarpetOverlay)overlay);
        carpet.setLineLength( 8 );
        GraphStyle.setDefaultDataLineStyle( graph, "", carpet.getXLineStyle(), "GraphDataStyleDefault" );
    }

    /**
     * This constructor installs neither ExtendedCarpetOverlay nor the defaults. The casts
     * elsewhere in the class still need the supplied overlay to be a CarpetOverlay.
     */
    public FringeComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
    }

    public String getXVar() {
    	return getCRD().getColumnName(Roles.XVALUE);
    }
    
    public void setXVar(String data) {
        // A null column is ignored. Otherwise the column is mapped to the XVALUE role, and its
        // label is registered on the overlay under role "X".
        if (data==null) return;
        mapName2Role(data, Roles.XVALUE);
        overlay.addRole("X", getCRD().getColumnLabel(Roles.XVALUE));
    }

    public int getLinePattern() {
        int s1 = getDefaultLinePattern();
        int s2 = ((CarpetOverlay)overlay).getXLineStyle().getLinePattern();
        // For example, with a default pattern of 2, an overlay pattern of 2 gives -1 (automatic),
        // while an overlay pattern of 5 gives 5.
        if (s1==s2) return -1;
        return s2;
    }
    
    public void setLinePattern( int lineStyle ) {

        // -1 is "automatic"
        boolean defaultLine = false;
        // When -1 is passed, the style's default pattern is applied to the overlay, and the bundle
        // entry is removed so the style element governs again.
        if (lineStyle==-1) {
            defaultLine = true;
            lineStyle = getDefaultLinePattern();
        }
        if (lineStyle>=0) {
            ((CarpetOverlay)overlay).getXLineStyle().setLinePattern( lineStyle );
        }
        
        if (defaultLine) {
            removeBundleAttribute( "LineAttrs", "pattern" );
        } else {
            String lp = StatGraphContext.toLinePattern( lineStyle );
            setBundleAttribute("LineAttrs", "pattern", lp);
        }
        
        needLegendUpdate = true;
        super.redraw();
        
    }
    
    public Color getLineColor() {
        Color c1 = getDefaultLineColor();
        Color c2 = ((CarpetOverlay)overlay).getXLineStyle().getColor();
        // Returns null, meaning automatic, when the overlay has no color or its color matches the
        // default. The getRGB comparison includes alpha, so two colors that differ only in
        // transparency count as different.
        if (c2==null || (c1!=null && c1.getRGB()==c2.getRGB())) return null;
        return c2;
    }
    
    public void setLineColor( Color c ) {

        // null is "automatic"
        boolean defaultColor = false;
        // A null color selects the style's contrast color. That color is applied only if it is
        // non-null, and the bundle entry is removed either way.
        if (c==null) {
            defaultColor = true;
            c = getDefaultLineColor();
        }
        if (c!=null) {
            ((CarpetOverlay)overlay).getXLineStyle().setColor( c );
        }
        if (defaultColor) {
            removeBundleAttribute("LineAttrs", "color");
        } else {
            String cval = StatGraphContext.toSASColor( c );
            setBundleAttribute("LineAttrs", "color", cval);
        }
        
        needLegendUpdate = true;
        super.redraw();
        
    }
    
    public int getLineThickness() {
        int s1 = getDefaultLineWidth();
        int s2 = ((CarpetOverlay)overlay).getXLineStyle().getWidth();
        // The same rule as getLinePattern applies: a width equal to the style's default is
        // reported as -1.
        if (s1==s2) return -1;
        return s2;
    }
   
    public void setLineThickness( int thickness ) {

        // -1 is "automatic"
        boolean defaultLine = false;
        // When -1 is passed, the default width is applied and the bundle entry is removed. Unlike
        // the pattern and color setters, this calls redraw(true), as setLineStyleElement does when
        // it applies a width.
        if (thickness==-1) {
            defaultLine = true;
            thickness = getDefaultLineWidth();
        }
        if (thickness>=0) {
            ((CarpetOverlay)overlay).getXLineStyle().setWidth( thickness );
        }
        
        if (defaultLine) {
            removeBundleAttribute( "LineAttrs", "thickness" );
        } else {
            setBundleAttribute("LineAttrs", "thickness", Integer.toString(thickness));
        }
        
        needLegendUpdate = true;
        super.redraw(true);

    }


    protected String[] getSupportedRoles() {
        // Only the x role is supported, and getRequiredRole makes it mandatory.
        return new String[] { "x" };
    }

    protected String[] getSyntaxNames() {
        return new String[] { "FringePlot" };
    }

    protected String getRequiredRole() {
        return "x";
    }

    /**
     * Called as part of the clonePlot() operation.
     *
     * @param toPlot PlotComponent to clone
     */
    public void clonePlotData( PlotComponent toPlot ) {
        super.clonePlotData( toPlot );
        // The cast assumes the target is a FringeComponent, as clonePlot supplies. The x variable
        // is copied after the base class data.
        FringeComponent np = (FringeComponent)toPlot;
        np.setXVar( getXVar() );
    }

    /**
     * This version of clonePlot():
     * 1. Calls clonePlotData() if requested
     * 2. Copies all attributes from the originating PlotComponent
     *
     * @param cloneData to clone the entire plot or just the attributes?
     * @return a new PlotComponent representing a clone of this plot
     */
    public PlotComponent clonePlot( boolean cloneData ) {

        // The clone gets a fresh overlay with default values. Axes, and data if requested, are set
        // before copyAllAttrs, so the copied attributes are applied last.
        FringeComponent np = new FringeComponent( graph );

        np.setSyntaxElement( getSyntaxElement() );
        np.setElementName( getElementName() );
        np.setXAxis( getOverlay().getXAxis() );
        np.setYAxis( getOverlay().getYAxis() );
        if (cloneData) {
            clonePlotData( np );
        }
        copyAllAttrs( this, np );
        return np;

    }
    
    /**
     * Reports no group values, so a fringe plot is drawn without grouping.
     */
    public static class ExtendedCarpetOverlay extends CarpetOverlay {
        public String[] getGroupValues() {
            return null;
        }
    }

    /**
     * Ability to write out the statement's GTL for publication
     */ 

    public static ArrayList toGTLCode( Element e, StringBuffer sb ) {
        // Returns a one-entry list that pairs "code" with the whole buffer's text, including
        // anything already in sb before this call.
        ArrayList list = new ArrayList();

        GTMLDocument.beginStatement( "fringeplot", sb );
        GTMLDocument.addTemplateOption( e, "_id", sb, true );
        GTMLDocument.addTemplateEmptyOption( e, "x", sb, false );

        GTMLDocument.addSlash(sb);

        PlotComponent.addCommonPlotOptions(e, sb);
 
        GTMLDocument.addTemplateOption( e, "fringeHeight", sb );

        // The line style name and any LineAttrs bundle values on the element are combined into one
        // lineattrs option.
        String str = GTMLDocument.getLineAttrs( e, "lineAttrs", "LineAttrs" );
        GTMLDocument.addTemplateOption( "lineattrs", str, sb );

        GTMLDocument.endStatement( sb );
        
        list.add( new String[] { "code", sb.toString() } );
        return list;
    }

    /**
     * Required method for LineStyleElementInterface
     */ 

    public String getLineStyleElement() {
        // Matching is case-insensitive and returns the known style's own spelling. An empty or
        // unknown name yields GraphDataDefault.
        String str  = elem.getAttribute("lineAttrs");
        if (str.length()>0) {
            String[] styles = getAllLineStyleElements();
            for (int i=0; i<styles.length; i++) {
                if (styles[i].equalsIgnoreCase(str)) {
                    return styles[i];
                }
            }
        }
        return "GraphDataDefault";
    }

    /**
     * Required method for LineStyleElementInterface
     */ 

    public void setLineStyleElement( String styleElemName ) {

        boolean updateMargin = false;

        // The attribute is set first so the bundle lookups below read the new style. Each of
        // color, pattern and width is applied only when the lookup yields a value.
        elem.setAttribute("lineAttrs", styleElemName);

        Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
        if (c!=null) {
            ((CarpetOverlay)overlay).getXLineStyle().setColor( c );
        }
        int p = getBundleLinePattern("lineAttrs", "LineAttrs");
        if (p>=0) {
            ((CarpetOverlay)overlay).getXLineStyle().setLinePattern( p );
        }
        int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
        if (lw>=0) {
            ((CarpetOverlay)overlay).getXLineStyle().setWidth( lw );
            // The redraw recomputes margins only when a width was applied.
            updateMargin = true;
        }
        needLegendUpdate = true;
        super.redraw(updateMargin);

    }

}
