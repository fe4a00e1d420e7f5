package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

public class ScatterOverlay extends SpecLimitsOverlay {

      /**
    * Current value of plotType.
    */
   protected int plotType = 0;

     /**
    * Style definition for the baseline.
    */
   protected LineAttrs baselineStyle = new LineAttrs();

   /**
    * Style definition for data labels
    */
   protected TextStyle labelStyle = new TextStyle();


    /**
    * Whether labels are rendered or not.
    */
   protected boolean labelVisible = false;

   /**
    * Whether or not label collision avoidance is applied.
    */
   protected boolean labelCollisionAvoidance = true;

   /**
    * Whether or not labels are displayed as markers (character data points)
    */
   protected boolean labelsAsMarkers = false;

   /**
    * Style for labels drawn as marker characters.
    */
   protected TextStyle markerCharacterStyle = new TextStyle();

   /**
    * Encoder for the x-values.
    */
   protected PositionEncoder xEncoder;

   /**
    * Encoder for the y-Values
    */
   protected PositionEncoder yEncoder;
   
   protected TextStyle curveLabelStyle = new TextStyle();

   private String overlayID;
   /**
    * The fraction of a category stride that a cluster of groups occupies.
    */
   private double clusterWidth = 0.85;
    private StringVariable textPositionVar;
   /**
    * Defaults to code 6, top-right, used when textPositionVar is null.
    */
   private int fixedDataLabelPosition = 6;
   private StringVector splitDataLabelPipe;
   private NumericVector splitDataLabelWidth;
   private boolean clusterByX = true;
   private boolean outlinedMarkerCharacters = false;
   private double textBacklight = 0.0;
   /**
    * The font size used to measure marker characters when model.isAvailable(7).
    */
   private int maxFontSize = 21;
   /**
    * Selects the baseline codes 9..11 for left, right and center positions.
    */
   private boolean textBaselineCenter = false;
   private boolean numericLabel = false;
   private Variable labelVar;


      double strideX = 0, strideY = 0;


   /**
    * Returns the coded value for a text position option.
    * @param str The string equivalent of the option, used for error messages.
    * @param baselineCenter Whether the centered positions align on the baseline.
    * @return The coded value for the response.
    */
   public static int getTextPosition(String str,
                                     boolean baselineCenter) {
      // Codes: 0 top, 1 bottom, 2 left, 3 right, 4 center, 5 top-left, 6 top-right, 7 bottom-left,
      // 8 bottom-right. Codes 9, 10 and 11 are left, center and right aligned on the baseline.
      // Matching ignores case.
      int pos = baselineCenter 
            ? 10
            : 4;
      if (str.equalsIgnoreCase("TOP")) {
         pos = 0;
      } else if (str.equalsIgnoreCase("BOTTOM")) {
         pos = 1;
      } else if (str.equalsIgnoreCase("LEFT")) {
         pos = baselineCenter 
               ? 9
               : 2;
      } else if (str.equalsIgnoreCase("RIGHT")) {
         pos = baselineCenter 
               ? 11
               : 3;
      } else if (str.equalsIgnoreCase("CENTER")) {
         pos = baselineCenter 
               ? 10
               : 4;
      } else if (str.equalsIgnoreCase("TOPLEFT")) {
         pos = 5;
      } else if (str.equalsIgnoreCase("TOPRIGHT")) {
         pos = 6;
      } else if (str.equalsIgnoreCase("BOTTOMLEFT")) {
         pos = 7;
      } else if (str.equalsIgnoreCase("BOTTOMRIGHT")) {
         pos = 8;
      } else if (str.length() > 0) {
         StatGraph.printOptionError("POSITION", str);
      }
      return pos;
   }
   
   
    private IntegerPipe getDataLabelHJustification(StringVariable position) {
      IntegerVector nv = new IntegerVector();
      for (int i = 0; i < position.getValueCount(); i++) {
         String posStr = "CENTER";
         // A missing position value is treated as CENTER, which becomes code 10 when
         // textBaselineCenter is set.
         try {
            posStr = position.value.getValue(i);
         } catch (MissingValueException mve) {};
         int justify = getDataLabelHJustification(getTextPosition(posStr,textBaselineCenter));
         nv.addValue(justify);
      }
      return nv;
   }
         
