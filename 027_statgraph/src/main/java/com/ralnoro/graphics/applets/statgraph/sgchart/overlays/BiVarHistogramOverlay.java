package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;

import java.awt.Graphics;

/**
 * The BiVarHistogramOverlay class creates a bivariate
 * histogram plot for binned data.
 */
public class BiVarHistogramOverlay extends HistogramOverlay{

  // Resource bundle
  public static final String RB_KEY = "BiVarHistogramOverlay.";
        
  /** the constant bin size of the second midpoint **/
  protected double constBinSize2=0D;
  /** indicator used to derive the z position of the bar
   * <pre>
   * 0 -- value is the midpoint  -- default
   * 1 -- value is the left hand side, midpoint is value + binSize/2
   * 2 -- value is the right hand side, midpoint is value - binSize/2
   * </pre>
   */
  protected byte yValues = 0;
  /** raw midpoint (or left or right) data */
  protected NumericVariable yvalueVar;
  /** the channel this is drawn in */
  private NetworkRoot networkRoot;
  /** a single bar **/
  public Bar bar = new Bar();
  /** the response position mapping */
  private ContinuousRangeToNumericMapper responseMapper;
  private ColorMapper colorMapper;

  /**
   * A positive value here overrides the bin size computed from the second midpoint data in
   * connectVars; 0 means compute it from the data.
   */
  double defaultBinSize2 = 0;

  /** range of z midpoint values **/
  protected DataRange zRange = null;
  /** z midpoint coordinate mapping **/
  protected PositionEncoder zEncoder = null;

  //! \name Properties
  //@{
  public byte getYValues() {return yValues;}
  /**
   * Takes effect at the next updateZRange and connectNetwork. Any value other than 1 or 2 is
   * treated like 0.
   */
  public void setYValues(byte aByte) {yValues = aByte;}
  //@}

  /** Sets the default bin size of the second midpoint */
  public void setDefaultBinSize2(double size) {defaultBinSize2 = size;}


  /**
   * Updates the X range of the histogram overlay. This is equal to the 
   * range of the midpoint data plus an offset of (+|-)binSize/2
   */
  protected void updateXRange() {
    DataRange newRange = null;
    DataRange oldRange = xRange;

    // Orientation 0 puts the binned midpoints on X and the response on Y; any other orientation
    // swaps them.
    if (orientation == 0)
      newRange = getIndRange(xvalueVar, constBinSize);
    else
      newRange = getDepRange();
    
    setFormat(newRange, Roles.MIDPOINT);

    xRange = newRange;
    // xRange is assigned before the event fires, so getDataRange(1) already returns the new range
    // while listeners run.
    fireRangeEvent((byte) 1, oldRange, newRange);
  }
  /**
   * Updates the Z range of the histogram overlay. This is equal to the 
   * range of the second midpoint data plus an offset of (+|-)binSize2/2
   */
  protected void updateZRange() {
    DataRange newRange = null;
    DataRange oldRange = zRange;

    // Z always carries the second midpoint, whatever the orientation.
    newRange = getIndRange(yvalueVar, constBinSize2);

    setFormat(newRange, Roles.MIDPOINT2);

    zRange = newRange;
    fireRangeEvent((byte) 3, oldRange, newRange);
  }
  protected void updateYRange(){
    DataRange newRange = null;
    DataRange oldRange = yRange;

    if (orientation == 0)
      newRange = getDepRange();
    else
      newRange = getIndRange(xvalueVar, constBinSize);

    setFormat(newRange, Roles.RESPONSE);

    yRange = newRange;
    fireRangeEvent((byte) 2, oldRange, newRange);
  }

  /**
   * Sets the Channel this plot draws to
   * @param channel the channel to draw in
   */
  public void setChannel(Channel channel) {
    // A new root starts empty; connectNetwork adds the bar to it.
    networkRoot = new NetworkRoot(channel);
    needConnect = true;
  }

