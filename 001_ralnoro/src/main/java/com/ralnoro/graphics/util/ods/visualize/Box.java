package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Provides the special processing required for drawing the
 * box plot and HighLow plot charts.
 * <p>
 * The box plot chart uses a height and column variable.  A 
 * separate box appears in the chart for each one of the column
 * variable data points.  The separate points of data for the differnt
 * columns is arranged vertically by value.  The values given by the
 * height variable are represented by the height of the box pieces.  
 * </p>
 * <p>
 * The common calculations end up occurring in the setupData method,
 * and this calculations are stored off in various member variables.  The
 * various box methods receive the needed data through calls to getMappedValue,
 * and then draw using the Shapes helpers on the channel.
 * </p>
 */

public class Box extends Scatter implements Serializable{
  // The box plot type is then:
  protected String  plotType;               // Box, HighLow

  // What each box should look like is controlled by these variables:
  protected double  boundaryPercentile;     // the percentile used for the whisker boundaries
  protected String  boxCapStyle;            // None, Line
  protected String  boxChartType;           // Quantile, StandardDeviation
  protected int     numStdDevs;             // number of standard deviations out for the boundary
  protected int     outlierSymbol;          // the symbol to use as a outlier indicator
  protected boolean pooledVar;              // specifies whether to use a pooled variance for the standard deviation
  protected boolean stdErrMean;             // specifies whether to divide standard deviation by the square root of sample size
  protected double  boxWidth;               // box width
  protected boolean boxFill;                // fill the box with a color
  protected Color   boxFillColor;           // The fill color for the boxes
  protected boolean joinLine;               // true to join the boxes with a line
  protected Color   joinColor;              // the color with which to draw the line
  protected String  joinStyle;              // the style tht the line is drawn in
  protected String  boxStyle;               // Box, LineWithCaps
  protected String  highLowType;            // HighLowOpen, HighLowClose

