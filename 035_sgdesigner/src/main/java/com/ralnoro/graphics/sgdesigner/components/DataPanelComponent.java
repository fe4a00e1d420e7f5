/*
 * Builds a trellis panel with one cell for each combination of the levels of one or more class
 * columns in a data model, each cell a stamp of a prototype overlay filtered by a where
 * expression. postInit restores state from an existing GTML element, while init works out the
 * levels and grid for a new panel and writes default attributes back to that element. Both fill
 * classVars, numLevels and maxNumPages, which addPrototype then uses to lay out the cells and axes
 * of the current page. setPage rebuilds the cells for another page and keeps titles, footnotes and
 * side bar contents. updateCells rebuilds or replaces the panel when its class variables or
 * dataset change, and toGTLCode writes the element out as GTL text.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.EntryConcatParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisGridCell;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFactory;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The panel created based on contents of model data.
 */
public class DataPanelComponent extends PanelComponent {
   protected String[] classVarNames = null; // values specified by ClassVars in GTML
   /**
    * One variable per class column, in reverse order of classVarNames, each connected to that
    * column's class values; postInit and init rebuild it.
    */
   StringVectorVariable[] classVars = null;
   /**
    * Product of the level counts of all classVars, so 3 and 4 levels give 12; it is reset to 1
    * before each rebuild because it is built by multiplying.
    */
   private int numLevels = 1; // max possible number of cells when all ByVariables are used
   
   public DataPanelComponent(StatGraphContext graph) {
      super(graph);
   }
   
   /**
    * Returns the array field itself, so changes to it by the caller are seen here.
    */
   public String[] getClassVars() {
      return classVarNames;
   }
   
   /**
    * Only stores the names; init must run afterwards to rebuild classVars and the grid from them.
    */
   public void setClassVars(String[] names) {
      this.classVarNames = names;
   }
   
   /**
    * Rebuilds the panel for a 1-based page number: pageNum 2 sets page to 1, and a page at or past
    * maxNumPages is clamped to the last page with a warning. Titles, footnotes and the four border
    * annotation lists are captured first, because removeAll and removeGridBorderAnnotation discard
    * them, and they are restored around a fresh addPrototype call.
    */
   @Override
   public void setPage(int pageNum) {
      if (graph==null) {
         return;
      }
      // Without a prototype overlay there is nothing to stamp into the cells, so the panel is left
      // as it is.
      OverlayComponent oc=getPrototypeComponent();
      if (oc==null) {
         return;
      }
      page=pageNum-1;
      TrellisLayout layout=(TrellisLayout)getLayout();
      int nrows=layout.getGridRows();
      int ncols=layout.getGridColumns();
      if(page>=maxNumPages) {
         StatGraph.printWarning(RB.getStringResource("TooManyPages.txt"));
         page=maxNumPages-1;
      }
      // border sides: 1 = top, 2 = left, 3 = bottom, 4 = right
      ArrayList leftSB=getGridBorderAnnotation(2);
      ArrayList rightSB=getGridBorderAnnotation(4);
      ArrayList topSB=getGridBorderAnnotation(1);
      ArrayList bottomSB=getGridBorderAnnotation(3);
      // Label visibility is read now because addPrototype rebuilds the axes and side bars; a label
      // is turned back off afterwards only if it was off here.
      ExternalAxis rowAxis=getRowAxis();
      boolean rowLabel=rowAxis.isLabelOn();
      ExternalAxis colAxis=getColumnAxis();
      boolean colLabel=colAxis.isLabelOn();
      // Snapshots as arrays, so the remove loops below do not iterate the lists they change.
      Object[] titles=getTitles().toArray();
      Object[] footers=getFootnotes().toArray();
      for (int i=0; i<titles.length; i++) {
         removeTitle((javax.swing.JComponent)titles[i]);
      }
      for (int i=0; i<footers.length; i++) {
         removeFootnote((javax.swing.JComponent)footers[i]);
      }
      // removeAll clears every child, which is why titles and footnotes are taken out first and
      // added back right after.
      removeAll();
      for (int i=0; i<titles.length; i++) {
         addTitle((javax.swing.JComponent)titles[i]);
      }
      for (int i=0; i<footers.length; i++) {
         addFootnote((javax.swing.JComponent)footers[i]);
      }
      for (int i=0; i<nrows; i++) {
         for (int j=0; j<ncols; j++) {
            TrellisGridCell tc=layout.getCell(i, j);
            int hc=tc.getNumHeaders();
            // Removing header 0 hc times empties the cell's header list, since each removal shifts
            // the remaining headers down.
            for (int k=0; k<hc; k++) {
               tc.removeHeader(0);
            }
         }
      }
      removeGridBorderAnnotation(2);
      removeGridBorderAnnotation(4);
      removeGridBorderAnnotation(1);
      removeGridBorderAnnotation(3);
      // The current external axes are passed so their options are copied onto the rebuilt axes.
      addPrototype(graph, oc, getRowAxis(), getColumnAxis());
      OverlayComponent noc=getPrototypeComponent();
      // Side bar contents still refer to the old prototype oc; updateSideBarContents relinks them
      // to the new prototype noc before they go back on the same border side.
      updateSideBarContents(leftSB, oc, noc);
      addSideBarContents(leftSB, 2);
      updateSideBarContents(rightSB, oc, noc);
      addSideBarContents(rightSB, 4);
      updateSideBarContents(topSB, oc, noc);
      addSideBarContents(topSB, 1);
      updateSideBarContents(bottomSB, oc, noc);
      addSideBarContents(bottomSB, 3);
      if (!rowLabel)
         getRowAxis().setLabelOn(false);
      if (!colLabel)
         getColumnAxis().setLabelOn(false);
      // invalidate then validate lays out the new cells and side bars at once.
      this.invalidate();
      this.validate();
      // panelNumber is stored 1-based, the same form postInit reads back and lowers by one.
      if (elem!=null)
         elem.setAttribute("panelNumber", String.valueOf(pageNum));
   }
   
