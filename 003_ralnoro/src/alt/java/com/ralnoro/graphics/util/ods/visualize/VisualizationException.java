/*
 * Unchecked exception raised by the visualization code for invalid chart setup; the no-argument
 * form carries a null message.
 */
package com.ralnoro.graphics.util.ods.visualize;

//==============================================================================//

public class VisualizationException extends RuntimeException {
    public VisualizationException() {
        this((String) null);
    }

    public VisualizationException(String message) {
        super(message);
    }
}
//==============================================================================//
