/*
 * Presents a wrapped DefaultTableModel with the rows removed whose chosen date columns fall
 * outside a numeric from/to range. setFilteredDateColumns turns column names into indices.
 * setDateFilter stores the bounds and builds rowMap, the list of surviving source row indices.
 * While filtered, getRowCount, getValueAt and setValueAt translate view rows through rowMap.
 * Column metadata always comes from the wrapped model, and clearFilter returns to a plain
 * pass-through view.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class FilteredTableModel extends DefaultTableModel {
    private DefaultTableModel dataModel;
    /**
     * NaN means that side of the range is open; isRowWithinRange treats each bound on its own.
     */
    private double fromDate = Double.NaN;
    private double toDate = Double.NaN;
    /**
     * Source row indices, as Integer and in ascending order, of the rows that pass; view row n is
     * source row rowMap.get(n).
     */
    private List rowMap = new ArrayList();
    private List dateColumnIndices = new ArrayList();
    private boolean isFiltered = false;
    private List columnNameList = new ArrayList();
    /**
     * Default format for columns without an entry in colFormatHashMap, and the format used to turn
     * java.util.Date cells into SAS numbers when filtering.
     */
    private SASFormat format = null;
    /**
     * Maps a column name to a format name, which is resolved through SASFormat.getInstance.
     */
    private HashMap colFormatHashMap = null;

    public FilteredTableModel(DefaultTableModel dataModel, HashMap colFormatHashMap, SASFormat format) {
        this.dataModel = dataModel;
        this.colFormatHashMap = colFormatHashMap;
        this.format = format;
        this.rowMap = new ArrayList();
        dateColumnIndices = new ArrayList();

        isFiltered = false;
     }

    /**
     * A Double written to a Date-class column is treated as a SAS date or datetime number and
     * converted to java.sql.Date. The column's own format from colFormatHashMap is used, else the
     * model default, which then must be non-null. When filtered, the row index is mapped through rowMap.
     */
    public void setValueAt(Object value, int row, int column) {
        Class colClass = getColumnClass(column);
        // The comparison is with java.sql.Date.class, the imported Date, so a column reporting
        // java.util.Date gets no conversion.
        if (colClass == Date.class && (value instanceof Double)) {
            double dval = ((Double) value).doubleValue();
            Object fvalue = colFormatHashMap.get(getColumnName(column));
            SASFormat colFormat = null;
            if (fvalue != null)
                colFormat = SASFormat.getInstance(fvalue.toString());
            else
                colFormat = format;

            if (colFormat.isDateFormat()) {
                long dateval = SASDateTimeFormat.SASDateToJavaDate(dval);
                value=new Date(dateval);
            } else if (colFormat.isDateTimeFormat()) {
                long dateval=SASDateTimeFormat.SASDateTimeToJavaDate(dval);
                value = new Date(dateval);
            }
        }
        // Translation happens after conversion. rowMap is not rebuilt here, so an edited row stays
        // visible even if its new date falls outside the range.
        if (isFiltered)
            row = ((Integer) rowMap.get(row)).intValue();
        dataModel.setValueAt(value, row, column);
        fireTableDataChanged();
    }

    /**
     * Call this before setDateFilter, because the row scan reads dateColumnIndices. For example,
     * columns [Task, Start, End] with names [End, Start] give indices [1, 2] in model order; names
     * not in the model are ignored.
     */
    public void setFilteredDateColumns(List columnNameList) {
        dateColumnIndices.clear();
        this.columnNameList = columnNameList;

        for (int i = 0; i < dataModel.getColumnCount(); i++) {
            String columnName = dataModel.getColumnName(i);

            if (columnNameList.contains(columnName))
                dateColumnIndices.add(new Integer(i));
        }
    }

    public List getFilteredDateColumns() {
        return columnNameList;
    }

    /**
     * The new format also replaces the default used by setValueAt; the filter state is set and
     * rowMap is rebuilt from the current rows.
     */
    public void setDateFilter(double fromDate, double toDate, SASFormat format) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.format = format;

        if ((fromDate != Double.NaN) || (toDate != Double.NaN)) {
            isFiltered = true;
            applyRowFilters();
        }
    }

    public Class getColumnClass(int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    };

    public void clearFilter() {
        isFiltered = false;
    }

    /**
     * For example, with five rows where rows 1 and 3 fail, rowMap becomes [0, 2, 4] and view row 1
     * reads source row 2.
     */
    private void applyRowFilters() {
        int rowCount = dataModel.getRowCount();

        rowMap.clear();

        for (int i = 0; i < rowCount; i++) {
            boolean rowStatus = isRowWithinRange(i);
            if (rowStatus)
                rowMap.add(new Integer(i));
        }
    }

    /**
     * A row passes only if every filtered date column passes, and the bounds are inclusive. With
     * from 100 and to 200, values 150 and 250 fail on the second column. Cells that are neither
     * Date nor Double never exclude a row, and with no date columns every row passes.
     */
    private boolean isRowWithinRange(int row) {
        boolean rowStatus = true;
  
        for (int i = 0; i < dateColumnIndices.size(); i++) {
            int colIndex = ((Integer) dateColumnIndices.get(i)).intValue();
            Object val = dataModel.getValueAt(row, colIndex);
            if (val instanceof java.util.Date) {
                if (format != null) {
                    double dval = 0;
                    if (format.isDateFormat()) {
                        SASDateTimeFormat format = (SASDateTimeFormat)this.format;
                        dval=SASDateTimeFormat.javaDateToSASDate(((java.util.Date) val).getTime());
                    } else if (format.isDateTimeFormat()) {
                        SASDateTimeFormat format = (SASDateTimeFormat)this.format;
                        dval=SASDateTimeFormat.javaDateToSASDateTime(((java.util.Date) val).getTime());
                    }
                    val = new Double(dval);
                }
            }
            if (val instanceof Double) {
                Double dateVal = (Double) val;

                if ((!Double.isNaN(fromDate)) && (!Double.isNaN(toDate))) {
                    if ((dateVal >= fromDate) && (dateVal <= toDate))
                        rowStatus = true;
                    else {
                        rowStatus = false;
                        break;
                    }
                } else if ((!Double.isNaN(fromDate)) && (Double.isNaN(toDate))) {
                    if (dateVal >= fromDate)
                        rowStatus = true;
                    else {
                        rowStatus = false;
                        break;
                    }
                } else if ((Double.isNaN(fromDate)) && (!Double.isNaN(toDate))) {
                    if (dateVal <= toDate)
                        rowStatus = true;
                    else {
                        rowStatus = false;
                        break;
                    }
                } else if ((Double.isNaN(fromDate)) && (Double.isNaN(toDate))) {
                    rowStatus = true;
                }
            }
        }

        return rowStatus;
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    public int getRowCount() {
        // Once filtered, the count is the number of surviving rows rather than the source row
        // count.
        if (!isFiltered && dataModel != null)
            return dataModel.getRowCount();
        else if (rowMap != null)
            return rowMap.size();

        return 0;
    }

    public Object getValueAt(int row, int column) {
        if (!isFiltered)
            return dataModel.getValueAt(row, column);
        else {
            Object val = rowMap.get(row);
            int mappedIndex = ((Integer) val).intValue();
            return dataModel.getValueAt(mappedIndex, column);
        }
    }
}
