/*
 * Builds a matrix of pie chart cells, plus an optional legend, from a data source and a
 * PieChartMatrixModel. construct checks the roles, copies settings into one shared
 * PieChartCellModel, makes a color mapper, and has a PieChartMatrixContainer create the cells. It
 * then collects the category labels the cells draw and assigns their colors before adding the
 * legend. Order matters: the shared cell model and legend model must exist before the color mapper
 * is built, and otherVisible must be set before the legend is made. getImageMapInfo later reads
 * the cells, legends and container that construct left in fields.
 */
package com.ralnoro.graphics.util.cell.piechart;

import com.ralnoro.MissingValues;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ScrollModelInterface;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.ValueZone;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.util.cell.CellPane;
import com.ralnoro.graphics.util.cell.ChartImageMapInfo2;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.DrilldownMarker;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.HierarchicalLegendCell;
import com.ralnoro.graphics.util.cell.LegendCell;
import com.ralnoro.graphics.util.cell.LegendCellModel;
import com.ralnoro.graphics.util.cell.Matrix;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.NetworkComponent;
import com.ralnoro.graphics.util.cell.RB;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.cell.ValuePane;
import com.ralnoro.graphics.util.cell.ValueTree;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.graphics.util.gtk.gl.InitAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class PieChartMatrix extends Matrix {

    /**
     * Cell components returned by addMatrixCellComponents. construct resets this to null first,
     * and it stays null if construct stops early because the category variable has no values.
     * getImageMapInfo checks it before use.
     */
    private transient ArrayList cells;
    /**
     * Set by _addLegend only when the legend condition at the end of construct holds. When the
     * data structure is not 0, this holds a LegendCell that was built but not added; the added
     * legend is hierarchicalLegend instead.
     */
    private transient LegendCell categoryLegend;
    /**
     * One marker instance, used as the title marker by the shared cell model and by every legend
     * model built here.
     */
    private transient DrilldownMarker drillMarker = new DrilldownMarker();
    /**
     * Holds the category tree from the latest call to getCategoryValueTree, which rebuilds it on
     * each call.
     */
    private ValueTree categoryValueTree;
    /**
     * Set only in the branch of _addLegend where the data structure is not 0.
     * addLegendImageMapInfo prefers it over categoryLegend.
     */
    private HierarchicalLegendCell hierarchicalLegend;
    /**
     * One model shared by every pie cell. _makeColorMapper and addMatrixCellComponents both read
     * this field, so construct assigns it before calling either.
     */
    private PieChartCellModel pieChartCellModel;
    /**
     * Legend model made fresh by each construct. It receives a mapper only in the data-structure
     * branch of _makeColorMapper.
     */
    private LegendCellModel lcm;
    /**
     * Center component holding the cell grid. addMatrixCellComponents removes and replaces it, and
     * removeAllLegends re-adds it after clearing.
     */
    private PieChartMatrixContainer matrixContainer;
    /**
     * Made fresh in each construct and attached to every NetworkComponent cell of the new
     * container.
     */
    private MyProbeListener probeListener;
    private MyActionListener actionListener;

    /**
     * True when any cell's category pipes yielded the other-slice label. _addLegend reads it to
     * decide whether the hierarchical legend gets an "other" entry.
     */
    private boolean otherVisible;

    private transient PieChartMatrixModel model;

    /**
     * Leaves the model null, so construct throws IllegalStateException until a model is set.
     */
    public PieChartMatrix() {
        super();
    }


    /**
     * Creates a PieChartMatrix constructed using the specified model.
     *
     * @param model the model for this pie chart matrix.
     */
    public PieChartMatrix(PieChartMatrixModel model) {
        super();
        _setModel(model);
    }

    /**
     * Sets the {@link com.ralnoro.graphics.util.cell.piechart.PieChartMatrixModel
     * Model} and triggers reconstruct of this PieChartMatrix.
     *
     * @param model the model specifying the contents of this pie chart
     *              matrix.
     */
    public void setModel(PieChartMatrixModel model) {
        _setModel(model);
    }

    /**
     * Compares by reference, so passing the current instance again does not rebuild. Any different
     * reference, null included, triggers reconstruct.
     */
    private void _setModel(PieChartMatrixModel model) {
        if (this.model != model) {
            this.model = model;
            reconstruct();
        }
    }

    /**
     * Returns the {@link com.ralnoro.graphics.util.cell.piechart.PieChartMatrixModel
     * Model} of this PieChartMatrix.
     *
     * @return the model
     */
    public PieChartMatrixModel getModel() {
        return model;
    }


    /**
     * Gives the base class the typed pie model under the generic MatrixModel type.
     */
    protected MatrixModel getMatrixModel() {
        return getModel();
    }

    /**
     * Rebuilds all cells, colors and legends from the current model and data source. It is
     * synchronized, so two rebuilds on the same instance cannot interleave their writes to the
     * shared fields. It throws IllegalStateException when the model, the data source or the
     * category variable is missing, or when the responses are not numeric.
     */
    protected synchronized void construct() {

        // Clears results from an earlier model first, so a rebuild that throws or returns early
        // leaves no stale cells or legends behind.
        cells = null;
        categoryLegend = null;
        hierarchicalLegend = null;
        // Created before addMatrixCellComponents runs, because that method skips attaching
        // listeners when these fields are null.
        probeListener = new MyProbeListener();
        actionListener = new MyActionListener();

        PieChartMatrixModel model = getModel();
        if (model == null) {
            throw new IllegalStateException(
                    RB.getStringResource("graphModelNotSpecified.ex.txt"));
        }

        if (model.getPieChartModel() != null) {
            setAntialiasedTextEnabled(model.getPieChartModel()
                    .isAntialiasedText());
        }

        DataSource dataSource = getDataSource();
        if (dataSource == null) {
            throw new IllegalStateException(
                    RB.getStringResource("dataSourceNotSpecified.ex.txt"));
        }

        // Uses the first variable of the category role; no category variable means no chart can be
        // built.
        Variable categoryVariable =
                dataSource.getVariable(model.getCategoryRole(), 0);

        if (categoryVariable == null) {
            throw new IllegalStateException(
                    RB.getStringResource("categoryVariableNotSpecified.ex.txt"));
        }

        // With zero category values the method returns here. cells stays null, no cell model or
        // legend is built, and getImageMapInfo later returns null.
        if (categoryVariable.getValueCount() < 1) {
            return;
        }

        // all response variables must be numeric

        Variable[] responseVariables =
                dataSource.getVariable(model.getResponseRole());
        // A null response array counts as not numeric and throws; an empty array passes. For
        // example, [numeric, string] sets allNumeric to false on the second element and the loop
        // stops.
        boolean allNumeric = responseVariables != null;
        for (int i = 0; allNumeric && i < responseVariables.length; i++) {
            allNumeric &= responseVariables[i] instanceof NumericVariable;
        }
        if (!allNumeric) {
            throw new IllegalStateException(
                    RB.getStringResource("invalidResponseVariableSpecified.ex.txt"));
        }

        // Copies the row and column axis models from the pie chart model into the matrix model on
        // every rebuild.
        model.setRowModel(model.getPieChartModel().getRowAxisModel());
        model.setColumnModel(model.getPieChartModel().getColumnAxisModel());

        // iterate over pie table (rows/cols by category)
        boolean debug = false;

        Variable rowVariable =
                dataSource.getVariable(model.getRowRole(), 0);
        Variable columnVariable =
                dataSource.getVariable(model.getColumnRole(), 0);
        categoryVariable =
                dataSource.getVariable(model.getCategoryRole(), 0);

        Variable subgroupVariable = dataSource.getVariable(model.getSubgroupRole(), 0);
        Variable styleByVariable = dataSource.getVariable(model.getStyleByRole(), 0);

        // If the style-by variable is a string variable with a numeric base variable, it is
        // replaced by the variable GTKUtil.newSortedUniqueStringVariable builds from that base.
        // _makeColorMapper repeats the same substitution.
        if (styleByVariable instanceof StringVariable) {
            NumericVariable nVar = dataSource.getBaseVariable((StringVariable) styleByVariable);
            if (nVar != null) {
                styleByVariable = GTKUtil.newSortedUniqueStringVariable(nVar);
            }
        }


        categoryVariable.getValueCount();

        int rowCount,
                columnCount,
                categoryCount,
                subgroupCount;
        // A role with no variable gives a count of 0; otherwise the count is that variable's
        // unique values.
        rowCount = rowVariable != null ? rowVariable.getUniqueValueCount() : 0;
        columnCount = columnVariable != null ?
                columnVariable.getUniqueValueCount() :
                0;
        categoryCount =
                categoryVariable != null ?
                        categoryVariable.getUniqueValueCount() :
                        0;
        subgroupCount =
                subgroupVariable != null ?
                        subgroupVariable.getUniqueValueCount() :
                        0;

        StringPipe formattedValue =
                subgroupVariable instanceof StringVariable ?
                        ((StringVariable) subgroupVariable).formattedValue :
                        (subgroupVariable instanceof NumericVariable ?
                                ((NumericVariable) subgroupVariable).formattedValue :
                                null);
        IntegerPipe category =
                subgroupVariable instanceof StringVariable ?
                        ((StringVariable) subgroupVariable).category :
                        (subgroupVariable instanceof NumericVariable ?
                                ((NumericVariable) subgroupVariable).category :
                                null);

        // Only do scan if not using subgroups.

        if (subgroupCount <= 1) {
            for (int row = 0; row < rowCount; row++) {
                if (debug) {
                    try {
                        System.out.println("row: " +
                                        ((StringVariable) rowVariable).uniqueValue.getValue(
                                                row));
                    } catch (MissingValueException e) {
                        System.out.println("row: " + "--Missing--");
                    }
                }
                for (int col = 0; col < columnCount; col++) {
                    if (debug) {
                        try {
                            System.out.println("col: " +
                                            ((StringVariable) columnVariable).uniqueValue.getValue(
                                                    col));
                        } catch (MissingValueException e) {
                            System.out.println("col: " + "--Missing--");
                        }
                    }

                    for (int cat = 0; cat < categoryCount; cat++) {

                        if (debug) {
                            try {
                                NumericVariable nv =
                                        (NumericVariable) responseVariables[0];
                                System.out.println("category: " +
                                                ((StringVariable) categoryVariable).uniqueValue.getValue(
                                                        cat) +
                                                " : " +
                                                nv.formattedValue.getValue(
                                                        cat));
                            } catch (MissingValueException e) {
                                System.out.println("category: " + "--Missing--");
                            }
                        }
                    }
                }
            }
        }


        // Copies the roles, the pie chart model, the rule target and the antialias flags into the
        // shared cell model. Every cell is built from this model.
        pieChartCellModel = new PieChartCellModel();
        pieChartCellModel.setCategoryRole(model.getCategoryRole());
        pieChartCellModel.setStyleByRole(model.getStyleByRole());
        pieChartCellModel.setSubgroupRole(model.getSubgroupRole());
        pieChartCellModel.setResponseRole(model.getResponseRole());
        pieChartCellModel.setSelectionRole(model.getSelectionRole());
        pieChartCellModel.setPieChartModel(model.getPieChartModel());
        pieChartCellModel.setRuleTargetIdentifier(model.getRuleTargetIdentifier());
        pieChartCellModel.setTitleMarker(drillMarker);

        pieChartCellModel.setAntialiasedGraphics(new Boolean(model.getPieChartModel()
                .isAntialiasedGraphics()));
        pieChartCellModel.setAntialiasedText(new Boolean(model.getPieChartModel()
                .isAntialiasedText()));


        // Created before _makeColorMapper, which may install the mapper on it.
        lcm = new LegendCellModel();

        ColorMapper colorMapper =
                _makeColorMapper(dataSource, model, model.getPieChartModel());

        // In the branch where the data structure is not 0, _makeColorMapper has already installed
        // the mapper, so this assignment repeats it.
        if (colorMapper != null) {
            pieChartCellModel.setColorMapper((StringToColorMapper) colorMapper);
        }
        // Works out whether the frame is visible. AUTOMATIC shows it only if the row or column
        // role has variables, so a single pie has no frame. Otherwise TRUE shows it and any other
        // policy hides it.
        int o = pieChartCellModel.getPieChartModel().getFrameLineStyle()
                .getVisibilityPolicy();
        if (o == GraphConstants.AUTOMATIC) {
            boolean vis = false;
            if (dataSource.getVariable(model.getColumnRole()) == null &&
                    dataSource.getVariable(model.getRowRole()) == null) {
                vis = false;
            } else {
                vis = true;
            }
            pieChartCellModel.setFrameVisible(vis ? Boolean.TRUE : Boolean.FALSE);
        } else {
            pieChartCellModel.setFrameVisible(o == GraphConstants.TRUE ?
                    Boolean.TRUE :
                    Boolean.FALSE);
        }
        // This class gives setMatrixCellOutlineLineStyle an empty body, so the frame style passed
        // here changes nothing.
        setMatrixCellOutlineLineStyle(pieChartCellModel.getPieChartModel()
                .getFrameLineStyle());

        // cells holds the pie chart cells
        cells =
                addMatrixCellComponents(new PieCellFactory(), pieChartCellModel,
                        new DataSource[]{dataSource});

        // Walks the components just returned by addMatrixCellComponents.
        ListIterator ci = cells.listIterator();

        PieChartCell cell;
        // Tracks the largest individual preferred size over all cells. For example, cells of
        // 120x100 and 150x90 give a shared preferred size of 150x100.
        int maxWidth = 0,
                maxHeight = 0;
        // Clears the mapper's string pipes and disconnects its input, so each cell's
        // getCategoryPipes(stcm) below starts from an empty set.
        StringToColorMap stcm =
                (StringToColorMap) ((StringToColorMapper) colorMapper).getValueMap();
        stcm.removeAllStringPipes();
        ((StringToColorMapper) colorMapper).input.disconnect();

        // setup cells
        Vector stylebyValues = new Vector();
        // catByValues holds the categories that have data, legendValues the ordered legend labels,
        // and stylebyValues the labels the cells actually draw. Each Vector keeps first-seen order
        // and is deduplicated by contains.
        Vector catByValues = new Vector();
        Vector legendValues = new Vector();
        String otherLabel = pieChartCellModel.getPieChartModel().getOtherSliceLabel();

        // The style-by formatter also formats category values, so labels in the two lists are
        // compared as the same kind of text.
        Formatter f =
                ((StringVariable) styleByVariable).uniqueValue.getFormatter();
        // For each observation, records its formatted, trimmed category once, but only if at least
        // one response is greater than 0. Responses of 0 and missing skip the row; 0 and 5 add it.
        for (int i = 0; i < categoryVariable.getValueCount(); i++) {
            boolean isNonMissing = false;
            // Stops at the first positive response; a missing response is ignored rather than
            // counted.
            for (int c = 0; c < responseVariables.length; c++) {
                try {
                    if (((NumericVariable) responseVariables[c]).value.getValue(
                            i) >
                            0) {
                        isNonMissing = true;
                        break;
                    }
                } catch (MissingValueException e) {
                }
            }
            try {

                String xx = f.format(((StringVariable) categoryVariable).value.getValue(
                        i)).trim();

                if (!catByValues.contains(xx) && isNonMissing) {
                    catByValues.addElement(xx);
                }
            } catch (MissingValueException e) {
                // A missing category is added under its default missing-value label, whatever its
                // responses.
                Object missVal = e.getMissingValue();
                String ml = ValueMap.getDefaultMissingValueLabel(missVal);
                if (!catByValues.contains(ml)) {
                    catByValues.addElement(ml);
                }
            }

        }
        // The other-slice label always ends up as the last possible category.
        catByValues.addElement(otherLabel);

        // Keeps the style-by unique values, in their own order, that also have data. Missing
        // labels skip that check. Example: uniques A, B, C with data only for B and C give a
        // legend of B, C, Other.
        for (int i = 0; i < styleByVariable.getUniqueValueCount(); i++) {
            try {
                String xx = f.format(((StringVariable) styleByVariable).uniqueValue.getValue(
                        i)).trim();

                if (!legendValues.contains(xx) && catByValues.contains(xx)) {
                    legendValues.addElement(xx);
                }
            } catch (MissingValueException e) {
                Object missVal = e.getMissingValue();
                String ml = ValueMap.getDefaultMissingValueLabel(missVal);
                if (!legendValues.contains(ml)) {
                    legendValues.addElement(ml);
                }
            }

        }

        legendValues.addElement(otherLabel);
        // For each cell, registers its category pipes against the color map, constructs the cell,
        // then initializes each pipe on the cell's channel to read its values into stylebyValues.
        while (ci.hasNext()) {
            cell = (PieChartCell) ci.next();
            StringPipe[] categoryPipe = null;
            categoryPipe = cell.getCategoryPipes(stcm);

            cell.construct();
            AInitAction action = new InitAction(cell.getChannel());

            for (int j = 0; j < categoryPipe.length; j++) {
                // The value count is pushed before this pipe's init and popped after len is read,
                // so len is the count produced by that init.
                action.pushValueCount();
                categoryPipe[j].init(action);
                int len = action.getValueCount();
                action.popValueCount();
                for (int ii = 0; ii < len; ii++) {
                    try {
                        // Trimmed so labels compare equal to the trimmed entries in legendValues.
                        String xx = categoryPipe[j].getValue(ii).trim();
                        if (!stylebyValues.contains(xx)) {
                            stylebyValues.addElement(xx);
                        }
                    } catch (MissingValueException e) {
                        Object missVal = e.getMissingValue();
                        String ml =
                                ValueMap.getDefaultMissingValueLabel(missVal);
                        if (!stylebyValues.contains(ml)) {
                            stylebyValues.addElement(ml);
                        }
                    }
                }
            }

            Dimension size = cell.getIndividualPreferredSize();

            if (size.getWidth() > maxWidth) {
                maxWidth = (int) size.getWidth();
            }
            if (size.getHeight() > maxHeight) {
                maxHeight = (int) size.getHeight();
            }
            // Runs after the size is read, so the measured size comes before the default format is
            // set.
            cell.setDefaultFormat();
        }

        // In data structure 0, rebuilds the string-to-color map here. A label gets a color only if
        // some cell drew it, and the color index is its position in legendValues. Example: legend
        // B, C, Other with only B and Other drawn gives B index 0 and Other index 2.
        if (dataSource.getDataStructure() == 0) {
            DataElementStyles dataElementStyles =
                    pieChartCellModel.getPieChartModel().getDataElementStyles();
            FillStyle[] fs = dataElementStyles.getFillStyles();
            Color[] discrete = dataElementStyles.getDiscreteFillColors();

            stcm.removeAll();
            for (int i = 0; i < legendValues.size(); i++) {
                Object msg = legendValues.elementAt(i);

                if (stylebyValues.contains(msg)) {
                    if (msg instanceof String) {
                        stcm.add((String) msg,
                                com.ralnoro.graphics.util.cell.Util.newCycledFillStyle(fs,
                                        discrete, i).getSolidFillColor());
                    } else if (msg instanceof MissingValues) {
                        MissingValues md = (MissingValues) msg;
                        stcm.setMissingReplacement(com.ralnoro.graphics.util.cell.Util.newCycledFillStyle(fs,
                                discrete, i).getSolidFillColor(), md);
                    }
                }
            }
        }

        // Must be set before _addLegend below, which reads it.
        otherVisible = false;
        if (stylebyValues.contains(otherLabel)) {
            otherVisible = true;
        }

        // Adds a legend for more than one row, any column or subgroup, several responses, or a
        // visible legend model. A single pie with one response and a hidden legend gets none, so
        // categoryLegend stays null.
        if (rowCount > 1 ||
                columnCount >= 1 ||
                subgroupCount >= 1 ||
                responseVariables.length > 1 ||
                model.getPieChartModel().getLegendModel().isVisible()) {
            categoryLegend = _addLegend(dataSource, model, model.getPieChartModel(),
                    colorMapper);
        }
        // Applied once, after every cell has been measured, so all cells share the largest width
        // and height.
        pieChartCellModel.setPreferredSize(new Dimension(maxWidth, maxHeight));

    }


    /**
     * Returns null if there is no source or no fill styles. In data structure 0 it returns a
     * mapper GTKUtil builds from the style-by variable and the fill styles. Otherwise it returns
     * an empty StringToColorMapper fed by the style-by value pipe, whose colors _addLegend adds
     * later.
     */
    private ColorMapper _makeColorMapper(DataSource source,
                                         PieChartMatrixModel model, PieChartModel pieChartModel) {

        DataElementStyles dataElementStyles =
                pieChartModel.getDataElementStyles();
        if (source == null || dataElementStyles == null ||
                dataElementStyles.getFillStyles() == null ||
                dataElementStyles.getFillStyles().length < 1) {
            return null;
        }
        ColorMapper colorMapper = null;
        Variable styleByVariable =
                source.getVariable(model.getStyleByRole(), 0);

        // Same substitution as in construct, so the mapper sees the same style-by variable the
        // labels were formatted from.
        if (styleByVariable instanceof StringVariable) {
            NumericVariable nVar = dataSource.getBaseVariable((StringVariable) styleByVariable);
            if (nVar != null) {
                styleByVariable = GTKUtil.newSortedUniqueStringVariable(nVar);
            }
        }

        if (dataSource.getDataStructure() == 0) {
            colorMapper =
                    GTKUtil.newStringToColorMapper(styleByVariable,
                            dataElementStyles.getFillStyles(),
                            dataElementStyles.getDiscreteFillColors(), null);
        } else {
            // Installs the mapper on both the shared cell model and the legend model here, which
            // is why both must exist before this call.
            colorMapper = new StringToColorMapper();
            ((StringToColorMapper) colorMapper).input.connectFrom(((StringVariable) styleByVariable).value);
            pieChartCellModel.setColorMapper((StringToColorMapper) colorMapper);
            lcm.setMapper((StringToColorMapper) colorMapper);

        }
        return colorMapper;
    }


    /**
     * Builds a legend model from the pie chart's legend settings and returns null if there is no
     * category variable. Data structure 0 adds and returns a plain LegendCell; any other structure
     * seeds the mapper's colors and adds a hierarchical legend.
     */
    private LegendCell _addLegend(DataSource source,
                                  PieChartMatrixModel model, PieChartModel pieChartModel,
                                  ColorMapper colorMapper) {

        LegendCell cell = null;
        Variable categoryVariable =
                source.getVariable(model.getCategoryRole(), 0);

        if (categoryVariable != null) {

            LegendCellModel lcm1 = new LegendCellModel();
            lcm1.setAntialiasedGraphics(new Boolean(pieChartModel.isAntialiasedGraphics()));
            lcm1.setAntialiasedText(new Boolean(pieChartModel.isAntialiasedText()));
            lcm1.setMapper(colorMapper);
            lcm1.setMarkerOutlineLineStyle(model.getPieChartModel()
                    .getDataElementStyles()
                    .getOutlineLineStyle());
            lcm1.setDefaultLabel(categoryVariable.getLabel());
            int placement =
                    pieChartModel.getLegendModel().getPlacement();

            // Automatic placement is turned into 5 before the orientation is chosen.
            if (placement == GraphConstants.PLACEMENT_AUTOMATIC) {
                placement = 5;
            }

            // Placements 3 and 7 give orientation 1; every other placement, including the
            // automatic 5, gives 0.
            lcm1.setOrientation(new Integer(placement == 7 ||
                    placement == 3 ?
                    1 :
                    0));
            lcm1.setPlacement(new Integer(placement));
            lcm1.setLegendModel(pieChartModel.getLegendModel());
            lcm1.setTitleMarker(drillMarker);
            // Adds 4 pixels of empty space on each side of the legend.
            javax.swing.border.Border border =
                    new EmptyBorder(new Insets(4, 4, 4, 4));
            lcm1.setBorder(border);

            cell = new LegendCell(lcm1);

            {


                if (dataSource.getDataStructure() == 0) {
                    addLegend(cell, placement);
                    return cell;
                } else {

                    DataElementStyles dataElementStyles =
                            pieChartModel.getDataElementStyles();

                    SwingActionProvider actionProvider = null;
                    Component graph;
                    // Walks up the parent chain to the nearest Graph to borrow its action
                    // provider; outside a Graph the provider stays null.
                    for (graph = this; graph != null && !(graph instanceof Graph);
                         graph = graph.getParent())
                        ;
                    if (graph instanceof Graph) {
                        actionProvider = ((Graph) graph).getActionProvider();
                    }

                    categoryVariable =
                            (dataSource.getVariable(this.model.getCategoryRole(),
                                    0));
                    // getCategoryValueTree builds a fresh tree on each call, so this call and the
                    // two below each build their own tree from the data.
                    ValuePane.MultiStyleValueComponentFactory valueComponentFactory =
                            com.ralnoro.graphics.util.cell.Util.createMultiStyleValueComponentFactory(getCategoryValueTree(),
                                    model.getPieChartModel().getLegendModel().getValueTextStyle(),
                                    dataElementStyles, true, false, false,
                                    dataSource.getDataSourceSelectionModel(),
                                    actionProvider,
                                    (StringVariable) categoryVariable,
                                    1, this);


                    // seed the color mapper with what will be in the legend...
                    int cats = categoryVariable.getUniqueValueCount();
                    Object val;
                    // Seeds the mapper with each unique category's solid fill color, taken from
                    // the factory's value-to-fill-style map. Missing categories are keyed by the
                    // mapper's missing-value label.
                    for (int i = 0; i < cats; i++) {
                        try {
                            val =
                                    ((StringVariable) categoryVariable).uniqueValue.getValue(
                                            i);
                        } catch (MissingValueException e) {
                            val = e.getMissingValue();
                        }
                        FillStyle fs =
                                (FillStyle) valueComponentFactory.getValue2FillStyleMap().get(
                                        val);

                        if (val instanceof String) {
                            ((StringToColorMapper) colorMapper).add((String) val,
                                    fs.getSolidFillColor());
                        } else if (val instanceof MissingValues) {
                            ((StringToColorMapper) colorMapper).add(((StringToColorMapper) colorMapper).getMissingValueLabel((MissingValues) val),
                                    fs.getSolidFillColor());
                        }
                    }
                    // add the "other" category
                    String otherLabel = pieChartCellModel.getPieChartModel()
                            .getOtherSliceLabel();
                    // Uses the cycle index just after the last top-level category. With 4 root
                    // children, the other slice takes fill index 4.
                    Color otherColor =
                            com.ralnoro.graphics.util.cell.Util.newCycledFillStyle(dataElementStyles.getFillStyles(),
                                    dataElementStyles.getDiscreteFillColors(),
                                    getCategoryValueTree().getRoot().getChildCount()).getSolidFillColor();
                    ((StringToColorMapper) colorMapper).add(otherLabel, otherColor);


                    // The other label and color are passed only when otherVisible is true;
                    // otherwise both are null.
                    hierarchicalLegend =
                            new HierarchicalLegendCell(getCategoryValueTree(),
                                    lcm1, valueComponentFactory, actionProvider,
                                    2,
                                    otherVisible ? otherLabel : null, otherVisible ? otherColor : null);
                    addLegend(hierarchicalLegend, placement);
                }
            }
        }
        // Returns the plain LegendCell in both branches, while the hierarchical legend is only
        // kept in its field.
        return cell;
    }


    /**
     * Pick info uses the cell's own filtered data source; anything that is not a pie cell gives
     * null.
     */
    protected DataSource getPickInfoDataSourceGivenCell(Object src) {
        return src instanceof PieChartCell ?
                ((PieChartCell) src).getDataSource() :
                null;
    }

    /**
     * Returns null when an error message is set, or when there is no data, model or cell.
     * Otherwise entries are added in order: variable roles, then cells, then the legend, then the
     * matrix axes.
     */
    public ChartImageMapInfo2[] getImageMapInfo() {
        if (getErrorMessage() != null) {
            return null;
        } else {
            ChartImageMapInfo2[] chartImageMapInfo = null;

            if (dataSource != null &&
                    dataSource.getValueCount() > 0 &&
                    model != null &&
                    cells != null &&
                    cells.size() > 0) {

                ArrayList imageMapInfoList = new ArrayList();
                addVariableListImageMapInfo(imageMapInfoList);
                addCellImageMapInfo(imageMapInfoList);
                addLegendImageMapInfo(imageMapInfoList);
                addMatrixAxesImageMapInfo(imageMapInfoList);

                chartImageMapInfo =
                        ChartImageMapInfo2.listToArray(imageMapInfoList);
            }
            return chartImageMapInfo;
        }
    }

    private void addMatrixAxesImageMapInfo(List imageMapInfoList) {

        if (matrixContainer != null) {
            imageMapInfoList.add(matrixContainer.getImageMapInfo());
        }
    }


    /**
     * Adds one entry naming the variables bound to the column, row, category, subgroup and
     * response roles.
     */
    private void addVariableListImageMapInfo(List imageMapInfoList) {


        VariableList columnRole =
                com.ralnoro.graphics.util.cell.Util.newVariablelist(dataSource,
                        model.getColumnRole());
        VariableList rowRole =
                com.ralnoro.graphics.util.cell.Util.newVariablelist(dataSource, model.getRowRole());
        VariableList categoryRole =
                com.ralnoro.graphics.util.cell.Util.newVariablelist(dataSource,
                        model.getCategoryRole());
        VariableList subgroupRole =
                com.ralnoro.graphics.util.cell.Util.newVariablelist(dataSource,
                        model.getSubgroupRole());
        VariableList responseRole =
                com.ralnoro.graphics.util.cell.Util.newVariablelist(dataSource,
                        model.getResponseRole());

        ChartImageMapInfo2 imageMapInfo =
                new ChartImageMapInfo2(columnRole, rowRole, categoryRole,
                        subgroupRole, responseRole,
                        null);
        imageMapInfoList.add(imageMapInfo);
    }


    /**
     * Adds each cell's own image map info, in the order of the cell list.
     */
    private void addCellImageMapInfo(List imageMapInfoList) {
        int count;
        count = cells.size();
        ChartImageMapInfo2 imageMapInfo;

        for (int i = 0; i < count; i++) {
            com.ralnoro.graphics.util.cell.piechart.PieChartCell cell =
                    (com.ralnoro.graphics.util.cell.piechart.PieChartCell) cells.get(i);

            DataSource cellDataSource = cell.getDataSource();

            Variable[] columnRoleVariables =
                    cellDataSource.getVariable(model.getColumnRole());
            Variable[] rowRoleVariables =
                    cellDataSource.getVariable(model.getRowRole());


            ValueList columnRole = null;
            ValueList rowRole = null;

            if (columnRoleVariables != null) {

                for (int n = columnRoleVariables.length - 1; n >= 0; n--) {
                    if (columnRoleVariables[n] instanceof StringVariable) {
                        columnRole =
                                new ValueList(GTKUtil.getValue(((StringVariable) columnRoleVariables[n]).value,
                                        0),
                                        GTKUtil.getValue(((StringVariable) columnRoleVariables[n]).formattedValue,
                                                0),
                                        columnRole);
                    } else if (columnRoleVariables[n] instanceof NumericVariable) {
                        columnRole =
                                new ValueList(GTKUtil.getValue(((NumericVariable) columnRoleVariables[n]).value,
                                        0),
                                        GTKUtil.getValue(((NumericVariable) columnRoleVariables[n]).formattedValue,
                                                0),
                                        columnRole);
                    }
                }
            }

            if (rowRoleVariables != null) {

                for (int n = rowRoleVariables.length - 1; n >= 0; n--) {
                    if (rowRoleVariables[n] instanceof StringVariable) {
                        rowRole =
                                new ValueList(GTKUtil.getValue(((StringVariable) rowRoleVariables[n]).value,
                                        0),
                                        GTKUtil.getValue(((StringVariable) rowRoleVariables[n]).formattedValue,
                                                0),
                                        rowRole);
                    } else if (rowRoleVariables[n] instanceof NumericVariable) {
                        rowRole =
                                new ValueList(GTKUtil.getValue(((NumericVariable) rowRoleVariables[n]).value,
                                        0),
                                        GTKUtil.getValue(((NumericVariable) rowRoleVariables[n]).formattedValue,
                                                0),
                                        rowRole);
                    }
                }
            }

            imageMapInfo = null;
            if (cell != null) {
                imageMapInfo = cell.getImageMapInfo();
                imageMapInfoList.add(imageMapInfo);
            }
        }
    }


    /**
     * Uses the hierarchical legend if there is one. Otherwise it copies each plain legend zone's
     * shape and value into a ChartValueZone, leaving the other fields null. A plain legend without
     * zones adds nothing.
     */
    private void addLegendImageMapInfo(List imageMapInfoList) {

        ChartImageMapInfo2 imageMapInfo = null;
        if (hierarchicalLegend != null) {
            imageMapInfo = hierarchicalLegend.getImageMapInfo();
            imageMapInfoList.add(imageMapInfo);
        } else if (categoryLegend != null) {

            ValueZone[] chartValueZoneArray =
                    categoryLegend.getValueZones();
            ChartValueZone[] imageValueZoneArray;

            if (chartValueZoneArray != null) {
                imageValueZoneArray =
                        new ChartValueZone[chartValueZoneArray.length];
                for (int i = 0; i < chartValueZoneArray.length; i++) {
                    imageValueZoneArray[i] =
                            new ChartValueZone(chartValueZoneArray[i].getShape(),
                                    null, null, null,
                                    chartValueZoneArray[i].getValue());
                }

                LabelZoneList labelZoneList = categoryLegend.getLabelZone();
                imageMapInfo =
                        new ChartImageMapInfo2(null, null, imageValueZoneArray,
                                null, null, null, null, labelZoneList, null,
                                null, null);
                // Marks the legend as the source of this entry.
                imageMapInfo.source = categoryLegend;
                imageMapInfoList.add(imageMapInfo);
            }
        }
    }

    /**
     * Return the Value Tree used for the category axis. The tree is
     * recreated from the data on each call.
     *
     * @return the ValueTree
     */
    protected ValueTree getCategoryValueTree() {
        // Rebuilds the tree on every call, so repeated calls give separate trees built from the
        // current data.
        createCategoryTree();
        return categoryValueTree;
    }

    private void createCategoryTree() {
        // createTrees returns an array, and only its first tree is kept for the category role.
        categoryValueTree = (ValueTree.createTrees(
                dataSource,
                ((PieChartMatrixModel) getMatrixModel()).getCategoryRole(),
                null))[0];
    }


    /**
     * Replaces the cell container: removes the old one, builds a new PieChartMatrixContainer over
     * the column and row value trees, adds it at the center, attaches the listeners to its network
     * components and returns its cell components. sources must have at least one element.
     */
    protected ArrayList addMatrixCellComponents(CellFactoryInterface matrixCellFactory,
                                                SimpleModelInterface cellModel, DataSource[] sources) {

        if (matrixContainer != null) {
            remove(matrixContainer);
        }
        ArrayList ds = new ArrayList();

        DefaultMutableTreeNode[] leafColumnNodes =
                getColumnValueTree() != null ?
                        getColumnValueTree().getLeafNodes() :
                        null;
        DefaultMutableTreeNode[] leafRowNodes =
                getRowValueTree() != null ?
                        getRowValueTree().getLeafNodes() :
                        null;

        boolean isRowNodeGrouped =
                leafRowNodes != null && leafRowNodes.length > 0 &&
                        leafRowNodes[0].getParent() != null;
        boolean isColumnNodeGrouped =
                leafColumnNodes != null && leafColumnNodes.length > 0 &&
                        leafColumnNodes[0].getParent() != null;

        // Walks up the parent chain to the nearest Graph to get its action provider, which stays
        // null when there is none.
        Component c = this;
        SwingActionProvider actionProvider = null;
        for (;
             c != null && !(c instanceof Graph);
             c = c.getParent())
            ;
        if (c instanceof Graph) {
            actionProvider = ((Graph) c).getActionProvider();
        }

        PieChartMatrixModel model = (PieChartMatrixModel) getMatrixModel();
        // Cells come from a PieChartCellComponentFactory built on the shared cell model, so
        // pieChartCellModel must already be set.
        matrixContainer =
                new PieChartMatrixContainer(model, sources[0],
                        getColumnValueTree(), getRowValueTree(),
                        new PieChartCellComponentFactory(pieChartCellModel,
                                sources[0]),
                        actionProvider, false, graphModel.isAntialiasedGraphics(),
                        graphModel.isAntialiasedText());
        add(matrixContainer, BorderLayout.CENTER);

        Component[] components = matrixContainer.getMatrixCellComponents();
        // Each component is returned in the list, but only network components receive the
        // listeners.
        for (int i = 0; i < components.length; i++) {
            if (probeListener != null && components[i] instanceof NetworkComponent) {
                ((NetworkComponent) components[i]).addProbeListener(probeListener);
            }
            if (actionListener != null && components[i] instanceof NetworkComponent) {
                ((NetworkComponent) components[i]).addActionListener(actionListener);
            }
            ds.add(components[i]);
        }

        return ds;
    }

    /**
     * Returns null; pie matrices build no row table.
     */
    protected ArrayList addRowTabletCellComponents(CellFactoryInterface rowTableccFactory,
                                                   SimpleModelInterface rowTableModel,
                                                   DataSource[] rowTabledataSources,
                                                   boolean isRowTableOnTop) {
        return null;
    }

    /**
     * Returns null; no scroll model is provided.
     */
    public ScrollModelInterface getScrollModel() {
        return null;
    }

    /**
     * Empties the container but keeps it, so later code can still refer to it.
     */
    protected void cleanMatrixContainer() {
        if (matrixContainer != null) {
            matrixContainer.removeAll();
        }
    }

    /**
     * Removes every child, then puts the cell container back, so only the legends disappear.
     */
    public void removeAllLegends() {
        removeAll();
        if (matrixContainer != null) {
            add(matrixContainer, BorderLayout.CENTER);
        }
    }

    //fake out stuff
    public void setAntialiasedTextEnabled(boolean a) {
    }

    /**
     * Empty body, so construct's call with the frame style has no effect.
     */
    public void setMatrixCellOutlineLineStyle(LineStyle lineStyle) {
    }

    /**
     * Empty body; visibility is set through the cell model's frame flag in construct instead.
     */
    public void setMatrixCellOutlineVisible(boolean vis) {
    }

    /**
     * Returns the live list, which is null before construct creates cells and after an early
     * return.
     */
    protected List getCells() {
        return cells;
    }

    /**
     * Makes one pie cell per row and column node pair, each over a view of the data filtered to
     * that pair's path. It refuses a null model or source when created.
     */
    public static class PieChartCellComponentFactory implements CellPane.CellComponentFactory {
        private final DataSource dataSource;
        private final PieChartCellModel cellModel;

        public PieChartCellComponentFactory(PieChartCellModel cm,
                                            DataSource ds) {
            if (cm == null)
                throw new IllegalStateException("null PieChartCellModel not supported.");
            cellModel = cm;

            if (ds == null)
                throw new IllegalStateException("null DataSource not supported.");
            dataSource = ds;
        }

        /**
         * Single-node cells are refused with an exception.
         */
        public JComponent newCellComponent(TreeNode rowNode) {
            throw new IllegalStateException("Not yet Supported");
        }

        /**
         * Both nodes must be group nodes; otherwise no component is made and null is returned.
         */
        public JComponent newCellComponent(TreeNode rowNode, TreeNode colNode) {
            if (rowNode instanceof DataTreeGroupNode &&
                    colNode instanceof DataTreeGroupNode) {
                // The where expression comes from the group paths of both nodes, so the cell sees
                // only observations in that row and column.
                String where =
                        DataTreeUtil.getPathWhereExpression((DataTreeGroupNode) rowNode,
                                (DataTreeGroupNode) colNode);
                DataSource dataView =
                        dataSource.newDataSourceViewWhere(where);

                return new PieChartCell(cellModel, dataView, rowNode, colNode);

            } else
                return null;
        }

    }

    /**
     * Builds pie cells on the first data source. A null or empty array gives null, and when
     * MatrixInfo is given, its column and row ordinals are passed to the cell.
     */
    private static class PieCellFactory implements CellFactoryInterface,
            CellFactoryInterface2 {
        public JComponent newCellComponent(SimpleModelInterface smi,
                                           DataSource[] dsa) {
            if (dsa != null && dsa.length > 0) {
                return new PieChartCell((PieChartCellModel) smi, dsa[0], null,
                        null);
            }
            return null;
        }

        public JComponent newCellComponent(SimpleModelInterface smi,
                                           DataSource[] dsa, Matrix.MatrixInfo mi) {
            if (dsa != null && dsa.length > 0) {
                // Without MatrixInfo, the cell is built with no position arguments.
                if (mi != null) {
                    return new PieChartCell((PieChartCellModel) smi, dsa[0],
                            mi.getColumnOrdinal(),
                            mi.getRowOrdinal());
                }
                return new PieChartCell((PieChartCellModel) smi, dsa[0],
                        null, null);
            }
            return null;
        }
    }

}
