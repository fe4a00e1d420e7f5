package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.ISASFill;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Vector;

public abstract class Bar extends Cityscape implements Serializable  {    
  
  static final long serialVersionUID = 2922798919307613349L;
  /**
   * groupingVariable is the category variable.
   */
  protected IndependentVariable groupVariable;

  /**
   * legend for the group variable.
   */
  protected transient AxisLegend groupLegend;
  protected AxisStyle groupLegendStyleUser;
  protected AxisStyle groupLegendStyle;
  /**
   * groupMapper is the group Mapper. It maps discrete or separated group
   * values to groups
   */
  protected transient Mapper groupMapper;
  public final static int BOX_GEOMETRY_TYPE = 0;
  public final static int CYLINDER_GEOMETRY_TYPE = 1;
  public final static int CONE_GEOMETRY_TYPE = 2;
  public final static int PRISM_GEOMETRY_TYPE = 3;
  public final static int PENTAGON_GEOMETRY_TYPE = 4;
  public final static int HEXAGON_GEOMETRY_TYPE = 5;
  public final static int OCTAGON_GEOMETRY_TYPE = 6;
  public final static int STAR_GEOMETRY_TYPE = 7;
  public final static int SIMPLE_GEOMETRY_TYPE = 8;
  protected int geometryType;
  
  public final static int BOX_ERRORBAR_TYPE = 0;
  public final static int I_ERRORBAR_TYPE = 1;
  public final static int T_ERRORBAR_TYPE = 2;
  
  public final static double COLUMN_GROUP_TEXT_OFFSET = .5;
  protected final static double DEFAULT_GEOMETRY_SIZE = .7;
  /**
   * value between 0 and 1 of geometry versus the allocated space.
   */
  protected double geometrySize;
  protected Vector fixedMidpointList = null;
  protected Vector fixedGroupList = null;
  protected double groupSpacePercent;
  protected int groupSpaceSlots;
  protected double RightMarginSpaceForLabel = 0.0;
  protected double barSpacePercent;
  protected double barWidthPercent;
  protected boolean barWidthSet;
  protected int lastTickmarkOrientation; 
  
  // values for temporary use. 
  protected boolean allPos = false;
  protected boolean allNeg = false;
  protected boolean statLabelSpecified = true;
  protected  double maxStatValue = 0.0;
  protected  double minStatValue = 0.0;
  protected double totStatValue = 0.0;
  protected String statLabel = null;
  protected double  statLabelValue = 0.0;
  protected int originalResponseStatistic;
  protected  int respStat=0;
  NumberFormat  pf=null;
  protected boolean isLabelStatPercent=false;
  protected boolean isLabelStatSubPercent=false;
  protected boolean isLabelStatSum=false;
  protected boolean isLabelStatMean=false;
  protected boolean isLabelStatCumulative=false;
  protected ISASFill errorBarFill;
  protected double aLittleExtra = 0.0;
  protected boolean errorBarSpecified = false;
  protected int errorBarType;

  /**
   * Bar constructor. Sets the names of the variables
   */
  public Bar() {
    this((String) null);
  }

  /**
   * Sets the names of the variables
   * 
   * @param title
   *          the chart's title
   */
  public Bar(String title) {
    super(title);
    groupVariable = new IndependentVariable();
    groupLegendStyle=new AxisStyle();
    groupLegendStyle.grid.setVisible(false);
    groupLegendStyle.setValueStyle(new TextStyle(groupLegendStyle.getLabelStyle()));
   
    geometrySize=DEFAULT_GEOMETRY_SIZE;
    geometryType =BOX_GEOMETRY_TYPE;
    // -1 marks the spacing as unset. calcSlots treats -1 like any non-zero percent, giving at
    // least one gap slot.
    groupSpacePercent = -1.0;
    groupSpaceSlots = 1;
    barWidthPercent = 0.0;
    barWidthSet = false;
    barSpacePercent = -1.0;
    // initialize values for later use
    allPos = false;
    allNeg = false;
    // Overrides the field initializer's true, so new charts start without a stat label.
    statLabelSpecified =  false;
    maxStatValue = 0.0;
    minStatValue = 0.0;
    statLabel = null;
    statLabelValue = 0.0;
    respStat=0;
    pf=null;  
    isLabelStatPercent=false;
    isLabelStatSubPercent=false;
    isLabelStatSum=false;
    isLabelStatMean=false;
    aLittleExtra = 0.0;
    errorBarType=I_ERRORBAR_TYPE;
    errorBarSpecified = false; 
    errorBarFill = null; 
  }

