/*
 * Builds a Swing settings panel that edits how nodes of a tree object are drawn: which text they
 * show, extended tip text, a solid or color-ramp background, outline width, and the outline width,
 * background and text of flagged nodes. The constructor stores the tree, creates the shared text
 * dialog, registers the tree in a listener list through PropertyUtils, builds the nested panels
 * through lazy getters, groups the two radio buttons, and finally copies the tree's current values
 * into the controls. While that copy runs, inInitFromSource is set so the selections it makes are
 * not written back. After that, every user action reaches actionPerformed, which writes the change
 * to the tree at once. Colors go through PropertyUtils on the listener list; the other values go
 * straight to the tree.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.ralnoro.graphics.silk.interfaces.DTreePropertyInterface;
public class DTreeNodePanel extends JPanel implements TabPanelInterface, ActionListener
{

    private static final long serialVersionUID = -2554112575084790474L;

    /**
     * Tree whose properties this panel reads and writes. It may be null: the no-argument
     * constructor passes null, and actionPerformed and initFromSource then return without doing
     * anything.
     */
    PropertyInterface tree;

    /**
     * Preview strip for the node color ramp. It is created by getRampPreviewPanel and given the
     * tree's ramp in initFromSource; the panel itself never writes a ramp back.
     */
    ColorRampPanel nodeRampPanel = null;

    /**
     * One dialog shared by both "Text Options..." buttons. Each button passes it a different text
     * sub-property and title when it opens it.
     */
    TextDialog textDialog = null;

    /**
     * Field initializers run before the constructor body, so the bundle is loaded before
     * initialize builds any labels. Every visible string is looked up here with an English
     * fallback. actionPerformed repeats the same lookups to identify combo items, so the keys in
     * both places must stay identical.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    JCheckBox nodeTextCheckBox = null;

    /**
     * Combo for the node text mode. It holds three localized items, matched by their text rather
     * than their index.
     */
    private JComboBox jComboBox1 = null;

    private JLabel jLabel4 = null;

    /**
     * Combo for the node outline width. Its items have the form "<n> pt." for n from 1 to 10.
     */
    private JComboBox jComboBox2 = null;

    /**
     * Combo for the flagged-node outline width, in the same "<n> pt." format as jComboBox2.
     */
    private JComboBox jComboBox3 = null;

    private JButton jButton1 = null;

    private JButton jButton2 = null;

    /**
     * Solid-background choice. It is made mutually exclusive with jRadioButton2 by the ButtonGroup
     * built in the constructor.
     */
    private JRadioButton jRadioButton1 = null;

    private JRadioButton jRadioButton2 = null;

    /**
     * Swatch showing the solid node background color. Its background is also used as the starting
     * color for the chooser opened by jButton3.
     */
    private JPanel solidPreviewPanel = null;

    /**
     * Swatch showing the flagged-node background color. It is also the starting color for the
     * chooser opened by jButton4.
     */
    private JPanel flaggedPreviewPanel = null;

    private JButton jButton3 = null;

    private JButton jButton4 = null;

    private JLabel jLabel5 = null;

    private JPanel jPanel = null;

    private JLabel jLabel = null;

    private CenteredHorizontalSeparator centeredHorizontalSeparator = null;

    private JPanel jPanel6 = null;

    private JPanel jPanel7 = null;

    private JPanel jPanel8 = null;

    private JLabel jLabel7 = null;

    private JPanel jPanel9 = null;

    private JPanel jPanel10 = null;

    private JPanel jPanel11 = null;

    private JPanel jPanel12 = null;

    private JPanel jPanel13 = null;

    private JLabel jLabel8 = null;

    private CenteredHorizontalSeparator centeredHorizontalSeparator1 = null;

    private JPanel jPanel14 = null;

    private JPanel jPanel15 = null;

    private JPanel jPanel16 = null;

    private JPanel jPanel17 = null;

    private JPanel jPanel18 = null;

    private JPanel jPanel3 = null;

    private JPanel jPanel19 = null;

    private JLabel jLabel9 = null;

    private CenteredHorizontalSeparator centeredHorizontalSeparator2 = null;

    private JPanel jPanel20 = null;

    private JPanel jPanel21 = null;

    private JLabel jLabel10 = null;

    private JPanel jPanel22 = null;

    private JPanel jPanel23 = null;

    private JPanel jPanel24 = null;

    private JLabel jLabel11 = null;

    private CenteredHorizontalSeparator centeredHorizontalSeparator3 = null;

    /**
     * Container holding every flagged-node control. initialize enables or disables this whole
     * subtree, depending on whether the tree reports flagged-node support.
     */
    private JPanel jPanel25 = null;

    private JPanel jPanel26 = null;

    private JPanel jPanel27 = null;

    private JPanel jPanel28 = null;

    private JPanel jPanel29 = null;

    private JPanel jPanel30 = null;

    private JPanel jPanel31 = null;

    /**
     * Set true only while initFromSource runs. setSelectedItem on a combo fires an ActionEvent,
     * and this flag makes actionPerformed ignore those programmatic events.
     */
    private boolean inInitFromSource = false;

    /**
     * Listener list filled by PropertyUtils in the constructor. The color values are read and
     * written through it, not through tree directly.
     */
    private Vector propListeners = null;

    /**
     * Creates the panel without a source tree.
     */
    public DTreeNodePanel()
    {
        // Delegates with a null tree, which gives a panel whose controls do nothing when used.
        this(null);
    }

    /**
     * Creates the panel and fills it from the given tree.
     */
    public DTreeNodePanel(PropertyInterface tree)
    {
        this.tree = tree;

        // Walks up the parent chain looking for an owning Frame for the text dialog. If none is
        // found, con stays null, and casting null to Frame succeeds.
        Container con = getParent();
        while (con != null && !(con instanceof Frame))
            con = con.getParent();

        // The tree is passed to the dialog as a component only when it actually is a JComponent;
        // otherwise the dialog receives null.
        JComponent component = null;
        if (tree instanceof JComponent)
            component = (JComponent) tree;

        textDialog = new TextDialog((Frame) con, component);

        // The listener list must exist before initFromSource, which reads both background values
        // through it.
        propListeners = new Vector();
        PropertyUtils.addPropertyListener(propListeners, tree);

        // initialize creates the radio buttons and combos, so it must run before the ButtonGroup
        // below and before initFromSource; both would otherwise dereference null fields.
        initialize();

        // The group enforces that only one of solid and ramp is selected. Its reference is not
        // kept; the buttons hold it.
        ButtonGroup grp = new ButtonGroup();
        grp.add(jRadioButton1);
        grp.add(jRadioButton2);

        // Runs last, once every control exists, so the loaded values land in live components.
        initFromSource();
    }

    /**
     * This method initializes this
     */
    private void initialize()
    {
        // The heading row goes NORTH and the rest of the layout goes CENTER. Both size calls set
        // the same 265 by 425 pixel bounds.
        this.setLayout(new BorderLayout());
        this.setSize(265, 425);
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setBounds(new Rectangle(0, 0, 265, 425));
        this.add(getJPanel(), BorderLayout.NORTH);
        this.add(getJPanel6(), BorderLayout.CENTER);

        // enable or disable the flagged node controls according to the tree
        if (tree != null)
        {
            // Flagged controls are disabled only when the tree returns Boolean.FALSE. A missing or
            // non-Boolean value leaves them enabled, and a null tree skips the check entirely.
            Object o = tree.getPropertyValue(DTreePropertyInterface.DTREE_FLAGGED_NODE_SUPPORTED);
            if (o instanceof Boolean)
                enableChildren(jPanel25, ((Boolean) o).booleanValue());
        }
    }

    /**
     * Returns false. Edits are not buffered here; actionPerformed has already pushed each one to
     * the tree.
     */
    public boolean applyChanges()
    {
        return false;
    }

    /**
     * Returns false. There is no pending state to roll back, because changes were applied as they
     * were made.
     */
    public boolean cancelChanges()
    {
        return false;
    }

    /**
     * Ignores its argument and returns false. The only listener list is the one built in the
     * constructor.
     */
    public boolean addPropertyListener(PropertyInterface prop)
    {
        return false;
    }

    /**
     * Ignores its argument and returns false. Nothing is removed from propListeners.
     */
    public boolean removePropertyListener(PropertyInterface prop)
    {
        return false;
    }

    /**
     * Dispatches on the event source by identity. Each branch maps one control to one or two tree
     * properties.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // With no tree there is nothing to write to.
        if (tree == null)
            return;

        // Drops the events fired while initFromSource sets the combos, so loading values does not
        // write them back.
        if (inInitFromSource)
            return;

        Object source = ae.getSource();

        if (source == jComboBox1)
        {
            // Show option selection
            String s = (String) jComboBox1.getSelectedItem();
            // "No Text" sets only NODES_EMPTY and leaves SHOW_NODE_LABELS as it was. Any item
            // other than the first two falls to the else branch, which means "Labels and Values".
            if (s.equals(ResourceLoader.getResourceString(rb, "DTreeNodePanel.No_Text.txt", "No Text")))
                tree.setPropertyValue(DTreePropertyInterface.DTREE_NODES_EMPTY, Boolean.TRUE);
            else if (s.equals(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Values_Only.txt", "Values Only")))
            {
                // "Values Only" keeps text visible but hides labels. Both properties are set so
                // the previous state of either one does not leak through.
                tree.setPropertyValue(DTreePropertyInterface.DTREE_NODES_EMPTY, Boolean.FALSE);
                tree.setPropertyValue(DTreePropertyInterface.DTREE_SHOW_NODE_LABELS, Boolean.FALSE);
            }
            else
            {
                tree.setPropertyValue(DTreePropertyInterface.DTREE_NODES_EMPTY, Boolean.FALSE);
                tree.setPropertyValue(DTreePropertyInterface.DTREE_SHOW_NODE_LABELS, Boolean.TRUE);
            }
        }
        else if (source == jComboBox2)
        {
            // outline width option selection
            String s = (String) jComboBox2.getSelectedItem();
            // Takes the digits before the first space. For example, "10 pt." gives substring(0, 2)
            // = "10", which becomes 10. This requires the localized suffix to begin with a space;
            // otherwise indexOf returns -1 and substring throws.
            Integer i = Integer.valueOf(s.substring(0, s.indexOf(' ')));
            tree.setPropertyValue(DTreePropertyInterface.DTREE_NODE_OUTLINE_WIDTH, i);
        }
        else if (source == jButton1)
        {
            // node text options
            Object obj = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODE_TEXT);
            // When the tree has no text sub-property of the expected type, the button silently
            // does nothing.
            if (obj == null || !(obj instanceof PropertyInterface))
                return;
            // The dialog edits the sub-property object it is handed, so this panel writes nothing
            // itself here.
            textDialog.showDialog((PropertyInterface) obj, ResourceLoader.getResourceString(rb,
                    "DTreeNodePanel.Node_Text_Options.txt", "Node Text Options"));
        }
        else if (source == jButton2)
        {
            // flagged node text options
            Object obj = tree.getPropertyValue(DTreePropertyInterface.DTREE_FLAGGED_NODE_TEXT);
            // Same guard as the plain text button, but applied to the flagged-node text property.
            if (obj == null || !(obj instanceof PropertyInterface))
                return;
            textDialog.showDialog((PropertyInterface) obj, ResourceLoader.getResourceString(rb,
                    "DTreeNodePanel.Flagged_Node_Text_Options.txt", "Flagged Node Text Options"));
        }
        else if (source == jRadioButton2)
        {
            // ramp
            jButton3.setEnabled(false);
            solidPreviewPanel.setEnabled(false);
            // Only the mode flag is written here. The ramp itself is shown in the preview but not
            // edited from this panel.
            tree.setPropertyValue(DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP, Boolean.TRUE);
        }
        else if (source == jRadioButton1)
        {
            // solid
            jButton3.setEnabled(true);
            // Solid mode re-enables the color picker and swatch before storing the flag.
            solidPreviewPanel.setEnabled(true);
            tree.setPropertyValue(DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP, Boolean.FALSE);
        }
        else if (source == jComboBox3)
        {
            // flagged node width
            String s = (String) jComboBox3.getSelectedItem();
            // Parses the width the same way as the node width branch: for example, "3 pt." gives
            // 3.
            Integer i = Integer.valueOf(s.substring(0, s.indexOf(' ')));
            tree.setPropertyValue(DTreePropertyInterface.DTREE_FLAGGED_NODE_OUTLINE_WIDTH, i);
        }
        else if (source == jButton4)
        {
            // flagged node color
            Color c = JColorChooser.showDialog(null, ResourceLoader.getResourceString(rb,
                    "DTreeNodePanel.Flagged_Node_Color.txt", "Flagged Node Color"), flaggedPreviewPanel.getBackground());
            // showDialog returns null when the user cancels, and then nothing changes.
            if (c != null)
            {
                flaggedPreviewPanel.setBackground(c);
                // Stores a Color under the BACKGROUND_COLOR key. initFromSource instead reads the
                // BACKGROUND key and expects a GraphBackgroundInterface.
                PropertyUtils.setPropertyValue(propListeners, DTreePropertyInterface.DTREE_FLAGGED_NODE_BACKGROUND_COLOR, c);
            }
        }
        else if (source == jButton3)
        {
            // solid node color
            Color c = JColorChooser.showDialog(null, ResourceLoader.getResourceString(rb,
                    "DTreeNodePanel.Node_Color.txt", "Node Color"), solidPreviewPanel.getBackground());
            // A cancel returns null, which leaves both the swatch and the tree untouched.
            if (c != null)
            {
                solidPreviewPanel.setBackground(c);
                // Written through the listener list, like the flagged color, rather than by
                // tree.setPropertyValue.
                PropertyUtils.setPropertyValue(propListeners, DTreePropertyInterface.DTREE_NODE_BACKGROUND_COLOR, c);
            }
        }
        else if (source == nodeTextCheckBox)
        {
            // Stores the checkbox state as a Boolean every time the box is toggled.
            tree.setPropertyValue(DTreePropertyInterface.DTREE_NODES_USE_TIP_TEXT, new Boolean(nodeTextCheckBox.isSelected()));
        }
    }

    /**
     * Copies the tree's values into the controls. Any property that is missing or of the wrong
     * type leaves its control at the default chosen when it was built.
     */
    private void initFromSource()
    {
        if (tree == null)
            return;

        // Must be set before the first setSelectedItem, because the combos fire ActionEvents and
        // those events check this flag.
        inInitFromSource = true;
        Object o = null;

        // NODES_EMPTY decides first. Only when it is Boolean.FALSE is SHOW_NODE_LABELS consulted.
        // If NODES_EMPTY is absent, the combo stays on the first item it received, "No Text".
        o = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODES_EMPTY);
        if (o != null && o instanceof Boolean)
        {
            if (((Boolean) o).booleanValue())
                jComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb, "DTreeNodePanel.No_Text.txt", "No Text"));
            else
            {
                o = tree.getPropertyValue(DTreePropertyInterface.DTREE_SHOW_NODE_LABELS);
                if (o != null && o instanceof Boolean)
                {
                    if (((Boolean) o).booleanValue())
                        jComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb,
                                "DTreeNodePanel.Labels_and_Values.txt", "Labels and Values"));
                    else
                        jComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb,
                                "DTreeNodePanel.Values_Only.txt", "Values Only"));
                }
            }
        }

        // Rebuilds the item text from the number: for example, 4 plus " pt." gives "4 pt.", which
        // matches an item. A fractional width is truncated by intValue. A value outside 1 to 10
        // matches no item, and the combo, being non-editable, keeps its current selection.
        o = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODE_OUTLINE_WIDTH);
        if (o != null && o instanceof Number)
            jComboBox2.setSelectedItem(((Number) o).intValue()
                    + ResourceLoader.getResourceString(rb, "DTreeNodePanel.pt.txt", " pt."));

        // setSelected on a checkbox fires no ActionEvent, so this would not echo back even without
        // the flag.
        o = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODES_USE_TIP_TEXT);
        if (o != null && o instanceof Boolean)
            nodeTextCheckBox.setSelected(((Boolean) o).booleanValue());

        // Selecting one radio button clears the other through the group. The enabled state of the
        // button and swatch is set by hand because setSelected does not fire actionPerformed.
        o = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODE_USE_COLOR_RAMP);
        if (o != null && o instanceof Boolean)
        {
            if (((Boolean) o).booleanValue())
            {
                jRadioButton2.setSelected(true);
                solidPreviewPanel.setEnabled(false);
                jButton3.setEnabled(false);
            }
            else
            {
                jRadioButton1.setSelected(true);
                solidPreviewPanel.setEnabled(true);
                jButton3.setEnabled(true);
            }
        }

        // Goes through the lazy getter so the ramp reaches the same instance that jPanel17
        // displays.
        o = tree.getPropertyValue(DTreePropertyInterface.DTREE_NODE_COLOR_RAMP);
        if (o instanceof ColorInterface)
        {
            ColorInterface ci = (ColorInterface) o;
            getRampPreviewPanel().setRamp(ci);
        }

        // Loaded the same way as the node outline width, using the same suffix key.
        o = tree.getPropertyValue(DTreePropertyInterface.DTREE_FLAGGED_NODE_OUTLINE_WIDTH);
        if (o != null && o instanceof Number)
            jComboBox3.setSelectedItem(((Number) o).intValue()
                    + ResourceLoader.getResourceString(rb, "DTreeNodePanel.pt.txt", " pt."));

        // Expects a GraphBackgroundInterface and shows only its solid color. Other types leave the
        // swatch white.
        o = PropertyUtils.getPropertyValue(propListeners, DTreePropertyInterface.DTREE_FLAGGED_NODE_BACKGROUND);
        if (o instanceof GraphBackgroundInterface)
        {
            GraphBackgroundInterface gbi = (GraphBackgroundInterface) o;
            flaggedPreviewPanel.setBackground(gbi.getSolidBackground());
        }

        // Same as the flagged background: the node swatch shows only the solid color of the stored
        // background.
        o = PropertyUtils.getPropertyValue(propListeners, DTreePropertyInterface.DTREE_NODE_BACKGROUND);
        if (o instanceof GraphBackgroundInterface)
        {
            GraphBackgroundInterface gbi = (GraphBackgroundInterface) o;
            solidPreviewPanel.setBackground(gbi.getSolidBackground());
        }

        // Cleared only after every setter above has run, so events fired by the user afterwards
        // are written to the tree.
        inInitFromSource = false;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel()
    {
        // All getters below follow the same lazy pattern: the first call builds and stores the
        // component, and later calls return that stored instance. A getter called twice therefore
        // never creates a second copy.
        if (jPanel == null)
        {
            jLabel = new JLabel();
            jLabel.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Text.txt", "Text"));
            jLabel.setFont(UIUtilities.getSILKDialogFont());
            jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            // The heading row puts the label at WEST and the separator at CENTER, so the line
            // fills the remaining width. The Background, Outline and Flagged nodes headings use
            // the same arrangement.
            jPanel.add(jLabel, java.awt.BorderLayout.WEST);
            jPanel.add(getCenteredHorizontalSeparator(), java.awt.BorderLayout.CENTER);
        }
        return jPanel;
    }

    /**
     * This method initializes centeredHorizontalSeparator
     * 
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator()
    {
        if (centeredHorizontalSeparator == null)
        {
            centeredHorizontalSeparator = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator;
    }

    /**
     * This method initializes jPanel6
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel6()
    {
        if (jPanel6 == null)
        {
            jPanel6 = new JPanel();
            jPanel6.setLayout(new BorderLayout());
            // The Text section controls go NORTH and the remaining sections go CENTER; each lower
            // section repeats this NORTH/CENTER split.
            jPanel6.add(getJPanel7(), java.awt.BorderLayout.NORTH);
            jPanel6.add(getJPanel12(), java.awt.BorderLayout.CENTER);
        }
        return jPanel6;
    }

    /**
     * This method initializes jPanel7
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel7()
    {
        if (jPanel7 == null)
        {
            jPanel7 = new JPanel();
            // Stacks three rows vertically: the show-mode combo, the extended-text checkbox, and
            // the text options button. The left inset of 10 pixels indents them under the heading.
            jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.Y_AXIS));
            jPanel7.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
            jPanel7.add(getJPanel8(), null);
            jPanel7.add(getJPanel10(), null);
            jPanel7.add(getJPanel11(), null);
        }
        return jPanel7;
    }

    /**
     * This method initializes jPanel8
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel8()
    {
        if (jPanel8 == null)
        {
            jLabel7 = new JLabel();
            jLabel7.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Show.txt", "Show"));
            jLabel7.setFont(UIUtilities.getSILKDialogFont());
            jPanel8 = new JPanel();
            jPanel8.setLayout(new BorderLayout());
            jPanel8.add(jLabel7, java.awt.BorderLayout.WEST);
            // The label stays at its preferred width at WEST, and the combo's wrapper takes the
            // rest of the row.
            jPanel8.add(getJPanel9(), java.awt.BorderLayout.CENTER);
        }
        return jPanel8;
    }

    /**
     * This method initializes jPanel9
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel9()
    {
        if (jPanel9 == null)
        {
            jPanel9 = new JPanel();
            jPanel9.setLayout(new BorderLayout());
            // The empty border pads the combo by 3 pixels vertically and 5 horizontally, so it
            // does not touch the label.
            jPanel9.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            jPanel9.add(getJComboBox1(), java.awt.BorderLayout.CENTER);
        }
        return jPanel9;
    }

    /**
     * This method initializes jComboBox1
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox1()
    {
        if (jComboBox1 == null)
        {
            jComboBox1 = new JComboBox();
            // These three strings are exactly what actionPerformed and initFromSource compare
            // against, so they must use the same keys and fallbacks.
            jComboBox1.addItem(ResourceLoader.getResourceString(rb, "DTreeNodePanel.No_Text.txt", "No Text"));
            jComboBox1.addItem(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Values_Only.txt", "Values Only"));
            jComboBox1.addItem(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Labels_and_Values.txt",
                    "Labels and Values"));
            jComboBox1.setBackground(new Color(255, 255, 255));
            jComboBox1.setFont(UIUtilities.getSILKDialogFont());
            // The listener is added after the items. The first addItem selects that item and fires
            // an event, which therefore reaches no listener during construction.
            jComboBox1.addActionListener(this);
        }
        return jComboBox1;
    }

    /**
     * This method initializes nodeTextCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getNodeTextCheckBox()
    {
        if (nodeTextCheckBox == null)
        {
            nodeTextCheckBox = new JCheckBox();
            nodeTextCheckBox.setText(ResourceLoader.getResourceString(rb,
                    "DTreeNodePanel.Show_Extended_Node_Text.txt", "Show extended node text"));
            nodeTextCheckBox.setFont(UIUtilities.getSILKDialogFont());
            // This checkbox's events are handled by the last branch of actionPerformed.
            nodeTextCheckBox.addActionListener(this);
        }
        return nodeTextCheckBox;
    }

    /**
     * This method initializes jPanel10
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel10()
    {
        if (jPanel10 == null)
        {
            FlowLayout flowLayout = new FlowLayout();
            // LEFT alignment keeps the checkbox flush with the other rows, instead of centered.
            flowLayout.setAlignment(FlowLayout.LEFT);
            jPanel10 = new JPanel();
            jPanel10.setLayout(flowLayout);
            jPanel10.add(getNodeTextCheckBox(), null);
        }
        return jPanel10;
    }

    /**
     * This method initializes jPanel11
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel11()
    {
        if (jPanel11 == null)
        {
            FlowLayout flowLayout1 = new FlowLayout();
            // RIGHT alignment pushes the text options button to the right edge of its row.
            flowLayout1.setAlignment(FlowLayout.RIGHT);
            jPanel11 = new JPanel();
            jPanel11.setLayout(flowLayout1);
            jPanel11.add(getJButton1(), null);
        }
        return jPanel11;
    }

    /**
     * This method initializes jButton1
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton1()
    {
        if (jButton1 == null)
        {
            jButton1 = new JButton();
            jButton1.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Text_Options.txt", "Text Options..."));
            jButton1.setFont(UIUtilities.getSILKDialogFont());
            // A click opens textDialog on the tree's node text property.
            jButton1.addActionListener(this);
        }
        return jButton1;
    }

    /**
     * This method initializes jPanel12
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel12()
    {
        if (jPanel12 == null)
        {
            jPanel12 = new JPanel();
            jPanel12.setLayout(new BorderLayout());
            // The Background heading sits above a panel that holds the background choices and,
            // below them, the Outline section.
            jPanel12.add(getJPanel13(), java.awt.BorderLayout.NORTH);
            jPanel12.add(getJPanel14(), java.awt.BorderLayout.CENTER);
        }
        return jPanel12;
    }

    /**
     * This method initializes jPanel13
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel13()
    {
        if (jPanel13 == null)
        {
            jLabel8 = new JLabel();
            jLabel8.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Background.txt", "Background"));
            jLabel8.setFont(UIUtilities.getSILKDialogFont());
            jPanel13 = new JPanel();
            jPanel13.setLayout(new BorderLayout());
            jPanel13.add(jLabel8, java.awt.BorderLayout.WEST);
            jPanel13.add(getCenteredHorizontalSeparator1(), java.awt.BorderLayout.CENTER);
        }
        return jPanel13;
    }

    /**
     * This method initializes centeredHorizontalSeparator1
     * 
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator1()
    {
        if (centeredHorizontalSeparator1 == null)
        {
            centeredHorizontalSeparator1 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator1;
    }

    /**
     * This method initializes jPanel14
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel14()
    {
        if (jPanel14 == null)
        {
            jPanel14 = new JPanel();
            jPanel14.setLayout(new BorderLayout());
            jPanel14.add(getJPanel15(), java.awt.BorderLayout.NORTH);
            jPanel14.add(getJPanel3(), java.awt.BorderLayout.CENTER);
        }
        return jPanel14;
    }

    /**
     * This method initializes jPanel15
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel15()
    {
        if (jPanel15 == null)
        {
            jPanel15 = new JPanel();
            // Two rows stacked vertically: solid color with its swatch, and color ramp with its
            // preview.
            jPanel15.setLayout(new BoxLayout(jPanel15, BoxLayout.Y_AXIS));
            jPanel15.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
            jPanel15.add(getJPanel16(), null);
            jPanel15.add(getJPanel17(), null);
        }
        return jPanel15;
    }

    /**
     * This method initializes jPanel16
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel16()
    {
        if (jPanel16 == null)
        {
            jPanel16 = new JPanel();
            jPanel16.setLayout(new BorderLayout());
            // The radio button goes WEST and its swatch and button EAST, so the two rows align
            // their right-hand controls.
            jPanel16.add(getJRadioButton1(), java.awt.BorderLayout.WEST);
            jPanel16.add(getJPanel18(), java.awt.BorderLayout.EAST);
        }
        return jPanel16;
    }

    /**
     * This method initializes jPanel17
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel17()
    {
        if (jPanel17 == null)
        {
            jPanel17 = new JPanel();
            jPanel17.setLayout(new BorderLayout());
            jPanel17.add(getJRadioButton2(), java.awt.BorderLayout.WEST);
            // The ramp preview takes the EAST slot, lining up with the solid swatch in the row
            // above.
            jPanel17.add(getRampPreviewPanel(), java.awt.BorderLayout.EAST);
        }
        return jPanel17;
    }

    /**
     * This method initializes jRadioButton1
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton1()
    {
        if (jRadioButton1 == null)
        {
            jRadioButton1 = new JRadioButton();
            jRadioButton1.setFont(UIUtilities.getSILKDialogFont());
            // Uses the same resource key as the Background heading label, so both show the same
            // text.
            jRadioButton1.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Background.txt", "Background"));
            jRadioButton1.addActionListener(this);
        }
        return jRadioButton1;
    }

    /**
     * This method initializes jRadioButton2
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton2()
    {
        if (jRadioButton2 == null)
        {
            jRadioButton2 = new JRadioButton();
            jRadioButton2.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Color_ramp.txt", "Color ramp"));
            jRadioButton2.setFont(UIUtilities.getSILKDialogFont());
            // Selecting this button takes the ramp branch of actionPerformed.
            jRadioButton2.addActionListener(this);
        }
        return jRadioButton2;
    }

    /**
     * This method initializes jPanel18
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel18()
    {
        if (jPanel18 == null)
        {
            jPanel18 = new JPanel();
            // Relies on JPanel's default FlowLayout to place the swatch and its "..." button side
            // by side.
            jPanel18.add(getSolidPreviewPanel(), null);
            jPanel18.add(getJButton3(), null);
        }
        return jPanel18;
    }

    /**
     * This method initializes solidPreviewPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSolidPreviewPanel()
    {
        if (solidPreviewPanel == null)
        {
            solidPreviewPanel = new JPanel();
            solidPreviewPanel.setPreferredSize(new java.awt.Dimension(90, 20));
            // Starts white; initFromSource replaces it with the tree's solid background when one
            // is available.
            solidPreviewPanel.setBackground(new java.awt.Color(255, 255, 255));
        }
        return solidPreviewPanel;
    }

    /**
     * This method initializes jButton3
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton3()
    {
        if (jButton3 == null)
        {
            jButton3 = new JButton();
            jButton3.addActionListener(this);
            // A fixed 20 by 20 pixel size keeps the button as tall as the 20-pixel swatch next to
            // it.
            jButton3.setText("...");
            jButton3.setPreferredSize(new java.awt.Dimension(20, 20));
        }
        return jButton3;
    }

    /**
     * This method initializes nodeRampPanel
     * 
     * @return com.ralnoro.graphics.silk.ui.ColorRampPanel
     */
    private ColorRampPanel getRampPreviewPanel()
    {
        if (nodeRampPanel == null)
        {
            // A preferred size of 115 by 20 pixels sets the strip's footprint in the EAST slot of
            // its row.
            nodeRampPanel = new ColorRampPanel(null);
            nodeRampPanel.setPreferredSize(new java.awt.Dimension(115, 20));
        }
        return nodeRampPanel;
    }

    /**
     * This method initializes jPanel3
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel3()
    {
        if (jPanel3 == null)
        {
            jPanel3 = new JPanel();
            jPanel3.setLayout(new BorderLayout());
            // The Outline heading is followed by the width row and then the flagged-node section.
            jPanel3.add(getJPanel19(), java.awt.BorderLayout.NORTH);
            jPanel3.add(getJPanel20(), java.awt.BorderLayout.CENTER);
        }
        return jPanel3;
    }

    /**
     * This method initializes jPanel19
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel19()
    {
        if (jPanel19 == null)
        {
            jLabel9 = new JLabel();
            jLabel9.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Outline.txt", "Outline"));
            jLabel9.setFont(UIUtilities.getSILKDialogFont());
            jPanel19 = new JPanel();
            jPanel19.setLayout(new BorderLayout());
            jPanel19.add(jLabel9, java.awt.BorderLayout.WEST);
            jPanel19.add(getCenteredHorizontalSeparator2(), java.awt.BorderLayout.CENTER);
        }
        return jPanel19;
    }

    /**
     * This method initializes centeredHorizontalSeparator2
     * 
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator2()
    {
        if (centeredHorizontalSeparator2 == null)
        {
            centeredHorizontalSeparator2 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator2;
    }

    /**
     * This method initializes jPanel20
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel20()
    {
        if (jPanel20 == null)
        {
            jPanel20 = new JPanel();
            jPanel20.setLayout(new BorderLayout());
            jPanel20.add(getJPanel21(), java.awt.BorderLayout.NORTH);
            jPanel20.add(getJPanel23(), java.awt.BorderLayout.CENTER);
        }
        return jPanel20;
    }

    /**
     * This method initializes jPanel21
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel21()
    {
        if (jPanel21 == null)
        {
            jLabel10 = new JLabel();
            jLabel10.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Width.txt", "Width:"));
            jLabel10.setFont(UIUtilities.getSILKDialogFont());
            jPanel21 = new JPanel();
            jPanel21.setLayout(new BorderLayout());
            // A left inset of 10 pixels indents the width row under the Outline heading, matching
            // the other sections.
            jPanel21.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
            jPanel21.add(jLabel10, java.awt.BorderLayout.WEST);
            jPanel21.add(getJPanel22(), java.awt.BorderLayout.CENTER);
        }
        return jPanel21;
    }

    /**
     * This method initializes jPanel22
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel22()
    {
        if (jPanel22 == null)
        {
            jPanel22 = new JPanel();
            jPanel22.setLayout(new BorderLayout());
            jPanel22.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            jPanel22.add(getJComboBox2(), java.awt.BorderLayout.CENTER);
        }
        return jPanel22;
    }

    /**
     * This method initializes jComboBox2
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox2()
    {
        if (jComboBox2 == null)
        {
            jComboBox2 = new JComboBox();
            // Produces "1 pt." through "10 pt." The leading number is what actionPerformed parses
            // back out.
            for (int i = 1; i <= 10; i++)
                jComboBox2.addItem(i + ResourceLoader.getResourceString(rb, "DTreeNodePanel.pt.txt", " pt."));
            jComboBox2.setFont(UIUtilities.getSILKDialogFont());
            jComboBox2.setBackground(new java.awt.Color(255, 255, 255));
            // The listener is added after the items, for the same reason as in jComboBox1.
            jComboBox2.addActionListener(this);
        }
        return jComboBox2;
    }

    /**
     * This method initializes jPanel23
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel23()
    {
        if (jPanel23 == null)
        {
            jPanel23 = new JPanel();
            jPanel23.setLayout(new BorderLayout());
            // The Flagged nodes heading sits outside jPanel25, so it stays enabled when the
            // flagged controls are disabled.
            jPanel23.add(getJPanel24(), java.awt.BorderLayout.NORTH);
            jPanel23.add(getJPanel25(), java.awt.BorderLayout.CENTER);
        }
        return jPanel23;
    }

    /**
     * This method initializes jPanel24
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel24()
    {
        if (jPanel24 == null)
        {
            jLabel11 = new JLabel();
            jLabel11.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Flagged_nodes.txt", "Flagged nodes"));
            jLabel11.setFont(UIUtilities.getSILKDialogFont());
            jPanel24 = new JPanel();
            jPanel24.setLayout(new BorderLayout());
            jPanel24.add(jLabel11, java.awt.BorderLayout.WEST);
            jPanel24.add(getCenteredHorizontalSeparator3(), java.awt.BorderLayout.CENTER);
        }
        return jPanel24;
    }

    /**
     * This method initializes centeredHorizontalSeparator3
     * 
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator3()
    {
        if (centeredHorizontalSeparator3 == null)
        {
            centeredHorizontalSeparator3 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator3;
    }

    /**
     * This method initializes jPanel25
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel25()
    {
        if (jPanel25 == null)
        {
            jPanel25 = new JPanel();
            jPanel25.setLayout(new BorderLayout());
            // jPanel25's only child is jPanel26. Disabling jPanel25 therefore reaches every
            // flagged-node control through that child.
            jPanel25.add(getJPanel26(), java.awt.BorderLayout.NORTH);
        }
        return jPanel25;
    }

    /**
     * This method initializes jPanel26
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel26()
    {
        if (jPanel26 == null)
        {
            jPanel26 = new JPanel();
            // Three flagged rows stacked vertically: outline width, background color, and text
            // options.
            jPanel26.setLayout(new BoxLayout(jPanel26, BoxLayout.Y_AXIS));
            jPanel26.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
            jPanel26.add(getJPanel27(), null);
            jPanel26.add(getJPanel28(), null);
            jPanel26.add(getJPanel29(), null);
        }
        return jPanel26;
    }

    /**
     * This method initializes jPanel27
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel27()
    {
        if (jPanel27 == null)
        {
            jPanel27 = new JPanel();
            jPanel27.setLayout(new BorderLayout());
            jLabel4 = new JLabel();
            jLabel4.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Outline_width.txt", "Outline width:"));
            jLabel4.setFont(UIUtilities.getSILKDialogFont());
            jPanel27.add(jLabel4, java.awt.BorderLayout.WEST);
            // The combo's wrapper takes CENTER, so the width combo stretches across the row.
            jPanel27.add(getJPanel30(), java.awt.BorderLayout.CENTER);
        }
        return jPanel27;
    }

    /**
     * This method initializes jPanel28
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel28()
    {
        if (jPanel28 == null)
        {
            jPanel28 = new JPanel();
            jPanel28.setLayout(new BorderLayout());
            jLabel5 = new JLabel();
            jLabel5.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Background_.txt", "Background:"));
            jLabel5.setFont(UIUtilities.getSILKDialogFont());
            jPanel28.add(jLabel5, java.awt.BorderLayout.WEST);
            // The swatch and its button sit at EAST, lining up with the node background row above.
            jPanel28.add(getJPanel31(), java.awt.BorderLayout.EAST);
        }
        return jPanel28;
    }

    /**
     * This method initializes jPanel29
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel29()
    {
        if (jPanel29 == null)
        {
            jPanel29 = new JPanel();
            jPanel29.setLayout(new BorderLayout());
            // The flagged text options button sits at EAST, right-aligned like the node text
            // options button. It reuses the Text_Options key, so both buttons show the same label.
            jPanel29.add(getJButton2(), java.awt.BorderLayout.EAST);
        }
        return jPanel29;
    }

    /**
     * This method initializes jPanel30
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel30()
    {
        if (jPanel30 == null)
        {
            jPanel30 = new JPanel();
            jPanel30.setLayout(new BorderLayout());
            jPanel30.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            jPanel30.add(getJComboBox3(), java.awt.BorderLayout.CENTER);
        }
        return jPanel30;
    }

    /**
     * This method initializes jComboBox3
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox3()
    {
        if (jComboBox3 == null)
        {
            jComboBox3 = new JComboBox();
            // Same "<n> pt." items as the node width combo, for n from 1 to 10, so both widths are
            // parsed the same way.
            for (int i = 1; i <= 10; i++)
                jComboBox3.addItem(i + ResourceLoader.getResourceString(rb, "DTreeNodePanel.pt.txt", " pt."));
            jComboBox3.setFont(UIUtilities.getSILKDialogFont());
            jComboBox3.setBackground(new java.awt.Color(255, 255, 255));
            jComboBox3.addActionListener(this);
        }
        return jComboBox3;
    }

    /**
     * This method initializes jPanel31
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel31()
    {
        if (jPanel31 == null)
        {
            jPanel31 = new JPanel();
            // The default FlowLayout places the flagged swatch and its "..." button side by side.
            jPanel31.add(getFlaggedPreviewPanel(), null);
            jPanel31.add(getJButton4(), null);
        }
        return jPanel31;
    }

    /**
     * This method initializes flaggedPreviewPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getFlaggedPreviewPanel()
    {
        if (flaggedPreviewPanel == null)
        {
            flaggedPreviewPanel = new JPanel();
            flaggedPreviewPanel.setPreferredSize(new java.awt.Dimension(90, 20));
            // Starts white, the same as the solid swatch, until initFromSource loads the tree's
            // flagged background.
            flaggedPreviewPanel.setBackground(Color.WHITE);
        }
        return flaggedPreviewPanel;
    }

    /**
     * This method initializes jButton4
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton4()
    {
        if (jButton4 == null)
        {
            jButton4 = new JButton();
            jButton4.setText("...");
            jButton4.setPreferredSize(new java.awt.Dimension(20, 20));
            // A click opens the flagged-node color chooser in actionPerformed.
            jButton4.addActionListener(this);
        }
        return jButton4;
    }

    /**
     * This method initializes jButton2
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton2()
    {
        if (jButton2 == null)
        {
            jButton2 = new JButton();
            jButton2.setText(ResourceLoader.getResourceString(rb, "DTreeNodePanel.Text_Options.txt", "Text Options..."));
            jButton2.setFont(UIUtilities.getSILKDialogFont());
            // A click opens textDialog on the flagged-node text property.
            jButton2.addActionListener(this);
        }
        return jButton2;
    }

    /**
     * Sets the enabled state of every descendant of parent, depth first. The recursion descends
     * only into JPanel children; any other component, such as a combo, is switched itself but its
     * children are not visited. For example, disabling jPanel25 disables jPanel26, then jPanel27,
     * jPanel30 and jComboBox3. parent itself is left unchanged, and a null parent does nothing.
     */
    private void enableChildren(JPanel parent, boolean enable)
    {
        if (parent == null)
            return;
        int componentCount = parent.getComponentCount();
        for (int i = 0; i < componentCount; i++)
        {
            parent.getComponent(i).setEnabled(enable);
            // getComponent(i) is called again after setEnabled, so each child is switched before
            // its own children are.
            if (parent.getComponent(i) instanceof JPanel)
                enableChildren((JPanel) parent.getComponent(i), enable);
        }
    }
}
