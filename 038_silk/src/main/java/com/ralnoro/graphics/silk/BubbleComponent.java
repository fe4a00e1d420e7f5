/*
 * Switches a scatter component to bubble-style plotting at construction; the shorter constructors
 * chain to the two-argument one, passing false for single use and a null image list.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.interfaces.ImageListInterface;

public class BubbleComponent
    extends ScatterComponent {

    private static final long serialVersionUID = -4423422822677718019L;


    //---< Constructors >---//

    public
    BubbleComponent(ImageListInterface imageListIn, boolean singleUseIn) {
        super(imageListIn, singleUseIn);
        // Decent Defaults
        setBubbleStylePlot(true, true);
    }


    public 
    BubbleComponent(ImageListInterface imageListIn) {
        this(imageListIn, false);
    }

    
    public
    BubbleComponent() {
        this(null);
    }


} // BubbleComponent
