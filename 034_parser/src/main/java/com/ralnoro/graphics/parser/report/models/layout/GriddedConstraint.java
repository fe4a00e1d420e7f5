package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.util.Iterator;

public class GriddedConstraint
    extends ConstraintElement
{
    public GriddedConstraint()
    {
        // Field initializers run before this body, so passing the fields back in re-applies the
        // defaults through the setters: row and column -1, spans 1, z-order 0, center, middle,
        // horizontal.
        setAttributes( _row, _column, _rowSpan, _columnSpan, _zOrder, _halign, _valign, _fill);        
    }
    /**
     * @return Returns the row.
     */
    public int getRow()
    {
        return _row;
    }

    /**
     * @param row
     *            The row to set.
     */
    public void setRow(int row)
    {
        _row = row;
    }

    /**
     * @return Returns the column.
     */
    public int getColumn()
    {
        return _column;
    }

    /**
     * @param column
     *            The column to set.
     */
    public void setColumn(int column)
    {
        _column = column;
    }

    public int getRowSpan()
    {
        return _rowSpan;
    }

    /**
     * @param rowSpan
     *            The rowSpan to set.
     */
    public void setRowSpan(int rowSpan)
    {
        _rowSpan = rowSpan;
    }

    /**
     * @return Returns the columnSpan.
     */
    public int getColumnSpan()
    {
        return _columnSpan;
    }

    /**
     * @param columnSpan
     *            The columnSpan to set.
     */
    public void setColumnSpan(int columnSpan)
    {
        _columnSpan = columnSpan;
    }

    /**
     * @return Returns the zOrder.
     */
    public int getZOrder()
    {
        return _zOrder;
    }

    /**
     * @param zOrder
     *            The zOrder to set.
     */
    public void setZOrder(int zOrder)
    {
        _zOrder = zOrder;
    }

    /**
     * @return Returns the halign.
     */
    public String getHalign()
    {
        return _halign;
    }

    /**
     * @param halign
     *            The halign to set.
     */
    public void setHalign(String halign)
    {
        _halign = halign;
    }

    /**
     * @return Returns the valign.
     */
    public String getValign()
    {
        return _valign;
    }

    /**
     * @param valign
     *            The valign to set.
     */
    public void setValign(String valign)
    {
        _valign = valign;
    }

    /**
     * @return Returns the fill.
     */
    public String getFill()
    {
        return _fill;
    }

    /**
     * @param fill
     *            The fill to set.
     */
    public void setFill(String fill)
    {
        _fill = fill;
    }


    /**
     * Widest overload: it sets the alignment and fill strings, then hands the numeric fields to
     * the five-argument form; each narrower overload leaves the fields it does not take unchanged.
     */
    public void setAttributes( int row, int column, int rowSpan, int columnSpan, int zOrder,
                               String halign, String valign, String fill)
    {
        setHalign(halign);
        setValign(valign);
        setFill(fill);
        setAttributes(row, column, rowSpan, columnSpan, zOrder);
    }
    
    public void setAttributes(int row, int column, int rowSpan, int columnSpan,
                              int zOrder)
    {
        setZOrder(zOrder);
        setAttributes(row, column, rowSpan, columnSpan);
    }

    public void setAttributes(int row, int column, int rowSpan, int columnSpan)
    {
        setRowSpan(rowSpan);
        setColumnSpan(columnSpan);
        setAttributes(row,column);
    }

    /**
     * Position only; spans, z-order, alignment and fill keep their current values.
     */
    public void setAttributes(int row, int column)
    {
        setRow(row);
        setColumn(column);
    }

    /**
     * With no size set, this yields the full class name followed by e.g. [location=2,0
     * size=nullxnull rowspan=1 colspan=1 halign=center valign=middle fill=horizontal].
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(getClass().getName());
        buffer.append(" [location=");
        buffer.append(String.valueOf(getRow()));
        buffer.append(",");
        buffer.append(String.valueOf(getColumn()));
        buffer.append(" size=");
        buffer.append(getWidth());
        buffer.append("x");
        buffer.append(getHeight());
        buffer.append(" rowspan=");
        buffer.append(getRowSpan());
        buffer.append(" colspan=");
        buffer.append(getColumnSpan());
        buffer.append(" halign=");
        buffer.append(getHalign());
        buffer.append(" valign=");
        buffer.append(getValign());
        buffer.append(" fill=");
        buffer.append(getFill());
        buffer.append("]");
    
        return buffer.toString();
    }
    
    public boolean isModified()
    {
        // Only when every grid field still holds its default does the answer depend on the base
        // class, that is on whether a width or height was set; any changed grid field makes this
        // true.
        if (_row == -1 && _column == -1 && _rowSpan == 1 && _columnSpan == 1 && _zOrder == 0 &&
          _halign == HALIGN_CENTER && _valign == VALIGN_MIDDLE && _fill == ConstraintElement.FILL_HORIZONTAL)
            return super.isModified();
        return true;
    }
    
    // Returns a LayoutElement object or null
    ReportElement getStyleParent()
    {
        // Starts from the layout found by ConstraintElement; anything that is not a GriddedLayout,
        // including null, is returned as is.
        ReportElement re = super.getStyleParent();
        if ( re == null || !(re instanceof GriddedLayout) )
            return re;

        GriddedLayout gl = (GriddedLayout)re;
        String order = gl.getOrder();
        GriddedRow gr = null;
        // The loop does not stop at the first hit, so if several GriddedRow entries share this row
        // index the last one in the list wins; the column search below works the same way.
        Iterator iterator = gl.getGriddedRowList().iterator();
        while( iterator.hasNext() )
        {
            GriddedRow grTemp = (GriddedRow)iterator.next();
            if (grTemp.getRow() == getRow())
            {
                gr = grTemp;
            }                
        }
        
        GriddedColumn gc = null;
        iterator = gl.getGriddedColumnList().iterator();
        while( iterator.hasNext() )
        {
            GriddedColumn gcTemp = (GriddedColumn)iterator.next();
            if (gcTemp.getColumn() == getColumn())
            {
                gc = gcTemp;
            }                
        }
    
        // Column-major grids prefer the matching column; any other order prefers the row. Example:
        // row 2, column 0 in a rowMajor grid that has a GriddedRow for row 2 and a GriddedColumn
        // for column 0 returns the row, but with columnMajor it returns the column.
        if ( order.equals(LayoutElement.ORDER_COLUMN_MAJOR ) )
        {
            if ( gc != null)
                return gc;
            else if ( gr != null )
                return gr;
        } else
        {
            if ( gr != null )
                return gr;
            else if ( gc != null)
                return gc;
        }
        // With no matching row or column, the grid itself is the style parent.
        return gl;                    
    }

    public Length getWidth()
    {
        return super.getWidth();
    }
    
    public Length getWidth(boolean checkStyle )
    {
        Length len = getWidth();
        if( null == len && checkStyle)
        {
        	ReportElement parentEl = getParent();
        	if( null != parentEl && parentEl instanceof Text)
        	{
        		Style styleParent = ((Text)parentEl).getEffectiveStyle();
        		String styleStr = styleParent.getEffectiveStylePropertyValue("width");
                // Empty, auto and inherit, in any case, are not lengths and leave the result null.
                if( styleStr != null && styleStr.length()>0 && !styleStr.equalsIgnoreCase( "auto" ) 
                        && !styleStr.equalsIgnoreCase( "inherit" ) )
                {
                    try
                    {
                        len = new Length(styleStr);
                        // The parsed length is stored, so later calls return it directly and
                        // isModified reports true from then on.
                        setWidth(len);
                    }
                    catch (Exception e)
                    {
                    	// A string Length cannot parse is reported on standard output and null is
                    	// returned; the width stays unset, so the style is read again on the next
                    	// call.
                    	System.out.println( e.toString() + " malformed length property:" + styleStr );
                    }
                }
        	}
        }
        return len;
    }

    public Length getHeight()
    {
        return super.getHeight();
    }
    
    public Length getHeight(boolean checkStyle )
    {
        // Mirrors getWidth(boolean), using the height style property and setHeight.
        Length len = getHeight();
        if( null == len && checkStyle)
        {
            ReportElement parentEl = getParent();
            if( null != parentEl && parentEl instanceof Text)
            {
                Style styleParent = ((Text)parentEl).getEffectiveStyle();
                String styleStr = styleParent.getEffectiveStylePropertyValue("height");
                if( styleStr != null && styleStr.length()>0 && !styleStr.equalsIgnoreCase( "auto" ) 
                        && !styleStr.equalsIgnoreCase( "inherit" ) )
                {
                    try
                    {
                        len = new Length(styleStr);
                        setHeight(len);
                    }
                    catch (Exception e)
                    {
                        System.out.println( e.toString() + " malformed length property:" + styleStr );
                    }
                }
            }
        }
        return len;
    }
    /**
     * These initial values are the defaults isModified tests against, so change both together.
     */
    private int       _row              = -1;

    private int       _column           = -1;

    private int       _rowSpan          = 1;

    private int       _columnSpan       = 1;

    private int       _zOrder           = 0;

    private String    _halign           = HALIGN_CENTER;

    private String    _valign           = VALIGN_MIDDLE;

    private String    _fill  = ConstraintElement.FILL_HORIZONTAL;

}
