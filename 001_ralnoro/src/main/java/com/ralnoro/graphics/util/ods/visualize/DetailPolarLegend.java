/*
 * Draws the labels and leader ticks of a polar (pie) legend. addGeometry must run before
 * addValues. It puts each value's angle into one of eight 45-degree sections and tests whether its
 * label fits at the pie radius. Where a label does not fit, it draws a tick from the radius out to
 * radius plus tickSize. addValues then reads the section and fitsInside arrays from that pass to
 * choose each label's alignment and whether it sits at the radius or at the tick's outer end. Both
 * passes apply the same multi-line shrink and the 0.85 explode scale, pushing and popping matrices
 * in matching pairs.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;

/**
 * This polar legend positions labels and points to values based on the
 * segment of the pie that the underlying value is found in.
 */
class DetailPolarLegend extends PolarLegend {
    
    // Note: this is the true weight compared to the scaled flat weight used to 
    // determine angles (weight).
    protected double[] detTrueWeight; 
    /**
     * Section number 1 to 8 per value, one per 45 degrees of the angle wrapped into one turn,
     * counted from zero; written by addGeometry and read by addValues for alignment.
     */
    private int[] section;
    /**
     * Per-value color of the tick line drawn for labels that do not fit.
     */
    protected Color[] arrowColor;
    protected boolean fits;
    
    /**
     * offsetz and offsetx are per-value translations applied around each tick and label and undone
     * right after, so they do not pile up across values.
     */
    protected double[] offsetz;
    protected double[] offsetx;
    
    /**
     * When above 1, a label that fails the whole-string fit is tested again one newline-separated
     * line at a time.
     */
    protected int detailLabelLines;
    
    // Proxy to the property
    protected double outsideRadius;
    
    /**
     * The section array is sized from position, so it must have at least as many entries as
     * weight.
     */
    public DetailPolarLegend(Mapper mapper, double[] position, double[] offset) {
        super(mapper, position, offset);
        section = new int[position.length];
        fits = true;
    }  
    
