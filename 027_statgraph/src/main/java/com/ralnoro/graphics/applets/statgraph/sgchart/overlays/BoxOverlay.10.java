package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.TukeyBox;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.ArrayList;

public class BoxOverlay
    extends Overlay {
  // Encoders
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;
  protected ColorEncoder lineColorEncoder;
  protected LineEncoder lineEncoder;

  // true if the x data role is numeric
  private boolean numericX = true;
  private boolean numericL = true;

  // objects that describe the binding of data roles
  private Variable xvalueVar;
  private Variable yvalueVar;
  private Variable labelVar;
  private Variable groupVar;
  private Variable outlierXVar;

  // the width scale factor for each box
  private double[] boxWidthScale;
  private NetworkRoot networkRoot;

  // various rendering properties
  private double boxScale = 0.4;
  private double meanTransparency = -1;
  private int meanSize = 9;
  private double markerTransparency = -1;
  private int markerSize = 7;
  private boolean fillOn = true;
  private FillAttrs fillStyle = new FillAttrs(); // a fill for the box
  private LineAttrs outlineStyle = new LineAttrs(); // a line for the box
  private int orientation = 0; // the orientation of the axes
  private boolean connectSkipMiss = false;
  private TextStyle labelStyle = new TextStyle();
  private boolean fillPatternOn = false;
  private FillPatternAttrs fillPatternStyle = new FillPatternAttrs();

  private TukeyBox tBox;

  private OutlierLabelLayout layout;

  private double discreteOffset = 0;
  private int[] groupsPerCategory;
  private ArrayList[] groupCategoryLists;
  private String overlayID;

  // map data roles to whether we use an att map to change these properties
  private boolean useFillColor = false;
  private boolean useOutlineColor = false;
  private boolean useOutlinePattern = false;
  private boolean useOutlineSize = false;
  private boolean useFillPattern = false;
  private boolean useFillPatternColor = false;
  
  // the image to use for transparency
  private Image skinImage = null;

  // results of splitting the data labels
  private boolean dataLabelHasBeenSplit = false; 
  private NumericVector splitDataLabelHeight;
  private NumericVector splitDataLabelWidth;
  private double maxSplitDataLabelHeight;
  private double maxSplitDataLabelWidth;

  @Override
  protected boolean isMargeAttrMapRequired(int key) {
    // Each property needs the merged attribute map only when its own use flag is off; all but the
    // case 4 check also need a group role, and two need fill or fill pattern on.
    switch (key) {
      case 3:
        return groupVar != null && lineEncoder != null && !useOutlinePattern;
      case 4:
        return !useOutlineSize;
      case 11:
        return groupVar != null && !useOutlineColor;
      case 12:
        return fillOn && groupVar != null && !useFillColor;
      case 5:
        return fillPatternOn && groupVar != null && !useFillPattern;
      case 14:
        return fillPatternOn && groupVar != null && !useFillPatternColor;
    }
    return false;
  }

  @Override
  protected FillAttrs getAttrMapDefaultFillAttrs() {
    return fillStyle;
  }

  @Override
  protected LineAttrs getAttrMapDefaultLineAttrs() {
    return outlineStyle;
  }

  @Override
  protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
    return fillPatternStyle;
  }

  @Override
  public void updateNetworkElements() {
    // Only discrete axes size boxes from the category stride; the encoder used follows the
    // orientation.
    if (!numericX) {
      if (orientation == 0) {
        ValueMap map = xEncoder.getValueMap();
        double stride = ( (StringToNumericMap) map).getStrideValue();
        double boxWidth = stride * boxScale;
        // Keeps an even integer width odd, e.g. stride 50 × 0.4 = 20 becomes 19; a fractional
        // width such as 20.5 passes unchanged.
        if (boxWidth % 2 == 0) {
          boxWidth--; //subtract one pixel if width is an even number
        }
        tBox.boxWidth.setValue(boxWidth);
      }
      else {
        ValueMap map = yEncoder.getValueMap();
        double stride = ( (StringToNumericMap) map).getStrideValue();
        double boxWidth = stride * boxScale;
        if (boxWidth % 2 == 0) {
          boxWidth--; //subtract one pixel if width is an even number
        }
        tBox.boxWidth.setValue(boxWidth);
      }
    }
    
    // lay out the outlier labels
    if (layout != null) {
    	layout.doLayout();
    }
  }

  public double getDiscreteOffset() {
    return discreteOffset;
  }

  public void setDiscreteOffset(double offset) {
    discreteOffset = offset;
  }

  /**
   * Rebuilds boxWidthScale with one entry per box, all set to w, then lets rows whose statistic is
   * BOXWIDTH override their own box. Must run after groupsPerCategory and groupCategoryLists are
   * filled when a group role is bound.
   */
  public void updateBoxScale(double w) {
    boxScale = w;
    int numX = 1;
    if (xvalueVar != null) {
      numX = getSubsettedUniqueValueCount(xvalueVar, (short) 10,
                                          numericX || numericDiscreteX);
    }
    int num = getSubsettedValueCount(yvalueVar, (short) 11,
                                     true);
    double[] vals = getSubsettedDoubleColumn((short) 11);
    String[] stats = getSubsettedStringColumn((short) 47);
    // Without groups there is one box per x category; with groups the boxes are the sum over
    // categories, e.g. groups {2, 3, 1} give 6.
    int totalTukey = numX;
    if (groupVar != null) {
      totalTukey = 0;
      for (int i = 0; i < numX; i++) {
        totalTukey += groupsPerCategory[i];
      }
    }
    boxWidthScale = new double[totalTukey];
    for (int i = 0; i < totalTukey; i++) {
      boxWidthScale[i] = boxScale;
    }

    if (xvalueVar != null && numericX) {
      double[] xvals = getSubsettedDoubleColumn((short) 10);
      for (int i = 0; i < num; i++) {

        // Rows with a missing numeric x are skipped unless missing values form their own category.
        if (!missingCategoryOn && Double.isNaN(xvals[i])) {
          continue;
        }

        int xIdx = getValueIndex(xvals[i]);
        if (groupVar != null) {
          int gcat = 0;
          int gIdx = 0;
          try {
            if (groupVar instanceof NumericVariable) {
              gcat = ( (NumericVariable) groupVar).category.getValue(i);
            }
            else {
              gcat = ( (StringVariable) groupVar).category.getValue(i);
            }
            // A row with a missing group value keeps gIdx 0 and lands on the first group box of
            // its category.
            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
          }
          catch (MissingValueException e) {}
          // Flattens (category, group) to one box index: with groups {2, 3, 1}, category 1 group 2
          // maps to 2 + 2 = 4.
          int xIdx2 = 0;
          for (int ii = 0; ii < xIdx; ii++) {
            xIdx2 += groupsPerCategory[ii];
          }
          xIdx = xIdx2 + gIdx;
        }
        if (stats[i] != null) {
          stats[i] = stats[i].trim();
          if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
            // Only a per-row value in (0, 1] replaces the default; NaN, zero, negative or values
            // above 1 leave boxScale in place.
            if (!Double.isNaN(vals[i]) && vals[i] > 0.0 && vals[i] <= 1.0) {
              boxWidthScale[xIdx] = vals[i];
            }
          }
        }
      }
    }
    else {
      String[] xvals = null;
      if (xvalueVar != null) {
        xvals = numericDiscreteX
            ? getSubsettedDoubleAsClassColumn((short) 10)
            : getSubsettedStringAsClassColumn((short) 10);
      }
      for (int i = 0; i < num; i++) {
        // A null class value marks a row outside the displayed categories, so it is skipped.
        if (xvals != null && xvals[i] == null) {
          continue;
        }
        // With no x role every row belongs to the single box at index 0.
        int xIdx = xvalueVar == null ? 0 : getValueIndex(xvals[i]);
        if (groupVar != null) {
          int gcat = 0;
          int gIdx = 0;
          try {
            if (groupVar instanceof NumericVariable) {
              gcat = ( (NumericVariable) groupVar).category.getValue(i);
            }
            else {
              gcat = ( (StringVariable) groupVar).category.getValue(i);
            }
            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
          }
          catch (MissingValueException e) {}
          int xIdx2 = 0;
          for (int ii = 0; ii < xIdx; ii++) {
            xIdx2 += groupsPerCategory[ii];
          }
          xIdx = xIdx2 + gIdx;
        }
        if (stats[i] != null) {
          stats[i] = stats[i].trim();
          if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
            if (!Double.isNaN(vals[i]) && vals[i] > 0.0 && vals[i] <= 1.0) {
              boxWidthScale[xIdx] = vals[i];
            }
          }
        }
      }
    }
  }

  // no skin image is needed for fully transparent data
  private void loadSkinImage() {
    if (dataTransparency == 1) {
      skinImage = null;
      return;
    }
    // Resets the shared skinType, which the legend image loaders read later, so order matters.
    if (!isFillOn() || isExtrudedOverlay()) {
      skinType = 0;
    }
    skinImage = getRectangularSkinImage(networkRoot,
                                        skinType,
                                        orientation == 0
        );
    pixelBenderImages = loadPixelBenderImages(networkRoot,
                                              skinType,
                                              orientation == 0
                                              ? 1 : 2);
  }

  @Override
  protected Image loadLegendSkinImage() {
  	if (isFillOn() && !isExtrudedOverlay() && dataTransparency != 1.0) {
  		return getLegendSkinImage(networkRoot, skinType);
  	}
  	return null;
  }
  
  @Override
  protected Image[] loadLegendPixelBenderImages() {
    if (isFillOn() && !isExtrudedOverlay() && dataTransparency != 1.0) {
	    return loadLegendPixelBenderImages(networkRoot, skinType, 1);
    }
    return null;
  }

  /**
   * Returns one label per input value, keeping indices aligned: a missing value yields an empty
   * label with zero width and height. Resets and recomputes the maximum label width and height on
   * every call.
   */
  private StringVector splitDataLabels(StringVector label) {
    Object o = label;
    // apply the label format to string labels
    if (labelVar.getFormat() != null && !numericL) {
      StringPipedFormat npf = new StringPipedFormat();
      npf.setFormat(labelVar.getFormat());
      npf.input.connectFrom(layout.label);
      o = npf;
    }
    ( (StringPipe) o).init(new AInitAction(null));

    FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
    StringVector sLabel = new StringVector();
    splitDataLabelHeight = new NumericVector();
    splitDataLabelWidth = new NumericVector();
    int num = label.getValueCount();
    maxSplitDataLabelWidth = 0;
    maxSplitDataLabelHeight = 0;
    for (int i = 0; i < num; i++) {
      try {
        String s = ( (StringPipe) o).getValue(i);
        s = makeMultiLineLabel(
            splitLabel(s, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar,
                       fm), false);
        sLabel.addValue(s);
        double h = getTextHeight(fm, s);
        double w = getTextWidth(fm, s);
        splitDataLabelWidth.addValue(w);
        splitDataLabelHeight.addValue(h);
        maxSplitDataLabelWidth = Math.max(maxSplitDataLabelWidth, w);
        maxSplitDataLabelHeight = Math.max(maxSplitDataLabelHeight, h);
      }
      catch (MissingValueException e) {
        sLabel.addValue("");
        splitDataLabelHeight.addValue(0.0);
        splitDataLabelWidth.addValue(0.0);
      }
    }
    dataLabelHasBeenSplit = true;
    return sLabel;
  }

  @Override
  public boolean isOneDimensional() {
    return xvalueVar == null;
  }

  @Override
  public boolean isDataOnHorizontalSide() {
    // A nonzero orientation puts the data on the horizontal side.
    return orientation != 0;
  }

  @Override
  public int getPreferredSizeOnDataLessSide() {
    // Starts from five marker sizes, e.g. 5 × max(9, 7) = 45 pixels with the defaults.
    int dls = 5 * Math.max(meanSize, markerSize);
    // Side effect: a one-dimensional box overwrites every width scale with 0.75.
    if (isOneDimensional()) { // scale boxwidth to 75%
      for (int i = 0; i < boxWidthScale.length; i++) {
        boxWidthScale[i] = 0.75;
      }
    }
    // When group display is 0, the size grows with the most groups in any category, e.g. 45 × 3 =
    // 135.
    if (getGroupDisplay() == 0) {
      int maxGroups = ( (Integer) model.getSrcModel().maxGroupsPerCategory.
                       get(overlayID)).intValue();
      dls *= maxGroups;
    }
    // Labels can only widen the size, never shrink it; vertical boxes use label width, horizontal
    // ones label height.
    if (labelVar != null) {
      Font f = labelStyle.getFont();
      FontMetrics fm = StatGraph.getFontMetrics(f);
      int len;
      if (orientation == 0) {
        if (dataLabelSplit) {
          len = (int) (maxSplitDataLabelWidth + 0.5);
        }
        else {
          // Without split labels, the widest label is estimated as that many W characters.
          int nchars = ScatterOverlay.getMaxStringLength(model, 5, null);
          StringBuffer sb = new StringBuffer(nchars);
          for (int i = 0; i < nchars; i++) {
            sb = sb.append("W");
          }
          len = fm.stringWidth(sb.toString());
        }
      }
      else {
        if (dataLabelSplit) {
          len = (int) (maxSplitDataLabelHeight + 0.5);
        }
        else {
          len = fm.getHeight();
        }
      }
      dls = Math.max(dls, len);
    }
    return dls;
  }

  @Override
  public boolean isDegeneratedLegendContributor() {

    // Without role 3 the overlay gives no legend entries, and the legend title is null.
    return !model.isAvailable(3);
  }

  @Override
  public String getDefaultLegendTitle() {
    if (isDegeneratedLegendContributor()) {
      return null;
    }
    ColumnMetadata cmd = (ColumnMetadata)
        model.getColumnLabel(3);
    return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
  }

  public double getMeanTransparency() {
    return meanTransparency;
  }

  public void setMeanTransparency(double meanTransparency) {
    this.meanTransparency = meanTransparency;
  }

  public double getMarkerTransparency() {
    return markerTransparency;
  }

  public void setMarkerTransparency(double markerTransparency) {
    this.markerTransparency = markerTransparency;
  }

  public ColorEncoder getLineColorEncoder() {
    return lineColorEncoder;
  }

  // The purpose of overriding this method is to make sure that the subsetted
  // data has format
  @Override
  int getSubsettedUniqueValueCount(Variable variable, short role, boolean numeric) {
    if ( model.whereExpression != null) {
      Variable var = connectRaw(role);
      VariableProcessor vp = new VariableProcessor();
      addVarToVP(vp, var);
      addCRDWhereClause(vp);
      if (variable instanceof NumericVariable) {
        var.setFormat(variable.getFormat());
      }
      return var.getUniqueValueCount();
    }
    else {
      return variable.getUniqueValueCount();
    }
  }
  
  // Connects the raw column of a role; numeric columns without a format get
  // the default format when setDefaultFormat is true
  protected Variable connectRaw(short role, boolean setDefaultFormat) {
    if (!model.isAvailable(role)) {
      return null;
    }
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(role);
    boolean numeric = model.getColumnClass(role) == Double.class;
    Variable outVar;
    if (numeric) {
      outVar = new NumericVectorVariable();
      ((NumericVectorVariable) outVar).connectFrom(model.getDoubleColumn(role));
    }
    else {
      outVar = new StringVectorVariable();
      ((StringVectorVariable) outVar).connectFrom(model.getStringColumn(role));
    }
    if (cmd.getFormat() != null) {
      outVar.setFormat(new GTKFormat(cmd.getFormat()));
    }
    else if (outVar instanceof NumericVariable) {
      if (setDefaultFormat) {
        outVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      }
      else {
        outVar.setFormat(null);
      }
    }
    outVar.setLabel(getLabel(role));
    return outVar;
  }

  @Override
  public String getLegendLabel() {
    // An explicitly set legend label wins over the column label and name of role 11; unlike the
    // legend title, the label is not trimmed.
    if (legendLabel != null) {
      return legendLabel;
    }
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(11);
    if (cmd.getLabel() != null) {
      return cmd.getLabel();
    }
    else {
      return cmd.getName();
    }
  }

  @Override
  protected int getNumberOfDrawingElements() {
    // One element per x category, or per group within each category; a box with no x role counts
    // as one.
    int num = xvalueVar == null ? 1 : xvalueVar.getUniqueValueCount();
    if (groupVar != null) {
      int count = 0;
      for (int i = 0; i < num; i++) {
        count += groupsPerCategory[i];
      }
      num = count;
    }
    return num;

  }

  @Override
  public int getRendererComplexity() {
    // Counts every box plus one per outlier value.
    int n = getNumberOfDrawingElements();
    if (outlierXVar != null) {
      n += outlierXVar.getValueCount();
    }
    return n;
  }

   @Override
   public int getNumOfTooltips() {
    // Matches the renderer complexity: one tooltip per box and per outlier.
    int n = getNumberOfDrawingElements();
    if (outlierXVar != null) {
      n += outlierXVar.getValueCount();
    }
    return n;
  }

  public boolean isConnectSkipMiss() {
	  return connectSkipMiss;
  }

  public void setConnectSkipMiss(boolean connectSkipMiss) {
	  this.connectSkipMiss = connectSkipMiss;
  }

}