  // Misc variables to help hold computed data:
  protected double  outlineWidth;           // the width of the lines forming the actual box
  protected Color[] groupColor;           // the color for each group
  protected String[] groupVars;           // the group values
  protected Vector  classifiers;          // holds the unique names for each column data point or range
  protected Vector  groupedData;          // holds the Vectors where the different groups data values are stored
  protected Vector  nameStrings;          // keeps track of the box names so the ChartProber can find the right one
  /**
   * Holds the same labels as nameStrings with raw numbers. Drawing and isOutlier read this one,
   * and both vectors grow in step with classifiers.
   */
  protected Vector  unformatedNameStrings;
  
/**
 * Default Constructor
 */
public Box(){
  this((String)null);
}

/**
 * Constructor
 *
 * @param title Title of the plot
 */
public Box(String title){
  super(title);
}

public String GetPlotType(){
  return plotType;
}

public void SetPlotType(String pType){
  plotType = pType;
}

public double GetBoundaryPercentile(){
  return boundaryPercentile;
}

public void SetBoundaryPercentile(double bPercent){
  // Capped at 25, where the whiskers equal the quartiles; -1 selects fence-based whiskers in
  // setupData. Lower values pass through unchecked.
  if(bPercent>25){
    bPercent=25;
  }
  boundaryPercentile = bPercent;
}

public String GetBoxCapStyle(){
  return boxCapStyle;
}

public void SetBoxCapStyle(String style){
  boxCapStyle=style;
}

public String GetBoxChartType(){
  return boxChartType;
}

public void SetBoxChartType(String type){
  boxChartType=type;
}

public int GetNumStdDevs(){
  return numStdDevs;
}

public void SetNumStdDevs(int nsd){
  numStdDevs = nsd;
}

public int GetOutlierSymbol(){
  return outlierSymbol;
}

public void SetOutlierSymbol(int s){
  outlierSymbol = s;
}

public boolean GetPooledVar(){
  return pooledVar;
}

public void SetPooledVar(boolean var){
  pooledVar = var;
}

public boolean GetStdErrMean(){
  return stdErrMean;
}

public void SetStdErrMean(boolean sem){
  stdErrMean = sem;
}

public double GetBoxWidth(){
  return boxWidth;
}

public void SetBoxWidth(double d){
  boxWidth=d;
}

public boolean GetBoxFill(){
  return boxFill;
}

public void SetBoxFill(boolean f){
  boxFill = f;
}

public Color GetBoxFillColor(){
  return boxFillColor;
}

public void SetBoxFillColor(Color c){
  boxFillColor = c;
}

public boolean GetJoinLine(){
  return joinLine;
}

public void SetJoinLine(boolean jLine){
  joinLine=jLine;
}

public Color GetJoinColor(){
  return joinColor;
}

public void SetJoinColor(Color jColor){
  joinColor=jColor;
}

public String GetJoinStyle(){
  return joinStyle;
}

public void SetJoinStyle(String style){
  joinStyle = style;
}

public String GetBoxStyle(){
  return boxStyle;
}

public void SetBoxStyle(String s){
  boxStyle=s;
}

public String GetHighLowType(){
  return highLowType;
}

public void SetHighLowType(String s){
  highLowType=s;
}

public double GetOutlineWidth(){
  return outlineWidth;
}

public void SetOutlineWidth(double width){
  outlineWidth=width;
}

/**
 * addObservations is the method of Scatter that actually is responsible
 * for setting up the display list that holds all of the drawing primitives.
 * A different way to draw box plots would be to just override all the draw
 * functions, but we get some code reuse by using the box-layout stuff that is 
 * already implemented by Scatter.
 *
 * @param ch Channel for 3D drawing
 */
@Override
protected synchronized void addObservations(Channel ch){
  // Must run first: classifiers, groupedData, groupColor and both label vectors used below and by
  // isOutlier are rebuilt here.
  setupData();
  hasNeedlePlot = false;                               // boxes and needles don't mix
  Vector shapeLocations= new Vector();        // hold all shape locations and other info
  Vec3d location;                                       // used for storing current location of marker
  Vec3d[][] thickLine=null;                           // list of vertexes for drawing thick lines
  int[] groupedPt;                                    // points for grouping by line connectivity
  Vector[] points= null;                              // when join lines

  boolean continuousColumn = data.isContinuous(columnVariable);
  boolean continuousRow = false;
  if(!isNoneVariable(rowVariable)){
    if(data.isContinuous(rowVariable)) continuousRow = true;
  }
  if(depth==0)
    ch.glDisable(4);
  else
    ch.glEnable(4);

  // Adjust the row range -- only for the Tidy Algorithm
  if (rowMapper instanceof TidyContinuousMapper){
    ((TidyContinuousMapper)rowMapper).adjustMinMax();
  }

  // calculate xSize, ySize and zSize based on mappers
  if(continuousColumn && !((TidyContinuousMapper)columnMapper).isFixedIntervals()){
    xSize = numColumns = 10;
  }else{
    xSize = numColumns = columnMapper.getIntervalCount();
  }
  ySize = xSize * aspect;
  zSize = numRows = rowMapper.getIntervalCount();

  // set width of box, unless it is too large
  double newBoxWidth = 50.0/classifiers.size();  // don't want boxes really close together
  // so reset the box width appropriately
  if(newBoxWidth < boxWidth){
    // Box width is a percentage of xSize, capped at 50 divided by the classifier count; 10
    // classifiers allow at most 5. With no classifiers this is Infinity, and elementAt(0) below
    // throws.
    boxWidth = newBoxWidth;
  }

  /* make sure that the box plots are not squished too far to
   * the left or right sides of the box, this method will prevent that.
   */
  double xValueLeft = ((Double)columnMapper.getMappedValue
      ((String)classifiers.elementAt(0))).doubleValue() + xPadding;
  double xValueRight = ((Double)columnMapper.getMappedValue
      ((String)classifiers.elementAt(classifiers.size()-1))).doubleValue() + xPadding;
       
  // Box edges lie half a box width, 0.005*boxWidth*xSize, from the centre. If the first box would
  // start left of 0 or the last would end past the padded right edge, padding becomes one full box
  // width; boxWidth 5 and xSize 10 give 0.5.
  if(xValueLeft + xPadding - 0.005*boxWidth*xSize < 0 ){
    xPadding = (0.01*boxWidth * xSize);
  }else if(xValueRight + xPadding + 0.005*boxWidth*xSize > xSize + (xPadding * 2)){
    xPadding = (0.01*boxWidth * xSize);
  }
  
  double pixelSize = xSize/(double)xSizePixels; // size of pixel wrt data coordinates

  double yGridSize; // size of one grid interval in the y-axis
  if(heightMapper instanceof TidyContinuousMapper){
    yGridSize = ySize/((TidyContinuousMapper)heightMapper).getAdjustedIntervalCount();
  }else{
    yGridSize = 1.0;
  }
  double markerActualSize,joinActualSize;            // actual size of markers

  // determine marker size
  if(absoluteSize){   // data based marker sizes
    markerActualSize = getMarkerActualSize(absoluteMarkerSize);
    joinActualSize = absoluteJoinSize;
  }else{ // auto sized markers
    if(userSetMarkerSize){
      absoluteMarkerSize = (int)(markerSize * height);
    }else{  // auto
      // 6 seems like a reasonable size for default markers, relative to
      // the actual size of the graph
      absoluteMarkerSize = (int)(0.023255813953 * height);
    }
    // Clamped to between 2 pixels and the plot height in pixels. With the auto factor, a 300-pixel
    // image gives (int)6.98 = 6.
    absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize,2),ySizePixels);
    markerActualSize = getMarkerActualSize(absoluteMarkerSize);
    joinActualSize = joinSize;
  }
  // Rows whose mapped marker size is -1 fall back to this size.
  int defaultAbsoluteMarkerSize = absoluteMarkerSize;
  sizeScale = markerActualSize;               // save as an instance variable
                          

  // Calculate padding to move index by to center in intervals 
  // and also prevent towers from hiding.
  if(continuousColumn){
    // For continuous columns, xPadding only grows here, to 0.6 of the marker size.
    xPadding = (markerActualSize * 0.6)>xPadding ? (markerActualSize * 0.6) : xPadding;
  }
  yPadding = getActualHeight(getYPadding());
  setYPadding(markerActualSize * 1.2/2.0);
  // Set z offsets for quantitative axes
  if(continuousRow){
    zPadding = (markerActualSize * 1.2/2.0);
  }else{
    zPadding = 0;
  }
  
  // set the first color
  Color color = null;
  Color lColor = null;
  
  // place the data in the appropriate vertex arrays
  int rowCount = data.getRowCount();
  boolean groupSameAsColumn = false;
  if(!isNoneVariable(groupVariable) && groupVariable.getName().equals(columnVariable.getName())){
    groupSameAsColumn = true;
  }

  // join points when markerStyle is joined on tower selector (both colors presumed the same
  // as the color on the box outlines).
  getMapJoins();                                    // be sure to call so this code will be executer
  Color[] lineColor = null;
  if (!isNoneVariable(groupVariable) && !groupSameAsColumn){
    int nGroups = groupMapper.getIntervalCount();
    int nPoints;
    if(continuousColumn){
      nPoints = rowCount;
    }else{
      data.getUniqueObservations(columnVariable,groupVariable);
    }
    groupedPt = new int[nGroups];
    thickLine = new Vec3d[nGroups][];
    lineColor = new Color[nGroups];
    for(int i=0;i<nGroups;i++){
      // Each group gets at least one slot, even when it has no formatted values.
      int valueCount = Math.max(1,data.getFormattedValueCount
                                (groupVariable, groupMapper.getMappedValueString(i)));
      thickLine[i] = new Vec3d[valueCount];
    }
  }else{
    groupedPt = new int[1];
    thickLine = new Vec3d[1][];
    thickLine[0] = new Vec3d[rowCount];
    lineColor = new Color[1];
    // Without groups there is a single line color: edgeColor, else joinColor (which then also
    // becomes edgeColor), else gray.
    if (edgeColor!= null){
      lineColor[0] = edgeColor;
    }else if (joinColor != null){
      lineColor[0] = joinColor;
      edgeColor = joinColor;
    }else{
      lineColor[0] = Color.gray;          
    }
  }
  String[] label = null;
  int groupID=0;
  int polygonMode = ch.getPolygonMode();
  int markerType = this.markerType;

  // the following are optomizations for large data
  boolean doKeying = false;               // used to key values for faster id of tower selectors
  Hashtable keys = null;                          // stores data type to speed up location processing
  Hashtable table = null;

  // Keying is used only above hashThresholdSize rows and only when the height statistic is 0.
  if(rowCount > hashThresholdSize && heightVariable.getStatistic() == 0){
    doKeying = true;
  }

  // now calculate the number of points to draw towers with, in order to ensure
  // that we don't do "too much" work
  int precision = (int)(Math.ceil(markerActualSize/pixelSize/4));
  // we want precision in multiples of 4
  precision = (precision+3)/4 * 4;
  // Precision grows with marker size in pixels. For a 20-pixel marker, ceil(20/4) = 5, rounded up
  // to a multiple of 4 gives 8, and that is then capped by resolution: 18 for 0, 8 for 2, 12
  // otherwise.
  switch (resolution){
  case 0:
    precision = Math.min(precision, 18);
    break;
  case 2:
    precision = Math.min(precision, 8);
    break;
  default:
    precision = Math.min(precision, 12);
    break;
  }

  // must wrap all the markers in a display list so that we can
  // render in face mode selectively
  ch.glNewList(displayListID+3,true);
  if(doKeying){
    int jtype;
    double[] win = new double[3];
    double[] world = new double[3];
    keys = new Hashtable();
    table = new Hashtable();
    for(int ii=0;ii<rowCount;ii++){
      data.setRow(ii);
      if(isSkipObservation()) continue;
      if(!isNoneVariable(groupVariable) && mapJoins!=null){
        if(data.isValueMissing(groupVariable))
          jtype = groupMapper.getMappedJoin (missingSymbol);
        else
          jtype = groupMapper.getMappedJoin (data.getString(groupVariable));
      }else
        jtype = joinType;

      // don't process missing values
      if ((data.isValueMissing(heightVariable) || (data.isContinuous(columnVariable) && 
                                                   data.isValueMissing(columnVariable))) && 
          !(skipMissingValue && jtype == 1)){
        continue;
      }

      label = new String[9]; // for picking
      if(data.isValueMissing(rowVariable) && !data.isContinuous(rowVariable)){
        label[0] = missingSymbol;
      }else{
        label[0] = data.getString(rowVariable); // depth
      }
      if(data.isValueMissing(columnVariable) && !data.isContinuous(columnVariable)){
        label[1] = missingSymbol;
      }else{
        label[1] = data.getString(columnVariable); // width
      }
      if(isNoneVariable(groupVariable)){
        if(isNoneVariable(markerColorVariable)){
          label[2] = data.getString(colorVariable); // color
        }else{
          label[2] = data.getString(markerColorVariable); // different color
        }
      }else{
        if(data.isValueMissing(groupVariable)){
          label[2] = missingSymbol; //for various symbols groupVariable should replace colorVariable
        }else{
          label[2] = data.getString(groupVariable); //color
        }
      }
      label[3] = data.getString(heightVariable);  // height
      if (!isNoneVariable(sizeVariable)){
        label[8] = data.getString(sizeVariable);
      }
      location = new Vec3d(); 
      if(data.isContinuous(columnVariable) && data.isValueMissing(columnVariable)){
        location.x = Double.NaN;
      }else{
      location.x = ((Double)columnMapper.getMappedValue(label[1])).
        doubleValue() + xPadding; 
      }
      if(data.isValueMissing(heightVariable)){
        location.y = Double.NaN;               
      }else{
        location.y = ((Double)heightMapper.getMappedValue(label[3])).
        doubleValue() + yPadding;
      }
      if (rowMapper instanceof TidyContinuousMapper){
        double norm;
        if(((TidyContinuousMapper)rowMapper).isFixedIntervals()){
          norm = 1;
        }else{
          norm = rowMapper.getIntervalCount()/10.0;
        }
        location.z = -((Double)rowMapper.getMappedValue(label[0])).
          doubleValue() * norm;
      }else{
        location.z = -((Double)rowMapper.getMappedValue(label[0])).
          doubleValue();
      }

      // copy doubles into array
      world[0] = location.x;
      // A missing height projects at y 0 so the pixel key is still defined.
      if(new Double(location.y).isNaN()){
        world[1] = 0;
      }else{
        world[1] = location.y;
      }
      world[2] = location.z;

      ch.gluProject(world,win);

      // points that land on the same pixel share one entry;
      // the one highest in Z is kept in front
      String key = ((int)win[0])+" "+ ((int)win[1]);
      Vector vec = (Vector)keys.get(key);
      if(vec==null){
        vec = new Vector();
        vec.addElement(location);
        vec.addElement(label);
        keys.put(key,vec);
        // The table maps the first row's column+height+row string to its pixel entry. The drawing
        // pass draws a row only while its key is still here and then removes it, so each pixel
        // gets at most one tower, drawn at the front location. Rows that landed on a pixel already
        // in use are not in the table and are skipped.
        table.put(label[1]+label[3]+label[0],vec); // uses column, height, row
      }else{
        Vec3d v3d = (Vec3d)vec.elementAt(0);
        if (v3d.z < location.z){
          vec.setElementAt(location,0);
          vec.insertElementAt(label,1);
        }else{
          vec.addElement(label);
        }
      }
    } // for

    // With keying on, thresholdSize is compared with the number of distinct pixels instead of the
    // row count.
    if(forceSimpleGeometry && keys.size()>thresholdSize){
      if(markerType!=14)markerType=20;
      simpleGeometry=true;
    }

  }else if(forceSimpleGeometry && rowCount>thresholdSize){
    simpleGeometry=true;
    if(markerType!=14)markerType=20;
  }
  
  if(simpleGeometry){
    ch.glPolygonMode(5);
  }
  
  // add additional data
  // set joins: turn mapping on the fly
  boolean userDefinedJoin = (mapJoins!=null);
  int settedJoin = joinType;
  boolean userDefinedMarker = true;
  if(userMarker)userDefinedMarker=true;
  int settedMarker = this.markerType;
  int count=0;     // to pop back off of the name stack
  // Fixed data ranges are widened by delta so a value equal to a bound up to rounding is kept.
  double delta = 0.0000000001;

  // clear out plotInfoVector to rebuild it
  plotInfoVector.removeAllElements();

  for (int ii=0; ii<rowCount;ii++){
    data.setRow(ii);
    if(rowLegendStyle.isFixedDataRange()){
      if(data.isContinuous(rowVariable) && !data.isValueMissing(rowVariable)){
        double val = DoubleData.valueOf(data.getString(rowVariable)); 
        if(val < rowLegendStyle.getDataMinValue() - delta || val > rowLegendStyle.getDataMaxValue() + delta){
          continue;
        }
      }
    }
    if(columnLegendStyle.isFixedDataRange()){
      if(data.isContinuous(columnVariable) && !data.isValueMissing(columnVariable)){
        double val = DoubleData.valueOf(data.getString(columnVariable));   
        if(val < columnLegendStyle.getDataMinValue() - delta || val > columnLegendStyle.getDataMaxValue() + delta){
          continue;
        }
      }
    }
    if(heightLegendStyle.isFixedDataRange()){
      if(!data.isValueMissing(heightVariable)){
        double val = DoubleData.valueOf(data.getString(heightVariable));
        if(val < heightLegendStyle.getDataMinValue() - delta || val > heightLegendStyle.getDataMaxValue() + delta){
          continue;
        }
      } 

    }
    
    if(isSkipObservation()) continue;
    // With a fixed category list, only rows whose column value is listed are drawn, matching the
    // classifiers kept by setupData.
    if(fixedCategoryList!=null && fixedCategoryList.size()>0){
      if(!fixedCategoryList.contains(data.getString(columnVariable))) continue;
    }
    markerType = settedMarker;      // reset, since user may be using marker mapper
    if (!isNoneVariable(groupVariable)){
      if(userDefinedMarker){
        if(data.isValueMissing(groupVariable))
          markerType = groupMapper.getMappedShape (missingSymbol);
        else{
          String s = data.getString(groupVariable);
          String fs = data.format(groupVariable,s);
          // Group mappers are looked up by the formatted group value unless the group is
          // continuous or has no format.
          markerType = groupMapper.getMappedShape ((fs!=null&&!data.isContinuous(groupVariable))?fs:s);
        }
        // Mapped shapes outside 0..20 and mapped joins outside 0..14 fall back to 0.
        if(markerType<0 || markerType>20)markerType= 0;
      }
      if(userDefinedJoin){
        if(data.isValueMissing(groupVariable))
          joinType = groupMapper.getMappedJoin (missingSymbol);
        else{
          String s = data.getString(groupVariable);
          String fs = data.format(groupVariable,s);
          joinType = groupMapper.getMappedJoin ((fs!=null&&!data.isContinuous(groupVariable))?fs:s);
        }
        if(joinType<0 || joinType>14)joinType= 0;
      }
      // mapped marker sizes
      if(mapMarkerSizes!=null){
        double size;
        if(data.isValueMissing(groupVariable))
          size = groupMapper.getMappedMarkerSize (missingSymbol);
        else{
          String s = data.getString(groupVariable);
          String fs = data.format(groupVariable,s);
          size = groupMapper.getMappedMarkerSize ((fs!=null&&!data.isContinuous(groupVariable))?fs:s);
        }
        // mapped marker sizes are stored as double (absolute markersize:image height ratio)
        if(size==-1){
          // -1 means no size is mapped for this group. Other sizes are fractions of image height,
          // clamped to 1..ySizePixels pixels.
          absoluteMarkerSize = defaultAbsoluteMarkerSize;
        }else{
          absoluteMarkerSize = (int)(size * height); 
          absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize,1),ySizePixels);
        }
        markerActualSize = getMarkerActualSize(absoluteMarkerSize); 
      }
    }else if(!isNoneVariable(markerShapeVariable)){
      markerType = markerShapeMapper.getMappedShape (data.getString(markerShapeVariable));
    }
    // just a simple dot - if userDefinedmarker and join style list
    if(!userDefinedMarker && (joinType!=0 && joinType != 5)){   
      markerType=14;
    }
    // simple geometry draws every marker with the simple shape
    if(simpleGeometry&& this.markerType!=14){
      this.markerType = markerType;
      markerType=20;
    }
  
    // don't process missing values
    if ((data.isValueMissing(heightVariable) || (data.isContinuous(columnVariable) && 
                                                 data.isValueMissing(columnVariable))) && 
        !(skipMissingValue && joinType == 1)){
    }else{
      count = 0;
      label = new String[10];
      // first the location
      if (doKeying){
        //construct string
        String key = data.getString(columnVariable) + 
          data.getString(heightVariable) + 
          data.getString(rowVariable);
        // use hash
        if(!table.containsKey(key)){
          continue;
        }
        Vector vec = (Vector)table.get(key);
        // One name is pushed per drawn row, so count is 1 and the pop loop below pops exactly
        // once.
        count = 1;
        location = (Vec3d)vec.elementAt(0);    
        String[] lbl = (String[])vec.elementAt(1);
        label[0] = lbl[0];
        label[1] = lbl[1];
        label[2] = lbl[2];
        label[3] = lbl[3];
        // remove towers based on tabulated data using (column, height, row)
        table.remove(key);
      }else{
        count = 1;
        location = new Vec3d(); 
        // location depends on the interval position
        if(data.isValueMissing(columnVariable)){
          if(data.isContinuous(columnVariable)){
            location.x=Double.NaN;
          }else{
            location.x = ((Double)columnMapper.getMappedValue(missingSymbol)).
              doubleValue() + xPadding;
          }
        }else{
          location.x = ((Double)columnMapper.getMappedValue(data.getString(columnVariable))).
            doubleValue() + xPadding;
        }
        if(data.isValueMissing(heightVariable)){
          location.y=Double.NaN;
        }else{
          location.y = ((Double)heightMapper.getMappedValue(data.getString(heightVariable))).
            doubleValue() + yPadding;
        }
        if (rowMapper instanceof TidyContinuousMapper){
          double norm;
          if(((TidyContinuousMapper)rowMapper).isFixedIntervals()){
            norm = 1;
          }else{
            norm = rowMapper.getIntervalCount()/10.0;
          }
          location.z = -((Double)rowMapper.getMappedValue(data.getString(rowVariable))).
            doubleValue() * norm;
        }else{
          if(data.isValueMissing(rowVariable)){           
            location.z = -((Double)rowMapper.getMappedValue(missingSymbol)).
              doubleValue();
          }else{
            location.z = -((Double)rowMapper.getMappedValue(data.getString(rowVariable))).
              doubleValue();
          }
        }

        // need to keep track of label strings if they are chosen
        // can even use picking manager to link highlighting
        label = new String[10];
        if(data.isValueMissing(rowVariable) && !data.isContinuous(rowVariable)){
          label[0] = missingSymbol;
        }else{
          label[0] = data.getString(rowVariable); // row
        }
        if(data.isValueMissing(columnVariable) && !data.isContinuous(columnVariable)){
          label[1] = missingSymbol;
        }else{
          label[1] = data.getString(columnVariable); // column
        }
        if(isNoneVariable(groupVariable)){
          if(isNoneVariable(markerColorVariable)){
            label[2] = data.getString(colorVariable); // color
          }else{
            label[2] = data.getString(markerColorVariable); // different color
          }
        }else{
          if(data.isValueMissing(groupVariable)){
            label[2] = missingSymbol; //for various symbols groupVariable should replace colorVariable
          }else{
            label[2] = data.getString(groupVariable); //color
          }
        }
        label[3] = data.getString(heightVariable);
      }
               
      // account for z-padding for row variable
      location.z = location.z - zPadding;
      // get size from mapper, if applicable
      if (!isNoneVariable(sizeVariable)){
        label[8] = data.getString(sizeVariable);
      }
      // add characters to the label for picking
      label[4] = "CTAG";
      label[5] = DoubleData.toString(location.x);
      label[6] = DoubleData.toString(location.y);
      // Picking z is raised by half the marker size.
      label[7] = DoubleData.toString(location.z+0.5*markerActualSize);
      // leave room for mapMarker for picking
      label[9] = String.valueOf(markerType);   
      // a good point to save off data posits for picking, etc
      plotInfoVector.addElement (label);  
      ch.glPushName(label);
      // set color from mapper or from data point label
      if(isNoneVariable(groupVariable)){
        if (isNoneVariable(markerColorVariable)){
          color = colorMapper.getMappedRGBColor(label[2]);
        }else{
          color = markerColorMapper.getMappedRGBColor(label[2]);
        }
        if (mapJoinColors != null && mapJoinColors[0] != null){
          lColor = mapJoinColors[0];
        }else if(edgeColor != null){
          lColor = edgeColor;
        }else{
          lColor = Color.gray;
        }
      }else{
        String fs = data.format(groupVariable,label[2]);
        if(fs==null||data.isContinuous(groupVariable))fs=label[2];
        color = groupMapper.getMappedRGBColor(fs,!usePlotContrast);
        lColor = groupMapper.getMappedJoinColor(fs,!usePlotContrast);
        if(lColor == null) lColor = color;
      }
      //skips markers for missing values of height or
      // column(provided that the column Variable is not discrete)
      if((data.isValueMissing(heightVariable)||(data.isContinuous(columnVariable) && 
                                                data.isValueMissing(columnVariable)) || (isBubble && data.isValueMissing(sizeVariable))))
        {}
      else{
        ch.glColor (color);
        // Markers of 3 pixels or less draw their edge in the fill color.
        if(absoluteMarkerSize<=3){
          ch.glEdgeColor (color);
        }else{
          ch.glEdgeColor (edgeColor);
        }
        double currentBubbleValue = 0.0;
        // bubble specific drawing
        if (isBubble){
          forceSphere = true;
          currentBubbleValue = DoubleData.valueOf(data.getString(sizeVariable));
          double absCurrentBubbleValue = Math.abs(currentBubbleValue);
          if (absCurrentBubbleValue == 0) {
            absCurrentBubbleValue = 0.00000001;
          }
          precision = 24;
          ch.glPolygonMode(2);
          ch.glColor(Color.black);
          markerActualSize = bubbleSizes[ii];
          // the outline shape is only drawn for flat plots
          if(depth == 0){
            addShape (ch, markerType, location, markerActualSize*1.0, precision, polygonMode, joinActualSize);
          }
          offsetAxisForBubble(location, markerActualSize);
        }

        if (LabelsVisible){
          if (pointLabels == null){    
            pointLabels = new PointLabel(Box.this);
            pointLabels.setVariable(heightVariable);
            pointLabels.setDataModel(data);
          }
          pointLabels.setColor (heightLegendStyle.getLabelStyle().getColor());   
          if (isBubble){                    
            pointLabels.setVariable(sizeVariable);
          }
          else{
            pointLabels.setVariable(heightVariable);
          }
          pointLabels.drawPointLabel (ch, location, markerActualSize);  

        }
        if (currentBubbleValue < 0) {
          ch.glPolygonMode (2);  
        }
        else{
          ch.glPolygonMode(4);  
        }
        ch.glColor (color);
        if (isBubble){
          // color lines and polygon the same color
          ch.glEdgeColor (color);  
        } else{
          ch.glPolygonMode(3);  
          ch.glEdgeColor(edgeColor);
        }

        // only outliers, user markers and HighLow points keep the marker type
        if(!plotType.equalsIgnoreCase("HighLow") && 
           (!boxChartType.equalsIgnoreCase("Quantile") || !isOutlier(data.getString(heightVariable),
                                                                    data.getString(columnVariable),
                                                                    isNoneVariable(groupVariable)?null:data.getString(groupVariable)))
           &&
           (!boxChartType.equalsIgnoreCase("StandardDeviation") || !userMarker)
           ){
          // Type 14 is used for ordinary points. In Quantile charts that is every point inside the
          // whiskers; in StandardDeviation charts it is every point unless userMarker is set.
          // HighLow points, Quantile outliers and user markers keep markerType. isOutlier reads
          // the statistics that setupData rebuilt at the start of this method.
          addShape (ch, 14, location, markerActualSize, precision, polygonMode, joinActualSize);
        }else{
          addShape (ch, markerType, location, markerActualSize, precision, polygonMode, joinActualSize);
        }
      }// color and shape loop
      // pop off all of the labels from this shape
      while(count>0){
        ch.glPopName();
        count--;
      }
      // collect arrays for fast join plots
      if(isNoneVariable(groupVariable) || groupSameAsColumn){  
        if(is3DScatterPlot() && (!isNoneVariable(groupVariable) || !continuousRow)){
          // does both position & color
          if(!isNoneVariable(groupVariable)){
            if(data.isValueMissing(groupVariable))
              groupID = (int)groupMapper.getMappedValue(missingSymbol);               
            else
              groupID = (int)groupMapper.getMappedValue(data.getString(groupVariable));
          }else{// by row and color
            if(data.isValueMissing(rowVariable))
              groupID = (int)rowMapper.getMappedValue(missingSymbol);               
            else
              groupID = (int)rowMapper.getMappedValue(data.getString(rowVariable));
          }
          // groupID indexes lineColor and groupedPt, so mapped group or row values must be below
          // their length.
          lineColor[groupID] = edgeColor;
        }else{
          groupID = 0;
          lineColor[groupID] = lColor;
        }
      }else{
        if(data.isValueMissing(groupVariable))
          groupID = (int)groupMapper.getMappedValue(missingSymbol);               
        else {
          String str = data.getString(groupVariable);
          String fstr = data.format(groupVariable,str);
          groupID = (int)groupMapper.getMappedValue(fstr!=null&&!data.isContinuous(groupVariable)?fstr:str);
        }
        lineColor[groupID] = lColor;
      }

      // Create the list of points used to draw lines between points
      if(points == null) points = new Vector[lineColor.length];
      if(points[groupID] == null) points[groupID] = new Vector();
      points[groupID].addElement(location);
      // count the join points per group
      switch(joinType){
      // Vertex budget per point by join type: 1 for types 1, 12, 13 and 14, 3 for type 2, 2 for
      // types 3 and 4; other types add nothing.
      case 1:  case 12:  case 13:   case 14:
        groupedPt[groupID]++;
        break;
      case 2: groupedPt[groupID]+=3;
         break;
      case 3: case 4:
        groupedPt[groupID]+=2;
        break;
      }// switch
      //save all data stuff from above in a vector and output at once
          
      // Marker at each vertex and save off for later
      Object temp[] = new Object[] { new Integer(groupID),
                                     new Integer(markerType),
                                     location,
                                     color,
                                     new Double(markerActualSize),
                                     new Double(joinActualSize)
      };    
      // Each entry holds group id, marker type, location, color, marker size and join size.
      shapeLocations.addElement(temp);      
    }// if valid observation but not isSkipObservation-- check for fixed values too
  } // for each data point       

  // change values back if the user has have it mapped
  if(userDefinedJoin){
    // The row loop overwrites joinType and markerType per row, so the user's values are restored
    // here.
    joinType =settedJoin;
  } 
  this.markerType = settedMarker;
            
  ch.glDisable(1); // don't light markers
  
  Vector groupedPoints = new Vector(); 
  for (int i=0; i<classifiers.size(); i++) {
    // Raw height values of each classifier are mapped to axis coordinates on the z = -0.5 plane
    // that the box drawing also uses.
    double xVal = ((Double)columnMapper.getMappedValue
        ((String)classifiers.elementAt(i))).doubleValue() + 
        xPadding;
    
    // get the data points from the current group
    Vector dataVec = (Vector)groupedData.elementAt(i);
    // create a vector to hold the new data's Vec3ds
    Vector pointVec = new Vector();
    String dataVal;
    Vec3d point;
    for (int j=0; j<dataVec.size(); j++) {
      // create String of the height value
      dataVal = DoubleData.toString(
          (((Double)dataVec.elementAt(j)).doubleValue()));
      // transform it
      point = new Vec3d(xVal, 
                        ((Double)heightMapper.getMappedValue(dataVal)).
                              doubleValue() + yPadding, -0.5);
      pointVec.addElement(point);
    }
    // add this group to new groupedPoints vector
    groupedPoints.addElement(pointVec);
  }

  Vector joinPoints = new Vector();
  // Line width, and the stipple below, are set inside the display list and reset before glEndList.
  ch.glLineWidth((float)outlineWidth);
  Color lc=lineColor[0];
  Color fc=boxFillColor;
  for(int i=0;i<groupedPoints.size();i++){
    // Each box uses its first row's group color, else the first line color.
    if(groupColor[i]!=null){
      lc = groupColor[i];
    }else{
      lc = lineColor[0];
    }
    // Without a fill color, boxes fill with their line color.
    if(boxFillColor==null){
      fc = lc;
    }
    if(((Vector)groupedPoints.elementAt(i)).size()==0){
      // An empty classifier still takes a null slot when groups exist, keeping joinPoints aligned
      // with groupVars for drawJoinLines.
      if(groupVars.length>0) joinPoints.addElement(null);
    }else{
      // put these lines in the list with its name for picking
      if(nameStrings != null && i<nameStrings.size()){
        // The pushed label array is what picking returns for this box.
        ch.glPushName((String[])nameStrings.elementAt(i));
      }
      if(plotType.equalsIgnoreCase("Box")){
        if(boxChartType.equalsIgnoreCase("Quantile")){
          Vec3d point = drawQuantileBox(ch, (String[])unformatedNameStrings.elementAt(i), lc, fc);
          joinPoints.addElement(point);
        }else{
          Vec3d point = drawStdBox(ch, (String[])unformatedNameStrings.elementAt(i), computePooledVariance(groupedPoints), lc);     
          joinPoints.addElement(point);
        }
      }else{
        Vec3d point = drawHighLow(ch, (String[])unformatedNameStrings.elementAt(i), lc, fc);   
        joinPoints.addElement(point);
      }
      if(nameStrings != null && i<nameStrings.size()){
        ch.glPopName();
      }
    }
    
    
  }
  if(joinLine){
    if(joinColor == null) joinColor=lineColor[0];
    if(joinStyle!= null && !joinStyle.equalsIgnoreCase("Solid")){
      int lineStyleNum = LineStyle.getStyleForName(joinStyle);
      int repeat = SASLinePatterns.getStippleFactor(lineStyleNum);
      int pattern = SASLinePatterns.getStipplePattern(lineStyleNum);
      // Stipple is enabled only around the join lines, so box outlines stay solid.
      ch.glEnable(6);
      ch.glLineStipple(repeat,pattern);
      drawJoinLines(ch, joinPoints);
      ch.glDisable(6);
    }else{
      drawJoinLines(ch, joinPoints);
    }
  }
  ch.glLineWidth(1.0f);

  // done wrapping up marker shapes
  ch.glEndList();


  ch.glEnable(1);
  ch.glPolygonMode(polygonMode);

  if(edgeColor != null){
    ch.glEdgeColor(edgeColor);
  }
  // determine if we should depth sort - (do in parent)
  depthSort = !simpleGeometry && depth!=0 && depth!=1;
}