   /**
    * Positions outside 0..11 get 3, the same as the top positions. For 9..11 the result depends on
    * whether labels are split.
    */
   private int getDataLabelVJustification(int dataLabelPosition) {
      int justify = 3;
      switch (dataLabelPosition) {
         case 0:
         case 5:
         case 6:
            justify =  3;
            break;
         case 1:
         case 7:
         case 8:
            justify =  0;
            break;
         case 2:
         case 3:
         case 4:
            justify =  1;
            break;
         case 9:
         case 10:
         case 11:
            justify = isDataLabelSplit()
                  ? 3
                  : 2;
            break;
      }
      return justify;
   }
    
   private IntegerPipe getDataLabelVJustification(StringVariable position) {
      IntegerVector nv = new IntegerVector();
      int cnt = position.getValueCount();
      for (int i = 0; i < cnt; i++) {
         String posStr = "CENTER";
         try {
            posStr = position.value.getValue(i);
         } catch (MissingValueException mve) {};
         int justify = getDataLabelVJustification(getTextPosition(posStr,textBaselineCenter));
         nv.addValue(justify);
      }
      return nv;
   }

      
      /**
    * Returns the largest insets needed over all per-point label positions.
    */
   private Insets getPreferredInsetsForMPLabel(int ms, int maxlen, FontMetrics fm) {
      int left = 0, right = 0, top = 0, bottom = 0;
      
         for (int i = 0; i < textPositionVar.getValueCount(); i++) {
            String posStr = "CENTER";
            try {
               posStr = textPositionVar.value.getValue(i);
            } catch (MissingValueException mve) {};
            int position = getTextPosition(posStr, this.textBaselineCenter);
            Insets in = getPreferredInsetsForFPLabel(position,ms, maxlen, fm);
            left = Math.max(left,in.left);
            right = Math.max(right,in.right);
            top = Math.max(top,in.top);
            bottom = Math.max(bottom,in.bottom);
         }
         // Insets takes top, left, bottom, right, which is not the order of the locals above.
         return new Insets(top,left,bottom,right);
   }

