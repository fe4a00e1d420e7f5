/*
 * Builds a Swing properties tab for a decision tree's display settings (orientation, branch
 * routing style, branch label visibility, branch width mode and branch coloring) and keeps it in
 * step with a PropertyInterface source. The constructor assembles a nested tree of panels whose
 * widgets are created lazily by their getters, groups the radio buttons, then copies the source's
 * current values into the widgets through initFromSource, which runs again on each setVisible
 * call. Every widget reports to actionPerformed, which writes the matching property straight back
 * to the source. A flag raised during initFromSource stops the events fired by that refresh from
 * being written back. applyChanges and cancelChanges hand the commit or rollback to the source
 * itself.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.ralnoro.graphics.silk.interfaces.DTreePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
/**
 * The panel is its own ActionListener for every control, so all edits pass through one dispatch
 * method keyed on which component fired the event.
 */
public class DecisionTreePanel extends JPanel implements TabPanelInterface, ActionListener {
    private static final long serialVersionUID = 1593789148473683435L;
    /**
     * Source of the displayed values and target of every edit. When it is null, initFromSource and
     * actionPerformed both return at once, so the panel shows default widget states and writes
     * nothing.
     */
    private PropertyInterface tree = null;
    /**
     * Secondary dialog for branch text options. It is opened from the Text Options button and
     * given the branch text property object to edit.
     */
    private TextDialog textDialog = null;
    /**
     * Preview of the color ramp. It holds whatever ramp the source reports and is only displayed
     * here, never edited.
     */
    private ColorRampPanel rampPreviewPanel = null;
    /**
     * Supplies the text of labels, buttons and combo items. Wherever a string is both shown and
     * later compared, as with the branch type items, the same key must be used in every place.
     */
    private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    /**
     * True only while initFromSource is copying values into the widgets. Programmatic changes such
     * as a combo box selection fire action events, and this flag makes actionPerformed ignore them
     * instead of writing them back to the source.
     */
    private boolean inInitFromSource = false;

    private JPanel JPanel1 = null;
    private JPanel JPanel2 = null;
    private JRadioButton JRadioButton1 = null;
    private JRadioButton JRadioButton2 = null;
    private JPanel JPanel4 = null;
    private JComboBox JComboBox1 = null;
    private JCheckBox JCheckBox1 = null;
    private JButton JButton1 = null;
    private JRadioButton JRadioButton3 = null;
    private JComboBox JComboBox2 = null;
    private JRadioButton JRadioButton4 = null;
    private JRadioButton JRadioButton5 = null;
    private JRadioButton JRadioButton6 = null;
    private JRadioButton JRadioButton7 = null;
    private JPanel solidPreviewPanel = null;
    private JButton JButton2 = null;
    private JLabel jLabel = null;
    private CenteredHorizontalSeparator centeredHorizontalSeparator1 = null;
    private JPanel jPanel = null;
    private JPanel jPanel1 = null;
    private JPanel jPanel2 = null;
    private JLabel jLabel1 = null;
    private JLabel jLabel2 = null;
    private JPanel jPanel4 = null;
    private JLabel jLabel3 = null;
    private CenteredHorizontalSeparator centeredHorizontalSeparator = null;
    private JPanel jPanel3 = null;
    private JPanel jPanel5 = null;
    private JLabel jLabel4 = null;
    private JPanel jPanel6 = null;
    private JPanel jPanel7 = null;
    private JPanel jPanel8 = null;
    private JPanel jPanel9 = null;
    private JPanel jPanel10 = null;
    private JLabel jLabel5 = null;
    private CenteredHorizontalSeparator centeredHorizontalSeparator2 = null;
    private JPanel jPanel11 = null;
    private JPanel jPanel12 = null;
    private JPanel jPanel13 = null;
    private JPanel jPanel14 = null;
    private JPanel jPanel15 = null;
    private JPanel jPanel16 = null;
    private JPanel jPanel17 = null;
    private JPanel jPanel18 = null;
    private JLabel jLabel6 = null;
    private CenteredHorizontalSeparator centeredHorizontalSeparator4 = null;
    private JPanel jPanel19 = null;
    private JPanel jPanel20 = null;
    private JPanel jPanel21 = null;
    private JPanel jPanel22 = null;
    private JPanel jPanel23 = null;
    private JPanel jPanel24 = null;

    /**
     * This is the default constructor;
     *
     */
    public DecisionTreePanel() {
        // Without a tree, the layout is still built but no values are read or written.
        this(null);
    }