// Computes a pooled variance estimate from all the groups' values (contained in data)
// Returns the pooled variance estimate.
protected double computePooledVariance(Vector data) {
  // Pools sums of squares of the mapped Vec3d y values over all groups, then divides by the total
  // count minus the number of groups. Empty groups still count in data.size(). If every group
  // holds one value the division is 0/0 and gives NaN.
  int size = data.size();
        
  int totalSize=0;
  double pooledEstimate=0;

  for (int i=0; i<size; i++) {
    Vector datagroup=(Vector)data.elementAt(i);

    int groupsize = datagroup.size();
    totalSize += groupsize;
    if (groupsize==0) // check to make sure we don't divide by zero
      continue;

    double mean=0;
    for (int j=0; j<groupsize; j++) {
      mean+=((Vec3d)datagroup.elementAt(j)).y;
    }
    mean/=groupsize;
      
    double ss=0;
    for (int k=0; k<groupsize; k++) {
      double value=((Vec3d)datagroup.elementAt(k)).y;
      ss+=(value-mean)*(value-mean);
    }
    pooledEstimate+=ss;
  }
  pooledEstimate/=(totalSize-data.size());  // estimate normalized by (totalSize - numGroups)
  return pooledEstimate;
        
}

// draws a box with left and right side lines shaded, also a line at the
// the mean value, returns the mean coordinate so that lines can be 
// drawn between boxes
protected Vec3d drawHighLow(Channel ch, String[] dataPoints, Color outlineColor, Color fillColor){
  // dataPoints follows the HighLow layout: slot 1 is the mean or close, 2 high, 3 low. Returns the
  // middle point for the join line, or null when a non-String column value lies outside the column
  // axis range.
  ch.glColor(outlineColor);
  // Times xSize this is half the box width; boxWidth 5 and xSize 10 give 0.25.
  double halfLineLength = boxWidth*.005;

  double max = columnMapper.getMaxValue();
  double min = columnMapper.getMinValue();
  Class columnType = data.getType(columnVariable);
  if(!columnType.equals(String.class)){
    double columnValue = DoubleData.valueOf(dataPoints[0].toString());
    if(columnValue < min || columnValue > max){
      return null;
    }
  }

  double xVal=((Double)columnMapper.getMappedValue(dataPoints[0])).
    doubleValue() + xPadding;
  double zVal = -0.5;
  double meanclose = ((Double)heightMapper.getMappedValue(dataPoints[1])).
    doubleValue() + yPadding;
         
  double high = ((Double)heightMapper.getMappedValue(dataPoints[2])).
    doubleValue() + yPadding;      
  double low = ((Double)heightMapper.getMappedValue(dataPoints[3])).
    doubleValue() + yPadding;
  Vec3d joinPoint = new Vec3d(xVal, meanclose, zVal);

  // The middle tick is skipped when boxes are joined, since the join line passes through that
  // point.
  if(!joinLine && !ValueOutOfRange(DoubleData.valueOf(dataPoints[1]))){
    Shapes.addLine(ch, xVal-(xSize*halfLineLength), meanclose, zVal, xVal+(xSize*halfLineLength), meanclose, zVal);
  }
 
  if(boxStyle.equalsIgnoreCase("box")){
    // The sides are drawn if either end lies on the height axis.
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) ||
       !ValueOutOfRange(DoubleData.valueOf(dataPoints[3]))
       ){
      Shapes.addLine(ch, xVal-(xSize*halfLineLength), low, zVal, xVal-(xSize*halfLineLength), high, zVal);
      Shapes.addLine(ch, xVal+(xSize*halfLineLength), low, zVal, xVal+(xSize*halfLineLength), high, zVal);
      // Attributes are pushed so the outline polygon mode is undone after the rectangle.
      ch.glPushAttrib(0);
      ch.glPolygonMode(5);
      Shapes.addRectangle(ch, xVal, (high+low)/2.0, zVal, (xSize*boxWidth*.01), (high-low));
      ch.glPopAttrib();
    }
  }else{  // the line style
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) ||
       !ValueOutOfRange(DoubleData.valueOf(dataPoints[3]))
       ){
      Shapes.addLine(ch, xVal,low,zVal, xVal, high, zVal);
    }
  }
  // put the caps on the high and low values
  if(boxStyle.equalsIgnoreCase("box") || boxStyle.equalsIgnoreCase("LineWithCaps")){
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[2])))
      Shapes.addLine(ch, xVal-(xSize*halfLineLength), high, zVal, xVal+(xSize*halfLineLength), high, zVal);
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[3])))
      Shapes.addLine(ch, xVal-(xSize*halfLineLength), low, zVal, xVal+(xSize*halfLineLength), low, zVal);
  }
  return joinPoint;
}



