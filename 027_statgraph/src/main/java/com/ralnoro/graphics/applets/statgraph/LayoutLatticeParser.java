/*
 * Builds a TrellisPlot grid of chart cells from a DOM element that describes a lattice layout,
 * then reconciles the shared row and column axes with the axes inside each cell. load reads the
 * grid options and assigns each content child a cell slot in row-major or column-major order, or
 * by packing. Headers, side bars and row/column axes are read only after every cell is placed,
 * because axis creation inspects the overlays already in the cells. Axis types flow through four
 * LinkedHashMaps that fill as cells load, so an earlier cell in a row or column decides the type
 * that later cells there are asked to use. The data-range attributes then drive viewport
 * unification, hiding of grid or cell axes, axis-type reconciliation and listener wiring between
 * axes and cells. The layout is disabled for the whole run and re-enabled only after cells, axes
 * and range listeners are installed.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.EntryStub;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.text.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods and constants. Callers pass in the StatGraph parser context and the
 * TrellisPlot being filled, so no state lives in the class between calls.
 */
final public class LayoutLatticeParser {
    /**
     * Prefix joined with keys such as value.fmt.txt and option.fmt.txt when warning texts are
     * looked up through RB.getStringResource.
     */
    public static final String RB_KEY="LayoutLatticeParser.";

    //types for rowColumnAxesType array:
    private static final int DATA    = 0; //Each axes has its own range
    /**
     * These three codes fill rowColumnDataRange and rowColumn2DataRange. Because DATA is 0, a
     * freshly allocated int array already reads as DATA for every entry.
     */
    private static final int UNION   = 1;  //Union all axes in one row or one column
    private static final int UNIONALL= 2; //Union all axes for all rows or all columns

    /**
     * Entry point for one lattice element. It reuses the plot that graph.getObjectFromElement
     * returns for the element and builds a new TrellisPlot only when that lookup gives null. The
     * full load sits between the font-shrinkage push and pop for this element, so every component
     * parsed inside it sees the same shrinkage.
     */
    public static TrellisPlot load(StatGraph graph, Element elem) {
        graph.pushFontsShrinkage(elem);
        TrellisPlot plot = (TrellisPlot)graph.getObjectFromElement(elem);
        if (plot == null)
            plot = new TrellisPlot();

        // Fills the plot in place; the returned object is the same instance that was passed in or
        // just created.
        load(graph, elem, plot);

        graph.popFontsShrinkage(elem);

        return plot;
    }

    /**
     * Fills plot from elem in a fixed order: component and border options, grid attributes, a
     * first pass over the children that turns them into cells, row and column weights, cell
     * placement, a second pass for headers, side bars and axes, mirror axes, and finally
     * data-range synchronization and listener setup. The layout is disabled here and enabled again
     * only after the range and margin listeners are installed.
     */
    public static void load(StatGraph graph, Element elem, TrellisPlot plot) {
        plot.disableLayout();

        //load graph component options
        GraphComponentParser.load(graph, elem, plot, null);

        //load border options
        StatGraph.parseBorderOpts(graph, plot, elem, null);

        //rowMajor: in what order the cell components will be installed
        //true: Row Major, false: Column Major
        //packedCell: if the cell-components will be squeezed/packed together
        boolean rowMajor = true;
        // packedCell is set only by order=PACKED. It later selects packCellItems instead of
        // populateCellItems, and only when fewer components were collected than the grid has
        // slots.
        boolean packedCell = false;
        // COLUMNMAJOR switches to column-major placement. PACKED leaves rowMajor true and only
        // sets packedCell. An empty attribute keeps the defaults, and any other text is reported
        // as an ORDER option error.
        String attr = elem.getAttribute("order");
        if (attr.equalsIgnoreCase("COLUMNMAJOR"))
            rowMajor = false;
        else if (attr.equalsIgnoreCase("ROWMAJOR"))
            rowMajor = true;
        else if (attr.equalsIgnoreCase("PACKED")) {
            packedCell = true;
        }
        else if (attr.length() > 0)
            graph.printOptionError("ORDER", attr);


        //number of rows
        boolean rowsSpecified = false;
        // rows falls back to 1 when it is missing or not numeric. rowsSpecified records whether
        // the user gave it. With columnsSpecified, it decides whether surplus cells are dropped
        // and whether packing may recompute the row count.
        attr = elem.getAttribute("rows");
        int numRows = 1;
        if (graph.isNumber(attr)) {
            numRows = Integer.parseInt(attr);
            rowsSpecified = true;
        }

        //number of columns
        boolean columnsSpecified = false;
        // Same handling as rows: the default is 1, and columnsSpecified stays false unless the
        // attribute is numeric.
        attr = elem.getAttribute("columns");
        int numCols = 1;
        if (graph.isNumber(attr)) {
            numCols = Integer.parseInt(attr);
            columnsSpecified = true;
        }


        //row gutter size
        int rowGap = 0;
        // The gutter stays 0 unless the attribute passes isLineThickness. The value is converted
        // through unit2GapThickness before it reaches TrellisLayout.
        attr = elem.getAttribute("rowGutter");
        if (graph.isLineThickness(attr))
            rowGap = graph.unit2GapThickness(attr);

        //column gutter size
        int colGap = 0;
        attr = elem.getAttribute("columnGutter");
        if (graph.isLineThickness(attr))
            colGap = graph.unit2GapThickness(attr);

        // Base the width of the axes in the left row headers
        // as a percentage of total width
        TrellisLayout tl = new TrellisLayout(numRows, numCols,
                                             colGap, rowGap);
        // The layout is installed before any cell loads because loadCell reads the grid size from
        // plot.getLayout() to decide when to add a row or a column.
        plot.setLayout(tl);
        tl.setCellHeadersAligned(true);

        // Width limits for the areas of the left and right row axes. A negative or non-numeric
        // value leaves the plot default untouched.
        attr = elem.getAttribute("leftAxisWidthMax");
        if (graph.isNumber(attr)) {
            double percent = Double.parseDouble(attr);
            if (percent >= 0) {
                plot.setRowAxisWidthPercentage(percent);
            }
        }
        attr = elem.getAttribute("rightAxisWidthMax");
        if (graph.isNumber(attr)) {
            double percent = Double.parseDouble(attr);
            if (percent >= 0) {
                plot.setRow2AxisWidthPercentage(percent);
            }
        }

        // Cell Aspect Ratio
        attr = elem.getAttribute("cellAspectRatio");
        // Any numeric value is passed through as is, including 0 or a negative. Only a missing or
        // non-numeric attribute selects -1, which the note below calls uniform.
        if (graph.isNumber(attr)) {
            tl.setCellAspectRatio(Double.parseDouble(attr));
        }
        else {
            tl.setCellAspectRatio(-1); //default value (uniform);
        }

        //check if the columnaxes labels will be aligned on left or right
        boolean columnAxesLabelAlign = true;
        // Both label-alignment flags default to true. A numeric value turns a flag on only when it
        // parses to more than 0, so 0 or -1 turn it off, while a non-numeric value leaves the
        // default.
        attr = elem.getAttribute("columnAxesLabelAlign");
        if (attr.length() > 0 && graph.isNumber(attr)) {
            columnAxesLabelAlign = (Integer.parseInt(attr) > 0) ? true : false;
        }

        //check if the rowaxes labels will be aligned on bottom or top
        boolean rowAxesLabelAlign = true;
        attr = elem.getAttribute("rowAxesLabelAlign");
        if (attr.length() > 0 && graph.isNumber(attr)) {
            rowAxesLabelAlign = (Integer.parseInt(attr) > 0) ? true : false;
        }

        // Skip empty cells on default layout
        attr = elem.getAttribute("skipEmptyCells");
        // Only the text true, in any case, enables skipping. Any other value leaves the
        // TrellisLayout default.
        if (attr.length() > 0 && attr.equalsIgnoreCase("true"))
        {
            tl.setEmptyCellsSkipped(true);
        }

        // getElementsByTagName matches descendants at any depth. The parent check keeps only a
        // LayoutOverlay3D that is a direct child of this lattice, so a 3D overlay nested inside a
        // Cell does not switch the lattice into 3D handling.
        NodeList list = elem.getElementsByTagName("LayoutOverlay3D");
        boolean is3D = false;
        for (int i=0; i<list.getLength(); i++) {
            if (list.item(i).getParentNode() == elem) {
                is3D = true;
                break;
            }
        }

        // cnt counts the cell slots used so far and drives row and column placement. Option tags,
        // header tags and Draw annotations never advance it.
        int cnt = 0;
        // Insertion order is kept, and populateCellItems and packCellItems rely on it to place
        // components in document order. Entries are keyed by component, so putting a key that is
        // already present replaces its header list without adding a slot, and cellItem.size() can
        // end up below cnt.
        LinkedHashMap cellItem = new LinkedHashMap(); //store Components (stored in a cell), key=component, value=cellheaders or null (if no cell headers)

        // Each map goes from a row or column index to a parsed axis-type code.
        // setCurrentRowColumnAxesType fills them from the first cell that has an overlay on that
        // axis, and later cells read them through parseRowColumnAxesType.
        LinkedHashMap rowAxesType = new LinkedHashMap();  //type for row axes
        LinkedHashMap row2AxesType = new LinkedHashMap(); //type for row2 axes
        LinkedHashMap colAxesType = new LinkedHashMap(); //type for column axes
        LinkedHashMap col2AxesType = new LinkedHashMap(); //type for column2 axes

        // Reused by both passes over the children to hold the current tag name.
        String elemTag = "";

        Element rowAxes = null;
        Element row2Axes = null;
        Element columnAxes = null;
        Element column2Axes = null;

        // Filled from the four DataRange attributes before any cell loads, because
        // parseRowColumnAxesType needs to know, for each cell, whether the ranges are unioned and
        // how.
        int[] rowColumnDataRange = new int[2]; //[0]:rowDataRange [1]:columnDataRange
        int[] rowColumn2DataRange = new int[2]; //[0]:row2DataRange [1]:column2DataRange
        getRowColumnDataRange(elem, rowColumnDataRange, rowColumn2DataRange);

        // The elements returned here are handed to every loadCell call so that cells can read
        // declared axis types. The same variables are reset and reassigned in the second pass,
        // where they mean "axes actually loaded".
        rowAxes = graph.getOptionAttrsElement(elem, "RowAxes");
        row2Axes = graph.getOptionAttrsElement(elem, "Row2Axes");
        columnAxes = graph.getOptionAttrsElement(elem, "ColumnAxes");
        column2Axes = graph.getOptionAttrsElement(elem, "Column2Axes");

        // First pass: every element child that is neither a listed lattice tag nor a Draw
        // annotation becomes one cell, in document order. Text and comment nodes are skipped.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element))
                continue;
            elemTag = ((Element)node).getTagName();
            // None of these tags takes a cell slot. The header, SideBar and axes tags are read in
            // the second pass below.
            if (elemTag.equals("RowHeaders") || elemTag.equals("Row2Headers") || elemTag.equals("ColumnHeaders") ||
                elemTag.equals("Column2Headers") || elemTag.equals("SideBar") || elemTag.equals("RowAxes") || elemTag.equals("Row2Axes") ||
                elemTag.equals("ColumnAxes") || elemTag.equals("Column2Axes") || elemTag.equals("BackgroundAttrs") || elemTag.equals("BorderAttrs") ||
                elemTag.equals("PadAttrs") || elemTag.equals("OuterPadAttrs") || elemTag.equals("EntryTitle") || elemTag.equals("EntryFootnote") ||
                elemTag.equals("LegendItem")) {
                continue; //Not a cell, processed elsewhere
            }
            // A Draw child is an annotation. Each gets its own SGAnnotationContainer, and a
            // non-null result goes to the back list when its layer attribute is back (in any case)
            // and to the front list otherwise. cnt does not advance.
            if (elemTag.startsWith("Draw") ) {
                SGAnnotationContainer ac = new SGAnnotationContainer(plot, graph.rootPanel);
                AbstractAnno text = AnnotateParser.load(graph, (Element)node, ac);
                if (text != null) {
                    if("back".equalsIgnoreCase(((Element)node).getAttribute("layer"))) {
                        graph.annotationInBackList.add(text);
                    }
                    else {
                        graph.annotationInFrontList.add(text);
                    }
                }
                continue;
            }
            // When both dimensions were given, children beyond rows*columns are dropped. For
            // example, with rows=2 and columns=2 the fifth content child (cnt 4) is skipped. If
            // either dimension was left out, the grid grows through loadCell instead.
            if (rowsSpecified && columnsSpecified && cnt >= numRows*numCols) {
                continue; //Skip cells beyond the specified grid
            }
            //put in the right cell (grid)
            int row,col;
            // Row-major: numCols=3 and cnt=4 give row 1, col 1. Column-major: numRows=2 and cnt=3
            // give col 1, row 1. These indices only tell loadCell where the grid must grow and
            // which axis types to use; the component is put into the plot later by
            // populateCellItems or packCellItems.
            if (rowMajor) {
                row = cnt/numCols;
                col = cnt-row*numCols;
            }
            else {
                col = cnt/numRows;
                row = cnt-col*numRows;
            }

            // loadCell stores the parsed component in cellItem and may call addRow or addColumn,
            // so the grid size can be larger after this loop than numRows by numCols.
            loadCell(graph, (Element)node, row, col, plot, cellItem, rowAxes, row2Axes,
                     columnAxes, column2Axes, is3D, rowAxesType, row2AxesType, colAxesType,
                     col2AxesType, rowColumnDataRange, rowColumn2DataRange);
            // Only children that reached loadCell are counted, so skipped tags and annotations
            // leave no gaps in the numbering.
            cnt++;
        }

        // rowWeights is a list of non-negative numbers and PREFERRED tokens. Validation stops at
        // the first bad token and reports the whole attribute once.
        attr = elem.getAttribute("rowWeights");
        // rowWeights attribute is ignored for "uniform" strings
        if (attr.length()>0 && !attr.equalsIgnoreCase("UNIFORM")) {
            // parseList2String splits the attribute into its tokens; every later check runs on
            // those tokens.
            String[] weights = StatGraph.parseList2String(attr);
            boolean valid = true;
            double sumWeight = 0;
            int wcount = 0;
            for (int i = 0; i < weights.length; i++) {
                // A negative number or a token that is neither numeric nor PREFERRED makes the
                // list invalid. PREFERRED counts neither toward wcount nor toward the sum.
                if (graph.isNumber(weights[i])) {
                    double d = Double.parseDouble(weights[i]);
                    if (d < 0) {
                        graph.printOptionError("ROWWEIGHTS", "("+attr+")");
                        valid = false;
                        break;
                    }
                    wcount++;
                    sumWeight += d;
                }
                else if (weights[i].equalsIgnoreCase("PREFERRED")) { }
                else {
                    graph.printOptionError("ROWWEIGHTS", "("+attr+")");
                    valid = false;
                    break;
                }
            }
            // Numbers that are all zero are rejected, for example 0 0. A list made only of
            // PREFERRED tokens has wcount 0 and passes this check.
            if (valid && wcount>0) {
                if (sumWeight == 0) {
                    graph.printOptionError("ROWWEIGHTS", "("+attr+")");
                    valid = false;
                }
            }

            // A single PREFERRED expands to one token per current grid row. Otherwise the list
            // needs exactly one entry per row, counted after loadCell may have grown the grid.
            // With 3 rows, 1 2 PREFERRED is accepted and 1 2 is reported.
            if (valid) {
                if (weights.length == 1 && weights[0].equalsIgnoreCase("PREFERRED")) {
                    weights = new String[tl.getGridRows()];
                    for (int i = 0; i < weights.length; i++) {
                        weights[i] = "PREFERRED";
                    }
                    tl.setRowWeights2(weights);
                }
                else if (weights.length == tl.getGridRows()) {
                    tl.setRowWeights2(weights);
                }
                else {
                    // A length mismatch is only reported, so the layout keeps its previous row
                    // weights.
                    graph.printOptionError("ROWWEIGHTS", "("+attr+")");
                }
            }
        }

        // columnWeights uses the same token checks, zero-sum rule and PREFERRED expansion as
        // rowWeights, matched against the current grid column count.
        attr = elem.getAttribute("columnWeights");
        if (attr.length()>0) {
            String[] weights = StatGraph.parseList2String(attr);
            boolean valid = true;
            double sumWeight = 0;
            int wcount = 0;
            for (int i = 0; i < weights.length; i++) {
                if (graph.isNumber(weights[i])) {
                    double d = Double.parseDouble(weights[i]);
                    if (d < 0) {
                        graph.printOptionError("COLUMNWEIGHTS", "("+attr+")");
                        valid = false;
                        break;
                    }
                    wcount++;
                    sumWeight += d;
                }
                else if (weights[i].equalsIgnoreCase("PREFERRED")) {}
                else {
                    graph.printOptionError("COLUMNWEIGHTS", "("+attr+")");
                    valid = false;
                    break;
                }
            }
            if (valid && wcount>0) {
                if (sumWeight == 0) {
                    graph.printOptionError("COLUMNWEIGHTS", "("+attr+")");
                    valid = false;
                }
            }
            if (valid) {
                if (weights.length == 1 && weights[0].equalsIgnoreCase("PREFERRED")) {
                    // A lone PREFERRED becomes one PREFERRED token for every current grid column.
                    weights = new String[tl.getGridColumns()];
                    for (int i = 0; i < weights.length; i++) {
                        weights[i] = "PREFERRED";
                    }
                    tl.setColumnWeights2(weights);
                }
                else if (weights.length == tl.getGridColumns()) {
                    tl.setColumnWeights2(weights);
                }
                else {
                    // The wrong count is only reported; no column weights are set.
                    graph.printOptionError("COLUMNWEIGHTS", "("+attr+")");
                }
            }
        }

