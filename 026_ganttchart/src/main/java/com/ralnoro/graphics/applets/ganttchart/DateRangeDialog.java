/*
 * Runs a modal dialog for choosing an optional start and end date for printing the GanttChart, and
 * for choosing which date-formatted chart variables that range filters. The variables are chosen
 * by moving entries between an available list and a filtered list. createDialog builds the
 * controls, loads them from the applet through initControls, attaches listeners, lays them out and
 * packs the window. Every later setVisible(true) reloads the controls from the applet. Pressing OK
 * writes the dates and the filtered column names back to the applet and disposes the dialog;
 * Cancel disposes it without writing anything.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.util.componentsui.CalendarComboBox;
import com.ralnoro.graphics.util.componentsui.ganttchart.RB;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is its own listener for checkbox and button actions, list selections and list-model
 * changes; each handler tells controls apart by comparing the event source with the fields.
 */
public class DateRangeDialog extends JDialog implements ActionListener, ListSelectionListener, ListDataListener {
    private static final String RB_KEY = "DateRangeDialog."; //$NON-NLS-1$

    private JButton okButton;
    private JButton cancelButton;

    private JLabel specifyDateRangeLbl;
    private JCheckBox fromDateCbx;
    private JCheckBox toDateCbx;
    private CalendarComboBox fromDateCombo;
    private CalendarComboBox toDateCombo;

    private JLabel dateColumnLbl;
    private JList availableDateColsList;

    private JLabel filteredColumnLabel;
    private JList filteredDateColsList;
    
    private JButton filterDateColButton;
    private JButton unfilterDateColButton;

    /**
     * Supplies the print date range and filtered column names when the controls load, and receives
     * both when OK is pressed.
     */
    private GanttChart applet;
    /**
     * Every variable of the chart; initControls keeps only those whose informat resolves to a
     * SASDateTimeFormat.
     */
    private Variable[] chartVariables;

    public DateRangeDialog(Frame parent, GanttChart applet, Variable[] chartVariables) {
        super(parent);
        this.chartVariables = chartVariables;
        createDialog(applet);
        setLocationRelativeTo(parent);
    }

    public DateRangeDialog(Dialog parent, GanttChart applet, Variable[] chartVariables) {
        super(parent);
        this.chartVariables = chartVariables;
        createDialog(applet);
        setLocationRelativeTo(parent);
    }

    /**
     * Each show reloads the controls from the applet, so list moves or date edits from an earlier
     * cancelled session are dropped and the dialog shows what the applet holds now.
     */
    public void setVisible(boolean visible) {
        // initialize controls before dialog becomes visible
        if (visible)
            initControls();
        super.setVisible(visible);
    }

    private void createDialog(GanttChart applet) {
        setModal(true);
        setResizable(false);

        // Must be set before initControls runs, because initControls reads the applet's dates and
        // filtered names.
        this.applet = applet;

        setTitle(RB.getStringResource(RB_KEY, "title.txt")); 

        // Order matters: the controls must exist before initControls fills them, and initListeners
        // attaches to the list models that initControls installs.
        createControls();
        initControls();
        initListeners();
        initLayout();

        // pack sizes the window from the preferred sizes of the laid-out components, so it must
        // follow initLayout; setResizable(false) then keeps that size.
        pack();
    }

    private void initListeners() {
        fromDateCbx.addActionListener(this);
        toDateCbx.addActionListener(this);

        availableDateColsList.getModel().addListDataListener(this);
        filteredDateColsList.getModel().addListDataListener(this);
        
        // Selecting index 0 fires valueChanged, which enables the matching move button if that
        // list has rows; on an empty list the index is out of range and nothing is selected.
        availableDateColsList.setSelectedIndex(0);
        filteredDateColsList.setSelectedIndex(0);
    }

    /**
     * Sorts in place by each entry's toString, which is its display name, using the default
     * locale's Collator. For example, "apple" sorts before "Banana", whereas plain
     * String.compareTo would put the capital letter first.
     */
    private void sortDateVariables(List dateVariables) {
        final Collator collator = Collator.getInstance();
        Comparator comp = new Comparator() {
            public int compare(Object o1, Object o2) {
                return collator.compare(o1.toString(), o2.toString());
            }
        };
        Collections.sort(dateVariables, comp);
    }

