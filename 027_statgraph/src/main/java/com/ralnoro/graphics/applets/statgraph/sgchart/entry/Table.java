package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.silk.graphtable.GTable;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableConstants;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.table.DefaultTableModel;

/**
 * Most setters do nothing until setModel has created the inner table, so they must be called after
 * it.
 */
public class Table extends AbstractSGComponent {

    private GTablePanel _gTablePanel = null;
    private GTable _gTable = null;
    private GTableModel _gTableModel = null;

    public Table() {
        super(new BorderLayout(), true);
    }

    @Override
    public Dimension getMinimumSize() {
        // The minimum equals the preferred size, so layouts never shrink the table below it.
        return getPreferredSize();
    }
    
    /**
     * Sets the Font of the table header
     * @param font the header font
     */
    public void setHeaderFont(Font font) {
        if (_gTable != null) {
            _gTable.getTableHeader().setFont(font);
        }
    }
    
    /**
     * Sets the colors of the header, the cells and the grid
     * @param headerBackColor header background color
     * @param headerForeColor header foreground color
     * @param cellBackColor cell background color
     * @param cellForeColor cell foreground color
     * @param gridColor grid line color
     */
    public void setColors(Color headerBackColor, Color headerForeColor, Color cellBackColor, Color cellForeColor, Color gridColor) {
        if (_gTablePanel != null) {
    	    _gTablePanel.setItemColor(1, cellForeColor);
    	    _gTablePanel.setItemColor(0, cellBackColor);
    	    _gTablePanel.setItemColor(3, headerForeColor);
    	    _gTablePanel.setItemColor(2, headerBackColor);
        }
        if (_gTable != null) {
    	    _gTable.setGridColor(gridColor);
        }

    }

    /**
     * The Font for the cells of the table
     */
    @Override
    public void setFont(Font font) {
        if (_gTable != null) {
            // Only the cell font changes; this component's own font is not set.
            _gTable.setFont(font);
        }
    }
    
