/*
 * Builds a waterfall chart bean by wrapping a BarLineChartMatrix and translating a table or OLAP
 * data model into a role-keyed DataSource for it. The constructor binds each role name to the
 * matrix model, installs the graph model and style, and records the data-affecting options in a
 * memento. applyDataModel builds a data source through the _newDataSource overloads, which map the
 * model's variables to roles and then drop rows by the missing-data policy. applyGraphModel
 * compares the current options against the memento and either rebuilds the data source or only
 * reconstructs the matrix. Style, color scheme, selection and image-map calls are forwarded to the
 * graph model's sub-models or to the matrix.
 */
package com.ralnoro.graphics.components.waterfallchart;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ChartImageMapInfo;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.cell.AnalysisVariableDefinition;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.RPFUtil;
import com.ralnoro.graphics.util.cell.SelectionVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrix;
import com.ralnoro.graphics.util.cell.barlinechart.BarLineChartMatrixModel;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.List;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * {@code WaterfallChart} is a JavaBean that produces a waterfall chart from a table
 * or OLAP data model.
 * <p>
 * The graph model specifies the graphical features of the chart, and the data model
 * supplies the data that is rendered by an internal bar/line chart matrix.
 */
public class WaterfallChart extends Graph {

   /**
    * The resource bundle key.
    */
   public static final String RB_KEY = "WaterfallChart.";

   /**
    * The internal model used for rendering the chart.
    */
   private transient WaterfallChartModel waterfallChartModel;

   /**
    * The data model.
    */
   private transient WaterfallChartDataModel dataModel;

   /**
    * The cell.
    */
   private final transient BarLineChartMatrix matrix;

   /**
    * The cell model.
    */
   private final transient BarLineChartMatrixModel matrixModel;

   /**
    * The data model momento.
    */
   private final transient DataModelMomento dataModelMomento = new DataModelMomento();

// =========================================================================
// Role Constants

   private static final String COLUMN = "columnVariable";
   
   /**
    * Each role string is both the key under which a variable definition is stored in the
    * DataSource and the role registered with the matrix model in the constructor, so the two sides
    * must use the same constant.
    */
   private static final String ROW = "rowVariable";
   
   private static final String CATEGORY = "categoryVariable";
   
   private static final String SUBGROUP = "subgroupVariable";
   
   private static final String RESPONSE = "responseVariable";
   
   private static final String CATEGORY_SORT = "categorySortVariable";
   
   private static final String STYLE_BY = "styleByVariable";
   
   private static final String OUTSIDE_BAR_LABEL = "outsideBarLabelVariable";
   
   private static final String SELECTION = "selectionVariable";
   
   /**
    * The table path binds its selection model under SELECTION, while the OLAP path binds
    * per-measure selections under BAR_SELECTION.
    */
   private static final String BAR_SELECTION = "barSelectionVariable";

// =========================================================================
// Constructors

   /**
    * Creates a new waterfall chart object with default settings.
    */
   public WaterfallChart() {
      // Passing two nulls means no data model is set and the default graph style is applied.
      this(null, null);
   }

   /**
    * Creates a new waterfall chart object with default settings and the specified data model.
    *
    * @param model the data model, or {@code null}.
    */
   public WaterfallChart(WaterfallChartDataModel model) {
      this(model, null);
   }

