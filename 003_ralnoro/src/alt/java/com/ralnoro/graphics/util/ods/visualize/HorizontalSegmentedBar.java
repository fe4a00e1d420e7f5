package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.Serializable;

/**
 * This class performs the calculations needed for horizontal segmented bar charts.
 */
public class HorizontalSegmentedBar extends SegmentedBar implements Serializable{

    //static variable used during serialization
    static final long serialVersionUID = -9191533765550845389L;

    //user selected axis styles
    protected AxisStyle heightLegendStyleUser;

   /**
    * Default constructor that creates a Horizontal Segmented Bar chart using
    * default options and no title.
    */
    public HorizontalSegmentedBar() {
        this((String)null);
    }

    /**
    * The constructor creates a Horizontal Segmented Bar from an existing
    * Segmented Bar.  All the parameters and options of the existing
    * chart are preserved.
    */
    public HorizontalSegmentedBar(SegmentedBar chart) {
       	super(chart);

		// Only a vertical source has its column axis style moved onto the row axis. Other sources
		// keep their styles as given.
		if(chart instanceof VerticalSegmentedBar) {
            // The old chart's column axis style becomes the new row axis style
            rowLegendStyle = new AxisStyle(chart.columnLegendStyle);
    		// remove the grid for the column axis
    		columnLegendStyle.grid.setVisible(false);
    		columnLegendStyle.axisType = 1;

    		// Move segment axis to the right.
    		segmentLegendStyle.position = 3;
        }

	}

    /**
	 * The constructor creates a Horizontal Segmented Bar with an optional chart
	 * title using default options.
	 * @param title optional title for chart
	 */
    public HorizontalSegmentedBar(String title) {
        super(title);
        // The no-argument constructor also reaches this call. The copy constructor does not.
        changeLegendDefaults();
    }

   /**
   	* Adds the Row and Height legend axis lines.
	*
    * @param channel is segmented bar object's 3D-Chart
    */
	protected void addAxes(Channel channel) {

        double starty = 0;
		// The row axis line runs along y for the full ySize. The height axis line runs along x for
		// xSize.
		if(rowLegendStyle.axisType == 1 &&
		   rowLegendStyle.isAxisLineVisible())
            {

            Axis rAxis = new Axis();
            rAxis.origin = new Vec3d(starty, columnLegendStyle.getOrigin(), 0.0);  // position of tip
            rAxis.endVector = new Vec3d(0.0, ySize, 0.0);
            rAxis.color = this.rowLegendStyle.axisColor;
            rAxis.addGeometry(channel);
            }

		if (heightLegendStyle.axisType == 1 &&
            heightLegendStyle.isAxisLineVisible()) {
            Axis hAxis = new Axis();
            hAxis.origin = new Vec3d(columnLegendStyle.getOrigin(), 0., rowLegendStyle.getOrigin());
            hAxis.endVector = new Vec3d(xSize, 0.0, 0.0);
            hAxis.color = this.heightLegendStyle.axisColor;
            hAxis.addGeometry(channel);
        }

    }



   /**
    * Adds the Column axis tickmarks and labels.
    *
    * @param channel is segmented bar object's 3D-Chart
    */
    protected void addColumnLegends(Channel channel) {

      String   sHeightBase;
      double   hHeightBase;
      Color    tmpColor;

        sHeightBase = DoubleData.toString(heightLegendStyle.getOrigin());
        // The column legend sits at the mapped height origin, not at x 0.
        hHeightBase = heightMapper.getMappedValue(sHeightBase);

        Vec3d incrementVector = new Vec3d(0.0, 0.0, 1.0);
        tmpColor = columnLegendStyle.grid.color;

        WireLegend tmpLegend = new WireLegend(columnMapper);
        tmpLegend.origin          = new Vec3d(hHeightBase, 0., 0.);
        tmpLegend.incrementVector = incrementVector;
        tmpLegend.endVector       = new Vec3d(0.0, ySize, 0.0);
        tmpLegend.geomColor       = tmpColor;

		tmpLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
		tmpLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());

        tmpLegend.hideTickMark = !columnLegendStyle.isMajorTicksVisible();
        tmpLegend.hideMinorTickMark = !columnLegendStyle.isMinorTicksVisible();

        tmpLegend.intervals = columnMapper.getIntervalCount();

        tmpLegend.valueStyle = columnLegendStyle.valueStyle;
        // valueStyle holds the same object as the axis style, so these justify settings are
        // written into columnLegendStyle itself. The same holds for the other legends below.
        tmpLegend.valueStyle.majorJustify = "LEFT";
        tmpLegend.valueStyle.minorJustify = "CENTER";


		tmpLegend.values = columnMapper.getValueLabels();
		String[] ftrs = dataUser.format(columnVariable, tmpLegend.values);
		if (ftrs == null)
		   tmpLegend.formattedValues = tmpLegend.values;
		else
		   tmpLegend.formattedValues = ftrs;

        tmpLegend.labelStyle = columnLegendStyle.labelStyle;
		if (columnLegendStyle.getLabel()!=null)
		   tmpLegend.label = columnLegendStyle.getLabel();
		else
           tmpLegend.label = data.getDisplayLabel(columnVariable);
        tmpLegend.labelStyle.majorJustify = "CENTER";
        tmpLegend.labelStyle.minorJustify = "BOTTOM";
        tmpLegend.labelPosition = 2;

		// This test governs the whole if/else below, so nothing is added when the axis type is 0.
		if (columnLegendStyle.getAxisType()!=0)