  /**
   * Shares groupVariable, groupLegendStyle, pf, errorBarFill and statLabelStyle with the source
   * instead of copying them. Fields not listed here keep their defaults, such as the fixed lists,
   * groupLegendStyleUser, isLabelStatCumulative, originalResponseStatistic and
   * lastTickmarkOrientation. The transient legend and group mapper start null.
   */
  public Bar(Bar aBar) {
    super(aBar);
    groupVariable     = aBar.groupVariable; 
    groupLegendStyle  = aBar.groupLegendStyle;
    geometrySize      = aBar.geometrySize;
    geometryType      = aBar.geometryType;
    groupSpacePercent = aBar.groupSpacePercent;
    groupSpaceSlots   = aBar.groupSpaceSlots;
    barSpacePercent   = aBar.barSpacePercent;
    barWidthPercent   = aBar.barWidthPercent;
    barWidthSet       = aBar.barWidthSet;
    
    allPos            = aBar.allPos;
    allNeg            = aBar.allNeg;
    statLabelSpecified    = aBar.statLabelSpecified;
    maxStatValue       = aBar.maxStatValue;
    minStatValue       = aBar.minStatValue;
    statLabel         = aBar.statLabel;
    statLabelValue    = aBar.statLabelValue;
    respStat           = aBar.respStat;
    pf                = aBar.pf; 
    isLabelStatPercent=aBar.isLabelStatPercent;
    isLabelStatSubPercent=aBar.isLabelStatSubPercent;
    isLabelStatSum=aBar.isLabelStatSum;
    isLabelStatMean=aBar.isLabelStatMean;
    statLabelStyle=aBar.statLabelStyle;
    aLittleExtra      = aBar.aLittleExtra;
    
    errorBarType  = aBar.errorBarType;
    errorBarSpecified = aBar.errorBarSpecified; 
    errorBarFill = aBar.errorBarFill; 
  }

  /**
   * retrieve the Group grouping variable.
   * 
   * @return IndependentVariable group variable.
   */
  public IndependentVariable getGroupVariable() {
    return groupVariable;
  }

  /**
   * Sets the group grouping classification variable.
   * 
   * @param v
   *          classification (category) grouping variable.
   * 
   */
  public void setGroupVariable(IndependentVariable v) {
    // A null argument is replaced by a placeholder variable with index -1 and is never stored.
    if (v == null) {
      groupVariable = new IndependentVariable();
      groupVariable.setIndex(-1);
    } else {
      groupVariable = v;
    }
  }

  /**
   * Retrieve the group legend style.
   * 
   * @return AxisStyle the group legend style.
   */
  public AxisStyle getGroupLegendStyle() {
    return groupLegendStyle;
  }

  /**
   * Sets the group legend style.
   */
  public void setGroupLegendStyle(AxisStyle aLegendStyle) {
    groupLegendStyle = aLegendStyle;
  }
  
  /** 
   * get geometry Type
   * @return int  type of geometry
   */
  public int getGeometryType() {
    return (geometryType);
  }
  /** 
   * set geometry Type; values outside BOX..STAR are ignored.
   * @param geometryTypeIn  geometry type.
   */
  public void setGeometryType(int geometryTypeIn) {
    // SIMPLE_GEOMETRY_TYPE is not accepted here and falls through to the ignored default.
    switch (geometryTypeIn){
       case BOX_GEOMETRY_TYPE:
       case CYLINDER_GEOMETRY_TYPE:
       case CONE_GEOMETRY_TYPE:
       case PRISM_GEOMETRY_TYPE:
       case PENTAGON_GEOMETRY_TYPE:
       case HEXAGON_GEOMETRY_TYPE:
       case OCTAGON_GEOMETRY_TYPE:
       case STAR_GEOMETRY_TYPE:
         geometryType = geometryTypeIn;
         break;
       default:
         break;
    }
  }
  
  /** 
   * set errorbar Type; unknown values are ignored.
   * @param typeIn  errorbar type.
   */
    public void setErrorBarType(int typeIn) {
      switch (typeIn){
      case BOX_ERRORBAR_TYPE:
        case I_ERRORBAR_TYPE:
        case T_ERRORBAR_TYPE:
          errorBarType = typeIn;
          break;
        default:
          break;
      }
    }
    
  /** 
   * get geometry size. 
   * @return double  geometry size.
   */
  public double getGeometrySize() {
    return (geometrySize);
  }
  /** 
   * set geometry size.
   * @param geometrySizeIn  geometry size.
   */
  public void setGeometrySize(double geometrySizeIn) {
    geometrySize = geometrySizeIn; 
  }


  /**
   * Set the fixed midpoints for bar charts 
   * @param v Vector of fixed midpoints.
   * 
   */
  public void setFixedMidpointList(Vector v) {
    fixedMidpointList=v;  
  }

  /**
   * Get the list of fixed midpoints
   * @return Vector of fixed midpoints.
   * 
   */
  public Vector getFixedMidpointList() {
    return(fixedMidpointList); 
  }

  /**
   * Set the fixed groups for bar charts 
   * @param v Vector of fixed group values.
   * 
   */
  public void setFixedGroupList(Vector v) {
    fixedGroupList=v;  
  }

  /**
   * Get the list of fixed group values
   * @return Vector of fixed group values.
   * 
   */
  public Vector getFixedGroupList() {
    return(fixedGroupList); 
  }

  /**
   * Retrieve the space between groups of bars.
   * 
   * @return double that contains the percent of groupSpacePercent.
   */
  public double getGroupSpacePercent() {
    return groupSpacePercent;
  }

  /**
   * Sets the space between groups of bars.
   * 
   * @param percent
   *          space between groups, in percent.
   */
  public void setGroupSpacePercent(double percent) {
      groupSpacePercent = percent;
  }

  /**
   * Retrieve the space between bar.
   * 
   * @return double that contains the percent of barSpacePercent.
   */

