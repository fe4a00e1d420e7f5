package com.ralnoro.graphics.silk.interfaces;

import java.awt.print.PageFormat;

/**
 * Public interface exposing backdoor customized printing methods
 */
public interface PrintPreviewInterface {
    /**
     * Takes the same PageFormat type used by the print page counts.
     */
    void printPreview( PageFormat pf, boolean physicalPaperSizeOn );
}
