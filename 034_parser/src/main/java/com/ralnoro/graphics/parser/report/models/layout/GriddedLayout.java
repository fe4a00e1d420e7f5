/*
 * Models a grid layout: row and column counts, fill order, optional row height and column width,
 * gutters, and two owned lists of GriddedColumn and GriddedRow entries. Both lists reparent
 * whatever is inserted through add(int, Object), first taking it out of another GriddedLayout's
 * list, so an entry sits in one grid at a time. getChildren exposes those entries after the base
 * children. GriddedConstraint and the entries themselves search these lists when they resolve a
 * style parent.
 */
package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class GriddedLayout
    extends LayoutElement
{
    public GriddedLayout()
    {
        // Resets every field and then pushes the same defaults through the setters: rows -1, one
        // column, row-major order, no row height or column width, and zero-pixel gutters, which is
        // the state LayoutElement.isModified checks for.
        _rows = -1;
        _columns = 1;
        _order = ORDER_ROW_MAJOR;
        _rowHeight = null;
        _columnWidth = null;
        _rowGutter = new Length(0,"px"); 
        _columnGutter = new Length(0,"px");
        setRows( _rows );
        setColumns(  _columns );
        setOrder( _order );
        setRowGutter( _rowGutter );
        setColumnGutter( _columnGutter );
    }
    
    public GriddedLayout( int rows, int columns, String order, Length rowGutter, Length columnGutter)
    {
        // Fields first get the no-argument defaults and are then overwritten with the arguments;
        // order and gutters are stored as given, null included.
        _rows = -1;
        _columns = 1;
        _order = ORDER_ROW_MAJOR;
        _rowHeight = null;
        _columnWidth = null;
        _rowGutter = new Length(0,"px"); 
        _columnGutter = new Length(0,"px");
        setRows( rows );
        setColumns(  columns );
        setOrder( order );
        setRowGutter( rowGutter );
        setColumnGutter( columnGutter );
    }

    /**
     * @return Returns the rows.
     */
    public int getRows()
    {
        return _rows;
    }

    /**
     * @param rows
     *            The rows to set.
     */
    public void setRows(int rows)
    {
        _rows = rows;
    }

    /**
     * @return Returns the columns.
     */
    public int getColumns()
    {
        return _columns;
    }

    /**
     * @param columns
     *            The columns to set.
     */
    public void setColumns(int columns)
    {
        _columns = columns;
    }

    /**
     * Returns the live GriddedColumnList itself, so inserts through add(int, Object) on it
     * reparent the column to this layout.
     */
    public List getGriddedColumnList()
    {
        return _griddedColumn;
    }

    public List getGriddedRowList()
    {
        return _griddedRow;
    }
    
    /**
     * @return Returns the order.
     */
    public String getOrder()
    {
        return _order;
    }

    /**
     * @param order
     *            The order to set.
     */
    public void setOrder(String order)
    {
        _order = order;
    }

    /**
     * @return Returns the rowHeight.
     */
    public Length getRowHeight()
    {
        return _rowHeight;
    }

    /**
     * @param rowHeight
     *            The rowHeight to set.
     */
    public void setRowHeight(Length rowHeight)
    {
        _rowHeight = rowHeight;
    }

    /**
     * @return Returns the columnWidth.
     */
    public Length getColumnWidth()
    {
        return _columnWidth;
    }

    /**
     * @param columnWidth
     *            The columnWidth to set.
     */
    public void setColumnWidth(Length columnWidth)
    {
        _columnWidth = columnWidth;
    }

    /**
     * @return Returns the rowGutter.
     */
    public Length getRowGutter()
    {
        return _rowGutter;
    }

    /**
     * @param rowGutter
     *            The rowGutter to set.
     */
    public void setRowGutter(Length rowGutter)
    {
        _rowGutter = rowGutter;
    }

    /**
     * @return Returns the columnGutter.
     */
    public Length getColumnGutter()
    {
        return _columnGutter;
    }

    /**
     * @param columnGutter
     *            The columnGutter to set.
     */
    public void setColumnGutter(Length columnGutter)
    {
        _columnGutter = columnGutter;
    }

    private int       _rows          = -1;

    private int       _columns       = 1;

    private String    _order         = ORDER_ROW_MAJOR;

    private Length    _rowHeight     = null;

    private Length    _columnWidth   = null;

    private Length    _rowGutter     = new Length(0,"px");

    private Length    _columnGutter  = new Length(0,"px");


    /**
     * Ownership-keeping list: inserting a column detaches it from any other GriddedLayout and
     * makes this layout its parent before storing it.
     */
    private final class GriddedColumnList
        extends ReportElementList
    {
        /**
         * @see java.util.List#add(int, Object)
         */
        public void add( int index, Object element )
        {
            // An element that is not a GriddedColumn fails one of the casts here with
            // ClassCastException before it is added.
            ReportElement currentElement = (ReportElement)element; 
            ReportElement re = currentElement.getParent();
            // Re-adding to the same layout skips the removal; a parent that is not a GriddedLayout
            // is not removed from anything and is simply replaced by setParent below.
            if ( re != null && re != GriddedLayout.this && re instanceof GriddedLayout )
            {                
                GriddedLayout griddedLayout = (GriddedLayout)re;
                currentElement.setParent(null);
                List tempList = griddedLayout.getGriddedColumnList();
                tempList.remove(element);
            }
            ( (GriddedColumn)element ).setParent( GriddedLayout.this );
            super.add( index, element );
        }
    }

    /**
     * Same reparenting rules as GriddedColumnList, applied to GriddedRow entries and the other
     * layout's row list.
     */
    private final class GriddedRowList
        extends ReportElementList
    {
        public void add( int index, Object element )
        {
            ReportElement currentElement = (ReportElement)element; 
            ReportElement re = currentElement.getParent();
            if ( re != null && re != GriddedLayout.this && re instanceof GriddedLayout )
            {                
                GriddedLayout griddedLayout = (GriddedLayout)re;
                currentElement.setParent(null);
                List tempList = griddedLayout.getGriddedRowList();
                tempList.remove(element);
            }
            ( (GriddedRow)element ).setParent( GriddedLayout.this );
            super.add( index, element );
        }
    }

    /**
     * Created once per layout and never reassigned here, so the getters always hand out the same
     * list objects.
     */
    private List _griddedColumn = new GriddedColumnList();

    private List _griddedRow    = new GriddedRowList();

    public List getChildren()
    {
        // The result holds the base children, then the column entries, then the row entries.
        List children = super.getChildren();
        appendToList(children,_griddedColumn);
        appendToList(children,_griddedRow);
        return children;
    }    

}
