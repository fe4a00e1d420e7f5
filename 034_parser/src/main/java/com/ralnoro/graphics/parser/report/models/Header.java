package com.ralnoro.graphics.parser.report.models;

/**
 * Representation Container of TemplateElements whose layout and appearance is unique to the Header.
 * <p>
 * The Header maintains an element that is displayed at the top of a physical page. 
 */
public class Header extends RepeatingBand {  
    /**
     * Adds nothing to RepeatingBand. ContainerUpdater maps this type to the name Header.
     */
    public Header() {}
}
