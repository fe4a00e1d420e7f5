package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.APolygonElement;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PolygonElement;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Polygon overlay is used to render two-dimensional polygon objects. The geometry and position of each object
 * within the coordinate system is defined by its id and x y coordinate set. The local x y offset values (xo and yo)
 * move the polygon objects along the discrete position of the x and y encoders respectively. Polygons can optionally
 * be rotated, their labels can be rotated, and each polygon shape can be optionally labeled.
 */
public class PolygonOverlay extends Overlay {

  //Resource bundle keyword information
  public static final String RB_KEY = "PolygonOverlay.";

  /*********************************************************
   * Drawn properties of the Polygon Plot
   ********************************************************/

  //whether polygon outline is on
  protected boolean outlineOn = true;

  // the line style of the polygon outline
  protected LineAttrs outlineStyle = new LineAttrs();

  //whether polygon fill is on
  protected boolean fillOn = true;

  // the fill style of the polygon
  protected FillAttrs fillStyle = new FillAttrs();

  //whether polygon labels are on
  protected boolean labelOn = true;

  // the text style of the polygon labels
  protected TextAttrs labelStyle = new TextAttrs();

  //whether or not fill pattern is on
  protected boolean fillPatternOn = false;

  // the fill pattern style of the polygon
  protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

  //label location relative to the graph region
  protected int labelLocation = 0;

  //label position relative to the polygon
  protected int labelPosition = 1;

  /*********************************************************
   * Data Ranges and Encoders
   ********************************************************/

  //the x DataRange of the polygon plot
  protected DataRange xRange = null;
  protected DataRange yRange = null;
  protected DataRange colorRange = null;

  //the PositionEncoders for the polygon plot
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;
  protected ColorEncoder fillColorEncoder;
  protected ColorEncoder lineColorEncoder;
  protected LineEncoder lineEncoder;
  protected ColorEncoder labelColorEncoder;
  protected ColorEncoder fillPatternColorEncoder;
  protected FillPatternEncoder fillPatternEncoder;

  /*********************************************************
   * Variable information
   ********************************************************/

  private boolean numericX = true;
  /**
   * These flags record whether each variable is read as numbers or strings. On a discrete axis
   * they are false even for a numeric source column.
   */
  private boolean numericY = true;
  private boolean numericID = true;
  private Variable idVar;
  private Variable rawIDVar;
  private Variable xvalueVar;
  private Variable yvalueVar;
  private Variable groupVar;
  private Variable rawGroupVar;
  private Variable colorResponseVar;
  private Variable labelVar;
  private Variable xoVar;
  private Variable yoVar;
  private Variable rotateVar;

  /*********************************************************
   * Pipes
   ********************************************************/

  protected NetworkRoot networkRoot;
  protected NumericMapper xvalueMapper;
  protected NumericMapper yvalueMapper;
  private NetworkRoot networkRoot2;
  /**
   * This color is used for observations whose color response is missing. It is also what
   * getMissingColor returns.
   */
  private Color missingGradientColor = Color.black;

  /*********************************************************
   * Parameters for Offsetting Markers
   ********************************************************/

  //an offset to add to the data values if xvalueVar is discrete
  protected double xDiscreteOffset = 0;

  //an offset to add to the data values if yvalueVar is discrete
  protected double yDiscreteOffset = 0;

  /************************************* 
   * Convenience method,
   * set backlight value of the label. 
   * The default is 0.0.
   * @param light the transparency for backlight region of a label.
   ***********************************/
  public void setLabelBacklight(double light) {
    // Any non-zero value also turns on the label outline in connectNetwork and adds outline space
    // to the label margins.
    labelBacklight = light;
  }

  /************************************* 
   * Convenience method,
   * Return the backlight value of the label. 
   * Default as 0.0.
   * @return the backlight value of the label
   ***********************************/
  public double getLabelBacklight() {
    return labelBacklight;
  }

  /**************************************************************************
   * return whether the polygon fill is on
   * 
   * @return whether the  polygon fill is on
   **************************************************************************/
  public boolean isFillOn() {
    return fillOn;
  }

  /**************************************************************************
   * set whether the polygon fill is on
   * 
   * @param b whether the polygon fill is on
   **************************************************************************/
  public void setFillOn(boolean b) {
    fillOn = b;
  }

  /**************************************************************************
   * return whether the polygon outline is on
   * 
   * @return whether the  polygon outline is on
   **************************************************************************/
  public boolean isOutlineOn() {
    return outlineOn;
  }

  /**************************************************************************
   * set whether the polygon outline is on
   * 
   * @param b whether the polygon outline is on
   **************************************************************************/
  public void setOutlineOn(boolean b) {
    outlineOn = b;
  }

  /**************************************************************************
   * return whether the polygon fill pattern is on
   * 
   * @return whether the polygon fill pattern is on
   **************************************************************************/
  public boolean isFillPatternOn() {
    return fillPatternOn;
  }

  /**************************************************************************
   * set whether the polygon fill pattern is on
   * 
   * @param b whether the polygon fill pattern is on
   **************************************************************************/
  public void setFillPatternOn(boolean b) {
    fillPatternOn = b;
  }

  /**************************************************************************
   * set the polygon Fill Style
   * 
   * @param fs the polygon Fill Style
   **************************************************************************/
  public void setFillStyle(FillAttrs fs) {
    fillStyle = fs;
  }

  /**************************************************************************
   * get the polygon Fill Style
   * 
   * @return the polygon Fill Style
   **************************************************************************/
  public FillAttrs getFillStyle() {
    return fillStyle;
  }

  /**************************************************************************
   * get the polygon Outline Style
   * 
   * @return the polygon line Style
   **************************************************************************/
  public LineAttrs getOutlineStyle() {
    return outlineStyle;
  }

  /**************************************************************************
   * set the Polygon Outline Style
   * 
   * @param aLineStyle the new Polygon Outline Style
   **************************************************************************/
  public void setOutlineStyle(LineAttrs aLineStyle) {
    outlineStyle = aLineStyle;
  }

  /**************************************************************************
   * set the Polygon Fill Pattern Style
   * 
   * @param fps the new Polygon Fill Pattern Style
   **************************************************************************/
  public void setFillPatternStyle(FillPatternAttrs fps) {
    fillPatternStyle = fps;
  }

  /**************************************************************************
   * get the Polygon Fill Pattern Style
   * 
   * @return the Polygon Fill Pattern we are using
   **************************************************************************/
  public FillPatternAttrs getFillPatternStyle() {
    return fillPatternStyle;
  }

  /**************************************************************************
   * get the label style to draw the label with
   * 
   * @return the label style
   **************************************************************************/
  public TextAttrs getLabelStyle() {
    return labelStyle;
  }

  /**************************************************************************
   * set the label style to draw the label with
   * 
   * @param theLabelStyle a label style
   **************************************************************************/
  public void setLabelStyle(TextAttrs theLabelStyle) {
    labelStyle = theLabelStyle;
  }

  /**************************************************************************
   * get the label position to draw polygon labels to
   * 
   * @return the label position of polygon labels
   **************************************************************************/
  public int getLabelPosition() {
    return labelPosition;
  }

  /**************************************************************************
   * set the label position to draw polygon labels to
   * 
   * @param labelPosition int defining the label position
   **************************************************************************/
  public void setLabelPosition(int labelPosition) {
    this.labelPosition = labelPosition;
  }

  /**************************************************************************
   * get the label location to draw polygon labels to
   * 
   * @return the label location of polygon labels
   **************************************************************************/
  public int getLabelLocation() {
    return labelLocation;
  }

  /**************************************************************************
   * set the label location to draw polygon labels to
   * 
   * @param labelLocation int defining the label location
   **************************************************************************/
  public void setLabelLocation(int labelLocation) {
    this.labelLocation = labelLocation;
  }

  /**************************************************************************
   * get the offset of the x location of the polygon that is added to each x data value if the x encoder is a discrete
   * encoder
   * 
   * @return the x discrete offset offset
   **************************************************************************/
  public double getXDiscreteOffset() {
    return xDiscreteOffset;
  }

  /**************************************************************************
   * set the offset of the x location of the polygon that is added to each x data value if the x encoder is a discrete
   * encoder
   * 
   * @param discreteOffset offset of the x location
   **************************************************************************/
  public void setXDiscreteOffset(double discreteOffset) {
    this.xDiscreteOffset = discreteOffset;
  }

  /**************************************************************************
   * get an offset to the y location of the polygon that is added to each y data value if the y encoder is a discrete
   * encoder
   * 
   * @return the y discrete offset
   **************************************************************************/
  public double getYDiscreteOffset() {
    return yDiscreteOffset;
  }

  /**************************************************************************
   * set an offset to the y location of the polygon that is added to each y data value if the y encoder is a discrete
   * encoder
   * 
   * @param discreteOffset an offset to the y location
   **************************************************************************/
  public void setYDiscreteOffset(double discreteOffset) {
    this.yDiscreteOffset = discreteOffset;
  }

  /**************************************************************************
   * get the unique group values
   * 
   * @return String[] the unique group values, null otherwise.
   **************************************************************************/
  public String[] getGroupValues() {
    if (!model.isAvailable(Roles.GROUP))
      return null;
    return getUniqueGroupValues(Roles.GROUP);
  }

  /***************************************************************************
   * return the colors used in the plot legend
   * 
   * @return the colors used in the plot legend
   **************************************************************************/
  public Color[] getFillColors() {
    // An empty array means no fill swatch. With no group or no fill color encoder, a single style
    // color is returned.
    if (!isFillOn())
      return new Color[0];

    //no color response
    if (colorResponseVar != null)
      return new Color[0];

    if (groupVar == null || fillColorEncoder == null) {
      Color fc[] = new Color[1];
      fc[0] = applyDataTransparency(fillStyle);
      return fc;
    }

    //color by group, show group colors
    HashMap ht = fillColorEncoder.colorList;
    // groupVar is only set when column 3 is available, so getGroupValues does not return null
    // here.
    String values[] = getGroupValues();
    Color fc[] = new Color[values.length];
    for (int i = 0; i < values.length; i++) {
      //if attrvar, get color from there, else get it from encoder
      if (hasAttrVar("GROUP")) {
        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        Color c = groupAttrMapper.getFillColor(values[i]);
        if (c != null) {
          //if fill transparency is used, respect transparency at fillStyle first
          if (this.useFillTransparency) {
            fc[i] = applyDataTransparency(c, getAttrTransparency(fillStyle));
          } else {
            //otherwise, respect transparency at fill attrMap first
            fc[i] = applyTransparency(c, groupAttrMapper.getFillTransparency(values[i]));
          }
        }
        else
          fc[i] = (Color) ht.get(values[i]);
      }
      else {
        fc[i] = (Color) ht.get(values[i]);
      }
    }
    return fc;
  }

