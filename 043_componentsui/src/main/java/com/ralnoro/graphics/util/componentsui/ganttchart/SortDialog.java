/*
 * Runs a modal Swing dialog where the user picks which visible columns of a Gantt chart's table
 * axis take part in sorting, their priority order, and the direction and formatting of each. Each
 * time the dialog is shown, initControls fills the left list with unsorted columns and the right
 * list with sorted ones ordered by sort index, then snapshots the axis model and its columns.
 * Moving items, reordering them and changing the combos write sort codes and indices straight onto
 * the chart's live TableAxisColumn objects, so OK only hides the dialog while Cancel restores the
 * snapshot. The shared updateControls flag makes the listeners ignore events fired while the code
 * itself changes lists, selections or combos. An empty list shows the noneString placeholder,
 * which the list-moving and combo logic test for before treating a value as a ColumnItem.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SortDialog extends JDialog
{
    /**
     * Key prefix for every label lookup in this dialog; the nested classes pass the same literal
     * instead of this constant.
     */
    public static final String RB_KEY = "SortDialog.";
    JButton cancelBtn;
    JButton okBtn;
    GanttChartTableDataModel ganttModel;
    /**
     * Listeners act only while this is true; it stays false until the controls are built and is
     * cleared around programmatic changes so the resulting events are ignored.
     */
    boolean updateControls = false;
    ClassificationVariable savedSortVariable;
    DualListSelector selector;
    JComboBox sortOrderCombo;
    JComboBox formattedCombo;
    JCheckBox taskCbx;
    JButton moveUpBtn;
    JButton moveDownBtn;
    /**
     * Backing models for the left (unsorted) and right (sort-by) lists; both hold ColumnItem
     * objects or, when otherwise empty, the noneString placeholder.
     */
    protected DefaultListModel availableListModel;
    protected DefaultListModel selectedListModel;
    /**
     * Snapshot taken by saveChart each time the dialog opens and written back by restoreChart on
     * Cancel.
     */
    TableAxisColumn[] savedColumns;
    TableAxisModel savedTableAxisModel;
    /**
     * Placeholder shown in a list with no columns; items are removed by equality, so this exact
     * text must not match a ColumnItem.
     */
    String noneString;
    GanttChart ganttChart;

    /**
     * Both constructors differ only in the owner type passed to JDialog; all setup is shared in
     * createDialog.
     */
    public SortDialog(Frame owner, GanttChart ganttChart)
    {
        super(owner);
        createDialog(ganttChart);
    }

    public SortDialog(Dialog owner, GanttChart ganttChart)
    {
        super(owner);
        createDialog(ganttChart);
    }

    /**
     * Builds the dialog once; the lists are left empty here and filled on each setVisible(true).
     */
    private void createDialog(GanttChart ganttChart)
    {
        setResizable(false);
        setModal(true);
        this.noneString = RB.getStringResource(RB_KEY, "None.txt");

        // The double cast compiles whatever getDataModel declares, and throws ClassCastException
        // at runtime if the chart's model is not a GanttChartTableDataModel.
        ganttModel = (GanttChartTableDataModel)(Object)ganttChart.getDataModel();
        this.ganttChart = ganttChart;

        setTitle(RB.getStringResource(RB_KEY, "Sort.txt"));
        getContentPane().setLayout(new BorderLayout(5, 5));
        initialize();
        // Turned on only after initialize so that events fired while the controls are being
        // created and populated are ignored; pack then sizes the dialog to the finished layout.
        this.updateControls = true;
        pack();
    }

    /**
     * The middle panel goes into the content pane's center and the bottom panel, holding the task
     * checkbox above the OK and Cancel row, goes south.
     */
    protected void initialize()
    {
        initMiddlePanel();

        JPanel buttonPanel = getButtonPanel();

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(new EmptyBorder(0, 10, 0, 0));
        this.taskCbx = new JCheckBox(RB.getStringResource(RB_KEY, "Task.txt"));
        panel.add(this.taskCbx);
        panel.add(buttonPanel, "South");
        getContentPane().add(panel, "South");
        this.taskCbx.addActionListener(new SortDialogCheckBoxListener());
    }

    /**
     * Lays out the dual list selector on the west and, to its right, the order and format combos
     * above the move buttons, then wires listeners to all of them.
     */
    protected void initMiddlePanel()
    {
        JPanel middlePanel = new JPanel();
        middlePanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        middlePanel.setLayout(new BorderLayout(5, 5));

        // Both models are handed to the selector, which edits them directly, so this dialog and
        // the selector share the same list contents.
        this.selector = new DualListSelector(this);
        this.availableListModel = new DefaultListModel();
        this.selectedListModel = new DefaultListModel();
        this.selector.setModel(this.availableListModel);
        this.selector.setTargetModel(this.selectedListModel);

        GanttChart testChart = new GanttChart();

        middlePanel.add(this.selector, "West");
        // A single listener class serves both lists; it keeps at most one list selected and
        // refreshes the move buttons and combos.
        this.selector.getSourceComponent().addListSelectionListener(
          new SortDialogListSelectionListener());

        this.selector.getTargetComponent().addListSelectionListener(
          new SortDialogListSelectionListener());

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout(5, 5));

        JPanel comboPanel = new JPanel();
        comboPanel.setBorder(new EmptyBorder(17, 0, 0, 0));
        comboPanel.setLayout(new GridLayout(0, 1, 0, 0));

        // Index 0 means ascending and 1 descending; getSort and toggleComboBoxes rely on this
        // order.
        this.sortOrderCombo = new JComboBox();
        this.sortOrderCombo.addItem(RB.getStringResource(RB_KEY,
          "Ascending.txt"));

        this.sortOrderCombo.addItem(RB.getStringResource(RB_KEY,
          "Descending.txt"));

        JLabel orderLbl = new JLabel(RB.getStringResource(RB_KEY, "Order.txt"));
        comboPanel.add(orderLbl);
        comboPanel.add(this.sortOrderCombo);
        this.sortOrderCombo.addActionListener(new SortDialogComboBoxListener());

        // Index 0 means formatted and 1 unformatted; index -1 (no selection) is used for the plain
        // ascending and descending codes.
        this.formattedCombo = new JComboBox();
        this.formattedCombo.addItem(RB.getStringResource(RB_KEY,
          "Formatted.txt"));

        this.formattedCombo.addItem(RB.getStringResource(RB_KEY,
          "Unformatted.txt"));

        JLabel formatLbl = 
          new JLabel(RB.getStringResource(RB_KEY, "Format.txt"));

        comboPanel.add(formatLbl);
        comboPanel.add(this.formattedCombo);
        this.formattedCombo.addActionListener(new SortDialogComboBoxListener());

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));

        // One-column grid that stacks the move buttons; they reorder only the right-hand list.
        JPanel movePanel = new JPanel(new GridLayout(0, 1, 5, 5));
        this.moveUpBtn = 
          new JButton(RB.getStringResource(RB_KEY, "MoveUp.txt"));

        movePanel.add(this.moveUpBtn);

        this.moveDownBtn = 
          new JButton(RB.getStringResource(RB_KEY, "MoveDown.txt"));

        movePanel.add(this.moveDownBtn);
        rightPanel.add(comboPanel, "North");
        topPanel.add(new JLabel());

        JPanel southMovePanel = new JPanel(new BorderLayout(5, 5));
        JLabel westLbl = new JLabel();
        southMovePanel.add(westLbl);
        southMovePanel.add(movePanel, "West");
        topPanel.add(southMovePanel, "South");
        rightPanel.add(topPanel);
        rightPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
        middlePanel.add(rightPanel, "Center");

        this.moveUpBtn.addActionListener(new SortDialogButtonListener());
        this.moveDownBtn.addActionListener(new SortDialogButtonListener());

        getContentPane().add(middlePanel);
    }

    /**
     * Builds the bottom button row; one listener instance is shared by OK and Cancel.
     */
    private JPanel getButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        // Four equal cells with two empty labels first push OK and Cancel into the right half of
        // the row.
        buttonPanel.setLayout(new GridLayout(1, 4, 5, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 10, 5));

        JLabel westLbl = new JLabel();

        this.cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        this.okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

        buttonPanel.add(westLbl);
        buttonPanel.add(new JLabel());
        buttonPanel.add(this.okBtn);
        buttonPanel.add(this.cancelBtn);

        SortDialogButtonListener listener = new SortDialogButtonListener();
        this.okBtn.addActionListener(listener);
        this.cancelBtn.addActionListener(listener);
        return buttonPanel;
    }

    /**
     * Refreshes the lists and the snapshot before each showing, so Cancel always returns to the
     * state at the moment the dialog opened; hiding skips the refresh.
     */
    public void setVisible(boolean isVisible)
    {
        if (isVisible)
        {
            initControls();
        }
        super.setVisible(isVisible);
    }

    /**
     * Rebuilds both lists from the chart's current table axis columns, sets the checkbox and
     * button states, and saves a snapshot for Cancel.
     */
    protected void initControls()
    {
        // Listeners are muted while the lists are cleared and refilled, and the previous flag is
        // restored afterwards rather than forced to true.
        boolean previousUpdateFlag = this.updateControls;
        this.updateControls = false;

        TableAxisColumn[] columns = 
          this.ganttChart.getGraphModel().getTableAxisModel().getColumns();

        // Clearing first keeps items from a previous showing from piling up.
        this.availableListModel.removeAllElements();
        this.selectedListModel.removeAllElements();
        if (columns != null)
        {
            for (int i = 0; i < columns.length; i++)
            {
                // Hidden columns are left out of both lists; a visible column with SORT_NONE is
                // available, and any other sort code places it in the sort-by list.
                int thisSort = columns[i].getSort();

                if ((thisSort == GraphConstants.SORT_NONE) && (columns[i].isVisible()))
                {
                    this.availableListModel.addElement(
                      new ColumnItem(columns[i]));
                }
                else if (columns[i].isVisible())
                {
                    // Insert so the selected list stays ordered by sort index
                    for (int insertIndex = 0; insertIndex <= this.selectedListModel.getSize(); 
                        insertIndex++) {
                        // Inserts before the first item with a larger sort index, or at the end;
                        // for columns with sort indices 2, 0, 1 the list becomes 0, 1, 2, and
                        // equal indices keep column order.
                        if ((insertIndex == this.selectedListModel.getSize()) || 
                            (((ColumnItem)this.selectedListModel.elementAt(insertIndex)).getVariable().getSortIndex() > 
                            columns[i].getSortIndex()))
                        {
                            this.selectedListModel.add(insertIndex,
                              new ColumnItem(columns[i]));
                            break;
                        }
                    }
                }
            }
        }
        // Arrow buttons are enabled from the real item counts, before the placeholder is added, so
        // a list showing only the placeholder leaves its button disabled.
        this.selector.getRightButton().setEnabled(this.availableListModel.getSize() > 0);
        this.selector.getLeftButton().setEnabled(this.selectedListModel.getSize() > 0);
        if (this.availableListModel.getSize() <= 0)
            this.availableListModel.addElement(this.noneString);
        if (this.selectedListModel.getSize() <= 0)
            this.selectedListModel.addElement(this.noneString);
        // The checkbox is checked when the axis hierarchy is off; SortDialogCheckBoxListener
        // applies the same inversion in the other direction.
        boolean taskChecked = 
          !this.ganttChart.getGraphModel().getTableAxisModel()
          .isHierarchyEnabled();

        this.taskCbx.setSelected(taskChecked);

        toggleMoveBtns();
        // The snapshot must be taken after the lists are built from the same live columns, since
        // later edits change those columns directly.
        saveChart();

        this.updateControls = previousUpdateFlag;
    }

    /**
     * Puts back the axis settings and columns captured by saveChart, undoing every change made
     * through the dialog since it opened.
     */
    protected void restoreChart()
    {
        this.ganttChart.getGraphModel().getTableAxisModel().apply(
          this.savedTableAxisModel);

        this.ganttChart.getGraphModel().getTableAxisModel().setColumns(
          this.savedColumns);
    }

    /**
     * Captures the current table axis settings and a separate array of newly built columns for
     * restoreChart to reinstate.
     */
    protected void saveChart()
    {
        // A new TableAxisModel receives the live model's settings through apply, so the snapshot
        // is a different object from the chart's model.
        this.savedTableAxisModel = new TableAxisModel();
        this.savedTableAxisModel.apply(
          this.ganttChart.getGraphModel().getTableAxisModel());

        TableAxisColumn[] columns = 
          this.ganttChart.getGraphModel().getTableAxisModel().getColumns();

        // With no columns the snapshot holds null, and restoreChart passes that null to
        // setColumns.
        if (columns == null)
        {
            this.savedColumns = null;
            return;
        }

        this.savedColumns = new TableAxisColumn[columns.length];
        for (int i = 0; i < this.savedColumns.length; i++)
        {
            // Each saved column gets a new Variable built from the live one and then takes the
            // live column's settings through apply, so the array does not hold the chart's own
            // column objects.
            Variable var = new Variable(columns[i].getVariable());
            this.savedColumns[i] = new TableAxisColumn(var);
            this.savedColumns[i].apply(columns[i]);
        }
    }

    /**
     * Enables the move buttons from the right list's selection; with three items, index 0 allows
     * only down, index 2 only up, and index 1 both.
     */
    public void toggleMoveBtns()
    {
        // An index below zero means nothing is selected in the right list, so both buttons are
        // disabled.
        int index = this.selector.getTargetComponent().getSelectedIndex();
        if (index < 0)
        {
            this.moveUpBtn.setEnabled(false);
            this.moveDownBtn.setEnabled(false);
            return;
        }

        this.moveUpBtn.setEnabled(index != 0);
        this.moveDownBtn.setEnabled(index != 
          this.selector.getTargetComponent().getModel().getSize() - 1);
    }

    /**
     * Syncs the order and format combos with whichever list has a real selection; callers mute
     * listeners so these setSelectedIndex calls do not write a sort back to the item.
     */
    public void toggleComboBoxes()
    {
        JList targetLbx = this.selector.getTargetComponent();
        JList leftLstBox = this.selector.getSourceComponent();

        // With no real column selected on the right, the combos instead reflect a column selected
        // on the left, if there is one.
        if ((targetLbx.isSelectionEmpty()) || 
            ((targetLbx.getSelectedValue() instanceof String)))
        {
            if ((leftLstBox.isSelectionEmpty()) || 
                ((leftLstBox.getSelectedValue() instanceof String))) {
                return;
            }

            // A column about to be added defaults to unformatted, and the format choice is offered
            // only when its variable has a format.
            this.formattedCombo.setSelectedIndex(1);
            this.formattedCombo.setEnabled(
              ((ColumnItem)leftLstBox.getSelectedValue()).getVariable()
              .getVariable().getFormat() != null);

            return;
        }

        // Any code other than the three ascending ones selects descending, including codes the
        // dialog does not list.
        int sortType = ((ColumnItem)targetLbx.getSelectedValue()).getVariable().getSort();
        if ((sortType == GraphConstants.SORT_ASCENDING) || (sortType == GraphConstants.SORT_ASCENDING_FORMATTED) || 
          (sortType == GraphConstants.SORT_ASCENDING_UNFORMATTED))
            this.sortOrderCombo.setSelectedIndex(0);
        else {
            this.sortOrderCombo.setSelectedIndex(1);
        }
        // The plain ascending and descending codes carry no format choice, so the format combo is
        // cleared to no selection.
        if ((sortType == GraphConstants.SORT_ASCENDING) || (sortType == GraphConstants.SORT_DESCENDING))
            this.formattedCombo.setSelectedIndex(-1);
        else if ((sortType == GraphConstants.SORT_ASCENDING_FORMATTED) || (sortType == GraphConstants.SORT_DESCENDING_FORMATTED))
            this.formattedCombo.setSelectedIndex(0);
        else if ((sortType == GraphConstants.SORT_ASCENDING_UNFORMATTED) || (sortType == GraphConstants.SORT_DESCENDING_UNFORMATTED)) {
            this.formattedCombo.setSelectedIndex(1);
        }
        // As on the left side, the format combo can be used only if the column's variable has a
        // format.
        this.formattedCombo
          .setEnabled(((ColumnItem)targetLbx.getSelectedValue())
          .getVariable().getVariable().getFormat() != null);
    }

    /**
     * Gives each item in the right list a sort index equal to its position, so list order becomes
     * sort priority.
     */
    protected void updateSortImportance()
    {
        DefaultListModel listModel = 
          (DefaultListModel)this.selector.getTargetComponent().getModel();

        int listModelSize = listModel.getSize();
        // Assumes the right model holds only ColumnItems; callers remove the placeholder before
        // calling this.
        for (int i = 0; i < listModelSize; i++)
        {
            ((ColumnItem)listModel.getElementAt(i)).getVariable().setSortIndex(i);
        }
    }

    /**
     * Maps the two combos to a sort code. Ascending with formatted gives 10403, ascending with
     * unformatted 10405, descending with formatted 10404, and descending with unformatted 10406.
     * Any other format index gives 10405 when ascending and 10406 when descending.
     */
    protected int getSort()
    {
        // Starts at ascending unformatted, which stays the result whenever the format combo has no
        // matching index.
        int newSort = GraphConstants.SORT_ASCENDING_UNFORMATTED;
        boolean ascending = this.sortOrderCombo.getSelectedIndex() == 0;
        int formatting = this.formattedCombo.getSelectedIndex();

        if ((ascending) && (formatting == 0))
            newSort = GraphConstants.SORT_ASCENDING_FORMATTED;
        else if ((ascending) && (formatting == 1))
            newSort = GraphConstants.SORT_ASCENDING_UNFORMATTED;
        else if ((!ascending) && (formatting == 0))
            newSort = GraphConstants.SORT_DESCENDING_FORMATTED;
        else if (!ascending) {
            newSort = GraphConstants.SORT_DESCENDING_UNFORMATTED;
        }

        return newSort;
    }

    /**
     * Pair of lists with arrow buttons that move ColumnItems between them, changing each item's
     * sort code and calling back into the owning SortDialog.
     */
    static class DualListSelector extends JPanel implements ActionListener
    {
        Image rightArrowIcon;
        Image leftArrowIcon;
        JButton rightBtn;
        JButton leftBtn;
        JList leftLbx;
        JList rightLbx;
        JLabel leftLbl;
        JLabel selectedLbl;
        JPanel buttonPanel;
        JPanel leftPanel;
        JPanel rightPanel;
        private final SortDialog owner;

        /**
         * The owner supplies the placeholder string, the current combo choice through getSort, and
         * the renumbering through updateSortImportance.
         */
        public DualListSelector(SortDialog owner)
        {
            this.owner = owner;

            setBorder(new EmptyBorder(5, 5, 5, 5));
            // initLabels must run before initLists, which places leftLbl and selectedLbl into the
            // panels it builds.
            initImages();
            initButtons();
            initLabels();
            initLists();
            setLayout(new BorderLayout(5, 5));

            // The button panel is added without a constraint, so BorderLayout puts it in the
            // center between the two lists.
            add(this.leftPanel, "West");
            add(this.rightPanel, "East");
            add(this.buttonPanel);
        }

        public void setModel(ListModel model)
        {
            this.leftLbx.setModel(model);
        }

        public void setTargetModel(ListModel model)
        {
            this.rightLbx.setModel(model);
        }

        public JList getSourceComponent()
        {
            return this.leftLbx;
        }

        public JList getTargetComponent()
        {
            return this.rightLbx;
        }

        public JButton getLeftButton()
        {
            return this.leftBtn;
        }

        public JButton getRightButton()
        {
            return this.rightBtn;
        }

        /**
         * Both lists use single selection, which the dialog's listeners rely on when reading
         * getSelectedValue.
         */
        protected void initLists()
        {
            this.leftLbx = new JList();
            this.rightLbx = new JList();
            this.leftLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.rightLbx.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            JScrollPane leftScrollPane = new JScrollPane(this.leftLbx);
            JScrollPane rightScrollPane = new JScrollPane(this.rightLbx);
            // Fixed cell widths keep the lists from resizing with content; the right list is wider
            // because its items show the sort text after the column name.
            this.leftLbx.setFixedCellWidth(120);
            this.rightLbx.setFixedCellWidth(160);
            this.leftPanel = new JPanel(new BorderLayout(5, 5));
            this.leftPanel.add(this.leftLbl, "North");
            this.leftPanel.add(leftScrollPane);
            this.rightPanel = new JPanel(new BorderLayout(5, 5));
            this.rightPanel.add(this.selectedLbl, "North");
            this.rightPanel.add(rightScrollPane);
        }

        protected void initLabels()
        {
            this.leftLbl = new JLabel(
              RB.getStringResource("SortDialog.", 
              "AllVariables.txt"));

            this.selectedLbl = new JLabel(
              RB.getStringResource("SortDialog.", "SortBy.txt"));
        }

        /**
         * The two-row grid places the right arrow at the bottom of the top half and the left arrow
         * at the top of the bottom half, keeping them together near the middle.
         */
        protected void initButtons()
        {
            this.rightBtn = new JButton(">");
            this.leftBtn = new JButton("<");
            this.buttonPanel = new JPanel(new GridLayout(2, 0, 5, 5));

            JPanel rightPan = new JPanel(new BorderLayout());
            rightPan.add(new JLabel(), "North");
            rightPan.add(new JLabel());
            rightPan.add(this.rightBtn, "South");
            this.buttonPanel.add(rightPan);

            JPanel leftPan = new JPanel(new BorderLayout());
            leftPan.add(new JLabel());
            leftPan.add(this.leftBtn, "North");
            this.buttonPanel.add(leftPan);

            this.rightBtn.addActionListener(this);
            this.leftBtn.addActionListener(this);
        }

        /**
         * Both models are cast to DefaultListModel, so setModel and setTargetModel must have been
         * given DefaultListModel instances.
         */
        public void actionPerformed(ActionEvent ae)
        {
            JButton btn = (JButton)ae.getSource();
            DefaultListModel leftModel = 
              (DefaultListModel)this.leftLbx.getModel();

            DefaultListModel rightModel = 
              (DefaultListModel)this.rightLbx.getModel();

            if (btn == this.rightBtn)
            {
                // Nothing happens when nothing is selected or the selection is the placeholder
                // string.
                Object selection = this.leftLbx.getSelectedValue();
                if ((selection == null) || ((selection instanceof String)))
                {
                    return;
                }
                ColumnItem item = (ColumnItem)this.leftLbx.getSelectedValue();

                // The placeholder is removed before adding so the right list never mixes it with
                // real items, which updateSortImportance would fail to cast.
                rightModel.removeElement(this.owner.noneString);
                leftModel.removeElement(item);
                // The new column gets the sort code of the current combo choice and is appended at
                // the end, i.e. lowest priority.
                int newSort = this.owner.getSort();
                item.getVariable().setSort(newSort);
                rightModel.addElement(item);
                // Renumbers the sort indices; with A at 0 and B at 1 already in the list, the
                // added column C gets index 2.
                this.owner.updateSortImportance();

                // When the left list empties, its button is disabled and the placeholder shown,
                // matching the state initControls sets up.
                if (leftModel.size() <= 0)
                {
                    this.rightBtn.setEnabled(false);
                    leftModel.addElement(this.owner.noneString);
                }
                this.leftBtn.setEnabled(true);
            }
            else if (btn == this.leftBtn)
            {
                // Same skip rule as the right arrow: no selection or the placeholder does nothing.
                Object selection = this.rightLbx.getSelectedValue();
                if ((selection == null) || ((selection instanceof String)))
                {
                    return;
                }
                ColumnItem item = (ColumnItem)selection;
                rightModel.removeElement(item);
                leftModel.removeElement(this.owner.noneString);
                // Setting SORT_NONE is what makes initControls list this column as available next
                // time; it is appended at the end of the left list rather than at its former
                // position.
                item.getVariable().setSort(GraphConstants.SORT_NONE);
                leftModel.addElement(item);
                if (rightModel.size() <= 0)
                {
                    this.leftBtn.setEnabled(false);
                    rightModel.addElement(this.owner.noneString);
                }
                this.rightBtn.setEnabled(true);
            }
        }

        protected void initImages()
        {
            this.rightArrowIcon = null;

            this.leftArrowIcon = null;
        }
    }

    /**
     * Keeps at most one of the two lists selected and refreshes the move buttons and combos after
     * each finished selection change.
     */
    class SortDialogListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Intermediate events while the user drags a selection are skipped; only the final
            // value is handled.
            if ((!SortDialog.this.updateControls) || 
                (e.getValueIsAdjusting()))
            {
                return;
            }
            // Muting here means the clearSelection below, which fires this listener for the other
            // list, returns immediately, and the combo changes in toggleComboBoxes do not write a
            // new sort onto the item.
            boolean previousUpdateFlag = SortDialog.this.updateControls;
            SortDialog.this.updateControls = false;

            JList rightLbox = SortDialog.this.selector.getTargetComponent();
            JList leftLbox = SortDialog.this.selector.getSourceComponent();
            // Selecting in one list clears the other, so toggleComboBoxes sees a selection in at
            // most one of them.
            Object source = e.getSource();
            if ((source == rightLbox) && (!rightLbox.isSelectionEmpty()))
                leftLbox.clearSelection();
            else if ((source == leftLbox) && (!leftLbox.isSelectionEmpty())) {
                rightLbox.clearSelection();
            }
            SortDialog.this.toggleMoveBtns();
            SortDialog.this.toggleComboBoxes();

            SortDialog.this.updateControls = previousUpdateFlag;
        }
    }

    /**
     * Handles OK, Cancel and the two move buttons; one class serves all of them by comparing the
     * event source.
     */
    class SortDialogButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            if (!SortDialog.this.updateControls)
                return;

            JButton btn = (JButton)ae.getSource();

            // Both OK and Cancel hide the dialog; only Cancel rolls back, since the live columns
            // already hold every change.
            if ((btn == SortDialog.this.cancelBtn) || 
                (btn == SortDialog.this.okBtn))
            {
                if (btn == SortDialog.this.cancelBtn)
                    SortDialog.this.restoreChart();
                SortDialog.this.setVisible(false);
            }
            else if ((btn == SortDialog.this.moveUpBtn) || 
                (btn == SortDialog.this.moveDownBtn))
            {
                // A null selection means no item is selected; the move buttons are disabled in
                // that case by toggleMoveBtns anyway.
                Object source = 
                  SortDialog.this.selector.getTargetComponent()
                  .getSelectedValue();

                if (source == null)
                {
                    return;
                }

                ColumnItem listItem = (ColumnItem)source;
                // Moving B up in A, B, C: curIndex goes from 1 to 0, B is removed giving A, C,
                // then inserted at 0 giving B, A, C.
                int curIndex = 
                  SortDialog.this.selectedListModel.indexOf(listItem);

                if (btn == SortDialog.this.moveUpBtn)
                    curIndex--;
                else {
                    curIndex++;
                }
                // Listeners are muted while the item is removed, reinserted and reselected, so the
                // temporary loss of selection does not reset the buttons or combos.
                SortDialog.this.updateControls = false;
                SortDialog.this.selectedListModel.removeElement(listItem);
                SortDialog.this.selectedListModel.insertElementAt(listItem, 
                  curIndex);

                SortDialog.this.selector.getTargetComponent()
                  .setSelectedValue(listItem, true);

                // Button states are set from the new position directly, since the muted selection
                // listener does not run toggleMoveBtns.
                SortDialog.this.moveUpBtn.setEnabled(curIndex != 0);
                SortDialog.this.moveDownBtn.setEnabled(curIndex != 
                  SortDialog.this.selector.getTargetComponent().getModel()
                  .getSize() - 1);

                SortDialog.this.updateControls = true;
                // Renumbers after the move so the sort indices follow the new list order, B 0, A
                // 1, C 2 in the example above.
                SortDialog.this.updateSortImportance();
            }
        }
    }

    /**
     * Writes the task checkbox straight to the live axis model; Cancel undoes it through
     * restoreChart.
     */
    class SortDialogCheckBoxListener implements ActionListener
    {
        SortDialogCheckBoxListener()
        {
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (!SortDialog.this.updateControls)
                return;

            // Checked means the hierarchy is switched off, the inverse of how initControls sets
            // the checkbox.
            if (ae.getSource() == SortDialog.this.taskCbx)
                SortDialog.this.ganttChart.getGraphModel().getTableAxisModel()
                  .setHierarchyEnabled(!SortDialog.this.taskCbx.isSelected());
        }
    }

    /**
     * Applies a changed order or format choice at once to the column selected in the right list.
     */
    class SortDialogComboBoxListener implements ActionListener
    {
        SortDialogComboBoxListener()
        {
        }

        public void actionPerformed(ActionEvent ae)
        {
            if (!SortDialog.this.updateControls)
                return;

            Object source = ae.getSource();
            if ((source == SortDialog.this.sortOrderCombo) || 
                (source == SortDialog.this.formattedCombo))
            {
                // With nothing selected on the right, combo changes only set the choice used by
                // the next column moved over with the right arrow.
                JList rightLbx = SortDialog.this.selector.getTargetComponent();
                if (!rightLbx.isSelectionEmpty())
                {
                    int newSort = SortDialog.this.getSort();
                    Object item = rightLbx.getSelectedValue();

                    // The placeholder string can be selected, so it is skipped rather than cast.
                    if (!(item instanceof ColumnItem))
                        return;

                    ((ColumnItem)item).getVariable().setSort(newSort);
                    // The repaint is needed because each item's displayed text is built from its
                    // sort code by toString.
                    rightLbx.repaint();
                }
            }
        }
    }

    /**
     * Wraps a live table axis column for display in the lists; setting a sort through it changes
     * the chart's column itself.
     */
    class ColumnItem
    {
        private TableAxisColumn variable;

        public ColumnItem(TableAxisColumn var)
        {
            this.variable = var;
        }

        public TableAxisColumn getVariable()
        {
            return this.variable;
        }

        /**
         * Builds the list text from the column name and its current sort code, so the text follows
         * every sort change.
         */
        public String toString()
        {
            int form = this.variable.getSort();
            // Unsorted columns, as in the left list, show just the column name.
            if (form == GraphConstants.SORT_NONE)
            {
                return this.variable.getVariable().getColumnName();
            }
            // A sort code not matched below leaves this empty, giving the name followed by empty
            // parentheses.
            String forString = new String();
            if (form == GraphConstants.SORT_ASCENDING)
                forString = RB.getStringResource("SortDialog.", "Ascending.txt");
            else if (form == GraphConstants.SORT_DESCENDING)
                forString = RB.getStringResource("SortDialog.", "Descending.txt");
            else if (form == GraphConstants.SORT_ASCENDING_FORMATTED)
                forString = 
                  new StringBuffer().append(
                  RB.getStringResource("SortDialog.", 
                  "Ascending.txt")).append(", ").append(
                  RB.getStringResource("SortDialog.", 
                  "Formatted.txt")).toString();
            else if (form == GraphConstants.SORT_ASCENDING_UNFORMATTED)
                forString = 
                  new StringBuffer().append(
                  RB.getStringResource("SortDialog.", 
                  "Ascending.txt")).append(", ").append(
                  RB.getStringResource("SortDialog.", 
                  "Unformatted.txt")).toString();
            else if (form == GraphConstants.SORT_DESCENDING_FORMATTED)
                forString = 
                  new StringBuffer().append(
                  RB.getStringResource("SortDialog.", 
                  "Descending.txt")).append(", ").append(
                  RB.getStringResource("SortDialog.", 
                  "Formatted.txt")).toString();
            else if (form == GraphConstants.SORT_DESCENDING_UNFORMATTED) {
                forString = new StringBuffer().append(RB.getStringResource("SortDialog.", "Descending.txt")).append(", ").append(RB.getStringResource("SortDialog.", "Unformatted.txt")).toString();
            }

            // Produces the column name followed by the sort text in parentheses, for example the
            // name, then the Ascending text, a comma and the Formatted text for the ascending
            // formatted code.
            return new StringBuffer().append(this.variable.getVariable().getColumnName()).append(" (").append(forString).append(")").toString();
        }
    }
}
