package com.ralnoro.graphics.silk.util.table;

import java.awt.Color;

/**
 * TableStyle defines common colors to be used in table cells, headers, and other elements of a dataTable.
 */
public class TableStyle {
    
    /**
     * Only STYLE_BANKER and STYLE_ASP have their own palettes in setStyle; STYLE_DEFAULT,
     * STYLE_BLUEBOOK, STYLE_SCHOOLBOOK and any other int all get the default palette.
     */
    public static final int STYLE_DEFAULT     = 0;
    public static final int STYLE_BANKER      = 1;
    public static final int STYLE_BLUEBOOK    = 2;
    public static final int STYLE_SCHOOLBOOK  = 3;
    public static final int STYLE_ASP         = 4;
    
    /**
     * Item indices for setItemColor and getItemColor. SCROLLBAR_THUMB_COLOR (10) has no backing
     * field, so setting it does nothing and getting it returns null.
     */
    public static final int CELL_BACK_COLOR           = 0;
    public static final int CELL_FORE_COLOR           = 1;
    public static final int HEADER_BACK_COLOR         = 2;
    public static final int HEADER_FORE_COLOR         = 3;
    public static final int SELECTED_BACK_COLOR       = 4;
    public static final int SELECTED_FORE_COLOR       = 5;
    public static final int LINK_COLOR                = 6;
    public static final int VISITED_LINK_COLOR        = 7;
    public static final int POSITIVE_BAR_COLOR        = 8;
    public static final int NEGATIVE_BAR_COLOR        = 9;
    public static final int SCROLLBAR_THUMB_COLOR     = 10;
    public static final int META_DATA_COLOR           = 11;
    
    public Color cellBackColor;        // color for table cell background
    public Color cellForeColor;        // color for table cell foreground (text)
    public Color headerBackColor;      // color for headers

    public Color headerForeColor;      // color for header text
    public Color selectedBackColor;    // BG color of selected cells
    public Color selectedForeColor;    // FG color of selected cells

    public Color linkColor;            // for "weblinks"
    public Color visitedLinkColor;     // for previously visited weblinks
    public Color positiveBarColor;     // for box plots that extend right
    public Color negativeBarColor;     // for box plots that extend left
    public Color metaDataColor;        // for placing a background color on meta data
    
    /**
     * Any int is accepted; values with no palette of their own fall back to the default style.
     */
    public TableStyle(int style) {
        setStyle(style);
    }
    
    /**
     * Set a predefined style; unknown styles fall back to the default style.
     */
    public void setStyle(int style_) {
        // Every branch assigns all eleven color fields, so changing the style replaces any colors
        // set earlier through setItemColor.
        if (style_ == STYLE_BANKER) {
            cellBackColor = new Color(255, 255, 255);  // White
            cellForeColor = new Color(0, 0, 0);        // Black
            headerBackColor = new Color(128, 192, 128);// Light Green
            headerForeColor = new Color(0, 0, 0);      // Black
            selectedBackColor = new Color(255, 255, 196); // Pale yellow
            selectedForeColor = new Color(0, 0, 0);    // Black
            linkColor = new Color(0, 128, 0);          // Dark Green
            visitedLinkColor = new Color(128, 128, 0); // Dark Yellow
            positiveBarColor = new Color(96, 150, 96); // Gray Green
            negativeBarColor = new Color(204, 153, 51); // Tan
            metaDataColor = new Color(94, 82, 139);    // WAL color
        }
        else if (style_ == STYLE_ASP) {
            cellBackColor = new Color(255, 255, 196);  // Light yellow
            cellForeColor = new Color(0, 0, 0);        // Black
            headerBackColor = new Color(196, 196, 150);// Tannish Gray
            headerForeColor = new Color(0, 0, 0);      // Black
            selectedBackColor = new Color(196, 196, 96); // dark yellow
            selectedForeColor = new Color(0, 128, 0);  // Dark Green
            linkColor = new Color(0, 0, 255);          // Blue
            visitedLinkColor = new Color(0, 0, 128);   // Dark Blue
            positiveBarColor = new Color(0, 128, 196); // Steel Blue
            negativeBarColor = new Color(196, 128, 0); // Orange
            metaDataColor = new Color(94, 82, 139);    // WAL color
        }
        else {
            setDefaultStyle();
        }
    }
    
    /**
     * Set default style.
     */
    public void setDefaultStyle() {
            // The default palette is the fallback for every unrecognized style value, so it must
            // keep assigning every field.
            cellBackColor = new Color(255, 255, 255);
            cellForeColor = new Color(0, 0, 0);
            headerBackColor = new Color(192, 192, 192);
            headerForeColor = new Color(0, 0, 0);
            selectedBackColor = new Color(228, 228, 128);
            selectedForeColor = new Color(0, 0, 160);
            linkColor = new Color(0, 0, 176);
            visitedLinkColor = new Color(128, 128, 0);
            positiveBarColor = new Color(102, 153, 204);
            negativeBarColor = new Color(204, 153, 51);
            metaDataColor = new Color(94, 82, 139);
    }
    
    /**
     * Indices outside 0 to 11, and SCROLLBAR_THUMB_COLOR, are ignored without error. A null color_
     * is stored as given.
     */
    public void setItemColor(int item_, Color color_) {
        switch (item_) {
            case CELL_BACK_COLOR:
                cellBackColor = color_; break;
            case CELL_FORE_COLOR:
                cellForeColor = color_; break;
            case HEADER_BACK_COLOR:
                headerBackColor = color_; break;
            case HEADER_FORE_COLOR:
                headerForeColor = color_; break;
            case SELECTED_BACK_COLOR:
                selectedBackColor = color_;break;
            case SELECTED_FORE_COLOR:
                selectedForeColor = color_;break;
            case LINK_COLOR:
                linkColor = color_ ; break;
            case VISITED_LINK_COLOR:
                visitedLinkColor = color_; break;
            case POSITIVE_BAR_COLOR:
                positiveBarColor = color_; break;
            case NEGATIVE_BAR_COLOR:
                negativeBarColor = color_; break;
            // scroll bar thumb color is ignored
            case META_DATA_COLOR:
                metaDataColor = color_; break;                        
            default: break;
        }    
    }

    /**
     * Returns null for SCROLLBAR_THUMB_COLOR, for unknown indices, and for a field that holds
     * null, so callers cannot tell these cases apart.
     */
    public Color getItemColor(int item_) {
        switch (item_) {
            case CELL_BACK_COLOR:      return cellBackColor;
            case CELL_FORE_COLOR:      return cellForeColor;
            case HEADER_BACK_COLOR:    return headerBackColor;
            case HEADER_FORE_COLOR:    return headerForeColor;
            case SELECTED_BACK_COLOR:  return selectedBackColor;
            case SELECTED_FORE_COLOR:  return selectedForeColor;
            case LINK_COLOR:           return linkColor;
            case VISITED_LINK_COLOR:   return visitedLinkColor;
            case POSITIVE_BAR_COLOR:   return positiveBarColor;
            case NEGATIVE_BAR_COLOR:   return negativeBarColor;
            case META_DATA_COLOR:      return metaDataColor;
        }    
        return null;
    }

}