  /**
   * Draws into the graphics environment. The bar is
   * reconnected first if needed.
   * @param g the graphics in which to draw
   */
  public void draw(Graphics g) {
    // Nothing is drawn until setChannel has been called.
    if (networkRoot == null) return;
    Channel channel = networkRoot.getChannel();

    if (needConnect) {
      // Drawing is skipped while any variable, encoder or continuous map is missing; needConnect
      // stays true, so each draw retries.
      if (!connectNetwork()) return;
    }

	networkRoot.draw(channel, false);
  }
  /**
   * Selects the bar
   */
  public void select(){
   if (networkRoot == null) return;
   // Selection never connects; it only highlights a bar that an earlier draw has connected.
   if (needConnect)return;
   Channel channel = networkRoot.getChannel();

   networkRoot.draw(channel, true);
  }

  /**
   * Sets a coordinate mapping for this plot.
   * @param dim the dimension of this coordinate
   *  (1 for X,
   *   2 for Y,
   *   3 for Z)
   * @param encoder the coordinate mapping
   */
  public void setEncoder(byte dim, Encoder encoder){
    // An encoder that is not a PositionEncoder is ignored and leaves needConnect unchanged. Any
    // other dim only marks the network for reconnection.
    if (dim == 1)
      if (!(encoder instanceof PositionEncoder)) return;
      else xEncoder = (PositionEncoder)encoder;
    else if (dim == 2)
      if (!(encoder instanceof PositionEncoder)) return;
      else yEncoder = (PositionEncoder)encoder;
    else if (dim == 3)
      if (!(encoder instanceof PositionEncoder)) return;
      else zEncoder = (PositionEncoder)encoder;

    needConnect = true;
  }
  /**
   * Links the model into this plot
   * @param aModel the CRD for this plot
   */
  public void setModel(CRD aModel){
    // connectVars must run first because it sets the variables and bin sizes that the range
    // updates read.
    model = aModel;
    connectVars();
    updateXRange();
    updateYRange();
    updateZRange();
  }

  public void setEdgeOn(boolean edgeOn) {
    super.setEdgeOn(edgeOn);
    // The bar is updated at once, so toggling edges or fill needs no reconnect.
    bar.edgeOn.setValue(edgeOn);
  }
  public void setFillOn(boolean fillOn) {
    super.setFillOn(fillOn);
    bar.fillOn.setValue(fillOn);
  }

