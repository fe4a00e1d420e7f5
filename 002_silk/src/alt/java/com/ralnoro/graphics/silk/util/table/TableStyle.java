/*
 * Holds eleven public Color fields, addressed by integer item codes, and fills them from one of
 * three fixed palettes picked by an integer style code. The constructor and setStyle both assign
 * every field at once, so any per-item change made earlier through setItemColor is lost when a
 * style is applied afterwards. setItemColor and getItemColor translate item codes into reads and
 * writes of the same public fields that callers may also use directly.
 */
package com.ralnoro.graphics.silk.util.table;

import java.awt.Color;

public class TableStyle {
    /**
     * Style codes passed to setStyle; only STYLE_BANKER and STYLE_ASP get their own palette, while
     * 0, 2, 3 and any other integer fall back to the default palette.
     */
    public final static int STYLE_DEFAULT = 0;
    public final static int STYLE_BANKER = 1;
    public final static int STYLE_BLUEBOOK = 2;
    public final static int STYLE_SCHOOLBOOK = 3;
    public final static int STYLE_ASP = 4;

    /**
     * Item codes for setItemColor and getItemColor, running 0 to 11; SCROLLBAR_THUMB_COLOR (10)
     * has no matching field below.
     */
    public final static int CELL_BACK_COLOR = 0;
    public final static int CELL_FORE_COLOR = 1;
    public final static int HEADER_BACK_COLOR = 2;
    public final static int HEADER_FORE_COLOR = 3;
    public final static int SELECTED_BACK_COLOR = 4;
    public final static int SELECTED_FORE_COLOR = 5;
    public final static int LINK_COLOR = 6;
    public final static int VISITED_LINK_COLOR = 7;
    public final static int POSITIVE_BAR_COLOR = 8;
    public final static int NEGATIVE_BAR_COLOR = 9;
    public final static int SCROLLBAR_THUMB_COLOR = 10;
    public final static int META_DATA_COLOR = 11;

    public Color cellBackColor;
    public Color cellForeColor;
    public Color headerBackColor;
    public Color headerForeColor;
    public Color selectedBackColor;
    public Color selectedForeColor;
    public Color linkColor;
    public Color visitedLinkColor;
    public Color positiveBarColor;
    public Color negativeBarColor;
    public Color metaDataColor;

    /**
     * Because every branch of setStyle assigns all eleven fields, no field is null right after
     * construction, whatever style code is given.
     */
    public TableStyle(int style){
        setStyle(style);
    }

    /**
     * Each call builds new Color objects for all eleven fields, so it replaces both the previous
     * palette and any colors set one by one through setItemColor.
     */
    public void setStyle(int style){
        if (style == STYLE_BANKER){
            cellBackColor = new Color(0xFF, 0xFF, 0xFF);
            cellForeColor = new Color(0x00, 0x00, 0x00);
            headerBackColor = new Color(0x80, 0xC0, 0x80);
            headerForeColor = new Color(0x00, 0x00, 0x00);
            selectedBackColor = new Color(0xFF, 0xFF, 0xC4);
            selectedForeColor = new Color(0x00, 0x00, 0x00);
            linkColor = new Color(0x00, 0x80, 0x00);
            visitedLinkColor = new Color(0x80, 0x80, 0x00);
            positiveBarColor = new Color(0x60, 0x96, 0x60);
            negativeBarColor = new Color(0xCC, 0x99, 0x33);
            metaDataColor = new Color(0x5E, 0x52, 0x8B);
        }else if (style == STYLE_ASP){
            cellBackColor = new Color(0xFF, 0xFF, 0xc4);
            cellForeColor = new Color(0x00, 0x00, 0x00);
            headerBackColor = new Color(0xc4, 0xc4, 0x96);
            headerForeColor = new Color(0x00, 0x00, 0x00);
            selectedBackColor = new Color(0xc4, 0xc4, 0x60);
            selectedForeColor = new Color(0x00, 0x80, 0x00);
            linkColor = new Color(0x00, 0x00, 0xff);
            visitedLinkColor = new Color(0x00, 0x00, 0x80);
            positiveBarColor = new Color(0x00, 0x80, 0xc4);
            negativeBarColor = new Color(0xc4, 0x80, 0x00);
            metaDataColor = new Color(0x5E, 0x52, 0x8B);
        }else{
            //every other style uses the default colors
            setDefaultStyle();
        }
    }


