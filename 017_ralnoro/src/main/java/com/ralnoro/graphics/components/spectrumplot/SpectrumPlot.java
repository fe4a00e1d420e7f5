/*
 * Displays a bivariate histogram matrix by handing all drawing to a HistogramChartMatrix whose
 * model binds variables to the column, row, x, y, color and probe role names. The constructor must
 * install the SpectrumPlotModel before applying a style, because style and color-scheme
 * application read that model's axis, wall and legend sub-models. The same SpectrumPlotModel
 * object is held here and passed into the chart matrix model, so edits made through either one are
 * seen by both. A SpectrumPlotTableDataModel is turned into a DataSource by applyDataModel, and
 * the paint and repaint controls pass straight through to the matrix.
 */
package com.ralnoro.graphics.components.spectrumplot;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.TableModelVariableFactory;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.cell.histogramchart.HistogramChartMatrix;
import com.ralnoro.graphics.util.cell.histogramchart.HistogramChartMatrixModel;

import java.util.Locale;

public class SpectrumPlot extends Graph {
    /**
     * Holds the drawing delegate that the constructor installs as this component's graph. As a
     * transient field, standard Java serialization skips it, and the same is true of
     * chartMatrixModel.
     */
    private transient HistogramChartMatrix chartMatrix;
    private transient HistogramChartMatrixModel chartMatrixModel = new HistogramChartMatrixModel();
    private SpectrumPlotDataModel dataModel;
    private SpectrumPlotModel spectrumPlotModel;
    /**
     * The role names used by the constructor and applyDataModel are written out as these same
     * string literals, so renaming a role means changing those literals too.
     */
    private static final String COLUMN = "columnVariable";
    private static final String ROW = "rowVariable";
    private static final String X = "xVariable";
    private static final String Y = "yVariable";
    private static final String COLOR = "colorVariable";
    private static final String PROBE = "probeVariable";

    /**
     * With a null model no data model is stored, and with a null style the default style from
     * getDefaultGraphStyle is applied.
     */
    public SpectrumPlot() {
        this(null, null);
    }

    public SpectrumPlot(SpectrumPlotDataModel model) {
        this(model, null);
    }

    public SpectrumPlot(SpectrumPlotDataModel model, GraphStyle style) {
        // Every role name has to be set on the matrix model before the matrix is built and bound
        // to it, so the data source definitions below can find their roles.
        this.chartMatrixModel.setBivariateHistogram(Boolean.TRUE);
        this.chartMatrixModel.setColumnRole("columnVariable");
        this.chartMatrixModel.setRowRole("rowVariable");
        this.chartMatrixModel.setXRole("xVariable");
        this.chartMatrixModel.setYRole("yVariable");
        this.chartMatrixModel.setColorRole("colorVariable");
        this.chartMatrixModel.setProbeRole("probeVariable");
        this.chartMatrix = new HistogramChartMatrix();
        this.chartMatrix.setModel(this.chartMatrixModel);
        // This call must come before applyGraphStyle, which dereferences spectrumPlotModel; if the
        // order were reversed, style application would hit a null model.
        this.setGraphModel(new SpectrumPlotModel());
        this.applyGraphStyle(style == null ? this.getDefaultGraphStyle() : style);
        DataSource source;
        if (designTime) {
            // Sample data so the plot shows something in a visual designer
            try {
                // Only x and y get sample definitions, with x as a classification and y as an
                // analysis variable. If an IllegalStateException is thrown, construction goes on
                // without any sample data.
                source = new DataSource(new TableModelVariableFactory(new Util.DesignTimePlotTableData(), this.getLocale()), true, false);
                source.setVariableDefinition("xVariable", Util.newVariableDefinition(new ClassificationVariable("X")));
                source.setVariableDefinition("yVariable", Util.newVariableDefinition(new AnalysisVariable("Y")));
                this.chartMatrix.setDataSource(source);
            } catch (IllegalStateException e) {
                ;
            }
        }

        // setDataModel only stores the model and fires an event; it does not build a data source
        // by itself.
        if (model != null) {
            this.setDataModel(model);
        }

        this.setGraph(this.chartMatrix);
        this.setDisplayPolicy(GraphConstants.DISPLAY_SCROLL_AS_NEEDED);
    }

