/*
 * Loads the text's runs into an SGTextPane inside a scroll pane, and puts a
 * SimpleTextCustomizerPanel beneath it that works on that same pane. Nothing is written back to
 * the text until done is called, so dropping the panel without done leaves the text as it was.
 */
package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.SimpleTextCustomizerPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Composes rich text: a text pane holding the text's runs, and the font settings, which apply to
 * the selection (or to what is typed next). done puts the composed text back into the text.
 */
public class CompositeTextPanel extends JPanel {

    protected CompositeTextInterface text;
    protected SGTextPane textPane;
    protected SimpleTextCustomizerPanel fontPanel;

    public CompositeTextPanel(CompositeTextInterface text, ComputedTextInterface cti, double fontScale,
                              ColorGrabber grabber) {
        super(new BorderLayout(0, 8));
        this.text = text;
        // No component listener is passed and the alignment is 0 (center); fontScale makes sizes
        // show scaled while editing.
        textPane = new SGTextPane(null, text.getRichText(), 0, cti, fontScale);
        JScrollPane scroll = new JScrollPane(textPane);
        scroll.setPreferredSize(new Dimension(360, 120));
        add(scroll, BorderLayout.CENTER);
        fontPanel = new SimpleTextCustomizerPanel(textPane, grabber);
        add(fontPanel, BorderLayout.SOUTH);
    }

    public JTextPane getTextPane() {
        return textPane;
    }

    /** Puts the composed text back into the text. */
    public void done() {
        // The pane's getRichText divides sizes back by the font scale, so the text keeps its graph
        // sizes.
        text.setRichText(textPane.getRichText());
    }
}