// draws standard deviation of data box
// the outline color is passed separately from the fill color
protected Vec3d drawStdBox(Channel ch, String[] dataPoints, double pV, Color outlineColor){
  double halfLineLength = boxWidth*.005;

  double max = columnMapper.getMaxValue();
  double min = columnMapper.getMinValue();
  Class columnType = data.getType(columnVariable);
  if(!columnType.equals(String.class)){
    double columnValue = Double.valueOf(dataPoints[0].toString()).
      doubleValue();
    if(columnValue < min || columnValue > max){
      return null;
    }
  }


  // dataPoints follows the Std layout: slot 1 is high, 2 low, 3 mean. A null return means the
  // column value is outside the column axis range.
  ch.glColor(outlineColor);
  double xVal=((Double)columnMapper.getMappedValue(dataPoints[0])).
    doubleValue() + xPadding;
  double zVal = -0.5;
  double mean = ((Double)heightMapper.getMappedValue(dataPoints[3])).
    doubleValue() + yPadding;
         
  double high = ((Double)heightMapper.getMappedValue(dataPoints[1])).
    doubleValue() + yPadding;      
  double low = ((Double)heightMapper.getMappedValue(dataPoints[2])).
    doubleValue() + yPadding;
  Vec3d joinPoint = new Vec3d(xVal, mean, zVal);

  if(!joinLine && !ValueOutOfRange(DoubleData.valueOf(dataPoints[3])) ){
    Shapes.addLine(ch, xVal-(xSize*halfLineLength), mean, zVal, xVal+(xSize*halfLineLength), mean, zVal);
  }

  // The centre line is drawn unless the cap style is None. It needs at least one end on the axis,
  // or both ends straddling it.
  if(!boxCapStyle.equalsIgnoreCase("None") &&( !ValueOutOfRange(DoubleData.valueOf(dataPoints[1])) || 
                                               !ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) ||
                                               ValuesOutOfRangeOpposite(DoubleData.valueOf(dataPoints[1]) , DoubleData.valueOf(dataPoints[2]))
                                               )
     ){
    Shapes.addLine(ch, xVal, high, zVal, xVal, low, zVal);
  }

  // Caps are drawn for every style except Line, each only if its end is on the axis.
  if(!boxCapStyle.equalsIgnoreCase("Line")){
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[1])) ){
      Shapes.addLine(ch, xVal-(xSize*halfLineLength), high, zVal, xVal+(xSize*halfLineLength), high, zVal);
    }
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) ){
      Shapes.addLine(ch, xVal-(xSize*halfLineLength), low, zVal, xVal+(xSize*halfLineLength), low, zVal);
    }
  }
	
  // Style None draws an outlined box from low to high instead of a centre line.
  if(boxCapStyle.equalsIgnoreCase("None") ){
    if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[1])) || 
       !ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) 
       ||
       ValuesOutOfRangeOpposite(DoubleData.valueOf(dataPoints[1]) , DoubleData.valueOf(dataPoints[2])) 
       ){
      Shapes.addLine(ch, xVal-(xSize*halfLineLength), high, zVal, xVal-(xSize*halfLineLength), low, zVal);
      Shapes.addLine(ch, xVal+(xSize*halfLineLength), high, zVal, xVal+(xSize*halfLineLength), low, zVal);
      ch.glPushAttrib(0);
      ch.glPolygonMode(5);
      Shapes.addRectangle(ch, xVal, (high+low)/2.0, zVal, (xSize*boxWidth*.01), (high-low));
      ch.glPopAttrib();
    }
  }
  return joinPoint;
}