   /**
    * Creates a new waterfall chart object.
    *
    * @param model the data model, or {@code null}.
    * @param style the graph style, or {@code null}.
    */
   public WaterfallChart(WaterfallChartDataModel model, GraphStyle style) {
      // The matrix model is built first because setGraphModel, called a few steps later, pushes
      // the graph model into it.
      matrixModel = new BarLineChartMatrixModel();
      matrixModel.setColumnRole(COLUMN);
      matrixModel.setRowRole(ROW);
      matrixModel.setCategoryRole(CATEGORY);
      matrixModel.setCategorySortRole(CATEGORY_SORT);
      matrixModel.setStyleByRole(STYLE_BY);
      matrixModel.setSubgroupRole(SUBGROUP);
      matrixModel.setBarRole(RESPONSE);
      matrixModel.setOutsideBarLabelRole(OUTSIDE_BAR_LABEL);
      matrixModel.setSelectionRole(SELECTION);
      matrixModel.setBarSelectionRole(BAR_SELECTION);
      
      // The matrix renders from matrixModel, so every role and model set on matrixModel reaches
      // the drawing.
      matrix = new BarLineChartMatrix(matrixModel);

      setGraphModel(new WaterfallChartModel());
      // This runs after setGraphModel because applyGraphStyle reads sub-models from
      // waterfallChartModel; a null style falls back to the default instead of being skipped.
      applyGraphStyle(style != null ? style : getDefaultGraphStyle());

      // The snapshot is taken after the style is applied, so later calls to applyGraphModel
      // compare against the options in force at construction.
      dataModelMomento.apply(waterfallChartModel);

      // At design time the matrix gets sample data with a Category classification and a Response
      // analysis variable; an IllegalStateException is swallowed, leaving the chart without sample
      // data.
      if (designTime) {
         try {
            DataSource dataSource = new DataSource(new TableModelVariableFactory(new Util.DesignTimeChartTableData(), getLocale()), true, true);
            dataSource.setVariableDefinition(
               CATEGORY,
               Util.newVariableDefinition(new ClassificationVariable("Category"), 2)
            );
            dataSource.setVariableDefinition(
               RESPONSE,
               Util.newVariableDefinition(new AnalysisVariable("Response"), 1)
            );
            matrix.setDataSource(dataSource);
            dataSource = null;
         }
         catch (IllegalStateException e) {}
      }

      // setDataModel only stores the model and fires a property change; the data source itself is
      // built in applyDataModel.
      if (model != null) {
         setDataModel(model);
      }

      // The matrix is handed to the superclass as the rendered graph only after its model and any
      // sample data are in place.
      setGraph(matrix);
   }

// =========================================================================
// Implementation

   /** {@inheritDoc} */
   public void prepareToPaint() {
      // Painting and the auto-repaint flag are held by the matrix, so these methods forward to it.
      matrix.prepareToPaint();
   }

   /** {@inheritDoc} */
   public void setAutoRepaintEnabled(boolean f) {
      matrix.setAutoRepaintEnabled(f);
   }

   /** {@inheritDoc} */
   public boolean isAutoRepaintEnabled() {
      return matrix.isAutoRepaintEnabled();
   }

   /**
    * Only shortDescription is filled in; the other fields of the returned ExtendedBeanInfo keep
    * their defaults.
    */
   public static ExtendedBeanInfo getExtendedBeanInfo() {
      ExtendedBeanInfo info = new ExtendedBeanInfo();

      info.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");

      return info;
   }

// =========================================================================
// Component Events

   /** {@inheritDoc} */
   public void setLocale(Locale locale) {
      // The matrix gets the new locale before the component; getLocale later supplies the locale
      // for role labels and error messages built in applyDataModel.
      matrix.setLocale(locale);
      super.setLocale(locale);
   }

   /**
    * Sets the graph model, which specifies the graphical features
    * of the chart that are unrelated to the input data.
    *
    * @param graphModel the graph model.
    *
    * @exception IllegalArgumentException if the superclass rejects
    * the graph model.
    */
   public final void setGraphModel(WaterfallChartModel graphModel) throws IllegalArgumentException {
      // If the superclass rejects the model and throws, the local field and the matrix model stay
      // unchanged.
      super.setGraphModel(graphModel);

      WaterfallChartModel oldGraphModel = waterfallChartModel;

      waterfallChartModel = graphModel;

      // graphModel must be non-null here, since its bar/line chart model is read and passed to the
      // matrix model next to it.
      matrixModel.setGraphModel(waterfallChartModel);
      matrixModel.setBarLineChartModel(waterfallChartModel.getBarLineChartModel());

      // On the first call, from the constructor, the old value is null.
      firePropertyChange("graphModel", oldGraphModel, waterfallChartModel);
   }

   /**
    * Returns the graph model.
    *
    * @return a WaterfallChartModel instance.
    *
    * @see #setGraphModel(WaterfallChartModel)
    */
   public final WaterfallChartModel getGraphModel() {
      return waterfallChartModel;
   }

   /**
    * Sets the data model, which specifies the data used to produce
    * the graph.
    *
    * @param dataModel the data model.
    *
    * @see #getDataModel
    */
   public final void setDataModel(WaterfallChartDataModel dataModel) {
      // No data source is rebuilt here; the new model takes effect only when applyDataModel runs.
      WaterfallChartDataModel oldDataModel = this.dataModel;

      this.dataModel = dataModel;

      firePropertyChange("dataModel", oldDataModel, this.dataModel);
   }

   /**
    * Returns the data model.
    *
    * @return a WaterfallChartDataModel instance.
    *
    * @see #setDataModel
    */
   public final WaterfallChartDataModel getDataModel() {
      return dataModel;
   }