  public double getBarSpacePercent() {
    return barSpacePercent;
  }

  /**
   * Sets the space between bar.
   * 
   * @param percent
   *          space between bars, in percent.
   */
  public void setBarSpacePercent(double percent) {
    barSpacePercent = percent;
  }

  /**
   * Retrieve the width of bar.This is the percentage of the space allocated to
   * the bar that the bar will actually occupy.
   * 
   * @return double that contains the percent of barWidth.
   */
  public double getBarWidthPercent() {
    return barWidthPercent;
  }

  /**
   * Sets the width taken by the bars and marks it as set.
   * 
   * @param barWidth
   *          width of the bars, in percent.
   */
  public void setBarWidthPercent(double barWidth) {
    // barWidthSet records that a width was given explicitly; nothing in this class sets it back to
    // false.
    barWidthPercent = barWidth;
    barWidthSet=true;
  }
  
  /**
   * Sets the flag that determines whether error bars will be displayed
   * 
   * @param specified
   *          boolean that will determine whether error bars will be displayed
   */
  public void setErrorBarSpecified(boolean specified) {
    errorBarSpecified = specified;
  }
  
  /**
   * Retrieve whether error bars will be displayed.
   * 
   * @return the error bar flag.
   */

  public boolean getErrorBarSpecified() {
    return (errorBarSpecified);
  }
  
  /**
   * Retrieve the error bar type.
   * 
   * @return the error bar type.
   */

  public int getErrorBarType() {
    return (errorBarType);
  }
  
  /**
   * Sets the errorBarFill.
   * 
   */

  public void setErrorBarFill(ISASFill fill) {
    errorBarFill = fill;
  }
  /**
   * Retrieve the errorBarFill .
   * 
   * @return errorBarFill .
   */
  public ISASFill getErrorBarFill() {
     return (errorBarFill );
  }

  /**
   * Sets the flag that determines whether stat label should be displayed
   * 
   * @param specified
   *          boolean that will determine whether stat label should be displayed.
   */
  public void setStatLabelSpecified(boolean specified) {
    statLabelSpecified = specified;
  }

  public boolean getStatLabelSpecified() {
    return (statLabelSpecified);
  }

  /**
   * Sets whether all data is negative
   */
  public void setAllNeg(boolean flag) {
    allNeg = flag;
  }

  /**
   * Sets whether all data is positive
   */
  public void setAllPos(boolean flag) {
    allPos = flag;
  }

  /**
   * Read variable names, validate them in the model and save the index for
   * later use.
   * 
   * @param checkOnly
   *          Flag indicating whether to report errors.
   * @return Flag indicating whether the variables are valid.
   * 
   */
  @Override
  public boolean validVariables(boolean checkOnly) {
    // Base-class variables are checked first; the group index is looked up only if they pass.
    if (!super.validVariables(checkOnly)) {
      return false;
    }
    if (!dataUser.findIndex(groupVariable, checkOnly)) {
       return false;
    }
  
    return true;
  }

  /**
   * Reset the variable for assignment.
   */
  @Override
  public void resetVariables() {
    super.resetVariables();
    // A missing group variable is recreated; an existing one is switched back to automatic.
    if (groupVariable == null) {
      groupVariable = new IndependentVariable();
    } else {
      groupVariable.setAutomatic(true);
    }
  }

  /**
   * Works out how many bar-width slots of blank space separate adjacent groups. For 3 groups of 4
   * bars at 10 percent: (3-1)*10 = 20, then (int)(12 * 0.20) = 2 slots. A percent of exactly 0
   * gives no gap. Any other value gives at least 1 slot, including the -1 default or a product
   * that truncates to 0. The result never exceeds gnum*bnum.
   */
  protected void calcSlots(int gnum, int bnum) {   
    double totalBarSpacePercent = (gnum - 1) * groupSpacePercent;
    groupSpaceSlots = (int) (gnum * bnum * (totalBarSpacePercent / 100.0));
    if (groupSpacePercent == 0.0) {
        groupSpaceSlots = 0;
    }
    else {
      groupSpaceSlots = Math.max(1, groupSpaceSlots);
    }
    groupSpaceSlots = Math.min(gnum * bnum, groupSpaceSlots);
  }

  /**
   * Verify variables in the data.
   */
  @Override
  protected void validateVariables() {
    super.validateVariables();
    // handle the groupVariable if specified.
    if (!isNoneVariable(groupVariable)) {
      if (groupVariable.isAutomatic()) {
        // an automatic group variable has no index in the data
        groupVariable.indexIn = -1;
        groupVariable.index = -1;
      } else {
        boolean anyType = false;
        data.chooseVariable(groupVariable, anyType);
      }
    }
  }

  /**
   * Calls the DataModelProcessor to perform data statistics.
   */
  @Override
  protected void processDataModel() {
    DataModelProcessor dmp = new DataModelProcessor(dataUser);
    IndependentVariable [] classifiers = new IndependentVariable[2];
    // Classifier order depends on the chart kind: row then column for riser charts, otherwise
    // column then group.
    if(isRiserChart()) {
      classifiers[0] = rowVariable; 
      classifiers[1] = columnVariable; 
    }
    else {
      classifiers[0] = columnVariable; 
      classifiers[1] = groupVariable; 
    }
    DependentVariable[] responses = { heightVariable};
    dmp.showStatistic = showStatistic;
    data = dmp.process(classifiers, responses);
    resetResponseVariable(heightVariable); 
  }

