package com.ralnoro.graphics.util.componentsui.piechart;

import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartDataModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.visuals.Resources;

/**
 * Data options panel for pie charts, with its own icons, label strings and data roles, and no
 * color-by or cumulative statistics sections.
 */
public class PieChartDataOptionsPanel extends DataOptionsPanel
{
   /**
    * Creates a new PieChartDataOptionsPanel with the specified name
    * @param title name of this panel
    */
   public PieChartDataOptionsPanel(String title)
   {
      super(title);
      // Same setting as in initSections; pie charts never show cumulative statistics.
      this.cumulativeStats = false;
   }     // PieChartDataOptionsPanel(String)

   /**
    * Update our table component to be the table of our chart's dataModel.
    * @see #table
    */
   public void updateTable()
   {

      // Make sure that we always have a table of the pie's data
      if (chart != null && chart instanceof PieChart)
      {
         // Only a PieChartTableDataModel yields a table; for any other model, or a chart that is
         // not a PieChart, table keeps its current value.
         PieChartDataModel pdm = ((PieChart)chart).getDataModel();
         if (pdm instanceof  PieChartTableDataModel &&
                 pdm != null)
            table = ((PieChartTableDataModel)pdm).getModel();
      }

      // Runs in every case, after table has been replaced where possible.
      super.updateTable();
   }     // updateTable()

   /**
    * Prefix of the resource keys used by this panel
    */
   public static final String RB_KEY = "PieDataOptionsPanel.";

   /** 
    * Initialize which sections of the panel are used
    */
   protected void initSections()
   {
      // Pie charts have neither a color-by section nor cumulative statistics.
      this.colorBySection = false;
      this.cumulativeStats = false;
   }     // initSections()

   /** 
    * Initialize the images that we'll be using in the roles of this panel
    * @see com.ralnoro.graphics.util.componentsui.DataOptionsPanel#initIcons()
    */
   protected void initIcons()
   {
      // If one image fails to load, the ones after it stay null, while those already loaded keep
      // their values.
      try
      {
         responseIcon = Resources.getImage("PieResponse.gif");
         categoryIcon = Resources.getImage("PieCategory.gif");
         groupByIcon = Resources.getImage("PieGroupBy.gif");
      }
      catch (Exception e)
      {
         // Failure means not set and default is null
      }
   }     // initIcons()

   /** 
    * Initialize the textual labels
    * @see com.ralnoro.graphics.util.componentsui.DataOptionsPanel#initStrings()
    */
   protected void initStrings()
   {
      // Every key is looked up under the RB_KEY prefix.
      this.responseAxisString = RB.getStringResource(RB_KEY, "ResponseAxis.txt");
      this.responseString = RB.getStringResource(RB_KEY, "Response.txt");
      this.categoryAxisString = RB.getStringResource(RB_KEY, "CategoryAxis.txt");
      this.groupByString = RB.getStringResource(RB_KEY, "GroupBy.txt");
      this.categoriesString = RB.getStringResource(RB_KEY, "Categories.txt");
      this.rowString = RB.getStringResource(RB_KEY, "Row.txt");
      this.matrixString = RB.getStringResource(RB_KEY, "Matrix.txt");
      this.colorGroupingString = RB.getStringResource(RB_KEY, "ColorGrouping.txt");
   }     // initStrings()

   /**
    * Initialize roles
    * @see DataOptionsPanel#initResponseSection(boolean)
    */
   public void initResponseSection(boolean enabled)
   {
      // The Class is loaded on first use and cached in the static field, so later panels skip
      // Class.forName.
      responseRole = new GraphDataRole(
              RB.getStringResource(RB_KEY, "ResponseRole.txt"),
              "ResponseVariable", (analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass), false);
      updateVariableControl(enabled, responseCombo, responseRole);
   }     // initResponseSection()

   /**
    * Initialize roles
    * @see DataOptionsPanel#initCategorySection(boolean)
    */
   public void initCategorySection(boolean enabled)
   {
      // Shares the cached ClassificationVariable class with the subgroup role, so whichever runs
      // first loads it.
      categoryRole = new GraphDataRole(
              RB.getStringResource(RB_KEY, "CategoryRole.txt"),
              "CategoryVariable", (classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass), true);
      updateVariableControl(enabled, categoriesCombo, categoryRole);
   }     // initCategorySection(boolean)

   /**
    * Initialize roles
    * @see DataOptionsPanel#initSubgroupValue(boolean)
    */
   public void initSubgroupValue(boolean enabled)
   {
      subgroupRole = new GraphDataRole(
              RB.getStringResource(RB_KEY, "SubgroupRole.txt"),
              "SubgroupVariable", (classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass), false);
      // The color-by role also passes its checkbox, unlike the response and category roles.
      updateVariableControl(enabled, colorByCombo, subgroupRole, colorByCbx);
   }     // initSubgroupValue(boolean)

   /**
    * Initialize roles
    * @see DataOptionsPanel#initColumnValue(boolean)
    */
   public void initColumnValue(boolean enabled)
   {
      // Column and row roles share the cached ClassificationVariableList class.
      columnRole = new GraphDataRole(
              RB.getStringResource(RB_KEY, "ColumnRole.txt"),
              "ColumnVariable", (classificationVariableListClass== null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass), false);
      updateVariableControl(enabled, groupByCombo, columnRole, groupByCbx);
   }     // initColumnValue(boolean)

   /**
    * Initialize roles
    * @see DataOptionsPanel#initRowValue(boolean)
    */
   public void initRowValue(boolean enabled)
   {
      rowRole = new GraphDataRole(
              RB.getStringResource(RB_KEY, "RowRole.txt"),
              "RowVariable", (classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass), false);
      updateVariableControl(enabled, rowCombo, rowRole, rowCbx);
   }     // initRowValue(boolean)

   /**
    * Helper method: load the named class, turning a ClassNotFoundException
    * into a NoClassDefFoundError.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         // An unchecked error lets the lazy lookups inside the role initializers run without
         // try/catch.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }     // classForName(String)

   /**
    * cache the various Class objects needed to create roles so that we don't have
    * to call Class.forName() repeatedly.
    */
   static Class  analysisVariableListClass = null, 
                            classificationVariableClass = null, 
                            classificationVariableListClass = null;
}