  /** set up the network for a bar **/
  protected boolean connectNetwork() {
    // All three variables and all three encoders are required.
    if (xvalueVar == null) return false;
    if (yvalueVar == null) return false;
    if (responseVar == null) return false;
    if (xEncoder == null) return false;
    if (yEncoder == null) return false;
    if (zEncoder == null) return false;

    Encoder ve;
    //create x coordinate for the top of the bar

    // x MIDPOINT
    ve = null;
    // The midpoint axis follows orientation: xEncoder when vertical, yEncoder otherwise.
    if (orientation == 0) ve = xEncoder;
    else ve = yEncoder;

    //map x values into data model
    ValueMap map = ve.getValueMap();
    // Each axis needs a continuous numeric map; any other map makes the whole connect fail.
    if (!(map instanceof ContinuousRangeToNumericMap)) return false;
    ContinuousRangeToNumericMapper midpointMapper =
      new ContinuousRangeToNumericMapper();
    // The three mappers share one map but take different inputs: bin centre, left edge and right
    // edge.
    midpointMapper.setMap((ContinuousRangeToNumericMap)map);

    //map left mark
    ContinuousRangeToNumericMapper leftMapper =
      new ContinuousRangeToNumericMapper();
    leftMapper.setMap((ContinuousRangeToNumericMap)map);
    //map right mark
    ContinuousRangeToNumericMapper rightMapper =
      new ContinuousRangeToNumericMapper();
    rightMapper.setMap((ContinuousRangeToNumericMap)map);

    // y MIDPOINT
    ve = zEncoder;

    //map second midpoint values into data model
    map = ve.getValueMap();
    if (!(map instanceof ContinuousRangeToNumericMap)) return false;
    ContinuousRangeToNumericMapper midpoint2Mapper =
      new ContinuousRangeToNumericMapper();
    midpoint2Mapper.setMap((ContinuousRangeToNumericMap)map);

    //map left mark
    ContinuousRangeToNumericMapper left2Mapper =
      new ContinuousRangeToNumericMapper();
    left2Mapper.setMap((ContinuousRangeToNumericMap)map);
    //map right mark
    ContinuousRangeToNumericMapper right2Mapper =
      new ContinuousRangeToNumericMapper();
    right2Mapper.setMap((ContinuousRangeToNumericMap)map);

    // y RESPONSE
    ve = null;
    if (orientation == 0) ve = yEncoder;
    else ve = xEncoder;

    //map response data into data model
    map = ve.getValueMap();
    if (!(map instanceof ContinuousRangeToNumericMap)) return false;
    ContinuousRangeToNumericMapper responseMapper = new ContinuousRangeToNumericMapper();
    responseMapper.setMap((ContinuousRangeToNumericMap)map);

    // set formats where needed
    SASFormat format = (orientation == 0 ? xEncoder : yEncoder).getInput().getFormat();
    if (format != null)
      xvalueVar.setFormat(new GTKFormat(format));
    format = zEncoder.getInput().getFormat();
    if (format != null)
      yvalueVar.setFormat(new GTKFormat(format));
    format = (orientation == 0 ? yEncoder : xEncoder).getInput().getFormat();
    if (format != null)
      responseVar.setFormat(new GTKFormat(format));

    Calculator calc,calc2,calc3;
    //set x midpoint coordinate mapper
    switch (xValues) {
    case 1:
      calc = new Calculator("inA+inB/2");
      calc.inA.connectFrom(xvalueVar.value);
      calc.inB.setValue(constBinSize);
      midpointMapper.input.connectFrom(calc);

      leftMapper.input.connectFrom(xvalueVar.value);

      calc = new Calculator("inA+inB");
      calc.inA.connectFrom(xvalueVar.value);
      calc.inB.setValue(constBinSize);
      rightMapper.input.connectFrom(calc);
      break;
    case 2:
      calc = new Calculator("inA-inB/2");
      calc.inA.connectFrom(xvalueVar.value);
      calc.inB.setValue(constBinSize);
      midpointMapper.input.connectFrom(calc);

      calc = new Calculator("inA-inB");
      calc.inA.connectFrom(xvalueVar.value);
      calc.inB.setValue(constBinSize);
      leftMapper.input.connectFrom(calc);

      rightMapper.input.connectFrom(xvalueVar.value);
      break;
    default:
      midpointMapper.input.connectFrom(xvalueVar.value);

      calc = new Calculator("inA-inB/2");
      calc.inA.connectFrom(xvalueVar.value);
      calc.inB.setValue(constBinSize);
      leftMapper.input.connectFrom(calc);

      calc = new Calculator("inA+inB/2");
      calc.inA.connectFrom(xvalueVar.value);
      calc.inB.setValue(constBinSize);
      rightMapper.input.connectFrom(calc);
      break;
    }
    // bar width
    calc2 = new Calculator("inB-inA");
    calc2.inA.connectFrom(leftMapper);
    calc2.inB.connectFrom(rightMapper);

    //set y midpoint coordinate mapper
    switch (yValues) {
    case 1:
      calc = new Calculator("inA+inB/2");
      calc.inA.connectFrom(yvalueVar.value);
      calc.inB.setValue(constBinSize2);
      midpoint2Mapper.input.connectFrom(calc);

      left2Mapper.input.connectFrom(yvalueVar.value);

      calc = new Calculator("inA+inB");
      calc.inA.connectFrom(yvalueVar.value);
      calc.inB.setValue(constBinSize2);
      right2Mapper.input.connectFrom(calc);
      break;
    case 2:
      calc = new Calculator("inA-inB/2");
      calc.inA.connectFrom(yvalueVar.value);
      calc.inB.setValue(constBinSize2);
      midpoint2Mapper.input.connectFrom(calc);

      calc = new Calculator("inA-inB");
      calc.inA.connectFrom(yvalueVar.value);
      calc.inB.setValue(constBinSize2);
      left2Mapper.input.connectFrom(calc);

      right2Mapper.input.connectFrom(yvalueVar.value);
      break;
    default:
      midpoint2Mapper.input.connectFrom(yvalueVar.value);

      calc = new Calculator("inA-inB/2");
      calc.inA.connectFrom(yvalueVar.value);
      calc.inB.setValue(constBinSize2);
      left2Mapper.input.connectFrom(calc);

      calc = new Calculator("inA+inB/2");
      calc.inA.connectFrom(yvalueVar.value);
      calc.inB.setValue(constBinSize2);
      right2Mapper.input.connectFrom(calc);
      break;
    }
    // bar depth
    calc3 = new Calculator("inB-inA");
    calc3.inA.connectFrom(left2Mapper);
    calc3.inB.connectFrom(right2Mapper);

    //create the end coordinate for the bottom of the bar
    double mappedBaseline = responseMapper.getValue(baseline);
    responseMapper.input.connectFrom(responseVar.value);

    calc = new Calculator("inA-inB");
    calc.inA.connectFrom(responseMapper);
    calc.inB.setValue(mappedBaseline);

    Calculator middle = new Calculator ("(inA+inB)/2");
    middle.inA.setValue(mappedBaseline);
    middle.inB.connectFrom(responseMapper);

    //hook up the bar to the coordinates
    networkRoot.removeAllElements();
    networkRoot.addElement(bar);
    bar.setUserData(probe);
	bar.setTwoD(false);
    bar.startValue.setValue(mappedBaseline);
    bar.endValue.connectFrom(responseMapper);
    bar.thickness.connectFrom(calc2);
    bar.depth.connectFrom(calc3);
    // The bar is placed along Z through its transform and along the midpoint axis through
    // position.
    bar.transform.translateZ.connectFrom(midpoint2Mapper);
    bar.position.connectFrom(midpointMapper);
    // Orientation 0 draws vertical bars.
    bar.verticalOn.setValue((orientation == 0));
    bar.edgeOn.setValue(edgeOn);
    if (edgeOn) {
      bar.edgeColor.setValue(edgeStyle.getColor());
      bar.edgePattern.setValue(edgeStyle.getLinePattern());
      bar.edgeWidth.setValue(edgeStyle.getWidth());
    }
    bar.fillOn.setValue(fillOn);
    //connect color to input value, if supplied,otherwise use fillStyle
    if (fillOn) {
      if (colorMapper != null) bar.color1.connectFrom(colorMapper);
      else  bar.color1.setValue(applyDataTransparency(fillStyle));
    } else bar.color1.setValue(edgeStyle.getColor());

     // Only reached once every input is connected; draw then skips reconnecting until an encoder
     // changes.
     needConnect = false;
     return true;
   }


