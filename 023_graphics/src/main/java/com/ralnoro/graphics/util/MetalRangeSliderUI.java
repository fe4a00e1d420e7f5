/*
 * Paints a Metal-style slider that holds several ranges and decides which thumb a mouse point
 * falls on. Each range has a value thumb and an extent thumb. The thumb rectangles kept by the
 * base class are indexed in pairs: 2*i is the value thumb and 2*i+1 the extent thumb of range i,
 * and onThumb, getRangeRectangle and paintRange all rely on that layout. Track width and thumb
 * overhang are derived from the thumb size fields set in installUI or setThumbSize. The thumb
 * painters draw pointed, notched or flat-ended shapes from a 0,0 origin, share paintDrag for their
 * hatched texture, and some hand off to their mirror-image partner.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MetalRangeSliderUI
        extends BasicRangeSliderUI {

    /**
     * Scratch polygon rebuilt by each onThumb call; it is reset first so points from an earlier
     * test never leak into the next shape.
     */
    private Polygon _thumb = new Polygon();
    /**
     * Scratch rectangle for paintDrag; each call replaces it with the clipped intersection, so its
     * earlier contents do not matter.
     */
    private Rectangle _drag = new Rectangle();

    public MetalRangeSliderUI(JSlider b) {
        super(b);
    }

    /**
     * Swing look-and-feel factory; the cast accepts only a RangeSlider, and any other component
     * fails with a ClassCastException.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MetalRangeSliderUI((RangeSlider) c);
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // Set after super.installUI so these sizes replace whatever the base class chose; 16 and
        // 15 keep the even-large, small-one-less pairing that setThumbSize enforces.
        _thumbLarge = 16;
        _thumbSmall = 15;
    }

    /**
     * Odd sizes are rounded down to even, so 17 and 16 both give a large size of 16 and a small
     * size of 15; thumb positions are then recalculated to match the new size.
     */
    public void setThumbSize(int size) {
        _thumbLarge = size;
        if (_thumbLarge % 2 == 1)
            _thumbLarge--;
        _thumbSmall = _thumbLarge - 1;
        calculateThumbLocation();
    }

    /**
     * The track scales to 7/16 of the large thumb size but is never under 7 pixels: 16 gives
     * exactly 7, 20 rounds 8.75 to 9, and 10 rounds 4.375 to 4, which is lifted to 7.
     */
    protected int getTrackWidth() {
        int tw = Math.round(((float) _thumbLarge) * 7.0f / 16.0f);
        if (tw < 7)
            tw = 7;
        return tw;
    }

    /**
     * Half of the amount by which the thumb's height exceeds the track width; integer truncation
     * drops the odd pixel, so a 16-high thumb over a 7-wide track gives 4.
     */
    protected int getThumbOverhang() {
        return (int) ((getThumbSize().getHeight() - getTrackWidth()) / 2);
    }

    /**
     * Draws a sunken groove inside trackRect. The origin is moved to the track corner first and
     * moved back at the end, so the same Graphics stays usable for later painting. cx,cy is the
     * groove's top-left corner and cw,ch its bottom-right corner, not a width and height.
     */
    public void paintTrack(Graphics g) {
        Color shadowColor = null;

        if (slider.isEnabled()) {
            shadowColor = slider.getForeground();
        } else {
            shadowColor = MetalLookAndFeel.getControlShadow();
        }

        boolean leftToRight = slider.getComponentOrientation().isLeftToRight();
        int cx = 0;
        int cy = 0;
        int cw = 0;
        int ch = 0;
        g.translate(trackRect.x, trackRect.y);
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // Horizontally the groove sits against the bottom of the track area, raised by the
            // overhang, and is getTrackWidth pixels tall.
            ch = trackRect.height - 1 - getThumbOverhang();
            cy = ch - (getTrackWidth() - 1);
            cw = trackRect.width - 1;
        } else {
            // Vertically the groove hugs the right side in left-to-right orientation and is
            // mirrored to the left side otherwise, inset by the overhang in both cases.
            if (leftToRight) {
                cx = trackRect.width - getThumbOverhang() - getTrackWidth();
                cw = trackRect.width - getThumbOverhang() - 1;
            } else {
                cx = getThumbOverhang() + 1;
                cw = getThumbOverhang() + getTrackWidth();
            }
            ch = trackRect.height - 1;
        }

        // When enabled: a dark outline, a highlight along the bottom and right, and a shadow just
        // inside the top and left, which makes the groove look recessed. When disabled, only a
        // shadow-colored outline is drawn.
        if (slider.isEnabled()) {
            g.setColor(MetalLookAndFeel.getControlDarkShadow());
            g.drawRect(cx, cy, cw - cx - 1, ch - cy - 1);

            g.setColor(MetalLookAndFeel.getControlHighlight());
            g.drawLine(cx + 1, ch, cw, ch);
            g.drawLine(cw, cy + 1, cw, ch);

            g.setColor(MetalLookAndFeel.getControlShadow());
            g.drawLine(cx + 1, cy + 1, cw - 2, cy + 1);
            g.drawLine(cx + 1, cy + 1, cx + 1, ch - 2);
        } else {
            g.setColor(MetalLookAndFeel.getControlShadow());
            g.drawRect(cx, cy, cw - cx - 1, ch - cy - 1);
        }
        g.translate(-trackRect.x, -trackRect.y);
    }

    /**
     * Tests whether x,y lies inside the thumb's drawn outline rather than its bounding rectangle.
     * Even indices are value thumbs and odd ones are extent thumbs; value/2 is the range index.
     * x1, x2 and x3 are the left edge, middle and right edge of the thumb rectangle; y1, y2 and y3
     * are the same for top to bottom.
     */
    protected boolean onThumb(int x, int y, int value) {
        Rectangle thumb = (Rectangle) _thumbRects.get(value);
        int x1 = thumb.x;
        int y1 = thumb.y;
        int x2 = thumb.x + thumb.width / 2;
        int y2 = thumb.y + thumb.height / 2;
        int x3 = thumb.x + thumb.width - 1;
        int y3 = thumb.y + thumb.height - 1;
        // A non-negative extent means the range's two thumbs point toward each other. The
        // inclusive flags decide whether a thumb's outer end is flat or notched.
        boolean ex = (getSlider().getExtent(value / 2) >= 0);
        boolean c = (slider.getOrientation() == JSlider.HORIZONTAL);
        boolean inverted = drawInverted();
        boolean tvi = (getSlider().getValueInclusive(value / 2));
        boolean tei = (getSlider().getExtentInclusive(value / 2));
        boolean leftToRight = slider.getComponentOrientation().isLeftToRight();
        _thumb.reset();
        if (value % 2 == 0) {
            if (ex) {
                if (c) { // horizontal lower
                    // Value thumb with an extent: the hexagon points toward x3, or x1 when
                    // inverted. If tvi is true the second point falls on the outer edge, making
                    // that side straight; otherwise it moves in to x2, cutting a V notch. For a
                    // 16-wide thumb at x 0 with tvi false, the notch tip is at x 8.
                    _thumb.addPoint((inverted ? x3 : x1), y3);
                    _thumb.addPoint((tvi ? (inverted ? x3 : x1) : x2), y2);
                    _thumb.addPoint((inverted ? x3 : x1), y1);
                    _thumb.addPoint(x2, y1);
                    _thumb.addPoint((inverted ? x1 : x3), y2);
                    _thumb.addPoint(x2, y3);
                } else { // vertical lower
                    // Vertical case: the same shape turned so the tip faces y1 at the top, or y3
                    // when inverted, with the flat or notched end opposite.
                    _thumb.addPoint(x1, (inverted ? y1 : y3));
                    _thumb.addPoint(x2, (tvi ? (inverted ? y1 : y3) : y2));
                    _thumb.addPoint(x3, (inverted ? y1 : y3));
                    _thumb.addPoint(x3, y2);
                    _thumb.addPoint(x2, (inverted ? y3 : y1));
                    _thumb.addPoint(x1, y2);
                }
            } else {
                // With no extent, the value thumb is the plain pointer: flat across the top with
                // its tip at x2,y3 pointing down.
                if (c) { // horizontal lower with no extent
                    _thumb.addPoint(x1, y1);
                    _thumb.addPoint(x2, y1);
                    _thumb.addPoint(x3, y1);
                    _thumb.addPoint(x3, y2);
                    _thumb.addPoint(x2, y3);
                    _thumb.addPoint(x1, y2);
                } else { // vertical lower with no extent
                    // Vertical plain pointer: flat on the left with its tip at x3 in left-to-right
                    // orientation, mirrored for right-to-left.
                    _thumb.addPoint((leftToRight ? x1 : x3), y1);
                    _thumb.addPoint((leftToRight ? x1 : x3), y2);
                    _thumb.addPoint((leftToRight ? x1 : x3), y3);
                    _thumb.addPoint(x2, y3);
                    _thumb.addPoint((leftToRight ? x3 : x1), y2);
                    _thumb.addPoint(x2, y1);
                }
            }
        } else {
            // Extent thumbs mirror the value-thumb shapes and use tei for the flat-or-notched
            // choice. For a range with a negative extent no points are added, so the empty polygon
            // contains nothing and that extent thumb cannot be hit.
            if (ex) {
                if (c) {
                    _thumb.addPoint((inverted ? x1 : x3), y3);
                    _thumb.addPoint((tei ? (inverted ? x1 : x3) : x2), y2);
                    _thumb.addPoint((inverted ? x1 : x3), y1);
                    _thumb.addPoint(x2, y1);
                    _thumb.addPoint((inverted ? x3 : x1), y2);
                    _thumb.addPoint(x2, y3);
                } else {
                    _thumb.addPoint(x1, (inverted ? y3 : y1));
                    _thumb.addPoint(x2, (tei ? (inverted ? y3 : y1) : y2));
                    _thumb.addPoint(x3, (inverted ? y3 : y1));
                    _thumb.addPoint(x3, y2);
                    _thumb.addPoint(x2, (inverted ? y1 : y3));
                    _thumb.addPoint(x1, y2);
                }
            }
        }
        return (_thumb.contains(x, y));
    }

    /**
     * Computes the band drawn between the two thumbs of range idx. Horizontally it starts at the
     * centre of the leftmost thumb and spans the distance between the thumbs: with thumbs at x 10
     * and 50 and a width of 16, it covers x 18 to 58. It is inset by overhang+1 and is one pixel
     * thinner than the track, so it sits inside the groove outline. The vertical case swaps x and
     * y.
     */
    protected Rectangle getRangeRectangle(int idx) {
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        Rectangle min = (Rectangle) _thumbRects.get(2 * idx);
        Rectangle max = (Rectangle) _thumbRects.get(2 * idx + 1);

        rect.x = Math.min(min.x, max.x);
        rect.y = Math.min(min.y, max.y);
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            rect.y = rect.y + getThumbOverhang() + 1;
            rect.height = getTrackWidth() - 1;
            rect.x = rect.x + getThumbSize().width / 2;
            rect.width = Math.abs(max.x - min.x);
        } else {
            rect.x = rect.x + getThumbOverhang() + 1;
            rect.width = getTrackWidth() - 1;
            rect.y = rect.y + getThumbSize().height / 2;
            rect.height = Math.abs(max.y - min.y);
        }
        return rect;
    }

    /**
     * Overlays a hatch on the rectangle x,y,w,h: diagonal lines in color and dots in dColor, drawn
     * only within the part that lies inside the clip.
     */
    public void paintDrag(
            Graphics g,
            int x,
            int y,
            int w,
            int h,
            Color color,
            Color dColor) {
        _drag.setBounds(x, y, w, h);
        _drag = _drag.intersection(g.getClipBounds());
        // After clipping, the corner is moved back until it matches the requested x and y modulo
        // 4, so the 4-pixel pattern keeps the same phase whatever part of the area is repainted.
        // For example, x 2 clipped to 7 is moved back to 6.
        while (_drag.x % 4 != x % 4) {
            _drag.x--;
            _drag.width++;
        }
        while (_drag.y % 4 != y % 4) {
            _drag.y--;
            _drag.height++;
        }
        g.setColor(color);

        // Width and height are trimmed to even values; for example, a width of 9 becomes 8.
        if (_drag.width % 2 == 1)
            _drag.width--;
        if (_drag.height % 2 == 1)
            _drag.height--;
        int m = 0, n = 0;
        // Down-right diagonals start every 4 pixels along the top edge; m limits each line to the
        // room left to the right and below, so it ends inside the area.
        for (int i = 0; i < _drag.width; i += 4) {
            m = Math.min(_drag.width - 1 - i, _drag.height - 1);
            g.drawLine(_drag.x + i, _drag.y, _drag.x + i + m, _drag.y + m);
        }
        // A second set of diagonals starts on the left edge, covering the lower-left triangle that
        // the first loop cannot reach.
        for (int i = 0; i < _drag.height; i += 4) {
            n = Math.min(_drag.height - 1 - i, _drag.width - 1);
            g.drawLine(_drag.x, _drag.y + i, _drag.x + n, _drag.y + i + n);
        }
        g.setColor(dColor);
        // Dots go on odd rows, starting at column 1 or 3 on alternate rows and repeating every 4
        // columns, so they fall between the diagonals.
        for (int i = 1; i < _drag.height; i += 2) {
            int initX = (i % 4 == 1 ? 1 : 3);
            for (int j = initX; j < _drag.width; j += 4)
                g.drawLine(_drag.x + j, _drag.y + i, _drag.x + j, _drag.y + i);
        }
    }

    /**
     * Paints the band of range number value; a range with a negative extent gets no band.
     */
    public void paintRange(Graphics g, int value) {
        if (((RangeSlider) slider).getExtent(value) < 0)
            return;
        Rectangle range = getRangeRectangle(value);
        int x = range.x;
        int y = range.y;
        int width = range.width;
        int height = range.height;
        // c is true only when the value focus and the extent focus are both on this range's two
        // thumbs, which switches the band to the focus colors.
        boolean c = (2 * value == getValueFocus()
                && 2 * value + 1 == getExtentFocus());
        // Layers: a black fill that is left showing as a 1-pixel border, a highlight inset by 1,
        // the body inset by 2, then hatching over the body in the highlight color. The paired
        // translate calls leave g's origin unchanged.
        g.translate(x, y);
        g.setColor(Color.black);
        g.fillRect(0, 0, width, height);
        Color hl = c ? getFocusColor().brighter() : getHighlightColor();
        g.setColor(hl);
        g.fillRect(1, 1, width - 2, height - 2);
        if (slider.isEnabled())
            g.setColor(c ? getFocusColor() : getThumbColor());
        else
            g.setColor(getThumbColor().darker());
        g.fillRect(2, 2, width - 3, height - 3);
        paintDrag(g, 2, 2, width - 3, height - 3, hl,
                MetalLookAndFeel.getControlDarkShadow());
        g.translate(-x, -y);
    }

    /**
     * Draws the plain pointer used when a range has no extent, in coordinates relative to the
     * thumb's 0,0 corner; ww and hh are half the width and half the height. A larger (focused)
     * thumb uses the focus color, with a brighter version of it as highlight; a disabled thumb
     * uses a darker thumb color.
     */
    public void paintThumbValue(Graphics g, int value, int width, int height,
            boolean larger, boolean ex) {
        int ww = width / 2;
        int hh = height / 2;
        Color hl = (larger ? getFocusColor().brighter() : getHighlightColor());
        if (slider.isEnabled())
            g.setColor(larger ? getFocusColor() : getThumbColor());
        else
            g.setColor(getThumbColor().darker());
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // Horizontally, a rectangle fills the upper half; then each row below narrows by one
            // pixel on each side to form the downward tip.
            g.fillRect(1, 1, width - 2, hh - 1);
            for (int i = 0; i < ww; i++)
                g.drawLine(1 + i, hh + i, width - 2 - i, hh + i);
            // start is 0 or 2 depending on height: 15 gives 2*(12%4/2) = 0 and 17 gives 2*(14%4/2)
            // = 2. Each step i paints a hatch band centred near ww that gets wider and shorter as
            // i grows, so the hatching stays within the tapering sides.
            int start = 2 * ((height - 3) % 4 / 2);
            for (int i = 2; i < hh; i += 2)
                paintDrag(g, ww + 2 - i, start + (i % 4), 2 * i - 2, height - 1
                        - start - (i % 4) - i, hl,
                        MetalLookAndFeel.getControlDarkShadow());

            // A black outline goes around the pointer, then highlight lines along its top and left
            // edges.
            g.setColor(Color.black);
            g.drawLine(1, 0, width - 2, 0);
            g.drawLine(0, 1, 0, hh);
            g.drawLine(width - 1, 1, width - 1, hh);
            g.drawLine(0, hh, ww, height - 1);
            g.drawLine(ww, height - 1, width - 1, hh);
            g.setColor(hl);
            g.drawLine(1, 1, width - 2, 1);
            g.drawLine(1, 1, 1, hh);
            g.drawLine(1, hh, ww, height - 2);
        } else {
            boolean leftToRight = slider.getComponentOrientation()
                    .isLeftToRight();
            // Vertically, in left-to-right orientation, the body is on the left and the tip points
            // right; the other branch mirrors this with the tip on the left.
            if (leftToRight) {
                g.fillRect(1, 1, ww - 1, height - 2);
                for (int i = 0; i < hh; i++)
                    g.drawLine(ww + i, 1 + i, ww + i, height - 2 - i);
                int start = 2 * ((width - 3) % 4 / 2);
                for (int i = 2; i < ww; i += 2)
                    paintDrag(g, start + (i % 4), hh + 2 - i, width - 1 - start
                            - (i % 4) - i, 2 * i - 2, hl,
                            MetalLookAndFeel.getControlDarkShadow());

                g.setColor(Color.black);
                g.drawLine(0, 1, 0, height - 2);
                g.drawLine(1, 0, ww, 0);
                g.drawLine(1, height - 1, ww, height - 1);
                g.drawLine(ww, 0, width - 1, hh);
                g.drawLine(ww, height - 1, width - 1, hh);
                g.setColor(hl);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(1, 1, ww, 1);
                g.drawLine(ww, 1, width - 2, hh);
            } else {
                g.fillRect(ww - 1, 1, ww, height - 2);
                for (int i = 1; i < hh; i++)
                    g.drawLine(ww - i, 1 + i, ww - i, height - 2 - i);
                for (int i = 2; i < ww; i += 2)
                    paintDrag(g, 2 + i, hh + 2 - i, width - 3 - i, 2 * i - 2,
                            hl, MetalLookAndFeel.getControlDarkShadow());
                g.setColor(Color.black);
                g.drawLine(width - 1, 1, width - 1, height - 2);
                g.drawLine(width - 2, 0, ww - 1, 0);
                g.drawLine(width - 2, height - 1, ww - 1, height - 1);
                g.drawLine(0, hh, ww - 1, 0);
                g.drawLine(0, hh, ww - 1, height - 1);
                g.setColor(hl);
                g.drawLine(1, hh, ww - 1, 1);
                g.drawLine(ww - 1, 1, width - 2, 1);
                g.drawLine(1, hh, ww - 1, height - 2);
            }
        }
    }

    /**
     * Draws a value thumb whose value end is inclusive: a flat outer side with a tip pointing
     * toward the extent. Horizontally the flat side is at x 0 and the tip is on the right;
     * vertically the flat side is at the bottom and the tip points up.
     */
    public void paintThumbValueInclusive(
            Graphics g,
            int value,
            int width,
            int height,
            boolean larger,
            boolean ex) {
        int ww = width / 2;
        int hh = height / 2;
        Color hl = (larger ? getFocusColor().brighter() : getHighlightColor());
        if (slider.isEnabled())
            g.setColor(larger ? getFocusColor() : getThumbColor());
        else
            g.setColor(getThumbColor().darker());
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            if (!ex) {
                g.fillRect(1, 1, ww - 1, height - 2);
                for (int i = 0; i < ww; i++)
                    g.drawLine(ww + i, 1 + i, ww + i, height - 2 - i);
                int start = 2 * ((width - 3) % 4 / 2);
                for (int i = 2; i < hh; i += 2)
                    paintDrag(g, start + (i % 4), hh + 1 - i, width - 1 - start
                            - i - (i % 4), 2 * i - 2, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                g.setColor(Color.black);
                g.drawLine(0, 1, 0, height - 2);
                g.drawLine(1, 0, ww, 0);
                g.drawLine(1, height - 1, ww, height - 1);
                g.drawLine(ww, 0, width - 1, hh - 1);
                g.drawLine(ww, height - 1, width - 1, hh);
                g.setColor(hl);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(1, 1, ww, 1);
                g.drawLine(ww, 1, width - 2, hh - 1);
            } else {
                // When ex is true, the mirror-image extent shape is drawn instead; passing false
                // stops that method from handing straight back here, so the two cannot recurse
                // endlessly.
                paintThumbExtentInclusive(g, value, width, height, larger,
                        false);
            }
        } else {
            if (!ex) {
                g.fillRect(1, hh, width - 2, hh);
                for (int i = 0; i < ww; i++)
                    g.drawLine(1 + i, hh - i, width - 2 - i, hh - i);
                for (int i = 2; i < ww; i += 2)
                    paintDrag(g, ww + 1 - i, 1 + i, 2 * i - 2, height - 3 - i,
                            hl, MetalLookAndFeel.getControlDarkShadow());

                g.setColor(Color.black);
                g.drawLine(1, height - 1, width - 2, height - 1);
                g.drawLine(0, hh, 0, height - 2);
                g.drawLine(width - 1, hh, width - 1, height - 2);
                g.drawLine(0, hh, ww - 1, 0);
                g.drawLine(ww, 0, width - 1, hh);
                g.setColor(hl);
                g.drawLine(1, hh, 1, height - 2);
                g.drawLine(1, hh, ww - 1, 1);
                g.drawLine(ww, 1, width - 2, hh);
            } else {
                paintThumbExtentInclusive(g, value, width, height, larger,
                        false);
            }
        }
    }

    /**
     * Draws a value thumb whose value end is exclusive: a chevron with a V notch on its outer side
     * and a tip toward the extent, matching the notched polygon in onThumb. Horizontally, each
     * step i paints two rows, one moving down from the top and one moving up from the bottom, both
     * shifted right by i.
     */
    public void paintThumbValueExclusive(Graphics g, int value, int width,
            int height, boolean larger, boolean ex) {
        int ww = width / 2;
        int hh = height / 2;
        Color hl = (larger ? getFocusColor().brighter() : getHighlightColor());
        if (slider.isEnabled())
            g.setColor(larger ? getFocusColor() : getThumbColor());
        else
            g.setColor(getThumbColor().darker());
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            if (!ex) {
                for (int i = 0; i < ww; i++) {
                    g.drawLine(1 + i, 1 + i, ww + i, 1 + i);
                    g.drawLine(1 + i, height - 2 - i, ww + i, height - 2 - i);
                }
                // start is 2 or 3: ww 8 gives 2+0 and ww 7 gives 2+1. The hatching is laid as
                // 2-pixel strips that step up and down from the middle row, following the
                // chevron's arms.
                int start = 2 + (ww % 4 / 2);
                for (int i = 0; i < ww - 1; i += 2) {
                    paintDrag(g, ww + start - i, hh - 1 - i, ww - start, 2, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                    paintDrag(g, ww + start - i, hh - 1 + i, ww - start, 2, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                }

                g.setColor(Color.black);
                g.drawLine(1, 0, ww, 0);
                g.drawLine(1, height - 1, ww, height - 1);
                g.drawLine(0, 1, ww - 1, hh - 1);
                g.drawLine(0, height - 2, ww - 1, hh);
                g.drawLine(ww, 0, width - 1, hh - 1);
                g.drawLine(ww, height - 1, width - 1, hh);
                g.setColor(hl);
                g.drawLine(1, 1, ww, 1);
                g.drawLine(1, 1, ww, hh - 1);
                g.drawLine(1, height - 2, ww, hh);
                g.drawLine(ww, 1, width - 2, hh - 1);
            } else {
                // As in the inclusive painter, ex hands drawing to the mirror shape, with false
                // passed so it does not bounce back.
                paintThumbExtentExclusive(g, value, width, height, larger,
                        false);
            }
        } else {
            if (!ex) {
                // Vertically, the columns rise toward a tip at the top, leaving the notch at the
                // bottom.
                for (int i = 0; i < ww; i++) {
                    g.drawLine(1 + i, hh - i, 1 + i, height - 1 - i);
                    g.drawLine(width - 2 - i, hh - i, width - 2 - i,
                            height - 1 - i);
                }
                int start = 2 + (hh % 4 / 2);
                for (int i = 0; i < ww - 2; i += 2) {
                    paintDrag(g, ww - 1 - i, start + i, 2, hh - start, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                    paintDrag(g, ww - 1 + i, start + i, 2, hh - start, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                }

                g.setColor(Color.black);
                g.drawLine(0, hh, 0, height - 2);
                g.drawLine(width - 1, hh, width - 1, height - 2);
                g.drawLine(0, hh, ww - 1, 0);
                g.drawLine(ww, 0, width - 1, hh);
                g.drawLine(1, height - 1, ww - 1, hh + 1);
                g.drawLine(width - 2, height - 1, ww, hh + 1);
                g.setColor(hl);
                g.drawLine(1, hh, 1, height - 2);
                g.drawLine(1, hh, ww - 1, 1);
                g.drawLine(ww, 1, width - 2, hh);
            } else {
                paintThumbExtentExclusive(g, value, width, height, larger,
                        false);
            }
        }
    }

    /**
     * Mirror of paintThumbValueInclusive: horizontally the flat side is on the right and the tip
     * points left; vertically the flat side is at the top and the tip points down. When ex is
     * true, the value-inclusive shape is drawn instead, with false passed so the call does not
     * return here.
     */
    public void paintThumbExtentInclusive(Graphics g, int value, int width,
            int height, boolean larger, boolean ex) {
        int ww = width / 2;
        int hh = height / 2;
        Color hl = (larger ? getFocusColor().brighter() : getHighlightColor());
        if (slider.isEnabled())
            g.setColor(larger ? getFocusColor() : getThumbColor());
        else
            g.setColor(getThumbColor().darker());
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            if (!ex) {
                g.fillRect(ww + 1, 1, ww - 1, height - 2);
                for (int i = 0; i < ww; i++)
                    g.drawLine(ww - i, 1 + i, ww - i, height - 2 - i);
                // Hatch bands shrink in height as i grows, keeping the hatching inside the
                // left-pointing tip.
                for (int i = 2; i < hh; i += 2)
                    paintDrag(g, 1 + i, hh + 1 - i, width - 3 - i, 2 * i - 2,
                            hl, MetalLookAndFeel.getControlDarkShadow());
                g.setColor(Color.black);
                g.drawLine(width - 1, 1, width - 1, height - 2);
                g.drawLine(width - 2, 0, ww, 0);
                g.drawLine(width - 2, height - 1, ww, height - 1);
                g.drawLine(0, hh - 1, ww, 0);
                g.drawLine(0, hh, ww, height - 1);
                g.setColor(hl);
                g.drawLine(1, hh - 1, ww, 1);
                g.drawLine(ww, 1, width - 2, 1);
                g.drawLine(1, hh, ww, height - 2);
            } else {
                paintThumbValueInclusive(g, value, width, height, larger, false);
            }
        } else {
            if (!ex) {
                g.fillRect(1, 1, width - 2, hh - 1);
                for (int i = 0; i < ww; i++)
                    g.drawLine(1 + i, hh + i, width - 2 - i, hh + i);
                int start = 2 * ((height - 3) % 4 / 2);
                for (int i = 2; i < ww; i += 2)
                    paintDrag(g, ww + 1 - i, start + (i % 4), 2 * i - 2, height
                            - 1 - start - (i % 4) - i, hl,
                            MetalLookAndFeel.getControlDarkShadow());

                g.setColor(Color.black);
                g.drawLine(1, 0, width - 2, 0);
                g.drawLine(0, 1, 0, hh);
                g.drawLine(width - 1, 1, width - 1, hh);
                g.drawLine(0, hh, ww - 1, height - 1);
                g.drawLine(ww, height - 1, width - 1, hh);
                g.setColor(hl);
                g.drawLine(1, 1, width - 2, 1);
                g.drawLine(1, 1, 1, hh);
                g.drawLine(1, hh, ww - 1, height - 2);
            } else {
                paintThumbValueInclusive(g, value, width, height, larger, false);
            }
        }
    }

    /**
     * Mirror of paintThumbValueExclusive: horizontally the notch is on the right and the tip on
     * the left; vertically the notch is at the top and the tip at the bottom. When ex is true, the
     * value-exclusive chevron is drawn instead.
     */
    public void paintThumbExtentExclusive(Graphics g, int value, int width,
            int height, boolean larger, boolean ex) {
        int ww = width / 2;
        int hh = height / 2;
        Color hl = (larger ? getFocusColor().brighter() : getHighlightColor());
        if (slider.isEnabled())
            g.setColor(larger ? getFocusColor() : getThumbColor());
        else
            g.setColor(getThumbColor().darker());
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            if (!ex) {
                for (int i = 0; i < ww; i++) {
                    g.drawLine(ww - i, 1 + i, width - 1 - i, 1 + i);
                    g.drawLine(ww - i, height - 2 - i, width - 1 - i,
                            height - 2 - i);
                }
                // start is 2 or 3 depending on ww, as in the value-exclusive painter; here the
                // strips start near the tip side and run toward the notch.
                int start = 2 + (ww % 4 / 2);
                for (int i = 0; i < ww - 1; i += 2) {
                    paintDrag(g, start + i, hh - 1 - i, ww - start, 2, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                    paintDrag(g, start + i, hh - 1 + i, ww - start, 2, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                }

                g.setColor(Color.black);
                g.drawLine(ww, 0, width - 2, 0);
                g.drawLine(ww, height - 1, width - 2, height - 1);
                g.drawLine(ww - 1, 1, 0, hh - 1);
                g.drawLine(ww - 1, height - 2, 0, hh);
                g.drawLine(width - 1, 1, ww + 1, hh - 1);
                g.drawLine(width - 1, height - 2, ww + 1, hh);
                g.setColor(hl);
                g.drawLine(ww, 1, width - 2, 1);
                g.drawLine(ww, 1, 1, hh - 1);
                g.drawLine(ww, height - 2, 1, hh);
            } else {
                paintThumbValueExclusive(g, value, width, height, larger, false);
            }
        } else {
            if (!ex) {
                // Vertically, each column slides down by one pixel per step inward, so the centre
                // columns reach the bottom tip.
                for (int i = 0; i < ww; i++) {
                    g.drawLine(1 + i, 1 + i, 1 + i, hh + i);
                    g.drawLine(width - 2 - i, 1 + i, width - 2 - i, hh + i);
                }
                int start = 2 + (hh % 4 / 2);
                for (int i = 0; i < ww - 2; i += 2) {
                    paintDrag(g, ww - 1 - i, hh + start - i, 2, hh - start, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                    paintDrag(g, ww - 1 + i, hh + start - i, 2, hh - start, hl,
                            MetalLookAndFeel.getControlDarkShadow());
                }

                // The black outline traces both arms and the top notch; highlight lines then mark
                // the left and upper edges.
                g.setColor(Color.black);
                g.drawLine(0, 1, 0, hh);
                g.drawLine(width - 1, 1, width - 1, hh);
                g.drawLine(0, hh, ww - 1, height - 1);
                g.drawLine(ww, height - 1, width - 1, hh);
                g.drawLine(1, 0, ww - 1, hh - 1);
                g.drawLine(ww, hh - 1, width - 2, 0);
                g.setColor(hl);
                g.drawLine(1, 1, 1, hh);
                g.drawLine(1, hh, ww - 1, height - 2);
                g.drawLine(1, 1, ww - 1, hh);
                g.drawLine(ww, hh, width - 2, 1);
            } else {
                paintThumbValueExclusive(g, value, width, height, larger, false);
            }
        }
    }
}
