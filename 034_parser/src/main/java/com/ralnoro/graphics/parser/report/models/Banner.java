package com.ralnoro.graphics.parser.report.models;

/**
 * Representation The contents of a Banner object are outside the scope of traditional reports.
 * A Banner is an optional element, and support for them is not 
 * mandatory for document renderers.
 */
public class Banner extends ViewElement {
    /**
     * Adds no members to ViewElement; only the type sets a banner apart.
     */
    public Banner() {}
}