  /***************************************************************************
   * return the line colors used in the plot legend
   * 
   * @return the line colors used in the plot legend
   **************************************************************************/
  public Color[] getLineColors() {
    if (!isOutlineOn())
      return new Color[0];

    //no color response
    if (colorResponseVar != null)
      return new Color[0];

    if (groupVar == null || lineColorEncoder == null) {
      Color lc[] = new Color[1];
      lc[0] = applyDataTransparency(outlineStyle.getColor());
      return lc;
    }

    //color by group, show group colors
    HashMap ht = lineColorEncoder.colorList;
    String values[] = getLineColorValues();
    Color lc[] = new Color[values.length];
    for (int i = 0; i < values.length; i++) {
      //if attrvar, get color from there, else get it from encoder
      if (hasAttrVar("GROUP")) {
        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        Color c = groupAttrMapper.getLineColor(values[i]);
        if (c != null)
          lc[i] = applyDataTransparency(c);
        else
          lc[i] = (Color) ht.get(values[i]);
      }
      else {
        lc[i] = (Color) ht.get(values[i]);
      }
    }
    return lc;
  }

  /***************************************************************************
   * Return the line widths to draw the outline of the polygon
   * 
   * @return the outline line widths
   **************************************************************************/
  public int[] getLineWidths() {
    // Widths come from the outline only when fill is off. Per-group widths are used when an
    // attribute map exists and useLineThickness is off.
    if (!fillOn) { //polygon fill is off, use the outline thickness
      if (!useLineThickness && hasAttrVar("GROUP")) {
        return getDAttrLineThickness("GROUP", getGroupValues(), outlineStyle.getWidth());
      }
      return new int[] { outlineStyle.getWidth() };
    }

    //calculate the default value for outline line width
    int markersize = (int) Math.round(StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
    return new int[] { markersize };

  }

  /***************************************************************************
   * Return the line pattern to draw the outline of the polygon in the legend
   * 
   * @return the polygon line pattern
   **************************************************************************/
  public int[] getLinePatterns() {

    // With no line encoder there is one pattern, taken from the outline style.
    if (lineEncoder == null) { //no line encoder, use the outline pattern
      return new int[] { outlineStyle.getLinePattern() };
    }

    //group cycles line pattern by encoder
    HashMap ht = lineEncoder.styleList;
    String values[] = getLinePatternValues();
    int lp[] = new int[values.length];
    for (int i = 0; i < values.length; i++) {
      //line style of the group value from the encoder
      LineAttrs ls = (LineAttrs) ht.get(values[i]);
      if (hasAttrVar("GROUP")) {
        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        // A negative pattern from the attribute map means none is set, and the encoder's pattern
        // is used instead.
        int p = groupAttrMapper.getLinePattern(values[i]);
        if (p >= 0)
          lp[i] = p;
        else
          lp[i] = ls.getLinePattern();
      }
      else {
        lp[i] = ls.getLinePattern();
      }
    }
    return lp;
  }

  /***************************************************************************
   * return the fill pattern colors used in the plot legend
   * 
   * @return the fill pattern colors used in the plot legend
   **************************************************************************/
  public Color[] getFillPatternColors() {
    if (!isFillPatternOn())
      return new Color[0];

    //no color response
    if (colorResponseVar != null)
      return new Color[0];

    // This follows the same rules as getFillColors. Off gives an empty array, a color response
    // gives an empty array, and no group or no encoder gives the single style color.
    if (groupVar == null || fillPatternColorEncoder == null) {
      Color fpc[] = new Color[1];
      fpc[0] = applyDataTransparency(fillPatternStyle.getColor());
      return fpc;
    }

    //color by group, show group colors
    HashMap ht = fillPatternColorEncoder.colorList;
    String values[] = getGroupValues();
    Color fpc[] = new Color[values.length];
    for (int i = 0; i < values.length; i++) {
      //if attrvar, get color from there, else get it from encoder
      if (hasAttrVar("GROUP")) {
        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
        Color c = groupAttrMapper.getLineColor(values[i]);
        if (c != null)
          fpc[i] = applyDataTransparency(c);
        else
          fpc[i] = (Color) ht.get(values[i]);
      }
      else {
        fpc[i] = (Color) ht.get(values[i]);
      }
    }
    return fpc;
  }

  /***************************************************************************
   * return the fill patterns used in the plot legend
   * 
   * @return the fill patterns used in the plot legend
   **************************************************************************/
  public int[] getFillPatterns() {

    if (!isFillPatternOn())
      return new int[0];

    // With no group or no pattern encoder there is one pattern, taken from fillPatternStyle.
    // Otherwise every group value is expected as a key in patternList.
    if (groupVar == null || fillPatternEncoder == null) {
      return new int[] { fillPatternStyle.getPattern() };
    }

    HashMap ht = fillPatternEncoder.patternList;
    String values[] = getGroupValues();
    int pattern[] = new int[values.length];
    for (int i = 0; i < values.length; i++) {
      pattern[i] = ((Integer) ht.get(values[i])).intValue();
    }
    return pattern;
  }

  /**************************************************************************
   * Update the range on the x axis and notify all listeners of the change
   **************************************************************************/
  protected void updateXRange() {
    DataRange newRange = null;
    DataRange oldRange = xRange;

    // grab information to apply to the x axis
    if (xvalueVar != null) {
      // Numeric data counts every observation, and discrete data counts distinct values. Zero
      // leaves the range null.
      int num = numericX ? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount();
      if (num > 0) {
        if (numericX) {
          // produce a continuous data range from the x values
          newRange = makeContinuousRange((NumericVariable) xvalueVar, Roles.XVALUE, !xUnionAllPages);
        }
        else {
          // produce a discrete data range from the x values
          newRange = makeDiscreteRange((StringVariable) xvalueVar, num, Roles.XVALUE, !xUnionAllPages);
        }
        // apply the label for this data range
        newRange.setLabel(xvalueVar.getLabel());
      }
      else {
        newRange = null;
      }
    }
    // apply the formatting information to this axis
    setFormat(newRange, Roles.XVALUE);
    // An equal range keeps the old object, so old and new in the event are the same instance when
    // nothing changed.
    if (newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
    }
    xRange = newRange;
    // notify all listeners of the change
    fireRangeEvent((byte) 1, oldRange, newRange);
  }

  /**************************************************************************
   * Update the range on the y axis and notify all listeners of the change
   **************************************************************************/
  protected void updateYRange() {
    DataRange newRange = null;
    DataRange oldRange = yRange;

    // grab information to apply to the y axis
    if (yvalueVar != null) {
      // work out the number of unique values
      int num = numericY ? yvalueVar.getValueCount() : yvalueVar.getUniqueValueCount();

      // handle the case of only one missing value in y
      if (num == 1 && numericY && yvalueVar.isMissing(0))
        num = 0; // no y range found, default range will be applied

      if (num > 0) {
        if (numericY) {
          // produce a continuous data range from the y values
          ContinuousRange r = makeContinuousRange((NumericVariable) yvalueVar, Roles.YVALUE, !yUnionAllPages);
          double min = r.getMin();
          double max = r.getMax();

          // set the minimum and maximum values on the y-range
          newRange = new ContinuousRange(min, max);
        }
        else {
          // produce a discrete data range from the y values
          newRange = makeDiscreteRange((StringVariable) yvalueVar, num, Roles.YVALUE, !yUnionAllPages);
        }
        // apply the label to this new range
        newRange.setLabel(yvalueVar.getLabel());
      }
      else {
        newRange = null;
      }
    }
    // apply the formatting information to this axis
    setFormat(newRange, Roles.YVALUE);
    // This is the same reuse of an equal old range as for x.
    if (newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
    }
    yRange = newRange;
    // notify all listeners of the change
    fireRangeEvent((byte) 2, oldRange, newRange);
  }

  /**************************************************************************
   * Update the color range of this plot and notify all listeners of the change
   **************************************************************************/
  protected void updateColorRange() {
    DataRange newRange = null;
    DataRange oldRange = colorRange;

    // A color response takes precedence over the group, and the range is continuous. The group
    // range is used only when there is no response.
    if (colorResponseVar != null) { //colorResponse is numeric information
      // produce a continuous data range from the variable
      newRange = makeContinuousRange((NumericVariable) colorResponseVar, Roles.COLORRESPONSE, false);
      newRange.setLabel(colorResponseVar.getLabel());
      // apply the formatting information to this color data range
      setFormat(newRange, Roles.COLORRESPONSE);
    }
    else if (groupVar != null) { //color represents categorical information
      // produce a discrete data range from the group variable
      int num = groupVar.getUniqueValueCount();
      newRange = Overlay.makeDiscreteRange((StringVariable) groupVar, num);
      newRange.setLabel(groupVar.getLabel());
      // apply the formatting information to this color data range
      setFormat(newRange, Roles.GROUP);
    }
    else {
      newRange = null;
    }
    // update the color range and notify all listeners of the change
    colorRange = newRange;
    fireRangeEvent((byte) 4, oldRange, newRange);
  }

  /**************************************************************************
   * Method for accessing the ranges of the X, Y, and Color axis
   * 
   * @param dimension dimension of the range desired
   * @return the range of the desired dimension
   **************************************************************************/
  public DataRange getDataRange(byte dimension) {
    ContinuousRange cr = null;
    switch (dimension) {
    case 1:
      return xRange;
    case 2:
      return yRange;
    case 4:
      return colorRange;
    // Outline color, dimension 17, shares the same color range as fill.
    case 17:
      return colorRange;
	}
	return null;
  }

  /**************************************************************************
   * Method for setting the channel of this polygon plot
   * 
   * @param channel the new channel to set on this polygon plot
   **************************************************************************/
  public void setChannel(Channel channel) {
    networkRoot = new NetworkRoot(channel);
  }

  /****************************************************************************
   * Calls subordinate components to draw themselves.
   * 
   * @param g context on which this Graph will be drawn. If null, use the base <code>Graphics</code>
   **************************************************************************/
  public void draw(Graphics g) {
    // verify that the network root is initialized
    if (networkRoot == null)
      return;

    // set the channel on the root object
    Channel channel = networkRoot.getChannel();

    if (needConnect) {
      // The network is connected lazily on the first draw after a model or encoder change. If
      // connecting fails, nothing is drawn and needConnect stays true.
      if (!connectNetwork()) {
        return;
      }
    }

    // draw the polygons
    networkRoot.draw(channel, false);
  }

  /****************************************************************************
   * Calls subordinate components to draw themselves unclipped. This is used in overlays with labels.
   * 
   * @param g context on which this Graph will be drawn. If null, use the base <code>Graphics</code>
   **************************************************************************/
  public void drawNoneClipped(java.awt.Graphics g) {
    // verify that the network root is initialized
    if (networkRoot2 == null)
      return;

    // set the channel on the root object
    Channel channel = networkRoot2.getChannel();

    // This shares the needConnect flag with draw. Whichever drawing call comes first performs the
    // connect for both roots.
    if (needConnect) {
      if (!connectNetwork()) {
        return;
      }
    }

    // draw the polygons
    networkRoot2.draw(channel, false);

  }

  /****************************************************************************
   * Renders the receiver's elements into its selected polygons.
   **************************************************************************/
  public void select() {
    // Selection never connects the network, so it is skipped while the network is stale.
    if (networkRoot == null || needConnect) {
      return;
    }
    // recover the channel on the network root
    Channel channel = networkRoot.getChannel();
    // issue a select command on the elements of this network
    networkRoot.draw(channel, true);
  }

  /**************************************************************************
   * Sets the encoder for the specified type in the plot
   * 
   * @param dimension - byte specifying the dimension
   * 
   * @param encoder - new scale to use as ScaleEncoder for the specified dimension
   **************************************************************************/
  public void setEncoder(byte dimension, Encoder encoder) {
    //X Position Encoder
    if (dimension == 1) {

      // ensure that the incoming encoder is the correct type
      if (!(encoder instanceof PositionEncoder)) {
        return;
      }
      // check for no changes
      if (encoder != null && encoder.equals(xEncoder)) {
        return;
      }
      // set the scale encoder
      xEncoder = (PositionEncoder) encoder;

    }
    //Y Position Encoder
    else if (dimension == 2) {

      if (!(encoder instanceof PositionEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(yEncoder)) {
        return;
      }
      yEncoder = (PositionEncoder) encoder;

    }
    //Interior Color Encoder
    else if (dimension == 4) {

      if (!(encoder instanceof ColorEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(fillColorEncoder)) {
        return;
      }
      fillColorEncoder = (ColorEncoder) encoder;

    }
    //Outline Color Encoder
    else if (dimension == 17) {

      if (!(encoder instanceof ColorEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(lineColorEncoder)) {
        return;
      }
      lineColorEncoder = (ColorEncoder) encoder;

    }
    //Outline Style Encoder
    else if (dimension == 15) {

      if (!(encoder instanceof LineEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(lineEncoder)) {
        return;
      }
      lineEncoder = (LineEncoder) encoder;

    }
    //Fill Pattern Color Encoder
    else if (dimension == 22) {

      if (!(encoder instanceof ColorEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(fillPatternColorEncoder)) {
        return;
      }
      fillPatternColorEncoder = (ColorEncoder) encoder;

    }
    // Fill Pattern Style Encoder
    else if (dimension == 21) {

      if (!(encoder instanceof FillPatternEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(fillPatternEncoder)) {
        return;
      }
      fillPatternEncoder = (FillPatternEncoder) encoder;

    }
    //Label Color Encoder
    else if (dimension == 25) {

      if (!(encoder instanceof ColorEncoder)) {
        return;
      }
      if (encoder != null && encoder.equals(labelColorEncoder)) {
        return;
      }
      labelColorEncoder = (ColorEncoder) encoder;

    }

    //set the flag to reconnect when the model changes
    needConnect = true;
  }

  /**************************************************************************
   * Add a Polygon plot
   * 
   * @param aModel a CRD configured with the x, y, and id variables
   **************************************************************************/
  public void setModel(CRD aModel) {
    // The order matters: the ranges read the variables that connectVars creates.
    super.setModel(aModel);

    //connect all of the variables
    connectVars();

    // produce a new range for the x axis
    updateXRange();

    // produce a new range for the y axis
    updateYRange();

    // produce a new range for the color variable
    updateColorRange();

  }

  /**
   * Flip reversed axis label 
   */
  private int reverseLabelPosition(int position) {
    // The encoders must be set before this is called. Only the axis that matches the position's
    // direction is checked: 2/3 against x and 4/5 against y.
    if (position == 2 && xEncoder.isReversed()) {
      return 3;
    }
    else if (position == 3 && xEncoder.isReversed()) {
      return 2;
    }
    else if (position == 4 && yEncoder.isReversed()) {
      return 5;
    }
    else if (position == 5 && yEncoder.isReversed()) {
      return 4;
    }
    return position;
  }

  /*****************************************************************************
   * Method for connecting all of the filter parts together into a termination component which can be added to a network
   * root component.
   * 
   * @return returns true if there were no problems made to the network, false if something failed
   ****************************************************************************/
  public boolean connectNetwork() {

    //check the data skin when one is set
    if (skinType != 0) {
      checkDataSkin();
    }

    // make sure that variables and ranges from all dimensions exist
    if (xvalueVar == null || xRange == null) {
      return false;
    }
    if (yvalueVar == null || yRange == null) {
      return false;
    }

    // separate flow in the x direction depending on the type of data range
    if (xEncoder == null) {
      return false;
    }
    ValueMap map = xEncoder.getValueMap();
    if (numericX) {
      if (!(map instanceof ContinuousRangeToNumericMap)) {
        return false;
      }
      // A mapper is only replaced when its type no longer matches the data kind. Its map is reset
      // on every connect so that it follows the encoder's current value map.
      if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
        xvalueMapper = new ContinuousRangeToNumericMapper();
      }
      ((ContinuousRangeToNumericMapper) xvalueMapper).setMap((ContinuousRangeToNumericMap) map);
    }
    else {
      if (!(map instanceof StringToNumericMap)) {
        return false;
      }
      if (!(xvalueMapper instanceof StringToNumericMapper)) {
        xvalueMapper = new StringToNumericMapper();
      }
      ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) map);
    }

    // separate flow in the y direction
    if (yEncoder == null) {
      return false;
    }
    map = yEncoder.getValueMap();
    if (numericY) {
      if (!(map instanceof ContinuousRangeToNumericMap)) {
        return false;
      }
      if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
        yvalueMapper = new ContinuousRangeToNumericMapper();
      }
      ((ContinuousRangeToNumericMapper) yvalueMapper).setMap((ContinuousRangeToNumericMap) map);
    }
    else {
      if (!(map instanceof StringToNumericMap)) {
        return false;
      }
      if (!(yvalueMapper instanceof StringToNumericMapper)) {
        yvalueMapper = new StringToNumericMapper();
      }
      ((StringToNumericMapper) yvalueMapper).setMap((StringToNumericMap) map);
    }

    //interior color mapper
    ColorMapper fillColorMapper = null;
    if (fillColorEncoder != null) {
      map = fillColorEncoder.getValueMap();
      // With a color response the map is continuous and reads doubles, and missing responses draw
      // in missingGradientColor. Otherwise the map is keyed by group strings.
      if (colorResponseVar != null) { //colorResponseVariable returns double for each point
        fillColorMapper = new ContinuousRangeToColorMapper();
        ((ContinuousRangeToColorMapper) fillColorMapper).setMap((ContinuousRangeToColorMap) map);
        fillColorMapper.setReplaceMissingValues(true);
        fillColorMapper.setMissingReplacement(missingGradientColor);
      }
      else { //group variables returns String for each point
        fillColorMapper = new StringToColorMapper();
        ((StringToColorMapper) fillColorMapper).setMap((StringToColorMap) map);
      }
    }

    //outline color mapper
    ColorMapper lineColorMapper = null;
    if (lineColorEncoder != null) {
      map = lineColorEncoder.getValueMap();
      if (colorResponseVar != null) { //colorResponseVariable returns double for each point
        lineColorMapper = new ContinuousRangeToColorMapper();
        ((ContinuousRangeToColorMapper) lineColorMapper).setMap((ContinuousRangeToColorMap) map);
        lineColorMapper.setReplaceMissingValues(true);
        lineColorMapper.setMissingReplacement(missingGradientColor);
      }
      else { //group variables returns String for each point
        lineColorMapper = new StringToColorMapper();
        ((StringToColorMapper) lineColorMapper).setMap((StringToColorMap) map);
      }
    }

    //calculate line pattern
    NumericMapper linePatternMapper = null;
    if (lineEncoder != null) {
      HashMap ht = lineEncoder.styleList;
      //pattern is based on group value. connect the group variable to the
      //input of the StringToNumberMapper.
      linePatternMapper = new StringToNumberMapper();
      ((StringToNumberMapper) linePatternMapper).input.connectFrom(((StringVariable) groupVar).value);
      for (int i = 0; i < groupVar.getUniqueValueCount(); i++) {
        LineAttrs ls;
        // Each unique group value gets the pattern its LineAttrs carries in the encoder. The
        // missing group value gets the outline pattern, registered as the mapper's missing
        // replacement.
        try {
          String gval = ((StringVariable) groupVar).uniqueValue.getValue(i);
          ls = (LineAttrs) ht.get(gval);
          ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
        }
        catch (MissingValueException e) {
          ls = outlineStyle;
          ((StringToNumberMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
        }
      }
    }

    //calculate fill pattern and fill pattern width
    // from encoder
    StringToNumberMapper fillPatternMapper = null;
    StringToNumberMapper fillPatternWidthMapper = null;
    if (fillPatternEncoder != null) {
      HashMap ht = fillPatternEncoder.patternList;
      //pattern is based on group value. connect the group variable to the
      //input of the StringToNumberMapper.
      fillPatternMapper = new StringToNumberMapper();
      fillPatternWidthMapper = new StringToNumberMapper();
      fillPatternMapper.input.connectFrom(((StringVariable) groupVar).value);
      fillPatternWidthMapper.input.connectFrom(((StringVariable) groupVar).value);
      fillPatternMapper.setReplaceMissingValues(true);
      fillPatternMapper.setLabelMissingValues(true);
      fillPatternWidthMapper.setReplaceMissingValues(true);
      fillPatternWidthMapper.setLabelMissingValues(true);

      for (int i = 0; i < groupVar.getUniqueValueCount(); i++) {
        int p;
        // This works like the line pattern mapper. Type and width are looked up per group value,
        // and the missing group value falls back to fillPatternStyle's pattern. Both mappers read
        // the same group pipe, so type and width always refer to the same group.
        try {
          String gval = ((StringVariable) groupVar).uniqueValue.getValue(i);
          p = ((Integer) ht.get(gval)).intValue();
          fillPatternWidthMapper.add(gval, new Double(FillPatternAttrs.getPatternWidth(p)));
          fillPatternMapper.add(gval, new Double(BarOverlay.getGLFillPattern(p)));
        }
        catch (MissingValueException e) {
          p = fillPatternStyle.getPattern();
          fillPatternWidthMapper.setMissingReplacement(FillPatternAttrs.getPatternWidth(p), e.getMissingValue());
          fillPatternMapper.setMissingReplacement(BarOverlay.getGLFillPattern(p), e.getMissingValue());
        }
      }
    }

    //fill pattern color mapper
    ColorMapper fillPatternColorMapper = null;
    if (fillPatternColorEncoder != null) {
      map = fillPatternColorEncoder.getValueMap();
      if (colorResponseVar != null) { //colorResponseVariable returns double for each point
        fillPatternColorMapper = new ContinuousRangeToColorMapper();
        ((ContinuousRangeToColorMapper) fillPatternColorMapper).setMap((ContinuousRangeToColorMap) map);
        fillPatternColorMapper.setReplaceMissingValues(true);
        fillPatternColorMapper.setMissingReplacement(missingGradientColor);
      }
      else { //group variables returns String for each point
        fillPatternColorMapper = new StringToColorMapper();
        ((StringToColorMapper) fillPatternColorMapper).setMap((StringToColorMap) map);
      }
    }

    //label color mapper
    ColorMapper labelColorMapper = null;
    if (labelColorEncoder != null) {
      map = labelColorEncoder.getValueMap();
      labelColorMapper = new StringToColorMapper();
      ((StringToColorMapper) labelColorMapper).setMap((StringToColorMap) map);
    }

    // apply the format of the x encoder input to the x values, if there is one
    SASFormat format = xEncoder.getInput().getFormat();

    // The x values take the format of the x encoder's input when there is one, so they are
    // formatted like the axis.
    if (format != null) {
      xvalueVar.setFormat(new GTKFormat(format));
    }

    // apply the format of the y encoder input to the y values, if there is one
    format = yEncoder.getInput().getFormat();

    if (format != null) {
      yvalueVar.setFormat(new GTKFormat(format));
    }

    // The x and y mappers are wired only after their maps are set above, and they read the value
    // kind chosen in connectVars.
    if (numericX)
      ((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(((NumericVariable) xvalueVar).value);
    else
      ((StringToNumericMapper) xvalueMapper).input.connectFrom(((StringVariable) xvalueVar).value);
    if (numericY)
      ((ContinuousRangeToNumericMapper) yvalueMapper).input.connectFrom(((NumericVariable) yvalueVar).value);
    else
      ((StringToNumericMapper) yvalueMapper).input.connectFrom(((StringVariable) yvalueVar).value);
    if (fillColorMapper != null) {
      if (colorResponseVar != null)
        ((ContinuousRangeToColorMapper) fillColorMapper).input.connectFrom(((NumericVariable) colorResponseVar).value);
      else
        ((StringToColorMapper) fillColorMapper).input.connectFrom(((StringVariable) groupVar).value);
    }
    if (lineColorMapper != null) {
      if (colorResponseVar != null)
        ((ContinuousRangeToColorMapper) lineColorMapper).input.connectFrom(((NumericVariable) colorResponseVar).value);
      else
        ((StringToColorMapper) lineColorMapper).input.connectFrom(((StringVariable) groupVar).value);
    }
    if (fillPatternColorMapper != null) {
      if (colorResponseVar != null)
        ((ContinuousRangeToColorMapper) fillPatternColorMapper).input.connectFrom(((NumericVariable) colorResponseVar).value);
      else
        ((StringToColorMapper) fillPatternColorMapper).input.connectFrom(((StringVariable) groupVar).value);
    }
    // Label colors are always keyed by group, so a label color encoder assumes a group variable.
    if (labelColorMapper != null) {
      ((StringToColorMapper) labelColorMapper).input.connectFrom(((StringVariable) groupVar).value);
    }

    //Create AttrMapper
    DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper) getAttrVarMapper("GROUP") : null;
    if (groupAttrMapper != null) {
      groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
      groupAttrMapper.setUseFillTransparency(useFillTransparency);
      groupAttrMapper.setLineTransparency(dataTransparency);
      groupAttrMapper.variable = ((StringVectorVariable) groupVar).value;
      groupAttrMapper.fillColorMapper = fillColorMapper;
      // When there is no outline color mapper, the attribute map's line color comes from the fill
      // pattern color mapper. The fill pattern color branch below connects to
      // groupAttrMapper.lineColor for that reason.
      groupAttrMapper.lineColorMapper = (lineColorMapper != null) ? lineColorMapper : fillPatternColorMapper;
      groupAttrMapper.linePatternMapper = linePatternMapper;
      groupAttrMapper.addLineThicknessPipe("outline", outlineStyle.getWidth());
    }

    // Create attributes mapper for color response
    RangeAttrMapper responseAttrMapper = null;
    if (hasAttrVar("COLORRESPONSE")) {
      responseAttrMapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
      // create rangeColorMapper with a range of colors
      ColorMapper cm = fillColorMapper == null ? lineColorMapper : fillColorMapper;
      double min = ((ContinuousRangeToColorMapper) cm).getInputMin();
      double max = ((ContinuousRangeToColorMapper) cm).getInputMax();
      String error = responseAttrMapper.createColorMapper(min, max, !this.fillOn);
      // If the range attribute map cannot be built, a warning is printed and coloring falls
      // through to the encoder-based branches below.
      if (error != null) { //unable continue with RAM
        responseAttrMapper = null;
        StatGraph.printWarning(error);
      }
      else {
        double dt = dataTransparency;
        // A non-negative fill transparency replaces the data transparency while fill is on. A
        // negative value leaves dataTransparency in effect.
        if (fillOn && fillStyle.getTransparency() >= 0) { //fill color transparency overwrite data transparency in term of transparency
          dt = fillStyle.getTransparency();
        }
        responseAttrMapper.setTransparency(dt);
        responseAttrMapper.variable = ((ContinuousRangeToColorMapper) cm).input;
      }
    }

    // --------setup the polygon element
    networkRoot.removeAllElements();

    PolygonElement poly = new PolygonElement();
    poly.setSubpixelRendering(this.subpixelRendering);

    // pass the probed variables onto the component for tool tips etc
    poly.setUserData(probe);

    // data skin type
    poly.setSkinType(fillOn ? skinType : 0);
    // The data skin is applied only to filled polygons.
    poly.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);

    // initialize the label backlight
    poly.labelOutlineOn.setValue(getLabelBacklight() != 0.0);
    poly.labelOutlineWidth.setValue(ScatterOverlay.getLabelOutlineWidth(labelStyle.getFont().getSize()));
    poly.labelBacklight.setValue(getLabelBacklight());

    // rotate polygon
    poly.setRotatedPolygon(rotatedPolygon);
    // A per-observation rotate column takes precedence over the overlay-wide angle.
    if (rotatedPolygon) {
      if (rotateVar != null) {
        poly.rotate.connectFrom(((NumericVariable) rotateVar).value);
      }
      else {
        poly.rotate.setValue(rotate);
      }
    }
    // rotate label
    poly.setLabelRotation(labelRotate);

    poly.fillOn.setValue(fillOn);
    poly.edgeOn.setValue(outlineOn);
    poly.fillPatternOn.setValue(fillPatternOn);

    // use defined line thickness for the outline
    poly.edgeWidth.setValue(outlineStyle.getWidth());
    // The constant outline width is set first. It is replaced by the per-group pipe only when an
    // attribute map exists and useLineThickness is off.
    if (groupAttrMapper != null && !useLineThickness) {
      poly.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.lineThickness.get("outline"));
    }

    if (responseAttrMapper != null) { //connect color responseMapper
      // With fill on, only the interior follows the response and the outline keeps its style
      // color. With fill off, interior, edge and pattern all take the response color.
      if (fillOn) {
        poly.color.connectFrom(responseAttrMapper.color);
        poly.edgeColor.setValue(applyDataTransparency(outlineStyle));
        if (fillPatternOn) {
          poly.fillPatternColor.setValue(applyDataTransparency(fillPatternStyle));
        }
      }
      else {
        poly.color.connectFrom(responseAttrMapper.color);
        poly.edgeColor.connectFrom(responseAttrMapper.color);
        if (fillPatternOn) {
          poly.fillPatternColor.connectFrom(responseAttrMapper.color);
        }
      }
    }
    else if (colorResponseVar == null && groupAttrMapper != null) { //generate color from attribute map
      if (fillOn) {
        if (fillColorMapper != null)
          poly.color.connectFrom(groupAttrMapper.fillColor);
        else
          poly.color.setValue(applyDataTransparency(fillStyle));
        if (lineColorMapper != null)
          poly.edgeColor.connectFrom(groupAttrMapper.lineColor);
        else
          poly.edgeColor.setValue(applyDataTransparency(outlineStyle));
      }
      else {
        // With fill off, the interior uses the line color, so the edge color decides the visible
        // color of each polygon.
        if (lineColorMapper != null) {
          poly.edgeColor.connectFrom(groupAttrMapper.lineColor);
          poly.color.connectFrom(groupAttrMapper.lineColor);
        }
        else {
          poly.color.setValue(applyDataTransparency(outlineStyle));
          poly.edgeColor.setValue(applyDataTransparency(outlineStyle));
        }
      }
      if (fillPatternOn) {
        if (fillPatternColorMapper != null)
          poly.fillPatternColor.connectFrom(groupAttrMapper.lineColor);
        else
          poly.fillPatternColor.setValue(applyDataTransparency(fillPatternStyle));
      }
    }
    else {
      //fill color
      if (fillOn) {
        if (fillColorMapper != null)
          poly.color.connectFrom(fillColorMapper);
        else
          poly.color.setValue(applyDataTransparency(fillStyle));
        if (lineColorMapper != null)
          poly.edgeColor.connectFrom(lineColorMapper);
        else
          poly.edgeColor.setValue(applyDataTransparency(outlineStyle));
      }
      else {
        if (lineColorMapper != null) {
          poly.edgeColor.connectFrom(lineColorMapper);
          poly.color.connectFrom(lineColorMapper);
        }
        else {
          poly.edgeColor.setValue(applyDataTransparency(outlineStyle));
          poly.color.setValue(applyDataTransparency(outlineStyle));
        }
      }
      if (fillPatternOn) {
        if (fillPatternColorMapper != null)
          poly.fillPatternColor.connectFrom(fillPatternColorMapper);
        else {
          poly.fillPatternColor.setValue(applyDataTransparency(fillPatternStyle));
        }
      }
    }

    //line pattern
    if (!fillOn) {
      if (groupAttrMapper != null) {
        if (linePatternMapper != null)
          poly.edgePattern.connectFrom(groupAttrMapper.linePattern);
        else
          poly.edgePattern.setValue(outlineStyle.getLinePattern());
      }
      else {
        if (linePatternMapper != null)
          poly.edgePattern.connectFrom(linePatternMapper);
        else
          poly.edgePattern.setValue(outlineStyle.getLinePattern());
      }
    }
    else { //fill on, use only the outline pattern
      poly.edgePattern.setValue(outlineStyle.getLinePattern());
    }

    //fill pattern
    if (fillPatternOn) {
      if (fillPatternMapper != null) {
        poly.fillPatternType.connectFrom(fillPatternMapper);
        poly.fillPatternWidth.connectFrom(fillPatternWidthMapper);
      }
      else {
        int p = fillPatternStyle.getPattern();
        poly.fillPatternType.setValue(BarOverlay.getGLFillPattern(p));
        poly.fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(p));
      }
      poly.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
    }

    // Add in the offset information, when necessary.
    if (discreteX) {
      double stride = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
      NumericPipe xoPipe = xoVar != null ? ((NumericVariable) xoVar).value : null;
      poly.coordX.connectFrom(makeOffsetCalculator(xvalueMapper, stride, xoPipe, xDiscreteOffset, xEncoder.isReversed()));
    }
    else {
      poly.coordX.connectFrom(xvalueMapper);
    }

    if (discreteY) {
      double stride = ((StringToNumericMap) yEncoder.getValueMap()).getStrideValue();
      NumericPipe yoPipe = yoVar != null ? ((NumericVariable) yoVar).value : null;
      poly.coordY.connectFrom(makeOffsetCalculator(yvalueMapper, stride, yoPipe, yDiscreteOffset, yEncoder.isReversed()));
    }
    else {
      poly.coordY.connectFrom(yvalueMapper);
    }

    // With no id column every vertex gets id 0, so all observations form one polygon.
    if (idVar == null) {
      poly.id.setValue(0.0);
    }
    else {
      if (numericID)
        poly.id.connectFrom(((NumericVariable) idVar).value);
      else
        poly.stringID.connectFrom(((StringVariable) idVar).value);
    }

    poly.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

    // Labels are drawn by the polygon element itself except when labelLocation is 2. In that case
    // a separate element on networkRoot2 draws them, and drawNoneClipped renders it without
    // clipping.
    if (labelVar != null && labelLocation != 2) {
      poly.setLabelSplit(dataLabelSplit);
      poly.setMultiLineJustify(dataLabelSplitJustify);
      poly.setLabelLocation(labelLocation);
      // Reset label position if necessary(flip axis)
      poly.setLabelPosition(reverseLabelPosition(labelPosition));
      // set the wall bounds in case the labels are to be split
      poly.setWallBounds(xEncoder.getLowerLimit(), xEncoder.getUpperLimit(), yEncoder.getLowerLimit(), yEncoder.getUpperLimit());
      poly.setFont(labelStyle.getFont());

      // set the fill color of the polygon labels
      if (useLabelColor) {
        poly.labelColor.setValue(applyDataTransparency(labelStyle.getColor()));
      }
      else if (colorResponseVar != null) {
        if (outlineOn) {
          poly.labelColor.connectFrom(poly.edgeColor);
        }
        else {
          poly.labelColor.setValue(applyDataTransparency(labelStyle.getColor()));
        }
      }
      else if (poly.edgeColor.isConnected()) {
        poly.labelColor.connectFrom(poly.edgeColor);
      }
      else {
        poly.labelColor.connectFrom(labelColorMapper);
      }

      // set the label pipe
      StringVector labelPipe = new StringVector();

      // fill the label pipe, splitting the labels if requested
      for (int i = 0; i < labelVar.getValueCount(); i++) {
        try {
          // Every observation adds exactly one entry, and a missing label adds "". This keeps the
          // pipe the same length as labelVar, so entry i stays paired with observation i.
          String formattedLabel = labelVar.formattedValue.getValue(i).trim();
          if (dataLabelSplit) {
            // split the label into multiple lines
            String splitted[] = splitLabel(formattedLabel, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar, StatGraph.getFontMetrics(labelStyle.getFont()));
            String multiLines = makeMultiLineLabel(splitted, false);
            labelPipe.addValue(multiLines);
          }
          else {
            // otherwise just add the labels to the pipe
            labelPipe.addValue(formattedLabel);
          }
        }
        catch (MissingValueException mve) {
          // no label for this one should be shown
          labelPipe.addValue("");
        }
      }
      poly.label.connectFrom(labelPipe);
    }
    else if (labelVar != null) { //draw label outside the element.  
      //use an extra networkRoot to hold labels outside
      networkRoot2 = new NetworkRoot(networkRoot.getChannel());
      // The outside labels get their own root on the same channel as the polygons.
      PolygonElement polyOutsideLabel = new PolygonElement(true);

      // initialize the label backlight
      polyOutsideLabel.labelOutlineOn.setValue(getLabelBacklight() != 0.0);
      polyOutsideLabel.labelOutlineWidth.setValue(ScatterOverlay.getLabelOutlineWidth(labelStyle.getFont().getSize()));
      polyOutsideLabel.labelBacklight.setValue(getLabelBacklight());

      //configure the labels
      polyOutsideLabel.setLabelSplit(dataLabelSplit);
      polyOutsideLabel.setMultiLineJustify(dataLabelSplitJustify);

      // rotate label
      polyOutsideLabel.setLabelRotation(labelRotate);

      //configure the coordinate
      if (discreteX) {
        double stride = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
        NumericPipe xoPipe = xoVar != null ? ((NumericVariable) xoVar).value : null;
        polyOutsideLabel.coordX.connectFrom(makeOffsetCalculator(xvalueMapper, stride, xoPipe, xDiscreteOffset, xEncoder.isReversed()));
      }
      else {
        polyOutsideLabel.coordX.connectFrom(xvalueMapper);
      }

      // Here the y offset is applied only when a yo column exists. The constant yDiscreteOffset
      // alone does not move these labels.
      if (discreteY && yoVar != null) {
        double stride = ((StringToNumericMap) yEncoder.getValueMap()).getStrideValue();
        NumericPipe yoPipe = yoVar != null ? ((NumericVariable) yoVar).value : null;
        polyOutsideLabel.coordY.connectFrom(makeOffsetCalculator(yvalueMapper, stride, yoPipe, yDiscreteOffset, yEncoder.isReversed()));
      }
      else {
        polyOutsideLabel.coordY.connectFrom(yvalueMapper);
      }

      if (idVar == null) {
        polyOutsideLabel.id.setValue(0.0);
      }
      else {
        if (numericID)
          polyOutsideLabel.id.connectFrom(((NumericVariable) idVar).value);
        else
          polyOutsideLabel.stringID.connectFrom(((StringVariable) idVar).value);
      }
      //configure the position
      polyOutsideLabel.setLabelLocation(labelLocation);
      polyOutsideLabel.setLabelPosition(reverseLabelPosition(labelPosition));
      polyOutsideLabel.setWallBounds(xEncoder.getLowerLimit(), xEncoder.getUpperLimit(), yEncoder.getLowerLimit(), yEncoder.getUpperLimit());

      polyOutsideLabel.setFont(labelStyle.getFont());

      //configure the color
      if (!useLabelColor && labelColorMapper != null)
        polyOutsideLabel.labelColor.connectFrom(labelColorMapper);
      else
        polyOutsideLabel.labelColor.setValue(applyDataTransparency(labelStyle.getColor()));

      //configure the label content
      StringVector labelPipe = new StringVector();
      for (int i = 0; i < labelVar.getValueCount(); i++) {
        try {
          String formattedLabel = labelVar.formattedValue.getValue(i).trim();
          if (dataLabelSplit) {
            String splitted[] = splitLabel(formattedLabel, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar, StatGraph.getFontMetrics(labelStyle.getFont()));
            String multiLines = makeMultiLineLabel(splitted, false);
            labelPipe.addValue(multiLines);
          }
          else
            labelPipe.addValue(formattedLabel);
        }
        catch (MissingValueException mve) {
          // This adds an empty entry for the same reason as the inside-label loop: label entry i
          // must stay aligned with observation i.
          labelPipe.addValue("");
        }
      }
      polyOutsideLabel.label.connectFrom(labelPipe);
      //configure the alignment
      polyOutsideLabel.setAlignmentOffsetX(this.alignmentOffsetX);
      polyOutsideLabel.setAlignmentOffsetX2(this.alignmentOffsetX2);
      polyOutsideLabel.setAlignmentOffsetY(this.alignmentOffsetY);
      polyOutsideLabel.setAlignmentOffsetY2(this.alignmentOffsetY2);
      networkRoot2.addElement(polyOutsideLabel);
    }

    //add the polygon plot element to the list
    networkRoot.addElement(poly);

    //reset the need connect flag for this element
    needConnect = false;

    //connect was sucessful
    return true;

  }

  /**
   * Returns insets with any preferred space that this element requires outside of the plottable area.
   * @return the insets of the margin that is necessary
   */
  public Insets getPreferredOuterMargin() {
    // Only labels placed outside the graph region, labelLocation 2, need outer margin.
    if (labelVar != null && labelLocation == 2) {
      return getPreferredLabelMargin();
    }
    return zeroInsets;
  }

  private Insets getPreferredLabelMargin() {
    Insets labelMargin = new Insets(0, 0, 0, 0);
    int labelSize = 0;
    FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
    int lp = reverseLabelPosition(labelPosition);
    // For positions 4 and 5 the label stacks along y, so its height is measured. A labelRotate of
    // 2 swaps the measure between width and height.
    boolean vertical = lp == 4 || lp == 5;
    //measure the size of all labels
    for (int i = 0; i < labelVar.getUniqueValueCount(); i++) {
      try {
        String theLabel = labelVar.formattedUniqueValue.getValue(i).trim();
        String finalLabel = theLabel;
        if (dataLabelSplit) {
          String splitted[] = splitLabel(theLabel, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar, fm);
          finalLabel = makeMultiLineLabel(splitted, false);
        }
        if (vertical) {
          if (labelRotate == 2) {
            labelSize = Math.max(labelSize, getTextWidth(fm, finalLabel));
          }
          else {
            labelSize = Math.max(labelSize, getTextHeight(fm, finalLabel));
          }
        }
        else {
          if (labelRotate == 2) {
            labelSize = Math.max(labelSize, getTextHeight(fm, finalLabel));
          }
          else {
            labelSize = Math.max(labelSize, getTextWidth(fm, finalLabel));
          }
        }
      }
      catch (MissingValueException mve) {
        //no label to measure
      }
    }
    // A backlit label needs room for its outline, plus one more pixel.
    if (labelBacklight != 0.0) {
      labelSize += ScatterOverlay.getLabelOutlineWidth(labelStyle.getFont().getSize()) + 1;
    }
    //add the size on the side of the label position
    switch (lp) {
    case 2:
      // Outside labels add the alignment offset of the perpendicular axis, rounded up. Inside
      // labels add the element's fixed gap instead.
      if (labelLocation == 2) {
        labelMargin.left = labelSize + (int) Math.ceil(alignmentOffsetY);
      }
      else {
        labelMargin.left = labelSize + APolygonElement.DEFAULT_INSIDELABEL_GAP;
      }
      break;
    case 3:
      if (labelLocation == 2) {
        labelMargin.right = labelSize + (int) Math.ceil(alignmentOffsetY2);
      }
      else {
        labelMargin.right = labelSize + APolygonElement.DEFAULT_INSIDELABEL_GAP;
      }
      break;
    case 4:
      if (labelLocation == 2) {
        labelMargin.bottom = labelSize + (int) Math.ceil(alignmentOffsetX);
      }
      else {
        labelMargin.bottom = labelSize + APolygonElement.DEFAULT_INSIDELABEL_GAP;
      }
      break;
    case 5:
      if (labelLocation == 2) {
        labelMargin.top = labelSize + (int) Math.ceil(alignmentOffsetX2);
      }
      else {
        labelMargin.top = labelSize + APolygonElement.DEFAULT_INSIDELABEL_GAP;
      }
      break;
    }
    return labelMargin;
  }

  /**
   * Returns insets with any preferred space that this element requires inside the plottable area.
   * @return the insets of the margin that is necessary
   */
  public Insets getPreferredInnerMargin() {
    Insets in;
    // Label margin is counted inside the plot area only for labelLocation 1.
    if (labelVar != null && labelLocation == 1) {
      in = getPreferredLabelMargin();
    }
    else {
      in = super.getPreferredInnerMargin();
    }
    // Half of the outline offset is reserved on each side and rounded up. For example, an offset
    // of 5 gives 3 pixels on the left and right. Label or base-class insets win where they are
    // larger.
    int left = (int) Math.ceil(getPreferredOffset((byte) 1) / 2.0);
    int right = left;
    int top = (int) Math.ceil(getPreferredOffset((byte) 2) / 2.0);
    int bottom = top;
    left = Math.max(left, in.left);
    right = Math.max(right, in.right);
    top = Math.max(top, in.top);
    bottom = Math.max(bottom, in.bottom);

    //discrete offsets, must match the offsets used for drawing
    if (discreteX) {
      double stride = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
      if (xoVar != null) {
        double min = ((NumericVariable) xoVar).getMin();
        if (min < 0.0) {
          // A negative offset pushes polygons left of their category, so the margin grows by
          // |offset| times the stride. For example, a minimum xo of -0.25 with a stride of 40 adds
          // 10 pixels on the left. This must match what makeOffsetCalculator applies when drawing.
          left = (int) (left + (Math.abs(min) * stride));
        }
        double max = ((NumericVariable) xoVar).getMax();
        if (max > 0.0) {
          right = (int) (right + (max * stride));
        }
      }
      else {
        if (xDiscreteOffset < 0.0) {
          left = (int) (left + (Math.abs(xDiscreteOffset) * stride));
        }
        else if (xDiscreteOffset > 0.0) {
          right = (int) (right + (xDiscreteOffset * stride));
        }

      }
    }
    if (discreteY) {
      double stride = ((StringToNumericMap) yEncoder.getValueMap()).getStrideValue();
      if (yoVar != null) {
        double min = ((NumericVariable) yoVar).getMin();
        if (min < 0.0) {
          bottom = (int) (bottom + (Math.abs(min) * stride));
        }
        double max = ((NumericVariable) yoVar).getMax();
        if (max > 0.0) {
          top = (int) (top + (max * stride));
        }
      }
      else {
        if (yDiscreteOffset < 0.0) {
          bottom = (int) (bottom + (Math.abs(yDiscreteOffset) * stride));
        }
        else if (yDiscreteOffset > 0.0) {
          top = (int) (top + (yDiscreteOffset * stride));
        }
      }
    }
    return new Insets(top, left, bottom, right);
  }

  public double getPreferredOffset(byte dimension) {
    // width of line
    double lw = outlineStyle.getWidth();
    // scaled (rounded down) line width
    double scale = (int) lw * 2 - 1;
    if (scale == 0) {
      return 0.0;
    }
    // multiplied by 2 to account for the separate drawing of edges on both sides of polygons
    // min of 5.0 for thin lines
    return Math.max(2.0 * scale, 5.0);
  }

  /**
   * Method for connecting the appropriate CRD variables to this overlay
   */
  protected void connectVars() {

    // create reference to the overlay's model
    CRD crd = model;
    if (crd.isAvailable(Roles.XVALUE)) {
      // The column class is read before the variable is connected. For a discrete axis it is saved
      // in numericDiscreteX and numericX is forced to false, because connectCategory yields a
      // string-valued category variable. connectNetwork relies on this when it picks a
      // StringToNumericMapper.
      numericX = (crd.getColumnClass(Roles.XVALUE) == Double.class);
      if (discreteX) { //discrete x
        xvalueVar = connectCategory(Roles.XVALUE, missingCategoryOn);
      }
      else { //continuous x
        xvalueVar = connectRaw(Roles.XVALUE);
      }
      // Check discrete x again. This is to catch the format issue
      // which results the original x variable being converted to string.
      if (discreteX) {
        numericDiscreteX = numericX;
        numericX = false;
      }
    }
    else {
      xvalueVar = null;
    }

    // connect the y var
    if (crd.isAvailable(Roles.YVALUE)) {
      // This follows the same rule as x. For a discrete axis the original numeric-ness goes to
      // numericDiscreteY and numericY becomes false.
      numericY = (crd.getColumnClass(Roles.YVALUE) == Double.class);
      if (discreteY) {
        yvalueVar = connectCategory(Roles.YVALUE, missingCategoryOn);
      }
      else { //continuous y
        yvalueVar = connectRaw(Roles.YVALUE);
      }
      // Check discrete y again. This is to catch the format issue
      // which results the original y variable being converted to string.
      if (discreteY) {
        numericDiscreteY = numericY;
        numericY = false;
      }
    }
    else {
      yvalueVar = null;
    }

    // create an ID variable if one exists
    if (crd.isAvailable(Roles.SEGMENT)) {
      numericID = (crd.getColumnClass(Roles.SEGMENT) == Double.class);
      // this variable needs to be coupled if it is non-numeric
      if (!numericID)
        idVar = connectCategory(Roles.SEGMENT, true);
      else
        idVar = connectRaw(Roles.SEGMENT);
      // The raw id is always connected, even when idVar is the category variable. It feeds the
      // missing-id filter and the per-polygon vertex count.
      rawIDVar = connectRaw(Roles.SEGMENT);
    }
    else {
      idVar = null;
      rawIDVar = null;
    }

    // create the label variable
    if (crd.isAvailable(Roles.LABEL)) {
      labelVar = connectRaw(Roles.LABEL);
      // Missing formatted labels throw MissingValueException, which the label loops in
      // connectNetwork catch and turn into empty strings.
      labelVar.setFormattedValueMissingValueExceptionsEnabled(true);
    }
    else {
      labelVar = null;
    }

    // create the color response variable if necessary
    if (crd.isAvailable(Roles.COLORRESPONSE)) {
      colorResponseVar = connectRaw(Roles.COLORRESPONSE);
    }
    else {
      colorResponseVar = null;
    }

    // create the group variable if necessary
    if (crd.isAvailable(Roles.GROUP)) {
      // The group is connected twice: as a category, which keeps missing values as a category, for
      // coloring, and raw for the missing-group filter.
      groupVar = connectCategory(Roles.GROUP, true);
      //just pull in the raw groupVar data for filter use later on
      rawGroupVar = connectRaw(Roles.GROUP);

      //the group column is the same as the id column
      if (crd.getColumn(Roles.GROUP) == crd.getColumn(Roles.SEGMENT)) {
        missingGroupOn = false; //no need to label missing category for group variable in the fill polygon
      }
    }
    else {
      groupVar = null;
      rawGroupVar = null;
    }

    // create a ColumnMetadata for the offset x variable if one exists
    if (crd.isAvailable(Roles.XORIGIN)) {
      double[] values;
      double[] newValues;
      ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.XORIGIN);
      xoVar = new NumericVectorVariable();
      values = model.getDoubleColumn(Roles.XORIGIN);
      newValues = new double[values.length];
      for (int i = 0; i < values.length; i++) {
        // A value that is not equal to itself is NaN, which is how a missing double shows up in
        // this column. Missing offsets become 0 so that polygon stays centered on its category.
        newValues[i] = values[i] != values[i] ? 0 : values[i];
      }
      ((NumericVectorVariable) xoVar).connectFrom(newValues);
      if (cmd.getFormat() != null)
        xoVar.setFormat(new GTKFormat(cmd.getFormat()));
      else
        xoVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      xoVar.setLabel(getLabel(Roles.XORIGIN));
    }
    else {
      xoVar = null;
    }

    // create a ColumnMetadata for the offset y variable if one exists
    if (crd.isAvailable(Roles.YORIGIN)) {
      double[] values;
      double[] newValues;
      ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.YORIGIN);
      yoVar = new NumericVectorVariable();
      values = model.getDoubleColumn(Roles.YORIGIN);
      newValues = new double[values.length];
      for (int i = 0; i < values.length; i++) {
        newValues[i] = values[i] != values[i] ? 0 : values[i];
      }
      ((NumericVectorVariable) yoVar).connectFrom(newValues);
      if (cmd.getFormat() != null)
        yoVar.setFormat(new GTKFormat(cmd.getFormat()));
      else
        yoVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      yoVar.setLabel(getLabel(Roles.YORIGIN));
    }
    else {
      yoVar = null;
    }

    // create a ColumnMetadata for the rotate polygon variable if one exists
    if (crd.isAvailable(Roles.ROTATE)) {
      double[] values;
      double[] newValues;
      ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.ROTATE);
      rotateVar = new NumericVectorVariable();
      values = model.getDoubleColumn(Roles.ROTATE);
      newValues = new double[values.length];
      for (int i = 0; i < values.length; i++) {
        if (values[i] != values[i]) { //missing
          newValues[i] = 0.0; //no rotation;
        }
        else {
          // Java's % keeps the sign of the dividend, so a negative angle is shifted up afterwards.
          // For example, -90 stays -90 after %, then becomes 270, and 450 becomes 90. A missing
          // angle above becomes 0, which means no rotation.
          newValues[i] = values[i] % 360.0;
          if (newValues[i] < 0)
            newValues[i] += 360;
        }
      }
      ((NumericVectorVariable) rotateVar).connectFrom(newValues);
      if (cmd.getFormat() != null)
        rotateVar.setFormat(new GTKFormat(cmd.getFormat()));
      else
        rotateVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      rotateVar.setLabel(getLabel(Roles.ROTATE));
    }
    else {
      rotateVar = null;
    }

    // Create the url variable if one exists and add it to the probe.
    Variable urlVar = connectCategory(Roles.URL, false);

    // use a VariableProcessor to handle any potential handling of null IDs
    VariableProcessor vp = null;
    // The VariableProcessor is only built when something must be filtered: a model where clause,
    // an id column, or a group whose missing values are dropped. The condition parses as
    // whereExpression, or idVar, or (groupVar and not missingGroupOn).
    if (crd.whereExpression != null || idVar != null || groupVar != null && !missingGroupOn) { // only do this if necessary
      vp = new VariableProcessor();
      addVarToVP(vp, xvalueVar);
      addVarToVP(vp, yvalueVar);
      addVarToVP(vp, idVar);

      if (groupVar != null)
        vp.addVariable(groupVar, 12);
      if (colorResponseVar != null)
        vp.addVariable(colorResponseVar, 12);

      if (labelVar != null)
        vp.addVariable(labelVar, 12);

      addVarToVP(vp, xoVar);
      addVarToVP(vp, yoVar);
      addVarToVP(vp, rotateVar);

      if (urlVar != null)
        vp.addVariable(urlVar);
      // The group filter is set before the id filter so that the id clause below is appended to
      // it. For example, it produces "(^(G IS MISSING)) & (^ID IS MISSING)". The model's own
      // clause is added last by addCRDWhereClause.
      if (groupVar != null && !missingGroupOn) { //filter the group missing values to replace missing polygon
        vp.addVariable(rawGroupVar);
        vp.setWhereExpression(("^(" + rawGroupVar.getName() + " IS MISSING)"));
        whereRoles = new int[] { Roles.GROUP };
      }
      //filter the missing ids from the polygon object
      if (rawIDVar != null) {
        vp.addVariable(rawIDVar);
        String curWhere = vp.getWhereExpression();
        if (curWhere != null) {
          vp.setWhereExpression('(' + curWhere + ") & (^" + rawIDVar.getName() + " IS MISSING)");
        }
        else {
          vp.setWhereExpression("^(" + rawIDVar.getName() + " IS MISSING)");
        }
      }

      addCRDWhereClause(vp);
    }

    // set up the probe
    probe = new Probe();
    probe.setTrimOn(true);

    // show missing group category in the tooltip if missing group is on
    if (groupVar != null && missingGroupOn) {
      // Tooltips show the missing symbol for a missing group only while missing groups are kept.
      probe.setMissingReplacement(groupVar instanceof NumericVariable ? StatGraph.missingOption : StatGraph.missingCharacter);
    }

    // add the url to the probe
    if (urlVar != null) {
      probe.addPipe("_URL_", ((StringVariable) urlVar).value);
    }

    // Custom tooltips, column 300, replace the default ID, GROUP and COLORRESPONSE tips.
    if (crd.isAvailable(Roles.DATATIPS)) {
      addCustomTips(vp);
    }
    else {
      //add the plot's tool tip variables
      addTooltip(vp, "ID");

      // add the group to the tool tip
      addTooltip(vp, "GROUP");

      // add the color response to the tool tip (if set)
      addTooltip(vp, "COLORRESPONSE");

    }
  }

