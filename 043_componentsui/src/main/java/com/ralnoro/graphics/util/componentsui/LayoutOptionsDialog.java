/*
 * A modal Swing dialog that edits a legend model's title and label text styles, showing changes on
 * the legend live and undoing them on Cancel or window close. Showing the dialog snapshots the
 * legend's visibility, fonts and colors. It then loads the controls from the legend while a shared
 * flag stops the inner listeners from writing back. After that, checkbox and font-button events
 * write straight into the legend. OK and Apply copy the title text and notify registered layout
 * listeners, and Apply also retakes the snapshot; Cancel and closing put the snapshot back.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/**
 @exclude 
*/

/**
 * Dialog that defines the layout options for the legend.
 *  
 **/
public class LayoutOptionsDialog extends JDialog {

    /**
     * Passed with each text key to RB.getStringResource to look up the dialog's visible strings.
     */
    public final static String RB_KEY = "LayoutOptionsDialog.";

    JButton cancelBtn, okBtn, applyBtn;
    JCheckBox showTitleCbx;
    JTextField titleTxt;
    FontButton titleFontBtn;
    JComboBox labelsLayoutCombo;
    FontButton labelsFontBtn;
    JSpinner numberSbx;

    LegendModel legend;

    /**
     * Gate read by every inner listener: while false, their events are ignored. It starts false,
     * so nothing that fires during createDialog writes to the legend. It becomes true at the end
     * of createDialog, and initControls clears it only while it loads the controls.
     */
    boolean chartChanged = false;    

    // Legend state taken when the dialog is shown or applied, put back on Cancel or close.
    boolean savedTitleVisible;
    Font savedTitleFont, savedLabelsFont;
    Color savedTitleColor, savedLabelsColor;


    /**
       @exclude
     **/
    public LayoutOptionsDialog(Dialog parent, LegendModel legendModel) {
        super(parent);
        createDialog(legendModel);
    }


    /**
       @exclude
     **/
    public LayoutOptionsDialog(Frame parent, LegendModel legendModel) {
        super(parent);
        createDialog(legendModel);
    }


