/*
 * Builds a Swing editor for chart axes. It has a tabbed pane (display switches, label text, tick
 * value text, grid line, advanced options) and, for designer axes, a data-range row below it. It
 * can edit one axis, or an array of axes picked from a combo box that sits in the border title.
 * The widgets write their state straight into the current axis through actionPerformed, the label
 * field's listeners and AxisTextField.commitEdit, and setValues pulls the axis state back into
 * every widget when the selection changes. The widgets are shared fields, so build order matters:
 * the type combo must exist before the sequence box, the fit-policy box and the data-range row
 * read it. Label and widget sizes from every sub-panel are folded into the shared labelSize and
 * widgetSize, so the rows of all tabs line up.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.LabelCellRenderer;
import com.ralnoro.graphics.sg.ui.LineCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SimpleTextCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.DesignerTextField;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.Resources;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DesignerAxisInterface;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One instance listens to all its own checkboxes and combos, telling them apart by action command,
 * and to the label field's document once setValues has attached it.
 */
public class DesignerAxisCustomizerPanel extends SGCustomizerPanel
                                   implements ActionListener, DocumentListener  {
    /**
     * Shown in a numeric field when its option is on but the axis value is NaN. Committing it
     * stores NaN, and focusing the field clears it so typing starts from an empty field.
     */
    public static String asterisk = "*";
    /**
     * Shown in numeric fields while their option is off. The enable helpers leave any field
     * showing this text, compared case-insensitively, in its current enabled state.
     */
    public static String autoString = RB.getStringResource("Auto.txt");

    /**
     * Entries of the fit-policy combo. The selected index goes unchanged to setTickValueFitPolicy,
     * and the axis's stored policy is used directly as an index, so the order must match the
     * axis's policy codes.
     */
    public static String[] RB_XFitPolicy = {
    		RB.getStringResource("Rotate.txt"),
    		RB.getStringResource("RotateThin.txt")
    	};
    /**
     * Entries of the rotation combo, indexed the same way as the fit policy: the index is stored
     * on the axis and read back as a selection.
     */
    public static String[] RB_RotateTo = {
    		RB.getStringResource("Diagonal.txt"),
    		RB.getStringResource("Vertical.txt")
    	};
    /**
     * Sole entry left in the fit-policy combo when the policy does not apply. Its width is also
     * the starting point when that combo is sized.
     */
    public static String RB_THIN =  RB.getStringResource("Thin.txt");

    /**
     * axisId exists only in the multi-axis form; dataRange and types exist only when the axis is a
     * DesignerAxisInterface, and the handlers that cast curaxis rely on that.
     */
    private JComboBox axisId, dataRange, types;
    private JComboBox tickValueFitPolicyType;
    private JComboBox rotateTo;
    /**
     * Axes offered by the selector. Null in the single-axis form, where curIndex is -1.
     */
    private AxisInterface[] axes;
    /**
     * Axis that every handler reads and writes. It is replaced when the selector changes and, for
     * external axes of panel plots, by a trellis axis in the range handler.
     */
    private AxisInterface curaxis;
    private int curIndex = 0;
    /**
     * Border whose title slot holds titlePanel. It stays null in the single-axis form, and
     * doLayout then falls back to the inherited layout.
     */
    private CompTitledBorder lineBorder;
    private JPanel titlePanel, tickValuePanel;
    private SimpleTextCustomizerPanel labelTextPanel, valueTextPanel;
    private LineCustomizerPanel gridPanel;
    private JTextField labelField;
    private JTextField vminField, vmaxField;
    /**
     * Tick sequence fields, enabled only while a complete sequence is in use or the sequence
     * checkbox is on.
     */
    JTextField startField, endField, incField;
    private JPanel axisPanel, generalPanel;
    /**
     * tick and reverse are created only for designer axes. commonAxis is only stored and returned
     * through its accessors.
     */
    JCheckBox grid, value, label, tick, reverse, commonAxis;
    JTabbedPane tabbedPane;
    JLabel typeLabel, minLabel, maxLabel,
           startLabel, endLabel, incLabel;
    /**
     * Components whose preferred and maximum heights setLabelPreferredSize forces to
     * widgetSize.height. It holds the label field, the four numeric fields and both fit-policy
     * combos, so it is not only text fields.
     */
    ArrayList textFields;
    JCheckBox tickSeq, viewMM;
    /**
     * True only when the single-axis constructor receives an ExternalAxis whose graph reports a
     * panel plot; the array constructor leaves the false default.
     */
    boolean panelPlot = false;
    JPanel mmPanel;
    /**
     * Borders whose title slots hold viewMM and tickValueFit. The hand-written doLayout methods
     * return early while they are still null.
     */
    CompTitledBorder mmBorder, tickBorder;
    JPanel seqPanel;
    CompTitledBorder seqBorder;
    JLabel fitPolicy, rotation;
    JLabel tickValueFit;

    /**
     * Single-axis form: there is no selector and no titled border, so lineBorder stays null and
     * doLayout uses the BoxLayout. The vertical glue keeps the editor at the top of the space.
     */
    public DesignerAxisCustomizerPanel(AxisInterface axis) {
       axes =null;
       curIndex =-1;
       curaxis = axis;
       // Panel plots change several rules below: the type combo stays enabled for every range, and
       // the range handler swaps in trellis axes.
       panelPlot=(axis instanceof ExternalAxis && ((ExternalAxis)axis).graph.gdd.isPanelPlot());
       setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
       axisPanel = createAxisPanel();
       axisPanel.setBorder(UIUtil.emptyBorder);
       add(axisPanel);
       add(Box.createVerticalGlue());
    }

    /**
     * Multi-axis form. curIndex must be a valid index into axes, because the axis it names is
     * shown first and preselected in the combo.
     */
    public DesignerAxisCustomizerPanel(AxisInterface[] axes, int curIndex) {
        this.axes = axes;
        this.curIndex = curIndex;
        curaxis = axes[curIndex];
        if (axes!=null && axes.length>0) {
            init();
        }
    }

    /**
     * Builds the title row: a caption plus a combo listing each axis by element ID with an icon
     * for its axis type. It hosts that row in a titled border and adds the axis editor below.
     * setLayout(null) hands all placement to doLayout, which puts titlePanel in the border's title
     * rectangle and axisPanel inside the insets.
     */
    private void init() {
        titlePanel = new JPanel();
        titlePanel.setBorder(
             BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP, GapSpecs.LABEL_GAP_HORZ, GapSpecs.COMP_GAP, GapSpecs.LABEL_GAP_HORZ));
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        JLabel title = new JLabel(RB.getStringResource("AxisColon.txt"));
        titlePanel.add(title);
        titlePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        JLabel[] list = new JLabel[axes.length];
        // Icons are cached by axis type, so each type's image is loaded once however many axes
        // share it. getAxisType() indexes the seven slots directly.
        ImageIcon[] icons = new ImageIcon[7];
        for (int i =0; i<axes.length; i++) {
            list[i] = new JLabel((String)axes[i].getElementID());
            int type = axes[i].getAxisType();
            if (icons[type] == null) {
                // Type 1 shows the X2Axis image, 2 the YAxis image, 3 the Y2Axis image, and any
                // other type the XAxis image. The fit-policy code likewise treats 0 and 1 as the
                // X-type axes.
                switch (type) {
                case 1:
                    icons[type] = new ImageIcon(Resources.getSmallImage("X2Axis"));
                    break;
                case 2:
                    icons[type] = new ImageIcon(Resources.getSmallImage("YAxis"));
                    break;
                case 3:
                    icons[type] = new ImageIcon(Resources.getSmallImage("Y2Axis"));
                    break;
                default:
                    icons[type] = new ImageIcon(Resources.getSmallImage("XAxis"));
                    break;
                }
            }
            list[i].setIcon(icons[type]);
        }
        axisId = new JComboBox(list);
        // The selection is made before the listener is attached, so building the panel does not
        // fire an axisid switch.
        axisId.setSelectedIndex(curIndex);
        axisId.setRenderer(new LabelCellRenderer());
        axisId.addActionListener(this);
        axisId.setActionCommand("axisid");
        Dimension pref = axisId.getPreferredSize();
        // The maximum size is pinned to the preferred size so the BoxLayout title row does not
        // stretch the combo across the border.
        axisId.setMaximumSize(pref);
        titlePanel.add(axisId);
        Border b = BorderFactory.createCompoundBorder(
                        GapSpecs.tabbedBorder, GapSpecs.lineBorder);
        // CompTitledBorder draws the line border with titlePanel in place of a text title.
        // doLayout asks it for that rectangle.
        lineBorder = new CompTitledBorder(b, titlePanel);
        setBorder(lineBorder);
        setLayout(null);
        add(titlePanel);
        axisPanel = createAxisPanel();
        axisPanel.setBorder(GapSpecs.tabBorder);
        Dimension ps1 = getPreferredSize();
        Dimension ps2 = axisPanel.getPreferredSize();
        add(axisPanel);
        add(Box.createVerticalGlue());
        setPreferredSize(new Dimension(ps2.width+4*GapSpecs.MARGIN, ps1.height+ps2.height));
    }

   /**
    * Builds the tabbed editor and, for designer axes, the data-range row. textFields is reset
    * first. The Advanced tab is built, creating types and typeLabel, before the range row updates
    * them. At the end the accumulated label and widget sizes are pushed down to every sub-panel.
    */
   private JPanel createAxisPanel() {
       JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        tabbedPane = new JTabbedPane(JTabbedPane.TOP,
                               JTabbedPane.WRAP_TAB_LAYOUT);
        // Reset here because the general, min/max, sequence and fit-policy builders all append to
        // it.
        textFields = new ArrayList();
        //create display general panel
        generalPanel = createGeneralPanel();
        JPanel xp = new JPanel();
        xp.setLayout(new BoxLayout(xp, BoxLayout.LINE_AXIS));
        xp.add(generalPanel);
        xp.add(Box.createHorizontalGlue());
        xp.setBorder(GapSpecs.emptyBorder);
        //create label panel
        TextInterface style = curaxis.getLabelTextStyle();
        labelTextPanel = new DesignerTextCustomizerPanel(style);
        labelTextPanel.setBorder(GapSpecs.emptyBorder);
        Dimension ps = labelTextPanel.getLabelPreferredSize();

        // Each sub-panel's label and widget sizes are merged by maximum. For example, label widths
        // of 60 here and 85 in the grid panel leave labelSize.width at 85, which every panel then
        // uses.
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        ps = labelTextPanel.getWidgetPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        //create tick value panel
        if (curaxis.getValueTextStyle()!=null) {
            valueTextPanel = new DesignerTextCustomizerPanel(curaxis.getValueTextStyle());
            ps = valueTextPanel.getLabelPreferredSize();
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            ps = valueTextPanel.getWidgetPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            valueTextPanel.setBorder(UIUtil.emptyBorder);
        }
        //create grid panel
        gridPanel = new LineCustomizerPanel(curaxis.getGridStyle());
        gridPanel.setBorder(UIUtil.emptyBorder);
        ps = gridPanel.getLabelPreferredSize();
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        ps = gridPanel.getWidgetPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        //add panels to tabbed pane
        tabbedPane.addTab(RB.getStringResource("Display.txt"), xp);
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
        tabbedPane.addTab(RB.getStringResource("Label.txt"), labelTextPanel);
        if (valueTextPanel!=null) {
             tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
            tabbedPane.addTab(RB.getStringResource("Value.txt"), valueTextPanel);
            tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
            tabbedPane.addTab(RB.getStringResource("Grid.txt"), gridPanel);
        } else {
            tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
            tabbedPane.addTab(RB.getStringResource("Grid.txt"), gridPanel);
        }
        // Tabs for switched-off features are disabled so they cannot be opened. The Display
        // checkboxes re-enable them in actionPerformed.
        tabbedPane.setEnabledAt(1, curaxis.isLabelOn());
        if (valueTextPanel!=null) {
          tabbedPane.setEnabledAt(2, curaxis.isTickValuesOn());
          tabbedPane.setEnabledAt(3, curaxis.isGridOn());
        }
        else
          tabbedPane.setEnabledAt(2, curaxis.isGridOn());
        // Must run before the range row, because it creates the types combo and typeLabel that the
        // range row reads.
        JPanel advPanel = createAdvancedPanel();
        advPanel.setBorder(GapSpecs.emptyBorder);
        tabbedPane.addTab(RB.getStringResource("Advanced.txt"), advPanel);
        panel.add(tabbedPane);

        // The range row and everything that reads dataRange exist only for designer axes.
        if (curaxis instanceof DesignerAxisInterface){
             //create data range panel
             panel.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
             JPanel rangePanel = new JPanel();
             rangePanel.setLayout(new BoxLayout(rangePanel, BoxLayout.X_AXIS));
             JLabel rangeLabel = new JLabel(RB.getStringResource("DataRangeColon.txt"));
             rangePanel.add(rangeLabel);
             ps = rangeLabel.getPreferredSize();
             labelSize.width = Math.max(labelSize.width, ps.width);
             labelSize.height = Math.max(labelSize.height, ps.height);
             // Registered in the inherited labels list, presumably so the shared label width
             // applies to this caption as well.
             labels.add(rangeLabel);

             dataRange = new JComboBox(((DesignerAxisInterface)curaxis).getSupportedDataRanges());
             dataRange.setRenderer(new MyListCellRenderer2());
             // With three entries the combo index equals the axis data-range code (0, 1 or 2).
             // With two entries, index 1 stands for code 2 and index 0 for any other code, and the
             // range handler writes index 0 back as code 1.
             if (dataRange.getItemCount()==3){
                   boolean dataOnly = false;
                   // An InternalAxis whose range cannot be unioned is locked to the first entry,
                   // and the combo is disabled.
                   if (curaxis instanceof InternalAxis) {
                        InternalAxis ia = (InternalAxis)curaxis;
                        dataOnly = !ia.isRangeUnionable();
                   }
                   if (dataOnly) {
                        dataRange.setSelectedIndex(0);
                        dataRange.setEnabled(false);
                   }
                   else {
                      dataRange.setEnabled(true);
                      switch (((DesignerAxisInterface)curaxis).getDataRange()) {
                      case 1:
                              { dataRange.setSelectedIndex(1); break;}
                      case 2:
                      { dataRange.setSelectedIndex(2); break;}
                      default: { dataRange.setSelectedIndex(0); break;}
                      }
                   }
            }
            else {
                switch (((DesignerAxisInterface)curaxis).getDataRange()) {
                case 2:
                        { dataRange.setSelectedIndex(1); break;}
                default: { dataRange.setSelectedIndex(0); break;}
                }
            }
            // The listener is attached after the initial selection, so setSelectedIndex above does
            // not reach actionPerformed and write the range back.
            dataRange.setActionCommand("range");
            dataRange.addActionListener(this);
            // The type combo may only change under some data ranges, so its enabled state is
            // rechecked once the range selection is known.
            types.setEnabled(isTypeFieldEnabled());
            typeLabel.setEnabled(types.isEnabled());
            rangePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            rangePanel.add(dataRange);
            rangePanel.add(Box.createHorizontalGlue());
            ps = dataRange.getPreferredSize();
            widgetSize.width = Math.max(widgetSize.width, ps.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
            widgets.add(dataRange);
            rangePanel.setBorder(GapSpecs.tabBorder);
            panel.add(rangePanel);
            // Both overrides below push the accumulated labelSize and widgetSize to the sub-panels
            // whatever the argument, so null simply means no extra size.
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
       }
       return panel;
   }

   /**
    * Builds the Display tab: a row of on/off checkboxes (label, value, grid, and tick for designer
    * axes) over the axis label field. Each checkbox carries an action command that actionPerformed
    * dispatches on. The label field commits on Enter and again when it loses focus.
    */
   private JPanel createGeneralPanel() {
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));
        ArrayList cblabels = new ArrayList();
        JPanel displayPanel = new JPanel();
        displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.X_AXIS));
        label = new JCheckBox(RB.getStringResource("Label.txt"));
        label.setBorder(null);
        label.setActionCommand("dlabel");
        // Read once and reused so the label field starts disabled when the label is off.
        boolean labelOn = curaxis.isLabelOn();
        label.setSelected(labelOn);
        label.addActionListener(this);
        cblabels.add(label);
        displayPanel.add(label);
        displayPanel.add(Box.createHorizontalGlue());
        value = new JCheckBox(RB.getStringResource("Value.txt"));
        value.setBorder(null);
        value.setActionCommand("dvalue");
        value.setSelected(curaxis.isTickValuesOn());
        value.addActionListener(this);
        cblabels.add(value);
        displayPanel.add(value);
        displayPanel.add(Box.createHorizontalGlue());
        grid = new JCheckBox(RB.getStringResource("Grid.txt"));
        grid.setBorder(null);
        grid.setActionCommand("dgrid");
        grid.setSelected(curaxis.isGridOn());
        grid.addActionListener(this);
        cblabels.add(grid);
        displayPanel.add(grid);
        if (curaxis instanceof DesignerAxisInterface) {
            displayPanel.add(Box.createHorizontalGlue());
            tick = new JCheckBox(RB.getStringResource("Tick.txt"));
            tick.setBorder(null);
            tick.setActionCommand("dtick");
            tick.setSelected(((DesignerAxisInterface)curaxis).isTicksOn());
            tick.addActionListener(this);
            cblabels.add(tick);
            displayPanel.add(tick);
        }
        generalPanel.add(displayPanel);
        generalPanel.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        JLabel titleLabel = new JLabel(RB.getStringResource("LabelColon.txt"));
        Dimension ps = titleLabel.getPreferredSize();
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(titleLabel);
        labelField = new JTextField();
        labelField.setText(curaxis.getLabel());
        labelField.addActionListener(this);
        labelField.setEnabled(labelOn);
        // Commits the label when focus leaves, so text typed without pressing Enter still reaches
        // the axis. This also covers the time before setValues first attaches the document
        // listener.
        labelField.addFocusListener(new FocusListener(){

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                curaxis.setLabel(labelField.getText());
            }

        });
        labelField.setActionCommand("label");
        widgets.add(labelField);
        labelPanel.add(titleLabel);
        labelPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        labelPanel.add(labelField);
        labelPanel.add(Box.createHorizontalGlue());
        generalPanel.add(labelPanel);
        generalPanel.setAlignmentX(0.0F);
        generalPanel.setAlignmentY(0.0F);
        // Added so its height follows widgetSize like the other rows.
        textFields.add(labelField);
        // Pinning each checkbox's maximum size to its preferred size stops the BoxLayout row from
        // widening it, so the horizontal glue takes the spare width.
        int len= cblabels.size();
        for (int i=0; i<len; i++) {
            JCheckBox cb = (JCheckBox)cblabels.get(i);
            cb.setBorder(null);
            Dimension maxSize= cb.getPreferredSize();
            cb.setMaximumSize(maxSize);
        }
        return generalPanel;
   }

   /**
    * Builds the scale-type row. The combo entries are Linear, Log10, Log2 and Discrete, at indexes
    * 0 to 3. The renderer greys out entries the axis does not allow.
    */
   private JPanel createTypePanel() {

        DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
        typeLabel = new JLabel(RB.getStringResource("TypeColon.txt"));
        typePanel.add(typeLabel);
        typePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        Dimension ps = typeLabel.getPreferredSize();
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(typeLabel);
        types = new JComboBox(new String[] {
            RB.getStringResource("Linear.txt"),
            RB.getStringResource("Log10.txt"),
            RB.getStringResource("Log2.txt"),
            RB.getStringResource("Discrete.txt")});
        types.setRenderer(new MyListCellRenderer());
        // Initially enabled when the axis has a log range, or is numeric and may be discrete. A
        // discrete axis (type 3) instead follows isNumericAllowed, the same split
        // isTypeFieldEnabled uses.
        types.setEnabled(daxis.isLogRange() || (daxis.isNumeric() && daxis.isDiscreteAllowed()));
        // Type codes map to entries as 1 to 2, 2 to 1, 3 to 3, and anything else to 0. The type
        // handler inverts this, so an axis of type 2 shows entry 1, and choosing entry 1 writes
        // type 2 back.
        switch (daxis.getType()) {
            case 1:
                types.setSelectedIndex(2);
                break;
            case 2:
                types.setSelectedIndex(1);
                break;
            case 3:
                types.setSelectedIndex(3);
                types.setEnabled(daxis.isNumericAllowed());
                break;
            default:
                types.setSelectedIndex(0);
                break;
        }
        typeLabel.setEnabled(types.isEnabled());
        // The listener is attached after the selection, so the initial pick is not echoed back
        // through the type command.
        types.setActionCommand("type");
        types.addActionListener(this);
        typePanel.add(types);
        typePanel.add(Box.createHorizontalGlue());
        ps = types.getPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(types);
        return typePanel;
    }

   /**
    * Builds the custom axis range box: the viewMM checkbox drawn in the border title, with min and
    * max fields beneath. The anonymous panel lays itself out by hand because the checkbox must sit
    * in the title slot of the border.
    */
   private JPanel createMMPanel() {

        DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
        JPanel borderPanel = new JPanel(){
            // Places viewMM in the rectangle the titled border reserves for its component and
            // mmPanel inside the border insets. It does nothing until mmBorder exists.
            public void doLayout() {
                Insets insets = getInsets();
                Rectangle rect = getBounds();
                rect.x = 0; rect.y =0;
                // layout titled border
                if (mmBorder==null)
                    return;
                Rectangle compR = mmBorder.getComponentRect(rect, insets);
                viewMM.setBounds(compR);
                // layout components
                rect.x += insets.left; rect.y += insets.top;
                rect.width -=  insets.left + insets.right;
                rect.height -= insets.top + insets.bottom;
                mmPanel.setBounds(rect);
            }
            // The height is the field row plus the checkbox plus two COMP_GAP margins; the width
            // follows the field row alone.
            public Dimension getPreferredSize() {
                Dimension ps1 = mmPanel.getPreferredSize();
                Dimension ps2 = viewMM.getPreferredSize();
                return new Dimension(ps1.width, ps1.height+ps2.height+2*GapSpecs.COMP_GAP);
            }


            public Dimension getMaximumSize() {
                Dimension ps1 = mmPanel.getMaximumSize();
                Dimension ps2 = viewMM.getMaximumSize();
                return new Dimension(ps1.width, ps1.height+ps2.height+2*GapSpecs.COMP_GAP);
            }
        };

        borderPanel.setLayout(null);
        viewMM = new JCheckBox(RB.getStringResource("CustomAxisRange.txt"));
        viewMM.setActionCommand("mm");
        viewMM.addActionListener(this);
        // Starts checked when either bound is defined. isViewMM reads only the bounds, not a
        // stored flag.
        viewMM.setSelected(isViewMM(daxis));
        borderPanel.add(viewMM);
        mmBorder = new CompTitledBorder(GapSpecs.lineBorder, viewMM);
        borderPanel.setBorder(mmBorder);

        mmPanel = new JPanel();
        mmPanel.setLayout(new BoxLayout(mmPanel, BoxLayout.X_AXIS));
        minLabel = new JLabel(RB.getStringResource("MinColon.txt"));
        mmPanel.add(minLabel);
        mmPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        vminField = new AxisTextField(RANGE_MIN);
        // Text rule used throughout: NaN with the option on shows the asterisk, NaN with it off
        // shows the auto text, and a defined value is formatted by getNLDoubleString. For example,
        // min NaN and max 50 give viewMM checked, min showing the asterisk and max showing 50.
        if (Double.isNaN(daxis.getViewMin()))
             if (viewMM.isSelected())
                 vminField.setText(asterisk);
             else
                vminField.setText(autoString);
        else
            vminField.setText(DesignerTextField.getNLDoubleString(daxis.getViewMin()));
        // The maximum height is pinned to the preferred height so BoxLayout cannot grow the field
        // vertically, while the width may still stretch.
        vminField.setMaximumSize(new Dimension(vminField.getMaximumSize().width,
                                               vminField.getPreferredSize().height));
        textFields.add(vminField);
        mmPanel.add(vminField);

        mmPanel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
        mmPanel.add(Box.createHorizontalGlue());

        maxLabel = new JLabel(RB.getStringResource("MaxColon.txt"));
        mmPanel.add(maxLabel);
        mmPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        vmaxField = new AxisTextField(RANGE_MAX);
        if (Double.isNaN(daxis.getViewMax()))
             if (viewMM.isSelected())
                vmaxField.setText(asterisk);
             else
                vmaxField.setText(autoString);
        else
            vmaxField.setText(DesignerTextField.getNLDoubleString(daxis.getViewMax()));
        vmaxField.setMaximumSize(new Dimension(vmaxField.getMaximumSize().width,
                                               vmaxField.getPreferredSize().height));
        textFields.add(vmaxField);
        mmPanel.add(vmaxField);

        borderPanel.add(mmPanel);
        mmPanel.setBorder(GapSpecs.tabBorder);


        // A field is editable when it holds a value or the option is on. With the option off both
        // bounds are NaN, so both fields start disabled.
        vminField.setEnabled(!Double.isNaN(daxis.getViewMin())|| viewMM.isSelected());
        vmaxField.setEnabled(!Double.isNaN(daxis.getViewMax())|| viewMM.isSelected());
        return borderPanel;
    }

    /**
     * A tick sequence counts as active only when the axis flag is set and start, end and increment
     * are all defined. A set flag with any NaN part shows as off.
     */
    private boolean isTickSeq(DesignerAxisInterface da) {
        return (da.isUseTickSequence() &&
               !Double.isNaN(da.getStart()) &&
               !Double.isNaN(da.getEnd()) &&
               !Double.isNaN(da.getIncrement()));
    }

    /**
     * True when at least one bound is defined; a single bound is enough to show the custom range
     * as on.
     */
    private boolean isViewMM(DesignerAxisInterface da) {
        return !Double.isNaN(da.getViewMax()) || !Double.isNaN(da.getViewMin());
    }

    /**
     * Builds the tick sequence box: the tickSeq checkbox in the border title and start, end and
     * increment fields below. Its layout matches the min/max box. The fields show numbers only
     * when isTickSeq holds, and otherwise show the auto text and stay disabled.
     */
    private JPanel createSeqPanel() {

        DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
        boolean isTick = isTickSeq(daxis);
        JPanel borderPanel = new JPanel(){
            public void doLayout() {
                Insets insets = getInsets();
                Rectangle rect = getBounds();
                rect.x = 0; rect.y =0;
                // layout titled border
                if (seqBorder==null)
                    return;
                Rectangle compR = seqBorder.getComponentRect(rect, insets);
                tickSeq.setBounds(compR);
                // layout components
                rect.x += insets.left; rect.y += insets.top;
                rect.width -=  insets.left + insets.right;
                rect.height -= insets.top + insets.bottom;
                seqPanel.setBounds(rect);
            }
            public Dimension getPreferredSize() {
                Dimension ps1 = seqPanel.getPreferredSize();
                Dimension ps2 = tickSeq.getPreferredSize();
                return new Dimension(ps1.width, ps1.height+ps2.height+2*GapSpecs.COMP_GAP);
            }


            public Dimension getMaximumSize() {
                Dimension ps1 = seqPanel.getMaximumSize();
                Dimension ps2 = tickSeq.getMaximumSize();
                return new Dimension(ps1.width, ps1.height+ps2.height+2*GapSpecs.COMP_GAP);
            }
        };
        borderPanel.setLayout(null);
        tickSeq = new JCheckBox(RB.getStringResource("TickSequence.txt"));
        tickSeq.setSelected( isTick);
        tickSeq.setActionCommand("seq");
        tickSeq.addActionListener(this);
        borderPanel.add(tickSeq);
        seqBorder = new CompTitledBorder(GapSpecs.lineBorder, tickSeq);
        borderPanel.setBorder(seqBorder);
        seqPanel = new JPanel();
        seqPanel.setLayout(new BoxLayout(seqPanel, BoxLayout.X_AXIS));
        seqPanel.setBorder(GapSpecs.tabBorder);
        borderPanel.add(seqPanel);
        startLabel = new JLabel(RB.getStringResource("StartColon.txt"));
        seqPanel.add(startLabel);
        seqPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        // Each AxisTextField carries the constant naming which axis value commitEdit validates and
        // stores.
        startField = new AxisTextField(TICK_START);
        if (isTick)
             startField.setText(DesignerTextField.getNLDoubleString(daxis.getStart()));
        else
            startField.setText(autoString);
        startField.setMaximumSize(new Dimension(startField.getMaximumSize().width,
                                               startField.getPreferredSize().height));
        textFields.add(startField);
        seqPanel.add(startField);
        seqPanel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
        seqPanel.add(Box.createHorizontalGlue());

        endLabel = new JLabel(RB.getStringResource("EndColon.txt"));
        seqPanel.add(endLabel);
        seqPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        endField = new AxisTextField(TICK_END);
        if (isTick)
            endField.setText(DesignerTextField.getNLDoubleString(daxis.getEnd()));
        else
            endField.setText(autoString);
        endField.setMaximumSize(new Dimension(endField.getMaximumSize().width,
                                               endField.getPreferredSize().height));
        textFields.add(endField);
        seqPanel.add(endField);

        seqPanel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
        seqPanel.add(Box.createHorizontalGlue());

        incLabel = new JLabel(RB.getStringResource("IncColon.txt"));
        seqPanel.add(incLabel);
        seqPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        incField = new AxisTextField(TICK_INC);
        if (isTick)
            incField.setText(DesignerTextField.getNLDoubleString(daxis.getIncrement()));
        else
            incField.setText(autoString);
        incField.setMaximumSize(new Dimension(incField.getMaximumSize().width,
                                               incField.getPreferredSize().height));
        textFields.add(incField);
        seqPanel.add(incField);
        seqPanel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
        startField.setEnabled(isTick);
        endField.setEnabled(isTick);
        incField.setEnabled(isTick);
        // types must already exist. Any entry other than Linear disables the sequence controls,
        // matching what the type handler does for the log and discrete entries.
        if (types.getSelectedIndex()!=0) {
            setLinearOptionsEnabled(false);
        }

        return borderPanel;
    }


    private JPanel createReversePanel() {
        JPanel reversePanel = new JPanel();
        reversePanel.setLayout(new BoxLayout(reversePanel, BoxLayout.X_AXIS));
        reverse = new JCheckBox(RB.getStringResource("Reverse.txt"));
        reverse.setBorder(null);
        reverse.setSelected(((DesignerAxisInterface)curaxis).isReverse());
        reverse.setEnabled(((DesignerAxisInterface)curaxis).canReverse());
        reverse.setActionCommand("reverse");
        reverse.addActionListener(this);
        reversePanel.add(reverse);
        reversePanel.add(Box.createHorizontalGlue());
        return reversePanel;
    }

    /**
     * Turns the tick sequence checkbox and its captions on or off. A field is only changed when it
     * does not show the auto text, so fields left at auto keep their current state even when
     * enabling.
     */
    private void setLinearOptionsEnabled(boolean enabled) {
        tickSeq.setEnabled(enabled);
        startLabel.setEnabled(enabled);
        if (!startField.getText().equalsIgnoreCase(autoString))
           startField.setEnabled(enabled);
        endLabel.setEnabled(enabled);
        if (!endField.getText().equalsIgnoreCase(autoString))
                      endField.setEnabled(enabled);
        incLabel.setEnabled(enabled);
        if (!incField.getText().equalsIgnoreCase(autoString))
                      incField.setEnabled(enabled);
     }

   /**
    * Builds the tick value fit policy box: a caption in the border title plus the policy and
    * rotation combos. Both apply only to X-type axes (types 0 and 1) whose scale type is 3, the
    * Discrete entry. Otherwise the policy combo holds only the Thin entry and every control in the
    * box is disabled.
    */
   private JPanel createTickvaluefitpolicyPanel() {
        DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
        JPanel borderPanel =new JPanel(){
            public void doLayout() {
                Insets insets = getInsets();
                Rectangle rect = getBounds();
                rect.x = 0; rect.y =0;
                // layout titled border
                if (tickBorder==null)
                    return;
                Rectangle compR = tickBorder.getComponentRect(rect, insets);
                tickValueFit.setBounds(compR);
                // layout components
                rect.x += insets.left; rect.y += insets.top;
                rect.width -=  insets.left + insets.right;
                rect.height -= insets.top + insets.bottom;
                tickValuePanel.setBounds(rect);
            }
            public Dimension getPreferredSize() {
                Dimension ps1 = tickValuePanel.getPreferredSize();
                Dimension ps2 = tickValueFit.getPreferredSize();
                // The width adds two MARGIN widths around the row; unlike the other boxes, its
                // maximum height is fixed at the preferred height.
                return new Dimension(ps1.width+2*GapSpecs.MARGIN, ps1.height+ps2.height+2*GapSpecs.COMP_GAP);
            }


            public Dimension getMaximumSize() {
                Dimension ps =getPreferredSize();
                Dimension ps1 = tickValuePanel.getMaximumSize();
                return new Dimension(ps1.width+2*GapSpecs.MARGIN, ps.height);
            }
        };
        borderPanel.setLayout(null);

        tickValueFit = new JLabel(RB.getStringResource("TickValueFitPolicy.txt"));
        Dimension ps = tickValueFit.getPreferredSize();
        ps.width += GapSpecs.COMP_GAP;
        // The caption takes the tick sequence checkbox's height so the two border titles line up.
        // createSeqPanel must have run first.
        ps.height = tickSeq.getPreferredSize().height;
        tickValueFit.setPreferredSize(ps);
        tickValueFit.setMaximumSize(ps);
        borderPanel.add(tickValueFit);
        tickBorder = new CompTitledBorder(GapSpecs.lineBorder, tickValueFit);
        borderPanel.setBorder(tickBorder);


        tickValuePanel = new JPanel();
        tickValuePanel.setLayout(new BoxLayout(tickValuePanel, BoxLayout.X_AXIS));
        fitPolicy = new JLabel(RB.getStringResource("FitPolicyColon.txt"));
        int axisType=curaxis.getAxisType();
        boolean xAxis = (axisType == 0 ||
                                 axisType==1);
        boolean policyEnabled = (daxis.getType()==3) && xAxis;
        tickValueFitPolicyType = new JComboBox(RB_XFitPolicy);
        tickValueFitPolicyType.setRenderer(new MyListCellRenderer3());
        // size the combo box for its widest entry
        JLabel plabel = new JLabel();
        String prototype = null;
        plabel.setText(RB_THIN);
        int lw = plabel.getPreferredSize().width;
        for (int i =0; i<RB_XFitPolicy.length; i++) {
              plabel.setText(RB_XFitPolicy[i]);
              int pw = plabel.getPreferredSize().width;
              if (lw<pw) {
                 lw =pw;
                 prototype = RB_XFitPolicy[i];
              }
        }
        // This selection only serves sizing; the real selection is made below, before the listener
        // is attached.
        tickValueFitPolicyType.setSelectedItem(prototype);
        tickValueFitPolicyType.setPrototypeDisplayValue(prototype);
        ps = tickValueFitPolicyType.getPreferredSize();
        // An explicit preferred size keeps the combo's width fixed when its model is swapped for
        // the single Thin entry.
        tickValueFitPolicyType.setPreferredSize(new Dimension(ps.width, ps.height));
        tickValueFitPolicyType.setMaximumSize(new Dimension(
              tickValueFitPolicyType.getMaximumSize().width, ps.height));
        textFields.add(tickValueFitPolicyType);
        // The axis's stored policy code is used directly as the entry index.
        if (policyEnabled) {
              tickValueFitPolicyType.setSelectedIndex(daxis.getTickValueFitPolicy());
        }
        else {
              // When the policy does not apply, the list is cut to the single Thin entry so the
              // disabled combo shows what will be used.
              tickValueFitPolicyType.setModel(
                     new DefaultComboBoxModel(new String[]{RB_THIN}));
              tickValueFitPolicyType.setSelectedItem(RB_THIN);
        }
        tickValueFitPolicyType.addActionListener(this);
        // Both combos share this command, so either change sends both indexes to the axis
        // together.
        tickValueFitPolicyType.setActionCommand("fitpolicy");
        tickValuePanel.add(fitPolicy);
        tickValuePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        tickValuePanel.add(tickValueFitPolicyType);
        tickValuePanel.add(Box.createRigidArea(new Dimension(GapSpecs.MARGIN, 0)));
        rotation = new JLabel(RB.getStringResource("RotationColon.txt"));
        rotateTo = new JComboBox(RB_RotateTo);
        rotateTo.setRenderer(new MyListCellRenderer3());
        // Reset to zero so the widest rotation entry becomes the prototype whatever the policy
        // widths were.
        lw = 0;
        for (int i =0; i<RB_RotateTo.length; i++) {
            plabel.setText(RB_RotateTo[i]);
            int pw = plabel.getPreferredSize().width;
            if (lw<pw) {
               lw =pw;
               prototype = RB_RotateTo[i];
            }
        }
        rotateTo.setPrototypeDisplayValue(prototype);
        rotateTo.setSelectedItem(prototype);
        ps = rotateTo.getPreferredSize();
        rotateTo.setPreferredSize(new Dimension(ps.width, ps.height));
        rotateTo.setMaximumSize(new Dimension(
                                    rotateTo.getMaximumSize().width, ps.height));
        if (policyEnabled) {
          rotateTo.setSelectedIndex(daxis.getTickValueRotation());
        }
        else {
          rotateTo.setSelectedIndex(0);
        }
        rotateTo.setActionCommand("fitpolicy");
        rotateTo.addActionListener(this);
        textFields.add(rotateTo);
        tickValuePanel.add(rotation);
        tickValuePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        tickValuePanel.add(rotateTo);
        tickValuePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        borderPanel.add(tickValuePanel);
        tickValuePanel.setBorder(GapSpecs.tabBorder);
        // Combos and captions share one flag, so the whole box is greyed out together.
        tickValueFitPolicyType.setEnabled(policyEnabled);
        rotateTo.setEnabled(policyEnabled);
        fitPolicy.setEnabled(policyEnabled);
        rotation.setEnabled(policyEnabled);
        tickValueFit.setEnabled(policyEnabled);

       return borderPanel;
    }

    /**
     * Re-evaluates the fit-policy box after a type change or an axis switch, using the same rule
     * as the builder. This listener is detached while the model and selections change, so those
     * changes do not write back through the fitpolicy command. It returns early for non-designer
     * axes, where the combos were never built.
     */
    private void resetTickvaluefitpolicyPanel() {
          if (!(curaxis instanceof DesignerAxisInterface)) {
              return;
          }
          DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
          int axisType = curaxis.getAxisType();
          boolean xAxis = (axisType == 0 ||
                           axisType == 1);
          boolean policyEnabled = (xAxis)
                            && (daxis.getType()==3);
          tickValueFitPolicyType.removeActionListener(this);
          if (policyEnabled) {
              // The full list must be restored here because the disabled state replaced the model
              // with the Thin entry alone.
              tickValueFitPolicyType.setModel(
                new DefaultComboBoxModel(RB_XFitPolicy));
            tickValueFitPolicyType.setSelectedIndex(daxis.getTickValueFitPolicy());
          }
          else {
              tickValueFitPolicyType.setModel(new DefaultComboBoxModel(
                       new String[]{RB_THIN}));
              tickValueFitPolicyType.setSelectedItem(RB_THIN);
          }
          tickValueFitPolicyType.addActionListener(this);
          rotateTo.removeActionListener(this);
          if (policyEnabled) {
              rotateTo.setSelectedIndex(daxis.getTickValueRotation());
          }
          else {
              rotateTo.setSelectedIndex(0);
          }
          rotateTo.addActionListener(this);
          tickValueFitPolicyType.setEnabled(policyEnabled);
          rotateTo.setEnabled(policyEnabled);
          fitPolicy.setEnabled(policyEnabled);
          rotation.setEnabled(policyEnabled);
          tickValueFit.setEnabled(policyEnabled);
    }

    /**
     * Turns the custom range checkbox and its captions on or off. Fields showing the auto text
     * keep their current state, as in setLinearOptionsEnabled.
     */
    private void setViewportOptionsEnabled(boolean enabled) {
        viewMM.setEnabled(enabled);
        minLabel.setEnabled(enabled);
        if (!vminField.getText().equalsIgnoreCase(autoString))
            vminField.setEnabled(enabled);
        maxLabel.setEnabled(enabled);
        if (!vmaxField.getText().equalsIgnoreCase(autoString))
                      vmaxField.setEnabled(enabled);
    }


    /**
     * Numeric options are the custom range box plus the tick sequence box.
     */
    private void setNumericOptionsEnabled(boolean enabled) {
        setViewportOptionsEnabled(enabled);
        setLinearOptionsEnabled(enabled);
    }

    /**
     * The scale type may change only when the data range is the first entry or the plot is a panel
     * plot, and never for a non-primary external axis of a panel plot. Even then the axis must
     * allow the selected kind: Discrete needs isNumericAllowed, and the others need a log range or
     * a numeric axis that allows discrete. For example, range index 1 on an ordinary plot disables
     * the combo whatever the type.
     */
    private boolean isTypeFieldEnabled(){
            boolean enabled;
            DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
            enabled=(dataRange.getSelectedIndex()==0) || panelPlot;
            if (panelPlot && (daxis instanceof ExternalAxis) && !((ExternalAxis)daxis).isPrimary()) {
              enabled=false;
            }
            if (enabled)
                    if (types.getSelectedIndex() == 3)
                          enabled = daxis.isNumericAllowed();
                    else
                          enabled = (daxis.isLogRange() ||
                                  (daxis.isNumeric() && daxis.isDiscreteAllowed()));
           return enabled;
    }

    /**
     * Refreshes the view min and max after a data range change, with the same text rule as
     * createMMPanel. It does nothing for panel plots, or for axes that are neither numeric nor
     * binned.
     */
    private void syncViewportFileds() {
          if (panelPlot)
            return;
          DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
          if (!daxis.isNumeric() &&
                !daxis.isBinnedRange())
               return;
          viewMM.setSelected(isViewMM(daxis));
          if (Double.isNaN(daxis.getViewMin()))
               if (viewMM.isSelected())
                   vminField.setText(asterisk);
               else
                  vminField.setText(autoString);
          else
              vminField.setText(DesignerTextField.getNLDoubleString(daxis.getViewMin()));
          if (Double.isNaN(daxis.getViewMax()))
               if (viewMM.isSelected())
                  vmaxField.setText(asterisk);
               else
                  vmaxField.setText(autoString);
          else
              vmaxField.setText(DesignerTextField.getNLDoubleString(daxis.getViewMax()));
         // With three range entries the custom range is editable only for code 0; with two
         // entries, only for code 1, which is the first entry.
         if (dataRange.getItemCount() == 3)
            setViewportOptionsEnabled(daxis.getDataRange()==0);
         else
           setViewportOptionsEnabled(daxis.getDataRange()==1);
   }

   /**
    * Builds the Advanced tab. For designer axes it stacks the type row, the min/max box, the
    * sequence box, the fit-policy box and the reverse switch, in an order each later part relies
    * on. Afterwards it disables the numeric controls that do not fit the axis.
    */
   private JPanel createAdvancedPanel() {
     JPanel panel = new JPanel(){
        // The maximum height is capped at the preferred height so the tab's BoxLayout does not
        // stretch the panel vertically.
        public Dimension getMaximumSize() {
            Dimension ms = super.getMaximumSize();
            Dimension ps = super.getPreferredSize();
            ms.height = ps.height;
            return ms;
        }
     };
     panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
     if (curaxis instanceof DesignerAxisInterface) {
            DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
            JPanel pp = createTypePanel();
            pp.setBorder(GapSpecs.tabBorder);
            panel.add(pp);
            panel.add(createMMPanel());
            panel.add(createSeqPanel());
            // The first matching rule wins. A non-numeric, unbinned axis or a disabled type combo
            // turns off both numeric boxes. Otherwise an internal axis with a nonzero range, or a
            // non-panel external axis with range 2, turns off only the custom range.
            if (!daxis.isNumeric() &&
                !daxis.isBinnedRange())
                setNumericOptionsEnabled(false);
            else if (!types.isEnabled())
                setNumericOptionsEnabled(false);
            else if ((daxis instanceof InternalAxis) &&
                     daxis.getDataRange()!=0) {
                 setViewportOptionsEnabled(false);
            }
            else if ((daxis instanceof ExternalAxis) && !panelPlot &&
                       daxis.getDataRange()==2) {
                setViewportOptionsEnabled(false);
            }
        }
     panel.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
     if (curaxis instanceof DesignerAxisInterface) {
         JPanel pp = createTickvaluefitpolicyPanel();
         panel.add(pp);
         panel.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
         pp = createReversePanel();
         pp.setBorder(GapSpecs.tabBorder);
         panel.add(pp);
     }
     panel.add(Box.createVerticalGlue());
     return panel;
   }

    /**
     * Reloads every widget from curaxis after an axis switch. Checkboxes, the label field and the
     * fit-policy combos are updated with this panel's listeners detached, so the reload does not
     * write values back into the axis.
     */
    private void setValues()  {

        boolean gridOn = curaxis.isGridOn();
        // grid is checked for null here, unlike the other checkboxes built beside it.
        if (grid!=null) {
           grid.removeActionListener(this);
           grid.setSelected(gridOn);
           grid.addActionListener(this);
        }
        boolean labelOn = curaxis.isLabelOn();
        label.removeActionListener(this);
        label.setSelected(labelOn);
        label.addActionListener(this);
        value.removeActionListener(this);
        boolean valueOn = curaxis.isTickValuesOn();
        value.setSelected(valueOn);
        value.addActionListener(this);
        // Same tab indexes as at build time: Grid is at 3 with a Value tab and at 2 without one.
        tabbedPane.setEnabledAt(1, labelOn);
        if (valueTextPanel!=null) {
            tabbedPane.setEnabledAt(2, valueOn);
            tabbedPane.setEnabledAt(3, gridOn);
            valueTextPanel.setValue(curaxis.getValueTextStyle());
            // If the Grid tab is being disabled while it is showing, the view falls back to the
            // Display tab.
            if (!gridOn && tabbedPane.getSelectedIndex() ==3)
                tabbedPane.setSelectedIndex(0);
          }
        else {
            tabbedPane.setEnabledAt(2, gridOn);
            if (!gridOn && tabbedPane.getSelectedIndex() ==2)
                tabbedPane.setSelectedIndex(0);

          }
        gridPanel.setValue(curaxis.getGridStyle());
        TextInterface  ti=curaxis.getLabelTextStyle();
        labelTextPanel.setValue(ti);
        // Both listeners are detached while the text is replaced. Only the document listener is
        // attached here, so after the first switch every keystroke in the field updates the label.
        labelField.removeActionListener(this);
        labelField.getDocument().removeDocumentListener(this);
        labelField.setText(curaxis.getLabel());
        labelField.setEnabled(labelOn);
        labelField.addActionListener(this);
        labelField.getDocument().addDocumentListener(this);
        if (curaxis instanceof DesignerAxisInterface) {
            DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
            boolean tickOn = daxis.isTicksOn();
            tick.removeActionListener(this);
            tick.setSelected(tickOn);
            tick.addActionListener(this);
            // Same range-to-index mapping and data-only lock as in createAxisPanel.
            if ( dataRange.getItemCount()==3) {
                   boolean dataOnly = false;
                   if (curaxis instanceof InternalAxis) {
                      InternalAxis ia = (InternalAxis)curaxis;
                      dataOnly = !ia.isRangeUnionable();
                   }
                   if (dataOnly) {
                       dataRange.setSelectedIndex(0);
                       dataRange.setEnabled(false);
                   }
                   else {
                       dataRange.setEnabled(true);
                       switch (daxis.getDataRange()) {
                       case 1:
                                  { dataRange.setSelectedIndex(1); break;}
                       case 2:
                                  { dataRange.setSelectedIndex(2); break;}
                      default: { dataRange.setSelectedIndex(0); break;}
                      }
                   }
            }
            else {
                switch (daxis.getDataRange()) {
                case 2:
                        { dataRange.setSelectedIndex(1); break;}
                default: { dataRange.setSelectedIndex(0); break;}
                }
            }
            // A numeric axis can show any of the four types. Any other axis shows only Discrete or
            // Linear, and its numeric boxes follow whether the range is binned.
            if (daxis.isNumeric()) {
                setNumericOptionsEnabled(true);
                switch (daxis.getType()) {
                    case 1:
                        types.setSelectedIndex(2);
                        break;
                    case 2:
                        types.setSelectedIndex(1);
                        break;
                    case 3:
                        types.setSelectedIndex(3);
                        break;
                    default:
                        types.setSelectedIndex(0);
                        break;
                }
            } else {
                switch (daxis.getType()) {
                    case 3:
                        types.setSelectedIndex(3);
                        break;
                    default:
                        types.setSelectedIndex(0);
                        break;
                }
               if (!daxis.isBinnedRange())
                     setNumericOptionsEnabled(false);
               else
                     setNumericOptionsEnabled(true);
           }
           // Rechecked after both range and type are set, because the enable rule reads both
           // selections.
           types.setEnabled(isTypeFieldEnabled());
           typeLabel.setEnabled(types.isEnabled());
           // A non-numeric, unbinned axis has no usable numeric values, so every numeric field
           // shows the auto text.
           if (!daxis.isNumeric() &&
                 !daxis.isBinnedRange()) {

              vminField.setText(autoString );
              vmaxField.setText(autoString );
              startField.setText(autoString);
              endField.setText(autoString);
              incField.setText(autoString);
            } else {
               viewMM.setSelected(isViewMM(daxis));
               if (Double.isNaN(daxis.getViewMin()))
                    if (viewMM.isSelected())
                        vminField.setText(asterisk);
                    else
                       vminField.setText(autoString);
               else
                   vminField.setText(DesignerTextField.getNLDoubleString(daxis.getViewMin()));
               if (Double.isNaN(daxis.getViewMax()))
                    if (viewMM.isSelected())
                       vmaxField.setText(asterisk);
                    else
                       vmaxField.setText(autoString);
               else
                   vmaxField.setText(DesignerTextField.getNLDoubleString(daxis.getViewMax()));
              vminField.setEnabled(!Double.isNaN(daxis.getViewMin())|| viewMM.isSelected());
              vmaxField.setEnabled(!Double.isNaN(daxis.getViewMax())|| viewMM.isSelected());
              // Same rule as createAdvancedPanel: an internal axis with a nonzero data range
              // cannot use a custom range.
              if ((daxis instanceof InternalAxis) &&
                     daxis.getDataRange()!=0) {
                 setViewportOptionsEnabled(false);
             }
              boolean isTick = isTickSeq(daxis);
              tickSeq.setSelected(isTick);
              if (isTick) {
                 startField.setText(DesignerTextField.getNLDoubleString(daxis.getStart()));
                 endField.setText(DesignerTextField.getNLDoubleString(daxis.getEnd()));
                 incField.setText(DesignerTextField.getNLDoubleString(daxis.getIncrement()));
                 startField.setEnabled(true);
                 endField.setEnabled(true);
                 incField.setEnabled(true);
              }
              else {
                 startField.setText(autoString );
                 endField.setText(autoString);
                 incField.setText(autoString);
                 startField.setEnabled(false);
                 endField.setEnabled(false);
                 incField.setEnabled(false);
              }
            }

             reverse.setSelected(daxis.isReverse());
             reverse.setEnabled(daxis.canReverse());
        }
        // The fit policy depends on the new axis type, so it is refreshed last.
        resetTickvaluefitpolicyPanel();
    }

    /**
     * Dispatches on the action command set on each widget. Each branch writes the widget state
     * into curaxis, then updates the widgets that depend on it. Branches other than those for the
     * Display checkboxes and the label cast curaxis to DesignerAxisInterface, because only
     * designer axes get those widgets.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        Object src = e.getSource();
        // axisid is matched by prefix. The switch happens only on a real change of index, so
        // reselecting the same axis keeps the widgets as they are.
        if (cmd.startsWith("axisid")) {
            int oldIndex = curIndex;
            curIndex = ((JComboBox)src).getSelectedIndex();
            if (curIndex != oldIndex) {
                discardInvalidValues();
                curaxis = axes[curIndex];
                setValues();
            }
        }
        else if (cmd.equals("dgrid"))  {
            boolean gridOn=grid.isSelected();
            curaxis.setGridOn(gridOn);
            if (valueTextPanel!=null)
                tabbedPane.setEnabledAt(3, gridOn);
            else
                tabbedPane.setEnabledAt(2, gridOn);
        }
        else if (cmd.equals("dlabel")) {
            boolean labelOn=label.isSelected();
            tabbedPane.setEnabledAt(1, labelOn);
            labelField.setEnabled(labelOn);
            curaxis.setLabelOn(labelOn);
        }
        else if (cmd.equals("dvalue")) {
            boolean valueOn=value.isSelected();
            curaxis.setTickValuesOn(valueOn);
            if (valueTextPanel!=null)
                tabbedPane.setEnabledAt(2, valueOn);
        }
        else if (cmd.equals("dtick")) {
            DesignerAxisInterface aaxis=(DesignerAxisInterface)curaxis;
            boolean tickOn=tick.isSelected();
            aaxis.setTicksOn(tickOn);
        }
        else if (cmd.equals("label")) {
            curaxis.setLabel(labelField.getText());
        }
        else if (cmd.equals("range")) {
            DesignerAxisInterface aaxis=(DesignerAxisInterface)curaxis;
             if ( dataRange.getItemCount()==3) {
                 switch (dataRange.getSelectedIndex()) {
                    case 1:  { aaxis.setDataRange(1); break;}
                    case 2:  { aaxis.setDataRange(2); break;}
                    default: { aaxis.setDataRange(0);}
                 }
            }
            else {
                 switch (dataRange.getSelectedIndex()) {
                    case 1:  {  aaxis.setDataRange(2); break;}
                    default: {  aaxis.setDataRange(1);}
                 }
                 if (aaxis instanceof ExternalAxis) {
                       ExternalAxis ex = (ExternalAxis)aaxis;
                       if (ex.graph.gdd.isPanelPlot()) {
                         TrellisPlot tr = LayoutFrame.getTrellisPlot(
                             ex.graph.designer.getCurrentLayout());
                         if (ex.getAxis().getDimension()==1) {
                             curaxis =  (ex.isPrimary())?(DesignerAxisInterface)tr.getColumnAxis(0, true):
                                              (DesignerAxisInterface)tr.getColumnAxis(0,false);
                         } else {
                             curaxis = (ex.isPrimary())?(DesignerAxisInterface)tr.getRowAxis(0, true):
                                              (DesignerAxisInterface)tr.getRowAxis(0,false);
                         }
                       }
                 }
            }
            syncViewportFileds();
            types.setEnabled(isTypeFieldEnabled());
            typeLabel.setEnabled(types.isEnabled());
        }
        else if (cmd.equals("type") && types.isEnabled()) {
            DesignerAxisInterface aaxis=(DesignerAxisInterface)curaxis;
            switch(types.getSelectedIndex()) {
            case 1:  {
                     aaxis.setType(2);
                     setViewportOptionsEnabled(true);
                     setLinearOptionsEnabled(false);
                     break;
            }
            case 2:  {
                     aaxis.setType(1);
                     setViewportOptionsEnabled(true);
                     setLinearOptionsEnabled(false);
                     break;
                  }
            case 3:  {
                     aaxis.setType(3);
                     setNumericOptionsEnabled(false);
                     break;
            }
            default:
                {  aaxis.setType(0);
                   setNumericOptionsEnabled(true);
                   break;
                }
            }
          resetTickvaluefitpolicyPanel();
        }
        else if (cmd.equals("mm")) {
            DesignerAxisInterface aaxis=(DesignerAxisInterface)curaxis;
            if (viewMM.isSelected()) {
                aaxis.setUseViewport(true);
                if (Double.isNaN(aaxis.getViewMin()))
                    vminField.setText(asterisk);
                else
                    vminField.setText(DesignerTextField.getNLDoubleString(aaxis.getViewMin()));
                if (Double.isNaN(aaxis.getViewMax()))
                   vmaxField.setText(asterisk);
                else
                   vmaxField.setText(DesignerTextField.getNLDoubleString(aaxis.getViewMax()));
                vminField.setEnabled(true);
                vmaxField.setEnabled(true);

            }
            else{
                aaxis.setUseViewport(false);

                vminField.setText(autoString );
                vmaxField.setText(autoString );
                vminField.setEnabled(false);
                vmaxField.setEnabled(false);
            }

        }
        else if (cmd.equals("reverse")) {
            DesignerAxisInterface aaxis=(DesignerAxisInterface)curaxis;
            aaxis.setReverse(reverse.isSelected());
        }
        else if (cmd.equals("seq")) {
            DesignerAxisInterface daxis=((DesignerAxisInterface)curaxis);
            if (tickSeq.isSelected()) {
                if (Double.isNaN(daxis.getStart())) {
                    startField.setText( asterisk);
                }
                else
                  startField.setText(DesignerTextField.getNLDoubleString(daxis.getStart()));
                if (Double.isNaN(daxis.getEnd())) {
                    endField.setText( asterisk );
                }
                else
                  endField.setText(DesignerTextField.getNLDoubleString(daxis.getEnd()));
                if (Double.isNaN(daxis.getIncrement())) {
                    incField.setText( asterisk );
                }
                else
                  incField.setText(DesignerTextField.getNLDoubleString(daxis.getIncrement()));
                 startField.setEnabled(true);
                 endField.setEnabled(true);
                 incField.setEnabled(true);
            }
            else {
                startField.setText(autoString);
                endField.setText( autoString);
                incField.setText(autoString);
                 startField.setEnabled(false);
                 endField.setEnabled(false);
                 incField.setEnabled(false);
            }
            daxis.setUseTickSequence(tickSeq.isSelected());
        }
        else if (cmd.equals("fitpolicy")) {
            DesignerAxisInterface daxis=(DesignerAxisInterface)curaxis;
            daxis.setTickValueFitPolicy(tickValueFitPolicyType.getSelectedIndex(),
                                        rotateTo.getSelectedIndex());
        }
    }

    public String getLabelText() {
         return labelField.getText();
    }


    /**
     * In the multi-axis form, places titlePanel where the titled border reserves room for it and
     * fills the area inside the border insets with axisPanel. The single-axis form has no
     * lineBorder and uses the inherited layout.
     */
    public void doLayout() {
        Insets insets = getInsets();
        Rectangle rect = getBounds();
        rect.x = 0; rect.y =0;
        // layout titled border
        if (lineBorder==null) {
            super.doLayout();
            return;
        }
        Rectangle compR = lineBorder.getComponentRect(rect, insets);
        titlePanel.setBounds(compR);
        // layout components
        rect.x += insets.left; rect.y += insets.top;
        rect.width -=  insets.left + insets.right;
        rect.height -= insets.top + insets.bottom;
        axisPanel.setBounds(rect);
    }

    /**
     * All three document callbacks copy the whole field text to the axis, so every edit updates
     * the label at once.
     */
    public void changedUpdate(DocumentEvent e) {
        curaxis.setLabel(labelField.getText());
    }

    public void insertUpdate(DocumentEvent e) {
        curaxis.setLabel(labelField.getText());
    }

    public void removeUpdate(DocumentEvent e) {
        curaxis.setLabel(labelField.getText());
    }

    /**
     * Width is the larger of the editor and the title row plus 16 dialog units; height is both
     * heights plus 10. For example, a 120x20 title, a 300x200 editor and a DLU of 2 give 300x230.
     */
    public Dimension getPreferredSize(){
        if (titlePanel == null || axisPanel == null)
            return super.getPreferredSize();
        Dimension ps1 = titlePanel.getPreferredSize();
        Dimension ps2 = axisPanel.getPreferredSize();
        return new Dimension(Math.max(ps2.width, ps1.width+16*UIUtil.DLU), ps1.height+ps2.height+10);
    }

     public JCheckBox getCommonAxisBox() {
          return commonAxis;
     }

     public void setCommonAxisBox(JCheckBox commonAxis) {
         this.commonAxis=commonAxis;
     }

    /**
     * Writes the custom range flag, then each bound only when its field holds a number, so the
     * asterisk or auto text leaves that bound as it is.
     */
    void setViewMinMax() {
         ((DesignerAxisInterface)curaxis).setUseViewport(viewMM.isSelected());
         if (DesignerTextField.isNumber(vminField.getText().trim()))
               ((DesignerAxisInterface)curaxis).
                  setViewMin
                      (DesignerTextField.getDoubleValue(vminField.getText().trim()));
         if (StatGraph.isNumber(vmaxField.getText().trim()))
                ((DesignerAxisInterface)curaxis).
                  setViewMax
                      (DesignerTextField.getDoubleValue(vmaxField.getText().trim()));
    }


    /**
     * Intentionally empty; values come from curaxis rather than a passed object.
     */
    protected void setValue(Object newValue) {

    }


    /**
     * Pushes the shared widget size to the label, value and grid panels and widens the Display tab
     * to one label plus one widget plus the gap. For example, labelSize.width 85, widgetSize.width
     * 150 and a gap of 6 give 241.
     */
    public void setWidgetPreferredSize(Dimension ps) {
        super.setWidgetPreferredSize(ps);
        labelTextPanel.setWidgetPreferredSize(widgetSize);
        if (valueTextPanel!=null)
            valueTextPanel.setWidgetPreferredSize(widgetSize);
        gridPanel.setWidgetPreferredSize(widgetSize);
        if (generalPanel!=null) {
            Dimension ms = generalPanel.getPreferredSize();
            ms.width = labelSize.width +  widgetSize.width  + GapSpecs.LABEL_GAP_HORZ;
            generalPanel.setPreferredSize(ms);
            generalPanel.setMaximumSize(ms);
        }
    }

    /**
     * Pushes the shared label size to the sub-panels and resizes the Display tab like the widget
     * override. It then forces every registered field and combo to the shared widget height, so
     * rows across tabs share one height.
     */
    public void setLabelPreferredSize(Dimension ps) {
        super.setLabelPreferredSize(ps);
        labelTextPanel.setLabelPreferredSize(labelSize);
        if (valueTextPanel!=null)
            valueTextPanel.setLabelPreferredSize(labelSize);
        gridPanel.setLabelPreferredSize(labelSize);
        if (generalPanel!=null) {
            Dimension ms = generalPanel.getPreferredSize();
            ms.width = labelSize.width +  widgetSize.width  + GapSpecs.LABEL_GAP_HORZ;
            generalPanel.setPreferredSize(ms);
            generalPanel.setMaximumSize(ms);
        }
        if (textFields!=null) {
            for (int i=0; i<textFields.size(); i++) {
                JComponent tf = (JComponent)textFields.get(i);
                Dimension dd = tf.getPreferredSize();
                dd.height = widgetSize.height;
                tf.setPreferredSize(dd);
                dd = tf.getMaximumSize();
                dd.height = widgetSize.height;
                tf.setMaximumSize(dd);
            }
        }
    }

    /**
     * Codes telling each AxisTextField which axis value it edits: view min, view max, tick start,
     * tick end or tick increment.
     */
    private final int RANGE_MIN = 0;
    private final int RANGE_MAX = 1;
    private final int TICK_START = 2;
    private final int TICK_END = 3;
    private final int TICK_INC = 4;

    /**
     * Text field for one numeric axis value, chosen by type. It validates and stores its value
     * when an edit is committed, and shows the asterisk for an undefined value.
     */
    class AxisTextField extends DesignerTextField {

      int type;
      public AxisTextField(int type) {
        this.type = type;
      }

   /**
    * Validates the text against the field's kind and writes it into the current axis. Empty text
    * or the asterisk means an undefined value (NaN). On any rejection it shows an error dialog,
    * restores the text from the axis's stored value, leaves error set and returns without calling
    * the superclass commit.
    */
   public void commitEdit() {
       DesignerAxisInterface axis = (DesignerAxisInterface)curaxis;
       String text = getText().trim();
       boolean isNum = DesignerTextField.isNumber(text);
       // Text is invalid only when it is non-empty, not the asterisk and not a number. The flag is
       // recomputed on every commit, so it reflects the latest one.
       error = ((!isNum) &&
                text.length()>0 &&
                !text.equals(asterisk)
               );

       // logarithmic axes accept only positive values
       boolean errorLog=false;
       // Types 1 and 2, the two log entries of the type combo, accept only positive numbers. For
       // example, 0 or -3 is rejected while 0.5 is accepted.
       if (isNum &&
           (axis.getType()==2 ||
            axis.getType()==1)) {
              errorLog = DesignerTextField.getDoubleValue(text) <=0.0;
       }
       // The message names whichever rule failed. A value that is both non-numeric and
       // non-positive cannot occur, because the log check needs a number.
       if (error || errorLog) {
          String m1 = (error)?
                        RB.getStringResource("ValuemustbeAsteriskoranumberMSG.txt") :
                        RB.getStringResource("ValuemustbeapositivenumberMSG.txt");

          JOptionPane.showMessageDialog(
            this,
            m1,
            RB.getStringResource("InvalidValueErrorMSGTITLE.txt"),
            JOptionPane.ERROR_MESSAGE);
          String value=null;
          boolean undefined = false;
          // The text is restored from the axis, so the field never keeps a rejected entry. An
          // undefined stored value comes back as the asterisk.
          switch(type) {
            case RANGE_MIN:
              value = DesignerTextField.getNLDoubleString(axis.getViewMin());
              undefined = Double.isNaN(axis.getViewMin());
              break;
            case RANGE_MAX:
              value = DesignerTextField.getNLDoubleString(axis.getViewMax());
              undefined = Double.isNaN(axis.getViewMax());
              break;
            case TICK_START:
              value = DesignerTextField.getNLDoubleString(axis.getStart());
              undefined = Double.isNaN(axis.getStart());
              break;
            case TICK_END:
              value = DesignerTextField.getNLDoubleString(axis.getEnd());
              undefined = Double.isNaN(axis.getEnd());
              break;
            case TICK_INC:
              value = DesignerTextField.getNLDoubleString(axis.getIncrement());
              undefined = Double.isNaN(axis.getIncrement());
              break;
          }
          if (undefined)
            value=asterisk;
          setText(value);
          error =true;
          return;
      }
      double newmax, newmin;
      double cmax, cmin;
      switch(type) {
       // The new minimum is checked against the view max, or the axis max when no view max is set;
       // with neither defined it is not checked. For example, with no view max and an axis max of
       // 100, typing 120 is refused and 80 is stored and reformatted.
       case RANGE_MIN:
           if (isNum){
              newmin =  DesignerTextField.getDoubleValue(text);
              cmax = axis.getViewMax();
              if (Double.isNaN(cmax))
                  cmax = axis.getMax();
              if (!Double.isNaN(cmax)){
                  if  (!(newmin <= cmax)) {
                     String m1 =  Message.format(RB.getStringResource("ValuemustbelessthanorequaltoMax.fmt.txt"), Double.valueOf(cmax));
                     JOptionPane.showMessageDialog(this,
                            m1,
                            RB.getStringResource("InvalidValueErrorMSGTITLE.txt"),
                            JOptionPane.ERROR_MESSAGE);
                    newmin = axis.getViewMin();
                    String value;
                    if (Double.isNaN(newmin))
                         value = asterisk;
                    else
                      value =  DesignerTextField.getNLDoubleString(newmin);
                    setText(value);
                    error =true;
                    return;
                  }
              }
              axis.setViewMin(newmin);
              setText(DesignerTextField.getNLDoubleString(newmin));
           }
           else {
              // Empty text or the asterisk clears the bound to NaN.
              axis.setViewMin(Double.NaN);
           }
           break;
      // Mirror of the minimum check: the new maximum must be at least the view min, or the axis
      // min when no view min is set.
      case RANGE_MAX:
           if (isNum){
              newmax = DesignerTextField.getDoubleValue(text);
              cmin =  axis.getViewMin();
              if (Double.isNaN(cmin))
                  cmin =axis.getMin();
              if (!Double.isNaN(cmin)) {
                  if (!(newmax >=cmin)) {
                     String m1 =  Message.format(RB.getStringResource("ValuemustbegreaterthanorequaltoMin.fmt.txt"), Double.valueOf(cmin));
                     JOptionPane.showMessageDialog(this,
                            m1,
                            RB.getStringResource("InvalidValueErrorMSGTITLE.txt"),
                            JOptionPane.ERROR_MESSAGE);
                    newmax = axis.getViewMax();
                    String value;
                    if (Double.isNaN(newmax))
                         value = asterisk;
                    else
                      value =  DesignerTextField.getNLDoubleString(newmax);
                    setText(value);
                    error =true;
                    return;
                  }
              }
              axis.setViewMax(newmax);
              setText(DesignerTextField.getNLDoubleString(newmax));
             }
          else {
            axis.setViewMax(Double.NaN);
          }
          break;
       // Empty text shows the asterisk again and turns the axis's tick sequence off; typing the
       // asterisk only clears this value and leaves the sequence flag alone.
       case TICK_START:
         if (isNum){
            axis.setStart(DesignerTextField.getDoubleValue(text));
            if (text.length()>0)
                 setText(DesignerTextField.getNLDoubleString(axis.getStart()));
          }
          else {
            axis.setStart(Double.NaN);
         }
         if (text.length()==0) {
           setText(asterisk);
           axis.setUseTickSequence(false);
         }
         break;
       case TICK_END:
         if (isNum){
            axis.setEnd(DesignerTextField.getDoubleValue(text));
            if (text.length()>0)
                 setText(DesignerTextField.getNLDoubleString(axis.getEnd()));
          }
          else {
            axis.setEnd(Double.NaN);
         }
         if (text.length()==0) {
           setText(asterisk);
           axis.setUseTickSequence(false);
         }
         break;
       case TICK_INC:
         if (isNum){
            axis.setIncrement(DesignerTextField.getDoubleValue(text));
            if (text.length()>0)
                 setText(DesignerTextField.getNLDoubleString(axis.getIncrement()));
          }
          else {
              axis.setIncrement(Double.NaN);
         }
         if (text.length()==0) {
           setText(asterisk);
           axis.setUseTickSequence(false);
         }
       }
       // Reached only when the value was accepted.
       super.commitEdit();
      }

      /**
       * Clears the asterisk when the field gains focus, so the user types into an empty field; an
       * empty commit puts the asterisk back.
       */
      public void processFocusEvent(FocusEvent fe) {
          if (fe.getID() ==FocusEvent.FOCUS_GAINED &&
              this.getText().equals(asterisk))
                setText("");
           super.processFocusEvent(fe);
      }
   }

      /**
       * Called before curaxis changes on an axis switch; it does nothing here.
       */
      public void discardInvalidValues() {
      }




    /**
     * Greys out scale types the axis does not allow: Linear needs isNumericAllowed, both log
     * entries need a log range, and Discrete needs isDiscreteAllowed. If the highlighted popup
     * entry is disabled, the popup selection moves back to the combo's current index so it is not
     * drawn as selected. The closed combo's cell (index -1) is always drawn enabled.
     */
    class MyListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
            boolean isEnabled = true;
            switch(index) {
                case 0:
                    isEnabled = daxis.isNumericAllowed();
                    break;
                case 1:
                case 2:
                    isEnabled = daxis.isLogRange();
                    break;
                case 3:
                    isEnabled = daxis.isDiscreteAllowed();
            }
            setEnabled(isEnabled);
            if (isSelected && !isEnabled)
                list.setSelectedIndex(types.getSelectedIndex());
            if (isSelected && isEnabled) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setText((String)value);
            return this;
        }
    }

    /**
     * Greys out data ranges the axis cannot use. The first entry is always allowed. The second
     * needs a unionable internal range, or for other axes a panel plot or an all-range-unionable
     * external axis. The third needs an internal axis whose range is both unionable and
     * all-range-unionable, and is left enabled for other axes. The same snap-back as the type
     * renderer applies.
     */
    class MyListCellRenderer2 extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            DesignerAxisInterface daxis = (DesignerAxisInterface)curaxis;
            boolean isEnabled =true;
            switch(index) {
                case 0:
                    isEnabled = true;
                    break;
                case 1:
                    if (daxis instanceof InternalAxis) {
                        isEnabled = ((InternalAxis)daxis).isRangeUnionable();
                    }
                    else
                        isEnabled = panelPlot || ((ExternalAxis)daxis).isAllRangeUnionable();
                    break;
                case 2:
                    if (daxis instanceof InternalAxis) {
                        isEnabled = ((InternalAxis)daxis).isRangeUnionable() &&
                                       ((InternalAxis)daxis).isAllRangeUnionable();
                    }
                    break;
           }
            setEnabled(isEnabled);
            if (isSelected && !isEnabled)
                list.setSelectedIndex(dataRange.getSelectedIndex());
            if (isSelected && isEnabled) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setText((String)value);
            return this;
        }
    }

    /**
     * Draws each entry enabled or greyed like the list it belongs to, and uses selection colours
     * only when enabled, so a disabled fit-policy or rotation combo shows no highlight.
     */
    class MyListCellRenderer3 extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            final boolean isEnabled = list.isEnabled();
            setEnabled(isEnabled);
            if (isSelected && isEnabled) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setText((String)value);
            return this;
        }
    }

}
