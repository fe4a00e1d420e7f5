/*
 * Builds a Swing panel that edits a chart legend: whether it shows, which of four sides it sits
 * on, its background fill, its border line and shadow, and a separate layout options dialog.
 * setObject accepts only a Graph, builds the controls on the first call and then loads the chart's
 * current values into them through GraphLegendPropertiesInfo. The inner listener classes write
 * each user change back to the same chart at once, either through GraphLegendPropertiesInfo
 * setters or by changing the style objects its getters return. The legend check box gates the
 * enabled state of every other section.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Until setObject is given a Graph, no child controls exist, because the constructor only sets up
 * the outer layout and loads the icon.
 */
public class LegendPropertiesPanel extends JPanel {
    // resource bundle key prefix
    public static final String RB_KEY = "LegendPropertiesPanel.";
    
    /**
     * Built by initTopPanel; its selection mirrors legend visibility, and it is disabled when the
     * chart's legend is not valid.
     */
    JCheckBox legendCbx;
    
    /**
     * These four radio buttons share one ButtonGroup, so at most one is selected, and each maps to
     * a position code.
     */
    JRadioButton wPositionCbx;
    JRadioButton nPositionCbx;
    JRadioButton sPositionCbx;
    JRadioButton ePositionCbx;
    
    FillEditorComponent backgroundEditor;
    JCheckBox showBackgroundCbx;
            
    ColorEditorComponent borderLineEditor;
    ColorEditorComponent borderShadowEditor;

    /**
     * Created on the first Layout Options press and reused after that; setObject disposes it and
     * sets it back to null when a different chart arrives.
     */
    LayoutOptionsDialog layoutOptionsDialog = null;
    
    JButton layoutOptionsBtn;
    
    /**
     * Layout of this panel itself; each section is given constraints here and then added, in
     * top-to-bottom order.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();
    
    Image legendIcon;
    
    /**
     * Kept so setLegendEnabled can enable or disable every descendant of each section in one pass.
     */
    JPanel positionPanel, backgroundPanel, borderPanel;
    
    JLabel colorLbl;
    JCheckBox borderLineCbx;
    JCheckBox borderShadowCbx;
    
    /**
     * Reset to false by initControls and set to true whenever the layout options button is
     * pressed.
     */
    boolean chartChanged = false;
    
    /**
     * Every listener reads and writes this chart, so no listener may fire before setObject has set
     * it.
     */
    Graph chart;

    // kept so setLegendEnabled can recolor the titles
    TitledBorder positionTitleBorder, backgroundTitleBorder, borderTitleBorder;

    FillTypeDialog fillTypeDialog;
    
    /**
     * Guards the control-building steps so that repeated setObject calls only refresh values and
     * do not add duplicate sections.
     */
    boolean controlsAdded;
    
    public LegendPropertiesPanel(String title, FillTypeDialog fillTypeDialog) {
        
        // Stored before any controls exist, because initBackgroundPanel later passes it to the
        // background FillEditorComponent.
        this.fillTypeDialog = fillTypeDialog;
        
        setLayout(gridBagLayout);
        setBorder(new EmptyBorder(5, 5, 5, 5));
        
        legendIcon = Resources.getImage("ChartLegend.gif"); //$NON-NLS-1$
    }

    /**
     * The build order fixes the vertical order of the sections: top check box, position,
     * background, border, then the button row. Refreshing runs on every call, including the first.
     */
    protected void initialize() {
        if (!controlsAdded) {
            initTopPanel();
            positionPanel = initPositionPanel();
            backgroundPanel = initBackgroundPanel();
            borderPanel = initBorderPanel();
            initTextPanel();
            controlsAdded = true;
        }
        initControls();
    }

    public void setObject(Object object) {
        if (object instanceof Graph) {
            // Comparison is by identity, so passing the same Graph again keeps the open dialog and
            // its legend model, while any other Graph disposes it.
            if (object != chart && layoutOptionsDialog != null) {
                layoutOptionsDialog.dispose();
                layoutOptionsDialog = null;
            }
            chart = (Graph) object;
            initialize();
        }
    }
    
    /**
     * Returns early with no chart. When the legend is not valid, the check box can still show
     * "visible" while every section is disabled, because enabling needs both flags.
     */
    public void initControls() {
        if (chart == null) {
            return;
        }
        
        // Loading values marks the panel as unchanged; only a layout options press sets this back
        // to true.
        chartChanged = false;
        
        boolean enable = GraphLegendPropertiesInfo.isLegendValid(chart);
        legendCbx.setEnabled(enable);
        
        boolean selected = GraphLegendPropertiesInfo.isLegendVisible(chart);
        
        legendCbx.setSelected(selected);
        
        selected = selected && enable;

        // the other controls are only enabled for a valid, visible legend
        setLegendEnabled(selected);
        
        setLegendPositionControls();
        setLegendBackgroundControls();
        setLegendBorderControls();
    }
    
