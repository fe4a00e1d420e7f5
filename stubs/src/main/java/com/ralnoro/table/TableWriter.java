package com.ralnoro.table;

import com.ralnoro.sasserver.mdtable.MultidimensionalTableInterface;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the maker's table library writer (not available): writes a table as comma
 * separated values, one line per row, a first line of column labels when the table has them.
 * Cells holding a comma, a quote or a line break are quoted, with quotes doubled. Rows and
 * columns are 1-based, as in every table of this library. A multidimensional table is written
 * as its grid: a first line of column labels after an empty corner cell, then each row's label
 * followed by its cells.
 */
public class TableWriter {

  private TableWriter() {}

  public static byte[] getCSVAsByteArray(StaticTableInterface table) {
    StringBuffer sb = new StringBuffer();
    try {
      int columns = table.getColumnCount();
      int rows = table.getRowCount();
      if (table instanceof StaticColumnLabelInterface
          && ((StaticColumnLabelInterface) table).isColumnLabelsSupported()) {
        for (int c = 1; c <= columns; c++) {
          if (c > 1)
            sb.append(',');
          sb.append(quote(((StaticColumnLabelInterface) table).getColumnLabel(c)));
        }
        sb.append("\r\n");
      }
      for (int r = 1; r <= rows; r++) {
        for (int c = 1; c <= columns; c++) {
          if (c > 1)
            sb.append(',');
          sb.append(quote(table.getCell(r, c)));
        }
        sb.append("\r\n");
      }
    } catch (TableException e) {
      throw new IllegalStateException("cannot read the table: " + e.getMessage(), e);
    }
    return toBytes(sb);
  }

  public static byte[] getCSVAsByteArray(MultidimensionalTableInterface table) {
    StringBuffer sb = new StringBuffer();
    try {
      int columns = table.getColumnCount();
      int rows = table.getRowCount();
      for (int c = 1; c <= columns; c++)
        sb.append(',').append(quote(table.getColumnLabel(c)));
      sb.append("\r\n");
      for (int r = 1; r <= rows; r++) {
        sb.append(quote(table.getRowLabel(r)));
        for (int c = 1; c <= columns; c++)
          sb.append(',').append(quote(table.getCell(r, c)));
        sb.append("\r\n");
      }
    } catch (TableException e) {
      throw new IllegalStateException("cannot read the table: " + e.getMessage(), e);
    }
    return toBytes(sb);
  }

  private static byte[] toBytes(StringBuffer sb) {
    try {
      return sb.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String quote(Object value) {
    if (value == null)
      return "";
    String s = value.toString();
    if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
      return s;
    StringBuffer sb = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '"')
        sb.append('"');
      sb.append(ch);
    }
    return sb.append('"').toString();
  }
}
