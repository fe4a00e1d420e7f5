package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.TriangleConnector;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;

/**
Represents data renderer that renders a plot overlay given three 1D data arrays
as input for x,y, and z axes.
*/
public class SurfaceOverlay extends Overlay {
    public static final String RB_KEY = "SurfaceOverlay.";
    protected boolean fillOn = true, edgeOn = false;
    protected Color outlineColor = Color.black;
    protected FillAttrs fillStyle = new FillAttrs();
    protected int stripSize = 0;

    protected NumericVectorVariable xvalueVar, yvalueVar,
            zvalueVar, colorVar;

    private NetworkRoot networkRoot;
    private TriangleConnector connector = new TriangleConnector();
    private NumericMapper xvalueMapper, yvalueMapper, zvalueMapper;
    protected ColorMapper colorMapper;

    protected RangeAttrMapper colorAttrMapper = null;

    private int rowSampleSize = 1;
    private int columnSampleSize = 1;

    protected DataRange xRange = null,
            yRange = null,
            zRange = null,
            colorRange = null;

    /**
        The encoder that is used to encode this element's X data.
    */
    protected PositionEncoder xEncoder;
    /**
        The encoder that is used to encode this element's Y data.
    */
    protected PositionEncoder yEncoder;
    /**
        The encoder that is used to encode this element's Z data.
    */
    protected PositionEncoder zEncoder;
    /**
        The encoder that is used to encode this element's COLOR data.
    */
    protected ColorEncoder colorEncoder;

/**
Create a surface from data.
*/
public SurfaceOverlay()
{
}

/**
Set row and column sample size.
@param rs row sample size
@param cs column sample size
*/
public void setSampleSize(int rs, int cs) {
  connector.setRowSampleSize(rs);
  connector.setColumnSampleSize(cs);
}

/** Return flag to determine whether edges should be rendered in
 * addition to the surface.
 */
public boolean isEdgeOn() {
    return edgeOn;
}
/**
Set flag to determine whether edges should be rendered in
additional to the surface.
*/
public void setEdgeOn(boolean edgeOn) {
    boolean oldEO = this.edgeOn;
    this.edgeOn = edgeOn;
    // The connector flag is written only on a change, but the sampling limits below are reapplied
    // on every call.
    if (edgeOn != oldEO) {
     connector.edgeOn.setValue(edgeOn);
    }
    // Both setEdgeOn and setFillOn recompute this. The 15 cap and sample policy 1 apply only while
    // fill and edges are both on. Turning either off lifts the cap but leaves the sample policy
    // unchanged.
    if (fillOn && edgeOn) {
      connector.setMaximumGridSampleSize(15);
      connector.setSamplePolicy(1);
    }
    else {
      connector.setMaximumGridSampleSize(Integer.MAX_VALUE);
    }
}

/** Return flag to determine whether surface should be rendered
 */
public boolean getFillOn() {
    return fillOn;
}

/** Set flag to determine whether surface should be rendered
 */
public void setFillOn(boolean fillOn) {
    boolean oldFO = this.fillOn;
    this.fillOn = fillOn;
    if (fillOn != oldFO) {
      connector.fillOn.setValue(fillOn);
    }

    if (fillOn && edgeOn) {
      connector.setMaximumGridSampleSize(15);
      connector.setSamplePolicy(1);
    }
    else {
      connector.setMaximumGridSampleSize(Integer.MAX_VALUE);
    }
}
/** Return interior fill color/style for plot
 */
public FillAttrs getFillStyle() {
    return fillStyle;
}

/**
Set interior fill color/style for plot.
*/
public void setFillStyle(FillAttrs style) {
    fillStyle = style;
    // With a color mapper, or with fill off, the connector color comes from connectNetwork, so a
    // new style takes effect only at the next connect or disableFastRender.
    if (fillOn && colorMapper == null)
        connector.color.setValue(applyDataTransparency(fillStyle));
}

/** Return color used for edges including when surface is not
 * filled, and boundary curve.
 */
public Color getOutlineColor() {
    return outlineColor;
}

/**
Set color used for edges including when surface is not
filled, and boundary curve.
*/
public void setOutlineColor(Color aColor) {
    outlineColor = aColor;
    // With edges off the color is only stored here. connectNetwork and disableFastRender push it
    // unconditionally later.
    if (edgeOn)
       connector.edgeColor.setValue(applyDataTransparency(outlineColor));
}

/** enableFastRender 
 * "squishes" the surfaceconnector into a line set.
*/
public void enableFastRender() {
  // The color input must be disconnected from any mapper before a constant value can drive it.
  connector.color.disconnect();
  connector.fillOn.setValue(false);
  connector.edgeOn.setValue(true);
  // The fill color is used here without applyDataTransparency, unlike the normal path. The
  // overlay's own fillOn and edgeOn are untouched so that disableFastRender can restore them.
  connector.color.setValue(fillStyle.getColor());
  connector.edgeColor.setValue(fillStyle.getColor());
  setSampleSize(3,3);
}
/** disableFastRender restores params to a previous state.
 * it restores the color of the surface.
*/
public void disableFastRender() {
  // This color selection mirrors the one in connectNetwork and must be kept in step with it.
  connector.fillOn.setValue(fillOn);
  if (fillOn && colorMapper == null) {
    connector.color.setValue(applyDataTransparency(fillStyle));
  }
  else if (fillOn) {
    if (colorAttrMapper != null) {
        connector.color.connectFrom(colorAttrMapper.color);
    }
    else {
        connector.color.connectFrom(colorMapper);
    }
  } else {
     if (colorMapper != null) {
        if (colorAttrMapper != null) {
            connector.color.connectFrom(colorAttrMapper.color);
        }
        else {
            connector.color.connectFrom(colorMapper);
        }
     } else {
         connector.color.setValue(applyDataTransparency(outlineColor));
     }
  }
  connector.edgeOn.setValue(edgeOn);
  connector.edgeColor.setValue(applyDataTransparency(outlineColor));

  setSampleSize(1,1);
}

/**
Update x axis range from the x variable.
*/
protected void updateXRange() {

    DataRange newRange = null;
    DataRange oldRange = xRange;
    if(xvalueVar != null)
    {
        int num = xvalueVar.getValueCount();
        if(num > 0)
        {
            // A variable with no values yields a null range, and the range event still fires with
            // that null.
            newRange = makeContinuousRange(xvalueVar, Roles.XVALUE, !xUnionAllPages);
            newRange.setLabel(xvalueVar.getLabel());
        }
        else
            newRange = null;
    }
    setFormat(newRange, Roles.XVALUE);
    xRange = newRange;
    fireRangeEvent((byte) 1, oldRange, newRange);
}
/**
Update y axis range from the y variable.
*/
protected void updateYRange() {

    DataRange newRange = null;
    DataRange oldRange = yRange;
    if(yvalueVar != null)
    {
        int num = yvalueVar.getValueCount();
        if(num > 0)
        {
            newRange = makeContinuousRange(yvalueVar, Roles.YVALUE, !yUnionAllPages);
            newRange.setLabel(yvalueVar.getLabel());
        }
        else
            newRange = null;
    }
    setFormat(newRange, Roles.YVALUE);
    yRange = newRange;
    fireRangeEvent((byte) 2, oldRange, newRange);
}

/**
Update z axis range from the z variable.
*/
protected void updateZRange() {

    DataRange newRange = null;
    DataRange oldRange = zRange;
    if(zvalueVar != null)
    {
        int num = zvalueVar.getValueCount();
        if(num > 0)
        {
            // Unlike x and y, z always passes true here regardless of any union flag, and color
            // always passes false.
            newRange = makeContinuousRange(zvalueVar, Roles.ZVALUE, true);
            newRange.setLabel(zvalueVar.getLabel());
        }
        else
            newRange = null;
    }
    setFormat(newRange, Roles.ZVALUE);
    zRange = newRange;
    fireRangeEvent((byte) 3, oldRange, newRange);
}

/**
Update color axis range from the color variable.
*/
protected void updateColorRange() {

    //if color var is specified create a range
    DataRange newRange = null;
    DataRange oldRange = colorRange;
    if(colorVar != null)
    {
        int num = colorVar.getValueCount();
        if(num > 0)
        {
            newRange = makeContinuousRange(colorVar, Roles.COLOR, false);
            newRange.setLabel(colorVar.getLabel());
        }
        else
            newRange = null;
    }

    setFormat(newRange, Roles.COLOR);
    colorRange = newRange;
    fireRangeEvent((byte) 4, oldRange, newRange);
}

/**
Return the data range for the specified dimension.
@param dimension one of the range types defined in RangeEvent
*/
@Override
public DataRange getDataRange(byte dimension)
{
    // These codes match the ones passed to fireRangeEvent: x 1, y 2, z 3, color 4.
    if(dimension == 1)
        return xRange;
    else if(dimension == 2)
        return yRange;
    else if(dimension == 3)
        return zRange;
    else if(dimension == 4)
        return colorRange;
    else
        return null;
}

/**
Return the encoder for the specified dimension.
@param dimension one of the range types defined in RangeEvent
*/
@Override
public Encoder getEncoder(byte dimension)
{
    switch(dimension)
    {
    case 1 :
        return xEncoder;
    case 2 :
        return yEncoder;
    case 3 :
      return zEncoder;
    case 4 :
      return colorEncoder;
    default:
        return null;
    }
}

@Override
public void setChannel(Channel channel) {
    networkRoot = new NetworkRoot(channel);
}

@Override
public void draw(Graphics g)
{
    if (networkRoot == null)
        return;

    Channel channel = networkRoot.getChannel();
    // If the connection fails, nothing is drawn, and depth testing is not touched.
    if(needConnect && !connectNetwork()) return;

    // depth testing is switched off while the surface is drawn
    channel.glDisable(1);
    networkRoot.draw(channel, false);
    // This is re-enabled unconditionally, whatever its state was before draw.
    channel.glEnable(1);
}

/**
Sets the encoder for the specified dimension.
@param dimension one of the range types defined in RangeEvent
@param encoder has to be a PositionEncoder for X, Y and Z dimensions and a ColorEncoder for color dimension
*/
@Override
public void setEncoder(byte dimension, Encoder encoder)
{
    switch(dimension)
    {
    case 1 :
        if (encoder instanceof PositionEncoder)
            xEncoder = (PositionEncoder) encoder;
        else
            return;
        break;
    case 2 :
        if (encoder instanceof PositionEncoder)
            yEncoder = (PositionEncoder) encoder;
        else
            return;
        break;
    case 3 :
        if (encoder instanceof PositionEncoder)
            zEncoder = (PositionEncoder) encoder;
        else
            return;
        break;
    case 4 :
        if (encoder instanceof ColorEncoder)
            colorEncoder = (ColorEncoder) encoder;
        else
            return;
        break;
    }
    // A mismatched encoder type returns early and leaves both the encoder and needConnect
    // unchanged. An unknown dimension still marks the network for reconnection.
    needConnect = true;
}
/**
Specify the data model containing data to visualize.
@param aModel the data model for this x/y plot.
*/
@Override
public void setModel(CRD aModel)
{
    // connectVars must run first, because computeStripSize reads the variables and, on presorted
    // data, the model order that connectVars sets.
    super.setModel(aModel);
    connectVars();

    // Check that data is regular, compute strip size as we do
    if (!computeStripSize()) {
        StatGraph.printWarning(RB.getStringResource(RB_KEY, "data.txt"));
        // Clearing x, y and z makes connectNetwork return false, so nothing is drawn. The ranges
        // are not updated on this path and keep their previous values. colorVar is left as
        // connected.
        xvalueVar = null;
        yvalueVar = null;
        zvalueVar = null;
        return;
    }
    updateXRange();
    updateYRange();
    updateZRange();
    updateColorRange();
}