    @Override
	protected void addGeometry(Channel ch)
    {
    	ch.glColor(geomColor);
    	
        int num = weight.length;
        
        // tickSize needs to be initialized here because of the proxy
        // outsideRadius and radius connection.
        tickSize = outsideRadius - radius + 1;

        // Shrink the legend when labels span multiple lines
        double shrinkAmt = 1.0;
        if (labelLines > 1)
        {
        	ch.glPushMatrix();
        	// Each label line after the first removes 10 percent; 3 lines give a scale of 0.8.
        	shrinkAmt = 1.0 - (labelLines-1) * 0.10;
        	ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
        	// The field radius itself is reduced, so addValues, which does not rescale it, places
        	// labels with this reduced value.
        	radius *= shrinkAmt;
        }
        
        boolean atLeast1Explode = false;
        
        // check if at least one explode is true
        for (int i = 0; i < weight.length; i++){
        	if(explode[i]){
        		atLeast1Explode = true;
        		break;
        	}
        }
        
        // Any exploded slice shrinks the whole legend to 85 percent; the matching pop follows the
        // loop.
        if(atLeast1Explode){
        	ch.glPushMatrix();
        	ch.glScale(0.85, 0.85, 0.85);
        }
        
        // Reallocated on every call, so entries for null values stay false and addValues treats
        // them as not fitting.
        fitsInside = new boolean[num];
        for (int i = 0; i < num; i++)
        {
        	// For non-numeric data, some cells will be null.
            if (values[i] == null)
            {
            	continue;
            }
            
            double angle = weight[i];
            fitsInside[i] = true;
            
            // polar origin doesn't move so use radius rather than outsideRadius
            double locx = Math.cos(angle) * radius;
            double locy;
            double locz = Math.sin(angle) * radius;
            // Angle wrapped to one turn for the section chain below; for example, 7.0 gives about
            // 0.717, which is below pi/4 (about 0.785), so the value gets section 1.
            double x = angle % (Math.PI*2);
            // between 15 and 165 degrees
            if (adjust && x <= 2.8797932657906435 && x >= 0.2617993877991494)
            {
                locy = 0;
            }
            else
            {
                locy = height;
            }
            
            // form section where the angle is found
            // begin section form
            if(x >= 0 && x < Math.PI/4)
                section[i] = 1;
            else if (x >= Math.PI/4 && x < Math.PI/2)
                section[i] = 2;
            else if (x >= Math.PI/2 && x < 3*Math.PI/4)
                section[i] = 3;
            else if (x >= 3*Math.PI/4 && x < Math.PI)
                section[i] = 4;
            else if (x >= Math.PI && x < 5*Math.PI/4)
                section[i] = 5;
            else if (x >= 5*Math.PI/4 && x < 6*Math.PI/4)
                section[i] = 6;
            else if ( x >= 6*Math.PI/4 && x < 7*Math.PI/4)
                section[i] = 7;
            else
                section[i] = 8;
            // end section form
            
            if (colors != null)
            {
                ch.glColor(colors[i]);
            }
            
            String testString = "";
            testString = values[i];
            // The whole label is tested first, using the alignment that labelFits picks for its
            // section.
            fitsInside[i] = labelFits(ch, locx, locy, locz, section[i], testString, i, angle);
            
            // This is for legends with multiple lines for the labels (text)
            if(!fitsInside[i] && detailLabelLines > 1){
              // Start z for the line-by-line test is moved back by (labelLines-1) text heights for
              // sections 2 and 3, and by half that for 1, 4, 5 and 8; sections 6 and 7 keep locz.
              double zpos = locz;  
              if(section[i] == 2 || section[i] == 3){
                  for(int n = 0; n < labelLines-1; n++){
                      zpos -= ch.glGetTextHeight();
                  }
              }else if(section[i] == 1 || section[i] == 4 || section[i] == 5 || section[i] == 8){
                  for(int n = 0; n < labelLines-1; n++){
                      zpos -= (ch.glGetTextHeight() / 2.0);
                  }
              }
               
               int k = 0;
               int m = 0;
               // Each pass takes the text between m and the next newline or the end, tests it, and
               // then moves down one text height. The loop stops at the first line that fails,
               // after labelLines lines, or at the end of the string.
               for(int l = 0; l < labelLines && m < values[i].length(); l++){
                   while(k < values[i].length() && values[i].charAt(k) != '\n')
                       k++;
                   String lineString = values[i].substring(m, k);
                   // Skips the newline so the next line starts after it.
                   k++;
                   m = k;
                   fitsInside[i] = labelFits(ch, locx, locy, zpos, section[i], lineString, i, angle);
                   if(!fitsInside[i]) break;
                   zpos += ch.glGetTextHeight();
               }
            }
            
            // if label does not fit, use ticks
            if (values[i] != null && !fitsInside[i])
            {
                // Tick from the label's point at the radius out to the point where addValues will
                // draw the label when it does not fit.
                ch.glTranslate(offsetx[i], 0, offsetz[i]);
                ch.glBegin( 1 );
                ch.glColor(arrowColor[i]);
                ch.glVertex( locx, locy, locz );
                
                double mult = 2;
                if(labelLines == 1)
                    mult = 1.7;
                
                // offset[i] is added only to x here, matching the outer label position that
                // addValues uses.
                locx = Math.cos(angle) * (radius + tickSize) + offset[i];
                locz = Math.sin(angle) * (radius + tickSize);

                ch.glVertex(locx, locy, locz);
                ch.glEnd();
                ch.glTranslate(-offsetx[i], 0, -offsetz[i]);
            }
        }
        
        if(atLeast1Explode)
        	ch.glPopMatrix();
        
        if (labelLines > 1)
        {
        	ch.glPopMatrix();
        }
    }
        
