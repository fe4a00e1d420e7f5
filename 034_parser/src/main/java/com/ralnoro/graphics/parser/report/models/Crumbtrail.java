package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.text.RichText;

/**
 * Representation The contents of Crumbtrail are outside the scope of traditional reports.
 * <p>
 * Crumbtrail is an optional element and support for them is not 
 * mandatory for document renderers.
 */
public class Crumbtrail extends RichText {
    /**
     * Adds nothing to RichText; only its type sets it apart.
     */
    public Crumbtrail() {}
}
