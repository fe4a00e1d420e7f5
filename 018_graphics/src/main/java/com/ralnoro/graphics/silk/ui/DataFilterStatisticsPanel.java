/*
 * Shows the filter's variable ids in a list beside a two-column table of statistic names and
 * values for the selected variable. The values come from a DefaultStatistics built from the
 * filter. The panel serves as its own TableModel but keeps no table model listeners. So the table
 * learns of a new selection only through the direct tableChanged call in valueChanged.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterStatisticsInterface;
import com.ralnoro.graphics.util.DefaultStatistics;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * DataFilterStatisticsPanel displays statistics about the data for variables in a DataSource,
 * using a DefaultStatistics object.
 */
public class DataFilterStatisticsPanel extends JComponent implements TableModel, ListSelectionListener {

	private static final long serialVersionUID = 8299097688541036406L;
	DataFilterReadInterface filter = null;
    DataFilterStatisticsInterface stats = null;
    JList varList = new JList();
    JTable table = new JTable();

	/**
	 * Constructor.
	 * <p> 
	 * Creates a DataFilterStatisticsPanel object to display statistics about the filter's data.
	 * @param dataSource The DataSource object.
	 */
	public DataFilterStatisticsPanel(DataFilterReadInterface dataSource) {
        
        filter = dataSource;
        // The statistics object and the GUI are created even for a null filter; in that case the
        // list stays empty and the table never receives this model.
        stats = new DefaultStatistics(filter);
        initGUI();

        if ( filter == null ) {
            return;
		}

        Vector v = new Vector();
        for( int i=0; i<filter.getNumberVariables(); i++ ) {
            v.addElement( filter.getVariableId(i) );
		}
        varList.setListData(v);
        // The first variable is selected before the selection listener is added, so this initial
        // selection causes no refresh; the model set below reads the selection directly.
        varList.setSelectedIndex(0);
        varList.setFont(TabbedPropertiesDialog.dialogFont);
        varList.addListSelectionListener(this);

        table.setModel(this);

}

    private void initGUI() {
        setLayout( new BorderLayout() );
        JScrollPane pane = new JScrollPane( varList );
        add( BorderLayout.CENTER, pane  );
        add( BorderLayout.EAST, new JScrollPane(table) );
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return null;
    }

    @Override
    public int getRowCount() {
        // Fixed at 11 rows, whatever the statistics object offers.
        return 11;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ( columnIndex == 0 ) {
            return stats.getStatisticName(rowIndex);
		} else if ( columnIndex == 1 ) {
            // The row index is boxed as the statistic key, and the selected variable id picks the
            // data; a null result is shown as an empty string.
            Object value = stats.getStatistic( new Integer(rowIndex), varList.getSelectedValue() );            
			if( value == null ) {
                return "";
			}
            return value.toString();
        }
        return null;}

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Refresh the table when the selected variable changes.
        if ( e.getSource() == varList ) {
            // A TableModelEvent with only a source marks all rows as changed, so the whole table
            // is redrawn; it is sent for every selection event from the list, including adjusting
            // ones.
            table.tableChanged( new TableModelEvent(this) );
		}
    }
}