// draws a quantile box chart entry - for the interquartile range
// width - xVal - dataPoints [0]
// 25th percentile - lowYVal dataPoints [1]
// 75th percentile - highYVal dataPoints [2]
// median - midYVal dataPoints [3]
// low whisker - lowWhiskerVal [4]
// high whisker - highWhiskerVal [5]
// fillColor is box color
// outlineColor is the color of the lines
protected Vec3d drawQuantileBox(Channel ch, String[] dataPoints , Color outlineColor, Color fillColor){
  // Returns null for a non-String column value outside the column axis range, which leaves a null
  // join point.
  double max = columnMapper.getMaxValue();
  double min = columnMapper.getMinValue();
  Class columnType = data.getType(columnVariable);
  if(!columnType.equals(String.class)){
    double columnValue = DoubleData.valueOf(dataPoints[0].toString());
    if(columnValue < min || columnValue > max){
      return null;
    }
  }

  double xVal=((Double)columnMapper.getMappedValue(dataPoints[0])).
    doubleValue() + xPadding;
  double zVal = -0.5;
  double twentyfifthPct = ((Double)heightMapper.getMappedValue(dataPoints[1])).
    doubleValue() + yPadding;
         
  double seventyfifthPct = ((Double)heightMapper.getMappedValue(dataPoints[2])).
    doubleValue() + yPadding;      
  double median = ((Double)heightMapper.getMappedValue(dataPoints[3])).
    doubleValue() + yPadding;
  double lowWhisker = ((Double)heightMapper.getMappedValue(dataPoints[4])).
    doubleValue() + yPadding;
  double highWhisker = ((Double)heightMapper.getMappedValue(dataPoints[5])).
    doubleValue() + yPadding;
	Vec3d joinPoint = new Vec3d(xVal, median, zVal);



  double halfBoxWidth = boxWidth*.005;

  Vec3d topL = new Vec3d
    (xVal-(xSize*halfBoxWidth), seventyfifthPct, zVal);
  Vec3d topR = new Vec3d
    (xVal+(xSize*halfBoxWidth), seventyfifthPct, zVal);
  Vec3d botL = new Vec3d
    (xVal-(xSize*halfBoxWidth), twentyfifthPct, zVal);
  Vec3d botR = new Vec3d
    (xVal+(xSize*halfBoxWidth), twentyfifthPct, zVal);

  // set fill color, and draw interquartile range as box
  if(boxFill){
    ch.glColor(fillColor);
    Shapes.addRectangle(ch, xVal, (seventyfifthPct+twentyfifthPct)/2, zVal, (xSize*boxWidth*.01), (seventyfifthPct-twentyfifthPct));
  }else{
    // Filled boxes use the current polygon mode. Unfilled ones switch to outline mode inside a
    // push/pop.
    ch.glPushAttrib(0);
    ch.glPolygonMode(5);
    Shapes.addRectangle(ch, xVal, (seventyfifthPct+twentyfifthPct)/2, zVal, (xSize*boxWidth*.01), (seventyfifthPct-twentyfifthPct));
    ch.glPopAttrib();
  }

    
  ch.glColor(outlineColor);
  // Each quartile edge is drawn only if its raw value is on the height axis; the sides need either
  // one.
  if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) ){
    Shapes.addLine(ch, topL, topR);
  }
  if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[1])) ){
    Shapes.addLine(ch, botR, botL);
  }
  if(!ValueOutOfRange(DoubleData.valueOf(dataPoints[1]))  || 
     !ValueOutOfRange(DoubleData.valueOf(dataPoints[2])) ){
    Shapes.addLine(ch, topR, botR);
    Shapes.addLine(ch, botL, topL);
  }
  // put a line at the median
  if(!joinLine && !ValueOutOfRange(DoubleData.valueOf(dataPoints[3])) ){
    Shapes.addLine(ch, xVal-(xSize*halfBoxWidth), median, zVal, xVal+(xSize*halfBoxWidth), median, zVal);
  }
  // if the caps should be displayed, connect the high and low whiskers to the box
  if(!boxCapStyle.equalsIgnoreCase("None") && boundaryPercentile != 25.0){
    // With boundaryPercentile 25 the whiskers equal the quartiles, so nothing is connected. A
    // whisker line is drawn only when the raw whisker lies beyond its quartile.
    if(DoubleData.valueOf(dataPoints[5]) > DoubleData.valueOf(dataPoints[2])){
      Shapes.addLine(ch, xVal, highWhisker, zVal, xVal, seventyfifthPct, zVal);
    }
    if(DoubleData.valueOf(dataPoints[4]) < DoubleData.valueOf(dataPoints[1])){
      Shapes.addLine(ch, xVal, lowWhisker, zVal, xVal, twentyfifthPct, zVal);
    }
    // only connect whiskers, don't display caps
    if(boxCapStyle.equalsIgnoreCase("Line")) return joinPoint;

    // check to see if the whiskers are greater than the interquartile range, if so we'll be drawing caps
    if(highWhisker > seventyfifthPct && !ValueOutOfRange(DoubleData.valueOf(dataPoints[5]))){
      // Caps compare mapped positions and also need the whisker on the axis.
      Shapes.addLine(ch, xVal-(xSize*halfBoxWidth), highWhisker, zVal, xVal+(xSize*halfBoxWidth), highWhisker, zVal);
    } 
    if(lowWhisker < twentyfifthPct && !ValueOutOfRange(DoubleData.valueOf(dataPoints[4]))){
      Shapes.addLine(ch, xVal-(xSize*halfBoxWidth), lowWhisker, zVal, xVal+(xSize*halfBoxWidth), lowWhisker, zVal);
    }
  }
  return joinPoint;
}
      
// gets the dataPoints Vector and puts it in sorted order which correspond to the 
// ordered locations for each group of Vec3d's
protected Vector sortDataPoints(Vector dataPoints){
  // Insertion sort by y, O(n squared). An equal value is inserted before existing equals.
  Vector sortedPoints = new Vector();	
  for(int i=0; i<dataPoints.size(); i++){
    int insertIndex = 0;
    double insertVal = ((Vec3d)dataPoints.elementAt(i)).y;
    for(; insertIndex<sortedPoints.size(); insertIndex++){
      double curVal = ((Vec3d)sortedPoints.elementAt(insertIndex)).y;
    	if(insertVal <= curVal) break;
    }
    if(insertIndex < sortedPoints.size()){
	 	sortedPoints.insertElementAt(dataPoints.elementAt(i), insertIndex);
    }else sortedPoints.addElement(dataPoints.elementAt(i));
  }
  return sortedPoints;
}

// sorts a vector of raw values
protected Vector sortDoubleValues(Vector values){
  // Ascending insertion sort of Doubles; an empty input gives an empty vector.
  Vector sortedPoints = new Vector();	
  for(int i=0; i<values.size(); i++){
    int insertIndex = 0;
    double insertVal = ((Double)values.elementAt(i)).doubleValue();
    for(; insertIndex<sortedPoints.size(); insertIndex++){
      double curVal = ((Double)sortedPoints.elementAt(insertIndex)).doubleValue();
      if(insertVal <= curVal) break;
    }
    if(insertIndex < sortedPoints.size()){
      sortedPoints.insertElementAt(values.elementAt(i), insertIndex);
    }else sortedPoints.addElement(values.elementAt(i));
  }
  return sortedPoints;
}

