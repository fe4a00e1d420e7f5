/*
 * Builds a scatter plot component around a ScatterPlotMatrix that reads its role names from a
 * ScatterPlotMatrixModel, both wired up in the constructor. The style and color-scheme methods
 * push settings into the nested axis, legend and wall models of the current ScatterPlotModel. The
 * data model, either table-based or OLAP-based, is turned into a DataSource whose variable
 * definitions are keyed by the same role names, and that DataSource is handed to the matrix. When
 * no X or Y variable is given, a table model gets default columns picked from the data. An OLAP
 * model instead gets its measures spread over X, Y, Y2 and size, and its hierarchies spread over
 * X, group, column and row. applyGraphModel uses a DataModelMomento snapshot of the data-related
 * model settings to decide whether the DataSource must be rebuilt or the matrix only
 * reconstructed.
 */
package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PlotImageMapInfo;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.TickStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.cell.ClassificationVariableDefinition;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.PlotImageMapInfo2;
import com.ralnoro.graphics.util.cell.RPFUtil;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.VariableDefinition;
import com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotMatrix;
import com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotMatrixModel;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * ScatterPlot is a <code>Graph</code> component that displays scatter plots,
 * optionally arranged in a matrix of column and row cells.
 * The data comes from either a table data model or an OLAP data model.
 */
public class ScatterPlot extends Graph
{


  /**
   * Prefix joined with resource keys such as "shortDescription.txt" when RB looks up this
   * component's bean text.
   */
  public static final String RB_KEY = "ScatterPlot.";


  // Private
  private transient ScatterPlotDataModel dataModel;
  /**
   * Cached typed copy of the graph model that setGraphModel also gives to the superclass. Almost
   * every method dereferences it, so it must be set before any style, color or data work runs.
   */
  private transient ScatterPlotModel scatterPlotModel;
  /**
   * Matrix that does the drawing. It gets its data through setDataSource and reads its role names
   * from matrixModel.
   */
  private final transient ScatterPlotMatrix matrix;
  private final transient ScatterPlotMatrixModel matrixModel;
  /**
   * Snapshot of the missing policy and the data-related custom options, taken each time data is
   * applied. applyGraphModel compares it with the live model to tell whether a model change
   * affects the DataSource.
   */
  private final transient DataModelMomento dataModelMomento = new DataModelMomento();


  // JavaBean API


  public ScatterPlot ()
  {
    // No data model and a null style; the three-argument constructor replaces the null style with
    // the default graph style.
    this(null, null);
  }


  public ScatterPlot (ScatterPlotDataModel dataModel)
  {
    this(dataModel, null);
  }


  public ScatterPlot (ScatterPlotDataModel dataModel, GraphStyle style)
  {
    super();

    // Role names must be in place before the matrix is created. They are the same constants used
    // as DataSource keys in _newDataSource, which lets the matrix find each variable by role.
    this.matrixModel = new ScatterPlotMatrixModel();
     this.matrixModel.setColumnRole(COLUMN);
     this.matrixModel.setRowRole(ROW);
     this.matrixModel.setXRole(X);
     this.matrixModel.setYRole(Y);
     this.matrixModel.setY2Role(Y2);
     this.matrixModel.setColorRole(COLOR);
     this.matrixModel.setShapeRole(SHAPE);
     this.matrixModel.setSizeRole(SIZE);
     this.matrixModel.setGroupRole(GROUP);
     this.matrixModel.setAboveValueRole(TOP_MARKER_LABEL);
     this.matrixModel.setBelowValueRole(BOTTOM_MARKER_LABEL);
     this.matrixModel.setSortRole(SORT);
     this.matrixModel.setXSelectionRole(X_SELECTION);
     this.matrixModel.setYSelectionRole(Y_SELECTION);
     this.matrixModel.setY2SelectionRole(Y2_SELECTION);

    // matrix is final and gets its value only here, so earlier in construction it is still null;
    // applyDataModel checks for that case.
    this.matrix = new ScatterPlotMatrix(matrixModel);

    // Must come before applyGraphStyle, which dereferences scatterPlotModel throughout.
    setGraphModel(new ScatterPlotModel());
    applyGraphStyle(style != null ? style : getDefaultGraphStyle());
    // Records the starting missing policy and data options, so that a later applyGraphModel can
    // compare against them.
    this.dataModelMomento.apply(this.scatterPlotModel);

    // Design-time placeholder: a sample table with a classification X and an analysis Y, so the
    // component has something to draw. An IllegalStateException from this setup is swallowed, and
    // construction then goes on without sample data.
    if (designTime) {
      try {
        final DataSource dataSource = new DataSource(new TableModelVariableFactory(new Util.DesignTimePlotTableData(), getLocale()), true, false);
        dataSource.setVariableDefinition(X, Util.newVariableDefinition(new ClassificationVariable("X")));
        dataSource.setVariableDefinition(Y, Util.newVariableDefinition(new AnalysisVariable("Y")));
        matrix.setDataSource(dataSource);
      }
      catch (IllegalStateException ise) { }
    }

    // With a null argument the data model stays null and no "dataModel" change is fired here.
    if (dataModel != null) {
      setDataModel(dataModel);
    }

    // The matrix becomes the drawn graph only after its model, style and any data source are set.
    setGraph(matrix);
  }


  public void prepareToPaint()
  {
    matrix.prepareToPaint();
  }


  public void setAutoRepaintEnabled (boolean autoRepaintEnabled)
  {
    matrix.setAutoRepaintEnabled(autoRepaintEnabled);
  }