  /**
   * Creates Mappers for the bar chart. Row and column mappers are forced to
   * be discrete.
   * 
   */
  @Override
  protected void createMappers() {
    boolean forceDiscrete = true; // discrete by default for column plots.
    assignRowMapper(forceDiscrete);
    assignColumnMapper(forceDiscrete);
    assignGroupMapper();
    assignHeightMapper();
  }
  
  @Override
  protected void assignHeightMapper() {
    int nCols = data.getUniqueObservations(columnVariable, heightVariable);
    double Hmax;
    if(isNoneVariable(groupVariable)) {
      Hmax = nCols * aspect; // scalar factor.
    } else {
        int nGroups = data.getUniqueObservations(groupVariable, heightVariable);
        calcSlots(nGroups, nCols); 
        // Total axis length in slots: every group takes its columns plus one gap, minus the gap
        // after the last group. With 4 columns, 3 groups and 2 gap slots: (4+2)*3 - 2 = 16, then
        // scaled by aspect.
        Hmax = ((nCols + groupSpaceSlots) * nGroups) - groupSpaceSlots;
        Hmax *= aspect; // scalar factor
        }
        if (isNoneVariable(heightVariable)) {
          heightMapper = new ConstantMapper(1, Hmax);
        }
        else {
          heightMapper = new TidyContinuousMapper(heightLegendStyle.getIntervals(), 0, Hmax);
          // The origin is added as a value so the mapped range always includes it.
          heightMapper.addValue(DoubleData.toString(heightLegendStyle.getOrigin()));
          int stat = heightVariable.statistic;
          // Statistic codes 3 and 5 always get integer tick values; other codes follow the legend
          // style.
          if((stat == 3) ||  (stat == 5) )  {
            ((TidyContinuousMapper)heightMapper).setIntegerValues(true);
          }
          else {
            ((TidyContinuousMapper)heightMapper).setIntegerValues(heightLegendStyle.isIntegerValues());
          }
        }
  }
  
  /** 
   * Create a mapper for the group variable.  
   */
  protected void assignGroupMapper() {
      if (isNoneVariable(groupVariable)) {
        // Without a group variable every row maps to the same constant group.
        groupMapper = new ConstantMapper(1, 0);
      } else {
        boolean continous = data.isContinuous(groupVariable);
        // Numeric mapper variants are used when the group data is continuous. A sort code outside
        // 0 to 3 leaves groupMapper as it was.
        switch (groupVariable.sort) {
          case 2:
            if (continous) {
              groupMapper = new ReverseSortedDiscreteNumericMapper(0);
            } else {
              groupMapper = new ReverseSortedDiscreteMapper(0, comparator);
            }
            break;
          case 1:
            if (continous) {
              groupMapper = new SortedDiscreteNumericMapper(0);
            } else {
              groupMapper = new SortedDiscreteMapper(0, comparator);
            }
            break;
          case 3:
            if(continous) {
              groupMapper = new ReverseDataDiscreteNumericMapper(0);
            }
            else {
              groupMapper = new ReverseDataDiscreteMapper(0);
            }     
            break;
          case 0:
            if (continous) {
              groupMapper = new DiscreteNumericMapper(0);
            } else {
              groupMapper = new DiscreteMapper(0);
            }
            break;
        }
      }
  }

  /**
   * Adds values to the mappers. Don't add missing values.
   */
  @Override
  protected void initializeMappers() {
    int rowCount = data.getRowCount();    
    // Only rows where row, column, group and height are all present feed the mappers, so all four
    // mappers see the same rows.
    for (int i = 0; i < rowCount; i++) {
      data.setRow(i);
      // skip missing values
      if (!data.isValueMissing(rowVariable))
                if (!data.isValueMissing(columnVariable))
                        if (!data.isValueMissing(groupVariable))
                                if (!data.isValueMissing(heightVariable)) {
                                  rowMapper.addValue(data.getString(rowVariable));
                                  columnMapper.addValue(data.getString(columnVariable));
                                  heightMapper.addValue(data.getString(heightVariable));
                                  groupMapper.addValue(data.getString(groupVariable));
        }
    }
    // The group count is read only after every row has been added.
    numGroups = groupMapper.getIntervalCount(); // side effect
  }
  
