/*
 * Builds a grid of chart cells (a trellis) from one prototype overlay, with one cell for each pair
 * of class levels drawn from an optional row column and an optional column column. When the grid
 * has fewer cells than there are levels, the levels are split into pages. init (for a new layout)
 * or postInit (when reading the saved element) computes the class variables, level counts, page
 * count and the first level shown. addPrototype then builds the headers, external axes, per-cell
 * where expressions and cell stamps from those values, and setPage rebuilds the whole set for a
 * different page. updateCells rebuilds or removes the lattice when the dataset or the variables
 * change, and toGTLCode writes the element back out as template code.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.EntryConcatParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.GraphDefinitionDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFactory;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Panel that repeats a prototype overlay once per class-level combination of up to two columns and
 * pages through the levels when the grid is smaller than the level counts.
 */
public class DataLatticeComponent extends PanelComponent {

   //rowVar and columnVar store column names, not variable names.
   protected String rowVar = null;
   protected String columnVar 	= null;
   
   /**
    * Values of the row and column columns turned into class strings, built by init or postInit. A
    * null value means that dimension is absent, and the header loops in addPrototype then skip it.
    */
   StringVectorVariable rowClassVar = null;
   StringVectorVariable columnClassVar = null;

   /**
    * Level counts of the row and column class variables. They stay at 1 when a variable is absent,
    * so that dimension counts as a single level in the page and empty-cell arithmetic.
    */
   private int maxNumRows = 1;
   private int maxNumCols = 1; 
   /**
    * Zero-based index of the first row level and first column level shown on the current page. It
    * is derived from the page number in init and setPage and read throughout addPrototype.
    */
   private int startRow   = 0;
   private int startCol   = 0;
   
   /**
    * Relies on the inherited panel setup; the lattice state stays at its defaults until init or
    * postInit runs.
    */
   public DataLatticeComponent(StatGraphContext graph) {
      super(graph);
   }

   public String getColumnVar() {
      return columnVar;
   }

   public void setColumnVar(String columnVar) {
      this.columnVar = columnVar;
   }

   public String getRowVar() {
      return rowVar;
   }

   public void setRowVar(String rowVar) {
      this.rowVar = rowVar;
   }

   /**
    * Switches to a 1-based page number. It rebuilds every header, axis and cell through
    * addPrototype while keeping titles, footnotes, border sidebars and axis label state across the
    * rebuild.
    */
   @Override
   public void setPage(int pageNum) {
      if (graph == null)
         return;

      OverlayComponent oc = getPrototypeComponent();
      if (oc == null)
         return;

      // The stored page is zero-based, so pageNum 1 becomes page 0.
      page = pageNum - 1;
      TrellisLayout layout = (TrellisLayout) getLayout();

      int rows = layout.getGridRows();
      int cols = layout.getGridColumns();

      // A page past the last one is clamped to the last page after a warning rather than rejected.
      if (page >= maxNumPages)
      {
         StatGraph.printWarning(RB.getStringResource("TooManyPages.txt"));
         page = maxNumPages - 1;
      }

      // Rounds the column level count up to a whole number of grid widths, so pages walk across
      // columns before moving down. Example: maxNumCols 5, cols 2 gives 3*2=6; pages 0,1,2 give
      // startCol 0,2,4 with startRow 0, and page 3 gives startCol 0 and startRow = rows.
      int askedTotalCols = (int)Math.ceil(maxNumCols / (double)cols) * cols;
      startRow = (cols*page/askedTotalCols)*rows;
      startCol = (cols * page) % askedTotalCols;

      // 2 = left, 4 = right, 1 = top, 3 = bottom
      ArrayList leftSB   = getGridBorderAnnotation(2);
      ArrayList rightSB  = getGridBorderAnnotation(4);
      ArrayList topSB    = getGridBorderAnnotation(1);
      ArrayList bottomSB = getGridBorderAnnotation(3);
      // Captures whether the row and column axis labels are switched on before the rebuild,
      // because addPrototype creates new axes. Labels that were off are switched off again
      // afterwards.
      ExternalAxis rowAxis = getRowAxis();
      boolean rowLabel = rowAxis.isLabelOn();
      ExternalAxis colAxis = getColumnAxis();
      boolean colLabel = colAxis.isLabelOn();
      
      // Titles and footnotes are copied out and detached before removeAll clears the children,
      // then re-added, so they survive the page switch.
      Object[] titles = getTitles().toArray();
      Object[] footers = getFootnotes().toArray();
      for (int i = 0; i < titles.length; i++)
         removeTitle((JComponent)titles[i]);
      for (int i = 0; i < footers.length; i++)
         removeFootnote((JComponent)footers[i]);
      
      removeAll();
      
      for (int i = 0; i < titles.length; i++)
         addTitle((JComponent)titles[i]);
      for (int i = 0; i < footers.length; i++)
         addFootnote((JComponent)footers[i]);
      
      // Clears the border annotations on all four sides before addPrototype runs. The lists
      // captured earlier are re-added afterwards, once their contents have been moved from the old
      // prototype to the new one.
      removeGridBorderAnnotation(2);
      removeGridBorderAnnotation(4);
      removeGridBorderAnnotation(1);
      removeGridBorderAnnotation(3);
      // Passes the current row and column axes so that addPrototype copies their options onto the
      // freshly built axes.
      addPrototype(graph, oc, getRowAxis(), getColumnAxis());
      OverlayComponent noc = getPrototypeComponent();
      // updateSideBarContents receives both the old and the new prototype component so that
      // sidebar items tied to the old one can be re-pointed before they are re-added.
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
      // Re-runs layout so the rebuilt grid is measured and placed.
      invalidate();
      validate();
      // Saves the 1-based page number in the element; postInit reads it back and subtracts one.
      if (elem != null)
         elem.setAttribute("panelNumber", String.valueOf(pageNum));

   }

