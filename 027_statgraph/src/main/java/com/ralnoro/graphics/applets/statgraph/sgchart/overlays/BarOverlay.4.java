package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BarOverlay extends Overlay {
  protected byte orientation = 0;

  //=========================================================================
  //   Overlay variables connected to source datamodel
  //=========================================================================
  /** Variables ****************************/
  // X  -   Y  or  X  -   X  or
  // Y  -   X      Y  -   Y  or
  // X  -  none
  private Variable categoryVar;
  private NumericVectorVariable numericCategoryVar;
  // Y or RESPONSE
  private NumericVariable responseVar;
  // GROUP
  private Variable groupVar;
  // INDEX
  private Variable indexVar;
  // COLORRESPONSE
  private Variable colorVar;
  // LINEMAJOR
  private Variable lineVar;
  // LINECOLOR
  private Variable lineColorVar;
  // FILLPATTERN
  private Variable fillPatternVar;
  // FILLPATTERNCOLOR
  private Variable fillPatternColorVar;
  // LABEL
  private Variable labelVar;
  // ERRORUPPER
  private NumericVectorVariable yUpperErrorVar;

  // ERRORLOWER
  private NumericVectorVariable yLowerErrorVar;

  // TARGET
  private NumericVectorVariable targetVar;
  
  // RAWGROUP
  private Variable rawGroupVar;

  // _CATSORT_ (category sort order)
  private Variable categorySortVar;
  
  // Multiple response vars
  private NumericVariable[] multiResponseVars = null;
  private String[] multiResponseLabels = null;

  private int responseCount = 0;
  
  //=========================================================================
  // Member variables
  //=========================================================================
  private boolean numericColor=true;
  private boolean numericLineColor=true;
  private boolean numericGroup=false;
  private boolean numericLabel=true;
  
  /** The probe that handles tooltips for upper error bars */
  private Probe yueProbe;
  
  /** The probe that handles tooltips for lower error bars */
  private Probe yleProbe;

  /** True when only the observations in subsetObs are processed */
  private boolean subset;
  /**
   * Only the first subsetObsCount entries are meaningful; the array is sized to the full row
   * count.
   */
  private int[] subsetObs;
  private int subsetObsCount;

  /**
   * Summary statistic applied to the response variables.
   * -1 means the data is expected to be already summarized.
   */
  private int statistic = -1;
  
  /**
   * Statistic used to summarize the color response.
   */
  private int colorStatistic = -1;

  private boolean showBarValue = false;

  private boolean updateLabelVars = true;

  /**
   * Sets the order that SAS variables get connected to bars:
   * 1 for orientation 0, otherwise 2.
   */
  private int connectionOrder = 0;

  private boolean gradientColor = false;

  private boolean discreteCategory = true;

  private boolean binCategory = false;
  
  /**
   * Returns the label unchanged if it fits inside the segment, or "" if its visible advance is
   * wider than width or its ascent plus descent is taller than height. A label is dropped whole,
   * never truncated.
   */
  private String thinSegmentLabel(String label, double width, double height, Font font) {
    String thinnedLabel = label;

    // TextLayout rejects an empty string, so an empty label is returned as is without being
    // measured.
    if (label.length() > 0) {
      FontRenderContext frc = new FontRenderContext(null, true, false);
      TextLayout tl = new TextLayout(label, font, frc);
      double w = tl.getVisibleAdvance();
      double h = tl.getAscent() + tl.getDescent();
      if (w > width || h > height) {
        thinnedLabel = "";
      }
    }
    return thinnedLabel;
  }

  /**
   * Summarizes a copy of the response by category with statistic 6. Returns true only when the
   * summarized value at catNo is missing. A catNo past the end returns false.
   */
  private boolean isResponseAllMissing(Variable cVar, NumericVariable rVar, int catNo) {
    Variable catvar = discreteCategory ? new StringVariable() : new NumericVariable();
    if (discreteCategory)
      ((StringVariable)catvar).connectFrom((StringVariable)cVar);
    else
      ((NumericVariable)catvar).connectFrom((NumericVariable)cVar);
    NumericVariable respvar = new NumericVariable();
    respvar.connectFrom(rVar);
    VariableProcessor vp = new VariableProcessor();
    vp.addGroupVariable(catvar);
    vp.addVariable(respvar, 6);
    int n = respvar.getValueCount();
    if (catNo < n) {
      try {
        respvar.value.getValue(catNo);
      }
      catch (MissingValueException e) {
        return true;
      }
    }
    return false;
  }

  /**
   * Alignment codes depend on the sign of the response so that the text sits on the outer end of
   * the bar. An entry whose response is missing is left at its default value.
   */
  private void buildCHAlignments(IntegerVector chHAlign, IntegerVector chVAlign) {
    int valueCount = this.responseVar.getValueCount();

    chHAlign.setSize(valueCount);
    chVAlign.setSize(valueCount);
    for (int i = 0; i < valueCount; i++) {
      try {
        double respVal = this.responseVar.value.getValue(i);
        if (this.orientation == 1) {
          if (respVal >= 0)
            chHAlign.setValueAt(0, i);
          else
            chHAlign.setValueAt(2, i);

          chVAlign.setValueAt(1, i);
        }
        else {
          if (respVal >= 0)
            chVAlign.setValueAt(3, i);
          else
            chVAlign.setValueAt(0, i);

          chHAlign.setValueAt(1, i);
        }
      }
      catch (MissingValueException mve) {};
    }
  }
  
  /**
   * Lowers saturation by 30% and raises brightness by 50%, capped at 1. For example, S 0.8 and B
   * 0.6 become 0.56 and 0.9, while B 0.8 would be 1.2 and is clamped to 1.0. A null color gives
   * null.
   */
  private Color brighterColor(Color c) {
    if (c == null) return null;
    float[] vals = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    float hue = vals[0];
    float saturation = vals[1];
    float brightness = vals[2];
    final float S_PERCENTAGE = 0.3f;
    final float B_PERCENTAGE = 0.5f;

    float newSaturation = saturation - 1.0f * saturation * S_PERCENTAGE;
    float newBrightness = brightness + 1.0f * brightness * B_PERCENTAGE;

    newSaturation = (float) Math.min(1.0, newSaturation);
    newBrightness = (float) Math.min(1.0, newBrightness);

    return Color.getHSBColor(hue, newSaturation, newBrightness);
  }

  private ColorPipe brighterColor(ColorPipe pipe, int count) {
    ColorVector vec = new ColorVector();

    pipe.init(new AInitAction(null));
    for (int i = 0; i < count; i++) {
      try {
        Color c = pipe.getValue(i);
        vec.addValue(brighterColor(c));
      }
      catch (MissingValueException e) {
        // A missing color still takes a slot as null, so vector indexes stay aligned with pipe
        // indexes up to count.
        vec.addValue((Color) null);
      }
    }
    return vec;
  }
  
  /**
   * Maps pattern types 1 to 4 onto 0 to 3. Type 0 and any other type give -1.
   */
  static int getGLFillPattern(int pattern) {
    int type = FillPatternAttrs.getPatternType(pattern);
    switch (type) {
      case 0:
        return -1;
      case 1:
        return 0;
      case 2:
        return 1;
      case 3:
        return 2;
      case 4:
        return 3;
      default:
        return -1;
    }
  }

  /**
   * Returns null for group orders 1 and 2. Otherwise it collects the group category indices from
   * offset to offset+numGroups-1, reversed for order 3. Indices that fail to read are skipped, so
   * the list may be shorter than numGroups.
   */
  private ArrayList getSortedGroupCategory(int offset, int numGroups) {
    if (this.groupOrder != 1 && this.groupOrder != 2) {
      ArrayList category = new ArrayList();

      for (int i = offset; i < offset + numGroups; i++) {
        try {
          category.add(new Integer(((StringVariable) this.groupVar).category.getValue(i)));
        }
        catch (Exception e) {};
      }

      if (this.groupOrder == 3) {
        ArrayList ll = new ArrayList();

        for (int j = category.size() - 1; j >= 0; j--) {
          ll.add(category.get(j));
        }

        category = ll;
      }

      return category;
    }
    return null;
  }

  /**
   * This is used only for group order 0. Values with no entry in the map are skipped, as are
   * values mapped to a negative index; the rest are returned in ascending order.
   */
  private ArrayList getSortedGroupCategory(int offset, int numGroups, HashMap value2ColumnCategory) {
    if (this.groupOrder != 0)
      return null;

    ArrayList category = new ArrayList();

    for (int i = offset; i < offset + numGroups; i++) {
      try {
        String v = ((StringVariable) this.groupVar).value.getValue(i);
        int gcat = ((Integer) value2ColumnCategory.get(v)).intValue();

        if (gcat >= 0)
          category.add(new Integer(gcat));
      }
      catch (Exception e) {};
    }
    Collections.sort(category);
    return category;
  }

  /**
   * Returns the first index whose value equals gv, or -1 if there is none. Entries in gvalues must
   * be non-null.
   */
  private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
    for (int g = 0; g < gvalues.length; g++)
      if (gvalues[g].equals(gv))
        return g;

    return -1;
  }

  /**
   * This applies only when statistic is -1, meaning the data should already be summarized. It
   * counts rows per category and group cell using the same subset and where clause, and warns if
   * any cell holds more than one row.
   */
  private void verifySummarizedData() {
    if (this.statistic != -1) return;

    FrequencyVariable freq = new FrequencyVariable();
    Variable cat;
    if (this.discreteCategory)
    	cat = connectCategory((short) 1, this.missingCategoryOn);
    else {
        cat = new NumericVectorVariable();
        ((NumericVectorVariable)cat).connectFrom(this.model.getDoubleColumn(1));}

    Variable grp = connectCategory((short) 3, this.missingGroupOn);
    VariableProcessor vp = new VariableProcessor();
    if (this.subset)
      vp.setSubsetByObservation(this.subsetObs, this.subsetObsCount);

    vp.addGroupVariable(cat);
    if (this.groupVar != null)
      vp.addGroupVariable(grp);

    vp.addVariable(freq, 2);
    addCRDWhereClause(vp);
    if (freq.getMax() > 1)
      StatGraph.printWarning(RB.getStringResource("BarOverlay.", "nonsummarized.txt"));
  }
    
  @Override
  protected void addTooltip(VariableProcessor vp, String role, Probe p) {
    String roleName = role.toUpperCase();

    if (!this.roleMap.containsKey(roleName))
      return;

    ColumnMetadata cmd = getRoleMetadata(roleName);

    int col = this.model.getSrcModel().getColumn(cmd.getName());
    if (cmd.getType() == 1) {
      NumericVectorVariable nvv = new NumericVectorVariable();
      nvv.connectFrom(this.model.getSrcModel().getDoubleColumn(col));
      if (vp != null) {
        // Numeric GROUP, X and INDEX columns are added with statistic 12; COLORRESPONSE uses
        // colorStatistic; every other role uses the main statistic.
        if ((roleName.equals("GROUP")) || (roleName.equals("X")) || (roleName.equals("INDEX")))
          vp.addVariable(nvv, 12);
        else if (roleName.equals("COLORRESPONSE"))
          vp.addVariable(nvv, this.colorStatistic);
        else
          vp.addVariable(nvv, this.statistic);
      }
      // Numeric tooltips fall back to the default format, while string tooltips are left
      // unformatted when the column has no format.
      if (cmd.getFormat() != null)
        nvv.setFormat(new GTKFormat(cmd.getFormat()));
      else
        nvv.setFormat(new GTKFormat(DataModel.defaultFormat));

      p.addPipe(cmd.getLabel(), nvv.formattedValue);
    }
    else {
      StringVectorVariable svv = new StringVectorVariable();
      svv.connectFrom(this.model.getSrcModel().getStringColumn(col));
      if (vp != null)
        vp.addVariable(svv);

      if (cmd.getFormat() != null)
        svv.setFormat(new GTKFormat(cmd.getFormat()));

      p.addPipe(cmd.getLabel(), svv.formattedValue);
    }
  }

  /**
   * Obtains the data from the CRD and gets the variables ready.
   * We also form the Probe used for detecting mouse activity on CH data points.
   */
  protected void connectVars() {
	  // pull data from olap engine if olap data source
	  if (StatGraph.isOLAP()) {
	      // OLAP sources are wired entirely by connectOLAPVars; none of the setup below runs for
	      // them.
	      this.connectOLAPVars();   
	      return;
	  }else{
		  //initialization for a non-OLAP data source
	      Variable xMissingControlVar = null;
	      CRD crd;
	      crd = model;
	      
	      // assume that there must be a category variable
	      if (crd.isAvailable(1) ) {
	        boolean numericCategory = crd.getColumnClass(1) == Double.class;
	        if (discreteCategory) {
		        categoryVar = connectCategory((short) 1, missingCategoryOn);
		        // A numeric column used as a discrete category keeps a separate numeric vector so
		        // that it can be shown and grouped with its own format.
		        if(numericCategory){
			        this.numericCategoryVar = new NumericVectorVariable();
			        this.numericCategoryVar.connectFrom(crd.getDoubleColumn(1));
			        SASFormat fmt = ((ColumnMetadata)crd.getColumnLabel(1)).getFormat() ;
			        if (fmt == null) fmt = DataModel.defaultFormat;
			        this.numericCategoryVar.setFormat(new GTKFormat(fmt));
		        }
		        
		  	} else {
		    	categoryVar = new NumericVectorVariable();
		        ((NumericVectorVariable)categoryVar).connectFrom(crd.getDoubleColumn(1));
		        categoryVar.setLabel(getLabel((short) 1));
		        // The bins must be calculated before the category is replaced by its binned
		        // variable.
		        if (binCategory) {
			        //calculate the bounds and width for the variable
			        calculateBins((short) 1);
			        //apply binning to the category Variable
			        categoryVar = binIntervalVar((NumericVariable)categoryVar);
		        }
		    }

	        // A continuous category, or a discrete one whose missing values are hidden, needs the
	        // raw column to find and exclude missing rows below.
	        if (!discreteCategory || !missingCategoryOn)
	            xMissingControlVar = connectRaw((short) 1);
	
	        if (this.orientation == 0)
	          this.connectionOrder = 1;
	        else
	          this.connectionOrder = 2;
	        // The category column name is recorded on the source model as the Y category for
	        // orientation 1, and as the X category otherwise.
	        if (this.orientation == 1)
	          crd.getSrcModel().yCategoryVar = crd.getColumnName((short) 1);
	        else
	          crd.getSrcModel().xCategoryVar = crd.getColumnName((short) 1);
	      }
	
	      if (crd.isAvailable(3) ) {
	    	  numericGroup = crd.getColumnClass(3) == Double.class;
	          groupVar = connectCategory((short) 3, missingGroupOn);
	          // the raw group is used for group order data
	          rawGroupVar = connectRaw((short) 3);
	  	      // Missing raw group values format without throwing, so formatting them inside group
	  	      // ordering does not abort.
	  	      rawGroupVar.setFormattedValueMissingValueExceptionsEnabled(false);
	      }
	      else
	        groupVar = null;
	      
	      if (crd.isAvailable(44))
	      	indexVar = connectRaw((short) 44);
	      else indexVar = null;
	
	      if (this.gradientColor) {
	      	if (isFillOn()) {		
	            this.colorVar = connectRaw((short) 6);
	      	}else{
	      	    this.lineColorVar = connectRaw((short) 46);
	      	}
	        // Neither color column is present, so a vector of ones is summarized with
	        // colorStatistic instead. Its length comes from categoryVar, which must already be
	        // connected above.
	        if (this.colorVar == null && this.lineColorVar == null) {
	          String colName;
	          if (this.colorStatistic == 2)
	            colName = RB.getStringResource("Overlay.", "frequency.txt");
	          else if (this.colorStatistic == 13)
	            colName = RB.getStringResource("Overlay.", "percent.txt");
	          else
	            colName = RB.getStringResource("Overlay.", "proportion.txt");
	
	          int n = categoryVar.getValueCount();
	          double[] count = new double[n];
	          for (int i = 0; i < n; i++) {
	            count[i] = 1;
	          }
	
	          if (isFillOn()) {		          
	              this.colorVar = new NumericVectorVariable();
	              ((NumericVectorVariable)this.colorVar).connectFrom(count);
	              this.colorVar.setLabel(colName);
	          }else{
	        	  this.lineColorVar = new NumericVectorVariable();
	              ((NumericVectorVariable)this.lineColorVar).connectFrom(count);
	              this.lineColorVar.setLabel(colName);
	          }

	        }
	      }else {
	    	  // Without a gradient, color and line color are categories. Their numeric flags are
	    	  // cleared whenever the column exists.
	    	  this.colorVar = this.connectCategory((short) 6, true);
	    	  if (crd.isAvailable(6))
	    		  this.numericColor = false;
		      this.lineColorVar = this.connectCategory((short) 46, true);
		      if (crd.isAvailable(46))
		    	  this.numericLineColor = false;
	      }
	      if (crd.isAvailable(36))
	        lineVar = connectCategory((short) 36, true);
	      else
	        lineVar = null;
	
	      if (crd.isAvailable(111))
	        fillPatternVar = connectCategory((short) 111, true);
	      else
	        fillPatternVar = null;
	
	      if (crd.isAvailable(112))
	        fillPatternColorVar = connectCategory((short) 112, true);
	      else
	        fillPatternColorVar = null;
	
	      // A label column turns off bar values, because labels and values are mutually exclusive.
	      if (crd.isAvailable(5)) {
	      	numericLabel = crd.getColumnClass(5) == Double.class;
	        labelVar = connectRaw((short) 5);
	        // for bar charts labels and values are mutually exclusive
	        this.showBarValue = false;
	      }
	      else
	        labelVar = null;
	
	      Variable urlVar = connectCategory((short) 52, false);
	
	      // Multi-response roles are numbered from 610. A role that is not available leaves a null
	      // slot in both arrays, so the arrays always have responseCount entries.
	      if (isMultiResponse()) {
	      	multiResponseVars = new NumericVariable[responseCount];
	      	multiResponseLabels = new String[responseCount];
	      	for (int i = 0; i < responseCount; i++) {
	      		// We need to be careful in the event the entire var list is not sequential e.g. 610, 611, 612, ...
	      		if (crd.isAvailable((610 + i))) {
		  		    multiResponseVars[i] = (NumericVectorVariable) connectRaw((short)(610 + i));
		  		    multiResponseLabels[i] = multiResponseVars[i].getLabel();
	  		    }
	      	}
	      } else if (crd.isAvailable(2) ) {
	        // A non-numeric response only logs a debug message, and responseVar stays unset.
	        if( crd.getColumnClass(2) != Double.class )  StatGraph.printDebug("VBar: RESPONSE must be numeric");
	        else {
		        this.responseVar = new NumericVectorVariable();
		        ((NumericVectorVariable)this.responseVar).connectFrom(crd.getDoubleColumn(2));
		        this.responseVar.setLabel(getLabel((short) 2));
	        }
	      }
	      else {
	        // With no response column, each row gets a response of 1, so the statistic counts or
	        // proportions observations. The tooltip label follows the statistic: 2 is frequency,
	        // 13 is percent, anything else is proportion.
	        String name;
	
	        // get data count for statistic
	        if (this.statistic == 2)
	          name = RB.getStringResource("Overlay.", "frequency.txt");
	        else if (this.statistic == 13)
	          name = RB.getStringResource("Overlay.", "percent.txt");
	        else
	          name = RB.getStringResource("Overlay.", "proportion.txt");
	
	        int n = categoryVar.getValueCount();
	        double[] count = new double[n];
	
	        //default to a vector of ones
	        for (int i = 0; i < n; i++)
	          count[i] = 1;
	
	        this.responseVar = new NumericVectorVariable();
	        ((NumericVectorVariable)this.responseVar).connectFrom(count);
	        this.responseVar.setLabel(name);
	      }
	
	      if (crd.isAvailable(28)) {
	        yUpperErrorVar = new NumericVectorVariable();
	        yUpperErrorVar.connectFrom(crd.getDoubleColumn(28));
	        yUpperErrorVar.setLabel(getLabel((short) 28));
	      }
	      else
	        yUpperErrorVar = null;
	
	      if (crd.isAvailable(29)) {
	        yLowerErrorVar = new NumericVectorVariable();
	        yLowerErrorVar.connectFrom(crd.getDoubleColumn(29));
	        yLowerErrorVar.setLabel(getLabel((short) 29));
	      }
	      else
	        yLowerErrorVar = null;
	
	      if (crd.isAvailable(55)) {
	        targetVar = new NumericVectorVariable();
	        targetVar.connectFrom(crd.getDoubleColumn(55));
	        targetVar.setLabel(getLabel((short) 55));
	      }
	      else
	      	targetVar = null;
	
	      if (crd.isAvailable(99)) {
	        categorySortVar = new NumericVectorVariable();
	        ((NumericVectorVariable)categorySortVar).connectFrom( crd.getDoubleColumn(99));
	        categorySortVar.setLabel(getLabel((short) 99));
	      }
	      else
	        categorySortVar = null;
	
	      this.probe = new Probe();
	      this.probe.setTrimOn(true);
	
	      this.subset = false;
	
	      // Builds an observation subset that drops rows whose raw category is missing and, when
	      // missing groups are hidden, rows whose raw group is missing. The row count comes from
	      // the category if it exists, otherwise from the group.
	      if (xMissingControlVar != null || (this.rawGroupVar != null && !this.missingGroupOn)) {
	        int count;
	        if (xMissingControlVar != null) count = xMissingControlVar.getValueCount();
	        else count = this.rawGroupVar.getValueCount();
	
	        this.subsetObs = new int[count];
	        this.subsetObsCount = 0;
	
	        for (int i = 0; i < count; i++) {
	          if (xMissingControlVar != null && this.rawGroupVar != null && !this.missingGroupOn) {
	            if (!xMissingControlVar.isMissing(i) && !this.rawGroupVar.isMissing(i))
	              this.subsetObs[(this.subsetObsCount++)] = i;
	          }
	          else if (xMissingControlVar != null)
	          {
	            if (!xMissingControlVar.isMissing(i))
	              this.subsetObs[(this.subsetObsCount++)] = i;
	          }
	          else if (this.rawGroupVar != null && !this.missingGroupOn && !this.rawGroupVar.isMissing(i))
	            this.subsetObs[(this.subsetObsCount++)] = i;
	        }
	
	        // A subset is used only when at least one row was dropped. If every row is kept, the
	        // array is released and the processor sees all observations.
	        if (this.subsetObsCount < count) {
	          this.subset = true;
	        }
	        else
	          this.subsetObs = null;
	      }
	
	      VariableProcessor vp = new VariableProcessor();
	      if (this.subset) {
	        vp.setSubsetByObservation(this.subsetObs, this.subsetObsCount);
	      }
	      // Sort mode 0 is set on the category before it is added to the processor.
	      categoryVar.setUniqueValueSort(0);
	      
	      // With a statistic, the category (and its numeric twin, if any) and the raw group are
	      // grouping keys, so responses are summarized per category and group cell.
	      if (this.statistic != -1) {
	      	// in this case the VP is summarizing the response variable
	        vp.addGroupVariable(categoryVar);
	        if (this.numericCategoryVar != null)
	        	vp.addGroupVariable(numericCategoryVar);
	        if (this.groupVar != null) {
	          vp.addVariable(groupVar, 0);
	          vp.addGroupVariable(rawGroupVar);
	          if (getGroupOrder() == 1)
	            this.rawGroupVar.setUniqueValueSort(1);
	          else if (getGroupOrder() == 2)
	            this.rawGroupVar.setUniqueValueSort(2);
	          // A string group sorts by formatted text. A numeric group sorts by its underlying
	          // values.
	          this.rawGroupVar.setSortByFormattedValues(!numericGroup);
	        }
	        if (isMultiResponse()) {
	        	for (int i = 0; i < multiResponseVars.length; i++) {
	        	    vp.addVariable(multiResponseVars[i], this.statistic);
          }
	        }
	      }
	      else {
	      	// we do not have to summarize the response variable, get ready for a non-analyze call
	        vp.addVariable(categoryVar);
	        if (this.numericCategoryVar != null)
	        	vp.addVariable(numericCategoryVar);
	        // Without a statistic, rows pass through unsummarized, but they are still grouped by
	        // category and raw group so that group order applies.
	        if (this.groupVar != null) {
	          vp.addVariable(groupVar, 0);
	          vp.addGroupVariable(categoryVar);
	          if (this.numericCategoryVar != null)
	        	vp.addGroupVariable(numericCategoryVar);
	          vp.addGroupVariable(rawGroupVar);
	          if (getGroupOrder() == 1)
	            rawGroupVar.setUniqueValueSort(1);
	          else if (getGroupOrder() == 2)
	            rawGroupVar.setUniqueValueSort(2);
	          rawGroupVar.setSortByFormattedValues(!numericGroup);
	        }
	        if (isMultiResponse()) {
	        	for (int i = 0; i < multiResponseVars.length; i++) {
	        	  vp.addVariable(multiResponseVars[i]);
	        	}
	        }
	      }
	
	      if (this.gradientColor) {
	      	if (colorVar != null)
	        	vp.addVariable(colorVar, this.colorStatistic);
	      	if (lineColorVar != null)
	      		vp.addVariable(lineColorVar, this.colorStatistic);
	      }
	      if (labelVar != null) {
	      	vp.addVariable(labelVar);
	      }
	      if (urlVar != null)
	      	vp.addVariable(urlVar);
	
	      // The CRD where clause is added only after every variable is registered, and before
	      // conditional highlighting reads the processor.
	      addCRDWhereClause(vp);
	
	      addCHPipe(RPFUtil.applyConditionalHiliting(this.model.getSrcModel(), vp, this.statistic));
	
	      // Multi-response preprocessing runs only after the processor holds the response
	      // variables.
	      if (isMultiResponse())
	      	preProcessVars();
	
	      if (urlVar != null)
	        this.probe.addPipe("_URL_", ((StringVariable)urlVar).value);
	
	      
	      // When custom tip text is available, it replaces the default category, response, group,
	      // color, target and error-bar tooltips.
	      if (crd.isAvailable(300)) {
	        // custom tip text carries instructions for tooltip text
	        addCustomTips(vp);
	      }
	      else {
	
	        if (this.categoryVar != null) {
	          if (this.categoryVar instanceof StringVariable)
	            this.probe.addPipe(this.categoryVar.getLabel(), ((StringVariable)this.categoryVar).value);
	          else
	            this.probe.addPipe(this.categoryVar.getLabel(), ((NumericVariable)this.categoryVar).formattedValue);
	        }
	
	        // pipe the response statement through appropriate stat info
	        if (crd.isAvailable(2) )
	        {
	          // Both role names are tried. addTooltip returns early for a role missing from
	          // roleMap, so only the mapped one adds a pipe.
	          this.addTooltip(vp, "Y");
	          this.addTooltip(vp, "RESPONSE");
	        } else if (isMultiResponse()) {
		      this.probe.addPipe(this.responseVar.getLabel(), this.responseVar.value);
		    } else if (this.statistic == 2)
	          this.probe.addPipe(RB.getStringResource("Overlay.", "frequency.txt"), this.responseVar.value);
	        else if (this.statistic == 13)
	          this.probe.addPipe(RB.getStringResource("Overlay.", "percent.txt"), this.responseVar.value);
	        else
	          this.probe.addPipe(RB.getStringResource("Overlay.", "proportion.txt"), this.responseVar.value);
	
	        if (this.groupVar != null) {
	          // a discrete group is always a string variable
	          this.probe.addPipe(this.groupVar.getLabel(), ((StringVariable)this.groupVar).value);
	        }
	
	        if (this.gradientColor)
	        {
	        	if (colorVar != null)
	        		// colorVar is summarized
	            this.probe.addPipe(this.colorVar.getLabel(), ((NumericVariable)this.colorVar).value);
	        	else if (lineColorVar != null)
	        		// lineColorVar is summarized
	        		this.probe.addPipe(this.lineColorVar.getLabel(), ((NumericVariable)this.lineColorVar).value);
	        }
	        if (this.targetVar != null) this.probe.addPipe(this.targetVar.getLabel(), ((NumericVariable)this.targetVar).value);
	
	        // Error bars get their own probes, each pairing X with the error value, so hovering a
	        // whisker shows its bound rather than the bar's response.
	        if (this.yUpperErrorVar != null) {
	          this.yueProbe = new Probe();
	          this.addTooltip(vp, "X", this.yueProbe);
	          this.addTooltip(vp, "ERRORUPPER", this.yueProbe);
	        }
	
	        if (this.yLowerErrorVar != null) {
	          this.yleProbe = new Probe();
	          this.addTooltip(vp, "X", this.yleProbe);
	          this.addTooltip(vp, "ERRORLOWER", this.yleProbe);
	        }
	      }
	    // Runs after the processor is set up, and marks label variables for rebuilding on the next
	    // pass.
	    verifySummarizedData();
	    this.updateLabelVars = true;
	  }
  }
  
}
