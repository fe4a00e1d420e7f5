/*
 * Holds one chart palette: per-series data fills, wall, floor and legend fills, and the line,
 * text, shadow and selection colors. getColorScheme fills a new instance from a named ColorSpec
 * preset, and the copy constructor builds fresh Fill objects from another scheme. Each setter
 * except setName stores its value and resets the name to "Custom". applyToApplet then writes every
 * value into the applet's AppearanceScheme under fixed keys and records the name on the current
 * chart object.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Fill;

import java.awt.Color;
import java.lang.reflect.Array;

public class ColorScheme
{
    /**
     * Returns null when ColorSpec has no palette for the name, so callers must check, and a null
     * name throws at equalsIgnoreCase. Example: "default" matches case-insensitively, reads the
     * "Terra" palette and keeps "default" as its name.
     */
    public static ColorScheme getColorScheme( String name )
    {
        ColorScheme scheme = new ColorScheme();
        
        // "Default" is looked up as "Terra" but keeps its own name
        String lookupName = name.equalsIgnoreCase( "Default" ) ? "Terra" : name;

        // Only this palette lookup is tested for null; the wall, floor, legend and line colors
        // below are used as returned.
        Color[] colors = ColorSpec.GetColorScheme( lookupName );
        if ( colors != null )
        {
            scheme.schemeName = name;
            
            Color walls = ColorSpec.GetColorSchemeWallColor( lookupName );
            Color floor = ColorSpec.GetColorSchemeFloorColor( lookupName );
            Color legend = ColorSpec.GetColorSchemeLegendColor( lookupName );
            
            // One Fill per palette color; entry i becomes data fill i in applyToApplet, so a
            // five-color palette sets series 0 to 4.
            scheme.dataFills = new Fill[colors.length];
            for ( int i = 0; i < colors.length; i++ )
            {
                scheme.dataFills[i] = new Fill();
                scheme.dataFills[i].SetColor( colors[i] );
            }
            // The constructor already created these three fills, so only their colors are set
            // here.
            scheme.wallFill.SetColor( walls );
            scheme.floorFill.SetColor( floor );
            scheme.legendFill.SetColor( legend );
            
            scheme.axisLineColor = ColorSpec.GetColorSchemeAxisLineColor( lookupName );
            scheme.gridLineColor = ColorSpec.GetColorSchemeGridLineColor( lookupName );
            scheme.outlineColor = ColorSpec.GetColorSchemeOutlineColor( lookupName );
            scheme.borderColor = ColorSpec.GetColorSchemeBorderLineColor( lookupName );
            // Title and label colors both come from the text-label entry, so they start equal.
            scheme.titleColor = ColorSpec.GetColorSchemeTextLabelColor( lookupName );
            scheme.labelColor = ColorSpec.GetColorSchemeTextLabelColor( lookupName );
            scheme.valueColor = ColorSpec.GetColorSchemeTextValueColor( lookupName );
            scheme.shadowColor = ColorSpec.GetColorSchemeShadowColor( lookupName );
            scheme.textBorderColor = ColorSpec.GetColorSchemeTextBorderColor( lookupName );
            scheme.selectionColor = ColorSpec.GetColorSchemeSelectionColor( lookupName );

            return scheme;
        }
        return null;
    }
    
    /**
     * Delegates to ColorSpec for the list of preset names.
     */
    public static String[] getSchemeNames()
    {
        return ColorSpec.GetSchemeNames();
    }
    
    /**
     * Starts as "Custom" and returns to "Custom" on every setter except setName, so a preset keeps
     * its name only until it is edited.
     */
    private String schemeName;
    /**
     * Left null by the default constructor and accepted as null by setDataFills; the copy
     * constructor and applyToApplet both skip it then.
     */
    protected Fill[] dataFills;          
    protected Fill wallFill;
    protected Fill floorFill;
    protected Fill legendFill;
    protected Color axisLineColor;
    protected Color gridLineColor;
    protected Color outlineColor;
    protected Color borderColor;
    protected Color titleColor;
    protected Color labelColor;
    protected Color valueColor;
    protected Color shadowColor;
    protected Color textBorderColor;
    protected Color selectionColor;
    
    /**
     * Creates a blank custom scheme: the three area fills are created, while dataFills and all ten
     * colors stay null.
     */
    public ColorScheme()
    {
        schemeName = "Custom";
        wallFill = new Fill();
        floorFill = new Fill();
        legendFill = new Fill();
    }
    
    /**
     * Gives the copy its own Fill objects built from the original's, so the two schemes hold
     * separate fill instances; Color references are shared, and java.awt.Color cannot change after
     * creation. A null original throws.
     */
    public ColorScheme( ColorScheme original )
    {
        if ( original.dataFills != null )
        {
            // Builds a Fill array of the original's length through reflection.
            dataFills = (Fill[]) Array.newInstance( 
                              Fill.class,
                              original.dataFills.length);
            for ( int i = 0; i < original.dataFills.length; i++ )
                dataFills[i] = new Fill( original.dataFills[i] );
        }
        
        wallFill = new Fill( original.wallFill );
        floorFill = new Fill( original.floorFill );
        legendFill = new Fill( original.legendFill );
        
        axisLineColor = original.axisLineColor;
        gridLineColor = original.gridLineColor;
        outlineColor = original.outlineColor;
        borderColor = original.borderColor;
        titleColor = original.titleColor;
        labelColor = original.labelColor;
        valueColor = original.valueColor;
        shadowColor = original.shadowColor;
        textBorderColor = original.textBorderColor;
        selectionColor = original.selectionColor;
        
        schemeName = original.schemeName;
    }
    
    public Color getAxisLineColor()
    {
        return axisLineColor;
    }
    
    public Color getBorderColor()
    {
        return borderColor;
    }
    
    /**
     * Returns the live array, not a copy: changing it or its entries alters this scheme without
     * resetting the name to "Custom"; the Fill getters likewise return live objects.
     */
    public Fill[] getDataFills()
    {
        return dataFills;
    }
    
    public Fill getFloorFill()
    {
        return floorFill;
    }
    
    public Color getGridLineColor()
    {
        return gridLineColor;
    }
    
    public Color getLabelColor()
    {
        return labelColor;
    }
    
    public Fill getLegendFill()
    {
        return legendFill;
    }
    
    public Color getOutlineColor()
    {
        return outlineColor;
    }
    
    public String getSchemeName()
    {
        return schemeName;
    }
    
    public Color getSelectionColor()
    {
        return selectionColor;
    }
    
    public Color getShadowColor()
    {
        return shadowColor;
    }
    
    public Color getTextBorderColor()
    {
        return textBorderColor;
    }
    
    public Color getTitleColor()
    {
        return titleColor;
    }
    
    public Color getValueColor()
    {
        return valueColor;
    }
    
    public Fill getWallFill()
    {
        return wallFill;
    }
    
    /**
     * Same as passing true, so the chart's pool attributes are refreshed too.
     */
    public void applyToApplet( GraphAppletComponent gApplet )
    {
        applyToApplet( gApplet, true );
    }
    
    /**
     * Writes fills and colors first, then the scheme name, then pool attributes if asked. The
     * appearance scheme must be an AppearanceScheme or the cast throws ClassCastException.
     */
    public void applyToApplet( GraphAppletComponent gApplet, boolean updatePoolAttrs )
    {
        AppearanceScheme sch = (AppearanceScheme)gApplet.GetAppearanceScheme();
        
        // With null dataFills no data fill is written; otherwise only indices 0 to length-1 are
        // set, so higher-indexed data fills the applet already had are not touched here.
        if ( dataFills != null )
        {
            for ( int i = 0; i < dataFills.length; i++ )
                sch.SetDataFill( i, dataFills[i] );
        }
        
        sch.SetFill( "Walls", wallFill );
        sch.SetFill( "Floor", floorFill );
        sch.SetFill( "Legend", legendFill );
        
        sch.SetColor( "Axis", axisLineColor );
        sch.SetColor( "Gridlines", gridLineColor );
        sch.SetColor( "Outlines", outlineColor );
        sch.SetColor( "ChartBorder", borderColor );
        sch.SetColor( "TitleBorder", titleColor );
        sch.SetColor( "Labels", labelColor );
        sch.SetColor( "Values", valueColor );
        sch.SetColor( "Selection", selectionColor );
        sch.SetColor( "Dropshadow", shadowColor );
        sch.SetColor( "Textborder", textBorderColor );

        gApplet.GetCurrentChartObject().SetColorSchemeName( schemeName );
        
        // refresh the chart's pool attributes only when asked
        if ( updatePoolAttrs )
            gApplet.GetCurrentChartObject().SetPoolAttributes( gApplet.GetDataAppearancePool() );
    }
    
    /**
     * Each setter stores its argument as given, with no copy or null check, and marks the scheme
     * "Custom".
     */
    public void setAxisLineColor( Color color )
    {
        this.axisLineColor = color;
        schemeName = "Custom"; 
    }
    
    public void setBorderColor( Color color )
    {
        this.borderColor = color;
        schemeName = "Custom";
    }
    
    /**
     * The array itself is kept, so later changes to the caller's array show up here; null makes
     * applyToApplet skip data fills.
     */
    public void setDataFills( Fill[] fills )
    {
        this.dataFills = fills;
        schemeName = "Custom";
    }
    
    public void setFloorFill( Fill fill )
    {
        this.floorFill = fill;
        schemeName = "Custom";
    }
    
    public void setGridLineColor( Color color )
    {
        this.gridLineColor = color;
        schemeName = "Custom";
    }
    
    public void setLabelColor( Color color )
    {
        this.labelColor = color;
        schemeName = "Custom";
    }
    
    public void setLegendFill( Fill fill )
    {
        this.legendFill = fill;
        schemeName = "Custom";
    }
    
    // Renames the scheme only; the colors and fills are left as they are
    public void setName( String name )
    {
        schemeName = name;
    }
    
    public void setOutlineColor( Color color )
    {
        this.outlineColor = color;
        schemeName = "Custom";
    }
    
    public void setSelectionColor( Color color )
    {
        this.selectionColor = color;
        schemeName = "Custom";
    }
    
    public void setShadowColor( Color color )
    {
        this.shadowColor = color;
        schemeName = "Custom";
    }
    
    public void setTextBorderColor( Color color )
    {
        this.textBorderColor = color;
        schemeName = "Custom";
    }
    
    public void setTitleColor( Color color )
    {
        this.titleColor = color;
        schemeName = "Custom";
    }
    
    public void setValueColor( Color color )
    {
        this.valueColor = color;
        schemeName = "Custom";
    }
    
    /**
     * Replaces the wall Fill object itself instead of recoloring it as getColorScheme does, so the
     * caller's Fill is now shared with this scheme.
     */
    public void setWallFill( Fill fill )
    {
        this.wallFill = fill;
        schemeName = "Custom";
    }
}
