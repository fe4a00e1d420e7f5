package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Splits each LineAttrs into four parallel maps, for color, width, stipple pattern and stipple
 * factor, all keyed by the same string.
 */
public class LineEncoder extends Encoder {

  private ColorMap colorMap = null;
  private NumericMap widthMap = null;
  private NumericMap SPMap = null;
  private NumericMap SFMap = null;

  public HashMap styleList;
  public LineAttrs[] styleArray;

/**
 * @param range DiscreteRange object that has associated strings as the values
 * @param styleList Maps strings from range to LineAttrs
 */
  public LineEncoder(DiscreteRange range, HashMap styleList) {
    input = range;
    this.styleList = styleList;
    updateValueMap();
  }

/**
 * @return ColorMap that maps strings from a DiscreteRange to a Color
 */
  public ColorMap getColorMap() {
    return colorMap;
  }

/**
 * @return NumericMap that maps strings from a DiscreteRange to a line width
 */
  public NumericMap getWidthMap() {
    return widthMap;
  }

/**
 * @return NumericMap that maps strings from a DiscreteRange to a stipple pattern
 */
  public NumericMap getSPMap() {
    return SPMap;
  }

/**
 * @return NumericMap that maps strings from a DiscreteRange to a stipple factor
 */

  public NumericMap getSFMap() {
    return SFMap;
  }

/**
 * @return Just returns the mapping from strings to LineAttrs
 */

  public HashMap getLineAttrsMap() {
    return styleList;
  }

/**
 * @return The range used to create this LineEncoder
 */

  public DataRange getInput() {
    return input;
  }

/**
 * Builds the color, width and stipple maps from the style list.
 */
  protected void updateValueMap() {
    // All four maps are cleared first, so input that is not a DiscreteRange leaves every getter
    // returning null.
    colorMap = null;
    widthMap = null;
    SPMap = null;
    SFMap = null;

    if (input instanceof DiscreteRange) {
      StringToColorMap cMap = new StringToColorMap();
      StringToNumberMap wMap = new StringToNumberMap();
      StringToNumberMap spMap = new StringToNumberMap();
      StringToNumberMap sfMap = new StringToNumberMap();
  		Iterator eKeys = styleList.keySet().iterator();

      // vec is sized for all keys. Keys whose style is null are skipped, which leaves trailing
      // nulls.
      String[] vec = new String[styleList.keySet().size()];
      int j=0;
  		while(eKeys.hasNext()){
	  		Object obj = eKeys.next();
        // Keys must be Strings and values LineAttrs, or a ClassCastException is thrown.
        LineAttrs style = (LineAttrs)styleList.get(obj);
        if (style != null) {
          cMap.add((String)obj, style.getColor());
          wMap.add((String)obj,new Integer(style.getWidth()));
  				int SP  = style.getStipplePattern();
          int SF = style.getStippleFactor();
          spMap.add((String)obj,new Integer(SP));
          sfMap.add((String)obj,new Integer(SF));
          vec[j++]=(String)obj;
        }
  		}
  		// One string vector is piped into all four maps, so they share the same category list.
  		StringVectorVariable sv = new StringVectorVariable();
  		sv.setBlankMissing(false);
  		sv.connectFrom(vec);
  		cMap.addStringPipe(sv.value);
  		wMap.addStringPipe(sv.value);
      spMap.addStringPipe(sv.value);
      sfMap.addStringPipe(sv.value);
      // The fields are assigned only after all four maps are fully built.
      colorMap = cMap;
      widthMap = wMap;
      SPMap = spMap;
      SFMap = sfMap;
    }
  }

}
