/*
 * Builds a Swing panel for editing one legend: a title text field, a title-text appearance
 * sub-panel, and an inner LegendCustomizerPanel2 for background, position and, for discrete
 * legends, layout order and wrap size. Title edits flow from document events into the legend and
 * its syntax element, and then refresh the template code. Each part records its labels, input
 * widgets and largest preferred sizes. The constructor merges these sizes and pushes one shared
 * size back down so the rows line up in columns. The global flag decides between outside and
 * inside positions and whether the Automatic layout choice is offered.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sg.interfaces.LegendInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.LegendCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.ContinuousLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.w3c.dom.Element;

/**
 * Panel for naming and editing a legend.  Includes legend
 * panel layout and appearance.
 */
public class DesignerLegendCustomizerPanel extends SGCustomizerPanel implements DocumentListener {
    LegendInterface legend;
    JTextField labelField;
    boolean global;

    /**
     * Construct a legend panel for naming and editing a
     * legend and its layout and appearance properties.
     *
     * @param legend The legend component object.
     * @param global true if global special case
     */
    public DesignerLegendCustomizerPanel(LegendInterface legend, boolean global) {

        super();
        // Set before the inner panel is built, because LegendCustomizerPanel2 reads global while
        // its superclass constructor is still running.
        this.global = global;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Assigned before LegendCustomizerPanel2 is created, since the inner panel's init and size
        // methods read the legend through the outer instance.
        this.legend = legend;

        // text panel
        TextInterface entry = legend.getTitleTextStyle();
        DesignerTextCustomizerPanel labelTextPanel = new DesignerTextCustomizerPanel(entry);

        labelTextPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(RB.getStringResource("TitleTextAppearance.txt")),
                GapSpecs.tabBorder));

        // label panel
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));

        JLabel titleLabel = new JLabel(RB.getStringResource("LegendTitleColon.txt"));

        // track largest label size for later
        labels.add(titleLabel);

        // labels, labelSize, widgets and widgetSize are not declared here and come from the
        // superclass. Each row grows them as a running maximum, e.g. a stored 90x14 and a label of
        // 70x16 give 90x16.
        Dimension ps = titleLabel.getPreferredSize();

        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        // create text widget
        labelField = new JTextField();

        labelField.setText(legend.getTitle());
        // The listener is attached after setText, so filling in the current title does not echo
        // back into the legend or its syntax element.
        labelField.getDocument().addDocumentListener(this);
        labelField.setActionCommand("label");

        // track field sizes for later
        widgets.add(labelField);

        ps = labelField.getPreferredSize();

        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        // assemble label panel
        labelPanel.add(titleLabel);
        labelPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));
        labelPanel.add(labelField);
        labelPanel.add(Box.createHorizontalGlue());

        labelPanel.setBorder(GapSpecs.tabBorder2);

        add(labelPanel);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

        // label text
        add(labelTextPanel);
        add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

        // legend position and appearance
        LegendCustomizerPanel2 legendPanel = new LegendCustomizerPanel2(legend);
        legendPanel.setBorder(null);
        add(legendPanel);

        // capture max label and widget size for both sub-panels
        ps = labelTextPanel.getLabelPreferredSize();

        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        ps = legendPanel.getLabelPreferredSize();

        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);

        // this panel applies max label size to main components
        setLabelPreferredSize(null);

        // children then take max size
        labelTextPanel.setLabelPreferredSize(labelSize);
        legendPanel.setLabelPreferredSize(labelSize);

        // capture max widget size for both sub-panels
        ps = labelTextPanel.getWidgetPreferredSize();

        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        ps = legendPanel.getWidgetPreferredSize();

        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);

        // this panel applies max widget size to main components
        setWidgetPreferredSize(null);

        // sub-panel then sizes to max width
        labelTextPanel.setWidgetPreferredSize(widgetSize);
        legendPanel.setWidgetPreferredSize(widgetSize);

        // push down to fill extra space
        add(Box.createVerticalGlue());
    }

    // DocumentListener methods

    public void changedUpdate (DocumentEvent e) {
        updateTitleText();
    }

    public void insertUpdate (DocumentEvent e) {
        updateTitleText();
    }

    public void removeUpdate (DocumentEvent e) {
        updateTitleText();
    }

    /**
     * Runs on every insert, removal or attribute change, so the legend follows each keystroke.
     * Non-empty text becomes the title and the "title" attribute. Empty text clears the title,
     * removes "title" and "titleAttrs", and removes any TitleAttrs child so no title styling is
     * left in the syntax. Legends that are neither discrete nor continuous components are left
     * untouched.
     */
    private void updateTitleText() {
        String text = labelField.getText();
        if (legend instanceof DiscreteLegendComponent) {
            DiscreteLegendComponent dlc = (DiscreteLegendComponent)legend;
            // An empty field counts as no title; it removes the attributes rather than storing an
            // empty string.
            if (text != null && text.length() > 0) {
               legend.setTitle(text);

               dlc.getSyntaxElement().setAttribute("title", text);
            }
            else {
               legend.setTitle(null);

               dlc.getSyntaxElement().removeAttribute("title");
               dlc.getSyntaxElement().removeAttribute("titleAttrs");

               // getOptionAttrsElement can return null when no TitleAttrs child exists, so removal
               // is guarded.
               Element e = StatGraph.getOptionAttrsElement(dlc.getSyntaxElement(), "TitleAttrs");
               if (e != null)
                  dlc.getSyntaxElement().removeChild(e);
            }

            // update the template code panel
            dlc.graph.designer.updateTemplateCode();

        }
        else if (legend instanceof ContinuousLegendComponent) {
            ContinuousLegendComponent clc = (ContinuousLegendComponent)legend;
            // Same handling as the discrete case, applied to the continuous component's syntax
            // element.
            if (text != null && text.length() > 0) {
               legend.setTitle(text);

               clc.getSyntaxElement().setAttribute("title", text);
            }
            else {
               legend.setTitle(null);

               clc.getSyntaxElement().removeAttribute("title");
               clc.getSyntaxElement().removeAttribute("titleAttrs");

               Element e = StatGraph.getOptionAttrsElement(clc.getSyntaxElement(), "TitleAttrs");
               if (e != null)
                  clc.getSyntaxElement().removeChild(e);
            }

            // update the template code panel
            clc.graph.designer.updateTemplateCode();
        }
    }

    /**
     * Does nothing; edits in this panel reach the legend through the document, action and change
     * listeners instead.
     */
    protected void setValue(Object newValue) {
		return;
	}

    /**
     * Legend panel specialised for the designer. It replaces the superclass layout in init, builds
     * its own position combo box, and adds order and wrap-size controls for discrete legends. It
     * also collects its own label and widget lists, so the outer panel can align them.
     */
    class LegendCustomizerPanel2 extends LegendCustomizerPanel implements ChangeListener {

        /**
         * Created in createPositionPanel while the superclass constructor runs, and filled with
         * its list in this class's constructor.
         */
        private JComboBox posBox;

        /**
         * These fields have no initializers. They are first set by the create methods, which run
         * during the superclass constructor (posBox is already usable right after super returns).
         * A Java field initializer here would run afterwards and overwrite those values.
         */
        protected Dimension labelSize;
        protected Dimension widgetSize;

        protected ArrayList labels;
        protected ArrayList widgets;

		/**
		 * auto is enabled and grouped with the other two only in global mode. All three, like
		 * wrapSize, exist only for discrete legends.
		 */
		protected JRadioButton rowMajor 
            , colMajor
            , auto;

        /**
         * Holds the across count in row order or the down count in column order, and shows 0 while
         * automatic sizing is chosen.
         */
        protected JSpinner wrapSize;

        public LegendCustomizerPanel2(LegendInterface legend) {

            // The superclass constructor ends up calling the create methods, which is why posBox
            // and appearancePanel exist after this call.
            super(legend, null);

            appearancePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("BackgroundAppearance.txt")), GapSpecs.tabBorder));

            // fill the position list
            if (DesignerLegendCustomizerPanel.this.global) {
                posBox.setModel(new DefaultComboBoxModel(d_outsideList));

                // The outside position is mapped to a list index; an index of 8 is shown as index
                // 1.
                int pos = UIUtil.swingToList(legend.getOutsidePosition());
                if (pos == 8)
                    pos = 1;

                posBox.setSelectedIndex(pos);
            }
            else if (legend.isDiscrete()) {
                // inside positions plus an automatic entry at the end
                String[] my_d_insideList = new String[d_insideList.length + 1];
                for (int i=0; i < d_insideList.length; i++)
                    my_d_insideList[i] = d_insideList[i];
                my_d_insideList[d_insideList.length] = RB.getStringResource("Automatic.txt");

                posBox.setModel(new DefaultComboBoxModel(my_d_insideList));

                // A negative inside position, which actionPerformed stores as -1 when Automatic is
                // picked, selects that last entry.
                if (legend.getInsidePosition() < 0)
                    posBox.setSelectedIndex(d_insideList.length);
                else
                    posBox.setSelectedIndex(UIUtil.swingToList(legend.getInsidePosition()));
            }
            else {
                // Non-discrete legends use c_List and have no Automatic entry.
                posBox.setModel(new DefaultComboBoxModel(c_List));
                posBox.setSelectedIndex(UIUtil.swingToList(legend.getInsidePosition()));
            }

            // The listener is added only after the initial selection, because setSelectedIndex
            // fires an action event that would otherwise write the position straight back into the
            // legend.
            posBox.addActionListener(this);
            posBox.setActionCommand("position");
        }

        /**
         * Return the live size objects; the outer constructor reads them, merges them and hands
         * the merged size back through the setters.
         */
        public Dimension getLabelPreferredSize() { return labelSize; }
        public Dimension getWidgetPreferredSize() { return widgetSize; }

        /**
         * A null argument keeps the current labelSize and just reapplies it. Preferred and maximum
         * sizes are both set so BoxLayout cannot stretch a label past the shared width.
         */
        public void setLabelPreferredSize(Dimension ps) {

            if (ps != null)
                labelSize = ps;

            for (int i=0; i < labels.size(); i++) {
                JComponent c = (JComponent) labels.get(i);

                c.setPreferredSize(labelSize);
                c.setMaximumSize(labelSize);
            }
        }

        /**
         * Same rule for input widgets: null reapplies the current widgetSize, and a non-null size
         * replaces it first.
         */
        public void setWidgetPreferredSize(Dimension ps) {

            if (ps != null)
                widgetSize = ps;

            for (int i=0; i < widgets.size(); i++) {
                JComponent c = (JComponent) widgets.get(i);

                c.setPreferredSize(widgetSize);
                c.setMaximumSize(widgetSize);
            }
        }

        /**
         * Replaces the superclass layout: background appearance, then position, then a size block
         * for discrete legends only. setDefaultSizeValues runs last because the order buttons and
         * spinner must exist before they can be synced with the legend.
         */
        protected void init() {
            // main panel
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            // background appearance
            appearancePanel = createAppearancePanel();

            add(appearancePanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(Box.createVerticalGlue());

            // position panel
            positionPanel = createPositionPanel();

            add(positionPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(Box.createVerticalGlue());
            
            // Only discrete legends get order and wrap controls. For other legends rowMajor,
            // colMajor, auto and wrapSize stay null, so any code touching them must first check
            // for a discrete legend.
            if (DesignerLegendCustomizerPanel.this.legend instanceof DiscreteLegendComponent) {
                // panel
                JPanel tmpPanel = new JPanel();
                tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.Y_AXIS));
                tmpPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("LegendSize.txt")), GapSpecs.tabBorder));

                // layout order
                tmpPanel.add(createOrderPanel());
                tmpPanel.add(Box.createVerticalGlue());

                // wrap size
                tmpPanel.add(createWrapPanel());
                tmpPanel.add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
                tmpPanel.add(Box.createVerticalGlue());
                
                add(tmpPanel);
                add(Box.createVerticalGlue());
            }
            
            setBorder(GapSpecs.emptyBorder);

            setDefaultSizeValues();
        }

        /**
         * Syncs the order buttons and the spinner with the legend's current size settings. It is
         * called after init and again after every position change.
         */
        private void setDefaultSizeValues() {

            if (!(DesignerLegendCustomizerPanel.this.legend instanceof DiscreteLegendComponent)) return;

            DiscreteLegendComponent lc = (DiscreteLegendComponent)DesignerLegendCustomizerPanel.this.legend;

            // Listeners are detached while the buttons are set from code, and reattached once the
            // state is consistent.
            rowMajor.removeActionListener(this);
            colMajor.removeActionListener(this);

            int wrapValue = 1;
            // Automatic is chosen only in global mode when the legend has no custom size. It
            // stores 0 in the spinner and disables it.
            if (DesignerLegendCustomizerPanel.this.global && !lc.isCustomSize()) {
                // choose auto, set remaining mode off; disable spinner
                auto.removeActionListener(this);
                auto.setSelected(true);

                wrapValue = 0;
                wrapSize.setEnabled(false);
                auto.addActionListener(this);
            }
            else {
                wrapSize.setEnabled(true);

                // match button to size
                if (lc.getOrder() == 0) {
                    rowMajor.setSelected(true);
                    wrapValue = lc.getAcross();
                }
                else {
                    colMajor.setSelected(true);
                    wrapValue = lc.getDown();
                }
            }

            rowMajor.addActionListener(this);
            colMajor.addActionListener(this);

            // Setting the spinner fires a ChangeEvent. Without detaching, stateChanged would mark
            // the legend as custom size and undo the automatic choice made above.
            wrapSize.removeChangeListener(this);

            wrapSize.setValue(new Integer(wrapValue));

            wrapSize.addChangeListener(this);
        }
        /**
         * Builds the "Position" row with an empty combo box and registers its label and widget for
         * size alignment.
         */
        protected JPanel createPositionPanel() {

            // Whichever create method runs first sets up the lists and seeds both sizes with
            // UIUtil defaults, so the merged sizes are never smaller than those defaults.
            if (labels == null) {
                labelSize = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
                widgetSize = new Dimension(UIUtil.DEFAULT_WIDGET_WIDTH, UIUtil.DEFAULT_WIDGET_HEIGHT);

                labels = new ArrayList();
                widgets = new ArrayList();
            }

            // layout panel
            JPanel posPanel = new JPanel();
            posPanel.setLayout(new BoxLayout(posPanel, BoxLayout.X_AXIS));
            posPanel.setBorder(GapSpecs.tabBorder2);

            JLabel pos = new JLabel(RB.getStringResource("PositionColon.txt"));

            posPanel.add(pos);
            posPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

            // position box; its list is filled in the constructor
            posBox = new JComboBox();
            posPanel.add(posBox);
            posPanel.add(Box.createHorizontalGlue());

            // capture max label and widget size for all sub-panels
            labels.add(pos);
            widgets.add(posBox);

            Dimension ps = pos.getPreferredSize();

            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);

            ps = posBox.getPreferredSize();

            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);

            return posPanel;
        }
        /**
         * Builds the "Layout" row with Automatic, Across and Down radio buttons. The whole button
         * row counts as one widget.
         */
        protected JPanel createOrderPanel() {

            if (labels == null) {
                labelSize = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
                widgetSize = new Dimension(UIUtil.DEFAULT_WIDGET_WIDTH, UIUtil.DEFAULT_WIDGET_HEIGHT);

                labels = new ArrayList();
                widgets = new ArrayList();
            }

            JPanel orderPanel = new JPanel();
            orderPanel.setLayout(new BoxLayout(orderPanel, BoxLayout.X_AXIS));

            JLabel orderLabel = new JLabel(RB.getStringResource("LayoutColon.txt"));

            orderPanel.add(orderLabel);
            orderPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

            auto = new JRadioButton(RB.getStringResource("Automatic.txt"));
            auto.addActionListener(this);
            // Outside global mode the Automatic button is shown but disabled.
            auto.setEnabled(DesignerLegendCustomizerPanel.this.global);

            rowMajor = new JRadioButton(RB.getStringResource("Across.txt"));
            rowMajor.addActionListener(this);

            colMajor = new JRadioButton(RB.getStringResource("Down.txt"));
            colMajor.addActionListener(this);

			// order group
			ButtonGroup bg = new ButtonGroup();
            // Outside global mode auto is left out of the group, so it does not take part in the
            // exclusive selection between Across and Down.
            if (DesignerLegendCustomizerPanel.this.global)
			    bg.add(auto);
			bg.add(rowMajor);
			bg.add(colMajor);

            JPanel tmpPanel = new JPanel();
            tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.X_AXIS));

            tmpPanel.add(auto);
            tmpPanel.add(Box.createHorizontalStrut(GapSpecs.BUTTON_GAP));
            tmpPanel.add(rowMajor);
            tmpPanel.add(Box.createHorizontalStrut(GapSpecs.BUTTON_GAP));
            tmpPanel.add(colMajor);
            tmpPanel.add(Box.createHorizontalGlue());

            orderPanel.add(tmpPanel);
            orderPanel.add(Box.createHorizontalGlue());

            // capture max label and widget size for all sub-panels
            labels.add(orderLabel);
            // The button row is registered as one widget, so it is resized as a single unit to the
            // shared widget width.
            widgets.add(tmpPanel);

            Dimension ps = orderLabel.getPreferredSize();

            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);

            ps = tmpPanel.getPreferredSize();

            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);

            return orderPanel;
        }

        /**
         * Builds the "Wrap size" row with a spinner that sets how many legend items go across or
         * down.
         */
        protected JPanel createWrapPanel() {

            if (labels == null) {
                labelSize = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
                widgetSize = new Dimension(UIUtil.DEFAULT_WIDGET_WIDTH, UIUtil.DEFAULT_WIDGET_HEIGHT);

                labels = new ArrayList();
                widgets = new ArrayList();
            }

            JPanel wrapPanel = new JPanel();
            wrapPanel.setLayout(new BoxLayout(wrapPanel, BoxLayout.X_AXIS));

            JLabel wrapLabel = new JLabel(RB.getStringResource("WrapSizeColon.txt"));

            wrapPanel.add(wrapLabel);
            wrapPanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

            // The cast assumes a discrete legend; this method is only called from init's discrete
            // branch.
            DiscreteLegendComponent lc = (DiscreteLegendComponent)DesignerLegendCustomizerPanel.this.legend;
            // The spinner runs from 1 to the legend's total chicklet count in steps of 1, starting
            // at 1. For example, five chicklets allow 1 to 5.
            SpinnerModel model = new SpinnerNumberModel(1, 1, lc.getTotalChicklets(), 1);

            wrapSize = new JSpinner(model);
            wrapSize.addChangeListener(this);

            JPanel tmpPanel = new JPanel();
            tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.X_AXIS));

            tmpPanel.add(wrapSize);
            tmpPanel.add(Box.createHorizontalGlue());

            wrapPanel.add(tmpPanel);
            wrapPanel.add(Box.createHorizontalGlue());

            // capture max label and widget size for all sub-panels
            labels.add(wrapLabel);
            widgets.add(tmpPanel);

            Dimension ps = wrapLabel.getPreferredSize();

            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);

            ps = tmpPanel.getPreferredSize();

            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);

            return wrapPanel;
        }
        /**
         * Any user change to the spinner turns on custom sizing. The value is stored as across
         * with down 0 in row order, or as down with across 0 in column order. For example, 3 in
         * Across gives across 3 and down 0.
         */
        public void stateChanged(ChangeEvent e) {
            DiscreteLegendComponent lc = (DiscreteLegendComponent)DesignerLegendCustomizerPanel.this.legend;

            int width = ((Integer)(wrapSize.getValue())).intValue();

            lc.setCustomSize(true);

            // When neither Across nor Down is selected, only the custom flag is set before
            // relayout.
            if (rowMajor.isSelected()) {
                lc.setAcross(width);
                lc.setDown(0);
            }
            else if (colMajor.isSelected()) {
                lc.setDown(width);
                lc.setAcross(0);
            }

            lc.relayout();
        }
        /**
         * Uses the superclass appearance panel but gathers its check boxes as labels and its combo
         * boxes as widgets, so they join the shared column sizing.
         */
        protected JPanel createAppearancePanel() {

            if (labels == null) {
                labelSize = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
                widgetSize = new Dimension(UIUtil.DEFAULT_WIDGET_WIDTH, UIUtil.DEFAULT_WIDGET_HEIGHT);

                labels = new ArrayList();
                widgets = new ArrayList();
            }

            // delegate
            JPanel appPanel = super.createAppearancePanel();

            // capture appropriate components
            Component[] pc = appPanel.getComponents();

            for (int i=0; i < pc.length; i++) {
                // Only direct child JPanels with at least two components are scanned, and only one
                // level deep.
                if (pc[i] instanceof JPanel && ((JPanel)pc[i]).getComponentCount() >= 2) {
                    Component[] cc = ((JPanel)pc[i]).getComponents();

                    for (int j=0; j < cc.length; j++) {
                        // The check box border is removed so its text lines up with plain labels
                        // in the other rows.
                        if (cc[j] instanceof JCheckBox) {
                            ((JCheckBox)cc[j]).setBorder(null);

                            labels.add(cc[j]);
                        }
                        else if (cc[j] instanceof JComboBox) {
                            widgets.add(cc[j]);
                        }
                    }
                }
            }

            return appPanel;
        }
        /**
         * Handles the position box, the three order buttons, and passes any other source to the
         * superclass. A position change is converted from list index to legend position and then
         * resyncs the size controls, because moving between positions can change which sizing
         * applies.
         */
        public void actionPerformed(ActionEvent action) {
            Object src = action.getSource();

            if (src == posBox) {
                // convert index to position
                if (DesignerLegendCustomizerPanel.this.global)
                    DesignerLegendCustomizerPanel.this.legend.setOutsidePosition(UIUtil.listToSwing(((JComboBox)src).getSelectedIndex()));
                else {
                    // The extra last index, equal to d_insideList.length, is the Automatic entry
                    // and is stored as inside position -1.
                    if (((JComboBox)src).getSelectedIndex() == d_insideList.length)
                        DesignerLegendCustomizerPanel.this.legend.setInsidePosition(-1);
                    else
                        DesignerLegendCustomizerPanel.this.legend.setInsidePosition(UIUtil.listToSwing(((JComboBox)src).getSelectedIndex()));
                }

                // when inside and outside positions change, handle sizing
                setDefaultSizeValues();
            }
            else if (src == rowMajor) {
                DiscreteLegendComponent lc = (DiscreteLegendComponent)DesignerLegendCustomizerPanel.this.legend;

                // Clicking Across while it is already the active custom order does nothing.
                if (!lc.isCustomSize() || lc.getOrder() != 0)
                {
                    int width;

                    // If the size was already custom, the spinner value is kept. Leaving automatic
                    // mode instead resets it to 1 and enables the spinner.
                    if (lc.isCustomSize()) {
                        // leave the current size alone (reapply)
                        width = ((Integer)(wrapSize.getValue())).intValue();
                    }
                    else {
                        // set to 1 (when turning off auto)
                        width = 1;

                        // The listener is detached so this setValue does not trigger stateChanged
                        // in the middle of the switch.
                        wrapSize.removeChangeListener(this);
                        wrapSize.setValue(new Integer(1));
                        wrapSize.setEnabled(true);

                        wrapSize.addChangeListener(this);
                    }

                    // set order, explicitly force across value
                    lc.setOrder(0);
                    // Row order stores the count as across and clears down, so only one dimension
                    // drives the layout.
                    lc.setAcross(width);
                    lc.setDown(0);

                    lc.relayout();
                    // The custom flag is set after relayout, as in the column-order branch.
                    lc.setCustomSize(true);
                }
            }
            else if (src == colMajor) {
                DiscreteLegendComponent lc = (DiscreteLegendComponent)DesignerLegendCustomizerPanel.this.legend;

                // Mirror of the Across branch for column order (order 1), with down and across
                // swapped.
                if (!lc.isCustomSize() || lc.getOrder() != 1)
                {
                    int width;

                    if (lc.isCustomSize()) {
                        // leave the current size alone (reapply)
                        width = ((Integer)(wrapSize.getValue())).intValue();
                    }
                    else {
                        // set to 1 (when turning off auto)
                        width = 1;

                        wrapSize.removeChangeListener(this);
                        wrapSize.setValue(new Integer(1));
                        wrapSize.setEnabled(true);

                        wrapSize.addChangeListener(this);
                    }

                    // set order, explicitly force down value
                    lc.setOrder(1);
                    lc.setDown(width);
                    lc.setAcross(0);

                    lc.relayout();
                    lc.setCustomSize(true);
                }
            }
            else if (src == auto) {
                // Automatic sizing shows 0 in a disabled spinner and resets order to 0 and down to
                // 0.
                DiscreteLegendComponent lc = (DiscreteLegendComponent)DesignerLegendCustomizerPanel.this.legend;

                // set controls to reflect current setting
                wrapSize.removeChangeListener(this);
                wrapSize.setValue(new Integer(0));
                wrapSize.setEnabled(false);

                wrapSize.addChangeListener(this);

                // set order and down to 0; across depends on sidebar alignment
                lc.setOrder(0);
                lc.setDown(0);

                // The syntax element's parent is taken as the sidebar element. An "align" of top
                // or bottom, in any case, sets across to 0; any other value, including a missing
                // attribute, sets across to 1.
                Element sidebar = (Element) lc.getSyntaxElement().getParentNode();

                String align = sidebar.getAttribute("align");

                if (align.equalsIgnoreCase("top") || align.equalsIgnoreCase("bottom"))
                    lc.setAcross(0);
                else
                    lc.setAcross(1);

                lc.relayout();
                // Custom size is cleared last, so later syncs in setDefaultSizeValues keep
                // choosing Automatic in global mode.
                lc.setCustomSize(false);
            }
            else
                super.actionPerformed(action);
        }
    }
}
