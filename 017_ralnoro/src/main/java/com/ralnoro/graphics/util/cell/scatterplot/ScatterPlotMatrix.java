/*
 * Builds a grid of scatter plot cells from the row and column value trees of its data source. Each
 * run of construct resets the cells, measures marker sizes and value-label extents to size a
 * shared inner margin, and prepares template X, Y and Y2 axis cell models. It then builds legends
 * and their mappers, creates a ScatterPlotMatrixContainer holding the plot and axis cells, and
 * fits each row's Y/Y2 axes and each column's X axis to its cells. validateTree clears margins and
 * axis sizing before each layout pass so the axes are recomputed. getImageMapInfo walks the
 * resulting cells, axis cells and legends to describe them by role-indexed slots.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PlotValueZone;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.ValueZone;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.cell.AxisCell;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.CustomMarker;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DrilldownMarker;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixContainer;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.NetworkComponent;
import com.ralnoro.graphics.util.cell.PlotImageMapInfo2;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.Mapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.PipedVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Provides support for the display of a multidimensional matrix of plots. It
 * can take as inputs multiple row and column values representing attributes of
 * an observation, multiple row, column, and group values representing an
 * observation's group, and a value to represent the size of the observation.
 */
public class ScatterPlotMatrix extends Matrix {

  /** Values for color role */
  public static final int COLOR = 0;

  /** Values for shape role */
  public static final int SHAPE = 1;

  /** Values for color-shape role */
  public static final int COLOR_SHAPE = 2;

  /** Access to resource bundle. */
  public static final String RB_KEY = "ScatterPlotMatrix.";

  //  index into color, fill and element mappers array
  private static final int MARKER_COLOR = 0;
  /**
   * These indices address the six-slot Mapper array that _addLegend returns. construct copies the
   * mapper found at each index into the matching setter of the shared scatter plot cell model.
   */
  private static final int MARKER_STYLE = 1;
  private static final int LINE_COLOR = 2;
  private static final int LINE_STYLE = 3;
  private static final int FILL_COLOR = 4;
  private static final int FILL_STYLE = 5;

  // Used when determining the chart cell size and spacing
  private transient Insets outerMargin;
  /**
   * Space reserved around each plot cell so that markers and above/below value labels fit.
   * construct computes it and passes this same Dimension instance to the cell model and to every
   * axis cell model. validateTree zeroes and restores its fields in place.
   */
  private transient Dimension innerMargin;

  /**
   * Axis cell components taken from the matrix container after the cells are created. They are
   * stored as X axes indexed by matrix column and Y/Y2 axes indexed by matrix row. Each list stays
   * null when its axis has no role data.
   */
  private transient ArrayList xCells;
  private transient ArrayList yCells;
  private transient ArrayList y2Cells;
  /**
   * Plot cells in row-major order, so row i, column j sits at index i * numCols + j. Every per-row
   * and per-column axis loop in construct indexes the cell array this way.
   */
  private transient ArrayList plotCells;

  /**
   * Assigned only by the _addLegendCell overloads. The single-legend overloads always use this
   * field, even when the legend also shows marker styles.
   */
  private transient LegendCell colorLegend;
  private transient LegendCell shapeLegend;
  /**
   * Starts true and is set false by the overload that takes a label vector plus a mapper.
   * _addLegend reads it to decide whether a lone color legend gets line-and-symbol custom markers,
   * and which line color those markers use.
   */
  private transient boolean comboLegend = true;

  // The current DrilldownMarker used by this chart
  private transient DrilldownMarker drillMarker;
  /**
   * Cell model shared by every plot cell and by the axis-cell factories. construct replaces it on
   * each run. _resetAxisParameters reads its template axis models during layout.
   */
  private transient ScatterPlotCellModel scatterPlotCellModel;
  /**
   * Holds all plot and axis cell components. addMatrixCellComponents removes the previous instance
   * from this component before it creates and adds the next.
   */
  private ScatterPlotMatrixContainer matrixContainer;

  /**
   * Both listeners are recreated at the start of each construct and attached to each
   * NetworkComponent cell created afterwards.
   */
  private Matrix.MyProbeListener probeListener;
  private Matrix.MyActionListener actionListener;

  /**
   * The ScatterPlotMatrixModel object used as the model for this
   * ScatterPlotMatrix
   */
  private transient ScatterPlotMatrixModel model;

  Dimension oldSize = null;

  /**
   * Creates an empty ScatterPlotMatrix.
   */
  public ScatterPlotMatrix() {
    // The drill marker is shared as the title marker of each axis and legend cell model that
    // construct and the legend builders create.
    drillMarker = new DrilldownMarker();
  }

  /**
   * Creates a ScatterPlotMatrix with the specified data model
   *
   * @param model
   *          The model to use with ScatterPlotMatrix
   */
  public ScatterPlotMatrix(ScatterPlotMatrixModel model) {
    this.setModel(model);
    drillMarker = new DrilldownMarker();
  }

  /**
   * Sets the <code>ScatterPlotMatrixModel</code> that provides the data to be
   * graphed.
   *
   * @param model
   *          the ScatterPlotMatrixModel to be associated with
   * @see #getModel
   *
   */
  public void setModel(ScatterPlotMatrixModel model) {
    // The check compares identity only. Passing the current instance again does nothing, while any
    // other value, including null, stores it and calls the inherited reconstruct.
    if (this.model != model) {
      ScatterPlotMatrixModel previousModel = this.model;
      this.model = model;
      reconstruct();
    }
  }

  /**
   * Adds one image map entry per plot cell. Each entry is built from the cell's own data source,
   * and reads the row and column role variables at observation index 0 only. Raw and formatted
   * values go through getValue, which turns missing values into labels or missing-value objects
   * instead of throwing.
   */
  private void addCellImageMapInfo(List infos, LabelZoneList rowLabels,
      LabelZoneList columnLabels) {
    int size = this.plotCells.size();
    for (int i = 0; i < size; i++) {
      ScatterPlotCell cell = (ScatterPlotCell) this.plotCells.get(i);
      DataSource dataSource = cell.getDataSource();

      Variable[] colVariables = dataSource.getVariable(this.model
          .getColumnRole());
      Variable[] rowVariables = dataSource.getVariable(this.model.getRowRole());

      ValueList columnValue = null;
      ValueList rowValue = null;

      if (colVariables != null) {
        // Walks backwards so each new ValueList is prepended, which leaves the chain in variable
        // order. For example, variables A and B yield ValueList(A, ValueList(B, null)).
        for (int j = colVariables.length - 1; j >= 0; j--) {
          if (colVariables[j] instanceof StringVariable) {
            // String variables contribute their text value and formatted text. Numeric variables
            // contribute a Double, or the missing value object, together with the formatted text.
            columnValue = new ValueList(getValue(((StringVariable) colVariables[j]).value, 0),
                getValue(((StringVariable) colVariables[j]).formattedValue, 0),
                columnValue);

          } else if (colVariables[j] instanceof NumericVariable) {
            columnValue = new ValueList(getValue(((NumericVariable) colVariables[j]).value, 0),
                getValue(((NumericVariable) colVariables[j]).formattedValue, 0),
                columnValue);
          }
        }
      }

      // Row values are chained the same way as the column values above. Each entry in the chain
      // comes from one row role variable.
      if (rowVariables != null) {
        for (int j = rowVariables.length - 1; j >= 0; j--) {
          if (rowVariables[j] instanceof StringVariable) {
            rowValue = new ValueList(getValue(((StringVariable) rowVariables[j]).value, 0),
                getValue(((StringVariable) rowVariables[j]).formattedValue, 0),
                rowValue);

          } else if (rowVariables[j] instanceof NumericVariable) {
            rowValue = new ValueList(getValue(((NumericVariable) rowVariables[j]).value, 0),
                getValue(((NumericVariable) rowVariables[j]).formattedValue, 0),
                rowValue);
          }
        }
      }

      if (cell != null) {
        infos.add(cell.getImageMapInfo(columnLabels, columnValue, rowLabels,
            rowValue));
      }
    }
  }

  /**
   * Handles the three axis kinds in turn: h = 0 for X, 1 for Y and 2 for Y2. Each axis's data goes
   * into slot 2 + h of the seven-slot zone and label arrays, so X lands in slot 2, Y in slot 3 and
   * Y2 in slot 4. Axis kinds with no cells are skipped by the continue statements.
   */
  private void addAxisImageMapInfo(List infos) {
    int xCount = (this.xCells == null ? 0 : this.xCells.size());
    int yCount = (this.yCells == null ? 0 : this.yCells.size());
    int y2Count = (this.y2Cells == null ? 0 : this.y2Cells.size());

    for (int h = 0; h < 3; h++) {
      Variable variable = null;
      int count = 0;
      ArrayList cells = null;

      switch (h) {

      case 0:
        if (xCount == 0) {
          continue;
        }

        count = xCount;
        cells = this.xCells;
        // Only the first variable of the role decides whether value zones are produced for every
        // cell of this axis kind.
        variable = this.dataSource.getVariable(this.model.getXRole(), 0);
        break;

      case 1:
        if (yCount == 0) {
          continue;
        }

        count = yCount;
        cells = this.yCells;
        variable = this.dataSource.getVariable(this.model.getYRole(), 0);
        break;

      case 2:
        if (y2Count == 0) {
          continue;
        }

        count = y2Count;
        cells = this.y2Cells;
        variable = this.dataSource.getVariable(this.model.getY2Role(), 0);
        break;
      }

      for (int i = 0; i < count; i++) {
        AxisCell cell = (AxisCell) cells.get(i);
        if (cell != null) {
          PlotValueZone[] connectedZones = null;
          LabelZoneList labels = cell.getLabelZone();

          // Value zones are attached only for string (categorical) axes. Numeric axes contribute
          // their label zone alone, with a null zone array in their slot.
          if (variable instanceof StringVariable) {
            connectedZones = _createPlotValueZones(cell.getValueZones(), 2 + h);
          }

          PlotImageMapInfo2 pi = _createPlotImageMapInfos(connectedZones, labels,
              2 + h);

          pi.source = cell;
          infos.add(pi);
        }
      }
    }
  }

  /**
   * Both legends use slot 6. When a legend has no value zones, its label zone is dropped as well,
   * so the entry carries no data in that slot.
   */
  private void addLegendImageMapInfo(List infos) {

    if (this.colorLegend != null) {
      PlotValueZone[] connectedZones = _createPlotValueZones(colorLegend.getValueZones(),
          6);
      PlotImageMapInfo2 pi = _createPlotImageMapInfos(connectedZones,
          connectedZones == null ? null : colorLegend.getLabelZone(), 6);
      pi.source = colorLegend;
      infos.add(pi);
    }

    if (this.shapeLegend != null) {
      PlotValueZone[] connectedZones = _createPlotValueZones(this.shapeLegend.getValueZones(),
          6);
      PlotImageMapInfo2 pi = _createPlotImageMapInfos(connectedZones,
          connectedZones == null ? null : this.shapeLegend.getLabelZone(), 6);
      pi.source = this.shapeLegend;

      infos.add(pi);
    }
  }

  private void addMatrixAxesImageMapInfo(List infos) {
    if (this.matrixContainer != null) {
      infos.add(this.matrixContainer.getImageMapInfo());
    }
  }

  /**
   * Builds one entry holding the variable list of every role, passed in the order column, row, X,
   * Y, Y2, size, group. getImageMapInfo puts this entry first.
   */
  private void addVariableListImageMapInfo(List infos) {
    VariableList colvl = Util.newVariablelist(this.dataSource,
        this.model.getColumnRole());
    VariableList rowvl = Util.newVariablelist(this.dataSource,
        this.model.getRowRole());
    VariableList xvl = Util.newVariablelist(this.dataSource,
        this.model.getXRole());
    VariableList yvl = Util.newVariablelist(this.dataSource,
        this.model.getYRole());
    VariableList y2vl = Util.newVariablelist(this.dataSource,
        this.model.getY2Role());
    VariableList groupvl = Util.newVariablelist(this.dataSource,
        this.model.getGroupRole());
    VariableList sizevl = Util.newVariablelist(this.dataSource,
        this.model.getSizeRole());
    infos.add(new PlotImageMapInfo2(colvl, rowvl, xvl, yvl, y2vl, sizevl,
        groupvl));
  }

  /**
   * Generates the <code>PlotImageMapInfo2</code> array describing the plot
   * cells, axes, legends and matrix axes.
   *
   * @return <code>PlotImageMapInfo2</code> array, or null if there is nothing
   *         to describe
   *
   */
  public PlotImageMapInfo2[] getImageMapInfo() {
    // The result stays null unless a data source, a model and a cell list all exist, and at least
    // one cell was created.
    PlotImageMapInfo2[] values = null;
    if (this.dataSource != null && this.model != null
        && this.plotCells != null) {
      Variable[] colVariables = this.dataSource.getVariable(this.model
          .getColumnRole());
      Variable[] rowVariables = this.dataSource.getVariable(this.model
          .getRowRole());

      LabelZoneList cLabels = null;
      LabelZoneList rLabels = null;

      if (colVariables != null) {
        // Label zones are chained back to front so the list follows variable order. Their zone
        // argument is null because only names and labels are known here.
        for (int i = colVariables.length - 1; i >= 0; i--) {

          cLabels = new LabelZoneList(null, colVariables[i].getName(),
              colVariables[i].getLabel(), cLabels);
        }
      }

      if (rowVariables != null) {
        for (int i = rowVariables.length - 1; i >= 0; i--) {

          rLabels = new LabelZoneList(null, rowVariables[i].getName(),
              rowVariables[i].getLabel(), rLabels);
        }
      }

      if (this.plotCells.size() > 0) {
        List infos = new ArrayList();

        // Entry order is fixed: variable lists first, then one entry per plot cell, then axis
        // cells, legends, and finally the matrix container's own axes.
        addVariableListImageMapInfo(infos);
        addCellImageMapInfo(infos, rLabels, cLabels);
        addAxisImageMapInfo(infos);
        addLegendImageMapInfo(infos);
        addMatrixAxesImageMapInfo(infos);

        values = (PlotImageMapInfo2[]) infos.toArray(new PlotImageMapInfo2[infos.size()]);
      }
    }
    return values;
  }

  /**
   * Turns each source zone into a PlotValueZone whose value sits in slot newIndex of seven, with
   * its shape carried over. Only slot newIndex of the reused array is rewritten, so the other six
   * slots are null for every zone. A null input returns null.
   */
  private PlotValueZone[] _createPlotValueZones(ValueZone[] sourceZones,
      int newIndex) {
    if (sourceZones == null) {
      return null;
    }

    PlotValueZone[] values = new PlotValueZone[sourceZones.length];
    ValueList[] valuelist = { null, null, null, null, null, null, null };
    for (int j = 0; j < sourceZones.length; j++) {
      valuelist[newIndex] = sourceZones[j].getValue();
      values[j] = new PlotValueZone(sourceZones[j].getShape(), valuelist[0],
          valuelist[1], valuelist[2], valuelist[3], valuelist[4], valuelist[5],
          valuelist[6]);
    }
    return values;
  }

  /**
   * Places the zone array and label list in slot newIndex of two seven-slot arrays. All other
   * slots, and the argument between the zone arrays and the label arrays, are passed as null.
   */
  private PlotImageMapInfo2 _createPlotImageMapInfos(
                     PlotValueZone[] pzones,
                     LabelZoneList zone,
                     int newIndex) {
  
    PlotValueZone[][] values = { null, null, null, null, null, null, null };
    LabelZoneList[] labels = { null, null, null, null, null, null, null };

    values[newIndex] = pzones;
    labels[newIndex] = zone;

    PlotImageMapInfo2 pi = new PlotImageMapInfo2(values[0],
                                                 values[1],
                                                 values[2],
                                                 values[3],
                                                 values[4],
                                                 values[5],
                                                 values[6],
                                                 null,
                                                 labels[0],
                                                 labels[1],
                                                 labels[2],
                                                 labels[3],
                                                 labels[4],
                                                 labels[5],
                                                 labels[6]);
    return pi;
  }