// this method takes the height variable and assigns the data with corresponding
// values from the columns variable (unique values) to each classifier
public void setupData(){
  // reset the data
  data.resetReferences();

  // determine the number of rows in the data
  data.getColumnCount();
  int numRow = data.getRowCount();

  // Classifiers are the distinct column values, or distinct (column, group) pairs when the row has
  // a group value, kept in first-seen order with groupVec in parallel. A row with a missing group
  // adds its column only if no equal classifier exists and adds no group entry, so groupVec can be
  // shorter than classifiers.
  classifiers = new Vector();
  Vector groupVec = new Vector();
  for(int i=0; i<numRow; i++){
	 data.setRow(i);
    if(isSkipObservation()) continue;
    if(data.isValueMissing(columnVariable)) continue;
		String s = data.getString(columnVariable);
    String gv = null;
    if(!isNoneVariable(groupVariable) && !data.isValueMissing(groupVariable)) gv = data.getString(groupVariable);
    if(gv != null){
      boolean insert = true;
      for(int j = 0; j<classifiers.size() && j<groupVec.size(); j++){
	      if(s.equals(classifiers.elementAt(j)) && gv.equals(groupVec.elementAt(j))){
		      insert = false;
		      break;
	      }
		}
		if(insert){
		  classifiers.addElement(s);
		  groupVec.addElement(gv);
		}
    }else if(!classifiers.contains(s)){
      classifiers.addElement(s);
    }
  }
  // A fixed category list keeps first-seen order and is not sorted.
  if(fixedCategoryList != null){
    int i = 0;
    while(i < classifiers.size()){
      String curValue = (String)classifiers.elementAt(i);
      if(!fixedCategoryList.contains(curValue)){
        classifiers.remove(i);
        if(i < groupVec.size()) groupVec.remove(i);
      }else i++;
    }
  }else{  
    // now sort the classifiers and groupVec so that they will be in order
    groupVec = SortVector2(classifiers, groupVec);
    // groupVec is sorted first because SortVector2 reads the still-unsorted classifiers to build
    // the permutation.
    classifiers= SortVector(classifiers);
  }
  // join the boxes by column
  int[] joins = new int[classifiers.size()];
  for(int i=0; i<joins.length; i++){
    joins[i] = 1;
  }
  // Every box is joined with join type 1.
  setMapJoins(joins); 
  
  // Filled below with the group color of the first row that matches each classifier.
  groupColor = new Color[classifiers.size()];
  groupVars = new String[groupVec.size()];
  for(int i=0; i<groupVec.size(); i++){
    groupVars[i] = (String)groupVec.elementAt(i);
  }
  // lay out the data Vector to match in size to classifiers
  // this will hold the data from the height variable that corresponds
  // to the classifier
  groupedData = new Vector();
  for(int i=0; i<classifiers.size(); i++){
    groupedData.addElement(new Vector());
  }

  // now add height values to the vectors corresponding to the classifier
  data.resetReferences();
  for(int i=0; i<numRow; i++){
    data.setRow(i);
    if(isSkipObservation()) continue;
    if(data.isValueMissing(columnVariable)) continue;
    String s = data.getString(columnVariable);
    String gv = null;
    if(!isNoneVariable(groupVariable) && !data.isValueMissing(groupVariable)) gv = data.getString(groupVariable);
    // find the classifier (and group pair if present) that matches this row
    int index=0;
    // Indices covered by groupVec need both column and group to match; later indices need the
    // column only. Rows that match nothing are dropped.
    for(; index<classifiers.size(); index++){
      if(index < groupVec.size()){
	      if(s.equals(classifiers.elementAt(index)) && gv!=null && gv.equals(groupVec.elementAt(index))){
	        break;
	      }
      }else if(s.equals(classifiers.elementAt(index))){
	      break;
      }
    }
    if(index < classifiers.size()){
      if((!isNoneVariable(groupVariable) && !data.isValueMissing(groupVariable)) && groupColor[index]==null ){
	      groupColor[index] = groupMapper.getMappedRGBColor(gv, !usePlotContrast); 
      }

      // filter height if excluded data is specified to be filtered
      if (!data.isValueMissing(heightVariable)){
        // need value to handle if statements
        double val = DoubleData.valueOf(data.getString(heightVariable));
	      // With excludeData and a fixed height range, values outside the inclusive range are left
	      // out of the statistics. Missing heights are never added.
	      if(!excludeData || !heightLegendStyle.isFixedDataRange() || (val >= heightLegendStyle.getDataMinValue() && val <= heightLegendStyle.getDataMaxValue())){
	        ((Vector)groupedData.elementAt(index)).addElement(new Double(val));
        }
      }
    }
  }
  
  //////////////////////////////////////////////////////
  // calculate the necessary data
  // get string data for displayed labels using this formatter
  // add the data to the nameStrings Vector for use in the Scatter data display 
  nameStrings = new Vector();
  unformatedNameStrings = new Vector();
  // Grouping is off and at most one fraction digit is kept before the height format is applied:
  // 1234.56 becomes "1234.6".
  NumberFormat nf=NumberFormat.getNumberInstance();
  nf.setGroupingUsed(false);
  nf.setMaximumFractionDigits(1);
  String[] unformatedLabel;
  String[] label;
  // Box
  if(plotType.equalsIgnoreCase("Box")){
    // Quantile Box Chart: median, 25th percentile, 75th percentile, Low, High
    if(boxChartType.equalsIgnoreCase("Quantile")){
      for(int i=0; i<classifiers.size(); i++){
	      // allocate enough for extra just in case group is added
        unformatedLabel = new String[9];
	      label = new String[9]; // for picking
	      // Quantile label layout, 9 slots: 0 column, 1 25th pct, 2 75th pct, 3 median, 4 low
	      // whisker, 5 high whisker, 6 "Quantile" tag, 7 group, 8 lowest value at or above the low
	      // whisker. parseProbeInfo, isOutlier and drawQuantileBox read these indices, and the
	      // array length decides where the tag is found.
	      unformatedLabel[0] = (String)classifiers.elementAt(i); // column
        label[0] = unformatedLabel[0];
	      unformatedLabel[6] = "Quantile";
        label[6]= unformatedLabel[6];
	      // add a group variable for picking, if present
	      if(i < groupVars.length){
          label[7] =  groupVars[i];
	        unformatedLabel[7] = label[7];
        }else{
          label[7] = null;
	        unformatedLabel[7] = null;
        }

	      // now sort the values in ascending order
	      Vector values = sortDoubleValues((Vector)groupedData.elementAt(i));
	
	      // if there is no data do not draw any boxes
	      if(values.size() == 0){
          // An empty classifier still adds a label, so nameStrings, unformatedNameStrings and
          // classifiers stay index-aligned. Its statistic slots stay null.
          unformatedNameStrings.addElement(unformatedLabel);
          nameStrings.addElement(label);
	      }else{	
          double median = -1;
          double twentyfifthPct = -1;
          double seventyfifthPct = -1;
          double highFence = -1;
          double lowFence = -1;
          double icr = -1;
          double highWhisker = -1;
          double lowWhisker = -1;
          int size = values.size();
	        // compute the interquartile range
	        median = computePercentile(values, 50);
	        seventyfifthPct = computePercentile(values, 75);
	        twentyfifthPct = computePercentile(values, 25);
	        icr = seventyfifthPct - twentyfifthPct;

	        // now compute the high and low whisker values(the HotSpots)
	        if(boundaryPercentile == -1){
	          highFence = seventyfifthPct + 1.5*icr;
	          lowFence = twentyfifthPct - 1.5*icr;
	
	          // start at the end of the vector and go down to find the value for the
	          // high whisker value
	          int j;
	          // Tolerance is 1e-12, scaled down for fences with magnitude below 1. A fence of 0.05
	          // has floor(log10) -2, so the tolerance is 1e-14.
	          double err=0.000000001 * 1e-3;
	          if(Math.abs(highFence)!=0 && Math.abs(highFence)<1) err *= Math.pow(10,Math.floor(Math.log(Math.abs(highFence))/Math.log(10)));
	          for(j=size-1; j>=0; j--){
	            double yVal = ((Double)values.elementAt(j)).doubleValue();
	            if(yVal <= highFence+err){
		            highWhisker = yVal;
		            break;
	            }
	          }
	          // if highWhisker not assigned a value, set it to the 75th percentile
	          if(j < 0) highWhisker = seventyfifthPct;
	
	          // now find the lower whisker value
	          err=0.000000001 * 1e-3;
	          if(Math.abs(lowFence)!=0 && Math.abs(lowFence)<1) err *= Math.pow(10,Math.floor(Math.log(Math.abs(lowFence))/Math.log(10)));
	          for(j=0; j<size; j++){
	            double yVal = ((Double)values.elementAt(j)).doubleValue();
	            if(yVal >= lowFence-err){
		            lowWhisker = yVal;
		            break;
	            }
	          }
	          // if lowWhisker not assigned a value, set it to the 25th percentile
	          if(j >= size) lowWhisker = twentyfifthPct;
	        }else if(boundaryPercentile == 25){
	          lowWhisker = twentyfifthPct;
	          highWhisker = seventyfifthPct;
	        }else{
	          // Other percentiles index the sorted values directly. With 10 values at 10, high
	          // index 9.0 has no fraction and becomes 8, and low index 1.0 becomes 0. With 7
	          // values, 6.3 and 0.7 truncate to 6 and 0.
	          double highIndex = size*(100.0-boundaryPercentile)/100.0;
	          double lowIndex = size*boundaryPercentile/100.0;
	
	          double fraction = highIndex-(int)highIndex;
	          if(fraction == 0) highIndex = highIndex-1;
	          fraction = lowIndex-(int)lowIndex;
	          if(fraction == 0) lowIndex = lowIndex-1;
	          if(lowIndex < 0) lowIndex = 0;
	
	          highWhisker = ((Double)values.elementAt((int)highIndex)).doubleValue();
	          lowWhisker = ((Double)values.elementAt((int)lowIndex)).doubleValue();
	        }
	        // just in case the whiskers are inside the boxes correct it
	        if(lowWhisker > twentyfifthPct) lowWhisker = twentyfifthPct;
	        if(highWhisker < seventyfifthPct) highWhisker = seventyfifthPct;
	
	        // create the labels for the whiskers and middle value for this group
		      // with the proper height formatting
	        // splitting for picking
	        unformatedLabel[1] = DoubleData.toString(twentyfifthPct);
	        unformatedLabel[2] = DoubleData.toString(seventyfifthPct);
	        unformatedLabel[3] = DoubleData.toString(median);
	        unformatedLabel[4] = DoubleData.toString(lowWhisker);
	        unformatedLabel[5] = DoubleData.toString(highWhisker);

          label[1] = data.format(heightVariable,nf.format(twentyfifthPct));
	        label[2] = data.format(heightVariable,nf.format(seventyfifthPct));
	        label[3] = data.format(heightVariable,nf.format(median));
	        label[4] = data.format(heightVariable,nf.format(lowWhisker));
	        label[5] = data.format(heightVariable,nf.format(highWhisker));
	        // Kept as a raw number; picking reads it back as clickedHeight.
	        unformatedLabel[8] = DoubleData.toString(getLowestValueHigherThan(lowWhisker,values));
          label[8] = unformatedLabel[8];

          unformatedNameStrings.addElement(unformatedLabel);
          nameStrings.addElement(label);
	      }
      }
    }else{
    // Box, Standard Deviation: Mean, Standard Deviation, High, Low
    // set boundary for height axis to contain 
    // mean +- (numStdDevs * std), where std is modified by stdErrMean and pooledVariance
    // Modes: Pooled variance, non-pooled variance, and standard error of the mean

    // a pooled variance needs to be computed before variance is calculated
      double[] pV = new double[classifiers.size()];
      // Pooled variance per box pools every classifier that shares this box's group value,
      // compared ignoring case, or all classifiers when there are no groups. Empty classifiers
      // count toward numGroups but add no values.
      if(pooledVar){
        for(int j=0; j<pV.length; j++){
          double totalSize=0;
          double pooledEstimate=0;
          int numGroups=0;
          String curGroupVar;
          curGroupVar = null;
          if(j < groupVars.length){
	          curGroupVar = groupVars[j];
          }
          for(int i=0; i<classifiers.size(); i++){
            Vector datagroup=(Vector)groupedData.elementAt(i);
            if(curGroupVar != null){
	          if(i < groupVars.length){
	            if(!curGroupVar.equalsIgnoreCase(groupVars[i])) continue;
		          numGroups++;         
	          }
            }else{
	            numGroups++;
            }

            int groupsize = datagroup.size();
            totalSize += groupsize;
            if (groupsize==0) // check to make sure we don't divide by zero
	            continue;

            double mean=0;
            for (int k=0; k<groupsize; k++) {
	            mean+=((Double)datagroup.elementAt(k));
            }
            mean/=groupsize;
      
            double ss=0;
            for (int k=0; k<groupsize; k++) {
	          double value=((Double)datagroup.elementAt(k));
	          ss+=(value-mean)*(value-mean);
	        }
	        pooledEstimate+=ss;
	      } 
	      double sizeMinusGroups = totalSize-numGroups;
	      if(sizeMinusGroups > 0){
	        // For example, {1,3} and {2,4,6} give sums of squares 2 + 8 = 10 over 5 - 2 = 3, about
	        // 3.33. A divisor of zero or less gives 0.
	        pV[j] = pooledEstimate/(sizeMinusGroups);  // normalize by (totalSize - numGroups)
	      }else pV[j] = 0;
	      }
	    }
    
      for(int i=0; i<classifiers.size(); i++){
	    // allocate enough for extra just in case group is added
	      unformatedLabel = new String[8];
	      label = new String[8];
	      // Std label layout, 8 slots: 0 column, 1 high, 2 low, 3 mean, 4 std, 5 "Std" tag, 6
	      // group, 7 lowest value at or above low.
	      unformatedLabel[0] = (String)classifiers.elementAt(i); // column
	      label[0] = unformatedLabel[0]; // column

	    // install string to differentiate this box chart from others
	      unformatedLabel[5] = "Std";
	      label[5] = unformatedLabel[5];
	      // add a group variable for picking, if present
	      if(i < groupVars.length){
	        label[6] =  groupVars[i];
	        unformatedLabel[6] = label[6];
	      }else{
	        label[6] = null;
	        unformatedLabel[6] = null;
	      }

	      Vector values = (Vector)groupedData.elementAt(i);
	      int size = values.size();
      
	      // handle situation of empty grouping
	      if(values.size() == 0 ){
	        unformatedNameStrings.addElement(unformatedLabel);
	        nameStrings.addElement(label);
	      }else{
	        // first compute mean of the data values
		      double mean = 0;
          for(int j=0; j<size; j++){
	          mean += ((Double)values.elementAt(j)).doubleValue();
          }
          mean /= size;
		
          // compute the standard deviation
          double variance=0.0;
	        if(pooledVar){
	          variance = pV[i];
          }else{
		      // compute the unpooled variance
          for(int k=0; k<size; k++){
	          double diff = ((Double)values.elementAt(k)).doubleValue() - mean;
	          variance += diff*diff;
	        }
	        // This is the sample variance over n-1. A single value gives 0.
	        if (size>1)
	          variance /= (size-1);
	        else variance = 0;
	      }
		    double std = Math.sqrt(variance);
      
	      // if standard error mean calculate it
	      if(stdErrMean){
	        // Standard error: std divided by sqrt(n).
	        std /= Math.sqrt(size);
        }
	
        // compute the high and low values
		    double high = mean + (std*numStdDevs);
        // For example, 2, 4, 6 give mean 4, variance 4 and std 2. With numStdDevs 2, high is 8 and
        // low is 0. With stdErrMean, std becomes 2/sqrt(3), about 1.15.
        double low = mean - (std*numStdDevs);
		
		    // label the data with correct height formatting
        // splitting for picking
		    unformatedLabel[1] = DoubleData.toString(high);
        unformatedLabel[2] = DoubleData.toString(low);
        unformatedLabel[3] = DoubleData.toString(mean);
        unformatedLabel[4] = DoubleData.toString(std);
      	label[1] = data.format(heightVariable,nf.format(high));
        label[2] = data.format(heightVariable,nf.format(low));
        label[3] = data.format(heightVariable,nf.format(mean));
        label[4] = data.format(heightVariable,nf.format(std));
        unformatedLabel[7] = DoubleData.toString(getLowestValueHigherThan(low,values));
		    label[7] = unformatedLabel[7];
		    // add the string labels to the nameStrings Vector
		    unformatedNameStrings.addElement(unformatedLabel);
	      nameStrings.addElement(label);
	      }
      }
    }
  }else{
	// HighLow
	for(int i=0; i<classifiers.size(); i++){
      // allocate enough for extra just in case group is added
	    unformatedLabel = new String[8];
	    label = new String[8];
	    // HighLow label layout, 8 slots: 0 column, 1 mean or close, 2 high, 3 low, 4 "Mean" or
	    // "Close", 5 "HighLow" tag, 6 group, 7 lowest value at or above low.
	    unformatedLabel[0] = (String)classifiers.elementAt(i); // column
	    unformatedLabel[5] = "HighLow";
      label[0] = unformatedLabel[0]; // column
	    label[5] = unformatedLabel[5];
	    // add a group variable for picking, if present
	    if(i < groupVars.length){
	      label[6] =  groupVars[i];
	      unformatedLabel[6] = label[6];
      }else{
        label[6] = null;
        unformatedLabel[6] = null;
      }
		
		  // get the sorted values corresponding to this classifier
		  Vector values = sortDoubleValues((Vector)groupedData.elementAt(i));
		  int size = values.size();
		// handle situation of empty grouping
      if(size == 0){
        unformatedNameStrings.addElement(unformatedLabel);
        nameStrings.addElement(label);
	    }else{
	    // Values are sorted, so low and high are the minimum and maximum.
	    double low = ((Double)values.elementAt(0)).doubleValue();
      double high = ((Double)values.elementAt(size-1)).doubleValue();
      double mean = 0;
	    double close = 0;
	    // Close is used only for exactly three values and is the middle one after sorting: 5, 9, 7
	    // sorts to 5, 7, 9, so close is 7. Any other count shows the mean.
	    if(highLowType.equalsIgnoreCase("HighLowClose") && size == 3){
		    close = ((Double)values.elementAt(1)).doubleValue();
	    }else{
		    // compute the mean value
        for(int k=0; k<size; k++){
          mean += ((Double)values.elementAt(k)).doubleValue();
	      }
        mean /= size;							
		  }
	  
      // create the string labels for the high, low and middle values
      // with correct height formatting (doing separate chars for picking)
	    if(highLowType.equalsIgnoreCase("HighLowClose") && size == 3){
        unformatedLabel[1] = DoubleData.toString(close);
        unformatedLabel[4] = "Close";			
      }else{
        unformatedLabel[1] = DoubleData.toString(mean);
        unformatedLabel[4] = "Mean";
	    }
      unformatedLabel[2] = DoubleData.toString(high);
      unformatedLabel[3] = DoubleData.toString(low);

      if(unformatedLabel[4].equals("Close")){
        label[1] = data.format(heightVariable,nf.format(close));
      } else{
        label[1] = data.format(heightVariable,nf.format(mean));
      }
      label[2] = data.format(heightVariable,nf.format(high));
      label[3] = data.format(heightVariable,nf.format(low));
      label[4] = unformatedLabel[4];
      unformatedLabel[7] = DoubleData.toString(getLowestValueHigherThan(low,values));
      label[7] = unformatedLabel[7];

      // add the string labels to the nameStrings vector
      unformatedNameStrings.addElement(unformatedLabel);
      nameStrings.addElement(label);
      }
    }
  }
}

