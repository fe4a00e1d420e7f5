/*
 * Builds a one-row toolbar that drives the summary rows of a GTable's sorter model. Six
 * independent toggle buttons each show or hide one statistic through showSummary and hideSummary,
 * while the Overall and By variables radio buttons plus a combo box set or clear the model's by
 * variable. The combo lists only visible String data columns and is rebuilt whenever the model
 * fires a change, with its action listener detached meanwhile so repopulating does not alter the
 * model. Colors come from the TableStyle header colors and are applied to every direct child.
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

    // summarize indices
    final protected static int FILTER_SUM = 0;
    final protected static int FILTER_MEAN = 1;
    final protected static int FILTER_MEDIAN = 2;
    final protected static int FILTER_MODE = 3;
    final protected static int FILTER_STD = 4;
    final protected static int FILTER_N = 5;

    // layout info
    final protected static int DISCRETE_LAYOUT = 1;
    final protected static int CONTINUOUS_LAYOUT = 2;

    /**
     * statCount must equal the number of FILTER_ indices 0 to 5, since helpString is indexed by
     * them and each index is also what the model receives in showSummary and hideSummary.
     */
    protected int statCount = 6;
    protected String[] helpString = new String[statCount];

    protected GTable gTable;
    protected TableSorter model;

    protected JToggleButton sum;
    protected JToggleButton mean;
    protected JToggleButton median;
    protected JToggleButton mode;
    protected JToggleButton std;
    protected JToggleButton N;

    protected ButtonGroup summarize;
    protected JRadioButton overall;
    protected JRadioButton byVar;
    protected JComboBox byColumn;

    protected TitledBorder discreteBorder;
    protected TitledBorder continuousBorder;
                                    
    protected Border etched;
    protected String[] columnNames;
    protected String[] columnValues;

    private TableStyle style;
    /**
     * Kept in a field so updateByColumn can detach and reattach it while rebuilding the combo box.
     */
    SummarizeActionListener listener2 = null;

    public GTableFilter(GTable source, TableStyle newStyle) {
        super();
        style = newStyle;
        setGTable(source);
    }

    /**
     * gTable and model must be set before createLayout, which reads both, and createLayout must
     * run before updateUIColors so the new children get colored. Registering on the sorter model
     * makes later column changes rebuild the by-variable list.
     */
    public void setGTable(GTable source) {
        gTable = source;
        model = gTable.getGTableModel();
        createLayout();
        createFilterDialog();
        updateUIColors();
        gTable.getGTableModel().addTableModelListener(this);
        invalidate();
        revalidate();
        repaint();
    }

    /**
     * Fixed at 30 pixels whatever the children need.
     */
    public int getHeight() {
        return 30;
    }

    public void setStyle(TableStyle newStyle) {
        style = newStyle;
        updateUIColors();
    }

    /**
     * Applies the header colors to each direct child, including the label and the spacer boxes;
     * style must be non-null.
     */
    private void updateUIColors() {
        int n = getComponentCount();

        Color background = style.headerBackColor;
        Color foreground = style.headerForeColor;

        for (int i = 0; i < n; i++) {
            Component comp = getComponent(i);
            comp.setForeground(foreground);
            comp.setBackground(background);
        }
    }

    protected void createLayout() {
        // Clears earlier children so a repeated call, such as from setGTable, does not add a
        // second set of controls.
        this.removeAll();

        int iWidth = 26;
        int iHeight = 24;

        ImageIcon icon = getIcon("sigma.gif");
        sum = new JToggleButton(icon);
        sum.setPreferredSize(new Dimension(iWidth, iHeight));
        
        icon = getIcon("average.gif");
        mean = new JToggleButton(icon);
        mean.setPreferredSize(new Dimension(iWidth, iHeight));

        icon = getIcon("median.gif");
        median = new JToggleButton(icon);
        median.setPreferredSize(new Dimension(iWidth, iHeight));
        
        icon = getIcon("mode.gif");
        mode = new JToggleButton(icon);
        mode.setPreferredSize(new Dimension(iWidth, iHeight));
        
        icon = getIcon("std.gif");
        std = new JToggleButton(icon);
        std.setPreferredSize(new Dimension(iWidth, iHeight));
        
        icon = getIcon("n.gif");
        N = new JToggleButton(icon);
        N.setPreferredSize(new Dimension(iWidth, iHeight));

        ResourceBundle bundle = ResourceBundle.getBundle(
            "com.ralnoro.graphics.silk.graphtable.GTable");

        // Each tooltip text is fetched through GRS with a bundle key and a plain English text.
        helpString[GTableFilter.FILTER_SUM] =
            gTable.GRS(bundle, "Filter.Help.Sum", "Sum");
        helpString[GTableFilter.FILTER_MEAN] =
            gTable.GRS(bundle, "Filter.Help.Mean", "Mean");
        helpString[GTableFilter.FILTER_MEDIAN] =
            gTable.GRS(bundle, "Filter.Help.Median", "Median");
        helpString[GTableFilter.FILTER_MODE] = 
            gTable.GRS(bundle, "Filter.Help.Mode", "Mode");
        helpString[GTableFilter.FILTER_STD] = 
            gTable.GRS(bundle, "Filter.Help.STD", "STD");
        helpString[GTableFilter.FILTER_N] = 
            gTable.GRS(bundle, "Filter.Help.N", "N");

        sum.setToolTipText(helpString[GTableFilter.FILTER_SUM]);
        mean.setToolTipText(helpString[GTableFilter.FILTER_MEAN]);
        median.setToolTipText(helpString[GTableFilter.FILTER_MEDIAN]);
        mode.setToolTipText(helpString[GTableFilter.FILTER_MODE]);
        std.setToolTipText(helpString[GTableFilter.FILTER_STD]);
        N.setToolTipText(helpString[GTableFilter.FILTER_N]);
        
        overall = new JRadioButton("Overall");
        overall.setSelected(true);
        byVar = new JRadioButton("By variables:");
        
        ButtonGroup group = new ButtonGroup();
        group.add(overall);
        group.add(byVar);

        // byVar must already exist here, because updateByColumn reads its selection.
        byColumn = new JComboBox();
        updateByColumn();
        // Overall starts selected, so the combo starts disabled.
        byColumn.setEnabled(false);

        // One item listener serves all six toggle buttons; they are not in a ButtonGroup, so
        // several statistics can be shown at once.
        SummarizeItemListener listener = new SummarizeItemListener();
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

        this.add(Box.createRigidArea(new Dimension(5, 0)));
        this.add(new JLabel("Summarize:"));
        this.add(Box.createRigidArea(new Dimension(5, 0)));

        this.add(overall);
        this.add(byVar);
        this.add(byColumn);

        this.add(Box.createRigidArea(new Dimension(5, 0)));
    }

    /**
     * Rebuilds the combo box from the underlying model and keeps the previous choice by its text
     * when it is still listed.
     */
    protected synchronized void updateByColumn() {
        if (byColumn != null) {
            // Detached so removeAllItems, addItem and setSelectedItem below do not send each
            // intermediate selection to the model.
            byColumn.removeActionListener(listener2);

            String oldText = null;
            if (byColumn.getSelectedItem() != null)
                oldText = byColumn.getSelectedItem().toString();

            byColumn.removeAllItems();
            // only visible string columns can be used as by variables
            for (int i = 0; i < model.getModel().getColumnCount(); i++) {
                // Underlying column i sits at i plus the meta column count in the sorter; for
                // example, with two meta columns, column 0 is checked as sorter column 2. It is
                // kept only if visible there and its class is exactly String.
                if (model.getColumnIndexInVisibleModel(
                    i + model.getMetaColumnCount()) >= 0 &&
                    model.getModel().getColumnClass(i) == 
                    (stringClass == null ? 
                     (stringClass = classForName("java.lang.String")) : 
                     stringClass))
                        byColumn.addItem(model.getModel().getColumnName(i));
            }

            if (oldText != null)
                byColumn.setSelectedItem(oldText);

            byColumn.addActionListener(listener2);
            Object sel = byColumn.getSelectedItem();
            // Only while By variables is active, and only when the selection changed, is the model
            // told; if the rebuilt list is empty, sel is null and the by variable is cleared.
            if (byVar.isSelected() && (oldText == null ? sel != null : !oldText.equals(sel)))
                model.setByVariable((String) sel);
        }
    }

    protected void createFilterDialog() {
        // Holds the names of the sorter's non-meta columns; for example with 5 columns of which 2
        // are meta, it gets the names of columns 2, 3 and 4.
        columnNames = new String[model.getColumnCount() -
                                 model.getMetaColumnCount()];

        for (int i = model.getMetaColumnCount(); i < model.getColumnCount();
             i++) {
            columnNames[i - model.getMetaColumnCount()] = model.getColumnName(i);
        }
        etched = BorderFactory.createEtchedBorder();        
    }

    protected ImageIcon getIcon(String fileName) {
        // Images are loaded from the res folder beside the GTableFilter class through
        // Class.getResource, with the class object cached in filterClass.
        URL imgURL = (filterClass == null ? 
          (filterClass = 
             classForName("com.ralnoro.graphics.silk.graphtable.GTableFilter")) : 
             filterClass).getResource("res/"+ fileName);
        Image img = Toolkit.getDefaultToolkit().getImage(imgURL);
        return new ImageIcon(img);
    }
    
    /**
     * Any model event, not only structure changes, rebuilds the by-variable list.
     */
    public void tableChanged(TableModelEvent event) {
        updateByColumn();
    }

    /**
     * Read-only list model over a fixed array; listener methods do nothing since the contents
     * never change. An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    class ValueListModel implements ListModel {
        String[] values;

        ValueListModel(String[] values) {
            this.values = values;
        }

        public Object getElementAt(int index) {
            return values[index];
        }

        public int getSize() {
            return values.length;
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }


    class SummarizeActionListener implements ActionListener {

        /**
         * Overall disables the combo and clears the by variable with null; By variables enables it
         * and applies its current item, which is null when no column qualifies; choosing a combo
         * item applies that name directly.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            if (source == overall) {
                byColumn.setEnabled(false);
                model.setByVariable(null);
            }
            else if (source == byVar) {
                byColumn.setEnabled(true);
                model.setByVariable((String) byColumn.getSelectedItem());
            }
            else if (source == byColumn) {
                String item = 
                    (String) ((JComboBox)source).getSelectedItem();
                model.setByVariable(item);
            }
        }
    }

    class SummarizeItemListener implements ItemListener {

        /**
         * Maps the button to its FILTER_ index; a SELECTED change shows that statistic and a
         * DESELECTED change hides it.
         */
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            int state = e.getStateChange();
            int index = -1;

            if (source == sum) {
                index = GTableFilter.FILTER_SUM;
            }
            else if (source == mean) {
                index = GTableFilter.FILTER_MEAN;
            }
            else if (source == median) {
                index = GTableFilter.FILTER_MEDIAN;
            }
            else if (source == mode) {
                index = GTableFilter.FILTER_MODE;
            }
            else if (source == N) {
                index = GTableFilter.FILTER_N;
            }
            else if (source == std) {
                index = GTableFilter.FILTER_STD;
            }

            if (state == ItemEvent.SELECTED)
                model.showSummary(index);
            else
                model.hideSummary(index);
        }
    }

    
    // cached class lookups
    static Class stringClass;
    static Class filterClass;


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
     * the lookup can sit inside the caching conditional expressions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
