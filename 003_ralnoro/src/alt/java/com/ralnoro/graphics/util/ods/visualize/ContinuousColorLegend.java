/*
 * Draws a horizontal color-ramp legend on a Channel. orientLegend measures the value and label
 * text, clips the label to fit, sets legendWidth and translates to the legend's place. The drawing
 * methods then read the widths and character count it stores. addGeometry fills numPolygons bands
 * that blend from the color of values[0] to the color of values[1], then outlines them. addValues
 * places the end values along the bar, addLabel writes the clipped label, and drawBBox traces a
 * border around the bar, the values and the label.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

class ContinuousColorLegend extends ColorLegend {

    /**
     * Number of color bands; each band is legendWidth/numPolygons wide. It is set only through
     * setNumPolygons.
     */
    protected int numPolygons;
    /**
     * Widths in text units, computed in orientLegend. minValueLength and maxValueLength are the
     * widths of the first and last formatted values plus three spaces.
     */
    protected double legendWidth, minValueLength, maxValueLength, blankSpace;
    /**
     * Label characters kept after clipping in orientLegend; addLabel draws exactly this many.
     */
    protected int numLabelChars;
    protected double labelWidth;

    public ContinuousColorLegend(ColorMapper mapper) {
        super(mapper);
    }

    protected void addGeometry(Channel g2d) {
        ColorMapper mapper = (ColorMapper) this.mapper;
        // Maps band index 0..numPolygons-1 onto the two end colors over a locked range. With 5
        // bands, index 2 gives weight (2-0)/(4-0)=0.5, halfway between the colors.
        ContinuousColorMapper legendMapper = new ContinuousColorMapper(0, 0., numPolygons-1, 
                                                mapper.getMappedRGBColor(values[0]), mapper.getMappedRGBColor(values[1]));
        Vec3d currentPosition = new Vec3d(origin);
        Vec3d increment = new Vec3d(incrementVector);
        // One band step: incrementVector scaled by legendWidth/numPolygons.
        increment.scale(legendWidth/numPolygons);

        // The mode is changed for the filled bands and restored once the outline is drawn, so the
        // caller's polygon mode is left as it was.
        int savePolygonMode = g2d.getPolygonMode();
        g2d.glPolygonMode(3);
        for (int i=0; i<numPolygons; i++) {
            g2d.glBegin(2);
            g2d.glColor(legendMapper.getMappedRGBColor(i));  
            g2d.glVertex(currentPosition.x,currentPosition.y,0);
            g2d.glVertex(currentPosition.x+increment.x,currentPosition.y,0);
            g2d.glVertex(currentPosition.x+increment.x,currentPosition.y+labelHeight,0);
            g2d.glVertex(currentPosition.x,currentPosition.y+labelHeight,0);
            g2d.glEnd();
            // Move the band start along by one step so the next band begins where this one ends.
            currentPosition.add(increment); 
        }

        // The outline repeats the origin as its last vertex to close the rectangle.
        g2d.glColor(geomColor);
        g2d.glBegin(1);
        g2d.glVertex(origin.x,origin.y,origin.z);
        g2d.glVertex(origin.x + legendWidth,origin.y,origin.z);
        g2d.glVertex(origin.x + legendWidth,origin.y+labelHeight,origin.z);
        g2d.glVertex(origin.x,origin.y+labelHeight,origin.z);
        g2d.glVertex(origin.x,origin.y,origin.z);
        g2d.glEnd();
        g2d.glPolygonMode(savePolygonMode);
    }

    protected void addLabel(Channel g2d, Vec3d position, String justification0, String justification1, boolean vertical) {
        if (label == null)
            return;
        g2d.glColor(labelStyle.color);
        g2d.glSelect2DFont(labelStyle.createFont());
        Vec3d modPosition = new Vec3d(position);
        Vec3d incrementCopy = new Vec3d(incrementVector);
        // Only the default branch exists, so relativePosition does not change where the label
        // goes.
        switch (relativePosition) {
          default:
            // Shift the start back by the first value's width, less half a valueHeight, so the
            // label begins near the left edge of the border.
            incrementCopy.scale(-minValueLength+valueHeight/2.0);
            modPosition.add(incrementCopy);
            g2d.glTextAlign(1,3);
            // The label is centered on labelWidth/2 from the shifted start.
            g2d.gl2DText(this.label.trim().substring(0,numLabelChars),modPosition.x+labelWidth/2.0,
                         modPosition.y+valueHeight/4.0,modPosition.z);
            return;
        }
    }

    protected void addValues(Channel g2d, Vec3d position, String justification0, String justification1) {
        g2d.glColor(valueStyle.color);
        g2d.glSelect2DFont(valueStyle.createFont());
        // A flag set when there are exactly two equal values. They would map to the same spot, so
        // index 0 and 1 place them at the start and at the end of the bar.
        int origin = 0;
        if (values.length == 2) {
            if ((values[0] != null) && (values[1] != null))
                if (values[0].equals(values[1])) 
                    origin = 1;
        }
        Vec3d modPosition;
        for (int i=0; i<values.length; i++) {
            modPosition = new Vec3d(position);
            Vec3d incrementCopy = new Vec3d(incrementVector);
            incrementCopy.scale(legendWidth);
            if (origin != 0)
                incrementCopy.scale(i);
            else
                incrementCopy.scale(mapper.getMappedValue(values[i]));
            modPosition.add(incrementCopy);
            switch (relativePosition) {
              default:
                // The first value uses a different alignment from the rest so that it sits on the
                // other side of its point.
                if (i == 0)
                    g2d.glTextAlign(2, 1);
                else 
                    g2d.glTextAlign(0, 1);
                // Padding spaces separate the text from its point; the text is drawn half a
                // labelHeight below the position.
                g2d.gl2DText("  "+formattedValues[i].trim()+" ", modPosition.x, modPosition.y-labelHeight/2.0, modPosition.z);
            }
        }
    }

    protected void drawBBox(Channel g2d) {    
        if (!drawBorder)
            return;
        // The border is drawn only when relativePosition is 3.
        if (relativePosition == 3) {
            g2d.glSelect2DFont(labelStyle.createFont());
            double TextOffset = labelHeight/2.;
            // Without a label the top edge sits lower, at labelHeight plus a quarter valueHeight.
            if (this.label == null)
                TextOffset = 0;
            g2d.glColor(borderColor);
            g2d.glBegin(1);
            // An open polyline. The top edge stops at the label's start and resumes after
            // labelWidth, leaving a gap where the label text sits.
            g2d.glVertex(-minValueLength+valueHeight/2.0,labelHeight+TextOffset+valueHeight/4.0,0);
            g2d.glVertex(-minValueLength,labelHeight+TextOffset+valueHeight/4.0,0);
            g2d.glVertex(-minValueLength,-valueHeight/4.0,0);
            g2d.glVertex(legendWidth+maxValueLength,-valueHeight/4.0,0);
            g2d.glVertex(legendWidth+maxValueLength,labelHeight+TextOffset+valueHeight/4.0,0); 
            g2d.glVertex(-minValueLength+valueHeight/2.0+labelWidth,labelHeight+TextOffset+valueHeight/4.0,0);
            g2d.glEnd();
        }
    }

    public void fillBackground(Channel g2d) {
	}

    protected void orientLegend(Channel g2d) {
        // Calculate how much room is needed for reading labels.
        g2d.glSelect2DFont(valueStyle.createFont());
        // Three trailing spaces pad each end value; the same widths size the border and place the
        // label.
        minValueLength = g2d.glGetTextWidth(formattedValues[0].trim() + "   ");
        maxValueLength = g2d.glGetTextWidth(formattedValues[values.length-1].trim() + "   ");

        blankSpace = g2d.glGetTextWidth(" ");
        if (label != null) {
            // Vertical room for the label row, the bar and the values.
            vLegendOffset = 2.*labelHeight + valueHeight;
            // Leave room for the value on the far left
            double maxStringWidth = Math.max(0.0,visBodySize.x - valueHeight);

            String tempString = label.trim();
            g2d.glSelect2DFont(labelStyle.createFont());
            numLabelChars = tempString.length();
            // First cap the label at the style's maxChars.
            if (numLabelChars > labelStyle.maxChars) {
                numLabelChars = labelStyle.maxChars;
                tempString = tempString.substring(0,numLabelChars);
            }
            double spacing = g2d.glGetTextWidth("  ");
            labelWidth = g2d.glGetTextWidth(tempString) + spacing;
            int clippingIndex;
            // Shorten the label at the index Legend.ClippingIndex gives until it fits. The loop
            // stops at zero characters so it cannot run forever.
            while (labelWidth > maxStringWidth) {
                clippingIndex = numLabelChars-1;
                numLabelChars = Legend.ClippingIndex(tempString,clippingIndex);
                if (numLabelChars == 0)
                    break;
                tempString = tempString.substring(0,numLabelChars);
                labelWidth = g2d.glGetTextWidth(tempString) + spacing;
            }
            double labelPlusValueWidth = valueHeight+labelWidth - minValueLength - maxValueLength;
            // The width is at least a quarter of the body width, for example 100 when
            // visBodySize.x is 400, and wider if the label needs it.
            legendWidth = Math.max(visBodySize.x/4.0,labelPlusValueWidth);
        } else {
            vLegendOffset = labelHeight + valueHeight;
            numLabelChars = 0;
            labelWidth = 0;
            legendWidth = visBodySize.x/4.0;
        }

        // Translate so the bar is centered horizontally on legendPosition and lowered by the label
        // and value rows.
        Vec3d origin = new Vec3d(legendPosition);
        switch (relativePosition) {
          default:
            valueStyle.majorJustify = "RIGHT";
            valueStyle.minorJustify = "CENTER";
            if (label != null)
                g2d.glTranslate(origin.x - legendWidth/2.0,origin.y - 2.0*labelHeight - valueHeight/2.0, origin.z);
            else 
                g2d.glTranslate(origin.x - legendWidth/2.0,origin.y - labelHeight - valueHeight/2.0, origin.z);
            return;
        }
    }

    public void setNumPolygons(int numPolygons) {
        this.numPolygons = numPolygons;
    }
}