  /**
   * Adds the column legend to channel ch.
   */
  @Override
  protected void addColumnLegends(Channel ch) {
    boolean newLegend = (columnLegend == null);
    boolean oneRow = columnLegendStyle.numRows == 1;
    heightMapper.getMappedValue(DoubleData.toString(heightLegendStyle.getOrigin()));
    if (depth == 2) { // this is a 3D bar chart.
      ExtWireLegend legend;
      if (newLegend) {
        legend = new ExtWireLegend(columnMapper);
        columnLegend = legend;
        legend.labelStyle = columnLegendStyle.labelStyle;
        legend.labelPosition = 1;
        if (columnLegendStyle.numRows == 0) {
          columnLegend.valueStyle = columnLegendStyle.valueStyle;
        } else {
          TextStyle ts = new TextStyle(columnLegendStyle.valueStyle);
          ch.glSelect2DFont(ts.createFont());
          double charWidth = ch.glGetTextWidth("X");
          int blankSpaces = (int)ch.glGetTextWidth(" ") * columnLegend.intervals;
          if (columnLegendStyle.numRows == 1 ) {
            // Characters per value so all intervals fit on one row. For a 600 px width, 10
            // intervals with 5 px of blanks each and 8 px characters: (600-50)/(8*10) = 6.875,
            // truncated to 6. It is never below minChars. Multiple rows get twice the width.
            ts.maxChars = (int) ((xSizePixels - blankSpaces) / (charWidth * columnLegend.intervals));
            if (ts.maxChars < ts.minChars) {
              ts.maxChars = ts.minChars;
            }
            columnLegend.oneRow = true;
          } else {
            // multiple rows
            ts.maxChars = (int) Math.max(ts.minChars, (2 * xSizePixels - blankSpaces) / (charWidth * columnLegend.intervals));
          }
      columnLegend.valueStyle = ts;
      }
      } else {
        legend = (ExtWireLegend) columnLegend;
      }
      boolean column = true;
      // A tilt at or below zero selects the negative-tilt legend layout.
      if (view.tilt + view.dTilt <= 0) {
        setNegTiltLegend(ch, legend, oneRow);
      } else {
        setPosTiltLegend(ch, legend, column, oneRow);
      }
    } else { // this is a 2D chart
      if (newLegend) {
        columnLegend = new WireLegend(columnMapper);
        columnLegend.tickmarkOrientation = columnLegendStyle.tickmarkOrientation;
        columnLegend.origin = new Vec3d(xPadding, 0, 0);
        columnLegend.endVector = new Vec3d(0, ySize + 2 * yPadding, 0); //length of axis
        columnLegend.labelStyle = columnLegendStyle.labelStyle;   
        if(isNoneVariable(groupVariable)) {
          columnLegend.labelPosition = 1;
        } else {
          columnLegend.labelPosition = 3;
        } 
        if (columnLegendStyle.numRows == 0 ) {
          columnLegend.valueStyle = columnLegendStyle.valueStyle;
          } else {
          TextStyle ts = new TextStyle(columnLegendStyle.valueStyle);
          ch.glSelect2DFont(ts.createFont());
          double charWidth = ch.glGetTextWidth("Z");
          int blankSpaces = (int)ch.glGetTextWidth("  ") * columnLegend.intervals; 
          // Same sizing as the 3D branch, but measured with "Z" and a double blank per interval.
          if (columnLegendStyle.numRows == 1 ) {
            ts.maxChars = (int) ((xSizePixels - blankSpaces) / (charWidth * columnLegend.intervals));
            if (ts.maxChars < ts.minChars) {
              ts.maxChars = ts.minChars;
            }
            columnLegend.oneRow = true;
          } else {
            // multiple rows
            ts.maxChars = (int) Math.max(ts.minChars, (2 * xSizePixels - blankSpaces) / (charWidth * columnLegend.intervals));
          }
              columnLegend.valueStyle = ts;
        }
      }
      columnLegend.valueStyle.setJustify("CENTER", "TOP");
      columnLegend.labelStyle.setJustify("CENTER", "TOP");
    }
    columnLegend.vLegendOffset = 0.0;
    columnLegend.hLegendOffset = 0.0;
    if (newLegend) {
     Color geomColor = columnLegendStyle.grid.color;
     columnLegend.geomColor = geomColor;
     columnLegend.setMajorTickColor(columnLegendStyle.getMajorTickColor());
     columnLegend.setMinorTickColor(columnLegendStyle.getMinorTickColor());
     columnLegend.labelVisible = columnLegendStyle.isLabelVisible();
     columnLegend.valuesVisible = columnLegendStyle.isValuesVisible();  
     columnLegend.hideTickMark = !columnLegendStyle.isMajorTicksVisible();
     columnLegend.hideMinorTickMark = !columnLegendStyle.isMinorTicksVisible();
		 Vec3d incrementVector = new Vec3d(1.0, 0, 0);
     columnLegend.incrementVector = incrementVector;
     columnLegend.intervals = columnMapper.getIntervalCount(); //column size
     columnLegend.minorIntervals = 0;
     String[] values = columnMapper.getValueLabels();
     String[] formattedValues = dataUser.format(columnVariable, values);
     columnLegend.values = values;
      // The raw values are used when the formatter returns null.
      if (formattedValues == null) {
       columnLegend.formattedValues = values;
      } else {
        columnLegend.formattedValues = formattedValues;
      }
     if (columnLegendStyle.getLabel() != null) {
       columnLegend.label = columnLegendStyle.getLabel();
     } else {
       columnLegend.label = data.getDisplayLabel(columnVariable);
     }
     if (depth != 0) {
      columnLegend.threeDAxis = true;
      columnLegend.xSize = xSize;
      columnLegend.ySize = ySize;
      columnLegend.zSize = zSize;
     }
    }
    boolean showColumnLabels = false;
    double groupXOrigin = 0.0;
    ((WireLegend)columnLegend).LoadPreviousTestValues();
    // When the orientation has changed since the previous pass, the forced-horizontal flag is set
    // from the previous orientation before the group loop draws anything.
    if(lastTickmarkOrientation != columnLegendStyle.tickmarkOrientation) {
      if(lastTickmarkOrientation == 1) {
        ((WireLegend)columnLegend).forceTextHorizontal = true;
      }
      else {
        ((WireLegend)columnLegend).forceTextHorizontal = false;
      }
    }
    // One column legend object is drawn once per group. Only the last group, or a single group,
    // shows column labels. Only the first and last groups draw the outer grid lines, so those
    // lines appear at the two ends of the whole axis.
    for (int i = 0; i < groupMapper.getIntervalCount(); i++) { // list of grouping values
          if (i == groupMapper.getIntervalCount()-1) {
            showColumnLabels = true;
          } 
          if (i == 0) {
            ((WireLegend) columnLegend).firstGridLineVisible = true;
          } else {
            ((WireLegend) columnLegend).firstGridLineVisible = false;
          }
          if (i == groupMapper.getIntervalCount()-1) {
            ((WireLegend) columnLegend).lastGridLineVisible = true;
          } else {
            ((WireLegend) columnLegend).lastGridLineVisible = false;
          }
          // Each group's column axis starts at i*(columns + gap slots), the same spacing used for
          // Hmax. With 4 columns and 2 slots the groups start at 0, 6 and 12.
          columnLegend.origin.x = (i * (columnMapper.getIntervalCount() + groupSpaceSlots)); // flexible column sizes
          groupXOrigin = (i * (columnMapper.getIntervalCount() + groupSpaceSlots));
          if (columnLegend instanceof ExtWireLegend) {
            columnLegend.endVector.x = columnLegend.origin.x;
           ((ExtWireLegend)columnLegend).midVector.x = columnLegend.origin.x;
          }
          columnLegend.setTickmarkOrientation(columnLegendStyle.getTickmarkOrientation());
          int axisType = columnLegendStyle.getAxisType();
          if (axisType != 0) {
           if (groupMapper.getIntervalCount() == 1)  {
             showColumnLabels=true;
           }
           if (simpleGeometry && !data.isContinuous(columnVariable)) {
          	columnLegend.addLegend(ch, false, showColumnLabels);
           } else {
           	columnLegend.addLegend(ch, columnLegendStyle.grid.visible, showColumnLabels); // grid visibility
         }
       }
    }

    // Drawing may have changed the legend's own orientation. Such a change forces horizontal text
    // on the next pass. The legend's orientation is then written back into columnLegendStyle and
    // kept in lastTickmarkOrientation, so the style object is modified here.
    if (columnLegendStyle.tickmarkOrientation != columnLegend.tickmarkOrientation) {
      ((WireLegend) columnLegend).forceTextHorizontal = true;
    } else {
      ((WireLegend)columnLegend).forceTextHorizontal = false;
    }
    columnLegendStyle.tickmarkOrientation = columnLegend.tickmarkOrientation;
    lastTickmarkOrientation = columnLegend.tickmarkOrientation;
    
    // update calculated sizes
    if (columnLegend.vLegendOffset > 0.0) {
      // A vertical offset claims space below the plot. With a single row, the right side also
      // reserves half the last value's length.
      yMinLegendSize += (columnLegend.vLegendOffset + blankSpaceSize);
      if (numRows == 1) {
        xMaxLegendSize = columnLegend.lastValueLength / 2.0;
      }
    } else {
      xMinLegendSize += (columnLegend.hLegendOffset + blankSpaceSize);
    }
    if (isNoneVariable(groupVariable)) {
      RightMarginSpaceForLabel=0.0;
      return;
    }
    
   // The group legend follows the same pattern: it is created once and reused on later passes.
   newLegend = groupLegend == null;
   if (depth == 2) {
    ExtWireLegend legend;
    if (newLegend) {
      legend = new ExtWireLegend(groupMapper);
      groupLegend = legend;
      legend.labelStyle = groupLegendStyle.labelStyle;
      legend.labelPosition = 1;
      legend.intervals = groupMapper.getIntervalCount();
      legend.valueStyle = groupLegendStyle.valueStyle;
      legend.midVector = new Vec3d(0, 0, 0);
    } else {
      legend = (ExtWireLegend) groupLegend;
    }
    boolean column = true;
    if (view.tilt + view.dTilt <= 0) {
      setNegTiltLegend(ch, legend, oneRow);
    } else {
      setPosTiltLegend(ch, legend, column, oneRow);
    }
   } else { // this is a 2D chart and we are creating a group legend.
    if (newLegend) {
      groupLegend = new WireLegend(groupMapper);
      // Starts half the column count in, at the centre of the first group; 4 columns give x = 2.0.
      // It sits below the vertical legend space claimed so far.
      groupLegend.origin = new Vec3d((columnMapper.getIntervalCount() / 2.0), -yMinLegendSize, 0); // flexible column sizes
      groupLegend.valueStyle = groupLegendStyle.valueStyle;
      groupLegend.valueStyle.majorJustify = "CENTER";
      groupLegend.valueStyle.minorJustify = "TOP";
    }
   }
   groupLegend.vLegendOffset = 0.0;
   groupLegend.hLegendOffset = 0.0;
   if (newLegend) {
      Vec3d incrementVector = new Vec3d((columnMapper.getIntervalCount() + groupSpaceSlots), 0, 0);//flexible column sizes
      groupLegend.incrementVector = incrementVector;
      Color geomColor = groupLegendStyle.grid.color;
      groupLegend.geomColor = geomColor;
      groupLegend.setMajorTickColor(groupLegendStyle.getMajorTickColor());
      groupLegend.setMinorTickColor(groupLegendStyle.getMinorTickColor());
      groupLegend.labelVisible = groupLegendStyle.isLabelVisible();
      groupLegend.valuesVisible = groupLegendStyle.isValuesVisible();  
      groupLegend.labelPosition = 3;
      groupLegend.hideTickMark = true;
      groupLegend.hideMinorTickMark = true;
      groupLegend.oneRow = true;
      groupLegend.endVector = new Vec3d(0, 0, 0);
      // The group legend steps from group to group, so n groups give n-1 increments, each columns
      // + gap slots wide.
      groupLegend.intervals = groupMapper.getIntervalCount() - 1;
      groupLegend.minorIntervals = 0;
      String[] values = groupMapper.getValueLabels();
      String[] formattedValues = dataUser.format(groupVariable, values);
      groupLegend.values = values;
      if (formattedValues == null) {
        groupLegend.formattedValues = values;
      } else {
        groupLegend.formattedValues = formattedValues;
      }
      if (groupLegendStyle.label != null) {
        groupLegend.label = groupLegendStyle.label;
      } else {
        groupLegend.label = data.getDisplayLabel(groupVariable);
      }
    }
    int axisType = groupLegendStyle.getAxisType();
    if (axisType != 0) {
      groupLegend.vLegendOffset = 0.0;
      groupLegend.hLegendOffset = 0.0;
      ((WireLegend)groupLegend).UseTextStaggeringPlacement(false);
      ((WireLegend)groupLegend).UseTextSkippingPlacement(false);
      ((WireLegend)groupLegend).UseVerticalTextPlacement(false);
      // place the group legend relative to the column legend
      groupLegend.addLegend(ch, false, columnLegend);
      // Reserves room on the right for the wider of the two axis labels, plus any rightward shift
      // of the group text; setProjection adds this to the right edge. It is 0 whenever there is no
      // group variable or the group axis type is 0.
      RightMarginSpaceForLabel = Math.max(ch.glGetTextWidth(groupLegend.label), ch.glGetTextWidth(columnLegend.label));
      RightMarginSpaceForLabel += ((WireLegend)groupLegend).shiftedTextRightByX;
      groupLegend.vLegendOffset = ch.glGetTextHeight();
      if (groupLegend.vLegendOffset > 0.0) {
        yMinLegendSize += groupLegend.vLegendOffset;
      } else {
        yMinLegendSize += groupLegend.hLegendOffset;
      }
    }
    else {
      RightMarginSpaceForLabel=0.0;  
    }
    // Scales the distortion factors by the geometry fraction. The early return above skips this
    // when there is no group variable.
    distortX*=geometrySize;
    distortY*=geometrySize; 
  }