   /**
    * Restores state for a panel read from an existing GTML element. The data model comes from the
    * first plot of the prototype that has one, and each ClassVars name is resolved through its
    * dynamic variable to a column name.
    */
   @Override
   public void postInit() {
      pp.inLookup = new HashMap();
      pp.includeNameInHeader=false; // reset for new panels.
      GraphStyle.setDefaultFillStyle(graph, "", pp.headerFillStyle, "HeaderFill");
      OverlayComponent oc = getPrototypeComponent();
      for (int i = 0; i < oc.getPlotCount(); i++) {
         model = oc.getPlot(i).getDataModel();
         if (model != null)
            break;
      }
      String[] vars = GTMLDocument.getNameListValues(elem, "ClassVars", "Value");
      classVarNames = new String[vars.length];
      classVars = new StringVectorVariable[vars.length];
      // numLevels restarts at 1 because it is a product over the class variables.
      numLevels = 1;
      for (int i = 0; i < classVarNames.length; i++) {
         classVarNames[i] = GraphDefinitionDocument.getDynVarColumnName(graph.gdd.getDynamicVar(vars[i]));
      }
      for (int i = 0; i < classVarNames.length; i++) {
         // classVars is filled in reverse: with names A and B, classVars[0] holds B and
         // classVars[1] holds A.
         int vcol = model.getColumn(classVarNames[classVarNames.length - 1 - i]);
         ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(vcol);
         StringVectorVariable classVar = new StringVectorVariable();
         classVar.setLabel(cmd.getLabel());
         String[] classValues;
         String[] cls = null;
         // When missing values are included they become their own class and are not blanked;
         // numeric columns also get ordinal class lists, kept in pp.inLookup under their variable.
         if (pp.includeMissing) {
            classValues = model.getColumnAsClassColumn(vcol, true);
            classVar.setBlankMissing(false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, vcol, true);
         } else {
            classValues = model.getColumnAsClassColumn(vcol, false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, vcol, false);
         }
         classVar.connectFrom(classValues);
         classVars[i] = classVar;
         // Each variable multiplies the cell count, so 3 levels and then 4 levels give 12.
         numLevels *= LayoutDataLatticeParser.getNumLevels(classVar, pp);
         if (cls != null)  // ordinal class columns
            pp.inLookup.put(classVar, cls);
      }
      // default grid size for the number of levels
      int rs=(int)Math.sqrt(numLevels);
      // Default grid for 12 levels: rs is 3, giving 3 rows and ceil(12/3) = 4 columns. A stored
      // rows or columns value that differs from this default is kept in nrows or ncols and marks
      // the layout as customized; equal or absent values leave nrows and ncols unchanged.
      int rowsDef=rs;
      int colsDef=(int)Math.ceil((double)numLevels/(double)rs);
      String str = elem.getAttribute("rows");
      if (str.length()>0){
         int rr=Integer.parseInt(str);
         if (rr!=rowsDef) {
            nrows=rr;
            customizedPanelLayout=true;
         }
      }
      str = elem.getAttribute("columns");
      if (str.length()>0){
         int cc=Integer.parseInt(str);
         if (cc!=colsDef) {
            ncols=cc;
            customizedPanelLayout=true;
         }
      }
      // Pages follow the layout's actual grid, not the default: 12 levels in a 2 by 2 grid give
      // ceil(12/4) = 3 pages.
      TrellisLayout tl=(TrellisLayout)getLayout();
      int rows=tl.getGridRows();
      int cols=tl.getGridColumns();
      maxNumPages = (int) Math.ceil((double)numLevels / (rows * cols));
      // The stored panelNumber is 1-based, so a value of 3 restores page index 2.
      str = elem.getAttribute("panelNumber");
      if (str.length()>0)
        page = Integer.parseInt(str)-1;
      // The data range attribute read depends on whether the primary or secondary axes are in use;
      // UNION maps to 1, and any other value, including an empty one, maps to 2.
      previousPrimaryColumnAxis=isPrimaryColumnAxis();
      previousPrimaryRowAxis=isPrimaryRowAxis();
      str=previousPrimaryRowAxis?elem.getAttribute("rowDataRange"):elem.getAttribute("row2DataRange");
      if (str.equalsIgnoreCase("UNION"))
         rowRange=1;
      else
         rowRange=2;
      str=previousPrimaryColumnAxis?elem.getAttribute("columnDataRange"):elem.getAttribute("column2DataRange");
      if (str.equalsIgnoreCase("UNION"))
         columnRange=1;
      else
         columnRange=2;
   }
   
   
   /**
    * Sets up a new panel from classVarNames and model, which must both be set beforehand as
    * updateCells does. Class variables are built as in postInit, then the grid is sized from nrows
    * and ncols, where a negative value means the count was not given.
    */
   @Override
   public void init() {
      pp.inLookup = new HashMap();
      pp.includeNameInHeader=false; // reset for new panels.
      classVars = new StringVectorVariable[classVarNames.length];
      numLevels = 1;
      for (int i = 0; i < classVarNames.length; i++) {
         int vcol = model.getColumn(classVarNames[classVarNames.length - 1 - i]);
         ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(vcol);
         StringVectorVariable classVar = new StringVectorVariable();
         classVar.setLabel(cmd.getLabel());
         String[] classValues;
         String[] cls = null;
         if (pp.includeMissing) {
            classValues = model.getColumnAsClassColumn(vcol, true);
            classVar.setBlankMissing(false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, vcol, true);
         } else {
            classValues = model.getColumnAsClassColumn(vcol, false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, vcol, false);
         }
         classVar.connectFrom(classValues);
         classVars[i] = classVar;
         numLevels *= LayoutDataLatticeParser.getNumLevels(classVar, pp);
         if (cls != null)  // ordinal class columns
            pp.inLookup.put(classVar, cls);
      }
      // With neither count given, columns are ceil(sqrt(n)) and rows take the rest, so 5 levels
      // give 3 columns and 2 rows. A single given count fixes one side and the other is rounded
      // up, so 5 levels with 2 columns give 3 rows. Any other combination, such as a zero count,
      // leaves a 1 by 1 grid.
      int numRows = 1;
      int numCols = 1;
      if (nrows<0 && ncols<0) { // not specified
         numCols=(int)Math.ceil(Math.sqrt(numLevels));
         numRows=(int)Math.ceil((double)numLevels/(double)numCols);
      }
      else if (nrows<0 && ncols>0){ // specify number of columns
         numCols=ncols;
         numRows=(int)Math.ceil((double)numLevels/(double)ncols);
      }
      else if (nrows>0 && ncols<0) { // specify number of rows
         numCols=(int)Math.ceil((double)numLevels/(double)nrows);
         numRows=nrows;
      }
      else if (nrows>0 && ncols>0) {
         numCols=ncols;
         numRows=nrows;
      }
      // Levels that do not fit in one grid spill over to further pages: 12 levels in 2 by 3 cells
      // give 2 pages.
      maxNumPages = (int) Math.ceil((double)numLevels / (numRows * numCols));
      // The layout is created with the same gutter values that are written to the element below.
      TrellisLayout tl = new TrellisLayout(numRows, numCols, 3, 3);
      tl.setMinCellSize(new Dimension(java.lang.Integer.MIN_VALUE, java.lang.Integer.MIN_VALUE));
      setLayout(tl);
      GraphStyle.setDefaultTextStyle(graph, "", pp.headerLabelStyle, "ValueText");
      GraphStyle.setDefaultFillStyle(graph, "", pp.headerFillStyle, "HeaderFill");
      EntryConcatParser.defaultTextStyle = pp.headerLabelStyle;
      // The element gets the grid actually chosen and the defaults used here, so a later postInit
      // or toGTLCode sees them; the data ranges default to unionall, which addPrototype treats
      // like any value other than UNION.
      elem.setAttribute("headerLabelDisplay", "value");
      elem.setAttribute("rows", String.valueOf(numRows));
      elem.setAttribute("columns", String.valueOf(numCols));
      elem.setAttribute("cellWidthMin", "1");
      elem.setAttribute("cellHeightMin", "1");
      elem.setAttribute("rowGutter", "3");
      elem.setAttribute("columnGutter", "3");
      elem.setAttribute("rowDataRange", "unionall");
      elem.setAttribute("columnDataRange", "unionall");
      elem.setAttribute("row2DataRange", "unionall");
      elem.setAttribute("column2DataRange", "unionall");
      elem.setAttribute("sparse", "true");
   }
   