    /**
     * Both the line and the shadow follow the same pattern: copy the color, tick the box from the
     * visibility, and enable the color editor only when visible. A null style unticks the box and
     * disables its editor.
     */
    protected void setLegendBorderControls() {
        LineStyle ls = GraphLegendPropertiesInfo.getLegendBorder(chart);
        if (ls != null) {
            borderLineEditor.setColor(ls.getColor());
            int ls_vis = ls.getVisibilityPolicy();
            // AUTOMATIC counts as shown, so a border with automatic visibility appears ticked; any
            // other policy value appears unticked.
            boolean visible = ls_vis == GraphConstants.AUTOMATIC
                    || ls_vis == GraphConstants.TRUE;
            borderLineCbx.setSelected(visible);
            borderLineEditor.setEnabled(visible);
        } else {
            borderLineCbx.setSelected(false);
            borderLineEditor.setEnabled(false);
        }

        ShadowStyle ss = GraphLegendPropertiesInfo.getLegendShadow(chart);
        if (ss != null) {
            borderShadowEditor.setColor(ss.getColor());
            boolean visible = ss.isVisible();
            borderShadowCbx.setSelected(visible);
            borderShadowEditor.setEnabled(visible);
        } else {
            borderShadowEditor.setEnabled(false);
            borderShadowCbx.setSelected(false);
        }
    }

    /**
     * The null style is still passed to the editor before visibility is derived; a null or hidden
     * fill disables both the color label and the editor.
     */
    protected void setLegendBackgroundControls() {

        FillStyle fs = GraphLegendPropertiesInfo.getLegendBackground(chart);
        backgroundEditor.setStyle(fs);
        boolean visible = (fs == null ? false : fs.isVisible());
        showBackgroundCbx.setSelected(visible);
        backgroundEditor.setEnabled(visible);
        colorLbl.setEnabled(visible);
    }
    
    // positions: 1 = north, 3 = east, 5 = south, 7 = west
    protected void setLegendPositionControls() {
        // A code other than 1, 3, 5 or 7 matches no branch, so no button is selected by this call
        // and an earlier selection stays as it was.
        int position = GraphLegendPropertiesInfo.getLegendPosition(chart);
        if (position == 3)
            ePositionCbx.setSelected(true);
        else if (position == 7)
            wPositionCbx.setSelected(true);
        else if (position == 1)
            nPositionCbx.setSelected(true);
        else if (position == 5)
            sPositionCbx.setSelected(true);
    }
    
    /**
     * When enabled, the titles take the layout button's foreground color; when disabled, they use
     * the look-and-feel disabled check box text color, falling back to the system inactive text
     * color if that key is missing.
     */
    protected void setLegendEnabled(boolean enable) {
        Color color = null;
        if (enable) {
            color = layoutOptionsBtn.getForeground();
        } else {
            color = UIManager.getColor("CheckBox.disabledText");
            if (color == null) {
                color = SystemColor.textInactiveText;
            }
        }
        enableBorder(positionTitleBorder, color);
        enableBorder(backgroundTitleBorder, color);
        enableBorder(borderTitleBorder, color);

        // These calls come after the border updates and cover every child, so a child's enabled
        // state set by the load methods can be overwritten here.
        enableAllComponents(positionPanel, enable);
        enableAllComponents(backgroundPanel, enable);
        enableAllComponents(borderPanel, enable);
        
        layoutOptionsBtn.setEnabled(enable);
    }
    
    /**
     * Each call also replaces the inner line of the titled border with a fresh EtchedBorder,
     * besides recoloring the title.
     */
    public void enableBorder(TitledBorder tb, Color color) {
        tb.setTitleColor(color);
        tb.setBorder(new EtchedBorder());
    }

    /**
     * Recurses depth first through the whole component tree; a leaf has no children, so its loop
     * does nothing and recursion stops there.
     */
    public void enableAllComponents(Component c, boolean enable) {
        c.setEnabled(enable);
        if (c instanceof Container) {
            Container cont = (Container) c;
            Component[] cList = cont.getComponents();
            for (int i=0; i<cList.length; i++) {
                enableAllComponents(cList[i], enable);
            }
        }        
    }
    
