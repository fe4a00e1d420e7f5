package com.ralnoro.graphics.components.areabarchart;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.FreqVariableDefinition;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.areabarchart.AreaBarChartMatrix;
import com.ralnoro.graphics.util.cell.areabarchart.AreaBarChartMatrixModel;

import javax.swing.table.TableModel;

/**
 * The AreaBarChart component creates mosaic data
 * plots.  These plots visually explore the
 * frequency distribution of multiway frequency
 * tables.
 * <p>
 *
 */
public class AreaBarChart extends Graph {
  
  /**
   * Instance variables
   */
  private transient AreaBarChartModel areaBarChartModel;
  private transient AreaBarChartDataModel dataModel;
  private transient AreaBarChartMatrix matrix;
  /**
   * The model is built here, before the constructor body runs, so the constructor can give it its
   * roles before handing it to the matrix.
   */
  private transient AreaBarChartMatrixModel matrixModel =
      new AreaBarChartMatrixModel();

  /**
   * Matrix roles
   */
  private static final String COLUMN = "columnVariable";
  /**
   * These strings are the role keys used both by the matrix model's role setters and by
   * DataSource.setVariableDefinition, so the two sides must use the same names.
   */
  private static final String ROW = "rowVariable";
  private static final String CATEGORY = "categoryVariable";
  private static final String SUBGROUP = "subgroupVariable";
  private static final String HEIGHT = "heightVariable";
  private static final String WIDTH = "widthVariable";
  
  /**
   * Constructs a default AreaBarChart component.
   */
  public AreaBarChart() {
    this(null);
  }

  /**
   * Constructs an AreaBarChart component with the specified
   * data model.
   *
   * @param model an AreaBarChartDataModel that
   * supplies the AreaBarChart component's data.
   */
  public AreaBarChart(AreaBarChartDataModel model) {
    this(model, null);
  }

  /**
   * Constructs an AreaBarChart component with the specified
   * data model and graph style.
   *
   * @param model an AreaBarChartDataModel that
   * supplies the AreaBarChart component's data.
   * @param style a style object that specifies the
   * style of the AreaBarChart component.
   */
  public AreaBarChart(AreaBarChartDataModel model, GraphStyle style) {
    // All six roles are set before matrix.setModel, so the matrix receives a model whose roles are
    // already filled in.
    matrixModel.setColumnRole(COLUMN);
    matrixModel.setRowRole(ROW);
    matrixModel.setCategoryRole(CATEGORY);
    matrixModel.setSubgroupRole(SUBGROUP);
    matrixModel.setHeightRole(HEIGHT);
    matrixModel.setWidthRole(WIDTH);
    matrix = new AreaBarChartMatrix();
    matrix.setModel(matrixModel);
    // Keeps a model that is already set and otherwise installs a default one. This must run before
    // applyGraphStyle, which reads the axis, wall and legend sub-models of areaBarChartModel.
    setGraphModel (
        areaBarChartModel != null ? areaBarChartModel : new AreaBarChartModel());
    applyGraphStyle(style == null ? 
        getDefaultGraphStyle() : style);
    // At design time the chart is given sample table data with a category and two response roles.
    // An IllegalStateException while building it is ignored, and the matrix then has no
    // design-time data source.
    if (designTime) {
      try {
        DataSource dataSource = new DataSource(new TableModelVariableFactory(
            new Util.DesignTimeChartTableData(), getLocale()), true, true);
        dataSource.setVariableDefinition(CATEGORY,
            Util.newVariableDefinition(new ClassificationVariable("Category")));
        dataSource.setVariableDefinition(HEIGHT,
            Util.newVariableDefinition(new AnalysisVariable("Response")));
        dataSource.setVariableDefinition(WIDTH,
            Util.newVariableDefinition(new AnalysisVariable("Response")));
        matrix.setDataSource(dataSource);
      }
      catch (IllegalStateException e) {
      }
    }
    // A null model leaves dataModel null, and applyDataModel will then give the matrix a null data
    // source.
    if (model != null) {
      setDataModel (model);
    }
    // The matrix is installed only after its model, roles, style and data have been set.
    setGraph(matrix);
  }
  
