package com.ralnoro.graphics.util.ods;

import java.awt.Color;
import java.util.Vector;

// this class is indended to provide an abstraction of the visual
// items in a chart
// in a circular plot, a defined number of fill patterns, colors, marker
// borders, etc... are used
// typical behavior is to reuse these as needed
public class DataAppearancePool implements ISASDataAppearancePool{

    // FIELDS
    // visual representations of data, hence of predefined format
    // these are lists of the appearance items used by draw routines
    // in sequence
    protected Vector colorList;
    protected Vector markerList;
    protected Vector markerSizeList;

    // CONSTRUCTORS
    public DataAppearancePool(){
        colorList = new Vector();
        markerList = new Vector();
        markerSizeList = new Vector();
    }


    // METHODS
    public Color [] GetColors(){
        // return list of colors
        Color [] ca = null;
        // An empty or missing list gives null, not an empty array. A null entry comes back as
        // Color.black.
        if(colorList != null && colorList.size() > 0){
            // there are colors in the list
            if((ca = new Color[colorList.size()]) == null)
                return null;

            for (int i = 0; i < colorList.size(); i++){
                if((ca[i] = (Color)colorList.elementAt(i)) == null)
                    ca[i] = Color.black;
            }
        }
        return ca;
    }

    /**
     * Every call returns a new default Unit, whatever ndx is.
     */
    public ISASUnit GetLineThickness(int ndx){
        // return linethickness at entry ndx
        // not implemented
        // well, return dummy one
        return new Unit();
    }

    /**
     * An index equal to the current size grows the list by one default Unit and returns it, so
     * callers can ask for 0, 1, 2, ... in turn. With 3 entries, ndx 3 appends a fourth, but ndx 4
     * or a negative ndx returns null.
     */
    public ISASUnit GetMarkerSize(int ndx){
        // return marker size at entry []ndx
        // iff exists, else return null
        if(markerSizeList != null &&
            ndx >= 0 && ndx <= markerSizeList.size()){

            // if it is next index, add new entry
            if(ndx == markerSizeList.size())
                markerSizeList.addElement(new Unit());

            return ((ISASUnit)markerSizeList.elementAt(ndx));
        }
        else
            return null;
    }

    /**
     * Unlike GetMarkerSize, an index outside the list returns null and never grows it.
     */
    public ISASMarker GetMarkerSymbol(int ndx){
        // get symbol at index ndx
        // including properties
        if(markerList != null &&
            ndx >= 0 && ndx < markerList.size()){

            return (ISASMarker)markerList.elementAt(ndx);
        }
        return null;
    }

    public String [] GetShapes(){
        // get list of shapes in hopefully logical order
        String [] sa = null;
        String s = null;
        int nm = 0;
        Marker m = null;

        if(markerList != null && (nm = markerList.size()) > 0){
            // there are shapes in list
            // returning a non-null array with String entries
            if((sa = new String[nm]) == null)
                return null;

            // Entries are cast to Marker, so markerList may hold only Marker objects or null. A
            // null entry is reported as "Box". An empty list gives null.
            for (int i = 0; i < nm; i++){
                s = "Box";
                // null entries keep the default shape
                if((m = (Marker)markerList.elementAt(i)) != null){
                    s = m.GetShape();
                }
                sa[i] = s;
            }
        }
        return sa;
    }

    public boolean SetColor(int ndx, String colorStyle){
        // set color list at ndx to color contained in colorStyle
        // maybe should be java.awt.Color
        Color c = null;

        boolean b = false;
        int cndx = ndx;


        // A null list, a null style, or a string that ColorSpec cannot resolve returns false and
        // leaves both lists unchanged. After the color is stored, SetMarkerSymbol at the last
        // color index pads markerList with "Box" markers up to the color count. For example,
        // SetColor(2, ...) on empty lists gives colors [black, black, c] and three "Box" markers.
        if(colorList != null && colorStyle != null){
            // basic args good
            // get java color
            if((c = ColorSpec.GetColorFromStrg(colorStyle)) != null){
                // good color

                // set color item
                b = SetEntryAtIndex(colorList, cndx, c, Color.black);

                // add shape for new color,
                // not necessary for this class, but for some shape-dependent appearances
                if(markerList.size() < colorList.size())
                    this.SetMarkerSymbol(colorList.size() - 1, "Box");
            }
        }
        return b;
    }

    public boolean SetDataMissing(int ndx){
        // not implemented
        boolean b = false;

        return b;
    }

    public boolean SetDataValue(int ndx, Object data){
        // not implemented
        boolean b = false;

        return b;
    }

    /**
     * Writes o at ndx, overwriting or appending as needed. Any gap is filled with the same d
     * reference. Size 2 and ndx 4 adds d at 2 and 3 and o at 4. Returns false only for a null
     * vector or a negative ndx.
     */
    protected boolean SetEntryAtIndex(Vector v, int ndx, Object o, Object d){
        // v != null, ndx >= 0, o and d are generic objects that are
        // not null where used
        boolean b = false;
        int vs = 0;

        if(v != null && ndx >= 0){
            if((vs = v.size()) >= ndx + 1){
                // element at ndx exists
                // overwrite it
                v.setElementAt(o, ndx);
                b = true;
            }
            else if(vs == ndx){
                // append to vector
                v.addElement(o);
                b = true;
            }
            else{
                // vector is not large enough for ndx
                // fill intervening space
                for (int i = vs; i <= ndx; i++){
                    if(i == ndx)
                        v.addElement(o);
                    else
                        v.addElement(d);
                }
                b = true;
            }
        }
        return b;
    }

    public boolean SetFillType(int ndx, String fillStyle){
        // not implemented
        boolean b = false;

        return b;
    }

    public boolean SetLineStyle(int ndx, String lineStyle){
        // not implemented
        boolean b = false;

        return b;
    }

    public boolean SetMarkerSymbol(int ndx, String markerStyle){
        // set marker shape for entry at index ndx
        // to value markerStyle
        boolean b = false;

        ISASMarker m = new Marker(markerStyle);
        // This one "Box" instance is shared by every slot padded in the call below.
        ISASMarker d = new Marker("Box");

        if(markerList != null && m != null && d != null){
            return SetEntryAtIndex(markerList, ndx, m, d);
        }
        return b;
    }

    public boolean SetPattern(int ndx, String patternStyle){
        // not implemented
        boolean b = false;

        return b;
    }

    public boolean SetTexture(int ndx, String textureStyle){
        // not implemented
        boolean b = false;

        return b;
    }

}
