/*
 * Exposes the sorted GTable contents, plus an optional row-header table, through
 * DataFilterReadInterface, so callers can fetch values, formats and selection by variable and
 * observation. When a row-header sort model is present it becomes variable 0 and every main-table
 * index is shifted up by one; getVariableIndex, getVariableId and getValue apply and undo this
 * shift. The SortContext variants map the observation through getSortedIndex before delegating.
 * Formatting keeps the renderer's rule that metadata rows and metadata columns are shown as plain
 * text. Most source, selection-setting, graphing, colour and listener methods do nothing and
 * return null, false or 0.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.data.Filter2TableModel;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.data.sort.SortContext;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.IOBSInterface;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class GTableAggregatedDataFilter implements DataFilterReadInterface
{
  /**
   * Main table's sort model, column model and selection, followed by the same three for the
   * row-header table; any of them may be null.
   */
  TableSorter sortModel                 = null;
  GTableModel gtableModel               = null;
  ListSelectionModel selectionModel     = null;
  TableSorter rowHeaderSortModel        = null;
  GTableModel rowHeaderGTableModel      = null;
  ListSelectionModel rowHeaderSelectionModel = null;


  public GTableAggregatedDataFilter()
  {
    // With every model null, getNumberVariables returns 0, getVariableIndex returns -1 and
    // getValue returns null.
    this(null, null, null, null, null, null);
  }

  public GTableAggregatedDataFilter(TableSorter sm, GTableModel gt, ListSelectionModel lsm,
                                    TableSorter rhsm, GTableModel rhgt, ListSelectionModel rhlsm) {
    sortModel = sm;
    gtableModel = gt;
    selectionModel = lsm;
    rowHeaderSortModel = rhsm;
    rowHeaderGTableModel = rhgt;
    rowHeaderSelectionModel = rhlsm;
  }

  public Object getSource()
  {
    return null;
  }

  public boolean setSource(Object dataSource)
  {
    return false;
  }

  public boolean setSource(Object dataSource, Locale locale)
  {
    return false;
  }

  public boolean removeSource()
  {
    return false;
  }

  /**
   * Example: a main sort model with 5 columns plus a row header gives 6 variables, index 0 being
   * the row-header column.
   */
  public int getNumberVariables()
  {
    int cols = 0;

    if (sortModel!=null)
      cols = sortModel.getColumnCount();

    if (rowHeaderSortModel != null)
      cols++;  // add one to account for "N" column

    return cols;
  }

  public boolean verifyVariable(Object var)
  {
    return false;
  }

  /**
  * Should return a name that uniquely describes this variable within the collection.
  * Returns the column name based on the provided column index.
  */
  public Object getVariableId(int variableIndex)
  {
    /*
    Return null if not within expected range.
    */
    if (sortModel == null || gtableModel == null)
      return null;

    if (variableIndex < 0 || variableIndex > sortModel.getColumnCount())
      return null;

    // Index 0 names the row-header column; other indices drop by one to address the main sort
    // model.
    if (rowHeaderSortModel != null) {
      if (variableIndex == 0)
        return rowHeaderSortModel.getColumnName(variableIndex);
      else
        variableIndex--;
    }

    return sortModel.getColumnName(variableIndex);
  }

  /**
   * Returns the column index in the unsorted GTableModel, trying the main model first and then the
   * row-header model, or -1 if neither has the name.
   */
  protected int getModelVariableIndex(Object variableId) {

    if (variableId == null)
      return -1;

    int variableIndex = -1;
    if (sortModel != null && gtableModel != null) {
      variableIndex = gtableModel.getColumnIndex(variableId.toString());
    }
    if (variableIndex < 0) {
      if (rowHeaderSortModel != null && rowHeaderGTableModel != null) {
        variableIndex = rowHeaderGTableModel.getColumnIndex(variableId.toString());
      }
    }

    return variableIndex;
  }

  /**
   * Maps a column name to the variable index that getValue expects: the data-table index is
   * shifted past the meta columns and then translated into the sort model's visible column order.
   */
  public int getVariableIndex(Object variableId)
  {
    if (variableId == null)
      return -1;

    int visibleVariableIndex = -1;
    if (sortModel != null && gtableModel != null) {
      int dataIdx = gtableModel.getColumnIndex(variableId.toString()); //original data table column index
      // Example: data index 2 with one meta column and the obs-number column visible gives 2 + 1 +
      // 1 = 4, which the next step lowers to 3 before the visible-model lookup.
      int modelIdx = dataIdx
          + sortModel.getMetaColumnCount() + (sortModel.isObsNumberColumnVisible() ? 1 : 0);
      if (sortModel.isObsNumberColumnVisible() && modelIdx > 0)
        modelIdx--;

      //return the active column index
      if (dataIdx >= 0)
        visibleVariableIndex = sortModel.getColumnIndexInVisibleModel(modelIdx);

    }
    // Shift past the row-header column, which holds variable 0.
    if ((visibleVariableIndex >= 0) && (rowHeaderSortModel != null))
      ++visibleVariableIndex;

    if (visibleVariableIndex < 0) {
      if (rowHeaderSortModel != null && rowHeaderGTableModel != null) {
        visibleVariableIndex = rowHeaderSortModel.
            getColumnIndexInVisibleModel(rowHeaderGTableModel.getColumnIndex(variableId.toString()));
      }
    }
    // A visible obs-number column adds one more position to any index found in either model.
    if (visibleVariableIndex >= 0 && sortModel != null && sortModel.isObsNumberColumnVisible())
      ++visibleVariableIndex;
    return visibleVariableIndex;
  }

  public Object getExactVariableId(Object var)
  {
    return null;
  }

  public Object getVariableDescription(Object varId)
  {
    return null;
  }

  public Object getVariableDescription(int variableIndex)
  {
    return null;
  }

  public Class getVariableClass(Object varId)
  {
    return null;
  }

  public Class getVariableClass(int variableIndex)
  {
    return null;
  }

  public int getNumberObservations(Object varId)
  {
    int variableIndex = getVariableIndex(varId);
    return getNumberObservations(variableIndex);
  }

  /**
   * Every variable reports the same count, the main sort model's row count; the index argument is
   * not used.
   */
  public int getNumberObservations(int variableIndex)
  {
    int rows = 0;

    if (sortModel!=null)
      rows = sortModel.getRowCount();

    return rows;
  }

  public boolean isMissing(Object var, Object value)
  {
    return false;
  }

  public boolean isMissing(int variableIndex, Object value)
  {
    return false;
  }

  public Object getValue(Object varId, long observationIndex)
  {
    int variableIndex = getVariableIndex(varId);
    return getValue(variableIndex, observationIndex);
  }

  /**
  * Returns value from underlying data based on given indices
  */
  public Object getValue(int variableIndex, long observationIndex)
  {
    if (gtableModel == null && sortModel == null)
      return null;

    if (variableIndex < 0 || variableIndex > sortModel.getColumnCount())
      return null;

    if (observationIndex < 0 || observationIndex > sortModel.getRowCount())
      return null;

    // Same shift as getVariableId: variable 0 reads the row header at the same row, and the rest
    // read the main sort model one column lower.
    if (rowHeaderSortModel != null) {
      if (variableIndex == 0)
        return rowHeaderSortModel.getValueAt((int)observationIndex, variableIndex);
      else
        variableIndex--;
    }

    return sortModel.getValueAt((int)observationIndex, variableIndex);
  }

  public Object getValue(int variableIndex, long observationIndex, SortContext context)
  {
    // The observation is mapped through the sort context first, then read like an unsorted index.
    long idx = getSortedIndex(observationIndex, context);
    return getValue(variableIndex, idx);
  }

  /**
  * Returns value from underlying data based on given indices
  * applying sorting to the observation index.
  */
  public Object getValue(Object varId, long observationIndex, SortContext context)
  {
    long idx = getSortedIndex(observationIndex, context);
    return getValue(varId, idx);
  }

  public boolean isNumericVariable(Object var)
  {
    return false;
  }

  public boolean isNumericVariable(int variableIndex)
  {
    return false;
  }

  public double getNumericValue(Object var, long observationIndex)
  {
    return 0;
  }

  public double getNumericValue(int variableIndex, long observationIndex, SortContext context)
  {
    long idx = getSortedIndex(observationIndex, context);
    return getNumericValue(variableIndex, idx);
  }

  public double getNumericValue(Object var, long observationIndex, SortContext context)
  {
    long idx = getSortedIndex(observationIndex, context);
    return getNumericValue(var, idx);
  }

  public double getNumericValue(int variableIndex, long observationIndex)
  {
    return 0;
  }

  public Object[] getRowValues(long observationIndex)
  {
    return null;
  }

  public int getRowValues(long observationIndex, Object[] values)
  {
    return 0;
  }

  public int getRowValues(long observationIndex, Object[] values, SortContext context)
  {
    return 0;
  }

  public Object[] getRowValues(long observationIndex, SortContext context)
  {
    return null;
  }

  public Object getFormat(Object varId, Class formatClass)
  {

    if (sortModel == null && gtableModel == null)
      return null;

    // The index comes from the unsorted column models, not the visible order used by getValue.
    int variableIndex = getModelVariableIndex(varId);
    if (variableIndex < 0 || variableIndex >= gtableModel.getColumnCount())
      return null;

    // an id found only in the row header model takes its format from that model
    String format = null;
    if (rowHeaderGTableModel != null && (sortModel == null || gtableModel.getColumnIndex(varId.toString()) < 0))
      format = rowHeaderGTableModel.getColumnFormat(variableIndex);
    else
      format = gtableModel.getColumnFormat(variableIndex);

    // The column's stored format name is turned into a SASFormat instance.
    return SASFormat.getInstance(format);
  }

  /**
  * Returns formatted value from underlying data based on given indices
  * using the specified variable format (if provided).
  */
  public String getFormattedValue(Object varId, long observationIndex, Object varFormat)
  {
    if (sortModel == null)
      return null;
    Object value = getValue(varId, observationIndex);
    // The first variable's value at this row decides whether the row is a metadata row, mirroring
    // the renderer's column-0 check.
    Object col0Value = getValue(0, observationIndex);
    // Metadata and obs-number columns show the first variable's value as plain text, or an empty
    // string when it is null.
    if (isMetadataColumn(varId))
    {
      if (col0Value == null) {
        return "";
      } else {
        return col0Value.toString();
      }
    }
    boolean metaColFound = false;
    int metaRowCount = sortModel.getMetaRowCount();
    int gTableRows = sortModel.getRowCount();

    // Example: with 20 rows and 2 meta rows, observations 18 and 19 whose first value is N return
    // the raw value unformatted.
    if (col0Value != null && col0Value.toString().equalsIgnoreCase("N")) {
      if (metaRowCount > 0) {
        if (observationIndex >= (gTableRows - metaRowCount)) {
          metaColFound = true;
        }
      }
    }
    if (metaColFound)
    {
      if (value == null) {
        return "";
      } else {
        return value.toString();
      }
    } else {
      // Ordinary rows go to the value-based overload, which applies the caller's or the column's
      // format.
      return getFormattedValue(varId, value, varFormat);
    }
  }

  public String getFormattedValue(Object varId, long observationIndex, SortContext context, Object varFormat)
  {
    long idx = getSortedIndex(observationIndex, context);
    return getFormattedValue(varId, idx, varFormat);
  }

  public String getFormattedValue(Object varId, Object value, Object varFormat)
  {
    if (sortModel==null || gtableModel == null)
      return null;
    
    // Visible columns are formatted, metadata columns that fail the visibility check return raw
    // text, and any other name returns an empty string.
    if (isColumnVisible(varId))
    {
      int variableIndex = getModelVariableIndex(varId);
      if (variableIndex < 0 || variableIndex >= gtableModel.getColumnCount())
        return null;

      if (value == null) {
        return "";
      }

      SASFormat format = null;
      // A SASFormat passed by the caller takes priority over the column's stored format; with
      // neither, toString is used.
      if (varFormat != null && varFormat instanceof SASFormat) {
        format = (SASFormat) varFormat;
      }
      else {
        String modelFmt = gtableModel.getColumnFormat(variableIndex);
        Object fmtInstance = (modelFmt == null) ? null : SASFormat.getInstance(modelFmt);
        if (fmtInstance instanceof SASFormat)
          format = (SASFormat)fmtInstance;
      }

      if (format == null)
      {
        return value.toString();
      }

      String formatted = format.format(value);
      return formatted;
    }
    else if (isMetadataColumn(varId))
    {
      if (value == null) {
        return "";
      } else {
        return value.toString();
      }
    }
    else
    {
      return "";
    }
  }

  /**
   * Undoes the row-header shift so the index can be checked against the main sort model's column
   * count; index 0 is left unchanged.
   */
  private boolean isColumnVisible(Object varId) {
    int variableIndex = getVariableIndex(varId);
    if ((variableIndex > 0) && (rowHeaderSortModel != null))
      --variableIndex;

    if (variableIndex < 0 || variableIndex >= sortModel.getColumnCount())
      return false;
    else
      return true;
  }

  /**
   * Compares the id, ignoring case, with the sort model's meta header and its obs column header.
   */
  private boolean isMetadataColumn(Object varId)
  {
    if (varId != null) {
      if (varId.toString().equalsIgnoreCase(sortModel.getMetaHeader()))
        return true;
      if (varId.toString().equalsIgnoreCase(sortModel.getObsColumnHeader()))
        return true;
    }
    return false;
  }

  public void unselectAll()
  {
    return;
  }

  /**
   * When the table is backed by a Filter2TableModel, the view row is mapped to the model row and
   * the filter's selection is consulted; otherwise the main list selection model is read at the
   * view row. Without both table models the result is false.
   */
  public boolean isSelected(long observationIndex)
  {
    boolean selected = false;
    if (gtableModel != null && sortModel != null) {    
      TableModel tModel = gtableModel.getTableModel();
      if (tModel instanceof Filter2TableModel) {
        long rowInModel = sortModel.getModelRowFromView((int)observationIndex);
        selected = ((Filter2TableModel)tModel).getFilter().isSelected(rowInModel);
      }
      else if (selectionModel != null) {
        selected = selectionModel.isSelectedIndex((int)observationIndex);
      }
    }
    return selected;
  }

  public boolean isSelected(long observationIndex, SortContext context)
  {
    // The sorted row is resolved first, so selection is checked at the row the context points to.
    long idx = getSortedIndex(observationIndex, context);
    return isSelected(idx);
  }

  public void setSelected(long observationIndex, boolean value)
  {
    return;
  }

  public void setSelected(long observationIndex, SortContext context, boolean value)
  {
    return;
  }

  public void setSelected(Object varId, boolean value)
  {
    return;
  }

  public void setSelected(Object varId, SortContext context, boolean value)
  {
    return;
  }

  public void setSelected(Object varId, boolean value, IOBSInterface iobs)
  {
    return;
  }

  public void setSelected(Object varId, SortContext context, boolean value, IOBSInterface iobs)
  {
    return;
  }

  public void setSelected(String[] variableIds, DataRange[] ranges, boolean value, boolean flag)
  {
    return;
  }

  public void setSelected(String[] variableIds, DataRange[] ranges, boolean value)
  {
    return;
  }

  public boolean isGraphed(long observationIndex)
  {
    return false;
  }

  public boolean isGraphed(long observationIndex, SortContext context)
  {
    return false;
  }

  public void setGraphed(long observationIndex, boolean value)
  {
    return;
  }

  public void setGraphed(Object varId, boolean value)
  {
    return;
  }

  public void setGraphed(Object varId, boolean value, IOBSInterface iobs)
  {
    return;
  }

  public void setGraphed(long observationIndex, SortContext context, boolean value)
  {
    return;
  }

  public void setGraphed(Object varId, SortContext context, boolean value)
  {
    return;
  }

  public void setGraphed(Object varId, SortContext context, boolean value, IOBSInterface iobs)
  {
    return;
  }

  public boolean addDataFilterListener(Object listener)
  {
    return false;
  }

  public boolean removeDataFilterListener(Object listener)
  {
    return false;
  }

  public void sendEvent(Object event)
  {
    return;
  }

  public Object getSubsetList()
  {
    return null;
  }

  public boolean setSubsetList(Object subsetList)
  {
    return false;
  }

  public int getObservationNumber(int observationIndex)
  {
    return 0;
  }

  public boolean applyWhereClause(String _subsetString, boolean _append)
  {
    return false;
  }

  public String getWhereClause()
  {
    return null;
  }

  public Color getObservationColor(long observationNumber)
  {
    return null;
  }

  public Color getObservationColor(long observationNumber, SortContext context)
  {
    // The observation is mapped through the sort context before the colour lookup.
    long idx = getSortedIndex(observationNumber, context);
    return getObservationColor(idx);
  }

  public boolean setObservationColor(long observationNumber, Color color)
  {
    return false;
  }

  public void setObservationColor(Object varId, Color color)
  {
    return;
  }

  public void setObservationColor(Object varId, Color color, IOBSInterface ios)
  {
    return;
  }

  public boolean setObservationColor(long observationNumber, SortContext context, Color color)
  {
    return false;
  }

  public void setObservationColor(Object varId, SortContext context, Color color)
  {
    return;
  }

  public void setObservationColor(Object varId, SortContext context, Color color, IOBSInterface ios)
  {
    return;
  }

  /**
   * The index passes through unchanged unless the context was built for this filter's gtableModel,
   * in which case the context maps it with this filter as the data.
   */
  protected long getSortedIndex(long observationIndex, SortContext context) {
    if (context == null)
      return observationIndex;

    if (context.getSource() != gtableModel)
      return observationIndex;

    return context.getSortedIndex((int)observationIndex, this);
  }

  public boolean isIndexInCurrentSubset(int index)
  {
    return false;
  }

  public SelectionIterator getSelections()
  {
    return null;
  }

  public Object getAdapter(Class adapterClass)
  {
    return null;
  }


}
