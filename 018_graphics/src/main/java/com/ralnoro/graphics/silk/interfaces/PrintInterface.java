package com.ralnoro.graphics.silk.interfaces;

import java.awt.print.PageFormat;

/**
 * Public interface exposing backdoor customized printing methods
 */
public interface PrintInterface {
    /**
     * The page counts depend on the PageFormat passed in.
     */
    int numPages( PageFormat pf );

    int numPagesX( PageFormat pf );
    int numPagesY( PageFormat pf );
}