   /**
    * Applies the current data model to the chart.
    */
   protected void applyDataModel() {
      // matrix is final and is null only while the constructor has not yet created it, so any
      // earlier call does nothing.
      if (matrix == null) {
         return;
      }

      // The memento is refreshed before the build so later option comparisons are made against the
      // options used for this data source.
      dataModelMomento.apply(waterfallChartModel);

      try {
         // A null result, for example from a null data model or an empty table, clears the
         // matrix's data source below and leaves an empty chart.
         DataSource dataSource = _newDataSource(dataModel, waterfallChartModel, getLocale());

         // Exception highlighting runs only when the data model has a rules context; the rule
         // target is searched only among RESPONSE variables and is set on the matrix model only if
         // one is found.
         if (dataModel != null && dataModel.getRulesContext() != null) {
            String ruleIdentifier = RPFUtil.applyExceptionHighlighting(dataModel.getRulesContext(), dataSource);
            String ruleTargetId = RPFUtil.findRuleTargetVariableNameID(dataSource, new String[] {RESPONSE}, ruleIdentifier);
            if (ruleTargetId != null) {
               matrixModel.setRuleTargetIdentifier(ruleTargetId);
            }
         }

         matrix.setDataSource(dataSource);

         dataSource = null;
      }
      catch (Util.ComponentsMessageException cme) {
         // A message exception becomes text shown by the matrix in place of a chart, and it is not
         // rethrown.
         matrix.setDataSource(null, cme.getLocalizedMessage());
      }
      catch (RuntimeException re) {
         // Any other runtime failure clears the data source so the old data is not kept, and then
         // propagates to the caller.
         matrix.setDataSource(null);
         throw re;
      }
   }

   /**
    * Helper method that applies the Missing data policy. 
    * 
    * @param dataSource the data source.
    * @param waterfallChartModel the chart model.
    */
   private static void _applyDataSourceWhereProcessing(DataSource dataSource, WaterfallChartModel waterfallChartModel) {
      // AUTOMATIC drops rows whose category is missing, FALSE drops rows missing any of the
      // column, row, category or subgroup values, and any other policy keeps every row.
      if (dataSource != null) {
         switch (waterfallChartModel.getMissingPolicy()) {
            case GraphConstants.AUTOMATIC:
               dataSource.removeIfAnyMissing(new Object[] {CATEGORY});
               break;

            case GraphConstants.FALSE:
               dataSource.removeIfAnyMissing(new Object[] {COLUMN, ROW, CATEGORY, SUBGROUP});
               break;

         }
         
         // Response filtering is skipped for a frequency response, which has no response column,
         // and when the variable factory's getDataStructure() returns 1.
         if (!(dataSource.getVariableDefinition(RESPONSE, 0) instanceof FreqVariableDefinition)) {
            final boolean isOLAP = dataSource.getVariableFactory().getDataStructure() == 1;
            // Otherwise rows whose response values are all missing are removed unless the model
            // allows missing responses.
            if (!isOLAP && !waterfallChartModel.isMissingResponseEnabled()) {
               dataSource.removeIfAllMissing(new Object[] {RESPONSE});
            }
         }
      }
   }

   /**
    * Helper method.
    *
    * @param dataModel the chart data model.
    * @param waterfallChartModel the chart model.
    * @param locale the locale.
    *
    * @return the data source, or {@code null}.
    */
   private static DataSource _newDataSource(WaterfallChartDataModel dataModel, WaterfallChartModel waterfallChartModel, Locale locale) {
      // A null data model yields a message only when the null-model option is enabled; otherwise
      // it yields no data source.
      if (dataModel == null) {
         if (waterfallChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
            throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
         }

         return null;
      }

      DataSource dataSource = null;
      // A data model that is neither the table nor the OLAP subtype falls through both branches
      // and yields null.
      if (dataModel instanceof WaterfallChartTableDataModel) {
         dataSource = _newDataSource((WaterfallChartTableDataModel) dataModel, waterfallChartModel, locale);
      }
      else if (dataModel instanceof WaterfallChartOLAPDataModel) {
         dataSource = _newDataSource((WaterfallChartOLAPDataModel) dataModel, waterfallChartModel, locale);
      }

      return dataSource;
   }

