/*
 * Draws and measures single-line text labels on a jxd Channel. render reads each attribute at the
 * action's value index, gets the font from FontManager and passes everything to drawRasterLabel.
 * drawRasterLabel can shrink the font to fit the limits and clip overflowing text before drawing.
 * getBoundingBox measures the same string, font, justification and angle and merges the result
 * into the element's bounding box. getMaxLength returns the widest width over a StringPipe's
 * values.
 */
package com.ralnoro.graphics.util.vtk.jxd;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Bbox;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.ABuildAction;
import com.ralnoro.graphics.util.vtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.vtk.AInitAction;
import com.ralnoro.graphics.util.vtk.ALabel;
import com.ralnoro.graphics.util.vtk.MissingValueException;
import com.ralnoro.graphics.util.vtk.StringPipe;

import java.awt.Color;
import java.awt.Font;

public class RasterLabel extends ALabel
{
    public RasterLabel()
    {
        // Uses the jxd Transform, so the label's placement is applied through Channel matrix
        // calls.
        super(new Transform());
    }

    /**
     * hJustification 1 is centre and 2 is right; any other value leaves the clip box anchored at x
     * 0. When fit or truncate is set and either limit is negative, the method returns without
     * drawing. The angle is cast to int before drawing.
     */
    public static void drawRasterLabel(Channel channel, String s, Color color, double angle, int hJustification,
                                       int vJustification, boolean fit, boolean truncate, double maxWidth,
                                       double maxHeight, Font font, Color backgroundColor)
    {
        // sx and sy are the text offset passed to gl2DText and stay 0 unless truncation finds an
        // overflow. doClip records that a clip box was set.
        double sx = 0;
        double sy = 0;
        boolean doClip = false;
        try
        {
            // The glPopAttrib in finally undoes this push on every exit, including the early
            // returns and a thrown exception.
            channel.glPushAttrib(0);
            channel.glSelect2DFont(font);
            if (fit || truncate)
            {
                if (maxWidth < 0 || maxHeight < 0) return;
                double sw = channel.glGetTextWidth(s);
                double sh = channel.glGetTextHeight(s);
                double baseline = 0;
                double scale = 1;
                if (fit)
                {
                    int fontSize = font.getSize();
                    if (sw > maxWidth)
                    {
                        // The size scales by the ratio of allowed to measured width and is
                        // floored. For example, size 12, width 200 and maxWidth 150 give floor(12
                        // * 0.75) = 9.
                        int newFontSize = (int)Math.floor(fontSize * (maxWidth / sw));
                        // Shrinking stops at half the original size, so fitted text can still
                        // exceed the limits. For example, size 12 with maxWidth/sw = 0.25 computes
                        // 3, which is raised to 6.
                        if (newFontSize < fontSize / 2)
                            newFontSize = fontSize / 2;
                        font = FontManager.getFont(font.getName(), font.getStyle(), newFontSize);
                        channel.glSelect2DFont(font);
                        sw = channel.glGetTextWidth(s);
                        sh = channel.glGetTextHeight(s);
                    }
                    if (sh > maxHeight)
                    {
                        // This scales the possibly reduced size, but the floor is still half the
                        // original fontSize. The text is then measured again so truncation sees
                        // the final sizes.
                        int newFontSize = (int)Math.floor(font.getSize() * (maxHeight / sh));
                        if (newFontSize < fontSize / 2)
                            newFontSize = fontSize / 2;
                        font = FontManager.getFont(font.getName(), font.getStyle(), newFontSize);
                        channel.glSelect2DFont(font);
                        sw = channel.glGetTextWidth(s);
                        sh = channel.glGetTextHeight(s);
                    }
                }
                if (truncate)
                {
                    double by = 0;
                    // baseline is 0 here, so a maxHeight of exactly 0 also returns without
                    // drawing.
                    if (maxHeight > baseline)
                    {
                        double bx = 0;
                        // bx is the left edge of the clip box relative to the anchor. For centre,
                        // sw 100 and maxWidth 60 give bx = -30 and sx = 20.
                        if (sw > maxWidth)
                        {
                            switch (hJustification)
                            {
                                case 1: // center
                                    bx = -maxWidth / 2;
                                    sx = (sw - maxWidth) / 2;
                                    break;
                                case 2: // right
                                    bx = -maxWidth;
                                    sx = sw - maxWidth;
                                    break;
                                default:
                                    bx = 0;
                                    sx = 0;
                                    break;
                            }
                        } else if (sh > maxHeight)
                        {
                            sx = 0;
                            switch (hJustification)
                            {
                                case 1: // center
                                    bx = -maxWidth / 2;
                                    break;
                                case 2: // right
                                    bx = -maxWidth;
                                    break;
                                default:
                                    bx = 0;
                                    break;
                            }
                        }
                        // by is the top edge of the clip box, which spans by - maxHeight to by.
                        // For centre, maxHeight 20 and sh 30 give by = 10, sy = -5 and a clip from
                        // -10 to 10. The baseline case subtracts sh minus the ascent.
                        if (sh > maxHeight)
                        {
                            switch (vJustification)
                            {
                                case 0: // top
                                    by = 0;
                                    sy = 0;
                                    break;
                                case 1: // center
                                    by = maxHeight / 2;
                                    sy = (maxHeight - sh) / 2;
                                    break;
                                case 3: // bottom
                                    by = maxHeight;
                                    sy = maxHeight - sh;
                                    break;
                                default: // baseline
                                    by = maxHeight - (sh - channel.glGetTextAscent());
                                    sy = maxHeight - sh;
                                    break;
                            }
                        } else if (sw > maxWidth)
                        {
                            sy = 0;
                            switch (vJustification)
                            {
                                case 0: // top
                                    by = 0;
                                    break;
                                case 1: // center
                                    by = maxHeight / 2;
                                    break;
                                case 3: // bottom
                                    by = maxHeight;
                                    break;
                                default: // baseline
                                    by = maxHeight - (sh - channel.glGetTextAscent());
                                    break;
                            }
                        }
                        // A clip box is set only when some dimension overflows, and doClip makes
                        // sure it is cleared after drawing.
                        if (sh > maxHeight || sw > maxWidth)
                        {
                            channel.setClipBounds(new Bbox((float)bx,
                                                           (float)(by - maxHeight),
                                                           0, (float)(bx + maxWidth),
                                                           (float)by, 0));
                            doClip = true;
                        }
                    } else
                    {
                        return;
                    }
                }
            }
            channel.glColor(color);
            channel.glAlignment(hJustification, vJustification);
            // The channel's raster background is saved and restored, so this label's background,
            // which is null when render has it switched off, does not carry over to later text.
            Color bg = channel.getRasterBackgroundColor();
            channel.setRasterBackgroundColor(backgroundColor);
            channel.gl2DText(s, sx, sy, 0, (int)angle);
            channel.setRasterBackgroundColor(bg);
            if (doClip)
                channel.setClipBounds(null);
        } finally
        {
            channel.glPopAttrib();
        }
    }

