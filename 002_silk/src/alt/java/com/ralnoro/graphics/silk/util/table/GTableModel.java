/*
 * A Swing table model that either wraps another TableModel or holds its own fixed-capacity rows
 * filled by appendRow. In wrapped mode it forwards values and edits and registers itself as a
 * listener, so tableChanged can resize its state from the wrapped model. Alongside the cell values
 * it keeps per-column display settings (formats, widths, wrap, render mode, trans and stat flags)
 * and optional per-cell links and background colours. Column classes are inferred lazily from the
 * first non-null value in each column. Image columns turn location strings into cached ImageIcons.
 * The data-filter interface is served by treating variable ids as column names and observations as
 * rows; the graphing, colouring and selection setters are empty.
 */
package com.ralnoro.graphics.silk.util.table;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.data.Filter2TableModel;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.data.sort.SortContext;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.IOBSInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.StringCompare;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class GTableModel
  extends AbstractTableModel
  implements TableModelListener, DataFilterReadInterface
{
  boolean hasLinks;
  boolean hasBackColor;
  /**
   * Stays true only while no column has resolved a class, so getColumnClass keeps rebuilding until
   * at least one column holds a non-null value.
   */
  boolean buildColumnClass = true;
  int colWidth[];
  boolean colWrap[];
  boolean headerWrap;
  /**
   * Defaults to 0 per column; growArrays leaves new columns at 0 too.
   */
  int colTrans[];
  /**
   * Defaults to true per column, including columns added by growArrays.
   */
  boolean colStat[];
  int rowCount;
  int columnCount;
  /**
   * Row capacity of data, link and cellBackColor in array mode; in wrapped mode it equals the
   * wrapped model's row count.
   */
  int maxRowCount;
  String columnNames[];
  String columnFormats[];
  String columnDescriptions[];
  String columnLink[];
  int[] renderModes;
  /**
   * Read only when the wrapped model is absent or the indices fall outside it.
   */
  Object data[][];
  Class colClass[];
  String link[][];
  Color cellBackColor[][];
  TableModel tableModel = null;
  /**
   * Maps an image location string to its loaded ImageIcon, so each distinct location is fetched
   * once.
   */
  Hashtable cellImages = new Hashtable();
  public JApplet applet = null;
  
  public static final String DEFAULT_NUMERIC_FORMAT = "best8.";
  public static final String DEFAULT_CHAR_FORMAT = "NONE";
  
  private Vector dataFilterListeners = new Vector();
  /**
   * Maps a target column name to the name of the column whose text filled its links, as recorded
   * by linkColumn.
   */
  private Hashtable linkMap = new Hashtable();
  
  public GTableModel(TableModel tableModel, boolean hasLinks, boolean hasBackColor)
  {
    // With no wrapped model nothing is allocated and no listener is registered.
    if (tableModel == null) {
      return;
    }
    this.tableModel = tableModel;
    // Registration lets tableChanged refresh the counts and arrays whenever the wrapped model
    // changes.
    this.tableModel.addTableModelListener(this);
    this.hasLinks = hasLinks;
    this.hasBackColor = hasBackColor;
    rowCount = this.tableModel.getRowCount();
    columnCount = this.tableModel.getColumnCount();
    maxRowCount = this.tableModel.getRowCount();
    
    // This reads wrapped values through isNumericVariable to choose default formats, so the counts
    // must be set first.
    initDataStructures(hasLinks, hasBackColor);
  }
  

  public GTableModel(int maxRows, int columns, boolean hasLinks, boolean hasBackColor)
  {
    columnCount = columns;
    maxRowCount = maxRows;
    this.hasLinks = hasLinks;
    this.hasBackColor = hasBackColor;
    rowCount = 0;
    


    // Here rowCount is 0 and data is still null, so every column gets the character format "NONE"
    // until setColumnFormats replaces it.
    initDataStructures(hasLinks, hasBackColor);
    
    // Sized once to maxRows; appendRow drops rows beyond this capacity.
    data = new Object[maxRows][columns];
    



    // Each default name is a single space, so an unnamed column still has a non-empty header.
    columnNames = new String[columnCount];
    for (int j = 0; j < columnCount; j++) {
      columnNames[j] = new String(" ");
    }
    

    columnLink = new String[columnCount];
    for (int j = 0; j < columnCount; j++) {
      columnLink[j] = null;
    }
  }
  
  /**
   * Fills the target column's links with the text of the source column. Each visible row is read
   * through getValueAt and stored at its source row, so the links stay with the data when a filter
   * reorders or hides rows.
   */
  public void linkColumn(int targetColumn, int srcColumn)
  {
    hasLinks = true;
    if (link == null) {
      // When no link array exists yet, it is sized to the current visible row count.
      link = new String[rowCount][columnCount];
    }
    
    linkMap.put(getColumnName(targetColumn), getColumnName(srcColumn));
    for (int j = 0; j < rowCount; j++) {
      int nrow = getSourceRow(j);
      if (nrow >= link.length) {
        // A source row past the array end grows it to nrow + 1 rows; copyArray keeps the existing
        // rows.
        link = (String[][])copyArray(link, new String[nrow + 1][columnCount]);
      }
      link[nrow][targetColumn] = getValueAt(j, srcColumn).toString();
    }
  }
  
  /**
   * Maps a visible row to a source row using the subset list of a Filter2TableModel's filter. For
   * example, with the list [4, 9, 12], row 1 maps to 9. A row past the list, a non-numeric entry,
   * or any other model leaves the row unchanged.
   */
  private int getSourceRow(int row)
  {
    if ((tableModel instanceof Filter2TableModel)) {
      DataFilterReadInterface dfr = ((Filter2TableModel)tableModel).getFilter();
      if (dfr != null) {
        Object subList = dfr.getSubsetList();
        if (subList != null) {
          int t = Extract.getSourceType(subList);
          if (row < Extract.getNumberItems(subList, t)) {
            Object temp = Extract.getObject(subList, row, t);
            if ((temp instanceof Number)) {
              return ((Number)temp).intValue();
            }
          }
        }
      }
    }
    return row;
  }
  
  public Object getLinkColumn(Object variableId)
  {
    return linkMap.get(variableId);
  }
  


  public String[][] getLinks()
  {
    return link;
  }
  
  /**
   * These Class caches are filled on first use through classForName and then reused.
   */
  static Class imageIconClass;
  static Class sasFormatClass;
  static Class numberClass;
  static Class stringClass;
  
  /**
   * Loads one ImageIcon per distinct location in the column, then marks the column as an ImageIcon
   * column so that getValueAt returns icons instead of strings.
   */
  public void setImageColumn(int imageColumnIndex)
  {
    for (int j = 0; j < rowCount; j++) {
      String imageLoc = null;
      



      try
      {
        if (tableModel != null) {
          imageLoc = tableModel.getValueAt(j, imageColumnIndex).toString();
        } else
          imageLoc = data[j][imageColumnIndex].toString();
        if (!cellImages.containsKey(imageLoc)) {
          URL imageUrl;
          if ((applet != null) && (!imageLoc.startsWith("http://")))
          {
            // A leading "/" keeps the protocol, host and port of the document base and replaces
            // its path. Other relative text is resolved against the document base itself.
            if (imageLoc.startsWith("/")) {
              String protocol = applet.getDocumentBase().getProtocol();
              String host = applet.getDocumentBase().getHost();
              int port = applet.getDocumentBase().getPort();
              
              imageUrl = new URL(protocol, host, port, imageLoc);
            } else {
              imageUrl = new URL(applet.getDocumentBase(), imageLoc);
            }
          } else imageUrl = new URL(imageLoc);
          
          ImageIcon imageIcon = new ImageIcon(imageUrl);
          

          cellImages.put(imageLoc, imageIcon);
        }
      } catch (MalformedURLException exc) {
        // A bad location is reported on the console and skipped, so that row's getValueAt later
        // yields null.
        System.out.println("Malformed URL exception:" + exc.toString());
        System.out.println("Malformed URL :" + imageLoc + " not found");
      }
    }
    

    colClass[imageColumnIndex] = (imageIconClass == null ? (imageIconClass = classForName("javax.swing.ImageIcon")) : imageIconClass);
    

    // A structure change makes listeners re-query the column class and pick up the icon type.
    fireTableStructureChanged();
  }
  
  public void setColumnNames(String[] columnNames)
  {
    // An existing array is not resized, and entries past the argument's length keep their old
    // names. Names matter only where there is no wrapped model and in getColumnIndex's fallback.
    if (columnNames != null) {
      if (this.columnNames == null) {
        this.columnNames = new String[columnNames.length];
      }
      for (int i = 0; i < columnNames.length; i++) {
        this.columnNames[i] = columnNames[i];
      }
    }
  }
  
  public void setColumnLinks(String[] columnLinks)
  {
    if (columnLinks != null) {
      if (columnLink == null) {
        columnLink = new String[columnCount];
      }
      // Entries are copied by position; any others keep their earlier values.
      for (int i = 0; i < columnLinks.length; i++) {
        columnLink[i] = columnLinks[i];
      }
    }
  }
  
  public void setColumnLink(String linkbase, int column)
  {
    if (columnLink == null)
    {
      columnLink = new String[columnCount];
      for (int i = 0; i < columnCount; i++) {
        columnLink[i] = null;
      }
    }
    // An out-of-range column is ignored silently.
    if ((column >= 0) && (column < columnLink.length)) {
      columnLink[column] = linkbase;
    }
  }
  
  public void setColumnFormats(String[] columnFormats) {
    if (columnFormats != null) {
      // Overwrites formats by position in the array allocated by initDataStructures; positions
      // past the argument keep their defaults.
      for (int i = 0; i < columnFormats.length; i++) {
        this.columnFormats[i] = columnFormats[i];
      }
    }
  }
  
  public void setRenderModes(int[] renderModes) {
    if (renderModes != null)
    {
      // The stored array is replaced when lengths differ, so its length always follows the last
      // argument; getRenderMode returns the text mode past its end.
      if (renderModes.length != this.renderModes.length) {
        this.renderModes = new int[renderModes.length];
      }
      for (int i = 0; i < renderModes.length; i++) {
        this.renderModes[i] = renderModes[i];
      }
    }
  }
  
  public void setColumnDescriptions(String[] columnDescriptions) {
    if (columnDescriptions != null) {
      for (int i = 0; i < columnDescriptions.length; i++) {
        this.columnDescriptions[i] = columnDescriptions[i];
      }
    }
  }
  
  public void setColumnWidths(int[] columnWidths) {
    if (columnWidths != null) {
      // Extra entries beyond columnCount are ignored; -1 stays the "no width set" value.
      int nw = Math.min(columnWidths.length, columnCount);
      
      for (int i = 0; i < nw; i++) colWidth[i] = columnWidths[i];
    }
  }
  
  public void setHeaderWrap(boolean headerWrap)
  {
    this.headerWrap = headerWrap;
    
    // Row -1 is TableModelEvent.HEADER_ROW, which JTable treats as a structure change, so the
    // header is laid out again.
    fireTableChanged(new TableModelEvent(this, -1));
  }
  
  public void setColumnWrap(boolean[] columnWraps) {
    if (columnWraps != null) {
      int nw = Math.min(columnWraps.length, columnCount);
      
      for (int i = 0; i < nw; i++) colWrap[i] = columnWraps[i];
    }
  }
  
  public void setColumnWrap(String variableId, boolean wrap)
  {
    // An unknown name leaves the flags alone, but the event is still fired.
    int column = getColumnIndex(variableId);
    if ((column >= 0) && (column < getColumnCount())) {
      colWrap[column] = wrap;
    }
    fireTableChanged(new TableModelEvent(this, -1));
  }
  
  public void setColumnTrans(int[] columnTrans) {
    if (columnTrans != null) {
      int nt = Math.min(columnTrans.length, columnCount);
      
      for (int i = 0; i < nt; i++) colTrans[i] = columnTrans[i];
    }
  }
  
  public void setColumnStats(boolean[] columnStats) {
    if (columnStats != null) {
      int ns = Math.min(columnStats.length, columnCount);
      
      for (int i = 0; i < ns; i++) colStat[i] = columnStats[i];
    }
  }
  
  public void setLinks(String[][] rowcolLink) {
    // Does nothing unless links were allocated at construction or by linkColumn. Any non-null
    // entry switches hasLinks on.
    if ((link != null) && (rowcolLink != null)) {
      for (int i = 0; i < rowCount; i++) {
        for (int j = 0; j < columnCount; j++) {
          link[i][j] = rowcolLink[i][j];
          if (link[i][j] != null)
            hasLinks = true;
        }
      }
    }
  }
  
  public void setBackColor(Color[][] rowcolBackColor) {
    // Does nothing unless colours were allocated at construction. It copies rowCount by
    // columnCount entries.
    if ((cellBackColor != null) && (rowcolBackColor != null)) {
      for (int i = 0; i < rowCount; i++) {
        for (int j = 0; j < columnCount; j++)
          cellBackColor[i][j] = rowcolBackColor[i][j];
      }
    }
  }
  
  public void appendRow(Object[] rowData, String[] rowLink, Color[] rowBackColor)
  {
    // The same count nc bounds the links and colours, so at most columnCount entries are written
    // per row.
    int nc = Math.min(columnCount, rowData.length);
    // A full table drops the row silently. No event is fired on either path.
    if (rowCount >= maxRowCount) {
      return;
    }
    if (rowData != null)
    {
      for (int i = 0; i < nc; i++) {
        data[rowCount][i] = rowData[i];
      }
    }
    
    if ((link != null) && (rowLink != null)) {
      for (int i = 0; i < nc; i++)
        link[rowCount][i] = rowLink[i];
    }
    if ((cellBackColor != null) && (rowBackColor != null)) {
      for (int i = 0; i < nc; i++)
        cellBackColor[rowCount][i] = rowBackColor[i];
    }
    rowCount += 1;
  }
  




  public int getColumnCount() { return columnCount; }
  
  public int getRowCount() {
    return rowCount;
  }
  
  public String getColumnName(int col) {
    // Names from the wrapped model take precedence over columnNames.
    if (tableModel != null) {
      return tableModel.getColumnName(col);
    }
    return columnNames[col];
  }
  
  public Object getValueAt(int row, int col)
  {
    Object obj = null;
    // The wrapped model is used only for in-range indices; otherwise the value comes from the
    // internal array, bounded by its row count and first-row width.
    if ((tableModel != null) && (row >= 0) && (row < tableModel.getRowCount()) && (col >= 0) && (col < tableModel.getColumnCount())) {
      obj = tableModel.getValueAt(row, col);
    }
    else if ((data != null) && (row < data.length) && (data[0] != null) && (col < data[0].length))
      obj = data[row][col];
    if (colClass == null) return obj;
    // Image columns hold the image location; return the loaded icon instead
    if ((col < colClass.length) && 
      (colClass[col] == (imageIconClass == null ? (imageIconClass = classForName("javax.swing.ImageIcon")) : imageIconClass)) && ((obj instanceof String))) {
      obj = cellImages.get(obj);
    }
    
    return obj;
  }
  
  public Class getColumnClass(int column) {
    // The class data is rebuilt on each call until buildColumnClassData clears the flag.
    if (buildColumnClass) {
      buildColumnClassData();
    }
    // Columns past the class array report a null class.
    if (column >= colClass.length) return null;
    return colClass[column];
  }
  
  public boolean isCellEditable(int row, int column)
  {
    if (tableModel != null) {
      return tableModel.isCellEditable(row, column);
    }
    return false;
  }
  
  public void setValueAt(Object obj, int row, int column)
  {
    if (tableModel != null) {
      // The wrapped model's own change event returns through tableChanged, so no event is fired
      // here.
      tableModel.setValueAt(obj, row, column);
    } else if ((data[0][column] instanceof Integer) && (!(obj instanceof Integer))) {
      try {
        data[row][column] = new Integer(obj.toString());
        fireTableCellUpdated(row, column);
      }
      catch (NumberFormatException ne) {}
    } else {
      data[row][column] = obj;
      fireTableCellUpdated(row, column);
    }
  }
  
  public String getColumnLink(int col)
  {
    if (col < 0)
      return null;
    if ((columnLink != null) && (col < columnLink.length)) {
      return columnLink[col];
    }
    return null;
  }
  
  public String getColumnFormat(int col)
  {
    // A null entry resolves to "best8." for numeric columns and "NONE" otherwise; out-of-range
    // columns also give "NONE".
    if ((col >= 0) && (col < columnFormats.length)) {
      if (columnFormats[col] == null) {
        if (isNumericVariable(col))
          return "best8.";
        return "NONE";
      }
      return columnFormats[col];
    }
    return "NONE";
  }
  
  public int getRenderMode(int column) {
    if ((renderModes != null) && (column < renderModes.length)) {
      return renderModes[column];
    }
    
    return TableConstants.RENDERMODE_TEXT;
  }
  
  public String getColumnDescription(int col)
  {
    // The index is not range-checked.
    return columnDescriptions[col];
  }
  
  public int getColumnWidth(int column) {
    if ((column < columnCount) && (column >= 0)) {
      return colWidth[column];
    }
    return -1;
  }
  
  public boolean isHeaderWrapped() {
    return headerWrap;
  }
  
  public boolean getColumnWrap(String variableId) {
    int column = getColumnIndex(variableId);
    if ((column >= 0) && (column < getColumnCount())) {
      return getColumnWrap(column);
    }
    return false;
  }
  
  public boolean getColumnWrap(int column) {
    if ((column < columnCount) && (column >= 0)) {
      return colWrap[column];
    }
    return false;
  }
  
  public int getColumnTrans(int column)
  {
    if ((column < columnCount) && (column >= 0)) {
      return colTrans[column];
    }
    return 0;
  }
  
  public boolean getColumnStat(int column)
  {
    if ((column < columnCount) && (column >= 0)) {
      return colStat[column];
    }
    return true;
  }
  



  /**
   * Searches the wrapped model's names first, then columnNames. The loops never break, so with
   * duplicates the last match wins: names A, B, A give index 2 for "A". The result is -1 when
   * nothing matches.
   */
  public int getColumnIndex(String columnName)
  {
    int columnIndex = -1;
    if (tableModel != null)
    {
      for (int i = 0; i < tableModel.getColumnCount(); i++) {
        if (StringCompare.equals(tableModel.getColumnName(i), columnName)) {
          columnIndex = i;
        }
      }
    }
    if (columnIndex < 0)
    {
      for (int i = 0; (columnNames != null) && (i < columnNames.length); i++) {
        if (StringCompare.equals(columnNames[i], columnName)) {
          columnIndex = i;
        }
      }
      return columnIndex;
    }
    return columnIndex;
  }
  



  public String getLink(int row, int column)
  {
    if (link != null) {
      // The row is translated through getSourceRow, matching where linkColumn stored it.
      // Background colours below use the row as given.
      return link[getSourceRow(row)][column];
    }
    return null;
  }
  
  public Color getCellItemColor(int row, int column)
  {
    if (cellBackColor != null) {
      return cellBackColor[row][column];
    }
    return null;
  }
  


  /**
   * Allocates every per-column array at columnCount, plus links and colours at maxRowCount rows
   * when requested.
   */
  private void initDataStructures(boolean hasLinks, boolean hasBackColor)
  {
    // Allocated first because the format defaults below call isNumericVariable, which reads and
    // writes colClass through getColumnClass and getValueAt.
    colClass = new Class[columnCount];
    

    columnFormats = new String[columnCount];
    for (int j = 0; j < columnCount; j++) {
      if (isNumericVariable(j)) {
        columnFormats[j] = new String("best8.");
      } else
        columnFormats[j] = new String("NONE");
    }
    renderModes = new int[columnCount];
    for (int j = 0; j < columnCount; j++) {
      renderModes[j] = TableConstants.RENDERMODE_TEXT;
    }
    columnDescriptions = new String[columnCount];
    


    colWidth = new int[columnCount];
    for (int j = 0; j < columnCount; j++) {
      colWidth[j] = -1;
    }
    
    colWrap = new boolean[columnCount];
    headerWrap = false;
    



    colTrans = new int[columnCount];
    for (int j = 0; j < columnCount; j++) {
      colTrans[j] = 0;
    }
    
    colStat = new boolean[columnCount];
    for (int j = 0; j < columnCount; j++) {
      colStat[j] = true;
    }
    
    if (hasLinks) {
      link = new String[maxRowCount][columnCount];
    }
    

    if (hasBackColor) {
      cellBackColor = new Color[maxRowCount][columnCount];
    }
  }
  
  /**
   * Each column's class is the class of its first non-null value, scanning from the top; a column
   * of nulls gets null.
   */
  private void buildColumnClassData() {
    Object cellValue = null;
    for (int ecol = 0; ecol < columnCount; ecol++) {
      colClass[ecol] = null;
      for (int erow = 0; erow < rowCount; erow++) {
        cellValue = getValueAt(erow, ecol);
        if (cellValue != null) {
          colClass[ecol] = cellValue.getClass();
          break;
        }
      }
      // The flag survives only if every column examined so far is still null. For example, an
      // Integer in column 0 clears the flag, and an all-null column 1 then stays null from then
      // on.
      buildColumnClass = buildColumnClass && colClass[ecol] == null; }
  }
  
  /**
   * The counts are refreshed from the wrapped model, the arrays are grown to match, and the event
   * is passed on to this model's listeners.
   */
  public void tableChanged(TableModelEvent e) {
    if (tableModel != null) {
      rowCount = tableModel.getRowCount();
      columnCount = tableModel.getColumnCount();
      maxRowCount = tableModel.getRowCount();
      // Arrays only grow; when columns shrink, the longer arrays and their per-column settings are
      // kept.
      growArrays();
      fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }
  }
  
  private void growArrays() {
    // The width array's length serves as the current column capacity for all the per-column
    // arrays.
    int oldCols = colWidth.length;
    if (columnCount > oldCols) {
      colClass = (Class[])copyArray(colClass, new Class[columnCount]);
      columnFormats = (String[])copyArray(columnFormats, new String[columnCount]);
      columnDescriptions = (String[])copyArray(columnDescriptions, new String[columnCount]);
      if (columnLink != null) columnLink = (String[])copyArray(columnLink, new String[columnCount]);
      colWrap = (boolean[])copyArray(colWrap, new boolean[columnCount]);
      colTrans = (int[])copyArray(colTrans, new int[columnCount]);
      colWidth = (int[])copyArray(colWidth, new int[columnCount]);
      colStat = (boolean[])copyArray(colStat, new boolean[columnCount]);
      // New columns get width -1 and stat true. Other new entries stay at 0, false or null; a null
      // format resolves to a default in getColumnFormat.
      for (int j = oldCols; j < columnCount; j++) {
        colWidth[j] = -1;
        colStat[j] = true;
      }
    }
    // Rows grow to the larger of the old length and rowCount, and columns to the larger width. For
    // example, links of 10 by 3 with 12 rows and 4 columns become 12 by 4.
    if ((link != null) && ((link.length < rowCount) || (columnCount > oldCols)))
      link = (String[][])copyArray(link, new String[Math.max(link.length, rowCount)][Math.max(oldCols, columnCount)]);
    if ((cellBackColor != null) && ((cellBackColor.length < rowCount) || (columnCount > oldCols)))
      cellBackColor = (Color[][])copyArray(cellBackColor, new Color[Math.max(cellBackColor.length, rowCount)][Math.max(oldCols, columnCount)]);
  }
  
  /**
   * Copies the first min(length) elements of src into dst and returns dst. Nested arrays are
   * copied element by element into dst's existing rows, so those rows keep their own size.
   * Primitive elements are boxed by Array.get and unboxed by Array.set. A null src returns dst
   * unfilled.
   */
  private static Object copyArray(Object src, Object dst) {
    if (src != null) {
      int n = Math.min(Array.getLength(src), Array.getLength(dst));
      for (int i = 0; i < n; i++) {
        Object item = Array.get(src, i);
        Object target = Array.get(dst, i);
        if ((item != null) && (target != null) && item.getClass().isArray()) {
          copyArray(item, target);
        } else
          Array.set(dst, i, item);
      }
    }
    return dst;
  }
  
  public boolean addDataFilterListener(Object listener)
  {
    // Null listeners are refused with false.
    if (listener == null) {
      return false;
    }
    dataFilterListeners.addElement(listener);
    return true;
  }
  
  public boolean applyWhereClause(String whereClause, boolean append)
  {
    return false;
  }
  


  public Object getExactVariableId(Object variableId)
  {
    return variableId;
  }
  
  public Object getFormat(Object variableId, Class cls)
  {
    if (variableId == null) {
      return null;
    }
    // An unknown id resolves to column -1, whose format is "NONE", so the result is null.
    String format = getColumnFormat(getColumnIndex(variableId.toString()));
    if (format.equals("NONE"))
      return null;
    // Asking for SASFormat returns a parsed SASFormat instance; any other class gets the format
    // text.
    if (cls == (sasFormatClass == null ? (sasFormatClass = classForName("com.ralnoro.text.SASFormat")) : sasFormatClass))
      return SASFormat.getInstance(format);
    return format;
  }
  








  public String getFormattedValue(Object variableId, Object value, Object formatId)
  {
    if (value == null)
      return null;
    SASFormat format = null;
    // A SASFormat passed as formatId wins over the column's own format. Without either, the
    // value's toString is used.
    if ((formatId != null) && ((formatId instanceof SASFormat))) {
      format = (SASFormat)formatId;
    } else {
      format = (SASFormat)getFormat(variableId, sasFormatClass == null ? (sasFormatClass = classForName("com.ralnoro.text.SASFormat")) : sasFormatClass);
    }
    
    if (format == null) return value.toString();
    return format.format(value);
  }
  






  public String getFormattedValue(Object variableId, long observationNumber, SortContext sortContext, Object formatId)
  {
    // The position is mapped through the sort context, and the value at that row is then
    // formatted.
    return getFormattedValue(variableId, getSortedIndex(observationNumber, sortContext), formatId);
  }
  




  public String getFormattedValue(Object variableId, long observationNumber, Object formatId)
  {
    return getFormattedValue(variableId, getValue(variableId, observationNumber), formatId);
  }
  





  /**
   * Every variable has the same count, the visible row count.
   */
  public int getNumberObservations(int variableIndex)
  {
    return rowCount;
  }
  





  public int getNumberObservations(Object variableId)
  {
    return rowCount;
  }
  



  public int getNumberVariables()
  {
    return columnCount;
  }
  






  public double getNumericValue(int variableIndex, long observationNumber)
  {
    // NaN is returned for a non-numeric column or a value that is not a Number. An invalid index
    // throws from isNumericVariable.
    if (!isNumericVariable(variableIndex)) return Double.NaN;
    Object value = getValue(variableIndex, observationNumber);
    if (!(value instanceof Number)) return Double.NaN;
    return ((Number)value).doubleValue();
  }
  





  public double getNumericValue(int variableIndex, long observationNumber, SortContext sortContext)
  {
    return getNumericValue(variableIndex, getSortedIndex(observationNumber, sortContext));
  }
  






  public double getNumericValue(Object variableId, long observationNumber)
  {
    if (variableId == null) return Double.NaN;
    // An unknown id becomes index -1, which makes isNumericVariable throw
    // IllegalArgumentException.
    return getNumericValue(getColumnIndex(variableId.toString()), observationNumber);
  }
  





  public double getNumericValue(Object variableId, long observationNumber, SortContext sortContext)
  {
    return getNumericValue(variableId, getSortedIndex(observationNumber, sortContext));
  }
  

  public Color getObservationColor(long observationNumber)
  {
    return null;
  }
  
  public Color getObservationColor(long observationNumber, SortContext sortContext) { return null; }
  
  /**
   * Positions and observation numbers are treated as identical.
   */
  public int getObservationNumber(int position) {
    return position;
  }
  
  public int getRowValues(long observationNumber, Object[] values) {
    return -1;
  }
  
  public int getRowValues(long observationNumber, Object[] values, SortContext sortContext) {
    return -1;
  }
  
  public Object[] getRowValues(long observationNumber) { return null; }
  
  public Object[] getRowValues(long observationNumber, SortContext sortContext) {
    return null;
  }
  
  public Object getSource() { return this; }
  
  public Object getSubsetList() {
    return null;
  }
  
  public boolean isIndexInCurrentSubset(int position) { return true; }
  
  public Object getValue(int variableIndex, long observationNumber) {
    // The long observation number is narrowed to an int row.
    return getValueAt((int)observationNumber, variableIndex);
  }
  
  public Object getValue(int variableIndex, long observationNumber, SortContext sortContext) {
    return getValue(variableIndex, getSortedIndex(observationNumber, sortContext));
  }
  
  public Object getValue(Object variableId, long observationNumber) {
    if (variableId == null) return null;
    return getValueAt((int)observationNumber, getColumnIndex(variableId.toString()));
  }
  
  public Object getValue(Object variableId, long observationNumber, SortContext sortContext) {
    return getValue(variableId, getSortedIndex(observationNumber, sortContext));
  }
  

  public Class getVariableClass(int variableIndex)
  {
    return getColumnClass(variableIndex);
  }
  
  public Class getVariableClass(Object variableId) {
    if (variableId == null) return null;
    return getColumnClass(getVariableIndex(variableId));
  }
  
  public Object getVariableDescription(int variableIndex) { return getColumnDescription(variableIndex); }
  
  public Object getVariableDescription(Object variableId) {
    if (variableId == null) return null;
    return getVariableDescription(getColumnIndex(variableId.toString()));
  }
  
  public Object getVariableId(int variableIndex) { return getColumnName(variableIndex); }
  
  public int getVariableIndex(Object variableId) {
    if (variableId == null) return -1;
    return getColumnIndex(variableId.toString());
  }
  
  public String getWhereClause() { return null; }
  

  public boolean isGraphed(long observationNumber)
  {
    return false;
  }
  
  public boolean isGraphed(long observationNumber, SortContext sortContext) { return false; }
  
  public boolean isMissing(int variableIndex, Object value) {
    // The index is ignored. Null, MissingValues and Double NaN count as missing; a Float NaN does
    // not.
    return (value == null) || ((value instanceof MissingValues)) || (((value instanceof Double)) && (((Double)value).isNaN()));
  }
  


  public boolean isMissing(Object variableId, Object value)
  {
    return isMissing(-1, value);
  }
  

















  /**
   * Checks in this order: a class of exactly Number or a direct subclass of it (Integer, Double),
   * then String, then whether row 0 holds a Number. A column whose class is still null falls to
   * that last check and yields false when row 0 is null.
   */
  public boolean isNumericVariable(int columnIndex)
  {
    Class cls = null;Class supcls = null;
    // Any index outside 0 to columnCount - 1 throws, with a message taken from the localised
    // resource bundle.
    if ((columnIndex < 0) || (columnIndex >= getColumnCount())) {
      throw new IllegalArgumentException(ResourceLoader.getResourceString(
        ResourceLoader.loadBundle("com.ralnoro.graphics.silk.data.silk_data_NLS"), "JTableDataFilter.Invalid_variable_index.txt", "Invalid variable index"));
    }
    

    cls = getColumnClass(columnIndex);
    if (cls != null)
    {
      supcls = cls.getSuperclass();
    }
    if (cls == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass))
    {

      return true; }
    if ((supcls != null) && (supcls == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass)))
    {
      return true;
    }
    if (cls == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
    {
      return false;
    }
    Object firstValue = getValueAt(0, columnIndex);
    
    if (firstValue != null)
    {
      return firstValue instanceof Number;
    }
    return false;
  }
  




  public boolean isNumericVariable(Object variableId)
  {
    if (variableId == null) return false;
    return isNumericVariable(getColumnIndex(variableId.toString()));
  }
  


  public boolean isSelected(long observationNumber)
  {
    return false;
  }
  
  public boolean isSelected(long observationNumber, SortContext sortContext) { return false; }
  
  public boolean removeDataFilterListener(Object listener)
  {
    // This returns true even when the listener was not registered.
    dataFilterListeners.remove(listener);
    return true;
  }
  
  public boolean removeSource() { return false; }
  
  public void sendEvent(Object event) {}
  
  public void setGraphed(long observationNumber, boolean isGraphed) {}
  
  public void setGraphed(long observationNumber, SortContext sortContext, boolean isGraphed) {}
  
  public void setGraphed(Object variableId, boolean isGraphed, IOBSInterface iobs) {}
  
  public void setGraphed(Object variableId, SortContext sortContext, boolean isGraphed) {}
  
  public void setGraphed(Object variableId, SortContext sortContext, boolean isGraphed, IOBSInterface iobs) {}
  
  public void setGraphed(Object variableId, boolean isGraphed) {}
  
  public boolean setObservationColor(long observationNumber, Color color) { return false; }
  
  public void setObservationColor(Object variableId, Color color, IOBSInterface iobs) {}
  
  public boolean setObservationColor(long observationNumber, SortContext sortContext, Color color) { return false; }
  
  public void setObservationColor(Object variableId, SortContext sortContext, Color color) {}
  
  public void setObservationColor(Object variableId, SortContext sortContext, Color color, IOBSInterface iobs) {}
  
  public void setObservationColor(Object variableId, Color color) {}
  
  public void setSelected(long observationNumber, boolean isSelected) {}
  
  public void setSelected(long observationNumber, SortContext sortContext, boolean isSelected) {}
  
  public void setSelected(Object variableId, boolean isSelected, IOBSInterface iobs) {}
  
  public void setSelected(Object variableId, boolean isSelected) {}
  
  public void setSelected(Object variableId, SortContext sortContext, boolean isSelected) {}
  
  public void setSelected(Object variableId, SortContext sortContext, boolean isSelected, IOBSInterface iobs) {}
  
  public void setSelected(String[] variableIds, DataRange[] dataRanges, boolean append, boolean exclude) {}
  
  public void setSelected(String[] variableIds, DataRange[] dataRanges, boolean select) {}
  
  public boolean setSource(Object source, Locale locale) { return false; }
  
  public boolean setSource(Object source) {
    return false;
  }
  
  public boolean setSubsetList(Object subsetList) { return false; }
  
  public void unselectAll() {}
  
  public boolean verifyVariable(Object variableId) {
    if (variableId == null) return false;
    // This is true exactly when the name resolves to a column.
    return getColumnIndex(variableId.toString()) >= 0;
  }
  
  public Object getMetaData() {
    return null;
  }
  
  public boolean setMetaData(Object metaData) {
    return false;
  }
  
  public SelectionIterator getSelections()
  {
    return null;
  }
  






  public TableModel getTableModel()
  {
    return tableModel;
  }
  
  public Object getAdapter(Class clazz)
  {
    return null;
  }
  
  protected long getSortedIndex(long observationNumber, SortContext sortContext)
  {
    // The position is kept when there is no context or the context belongs to another source;
    // otherwise the context maps it to a sorted row.
    if (sortContext == null) return observationNumber;
    if (sortContext.getSource() != getSource()) return observationNumber;
    return sortContext.getSortedIndex((int)observationNumber, this);
  }
  
  static Class classForName(String class_name) {
    try {
      // A missing class is rethrown as an error rather than a checked exception, so the lazy Class
      // caches can be filled inside expressions.
      return Class.forName(class_name); } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
