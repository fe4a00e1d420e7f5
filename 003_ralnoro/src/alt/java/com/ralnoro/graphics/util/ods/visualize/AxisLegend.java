/*
 * Lays out an axis legend's title label and its value labels with tick marks through a Channel,
 * building on the inherited origin, intervals and spacing fields. Each addLegend variant calls
 * Legend.addLegend first, then selects the label font and measures labelHeight, and only then
 * places the label, which reads that height. Label and value placement read and advance the shared
 * vLegendOffset and hLegendOffset, so text drawn later is pushed clear of earlier text.
 * incrementVector, the per-interval step used by all placement, is reshaped by setIncVecList and
 * scaleIncrementVector.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;

public abstract class AxisLegend extends Legend
{
    protected static final int LABEL_BEGIN_ALIGN = 0;
    protected static final int LABEL_MIDDLE_ALIGN = 1;
    protected static final int LABEL_END_ALIGN = 2;
    protected static final int LABEL_END_ALIGN_COLUMN = 3;

    private static final Vec3d incrementVectorDefault = new Vec3d(Vec3d.xAxis);
    private static final Vec3d endVectorDefault = new Vec3d(Vec3d.zAxis);
    private static final Color colorDefault = Color.black;
    private static final String justifyDefault = "CENTER";

    public Vec3d incrementVector;
    public Vec3d endVector;
    protected boolean uniform;
    /**
     * Set only through setIncVecList, which also replaces incrementVector; null until then.
     */
    protected Vec3d[] incVecList;
    protected Color majorTickColor;
    protected Color minorTickColor;
    public String label;
    public TextStyle labelStyle;
    /**
     * 1, the default, centres the label along the increment axis. 0 and 3 take their own branches
     * in addLabelRelativeToLegend, while addLabel treats every value but 1 alike.
     */
    public int labelPosition;
    /**
     * Height of the label font. Each addLegend variant measures it before the label is placed, and
     * a position-1 label adds it to vLegendOffset.
     */
    protected double labelHeight;
    protected boolean lastGridLineVisible = true;
    protected boolean oneRow;
    protected double distortX;
    protected int rotAngle;
    protected boolean threeDAxis = false;
    protected double xSize = 1.0;
    protected double ySize = 1.0;
    protected double zSize = 1.0;
    /**
     * When above zero, replaces valueHeight / 2 as the shift along the increment direction for a
     * label wider than hLegendOffset.
     */
    protected double vLabelOffset;
    protected double lastValueLength = 0.0;
    /**
     * Any value but 1 drops a position-3 label by a further three tick sizes.
     */
    protected int tickmarkOrientation = 0;
    public boolean isReverseAxis = false;

    public AxisLegend(Mapper mapper)
    {
        super(mapper);
        // endVector is a shared static instance. incrementVector is a copy of its default, since
        // scaleIncrementVector changes incrementVector in place.
        incrementVector = new Vec3d(incrementVectorDefault);
        endVector = endVectorDefault;
        labelStyle = new TextStyle();
        labelPosition = 1;
        oneRow = false;
        rotAngle = 0;
        minorTickColor = null;
        majorTickColor = null;
        vLabelOffset = 0.0;
        uniform = true;
        incVecList = null;
    }

    /**
     * Returns at once when label is null. Otherwise it draws the trimmed label, cut to the style's
     * maximum characters, at a point derived from origin, and updates vLegendOffset or
     * hLegendOffset for text that follows.
     */
    protected void addLabel(Channel channel, Vec3d origin, String horizontalJustification, String verticalJustification, boolean labelFacingPositiveX)
    {
        if(label == null) {
            return;
        }
        channel.glSelect2DFont(labelStyle.createFont());
        Vec3d newOrigin = new Vec3d(origin);
        Vec3d increment = new Vec3d(incrementVector);
        // Position 1 goes to the axis midpoint, intervals / 2 steps along incrementVector: with a
        // step of (2, 0, 0) and 6 intervals that is 6 along x. It then moves vLegendOffset along
        // endVector, reversed when facing positive X, and the next text sits one label height
        // further out.
        if(labelPosition == 1)
        {
            increment.scale(intervals / 2.0);
            newOrigin.add(increment);
            Vec3d offset = new Vec3d(endVector);
            offset.normalize();
            if(labelFacingPositiveX) {
                offset.scale(-1D);
            }
            offset.scale(vLegendOffset);
            newOrigin.add(offset);
            vLegendOffset += labelHeight;
        } else
        {
            // Other positions widen hLegendOffset to at least half the drawn label width and reset
            // vLegendOffset. The label goes at the far end of endVector times intervals, half a
            // value height along the increment direction and one unit back in z.
            if (channel.glGetTextWidth(label.trim().substring(0, Math.min(labelStyle.getMaxChars(), label.trim().length()))) / 2.0 > hLegendOffset) {
                hLegendOffset = channel.glGetTextWidth(label.trim().substring(0, Math.min(labelStyle.getMaxChars(), label.trim().length()))) / 2.0;
            }
            vLegendOffset = valueHeight / 2.0 + labelHeight;
            Vec3d offset = new Vec3d(endVector);
            offset.scale(intervals);
            newOrigin.add(offset);
            offset = new Vec3d(incrementVector);
            offset.normalize();
            offset.scale(valueHeight / 2.0);
            offset.z += -1;
            newOrigin.add(offset);
        }
        channel.glColor(labelStyle.getColor());
        // BEGIN and END fix the alignment; any other justification uses one alignment for position
        // 1 and another for the rest.
        if (horizontalJustification.equals("BEGIN"))
        {
            channel.glTextAlign(0, 2);
        }
        else if (horizontalJustification.equals("END"))
        {
            channel.glTextAlign(2, 2);
        }
        else if (labelPosition == 1)
        {
            channel.glTextAlign(1, 0);
        }
        else
        {
            channel.glTextAlign(1, 3);
        }
        channel.gl2DText(label.trim().substring(0, Math.min(labelStyle.getMaxChars(), label.trim().length())), newOrigin.x, newOrigin.y, newOrigin.z);
    }

    /**
     * Places the label against another legend's origin, increments and offsets. It returns early
     * when labelVisible is false or label is null, and cuts the label to the style's maximum
     * characters. The starting point comes from this legend's incrementVector; labelPosition then
     * shifts it, and the text is drawn rotated by rotAngle.
     */
    protected void addLabelRelativeToLegend(Channel channel, Vec3d origin, AxisLegend relativeToLegend, String horizontalJustification, String verticalJustification, boolean labelFacingPositiveX)
    {
        if(!labelVisible) {
            return;
        }
        String labelToUse;
        if(label == null) {
            return;
        }
        labelToUse = label.trim();
        if (labelToUse.length() > labelStyle.getMaxChars())
        {
            // When ClippingIndex returns 0, the cut falls back to exactly maxChars characters.
            int eos = ClippingIndex(labelToUse, labelStyle.getMaxChars());
            if (eos == 0) {
                eos = labelStyle.getMaxChars();
            }
            labelToUse = labelToUse.substring(0, eos);
        }
        channel.glSelect2DFont(labelStyle.createFont());
        channel.glColor(labelStyle.getColor());
        double labelWidth = channel.glGetTextWidth(labelToUse);
        Vec3d newOrigin;
        // A step with y of 0 takes x and z from the other legend's origin and sits vLegendOffset
        // below this origin.
        if(incrementVector.y == 0.0)
        {
            newOrigin = new Vec3d(relativeToLegend.origin.x, origin.y - vLegendOffset, relativeToLegend.origin.z);
        } else
        if(labelPosition != 0)
        {
            // A vertical axis at any position but 0 is drawn here and the method returns. The text
            // sits left of origin by the font descent plus height, at half the axis height, with
            // no later offsets and no glTextAlign call.
            newOrigin = new Vec3d((origin.x - channel.glGetTextDescent()) - channel.glGetTextHeight(), incrementVector.y * (0.5 * intervals), origin.z);
            channel.gl2DText(labelToUse, newOrigin.x, newOrigin.y, newOrigin.z, rotAngle);
            return;
        } else
        {
            // Position 0 on a vertical axis starts one unit left of origin and one step up.
            newOrigin = new Vec3d(origin.x - 1.0, origin.y + incrementVector.y, origin.z);
        }
        Vec3d increment = new Vec3d(relativeToLegend.incrementVector);
        if(labelPosition == 1)
        {
            increment.scale(relativeToLegend.intervals / 2.0);
            newOrigin.add(increment);
            increment = new Vec3d(relativeToLegend.endVector);
            increment.normalize();
            // When facing positive X the step is one unit against endVector; otherwise it is the
            // other legend's vLegendOffset along it.
            if(labelFacingPositiveX) {
                increment.scale(-1D);
            } else {
                increment.scale(relativeToLegend.vLegendOffset);
            }
            newOrigin.add(increment);
            vLegendOffset += labelHeight;
        } else
        if(labelPosition == 0)
        {
            increment = new Vec3d(relativeToLegend.endVector);
            increment.normalize();
            if(labelFacingPositiveX) {
                increment.scale(-1D);
            } else {
                increment.scale(relativeToLegend.vLegendOffset);
            }
            // A step pointing down z by exactly one unit moves the label right by xSize.
            if (incrementVector.z == -1) {
                newOrigin.x += xSize;
            }
            // hLegendOffset drops to 0 when the label plus one tick is wider than it.
            if (labelWidth + tickSize > hLegendOffset) {
                hLegendOffset = 0;
            }
            newOrigin.add(increment);
        } else
        if(labelPosition == 3)
        {
            // Position 3 starts at the other legend's origin and drops by one text height and that
            // legend's vLegendOffset. It drops three more tick sizes unless tickmarkOrientation is
            // 1, and a 3D axis adds another tick and vLegendOffset.
            newOrigin = new Vec3d(relativeToLegend.origin);
            newOrigin.y -= channel.glGetTextHeight();
            newOrigin.y -= relativeToLegend.vLegendOffset;
            if (tickmarkOrientation != 1) {
                newOrigin.y -= 3.0 * relativeToLegend.tickSize;
            }
            if (threeDAxis)
            {
                newOrigin.y -= relativeToLegend.tickSize;
                newOrigin.y -= relativeToLegend.vLegendOffset;
            }
        }
        if (labelPosition == 1)
        {
            increment.scale(relativeToLegend.intervals / 2D);
            newOrigin.add(increment);
            Vec3d offset = new Vec3d(relativeToLegend.endVector);
            offset.normalize();
            if(labelFacingPositiveX) {
                offset.scale(-1D);
            } else {
                offset.scale(relativeToLegend.vLegendOffset);
            }
            newOrigin.add(offset);
            vLegendOffset += labelHeight;
        } else
        {
            double edge = endVector.x + hLegendOffset + distortX;
            // expandRows stays true only for a label narrower than hLegendOffset. Such a label
            // sits a label width plus a tick back along the other endVector, at z 0.
            boolean expandRows = true;
            Vec3d offset = new Vec3d(relativeToLegend.endVector);
            offset.normalize();
            if (labelWidth < hLegendOffset)
            {
                offset.scale((float) -(labelWidth + relativeToLegend.tickSize));
                offset.z = 0.0;
                // vLegendOffset becomes labelHeight + valueHeight / 2 - distortX, or a quarter
                // value height once distortX exceeds that sum. With labelHeight 10, valueHeight 8
                // and distortX 4 it is 10 + 4 - 4 = 10.
                if (distortX > labelHeight + valueHeight / 2.0) {
                    vLegendOffset = valueHeight / 4;
                } else {
                    vLegendOffset = (float)(labelHeight + valueHeight / 2.0 - distortX);
                }
            } else
            {
                // A wider label moves back by half its width, capped at the other legend's
                // hLegendOffset plus distortX. It is pushed back in z, and vLegendOffset grows by
                // a label height plus half a value height.
                if (labelWidth / 2.0 > relativeToLegend.hLegendOffset + distortX) {
                    offset.scale((float) -(relativeToLegend.hLegendOffset + relativeToLegend.distortX));
                } else {
                    offset.scale(-labelWidth / 2.0);
                }
                if (threeDAxis) {
                    offset.z = -(float)zSize;
                } else {
                    offset.z = -1;
                }
                vLegendOffset += labelHeight + valueHeight / 2.0;
                expandRows = false;
            }
            newOrigin.add(offset);

            double yIncrements;
            // Continuous vertical axis with a non-zero origin: the label extends by origin.y /
            // the other legend's incrementVector.y more intervals. With origin.y = 2 and y = 0.5,
            // that is 4 more.
            if(continuous && relativeToLegend.incrementVector.y != 0.0 && origin.y != 0.0)
            {
                yIncrements = origin.y / relativeToLegend.incrementVector.y;
                increment.scale(relativeToLegend.intervals + yIncrements);
            } else
            if(continuous && relativeToLegend.incrementVector.x != 0.0 && origin.x != 0.0) {
                increment.scale(relativeToLegend.intervals + 0.5F);
            } else {
                increment.scale(relativeToLegend.intervals);
            }
            newOrigin.add(increment);
            offset = new Vec3d(relativeToLegend.incrementVector);
            offset.normalize();
            // The vLabelOffset override applies only in the wide-label case, where expandRows is
            // false.
            if ((vLabelOffset > 0.0) && (expandRows == false)) {
                offset.scale(vLabelOffset);
            } else {
                offset.scale(valueHeight / 2.0);
            }

            newOrigin.add(offset);
        }
        channel.glColor(labelStyle.getColor());
        // BEGIN and the final fallback share the same alignment.
        if (horizontalJustification.equals("BEGIN"))
        {
            channel.glTextAlign(0, 3);
        }
        else if (horizontalJustification.equals("END"))
        {
            channel.glTextAlign(2, 2);
        }
        else if (labelPosition == 1)
        {
            channel.glTextAlign(1, 0);
        }
        else
        {
            channel.glTextAlign(0, 3);
        }
        channel.gl2DText(labelToUse, newOrigin.x, newOrigin.y, newOrigin.z, rotAngle);
    }

    /**
     * labelFacingPositiveX goes only to Legend.addLegend; the label itself is always placed with
     * true. labelHeight is measured before placement because placement adds it to vLegendOffset.
     */
    public void addLegend(Channel channel, boolean labelFacingPositiveX)
    {
        super.addLegend(channel, labelFacingPositiveX);
        channel.glSelect2DFont(labelStyle.createFont());
        labelHeight = channel.glGetTextHeight();
        addLabel(channel, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true);
    }
    
    public void addLegend(Channel channel, boolean labelFacingPositiveX, AxisLegend relativeToLegend)
    {
        super.addLegend(channel, labelFacingPositiveX);
        channel.glSelect2DFont(labelStyle.createFont());
        labelHeight = channel.glGetTextHeight();
        addLabelRelativeToLegend(channel, origin, relativeToLegend, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true);
    }

    /**
     * With addLabel false only the base legend is drawn, though labelHeight is still measured.
     */
    public void addLegend(Channel channel, boolean labelFacingPositiveX, boolean addLabel)
    {
        super.addLegend(channel, labelFacingPositiveX);
        channel.glSelect2DFont(labelStyle.createFont());
        labelHeight = channel.glGetTextHeight();
        if(addLabel) {
            addLabel(channel, origin, labelStyle.getMajorJustify(), labelStyle.getMinorJustify(), true);
        }
    }

    /**
     * Before drawing, a repeat count rep and an everyOther flag are chosen, so labels wider or
     * taller than one step are thinned out. Each value is then drawn at origin plus
     * incrementVector scaled by its mapped value, and vLegendOffset or hLegendOffset grows by the
     * space the values take.
     */
    protected void addValues(Channel channel, Vec3d origin, String horizontalJustification, String verticalJustification)
    {
        int rep = 1;
        boolean everyOther = false;
        int maxChars = valueStyle.getMaxChars();
        channel.glSelect2DFont(valueStyle.createFont());
        channel.glColor(valueStyle.getColor());
        double maxLength;
        if (horizontalJustification.equals("CENTER"))
        {
            maxLength = findMaxValueLength(channel, !continuous);
            // In one row only every rep-th label is kept: maxLength 25.3 with a step of 10 gives
            // ceil(26 / 10) = 3.
            if (oneRow)
            {
                rep = (int)Math.ceil(Math.ceil(maxLength)/incrementVector.x);
                everyOther = false;
                vLegendOffset += tickSize +  channel.glGetTextHeight();
            }
            else if (maxLength > incrementVector.x)
            {
                everyOther = true;
                rep = (int)Math.ceil(Math.ceil(maxLength)/(2.0 * incrementVector.x));
                vLegendOffset += tickSize + 2.0 * channel.glGetTextHeight();
            }
            else
            {
                rep = 1;
                everyOther = false;
                vLegendOffset += tickSize + channel.glGetTextHeight();
            }
        }
        else
        {
            // Side-placed values widen hLegendOffset by the longest label and are thinned only
            // when taller than a step: valueHeight 12 over a step of 5 gives rep 3.
            maxLength = findMaxValueLength(channel, false);
            hLegendOffset += maxLength;
            if (valueHeight > incrementVector.y)
            {
                rep = (int)Math.ceil(valueHeight / incrementVector.y);
                everyOther = true;
            }
            else
            {
                rep = 1;
                everyOther = false;
            }
        }
        for (int i = 0; i < values.length; i++)
        {
            Vec3d newOrigin = new Vec3d(origin);
            Vec3d increment = new Vec3d(incrementVector);
            // On a continuous axis the step is made a unit vector, so the mapped value is a
            // distance; otherwise it counts steps.
            if(continuous) {
                increment.normalize();
            }
            increment.scale(mapper.getMappedValue(values[i]));
            newOrigin.add(increment);
            if (horizontalJustification.equals("LEFT"))
            {
                int indexY;
                // A continuous axis rounds the step index; a discrete one subtracts half a unit
                // and truncates, so y 2.5 with a step of 1 gives 2. A label is drawn when thinning
                // is off or the index is a multiple of rep.
                if(continuous) {
                    indexY = (int)((newOrigin.y / incrementVector.y) + .5);
                } else {
                    indexY = (int)(((newOrigin.y - .5) / incrementVector.y));
                }
                if(!everyOther || indexY % rep == 0)
                {
                    channel.glTextAlign(0, 2);
                    channel.gl2DText(formattedValues[i].trim(), newOrigin.x, newOrigin.y, newOrigin.z);
                }
            } else
            if (horizontalJustification.equals("RIGHT"))
            {
                int indexY;
                if(continuous) {
                    indexY = (int)((newOrigin.y / incrementVector.y) + .5);
                } else {
                    indexY = (int)(((newOrigin.y - .5) / incrementVector.y));
                }
                if(!everyOther || indexY % rep == 0)
                {
                    // RIGHT also draws a tick reaching tickSize left of the point and sets the
                    // text 1.5 tick sizes left.
                    channel.glBegin(1);
                    channel.glVertex(newOrigin.x - tickSize, newOrigin.y, newOrigin.z);
                    channel.glVertex(newOrigin.x, newOrigin.y, newOrigin.z);
                    channel.glEnd();
                    channel.glTextAlign(2, 1);
                    channel.gl2DText(formattedValues[i].trim(), newOrigin.x - 1.5 * tickSize, newOrigin.y, newOrigin.z);
                }
            } else
            {
                int indexX;
                if(continuous) {
                    indexX = (int)(((newOrigin.x - origin.x) / incrementVector.x) + .5);
                } else {
                    indexX = (int)(((newOrigin.x - origin.x - .5) / incrementVector.x));
                }
                // Here only multiples of rep are drawn, even without everyOther. With everyOther
                // the rows alternate by indexX / rep: for rep 2, indices 0 and 4 sit under the
                // tick and index 2 sits a value height lower.
                if(indexX % rep == 0)
                {
                    boolean labelAbove = !everyOther || indexX / rep % 2 == 0;
                    channel.glBegin(1);
                    channel.glVertex(newOrigin.x, newOrigin.y, newOrigin.z);
                    channel.glVertex(newOrigin.x, newOrigin.y - tickSize, newOrigin.z);
                    channel.glEnd();
                    if(labelAbove) {
                        newOrigin.y -= tickSize;
                    } else {
                        newOrigin.y -= tickSize + valueHeight;
                    }
                    channel.glTextAlign(1, 0);
                    // Discrete labels are cut to maxChars as in addLabelRelativeToLegend;
                    // continuous ones are drawn whole.
                    if (!continuous)
                    {
                        String label = formattedValues[i].trim();
                        if (label.length() > maxChars) {
                        	int eos = ClippingIndex(label, maxChars);
                        	if ( eos != 0) {
                        		label = label.substring(0, eos);
                        	} else {
                        		label = label.substring(0, maxChars);
                        	}
                        }
                        channel.gl2DText(label, newOrigin.x, newOrigin.y, newOrigin.z);
                    } else {
                        channel.gl2DText(formattedValues[i].trim(), newOrigin.x, newOrigin.y, newOrigin.z);
                    }
                }
            }
        }
    }

    public Vec3d[] getIncVecList()
    {
        return incVecList;
    }

    public TextStyle getLabelStyles()
    {
        return labelStyle;
    }

    public Color getMajorTickColor()
    {
        return majorTickColor;
    }

    public Mapper getMapper() {
        return mapper;
    }

    public Color getMinorTickColor() {
        return minorTickColor;
    }

    public int getTickmarkOrientation() {
        return tickmarkOrientation;
    }

    public boolean isUniform()
    {
        return uniform;
    }

    /**
     * Keeps the direction and sets the length to scale, in place: (3, 4, 0) with scale 10 becomes
     * (6, 8, 0).
     */
    public void scaleIncrementVector(double scale)
    {
        incrementVector.normalize();
        incrementVector.scale(scale);
    }

    /**
     * Writes to the current style objects, which setStyles may have shared with a caller.
     */
    public void setColors(Color colorText, Color colorLabel)
    {
        valueStyle.setColor(colorText);
        labelStyle.setColor(colorLabel);
    }

    /**
     * Keeps the caller's array and builds incrementVector from the smallest magnitude of each
     * component, sign kept and chosen per component. (2, -0.5, 0) and (1, 3, 0) give (1, -0.5, 0).
     * An empty array throws ArrayIndexOutOfBoundsException and null throws NullPointerException at
     * incVecList[0].
     */
    public void setIncVecList(Vec3d[] incVecList)
    {
        this.incVecList = incVecList;
        Vec3d smallest = new Vec3d(incVecList[0]);
        for (int i = 0; i < incVecList.length; i++)
        {
            if (Math.abs(smallest.x) > Math.abs(incVecList[i].x)) {
                smallest.x = incVecList[i].x;
            }
            if (Math.abs(smallest.y) > Math.abs(incVecList[i].y)) {
                smallest.y = incVecList[i].y;
            }
            if (Math.abs(smallest.z) > Math.abs(incVecList[i].z)) {
                smallest.z = incVecList[i].z;
            }
        }
        incrementVector = smallest;
    }

    public void setIntervals(int intervals)
    {
        this.intervals = intervals;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLabelStyles(TextStyle ts)
    {
        labelStyle = ts;
    }

    public void setMajorTickColor(Color color) {
        majorTickColor = color;
    }

    public void setMapper(Mapper mapper) {
        this.mapper = mapper;
    }

    public void setMinorTickColor(Color color) {
        minorTickColor = color;
    }

    /**
     * Both styles are kept by reference, so later changes the caller makes to those objects show
     * up here.
     */
    public void setStyles(TextStyle valueStyles, TextStyle labelStyles)
    {
        valueStyle = valueStyles;
        labelStyle = labelStyles;
    }

    public void setTickmarkOrientation(int orientation) {
        tickmarkOrientation = orientation;
    }

    public void setUniform(boolean b)
    {
        uniform = b;
    }
}
