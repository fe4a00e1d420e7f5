/*
 * Builds rows for a marker's symbol, color and size and writes each change straight to the marker.
 * When the marker supplies defaults, the symbol and color boxes get an automatic entry, and the
 * size list starts with a default-size label that stands for size -1. setValue loads a marker with
 * the listeners detached, then attaches them again. The constructor calls it last, which is how
 * the listeners are first attached, and actionPerformed uses it to undo a typed size that is not a
 * number.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.elements.SGMarker;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.util.SGIcon;
import com.ralnoro.graphics.util.Markers;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Edits the symbol, color and size of a marker. The size list starts with the automatic entry
 * (defaultSizeSource) when the marker has defaults.
 */
public class MarkerCustomizerPanel extends SGCustomizerPanel implements ActionListener {

    protected MarkerInterface markerStyle;
    protected ColorGrabber colorGrabber;
    protected SwatchComboBox color;
    protected SwatchComboBox shape;
    protected JComboBox size;
    /** The style element list; only subclasses that know the marker's style elements make one. */
    protected JComboBox style;
    protected String defaultColorSource, defaultShapeSource, defaultSizeSource;

    /** The number of symbols offered, from 0. */
    protected static final int SYMBOL_COUNT = 20;

    public MarkerCustomizerPanel(MarkerInterface marker) {
        this(marker, null);
    }

    public MarkerCustomizerPanel(MarkerInterface marker, ColorGrabber grabber) {
        this.markerStyle = marker;
        this.colorGrabber = grabber;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(UIUtil.emptyBorder);
        Color defaultColor = null;
        Integer defaultSymbol = null;
        if (marker instanceof DefaultMarkerInterface) {
            DefaultMarkerInterface d = (DefaultMarkerInterface) marker;
            defaultColor = d.getDefaultMarkerColor();
            defaultSymbol = Integer.valueOf(d.getDefaultMarkerSymbol());
            defaultColorSource = RB.getStringResource("automatic.txt");
            defaultShapeSource = defaultColorSource;
            String src = d.getDefaultMarkerSizeSource();
            // The size label is the source alone when the default size is negative, or else the
            // source followed by three spaces and the size; e.g. a default size 6 ends in "   6".
            // A null source means there is no automatic size entry.
            defaultSizeSource = src == null ? null
                : (d.getDefaultMarkerSize() < 0 ? src : src + "   " + d.getDefaultMarkerSize());
        }
        // Symbols 0 to 19 are boxed as Integers, so they match the value passed to setSelectedItem
        // in setValue.
        Integer[] symbols = new Integer[SYMBOL_COUNT];
        for (int i = 0; i < symbols.length; i++)
            symbols[i] = Integer.valueOf(i);
        shape = new SwatchComboBox(symbols, 5, 4, null, defaultShapeSource, defaultSymbol);
        shape.setRenderer(new SwatchRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean sel, boolean focus) {
                super.getListCellRendererComponent(list, value, index, sel, focus);
                // The automatic entry wraps its value, so it is unwrapped to draw the default
                // symbol's icon.
                Object v = value instanceof SwatchComboBox.Automatic ? ((SwatchComboBox.Automatic) value).value : value;
                if (v instanceof Integer) {
                    // Each symbol is drawn as a black marker of size 9 inside a 14 by 14 icon.
                    setIcon(new SGIcon(new SGMarker(((Integer) v).intValue(), 9, Color.black), 14, 14));
                    // The automatic entry keeps the text set by the base renderer; plain symbols
                    // show their shape name.
                    if (!(value instanceof SwatchComboBox.Automatic))
                        setText(Markers.getShapeName(((Integer) v).intValue()));
                }
                return this;
            }
        });
        shape.setActionCommand("shape");
        addRow(this, RB.getStringResource("symbol.txt"), shape);
        color = new SwatchComboBox(UIUtil.getColors(), 8, 5, grabber, defaultColorSource, defaultColor,
                                   RB.getStringResource("morecolorsdots.txt"));
        color.setActionCommand("color");
        addRow(this, RB.getStringResource("color.txt"), color);
        DefaultComboBoxModel sizes = new DefaultComboBoxModel();
        if (defaultSizeSource != null)
            sizes.addElement(defaultSizeSource);
        // Sizes 1 to 20 follow the optional automatic entry as strings, so index 0 is the
        // automatic entry only when defaultSizeSource is set.
        for (int i = 1; i <= 20; i++)
            sizes.addElement(Integer.toString(i));
        size = new JComboBox(sizes);
        // The list is editable so any size can be typed; the typed text becomes the selected item.
        size.setEditable(true);
        size.setActionCommand("size");
        addRow(this, RB.getStringResource("size.txt"), size);
        setValue(marker);
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /** Shows the values of newValue (a MarkerInterface) and edits it from now on. */
    public void setValue(Object newValue) {
        if (!(newValue instanceof MarkerInterface))
            return;
        markerStyle = (MarkerInterface) newValue;
        shape.removeActionListener(this);
        color.removeActionListener(this);
        size.removeActionListener(this);
        shape.setSelectedItem(Integer.valueOf(markerStyle.getMarkerSymbol()));
        Color c = markerStyle.getMarkerColor();
        if (c == null && color.getAutomatic() != null)
            color.setSelectedItem(color.getAutomatic());
        else
            color.setSelectedItem(c);
        int s = markerStyle.getMarkerSize();
        // A negative size means the default, shown by the automatic entry at index 0. Otherwise
        // the number is selected as text; e.g. size 7 selects "7".
        if (s < 0 && defaultSizeSource != null)
            size.setSelectedIndex(0);
        else
            size.setSelectedItem(Integer.toString(s));
        shape.addActionListener(this);
        color.addActionListener(this);
        size.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("color".equals(cmd)) {
            if (e.getID() == SwatchComboBox.MORE) {
                Color c = javax.swing.JColorChooser.showDialog(this, RB.getStringResource("morecolors.txt"),
                                                               markerStyle.getMarkerColor());
                if (c != null)
                    color.setSelectedItem(c);
                return;
            }
            Object item = color.getSelectedItem();
            markerStyle.setMarkerColor(item instanceof Color ? (Color) item : null);
        } else if ("shape".equals(cmd)) {
            Object item = shape.getSelectedItem();
            // Unwrapping lets the automatic entry set the default symbol's number.
            if (item instanceof SwatchComboBox.Automatic)
                item = ((SwatchComboBox.Automatic) item).value;
            if (item instanceof Integer)
                markerStyle.setMarkerSymbol(((Integer) item).intValue());
        } else if ("size".equals(cmd)) {
            // Index 0 stands for the automatic entry only when that entry exists; choosing it
            // stores -1.
            if (defaultSizeSource != null && size.getSelectedIndex() == 0) {
                markerStyle.setMarkerSize(-1);
                return;
            }
            try {
                // Typed text is trimmed and parsed; e.g. " 12 " gives 12. Zero and negatives are
                // ignored, and text that is not a whole number makes setValue show the marker's
                // current size again.
                int s = Integer.parseInt(String.valueOf(size.getSelectedItem()).trim());
                if (s > 0)
                    markerStyle.setMarkerSize(s);
            } catch (NumberFormatException ex) {
                setValue(markerStyle);
            }
        } else if ("markerson".equals(cmd) && e.getSource() instanceof AbstractButton) {
            // A toggle button elsewhere that sends the "markerson" command enables or disables
            // this panel to match its selected state.
            setEnabledAll(((AbstractButton) e.getSource()).isSelected());
        }
    }
}