        // Pack Cells if needed by rows or columns
        if ((cellItem.size() < (numCols * numRows)) && packedCell) {

            // Packing applies only when order=PACKED and fewer components were collected than
            // rows*columns. If a dimension was not given, rowMajor is still true (PACKED never
            // changes it), so numRows becomes ceil(cnt/numCols). For example, columns=3 with 2
            // cells gives 1 row.
            if (!rowsSpecified || !columnsSpecified) {
                if (rowMajor) {
                    numRows = (int)Math.ceil((double)cnt/(double)numCols);
                }
                else {
                    // Reached only with column-major order, which PACKED itself never selects. For
                    // example, rows=2 with 5 cells gives 3 columns.
                    numCols = (int)Math.ceil((double)cnt/(double)numRows);
                }
            }

            // packCellItems spreads the empty slots across the used rows; see the trace on that
            // method.
            packCellItems(numRows, numCols, plot, cellItem);
        }
        else {
            // Populate cell items by lattice specifications
            populateCellItems(rowMajor, numRows, numCols, plot, cellItem);
        }

        //parse common row headers, common column headers, sidebar, row/column axes
        rowAxes = null;
        // Reset so that after the second pass each variable is non-null only if that axes element
        // was actually loaded. parseDisplaySecondary and the hidden-axis range merging below test
        // exactly that.
        row2Axes = null;
        columnAxes = null;
        column2Axes = null;
        // Second pass, run after the cells are placed. hasOverlayOnAxis, called from
        // loadRowColAxes and parseDisplaySecondary, reads the cell items from the plot, so axes
        // cannot be built during the first pass.
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            elemTag = ((Element)node).getTagName();
            // The headers R, R2, C and C2 each add one component per grid row or column, in
            // document order.
            if (elemTag.equals("RowHeaders"))
                loadRowColHeaders(graph, (Element)node, plot, "R");
            else if (elemTag.equals("Row2Headers"))
                loadRowColHeaders(graph, (Element)node, plot, "R2");
            else if (elemTag.equals("ColumnHeaders"))
                loadRowColHeaders(graph, (Element)node, plot, "C");
            else if (elemTag.equals("Column2Headers"))
                loadRowColHeaders(graph, (Element)node, plot, "C2");
            else if (elemTag.equals("SideBar"))
                loadSideBar(graph, (Element)node, plot);
            else if (elemTag.equals("RowAxes")) {
                // Row and column axes are not taken under a 3D overlay. A warning names the
                // option, the element is skipped and the variable stays null.
                if (is3D) {
                    Message msg = new Message(RB.getStringResource(RB_KEY, "value.fmt.txt"));
                    String err = msg.toString("ROWAXES");
                    graph.printWarning(err);
                }
                else {
                    // Remembered so that parseDisplaySecondary and the range-merger decision know
                    // that primary row axes exist.
                    rowAxes = (Element)node;
                    loadRowColAxes(graph, (Element)node, plot, "R", rowAxesType);
                }
            }
            else if (elemTag.equals("Row2Axes")) {
                if (is3D) {
                    Message msg = new Message(RB.getStringResource(RB_KEY, "value.fmt.txt"));
                    String err = msg.toString("ROW2AXES");
                    graph.printWarning(err);
                }
                else {
                    // The same 3D guard and bookkeeping apply to secondary row axes, whose type
                    // map is row2AxesType.
                    row2Axes = (Element)node;
                    loadRowColAxes(graph, (Element)node, plot, "R2", row2AxesType);
                }
            }
            else if (elemTag.equals("ColumnAxes")) {
                if (is3D) {
                    Message msg = new Message(RB.getStringResource(RB_KEY, "value.fmt.txt"));
                    String err = msg.toString("COLUMNAXES");
                    graph.printWarning(err);
                }
                else {
                    // The ColumnAxes element builds primary column axes of dimension 1, with
                    // colAxesType as their type source.
                    columnAxes = (Element)node;
                    loadRowColAxes(graph, (Element)node, plot, "C", colAxesType);
                }
            }
            else if (elemTag.equals("Column2Axes")) {
                if (is3D) {
                    Message msg = new Message(RB.getStringResource(RB_KEY, "value.fmt.txt"));
                    String err = msg.toString("COLUMN2AXES");
                    graph.printWarning(err);
                }
                else {
                    // The Column2Axes element builds secondary column axes, with col2AxesType as
                    // their type source.
                    column2Axes = (Element)node;
                    loadRowColAxes(graph, (Element)node, plot, "C2", col2AxesType);
                }
            }
        }



        // Mirror axes are added only after all four axis groups are loaded, so
        // parseDisplaySecondary can see whether an axis already exists on the opposite side of
        // each index.
        if (rowAxes != null) {
            parseDisplaySecondary(graph,rowAxes,plot,"R");
        }
        if (row2Axes != null) {
            parseDisplaySecondary(graph,row2Axes,plot,"R2");
        }
        if (columnAxes != null) {
            parseDisplaySecondary(graph,columnAxes,plot,"C");
        }
        if (column2Axes != null) {
            parseDisplaySecondary(graph,column2Axes,plot,"C2");
        }



        // Moving each grid axis to index 0 puts it at the top of the Swing z-order, so it is
        // painted above the cells.
        for (int i=0; i<plot.getComponentCount(); i++) {
            if (plot.getComponent(i) instanceof GridAxisInterface)
                plot.setComponentZOrder(plot.getComponent(i),0); //topmost z-order
        }

        //parse ColumnDataRange to see what kind of synchronization for axes dataranges;
        boolean hSync = false;
        // columnDataRange: union sets hSync, sharing ranges within each column. unionall also
        // marks the plot as using one uniform X range for all columns. data or an empty value
        // keeps independent ranges. Under 3D any other value only produces a warning, and an
        // unknown value otherwise is reported as an option error.
        attr = elem.getAttribute("columnDataRange");
        if (attr.length() > 0 && !attr.equalsIgnoreCase("data")) {
            if (is3D) {
                Message msg = new Message(RB.getStringResource(RB_KEY, "option.fmt.txt"));
                String err = msg.toString("COLUMNDATARANGE", attr);
                graph.printWarning(err);
            }
            else if (attr.equalsIgnoreCase("union"))
                hSync = true;
            else if (attr.equalsIgnoreCase("unionall")) {
                plot.setUniformXRange(true);
                hSync = true;
            }
            else
                graph.printOptionError("COLUMNDATARANGE", attr);
        }

        boolean h2Sync = false;
        // column2DataRange follows the same pattern for the secondary X side, setting h2Sync and,
        // for unionall, the uniform X2 flag.
        attr = elem.getAttribute("column2DataRange");
        if (attr.length() > 0 && !attr.equalsIgnoreCase("data")) {
            if (is3D) {
                Message msg = new Message(RB.getStringResource(RB_KEY, "option.fmt.txt"));
                String err = msg.toString("COLUMN2DATARANGE", attr);
                graph.printWarning(err);
            }
            else if (attr.equalsIgnoreCase("union"))
                h2Sync = true;
            else if (attr.equalsIgnoreCase("unionall")) {
                plot.setUniformX2Range(true);
                h2Sync = true;
            }
            else
                graph.printOptionError("COLUMN2DATARANGE", attr);
        }

        //parse RowDataRange to see what kind of synchronization for axes dataranges;
        boolean vSync = false;
        // rowDataRange is the row counterpart: union sets vSync, and unionall also sets the
        // uniform Y range.
        attr = elem.getAttribute("rowDataRange");
        if (attr.length() > 0 && !attr.equalsIgnoreCase("data")) {
            if (is3D) {
                Message msg = new Message(RB.getStringResource(RB_KEY, "option.fmt.txt"));
                String err = msg.toString("ROWDATARANGE", attr);
                graph.printWarning(err);
            }
            else if (attr.equalsIgnoreCase("union"))
                vSync = true;
            else if (attr.equalsIgnoreCase("unionall")) {
                plot.setUniformYRange(true);
                vSync = true;
            }
            else
                graph.printOptionError("ROWDATARANGE", attr);
        }

        boolean v2Sync = false;
        // row2DataRange sets v2Sync and, for unionall, the uniform Y2 range.
        attr = elem.getAttribute("row2DataRange");
        if (attr.length() > 0 && !attr.equalsIgnoreCase("data")) {
            if (is3D) {
                Message msg = new Message(RB.getStringResource(RB_KEY, "option.fmt.txt"));
                String err = msg.toString("ROW2DATARANGE", attr);
                graph.printWarning(err);
            }
            else if (attr.equalsIgnoreCase("union"))
                v2Sync = true;
            else if (attr.equalsIgnoreCase("unionall")) {
                plot.setUniformY2Range(true);
                v2Sync = true;
            }
            else
                graph.printOptionError("ROW2DATARANGE", attr);
        }

        // Unify the viewport min/max for grid axes
        // when the data ranges need to be unified
        unifyGridAxisViewport(plot);
        // Unify the axes types
        decideRowColumnAxisTypes(plot);
        // Runs after decideRowColumnAxisTypes, so every grid axis has a concrete type before mixed
        // linear and log types are reconciled. setupInternalAxes then copies the settled grid-axis
        // options and viewports into the cell axes. Viewports were unified first, while the
        // uniform flags set above were already in place.
        unifyRowColumnAxisType(plot);
        // Setup row/column synched axes
        setupInternalAxes(plot, hSync, vSync, h2Sync, v2Sync);
        // Called when either flag is true. The other flag is still passed, so a false value also
        // turns off title positioning at max for that direction's grid axes.
        if (columnAxesLabelAlign || rowAxesLabelAlign) {
            setupAxesLabelAlignment(plot, columnAxesLabelAlign, rowAxesLabelAlign);
        }

        // When any range is synced, the equate and aspect settings in every overlay cell are
        // switched off, and each method prints one debug note if it changed something.
        if (hSync || vSync || h2Sync || v2Sync) { //synchronize data range: x, y, x2, y2
            //cell aspect: if aspect=equate set it to none (Simple2DOverlayComposite.EQUATED_NONE)
            turnOffEquateOption(plot);
            ignoreAspectOption(plot);

            // A side that is uniform skips per-column unification, since unifyViewport below
            // covers the whole grid for it. For example, columnDataRange=unionall calls nothing
            // here for X, while union unifies each column separately.
            if (hSync && !plot.isUniformXRange() && h2Sync && !plot.isUniformX2Range())
                unifyColumnViewport(plot, true, true);
            else if (hSync && !plot.isUniformXRange())
                unifyColumnViewport(plot, true, false);
            else if (h2Sync && !plot.isUniformX2Range())
                unifyColumnViewport(plot, false, true);

            // The same choice is made per row for Y and Y2 through unifyRowViewport.
            if (vSync && !plot.isUniformYRange() && v2Sync && !plot.isUniformY2Range())
                unifyRowViewport(plot, true, true);
            else if (vSync && !plot.isUniformYRange())
                unifyRowViewport(plot, true, false);
            else if (v2Sync && !plot.isUniformY2Range())
                unifyRowViewport(plot, false, true);

        }

        // Any uniform side unifies the viewports of the cell axes across every cell of the grid.
        if (plot.isUniformXRange() || plot.isUniformYRange() || plot.isUniformX2Range() || plot.isUniformY2Range()) {
            unifyViewport(plot);
        }

        // Create a growing range even when axis is hidden
        boolean addXAxis = false, addX2Axis = false, addYAxis = false, addY2Axis = false;
        // Sync was requested but no axes element was loaded for that side. The cell composites are
        // then asked to add that side's axes to their range merger, as the note above describes
        // for hidden axes.
        addXAxis = hSync && columnAxes == null;
        addX2Axis = h2Sync && column2Axes == null;
        addYAxis = vSync && rowAxes == null;
        addY2Axis = v2Sync && row2Axes == null;
        // Called only when at least one side qualifies.
        if (addXAxis || addX2Axis || addYAxis || addY2Axis) {
            addAxesRangeToRangeMerger(plot, addXAxis, addX2Axis, addYAxis, addY2Axis);
        }

        // Range listeners are installed only for synced sides; margin listeners are always
        // installed.
        if (hSync || h2Sync)
            plot.installColumnRangeListeners(true, hSync, h2Sync);
        if (vSync || v2Sync)
            plot.installRowRangeListeners(true, vSync, v2Sync);
        plot.installMarginListeners();

        // Re-enabled only now, after all cells, axes and range listeners exist.
        plot.enableLayout();
        // Viewport listeners are wired only outside server mode. This matches loadRowColAxes,
        // which also disables grid-axis viewports when graph.server is set.
        if (!graph.server) {
            registerViewportListener(plot, hSync, vSync);
        }
    }


    /**
     * Places the collected components row by row so that empty slots are spread across the used
     * rows instead of all falling in the last one. neededRows = ceil(nPlots/nCols). emptyCells =
     * nCols - nPlots % nCols, or 0 when the last row is full. One slot is taken from each row in
     * turn, starting at the top and wrapping after neededRows. Example: 5 plots, 4 columns:
     * neededRows 2, emptyCells 3, so the rows get 2 and 3 items.
     */
    private static void packCellItems(int nRows, int nCols, TrellisPlot plot, LinkedHashMap cellItem) {

        int nPlots = cellItem.size();
        int[] cellsPerRow = new int[nRows];
        for (int i = 0; i < nRows; i ++) {
            cellsPerRow[i] = nCols;
        }
        // load guarantees nRows >= neededRows, since it calls this method only when nPlots is
        // below nRows*nCols or after it has recomputed the count from cnt, so cellsPerRow is large
        // enough.
        int neededRows = (int)Math.ceil((double)nPlots/(double)nCols);

        // For example, 6 plots in 3 columns gives 3 - 0 = 3, which the check below turns into 0,
        // so no row is shortened.
        int emptyCells = nCols - (nPlots % nCols);
        if (emptyCells >= nCols) {
            emptyCells = 0;
        }

        int r = 0;
        // Each row loses fewer than nCols slots, because emptyCells < nCols and the decrements are
        // spread across at least one row. No count goes negative.
        for (int i = 0; i < emptyCells; i ++) {
            cellsPerRow[r++]--;
            if (r >= neededRows) {
                r = 0;
            }
        }
        // The key order of the LinkedHashMap is document order, so comps lists the cells as they
        // appeared.
        Component[] comps = new Component[cellItem.size()];
        Iterator iter = cellItem.keySet().iterator();
        int n = 0;
        while (iter.hasNext()) {
            comps[n++] = (Component)iter.next();
        }

        n = 0;
        // cellsPerRow sums to nPlots over the first neededRows rows (neededRows*nCols -
        // emptyCells), so n ends at nPlots without running past comps.
        for (int i = 0; i < neededRows; i ++) {
            for (int j = 0; j < cellsPerRow[i]; j ++) {
                plot.addCellItem(i, j, comps[n]);
                // A null list means the cell had no CellHeader. Each header component is added at
                // its own index within the cell.
                ArrayList header = (ArrayList)cellItem.get(comps[n]);
                if (header != null) {
                    for (int h = 0; h < header.size(); h ++) {
                        plot.addCellHeader(i, j, h, (JComponent)header.get(h));
                    }
                }
                n++;
            }
        }

    }

    /**
     * Places the components in document order with the same index arithmetic as the first pass in
     * load, so each one lands on the row and column that loadCell was given.
     */
    private static void populateCellItems(boolean rowMajor, int numRows, int numCols, TrellisPlot plot, LinkedHashMap cellItem) {

        // Add the cell items to the layout
        Iterator iter = cellItem.keySet().iterator();
        int cnt = 0;
        while (iter.hasNext()) {
            int row, col;
            if (rowMajor) {
                // In row-major order numRows does not enter the arithmetic, so rows beyond the
                // initial count follow naturally, for example row 2 for cnt 6 with 3 columns.
                row = cnt/numCols;
                col = cnt-row*numCols;
            }
            else {
                col = cnt/numRows;
                row = cnt-col*numRows;
            }
            Component comp = (Component)iter.next();
            // Headers are added after the item, one per header index, for the same row and column.
            plot.addCellItem(row, col, comp);
            ArrayList header = (ArrayList)cellItem.get(comp);
            if (header != null) {
                for (int h = 0; h < header.size(); h ++) {
                    plot.addCellHeader(row, col, h, (JComponent)header.get(h));
                }
            }
            cnt++;
        }

    }

    /**
     * Parses one cell child. A Cell element may hold CellHeader children plus content; any other
     * tag is itself the cell content. The parsed component goes into cellItem only, and load
     * places it later. The grid grows by at most one row and one column per call, which is enough
     * because consecutive cnt values move row or col by at most one.
     */
    static void loadCell(StatGraph graph, Element elem, int row, int col, TrellisPlot plot,
                         LinkedHashMap cellItem, Element rowAxes,
                         Element row2Axes, Element columnAxes,
                         Element column2Axes, boolean is3D,
                         LinkedHashMap rowAxesType, LinkedHashMap row2AxesType,
                         LinkedHashMap colAxesType, LinkedHashMap col2AxesType,
                         int[] rowColumnDataRange,
                         int[] rowColumn2DataRange) {

        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        // In row-major order a new row starts exactly when row first equals the current row count.
        // Column-major order grows columns the same way.
        if (row >= tl.getGridRows()) {
            plot.addRow();
        }
        if (col >= tl.getGridColumns()) {
            plot.addColumn();
        }

        String elemTag = elem.getTagName();

        JComponent comp = null;

        // Each non-header child is parsed with the axis types computed for this row and column. If
        // a Cell holds several, all are parsed but only the last component is kept, and only the
        // last CellHeader's list is kept.
        if (elemTag.equals("Cell")) {
            String tag = "";
            ArrayList header = null;
            Node node = elem.getFirstChild();
            int[] rowColumnAxesType;
            int[] rowColumn2AxesType;
            while (node != null) {
                if (!(node instanceof Element)) {
                    node = node.getNextSibling();
                    continue;
                }
                tag = ((Element)node).getTagName();
                if (tag.equals("CellHeader")) {
                    // The header list does not depend on position; row and col are passed through
                    // unchanged.
                    header = loadCellHeaders(graph, (Element)node, row, col, plot);
                }
                else {
                    rowColumnAxesType = new int[2];
                    rowColumn2AxesType = new int[2];
                    // Axis types are resolved before parsing so the new component can be built
                    // with them. The component's own axis types are recorded afterwards, for later
                    // cells in the same row or column.
                    parseRowColumnAxesType(graph, rowAxes, row2Axes, columnAxes,
                                           column2Axes, plot, row, col, rowAxesType,
                                           row2AxesType, colAxesType, col2AxesType,
                                           rowColumnDataRange, rowColumn2DataRange,
                                           rowColumnAxesType, rowColumn2AxesType);
                    // The two arrays carry the row-axis code at index 0 and the column-axis code
                    // at index 1, with -1 where there is no preference.
                    comp = StatGraph.parseComponent(graph,(Element)node,plot,rowColumnAxesType,rowColumn2AxesType);

                    //setup axes type and overlay data range
                    setCurrentRowColumnAxesType(comp, row, col, rowAxesType, row2AxesType,
                                                colAxesType, col2AxesType);
                }

                node = node.getNextSibling();
            }
            // comp is still null if the Cell had only CellHeader children; it is stored as a key
            // all the same.
            cellItem.put(comp,header);
        }
        else {
            //EntryComposite
            int[] rowColumnAxesType = new int[2];
            int[] rowColumn2AxesType = new int[2];
            // 3D content is parsed without row or column axis types and records none in the type
            // maps.
            if(is3D) {
                comp = StatGraph.parseComponent(graph, elem, plot);
            }
            else {
                parseRowColumnAxesType(graph, rowAxes, row2Axes, columnAxes,
                                       column2Axes, plot, row, col, rowAxesType,
                                       row2AxesType, colAxesType, col2AxesType,
                                       rowColumnDataRange, rowColumn2DataRange,
                                       rowColumnAxesType, rowColumn2AxesType);
                // Same resolve, parse, record sequence as inside a Cell, applied to the element
                // itself.
                comp = StatGraph.parseComponent(graph, elem, plot, rowColumnAxesType, rowColumn2AxesType);
                //setup axes type and overlay data range
                setCurrentRowColumnAxesType(comp, row, col, rowAxesType, row2AxesType,
                                            colAxesType, col2AxesType);

            }
            // Content outside a Cell never has cell headers, so its value is null.
            cellItem.put(comp,null);
        }

    }

    /**
     * Parses each element child into a component and keeps the non-null ones in document order.
     * The list is returned even when empty; row and col do not affect the result.
     */
    static ArrayList loadCellHeaders(StatGraph graph, Element elem,
                                     int row, int col, TrellisPlot plot) {
        JComponent comp;
        int cnt = 0;
        ArrayList header = new ArrayList();
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (! (node instanceof Element))
                continue;
            comp = StatGraph.parseComponent(graph, (Element)node, plot);
            if (comp != null) {
                header.add(comp);
                cnt++;
            }
        }

        return header;
    }

    /**
     * Adds header components one per row (R, R2) or one per column (C, C2) in document order. A
     * null result does not take an index, and the loop ends once every row or column has a header.
     * Position C is installed through addColumnHeader2 and C2 through addColumnHeader, while R and
     * R2 pair with addRowHeader and addRowHeader2.
     */
    static void loadRowColHeaders(StatGraph graph, Element elem, TrellisPlot plot, String position) {
        TrellisLayout tl = (TrellisLayout)plot.getLayout();

        JComponent comp;
        int cnt = 0;
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (! (node instanceof Element))
                continue;
            comp = StatGraph.parseComponent(graph, (Element)node, plot);
            if (comp != null) {
                if(position.equals("R") || position.equals("R2")) {
                    // Components beyond the current row count end the loop; the remaining children
                    // are not parsed.
                    if(cnt >= tl.getGridRows())
                        break;
                    if(position.equals("R"))
                        plot.addRowHeader(cnt, comp);
                    else
                        plot.addRowHeader2(cnt, comp);
                }
                else {
                    if(cnt >= tl.getGridColumns())
                        break;
                    if(position.equals("C"))
                        plot.addColumnHeader2(cnt, comp);
                    else
                        plot.addColumnHeader(cnt, comp);
                }
                cnt++;
            }
        }
    }



    /**
     * Creates the GridAxis for each row (R, R2) or column (C, C2) index. The i-th RowAxis or
     * ColumnAxis child describes index i. An index whose cells have no overlay on this side gets
     * no axis but still uses up its child. Indices with no child left get hidden default axes.
     */
    static void loadRowColAxes(StatGraph graph, Element elem, TrellisPlot plot,
                               String position, LinkedHashMap axesType) {

        TrellisLayout tl = (TrellisLayout)plot.getLayout();

        int cnt = 0;
        byte dimension;
        boolean primary;
        dimension = (position.startsWith("R")) ? (byte)2 : (byte)1;
        // For example, R2 gives dimension 2 and primary false, and C gives dimension 1 and primary
        // true.
        primary = (position.length() == 1) ? (true): (false);

        String axisTag;
        int maxGridAxes;

        if(dimension == 2){
            axisTag = "RowAxis";
            maxGridAxes = tl.getGridRows();
        }
        else{
            axisTag = "ColumnAxis";
            maxGridAxes = tl.getGridColumns();
        }

        Node node;
        // The loop stops once every grid index has been handled, so surplus axis children are
        // ignored.
        for (node = elem.getFirstChild(); node != null && cnt<maxGridAxes; node = node.getNextSibling()) {
            if (! (node instanceof Element))
                continue;

            Element nodeElem = (Element)node;

            String tag = nodeElem.getTagName();

            if (tag.equals(axisTag)) {

                // hasOverlayOnAxis reads the placed cell items, which is why this runs after
                // populateCellItems or packCellItems.
                if ( !hasOverlayOnAxis(plot, dimension, primary, cnt ) ) {
                    //No overlay on this axis, don't create grid axis
                    cnt++;
                    continue;
                }

                // An object already returned for this element by getObjectFromElement is reused;
                // otherwise a new axis of this dimension is made.
                GridAxis ga = (GridAxis)graph.getObjectFromElement(nodeElem);
                if (ga == null) {
                    ga = new GridAxis(dimension);
                }

                if (dimension  == 2) {
                    // The axis is added before its options are parsed, so it is attached to the
                    // plot even when parsing changes nothing.
                    plot.addRowAxis(cnt, ga, primary);
                }
                else {
                    plot.addColumnAxis(cnt, ga, primary);
                }

                // The axis inside the GridAxis takes the primary flag, default initialization and
                // then the element's options.
                VRectAxis axis = ga.getAxis();
                axis.setPrimary(primary);
                LayoutOverlayParser.initAxis(graph, axis);

                LayoutOverlayParser.parseAxisCompOpts(graph, null, nodeElem, axis);
                // Without a type attribute the type is marked -1, so decideRowColumnAxisTypes
                // later takes it from the cells. After that, any type recorded from this index's
                // cells is applied through setTypeToVRectAxis, whether or not the attribute was
                // given.
                if (!nodeElem.hasAttribute("type"))
                    axis.setType(-1);
                if (axesType.get(cnt) != null) {
                    LayoutOverlayParser.setTypeToVRectAxis(axis, (Integer)axesType.get(cnt));
                }
                // Anti-aliasing and subpixel settings come from the graph, and the axis is
                // registered as a subpixel renderer.
                ga.setAntiAliased(graph.axisAntialiased);
                ga.setSubpixelRendering(graph.subpixelRendering);
                graph.addSubpixelRenderer(ga);
                // The viewport is enabled only outside server mode and only when the graph allows
                // viewports for this dimension: xAxisViewportEnabled for columns,
                // yAxisViewportEnabled for rows.
                boolean enabled = dimension == 1 ? graph.xAxisViewportEnabled : graph.yAxisViewportEnabled;
                ga.setViewportEnabled(!graph.server && enabled);
                cnt++;
            }
        }

        //create the rest of row / column axes if missing based on counted maxGridAxes
        if (cnt<maxGridAxes) {
            // Filler axes get only default initialization and stay hidden. Afterwards every index
            // from cnt up to the grid size has an axis on this side, even where no overlay uses
            // it.
            for(int i=cnt;i<maxGridAxes;i++){
                GridAxis ga = new GridAxis(dimension);
                if(dimension  == 2)
                    plot.addRowAxis(i, ga, primary);
                else
                    plot.addColumnAxis(i, ga, primary);
                VRectAxis axis = ga.getAxis();
                axis.setPrimary(primary);
                LayoutOverlayParser.initAxis(graph, axis);
                ga.setVisible(false);
            }
        }

    }

    // add the corresponding mirror axis
    static void parseDisplaySecondary(StatGraph graph, Element elem, TrellisPlot plot, String position){
        TrellisLayout tl = (TrellisLayout)plot.getLayout();

        int cnt = 0;
        byte dimension;
        boolean primary;
        dimension = (position.startsWith("R")) ? (byte)2 : (byte)1;
        primary = (position.length() == 1) ? (true): (false);

        String axisTag;
        int maxGridAxes;

        if(dimension == 2){
            axisTag = "RowAxis";
            maxGridAxes = tl.getGridRows();
        }
        else{
            axisTag = "ColumnAxis";
            maxGridAxes = tl.getGridColumns();
        }

        Node node;
        for (node = elem.getFirstChild(); node != null && cnt<maxGridAxes; node = node.getNextSibling()) {
            if (! (node instanceof Element))
                continue;

            Element nodeElem = (Element)node;

            String tag = nodeElem.getTagName();

            if (tag.equals(axisTag)) {

                // No axis on this side for this index (for example, because no overlay used it)
                // means there is nothing to mirror.
                GridAxis ga = (dimension == 2)? ((GridAxis)plot.getRowAxis(cnt, primary)) : ((GridAxis)plot.getColumnAxis(cnt, primary));

                if(ga == null){
                    cnt++;
                    continue;
                }

                VRectAxis axis = ga.getAxis();

                String display2 = nodeElem.getAttribute("displaySecondary");
                if ( display2.length() > 0 && !display2.equalsIgnoreCase("NONE")) {
                    GridAxis ga2 = (dimension == 2) ? ((GridAxis)plot.getRowAxis(cnt, !primary)) : ((GridAxis)plot.getColumnAxis(cnt, !primary));
                    // An existing axis on the other side, or an overlay that will use the other
                    // side, leaves the index unchanged.
                    if (ga2 != null || hasOverlayOnAxis(plot, dimension, !primary, cnt)) {
                        cnt++;
                        continue;
                    }
                    // The new axis is flagged as a mirror. registerViewportListener,
                    // setupInternalAxes and decideRowColumnAxisTypes all treat mirror axes
                    // differently.
                    ga2 = new GridAxis(dimension);
                    ga2.setMirror(true);
                    VRectAxis axis2 = ga2.getAxis();
                    axis2.setPrimary(!primary);
                    if (dimension  == 2) {
                        plot.addRowAxis(cnt, ga2, !primary);
                    }
                    else {
                        plot.addColumnAxis(cnt, ga2, !primary);
                    }
                    boolean enabled = dimension == 1 ? graph.xAxisViewportEnabled : graph.yAxisViewportEnabled;
                    // Options are copied first and the displaySecondary options applied after, so
                    // the latter win where they overlap.
                    LayoutOverlayParser.copyAxisOptions(axis, axis2);
                    ga2.setAntiAliased(graph.axisAntialiased);
                    ga2.setSubpixelRendering(graph.subpixelRendering);
                    ga2.setViewportEnabled(!graph.server && enabled);
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(display2, axis2);
                    graph.addSubpixelRenderer(ga2);

                }

                cnt++;
            }
        }

    }


    /**
     * Returns true as soon as any overlay in the given row (dimension 2) or column (dimension 1)
     * names the requested axis: y or y2 for rows, x or x2 for columns, compared without regard to
     * case. Cells that are not OverlayContainers, and containers without a composite, are ignored.
     * The result is false when nothing matches.
     */
    static boolean hasOverlayOnAxis(TrellisPlot plot, int dimension, boolean primary, int idx) {
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        if (dimension == 2) { //rows
            for (int i = 0; i < tl.getGridColumns(); i++) {
                if (plot.getCellItem(idx, i) instanceof OverlayContainer) {
                    OverlayContainer oc = (OverlayContainer)plot.getCellItem(idx, i);
                    if (oc.getComposite() != null) {
                        ArrayList ov = oc.getComposite().getOverlays();
                        for (int o = 0; o < ov.size(); o++) {
                            String yaxis = ((Overlay)ov.get(o)).getYAxis();
                            if (primary && yaxis.equalsIgnoreCase("y"))
                                return true;
                            else if (!primary && yaxis.equalsIgnoreCase("y2"))
                                return true;
                        }
                    }
                }
            }
        }
        else  {
            for (int i = 0; i < tl.getGridRows(); i++) {
                if (plot.getCellItem(i, idx) instanceof OverlayContainer) {
                    OverlayContainer oc = (OverlayContainer)plot.getCellItem(i, idx);
                    if (oc.getComposite() != null) {
                        ArrayList ov = oc.getComposite().getOverlays();
                        for (int o = 0; o < ov.size(); o++) {
                            String xaxis = ((Overlay)ov.get(o)).getXAxis();
                            if (primary && xaxis.equalsIgnoreCase("x"))
                                return true;
                            else if (!primary && xaxis.equalsIgnoreCase("x2"))
                                return true;
                        }
                    }
                }
            }
        }

        return false;
    }



    /**
     * Adds each parsed child as a border annotation on the side that align gives, with bottom used
     * for a missing or unknown value. The fill flag is true unless spaceFill is false (in any
     * case). It is set on the same side once for each component, always to the same value.
     */
    static void loadSideBar(StatGraph graph, Element elem, TrellisPlot plot) {
        String align = elem.getAttribute("align");
        boolean fill = !elem.getAttribute("spaceFill").equalsIgnoreCase("false");

        JComponent comp;
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (! (node instanceof Element))
                continue;
            comp = StatGraph.parseComponent(graph, (Element)node, plot);
            if (comp != null) {
                // positions: 1=top, 2=left, 3=bottom, 4=right
                if (align.equalsIgnoreCase("top")) {
                    plot.addGridBorderAnnotation(comp, 1);
                    plot.setGridAnnotationFilled(fill, 1);
                }
                else if (align.equalsIgnoreCase("bottom")) {
                    plot.addGridBorderAnnotation(comp, 3);
                    plot.setGridAnnotationFilled(fill, 3);
                }
                else if (align.equalsIgnoreCase("left")) {
                    plot.addGridBorderAnnotation(comp, 2);
                    plot.setGridAnnotationFilled(fill, 2);
                }
                else if (align.equalsIgnoreCase("right")) {
                    plot.addGridBorderAnnotation(comp, 4);
                    plot.setGridAnnotationFilled(fill, 4);
                }
                else {
                    plot.addGridBorderAnnotation(comp, 3);
                    plot.setGridAnnotationFilled(fill, 3);
                }
            }
        }

    }



    /**
     * Only an EntryStub is changed: its layout becomes a BorderLayout, its border is removed and
     * the last of newComponents is added without a constraint, which BorderLayout places in the
     * center. newComponents must be non-empty for a stub. container is not read.
     */
    public static void resolveReferences(Container container, Component oldComponent, Component[] newComponents) {
        if (oldComponent instanceof EntryStub) {
            EntryStub es = (EntryStub)oldComponent;
            es.setLayout(new BorderLayout());
            es.setBorder(null);
            es.add(newComponents[newComponents.length-1]);
        }
    }



    /**
     * Wires viewport listeners between grid axes and cell overlays. It first decides, per
     * direction, whether viewports can be kept. With axes on both sides, every used row or column
     * must pair a real axis with a mirror, and mirroring must sit on one side only. With a single
     * side, no overlay may use the other side. If a direction fails, all its viewports are
     * disabled. The rest links every axis and cell across the grid under unionall, or only within
     * each row or column otherwise.
     */
    public static void registerViewportListener(TrellisPlot plot, boolean hSync, boolean vSync) {
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
        boolean unionAllX = plot.isUniformXRange();
        boolean unionAllY = plot.isUniformYRange();
        boolean unionAllX2 = plot.isUniformX2Range();
        boolean unionAllY2 = plot.isUniformY2Range();

        // Decide whether the Y viewports can be enabled
        boolean disable_y = false;
        // hasY and hasY2 record whether any row has a primary or a secondary grid axis at all.
        boolean hasY = false;
        boolean hasY2 = false;
        for (int r = 0; r < rows; r++) {
            GridAxis ga = (GridAxis)plot.getRowAxis(r, true);
            GridAxis ga2 = (GridAxis)plot.getRowAxis(r, false);
            if (ga != null)
                hasY = true;
            if (ga2 != null)
                hasY2 = true;
        }
        // When more than one axis the Panel needs to match
        if (hasY && hasY2) {
            // Rows with no axis, or with both axes hidden, say nothing about mirroring and are
            // skipped.
            boolean mirror_all = true;
            boolean mirrorY = false, mirrorY2 = false;
            for (int r = 0; r < rows; r++) {
                GridAxis ga = (GridAxis)plot.getRowAxis(r, true);
                GridAxis ga2 = (GridAxis)plot.getRowAxis(r, false);
                if (ga == null && ga2 == null)
                    continue;
                if ((ga != null && !ga.isVisible()) &&
                    (ga2 != null && !ga2.isVisible()))
                    continue;
                // If one exists but not the other then mirror all is false
                if (ga == null || ga2 == null) {
                    mirror_all = false;
                    break;
                }
                // If neither is a mirror axis then the axis panel cannot match
                if (!ga.isMirror() && !ga2.isMirror()) {
                    mirror_all = false;
                    break;
                }
                // For simplicity to check for combinations
                if (ga.isMirror())
                    mirrorY = true;
                if (ga2.isMirror())
                    mirrorY2 = true;
            }
            // Example: if every used row has Y2 as a mirror of Y, only mirrorY2 is set and
            // viewports stay enabled. If one row mirrors Y and another mirrors Y2, both flags are
            // set and Y viewports are disabled. When the primary side is the mirror, the secondary
            // side's union-all setting is used.
            if (mirror_all && (!mirrorY || !mirrorY2)) {
                if (mirrorY)
                    unionAllY = unionAllY2;
            }
            else {
                disable_y = true;
            }
        }
        else if (hasY) {
            // Only primary row axes exist: any row with an overlay drawn against y2 disables Y
            // viewports.
            for (int r = 0; r < rows; r++) {
                if (hasOverlayOnAxis(plot, 2, false, r)) {
                    disable_y = true;
                    break;
                }
            }
        }
        else if (hasY2) {
            // Only secondary row axes exist: an overlay on y disables viewports, and the Y2
            // union-all setting stands in for Y.
            for (int r = 0; r < rows; r++) {
                if (hasOverlayOnAxis(plot, 2, true, r)) {
                    disable_y = true;
                    break;
                }
            }
            unionAllY = unionAllY2;
        }
        // Finally disable cell viewports
        if (disable_y) {
            // Disabling covers both grid axes of every row and viewport indices 2 and 3 of every
            // overlay cell, the indices this method uses for Y throughout.
            for (int r = 0; r < rows; r++) {
                GridAxis ga = (GridAxis)plot.getRowAxis(r, true);
                GridAxis ga2 = (GridAxis)plot.getRowAxis(r, false);
                if (ga != null)
                    ga.setViewportEnabled(false);
                if (ga2 != null)
                    ga2.setViewportEnabled(false);
                for (int c = 0; c < cols; c++) {
                    if (plot.getCellItem(r, c) instanceof OverlayContainer) {
                        OverlayContainer oc = (OverlayContainer)plot.getCellItem(r, c);
                        oc.setViewportEnabled(2, false);
                        oc.setViewportEnabled(3, false);
                    }
                }
            }
        }
        // The X direction repeats the same decision with column axes, x and x2 overlays and
        // viewport indices 0 and 1.
        boolean disable_x = false;
        boolean hasX = false;
        boolean hasX2 = false;
        for (int c = 0; c < cols; c++) {
            GridAxis ga = (GridAxis)plot.getColumnAxis(c, true);
            GridAxis ga2 = (GridAxis)plot.getColumnAxis(c, false);
            if (ga != null)
                hasX = true;
            if (ga2 != null)
                hasX2 = true;
        }
        // When more than one axis the Panel needs to match
        if (hasX && hasX2) {
            boolean mirror_all = true;
            boolean mirrorX = false, mirrorX2 = false;
            for (int c = 0; c < cols; c++) {
                GridAxis ga = (GridAxis)plot.getColumnAxis(c, true);
                GridAxis ga2 = (GridAxis)plot.getColumnAxis(c, false);
                if (ga == null && ga2 == null)
                    continue;
                if ((ga != null && !ga.isVisible()) &&
                    (ga2 != null && !ga2.isVisible()))
                    continue;
                // If one exists but not the other then mirror all is false
                if (ga == null || ga2 == null) {
                    mirror_all = false;
                    break;
                }
                // If neither is a mirror axis then the axis panel cannot match
                if (!ga.isMirror() && !ga2.isMirror()) {
                    mirror_all = false;
                    break;
                }
                // For simplicity to check for combinations
                if (ga.isMirror())
                    mirrorX = true;
                if (ga2.isMirror())
                    mirrorX2 = true;
            }
            if (mirror_all && (!mirrorX || !mirrorX2)) {
                if (mirrorX)
                    unionAllX = unionAllX2;
            }
            else {
                disable_x = true;
            }
        }
        else if (hasX) {
            for (int c = 0; c < cols; c++) {
                if (hasOverlayOnAxis(plot, 1, false, c)) {
                    disable_x = true;
                    break;
                }
            }
        }
        else if (hasX2) {
            for (int c = 0; c < cols; c++) {
                if (hasOverlayOnAxis(plot, 1, true, c)) {
                    disable_x = true;
                    break;
                }
            }
            unionAllX = unionAllX2;
        }
        // Finally disable cell viewports
        if (disable_x) {
            for (int c = 0; c < cols; c++) {
                GridAxis ga = (GridAxis)plot.getColumnAxis(c, true);
                GridAxis ga2 = (GridAxis)plot.getColumnAxis(c, false);
                if (ga != null)
                    ga.setViewportEnabled(false);
                if (ga2 != null)
                    ga2.setViewportEnabled(false);
                for (int r = 0; r < rows; r++) {
                    if (plot.getCellItem(r, c) instanceof OverlayContainer) {
                        OverlayContainer oc = (OverlayContainer)plot.getCellItem(r, c);
                        oc.setViewportEnabled(0, false);
                        oc.setViewportEnabled(1, false);
                    }
                }
            }
        }
        // Synchronize Y viewports
        if (unionAllY && !disable_y) {
            // Union-all on Y: every row's axes notify every cell, and every overlay cell notifies
            // those axes and every other cell that listens. The two axes of a row notify each
            // other, and each row's axes notify the axes of all other rows.
            for (int r = 0; r < rows; r++) {
                GridAxisInterface axis = (GridAxisInterface)plot.getRowAxis(r, true);
                GridAxisInterface axis2 = (GridAxisInterface)plot.getRowAxis(r, false);
                // Each component must listen to all Y axes
                for(int j=0; j<rows; j++){
                    for(int i=0; i<cols; i++){
                        Component comp = plot.getCellItem(j, i);

                        if(axis != null && axis instanceof GridAxis && comp instanceof ViewportListener)
                            ((GridAxis)axis).addViewportListener((ViewportListener)comp);
                        if(axis2 != null && axis2 instanceof GridAxis && comp instanceof ViewportListener)
                            ((GridAxis)axis2).addViewportListener((ViewportListener)comp);

                        //add viewport listener to mainPlot;
                        //setGridViewport for mainPlot
                        if (comp instanceof OverlayContainer) {
                            if(axis != null && axis instanceof ViewportListener) {
                                ((OverlayContainer)comp).addViewportListener(2, (ViewportListener)axis);
                                ((OverlayContainer)comp).addViewportListener(3, (ViewportListener)axis);
                            }
                            if(axis2 != null && axis2 instanceof ViewportListener) {
                                ((OverlayContainer)comp).addViewportListener(2, (ViewportListener)axis2);
                                ((OverlayContainer)comp).addViewportListener(3, (ViewportListener)axis2);
                            }
                        }
                        // Every viewport should be synchronized
                        if (comp instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)comp;
                            for (int jj = 0; jj < rows; jj++) {
                                for (int ii = 0; ii < cols; ii++) {
                                    // The jj/ii test keeps a cell from being registered as its own
                                    // listener.
                                    if ((jj != j || ii != i) && plot.getCellItem(jj,ii) instanceof ViewportListener) {
                                        oc.addViewportListener(2, (ViewportListener)plot.getCellItem(jj,ii));
                                        oc.addViewportListener(3, (ViewportListener)plot.getCellItem(jj,ii));
                                    }
                                }
                            }
                        }
                    }
                }
                // The primary and secondary axes of the same row listen to each other in both
                // directions.
                if(axis2!=null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
                    ((GridAxis)axis2).addViewportListener((ViewportListener)axis);
                if(axis!=null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
                    ((GridAxis)axis).addViewportListener((ViewportListener)axis2);
                // Every axis of every row must be synchronized
                for( int jj = 0; jj < rows; jj++){
                    GridAxisInterface raxis = (GridAxisInterface)plot.getRowAxis(jj, true);
                    GridAxisInterface raxis2 = (GridAxisInterface)plot.getRowAxis(jj, false);
                    // Axes of other rows listen to this row's axes. Repeated for every r, this
                    // links every pair of rows.
                    if(jj != r){
                        if(raxis != null && raxis instanceof GridAxis){
                            if(axis instanceof ViewportListener)
                                ((GridAxis)raxis).addViewportListener((ViewportListener)axis);
                            if(axis2 instanceof ViewportListener)
                                ((GridAxis)raxis).addViewportListener((ViewportListener)axis2);
                        }
                        if(raxis2 != null && raxis2 instanceof GridAxis){
                            if(axis instanceof ViewportListener)
                                ((GridAxis)raxis2).addViewportListener((ViewportListener)axis);
                            if(axis2 instanceof ViewportListener)
                                ((GridAxis)raxis2).addViewportListener((ViewportListener)axis2);
                        }
                    }
                }
            }
        }
        else if (!disable_y) {
            // Per-row wiring: the axes of row r and the cells in that row notify each other. Cells
            // in the row notify one another only when rowDataRange asked for union, that is when
            // vSync is set.
            for (int r = 0; r < rows; r++) {

                GridAxisInterface axis = (GridAxisInterface)plot.getRowAxis(r, true);
                GridAxisInterface axis2 = (GridAxisInterface)plot.getRowAxis(r, false);

                for(int i=0; i<cols; i++){
                    Component comp = plot.getCellItem(r, i);

                    if(axis!=null &&axis instanceof GridAxis &&  comp instanceof ViewportListener)
                        ((GridAxis)axis).addViewportListener((ViewportListener)comp);
                    if(axis2!=null && axis2 instanceof GridAxis && comp instanceof ViewportListener)
                        ((GridAxis)axis2).addViewportListener((ViewportListener)comp);


                    //add viewport listener to mainPlot;
                    //setGridViewport for mainPlot
                    if (comp instanceof OverlayContainer) {
                        if(axis != null && axis instanceof ViewportListener) {
                            ((OverlayContainer)comp).addViewportListener(2, (ViewportListener)axis);
                            ((OverlayContainer)comp).addViewportListener(3, (ViewportListener)axis);
                        }
                        if(axis2 != null && axis2 instanceof ViewportListener) {
                            ((OverlayContainer)comp).addViewportListener(2, (ViewportListener)axis2);
                            ((OverlayContainer)comp).addViewportListener(3, (ViewportListener)axis2);
                        }
                    }
                    // Under vSync each overlay cell notifies the other listening cells of the same
                    // row on both Y indices.
                    if (comp instanceof OverlayContainer && vSync) {
                        for (int j = 0; j < cols; j++) {
                            if (j == i)
                                continue;
                            if (plot.getCellItem(r, j) instanceof ViewportListener) {
                                ((OverlayContainer)comp).addViewportListener(2, (ViewportListener)plot.getCellItem(r, j));
                                ((OverlayContainer)comp).addViewportListener(3, (ViewportListener)plot.getCellItem(r, j));
                            }
                        }
                    }
                }

                if(axis2!=null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
                    ((GridAxis)axis2).addViewportListener((ViewportListener)axis);
                if(axis!=null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
                    ((GridAxis)axis).addViewportListener((ViewportListener)axis2);

            }
        }
        // Synchronize X viewports
        if (unionAllX && !disable_x) {
            // Union-all on X has the same structure as the Y block, using column axes and viewport
            // indices 0 and 1.
            for (int c = 0; c < cols; c++) {
                GridAxisInterface axis = (GridAxisInterface)plot.getColumnAxis(c, true);
                GridAxisInterface axis2 = (GridAxisInterface)plot.getColumnAxis(c, false);
                // Each component must listen to all axes
                for(int i=0; i<rows; i++){
                    for(int j=0; j<cols; j++){
                        Component comp = plot.getCellItem(i, j);

                        if(axis != null && axis instanceof GridAxis && comp instanceof ViewportListener)
                            ((GridAxis)axis).addViewportListener((ViewportListener)comp);
                        if(axis2 != null && axis2 instanceof GridAxis && comp instanceof ViewportListener)
                            ((GridAxis)axis2).addViewportListener((ViewportListener)comp);

                        //add viewport listener to mainPlot;
                        //setGridViewport for mainPlot
                        if (comp instanceof OverlayContainer) {
                            if(axis != null && axis instanceof ViewportListener) {
                                ((OverlayContainer)comp).addViewportListener(0, (ViewportListener)axis);
                                ((OverlayContainer)comp).addViewportListener(1, (ViewportListener)axis);
                            }
                            if(axis2 != null && axis2 instanceof ViewportListener) {
                                ((OverlayContainer)comp).addViewportListener(0, (ViewportListener)axis2);
                                ((OverlayContainer)comp).addViewportListener(1, (ViewportListener)axis2);
                            }
                        }
                        // Every viewport should be synchronized
                        if (comp instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)comp;
                            for( int ii = 0; ii < rows; ii++){
                                for( int jj = 0; jj < cols; jj++){
                                    if((ii != i || jj != j) && plot.getCellItem(ii,jj) instanceof ViewportListener){
                                        oc.addViewportListener(0, (ViewportListener)plot.getCellItem(ii,jj));
                                        oc.addViewportListener(1, (ViewportListener)plot.getCellItem(ii,jj));
                                    }
                                }
                            }
                        }
                    }
                }
                if(axis2!=null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
                    ((GridAxis)axis2).addViewportListener((ViewportListener)axis);
                if(axis!=null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
                    ((GridAxis)axis).addViewportListener((ViewportListener)axis2);
                // Every axis of every column synchronized
                for( int jj = 0; jj < cols; jj++){
                    GridAxisInterface caxis = (GridAxisInterface)plot.getColumnAxis(jj, true);
                    GridAxisInterface caxis2 = (GridAxisInterface)plot.getColumnAxis(jj, false);
                    if(jj != c){
                        if(caxis != null && caxis instanceof GridAxis){
                            if(axis instanceof ViewportListener)
                                ((GridAxis)caxis).addViewportListener((ViewportListener)axis);
                            if(axis2 instanceof ViewportListener)
                                ((GridAxis)caxis).addViewportListener((ViewportListener)axis2);
                        }
                        if(caxis2 != null && caxis2 instanceof GridAxis){
                            if(axis instanceof ViewportListener)
                                ((GridAxis)caxis2).addViewportListener((ViewportListener)axis);
                            if(axis2 instanceof ViewportListener)
                                ((GridAxis)caxis2).addViewportListener((ViewportListener)axis2);
                        }
                    }
                }
            }
        }
        else if (!disable_x) {
            // Per-column X wiring; cells in a column notify each other only under hSync.
            for (int c = 0; c < cols; c++) {

                GridAxisInterface axis = (GridAxisInterface)plot.getColumnAxis(c, true);
                GridAxisInterface axis2 =(GridAxisInterface)plot.getColumnAxis(c, false);
                for(int i=0; i<rows; i++){
                    Component comp = plot.getCellItem(i, c);

                    if(axis!=null && axis instanceof GridAxis && comp instanceof ViewportListener)
                        ((GridAxis)axis).addViewportListener((ViewportListener)comp);
                    if( axis2 != null && axis2 instanceof GridAxis && comp instanceof ViewportListener)
                        ((GridAxis)axis2).addViewportListener((ViewportListener)comp);

                    if(comp instanceof OverlayContainer){
                        if(axis!=null && axis instanceof ViewportListener) {
                            ((OverlayContainer)comp).addViewportListener(0, (ViewportListener)axis);
                            ((OverlayContainer)comp).addViewportListener(1, (ViewportListener)axis);
                        }
                        if(axis2 != null && axis2 instanceof ViewportListener) {
                            ((OverlayContainer)comp).addViewportListener(0, (ViewportListener)axis2);
                            ((OverlayContainer)comp).addViewportListener(1, (ViewportListener)axis2);
                        }

                    }
                    if (comp instanceof OverlayContainer) {
                        if(hSync) {
                            for (int j = 0; j < rows; j++) {
                                if (j == i)
                                    continue;
                                if (plot.getCellItem(j, c) instanceof ViewportListener) {
                                    ((OverlayContainer)comp).addViewportListener(0, (ViewportListener)plot.getCellItem(j, c));
                                    ((OverlayContainer)comp).addViewportListener(1, (ViewportListener)plot.getCellItem(j, c));
                                }
                            }
                        }
                    }
                }

                if(axis2!=null && axis2 instanceof GridAxis && axis instanceof ViewportListener)
                    ((GridAxis)axis2).addViewportListener((ViewportListener)axis);
                if(axis!=null && axis instanceof GridAxis && axis2 instanceof ViewportListener)
                    ((GridAxis)axis).addViewportListener((ViewportListener)axis2);

            }
        }
    }


    /**
     * Resets any positive aspect ratio in an overlay cell to -1 and prints one debug note if
     * anything changed. Every OverlayContainer cell is expected to have a composite, because
     * getComposite() is dereferenced without a check.
     */
    public static void ignoreAspectOption(TrellisPlot plot){
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();

        boolean msgOut = false;

        for (int r = 0; r < rows; r++) {//rows
            for (int c = 0; c < cols; c++) {//columns
                Component comp = plot.getCellItem(r,c);

                if (comp instanceof OverlayContainer) {
                    OverlayContainer oc = (OverlayContainer)comp;
                    if (oc.getComposite().getAspectRatio() > 0) {
                        oc.getComposite().setAspectRatio(-1);
                        msgOut = true;
                    }
                }
            }
        }
        if (msgOut) {
            StatGraph.printDebug("\"Aspect\" option is ignored.");
        }

    }


    /**
     * Sets every overlay cell's square format to EQUATED_NONE and prints one debug note if any
     * cell had another value. As in ignoreAspectOption, each OverlayContainer cell must have a
     * composite.
     */
    public static void turnOffEquateOption(TrellisPlot plot){
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();

        boolean msgOut = false;

        for (int r = 0; r < rows; r++) {//rows
            for (int c = 0; c < cols; c++) {//columns
                Component comp = plot.getCellItem(r,c);

                if (comp instanceof OverlayContainer) {
                    OverlayContainer oc = (OverlayContainer)comp;
                    if (oc.getComposite().getSquareFormat() != Simple2DOverlayComposite.EQUATED_NONE) {
                        oc.getComposite().setSquareFormat(Simple2DOverlayComposite.EQUATED_NONE);
                        msgOut = true;
                    }
                }
            }
        }
        if (msgOut) {
            StatGraph.printDebug("\"Equate\" option is turned off.");
        }
    }


    /**
     * For each uniform (unionall) side, takes the smallest viewport minimum and the largest
     * maximum over that side's grid axes, skipping NaN bounds, and writes the pair back to every
     * grid axis on that side. Example: Y axes [0,10] and [5,NaN] give [0,10]; [NaN,NaN] and [2,8]
     * give [2,8]. If only one bound is found, the other is written as NaN.
     */
    public static void unifyGridAxisViewport(TrellisPlot plot) {
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
        boolean unionAllX = plot.isUniformXRange();
        boolean unionAllY = plot.isUniformYRange();
        boolean unionAllX2 = plot.isUniformX2Range();
        boolean unionAllY2 = plot.isUniformY2Range();

        //find min and max of y axis/ y2 axis viewports and let viewport be [minY, maxY];
        double yvmin = Double.NaN, yvmax = Double.NaN;
        double y2vmin = Double.NaN, y2vmax = Double.NaN;
        double xvmin = Double.NaN, xvmax = Double.NaN;
        double x2vmin = Double.NaN, x2vmax = Double.NaN;
        VRectAxis ax;
        for (int i = 0; i < rows; i++) {
            if ((plot.getRowAxis(i, true)) != null) {
                ax = ((GridAxis)plot.getRowAxis(i, true)).getAxis();
                // The first non-NaN value seeds the running minimum, and later ones keep the
                // smaller value. Maxima follow the same pattern below.
                if (!Double.isNaN(ax.getViewportMin())) {
                    if (Double.isNaN(yvmin))
                        yvmin = ax.getViewportMin();
                    else
                        yvmin = Math.min(yvmin, ax.getViewportMin());
                }
                if (!Double.isNaN(ax.getViewportMax())) {
                    if (Double.isNaN(yvmax))
                        yvmax = ax.getViewportMax();
                    else
                        yvmax = Math.max(yvmax, ax.getViewportMax());
                }
            }

            if ((plot.getRowAxis(i, false)) != null) {
                ax = ((GridAxis)plot.getRowAxis(i, false)).getAxis();
                if (!Double.isNaN(ax.getViewportMin())) {
                    if (Double.isNaN(y2vmin))
                        y2vmin = ax.getViewportMin();
                    else
                        y2vmin = Math.min(y2vmin, ax.getViewportMin());
                }
                if (!Double.isNaN(ax.getViewportMax())) {
                    if (Double.isNaN(y2vmax))
                        y2vmax = ax.getViewportMax();
                    else
                        y2vmax = Math.max(y2vmax, ax.getViewportMax());
                }
            }
        }
        // With both bounds NaN, no axis set a viewport, so the side is left alone even when it is
        // uniform.
        boolean unifyY = unionAllY && ((!Double.isNaN(yvmin) || !Double.isNaN(yvmax)));
        boolean unifyY2 = unionAllY2 && ((!Double.isNaN(y2vmin) || !Double.isNaN(y2vmax)));
        if (unifyY || unifyY2) {
            for (int i = 0; i < rows; i++) {
                if (unifyY && (plot.getRowAxis(i, true)) != null) {
                    ax = ((GridAxis)plot.getRowAxis(i, true)).getAxis();
                    // The pair is stored both as the viewport min/max settings and as the current
                    // viewport.
                    ax.setViewportMin(yvmin);
                    ax.setViewportMax(yvmax);
                    ax.setViewport(yvmin, yvmax);
                }
                if (unifyY2 && (plot.getRowAxis(i, false)) != null) {
                    ax = ((GridAxis)plot.getRowAxis(i, false)).getAxis();
                    ax.setViewportMin(y2vmin);
                    ax.setViewportMax(y2vmax);
                    ax.setViewport(y2vmin, y2vmax);
                }
            }
        }

        // Columns are handled the same way, with X for primary axes and X2 for secondary ones.
        for (int i = 0; i < cols; i++) {
            if ((plot.getColumnAxis(i, true)) != null) {
                ax = ((GridAxis)plot.getColumnAxis(i, true)).getAxis();
                if (!Double.isNaN(ax.getViewportMin())) {
                    if (Double.isNaN(xvmin))
                        xvmin = ax.getViewportMin();
                    else
                        xvmin = Math.min(xvmin, ax.getViewportMin());
                }
                if (!Double.isNaN(ax.getViewportMax())) {
                    if (Double.isNaN(xvmax))
                        xvmax = ax.getViewportMax();
                    else
                        xvmax = Math.max(xvmax, ax.getViewportMax());
                }
            }

            if ((plot.getColumnAxis(i, false)) != null) {
                ax = ((GridAxis)plot.getColumnAxis(i, false)).getAxis();
                if (!Double.isNaN(ax.getViewportMin())) {
                    if (Double.isNaN(x2vmin))
                        x2vmin = ax.getViewportMin();
                    else
                        x2vmin = Math.min(x2vmin, ax.getViewportMin());
                }
                if (!Double.isNaN(ax.getViewportMax())) {
                    if (Double.isNaN(x2vmax))
                        x2vmax = ax.getViewportMax();
                    else
                        x2vmax = Math.max(x2vmax, ax.getViewportMax());
                }
            }
        }

        boolean unifyX = unionAllX && ((!Double.isNaN(xvmin) || !Double.isNaN(xvmax)));
        boolean unifyX2 = unionAllX2 && ((!Double.isNaN(x2vmin) || !Double.isNaN(x2vmax)));
        if (unifyX || unifyX2) {
            for (int i = 0; i < cols; i++) {
                if (unifyX && (plot.getColumnAxis(i, true)) != null) {
                    ax = ((GridAxis)plot.getColumnAxis(i, true)).getAxis();
                    ax.setViewportMin(xvmin);
                    ax.setViewportMax(xvmax);
                    ax.setViewport(xvmin, xvmax);
                }
                if (unifyX2 && (plot.getColumnAxis(i, false)) != null) {
                    ax = ((GridAxis)plot.getColumnAxis(i, false)).getAxis();
                    ax.setViewportMin(x2vmin);
                    ax.setViewportMax(x2vmax);
                    ax.setViewport(x2vmin, x2vmax);
                }
            }
        }


    }


    //Unify viewport ranges for X, X2, and Y, Y2 axes
    public static void unifyViewport(TrellisPlot plot) {
        // Same min/max collection as unifyGridAxisViewport, but over the axes inside every overlay
        // cell, split by dimension (1 for the X bounds, 2 for Y) and by primary flag. Only
        // setViewport is applied here, not setViewportMin or setViewportMax. Each OverlayContainer
        // cell must have a composite.
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
        boolean unionAllX = plot.isUniformXRange();
        boolean unionAllY = plot.isUniformYRange();
        boolean unionAllX2 = plot.isUniformX2Range();
        boolean unionAllY2 = plot.isUniformY2Range();

        double xvmin = Double.NaN, xvmax = Double.NaN;
        double yvmin = Double.NaN, yvmax = Double.NaN;
        double x2vmin = Double.NaN, x2vmax = Double.NaN;
        double y2vmin = Double.NaN, y2vmax = Double.NaN;

        for (int r = 0; r < rows; r++) {//rows
            for (int c = 0; c < cols; c++) {//columns
                Component jc = plot.getCellItem(r,c);
                if (jc instanceof OverlayContainer) {
                    Object[] axes = ((OverlayContainer)jc).getComposite().getAxes();
                    for (int i = 0; i < axes.length; i++) {
                        VRectAxis ax = (VRectAxis)axes[i];
                        if (ax.getDimension() == 1) {
                            if (!Double.isNaN(ax.getViewportMin())) {
                                // The ternary picks the primary or the secondary running minimum.
                                // Whichever is still NaN is seeded directly, and otherwise the
                                // smaller value is kept.
                                if (Double.isNaN(ax.getPrimary() ? xvmin : x2vmin)) {
                                    if (ax.getPrimary())
                                        xvmin = ax.getViewportMin();
                                    else
                                        x2vmin = ax.getViewportMin();
                                }
                                else if (ax.getPrimary())
                                    xvmin = Math.min(xvmin, ax.getViewportMin());
                                else
                                    x2vmin = Math.min(x2vmin, ax.getViewportMin());
                            }

                            if (!Double.isNaN(ax.getViewportMax())) {
                                if (Double.isNaN(ax.getPrimary() ? xvmax : x2vmax)) {
                                    if (ax.getPrimary())
                                        xvmax = ax.getViewportMax();
                                    else
                                        x2vmax = ax.getViewportMax();
                                }
                                else if (ax.getPrimary())
                                    xvmax = Math.max(xvmax, ax.getViewportMax());
                                else
                                    x2vmax = Math.max(x2vmax, ax.getViewportMax());
                            }
                        }
                        else if (ax.getDimension() == 2) {
                            if (!Double.isNaN(ax.getViewportMin())) {
                                if (Double.isNaN(ax.getPrimary() ? yvmin : y2vmin)) {
                                    if (ax.getPrimary())
                                        yvmin = ax.getViewportMin();
                                    else
                                        y2vmin = ax.getViewportMin();
                                }
                                else if (ax.getPrimary())
                                    yvmin = Math.min(yvmin, ax.getViewportMin());
                                else
                                    y2vmin = Math.min(y2vmin, ax.getViewportMin());
                            }

                            if (!Double.isNaN(ax.getViewportMax())) {
                                if (Double.isNaN(ax.getPrimary() ? yvmax : y2vmax)) {
                                    if (ax.getPrimary())
                                        yvmax = ax.getViewportMax();
                                    else
                                        y2vmax = ax.getViewportMax();
                                }
                                else if (ax.getPrimary())
                                    yvmax = Math.max(yvmax, ax.getViewportMax());
                                else
                                    y2vmax = Math.max(y2vmax, ax.getViewportMax());
                            }
                        }
                    }
                }
            }
        }

        boolean unifyX = unionAllX && ((!Double.isNaN(xvmin) || !Double.isNaN(xvmax)));
        boolean unifyY = unionAllY && ((!Double.isNaN(yvmin) || !Double.isNaN(yvmax)));
        boolean unifyX2 = unionAllX2 && ((!Double.isNaN(x2vmin) || !Double.isNaN(x2vmax)));
        boolean unifyY2 = unionAllY2 && ((!Double.isNaN(y2vmin) || !Double.isNaN(y2vmax)));

        // A second sweep writes the unified pair into each matching cell axis; sides without
        // bounds or without the uniform flag are skipped.
        if (unifyX || unifyY || unifyX2 || unifyY2) {
            for (int r = 0; r < rows; r++) {//rows
                for (int c = 0; c < cols; c++) {//columns
                    Component jc = plot.getCellItem(r,c);
                    if (jc instanceof OverlayContainer) {
                        Object[] axes = ((OverlayContainer)jc).getComposite().getAxes();
                        for (int i = 0; i < axes.length; i++) {
                            VRectAxis ax = (VRectAxis)axes[i];
                            if (unifyX && ax.getDimension() == 1 && ax.getPrimary()) {
                                ax.setViewport(xvmin, xvmax);
                            }
                            else if (unifyX2 && ax.getDimension() == 1 && !ax.getPrimary()) {
                                ax.setViewport(x2vmin, x2vmax);
                            }
                            else if (unifyY && ax.getDimension() == 2 && ax.getPrimary()) {
                                ax.setViewport(yvmin, yvmax);
                            }
                            else if (unifyY2 && ax.getDimension() == 2 && !ax.getPrimary()) {
                                ax.setViewport(y2vmin, y2vmax);
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Forwards the four flags to the composite of every overlay cell that has one; cells without a
     * composite are skipped.
     */
    public static void addAxesRangeToRangeMerger(TrellisPlot plot, boolean addXAxis, boolean addX2Axis, boolean addYAxis, boolean addY2Axis) {
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Component jc = plot.getCellItem(r,c);
                if (jc instanceof OverlayContainer) {
                    Simple2DOverlayComposite soc = ((OverlayContainer)jc).getComposite();
                    if (soc != null)
                        soc.addAxesToRangeMerger(addXAxis, addX2Axis, addYAxis, addY2Axis);
                }
            }
        }
    }



    //Unify viewport ranges for X, X2 axes
    public static void unifyColumnViewport(TrellisPlot plot) {
        // Convenience form that unifies both X and X2, column by column.
        unifyColumnViewport(plot, true, true);
    }

    //Unify viewport ranges for X, X2 axes
    public static void unifyColumnViewport(TrellisPlot plot, boolean hSync, boolean h2Sync) {
        // For each column, collects the min and max of the X viewports (and separately the X2
        // viewports) over the overlay cells and sets every cell's axis on that side to the pair.
        // Example: column 0 with X viewports [0,5] and [3,9] becomes [0,9] in both cells, while
        // column 1 is computed on its own. A column with no bounds is left unchanged.
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();

        for (int c = 0; c < cols; c++) {//columns
            // The bounds are reset for each column so that one column's range does not leak into
            // the next.
            double xvmin = Double.NaN, xvmax = Double.NaN;
            double x2vmin = Double.NaN, x2vmax = Double.NaN;
            for (int r = 0; r < rows; r++) {//rows
                Component jc = plot.getCellItem(r,c);
                if (jc instanceof OverlayContainer) {
                    Object[] axes = ((OverlayContainer)jc).getComposite().getAxes();
                    for (int i = 0; i < axes.length; i++) {
                        VRectAxis ax = (VRectAxis)axes[i];
                        if (ax.getDimension() == 1) {
                            if (!Double.isNaN(ax.getViewportMin())) {
                                if (Double.isNaN(ax.getPrimary() ? xvmin : x2vmin)) {
                                    if (ax.getPrimary())
                                        xvmin = ax.getViewportMin();
                                    else
                                        x2vmin = ax.getViewportMin();
                                }
                                else if (ax.getPrimary())
                                    xvmin = Math.min(xvmin, ax.getViewportMin());
                                else
                                    x2vmin = Math.min(x2vmin, ax.getViewportMin());
                            }

                            if (!Double.isNaN(ax.getViewportMax())) {
                                if (Double.isNaN(ax.getPrimary() ? xvmax : x2vmax)) {
                                    if (ax.getPrimary())
                                        xvmax = ax.getViewportMax();
                                    else
                                        x2vmax = ax.getViewportMax();
                                }
                                else if (ax.getPrimary())
                                    xvmax = Math.max(xvmax, ax.getViewportMax());
                                else
                                    x2vmax = Math.max(x2vmax, ax.getViewportMax());
                            }
                        }
                    }
                }
            }
            boolean unifyX = hSync && ((!Double.isNaN(xvmin) || !Double.isNaN(xvmax)));
            boolean unifyX2 = h2Sync && ((!Double.isNaN(x2vmin) || !Double.isNaN(x2vmax)));

            if (unifyX || unifyX2) {
                for (int r = 0; r < rows; r++) {//rows
                    Component jc = plot.getCellItem(r,c);
                    if (jc instanceof OverlayContainer) {
                        Object[] axes = ((OverlayContainer)jc).getComposite().getAxes();
                        for (int i = 0; i < axes.length; i++) {
                            VRectAxis ax = (VRectAxis)axes[i];
                            if (unifyX && ax.getDimension() == 1 && ax.getPrimary())
                                ax.setViewport(xvmin, xvmax);
                            else if (unifyX2 && ax.getDimension() == 1 && !ax.getPrimary())
                                ax.setViewport(x2vmin, x2vmax);
                        }
                    }
                }
            }
        }
    }



    //Unify viewport ranges for Y, Y2 axes
    public static void unifyRowViewport(TrellisPlot plot) {
        // Convenience form that unifies both Y and Y2, row by row.
        unifyRowViewport(plot, true, true);
    }

    //Unify viewport ranges for Y, Y2 axes
    public static void unifyRowViewport(TrellisPlot plot, boolean vSync, boolean v2Sync) {
        // The row counterpart of unifyColumnViewport: Y bounds are collected across the cells of
        // one row and written back only within that row. Example: a row whose cells have Y [1,4]
        // and [0,2] ends with [0,4] in both.
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();

        for (int r = 0; r < rows; r++) {//rows
            double yvmin = Double.NaN, yvmax = Double.NaN;
            double y2vmin = Double.NaN, y2vmax = Double.NaN;
            for (int c = 0; c < cols; c++) {//columns
                Component jc = plot.getCellItem(r,c);
                if (jc instanceof OverlayContainer) {
                    Object[] axes = ((OverlayContainer)jc).getComposite().getAxes();
                    for (int i = 0; i < axes.length; i++) {
                        VRectAxis ax = (VRectAxis)axes[i];
                        if (ax.getDimension() == 2) {
                            if (!Double.isNaN(ax.getViewportMin())) {
                                if (Double.isNaN(ax.getPrimary() ? yvmin : y2vmin)) {
                                    if (ax.getPrimary())
                                        yvmin = ax.getViewportMin();
                                    else
                                        y2vmin = ax.getViewportMin();
                                }
                                else if (ax.getPrimary())
                                    yvmin = Math.min(yvmin, ax.getViewportMin());
                                else
                                    y2vmin = Math.min(y2vmin, ax.getViewportMin());
                            }

                            if (!Double.isNaN(ax.getViewportMax())) {
                                if (Double.isNaN(ax.getPrimary() ? yvmax : y2vmax)) {
                                    if (ax.getPrimary())
                                        yvmax = ax.getViewportMax();
                                    else
                                        y2vmax = ax.getViewportMax();
                                }
                                else if (ax.getPrimary())
                                    yvmax = Math.max(yvmax, ax.getViewportMax());
                                else
                                    y2vmax = Math.max(y2vmax, ax.getViewportMax());
                            }
                        }
                    }
                }
            }

            boolean unifyY = vSync && ((!Double.isNaN(yvmin) || !Double.isNaN(yvmax)));
            boolean unifyY2 = v2Sync && ((!Double.isNaN(y2vmin) || !Double.isNaN(y2vmax)));

            if (unifyY || unifyY2) {
                for (int c = 0; c < cols; c++) {//columns
                    Component jc = plot.getCellItem(r,c);
                    if (jc instanceof OverlayContainer) {
                        Object[] axes = ((OverlayContainer)jc).getComposite().getAxes();
                        for (int i = 0; i < axes.length; i++) {
                            VRectAxis ax = (VRectAxis)axes[i];
                            if (unifyY && ax.getDimension() == 2 && ax.getPrimary())
                                ax.setViewport(yvmin, yvmax);
                            else if (unifyY2 && ax.getDimension() == 2 && !ax.getPrimary())
                                ax.setViewport(y2vmin, y2vmax);
                        }
                    }
                }
            }
        }
    }



     /**
      * Treats X2 like X and Y2 like Y, propagates axis lines and does not internalize.
      */
     public static void setupInternalAxes(TrellisPlot plot, boolean xUnion, boolean yUnion) {
        setupInternalAxes(plot, xUnion, yUnion, xUnion, yUnion, true, false);
    }
     /**
      * Takes separate flags for each side; propagateAxisLines is true and internalized false.
      */
     public static void setupInternalAxes(TrellisPlot plot, boolean xUnion, boolean yUnion, boolean x2Union, boolean y2Union) {
        setupInternalAxes(plot, xUnion, yUnion, x2Union, y2Union, true, false);
    }

    /**
     * Adds the propagateAxisLines choice, with internalized still false.
     */
    public static void setupInternalAxes(TrellisPlot plot, boolean xUnion, boolean yUnion, boolean x2Union, boolean y2Union, boolean propagateAxisLines) {
        setupInternalAxes(plot, xUnion, yUnion, x2Union, y2Union, propagateAxisLines, false);
    }

   /**
     * Hide the row/col axes that have their data ranges unified when they belong to
     * the same row/column. The options of the grid axes (axis lines,
     * grid lines and green bars) are copied to the cell axes.
     *
     * When internalized is True, the cell axis options (X and/or Y) are
     * synchronized according to the primary column and/or row axes.
     */
    public static void setupInternalAxes(TrellisPlot plot, boolean xUnion, boolean yUnion, boolean x2Union, boolean y2Union, boolean propagateAxisLines, boolean internalized) {
        // Rows are handled first and then columns, both in the same way. The saved copies restore
        // the caller's flags at each index, because the mirror handling below rewrites yUnion and
        // y2Union for each row.
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        boolean yUnion_sav = yUnion;
        boolean y2Union_sav = y2Union;
        //Loop all the rows
        for (int i=0; i<tl.getGridRows(); i++) {

            yUnion = yUnion_sav;
            y2Union = y2Union_sav;
            //Get the 2 row axis data in the ith row
            if (plot.getRowAxis(i, true) == null && plot.getRowAxis(i, false) == null)
                continue;

            // Neither side is unioned: the grid axes are hidden and the cell axes stay visible.
            // With internalized, each cell's Y axes first receive the options and category-sort
            // settings of the row's grid axis on the same side.
            if ( !yUnion && !y2Union) {
                GridAxis ga = (GridAxis)plot.getRowAxis(i, true);
                GridAxis ga2 = (GridAxis)plot.getRowAxis(i, false);

                // Synchronize the contents of the primary axis options
                if (internalized) {
                    for (int j=0; j<tl.getGridColumns(); j++) {
                        if (tl.getCell(i,j).getItem() instanceof OverlayContainer) {
                            OverlayContainer oc = (OverlayContainer)tl.getCell(i, j).getItem();
                            Simple2DOverlayComposite soc = oc.getComposite();
                            if (soc != null) {
                                Object[] axes = soc.getAxes();
                                for (int k = 0; k < axes.length; k ++) {
                                    if (! (axes[k] instanceof AbstractAxis))
                                        continue;
                                    VRectAxis axis = (VRectAxis)axes[k];
                                    if (axis.getDimension() == 2) {
                                        if (axis.getPrimary()) {
                                            LayoutOverlayParser.copyAxisOptions(ga.getAxis(), axis);
                                            LayoutOverlayParser.setCategorySortByColumn(soc.getOverlays(), null, null, axis, null);
                                        }
                                        else {
                                            LayoutOverlayParser.copyAxisOptions(ga2.getAxis(), axis);
                                            LayoutOverlayParser.setCategorySortByColumn(soc.getOverlays(), null, null, null, axis);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                //hide rowaxis
                if (ga != null)
                    ga.setVisible(false);
                if (ga2 != null)
                    ga2.setVisible(false);
            }
            else {
                //if the row axes are mirror axes, then create the axis lines
                GridAxis ga = (GridAxis)plot.getRowAxis(i, true);
                GridAxis ga2 = (GridAxis)plot.getRowAxis(i, false);

                // A missing grid axis cannot be unioned, and a mirror axis takes the union choice
                // of the side it mirrors. yUnion is settled first, so y2Union reads the updated
                // value. Example: yUnion false, y2Union true and ga a mirror make yUnion true.
                if (ga == null)
                    yUnion = false;
                else if (ga.isMirror())
                    yUnion = y2Union;
                if (ga2 == null)
                    y2Union = false;
                else if (ga2.isMirror())
                    y2Union = yUnion;

                // Find out if there are any margin overlays
                boolean hasMarginOverlay = false;

                // hasY[j] records which columns of this row have a primary cell Y axis. yaxis
                // keeps the first such axis for the grid-line pass below; hasY2 and y2axis do the
                // same for Y2.
                boolean hasY[] = new boolean[tl.getGridColumns()];
                boolean hasY2[] = new boolean[tl.getGridColumns()];
                VRectAxis yaxis = null;
                VRectAxis y2axis = null;

                //Loop across the ith row
                for (int j=0; j < tl.getGridColumns(); j++) {
                    if (! (tl.getCell(i,j).getItem() instanceof OverlayContainer))
                        continue;
                    OverlayContainer oc = (OverlayContainer)tl.getCell(i, j).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    Wall wall = soc.getWall();


                    // A margin overlay anywhere in the row makes the unioned grid axes ignore
                    // their offset later.
                    hasMarginOverlay |= soc.hasMarginOverlay((byte)2);

                    Object[] axes = soc.getAxes();
                    // Synchronize the contents of the axis options and toggle the visible property
                    for (int k = 0; k < axes.length; k ++) {
                        if (! (axes[k] instanceof AbstractAxis))
                            continue;
                        VRectAxis axis = (VRectAxis)axes[k];
                        if (axis.getDimension() == 2) {
                            if (axis.getPrimary()) {
                                // A side that is not unioned keeps its cell axes visible and
                                // untouched.
                                if (!yUnion) continue;
                                LayoutOverlayParser.copyAxisOptions(ga.getAxis(), axis);
                                hasY[j] = true;
                                if (yaxis == null)
                                    yaxis = axis;
                                LayoutOverlayParser.turnOffHistogramBinAxis(soc, axis);
                            }
                            else {
                                if (!y2Union) continue;
                                LayoutOverlayParser.copyAxisOptions(ga2.getAxis(), axis);
                                hasY2[j] = true;
                                if (y2axis == null)
                                    y2axis = axis;
                                LayoutOverlayParser.turnOffHistogramBinAxis(soc, axis);
                            }
                            // The unioned cell axis is hidden. When the grid axis is visible with
                            // its line on, the wall draws that line: in every cell with
                            // propagateAxisLines, otherwise only in the first column for Y and in
                            // the last column for Y2.
                            axis.setVisible(false);
                            if (propagateAxisLines) {
                                if ((ga != null && ga.getAxis().isVisible()) && (ga.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setYAxisLineOn(true);
                                if ((ga2 != null && ga2.getAxis().isVisible()) && (ga2.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setY2AxisLineOn(true);
                            }
                            else {
                                if (j==0  && (ga != null && ga.getAxis().isVisible()) && (ga.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setYAxisLineOn(true);
                                if (j==tl.getGridColumns()-1 && (ga2 != null && ga2.getAxis().isVisible()) && (ga2.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setY2AxisLineOn(true);
                            }
                            // Grid lines follow the grid axis. If it shows a grid, new grid lines
                            // with its style are connected to the cell axis; otherwise existing
                            // grid lines on the cell axis are removed. Green bars are handled the
                            // same way just below.
                            if ( (ga != null && ga.getAxis().isGridVisible() && axis.getPrimary()) ||
                                 (ga2 != null && ga2.getAxis().isGridVisible() && !axis.getPrimary())) {

                                VRectGridLines grid = new VRectGridLines();
                                if(axis.getPrimary())
                                    grid.setLineStyle(ga.getAxis().getGridStyle());
                                else
                                    grid.setLineStyle(ga2.getAxis().getGridStyle());
                                soc.connect(grid, axis);
                            }
                            else {
                                VRectGridLines grid = soc.getGridLines(axis);
                                if (grid != null)
                                    soc.removeGridLines(grid);
                            }
                            if ( (ga != null && ga.getAxis().isGreenBarOn() && axis.getPrimary()) ||
                                 (ga2 != null && ga2.getAxis().isGreenBarOn() && !axis.getPrimary())) {
                                VRectGridLines gBar = new VRectGridLines();
                                soc.connectGreenBar(gBar, axis);
                            }
                            else {
                                VRectGridLines gBar = soc.getGreenBar(axis);
                                if (gBar != null)
                                    soc.removeGreenBar(gBar);
                            }

                            // Under unionall the viewport was already unified for the whole grid.
                            // Only plain union copies the row grid axis viewport into the cell
                            // axis.
                            if (axis.getPrimary() && !plot.isUniformYRange()) {
                                axis.setViewport(ga.getAxis().getViewportMin(), ga.getAxis().getViewportMax());
                            }
                            if (!axis.getPrimary() && !plot.isUniformY2Range())
                                axis.setViewport(ga2.getAxis().getViewportMin(), ga2.getAxis().getViewportMax());
                        }
                    }
                }

                // Add the other axes if they are unioned and grids should be mirrored on them
                for (int j=0; j < tl.getGridColumns(); j++) {
                    // Second pass: a cell in this row without its own unioned axis gets grid lines
                    // and green bars tied to the first cell axis found in the row. A cell whose
                    // only add-on is a drop-site EntryComposite is skipped.
                    if (!(tl.getCell(i,j).getItem() instanceof BaseOverlayContainer))
                        continue;

                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(i, j).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;

                    ArrayList addOn = oc.getAllAddOns();
                    if (addOn != null && addOn.size() == 1 && addOn.get(0) instanceof EntryComposite
                        && ((EntryComposite)addOn.get(0)).isDropsite())
                        continue;

                    if (yUnion && ga != null && ga.getAxis().isGridVisible() && !hasY[j] && yaxis != null) {
                        VRectGridLines grid = new VRectGridLines();
                        grid.setLineStyle(ga.getAxis().getGridStyle());
                        soc.connect(grid, yaxis);
                    }
                    if (y2Union && ga2 != null && ga2.getAxis().isGridVisible() && !hasY2[j] && y2axis != null) {
                        VRectGridLines grid = new VRectGridLines();
                        grid.setLineStyle(ga2.getAxis().getGridStyle());
                        soc.connect(grid, y2axis);
                    }
                    if (yUnion && ga != null && ga.getAxis().isGreenBarOn() && !hasY[j] && yaxis != null) {
                        VRectGridLines gBar = new VRectGridLines();
                        soc.connectGreenBar(gBar, yaxis);
                    }
                    if (y2Union && ga2 != null && ga2.getAxis().isGreenBarOn() && !hasY2[j] && y2axis != null) {
                        VRectGridLines gBar = new VRectGridLines();
                        soc.connectGreenBar(gBar, y2axis);
                    }
                }
                //reset row axes: turn off axis line, hide the axes that are not unioned
                if (yUnion && ga != null) {
                    // A unioned grid axis stops drawing its own axis line, which the walls set
                    // above carry instead, and follows the margin-overlay offset rule. A grid axis
                    // that is not unioned is hidden.
                    ga.getAxis().getAxisStyle().setAxisLineOn(false);
                    ga.setIgnoreOffset(hasMarginOverlay);
                }
                if (y2Union && ga2 != null) {
                    ga2.getAxis().getAxisStyle().setAxisLineOn(false);
                    ga2.setIgnoreOffset(hasMarginOverlay);
                }
                if (!yUnion && ga != null)
                    ga.setVisible(false);
                if (!y2Union && ga2 != null)
                    ga2.setVisible(false);
            }
        }

        //Column
        boolean xUnion_sav = xUnion;
        boolean x2Union_sav = x2Union;
        //Loop all the columns
        for (int j=0; j < tl.getGridColumns(); j++) {
            // Columns repeat the row logic with X axes. Without propagateAxisLines, the X line
            // goes on the last row and the X2 line on the first row.
            xUnion = xUnion_sav;
            x2Union = x2Union_sav;
            //Get the 2 column axis data in the jth column
            if (plot.getColumnAxis(j, true) == null && plot.getColumnAxis(j, false) == null)
                continue;

            if (!xUnion && !x2Union) {
                // Synchronize the contents of the primary axis options
                GridAxis ga = (GridAxis)plot.getColumnAxis(j, true);
                GridAxis ga2 = (GridAxis)plot.getColumnAxis(j, false);
                // With internalized, cell X axes receive the column grid axis options and
                // category-sort settings for their side.
                if (internalized) {
                    for (int i=0; i < tl.getGridRows(); i++) {
                        if (! (tl.getCell(i,j).getItem() instanceof BaseOverlayContainer))
                            continue;
                        BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(i, j).getItem();
                        Simple2DOverlayComposite soc = oc.getComposite();
                        if (soc == null)
                            continue;
                        Object[] axes = soc.getAxes();
                        for (int k = 0; k < axes.length; k ++) {
                            if (! (axes[k] instanceof AbstractAxis))
                                continue;
                            VRectAxis axis = (VRectAxis)axes[k];
                            if (axis.getDimension() == 1) {
                                if (axis.getPrimary()) {
                                    LayoutOverlayParser.copyAxisOptions(ga.getAxis(), axis);
                                    LayoutOverlayParser.setCategorySortByColumn(soc.getOverlays(), axis, null, null, null);
                                }
                                else {
                                    LayoutOverlayParser.copyAxisOptions(ga2.getAxis(), axis);
                                    LayoutOverlayParser.setCategorySortByColumn(soc.getOverlays(), null, axis, null, null);
                                }
                            }
                        }
                    }
                }

                //hide columnaxis
                if (ga != null)
                    ga.setVisible(false);
                if (ga2 != null)
                    ga2.setVisible(false);
            }
            else {
                //if the column axes are mirror axes, then create the axis lines
                GridAxis ga = (GridAxis)plot.getColumnAxis(j, true);
                GridAxis ga2 = (GridAxis)plot.getColumnAxis(j, false);
                // Same mirror rule as for rows: a missing axis drops the union, and a mirror
                // follows the other side, with xUnion settled first.
                if (ga == null)
                    xUnion = false;
                else if (ga.isMirror())
                    xUnion = x2Union;
                if (ga2 == null)
                    x2Union = false;
                else if (ga2.isMirror())
                    x2Union = xUnion;

                // Find out if there are any margin overlays
                boolean hasMarginOverlay = false;


                boolean hasX[] = new boolean[tl.getGridRows()];
                boolean hasX2[] = new boolean[tl.getGridRows()];
                VRectAxis xaxis = null;
                VRectAxis x2axis = null;

                //Loop across the jth column
                for (int i=0; i < tl.getGridRows(); i++) {
                    if (! (tl.getCell(i,j).getItem() instanceof BaseOverlayContainer))
                        continue;

                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(i, j).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    Wall wall = soc.getWall();

                    // Margin overlays are checked with dimension 1 here, against dimension 2 for
                    // rows.
                    hasMarginOverlay |= soc.hasMarginOverlay((byte)1);

                    Object[] axes = soc.getAxes();
                    // Synchronize the contents of the axis options and toggle the visible property
                    for (int k = 0; k < axes.length; k ++) {
                        if (! (axes[k] instanceof AbstractAxis))
                            continue;
                        VRectAxis axis = (VRectAxis)axes[k];
                        if (axis.getDimension() == 1) {
                            if (axis.getPrimary()) {
                                if (!xUnion) continue;
                                LayoutOverlayParser.copyAxisOptions(ga.getAxis(), axis);
                                hasX[i] = true;
                                if (xaxis == null)
                                    xaxis = axis;
                                LayoutOverlayParser.turnOffHistogramBinAxis(soc, axis);
                            }
                            else {
                                if (!x2Union) continue;
                                LayoutOverlayParser.copyAxisOptions(ga2.getAxis(), axis);
                                hasX2[i] = true;
                                if (x2axis == null)
                                    x2axis = axis;
                                LayoutOverlayParser.turnOffHistogramBinAxis(soc, axis);
                            }
                            axis.setVisible(false);
                            if (propagateAxisLines) {
                                if ((ga != null && ga.getAxis().isVisible()) && (ga.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setXAxisLineOn(true);
                                if ((ga2 != null && ga2.getAxis().isVisible()) && (ga2.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setX2AxisLineOn(true);
                            }
                            else {
                                if (i==tl.getGridRows()-1 && (ga != null && ga.getAxis().isVisible()) && (ga.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setXAxisLineOn(true);
                                if (i==0  && (ga2 != null && ga2.getAxis().isVisible()) && (ga2.getAxis().getAxisStyle().isAxisLineOn()))
                                    wall.setX2AxisLineOn(true);
                            }

                            if ( (ga != null && ga.getAxis().isGridVisible() && axis.getPrimary()) ||
                                 (ga2 != null && ga2.getAxis().isGridVisible() && !axis.getPrimary())) {
                                VRectGridLines grid = new VRectGridLines();
                                if(axis.getPrimary())
                                    grid.setLineStyle(ga.getAxis().getGridStyle());
                                else
                                    grid.setLineStyle(ga2.getAxis().getGridStyle());
                                soc.connect(grid, axis);
                            }
                            else {
                                VRectGridLines grid = soc.getGridLines(axis);
                                if (grid != null)
                                    soc.removeGridLines(grid);
                            }

                            if ( (ga != null && ga.getAxis().isGreenBarOn() && axis.getPrimary()) ||
                                 (ga2 != null && ga2.getAxis().isGreenBarOn() && !axis.getPrimary())) {
                                VRectGridLines gBar = new VRectGridLines();
                                soc.connectGreenBar(gBar, axis);
                            }
                            else {
                                VRectGridLines gBar = soc.getGreenBar(axis);
                                if (gBar != null)
                                    soc.removeGreenBar(gBar);
                            }

                            // As for rows, only plain union copies the grid-axis viewport, since
                            // unionall was unified across the grid.
                            if (axis.getPrimary() && !plot.isUniformXRange())
                                axis.setViewport(ga.getAxis().getViewportMin(), ga.getAxis().getViewportMax());
                            if (!axis.getPrimary() && !plot.isUniformX2Range())
                                axis.setViewport(ga2.getAxis().getViewportMin(), ga2.getAxis().getViewportMax());
                        }
                    }
                }

                // Add the other axes if they are unioned and grids should be mirrored on them
                for (int i=0; i < tl.getGridRows(); i++) {
                    if (! (tl.getCell(i,j).getItem() instanceof BaseOverlayContainer))
                        continue;

                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(i, j).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    ArrayList addOn = oc.getAllAddOns();
                    if (addOn != null && addOn.size() == 1 && addOn.get(0) instanceof EntryComposite
                            && ((EntryComposite)addOn.get(0)).isDropsite())
                        continue;

                    // Cells of this column lacking their own unioned X axis get grid lines and
                    // green bars tied to the first X or X2 cell axis found in the column.
                    if (xUnion && ga != null && ga.getAxis().isGridVisible() && !hasX[i] && xaxis != null) {
                        VRectGridLines grid = new VRectGridLines();
                        grid.setLineStyle(ga.getAxis().getGridStyle());
                        soc.connect(grid, xaxis);
                    }
                    if (x2Union && ga2 != null && ga2.getAxis().isGridVisible() && !hasX2[i] && x2axis != null) {
                        VRectGridLines grid = new VRectGridLines();
                        grid.setLineStyle(ga2.getAxis().getGridStyle());
                        soc.connect(grid, x2axis);
                    }
                    if (xUnion && ga != null && ga.getAxis().isGreenBarOn() && !hasX[i] && xaxis != null) {
                        VRectGridLines gBar = new VRectGridLines();
                        soc.connectGreenBar(gBar, xaxis);
                    }
                    if (x2Union && ga2 != null && ga2.getAxis().isGreenBarOn() && !hasX2[i] && x2axis != null) {
                        VRectGridLines gBar = new VRectGridLines();
                        soc.connectGreenBar(gBar, x2axis);
                    }
                }
                //reset column axes: turn off axis line, hide the axes that are not unioned

                if (xUnion && ga != null) {
                    // Unioned column axes drop their line and follow the margin-overlay offset
                    // rule; the others are hidden.
                    ga.getAxis().getAxisStyle().setAxisLineOn(false);
                    ga.setIgnoreOffset(hasMarginOverlay);
                }
                if (x2Union && ga2 != null) {
                    ga2.getAxis().getAxisStyle().setAxisLineOn(false);
                    ga2.setIgnoreOffset(hasMarginOverlay);
                }
                if (!xUnion && ga != null)
                    ga.setVisible(false);
                if (!x2Union && ga2 != null)
                    ga2.setVisible(false);
            }
        }
    }

    /**
     * Gives every grid axis whose type is still below 0 the type of a matching cell axis in its
     * row or column. A normal axis looks at cell axes on its own side. A mirror axis, built from
     * the other side's options, looks on the opposite side. getAxisType returns 0 when no cell
     * matches.
     */
    public static void decideRowColumnAxisTypes(TrellisPlot plot ) {
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        VRectAxis vra;
        //decide row axes type
        for (int i = 0; i < tl.getGridRows(); i++) {
            if ((plot.getRowAxis(i, true)) != null) {
                vra = ((GridAxis)plot.getRowAxis(i, true)).getAxis();
                if (vra.getType() < 0) {
                    if(((GridAxis)plot.getRowAxis(i, true)).isMirror())
                        vra.setType(getAxisType(plot, i, 2, false));
                    else
                        vra.setType(getAxisType(plot, i, 2, true));
                }
            }

            if ((plot.getRowAxis(i, false)) != null) {
                vra = ((GridAxis)plot.getRowAxis(i, false)).getAxis();
                if (vra.getType() < 0) {
                    if(((GridAxis)plot.getRowAxis(i, false)).isMirror())
                        vra.setType(getAxisType(plot, i, 2, true));
                    else
                        vra.setType(getAxisType(plot, i, 2, false));
                }
            }
        }

        //decide column axes type
        for (int i = 0; i < tl.getGridColumns(); i++) {
            if ((plot.getColumnAxis(i, true)) != null) {
                vra = ((GridAxis)plot.getColumnAxis(i, true)).getAxis();
                if (vra.getType() < 0) {
                    if(((GridAxis)plot.getColumnAxis(i, true)).isMirror())
                        vra.setType(getAxisType(plot, i, 1, false));
                    else
                        vra.setType(getAxisType(plot, i, 1, true));
                }
            }

            if ((plot.getColumnAxis(i, false)) != null) {
                vra = ((GridAxis)plot.getColumnAxis(i, false)).getAxis();
                if (vra.getType() < 0) {
                    if(((GridAxis)plot.getColumnAxis(i, false)).isMirror())
                        vra.setType(getAxisType(plot, i, 1, true));
                    else
                        vra.setType(getAxisType(plot, i, 1, false));
                }
            }
        }
    }

     /**
      * Returns the type of the first AbstractAxis with the requested dimension and primary flag.
      * For dimension 1 it scans column rowCol from top to bottom, and otherwise row rowCol from
      * left to right. It returns 0 when nothing matches.
      */
     public static int getAxisType(TrellisPlot plot, int rowCol, int dimension, boolean primary) {
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        int type;
        VRectAxis axis;
        if(dimension == 1) {
             for (int i=0; i < tl.getGridRows(); i ++) {
               if (! (tl.getCell(i,rowCol).getItem() instanceof BaseOverlayContainer))
                        continue;
                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(i, rowCol).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    Object[] axes = soc.getAxes();
                    for (int k = 0; k < axes.length; k ++) {
                        if (! (axes[k] instanceof AbstractAxis))
                            continue;
                        axis = (VRectAxis)axes[k];
                        if (axis.getDimension() == dimension && axis.getPrimary() == primary) {
                            type = axis.getType();
                            return type;
                        }
                    }
                }

            }
            else {
                for (int i=0; i < tl.getGridColumns(); i ++) {
                    if (! (tl.getCell(rowCol,i).getItem() instanceof BaseOverlayContainer))
                        continue;
                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(rowCol, i).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    Object[] axes = soc.getAxes();
                    for (int k = 0; k < axes.length; k ++) {
                        if (! (axes[k] instanceof AbstractAxis))
                            continue;
                        axis = (VRectAxis)axes[k];
                        if (axis.getDimension() == dimension && axis.getPrimary() == primary) {
                            type = axis.getType();
                            return type;
                        }
                    }
                }

            }
        return 0;
    }

    // axis types: 0 = linear, 1 = log
    public static void unifyRowColumnAxisType (TrellisPlot plot) {
        // For each uniform side, if its grid axes mix type 0 and type 1, every LOG axis on that
        // side is set to LINEAR. Example: row types 0, 1, 0 under a uniform Y become 0, 0, 0,
        // while a side that is all 1 stays unchanged.
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        VRectAxis vra;
        int type;
        boolean hasLinear = false;
        boolean hasLog = false;

        if(plot.isUniformYRange()) {
            for(int i=0; i<tl.getGridRows(); i++) {
                if ((plot.getRowAxis(i, true)) != null) {
                    vra = ((GridAxis)plot.getRowAxis(i, true)).getAxis();
                    type =  vra.getType();
                    if(type == 0)
                       hasLinear = true;
                    else if(type == 1)
                       hasLog = true;

                }

            }
            if(hasLog && hasLinear) {
                for(int i=0; i<tl.getGridRows(); i++) { //set LOG axis to LINEAR
                    if ((plot.getRowAxis(i, true)) != null) {
                        vra = ((GridAxis)plot.getRowAxis(i, true)).getAxis();
                        if(vra.getType() == AbstractAxis.LOG) {
                            vra.setType(AbstractAxis.LINEAR);
                        }
                    }
                }
            }

        }
        if(plot.isUniformY2Range()) {
            // The flags are cleared before each further side so that one side's findings do not
            // carry over.
            hasLinear = false;
            hasLog = false;
             for(int i=0; i<tl.getGridRows(); i++) {
                if ((plot.getRowAxis(i, false)) != null) {
                    vra = ((GridAxis)plot.getRowAxis(i, false)).getAxis();
                    type =  vra.getType();
                    if(type == 0)
                       hasLinear = true;
                    else if(type == 1)
                       hasLog = true;

                }

            }
            if(hasLog && hasLinear) {
                for(int i=0; i<tl.getGridRows(); i++) { //set LOG axis to LINEAR
                    if ((plot.getRowAxis(i, false)) != null) {
                        vra = ((GridAxis)plot.getRowAxis(i, false)).getAxis();
                        if(vra.getType() == AbstractAxis.LOG) {
                            vra.setType(AbstractAxis.LINEAR);
                        }
                    }
                }
            }

        }
        if(plot.isUniformXRange()) {
            hasLinear = false;
            hasLog = false;
            for(int i=0; i<tl.getGridColumns(); i++) {
                if ((plot.getColumnAxis(i, true)) != null) {
                    vra = ((GridAxis)plot.getColumnAxis(i, true)).getAxis();
                    type =  vra.getType();
                    if(type == 0)
                       hasLinear = true;
                    else if (type == 1) {
                       hasLog = true;
                    }
                }

            }
            if(hasLog && hasLinear) {
                for(int i=0; i<tl.getGridColumns(); i++) {//set LOG axis to LINEAR
                    if ((plot.getColumnAxis(i, true)) != null) {
                        vra = ((GridAxis)plot.getColumnAxis(i, true)).getAxis();
                        if(vra.getType() == AbstractAxis.LOG) {
                            vra.setType(AbstractAxis.LINEAR);
                        }
                    }
                }
            }
        }
        if(plot.isUniformX2Range()) {
            hasLinear = false;
            hasLog = false;
            for(int i=0; i<tl.getGridColumns(); i++) {
                if ((plot.getColumnAxis(i, false)) != null) {
                    vra = ((GridAxis)plot.getColumnAxis(i, false)).getAxis();
                    type =  vra.getType();
                    if(type == 0)
                       hasLinear = true;
                    else if(type == 1)
                       hasLog = true;
                }
            }
            if(hasLog && hasLinear) {
                for(int i=0; i<tl.getGridColumns(); i++) {//set LOG axis to LINEAR
                    if ((plot.getColumnAxis(i, false)) != null) {
                        vra = ((GridAxis)plot.getColumnAxis(i, false)).getAxis();
                        if(vra.getType() == AbstractAxis.LOG) {
                            vra.setType(AbstractAxis.LINEAR);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the same cells as getAxisType but returns true as soon as any matching cell axis has
     * type 0. It returns false when none does or no cell matches.
     */
    public static boolean isLogToLinearAxis(TrellisPlot plot, int rowCol, int dimension, boolean primary) {
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        int type;
        VRectAxis axis;
        if(dimension == 1) {
             for (int i=0; i < tl.getGridRows(); i ++) {
               if (! (tl.getCell(i,rowCol).getItem() instanceof BaseOverlayContainer))
                        continue;
                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(i, rowCol).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    Object[] axes = soc.getAxes();
                    for (int k = 0; k < axes.length; k ++) {
                        if (! (axes[k] instanceof AbstractAxis))
                            continue;
                        axis = (VRectAxis)axes[k];
                        if (axis.getDimension() == dimension && axis.getPrimary() == primary) {
                            type = axis.getType();
                            if(type == 0)
                                return true;
                        }
                    }
                }

            }
            else {
                for (int i=0; i < tl.getGridColumns(); i ++) {
                    if (! (tl.getCell(rowCol,i).getItem() instanceof BaseOverlayContainer))
                        continue;
                    BaseOverlayContainer oc = (BaseOverlayContainer)tl.getCell(rowCol, i).getItem();
                    Simple2DOverlayComposite soc = oc.getComposite();
                    if (soc == null)
                        continue;
                    Object[] axes = soc.getAxes();
                    for (int k = 0; k < axes.length; k ++) {
                        if (! (axes[k] instanceof AbstractAxis))
                            continue;
                        axis = (VRectAxis)axes[k];
                        if (axis.getDimension() == dimension && axis.getPrimary() == primary) {
                            type = axis.getType();
                            if(type == 0)
                                return true;
                        }
                    }
                }

            }
        return false;
    }

    /**
     * First sets every grid axis's title-at-max flag to the value requested for its direction.
     * Then, per row for X and per column for Y, decides whether cell axis titles can also go at
     * max. A cell with unaligned margins clears both sides, and a nonzero surrounding inset clears
     * that side. Example: a row where one cell has a top inset keeps X titles at max but not X2.
     */
    public static void setupAxesLabelAlignment(TrellisPlot plot, boolean alignColumnAxesLabel, boolean alignRowAxesLabel) {
        int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
        int rows = ((TrellisLayout)plot.getLayout()).getGridRows();

        for (int r = 0; r < rows; r ++) {
            GridAxisInterface axis = (GridAxisInterface)plot.getRowAxis(r, true);
            GridAxisInterface axis2 = (GridAxisInterface)plot.getRowAxis(r, false);
            if (axis != null && axis instanceof GridAxis)
                ((GridAxis)axis).getAxis().setTitlePositionedAtMax(alignRowAxesLabel);
            if (axis2 != null && axis2 instanceof GridAxis)
                ((GridAxis)axis2).getAxis().setTitlePositionedAtMax(alignRowAxesLabel);
        }
        for (int c = 0; c < cols; c ++) {
            GridAxisInterface axis = (GridAxisInterface)plot.getColumnAxis(c, true);
            GridAxisInterface axis2 = (GridAxisInterface)plot.getColumnAxis(c, false);
            if (axis != null && axis instanceof GridAxis)
                ((GridAxis)axis).getAxis().setTitlePositionedAtMax(alignColumnAxesLabel);
            if (axis2 != null && axis2 instanceof GridAxis)
                ((GridAxis)axis2).getAxis().setTitlePositionedAtMax(alignColumnAxesLabel);
        }

        // Now unify the X-Axis labels on top/bottom
        if (alignColumnAxesLabel) {
            for (int j = 0; j < rows; j ++) {//rows
                boolean xAlign = alignColumnAxesLabel;
                boolean x2Align = alignColumnAxesLabel;

                // Go thru the row to find what kinds of labels should be displayed
                for (int i = 0; i < cols; i ++) {
                    Component comp = plot.getCellItem(j, i);
                    if (comp instanceof OverlayContainer) {
                        // One cell with unaligned margins settles the row, so the scan stops
                        // there.
                        if (!((OverlayContainer)comp).getMarginsAligned()) {
                            xAlign = x2Align = false;
                            break;
                        }
                        // A top inset clears X2 alignment and a bottom inset clears X alignment.
                        Insets si = ((OverlayContainer)comp).getSurroundingInsets();
                        if (si.top > 0)
                            x2Align = false;
                        if (si.bottom > 0)
                            xAlign = false;
                    }
                }

                // Go thru the row and make sure that only one location has the labels
                for (int i = 0; i < cols; i ++) {
                    Component comp = plot.getCellItem(j, i);
                    if (comp instanceof OverlayContainer) {
                        Simple2DOverlayComposite soc = ((OverlayContainer)comp).getComposite();
                        if (soc != null) {
                            Object[] axes = soc.getAxes();
                            for (int ai = 0; ai < axes.length; ai ++) {
                                if (axes[ai] == null)
                                    continue;
                                if ((axes[ai] instanceof VRectAxis) &&
                                    ((VRectAxis)axes[ai]).getDimension() == 1) {
                                    // Every X cell axis in the row then takes the row-wide
                                    // decision for its side.
                                    if (((VRectAxis)axes[ai]).getPrimary())
                                        ((VRectAxis)axes[ai]).setTitlePositionedAtMax(xAlign);
                                    else
                                        ((VRectAxis)axes[ai]).setTitlePositionedAtMax(x2Align);
                                }
                            }
                        }
                    }
                }

            }
        }
        // Now unify the Y-Axis labels on left/right
        if (alignRowAxesLabel) {
            // Columns decide Y the same way: a left inset clears Y and a right inset clears Y2.
            for (int i = 0; i < cols; i ++) {
                boolean yAlign = alignRowAxesLabel;
                boolean y2Align = alignRowAxesLabel;

                // Go thru the column to find what kinds of labels should be displayed
                for (int j = 0; j < rows; j ++) {
                    Component comp = plot.getCellItem(j, i);
                    if (comp instanceof OverlayContainer) {
                        if (!((OverlayContainer)comp).getMarginsAligned()) {
                            yAlign = y2Align = false;
                            break;
                        }
                        Insets si = ((OverlayContainer)comp).getSurroundingInsets();
                        if (si.left > 0)
                            yAlign = false;
                        if (si.right > 0)
                            y2Align = false;
                    }
                }

                // Go thru the column and make sure that only one location has the labels
                for (int j = 0; j < rows; j ++) {
                    Component comp = plot.getCellItem(j, i);
                    if (comp instanceof OverlayContainer) {
                        Simple2DOverlayComposite soc = ((OverlayContainer)comp).getComposite();
                        if (soc != null) {
                            Object[] axes = soc.getAxes();
                            for (int ai = 0; ai < axes.length; ai ++) {
                                if (axes[ai] == null)
                                    continue;
                                if ((axes[ai] instanceof VRectAxis) &&
                                    ((VRectAxis)axes[ai]).getDimension() == 2) {
                                    if (((VRectAxis)axes[ai]).getPrimary())
                                        ((VRectAxis)axes[ai]).setTitlePositionedAtMax(yAlign);
                                    else
                                        ((VRectAxis)axes[ai]).setTitlePositionedAtMax(y2Align);
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    // load all rowaxes and columnaxes type
    public static void parseRowColumnAxesType(StatGraph graph, Element rowAxes, Element row2Axes,
                                              Element columnAxes, Element column2Axes, TrellisPlot plot,
                                              int row, int col, LinkedHashMap rowAxesType, LinkedHashMap row2AxesType,
                                              LinkedHashMap colAxesType, LinkedHashMap col2AxesType,
                                              int[] rowColumnDataRange, int[] rowColumn2DataRange,
                                              int[] rowColumnAxesType, int[] rowColumn2AxesType) {

        // Fills the type codes that a new cell at (row, col) should use. Index 0 of each array is
        // the row axis and index 1 the column axis; -1 means no preference. Under DATA nothing is
        // set. Under UNION the type recorded for this row or column wins; under UNIONALL, the
        // first type recorded anywhere. Otherwise the matching axis child of the axes element is
        // read. Example: union rows, map {0: 0}, cell in row 1: there is no entry, so the second
        // RowAxis child decides.
        TrellisLayout tl = (TrellisLayout)plot.getLayout();
        //parse rows axes type
        rowColumnAxesType[0] = -1;
        if (rowColumnDataRange[0] != DATA) {
            String elemTag;
            Node node;
            int i;
            // values().iterator().next() gives the earliest inserted entry, that is the first cell
            // that recorded a type for this side.
            if(rowColumnDataRange[0] == UNION && rowAxesType.get(row) != null) {
                rowColumnAxesType[0] = ((Integer)rowAxesType.get(row)).intValue();
            }
            else if(rowColumnDataRange[0] == UNIONALL && rowAxesType.size() > 0) {
                Iterator iter = rowAxesType.values().iterator();
                rowColumnAxesType[0] = ((Integer)iter.next()).intValue();
            }
            else if (rowAxes != null) {
                // i counts only RowAxis children, and the child at zero-based position row is
                // read. With fewer children the code stays -1.
                for (i = 0, node = rowAxes.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (!(node instanceof Element))
                        continue;
                    elemTag = ((Element)node).getTagName();
                    if(elemTag.equals("RowAxis")){
                        if(i != row) {
                            i++;
                            continue;
                        }
                        rowColumnAxesType[0] = parseAxisType((Element)node);
                        break;
                    }
                }
            }
        }



        rowColumn2AxesType[0] = -1;
        // The secondary row side uses the same precedence with row2AxesType and row2Axes.
        if (rowColumn2DataRange[0] != DATA) {
            String elemTag;
            Node node;
            int i;
            if(rowColumn2DataRange[0] == UNION && row2AxesType.get(row) != null) {
                rowColumn2AxesType[0] = ((Integer)row2AxesType.get(row)).intValue();
            }
            else if(rowColumn2DataRange[0] == UNIONALL && row2AxesType.size() > 0) {
                Iterator iter = row2AxesType.values().iterator();
                rowColumn2AxesType[0] = ((Integer)iter.next()).intValue();
            }
            else if (row2Axes != null) {
                for (i = 0, node = row2Axes.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (!(node instanceof Element))
                        continue;
                    elemTag = ((Element)node).getTagName();
                    if(elemTag.equals("RowAxis")){
                        if(i != row) {
                            i++;
                            continue;
                        }
                        rowColumn2AxesType[0] = parseAxisType((Element)node);
                        break;
                    }
               }
            }
        }


        //parse column axes type
        rowColumnAxesType[1] = -1;
        // Column axes use the same precedence with col as the index and ColumnAxis children.
        if (rowColumnDataRange[1] != DATA) {
            String elemTag;
            Node node;
            int i;
            if(rowColumnDataRange[1] == UNION && colAxesType.get(col) != null) {
                rowColumnAxesType[1] = ((Integer)colAxesType.get(col)).intValue();
            }
            else if(rowColumnDataRange[1] == UNIONALL && colAxesType.size() > 0) {
                Iterator iter = colAxesType.values().iterator();
                rowColumnAxesType[1] = ((Integer)iter.next()).intValue();
            }
            else if (columnAxes != null) {
                for (i = 0, node = columnAxes.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (!(node instanceof Element))
                        continue;
                    elemTag = ((Element)node).getTagName();
                    if (elemTag.equals("ColumnAxis")){
                        if(i != col) {
                            i++;
                            continue;
                        }
                        rowColumnAxesType[1] = parseAxisType((Element)node);
                        break;
                    }
               }
            }
        }

        rowColumn2AxesType[1] = -1;
        // The secondary column side uses col2AxesType and column2Axes.
        if (rowColumn2DataRange[1] != DATA) {
            String elemTag;
            Node node;
            int i;
            if(rowColumn2DataRange[1] == UNION && col2AxesType.get(col) != null) {
                rowColumn2AxesType[1] = ((Integer)col2AxesType.get(col)).intValue();
            }
            else if(rowColumn2DataRange[1] == UNIONALL && col2AxesType.size() > 0) {
                Iterator iter = col2AxesType.values().iterator();
                rowColumn2AxesType[1] = ((Integer)iter.next()).intValue();
            }
            else if (column2Axes != null) {
                for (i = 0, node = column2Axes.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (!(node instanceof Element))
                        continue;
                    elemTag = ((Element)node).getTagName();
                    if (elemTag.equals("ColumnAxis")){
                        if(i != col) {
                            i++;
                            continue;
                        }
                        rowColumn2AxesType[1] = parseAxisType((Element)node);
                        break;
                    }
               }
            }
        }

    }

    // parsed axis type codes: 0 = linear, 1 = time, 2 = discrete, 3 = log, -1 = not specified
    private static int parseAxisType(Element axisElem) {
        int type;
        // Case is ignored, and a missing attribute, which getAttribute returns as an empty string,
        // yields -1.
        String attr = axisElem.getAttribute("type");
        if(attr.equalsIgnoreCase("LINEAR"))
            type = 0;
        else if(attr.equalsIgnoreCase("TIME"))
            type = 1;
        else if(attr.equalsIgnoreCase("DISCRETE"))
            type = 2;
        else if(attr.equalsIgnoreCase("LOG"))
            type = 3;
        else
            type = -1;
        return type;
    }

    /**
     * Records, for each side, the type of the first cell in this row or column that has an overlay
     * on that axis. Later cells never overwrite an existing entry. Only OverlayContainers with a
     * composite contribute, and the stored value is a parsed type code from convertAxisType.
     */
    private static void setCurrentRowColumnAxesType(JComponent comp, int row, int col,
                                                    LinkedHashMap rowAxesType, LinkedHashMap row2AxesType,
                                                    LinkedHashMap colAxesType, LinkedHashMap col2AxesType) {
        if (comp instanceof OverlayContainer) {
            OverlayContainer oc = (OverlayContainer)comp;
            Simple2DOverlayComposite soc = oc.getComposite();
            if (soc != null) {
                Object[] axes = soc.getAxes();
                for (int k = 0; k < axes.length; k ++) {
                    if (! (axes[k] instanceof AbstractAxis))
                        continue;
                    VRectAxis axis = (VRectAxis)axes[k];
                    if(soc.hasOverlayOnAxis(axis)) {
                        if(axis.getDimension() == 2 && axis.getPrimary() ) {
                            if (rowAxesType.get(row) == null)
                                rowAxesType.put(row,convertAxisType(axis.getType(), axis.getDataRange(axis.getDimension())));
                        }
                        else if(axis.getDimension() == 2 && !axis.getPrimary() ) {
                            if (row2AxesType.get(row) == null)
                                row2AxesType.put(row,convertAxisType(axis.getType(), axis.getDataRange(axis.getDimension())));
                        }
                        else if (axis.getDimension() == 1 && axis.getPrimary()) {
                            if (colAxesType.get(col) == null)
                                colAxesType.put(col,convertAxisType(axis.getType(), axis.getDataRange(axis.getDimension())));
                        }
                        else if (axis.getDimension() == 1 && !axis.getPrimary()) {
                            if (col2AxesType.get(col) == null)
                                col2AxesType.put(col, convertAxisType(axis.getType(), axis.getDataRange(axis.getDimension())));
                        }

                    }
                }
            }

        }

    }

    // converts an axis type into the parsed axis type code
    private static int convertAxisType(int axisType, DataRange dr) {

        // Maps an axis type to the codes of parseAxisType: 0 stays 0 (the LINEAR code), 1 becomes
        // 3 (LOG), 5 becomes 1 (TIME), and 6 becomes 2 (DISCRETE) unless the data range is a
        // BinnedRange, which gives 0. Anything else gives -1.
        switch(axisType) {
          case 0:
              return 0;
           case 1:
              return 3;
           case 5:
              return 1;
           case 6:
              if(dr instanceof BinnedRange) //parse as continuous axis
                  return 0;
              else
                  return 2;
           default:
              return -1;

        }
    }


    /**
     * Translates the four data-range attributes into DATA, UNION or UNIONALL. An unrecognized
     * non-empty value assigns nothing, so that entry keeps the array's initial 0, which is DATA.
     */
    private static void getRowColumnDataRange(Element elem, int[] rowColumnDataRange, int[] rowColumn2DataRange) {
        String attr = elem.getAttribute("rowDataRange");
        if (attr.length() > 0 &&
            !attr.equalsIgnoreCase("data")) {
            if (attr.equalsIgnoreCase("union"))
                rowColumnDataRange[0] = UNION;
            else if (attr.equalsIgnoreCase("unionall"))
                rowColumnDataRange[0] = UNIONALL;
        }
        else
            rowColumnDataRange[0] = DATA;

        attr = elem.getAttribute("columnDataRange");
        if (attr.length() > 0 &&
            !attr.equalsIgnoreCase("data")) {
            if (attr.equalsIgnoreCase("union"))
                rowColumnDataRange[1] = UNION;
            else if (attr.equalsIgnoreCase("unionall"))
                rowColumnDataRange[1] = UNIONALL;
        }
        else
            rowColumnDataRange[1] = DATA;

        attr = elem.getAttribute("row2DataRange");
        if (attr.length() > 0 &&
            !attr.equalsIgnoreCase("data")) {
            if (attr.equalsIgnoreCase("union"))
                rowColumn2DataRange[0] = UNION;
            else if (attr.equalsIgnoreCase("unionall"))
                rowColumn2DataRange[0] = UNIONALL;
        }
        else
            rowColumn2DataRange[0] = DATA;

        attr = elem.getAttribute("column2DataRange");
        if (attr.length() > 0 &&
            !attr.equalsIgnoreCase("data")) {
            if (attr.equalsIgnoreCase("union"))
                rowColumn2DataRange[1] = UNION;
            else if (attr.equalsIgnoreCase("unionall"))
                rowColumn2DataRange[1] = UNIONALL;
        }
        else
            rowColumn2DataRange[1] = DATA;
    }
}
