/*
 * Draws a horizontal color-ramp legend for a continuous color mapping: a row of filled quads
 * shaded from the color of the first value to the color of the second, an outline, value labels
 * placed along the ramp, a clipped title label and an optional border. orientLegend measures the
 * end labels and the title, picks the ramp width and translates the drawing origin. addGeometry,
 * addValues, addLabel and drawBBox then read the widths and label length it stored, so it has to
 * run before them.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

class ContinuousColorLegend extends ColorLegend
{
    /**
     * Number of equal-width quads the ramp is split into; each quad gets one interpolated color.
     */
    protected int numPolygons;
    /**
     * Ramp length along incrementVector; every position along the ramp is scaled from it.
     */
    protected double legendWidth;
    /**
     * Rendered widths of the first and last value labels, each with three trailing spaces; the
     * border reaches this far past each end of the ramp.
     */
    protected double minValueLength;
    protected double maxValueLength;
    protected double blankSpace;
    /**
     * Count of title characters that fit, kept so addLabel draws the same clipped prefix that was
     * measured here.
     */
    protected int numLabelChars;
    protected double labelWidth;

    public ContinuousColorLegend(ColorMapper aMapper) {super(aMapper);}

    public void setNumPolygons(int aInt){numPolygons = aInt;}

    protected void orientLegend(Channel ch)
    {
        // Determine the widths of the first and last value labels
        ch.glSelect2DFont(valueStyle.createFont());
        // The three padding spaces give the end labels room against the border drawn in drawBBox.
        minValueLength = ch.glGetTextWidth(formattedValues[0].trim() + "   ");
        maxValueLength = ch.glGetTextWidth(formattedValues[values.length - 1].trim() + "   ");
        blankSpace = ch.glGetTextWidth(" ");

        // Determine the amount of space left for the label, clipping it if it does not fit.
        if(label != null)
        {
            vLegendOffset = 2 * labelHeight + valueHeight;
            double maxLabelSize = Math.max(0, visBodySize.x - valueHeight);
            String str = label.trim();

            ch.glSelect2DFont(labelStyle.createFont());
            numLabelChars = str.length();

            if (numLabelChars > labelStyle.maxChars){numLabelChars = labelStyle.maxChars; str = str.substring(0, numLabelChars);}
            double len = ch.glGetTextWidth("  ");
            labelWidth = ch.glGetTextWidth(str) + len;
            // Shortens the title one clip step at a time until it plus two spaces fits. The loop
            // stops early at zero characters so an empty string is not measured again.
            while (labelWidth > maxLabelSize)
            {
                numLabelChars = ClippingIndex(str, numLabelChars - 1);
                if (numLabelChars == 0) break;
                str = str.substring(0, numLabelChars);
                labelWidth = ch.glGetTextWidth(str) + len;
            }
            // The border runs from -minValueLength to legendWidth + maxValueLength, so its width
            // is at least valueHeight + labelWidth and the title fits in the top gap. For example,
            // visBodySize.x = 400, labelWidth 180, valueHeight 20 and end widths 30 and 40 give
            // max(100, 130) = 130, so the border is 200 wide.
            legendWidth = Math.max(visBodySize.x / 4, valueHeight + labelWidth - minValueLength - maxValueLength);
        }
        else
        {
            vLegendOffset = labelHeight + valueHeight;
            numLabelChars = 0;
            labelWidth = 0;
            legendWidth = visBodySize.x / 4;
        }

        Vec3d vec = new Vec3d(legendPosition);
        switch (relativePosition)
        {
            default:
                valueStyle.majorJustify = "RIGHT";
                valueStyle.minorJustify = "CENTER";
                // Centres the ramp horizontally on legendPosition and lowers it by the title rows
                // plus half a value row; without a title only one label row is removed.
                if (label != null) ch.glTranslate(vec.x - legendWidth/2 , vec.y - 2 * labelHeight - (valueHeight / 2), vec.z);
                else               ch.glTranslate(vec.x - legendWidth/2 , vec.y - labelHeight - (valueHeight / 2), vec.z);
                break;
        }
    }

    protected void addValues(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify)
    {
        ch.glColor(valueStyle.color);
        ch.glSelect2DFont(valueStyle.createFont());
        boolean oneColor = false;
        // Two equal end values would map to the same spot. Using the index (0 or 1) instead puts
        // them at the start and end of the ramp.
        if (values.length == 2 && values[0] != null && values[1] != null)
        {
            if (values[0].equals(values[1])) oneColor = true;
        }

        for (int i = 0; i < values.length; i++)
        {
            Vec3d currentPoint = new Vec3d(startPoint);
            Vec3d increment = new Vec3d(incrementVector);
            increment.scale(legendWidth);
            if (oneColor) increment.scale(i);
            else
            {
                 // The mapped value scales the full ramp width, so each label sits at its value's
                 // fraction of the ramp.
                 increment.scale(mapper.getMappedValue(values[i]));
            }
            currentPoint.add(increment);
            switch(relativePosition)
            {
                default:
                    // the first value is aligned to the left end of the ramp, the others to their position
                    if (i == 0) ch.glTextAlign(2, 1);
                    else        ch.glTextAlign(0, 1);
                    // The leading and trailing spaces pad the label away from the tick position;
                    // the label is drawn half a label height below the ramp's base.
                    ch.gl2DText("  " + formattedValues[i].trim() + " ", currentPoint.x, currentPoint.y - labelHeight / 2, currentPoint.z);
                    break;
            }
        }
    }

    @Override
    protected void addLabel(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify, boolean flipEndDirection)
    {
        if(label == null){return;}
        ch.glColor(labelStyle.color);
        ch.glSelect2DFont(labelStyle.createFont());

        Vec3d location = new Vec3d(startPoint);
        Vec3d vec = new Vec3d(incrementVector);
        switch (relativePosition)
        {
            default:
                // Moves back to the border's left edge plus half a value height, the same x where
                // drawBBox starts the gap in the top edge.
                vec.scale(- minValueLength + valueHeight / 2);
                location.add(vec);
                ch.glTextAlign(1, 3);
                // Uses the character count fixed in orientLegend, so the drawn text matches the
                // width the border gap was cut for.
                ch.gl2DText(label.trim().substring(0, numLabelChars), location.x + labelWidth / 2, location.y + valueHeight / 4, location.z);
                break;
        }
    }

    protected void addGeometry(Channel ch)
    {
        ColorMapper cMapper = (ColorMapper) mapper;
        // Maps polygon indices 0..numPolygons-1 onto the colors of the first two values. With 4
        // polygons the quads get the fractions 0, 1/3, 2/3 and 1 of the way between them. At least
        // two values are needed.
        ContinuousColorMapper ccm = new ContinuousColorMapper(0, 0.0, numPolygons - 1.0,
                cMapper.getMappedRGBColor(values[0]), cMapper.getMappedRGBColor(values[1]));
        Vec3d current = new Vec3d(origin);
        Vec3d inc = new Vec3d(incrementVector);
        // Each quad is legendWidth / numPolygons wide. For example, a 200-wide ramp in 4 quads has
        // 50-unit steps.
        inc.scale(legendWidth / numPolygons);
        // The current polygon mode is saved so it can be restored after the filled quads are
        // drawn.
        int polygonMode = ch.getPolygonMode();
        ch.glPolygonMode(3); // filled polygons
        for (int i = 0; i < numPolygons; i++)
        {
            ch.glBegin(2); // quads
                ch.glColor(ccm.getMappedRGBColor(i));
                ch.glVertex(current.x, current.y, 0);
                ch.glVertex(current.x + inc.x, current.y, 0);
                ch.glVertex(current.x + inc.x, current.y + labelHeight, 0);
                ch.glVertex(current.x, current.y + labelHeight, 0);
            ch.glEnd();
            current.add(inc);
        }

        ch.glColor(geomColor);
        ch.glBegin(1); // line strip outlining the ramp
            ch.glVertex(origin.x, origin.y, origin.z);
            ch.glVertex(origin.x + legendWidth, origin.y, origin.z);
            ch.glVertex(origin.x + legendWidth, origin.y + labelHeight, origin.z);
            ch.glVertex(origin.x, origin.y + labelHeight, origin.z);
            ch.glVertex(origin.x, origin.y, origin.z);
        ch.glEnd();
        ch.glPolygonMode(polygonMode);
    }

    protected void drawBBox(Channel ch)
    {
        if(!drawBorder){return;}
		// The border is drawn only for relative position 3.
		if (relativePosition == 3)
		{
			ch.glSelect2DFont(labelStyle.createFont());
			double descent = labelHeight / 2;
			// Without a title there is no descent, so the top edge drops to just above the ramp.
			if (label == null) descent = 0;
			ch.glColor(borderColor);
			ch.glBegin(1);
// counter clockwise, leaving a gap at the top for the label
				ch.glVertex(- minValueLength + valueHeight / 2, labelHeight + descent + valueHeight / 4, 0);
				ch.glVertex(- minValueLength, labelHeight + descent + valueHeight / 4, 0);
				ch.glVertex(- minValueLength, - valueHeight / 4, 0);
				ch.glVertex(legendWidth + maxValueLength, - valueHeight / 4, 0);
				ch.glVertex(legendWidth + maxValueLength, labelHeight + descent + valueHeight / 4, 0);
				// Ends labelWidth past the gap's start, leaving the top edge open across exactly
				// the span the title occupies.
				ch.glVertex(- minValueLength + valueHeight / 2 + labelWidth, labelHeight + descent + valueHeight / 4, 0);
			ch.glEnd();
		}
   }

    public void fillBackground(Channel ch)
    {
    }
}
