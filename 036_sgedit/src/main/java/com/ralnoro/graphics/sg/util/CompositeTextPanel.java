package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import javax.swing.JTextPane;

public class CompositeTextPanel extends javax.swing.JPanel {
    public CompositeTextPanel(CompositeTextInterface p0, ComputedTextInterface p1, double p2, ColorGrabber p3) {
    }
    public void done() {}
    public JTextPane getTextPane() {return null;}
}