  /**
   * Scale the font used to label the axes.
   * 
   * @param ch 
   *          the OpenGL drawing channel.
   */
  @Override
  protected void scaleText(Channel ch) {
    super.scaleText(ch);
    TextStyle ts = groupLegendStyle.getLabelStyle();
    if (ts.isScalable()) {
      ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
    } else {
      ts.curSize = ts.getSize();
    }
    ts = groupLegendStyle.getValueStyle();
    if (ts.isScalable()) {
      ts.curSize = ts.getSize() + ts.getSizeRange() * scaleFactor;
    } else {
      ts.curSize = ts.getSize();
    }
  }
  
  /**
   * Get the amount of space we use due to oblique. This depends on the geometry size.
   */
  @Override   
  protected double getObliqueXOffset() {
    // Horizontal reach of the 45-degree oblique depth. For the default size and zSize 1: 0.7 *
    // sin(45°) * 1.0 ≈ 0.495.
    double simulatedObliqueXOffset = geometrySize * Math.sin(Math.PI/4) * zSize; 
    return simulatedObliqueXOffset;
  }

  
  /**
   * Sets the projection matrix depending on the depth of the chart and the
   * legend sizes.
   * 
   * @param ch
   *          the drawing channel.
   */

  @Override
  protected void setProjection(Channel ch) {

    if (!validVisualization) {
      return;
    }
    // Depth 2 uses a perspective view and ignores the orthographic extents computed below.
    if (depth == 2) {
      computeView(ch);
      ch.gluPerspective(view.fov, view.aspect, View.MIN_DISTANCE, View.MAX_DISTANCE);
      return;
    }
    // These ratios convert pixel-sized legend and title sizes into world units.
    double yfac = (ySize / ySizePixels);
    double xfac = (xSize / xSizePixels);

    // Set Ortho projection
    //
    double xMin = -xMinLegendSize;
    double xMax = xSize + xMaxLegendSize + (xColorLegendSize * xfac);
    double yMin = -yMinLegendSize - (yColorLegendSize * yfac);
    double yMax = ySize + yMaxLegendSize + (yTitleSize * yfac);
    // Three percent padding on each side; for x running from -1 to 9 that is 0.3.
    double xIndent = 0.03 * (xMax - xMin);
    double yIndent = 0.03 * (yMax - yMin);

    if (depth == 0) {  
      ch.glOrtho(xMin - xIndent, xMax + xIndent +RightMarginSpaceForLabel, yMin - yIndent, yMax + yIndent, -100.0, 100.0);
    }
    else {
      // Depth of the oblique projection: 0.5 when zSize is above 1, otherwise a fraction of
      // geometrySize. The default 0.7 gives 0.35 for boxes and 0.175 for other shapes.
      double distort;
      if (zSize  > 1.0) {
        distort = .5;
      }
      else {
        if(geometryType == BOX_GEOMETRY_TYPE) {
          distort = geometrySize / 2;
        }
        else {
          distort = geometrySize / 4;
        }
      }
      // alpha splits the oblique extent: 20 percent is added to the low edges and 80 percent to
      // the high edges.
      double alpha = .2;
      xIndent = 0.05 * (xMax + (distort*zSize) - xMin);
      yIndent = 0.04 * (yMax + (distort*zSize) - yMin);
           ch.glOblique(xMin - xIndent - ((distort*zSize) * alpha), xMax + xIndent + ((distort*zSize) * (1.0-alpha)) + RightMarginSpaceForLabel,
           yMin - yIndent - ((distort*zSize) * alpha), yMax + yIndent + ((distort*zSize) * (1.0-alpha)), -100.0, 100.0, distort, 45);
    }
  }