    public void prepareToPaint() {
        this.chartMatrix.prepareToPaint();
    }

    public void setAutoRepaintEnabled(boolean enabled) {
        this.chartMatrix.setAutoRepaintEnabled(enabled);
    }

    public boolean isAutoRepaintEnabled() {
        return this.chartMatrix.isAutoRepaintEnabled();
    }

    /**
     * The base class accepts the model first, and it can reject it with IllegalArgumentException
     * before any local state changes. The event then reports the previous model, which is null on
     * the first call from the constructor.
     */
    public final void setGraphModel(SpectrumPlotModel graphModel) throws IllegalArgumentException {
        super.setGraphModel(graphModel);
        SpectrumPlotModel oldGraphModel = this.spectrumPlotModel;
        this.spectrumPlotModel = graphModel;
        this.chartMatrixModel.setGraphModel(this.spectrumPlotModel);
        this.firePropertyChange("graphModel", oldGraphModel, graphModel);
    }

    public final SpectrumPlotModel getGraphModel() {
        return this.spectrumPlotModel;
    }

    /**
     * After the base class applies the model, the matrix is rebuilt so that its layout reflects
     * the new settings.
     */
    protected void applyGraphModel() {
        super.applyGraphModel();
        this.chartMatrix.reconstruct();
    }

    public final void setDataModel(SpectrumPlotDataModel dataModel) {
        SpectrumPlotDataModel oldDataModel = this.getDataModel();
        this.dataModel = dataModel;
        this.firePropertyChange("dataModel", oldDataModel, dataModel);
    }

    public final SpectrumPlotDataModel getDataModel() {
        return this.dataModel;
    }

    /**
     * A null style does nothing. Change events are turned off during the bulk update, and then one
     * event is fired with an empty property name and this component as the new value, so listeners
     * see one notification instead of many.
     */
    public final void applyGraphStyle(GraphStyle style) {
        if (style != null) {
            this.disablePropertyChange();
            if (style == null) {
                throw new IllegalArgumentException();
            } else {
                super.applyGraphStyle(style);
                GraphMatrixAxisModel columnAxisModel = this.spectrumPlotModel.getColumnAxisModel();
                columnAxisModel.getFrameLineStyle().apply(style.getFrameLineStyle());
                // On both matrix axes the frame visibility is reset to AUTOMATIC after the style
                // is copied, so whatever visibility the style carries is overridden.
                columnAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
                columnAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
                columnAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
                GraphMatrixAxisModel rowAxisModel = this.spectrumPlotModel.getRowAxisModel();
                rowAxisModel.getFrameLineStyle().apply(style.getFrameLineStyle());
                rowAxisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
                rowAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
                rowAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
                AxisModel xAxisModel = this.spectrumPlotModel.getXAxisModel();
                xAxisModel.getAxisLineStyle().apply(style.getAxisLineStyle());
                xAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
                xAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
                // The grid lines on the x and y axes reuse the axis line style, and the major tick
                // color is copied from the axis line color; no separate grid or tick style is read
                // from the GraphStyle.
                xAxisModel.getGridLineStyle().apply(style.getAxisLineStyle());
                xAxisModel.getMajorTickStyle().getLineStyle().setColor(style.getAxisLineStyle().getColor());
                AxisModel yAxisModel = this.spectrumPlotModel.getYAxisModel();
                yAxisModel.getAxisLineStyle().apply(style.getAxisLineStyle());
                yAxisModel.getValueTextStyle().apply(style.getValueTextStyle());
                yAxisModel.getLabelTextStyle().apply(style.getLabelTextStyle());
                yAxisModel.getGridLineStyle().apply(style.getAxisLineStyle());
                yAxisModel.getMajorTickStyle().getLineStyle().setColor(style.getAxisLineStyle().getColor());
                this.spectrumPlotModel.getAxisWallModel().getWallFillStyle().apply(style.getWallFillStyle());

                // The legend takes its text styles from the shared label and value styles, but its
                // background comes from the legend-specific fill style.
                LegendModel legendModel = this.spectrumPlotModel.getLegendModel();
                legendModel.getLabelTextStyle().apply(style.getLabelTextStyle());
                legendModel.getValueTextStyle().apply(style.getValueTextStyle());
                legendModel.getBackgroundFillStyle().apply(style.getLegendBackgroundFillStyle());
                legendModel.getFrameLineStyle().apply(style.getFrameLineStyle());

                this.enablePropertyChange();
                this.firePropertyChange("", null, this);
            }
        }
    }

