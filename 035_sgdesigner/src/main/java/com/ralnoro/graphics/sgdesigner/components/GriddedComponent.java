package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;

import org.w3c.dom.Element;

/**
 * This class hooks up GTL option editors to the interactive
 * Gridded editor GridPanel class.
 *
 *
 */
public class GriddedComponent extends GridPanel
       implements GTLElementInterface {


    /**
     * Default constructor for GriddedComponent.
     */
    
    public GriddedComponent() {
        // elem and elemName stay null until their setters are called.
        super();
    }


    /**
     * Return the associated Element for this component.
     */

    public Element getSyntaxElement() { return elem; }


    /**
     * Set the associated Element for this component.
     *
     * @param elem Element for component
     */

    public void setSyntaxElement( Element elem ) { this.elem = elem; }


    /**
     * Retrieve the element's name.
     */ 

    public String getElementName() { return elemName; }


    /**
     * Set the element's name.
     *
     * @param name element name
     */ 

    public void setElementName( String name ) { elemName = name; }


    /**
     * This holds null until setSyntaxElement() is called, and getSyntaxElement() returns it as is.
     */
    protected Element elem;
    String elemName;

}
