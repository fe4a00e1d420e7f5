package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;

/*
 * This data object specifies the listing of overlays in each inner margin.
 * It also has settings of whether there's a separator line, and what color
 * the background should be.
 */
public final class OverlayInnerMargin
{
    /**
     * addOverlay rejects duplicates using the overlays' equals.
     */
    private ArrayList overlays = new ArrayList();   //the child overlays
    /**
     * In setPad, alignment 2 pairs with top, 4 with left, 1 with bottom and 3 with right.
     */
    private int align = 2; 							//where overlays are placed
    private Color background; 						//if margin has a background
    private boolean opaque = false; 					//if margin is opaque
    private boolean separator = false; 				//if margin has a separator
    private LineAttrs separatorAttrs = new LineAttrs(); //separator attrs (color, dashing, etc)

    private double startPosition; 					//the start position
    private double endPosition; 						//the end position
    /**
     * Tells an explicit start of 0.0 apart from the unset default of 0.0. The end position has no
     * such flag.
     */
    private boolean startPositionAssigned = false; 	//for start position

    private int gutter = 0;

    private Insets pad = new Insets(0, 0, 0, 0);      // the settings for internal margin
    private boolean useDefaultPad = true;             // default padding, or personalized padding

    public OverlayInnerMargin(int align)
    {
        this.align = align;
    }

    public void addOverlay(Overlay o)
    {
        if (!overlays.contains(o))
        {
            overlays.add(o);
        }
    }

    /**
     * Returns the live list. Adding through it bypasses the duplicate check in addOverlay.
     */
    public ArrayList getOverlays()
    {
        return this.overlays;
    }

    /**
     * Changing the alignment does not revisit useDefaultPad.
     */
    public void setAlignment(int align)
    {
        this.align = align;
    }

    public int getAlignment()
    {
        return this.align;
    }

    public void setOpaque(boolean b)
    {
        this.opaque = b;
    }

    public boolean isOpaque()
    {
        return this.opaque;
    }

    public void setSeparatorOn(boolean b)
    {
        this.separator = b;
    }

    public boolean isSeparatorOn()
    {
        return this.separator;
    }

    public void setBackground(Color c)
    {
        this.background = c;
    }

    public Color getBackground()
    {
        return this.background;
    }

    public void setSeparatorAttrs(LineAttrs attrs)
    {
        this.separatorAttrs = attrs;
    }

    public LineAttrs getSeparatorAttrs()
    {
        return this.separatorAttrs;
    }

    public void setStartPosition(double pos)
    {
        this.startPosition = pos;
        startPositionAssigned = true;
    }

    public double getStartPosition()
    {
        return this.startPosition;
    }

    public void setEndPosition(double pos)
    {
        endPosition = pos;
    }

    public double getEndPosition()
    {
        return endPosition;
    }

    public boolean isStartPositionAssigned()
    {
        return this.startPositionAssigned;
    }

    public void setGutter(int gutter)
    {
        this.gutter = gutter;
    }

    public int getGutter()
    {
        return this.gutter;
    }


    /**
     * Only setting the side that matches the alignment clears useDefaultPad. With alignment 2,
     * setPad(-1, 5, 5, 5) stores three sides but keeps the default pad. Nothing here ever sets the
     * flag back to true.
     */
    public void setPad(int top, int left, int bottom, int right)
    {
        // negative values leave that side unchanged
        if (top >= 0)
        {
            pad.top = top;
            if (align == 2)
            {
                useDefaultPad = false;
            }
        }
        if (left >= 0)
        {
            pad.left = left;
            if (align == 4)
            {
                useDefaultPad = false;
            }
        }
        if (bottom >= 0)
        {
            pad.bottom = bottom;
            if (align == 1)
            {
                useDefaultPad = false;
            }
        }
        if (right >= 0)
        {
            pad.right = right;
            if (align == 3)
            {
                useDefaultPad = false;
            }
        }
    }

    /**
     * Returns the live Insets, so changes made by callers alter this margin's pad.
     */
    public Insets getPad()
    {
        return pad;
    }

    public boolean isUseDefaultPad()
    {
        return useDefaultPad;
    }
}
