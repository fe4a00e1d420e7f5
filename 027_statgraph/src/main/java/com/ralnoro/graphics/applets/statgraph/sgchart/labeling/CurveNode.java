/*
 * Holds one label's text, anchor point, cached text size and layout outputs. Its getLower and
 * getUpper give the label's extent along an edge, and shift and clip move and clamp that extent
 * within a rectangle. For X edges a rotated label's extent comes from its height and the shared
 * rotationAngle.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

public class CurveNode {
    /**
     * Caller-supplied id; x and y are the anchor point the label starts at.
     */
    public int index;
    public String text;
    public int x, y;
    public FontMetrics fm;

    // inputs
    private int textWidth, textHeight;

    // outputs:
    public int out_x, out_y;

    /**
     * Output fields written by CurveGraph; out_x and out_y start at the anchor.
     */
    public Color out_color;
    public int out_halign;
    public int out_valign = 1;
    public boolean rotated = false;
    /**
     * 0 inside or 1 outside, matching CurveGraph.INSIDE/OUTSIDE.
     */
    public int location; // inside/outside
    /**
     * Matches CurveGraph's MIN/MAX/START/END codes.
     */
    public int position; // min/max/start/end

    public CurveNode(int index, String label, int x, int y, Color color, FontMetrics fm) {
        this.index = index;
        this.text = label;
        this.x = x;
        this.y = y;
        this.fm = fm;
        // Size is measured once here; later changes to text, such as CurveGraph blanking it, do
        // not update it.
        this.textWidth = Overlay.getTextWidth(fm, label);
        this.textHeight = Overlay.getTextHeight(fm, label);

        this.out_color = color;

        this.out_x = x;
        this.out_y = y;
    }

    public int getWidth() {
        return textWidth;
    }

    public int getHeight() {
        return textHeight;
    }

    /**
     * Returns the low end of the label along the edge: the centre minus half the height on Y
     * edges, or half the width on X edges. A rotated label spans height / (2·sin(angle)) per side,
     * e.g. 12 / (2·0.707) gives 8 at 45°.
     */
    public int getLower(int axis) {
        if (axis == CurveGraph.YAXIS || axis == CurveGraph.Y2AXIS) {
            return out_y - textHeight / 2;
        } else {
            if(rotated) {
                double rc = Math.sin(Math.toRadians(CurveGraph.rotationAngle));
                return out_x - (int)(textHeight / (2.0 * rc));
            }
            return out_x - textWidth / 2;
        }
    }

    /**
     * High-end counterpart of getLower using the same extents.
     */
    public int getUpper(int axis) {
        if (axis == CurveGraph.YAXIS || axis == CurveGraph.Y2AXIS) {
            return out_y + textHeight / 2;
        } else {
            if(rotated) {
                double rc = Math.sin(Math.toRadians(CurveGraph.rotationAngle));
                return out_x + (int)(textHeight / (2.0 * rc));
            }
            return out_x + textWidth / 2;
        }
    }

    /**
     * Moves the label by delta along the edge, then clamps it inside b. The upper check runs
     * first, so a label longer than b ends up aligned to the low edge.
     */
    public void shift(int delta, Rectangle b, int axis) {
        if (axis == CurveGraph.YAXIS || axis == CurveGraph.Y2AXIS) {
            int low = b.y;
            int high = b.y + b.height;
            out_y += delta;

            if (getUpper(axis) > high)  out_y = high - textHeight / 2;
            if (getLower(axis) < low)  out_y = low + textHeight / 2;

        } else {
            int low = b.x;
            int high = b.x + b.width;
            out_x += delta;
            if(rotated) {
                double rc = Math.sin(Math.toRadians(CurveGraph.rotationAngle));
                if (getUpper(axis) > high) out_x = high - (int)(textHeight / (2.0 * rc));
                if (getLower(axis) < low) out_x = low + (int)(textHeight / (2.0 * rc));
            } else {
                if (getUpper(axis) > high) out_x = high - textWidth / 2;
                if (getLower(axis) < low) out_x = low + textWidth / 2;
            }
        }
    }

    /**
     * Same clamping as shift, with no move first.
     */
    public void clip(Rectangle b, int axis) {
        if (axis == CurveGraph.YAXIS || axis == CurveGraph.Y2AXIS) {
            int low = b.y;
            int high = b.y + b.height;
            if (getUpper(axis) > high)  out_y = high - textHeight / 2;
            if (getLower(axis) < low)  out_y = low + textHeight / 2;
        } else {
            int low = b.x;
            int high = b.x + b.width;
            if(rotated) {
                double rc = Math.sin(Math.toRadians(CurveGraph.rotationAngle));
                if (getUpper(axis) > high) out_x = high - (int)(textHeight / (2.0 * rc));
                if (getLower(axis) < low) out_x = low + (int)(textHeight / (2.0 * rc));
            } else {
                if (getUpper(axis) > high) out_x = high - textWidth / 2;
                if (getLower(axis) < low) out_x = low + textWidth / 2;
            }
        }
    }
}
