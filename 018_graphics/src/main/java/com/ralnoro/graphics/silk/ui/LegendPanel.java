/*
 * Builds a Swing tab panel that edits the properties of a graph legend. Every read and write goes
 * through PropertyUtils over the shared propListeners vector. The constructor registers the
 * legend, reads its legend names and builds fixed-position controls without listeners.
 * setVisible(true) attaches this panel as listener on those controls and calls updateControls to
 * copy property values into them. User actions in actionPerformed, stateChanged and the focus
 * handlers write values back and then refresh. The internalUpdate flag keeps the handlers silent
 * while updateControls changes control state, and applyChanges or cancelChanges finish the edit
 * over the same vector.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LegendPanel extends JPanel implements ActionListener, ChangeListener, FocusListener, TabPanelInterface {

    private static final long serialVersionUID = -2681557983899869887L;

    /**
     * True only while updateControls runs, so actionPerformed and stateChanged ignore the events
     * its own setSelected, setValue and combo calls raise instead of writing those values back as
     * user edits.
     */
    protected boolean internalUpdate;

    /**
     * Guards addListeners and removeListeners so this panel is registered on each control at most
     * once, however many times setVisible(true) is called.
     */
    protected boolean listenersAdded;

    /**
     * Set in createControls when more than one name is given; recomputed in updateControls as true
     * when both the name and display-name properties are non-null.
     */
    protected boolean hasChoices;

    protected JComboBox choiceCombo;

    protected JLabel choiceLabel;

    protected JPanel choicePanel;

    protected JCheckBox visibleBtn;

    protected JCheckBox insideBtn;

    protected JLabel posLabel;

    protected JComboBox posCombo;

    protected JPanel bkgPanel;

    protected JLabel bkgClrLabel;

    protected JLabel bkgOpacityLabel;

    protected JPanel bkgClrPanel;

    protected JButton bkgClrBtn;

    protected JSlider bkgOpacitySlider;

    protected TitledBorder bkgBorder;

    protected JPanel bdrPanel;

    protected JLabel bdrStyleLabel;

    protected JComboBox bdrStyleCombo;

    protected JLabel bdrClrLabel;

    protected JPanel bdrClrPanel;

    protected JButton bdrClrBtn;

    protected JCheckBox titleBtn;

    protected JPanel titlePanel;

    protected TitledBorder titleBorder;

    protected JTextField titleField;

    protected TitledBorder bdrBorder;

    protected JButton titleOptions;

    protected JButton valueOptions;

    protected JButton layoutOptions;

    protected JColorChooser colorChooser;

    protected TextDialog txtDlg;

    /**
     * Title field text captured in focusGained; focusLost compares against it to decide whether to
     * post an action event.
     */
    protected String textOnEnter;

    protected ResourceBundle rb;

    protected ResourceBundle lgrb;

    /**
     * Property objects edited by this panel; PropertyUtils reads from and writes to this same
     * vector in every method below.
     */
    protected Vector propListeners;

    /**
     * Internal legend names kept parallel to the choiceCombo items: selecting combo index i sends
     * sendNames[i], not the shown text, as the current legend.
     */
    protected String sendNames[];

    /**
     * Position ids parallel to the posCombo items; for example the fourth entry (index 3, South)
     * maps to id 2.
     */
    protected int posIds[];

    /**
     * Created on first use in showLayoutDialog and reused after that.
     */
    LegendLayoutDialog layoutDialog = null;

    /**
     * Constructions a LegendPanel. This constructor uses the legend component properties to fill in it's members.
     * 
     * @param legend Legend PropertyInterface
     */
    public LegendPanel(PropertyInterface legend) {
        // Passing null lists makes the main constructor fetch names and display names from the
        // legend's own properties.
        this(legend, null, null);
    }

    /**
     * Constructions a LegendPanel. This constructor allows the caller to populate the legend list.
     * 
     * @param legend Legend PropertyInterface
     * @param names Array containing the names of the legends
     * @param displayNames Array containing the display names of the legends
     */
    public LegendPanel(PropertyInterface legend, String[] names, String[] displayNames) {

        // Load the resource bundles
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        // rb supplies this panel's labels; lgrb supplies the position and border-style entries
        // shared with the legend code.
        lgrb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");

        sendNames = null;
        textOnEnter = null;
        txtDlg = null;

        internalUpdate = false;
        listenersAdded = false;
        hasChoices = false;

        // The legend must be registered before createControls, which reads LEGEND_INSIDE_LABEL
        // through this vector.
        propListeners = new Vector();
        PropertyUtils.addPropertyListener(propListeners, legend);

        // With a null layout every child is placed by setBounds; all sizes and offsets below are
        // fixed pixel values.
        setLayout(null);
        setSize(265, 410);
        setPreferredSize(new Dimension(275, 450));
        Object o;
        // 24: legend names, 25: legend display names
        if (names == null && legend != null && (o = legend.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES)) != null
                        && (o instanceof String[]))
            names = (String[]) o;
        // Each list falls back to the legend property only when the caller passed null and the
        // property holds a String[]; a value of any other type leaves the list null.
        if (displayNames == null && legend != null && (o = legend.getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES)) != null
                        && (o instanceof String[]))
            displayNames = (String[]) o;
        // Controls are built here, but no listeners are attached until the panel is shown.
        createControls(names, displayNames);
    }

    /**
     * Builds every child control with fixed bounds and fills the choice, position and border-style
     * combos; it registers no action, change or focus listeners except the title field's key
     * listener.
     */
    protected void createControls(String[] names, String[] displayNames) {

        // Figure out if there are any choices to select from
        hasChoices = names != null && names.length > 1;

        // Choice panel: Legend
        choicePanel = new JPanel();
        // The choice panel is always created and added, even when it ends up hidden, so later code
        // can rely on choiceCombo and choicePanel being non-null.
        choicePanel.setLayout(null);
        choicePanel.setBounds(10, 10, 245, 40);
        choicePanel.setBorder(new EtchedBorder());

        // Choice panel: Choice Label
        choiceLabel = new JLabel(ResourceLoader.getResourceString(rb, "LegendPanel.ChoiceLabel.txt", "Legend:"));
        choiceLabel.setForeground(Color.black);
        choiceLabel.setFont(TabbedPropertiesDialog.dialogFont);
        choiceLabel.setBounds(6, 8, 80, 24);
        choicePanel.add(choiceLabel);

        // Choice combo
        choiceCombo = new JComboBox();
        choiceCombo.setFont(TabbedPropertiesDialog.dialogFont);
        choiceCombo.setBounds(88, 8, 120, 24);
        choiceCombo.setBackground(Color.white);
        choicePanel.add(choiceCombo);
        add(choicePanel);

        // With zero or one name the panel is hidden and sendNames keeps its constructor value of
        // null. Example: names {"a","b"}, displayNames {"A"} gives items "A","b" and sendNames
        // {"a","b"}.
        if (hasChoices) {
            int n = names.length;
            sendNames = new String[n];
            for (int i = 0; i < n; i++) {
                // displayNames may be shorter than names; any missing entry falls back to the
                // internal name.
                if (displayNames != null && i < displayNames.length)
                    choiceCombo.addItem(displayNames[i]);
                else
                    choiceCombo.addItem(names[i]);
                sendNames[i] = names[i];
            }
            choicePanel.setVisible(true);
        } else
            choicePanel.setVisible(false);

        // Show
        visibleBtn = new JCheckBox();
        visibleBtn.setFont(TabbedPropertiesDialog.dialogFont);
        visibleBtn.setText(ResourceLoader.getResourceString(rb, "LegendPanel.ShowCheckbox.txt", "Show"));
        visibleBtn.setForeground(Color.black);
        add(visibleBtn);
        visibleBtn.setBounds(10, 54, 120, 24);

        //Inside
        insideBtn = new JCheckBox();
        insideBtn.setFont(TabbedPropertiesDialog.dialogFont);
        // 439: custom label for the inside checkbox
        Object label = PropertyUtils.getPropertyValue(propListeners, LegendPropertyInterface.LEGEND_INSIDE_LABEL);
        // A LEGEND_INSIDE_LABEL value from the registered properties overrides the bundle text for
        // this checkbox.
        if (label != null)
            insideBtn.setText(label.toString());
        else
            insideBtn.setText(ResourceLoader.getResourceString(rb, "LegendPanel.InsideCheckbox.txt", "Inside"));
        insideBtn.setForeground(Color.black);
        add(insideBtn);
        insideBtn.setBounds(135, 54, 120, 24);

        // Position label
        posLabel = new JLabel(ResourceLoader.getResourceString(rb, "LegendPanel.PositionLabel.txt", "Position:"));
        posLabel.setFont(TabbedPropertiesDialog.dialogFont);
        posLabel.setForeground(Color.black);
        add(posLabel);
        posLabel.setBounds(16, 82, 80, 24);

        // Position combo
        posCombo = new JComboBox();
        posCombo.setFont(TabbedPropertiesDialog.dialogFont);
        posCombo.setForeground(Color.black);
        posCombo.setBackground(Color.white);
        add(posCombo);
        posCombo.setBounds(94, 88, 120, 24);

        // Position ids matching the combo entries
        posIds = new int[8];
        // Each id is assigned next to its addItem call so that combo index i and posIds[i]
        // describe the same position; adding or reordering an entry needs both changed together.
        posIds[0] = 1;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionNorth.txt", "North"));
        posIds[1] = 6;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionNorthEast.txt", "Northeast"));
        posIds[2] = 7;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionNorthWest.txt", "Northwest"));
        posIds[3] = 2;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionSouth.txt", "South"));
        posIds[4] = 9;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionSouthWest.txt", "Southwest"));
        posIds[5] = 8;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionSouthEast.txt", "Southeast"));
        posIds[6] = 3;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionEast.txt", "East"));
        posIds[7] = 4;
        posCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.PositionWest.txt", "West"));

        // Background panel: Background
        bkgBorder = new TitledBorder(new EtchedBorder());
        // The background panel groups the color swatch, its chooser button and the opacity slider.
        bkgBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        bkgBorder.setTitle(ResourceLoader.getResourceString(rb, "LegendPanel.BackgroundBorderTitle.txt", "Background"));
        bkgBorder.setTitleColor(Color.black);
        bkgPanel = new JPanel();
        add(bkgPanel);
        bkgPanel.setLayout(null);
        bkgPanel.setBorder(bkgBorder);
        bkgPanel.setBounds(10, 114, 245, 80);

        // Background panel: Color Label
        bkgClrLabel = new JLabel(ResourceLoader.getResourceString(rb, "LegendPanel.BackgroundColorLabel.txt", "Color:"));
        bkgPanel.add(bkgClrLabel);
        bkgClrLabel.setFont(TabbedPropertiesDialog.dialogFont);
        bkgClrLabel.setForeground(Color.black);
        bkgClrLabel.setBounds(10, 18, 80, 24);

        // Background panel: Color Panel
        bkgClrPanel = new JPanel();
        bkgPanel.add(bkgClrPanel);
        bkgClrPanel.setBounds(94, 18, 92, 24);
        bkgClrPanel.setBorder(new EtchedBorder());

        // Background panel: Color button
        bkgClrBtn = new JButton();
        bkgPanel.add(bkgClrBtn);
        bkgClrBtn.setFont(TabbedPropertiesDialog.dialogFont);
        bkgClrBtn.setForeground(Color.black);
        bkgClrBtn.setText(ResourceLoader.getResourceString(rb, "LegendPanel.BackgroundColorButton.txt", "..."));
        bkgClrBtn.setBounds(190, 18, 24, 24);
        bkgPanel.add(bkgClrPanel);

        // Background panel: Opacity Label
        bkgOpacityLabel = new JLabel(ResourceLoader.getResourceString(rb, "LegendPanel.BackgroundOpacityLabel.txt", "Opacity:"));
        bkgPanel.add(bkgOpacityLabel);
        bkgOpacityLabel.setFont(TabbedPropertiesDialog.dialogFont);
        bkgOpacityLabel.setForeground(Color.black);
        bkgOpacityLabel.setBounds(10, 46, 80, 24);

        // Background panel: Opacity Slider
        bkgOpacitySlider = new JSlider();
        bkgPanel.add(bkgOpacitySlider);
        bkgOpacitySlider.setBounds(94, 48, 116, 24);
        // The slider range is read back through getMinimum and getMaximum in updateControls and
        // stateChanged, so the opacity mapping follows any change to this range.
        bkgOpacitySlider.setMinimum(0);
        bkgOpacitySlider.setMaximum(100);

        // Border Panel: Border
        bdrBorder = new TitledBorder(new EtchedBorder());
        bdrBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        bdrBorder.setTitle(ResourceLoader.getResourceString(rb, "LegendPanel.BorderBorderTitle.txt", "Border"));
        bdrBorder.setTitleColor(Color.black);
        bdrPanel = new JPanel();
        add(bdrPanel);
        bdrPanel.setLayout(null);
        bdrPanel.setBorder(bdrBorder);
        bdrPanel.setBounds(10, 194, 245, 80);

        // Border panel: Style Label
        bdrStyleLabel = new JLabel(ResourceLoader.getResourceString(rb, "LegendPanel.BorderStyleLabel.txt", "Style:"));
        bdrPanel.add(bdrStyleLabel);
        bdrStyleLabel.setFont(TabbedPropertiesDialog.dialogFont);
        bdrStyleLabel.setForeground(Color.black);
        bdrStyleLabel.setBounds(10, 18, 80, 24);

        // Border panel: Style combo
        bdrStyleCombo = new JComboBox();
        bdrPanel.add(bdrStyleCombo);
        bdrStyleCombo.setFont(TabbedPropertiesDialog.dialogFont);
        bdrStyleCombo.setForeground(Color.black);
        bdrStyleCombo.setBackground(Color.white);
        bdrStyleCombo.setBounds(94, 18, 120, 24);
        // updateControls selects these entries by their string, and actionPerformed writes the
        // selected item object back, so the stored border style is one of these strings.
        bdrStyleCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.BorderNone.txt", "None"));
        bdrStyleCombo.addItem(ResourceLoader.getResourceString(lgrb, "Legend.BorderLine.txt", "Line"));

        // Border panel: Color Label
        bdrClrLabel = new JLabel(ResourceLoader.getResourceString(rb, "LegendPanel.BorderColorLabel.txt", "Color:"));
        bdrPanel.add(bdrClrLabel);
        bdrClrLabel.setFont(TabbedPropertiesDialog.dialogFont);
        bdrClrLabel.setForeground(Color.black);
        bdrClrLabel.setBounds(10, 46, 80, 24);

        // Border panel: Color Panel
        bdrClrPanel = new JPanel();
        bdrPanel.add(bdrClrPanel);
        bdrClrPanel.setBounds(94, 46, 92, 24);
        bdrClrPanel.setBorder(new EtchedBorder());

        // Border panel: Color button
        bdrClrBtn = new JButton();
        bdrPanel.add(bdrClrBtn);
        bdrClrBtn.setFont(TabbedPropertiesDialog.dialogFont);
        bdrClrBtn.setForeground(Color.black);
        bdrClrBtn.setText(ResourceLoader.getResourceString(rb, "LegendPanel.BorderColorButton.txt", "..."));
        bdrClrBtn.setBounds(190, 46, 24, 24);
        bdrPanel.add(bdrClrPanel);

        // The title panel holds the show-title checkbox, the title text field and the Title
        // Options button.
        titlePanel = new JPanel();
        titlePanel.setLayout(null);
        titleBorder = new TitledBorder(new EtchedBorder());
        titleBorder.setTitle(ResourceLoader.getResourceString(rb, "LegendPanel.TitleBorderTitle.txt", "Title"));
        titleBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
        titleBorder.setTitleColor(Color.black);
        titlePanel.setBorder(titleBorder);
        add(titlePanel);
        titlePanel.setBounds(10, 278, 245, 108);

        // Title panel: Show
        titleBtn = new JCheckBox(ResourceLoader.getResourceString(rb, "LegendPanel.ShowTitleCheckbox.txt", "Show"));
        titleBtn.setFont(TabbedPropertiesDialog.dialogFont);
        titleBtn.setForeground(Color.black);
        titlePanel.add(titleBtn);
        titleBtn.setBounds(10, 18, 120, 24);

        // Title panel: Text field
        titleField = new JTextField();
        titleField.setFont(TabbedPropertiesDialog.dialogFont);
        titleField.setForeground(Color.black);
        titleField.setBackground(Color.white);
        titlePanel.add(titleField);
        titleField.setBounds(10, 46, 225, 24);
        // Registered once here and never removed by removeListeners, so the title text property
        // follows every key release even while the panel is hidden or updating.
        titleField.addKeyListener(new KeyAdapter() {

                        // Writes the whole field text on each key release, without waiting for
                        // Enter or a focus change.
                        public void keyReleased(KeyEvent e) {
                            // 426: legend title text
                            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_TITLE_TEXT, titleField.getText());
                        }
                    });

        // Buttons
        titleOptions = new JButton(ResourceLoader.getResourceString(rb, "LegendPanel.TitleOptionsButton.txt", "Title Options..."));
        titleOptions.setFont(TabbedPropertiesDialog.dialogFont);
        titleOptions.setForeground(Color.black);
        titlePanel.add(titleOptions);
        titleOptions.setBounds(65, 74, 160, 24);

        // The Value Options and Layout Options buttons sit on the main panel below the title
        // panel, not inside it.
        valueOptions = new JButton(ResourceLoader.getResourceString(rb, "LegendPanel.ValueOptionsButton.txt", "Value Options..."));
        valueOptions.setFont(TabbedPropertiesDialog.dialogFont);
        valueOptions.setForeground(Color.black);
        add(valueOptions);
        valueOptions.setBounds(75, 390, 160, 24);
        layoutOptions = new JButton(ResourceLoader.getResourceString(rb, "LegendPanel.LayoutOptionsButton.txt", "Layout Options..."));
        layoutOptions.setFont(TabbedPropertiesDialog.dialogFont);
        layoutOptions.setForeground(Color.black);
        add(layoutOptions);
        layoutOptions.setBounds(75, 417, 160, 24);
    }

    /**
     * Registers this panel on every interactive control. titleField gets both an action and a
     * focus listener so that focusLost can post an action that reaches actionPerformed.
     */
    protected void addListeners() {
        if (listenersAdded)
            return;
        if (choiceCombo != null)
            choiceCombo.addActionListener(this);
        visibleBtn.addActionListener(this);
        insideBtn.addActionListener(this);
        posCombo.addActionListener(this);
        bkgClrBtn.addActionListener(this);
        bkgOpacitySlider.addChangeListener(this);
        bdrStyleCombo.addActionListener(this);
        bdrClrBtn.addActionListener(this);
        titleBtn.addActionListener(this);
        titleField.addActionListener(this);
        titleField.addFocusListener(this);
        titleOptions.addActionListener(this);
        valueOptions.addActionListener(this);
        layoutOptions.addActionListener(this);
        listenersAdded = true;
    }

    /**
     * Mirrors addListeners exactly; while the panel is hidden, control changes produce no property
     * writes except through the title field's key listener.
     */
    protected void removeListeners() {
        if (!listenersAdded)
            return;
        if (choiceCombo != null)
            choiceCombo.removeActionListener(this);
        visibleBtn.removeActionListener(this);
        insideBtn.removeActionListener(this);
        posCombo.removeActionListener(this);
        bkgClrBtn.removeActionListener(this);
        bkgOpacitySlider.removeChangeListener(this);
        bdrStyleCombo.removeActionListener(this);
        bdrClrBtn.removeActionListener(this);
        titleBtn.removeActionListener(this);
        titleField.removeActionListener(this);
        titleField.removeFocusListener(this);
        titleOptions.removeActionListener(this);
        valueOptions.removeActionListener(this);
        layoutOptions.removeActionListener(this);
        listenersAdded = false;
    }

    /**
     * Returns the chosen color, or null when the user cancels, since JColorChooser.showDialog
     * returns null on cancel; callers then return without writing a property.
     */
    protected Color showColorChooserDialog(String title, Color initialColor) {

        // Lazy construction of the color chooser. The dialog is put up on
        // demand and it's not necessary to construct the dialog now.
        if (colorChooser == null) {
            if ((colorChooser = new JColorChooser()) == null)
                return null;
        }

        // Instead, use this API to simply put up the dialog
        return JColorChooser.showDialog(this, title, initialColor);
    }

    /**
     * Ignores anything that is not a PropertyInterface. On the first call it finds the nearest
     * Frame ancestor (null if none) and the component from PropertyUtils, then keeps reusing that
     * dialog, so both stay fixed from the first call.
     */
    protected void showTextDialog(Object prop, String title) {
        Frame parent = null;
        JComponent jc = null;

        // Safety checks
        if (prop == null || !(prop instanceof PropertyInterface))
            return;

        // Lazy construction of the text dialog. The dialog is put up on
        // demand and it's not necessary to construct the dialog now.
        if (txtDlg == null) {

            // Get parent frame
            for (Container c = getParent();; c = c.getParent()) {
                // Walks up the container chain until a Frame is found or the top is reached.
                if (c == null)
                    break;
                if (c instanceof Frame) {
                    parent = (Frame) c;
                    break;
                }
            }

            // Get JComponent
            jc = PropertyUtils.getJComponent(propListeners);

            // Construct dialog
            if ((txtDlg = new TextDialog(parent, jc)) == null)
                return;
        }

        // Put up the dialog for the prop
        txtDlg.setVerticalJustificationSupported(false);
        // Vertical justification is switched off before every show, including for a reused dialog.
        txtDlg.showDialog((PropertyInterface) prop, title);
    }

    /**
     * Follows the same lazy pattern as showTextDialog, with the legend passed in set on the dialog
     * before each show.
     */
    protected void showLayoutDialog(PropertyInterface prop) {
        Frame parent = null;
        JComponent jc = null;

        // Safety checks
        if (prop == null)
            return;

        // Lazy construction of the layout dialog. The dialog is put up on
        // demand and it's not necessary to construct the dialog now.
        if (layoutDialog == null) {

            // Get parent frame
            for (Container c = getParent();; c = c.getParent()) {
                if (c == null)
                    break;
                if (c instanceof Frame) {
                    parent = (Frame) c;
                    break;
                }
            }

            // Get JComponent
            jc = PropertyUtils.getJComponent(propListeners);

            // Construct dialog
            if ((layoutDialog = new LegendLayoutDialog(parent, jc)) == null)
                return;
        }

        // Put up the dialog for the prop
        layoutDialog.setLegend(prop);
        layoutDialog.setVisible(true);
    }

    /**
     * Returns defVal when the property is absent or is not a Boolean. updateControls passes the
     * checkbox's current state as defVal, so an absent property leaves that checkbox unchanged.
     */
    protected boolean getBooleanProperty(Vector props, int id, boolean defVal) {
        Object o;
        if ((o = PropertyUtils.getPropertyValue(props, id)) != null && (o instanceof Boolean))
            return ((Boolean) o).booleanValue();
        return defVal;
    }

    /**
     * Accepts a Color directly or a String that ColorParse can turn into one; null, an unparseable
     * string or any other type yields defVal.
     */
    protected Color getColorProperty(Vector props, int id, Color defVal) {
        Object o;
        Color c;
        if ((o = PropertyUtils.getPropertyValue(props, id)) == null)
            return defVal;
        if (o instanceof Color)
            return (Color) o;
        if (o instanceof String && (c = ColorParse.getColorFromString((String) o)) != null)
            return c;
        return defVal;
    }

    /**
     * Accepts any Number but treats NaN like an absent value, so a NaN opacity falls back to
     * defVal.
     */
    protected double getNumericProperty(Vector props, int id, double defVal) {
        Object o;
        if ((o = PropertyUtils.getPropertyValue(props, id)) == null)
            return defVal;
        if (o instanceof Number) {
            if (Double.isNaN(((Number) o).doubleValue()))
                return defVal;
            return ((Number) o).doubleValue();
        }
        return defVal;
    }

    /**
     * Copies every legend property into the controls and sets which controls are enabled.
     * Enablement mostly hangs on two facts: whether the legend is visible (viz) and whether a
     * current legend exists (lg).
     */
    protected void updateControls() {
        boolean viz = false;
        boolean titleViz = false;
        boolean inside = false;
        boolean enableInside = false;
        Object lg = null;

        // The flag is set first, so any event raised by the changes below is dropped by the
        // handlers.
        synchronized (this) {
            internalUpdate = true;
        }

        // Get array choices (24: names, 25: display names)
        Object o = PropertyUtils.getPropertyValue(propListeners, GraphPropertyInterface.GRAPH_LEGEND_NAMES);
        Object o2 = PropertyUtils.getPropertyValue(propListeners, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES);
        // Both properties must be present for the choice panel to show, unlike createControls,
        // which needs only more than one name.
        hasChoices = (o != null && o2 != null);

        // Update the combo box that contains the list choices
        if (choiceCombo != null) {

            // If there are names for the legend, set them into the name array
            if (o != null) {
                // Extract reads the item count and items from whatever container type the property
                // holds, not only String[].
                int type = Extract.getSourceType(o);
                int n = Extract.getNumberItems(o, type);
                if (n > 0) {
                    // The array is reallocated only when shorter than n; otherwise the first n
                    // slots are overwritten in place.
                    if (sendNames == null || sendNames.length < n)
                        sendNames = new String[n];
                    for (int i = 0; i < n; i++) {
                        Object item;
                        if ((item = Extract.getObject(o, i, type)) == null)
                            sendNames[i] = null;
                        else
                            sendNames[i] = item.toString();
                    }
                }
            }

            // For the combo box, if there are display names, remove all items from
            // the choice combo and add items from the display names array
            choiceCombo.removeAllItems();
            // Combo items come only from the display names, and null entries are skipped. Any
            // action events these combo changes raise are ignored because internalUpdate is set.
            if (o2 != null) {
                int type = Extract.getSourceType(o2);
                int n = Extract.getNumberItems(o2, type);
                for (int i = 0; i < n; i++) {
                    Object item;
                    if ((item = Extract.getObject(o2, i, type)) != null)
                        choiceCombo.addItem(item);
                }
            }
        }

        // If there are choices, show the panel, otherwise hide it
        if (hasChoices)
            choicePanel.setVisible(true);
        else
            choicePanel.setVisible(false);

        // Get the current legend spec (23)
        lg = PropertyUtils.getPropertyValue(propListeners, GraphPropertyInterface.GRAPH_CURRENT_LEGEND);

        // Update enable/visibility
        if (choiceLabel != null)
            choiceLabel.setEnabled(lg != null);
        // Selects by lg.toString(); on this non-editable combo the selection changes only if an
        // item equals that string.
        if (choiceCombo != null) {
            if (lg == null)
                choiceCombo.setEnabled(false);
            else {
                choiceCombo.setEnabled(true);
                choiceCombo.setSelectedItem(lg.toString());
            }
        }
        // 420: visible, 432: inside, 39: inside enabled, 425: title visible
        viz = getBooleanProperty(propListeners, LegendPropertyInterface.LEGEND_VISIBLE, visibleBtn.isSelected());
        inside = getBooleanProperty(propListeners, LegendPropertyInterface.LEGEND_INSIDE, insideBtn.isSelected());
        enableInside = getBooleanProperty(propListeners, GraphPropertyInterface.GRAPH_SUPPORTS_INSIDE_LEGEND, false);
        titleViz = getBooleanProperty(propListeners, LegendPropertyInterface.LEGEND_TITLE_VISIBLE, titleBtn.isSelected());
        // The position controls depend only on viz, not on whether a current legend exists.
        posLabel.setEnabled(viz);
        posCombo.setEnabled(viz);

        // 442: inside position, 443: outside position
        int posProperty = inside ? LegendPropertyInterface.LEGEND_INSIDE_POSITION : LegendPropertyInterface.LEGEND_OUTSIDE_POSITION;
        // The same inside flag picks which position property to read, as in actionPerformed. A
        // Number is looked up in posIds, for example 9 selects index 4 (Southwest); a String
        // selects the item with that text; other types leave the selection as it is.
        if ((o = PropertyUtils.getPropertyValue(propListeners, posProperty)) != null) {
            posCombo.setEditable(false);
            String s = null;
            if (o instanceof Number) {
                for (int i = 0; i < posIds.length; i++)
                    if (posIds[i] == ((Number) o).intValue())
                        posCombo.setSelectedIndex(i);
            } else if (o instanceof String)
                s = (String) o;
            if (s != null)
                posCombo.setSelectedItem(s);
        }

        // Update visibility checkbox
        visibleBtn.setEnabled(lg != null);
        // Without a current legend the visible checkbox still shows the value but cannot be
        // changed.
        visibleBtn.setSelected(viz);

        // Inside placement needs the legend visible, a current legend, and a graph that reports
        // support for inside legends (default false).
        insideBtn.setEnabled(viz && lg != null && enableInside);
        insideBtn.setSelected(inside);

        // Update background panel (421: color, 422: opacity)
        bkgClrLabel.setEnabled(viz && lg != null);
        bkgClrPanel.setEnabled(viz && lg != null);
        bkgClrBtn.setEnabled(viz && lg != null);
        bkgOpacityLabel.setEnabled(viz && lg != null);
        bkgOpacitySlider.setEnabled(viz && lg != null);
        bkgClrPanel.setBackground(getColorProperty(propListeners, LegendPropertyInterface.LEGEND_BACKGROUND_COLOR, Color.white));
        // Opacity is a fraction mapped onto the slider range. Example: d=0.35 with range 0..100
        // gives v=35; d=1.5 gives 150, clamped to 100; an absent value gives the default 1.0,
        // which is 100.
        double d = getNumericProperty(propListeners, LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY, 1.0);
        int min = bkgOpacitySlider.getMinimum();
        int max = bkgOpacitySlider.getMaximum();
        int v = (int) ((max - min) * d + min);
        v = Math.max(v, min);
        v = Math.min(v, max);
        bkgOpacitySlider.setValue(v);

        // Update border panel (424: style, 423: color)
        bdrStyleLabel.setEnabled(viz && lg != null);
        bdrStyleCombo.setEnabled(viz && lg != null);
        bdrClrLabel.setEnabled(viz && lg != null);
        bdrClrPanel.setEnabled(viz && lg != null);
        bdrClrBtn.setEnabled(viz && lg != null);
        // A numeric style is turned into its string, for example Integer 1 becomes "1"; on this
        // non-editable combo setSelectedItem changes nothing unless an item equals that string.
        if ((o = PropertyUtils.getPropertyValue(propListeners, LegendPropertyInterface.LEGEND_BORDER_STYLE)) != null) {
            String s = null;
            if (o instanceof Number)
                s = o.toString();
            else if (o instanceof String)
                s = (String) o;
            if (s != null)
                bdrStyleCombo.setSelectedItem(s);
        }
        bdrClrPanel.setBackground(getColorProperty(propListeners, LegendPropertyInterface.LEGEND_BORDER_COLOR, Color.black));

        // Update title panel (441: continuous legend, 426: title text)
        titleBtn.setEnabled(viz && lg != null);
        // The title text and Title Options stay disabled unless both the legend and its title are
        // visible.
        titleField.setEnabled(viz && titleViz && lg != null);
        titleOptions.setEnabled(viz && titleViz && lg != null);
        valueOptions.setEnabled(viz && lg != null);
        // Layout Options is disabled for a continuous legend, in addition to the usual viz and
        // current-legend checks.
        boolean isContinuousLegend = getBooleanProperty(propListeners, LegendPropertyInterface.LEGEND_CONTINUOUS, false);
        layoutOptions.setEnabled(viz && lg != null && !isContinuousLegend);
        titleBtn.setSelected(getBooleanProperty(propListeners, LegendPropertyInterface.LEGEND_TITLE_VISIBLE, titleBtn.isSelected()));
        if ((o = PropertyUtils.getPropertyValue(propListeners, LegendPropertyInterface.LEGEND_TITLE_TEXT)) == null)
            titleField.setText("");
        else
            titleField.setText(o.toString());

        // Cleared only after every control is set, so user events are handled again from this
        // point.
        synchronized (this) {
            internalUpdate = false;
        }
    }

    // Add listeners to the controls when visible, remove
    // them when not visible.
    public void setVisible(boolean show) {
        // Listeners are attached before updateControls runs, which is harmless because
        // internalUpdate keeps the handlers from writing during that refresh.
        super.setVisible(show);
        if (show) {
            addListeners();
            updateControls();
        } else {
            removeListeners();
        }
    }

    /**
     * Implementation of the ActionListener interface. This callback issued when various controls throughout this panel are activated.
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the event source. Each branch writes one property or opens a dialog, then
        // falls through to updateControls so that the enablement depending on that value is
        // refreshed. An unrecognised source returns without a refresh.
        Object source = e.getSource();
        // Events raised while updateControls is running are dropped here.
        if (internalUpdate || source == null)
            return;

        if (source == visibleBtn) {

            // Toggle the visible flag
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_VISIBLE, new Boolean(((JCheckBox) source).isSelected()));

        }

        else if (source == insideBtn) {

            // Toggle the inside flag
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_INSIDE, new Boolean(((JCheckBox) source).isSelected()));

        } else if (source == bkgClrBtn) {

            // Show color chooser
            Color c;
            // Canceling the chooser returns early, so no property is written and no refresh
            // happens; the initial color is the swatch's current background.
            if ((c = showColorChooserDialog(ResourceLoader.getResourceString(rb, "LegendPanel.BackgroundColorDialogTitle.txt",
                            "Background Color"), bkgClrPanel.getBackground())) == null)
                return;
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_BACKGROUND_COLOR, c);

        } else if (source == bdrClrBtn) {

            // Show color chooser
            Color c;
            if ((c = showColorChooserDialog(
                            ResourceLoader.getResourceString(rb, "LegendPanel.BorderColorDialogTitle.txt", "Border Color"),
                            bdrClrPanel.getBackground())) == null)
                return;
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_BORDER_COLOR, c);

        } else if (source == posCombo) {

            // Get the position from the table of position ids
            int i = posCombo.getSelectedIndex();
            // The property is chosen from insideBtn's current state. Example: index 5 while inside
            // writes id 8 to LEGEND_INSIDE_POSITION.
            int posProperty = insideBtn.isSelected() ? LegendPropertyInterface.LEGEND_INSIDE_POSITION : LegendPropertyInterface.LEGEND_OUTSIDE_POSITION;
            // An index outside the table, such as -1 when nothing is selected, writes nothing, but
            // the controls are still refreshed below.
            if (i < 0 || i >= posIds.length)
                ;
            else
                PropertyUtils.setPropertyValue(propListeners, posProperty, new Integer(posIds[i]));

        } else if (source == bdrStyleCombo) {

            // Writes the selected item itself, which is one of the border-style strings added in
            // createControls.
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_BORDER_STYLE, bdrStyleCombo.getSelectedItem());

        } else if (source == choiceCombo && sendNames != null) {

            // Set the name of the selected legend into the legend spec
            int i = choiceCombo.getSelectedIndex();
            if (i < 0 || i >= sendNames.length)
                return;
            // Sends the internal name, not the shown display name. The refresh that follows
            // reloads every control from the newly current legend.
            PropertyUtils.setPropertyValue(propListeners, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, sendNames[i]);

        } else if (source == titleOptions) {

            // Show the Text Dialog
            showTextDialog(PropertyUtils.getPropertyValue(propListeners, LegendPropertyInterface.LEGEND_TITLE),
                            ResourceLoader.getResourceString(rb, "LegendPanel.TitleOptionsDialogTitle.txt", "Title Options"));

        } else if (source == valueOptions) {

            // Show the Text Dialog
            showTextDialog(PropertyUtils.getPropertyValue(propListeners, LegendPropertyInterface.LEGEND_LABEL),
                            ResourceLoader.getResourceString(rb, "LegendPanel.ValueOptionsDialogTitle.txt", "Value Options"));

        } else if (source == titleField) {

            // Reached when Enter is pressed in the field, or when focusLost posts an action
            // because the text changed.
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_TITLE_TEXT, titleField.getText());

        } else if (source == titleBtn) {
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_TITLE_VISIBLE, new Boolean(titleBtn.isSelected()));
        } else if (source == layoutOptions) {
            // The layout dialog receives the multicaster for the whole listener vector rather than
            // a single legend.
            showLayoutDialog(PropertyUtils.getPropertyMulticaster(propListeners));
        } else
            return;

        // Update the state of the controls
        updateControls();
    }

    /**
     * Implementation of ChangeListener interface. Occurs when the background opacity slider is changed.
     */
    public void stateChanged(ChangeEvent e) {
        // Fires for every value change, including each step of a drag, so each intermediate
        // opacity is written.
        Object source = e.getSource();
        if (internalUpdate)
            return;
        if (source == bkgOpacitySlider) {
            int min = bkgOpacitySlider.getMinimum();
            int max = bkgOpacitySlider.getMaximum();
            int v = bkgOpacitySlider.getValue();
            // Converts the slider value back to a fraction, for example v=35 on 0..100 gives 0.35;
            // the clamps keep the result within 0..1.
            double opacity = (double) (v - min) / (max - min);
            opacity = Math.max(opacity, 0.0);
            opacity = Math.min(opacity, 1.0);
            PropertyUtils.setPropertyValue(propListeners, LegendPropertyInterface.LEGEND_BACKGROUND_OPACITY, new Double(opacity));
        }
    }

    // Handle focus events. When a text field gains focus, save its
    // current text. When the focus is lost, only apply the change
    // if the text has changed.
    public void focusGained(FocusEvent e) {
        Object source = e.getSource();
        if (source == null || !(source instanceof JTextField))
            return;
        // Records the starting text for each text field this panel listens to; only titleField is
        // registered.
        textOnEnter = ((JTextField) source).getText();
    }

    // Action to perform when focus is lost
    public void focusLost(FocusEvent e) {
        String curText;
        Object source = e.getSource();
        if (source == null || !(source instanceof JTextField) || textOnEnter == null)
            return;
        // Posts an action only when the text differs ignoring case, so changing only letter case
        // on focus loss does not trigger an update through this path; the key listener has already
        // written the text, though.
        if ((curText = ((JTextField) source).getText()) != null && !curText.equalsIgnoreCase(textOnEnter))
            ((JTextField) source).postActionEvent();
    }

    /**
     * Applies the pending changes to the registered legends.
     */
    public boolean applyChanges() {
        // Delegates to PropertyUtils over every registered property object and returns its result.
        return PropertyUtils.applyChanges(propListeners);
    }

    /**
     * Cancels the pending changes to the registered legends.
     */
    public boolean cancelChanges() {
        // Delegates to PropertyUtils over every registered property object and returns its result.
        return PropertyUtils.cancelChanges(propListeners);
    }

    /**
     * Adds a property listener
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        // Does not refresh the controls; a newly added property object is reflected the next time
        // updateControls runs.
        return PropertyUtils.addPropertyListener(propListeners, prop);
    }

    /**
     * Removes a property listener
     */
    public boolean removePropertyListener(PropertyInterface prop) {
        // Does not refresh the controls either; the removal takes effect on the next read or write
        // through the vector.
        return PropertyUtils.removePropertyListener(propListeners, prop);
    }
}
