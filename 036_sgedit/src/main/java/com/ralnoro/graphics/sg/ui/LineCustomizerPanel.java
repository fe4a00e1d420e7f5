/*
 * Builds rows for a line: an optional style element list, a color swatch box, a pattern list and a
 * thickness list, and writes each change straight to the current line. The color, pattern and
 * thickness listeners are attached only by setValue, after it has loaded the widgets, so loading
 * never writes back to the line. The constructor relies on this by calling setValue last. Patterns
 * and widths are numbered from 1, while the lists count from 0.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;

/**
 * Edits the color, pattern and thickness of a line (and its style element, when the line has
 * one). Changes go to the line at once.
 */
public class LineCustomizerPanel extends SGCustomizerPanel implements ActionListener {

    protected LineInterface lineStyle;
    protected ColorGrabber colorGrabber;
    protected SwatchComboBox color;
    protected JComboBox pattern;
    protected JComboBox thickness;
    protected JComboBox style;
    protected String defaultColorSource;

    public LineCustomizerPanel(LineInterface line) {
        // Without a grabber, the color box receives null for it.
        this(line, null);
    }

    public LineCustomizerPanel(LineInterface line, ColorGrabber grabber) {
        this.lineStyle = line;
        this.colorGrabber = grabber;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        if (line instanceof LineStyleElementInterface) {
            String[] all = ((LineStyleElementInterface) line).getAllLineStyleElements();
            // The style row appears only when the line lists at least one element; otherwise style
            // stays null, which actionPerformed checks before using it.
            if (all != null && all.length > 0) {
                style = new JComboBox(all);
                style.setSelectedItem(((LineStyleElementInterface) line).getLineStyleElement());
                style.setActionCommand("style");
                style.addActionListener(this);
                addRow(this, RB.getStringResource("element.txt"), style);
            }
        }
        Color defaultColor = null;
        if (line instanceof DefaultLineInterface) {
            defaultColor = ((DefaultLineInterface) line).getDefaultLineColor();
            // The default color and its source go to the color box; both stay null when the line
            // has no defaults.
            defaultColorSource = ((DefaultLineInterface) line).getDefaultLineColorSource();
        }
        color = new SwatchComboBox(UIUtil.getColors(), 8, 5, grabber, defaultColorSource, defaultColor,
                                   RB.getStringResource("morecolorsdots.txt"));
        color.setActionCommand("color");
        addRow(this, RB.getStringResource("color.txt"), color);
        pattern = new JComboBox(UIUtil.getLines());
        pattern.setActionCommand("pattern");
        addRow(this, RB.getStringResource("pattern.txt"), pattern);
        thickness = new JComboBox(UIUtil.getLineThickness());
        thickness.setActionCommand("thickness");
        addRow(this, RB.getStringResource("thickness.txt"), thickness);
        setValue(line);
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /** Shows the values of newValue (a LineInterface) and edits it from now on. */
    public void setValue(Object newValue) {
        if (!(newValue instanceof LineInterface))
            return;
        lineStyle = (LineInterface) newValue;
        color.removeActionListener(this);
        pattern.removeActionListener(this);
        thickness.removeActionListener(this);
        Color c = lineStyle.getLineColor();
        // A null line color means the default applies, so the automatic entry is chosen when the
        // box has one.
        if (c == null && color.getAutomatic() != null)
            color.setSelectedItem(color.getAutomatic());
        else
            color.setSelectedItem(c);
        int p = lineStyle.getLinePattern();
        // Pattern p sits at index p - 1; e.g. pattern 3 selects index 2. A value of zero or below,
        // or one past the end of the list, leaves the previous selection showing.
        if (p >= 1 && p <= pattern.getItemCount())
            pattern.setSelectedIndex(p - 1);
        int w = lineStyle.getLineWidth();
        if (w >= 1 && w <= thickness.getItemCount())
            thickness.setSelectedIndex(w - 1);
        color.addActionListener(this);
        pattern.addActionListener(this);
        thickness.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("color".equals(cmd)) {
            // The more-colors entry opens a chooser seeded with the line color. A null result from
            // cancel changes nothing, and the return skips the write below.
            if (e.getID() == SwatchComboBox.MORE) {
                Color c = javax.swing.JColorChooser.showDialog(this, RB.getStringResource("morecolors.txt"),
                                                               lineStyle.getLineColor());
                if (c != null)
                    color.setSelectedItem(c);
                return;
            }
            Object item = color.getSelectedItem();
            // Any selection that is not a Color, such as the automatic entry, sets the line color
            // to null.
            lineStyle.setLineColor(item instanceof Color ? (Color) item : null);
        } else if ("pattern".equals(cmd)) {
            // The index is turned back into a 1-based pattern; index 0 becomes pattern 1.
            lineStyle.setLinePattern(pattern.getSelectedIndex() + 1);
        } else if ("thickness".equals(cmd)) {
            lineStyle.setLineWidth(thickness.getSelectedIndex() + 1);
        } else if ("style".equals(cmd) && style != null) {
            ((LineStyleElementInterface) lineStyle).setLineStyleElement((String) style.getSelectedItem());
            // The widgets are reloaded from the line so they show what it reports after the
            // element change.
            setValue(lineStyle);
        }
    }
}
