package com.ralnoro.graphics.parser.report.models;

/**
 * Representation The Body models the central part of a report. 
 * <p>
 * Container of TemplateElements whose layout and appearance is unique to the Body.
 */
public class Body extends Band {
    /**
     * Adds nothing to Band. ContainerUpdater maps this type to the name Body.
     */
    public Body() {}
}