     /**
      * Centered positions split the label width evenly across both sides. Side positions reserve
      * the full width plus padding and half the marker size ms. With maxlen 40, ms 8 and font
      * height 16, position 3 gives right = 40 + padding/2 + 4, and top = bottom = 8. Baseline
      * positions put the descent below and the rest of the height above. Unknown codes reserve
      * nothing.
      */
     private Insets getPreferredInsetsForFPLabel(int position, int ms, int maxlen, FontMetrics fm) {
        Insets in = new Insets(0,0,0,0);
         int fh = fm.getHeight();
         switch (position) {
            case 0:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = fh + (ms/2);
               in.bottom = 0;
               break;
               
            case 1:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = 0;
               in.bottom = fh + (ms/2);
               break;
               
            case 2:
               in.left = maxlen + StatGraph.getExtraPadding()/2 + (ms/2);
               in.right = 0;
               in.top = fh/2;
               in.bottom = fh/2;
               break;
           
            case 3:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2);
               in.top = fh/2;
               in.bottom = fh/2;
               break;
               
            case 4:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = fh/2;
               in.bottom = fh/2;
               break;
            case 5:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.right = 0;
               in.top = fh + (ms/2);
               in.bottom = 0;
               break;
            case 6:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.top = fh + (ms/2);
               in.bottom = 0;
               break;
            case 7:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.right = 0;
               in.top = 0;
               in.bottom = fh + (ms/2);
               break;
               
            case 8:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2);
               in.top = 0;
               in.bottom = fh + (ms/2);
               break;
            case 9:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.right = 0;
               in.top = fh - fm.getDescent();
               in.bottom = fm.getDescent();
               break;
            case 10:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = fh - fm.getDescent();
               in.bottom = fm.getDescent();
               break;
            case 11:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.top = fh - fm.getDescent();
               in.bottom = fm.getDescent();
               break;
         }
         
         return in;
         
   }
      
   private Insets getDataLabelPreferredInsets(int ms, FontMetrics fm, boolean trim) {
      Insets in = new Insets(0,0,0,0);
      // Insets are reserved only for visible labels without collision avoidance. Otherwise zero
      // insets are returned.
      if (!labelCollisionAvoidance && labelVisible) {
         int maxlen;
         if (trim || plotType == 6){
            maxlen = Overlay.getMaxStringLength(labelVar,fm,trim);
         } else {
            // The untrimmed width is estimated as that many W characters, a wide glyph, rather
            // than by measuring each label.
            int nchars = getMaxStringLength(model, 5, null);
            StringBuffer sb = new StringBuffer(nchars);
            for (int i=0; i < nchars; ++i) {
               sb.append("W");
            }
            maxlen = fm.stringWidth(sb.toString());
         }
         // Outlined or backlit marker characters need the outline width plus one extra pixel.
         if (labelsAsMarkers && (outlinedMarkerCharacters || textBacklight != 0.0 )) {
            maxlen += getLabelOutlineWidth(markerCharacterStyle.getFont().getSize()) + 1;
         }
         
         if (textPositionVar != null) {
            in = getPreferredInsetsForMPLabel(ms, maxlen, fm);
         } else {
            in = getPreferredInsetsForFPLabel(fixedDataLabelPosition, ms, maxlen, fm);
         }
         
      }
      return in;
   }

   
   /**
    * fh here is the height of the tallest possibly multi-line label, not one font line. The
    * cluster shift is added to both horizontal sides and the vertical shift to both vertical
    * sides, whichever side the label is on.
    */
   private Insets getPreferredInsetsForFPSplitLabel(int position, int ms, int maxlen, int fh, FontMetrics fm, int clusterGroupShift, int clusterGroupShiftY) {
        Insets in = new Insets(0,0,0,0);
         switch (position) {
            case 0:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = fh + (ms/2) + clusterGroupShiftY;
               in.bottom = 0;
               break;
               
            case 1:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = 0;
               in.bottom = fh + (ms/2) + clusterGroupShiftY;
               break;
               
            case 2:
               in.left = maxlen + StatGraph.getExtraPadding()/2 + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = fh/2 + clusterGroupShiftY;
               in.bottom = fh/2 + clusterGroupShiftY;
               break;
           
            case 3:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2) + clusterGroupShift;
               in.top = fh/2 + clusterGroupShiftY;
               in.bottom = fh/2 + clusterGroupShiftY;
               break;
               
            case 4:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = fh/2 + clusterGroupShiftY;
               in.bottom = fh/2 + clusterGroupShiftY;
               break;
            case 5:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = fh + (ms/2) + clusterGroupShiftY;
               in.bottom = 0;
               break;
            case 6:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.top = fh + (ms/2) + clusterGroupShiftY;
               in.bottom = 0;
               break;
            case 7:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = 0;
               in.bottom = fh + (ms/2) + clusterGroupShiftY;
               break;
               
            case 8:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2) + clusterGroupShift;
               in.top = 0;
               in.bottom = fh + (ms/2) + clusterGroupShiftY;
               break;
            case 9:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = fh - fm.getDescent() + clusterGroupShiftY;
               in.bottom = fm.getDescent() + clusterGroupShiftY;
               break;
            case 10:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = fh - fm.getDescent() + clusterGroupShiftY;
               in.bottom = fm.getDescent() + clusterGroupShiftY;
               break;
            case 11:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.top = fh - fm.getDescent() + clusterGroupShiftY;
               in.bottom = fm.getDescent() + clusterGroupShiftY;
               break;
         }
         return in;
   }
      
   
  /**
   * Same per-side maximum as getPreferredInsetsForMPLabel, applied to split labels; requires
   * textPositionVar to be non-null.
   */
  private Insets getPreferredInsetsForMPSplitLabel(int ms, int maxlen, int fh, FontMetrics fm, int clusterGroupShift, int clusterGroupShiftY) {
     int left = 0, right = 0, top = 0, bottom = 0;
      
      for (int i = 0; i < textPositionVar.getValueCount(); i++) {
         String posStr = "CENTER";
         try {
            posStr = textPositionVar.value.getValue(i);
         } catch (MissingValueException mve) {};
         int position = getTextPosition(posStr, textBaselineCenter);
         Insets in = getPreferredInsetsForFPSplitLabel(position, ms,maxlen,fh,fm,clusterGroupShift,clusterGroupShiftY);
         left = Math.max(left,in.left);
         right = Math.max(right,in.right);
         top = Math.max(top,in.top);
         bottom = Math.max(bottom,in.bottom);
   }
    return new Insets(top,left,bottom,right);

   }
 
  private Insets getSplitDataLabelPreferredInsets(int ms) {
    Insets in = new Insets(0,0,0,0);
    if (!labelCollisionAvoidance && labelVisible) {
        
      
         FontMetrics fm;
         if (plotType == 6) {
            Font fn = markerCharacterStyle.getFont();
            // Under plotType 6 the marker font is measured at maxFontSize when
            // model.isAvailable(7), so the insets cover the largest marker text.
            if (model.isAvailable(7)) {
               fn = new Font(fn.getFontName(),fn.getStyle(),maxFontSize);
            }
            fm = StatGraph.getFontMetrics(fn);
         } else {
            fm = StatGraph.getFontMetrics(labelStyle.getFont());
         }
         
      
    
     // This is 15% of the font height, rounded up (14 becomes 3). At line 548 it is added only to
     // the horizontal cluster shift, never to the vertical one.
     int extraPadding = (int)Math.ceil(fm.getHeight() * .15);
     int n = labelVar.getValueCount();
     // Both vectors are rebuilt on each call, one entry per labelVar row.
     splitDataLabelPipe = new StringVector();
     splitDataLabelWidth = new NumericVector();
     // Outside plotType 6 every label is offered for splitting. Inside it, splitting is forced
     // only under the SPLITALWAYS fit policy.
     boolean splitAlways = plotType == 6
        ? dataLabelFitPolicy == BarOverlay.DATALABEL_FIT_SPLITALWAYS
        : true;
     double maxWidth = 0;
     double maxHeight = 0;
     for (int i=0; i < n; ++i) {
        double splitWidth = -1.0;
        try {
        // numericLabel decides which cast labelVar must satisfy.
        String s = numericLabel 
           ? ((NumericVariable)labelVar).formattedValue.getValue(i).trim()
           : ((StringVariable)labelVar).formattedValue.getValue(i).trim();
        double w = fm.stringWidth(s);
        double h = fm.getHeight();
        // We need to at least check to see if a split may be necessary in order to get the wrapping correct.
        // We can reduce the number of computations by stripping out lines that are short.
        if (s.length() >= 2 && (splitAlways || w > splitWidth)) {
           //First of all, lets guess at the splitwidth and see if we could get a two line label
           if (plotType == 6 && !splitAlways  && dataLabelNumSplitChars == 0) { 
              //Note splitAlways allows us to do this calculation
              String[] labsFirst = splitLabel(s,true,-1,dataLabelNumSplitChars,dataLabelSplitCharDrop,dataLabelSplitChar,fm);
              for (int j=0; j < labsFirst.length; ++j) {
                 splitWidth = Math.max(splitWidth,fm.stringWidth(labsFirst[j]));
              }
           } 
           String[] labs = splitLabel(s,splitAlways,splitWidth,dataLabelNumSplitChars,dataLabelSplitCharDrop,dataLabelSplitChar,fm);
           // A label that split is rejoined with newlines. Its width is the widest line, and its
           // height is the line height times the line count, so 3 lines at 14 pixels reserve 42.
           if (labs.length >= 2 || !labs[0].equals(s)) {
              s = labs[0];
              w = fm.stringWidth(s);
              for (int j=1; j < labs.length; ++j) {
                 w = Math.max(w,fm.stringWidth(labs[j]));
                 s+= '\n';
                 s+= labs[j];
              }
              h *= labs.length;
           }
        } 
        
        splitDataLabelPipe.addValue(s);
        splitDataLabelWidth.addValue(w);
        maxWidth = Math.max(maxWidth,w);
        maxHeight = Math.max(maxHeight,h);
        
        } catch (MissingValueException e) {
           splitDataLabelPipe.addValue(MissingValues._BLANK_);
           splitDataLabelWidth.addValue(0.0);
        }
     }    
    
     int maxlen = (int)Math.ceil(maxWidth);
     int fh = (int)Math.ceil(maxHeight);
     
     int clusterGroupShift = 0;
        // Cluster shifts apply only when getGroupDisplayInUse() is 0. Only one of the x or y
        // shifts is nonzero, as chosen by clusterByX.
        if (getGroupDisplayInUse() == 0 ) {
           // Add the offset IF cluster by x
           if (clusterByX) {
               // This local shadows the field strideX, which this method leaves unchanged.
               double strideX;
               ValueMap xmap = xEncoder.getValueMap();
               if (xmap instanceof StringToNumericMap) {
                  strideX = ((StringToNumericMap)xmap).getStrideValue();
               } else {
                  double intvl = getMinimumInterval((short) 10);
                  // A zero minimum interval falls back to a quarter of the axis range as the
                  // stride.
                  if (intvl == 0) {
                     strideX = .25 * (xEncoder.getUpperLimit() -
                                   xEncoder.getLowerLimit());
                  } else {
                     strideX = getDefaultIntervalClusterSize(intvl,xEncoder,true);
                  }
               }
               // The map must hold an entry for overlayID; the unboxing fails if it is absent. The
               // shift is half the span between the outer group centers. With stride 100,
               // clusterWidth 0.85 and 4 groups, groupSize = round(21.25) = 21 and the shift =
               // ceil(21 * 3 * 0.5) = 32. A single group gives 0.
               int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
               double groupSize = Math.round(strideX * clusterWidth / maxGroups);
               clusterGroupShift = (int)Math.ceil(groupSize * (maxGroups-1) * .5);
           }
        }
        int clusterGroupShiftY =0;
        if (getGroupDisplayInUse() == 0 ) {
           // Add the offset IF cluster by y
           if (!clusterByX) {
               double strideY;
               ValueMap ymap = yEncoder.getValueMap();
               if (ymap instanceof StringToNumericMap) {
                  strideY = ((StringToNumericMap)ymap).getStrideValue();
               } else {
                  double intvl = getMinimumInterval((short) 11);
                  if (intvl == 0) {
                     strideY = .25 * (yEncoder.getUpperLimit() -
                                   yEncoder.getLowerLimit());
                  } else {
                     strideY = getDefaultIntervalClusterSize(intvl,yEncoder,true);
                  }
               }
               int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
               double groupSize = Math.round(strideY * clusterWidth / maxGroups);
               clusterGroupShiftY = (int)Math.ceil(groupSize * (maxGroups-1) * .5);
           }
        }
        clusterGroupShift += extraPadding;
        if (textPositionVar !=null) {
           in = getPreferredInsetsForMPSplitLabel(ms,maxlen,fh,fm,clusterGroupShift,clusterGroupShiftY);
        } else {
           in = getPreferredInsetsForFPSplitLabel(fixedDataLabelPosition,ms,maxlen,fh,fm,clusterGroupShift,clusterGroupShiftY);
        }
   
    }
    return in;
}
   
   private String[] splitCurveLabels(Object[] labels) {
      // Curve labels are padded unless they are point-labeled and padding of split curve labels is
      // turned off.
      boolean padded = true;
      if (isPointCurveLabeled() && !isPadSplittedCurveLabel()) {
         padded = false;
      }
      
      return splitCurveLabels(labels,StatGraph.getFontMetrics(curveLabelStyle.getFont()),padded);
   }

    public LineAttrs getBaselineStyle() {
        return baselineStyle;
    }
    
    public void setBaselineStyle(LineAttrs baselineStyle) {
        this.baselineStyle = baselineStyle;
   }

}