  /*****************************************************************************
   * return the encoder for the given dimension if it exists
   * 
   * @param dimension - the dimension specification
   * 
   * @return the encoder on the given axis if there is one, null otherwise
   ****************************************************************************/
  public Encoder getEncoder(byte dimension) {
    Encoder result = null;
    switch (dimension) {
    case 1:
      result = xEncoder;
      break;
    case 2:
      result = yEncoder;
      break;
    case 4:
      result = fillColorEncoder;
      break;
    case 15:
      result = lineEncoder;
      break;
    case 17:
      result = lineColorEncoder;
      break;
    case 21:
      result = fillPatternEncoder;
      break;
    case 22:
      result = fillPatternColorEncoder;
      break;
    case 25:
      result = labelColorEncoder;
      break;
    }
    return result;
  }

  /**************************************************************************
   * Helper method to construct an offset calculator for the appropriate NumericPipe parameters
   * 
   * @param np - the input pipe that is to get offset information
   * 
   * @param strideValue - the size of the step used between delimitedLabels on the axis
   * 
   * @param offsetPipe - the pipe containing offset factor information, null if none exists
   * 
   * @param offsetValue - a constant value that the data should be offset by
   * 
   * @param reversed - whether the axis this data is for is reversed
   * 
   * @return the offset calculator with necessary parameters
   **************************************************************************/
  protected NumericPipe makeOffsetCalculator(NumericPipe np, double strideValue, NumericPipe offsetPipe, double offsetValue, boolean reversed) {

    // if there is no offset value, just return the incoming pipe
    if (offsetPipe == null && offsetValue == 0.0) {
      // With no per-observation offset and a zero constant, the input pipe is returned unchanged
      // and no Calculator is inserted.
      return np;
    }

    // set the offset correctly
    Calculator offsetCalculator = null;
    if (reversed) {
      // On a reversed axis the offset is subtracted so it still points the same way visually. For
      // example, a mapped value of 120 with stride 40 and offset 0.25 gives 130 normally and 110
      // when reversed.
      offsetCalculator = new Calculator("inA-inB*inC");
    }
    else {
      offsetCalculator = new Calculator("inA+inB*inC");
    }

    // configure the offset calculator
    offsetCalculator.inA.connectFrom(np);
    offsetCalculator.inB.setValue(strideValue);
    if (offsetPipe != null) {
      offsetCalculator.inC.connectFrom(offsetPipe);
    }
    else {
      offsetCalculator.inC.setValue(offsetValue);
    }
    return offsetCalculator;
  }

