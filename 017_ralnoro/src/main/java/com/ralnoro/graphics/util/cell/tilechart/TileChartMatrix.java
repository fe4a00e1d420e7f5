/*
 * Builds a tile chart inside the generic Matrix layout from a TileChartMatrixModel and a
 * DataSource. construct first checks that an id variable and a size variable with data exist. It
 * then copies the matrix model's roles and styles into one TileChartCellModel and has
 * TileCellFactory create the cells. The first cell is painted once, so its tile values can be
 * stored back on the model and its color data range read. When a color variable exists, _addLegend
 * uses that range to build a color-ramp legend, then pushes the legend's colors and range back
 * into the same cell.
 */
package com.ralnoro.graphics.util.cell.tilechart;

import com.ralnoro.graphics.components.ColorPosition;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.util.cell.ColorRampLegendCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Color;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 *  A TileChartMatrix extends the Matrix class to provide a very easy way of
 *  building a multi-celled visualization.
 */
public class TileChartMatrix extends Matrix {
  private transient TileChartMatrixModel model;
  private transient Variable[] idVariableArray;
  private transient Variable[] auxVariableArray;
  /**
   * Lower and upper bounds of the color legend, written only by _addLegend; they come from the
   * legend model or, where that gives NaN, from the first tile cell.
   */
  private transient double lowCV;
  private transient double highCV;
  /**
   * First cell made by the factory; construct paints it and stores its tile values, and _addLegend
   * reads its data range and hands the legend settings back to it.
   */
  private TileChartCell tileCell;
  private List tileCellList;
  
  /**
   *  JavaBeans property "model".
   */
  public void setModel(TileChartMatrixModel model) {
    // Identity comparison: passing the current model again neither rebuilds nor fires a change
    // event.
    if (this.model != model) {
      TileChartMatrixModel oldModel = this.model;
      this.model = model;
      reconstruct();
      firePropertyChange("model", oldModel, model);
    }
  }
  
  /**
   *  JavaBeans property "model".
   */
  public TileChartMatrixModel getModel() {
    return model;
  }
  
  /**
   *  Returns the MatrixModel.
   */
  protected MatrixModel getMatrixModel() {
    // Lets the Matrix base class reach the model as a plain MatrixModel.
    return getModel();
  }
  
  /**
   * Synchronized so two builds cannot interleave on this instance's fields. Throws
   * IllegalStateException when the model, the data source or the id variable is absent, or when
   * the size variable has no usable value.
   */
  protected synchronized void construct() {
    TileChartMatrixModel model = getModel();
    if (model == null) throw new IllegalStateException(RB.getStringResource("graphModelNotSpecified.ex.txt"));
    
    DataSource dataSource = getDataSource();
    if (dataSource == null) throw new IllegalStateException(RB.getStringResource("dataSourceNotSpecified.ex.txt"));
    if (dataSource.getVariable(model.getIdRole()) == null) throw new IllegalStateException(RB.getStringResource("idVariableNotSpecified.ex.txt"));
    
    Variable sizeVar = dataSource.getVariable(model.getSizeRole(), 0);
    boolean freqVarSpecified = (sizeVar != null);
    boolean freqVarHasData = sizeVar instanceof NumericVariable;
    // The size variable counts as missing unless it is numeric and holds at least one non-missing
    // value; values [missing, 4] pass, while a non-numeric variable or one with zero values leaves
    // nobs at 0, so the loop never runs and the check throws.
    boolean freqVariableIsMissing = true;
    int nobs = freqVarHasData ? sizeVar.getValueCount() : 0;
    // The loop stops at the first non-missing value.
    for (int i = 0; i < nobs && freqVariableIsMissing; i++) {
      freqVariableIsMissing &= sizeVar.isMissing(i);
    }
    if (freqVariableIsMissing) throw new IllegalStateException(RB.getStringResource("Matrix.", "BlankMessage.txt"));
    
    int posVariableOffset = 0;
    
    idVariableArray = dataSource.getVariable(model.getIdRole());
    if (freqVarHasData) dataSource.getVariable(model.getSizeRole(), 0);
    
    // Only the first variable in the color role is used, and when there is none no legend is
    // built.
    Variable colorVar = dataSource.getVariable(model.getColorRole(), 0);
    auxVariableArray = dataSource.getVariable(model.getAuxRole());
    
    
    // Every cell receives this single cell model, so all cells share the same roles, styles and
    // data tree.
    TileChartCellModel cellModel = new TileChartCellModel();
    cellModel.setIdRole(model.getIdRole());
    cellModel.setSizeRole(model.getSizeRole());
    cellModel.setColorRole(model.getColorRole());
    cellModel.setAuxRole(model.getAuxRole());
    cellModel.setSizeSelectionRole(model.getSizeSelectionRole());
    cellModel.setColorSelectionRole(model.getColorSelectionRole());
    cellModel.setTileChartModel(model.getTileChartModel());
    cellModel.setDataTree(model.getDataTree());
    cellModel.setWallColor(Matrix.WALL_COLOR);
    cellModel.setAntialiasedGraphics(new Boolean(model.getTileChartModel().isAntialiasedGraphics()));
    cellModel.setAntialiasedText(new Boolean(model.getTileChartModel().isAntialiasedText()));

    // 10200: automatic visibility, 10201: always shown
    int frameVisibility = cellModel.getTileChartModel().getFrameLineStyle().getVisibilityPolicy();
    // Under the automatic policy the cell outline is drawn only when the row or column role has a
    // variable.
    if (frameVisibility == GraphConstants.AUTOMATIC) setMatrixCellOutlineVisible((dataSource.getVariable(model.getRowRole()) != null) || (dataSource.getVariable(model.getColumnRole()) != null));
    else setMatrixCellOutlineVisible(frameVisibility == GraphConstants.TRUE);
    setMatrixCellOutlineLineStyle(cellModel.getTileChartModel().getFrameLineStyle());
    // A single data source is passed, and the factory builds each cell from dataSources[0].
    tileCellList = addMatrixCellComponents(new TileCellFactory(), cellModel, new DataSource[] { dataSource });
    
    // Only the first cell supplies the tile values, the legend's data range and the preferred
    // size.
    tileCell = (TileChartCell)tileCellList.get(0);
    // Painted once here, before its tile values are read below and before _addLegend reads its low
    // and high color data values.
    tileCell.paint(getGraphics());
    model.setTileValues(tileCell.getTileValues());
    if (colorVar != null) _addLegend(dataSource, model, model.getTileChartModel());
    cellModel.setPreferredSize(tileCell.getIndividualPreferredSize());
    
  }
  
