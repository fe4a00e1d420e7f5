/*
 * Presents line plots by driving an internal ScatterPlotMatrix: the constructor binds role-name
 * keys to the matrix model, and each data build fills a DataSource under those same keys. A table
 * or OLAP data model is turned into that DataSource, which assigns columns, hierarchies and
 * measures to the X, Y, Y2, grouping, panel and label roles, picking defaults when X or Y is not
 * set. Style and color-scheme calls push their settings into the axis, legend, wall and label
 * sub-models of the current LinePlotModel and fire one combined property change. A
 * DataModelMomento snapshot of the data-affecting model options decides whether a graph-model
 * change rebuilds the data source or only reconstructs the matrix.
 */
package com.ralnoro.graphics.components.lineplot;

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
 * The <code>LinePlot</code> class is the line plot component.  Its Java bean
 * API is defined by the {@link LinePlotModel} class and the
 * {@link LinePlotDataModel} class, the line plot data model, and the related
 * model classes identified within.
 * 
 * @see         Graph
 * @see         LinePlotModel
 * @see         LinePlotDataModel
 * @see         GraphStyle
 * @see         ColorScheme
 */
@SuppressWarnings({"serial", "nls", "boxing"})
public class LinePlot
    extends Graph
{

    ////////////////////////////////////////////////////////////////////////////
    //      CORE VARIABLES
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Resource bundle key.
     */
    public static final String RB_KEY = "LinePlot.";

    // Current line plot data model; null means no data, and the data builders then return no
    // source or raise a localized message, depending on the custom options.
    private transient LinePlotDataModel dataModel;
    
    // Current graph model; kept in step with the matrix model by setGraphModel and read by every
    // style, color and data step.
    private transient LinePlotModel linePlotModel;
    
    // Rendering delegate that does the actual drawing; it is installed as this graph's content at
    // the end of construction.
    private final transient ScatterPlotMatrix matrix;
    // Carries the role names and the current LinePlotModel and scatter plot sub-model into the
    // matrix.
    private final transient ScatterPlotMatrixModel matrixModel;
    
    // Snapshot of the missing-value policy and data-message options used by the last data build,
    // compared later by applyGraphModel.
    private final transient DataModelMomento dataModelMomento = new DataModelMomento();

    ////////////////////////////////////////////////////////////////////////////
    //      STATIC ROLE NAMES OF VARIABLES
    ////////////////////////////////////////////////////////////////////////////

    private static final String COLUMN = "columnVariable";
    // Each role key is given both to the matrix model as a role name and to every DataSource as a
    // variable-definition key, so the two must stay in step; the string values are used as they
    // stand.
    private static final String ROW = "rowVariable";
    private static final String X = "xVariable";
    private static final String Y = "yVariable";
    private static final String Y2 = "y2Variable";
    private static final String COLOR = "colorVariable";
    private static final String STYLE = "styleVariable";
    private static final String GROUP = "groupVariable";
    private static final String TOP_MARKER_LABEL = "topMarkerLabelVariable";
    private static final String BOTTOM_MARKER_LABEL = "belowValueVariable";
    private static final String SORT = "sortVariable";
    private static final String X_SELECTION = "xselectionVariable";
    private static final String Y_SELECTION = "yselectionVariable";
    private static final String Y2_SELECTION = "y2selectionVariable";

    ////////////////////////////////////////////////////////////////////////////
    //      CONSTRUCTION
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a <code>LinePlot</code> object with no
     * {@link LinePlotDataModel}, a default
     * {@link LinePlotModel} object, and the default {@link GraphStyle}.
     * 
     * @see LinePlotModel
     */
    public LinePlot()
    {
        // No data model and no style given, so the main constructor falls back to the default
        // graph style.
        this(null, null);
    }

    /**
     * Constructs a <code>LinePlot</code> object with the specified
     * {@link LinePlotDataModel}, a default {@link LinePlotModel} object, and the
     * default {@link GraphStyle}.
     * 
     * @param dataModel
     *        The data model.
     * @see LinePlotModel
     * @see #setDataModel(LinePlotDataModel)
     */
    public LinePlot(LinePlotDataModel dataModel)
    {
        // Delegates with a null style, which the main constructor replaces by the default graph
        // style.
        this(dataModel, null);
    }

    /**
     * Constructs a <code>LinePlot</code> object with the specified
     * {@link LinePlotDataModel}, a default {@link LinePlotModel} object, and the
     * specified style.
     * 
     * @param dataModel
     *        The data model.
     * @param style
     *        The style. If <code>null</code>, style is set to the default
     *        {@link GraphStyle}.
     * @see LinePlotModel
     * @see #setDataModel(LinePlotDataModel)
     */
    public LinePlot(LinePlotDataModel dataModel, GraphStyle style)
    {
        // ScatterPlotMatrix.
        matrixModel = new ScatterPlotMatrixModel();
        // Role names must be set before the matrix is built from this model, since the matrix
        // reads them to find each variable in its data source.
        matrixModel.setColumnRole(COLUMN);
        matrixModel.setRowRole(ROW);
        matrixModel.setXRole(X);
        matrixModel.setYRole(Y);
        matrixModel.setY2Role(Y2);
        matrixModel.setColorRole(COLOR);
        matrixModel.setGroupRole(GROUP);
        matrixModel.setShapeRole(STYLE);
        matrixModel.setSortRole(SORT);
        matrixModel.setAboveValueRole(TOP_MARKER_LABEL);
        matrixModel.setBelowValueRole(BOTTOM_MARKER_LABEL);
        matrixModel.setXSelectionRole(X_SELECTION);
        matrixModel.setYSelectionRole(Y_SELECTION);
        matrixModel.setY2SelectionRole(Y2_SELECTION);
        // The matrix has to exist before setGraphModel runs, because that method hands the model
        // to the matrix model.
        matrix = new ScatterPlotMatrix(matrixModel);

        // LinePlot.
        setGraphModel(new LinePlotModel());
        // The graph model must already be set here, as applyGraphStyle writes into linePlotModel's
        // sub-models and would fail on a null model.
        applyGraphStyle((style != null) ? style : getDefaultGraphStyle());
        // Records the starting missing policy and data-message options so the first
        // applyGraphModel has a baseline to compare against.
        dataModelMomento.apply(linePlotModel);

        // At design time a sample table is shown, with a classification X and an analysis Y, so
        // the component displays something before a real model is bound.
        if (designTime)
            try
            {
                // A failure to create the sample source is ignored and the plot simply starts
                // without sample data.
                final DataSource designTimeDataSource =
                    new DataSource(new TableModelVariableFactory(new Util.DesignTimePlotTableData(), getLocale()), true, false);
                designTimeDataSource.setVariableDefinition(X, Util.newVariableDefinition(new ClassificationVariable("X")));
                designTimeDataSource.setVariableDefinition(Y, Util.newVariableDefinition(new AnalysisVariable("Y")));
                matrix.setDataSource(designTimeDataSource);
            }
            catch (final IllegalStateException e) { /* nothing to do */ }

        // A null model is skipped here, so the data model field stays null.
        if (dataModel != null) setDataModel(dataModel);

        // Installing the matrix last means it already carries the graph model, the style and any
        // design-time data.
        setGraph(matrix);
    }

    // Painting preparation and the auto-repaint flag are held by the matrix, not by this
    // component.
    @Override
    public void prepareToPaint()
    {
        matrix.prepareToPaint();
    }

    @Override
    public void setAutoRepaintEnabled(boolean b)
    {
        matrix.setAutoRepaintEnabled(b);
    }

    @Override
    public boolean isAutoRepaintEnabled()
    {
        return matrix.isAutoRepaintEnabled();
    }

    ////////////////////////////////////////////////////////////////////////////
    //      LINE PLOT PUBLIC LEVEL API
    ////////////////////////////////////////////////////////////////////////////

    public static ExtendedBeanInfo getExtendedBeanInfo()
    {
        // Bean description text comes from the resource bundle under the RB_KEY prefix.
        final ExtendedBeanInfo result = new ExtendedBeanInfo();
        result.shortDescription = RB.getStringResource(RB_KEY, "shortDescription.txt");
        return result;
    }


    @Override
    public final void applyGraphStyle(GraphStyle s)
    {
        // A null style is ignored and leaves every current setting in place.
        if (s == null) return;

        // Property events are held back while many sub-models change, then a single event is fired
        // at the end.
        disablePropertyChange();
        super.applyGraphStyle(s);

        // Graph matrix axis models.
        GraphMatrixAxisModel axisModel = linePlotModel.getRowAxisModel();
        // The row and column axis models of the matrix take the frame line, value text and label
        // text styles of the graph style.
        axisModel.getFrameLineStyle().apply(s.getFrameLineStyle());
        // The frame visibility is forced back to automatic after the style is copied, so any
        // visibility policy in the style does not apply to the matrix axes.
        axisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        axisModel.getValueTextStyle().apply(s.getValueTextStyle());
        axisModel.getLabelTextStyle().apply(s.getLabelTextStyle());
        // The background is changed only when the style defines one; otherwise the current fill
        // color is kept.
        if (s.getRowAxisBackgroundColor() != null) axisModel.setBackgroundFillColor(s.getRowAxisBackgroundColor());

        axisModel = linePlotModel.getColumnAxisModel();
        axisModel.getFrameLineStyle().apply(s.getFrameLineStyle());
        axisModel.getFrameLineStyle().setVisibilityPolicy(GraphConstants.AUTOMATIC);
        axisModel.getValueTextStyle().apply(s.getValueTextStyle());
        axisModel.getLabelTextStyle().apply(s.getLabelTextStyle());
        if (s.getColumnAxisBackgroundColor() != null) axisModel.setBackgroundFillColor(s.getColumnAxisBackgroundColor());

        // Apply styles/models.
        final StrokeLineStyle axisLineStyle = s.getAxisLineStyle();
        final StrokeLineStyle gridLineStyle = s.getGridLineStyle();
        final TickStyle majorTickStyle = s.getMajorTickStyle();
        final TickStyle minorTickStyle = s.getMinorTickStyle();
        final TextStyle valueTextStyle = s.getValueTextStyle();
        final TextStyle labelTextStyle = s.getLabelTextStyle();
        final TextStyle dataLabelTextStyle = s.getDataLabelTextStyle();

        // Line plot needle line style.
        linePlotModel.getNeedleLineStyle().apply(axisLineStyle);

        // Line plot axes.
        AxisModel linePlotAxis = linePlotModel.getXAxisModel();
        // The X, Y and Y2 axes receive the same axis line, text, grid and tick styles, so all
        // three plot axes look alike.
        linePlotAxis.getAxisLineStyle().apply((LineStyle)axisLineStyle);
        linePlotAxis.getValueTextStyle().apply(valueTextStyle);
        linePlotAxis.getLabelTextStyle().apply(labelTextStyle);
        linePlotAxis.getGridLineStyle().apply(gridLineStyle);
        linePlotAxis.getMajorTickStyle().apply(majorTickStyle);
        linePlotAxis.getMinorTickStyle().apply(minorTickStyle);

        linePlotAxis = linePlotModel.getYAxisModel();
        linePlotAxis.getAxisLineStyle().apply((LineStyle)axisLineStyle);
        linePlotAxis.getValueTextStyle().apply(valueTextStyle);
        linePlotAxis.getLabelTextStyle().apply(labelTextStyle);
        linePlotAxis.getGridLineStyle().apply(gridLineStyle);
        linePlotAxis.getMajorTickStyle().apply(majorTickStyle);
        linePlotAxis.getMinorTickStyle().apply(minorTickStyle);

        linePlotAxis = linePlotModel.getY2AxisModel();
        linePlotAxis.getAxisLineStyle().apply((LineStyle)axisLineStyle);
        linePlotAxis.getValueTextStyle().apply(valueTextStyle);
        linePlotAxis.getLabelTextStyle().apply(labelTextStyle);
        linePlotAxis.getGridLineStyle().apply(gridLineStyle);
        linePlotAxis.getMajorTickStyle().apply(majorTickStyle);
        linePlotAxis.getMinorTickStyle().apply(minorTickStyle);

        // Line plot axis wall models.
        AxisWallModel pm = linePlotModel.getAxisWallModel();
        // Wall and floor fills come from the graph style.
        pm.getWallFillStyle().apply(s.getWallFillStyle());
        pm.getFloorFillStyle().apply(s.getFloorFillStyle());

        // Line plot legend models.
        LegendModel lpLM = linePlotModel.getColorLegendModel();
        // Both the color legend and the line legend get the same text, background, frame and
        // shadow styles.
        lpLM.getLabelTextStyle().apply(s.getLabelTextStyle());
        lpLM.getValueTextStyle().apply(s.getValueTextStyle());
        lpLM.getBackgroundFillStyle().apply(s.getLegendBackgroundFillStyle());
        lpLM.getFrameLineStyle().apply(s.getFrameLineStyle());
        lpLM.getShadowStyle().apply(s.getLegendShadowStyle());

        lpLM = linePlotModel.getLineLegendModel();
        lpLM.getLabelTextStyle().apply(s.getLabelTextStyle());
        lpLM.getValueTextStyle().apply(s.getValueTextStyle());
        lpLM.getBackgroundFillStyle().apply(s.getLegendBackgroundFillStyle());
        lpLM.getFrameLineStyle().apply(s.getFrameLineStyle());
        lpLM.getShadowStyle().apply(s.getLegendShadowStyle());

        // Line plot.
        linePlotModel.getBottomMarkerLabelTextStyle().apply(dataLabelTextStyle);
        // Top and bottom marker labels both use the style's data label text style.
        linePlotModel.getTopMarkerLabelTextStyle().apply(dataLabelTextStyle);

        // Events are turned back on before the single change event, so listeners see the finished
        // state.
        enablePropertyChange();
        // An empty property name with this component as the new value signals that many properties
        // changed at once.
        firePropertyChange("", null, this);
    }

    @Override
    public void applyColorScheme(ColorScheme scheme)
    {
        // A null scheme is ignored; within a scheme, each null color below also leaves the current
        // color unchanged.
        if (scheme == null) return;

        // Apply color scheme to graph matrix axis models and legend models.
        disablePropertyChange();
        // Property events are suppressed during the update and one combined event is fired at the
        // end.
        super.applyColorScheme(scheme);

        Util.applyColorScheme(scheme, linePlotModel.getRowAxisModel());
        Util.applyColorScheme(scheme, linePlotModel.getColumnAxisModel());
        Util.applyColorScheme(scheme, linePlotModel.getColorLegendModel());
        Util.applyColorScheme(scheme, linePlotModel.getLineLegendModel());

        // Apply color scheme to plot axes and wall models.
        Util.applyColorScheme(scheme, linePlotModel.getXAxisModel());
        Util.applyColorScheme(scheme, linePlotModel.getYAxisModel());
        Util.applyColorScheme(scheme, linePlotModel.getY2AxisModel());
        Util.applyColorScheme(scheme, linePlotModel.getAxisWallModel());
        // The needle line takes the axis line color so that needles match the axes.
        if (scheme.getAxisLineColor() != null) linePlotModel.getNeedleLineStyle().setColor(scheme.getAxisLineColor());

        // Cell style.
        final Color labelColor = scheme.getDataLabelColor();
        final Color shadowColor = scheme.getShadowColor();
        final AdvancedTextStyle lowerTS = linePlotModel.getBottomMarkerLabelTextStyle();
        final AdvancedTextStyle upperTS = linePlotModel.getTopMarkerLabelTextStyle();
        // Marker label text color changes only when the scheme defines a data label color.
        if (labelColor != null)
        {
            lowerTS.setColor(labelColor);
            upperTS.setColor(labelColor);
        }

        // The shadow color is set on the shadow style of both marker labels, not on the text
        // itself.
        if (shadowColor != null)
        {
            upperTS.getShadowStyle().setColor(shadowColor);
            lowerTS.getShadowStyle().setColor(shadowColor);
        }

        // Re-enables events and fires one combined change event, as applyGraphStyle does.
        enablePropertyChange();
        firePropertyChange("", null, this);
    }

    @Override
    public void setLocale(Locale locale)
    {
        // The matrix gets the new locale first, before the superclass handles it.
        matrix.setLocale(locale);
        super.setLocale(locale);
    }

    public final void setGraphModel(LinePlotModel model)
        throws IllegalArgumentException
    {
        // The superclass stores and checks the model first; if it throws, the field and the matrix
        // model stay unchanged.
        super.setGraphModel(model);
        // The old model is kept only to report it in the property change event.
        final LinePlotModel oldModel = linePlotModel;
        linePlotModel = model;
        // The matrix model gets both the whole model and its scatter plot sub-model, so the matrix
        // draws with the new settings.
        matrixModel.setGraphModel(linePlotModel);
        matrixModel.setScatterPlotModel(linePlotModel.getScatterPlotModel());
        // Fires a change event carrying the old and new models.
        firePropertyChange("graphModel", oldModel, model);
    }

    public final LinePlotModel getGraphModel()
    {
        return linePlotModel;
    }

    public final void setDataModel(LinePlotDataModel model)
    {
        // Only stores the model and fires the event; the data source itself is built by
        // applyDataModel.
        LinePlotDataModel oldModel = dataModel;
        this.dataModel = model;
        firePropertyChange("dataModel", oldModel, this.dataModel);
    }

    public final LinePlotDataModel getDataModel()
    {
        return dataModel;
    }

    public final PlotImageMapInfo getImageMapInfo()
    {
        // Merges the image-map entries of all matrix cells into one result; it returns null when
        // the matrix returns none or every entry is null.
        PlotImageMapInfo2 result = null;
        // One entry per matrix cell; null entries are skipped.
        final PlotImageMapInfo2[] pos = matrix.getImageMapInfo();
        if (pos != null)
        {
            for (int i = 0; i < pos.length; i++)
                if (pos[i] != null)
                {
                    // Each entry is translated relative to this component in place before merging,
                    // so repeated calls act on whatever the matrix returns each time.
                    pos[i].translate(this);
                    // The first non-null entry is copied into a new result and the rest are added
                    // to it; for entries [null, a, b] the result is a copy of a with b added.
                    if (result == null) result = new PlotImageMapInfo2(pos[i]);
                    else result.add(pos[i]);
                }
            return result;
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////
    //      NON-PUBLIC i.e. PROTECTED AND/OR PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected void applyDataModel()
    {
        // matrix is final but stays null until the constructor assigns it, so a call arriving
        // earlier does nothing.
        if (matrix == null) return;

        // Taken before building, so the snapshot always describes the options used by the latest
        // build.
        dataModelMomento.apply(linePlotModel);
        try
        {
            getName();
            // Returns null when there is no usable data and no message option asks for an error.
            final DataSource newDataSource = _newDataSource(dataModel, linePlotModel, getLocale(), getListSelectionListener());
            if (newDataSource != null)
            {
                // Only table models get a separate selection source; for OLAP models the selection
                // is attached inside the OLAP builder.
                if (dataModel instanceof LinePlotTableDataModel)
                {
                    final LinePlotTableDataModel tdm = (LinePlotTableDataModel)dataModel;
                    if (tdm.getSelectionModel() != null)
                    {
                        // A second source over the same table holds the selection; it gets the
                        // selection model with true, while the main source below gets it with
                        // false.
                        final DataSource newSelectionDataSource = new DataSource(new TableModelVariableFactory(tdm.getModel(), getLocale()), true, false);
                        newSelectionDataSource.setSelectionModel(tdm.getSelectionModel(), true);
                        newDataSource.setSelectionModel(tdm.getSelectionModel(), false);

                        // Copies the role definitions of the main source into the selection
                        // source, skipping roles the main source lacks; SORT is not copied.
                        setSelectionVarDef(newDataSource, newSelectionDataSource, COLUMN);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, ROW);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, X);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, Y);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, Y2);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, GROUP);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, COLOR);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, STYLE);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, TOP_MARKER_LABEL);
                        setSelectionVarDef(newDataSource, newSelectionDataSource, BOTTOM_MARKER_LABEL);
                        // The selection source is given to the matrix separately from the main
                        // data source.
                        matrix.setSelectionDataSource(newSelectionDataSource);
                    }
                }
                // Rule highlighting is applied only when the data model has a rules context.
                if (dataModel != null && dataModel.getRulesContext() != null)
                {
                    // The namespace returned by the highlighting step is used to look for a rule
                    // target among the X, Y and Y2 roles.
                    final String bindingNamespace =
                        RPFUtil.applyExceptionHighlighting(dataModel.getRulesContext(), newDataSource);
                    final String ruleTargetVariableNameID =
                        RPFUtil.findRuleTargetVariableNameID(newDataSource, new String[] { X, Y, Y2 }, bindingNamespace);
                    // The matrix rule target is updated only when one of those roles matches;
                    // otherwise the previous identifier stays.
                    if (ruleTargetVariableNameID != null) matrixModel.setRuleTargetIdentifier(ruleTargetVariableNameID);
                }
            }
            // Also runs when newDataSource is null, which clears the data the matrix shows.
            matrix.setDataSource(newDataSource);
        }
        catch (final Util.ComponentsMessageException e) { matrix.setDataSource(null, e.getLocalizedMessage()); }
        catch (final RuntimeException e)
        {
            // On any other runtime failure the matrix is cleared before the exception goes on, so
            // no half-built data stays on screen.
            matrix.setDataSource(null);
            throw e;
        }
    }

    // Applies the missing-value policy as a row filter on a freshly built source; a null source is
    // left alone.
    private static void _applyDataSourceWhereProcessing(DataSource source, LinePlotModel plotModel)
    {
        if (source != null)
            switch (plotModel.getMissingPolicy())
            {
                // Any policy other than FALSE keeps every row.
                default:
                    break;

                case GraphConstants.FALSE :
                    // With FALSE, rows missing a value in the column, row or group roles are
                    // removed; missing X or Y values are not filtered here.
                    source.removeIfAnyMissing(new Object[] { COLUMN, ROW, GROUP });
                    break;
            }
    }

    // Copies the first definition of one role from ds to newDS so the selection source uses the
    // same columns as the data source.
    private void setSelectionVarDef(DataSource ds, DataSource newDS, Object queueID)
    {
        final VariableDefinition varDef = ds.getVariableDefinition(queueID, 0);
        // Roles not defined in ds are not written to newDS.
        if (varDef != null) newDS.setVariableDefinition(queueID, varDef);
    }

    // Dispatches on the data model type; a type other than table or OLAP yields null.
    private static DataSource _newDataSource(LinePlotDataModel linePlotDataModel, LinePlotModel linePlotModel, Locale locale, ListSelectionListener listSelectionListener)
    {
        // With no data model, an error message is raised only when the null-model message option
        // is on; otherwise there is simply no source.
        if (linePlotDataModel == null)
        {
            if (linePlotModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("nullDataModel.txt", locale);
            return null;
        }

        DataSource result = null;

        // The table builder's result is returned through result, while the OLAP builder's result
        // is returned directly; both reach the caller unchanged.
        if (linePlotDataModel instanceof LinePlotTableDataModel)
            result = _newDataSource((LinePlotTableDataModel)linePlotDataModel, linePlotModel, locale, listSelectionListener);
        else if (linePlotDataModel instanceof LinePlotOLAPDataModel) return _newDataSource((LinePlotOLAPDataModel)linePlotDataModel, linePlotModel, locale, listSelectionListener);

        return result;
    }

    // Builds a source from a table model; a null model or a table with no rows or columns gives a
    // message exception when the matching option is on, and null otherwise.
    private static DataSource _newDataSource(LinePlotTableDataModel linePlotTableDataModel, LinePlotModel linePlotModel, Locale locale, ListSelectionListener listSelectionListener)
    {
        final TableModel tableModel = linePlotTableDataModel.getModel();
        if (tableModel == null)
        {
            if (linePlotModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("nullModel.txt", locale);
        }
        else if (tableModel.getColumnCount() == 0 || tableModel.getRowCount() == 0)
        {
            // A table with zero columns or zero rows counts as empty.
            if (linePlotModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED))
                throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
        }
        else
        {
            // Each role below is defined from the matching variable of the data model; a role
            // whose variable is null is expected to stay undefined.
            final DataSource result = new DataSource(new TableModelVariableFactory(linePlotTableDataModel.getModel(), locale), true, false);

            Util.setVariableDefinition(result, COLUMN, "columnRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getColumnVariable()));
            Util.setVariableDefinition(result, ROW, "rowRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getRowVariable()));
            Util.setVariableDefinition(result, X, "xRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getXVariable()));
            Util.setVariableDefinition(result, Y, "yRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getYVariable()));
            Util.setVariableDefinition(result, Y2, "y2Role.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getY2Variable()));
            Util.setVariableDefinition(result, SORT, "sortRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getSortVariable()));

            // Group, style and both marker label roles pass an extra argument of 2, unlike the
            // other roles.
            Util.setVariableDefinition(result, GROUP, "groupRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getGroupVariable(), 2));
            Util.setVariableDefinition(result, COLOR, "colorRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getColorVariable()));
            Util.setVariableDefinition(result, STYLE, "shapeRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getStyleVariable(), 2));
            Util.setVariableDefinition(result, TOP_MARKER_LABEL, "topMarkerLabelRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getTopMarkerLabelVariable(), 2));
            Util.setVariableDefinition(result, BOTTOM_MARKER_LABEL, "bottomMarkerLabelRole.txt", locale, Util.newVariableDefinition(linePlotTableDataModel.getBottomMarkerLabelVariable(), 2));

            // X counts as missing when it has no definition; Y counts as missing only when both Y
            // and Y2 have none.
            final boolean xUndefined = (result.getVariableDefinition(X) == null);
            final boolean yUndefined =
                (result.getVariableDefinition(Y) == null) && (result.getVariableDefinition(Y2) == null);
            // Default columns are chosen only for whichever of X and Y is missing; a user-defined
            // role is never replaced.
            if (xUndefined || yUndefined)
            {
                // Pick default x/y columns: named columns first, then number, date, string and non-null columns.
                final int xConstantColumn = (xUndefined) ? (-1) : tableModel.getColumnCount();
                // A defined role gets the column count, a non-negative value that skips every
                // search below; -1 marks a role that still needs a column.
                final int yConstantColumn = (yUndefined) ? (-1) : tableModel.getColumnCount();
                // Columns already used by a defined role are collected so the search for the other
                // role avoids them.
                int[] xColumns = (xUndefined) ? null : Util.getColumnIndices(tableModel, result.getVariableDefinition(X));
                // When Y is undefined but Y2 is defined, Y2's columns are the ones excluded.
                int[] yColumns = (yUndefined) ? null : Util.getColumnIndices(tableModel, result.getVariableDefinition((result.getVariableDefinition(Y) != null) ? Y : Y2));
                // From here on, a negative x or y means the role still has no column.
                int x = xConstantColumn;
                int y = yConstantColumn;
                // First preference is a column whose name matches the localized X role label,
                // excluding columns already taken by Y.
                if (x < 0)
                {
                    x = Util.seekNamedColumn(tableModel, com.ralnoro.graphics.components.RB.getStringResource("Graph.", "xRole.txt"), yColumns);
                    xColumns = (x >= 0) ? new int[] { x } : null;
                }
                // Same search for Y by its localized label, excluding whatever X now uses.
                if (y < 0)
                {
                    y = Util.seekNamedColumn(tableModel, com.ralnoro.graphics.components.RB.getStringResource("Graph.", "yRole.txt"), xColumns);
                    yColumns = (y >= 0) ? new int[] { y } : null;
                }

                // Neither found by name: the first number column becomes x and a second number
                // column becomes y, achieved by searching y first and then swapping.
                if (x < 0 && y < 0)
                {
                    y = Util.seekNumberColumn(tableModel);
                    if (y >= 0)
                    {
                        // If seekNumberColumn gives 1 and then 3, the swap leaves x = 1 and y = 3.
                        x = Util.seekNumberColumn(tableModel, new int[] { y });
                        if (x >= 0)
                        {
                            final int tempInt = y;
                            y = x;
                            x = tempInt;
                        }
                        else
                        {
                            // Only one number column exists, so it stays as y and x is left for
                            // the later fallbacks.
                            yColumns = (y >= 0) ? new int[] { y } : null;
                        }
                    }
                }
                else if (y < 0)
                {
                    // Only y is missing: it takes a number column other than X's.
                    y = Util.seekNumberColumn(tableModel, xColumns);
                    yColumns = (y >= 0) ? new int[] { y } : null;
                }
                else if (x < 0)
                {
                    // Only x is missing: it takes a number column other than Y's.
                    x = Util.seekNumberColumn(tableModel, yColumns);
                    xColumns = (x >= 0) ? new int[] { x } : null;
                }

                // Fallback order for X is a date column, then a string column, then any column
                // with non-null values, all avoiding Y's columns; if all fail, any non-null
                // column, then column 0.
                if (x < 0)
                {
                    if ((x = Util.seekDateColumn(tableModel, yColumns)) < 0)
                        if ((x = Util.seekStringColumn(tableModel, yColumns)) < 0)
                            if ((x = Util.seekNonNullColumn(tableModel, yColumns)) < 0)
                                if ((x = Util.seekNonNullColumn(tableModel, null)) < 0)
                                    x = 0;
                    // x is never negative after the chain, so xColumns always holds it for the Y
                    // fallback.
                    xColumns = (x >= 0) ? new int[] { x } : null;
                }

                // Same fallback order for Y, avoiding X's columns and ending at column 0.
                if (y < 0)
                {
                    if ((y = Util.seekDateColumn(tableModel, xColumns)) < 0)
                        if ((y = Util.seekStringColumn(tableModel, xColumns)) < 0)
                            if ((y = Util.seekNonNullColumn(tableModel, xColumns)) < 0)
                                if ((y = Util.seekNonNullColumn(tableModel)) < 0)
                                    y = 0;
                }

                // Only the roles that were undefined are written, each by plain column index; a
                // missing Y is written to Y, not to Y2.
                if (xUndefined)
                    result.setVariableDefinition(X, new VariableDefinition(Integer.valueOf(x), null, null, 0));
                if (yUndefined)
                    result.setVariableDefinition(Y,
                                                 new VariableDefinition(Integer.valueOf(y), null, null, 0));
            }

            // A sort variable replaces the SORT definition set above with one that also carries a
            // sort order.
            final Variable sortVariable =
                linePlotTableDataModel.getSortVariable();
            if (sortVariable != null)
            {
                // Sort order comes from a classification variable; any other variable kind sorts
                // ascending.
                final Integer sort =
                    (sortVariable instanceof ClassificationVariable) ? Integer.valueOf(((ClassificationVariable)sortVariable).getSort())
                                                                     : Integer.valueOf(GraphConstants.SORT_ASCENDING);
                // The column is referenced by name when the variable has one and by index
                // otherwise.
                result.setVariableDefinition(SORT,
                                             (sortVariable.getColumnName() != null) ? new VariableDefinition(sortVariable.getColumnName(),
                                                                                                             sortVariable.getFormat(),
                                                                                                             sortVariable.getInformat(),
                                                                                                             sortVariable.getLabel(),
                                                                                                             sort, null,
                                                                                                             null,
                                                                                                             null,
                                                                                                             null,
                                                                                                             null,
                                                                                                             0)
                                                                                    : new VariableDefinition(Integer.valueOf(sortVariable.getColumnIndex()),
                                                                                                             sortVariable.getFormat(),
                                                                                                             sortVariable.getInformat(),
                                                                                                             sortVariable.getLabel(),
                                                                                                             sort,
                                                                                                             null,
                                                                                                             null,
                                                                                                             null,
                                                                                                             null, null,
                                                                                                             0));
            }

            // Missing-value filtering runs last, after every role is defined.
            _applyDataSourceWhereProcessing(result, linePlotModel);

            return result;
        }

        // Reached only for a null or empty table whose message option is off.
        return null;
    }

    // Builds a source from an OLAP data set; a null set, a set with no cells, missing result
    // metadata or an OLAPException without the message option all give null.
    private static DataSource _newDataSource(LinePlotOLAPDataModel linePlotOLAPDataModel, LinePlotModel linePlotModel, Locale locale, ListSelectionListener listSelectionListener)
    {
        final OLAPDataSetInterface dataSet = linePlotOLAPDataModel.getModel();
        try
        {
            if (dataSet == null)
            {
                if (linePlotModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED)) throw new Util.ComponentsMessageException("nullModel.txt", locale);
            }
            else if (dataSet.getCellCount() == 0)
            {
                if (linePlotModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED)) throw new Util.ComponentsMessageException("zeroDataValues.txt", locale);
            }
            else
            {
                // The graph info of the data set must be an OLAPVariableFactory; its hierarchy and
                // measure names drive all role choices below.
                final OLAPVariableFactory factory = (OLAPVariableFactory)GraphOLAPDataSet.getGraphInfo(dataSet);
                // Without result set metadata, nothing is built and null is returned.
                if (factory.getResultSetMetadata() != null)
                {
                    final DataSource result =
                        new DataSource(new com.ralnoro.graphics.util.cell.OLAPVariableFactory(dataSet, factory, locale), true, false);

                    // The OLAP selection model goes on the main source with false, as there is no
                    // separate selection source for OLAP data.
                    final ListSelectionModel selectionModel = linePlotOLAPDataModel.getSelectionModel();
                    result.setSelectionModel(selectionModel, false);

                    String groupName = null;

                    // Axis 0 hierarchies later feed the group, X and COLUMN roles; axis 1
                    // hierarchies serve as fallback for group and X and feed the ROW role.
                    final List<String> rowMeasures = factory.getHeirarchyNames(0);
                    final List<String> columnMeasures = factory.getHeirarchyNames(1);
                    List<String> xMeasures = null;
                    List<String> yMeasures = null;
                    List<String> y2Measures = null;
                    // Measures are split among X, Y and Y2 below; each role's selection is
                    // registered with the same measures.
                    final List<String> measures = factory.getMeasureNames();
                    // With no X, Y or Y2 given, measures are assigned automatically.
                    if (linePlotOLAPDataModel.getXVariable() == null && linePlotOLAPDataModel.getYVariable() == null && linePlotOLAPDataModel.getY2Variable() == null)
                    {
                        // A single measure becomes Y only, so X must later come from a hierarchy.
                        if (measures.size() == 1)
                        {
                            yMeasures = measures;
                            Util.setOLAPMeasures(result, factory, Y, yMeasures, "yRole.txt", locale);
                            Util.setOLAPSelections(result, selectionModel, Y_SELECTION, measures);
                        }
                        else if (linePlotOLAPDataModel.isPairingEnabled() && measures.size() % 2 == 0)
                        {
                            // Pairing with an even count alternates roles: measures [a, b, c, d]
                            // give X = [a, c] and Y = [b, d].
                            xMeasures = new ArrayList<String>();
                            yMeasures = new ArrayList<String>();
                            for (int i = 0; i < measures.size(); i += 2)
                            {
                                xMeasures.add(measures.get(i));
                                yMeasures.add(measures.get(i + 1));
                            }

                            Util.setOLAPMeasures(result, factory, X, xMeasures, "xRole.txt", locale);
                            Util.setOLAPMeasures(result, factory, Y, yMeasures, "yRole.txt", locale);

                            Util.setOLAPSelections(result, selectionModel, X_SELECTION, xMeasures);
                            Util.setOLAPSelections(result, selectionModel, Y_SELECTION, yMeasures);
                        }
                        else
                        {
                            // Otherwise the first measure is X and the rest are Y: [a, b, c] gives
                            // X = [a] and Y = [b, c]; the measure list itself loses its first
                            // entry.
                            xMeasures = new ArrayList<String>();
                            xMeasures.add(measures.remove(0));
                            yMeasures = measures;

                            Util.setOLAPMeasures(result, factory, X, xMeasures, "xRole.txt", locale);
                            Util.setOLAPMeasures(result, factory, Y, yMeasures, "yRole.txt", locale);

                            Util.setOLAPSelections(result, selectionModel, X_SELECTION, xMeasures);
                            Util.setOLAPSelections(result, selectionModel, Y_SELECTION, yMeasures);
                        }
                    }
                    else
                    {
                        // Given variables are matched against the available measures, each checked
                        // under its role's message key.
                        xMeasures =
                                Util.newValidatedList(linePlotOLAPDataModel.getXVariable(), measures, factory, "xRole.txt", locale);
                        yMeasures =
                                Util.newValidatedList(linePlotOLAPDataModel.getYVariable(), measures, factory, "yRole.txt", locale);
                        y2Measures =
                                Util.newValidatedList(linePlotOLAPDataModel.getY2Variable(), measures, factory, "y2Role.txt", locale);

                        if (xMeasures != null && xMeasures.size() >= 1 && yMeasures != null && yMeasures.size() < 1)
                            ;

                        // Each role's measures and selections are set even when its list is null.
                        Util.setOLAPMeasures(result, factory, X, xMeasures, "xRole.txt", locale);
                        Util.setOLAPMeasures(result, factory, Y, yMeasures, "yRole.txt", locale);
                        Util.setOLAPMeasures(result, factory, Y2, y2Measures, "y2Role.txt", locale);

                        Util.setOLAPSelections(result, selectionModel, X_SELECTION, xMeasures);
                        Util.setOLAPSelections(result, selectionModel, Y_SELECTION, yMeasures);
                        Util.setOLAPSelections(result, selectionModel, Y2_SELECTION, y2Measures);
                    }

                    // Null lists count as zero measures.
                    final int xSize = (xMeasures != null) ? xMeasures.size() : 0;
                    final int ySize = (yMeasures != null) ? yMeasures.size() : 0;
                    final int y2Size = (y2Measures != null) ? y2Measures.size() : 0;

                    // A group role is taken only when exactly one measure is plotted across Y and
                    // Y2; it is the last axis-0 hierarchy, or the last axis-1 hierarchy when axis
                    // 0 has none.
                    if (linePlotOLAPDataModel.isGroupEnabled() &&
                        ySize + y2Size == 1)
                    {
                        if (rowMeasures.size() > 0) { groupName = rowMeasures.remove(rowMeasures.size() - 1); }
                        else
                            if (columnMeasures.size() > 0) groupName =
                                    columnMeasures.remove(columnMeasures.size() - 1);
                    }

                    // With no X measure, X becomes a classification over a hierarchy, taken the
                    // same way as the group: last of axis 0, otherwise last of axis 1.
                    if (xSize == 0)
                    {
                        String xMeasure = null;

                        // Removing the name keeps it out of the COLUMN and ROW roles built below.
                        if (rowMeasures.size() > 0) { xMeasure = rowMeasures.remove(rowMeasures.size() - 1); }
                        else
                            if (columnMeasures.size() > 0) xMeasure =
                                    columnMeasures.remove(columnMeasures.size() - 1);

                        // When no hierarchy is left, the group hierarchy is moved to X and the
                        // plot has no group.
                        if (xMeasure == null && groupName != null)
                        {
                            xMeasure = groupName;
                            groupName = null;
                        }

                        // Without any hierarchy for X the build fails with a localized message.
                        if (xMeasure == null) throw new Util.ComponentsMessageException("RequiredXDataNotFound.txt", locale);

                        // Example: one measure Sales, axis 0 [Region, Product], group enabled
                        // gives group Product, X Region, and no COLUMN role.
                        Util.setVariableDefinition(result, X, "xRole.txt", locale, new ClassificationVariableDefinition(xMeasure, null, null, 0));
                    }

                    // The group hierarchy, when one remains, becomes the GROUP role.
                    if (groupName != null)
                        Util.setVariableDefinition(result, GROUP, "groupRole.txt", locale,

                                                   new ClassificationVariableDefinition(groupName, null, null, 0));

                    // Remaining axis-0 hierarchies form one chained definition for the COLUMN
                    // role.
                    if (rowMeasures.size() > 0)
                    {
                        ClassificationVariableDefinition measureVariable = null;
                        // Looping from last to first passes each definition as the third argument
                        // of the next, so [Year, Quarter] yields Year holding Quarter.
                        for (int i = rowMeasures.size() - 1; i >= 0; i--)
                            measureVariable =
                                    new ClassificationVariableDefinition(rowMeasures.get(i), null, measureVariable, 0);
                        Util.setVariableDefinition(result, COLUMN, "columnRole.txt", locale, measureVariable);
                    }

                    // Remaining axis-1 hierarchies form the ROW role chain the same way.
                    if (columnMeasures.size() > 0)
                    {
                        ClassificationVariableDefinition measureVariable = null;
                        for (int i = columnMeasures.size() - 1; i >= 0; i--)
                            measureVariable =
                                    new ClassificationVariableDefinition(columnMeasures.get(i), null, measureVariable, 0);
                        Util.setVariableDefinition(result, ROW, "rowRole.txt", locale, measureVariable);
                    }

                    // Missing-value filtering runs after all roles are set.
                    _applyDataSourceWhereProcessing(result, linePlotModel);

                    return result;
                }
            }
        }
        catch (final OLAPException e)
        {
            // With the OLAP message option on, the exception becomes a localized message;
            // otherwise it is written to standard error and null is returned.
            if (linePlotModel.isCustomOptionEnabled(GraphConstants.CUSTOM_OPTION_OLPA_EXCEPTION_MESSAGE_ENABLED)) { throw new Util.ComponentsMessageException("olapExceptionEncounteredZeroDataValues.txt",
                    locale); }

            System.err.println(e.getLocalizedMessage());
            System.err.println(e.getStackTrace());
        }
        return null;
    }

    // Runs the superclass handling, then rebuilds data only if a data-affecting option changed
    // since the last build; otherwise only the matrix layout is rebuilt.
    @Override
    protected void applyGraphModel()
    {
        super.applyGraphModel();

        // At design time data is never rebuilt here, so the sample source from the constructor
        // stays.
        if (!designTime && dataModelMomento.isApplyDataModel(linePlotModel, matrix.getDataSource())) applyDataModel();
        else matrix.reconstruct();
    }

    @Override
    protected void selectionChanged()
    {
        // A selection change only repaints; the data source is not rebuilt.
        repaint();
    }

    @Override
    protected void updateDataModelListeners()
    {
        // For a null or unknown data model type, both values stay null when passed on.
        Object model = null;
        ListSelectionModel selectionModel = null;

        // The underlying table model or OLAP data set and its selection model are the objects that
        // get listeners.
        if (dataModel instanceof LinePlotTableDataModel)
        {
            final LinePlotTableDataModel ltdm = (LinePlotTableDataModel)dataModel;
            model = ltdm.getModel();
            selectionModel = ltdm.getSelectionModel();
        }
        else if (dataModel instanceof LinePlotOLAPDataModel)
        {
            final LinePlotOLAPDataModel lodm = (LinePlotOLAPDataModel)dataModel;
            model = lodm.getModel();
            selectionModel = lodm.getSelectionModel();
        }

        updateDataModelListeners(model, selectionModel);
    }

    ////////////////////////////////////////////////////////////////////////////
    //      INNER CLASSES
    ////////////////////////////////////////////////////////////////////////////

    private static class DataModelMomento
    {
        /**
         * Mask of the custom options that affect a data build: the null-model and zero-data
         * message flags.
         */
        private static final long dataOptions =
            GraphConstants.CUSTOM_OPTION_NULL_MODEL_MESSAGE_ENABLED | GraphConstants.CUSTOM_OPTION_ZERO_DATA_VALUES_MESSAGE_ENABLED;

        /**
         * Missing-value policy in force at the last data build.
         */
        private int missingPolicy;
        /**
         * Data-related custom option bits at the last build; other option bits are masked out.
         */
        private long customOptions;

        public DataModelMomento()
        {
            super();
        }

        public DataModelMomento(LinePlotModel linePlotModel)
        {
            apply(linePlotModel);
        }

        public void apply(LinePlotModel linePlotModel)
        {
            // Only the masked bits are stored, so unrelated option changes never trigger a
            // rebuild.
            customOptions = linePlotModel.getCustomOptions() & dataOptions;
            missingPolicy = linePlotModel.getMissingPolicy();
        }

        /**
         * Decides whether applyGraphModel must rebuild the data source.
         */
        public boolean isApplyDataModel(LinePlotModel linePlotModel, DataSource dataSource)
        {
            // With a source present, only a changed missing policy matters, since it changes which
            // rows are filtered.
            if (dataSource != null) return (missingPolicy != linePlotModel.getMissingPolicy());
            // With no source, only changed message options matter, since they decide whether a
            // message or an empty plot is shown.
            return (customOptions != (linePlotModel.getCustomOptions() & dataOptions));
        }

        @Override
		public boolean equals(Object obj)
        {
            if (this == obj) return true;

            // Only objects of the exact same runtime class are compared.
            if (obj == null || !getClass().equals(obj.getClass())) return false;

            final DataModelMomento dmm = (DataModelMomento)obj;

            return (customOptions == dmm.customOptions) &&
                   (missingPolicy == dmm.missingPolicy) &&
                   super.equals(dmm);
        }

    }
}
