package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ScatterOverlay extends SpecLimitsOverlay {

  protected short defaultMarkerShape = 0;
  protected int barLineAnchor=0;
  protected boolean verticalFill=true;
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;
  private int groupDisplay = 1;
  private boolean clusterByX = true;
  private Variable xvalueVar;
  private Variable yvalueVar;
  private Variable shapeVar;
  private Variable groupVar;
  private StringVariable stringGroupVar;
  private int[] subToColumnGroupCategory;

  // For each value category, lists the group categories that occur in it,
  // ordered according to groupOrder.
  private ArrayList[] getGroupCategoryLists(){
    String[] gvalues = getGroupValues();
    // The number of value categories comes from the clustering axis, x when clusterByX is set,
    // otherwise y, and sizes one list per category.
    int nCat = clusterByX?(xvalueVar instanceof StringVariable?
			   ((StringVariable)xvalueVar).getUniqueValueCount():
			   ((NumericVariable)xvalueVar).getUniqueValueCount()) :
      (yvalueVar instanceof StringVariable?
       ((StringVariable)yvalueVar).getUniqueValueCount():
       ((NumericVariable)yvalueVar).getUniqueValueCount());
    ArrayList[] list = new ArrayList[nCat];
    int i;
    for (i=0; i<nCat; i++) list[i] = new ArrayList();
    int nGrp = groupVar.getUniqueValueCount();
    subToColumnGroupCategory = new int[nGrp];
    stringGroupVar.getUniqueValueCount();
    HashMap value2ColumnCategory = new HashMap();
    // With groupOrder 0 each subgroup index maps to its position in the getGroupValues() column,
    // or -1 when absent; other orders map it to itself. A missing group value leaves that entry at
    // 0.
    for (i=0; i<nGrp; i++) try{
        if (groupOrder == 0)
	  {
	    String v = stringGroupVar.uniqueValue.getValue(i);
	    int groupCategory_column = getGroupCategoryInDataColumn(v,gvalues);
	    value2ColumnCategory.put(v,new Integer(groupCategory_column));
	    subToColumnGroupCategory[i] = groupCategory_column;
	  }
        else subToColumnGroupCategory[i] = i;
      }
      catch(MissingValueException e){
      }

    IntegerPipe valueCategory;
    int n;
    Variable valueVar;
    if (clusterByX)
      {
        valueCategory = xvalueVar instanceof StringVariable?
          ((StringVariable)xvalueVar).category:
          ((NumericVariable)xvalueVar).category;
        n = xvalueVar.getValueCount();
	valueVar = xvalueVar;
      }
    else
      {
        valueCategory = yvalueVar instanceof StringVariable?
          ((StringVariable)yvalueVar).category:
          ((NumericVariable)yvalueVar).category;
        n = yvalueVar.getValueCount();
	valueVar = yvalueVar;
      }
    IntegerPipe groupCategory;
    if (groupVar instanceof NumericVariable)
      groupCategory = ((NumericVariable)groupVar).category;
    else
      groupCategory = ((StringVariable)groupVar).category;
    for (i=0; i<n; i++){
      try{
        // a missing numeric value throws here and skips the row
        if (valueVar instanceof NumericVariable)
	  ((NumericVariable)valueVar).value.getValue(i);
        int cat = valueCategory.getValue(i);
        Integer IG = new Integer(groupCategory.getValue(i));
        // Each group category is kept once per value category, in order of first appearance.
        if (!list[cat].contains(IG))
          list[cat].add(IG);
      }
      catch (MissingValueException e){
      }
    }
    // Orders 1 and 2 sort by group category index, order 3 reverses first-appearance order, and
    // order 0 keeps it.
    if (groupOrder == 1
	|| groupOrder == 2)
      for (i=0; i<nCat; i++) Collections.sort(list[i]);
    else if (groupOrder == 3)
      for (i=0; i<nCat; i++){
        ArrayList ll = new ArrayList();
	for (int j=list[i].size()-1;j>=0;j--) ll.add(list[i].get(j));
	list[i]=ll;
      }
    return list;
  }
  /**
   * Returns the first matching index, or -1 when gv is not listed.
   */
  private int getGroupCategoryInDataColumn(String gv, String[] gvalues)
  {
    for (int g=0;g<gvalues.length;++g){
      if (gvalues[g].equals(gv))return g;
    }
    return -1;
  }
  /**
   * Anchor 0 gives no offset, other anchors half the bar width; width 10 gives 5, or -5 on a
   * reversed axis.
   */
  private double getLineTopOffset(double barWidthValue){
    double offset = barWidthValue/2.0;
    if (barLineAnchor == 0) offset = 0.0;
    boolean reversed = verticalFill?xEncoder.isReversed():yEncoder.isReversed();
    return reversed?-offset:offset;
  }
  /**
   * Only anchor 2 moves the bottom, by minus half the width; width 10 gives -5, or 5 on a reversed
   * axis.
   */
  private double getLineBottomOffset(double barWidthValue){
    double offset = 0.0;
    if (barLineAnchor == 2) offset = -barWidthValue/2.0;
    boolean reversed = verticalFill?xEncoder.isReversed():yEncoder.isReversed();
    return reversed?-offset:offset;
  }
  private boolean drawSkinnedLine(){
    return false;
  }
  /**
   * Skinning needs a data transparency other than 1.0, no mapped shape variable, and default
   * marker shape 16, checked in that order.
   */
  private boolean isSkinApplied(){
    if (dataTransparency == 1.0)return false;
    if (shapeVar != null && shapeMapper != null) return false;
    if (defaultMarkerShape == 16) return true;

    return false;
  }

  private Image skinImage=null;
  private void loadSkinImage(){
    if (!isSkinApplied()){
      skinImage = null;
      return;
    }
    URL url;
    // Only skin types 3 to 7 have an image; any other type clears it.
    switch (skinType){
    case 3:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Pressed.png");
      break;
    case 4:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Sheen.png");
      break;
    case 5:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Crisp.png");
      break;
    case 6:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Gloss.png");
      break;
    case 7:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Matte.png");
      break;
    default:
      skinImage = null;
      return;
    }
    Channel channel = networkRoot.getChannel();
    Component c = channel.getComponent();
    // Without a component the image is returned before it finishes loading.
    if (c == null){
      skinImage = Toolkit.getDefaultToolkit().getImage(url);
      return;
    }
    // The tracker blocks until the image has loaded; if the wait fails the image is kept but may
    // be incomplete.
    MediaTracker tracker = new MediaTracker(c);
    try {
      skinImage = Toolkit.getDefaultToolkit().getImage(url);
      tracker.addImage(skinImage, 0);
      tracker.waitForAll();
    }
    catch (Exception e) {
    }
  }

  protected NetworkRoot networkRoot;
  protected NumericMapper xvalueMapper;
  protected NumericMapper yvalueMapper;
  NumericMapper baseMapper = null;
  NumericMapper shapeMapper = null;
  NumericMapper voxMapper = null;
  NumericMapper voyMapper = null;
  double strideX = 0.0;
  double strideY = 0.0;
  protected RasterLabel pointDataLabel;
  protected RasterLabel pointCurveLabel;

  /**
   * Throws ClassCastException unless xvalueVar is a StringVariable. Returns -1 if gCategory never
   * occurs with xCategory.
   */
  private int getGroupNoInCategory(int xCategory, int gCategory){
    int n = ((StringVariable)xvalueVar).getValueCount();
    IntegerPipe xvalueCategory = ((StringVariable)xvalueVar).category;
    IntegerPipe groupCategory;
    if (groupVar instanceof NumericVariable)
      groupCategory = ((NumericVariable)groupVar).category;
    else
      groupCategory = ((StringVariable)groupVar).category;
    ArrayList gCatList = new ArrayList();
    // The first missing value ends the scan, so only rows before it are counted.
    try{
      for (int i=0; i<n; i++)
        if (xvalueCategory.getValue(i) == xCategory)
            gCatList.add(new Integer(groupCategory.getValue(i)));
    }
    catch (MissingValueException e){
    }
    Collections.sort(gCatList);
    return gCatList.indexOf(new Integer(gCategory));
  }
  private int getGroupDisplayInUse(){
    // With no group variable there is always one group display.
    if (groupVar == null) return 1;
    return groupDisplay;
  }
  // Index of the observation mapped to the start of the category axis.
  private int getStartCategoryIndex(){
    int endIndices[] = new int[2];
    StringToNumericMapper stnm;
    boolean reverse;
    if (verticalFill){
      stnm = (StringToNumericMapper)xvalueMapper;
      reverse = xEncoder.isReversed();
    }
    else{
      stnm = (StringToNumericMapper)yvalueMapper;
      reverse = yEncoder.isReversed();
    }
    // Strict < keeps the first minimum and >= keeps the last maximum. If every value is missing,
    // both ends stay at index 0.
    double min = java.lang.Double.MAX_VALUE;
    double max = -java.lang.Double.MAX_VALUE;
    for (int i=0; i<xvalueVar.getValueCount(); i++){
      double mappedVal;
      try{
        mappedVal = stnm.getValue(i);
      }
      catch(MissingValueException mve){
        continue;
      }
      if (mappedVal < min){
        endIndices[0] = i;
        min = mappedVal;
      }
      if (mappedVal >= max){
        endIndices[1] = i;
        max = mappedVal;
      }
    }
    // A reversed axis starts at its largest mapped value.
    return reverse?endIndices[1]:endIndices[0];
  }

}