    /**
     * Selects the label's font and alignment and measures the string's box at the origin. It
     * stores the box's extents in pt2 and its centre in pt1, then merges them into the element
     * bounding box. Missing attribute values propagate as MissingValueException.
     */
    public void getBoundingBox(AComputeBoundingBoxAction action)
            throws MissingValueException
    {
        ComputeBoundingBoxAction boxAction = ComputeBoundingBoxAction.castComputeBoundingBoxAction(action);
        int valueIndex = boxAction.getValueIndex();
        Channel channel = boxAction.getChannel();
        String s = string.getValue(valueIndex);
        // This is truncated to int, the same as drawRasterLabel does when drawing.
        int angle = (int)(this.angle.getValue(valueIndex));
        Vec3d pt1 = boxAction.pt1;
        Vec3d pt2 = boxAction.pt2;
        Font font = FontManager.getFont(fontName.getValue(valueIndex), fontStyle.getValue(valueIndex),
                                        fontSize.getValue(valueIndex));
        channel.glSelect2DFont(font);
        channel.glAlignment(horizontalJustification.getValue(valueIndex),
                            verticalJustification.getValue(valueIndex));
        Bbox b = new Bbox();
        channel.glGetText2DBbox(s, 0, 0, 0, angle, b);
        // For example, xmin -10 and xmax 30 give pt2.x = 40, and the next line gives pt1.x = -10 +
        // 40 / 2 = 10.
        pt2.set(Math.abs(b.xmax - b.xmin), Math.abs(b.ymax - b.ymin),
                Math.abs(b.zmax - b.zmin));
        pt1.set(b.xmin + pt2.x / 2, b.ymin + pt2.y / 2,
                b.zmin + pt2.z / 2);
        boxAction.getElementBoundingBox().union(pt1, pt2);

    }


    /**
     * Runs an init pass over the pipe to learn how many values it has, then measures that many.
     */
    public static double getMaxLength(Channel channel, Font font, StringPipe text)
    {
        InitAction initAction = new InitAction(channel);
        text.init(initAction);
        return getMaxLength(channel, font, text, initAction.getValueCount());
    }

    public static double getMaxLength(Channel channel, Font font, StringPipe text, int numValues)
    //This makes only one call to setFont, which may be a little faster,
    //But it will not work across channels.
    {
        // Returns negative infinity when numValues is 0 or every value is missing.
        double maxLen = Double.NEGATIVE_INFINITY;
        channel.glSelect2DFont(font);
        for (int i = 0; i < numValues; i++)
        {
            try
            {
                // A missing value throws before Math.max, so it is simply skipped and maxLen is
                // unchanged.
                maxLen = Math.max(channel.glGetTextWidth(text.getValue(i)),
                                  maxLen);
            } catch (MissingValueException missingValue)
            {
            }

        }
        return maxLen;
    }

    public void render(ABuildAction action)
            throws MissingValueException
    {
        BuildAction buildAction = BuildAction.castBuildAction(action);
        int valueIndex = buildAction.getValueIndex();
        // When backgroundColorOn is false, null is passed as the background, and drawRasterLabel
        // sets that on the channel while drawing.
        Color backgroundColor = (this.backgroundColorOn.getValue(valueIndex)) ?
                                this.backgroundColor.getValue(valueIndex) :
                                null;
        Channel channel = buildAction.getChannel();
        drawRasterLabel(channel,
                        string.getValue(valueIndex),
                        color.getValue(valueIndex),
                        angle.getValue(valueIndex),
                        horizontalJustification.getValue(valueIndex),
                        verticalJustification.getValue(valueIndex),
                        fit.getValue(valueIndex),
                        truncate.getValue(valueIndex),
                        maxWidth.getValue(valueIndex),
                        maxHeight.getValue(valueIndex),
                        FontManager.getFont(fontName.getValue(valueIndex),
                                                fontStyle.getValue(valueIndex),
                                                fontSize.getValue(valueIndex)),
                        backgroundColor);

    }


}
