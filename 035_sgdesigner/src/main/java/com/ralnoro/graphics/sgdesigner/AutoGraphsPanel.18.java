package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sgdesigner.styles.ui.swatch.UIUtil;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class AutoGraphsPanel extends JPanel implements ActionListener {

    public static final String          NONE                                = RB.getStringResource( "NoneAngle.txt");
    
    /**
     * Indexed by iconType, which is 0 or 1. The default iconType of 1 gives 200 x 150 images.
     */
    static final int[]       IMAGE_WIDTH                         = {100, 200};
    static final int[]       IMAGE_HEIGHT                        = {75, 150};

    protected int                   iconType = 1;
    protected SGDesigner            designer;
    protected JLabel                count;
    protected JButton               createGraphs;
    protected boolean               datasetChanged = false;
    
    AutoDataPanel       dataPanel;
    JTable              dataTable;
    
    
    private int     totalNewGraphs = 0;
    
    int[]           types;
    boolean[]       allMissing;
    
    private boolean  varsDirty = true;
    

    public void selectDataset(String libName, String datasetName) {
        dataPanel.selectDataset(libName,datasetName);
    }

    class MyTableModel extends DefaultTableModel {
        
        public ArrayList<Integer>   selectionOrder = new ArrayList();

        /**
         * Checkbox cells are always editable. Combo box cells are editable only when the box
         * offers more than one item.
         */
        public boolean isCellEditable(int row, int col) {
            final Object    o = getValueAt(row, col);
            return o instanceof Boolean || o instanceof JComboBox && ((JComboBox)o).getModel().getSize() > 1;
        }

        /**
         * Reports the class of the first non-null value in the column. If every value is null, it
         * falls back to the superclass's default class.
         */
        public Class getColumnClass(int c) {
            Object           obj = getValueAt(0, c);
            final int       rows = getRowCount();
            int             index = 1;
            
            while(obj == null && index < rows) {
                obj = getValueAt(index, c);
                index++;
            }
            
            if (obj == null) {
                return super.getColumnClass(c);
            } else {
                return obj.getClass();
            }
        }

        public void setValueAt(Object value, int row, int col) {
            // do some edit validation
            if ( value==null) {
                return;
            }

            final Object    obj = getValueAt(row, col);
            
            if (obj instanceof Boolean) {
                if (allMissing[row]) {
                    // The warning is parented to the active editor if there is one, otherwise to
                    // the table.
                    Component c = dataTable.getEditorComponent();
                    if (c == null) {
                        c = dataTable;
                    }
                    JOptionPane.showMessageDialog(c,
                                                  RB.getStringResource("VariablecontainsallmissingvaluesMSG.txt"),
                                                  RB.getStringResource("WarningMSGTITLE.txt"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }
                
                // This is an Integer object rather than an int so that the selectionOrder.remove
                // call below removes by value, not by list position.
                final Integer   colIndex = new Integer(col);
                final int       rowCount = getRowCount();
                int             total = 0;
                
                // Every row in a checkbox column must hold a Boolean, because each cell is cast
                // without a type check.
                for (int i =0; i < rowCount; i++) {
                    if ((Boolean)getValueAt(i, col)) {
                        total++;
                    }
                }
                
                // The current count of checked rows is adjusted by the requested value. For
                // example, with 7 rows checked, checking one more gives 8, which is over the limit
                // and is refused.
                if ((Boolean)value) {
                    total++;
                } else {
                    total--;
                }
                
                if (total > 7) {
                    final String   message = Message.format(RB.getStringResource("MaxVarCountMSG.fmt.txt"), Integer.toString(7));
                    JOptionPane.showMessageDialog(dataTable,
                                                  message,
                                                  RB.getStringResource("WarningMSGTITLE.txt"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // selectionOrder records column indices in the order they were checked, and drops
                // them again when unchecked.
                if ((Boolean)value) {
                    selectionOrder.add(colIndex);
                } else {
                    if (selectionOrder.contains(colIndex)) {
                        selectionOrder.remove(colIndex);
                    }
                }
                super.setValueAt(value, row, col);
                // Validates edits to checkbox cells. A null value is ignored. Variables whose
                // values are all missing cannot be checked. No more than 7 rows in one column may
                // be checked at once. A rejected edit returns before super.setValueAt, so the cell
                // keeps its old value.
                varsDirty = true;
                // Changing the selected variables changes how many graphs can be made. The create
                // button is enabled only when that count is positive.
                setNewGraphsCount();
                createGraphs.setEnabled( totalNewGraphs > 0);
           } else if (obj instanceof JComboBox) {
                dataTable.repaint();
            } else {
                super.setValueAt(value, row, col);
            }
        }
    };

    static class LabelTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable      table,
                                                        Object      value,
                                                        boolean     isSelected,
                                                        boolean     hasFocus,
                                                        int         rowIndex,
                                                        int         vColIndex ) {
            // Values in this column must be JLabels; their text and icon are copied.
            JLabel      label = (JLabel)value;
            setText(label.getText());
            setIcon(label.getIcon());
            setHorizontalAlignment(SwingConstants.LEFT);

            // A renderer is one component reused for every cell, so colours must be reset on each
            // call or they carry over from the previous cell.
            if ( isSelected ) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            return this;
        }
    }

    static class StringTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable      table,
                                                        Object      value,
                                                        boolean     isSelected,
                                                        boolean     hasFocus,
                                                        int         rowIndex,
                                                        int         vColIndex ) {

            // For combo box cells, the currently selected item is shown as text.
            if (value instanceof JComboBox) {
                setText((String)((JComboBox)value).getSelectedItem());
            } else {
                setText((String)value);
            }
            setHorizontalAlignment(SwingConstants.CENTER);

            if ( isSelected ) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            return this;
        }
    }

    static class TriangleTextField extends JTextField {

        static int     triangleSize = GapSpecs.MARGIN;

        public void paintComponent( Graphics g ) {
            super.paintComponent(g);

            String value = getText();
            // The triangle is drawn only for non-empty text in an enabled field.
            if (value == null || value.length() <= 0 || !isEnabled()) {
                return;
            }

            // Small filled triangle in the lower right corner
            final Insets    in = getInsets();
            final int       w = getWidth();
            final int       h = getHeight();
            final int[]     xs = new int[3];
            final int[]     ys = new int[3];

            // Draws a right triangle whose right angle is at the bottom right, inside the insets.
            // For example, with width 100, right inset 2 and size 8, the x coordinates are 90, 98,
            // 98.
            xs[0] = w - in.right - triangleSize;
            ys[0] = h - in.bottom - GapSpecs.COMP_GAP;
            xs[1] = xs[0] + triangleSize;
            ys[1] = ys[0] - triangleSize;
            xs[2] = xs[1];
            ys[2] = ys[0];
            
            g.setColor(getForeground());

            g.fillPolygon(xs, ys, 3);
        }
    }
    
    static class ComboBoxTableCellRenderer extends TriangleTextField implements TableCellRenderer {


        public ComboBoxTableCellRenderer() {
            super();
        }


        public Component getTableCellRendererComponent(JTable      table, 
                                                        Object      value, 
                                                        boolean     isSelected, 
                                                        boolean     hasFocus, 
                                                        int         rowIndex, 
                                                        int         vColIndex ) {
            
            if (value instanceof JComboBox) {
                setText((String)((JComboBox)value).getSelectedItem());
                // A disabled combo box makes this field disabled too. TriangleTextField then skips
                // drawing the triangle.
                setEnabled(((JComboBox)value).isEnabled());
            } else {
                setText((String)value);
            }
            setBorder(new EmptyBorder(0, GapSpecs.COMP_GAP, 0, GapSpecs.COMP_GAP));
            setHorizontalAlignment(SwingConstants.LEFT);
            
            if ( isSelected ) {
                setForeground(table.getSelectionForeground());
                // The disabled text colour is matched to the foreground, so disabled entries read
                // the same as enabled ones.
                setDisabledTextColor(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
                setDisabledTextColor(table.getForeground());
            }
            return this;
        }
    }

    class ComboBoxCellEditor extends DefaultCellEditor {
        
        public ComboBoxCellEditor(JComboBox cb) {
            super(cb);
        }
        
        public Component getTableCellEditorComponent(JTable table,
                                                      Object value,
                                                      boolean isSelected,
                                                      int row,
                                                      int column) {

            // On edit, use the combobox from the table model rather than creating a new one so that we
            //  will get the new combobox's items.
            final Object    obj = table.getModel().getValueAt(row, column);
            
            if (obj instanceof JComboBox) {
                delegate.setValue(obj);
                editorComponent = (JComboBox)obj;
            }

            return editorComponent;
        }
    }

    class AutoDataPanel extends DataSelectionPanel {

        public AutoDataPanel(SGDesigner designer, Workspace ws) {
            super(designer, ws);
            
            // Discards the layout built by the superclass and lays out a single horizontal row:
            // library, dataset, observation count.
            removeAll();
            labels          = new ArrayList();
            labelSize       = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);

            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setBorder(BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP, GapSpecs.MARGIN, GapSpecs.MARGIN+GapSpecs.COMP_GAP, GapSpecs.COMP_GAP));
            
            JLabel  libraryLabel = new JLabel(RB.getStringResource("LibraryColon.txt"));
            add(libraryLabel);
            add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            add(libraryList);

            add(Box.createHorizontalStrut(GapSpecs.MARGIN*3));

            JLabel  dataSetLabel = new JLabel(RB.getStringResource("DataSetColon.txt"));
            add(dataSetLabel);
            add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
            dataSetList.setRenderer(new ListNoneCellRenderer());
            add(dataSetList);

            add(Box.createHorizontalStrut(GapSpecs.MARGIN));

            // The observation-count label belongs to the enclosing panel, which updates it when
            // the dataset changes.
            AutoGraphsPanel.this.count = new JLabel(Message.format(RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(0)));
            add(AutoGraphsPanel.this.count);
            
            add(Box.createHorizontalGlue()); // pushes components to the left

            setWidgetPreferredSize(null);
        }
        void libraryChanged( String oldValue, String newValue) {
            dataset = null;
            try {
                ResultSet             rs;
                final Statement           statement = workspace.connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
                statement.setFetchDirection( java.sql.ResultSet.FETCH_FORWARD );

                // Single quotes in the library name are doubled so they cannot end the SQL string
                // literal.
                rs = statement.executeQuery(
                                             "select memname, memtype from dictionary.members "+
                                             "where libname='"+String.valueOf(workspace.replaceWorkLib(library)).replace("'", "''")+"' and memtype in ('DATA' 'VIEW')");
                
                // Moving to the last row gives the row count. This needs the scroll-insensitive
                // statement created above. beforeFirst then rewinds before reading.
                rs.last();
                final int rows = rs.getRow();
                rs.beforeFirst();
                
                final MyComboBoxModel2    m = (MyComboBoxModel2)dataSetList.getModel();
                // Listeners are detached while the model is rebuilt so that adding elements does
                // not fire dataset-change handling. They are re-attached afterwards.
                final   ActionListener[]     al = dataSetList.getActionListeners();
                if (al != null && al.length > 0) {
                    for (int i = 0; i < al.length; i++) {
                        dataSetList.removeActionListener(al[i]);
                    }
                }
                m.removeAllElements();
                // types is indexed by result row. When NONE is added first, model element i+1
                // corresponds to types[i].
                m.types = new String[rows];

                // NONE is offered, and the table and graphs are cleared, only when a dataset is
                // not being selected programmatically.
                if (!selectingDataset) {
                    m.addElement(AutoGraphsPanel.NONE);
                    clearTable();
                    resetVars();
                    AutoGraphsPanel.this.count.setText(Message.format(RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(0)));
                    repopulateGraphs();
                }

                String catName;
                String type;
                for (int i = 0; i < rows; i++)
                {
                try
                        {
                            rs.absolute(i+1);
                        }
                        catch(Exception ex)
                        {
                        }
                    catName = (String)rs.getObject(1);
                        m.addElement(catName.trim());
                    type = (String)rs.getObject(2);
                    m.types[i] = type.trim();
                }

                if (al != null && al.length > 0) {
                    for (int i = 0; i < al.length; i++) {
                        dataSetList.addActionListener(al[i]);
                    }
                    
                }
                statement.close();

                validDatasetIndex = -1;
                libraryList.invalidate();
            } catch(Exception ex) {
            }
        }
        void dataSetChanged( String oldValue, String newValue ) {

            // This identity comparison works because the NONE constant itself is what is placed in
            // the dataset model.
            if ( dataset==AutoGraphsPanel.NONE) {
                clearTable();
                resetVars();
                AutoGraphsPanel.this.count.setText(Message.format(RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(0)));
                repopulateGraphs();

                return;
            }

            datasetChanged = true;
            
            designer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            final ResultSet     resultSet = workspace.createJDBCResultSet( library+
                                                                           "."+
                                                                           dataset, "*" );
            // Exceptions are caught here so that the JDBC statement is always closed and the
            // cursor is always restored below.
            try {
                resetTable(resultSet);
                repopulateGraphs();
                getGraphsFromNewDirectory();
            } catch (Exception ex) {
            }
            
            workspace.closeJDBCStatement();
            designer.setCursor(Cursor.getDefaultCursor());
        }
        /**
         * Update library and dataset lists.
         */
        void update() {
            // Remove listeners while the lists are rebuilt
              final ActionListener[]  listeners1 = libraryList.getActionListeners();
              final ActionListener[]  listeners2 = dataSetList.getActionListeners();
              final int               count1     = listeners1 == null? 0:listeners1.length;
              final int               count2     = listeners2 == null? 0:listeners2.length;
            for ( int i = 0; i<count1; i++ ) {
                libraryList.removeActionListener(listeners1[i]);
            }
            for ( int i = 0; i<count2; i++ ) {
                dataSetList.removeActionListener(listeners2[i]);
            }

            // The library list is rebuilt only when the workspace reports that user libraries need
            // an update.
            if (designer.workspace.needUpdateUserLibraries()) {
                designer.workspace.updateUserLibraries();

                ArrayList<String> libs = new ArrayList<String>();

                try {
                    StringSeqHolder libsHldr = new StringSeqHolder();
                    workspace.sasDataSvc.ListLibrefs(libsHldr);
                    for (int i=0; i<libsHldr.value.length; i++) {
                        // Names are uppercased only for the exclusion test. The name as returned
                        // is the one added to the list.
                        String curLibname = libsHldr.value[i].toUpperCase();
                        if (!curLibname.equals("OLD_WORK") &&
                            !curLibname.equals("MAPS") &&
                            !curLibname.equals("MAPSGFK") &&
                            !curLibname.equals("MAPSSAS")) {
                            libs.add(libsHldr.value[i]);
                        }
                    }
                    
                } catch (Exception ex) {
                }
                libraryList.setModel(new DefaultComboBoxModel(libs.toArray()));
            }


            try {
                 ResultSet             rs;
                   final Statement           statement = workspace.connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
                   statement.setFetchDirection( java.sql.ResultSet.FETCH_FORWARD );

                 rs = statement.executeQuery(
                                             "select memname, memtype from dictionary.members "+
                                            "where libname='"+String.valueOf(workspace.replaceWorkLib(library)).replace("'", "''")+"' and memtype in ('DATA' 'VIEW')");

                  rs.last();
                  final int rows = rs.getRow();
                  rs.beforeFirst();

                 final MyComboBoxModel2    m = (MyComboBoxModel2)dataSetList.getModel();
                 m.removeAllElements();

                 m.types = new String[rows];
                 
                 if (!selectingDataset) {
                        m.addElement(AutoGraphsPanel.NONE);
                    }
                  String catName;
                 String type;
                  for (int i = 0; i < rows; i++)
                  {
                      try
                      {
                          rs.absolute(i+1);
                      }
                      catch(Exception ex)
                      {
                      }
                      catName = (String)rs.getObject(1);
                        m.addElement(catName.trim());
                      type = (String)rs.getObject(2);
                        m.types[i] = type.trim();
                  }
                 statement.close();
             } catch(Exception ex) {
             }

            // The previous library and dataset are reselected while the listeners are still
            // detached.
            if(library != null) {
                libraryList.setSelectedItem(library);
            }
            if(dataset != null) {
                dataSetList.setSelectedItem(dataset);
            }
              // Restore listeners
            for ( int i = 0; i<count1; i++ ) {
                libraryList.addActionListener(listeners1[i]);
            }
            for ( int i = 0; i<count2; i++ ) {
                dataSetList.addActionListener(listeners2[i]);
            }
        }
    }

    class GraphCellRenderer extends JLabel implements ListCellRenderer {

        private Border  emptyBorder = new EmptyBorder( GapSpecs.COMP_GAP, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP );
        
        /**
         * A 3-pixel outline in the foreground colour with alpha 16 of 255, so it is only faintly
         * visible. The colour is taken once, when the renderer is constructed.
         */
        private Border  regularBorder = new CompoundBorder( BorderFactory.createLineBorder( new Color( getForeground().getRed(),
                                                                                    getForeground().getGreen(),
                                                                                    getForeground().getBlue(), 16 ), 3 ),
                                                            emptyBorder );          
        private Border  raisedBorder = new CompoundBorder( BorderFactory.createRaisedBevelBorder(), emptyBorder );          

        public GraphCellRenderer() {
            setOpaque( true );
        }

        public Dimension getPreferredSize() {
            // Each cell is the image size plus a COMP_GAP margin on each side plus 3 for the line
            // border. With iconType 1, the width is 200 + 2*COMP_GAP + 3.
            return new Dimension(IMAGE_WIDTH[iconType]  + 2 * GapSpecs.COMP_GAP + 3,
                                 IMAGE_HEIGHT[iconType] + 2 * GapSpecs.COMP_GAP + 3 );
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean  isSelected, boolean cellHasFocus) {
            // Values other than JLabel produce no component.
            if (!(value instanceof JLabel)) {
                return null;
            }

            // Uses the list's fixed cell size, so every cell is laid out the same.
            setPreferredSize(new Dimension(list.getFixedCellWidth(), list.getFixedCellHeight()));
            JLabel    label = (JLabel)value;
            setEnabled(true);
            setIcon(label.getIcon());
            setToolTipText(label.getToolTipText());
            setHorizontalAlignment(SwingConstants.CENTER);
            setAlignmentX(Component.CENTER_ALIGNMENT);

            if ( isSelected ) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());                
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());                
            }
          
          // Set the border
          setBorder(isSelected? raisedBorder : regularBorder);
          return this;
        }
    }
    
    public class ListNoneCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            DataSelectionPanel.MyComboBoxModel2       m = (DataSelectionPanel.MyComboBoxModel2)list.getModel();


            // Text and icon are cleared first because the component is reused. A null value
            // therefore renders as a blank row.
            setText(null);
            setIcon(null);

            if (value == null)
            {
                return this;
            }

            ImageIcon             icon = null;
            AutoDataPanel dataPanel = AutoGraphsPanel.this.dataPanel;
            icon = AutoDataPanel.dataIcon;
            if (value instanceof VariableSelectionPanel.MyString == true)
            {
                setText(((VariableSelectionPanel.MyString)value).getText());
            }
            else if (value == RB.getStringResource("NoneAngle.txt"))
            {
                setText((String)value);
                icon = null;
            }
            else if (value != null)
            {
                setText((String)value);
            }
            if (icon != null) {
                setIcon(icon);
            }
            if (isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            return this;
        }
    }

}