  public boolean isAutoRepaintEnabled()
  {
    return matrix.isAutoRepaintEnabled();
  }


  public static ExtendedBeanInfo getExtendedBeanInfo()
  {
    ExtendedBeanInfo bi = new ExtendedBeanInfo();

    bi.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");

    return bi;
  }


  public void setLocale(Locale locale)
  {
    matrix.setLocale(locale);
    super.setLocale(locale);
  }


  /**
   * The superclass is updated first. The new model is then cached, and both it and its nested
   * scatter plot model are given to matrixModel before listeners hear of the change with the
   * previous model as the old value.
   */
  public final void setGraphModel(ScatterPlotModel newValue) throws IllegalArgumentException
  {
    super.setGraphModel(newValue);

    final ScatterPlotModel oldValue = this.scatterPlotModel;
    this.scatterPlotModel = newValue;
    this.matrixModel.setGraphModel(this.scatterPlotModel);
    this.matrixModel.setScatterPlotModel(this.scatterPlotModel.getScatterPlotModel());

    firePropertyChange("graphModel", oldValue, newValue);
  }


  public final ScatterPlotModel getGraphModel()
  {
    return this.scatterPlotModel;
  }


  /**
   * Stores the model and fires "dataModel". No DataSource is built here; that is done by
   * applyDataModel.
   */
  public final void setDataModel(ScatterPlotDataModel newValue)
  {
    final ScatterPlotDataModel oldValue = this.dataModel;
    this.dataModel = newValue;

    firePropertyChange("dataModel", oldValue, this.dataModel);
  }


  public final ScatterPlotDataModel getDataModel()
  {
    return this.dataModel;
  }


  // Style API


  public final void applyGraphStyle (GraphStyle style)
  {
    // A null style is ignored and leaves every model untouched.
    if (style == null)
      return;

    // Property-change events are suspended while dozens of nested styles change, so listeners get
    // the single notification fired at the end instead of one per setting.
    disablePropertyChange();
    {
      super.applyGraphStyle(style);

      {
        final GraphMatrixAxisModel model = this.scatterPlotModel.getRowAxisModel();
        model.getFrameLineStyle().apply(style.getFrameLineStyle());
        // After the style is copied, the frame line's visibility policy is forced to AUTOMATIC,
        // whatever the style's own frame line carried.
        model.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        model.getValueTextStyle().apply(style.getValueTextStyle());
        model.getLabelTextStyle().apply(style.getLabelTextStyle());
        // The row axis background is replaced only when the style supplies a color; a null color
        // keeps the current fill.
        if (style.getRowAxisBackgroundColor() != null) {
          model.setBackgroundFillColor(style.getRowAxisBackgroundColor());
        }
      }
      {
        final GraphMatrixAxisModel model = this.scatterPlotModel.getColumnAxisModel();
        model.getFrameLineStyle().apply(style.getFrameLineStyle());
        model.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        model.getValueTextStyle().apply(style.getValueTextStyle());
        model.getLabelTextStyle().apply(style.getLabelTextStyle());
        if (style.getColumnAxisBackgroundColor() != null) {
          model.setBackgroundFillColor(style.getColumnAxisBackgroundColor());
        }
      }

      // Apply all of the axis variable properties

      final StrokeLineStyle axisLineStyle = style.getAxisLineStyle();
      final StrokeLineStyle gridLineStyle = style.getGridLineStyle();
      final TickStyle majorTickStyle = style.getMajorTickStyle();
      final TickStyle minorTickStyle = style.getMinorTickStyle();
      final TextStyle valueTextStyle = style.getValueTextStyle();
      final TextStyle labelTextStyle = style.getLabelTextStyle();
      final TextStyle dataLabelTextStyle = style.getDataLabelTextStyle();

      // CAUTION: apply all the axis properties to ALL the axes
      this.scatterPlotModel.getNeedleLineStyle().apply(axisLineStyle);
      {
        // The X, Y and Y2 axes each get the same line, text, grid and tick styles. The axis line
        // style is passed on as a LineStyle.
        final AxisModel model = this.scatterPlotModel.getXAxisModel();
        model.getAxisLineStyle().apply((LineStyle)axisLineStyle);
        model.getValueTextStyle().apply(valueTextStyle);
        model.getLabelTextStyle().apply(labelTextStyle);
        model.getGridLineStyle().apply(gridLineStyle);
        model.getMajorTickStyle().apply(majorTickStyle);
        model.getMinorTickStyle().apply(minorTickStyle);
      }
      {
        final AxisModel model = this.scatterPlotModel.getYAxisModel();
        model.getAxisLineStyle().apply((LineStyle)axisLineStyle);
        model.getValueTextStyle().apply(valueTextStyle);
        model.getLabelTextStyle().apply(labelTextStyle);
        model.getGridLineStyle().apply(gridLineStyle);
        model.getMajorTickStyle().apply(majorTickStyle);
        model.getMinorTickStyle().apply(minorTickStyle);
      }
      {
        final AxisModel model = this.scatterPlotModel.getY2AxisModel();
        model.getAxisLineStyle().apply((LineStyle)axisLineStyle);
        model.getValueTextStyle().apply(valueTextStyle);
        model.getLabelTextStyle().apply(labelTextStyle);
        model.getGridLineStyle().apply(gridLineStyle);
        model.getMajorTickStyle().apply(majorTickStyle);
        model.getMinorTickStyle().apply(minorTickStyle);
      }

      {
        final AxisWallModel model = this.scatterPlotModel.getAxisWallModel();
        model.getWallFillStyle().apply(style.getWallFillStyle());
        model.getFloorFillStyle().apply(style.getFloorFillStyle());
      }
      {
        // The color and shape legends get identical text, background, frame and shadow styles.
        final LegendModel model = this.scatterPlotModel.getColorLegendModel();
        model.getLabelTextStyle().apply(style.getLabelTextStyle());
        model.getValueTextStyle().apply(style.getValueTextStyle());
        model.getBackgroundFillStyle().apply(style.getLegendBackgroundFillStyle());
        model.getFrameLineStyle().apply(style.getFrameLineStyle());
        model.getShadowStyle().apply(style.getLegendShadowStyle());
      }
      {
        final LegendModel model = this.scatterPlotModel.getShapeLegendModel();
        model.getLabelTextStyle().apply(style.getLabelTextStyle());
        model.getValueTextStyle().apply(style.getValueTextStyle());
        model.getBackgroundFillStyle().apply(style.getLegendBackgroundFillStyle());
        model.getFrameLineStyle().apply(style.getFrameLineStyle());
        model.getShadowStyle().apply(style.getLegendShadowStyle());
      }

      // Both marker label styles take the data label text style, so labels above and below a
      // marker look the same.
      this.scatterPlotModel.getBottomMarkerLabelTextStyle().apply(dataLabelTextStyle);
      this.scatterPlotModel.getTopMarkerLabelTextStyle().apply(dataLabelTextStyle);
    }
    enablePropertyChange();
    // One notification with an empty property name and this component as the new value stands for
    // all the style changes made above.
    firePropertyChange("", null, this);
  }


