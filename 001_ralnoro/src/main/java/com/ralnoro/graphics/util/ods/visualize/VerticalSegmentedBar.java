/*
 * Lays out and draws a vertical stacked bar chart onto a Channel. validateVariables first settles
 * which variable supplies the categories. addObservations then derives the x extent from the group
 * and column counts and calls calculateSpace to reserve room above and below the bars. It walks
 * the data cells, stacking positive and negative segments away from the height origin, and emits
 * bars, error bars, statistic labels and pick names. Each value is read only after data.setRow has
 * moved the shared data cursor to that cell's observation. Hit information for every drawn segment
 * is rebuilt in barInfoVector on each pass, while addXReferenceLines draws the optional column
 * reference lines separately.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class VerticalSegmentedBar extends SegmentedBar implements Serializable {
	static final long serialVersionUID = 1850326356880545850L;

	public VerticalSegmentedBar()
	{	this((String)null); 
	}
	public VerticalSegmentedBar(String title)
	{	
	    super(title);
	}
	public VerticalSegmentedBar(SegmentedBar aSegmentedBar)
	{
		super(aSegmentedBar);
		// When converting from a horizontal chart, the axes swap roles: the source's row legend
		// style becomes this chart's column (category) legend style, and the row legend style's
		// axisType is reset.
		if(aSegmentedBar instanceof HorizontalSegmentedBar)
		{
		    columnLegendStyle = new AxisStyle(aSegmentedBar.rowLegendStyle);
		    rowLegendStyle.axisType = 1;
		}
	}
    /**
     * Ensures a category variable exists before drawing. If only the row variable is set, it is
     * promoted into the column slot. Outside riser charts the row index is cleared in every case,
     * while riser charts clear it only when it was promoted. After the superclass checks run,
     * riser charts also drop the group variable. With still no category variable the method throws
     * a VisualizationException whose text comes from the resource bundle, with a built-in fallback
     * message. Otherwise it lets defaultResponseVariable pair the column with the height variable.
     */
    protected void validateVariables()
    {   if (!isRiserChart())
        {
            if (isNoneVariable(columnVariable) && !isNoneVariable(rowVariable)) 
            {   columnVariable = new IndependentVariable(rowVariable);
            }
            rowVariable.setIndex(-1);
        }
        else
        {
            if (isNoneVariable(columnVariable) && !isNoneVariable(rowVariable)) 
            {   columnVariable = new IndependentVariable(rowVariable);
                rowVariable.setIndex(-1);
            }
        }
        super.validateVariables();
        if (isRiserChart()) 
        {
            groupVariable.index = -1;
        }
        // This check runs after super.validateVariables, so a category supplied there is also
        // accepted.
        if (isNoneVariable(columnVariable)) 
        {   String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.categoryVariable.ex.txt", "Missing category variable."); 
            throw new VisualizationException(estr);
        }
        defaultResponseVariable(columnVariable, heightVariable);
    }
	/**
	 * Computes the vertical margins, in world units, that stat labels or a small gap need above
	 * and below the bars, then grows ySize by their sum. It must run after ySize is set from xSize
	 * and aspect, because it rescales pixel sizes by ySize / ySizePixels and then enlarges ySize
	 * itself.
	 */
	protected void calculateSpace(Channel ch) 
	{
		double yfac;
		// Reset the space reserved above and below the bars
		aboveSpace = 0.0;
		belowSpace = 0.0;
        // The default sans 12 font is used whenever no stat labels will be drawn, since error bars
        // suppress them. Only labelled charts choose a label formatter and the label font, so the
        // text metrics measured below come from the font that will actually be drawn.
        if (!statLabelSpecified || errorBarSpecified)
        	ch.glSelect2DFont(FontManager.getFont("SANS", 0, 12));
        else
        {
            // The flags derived from the label statistic code are read later, when labels are
            // formatted and sized. Codes 8, 10 and 11 all count as percent, and codes 9 and 10 as
            // cumulative.
            int statistic = statLabelVariable.getStatistic();
           	isLabelStatSubPercent = (statistic==11);
        	isLabelStatPercent = (statistic==8 || statistic==10 || isLabelStatSubPercent);
        	isLabelStatSum = (statistic==7);
        	isLabelStatMean = (statistic==2);
        	isLabelStatCumulative = (statistic == 9 || statistic==10);
            if(isLabelStatPercent)
            {
                // Percent formatting multiplies by 100, so a fraction such as 0.25 prints as 25%.
                // Grouping separators are turned off so that widths measured by calcStatLabelSize
                // match what is later drawn.
                pf = NumberFormat.getPercentInstance(Locale.getDefault());
                pf.setMaximumFractionDigits(1);  
                pf.setGroupingUsed(false);
            }
            else
            {
                pf = NumberFormat.getNumberInstance(Locale.getDefault());
                pf.setMaximumFractionDigits(2);  
                pf.setGroupingUsed(false);
            }
            ch.glSelect2DFont(statLabelStyle.createFont());
        }
	    setStandardView(ch);
		// The text height of the selected font is measured in pixels here and converted to world
		// units further down with the same yfac as the margins.
		aLittleExtra = ch.glGetTextHeight();
		// A height mapper minimum of exactly 0 treats the data as all non-negative, so margin is
		// needed only above the bars. A maximum of 0 treats it as all non-positive, needing margin
		// only below. Any other range falls to the mixed branch, which reserves space on both
		// sides.
		if(heightMapper.getMinValue()==0) allPos = true;
		else allPos = false;
		if(heightMapper.getMaxValue()==0) allNeg = true;
		else allNeg = false;
        if (allPos)
        {
          // Full label room (one text height plus two extra gaps) is reserved only for position 0
          // stat labels without error bars. Every other case reserves only the width of an "x" as
          // a small pad.
          if (!errorBarSpecified && statLabelSpecified && statLabelPosition == 0)
          	aboveSpace = ch.glGetTextHeight() + 2.0*aLittleExtra;
          else
          	aboveSpace = ch.glGetTextWidth("x");
          belowSpace = 0.0;
        }
        else if (allNeg)
        {
          aboveSpace = 0.0;  
          if (!errorBarSpecified && statLabelSpecified && statLabelPosition == 0)
          	belowSpace = ch.glGetTextHeight() + 2.0*aLittleExtra;
          else
            belowSpace = ch.glGetTextWidth("x");
        }
        else
        {
          if (!errorBarSpecified && statLabelSpecified && statLabelPosition == 0)
          {
          	aboveSpace = ch.glGetTextHeight() + 2.0*aLittleExtra;
          	belowSpace = ch.glGetTextHeight() + 2.0*aLittleExtra;
          }
          else
          {
            aboveSpace = ch.glGetTextWidth("x");
            belowSpace = ch.glGetTextWidth("x");
          }
        }
        
        setProjection(ch);
        // Converts the pixel margins to world units. For example, with ySize 14 and ySizePixels
        // 700 the factor is 0.02, so a 36 pixel margin becomes 0.72 and a 12 pixel aLittleExtra
        // becomes 0.24.
        yfac = ySize / ySizePixels;
        aboveSpace *= yfac;
        belowSpace *= yfac;
		aLittleExtra *= yfac;
		// Enlarging ySize keeps the bar area unchanged and adds the margins around it. That is why
		// bar positions are later shifted up by belowSpace.
		ySize += (aboveSpace + belowSpace);	 
	}
	/**
	 * Only the first line of the segment loop tests for an "empty" pattern; the loop then goes on
	 * to stack each group's segments.
	 */
	protected void addObservations(Channel ch)
	{
		// Adds data to the chart: lays out the columns and draws each bar segment.
		int numSegments = segmentMapper.getIntervalCount();
	    int gnum = groupMapper.getIntervalCount();
	    int cnum = columnMapper.getIntervalCount();
	    
	    // calcSlots runs before the width formula because the formula reads groupSpaceSlots.
	    calcSlots(gnum,cnum);
	    
	    // Width in column slots is every group's columns plus one gap between adjacent groups. For
	    // example, 3 groups of 4 columns with 1 gap slot give 3 * (4 + 1) - 1 = 14, and that width
	    // times aspect sets the height.
	    xSize = numColumns = gnum * (cnum + groupSpaceSlots) - groupSpaceSlots;
	    ySize = xSize * aspect;
	    gridYsize = ySize;
	    
	    zSize = numRows = rowMapper.getIntervalCount();
	    yPadding = 0.0;
	    
	    makeObservations();
	    
	    // When zero-height bars are dropped, only groups that have bars take up width. For
	    // example, group sizes {3, 0, 2} with 1 gap slot give (3 + 1) + (2 + 1) - 1 = 5 columns,
	    // and the height is recomputed from the new width.
	    if (!includeZeroHeightBars && !isNoneVariable(groupVariable)) 
	    {   calculateGroupSize();
	      
	      	numColumns = 0.0;
	      
	      	for (int grp=0; grp<gnum; grp++)
	      	{    if( groupSize[grp] > 0 )
	      			numColumns += groupSize[grp] + groupSpaceSlots;
	      	}
	      	numColumns -= groupSpaceSlots;
	      
	      	xSize = numColumns;
	      	ySize = xSize * aspect;
	      
	      	gridYsize = ySize;
	    }

		// Margins can only be computed once the final width and height are known, so this call
		// follows the packing above.
		calculateSpace(ch);
		
		//default for barwidth with no user setting
		if(barWidthPercent > 0.0 && barWidthSet) //test for user set barwidth
		{
		    // The pixel branch converts a pixel width into slot units through xSize / xSizePixels.
		    // For example, 20 pixels with xSize 14 over 700 pixels gives 5 * 20 * 0.02 = 2.0,
		    // which the cap then limits to 0.9 of a slot.
		    if(barWidthPercent>=1)//width set in pixels
		    {
		        geometrySize=5.*barWidthPercent*(xSize/xSizePixels);
		    }
		    else //width set by percentage
		    {
		        geometrySize=5.*(xSize/xSizePixels);        
		    }
		    geometrySize=Math.min(0.9,geometrySize);
		}
		else
		{
		    if(numColumns>1)
		    {
		        double spaceSize = barSpacePercent/100.;   
		        // The default bar width is one slot minus the spacing percent of the whole width,
		        // taken only when that leaves more than the minimum width. For example, 10 percent
		        // spacing with xSize 4 over 400 pixels gives 1 - 0.4 = 0.6. If geometrySize is
		        // set, barWidthPercent is stored back in the pixel units used above, here 400 *
		        // 0.6 / (5 * 4) = 12.
		        if( spaceSize >=  0 && spaceSize * xSize < (1.0 - 5.*(xSize/xSizePixels)))//defaultsetting
		            geometrySize = 1.0 - spaceSize * xSize;
		        else 
		            if(spaceSize > 0)//user default
		                geometrySize = 5.*(xSize/xSizePixels);
		    }
		    else 
		    {
		        geometrySize  = .7;
		    }
		    barWidthPercent = xSizePixels*geometrySize / (5*xSize);
		}
		
		if (!errorBarSpecified && statLabelSpecified)
		{
			// An automatic label size is computed only when the user has not fixed one. The font
			// is then reselected so later text uses the resized style.
			if (!statLabelSizeSetByUser)
				calcStatLabelSize(ch);
			ch.glSelect2DFont(statLabelStyle.createFont());
		}
		
		double heightOrigin = 0.0;
		// heightOrigin is the mapped position of the height axis origin. Segments stack away from
		// it, and error values are measured relative to it. A ConstantMapper keeps it at 0.
		if (!(heightMapper instanceof ConstantMapper))
			heightOrigin = heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.origin));
		Vec3d     location = new Vec3d();
		Vec3d     errorBarLocation = new Vec3d();
		Vec3d     statLabelLocation = new Vec3d();
		double    errorBarSize = 0;
	    float     errorBarTransparency = (float)0.80;
	    float     barTransparency = (float)1.0;
	    
		Fill dataFill = null;
		double height;
		double oldheight;
		int numDecs;
		int precision = 4;
		int ii, gg, jj;
	    int polygonMode = ch.getPolygonMode();
		barTransparency=(float)chartTransparency;
		// Error bars make the bars 0.8 opaque so that the error geometry shows through. The one
		// exception is type 2 error bars on a flat chart, where the chart transparency is kept.
		if(errorBarSpecified && (errorBarType != 2 || (errorBarType == 2 && depth != 0)))
		    barTransparency=errorBarTransparency;
		double posSum, negSum, altitude, n_altitude;
	    int numValidRows = (int)(numRows * numColumns * (groupMapper.getIntervalCount()) * (groupMapper.getIntervalCount()));
	    numValidRows = Math.min(numValidRows,data.getRowCount());
	    int geometryType = 0; 
	    // Large data sets may be forced onto geometry type 8, which draws a rectangle and a centre
	    // line, or just the line when depth is 0. The Channel's polygon mode is switched to match,
	    // and the original mode saved above is restored at the end.
	    if (forceSimpleGeometry && (numValidRows > thresholdSize))
	    {
	        simpleGeometry = true;
	        geometryType = 8; //SWITCH geometry for polygonMode 
		    ch.glPolygonMode(5);
	    }
	    else
	    {
	        simpleGeometry = false;
	        geometryType = this.geometryType;
	    }
	    // Shapes.forceOutline is a static flag shared by all drawing through Shapes. It stays on
	    // for every geometry except types 1 and 2 and is switched off again after drawing.
	    Shapes.forceOutline = true;
		switch (geometryType) 
		{
			case 1:
			case 2:
				Shapes.forceOutline = false;
				int numBars = (int)(numRows * numColumns * groupMapper.getIntervalCount());
				switch (resolution) 
				{
					case 0:
						// Precision grows with the pixels available per bar and is never below 12.
						// For example, 600 pixels and 10 bars at resolution 0 give 600 / (10 * 2 *
						// 1) = 30.
						precision = (int) Math.max(12.0, xSizePixels / (numBars * 2 * Math.pow(2, resolution)));
						break;
					case 2:
					    numBars = Math.max(numBars, data.getRowCount());//should only include number of observed values
						precision = (int) Math.max(12.0, xSizePixels / (numBars * 2 * Math.pow(2, resolution)));
						break;
					default:
					    int rowCount = data.getRowCount();
					    // This blends the bar count with the data row count using integer
					    // arithmetic. For example, 10 bars and 30 rows give (30 + 30) / 4 = 15,
					    // then 600 / (15 * 2 * 2) = 10, which the floor of 16 raises.
					    numBars = (3 * numBars + rowCount) / 4;//empircal adjust for uneven distributions
						precision = (int)Math.max(16.0, xSizePixels / (numBars * 2 * Math.pow(2, resolution)));
				}
				break;
			case 3: precision = 3; break;
			case 4: precision = 5; break;
			case 5: precision = 6; break;
			case 6: precision = 8; break;
		}
		Shapes.setPrecision(precision);
		// With a single row the z axis is scaled by 1 / geometrySize and shifted so that one slab
		// of bars fills the depth. numRows is not changed before the loops end, so the matching
		// glPopMatrix below always runs.
		if(numRows==1) 
		{
		  ch.glPushMatrix();
		  ch.glScale(1,1,1/geometrySize);
		  ch.glTranslate(0,0,(1-geometrySize)/2.0);
		}
		// Cleared on every call so that the hit list describes only the segments drawn in this
		// pass.
		barInfoVector.removeAllElements();
		double errorValue = 0;
	    boolean  carriedOver = false;
	    int useColumn = 0;
	    String columnValue = missingSymbol;
	    int numValidSegs = 0;
	    // statVals holds one label total per row, group and displayed column position (jj), and
	    // subVals holds each segment's own value. Both are indexed by display position even though
	    // the cells are read through the sorted column.
	    double[][][] statVals = new double[rowMapper.getIntervalCount()][groupMapper.getIntervalCount()][columnMapper.getIntervalCount()];
	    double[][][][] subVals = new double[rowMapper.getIntervalCount()][groupMapper.getIntervalCount()][columnMapper.getIntervalCount()][numSegments];
	    double lastStatVal = 0;
		// Pre-calculate the statlabel variables, as the values are processed from left to right and stacked values may throw off the display.
	    if (statLabelSpecified) {
	        // Without a stat label (Frequency) variable the labels show the bars' own values.
	        Variable labelVariable = isNoneVariable(statLabelVariable) ? heightVariable : statLabelVariable;
    	    for (ii=0; ii<rowMapper.getIntervalCount(); ii++) 
    	    {
    	        for (gg=0; gg<groupMapper.getIntervalCount(); gg++) 
    	        {
    	            for (jj=0; jj<columnMapper.getIntervalCount(); jj++) 
    	            {
    	                if (doStatisticSorting())
    	                	useColumn = sortedColumns[gg][jj];
    	                else
    	                	useColumn = jj;
                    	// Null cells mark segments with no data and add nothing to the totals.
                    	for (int l=0; l<numSegments; l++) 
                    	{
                    		if (cells[ii][useColumn][gg][l] == null) {
                    			continue;
                    		}
            			    // A cell's str begins with an observation row index, optionally
            			    // followed by a comma and more text. Only the leading integer is used,
            			    // and non-numeric text would make Integer.valueOf throw
            			    // NumberFormatException.
            			    int comma = cells[ii][useColumn][gg][l].str.indexOf(',',0);
    	        			int obs;
    	        			if (comma > 0) {
    	        				String tmp = cells[ii][useColumn][gg][l].str.substring(0, comma);
    	        				obs = Integer.valueOf(tmp.trim());
    	        			} else {
    	        				obs = Integer.valueOf(cells[ii][useColumn][gg][l].str.trim());
    	        			}
    	        			data.setRow(obs);
                    		statVals[ii][gg][jj] += DoubleData.valueOf(data.getString(labelVariable));
                    		subVals[ii][gg][jj][l] = DoubleData.valueOf(data.getString(labelVariable));
                    	}
                    	// Cumulative statistics carry a running total across columns and groups.
                    	// For example, column totals 2, 3 and 5 become 2, 5 and 10. The running
                    	// total is reset at each group only when g100Option is set.
                    	if (isLabelStatCumulative)  {
                    		statVals[ii][gg][jj] += lastStatVal;
                    		lastStatVal = statVals[ii][gg][jj];
                    	}
    	            }
	                if (g100Option)
	                	lastStatVal = 0;
    	        }
    	    }
	    }
        // Rows are drawn from the highest index down, and since row ii sits at z = -ii - 0.5, the
        // most negative z is drawn first.
        for (ii=rowMapper.getIntervalCount()-1; ii>=0; ii--) 
        {
          for (jj=0; jj<columnMapper.getIntervalCount(); jj++) 
          {
            // The for-update clause resets the positive and negative sums and both stack tops to
            // heightOrigin before each group, so every group stacks from the origin on its own.
            for (gg=0,posSum=negSum=0,altitude=n_altitude=heightOrigin; gg<groupMapper.getIntervalCount(); gg++,posSum=negSum=0,altitude=n_altitude=heightOrigin) 
            {
              for (int l=0; l<numSegments; l++) 
              {
              	// The polygon mode is chosen per segment. An "empty" pattern comes first, then an
              	// edge colour, then simple geometry, and otherwise the default fill mode.
              	if(!simpleGeometry && patterns != null && l<patterns.length && patterns[l]!=null && patterns[l].equalsIgnoreCase("empty"))
              		ch.glPolygonMode(2);
              		else if(!simpleGeometry && edgeColor != null)
              		ch.glPolygonMode(4);
              		else if(simpleGeometry)
              			ch.glPolygonMode(5);
             	    else ch.glPolygonMode(3);    
        		  if (doStatisticSorting())
                      useColumn = sortedColumns[gg][jj];
                  else
                      useColumn = jj;
                  
                  if (cells[ii][useColumn][gg][l] == null) 
                      continue;
                  
                  //if statcol variable continue and set the column value to
                  //the column in which the string was created.
                  if(cells[ii][useColumn][gg][l].count<0)
                  {
                    carriedOver = true;
                    columnValue = getColumnValueString(useColumn);
                  }

    			  int comma = cells[ii][useColumn][gg][l].str.indexOf(',',0);
    			  int obs;
    			  if (comma > 0) {
    				String tmp = cells[ii][useColumn][gg][l].str.substring(0, comma);
    				obs = Integer.valueOf(tmp.trim());
    			  } else {
    				obs = Integer.valueOf(cells[ii][useColumn][gg][l].str.trim());
    			  }
    			  // Moves the shared data cursor. Every getString and isValueMissing call that
    			  // follows reads this observation.
    			  data.setRow(obs);
                  // Rows with a missing value in any role are skipped unless missingRetained is
                  // set. A skipped cell gets no pick name, and no glPopName is needed.
                  if( (!data.isValueMissing(rowVariable) || missingRetained ) &&
                      (!data.isValueMissing(columnVariable) || missingRetained) &&
                      (!data.isValueMissing(groupVariable) || missingRetained) &&
                      (!data.isValueMissing(heightVariable) || missingRetained) )
                  {
                    errorValue =   heightMapper.getMappedValue(data.getString(errorBarVariable)) - heightOrigin;
                    // The pick label array holds the row value, column value, cell sum, group
                    // value, segment value and error value in slots 0 to 5, then the CTAG marker
                    // and the x, y, z position in slots 6 to 9.
                    String     label[] = new String[10];
                    if (data.isValueMissing(rowVariable))
                      label[0] = missingSymbol;
                    else
                      label[0] = data.getString(rowVariable);
                    if(!carriedOver) 
                    {
                      if (data.isValueMissing(columnVariable))
                        label[1] = missingSymbol;
                      else
                        label[1] = data.getString(columnVariable);
                    }
                    else 
                    { 
                      label[1] = columnValue;
                      carriedOver = false;
                    }
                    label[2] = DoubleData.toString(cells[ii][useColumn][gg][l].sum);
                    // group value
                    if (data.isValueMissing(groupVariable))
                      label[3] = missingSymbol;
                    else
                      label[3] = data.getString(groupVariable);
                    // segment value
                    if (spreadSheetData)
                    	label[4] = segValues[l];
                    else if (data.isValueMissing(displaySegVar))
                        label[4] = missingSymbol;
                    else
                        label[4] = data.getString(displaySegVar); //first set 
                    // error value
                    if (data.isValueMissing(errorBarVariable))
                      label[5] = missingSymbol;
                    else
                      label[5] = data.getString(errorBarVariable);

                    // Negative and positive sums stack separately, and each segment's height is
                    // the mapped running sum minus the current stack top. For example, with
                    // identity mapping and origin 0, segments 3 and 2 give heights 3 and 2 and
                    // tops 3 and 5. A later -1 starts a separate stack below the origin.
                    double sumVal = cells[ii][useColumn][gg][l].sum;
                    if (sumVal < 0) {
                        negSum += sumVal;
                        height = heightMapper.getMappedValue(DoubleData.toString(negSum)) - n_altitude;
                    } else {
                        posSum += sumVal;
                        height = heightMapper.getMappedValue(DoubleData.toString(posSum)) - altitude;
                    }
                    
                	oldheight = heightMapper.getMappedValue(DoubleData.toString(cells[ii][useColumn][gg][l].sum)) - heightOrigin;
                	boolean lastInColumn = false;
                	if (statLabelSpecified && !errorBarSpecified) {
                		lastInColumn = isLastInColumn(ii,useColumn,gg,l,numSegments);
                	}
                	
					// A zero-height segment is skipped once its stack has left the origin, unless
					// it is the last segment, which still has to carry the column's stat label.
					// This continue happens before glPushName, so the push and pop stay balanced.
					if( height >= -Double.MIN_VALUE && height <= Double.MIN_VALUE && ((altitude > 0) || (n_altitude < 0)) && !lastInColumn )
					{
					    continue;//Escape IF height too small and in interior of group   
					}
                    
                    // need to normalize heights for constant mapper
					if (heightMapper instanceof ConstantMapper && numSegments != 0) {
						height /= numSegments;
					}
                    
                    // When zero-height bars are packed out, a category flagged in zeroBar is
                    // skipped for all of its segments. x is then built from the bar's offset
                    // inside its group plus the size and gap of every earlier non-empty group.
                    if( !includeZeroHeightBars && !isNoneVariable(groupVariable) )
                    {                               
                        //intellegently pack out zeros for this category
                        if( zeroBar[gg][useColumn] ) continue;//Skip this Category for all segments                        
                        location.x = .5;
                        location.x += groupIncrementalSize[gg][useColumn];
                        for (int grp=0; grp<gg; grp++)
                            if( groupSize[grp] > 0 )location.x += groupSize[grp] + groupSpaceSlots;
                    }
                    else location.x = jj + .5 + gg * (cnum + groupSpaceSlots);

                                      
                    // Segments are clipped so that they never pass ySize above or 0 below, and the
                    // segment centre is half its height past the current stack top.
                    if (height >= 0) {
						if (altitude + height > ySize) {
							height = ySize - altitude;
							location.y = altitude + height / 2.0;
						} else {
							location.y = altitude + height / 2.0;
						}
					} else {
						if (n_altitude + height < 0) {
							height = -n_altitude;
							location.y = n_altitude + height / 2.0;
						} else {
							location.y = n_altitude + height / 2.0;
						}
					}
					// Shifts the bar up past the margin reserved below by calculateSpace.
					location.y += belowSpace;
					location.z = -ii - 0.5;
                    
                    // Set pointer info
                    label[6] = "CTAG";
                    label[7] = DoubleData.toString(location.x);
                    label[8] = DoubleData.toString(location.y);
                    label[9] = DoubleData.toString(location.z+0.5*geometrySize);
                    ch.glPushName(label);
                    // The copy records the segment's end rather than its centre: the top for a
                    // positive height, the bottom for a negative one. Both this copy and the
                    // original label array are later added to barInfoVector, so each drawn segment
                    // gives two entries.
                    String barInfo[] = new String[10];
                    System.arraycopy(label, 0, barInfo, 0, 10);
                    barInfo[8] = DoubleData.toString(location.y+height/2);
                    barInfoVector.addElement(barInfo);

					// Advances the matching stack top, so the next segment's height and position
					// start where this one ends.
					if (height >= 0) {
						altitude += height;
					} else {
						n_altitude += height;
					}
                    
                    //plot error bars at top of seg if seg +, bottom if seg -
                    if (errorBarSpecified && (errorValue != 0)) 
                    {
				          // This first pass draws the half of the error bar that runs back into
				          // the segment from the stack top, or from the bottom for negative
				          // segments. The second pass after the bar draws the outward half. Type 0
				          // uses boxes, type 2 draws nothing, and other types use a line with a
				          // cross cap. Without a fill colour the defaults are grey and black.
				          errorBarLocation.y = 0;
				          errorBarLocation.x = location.x;
				          errorBarLocation.z = 0;
				          if (height < 0) {
				              errorBarLocation.y = n_altitude;
				          } else {
				              errorBarLocation.y = altitude;
				              if (depth != 0) {
				                  errorBarLocation.z = location.z;
				              }
				          } 
				          errorBarLocation.y += belowSpace;
                        errorBarSize = geometrySize * 0.33;
                        switch (errorBarType) 
                        {
                          case 0:
                            if (errorBarFill.GetJavaColor() == null)
                                ch.glColor(new java.awt.Color(192,192,192));
                            else
                                ch.glColor(errorBarFill.GetJavaColor());
                         	Shapes.addBox(ch, location.x, errorBarLocation.y - errorValue * 0.5, 
                         					  errorBarLocation.z,
                         					  errorBarSize, 
                         					  errorValue, 
                         					  errorBarSize);
                            break;
                          case 2:
                          	break;           
                          default:
                            if (errorBarFill.GetJavaColor() == null)
                                ch.glColor(new java.awt.Color(0,0,0));
                            else
                                ch.glColor(errorBarFill.GetJavaColor());
                          Shapes.addLine(ch, location.x, errorBarLocation.y, 
                        		  				 location.z,
                        		  				 location.x, errorBarLocation.y - errorValue, 
                        		  				 location.z);
                          Shapes.addLine(ch, location.x - errorBarSize * 0.5, 
                        		  				 errorBarLocation.y - errorValue, 
                        		  				 location.z,
						                         location.x + errorBarSize * 0.5, 
						                         errorBarLocation.y - errorValue, 
						                         location.z);
                            break;
                        }
                    }
                    

                    // Pick the segment fill and draw the bar geometry.

                    dataFill = null;
                    
                    barInfoVector.addElement(label);
                    // When styling does not depend on a segment variable, every segment uses the
                    // first mapped fill. Otherwise the fill and colour are looked up from the
                    // segment's value.
                    if (styleBy == 0 && isNoneVariable(segmentVariable)) 
                    {
                        Vector v = segmentMapper.getMappedFills();
                        dataFill = (Fill)v.elementAt(0);  
                        ch.glColor(dataFill.GetJavaColor(),barTransparency);
                    }
                    else 
                    {
                        ch.glColor(segmentMapper.getMappedRGBColor(segValues[l]),barTransparency);
                        dataFill = segmentMapper.getMappedFill(segValues[l]);
                    }
                    // Simple geometry on a flat chart draws only a vertical line spanning the
                    // segment.
                    if (depth == 0 && geometryType == 8) 
					{
                        Shapes.addLine(ch, location.x, location.y + height/2.0, location.z, location.x, location.y - height / 2.0,
                                location.z);
                    } 
                    else 
                    {
                    	switch (geometryType) 
                    	{
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        	Shapes.addVCylinder(ch, location.x, 
                                        		location.y, 
                                        		location.z,
                        		                geometrySize / 2.0,
                        		                Math.abs(height));
                        	break;
                        case 7:
                            Shapes.addVStar(ch, location.x, 
                                            location.y, 
                                            location.z,
                                            geometrySize / 2.0,
                                            Math.abs(height));
                            break;
                        case 8:
                          Shapes.addRectangle(ch, location.x, location.y, location.z, geometrySize, Math.abs(height));
                          Shapes.addLine(ch, location.x, location.y + height/2.0, location.z, location.x, location.y - height / 2.0,
                                  location.z);
                          break;                        	
                        default:
                        	if(depth == 0)
                        	{
                        	    // Flat bars use a styled rectangle. A fill with no type becomes a
                        	    // pattern. An image fill falls back to a pattern when the image
                        	    // cannot be loaded or reports a non-positive width or height.
                        	    Image texture = null;                            
                            	if (dataFill.GetType() == null)
                            	    dataFill.SetType("Pattern");
                            	else if (dataFill.GetType().startsWith("Image")) {
                            	    texture = applet.loadImage(dataFill.GetFile());
                            	    if (texture == null || texture.getWidth(applet)<=0 || texture.getHeight(applet)<=0) {
                            	        texture = null;
                            	        dataFill.SetType("Pattern");
                            	    }
                            	}
                        	    Shapes.addStyleRectangle(ch, location.x, // x
                        	                             location.y,                    // y
                        	                             geometrySize,                // width
                        	                             Math.abs(height),            // height
                        	                             dataFill,                    // fill
                        	                             texture,
                        	                             barTransparency);
                        	}
                        	else Shapes.addBox(ch, location.x, 
                        				   		   location.y,                        // y
												   location.z,
                        				   		   geometrySize,                    // width
                        				   		   Math.abs(height),                // height
                        				   		   geometrySize);                   // depth
                        break;
                   	}
                    }
                    
                    // This second pass extends the error bar outward from the segment end by
                    // errorValue, for example from y 5 to 5 + errorValue, and caps it there.
                    if (errorBarSpecified && errorValue != 0) 
                    {
                        switch (errorBarType) 
                        {
                          case 0:
                            if (errorBarFill.GetJavaColor() == null)
                                ch.glColor(new java.awt.Color(192,192,192));
                            else
                                ch.glColor(errorBarFill.GetJavaColor());
                          Shapes.addBox(ch, location.x, errorBarLocation.y + errorValue * 0.5, 
                        		            errorBarLocation.z,
							  			    errorBarSize, 
							  			    errorValue, 
							  			    errorBarSize);
                            break;
                          default:
                            if (errorBarFill.GetJavaColor() == null)
                                ch.glColor(new java.awt.Color(0,0,0));
                            else
                                ch.glColor(errorBarFill.GetJavaColor());
                          Shapes.addLine(ch,location.x, errorBarLocation.y + errorValue, 
                  	                        location.z,
							                location.x, errorBarLocation.y, 
							                location.z);
                          Shapes.addLine(ch, location.x - errorBarSize * 0.5, 
                        		  		   errorBarLocation.y + errorValue, 
                        		  		   location.z,
                        		  		   location.x + errorBarSize * 0.5, 
                        		  		   errorBarLocation.y + errorValue, 
                        		  		   location.z);
                            break;
                        }
                    }
                
                    numValidSegs++;
                    // If statLabel then draw stat label above or below the highest or lowest bar respectively.
					if (statLabelSpecified && !errorBarSpecified) 
					{
						// Stat labels are drawn only when error bars are absent, since the two
						// would overlap at the same end of the bar.
						double displayStatValue = 0;
						statLabelLocation.y = 0;
						statLabelLocation.x = location.x;
						statLabelLocation.z = 0;
						respStat = heightVariable.getStatistic();
						ch.glColor(statLabelStyle.getColor());
						// Position 1 labels every segment just inside its end, half an extra gap
						// below the top of a positive stack or above the bottom of a negative one.
						// Every other position labels only the last segment, with the column total
						// placed just beyond the stack.
						if (statLabelPosition == 1)
						{
							BigDecimal bd;
							if (isLabelStatSubPercent) {
								// A sub-percent label shows the segment's share of its column
								// total, for example 2 / 8 = 0.25, printed by the percent
								// formatter as 25%. A zero total shows 0 and so avoids dividing by
								// zero.
								displayStatValue = (statVals[ii][gg][jj] != 0) ? subVals[ii][gg][jj][l] /  statVals[ii][gg][jj] : 0;
								statLabel = DoubleData.toString(displayStatValue);
								pf.setMaximumFractionDigits(getBestNumDecs(displayStatValue*10));
								bd = new BigDecimal(displayStatValue);
								bd = bd.setScale(getBestNumDecs(displayStatValue*10),BigDecimal.ROUND_HALF_UP);
							} else {
								displayStatValue = subVals[ii][gg][jj][l];
								statLabel = DoubleData.toString(displayStatValue);
								bd = new BigDecimal(displayStatValue);
								if (!isLabelStatPercent) {
									pf.setMaximumFractionDigits(getBestNumDecs(displayStatValue));
									bd = bd.setScale(getBestNumDecs(displayStatValue),BigDecimal.ROUND_HALF_UP);
								}
							}

		        			// A sum or mean is shown through the user's format when one is given.
		        			// Otherwise the value, already rounded half-up by BigDecimal, goes
		        			// through the number or percent formatter.
		        			if ((isLabelStatSum || isLabelStatMean) && formatSpecified) {
		        				statLabel = dataUser.format(heightVariable,statLabel);
		        			} else {
		        				statLabel = pf.format(bd.doubleValue());
		        			}
							if (height < 0) {
								statLabelLocation.y = n_altitude + aLittleExtra*0.5;
								ch.glTextAlign(1, 3);
							} else {
								statLabelLocation.y = altitude - aLittleExtra*0.5;
								ch.glTextAlign(1, 0);
								if (depth != 0)
									statLabelLocation.z = location.z + geometrySize*0.5;
							}
							statLabelLocation.y += belowSpace;
							statLabel = statLabel.trim();
							// The drop shadow is enabled only around this single text call, so it
							// never affects later geometry.
							if (statLabelStyle.dropShadowEnabled) {
								ch.glEnable(11);
							}
							ch.gl2DText(statLabel, statLabelLocation.x, statLabelLocation.y, statLabelLocation.z);
							if (statLabelStyle.dropShadowEnabled) {
								ch.glDisable(11);
							}
							numValidSegs = 0;
						} 
						else //stat label above or above right
						{
							// Only the segment that isLastInColumn reports as last draws the
							// total, so each column gets one label even when zero-height segments
							// are skipped.
							if (lastInColumn)
							{
								displayStatValue = statVals[ii][gg][jj];
								statLabel = DoubleData.toString(displayStatValue);
				        		BigDecimal bd = new BigDecimal(displayStatValue);
				        		if (!isLabelStatPercent)
				        		{
				        			numDecs = getBestNumDecs(displayStatValue);
				        			pf.setMaximumFractionDigits(numDecs);
				        			bd = bd.setScale(numDecs,BigDecimal.ROUND_HALF_UP);
				        		}
				    			if ((respStat == 8 || respStat == 10) && isLabelStatPercent) {
				    				// Without a stat label variable the total is the bars' own percentages, held as 0 to
				    				// 100, so 45 is divided by 100 to print as 45%. A stat label variable gives fractions.
				    				statLabel = pf.format(isNoneVariable(statLabelVariable) ? bd.doubleValue() / 100.0 : bd.doubleValue());
				    			} else if (isLabelStatSum || isLabelStatMean) {
				    				if (formatSpecified) 
				    					statLabel = dataUser.format(heightVariable,statLabel);
				    				else
				    					statLabel = pf.format(bd.doubleValue());
				    			} else {
				    				statLabel = pf.format(bd.doubleValue());
				    			}
				    			
								if (height < 0) {
									statLabelLocation.y = n_altitude - aLittleExtra*0.5;
									ch.glTextAlign(1, 0);
								} else {
									statLabelLocation.y = altitude + aLittleExtra*0.5;
									ch.glTextAlign(1, 3);
									if (depth != 0)
										statLabelLocation.z = location.z - geometrySize*0.5;
								}
							    statLabelLocation.y += belowSpace;
								statLabel = statLabel.trim();
								if (statLabelStyle.dropShadowEnabled) {
									ch.glEnable(11);
								}
								ch.gl2DText(statLabel, statLabelLocation.x, statLabelLocation.y, statLabelLocation.z);
								if (statLabelStyle.dropShadowEnabled) {
									ch.glDisable(11);
								}
								numValidSegs = 0;
							}
						}
					}

                	
                    // Pops the name pushed for this segment. Every path that reaches glPushName
                    // also reaches this line.
                    ch.glPopName();
                  }
                }
              }
            }
          }
        if(numRows==1) 
            ch.glPopMatrix();
        Shapes.forceOutline = false;
        ch.glPolygonMode(polygonMode);
        // Depth sorting is requested only for three-dimensional, non-simplified output.
        depthSort = (!simpleGeometry && (depth != 0));
        rowLegend = null;
        heightLegend = null;
        columnLegend = null;
        segmentLegend = null;
        groupLegend = null;
	}
	/**
	 * Builds vertical reference lines for the category axis from the three legend origins. Each
	 * line runs the full bar height plus both paddings and back along z to -zSize. Label heights
	 * are added to yMaxLegendSize, and the style's clip setting is stored in clipXReferenceLine.
	 */
	protected void addXReferenceLines(Channel ch) 
	{
		// No reference lines for Risercharts and 3D scatterplot
	    if (isRiserChart() || is3DScatterPlot())
	    	return;
	    
	    double  xo = columnLegendStyle.getOrigin();
	    double  yo = heightLegendStyle.getOrigin();
	    double  zo = rowLegendStyle.getOrigin();
    	ReferenceLineStyle reflineStyle = columnLegendStyle.getReferenceLineStyle();
    	if (reflineStyle != null && reflineStyle.isShowReferenceLines())
    	{
      		ReferenceLine refline = new ReferenceLine(columnMapper, reflineStyle);
    		refline.lineDirection = 1;		//vertical chart
      		refline.setDepth(getDepth());
      		refline.numGroups = numGroups;
      		refline.groupSpaceSlots = groupSpaceSlots;
      		refline.origin = new Vec3d(xo,yo,zo);
      		
      		//The rules we're following here are that if the Z axis is showing then the reference
      		//line should extend all the way to the length of the Z axis, even if it's showing b/t
      		//values.
      		refline.endVector = new Vec3d(0, ySize + 2 * yPadding, -zSize);
    
      		refline.paddingVector = new Vec3d(xPadding, 0, 0);
 			refline.addGeometry(ch);
      		// Turns Channel capability 6 off before the labels are drawn.
      		ch.glDisable(6);
      		if (reflineStyle.isShowLabels())
      		{
      			refline.addLabels(ch);
      			yMaxLegendSize += refline.getMaxLabelHeight(ch);
    		}
      		clipXReferenceLine = reflineStyle.isClipReferenceLine();
    	}
	}	
    /**
     * Returns the category value of the first cell in row 0 of the given column, searching groups
     * then segments, whose observation has no missing value in any role. When no cell qualifies it
     * returns missingSymbol. Calling it moves the data cursor, which is why addObservations calls
     * data.setRow again afterwards.
     */
    protected String getColumnValueString(int columnIndex) {
        for (int i = 0; i < groupMapper.getIntervalCount(); i++) {
            for (int j = 0; j < segmentMapper.getIntervalCount(); j++) {
				DataCell cell = cells[0][columnIndex][i][j];
                if (cell == null ) continue;
    			int comma = cell.str.indexOf(',',0);
    			int obs;
    			if (comma > 0) {
    				String tmp = cell.str.substring(0, comma);
    				obs = Integer.valueOf(tmp.trim());
    			} else {
    				obs = Integer.valueOf(cell.str.trim());
    			}
    			data.setRow(obs);
                if (data.isValueMissing(rowVariable)) continue;
                if (data.isValueMissing(columnVariable)) continue;
                if (data.isValueMissing(groupVariable)) continue;
                if (data.isValueMissing(displaySegVar)) continue;
                if (data.isValueMissing(heightVariable)) continue;
                return data.getString(columnVariable);
            }
        }
        return missingSymbol;
    }
	
    
    /**
     * Draws a box the size of the label's 2D text bounds, centred half a text height above y (or
     * below it for a negative height), in a fixed colour. The bounds are also printed to standard
     * output.
     */
    protected void drawBBOX(Channel ch, String statLabel, double x, double y, double z, double height, double textHeight)
    {
    	Bbox tBox = new Bbox();
    	ch.glGetText2DBbox(statLabel,x,y,z,0,tBox);
    	double Bbox_Y=0;
    	if (height < 0)
    		Bbox_Y = y - textHeight * 0.5;
    	else
    		Bbox_Y = y + textHeight * 0.5;
    	System.out.println(" xmin="+tBox.xmin+" xmax="+tBox.xmax+" ymin="+tBox.ymin+" ymax="+tBox.ymax+
    					   " zmin="+tBox.zmin+" zmax="+tBox.zmax);
    	ch.glColor(new Color(212,142,78));
		Shapes.addBox(ch, x, Bbox_Y, z,
					  tBox.xmax-tBox.xmin, 
						tBox.ymax-tBox.ymin, 
						tBox.zmax-tBox.zmin);
    }
    
    
	/**
	 * Returns true when no segment after start holds a cell for the same row, column and group.
	 * For example, with 4 segments and only cell 3 present, start 1 gives false and start 3 gives
	 * true.
	 */
	protected boolean isLastInColumn(int i, int col, int k, int start, int numsegs)
	{
		for (int l=start+1;l<numsegs;l++) {
			if (cells[i][col][k][l] != null) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sizes the stat label font so the widest expected label fits. It starts at 12, formats the
	 * largest value (the cumulative total, or the largest statistic times the segment count), and
	 * measures its width. While measuring, the minimum fraction digits are raised to the maximum
	 * so that trailing zeros count. The original minimum is then restored.
	 */
	protected void calcStatLabelSize(Channel ch)
	{
		statLabelStyle.setSize(12);
		ch.glSelect2DFont(statLabelStyle.createFont());
		double maxStat;
		int	   minFracDig;
		String formatedMaxStat;
		double labelWidth;
		double paddedWidth;
		double widthScale;
		int	numSegments = segmentMapper.getIntervalCount();
		
		if (isLabelStatCumulative) {
			maxStat = totStatValue;
		} else {
			maxStat = maxStatValue*numSegments;
		}
		if (formatSpecified && !formatSetByChart)
        	formatedMaxStat = dataUser.format(heightVariable,DoubleData.toString(maxStat));
		else {
			if (!isLabelStatPercent) {
				int numDecs = getBestNumDecs(maxStat);
				pf.setMaximumFractionDigits(numDecs);
			}
		 	minFracDig = pf.getMinimumFractionDigits();
			pf.setMinimumFractionDigits(pf.getMaximumFractionDigits());
			formatedMaxStat = pf.format(maxStat);
			pf.setMinimumFractionDigits(minFracDig);
		}
		labelWidth = ch.glGetTextWidth(formatedMaxStat);
		// The width is padded by 10 percent plus a term growing with width squared over
		// xSizePixels. For example, width 2 over 100 pixels gives 2.2 + 0.2 = 2.4. Any result
		// above 1 shrinks the font to 12 / 2.4 = 5, then raises it to the floor of 7.
		paddedWidth = labelWidth + labelWidth * 0.10;
		widthScale = labelWidth/xSizePixels;
		labelWidth = paddedWidth + widthScale*labelWidth* 5;
		
        if(labelWidth > 1)
        {
		    int newFontSize = Math.max((int)(12/labelWidth), 7);
            statLabelStyle.setSize(newFontSize);
		}
	}
}
