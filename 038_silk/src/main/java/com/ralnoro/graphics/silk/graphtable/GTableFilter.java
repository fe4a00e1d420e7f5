/*
 * Toolbar strip shown with a GTable that lets the user switch summaries (sum, mean, median, mode,
 * standard deviation, N) on and off, and choose between an overall summary and one grouped by a
 * string column. setGTable builds the toggle buttons, radio buttons and combo box, colours them
 * from the TableStyle and registers for model changes. The toggles call showSummary or hideSummary
 * on the table's TableSorter, and the radio buttons and combo call setByVariable. When the model
 * changes, tableChanged refills the combo's column list and keeps the chosen column where it can.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class GTableFilter extends JComponent implements TableModelListener {
    
    private static final long serialVersionUID = -3093265007301385105L;
    /**
     * Codes passed to showSummary and hideSummary; they also index helpString, so their order must
     * match the tooltip texts set in createLayout.
     */
    protected static final int FILTER_SUM =0;
    protected static final int FILTER_MEAN=1;
    protected static final int FILTER_MEDIAN = 2;
    protected static final int FILTER_MODE = 3;
    protected static final int FILTER_STD = 4;
    protected static final int FILTER_N  = 5;
    
    protected static final int DISCRETE_LAYOUT=1;
    protected static final int CONTINUOUS_LAYOUT=2;
    
    protected int statCount=6;
    /**
     * statCount is declared first, and field initialisers run in declaration order, so this array
     * gets six slots, one per FILTER_ code.
     */
    protected String [] helpString = new String[statCount];

    protected GTable gTable;
    protected TableSorter model;
    protected JToggleButton sum, mean, median, mode, std, N;
    protected ButtonGroup summarize;
    protected JRadioButton overall, byVar;
    protected JComboBox byColumn;

    protected TitledBorder discreteBorder;
    protected TitledBorder continuousBorder;
    protected Border etched;

    protected String[] columnNames;
    protected String[] columnValues;
    
    private TableStyle style;
    
    public GTableFilter(GTable gt, TableStyle style) {
        this.style=style;
        setGTable(gt);
    }
    
    /**
     * Order matters: createLayout needs gTable and model to read texts and columns, and
     * updateUIColors must run after it so it reaches the newly added children.
     */
    public void setGTable(GTable table) {
        gTable=table;
        model=table.getGTableModel();
        createLayout();
        createFilterDialog();
        updateUIColors();
        gTable.getGTableModel().addTableModelListener(this);
        this.invalidate();
        this.revalidate();
        this.repaint();
    }
    
    @Override
    public int getHeight() {
        return 30;
    }
    
    public void setStyle(TableStyle st) {
        style=st;
        updateUIColors();
    }
    
    private void updateUIColors() {
        int count=this.getComponentCount();
        Color back=style.headerBackColor;
        Color fore=style.headerForeColor;
        // Only direct children take the header colours, including the label and the rigid spacers.
        for(int i=0; i<count; i++) {
            Component c=this.getComponent(i);
            c.setForeground(fore);
            c.setBackground(back);
        }
    }
    
    SummarizeActionListener listener2 = null;
    protected void createLayout() {
        // Dropping the old children first means a repeated setGTable replaces the controls instead
        // of adding a second set.
        this.removeAll();
        int iconWt=26;
        int iconHt=24;
        
        ImageIcon icon = getIcon("sigma.gif");
        sum = new JToggleButton(icon);
        sum.setPreferredSize(new Dimension(iconWt, iconHt));
        
        icon = getIcon("average.gif");
        mean = new JToggleButton(icon);
        mean.setPreferredSize(new Dimension(iconWt, iconHt));
        
        icon = getIcon("median.gif");
        median = new JToggleButton(icon);
        median.setPreferredSize(new Dimension(iconWt, iconHt));
        
        icon = getIcon("mode.gif");
        mode = new JToggleButton(icon);
        mode.setPreferredSize(new Dimension(iconWt, iconHt));
        
        icon = getIcon("std.gif");
        std = new JToggleButton(icon);
        std.setPreferredSize(new Dimension(iconWt, iconHt));
        
        icon = getIcon("n.gif");
        N = new JToggleButton(icon);
        N.setPreferredSize(new Dimension(iconWt, iconHt));

        ResourceBundle resourceBundle = ResourceBundle.getBundle("com.ralnoro.graphics.silk.graphtable.GTable");
        helpString[0]=this.gTable.GRS(resourceBundle, "Filter.Help.Sum.txt", "Sum");
        helpString[1]=this.gTable.GRS(resourceBundle, "Filter.Help.Mean.txt", "Mean");
        helpString[2]=this.gTable.GRS(resourceBundle, "Filter.Help.Median.txt", "Median");
        helpString[3]=this.gTable.GRS(resourceBundle, "Filter.Help.Mode.txt", "Mode");
        helpString[4]=this.gTable.GRS(resourceBundle, "Filter.Help.STD.txt", "STD");
        helpString[5]=this.gTable.GRS(resourceBundle, "Filter.Help.N.txt", "N");
        sum.setToolTipText(helpString[0]);
        mean.setToolTipText(helpString[1]);
        median.setToolTipText(helpString[2]);
        mode.setToolTipText(helpString[3]);
        std.setToolTipText(helpString[4]);
        N.setToolTipText(helpString[5]);
        
        // Create a JRadioButton for overall and by variable summaries
        overall = new JRadioButton(this.gTable.GRS(resourceBundle, "Filter.Overall.txt", "Overall"));
        overall.setSelected(true);
        
        byVar = new JRadioButton(this.gTable.GRS(resourceBundle, "Filter.ByVariables.txt", "By variables:"));
        
        // Create a ButtonGroup for the JRadioButtons
        ButtonGroup group = new ButtonGroup();
        group.add(overall);
        group.add(byVar);
        
        // Create a JComboBox (drop-down list) of all string columns for the "by variable" option
        byColumn = new JComboBox();
        
        // The combo is filled now but stays disabled until the By variables radio button is
        // chosen.
        updateByColumn();
        byColumn.setEnabled(false);
        
        // The six toggles share one listener and are in no ButtonGroup, so several summaries can
        // be shown at once.
        SummarizeItemListener listener = new SummarizeItemListener();//normal buttons listener
        sum.addItemListener(listener);
        mean.addItemListener(listener);
        median.addItemListener(listener);
        N.addItemListener(listener);
        mode.addItemListener(listener);
        std.addItemListener(listener);
        
        listener2 = new SummarizeActionListener();
        overall.addActionListener(listener2);
        byVar.addActionListener(listener2);
        byColumn.addActionListener(listener2);

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(sum);
        this.add(mean);
        this.add(median);
        this.add(mode);
        this.add(std);
        this.add(N);
        this.add(Box.createRigidArea(new Dimension(5,0)));
        this.add(new JLabel(this.gTable.GRS(resourceBundle, "Filter.Summarize.txt", "Summarize:")));
        this.add(Box.createRigidArea(new Dimension(5,0)));
        this.add(overall);
        this.add(byVar);
        this.add(byColumn);
        this.add(Box.createRigidArea(new Dimension(5,0)));
    }
    
    protected synchronized void updateByColumn() {
        if (byColumn != null) {
            // The listener is detached while the list is rebuilt, so removeAllItems, addItem and
            // setSelectedItem can't each send a setByVariable call to the model.
            byColumn.removeActionListener(listener2);
            String s=null;
            if (byColumn.getSelectedItem()!=null)
                s=byColumn.getSelectedItem().toString();
            byColumn.removeAllItems();
            // Names come from the sorter's inner model, but visibility is checked at that index
            // shifted by the meta column count. With 2 meta columns, inner column 0 is checked as
            // index 2, and only visible columns whose class is exactly String.class are listed.
            for (int i=0; i < model.getModel().getColumnCount(); i++) {
                int visIdx = model.getColumnIndexInVisibleModel(i+model.getMetaColumnCount());
                if (visIdx >= 0 && model.getModel().getColumnClass(i) == String.class) {
                    byColumn.addItem(model.getModel().getColumnName(i));
                }
            }
            if (s!=null)
                byColumn.setSelectedItem(s);
            byColumn.addActionListener(listener2);
            Object sel=byColumn.getSelectedItem();
            // The model is only told when grouping by variable is active and the selection really
            // changed. For example, if "Region" was chosen but is no longer listed, the selection
            // stays on the rebuilt list's current item, and that item is sent to setByVariable.
            if (byVar.isSelected() && (s==null ? sel!=null : !s.equals(sel)))
                model.setByVariable((String) sel);
        }
    }
    
    protected void createFilterDialog() {
        // Holds the names of the non-meta columns only. With 8 sorter columns and 2 meta columns,
        // the array has 6 entries, taken from indices 2 to 7.
        columnNames = new String[model.getColumnCount()-model.getMetaColumnCount()];
        for (int i=model.getMetaColumnCount(); i< model.getColumnCount(); i++) {      
            columnNames[i-model.getMetaColumnCount()] = model.getColumnName(i);
        }

        etched = BorderFactory.createEtchedBorder();
    }
    
    protected ImageIcon getIcon(String filename) { 
        String resource = "res/";
        // The path is resolved against this class's package, so the icons are looked up in a res
        // folder beside GTableFilter.
        URL url = GTableFilter.class.getResource(resource+filename);
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        return new ImageIcon(image);
    }
    
    /**
     * Read-only list over a fixed array; the size and the elements come straight from the array
     * passed in.
     */
    class ValueListModel implements ListModel {
        String[] values;
        
        ValueListModel(String[] v) {
            values = v;
        }
        
        public Object getElementAt(int index) {
            return values[index];
        }
        public int getSize() {
            return values.length;
        }
        /**
         * Listeners are dropped, so a list using this model is never told about changes to the
         * array.
         */
        public void addListDataListener(ListDataListener l) {}
        public void removeListDataListener(ListDataListener l) {}
        
    }
    
    class SummarizeItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            int select = e.getStateChange();
            // type stays -1 only for a source that is not one of the six toggles.
            int type = -1;
            if (source == GTableFilter.this.sum)
                type = FILTER_SUM;
            else if (source == GTableFilter.this.mean)
                type = FILTER_MEAN;
            else if (source == GTableFilter.this.median)
                type = FILTER_MEDIAN;
            else if (source == GTableFilter.this.mode)
                type = FILTER_MODE;
            else if (source == GTableFilter.this.N)
                type = FILTER_N;
            else if (source == GTableFilter.this.std)
                type = FILTER_STD;
            
            // Pressing a toggle shows that summary, and releasing it hides it again.
            if (select == ItemEvent.SELECTED) {
                model.showSummary(type);
            } else {
                model.hideSummary(type);
            }
        }
    }
    
    
    class SummarizeActionListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            
            // Overall grouping disables the combo and clears the by-variable with null; By
            // variables enables it and applies whatever it currently shows.
            if (source == GTableFilter.this.overall) {
                GTableFilter.this.byColumn.setEnabled(false);
                GTableFilter.this.model.setByVariable(null);
            } else if (source == GTableFilter.this.byVar) {
                GTableFilter.this.byColumn.setEnabled(true);
                GTableFilter.this.model.setByVariable((String) GTableFilter.this.byColumn.getSelectedItem());
            } else if (source == GTableFilter.this.byColumn) {
                // A new combo choice is applied directly; the combo can only send it while
                // enabled, that is, while By variables is chosen.
                String item=(String)((JComboBox)source).getSelectedItem();
                GTableFilter.this.model.setByVariable(item);
            }
            
        }
    }

    /**
     * Any model change, such as columns being added, hidden or retyped, refills the list of string
     * columns the user can group by.
     */
    public void tableChanged(TableModelEvent e) {
        updateByColumn();
    }
    
}