    /**
     * Creates the table model from a DataModel.
     * 
     * @param dataModel    The data model
     * @param columns The column indeces to be added to the table
     */
    public void setModel(DataModel dataModel, int[] columns) {
        //
        // Adds the columns to a Swing table model
        //

        DefaultTableModel tableModel = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Makes every cell read-only.
                return false;
            }
        };
       Object[] values = null;
        String[] formats = new String[columns.length];
        
        for (int i = 0; i < columns.length; i++) {
            int index = columns[i];
            // getColumnLabel must return a ColumnMetadata for every listed column.
            ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(index);
            if (dataModel.getColumnClass(index) == Double.class) {
                double[] doubleValues = dataModel.getDoubleColumn(index);
                values = new Double[doubleValues.length];
                for (int j = 0; j < doubleValues.length; j++) {
                    // Double columns are boxed one value at a time; every other column comes back
                    // already as objects.
                    values[j] = new Double(doubleValues[j]);
                }
            } else {
                values =  dataModel.getStringAsClassColumn(index);
            }
            tableModel.addColumn(cmd.getLabel(), values);
            formats[i] = "NONE";
            SASFormat fmt = cmd.getFormat();
            if (fmt != null) {
                // A format becomes name, width, a dot, then decimals if there are any. For
                // example, BEST width 12 gives "BEST12.", and width 8 with 2 decimals gives
                // "...8.2". Columns without a format get "NONE".
                formats[i] = fmt.getBaseFormatName() + fmt.getWidth() + ".";
                if (fmt.getDecimalWidth() > 0) {
                    formats[i] = formats[i] + fmt.getDecimalWidth();
                }
            }
        }
        
        // Formats are applied only after every column has been added.
        _gTableModel = new GTableModel(tableModel,false,false);
        
        _gTableModel.setColumnFormats(formats);
        
        _gTablePanel = new GTablePanel(_gTableModel,false,false,0,0);
        _gTable = _gTablePanel.getTable();

        add(_gTablePanel);
    }

    /**
     * Calculate the prefereed size of the table based on row and columns width and count 
     */
    public void calculateSize() {
        int width = 0; 
        
        // Requires setModel first. The viewport is the sum of preferred column widths by rows
        // times row height; for example, 3 columns of 75 and 10 rows of 16 give 225x160.
        for (int i = 0; i < _gTable.getColumnModel().getColumnCount(); i++) {
            width += _gTable.getColumnModel().getColumn(i).getPreferredWidth();
        }
        
        int height = _gTable.getRowCount() * _gTable.getRowHeight();

        _gTable.setPreferredScrollableViewportSize(new Dimension(width, height));
        
    	// watch out for user size
        if (getUserWidth() > 0 || getUserHeight() > 0) {
            // A user width or height overrides only that dimension; the other keeps the panel's
            // own preferred value.
            Dimension size = _gTablePanel.getPreferredSize();
            if (getUserWidth() > 0) {
        			size.width = getUserWidth();
            }
            if (getUserHeight() > 0) {
                size.height = getUserHeight();
            }
            _gTablePanel.setPreferredSize(size);
        }
    }

    /**
     * Should the table display grid lines between columns
     * @param b true to show the lines
     */
    public void setColumnGrid(boolean b) {
        if (_gTable != null) {
            _gTable.setShowVerticalLines(b);
        }
    }

    /**
     * Should the table display grid lines between rows
     * @param b true to show the lines
     */
    public void setRowGrid(boolean b) {
        if (_gTable != null) {
            _gTable.setShowHorizontalLines(b);
        }
    }

    /**
     * Should the table display a header
     * @param b false to remove the header
     */
    public void setHeader(boolean b) {
        // Passing true does nothing, so a header removed here cannot be restored through this
        // method.
        if (_gTable != null && !b) {
            _gTable.setTableHeader(null);
        }
    }

    /**
     * Gets the formats (not labels ) for the table
     * @return the column formats
     */
    public String[] getFormats() {
        // Returns an empty array before a model exists.
        String[] formats = new String[0];
        if (_gTableModel != null) {
        	formats = new String[_gTableModel.getColumnCount()];
        	for (int i = 0; i < formats.length; i++) {
        		formats[i] = _gTableModel.getColumnFormat(i);
        	}
        }
        return formats;
    }
            
    /**
     * Sets the format values for this colum.
     * @param formats string representations of formats
     */
    public void setFormats(String[] formats) {
        if (_gTableModel != null && formats != null) {
            _gTableModel.setColumnFormats(formats);
        }
    }

    /**
     * Use TEXT, GRAPHICS, or FUNNEL to display numbers
     * @param i           column index
     * @param display     value to set
     */
    public void setDisplay(int i, String display) {
        if (_gTable != null) {
            // display must be non-null. Anything other than "Graphics" or "Funnel", in any case,
            // renders as text.
            int mode = TableConstants.RENDERMODE_TEXT ;
            if (display.equalsIgnoreCase("Graphics")) {
                mode = TableConstants.RENDERMODE_GRAPHICS;
            } else if (display.equalsIgnoreCase("Funnel")) {
                mode = TableConstants.RENDERMODE_FUNNEL;
            }
            _gTable.setRenderMode(i, mode);
        }
    }
    
    /**
     * Sets the label of the i-th column
     * @param i     column index
     * @param label value to set
     */
    public void setLabel(int i, String label) {
        if (_gTable != null) {
            _gTable.getColumnModel().getColumn(i).setHeaderValue(label);
        }
    }

    /**
     * Sorts the column
     * @param column    column index
     * @param ascending boolean
     */
    public void sortColumn(int column, boolean ascending) {
        if (_gTable != null) {
            _gTable.sortColumn(column, ascending);
        }
    }

    public void setHeaderWrapping(boolean b) {
        if (_gTable != null) {
        	for (int i = 0; i < _gTableModel.getColumnCount(); i++) {
        		String name = _gTableModel.getColumnName(i);
        		// Wrapping is set by column name, not by index.
        		_gTableModel.setColumnWrap(name, b);
        	}
        }
    }
 
    public void setDataWrapping(boolean b) {
        setHeaderWrapping(b);
    }

}
