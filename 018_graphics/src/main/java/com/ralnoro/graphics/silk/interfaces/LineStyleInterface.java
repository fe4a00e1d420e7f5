package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

/**
 * This interface will be used by the editors for line based figures in the
 * viewer its graphic editors.
 * Layers can implement it to provide other information as needed
 */
public interface LineStyleInterface {

    /**
     * The visibility and transparency setters return void, while the color, width and pattern
     * setters return a boolean.
     */
    boolean isVisible(  );

    void setVisible( boolean visible );

    java.awt.Color getColor(  );

    boolean setColor( Object color );

    int getWidth(  );

    boolean setWidth( int width );

    int getPattern(  );

    boolean setPattern( int pattern );

    double getTransparency(  );

    void setTransparency( double d );
}
