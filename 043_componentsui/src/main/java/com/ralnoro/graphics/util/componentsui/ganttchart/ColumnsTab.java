/*
 * Builds a Swing panel that edits the table axis of a Gantt chart: its column order, visibility
 * and widths, and the header background colour, font and text colour. Columns are listed only when
 * the chart's data model is a GanttChartTableDataModel. Every edit is written straight into the
 * live TableAxisModel. initControls keeps a snapshot that restoreChart can apply back. The
 * updateControls flag stays false while controls are filled by code, and the action and selection
 * listeners return early while it is false, so loading values never writes them back into the
 * model.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.components.TableAxisZone;
import com.ralnoro.graphics.components.ganttchart.GanttChart;
import com.ralnoro.graphics.components.ganttchart.GanttChartDataModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.FontButton;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Creates a 'Columns' tab in the Gantt Chart Settings dialog box.  This tab
 * has ability to alter the Gantt Chart columns, such as showing/hiding, and
 * changing the color/width.
 */
public class ColumnsTab extends JPanel {
    /**
     * Passed as the first argument with every label lookup in this tab.
     */
    public final static String RB_KEY = "ColumnsTab.";
    GanttChart ganttChart; //provides convenience reference
    GanttChartModel ganttModel;

    /**
     * Gate for the action and selection listeners; it is false during construction and while the
     * list is rearranged, and true otherwise.
     */
    boolean updateControls=false;

    JCheckBox taskItem;
    JCheckBox descriptionItem;
    JCheckBox durationItem;
    JCheckBox earlyStartItem;
    JCheckBox earlyFinishItem;
    JCheckBox lateStartItem;
    JCheckBox lateFinishItem;
    JList columnLbx;
    JButton moveUpBtn;
    JButton moveDownBtn;
    JButton hideBtn;
    JButton showBtn;
    JTextField widthTxt;
    ColorEditorComponent backgroundEditor;
    FontButton fontBtn;
    /**
     * A separate model copied from the live table axis when initControls runs; restoreChart
     * applies it back.
     */
    TableAxisModel savedTableAxisModel; //for cancel
    /**
     * The column that was selected when the width field gained focus; focusLost commits to this
     * column when focus moves to the list.
     */
    ColumnItem widthItem;
    /**
     * Width text for widthItem: the width at focus gain, then the field text after each key
     * release.
     */
    String widthString;

    /**
     * Constructor
     */
    public ColumnsTab(GanttChart ganttChart) {
        // Both references must be set before initialize, because initTopPanel calls
        // populateListBox, which reads them.
        ganttModel = ganttChart.getGraphModel();
        this.ganttChart = ganttChart;
        initialize();
        initControls();
        // Listeners start acting only after every control holds the model's values.
        updateControls=true;
    }

    /**
     * Initialize Gantt Chart UI controls
     */
    protected void initControls() {
        // The previous flag value is restored at the end, so this method can be called again after
        // construction without leaving listeners switched off.
        boolean tempUpdate = updateControls;
        updateControls = false;
        backgroundEditor.setColor(ganttModel.getTableAxisModel().getHeaderBackgroundColor());
        fontBtn.setCurrentFont(ganttModel.getTableAxisModel().getHeaderFont());
        fontBtn.setColor(ganttModel.getTableAxisModel().getHeaderTextColor());
        // Refilling the list clears it first, so the button and width refresh below work from
        // whatever selection remains afterwards.
        populateListBox();
        toggleMoveBtns();
        toggleShowHideBtns();
        ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
        if (ci == null) {
            widthTxt.setText("0");
        } else {
            TableAxisColumn column = ci.getId();
            // set width text box
            widthTxt.setText("" + (int)column.getWidth().getMagnitude("px"));
        }
        // Taken after the controls are loaded, so restoreChart returns the table axis to its state
        // at this point.
        saveChart();
        updateControls = tempUpdate;
    }

    protected void saveChart() {
        // A new TableAxisModel, so the snapshot is a separate object from the live model that the
        // edits change.
        savedTableAxisModel = new TableAxisModel();
        savedTableAxisModel.apply(ganttModel.getTableAxisModel());
    }

    protected void restoreChart() {
        ganttModel.getTableAxisModel().apply(savedTableAxisModel);
    }