    /**
     * Shared by both constructors. The button strip goes to SOUTH and the input panels fill the
     * center of the BorderLayout.
     */
    private void createDialog(LegendModel legendModel) {
        setSize(400, 325);
        setResizable(false);
        this.legend = legendModel;
        setTitle(RB.getStringResource(RB_KEY, "LayoutOptions.txt"));
        setModal(true);
        getContentPane().setLayout(new BorderLayout(5,5));
        addButtonPanel();
        addInputPanels();
        // Closing from the title bar is handled like Cancel and undoes live edits made since the
        // last snapshot.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                restoreLegendState();
            }
        });
        chartChanged = true;
    }


    /**
     * The snapshot is taken before the controls are loaded, so a later Cancel returns the legend
     * to its state at show time. Because the dialog is modal, super.setVisible(true) blocks until
     * the dialog is hidden.
     */
    public void setVisible(boolean b) {
        if (b) {
            saveLegendState();
            initControls();
        }
        super.setVisible(b);
    }


    /**
     * One action listener serves all three buttons and tells them apart by event source.
     */
    protected void addButtonPanel() {
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridLayout(1,3,5,5));
        btnPanel.setBorder(new EmptyBorder(5,5,5,5));
        
        cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
        applyBtn = new JButton(RB.getStringResource(RB_KEY, "Apply.txt"));
        btnPanel.add(okBtn);
        btnPanel.add(cancelBtn);
        btnPanel.add(applyBtn);
        LayoutOptionsActionListener layoutActionListener = new LayoutOptionsActionListener();
        okBtn.addActionListener(layoutActionListener);
        cancelBtn.addActionListener(layoutActionListener);
        applyBtn.addActionListener(layoutActionListener);

        getContentPane().add(btnPanel, BorderLayout.SOUTH);
    }


    protected void addInputPanels() {
        JPanel inputPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        inputPanel.setLayout(gridBag);
        inputPanel.setBorder(new EmptyBorder(5,5,5,5));

        JPanel titlePanel = getTitlePanel();
        JPanel labelsPanel = getLabelsPanel();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // REMAINDER ends the row after each panel, so the title and labels panels stack in one
        // column, and equal weights split any extra height between them.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.weightx = 1;

        gridBag.setConstraints(titlePanel, gridBagConstraints);
        inputPanel.add(titlePanel);
        gridBag.setConstraints(labelsPanel, gridBagConstraints);        
        inputPanel.add(labelsPanel);

        getContentPane().add(inputPanel);        
    }


    protected JPanel getTitlePanel() {
        JPanel titlePanel = new JPanel();

        TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Title.txt"));
        titlePanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(5,5,5,5)));
        // Zero rows with one column makes each added component a new full-width row: checkbox,
        // then text field, then font row.
        titlePanel.setLayout(new GridLayout(0, 1, 10, 10));

        showTitleCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowTitle.txt"));
        titlePanel.add(showTitleCbx);
        showTitleCbx.addActionListener(new LayoutOptionsCheckboxListener());

        titleTxt = new JTextField();
        titlePanel.add(titleTxt);

        JPanel titleFontPanel = new JPanel();
        titleFontPanel.setLayout(new GridLayout(0,2,5,5));
        // The blank label fills the left cell so the font button sits in the right half.
        titleFontPanel.add(new JLabel(""));
        titleFontBtn = new FontButton(); 
        titleFontPanel.add(titleFontBtn);
        titleFontBtn. addFontListener(new LayoutOptionsFontListener());  
        titlePanel.add(titleFontPanel);

        return titlePanel;
    }

    protected JPanel getLabelsPanel() {
        JPanel labelsPanel = new JPanel();

        TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "Labels.txt"));

        labelsPanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(5,5,5,5)));
        // The two-column grid fills left to right. Row one holds the Layout label and combo, row
        // two a blank cell and the number panel, and row three a blank cell and the labels font
        // button.
        labelsPanel.setLayout(new GridLayout(0,2,5,5));

        labelsPanel.add(new JLabel(RB.getStringResource(RB_KEY, "Layout.txt")));
        labelsLayoutCombo = new JComboBox();
        // Layout policy IDs: automatic, rows, columns
        labelsLayoutCombo.addItem(new ValueLayoutPair(RB.getStringResource(RB_KEY, "Automatic.txt"), 
                                GraphConstants.LAYOUT_AUTOMATIC)); 
        labelsLayoutCombo.addItem(new ValueLayoutPair(RB.getStringResource(RB_KEY, "Rows.txt"),
                                GraphConstants.LAYOUT_ROW_MAJOR)); 
        labelsLayoutCombo.addItem(new ValueLayoutPair(RB.getStringResource(RB_KEY, "Columns.txt"), 
                                GraphConstants.LAYOUT_COLUMN_MAJOR)); 
        labelsPanel.add(labelsLayoutCombo);
        labelsLayoutCombo.addActionListener(new LayoutOptionsComboListener());  

        labelsPanel.add(new JLabel(""));

        JPanel numberPanel = new JPanel(new GridLayout(0,2,5,5));
        numberPanel.add(new JLabel(RB.getStringResource(RB_KEY, "Number.txt")));
        numberSbx = new JSpinner();
        Integer value = new Integer(5);
        Integer min = new Integer(1);
        Integer max = new Integer(20);
        Integer step = new Integer(1);
        // The spinner starts at 5 and steps by 1 within the range 1 to 20.
        SpinnerNumberModel sbxModel = new SpinnerNumberModel(value, min, max, step);
        numberSbx.setModel(sbxModel);

        numberPanel.add(numberSbx);
        labelsPanel.add(numberPanel);
        labelsPanel.add(new JLabel());

        labelsFontBtn = new FontButton(); 
        labelsPanel.add(labelsFontBtn);
        labelsFontBtn. addFontListener(new LayoutOptionsFontListener());  

        return labelsPanel;
    }


    /**
     * Returns true if title is visible, otherwise returns false.
     * @return true if title is visible, otherwise false.
     */
    public boolean getTitleVisible() {
        // Reads the checkbox, not the legend; after initControls the two match the legend's label
        // text style.
        return showTitleCbx.isSelected();
    }

    /**
     * Return the title text string.
     * @return the title text string.
     */
    public String getTitleText() {
        return titleTxt.getText();
    }


    /**
     * Returns the font used for the title.
     * @return the font used for the title.
     */
    public Font getTitleFont() {
        return titleFontBtn.getCurrentFont();
    }

    /**
     * Returns the font used for the labels.
     * @return the font used for the labels
     */
    public Font getLabelsFont() {
        return labelsFontBtn.getCurrentFont();
    }


    /**
     * The flag is saved and cleared, so loading the controls cannot trigger writes into the
     * legend; restoring it returns it to its prior value, which is true after construction.
     */
    private void initControls() {
        // Set flag to indicate setting state of controls.
        boolean origState = chartChanged;
        chartChanged = false;

        initTitleControls();
        initLabelsControls();

        // Restore state.
        chartChanged = origState;
    }
    

    /**
     * The title text and its font can only be edited while the title is shown.
     */
    protected void setTitleSectionEnabled(boolean isEnabled) {
        titleTxt.setEnabled(isEnabled);
        titleFontBtn.setEnabled(isEnabled);
    }


    private void initTitleControls() {
        // The title's visibility, font and color all come from the legend's label text style. The
        // checkbox state also decides whether the title text and font button are enabled.
        boolean isLabelVisible = legend.getLabelTextStyle().isVisible();

        showTitleCbx.setSelected(isLabelVisible);
        setTitleSectionEnabled(isLabelVisible);

        String title = legend.getLabel();
        titleTxt.setText(title);

        titleFontBtn.setCurrentFont(legend.getLabelTextStyle().getFont());
        titleFontBtn.setColor(legend.getLabelTextStyle().getColor());
    }


    private void initLabelsControls() {
        int    labelsLayoutType = -1;

        // Set the labels layout index based on the layout value
        for (int i=0; i<labelsLayoutCombo.getItemCount(); i++) {
            // Selects the first combo entry whose policy ID equals labelsLayoutType; if none
            // matches, the current selection stays.
            if (((ValueLayoutPair)labelsLayoutCombo.getItemAt(i)).getPolicyID() == labelsLayoutType) {
                labelsLayoutCombo.setSelectedIndex(i);
                break;
            }
        }

        // The labels section maps to the legend's value text style, not its label style.
        labelsFontBtn.setCurrentFont(legend.getValueTextStyle().getFont());
        labelsFontBtn.setColor(legend.getValueTextStyle().getColor());
    }


    /**
     * Only visibility, fonts and colors are saved. The title text is not part of the snapshot
     * because it reaches the legend only through OK or Apply.
     */
    private void saveLegendState() {
        savedTitleVisible = legend.getLabelTextStyle().isVisible();
        savedTitleFont = legend.getLabelTextStyle().getFont();
        savedTitleColor = legend.getLabelTextStyle().getColor();
        savedLabelsFont = legend.getValueTextStyle().getFont();
        savedLabelsColor = legend.getValueTextStyle().getColor();
    }


    /**
     * Writes the snapshot back into the same TextStyle objects that the listeners edit.
     */
    private void restoreLegendState() {
        TextStyle labelStyle = legend.getLabelTextStyle();
        labelStyle.setVisible(savedTitleVisible);
        labelStyle.setFont(savedTitleFont);
        labelStyle.setColor(savedTitleColor);
        TextStyle valueStyle = legend.getValueTextStyle();
        valueStyle.setFont(savedLabelsFont);
        valueStyle.setColor(savedLabelsColor);
    }


    /**
     * Adds an ActionListener to this dialog.  This listener is fired whenever there is
     * a layout action. In the case of an OK or Apply button, the ActionEvent will 
     * contain command == null.
     * @param listener the ActionListener to add.
     */
    public void addLayoutListener(ActionListener listener) {
        // The ActionListener Class object is resolved once, then cached and used as the
        // EventListenerList key by both add and remove.
        listenerList.add((actionListenerClass==null ?
            (actionListenerClass = ActionListener_Cls("java.awt.event.ActionListener")) : actionListenerClass), listener);
    }
    

    /**
     * Removes an ActionListener from this modal dialog.
     * @param listener the ActionListener to remove.
     */
    public void removeLayoutListener(ActionListener listener) {
        listenerList.remove( (actionListenerClass == null ?
                (actionListenerClass = ActionListener_Cls("java.awt.event.ActionListener")) : actionListenerClass), listener);
    }


    // Shortcut for propagating action events back to layout event listeners.
    protected void fireLayoutActionPerformed(ActionEvent e) {
        // The title text is committed only here. Typing in the field therefore changes the legend
        // only on OK or Apply, and Cancel does not undo a title set by an earlier Apply.
        legend.setLabel(titleTxt.getText());
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i++) {
            // getListenerList returns alternating type and listener entries. The instanceof test
            // skips the Class entries and calls each ActionListener in the order it was added.
            if (listeners[i] instanceof ActionListener) {
                ((ActionListener)listeners[i]).actionPerformed(e);
            }
        }
    }
  

    /**
     * A combo item: toString supplies the text shown in the list, and policyID holds the layout
     * constant.
     */
    class ValueLayoutPair {
        String label;
        int policyID;

        public ValueLayoutPair(String label, int policyID) {
            this.label = label;
            this.policyID = policyID;
        }

        public int getPolicyID() {
            return policyID;
        }

        public String toString() {
            return label;
        }
    }


    class LayoutOptionsCheckboxListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (chartChanged == false)
                return;
            // The title section's enabled state and the legend's title visibility follow the
            // checkbox at once, before OK is pressed.
            boolean isEnabled = showTitleCbx.isSelected();
            setTitleSectionEnabled(isEnabled);
            legend.getLabelTextStyle().setVisible(isEnabled);
        }
    }

    class LayoutOptionsFontListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (chartChanged == false)
                return;
            Object src = event.getSource();
            // The event source picks the text style: the title button maps to the label style and
            // the labels button to the value style. Font and color are copied together.
            if (src == titleFontBtn) {
                TextStyle labelStyle = legend.getLabelTextStyle();
                labelStyle.setFont(titleFontBtn.getCurrentFont());
                labelStyle.setColor(titleFontBtn.getColor());
            } else if (src == labelsFontBtn) {
                TextStyle valueStyle = legend.getValueTextStyle();
                valueStyle.setFont(labelsFontBtn.getCurrentFont());
                valueStyle.setColor(labelsFontBtn.getColor());
            }
        }
    }

    class LayoutOptionsComboListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (chartChanged == false)
                return;
            ((ValueLayoutPair)labelsLayoutCombo.getSelectedItem()).getPolicyID();
        }
    }

    class LayoutOptionsActionListener implements ActionListener{
        public void actionPerformed(ActionEvent event) {
            if (chartChanged == false)
                return;
            Object  src =  event.getSource();
            // OK notifies listeners and then hides, keeping the live edits; Cancel restores the
            // snapshot and then hides.
            if (src == okBtn) {
                fireLayoutActionPerformed(new ActionEvent(LayoutOptionsDialog.this, 0, null));
                setVisible(false);
            } else if (src == cancelBtn) {
                restoreLegendState();
                setVisible(false);
            } else if (src == applyBtn) {
                fireLayoutActionPerformed(new ActionEvent(LayoutOptionsDialog.this, 0, null));
                // Apply retakes the snapshot after notifying, so a later Cancel undoes only the
                // changes made since this Apply.
                saveLegendState();
            }            
        }
    }


    // Cached class used as the listener type key
    static Class actionListenerClass;

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
     */
    static Class ActionListener_Cls(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage());
        }
    }
    

    /**
     * Each dialog instance has its own list holding its layout listeners.
     */
    protected EventListenerList listenerList = new EventListenerList();
}
