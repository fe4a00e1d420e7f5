/*
 * Builds rows for a fill: an optional style element list, a color swatch box and a 0 to 100
 * transparency slider. Each change is written straight into the current fill object. setValue
 * swaps in another fill and refreshes the widgets with the listeners detached, so showing values
 * never writes them back. After a style element change the fill is read again, so the rows show
 * whatever the fill reports after that change.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.DefaultFillInterface;
import com.ralnoro.graphics.sg.interfaces.FillInterface;
import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the color and transparency (0 to 100 percent) of a fill, and its style element when it
 * has one.
 */
public class FillCustomizerPanel extends SGCustomizerPanel implements ActionListener, ChangeListener {

    protected FillInterface fill;
    protected ColorGrabber colorGrabber;
    protected SwatchComboBox color;
    protected JSlider transparency;
    protected JComboBox style;
    protected String defaultColorSource;

    public FillCustomizerPanel(FillInterface fill, ColorGrabber grabber) {
        this.fill = fill;
        this.colorGrabber = grabber;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        if (fill instanceof FillStyleElementInterface) {
            String[] all = ((FillStyleElementInterface) fill).getAllFillStyleElements();
            // The style row appears only when the fill lists at least one element; otherwise style
            // stays null, which actionPerformed checks before using it.
            if (all != null && all.length > 0) {
                style = new JComboBox(all);
                style.setSelectedItem(((FillStyleElementInterface) fill).getFillStyleElement());
                style.setActionCommand("style");
                style.addActionListener(this);
                addRow(this, RB.getStringResource("element.txt"), style);
            }
        }
        Color defaultColor = null;
        if (fill instanceof DefaultFillInterface) {
            defaultColor = ((DefaultFillInterface) fill).getDefaultFillColor();
            // The default color and its source label go to the color box; both stay null when the
            // fill is not a DefaultFillInterface.
            defaultColorSource = ((DefaultFillInterface) fill).getDefaultFillColorSource();
        }
        color = new SwatchComboBox(UIUtil.getColors(), 8, 5, grabber, defaultColorSource, defaultColor,
                                   RB.getStringResource("morecolorsdots.txt"));
        color.setActionCommand("color");
        addRow(this, RB.getStringResource("color.txt"), color);
        transparency = new JSlider(0, 100, 0);
        addRow(this, RB.getStringResource("transparency.txt"), transparency);
        setValue(fill);
        color.addActionListener(this);
        transparency.addChangeListener(this);
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /** Shows the values of newValue (a FillInterface) and edits it from now on. */
    public void setValue(Object newValue) {
        if (!(newValue instanceof FillInterface))
            return;
        fill = (FillInterface) newValue;
        color.removeActionListener(this);
        transparency.removeChangeListener(this);
        Color c = fill.getFillColor();
        // A null fill color means the default applies, so the box's automatic entry is picked when
        // the box has one.
        if (c == null && color.getAutomatic() != null)
            color.setSelectedItem(color.getAutomatic());
        else
            color.setSelectedItem(c);
        // The value is clamped to the slider range; e.g. a transparency of 130 shows as 100 and -5
        // shows as 0.
        transparency.setValue(Math.max(0, Math.min(100, fill.getFillTrans())));
        color.addActionListener(this);
        transparency.addChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("color".equals(cmd)) {
            // The more-colors entry opens a chooser seeded with the current fill color. A
            // cancelled dialog returns null and changes nothing, and the return skips the fill
            // write below.
            if (e.getID() == SwatchComboBox.MORE) {
                Color c = javax.swing.JColorChooser.showDialog(this, RB.getStringResource("morecolors.txt"),
                                                               fill.getFillColor());
                if (c != null)
                    color.setSelectedItem(c);
                return;
            }
            Object item = color.getSelectedItem();
            // Any selection that is not a Color, such as the automatic entry, sets the fill color
            // to null.
            fill.setFillColor(item instanceof Color ? (Color) item : null);
        } else if ("style".equals(cmd) && style != null) {
            ((FillStyleElementInterface) fill).setFillStyleElement((String) style.getSelectedItem());
            setValue(fill);
        }
    }

    public void stateChanged(ChangeEvent e) {
        // The value is written only once the slider is released, so a drag does not send every
        // passing value to the fill.
        if (!transparency.getValueIsAdjusting())
            fill.setFillTrans(transparency.getValue());
    }
}
