/*
 * Maps each string category of a discrete range to a numeric fill-pattern id taken from
 * patternList. It builds the lookup and its string vector the same way as the discrete case of the
 * color encoder.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;

import java.util.HashMap;
import java.util.Iterator;

public class FillPatternEncoder extends Encoder {

  public HashMap patternList;
  public int[] patternArray;

  public FillPatternEncoder(com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange range, HashMap patternList) {
    input = range;
    this.patternList = patternList;
    updateValueMap();
  }

  public DataRange getInput() {
    return input;
  }

  protected void updateValueMap() {
    // The map is cleared first, so any input that is not a DiscreteRange leaves no map.
    this.outputMap = null;
    if (input instanceof DiscreteRange) {
      Iterator eKeys = patternList.keySet().iterator();
      
      StringToNumberMap map = new StringToNumberMap();
      String[] vec = new String[patternList.keySet().size()];
      int j=0;
      while (eKeys.hasNext()){
        Object obj = eKeys.next();
        // Values must be Numbers and keys must be Strings, or the casts throw. Entries whose value
        // is null are skipped.
        Number patternId = (Number)patternList.get(obj);
        if (patternId != null) {
          // Pattern ids are stored as doubles. For example, 3 becomes 3.0.
          map.add((String)obj,patternId.doubleValue());
        vec[j++]=(String)obj;
        }
      }
      StringVectorVariable sv = new StringVectorVariable();
      sv.setBlankMissing(false);
      sv.connectFrom(vec);
      map.addStringPipe(sv.value);
      this.outputMap = (ValueMap)map;
    }
  }
}