    /** Use the x and z values to determine how wide the strips should be (or which direction they run).
     *  Returns true if the data is 'regular' in respect to the algorithm, and the
     *  strip size was set, or false if it is not, so that clients can give warning if needed.
    */
protected boolean computeStripSize() {
        // Presorted data is read through the connected variables, which connectVars built after
        // sorting the model by x and then z. Unsorted data is read straight from model columns 10
        // and 12.
        if (isPresortData()) {
          return computeStripSize_cas();
        }

       if (xvalueVar != null && yvalueVar != null) {
         int numRows = 0;
         numRows = model.getRowCount();
         if (numRows < 2) {
           return false;
         }
         double x1 = model.getDoubleColumn(Roles.XVALUE)[0];
         double x2 = model.getDoubleColumn(Roles.XVALUE)[1];
         double z1 = model.getDoubleColumn(Roles.ZVALUE)[0];
         double z2 = model.getDoubleColumn(Roles.ZVALUE)[1];
         double xDelta = x2 - x1;
         double zDelta = z2 - z1;
         double initialDelta = 0;
         int minorAxis = 0;
         int majorAxis;
         // The axis that changes between rows 0 and 1 is the minor axis, and the other is the
         // major axis. For example, x = 1,2,3,1,2,3 and z = 1,1,1,2,2,2 make x the minor axis with
         // initialDelta 1. At stride 3 the step 1-3 = -2 reverses direction, z[3] = 2 differs from
         // z[0] = 1, and 6 % 3 == 0, so stripSize becomes 3. Equal magnitudes, including both
         // zero, pick z.
         if (Math.abs(xDelta) > Math.abs(zDelta)) {
             initialDelta = xDelta;
             minorAxis = 10;
             majorAxis = 12;

         } else {
             initialDelta = zDelta;
             minorAxis = 12;
             majorAxis = 10;
         }

         // If neither axis changes between the first two rows, no strip direction can be found and
         // the data counts as irregular.
         if (initialDelta == 0) {
           return false;
         }
         // The stride stops at numRows / 2, so an accepted strip layout always has at least two
         // strips.
         double[] minor = model.getDoubleColumn(minorAxis);
        // a strip has at least 2 points
        for (int derivedStride =2; derivedStride <= numRows / 2; derivedStride++) {
           double curr = minor[derivedStride];
           double prev = minor[derivedStride-1];
           double thisDelta = curr - prev;
           // Only the first reversal of the minor axis direction is examined. Whatever it decides
           // is final and no later stride is tried.
           if ( (initialDelta > 0 && thisDelta < 0) ||
                (initialDelta < 0 && thisDelta > 0)) {
                // Accept the stride only if the major axis changed and
                // the rows divide evenly into strips
                double val1 = model.getDoubleColumn(majorAxis)[derivedStride];
                double val2 = model.getDoubleColumn(majorAxis)[0];
                // If the major axis is unchanged at the reversal, the minor axis is not sweeping a
                // grid line, so the data is rejected.
                if (val1 == val2) {
                     return false;
                }
                // A row count that is not a whole number of strips is rejected rather than
                // truncated.
                if ((numRows % derivedStride) == 0) {
                    stripSize = derivedStride;
                    return true;
                 } else {
                     return false;
                 }

           }
         }
          // No reversal up to numRows / 2 means the data has at most one strip, which counts as
          // irregular.
          return false;

       }
        return false;
  }

/**
 * This uses the same stride search as computeStripSize, but it counts and reads values through
 * xvalueVar and zvalueVar, not through model columns, so it also requires zvalueVar. The two
 * methods must keep the same acceptance rules.
 */
protected boolean computeStripSize_cas() {

       if (xvalueVar != null && yvalueVar != null && zvalueVar != null) {
         xvalueVar.getUniqueValueCount();
         zvalueVar.getUniqueValueCount();
         int numRows = 0;
         numRows = xvalueVar.getValueCount();
         if (numRows < 2) {
           return false;
         }

         double x1 = ((Double)Variable.getValue(xvalueVar, 0, false)).doubleValue();
         double x2 = ((Double)Variable.getValue(xvalueVar, 1, false)).doubleValue();
         double z1 = ((Double)Variable.getValue(zvalueVar, 0, false)).doubleValue();
         double z2 = ((Double)Variable.getValue(zvalueVar, 1, false)).doubleValue();

         double xDelta = x2 - x1;
         double zDelta = z2 - z1;
         double initialDelta = 0;
         NumericVectorVariable minorVar;
         NumericVectorVariable majorVar;
         if (Math.abs(xDelta) > Math.abs(zDelta)) {
             initialDelta = xDelta;
             minorVar = xvalueVar;
             majorVar = zvalueVar;
         } else {
             initialDelta = zDelta;
             minorVar = zvalueVar;
             majorVar = xvalueVar;
         }
         if (initialDelta == 0) {
           return false;
         }
        for (int derivedStride =2; derivedStride <= numRows / 2; derivedStride++) {
           double curr = ((Double)Variable.getValue(minorVar, derivedStride, false)).doubleValue();
           double prev = ((Double)Variable.getValue(minorVar, derivedStride-1, false)).doubleValue();
           double thisDelta = curr - prev;
           if ( (initialDelta > 0 && thisDelta < 0) ||
                (initialDelta < 0 && thisDelta > 0)) {
                // Accept the stride only if the major axis changed and
                // the rows divide evenly into strips
                double val1 = ((Double)Variable.getValue(majorVar, derivedStride, false)).doubleValue();
                double val2 = ((Double)Variable.getValue(majorVar, 0, false)).doubleValue();
                if (val1 == val2) {
                     return false;
                }
                if ((numRows % derivedStride) == 0) {
                    stripSize = derivedStride;
                    return true;
                 } else {
                     return false;
                 }

           }
         }
          return false;

       }
        return false;
  }

/**
Actually connects the network.
*/
@Override
protected boolean connectNetwork()
{
    // Any early false return leaves needConnect true, so draw retries the connection on every
    // call. Mappers created before the failing check are already replaced.
    if(xvalueVar == null || yvalueVar == null || zvalueVar == null)
        return false;
  if (xEncoder == null) {
    return false;
  }
  ValueMap map = xEncoder.getValueMap();
  if (!(map instanceof ContinuousRangeToNumericMap)) {
     return false;
  }
  xvalueMapper = new ContinuousRangeToNumericMapper();
 ((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)map);
    if (yEncoder == null) {
    return false;
    }
    map = yEncoder.getValueMap();
    if (!(map instanceof ContinuousRangeToNumericMap))
      return false;
    yvalueMapper = new ContinuousRangeToNumericMapper();
    ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)map);

    if (zEncoder == null)
      return false;
    map = zEncoder.getValueMap();
    if (!(map instanceof ContinuousRangeToNumericMap))
      return false;
    zvalueMapper = new ContinuousRangeToNumericMapper();
    ((ContinuousRangeToNumericMapper)zvalueMapper).setMap((ContinuousRangeToNumericMap)map);

    // A color encoder is optional, but if one is present it must map a continuous range, or the
    // whole connection fails.
    if (colorEncoder != null)
    {
      map = colorEncoder.getValueMap();
      if (!(map instanceof ContinuousRangeToColorMap))
        return false;
      colorMapper = new ContinuousRangeToColorMapper();
      ((ContinuousRangeToColorMapper)colorMapper).setMap((ContinuousRangeToColorMap)map);
    }

    // apply format to the vector variables
    SASFormat xformat = xEncoder.getInput().getFormat();
    SASFormat yformat = yEncoder.getInput().getFormat();
    SASFormat zformat = zEncoder.getInput().getFormat();

  ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(xvalueVar.value);
  if (xformat != null)
    xvalueVar.setFormat(new GTKFormat(xformat));

    ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(yvalueVar.value);
    if (yformat != null)
    yvalueVar.setFormat(new GTKFormat(yformat));

  ((ContinuousRangeToNumericMapper)zvalueMapper).input.connectFrom(zvalueVar.value);
    if (zformat != null)
    zvalueVar.setFormat(new GTKFormat(zformat));

    if (colorMapper != null)
      ((ContinuousRangeToColorMapper)colorMapper).input.connectFrom(colorVar.value);

  colorAttrMapper = null;

  // set up the gradient color and variable if necessary
  if (hasAttrVar("SURFACECOLORGRADIENT") && colorVar != null) {

    colorAttrMapper = (RangeAttrMapper)getAttrVarMapper("SURFACECOLORGRADIENT");
    String error = colorAttrMapper.createColorMapper(colorVar.getMin(), colorVar.getMax());
    if (error != null) {
        colorAttrMapper = null;
    StatGraph.printWarning(error);
      }
    else {
      colorAttrMapper.setTransparency(getAttrTransparency(fillStyle));
      colorAttrMapper.variable = colorVar.value;
      }
  }

    // The connector becomes the only element of the network. Its width is the strip size from the
    // last successful computeStripSize, which is 0 if none succeeded.
    networkRoot.removeAllElements();
    networkRoot.addElement(connector);
    connector.setWidth(stripSize);

  // Fillon
  connector.fillOn.setValue(fillOn);
  // Fill on with no color mapper gives a constant fill color. Otherwise the gradient attribute
  // mapper takes precedence over the plain color mapper. Fill off with no mapper uses the outline
  // color.
  if (fillOn && colorMapper == null) {
    connector.color.setValue(applyDataTransparency(fillStyle));
  }
  else if (fillOn) {
    if (colorAttrMapper != null) {
        connector.color.connectFrom(colorAttrMapper.color);
    }
    else {
        connector.color.connectFrom(colorMapper);
    }
  } else {
      if (colorMapper != null) {
        if (colorAttrMapper != null) {
            connector.color.connectFrom(colorAttrMapper.color);
        }
        else {
            connector.color.connectFrom(colorMapper);
        }
      } else {
          connector.color.setValue(applyDataTransparency(outlineColor));
      }
  }
  connector.edgeOn.setValue(edgeOn);
  connector.edgeColor.setValue(applyDataTransparency(outlineColor));

    connector.selectDetailEnabled.setValue(true);
    connector.setUserData(probe);
  connector.pointX.connectFrom(xvalueMapper);
  connector.pointY.connectFrom(yvalueMapper);
  connector.pointZ.connectFrom(zvalueMapper);
    // Cleared only after every input is wired, so a partial failure is never treated as connected.
    needConnect = false;
    return true;
}


