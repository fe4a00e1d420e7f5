/*
 * Builds a value map from data values to colors. A continuous range gets a color ramp whose stops
 * are evenly spaced across the range. A discrete range gets a string-to-color lookup built from
 * colorList. Each constructor stores the input and its color source, then builds the map straight
 * away. Any other input leaves the map null.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

public class ColorEncoder extends Encoder {

  public Color startColor, mediumColor, endColor;
  public Color[] rampColors;
  public HashMap colorList;
  public Color[] colorArray = null;

  public ColorEncoder(ContinuousRange range, Color startColor, Color mediumColor, Color endColor) {
    input = range;
    this.startColor = startColor;
    this.mediumColor = mediumColor;
    this.endColor = endColor;
    rampColors = new Color[] {startColor, mediumColor, endColor};
    updateValueMap();
  }

  public ColorEncoder(ContinuousRange range, Color[] colors) {
    input = range;
    rampColors = colors;
    startColor = rampColors[0];
    // The middle color is the one at index floor((length - 1) / 2): 5 colors give index 2, and 4
    // colors give index 1.
    mediumColor = rampColors[(int)((rampColors.length-1)*0.5)];
    endColor = rampColors[rampColors.length-1];
    updateValueMap();
  }

  public ColorEncoder(BinnedRange range, HashMap colorList) {
    input = range;
    this.colorList = colorList;
    updateValueMap();
  }

  public ColorEncoder(DiscreteRange range, HashMap colorList) {
    input = range;
    this.colorList = colorList;
    updateValueMap();
  }

  public DataRange getInput() {
    return input;
  }

  protected void updateValueMap() {
    if(input == null){
      outputMap = null;
      return;
    }
    ValueMap outputMap;
    if (input instanceof ContinuousRange) {
      ContinuousRange cr = (ContinuousRange)input;
      ContinuousRangeToColorMap map = new ContinuousRangeToColorMap();
      int count = rampColors.length;
      // Example: a range from 0 to 10 with three colors gives intv 5 and stops at 0, 5 and 10.
      double intv = (cr.getMax()-cr.getMin())/(count-1);
      double[] d = new double[count];
      for (int i = 0; i < count-1; i++)
        d[i] = cr.getMin() + i*intv;
      // The last stop is set to the maximum directly, so rounding in i*intv cannot leave it short
      // of the range end.
      d[count-1] = cr.getMax();
      map.setColorSpectrumValues(d);
      map.setColorSpectrumColors(rampColors);
      outputMap = map;
    } else if (input instanceof DiscreteRange) {
      StringToColorMap map = new StringToColorMap();
  		// Only String keys that have a non-null Color are added. Any slots in vec that are not
  		// filled stay null.
  		Iterator eKeys = colorList.keySet().iterator();
      String[] vec = new String[colorList.keySet().size()];
      int cnt = 0;
  		while(eKeys.hasNext()){
        Object obj = eKeys.next();
        Color col = (Color)colorList.get(obj);
        if (obj instanceof String && col != null) {
          map.add((String)obj, col);
          vec[cnt++] = (String)obj;
        }
  		}
  		StringVectorVariable sv = new StringVectorVariable();
  		sv.setBlankMissing(false);
  		sv.connectFrom(vec);
  		map.addStringPipe(sv.value);
      outputMap = (ValueMap)map;
    } else
      outputMap = null;
    this.outputMap = outputMap;
  }
  
  public HashMap getColorList() {
    return this.colorList;
  }
  
}