    private void createControls() {
        specifyDateRangeLbl = new JLabel(RB.getStringResource(RB_KEY, "specifyDateRange.txt")); //$NON-NLS-1$

        fromDateCbx = new JCheckBox(RB.getStringResource(RB_KEY, "fromDate.txt")); //$NON-NLS-1$
        fromDateCombo = new CalendarComboBox();

        toDateCbx = new JCheckBox(RB.getStringResource(RB_KEY, "toDate.txt")); //$NON-NLS-1$
        toDateCombo = new CalendarComboBox();

        dateColumnLbl = new JLabel(RB.getStringResource(RB_KEY, "availableDateCols.txt")); //$NON-NLS-1$

        availableDateColsList = new JList();
        // Single selection lets each move button act on at most one entry; the fixed cell width of
        // 275 and five visible rows keep the list size independent of name length.
        availableDateColsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableDateColsList.setFixedCellWidth(275);
        availableDateColsList.setVisibleRowCount(5);
        availableDateColsList.addListSelectionListener(this);

        filteredColumnLabel = new JLabel(RB.getStringResource(RB_KEY, "filteredDateCols.txt")); //$NON-NLS-1$
        
        filteredDateColsList = new JList();
        filteredDateColsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filteredDateColsList.setFixedCellWidth(275);
        filteredDateColsList.setVisibleRowCount(5);
        filteredDateColsList.addListSelectionListener(this);

        filterDateColButton = new JButton(RB.getStringResource(RB_KEY, "button.action.filterDateCol.txt")); //$NON-NLS-1$
        // Both move buttons start disabled; valueChanged enables each one once its list has a
        // selection.
        filterDateColButton.setEnabled(false);
        filterDateColButton.addActionListener(this);

        unfilterDateColButton = new JButton(RB.getStringResource(RB_KEY, "button.action.unfilterDateCol.txt")); //$NON-NLS-1$
        unfilterDateColButton.setEnabled(false);
        unfilterDateColButton.addActionListener(this);

        okButton = new JButton(RB.getStringResource(RB_KEY, "button.ok.txt")); //$NON-NLS-1$
        okButton.addActionListener(this);
        cancelButton = new JButton(RB.getStringResource(RB_KEY, "button.cancel.txt")); //$NON-NLS-1$
        cancelButton.addActionListener(this);     
    }

    private void initControls() {
        // The applet holds the current print bounds; null means that side of the range is unset.
        Date startDate = applet.getStartDateForPrint();
        Date endDate  = applet.getEndDateForPrint();
        
        // An unset bound shows as an unticked box and a disabled combo that is preset to today, so
        // a date is ready if the user ticks the box.
        fromDateCbx.setSelected(startDate != null);
        fromDateCombo.setEnabled(startDate != null);
        if (startDate != null)    
            fromDateCombo.setDate(startDate);
        else
            fromDateCombo.setDate(new Date());

        toDateCbx.setSelected(endDate != null);
        toDateCombo.setEnabled(endDate != null);
        if (endDate != null)    
            toDateCombo.setDate(endDate);
        else
            toDateCombo.setDate(new Date());

        DefaultListModel availableVarColListModel = new DefaultListModel();
        DefaultListModel filteredVarColListModel = new DefaultListModel();

        String fmtString = RB.getStringResource(RB_KEY, "variableName.fmt.txt");
        List filteredDateVariableNames = applet.getFilteredDateVariables();

        List availableDateVars = new ArrayList();
        List filteredDateVars = new ArrayList();
        
        // Only variables whose informat maps to a SASDateTimeFormat become entries; all others are
        // left out of both lists.
        for (int i = 0; i < chartVariables.length; i++) {
            String format = chartVariables[i].getInformat();
            SASFormat sasFormat = SASFormat.getInstance(format);
            if (sasFormat instanceof SASDateTimeFormat) {
                // The resource pattern receives the label as argument 0 and the column name as
                // argument 1.
                String displayName = MessageFormat.format(fmtString, new Object[] {
                    chartVariables[i].getLabel(), chartVariables[i].getColumnName() });

                // filteredDateVariableNames must be non-null; each date variable lands in exactly
                // one list, decided by an exact column-name match.
                if (filteredDateVariableNames.contains(chartVariables[i].getColumnName()))
                    filteredDateVars.add(new FilterableDateVariable(chartVariables[i], displayName));
                else
                    availableDateVars.add(new FilterableDateVariable(chartVariables[i], displayName));
            }
        }

        sortDateVariables(availableDateVars);
        sortDateVariables(filteredDateVars);

        for (int i = 0; i < availableDateVars.size(); i++)           
            availableVarColListModel.addElement(availableDateVars.get(i));

        for (int i = 0; i < filteredDateVars.size(); i++)           
            filteredVarColListModel.addElement(filteredDateVars.get(i));

        // New DefaultListModel instances replace the previous models on every call;
        // actionPerformed relies on these models being DefaultListModel when it casts them.
        availableDateColsList.setModel(availableVarColListModel);
        filteredDateColsList.setModel(filteredVarColListModel);        

        if (availableDateVars.size() > 0) {
            filterDateColButton.setEnabled(false);
        }

        if (filteredDateVars.size() > 0) {
            unfilterDateColButton.setEnabled(false);
        }        
    }