   /**
    * Restores lattice state from the saved element (variables, level counts, grid size, page and
    * data range choices) instead of using the values set by setRowVar and setColumnVar.
    */
   @Override
   public void postInit()
   {
      // Starts a fresh lookup table each time, so ordinal classes from an earlier setup do not
      // carry over.
      pp.inLookup = new HashMap();
      pp.includeNameInHeader = false;
      GraphStyle.setDefaultFillStyle(graph, "", pp.headerFillStyle, "HeaderFill");

      // model is set from each plot in order and the loop stops at the first plot whose data model
      // is not null.
      OverlayComponent oc = getPrototypeComponent();
      for (int i = 0; i < oc.getPlotCount(); i++) {
         model = oc.getPlot(i).getDataModel();
         if (model != null)
            break;
      }

      // The rowVar attribute names a dynamic variable, so it is resolved through the graph
      // definition to a column name before the model column is looked up.
      String str = elem.getAttribute("rowVar");
      if (str.length() > 0) {
         String[] cls = null;
         rowVar = GraphDefinitionDocument.getDynVarColumnName(graph.gdd.getDynamicVar(str));
         int rowcol = model.getColumn(rowVar);
         ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(rowcol);
         rowClassVar = new StringVectorVariable();
         rowClassVar.setLabel(cmd.getLabel());
         String[] classValues;
         // With includeMissing, missing values become a class of their own and are not blanked.
         // Numeric columns also get ordinal classes built with the same missing setting.
         if (pp.includeMissing) {
            classValues = model.getColumnAsClassColumn(rowcol, true);
            rowClassVar.setBlankMissing(false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, rowcol, true);
         }
         else {
            classValues = model.getColumnAsClassColumn(rowcol, false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, rowcol, false);
         }
         rowClassVar.connectFrom(classValues);
         // The number of row levels fixes maxNumRows, which later drives the page count and the
         // detection of empty cells.
         maxNumRows = LayoutDataLatticeParser.getNumLevels(rowClassVar, pp);
         // Ordinal classes are stored in pp.inLookup keyed by the class variable itself; character
         // columns get no entry.
         if (cls != null)
            pp.inLookup.put(rowClassVar, cls);
      }
      // Same resolution as for the row variable, this time filling columnClassVar and maxNumCols.
      str = elem.getAttribute("columnVar");
      if (str.length() > 0) {
         String[] cls = null;
         columnVar = GraphDefinitionDocument.getDynVarColumnName(graph.gdd.getDynamicVar(str));
         int columncol = model.getColumn(columnVar);
         ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(columncol);
         columnClassVar = new StringVectorVariable();
         columnClassVar.setLabel(cmd.getLabel());
         String[] classValues;
         if (pp.includeMissing) {
            classValues = model.getColumnAsClassColumn(columncol, true);
            columnClassVar.setBlankMissing(false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, columncol, true);
         }
         else {
            classValues = model.getColumnAsClassColumn(columncol, false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, columncol, false);
         }
         columnClassVar.connectFrom(classValues);
         maxNumCols = LayoutDataLatticeParser.getNumLevels(columnClassVar, pp);
         if (cls != null)
            pp.inLookup.put(columnClassVar, cls);
      }

      // If either grid dimension is given, a missing one defaults to 1. The layout counts as
      // customized when the grid is smaller than the levels in either direction; for example 4 row
      // levels with rows=2 gives true.
      String rowsText = elem.getAttribute("rows");
      String columnsText = elem.getAttribute("columns");
      if ((rowsText.length() > 0 ) || (columnsText.length() > 0))
      {
         nrows = (rowsText.length() > 0) ? Integer.parseInt(rowsText) : 1;
         ncols = (columnsText.length() > 0) ? Integer.parseInt(columnsText) : 1;
         customizedPanelLayout = (nrows < maxNumRows) || (ncols < maxNumCols);
      }
      // Page arithmetic uses the dimensions of the layout already installed, not nrows and ncols.
      TrellisLayout tl = (TrellisLayout)getLayout();
      int rows = tl.getGridRows();
      int cols = tl.getGridColumns();
      // Pages = row pages times column pages. Example: 5 row levels on 2 grid rows and 5 column
      // levels on 2 grid columns gives 3*3=9 pages.
      maxNumPages = (int)(Math.ceil(maxNumRows / (double)rows)*
                         Math.ceil(maxNumCols / (double)cols));

      str = elem.getAttribute("panelNumber");
      if (str.length() > 0)
         page = Integer.parseInt(str) - 1;
         
      // Which data range attribute is read depends on whether the prototype uses the primary axis.
      // The value "UNION" (any case) maps to 1, and anything else, empty included, maps to 2.
      previousPrimaryColumnAxis = isPrimaryColumnAxis();
      previousPrimaryRowAxis    = isPrimaryRowAxis();
      str = (previousPrimaryRowAxis) ? elem.getAttribute("rowDataRange") : elem.getAttribute("row2DataRange");
      if (str.equalsIgnoreCase("UNION"))
         rowRange = 1;
      else
         rowRange = 2;
      str = (previousPrimaryColumnAxis) ? elem.getAttribute("columnDataRange") : elem.getAttribute("column2DataRange");
      if (str.equalsIgnoreCase("UNION"))
         columnRange = 1;
      else
         columnRange = 2;
   }

