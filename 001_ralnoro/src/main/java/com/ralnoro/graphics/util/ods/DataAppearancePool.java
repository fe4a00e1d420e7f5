package com.ralnoro.graphics.util.ods;

import java.awt.Color;

/**
 * Presents an appearance scheme through the data-appearance pool interface. Every getter returns
 * null and every supported setter returns false when no scheme is held.
 */
public class DataAppearancePool implements ISASDataAppearancePool
{
    protected AppearanceScheme aps;
    
    public DataAppearancePool (AppearanceScheme apsIn) {aps = apsIn; }
    
    /**
     * Create an array of "imported" colors for all the data colors defined in the appearance scheme
     */
    public Color[] GetColors()
    {
        Color[] colors;
        int     size=0, i;

        colors = null;

        // Returns null, not an empty array, when there is no scheme or the scheme reports a count
        // of zero or less.
        if (aps == null || (size = aps.GetNumberDataColors()) <= 0)
            return null;    // no colors to import
        if ((colors= new Color[size]) == null)
            return null;    // memory failure

        // Colors the scheme leaves unset become black, so each slot of the result holds a color
        // and the length equals the scheme's count.
        for (i=0; i<size; i++)
            if ((colors[i] = aps.GetDataColor(i)) == null)
                colors[i] = Color.black;  // if not specified, make it black

        return colors;
    }

    /** 
     * Create an array of "imported" shape strings for all the markers defined in the appearance scheme
     */
    public String[] GetShapes()
    {
        String[]    shapes;
        ISASMarker  mkr;
        String      shape;
        int         size=0, i;

        shapes = null;

        if (aps == null || (size = aps.GetNumberDataMarkers()) <= 0)
            return null;    // no markers to import
        if ((shapes= new String[size]) == null)
            return null;    // memory failure

        mkr = null;
        for (i=0; i<size; i++)
        {
            // Box is used for markers the scheme leaves unset. A marker that exists passes on
            // whatever GetSymbol returns.
            shape = "Box";
            if ((mkr = aps.GetDataMarker(i)) != null)
                shape = mkr.GetSymbol();
            shapes[i] = shape;
        } // for (i=0; i<size; i++)

        return shapes;
    } // GetShapes()


    /**
     * Create an array of "imported" Fill objects for all the fills defined in the appearance scheme
     */
    public Fill[] GetFills()
    {
        Fill[]	fills;
        Fill	fill;
        int		size=0, i;

        fills = null;

        if (aps == null || (size = aps.GetNumberDataFills()) <= 0)
            return null;    // no fills to import
        if ((fills = new Fill[size]) == null)
            return null;    // memory failure

        for (i=0; i<size; i++)
        {
            // The cast expects the scheme to hand back Fill instances. Unset fills are replaced by
            // a default Fill, so no slot is null.
            fill = (Fill)aps.GetDataFill(i);
            if (fill == null)
               fill = new Fill();
            fills[i] = fill;
        }

        return fills;
    } 

    /**
     * Create an array of "imported" Fill objects for all the alternate fills defined in the appearance scheme
     */
    public Fill[] GetAltFills()
    {
        Fill[]	fills;
        Fill	fill;
        int		size=0, i;

        fills = null;

        if (aps == null || (size = aps.GetNumberAltDataFills()) <= 0)
            return null;    // no fills to import
        if ((fills = new Fill[size]) == null)
            return null;    // memory failure

        for (i=0; i<size; i++)
        {
            // Same rules as GetFills, applied to the alternate fill list.
            fill = (Fill)aps.GetAltDataFill(i);
            if (fill == null)
               fill = new Fill();
            fills[i] = fill;
        }

        return fills;
    } 
    /**
     * These functions allow specification of data attribute item values.
     */
    public boolean SetColor(int i, String color){
    	if (aps == null)
            return false;
    	return aps.SetDataColor(i, color);
    }
	/**
	 * These setters always return false and change nothing in the scheme.
	 */
	public boolean SetDataValue(int i, Object value){
		return false;
	}
	public boolean SetDataMissing(int i){
		return false;
	}
	public boolean SetFillType(int i, String fillType){
		return false;
	}
	public boolean SetPattern(int i, String pattern){
		return false;
	}
	public String GetLineStyle(int i){
		ISASLine line;

        if (aps == null)
            return null;
        if ((line = aps.GetDataLine(i)) == null)
            return null;
        return line.GetStyle();
	}
	public boolean SetLineStyle(int i, String style){
		Line line;

        if (aps == null)
            return false;
        if ((line = new Line()) == null)
            return false;
        // The Line passed to the scheme carries only the style given here.
        line.SetStyle(style);
        return aps.SetDataLine(i, line);
	}
	public ISASUnit GetLineThickness(int i){
        ISASLine line;

        if (aps == null)
            return null;
        if ((line = aps.GetDataLine(i)) == null)
            return null;
        return line.GetThickness();
	}
	public boolean SetTexture(int i, String texture){
		return false;
	}
	public ISASMarker GetMarkerSymbol(int i){
		if (aps == null)
            return null;
		return aps.GetDataMarker(i);
	}

	public boolean SetMarkerSymbol(int i, String newMarker){
        Marker  mkr;

        mkr = new Marker(newMarker);
        if (aps == null)
            return false;
        return aps.SetDataMarker(i,mkr);
    }
	
	public ISASUnit GetMarkerSize(int i){
        ISASMarker imkr;

        if (aps == null)
            return null;
        if ((imkr = aps.GetDataMarker(i)) == null)
            return null;
        return imkr.GetSize();
	}
    /**
     * This is the scheme given to the constructor, and it may be null.
     */
    public ISASAppearanceScheme GetAppearanceScheme()
    {
            return aps;
    }
}