    private void initLayout() {
        Container c = getContentPane();
        c.setLayout(new GridBagLayout());

        GridBag.addTo(c, specifyDateRangeLbl, 0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 10, 20));

        GridBag.addTo(c, fromDateCbx, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 10, 5));
        Box fromDateComboBox = Box.createHorizontalBox();
        fromDateComboBox.add(fromDateCombo);
        // The fixed 300-pixel strut after each combo widens the row, so the column does not shrink
        // to the combo's own width.
        fromDateComboBox.add(Box.createHorizontalStrut(300));
        GridBag.addTo(c, fromDateComboBox, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 10, 10));

        GridBag.addTo(c, toDateCbx, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 20, 5));
        Box toDateComboBox = Box.createHorizontalBox();
        toDateComboBox.add(toDateCombo);
        toDateComboBox.add(Box.createHorizontalStrut(300));
        GridBag.addTo(c, toDateComboBox, 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 20, 10));

        JPanel columnAssignmentPanel = new JPanel();

        columnAssignmentPanel.setLayout(new GridBagLayout());

        GridBag.addTo(columnAssignmentPanel, dateColumnLbl, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        GridBag.addTo(columnAssignmentPanel, new JPanel(), 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        
        GridBag.addTo(columnAssignmentPanel, filteredColumnLabel, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        JScrollPane jsp1 = new JScrollPane(availableDateColsList);
        GridBag.addTo(columnAssignmentPanel, jsp1, 0, 1, 1, 4, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        GridBag.addTo(columnAssignmentPanel, new JPanel(), 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        JScrollPane jsp2 = new JScrollPane(filteredDateColsList);
        GridBag.addTo(columnAssignmentPanel, jsp2, 2, 1, 1, 4, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        GridBag.addTo(columnAssignmentPanel, filterDateColButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5));

        GridBag.addTo(columnAssignmentPanel, unfilterDateColButton, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5));
        
        GridBag.addTo(c, columnAssignmentPanel, 0, 3, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 10, 10));

        Box okCancelBox = Box.createHorizontalBox();
        // The 350-pixel strut in front of the buttons pushes OK and Cancel toward the right end of
        // the box.
        okCancelBox.add(Box.createHorizontalStrut(350));
        okCancelBox.add(okButton);
        okCancelBox.add(Box.createHorizontalStrut(10));
        okCancelBox.add(cancelButton);
        okCancelBox.add(Box.createHorizontalStrut(10));

        GridBag.addTo(c, okCancelBox, 1, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0));
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == fromDateCbx) {
            // Ticking or unticking a box only enables or disables its combo; the date stays in the
            // combo for a later re-tick.
            fromDateCombo.setEnabled(fromDateCbx.isSelected());
        }
        if (source == toDateCbx) {
            toDateCombo.setEnabled(toDateCbx.isSelected());
        }
      
        // Moves the selected entry from available to filtered; with no selection nothing happens.
        // The entry is appended at the end, so the target list is sorted again only when
        // initControls rebuilds it.
        if (source == filterDateColButton) {
            Object selectedValue = availableDateColsList.getSelectedValue();
            if (selectedValue != null) {
                DefaultListModel sourceModel = (DefaultListModel) availableDateColsList.getModel();
                sourceModel.removeElement(selectedValue);
                
                DefaultListModel targetModel = (DefaultListModel) filteredDateColsList.getModel();
                targetModel.addElement(selectedValue);
            }
        }
        
        // The reverse move, with the same rules: no selection means no change, and the entry goes
        // to the end of the available list.
        if (source == unfilterDateColButton) {
            Object selectedValue = filteredDateColsList.getSelectedValue();
            if (selectedValue != null) {
                DefaultListModel sourceModel = (DefaultListModel) filteredDateColsList.getModel();
                sourceModel.removeElement(selectedValue);
                
                DefaultListModel targetModel = (DefaultListModel) availableDateColsList.getModel();
                targetModel.addElement(selectedValue);
            }
        }      

        // The to-before-from check runs only when both checkboxes are ticked and both combos
        // return a date.
        if (source == okButton) {
            // Both combos are read even when their boxes are unticked; an unticked side is then
            // ignored.
            Date selectedFromDate = fromDateCombo.getDate();
            Date selectedToDate = toDateCombo.getDate();
            
            if (fromDateCbx.isSelected() && toDateCbx.isSelected() && selectedFromDate != null && selectedToDate != null) {
                // Equal dates pass because compareTo returns 0. A to-date one day before the
                // from-date gives a negative result, so the error is shown and the method returns
                // with the dialog still open and nothing written back.
                if (selectedToDate.compareTo(selectedFromDate) < 0) {
                     String message = RB.getStringResource(RB_KEY, "error.message.txt"); //$NON-NLS-1$               
                     String title = RB.getStringResource(RB_KEY, "error.title.txt"); //$NON-NLS-1$                               
                     javax.swing.JOptionPane.showMessageDialog(this, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);                 
                    return;
                }
                
                // An unticked box writes null, which initControls later reads back as an unticked,
                // disabled bound.
                if (fromDateCbx.isSelected())
                    applet.setStartDateForPrint(fromDateCombo.getDate());
                else
                    applet.setStartDateForPrint(null);
                
                if (toDateCbx.isSelected())
                    applet.setEndDateForPrint(toDateCombo.getDate());
                else
                    applet.setEndDateForPrint(null);                
            }  else {
                if (fromDateCbx.isSelected())
                    applet.setStartDateForPrint(fromDateCombo.getDate());
                else
                    applet.setStartDateForPrint(null);
                
                if (toDateCbx.isSelected())
                    applet.setEndDateForPrint(toDateCombo.getDate());
                else
                    applet.setEndDateForPrint(null);                
            }
            
            // Only the column names are passed back, in the filtered list's current order, which
            // is sorted unless entries were moved in this session.
            List filteredVarNames = new ArrayList();
            for (int i = 0; i < filteredDateColsList.getModel().getSize(); i++) {
                FilterableDateVariable selectedVar = (FilterableDateVariable) filteredDateColsList.getModel().getElementAt(i);
                filteredVarNames.add(selectedVar.getVariable().getColumnName());
            }
            
            applet.setFilteredDateVariables(filteredVarNames);

            // The dialog closes only after the dates and filtered names have been stored on the
            // applet.
            dispose();
        }

        if (source == cancelButton) {
            // Nothing is written back; the next setVisible(true) reloads the controls from the
            // applet.
            dispose();
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
         Object source = e.getSource();

        // With single selection the selected-values array holds zero or one entry, so each move
        // button is enabled exactly while its own list has a selection.
        if (source == availableDateColsList) {
            if (availableDateColsList.getSelectedValues().length > 0) {
                filterDateColButton.setEnabled (true);
            } else {
                filterDateColButton.setEnabled (false);
            }
        }
        if (source == filteredDateColsList) {
            if (filteredDateColsList.getSelectedValues().length > 0) {
                unfilterDateColButton.setEnabled(true);
            } else {
                unfilterDateColButton.setEnabled(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
     */
    public void intervalAdded(ListDataEvent e) {
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
     */
    public void intervalRemoved(ListDataEvent e) {
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
     */
    public void contentsChanged(ListDataEvent e) {
        Object source = e.getSource();

        if (source == availableDateColsList) {        
            if (availableDateColsList.getModel().getSize() == 0)
                filterDateColButton.setEnabled(true);
            else
                filterDateColButton.setEnabled(false);
        }

        if (source == filteredDateColsList) {
             if (filteredDateColsList.getModel().getSize() == 0)
                unfilterDateColButton.setEnabled(true);
            else
                unfilterDateColButton.setEnabled(false);
        }
     }
}