  /**
   * Return the ordered list of cells
   */
  protected List getCells() {
    // Returns the field itself, which is null before construct creates cells or when construct
    // returned early.
    return this.plotCells;
  }

  /**
   * Returns the <code>ScatterPlotMatrixModel</code> associated with the
   * ScatterPlotMatrix
   *
   * @return ScatterPlotMatrixModel
   */
  public ScatterPlotMatrixModel getModel() {
    return model;
  }

  /**
   * Returns the <code>ScatterPlotMatrixModel</code> associated with the
   * ScatterPlotMatrix
   *
   * @return MatrixModel
   */
  protected MatrixModel getMatrixModel() {
    return getModel();
  }

  /**
   * Method which constructs cells, used in a concrete realization of Matrix
   * object
   *
   */
  protected synchronized void construct() {

    // reset the matrix cells and legends
    this.plotCells = null;
    this.xCells = null;
    this.yCells = null;
    this.y2Cells = null;

    this.colorLegend = null;
    this.shapeLegend = null;
    // The listeners are replaced before any early return. addMatrixCellComponents therefore
    // attaches the fresh pair to the cells it creates.
    this.probeListener = new Matrix.MyProbeListener();
    this.actionListener = new Matrix.MyActionListener();

    // if there's no model or data sources
    ScatterPlotMatrixModel theModel = this.getModel();
    // Returning here leaves plotCells null, so getImageMapInfo returns null and validateTree falls
    // straight through to the superclass.
    if (theModel == null) {
      return;
    }

    // Set up antialias text rendering
    if (theModel.getGraphModel() != null) {
      this.setAntialiasedTextEnabled(theModel.getGraphModel()
          .isAntialiasedText());
    }

    DataSource theDataSource = this.getDataSource();
    if (theDataSource == null) {
      return;
    }

    // Without X data, or without both Y and Y2 data, there is nothing to plot
    Object xRole = theModel.getXRole();
    Variable[] srcX = theDataSource.getVariable(xRole);
    if (srcX == null) {
      return;
    }

    // The error-variable check runs before checkVariableList, because that call replaces numeric
    // variables with string ones when a role mixes types. If the order were reversed, error
    // variables of the converted entries would be removed as if they belonged to string variables.
    checkLowHighVariables(srcX, theDataSource.getLowVariable(xRole),
        theDataSource.getHighVariable(xRole), RB.getStringResource("Graph.",
            "xRole.txt"), theDataSource);
    Variable x[] = checkVariableList(srcX);

    Object yRole = theModel.getYRole();
    Object y2Role = theModel.getY2Role();
    Variable[] srcY = theDataSource.getVariable(yRole);
    Variable[] srcY2 = theDataSource.getVariable(y2Role);

    // The chart needs X data and at least one of Y or Y2. Low and high error variables of a role
    // that is missing are not checked, since checkLowHighVariables ignores a null variable array.
    if (srcY == null && srcY2 == null) {
      return;
    }

    checkLowHighVariables(srcY, theDataSource.getLowVariable(yRole),
        theDataSource.getHighVariable(yRole), RB.getStringResource("Graph.",
            "yRole.txt"), theDataSource);
    Variable y[] = checkVariableList(srcY);

    checkLowHighVariables(srcY2, theDataSource.getLowVariable(y2Role),
        theDataSource.getHighVariable(y2Role), RB.getStringResource("Graph.",
            "y2Role.txt"), theDataSource);
    Variable y2[] = checkVariableList(srcY2);

    Variable[] rowV = theDataSource.getVariable(theModel.getRowRole());
    Variable[] columnV = theDataSource.getVariable(theModel.getColumnRole());

    // This Graphics reference is released later with dispose, after the axis models are set up and
    // before the legends and cells are created.
    Graphics g = this.getGraphics();

    // Connect up Models
    this.scatterPlotCellModel = new ScatterPlotCellModel();
    this.scatterPlotCellModel.setScatterPlotMatrixModel(theModel);

    GraphModel graphModel = theModel.getGraphModel();
    ScatterPlotModel scatterPlotModel = theModel.getScatterPlotModel();

    Boolean antialiasGraphics = graphModel.isAntialiasedGraphics() ? Boolean.TRUE
        : Boolean.FALSE;
    Boolean antialiasText = graphModel.isAntialiasedText() ? Boolean.TRUE
        : Boolean.FALSE;
    this.scatterPlotCellModel.setAntialiasedGraphics(antialiasGraphics);
    this.scatterPlotCellModel.setAntialiasedText(antialiasText);

    this.scatterPlotCellModel.setRuleTargetIdentifier(theModel.getRuleTargetIdentifier());

    // Set up row and column axes models for chart axis cell creation.
    theModel.setRowModel(scatterPlotModel.getRowAxisModel());
    theModel.setColumnModel(scatterPlotModel.getColumnAxisModel());

    DataElementStyles theDataElementStyles = graphModel.getDataElementStyles();
    boolean isMarkerEnabled = scatterPlotModel.getMarkerEnabled();
    boolean isInterpolationEnabled = scatterPlotModel.getInterpolationEnabled().booleanValue();

    // The outer margin starts at zero. The same Insets instance goes to the cell model, and
    // validateTree later mutates and restores its fields.
    this.outerMargin = new Insets(0, 0, 0, 0); // top left bottom right
    this.scatterPlotCellModel.setOuterMargin(this.outerMargin);

    // There is one matrix row per leaf of the row value tree and one column per leaf of the column
    // value tree. These counts become the cell counts of the Y/Y2 and X axis templates.
    int rowCount = this.getRowValueTree().getLeafNodeCount();
    int columnCount = this.getColumnValueTree().getLeafNodeCount();

    Integer yMAX_VALUE = new Integer(Integer.MAX_VALUE);
    Integer xMAX_VALUE = new Integer(Integer.MAX_VALUE);

    double maxMarkerSize = 0;
    scatterPlotModel.getMinMarkerSize();
    Variable markerSizeVar = theDataSource.getVariable(theModel.getSizeRole(), 0);

    // With a numeric size variable, marker sizes scale with it. The mapper sends the variable's
    // min..max to 0..1, so sizes 10..50 map a value of 30 to 0.5. The margin then reserves the
    // model's maximum marker size.
    if (markerSizeVar != null && markerSizeVar instanceof NumericVariable) {
      // marker sizes are scaled from the SIZE variable
      maxMarkerSize = scatterPlotModel.getMaxMarkerSize().getMagnitude("py");
      ContinuousRangeToNumericMapper sizeMapper = new ContinuousRangeToNumericMapper();

      sizeMapper.setOutputMin(0.0);
      sizeMapper.setOutputMax(1.0);
      sizeMapper.input.connectFrom(((NumericVariable) markerSizeVar).value);
      sizeMapper.setInputMin(((NumericVariable) markerSizeVar).getMin());
      sizeMapper.setInputMax(((NumericVariable) markerSizeVar).getMax());

      scatterPlotCellModel.setSizeMapper(sizeMapper);
    } else if (isMarkerEnabled) {
      // Without a numeric size variable, the margin reserves the largest size among the marker
      // styles, and never less than 1.
      MarkerStyle[] tmpMarkerStyles = theDataElementStyles.getMarkerStyles();
      maxMarkerSize = 1;
      for (int i = 0; i < tmpMarkerStyles.length; i++) {
        maxMarkerSize = Math.max(maxMarkerSize, tmpMarkerStyles[i].getSize().getMagnitude("px"));
      }
    }

    Dimension depth = new Dimension(0, 0);
    AxisModel yAxisModel = scatterPlotModel.getYAxisModel();
    AxisModel y2AxisModel = scatterPlotModel.getY2AxisModel();
    AxisModel xAxisModel = scatterPlotModel.getXAxisModel();

    // A role is empty when it has no variables, or when its first variable is numeric and
    // AxisCellModel.isInvalidState rejects the axis. String roles are not tested by
    // isInvalidState.
    boolean isXEmpty = x == null || x.length == 0;
    if (!isXEmpty && x[0] instanceof NumericVariable) {
      isXEmpty = AxisCellModel.isInvalidState(xAxisModel, x, RB.getStringResource("Graph.", "xRole.txt"));
    }
    
    boolean isYEmpty = y == null || y.length == 0;
    if (!isYEmpty && y[0] instanceof NumericVariable) {
      isYEmpty = AxisCellModel.isInvalidState(yAxisModel, y, RB.getStringResource("Graph.", "yRole.txt"));
    }
    
    boolean isY2Empty = y2 == null || y2.length == 0;
    if (!isY2Empty && y2[0] instanceof NumericVariable) {
      isY2Empty = AxisCellModel.isInvalidState(y2AxisModel, y2, RB.getStringResource("Graph.", "y2Role.txt"));
    }

    // Check to see if both axes have no Y and no X data to plot
    if (isXEmpty || (isYEmpty && isY2Empty)) {
      // Nothing to process.
      return;
    }

    scatterPlotModel.getAxisWallModel();

    // Determine the variables whose values are labelled above the markers
    Variable[] yVars = null;
    // Above labels come from the X variables, from all Y then Y2 variables, or from the model's
    // above-value role. When the result is null, no label space is measured for this side.
    int aboveType = scatterPlotModel.getAboveContentType();
    if (aboveType == GraphConstants.DATA_LABEL_X) { // XAXIS
      yVars = x;
    } else if (aboveType == GraphConstants.DATA_LABEL_Y) { // YAXIS
      // With both Y and Y2 present the arrays are concatenated with Y first. For example, 2 Y
      // variables and 1 Y2 variable give a three-element array.
      if (y2 != null && y != null) {
        int m = y.length;
        int n = y2.length;
        yVars = new Variable[m + n];
        System.arraycopy(y, 0, yVars, 0, m);
        System.arraycopy(y2, 0, yVars, m, n);
      } else {
        yVars = (y != null) ? y : y2;
      }
    } else {
      yVars = theDataSource.getVariable(theModel.getAboveValueRole());
    }

    double maxW = 0.0;
    double maxH = 0.0;
    Point2D mm;
    StringPipe value;
    Channel ch = null;
    if (yVars != null) {
      // When no above-label text style is set, the X axis value text style is used.
      TextStyle style = scatterPlotModel.getAboveValueTextStyle();

      if (style == null) {
        style = xAxisModel.getValueTextStyle();
      }

      // Use ch to calculate max width and height of the labels above the markers.
      ch = new Channel(this, 2);
      // A unit viewport and orthographic projection are set up on the channel before any label is
      // measured with it.
      ch.glViewport(0, 0, 1, 1);
      ch.glOrtho(0, 1, 0, 1, -1000, 1000);
      // Capability 14 follows the antialiased-text setting. Capability 11 follows the style's
      // shadow visibility, and the shadow color, softness and offset are applied before measuring.
      if (theModel.getGraphModel().isAntialiasedText()) {
        ch.glEnable(14);
      } else {
        ch.glDisable(14);
      }
      ShadowStyle shadowStyle = style.getShadowStyle();
      if (shadowStyle.isVisible()) {
        ch.glEnable(11);
        ch.setShadowColor(shadowStyle.getColor());
        ch.setShadowSoftness((float) shadowStyle.getSoftness());
        int offsetX = (int) shadowStyle.getOffsetX().getMagnitude("px");
        int offsetY = (int) shadowStyle.getOffsetY().getMagnitude("px");
        ch.setShadowOffset(offsetX, offsetY);
      } else {
        ch.glDisable(11);
      }
      // Finds the widest and tallest formatted value of each labelling variable. Null entries are
      // skipped, and any non-string variable is read as numeric.
      for (int i = 0; i < yVars.length; i++) {
        if (yVars[i] != null) {
          if (yVars[i] instanceof StringVariable) {
            value = ((StringVariable) yVars[i]).formattedValue;
          } else { // yVars[i] instanceof NumericVariable
            value = ((NumericVariable) yVars[i]).formattedValue;
          }
          mm = RasterLabel.getMaxWidthAndHeight(ch, style.getFont(), value);
          maxW = Math.max(maxW, mm.getX());
          maxH = Math.max(maxH, mm.getY());
        }
      }
      // For justifications 2 and 4 the full measured width is kept. Any other justification keeps
      // half, so a measured width of 40 reserves 20.
      switch (style.getJustification()) {
      case 2:
      case 4:
        break;

      default:
        maxW = maxW / 2.0;
        break;
      }
    }

    // Determine the variables whose values are labelled below the markers
    int belowType = scatterPlotModel.getBelowContentType();
    // Below labels are chosen by the same rule as above labels, reusing yVars. maxH keeps the
    // tallest label from either side, so one height covers both.
    if (belowType == GraphConstants.DATA_LABEL_X) { // XAXIS
      yVars = x;
    } else if (belowType == GraphConstants.DATA_LABEL_Y) { // YAXIS
      if (y2 != null && y != null) {
        int m = y.length;
        int n = y2.length;
        yVars = new Variable[m + n];
        System.arraycopy(y, 0, yVars, 0, m);
        System.arraycopy(y2, 0, yVars, m, n);
      } else {
        yVars = (y != null) ? y : y2;
      }
    } else {
      yVars = theDataSource.getVariable(theModel.getBelowValueRole());
    }

    if (yVars != null) {
      TextStyle style = scatterPlotModel.getBelowValueTextStyle();

      if (style == null) {
        style = xAxisModel.getValueTextStyle();
      }

      // Use ch to calculate max width and height of the labels below the markers.
      if (ch == null) {
        ch = new Channel(this, 2);
        ch.glViewport(0, 0, 1, 1);
        ch.glOrtho(0, 1, 0, 1, -1000, 1000);
        if (theModel.getGraphModel().isAntialiasedText()) {
          ch.glEnable(14);
        } else {
          ch.glDisable(14);
        }
      }
      ch.glSelect2DFont(style.getFont());
      ShadowStyle shadowStyle = style.getShadowStyle();
      if (shadowStyle.isVisible()) {
        ch.glEnable(11);
        ch.setShadowColor(shadowStyle.getColor());
        ch.setShadowSoftness((float) shadowStyle.getSoftness());
        int offsetX = (int) shadowStyle.getOffsetX().getMagnitude("px");
        int offsetY = (int) shadowStyle.getOffsetY().getMagnitude("px");
        ch.setShadowOffset(offsetX, offsetY);
      } else {
        ch.glDisable(11);
      }

      // The below-label width is kept separate, halved under the same justification rule, and
      // merged with the above width by taking the larger.
      double maxW1 = 0.0;
      for (int i = 0; i < yVars.length; i++) {
        if (yVars[i] != null) {
          if (yVars[i] instanceof StringVariable) {
            value = ((StringVariable) yVars[i]).formattedValue;
          } else { // yVars[i] instanceof NumericVariable
            value = ((NumericVariable) yVars[i]).formattedValue;
          }
          mm = RasterLabel.getMaxWidthAndHeight(ch, style.getFont(), value);
          maxW1 = Math.max(maxW1, mm.getX());
          maxH = Math.max(maxH, mm.getY());
        }
      }

      switch (style.getJustification()) {
      case 2:
      case 4:
        break;
      default:
        maxW1 = maxW1 / 2.0;
        break;
      }
      maxW = Math.max(maxW, maxW1);
    }

    if (ch != null) {
      ch.glDisable(11);
    }

    // The horizontal need from labels is their reserved width plus 2, so a maxW of 20 gives 22.
    double x1 = maxW + 2.0;
    LineStyle frameLineStyle = graphModel.getFrameLineStyle();
    int m = 0;
    // A frame whose visibility policy is anything other than FALSE adds its thickness to both
    // margin dimensions.
    if (frameLineStyle.getVisibilityPolicy() != GraphConstants.FALSE) {
      m = (int) frameLineStyle.getThickness().getMagnitude("px");
    }
    
    // Width is the larger of the marker size and the label width plus 2. Height is marker size
    // plus 2 plus the tallest label. Both add the frame thickness. For example, marker 8, maxW 20,
    // maxH 12 and frame 1 give width max(8, 22) + 1 = 23 and height 8 + 2 + 12 + 1 = 23.
    this.innerMargin = new Dimension((int) Math.max(maxMarkerSize, x1) + m,
        (int) (maxMarkerSize + 2.0 + maxH + m));
    // These are separate copies, so the minimum and preferred margins keep these sizes when
    // validateTree zeroes innerMargin in place.
    Dimension minMargin = new Dimension(innerMargin.width, innerMargin.height);
    Dimension perMargin = new Dimension(innerMargin.width, innerMargin.height);

    this.scatterPlotCellModel.setInnerMargin(this.innerMargin);
    AxisCellModel yModel = null;

    boolean hasY = (y != null);
    int numColsForY = (hasY) ? y.length : 0;

    // The axes are never shared across the matrix; each row and column of
    // the matrix gets its own axis cells.
    boolean sharedYAxis = false;
    // With uniform scaling, one template mapper spans every variable of a role. Without it, each
    // row or column axis gets its own range, fitted from its cells after they exist.
    boolean uniformScaling = scatterPlotModel.getUniformEnabled();

    if (hasY) {
      if (y[0] instanceof NumericVariable) {
        double start_value = 0.0;
        yModel = new AxisCellModel();
        yModel.setLocale(theDataSource.getLocale());
        yModel.setOrigin(new Double(start_value));
        // The shared Y range runs from the smallest minimum minus its low error extent to the
        // largest maximum plus its high error extent. For example, Y1 in 2..8 with a low error max
        // of 1 and Y2 in 5..12 with a high error max of 3 give 1..15.
        if (uniformScaling) {
          NumericMapper valueMapper = new ContinuousRangeToNumericMapper();
          double[] scratch = new double[2];
          NumericVariable[] loVariables = theDataSource.getLowVariable(yRole);
          NumericVariable[] hiVariables = theDataSource.getHighVariable(yRole);
          boolean hasHi = (hiVariables != null);
          boolean hasLo = (loVariables != null);
          scratch[0] = ((NumericVariable) y[0]).getMin();

          if (hasLo && loVariables[0] != null) {
            scratch[0] -= loVariables[0].getMax();
          }

          scratch[1] = ((NumericVariable) y[0]).getMax();

          if (hasHi && hiVariables[0] != null) {
            scratch[1] += hiVariables[0].getMax();
          }

          for (int i = 1; i < numColsForY; i++) {
            double minValue = ((NumericVariable) y[i]).getMin();

            if (hasLo && loVariables[i] != null) {
              minValue -= loVariables[i].getMax();
            }
            scratch[0] = Math.min(scratch[0], minValue);

            double maxValue = ((NumericVariable) y[i]).getMax();
            if (hasHi && hiVariables[i] != null) {
              maxValue += hiVariables[i].getMax();
            }
            scratch[1] = Math.max(scratch[1], maxValue);
          }
          ((ContinuousRangeToNumericMapper) valueMapper).setInputMin(scratch[0]);
          ((ContinuousRangeToNumericMapper) valueMapper).setInputMax(scratch[1]);
          ((ContinuousRangeToNumericMapper) valueMapper).setOutputMin(start_value);
          yModel.setMapper(valueMapper);
          valueMapper.setFormat(GTKUtil.getAxisFormat(y));
        }
      } else { // (y[0] instanceof StringVariable)
        double start_value = 0.0;
        yModel = new AxisCellModel();
        yModel.setLocale(theDataSource.getLocale());
        yModel.setOrigin(new Double(start_value));
        if (uniformScaling) {
          // For string Y variables, one StringToNumericMapper starting at 0 reads the values of
          // every Y variable, so categories from all of them share a single axis.
          NumericMapper valueMapper = new StringToNumericMapper();
          ((StringToNumericMapper) valueMapper).setStartValue(0.0);
          ((StringToNumericMapper) valueMapper).input.connectFrom(((StringVariable) y[0]).value);
          for (int i = 1; i < numColsForY; i++) {
            ((StringToNumericMapper) valueMapper).addStringPipe(((StringVariable) y[i]).value);
          }
          yModel.setMapper(valueMapper);
          valueMapper.setFormat(GTKUtil.getAxisFormat(y));
        }
      }

      yModel.setAntialiasedGraphics(antialiasGraphics);
      yModel.setAntialiasedText(antialiasText);
      yModel.setMargin(this.innerMargin);

      yModel.setMinimumMargin(minMargin);
      yModel.setPreferredMargin(perMargin);
      yModel.setDepth(depth);
      // The shared drill marker becomes the title marker of this axis model, as it does for the
      // Y2, X and legend models.
      yModel.setTitleMarker(this.drillMarker);
      // Y axes run one per matrix row, so the cell count is the number of row leaves.
      yModel.setCellCount(new Integer(rowCount));

      yModel.setMaximumValueCount(yMAX_VALUE);
      yModel.setTitleOn(Boolean.FALSE);
      yModel.setAxisModel(yAxisModel);

      // Under AUTOMATIC the frame shows only when a row or column role has variables. Any other
      // policy shows the frame exactly when it is TRUE.
      int axisPolicy = graphModel.getFrameLineStyle().getVisibilityPolicy();

      if (axisPolicy == GraphConstants.AUTOMATIC) {
        Boolean fv = (columnV == null && rowV == null) ? Boolean.FALSE
            : Boolean.TRUE;
        scatterPlotCellModel.setFrameVisible(fv);
      } else {
        scatterPlotCellModel.setFrameVisible(
            axisPolicy == GraphConstants.TRUE ? Boolean.TRUE : Boolean.FALSE);
      }
      
      yModel.setAxisOrientation("North");
      yModel.setReferenceLinesVisible(Boolean.TRUE);
      yModel.setAxisVisible(new Boolean(yAxisModel.isVisible()));
      yModel.setExtendToMargin(Boolean.TRUE);
      yModel.setExtendToStartMargin(Boolean.TRUE);
      yModel.setExtendToEndMargin(Boolean.TRUE);
    }

    AxisCellModel y2Model = null;
    boolean sharedY2Axis = false;

    // Y2 is configured only when its first variable is non-null. The model is marked non-primary,
    // and it shows reference lines only when there is no Y axis.
    if (y2 != null && y2[0] != null) {
      int numRowsForY = y2.length;
      if (y2[0] instanceof NumericVariable) {
        double start_value = 0.0;
        y2Model = new AxisCellModel();
        y2Model.setLocale(theDataSource.getLocale());
        y2Model.setOrigin(new Double(start_value));
        // sharedYAxis is fixed at false, so this branch runs exactly when uniform scaling is on.
        if (uniformScaling || sharedYAxis) {
          // the Y2 axis takes the length and value count of the Y axis
          double yLength = y2Model.getLength();
          if (yModel != null) {
            yModel.getValueCount().doubleValue();
            yLength = yModel.getLength();
            y2Model.setLength(yModel.getLength());
            y2Model.setOrigin(new Double(start_value));
            y2Model.setValueCount(yModel.getValueCount());
          }

          NumericMapper valueMapper = new ContinuousRangeToNumericMapper();
          double[] scratch = new double[2];
          NumericVariable[] loVariables = theDataSource.getLowVariable(y2Role);
          NumericVariable[] hiVariables = theDataSource.getHighVariable(y2Role);
          boolean hasHi = (hiVariables != null);
          boolean hasLo = (loVariables != null);
          scratch[0] = ((NumericVariable) y2[0]).getMin();

          if (hasLo && loVariables[0] != null) {
            scratch[0] -= loVariables[0].getMax();
          }
          scratch[1] = ((NumericVariable) y2[0]).getMax();
          if (hasHi && hiVariables[0] != null) {
            scratch[1] += hiVariables[0].getMax();
          }

          for (int j = 1; j < numRowsForY; j++) {
            double minValue = ((NumericVariable) y2[j]).getMin();
            if (hasLo && loVariables[j] != null) {
              minValue -= loVariables[j].getMax();
            }
            scratch[0] = Math.min(scratch[0], minValue);

            double maxValue = ((NumericVariable) y2[j]).getMax();
            if (hasHi && hiVariables[j] != null) {
              maxValue += hiVariables[j].getMax();
            }
            scratch[1] = Math.max(scratch[1], maxValue);
          }

          ((ContinuousRangeToNumericMapper) valueMapper).setInputMin(scratch[0]);
          ((ContinuousRangeToNumericMapper) valueMapper).setInputMax(scratch[1]);
          ((ContinuousRangeToNumericMapper) valueMapper).setOutputMin(start_value);
          ((ContinuousRangeToNumericMapper) valueMapper).setOutputMax(start_value + yLength);
          ((ContinuousRangeToNumericMapper) valueMapper).setLabelCount(((ContinuousRangeToNumericMapper) valueMapper).getLabelCount());

          y2Model.setMapper(valueMapper);
          valueMapper.setFormat(GTKUtil.getAxisFormat(y2));
        }
      } else { // is String Variable type
        double start_value = 0.0;
        y2Model = new AxisCellModel();
        y2Model.setLocale(theDataSource.getLocale());
        y2Model.setOrigin(new Double(start_value));
        if (uniformScaling || sharedYAxis) {
          StringToNumericMapper valueMapper;
          double axisLength = y2Model.getLength();
          // Tick spacing divides the axis length evenly among the first Y2 variable's categories.
          // For example, length 100 with 5 unique values gives 25, and the mapper uses this as its
          // stride.
          double major_tick_interval = axisLength / (((StringVariable) y2[0]).getUniqueValueCount() - 1);
          y2Model.setMajorTickInterval(new Double(major_tick_interval));
          y2Model.setLength(new Double(axisLength));

          valueMapper = new StringToNumericMapper();
          valueMapper.setStartValue(start_value);
          valueMapper.setStrideValue(major_tick_interval);

          valueMapper.input.connectFrom(((StringVariable) y2[0]).value);
          for (int j = 1; j < numRowsForY; j++) {
            valueMapper.addStringPipe(((StringVariable) y2[j]).value);
          }

          y2Model.setMapper(valueMapper);
          valueMapper.setFormat(GTKUtil.getAxisFormat(y2));
        }
      }

      // The preferred margin is set either way. Frame visibility is decided here only when there
      // is no Y axis, because otherwise the Y block already set it.
      if (hasY) {
        y2Model.setPreferredMargin(perMargin);
      } else {
        y2Model.setPreferredMargin(perMargin);
        int axisPolicy = graphModel.getFrameLineStyle().getVisibilityPolicy();

        if (axisPolicy == GraphConstants.AUTOMATIC) {
          Boolean fv = (columnV == null && rowV == null) ? Boolean.FALSE
              : Boolean.TRUE;
          scatterPlotCellModel.setFrameVisible(fv);
        } else {
          scatterPlotCellModel.setFrameVisible(
              axisPolicy == GraphConstants.TRUE ? Boolean.TRUE : Boolean.FALSE);
        }
      }
      y2Model.setMargin(this.innerMargin);
      y2Model.setMinimumMargin(minMargin);
      y2Model.setAntialiasedGraphics(antialiasGraphics);
      y2Model.setAntialiasedText(antialiasText);
      y2Model.setCellCount(new Integer(rowCount));
      y2Model.setMaximumValueCount(yMAX_VALUE);
      y2Model.setTitleOn(Boolean.FALSE);
      y2Model.setAxisModel(y2AxisModel);

      y2Model.setAxisOrientation("North");

      // Y2 reference lines are shown only when there is no Y axis to draw them.
      y2Model.setReferenceLinesVisible(new Boolean(!hasY));
      y2Model.setPrimary(Boolean.FALSE);
      y2Model.setAxisVisible(new Boolean(y2AxisModel.isVisible()));
      y2Model.setDepth(depth);
      y2Model.setTitleMarker(this.drillMarker);
      y2Model.setExtendToMargin(Boolean.TRUE);
      y2Model.setExtendToStartMargin(Boolean.TRUE);
      y2Model.setExtendToEndMargin(Boolean.TRUE);
    }

    // Create the X axis cell model
    AxisCellModel xModel = null;
    int numColsForX = x.length;
    // Legends are needed when a color, shape or group variable exists, or when any of X, Y or Y2
    // has several variables. One Y plus one Y2 variable also counts, since their total exceeds
    // one.
    boolean hasGroup = (theDataSource.getVariable(
        theModel.getColorRole(), 0) != null || theDataSource.getVariable(
        theModel.getShapeRole(), 0) != null || theDataSource.getVariable(
        theModel.getGroupRole(), 0) != null) || x.length > 1
        || (y != null && y.length > 1) || (y2 != null && y2.length > 1)
        || (y != null && y2 != null && y.length + y2.length > 1);

    boolean sharedXAxis = false;
    if (x[0] instanceof NumericVariable) {
      double start_value = 0.0;
      xModel = new AxisCellModel();
      xModel.setLocale(theDataSource.getLocale());
      xModel.setOrigin(new Double(start_value));
      // sharedXAxis is fixed at false, so only uniform scaling builds this range. The range
      // follows the same min-minus-low and max-plus-high rule as Y.
      if (uniformScaling || sharedXAxis) {
        double[] scratch = new double[2];
        NumericVariable[] loVariables = theDataSource.getLowVariable(xRole);
        NumericVariable[] hiVariables = theDataSource.getHighVariable(xRole);
        boolean hasLo = (loVariables != null);
        boolean hasHi = (hiVariables != null);
        scratch[0] = ((NumericVariable) x[0]).getMin();

        if (hasLo && loVariables[0] != null) {
          scratch[0] -= loVariables[0].getMax();
        }

        scratch[1] = ((NumericVariable) x[0]).getMax();

        if (hasHi && hiVariables[0] != null) {
          scratch[1] += hiVariables[0].getMax();
        }

        for (int j = 1; j < numColsForX; j++) {
          double minValue = ((NumericVariable) x[j]).getMin();

          if (hasLo && loVariables[j] != null) {
            minValue -= loVariables[j].getMax();
          }
          scratch[0] = Math.min(scratch[0], minValue);

          double maxValue = ((NumericVariable) x[j]).getMax();

          if (hasHi && hiVariables[j] != null) {
            maxValue += hiVariables[j].getMax();
          }
          scratch[1] = Math.max(scratch[1], maxValue);
        }

        NumericMapper valueMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper) valueMapper).setInputMin(scratch[0]); 
        ((ContinuousRangeToNumericMapper) valueMapper).setInputMax(scratch[1]);
        ((ContinuousRangeToNumericMapper) valueMapper).setOutputMin(start_value);
        xModel.setMapper(valueMapper);
        valueMapper.setFormat(GTKUtil.getAxisFormat(x));
      }
    } else { // StringVariable
      double start_value = 0.0;
      xModel = new AxisCellModel();
      xModel.setLocale(theDataSource.getLocale());
      xModel.setOrigin(new Double(start_value));
      // String X under uniform scaling shares one mapper across all X variables, starting at 0.
      if (uniformScaling) {
        NumericMapper valueMapper = new StringToNumericMapper();
        ((StringToNumericMapper) valueMapper).setStartValue(0.0);
        ((StringToNumericMapper) valueMapper).input.connectFrom(((StringVariable) x[0]).value);
        for (int j = 1; j < numColsForX; j++) {
          ((StringToNumericMapper) valueMapper).addStringPipe(((StringVariable) x[j]).value);
        }
        valueMapper.setFormat(GTKUtil.getAxisFormat(x));
        xModel.setMapper(valueMapper);
      }
    }
    xModel.setMargin(this.innerMargin);
    xModel.setMinimumMargin(minMargin);
    xModel.setPreferredMargin(perMargin);

    xModel.setDepth(depth);
    xModel.setAntialiasedGraphics(antialiasGraphics);
    xModel.setAntialiasedText(antialiasText);
    xModel.setTitleMarker(this.drillMarker);
    // X axes run one per matrix column, so the cell count is the number of column leaves.
    xModel.setCellCount(new Integer(columnCount));
    xModel.setMaximumValueCount(xMAX_VALUE);
    xModel.setExtendToMargin(Boolean.TRUE);
    xModel.setExtendToStartMargin(Boolean.TRUE);
    xModel.setExtendToEndMargin(Boolean.TRUE);
    // Without a column role the X axis shows a title: the axis model's label, or else all X
    // variable labels joined by newlines, so Height and Weight give "Height\nWeight". With a
    // column role the title is turned off.
    if (columnV == null) {
      Boolean titleOn = Boolean.TRUE;
      String role = xAxisModel.getLabel();
      if (role == null) {
        // default title: the labels of all X variables, one per line
        role = x[0].getLabel();
        String xLabel;
        for (int i = 1; i < x.length; i++) {
          xLabel = x[i].getLabel();
          role = role + "\n" + xLabel;
        }
      }
      xModel.setTitle(role);

      xModel.setTitleOn(titleOn);
    } else {
      xModel.setTitleOn(Boolean.FALSE);
    }

    xModel.setReferenceLinesVisible(Boolean.TRUE);

    xModel.setAxisOrientation("East");

    xModel.setAxisModel(xAxisModel);
    xModel.setAxisVisible(new Boolean(xAxisModel.isVisible()));
    
    // If color role set, pass it to the cell model, otherwise the group role
    if (theDataSource.getVariable(theModel.getColorRole(), 0) != null) {
      // A color variable drives color directly. Otherwise the group role stands in, and
      // GroupByColor records which of the two was chosen.
      this.scatterPlotCellModel.setColorRole(theModel.getColorRole());
      this.scatterPlotCellModel.setGroupByColor(Boolean.FALSE);
    } else {
      this.scatterPlotCellModel.setColorRole(theModel.getGroupRole());
      this.scatterPlotCellModel.setGroupByColor(Boolean.TRUE);
    }

    if (theDataSource.getVariable(theModel.getShapeRole(), 0) != null) {
      // Shape falls back to the group role the same way color does, so a group variable alone
      // drives both color and shape.
      this.scatterPlotCellModel.setShapeRole(theModel.getShapeRole());
    } else {
      this.scatterPlotCellModel.setShapeRole(theModel.getGroupRole());
    }

    // Connect the Horizontal and Vertical Axes to the ScatterPlotCell Model
    this.scatterPlotCellModel.setYAxisCellModel(yModel);
    this.scatterPlotCellModel.setXAxisCellModel(xModel);
    this.scatterPlotCellModel.setY2AxisCellModel(y2Model);
    // With the shared-axis flags false, the cell model's own axis visibility is set to false for
    // X, Y and Y2.
    this.scatterPlotCellModel.setXAxisVisible(new Boolean(sharedXAxis && xAxisModel.isVisible()));
    
    this.scatterPlotCellModel.setYAxisVisible(new Boolean(sharedYAxis && yAxisModel.isVisible()));
    if (y2AxisModel != null) {
      this.scatterPlotCellModel.setY2AxisVisible(new Boolean(sharedY2Axis && y2AxisModel.isVisible()));
    }

    if (g != null) {
      // getGraphics can return null when the component is not displayable, hence the check before
      // releasing it.
      g.dispose();
    }
    if (hasGroup) {
      // _addLegend creates the legend cells as a side effect and returns the mappers installed
      // below. Those mappers must be set on the cell model before the cells are created from it.
      Mapper[] g1 = _addLegend(theDataSource, this.scatterPlotCellModel);

      if (g1 != null) {
        this.scatterPlotCellModel.setMarkerColorMapper((ColorMapper) (Object) g1[MARKER_COLOR]);
        this.scatterPlotCellModel.setMarkerMapper((StringToNumberMapper) g1[MARKER_STYLE]);
        this.scatterPlotCellModel.setLineColorMapper((ColorMapper) (Object) g1[LINE_COLOR]);
        this.scatterPlotCellModel.setLineMapper((StringToNumberMapper) g1[LINE_STYLE]);
        this.scatterPlotCellModel.setFillColorMapper((ColorMapper) (Object) g1[FILL_COLOR]);
      }
    }
    
    // create each one of the matrix cells.
    this.plotCells = this.addMatrixCellComponents(new ScatterPlotCellFactory(), 
        this.scatterPlotCellModel, 
        new DataSource[] { theDataSource, this.getSelectionDataSource() });

    // cells are ordered row by row
    int numRows = 1;
    // Row and column counts come from the axis cell counts. Y2 overrides Y, and X decides last
    // because sharedXAxis is false; 6 cells with 3 X cells give 3 columns and 2 rows.
    int numCols = 1;
    int aSize = this.plotCells.size();
    if (hasY) {
      if (sharedYAxis) {
        yModel.computeParameters(((ScatterPlotCell) this.plotCells.get(0)).getChannel());
      } else {
        Component[] yCellComponents = matrixContainer.getYAxisCellComponents();
        this.yCells = new ArrayList(Arrays.asList(yCellComponents));
        numRows = this.yCells.size();
        numCols = aSize / numRows;
      }
    }

    if (y2Model != null) {
      if (sharedY2Axis) {
        y2Model.computeParameters(((ScatterPlotCell) this.plotCells.get(0)).getChannel());
      } else {
        Component[] y2CellComponents = matrixContainer.getY2AxisCellComponents();
        this.y2Cells = new ArrayList(Arrays.asList(y2CellComponents));
        numRows = this.y2Cells.size();
        numCols = aSize / numRows;
      }
    }

    if (sharedXAxis) {
      xModel.computeParameters(((ScatterPlotCell) this.plotCells.get(0)).getChannel());
    } else {
      Component[] xCellComponents = matrixContainer.getXAxisCellComponents();
      this.xCells = new ArrayList(Arrays.asList(xCellComponents));
      numCols = this.xCells.size();
      numRows = aSize / numCols;
    }

    Object[] cellArray = this.plotCells.toArray();
    // When the model's missing policy equals TRUE, the string axis mappers built below are told to
    // label missing values.
    boolean isolated = (scatterPlotModel.getMissingPolicy().intValue() == GraphConstants.TRUE);

    // sharedYAxis is always false here, so per-row fitting runs whenever Y or Y2 cells exist.
    if (!sharedYAxis) {
      Object[] yCellArray = null;
      if (hasY) {
        yCellArray = this.yCells.toArray();
        if (numColsForX > 0) {
          // Without uniform scaling, each row's Y axis spans the union of its cells' Y ranges. For
          // example, cells with ranges 0..5 and 3..9 give 0..9.
          if (!uniformScaling) {
            double start_value = yModel.getOrigin();
            yModel.getValueCount().intValue();

            if (y[0] instanceof NumericVariable) {
              // Set new scale on each Y Axis
              for (int i = 0; i < numRows; i++) {
                // The scan starts from an inverted extreme range, so the first cell's range
                // replaces both bounds.
                double scratch[] = { Double.MAX_VALUE, -Double.MAX_VALUE };
                AxisCellModel axisModel = ((AxisCell) yCellArray[i]).getAxisModel();

                for (int j = 0; j < numCols; j++) {
                  double[] yRange = ((ScatterPlotCell) cellArray[i * numCols + j]).getYRange();
                  scratch[0] = Math.min(scratch[0], yRange[0]);
                  scratch[1] = Math.max(scratch[1], yRange[1]);
                }

                ContinuousRangeToNumericMapper valueMapper = new ContinuousRangeToNumericMapper();
                valueMapper.setInputMin(scratch[0]);
                valueMapper.setInputMax(scratch[1]);
                valueMapper.setFormat(GTKUtil.getAxisFormat(y));
                axisModel.setMapper(valueMapper);
                // Axis parameters are computed on the axis cell's own channel, after the new
                // mapper is in place.
                axisModel.computeParameters(((AxisCell) yCellArray[i]).getChannel());

                // With a column role, an ACROSS or INSIDE title is switched to CENTER, turned on,
                // rotated 90 degrees and zero-sized. Without a column role, title height
                // computation is disabled.
                if (columnV != null) {
                  int type = axisModel.getTitlePlacementType();

                  if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                    axisModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                    axisModel.setTitleOn(Boolean.TRUE);
                    axisModel.setTitleAngle(new Double(90.0));
                    axisModel.setTitleHeight(new Double(0));
                    axisModel.setTitleWidth(new Double(0));
                  }
                } else {
                  axisModel.setComputeTitleHeightEnabled(false);
                }

                // Every cell in the row receives the same axis model and mapper, so the whole row
                // plots on one Y scale.
                for (int j = 0; j < numCols; j++) {
                  ScatterPlotCell plotCell = (ScatterPlotCell) cellArray[i * numCols + j];
                  plotCell.setYAxisCellModel(axisModel);
                  plotCell.setYMapper(valueMapper);
                }
              }
            } else { // Y-axis AxisCellModel using StringToNumericMapper.
              // For string Y, each row's mapper collects the unique values of every Y variable,
              // first from the row's first cell and then from its other cells. The variable count
              // vlen from the first cell is used to index the later cells too.
              for (int i = 0; i < numRows; i++) {
                AxisCellModel axisModel = ((AxisCell) yCellArray[i]).getAxisModel();
                StringToNumericMapper vMapper = new StringToNumericMapper();
                Variable[] sv = checkVariableList(((ScatterPlotCell) cellArray[i * numCols])
                    .getDataSource().getVariable(yRole));
                int vlen = sv.length;

                vMapper.input.connectFrom(((StringVariable) sv[0]).uniqueValue);
                for (int j = 1; j < vlen; j++) {
                  vMapper.addStringPipe(((StringVariable) sv[j]).uniqueValue);
                }

                for (int j = 1; j < numCols; j++) {
                  Variable[] cellSv = checkVariableList(((ScatterPlotCell) cellArray[i * numCols + j])
                      .getDataSource().getVariable(yRole));
                  for (int ii = 0; ii < vlen; ii++) {
                    vMapper.addStringPipe(((StringVariable) cellSv[ii]).uniqueValue);
                  }
                }

                vMapper.setStartValue(start_value);
                vMapper.setFormat(GTKUtil.getAxisFormat(y));
                vMapper.setLabelMissingValues(isolated);
                axisModel.setMapper(vMapper);
                axisModel.computeParameters(((AxisCell) yCellArray[i]).getChannel());

                if (columnV != null) {
                  int type = axisModel.getTitlePlacementType();

                  if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                    axisModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                    axisModel.setTitleOn(Boolean.TRUE);
                    axisModel.setTitleAngle(new Double(90.0));
                    axisModel.setTitleHeight(new Double(0));
                    axisModel.setTitleWidth(new Double(0));
                  }
                } else {
                  axisModel.setComputeTitleHeightEnabled(false);
                }

                for (int j = 0; j < numCols; j++) {
                  ScatterPlotCell plotCell = (ScatterPlotCell) cellArray[i * numCols + j];
                  plotCell.setYAxisCellModel(axisModel);
                  plotCell.setYMapper(vMapper);
                }
              }
            }
          } else {
            // With uniform scaling, the template mapper built earlier is kept. Its format and
            // start are refreshed, and parameters are computed on the first Y axis cell's channel.
            double start_value = yModel.getOrigin();
            yModel.getValueCount().intValue();

            if (y[0] instanceof NumericVariable) {
              ((ContinuousRangeToNumericMapper) yModel.getMapper()).setFormat(GTKUtil.getAxisFormat(y));
              yModel.computeParameters(((AxisCell) yCellArray[0]).getChannel());
            } else { // y[0] instanceof StringVariable
              StringToNumericMapper sMapper = (StringToNumericMapper) yModel.getMapper();

              sMapper.setStartValue(start_value);
              sMapper.setFormat(GTKUtil.getAxisFormat(y));
              sMapper.setLabelMissingValues(isolated);
              yModel.computeParameters(((AxisCell) yCellArray[0]).getChannel());
            }

            if (columnV != null) {
              int type = yModel.getTitlePlacementType();

              if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                yModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                yModel.setTitleOn(Boolean.TRUE);
                yModel.setTitleAngle(new Double(90.0));
                yModel.setTitleHeight(new Double(0));
                yModel.setTitleWidth(new Double(0));
              }
            } else {
              yModel.setComputeTitleHeightEnabled(false);
            }
          }
        }
      }

      // Y2 axes are handled only when a Y2 model was built. Y2 cells exist then, because
      // sharedY2Axis is false.
      if (!sharedY2Axis && y2Model != null) {
        Object[] y2CellArray = y2Cells.toArray();
        if (!uniformScaling) {
          if (y2[0] instanceof NumericVariable) {
            // Set new scale on each Y2 Axis
            for (int i = 0; i < numRows; i++) {
              AxisCellModel axisModel = ((AxisCell) y2CellArray[i]).getAxisModel();
              double scratch[] = { Double.MAX_VALUE, -Double.MAX_VALUE };
              AxisCellModel yAxisCellModel = null;
              int labelCount;
              double length;
              double tempStart;

              // align the Y2 axis with the Y axis of the same row
              if (hasY && !isYEmpty) {
                // The Y2 axis copies value count, length, origin and tick interval from the row's
                // Y axis. Its mapper stretches the Y2 range over that length, so a range of 0..200
                // on length 100 from origin 0 puts 50 at 25.
                yAxisCellModel = ((AxisCell) yCellArray[i]).getAxisModel();
                labelCount = yAxisCellModel.getValueCount();
                length = yAxisCellModel.getLength();
                tempStart = yAxisCellModel.getOrigin();
                axisModel.setValueCount(yAxisCellModel.getValueCount());
                axisModel.setLength(yAxisCellModel.getLength());
                axisModel.setOrigin(yAxisCellModel.getOrigin());
                axisModel.setMajorTickInterval(yAxisCellModel.getMajorTickInterval());
              } else {
                tempStart = axisModel.getOrigin();
                length = axisModel.getLength();
                labelCount = axisModel.getValueCount();
              }

              for (int j = 0; j < numCols; j++) {
                double[] y2Range = ((ScatterPlotCell) cellArray[i * numCols + j]).getY2Range();
                scratch[0] = Math.min(scratch[0], y2Range[0]);
                scratch[1] = Math.max(scratch[1], y2Range[1]);
              }
              ContinuousRangeToNumericMapper valueMapper = new ContinuousRangeToNumericMapper();
              valueMapper.setInputMin(scratch[0]);
              valueMapper.setInputMax(scratch[1]);
              valueMapper.setOutputMin(tempStart);
              valueMapper.setOutputMax(tempStart + length);
              valueMapper.setLabelCount(labelCount);
              valueMapper.setFormat(GTKUtil.getAxisFormat(y2));
              axisModel.setMapper(valueMapper);

              if (hasY && !isYEmpty) {
                // When aligned with Y, secondary parameters are computed. A CENTER-placed Y title
                // then takes the Y2 title height, or else a CENTER-placed Y2 title takes the Y
                // title height.
                axisModel.computeSecondaryParameters(((AxisCell) y2CellArray[i]).getChannel());
                if (yAxisCellModel.getTitlePlacementType() == GraphConstants.PLACEMENT_CENTER) {
                  yAxisCellModel.setTitleHeight(axisModel.getTitleHeight());
                } else if (axisModel.getTitlePlacementType() == GraphConstants.PLACEMENT_CENTER) {
                  axisModel.setTitleHeight(yAxisCellModel.getTitleHeight());
                }
              } else {
                axisModel.computeParameters(((AxisCell) y2CellArray[i]).getChannel());
              }

              if (columnV != null) {
                int type = axisModel.getTitlePlacementType();

                if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                  axisModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                  axisModel.setTitleOn(Boolean.TRUE);
                  axisModel.setTitleAngle(new Double(90.0));
                  axisModel.setTitleHeight(new Double(0));
                  axisModel.setTitleWidth(new Double(0));
                }
              } else {
                axisModel.setComputeTitleHeightEnabled(false);
              }

              // All cells in the row share this Y2 model and mapper.
              for (int j = 0; j < numCols; j++) {
                ScatterPlotCell plotCell = (ScatterPlotCell) cellArray[i * numCols + j];

                plotCell.setY2AxisCellModel(axisModel);
                plotCell.setY2Mapper(valueMapper);
              }
            }
          } else { // Y2-axis AxisCellModel using StringToNumericMapper.
            // For string Y2, each row's mapper starts at the axis origin and steps by its major
            // tick interval. It collects unique Y2 values from every cell in the row, indexed by
            // the first cell's variable count.
            for (int i = 0; i < numRows; i++) {
              AxisCellModel def = ((AxisCell) y2CellArray[i]).getAxisModel();
              double major_tick_interval = def.getMajorTickInterval();
              double tempStart = def.getOrigin();
              AxisCellModel angm = ((AxisCell) y2CellArray[i]).getAxisModel();
              angm.setValueCount(def.getValueCount());
              angm.setLength(def.getLength());
              angm.setOrigin(def.getOrigin());
              angm.setMajorTickInterval(def.getMajorTickInterval());
              StringToNumericMapper vMapper = new StringToNumericMapper();
              Variable[] sv = checkVariableList(((ScatterPlotCell) cellArray[i * numCols])
                  .getDataSource().getVariable(y2Role));

              int vlen = sv.length;

              vMapper.input.connectFrom(((StringVariable) sv[0]).uniqueValue);

              for (int j = 1; j < vlen; j++) {
                vMapper.addStringPipe(((StringVariable) sv[j]).uniqueValue);
              }
              
              for (int j = 1; j < numCols; j++) {
                Variable[] cellSv = checkVariableList(((ScatterPlotCell) cellArray[i * numCols + j])
                    .getDataSource().getVariable(y2Role));
                for (int ii = 0; ii < vlen; ii++) {
                  vMapper.addStringPipe(((StringVariable) cellSv[ii]).uniqueValue);
                }
              }
              
              vMapper.setStartValue(tempStart);
              vMapper.setStrideValue(major_tick_interval);
              vMapper.setLabelMissingValues(isolated);
              vMapper.setFormat(GTKUtil.getAxisFormat(y2));

              angm.setMapper(vMapper);
              angm.computeParameters(((AxisCell) y2CellArray[i]).getChannel());

              if (columnV != null) {
                int type = angm.getTitlePlacementType();

                if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                  angm.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                  angm.setTitleOn(Boolean.TRUE);
                  angm.setTitleHeight(new Double(0));
                  angm.setTitleWidth(new Double(0));
                  angm.setTitleAngle(new Double(90.0));
                }
              } else {
                angm.setComputeTitleHeightEnabled(false);
              }

              for (int j = 0; j < numCols; j++) {
                ScatterPlotCell plotCell = (ScatterPlotCell) cellArray[i * numCols + j];

                plotCell.setY2AxisCellModel(angm);
                plotCell.setY2Mapper(vMapper);
              }
            }
          }
        } else {
          // Under uniform scaling the template Y2 mapper is re-targeted onto the first Y axis
          // cell's origin, length and label count when a valid Y axis exists.
          AxisCellModel yAxisCellModel = null;
          if (y2[0] instanceof NumericVariable) {
            int labelCount;
            double length;
            double tempStart;
            if (hasY && !isYEmpty) {
              yAxisCellModel = ((AxisCell) yCellArray[0]).getAxisModel();
              labelCount = yAxisCellModel.getValueCount();
              length = yAxisCellModel.getLength();
              tempStart = yAxisCellModel.getOrigin();
              y2Model.setValueCount(yAxisCellModel.getValueCount());
              y2Model.setLength(yAxisCellModel.getLength());
              y2Model.setOrigin(yAxisCellModel.getOrigin());
              y2Model.setMajorTickInterval(yAxisCellModel.getMajorTickInterval());
            } else {
              tempStart = y2Model.getOrigin();
              length = y2Model.getLength();
              labelCount = y2Model.getValueCount();
            }

            ContinuousRangeToNumericMapper valueMapper = (ContinuousRangeToNumericMapper) y2Model.getMapper();
            valueMapper.setOutputMin(tempStart);
            valueMapper.setOutputMax(tempStart + length);
            valueMapper.setLabelCount(labelCount);
            valueMapper.setFormat(GTKUtil.getAxisFormat(y2));

            if (hasY && !isYEmpty) {
              y2Model.computeSecondaryParameters(((AxisCell) y2CellArray[0]).getChannel());
              if (yAxisCellModel.getTitlePlacementType() == GraphConstants.PLACEMENT_CENTER) {
                yAxisCellModel.setTitleHeight(y2Model.getTitleHeight());
              } else if (y2Model.getTitlePlacementType() == GraphConstants.PLACEMENT_CENTER) {
                y2Model.setTitleHeight(yAxisCellModel.getTitleHeight());
              }
            } else {
              y2Model.computeParameters(((AxisCell) y2CellArray[0]).getChannel());
            }
          } else {
            // String Y2 under uniform scaling keeps its template mapper and only computes
            // parameters.
            y2Model.computeParameters(((AxisCell) y2CellArray[0]).getChannel());
          }

          if (columnV != null) {
            int type = y2Model.getTitlePlacementType();

            if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
              y2Model.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
              y2Model.setTitleOn(Boolean.TRUE);
              y2Model.setTitleAngle(new Double(90.0));
              y2Model.setTitleHeight(new Double(0));
              y2Model.setTitleWidth(new Double(0));
            }
          } else {
            y2Model.setComputeTitleHeightEnabled(false);
          }
        }
      }
    }
      
    // X axes are fitted per column, walking down the column with index j * numCols + i.
    if (!sharedXAxis) {
      Object[] xCellArray = this.xCells.toArray();
      if (!uniformScaling) {
        double start_value = xModel.getOrigin();

        if (x[0] instanceof NumericVariable) {
          // Set new scale on each X Axis
          for (int i = 0; i < numCols; i++) {
            double scratch[] = { Double.MAX_VALUE, -Double.MAX_VALUE };
            AxisCellModel axisModel = ((AxisCell) xCellArray[i]).getAxisModel();

            for (int j = 0; j < numRows; j++) {
              double[] xRange = ((ScatterPlotCell) cellArray[j * numCols + i]).getXRange();
              scratch[0] = Math.min(scratch[0], xRange[0]);
              scratch[1] = Math.max(scratch[1], xRange[1]);
            }

            ContinuousRangeToNumericMapper valueMapper = new ContinuousRangeToNumericMapper();
            valueMapper.setInputMin(scratch[0]);
            valueMapper.setInputMax(scratch[1]);
            valueMapper.setFormat(GTKUtil.getAxisFormat(x));
            axisModel.setMapper(valueMapper);
            axisModel.computeParameters(((AxisCell) xCellArray[i]).getChannel());

            // With a row role, ACROSS or INSIDE X titles are centered, turned on and zero-sized,
            // without the 90-degree rotation used for vertical axes.
            if (rowV != null) {
              int type = axisModel.getTitlePlacementType();

              if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                axisModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                axisModel.setTitleOn(Boolean.TRUE);
                axisModel.setTitleHeight(new Double(0));
                axisModel.setTitleWidth(new Double(0));
              }
            }

            for (int j = 0; j < numRows; j++) {
              ScatterPlotCell plotCell = (ScatterPlotCell) cellArray[j * numCols + i];

              plotCell.setXAxisCellModel(axisModel);
              plotCell.setXMapper(valueMapper);
            }
          }
        } else { // X Axis AxisCellModel using StringToNumericMapper.
          // For string X, each column's mapper collects unique X values from the cells of that
          // column, starting with the top cell at index i.
          for (int i = 0; i < numCols; i++) {
            AxisCellModel axisModel = ((AxisCell) xCellArray[i]).getAxisModel();
            StringToNumericMapper vMapper = new StringToNumericMapper();
            Variable[] sv = checkVariableList(((ScatterPlotCell) cellArray[0 * numCols + i])
                .getDataSource().getVariable(xRole));
            int vlen = sv.length;

            vMapper.input.connectFrom(((StringVariable) sv[0]).uniqueValue);
            for (int j = 1; j < vlen; j++) {
              vMapper.addStringPipe(((StringVariable) sv[j]).uniqueValue);
            }

            for (int j = 1; j < numRows; j++) {
              Variable[] cellSv = checkVariableList(((ScatterPlotCell) cellArray[j * numCols + i])
                  .getDataSource().getVariable(xRole));
              for (int ii = 0; ii < vlen; ii++) {
                vMapper.addStringPipe(((StringVariable) cellSv[ii]).uniqueValue);
              }
            }

            vMapper.setStartValue(start_value);
            vMapper.setLabelMissingValues(isolated);
            vMapper.setFormat(GTKUtil.getAxisFormat(x));
            axisModel.setMapper(vMapper);
            axisModel.computeParameters(((AxisCell) xCellArray[i]).getChannel());

            if (rowV != null) {
              int type = axisModel.getTitlePlacementType();

              if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
                axisModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);
                axisModel.setTitleOn(Boolean.TRUE);
                axisModel.setTitleHeight(new Double(0));
                axisModel.setTitleWidth(new Double(0));
              }
            }

            for (int j = 0; j < numRows; j++) {
              ScatterPlotCell plotCell = (ScatterPlotCell) cellArray[j * numCols + i];

              plotCell.setXAxisCellModel(axisModel);
              plotCell.setXMapper(vMapper);
            }
          }
        }
      } else {
        // Under uniform scaling the X template mapper is kept. Parameters are computed on the
        // first X axis cell's channel.
        double start_value = xModel.getOrigin();

        if (x[0] instanceof NumericVariable) {
          ((ContinuousRangeToNumericMapper) xModel.getMapper()).setFormat(GTKUtil.getAxisFormat(x));
          xModel.computeParameters(((AxisCell) xCellArray[0]).getChannel());
        } else { // x[0] instanceof StringVariable
          StringToNumericMapper sMapper = (StringToNumericMapper) xModel.getMapper();

          sMapper.setStartValue(start_value);
          sMapper.setLabelMissingValues(isolated);
          sMapper.setFormat(GTKUtil.getAxisFormat(x));
          xModel.computeParameters(((AxisCell) xCellArray[0]).getChannel());
        }

        if (rowV != null) {
          int type = xModel.getTitlePlacementType();

          if (type == GraphConstants.PLACEMENT_ACROSS || type == GraphConstants.PLACEMENT_INSIDE) {
            xModel.setTitlePlacementType(GraphConstants.PLACEMENT_CENTER);

            xModel.setTitleOn(Boolean.TRUE);
            xModel.setTitleHeight(new Double(0));
            xModel.setTitleWidth(new Double(0));
          }
        }
      }
    }
  }

  /**
   * Makes the variables of a list share a common type: if numeric and string
   * variables are mixed, the numeric ones are replaced in place by string
   * variables holding their values.
   */
  private static Variable[] checkVariableList(Variable[] listV) {
    if (listV == null) {
      return listV;
    }
    // if all are the same type
    boolean isNumeric = listV[0] instanceof NumericVariable;
    // The first element's type is the reference. Any element that differs triggers conversion, so
    // both [numeric, string] and [string, numeric] convert.
    boolean changeToString = false;
    int length = listV.length;
    for (int i = 0; i < length; i++) {
      if ((listV[i] instanceof NumericVariable) != isNumeric) {
        changeToString = true;
        break;
      }
    }
    if (changeToString) {

      // replace all numeric Variables with StringVariables with String representations of the numbers
      // because there is at least one string variable
      for (int i = 0; i < length; i++) {
        if (listV[i] instanceof NumericVariable) {
          // The passed array itself is modified and then returned. Each replacement keeps the
          // label, drops the format and reads its values from the numeric variable.
          StringVariable tempNV = new StringVariable();
          tempNV.connectFrom((NumericVariable) listV[i]);
          tempNV.setLabel(listV[i].getLabel());
          tempNV.setFormat(null);
          listV[i] = tempNV;
        }
      }
    }
    return listV;
  }
  
  /**
   * Runs each layout with recomputed axes. Before the superclass lays out, it zeroes the shared
   * margins, clears axis sizing and stretches axis cells. If the margins are still zero
   * afterwards, the saved values are restored. Axes whose counterpart is absent are then
   * recomputed with outer-margin adjustments.
   */
  public void validateTree() {
    if ((outerMargin == null) || (plotCells == null)) {
      super.validateTree();
      return;
    }
    // Nothing to adjust until the cells have been laid out
    Rectangle bounds0 = ((ScatterPlotCell) plotCells.get(0)).getBounds();
    // A first cell with zero width and height means no layout has placed the cells yet, so nothing
    // is reset.
    if (bounds0.width == 0 && bounds0.height == 0) {
      super.validateTree();
      return;
    }
    // Clones keep the margins from before layout so they can be restored field by field.
    Insets tempOuterMargin = (Insets) outerMargin.clone();
    Dimension tempInnerMargin = (Dimension) innerMargin.clone();
    Dimension tempSize = this.getSize();
    // Margins are cleared only when this component has a non-zero size, otherwise the layout keeps
    // the current values.
    if (tempSize.width != 0 && tempSize.height != 0) {
      outerMargin.left = 0;
      outerMargin.right = 0;
      outerMargin.top = 0;
      outerMargin.bottom = 0;
      innerMargin.width = 0;
      innerMargin.height = 0;
      _resetAxisParameters();
      _resetBounds(true);
    }
    super.validateTree();
    // Restore the margins if the layout did not recompute them
    if (innerMargin.width == 0 && innerMargin.height == 0) {
      // Fields are copied one at a time because the cell and axis models hold these same Insets
      // and Dimension instances.
      outerMargin.left = tempOuterMargin.left;
      outerMargin.top = tempOuterMargin.top;
      outerMargin.right = tempOuterMargin.right;
      outerMargin.bottom = tempOuterMargin.bottom;
      innerMargin.height = tempInnerMargin.height;
      innerMargin.width = tempInnerMargin.width;
    }
    // With no X axis cells, each Y and Y2 axis takes the bottom outer margin as its categorical
    // adjustment and is recomputed at its current width and height.
    if (xCells == null) {
      // set the categorical axisCell adjustments of the Y axes
      Double catAxisAdj = new Double(outerMargin.bottom);
      int size = (yCells != null ? yCells.size() : 0);
      for (int i = 0; i < size; i++) {
        AxisCell axCell = (AxisCell) yCells.get(i);
        AxisCellModel axModel = axCell.getAxisModel();
        axModel.setCatAxisAdj(catAxisAdj);
        axModel.computeParameters(axCell.getChannel(), axCell.getWidth(),
            axCell.getHeight());
      }
      size = (y2Cells != null ? y2Cells.size() : 0);
      for (int i = 0; i < size; i++) {
        AxisCell axCell = (AxisCell) y2Cells.get(i);
        AxisCellModel axModel = axCell.getAxisModel();
        axModel.setCatAxisAdj(catAxisAdj);
        axModel.computeParameters(axCell.getChannel(), axCell.getWidth(),
            axCell.getHeight());
      }
    }
    // With no vertical axis cells, each X axis takes the left outer margin as its resolved
    // adjustment and is recomputed at its current size.
    if (yCells == null && y2Cells == null) {
      // set the resolved axisCell adjustments of the X axes
      Double resAxisAdj = new Double(outerMargin.left);
      int size = (xCells != null ? xCells.size() : 0);
      for (int i = 0; i < size; i++) {
        AxisCell axCell = (AxisCell) xCells.get(i);
        AxisCellModel axModel = axCell.getAxisModel();
        axModel.setResAxisAdj(resAxisAdj);
        axModel.computeParameters(axCell.getChannel(), axCell.getWidth(),
            axCell.getHeight());
      }
    }
  }


  /**
   * Re-applies each cell's current bounds. With axesOnly, Y and Y2 axis cells are widened to 40%
   * of this component's width and X axis cells are raised to 40% of its height, so a 500 by 300
   * matrix gives Y widths of 200 and X heights of 120.
   */
  private void _resetBounds(boolean axesOnly) {
    int size = this.plotCells.size();
    Dimension dim = this.getSize();

    for (int i = 0; i < size; i++) {
      ScatterPlotCell cell = (ScatterPlotCell) this.plotCells.get(i);
      Rectangle b = cell.getBounds();
      cell.setBounds(b.x, b.y, b.width, b.height);
    }
    int yCellSize = (this.yCells != null ? this.yCells.size() : 0);
    for (int i = 0; i < yCellSize; i++) {
      AxisCell cell = (AxisCell) this.yCells.get(i);
      Rectangle b = cell.getBounds();
      if (axesOnly) {
        cell.setBounds(b.x, b.y, (int) (0.4 * dim.width), b.height);
      } else {
        cell.setBounds(b.x, b.y, b.width, b.height);
      }
    }
    int y2CellSize = (this.y2Cells != null ? this.y2Cells.size() : 0);
    for (int i = 0; i < y2CellSize; i++) {
      AxisCell cell = (AxisCell) this.y2Cells.get(i);
      Rectangle b = cell.getBounds();
      if (axesOnly) {
        cell.setBounds(b.x, b.y, (int) (0.4 * dim.width), b.height);
      } else {
        cell.setBounds(b.x, b.y, b.width, b.height);
      }
    }
    int xCellSize = (this.xCells != null ? this.xCells.size() : 0);
    for (int i = 0; i < xCellSize; i++) {
      AxisCell cell = (AxisCell) this.xCells.get(i);
      Rectangle b = cell.getBounds();
      if (axesOnly) {
        cell.setBounds(b.x, b.y, b.width, (int) (0.4 * dim.height));
      } else {
        cell.setBounds(b.x, b.y, b.width, b.height);
      }
    }
  }

  /**
   * Clears sizing on the template axis models, setting zero length and adjustment and a unit
   * maximum size. It then nulls the same properties on every axis cell model. An axis cell whose
   * factory found a mapper on the template shares that template, so the later null settings
   * override the zeros.
   */
  private void _resetAxisParameters() {
    {
      AxisCellModel xAxisCellModel = this.scatterPlotCellModel.getXAxisCellModel();
      xAxisCellModel.setCatAxisAdj(new Double(0.0));
      xAxisCellModel.setLength(new Double(0.0));
      xAxisCellModel.setMaximumSize(new Vec3d(1.0, 1.0, 0.0));

      AxisCellModel yAxisCellModel = this.scatterPlotCellModel.getYAxisCellModel();
      if (yAxisCellModel != null) {
        yAxisCellModel.setResAxisAdj(new Double(0.0));
        yAxisCellModel.setLength(new Double(0.0));
        yAxisCellModel.setMaximumSize(new Vec3d(1.0, 1.0, 0.0));
      }
      AxisCellModel y2AxisCellModel = this.scatterPlotCellModel.getY2AxisCellModel();
      if (y2AxisCellModel != null) {
        y2AxisCellModel.setResAxisAdj(new Double(0.0));
        y2AxisCellModel.setLength(new Double(0.0));
        y2AxisCellModel.setMaximumSize(new Vec3d(1.0, 1.0, 0.0));
      }
    }

    int size = (this.yCells != null ? this.yCells.size() : 0);
    for (int i = 0; i < size; i++) {
      AxisCell cell = (AxisCell) this.yCells.get(i);
      cell.getAxisModel().setResAxisAdj(null);
      cell.getAxisModel().setMaximumSize(null);
      cell.getAxisModel().setLength(null);
    }
    size = (this.y2Cells != null ? this.y2Cells.size() : 0);
    for (int i = 0; i < size; i++) {
      AxisCell cell = (AxisCell) this.y2Cells.get(i);
      cell.getAxisModel().setResAxisAdj(null);
      cell.getAxisModel().setMaximumSize(null);
      cell.getAxisModel().setLength(null);
    }
    size = (this.xCells != null ? this.xCells.size() : 0);
    for (int i = 0; i < size; i++) {
      AxisCell cell = (AxisCell) this.xCells.get(i);
      cell.getAxisModel().setCatAxisAdj(null);
      cell.getAxisModel().setMaximumSize(null);
      cell.getAxisModel().setLength(null);
    }
  }

  /**
   * Builds the legends and returns the six-slot mapper array, or null without a data source.
   * Label, color and symbol vectors come from several X or Y variables, color mappers from the
   * color variable, and style mappers from the shape variable. Which of these exist picks the
   * _addLegendCell overload that runs.
   */
  private Mapper[] _addLegend(DataSource dataSource,
                     ScatterPlotCellModel plotCellModel) {
    if (dataSource == null)
      return null;

    ScatterPlotMatrixModel scatterPlotMatrixModel = plotCellModel.getScatterPlotMatrixModel();
    GraphModel graphModel = scatterPlotMatrixModel.getGraphModel();
    ScatterPlotModel scatterPlotModel = scatterPlotMatrixModel.getScatterPlotModel();
    Boolean antialiasedGraphics = graphModel.isAntialiasedGraphics() ? Boolean.TRUE
        : Boolean.FALSE;
    Boolean antialiasedText = graphModel.isAntialiasedText() ? Boolean.TRUE
        : Boolean.FALSE;
    DataElementStyles dataElementStyles = graphModel.getDataElementStyles();
    MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
    StrokeLineStyle[] lineStyles = dataElementStyles.getLineStyles();
    FillStyle[] fillStyles = dataElementStyles.getFillStyles();
    Color[] discreteFillColors = dataElementStyles.getDiscreteFillColors();

    boolean interpolation = scatterPlotModel.getInterpolationEnabled().booleanValue();
    boolean markers = scatterPlotModel.getMarkerEnabled();
    boolean fillPolys = scatterPlotModel.getFillAreaEnabled().booleanValue();
    int lineSizes = lineStyles.length;
    int markerSizes = markerStyles.length;
    int fillSizes = fillStyles.length;
    
    boolean grouping = plotCellModel.getGroupByColor().booleanValue();

    Variable cvar = dataSource.getVariable(plotCellModel.getColorRole(), 0);
    Variable svar = plotCellModel.getShapeRole() == null ? null : dataSource.getVariable(plotCellModel.getShapeRole(), 0);
    Color markerColor = markerStyles[0].getColor();
    Color lineColor = lineStyles[0].getColor();
    Color fillColor = fillStyles[0].getSolidFillColor();
    Object nonVariableColorMapping = new Integer(-1);

    Mapper[] mappers = { null, null, null, null, null, null };
    StringVector lvec = null;
    ColorVector cvec = null;
    IntegerVector ivec = null;
    Variable[] xVariable = dataSource.getVariable(scatterPlotMatrixModel.getXRole());
    Variable[] yVariable = dataSource.getVariable(scatterPlotMatrixModel.getYRole());
    Variable[] y2Variable = dataSource.getVariable(scatterPlotMatrixModel.getY2Role());

    // X variables count only when there are at least two. obsCount is the number of Y plus Y2
    // variables, so 2 Y and 1 Y2 give 3.
    int xVarCount = (xVariable != null && xVariable.length >= 2) ? xVariable.length : 0;
    int yVarCount = 0;
    int obsCount = 0;
    
    if (yVariable != null && yVariable.length > 0) {
      obsCount = yVarCount = yVariable.length;
    }
    if (y2Variable != null && y2Variable.length > 0) {
      obsCount += y2Variable.length;
    }

    // Several X or Y variables: one legend entry per variable (or X/Y pair)
    if (xVarCount > 1 || obsCount > 1) {
      lvec = new StringVector();
      cvec = new ColorVector();
      ivec = new IntegerVector();
      // With several X and several Y/Y2 variables, X[idx] is paired with the idx-th Y (then Y2)
      // variable up to the larger count. An unmatched index prints an unequal-roles message and
      // adds no entry, so 3 X and 2 Y give two "versus" entries and one message.
      if (xVarCount > 1 && obsCount > 1) {
        int pairCount = Math.max(xVarCount, obsCount);
        String[] vsXY = null;
        for (int idx = 0; idx < pairCount; idx++) {
          vsXY = new String[2];
          if (idx < xVarCount) {
            vsXY[0] = xVariable[idx].getLabel();
          } else {
            vsXY[0] = null;
          }
          if (idx < yVarCount) {
            vsXY[1] = yVariable[idx].getLabel();
          } else if (idx < obsCount) {
            vsXY[1] = y2Variable[idx - yVarCount].getLabel();
          } else {
            vsXY[1] = null;
          }
          if (vsXY[0] == null) {
            String name = RB.getStringResource("Graph.", "xRole.txt");
            System.err.println(Message.format(
                com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "unEqualRoles.ex.fmt.txt"), name));
          } else if (vsXY[1] == null) {
            String name = RB.getStringResource("Graph.", "yRole.txt");
            System.err.println(Message.format(
                com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "unEqualRoles.ex.fmt.txt"), name));
          } else {
            lvec.addValue(Message.format(
                com.ralnoro.graphics.util.cell.RB.getStringResource(RB_KEY, "versus.fmt.txt"), vsXY[0], vsXY[1]));
            // Cycled marker style idx gives each entry its symbol, or -1 when the style is
            // invisible, and its color.
            MarkerStyle ms = Util.newCycledMarkerStyle(markerStyles, discreteFillColors, idx);

            if (ms.isVisible()) {
              ivec.addValue(ms.getSymbol());
            } else {
              ivec.addValue(-1);
            }
            cvec.addValue(ms.getColor());
          }
        }
      } else if (xVarCount > 1) {
        for (int idx = 0; idx < xVariable.length; idx++) {
          lvec.addValue(xVariable[idx].getLabel());
          MarkerStyle ms = Util.newCycledMarkerStyle(markerStyles,
              discreteFillColors, idx);
          if (ms.isVisible()) {
            ivec.addValue(ms.getSymbol());
          } else {
            ivec.addValue(-1);
          }
          cvec.addValue(ms.getColor());
        }
      } else {
        // Y entries come first and then Y2, with idx continuing so styles keep cycling. For
        // example, 2 Y and 1 Y2 use styles 0, 1 and 2.
        int idx = 0;
        for (; idx < yVarCount; idx++) {
          lvec.addValue(yVariable[idx].getLabel());
          MarkerStyle ms = Util.newCycledMarkerStyle(markerStyles,
              discreteFillColors, idx);
          if (ms.isVisible()) {
            ivec.addValue(ms.getSymbol());
          } else {
            ivec.addValue(-1);
          }
          cvec.addValue(ms.getColor());
        }
        for (; idx < obsCount; idx++) {
          lvec.addValue(y2Variable[idx - yVarCount].getLabel());
          MarkerStyle ms = Util.newCycledMarkerStyle(markerStyles,
              discreteFillColors, idx);
          if (ms.isVisible()) {
            ivec.addValue(ms.getSymbol());
          } else {
            ivec.addValue(-1);
          }
          cvec.addValue(ms.getColor());
        }
      }
    }

    String labelColor = null;
    String labelShape = null;

    if (cvar != null) { // grouping
      labelColor = cvar.getLabel();
      if (cvar instanceof StringVariable) {
        // A string color variable is swapped for its base variable when the data source has one.
        // Its unique values are sorted unless isLegendToBeSorted returns false.
        Variable nvar = this.dataSource.getBaseVariable((StringVariable) cvar);
        if (nvar != null) {
          cvar = nvar;
        }
        
        if (isLegendToBeSorted(cvar)) {
          cvar.setUniqueValueSort(1);
          cvar.setSortByFormattedValues(cvar instanceof StringVariable);
        }
        
        ((Object[]) mappers)[MARKER_COLOR] = GTKUtil.newStringToColorMapper(cvar, markerStyles,
            discreteFillColors, null);
        ((Object[]) mappers)[LINE_COLOR] = GTKUtil.newStringToColorMapper(cvar, lineStyles,
            discreteFillColors, null);
        ((Object[]) mappers)[FILL_COLOR] = GTKUtil.newStringToColorMapper(cvar, fillStyles,
            discreteFillColors, null);
      } else if (cvar instanceof NumericVariable) {
        // A numeric color variable gets one continuous two-color mapper over its min..max range.
        // The same mapper is stored for marker, line and fill.
        double[] range = new double[2];
        range[0] = ((NumericVariable) cvar).getMin();
        range[1] = ((NumericVariable) cvar).getMax();
        Color[] colors = new Color[2];
        colors[0] = dataElementStyles.getContinuousFillTwoColorStartColor();
        colors[1] = dataElementStyles.getContinuousFillTwoColorEndColor();
        ContinuousRangeToColorMapper cmap = new ContinuousRangeToColorMapper();
        cmap.input.connectFrom(((NumericVariable) cvar).value);
        cmap.setColorSpectrumColors(colors);
        cmap.setColorSpectrumValues(range);
        markerColor = colors[0];
        lineColor = colors[0];
        ((Object[]) mappers)[MARKER_COLOR] = cmap;
        ((Object[]) mappers)[LINE_COLOR] = cmap;
        ((Object[]) mappers)[FILL_COLOR] = cmap;
      }
    }

    // A string shape variable may be replaced by its base variable. A numeric one is wrapped: a
    // sorted NumericVariable copy keeps its format, and a StringVariable view of it becomes svar,
    // so shapes map by category.
    if (svar != null) {
      if (svar instanceof StringVariable) {
        Variable nvar = this.dataSource.getBaseVariable(((StringVariable) svar));
        if (nvar != null)
          svar = nvar;

        if (isLegendToBeSorted(cvar)) {
          svar.setUniqueValueSort(1);
          svar.setSortByFormattedValues(svar instanceof StringVariable);
        }
      } else {
        NumericVariable nvtmp = new NumericVariable();
        nvtmp.connectFrom((NumericVariable) svar);
        nvtmp.setUniqueValueSort(1);
        // format by the numeric variable values
        nvtmp.setFormat(svar.getFormat());

        StringVariable svtmp = new StringVariable();
        svtmp.connectFrom(nvtmp);
        svar = svtmp;
      }
      labelShape = svar.getLabel();

      // Marker and line style mappers are created only when markers or interpolation are enabled,
      // respectively.
      if (markers) {
        mappers[MARKER_STYLE] = GTKUtil.newStringToNumberMapper(svar, markerStyles, null);
      }

      if (interpolation) {
        mappers[LINE_STYLE] = GTKUtil.newStringToNumberMapper(svar, lineStyles, null);
      }

    }

    Color rgba;
    if (markers)
      rgba = markerStyles[0].getColor();
    else
      rgba = lineStyles[0].getColor();

    // An outline whose policy is not TRUE is replaced by a line style with a fully transparent
    // color.
    LineStyle outline = dataElementStyles.getOutlineLineStyle();
    if (outline.getVisibilityPolicy() != GraphConstants.TRUE) {
      outline = new LineStyle();
      outline.setColor(new Color(0, true));
    }
    // Shape and color variables together use the mapper overloads, with one combined legend when
    // both name the same variable. A shape variable alone pairs lvec and cvec with the shape
    // mapper. A color variable alone pairs lvec and ivec with the color mapper. Neither gives the
    // vector-only legend.
    if (svar != null && cvar != null) {
      ColorMapper cmap = markers ? (ColorMapper) (Object) mappers[MARKER_COLOR]
          : (ColorMapper) (Object) mappers[LINE_COLOR];

      if (svar == cvar || (cvar instanceof StringVariable && svar.getName().equals(cvar.getName()))) {
        // color role and shape role are of the same variable
        this._addLegendCell(scatterPlotModel, cmap, labelColor,
                (StringToNumberMapper) mappers[MARKER_STYLE], outline, rgba,
                antialiasedGraphics, antialiasedText);
      } else {
        this._addLegendCell(scatterPlotModel, cmap, labelColor,
                (StringToNumberMapper) mappers[MARKER_STYLE], labelShape, outline, rgba,
                antialiasedGraphics, antialiasedText);
      }
    } else if (svar != null) {
      this._addLegendCell(scatterPlotModel, lvec, cvec, labelColor,
                      (StringToNumberMapper) mappers[MARKER_STYLE], labelShape, outline, rgba,
                      antialiasedGraphics, antialiasedText);
    } else if (cvar != null) {
      this._addLegendCell(scatterPlotModel, lvec, ivec, labelColor,
                      markers ? mappers[MARKER_COLOR] : mappers[LINE_COLOR], labelShape, outline, rgba,
                      antialiasedGraphics, antialiasedText);
    } else {
      this._addLegendCell(scatterPlotModel, lvec, cvec, ivec, labelColor,
                      outline, rgba, antialiasedGraphics, antialiasedText);
    }
    // Missing-value labelling is switched on for each mapper created. The marker color mapper also
    // replaces missing values.
    if (mappers[MARKER_COLOR] != null) {
      ColorMapper cmap = (ColorMapper) (Object) mappers[MARKER_COLOR];
      cmap.setReplaceMissingValues(true);
      cmap.setLabelMissingValues(true);
    }
    if (mappers[LINE_COLOR] != null) {
      ((ColorMapper) (Object) mappers[LINE_COLOR]).setLabelMissingValues(true);
    }
    if (mappers[MARKER_STYLE] != null) {
      ((StringToNumberMapper) mappers[MARKER_STYLE]).setLabelMissingValues(true);
    }
    if (mappers[LINE_STYLE] != null) {
      ((StringToNumberMapper) mappers[LINE_STYLE]).setLabelMissingValues(true);
    }

    // With interpolation, the legend shows custom markers combining symbol and line
    if (interpolation && (this.shapeLegend != null
        || (comboLegend && this.colorLegend != null))) {
      // The shape legend is preferred. A lone color legend qualifies only while comboLegend is
      // still true.
      LegendCell legend = (shapeLegend == null) ? this.colorLegend : this.shapeLegend;
      Channel ch = legend.getChannel();
      // One custom marker is made per shape category, or per vector entry without a shape
      // variable. Marker i combines cycled marker symbol i, or none when markers are off or the
      // style is invisible, with cycled line style i's stipple.
      int nmarkers = (svar != null) ? svar.getUniqueValueCount() : lvec.size();
      Integer[] line_markers = new Integer[nmarkers];

      for (int i = 0; i < nmarkers; i++) {
        int symbol;
        MarkerStyle ms = Util.newCycledMarkerStyle(markerStyles, discreteFillColors, i);
        if (markers && ms.isVisible())
          symbol = ms.getSymbol();
        else
          symbol = MarkerStyle.SYMBOL_NONE;

        StrokeLineStyle sls = Util.newCycledLineStyle(lineStyles, discreteFillColors, i);
        if (sls.getVisibilityPolicy() != GraphConstants.FALSE) {
          GTKUtil.LineAttributes la = GTKUtil.getLineAttributes(sls);
          // The marker's line color is the cycled style's own color while comboLegend holds,
          // otherwise the shared line color.
          line_markers[i] = new Integer(ch.addCustomMarker(new CustomMarker(ch, symbol, la.stipplePattern,
              la.stippleFactor, comboLegend ? sls.getColor() : lineColor)));
        } else {
          // Invisible line styles still get a marker, with no stipple pattern and no color, so
          // indices stay aligned with categories.
          line_markers[i] = new Integer(ch.addCustomMarker(new CustomMarker(ch, symbol, 0, 1, null)));
        }
      }
      // The marker ids are attached by shape category through a mapper, or copied entry by entry
      // into a marker vector when only lvec exists.
      if (svar != null) {
        StringToNumberMapper mapper =
            GTKUtil.newStringToNumberMapper(svar, line_markers,
                                            null);
        mapper.setLabelMissingValues(true);
        legend.setMarkerMapper(mapper);
      } else if (lvec != null) {
        int size = lvec.size();
        IntegerVector markerVector = new IntegerVector();
        for (int idx = 0; idx < size; idx++) {
          markerVector.addValue(line_markers[idx]);
        }
        legend.setMarkerVector(markerVector);
      }
    }

    return mappers;

  }

  /** Returns whether the legend is to be sorted **/
  private boolean isLegendToBeSorted(Variable cvar)
  {
    // Sorting is on by default and off only for an OLAPLevelVariable whose dimension type is 1.
    boolean useOLAPSorted = true;
    if ((Object) cvar instanceof OLAPLevelVariable
        && ((OLAPLevelVariable) (Object) cvar).getDimensionType() == 1) {
      useOLAPSorted = false;
    }
    return useOLAPSorted;
  }
  
  /**
   * Vector-only legend: a single color legend built from the label, color and symbol vectors, and
   * only when the color legend model is visible.
   */
  private void _addLegendCell(ScatterPlotModel scatterPlotModel,
                              StringVector vec, ColorVector colors,
                              IntegerVector markers, String labelColor,
                              LineStyle borderLine, Color rgba,
                              Boolean antialiasGraphics,
                              Boolean antialiasText) {
    LegendModel model = scatterPlotModel.getColorLegendModel();
    int placement ;
    if (!model.isVisible())
      return;
    LegendCellModel legendModel = new LegendCellModel();
    legendModel.setLegendModel(model);
    legendModel.setAntialiasedGraphics(antialiasGraphics);
    legendModel.setAntialiasedText(antialiasText);
    legendModel.setMarkerOutlineLineStyle(borderLine);
    legendModel.setTitleMarker(this.drillMarker);
    legendModel.setStringVector(vec);
    legendModel.setColorVector(colors);
    legendModel.setMarkerVector(markers);

    placement = model.getPlacement();
    // AUTOMATIC placement becomes 5. Placements 7 and 3 give orientation 1, and any other
    // placement gives 0.
    if (placement == GraphConstants.AUTOMATIC) {
      placement = 5;
    }
    legendModel.setOrientation(new Integer(
        ((placement == 7) || (placement == 3)) ? 1 : 0));
    legendModel.setPlacement(new Integer(placement));
    this.colorLegend = new LegendCell(legendModel);
    this.addLegend(this.colorLegend, placement);
  }

  /**
   * One legend shows color and marker style from the same variable. Its default label is the
   * legend model's label, or the color variable's label when that is null, and rgba sets its
   * marker color.
   */
  private void _addLegendCell(ScatterPlotModel scatterPlotModel,
                              ColorMapper crmap, String labelColor,
                              StringToNumberMapper smap, LineStyle borderLine,
                              Color rgba, Boolean antialiasGraphics,
                              Boolean antialiasText) {
    LegendModel model = scatterPlotModel.getColorLegendModel();
    int placement;

    if (!model.isVisible())
      return;
    LegendCellModel legendModel = new LegendCellModel();

    legendModel.setMapper(crmap);
    legendModel.setMarkerMapper(smap);
    legendModel.setMarkerOutlineLineStyle(borderLine);
    legendModel.setTitleMarker(this.drillMarker);
    legendModel.setAntialiasedText(antialiasText);
    legendModel.setAntialiasedGraphics(antialiasGraphics);

    String labelTxt;
    labelTxt = model.getLabel();
    if (labelTxt != null) {
      legendModel.setDefaultLabel(labelTxt);
    } else {
      legendModel.setDefaultLabel(labelColor);
    }
    legendModel.setLegendModel(model);
    legendModel.setMarkerColor(rgba);
    placement = model.getPlacement();
    if (placement == GraphConstants.AUTOMATIC) {
      placement = 5;
    }
    legendModel.setOrientation(new Integer(
        ((placement == 7) || (placement == 3)) ? 1 : 0));
    legendModel.setPlacement(new Integer(placement));
    this.colorLegend = new LegendCell(legendModel);
    this.addLegend(this.colorLegend, placement);
  }

  /**
   * A ColorVector or ColorMapper feeds the color legend, and an IntegerVector or
   * StringToNumberMapper feeds the shape legend, each only when its legend model is visible. The
   * mapper checks run second, so a mapper replaces a vector-based model of the same kind.
   * comboLegend is cleared.
   */
  private void _addLegendCell(ScatterPlotModel scatterPlotModel, StringVector vec,
                              PipedVector pipedVector, String labelColor,
                              Mapper mapper, String labelShape,
                              LineStyle borderLine, Color rgba,
                              Boolean antialias, Boolean antialiasText) {

    LegendModel colorLegendModel = scatterPlotModel.getColorLegendModel();
    LegendModel shapeLegendModel = scatterPlotModel.getElementLegendModel();
    LegendCellModel colorLegendCellModel = null;
    LegendCellModel shapeLegendCellModel = null;
    this.comboLegend = false;

    if (pipedVector instanceof ColorVector) {
      if (colorLegendModel.isVisible()) {
        colorLegendCellModel = new LegendCellModel();
        colorLegendCellModel.setColorVector((ColorVector) pipedVector);
        colorLegendCellModel.setStringVector(vec);
        colorLegendCellModel.setTitleMarker(this.drillMarker);
      }
    } else if (pipedVector instanceof IntegerVector) {
      if (shapeLegendModel.isVisible()) {
        shapeLegendCellModel = new LegendCellModel();
        shapeLegendCellModel.setMarkerVector((IntegerVector) pipedVector);
        shapeLegendCellModel.setStringVector(vec);
        shapeLegendCellModel.setTitleMarker(this.drillMarker);
      }
    }
    if ((Object) mapper instanceof ColorMapper) {
      if (colorLegendModel.isVisible()) {
        colorLegendCellModel = new LegendCellModel();
        colorLegendCellModel.setMapper((ColorMapper) (Object) mapper);
        colorLegendCellModel.setTitleMarker(this.drillMarker);
      }
    } else if (mapper instanceof StringToNumberMapper) {
      if (shapeLegendModel.isVisible()) {
        shapeLegendCellModel = new LegendCellModel();
        shapeLegendCellModel.setMarkerMapper((StringToNumberMapper) mapper);
        shapeLegendCellModel.setTitleMarker(this.drillMarker);
      }
    }

    if (colorLegendCellModel != null) {
      colorLegendCellModel.setAntialiasedGraphics(antialias);
      colorLegendCellModel.setAntialiasedText(antialiasText);
      colorLegendCellModel.setMarkerOutlineLineStyle(borderLine);
      String labelTxt = colorLegendModel.getLabel();

      if (labelTxt != null) {
        colorLegendCellModel.setDefaultLabel(labelTxt);
      } else {
        colorLegendCellModel.setDefaultLabel(labelColor);
      }
      colorLegendCellModel.setLegendModel(colorLegendModel);
    }
    if (shapeLegendCellModel != null) {
      shapeLegendCellModel.setAntialiasedGraphics(antialias);
      shapeLegendCellModel.setAntialiasedText(antialiasText);
      shapeLegendCellModel.setMarkerColor(rgba);
      shapeLegendCellModel.setMarkerOutlineLineStyle(borderLine);
      String labelTxt = shapeLegendModel.getLabel();

      if (labelTxt != null) {
        shapeLegendCellModel.setDefaultLabel(labelTxt);
      } else {
        shapeLegendCellModel.setDefaultLabel(labelShape);
      }
      shapeLegendCellModel.setLegendModel(shapeLegendModel);
    }
    // With both legends present, each is placed by its own model's placement, with AUTOMATIC
    // becoming 5.
    if (colorLegendCellModel != null && shapeLegendCellModel != null) {
      JPanel tmpPanel = new JPanel();

      tmpPanel.setOpaque(false);
      {
        BorderLayout borderLayout = new BorderLayout();

        borderLayout.setHgap(5);
        borderLayout.setVgap(5);
        tmpPanel.setLayout(borderLayout);
      }
      int placement = colorLegendModel.getPlacement();

      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      colorLegendCellModel.setOrientation(new Integer(
          ((placement == 7) || (placement == 3)) ? 1 : 0));
      this.colorLegend = new LegendCell(colorLegendCellModel);
      this.addLegend(this.colorLegend, placement);
      placement = shapeLegendModel.getPlacement();
      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      shapeLegendCellModel.setOrientation(new Integer(
          ((placement == 7) || (placement == 3)) ? 1 : 0));
      this.shapeLegend = new LegendCell(shapeLegendCellModel);
      this.addLegend(this.shapeLegend, placement);
    } else if (colorLegendCellModel != null) {
      int placement = colorLegendModel.getPlacement();

      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      colorLegendCellModel.setOrientation(new Integer(
          ((placement == 7) || (placement == 3)) ? 1 : 0));
      this.colorLegend = new LegendCell(colorLegendCellModel);
      this.addLegend(this.colorLegend, colorLegendModel.getPlacement());
    } else if (shapeLegendCellModel != null) {
      int placement = shapeLegendModel.getPlacement();

      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      shapeLegendCellModel.setOrientation(new Integer(
          ((placement == 7) || (placement == 3)) ? 1 : 0));
      this.shapeLegend = new LegendCell(shapeLegendCellModel);
      this.addLegend(this.shapeLegend, shapeLegendModel.getPlacement());
    }
  }

  /**
   * Separate color and shape legends come from two mappers. Each is built only when its legend
   * model is visible and its mapper is non-null. The shape legend has no color mapper and uses
   * rgba as its fixed marker color.
   */
  private void _addLegendCell(ScatterPlotModel scatterPlotModel, ColorMapper crmap,
                              String labelColor, StringToNumberMapper smap,
                              String labelShape, LineStyle borderLine,
                              Color rgba, Boolean antialias,
                              Boolean antialiasText) {

    LegendCellModel colorLegendCellModel = null;
    LegendCellModel shapeLegendCellModel = null;
    
    LegendModel colorLegendModel = scatterPlotModel.getColorLegendModel();
    boolean colorLegend_ready = colorLegendModel.isVisible() && (crmap != null);

    
    if (colorLegend_ready) {
      colorLegendCellModel = new LegendCellModel();

      colorLegendCellModel.setAntialiasedGraphics(antialias);
      colorLegendCellModel.setAntialiasedText(antialiasText);
      colorLegendCellModel.setMapper(crmap);

      colorLegendCellModel.setTitleMarker(this.drillMarker);

      colorLegendCellModel.setMarkerOutlineLineStyle(borderLine);

      String labelTxt = colorLegendModel.getLabel();
      if (labelTxt != null) {
        colorLegendCellModel.setDefaultLabel(labelTxt);
      } else {
        colorLegendCellModel.setDefaultLabel(labelColor);
      }
      colorLegendCellModel.setLegendModel(colorLegendModel);
    }

    LegendModel shapeLegendModel = scatterPlotModel.getElementLegendModel();
    boolean shapeLegend_ready = shapeLegendModel.isVisible() && (smap != null);

    if (shapeLegend_ready) {

      shapeLegendCellModel = new LegendCellModel();

      shapeLegendCellModel.setAntialiasedGraphics(antialias);
      shapeLegendCellModel.setAntialiasedText(antialiasText);
      shapeLegendCellModel.setMarkerMapper(smap);

      shapeLegendCellModel.setTitleMarker(this.drillMarker);
      shapeLegendCellModel.setMapper(null);
      shapeLegendCellModel.setMarkerColor(rgba);
      
      shapeLegendCellModel.setMarkerOutlineLineStyle(borderLine);
      String labelTxt = shapeLegendModel.getLabel();

      if (labelTxt != null) {
        shapeLegendCellModel.setDefaultLabel(labelTxt);
      } else {
        shapeLegendCellModel.setDefaultLabel(labelShape);
      }
      shapeLegendCellModel.setLegendModel(shapeLegendModel);
    }

    if (colorLegend_ready && shapeLegend_ready) {

      int placement = colorLegendModel.getPlacement();

      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      colorLegendCellModel.setOrientation(new Integer(placement == 7 ||
                                                      placement == 3 ? 1 : 0));
      this.colorLegend = new LegendCell(colorLegendCellModel);
      this.addLegend(this.colorLegend, placement);

      placement = shapeLegendModel.getPlacement();
      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      shapeLegendCellModel.setOrientation(new Integer(placement == 7 ||
                                                placement == 3 ? 1 : 0));
      this.shapeLegend = new LegendCell(shapeLegendCellModel);
      this.addLegend(this.shapeLegend, placement);
      
    } else if (colorLegend_ready) {
      int placement = colorLegendModel.getPlacement();

      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      colorLegendCellModel.setOrientation(new Integer(placement == 7 ||
                                                placement == 3 ? 1 : 0));
      this.colorLegend = new LegendCell(colorLegendCellModel);
      this.addLegend(this.colorLegend, colorLegendModel.getPlacement());
    } else if (shapeLegend_ready) {
      int placement = shapeLegendModel.getPlacement();

      if (placement == GraphConstants.AUTOMATIC) {
        placement = 5;
      }
      shapeLegendCellModel.setOrientation(new Integer(placement == 7 ||
                                                placement == 3 ? 1 : 0));
      this.shapeLegend = new LegendCell(shapeLegendCellModel);
      this.addLegend(this.shapeLegend, shapeLegendModel.getPlacement());
    }
  }

  /**
   * Returns the data source of the clicked plot cell, or null when the clicked object is not a
   * ScatterPlotCell.
   */
  protected DataSource getPickInfoDataSourceGivenCell(Object clickedObject) {
    DataSource pickInfoDataSource = null;
    ScatterPlotCell scatterPlotCell
      = (clickedObject instanceof ScatterPlotCell)
        ? (ScatterPlotCell)clickedObject : null;
    if (scatterPlotCell != null) {
      pickInfoDataSource = scatterPlotCell.getDataSource();
    }
    return pickInfoDataSource;
  }

  /**
   * A missing value becomes the default missing label for that value, so image map entries get
   * text instead of an exception. A null pipe gives null.
   */
  private String getValue(StringPipe pipe, int index) {
    String value = null;

    if (pipe != null) {
      try {
        value = pipe.getValue(index);
      } catch (MissingValueException ve) {

        value = ValueMap.getDefaultMissingValueLabel(ve.getMissingValue());

      }
    }
    return value;
  }

  /**
   * A missing numeric value returns the missing value object carried by the exception. A null pipe
   * gives null.
   */
  private Object getValue(NumericPipe pipe, int index) {
    Object value = null;

    if (pipe != null) {
      try {
        value = new Double(pipe.getValue(index));
      } catch (MissingValueException ve) {
        value = ve.getMissingValue();
      }
    }
    return value;
  }

  /**
   * Removes each low or high error variable attached to a string variable and prints a message for
   * it. If any error variable survives while some string variable has neither, all error variables
   * of the role are removed after one message. For example, [numeric A, string B] with a low
   * variable only for A loses A's low too.
   */
  private void checkLowHighVariables(Variable[] variables, Variable[] lowVariables,
      Variable[] highVariables, String roleName, DataSource source) {
    if (variables == null) {
      return;
    }
    // Low and high error variables are not supported for string variables
    int lowCount = lowVariables != null ? lowVariables.length : 0;
    boolean hasLow = false;
    for (int i = 0; i < lowCount; i++) {
      if (lowVariables[i] != null && variables[i] instanceof StringVariable) {
        String label = variables[i].getLabel();
        String lowLabel = lowVariables[i].getLabel();
        String errorName = RB.getStringResource("Graph.", "lowError.txt");
        String msg = Message.format(com.ralnoro.graphics.util.cell.RB.getStringResource("invalidErrorVariable.ex.fmt.txt"),
            label, errorName, lowLabel);
        System.err.println(msg);
        source.removeVariable(lowVariables[i]);
      } else if (lowVariables[i] != null) {
        hasLow = true;
      }
    }
    int highCount = highVariables != null ? highVariables.length : 0;
    boolean hasHigh = false;
    for (int i = 0; i < highCount; i++) {
      if (highVariables[i] != null && variables[i] instanceof StringVariable) {
        String label = variables[i].getLabel();
        String highLabel = highVariables[i].getLabel();
        String errorName = RB.getStringResource("Graph.", "highError.txt");
        String msg = Message.format(com.ralnoro.graphics.util.cell.RB.getStringResource("invalidErrorVariable.ex.fmt.txt"),
            label, errorName, highLabel);
        System.err.println(msg);
        source.removeVariable(highVariables[i]);
      } else if (highVariables[i] != null) {
        hasHigh = true;
      }
    }
    int length = variables.length;
    if (hasHigh || hasLow) {
      for (int i = 0; i < length; i++) {
        if ((lowVariables == null || lowVariables[i] == null)
            && (highVariables == null || highVariables[i] == null)
            && variables[i] instanceof StringVariable) {
          String msg = Message.format(com.ralnoro.graphics.util.cell.RB.getStringResource("invalidErrorVariableList.ex.fmt.txt"),
              roleName);
          System.err.println(msg);
          for (int j = 0; j < length; j++) {
            if (lowVariables != null && lowVariables[j] != null) {
              source.removeVariable(lowVariables[j]);
            }
            if (highVariables != null && highVariables[j] != null) {
              source.removeVariable(highVariables[j]);
            }
          }
          return;
        }
      }
    }
  }

  /**
   * Replaces the matrix container with a new ScatterPlotMatrixContainer built with factories for
   * plot cells and X, Y and Y2 axis cells. The axis factories read their templates from
   * scatterPlotCellModel, so construct sets those first. It returns the container's plot cells
   * with the current probe and action listeners attached.
   */
  protected ArrayList addMatrixCellComponents(Matrix.CellFactoryInterface cellFactory,
      SimpleModelInterface cellModel, DataSource[] dataSources) {
    if (matrixContainer != null) {
      remove(matrixContainer);
    }
    DefaultMutableTreeNode[] columnLeaves = getColumnValueTree() != null ? getColumnValueTree().getLeafNodes() : null;
    DefaultMutableTreeNode[] rowLeaves = getRowValueTree() != null ? getRowValueTree().getLeafNodes() : null;
    boolean hasRowParent = rowLeaves != null && rowLeaves.length > 0 && rowLeaves[0].getParent() != null;
    boolean hasColumnParent = columnLeaves != null && columnLeaves.length > 0 && columnLeaves[0].getParent() != null;

    // Find the enclosing Graph to get its action provider
    Component component = this;
    SwingActionProvider provider = null;
    // Walks up the parent chain. The provider stays null when no Graph encloses this matrix.
    for (; component != null && !(component instanceof Graph); component = component.getParent()) {
    }
    if (component instanceof Graph) {
      provider = ((Graph) component).getActionProvider();
    }
    ScatterPlotMatrixModel matrixModel = (ScatterPlotMatrixModel) getMatrixModel();
    boolean isStructureOne = dataSources[0].getVariableFactory().getDataStructure() == 1;
    matrixContainer = new ScatterPlotMatrixContainer(model, dataSources[0], getColumnValueTree(),
        getRowValueTree(),
        new ScatterPlotCellComponentFactory(scatterPlotCellModel, dataSources[0], dataSources[1]),
        new AxisCellComponentFactory(scatterPlotCellModel.getXAxisCellModel()),
        new AxisCellComponentFactory(scatterPlotCellModel.getYAxisCellModel()),
        new AxisCellComponentFactory(scatterPlotCellModel.getY2AxisCellModel()), provider, false,
        matrixModel.getGraphModel().isAntialiasedGraphics(), matrixModel.getGraphModel().isAntialiasedText());
    add(matrixContainer, "Center");
    ArrayList cells = new ArrayList();
    Component[] matrixCellComponents = matrixContainer.getMatrixCellComponents();
    for (int i = 0; i < matrixCellComponents.length; i++) {
      if (probeListener != null && matrixCellComponents[i] instanceof NetworkComponent) {
        ((NetworkComponent) matrixCellComponents[i]).addProbeListener(probeListener);
      }
      if (actionListener != null && matrixCellComponents[i] instanceof NetworkComponent) {
        ((NetworkComponent) matrixCellComponents[i]).addActionListener(actionListener);
      }
      cells.add(matrixCellComponents[i]);
    }
    return cells;
  }

  /**
   * With a ScatterPlotMatrixContainer present, it creates one cell per row leaf, or one cell
   * without a row tree, and adds none of them to a container. Otherwise it creates one cell, adds
   * it on the west or east side and wires the listeners.
   */
  protected ArrayList addRowTabletCellComponents(Matrix.CellFactoryInterface cellFactory,
      SimpleModelInterface cellModel, DataSource[] dataSources, boolean west) {
    ArrayList cells = new ArrayList();
    if (matrixContainer instanceof ScatterPlotMatrixContainer) {
      DefaultMutableTreeNode[] nodes = getRowValueTree() != null ? getRowValueTree().getLeafNodes() : null;
      int count = nodes == null ? 1 : nodes.length;
      for (int i = 0; i < count; i++) {
        DefaultMutableTreeNode node = nodes == null ? null : nodes[i];
        JComponent component = cellFactory.newCellComponent(cellModel, dataSources);
        MatrixContainer.TabletCellIdentifier identifier = new MatrixContainer.TabletCellIdentifier();
        identifier.ordinal = node;
        cells.add(component);
      }
      return cells;
    }
    JComponent component = cellFactory.newCellComponent(cellModel, dataSources);
    matrixContainer.add(component, west ? "West" : "East");
    if (probeListener != null && component instanceof NetworkComponent) {
      ((NetworkComponent) component).addProbeListener(probeListener);
    }
    if (actionListener != null && component instanceof NetworkComponent) {
      ((NetworkComponent) component).addActionListener(actionListener);
    }
    cells.add(component);
    return cells;
  }

  /**
   * Mirrors the row variant, using the column value tree's leaves to decide how many cells to
   * create.
   */
  protected ArrayList addColumnTabletCellComponents(Matrix.CellFactoryInterface cellFactory,
      SimpleModelInterface cellModel, DataSource[] dataSources, boolean west) {
    ArrayList cells = new ArrayList();
    if (matrixContainer instanceof ScatterPlotMatrixContainer) {
      DefaultMutableTreeNode[] nodes = getColumnValueTree() != null ? getColumnValueTree().getLeafNodes() : null;
      int count = nodes == null ? 1 : nodes.length;
      for (int i = 0; i < count; i++) {
        DefaultMutableTreeNode node = nodes == null ? null : nodes[i];
        JComponent component = cellFactory.newCellComponent(cellModel, dataSources);
        MatrixContainer.TabletCellIdentifier identifier = new MatrixContainer.TabletCellIdentifier();
        identifier.ordinal = node;
        cells.add(component);
      }
      return cells;
    }
    JComponent component = cellFactory.newCellComponent(cellModel, dataSources);
    matrixContainer.add(component, west ? "West" : "East");
    if (probeListener != null && component instanceof NetworkComponent) {
      ((NetworkComponent) component).addProbeListener(probeListener);
    }
    if (actionListener != null && component instanceof NetworkComponent) {
      ((NetworkComponent) component).addActionListener(actionListener);
    }
    cells.add(component);
    return cells;
  }

  /**
   * Creates a plot cell for a row and column leaf pair, backed by views of the data and selection
   * sources restricted to that pair's path. The constructor rejects a null cell model or data
   * source with IllegalStateException.
   */
  public static class ScatterPlotCellComponentFactory
      implements CellPane.CellComponentFactory {
    private final DataSource dataSource;
    private final DataSource selectionDataSource;
    private final ScatterPlotCellModel cellModel;

    public ScatterPlotCellComponentFactory(ScatterPlotCellModel cellModel,
                                           DataSource dataSource,
                                           DataSource selectionDataSource) {
      if (cellModel == null) {
        throw new IllegalStateException(
            "null ScatterPlotCellModel not supported.");
      }
      this.cellModel = cellModel;
      if (dataSource == null) {
        throw new IllegalStateException("null DataSource not supported.");
      }
      this.dataSource = dataSource;
      this.selectionDataSource = selectionDataSource;
    }

    public JComponent newCellComponent(TreeNode leaf) {
      throw new IllegalStateException("Not yet Supported");
    }

    public JComponent newCellComponent(TreeNode leaf1,
                                       TreeNode leaf2) {
      // Each cell shows the subset of the data belonging to its row and column
      if (leaf1 instanceof DataTreeGroupNode &&
          leaf2 instanceof DataTreeGroupNode) {

        // The path expression is built with the flag true for the data view and false for the
        // selection view. Without a selection source the cell gets a null selection view.
        String whereExpression = DataTreeUtil.getPathWhereExpression(
            (DataTreeGroupNode) leaf1, (DataTreeGroupNode) leaf2, true);
        DataSource newSource = this.dataSource.newDataSourceViewWhere(whereExpression);
        DataSource selectionDS = null;
        if (selectionDataSource != null) {

          String whereExpression2 = DataTreeUtil.getPathWhereExpression(
              (DataTreeGroupNode) leaf1, (DataTreeGroupNode) leaf2, false );
          selectionDS = selectionDataSource.newDataSourceViewWhere(whereExpression2);
        }
        ScatterPlotCell cell =
            new ScatterPlotCell(this.cellModel, newSource,  selectionDS, leaf1, leaf2);

        return cell;
      }

      // Leaves that are not DataTreeGroupNodes produce no cell.
      return null;
    }
  }

  /**
   * Builds cells directly on the given sources. When the array is non-empty, index 1 is also read,
   * so it must hold at least two entries.
   */
  private static class ScatterPlotCellFactory implements Matrix.CellFactoryInterface,
      Matrix.CellFactoryInterface2 {
    public JComponent newCellComponent(
        SimpleModelInterface cellModel,
        DataSource[] dataSources) {
      ScatterPlotCell cell = null;
      if (dataSources != null && dataSources.length > 0) {
        cell = new ScatterPlotCell((ScatterPlotCellModel) cellModel,
                                   dataSources[0], dataSources[1], null, null);
      }
      return cell;
    }

    public JComponent newCellComponent(
        SimpleModelInterface cellModel,
        DataSource[] dataSources,
        Matrix.MatrixInfo matrixInfo) {
      ScatterPlotCell cell = null;
      if (dataSources != null && dataSources.length > 0) {
        if (matrixInfo != null) {
          // The column ordinal and then the row ordinal fill the cell's two leaf positions.
          cell = new ScatterPlotCell((ScatterPlotCellModel) cellModel,
              dataSources[0],
              dataSources[1],
              matrixInfo.
              getColumnOrdinal(),
              matrixInfo.
              getRowOrdinal());
        } else {
          cell = new ScatterPlotCell((ScatterPlotCellModel) cellModel,
                                     dataSources[0], dataSources[1], null, null);

        }
      }

      return cell;
    }
  }

  /**
   * Creates one axis cell per group leaf from a template model. A null template or a leaf that is
   * not a DataTreeGroupNode gives null.
   */
  public static class AxisCellComponentFactory implements CellPane.CellComponentFactory {
    private final AxisCellModel cellModel;

    public AxisCellComponentFactory(AxisCellModel model) {
      this.cellModel = model;
    }

    public JComponent newCellComponent(TreeNode leaf) {
      if (leaf instanceof DataTreeGroupNode && this.cellModel != null) {
        AxisCellModel theModel = this.cellModel;
        AxisCell cell;

        // If the model already has a mapper, its parameters have already been
        // computed. Otherwise compute them on a copy of the model.
        if (theModel.getMapper() != null) {
          cell = new AxisCell(theModel);
        } else {
          // Each cell gets its own copy, so parameters computed for one axis cell do not change
          // the template or the other cells.
          AxisCellModel tempModel = new AxisCellModel(null, theModel);

          cell = new AxisCell(tempModel);

          tempModel.computeParameters(cell.getChannel());
        }

        return cell;
      }

      return null;
    }

    public JComponent newCellComponent(TreeNode leaf1,
                                       TreeNode leaf2) {
      throw new IllegalStateException("Not Supported");
    }
  }
}
