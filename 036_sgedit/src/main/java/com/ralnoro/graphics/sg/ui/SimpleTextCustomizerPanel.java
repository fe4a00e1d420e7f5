/*
 * Shows a text's font family, size, style and color in four combo boxes and writes each change
 * back to the text. When the text implements DefaultTextInterface, every list starts with an
 * automatic entry that shows the default value and means "not set". Choosing it writes a null
 * family, size -1 or a null color, and writes nothing for style. setValue switches to another text
 * and refills the boxes with listeners detached. actionPerformed, keyed by action command, does
 * all the writing.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Edits the font family, size, style and color of a text. When the text has defaults, each list
 * starts with an automatic entry (defaultString and the default value) that stands for "not set".
 */
public class SimpleTextCustomizerPanel extends SGCustomizerPanel implements ActionListener {

    /**
     * The order matches the Font style bits: index 0 plain, 1 BOLD, 2 ITALIC, 3 both. The style
     * code relies on this when it masks with 3 and tests BOLD and ITALIC.
     */
    public static final String[] FONT_STYLES = {
        RB.getStringResource("regular.txt"), RB.getStringResource("bold.txt"),
        RB.getStringResource("italic.txt"), RB.getStringResource("bolditalic.txt")};

    protected TextInterface textStyle;
    protected ColorGrabber colorGrabber;
    protected JComboBox fontName, fontSize, fontStyle;
    protected SwatchComboBox color;
    /** The style element list; only subclasses that know the text's style elements make one. */
    protected JComboBox style;
    protected String defaultString = RB.getStringResource("automatic.txt");
    /**
     * When true, index 0 of each list is the automatic entry and the real entries are shifted down
     * by one.
     */
    private boolean hasDefaults;

    public SimpleTextCustomizerPanel(TextInterface text) {
        this(text, null);
    }

