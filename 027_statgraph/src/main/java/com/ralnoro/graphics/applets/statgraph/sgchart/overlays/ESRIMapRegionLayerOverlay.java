/*
 * Draws a region map whose polygons are fetched from a remote geometry service, and colors the
 * regions from the model's response or color-group column, with either plain table data or OLAP
 * data behind it. setChannel drives setup: it gives the channel to the MapObject, connects the
 * model's variables, and then derives the x, y and color data ranges. Connecting the variables
 * loads the polygons and their IDs through regenerateMapContents and fixes the map bounds.
 * setEncoder stores the x, y and color encoders by dimension code (1, 2 and 4); for color it
 * builds the MapObject's ramp or discrete color scheme plus the legend labels and colors that
 * getLegendItems reads. For OLAP data, generateLeafBoolean collects the measure values of leaf
 * members, and the response and color-group ranges are built from them.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.MapIDCompositePipe;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.ESRIGeometryService;
import com.ralnoro.graphics.applets.statgraph.sgchart.mapProvider.OLAPMapGeometryProvider;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.CHTagLoader;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.common.attrmap.CategorizationAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.WKBMultiPolygon;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.categorization.Categorizor;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPMeasureVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.render.map.MapObject;
import com.ralnoro.graphics.util.gtk.render.map.RESTEsriMapRegionLayer;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ESRIMapRegionLayerOverlay extends MapRegionLayerOverlay {
  /**
   * Data ranges published per dimension: x and y come from the map bounds, and the color range
   * from the response or color-group column.
   */
  protected DataRange xRange = null;
  protected DataRange yRange = null;
  protected DataRange responseRange = null;
  /**
   * Encoders last accepted by setEncoder. draw reads the value maps of xEncoder and yEncoder, so
   * both must be set before drawing.
   */
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;
  protected ColorEncoder colorEncoder;

  private Variable responseVar;
  private Variable colorGroupVar;
  private MapObject mapObject = null;
  private NetworkRoot networkRoot;
  private ArrayList<WKBMultiPolygon> polygonList;
  /**
   * Region IDs gathered by the same fetch that fills polygonList. Both lists are replaced on every
   * regenerateMapPolygons call.
   */
  private Vector<String> idVector; 
  /**
   * Filled only for OLAP data, by generateLeafBoolean. It maps each leaf member's key value to its
   * numeric color-group value, and a repeated key keeps the last value.
   */
  private HashMap<Object, Double> colorGroupValues;
  /**
   * Response values of OLAP leaf members, sorted ascending so the first and last entries give the
   * range ends.
   */
  private ArrayList<Double> colorValues;
  /**
   * Legend labels and fill colors built by setEncoder for color groups. getLegendItems falls back
   * to defaults when they are null or empty.
   */
  private ArrayList<String> legendValues;
  private Color[] legendColors;
  /**
   * Extent of the loaded polygons, set by regenerateMapContents. The four getters below read it,
   * so they need that method to have run.
   */
  private Rectangle2D.Double bounds;
  /**
   * Optional proxy and spatial reference passed to every polygon request. Both stay null unless
   * set.
   */
  private Proxy proxy = null;
  private String spatialReference = null;

  public double getMapXMin() {
    return bounds.getMinX();
  }
  public double getMapXMax() {
    return bounds.getMaxX();
  }
  public double getMapYMin() {
    return bounds.getMinY();
  }
  public double getMapYMax() {
    return bounds.getMaxY();
  }

  public ESRIMapRegionLayerOverlay() {
    mapObject = new MapObject();
  }

  /**
   * Dimension codes are 1 for x, 2 for y and 4 for color. Only the color range is recomputed on
   * request; x and y return what the last update stored, and any other code yields null.
   */
  @Override
  public DataRange getDataRange(byte dimension) {
    switch (dimension) {
      case 1: 
        return xRange;
      case 2: 
        return yRange;
      case 4: 
        updateResponseRange();
        return responseRange;
    }
    return null;
  }
  /**
   * Builds the response color range. Table data uses the column min and max; OLAP data uses the
   * ends of the sorted colorValues list. With OLAP data and no leaf values, the range spans
   * -Double.MAX_VALUE to Double.MAX_VALUE. Returns null when the model has no response column.
   */
  private ContinuousRange getResponseRange() {

    if (!model.isAvailable(Roles.RESPONSE))
      return null;
    // Determine the correct min/max for the range
    double min, max;
    if (model.getOLAPData() == null) {
      min = model.getColumnMin(Roles.RESPONSE);
      max = model.getColumnMax(Roles.RESPONSE);
    } else {
      if (colorValues == null || colorValues.size() == 0) {
        return new ContinuousRange(-Double.MAX_VALUE, Double.MAX_VALUE);
      }
      min = colorValues.get(0);
      max = colorValues.get(colorValues.size() - 1);
    }
    return new ContinuousRange(min, max);
  }
  /**
   * Builds the discrete color-group range from the raw column's unique values, or from the sorted
   * values in colorGroupValues for OLAP data. Returns null without the role, without a raw
   * variable, or when an OLAP variable factory cannot be created.
   */
  private DiscreteRange getColorGroupRange() {
    if (!model.isAvailable(Roles.COLORGROUP))
      return null;
    DiscreteRange newRange = null;
    if (model.getOLAPData() == null) {
      // get the color group variable
      Variable colorVar = connectRaw(Roles.COLORGROUP);
      if(colorVar != null) {

        boolean numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
        int num = colorVar.getUniqueValueCount();
        Object[] vals = new Object[num];
        // Each unique value is read by index. A value that throws while being read becomes an
        // empty string, so the array keeps one slot per unique value.
        if(numericVar) {    
          for(int i = 0; i < num; i++) {
            try {
              vals[i] = ((NumericVariable)colorVar).uniqueValue.getValue(i);
            } catch(Exception mve) {
              vals[i] = "";
            }
          }
        } else {
          for(int i = 0; i < num; i++) {
            try {
              vals[i] = ((StringVariable)colorVar).uniqueValue.getValue(i);
            } catch(Exception mve) {
              vals[i] = "";
            }
          }
        }

        newRange = new DiscreteRange(vals);
        newRange.setLabel(colorVar.getLabel());
      }
    } else {
      CRD crd = model;
      OLAPDataSetInterface olapData = crd.getOLAPData();
      OLAPVariableFactory fac = null;
      try {
        fac = new OLAPVariableFactory(olapData);
      } catch (OLAPException ex) {
        return null;
      }
      Variable colorVar = StatGraph.getOLAPMeasureVar(crd, Roles.COLORGROUP);

      // get range
      Double[] myRange = colorGroupValues.values().toArray(new Double[0]);
      // Sorts the OLAP color-group values ascending. Their keys are dropped, so equal values under
      // different keys both appear.
      Arrays.sort(myRange);
      newRange = new DiscreteRange(myRange);
      newRange.setLabel(colorVar.getLabel());
    }
    return newRange;
  }

  /**
   * Stores the encoder for dimension 1 (x), 2 (y) or 4 (color). An encoder of the wrong type, null
   * included, is ignored, and so is one equal to the stored encoder. Only a real change reaches
   * the needConnect flag at the end. For color, it also sets up the MapObject's coloring and the
   * legend.
   */
  @Override
  public void setEncoder(byte dimension,Encoder encoder) {
    if (dimension == 1) {
      if (!(encoder instanceof PositionEncoder)) {
        return;   // we've detached the encoder
      }
      // nothing to do if the encoder is unchanged
      if(encoder != null) {
        if(encoder.equals(xEncoder)) {
          return;
        }
      }
      xEncoder = (PositionEncoder) encoder;
    }    
    if (dimension == 2) {
      if (!(encoder instanceof PositionEncoder)) {
        return;   // we've detached the encoder
      }
      // nothing to do if the encoder is unchanged
      if(encoder != null) {
        if(encoder.equals(yEncoder)) {
          return;
        }
      }
      yEncoder = (PositionEncoder) encoder;
    }    
    if (dimension == 4) {
      if (!(encoder instanceof ColorEncoder)) {
       return;   // we've detached the encoder
      }
      // nothing to do if the encoder is unchanged
      if(encoder != null) {
        if(encoder.equals(colorEncoder)) {
          return;
        }
      }
      colorEncoder = (ColorEncoder) encoder;
      // With a response column, color is a continuous three-stop ramp of the encoder's start,
      // medium and end colors. The middle stop sits halfway, so a range of 10 to 50 gives stops
      // 10, 30 and 50.
      if (model.isAvailable(Roles.RESPONSE)) {
        Color[] rampColors = {colorEncoder.startColor, colorEncoder.mediumColor, colorEncoder.endColor};
        mapObject.setRampColors(rampColors);
        ContinuousRange responseRange = getResponseRange();
        double min = responseRange.getMin();
        double max = responseRange.getMax();
        double neutral = (min + max) / 2;
        double[] rampValues = {min, neutral, max};
        mapObject.setRampValues(rampValues);
        mapObject.setDiscrete(false);
      } else if(model.isAvailable(Roles.COLORGROUP)) {

        if (!(encoder instanceof ColorEncoder)) {
         return;   // we've detached the encoder
        }
 
        colorEncoder = (ColorEncoder) encoder;
        // Color groups start from the encoder's color array for both map and legend; the
        // categorized RAMP branch below replaces it.
        mapObject.setRampColors(colorEncoder.colorArray);
        mapObject.setCategorized(false);
        Object[] objectVals = null;
        String formattedVals[] = null;
        legendValues = new ArrayList<String>();
        legendColors = colorEncoder.colorArray;
        
        boolean numericVar = false;
        Variable colorVar;
        // Table data reads the unique values from the raw column. A failed read stores NaN for a
        // number or an empty string for text, with an empty label either way.
        if (model.getOLAPData() == null) {
          // get the color group variable
          colorVar = connectRaw(Roles.COLORGROUP);
          numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
          int num = colorVar.getUniqueValueCount();
          if(numericVar) {
            objectVals = new Double[num];
            formattedVals = new String[num];
            for(int i = 0; i < num; i++) {
              try {
                objectVals[i] = ((NumericVariable)colorVar).uniqueValue.getValue(i);
                formattedVals[i] = ((NumericVariable)colorVar).formattedUniqueValue.getValue(i);
              } catch(Exception mve) {
                objectVals[i] = Double.NaN;
                formattedVals[i] = "";
              }
            }
          } else {
            objectVals = new String[num];
            formattedVals = new String[num];
            for(int i = 0; i < num; i++) {
              try {
                objectVals[i] = ((StringVariable)colorVar).uniqueValue.getValue(i);
                // Text values serve as their own labels.
                formattedVals[i] = ((StringVariable)colorVar).uniqueValue.getValue(i);
              } catch(Exception mve) {
                objectVals[i] = "";
                formattedVals[i] = "";
              }
            }
          }
      
        } else {
          // olap color var
          CRD crd = model;
          OLAPDataSetInterface olapData = crd.getOLAPData();
          OLAPVariableFactory fac = null;
          try {
            fac = new OLAPVariableFactory(olapData);
          } catch (OLAPException ex) {
            return;
          }
          colorVar = StatGraph.getOLAPMeasureVar(crd, Roles.COLORGROUP);
          // OLAP color groups take their values from colorGroupValues and their labels from its
          // keys, and are always handled as numbers.
          objectVals = colorGroupValues.values().toArray(new Double[0]);
          formattedVals = colorGroupValues.keySet().toArray(new String[0]);
          numericVar = true;
        }

        // if numeric, check categorization
        if(numericVar) {
          // A numeric color group with a categorization mapper is binned into getNumLevels levels
          // by natural breaks, equal interval or quantile. Any other type sorts the unique values
          // in place and uses them as the breaks.
          AttrMapper am = getAttrVarMapper("COLORGROUP");
          if(am != null && am instanceof CategorizationAttrMapper) {
            CategorizationAttributeMap cam = ((CategorizationAttrMapper)am).getAttrMap();
            Double[] newVals = null;
            if(cam.getType().equals("NATURAL_BREAKS")) {
              newVals = Categorizor.getNaturalBreaksRanges((Double[])objectVals,cam.getNumLevels());
            } else if(cam.getType().equals("EQUAL_INTERVAL")) {
              newVals = Categorizor.getEqualIntervalRanges((Double[])objectVals,cam.getNumLevels());
            } else if(cam.getType().equals("QUANTILE")) {
              newVals = Categorizor.getQuantileRanges((Double[])objectVals,cam.getNumLevels());
            } else {                   
              newVals = (Double[])objectVals; 
              Arrays.sort(newVals);
            }
            
            
            mapObject.setCategorized(true);
            mapObject.setDiscrete(false);
            // The RAMP palette blends linearly from start to end color, one color per break, and
            // scales 0-255 channels to the float Color constructor. For three breaks the fractions
            // are 0, 0.5 and 1, so a red channel from 0 to 200 gives 0, 100 and 200.
            if(cam.getPalette().equalsIgnoreCase("RAMP")) {
              Color color1 = colorEncoder.startColor;
              Color color2 = colorEncoder.endColor;
              Color[] myNewColorArray = new Color[newVals.length];
              for(int i = 0; i < myNewColorArray.length; i++) {
                float red = color1.getRed() + ((float)i/(float)(myNewColorArray.length-1))*(color2.getRed()-color1.getRed());
                float green = color1.getGreen() + ((float)i/(float)(myNewColorArray.length-1))*(color2.getGreen()-color1.getGreen());
                float blue = color1.getBlue() + ((float)i/(float)(myNewColorArray.length-1))*(color2.getBlue()-color1.getBlue());
                float alpha = color1.getAlpha() + ((float)i/(float)(myNewColorArray.length-1))*(color2.getAlpha()-color1.getAlpha());
                myNewColorArray[i] = new Color(red/255f,green/255f,blue/255f,alpha/255f);
              }
              legendColors = myNewColorArray;
              mapObject.setRampColors(myNewColorArray);
            } else
              mapObject.setRampColors(colorEncoder.colorArray);
            // The UNIQUE type gets one legend label per value; other types get one label per
            // adjacent pair of breaks. So breaks 0, 10 and 20 give the two labels for 0 to 10 and
            // 10 to 20, while legendColors keeps one color per break.
            GTKFormat format = colorVar.getFormat();
            double[] tempVals = new double[newVals.length];
            boolean discrete = cam.getType().equals("UNIQUE");
            for(int i = 0; i < tempVals.length; i++) {
              tempVals[i] = newVals[i];
              if(discrete)
                legendValues.add(format.format(newVals[i]).trim());
              else {
                if(i != 0) {
                  legendValues.add(format.format(newVals[i - 1]).trim() + " - " + format.format(newVals[i]).trim());
                }
              }
            }
            // The break values become the MapObject's ramp values.
            mapObject.setRampValues(tempVals);  
          } else {    
            // Numeric values with no categorization mapper: each formatted value is a discrete
            // category, colored from the encoder's array and listed in the legend.
            for(int i = 0; i < formattedVals.length; i++) {
              legendValues.add(formattedVals[i]);
            }     
            mapObject.setCategorized(false);
            mapObject.setDiscrete(true);
            mapObject.setDiscreteColors(colorEncoder.colorArray);    
            mapObject.setDiscreteValues(formattedVals);  
          }
        } else { // character
          // Text color groups are discrete and matched by their raw values, which also become the
          // legend labels.
          mapObject.setDiscrete(true);
          mapObject.setDiscreteColors(colorEncoder.colorArray);        
          mapObject.setDiscreteValues(objectVals);  
          for(int i = 0; i < objectVals.length; i++) {
            legendValues.add(objectVals[i].toString());
          }
        }      
      }
    }
    // Marks the overlay for reconnection after an encoder change.
    needConnect = true;
  }
  /**
   * Connects the model's columns to the MapObject for table data, or hands off to connectOLAPVars
   * when OLAP data is present. The response ID variable must be set before regenerateMapContents,
   * because polygon loading and the response hash read it. The polygons and their IDs then go to
   * the MapObject and are recached before the color variables are attached.
   */
  protected void connectVars() {
    if(model.getOLAPData() != null) {
      connectOLAPVars();
      return;
    }
    MapIDCompositePipe cat = new MapIDCompositePipe();
    CRD crd = model;
    // map id columns are numbered consecutively from 600
    if(crd.isAvailable(Roles.MAPIDS)) {
      cat = new MapIDCompositePipe();
      int cnt = 0;
      // Role numbers are probed upward, and the first missing number ends the loop, so a gap drops
      // every later column. Each column becomes one input of the composite pipe, whose combined
      // value serves as the response ID.
      while (crd.isAvailable(600 + cnt)) {
        int r = 600 + cnt;
        StringVariable v = (StringVariable) connectCategory((short) r, true);
        cat.addInput(v.value);
        cnt++;
      }
      StringVectorVariable sv = new StringVectorVariable();
      sv.connectFrom(cat.value);
      mapObject.setResponseStringIDVariable(sv); 
    }
    regenerateMapContents();
    StringVectorVariable svv = new StringVectorVariable();
    svv.connectFrom(idVector);
    mapObject.setMapStringIDVariable(svv);
    mapObject.setMultiPolygons(polygonList);
    mapObject.reCache();
    // The response column feeds the MapObject's numeric color variable.
    if(crd.isAvailable(Roles.RESPONSE)) {
      responseVar = connectRaw(Roles.RESPONSE);
      mapObject.setColorVariable((NumericVariable)responseVar);
    } else {
      responseVar = null;
    }
    // A numeric color group goes through the same setColorVariable call, after the response one; a
    // text color group uses the string color variable.
    if(crd.isAvailable(Roles.COLORGROUP)) {
      colorGroupVar = connectRaw(Roles.COLORGROUP);
      boolean numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
      if(numericVar)
        mapObject.setColorVariable((NumericVariable)colorGroupVar);
      else
        mapObject.setColorStringVariable((StringVariable)colorGroupVar);
    } else {
      colorGroupVar = null;
    }
    // Apply CH
    addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), mapObject.getVariableProcessor(), -1));
    // Each conditional-highlighting pipe gets a tag image numbered from 1 in pipe order, attached
    // together with the pipe's boolean vector.
    if(isConditionalHilited()) {
      for(int i = 0; i < getNumCHPipes(); i++) {
        BooleanVector bv = getCHPipe(i);
        Image tag = CHTagLoader.get(i + 1,true,mapObject.getChannel().getComponent());
        mapObject.addConditionalHighlighting(bv.value, tag);
      }
    }
  }
  /**
   * OLAP version of connectVars, with the same order of steps. Map IDs come from the level
   * variable of the MAPIDS column, and the response and color group from OLAP measure variables.
   * Nothing is connected if the variable factory cannot be created.
   */
  protected void connectOLAPVars() {  
    CRD crd = model;
    OLAPDataSetInterface olapData = crd.getOLAPData();
    OLAPVariableFactory fac = null;
    try {
      fac = new OLAPVariableFactory(olapData);
    } catch (OLAPException ex) {
      return;
    }
    if(crd.isAvailable(Roles.MAPIDS)) {
      Variable sv = StatGraph.getOLAPLevelVar(fac, 
          crd.getColumnName(Roles.MAPIDS));
      mapObject.setResponseStringIDVariable((StringVariable)sv); 
    }
    regenerateMapContents();
    StringVectorVariable svv = new StringVectorVariable();
    svv.connectFrom(idVector);
    mapObject.setMapStringIDVariable(svv);
    mapObject.setMultiPolygons(polygonList);
    mapObject.reCache();
    if(crd.isAvailable(Roles.RESPONSE)) {
      responseVar = StatGraph.getOLAPMeasureVar(crd, Roles.RESPONSE);
      mapObject.setColorVariable((NumericVariable)responseVar);
    } else {
      responseVar = null;
    }
    if(crd.isAvailable(Roles.COLORGROUP)) {
      colorGroupVar = StatGraph.getOLAPMeasureVar(crd, Roles.COLORGROUP);
      boolean numericVar = model.getColumnClass(Roles.COLORGROUP) == Double.class;
      if(numericVar)
        mapObject.setColorVariable((NumericVariable)colorGroupVar);
      else
        mapObject.setColorStringVariable((StringVariable)colorGroupVar);
    } else {
      colorGroupVar = null;
    }
    // Apply CH
    addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), mapObject.getVariableProcessor(), -1));
    if(isConditionalHilited()) {
      for(int i = 0; i < getNumCHPipes(); i++) {
        BooleanVector bv = getCHPipe(i);
        Image tag = CHTagLoader.get(i + 1,true,mapObject.getChannel().getComponent());
        mapObject.addConditionalHighlighting(bv.value, tag);
      }
    }
  }

  /**
   * Rebuilds the x range from the map bounds and fires a range event for dimension 1. An equal new
   * range is replaced by the old instance, so listeners receive the same object as old and new
   * when nothing changed.
   */
  protected void updateXRange() {
    DataRange newRange = null;
    DataRange oldRange = xRange;
    newRange = new ContinuousRange(getMapXMin(), getMapXMax());
    if(newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
    }
    xRange = newRange;
    fireRangeEvent((byte) 1,oldRange,newRange);
  }
  /**
   * Same as updateXRange, for the y extent and dimension 2.
   */
  protected void updateYRange() {
    DataRange newRange = null;
    DataRange oldRange = yRange;
    newRange = new ContinuousRange(getMapYMin(), getMapYMax());
    if(newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
    }
    yRange = newRange;
    fireRangeEvent((byte) 2,oldRange,newRange);
  }
  /**
   * Recomputes the color range from the response column, or from the color group when there is no
   * response. Unlike the x and y updates it fires no event, and with neither role it keeps the old
   * range.
   */
  protected void updateResponseRange() {
    DataRange newRange = null;
    DataRange oldRange = responseRange;
    if (model.isAvailable(Roles.RESPONSE)) {
      newRange = getResponseRange();
    } else if(model.isAvailable(Roles.COLORGROUP)) {
      newRange = getColorGroupRange();
    } else {
      return;
    }
    if(newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
    }
    responseRange = newRange;
  }

  @Override
  public Encoder getEncoder(byte dimension) {
    switch (dimension) {
      case 1 : 
        return xEncoder;
      case 2 : 
        return yEncoder;
      case 4 : 
        return colorEncoder;
    }
    return null;
  }

  /**
   * Type 1 yields no ranges. Otherwise, for a continuous color input, a COLORRESPONSE mapper
   * supplies the ranges if it builds its color mapper without an error message. Failing that, the
   * result is one inclusive range from the input minimum to maximum, using the encoder's three
   * colors.
   */
  @Override
  public Range[] getColorModelRanges(int type) {
    if(type == 1) {
      return null;
    } else {
      ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
      if (ce != null && ce.getInput() instanceof ContinuousRange) {
        ContinuousRange range = (ContinuousRange) ce.getInput();
        // Hand off to the attr mapper if it exists
        if(hasAttrVar("COLORRESPONSE")) {
          RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
          String error = mapper.createColorMapper(range.getMin(), range.getMax());
          if(error == null)
            return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
        }
        Color[] colors = {ce.startColor, ce.mediumColor, ce.endColor};
        Range[] colorModelRanges = new Range[1];
        RangeBound low = new RangeBound(range.getMin(), true);
        RangeBound high = new RangeBound(range.getMax(), true);
        ColorModel colorModel = new ColorModel(colors);
        colorModelRanges[0] = new Range(low, high, colorModel);
        return colorModelRanges;
      } else {
        return null;
      }
    }
  }
  /**
   * A legend format exists only when the color input is continuous.
   */
  @Override
  public SASFormat getContinuousLegendFormat() {
    ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
    if (ce != null && ce.getInput() instanceof ContinuousRange) {
      return ce.getInput().getFormat();
    }
    return null;
  }
  /**
   * Renders the map through the channel's matrix stack. It needs setChannel to have run and both
   * position encoders to hold ContinuousRangeToNumericMap value maps. The pushes save state and
   * the matching pops restore it, so the transform does not carry into later drawing.
   */
  @Override
  public void draw(Graphics g) {
    ContinuousRangeToNumericMap xmap = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
    double x1in = xmap.getInputMin();
    double x2in = xmap.getInputMax();
    double x1out = xmap.getOutputMin();
    double x2out = xmap.getOutputMax();

    ContinuousRangeToNumericMap ymap = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
    double y1in = ymap.getInputMin();
    double y2in = ymap.getInputMax();
    double y1out = ymap.getOutputMin();
    double y2out = ymap.getOutputMax();

    // Output spans are one less than the raw difference. With x input 0 to 100 and output 0 to
    // 201, wout is 200 and the scale is 2.
    double win = x2in - x1in;
    double hin = y2in - y1in;
    double wout = x2out - x1out - 1;
    double hout = y2out - y1out - 1;

    // Save GL State
    Channel channel = networkRoot.getChannel();

    channel.glPushAttrib(0);
    channel.glEdgeFlag(true);
    channel.glPushMatrix();

    // Transform map coordinates to output coordinates
    channel.glTranslate(x1out, y1out, 0);
    // For a point, the last-listed transform acts first: subtract the input minimum, scale, then
    // add the output minimum. That gives out = x1out + (x - x1in) * wout / win, so in the example
    // above x = 50 maps to 100.
    channel.glScale((wout / win), (hout / hin), 0);
    channel.glTranslate(-x1in, -y1in, 0);
    // Drawing is clipped to the Graphics clip bounds.
    channel.setClip(g.getClipBounds());

    // Draw everything
    mapObject.draw();

    // Restore GL State
    channel.glPopMatrix();
    channel.glPopAttrib();
  }

  /**
   * <p>
   * Called to set a <code>Channel</code> to draw to.
   * <p>
   * 
   * @param channel the <code>Channel</code> to where drawing is sent
   * @see Channel
   */
  @Override
  public void setChannel(Channel channel) {
    mapObject.setChannel(channel);
    // Order matters: the MapObject needs the channel before variables connect. Connecting loads
    // the polygons and bounds that the x and y range updates then read.
    networkRoot = new NetworkRoot(channel);
    connectVars();
    updateXRange();
    updateYRange();
    updateResponseRange();
  }
  /**
   * Reloads polygons, recomputes bounds and OLAP leaf flags, then updates the x and y ranges. Any
   * exception is printed and swallowed, so a failing step skips all the steps after it.
   */
  public void regenerateMapContents() {
    try {
      regenerateMapPolygons();
      bounds = RESTEsriMapRegionLayer.getBoundsFromWKBPolygons(polygonList);
      generateLeafBoolean();
      updateXRange();
      updateYRange();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Starts new polygon and ID lists on each call. A single geometry service is queried once. An
   * OLAP provider with a level ID variable is queried once per level name, each level through its
   * own geometry service, with all results appended to the same lists. Any other provider leaves
   * both lists empty.
   */
  private void regenerateMapPolygons() throws IOException {
    polygonList = new ArrayList<WKBMultiPolygon>();
    idVector = new Vector<String>();
    HashMap<String, String> hash = getFullResponseHash();
    if(mapProvider instanceof ESRIGeometryService) {
      RESTEsriMapRegionLayer.getMapPolygons(((ESRIGeometryService)mapProvider).getUrl(), 
          ((ESRIGeometryService)mapProvider).getFieldName(), ((ESRIGeometryService)mapProvider).getLayerName(),
          null, mapObject.getResponseStringIDVariable(), polygonList, idVector,
          hash, spatialReference, proxy);
    } else {
      if(mapProvider instanceof OLAPMapGeometryProvider &&
          mapObject.getResponseStringIDVariable() instanceof OLAPLevelVariable) {
        List levelNames = ((OLAPLevelVariable)mapObject.getResponseStringIDVariable()).getLevelNames();
        for(int i = 0; i < levelNames.size(); i++) {
          ESRIGeometryService egs = (ESRIGeometryService)
          ((OLAPMapGeometryProvider)mapProvider).getMapGeometryProvider((String)levelNames.get(i));
          RESTEsriMapRegionLayer.getMapPolygons(egs.getUrl(),
              egs.getFieldName(), egs.getLayerName(), (String)levelNames.get(i),
              mapObject.getResponseStringIDVariable(), polygonList, idVector,
              hash, spatialReference, proxy);
        }
      }
    }
  }
  /**
   * Maps each response ID row to its value. For an OLAP level variable the key is the row's
   * lowest-level label, otherwise the value itself, and a repeated key keeps the last row.
   */
  private HashMap<String, String> getFullResponseHash() {
    HashMap<String, String> hash = new HashMap<String, String>();
    StringVariable sv = mapObject.getResponseStringIDVariable();
    int numValues = sv.getValueCount();
    for (int i = 0; i < numValues; i++) {
      String s1;
      String s2 = (String)Variable.getValue(sv, i, true);
      if (sv instanceof OLAPLevelVariable)
        s1 = ((OLAPLevelVariable)sv).getLowestLevelLabel(i);
      else
        s1 = s2;
      hash.put(s1, s2);
    }
    return hash;
  }
  public MapObject getMapObject() {
    return mapObject;
  }

  /**
   * Set the leaf boolean for choropleth maps.
   */
  private void generateLeafBoolean() {

    // Only OLAP data has leaf flags. With table data this returns at once and leaves colorValues
    // and colorGroupValues untouched.
    CRD crd = model;
    OLAPDataSetInterface olapData = crd.getOLAPData();
    if (olapData == null) {
      return;
    }
    OLAPVariableFactory fac = null;
    try {
      fac = new OLAPVariableFactory(olapData);
    } catch (OLAPException ex) {
      return;
    }
    Variable idVar = StatGraph.getOLAPLevelVar(fac, 
        crd.getColumnName(Roles.MAPIDS));
    Variable colorVar = StatGraph.getOLAPMeasureVar(crd, Roles.RESPONSE);
    Variable colorGroupVar = StatGraph.getOLAPMeasureVar(crd, Roles.COLORGROUP);

    // get name of last level
    if(!(idVar instanceof OLAPLevelVariable))
      return;
    // Rows whose level name is the last level name are flagged 1 and contribute their response
    // value and color-group pair; all other rows are flagged 0.
    List levelNames = ((OLAPLevelVariable)idVar).getLevelNames();
    String lastLevelName = (String)levelNames.get(levelNames.size() - 1);
    // create leaf boolean
    int numValues = idVar.getValueCount();
    colorValues = new ArrayList<Double>();
    colorGroupValues = new HashMap<Object, Double>();
    double [] bv = new double[numValues];
    for (int i = 0; i < numValues; i++) {
      String l = ((OLAPLevelVariable)idVar).getLevelName(i);
      if(lastLevelName == l) {
        bv[i] = 1;
        if(colorVar != null)
          colorValues.add((Double)Variable.getValue((OLAPMeasureVariable)colorVar, i, false));
        if(colorGroupVar != null)
          colorGroupValues.put(Variable.getValue(
            (OLAPMeasureVariable)colorGroupVar, i, true),(Double)Variable.getValue(
                (OLAPMeasureVariable)colorGroupVar, i, false));
      } else
        bv[i] = 0;
    }
    // Sorting lets getResponseRange take the minimum and maximum from the list ends.
    Collections.sort(colorValues);
    // connect leaf boolean to choropleth map
    NumericVectorVariable nnv = new NumericVectorVariable();
    nnv.connectFrom(bv);
    // The 0/1 vector goes to the MapObject together with a light gray default color.
    mapObject.setUseChoroColorVariable(nnv);
    mapObject.setDefaultColor(Color.lightGray);
  }
  /**
   * After the base class stores the model, OLAP data gets its leaf flags and leaf values computed
   * straight away. Table data needs no extra step here.
   */
  @Override
  public void setModel(CRD model) {
    super.setModel(model);
    CRD crd = model;
    OLAPDataSetInterface olapData = crd.getOLAPData();
    if (olapData == null) {
      return;
    }
    OLAPVariableFactory fac = null;
    try {
      fac = new OLAPVariableFactory(olapData);
    } catch (OLAPException ex) {
      return;
    }
    generateLeafBoolean();
  }
  /**
   * Builds one legend entry per label in legendValues, or one entry with the legend label when
   * none exist. Fill colors come from legendColors, then the default fill colors, then the
   * encoder's start color for a continuous input. They cycle by index, so two colors over five
   * entries go 0, 1, 0, 1, 0. Returns null without a color encoder.
   */
  @Override
  public LegendItem[] getLegendItems(int attrType) {
    if(colorEncoder == null) return null;
    String[] values = null;
    int n = 0;
    values = legendValues == null ? null : legendValues.toArray(new String[0]);
    if(values == null || values.length == 0 ||
        (values.length == 1 && values[0] == null))
      values = new String[] {getLegendLabel()};
    Color[] fcolor = legendColors;
    Color[] lcolor = getLineColors();
    int[] pattern = getLinePatterns();
    int[] width = getLineWidths();
    n = values.length;

    LegendItem[] entries = new LegendItem[n];
    if(fcolor == null)
      fcolor = getFillColors();
    if(fcolor.length == 0 && colorEncoder.getInput() instanceof ContinuousRange) {
      fcolor = new Color[] {colorEncoder.startColor};
    }
    for (int i = 0; i < n; i++) {
      FillAttrs attr = new FillAttrs();
      attr.setColor(fcolor[i % fcolor.length]);
      LineAttrs attr2 = null;
      // Line attributes are added only when line colors, patterns and widths are all non-empty,
      // each cycled by index like the fills.
      if(lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
        attr2 = new LineAttrs();
        attr2.setColor(lcolor[i % lcolor.length]);
        attr2.setLinePattern(pattern[i % pattern.length]);
        attr2.setWidth(width[i % width.length]);
      }
      entries[i] = new LegendItem(attr, attr2, values[i], null);
    }
    return entries;
  }

  public Proxy getProxy() {
    return proxy;
  }

  /**
   * Takes effect on the next polygon load.
   */
  public void setProxy(Proxy proxy) {
    this.proxy = proxy;
  }

  public String getSpatialReference() {
    return spatialReference;
  }

  /**
   * Passed to the geometry service on the next polygon load.
   */
  public void setSpatialReference(String spatialReference) {
    this.spatialReference = spatialReference;
  }
}