  /**
   * Draws current item(s).
   * 
   * @param ch
   *          drawing channel.
   * @param g
   *          Graphics context.
   */
  @Override  
  public synchronized void showChart(Channel ch, Graphics g) {
    // Nothing is drawn until a channel exists and the build has finished.
    if (ch == null || !buildDone) {
      return;
    }
    // Transparent charts skip the clear and copy buffer 2 instead.
    if (!transparent) {
      ch.glClear(3);
    } else {
      ch.copyBuffer(2);
    }
   
    if (validVisualization) {
      // Order matters. Clipped reference lines are drawn before the bars in the plot view.
      // Unclipped ones are drawn after setFinalView, once the legends are in place.
      ch.glCallList(displayListID + 0, dirty); // back planes, axes, etc.
      if (clipXReferenceLine)
        ch.glCallList(displayListID + 9, dirty);  // X Reference line with CLIP
      if (clipYReferenceLine)
        ch.glCallList(displayListID + 10, dirty);  // Y Reference line with CLIP
      // Z sorting is switched on only around the bar list and switched off before the remaining
      // lists.
      if (depthSort)
        ch.glEnable(4); // sort bars in z
      ch.glCallList(displayListID + 3, dirty); // bars, whiskers, etc.
      if (depthSort)
        ch.glDisable(4);
      ch.glCallList(displayListID + 8, dirty); // Rows/Columns Reference Lines
      setStandardView(ch);
      ch.glCallList(displayListID + 1, dirty); // legends
      setFinalView(ch);
      if (!clipXReferenceLine)
        ch.glCallList(displayListID + 9, dirty);  // X Reference line without CLIP
      if (!clipYReferenceLine)
        ch.glCallList(displayListID + 10, dirty);  // Y Reference line without CLIP 
    
    }
    // labels and symbols.
    setStandardView(ch);
    ch.glCallList(displayListID + 2, dirty);

    ch.glCallList(displayListID + 7, dirty);
    ch.glRefresh(g);
    // Cleared only after every list has been called with it, so all lists in one pass see the same
    // flag.
    dirty = false;
    setFinalView(ch);
  }