    /**
     * Update the table axis columns based on the list model.
     */
    public void updateColumnOrder() {
        // Rebuilds the column array in list order, hidden columns included; for example, a list A,
        // B, C with C moved up gives A, C, B.
        DefaultListModel lm = (DefaultListModel)columnLbx.getModel();
        TableAxisColumn[] tableAxisColumns = new TableAxisColumn[lm.size()];
        TableAxisColumn ci;
        for (int li=0; li<lm.size(); li++) {
            ci = ((ColumnItem)lm.elementAt(li)).getId();
            tableAxisColumns[li] = ci;
        }
        ganttModel.getTableAxisModel().setColumns(tableAxisColumns);
    }

    /**
     * Initialize Gantt chart UI controls
     */
    protected void initialize() {
        setLayout(new BorderLayout(5,5));
        setBorder(new EmptyBorder(5, 5, 5, 5));

        initTopPanel();
        initHeadersPanel();
    }

    /**
     * Creates the panel that sets the header background color and font.
     */
    protected void initHeadersPanel() {
        JPanel headerPanel = new JPanel();
        // Zero rows with one column: each added panel becomes a new row of equal height.
        headerPanel.setLayout(new GridLayout(0,1, 5, 5));
        headerPanel.setBorder(new CompoundBorder(
                new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB.getStringResource(RB_KEY, "Headers.txt")),
                new EmptyBorder(5,5,5,5)));

        JPanel colorPanel = new JPanel(new GridLayout(0, 2, 5, 5));
        colorPanel.add(new JLabel(RB.getStringResource(RB_KEY, "Background.txt")));
        // Starts with no colour; initControls sets the real header colour later.
        backgroundEditor = new ColorEditorComponent(null);
        colorPanel.add(backgroundEditor);
        backgroundEditor.addActionListener(new ColumnsTabColorListener());
        headerPanel.add(colorPanel);

        JPanel fontPanel = new JPanel(new BorderLayout());
        fontBtn = new FontButton();
        fontPanel.add(fontBtn, BorderLayout.EAST);
        fontBtn.addFontListener(new ColumnsTabFontListener());
        headerPanel.add(fontPanel);