          // For simpleGeometry with discrete columns, the gridlines are turned off.
          if (simpleGeometry&&!data.isContinuous(columnVariable))
            tmpLegend.addLegend(channel, false);
          else
            tmpLegend.addLegend(channel, columnLegendStyle.grid.visible);
    }

   /**
    * Adds the Height legend axis labels.
    *
    * @param channel is segmented bar object's 3D-Chart
    */
    protected void addHeightLegends(Channel channel) {

        Vec3d incrementVector;
        Color tmpColor;

		// The grid span is split evenly across the height intervals. For example, 14 over 10
		// intervals gives 1.4.
		incrementVector = new Vec3d(gridXsize/heightMapper.getIntervalCount(), 0.0, 0.0);

        tmpColor = heightLegendStyle.grid.color;

        WireLegend tmpLegend = new WireLegend(heightMapper);
        tmpLegend.origin = new Vec3d(0.,0.,columnLegendStyle.getOrigin());  // Position is start of axis
        tmpLegend.incrementVector = incrementVector;
        tmpLegend.endVector = new Vec3d(0.,numRows,0.);
        tmpLegend.geomColor = tmpColor;

		tmpLegend.setMajorTickColor(heightLegendStyle.getMajorTickColor());
	    tmpLegend.setMinorTickColor(heightLegendStyle.getMinorTickColor());

        tmpLegend.hideTickMark       = !heightLegendStyle.isMajorTicksVisible();
        tmpLegend.hideMinorTickMark = !heightLegendStyle.isMinorTicksVisible();

        tmpLegend.labelVisible       = heightLegendStyle.isLabelVisible();
	    tmpLegend.valuesVisible      = heightLegendStyle.isValuesVisible();

        tmpLegend.intervals = heightMapper.getIntervalCount();
		tmpLegend.minorIntervals = heightLegendStyle.minorIntervals;

        tmpLegend.valueStyle = heightLegendStyle.valueStyle;
        tmpLegend.valueStyle.majorJustify="CENTER";
        tmpLegend.valueStyle.minorJustify="TOP"; // For Horiz. Segmented Bars

		tmpLegend.values = heightMapper.getValueLabels();
		// Spreadsheet data is not formatted
		String[] ftrs = null;
		// Spreadsheet data is never passed through the formatter, so raw values are shown.
		if (!(spreadSheetData))
		   ftrs = dataUser.format(heightVariable, tmpLegend.values);
		if (ftrs == null)
		   tmpLegend.formattedValues = tmpLegend.values;
		else
		   tmpLegend.formattedValues = ftrs;

        tmpLegend.labelStyle = heightLegendStyle.labelStyle;
		// For spreadsheet data, use the User Label unless a style label is set
		if (spreadSheetData) {
		   if (heightLegendStyle.getLabel()!=null)
		      tmpLegend.label = heightLegendStyle.getLabel();
		   else
		      tmpLegend.label = heightVariable.userLabel;
		}
		else {
		if (heightLegendStyle.getLabel()!=null)
		   tmpLegend.label = heightLegendStyle.getLabel();
		else
		   // All other cases, use the display label
           tmpLegend.label = data.getDisplayLabel(heightVariable);
        }

        tmpLegend.labelStyle.majorJustify = "CENTER";
        tmpLegend.labelStyle.minorJustify = "TOP";
        tmpLegend.labelPosition = 1;
        tmpLegend.continuous = true;

		if (heightLegendStyle.getAxisType()!=0)
          tmpLegend.addLegend(channel, heightLegendStyle.grid.visible);

        // Only half of the last value's length is added, because that label is centred on the axis
        // end and overhangs by half.
        xMaxLegendSize += tmpLegend.hLegendOffset + tmpLegend.lastValueLength/2.0;

        yMinLegendSize += tmpLegend.vLegendOffset + blankSpaceSize;
    }

    /**
	* Creates a 3D geometry of the observations in the data set.
	* Bars for each combination of ROW,COLUMN,SEGMENT and
	* GROUP are added into the 3D Chart.
 	*
    * @param channel is segmented bar object's 3D-Chart
    */
    protected void addObservations(Channel channel) {

        int segIntervals;       /* number of intervals for the Segment Axis*/
        int groupIntervals;     /* number of intervals for the Group Axis*/
        int rowIntervals;       /* number of intervals for the Row Axis*/


		int   precision;             /* Number of divisions to use
		                              * for curved surfaces*/

        /* position and size variables used to draw Observations on
         * the 3D Chart.
         */
        Vec3d target = new Vec3d();
        double rightPos;      /* right running location of the Segmented bar*/
        double leftPos;       /* left running location of the Segmented bar*/
        double barlen;               /* length of segmented bar, in the
                                      * horizontal direction of the
                                      * observation axis */

        segIntervals   = segmentMapper.getIntervalCount();
        groupIntervals = groupMapper.getIntervalCount();
        rowIntervals   = rowMapper.getIntervalCount();

		// Set the number of slots for the current data
		calcSlots(groupIntervals, rowIntervals);

        /*  Calculation of the chart size in X, Y, and Z directions, without
         *  padding or axis lines.
         *  ySize is the number of groups in the chart times the rows per group,
         *  and numRows is the same thing.
         *  (xSize is the extent on the height axis)
         */
        ySize = numRows = (rowIntervals + groupSpaceSlots) * groupIntervals - groupSpaceSlots;
        xSize = ySize/ aspect;

		gridXsize = xSize;   // This is where the grid lines stop

        // zSize is used for indexing into the column categories
		zSize = numColumns = columnMapper.getIntervalCount();


		// Compute the desired geometrySize
        if(numRows>1.)  {
           double avgsize = barSpacePercent/100.0;
           // barSpacePercent is a percent of the whole extent that is taken from each bar's unit
           // slot. For example, 5 percent with ySize 7 and ySizePixels 700 gives 1-0.35 = 0.65.
           // When that would leave less than five pixels, the bar is held at five pixels (5*7/700
           // = 0.05). A negative percent leaves geometrySize unchanged.
           if (avgsize >= 0 && avgsize*ySize < 1 - 5*(ySize/ySizePixels)) {
             geometrySize =  1. - avgsize*ySize;
           }
           else if (avgsize > 0)
             geometrySize = 5*(ySize/ySizePixels);
        }

        // If numRows == 1, use fixed geometrySize
        else
		  geometrySize = 0.7;


		makeObservations();


        /* The base value is the mapped origin of the height axis.
         */
        double baseValue =0.0;

        // A constant height mapper always uses base 0.
        if (!(heightMapper instanceof ConstantMapper) )
        	baseValue =  heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.origin));


        /*  Save current polygon mode, then restore it at the end of
         *  this function.
         */
        int savedPolyMode = channel.getPolygonMode();

        // Decide whether to use the default geometry or full-featured geometry

        int        shape;
        int        numPrims;
        numPrims = Math.min((int)(numRows*numColumns*groupMapper.getIntervalCount()*groupMapper.getIntervalCount()), data.getRowCount());
        // forceSimpleGeometry turns off the full-featured geometry
        if (forceSimpleGeometry && numPrims > thresholdSize) {
			// Above thresholdSize primitives, forced simple geometry replaces the chosen shape.
			simpleGeometry = true;
			shape = 8;
			channel.glPolygonMode(5);
		} else {  // use the preferred geometry
			simpleGeometry = false;
			shape = geometryType;
	    }

        // Set object quality based on # records and the resolution setting
        Shapes.forceOutline = true;
        precision = 4;  // Default precision
		switch (shape) {
		   case 1:
		   case 2:
		       Shapes.forceOutline = false;
			   int realNumPrims = (int)(numRows*numColumns*groupMapper.getIntervalCount());
		       switch (resolution) {
				   case 0:
						   // Precision scales with the pixels available per primitive, and each
						   // resolution step halves it. For example, 700 pixels and 35 primitives
						   // at resolution 0 give max(8, 700/70) = 10.
						   precision = (int)Math.max(8, ySizePixels / (realNumPrims * 2 * Math.pow(2,resolution)));
					       break;
				   case 2:
						   realNumPrims = Math.max(realNumPrims, data.getRowCount());
				           precision = (int)Math.max(12, ySizePixels / (realNumPrims * 2 * Math.pow(2,resolution)));
						   break;
				   default:
						       // Weighted average of three parts cell count to one part source
						       // rows.
						       realNumPrims = (3*realNumPrims + data.getRowCount()) / 4;  // Ave of data and realNumPrims
							   precision = (int)Math.max(16, ySizePixels / (realNumPrims * 2 * Math.pow(2,resolution)));
						   break;
				}
                break;
            case 3:
                precision = 3;
                break;
            case 4:
                precision = 5;
                break;
            case 5:
                precision = 6;
                break;
            case 6:
                precision = 8;
                break;
            default:
                break;
	    }
	    Shapes.setPrecision(precision);

        /*  This next section calculates the actual information displayed
         *  on the 3D Chart
		 *
		 *  In the X direction the objects are drawn based on the starting position
         *  of the data (the mapped height origin), the accumulated segment lengths
         *  of that bar, and the object size.
         *
         *  In the Y direction objects are drawn based on the group and the row.
         *
         *  In looping through the data,
		 *  ROW is on the OUTSIDE
		 *  COLUMN is one level below ROW
		 *  GROUP is one level below COLUMN
		 *  SEGMENT is on the INNER loop
         */

		if (numColumns == 1) {
			// With a single column, bars are stretched in z by 1/geometrySize and shifted so they
			// fill the whole unit depth. For example, geometrySize 0.65 scales by about 1.54. This
			// push must stay paired with the pop after the loops.
			channel.glPushMatrix();
			channel.glScale(1.0, 1.0, 1./geometrySize);
			channel.glTranslate(0.0, 0.0, 0.5*( 1. - geometrySize));
		}


		// flag and row label for cells holding missing values
		int isBad = 0;
		String rTag = missingSymbol;

        // j = ROW  iterate over axis categories for the vertical axis
        for (int j = 0; j < rowMapper.getIntervalCount(); j++) {

            // k = COLUMN  iterate over axis categories for width of the bars
            for (int k = 0; k < columnMapper.getIntervalCount(); k++) {

				// i = GROUP
                for (int i = 0; i < groupMapper.getIntervalCount(); i++) {

                    // reset running starting position
                    leftPos  = baseValue;
                    rightPos = baseValue;


                    // l = SEGMENT
					for ( int l = 0; l < segIntervals; l++ ){

					// skip cells out of range
					if (rightPos > xSize || leftPos < 0.0)
						continue;

                    // Get the sorted row index for this position
                    int RTag;
					// With statistic sorting, rows are visited in the sorted order kept per group
					// in sortedColumns.
					if (doStatisticSorting())
						RTag = sortedColumns[i][j];
					else
						RTag = j;

					if (cells[RTag][k][i][l] == null) continue;

                    // For missingSymbol cases, set a bad flag and set rTag to item name.
                    // The flag is reset when the bar has been labeled.
					if (cells[RTag][k][i][l].count < 0) {
						isBad = 1;
						// getRowValueString moves the data cursor. It must run before the setRow
						// call below, which repositions it for this cell.
						rTag = getRowValueString(RTag);
					}


                    // first set the row to parse out the row index
                    String strI = cells[RTag][k][i][l].str;

                    // A cell's str starts with the source row index, ended by the first char 44
                    // when more text follows. The whole trimmed string is parsed when that char is
                    // absent.
                    int g = strI.indexOf (44, 0);
                    int indexIn;
                    if (g > 0)
                      indexIn = Integer.valueOf(strI.substring(0, g).trim());
                    else
                      indexIn = Integer.valueOf(strI.trim());
                    data.setRow(indexIn);

                    /* Check for missing values */
                    if (data.isValueMissing(rowVariable)||data.isValueMissing(columnVariable)||
						 	data.isValueMissing(groupVariable)||data.isValueMissing(heightVariable))
							continue;

                    // Pick-name layout: 0 row, 1 column, 2 summed height, 3 group, 4 segment, 5
                    // the "CTAG" marker, then 6 to 8 the x, y and z coordinates.
                    String[] valueNames = new String[9];
                    if (isBad == 0) {
                      valueNames[0] = data.getString(rowVariable);  // value of the ROW
					}
					else {
					  valueNames[0] = rTag;
                      isBad = 0;
					}
                    valueNames[1] = data.getString(columnVariable);  // value of the COLUMN
                    valueNames[2] = DoubleData.toString(cells[RTag][k][i][l].sum);

                    valueNames[3] = data.getString(groupVariable);     // value of the GROUP
					if (spreadSheetData) {
						valueNames[4] = segValues[l];
					}
					else {
						if (data.isValueMissing(displaySegVar))
							valueNames[4] = missingSymbol;
						else
  	                    	valueNames[4] = data.getString(displaySegVar);		// value of the SEGMENT
  	                }

					/* Find the barlen based on the aggregate height to this point
					 * and the base height
					 */
					barlen = heightMapper.getMappedValue(DoubleData.toString(cells[RTag][k][i][l].sum)) - baseValue;

					// Test to make sure we should draw the bar at all
					if (barlen >= -Double.MIN_VALUE && barlen <= Double.MIN_VALUE &&
					    (rightPos > 0.0 || leftPos < 0.0))
						continue;

                    // With a constant height, the constant length is shared evenly among the
                    // segments. For example, 14 with 4 segments gives 3.5 each. The non-zero test
                    // guards the division.
                    if (heightMapper instanceof ConstantMapper && segIntervals != 0)
			            barlen /= segIntervals;

                    // Positive lengths stack rightward from rightPos and are clipped at xSize.
                    // Negative lengths stack leftward from leftPos and are clipped at 0. target.x
                    // is always the midpoint of the clipped piece. For example, rightPos 12,
                    // barlen 5 and xSize 14 give barlen 2 and x 13.
                    if (barlen >= 0)
						if ((rightPos + barlen) > xSize) {
					        barlen = xSize - rightPos;
							target.x = rightPos + barlen/2.0;
						}
						else {
							target.x = rightPos + barlen/2.0;
						}
                    else {
						if ((leftPos + barlen) < 0) {
                        	barlen = -leftPos;
							target.x = leftPos + barlen/2.0;
						}
						else {
   	                        target.x = leftPos + (barlen)/2.0;
						}
					}



					/* Move the box into position based on the following:
					 *  y value is based on the location of the bar group
					 *        and the row this bar falls in
					 *  z value is based on the location of the bar column.
					 */
					target.y = j+0.5+i*(rowIntervals + groupSpaceSlots);

					target.z = k-0.5;

					if (barlen >= 0)
						rightPos += barlen;
					else
						leftPos += barlen;


                valueNames[5] = "CTAG";         // marks beginning of coordinates
                valueNames[6] = DoubleData.toString(target.x);       // write the x coord
                valueNames[7] = DoubleData.toString(target.y);       // write the y coord
                // z is shifted by half the bar depth, to match target.z = k-0.5.
                valueNames[8] = DoubleData.toString(target.z+0.5*geometrySize);  // write the z coord


                // Every push is matched by the glPopName after the shape is added, so each bar
                // carries exactly one name.
                channel.glPushName(valueNames);

				if (styleBy == 0 && isNoneVariable(segmentVariable))
						channel.glColor((Color) segmentMapper.getMappedColors().elementAt(0));
				else
					channel.glColor(segmentMapper.getMappedRGBColor(segValues[l]));


				// With no depth and shape 8, only a line along the bar is drawn and no rectangle.
				if (depth == 0 && shape == 8)
					Shapes.addLine(channel, target.x+barlen/2., target.y,target.z, target.x-barlen/2., target.y,target.z);
				else {
			            	switch (shape)   {
									case 1:
									case 3:
									case 4:
									case 5:
									case 6:
					                   Shapes.addHCylinder(channel, target.x, target.y,target.z, geometrySize/2., Math.abs(barlen));
					                   break;

					                case 7:
					                   Shapes.addHStar(channel, target.x, target.y,target.z, geometrySize/2., Math.abs(barlen));
									   break;

								    case 8:
									   Shapes.addRectangle(channel, target.x, target.y, target.z, Math.abs(barlen), geometrySize);
								       Shapes.addLine(channel, target.x+barlen/2., target.y,target.z, target.x-barlen/2., target.y,target.z);
									   break;

									default:
					                   Shapes.addBox(channel, target.x, target.y, target.z, Math.abs(barlen), geometrySize, geometrySize);
									   break;

			                } // End Switch
				}
				channel.glPopName();

				} // end SEGMENT
            } // end GROUP
        } // end COLUMN
    } // end ROW
    	// The label margin is added once, after the bars, so every bar is clipped at the same xSize.
    	if (LabelsVisible)
			xSize = xSize + .04;
		else
			xSize = xSize + .02;

    Shapes.forceOutline = false;
    // This pop matches the single-column push above.
    if (numColumns == 1.)
        channel.glPopMatrix();

    // Place the bottom sides of a backplane, if requested
    if (depth == 2) {
	    double startX = columnLegendStyle.getOrigin();
	    double startY = heightLegendStyle.getOrigin();

	    double stopX = xSize + 2.0*xPadding;
	    double stopY = ySize + 2.0*yPadding;
	    double stopZ = zSize + 2.0*zPadding;

            channel.glPolygonMode(2);
            channel.glColor(backplaneEdgeColor);

            // The floor quad is emitted twice with opposite winding and normals, so it shows from
            // either side.
            channel.glBegin(2);
            channel.glNormal(0.0, 1.0, 0.0);
		    channel.glVertex(startX,         startY, -stopZ);
            channel.glVertex(startX,         startY,  0);
            channel.glVertex(startX + stopX, startY,  0);
            channel.glVertex(startX + stopX, startY,  - stopZ);
            channel.glEnd();

	    channel.glBegin(2);
            channel.glNormal(0.0, -1.0, 0.0);
            channel.glVertex(startX,         startY,  0);
            channel.glVertex(startX,         startY,  - stopZ);
            channel.glVertex(startX + stopX, startY,  - stopZ);
            channel.glVertex(startX + stopX, startY,  0);
            channel.glEnd();

	}

        channel.glPolygonMode(savedPolyMode);      /* restore previously saved polygon mode */


