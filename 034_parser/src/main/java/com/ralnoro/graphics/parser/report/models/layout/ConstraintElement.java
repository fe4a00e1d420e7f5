/*
 * Holds the width, height and name a child element sets on its layout, plus the string constants
 * subclasses use for alignment and fill. The size pair counts as a change once either part is set.
 * getStyleParent climbs the parent chain to the layout of the nearest enclosing visual container.
 */
package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.VisualContainerInterface;

public abstract class ConstraintElement extends ReportElement
{   
    /**
     * Alignment and fill values are plain strings, and GriddedConstraint takes its default values
     * from this set.
     */
    public static final String HALIGN_LEFT    = "left";
    public static final String HALIGN_CENTER  = "center";
    public static final String HALIGN_RIGHT   = "right";
    public static final String VALIGN_TOP     = "top";
    public static final String VALIGN_MIDDLE  = "middle";
    public static final String VALIGN_BOTTOM  = "bottom";
    public static final String FILL_NONE       = "none";
    public static final String FILL_HORIZONTAL  = "horizontal";
    public static final String FILL_VERTICAL  = "vertical";
    public static final String FILL_BOTH      = "both";

    public ConstraintElement()
    {
        // do nothing
    }
    /**
     * @return Returns the constraintName.
     */
    public String getConstraintName()
    {
        return _constraintName;
    }

    /**
     * @param constraintName
     *            The constraintName to set.
     */
    public void setConstraintName(String constraintName)
    {
        _constraintName = constraintName;
    }

    /**
     * @return Returns the width.
     */
    public Length getWidth()
    {
        return _width;
    }

    /**
     * @param width
     *            The width to set.
     */
    public void setWidth(Length width)
    {
        _width = width;
    }

    /**
     * @return Returns the height.
     */
    public Length getHeight()
    {
        return _height;
    }

    /**
     * @param height
     *            The height to set.
     */
    public void setHeight(Length height)
    {
        _height = height;
    }

    public void setAttributes(Length width, Length height)
    {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Only width and height are checked here, so a constraint with neither set counts as
     * unmodified; GriddedConstraint checks its own fields first and falls back on this.
     */
    public boolean isModified()
    {
        if ( _width != null || _height != null) return true;
        return false;
    }
    private Length       _width            = null;

    private Length       _height           = null;

    private String       _constraintName;
    
    // Returns a LayoutElement object or null
    ReportElement getStyleParent()
    {
        ReportElement re = getParent();
        if ( re == null)
            return null;
        // The search begins at the grandparent, so the direct parent is never taken as the
        // container even if it implements VisualContainerInterface.
        re = re.getParent();
        while ( re != null && !(re instanceof VisualContainerInterface) )
            re = re.getParent();            
        // A missing parent, or a chain that never reaches a container, yields null.
        if ( re == null)
            return null;
        
        return ((VisualContainerInterface)re).getLayout();
    }
}