  /**
   * Builds a color-ramp legend for the color variable and hands its colors, positions and range
   * back to the tile cell; does nothing when the id variable is absent.
   */
  private void _addLegend(DataSource dataSource, TileChartMatrixModel model, TileChartModel tileChartModel) {
    Variable idVar = dataSource.getVariable(model.getIdRole(), 0);
    if (idVar != null) {
      LegendModel legendModel = tileChartModel.getLegendModel();
      Variable colorVar = this.dataSource.getVariable(model.getColorRole(), 0);
      legendModel.setLabel(colorVar.getLabel());
      int placement = legendModel.getPlacement();
      // automatic placement falls back to placement 5
      if (placement == GraphConstants.PLACEMENT_AUTOMATIC) placement = 5;
      ColorRampLegendCellModel cellModel = new ColorRampLegendCellModel();
      // Placements 7 and 3 get orientation 1 and a 4-pixel inset at the bottom and right; every
      // other placement gets orientation 0 and no inset.
      if (placement == 7 || placement == 3) {
        cellModel.setBorder(new javax.swing.border.EmptyBorder(new Insets(0, 0, 4, 4)));
        cellModel.setOrientation(new Integer(1));
      }
      else {
        cellModel.setBorder(new javax.swing.border.EmptyBorder(new Insets(0, 0, 0, 0)));
        cellModel.setOrientation(new Integer(0));
      }
      cellModel.setPlacement(new Integer(placement));
      cellModel.setAntialiasedText(new Boolean(tileChartModel.isAntialiasedText()));
      cellModel.setAntialiasedGraphics(new Boolean(tileChartModel.isAntialiasedGraphics()));
      cellModel.setDefaultLabel(idVar.getLabel());
      cellModel.setLegendModel(tileChartModel.getLegendModel());
      
      Color[] legendColors = null;
      double[] legendColorValues = null;
      Double[] dcl = null;
      int colorPaletteType = tileChartModel.getColorPaletteType();
      DataElementStyles colorSpecs = tileChartModel.getDataElementStyles();
      
      // Each palette type gives colors with matching positions on a 0 to 1 scale: two stops, the
      // spectrum's own stops, or, for any other type, three stops with the neutral color at 0.5.
      switch(colorPaletteType) {
        case GraphConstants.COLOR_PALETTE_TWO_COLOR_CONTINUOUS:
          // two color ramp
          legendColors = new Color[] {colorSpecs.getContinuousFillTwoColorStartColor(), colorSpecs.getContinuousFillTwoColorEndColor()};
          legendColorValues = new double[] {0.0, 1.0};
          break;
        case GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM:
          // color spectrum
          ColorPosition[] cps = colorSpecs.getContinuousColorSpectrum();
          legendColorValues = new double[cps.length];
          legendColors = new Color[cps.length];
          for (int i = 0; i < cps.length; i++) {
            legendColorValues[i] = cps[i].getPosition();
            legendColors[i] = cps[i].getColor();
          }
          break;
        default:
          legendColors = new Color[] {colorSpecs.getContinuousFillThreeColorStartColor(), colorSpecs.getContinuousFillThreeColorNeutralColor(), colorSpecs.getContinuousFillThreeColorEndColor()};
          legendColorValues = new double[] {0.0, 0.5, 1.0};
          break;
      }
      
      tileChartModel.isLocalColorRange();
      boolean symmetric = tileChartModel.getLegendModel().isSymmetricEnabled();
      
      if (symmetric) {
        highCV = tileChartModel.getLegendModel().getMaximum();
        lowCV = tileChartModel.getLegendModel().getMinimum();
      }
      else {
        highCV = tileChartModel.getLegendModel().getMaximum();
        lowCV = tileChartModel.getLegendModel().getMinimum();
      }
      
      int colorBinCount = 0;
      
      // A NaN bound from the legend model is replaced by the data range the painted tile cell
      // measured.
      if (Double.isNaN(highCV)) highCV = tileCell.getHighColorDataValue();
      if (Double.isNaN(lowCV)) lowCV = tileCell.getLowColorDataValue();

      // Symmetric mode widens the shorter side so the range centers on the baseline: with baseline
      // 0, low -2 and high 5, low becomes -5; with low -8 and high 3, high becomes 8.
      if (symmetric) {
        double shift = tileChartModel.getLegendModel().getBaseline();
        if ((highCV - shift) > (shift - lowCV)) {
          lowCV = shift - (highCV - shift);
        }
        else {
          highCV = shift + (shift - lowCV);
        }
      }

      if (legendColorValues != null && legendColors != null) {
        int length = (legendColors.length < legendColorValues.length) ? legendColors.length : legendColorValues.length;
      }

      GTKFormat gtkFormat = colorVar.getFormat();
      cellModel.setColors(legendColors);

      Double[] darr = null;
      // Positions are used as given when they pair one to one with the colors; otherwise evenly
      // spaced positions are made, so three colors get 0, 0.5 and 1.
      if (legendColorValues != null && legendColorValues.length > 0 && legendColors.length == legendColorValues.length) {
        darr = new Double[legendColorValues.length];
        for (int i = 0; i < legendColorValues.length; i++) darr[i] = new Double(legendColorValues[i]);
      }
      else {
        darr = distributePositionsEvenly(legendColors.length);
      }

      cellModel.setColorValues(darr);
      cellModel.setLowValue(new Double(lowCV));
      cellModel.setHighValue(new Double(highCV));
      cellModel.setValueFormat(gtkFormat);
      addLegend(new LegendCell(cellModel), placement);
      // The tile cell receives the same colors, positions and range as the legend.
      tileCell.setLegendColors(legendColors);
      tileCell.setLegendColorPositions(legendColorValues);
      tileCell.setLowColorLegendValue(lowCV);
      tileCell.setHighColorLegendValue(highCV);
    }
  }
  