// Depth sorting is requested only for full geometry drawn with depth.
if (!simpleGeometry && (depth != 0))
		depthSort = true;
else
		depthSort = false;
}


   /**
    * Adds the Row axis tick marks, labels, and groups legends (vertical axis).
    *
    * @param channel is segmented bar object's 3D-Chart
    */
    protected void addRowLegends(Channel channel) {

	int      i;
	Vec3d    incrementVector;
	Color    tmpColor;
	WireLegend tmpLegend;

        // calculate the incrementing value
        incrementVector = new Vec3d(0.0, 1.0, 0.0);

		tmpColor = rowLegendStyle.grid.color;

        tmpLegend = new WireLegend(rowMapper);
    	tmpLegend.incrementVector = incrementVector;
        tmpLegend.endVector = new Vec3d(xSize, 0.0, 0.0);

        tmpLegend.geomColor = tmpColor;

	    tmpLegend.setMajorTickColor(rowLegendStyle.getMajorTickColor());
	    tmpLegend.setMinorTickColor(rowLegendStyle.getMinorTickColor());

        tmpLegend.hideTickMark = !rowLegendStyle.isMajorTicksVisible();
        tmpLegend.hideMinorTickMark = !rowLegendStyle.isMinorTicksVisible();

	    tmpLegend.labelVisible = rowLegendStyle.isLabelVisible();
        tmpLegend.valuesVisible = rowLegendStyle.isValuesVisible();

        tmpLegend.intervals = rowMapper.getIntervalCount();
        tmpLegend.valueStyle = rowLegendStyle.valueStyle;
        tmpLegend.valueStyle.majorJustify = "RIGHT";  // For Horiz. Segmented bars
		tmpLegend.valueStyle.minorJustify = "CENTER";

		tmpLegend.values = rowMapper.getValueLabels();
		String[] ftrs = dataUser.format(rowVariable, tmpLegend.values);
		if (ftrs == null)
		   tmpLegend.formattedValues = tmpLegend.values;
		else
		   tmpLegend.formattedValues = ftrs;

		if (rowLegendStyle.getLabel()!=null)
		   tmpLegend.label = rowLegendStyle.getLabel();
		else
           tmpLegend.label = data.getDisplayLabel(rowVariable);
        tmpLegend.labelStyle = rowLegendStyle.labelStyle;
        tmpLegend.labelStyle.majorJustify = "CENTER"; // For Horiz. Segmented bars
        tmpLegend.labelStyle.minorJustify = "BOTTOM";
        tmpLegend.labelPosition = 2;

		// If no group var, the last grid line is always drawn.
		boolean lastgrid = false;
		// Without a group variable, the single pass always draws the closing grid line.
		if (isNoneVariable(groupVariable))
			lastgrid = true;
        for(i=0;i<groupMapper.getIntervalCount();i++){

			// Only the first group draws its first grid line and only the last group draws its
			// last one. Adjacent blocks therefore don't double them.
			if (i == 0) {
				((WireLegend)tmpLegend).firstGridLineVisible = true;
			}
			else
				((WireLegend)tmpLegend).firstGridLineVisible = false;

			if (i == groupMapper.getIntervalCount()-1) {
				lastgrid = true;
				((WireLegend)tmpLegend).lastGridLineVisible = true;
			}
			else
				((WireLegend)tmpLegend).lastGridLineVisible = false;

			// With sorting, each group gets its own mapper and values in that group's sorted
			// order, so labels follow the drawn bars.
			if (doStatisticSorting()) {
				String[] sVal = new String[rowMapper.getIntervalCount()];
				for (int p = 0; p < sortedColumns[i].length; p++)
					sVal[p] = getRowValueString(sortedColumns[i][p]);
				DiscreteMapper dMapper = new DiscreteMapper(0.5);
				for (int p = 0; p < sVal.length; p++)
					dMapper.addValue(sVal[p]);

				tmpLegend.setMapper(dMapper);
				tmpLegend.setValues(sVal);

				// Reset tmpLegend.formattedValues for the sorted values
				String[] fltrs = dataUser.format(rowVariable, sVal);
				if (ftrs == null)
				   tmpLegend.formattedValues = sVal;
				else
				   tmpLegend.formattedValues = fltrs;
			}
	        // Each group's row legend starts at that group's block offset. For example, 3 rows and
	        // 1 slot give 0, 4, 8.
	        tmpLegend.origin = new Vec3d(0., 1.*(i)*(rowMapper.getIntervalCount() + groupSpaceSlots), columnLegendStyle.getOrigin());
			tmpLegend.vLabelOffset = yMaxLegendSize;

			if (rowLegendStyle.getAxisType()!=0)
			  if (simpleGeometry&&!data.isContinuous(rowVariable))
				  tmpLegend.addLegend(channel, false);
			  else
			    tmpLegend.addLegend(channel, rowLegendStyle.grid.visible, lastgrid);
        }

        // xMinLegendSize must be updated here first, because the group legend below is placed at
        // -xMinLegendSize, left of the row labels.
        xMinLegendSize += tmpLegend.hLegendOffset + 2.*blankSpaceSize;

        yMaxLegendSize +=  tmpLegend.vLegendOffset;

		// return now if there is no Group variable
		if (isNoneVariable(groupVariable)) return;


/*
Graphics For Groups
___________________
*/
        incrementVector = new Vec3d(0.0, rowMapper.getIntervalCount() + groupSpaceSlots, 0.0);

        tmpColor = groupLegendStyle.grid.color;

        tmpLegend = new WireLegend(groupMapper);
        // The vertical start is half the row count, which centres the first group label in its
        // block. For example, 3 rows give 1.5.
        tmpLegend.origin = new Vec3d(-xMinLegendSize, rowMapper.getIntervalCount() / 2.0, 0.0);

        tmpLegend.incrementVector = incrementVector;
        double axisLength = 0.0;
        tmpLegend.endVector = new Vec3d(xSize + axisLength, 0.0, 0.0);

        tmpLegend.geomColor = tmpColor;

	    tmpLegend.setMajorTickColor(groupLegendStyle.getMajorTickColor());
	    tmpLegend.setMinorTickColor(groupLegendStyle.getMinorTickColor());

        tmpLegend.hideTickMark = true;
        tmpLegend.hideMinorTickMark = true;

	    tmpLegend.labelVisible = groupLegendStyle.isLabelVisible();
        tmpLegend.valuesVisible = groupLegendStyle.isValuesVisible();

        tmpLegend.intervals = groupMapper.getIntervalCount()-1;

        tmpLegend.intervals = groupMapper.getIntervalCount();

        tmpLegend.valueStyle = groupLegendStyle.valueStyle;
        tmpLegend.valueStyle.majorJustify = "RIGHT";
		tmpLegend.valueStyle.minorJustify = "CENTER";

		tmpLegend.values = groupMapper.getValueLabels();
 		String[] gftrs = dataUser.format(groupVariable, tmpLegend.values);
		if (gftrs == null)
		   tmpLegend.formattedValues = tmpLegend.values;
		else
		   tmpLegend.formattedValues = gftrs;
        tmpLegend.labelStyle = groupLegendStyle.labelStyle;
		if (groupLegendStyle.getLabel() == null)
        	tmpLegend.label = data.getDisplayLabel(groupVariable);
		else
			tmpLegend.label = groupLegendStyle.getLabel();
        tmpLegend.labelStyle.majorJustify = "RIGHT";
        tmpLegend.labelStyle.minorJustify = "CENTER";
        tmpLegend.labelPosition = 1;
        tmpLegend.tickmarkOrientation = 1;
        tmpLegend.rotAngle = 90;

		// Group labels are drawn only when both the group axis and the row axis are shown.
		if (groupLegendStyle.getAxisType()!=0 &&
            rowLegendStyle.getAxisType()!=0)
          ((WireLegend)tmpLegend).addLegendHorizontal(channel, false, true);

        xMinLegendSize += tmpLegend.hLegendOffset;

	}

    /**
     * Place any requested reference lines in the X axis.
     *
     * @param channel	is the graphics channel
     */
    protected void addXReferenceLines(Channel channel) {

		double startY;
		double startX;
		double startZ;

		ReferenceLine line;
		ReferenceLineStyle style;

		// No X reference lines for Riser charts or 3D scatter plots
	    if (isRiserChart()||is3DScatterPlot()) return;

		startX = heightLegendStyle.getOrigin();
		startY = rowLegendStyle.getOrigin();
	    startZ = columnLegendStyle.getOrigin();

		style = heightLegendStyle.getReferenceLineStyle();
		if (style != null && style.isShowReferenceLines()) {
			line = new ReferenceLine(heightMapper, style);
            line.lineDirection = 1;
   		    line.numGroups = 1;
			line.origin		= new Vec3d(startX, startY, startZ);
			line.endVector	= new Vec3d(0.0, ySize + 2.0*yPadding, -zSize);
		    line.paddingVector	= new Vec3d(xPadding, 0.0, 0.0);
		    line.addGeometry(channel);

			if (style.isShowLabels()) {
		  	  line.addLabels(channel);
		      // Move yMaxLegendSize for next axis
		      yMaxLegendSize += line.getMaxLabelHeight(channel);
		    }

		    clipXReferenceLine = style.isClipReferenceLine();

		}
	}

    /**
     * Place any requested reference lines in the Y axis.
     *
     * @param channel	is the graphics channel
     */
    protected void addYReferenceLines(Channel channel) {

		double startY;
		double startX;
		double startZ;

		ReferenceLine line;
		ReferenceLineStyle style;

		// No Y reference lines for Riser charts or 3D scatter plots
	    if (isRiserChart()||is3DScatterPlot()) return;

		startX = heightLegendStyle.getOrigin();
		startY = rowLegendStyle.getOrigin();
	    startZ = columnLegendStyle.getOrigin();

		style = rowLegendStyle.getReferenceLineStyle();
		if (style != null && style.isShowReferenceLines()) {
			line = new ReferenceLine(rowMapper, style);
            line.lineDirection = 2;
			line.numGroups = numGroups;
			line.groupSpaceSlots = groupSpaceSlots;
			line.origin		= new Vec3d(startX, startY, startZ);
			line.endVector	= new Vec3d(xSize + 2.0*xPadding, 0.0, -zSize);
		    line.paddingVector	= new Vec3d(0.0, yPadding, 0.0);
		    line.addGeometry(channel);

			if (style.isShowLabels()) {
		  	  line.addLabels(channel);
		      // Move xMaxLegendSize for next axis
		      xMaxLegendSize += line.getMaxLabelWidth(channel);
		    }
		    clipYReferenceLine = style.isClipReferenceLine();
		}
	}

   /**
    * Select and assign group mapper to axis.
    */
    protected void assignGroupMapper() {

        if (isNoneVariable(groupVariable)) {
            // A single constant interval makes the group loops run exactly once.
            groupMapper = new ConstantMapper(1, 0.);
		}
        else {
			boolean isCont = data.isContinuous(groupVariable);

			// Sort codes 0 to 3 select a mapper. Any other value leaves groupMapper as it was.
			switch (groupVariable.sort) {
	   	    case 0:
			        if (isCont)
                        groupMapper = new ReverseDataDiscreteNumericMapper(0.);
					else
                        groupMapper = new ReverseDataDiscreteMapper(0.);
                    break;
	   	    case 1:
			        if (isCont)
                        groupMapper = new ReverseSortedDiscreteNumericMapper(0.);
					else
                        groupMapper = new ReverseSortedDiscreteMapper(0.);
                    break;
	   		case 2:
			        if (isCont)
                        groupMapper = new SortedDiscreteNumericMapper(0.);
					else
                        groupMapper = new SortedDiscreteMapper(0.);
                    break;
			case 3:
			        if (isCont)
                        groupMapper = new DiscreteNumericMapper(0.);
					else
                        groupMapper = new DiscreteMapper(0.);
                    break;
			default:
                    break;
			}
		}
    }

 /**
  * Assign appropriate height mapper to axis.
  */
    protected void assignHeightMapper() {

		int rowCnt;

		if (fixedMidpointList != null)
			rowCnt = fixedMidpointList.size();
		else {
			rowCnt = data.getUniqueObservations(rowVariable, heightVariable);
		}

		double maxSize = 0.;
		int colCnt;
		if (isNoneVariable(groupVariable)) {
			maxSize = rowCnt / aspect;
			}
		else {
			colCnt = data.getUniqueObservations(groupVariable, heightVariable);
			// Set the number of slots for the current data
			calcSlots(colCnt, rowCnt);

			// This mirrors the ySize formula in addObservations, divided by aspect, so mapped
			// heights share units with xSize. calcSlots must run first because groupSpaceSlots
			// depends on it.
			maxSize = ((rowCnt+groupSpaceSlots)*colCnt-groupSpaceSlots)/aspect;
			}

		if (isNoneVariable(heightVariable)) {
            heightMapper = new ConstantMapper(1, maxSize);
		}
        else {
			heightMapper = new TidyContinuousMapper(heightLegendStyle.getIntervals(), 0.0, maxSize);
			/* include the origin in the height axis range */
			if (!heightLegendStyle.isFixedDataRange())
			    heightMapper.addValue(DoubleData.toString(heightLegendStyle.getOrigin()));
			((TidyContinuousMapper)heightMapper).setFixedIntervals(heightLegendStyle.isFixedIntervals());
			// For statistics 3 and 5, tick values are always integers, whatever the style asks
			// for.
			if (heightVariable.statistic != 3 && heightVariable.statistic != 5)
				((TidyContinuousMapper)heightMapper).setIntegerValues(heightLegendStyle.isIntegerValues());
			else
				((TidyContinuousMapper)heightMapper).setIntegerValues(true);
		}
    }

    /**
     *  Changes some default legend options for horizontal bars.
     */
    private void changeLegendDefaults() {

        rowLegendStyle.grid.setVisible(true);
		rowLegendStyle.axisType = 1;

		groupLegendStyle.grid.setVisible(false);

		columnLegendStyle.grid.setVisible(false);
        columnLegendStyle.axisType = 1;


        heightLegendStyle.grid.setVisible(true);
		heightLegendStyle.setIntervals(10);

		// Move segment axis to the right.
    	segmentLegendStyle.position = 3;

    }

    /**
     * Determines an estimate of pixel size for each horizontal white space.
     *
     * @param channel is segmented bar object's 3D-Chart
     */
    protected void estimateLegendPixelSize(Channel channel) {


        /* offsets for estimate Pixel sizes */
        int txtHeight           = 0;

        Toolkit        toolkit = Toolkit.getDefaultToolkit();

        int    heightResult;

        int maxW;
    	FontMetrics fm;
		String temp;

        txtHeight = toolkit.getFontMetrics(heightLegendStyle.valueStyle.createFont()).getHeight();

        blankSpacePixels = txtHeight/2;

		int tick = data.getRowCount();

 		/* ---------------------- south white space ----------------------- */

	   heightResult = toolkit.getFontMetrics(heightLegendStyle.labelStyle.createFont()).getHeight();

       bottomLegendPixels += (txtHeight + heightResult + 2*blankSpacePixels);

         /* ---------------------- west white space ----------------------- */

		int maxlen = 0;

	    maxW = rowLegendStyle.labelStyle.maxChars;

    	fm = toolkit.getFontMetrics(rowLegendStyle.labelStyle.createFont());

		temp = (data.getDisplayLabel(rowVariable)).trim();

        // The axis label is cut to maxChars before it is measured. Half its width is the starting
        // west estimate.
        txtHeight = fm.stringWidth(temp.substring(0,Math.min(maxW,temp.length())));
		leftLegendPixels = txtHeight/2;

		fm = toolkit.getFontMetrics(rowLegendStyle.valueStyle.createFont());
        /* Loop through objects in the data set to find the widest row value
         */
        for (int i = 0; i < tick; i++) {

	    /* read in data at row index i */
            data.setRow(i);

			// "ww" pads each row value so the labels keep some clearance from the axis.
			temp=new StringBuffer(String.valueOf(data.getString(rowVariable))).append("ww").toString();

			txtHeight = fm.stringWidth(temp);

			if (txtHeight > maxlen) maxlen = txtHeight;


        } // end loop through rows
		if (maxlen>leftLegendPixels)
			leftLegendPixels = maxlen;


		if (!isNoneVariable(groupVariable)) {
    		fm = toolkit.getFontMetrics(groupLegendStyle.valueStyle.createFont());
			txtHeight=fm.getHeight();

    			// With groups, one text line is moved from the south margin to the west margin for
    			// the group labels.
    			bottomLegendPixels -= txtHeight;
				leftLegendPixels += txtHeight + blankSpacePixels;

		}




		// The base estimate runs after the horizontal-specific margins are set.
		super.estimateLegendPixelSize(channel);

    } // end estimateLegendPixelSize function


    /**
     * Retrieves the row legend value for the first non-missing intersection
     * for the row category.
	 * This function assumes the row/column categories have added to the cells.
     */
    protected String getRowValueString(int tRow) {

    	// Only column 0 is scanned. The first cell whose source row has no missing variables
    	// supplies the row text. missingSymbol is returned when none qualifies. The data cursor is
    	// left on the last row tried.
    	for (int i = 0; i < groupMapper.getIntervalCount(); i++) {
			for (int l=0; l < segmentMapper.getIntervalCount(); l++ ){
				DataCell cell = cells[tRow][0][i][l];
				if (cell == null)
					continue;
				// Parse the index out of the stored string
	   			int g = cell.str.indexOf (44, 0);
	            int gIndex;
	            if (g > 0)
	            	gIndex = Integer.valueOf(cell.str.substring(0, g).trim());
	            else
	            	gIndex = Integer.valueOf(cell.str.trim());
	   			data.setRow(gIndex);
	   			if (!data.isValueMissing(rowVariable)&&!data.isValueMissing(columnVariable)&&
					!data.isValueMissing(groupVariable)&&!data.isValueMissing(displaySegVar)&&!data.isValueMissing(heightVariable))
					 return data.getString(rowVariable);
			 }
		}
		return missingSymbol;
	}


   /**
    * Process the data model using the data model processor.
    */
    protected void processDataModel() {

		DataModelProcessor dmp = new DataModelProcessor(dataUser);

        // The column variable is not processed, because validateVariables clears it for horizontal
        // bars.
        IndependentVariable[] processingVariables = new IndependentVariable[3];
        DependentVariable[] responseVariables = new DependentVariable[1];

        processingVariables[0] = rowVariable;
        processingVariables[1] = groupVariable;
        processingVariables[2] = segmentVariable;

        responseVariables[0]   = heightVariable;

		dmp.showStatistic = showStatistic;
		dmp.missingRetained = missingRetained;
		dmp.missingSymbol = missingSymbol;

		dmp.g100 = g100Option;
		dmp.gVariable = groupVariable;

		if ((frequencyVariable != null)&&(frequencyVariable.index != -1))
            data = dmp.process(processingVariables, responseVariables, frequencyVariable);
        else
            data = dmp.process(processingVariables, responseVariables);

		// Find the response variable in the new data set
		resetResponseVariable(heightVariable);

        /* preload and format all unique names */
        rowLabel = data.getLabel(rowVariable);
		if(rowLabel == null||rowLabel.equals(""))
			rowLabel = "Row";

        /* preload and format all unique names */
        columnLabel = data.getLabel(columnVariable);
		if(columnLabel == null||columnLabel.equals(""))
			columnLabel = "Column";

		// For spreadsheet data, use the User Label
		if (spreadSheetData && heightVariable != null)
			heightLabel = heightVariable.userLabel;
		else
	        heightLabel = data.getLabel(heightVariable);
        if(heightLabel == null||heightLabel.equals(""))
            heightLabel = "Height";

		// Clear the group label if it matches any of the category labels.
        if (!isNoneVariable(groupVariable)) {
	       groupLabel=data.getLabel(groupVariable);
	       if(groupLabel == null||groupLabel.equals(""))
	          groupLabel = "Group";

		   // Check to see if there is a collision using the processed data
	  	   if (groupLabel.equals(columnLabel) || groupLabel.equals(rowLabel) ||
		   	   (segmentLabel != null && groupLabel.equals(segmentLabel))) 
		   	  groupLabel = null;

		}
        else
            groupLabel = groupVariable.getUserLabel();


        /* When the segment variable is NONE, the segment label is cleared
         * and the displayed segment variable depends on styleBy.
         */

    fakeSegmentVar = false;
	segmentVisible = false;
    if (isNoneVariable(segmentVariable)) {
 	    segmentLabel = null;
	    // Style code 2 copies the row variable and 3 copies the group variable into a separate
	    // segment variable, so segments are coloured by that category.
	    switch (styleBy) {
	       case 2:
		     // duplicate the row variable as the segment
		     displaySegVar = new IndependentVariable();
		     displaySegVar.index     = rowVariable.index;
		     displaySegVar.indexIn   = rowVariable.indexIn;
		     displaySegVar.name      = rowVariable.name;
		     displaySegVar.label     = rowVariable.label;
		     displaySegVar.userLabel = rowVariable.userLabel;
			 segmentVisible = true;
		     fakeSegmentVar = true;
		     break;
	       case 3:
	   	       // duplicate the group variable as the segment
	   	       if (!isNoneVariable(groupVariable)) {
		         displaySegVar = new IndependentVariable();
		         displaySegVar.index     = groupVariable.index;
		         displaySegVar.indexIn   = groupVariable.indexIn;
		         displaySegVar.name      = groupVariable.name;
		         displaySegVar.label     = groupVariable.label;
		         displaySegVar.userLabel = groupVariable.userLabel;
			 	 segmentVisible = true;
			     fakeSegmentVar = true;
			   }

		       break;
		   default:
		   		displaySegVar = segmentVariable;
				// Spreadsheet data with no group or segment still shows a segment legend under a
				// fixed label.
				if (isNoneVariable(groupVariable) && spreadSheetData) {
					segmentVisible = true;
                	segmentLabel = "Subgroup";
        		}
	    } // end switch
	} // end if segment var is NONE

    else { // segment variable is valid
		displaySegVar = segmentVariable;
		segmentVisible = true;
      	/* preload and format all unique names */
      	segmentLabel =  data.getLabel(segmentVariable);
      	if(segmentLabel == null||segmentLabel.equals(""))
            segmentLabel = "Segment";

		// Check to see if there is a collision using the processed data
		if (segmentLabel.equals(columnLabel) || segmentLabel.equals(rowLabel) ||
		    segmentLabel.equals(groupLabel))
		   segmentLabel = null;

      }

   } // end of the process method



   /**
    * Validates incoming variables.  Tests the data for validity and makes
    * corrections when possible.
    */
    protected void validateVariables() {

		// Assign the columnVariable to the rowVariable if the rowVariable is missing.
		if (isNoneVariable(rowVariable) && !isNoneVariable(columnVariable)) {
			// When no row variable is given, the column variable takes its place before the column
			// variable is cleared.
			rowVariable = new IndependentVariable(columnVariable);
		}

		// Clear the column variable
		columnVariable.setIndex(-1);



		// Validate the data
		super.validateVariables();

		// Cannot proceed if Row Variable is NONE
		if (isNoneVariable(rowVariable))
			throw new VisualizationException("Missing category variable.");

		// Set up a default response variable if needed
		defaultResponseVariable(rowVariable, heightVariable);

	}

}