   /**
    * Builds the cells with no existing external axes to copy options from.
    */
   @Override
   public void addPrototype(StatGraphContext graph, OverlayComponent oc) {
      addPrototype(graph, oc, null, null);
   }
   
   /**
    * Fills the grid for the current page. Each cell gets header entries for its level combination
    * and a stamp of the prototype overlay, built while graph.whereExpression selects that
    * combination. The where fields set on graph here are cleared again before the method returns.
    */
   @Override
   public void addPrototype(StatGraphContext graph, OverlayComponent oc, ExternalAxis ex_rowAxis, ExternalAxis ex_columnAxis) {
      // An overlay on the X and Y axes counts as primary; otherwise the secondary axes carry the
      // data, and the shared external axes are mirrored to match.
      boolean primaryX=oc.getPlot(0).getOverlay().getXAxis().equalsIgnoreCase("X");
      boolean primaryY=oc.getPlot(0).getOverlay().getYAxis().equalsIgnoreCase("Y");
      previousPrimaryColumnAxis=primaryX;
      previousPrimaryRowAxis=primaryY;
      TrellisLayout tl=(TrellisLayout)getLayout();
      int rows=tl.getGridRows();
      int cols=tl.getGridColumns();
      // Layout stays disabled while cells and axes are replaced and is enabled again only at the
      // very end.
      disableLayout();
      graph.whereDataModelName = model.name;
      int totalLevels = 1;
      int[] levels = new int[classVars.length];
      for (int i = 0; i < classVars.length; i++) {
         levels[i] = LayoutDataLatticeParser.getNumLevels(classVars[i], pp);
         totalLevels *= levels[i];
      }
      // axis orientation: 1 = column, 2 = row
      if (pp.sharedAxes) {
         // With shared axes, each grid row gets a primary and a secondary external row axis, and
         // each column gets the same for columns; mouse listening moves to this panel so axis
         // clicks reach it. When rows do not start at the top, rows are flipped: with 3 rows, row
         // 0 goes into grid row 2.
         for (int row = 0; row < rows; row++) {
            int theRow=pp.startAtTop?row:rows-1-row;
            ExternalAxis ga = new ExternalAxis(graph, (byte) 2, this);
            ga.setMirror(!primaryY);
            ga.removeMouseListener(ga);
            ga.addMouseListener(this);  // this being notified when axis is clicked
            ga.addCellListener(graph.designer);
            ga.addAttrListener(this);
            this.addRowAxis(theRow, ga, true);
            ExternalAxis ga2 = new ExternalAxis(graph, (byte) 2, this);
            ga2.setMirror(primaryY);
            ga2.getAxis().setPrimary(false);
            ga2.removeMouseListener(ga);
            ga2.addMouseListener(this);  // this being notified when axis is clicked
            ga2.addCellListener(graph.designer);
            ga2.addAttrListener(this);
            this.addRowAxis(theRow, ga2, false);
            ga.setViewportEnabled(false); // disable viewportListener
            ga2.setViewportEnabled(false); // disable viewportListener
         }
         for (int col = 0; col < cols; col++) {
            ExternalAxis ga = new ExternalAxis(graph, (byte) 1, this);
            ga.setMirror(!primaryX);
            ga.removeMouseListener(ga);
            ga.addMouseListener(this);  // this being notified when axis is clicked
            ga.addCellListener(graph.designer);
            ga.addAttrListener(this);
            this.addColumnAxis(col, ga, true);
            ExternalAxis ga2 = new ExternalAxis(graph, (byte) 1, this);
            ga2.setMirror(primaryX);
            ga2.getAxis().setPrimary(false);
            ga2.removeMouseListener(ga);
            ga2.addMouseListener(this);  // this being notified when axis is clicked
            ga2.addCellListener(graph.designer);
            ga2.addAttrListener(this);
            this.addColumnAxis(col, ga2, false);
            ga.setViewportEnabled(false); // disable viewportListener
            ga2.setViewportEnabled(false); // disable viewportListener
         }
      }
      elem.getTagName();
      JComponent comp = null;
      graph.whereVars = classVars;
      // Data ranges span all pages by default; an attribute value of UNION turns the matching flag
      // off.
      graph.xUnionAllPages=true;
      graph.yUnionAllPages=true;
      graph.x2UnionAllPages=true;
      graph.y2UnionAllPages=true;
      String str = elem.getAttribute("columnDataRange");
      if (str.length()>0){
         if (str.equalsIgnoreCase("UNION")) {
            graph.xUnionAllPages=false;
         }
      }
      str = elem.getAttribute("column2DataRange");
      if (str.length()>0){
         if (str.equalsIgnoreCase("UNION")) {
            graph.x2UnionAllPages=false;
         }
      }
      str = elem.getAttribute("rowDataRange");
      if (str.length()>0){
         if (str.equalsIgnoreCase("UNION")) {
            graph.yUnionAllPages=false;
         }
      }
      str = elem.getAttribute("row2DataRange");
      if (str.length()>0){
         if (str.equalsIgnoreCase("UNION")) {
            graph.y2UnionAllPages=false;
         }
      }
      setUniformXRange(graph.xUnionAllPages);
      setUniformYRange(graph.yUnionAllPages);
      setUniformX2Range(graph.x2UnionAllPages);
      setUniformY2Range(graph.y2UnionAllPages);
      // The map is the identity, so each where expression is built from the cell's own level
      // index.
      int[] cellIndexMap = new int[numLevels];
      for (int i = 0; i < numLevels; i++) {
         cellIndexMap[i] = i;
      }
      // Where expressions are built for every page, not only the current one. The index counts
      // whole pages first: with 2 rows and 3 columns, page 1, row 1, column 0 gives 6 + 3 = 9 in
      // row-major order and 6 + 1 = 7 in column-major order.
      graph.allWhereExpressions = new String[totalLevels];
      for (int pg=0; pg<maxNumPages; pg++) {
         for (int row = 0; row < rows; row++)  {
            for (int col = 0; col < cols; col++)  {
               int idx = rows * cols * pg;
               idx += pp.rowMajor ? row * cols + col : col * rows + row;
               if (idx < totalLevels) {
                  graph.allWhereExpressions[idx] = LayoutDataLatticeParser.buildWhereExpression(classVars, levels, cellIndexMap[idx], pp);
               }
            }
         }
      }
      // Only the current page is laid out here. A cell whose index reaches past the last level
      // combination is emptied, and a placeholder goes in only when empty cells are shown and axes
      // are shared.
      for (int row = 0; row < rows; row++) {
         int theRow=pp.startAtTop?row:rows-1-row;
         for (int col = 0; col < cols; col++)  {
            int idx;
            if (pp.rowMajor) {
               idx = row * cols + col;
            } else {
               idx = col * rows + row;
            }
            idx += rows*cols*page;
            if (idx >= totalLevels) {
               removeCellItem(theRow, col);
               if (pp.showEmptyCells && pp.sharedAxes)
                  LayoutDataLatticeParser.addEmptyCell(this, theRow, col, classVars.length, pp);
            } else {
               String[] headers = LayoutDataLatticeParser.buildHeaderLabel(classVars, levels, idx, pp);
               // cnt counts only the headers actually added, so blank headers skipped for missing
               // values leave no gaps in header positions.
               int cnt=0;
               for (int k=0; k<headers.length; k++) {
                  if (!pp.includeMissing && headers[k].length()==0) continue;
                  JComponent entry = LayoutDataLatticeParser.createEntry(graph, headers[k], pp);
                  removeCellHeader(theRow, col, cnt);
                  addCellHeader(theRow, col, cnt++, entry);
               }
               // whereExpression is set only while the stamp is built, so buildCellStamp filters
               // this cell's data and later calls see null.
               graph.whereExpression = LayoutDataLatticeParser.buildWhereExpression(classVars, levels, idx, pp);
               comp = DataLatticeComponent.buildCellStamp(graph, oc, graph.designer, graph.designer, this);
               if (comp instanceof OverlayComponent)
                  ((OverlayComponent)comp).addAttrListener(this);
               graph.whereExpression = null;
               // remove whatever item was there (if any) and add new one
               removeCellItem(theRow, col);
               addCellItem(theRow, col, comp);
            }
         }
      }
      // The X and Y union flags and the where state are reset once every cell has been stamped.
      graph.xUnionAllPages = false;
      graph.yUnionAllPages = false;
      graph.whereVars = null;
      graph.allWhereExpressions = null;
      graph.whereDataModelName = null;
      // A fresh row axis takes its options from the existing external row axis when one is given;
      // when neither the primary nor the secondary option bundle names a type, its type is set to
      // -1.
      VRectAxis rowAxis = new VRectAxis((byte) 2);
      LayoutOverlayParser.initAxis(graph, rowAxis);
      if (ex_rowAxis!=null) {
         LayoutOverlayParser.copyAxisOptions(ex_rowAxis.getAxis(), rowAxis);
      }
      if (!GTMLDocument.hasBundleAttribute(elem, "RowAxisOpts", "type") && !GTMLDocument.hasBundleAttribute(elem, "Row2AxisOpts", "type"))  { // no axis type specified
         rowAxis.setType(-1);
      }
      rowAxis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      rowAxis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      // The column axis is built the same way from its own option bundles.
      VRectAxis columnAxis = new VRectAxis((byte) 1);
      LayoutOverlayParser.initAxis(graph, columnAxis);
      if (ex_columnAxis!=null) {
         LayoutOverlayParser.copyAxisOptions(ex_columnAxis.getAxis(), columnAxis);
      }
      if (!GTMLDocument.hasBundleAttribute(elem, "ColumnAxisOpts", "type") && !GTMLDocument.hasBundleAttribute(elem, "Column2AxisOpts", "type"))  { // no axis type specified
         columnAxis.setType(-1);
      }
      columnAxis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      columnAxis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      // Axis label side bars go on the primary side when the overlay uses the primary axes, and on
      // the secondary side otherwise.
      pp.rowAxisSideBar=primaryY;
      pp.rowAxis2SideBar=!primaryY;
      pp.colAxisSideBar=primaryX;
      pp.colAxis2SideBar=!primaryX;
      // The same row and column axes are passed as both the primary and the secondary axes.
      LayoutDataLatticeParser.applyAxisOptions(this, rowAxis, columnAxis, rowAxis, columnAxis, pp);
      // The prototype is fully updated before its axis labels are read for the side bars.
      oc.fullUpdate(true);
      String[] xlab=LayoutDataLatticeParser.getAxisLabel(oc, (byte) 1, primaryX);
      String[] ylab=LayoutDataLatticeParser.getAxisLabel(oc, (byte) 2, primaryY);
      LayoutDataLatticeParser.addAxisLabelSideBars(graph, this, rowAxis, columnAxis, rowAxis, columnAxis, pp, xlab, ylab, xlab, ylab);
      addMouseListenrs2AxisLabels();
      // Axis types, internal axes and the range and margin listeners are set up last, once cells
      // and side bars exist, and only then is layout enabled again.
      LayoutLatticeParser.decideRowColumnAxisTypes(this);
      LayoutLatticeParser.setupInternalAxes(this, true, true, true, true, false);
      this.installColumnRangeListeners(true, true, true);
      this.installRowRangeListeners(true, true, true);
      this.installMarginListeners();
      enableLayout();
   }
   