        add(headerPanel, BorderLayout.SOUTH);
    }

    /**
     * Populates the column list box with the Gantt Chart columns.
     */
    protected void populateListBox()
    {
        // The check below is on the chart's data model, while the columns themselves come from the
        // table axis model.
        GanttChartDataModel dm = ganttChart.getDataModel();
        TableAxisModel tam = ganttModel.getTableAxisModel();

        // find and populate columns
        DefaultListModel lm = (DefaultListModel)columnLbx.getModel();
        TableAxisColumn[] tableAxisColumns;
        // Cleared first so repeated calls, from initTopPanel and then initControls, do not
        // duplicate entries.
        lm.removeAllElements();
        // With any other data model the list stays empty, so the buttons stay disabled and the
        // width reads "0".
        if (dm instanceof GanttChartTableDataModel) {
            tableAxisColumns = tam.getColumns();
            if (tableAxisColumns != null) {
                for (int i=0; i<tableAxisColumns.length; i++) {
                    // The label is the column variable's column name, and the item holds the
                    // model's own TableAxisColumn, so changes made through an item act on that
                    // column.
                    lm.addElement(new ColumnItem(tableAxisColumns[i].getVariable().getColumnName(), tableAxisColumns[i]));
                }
            }
        }
    }

    /**
     * Creates a panel that is used to show/hide columns, reorder columns, and
     * set the column widths.
     */
    protected void initTopPanel() {
        // columns panel
        JPanel topPanel = new JPanel(new BorderLayout(5,5));
        topPanel.setBorder(new CompoundBorder(
                new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB.getStringResource(RB_KEY, "Layout.txt")),
                new EmptyBorder(5,5,5,5)));

        // column panel
        JPanel columnPanel = new JPanel(new BorderLayout(5,5));

        // columns list panel
        JPanel columnListPanel = new JPanel(new BorderLayout(5,5));

        // create column listbox
        columnLbx = new JList();
        DefaultListModel columnLbxModel = new DefaultListModel();
        columnLbx.setModel(columnLbxModel);
        // The list is filled here while the panel is being built, and filled again by
        // initControls.
        populateListBox();
        // The renderer shows hidden columns in italics, and the show/hide handler repaints the
        // list so the style updates.
        columnLbx.setCellRenderer(new EnabledCellRenderer(this));
        columnLbx.setBorder(new EmptyBorder(0, 4, 0, 0));
        JScrollPane jScrollPane = new JScrollPane(columnLbx);
        // Single selection means getSelectedValue identifies the one column that the buttons and
        // width field act on.
        columnLbx.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnListPanel.add(jScrollPane);
        columnPanel.add(columnListPanel);  // add column listbox panel
        columnLbx.addListSelectionListener(new ColumnsTabListListener());

        // width panel
        JPanel widthPanel = new JPanel(new GridLayout(0, 1, 5, 5));

        // width text panel
        JPanel widthTextPanel = new JPanel(new BorderLayout(5,5));
        widthTextPanel.add(new JLabel(RB.getStringResource(RB_KEY, "WidthOfSelectedColumn.txt")), BorderLayout.WEST);
        widthTxt = new JTextField();
        widthTextPanel.add(widthTxt);
        widthPanel.add(widthTextPanel);  // add width text panel
        // Fires when Enter is pressed and applies the typed width to the selected column.
        widthTxt.addActionListener(new ColumnsTabTextListener());
        // IntegerDocument rejects any inserted text that does not parse as a number.
        widthTxt.setDocument(new IntegerDocument(this));
        // Tracks which column the field was entered from, so a width typed before clicking another
        // list row still reaches the right column.
        widthTxt.addFocusListener(new ColumnsTabTextFocusListener());
        // Copies the field text after each key release so focusLost can commit it.
        widthTxt.addKeyListener(new ColumnsTabKeyListener(this));

        columnPanel.add(widthPanel, BorderLayout.SOUTH);  // add width panel

        // button panel
        JPanel buttonTopPanel = new JPanel(new BorderLayout(5,5));
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        moveUpBtn = new JButton(RB.getStringResource(RB_KEY, "MoveUp.txt"));
        buttonPanel.add(moveUpBtn);
        moveUpBtn.addActionListener(new ColumnsTabButtonListener());
        moveDownBtn = new JButton(RB.getStringResource(RB_KEY, "MoveDown.txt"));
        buttonPanel.add(moveDownBtn);
        moveDownBtn.addActionListener(new ColumnsTabButtonListener());
        // An empty label serves as a spacer row between the move buttons and the show/hide
        // buttons.
        buttonPanel.add(new JLabel());
        showBtn = new JButton(RB.getStringResource(RB_KEY, "Show.txt"));
        buttonPanel.add(showBtn);
        showBtn.addActionListener(new ColumnsTabButtonListener());
        hideBtn = new JButton(RB.getStringResource(RB_KEY, "Hide.txt"));
        buttonPanel.add(hideBtn);
        hideBtn.addActionListener(new ColumnsTabButtonListener());
        buttonTopPanel.add(buttonPanel, BorderLayout.NORTH);
        topPanel.add(columnPanel, BorderLayout.CENTER);
        topPanel.add(buttonTopPanel, BorderLayout.EAST);

        // add columns panel to top panel
        add(topPanel, BorderLayout.CENTER);
    }

    /**
     * Enable or disable the "Show" and "Hide" buttons, depending on what is
     * selected in the list box.
     */
    public void toggleShowHideBtns() {
        // With no selection both buttons are disabled; otherwise only the one that changes the
        // column's current state is enabled.
        ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
        if (ci == null) {
            showBtn.setEnabled(false);
            hideBtn.setEnabled(false);
            return;
        } else {
            TableAxisColumn column = ci.getId();
            // enable only one button at a time depending on status
            boolean showColumn = !column.isVisible();
            // A visible column enables Hide only; a hidden column enables Show only.
            showBtn.setEnabled(showColumn);
            hideBtn.setEnabled(!showColumn);
        }
    }

    /**
     * Enable or disable the "Move Up" and "Move Down" buttons, depending on what is
     * selected.
     */
    public void toggleMoveBtns() {
        // disable if nothing is selected
        int index = columnLbx.getSelectedIndex();
        if (index < 0) {
            moveUpBtn.setEnabled(false);
            moveDownBtn.setEnabled(false);
            return;
        }
        // The first row disables Move Up and the last row disables Move Down; a list with a single
        // column disables both.
        moveUpBtn.setEnabled(index != 0);
        moveDownBtn.setEnabled(index != (columnLbx.getModel().getSize() - 1));
    }

    /**
     *  Update the width text box when a selection is made in the list box.
     */
    public void updateWidthText() {
        ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
        if (ci == null) {
            widthTxt.setText("0");
            return;
        }
        TableAxisColumn column = ci.getId();
        // set width text box
        widthTxt.setText("" + (int)column.getWidth().getMagnitude("px"));
    }

    /**
     *  Set the width of the selected column from the text box.
     */
    public void updateColumnWidth() {
            ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
            if (ci == null) return;
            TableAxisColumn column = ci.getId();

            // Empty text restores the column's current width instead of setting it to zero.
            if (widthTxt.getText().equals("")) {
                widthTxt.setText(""+(int)column.getWidth().getMagnitude("px"));
                return;
            }
            else
                column.setWidth(new BaseLength(new Double(widthTxt.getText()).doubleValue(), "px"));
    }

    /**
     * Simple document class to detect numeric input.
     */
    static class IntegerDocument extends PlainDocument
    {
        private final ColumnsTab tab;
        /**
         * Constructor
         */
        IntegerDocument(ColumnsTab tab) {
            this.tab = tab;
        }

        /**
         * Insert string method
         */
        public void insertString(int offset, String str,AttributeSet attr)
            throws BadLocationException {
            try {
                // Each inserted chunk is checked on its own, not the whole text. A typed "7" is
                // accepted, while "x", "-" or "." alone fail to parse, so the field beeps and
                // inserts nothing.
                Double.parseDouble(str);
            }
            catch (Exception e) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offset, str, attr);
        }
    }

    /**
     * Listens on the font button
     */
    class ColumnsTabFontListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Changes made by code through setCurrentFont and setColor in initControls are ignored
            // here.
            if(!updateControls)
                return;
            if (e.getSource() == fontBtn) {
                // The font button carries both the header font and the header text colour, so both
                // are written together.
                ganttModel.getTableAxisModel().setHeaderFont(fontBtn.getCurrentFont());
                ganttModel.getTableAxisModel().setHeaderTextColor(fontBtn.getColor());
            }
        }
    }

    /**
     * Listens on the move/show/hide buttons
     */
    class ColumnsTabButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(!updateControls)
                    return;
            Object src = e.getSource();
            if (src == showBtn || src == hideBtn) {
                // show/hide
                ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
                if (ci == null) return;
                TableAxisColumn column = ci.getId();
                // Both showing and hiding reset the column's sort to none.
                column.setSort(GraphConstants.SORT_NONE);
                // The first zone whose variable matches the column is cleared. For example, zones
                // [Z1, Z2] with Z1 matching become [null, Z2], while a single matching zone [Z1]
                // sets the zones to null.
                TableAxisZone[] zones = ganttChart.getGraphModel().getTableAxisModel().getZones();
                if (zones!=null && zones.length>0)
                {
                    for (int i=0; i<zones.length; i++)
                    {
                        if (zones[i]!=null)
                        {
                            if (column.getVariable().equals(zones[i].getVariable()))
                            {
                                zones[i] = null;
                                if (zones.length > 1) ganttChart.getGraphModel().getTableAxisModel().setZones(zones);
                                else ganttChart.getGraphModel().getTableAxisModel().setZones(null);
                                break;
                            }
                        }
                    }
                }
                // Hide makes the column invisible and Show makes it visible.
                column.setVisible(src==hideBtn?false:true);
                // Repaints so the renderer switches the row between normal and italic style.
                columnLbx.repaint();
                // The order is unchanged, but the column array is written back to the model after
                // the visibility change.
                updateColumnOrder();
                toggleShowHideBtns();
            } else if (src == moveUpBtn || src == moveDownBtn) {
                // move up/down
                ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
                if (ci == null) return;
                DefaultListModel lm = (DefaultListModel)columnLbx.getModel();
                // The move buttons are disabled at the ends of the list, so the shifted index
                // stays in range; for example, index 2 with Move Up becomes 1.
                int index = lm.indexOf(ci);
                // move
                if (src == moveUpBtn) index--;
                else index++;
                // suppress listener updates while the list is rearranged
                updateControls = false;
                lm.removeElement(ci);
                lm.insertElementAt(ci, index);
                columnLbx.setSelectedValue(ci, true);
                moveUpBtn.setEnabled(index != 0);
                moveDownBtn.setEnabled(index != (columnLbx.getModel().getSize() - 1));
                updateControls = true;
                // Pushes the new list order into the table axis after the flag is restored.
                updateColumnOrder();
            }
        }
    }

    /**
     * Listens on the background color editor.
     */
    class ColumnsTabColorListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(!updateControls)
                return;
            if (e.getSource() == backgroundEditor) {
                ganttModel.getTableAxisModel().setHeaderBackgroundColor(backgroundEditor.getColor());
            }
        }
    }

    /**
     * Listens on the width text box
     */
    class ColumnsTabTextListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(!updateControls)
                    return;
            // Same rule as updateColumnWidth: empty text restores the current width, and any other
            // text sets the width in pixels.
            if(e.getSource() == widthTxt) {
                ColumnItem ci = (ColumnItem)columnLbx.getSelectedValue();
                if (ci == null) return;
                TableAxisColumn column = ci.getId();

                if (widthTxt.getText().equals("")) {
                    widthTxt.setText(""+(int)column.getWidth().getMagnitude("px"));
                    return;
                }
                else
                    column.setWidth(new BaseLength(new Double(widthTxt.getText()).doubleValue(), "px"));

            }
        }
    }

    /**
     * Listens on the column list box
     */
    class ColumnsTabListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Selection changes caused by code, such as refilling the list, are ignored while the
            // flag is false.
            if(!updateControls)
                return;
            toggleShowHideBtns();
            toggleMoveBtns();
            // Refreshes the width field last, after the buttons reflect the new selection.
            updateWidthText();
        }
    }

    /**
     * This listener and the key listener do not check updateControls, so they also act while the
     * flag is false.
     */
    class ColumnsTabTextFocusListener implements FocusListener {
        public void focusGained(FocusEvent e) {
            // keep track of what column we entered this field from
            widthItem = (ColumnItem)columnLbx.getSelectedValue();
            if (widthItem == null) {
                widthString = "0";
                return;
            }
            TableAxisColumn column = widthItem.getId();
            // remember the column's current width
            widthString = "" + column.getWidth().getMagnitude("px");
        }

        public void focusLost(FocusEvent e) {
            // When focus goes anywhere except the list, the width applies to the column that is
            // selected now.
            if(e.getOppositeComponent() != columnLbx)
                updateColumnWidth();
            else {
                // if we're here, user has clicked on a column list item
                // commit the new column width to the previous column
                if (widthItem == null) return; // do nothing
                // The column recorded at focus gain is used because the list selection may already
                // point to the newly clicked row.
                TableAxisColumn column = widthItem.getId();

                // Empty text commits nothing, and the previous column keeps its width.
                if (widthString.equals("")) {
                    return;
                }
                else
                    column.setWidth(new BaseLength(new Double(widthString).doubleValue(), "px"));

            }
        }
    }

    static class ColumnsTabKeyListener extends KeyAdapter {
        private final ColumnsTab tab;
        ColumnsTabKeyListener(ColumnsTab tab) {
            this.tab = tab;
        }
        public void keyReleased(KeyEvent e) {
            // Keeps widthString in step with the field so a click on the list commits what was
            // typed.
            tab.widthString = tab.widthTxt.getText();
        }
    };

    /**
     * Object stored in the list box.
     */
    class ColumnItem {
        /**
         * Shown in the list through toString.
         */
        private String name;
        /**
         * The column object itself, used by every handler that edits a column.
         */
        private TableAxisColumn id;
        public ColumnItem(String name, TableAxisColumn id) {
            this.name=name;
            this.id=id;
        }
        public TableAxisColumn getId() {
            return id;
        }
        public String toString() {
            return(name);
        }
        public String getName() {
            return(name);
        }
    }

    /**
     * List box cell renderer
     */
    static class EnabledCellRenderer extends DefaultListCellRenderer {
        private final ColumnsTab tab;

        public EnabledCellRenderer(ColumnsTab tab) {
            super();
            this.tab = tab;
            // Starting colours only; each call to the superclass renderer sets the colours again
            // from the selection state.
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The superclass applies the selection colours and the text first; hidden columns are
            // then restyled.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            TableAxisColumn column = null;
            if (value != null) {
                column = ((ColumnItem)value).getId();
            }

            if (column != null) {
                if (!column.isVisible()) {
                    Font font = getFont();
                    int fontStyle = font.getStyle();
                    fontStyle |= Font.ITALIC;
                    // Italic is added to the existing style, so a bold font becomes bold italic.
                    font = new Font(font.getName(), fontStyle, font.getSize());
                    setFont(font);
                    // Selected hidden rows keep the selection colours so the highlight stays
                    // visible.
                    if (!isSelected) {
                        setBackground(UIManager.getColor("List.background"));
                        setForeground(UIManager.getColor("Label.disabledForeground"));
                    }
                }
            }
            // The text comes from the item's toString, which is its column name.
            if (value != null) setText(value.toString());
            return this;
        }
    }
}
