/*
 * Modal dialog for editing a graph's four titles and two footnotes, one title and one footnote at
 * a time, chosen through two combo boxes. Each combo item pairs a label with the NoteModel that
 * the graph getter returned when the dialog was built. While the updateChart flag is true, the
 * listeners write text, visibility, font and color straight into the selected model. Each time the
 * dialog is shown, initControls copies the selected models into the controls and snapshots all six
 * notes with saveChart. Cancel applies that snapshot back through restoreChart, while OK keeps the
 * edits and only closes the dialog.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.NoteModel;
import com.ralnoro.graphics.util.componentsui.FontButton;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TitlesDialog extends JDialog {
    public static final String RB_KEY = "TitlesDialog.";

    JButton cancelBtn;
    JButton okBtn;
    JButton applyBtn;

    JComboBox titleCombo;
    JCheckBox showTitleCbx;
    JTextField titleTxt;
    FontButton titleFontBtn;

    JComboBox footnoteCombo;
    JCheckBox showFootnoteCbx;
    JTextField footnoteTxt;
    FontButton footnoteFontBtn;

    /**
     * Copies of the six graph notes taken by saveChart and applied back by restoreChart; they stay
     * null until the first saveChart, which createDialog triggers through initControls(true).
     */
    NoteModel savedTitle1;
    NoteModel savedTitle2;
    NoteModel savedTitle3;
    NoteModel savedTitle4;
    NoteModel savedFootnote1;
    NoteModel savedFootnote2;

    /**
     * Gate checked by the text, focus, font, checkbox and combo listeners before they act; it is
     * false during construction and while initControls fills the controls, so loading values into
     * the widgets is not written back into the graph.
     */
    boolean updateChart = false;

    /**
     * One layout instance is shared by the titles and footnotes panels, which works because
     * GridBagLayout stores constraints per component.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();
    Graph graph;

    // =============================================================
    // Overhead
    // =============================================================
    public TitlesDialog(Frame parentFrame, Graph graph) {
        super(parentFrame);
        createDialog(graph);
    }

    public TitlesDialog(Dialog parentDialog, Graph graph) {
        super(parentDialog);
        createDialog(graph);
    }

    // =============================================================
    // Initialization
    // =============================================================
    private void createDialog(Graph graph) {
        this.setResizable(false);
        // Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
        setModal(true);
        this.graph = graph;
        setTitle(RB.getStringResource(RB_KEY, "TitlesAndFootnotes.txt"));
        getContentPane().setLayout(new BorderLayout(5, 5));

        // Zero rows and one column: the titles and footnotes sections stack vertically in
        // equal-height cells.
        JPanel contentPanel1 = new JPanel(new GridLayout(0, 1, 5, 5));
        // Both sections must exist before initControls runs, since it reads the combos and fills
        // the fields and font buttons they create.
        initTitlesPanel(contentPanel1);
        initFootnotesPanel(contentPanel1);

        JPanel buttonPanel = getButtonPanel();

        getContentPane().add(contentPanel1);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Runs while updateChart is still false, loading the first title and footnote into the
        // controls and taking the first snapshot; the listeners may write only after the next
        // line.
        initControls(true);

        updateChart = true;
        pack();
    }

    /**
     * Each showing reloads the controls from the models and retakes the snapshot, so Cancel
     * reverts only the edits made during this showing.
     */
    public void setVisible(boolean flag) {
        if (flag == true) {
            initControls(true);
        }
        super.setVisible(flag);
    }

    /**
     * Reloads the controls without taking a snapshot, so a combo change keeps the state saved when
     * the dialog opened.
     */
    protected void initControls() {
        initControls(false);
    }

    protected void initControls(boolean initSaveLegend) {
        // Saves and restores the flag instead of setting it true, so a call from a listener leaves
        // writing on, while the call in createDialog leaves it off until createDialog turns it on.
        boolean localUpdateChart = updateChart;
        updateChart = false;
        // The cast holds because only NoteModelPair items are ever added to the combos.
        NoteModel tnModel = ((NoteModelPair) titleCombo.getSelectedItem()).getNoteModel();
        showTitleCbx.setSelected(tnModel.getTextStyle().isVisible());
        titleTxt.setText(tnModel.getText());
        titleFontBtn.setCurrentFont(tnModel.getTextStyle().getFont());
        titleFontBtn.setColor(tnModel.getTextStyle().getColor());

        NoteModel fnModel = ((NoteModelPair) footnoteCombo.getSelectedItem()).getNoteModel();
        showFootnoteCbx.setSelected(fnModel.getTextStyle().isVisible());
        footnoteTxt.setText(fnModel.getText());
        footnoteFontBtn.setCurrentFont(fnModel.getTextStyle().getFont());
        footnoteFontBtn.setColor(fnModel.getTextStyle().getColor());

        if (initSaveLegend) {
            saveChart();
        }
        updateChart = localUpdateChart;
    }


    protected void initTitlesPanel(JPanel container) {
        JPanel panel = new JPanel();
        panel.setLayout(gridBagLayout);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        initTitleOptionsPanel(panel);
        container.add(panel);
    }

    protected void initFootnotesPanel(JPanel container) {
        JPanel panel = new JPanel();
        panel.setLayout(gridBagLayout);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        initFootnoteOptionsPanel(panel);
        container.add(panel);
    }


    protected void initTitleOptionsPanel(JPanel container) {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayout(0, 1, 5, 5));
        // This section gets an extra 5-pixel top gap outside its titled border, which the footnote
        // section does not have.
        panel1.setBorder(new CompoundBorder(new EmptyBorder(5, 0, 0, 0), new
                CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                        RB.getStringResource(RB_KEY, "Titles.txt")),
                new EmptyBorder(5, 5, 5, 5))));

        titleCombo = new JComboBox();
        titleCombo.addItem(new NoteModelPair(RB.getStringResource(RB_KEY, "Title1.txt"), graph.getTitle1()));
        titleCombo.addItem(new NoteModelPair(RB.getStringResource(RB_KEY, "Title2.txt"), graph.getTitle2()));
        titleCombo.addItem(new NoteModelPair(RB.getStringResource(RB_KEY, "Title3.txt"), graph.getTitle3()));
        titleCombo.addItem(new NoteModelPair(RB.getStringResource(RB_KEY, "Title4.txt"), graph.getTitle4()));
        panel1.add(titleCombo);
        // The listener is added after the items, so filling the combo triggers no reload; the
        // first added item becomes the selection, so Title 1 is shown on opening.
        titleCombo.addActionListener(new TitlesDialogComboBoxListener());

        showTitleCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowTitle.txt"));
        panel1.add(showTitleCbx);
        showTitleCbx.addActionListener(new TitlesDialogCheckBoxListener());

        titleTxt = new JTextField();
        panel1.add(titleTxt);
        // Text is committed only on Enter here or when the field loses focus, not on each
        // keystroke.
        titleTxt.addActionListener(new TitlesDialogTextListener());
        titleTxt.addFocusListener(new TitlesDialogFocusListener(this));

        JPanel p1 = new JPanel(new BorderLayout(5, 5));
        titleFontBtn = new FontButton();
        p1.add(titleFontBtn, BorderLayout.EAST);
        panel1.add(p1);
        titleFontBtn.addFontListener(new TitlesDialogFontListener());

        GridBagConstraints config = new GridBagConstraints();
        config.anchor = GridBagConstraints.CENTER;
        // REMAINDER puts the section alone on its row, and HORIZONTAL fill with weightx 1
        // stretches it to the full panel width.
        config.gridwidth = GridBagConstraints.REMAINDER;
        config.gridheight = 1;
        config.fill = GridBagConstraints.HORIZONTAL;
        config.weightx = 1;
        config.weighty = 0;
        gridBagLayout.setConstraints(panel1, config);
        container.add(panel1);
    }

    protected void initFootnoteOptionsPanel(JPanel container) {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayout(0, 1, 5, 5));
        panel1.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                RB.getStringResource(RB_KEY, "Footnotes.txt")),
                new EmptyBorder(5, 5, 5, 5)));
        footnoteCombo = new JComboBox();
        // Only two footnote slots exist, matching savedFootnote1 and savedFootnote2.
        footnoteCombo.addItem(new NoteModelPair(RB.getStringResource(RB_KEY, "Footnote1.txt"), graph.getFootnote1()));
        footnoteCombo.addItem(new NoteModelPair(RB.getStringResource(RB_KEY, "Footnote2.txt"), graph.getFootnote2()));
        panel1.add(footnoteCombo);
        footnoteCombo.addActionListener(new TitlesDialogComboBoxListener());

        showFootnoteCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowFootnote.txt"));
        panel1.add(showFootnoteCbx);
        showFootnoteCbx.addActionListener(new TitlesDialogCheckBoxListener());

        footnoteTxt = new JTextField();
        panel1.add(footnoteTxt);
        footnoteTxt.addActionListener(new TitlesDialogTextListener());
        footnoteTxt.addFocusListener(new TitlesDialogFocusListener(this));

        JPanel p1 = new JPanel(new BorderLayout(5, 5));
        footnoteFontBtn = new FontButton();
        p1.add(footnoteFontBtn, BorderLayout.EAST);
        panel1.add(p1);
        footnoteFontBtn.addFontListener(new TitlesDialogFontListener());

        GridBagConstraints config = new GridBagConstraints();
        config.anchor = GridBagConstraints.CENTER;
        config.gridwidth = GridBagConstraints.REMAINDER;
        config.gridheight = 1;
        config.fill = GridBagConstraints.HORIZONTAL;
        config.weightx = 1;
        config.weighty = 0;
        gridBagLayout.setConstraints(panel1, config);
        container.add(panel1);
    }


    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(0, 5, 10, 5));
        // One row of three equal cells: the empty label takes the left cell, so OK and Cancel fill
        // the right two.
        buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));
        JLabel emptyLabel = new JLabel();
        cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
        buttonPanel.add(emptyLabel);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        TitlesDialogButtonListener buttonListener = new TitlesDialogButtonListener();
        okBtn.addActionListener(buttonListener);
        cancelBtn.addActionListener(buttonListener);
        return buttonPanel;
    }

    /**
     * Copies each snapshot into the note the graph returns now; it needs saveChart to have run,
     * which createDialog does before the dialog can be shown.
     */
    protected void restoreChart() {
        graph.getTitle1().apply(savedTitle1);
        graph.getTitle2().apply(savedTitle2);
        graph.getTitle3().apply(savedTitle3);
        graph.getTitle4().apply(savedTitle4);
        graph.getFootnote1().apply(savedFootnote1);
        graph.getFootnote2().apply(savedFootnote2);
    }

    protected void saveChart() {
        // The snapshot uses new NoteModel objects filled through apply, instead of holding the
        // graph's own note references.
        savedTitle1 = new NoteModel();
        savedTitle2 = new NoteModel();
        savedTitle3 = new NoteModel();
        savedTitle4 = new NoteModel();
        savedFootnote1 = new NoteModel();
        savedFootnote2 = new NoteModel();

        savedTitle1.apply(graph.getTitle1());
        savedTitle2.apply(graph.getTitle2());
        savedTitle3.apply(graph.getTitle3());
        savedTitle4.apply(graph.getTitle4());
        savedFootnote1.apply(graph.getFootnote1());
        savedFootnote2.apply(graph.getFootnote2());
    }


    /**
     * Stores the field text in the selected title; called from the Enter and focus-lost listeners.
     */
    public void updateTitleText() {
        ((NoteModelPair) titleCombo.getSelectedItem()).getNoteModel().setText(titleTxt.getText());
    }

    public void updateFootnoteText() {
        ((NoteModelPair) footnoteCombo.getSelectedItem()).getNoteModel().setText(footnoteTxt.getText());
    }

    // =============================================================
    // Inner Classes
    // =============================================================

    class NoteModelPair {
        NoteModel noteModel;
        String name;

        /**
         * Combo item: toString returns the label, which the combo shows, while getNoteModel gives
         * the note the controls edit.
         */
        public NoteModelPair(String name, NoteModel noteModel) {
            this.noteModel = noteModel;
            this.name = name;
        }

        public NoteModel getNoteModel() {
            return noteModel;
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }
    }

    class TitlesDialogTextListener implements ActionListener {
        /**
         * Enter in either text field commits that field's text to its selected note.
         */
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            Object source = e.getSource();
            if (source == titleTxt) updateTitleText();
            else if (source == footnoteTxt) updateFootnoteText();
        }
    }

    /**
     * Static nested class, so it reaches the dialog through the reference passed in instead of an
     * enclosing instance.
     */
    static class TitlesDialogFocusListener extends FocusAdapter {
        private final TitlesDialog titlesDialog;

        TitlesDialogFocusListener(TitlesDialog titlesDialog) {
            this.titlesDialog = titlesDialog;
        }

        /**
         * Commits the text when the field loses focus, so edits made without pressing Enter are
         * still stored.
         */
        public void focusLost(FocusEvent e) {
            if (!titlesDialog.updateChart) return;
            Object source = e.getSource();
            if (source == titlesDialog.titleTxt) titlesDialog.updateTitleText();
            else if (source == titlesDialog.footnoteTxt) titlesDialog.updateFootnoteText();
        }
    }

    class TitlesDialogFontListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            Object source = e.getSource();
            if (source == titleFontBtn) {
                NoteModel tnModel = ((NoteModelPair) titleCombo.getSelectedItem()).getNoteModel();
                // Font and color are read together from the button, so a change to either one
                // writes both.
                tnModel.getTextStyle().setFont(titleFontBtn.getCurrentFont());
                tnModel.getTextStyle().setColor(titleFontBtn.getColor());
            } else if (source == footnoteFontBtn) {
                NoteModel fnModel = ((NoteModelPair) footnoteCombo.getSelectedItem()).getNoteModel();
                fnModel.getTextStyle().setFont(footnoteFontBtn.getCurrentFont());
                fnModel.getTextStyle().setColor(footnoteFontBtn.getColor());
            }
        }
    }

    class TitlesDialogCheckBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            Object source = e.getSource();
            if (source == showTitleCbx) {
                NoteModel tnModel = ((NoteModelPair) titleCombo.getSelectedItem()).getNoteModel();
                // Besides visibility, this also stores the field text, so text typed but not yet
                // committed is saved when the box is toggled.
                tnModel.getTextStyle().setVisible(showTitleCbx.isSelected());
                tnModel.setText(titleTxt.getText());
            } else if (source == showFootnoteCbx) {
                NoteModel fnModel = ((NoteModelPair) footnoteCombo.getSelectedItem()).getNoteModel();
                fnModel.getTextStyle().setVisible(showFootnoteCbx.isSelected());
                fnModel.setText(footnoteTxt.getText());
            }
        }
    }

    class TitlesDialogComboBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (!updateChart) return;
            Object source = e.getSource();
            // Switching to another title or footnote reloads all controls from the newly selected
            // models and leaves the snapshot as it was.
            if (source == titleCombo || source == footnoteCombo) initControls();
        }
    }

    class TitlesDialogButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The cast holds because this listener is attached only to the OK and Cancel buttons.
            JButton button = (JButton) e.getSource();
            if (button == cancelBtn) restoreChart();  // Revert to what was there on
            if (button == okBtn) ;                    // entry.
            TitlesDialog.this.setVisible(false);      // Either way, close the dialog
        }
    }


}