   /**
    * Reconciles the panel with the element's ClassVars after a change; only the first two are
    * resolved, each to null when its dynamic variable no longer exists. It returns this panel when
    * the count and names are unchanged and the dataset name matches ignoring case. Otherwise it
    * returns null after swapping in an overlay layout when both variables are gone, or else a
    * newly built data panel.
    */
   @Override
   PanelComponent updateCells(String dataset, String oldDataset) {
      String[] vars = GTMLDocument.getNameListValues(elem, "ClassVars", "Value");
      String c1=null;
      if (vars.length>0) {
         c1=graph.gdd.getDynamicVar(vars[0]);
         if (c1!=null) // not deleted
            c1=GraphDefinitionDocument.getDatasetName(c1);
      }
      String c2=null;
      if (vars.length>1) {
         c2=graph.gdd.getDynamicVar(vars[1]);
         if (c2!=null) // not deleted
            c2=GraphDefinitionDocument.getDatasetName(c2);
      }
      if (vars.length==classVarNames.length && dataset.equalsIgnoreCase(oldDataset)) {
         if (vars.length==1 && classVarNames[0].equals(c1))
            return this;
         else if (classVarNames[0].equals(c1) && classVarNames[1].equals(c2))
            return this;
      }
      // Replace the DataPanel with a TrellisPlot with OverlayPlot cells
      SGDesigner designer = graph.designer;
      // With no class variables left, the element is removed from its parent and an overlay layout
      // takes its place, keeping the titles and footnotes before this panel is disposed.
      if (c1==null && c2==null) {  // two BY's deleted
         removeAll();
         graph.designer.getCurrentLayout().getGraphPane().removeAll();
         Node parent = elem.getParentNode();
         parent.removeChild(elem);
         TrellisPlot newTrellis = LayoutFrame.initOverlayLayout2(designer.getCurrentLayout(), null, graph.gdd);
         for (int i=0; i< getTitles().size(); i ++) {
            newTrellis.addTitle((Component)getTitles().get(i));
         }
         for (int i=0; i< getFootnotes().size(); i ++) {
            newTrellis.addFootnote((Component)getFootnotes().get(i));
         }
         designer.getCurrentLayout().invalidate();
         designer.getCurrentLayout().validate();
         dispose();
         return null;
      }
      elem.getElementsByTagName("SideBar");
      designer.getCurrentLayout().reset();
      // create suitable dataset
      String varNames="";
      if (c1!=null && c1.length()>0)
         varNames=c1;
      if (c2!=null && c2.length()>0) {
         if (varNames.length()==0) varNames=c2;
         else varNames+=","+c2;
      }
      DataModel model = designer.workspace.createDataModel(dataset, varNames);
      // The new panel reuses the same element; its class variables and model must be set before
      // init, which reads both.
      DataPanelComponent datapanel= (DataPanelComponent)LayoutFactory.newDataPanelLayout(graph, elem);
      String[] classvars=null;
      if (c1!=null && c2!=null) {
         classvars = new String[2];
         classvars[0]=c1;
         classvars[1]=c2;
      } else {
         classvars = new String[1];
         // With one variable left, whichever of c1 and c2 survived is used.
         classvars[0]=c1==null?c2:c1;
      }
      datapanel.setClassVars(classvars);
      datapanel.setModel(model);
      datapanel.init();
      datapanel.setBackground(designer.getCurrentLayout().getGraphPane().getBackground());
      datapanel.addStub2Prototype();
      designer.getCurrentLayout().getGraphPane().add(datapanel);
      return datapanel;
   }
   