  public void prepareToPaint() {
    matrix.prepareToPaint();
  }
  
  /**
   * Turn auto-repaint mode for this Component's custom graphics on or off
   * @param flag if true turns custom graphics auto-repaint mode on  
   */
  public void setAutoRepaintEnabled(boolean flag) {
    matrix.setAutoRepaintEnabled(flag);
  }
  
  /**
   * Check if this Component's custom graphics auto repaint feature is on.
   * @return true if the auto repainting of custom graphics is on.
   */
  public boolean isAutoRepaintEnabled() {
    return matrix.isAutoRepaintEnabled();
  }
  
  /**
   * Sets the AreaBarChart component's model, which contains models for
   * other objects in the chart.  These objects include an axis for the
   * height of the bars, an axis for the width of the bars, an axial wall model, and
   * a legend model.
   * <p>
   * For properties of the separate sub-models, see the documentation
   * for those models.
   * <p>
   *
   * @param areaBarChartModel the component model for this AreaBarChart component.
   * @see AreaBarChartModel
   * @association <dependency/> .AreaBarChartModel
   */
  public final void setGraphModel(AreaBarChartModel areaBarChartModel)
  throws IllegalArgumentException {
    // No null check is made here, so a null model is passed on to the superclass and to the matrix
    // model as it is.
    AreaBarChartModel oldValue = this.areaBarChartModel;
    this.areaBarChartModel = areaBarChartModel;
    super.setGraphModel (this.areaBarChartModel);
    // The matrix model shares this same instance, so later changes to its properties reach the
    // matrix without calling this setter again.
    matrixModel.setAreabarChartModel (this.areaBarChartModel);
    firePropertyChange("graphModel", oldValue, this.areaBarChartModel);
  }
  
  /**
   * Gets the model that is associated with this
   * AreaBarChart component.
   * <p>
   *
   * @return an AreaBarChartModel object.
   * @see AreaBarChartModel
   */
  public final AreaBarChartModel getGraphModel() {
    return areaBarChartModel;
  }
  
  /**
   * Apply the graph model to graphics
   */
  protected void applyGraphModel() {
    super.applyGraphModel();
    // The matrix is rebuilt after the superclass has applied the graph model, so it sees the
    // updated settings.
    this.matrix.reconstruct();
  }
  
    /**
   * Sets the AreaBarChart component's data.
   * The data can be any object that implements
   * AreaBarChartDataModel.
   * The default data
   * model is null.
   * <p>
   *
   * @param dataModel the AreaBarChartDataModel object.
   * @see AreaBarChartDataModel
   * @association <dependency/> .AreaBarChartDataModel
   */
  public final void setDataModel(AreaBarChartDataModel dataModel) {
    AreaBarChartDataModel oldValue = this.dataModel;
    this.dataModel = dataModel;
    firePropertyChange ("dataModel", oldValue, this.dataModel);
  }
  
  /**
   * Gets the AreaBarChart component's data.
   * The data can be any object that implements
   * AreaBarChartDataModel.
   * The default data
   * model is null.
   * <p>
   *
   * @return an AreaBarChartDataModel object.
   * @see AreaBarChartDataModel
   */
  public final AreaBarChartDataModel getDataModel() {
    return dataModel;
  }
  