   /**
    * Helper method that allocates and returns the WaterfallChart Table data source.
    * 
    * @param dataModel the chart data model.
    * @param waterfallChartModel the chart model.
    * @param locale the locale.
    * 
    * @return the data source, or {@code null}.
    */
   private static DataSource _newDataSource(WaterfallChartTableDataModel dataModel, WaterfallChartModel waterfallChartModel, Locale locale) {
      TableModel model = dataModel.getModel();

      if (model == null) {
         if (waterfallChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
            throw new Util.ComponentsMessageException("nullModel.txt", locale);
         }

         return null;
      }

      // A table with no columns or no rows counts as empty and is handled like a null model, but
      // under the zero-data-values option.
      if (model.getColumnCount() == 0 || model.getRowCount() == 0) {
         if (waterfallChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
            throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
         }

         return null;
      }

      // The statistic flag of the data model is passed on to the DataSource; it also decides below
      // whether a missing response becomes a frequency count.
      DataSource dataSource = new DataSource(new TableModelVariableFactory(model, locale), true, dataModel.isStatisticEnabled());

      // Each explicit variable of the data model is bound to its role with a label resource; roles
      // that are still undefined afterwards are handled by the checks further down.
      Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale,
         Util.newVariableDefinition(dataModel.getColumnVariable(), 2)
      );
      Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale,
         Util.newVariableDefinition(dataModel.getRowVariable(), 2)
      );
      Util.setVariableDefinition(dataSource, CATEGORY, "categoryRole.txt", locale,
         Util.newVariableDefinition(dataModel.getCategoryVariable(), 2)
      );
      Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale,
         Util.newVariableDefinition(dataModel.getResponseVariable(), 1)
      );

      AnalysisVariable[] responseVariables = new AnalysisVariable[] {dataModel.getResponseVariable()};
      AnalysisVariable labelVariable = null;

      // AUTOMATIC uses the model's own outside-label variable, PERCENT, SUM and MEAN derive a
      // label from the response with that statistic, and any other content leaves the label role
      // empty.
      switch (waterfallChartModel.getOutsideBarLabelContent()) {
         case GraphConstants.DATA_LABEL_AUTOMATIC:
            Util.setVariableDefinition(dataSource, OUTSIDE_BAR_LABEL, "outsideBarLabelRole.txt", locale,
               Util.newVariableDefinition(dataModel.getOutsideBarLabelVariable(), 4)
            );
            break;

         case GraphConstants.DATA_LABEL_PERCENT:
            labelVariable = Util.newAnalysisVaraible(responseVariables, GraphConstants.STATISTIC_PERCENTAGE_SUM);
            break;

         case GraphConstants.DATA_LABEL_SUM:
            labelVariable = Util.newAnalysisVaraible(responseVariables, GraphConstants.STATISTIC_SUM);
            break;

         case GraphConstants.DATA_LABEL_MEAN:
            labelVariable = Util.newAnalysisVaraible(responseVariables, GraphConstants.STATISTIC_MEAN);
            break;
      }

      // A derived label variable is bound without a role label or locale.
      if (labelVariable != null) {
         Util.setVariableDefinition(dataSource, OUTSIDE_BAR_LABEL, null, null, Util.newVariableDefinition(labelVariable, 0));
      }
      
      // Without a category the first column found by the string, date, number and then non-null
      // column searches is used; for example, if the first three searches return a negative index
      // and the non-null search returns 3, column 3 becomes the category, and if all four are
      // negative column 0 is used.
      if (dataSource.getVariableDefinition(CATEGORY) == null) {
         // No category variable was given; fall back to the first suitable column
         int column = -1;

         column = Util.seekStringColumn(model);
         if (column < 0) {
            column = Util.seekDateColumn(model);
         }
         if (column < 0) {
            column = Util.seekNumberColumn(model);
         }
         if (column < 0) {
            column = Util.seekNonNullColumn(model);
         }

         if (column < 0) {
            column = 0;
         }
         Util.setVariableDefinition(dataSource, CATEGORY, null, null,
            Util.newVariableDefinition(new ClassificationVariable(column), 2)
         );
      }
      // With statistics enabled a missing response becomes a frequency role, which also skips the
      // response filtering later; otherwise the build fails with a message whatever the custom
      // options are.
      if (dataSource.getVariableDefinition(RESPONSE) == null) {
         if (dataModel.isStatisticEnabled()) {
            //freq role!
            Util.setVariableDefinition(dataSource, RESPONSE, "responseRole.txt", locale, new FreqVariableDefinition());
         }
         else {
            throw new Util.ComponentsMessageException("RequiredResponseDataNotFound.txt", locale);
         }
      } 

      // The sort order comes from a classification sort variable, else from the category variable,
      // else ascending; for example, an AnalysisVariable sort variable with a category variable
      // sorted descending gives a descending sort using the analysis variable's statistic.
      Variable categorySortVariable = dataModel.getCategorySortVariable();
      if (categorySortVariable != null) {
         Integer sort = categorySortVariable instanceof ClassificationVariable ?
               new Integer(((ClassificationVariable) categorySortVariable).getSort()) :
               (dataModel.getCategoryVariable() != null ? new Integer(dataModel.getCategoryVariable().getSort()) :new Integer(GraphConstants.SORT_ASCENDING));
         
         // The statistic is the analysis variable's own, null for a classification variable, and
         // SUM for any other Variable type.
         Integer stat = categorySortVariable instanceof AnalysisVariable ?
               new Integer(((AnalysisVariable) categorySortVariable).getStatistic()) :
               (categorySortVariable instanceof ClassificationVariable ? null : new Integer(GraphConstants.STATISTIC_SUM));

         // The definition refers to the column by name when one is set and otherwise by column
         // index.
         Util.setVariableDefinition(dataSource, CATEGORY_SORT, "categorySortRole.txt", locale, 
            categorySortVariable.getColumnName() != null ? 
               new AnalysisVariableDefinition(categorySortVariable.getColumnName(), categorySortVariable.getFormat(), categorySortVariable.getInformat(), 
                     categorySortVariable.getLabel(), sort, stat, null, null, null, null, null, 0) :
               new AnalysisVariableDefinition(new Integer(categorySortVariable.getColumnIndex()), 
                     categorySortVariable.getFormat(), categorySortVariable.getInformat(), categorySortVariable.getLabel(), sort, stat, null, null, null, null, null, 0)
         );   
      }
      
      // The style-by sort is always ascending; a classification variable uses the LAST statistic,
      // and any other variable must be an AnalysisVariable because it is cast to one.
      Variable styleByVariable = dataModel.getStyleByVariable();
      if (styleByVariable != null) {
         Integer sort = new Integer(GraphConstants.SORT_ASCENDING);
         
         Integer stat = styleByVariable instanceof ClassificationVariable ? new Integer(GraphConstants.STATISTIC_LAST) 
               : new Integer(((AnalysisVariable) styleByVariable).getStatistic());

         Util.setVariableDefinition(dataSource, STYLE_BY, "styleByRole.txt", locale, 
            styleByVariable.getColumnName() != null ? 
               new AnalysisVariableDefinition(styleByVariable.getColumnName(), styleByVariable.getFormat(), styleByVariable.getInformat(), 
                     styleByVariable.getLabel(), sort, stat, null, null, null, null, null, (styleByVariable instanceof ClassificationVariable) ? 2 : 0) :
               new AnalysisVariableDefinition(new Integer(styleByVariable.getColumnIndex()), 
                     styleByVariable.getFormat(), styleByVariable.getInformat(), styleByVariable.getLabel(), sort, stat, null, null, null, null, null, (styleByVariable instanceof ClassificationVariable) ? 2 : 0)
         );   
      }
      
      // The selection model is registered both on the data source and under the SELECTION role, so
      // selected rows can be told apart when drawing.
      if (dataModel.getSelectionModel() != null) {
         dataSource.setSelectionModel(dataModel.getSelectionModel(), false);
         Util.setVariableDefinition(dataSource, SELECTION, null, null,
            new SelectionVariableDefinition("selected", dataModel.getSelectionModel(), null, 0)
         );
      }

      // Missing-data filtering runs last because it refers to roles by name and needs every
      // definition already set.
      _applyDataSourceWhereProcessing(dataSource, waterfallChartModel);

      return dataSource;
   }

   /**
    * Helper method that creates and return the OLAP data model.
    * 
    * @param dataModel the chart data model.
    * @param waterfallChartModel the chart model.
    * @param locale the locale.
    * 
    * @return the data source, or {@code null}.
    */
   private static DataSource _newDataSource(WaterfallChartOLAPDataModel dataModel, WaterfallChartModel waterfallChartModel, Locale locale) {
      OLAPDataSetInterface olapDataSet = dataModel.getModel();

      try {
         if (olapDataSet == null) {
            if (waterfallChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
               throw new Util.ComponentsMessageException("nullModel.txt", locale);
            }

            return null;
         }

         if (olapDataSet.getCellCount() == 0) {
            if (waterfallChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
               throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
            }

            return null;
         }

         // Without result-set metadata no data source is built, and no message is raised whatever
         // the custom options are.
         OLAPVariableFactory graphInfo = (OLAPVariableFactory) GraphOLAPDataSet.getGraphInfo(olapDataSet);
         if (graphInfo.getResultSetMetadata() == null) {
            return null;
         }

         // OLAP data sources are always built with statistics disabled.
         DataSource dataSource = new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(olapDataSet, graphInfo, locale), true, false);

         String categoryName = null;

         List rowVariables = graphInfo.getHeirarchyNames(0);
         List columnVariables = graphInfo.getHeirarchyNames(1);
         List responseVariables = graphInfo.getMeasureNames();
         
         List styleByVariables = null;
         if (dataModel.getStyleByVariable() != null) {
            // Style-by measures are validated against the full measure list before that list is
            // narrowed to the chosen response measures.
            styleByVariables = Util.newValidatedList(dataModel.getStyleByVariable(), responseVariables, graphInfo, "styleByRole.txt", locale);
         }
         if (dataModel.getResponseVariable() != null) {
            responseVariables = Util.newValidatedList(dataModel.getResponseVariable(), responseVariables, graphInfo, "responseRole.txt", locale);
         }

         // nvar counts the response measures; with none, the response and bar-selection roles stay
         // unset.
         int nvar = responseVariables != null ? responseVariables.size() : 0;

         // The last row-axis hierarchy becomes the category, or the last column-axis one if there
         // are no row hierarchies; for example, rows Region, Product give the category Product,
         // and Region stays in the list for the COLUMN role.
         if (rowVariables.size() > 0) {
            categoryName = (String) rowVariables.remove(rowVariables.size() - 1);
         }
         else if (columnVariables.size() > 0) {
            categoryName = (String) columnVariables.remove(columnVariables.size() - 1);
         }

         if (categoryName != null) {  
            Util.setVariableDefinition(
               dataSource, CATEGORY, "categoryRole.txt", locale,
               new ClassificationVariableDefinition(categoryName, null, null, 0)
            );

            // The remaining row-axis hierarchies feed the COLUMN role and the remaining
            // column-axis ones feed the ROW role.
            if (rowVariables.size() > 0) {
               ClassificationVariableDefinition variable = null;

               // The loop runs backwards so each definition links to the one after it; for rows A,
               // B it makes B first, then A linked to B, and binds A as the head of the chain.
               for (int i = rowVariables.size() - 1; i >= 0; i--) {
                  variable = new ClassificationVariableDefinition((String) rowVariables.get(i), null, variable, 0);
               }

               Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale, variable);
            }

            if (columnVariables.size() > 0) {
               ClassificationVariableDefinition variable = null;

               for (int i = columnVariables.size() - 1; i >= 0; i--) {
                  variable = new ClassificationVariableDefinition((String) columnVariables.get(i), null, variable, 0);
               }

               Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale, variable);
            }

            if (nvar > 0) {
               Util.setOLAPMeasures(dataSource, graphInfo, RESPONSE, responseVariables, "responseRole.txt", locale);

               // Selections are bound per response measure under BAR_SELECTION, and only when
               // there is at least one measure.
               if (dataModel.getSelectionModel() != null) {
                  ListSelectionModel listSelectionModel = dataModel.getSelectionModel();

                  dataSource.setSelectionModel(listSelectionModel, false);

                  Util.setOLAPSelections(dataSource, listSelectionModel, BAR_SELECTION, responseVariables);
               }
            }         

            if (styleByVariables != null) {
               Util.setOLAPMeasures(dataSource, graphInfo, STYLE_BY, styleByVariables, "styleByRole.txt", locale);
            }
         }
         else {
            // With no hierarchy on either axis there is nothing to categorize by, so the build
            // fails with a message.
            throw new Util.ComponentsMessageException("RequiredCategoryDataNotFound.txt", locale);
         }

         _applyDataSourceWhereProcessing(dataSource, waterfallChartModel);

         return dataSource;
      }
      catch (OLAPException oe) {
         // With the OLAP-exception option enabled the failure becomes a message; otherwise it is
         // printed to standard error and the method returns null.
         if (waterfallChartModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) {
            throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
         }
         else {
            System.err.println(oe.getLocalizedMessage());
            oe.printStackTrace();
         }
      }

      return null;
   }

   /** {@inheritDoc} */
   protected void applyGraphModel() {
      // The superclass applies its part first; the data source is rebuilt only outside design time
      // and only when the memento sees a data-affecting change, otherwise the matrix is
      // reconstructed from its current data.
      super.applyGraphModel();

      if (!designTime && dataModelMomento.isApplyDataModel(waterfallChartModel, matrix.getDataSource())) {
         applyDataModel();
      }
      else {
         matrix.reconstruct();
      }
   }

   /** {@inheritDoc} */
   public final ChartImageMapInfo getImageMapInfo() {
      // Each non-null piece from the matrix is translated into this component's coordinates and
      // merged; the first is copied into a new object and the rest are added to it, and the result
      // is null when there are no pieces.
      ChartImageMapInfo2 imageMapInfo = null;

      ChartImageMapInfo2[] infos = matrix.getImageMapInfo();
      if (infos != null) {
         for (int i = 0; i < infos.length; i++) {
            if (infos[i] != null) {
               infos[i].translate(this);
               if (imageMapInfo == null) {
                  imageMapInfo = new ChartImageMapInfo2(infos[i]);
               }
               else {
                  imageMapInfo.add(infos[i]);
               }
            }
         }
      }

      return imageMapInfo;
   }

   /** {@inheritDoc} */
   public void applyColorScheme(ColorScheme colorScheme) {
      // A null scheme is ignored; property events are suppressed while the sub-models change and
      // replaced by a single event with an empty name and this bean as the new value.
      if (colorScheme == null) {
         return;
      }

      disablePropertyChange();

      super.applyColorScheme(colorScheme);

      Util.applyColorScheme(colorScheme, waterfallChartModel.getRowAxisModel());
      Util.applyColorScheme(colorScheme, waterfallChartModel.getColumnAxisModel());
      Util.applyColorScheme(colorScheme, waterfallChartModel.getLegendModel());
      Util.applyColorScheme(colorScheme, waterfallChartModel.getCategoryAxisModel());
      Util.applyColorScheme(colorScheme, waterfallChartModel.getResponseAxisModel());
      Util.applyColorScheme(colorScheme, waterfallChartModel.getAxisWallModel());
      Util.applyColorSchemeToValueText(colorScheme, waterfallChartModel.getOutsideBarLabelTextStyle());

      enablePropertyChange();
      firePropertyChange("", null, this);
   }

   /** {@inheritDoc} */
   public final void applyGraphStyle(GraphStyle graphStyle) {
      // A null style changes nothing; property events are batched into one event at the end, as in
      // applyColorScheme.
      if (graphStyle == null) {
         return;
      }

      disablePropertyChange();

      super.applyGraphStyle(graphStyle);

      AxisModel categoryAxisModel = waterfallChartModel.getCategoryAxisModel();
      AxisModel responseAxisModel = waterfallChartModel.getResponseAxisModel();
      LegendModel legendModel = waterfallChartModel.getLegendModel();

      GraphMatrixAxisModel rowAxisModel = waterfallChartModel.getRowAxisModel();
      // After the style's frame line is copied, its visibility is forced to AUTOMATIC, and a
      // background color is applied only when the style supplies one.
      rowAxisModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
      rowAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
      rowAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
      rowAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
      if (graphStyle.getRowAxisBackgroundColor() != null) {
         rowAxisModel.setBackgroundFillColor(graphStyle.getRowAxisBackgroundColor());
      }

      GraphMatrixAxisModel columnAxisModel = waterfallChartModel.getColumnAxisModel();
      columnAxisModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
      columnAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
      columnAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
      columnAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
      if (graphStyle.getColumnAxisBackgroundColor() != null) {
         columnAxisModel.setBackgroundFillColor(graphStyle.getColumnAxisBackgroundColor());
      }

      categoryAxisModel.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
      categoryAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
      categoryAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
      categoryAxisModel.getGridLineStyle().apply(graphStyle.getGridLineStyle());
      categoryAxisModel.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
      categoryAxisModel.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());

      responseAxisModel.getAxisLineStyle().apply(graphStyle.getAxisLineStyle());
      responseAxisModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
      responseAxisModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
      responseAxisModel.getGridLineStyle().apply(graphStyle.getGridLineStyle());
      responseAxisModel.getMajorTickStyle().apply(graphStyle.getMajorTickStyle());
      responseAxisModel.getMinorTickStyle().apply(graphStyle.getMinorTickStyle());
            
      // The baseline line style can be null, in which case the axis line style is not copied to
      // it.
      StrokeLineStyle responseAxisBaselineLineStyle =
         waterfallChartModel.getResponseAxisBaselineModel().getLineStyle();
      if (responseAxisBaselineLineStyle != null) {   
         responseAxisBaselineLineStyle.apply(graphStyle.getAxisLineStyle());
      }
      
      waterfallChartModel.getAxisWallModel().getWallFillStyle().apply(graphStyle.getWallFillStyle());
      waterfallChartModel.getAxisWallModel().getFloorFillStyle().apply(graphStyle.getFloorFillStyle());

      legendModel.getValueTextStyle().apply(graphStyle.getValueTextStyle());
      legendModel.getLabelTextStyle().apply(graphStyle.getLabelTextStyle());
      legendModel.getBackgroundFillStyle().apply(graphStyle.getLegendBackgroundFillStyle());
      legendModel.getFrameLineStyle().apply(graphStyle.getFrameLineStyle());
      legendModel.getShadowStyle().apply(graphStyle.getLegendShadowStyle());      

      waterfallChartModel.getOutsideBarLabelTextStyle().apply(graphStyle.getDataLabelTextStyle());

      enablePropertyChange();
      firePropertyChange("", null, this);
   }

   /** {@inheritDoc} */
   protected void selectionChanged() {
      // A selection change only refreshes the matrix; it does not rebuild the data source.
      matrix.refresh();
   }

   /** {@inheritDoc} */
   protected void updateDataModelListeners() {
      // The underlying table or OLAP model and its selection model are extracted for listener
      // registration; a null or other data model passes two nulls.
      Object obj = null;
      ListSelectionModel listSelectionModel = null;

      if (dataModel instanceof WaterfallChartTableDataModel) {
         WaterfallChartTableDataModel tableDataModel = (WaterfallChartTableDataModel) dataModel;

         obj = tableDataModel.getModel();
         listSelectionModel = tableDataModel.getSelectionModel();	    
      }
      else if (dataModel instanceof WaterfallChartOLAPDataModel) {
         WaterfallChartOLAPDataModel oLAPDataModel = (WaterfallChartOLAPDataModel) dataModel;

         obj = oLAPDataModel.getModel();
         listSelectionModel = oLAPDataModel.getSelectionModel();
      }

      updateDataModelListeners(obj, listSelectionModel);
   }
   
   //===========================================================================//

   /** 
    * Helper class that captures the state of the data model for later comparison.
    */
   private static class DataModelMomento {

      /** The custom options that affect the data source. */
      private static final long dataOptions = GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED | 
                                              GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;
      
      /** The custom options. */
      private long customOptions;
      
      /** The missing response enabled flag. */
      private boolean missingResponseEnabled;
 
      /** The missing data policy. */
      private int missingPolicy;

      /** the outside bar label content */
      private int outsideBarLabelContent;
      
      /**
       * The field initializer uses this constructor, leaving every field zero or false until apply
       * is called from the chart's constructor.
       */
      public DataModelMomento() {}
      
      /**
       * Takes its state from the given model right away, so the model must be non-null.
       */
      public DataModelMomento(WaterfallChartModel model) {
         apply(model);
      }

      /**
       * Applies the state of the model to this data model memento.
       * 
       * @param model the model.
       */
      public void apply(WaterfallChartModel model) {
         // Only the null-model and zero-data-values bits are kept, so other custom options never
         // trigger a rebuild.
         customOptions = model.getCustomOptions() & dataOptions;
         missingResponseEnabled = model.isMissingResponseEnabled();
         missingPolicy = model.getMissingPolicy();
         outsideBarLabelContent = model.getOutsideBarLabelContent();
      }

      /** 
       * Checks if the data model should be re-applied.
       * 
       * @param model the model.
       * @param dataSource the data source.
       * 
       * @return <code>true</code> if the data model should be re-applied. 
       */
      public boolean isApplyDataModel(WaterfallChartModel model, DataSource dataSource) {
         // With a data source present only the missing policy, the missing-response flag and the
         // label content matter, since each changes which rows or roles the source holds.
         if (dataSource != null) {
            return 
                    missingPolicy != model.getMissingPolicy() ||
                    missingResponseEnabled != model.isMissingResponseEnabled() ||
                    outsideBarLabelContent != model.getOutsideBarLabelContent();
         }
                  
         // Without a data source only the message options matter; for example, turning on the
         // null-model message while no source exists makes the bits differ, so the rebuild can
         // show that message.
         return customOptions != (model.getCustomOptions() & dataOptions);
      }
      
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         }
         
         // The other object must have exactly the same runtime class, not merely be a
         // DataModelMomento subclass.
         if (obj == null || (!getClass().equals(obj.getClass()))) {
            return false;
         }
         
         DataModelMomento momento = (DataModelMomento) obj;
         
         return  customOptions == momento.customOptions &&
                 missingResponseEnabled == momento.missingResponseEnabled &&
                 missingPolicy == momento.missingPolicy &&
                 outsideBarLabelContent == momento.outsideBarLabelContent &&
                 super.equals(momento);
      }
   }   
}