/**
 * Returns the smallest value at or above low, Double.MAX_VALUE when none qualifies, and low itself
 * for a null vector. Non-Double elements are ignored.
 */
private double getLowestValueHigherThan(double low,Vector values){
  if(values == null) return low;
  double lowest = Double.MAX_VALUE;
  for(int i=0;i<values.size();i++){
    Object o=values.elementAt(i);
    if(o instanceof Double){
      double d = ((Double)o).doubleValue();
      if(d >= low && d< lowest) lowest= d;
    }
  }
  return lowest;
}

// determines if the current height value falls
// above the high or below the low whisker value
// for the specified classifier/group pair
// returns true if it is considered an outlier
boolean isOutlier(String heightValue, String columnValue, String groupValue){
  // Reads the Quantile layout: slot 0 column, slots 4 and 5 the whiskers, slot 7 the group. Column
  // and group compare ignoring case, and a null group matches the first box with that column. No
  // matching statistics, including before setupData has run, counts as an outlier. Values equal to
  // a whisker are inside.
  int i;
  String[] stats = null;
  if(nameStrings==null) return true;
  for(i=0; i<nameStrings.size(); i++){
    stats = (String[])unformatedNameStrings.elementAt(i);
    
    // column variable mathched, check group
    if(columnValue.equalsIgnoreCase(stats[0])){
      // groupValue null or matches
      if((groupValue == null) || (groupValue.equalsIgnoreCase(stats[7]))){
	// stats array matches the group
	break;
      }
    }
  }
  // no statistics yet (no data?)
  if (i==nameStrings.size()){  
    return true;
  }
  
  // determine if heightValue lies within the whiskers
  if((DoubleData.valueOf(heightValue)) <= DoubleData.valueOf(stats[5]) &&
     (DoubleData.valueOf(heightValue)) >= DoubleData.valueOf(stats[4])){
    return false;
  }
  return true;
}