    /**
     * Creates the panel for the given tree properties.
     *
     */
    public DecisionTreePanel(PropertyInterface tree) {
        super();
        // The tree must be stored before initialize runs, because getJRadioButton5 reads it while
        // the widgets are being created.
        this.tree = tree;

        //create the dialog in case it is needed
        Container con = getParent();
        // Walks up the container chain to the nearest Frame, which becomes the owner of the text
        // dialog. If no Frame is reached, the loop ends with null.
        while (con != null && !(con instanceof Frame)) {
            con = con.getParent();
        }
        JComponent component = null;
        // The tree is passed to the dialog only when it is also a Swing component; otherwise the
        // dialog receives null.
        if (tree instanceof JComponent) {
            component = (JComponent) tree;
        }
        textDialog = new TextDialog((Frame) con, component);

        // Order matters here. initFromSource uses the widget fields directly, and those fields are
        // assigned only when initialize calls the lazy getters.
        initialize();
        initFromSource();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // The panel has two BorderLayout regions: orientation settings at the top and branch
        // settings filling the rest.
        this.setLayout(new BorderLayout());
        // Size and bounds both fix a 265 by 425 starting area. A parent with its own layout
        // manager may still resize the panel.
        this.setSize(265, 425);
        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));


        this.setBounds(new Rectangle(0, 0, 265, 425));
        // These two calls build the whole widget tree through the lazy getters, which is what
        // assigns the radio button fields grouped below.
        this.add(getJPanel1(), BorderLayout.NORTH);
        this.add(getJPanel4(), BorderLayout.CENTER);

        // Three separate groups make each set mutually exclusive: orientation, branch width mode,
        // and solid versus ramp coloring.
        ButtonGroup grp = new ButtonGroup();
        grp.add(JRadioButton1);
        grp.add(JRadioButton2);

        grp = new ButtonGroup();
        grp.add(JRadioButton3);
        grp.add(JRadioButton4);
        grp.add(JRadioButton5);

        grp = new ButtonGroup();
        grp.add(JRadioButton6);
        grp.add(JRadioButton7);

    }

    /**
     * This method initializes JPanel4
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel4() {
        // Each getter builds its component on the first call and returns the same instance
        // afterwards, so the layout is assembled once. This one holds the lower half: the Branches
        // heading above the type, text, width and color controls.
        if (JPanel4 == null) {
            JPanel4 = new JPanel();
            JPanel4.setLayout(new BorderLayout());
            JPanel4.add(getJPanel42(), BorderLayout.NORTH);
            JPanel4.add(getJPanel32(), BorderLayout.CENTER);
        }
        return JPanel4;
    }

    /**
     * This method initializes JPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        // Upper half: the Orientation heading above the vertical and horizontal rows, each of
        // which pairs an icon with a radio button.
        if (JPanel1 == null) {
            JPanel1 = new JPanel();
            JPanel1.setLayout(new BorderLayout());
            JPanel1.add(getJPanel2(), BorderLayout.NORTH);
            JPanel1.add(getJPanel(), BorderLayout.CENTER);
        }
        return JPanel1;
    }

    /**
     * This method initializes JRadioButton1
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton1() {
        if (JRadioButton1 == null) {
            JRadioButton1 = new JRadioButton();
            JRadioButton1.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Vertical.txt", "Vertical"));
            // The action command is a fixed English word. However, actionPerformed dispatches on
            // the event source, so no action command is read anywhere in this panel.
            JRadioButton1.setActionCommand("Vertical");
            JRadioButton1.setFont(UIUtilities.getSILKDialogFont());
            JRadioButton1.addActionListener(this);
        }
        return JRadioButton1;
    }

    /**
     * This method initializes JRadioButton2
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton2() {
        if (JRadioButton2 == null) {
            JRadioButton2 = new JRadioButton();
            JRadioButton2.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Horizontal.txt", "Horizontal"));
            JRadioButton2.setActionCommand("Horizontal");
            JRadioButton2.setFont(UIUtilities.getSILKDialogFont());
            JRadioButton2.addActionListener(this);
        }
        return JRadioButton2;
    }

    /**
     * This method initializes JPanel2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if (JPanel2 == null) {

            // Heading label on the left with a separator filling the remaining width. The
            // Branches, Branch width and Color headings follow the same pattern.
            jLabel = new JLabel();
            jLabel.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Orientation.txt", "Orientation"));
            jLabel.setFont(UIUtilities.getSILKDialogFont());
            JPanel2 = new JPanel();
            JPanel2.setLayout(new BorderLayout());
            JPanel2.add(jLabel, BorderLayout.WEST);
            JPanel2.add(getCenteredHorizontalSeparator1(), BorderLayout.CENTER);
        }
        return JPanel2;
    }

    /**
     * This method initializes the dialog withe the values from the
     * renderable passed in.
     * @return void
     */
    private void initFromSource() {
        // Without a source there is nothing to read, and the widgets keep whatever state they
        // already have.
        if (tree == null) {
            return;
        }
        // Raised before any widget changes and lowered after the last one, so actionPerformed
        // ignores every event this refresh fires.
        inInitFromSource = true;
        // orientation: 1 = vertical, otherwise horizontal
        int i = (Integer) tree.getPropertyValue(DTreePropertyInterface.DTREE_ORIENTATION);
        // Any value other than VERTICAL, including an unrecognized one, selects the horizontal
        // button. The unboxing cast requires the source to return a non-null Integer for this key.
        if (i == DecisionTreeInterface.VERTICAL) {
            JRadioButton1.setSelected(true);
        } else {
            JRadioButton2.setSelected(true);
        }

        // routing: 0 = Manhattan, 1 = straight, otherwise triangle
        i = (Integer) tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TYPE);
        // Items are selected by their localized text, which must match what getJComboBox1 added.
        // setSelectedItem on a combo fires an action event, which is why the guard flag is needed.
        // For example, LINK_STYLE_STRAIT selects the Strait item, and any value that matches
        // neither of the first two tests falls through to Triangle.
        if (i == DecisionTreeInterface.LINK_STYLE_MANHATTAN) {
            JComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Manhattan.txt", "Manhattan"));
        } else if (i == DecisionTreeInterface.LINK_STYLE_STRAIT) {
            JComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Strait.txt", "Strait"));
        } else {
            JComboBox1.setSelectedItem(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Triangle.txt", "Triangle"));
        }

        // The value is unboxed directly, so the source must supply a non-null Boolean for branch
        // text visibility.
        JCheckBox1.setSelected(((Boolean) tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TEXT_VISIBLE)).booleanValue());

        // branch width: -1 = user defined, -2 = proportional, otherwise fixed width in points
        i = ((Integer) tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_WIDTH)).intValue();
        // Exactly one width radio ends up selected, and a fixed width also picks its combo item.
        // For example, a width of 3 builds "3" plus a space plus the pt suffix, the same text
        // getJComboBox2 created for 3, so the match succeeds. A width outside 1 to 10 matches no
        // item, and the non-editable combo keeps its previous selection.
        if (i == DecisionTreeInterface.LINK_WIDTH_VAR) {
            JRadioButton5.setSelected(true);
        } else if (i == DecisionTreeInterface.LINK_WIDTH_PROPORTIONAL) {
            JRadioButton4.setSelected(true);
        } else {
            JRadioButton3.setSelected(true);
            JComboBox2.setSelectedItem(i + " " + ResourceLoader.getResourceString(rb, "DecisionTreePanel.pt.txt", " pt."));
        }

        // The width combo is usable only in fixed mode. actionPerformed applies the same rule when
        // the width radios are clicked.
        if (!JRadioButton3.isSelected()) {
            JComboBox2.setEnabled(false);
        } else {
            JComboBox2.setEnabled(true);
        }

        // The stored solid color is shown even while the ramp is in use, so switching back to
        // Solid displays the last chosen color.
        solidPreviewPanel.setBackground(((Color) tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_SOLID_COLOR)));
        boolean b = ((Boolean) tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP)).booleanValue();
        // Ramp mode greys out the solid swatch and its chooser button, and solid mode enables them
        // again.
        if (b) {
            JRadioButton7.setSelected(true);
            solidPreviewPanel.setEnabled(false);
            JButton2.setEnabled(false);
        } else {
            JRadioButton6.setSelected(true);
            solidPreviewPanel.setEnabled(true);
            JButton2.setEnabled(true);
        }

        // The ramp object is handed to the preview as returned. The cast requires a
        // ColorInterface, or null, which the cast lets through.
        ColorInterface ci = (ColorInterface) tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_COLOR_RAMP);
        rampPreviewPanel.setRamp(ci);

        inInitFromSource = false;
    }

    /**
     *  This is invoked when one of the buttons is pushed.
     *
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Ignores events when there is no source, and events caused by initFromSource filling the
        // widgets.
        if (tree == null || inInitFromSource) {
            return;
        }

        // Each branch writes its property to the source at once. Only the branch type combo
        // compares text; every other control is matched by reference. Whether a write is final
        // depends on the source's own apply and cancel handling, reached through applyChanges and
        // cancelChanges.
        Object source = ae.getSource();
        if (source == JRadioButton1) {
            tree.setPropertyValue(DTreePropertyInterface.DTREE_ORIENTATION, new Integer(DecisionTreeInterface.VERTICAL));
        } else if (source == JRadioButton2) {
            tree.setPropertyValue(DTreePropertyInterface.DTREE_ORIENTATION, new Integer(DecisionTreeInterface.HORIZONTAL));
        } else if (source == JComboBox1) {
            // The selected text is compared against the same localized strings used to fill the
            // combo. Anything that is neither Manhattan nor Strait is stored as Triangle.
            String s = (String) JComboBox1.getSelectedItem();
            if (s.equals(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Manhattan.txt", "Manhattan"))) {
                tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TYPE, new Integer(DecisionTreeInterface.LINK_STYLE_MANHATTAN));
            } else if (s.equals(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Strait.txt", "Strait"))) {
                tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TYPE, new Integer(DecisionTreeInterface.LINK_STYLE_STRAIT));
            } else {
                tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TYPE, new Integer(DecisionTreeInterface.LINK_STYLE_TRIANGLE));
            }
        } else if (source == JCheckBox1) {
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TEXT_VISIBLE, new Boolean(JCheckBox1.isSelected()));
        } else if (source == JButton1) {
            // The text options dialog opens only when the source returns a PropertyInterface for
            // the branch text; otherwise the click has no effect.
            Object obj = tree.getPropertyValue(DTreePropertyInterface.DTREE_BRANCH_TEXT);
            if (obj != null && obj instanceof PropertyInterface) {
                textDialog.showDialog((PropertyInterface) obj, ResourceLoader.getResourceString(rb, "DecisionTreePanel.Branch_Text_Options.txt", "Branch Text Options"));
            }
        } else if (source == JRadioButton3) {
            // Choosing Fixed re-enables the width combo and immediately stores its current item.
            // This takes the width out of proportional or variable mode even if the combo itself
            // is never touched.
            JComboBox2.setEnabled(true);
            String s = (String) JComboBox2.getSelectedItem();
            // The width is the number before the first space. For example, "4  pt." gives
            // indexOf(' ') = 1, substring "4" and Integer 4, while "10  pt." gives 10.
            Integer i = Integer.valueOf(s.substring(0, s.indexOf(' ')));
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_WIDTH, i);
        } else if (source == JComboBox2) {
            // Same parsing as for the Fixed button, run when a different width is picked from the
            // list.
            String s = (String) JComboBox2.getSelectedItem();
            Integer i = Integer.valueOf(s.substring(0, s.indexOf(' ')));
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_WIDTH, i);
        } else if (source == JRadioButton4) {
            // Proportional and user defined modes disable the combo and store their constant in
            // place of a point width.
            JComboBox2.setEnabled(false);
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_WIDTH, new Integer(DecisionTreeInterface.LINK_WIDTH_PROPORTIONAL));
        } else if (source == JRadioButton5) {
            JComboBox2.setEnabled(false);
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_WIDTH, new Integer(DecisionTreeInterface.LINK_WIDTH_VAR));
        } else if (source == JRadioButton6) {
            // Solid re-enables the swatch and its chooser button. The stored color is left as it
            // was, and only the ramp flag is cleared.
            solidPreviewPanel.setEnabled(true);
            JButton2.setEnabled(true);
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP, Boolean.FALSE);
        } else if (source == JButton2) {
            // The chooser opens on the swatch's current background. A cancelled chooser returns
            // null, which leaves both the swatch and the source unchanged.
            Color c = JColorChooser.showDialog(null, ResourceLoader.getResourceString(rb, "DecisionTreePanel.Link_Color.txt", "Link Color"), solidPreviewPanel.getBackground());
            if (c != null) {
                solidPreviewPanel.setBackground(c);
                tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_SOLID_COLOR, c);
            }
        } else if (source == JRadioButton7) {
            // Ramp mode only sets the flag; the ramp shown in the preview is not touched here.
            solidPreviewPanel.setEnabled(false);
            JButton2.setEnabled(false);
            tree.setPropertyValue(DTreePropertyInterface.DTREE_BRANCH_USE_COLOR_RAMP, Boolean.TRUE);
        }
    }

    /**
     *  <code>cancelChanges</code> nullifies any un-applied local changes.
     *
     *  This function is invoked by the properties dialog when the user presses 'Cancel'
     *
     */
    public boolean cancelChanges() {
        // Delegates the rollback to the source and always reports true. This requires a panel
        // built with a non-null tree.
        tree.cancelPropertyChanges();
        return true;
    }

    /**
     *  <code>applyChanges</code> applies any local changes(ex. the de/selection of a field )
     *  to the source of the menu items.
     *
     *  This function is invoked by the properties dialog when the user presses 'OK' or 'Apply'
     */
    public boolean applyChanges() {
        // Whatever the source's apply returns is passed back unchanged to the caller.
        return tree.applyPropertyChanges();
    }

    /**
     * addPropertyListener
     *
     * Listeners can add support for new property listeners on a property by property basis. This is
     * done by a panel adding itself as a listener on each property it has a use for hearing.
     */
    @Override
    public boolean addPropertyListener(PropertyInterface prop) {
        // Registers nothing and returns false. The panel instead rereads every value from the
        // source in setVisible.
        return false;
    }

    /**
     * removePropertyListener
     *
     * All property listeners must support function to remove themselves as property listeners.
     */
    public boolean removePropertyListener(PropertyInterface prop) {
        // Nothing is ever registered, so there is nothing to remove and false is returned.
        return false;
    }    

    /**
     *  When we show ourselves, make sure the display has the latest values
     *  from the renderable
     */
    @Override
    public void setVisible(boolean visible) {
        // Refreshes on every call, whether hiding or showing, so the widgets reflect any change
        // made to the source since the last refresh.
        super.setVisible(visible);
        initFromSource();
    }

    /**
     * This method initializes centeredHorizontalSeparator1
     *
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator1() {
        if (centeredHorizontalSeparator1 == null) {
            centeredHorizontalSeparator1 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator1;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // Stacks the vertical and horizontal orientation rows top to bottom, indented 10
            // pixels from the left.
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            jPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
            jPanel.add(getJPanel12(), null);
            jPanel.add(getJPanel22(), null);
        }
        return jPanel;
    }

    /**
     * This method initializes jPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel12() {
        if (jPanel1 == null) {
            FlowLayout flowLayout2 = new FlowLayout();
            flowLayout2.setAlignment(FlowLayout.LEFT);
            jLabel1 = new JLabel();
            Image i = ResourceLoader.getImage(this, "/icons/VerticalTree.gif");
            // When getImage returns null, the label gets no icon and the row shows only the radio
            // button.
            if (i != null) {
                jLabel1.setIcon(new ImageIcon(i));
            }
            jPanel1 = new JPanel();
            jPanel1.setLayout(flowLayout2);
            jPanel1.add(jLabel1, null);
            jPanel1.add(getJRadioButton1(), null);
        }
        return jPanel1;
    }

    /**
     * This method initializes jPanel2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel22() {
        if (jPanel2 == null) {
            FlowLayout flowLayout3 = new FlowLayout();
            flowLayout3.setAlignment(FlowLayout.LEFT);
            jLabel2 = new JLabel();

            Image i = ResourceLoader.getImage(this, "/icons/HorizontalTree.gif");
            // Same fallback as the vertical row when the horizontal icon cannot be loaded.
            if (i != null) {
                jLabel2.setIcon(new ImageIcon(i));
            }
            jPanel2 = new JPanel();
            jPanel2.setLayout(flowLayout3);
            jPanel2.add(jLabel2, null);
            jPanel2.add(getJRadioButton2(), null);
        }
        return jPanel2;
    }

    /**
     * This method initializes jPanel4
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel42() {
        if (jPanel4 == null) {
            jLabel3 = new JLabel();
            jLabel3.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Branches.txt", "Branches"));
            jLabel3.setFont(UIUtilities.getSILKDialogFont());
            jPanel4 = new JPanel();
            jPanel4.setLayout(new BorderLayout());
            jPanel4.add(jLabel3, BorderLayout.WEST);
            jPanel4.add(getCenteredHorizontalSeparator(), BorderLayout.CENTER);
        }
        return jPanel4;
    }

    /**
     * This method initializes centeredHorizontalSeparator
     *
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator() {
        if (centeredHorizontalSeparator == null) {
            centeredHorizontalSeparator = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator;
    }

    /**
     * This method initializes jPanel3
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel32() {
        if (jPanel3 == null) {
            jPanel3 = new JPanel();
            jPanel3.setLayout(new BorderLayout());
            // Indented body of the Branches section: the type row on top, then the text, width and
            // color controls below it.
            jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
            jPanel3.add(getJPanel5(), BorderLayout.NORTH);
            jPanel3.add(getJPanel7(), BorderLayout.CENTER);
        }
        return jPanel3;
    }

    /**
     * This method initializes jPanel5
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel5() {
        if (jPanel5 == null) {
            jLabel4 = new JLabel();
            jLabel4.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Type.txt", "Type:"));
            jLabel4.setFont(UIUtilities.getSILKDialogFont());
            jPanel5 = new JPanel();
            jPanel5.setLayout(new BorderLayout());
            jPanel5.add(jLabel4, BorderLayout.WEST);
            // Type label at the left, with the routing combo filling the rest of the row.
            jPanel5.add(getJPanel6(), BorderLayout.CENTER);
        }
        return jPanel5;
    }

    /**
     * This method initializes jPanel6
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel6() {
        if (jPanel6 == null) {
            jPanel6 = new JPanel();
            jPanel6.setLayout(new BorderLayout());
            jPanel6.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            jPanel6.add(getJComboBox1(), BorderLayout.CENTER);
        }
        return jPanel6;
    }

    /**
     * This method initializes JComboBox1
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox1() {
        if (JComboBox1 == null) {
            JComboBox1 = new JComboBox();
            JComboBox1.setBackground(Color.white);
            JComboBox1.setFont(TabbedPropertiesDialog.dialogFont);
            // Items are added in the order Manhattan, Triangle, Strait. initFromSource and
            // actionPerformed look items up by text, so this order only affects how the list
            // appears. The resource keys, however, must stay identical in all three places.
            JComboBox1.addItem(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Manhattan.txt", "Manhattan"));
            JComboBox1.addItem(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Triangle.txt", "Triangle"));
            JComboBox1.addItem(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Strait.txt", "Strait"));
            // The listener is added after the items, so the first item's automatic selection while
            // filling does not reach actionPerformed.
            JComboBox1.addActionListener(this);
        }
        return JComboBox1;
    }

    /**
     * This method initializes jPanel7
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel7() {
        if (jPanel7 == null) {
            jPanel7 = new JPanel();
            jPanel7.setLayout(new BorderLayout());
            jPanel7.add(getJPanel8(), BorderLayout.NORTH);
            jPanel7.add(getJPanel9(), BorderLayout.CENTER);
        }
        return jPanel7;
    }

    /**
     * This method initializes jPanel8
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel8() {
        if (jPanel8 == null) {
            jPanel8 = new JPanel();
            jPanel8.setLayout(new BorderLayout());
            jPanel8.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
            // Text visible checkbox on the left and the Text Options button on the right, sharing
            // one row.
            jPanel8.add(getJCheckBox1(), BorderLayout.WEST);
            jPanel8.add(getJButton1(), BorderLayout.EAST);
        }
        return jPanel8;
    }

    /**
     * This method initializes JButton1
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton1() {
        if (JButton1 == null) {
            JButton1 = new JButton();
            JButton1.addActionListener(this);
            JButton1.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Text_Options.txt", "Text Options..."));
            // The command comes from a different resource key than the label. actionPerformed
            // identifies this button by reference, so the command has no effect on behavior.
            JButton1.setActionCommand(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Font.txt", "Font..."));
            JButton1.setFont(UIUtilities.getSILKDialogFont());
        }
        return JButton1;
    }

    /**
     * This method initializes JCheckBox1
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBox1() {
        if (JCheckBox1 == null) {
            JCheckBox1 = new JCheckBox();
            JCheckBox1.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Text_visible.txt", "Text visible"));
            JCheckBox1.setActionCommand("Text visible");
            JCheckBox1.setFont(UIUtilities.getSILKDialogFont());
            JCheckBox1.addActionListener(this);
        }
        return JCheckBox1;
    }

    /**
     * This method initializes jPanel9
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel9() {
        if (jPanel9 == null) {
            jPanel9 = new JPanel();
            jPanel9.setLayout(new BorderLayout());
            // Width heading on top, then the width choices, with the color section nested beneath
            // them.
            jPanel9.add(getJPanel10(), BorderLayout.NORTH);
            jPanel9.add(getJPanel11(), BorderLayout.CENTER);
        }
        return jPanel9;
    }

    /**
     * This method initializes jPanel10
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel10() {
        if (jPanel10 == null) {
            jLabel5 = new JLabel();
            jLabel5.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Branch_width.txt", "Branch width:"));
            jLabel5.setFont(UIUtilities.getSILKDialogFont());
            jPanel10 = new JPanel();
            jPanel10.setLayout(new BorderLayout());
            jPanel10.add(jLabel5, BorderLayout.WEST);
            jPanel10.add(getCenteredHorizontalSeparator2(), BorderLayout.CENTER);
        }
        return jPanel10;
    }

    /**
     * This method initializes centeredHorizontalSeparator2
     *
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator2() {
        if (centeredHorizontalSeparator2 == null) {
            centeredHorizontalSeparator2 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator2;
    }

    /**
     * This method initializes jPanel11
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel11() {
        if (jPanel11 == null) {
            jPanel11 = new JPanel();
            jPanel11.setLayout(new BorderLayout());
            // Width radio rows above, color section below.
            jPanel11.add(getJPanel122(), BorderLayout.NORTH);
            jPanel11.add(getJPanel17(), BorderLayout.CENTER);
        }
        return jPanel11;
    }

    /**
     * This method initializes jPanel12
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel122() {
        if (jPanel12 == null) {
            jPanel12 = new JPanel();
            // Stacks the Fixed, Proportional and User defined rows, indented like the orientation
            // rows.
            jPanel12.setLayout(new BoxLayout(jPanel12, BoxLayout.Y_AXIS));
            jPanel12.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
            jPanel12.add(getJPanel13(), null);
            jPanel12.add(getJPanel14(), null);
            jPanel12.add(getJPanel15(), null);
        }
        return jPanel12;
    }

    /**
     * This method initializes jPanel13
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel13() {
        if (jPanel13 == null) {
            jPanel13 = new JPanel();
            jPanel13.setLayout(new BorderLayout());
            // The Fixed radio and its width combo share one row, and the combo takes the leftover
            // width.
            jPanel13.add(getJRadioButton3(), BorderLayout.WEST);
            jPanel13.add(getJPanel16(), BorderLayout.CENTER);
        }
        return jPanel13;
    }

    /**
     * This method initializes jPanel14
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel14() {
        if (jPanel14 == null) {
            jPanel14 = new JPanel();
            jPanel14.setLayout(new BorderLayout());
            jPanel14.add(getJRadioButton4(), BorderLayout.WEST);
        }
        return jPanel14;
    }

    /**
     * This method initializes jPanel15
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel15() {
        if (jPanel15 == null) {
            jPanel15 = new JPanel();
            jPanel15.setLayout(new BorderLayout());
            jPanel15.add(getJRadioButton5(), BorderLayout.WEST);
        }
        return jPanel15;
    }

    /**
     * This method initializes JRadioButton3
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton3() {
        if (JRadioButton3 == null) {
            JRadioButton3 = new JRadioButton();
            JRadioButton3.addActionListener(this);
            JRadioButton3.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Fixed.txt", "Fixed"));
            JRadioButton3.setActionCommand("Fixed");
            JRadioButton3.setFont(UIUtilities.getSILKDialogFont());
        }
        return JRadioButton3;
    }

    /**
     * This method initializes jPanel16
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel16() {
        if (jPanel16 == null) {
            jPanel16 = new JPanel();
            jPanel16.setLayout(new BorderLayout());
            jPanel16.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            jPanel16.add(getJComboBox2(), BorderLayout.CENTER);
        }
        return jPanel16;
    }

    /**
     * This method initializes JComboBox2
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBox2() {
        if (JComboBox2 == null) {
            JComboBox2 = new JComboBox();
            // Ten items, 1 to 10, each made of the number, a space and the pt suffix; for example,
            // j = 2 gives "2" + " " + " pt.". initFromSource rebuilds this exact text to select an
            // item, and actionPerformed reads back the digits before the first space, so the
            // number must stay first and be followed by a space.
            for (int j = 1; j <= 10; j++) {
                JComboBox2.addItem(j + " " + ResourceLoader.getResourceString(rb, "DecisionTreePanel.pt.txt", " pt."));
            }
            // Registered after filling, so the automatic selection of the first item does not
            // reach actionPerformed.
            JComboBox2.addActionListener(this);
            JComboBox2.setBackground(Color.white);
            JComboBox2.setFont(UIUtilities.getSILKDialogFont());
        }
        return JComboBox2;
    }

    /**
     * This method initializes JRadioButton4
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton4() {
        if (JRadioButton4 == null) {
            JRadioButton4 = new JRadioButton();
            JRadioButton4.addActionListener(this);
            JRadioButton4.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Proportional.txt", "Proportional"));
            JRadioButton4.setActionCommand("Proportional");
            JRadioButton4.setFont(UIUtilities.getSILKDialogFont());
        }
        return JRadioButton4;
    }

    /**
     * This method initializes JRadioButton5
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton5() {
        if (JRadioButton5 == null) {
            JRadioButton5 = new JRadioButton();
            JRadioButton5.addActionListener(this);
            JRadioButton5.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.User_defined_variable.txt", "User defined variable"));
            JRadioButton5.setActionCommand("User defined variable");
            JRadioButton5.setFont(UIUtilities.getSILKDialogFont());
            if (tree != null) {
                // Enabled only when the source reports that a user defined width variable exists.
                // This is read once, when the button is first built, and initFromSource does not
                // refresh it. Without a source, the button keeps its default enabled state.
                JRadioButton5.setEnabled(((Boolean) tree.getPropertyValue(DTreePropertyInterface.DTREE_IS_LINK_WIDTH_VAR_DEFINED)).booleanValue());
            }
        }
        return JRadioButton5;
    }

    /**
     * This method initializes jPanel17
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel17() {
        if (jPanel17 == null) {
            jPanel17 = new JPanel();
            jPanel17.setLayout(new BorderLayout());
            // Color section: heading on top, then the solid and ramp rows.
            jPanel17.add(getJPanel18(), BorderLayout.NORTH);
            jPanel17.add(getJPanel19(), BorderLayout.CENTER);
        }
        return jPanel17;
    }

    /**
     * This method initializes jPanel18
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel18() {
        if (jPanel18 == null) {
            jLabel6 = new JLabel();
            jLabel6.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Color.txt", "Color"));
            jLabel6.setFont(UIUtilities.getSILKDialogFont());
            jPanel18 = new JPanel();
            jPanel18.setLayout(new BorderLayout());
            jPanel18.add(jLabel6, BorderLayout.WEST);
            jPanel18.add(getCenteredHorizontalSeparator4(), BorderLayout.CENTER);
        }
        return jPanel18;
    }

    /**
     * This method initializes centeredHorizontalSeparator4
     *
     * @return com.ralnoro.graphics.silk.ui.CenteredHorizontalSeparator
     */
    private CenteredHorizontalSeparator getCenteredHorizontalSeparator4() {
        if (centeredHorizontalSeparator4 == null) {
            centeredHorizontalSeparator4 = new CenteredHorizontalSeparator();
        }
        return centeredHorizontalSeparator4;
    }

    /**
     * This method initializes jPanel19
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel19() {
        if (jPanel19 == null) {
            jPanel19 = new JPanel();
            jPanel19.setLayout(new BorderLayout());
            jPanel19.add(getJPanel20(), BorderLayout.NORTH);
        }
        return jPanel19;
    }

    /**
     * This method initializes jPanel20
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel20() {
        if (jPanel20 == null) {
            jPanel20 = new JPanel();
            // Solid row above the ramp row, indented 10 pixels like the other sections.
            jPanel20.setLayout(new BoxLayout(jPanel20, BoxLayout.Y_AXIS));
            jPanel20.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
            jPanel20.add(getJPanel222(), null);
            jPanel20.add(getJPanel21(), null);
        }
        return jPanel20;
    }

    /**
     * This method initializes jPanel21
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel21() {
        if (jPanel21 == null) {
            jPanel21 = new JPanel();
            jPanel21.setLayout(new BorderLayout());
            // Ramp radio at the left edge, with its preview at the right edge.
            jPanel21.add(getJRadioButton7(), BorderLayout.WEST);
            jPanel21.add(getJPanel24(), BorderLayout.EAST);
        }
        return jPanel21;
    }

    /**
     * This method initializes jPanel22
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel222() {
        if (jPanel22 == null) {
            jPanel22 = new JPanel();
            jPanel22.setLayout(new BorderLayout());
            // Solid radio at the left edge, with the swatch and chooser button at the right edge.
            jPanel22.add(getJRadioButton6(), BorderLayout.WEST);
            jPanel22.add(getJPanel23(), BorderLayout.EAST);
        }
        return jPanel22;
    }

    /**
     * This method initializes JRadioButton6
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton6() {
        if (JRadioButton6 == null) {
            JRadioButton6 = new JRadioButton();
            JRadioButton6.addActionListener(this);
            JRadioButton6.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Solid.txt", "Solid"));
            JRadioButton6.setActionCommand("Solid");
            JRadioButton6.setFont(UIUtilities.getSILKDialogFont());
        }
        return JRadioButton6;
    }

    /**
     * This method initializes JRadioButton7
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton7() {
        if (JRadioButton7 == null) {
            JRadioButton7 = new JRadioButton();
            JRadioButton7.addActionListener(this);
            JRadioButton7.setText(ResourceLoader.getResourceString(rb, "DecisionTreePanel.Color_ramp.txt", "Color ramp"));
            JRadioButton7.setActionCommand("Color ramp");
            JRadioButton7.setFont(UIUtilities.getSILKDialogFont());
        }
        return JRadioButton7;
    }

    /**
     * This method initializes jPanel23
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel23() {
        if (jPanel23 == null) {
            jPanel23 = new JPanel();
            // Swatch and chooser button sit side by side in the panel's default flow layout.
            jPanel23.add(getSolidPreviewPanel(), null);
            jPanel23.add(getJButton2(), null);
        }
        return jPanel23;
    }

    /**
     * This method initializes solidPreviewPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getSolidPreviewPanel() {
        if (solidPreviewPanel == null) {
            solidPreviewPanel = new JPanel();
            // White until initFromSource sets the stored solid color. The background also serves
            // as the current color, and it is read back as the chooser's starting value.
            solidPreviewPanel.setBackground(Color.white);
            solidPreviewPanel.setPreferredSize(new Dimension(90, 20));
        }
        return solidPreviewPanel;
    }

    /**
     * This method initializes JButton2
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton2() {
        if (JButton2 == null) {
            JButton2 = new JButton();
            JButton2.addActionListener(this);
            JButton2.setText("...");
            JButton2.setActionCommand("jbutton");
            // A 20 by 20 square, matching the swatch's 20 pixel height.
            JButton2.setPreferredSize(new Dimension(20, 20));
        }
        return JButton2;
    }

    /**
     * This method initializes jPanel24
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel24() {
        if (jPanel24 == null) {
            jPanel24 = new JPanel();
            jPanel24.add(getRampPreviewPanel(), null);
        }
        return jPanel24;
    }

    /**
     * This method initializes rampPreviewPanel
     *
     * @return com.ralnoro.graphics.silk.ui.ColorRampPanel
     */
    private ColorRampPanel getRampPreviewPanel() {
        if (rampPreviewPanel == null) {
            // Constructed with null. The actual ramp arrives later through setRamp in
            // initFromSource.
            rampPreviewPanel = new ColorRampPanel(null);
            rampPreviewPanel.setPreferredSize(new Dimension(115, 20));
            rampPreviewPanel.setBackground(Color.white);
        }
        return rampPreviewPanel;
    }

}