   /**
    * Sets up a new lattice from rowVar, columnVar and model, which the caller must set first. It
    * computes levels, pages and start indexes, installs the trellis layout and writes the default
    * attributes into the element.
    */
   @Override
   public void init() {

      pp.inLookup = new HashMap();
      pp.includeNameInHeader = false;

      // Level counts stay 1 for a missing variable, so that dimension contributes a single row or
      // column.
      int numRows = 1;
      int numCols = 1;
      if (rowVar != null) {
         int rowcol = model.getColumn(rowVar);
         ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(rowcol);
         rowClassVar = new StringVectorVariable();
         rowClassVar.setLabel(cmd.getLabel());
         String[] cls = null;
         String[] classValues;
         if (pp.includeMissing) {
            classValues = model.getColumnAsClassColumn(rowcol, true);
            rowClassVar.setBlankMissing(false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, rowcol, true);
         }
         else {
            classValues = model.getColumnAsClassColumn(rowcol, false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, rowcol, false);
         }
         rowClassVar.connectFrom(classValues);
         // Both the field and the local count are set, because the local count sizes the grid when
         // no explicit rows attribute was given.
         maxNumRows = numRows = LayoutDataLatticeParser.getNumLevels(rowClassVar, pp);
         if (cls != null)
            pp.inLookup.put(rowClassVar, cls);
      }
      if (columnVar != null) {
         int columncol = model.getColumn(columnVar);
         ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(columncol);
         columnClassVar = new StringVectorVariable();
         columnClassVar.setLabel(cmd.getLabel());
         String[] cls = null;
         String[] classValues;
         if (pp.includeMissing) {
            classValues = model.getColumnAsClassColumn(columncol, true);
            columnClassVar.setBlankMissing(false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, columncol, true);
         }
         else {
            classValues = model.getColumnAsClassColumn(columncol, false);
            if (cmd.getType() == ColumnMetadata.NUMERIC)
               cls = getOrdinalClasses(model, columncol, false);
         }
         columnClassVar.connectFrom(classValues);
         maxNumCols = numCols = LayoutDataLatticeParser.getNumLevels(columnClassVar, pp);
         if (cls != null)
            pp.inLookup.put(columnClassVar, cls);
      }

      // Explicit nrows or ncols take priority. Otherwise the grid matches the level count, which
      // gives exactly one page in that direction.
      int rows = (nrows > 0) ? nrows : numRows;
      int cols = (ncols > 0) ? ncols : numCols;
      maxNumPages = (int)(Math.ceil(maxNumRows / (double)rows)*
                         Math.ceil(maxNumCols / (double)cols));
      if (page >= maxNumPages)
      {
         StatGraph.printWarning(RB.getStringResource("TooManyPages.txt"));
         page = maxNumPages - 1;
      }

      // Same start-row and start-column derivation as setPage, so a restored page number lands on
      // the same levels.
      int askedTotalCols = (int)Math.ceil(maxNumCols / (double)cols) * cols;
      startRow = (cols*page/askedTotalCols)*rows;
      startCol = (cols * page) % askedTotalCols;

      // The gutters of 3 match the rowGutter and columnGutter values written into the element
      // below.
      TrellisLayout tl = new TrellisLayout(rows, cols, 3, 3);
      tl.setMinCellSize(new Dimension(Integer.MIN_VALUE, Integer.MIN_VALUE));
      setLayout(tl);

      GraphStyle.setDefaultTextStyle(graph, "", pp.headerLabelStyle, "ValueText");
      GraphStyle.setDefaultFillStyle(graph, "", pp.headerFillStyle, "HeaderFill");
      // This assigns a static field, so the header label style becomes the default text style for
      // every user of EntryConcatParser.
      EntryConcatParser.defaultTextStyle = pp.headerLabelStyle;

      // Grid dimensions are written only when given explicitly, so an automatic grid stays
      // automatic when the element is read back.
      if (nrows > 0)
         elem.setAttribute("rows", String.valueOf(nrows));
      if (ncols > 0)
         elem.setAttribute("columns", String.valueOf(ncols));

      elem.setAttribute("cellWidthMin", "1");
      elem.setAttribute("cellHeightMin", "1");
      elem.setAttribute("rowGutter", "3");
      elem.setAttribute("columnGutter", "3");

      // All four data ranges default to "unionall", which addPrototype treats as uniform ranges
      // across all pages.
      elem.setAttribute("rowDataRange", "unionall");
      elem.setAttribute("columnDataRange", "unionall");
      elem.setAttribute("row2DataRange", "unionall");
      elem.setAttribute("column2DataRange", "unionall");
      elem.setAttribute("headerLabelDisplay", "value");
   }

