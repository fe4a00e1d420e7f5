/*
 * Builds a legend editor: a title field, an appearance section and a position section, then
 * vertical glue that keeps the rows at the top. Every widget reports to actionPerformed by its
 * action command, and each branch writes straight into the legend. Background and border widgets
 * exist only when the legend is a BackInterface, and each branch that touches them checks this
 * again. Both section factories are called from the constructor, so an override runs before the
 * subclass's own field initializers.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.BackInterface;
import com.ralnoro.graphics.sg.interfaces.LegendInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a legend: its title, its background and border, and its position. Subclasses change the
 * appearance and position sections by overriding createAppearancePanel and createPositionPanel.
 */
public class LegendCustomizerPanel extends SGCustomizerPanel implements ActionListener {

    /** Positions inside the plot area, in UIUtil list order. */
    protected String[] d_insideList = {
        RB.getStringResource("top.txt"), RB.getStringResource("topright.txt"),
        RB.getStringResource("right.txt"), RB.getStringResource("bottomright.txt"),
        RB.getStringResource("bottom.txt"), RB.getStringResource("bottomleft.txt"),
        RB.getStringResource("left.txt"), RB.getStringResource("topleft.txt"),
        RB.getStringResource("center.txt")};
    /** Positions outside the plot area. */
    protected String[] d_outsideList = {
        RB.getStringResource("top.txt"), RB.getStringResource("right.txt"),
        RB.getStringResource("bottom.txt"), RB.getStringResource("left.txt")};
    /** Positions of a continuous legend. */
    protected String[] c_List = d_insideList;

    protected LegendInterface legend;
    protected ColorGrabber colorGrabber;
    protected JPanel appearancePanel, positionPanel;
    protected JTextField title;
    protected JCheckBox background, border;
    protected SwatchComboBox backColor;
    protected JComboBox position;

    public LegendCustomizerPanel(LegendInterface legend, ColorGrabber grabber) {
        this.legend = legend;
        this.colorGrabber = grabber;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        // A null title shows as an empty field.
        title = new JTextField(legend.getTitle() == null ? "" : legend.getTitle(), 16);
        title.setActionCommand("title");
        // A JTextField fires its action on Enter, so the title is written only then and not on
        // each keystroke.
        title.addActionListener(this);
        addRow(this, RB.getStringResource("title.txt"), title);
        appearancePanel = createAppearancePanel();
        add(appearancePanel);
        positionPanel = createPositionPanel();
        add(positionPanel);
        add(Box.createVerticalGlue());
    }

    /** Background and border settings, for legends that have them. */
    protected JPanel createAppearancePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("appearance.txt")));
        if (legend instanceof BackInterface) {
            BackInterface back = (BackInterface) legend;
            JPanel row = new JPanel();
            row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
            // The background box starts ticked exactly when the legend has a background color.
            background = new JCheckBox(RB.getStringResource("background.txt"), back.getBackgroundColor() != null);
            background.setActionCommand("background");
            background.addActionListener(this);
            row.add(background);
            // This box gets neither a default source nor a default color.
            backColor = new SwatchComboBox(UIUtil.getColors(), 8, 5, colorGrabber, null, null);
            backColor.setSelectedItem(back.getBackgroundColor());
            backColor.setActionCommand("backcolor");
            backColor.addActionListener(this);
            row.add(backColor);
            panel.add(row);
            JPanel row2 = new JPanel();
            row2.setLayout(new BoxLayout(row2, BoxLayout.X_AXIS));
            border = new JCheckBox(RB.getStringResource("border.txt"), back.isBorderOn());
            border.setActionCommand("border");
            border.addActionListener(this);
            row2.add(border);
            row2.add(Box.createHorizontalGlue());
            panel.add(row2);
        }
        return panel;
    }

    /** The position list. */
    protected JPanel createPositionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("position.txt")));
        position = new JComboBox(d_insideList);
        int pos = legend.getInsidePosition();
        // A negative inside position selects the last entry, center. Other values are turned into
        // an index of d_insideList by UIUtil.swingToList.
        position.setSelectedIndex(pos < 0 ? d_insideList.length - 1 : UIUtil.swingToList(pos));
        position.setActionCommand("position");
        position.addActionListener(this);
        addRow(panel, RB.getStringResource("inside.txt"), position);
        return panel;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("title".equals(cmd)) {
            legend.setTitle(title.getText());
        } else if ("position".equals(cmd)) {
            // The selected index is mapped back to a position value through UIUtil.listToSwing.
            legend.setInsidePosition(UIUtil.listToSwing(position.getSelectedIndex()));
        } else if ("background".equals(cmd) && legend instanceof BackInterface) {
            Object c = backColor.getSelectedItem();
            ((BackInterface) legend).setBackgroundColor(background.isSelected() && c instanceof Color ? (Color) c : null);
        } else if ("backcolor".equals(cmd) && legend instanceof BackInterface) {
            Object c = backColor.getSelectedItem();
            // Picking a color also ticks the background box so the two agree. A selection that is
            // not a Color is ignored.
            if (c instanceof Color) {
                background.setSelected(true);
                ((BackInterface) legend).setBackgroundColor((Color) c);
            }
        } else if ("border".equals(cmd) && legend instanceof BackInterface) {
            ((BackInterface) legend).setBorderOn(border.isSelected());
        }
    }
}
