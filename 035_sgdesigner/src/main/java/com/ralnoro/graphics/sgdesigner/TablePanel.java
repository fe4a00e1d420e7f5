/*
 * Shows a list of items as a table, with a check box per row in column 0, the item in column 1 and
 * any extra values after that, beside Up and Down buttons that move the selected row. The table is
 * built by initializePanel on the first usable data, and later data only replaces the model's
 * array. The check box in the Boolean column's header acts as a select-all toggle. The header
 * mouse listener and MyTableModel.setValueAt keep it in step with the rows. The scroll pane's
 * setBounds widens or narrows the last column so the columns fill the visible width.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TablePanel
	extends JPanel
	implements ActionListener
{
    /**
     * Stays null until the constructor gets non-null data or setTableData gets at least one row.
     * getSelectedTableItems and actionPerformed use it without a null check.
     */
    JTable table;
    String[] s_columnToolTips = null;
    Object[] s_columnNames;
    /**
     * One shared renderer instance; its selected state is the select-all state of the whole table.
     */
    CheckBoxTableHeaderRenderer selectAll;
    JButton up, down;
    JScrollPane scrollPane;
    JPanel buttons;
    boolean preferredValuesSet = false;
    /**
     * Number of rows that getPreferredSize reserves height for.
     */
    int prefVisibleRowCount = 3;

    public TablePanel(Object[][] tableData, Object[] columnNames,
			String[] columnTips) {
	s_columnToolTips = columnTips;
	s_columnNames = columnNames;
	// Null data leaves the table to be built later by setTableData.
	if(tableData != null)
		initializePanel(tableData, null);
    }

    public JTable getTable()
    {
	return table;
    }

    public void clearTable()
    {
	if(table != null) {
		// Zero rows. The second dimension plays no part, because the model takes its column count
		// from the column names.
		Object[][] newData = new Object[0][2];
		((MyTableModel)table.getModel()).setData(newData);
		selectAll.setSelected(false);
		table.updateUI();
	}
    }

    public void setTableData(Object[][] tableData, ResultSetMetaData md)
    {
	// Column classes are read from row 0, so the table is never built from empty data.
	if( table == null && tableData.length == 0)
		return;

	if( table == null)
		initializePanel(tableData, md);
	else {
		((MyTableModel)table.getModel()).setData(tableData);
		// New data starts with the header check box cleared, even when every new row is checked.
		selectAll.setSelected(false);
		table.updateUI();
	}
    }


    /**
     * Returns the column-1 item of each row whose column-0 value is true, in row order. Every
     * column-0 value must be a non-null Boolean.
     */
    public ArrayList getSelectedTableItems()
    {
	ArrayList items = new ArrayList();
	MyTableModel mtm = (MyTableModel)table.getModel();
	for( int i = 0; i < mtm.getRowCount(); i++) {
		Boolean boolVal = (Boolean)mtm.getValueAt(i, 0);
		if(boolVal.booleanValue())
			items.add(mtm.getValueAt(i,1));
	}
	return items;
    }

    /**
     * Reorders the rows so the given items come first, checked and in list order, followed by the
     * other rows, unchecked and in their previous order. Example: rows A, B, C with items [C, A]
     * become C checked, A checked, B unchecked.
     */
    public void setSelectedTableItems(ArrayList items)
    {
	if(table == null || items == null || items.size() == 0)
		return;

	int nRows = table.getRowCount();
	int nCols = table.getColumnCount();
	Object[][] newData = new Object[nRows][nCols];

	// copy the 'selected' items
	for(int i=0; i< items.size(); i++) {
		newData[i][0] = new Boolean(true);
		newData[i][1] = items.get(i);
		// The extra columns are copied from the first row holding an equal item; a null item
		// matches a null row item.
		for(int r=0; r< nRows; r++) {
			Object rowItem = table.getValueAt(r,1);
			if(rowItem == null ? items.get(i) == null : rowItem.equals(items.get(i))) {
				for(int c=2; c< nCols; c++)
					newData[i][c] = table.getModel().getValueAt(r,c);
				break;
			}
		}
	}

	// copy the rest of the unselected entries
	int count=items.size();
	for(int i=0; i< nRows; i++) {
		Object item = table.getValueAt(i,1);
        	// contains uses equals, so rows already placed above as selected are skipped here.
        	if(!items.contains(item)) {
			newData[count][0] = new Boolean(false);
			newData[count][1] = item;
			for(int c=2; c< nCols; c++)
				newData[count][c] = table.getModel().getValueAt(i,c);
			count++;
		}
	}
		
	((MyTableModel)table.getModel()).setData(newData);
	// check the first row of the table
	table.setValueAt(new Boolean(true), 0,0);
    }

    private void initializePanel(Object[][] tableData, ResultSetMetaData md)
    {
	// The metadata may be null; the cell renderer then keeps its starting icon.
	MyTableModel mtm = new MyTableModel(tableData, s_columnNames);
	mtm.setMetaData(md);
	table = new JTable(mtm) {
            protected JTableHeader createDefaultTableHeader()   {
                return new JTableHeader(columnModel)   
		{
                    // The tooltip is found by model column index, so a column moved in the view
                    // keeps its own tooltip.
                    public String getToolTipText(MouseEvent e)   {
                        if(s_columnToolTips == null)
				return null;
                        java.awt.Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        int realIndex = 
                                columnModel.getColumn(index).getModelIndex();
                        return s_columnToolTips[realIndex];
                    }
                };
            }
        };
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.setShowHorizontalLines(true);
	table.setShowVerticalLines(true);
	table.getTableHeader().setResizingAllowed(false);

	TextTableCellRenderer myCellRender = new TextTableCellRenderer();
	table.setDefaultRenderer(String.class, myCellRender);
	// Each row is the text renderer's height plus one gap above and one below.
	table.setRowHeight(myCellRender.getPreferredSize().height +
			2*GapSpecs.COMP_GAP);


	selectAll = new CheckBoxTableHeaderRenderer();
	for(int k=0; k < table.getColumnCount(); k++) {
		// getColumnClass reads row 0, so the check-box column is recognised from the first row's
		// values.
		if(table.getColumnClass(k) == Boolean.class) {
			table.getColumnModel().getColumn(k).
					setHeaderRenderer(selectAll);

			JCheckBox cb = new JCheckBox();
			table.getColumnModel().
				getColumn(k).setPreferredWidth(2*GapSpecs.COMP_GAP +
						cb.getPreferredSize().width);
		} else {
			// This label only measures width: a 16-letter text with the small icon sets the
			// preferred width of each non-Boolean column.
			JLabel l = new JLabel("ABCDEFGHIJKLMNOP",
					new ImageIcon(Resources.getSmallImage("Move Up")),
					SwingConstants.LEFT);

			table.getColumnModel().getColumn(k).
				setHeaderRenderer(new TextTableHeaderRenderer(true));
			table.getColumnModel().
				getColumn(k).setPreferredWidth(2*GapSpecs.COMP_GAP +
                                        l.getPreferredSize().width);
		}
	}

        table.getTableHeader().addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			JTableHeader jth = (JTableHeader) e.getSource();
			int index = jth.columnAtPoint(e.getPoint());
			// Only a press over view column 0 toggles. The new header state is then written to
			// every row through setSelectAll.
			if(index == 0) {
				selectAll.setSelected(!selectAll.isSelected());
				((MyTableModel)table.getModel()).setSelectAll(
						selectAll.isSelected());
			}
		}
	});

	table.getSelectionModel().addListSelectionListener(new
		ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
			// Up is enabled only below row 0 and Down only above the last row, so the moves in
			// actionPerformed stay inside the array. Example: with 3 rows and row 2 selected, Up
			// is on and Down is off; with no selection (-1), both are off.
			int index = table.getSelectedRow();
			up.setEnabled(index > 0);
			down.setEnabled(index >= 0 && index < table.getRowCount()-1);
                    }
                }
	);

        JScrollPane jsp = new JScrollPane(table) {
		// Runs on each layout of the scroll pane, so the columns are resized to the width actually
		// given.
		public void setBounds(int x, int y, int w, int h) {
			Dimension tableDim = table.getPreferredSize();
			int adjust = w;
			// A vertical scroll bar appears when the table is taller than the given height, so the
			// bar's width is taken off the usable width.
			if(tableDim.height > h) {
				JScrollBar jb = getVerticalScrollBar();
				if(jb != null) {
					adjust -= jb.getPreferredSize().width;
				}
			}
			Dimension prefDim = table.getPreferredScrollableViewportSize();
			prefDim.width = adjust;
			table.setPreferredScrollableViewportSize(prefDim);

			Dimension oldSize = table.getPreferredSize();
			oldSize.width = Math.max(oldSize.width, adjust);

			int[] prefWidth = getPreferredColumnsWidth();
			if(prefWidth != null) {
				Insets jtInsets = table.getInsets();
				Insets jspInsets = getInsets();
				// Starts from both sets of insets; each column then adds its width plus 2.
				int newWidth =(jtInsets.left + 
                                        jtInsets.right + 
                                        jspInsets.left + 
                                        jspInsets.right);
				for(int j=0; j< prefWidth.length; j++)
					newWidth += (2 + prefWidth[j]);

				// The difference goes to the last column. Example: adjust 300, insets totalling 4
				// and widths 30, 100, 100 give newWidth 4 + 32 + 102 + 102 = 240, so the last
				// column grows by 60 to 160. A negative delta shrinks it.
				int delta = adjust - newWidth;
				prefWidth[prefWidth.length-1] += delta;
				// This also resets the scroll pane's preferred and maximum size to the sum of the
				// new widths.
				setPreferredColumnsWidth(prefWidth);
			}

			super.setBounds(x, y, w, h);
		}
	};
	scrollPane = jsp;

	buttons = new JPanel();
	buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));

	up = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Up")));
	up.setToolTipText(RB.getStringResource("MoveUp.txt"));
	down = new HoveredButton(new ImageIcon(Resources.getSmallImage("Move Down")));
	down.setToolTipText(RB.getStringResource("MoveDown.txt"));
	up.setEnabled(false);
	down.setEnabled(false);

	// The strut matches the header's height, so the Up button lines up with the first data row.
	buttons.add(Box.createVerticalStrut(table.getTableHeader().
                      getPreferredSize().height));
	buttons.add(up);
	buttons.add(down);
	buttons.add(Box.createVerticalGlue());

	up.setActionCommand("Up");
	down.setActionCommand("Down");
	up.addActionListener(this);
	down.addActionListener(this);

	Dimension bDim = buttons.getPreferredSize();
	Dimension mDim = buttons.getMaximumSize();
	// Caps the button column at its preferred width, so the horizontal BoxLayout gives any extra
	// width to the scroll pane.
	mDim.width = bDim.width;
	buttons.setMaximumSize(mDim);

	this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	this.add(jsp);
	this.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
	this.add(buttons);
    }

    /**
     * Handles the Up and Down buttons. It relies on the selection listener having enabled only a
     * move the selected row can make.
     */
    public void actionPerformed(ActionEvent ae)
    {
	String command = ae.getActionCommand();
	int rIndex = table.getSelectedRow();
	MyTableModel model = (MyTableModel)table.getModel();
	// An open editor is closed, and any column-2 text is written back, before rows are swapped, so
	// the edit lands on the row it was typed into.
	if(table.isEditing())
		endEditing();

	if(command.equals("Down")) {
		model.moveRowDown(rIndex);
		// The selection follows the moved row, which also updates the button states through the
		// selection listener.
		table.getSelectionModel().setSelectionInterval(rIndex+1, rIndex+1);
	} else if(command.equals("Up")) {
		model.moveRowUp(rIndex);
		table.getSelectionModel().setSelectionInterval(rIndex-1, rIndex-1);
	}
	table.repaint();
    }


    private void endEditing()
    {
	Component comp = table.getEditorComponent();
	int row = table.getEditingRow();
	int col = table.getEditingColumn();

	// The text is read before removeEditor, which takes the editor component away.
	String editingText = (comp instanceof JTextField) ? 
		((JTextField)comp).getText() : null;

	table.removeEditor();

	// Only a text edit in column 2 is kept; any other open edit is dropped.
	if(col == 2 && editingText != null) 
		table.setValueAt(editingText, row, col);
    }

    /**
     * Returns null before the table is built.
     */
    public int[] getPreferredColumnsWidth()
    {
	if(table == null)
		return null;
	int len = table.getColumnCount();
	int[] val = new int[len];
	for(int i = 0; i < len; i++)
		val[i] = table.getColumnModel().getColumn(i).getPreferredWidth();

	return val;
    }

    public void setPreferredColumnsWidth(int[] val)
    {
	if(scrollPane == null)
		return;

	int w=0, h=0;
	if(table != null) {
		// Height is 4.6 times the first cell's height, or the button height when there is no
		// table. Example: a 20-pixel row gives 92.
		h += (int) (4.6 * table.getCellRect(0,0,true).height);
	} else {
		h += (int) (4.6 * GapSpecs.BUTTON_HEIGHT);
	}

	if(val != null) {
		for( int i =0; i< val.length; i++)
			w += val[i];
	}

	Dimension dim = new Dimension(w, h);
	scrollPane.setPreferredSize(dim);
	// Preferred and maximum size are equal, so an enclosing BoxLayout does not stretch the scroll
	// pane.
	scrollPane.setMaximumSize(dim);

	if(table == null || val == null)
		return;

	// Entries in val beyond the column count are ignored.
	int len = Math.min(val.length, table.getColumnCount());
	for(int i = 0; i < len; i++) 
		table.getColumnModel().getColumn(i).setPreferredWidth(val[i]);

	if(scrollPane.isValid())
               preferredValuesSet = true;
    }

    /*--------------------------- table model ---------------------- */
    public class MyTableModel extends AbstractTableModel
    {
        /**
         * The array is kept by reference, so row moves and edits change the caller's array.
         */
        private Object[] columnNames = null;
        private Object[][] data = null;
	private ResultSetMetaData md;
	/**
	 * True while setSelectAll writes every row, so setValueAt skips recounting the header state
	 * for each row.
	 */
	boolean globalChange = false;

        public MyTableModel(Object[][] tableData, Object[] colNames)
        {
          data = tableData;
          columnNames = colNames;
        }

        public void setData(Object[][] tableData, ResultSetMetaData md)
        {
          data = tableData;
	  this.md = md;
        }

        public void setData(Object[][] tableData)
        {
          data = tableData;
        }

	public void setMetaData(ResultSetMetaData md)
	{
		this.md = md;
	}

	public ResultSetMetaData getMetaData()
	{
		return md;
	}

        public int getColumnCount() 
        { 
          // The column count comes from the names, so each data row needs at least that many
          // entries.
          return columnNames.length; 
        }

        public int getRowCount() 
        { 
          return data.length;
        }

        public String getColumnName(int col) 
        {
	   // Column 0 has no name; its header shows the check box instead.
	   if(col>0)
              return (String)columnNames[col]; 
	   else
	      return null;
        }

	public Object getValueAt(int row, int col) 
	{
          return data[row][col];
        }

        public Class getColumnClass(int c) 
        {
          // Takes the class of row 0's value, so it needs at least one row and a non-null value
          // there.
          return getValueAt(0, c).getClass();
        }

	// only the check-box columns are editable
        public boolean isCellEditable(int row, int col)
        { 
          if(getColumnClass(col) == Boolean.class)
		return true;
	  else
          	return false; 
        }

        public void setValueAt(Object value, int row, int col) {
          data[row][col] = value;
          // After a check-box change, the header check box is set to show whether every row is now
          // checked.
          if(getColumnClass(col) == Boolean.class) { 
		if(globalChange)
			return;

		boolean flag = isAllSelected();
		if(selectAll.isSelected() != flag)  {
			selectAll.setSelected(flag);
			table.getTableHeader().updateUI();
		}
	  }
        }


	public boolean isAllSelected()
	{
		int cnt=0;
		for(int i=0; i< getRowCount(); i++) {
			Boolean boolVal = (Boolean)getValueAt(i, 0);
			if(boolVal.booleanValue())
				cnt++;
		}
		// With no rows, the count 0 equals the row count, so an empty table counts as all
		// selected.
		return (cnt == getRowCount());
	}

        /**
         * Swaps row rowIndex with the row below, value by value; rowIndex + 1 must be a valid row.
         */
        public void moveRowDown(int rowIndex) {
		Object[] tempObj = new Object[getColumnCount()];
		for(int i=0; i< getColumnCount(); i++)
			tempObj[i] = data[rowIndex][i];

		for(int i=0; i< getColumnCount(); i++)
			data[rowIndex][i] = data[rowIndex+1][i];

		for(int i=0; i< getColumnCount(); i++)
			data[rowIndex+1][i] = tempObj[i];
        }

        /**
         * Swaps row rowIndex with the row above; rowIndex must be at least 1.
         */
        public void moveRowUp(int rowIndex) {
		Object[] tempObj = new Object[getColumnCount()];
		for(int i=0; i< getColumnCount(); i++)
			tempObj[i] = data[rowIndex][i];

		for(int i=0; i< getColumnCount(); i++)
			data[rowIndex][i] = data[rowIndex-1][i];

		for(int i=0; i< getColumnCount(); i++)
			data[rowIndex-1][i] = tempObj[i];
	}

	/*------ set the check-box of every row -------*/
	public void setSelectAll(boolean select) {
		// The header check box is set by the caller; this flag stops each row's setValueAt from
		// resetting it partway through.
		globalChange = true;
		for(int i=0; i< getRowCount(); i++) {
			setValueAt(new Boolean(select), i, 0);
		}
		globalChange = false;
	}
   }
   /*--------------------------- table model ---------------------- */



  static class CheckBoxTableHeaderRenderer extends JCheckBox
	implements TableCellRenderer
  {

    /**
     * The same component is returned for every paint, so its selected state carries over between
     * paints.
     */
    public CheckBoxTableHeaderRenderer() {
	setAlignmentX(Component.CENTER_ALIGNMENT);
	setHorizontalAlignment(SwingConstants.CENTER);
	setOpaque(true);

	// Frames the check box with the look-and-feel text-field border, plus 2 DLU of vertical
	// padding and one gap of horizontal padding.
	Border b = BorderFactory.createCompoundBorder(
			UIManager.getBorder("TextField.border"),
			new EmptyBorder(2*GapSpecs.DLU, GapSpecs.COMP_GAP,
				2*GapSpecs.DLU, GapSpecs.COMP_GAP));
	setBorder(b);
	setBorderPainted(true);
    }

    public Component getTableCellRendererComponent
    	(JTable table, Object value, boolean isSelected, boolean hasFocus,
         int rowIndex, int vColIndex) 
    { 

	TableModel tm = table.getModel();
	// An empty table always shows the header unchecked.
	if(tm.getRowCount() == 0)
		setSelected(false);

	return this;
    }
  }

  static class TextTableHeaderRenderer extends DefaultTableCellRenderer
  {
    boolean border;
    public TextTableHeaderRenderer(boolean border) {
	setOpaque(true);
	if(border)
		setBorder(GapSpecs.textBorder);
	this.border = border;
    }

    public Component getTableCellRendererComponent(
                                JTable table, Object value,
                                boolean isSelected, boolean hasFocus,
                                int rowIndex, int vColIndex)
    {
	// Shows the column name in bold through HTML; value is cast to String.
	setText("<html><b>"+(String)value+"</b></html>");
	return this;
    }
  }

    static class TextTableCellRenderer extends DefaultTableCellRenderer {
	public TextTableCellRenderer() {
		// default to numeric
		setIcon(DataSelectionPanel.nVar);
	}

        public Component getTableCellRendererComponent(
                                JTable table, Object value,
                                boolean isSelected, boolean hasFocus,
                                int row, int column)
	{
		setBorder(new EmptyBorder(0, GapSpecs.COMP_GAP, 0, GapSpecs.COMP_GAP));
		setText((String)value);

		MyTableModel mtm = (MyTableModel)table.getModel();
		ResultSetMetaData rsmd = mtm.getMetaData();

		ImageIcon icon = null;
		if( rsmd != null)  {
			// When metadata is set, the icon is picked from it for this cell's value; a null
			// result keeps the current icon.
			icon = DataSelectionPanel.getIcon(rsmd, value);
        	}
		if(icon != null)
		   this.setIcon(icon);

		if(isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setBackground(table.getBackground());
			// A disabled renderer keeps its current foreground.
			if(!isEnabled())	
				return this;
			else
				setForeground(table.getForeground());
		}
		return this;
	}
    }

  /*--------------------------- methods to override (TablePanel) ---------*/
    public Dimension getPreferredSize()
    {
	if( table == null)
		return super.getPreferredSize();

	Insets insets = getInsets();
	// Width is the insets, one gap, a fixed 24 and the sum of the columns' preferred widths.
	int prefWidth = insets.left + insets.right + GapSpecs.COMP_GAP + 24;
	for(int i=0; i < table.getColumnCount(); i++)
		prefWidth += table.getColumnModel().getColumn(i).getPreferredWidth();
	int prefHeight = insets.top + insets.bottom;
	// Height covers prefVisibleRowCount rows plus one pixel for each line between them. Example: 3
	// rows of 20 give 62, plus the header height.
	prefHeight += prefVisibleRowCount * table.getRowHeight()
						+ (prefVisibleRowCount - 1);
	if(table != null) 
		prefHeight += table.getTableHeader().getPreferredSize().height;

        return new Dimension(prefWidth, prefHeight);
    }

}
