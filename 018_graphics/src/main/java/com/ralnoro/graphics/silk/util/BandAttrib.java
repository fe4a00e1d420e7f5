/*
 * Holds the drawing style of a band: visibility, opacity, color, an optional outline and a label.
 * Each constructor funnels into the four-argument init, which also resets visibility to true.
 * Setters check and normalize their input and return false when they reject it. equals and
 * hashCode both cover all five fields, so equal objects hash alike.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.BandStyleInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;

/**
 *
 * BandAttrib represents a drawable band.
 *
 **/

public class BandAttrib implements BandStyleInterface {
    protected boolean visible;
    /**
     * init stores this value as given; only setOpacity clamps it into 0.0..1.0.
     */
    protected double opacity;
    protected Color color;
    protected LineStyleInterface outline;
    protected String label;

    /**
     ** Constructs an object with the attributes described by the argument.
     ** @param bsIn BandStyleInterface whose attributes are to be copied
     **/
    public BandAttrib(BandStyleInterface bsIn) {
        init(bsIn);
    }

    /**
     ** Construct an object with the given label, color and opacity.
     ** @param label band label
     ** @param c band color
     ** @param opacityIn band opacity
     */
    public BandAttrib(String label, Color c, double opacityIn) {
        init(label, c, opacityIn, null);
    }

    /**
     * Construct BandAttrib with the defaults.
     *
     */
    public BandAttrib() {
        // Delegates with null, so init falls back to a null label, color and outline, opacity 0.5
        // and visible.
        this((BandStyleInterface)null);
    }

    protected void init(BandStyleInterface bsIn) {
        // Each field is read from the source only when it is non-null; otherwise the default is
        // used.
        init(bsIn == null ? null : bsIn.getLabel(),
             bsIn == null ? null : bsIn.getColor(),
             bsIn == null ? 0.5 : bsIn.getOpacity(),
             bsIn == null ? null : bsIn.getOutline());
    }

    protected void init(String label, Color c, double opacityIn, LineStyleInterface oline) {
        visible = true;
        color = c;
        opacity = opacityIn;
        // A null outline is cleared, and a non-null LineStyleInterface is copied into a new
        // LineAttrib rather than shared.
        setOutline(oline);
        this.label = label;
    }

    /**
     * Java requirement: equality should hash the same. Since the keys of hashtables may be instances of this class, we must do this.
     *
     **/
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((color == null) ? 0 : color.hashCode());
        result = PRIME * result + ((label == null) ? 0 : label.hashCode());
        long temp;
        temp = Double.doubleToLongBits(opacity);
        // Folds the 64-bit opacity bits into an int by XOR-ing the high and low halves.
        result = PRIME * result + (int) (temp ^ (temp >>> 32));
        result = PRIME * result + ((outline == null) ? 0 : outline.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = PRIME * result + (visible ? 1231 : 1237);
        return result;
    }

    public boolean equals(Object obj) {
        // A null argument fails instanceof and returns false; subclasses of BandAttrib pass this
        // check.
        if(!(obj instanceof BandAttrib)) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        final BandAttrib other = (BandAttrib) obj;
        if(color == null) {
            if(other.color != null) {
                return false;
            }
        } else if(!color.equals(other.color)) {
            return false;
        }
        if(label == null) {
            if(other.label != null) {
                return false;
            }
        } else if(!label.equals(other.label)) {
            return false;
        }
        // Compares bit patterns to match hashCode, so NaN equals NaN while 0.0 and -0.0 differ.
        if(Double.doubleToLongBits(opacity) != Double.doubleToLongBits(other.opacity)) {
            return false;
        }
        if(outline == null) {
            if(other.outline != null) {
                return false;
            }
        } else if(!outline.equals(other.outline)) {
            return false;
        }
        if(visible != other.visible) {
            return false;
        }
        return true;
    }

    public Color getColor() {
        return color;
    }
    public double getOpacity() {
        return opacity;
    }
    public LineStyleInterface getOutline() {
        return outline;
    }
    public boolean isVisible() {
        return visible;
    }

    /**
     * Accepts null (clears the color), a Color, or a String parsed by ColorParse; any other type
     * or an unparsable string returns false and leaves color unchanged.
     */
    public boolean setColor(Object clr) {
        Color c = null;
        if(clr == null) {
            color = null;
            return true;
        } else if(clr instanceof Color) {
            c = (Color)clr;
        } else if(clr instanceof String) {
            c = ColorParse.getColorFromString((String)clr);
        }
        if(c == null) {
            return false;
        }
        color = c;
        return true;
    }

    public boolean setOpacity(double in) {
        // Non-finite input is rejected; finite input is clamped, e.g. 1.7 becomes 1.0 and -0.2
        // becomes 0.0.
        if(Double.isNaN(in) || Double.isInfinite(in)) {
            return false;
        }
        opacity = in;
        if(opacity < 0.0) {
            opacity = 0.0;
        } else if(opacity > 1.0) {
            opacity = 1.0;
        }
        return true;
    }

    public boolean setOutline(Object in) {
        if(in == null) {
            outline = null;
            return true;
        }
        // Partial updates need an existing outline, so a visible default of width 1 is created
        // first, and it stays in place even if the input type is then rejected.
        if(outline == null) {
            outline = new LineAttrib(true, null, 1);
            if(outline == null) {
                return false;
            }
        }
        if(in instanceof Boolean) {
            outline.setVisible((Boolean)in);
        } else if(in instanceof Color || in instanceof String) {
            outline.setColor(in);
        } else if(in instanceof Number) {
            // intValue truncates the width, e.g. 2.9 becomes 2.
            outline.setWidth(((Number)in).intValue());
        } else if(in instanceof LineStyleInterface) {
            // A full line style replaces the outline instead of editing it.
            outline = new LineAttrib((LineStyleInterface)in);
        } else {
            return false;
        }
        return true;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Any label, including null, is accepted.
     */
    public boolean setLabel(String label) {
        this.label = label;
        return true;
    }

    public String getLabel() {
        return label;
    }
}
