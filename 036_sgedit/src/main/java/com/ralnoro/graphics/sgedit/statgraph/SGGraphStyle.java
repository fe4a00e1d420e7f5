package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

/**
 * Holds the style collection, the current Style and the matching
 * GraphStyle used by the SGEditor.
 */
public class SGGraphStyle {
    /**
     * The constructor and setStyle copy a style into grstyle.
     */
    GraphStyle grstyle = new GraphStyle();
    Style style;
    StyleCollection styles;

    /**
     * Initializes a SGGraphStyle object with a given style collection
     * @param styles the style collection to initialize with; if null the
     *        predefined statistical styles are used
     */
    public SGGraphStyle(StyleCollection styles) {
        // With no collection given, the predefined statistical styles are used.
        if (styles==null)
            this.styles = new StyleCollection(PredefinedStyles.statisticalStyles);
        else
            this.styles = styles;

        // Message printing is turned off on the starting style as well as on every style passed to
        // setStyle.
        style = this.styles.getCurrentStyle();
        grstyle.setGraphStyle(style);

        //Warning messages are not printed
        style.setPrintMessages(false);
    }

    /**
     * Sets a style.  Adds the style to the Style Collection associated with 
     * this Statgraph and sets the style as the current Style
     */  
    public void setStyle(Style aStyle) {
        // only add styles not already in the collection
        if (!styles.contains(aStyle)) {
            // The contains check keeps repeated calls from adding duplicates.
            styles.addStyle(aStyle);
        }    
        // Order: register, make current, mirror into grstyle, then silence messages on the new
        // style.
        styles.setCurrentStyle(aStyle);
        grstyle.setGraphStyle(aStyle);
        style = aStyle;
        
        //Warning messages are not printed
        style.setPrintMessages(false);
    }
    
    /**
     * Gets the current Style
     */  
    public Style getStyle()  {
        return style;
    }
    
    /**
     * Gets all the Styles
     */
    public StyleCollection getAllStyles() {
        return styles;
    }
    
    /**
     * Gets the GraphStyle
     * GraphStyle and the current Style and exist as mirrors to each other.
     */
    public GraphStyle getGraphStyle() {
        return grstyle;
    }
}