  /**
   * Connects the model to variables and computes a bin size
   * from the midpoint values
   */
  protected void connectVars() {
    if (model == null) return;

    CRD bkModel = model;
    // get midpoint X
    xvalueVar = null;
    // Role 13 is the midpoint, 24 the second midpoint and 2 the response. A non-Double column
    // leaves its variable null, so connectNetwork fails and nothing is drawn.
    if (bkModel.isAvailable(Roles.MIDPOINT)) {
      // only accept numeric data as midpoint
      if (bkModel.getColumnClass(Roles.MIDPOINT) != Double.class) {
          StatGraph.printDebug("VBar : MIDPOINT must be numeric");
      } else xvalueVar =
        (NumericVectorVariable)connectRaw(Roles.MIDPOINT);
    }

    // get midpoint Y
    yvalueVar = null;
    if (bkModel.isAvailable(Roles.MIDPOINT2)) {
      // only accept numeric data as midpoint
      if (bkModel.getColumnClass(Roles.MIDPOINT2) != Double.class) {
          StatGraph.printDebug("MIDPOINT2 must be numeric");
      } else yvalueVar = (NumericVectorVariable) connectRaw(Roles.MIDPOINT2);
    }
    // get response
    responseVar = null;
    if (bkModel.isAvailable(Roles.RESPONSE)) {
      // only accept numeric data as response
      if (bkModel.getColumnClass(Roles.RESPONSE) != Double.class) {
          StatGraph.printDebug("VBar : RESPONSE must be numeric");
      } else responseVar = (NumericVectorVariable) connectRaw(Roles.RESPONSE);
    }

    // See if data set is subsetted
    if (model.whereExpression != null) {
      // set up Variable processor
      VariableProcessor vp  = new VariableProcessor();
      // With a where clause, the variables are processed under it, and getIndRange and getDepRange
      // then use each variable's own min and max instead of the column's.
      addVarToVP(vp, xvalueVar);
      addVarToVP(vp, yvalueVar);
      addVarToVP(vp, responseVar);
      addCRDWhereClause(vp);
    }

    // Set bin size for bar width and set midpoint to use constant bins widths
    if (defaultBinSize > 0) { constBinSize = defaultBinSize; }
    else if (xvalueVar != null) {
        constBinSize = getBinSize(xvalueVar);
    }
    // A positive default wins. With no default and no variable, the previous bin size is kept.
    if (defaultBinSize2> 0) { constBinSize2 = defaultBinSize2; }
    else if (yvalueVar != null) {
        constBinSize2 = getBinSize(yvalueVar);
    }
  }