   /**
    * Builds the grid without external axes, so no axis options are copied onto the new axes.
    */
   @Override
   public void addPrototype(StatGraphContext graph, OverlayComponent oc) {
      addPrototype(graph, oc, null, null);
   }
   
   /**
    * Populates the grid for the current page. Row axes, column axes and (unless insideHeader)
    * headers come first, then where expressions for every cell of every page, then the per-cell
    * stamps and header entries, and finally the shared axes, axis label sidebars and listeners.
    */
   @Override
   public void addPrototype(StatGraphContext graph, OverlayComponent oc, ExternalAxis ex_rowAxis, ExternalAxis ex_columnAxis) {
      // The first plot's overlay decides primary versus secondary: only axis names equal to "X" or
      // "Y", ignoring case, count as primary.
      boolean primaryX = oc.getPlot(0).getOverlay().getXAxis().equalsIgnoreCase("X");
      boolean primaryY = oc.getPlot(0).getOverlay().getYAxis().equalsIgnoreCase("Y");
      previousPrimaryColumnAxis = primaryX;
      previousPrimaryRowAxis    = primaryY;
      
      TrellisLayout tl = (TrellisLayout)getLayout();
      int rows = tl.getGridRows();
      int cols = tl.getGridColumns();

      // Layout is suspended for the many adds below and re-enabled at the end of the method.
      disableLayout();

      // Graph context fields set here are read while cells are stamped; several of them are reset
      // once the cells are built.
      graph.whereDataModelName = model.name;

      // Headers go outside the grid only when insideHeader is off; otherwise each cell gets its
      // own header in the cell loop.
      if (!pp.insideHeader) {
         Color bc = pp.headerBorderStyle.getColor();
         int bp = pp.headerBorderStyle.getLinePattern();
         int bt = pp.headerBorderStyle.getWidth();

         for (int row = 0; row < rows && rowClassVar != null; row++) {
            // When startAtTop is off, the order is reversed, so level row 0 lands on the bottom
            // grid row, rows-1.
            int theRow = (pp.startAtTop) ? row: rows - 1 - row;
            // Grid rows past the last level get an empty header, which keeps the header count
            // equal to the grid row count.
            String header = (row + startRow >= maxNumRows) ? "" : LayoutDataLatticeParser.buildHeaderLabel(rowClassVar, row + startRow, pp);
            Entry entry = new Entry(header);
            double angle = (pp.rowHeaders == 2) ? 90 : 90;
            entry.setTheta(angle);
            entry.setForeground(pp.headerLabelStyle.getColor());
            if (pp.headerFillStyle.getTransparency() < 1.0) {
               entry.setOpaque(true);
               entry.setBackground(pp.headerFillStyle.getColor());
            }
            else
               entry.setOpaque(false);
            entry.setFont(pp.headerLabelStyle.getFont());
            entry.setBorder(new StyledLineBorder(bc, bp, bt));
            
            // rowHeaders 0 puts a header on both sides, using a second Entry because a Swing
            // component can have only one parent. 2 puts it on the second side only, and any other
            // value puts it on the first side only.
            switch(pp.rowHeaders)
            {
			case 0:
				addRowHeader(theRow, entry);
				Entry entry2 = new Entry(header);
				entry2.setTheta(90);
	            entry2.setForeground(pp.headerLabelStyle.getColor());
	            if (pp.headerFillStyle.getTransparency() < 1.0) {
	               entry2.setOpaque(true);
	               entry2.setBackground(pp.headerFillStyle.getColor());
	            }
	            else
	               entry2.setOpaque(false);
	            entry2.setFont(pp.headerLabelStyle.getFont());
	            entry2.setBorder(new StyledLineBorder(bc, bp, bt));
	            addRowHeader2(theRow, entry2);
	            break;
            case 2:
               addRowHeader2(theRow, entry);
	           break;
            default:
               addRowHeader(theRow, entry);
	           break;
            }
         }
         for (int col = 0; col < cols && columnClassVar != null; col++) {
            String header = (col + startCol >= maxNumCols) ? "" : LayoutDataLatticeParser.buildHeaderLabel(columnClassVar, col + startCol, pp);
            JComponent entry = LayoutDataLatticeParser.createEntry(graph, header, pp);
			// columnHeaders 0 adds a header to both column header positions, each with its own
			// entry. 3 uses only the first position, and any other value uses only the second.
			switch(pp.columnHeaders)
            {
            case 0:
				addColumnHeader(col, entry);
				JComponent entry2 = LayoutDataLatticeParser.createEntry(graph, header, pp);
				addColumnHeader2(col, entry2);
				break;
            case 3:
            	addColumnHeader(col, entry);
                break;
            default:
            	addColumnHeader2(col, entry);
                break;
            }
         }
      }
      // Each grid row gets a primary and a secondary external axis whose mirror flags are
      // opposite, with the placement set by whether the prototype uses the primary Y axis.
      for (int row = 0; row < rows; row++) {
         int theRow = (pp.startAtTop) ? row: rows - 1 - row;

         ExternalAxis ga = new ExternalAxis(graph, (byte) 2, this);
         ga.setMirror(!primaryY); 
         // The axis's own mouse handling is swapped for this panel's, and the designer listens for
         // cell events.
         ga.removeMouseListener(ga);
         ga.addMouseListener(this);
         ga.addCellListener(graph.designer);
         ga.addAttrListener(this);
         addRowAxis(theRow, ga, true);

         ExternalAxis ga2 = new ExternalAxis(graph, (byte) 2, this);
         ga2.setMirror(primaryY); 
         ga2.getAxis().setPrimary(false);
         ga2.removeMouseListener(ga2);
         ga2.addMouseListener(this);
         ga2.addCellListener(graph.designer);
         ga2.addAttrListener(this);
         addRowAxis(theRow, ga2, false);
         // Axes beyond the last level are still added but hidden, so grid positions stay aligned
         // on partial pages.
         if (row + startRow >= maxNumRows) {
           ga.setVisible(false);
           ga2.setVisible(false);
         }
         ga.setViewportEnabled(false);
         ga2.setViewportEnabled(false);
      }
      // Column axes mirror the row axis setup, using orientation 1 and the primary X test.
      for (int col = 0; col < cols; col++) {
         ExternalAxis ga = new ExternalAxis(graph, (byte) 1, this);
         ga.setMirror(!primaryX);
         ga.removeMouseListener(ga);
         ga.addMouseListener(this);
         ga.addCellListener(graph.designer);
         ga.addAttrListener(this);
         addColumnAxis(col, ga, true);

         ExternalAxis ga2 = new ExternalAxis(graph, (byte) 1, this);
         ga2.setMirror(primaryX);
         ga2.getAxis().setPrimary(false);
         ga2.removeMouseListener(ga2);
         ga2.addMouseListener(this);
         ga2.addCellListener(graph.designer);
         ga2.addAttrListener(this);
         addColumnAxis(col, ga2, false);
         if (col + startCol >= maxNumCols) {
           ga.setVisible(false);
           ga2.setVisible(false);
         }
         ga.setViewportEnabled(false);
         ga2.setViewportEnabled(false);
      }

      elem.getTagName();
      JComponent comp = null;
      graph.whereVars = new StringVectorVariable[] {rowClassVar, columnClassVar};
      // Uniform ranges across all pages are the default. Each attribute equal to "UNION" (any
      // case) turns off the matching flag before the flags are applied to the panel.
      graph.xUnionAllPages = true;
      graph.yUnionAllPages = true;
      graph.x2UnionAllPages = true;
      graph.y2UnionAllPages = true;
      
      String str = elem.getAttribute("columnDataRange");
      if ((str.length() > 0) && (str.equalsIgnoreCase("UNION")))
         graph.xUnionAllPages = false;
      str = elem.getAttribute("column2DataRange");
      if ((str.length() > 0) && (str.equalsIgnoreCase("UNION")))
         graph.x2UnionAllPages = false;
      str = elem.getAttribute("rowDataRange");
      if ((str.length() > 0) && (str.equalsIgnoreCase("UNION")))
         graph.yUnionAllPages = false;
      str = elem.getAttribute("row2DataRange");
      if ((str.length() > 0) && (str.equalsIgnoreCase("UNION")))
         graph.y2UnionAllPages = false;
      setUniformXRange(graph.xUnionAllPages);
      setUniformYRange(graph.yUnionAllPages);
      setUniformX2Range(graph.x2UnionAllPages);
      setUniformY2Range(graph.y2UnionAllPages);
      
      // where expressions for every cell of every page
      int askedTotalCols = (maxNumCols + cols - 1) / cols * cols;
      // One slot per cell of every page. The index is the page offset plus the cell's row-major or
      // column-major position. Example: rows 2, cols 3, page 1, row 0, col 1 gives 6+1=7 row-major
      // and 6+2=8 column-major. Empty cells leave null slots.
      graph.allWhereExpressions = new String[maxNumPages*rows*cols];
      for (int pg = 0; pg < maxNumPages; pg++)
      {
         // These locals shadow the fields and repeat the start formula for each page, so every
         // page's expressions are built regardless of which page is shown.
         int startRow = (cols*pg / askedTotalCols)*rows;
         int startCol = (cols * pg) % askedTotalCols;
         for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++)
            {
               boolean isEmptyCell = ((row + startRow) >= maxNumRows) || ((col + startCol) >= maxNumCols);
               if (!isEmptyCell)
               {
                  int idx = rows*cols*pg;
                  idx += pp.rowMajor ? (row * cols + col) : (col * rows + row); 
                  graph.allWhereExpressions[idx] = LayoutDataLatticeParser.buildWhereExpression(rowClassVar, columnClassVar, (row + startRow), (col + startCol), pp);
               }
            }
      }
      // Builds the visible page cell by cell, placing each one at the possibly flipped grid row.
      for (int row = 0; row < rows; row++) {
         int theRow = (pp.startAtTop) ? row: rows - 1 - row;
         for (int col = 0; col < cols; col++) {

            // Inside headers use slot 0 for the row level and slot 1 for the column level when
            // both variables exist, and slot 0 alone otherwise. Old headers are removed first so
            // repeated builds do not stack entries.
            if (pp.insideHeader)
            {
               if ((rowClassVar != null) && (columnClassVar != null)) 
               {
                  String header = ( ((row + startRow) < maxNumRows) &&
                                    ((col + startCol) < maxNumCols) ) ? LayoutDataLatticeParser.buildHeaderLabel(rowClassVar, row + startRow, pp) : ""; 
                  JComponent entry = LayoutDataLatticeParser.createEntry(graph, header, pp);
                  removeCellHeader(theRow, col, 1);
                  removeCellHeader(theRow, col, 0);
                  addCellHeader(theRow, col, 0, entry);                  
                  
                  header = ( ((row + startRow) < maxNumRows) &&
                             ((col + startCol) < maxNumCols) ) ? LayoutDataLatticeParser.buildHeaderLabel(columnClassVar, col + startCol, pp) : "";
                  entry = LayoutDataLatticeParser.createEntry(graph, header, pp);
                  addCellHeader(theRow, col, 1, entry);
               }
               else if (rowClassVar != null) 
               {
                  String header = ( ((row + startRow) < maxNumRows) && 
                                    ((col + startCol) < maxNumCols) ) ? LayoutDataLatticeParser.buildHeaderLabel(rowClassVar, row + startRow, pp) : "";
                  JComponent entry = LayoutDataLatticeParser.createEntry(graph, header, pp);
                  removeCellHeader(theRow, col, 0);
                  addCellHeader(theRow, col, 0, entry);
               } 
               else if (columnClassVar != null) 
               {
                  String header = ( ((row + startRow) < maxNumRows) && 
                                    ((col + startCol) < maxNumCols) ) ? LayoutDataLatticeParser.buildHeaderLabel(columnClassVar, col + startCol, pp) : "";
                  JComponent entry = LayoutDataLatticeParser.createEntry(graph, header, pp);
                  removeCellHeader(theRow, col, 0);
                  addCellHeader(theRow, col, 0, entry);
               }
            }
            // The previous cell content is removed before a stamp or stub is added, so setPage can
            // call this again on the same grid.
            removeCellItem(theRow, col);
            //if has values...
            if ( ((row + startRow) < maxNumRows) && 
                 ((col + startCol) < maxNumCols) ) {
               // The where expression is set only while buildCellStamp runs, so each stamp is
               // built for its own cell's row and column levels. It is cleared before the next
               // cell.
               graph.whereExpression = LayoutDataLatticeParser.buildWhereExpression(rowClassVar, columnClassVar, (row+startRow), (col+startCol), pp);
               comp = buildCellStamp(graph, oc, graph.designer, graph.designer, this);
               if (comp instanceof OverlayComponent)
                  ((OverlayComponent)comp).addAttrListener(this);
               graph.whereExpression = null;
               addCellItem(theRow, col, comp);
            }
            else {
               // a cell without data gets an empty bordered stub
               Entry stubCell = new Entry();
               stubCell.setBorder(new StyledLineBorder(pp.headerBorderStyle.getColor()));
               addCellItem(theRow, col, stubCell);
            }
         }
      }
      // Clears the per-build context so later stamping outside the lattice is not filtered by
      // these variables.
      graph.xUnionAllPages = false;
      graph.yUnionAllPages = false;
      graph.whereVars = null;
      graph.allWhereExpressions = null;
      graph.whereDataModelName = null;

