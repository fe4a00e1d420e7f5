/*
 * Shows one left-aligned label stating there are no settings for a linear transform. The text is
 * looked up in the shared UI resource bundle under an AxisTransformDialog key, with a default
 * string passed alongside. A left-aligned FlowLayout with a 10-pixel vertical gap keeps the label
 * near the top-left corner of the panel.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LinearTransformPanel extends JPanel {

    private static final long serialVersionUID = 6682297337484716171L;
    private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    private JLabel LinearTransformLabel = null;

    public LinearTransformPanel(){
        super();
        initialize();
    }

    private void initialize() {
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(java.awt.FlowLayout.LEFT);
        flowLayout.setVgap(10);
        LinearTransformLabel = new JLabel();
        LinearTransformLabel.setFont(TabbedPropertiesDialog.dialogFont);
        LinearTransformLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        LinearTransformLabel.setText(ResourceLoader.getResourceString(rb,"AxisTransformDialog.LinearTransform.txt","No settings for linear transform"));
        setLayout(flowLayout);
        add(LinearTransformLabel, null);

    }
}