// make columnVariable, groupVariable and heightVariable available
@Override
protected void parseProbeInfo(String[] lastPicked, String[] descriptors, String[] values){
  // check plot type and chart type for HighLow
  if(lastPicked[lastPicked.length-3]!=null){
    ResourceBundle rb = applet.getResourceBundle();

    if(lastPicked[lastPicked.length-3].equalsIgnoreCase("Quantile")){
      // Column variable - String
      if(columnLabel!=null)descriptors[0] = columnLabel;
      // Height variable - DoubleData
      descriptors[1] = GRS(rb, "Box.Label.25pct.txt", "25th pctile");
      descriptors[2] = GRS(rb, "Box.Label.75pct.txt", "75th pctile");
      descriptors[3] = GRS(rb, "Box.Label.Median.txt", "Median");
      descriptors[4] = GRS(rb, "Box.Label.Low.txt", "Low");
      descriptors[5] = GRS(rb, "Box.Label.High.txt", "High");
      // Fill values, the column value is formatted
      values[0] = dataUser.format(columnVariable, lastPicked[0]);
      for(int i=1; i<lastPicked.length-3;i++){
        values[i] = lastPicked[i];
      }
      clickedColumn = lastPicked[0];
      clickedGroup = lastPicked[7];
      clickedHeight = lastPicked[8];
    }else if(lastPicked[lastPicked.length-3].equalsIgnoreCase("Std")){
      if(columnLabel!=null)descriptors[0] = columnLabel;
      descriptors[1] = GRS(rb, "Box.Label.High.txt", "High");
      descriptors[2] = GRS(rb, "Box.Label.Low.txt", "Low");
      descriptors[3] = GRS(rb, "Box.Label.Mean.txt", "Mean");
      descriptors[4] = GRS(rb, "Box.Label.StandardDeviation.txt", "Std");
      values[0] = dataUser.format(columnVariable, lastPicked[0]);
      for(int i=1; i<lastPicked.length-3;i++){
	      values[i] = lastPicked[i];
      }
      clickedColumn = lastPicked[0];
      clickedGroup = lastPicked[6];
      clickedHeight = lastPicked[7];
    }else if(lastPicked[lastPicked.length-3].equalsIgnoreCase("HighLow")){
      if(columnLabel!=null)descriptors[0] = columnLabel;
      descriptors[1] = lastPicked[4];
      descriptors[2] = GRS(rb, "Box.Label.High.txt", "High");
      descriptors[3] = GRS(rb, "Box.Label.Low.txt", "Low");
      // Fill values
      values[0] = dataUser.format(columnVariable, lastPicked[0]);
      for(int i=1; i<lastPicked.length-4;i++){
	      values[i] = lastPicked[i];
      }
      clickedColumn = lastPicked[0];
      clickedGroup = lastPicked[6];
      clickedHeight = lastPicked[7];
    }else{
      super.parseProbeInfo(lastPicked, descriptors, values);
    }
  }else{
    super.parseProbeInfo(lastPicked, descriptors, values);
  }
}    

// methods for computing different types of aggregate statistics
// these methods will be used to calculate the median, 25th, and 75th percentile,
// as well as the high and low whisker values


// this method computes the median over a subset of the aggregated
// data elements using the values in the Vector at the given Index
// between startIndex and endIndex inclusive
protected double computeMedian(Vector valueVec, int startIndex, int endIndex){
  // Indices are inclusive: start 2 and end 5 cover 4 values and average elements 3 and 4.
  int size = endIndex - startIndex + 1;
  
  // handle size one
  if(size == 1) return ((Double)valueVec.elementAt(startIndex)).doubleValue();
	
  double median;
  // if odd number of elements
  if(size % 2 == 1){
   median = ((Double)valueVec.elementAt(startIndex + size/2)).doubleValue();
	}else{
	// even number of elements
    median = (((Double)valueVec.elementAt(startIndex + size/2 - 1)).doubleValue() + 
	       ((Double)valueVec.elementAt(startIndex + size/2)).doubleValue())/2;
  }
  return median;
}

// this method returns the value corresponding to the specified
// percentile from the data presented in valueVec
// if the percentile lies between data points the two points
// are averaged
protected double computePercentile(Vector valueVec, int percentile){
  // Needs a sorted, non-empty vector and a percentile strictly between 0 and 100. A fractional
  // index is truncated: 5 values at 25 give index 1.25, so element 1. A whole index is averaged
  // with the element below: 4 values at 25 give index 1, the mean of elements 0 and 1. A single
  // value returns element 0 for 25, 50 and 75.
  double pct = percentile/100.0;
  double index = valueVec.size()*pct;
  double frac = index - (int)index;
  
  if(frac != 0){
    return ((Double)valueVec.elementAt((int)index)).doubleValue();
	// no fraction part so average the lower nearest value
  }else return (((Double)valueVec.elementAt((int)index)).doubleValue() +
	        ((Double)valueVec.elementAt((int)index - 1)).doubleValue())/2;
}

// returns a vector of Double objects corresponding to the y values in the
// passed vector of Vec3d's
protected Vector vec3dToDouble(Vector vec){
  Vector doubleVec = new Vector();
  for(int i=0; i<vec.size(); i++){
    doubleVec.addElement(new Double(((Vec3d)vec.elementAt(i)).y));
  }
  return doubleVec;
}

// draws joined line path for data points in the vec
// vec should contain all the vectors of points
// in the plot and in order corresponding to their
// group classifications
protected void drawJoinLines(Channel ch, Vector vec){
  // Without groups, consecutive points are joined in order in joinColor, or black. With groups,
  // vec must align with groupVars and is consumed: each pass takes the first remaining point and
  // chains it to every later point of the same group, ignoring case, in order. Null points are
  // removed without drawing, so the line bridges an empty or out-of-range box.
  if(vec.size() == 0) return; // nothing to join with lines
  if(groupVars.length == 0){
    if(joinColor != null) ch.glColor(joinColor);
    else ch.glColor(Color.black);
    for(int i=0; i<vec.size()-1; i++){
      Vec3d vec1 = (Vec3d)vec.elementAt(i);
      Vec3d vec2 = (Vec3d)vec.elementAt(i+1);
      Shapes.addLine(ch,vec1,vec2);
    }
  }else{
    // join colors by group and place join color in its place
    Vector groupColorVec = new Vector();
    Vector groupVec = new Vector();
    for(int i=0; i<groupVars.length; i++){
      groupVec.addElement(groupVars[i]);
      if(groupColor != null && groupColor[i] != null) groupColorVec.addElement(groupColor[i]);
      else if(joinColor != null) groupColorVec.addElement(joinColor);
      else groupColorVec.addElement(Color.black);
    }
    // separate the joins by group classification
    // read in all the group variable elements starting with the first
    // as long as the next elements match the previous, the join line
    // is kept.  When it doesn't match a new join series is started
    while(groupVec.size() != 0){
      String group1 = (String)groupVec.elementAt(0);
      Vec3d vec1 = (Vec3d)vec.elementAt(0);
      ch.glColor((Color)groupColorVec.elementAt(0));
      groupVec.removeElementAt(0);
      vec.removeElementAt(0);
      groupColorVec.removeElementAt(0);

      // this vec is null if the group of data points is empty
      if(vec1 == null) continue;

      // this loop ends join when no match is found
      for(int i=0; i<groupVec.size();){
        String group2 = (String)groupVec.elementAt(i);
        if(group1 != null && !group1.equalsIgnoreCase(group2)) i++;
        else{
          Vec3d vec2 = (Vec3d)vec.elementAt(i);
          groupVec.removeElementAt(i);
          vec.removeElementAt(i);
          groupColorVec.removeElementAt(i);
          if(vec2 == null) continue;
          Shapes.addLine(ch, vec1, vec2);
          group1 = group2;
          vec1 = vec2;
        }
      }
    }
  }
}

// sort the passed vector in order
protected Vector SortVector(Vector vec){
  // Continuous columns sort numerically, others by String.compareTo, so "10" sorts before "9".
  // Ties keep input order. A NaN value returns the input unsorted.
  int size = vec.size();
  Vector sortedVec;
  // do faster sort if the vector is filled with Doubles
  if(data.isContinuous(columnVariable)){
    sortedVec = new Vector();
    for(int i=0; i<size; i++){
      int newSize = sortedVec.size();
      int insertPos = 0;
      double insertValue = DoubleData.valueOf((String)vec.elementAt(i));
      // get value of insert item

      if(Double.isNaN(insertValue)) return vec;
      // look for position in sorted vector to insert into
      for(int j=0; j<newSize; j++){
        double compValue = DoubleData.valueOf((String)sortedVec.elementAt(j));
        if(insertValue < compValue) break;
        insertPos++;
      }
      sortedVec.insertElementAt(vec.elementAt(i), insertPos);
    }
  }else{  // then fill with strings
    sortedVec = new Vector();
    for(int i=0; i<size; i++){
      int newSize = sortedVec.size();
      int insertPos = 0;
      String insertValue = (String)vec.elementAt(i);
      for(int j=0; j<newSize; j++){
        String compValue = (String)sortedVec.elementAt(j);
        if(insertValue.compareTo(compValue) < 0) break;
        insertPos++;
      }
      sortedVec.insertElementAt(vec.elementAt(i), insertPos);
    }
  }
  return sortedVec;
}

/*
 * Sort the given vectory vec1 and do the same permutation
 * on the given vector vec2;  Do not modify vec1
 */
protected Vector SortVector2(Vector vec1, Vector vec2){
  // Returns vec2 reordered the way vec1 would be sorted, by the same rules as SortVector. vec2
  // comes back unchanged if the sizes differ or a NaN is found.
  if(vec1.size()!=vec2.size()) return vec2;
  Vector sortedVec1;
  Vector sortedVec2;
  int size = vec1.size();
  // do faster sort if the vector is filled with Doubles
  if(data.isContinuous(columnVariable)){
    sortedVec1 = new Vector();
    sortedVec2 = new Vector();
    for(int i=0; i<size; i++){
      int newSize = sortedVec1.size();
      int insertPos = 0;
      double insertValue = DoubleData.valueOf((String)vec1.elementAt(i));
      // get value of insert item
      if(Double.isNaN(insertValue)) return vec2;
      // look for position in sorted vector to insert into
      for(int j=0; j<newSize; j++){
        double compValue = DoubleData.valueOf((String)sortedVec1.elementAt(j));
        if(insertValue < compValue) break;
        insertPos++;
      }
      sortedVec1.insertElementAt(vec1.elementAt(i), insertPos);
      sortedVec2.insertElementAt(vec2.elementAt(i), insertPos);
    }
  }else{  // then fill with strings
    sortedVec1 = new Vector();
    sortedVec2 = new Vector();
    for(int i=0; i<size; i++){
      int newSize = sortedVec1.size();
      int insertPos = 0;
      String insertValue = (String)vec1.elementAt(i);
      for(int j=0; j<newSize; j++){
        String compValue = (String)sortedVec1.elementAt(j);
        if(insertValue.compareTo(compValue) < 0) break;
        insertPos++;
      }
      sortedVec1.insertElementAt(vec1.elementAt(i), insertPos);
      sortedVec2.insertElementAt(vec2.elementAt(i), insertPos);
    }
  }
  return sortedVec2;
}

// check to see if the current point is out of the range of the height axis
protected boolean ValueOutOfRange(double val){
  // Compares raw height values, not mapped ones. Values equal to a bound count as in range.
  if(val < heightMapper.getMinValue() || val > heightMapper.getMaxValue()) return true;
  return false;

}


// check to see if the current points are on opposite sides of the height axis
// this only applies to the box plots
protected boolean ValuesOutOfRangeOpposite(double val1, double val2){
  
  // True only when one value is below the axis and the other above it, so a line between them
  // still crosses the plot.
  if(val1 < heightMapper.getMinValue() && val2 > heightMapper.getMaxValue()) return true;
  if(val2 < heightMapper.getMinValue() && val1 > heightMapper.getMaxValue()) return true;

  return false;
}



}// public class Box