    @Override
	protected void addValues(Channel ch, Vec3d startPoint, String majorJustify, String minorJustify)
    {
        // The result is discarded; the call has no effect on state shown here.
        ch.glGetTextAscent();

        java.awt.Color color = valueStyle.getColor();
        ch.glPolygonMode( 3 ); // need for the value text on the 3D volume
        ch.glTextAlign(1, 0);
        ch.glDisable(3);
        
        // Draw on top of background faces.
        boolean dropShadowEnabled = valueStyle.isDropShadowEnabled();
        if (dropShadowEnabled)
        {
            ch.glEnable(11);
        }

        // Relies on fitsInside and section from the latest addGeometry call for the same values.
        int num = weight.length;
        
        if (labelLines > 1)
        {
        	ch.glPushMatrix();
            double shrinkAmt = 1.0 - (labelLines-1) * 0.10;
            ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
        }
        
        boolean atLeast1Explode = false;
        
        // check if at least one explode is true
        for (int i = 0; i < weight.length; i++){
        	if(explode[i]){
        		atLeast1Explode = true;
        		break;
        	}
        }
        
        if(atLeast1Explode){
        	ch.glPushMatrix();
        	ch.glScale(0.85, 0.85, 0.85);
        }
        
        // Reset so that it ends as the widest drawn label width.
        hLegendOffset = 0;
        
        double locx, locz, locy = 0;
        for (int i = 0; i < num; i++)
        {
            double angle = weight[i];
            
            // Labels that fit sit on the radius; the others sit at the outer tick end, both
            // shifted in x by offset[i].
            if(fitsInside[i]){
                locx = Math.cos(angle) * radius + offset[i];
                locz = Math.sin(angle) * radius;
            }else{
                locx = Math.cos(angle) * (radius + tickSize) + offset[i];
                locz = Math.sin(angle) * (radius + tickSize);
            }
            
            String label = values[i];
            if (label != null)
            {
                double width = ch.glGetTextWidth(label);
                
                double x = angle % (Math.PI*2);
                
                if(section[i] == 1){
                    if(fitsInside[i]){
                        ch.glTextAlign(2, 1);
                    }else{
                        ch.glTextAlign(0, 0);
                    }
                }
                else if(section[i] == 2){
                    if(fitsInside[i]){
                        ch.glTextAlign(1, 3);
                    }else{
                        ch.glTextAlign(1, 0);
                    }
                }
                else if(section[i] == 3){
                    if(fitsInside[i]){
                        ch.glTextAlign(1, 3);
                    }else{
                        ch.glTextAlign(1, 0);
                    }
                }
                else if(section[i] == 4){
                    if(fitsInside[i]){
                        ch.glTextAlign(0, 1);
                    }else{
                        ch.glTextAlign(2, 0);
                    }
                }
                else if(section[i] == 5){
                    if(fitsInside[i]){
                        ch.glTextAlign(0, 1);
                    }else{
                        ch.glTextAlign(2, 1);
                    }
                }
                else if(section[i] == 6){
                    if(fitsInside[i]){
                        ch.glTextAlign(1, 0);
                    }else{
                        ch.glTextAlign(1, 1);
                        // In sections 6 and 7, outer multi-line labels are moved back by one text
                        // height per extra line so the whole block clears the tick.
                        locz -= (labelLines-1) * ch.glGetTextHeight();
                    }
                }
                else if(section[i] == 7){
                    if(fitsInside[i]){
                        ch.glTextAlign(1, 0);
                    }else{
                    	ch.glTextAlign(1, 1);
                        locz -= (labelLines-1) * ch.glGetTextHeight();
                    }
                }
                else{
                    if(fitsInside[i]){
                        ch.glTextAlign(2, 1);
                    }else{
                        ch.glTextAlign(0, 1);
                    }
                }
                
                
                
                // between 15 and 165 degrees
                if (adjust && x <= 2.8797932657906435 && x >= 0.2617993877991494)
                {
                    locy = 0;
                }
                else
                {
                    locy = height;
                }
                
                if (colors != null)
                {
                    color = colors[i];
                }
                ch.glColor(color);
                
                ch.glTranslate( offsetx[i], 0, offsetz[i] );
                
                ch.gl2DText(label, locx, locy, locz);
                
                ch.glTranslate( -offsetx[i], 0, -offsetz[i] );
                
                if ( width > hLegendOffset )
                    hLegendOffset = width;
                
                // offset[i] grows by the label width on every call.
                offset[i] += width;
            }
        }
        // Re-enables the state disabled before the loop.
        ch.glEnable(3);
        
        if (atLeast1Explode)
        	ch.glPopMatrix();
        
        if (labelLines > 1)
        {
        	ch.glPopMatrix();
        }
        
        // Vertical room the legend needs: the tick length plus the height of one value.
        vLegendOffset = tickSize + valueHeight;
        
        if (dropShadowEnabled)
        {
            ch.glDisable(11);
        }
    }

    /**
     * Sets the same alignment that addValues uses for a fitting label in this section, so the fit
     * test measures the text as it would be placed. It then delegates to the superclass test with
     * detTrueWeight.
     */
    boolean labelFits(Channel ch, double locx, double locy, double locz, int section, String value, int i, double angle)
    {
        // note that translation of the text to the origin does nothing to align the text at this point
        if(section == 1)
        {
            ch.glTextAlign(2, 1);
        }
        else if(section == 2)
        {
            ch.glTextAlign(1, 3);
        }
        else if(section == 3)
        {
            ch.glTextAlign(1, 3);
        }
        else if(section == 4)
        {
            ch.glTextAlign(0, 1);
        }
        else if(section == 5)
        {
            ch.glTextAlign(0, 1);
        }
        else if(section == 6)
        {
            ch.glTextAlign(1, 0);
        }
        else if(section == 7)
        {
            ch.glTextAlign(1, 0);
        }
        else
        {
            ch.glTextAlign(2, 1);
        }
        
        return super.labelFits(ch, locx, locy, locz, value, i, angle, detTrueWeight);
    }
}