  /**
   * Actually apply the data model of this component
   */
  protected void applyDataModel () {
    // The matrix is assigned in the constructor body, and this guard covers a call that arrives
    // before that.
    if (matrix == null) {
      return;
    }
    // The data source stays null unless the data model is a table data model whose TableModel
    // exists and has at least one column. The matrix then receives null.
    DataSource dataSource = null;
    if (dataModel instanceof AreaBarChartTableDataModel) {
      AreaBarChartTableDataModel tableDataModel = (AreaBarChartTableDataModel) dataModel;
      TableModel tableModel = tableDataModel.getModel();
      if (tableModel != null && tableModel.getColumnCount() > 0) {
        dataSource = new DataSource(new TableModelVariableFactory(tableModel, getLocale()), true, true);
        dataSource.setVariableDefinition (
            COLUMN, Util.newVariableDefinition(tableDataModel.getColumnVariable()));
        dataSource.setVariableDefinition (
            ROW, Util.newVariableDefinition(tableDataModel.getRowVariable()));
        dataSource.setVariableDefinition (
            CATEGORY, Util.newVariableDefinition(tableDataModel.getCategoryVariable()));
        dataSource.setVariableDefinition (
            SUBGROUP, Util.newVariableDefinition(tableDataModel.getSubgroupVariable()));
        dataSource.setVariableDefinition (
            HEIGHT, Util.newVariableDefinition(tableDataModel.getHeightVariable()));
        dataSource.setVariableDefinition (
            WIDTH, Util.newVariableDefinition(tableDataModel.getWidthVariable()));
        /**
         * Variable assignment:
         *   If a category variable is not assigned, assign it the first String column, else the first Number column.
         *   If width or height are not assigned, assign them the next Number columns, if they exist, else frequencies.
         */
        if (dataSource.getVariableDefinition(CATEGORY) == null) {
          // Auto-assigns the category role: the first column whose class is a String, and failing
          // that the first column whose class is a Number. With columns String, Double, Integer
          // the category is column 0.
          int idx = -1;
          int count = tableModel.getColumnCount();
          for (int i = 0; idx < 0 && i < count; i++) {
            if (stringClass.isAssignableFrom(tableModel.getColumnClass(i))) {
              idx = i;
            }
          }
          if (idx < 0) {
            for (int i = 0; idx < 0 && i < count; i++) {
              if (numberClass.isAssignableFrom(tableModel.getColumnClass(i))) {
                idx = i;
              }
            }
          }
          // If no column is a String or a Number, the category role stays unassigned.
          if (idx >= 0) {
            dataSource.setVariableDefinition(CATEGORY,
              new ClassificationVariableDefinition(new Integer(idx),
                                                   null, null, null,
                                                   new Integer(GraphConstants.SORT_NONE),
                                                   null, 0));
          }
        }
        if (dataSource.getVariableDefinition(WIDTH) == null ||
            dataSource.getVariableDefinition(HEIGHT) == null) {
           
          // idx is the first Number column in the whole table, even if the category has already
          // taken that column. With columns Integer, Double and no String, category and width both
          // get column 0.
          int idx = -1;
          int count = tableModel.getColumnCount();
          for (int i = 0; idx < 0 && i < count; i++) {
            if (numberClass.isAssignableFrom(tableModel.getColumnClass(i))) {
              idx = i;
            }
          }
          if (dataSource.getVariableDefinition(WIDTH) == null) {
            if (idx >= 0) {
              dataSource.setVariableDefinition(WIDTH,
                new ClassificationVariableDefinition(new Integer(idx),
                                                     null, null, null,
                                                     new Integer(GraphConstants.SORT_NONE),
                                                     null, 0));
              // The width takes a column, so the height search starts one column past it. With
              // columns String, Double, Integer: width is 1 and height is 2. With only String,
              // Double: width is 1 and height falls back to frequencies.
              idx += 1;
            }
            else {
              dataSource.setVariableDefinition(WIDTH, new FreqVariableDefinition());
            }
          }
          if (dataSource.getVariableDefinition(HEIGHT) == null) {
            int idx2 = -1;
            // If the width was assigned by the caller, idx was not advanced, so the height takes
            // the first Number column.
            for (int i = Math.max(idx, 0); idx2 < 0 && i < count; i++) {
              if (numberClass.isAssignableFrom(tableModel.getColumnClass(i))) {
                idx2 = i;
              }
            }
            if (idx2 >= 0) {
              dataSource.setVariableDefinition(HEIGHT,
                new ClassificationVariableDefinition(new Integer(idx2),
                                                     null, null, null,
                                                     new Integer(GraphConstants.SORT_NONE),
                                                     null, 0));
            }
            else {
              dataSource.setVariableDefinition(HEIGHT, new FreqVariableDefinition());
            }              
          }
        }
      }
    }
    matrix.setDataSource(dataSource);
  }
    
