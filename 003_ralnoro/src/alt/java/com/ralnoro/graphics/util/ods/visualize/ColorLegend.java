/*
 * Draws a color legend into a jxd Channel. addLegend measures the label and value text heights and
 * sets the legend's direction vectors from relativePosition. It then runs orientLegend,
 * fillBackground, addValues, addGeometry, addLabel and drawBBox in that order, inside one push/pop
 * of the matrix. vLegendOffset and hLegendOffset are reset on each addLegend call and grown by
 * addLabel, so callers such as ColorBar read vLegendOffset afterwards to stack the next legend.
 * setIntervals, setLabel and setPosition must be called before addLegend, since it reads the
 * values they set.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;

abstract class ColorLegend extends Legend
{
    /**
     * Only LABEL_MIDDLE_ALIGN is tested in addLabel; any other labelPosition value, including
     * these two, takes the end-of-scale branch.
     */
    protected static final int LABEL_BEGIN_ALIGN = 0;
    protected static final int LABEL_MIDDLE_ALIGN = 1;
    protected static final int LABEL_END_ALIGN = 2;

    /**
     * incrementVector is copied from this default, but endVector is assigned the static default
     * itself; addLegend replaces both with new vectors before scaling them.
     */
    private static final Vec3d incrementVectorDefault = new Vec3d(Vec3d.xAxis);
    private static final Vec3d endVectorDefault = new Vec3d(Vec3d.zAxis);

    /**
     * Direction along which the intervals are laid out; addLabel scales it by intervals to reach
     * the end of the scale, and scaleIncrementVector sets its length.
     */
    protected Vec3d incrementVector;

    protected Vec3d endVector;

    protected String label;
    protected TextStyle labelStyle;
    protected int labelPosition; 
    /**
     * Measured from the label font at the start of each addLegend call; it also sets the length of
     * endVector there.
     */
    protected double labelHeight;

    protected Color backgroundColor = Color.lightGray;

    protected Vec3d visBodySize;
    protected Vec3d legendPosition;
    protected Vec3d legendBodySize;

    /**
     * 0 makes intervals run along y with endVector along x; any other value, including the default
     * 3, makes intervals run along x with endVector along y.
     */
    protected int relativePosition = 3;
    protected boolean drawBorder;

    public ColorLegend(ColorMapper mapper)
    {
        super(mapper);
        incrementVector = new Vec3d(incrementVectorDefault);
        endVector = endVectorDefault;
        labelStyle = new TextStyle();
        drawBorder = true;
    }
    
    protected abstract void addGeometry(com.ralnoro.graphics.util.jxd.Channel jxd);

    /**
     * With middle alignment, the label goes to the middle of the scale, for example intervals 4
     * and incrementVector (1,0,0) shift it 2 along x. It is pushed out along endVector by the
     * current vLegendOffset, or the opposite way when rotate180 is set, and then vLegendOffset
     * grows by labelHeight. Otherwise the label goes past the end of the scale, and vLegendOffset
     * is replaced, not added to.
     */
    protected void addLabel(com.ralnoro.graphics.util.jxd.Channel jxd, Vec3d origin, String majJustify, 
                            String minJustify, boolean rotate180)
    {
        if (label != null)
        {
            Vec3d pos = new Vec3d(origin);
            Vec3d dir = new Vec3d(incrementVector);
            if (labelPosition == LABEL_MIDDLE_ALIGN)
            {
                dir.scale(intervals / 2.0);
                pos.add(dir);
                dir = new Vec3d(endVector);
                dir.normalize();
                if (rotate180)
                    dir.scale(-1.0);
                dir.scale(vLegendOffset);
                pos.add(dir);
                vLegendOffset += labelHeight;
            }
            else
            {
                // The label is trimmed and cut to labelStyle.getMaxChars() characters;
                // hLegendOffset only grows, to half this width, when the label is wider than twice
                // its current value.
                double stringLength = jxd.glGetTextWidth(label.trim().substring( 0, 
                      Math.min(labelStyle.getMaxChars(),label.trim().length())));
                if ( (stringLength / 2.0) > hLegendOffset )
                    hLegendOffset = jxd.glGetTextWidth(label.trim().substring(0, 
                            Math.min(labelStyle.getMaxChars(),label.trim().length()))) / 2.0;

                double stringHeight = valueHeight / 2.0;
                vLegendOffset = stringHeight + labelHeight;

                dir.scale(intervals);
                pos.add(dir);
                // shift out from scale by 1/2 value text height
                dir = new Vec3d(incrementVector);
                dir.normalize();
                dir.scale(valueHeight / 2.0);
                // Besides the half value-height step along the scale, the position also moves by
                // -1 in z.
                dir.z += -1.0;
                pos.add(dir);
            }

            jxd.glColor(labelStyle.getColor());

            // Any majJustify other than "BEGIN" or "END" centers the text, with the second
            // alignment argument chosen by labelPosition.
            if (majJustify.equals("BEGIN"))
                jxd.glTextAlign(0, 2);
            else if (majJustify.equals("END"))
                jxd.glTextAlign(2, 2);
            else
            {
                if (labelPosition == LABEL_MIDDLE_ALIGN)
                    jxd.glTextAlign(1, 0);
                else
                    jxd.glTextAlign(1, 3);
            }
            jxd.gl2DText(label.trim().substring(0, 
                    Math.min(labelStyle.getMaxChars(),label.trim().length())), pos.x, pos.y, pos.z);
        }
    }

    public void addLegend(com.ralnoro.graphics.util.jxd.Channel jxd, boolean visible)
    {
        if (!visible)
            return;
        
        // Reset here so repeated calls do not accumulate offsets from earlier drawings.
        vLegendOffset = 0;
        hLegendOffset = 0;

        // determine label and value text heights
        jxd.glSelect2DFont(labelStyle.createFont());
        labelHeight = jxd.glGetTextHeight();

        jxd.glSelect2DFont(valueStyle.createFont());
        valueHeight = jxd.glGetTextHeight();

        // Ticks are half the value text height, so they scale with valueStyle's font.
        tickSize = valueHeight / 2.0;

        switch (relativePosition)
        {
            case 0:
                incrementVector = new Vec3d(Vec3d.yAxis);
                endVector = new Vec3d(Vec3d.xAxis);
                endVector.scale(labelHeight);
                break;
            default:
                endVector = new Vec3d(Vec3d.yAxis);
                endVector.scale(labelHeight);
                incrementVector = new Vec3d(Vec3d.xAxis);
        }

        jxd.glPushMatrix();
        orientLegend(jxd);

        // Values and label are placed from origin shifted by endVector, whose length is
        // labelHeight after the switch above.
        Vec3d legendOrigin = new Vec3d(origin);
        legendOrigin.add(endVector); // Offset value pos by legend "height":
                                     // (endVector has label height)

        fillBackground(jxd);
        addValues(jxd, legendOrigin, valueStyle.getMajorJustify(), valueStyle.getMinorJustify());
        addGeometry(jxd);
        addLabel(jxd, legendOrigin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), false);
        drawBBox(jxd);

        jxd.glPopMatrix();
        // The scroll bar is drawn after glPopMatrix, so it is outside the transform set by
        // orientLegend.
        if (this instanceof DiscreteColorLegend && ((DiscreteColorLegend) this).isScrollableLegend())
        {
            if (((DiscreteColorLegend) this).isScrollable())
            {
                ((DiscreteColorLegend) this).addScrollBar(jxd);
            }
        }
    }
    
    protected abstract void drawBBox(com.ralnoro.graphics.util.jxd.Channel jxd);

    protected abstract void fillBackground(com.ralnoro.graphics.util.jxd.Channel jxd);

    public TextStyle getLabelStyles()
    {
        return labelStyle;
    }

    protected abstract void orientLegend(com.ralnoro.graphics.util.jxd.Channel jxd);

    /** Scales growth vector for thickness or length of linear or colorbar legends */
    public void scaleIncrementVector(double scale)
    {
        // Normalizing first makes the final length equal to scale whatever the previous length;
        // scale 0.5 gives a half-unit step per interval.
        incrementVector.normalize();
        incrementVector.scale(scale);
    }

    public void setBorderVisible(boolean visible)
    {
        drawBorder = visible;
    }

    public void setColors(Color valueColor, Color labelColor)
    {
        valueStyle.setColor(valueColor);
        labelStyle.setColor(labelColor);
    }

    public void setIntervals(int n)
    {
        intervals = n;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLabelStyles(TextStyle labelTextStyle)
    {
        labelStyle = labelTextStyle;
    }

    public void setPosition(int relativePosition, Vec3d vis, Vec3d pos)
    {
        this.relativePosition = relativePosition;
        visBodySize = vis;
        legendPosition = pos;
    }

    public void setSize(Vec3d size)
    {
        legendBodySize = size;
    }

    public void setStyles(TextStyle valueTextStyle, TextStyle labelTextStyle)
    {
        valueStyle = valueTextStyle;
        labelStyle = labelTextStyle;
    }
}
