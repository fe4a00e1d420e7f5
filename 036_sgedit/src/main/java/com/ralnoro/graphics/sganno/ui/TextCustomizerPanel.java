/*
 * Wraps a single SimpleTextCustomizerPanel in a vertical box, with glue below to keep it at the
 * top, and forwards setValue to it.
 */
package com.ralnoro.graphics.sganno.ui;

import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SimpleTextCustomizerPanel;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * The text attributes of an annotation (or a group of them).
 */
public class TextCustomizerPanel extends SGCustomizerPanel {

    protected SimpleTextCustomizerPanel textPanel;

    public TextCustomizerPanel(TextInterface text, ColorGrabber grabber) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        textPanel = new SimpleTextCustomizerPanel(text, grabber);
        add(textPanel);
        add(Box.createVerticalGlue());
    }

    /**
     * The value goes to the inner panel unchanged; this panel holds no state of its own.
     */
    public void setValue(Object newValue) {
        textPanel.setValue(newValue);
    }
}