  /**
   * Applies a style to the AreaBarChart component.
   * The style applies to the chart's parent and component
   * models. A null style is ignored.
   * <p>
   *
   * @param style a GraphStyle object.
   * @see GraphStyle
   */
  public final void applyGraphStyle(GraphStyle style) {
    if (style == null) {
      return;
    }
    // Property events are suppressed while many sub-styles change. A single event with an empty
    // name is fired at the end.
    disablePropertyChange();
    super.applyGraphStyle (style);

    // widthAxis sub-component styles
    this.areaBarChartModel.getWidthAxisModel().getAxisLineStyle().apply (
        style.getAxisLineStyle());
    this.areaBarChartModel.getWidthAxisModel().getValueTextStyle().apply (
        style.getValueTextStyle());
    this.areaBarChartModel.getWidthAxisModel().getLabelTextStyle().apply (
        style.getLabelTextStyle());
    // Grid lines take the axis line style, not a style of their own.
    this.areaBarChartModel.getWidthAxisModel().getGridLineStyle().apply (
        style.getAxisLineStyle());
    // Major ticks take only the color of the axis line, not its other attributes.
    this.areaBarChartModel.getWidthAxisModel().getMajorTickStyle().getLineStyle().setColor
            (style.getAxisLineStyle().getColor());
    
    // heightAxis sub-component styles
    this.areaBarChartModel.getHeightAxisModel().getAxisLineStyle().apply (
        style.getAxisLineStyle());
    this.areaBarChartModel.getHeightAxisModel().getValueTextStyle().apply (
        style.getValueTextStyle());
    this.areaBarChartModel.getHeightAxisModel().getLabelTextStyle().apply (
        style.getLabelTextStyle());
    this.areaBarChartModel.getHeightAxisModel().getGridLineStyle().apply (
        style.getAxisLineStyle());
    this.areaBarChartModel.getHeightAxisModel().getMajorTickStyle().getLineStyle().setColor
            (style.getAxisLineStyle().getColor());

    // wall sub-component styles
    this.areaBarChartModel.getAxisWallModel().getWallFillStyle().apply (
        style.getWallFillStyle());

    // legend sub-component styles
    this.areaBarChartModel.getLegendModel().getValueTextStyle().apply (
        style.getValueTextStyle());
    this.areaBarChartModel.getLegendModel().getLabelTextStyle().apply (
        style.getLabelTextStyle());
    this.areaBarChartModel.getLegendModel().getBackgroundFillStyle().apply (
        style.getLegendBackgroundFillStyle());
    this.areaBarChartModel.getLegendModel().getFrameLineStyle().apply (
        style.getFrameLineStyle());
    enablePropertyChange();
    // An empty property name with this component as the new value reports a change of the whole
    // style.
    firePropertyChange("", null, this);
  }

  /**
   * Action when selection has changed
   */
  protected void selectionChanged() {
    this.matrix.refresh();
  }

  /**
   * Updates the data model listeners.
   */
   protected void updateDataModelListeners() {
    TableModel tableModel = null;
    // Remote data sources are never used here, so null is always passed.
    Object remoteDataSource = null;
    if (dataModel instanceof AreaBarChartTableDataModel) {
      tableModel = ((AreaBarChartTableDataModel)dataModel).getModel();
    }
    updateDataModelListeners(tableModel, remoteDataSource);
  }

  
  /**
   * Resolved once when the class loads. A lookup failure becomes a NoClassDefFoundError instead of
   * a checked exception.
   */
  static Class stringClass = classForName("java.lang.String");
  static Class numberClass = classForName("java.lang.Number");
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }  
}