  /**
   * Returns the smallest gap between consecutive unique values. For 1, 3, 5, 9 the gaps are 2, 2
   * and 4, so it returns 2 and warns, because 4 differs from the first gap.
   */
  private double getBinSize(NumericVariable mpVar) {
    //Calculate the minimum midpoint distance
    if (isPresortData()) {
      NumericVariable nvar = new NumericVariable();
      nvar.connectFrom(mpVar);
      VariableProcessor vp  = new VariableProcessor();
      vp.addVariable(nvar);
      vp.setSort(nvar, 1);
      mpVar = nvar;
    }
    double minDiff = 2;
    GTKFormat fmt = mpVar.getFormat();
    // The format is cleared so unique values are raw numbers, then restored before returning.
    mpVar.setFormat(null);
    int num = mpVar.getUniqueValueCount();
    // Fewer than two unique values yields a bin size of 2.
    if (num < 2) return minDiff;
    double prev = 0D;
    try {
      prev = mpVar.uniqueValue.getValue(0);
    } catch (MissingValueException mve) { };
    double mid = 0D;
    boolean badBin = false;
    for (int i = 1; i < num; i += 1) {
      try {
        mid = mpVar.uniqueValue.getValue(i);
      } catch (MissingValueException mve) { continue; };
      // The first gap seeds minDiff. A later gap differing from it by more than 0.000001 marks the
      // bins as uneven.
      if (i == 1) minDiff = mid - prev;
      else {
        if (Math.abs(mid - prev - minDiff) > 0.000001) {
  	      badBin = true;
        }
        minDiff = Math.min(minDiff, mid - prev);
      }
      prev = mid;
    }
    if (badBin) {
      //log a bad binning message
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "bin.txt"));
    }
    // A negative gap means the unique values were not in ascending order.
    if (minDiff < 0) {
      //log a negative binning message
      StatGraph.printWarning(RB.getStringResource(RB_KEY, "bin2.txt"));
    }
    //restore format on mpVar
    mpVar.setFormat(fmt);
    return minDiff;
  }

  /**
   * Returns the independent axis range of the plot. This is equal to the 
   * range of the midpoint data plus an offset of (+|-)binSize/2
   * @param mpVar midpoint or midpoint2 numeric variable
   * @param binSize the bin size to apply
   * @return the range of the binned data 
   */
  protected DataRange getIndRange(NumericVariable mpVar, double binSize) {
    DataRange range = null;
    if( mpVar != null ) {
      int num = mpVar.getValueCount();
      if (num > 0) {
        CRD bkModel = model;
        double min;
        double max;
	// The role is chosen by identity: only yvalueVar uses role 24 and yValues; any other variable
	// uses the midpoint settings.
	short role = Roles.MIDPOINT;
	byte values = xValues;
	if (mpVar == yvalueVar) {
	  role = Roles.MIDPOINT2;
          values = yValues;
        }
        if (bkModel.whereExpression != null) {
          min = mpVar.getMin();
          max = mpVar.getMax();

        } else {
          min = bkModel.getColumnMin(role);
          max = bkModel.getColumnMax(role);
        }
        double halfbin1 = 0D;
        double halfbin2 = 0D;
        // For min 0, max 20, bin 5: binned case 1 gives midpoints 2.5 to 22.5. Unbinned gives
        // [-2.5, 22.5] by default, [0, 25] for case 1 and [-5, 20] for case 2.
        if (binAxis) {
          SimpleBinnedRange sbr = new SimpleBinnedRange();
          range = sbr;
          sbr.setBinSize(binSize);
          sbr.setEndLabels(endLabels);

          switch (values) {
            case 1:
               sbr.setFirstMidpoint(min + binSize/2);
               sbr.setLastMidpoint(max + binSize/2);
               break;
            case 2:
              sbr.setFirstMidpoint(min - binSize/2);
              sbr.setLastMidpoint(max - binSize/2);
              break;
            default:
               sbr.setFirstMidpoint(min);
               sbr.setLastMidpoint(max);
          }
        } else {
          switch (values) {
            case 1:
              max += binSize;
              break;
            case 2:
              min = min - binSize;
              break;
            default:
              min -= binSize/2;
              max += binSize/2;
          }
          range = new ContinuousRange(min, max);
        }

        if (binAxis) {
          // A binned range carries a continuous copy of itself as its dual.
          ContinuousRange cr = new ContinuousRange(range);
          range.setDual(cr);
        }
        if (mpVar instanceof NumericVectorVariable) {
          range.setLabel(mpVar.getLabel());
        }
      } else {
        // A variable with no values, or a null variable, yields a null range.
        range = null;
      }
    }
    return range;
  }


  /**
   * Returns the dependent axis range of the plot. This is the
   * range of the response data extended to include the baseline
   * @return the range of the response data 
   */
  protected DataRange getDepRange() {
    DataRange range = null;
    if( responseVar != null ) {
      int num = responseVar.getValueCount();
      if (num > 0) {
        CRD bkModel = model;
        double min;
        double max;
        if (bkModel.whereExpression != null) {
          min = responseVar.getMin();
          max = responseVar.getMax();
        } else {
          min = bkModel.getColumnMin(Roles.RESPONSE);
          max = bkModel.getColumnMax(Roles.RESPONSE);
        }

        // The range always includes the baseline: baseline 0 with responses 5 to 20 gives [0, 20].
        range = new ContinuousRange(Math.min(baseline, min),
                                    Math.max(baseline, max));
        range.setLabel(responseVar.getLabel());
      } else {
        range = null;
      }
    }
    return range;
  }

  /**
   * Any dim other than 1, 2 or 3 returns null.
   */
  public DataRange getDataRange(byte dim) { 
    if (dim == 1) return xRange;
    else if (dim == 2) return yRange;
    else if (dim == 3) return zRange;
    return null;
  }
  public double getDefaultBinSize2(){return defaultBinSize2;}


  /**
   * Returns the preferred offset
   * @param dim the direction
   * @return always 5
   **/
  public double getPreferredOffset(byte dim){ return 5D;}
}
