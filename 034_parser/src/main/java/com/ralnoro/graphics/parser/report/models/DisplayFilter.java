package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.text.RichText;

/**
 * Representation The contents of the DisplayFilter object are outside the scope of 
 * traditional documents. DisplayFilter is an optional element, and support for them is not 
 * mandatory for document renderers.
 */
public class DisplayFilter extends RichText {
    /**
     * Adds nothing to RichText; only its type sets it apart.
     */
    public DisplayFilter() {}
}