    /**
     * Public, so it can be called directly; it gives the same result as setStyle(STYLE_DEFAULT) or
     * setStyle with an unknown code such as 7.
     */
    public void setDefaultStyle(){
        cellBackColor = new Color(0xFF, 0xFF, 0xFF);
        cellForeColor = new Color(0x00, 0x00, 0x00);
        headerBackColor = new Color(0xC0, 0xC0, 0xC0);
        headerForeColor = new Color(0x00, 0x00, 0x00);
        selectedBackColor = new Color(0xe4, 0xe4, 0x80);
        selectedForeColor = new Color(0x00, 0x00, 0xA0);
        linkColor = new Color(0x00, 0x00, 0xB0);
        visitedLinkColor = new Color(0x80, 0x80, 0x00);
        positiveBarColor = new Color(0x66, 0x99, 0xCC);
        negativeBarColor = new Color(0xCC, 0x99, 0x33);
        // The meta data color is the same in all three palettes, so switching style never changes
        // it.
        metaDataColor = new Color(0x5E, 0x52, 0x8B);
    }

    /**
     * Stores the given reference as is, null included; a code outside 0 to 11, or
     * SCROLLBAR_THUMB_COLOR, changes nothing and raises no error, so for example setItemColor(10,
     * c) followed by getItemColor(10) still returns null.
     */
    public void setItemColor(int item, Color color){
        switch (item){
            case CELL_BACK_COLOR:
                cellBackColor = color;
                break;
            case CELL_FORE_COLOR:
                cellForeColor = color;
                break;
            case HEADER_BACK_COLOR:
                headerBackColor = color;
                break;
            case HEADER_FORE_COLOR:
                headerForeColor = color;
                break;
            case SELECTED_BACK_COLOR:
                selectedBackColor = color;
                break;
            case SELECTED_FORE_COLOR:
                selectedForeColor = color;
                break;
            case LINK_COLOR:
                linkColor = color;
                break;
            case VISITED_LINK_COLOR:
                visitedLinkColor = color;
                break;
            case POSITIVE_BAR_COLOR:
                positiveBarColor = color;
                break;
            case NEGATIVE_BAR_COLOR:
                negativeBarColor = color;
                break;
            case META_DATA_COLOR:
                metaDataColor = color;
                break;
            default:
                //do nothing
        }
    }

    /**
     * Returns null for SCROLLBAR_THUMB_COLOR and for any code outside 0 to 11, so callers must
     * handle null even though every field-backed code is non-null after a style has been applied.
     */
    public Color getItemColor(int item){
        switch (item){
            case CELL_BACK_COLOR:
                return cellBackColor;
            case CELL_FORE_COLOR:
                return cellForeColor;
            case HEADER_BACK_COLOR:
                return headerBackColor;
            case HEADER_FORE_COLOR:
                return headerForeColor;
            case SELECTED_BACK_COLOR:
                return selectedBackColor;
            case SELECTED_FORE_COLOR:
                return selectedForeColor;
            case LINK_COLOR:
                return linkColor;
            case VISITED_LINK_COLOR:
                return visitedLinkColor;
            case POSITIVE_BAR_COLOR:
                return positiveBarColor;
            case NEGATIVE_BAR_COLOR:
                return negativeBarColor;
            case META_DATA_COLOR:
                return metaDataColor;
            case SCROLLBAR_THUMB_COLOR:
                return null;
            default:
                return null;
        }
    }
}
