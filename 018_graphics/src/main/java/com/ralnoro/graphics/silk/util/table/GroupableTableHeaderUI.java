/*
 * Paints a table header in which columns can sit beneath stacked group cells, and computes the
 * header's preferred size. paint walks the columns left to right. For each column it draws that
 * column's groups from the top down, then draws the column cell in whatever height remains below
 * them. A group that spans several columns is drawn at the rectangle recorded for it the first
 * time it was met. The header is cast to GroupableTableHeader throughout, so this UI only works on
 * that header type.
 */
package com.ralnoro.graphics.silk.util.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeaderUI extends BasicTableHeaderUI {

  public void paint(Graphics g, JComponent c) {
    Rectangle clipBounds = g.getClipBounds();
    if (header.getColumnModel() == null) {
      return;
    }
    ((GroupableTableHeader)header).setColumnMargin();
    int column = 0;
    Dimension size = header.getSize();
    Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
    // Maps each ColumnGroup to the rectangle fixed at its first column. Later columns of the same
    // group reuse that x and width instead of opening a new box at their own x.
    Hashtable h = new Hashtable();

    Enumeration enumeration = header.getColumnModel().getColumns();
    while (enumeration.hasMoreElements()) {
      // The group loop below shrinks the height and moves y down, so both are reset for every
      // column.
      cellRect.height = size.height;
      cellRect.y = 0;
      TableColumn aColumn = (TableColumn)enumeration.nextElement();
      Enumeration cGroups =
        ((GroupableTableHeader) header).getColumnGroups(aColumn);
      if( cGroups != null ){
        int groupHeight = 0;
        while (cGroups.hasMoreElements()) {
           ColumnGroup cGroup = (ColumnGroup)cGroups.nextElement();
           Rectangle groupRect = (Rectangle)h.get(cGroup);
           if (groupRect == null){
              // A new group rectangle starts at the current column's x, then takes its width and
              // height from the group's own size.
              groupRect = new Rectangle(cellRect); 
              Dimension d = cGroup.getSize(header.getTable());
              groupRect.width  = d.width;
              groupRect.height = d.height; 
              h.put(cGroup,groupRect); 
           }
           // Groups are drawn without a clip check, and a group is drawn again for each column it
           // covers.
           paintCell(g, groupRect, cGroup);
           groupHeight += groupRect.height;
           // With groups 20 and 15 tall in a 60-pixel header, the column cell ends at y=35 with
           // height 25.
           cellRect.height = size.height - groupHeight;
           cellRect.y = groupHeight; 
        }      
      }
      cellRect.width = aColumn.getWidth();
      // Only column cells that fall outside the clip are skipped.
      if (cellRect.intersects(clipBounds)){
        paintCell(g, cellRect, column);
      }
      cellRect.x += cellRect.width;
      column ++;
    }
  }

  /**
   * Uses the column's own header renderer if it has one, else the header default; row -1 marks a
   * header cell.
   */
  private void paintCell(Graphics g, Rectangle cellRect, int col) {
    Component component = null;
    TableColumn tc = header.getColumnModel().getColumn(col);
    TableCellRenderer cr = tc.getHeaderRenderer();
    if (cr == null) {
      cr = header.getDefaultRenderer();
    }
    component =
    cr.getTableCellRendererComponent(header.getTable(), 
                                     tc.getHeaderValue(),
                                     false, false, -1, col);
    rendererPane.add(component);
    rendererPane.paintComponent(g, component, header,
      cellRect.x, cellRect.y, cellRect.width,
      cellRect.height, true);
  }

  private void paintCell(Graphics g, Rectangle cellRect, ColumnGroup cGroup){
    Component component = 
    cGroup.getHeaderRenderer().getTableCellRendererComponent(
      header.getTable(), 
      cGroup.getHeaderValue(),
      false, false, -1, -1);
    rendererPane.add(component);
    rendererPane.paintComponent
      (g, component, header,
      cellRect.x, cellRect.y,
      cellRect.width - cGroup.getSize(),
      cellRect.height, true);
  }

  /**
   * Each column's height is its renderer's preferred height plus the heights of all its groups,
   * and the header takes the largest. For example, a column of 18 under a group of 20 gives 38.
   */
  private int getHeaderHeight(){
    int height = 0;
    TableColumnModel columnModel = header.getColumnModel();
    for (int column = 0; column < columnModel.getColumnCount(); column++){

      TableColumn aColumn = columnModel.getColumn(column);
      TableCellRenderer cr = aColumn.getHeaderRenderer();
      if (cr == null) {
        cr = header.getDefaultRenderer();
      }
      Component comp =
        cr.getTableCellRendererComponent(header.getTable(),
                                         aColumn.getHeaderValue(),
                                         false, false, -1, column);
      int cHeight = comp.getPreferredSize().height;
      Enumeration enumeration = 
           ((GroupableTableHeader) header).getColumnGroups(aColumn);
      if( enumeration != null ){
        while( enumeration.hasMoreElements() ){
          ColumnGroup cGroup = (ColumnGroup)enumeration.nextElement();
          Dimension d = cGroup.getSize(header.getTable());
          cHeight += d.height;
        }
      }
      height = Math.max(height, cHeight);
    }
    return height;
  }

  private Dimension createHeaderSize(long width) {
    TableColumnModel columnModel = header.getColumnModel();
    // Adds one margin per column, so three columns with margin 1 and widths summing to 300 give
    // 303.
    width += columnModel.getColumnMargin() * columnModel.getColumnCount();
    // Clamp to the largest width a Dimension can hold
    if(width > Integer.MAX_VALUE){
      width = Integer.MAX_VALUE;
    }
    return new Dimension((int)width, getHeaderHeight());
  }

  public Dimension getPreferredSize(JComponent c) {
    // The sum is kept in a long so many wide columns cannot wrap before createHeaderSize clamps
    // it.
    long width = 0L;
    Enumeration enumeration = header.getColumnModel().getColumns();
    while (enumeration.hasMoreElements()) {
      TableColumn aColumn = (TableColumn)enumeration.nextElement();
      width += aColumn.getPreferredWidth();
    }
    return createHeaderSize(width);
  }
}