    public SimpleTextCustomizerPanel(TextInterface text, ColorGrabber grabber) {
        this.textStyle = text;
        this.colorGrabber = grabber;
        hasDefaults = text instanceof DefaultTextInterface;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        style = new JComboBox();
        style.setEnabled(false);
        DefaultComboBoxModel names = new DefaultComboBoxModel();
        DefaultComboBoxModel sizes = new DefaultComboBoxModel();
        DefaultComboBoxModel styles = new DefaultComboBoxModel();
        Color defaultColor = null;
        if (hasDefaults) {
            DefaultTextInterface d = (DefaultTextInterface) text;
            names.addElement(defaultString + ": " + d.getDefaultFontFamily());
            sizes.addElement(defaultString + ": " + d.getDefaultFontSize());
            // Masking with 3 keeps the index inside FONT_STYLES: a default style of 5 would show
            // entry 1.
            styles.addElement(defaultString + ": " + FONT_STYLES[d.getDefaultFontStyle() & 3]);
            defaultColor = d.getDefaultFontColor();
        }
        String[] ff = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (int i = 0; i < ff.length; i++)
            names.addElement(ff[i]);
        int[] sz = {6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72};
        for (int i = 0; i < sz.length; i++)
            sizes.addElement(Integer.toString(sz[i]));
        for (int i = 0; i < FONT_STYLES.length; i++)
            styles.addElement(FONT_STYLES[i]);
        fontName = new JComboBox(names);
        fontName.setActionCommand("fontname");
        addRow(this, RB.getStringResource("name.txt"), fontName);
        fontSize = new JComboBox(sizes);
        // Editable, so sizes missing from the list, such as 13, can be typed in; actionPerformed
        // parses them.
        fontSize.setEditable(true);
        fontSize.setActionCommand("fontsize");
        addRow(this, RB.getStringResource("size.txt"), fontSize);
        fontStyle = new JComboBox(styles);
        fontStyle.setActionCommand("fontstyle");
        addRow(this, RB.getStringResource("style.txt"), fontStyle);
        // The automatic color entry and its default color are offered only when the text has
        // defaults; otherwise null is passed for both.
        color = new SwatchComboBox(UIUtil.getColors(), 8, 5, grabber, hasDefaults ? defaultString : null,
                                   defaultColor, RB.getStringResource("morecolorsdots.txt"));
        color.setActionCommand("color");
        addRow(this, RB.getStringResource("color.txt"), color);
        // Filled before the listeners are attached, so this first fill writes nothing back to
        // text.
        setValue(text);
        fontName.addActionListener(this);
        fontSize.addActionListener(this);
        fontStyle.addActionListener(this);
        color.addActionListener(this);
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /** Shows the values of newValue (a TextInterface) and edits it from now on. */
    public void setValue(Object newValue) {
        if (!(newValue instanceof TextInterface))
            return;
        textStyle = (TextInterface) newValue;
        // Listeners are detached while the boxes are set, so selecting items here does not run
        // actionPerformed and write the shown values back.
        fontName.removeActionListener(this);
        fontSize.removeActionListener(this);
        fontStyle.removeActionListener(this);
        color.removeActionListener(this);
        String family = textStyle.getFontFamily();
        // A null or empty family counts as not set and shows the automatic entry when there is
        // one.
        if ((family == null || family.length() == 0) && hasDefaults)
            fontName.setSelectedIndex(0);
        else
            fontName.setSelectedItem(family);
        int size = textStyle.getFontSize();
        // A negative size means not set; actionPerformed stores -1 when the automatic entry is
        // chosen.
        if (size < 0 && hasDefaults)
            fontSize.setSelectedIndex(0);
        else
            fontSize.setSelectedItem(Integer.toString(size));
        int st = textStyle.getFontStyle();
        if (st < 0 && hasDefaults)
            fontStyle.setSelectedIndex(0);
        else
            fontStyle.setSelectedItem(FONT_STYLES[Math.max(st, 0) & 3]);
        Color c = textStyle.getFontColor();
        // A null color shows the automatic entry when the swatch box has one.
        if (c == null && color.getAutomatic() != null)
            color.setSelectedItem(color.getAutomatic());
        else
            color.setSelectedItem(c);
        fontName.addActionListener(this);
        fontSize.addActionListener(this);
        fontStyle.addActionListener(this);
        color.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("fontname".equals(cmd)) {
            // With defaults, index 0 is the automatic entry and is written as a null family.
            textStyle.setFontFamily(hasDefaults && fontName.getSelectedIndex() == 0 ? null
                                    : (String) fontName.getSelectedItem());
        } else if ("fontsize".equals(cmd)) {
            if (hasDefaults && fontSize.getSelectedIndex() == 0) {
                textStyle.setFontSize(-1);
                return;
            }
            try {
                // Typed or picked text is trimmed and parsed: " 13 " sets size 13, while 0 or a
                // negative number is ignored.
                int s = Integer.parseInt(String.valueOf(fontSize.getSelectedItem()).trim());
                if (s > 0)
                    textStyle.setFontSize(s);
            } catch (NumberFormatException ex) {
                // Text that is not a number is dropped by refilling the boxes from the text's
                // current values.
                setValue(textStyle);
            }
        } else if ("fontstyle".equals(cmd)) {
            // Removes the automatic entry's offset; the automatic style gives -1, and nothing is
            // written.
            int i = fontStyle.getSelectedIndex() - (hasDefaults ? 1 : 0);
            if (i < 0)
                return;
            // The index's bits are the Font bits. With defaults, index 4 gives 3, so bold and
            // italic are both set; index 2 gives 1, so only bold is set.
            textStyle.setBold((i & Font.BOLD) != 0);
            textStyle.setItalic((i & Font.ITALIC) != 0);
        } else if ("color".equals(cmd)) {
            // The box reports its more-colors entry with the MORE event ID. The chooser opens on
            // the current color, and cancelling returns null, which leaves the selection as it
            // was.
            if (e.getID() == SwatchComboBox.MORE) {
                Color c = javax.swing.JColorChooser.showDialog(this, RB.getStringResource("morecolors.txt"),
                                                               textStyle.getFontColor());
                if (c != null)
                    color.setSelectedItem(c);
                return;
            }
            Object item = color.getSelectedItem();
            // Any item that is not a Color, such as an automatic entry, writes a null color.
            textStyle.setFontColor(item instanceof Color ? (Color) item : null);
        }
    }
}