    protected void initTopPanel() {
        // One row and two columns: the check box takes the left cell, and an empty label fills the
        // right one.
        GridLayout gl = new GridLayout(1, 2, 10, 10); // make room for right side of panel
        JPanel topPanel = new JPanel(gl);
        topPanel.setBorder(new EmptyBorder(5, 0, 0, 0)); // top border of 5
        
        // legendCbx settings
        legendCbx = new JCheckBox(RB.getStringResource(RB_KEY, "Legend.txt"));
        legendCbx.addActionListener(new LegendPropertiesCheckBoxListener());
        GridBagConstraints gbc = new GridBagConstraints();
        // REMAINDER ends the outer row, so each section gets a full-width row of its own. The
        // vertical weights used across the sections are 1, 11, 5, 8 and 1, so spare height splits
        // in that ratio; the position section gets 11 of 26 parts.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gridBagLayout.setConstraints(topPanel, gbc);
        topPanel.add(legendCbx);
        topPanel.add(new JLabel());
        add(topPanel);
    }
    
    protected JPanel initPositionPanel() {
        JPanel panel = new JPanel();
        positionTitleBorder = new TitledBorder(new EtchedBorder(), 
                RB.getStringResource(RB_KEY, "Position.txt"));
        panel.setBorder(new CompoundBorder(positionTitleBorder, new EmptyBorder(5,5,5,5)));
        
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);

        // Three constraint sets build a 3 by 3 grid: left cells weigh 1 and sit east, center cells
        // span five columns with weight 5, and right cells end each row with REMAINDER.
        // GridBagLayout copies constraints in setConstraints, so one object can serve several
        // components.
        GridBagConstraints gbc_right = new GridBagConstraints();
        gbc_right.anchor = GridBagConstraints.EAST;
        gbc_right.weightx = 1;

        GridBagConstraints gbc_center = new GridBagConstraints();
        gbc_center.anchor = GridBagConstraints.CENTER;
        gbc_center.weightx = 5;
        gbc_center.gridwidth = 5;

        GridBagConstraints gbc_left = new GridBagConstraints();
        gbc_left.weightx = 1;
        gbc_left.anchor = GridBagConstraints.WEST;
        gbc_left.gridwidth = GridBagConstraints.REMAINDER;

        // Empty labels fill the corner cells so that each row has three entries and the radio
        // buttons form a cross around the icon.
        JLabel topLeftLbl = new JLabel();
        JLabel bottomLeftLbl = new JLabel();

        wPositionCbx = new JRadioButton(RB.getStringResource(RB_KEY, "West.txt"));
        gbl.setConstraints(topLeftLbl, gbc_right);
        gbl.setConstraints(wPositionCbx, gbc_right);
        gbl.setConstraints(bottomLeftLbl, gbc_right);

        nPositionCbx = new JRadioButton(RB.getStringResource(RB_KEY, "North.txt"));
        sPositionCbx = new JRadioButton(RB.getStringResource(RB_KEY, "South.txt"));
        gbl.setConstraints(nPositionCbx, gbc_center);
        gbl.setConstraints(sPositionCbx, gbc_center);

        ImageIcon ii = new ImageIcon(legendIcon);
        JLabel iconLbl = new JLabel(ii);
        gbl.setConstraints(iconLbl, gbc_center);

        ePositionCbx = new JRadioButton(RB.getStringResource(RB_KEY, "East.txt"));
        JLabel topRightLbl = new JLabel();
        JLabel bottomRightLbl = new JLabel();
        gbl.setConstraints(topRightLbl, gbc_left);
        gbl.setConstraints(ePositionCbx, gbc_left);
        gbl.setConstraints(bottomRightLbl, gbc_left);

        // Grouping makes selecting one side clear the other three, which the listener relies on
        // when it reads which button is selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(nPositionCbx);
        bg.add(sPositionCbx);
        bg.add(wPositionCbx);
        bg.add(ePositionCbx);

        nPositionCbx.addActionListener(new LegendPropertiesCheckBoxListener());
        sPositionCbx.addActionListener(new LegendPropertiesCheckBoxListener());
        ePositionCbx.addActionListener(new LegendPropertiesCheckBoxListener());
        wPositionCbx.addActionListener(new LegendPropertiesCheckBoxListener());