  /**
   * A null scheme is ignored. As with applyGraphStyle, events are suspended while each nested
   * model takes the scheme through Util.applyColorScheme, and one combined notification follows.
   */
  public void applyColorScheme (ColorScheme colorScheme)
  {
    if (colorScheme == null)
      return;

    disablePropertyChange();
    {
      super.applyColorScheme(colorScheme);
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getRowAxisModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getColumnAxisModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getColorLegendModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getShapeLegendModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getXAxisModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getYAxisModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getY2AxisModel());
      Util.applyColorScheme(colorScheme, this.scatterPlotModel.getAxisWallModel());

      // The needle color follows the axis line color only when the scheme defines one.
      if (colorScheme.getAxisLineColor() != null) {
        this.scatterPlotModel.getNeedleLineStyle().setColor(colorScheme.getAxisLineColor());
      }

      final Color dataLabelColor = colorScheme.getDataLabelColor();
      final Color shadowColor = colorScheme.getShadowColor();
      final AdvancedTextStyle bottomMarkerLabelTextStyle = this.scatterPlotModel.getBottomMarkerLabelTextStyle();
      final AdvancedTextStyle topMarkerLabelTextStyle = this.scatterPlotModel.getTopMarkerLabelTextStyle();
      // A null data label color or shadow color in the scheme leaves the current marker label
      // colors as they are.
      if (dataLabelColor != null) {
        bottomMarkerLabelTextStyle.setColor(dataLabelColor);
        topMarkerLabelTextStyle.setColor(dataLabelColor);
      }
      if (shadowColor != null) {
        topMarkerLabelTextStyle.getShadowStyle().setColor(shadowColor);
        bottomMarkerLabelTextStyle.getShadowStyle().setColor(shadowColor);
      }
    }
    enablePropertyChange();
    firePropertyChange("", null, this);
  }


  // Role names used by the data sources and the matrix model.


  private static final String COLUMN             = "columnVariable";
  /**
   * Role keys shared by matrixModel, the main DataSource and the selection DataSource; a variable
   * is stored and looked up under these strings.
   */
  private static final String ROW                = "rowVariable";
  private static final String X                  = "xVariable";
  private static final String Y                  = "yVariable";
  private static final String Y2                 = "y2Variable";
  private static final String COLOR              = "colorVariable";
  private static final String SHAPE              = "shapeVariable";
  private static final String SIZE               = "sizeVariable";
  private static final String GROUP              = "groupVariable";
  private static final String TOP_MARKER_LABEL   = "topMarkerLabelVariable";
  /**
   * Given to matrixModel as the below-value role.
   */
  private static final String BOTTOM_MARKER_LABEL = "belowValueVariable";
  private static final String SORT               = "sortVariable";
  private static final String X_SELECTION        = "xselectionVariable";
  private static final String Y_SELECTION        = "yselectionVariable";
  private static final String Y2_SELECTION       = "y2selectionVariable";
  /**
   * Used only by the OLAP path, to register selections for the size measures; it is not given to
   * matrixModel in the constructor.
   */
  private static final String SIZE_SELECTION     = "sizeselectionVariable";



  /**
   * Collects the image map info of each matrix cell, translates each non-null entry relative to
   * this component, then merges them: the first non-null entry is copied into a new
   * PlotImageMapInfo2 and the later ones are added to it. For [null, a, b] the result is a copy of
   * a with b added. It is null when the matrix returns null or only nulls.
   */
  public final PlotImageMapInfo getImageMapInfo()
  {
    PlotImageMapInfo2 merged = null;

    final PlotImageMapInfo2[] info = matrix.getImageMapInfo();
    if (info != null) {
      for (int i = 0; i < info.length; ++i) {
        if (info[i] != null) {
          info[i].translate(this);
          if (merged == null) {
            merged = new PlotImageMapInfo2(info[i]);
          }
          else {
            merged.add(info[i]);
          }
        }
      }
    }
    return merged;
  }


  /**
   * Rebuilds the DataSource from the current data model and gives it to the matrix. The momento is
   * refreshed first, so later applyGraphModel calls compare against the settings used for this
   * build.
   */
  protected void applyDataModel()
  {
    // matrix is null only while the constructor has not yet reached its assignment, and then there
    // is nothing to give data to.
    if (this.matrix == null)
      return;

    this.dataModelMomento.apply(this.scatterPlotModel);
    try {
      getName();
      final DataSource dataSource = _newDataSource(this.dataModel, this.scatterPlotModel, getLocale(), getListSelectionListener());
      if (dataSource != null) {
        // Separate selection data source for the matrix,
        // sharing the variable definitions of the main data source.
        if (dataModel instanceof ScatterPlotTableDataModel) {
          // For a table model with a selection model, a second DataSource over the same TableModel
          // holds the selection. Per the "not live" comment in the OLAP path, the boolean selects
          // live tracking: it is on for the selection source and off for the main one. Each role's
          // first variable definition is shared so both sources agree on columns.
          final ScatterPlotTableDataModel tpDataModel = (ScatterPlotTableDataModel)dataModel;
          if (tpDataModel.getSelectionModel() != null) {
            final DataSource selectionDataSource = new DataSource(new TableModelVariableFactory(tpDataModel.getModel(), getLocale()), true, false);
            selectionDataSource.setSelectionModel(tpDataModel.getSelectionModel(), true);
            dataSource.setSelectionModel(tpDataModel.getSelectionModel(), false);
            setSelectionVarDef(dataSource, selectionDataSource, COLUMN);
            setSelectionVarDef(dataSource, selectionDataSource, ROW);
            setSelectionVarDef(dataSource, selectionDataSource, X);
            setSelectionVarDef(dataSource, selectionDataSource, Y);
            setSelectionVarDef(dataSource, selectionDataSource, Y2);
            setSelectionVarDef(dataSource, selectionDataSource, GROUP);
            setSelectionVarDef(dataSource, selectionDataSource, COLOR);
            setSelectionVarDef(dataSource, selectionDataSource, SIZE);
            setSelectionVarDef(dataSource, selectionDataSource, SHAPE);
            setSelectionVarDef(dataSource, selectionDataSource, TOP_MARKER_LABEL);
            setSelectionVarDef(dataSource, selectionDataSource, BOTTOM_MARKER_LABEL);
            this.matrix.setSelectionDataSource(selectionDataSource);
          }
        }

        // External rule highlighting data integration
        if (this.dataModel != null && this.dataModel.getRulesContext() != null) {
          // Rule highlighting is applied to the DataSource. When a rule targets one of the X, Y or
          // Y2 variables, its identifier is passed to matrixModel.
          final String rulesSyntax = RPFUtil.applyExceptionHighlighting(this.dataModel.getRulesContext(), dataSource);
          final String ruleTargetIdentifier = RPFUtil.findRuleTargetVariableNameID(dataSource, new String[] { X, Y, Y2 }, rulesSyntax);
          if (ruleTargetIdentifier != null) {
            this.matrixModel.setRuleTargetIdentifier(ruleTargetIdentifier);
          }
        }
      }

      // Called even when dataSource is null, which clears any data the matrix held before.
      this.matrix.setDataSource(dataSource);
    }
    catch (Util.ComponentsMessageException cme) {
      // Expected conditions such as a null or empty model become a null data source plus a
      // localized message for the matrix to show.
      this.matrix.setDataSource(null, cme.getLocalizedMessage());
    }
    catch (RuntimeException rte) {
      // Any other failure clears the matrix's data so it does not keep drawing stale data, and the
      // exception is rethrown.
      this.matrix.setDataSource(null);
      throw rte;
    }
  }


  /**
   * When the missing policy is FALSE, rows with a missing value in any of the column, row or group
   * roles are removed. Every other policy, and a null DataSource, leaves the data as it is.
   */
  private static void _applyDataSourceWhereProcessing (DataSource dataSource, ScatterPlotModel model)
  {
    if (dataSource != null) {
      switch (model.getMissingPolicy()) {
        case GraphConstants.FALSE:
          dataSource.removeIfAnyMissing(new Object[] { COLUMN, ROW, GROUP });
        break;
        default:
        break;
      }
    }
  }


  /**
   * Copies only the definition at index 0 of the role. Roles with no definition are skipped, so
   * the selection source never gets a null entry.
   */
  private void setSelectionVarDef(DataSource dataSource, DataSource selectionDataSource, Object ID)
  {
    VariableDefinition vd = dataSource.getVariableDefinition(ID, 0);
    if (vd != null) {
      selectionDataSource.setVariableDefinition(ID, vd);
    }
  }


  /**
   * A null data model yields a message exception only when the null-model message option is on;
   * otherwise it yields a null DataSource, which shows nothing. Data model types other than the
   * table and OLAP ones also yield null.
   */
  private static DataSource _newDataSource (ScatterPlotDataModel dataModel, ScatterPlotModel model, Locale locale, ListSelectionListener selectionListener)
  {
    DataSource dataSource = null;

    if (dataModel == null) {
      if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
        throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
      }
    }
    else {
      if (dataModel instanceof ScatterPlotTableDataModel) {
        dataSource = _newDataSource((ScatterPlotTableDataModel)dataModel, model, locale, selectionListener);
      }
      else if (dataModel instanceof ScatterPlotOLAPDataModel) {
        dataSource = _newDataSource((ScatterPlotOLAPDataModel)dataModel, model, locale, selectionListener);
      }
    }

    return dataSource;
  }


  /**
   * Table path: binds each role of the data model to a table column, fills in X and Y when they
   * are unset, builds the sort definition, and applies the missing-value filter last.
   */
  private static DataSource _newDataSource (ScatterPlotTableDataModel dataModel, ScatterPlotModel model, Locale locale, ListSelectionListener selectionListener)
  {
    final TableModel tableModel = dataModel.getModel();

    DataSource dataSource = null;

    if (tableModel == null) {
      if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
        throw new Util.ComponentsMessageException("nullModel.txt", locale);
      }
    }
    else {
      // A table with no columns or no rows gives no DataSource. A message exception is thrown only
      // if the zero-data option is on.
      if (tableModel.getColumnCount() == 0 || tableModel.getRowCount() == 0) {
        if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
          throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
        }
      }
      else {
        dataSource = new DataSource(new TableModelVariableFactory(dataModel.getModel(), locale), true, false);

        Util.setVariableDefinition(dataSource, COLUMN,              "columnRole.txt",            locale, Util.newVariableDefinition(dataModel.getColumnVariable()));
        Util.setVariableDefinition(dataSource, ROW,                 "rowRole.txt",               locale, Util.newVariableDefinition(dataModel.getRowVariable()));
        Util.setVariableDefinition(dataSource, X,                   "xRole.txt",                 locale, Util.newVariableDefinition(dataModel.getXVariable()));
        Util.setVariableDefinition(dataSource, Y,                   "yRole.txt",                 locale, Util.newVariableDefinition(dataModel.getYVariable()));
        Util.setVariableDefinition(dataSource, Y2,                  "y2Role.txt",                locale, Util.newVariableDefinition(dataModel.getY2Variable()));
        Util.setVariableDefinition(dataSource, SORT,                "sortRole.txt",              locale, Util.newVariableDefinition(dataModel.getSortVariable()));
        Util.setVariableDefinition(dataSource, GROUP,               "groupRole.txt",             locale, Util.newVariableDefinition(dataModel.getGroupVariable(), 2));
        Util.setVariableDefinition(dataSource, COLOR,               "colorRole.txt",             locale, Util.newVariableDefinition(dataModel.getColorVariable()));
        Util.setVariableDefinition(dataSource, SIZE,                "sizeRole.txt",              locale, Util.newVariableDefinition(dataModel.getSizeVariable(), 1));
        Util.setVariableDefinition(dataSource, SHAPE,               "shapeRole.txt",             locale, Util.newVariableDefinition(dataModel.getShapeVariable(), 2));
        Util.setVariableDefinition(dataSource, TOP_MARKER_LABEL,    "topMarkerLabelRole.txt",    locale, Util.newVariableDefinition(dataModel.getTopMarkerLabelVariable(), 2));
        Util.setVariableDefinition(dataSource, BOTTOM_MARKER_LABEL, "bottomMarkerLabelRole.txt", locale, Util.newVariableDefinition(dataModel.getBottomMarkerLabelVariable(), 2));

        // Y counts as present when either Y or Y2 is defined, so a Y2-only model does not get a
        // default Y.
        final boolean tableModelColumnMissingX = (dataSource.getVariableDefinition(X) == null);
        final boolean tableModelColumnMissingY =
          (dataSource.getVariableDefinition(Y) == null && dataSource.getVariableDefinition(Y2) == null);
        if (tableModelColumnMissingX || tableModelColumnMissingY) {
          // A role that is already defined starts at the column count. That is a non-negative
          // value meaning "already chosen", not a real index; -1 means "still to find". The column
          // arrays passed to the searches below are the ones the other role already uses.
          int selectedX = (tableModelColumnMissingX ? -1 : tableModel.getColumnCount());
          int selectedY = (tableModelColumnMissingY ? -1 : tableModel.getColumnCount());
          int[] selectedXColumnTypes = (tableModelColumnMissingX ? null : Util.getColumnIndices(tableModel, dataSource.getVariableDefinition(X)));
          int[] selectedYColumnTypes = (tableModelColumnMissingY ? null : Util.getColumnIndices(tableModel, dataSource.getVariableDefinition((dataSource.getVariableDefinition(Y) != null) ? Y : Y2)));

          // Fill in missing X and Y columns: by role name, then number,
          // date, string and non-null columns, and finally column 0.
          if (selectedX < 0) {
            selectedX = Util.seekNamedColumn(tableModel, com.ralnoro.graphics.components.RB.getStringResource("Graph.", "xRole.txt"), selectedYColumnTypes);
            selectedXColumnTypes = (selectedX >= 0 ? new int[] { selectedX } : null);
          }
          if (selectedY < 0) {
            selectedY = Util.seekNamedColumn(tableModel, com.ralnoro.graphics.components.RB.getStringResource("Graph.", "yRole.txt"), selectedXColumnTypes);
            selectedYColumnTypes = (selectedY >= 0 ? new int[] { selectedY } : null);
          }
          // When both roles are still unset, the first number column found goes to Y and a second
          // one, excluding it, goes to X, and then the two are swapped. If the searches return a
          // and then b, X ends up as a and Y as b. With a single number column, Y keeps it and X
          // is searched for below.
          if (selectedX < 0 && selectedY < 0) {
            selectedY = Util.seekNumberColumn(tableModel);
            if (selectedY >= 0) {
              selectedX = Util.seekNumberColumn(tableModel, new int[] { selectedY });
              if (selectedX >= 0) {
                int temp = selectedX;
                selectedX = selectedY;
                selectedY = temp;
              }
              else {
                selectedYColumnTypes = (selectedY >= 0 ? new int[] { selectedY } : null);
              }
            }
          }
          else if (selectedY < 0) {
            selectedY = Util.seekNumberColumn(tableModel, selectedXColumnTypes);
            selectedYColumnTypes = (selectedY >= 0 ? new int[] { selectedY } : null);
          }
          else if (selectedX < 0) {
            selectedX = Util.seekNumberColumn(tableModel, selectedYColumnTypes);
            selectedXColumnTypes = (selectedX >= 0 ? new int[] { selectedX } : null);
          }
          // A remaining X is looked for as a date column, then a string column, then a non-null
          // column, each excluding the Y columns, then any non-null column, and finally column 0.
          // Y follows the same order against the X columns, so in the worst case both roles fall
          // back to column 0.
          if (selectedX < 0) {
            selectedX = Util.seekDateColumn(tableModel, selectedYColumnTypes);
            if (selectedX < 0) {
              selectedX = Util.seekStringColumn(tableModel, selectedYColumnTypes);
            }
            if (selectedX < 0) {
              selectedX = Util.seekNonNullColumn(tableModel, selectedYColumnTypes);
            }
            if (selectedX < 0) {
              selectedX = Util.seekNonNullColumn(tableModel, null);
            }
            if (selectedX < 0) {
              selectedX = 0;
            }
            selectedXColumnTypes = (selectedX >= 0 ? new int[] { selectedX } : null);
          }
          if (selectedY < 0) {
            selectedY = Util.seekDateColumn(tableModel, selectedXColumnTypes);
            if (selectedY < 0) {
              selectedY = Util.seekStringColumn(tableModel, selectedXColumnTypes);
            }
            if (selectedY < 0) {
              selectedY = Util.seekNonNullColumn(tableModel, selectedXColumnTypes);
            }
            if (selectedY < 0) {
              selectedY = Util.seekNonNullColumn(tableModel);
            }
            if (selectedY < 0) {
              selectedY = 0;
            }
          }

          // Only roles that were missing get the chosen column, stored as an index definition;
          // roles the caller defined are never overwritten here.
          if (tableModelColumnMissingX) {
            dataSource.setVariableDefinition(X, new VariableDefinition(new Integer(selectedX), null, null, 0));
          }
          if (tableModelColumnMissingY) {
            dataSource.setVariableDefinition(Y, new VariableDefinition(new Integer(selectedY), null, null, 0));
          }
        }
        // Replaces the sort definition set earlier with one that carries a sort order: a
        // classification variable supplies its own order, any other variable sorts ascending. The
        // column is looked up by name when a name is set, otherwise by index.
        final Variable sortVariable = dataModel.getSortVariable();
        if (sortVariable != null) {
          final Integer sortOrder = (sortVariable instanceof ClassificationVariable ?
                                     new Integer(((ClassificationVariable)sortVariable).getSort()) :
                                     new Integer(GraphConstants.SORT_ASCENDING));
          dataSource.setVariableDefinition(SORT, (sortVariable.getColumnName() != null ?
                  new VariableDefinition(sortVariable.getColumnName(),  sortVariable.getFormat(), sortVariable.getInformat(), sortVariable.getLabel(),
                          sortOrder, null, null, null, null, null, 0) :
                  new VariableDefinition(new Integer(sortVariable.getColumnIndex()),  sortVariable.getFormat(), sortVariable.getInformat(), sortVariable.getLabel(),
                          sortOrder, null, null, null, null, null, 0)));
        }

        _applyDataSourceWhereProcessing(dataSource, model);
      }
    }

    return dataSource;
  }


  /**
   * OLAP path: builds a DataSource over the data set's graph info, then assigns measures to the X,
   * Y, Y2 and size roles and hierarchies to the X, group, column and row roles. The hierarchy
   * lists are consumed by remove as roles take them.
   */
  private static DataSource _newDataSource (ScatterPlotOLAPDataModel dataModel, ScatterPlotModel model, Locale locale, ListSelectionListener selectionListener)
  {
    DataSource dataSource = null;

    OLAPDataSetInterface olapDataSet = dataModel.getModel();
    try {
      if (olapDataSet == null) {
        if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) {
          throw new Util.ComponentsMessageException("nullModel.txt", locale);
        }
      }
      else {
        // A data set with zero cells gives no DataSource; a message exception is thrown only if
        // the zero-data option is on. Graph info without result set metadata also leaves the
        // DataSource null.
        if (olapDataSet.getCellCount() == 0L) {
          if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) {
            throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
          }
        }
        else {
          OLAPVariableFactory graphInfo = (OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo(olapDataSet);

          if (graphInfo.getResultSetMetadata() != null) {
            dataSource = new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(olapDataSet, graphInfo, locale), true, false);
            final ListSelectionModel selectionModel = dataModel.getSelectionModel();
            dataSource.setSelectionModel(selectionModel, false); // not live

            String groupHeirarchy = null;
            final List columnHeirarchy = graphInfo.getHeirarchyNames(0);
            final List rowHeirachy = graphInfo.getHeirarchyNames(1);
            List xMeasures = null;
            List yMeasures = null;
            List y2Measures = null;
            List sizeMeasures = null;
            final List measures = graphInfo.getMeasureNames();

            // If any of the X, Y, Y2 or size variables is given, all four are validated against
            // the measure names and registered, each with a matching selection role.
            if (dataModel.getXVariable() != null || dataModel.getYVariable() != null || dataModel.getY2Variable() != null || dataModel.getSizeVariable() != null) {
              xMeasures = Util.newValidatedList(dataModel.getXVariable(), measures, graphInfo, "xRole.txt", locale);
              yMeasures = Util.newValidatedList(dataModel.getYVariable(), measures, graphInfo, "yRole.txt", locale);
              y2Measures = Util.newValidatedList(dataModel.getY2Variable(), measures, graphInfo, "y2Role.txt", locale);
              sizeMeasures = Util.newValidatedList(dataModel.getSizeVariable(), measures, graphInfo, "sizeRole.txt", locale);
              if (xMeasures != null && xMeasures.size() >= 1 && yMeasures != null && yMeasures.size() < 1) {
              }
              Util.setOLAPMeasures(dataSource, graphInfo, X, xMeasures, "xRole.txt", locale);
              Util.setOLAPMeasures(dataSource, graphInfo, Y, yMeasures, "yRole.txt", locale);
              Util.setOLAPMeasures(dataSource, graphInfo, Y2, y2Measures,   "y2Role.txt",   locale);
              Util.setOLAPMeasures(dataSource, graphInfo, SIZE, sizeMeasures,   "sizeRole.txt",   locale);
              Util.setOLAPSelections(dataSource, selectionModel, X_SELECTION, xMeasures);
              Util.setOLAPSelections(dataSource, selectionModel, Y_SELECTION, yMeasures);
              Util.setOLAPSelections(dataSource, selectionModel, Y2_SELECTION, y2Measures);
              Util.setOLAPSelections(dataSource, selectionModel, SIZE_SELECTION, sizeMeasures);
            }
            else {
              // A single measure goes to Y only; X is then taken from a hierarchy below.
              if (measures.size() == 1) {
                yMeasures = measures;
                Util.setOLAPMeasures(dataSource, graphInfo, Y, yMeasures,   "yRole.txt",   locale);
                Util.setOLAPSelections(dataSource, selectionModel, Y_SELECTION, measures);
              }
              else {
                // Pairing with an even measure count splits the measures alternately: [a, b, c, d]
                // gives X [a, c] and Y [b, d]. Otherwise the first measure is removed from the
                // measure list for X and the rest go to Y, so [a, b, c] gives X [a] and Y [b, c].
                if (dataModel.isPairingEnabled() && measures.size() % 2 == 0) {
                  xMeasures = new ArrayList();
                  yMeasures = new ArrayList();
                  for (int i = 0; i < measures.size(); i += 2) {
                    xMeasures.add(measures.get(i));
                    yMeasures.add(measures.get(i+1));
                  }
                  Util.setOLAPMeasures(dataSource, graphInfo, X, xMeasures,   "xRole.txt",   locale);
                  Util.setOLAPMeasures(dataSource, graphInfo, Y, yMeasures,   "yRole.txt",   locale);
                  Util.setOLAPSelections(dataSource, selectionModel, X_SELECTION, xMeasures);
                  Util.setOLAPSelections(dataSource, selectionModel, Y_SELECTION, yMeasures);
                }
                else {
                  xMeasures = new ArrayList();
                  xMeasures.add(measures.remove(0));
                  yMeasures = measures;
                  Util.setOLAPMeasures(dataSource, graphInfo, X, xMeasures,   "xRole.txt",   locale);
                  Util.setOLAPMeasures(dataSource, graphInfo, Y, measures,   "yRole.txt",   locale);
                  Util.setOLAPSelections(dataSource, selectionModel, X_SELECTION, xMeasures);
                  Util.setOLAPSelections(dataSource, selectionModel, Y_SELECTION, measures);
                }
              }
            }

            final int xPlotCount = (xMeasures != null ? xMeasures.size() : 0);
            final int yPlotCount = (yMeasures != null ? yMeasures.size() : 0);
            final int y2PlotCount = (y2Measures != null ? y2Measures.size() : 0);

            // Grouping is used only when a single Y or Y2 measure is plotted. The group takes the
            // last column hierarchy, or the last row hierarchy if there are no column hierarchies.
            if (dataModel.isGroupEnabled() && yPlotCount + y2PlotCount == 1) {
              // Primary to secondary hierarchy order
              if (columnHeirarchy.size() > 0) {
                groupHeirarchy = (String)columnHeirarchy.remove(columnHeirarchy.size() - 1);
              }
              else if (rowHeirachy.size() > 0) {
                groupHeirarchy = (String)rowHeirachy.remove(rowHeirachy.size() - 1);
              }
            }
            // Without an X measure, X takes the next last column hierarchy, or else the last row
            // hierarchy. If neither is left, X takes the group hierarchy and the group is dropped.
            // If that also fails, the "RequiredXDataNotFound" message exception is thrown.
            if (xPlotCount == 0) {
              // Primary to secondary hierarchy order
              String xHeirarchy = null;
              if (columnHeirarchy.size() > 0) {
                xHeirarchy = (String)columnHeirarchy.remove(columnHeirarchy.size() - 1);
              }
              else if (rowHeirachy.size() > 0) {
                xHeirarchy = (String)rowHeirachy.remove(rowHeirachy.size() - 1);
              }
              if (xHeirarchy == null && groupHeirarchy != null) {
                xHeirarchy = groupHeirarchy;
                groupHeirarchy = null;
              }
              if (xHeirarchy == null) {
                throw new Util.ComponentsMessageException("RequiredXDataNotFound.txt", locale);
              }
              Util.setVariableDefinition(dataSource, X, "xRole.txt", locale, new ClassificationVariableDefinition(xHeirarchy, null, null, 0));
            }
            if (groupHeirarchy != null) {
              Util.setVariableDefinition(dataSource, GROUP,  "groupRole.txt",  locale, new ClassificationVariableDefinition(groupHeirarchy, null, null, 0));
            }
            // The column hierarchies not taken above are nested from last to first, so the first
            // becomes the outermost. [h1, h2] gives h1 wrapping h2. The row hierarchies below are
            // nested the same way.
            if (columnHeirarchy.size() > 0) {
              ClassificationVariableDefinition nestedVariable = null;
              for (int i = columnHeirarchy.size() - 1; i >= 0; --i) {
                nestedVariable = new ClassificationVariableDefinition((String)columnHeirarchy.get(i), null, nestedVariable, 0);
              }
              Util.setVariableDefinition(dataSource, COLUMN, "columnRole.txt", locale, nestedVariable);
            }
            if (rowHeirachy.size() > 0) {
              ClassificationVariableDefinition nestedVariable = null;
              for (int i = rowHeirachy.size() - 1; i >= 0; --i) {
                nestedVariable = new ClassificationVariableDefinition((String)rowHeirachy.get(i), null, nestedVariable, 0);
              }
              Util.setVariableDefinition(dataSource, ROW, "rowRole.txt", locale, nestedVariable);
            }

            _applyDataSourceWhereProcessing(dataSource, model);
          }
        }
      }
    }
    catch (OLAPException olpax) {
      // An OLAP failure becomes a message exception when that option is on. Otherwise it is
      // printed to standard error and no DataSource is returned, so the matrix shows nothing.
      if (model.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) {
        throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt", locale);
      }

      System.err.println(olpax.getLocalizedMessage());
      olpax.printStackTrace();
      return null;
    }

    return dataSource;
  }


  /**
   * In design mode, or when no data-relevant setting has changed, the matrix is only reconstructed
   * from the new model. Otherwise the whole DataSource is rebuilt through applyDataModel.
   */
  protected void applyGraphModel()
  {
    super.applyGraphModel();

    if (this.designTime || !this.dataModelMomento.isApplyDataModel(this.scatterPlotModel, this.matrix.getDataSource())) {
      this.matrix.reconstruct();
    }
    else {
      applyDataModel();
    }
  }


  /**
   * A selection change only repaints; the DataSource is not rebuilt.
   */
  protected void selectionChanged()
  {
    repaint();
  }


  /**
   * Picks the underlying model and selection model for either data model type and passes them on
   * for listener registration. Any other type, or no data model, passes null for both.
   */
  protected void updateDataModelListeners()
  {
    Object model = null;
    ListSelectionModel selectionModel = null;

    if (dataModel instanceof ScatterPlotTableDataModel) {
      final ScatterPlotTableDataModel nativeDataModel = (ScatterPlotTableDataModel)dataModel;
      model = nativeDataModel.getModel();
      selectionModel = nativeDataModel.getSelectionModel();
    }
    else if (dataModel instanceof ScatterPlotOLAPDataModel) {
      final ScatterPlotOLAPDataModel nativeDataModel = (ScatterPlotOLAPDataModel)dataModel;
      model = nativeDataModel.getModel();
      selectionModel = nativeDataModel.getSelectionModel();
    }

    updateDataModelListeners(model, selectionModel);
  }


  /**
   * Holds the model settings that decide how a DataSource is built, so other graph model changes
   * can skip the rebuild.
   */
  private static class DataModelMomento
  {


    // Subset of the graph custom options that only apply
    // to data model processing.

    private final static long dataOptions =
      GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED |
      GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;


    /**
     * Missing policy used in the last build; it controls the row filtering in
     * _applyDataSourceWhereProcessing.
     */
    private int missingPolicy;
    /**
     * Custom options from the last build, masked down to the null-model and zero-data message
     * flags.
     */
    private long customOptions;


    public DataModelMomento()
    {
    }


    public DataModelMomento(ScatterPlotModel model)
    {
      apply(model);
    }


    public void apply(ScatterPlotModel model)
    {
      this.customOptions = model.getCustomOptions() & DataModelMomento.dataOptions;
      this.missingPolicy = model.getMissingPolicy();
    }


    /**
     * With a DataSource present, only a change of missing policy needs a rebuild. Without one,
     * only a change in the two message flags does, because those flags decide whether a null or
     * empty model shows a message or nothing.
     */
    public boolean isApplyDataModel (ScatterPlotModel model, DataSource dataSource)
    {
      if (dataSource != null) {
        return this.missingPolicy != model.getMissingPolicy();
      }
      return this.customOptions != (model.getCustomOptions() & DataModelMomento.dataOptions);
    }


    public boolean equals (Object obj)
    {
      if (this == obj) {
        return true;
      }

      if (obj == null || !getClass().equals(obj.getClass())) {
        return false;
      }

      final DataModelMomento test = (DataModelMomento)obj;
      return this.customOptions == test.customOptions && this.missingPolicy == test.missingPolicy && super.equals(test);
    }


  }


}
