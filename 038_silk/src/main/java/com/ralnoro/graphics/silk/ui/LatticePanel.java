/*
 * Builds a Swing property tab for a lattice chart with three sections: layout (a wrap check box
 * and a wrap count), axis equalization (X and Y combos) and external axes (a show check box). All
 * values are read from and written to the PropertyInterface passed to the constructor. The
 * controls are filled from it each time the panel is shown, and the check boxes and combos write
 * their changes back at once through itemStateChanged. Edits to the count field flow through the
 * document listener into numDivisions and the chart, and applyChanges clamps the count and commits
 * the pending chart changes. The init flag and temporary listener removal stop programmatic
 * updates from being echoed back to the chart.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * LatticePanel allows the user to set the properties of the Level0 or Lattice,
 * including the wrap count, the axis equalization and the external axes.
 */
public class LatticePanel
        extends JPanel
        implements TabPanelInterface, ItemListener, LatticePropertyInterface, DocumentListener {
    private static final long serialVersionUID = 2391719297728965637L;

    /** LatticePanel interface to interact with the Level0 */
    private PropertyInterface chart;

    /** Define the border thickness between elements in the panel */
    private static int BORDER = 8;

    /** Define the width used for the PropertyPanel */
    private static int PANEL_WIDTH = 265;

    /** Define the height for the PropertyPanel */
    private static int PANEL_HEIGHT = 410;

    /** Define height for each row */
    private static int ITEM_HEIGHT = 20;

    /** Wrap Count text field for Column or Row wrapped ( not for 2D wrapped ) */
    private JTextField countField;

    /** "Wrap Count" label */
    private JLabel countLabel;

    /** Enable wrap - for column or row wrapped */
    private JCheckBox enableWrapCB;

    /**
     * These labels sit beside the X and Y equalization combos. They are kept as fields so
     * setInitialValues can disable them together with the combos when the chart reports no axis
     * support.
     */
    private JLabel xeLabel;
    private JLabel yeLabel;

    /** True if the textfields should be updated */
    private boolean updateTextFields = false;

    /** True if the panel is initializing */
    private boolean init = false;

    /** Division type. */
    private int divisionType;
    /** The maximum number of divisions allowed. */
    private int maxDivisions;

    /** The initial number of divisions. */
    private int initialDivisions;

    /** The current number of divisions */
    private int numDivisions;

    /**
     * The item list in these combos depends on whether external axes are visible. Their selected
     * index is therefore translated to and from an equalization type by getValidIndex and
     * getValidEqualization rather than used directly.
     */
    private JComboBox xEqCombo = null;

    private JComboBox yEqCombo = null;

    /**
     * Each toggle writes EXTERNAL_AXES_VISIBLE to the chart. The box is enabled or disabled from
     * EXTERNAL_AXES_SUPPORTED in setInitialValues.
     */
    private JCheckBox showExternalAxisCB = null;

    private JPanel equalizationPanel;

    /**
     * The bundle is loaded once for the class and shared by all instances for every label and
     * combo text.
     */
    private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    /**
     * Initialize the panel for the given chart.
     * 
     * @param chart
     *            the lattice chart.
     */
    public LatticePanel(PropertyInterface chart) {
        // The order matters: initialize creates countField and the other controls, updatePanelUI
        // then styles them, and addListeners needs countField to exist. Chart values are not
        // loaded here but in setVisible.
        this.chart = chart;
        setSize(PANEL_WIDTH, PANEL_HEIGHT);
        initialize();
        updatePanelUI(this);
        addListeners();
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // The controls are refilled from the chart every time the panel is shown, so changes made
        // elsewhere, or reverted through cancelChanges, appear on the next display.
        if (b) {
            setInitialValues();
        }
    }

    /**
     * Sets the font and colors of the retrieved UI components
     * 
     * @param comp
     */
    private void updatePanelUI(JComponent comp) {
        // Walks the component tree depth first. JPanels are recursed into and every other child
        // gets black text and the dialog font. Only a component's own titled border, or the inner
        // part of a compound border, has its title restyled.
        Border b = comp.getBorder();
        if (b != null && b instanceof TitledBorder) {
            ((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder) b).setTitleColor(Color.black);
        } else if (b != null && b instanceof CompoundBorder) {

            ((TitledBorder) ((CompoundBorder) b).getInsideBorder()).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder) ((CompoundBorder) b).getInsideBorder()).setTitleColor(Color.black);
        }
        int count = comp.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = comp.getComponent(i);
            if (c instanceof JPanel) {
                updatePanelUI((JComponent) c);
            } else {
                c.setForeground(Color.black);
                c.setFont(TabbedPropertiesDialog.dialogFont);
            }
        }
    }

    /**
     * Creates the elements of the panel
     */
    private void initialize() {
        // The layout section goes at the top, and a lower panel holding equalization and external
        // axes fills the center, with 4 pixels between them.
        BorderLayout l = new BorderLayout();
        l.setVgap(4);
        setLayout(l);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        add(getLatticeLayoutPanel(), BorderLayout.NORTH);

        JPanel lowerPan = new JPanel(new BorderLayout());
        lowerPan.add(getJPanel2(), BorderLayout.NORTH);
        lowerPan.add(getLatticeExternalAxesPanel(), BorderLayout.CENTER);

        add(lowerPan, BorderLayout.CENTER);

        // axis equalization visibility
        Object o = chart.getPropertyValue(LatticePropertyInterface.AXES_SUPPORTED);
        if (o instanceof Boolean && (Boolean) o) {

            updateExternalAxesSettings();
            updateEqCombo();
        }
    }

    private JPanel getJPanel2() {
        // The equalization section is placed in NORTH so it keeps its preferred height instead of
        // stretching.
        JPanel jp2 = new JPanel(new BorderLayout());
        equalizationPanel = getEqualizationPanel();
        jp2.add(equalizationPanel, BorderLayout.NORTH);

        return jp2;
    }

    private JPanel getEqualizationPanel() {
        JPanel equalizationPanel = new JPanel(new BorderLayout());
        equalizationPanel.add(getEqHeaderPanel(), BorderLayout.NORTH);
        equalizationPanel.add(getEqPanel());

        return equalizationPanel;
    }

    private JPanel getEqHeaderPanel() {
        JPanel eqHeaderPanel = new JPanel(new BorderLayout());
        JLabel jl = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.AxisEqualization.txt",
                "Axis Equalization")); //$NON-NLS-1$
        eqHeaderPanel.add(jl, BorderLayout.WEST);
        eqHeaderPanel.add(new CenteredHorizontalSeparator());
        return eqHeaderPanel;
    }

    private JPanel getEqPanel() {
        JPanel eqPanel = new JPanel();

        BorderLayout layout = new BorderLayout();
        layout.setVgap(4);
        eqPanel.setLayout(layout);

        eqPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));

        // The X row fills the center and the Y row sits below it, separated by a 4 pixel gap.
        eqPanel.add(getXEqualizationPanel());

        eqPanel.add(getYEqualizationPanel(), BorderLayout.SOUTH);

        return eqPanel;
    }

    private JPanel getXEqualizationPanel() {
        JPanel xep = new JPanel(new BorderLayout());
        xeLabel = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.XAxesEqualization.txt", "X-Axes: "));
        xep.add(xeLabel);
        // The combo starts with all four choices, selected from the stored type. updateEqCombo may
        // later replace these items.
        xEqCombo = getEqualizationComboBox(getEqualizationType(LatticePropertyInterface.X_EQUALIZATION_TYPE));
        xep.add(xEqCombo, BorderLayout.EAST);
        return xep;
    }

    private JPanel getYEqualizationPanel() {
        JPanel yep = new JPanel(new BorderLayout());
        yeLabel = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.YAxesEqualization.txt", "Y-Axes: "));
        yep.add(yeLabel);
        yEqCombo = getEqualizationComboBox(getEqualizationType(LatticePropertyInterface.Y_EQUALIZATION_TYPE));
        yep.add(yEqCombo, BorderLayout.EAST);
        return yep;
    }

    /**
     * Returns the equalization type (1 to 4) stored in the given property,
     * defaulting to 4 (equalize across grid).
     */
    private int getEqualizationType(int prop) {
        // Any non-Number value, including null, falls back to type 4.
        Object o = chart.getPropertyValue(prop);
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return 4;
    }

    private JComboBox getEqualizationComboBox(int eqType) {
        // The item order mirrors the type numbering, so index = type - 1. For example, type 1
        // gives index 0 (No Equalization) and type 4 gives index 3 (Equalize Across Grid).
        JComboBox jcb = new JComboBox();
        jcb.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.NoEqualization.txt", "No Equalization"));
        jcb.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.RowEqualization.txt", "Row Equalization"));
        jcb.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.ColumnEqualization.txt", "Column Equalization"));
        jcb.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.EqualizeGrid.txt", "Equalize Across Grid"));
        jcb.setSelectedIndex(eqType - 1);
        // The listener is attached after setSelectedIndex so the initial selection is not written
        // back to the chart.
        jcb.addItemListener(this);
        return jcb;
    }

    private JPanel getLatticeLayoutPanel() {
        JPanel latticeLayoutPanel = new JPanel();
        latticeLayoutPanel.setLayout(new BorderLayout());
        latticeLayoutPanel.add(getLayoutHeaderPanel(), BorderLayout.NORTH);
        latticeLayoutPanel.add(getLayoutPanel());
        return latticeLayoutPanel;
    }

    private JPanel getLayoutHeaderPanel() {
        JPanel layoutHeaderPanel = new JPanel(new BorderLayout());
        JLabel jl = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.Layout.txt", "Layout")); //$NON-NLS-1$
        layoutHeaderPanel.add(jl, BorderLayout.WEST);
        layoutHeaderPanel.add(new CenteredHorizontalSeparator());
        return layoutHeaderPanel;
    }

    private JPanel getLayoutPanel() {
        JPanel layoutPanel = new JPanel(new BorderLayout());
        JPanel countPanel = new JPanel(new FlowLayout());
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));

        // "Wrap" check box (enable/disable wrap based on division settings)
        enableWrapCB = new JCheckBox(ResourceLoader.getResourceString(rb, "LatticePanel.Wrap.txt", "Wrap"), false);
        // Toggling the box updates ENABLE_WRAP and enables or disables the count label and field
        // through itemStateChanged.
        enableWrapCB.addItemListener(this);

        countLabel = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.WrapCount.txt",
                "Wrap Count for Charts :")); //$NON-NLS-1$

        countField = new JTextField(3);
        countField.setEditable(true);

        // The field's width is set to the preferred width of a label showing "9999", so about four
        // digits fit whatever column count was passed to the constructor.
        int valueWidth = new JLabel("9999").getPreferredSize().width; //$NON-NLS-1$
        Dimension d = countField.getPreferredSize();
        d.width = valueWidth;
        countField.setPreferredSize(d);

        countPanel.add(countLabel);
        countPanel.add(countField);

        layoutPanel.add(enableWrapCB, BorderLayout.WEST);
        layoutPanel.add(countPanel, BorderLayout.EAST);

        return layoutPanel;
    }

    private JPanel getLatticeExternalAxesPanel() {
        JPanel latticeLayoutPanel = new JPanel();
        latticeLayoutPanel.setLayout(new BorderLayout());
        latticeLayoutPanel.add(getExternalAxesHeaderPanel(), BorderLayout.NORTH);

        JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());
        // The check box row is placed in NORTH so it keeps its preferred height rather than
        // filling the center area.
        jp.add(getExternalAxesPanel(), BorderLayout.NORTH);

        latticeLayoutPanel.add(jp, BorderLayout.CENTER);

        return latticeLayoutPanel;
    }

    private JPanel getExternalAxesHeaderPanel() {
        JPanel layoutHeaderPanel = new JPanel(new BorderLayout());
        JLabel jl = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.ExternalAxes.txt", "External Axes")); //$NON-NLS-1$
        layoutHeaderPanel.add(jl, BorderLayout.WEST);
        layoutHeaderPanel.add(new CenteredHorizontalSeparator());
        return layoutHeaderPanel;
    }

    private JPanel getExternalAxesPanel() {
        JPanel externalAxesPanel = new JPanel(new BorderLayout());
        showExternalAxisCB = new JCheckBox();

        externalAxesPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));
        showExternalAxisCB.setText(ResourceLoader.getResourceString(rb, "LatticePanel.ShowExternalAxes.txt", "Show")); //$NON-NLS-1$
        showExternalAxisCB.setActionCommand(ResourceLoader.getResourceString(rb, "LatticePanel.ShowExternalAxes.txt",
                "Show")); //$NON-NLS-1$
        showExternalAxisCB.setBounds(192, 12, 60, 24);
        showExternalAxisCB.addItemListener(this);

        externalAxesPanel.add(showExternalAxisCB);
        return externalAxesPanel;
    }

    /**
     * Layout the panel UI
     */
    private void layoutPanel() {
        // This uses absolute positioning: with a null layout every child needs explicit bounds.
        // With BORDER 8 and ITEM_HEIGHT 20, the label starts at x = 8 + 16 = 24 and y = 8 + 32 =
        // 40. The field sits labelWidth + 8 to its right, and y then advances to 68.
        setLayout(null);

        Insets margin = new Insets(BORDER, BORDER, BORDER, BORDER);

        countLabel = new JLabel(ResourceLoader.getResourceString(rb, "LatticePanel.WrapCount.txt",
                "Wrap Count for Charts :")); //$NON-NLS-1$
        countField = new JTextField(3);
        countField.setEditable(true);

        int w = countLabel.getPreferredSize().width;

        int x = margin.left + BORDER * 2, y = margin.top + BORDER * 4;
        // The label's preferred width is padded by 16 pixels so its text is not clipped against
        // the field.
        int labelWidth = w + BORDER * 2;
        int valueWidth = new JLabel("9999").getPreferredSize().width; //$NON-NLS-1$

        countLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth + BORDER;
        countField.setBounds(x, y, valueWidth, ITEM_HEIGHT);
        y += ITEM_HEIGHT + BORDER;

        add(countLabel);
        add(countField);

        // The bottom margin takes up the remaining height, for example 410 - 68 = 342, so the
        // titled border spans the full panel height.
        margin.bottom = PANEL_HEIGHT - y;
        Border b1 = BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right);
        Border b2 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                ResourceLoader.getResourceString(rb, "LatticePanel.Layout.txt", "Layout")); //$NON-NLS-1$
        setBorder(BorderFactory.createCompoundBorder(b1, b2));

    }

    /**
     * Hook listeners to the controls
     */
    private void addListeners() {
        // Only the count field needs a document listener. The check boxes and combos register
        // their item listeners when they are created.
        countField.getDocument().addDocumentListener(this);
    }

    /**
     * Set initial values for the panel. The division type is first retrieved
     * from the Level0, then the number of the divisions, the maximum number of
     * divisions and the dependent settings such as the wrap check, the
     * equalization and the external axes controls are also set.
     */
    private void setInitialValues() {
        // init stays true for the whole refill. The setText calls below then reach
        // updateTextFieldValue without setting updateTextFields or writing NUMBER_DIVISIONS back
        // to the chart.
        init = true;
        Object o = chart.getPropertyValue(LatticePropertyInterface.DIVISION_TYPE);
        // Missing numeric properties default to 0, and a missing ENABLE_WRAP defaults to true.
        divisionType = o instanceof Number ? ((Number) o).intValue() : 0;

        o = chart.getPropertyValue(LatticePropertyInterface.MAX_NUMBER_DIVISIONS);
        maxDivisions = o instanceof Number ? ((Number) o).intValue() : 0;

        o = chart.getPropertyValue(LatticePropertyInterface.NUMBER_DIVISIONS);
        initialDivisions = o instanceof Number ? ((Number) o).intValue() : 0;

        o = chart.getPropertyValue(LatticePropertyInterface.ENABLE_WRAP);
        boolean wrapEnable = o instanceof Boolean ? ((Boolean) o).booleanValue() : true;

        // the wrap count applies only to row or column wrapped lattices
        if ((divisionType == 2) || (divisionType == 1)) {

            countLabel.setEnabled(wrapEnable);
            countField.setEnabled(wrapEnable);
            // While init is true, this only sets numDivisions to the stored count through the
            // document listener.
            countField.setText(String.valueOf(initialDivisions));
            // The item listener is detached around setSelected so restoring the stored wrap state
            // does not fire itemStateChanged and write ENABLE_WRAP back.
            enableWrapCB.removeItemListener(this);
            enableWrapCB.setSelected(wrapEnable);
            enableWrapCB.addItemListener(this);
            enableWrapCB.setEnabled(true);
        } else {
            countLabel.setEnabled(false);
            countField.setEnabled(false);
            // An empty text makes updateTextFieldValue reset numDivisions to initialDivisions.
            // Because init is true, nothing is flagged.
            countField.setText(""); //$NON-NLS-1$
            enableWrapCB.setEnabled(false);
        }

        o = chart.getPropertyValue(LatticePropertyInterface.AXES_SUPPORTED);
        if (o instanceof Boolean && (Boolean) o) {

            updateExternalAxesSettings();

            updateEqCombo();
        } else {
            // Without axis support, both equalization combos and their labels are disabled and
            // their items are left as they are.
            xEqCombo.setEnabled(false);
            yEqCombo.setEnabled(false);
            xeLabel.setEnabled(false);
            yeLabel.setEnabled(false);
        }

        o = chart.getPropertyValue(LatticePropertyInterface.EXTERNAL_AXES_SUPPORTED);
        // A missing or non-Boolean value leaves the check box's enabled state unchanged.
        if (o instanceof Boolean) {

            boolean enabled = ((Boolean) o).booleanValue();
            showExternalAxisCB.setEnabled(enabled);
        }

        init = false;
    }

    // --------------------------------------------------------------------------------
    // TabPanelInterface Methods
    // --------------------------------------------------------------------------------

    /**
     * Revert changes made in the panel
     * 
     * @return True if successfully able to revert the changes
     */
    public boolean cancelChanges() {
        // Reverting is delegated entirely to the chart. The panel's controls are refreshed from
        // the chart the next time it is shown.
        chart.cancelPropertyChanges();
        return true;
    }

    /**
     * Apply the changes made to the chart. Here this includes committing the
     * wrap count.
     * 
     * @return True if the changes have been successfully applied
     */
    public boolean applyChanges() {
        // Only edits through the count field raise updateTextFields. Check box and combo changes
        // were already written to the chart and do not by themselves reach applyPropertyChanges
        // here.
        if (updateTextFields) {
            // Clamps the count into [1, maxDivisions]. With maxDivisions 6, a count of 0 becomes 1
            // and 9 becomes 6. min is applied last, so maxDivisions wins when it is below 1.
            numDivisions = Math.min(Math.max(1, numDivisions), maxDivisions);
            chart.setPropertyValue(LatticePropertyInterface.NUMBER_DIVISIONS, new Integer(numDivisions));

            if ((divisionType == 2) || (divisionType == 1)) {

                // Showing the clamped value fires the document listener, which raises
                // updateTextFields again. This is why the flag is cleared only after this call.
                countField.setText(String.valueOf(numDivisions));
            }

            chart.applyPropertyChanges();
            updateTextFields = false;
            // The committed count becomes the fallback for later empty or unparsable input.
            initialDivisions = numDivisions;
        }
        return true;
    }

    /**
     * Property listeners are not supported by this panel.
     * 
     * @return Always false
     */
    @Override
    public boolean addPropertyListener(PropertyInterface prop) {
        // The panel pushes its values directly through the chart, so no listeners are registered.
        return false;
    }

    /**
     * Property listeners are not supported by this panel.
     * 
     * @param prop
     * 
     * @return Always false
     */
    public boolean removePropertyListener(PropertyInterface prop) {
        return false;
    }

    // -------------------------------------------------------------------------------
    // DocumentListener Methods
    // -------------------------------------------------------------------------------

    /**
     * Called when the document has its attributes changed.
     */
    @Override
    public void changedUpdate(DocumentEvent evt) {
    }

    /**
     * Called when data is added to the document.
     */
    @Override
    public void insertUpdate(DocumentEvent evt) {
        // Both inserts and removals reparse the whole field text. A setText call produces a
        // removal followed by an insertion.
        Document doc = evt.getDocument();
        updateTextFieldValue(doc);
    }

    /**
     * Called when data is removed from the document.
     */
    @Override
    public void removeUpdate(DocumentEvent evt) {
        Document doc = evt.getDocument();
        updateTextFieldValue(doc);
    }

    private void updateTextFieldValue(Document doc) {
        // n starts at -1, so when getText or parsing fails the n > 0 check is skipped and the
        // fallback value stays.
        int n = -1;
        String s = null;
        // Worked cases: "12" gives 12; "" gives initialDivisions; "abc" gives initialDivisions.
        // "0" or "-3" parse but fail n > 0, so numDivisions keeps its previous value. Large
        // positives such as 500 are kept here and only clamped in applyChanges.
        if (doc.getLength() > 0) {
            try {
                s = doc.getText(0, doc.getLength());
            } catch (BadLocationException ble) {
                numDivisions = initialDivisions;
            }

            if (s != null) {
                try {
                    n = Integer.parseInt(s);
                } catch (NumberFormatException nfe) {
                    numDivisions = initialDivisions;
                }
            }

            if (n > 0) {
                numDivisions = n;
            }
        } else {
            numDivisions = initialDivisions;
        }

        // Nothing is pushed during setInitialValues. Otherwise every edit writes the unclamped
        // count to the chart and marks it for applyChanges.
        if (!init) {
            updateTextFields = true;
            chart.setPropertyValue(LatticePropertyInterface.NUMBER_DIVISIONS, new Integer(numDivisions));
        }
    }

    // ------------------------------------------------------------------------------
    // ItemListener Methods
    // ------------------------------------------------------------------------------

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == showExternalAxisCB) {
            // The chart value is written before updateEqCombo, which reads EXTERNAL_AXES_VISIBLE
            // back from the chart to choose the combo lists.
            chart.setPropertyValue(LatticePropertyInterface.EXTERNAL_AXES_VISIBLE,
                    showExternalAxisCB.isSelected());
            updateEqCombo();
            return;
        }

        if (e.getSource() == enableWrapCB) {
            chart.setPropertyValue(LatticePropertyInterface.ENABLE_WRAP, enableWrapCB.isSelected());
            countLabel.setEnabled(enableWrapCB.isSelected());
            countField.setEnabled(enableWrapCB.isSelected());
            // Refilling the field from the chart's count fires the document listener. Outside
            // initialization, that writes the value back and sets updateTextFields.
            Object o = chart.getPropertyValue(LatticePropertyInterface.NUMBER_DIVISIONS);
            if (o instanceof Number) {
                countField.setText(String.valueOf(((Number) o).intValue()));
            }
            return;
        }

        // Any source other than the two check boxes and yEqCombo is handled as xEqCombo. Each
        // event writes the type that matches that combo's currently selected index.
        int eqProp, eqIndex;
        if (e.getSource() == yEqCombo) {
            eqProp = LatticePropertyInterface.Y_EQUALIZATION_TYPE;
            eqIndex = getValidEqualization(eqProp, yEqCombo.getSelectedIndex());
        } else {
            eqProp = LatticePropertyInterface.X_EQUALIZATION_TYPE;
            eqIndex = getValidEqualization(eqProp, xEqCombo.getSelectedIndex());
        }

        chart.setPropertyValue(eqProp, new Integer(eqIndex));
    }

    private boolean getExternalAxesVisible() {
        Object o = chart.getPropertyValue(LatticePropertyInterface.EXTERNAL_AXES_VISIBLE);
        return o instanceof Boolean ? ((Boolean) o).booleanValue() : false;
    }

    /**
     * Refills both equalization combos; with external axes shown only the
     * choices valid for each axis are offered.
     */
    private void updateEqCombo() {
        // Listeners are detached while items are removed, added and selected. Each of those steps
        // can change the selection and would otherwise write an equalization type to the chart.
        boolean enabled = getExternalAxesVisible();

        xEqCombo.removeItemListener(this);
        yEqCombo.removeItemListener(this);

        xEqCombo.removeAllItems();
        yEqCombo.removeAllItems();

        // With external axes shown, X offers only Column or Grid and Y offers only Row or Grid.
        // Otherwise both offer all four choices, indexed by type - 1.
        if (enabled) {
            xEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.ColumnEqualization.txt",
                    "Column Equalization"));
            xEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.EqualizeGrid.txt",
                    "Equalize Across Grid"));

            xEqCombo.setSelectedIndex(getValidIndex(LatticePropertyInterface.X_EQUALIZATION_TYPE,
                    getEqualizationType(LatticePropertyInterface.X_EQUALIZATION_TYPE)));

            yEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.RowEqualization.txt",
                    "Row Equalization"));
            yEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.EqualizeGrid.txt",
                    "Equalize Across Grid"));

            yEqCombo.setSelectedIndex(getValidIndex(LatticePropertyInterface.Y_EQUALIZATION_TYPE,
                    getEqualizationType(LatticePropertyInterface.Y_EQUALIZATION_TYPE)));
        } else {
            xEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.NoEqualization.txt", "No Equalization"));
            xEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.RowEqualization.txt",
                    "Row Equalization"));
            xEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.ColumnEqualization.txt",
                    "Column Equalization"));
            xEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.EqualizeGrid.txt",
                    "Equalize Across Grid"));
            xEqCombo.setSelectedIndex(getEqualizationType(LatticePropertyInterface.X_EQUALIZATION_TYPE) - 1);

            yEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.NoEqualization.txt", "No Equalization"));
            yEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.RowEqualization.txt",
                    "Row Equalization"));
            yEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.ColumnEqualization.txt",
                    "Column Equalization"));
            yEqCombo.addItem(ResourceLoader.getResourceString(rb, "LatticePanel.EqualizeGrid.txt",
                    "Equalize Across Grid"));
            yEqCombo.setSelectedIndex(getEqualizationType(LatticePropertyInterface.Y_EQUALIZATION_TYPE) - 1);

        }

        xEqCombo.addItemListener(this);
        yEqCombo.addItemListener(this);

    }

    /**
     * Maps an equalization type to the combo index for the given axis.
     */
    private int getValidIndex(int axis, int equalizationType) {
        // Worked cases with external axes shown: X type 3 gives index 0 (Column), and any other X
        // type, such as 2 or 4, gives index 1 (Grid). Y type 2 gives index 0 (Row) and others give
        // 1. With axes hidden, type 4 gives index 3.
        if (!getExternalAxesVisible()) {
            return equalizationType - 1;
        }

        switch (axis) {
        case LatticePropertyInterface.X_EQUALIZATION_TYPE:
            switch (equalizationType) {
            case 3:
                return 0;

            default:
                return 1;
            }

        case LatticePropertyInterface.Y_EQUALIZATION_TYPE:

            switch (equalizationType) {
            case 2:
                return 0;

            default:
                return 1;
            }
        }

        return 3;
    }

    /**
     * Maps a combo index for the given axis back to an equalization type.
     */
    private int getValidEqualization(int axis, int index) {
        // This is the inverse of getValidIndex. With external axes shown, X index 0 gives type 3
        // and Y index 0 gives type 2, and any other index gives 4. With axes hidden, index 2 gives
        // type 3.
        if (!getExternalAxesVisible()) {
            return index + 1;
        }

        switch (axis) {
        case LatticePropertyInterface.X_EQUALIZATION_TYPE:
            switch (index) {
            case 0:
                return 3;
            default:
                return 4;
            }

        case LatticePropertyInterface.Y_EQUALIZATION_TYPE:

            switch (index) {
            case 0:
                return 2;

            default:
                return 4;
            }
        }

        return 4;
    }

    private void updateExternalAxesSettings() {
        // A missing or non-Boolean value counts as hidden.
        Object o = chart.getPropertyValue(LatticePropertyInterface.EXTERNAL_AXES_VISIBLE);
        boolean isExtAxes = o instanceof Boolean ? ((Boolean) o).booleanValue() : false;

        // The listener is detached so syncing the box neither writes EXTERNAL_AXES_VISIBLE back
        // nor rebuilds the combos.
        showExternalAxisCB.removeItemListener(this);
        showExternalAxisCB.setSelected(isExtAxes);
        showExternalAxisCB.addItemListener(this);
    }

}