        // Adding order fills the grid row by row: north on top, then west, icon and east, then
        // south at the bottom.
        panel.add(topLeftLbl);
        panel.add(nPositionCbx);
        panel.add(topRightLbl);
        panel.add(wPositionCbx);
        panel.add(iconLbl);
        panel.add(ePositionCbx);
        panel.add(bottomLeftLbl);
        panel.add(sPositionCbx);
        panel.add(bottomRightLbl);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 11;
        gbc.weightx = 1;
        gridBagLayout.setConstraints(panel, gbc);
        add(panel);
        return panel;
    }

    protected JPanel initBackgroundPanel() {
        JPanel panel = new JPanel();
        TitledBorder bgb = new TitledBorder(new EtchedBorder(), RB.getStringResource(
                RB_KEY, "Background.txt"));
        backgroundTitleBorder = bgb;
        panel.setBorder(new CompoundBorder(bgb, new EmptyBorder(5,5,5,5)));
        // Two rows and one column: the show-background check box on top and the color row beneath
        // it.
        GridLayout gl = new GridLayout(2, 1, 5, 5);  // rows, cols
        panel.setLayout(gl);
        
        gl.setHgap(5);
        gl.setVgap(5);
        // backgroundCbx settings
        showBackgroundCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowBackground.txt"));
        panel.add(showBackgroundCbx);
        showBackgroundCbx.addActionListener(new LegendPropertiesCheckBoxListener());
        
        // backgroundEditor settings
        JPanel jp = new JPanel(new GridLayout(1, 2, 5, 5));

        colorLbl = new JLabel(RB.getStringResource(RB_KEY, "Color.txt"));
        jp.add(colorLbl);
        // Fill changes from this editor are written through LegendPropertiesFillListener; the
        // check box above only toggles visibility.
        backgroundEditor = new FillEditorComponent(fillTypeDialog, RB.getStringResource(RB_KEY, "LegendBackground.txt"));
        jp.add(backgroundEditor);
        panel.add(jp);
        backgroundEditor.addActionListener(new LegendPropertiesFillListener());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 5;
        gbc.weightx = 1;
        gridBagLayout.setConstraints(panel, gbc);
        add(panel);
        return panel;
    }    
    
    protected JPanel initBorderPanel() {
        JPanel panel = new JPanel();
        TitledBorder b = new TitledBorder(new EtchedBorder(), 
                RB.getStringResource(RB_KEY, "Border.txt"));
        borderTitleBorder = b;
        panel.setBorder(new CompoundBorder(b, new EmptyBorder(5,5,5,5)));
        // With 2 rows and 4 components, GridLayout works out 2 columns, so the line check box and
        // its editor share the first row and the shadow pair the second.
        panel.setLayout(new GridLayout(2, 0, 5, 5)); // 0 is auto when other row is set

        borderLineCbx = new JCheckBox(RB.getStringResource(RB_KEY, "Line.txt"));
        panel.add(borderLineCbx);
        borderLineCbx.addActionListener(new LegendPropertiesCheckBoxListener());

        // The blue color is only shown until setLegendBorderControls copies the chart's colors in.
        borderLineEditor = new ColorEditorComponent(Color.blue);
        panel.add(borderLineEditor);
        borderLineEditor.addActionListener(new LegendPropertiesColorListener());
        
        borderShadowCbx = new JCheckBox(RB.getStringResource(RB_KEY, "Shadow.txt"));
        panel.add(borderShadowCbx);
        borderShadowCbx.addActionListener(new LegendPropertiesCheckBoxListener());

        borderShadowEditor = new ColorEditorComponent(Color.blue);
        panel.add(borderShadowEditor);
        borderShadowEditor.addActionListener(new LegendPropertiesColorListener());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 8;
        gbc.weightx = 1;
        gridBagLayout.setConstraints(panel, gbc);
        add(panel);
        return panel;
    }
    
    protected void initTextPanel() {
        GridLayout gl = new GridLayout(1, 2, 5, 5);
        JPanel panel = new JPanel(gl);
        panel.setBorder(new EmptyBorder(5, 5, 0, 0));
        
        // An empty label takes the left cell, which pushes the button into the right half of the
        // row.
        layoutOptionsBtn = new JButton(RB.getStringResource(RB_KEY, "LayoutOptions.txt"));
        panel.add(new JLabel());
        panel.add(layoutOptionsBtn);
        layoutOptionsBtn.addActionListener(new LegendButtonListener());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gridBagLayout.setConstraints(panel, gbc);
        add(panel);
    }       

    // handles the check boxes and the position radio buttons
    class LegendPropertiesCheckBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == ePositionCbx || source == wPositionCbx ||
                    source == nPositionCbx || source == sPositionCbx) {
                // South, code 5, is the fallback: if east, west and north are all unselected,
                // position 5 is written. For example, clicking North selects only it in the group
                // and writes 1.
                int position = 5;
                if (ePositionCbx.isSelected())
                    position = 3; 
                else if (wPositionCbx.isSelected())
                    position = 7; 
                else if (nPositionCbx.isSelected())
                    position = 1; 
                GraphLegendPropertiesInfo.setLegendPosition(chart, position);
            } else if (source == legendCbx) {
                // Only the legend check box is consulted here; validity is not checked again,
                // since initControls disables this box for an invalid legend.
                GraphLegendPropertiesInfo.setLegendVisible(chart, legendCbx.isSelected());
                setLegendEnabled(legendCbx.isSelected());
            } else if (source == showBackgroundCbx) {
                // Visibility is set on the style object the getter returns, and no setter call
                // follows; a null style is skipped, but the label and editor are still toggled.
                FillStyle newFS = GraphLegendPropertiesInfo.getLegendBackground(chart);

                boolean selected = showBackgroundCbx.isSelected();
                
                if (newFS != null)
                    newFS.setVisible(selected);
                
                colorLbl.setEnabled(selected);
                backgroundEditor.setEnabled(selected);
            } else if (source == borderShadowCbx) {

                boolean selected = borderShadowCbx.isSelected();

                ShadowStyle shadow = GraphLegendPropertiesInfo.getLegendShadow(chart);
                if (shadow != null)
                    shadow.setVisible(selected);

                borderShadowEditor.setEnabled(selected);

            } else if (source == borderLineCbx) {

                // With no border style, the method returns before the editor's enabled state is
                // touched.
                LineStyle ls = GraphLegendPropertiesInfo.getLegendBorder(chart);
                if (ls == null)
                    return;
                boolean selected = borderLineCbx.isSelected();

                
                // Toggling always writes an explicit TRUE or FALSE, so a border that was AUTOMATIC
                // stops being automatic once the box is clicked.
                if (selected)
                    ls.setVisibilityPolicy(GraphConstants.TRUE);
                else
                    ls.setVisibilityPolicy(GraphConstants.FALSE);
                
                borderLineEditor.setEnabled(selected);
            }
        }
    }
    
    class LegendPropertiesLayoutListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == layoutOptionsDialog) {}
        }
    }
    
    /**
     * Opens the layout options dialog, owned by the nearest enclosing Dialog or Frame.
     */
    class LegendButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            
            chartChanged = true;
            
            // The dialog is built with the legend model of the chart current at the first press.
            // Later presses reuse it until a different chart is set.
            if (layoutOptionsDialog == null) {
                Container ancestor = getParent();
                // Walks up the parent chain until it finds a Dialog or a Frame. If neither exists,
                // ancestor ends as null, and casting null succeeds, so a null Frame owner is
                // passed.
                while (!(ancestor instanceof Dialog) && !(ancestor instanceof Frame) && ancestor != null) {
                    ancestor = ancestor.getParent();
                }
                if (ancestor instanceof Dialog)
                    layoutOptionsDialog = new LayoutOptionsDialog((Dialog) ancestor,
                            GraphLegendPropertiesInfo.getLegendModel(chart));
                else
                    layoutOptionsDialog = new LayoutOptionsDialog((Frame) ancestor,
                            GraphLegendPropertiesInfo.getLegendModel(chart));
                
                layoutOptionsDialog.addLayoutListener(new LegendPropertiesLayoutListener());
            }
            // Runs on every press, so a reused dialog is placed next to the button again before it
            // is shown.
            layoutOptionsDialog.setLocationRelativeTo(layoutOptionsBtn);
            layoutOptionsDialog.setVisible(true);
        }
    }    
    
    /**
     * The line color and the shadow color are each read back, changed and written back through the
     * setter. A shadow color change also forces the shadow visible.
     */
    class LegendPropertiesColorListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == borderLineEditor) {
                LineStyle ls = GraphLegendPropertiesInfo.getLegendBorder(chart);

                ls.setColor(borderLineEditor.getColor());
                GraphLegendPropertiesInfo.setLegendBorder(chart, ls);
            } else if (source == borderShadowEditor) {
                ShadowStyle ss = GraphLegendPropertiesInfo.getLegendShadow(chart);
                
                ss.setColor(borderShadowEditor.getColor());
                ss.setVisible(true);
                GraphLegendPropertiesInfo.setLegendShadow(chart, ss);
            } 
        }
    }
    
    /**
     * The editor's whole current style replaces the legend background, including its visibility
     * flag as held by that style.
     */
    class LegendPropertiesFillListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == backgroundEditor) {
                GraphLegendPropertiesInfo.setLegendBackground(chart, backgroundEditor.getStyle());
            }
        }
    }
    
}