/** Return the preferred offset for the specified dimension.
 */
@Override
public double getPreferredOffset(byte dimension){
     // The same offset is returned for every dimension.
     return(5.0);
}
/**
    Associate internal variables with AxisVariables based on ValueMap type.
*/
protected void connectVars()
{
  if (isPresortData()) {
    // Sorting by x and then z must happen before connectRaw so the connected variables see the
    // sorted order.
    short[] sortRoles = new short[]{Roles.XVALUE, Roles.ZVALUE};
    int[] sortTypes = new int[]{1,1};
    model.sortByRoles(sortRoles, sortTypes);
  }

  xvalueVar = null;
  if(model != null && model.isAvailable(Roles.XVALUE))
  {
    // A non-numeric column leaves its variable null, with only a debug message.
    if (model.getColumnClass(Roles.XVALUE) != Double.class) {
      StatGraph.printDebug("VSurface : XVALUE must be numeric");
    }
    else {
      xvalueVar = (NumericVectorVariable) connectRaw(Roles.XVALUE);
      }
    }

    yvalueVar = null;
    if(model != null && model.isAvailable(Roles.YVALUE))
  {
    if (model.getColumnClass(Roles.YVALUE) != Double.class) {
      StatGraph.printDebug("VSurface : YVALUE must be numeric");
    }
    else {
      yvalueVar = (NumericVectorVariable) connectRaw(Roles.YVALUE);
    }
  }
    zvalueVar = null;
    if(model != null && model.isAvailable(Roles.ZVALUE))
  {
    if (model.getColumnClass(Roles.ZVALUE) != Double.class) {
      StatGraph.printDebug("VBar : ZVALUE must be numeric");
    }
    else {
      zvalueVar = (NumericVectorVariable) connectRaw(Roles.ZVALUE);
      }
    }

  colorVar = null;
  if(model != null && model.isAvailable(Roles.COLOR))
  {
    if (model.getColumnClass(Roles.COLOR) != Double.class) {
      StatGraph.printDebug("VBar : COLOR must be numeric");
    }
    else {
        colorVar = (NumericVectorVariable)connectRaw(Roles.COLOR);
    }
  }


  if (isPresortData()) {
    VariableProcessor vp = new VariableProcessor();

    if (xvalueVar != null) {
        vp.addVariable(xvalueVar);
        vp.addGroupVariable(xvalueVar);
    }
    if (zvalueVar != null) {
        vp.addVariable(zvalueVar);
        vp.addGroupVariable(zvalueVar);
    }
    if (yvalueVar != null) {
        vp.addVariable(yvalueVar, 11);
    }
    if (colorVar != null) {
        vp.addVariable(colorVar, 11);
    }
    if(model.whereExpression != null)
        addCRDWhereClause(vp);
  } else if(model.whereExpression != null) {
    VariableProcessor vp = new VariableProcessor();
        addVarToVP(vp, xvalueVar);
        addVarToVP(vp, yvalueVar);
        addVarToVP(vp, zvalueVar);
        addVarToVP(vp, colorVar);
    addCRDWhereClause(vp);
  }
  probe = new Probe();

  if (xvalueVar != null)
     probe.addPipe(xvalueVar.getLabel(), xvalueVar.formattedValue);
  // Labels are compared with !=, which compares String references, not contents.
  if (yvalueVar != null && (xvalueVar == null || xvalueVar.getLabel() != yvalueVar.getLabel()))
     probe.addPipe(yvalueVar.getLabel(), yvalueVar.formattedValue);
  if (zvalueVar != null && (xvalueVar == null || zvalueVar.getLabel() != xvalueVar.getLabel()) &&
          (yvalueVar == null || zvalueVar.getLabel() != yvalueVar.getLabel()))
     probe.addPipe(zvalueVar.getLabel(), zvalueVar.formattedValue);
  if (colorVar != null && (xvalueVar == null || colorVar.getLabel() != xvalueVar.getLabel()) &&
          (yvalueVar == null || colorVar.getLabel() != yvalueVar.getLabel()) &&
          (zvalueVar == null || colorVar.getLabel() != zvalueVar.getLabel()))
     probe.addPipe(colorVar.getLabel(), colorVar.formattedValue);
}


    @Override
    public int[] getLinePatterns() {
        return new int[]{1};
    }

    @Override
    public int[] getLineWidths() {
        return new int[]{1};
    }

    @Override
    public Color[] getLineColors() {
        // The outline color is returned without applyDataTransparency, while the fill color below
        // has it applied.
        Color[] c = isEdgeOn() ?  new Color[] {outlineColor} : new Color[]{};
        return c;
    }

    @Override
    public Color[] getFillColors() {
        Color[] c =  (getFillOn()) ? new Color[] {applyDataTransparency(fillStyle)}: new Color[]{};
        return c;

    }

    public boolean isGradientTopColor(){
        // This checks only that the color column is available, not that it is numeric.
        return (model != null && model.isAvailable(Roles.COLOR));
    }
    /**
    Return legend label to use for this element. If the user has
    set a legend label it will be returned.
    Else, the label of the yvalue column will be returned
    */
    @Override
    public String getLegendLabel()
    {
        if(legendLabel != null)
            return legendLabel;
        // The y column's label is used, falling back to its name when the label is null.
        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.YVALUE);
        if(cmd.getLabel() != null)
            return cmd.getLabel();
        else
            return cmd.getName();
    }

    @Override
    public Range[] getColorModelRanges(int type) {
        if (type == 1)
            return null;

        ColorEncoder ce = (ColorEncoder)getEncoder((byte) 4);
        Range[] colorModelRanges;
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange)ce.getInput();

    // This replaces the mapper built by connectNetwork. The new one uses the encoder input's min
    // and max, not colorVar's.
    colorAttrMapper = null;

    // set up the gradient color and variable if necessary
    if (hasAttrVar("SURFACECOLORGRADIENT")) {

      colorAttrMapper = (RangeAttrMapper)getAttrVarMapper("SURFACECOLORGRADIENT");
      String error = colorAttrMapper.createColorMapper(range.getMin(), range.getMax());
      if (error != null) {
          colorAttrMapper = null;
      StatGraph.printWarning(error);
        }
      else {
        colorAttrMapper.setTransparency(getAttrTransparency(fillStyle));
        colorAttrMapper.variable = colorVar.value;
        }
    }

            if (colorAttrMapper != null) { // use range color mapper

                colorModelRanges = colorAttrMapper.getRangeColorMapper().getFullRanges(getAttrTransparency(fillStyle));
            } else {
                Color[] colors = ce.rampColors;
                // Without a gradient mapper the legend shows one range from min to max, with both
                // bounds inclusive, drawn with the encoder's ramp colors.
                colorModelRanges = new Range[1];
                RangeBound low = new RangeBound(range.getMin(), true);
                RangeBound high = new RangeBound(range.getMax(), true);
                ColorModel colorModel = new ColorModel(colors);
                colorModelRanges[0] = new Range(low, high, colorModel);
            }
        } else {
            colorModelRanges = null;
        }
        return colorModelRanges;
    }

    @Override
    public SASFormat getContinuousLegendFormat() {
      ColorEncoder ce = (ColorEncoder)getEncoder((byte) 4);
      if (ce != null && ce.getInput() instanceof ContinuousRange) {
        return (ce.getInput()).getFormat();
      }
      return null;
    }

}
