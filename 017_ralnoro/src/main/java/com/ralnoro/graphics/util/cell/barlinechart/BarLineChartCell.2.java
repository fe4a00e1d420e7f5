package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.gl.MultiResponseStackedBar;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BarLineChartCell extends com.ralnoro.graphics.util.cell.Cell implements PropertyChangeListener {
  private final transient Object categoryRole;
  private final transient Object categorySortRole;
  private final transient Object styleByRole;
  private final transient Object subgroupRole;
  private final transient Object barRole;
  private final transient Object bar2Role;
  private final transient Object lineRole;
  private final transient Object line2Role;
  private final transient Object outsideBarLabelRole;
  private final transient Object insideBarLabelRole;
  private final transient Object outsideMarkerLabelRole;
  private final transient Object selectionRole;
  private final transient Object barSelectionRole;
  private final transient Object bar2SelectionRole;
  private final transient Object lineSelectionRole;
  private final transient Object line2SelectionRole;
  private final transient com.ralnoro.graphics.util.gtk.StringVariable categoryVariable;
  private final transient com.ralnoro.graphics.util.gtk.StringVariable subgroupVariable;
  private final transient com.ralnoro.graphics.util.gtk.Variable categorySortVariable;
  private final transient com.ralnoro.graphics.util.gtk.Variable styleByVariable;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] barVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] barHighVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] barLowVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] lineVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] lineHighVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] lineLowVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] bar2VariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] bar2HighVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] bar2LowVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] line2VariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] line2HighVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] line2LowVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] barSelectionVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] bar2SelectionVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] lineSelectionVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] line2SelectionVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.NumericVariable selectedPercentageVariable;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] outsideBarLabelVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] insideBarLabelVariableArray;
  private final transient com.ralnoro.graphics.util.gtk.Variable[] outsideMarkerLabelVariableArray;
  private final transient StringToNumericMapper categoryAxisMapper = new StringToNumericMapper();
  private final transient int categoryUniqueValueCount;
  private final transient com.ralnoro.graphics.util.cell.DataSource dataSource;
  private final transient BarLineChartCellModel cellModel;
  private final transient GraphModel graphModel;
  private final transient BarLineChartModel barLineChartModel;
  private final transient double responseAxisRangeMin;
  private final transient double responseAxisRangeMax;
  private final transient double response2AxisRangeMin;
  private final transient double response2AxisRangeMax;
  private final transient int maxBarsPerCategory;
  private final transient int preferredCategoryAxisStride;
  private final transient int barVariableCount;
  private final transient int barHighVariableCount;
  private final transient int barLowVariableCount;
  private final transient int bar2VariableCount;
  private final transient int bar2HighVariableCount;
  private final transient int bar2LowVariableCount;
  private final transient int totalBarVariableCount;
  private final transient int lineVariableCount;
  private final transient int lineHighVariableCount;
  private final transient int lineLowVariableCount;
  private final transient int line2VariableCount;
  private final transient int line2HighVariableCount;
  private final transient int line2LowVariableCount;
  private final transient int totalLineVariableCount;
  private final transient StringMissingValueReplacement categoryVariableMRValue = new StringMissingValueReplacement();
  private transient StringMissingValueReplacement subgroupVariableMRValue = null;
  private final transient boolean stackBars;
  private final transient boolean stackLines;
  private final transient FillStyle[] fillStyles;
  private final transient StrokeLineStyle[] lineStyles;
  private final transient MarkerStyle[] markerStyles;
  private final transient FillStyle upperThresholdFillStyle;
  private final transient FillStyle lowerThresholdFillStyle;
  private final transient FillStyle errorFillStyle;
  private final transient AxisCellModel categoryAxisCellModel;
  private final transient boolean isVerticalOrientation;
  private transient AdvancedTextStyle outsideBarLabelTextStyle;
  private transient AdvancedTextStyle insideBarLabelTextStyle;
  private transient AdvancedTextStyle outsideMarkerLabelTextStyle;
  private final transient boolean isCategoryAxisIntegrated;
  private transient double[] waterfallFinalResponseValues;
  private transient Double initialBarHeight;
  private transient String waterfallInitialBarID = null;
  private transient String waterfallFinalBarID = null;

  public BarLineChartCell(BarLineChartCellModel cellModel, com.ralnoro.graphics.util.cell.DataSource dataSource, Object verticalKey, Object horizontalKey) {
    super(cellModel);

    this.cellModel = cellModel;
    this.graphModel = this.cellModel.getGraphModel();
    this.barLineChartModel = this.cellModel.getBarLineChartModel();
    // Orientation code 1 is treated as vertical. Every other value is handled as horizontal.
    this.isVerticalOrientation = (this.barLineChartModel.getOrientation() == 1);
    this.dataSource = dataSource;
    this.categoryRole = this.cellModel.getCategoryRole();
    this.categorySortRole = this.cellModel.getCategorySortRole();
    this.styleByRole = this.cellModel.getStyleByRole();
    this.subgroupRole = this.cellModel.getSubgroupRole();
    this.barRole = this.cellModel.getBarRole();
    this.bar2Role = this.cellModel.getBar2Role();
    this.lineRole = this.cellModel.getLineRole();
    this.line2Role = this.cellModel.getLine2Role();
    this.outsideBarLabelRole = this.cellModel.getOutsideBarLabelRole();
    this.insideBarLabelRole = this.cellModel.getInsideBarLabelRole();
    this.outsideMarkerLabelRole = this.cellModel.getOutsideMarkerLabelRole();
    this.selectionRole = this.cellModel.getSelectionRole();
    this.barSelectionRole = this.cellModel.getBarSelectionRole();
    this.bar2SelectionRole = this.cellModel.getBar2SelectionRole();
    this.lineSelectionRole = this.cellModel.getLineSelectionRole();
    this.line2SelectionRole = this.cellModel.getLine2SelectionRole();
    
    this.categoryVariable = (com.ralnoro.graphics.util.gtk.StringVariable)this.dataSource.getVariable(this.categoryRole, 0);
    this.subgroupVariable = (com.ralnoro.graphics.util.gtk.StringVariable)this.dataSource.getVariable(this.subgroupRole, 0);
    this.categorySortVariable = this.dataSource.getVariable(this.categorySortRole, 0);
    this.styleByVariable = this.dataSource.getVariable(this.styleByRole, 0);
    this.barVariableArray = this.dataSource.getVariable(this.barRole);
    this.barHighVariableArray = this.dataSource.getHighVariable(this.barRole);
    this.barLowVariableArray = this.dataSource.getLowVariable(this.barRole);
    this.bar2VariableArray = this.dataSource.getVariable(this.bar2Role);
    this.bar2HighVariableArray = this.dataSource.getHighVariable(this.bar2Role);
    this.bar2LowVariableArray = this.dataSource.getLowVariable(this.bar2Role);
    this.lineVariableArray = this.dataSource.getVariable(this.lineRole);
    this.lineHighVariableArray = this.dataSource.getHighVariable(this.lineRole);
    this.lineLowVariableArray = this.dataSource.getLowVariable(this.lineRole);
    this.line2VariableArray = this.dataSource.getVariable(this.line2Role);
    this.line2HighVariableArray = this.dataSource.getHighVariable(this.line2Role);
    this.line2LowVariableArray = this.dataSource.getLowVariable(this.line2Role);
    this.outsideBarLabelVariableArray = this.dataSource.getVariable(this.outsideBarLabelRole);
    this.insideBarLabelVariableArray = this.dataSource.getVariable(this.insideBarLabelRole);
    this.outsideMarkerLabelVariableArray = this.dataSource.getVariable(this.outsideMarkerLabelRole);

    // Data structure 1 has a selection role for each response role. Otherwise one selection role
    // is split into one selection array per response array.
    if (this.dataSource.getVariableFactory().getDataStructure() == 1) {
      this.barSelectionVariableArray = this.dataSource.getVariable(this.barSelectionRole);
      this.bar2SelectionVariableArray = this.dataSource.getVariable(this.bar2SelectionRole);
      this.lineSelectionVariableArray = this.dataSource.getVariable(this.lineSelectionRole);
      this.line2SelectionVariableArray = this.dataSource.getVariable(this.line2SelectionRole);
    } else {
      /* relational data structure */
      com.ralnoro.graphics.util.gtk.Variable[] variable = this.dataSource.getVariable(this.selectionRole);

      this.barSelectionVariableArray = newRelationalSelectionVariableArray(variable, this.barVariableArray);
      this.bar2SelectionVariableArray = newRelationalSelectionVariableArray(variable, this.bar2VariableArray);
      this.lineSelectionVariableArray = newRelationalSelectionVariableArray(variable, this.lineVariableArray);
      this.line2SelectionVariableArray = newRelationalSelectionVariableArray(variable, this.line2VariableArray);
    }
    
    this.selectedPercentageVariable = this.dataSource.getSelectedPercentageVariable();
    this.setSelectionModel(this.dataSource.getDataSourceSelectionModel());
    this.setBrushModel(this.graphModel.getBrushModel());
    // Missing category values are routed through a replacement stage. The subgroup gets its own
    // stage only when that role has a variable.
    this.categoryVariableMRValue.input.connectFrom(this.categoryVariable.value);
    if(this.subgroupVariable != null) {
      this.subgroupVariableMRValue = new StringMissingValueReplacement();
      this.subgroupVariableMRValue.input.connectFrom(this.subgroupVariable.value);
    }

    this.barVariableCount = (this.barVariableArray == null ? 0 : this.barVariableArray.length);
    this.barHighVariableCount = 0;
    this.barLowVariableCount = 0;
    this.bar2VariableCount = (this.bar2VariableArray == null ? 0 : this.bar2VariableArray.length);
    this.bar2HighVariableCount = 0;
    this.bar2LowVariableCount = 0;
    this.lineVariableCount = (this.lineVariableArray == null ? 0 : this.lineVariableArray.length);
    this.lineHighVariableCount = 0;
    this.lineLowVariableCount = 0;
    this.line2VariableCount = (this.line2VariableArray == null ? 0 : this.line2VariableArray.length);
    this.line2HighVariableCount = 0;
    this.line2LowVariableCount = 0;
    this.totalBarVariableCount = this.barVariableCount + this.bar2VariableCount;
    this.totalLineVariableCount = this.lineVariableCount + this.line2VariableCount;

    this.upperThresholdFillStyle = this.graphModel.getDataElementStyles().getUpperThresholdFillStyle();
    this.lowerThresholdFillStyle = this.graphModel.getDataElementStyles().getLowerThresholdFillStyle();
    // Only the first error fill style is kept.
    this.errorFillStyle = this.graphModel.getDataElementStyles().getErrorFillStyles()[0];
    this.fillStyles = this.graphModel.getDataElementStyles().getFillStyles();
    this.lineStyles = this.graphModel.getDataElementStyles().getLineStyles();
    this.markerStyles = this.graphModel.getDataElementStyles().getMarkerStyles();

    this.categoryAxisMapper.input.connectFrom(this.categoryVariable.value);
    // Missing values get their own axis label only under missing policy 10201. This setting is in
    // force when the unique count is read below.
    this.categoryAxisMapper.setLabelMissingValues(this.barLineChartModel.getMissingPolicy() == 10201);

    Boolean integratedAxisEnabled = this.cellModel.getIntegratedAxisEnabled();
    this.isCategoryAxisIntegrated = ((integratedAxisEnabled != null) && integratedAxisEnabled.booleanValue());

    // A uniform mapper from the cell model takes priority over local sorting and waterfall
    // categories. In that case neither is applied here.
    if(this.cellModel.getUniformCategoryAxisMapper() != null) {
      this.categoryAxisMapper.shareMap(this.cellModel.getUniformCategoryAxisMapper());
    } else if(this.cellModel.getUniformCategoryAxisMappers() != null) {
      Hashtable uniformCategoryAxisMappers = this.cellModel.getUniformCategoryAxisMappers();

      // With a table of uniform mappers, the key that matches this cell's orientation chooses the
      // shared map.
      if(this.isVerticalOrientation) {
        this.categoryAxisMapper.shareMap((StringToNumericMapper)uniformCategoryAxisMappers.get(verticalKey));
      } else {
        this.categoryAxisMapper.shareMap((StringToNumericMapper)uniformCategoryAxisMappers.get(horizontalKey));
      }

    } else {
      /* handling of the category sort role */
      com.ralnoro.graphics.util.gtk.StringVariable categoryVariable = this.categoryVariable;

      if(this.categorySortVariable != null) {
        VariableDefinition sortVariableDefinition =
          this.dataSource.getVariableDefinition(this.categorySortRole, 0);

        // A plain data-source sort is used when there is no subgroup, when the sort variable is
        // not numeric, or when the definition's sort code is 0. Only a numeric sort combined with
        // subgroups goes through the grouped processor.
        if((this.subgroupVariable == null) || !(this.categorySortVariable instanceof NumericVariable) ||
           (sortVariableDefinition.asGTKSort() == 0)) {
          // The whole data source is reordered by the sort role. The mapper is then fed from a new
          // variable connected after that sort, so categories are numbered in sorted order.
          this.dataSource.sortBy(this.categorySortRole);

          com.ralnoro.graphics.util.gtk.StringVariable sortedCategory =
            new com.ralnoro.graphics.util.gtk.StringVariable();

          sortedCategory.connectFrom(this.categoryVariable);
          this.categoryAxisMapper.input.connectFrom(sortedCategory.value);
          categoryVariable = sortedCategory;
        } else {
          com.ralnoro.graphics.util.gtk.StringVariable categoryCopy1 =
            new com.ralnoro.graphics.util.gtk.StringVariable();
          com.ralnoro.graphics.util.gtk.StringVariable categoryCopy2 =
            new com.ralnoro.graphics.util.gtk.StringVariable();
          com.ralnoro.graphics.util.gtk.NumericVariable sortCopy =
            new com.ralnoro.graphics.util.gtk.NumericVariable();
          com.ralnoro.graphics.util.gtk.VariableProcessor categorySortProcessor =
            new com.ralnoro.graphics.util.gtk.VariableProcessor();

          com.ralnoro.graphics.util.gtk.StringToNumericMap categorySortingMap =
            new com.ralnoro.graphics.util.gtk.StringToNumericMap();

          // categoryCopy2 is chained after categoryCopy1, which is the processor's group variable.
          // The map below takes its category order from that output. The format is copied at each
          // link so the labels match the source.
          categoryCopy1.connectFrom(this.categoryVariable);
          categoryCopy1.setFormat(this.categoryVariable.getFormat());
          categoryCopy2.connectFrom(categoryCopy1);
          categoryCopy2.setFormat(categoryCopy1.getFormat());

          sortCopy.connectFrom((NumericVariable)this.categorySortVariable);
          // Sorting by formatted values is set only when the sort definition has a format. Without
          // one, the variable's own setting stays.
          if(sortVariableDefinition.getFormat() != null) {
            sortCopy.setSortByFormattedValues(sortVariableDefinition.isSortByFormattedValue(this.categorySortVariable));
          }

          categorySortProcessor.addGroupVariable(categoryCopy1);
          // The sort values are aggregated within each category group, using aggregation code 6.
          // The groups are then ordered by the definition's sort code.
          categorySortProcessor.addVariable(sortCopy, 6);
          categorySortProcessor.setSort(sortCopy, sortVariableDefinition.asGTKSort());

          categorySortingMap.addStringPipe(categoryCopy2.value);
          this.categoryAxisMapper.setMap(categorySortingMap);
        }
      }

      // Waterfall categories are built only when the category has at least one value.
      if(this.barLineChartModel.isWaterfallEnabled() && categoryVariable.getValueCount() > 0) {
        double initialHeight = this.barLineChartModel.getWaterfallInitialBarHeight();
        // The initial bar exists only for a finite height. A NaN or infinite height leaves it
        // null, and then no initial category is added.
        this.initialBarHeight = (!this.barLineChartModel.isWaterfallEnabled() ||
                                Double.isNaN(initialHeight) ||
                                Double.isInfinite(initialHeight) ?
                                 null : new Double(initialHeight));
        String initialBarLabel = null;

        if(this.initialBarHeight != null) {
          initialBarLabel = this.barLineChartModel.getWaterfallInitialBarID();
          // A null ID becomes an empty string rather than staying null. A non-null ID is what
          // marks the initial bar as present.
          initialBarLabel = (initialBarLabel == null ? "" : initialBarLabel.trim());
        }
        this.waterfallInitialBarID = initialBarLabel;

        String finalBarLabel = null;
        if(this.barLineChartModel.isWaterfallFinalBarEnabled()) {
          finalBarLabel = this.barLineChartModel.getWaterfallFinalBarID();
          // The same rule applies to the final bar: a null ID becomes an empty string so the bar
          // is still added.
          finalBarLabel = (finalBarLabel == null ? "" : finalBarLabel.trim());
        }
        this.waterfallFinalBarID = finalBarLabel;

        if((this.waterfallInitialBarID != null) ||
           (this.waterfallFinalBarID != null)) {
          int categoryValueCount = categoryVariable.getUniqueValueCount();
          // Two extra slots leave room for the initial and final bars around the real categories.
          Vector waterfallCategoryValues = new Vector(categoryValueCount + 2);

          if(this.waterfallInitialBarID != null) {
            waterfallCategoryValues.add(this.waterfallInitialBarID);
          }

          // Category order on the waterfall axis is: initial ID, then the unique values in their
          // current order, then the final ID.
          for(int sortedCategoryValueIdx = 0; sortedCategoryValueIdx < categoryValueCount; ++sortedCategoryValueIdx) {
            try {
              waterfallCategoryValues.add(categoryVariable.uniqueValue.getValue(sortedCategoryValueIdx));
            } catch(MissingValueException mve) {
              // A missing unique value is stored as its missing-value object, so it keeps its own
              // slot on the axis.
              waterfallCategoryValues.add(mve.getMissingValue());
            }
          }

          if(this.waterfallFinalBarID != null) {
            waterfallCategoryValues.add(this.waterfallFinalBarID);
          }

          StringVectorVariable waterfallCategoryVector = new StringVectorVariable();
          waterfallCategoryVector.connectFrom(waterfallCategoryValues);
          categoryVariable = waterfallCategoryVector;

          StringToNumericMapper waterfallCategoryMapper = new StringToNumericMapper();
          // In this map, missing values always get a label, whatever the missing policy.
          waterfallCategoryMapper.setLabelMissingValues(true);
          waterfallCategoryMapper.input.connectFrom(categoryVariable.value);
          this.categoryAxisMapper.shareMap(waterfallCategoryMapper);
        }
      }
    }

    // The count is read before missing-value labeling is forced on. It therefore reflects the
    // policy set above. Moving the next line above this one can change the count.
    this.categoryUniqueValueCount = this.categoryAxisMapper.getUniqueValueCount();
    this.categoryAxisMapper.setLabelMissingValues(true);

    int stackBarPolicy = this.barLineChartModel.getStackBarPolicy();
    // Bars stack when a subgroup exists and there is more than one bar response in total. They
    // also stack under policy 10200 with a subgroup, or always under policy 10201.
    this.stackBars = ((this.subgroupVariable != null && this.totalBarVariableCount > 1) ||
        (stackBarPolicy == 10200 && this.subgroupVariable != null) ||
          (stackBarPolicy == 10201));

    if(this.subgroupVariable != null && !this.stackBars) {
      // This loop walks the subgroup rows and reads the category at the same index. The two
      // variables must have the same row count.
      int valueCount = this.subgroupVariable.getValueCount();
      Hashtable categoryHash = new Hashtable(valueCount);

      for(int valueIdx = 0; valueIdx < valueCount; ++valueIdx) {
        String categoryValue;

        try {
          categoryValue = this.categoryVariable.value.getValue(valueIdx);
        } catch (MissingValueException e) {
          // A missing value is keyed by its string form, so all missing rows share one key.
          categoryValue = e.getMissingValue().toString();
        }

        String subgroupValue;

        try {
          subgroupValue = this.subgroupVariable.value.getValue(valueIdx);
        } catch (MissingValueException e) {
          subgroupValue = e.getMissingValue().toString();
        }

        // Entries go into a list, not a set, so a repeated subgroup within a category is counted
        // again. For example, rows (A,x), (A,y), (B,x) give A 2 and B 1, so the maximum is 2.
        // Adding another (A,x) row would make it 3.
        ArrayList subgroupsForCategory = (ArrayList)categoryHash.get(categoryValue);

        if(subgroupsForCategory == null) {
          subgroupsForCategory = new ArrayList();
          subgroupsForCategory.add(subgroupValue);
          categoryHash.put(categoryValue, subgroupsForCategory);
        } else {
          subgroupsForCategory.add(subgroupValue);
        }
      }

      /* now compute max subgroup count per category */
      int maxBarCountPerCategory = 0;
      Enumeration keys = categoryHash.keys();

      while(keys.hasMoreElements()) {
        ArrayList subgroupsForCategory = (ArrayList)categoryHash.get(keys.nextElement());
        int subgroupCount = subgroupsForCategory.size();
        maxBarCountPerCategory = Math.max(maxBarCountPerCategory, subgroupCount);
      }

      this.maxBarsPerCategory = maxBarCountPerCategory;
    } else if((this.subgroupVariable != null && this.stackBars) || !this.stackBars) {
      this.maxBarsPerCategory = this.totalBarVariableCount;
    } else
      this.maxBarsPerCategory = 1;

    this.stackLines = false;

    double responseMin = Double.POSITIVE_INFINITY;
    double responseMax = Double.NEGATIVE_INFINITY;
    double response2Min = Double.POSITIVE_INFINITY;
    double response2Max = Double.NEGATIVE_INFINITY;

    double responseBaseline = this.barLineChartModel.getResponseAxisBaselineModel().getPosition();
    double response2Baseline = this.barLineChartModel.getResponse2AxisBaselineModel().getPosition();
    // An infinite baseline is treated as unset (NaN).
    if (Double.isInfinite(responseBaseline)) {
      responseBaseline = Double.NaN;
    }
    if (Double.isInfinite(response2Baseline)) {
      response2Baseline = Double.NaN;
    }
    // An unset baseline defaults to 0 only when that axis has bars. An axis with only lines keeps
    // NaN, so no baseline is forced into its range.
    if (Double.isNaN(responseBaseline) && (this.barVariableCount > 0)) {
      responseBaseline = 0;
    }
    if (Double.isNaN(response2Baseline) && (this.bar2VariableCount > 0)) {
      response2Baseline = 0;
    }

    if (this.totalBarVariableCount > 0) {
      // For stacked subgroups, the range comes from per-category accumulation of each response.
      // Element 0 of the result is the lowest extent and element 1 the highest.
      if (this.stackBars && (this.subgroupVariable != null)) {
        BidirectionalAccumulatorByCategory categoryAccumulator =
            new BidirectionalAccumulatorByCategory();

          categoryAccumulator.setPostAccumulate(false);
          categoryAccumulator.category.connectFrom(this.categoryVariable.category);
          for (int r = 0; r < this.barVariableCount; r++) {
            // The input is disconnected before each reconnect so only one response feeds the
            // accumulator at a time.
            categoryAccumulator.input.disconnect();
            categoryAccumulator.input.connectFrom(((NumericVariable) this.barVariableArray[r]).value);
            double [] accumulationExtrema =
                categoryAccumulator.getAccumulation();
            responseMin = Math.min(responseMin, accumulationExtrema[0]);
            responseMax = Math.max(responseMax, accumulationExtrema[1]);
        }
        for (int r = 0; r < this.bar2VariableCount; r++) {
          categoryAccumulator.input.disconnect();
          categoryAccumulator.input.connectFrom(((NumericVariable) this.bar2VariableArray[r]).value);
          double [] accumulationExtrema = categoryAccumulator.getAccumulation();
          response2Min = Math.min(response2Min, accumulationExtrema[0]);
          response2Max = Math.max(response2Max, accumulationExtrema[1]);
        }
      } else if (!this.stackBars || (this.totalBarVariableCount <= 1)) {
        // In a waterfall, each bar starts where the previous one ended. The range must therefore
        // cover every running total, not just the raw values.
        if (this.barLineChartModel.isWaterfallEnabled()) {
          this.waterfallFinalResponseValues = new double[this.barVariableCount];
          for(int i = 0; i < this.barVariableCount; ++i) {
            if(this.barVariableArray[i] != null) {
               // The running total starts at the initial bar height, or 0 if there is none. For
               // example, start 10 with values 5, -8, missing, 3 gives totals 15, 7, 10. That
               // yields min 7, max 15 and a final value of 10.
               double stackMin = (this.initialBarHeight != null ? this.initialBarHeight.doubleValue() : 0);

               double stackMax = (this.initialBarHeight != null ? this.initialBarHeight.doubleValue() : 0);
               double stackTop = stackMax;

               NumericVariable waterfall = ((NumericVariable)this.barVariableArray[i]);
               int obsCount = waterfall.getValueCount();

               for(int j = 0; j < obsCount; ++j) {
                  double responseValue;

                  try {
                     responseValue = waterfall.value.getValue(j);
                     stackTop += responseValue;
                  } catch(MissingValueException mve) {
                     // A missing value is skipped and leaves the running total unchanged.
                     continue;
                  }

                  stackMin = Math.min(stackMin, stackTop);
                  stackMax = Math.max(stackMax, stackTop);
               }

               this.waterfallFinalResponseValues[i] = stackTop;
               responseMin = Math.min(responseMin, stackMin);
               responseMax = Math.max(responseMax, stackMax);
            }
          }

          // The baseline, or 0 when unset, is always inside the waterfall range.
          double baseLine = (Double.isNaN(responseBaseline) ? 0 : responseBaseline);
          responseMin = Math.min(responseMin, baseLine);
          responseMax = Math.max(responseMax, baseLine);
        } else {
          // Without a waterfall, the range is seeded with the baseline when one is set, so bars
          // always include it. With no baseline, the range starts from the infinities and follows
          // the data only.
          if(!Double.isNaN(responseBaseline)) {
            responseMin = responseMax = responseBaseline;
          }

          for(int i = 0; i < this.barVariableCount; ++i) {
            if(this.barVariableArray[i] != null) {
              responseMin = Math.min(responseMin, ((NumericVariable)this.barVariableArray[i]).getMin());
              responseMax = Math.max(responseMax, ((NumericVariable)this.barVariableArray[i]).getMax());
            }
          }
        }

        if(!Double.isNaN(response2Baseline)) {
          response2Min = response2Max = response2Baseline;
        }

        for(int i = 0; i < this.bar2VariableCount; ++i) {
          if(this.bar2VariableArray[i] != null) {
            response2Min = Math.min(response2Min, ((NumericVariable)this.bar2VariableArray[i]).getMin());
            response2Max = Math.max(response2Max, ((NumericVariable)this.bar2VariableArray[i]).getMax());
          }
        }
        
        if (this.barHighVariableCount > 0) {
          double responseHighMin = Double.POSITIVE_INFINITY;
          double responseHighMax = Double.NEGATIVE_INFINITY;
          for (int i = 0; i < this.barHighVariableCount; ++i) {
            if (this.barVariableArray[i] != null) {
              responseHighMin = Math.min(responseHighMin, ((NumericVariable) this.barVariableArray[i]).getMin());
              responseHighMax = Math.max(responseHighMax, ((NumericVariable) this.barVariableArray[i]).getMax());
            }
          }
          responseMin = responseMin - Math.abs(responseHighMin);
          responseMax = responseMax + Math.abs(responseHighMax);
        }
        
        if (this.bar2HighVariableCount > 0) {
          double response2HighMin = Double.POSITIVE_INFINITY;
          double response2HighMax = Double.NEGATIVE_INFINITY;
          for (int i = 0; i < this.bar2HighVariableCount; ++i) {
            if (this.bar2VariableArray[i] != null) {
              response2HighMin = Math.min(response2HighMin, ((NumericVariable) this.bar2VariableArray[i]).getMin());
              response2HighMax = Math.max(response2HighMax, ((NumericVariable) this.bar2VariableArray[i]).getMax());
            }
          }
          response2Min = response2Min - Math.abs(response2HighMin);
          response2Max = response2Max + Math.abs(response2HighMax);
        }
      }
      else {
        /* With multiple responses, use a stacked bar */
        MultiResponseStackedBar stackedBarGetter = new MultiResponseStackedBar();

        // With several unstacked-by-subgroup responses stacking, the range is the combined
        // negative and positive extents of the stack.
        if(this.barVariableCount > 0) {
           for(int i = 0; i < this.barVariableCount; i++){
              stackedBarGetter.addResponse(((NumericVariable)this.barVariableArray[i]).value,
                  ((NumericVariable)this.barVariableArray[i]).value);
           }

           // initiate the object
           stackedBarGetter.init(new AInitAction());
           responseMin = stackedBarGetter.getNegativeExtent();
           responseMax = stackedBarGetter.getPositiveExtent();
        }

        if(this.bar2VariableCount > 0) {
           for(int i = 0; i < this.bar2VariableCount; i++){
              stackedBarGetter.addResponse(((NumericVariable)this.bar2VariableArray[i]).value,
                  ((NumericVariable)this.bar2VariableArray[i]).value);
           }

           // initiate the object
           stackedBarGetter.init(new AInitAction());
           response2Min = stackedBarGetter.getNegativeExtent();
           response2Max = stackedBarGetter.getPositiveExtent();
        }
      }
    }

    if(this.totalLineVariableCount > 0) {
      if(!this.stackLines) {
        // Line values widen the ranges already set by the bars. The baseline is included again
        // when it is set.
        if(!Double.isNaN(responseBaseline)) {
          responseMin = Math.min(responseMin, responseBaseline);
          responseMax = Math.max(responseMax, responseBaseline);
        }

        for(int i = 0; i < this.lineVariableCount; ++i) {
          responseMin = Math.min(responseMin, ((NumericVariable)this.lineVariableArray[i]).getMin());
          responseMax = Math.max(responseMax, ((NumericVariable)this.lineVariableArray[i]).getMax());
        }

        if(!Double.isNaN(response2Baseline)) {
          response2Min = Math.min(response2Min, response2Baseline);
          response2Max = Math.max(response2Max, response2Baseline);
        }

        for(int i = 0; i < this.line2VariableCount; ++i) {
          response2Min = Math.min(response2Min, ((NumericVariable)this.line2VariableArray[i]).getMin());
          response2Max = Math.max(response2Max, ((NumericVariable)this.line2VariableArray[i]).getMax());
        }
      } else if(this.subgroupVariable != null) {
        BidirectionalAccumulatorByCategory categoryAccumulator =
          new BidirectionalAccumulatorByCategory();

        categoryAccumulator.setPostAccumulate(false);
        categoryAccumulator.category.connectFrom(this.categoryVariable.category);

        for(int i = 0; i < this.lineVariableCount; ++i) {
          categoryAccumulator.input.connectFrom(((NumericVariable)this.lineVariableArray[i]).value);
          double [] accumulationExtrema = categoryAccumulator.getAccumulation();

          responseMin = Math.min(responseMin, accumulationExtrema[0]);
          responseMax = Math.max(responseMax, accumulationExtrema[1]);
        }

        for(int i = 0; i < this.line2VariableCount; ++i) {
          categoryAccumulator.input.connectFrom(((NumericVariable)this.line2VariableArray[i]).value);
          double [] accumulationExtrema = categoryAccumulator.getAccumulation();

          response2Min = Math.min(response2Min, accumulationExtrema[0]);
          response2Max = Math.max(response2Max, accumulationExtrema[1]);
        }
      }
    }

    // With no responses on an axis, its minimum stays +infinity and its maximum -infinity. Code
    // that reads these ranges must allow for that.
    this.responseAxisRangeMin = responseMin;
    this.responseAxisRangeMax = responseMax;
    this.response2AxisRangeMin = response2Min;
    this.response2AxisRangeMax = response2Max;
    AxisCellModel originalCellModel = this.cellModel.getCategoryAxisCellModel();
    // A new axis model is built from the cell's category axis model and gets this cell's mapper.
    // Settings below go to the new model, except the size adjustments written back to the
    // original.
    this.categoryAxisCellModel = new AxisCellModel(null, originalCellModel);
    this.categoryAxisCellModel.setMapper(this.categoryAxisMapper);
    this.categoryAxisCellModel.setMaximizeSpace(Boolean.FALSE);
    this.categoryAxisCellModel.setMargin(new Dimension(0, 0));
    this.categoryAxisCellModel.computeParameters(this.getChannel());

    // Title placement 11306 is carried over with zero title height and width. A horizontal chart
    // also turns the title by 90 degrees.
    if(originalCellModel.getTitlePlacementType() == 11306) {
      this.categoryAxisCellModel.setTitlePlacementType(11306);
      this.categoryAxisCellModel.setTitleOn(originalCellModel.getTitleOn());
      this.categoryAxisCellModel.setTitleHeight(new Double(0));
      this.categoryAxisCellModel.setTitleWidth(new Double(0));
      if(!this.isVerticalOrientation) {
        this.categoryAxisCellModel.setTitleAngle(new Double(90));
      }
    }

    Insets outerMargin = this.cellModel.getOuterMargin();

    // The outer margin only grows to fit the category axis. In vertical orientation the bottom
    // grows; in horizontal orientation the left grows, unless the axis is integrated. The new size
    // is also stored on the original axis model.
    if(this.isVerticalOrientation) {
      int categoryAxisHeight = this.categoryAxisCellModel.getCatAxisAdj().intValue();
      if(categoryAxisHeight > outerMargin.bottom) {
        outerMargin.bottom = categoryAxisHeight;
        originalCellModel.setCatAxisAdj(new Double(outerMargin.bottom));
      }
    } else if(!this.isCategoryAxisIntegrated) {
      int categoryAxisWidth = this.categoryAxisCellModel.getResAxisAdj().intValue();

      if(categoryAxisWidth > outerMargin.left) {
        outerMargin.left = categoryAxisWidth;
        originalCellModel.setResAxisAdj(new Double(outerMargin.left));
      }
    }

    // The adjustment has been read into the margin, so it is cleared on the new model along with
    // the preferred margin.
    this.categoryAxisCellModel.setCatAxisAdj(null);
    this.categoryAxisCellModel.setPreferredMargin(new Dimension(0, 0));

    // Spacing is measured over the gaps between categories, with at least one gap. For example, a
    // length of 400 with 5 categories gives 4 gaps and a stride of 100. A single category gets the
    // whole length.
    double categoryCount = Math.max(1, this.categoryUniqueValueCount - 1);
    double averageCategoryScreenDistance = this.categoryAxisCellModel.getLength().intValue() / categoryCount;
    // Adding 0.5 before the int cast rounds a positive distance to the nearest pixel.
    this.preferredCategoryAxisStride = (int)(averageCategoryScreenDistance + .5);

    // Label styles are new objects that take their settings from the chart model's styles.
    this.outsideBarLabelTextStyle = new AdvancedTextStyle();
    this.insideBarLabelTextStyle = new AdvancedTextStyle();
    this.outsideMarkerLabelTextStyle = new AdvancedTextStyle();

    this.outsideBarLabelTextStyle.apply(this.barLineChartModel.getOutsideBarLabelTextStyle());
    this.insideBarLabelTextStyle.apply(this.barLineChartModel.getInsideBarLabelTextStyle());
    this.outsideMarkerLabelTextStyle.apply(this.barLineChartModel.getOutsideMarkerLabelTextStyle());
  }

}