  // alignment
  private int gap = 4;
  /**
   * The gap field is declared above these four fields on purpose. Java runs field initializers in
   * text order, so if gap were moved below them they would all start at 0 instead of 4.
   */
  private double alignmentOffsetX = gap;
  private double alignmentOffsetX2 = gap;
  private double alignmentOffsetY = gap;
  private double alignmentOffsetY2 = gap;

  public void setAlignmentOffset(double offset, String axis) {
    // Offsets of zero or less and unknown axis names are ignored. Axis names are matched
    // case-insensitively.
    if (offset <= 0)
      return;
    if (axis.equalsIgnoreCase("X")) {
      alignmentOffsetX = offset;
    }
    else if (axis.equalsIgnoreCase("X2")) {
      alignmentOffsetX2 = offset;
    }
    else if (axis.equalsIgnoreCase("Y")) {
      alignmentOffsetY = offset;
    }
    else if (axis.equalsIgnoreCase("Y2")) {
      alignmentOffsetY2 = offset;
    }
  }

  //legend support
  /**
   * Whether the overlay has a legend for the given attribute type.
   */
  public boolean hasLegend(int attrType) {
    switch (attrType) {
    case 0:
      return true;
    case 4:
    case 5:
    case 6:
    case 10:
      return outlineOn;
    case 7:
    case 11:
      return fillOn;
    default:
      return false;
    }
  }

