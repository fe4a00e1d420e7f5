/*
 * Shows a drop-site label in the designer: a bordered, see-through entry component with bold
 * sans-serif text, painted only in design mode. The constructor replaces the default prompt with
 * its localized form and styles the border from the "BorderLines" line style. It also replaces the
 * text pane's mouse listeners with the label's own, so mouse events on the text reach the label's
 * handlers.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Label shown at a drop site in the designer.
 */
public class InsertLabel extends EntryComponent {
    public static final String dropsiteName = "dropsite";
    public static final String dropString = "(drop a plot here...)";
    /**
     * Loaded once when the class initializes and shown in place of dropString.
     */
    public static final String dropString_locale = RB.getStringResource("dropsite.txt");

    public InsertLabel(StatGraphContext graph, String text) {
        super(graph, true);

        // Only the exact default prompt is localized; any other text is shown unchanged.
        if (dropString.equals(text)) text = dropString_locale;

        setFont(new Font(RB.getStringResource("FontFamilySansSerif.txt"), Font.BOLD, 14));
        setText(text);

        // Removes the text pane's own border so only the compound border below is drawn.
        textPane.setBorder(null);

        // Find a matching line border
        LineAttrs lineAttrs = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, "", lineAttrs, "BorderLines");

        // A 1-pixel empty margin around a StyledLineBorder in the style's line colour, with 3 and
        // 1 passed as they stand.
        setBorder(new CompoundBorder(
                new EmptyBorder(1, 1, 1, 1),
                new StyledLineBorder(lineAttrs.getColor(), 3, 1)));

        setOpaque(false);

        setUserWidth(1000);
        setUserHeight(1000);

        // update popup menu listeners
        graph.designer.getCurrentGDD();
        // The existing listeners are removed first, so the pane ends up with only the label's
        // listeners and none are doubled.
        if (textPane != null) {
           MouseListener[] listeners = textPane.getMouseListeners();
           if (listeners != null) {
              for (int i = 0; i < listeners.length; i++) {
                 textPane.removeMouseListener(listeners[i]);
              }
           }
           // copy mouse listeners to drop label
           listeners = this.getMouseListeners();
           if (listeners != null) {
              for (int i = 0; i < listeners.length; i++) {
                 textPane.addMouseListener(listeners[i]);
              }
           }
        }
    }


    public static InsertLabel newInstance(StatGraphContext graph) {
        return new InsertLabel(graph, dropString);
    }



    /**
     * Outside design mode nothing is painted, so the drop site is hidden.
     */
    public void paint(Graphics g) {
        if (graph.designer.designMode) {
            super.paint(g);
        }
    }

    public JTextPane getTextPane() {
    	return textPane;
    }

    
}