    /**
     * A null scheme is ignored. Unlike applyGraphStyle, change events are not suspended here, so
     * each sub-model update may notify listeners separately.
     */
    public void applyColorScheme(ColorScheme scheme) {
        if (scheme != null) {
            super.applyColorScheme(scheme);
            AxisModel xAxisModel = this.spectrumPlotModel.getXAxisModel();
            AxisModel yAxisModel = this.spectrumPlotModel.getYAxisModel();
            LegendModel legendModel = this.spectrumPlotModel.getLegendModel();
            AxisWallModel axisWallModel = this.spectrumPlotModel.getAxisWallModel();

            Util.applyColorScheme(scheme, this.spectrumPlotModel.getRowAxisModel());
            Util.applyColorScheme(scheme, this.spectrumPlotModel.getColumnAxisModel());
            Util.applyColorScheme(scheme, legendModel);
            Util.applyColorScheme(scheme, xAxisModel);
            Util.applyColorScheme(scheme, yAxisModel);
            Util.applyColorScheme(scheme, axisWallModel);
        }
    }

    protected void applyDataModel() {
        if (this.chartMatrix != null) {
            // Only SpectrumPlotTableDataModel is turned into a data source; any other model, or
            // null, leaves the matrix's current data source in place.
            if (this.dataModel instanceof SpectrumPlotTableDataModel) {
                SpectrumPlotTableDataModel tableDataModel = (SpectrumPlotTableDataModel)this.dataModel;
                DataSource source = new DataSource(new TableModelVariableFactory(tableDataModel.getModel(), this.getLocale()), true, true);
                Locale locale = this.getLocale();
                // Each role gets a definition from the table model's chosen variable together with
                // a localized label found under the given resource key; the probe role receives no
                // definition here.
                Util.setVariableDefinition(source, "columnVariable", "columnRole.txt", locale, Util.newVariableDefinition(tableDataModel.getColumnVariable()));
                Util.setVariableDefinition(source, "rowVariable", "rowRole.txt", locale, Util.newVariableDefinition(tableDataModel.getRowVariable()));
                Util.setVariableDefinition(source, "xVariable", "xRole.txt", locale, Util.newVariableDefinition(tableDataModel.getXVariable()));
                Util.setVariableDefinition(source, "yVariable", "yRole.txt", locale, Util.newVariableDefinition(tableDataModel.getYVariable()));
                Util.setVariableDefinition(source, "colorVariable", "colorRole.txt", locale, Util.newVariableDefinition(tableDataModel.getColorVariable()));
                this.chartMatrix.setDataSource(source);
            }
        }
    }


    /**
     * Does nothing here, so changing the data model registers no listeners.
     */
    protected void updateDataModelListeners() {
    }

    /**
     * The provider is ignored and not stored.
     */
    public void setActionProvider(SwingActionProvider provider) {
    }
    /**
     * Selection changes cause no action in this component.
     */
    protected void selectionChanged() {
    }
}