  /**
   * Return the default attrtype
   * @param attrType the default attrtype for the overlay
   */
  protected int fixDefaultAttrType(int attrType) {
    if (attrType != 0)
      return attrType;
    // An unspecified attribute type defaults to 10 when fill is off, 11 when both fill and outline
    // are on, and 7 for fill only. This matches the types hasLegend ties to outlineOn and fillOn.
    if (!fillOn)
      return 10;
    return outlineOn ? 11 : 7;
  }

  /**
   * Apply data skin to legend items 
   * @param items a set of legend item
   */
  protected void applyDataSkin(LegendItem[] items) {
    // A data skin appears in the legend only when the polygons are filled.
    if (!fillOn || skinType == 0)
      return;
    Image legendSkin = loadLegendSkinImage();
    Image[] legendPixelBender = loadLegendPixelBenderImages();
    for (int i = 0; i < items.length; i++) {
      items[i].setPixelBenderImages(legendPixelBender);
      items[i].setSkinType(skinType);
      items[i].setSkinImage(legendSkin);
    }
  }

  /**
   * Apply transparency for fill attributes
   * @param items a set of legend item
   */
  protected void applyFillTransparency(LegendItem[] items) {
    // Each legend item gets a new FillAttrs, so the transparent color does not change the item's
    // previous attributes.
    if (!fillOn || !useFillTransparency)
      return;
    for (int i = 0; i < items.length; i++) {
      FillAttrs fa = new FillAttrs();
      fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), fillStyle.getTransparency()));
      items[i].setSymbolAttrs(fa);
    }
  }

  /**
   * Apply transparency for line attributes
   * @param items a set of legend item
   */
  protected void applyLineTransparency(LegendItem[] items) {
    // Line transparency is applied to legend items only for outline-only polygons. The items must
    // carry LineAttrs.
    if (!outlineOn || fillOn || !useDataTransparency)
      return;
    for (int i = 0; i < items.length; i++) {
      LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
      LineAttrs la = new LineAttrs();
      la.setColor(applyDataTransparency(old.getColor()));
      la.setLinePattern(old.getLinePattern());
      la.setWidth(old.getWidth());
      items[i].setSymbolAttrs(la);
    }
  }

  /**
   * Return a set of Attribute legend item which represent the overlay items
   * @param attrType The attribute type
   */
  public LegendItem[] getLegendItems(int attrType) {
    //no legend when colorResponse variable is on
    if (colorResponseVar != null)
      return null;
    if (isLegendEntryFromAttrMap("GROUP")) {
      return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
    }
    else { //use default legend item 
      return super.getLegendItems(attrType);
    }
  }

  /**
   * Test wether the attr map is required to marge into the default base attr map entry
   * @param type the base attr type
   */
  protected boolean isMargeAttrMapRequired(int type) {
    switch (type) {
    case 3:
      // Line patterns merge only when the outline is drawn and patterns come from an encoder.
      return outlineOn && (lineEncoder != null);
    case 4:
      // Per-group thickness merges only for outline-only polygons, matching getLineWidths.
      return !fillOn && !useLineThickness;
    case 5:
      return fillPatternOn && (groupVar != null) && (fillPatternEncoder != null);
    case 11:
      return outlineOn && (groupVar != null) && (lineColorEncoder != null);
    case 12:
      return fillOn && (groupVar != null) && (fillColorEncoder != null);
    case 14:
      return fillPatternOn && (groupVar != null) && (fillPatternColorEncoder != null);
    }
    return false;
  }

  /**
   * Return the default fill attrs. 
   */
  protected FillAttrs getAttrMapDefaultFillAttrs() {
    return fillStyle;
  }

  protected LineAttrs getAttrMapDefaultLineAttrs() {
    return outlineStyle;
  }

  protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
    return fillPatternStyle;
  }

  public Color getMissingColor() {
    return missingGradientColor;
  }

  public Color getMissingGradientColor() {
    return missingGradientColor;
  }

  public void setMissingGradientColor(Color missingGradientColor) {
    this.missingGradientColor = missingGradientColor;
  }

  /**
   * Return the format of the colorbar for gradient color plot.
   */
  public SASFormat getContinuousLegendFormat() {
    // The fill color encoder is preferred, and the outline color encoder is used when there is no
    // fill encoder. Only a continuous input has a colorbar format.
    ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
    if (ce == null)
      ce = (ColorEncoder) getEncoder((byte) 17);

    if (ce != null && (ce.getInput() instanceof ContinuousRange)) {
      return ce.getInput().getFormat();
    }
    return null;
  }

  /**
   * Return the ranges which represents the gradient color axis
   *
   * @param type the type which to retrive the legend items
   */
  public Range[] getColorModelRanges(int type) {
    // A disjoint color model gets no ranges here.
    if (type == 1) { //return null for disjoint colormodel ie discrete colorbar
      return null;
    }

    ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
    if (ce == null)
      ce = (ColorEncoder) getEncoder((byte) 17);

    if (ce != null && (ce.getInput() instanceof ContinuousRange)) {
      ContinuousRange range = (ContinuousRange) ce.getInput();
      // If the range attribute map builds successfully, its full ranges are returned with the same
      // fill-over-data transparency rule as connectNetwork. Otherwise the single encoder ramp
      // below is used.
      if (hasAttrVar("COLORRESPONSE")) {
        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
        // create the corresponding color mapper for the range
        String error = mapper.createColorMapper(range.getMin(), range.getMax(), !this.fillOn);
        if (error != null) { //unable to produce range color mapper, fall back to default.
        }
        else {
          double dt = dataTransparency;
          if (fillOn && fillStyle.getTransparency() >= 0) { //fill color transparency overwrite data transparency in term of transparency
            dt = fillStyle.getTransparency();
          }
          return mapper.getRangeColorMapper().getFullRanges(dt);
        }
      }

      //default implementation
      Color[] colors = ce.rampColors;
      // The default is one closed range from the encoder input's min to max, colored by the
      // encoder's ramp.
      Range[] colorModelRanges = new Range[1];
      RangeBound low = new RangeBound(range.getMin(), true);
      RangeBound high = new RangeBound(range.getMax(), true);
      ColorModel colorModel = new ColorModel(colors);
      colorModelRanges[0] = new Range(low, high, colorModel);
      return colorModelRanges;
    }
    return null;
  }

  public boolean hasMissingValue() {
    if (colorResponseVar == null) {
      return false;
    }
    // The response column is looked up in the source model by name, and its metadata missing count
    // decides the result.
    int clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.COLORRESPONSE));
    ColumnMetadata cmd = (ColumnMetadata) model.getSrcModel().getColumnLabel(clrvIDX);
    return cmd.getMissings() > 0;
  }

  public boolean isUseLabelColor() {
    return useLabelColor;
  }

  public void setUseLabelColor(boolean useLabelColor) {
    this.useLabelColor = useLabelColor;
  }

  private boolean useLabelColor = false;

  protected int getNumberOfDrawingElements() {
    // There is one drawing element per distinct id, or a single element when there is no id
    // column.
    return idVar == null ? 1 : idVar.getUniqueValueCount();
  }

  public double getRotate() {
    return rotate;
  }

  public void setRotate(double rotate) {
    // This uses the same normalization as the per-observation rotate column, so the result is
    // always in [0, 360). For example, -30 becomes 330 and 720 becomes 0.
    this.rotate = rotate % 360.0;
    if (this.rotate < 0.0)
      this.rotate += 360.0;
  }

  public int getLabelRotate() {
    return labelRotate;
  }

  public void setLabelRotate(int labelRotate) {
    this.labelRotate = labelRotate;
  }

  public boolean isRotatedPolygon() {
    return rotatedPolygon;
  }

  public void setRotatedPolygon(boolean rotatedPolygon) {
    this.rotatedPolygon = rotatedPolygon;
  }

  private boolean rotatedPolygon = false;
  private double rotate = 0.0;
  private int labelRotate = 0;

  //the transparency for backlight region of a label
  private double labelBacklight = 0.0;

  public int getNumOfTooltips() {
    return getNumberOfDrawingElements();
  }

  /**
   * Returns the maximum number of vertices in a polygon (one with the most vertices) amongst all polygons
   * that have more than the given vertexThreshold vertices. If no such polygon exists, returns -1.
   * @param vertexThreshold the threshhold number of vertices used to filter the polygons
   * @return the maximum number of vertices in a polygon with more than vertexThreshold vertices
   */
  public int getMaxVerticesPerPolygon(int vertexThreshold) {
    // Every observation is one vertex, so when the total count is not above the threshold no
    // polygon can be.
    int nobs = rawIDVar != null ? rawIDVar.getValueCount() : yvalueVar.getValueCount();
    if (nobs <= vertexThreshold)
      return -1; // Cannot have more vertices than total number of vertices

    HashMap vertexCountMap = new HashMap();
    if (rawIDVar == null) { // No idVar means the whole data set is for one polygon
      String key = getStmt();
      int obs = yvalueVar.getValueCount();
      int count = 0;
      // A vertex counts only when both x and y are present. For example, ids A with 4 vertices and
      // B with 7 return 7 for a threshold of 5 and -1 for a threshold of 7.
      for (int i = 0; i < obs; i++) {
        if (!xvalueVar.isMissing(i) && !yvalueVar.isMissing(i))
          count++;
      }
      vertexCountMap.put(key, Integer.valueOf(count));
    }
    else {
      for (int i = 0; i < rawIDVar.getValueCount(); i++) {
        try {
          if (xvalueVar.isMissing(i) || yvalueVar.isMissing(i))
            continue;
          String key;
          // Numeric ids are keyed by their Double.toString form, so equal doubles group together.
          if (numericID)
            key = Double.toString(((NumericVariable) rawIDVar).value.getValue(i));
          else
            key = ((StringVariable) rawIDVar).value.getValue(i);
          Object value = vertexCountMap.get(key);
          if (value == null) {
            vertexCountMap.put(key, Integer.valueOf(1));
          }
          else
            vertexCountMap.put(key, Integer.valueOf(((Integer) value).intValue() + 1));
        }
        catch (MissingValueException mve) {
        }
      }
    }

    Iterator valueIterator = vertexCountMap.values().iterator();
    int maxVertices = -1;
    while (valueIterator.hasNext()) {
      Object value = valueIterator.next();
      if (value != null) {
        int vCount = ((Integer) value).intValue();
        if (vCount > vertexThreshold)
          maxVertices = Math.max(maxVertices, vCount);
      }
    }
    return maxVertices;
  }
}