  /**
   *  Returns the DataSource, given a cell.
   */
  protected DataSource getPickInfoDataSourceGivenCell(Object cell) {
    // Any other kind of cell yields null.
    return cell instanceof TileChartCell ? ((TileChartCell)cell).getDataSource() : null;
  }
  
  /**
   * Maps index i to i/(size-1) across 0 to 1; a single entry gets 0, and size 0 gives an empty
   * array.
   */
  private Double[] distributePositionsEvenly(int size) {
    Double[] arr = new Double[size];
    for (int i= 0; i < size; i++) {
      arr[i] = new Double(size > 1 ? (double)i / (double)(size-1) : 0);
    }
    return arr;
  }
  
  /**
   * Null until construct has run.
   */
  protected List getCells() {
    return tileCellList;
  }
  
  /**
   * Builds each TileChartCell from the first data source only, and returns no cell when none is
   * given; the cell model must be a TileChartCellModel or the cast fails.
   */
  private static class TileCellFactory implements Matrix.CellFactoryInterface {
    public JComponent newCellComponent(SimpleModelInterface cellModel, DataSource[] dataSources) {
      return (dataSources == null || dataSources.length <= 0) ? null : new TileChartCell((TileChartCellModel)cellModel, dataSources[0]);
    }
  }
  
}
