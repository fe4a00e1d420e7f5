package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Properties and entries of a chart legend.
 */

public interface LegendInterface{
    
    /**
     * Positions run 1 to 9 and borders run 100 to 102, so the two sets never share a value.
     */
    int LEGEND_POSITION_NORTH = 1;
    int LEGEND_POSITION_SOUTH = 2;
    int LEGEND_POSITION_EAST = 3;
    int LEGEND_POSITION_WEST = 4;
    int LEGEND_POSITION_FLOAT = 5;
    int LEGEND_POSITION_NORTHEAST = 6;
    int LEGEND_POSITION_NORTHWEST = 7;
    int LEGEND_POSITION_SOUTHEAST = 8;
    int LEGEND_POSITION_SOUTHWEST = 9;

    int BORDER_NONE = 100;
    int BORDER_LINE = 101;
    int BORDER_DROP_SHADOW = 102;
    
    
    
    TextStyleInterface getTitle();
    /**
     * Setters here take Object, but the getters return the typed style, so a caller cannot read
     * back the exact object it passed.
     */
    boolean setTitle( Object title );
    
    TextStyleInterface getLabel();
    boolean setLabel( Object label );

    Color getBackgroundColor();
    boolean setBackgroundColor( Object backgroundColor );
    
    double getBackgroundOpacity();
    boolean setBackgroundOpacity( double opacity );
    
    LineStyleInterface getBorder();
    boolean setBorder( Object border );
    
    int getBorderStyle();
    /**
     * Takes one of the BORDER_ constants above, not a position value.
     */
    boolean setBorderStyle( int style );
    
    int getAcross();
    void setAcross(int across);
    
    int getDown();
    void setDown(int down);

    Dimension getMaximumSize();
    /**
     * Takes width and height as two ints but returns a Dimension.
     */
    void setMaximumSize(int maxWidth, int maxHeight);
    
    Dimension getPreferredSize();
    Dimension getRequiredSize();

    LegendEntryInterface[  ] getValues(   );

    /** will set values using default markers and line styles.
     * boolean include determines whether to color the markers or not,
     * it will not add legend items.
     */
    boolean setValues(java.awt.Color[] color, int[] sizes, 
            java.lang.Object[] values, boolean[] include, boolean inside );
    
    /**
     * Marker and line arrays are passed next to the values array. The overload below adds band
     * styles.
     */
    boolean setValues(java.lang.Object[] values, MarkerStyleInterface[] marker, 
            LineStyleInterface[] line, boolean inside);
    
    boolean setValues(java.lang.Object[] values, MarkerStyleInterface[] marker, 
            LineStyleInterface[] line, BandStyleInterface[] band, boolean inside);

    /** To create custom legends, the creator will have to explicitly
     *  set the value and symbol
     * */
    boolean setValues(LegendEntryInterface[] values, boolean inside);

    /**
     * Read and set as a point in x and y.
     */
    Point getStartPoint();

    void setStartPoint(int x, int y);

    int getPosition();
    /**
     * Takes one of the LEGEND_POSITION constants above.
     */
    void setPosition(int position);
    Object getLegendNumber(  int index );
    boolean isInside();
    void setInside(boolean inside);

}
