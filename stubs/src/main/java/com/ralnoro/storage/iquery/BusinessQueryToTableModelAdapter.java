package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.strategies.sas.report.xml.XMLIntelligentQuery;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the query library's relational query table (not available): a table whose columns
 * are the query's result items (labels as names). Rows come from running the query; of the
 * queries here only a query over embedded report data can give rows without a server, so other
 * queries give an empty table. Numeric items give Double values; while formatted data is returned
 * (the default), the value of an item with a format is given as text in that format.
 */
public class BusinessQueryToTableModelAdapter extends AbstractTableModel implements FormattedInterface {

  private final BusinessQuery businessQuery;
  private final List items;
  private final List rows = new ArrayList();
  private boolean formattedDataReturned = true;
  private boolean trueRowCountCalculated;

  public BusinessQueryToTableModelAdapter(BusinessQuery businessQuery) {
    this.businessQuery = businessQuery;
    this.items = (businessQuery == null) ? new ArrayList() : new ArrayList(businessQuery.getResultItems());
    if (businessQuery instanceof XMLIntelligentQuery) {
      readRows(((XMLIntelligentQuery) businessQuery).getElement());
    }
  }

  public BusinessQuery getBusinessQuery() {
    return businessQuery;
  }

  public void setFormattedDataReturned(boolean formatted) {
    formattedDataReturned = formatted;
  }

  public boolean isFormattedDataReturned() {
    return formattedDataReturned;
  }

  public void setTrueRowCountCalculated(boolean calculated) {
    trueRowCountCalculated = calculated;
  }

  public boolean isTrueRowCountCalculated() {
    return trueRowCountCalculated;
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return items.size();
  }

  public String getColumnName(int column) {
    return ((DataItem) items.get(column)).getLabel();
  }

  public Class getColumnClass(int column) {
    return (formatOf(column) != null) ? String.class : getUnformattedColumnClass(column);
  }

  public Object getValueAt(int row, int column) {
    Object value = getUnformattedValueAt(row, column);
    SASFormat format = formatOf(column);
    return (format == null || value == null) ? value : format.format(value).trim();
  }

  /** The data item's format name, or null when it has none. */
  public String getFormat(int column) {
    String format = ((DataItem) items.get(column)).getFormat();
    return (format == null || format.length() == 0) ? null : format;
  }

  public Object getUnformattedValueAt(int row, int column) {
    return ((Object[]) rows.get(row))[column];
  }

  public Class getUnformattedColumnClass(int column) {
    return isNumeric(column) ? Double.class : String.class;
  }

  /** The column's format while formatted data is returned; null otherwise or when it has none. */
  private SASFormat formatOf(int column) {
    String name = formattedDataReturned ? getFormat(column) : null;
    return (name == null) ? null : SASFormat.getInstance(name);
  }

  private boolean isNumeric(int column) {
    return ((DataItem) items.get(column)).getExpressionTypeIgnoringFormattingForced() == 1;
  }

  /** Reads ValuesList/Values/Value rows (or flat V values) of an EmbeddedData element. */
  private void readRows(Element embeddedData) {
    if (embeddedData == null || items.isEmpty()) {
      return;
    }
    for (Node list = embeddedData.getFirstChild(); list != null; list = list.getNextSibling()) {
      if (!(list instanceof Element) || !list.getNodeName().equals("ValuesList")) {
        continue;
      }
      List flat = new ArrayList();
      for (Node values = list.getFirstChild(); values != null; values = values.getNextSibling()) {
        if (values instanceof Element && values.getNodeName().equals("Values")) {
          List cells = new ArrayList();
          for (Node v = values.getFirstChild(); v != null; v = v.getNextSibling()) {
            if (v instanceof Element && v.getNodeName().equals("Value")) {
              cells.add(v.getTextContent());
            }
          }
          addRow(cells);
        } else if (values instanceof Element && values.getNodeName().equals("V")) {
          flat.add(values.getTextContent());
          if (flat.size() == items.size()) {
            addRow(flat);
            flat = new ArrayList();
          }
        }
      }
    }
  }

  private void addRow(List cells) {
    Object[] row = new Object[items.size()];
    for (int c = 0; c < row.length && c < cells.size(); c++) {
      String text = (String) cells.get(c);
      if (isNumeric(c)) {
        try {
          row[c] = (text == null) ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
          row[c] = null;
        }
      } else {
        row[c] = text;
      }
    }
    rows.add(row);
  }
}
