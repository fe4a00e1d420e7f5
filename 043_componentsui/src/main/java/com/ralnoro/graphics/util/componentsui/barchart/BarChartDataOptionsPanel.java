/*
 * Configures the bar-chart data options panel. It supplies localized strings and icons, builds the
 * response, category, subgroup, column and row data roles, and binds each role to its controls
 * through the inherited updateVariableControl. Each role's variable type is resolved by name the
 * first time it is needed and cached in static fields shared by every instance. Before the
 * inherited table refresh runs, updateTable takes the table model held by a BarChart's
 * BarChartTableDataModel, so the base class works on that table.
 */
package com.ralnoro.graphics.util.componentsui.barchart;

import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.visuals.Resources;

public class BarChartDataOptionsPanel extends DataOptionsPanel
{
 /**
   * Tag for getting language specific strings from ResourceBoundles.
   */
  public static final String RB_KEY = "BarChartDataOptionsPanel.";

  /**
   * Class objects resolved lazily by the init methods and cached for all instances; each stays
   * null until first needed. The category and subgroup roles share the classification type, and
   * the column and row roles share the list type.
   */
  static Class analysisVariableListClass;
  static Class classificationVariableClass;
  static Class classificationVariableListClass;

  /**
   * Construct a BarChartDataOptionsPanel with the specified title.
   *
   * @param title the panel title
   */
  public BarChartDataOptionsPanel(String title)
  {
    super(title);
    
  }

  public void updateTable()
  {
    
    // Only a BarChart whose data model is a BarChartTableDataModel replaces the table. Any other
    // chart, or a null one, leaves the inherited table field as it was.
    if ((chart != null) && (chart instanceof BarChart))
    {
      BarChartDataModel tempTable = ((BarChart)chart).getDataModel();
      if (tempTable instanceof BarChartTableDataModel && tempTable != null)
      {
        table = ((BarChartTableDataModel)tempTable).getModel();
        
        
      }
    }
    // Runs last so the base refresh sees the table just taken from the chart.
    super.updateTable();
  }

  public void initResponseSection(boolean hasModel)
  {
    // The first call loads the class and stores it in the static cache; later calls reuse the
    // cached value. A missing class surfaces as NoClassDefFoundError from loadClass.
    responseRole = new GraphDataRole(RB.getStringResource(RB_KEY ,"ResponseRole.txt"), "ResponseVariable", 
      analysisVariableListClass == null ? 
      (analysisVariableListClass = loadClass("com.ralnoro.graphics.components.AnalysisVariableList")) : 
      analysisVariableListClass, false);
      
    updateVariableControl(hasModel, responseCombo, responseRole);
    
  }


  public void initCategorySection(boolean hasModel)
  {
    // Category is the only one of the five roles built with true as the last argument. It reuses
    // the ClassificationVariable type if the subgroup role has already loaded it.
    categoryRole = new GraphDataRole(RB.getStringResource(RB_KEY ,"CategoryRole.txt"),
      "CategoryVariable", 
      classificationVariableClass == null ? 
      (classificationVariableClass = loadClass("com.ralnoro.graphics.components.ClassificationVariable")) : 
      classificationVariableClass, true);
      
    updateVariableControl(hasModel, categoriesCombo, categoryRole);
    
  }


  public void initSubgroupValue(boolean hasModel)
  {
    subgroupRole = new GraphDataRole(RB.getStringResource(RB_KEY ,"SubgroupRole.txt"),
      "SubgroupVariable", 
      classificationVariableClass == null ? 
      (classificationVariableClass = loadClass("com.ralnoro.graphics.components.ClassificationVariable")) : 
      classificationVariableClass, false);
      
    // Unlike response and category, the subgroup, column and row controls are also given a
    // checkbox.
    updateVariableControl(hasModel, colorByCombo, subgroupRole, colorByCbx);
    
  }


  public void initColumnValue(boolean hasModel)
  {
    columnRole = new GraphDataRole(RB.getStringResource(RB_KEY ,"ColumnRole.txt"),
      "ColumnVariable", 
      classificationVariableListClass == null ? 
      (classificationVariableListClass = loadClass("com.ralnoro.graphics.components.ClassificationVariableList")) : 
      classificationVariableListClass, false);
      
    updateVariableControl(hasModel, groupByCombo, columnRole, groupByCbx);
    
  }


  public void initRowValue(boolean hasModel)
  {
    rowRole =  new GraphDataRole(RB.getStringResource(RB_KEY ,"RowRole.txt"),
    "RowVariable", 
    classificationVariableListClass == null ? 
    (classificationVariableListClass = loadClass("com.ralnoro.graphics.components.ClassificationVariableList")) : 
    classificationVariableListClass, false);

    updateVariableControl(hasModel, rowCombo, rowRole, rowCbx);
    
  }


  protected void initIcons() 
  {
    try {
      // An exception from any lookup skips the remaining assignments, so the icons after it keep
      // their previous values.
      responseIcon = Resources.getImage("VBResponse.gif");
      categoryIcon  = Resources.getImage("VBCategory.gif");
      groupByIcon  = Resources.getImage("VBGroupBy.gif");
      colorByIcon  = Resources.getImage("VBColorBy.gif");
    } catch (Exception e) { }  
  }


  protected void initStrings()
  {
    responseAxisString = RB.getStringResource(RB_KEY ,"ResponseAxis.txt");
    responseString = RB.getStringResource(RB_KEY ,"Response.txt");
    categoryAxisString = RB.getStringResource(RB_KEY ,"CategoriesAxis.txt");
    matrixString = RB.getStringResource(RB_KEY ,"Matrix.txt");
    groupByString = RB.getStringResource(RB_KEY ,"GroupBy.txt");
    categoriesString = RB.getStringResource(RB_KEY ,"Categories.txt");
    rowString = RB.getStringResource(RB_KEY ,"Row.txt");
    colorGroupingString = RB.getStringResource(RB_KEY ,"ColorGrouping.txt");
    
  }

  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError and keeps its
   * message, so the init methods need no throws clause.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
    
  }
}
