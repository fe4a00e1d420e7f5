package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class AutoGraphsPanel extends JPanel implements ActionListener
{
    public static final String RB_ANY = RB.getStringResource("Any.txt");
    public static final String RB_CONTINUOUS = RB.getStringResource("Continuous.txt");
    public static final String RB_DISCRETE = RB.getStringResource("Discrete.txt");
    public static final String RB_TIME = RB.getStringResource("Time.txt");
    
    /**
     * This order fixes the index values used with setSelectedIndex and in the switch in
     * resetTableDetails.
     */
    public static final String[] RB_TYPES = 
    {
        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
    };

    /**
     * Public and not final, so it can change at run time. Sampling and the detail display read it
     * each time.
     */
    public static int UVC_CUTOFF = 10000;

    static class LabelTableCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int rowIndex, int vColIndex)
        {
            // Cells of this class must hold a JLabel. Its text and icon are copied onto this
            // reused renderer.
            JLabel label = (JLabel) value;
            setText(label.getText());
            setIcon(label.getIcon());
            setHorizontalAlignment(SwingConstants.LEFT);
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());

            }
            else
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }

    static class StringTableCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int rowIndex,
                int vColIndex)
        {
            // Type cells hold a combo and show its selected item; other cells are expected to hold
            // a String.
            if (value instanceof JComboBox)
            {
                setText((String) ((JComboBox) value).getSelectedItem());
            }
            else
            {
                setText((String) value);
            }

            setHorizontalAlignment(SwingConstants.CENTER);
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            return this;
        }
    }

    class ComboBoxCellEditor extends DefaultCellEditor
    {
        public ComboBoxCellEditor(JComboBox cb)
        {
            super(cb);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column)
        {
            // Uses the combo stored in the cell itself, so each row edits its own item list. The
            // combo passed to the constructor is used only when the cell holds no combo.
            Object obj = table.getModel().getValueAt(row, column);
            if (obj instanceof JComboBox)
            {
                delegate.setValue(obj);
                editorComponent = (JComboBox) obj;
            }
            return editorComponent;
        }
    }

    /**
     * Adjust the column widths and add an entry for each column in the JDBC
     * ResultSet to the table.
     */
    private void resetTable(ResultSet rs)
    {
        varsDirty = true;

        nameToType.clear();
        nameToLabel.clear();
        nameToIndex.clear();

        try
        {
            // Obtain a ResultSetMetaData describing the columns in the ResultSet.
            ResultSetMetaData md = rs.getMetaData();

            int columns = md.getColumnCount();
            Boolean select[] = new Boolean[columns];
            JLabel names[] = new JLabel[columns];
            JComboBox typesCB[] = new JComboBox[columns];
            String details[] = new String[columns];

            types = new int[columns];
            allMissing = new boolean[columns];
            Arrays.fill(select, Boolean.FALSE);

            /*
             * Preload column names and types.
             */
            for (int i = 0; i < columns; i++)
            {
                String avail_types[];
                ImageIcon icon;
                int c = i + 1; /* Column index starts at 1 in getColumnXx */
                // Type codes are 0 for the numeric group, 1 for character and 2 for date/time.
                // Unlisted SQL types fall into the numeric group through default.
                switch (md.getColumnType(c))
                {
                default:
                case java.sql.Types.NUMERIC:
                case java.sql.Types.DECIMAL:
                case java.sql.Types.INTEGER:
                case java.sql.Types.BIGINT:
                case java.sql.Types.SMALLINT:
                case java.sql.Types.TINYINT:

                case java.sql.Types.DOUBLE:
                case java.sql.Types.FLOAT:
                case java.sql.Types.REAL:
                    icon = DataSelectionPanel.nVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE
                    };
                    types[i] = 0;
                    typesCB[i] = new JComboBox(avail_types);
                    // Index 1 in {Any, Continuous, Discrete} selects Continuous. The numeric and
                    // date/time item lists follow RB_TYPES order, so their indexes match RB_TYPES.
                    typesCB[i].setSelectedIndex(1);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;

                case java.sql.Types.VARCHAR:
                case java.sql.Types.CHAR:
                case java.sql.Types.LONGVARCHAR:
                    icon = DataSelectionPanel.cVar;
                    avail_types = new String[]
                    {
                        RB_DISCRETE
                    };
                    typesCB[i] = new JComboBox(avail_types);
                    // Character columns can only be Discrete, so the combo is disabled and gets no
                    // listener.
                    typesCB[i].setEnabled(false);
                    typesCB[i].setSelectedIndex(0);
                    types[i] = 1;
                    break;

                case java.sql.Types.DATE:
                    icon = DataSelectionPanel.dVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
                    };
                    types[i] = 2;
                    typesCB[i] = new JComboBox(avail_types);
                    // Index 3 selects Time as the default for date and time columns.
                    typesCB[i].setSelectedIndex(3);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;

                case java.sql.Types.TIME:
                    icon = DataSelectionPanel.tVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
                    };
                    types[i] = 2;
                    typesCB[i] = new JComboBox(avail_types);
                    typesCB[i].setSelectedIndex(3);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;

                case java.sql.Types.TIMESTAMP:
                    icon = DataSelectionPanel.dtVar;
                    avail_types = new String[]
                    {
                        RB_ANY, RB_CONTINUOUS, RB_DISCRETE, RB_TIME
                    };
                    types[i] = 2;
                    typesCB[i] = new JComboBox(avail_types);
                    typesCB[i].setSelectedIndex(3);
                    typesCB[i].setActionCommand("varType");
                    typesCB[i].addActionListener(this);
                    break;
                }
                // Column names are upper-cased, and these upper-cased names are the keys of all
                // three name maps.
                String nameStr = md.getColumnName(i + 1).toUpperCase();

                // Worked out before the statistics pass, which skips all-missing columns entirely.
                allMissing[i] = DataSelectionPanel.areAllMissingValues(dataPanel.workspace, dataPanel.library, dataPanel.dataset, nameStr);
                nameToLabel.put(nameStr, md.getColumnLabel(i + 1));
                // Holds the zero-based index, one less than the JDBC column number.
                nameToIndex.put(nameStr, new Integer(i));

                names[i] = new JLabel(nameStr, icon, SwingConstants.LEFT);
            }
            
            
            // get ready for calculation of unique value counts and ranges
            rs.last();
            numOfObs = rs.getRow();
            count.setText(Message.format(
                    RB.getStringResource("TotalObs.fmt.txt"), Integer.toString(numOfObs)));
            
            // Large data: show the table before the statistics are computed.
            if (numOfObs > 10000)
            {
                MyTableModel tableModel = new MyTableModel();
                tableModel.addColumn(columnNames[0], select);
                tableModel.addColumn(columnNames[1], names);
                tableModel.addColumn(columnNames[2], details);
                tableModel.addColumn(columnNames[3], typesCB);

                dataTable.setModel(tableModel);

                TableColumn tc = dataTable.getColumnModel().getColumn(0);
                int rw = (int)(1.5 * dataTable.getRowHeight());
                tc.setPreferredWidth(rw);
                tc.setMaxWidth(rw);
                tc.setIdentifier(identifiers[0]);

                tc = dataTable.getColumnModel().getColumn(1);
                tc.setIdentifier(identifiers[1]);

                tc = dataTable.getColumnModel().getColumn(2);
                tc.setIdentifier(identifiers[2]);

                tc = dataTable.getColumnModel().getColumn(3);
                JComboBox cb = new JComboBox(RB_TYPES);
                tc.setCellEditor(new ComboBoxCellEditor(cb));
                Dimension ps = cb.getPreferredSize();
                tc.setMaxWidth(ps.width);
                tc.setPreferredWidth(ps.width);
                tc.setIdentifier(identifiers[3]);

                dataTable.setDefaultRenderer(JLabel.class, new LabelTableCellRenderer());
                dataTable.setDefaultRenderer(JComboBox.class, new ComboBoxTableCellRenderer());
                
                tablePanel.validate();
                Rectangle bounds = tablePanel.getBounds();
                // Paints the table at once so it appears before the long statistics pass. The
                // table is built again below, once details are known.
                tablePanel.paintImmediately(bounds.x, bounds.y, bounds.width, bounds.height);
                
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            
            computeGeneralStats(rs, types);
            if (uvc != null)
            {
                int min = Integer.MAX_VALUE;
                int max = 1;
                
                for (int i = 0; i < columns; i++)
                {
                    if (allMissing[i] == false)
                    {
                        // At or above the cutoff the counts come from a sample, so only an
                        // ellipsis is shown. With exactly 10000 rows the step is 1, yet the
                        // ellipsis is still used.
                        if (numOfObs >= UVC_CUTOFF)
                        {
                            details[i] = RB.getStringResource("Ellipsis.txt");
                        }
                        else
                        {
                            // Compares by reference. This works because the combo items are the
                            // same String instances as the RB_ constants.
                            if (typesCB[i].getSelectedItem() == RB_DISCRETE)
                            {
                                details[i] = Integer.toString(uvc[i]);
                            }
                            else if (minvalues[i] != Double.MAX_VALUE)
                            {
                                SASFormat format = (formats[i] == null) || (formats[i].length() == 0) ? 
                                        SASFormat.getInstance("Best6.") : SASFormat.getInstance(formats[i]);
                                
                                String fv1 = format.format(Double.valueOf(minvalues[i])).trim();
                                String fv2 = format.format(Double.valueOf(maxvalues[i])).trim();

                                String str = Message.format(RB.getStringResource("CreateRange.fmt.txt"), fv1, fv2);

                                // Integer division; uvc[i] is at least 1 here because a numeric
                                // value set minvalues. For example, 500 rows with 20 distinct
                                // values give 25 > 4 and 20 < 100, so a Continuous column switches
                                // to Any.
                                if (((numOfObs / uvc[i]) > 4) && typesCB[i].getSelectedItem() == RB_CONTINUOUS && uvc[i] < 100)
                                {
                                    // Few distinct values that are reused: default the type to Any
                                    // and show both the count and the range.
                                    typesCB[i].setSelectedIndex(0);
                                    String str1 = Integer.toString(uvc[i]);
                                    details[i] = Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), str1, str);
                                }
                                else
                                {
                                    details[i] = str;
                                }                            
                            }
                        }
                        
                        // Only columns with some non-missing value get an entry, and only when
                        // statistics were computed.
                        nameToType.put(names[i].getText(), typesCB[i].getSelectedItem());
                    }	
                }
            }

            MyTableModel tableModel = new MyTableModel();
            tableModel.addColumn(columnNames[0], select);
            tableModel.addColumn(columnNames[1], names);
            tableModel.addColumn(columnNames[2], details);
            tableModel.addColumn(columnNames[3], typesCB);

            dataTable.setModel(tableModel);

            TableColumn tc = dataTable.getColumnModel().getColumn(0);
            // The checkbox column is 1.5 row heights wide; a row height of 16 gives 24 pixels.
            int rw = (int)(1.5 * dataTable.getRowHeight());
            tc.setPreferredWidth(rw);
            tc.setMaxWidth(rw);
            tc.setIdentifier(identifiers[0]);

            tc = dataTable.getColumnModel().getColumn(1);
            tc.setIdentifier(identifiers[1]);

            tc = dataTable.getColumnModel().getColumn(2);
            tc.setIdentifier(identifiers[2]);

            tc = dataTable.getColumnModel().getColumn(3);
            JComboBox cb = new JComboBox(RB_TYPES);
            String prototype = RB_TYPES[0];
            int plen = new JLabel(prototype).getPreferredSize().width;
            // Finds the type label with the widest rendered text, so the combo is sized for the
            // longest item.
            for (int i = 1; i < RB_TYPES.length; i++)
            {
                int newlen = new JLabel(RB_TYPES[i]).getPreferredSize().width;
                if (newlen > plen)
                {
                    prototype = RB_TYPES[i];
                    plen = newlen;
                }
            }
            cb.setPrototypeDisplayValue(prototype);
            tc.setCellEditor(new ComboBoxCellEditor(cb));
            Dimension ps = cb.getPreferredSize();
            // The width is at least the widest label plus one row height plus a gap on each side.
            ps.width = Math.max(ps.width, dataTable.getRowHeight() + plen + 2 * GapSpecs.COMP_GAP);
            tc.setMaxWidth(ps.width);
            tc.setPreferredWidth(ps.width);
            tc.setIdentifier(identifiers[3]);

            dataTable.setDefaultRenderer(JLabel.class, new LabelTableCellRenderer());
            dataTable.setDefaultRenderer(JComboBox.class, new ComboBoxTableCellRenderer());
            dataTable.setDefaultRenderer(String.class, new StringTableCellRenderer());
            
            // Restores the cursor that the large-data path set to waiting. The catch below does
            // the same so the wait cursor does not remain after a failure.
            setCursor(Cursor.getDefaultCursor());
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            setCursor(Cursor.getDefaultCursor());
        }
    } // resetTable

    private void resetTableDetails(JComboBox cb)
    {
        TableModel model = dataTable.getModel();
        int detail = dataTable.getColumn(identifiers[2]).getModelIndex();
        int type = dataTable.getColumn(identifiers[3]).getModelIndex();

        int row = -1;
        for (int i = 0; i < model.getRowCount(); i++)
        {
            // Finds the row by the identity of the combo that fired, not by its text. If no row
            // holds it, nothing changes.
            if (dataTable.getValueAt(i, type) == cb)
            {
                row = i;
                break;
            }
        }

        // All-missing columns have no statistics, so their detail cell is cleared.
        if ((row != -1) && (allMissing[row]))
        {
            dataTable.setValueAt(null, row, detail);
            return;
        }
        
        if (row != -1)
        {
            int typeVal = cb.getSelectedIndex();
            // Details are rebuilt only when statistics exist and were computed from every row.
            if ((uvc != null) && (numOfObs < UVC_CUTOFF))
            {
                String value = null;
                String str1 = Integer.toString(uvc[row]);
                String str2 = null;

                boolean valid = minvalues[row] <= maxvalues[row];
                
                // The range text is built only when a range can be shown and the type is not
                // Discrete.
                if (RB_TYPES[typeVal] != RB_DISCRETE && valid)
                {
                    SASFormat format = (formats[row] == null) || (formats[row].length() == 0) ? 
                            SASFormat.getInstance("Best6.") : SASFormat.getInstance(formats[row]);

                    String fv1 = format.format(Double.valueOf(minvalues[row])).trim();
                    String fv2 = format.format(Double.valueOf(maxvalues[row])).trim();

                    str2 = Message.format(RB.getStringResource("CreateRange.fmt.txt"), fv1, fv2);
                }

                // The cases follow RB_TYPES order: 0 Any shows the count and the range, 2 Discrete
                // shows the count, and other types show the range or nothing.
                switch (typeVal)
                {
                case 0: // Any
                    value = valid ? Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), str1, str2) : str1;
                    break;

                case 2: // Discrete
                    value = str1;
                    break;

                case 1: // Continuous
                default:
                    value = valid ? str2 : "";
                    break;
                }

                dataTable.setValueAt(value, row, detail);
            }
        } //endif row!=-1
    } // resetTableDetails

    /**
     * Rebuilds the type map from every table row, including all-missing columns that resetTable
     * leaves out.
     */
    private void resetNameToTypes()
    {
        TableModel model = dataTable.getModel();
        int rowCount = model.getRowCount();
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        int type = dataTable.getColumn(identifiers[3]).getModelIndex();

        nameToType.clear();
        for (int i = 0; i < rowCount; i++)
        {
            String nameStr = ((JLabel) dataTable.getValueAt(i, name)).getText();
            int typeVal = ((JComboBox) dataTable.getValueAt(i, type)).getSelectedIndex();

            // Relies on the combo index matching RB_TYPES order.
            nameToType.put(nameStr, RB_TYPES[typeVal]);
        } //endfor
    } // resetNameToTypes

    private SASFormat getSASFormat(String xName, String fmt, int index)
    {
        if (fmt == null || fmt.length() == 0)
        {
            // With no format, only type 0 (the numeric group) gets Best6.; other columns return
            // null and their raw objects are counted.
            if (types[index] != 0)
            {
                return null;
            }
            else
            {
                return SASFormat.getInstance("Best6.");
            }
        }
        else
        {
            return designer.workspace.getSASFormat(
                dataPanel.getDataSet(), xName, fmt);
        }
    }

    private void computeGeneralStats(ResultSet rs, int[] itypes)
    {
        // Keeps a reference to the caller's array, not a copy.
        actual_types = itypes;
 
        try
        {
            ResultSetMetaData md = rs.getMetaData();            
            int columns = md.getColumnCount();
            int step = 1;
            
            // Rows are sampled once the count exceeds the cutoff, with integer division: 25000
            // rows give a step of 2 (rows 1, 3, 5, ... are read), while 19999 rows give a step of
            // 1 and every row is read.
            if (numOfObs > UVC_CUTOFF)
            {
                step = numOfObs / UVC_CUTOFF;
            }
            
            uvc = new int[columns];
            Arrays.fill(uvc, 0);
            
            minvalues = new double[columns];
            // MAX_VALUE and -MAX_VALUE mark "no numeric value seen". The table code checks
            // minvalues against MAX_VALUE, or checks min <= max, to decide whether a range can be
            // shown.
            Arrays.fill(minvalues, Double.MAX_VALUE);
           
            maxvalues = new double[columns];
            Arrays.fill(maxvalues, -Double.MAX_VALUE);
            
            double[] values = new double[columns];
            Arrays.fill(values, Double.NaN);

            ranges = new ArrayList<int[]>();
            precision = new int[columns];
            scale = new int[columns];
            currency = new boolean[columns];

            HashSet[] valueCount = new HashSet[columns];
            formats = new String[columns];
            com.ralnoro.text.SASFormat[] sf = new com.ralnoro.text.SASFormat[columns];
            
            for (int i = 0; i < columns; i++)
            {
                valueCount[i] = new HashSet();

                // The column type name from the metadata is used as the format name for this
                // column.
                formats[i] = md.getColumnTypeName(i + 1);
                
                // One row of the pairwise relation matrix per column, indexed by the other column.
                // The diagonal is never written and stays 0.
                int[] arange = new int[columns];
                Arrays.fill(arange, 0);
                ranges.add(arange);

                currency[i] = md.isCurrency(i + 1);
                precision[i] = md.getPrecision(i + 1);
                scale[i] = md.getScale(i + 1);

                sf[i] = getSASFormat(md.getColumnName(i + 1).toUpperCase(), formats[i], i);
            }

            // resetTable left the cursor on the last row to count rows; the sample loop then
            // positions by absolute row, which needs a scrollable ResultSet.
            rs.beforeFirst();

            // Ranges represents the information of pairs of values laying in
            // ascending or descending order, so they can be used in populating
            // the highlow or open hi low close plots.
            
            //  0 position not yet filled
            //  1 position invalid (two columns have values
            //    ordered in incomparable ways - ascending and descending)
            //  2 position filled and in ascending order (low/high or open/high)
            //  3 position filled and in descending order (high/low or open/low)

            for (int i = 0; i < numOfObs; i += step)
            {
                try
                {
                    rs.absolute(i + 1);
                } catch (Exception e)
                {
                    continue; // skip rows that cannot be reached
                }

                for (int j = 0; j < columns; j++)
                {              
                    // Reset for every sampled row, so a missing or non-numeric cell stays NaN and
                    // is left out of the pair comparison below.
                    values[j] = Double.NaN;

                    // Columns containing all values missing do not need to be processed
                    if (allMissing[j])
                    {
                        continue;
                    }

                    // Use getObject so that character values are supported as well.
                    Object o = rs.getObject(j + 1);
                    if (o != null)
                    {
                        if (o instanceof Number)
                        {
                            try
                            {
                                values[j] = ((Number) o).doubleValue();
                                
                                minvalues[j] = Math.min(minvalues[j], values[j]);
                                maxvalues[j] = Math.max(maxvalues[j], values[j]);

                                // Values are counted after formatting when a format exists, so
                                // values that format to the same text count as one distinct value.
                                if (sf[j] != null)
                                {
                                    valueCount[j].add(sf[j].format(o));
                                } 
                                else
                                {
                                    valueCount[j].add(o);
                                }
                            }
                            catch (NumberFormatException nfe) { }
                        }
                        else 
                        {
                            if (sf[j] != null)
                            {
                                valueCount[j].add(sf[j].format(o));
                            } 
                            else
                            {
                                valueCount[j].add(o);
                            }
                        }
                    }
                }
                // Each pair of numeric values in this row updates the relation between the two
                // columns. The relation is stored both ways: when column a is above column b,
                // ranges.get(a)[b] becomes 3 and ranges.get(b)[a] becomes 2. Equal values change
                // nothing, and a pair marked 1 stays 1.
                for (int first = 0; first < columns; first++)
                {
                    if (!Double.isNaN(values[first]))
                    {

                        int[] range1 = ranges.get(first);

                        for (int second = first + 1; second < columns; second++)
                        {
                            if (!Double.isNaN(values[second]))
                            {                       
                                int[] range2 = ranges.get(second);

                                if (values[first] > values[second])
                                {
                                    // A pair seen only in one order keeps that order (3 stays 3
                                    // here). Seeing the opposite order after 2 makes the pair
                                    // invalid.
                                    if (range1[second] == 0)
                                    {
                                        range1[second] = 3;
                                        range2[first] = 2;
                                    } 
                                    else if (range1[second] == 2)
                                    {
                                        range1[second] = 1;
                                        range2[first] = 1;
                                    }
                                } 
                                else if (values[first] < values[second])
                                {
                                    if (range1[second] == 0)
                                    {
                                        range1[second] = 2;
                                        range2[first] = 3;
                                    } 
                                    else if (range1[second] == 3)
                                    {
                                        range1[second] = 1;
                                        range2[first] = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < columns; i++)
            {
                uvc[i] = valueCount[i].size();
            }
        } catch (Exception e)
        {
            uvc = null;
            minvalues = null;
            maxvalues = null;
            ranges = null;
        }
    }

    public void clearAll()
    {
        currentGraphs.clear();
        graphList.removeAll();
    }

    private void repopulateGraphs()
    {
        DefaultListModel model = (DefaultListModel) graphList.getModel();
        model.removeAllElements();
        // Cleared together with the list model so the map and the list show the same graphs.
        currentGraphs.clear();

        String dataset = dataPanel.getDataSet();
        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null)
        {
            Iterator<String> allKeys = map.keySet().iterator();
            while (allKeys.hasNext())
            {
                String key = allKeys.next();
                if (!currentGraphs.containsKey(key))
                {
                    Icon icon = map.get(key);
                    JLabel label = new JLabel(icon);
                    currentGraphs.put(key, label);
                    model.addElement(label);
                }
            }
        }

        numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),
                Integer.toString(graphList.getModel().getSize()), Integer.toString(0)));
        setNewGraphsCount();
        // Graph creation is enabled only when setNewGraphsCount leaves a positive total.
        createGraphs.setEnabled(totalNewGraphs > 0);
    }

    private void setViewType(int newtype)
    {
        // An unchanged view type returns early so the graph directory is not reloaded.
        if (newtype == iconType)
        {
            return;
        }

        // iconType indexes IMAGE_WIDTH and IMAGE_HEIGHT, so it must be 0 or 1.
        iconType = newtype;
        ((GraphCellRenderer) graphList.getCellRenderer())
                .setPreferredSize(new Dimension(IMAGE_WIDTH[iconType] + GapSpecs.COMP_GAP,
                IMAGE_HEIGHT[iconType] + GapSpecs.COMP_GAP));
        // List cells allow two gaps around the image, while the renderer size allows one.
        graphList.setFixedCellHeight(IMAGE_HEIGHT[iconType] + 2 * GapSpecs.COMP_GAP);
        graphList.setFixedCellWidth(IMAGE_WIDTH[iconType] + 2 * GapSpecs.COMP_GAP);
        getGraphsFromNewDirectory();
    }

    public void resetAutoChartFolder()
    {
        // Falls back to the local temporary directory when no auto chart folder is set.
        mainDir = designer.autoChartDir == null ? designer.localTempDirectory.getAbsolutePath() : designer.autoChartDir;
        getGraphsFromNewDirectory();
    }

    private int numOfObs = 0;
    private int precision[] = null;
    private ArrayList<int[]> ranges = null;
    private boolean currency[] = null;
    private int scale[] = null;

    /**
     * Keyed by data set name, then by graph key. Being static, the map is shared by all panels.
     */
    public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();
    HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();

    private int totalNewGraphs = 0;
    protected JLabel numNewGraphs;
    protected JButton createGraphs;
    protected SGDesigner designer;
    protected JLabel count;    
    protected int iconType = 1;
    protected String mainDir;

    AutoDataPanel dataPanel;
    JList graphList;

    JTable dataTable;
    private JPanel tablePanel;

    HashMap<String, Object> nameToType = new HashMap<String, Object>();
    HashMap<String, String> nameToLabel = new HashMap<String, String>();
    HashMap<String, Integer> nameToIndex = new HashMap<String, Integer>();
    int[] uvc;
    double[] minvalues;
    double[] maxvalues;
    int[] actual_types;
    String[] formats;
    int[] types;
    boolean allMissing[];
    private boolean varsDirty = true;
        
    static final Object[] columnNames =
    {
        "", RB.getStringResource("Variable.txt"), 
        RB.getStringResource("Details.txt"), RB.getStringResource("Type.txt")
    };

    static final Object[] identifiers = new String[] { "0", "1", "2", "3", "4" };

    static final int[] IMAGE_WIDTH = { 100, 200 };
    static final int[] IMAGE_HEIGHT = { 75, 150 };
}