  /**
   * Adds the back planes and the legends to the OpenGL display list.
   * 
   * @param ch
   *          drawing channel.
   */
  @Override
  protected void addLegends(Channel ch) {  
   // Space sizes are measured in the height-axis value font before any legend uses them.
   ch.glSelect2DFont(heightLegendStyle.valueStyle.createFont());
   verticalSpaceSize = (float) ch.glGetTextHeight() / 2.0f;
   blankSpaceSize = (float) ch.glGetTextWidth("X");
   if (depth != 0) {
            ch.glEnable(3);
    }
    addBackPlanes(ch);
    // Column legends run before height and row legends. They add to yMinLegendSize, xMinLegendSize
    // and RightMarginSpaceForLabel, which setProjection reads.
    if (!isNoneVariable(columnVariable)) {
            addColumnLegends(ch);
    }
    if (!isNoneVariable(heightVariable)) {
            addHeightLegends(ch);
    }
    // Feeds the interval count the height legend ended up with back into its style.
    if (heightLegendStyle != null) {
            if (heightLegend != null) {
              heightLegendStyle.setIntervals(heightLegend.intervals);
            }	
    }
    if (!isNoneVariable(rowVariable)) {
            addRowLegends(ch);
    }
  }

  public int getOriginalResponseStatistic() {
    return (originalResponseStatistic);
  }
  public void setOriginalResponseStatistic(int statIn) {
    originalResponseStatistic = statIn;
  }
}
