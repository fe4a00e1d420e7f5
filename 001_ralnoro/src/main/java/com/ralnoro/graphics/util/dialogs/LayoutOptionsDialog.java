/*
 * Dialog for editing a chart legend's title and the layout of its value labels. The constructor
 * builds the button row and two input panels, then fills the controls from the chart. Each time
 * the dialog is shown it re-reads the chart into the controls and snapshots the legend settings.
 * Most control changes write straight into the legend style and rebuild the chart through
 * refreshChart. OK and Apply only push the title text, while Cancel and closing the window put the
 * snapshot back.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public class LayoutOptionsDialog extends Dialog {

    /**
     * Looked up for every visible string through ResourceLoader, which falls back to the built-in
     * English text when a key is missing.
     */
    protected ResourceBundle rb = null; // Use the Locale specified.

    GraphAppletComponent applet;
    /**
     * The chart whose legend style every listener reads and changes. Any change is made visible
     * through Build followed by a repaint of applet.
     */
    Chart chart;
    Frame frame;

    Button cancelBtn;
    Button okBtn;
    Button applyBtn;

    Checkbox showTitleCbx;
    TextField titleTxt;
    Button titleFontBtn;
    Choice labelsLayoutChoice;
    SpinBox numberSbx;
    Button labelsFontBtn;

    /**
     * One-shot flag: OK and Apply set it just before updateChart, which acts only while it is true
     * and clears it again.
     */
    boolean updateTextOnly = false;

    /**
     * Legend style cast and cached once in the constructor. The title checkbox, the font buttons
     * and restoreChart read the title and value styles through this reference.
     */
    LegendStyle legStyle;

    /**
     * Created lazily by whichever font button is pressed first, then shared by both buttons.
     */
    FontDialog fontDialog = null;

    // Copy of saved Chart settings
    boolean savedShowTitle;
    /**
     * Snapshot fields filled by saveChart whenever the dialog is shown, and written back by
     * restoreChart on Cancel or window close.
     */
    String savedTitleTxt;
    int savedDown;
    int savedAcross;
    boolean savedUserDefinedDown;
    boolean savedUserDefinedAcross;
    TextStyle savedTitleFont;
    TextStyle savedLabelsFont;

    public LayoutOptionsDialog(Frame parent, GraphAppletComponent newApplet, Chart newChart,
                               ResourceBundle resource) {
        super(parent);

        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);

        frame = parent;
        chart = newChart;
        applet = newApplet;
        rb = resource;

        // Base size before insets; addNotify later grows it by the frame insets once the peer
        // exists.
        setSize(225, 280);
        setTitle(ResourceLoader.getResourceString(rb, "ChartProperties.LayoutOptions.txt",
                                                  "Layout Options"));
        addWindowListener(new LayoutOptionsWindowListener(this));
        setLayout(new BorderLayout());

        Font font = getFont();
        
		// Set font size if specified in the resource bundle
		String sizeString = ResourceLoader.getResourceString(rb,
				"ChartProperties.LayoutOptions.FontSize.lcl", "11");
		// A non-numeric resource value such as "abc" falls back to 11, while "12" gives a 12-point
		// dialog font with the current name and style.
		int fontSize;
		try {
			fontSize = Integer.parseInt(sizeString);
		} catch (NumberFormatException e) {
			fontSize = 11; // use default
		}
     	setFont(FontManager.getFont(font.getName(), font.getStyle(), fontSize));
        
        // Must run before the panels are built, because getTitlePanel reads the title visibility
        // from this style.
        legStyle = (LegendStyle) chart.GetLegendStyle();

        // Order matters: the panels create every control that initControls then reads and sets.
        addButtonPanel();
        addInputPanels();
        initControls();
    }

    public void addNotify() {
        // The size is captured before super.addNotify. Insets are only known once the peer exists,
        // and the size is then grown by them.
        Dimension d = getSize();
        super.addNotify();
        // Guards against growing the size and shifting the children a second time if the peer is
        // created again.
        if (fComponentsAdjusted)
            return;

        // Adjust components according to insets
        Insets ins = getInsets();
        // For example, insets of 30 top and 4 on the other sides turn 225 by 280 into 233 by 314,
        // and each child moves by (4, 30).
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /**
     * Set by the first addNotify pass so that the inset adjustment happens only once.
     */
    boolean fComponentsAdjusted = false;


    public void setVisible(boolean visible) {
        if (visible == true) {
            // initControls must run first, because saveChart reads the title state and text from
            // the controls it has just refreshed.
            initControls();
            saveChart();
        }
        super.setVisible(visible);
    }


    /**
     * Title visibility and text come from the controls, while rows, columns, their user-set flags
     * and both text styles come from the legend itself.
     */
    protected void saveChart() {
        // Save current Chart settings
        savedShowTitle = showTitleCbx.getState();
        savedTitleTxt = titleTxt.getText();

        DiscreteColorLegendStyle legend = (DiscreteColorLegendStyle)chart.GetLegendStyle();
        savedDown = legend.getDown();
        savedUserDefinedDown = legend.isUserSetDown();
        savedAcross = legend.getAcross();
        savedUserDefinedAcross = legend.isUserSetAcross();
        // New TextStyle objects are built from the current styles, so the snapshot is held in
        // separate objects from the styles the listeners edit.
        savedTitleFont = new TextStyle(legend.getLabelStyle());
        savedLabelsFont = new TextStyle(legend.getValueStyle());
    }
    
    
    /**
     * Puts back every saved value, including the ones that listeners applied live, then rebuilds
     * so the chart matches the snapshot.
     */
    protected void restoreChart () {

        chart.SetLegendLabel(savedTitleTxt);
        legStyle.getLabelStyle().setVisible(savedShowTitle);
        DiscreteColorLegendStyle legend = (DiscreteColorLegendStyle)chart.GetLegendStyle();
        legend.setAcross(savedAcross);
        legend.setUserSetAcross(savedUserDefinedAcross);
        legend.setDown(savedDown);
        legend.setUserSetDown(savedUserDefinedDown); 
        legend.setValueStyle(savedLabelsFont);
        legend.setLabelStyle(savedTitleFont);
        refreshChart();
    }

    private void addButtonPanel() {

        // Add ButtonPanel
        Panel buttonPanel = new Panel();
        // Set a 1 row by 3 column GridLayout () with 20-pixel horizontal
        // and vertical gaps
        GridLayout gridLayout = new GridLayout(1, 3);
        gridLayout.setHgap(20);
        gridLayout.setVgap(20);
        buttonPanel.setLayout(gridLayout);

        // Buttons
        Label label1 = new Label(" ");
        cancelBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Cancel.txt",
                                                                "Cancel"));
        okBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Ok.txt", "OK"));
        applyBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Apply.txt",
                                                               "Apply"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(applyBtn);

        // Action Listeners
        LayoutOptionsActionListener listener = new LayoutOptionsActionListener();
        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);
        applyBtn.addActionListener(listener);

        // The button row sits at the bottom of the BorderLayout; addInputPanels then fills the
        // centre.
        add(buttonPanel, "South");
    }


    private void addInputPanels() {
        // Add Panel for two-panes
        Panel panel = new Panel();
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);

        BorderPanel titlePanel = getTitlePanel();
        BorderPanel labelsPanel = getLabelsPanel();

        GridBagConstraints constraints = new GridBagConstraints();
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each panel ends its row and the two
        // panels stack vertically, sharing extra space equally through the weights of 1.
        constraints.gridwidth = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        layout.setConstraints(titlePanel, constraints);
        panel.add(titlePanel);
        layout.setConstraints(labelsPanel, constraints);
        panel.add(labelsPanel);

        // Added without a constraint, which places the panel in the BorderLayout centre.
        add(panel);
    }


    /**
     * Creates panel for legend text input.
     */
    private BorderPanel getTitlePanel() {
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(rb,
                                                                              "ChartProperties.Legend.Title.txt",
                                                                              "Title"));
        // If a style change is vetoed, the exception is swallowed and the panel keeps its default
        // bevel and alignment.
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch (PropertyVetoException pve) {
        }

        // A single column with any number of rows: checkbox, text field, font row.
        GridLayout layout = new GridLayout(0, 1);
        bPanel.setLayout(layout);
        layout.setVgap(5);

        // Show Title checkbox
        showTitleCbx = new Checkbox(ResourceLoader.getResourceString(rb,
                                                                     "ChartProperties.Legend.ShowTitle.txt",
                                                                     "Show title"));
        // The checkbox starts in step with the title visibility; initTitleControls sets it again
        // each time the dialog is shown.
        showTitleCbx.setState(legStyle.getLabelStyle().isVisible());
        bPanel.add(showTitleCbx);
        showTitleCbx.addItemListener(new LayoutOptionsItemListener());

        // Title text
        titleTxt = new TextField();
        bPanel.add(titleTxt);

        // Font button
        Panel newPanel = new Panel();
        // The empty label takes the left cell, so the font button occupies the right half of the
        // row.
        newPanel.setLayout(new GridLayout(0, 2));
        newPanel.add(new Label(""));
        titleFontBtn = new Button(ResourceLoader.getResourceString(rb,
                                                                   "ChartProperties.Legend.Font.txt",
                                                                   "Font..."));
        newPanel.add(titleFontBtn);
        titleFontBtn.addActionListener(new LayoutOptionsActionListener());

        bPanel.add(newPanel);
        return bPanel;
    }


    /**
     * Creates panel for specifying the labels layout and number
     */
    private BorderPanel getLabelsPanel() {

        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(rb,
                                                                              "ChartProperties.Legend.Labels.txt",
                                                                              "Labels"));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch (PropertyVetoException pve) {
        }

        // Two columns filled row by row: the Layout label and choice, a blank cell and the Number
        // row, then a blank cell and the font button.
        GridLayout layout = new GridLayout(0, 2);
        bPanel.setLayout(layout);
        layout.setVgap(5);

        // Layout choice
        Label layoutLbl = new Label(ResourceLoader.getResourceString(rb,
                                                                     "ChartProperties.Legend.Layout.txt",
                                                                     "Layout"));
        bPanel.add(layoutLbl);

        // Item indexes 0, 1 and 2 (Automatic, Rows, Columns) are the positions that
        // initLabelsControls selects.
        labelsLayoutChoice = new Choice();
        labelsLayoutChoice.add(ResourceLoader.getResourceString(rb,
                                                                "ChartProperties.Legend.Automatic.txt",
                                                                "Automatic"));
        labelsLayoutChoice.add(ResourceLoader.getResourceString(rb,
                                                                "ChartProperties.Legend.Rows.txt",
                                                                "Rows"));
        labelsLayoutChoice.add(ResourceLoader.getResourceString(rb,
                                                                "ChartProperties.Legend.Columns.txt",
                                                                "Columns"));
        labelsLayoutChoice.addItemListener(new LayoutOptionsChoiceListener());
        bPanel.add(labelsLayoutChoice);

        // Number label/spinbox
        bPanel.add(new Label(""));
        Panel newPanel = new Panel(new GridLayout(0, 2));
        Label numberLbl = new Label(ResourceLoader.getResourceString(rb,
                                                                     "ChartProperties.Legend.Number.txt",
                                                                     "Number"));
        newPanel.add(numberLbl);
        numberSbx = new SpinBox(0, rb);
        newPanel.add(numberSbx);
        // Action events from the spin box reach the shared listener, which applies its value as
        // rows or columns.
        numberSbx.addActionListener(new LayoutOptionsActionListener());

        bPanel.add(newPanel);
        bPanel.add(new Label());

        // Font button
        labelsFontBtn = new Button(ResourceLoader.getResourceString(rb,
                                                                    "ChartProperties.Legend.Font.txt",
                                                                    "Font..."));
        bPanel.add(labelsFontBtn);
        labelsFontBtn.addActionListener(new LayoutOptionsActionListener());
        return bPanel;
    }


    private void initControls() {
        initTitleControls();
        initLabelsControls();
    }


    /**
     * Only the text field and font button follow the checkbox; the checkbox itself always stays
     * enabled.
     */
    protected void setTitleSectionEnabled(boolean state) {
        titleTxt.setEnabled(state);
        titleFontBtn.setEnabled(state);
    }


    private void initTitleControls() {
        chart.GetLegend();
        // Refreshes the checkbox and the enabled state from the chart, so changes made outside the
        // dialog show up when it reopens.
        showTitleCbx.setState(legStyle.getLabelStyle().isVisible());

        setTitleSectionEnabled(showTitleCbx.getState());

        String titleString = chart.GetColorLegendTitle();
        titleTxt.setText(titleString);
    }


    private void initLabelsControls() {
        DiscreteColorLegendStyle legend = (DiscreteColorLegendStyle) chart.GetLegendStyle();
        // Rows take precedence: if both user-set flags are true, the Rows entry is selected and
        // the down value is shown.
        if (legend.isUserSetDown()) {
            labelsLayoutChoice.select(1);
            numberSbx.setValue(legend.getDown());
            numberSbx.setEnabled(true);
        } else if (legend.isUserSetAcross()) {
            labelsLayoutChoice.select(2);
            numberSbx.setValue(legend.getAcross());
            numberSbx.setEnabled(true);
        } else {
            labelsLayoutChoice.select(0);
            numberSbx.setEnabled(false);
        }
        // Makes sure the number box stays disabled whenever the Automatic entry ends up selected.
        if (labelsLayoutChoice.getSelectedItem() ==
            ResourceLoader.getResourceString(rb, "ChartProperties.Legend.Automatic.txt",
                                             "Automatic"))
            numberSbx.setEnabled(false);
    }


    private void updateChart() {
        // Only the title text is pushed here; every other setting has already been applied by its
        // listener.
        if (updateTextOnly) {
            updateTextOnly = false;
            chart.SetLegendLabel(titleTxt.getText());
            refreshChart();
            return;
        }
    }


    /**
     * Every change path ends here: the chart is rebuilt from its legend settings, then the applet
     * is repainted.
     */
    private void refreshChart() {
        chart.Build();
        applet.repaint();
    }

    // Input context returned by getInputContext()
    InputContext ic = InputContext.getInstance();

    public InputContext getInputContext() {
        return ic;
    }


    class LayoutOptionsActionListener implements ActionListener {
        /**
         * This method listens to events on the buttons and the spin box.
         */
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // OK applies the title text and closes, leaving the live changes in place.
            if (source == okBtn) {
                updateTextOnly = true;
                updateChart();
                setVisible(false);
            } else if (source == cancelBtn) {
                // Undo changes
                restoreChart();
                setVisible(false);
            } else if (source == applyBtn) {
                updateTextOnly = true;
                updateChart();
            } else if (source == titleFontBtn) {
                if (fontDialog == null) {
                    fontDialog = new FontDialog(GraphAppletComponent.GetTopLevelParent(applet), rb, applet.GetColorEditDialog());
                }

                TextStyle newFont = legStyle.getLabelStyle();

                String family = newFont.getFontFamily();
                // The style size is cast to int, which drops any fractional part.
                int size = (int)newFont.getSize();
                int style = 0;
                // Bold and italic map to AWT style bits; both together give Font.ITALIC |
                // Font.BOLD, which is 3.
                if (newFont.getItalic() && newFont.getBold())
                    style = Font.ITALIC | Font.BOLD;
                else if (newFont.getItalic())
                    style = Font.ITALIC;
                else if (newFont.getBold())
                    style = Font.BOLD;
                else
                    style = Font.PLAIN;
                fontDialog.setCurrentFont(FontManager.getFont(family, style, size));

                fontDialog.setColor(legStyle.getLabelStyle().getColor());
                // The chosen font and colour are read right after this call returns and are
                // applied immediately.
                fontDialog.setVisible(true);

                // A fresh TextStyle replaces the label style, so it carries only the colour, bold,
                // italic, family and size taken from the dialog.
                TextStyle ts = new TextStyle();

                ts.setColor(fontDialog.getColor());
                Font currentFont = fontDialog.getCurrentFont();
                ts.setBold(currentFont.isBold());
                ts.setItalic(currentFont.isItalic());
                ts.setFontFamily(currentFont.getFamily());
                ts.setSize(currentFont.getSize());

                legStyle.setLabelStyle(ts);
                refreshChart();
            } else if (source == labelsFontBtn) {

                if (fontDialog == null) {
                    fontDialog = new FontDialog(GraphAppletComponent.GetTopLevelParent(applet), rb, applet.GetColorEditDialog());
                }

                TextStyle newFont = legStyle.getValueStyle();
                String family = newFont.getFontFamily();
                int size = (int)newFont.getSize();
                int style = 0;
                if (newFont.getItalic() && newFont.getBold())
                    style = Font.ITALIC | Font.BOLD;
                else if (newFont.getItalic())
                    style = Font.ITALIC;
                else if (newFont.getBold())
                    style = Font.BOLD;
                else
                    style = Font.PLAIN;
                fontDialog.setCurrentFont(FontManager.getFont(family, style, size));

                fontDialog.setColor(legStyle.getValueStyle().getColor());
                fontDialog.setVisible(true);

                // Unlike the title branch, the existing value style is updated in place and then
                // set back on the legend.
                Font tempFont = fontDialog.getCurrentFont();
                newFont.setBold(tempFont.isBold());
                newFont.setItalic(tempFont.isItalic());
                newFont.setFontFamily(tempFont.getFamily());
                newFont.setSize(tempFont.getSize());
                newFont.setColor(fontDialog.getColor());
                legStyle.setValueStyle(newFont);
                refreshChart();
            } else if (source == numberSbx) {
                // Apply the spin box value as the number of rows or columns
                String selectedItem = labelsLayoutChoice.getSelectedItem();
                DiscreteColorLegendStyle legend = (DiscreteColorLegendStyle) chart.GetLegendStyle();
                // When Automatic is selected, neither branch matches and the spin box value is
                // ignored.
                if (selectedItem == ResourceLoader.getResourceString(rb,
                        "ChartProperties.Legend.Rows.txt", "Rows")) {
                    legend.setDown(numberSbx.getValue());
                    // Rows and columns are mutually exclusive: the other user-set flag is cleared
                    // before this one is set.
                    legend.setUserSetAcross(false);
                    legend.setUserSetDown(true);
                    refreshChart();
                } else if (selectedItem == ResourceLoader.getResourceString(rb,
                        "ChartProperties.Legend.Columns.txt", "Columns")) {
                    legend.setAcross(numberSbx.getValue());
                    legend.setUserSetDown(false);
                    legend.setUserSetAcross(true);
                    refreshChart();
                }
            }
        }
    }


    class LayoutOptionsItemListener implements ItemListener {
        /**
         * This method listens to changes of the show title checkbox.
         */
        public void itemStateChanged(ItemEvent evt) {
                // Title visibility changes live, and the title controls are enabled or disabled to
                // match.
                legStyle.getLabelStyle().setVisible(showTitleCbx.getState());
                setTitleSectionEnabled(showTitleCbx.getState());
                refreshChart();
        }
    }


    class LayoutOptionsChoiceListener implements ItemListener {
        /**
         * This method listens to changes of the labels layout choice.
         */
        public void itemStateChanged(ItemEvent evt) {
            Object source = evt.getSource();
            if (source == labelsLayoutChoice) {
                String selectedItem = labelsLayoutChoice.getSelectedItem();
                DiscreteColorLegendStyle legend = (DiscreteColorLegendStyle) chart.GetLegendStyle();
                if (selectedItem == ResourceLoader.getResourceString(rb,
                                                                     "ChartProperties.Legend.Automatic.txt",
                                                                     "Automatic")) {
                    // Automatic clears both user-set flags, so the legend chooses its own
                    // arrangement and the stored counts are left as they were.
                    legend.setUserSetAcross(false);
                    legend.setUserSetDown(false);
                    numberSbx.setEnabled(false);
                } else if (selectedItem == ResourceLoader.getResourceString(rb,
                                                                            "ChartProperties.Legend.Rows.txt",
                                                                            "Rows")) {
                    legend.setUserSetAcross(false);
                    legend.setUserSetDown(true);
                    int down = legend.getDown();
                    // A stored count below 1 (for example 0) is raised to 1 on the legend before
                    // it is shown, so Rows always starts from at least one row.
                    if (down < 1) {
                        legend.setDown(1);
                        down = 1;
                    }
                    numberSbx.setValue(down);
                    numberSbx.setEnabled(true);
                } else if (selectedItem == ResourceLoader.getResourceString(rb,
                                                                            "ChartProperties.Legend.Columns.txt",
                                                                            "Columns")) {
                    legend.setUserSetDown(false);
                    legend.setUserSetAcross(true);
                    int across = legend.getAcross();
                    // Same clamp for columns: an across value of 0 becomes 1 both on the legend
                    // and in the spin box.
                    if (across < 1) {
                        legend.setAcross(1);
                        across = 1;
                    }
                    numberSbx.setValue(across);
                    numberSbx.setEnabled(true);
                }
            }
            // The rebuild runs for every item event, even one whose source is not the layout
            // choice.
            refreshChart();
        }
    }

    class LayoutOptionsWindowListener extends WindowAdapter {
        /**
         * Holds the dialog this listener was registered on, not the parent frame field of the
         * outer class.
         */
        Window frame = null;

        public LayoutOptionsWindowListener(Window listener) {
            frame = listener;
        }


        public void windowClosing(WindowEvent e) {
            if (frame != null) {
                // Closing the window behaves like Cancel: the snapshot is restored before the
                // dialog is hidden.
                restoreChart();
                frame.setVisible(false);
            }
        }
    }
}