   /**
    * Writes the datapanel statement with its class variables, grid, gutter, data range and header
    * options and the four axis option bundles, then the child elements, then the layout's closing.
    * Returns {"code", text} pairs with whatever dumpChildElements adds placed between them.
    */
   public static ArrayList toGTLCode(Element e, StringBuffer sb) {
      // pad keeps a copy of sb as it stood on entry; the closing entry is built on that copy, so
      // it holds the same leading text but none of the options written in between.
      StringBuffer pad= new StringBuffer(sb);
      ArrayList list=new ArrayList();
      GTMLDocument.beginLayout("datapanel", sb);
      GTMLDocument.addTemplateOption(e, "_id", sb, true);
      String str=GTMLDocument.getNameListValuesString(e, "ClassVars", "Value");
      GTMLDocument.addTemplateOption("classvars", str, sb, true);
      GTMLDocument.addSlash(sb);
      GTMLDocument.addTemplateOption(e, "cellWidthMin", sb);
      GTMLDocument.addTemplateOption(e, "cellHeightMin", sb);
      GTMLDocument.addTemplateOption(e, "rowGutter", sb);
      GTMLDocument.addTemplateOption(e, "columnGutter", sb);
      GTMLDocument.addTemplateOption(e, "rowDataRange", sb);
      GTMLDocument.addTemplateOption(e, "row2DataRange", sb);
      GTMLDocument.addTemplateOption(e, "columnDataRange", sb);
      GTMLDocument.addTemplateOption(e, "column2DataRange", sb);
      GTMLDocument.addTemplateOption(e, "headerLabelDisplay", sb);
      GTMLDocument.addTemplateOption(e, "rows", sb);
      GTMLDocument.addTemplateOption(e, "columns", sb);
      GTMLDocument.addTemplateOption(e, "panelNumber", sb);
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "ColumnAxisOpts")));
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "Column2AxisOpts")));
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "RowAxisOpts")));
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "Row2AxisOpts")));
      GTMLDocument.endStatement(sb);
      list.add(new String[]{"code",sb.toString()});
      GTMLDocument.dumpChildElements(e, list, true);
      sb=pad;
      GTMLDocument.endLayout(sb);
      list.add(new String[]{"code",sb.toString()});
      return list;
   }
   
}