      // Standalone row and column axes carry the shared axis options. Options from the external
      // axes, when given, are copied over. The type is forced to -1 unless the element's axis
      // option bundles set a type.
      VRectAxis rowAxis = new VRectAxis((byte) 2);
      LayoutOverlayParser.initAxis(graph, rowAxis);
      if (ex_rowAxis != null)
         LayoutOverlayParser.copyAxisOptions(ex_rowAxis.getAxis(), rowAxis);
      if (!(GTMLDocument.hasBundleAttribute(elem, "RowAxisOpts", "type") ||
            GTMLDocument.hasBundleAttribute(elem, "Row2AxisOpts", "type")))
      	rowAxis.setType(-1);
      rowAxis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      rowAxis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);

      VRectAxis columnAxis = new VRectAxis((byte) 1);
      LayoutOverlayParser.initAxis(graph, columnAxis);
      if (ex_columnAxis != null)
         LayoutOverlayParser.copyAxisOptions(ex_columnAxis.getAxis(), columnAxis);
      if (!(GTMLDocument.hasBundleAttribute(elem, "ColumnAxisOpts", "type") ||
            GTMLDocument.hasBundleAttribute(elem, "Column2AxisOpts", "type")))
      	columnAxis.setType(-1);
      columnAxis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      columnAxis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);

      // The sidebar flags follow the prototype: the primary-axis sidebar is used when the
      // prototype is on the primary axis, and the secondary one otherwise.
      pp.rowAxisSideBar    =  primaryY;
      pp.rowAxis2SideBar   = !primaryY;
      pp.colAxisSideBar    =  primaryX;
      pp.colAxis2SideBar   = !primaryX;
      LayoutDataLatticeParser.applyAxisOptions(this, rowAxis, columnAxis, rowAxis, columnAxis, pp);

      // The prototype is fully updated before its axis labels are read for the label sidebars.
      oc.fullUpdate(true);
      String[] xlab = LayoutDataLatticeParser.getAxisLabel(oc, (byte) 1, primaryX);
      String[] ylab = LayoutDataLatticeParser.getAxisLabel(oc, (byte) 2, primaryY);
      LayoutDataLatticeParser.addAxisLabelSideBars(graph, this, rowAxis, columnAxis, rowAxis, columnAxis, pp, xlab, ylab, xlab, ylab);
      addMouseListenrs2AxisLabels();

      // Axis types are decided and internal axes set up only after all cells and sidebars exist,
      // then range and margin listeners are installed before layout is re-enabled.
      LayoutLatticeParser.decideRowColumnAxisTypes(this);
      LayoutLatticeParser.setupInternalAxes(this, true, true, true, true, false);
      
      installColumnRangeListeners(true, true, true);
      installRowRangeListeners(true, true, true);
      installMarginListeners();
      
      enableLayout();
   }

   /**
    * Reacts to a change of dataset or of the resolved row or column variable. It returns this when
    * nothing changed, returns null after replacing the lattice with a plain overlay layout when
    * both variables are gone, and otherwise returns a new lattice built on the same element.
    */
   @Override
   PanelComponent updateCells(String dataset, String oldDataset)
   {
      String drv = elem.getAttribute("rowVar");
      String rv = null;
      if (drv.length() > 0)
      {
         rv = graph.gdd.getDynamicVar(drv);
         if (rv != null)
            rv = GraphDefinitionDocument.getDatasetName(rv);
      }
      String dcv = elem.getAttribute("columnVar");
      String cv = null;
      if (dcv.length() > 0)
      {
         cv = graph.gdd.getDynamicVar(dcv);
         if (cv != null)
            cv = GraphDefinitionDocument.getDatasetName(cv);
      }
      // Datasets are compared ignoring case, but variable names are compared exactly. Example:
      // same dataset, old rowVar "A", rv null gives true.
      boolean dataChanged = (!oldDataset.equalsIgnoreCase(dataset)) || (rv == null ? rowVar != null : !rv.equals(rowVar)) || (cv == null ? columnVar != null : !cv.equals(columnVar));
      if (!dataChanged)
         return this;
      com.ralnoro.graphics.sgdesigner.SGDesigner designer = graph.designer;            
      // With no row or column variable a lattice is no longer needed: the element leaves the DOM
      // and a plain overlay layout takes its place, keeping titles and footnotes.
      if ((rv == null) && (cv == null)) //no need for trellis, applying all data.
      {
         this.removeAll();
         graph.designer.getCurrentLayout().getGraphPane().removeAll();
         Node parent = elem.getParentNode();
         parent.removeChild(elem); //clear the dataLattice artifact...
         TrellisPlot newTrellis = LayoutFrame.initOverlayLayout2(designer.getCurrentLayout(), null, graph.gdd);
         for (int i = 0; i < this.getTitles().size(); i++)
            newTrellis.addTitle((Component) this.getTitles().get(i));
         for (int i = 0; i < this.getFootnotes().size(); i++)
            newTrellis.addFootnote((Component) this.getFootnotes().get(i));
         designer.getCurrentLayout().invalidate();
         designer.getCurrentLayout().validate();
         // The caller receives null and must not keep using this disposed panel.
         this.dispose();
         return null;
      }
      else
      {
         elem.getElementsByTagName("SideBar");
         designer.getCurrentLayout().reset();
         // Builds the comma-joined column list for the new data model: rv "A" with cv "B" gives
         // "A,B", and only cv gives "B".
         String varNames = "";
         if (rv != null && rv.length() > 0) 
            varNames = rv;
         if (cv != null && cv.length() > 0) {
            if (varNames.length() == 0)
               varNames = cv;
            else
               varNames = varNames + "," + cv;
         }
         DataModel model = designer.workspace.createDataModel(dataset, varNames);
         // The new lattice reuses the same element. Its model and variables must be set before
         // init, because init reads them to compute levels and pages.
         DataLatticeComponent datalattice = (DataLatticeComponent) LayoutFactory.newDataLatticeLayout(graph, elem);
         datalattice.setModel(model);
         datalattice.setRowVar(rv);
         datalattice.setColumnVar(cv);
         datalattice.init();
         datalattice.setBackground(designer.getCurrentLayout().getGraphPane().getBackground());
         // Make and add the stub overlay
         datalattice.addStub2Prototype();
         designer.getCurrentLayout().getGraphPane().add(datalattice);
         return datalattice;
      }
   }

   /**
    * Writes the element as a datalattice layout block. It returns a list of {"code", text} pairs:
    * the opening statement with its options, then the entries from the child elements, then the
    * closing text.
    */
   public static ArrayList toGTLCode(Element e, StringBuffer sb) {
      // Copies the incoming prefix before the layout text is appended, so the closing entry starts
      // from that same prefix rather than from the opening statement.
      StringBuffer pad = new StringBuffer(sb);
      ArrayList list = new ArrayList();
      GTMLDocument.beginLayout("datalattice", sb);
      GTMLDocument.addTemplateOption(e, "_id", sb, true);
      GTMLDocument.addTemplateOption(e, "rowVar", sb);
      GTMLDocument.addTemplateOption(e, "columnVar", sb);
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
      // Axis option bundles are appended in the order column, column2, row, row2, after the plain
      // options.
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "ColumnAxisOpts")));
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "Column2AxisOpts")));
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "RowAxisOpts")));
      sb.append(InternalAxis.getAxisOptsString(StatGraph.getOptionAttrsElement(e, "Row2AxisOpts")));
      GTMLDocument.endStatement(sb);
      list.add(new String[] {"code", sb.toString()});
      GTMLDocument.dumpChildElements(e, list, true);
      // The reassignment is local only; the caller's buffer still holds the opening statement.
      sb = pad;
      GTMLDocument.endLayout(sb);
      list.add(new String[] {"code", sb.toString()});
      return list;
   }
}
