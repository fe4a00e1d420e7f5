package com.ralnoro.graphics.sganno.ui;

import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import javax.swing.JPanel;

public class TitlePanel extends javax.swing.JPanel {
    public TitlePanel(JPanel p0, JPanel p1, CompTitledBorder p2) {
    }
}
