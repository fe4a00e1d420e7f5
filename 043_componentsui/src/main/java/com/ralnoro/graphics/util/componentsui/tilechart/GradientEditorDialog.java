/*
 * Shows a modal dialog that edits a tile chart's colour gradient through a GradientSlider, a
 * marker combo and a colour editor. Each time it is shown, initControls loads the chart's palette
 * into the slider, rebuilds the combo from the slider's markers, copies the selected marker's
 * colour into the editor, and snapshots the chart's palette type and spectrum. Edits flow from the
 * slider straight into the chart through a property-change listener. Combo selection drives the
 * colour editor, and editor changes recolour the selected marker and are pushed back into the
 * slider. OK only hides the dialog; Cancel first writes the snapshot back. While updateControls is
 * false, button clicks are ignored.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.ColorPosition;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.GradientSlider;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class GradientEditorDialog extends JDialog {

    public static final String RB_KEY = "GradientEditorDialog.";

    JButton cancelBtn;

    JButton okBtn;

    JComboBox markersCombo;

    ColorEditorComponent colorsEditor;

    JButton newBtn;

    JButton deleteMarkerBtn;

    /**
     * Created on the first click of New and reused afterwards.
     */
    NewMarkerDialog newMarkerDialog = null;

    GradientSlider gradientSlider;

    /**
     * Written by saveChart on every initControls run; restoreChart writes it and
     * colorPositionsSaved back on Cancel.
     */
    int colorPaletteTypeSaved;

    ColorPosition[] colorPositionsSaved;

    /**
     * False until createDialog finishes its first initControls; initControls clears it while
     * refreshing, and the button listener ignores events while it is false.
     */
    boolean updateControls = false;

    TileChart tileChart;

    /**
     * Creates a new gradient editor dialog.
     * 
     * @param parentFrame
     *            - parent frame
     * @param chart
     *            - the tile chart whose color gradient is edited
     */
    public GradientEditorDialog(Frame parentFrame, TileChart chart) {
        super(parentFrame);
        createDialog(chart);
    }

    /**
     * Creates a new gradient editor dialog.
     * 
     * @param parentDialog
     *            - parent dialog
     * @param chart
     *            - the tile chart whose color gradient is edited
     */
    public GradientEditorDialog(Dialog parentDialog, TileChart chart) {
        super(parentDialog);
        createDialog(chart);
    }

    /**
     * Refreshing before showing makes each opening reload the chart's current gradient and retake
     * the snapshot, so Cancel reverts to the state at the latest opening, not at construction.
     */
    public void setVisible(boolean b) {
        if (b) {
            initControls();
        }
        super.setVisible(b);
    }

    protected void saveChart() {
        colorPaletteTypeSaved = tileChart.getGraphModel().getColorPaletteType();
        colorPositionsSaved = tileChart.getGraphModel().getDataElementStyles().getContinuousColorSpectrum();
    }

    private void createDialog(TileChart chart) {
        setModal(true);
        setTitle(RB.getStringResource(RB_KEY, "GradientEditor.txt"));
        tileChart = chart;

        getContentPane().setLayout(new BorderLayout(5, 5));

        JPanel buttonPanel = getButtonPanel();
        initTopPanel();
        initBreakpointsPanel();

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Must follow both init methods and the tileChart assignment: updateBreakpointsCombo uses
        // markersCombo and deleteMarkerBtn, which initBreakpointsPanel creates.
        initControls();
        updateControls = true;

        pack();
    }

    protected void initBreakpointsPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));

        TitledBorder tb = new TitledBorder(new EtchedBorder(),
                RB.getStringResource(RB_KEY, "Breakpoints.txt"));
        panel.setBorder(
                new CompoundBorder(new EmptyBorder(0, 5, 5, 5), new CompoundBorder(tb, new EmptyBorder(5, 5, 5, 5))));

        JPanel bpPanel = new JPanel(new BorderLayout(15, 15));

        JPanel innerPanel1 = new JPanel(new GridLayout(0, 1, 5, 5));
        String breakPostitionStr = RB.getStringResource(RB_KEY, "Markers.txt");
        JLabel breakPostitionLbl = new JLabel(Util.getLabelWithoutMnemonic(breakPostitionStr));
        GraphUtil.setMnemonic(breakPostitionLbl, breakPostitionStr);
        innerPanel1.add(breakPostitionLbl);

        String colorStr = RB.getStringResource(RB_KEY, "Colors.txt");
        JLabel colorLbl = new JLabel(Util.getLabelWithoutMnemonic(colorStr));
        GraphUtil.setMnemonic(colorLbl, colorStr);
        innerPanel1.add(colorLbl);
        bpPanel.add(innerPanel1, BorderLayout.WEST);

        JPanel innerPanel2 = new JPanel(new GridLayout(0, 1, 5, 5));
        markersCombo = new JComboBox();
        innerPanel2.add(markersCombo);
        // Selecting a marker here copies its colour into colorsEditor.
        markersCombo.addActionListener(new GradientEditorDialogComboListener());

        colorsEditor = new ColorEditorComponent(null);
        innerPanel2.add(colorsEditor);
        bpPanel.add(innerPanel2);

        // A colour edit is applied to the marker selected in the combo and then pushed back into
        // the slider.
        colorsEditor.addActionListener(new GradientEditorDialogColorListener());

        breakPostitionLbl.setLabelFor(markersCombo);
        colorLbl.setLabelFor(colorsEditor);

        panel.add(bpPanel);

        JPanel innerPanel3 = new JPanel(new GridLayout(0, 2, 5, 5));
        String newStr = RB.getStringResource(RB_KEY, "New.txt");
        newBtn = new JButton(Util.getLabelWithoutMnemonic(newStr));
        innerPanel3.add(newBtn);
        GraphUtil.setMnemonic(newBtn, newStr);

        newBtn.addActionListener(new GradientEditorDialogButtonListener());

        String deleteStr = RB.getStringResource(RB_KEY, "DeleteMarker.txt");
        deleteMarkerBtn = new JButton(Util.getLabelWithoutMnemonic(deleteStr));
        innerPanel3.add(deleteMarkerBtn);

        deleteMarkerBtn.addActionListener(new GradientEditorDialogButtonListener());
        GraphUtil.setMnemonic(deleteMarkerBtn, deleteStr);

        panel.add(innerPanel3, BorderLayout.SOUTH);

        getContentPane().add(panel);

    }

    protected void initTopPanel() {
        JPanel topPanel = new JPanel(new BorderLayout(15, 15));
        topPanel.setBorder(new EmptyBorder(6, 6, 0, 6));

        // Starts with null colours and values; updateGradientSlider fills it from the chart.
        gradientSlider = new GradientSlider(null, null);
        topPanel.add(gradientSlider);

        // Every property change from the slider is written straight to the chart model.
        gradientSlider.addPropertyChangeListener(new GradientEditorDialogGradientSliderListener());

        getContentPane().add(topPanel, BorderLayout.NORTH);
    }

    /**
     * The order matters: the slider is loaded first, the combo is rebuilt from its markers, the
     * colour editor follows the combo selection, and only then is the chart snapshotted.
     */
    protected void initControls() {
        boolean b = updateControls;
        updateControls = false;

        updateGradientSlider();
        updateBreakpointsCombo();
        updateBreakpointsColor();
        saveChart();

        updateControls = b;
    }

    /**
     * Updates gradient slider with gradient values from chart.
     */
    protected void updateGradientSlider() {
        // Each branch yields parallel colour and position arrays. Three-colour uses positions 0,
        // 0.5 and 1; two-colour uses 0 and 1; the spectrum takes whatever the model stores. Any
        // other palette type, or a null spectrum, passes two null arrays to the slider.
        int colorPaletteType = tileChart.getGraphModel().getColorPaletteType();
        Color[] colors = null;
        double[] values = null;
        // 11806: color spectrum, 11803: three-color gradient, 11801: two-color gradient
        if (colorPaletteType == GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM) {
            ColorPosition[] colorPositions = tileChart.getGraphModel().getDataElementStyles()
                    .getContinuousColorSpectrum();
            if (colorPositions != null) {
                colors = new Color[colorPositions.length];
                values = new double[colorPositions.length];
                for (int i = 0; i < colorPositions.length; i++) {
                    colors[i] = colorPositions[i].getColor();
                    values[i] = colorPositions[i].getPosition();
                }
            }
        } else if (colorPaletteType == GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS) {
            colors = new Color[3];
            values = new double[3];
            values[0] = 0;
            values[1] = 0.5;
            values[2] = 1;
            colors[0] = tileChart.getGraphModel().getDataElementStyles().getContinuousFillThreeColorStartColor();
            colors[1] = tileChart.getGraphModel().getDataElementStyles().getContinuousFillThreeColorNeutralColor();
            colors[2] = tileChart.getGraphModel().getDataElementStyles().getContinuousFillThreeColorEndColor();
        } else if (colorPaletteType == GraphConstants.COLOR_PALETTE_TWO_COLOR_CONTINUOUS) {
            colors = new Color[2];
            values = new double[2];
            values[0] = 0;
            values[1] = 1;
            colors[0] = tileChart.getGraphModel().getDataElementStyles().getContinuousFillTwoColorStartColor();
            colors[1] = tileChart.getGraphModel().getDataElementStyles().getContinuousFillTwoColorEndColor();
        }
        gradientSlider.setMarkerColors(colors, values);
    }

    private void updateBreakpointsCombo() {
        GradientSlider.GradientMarker[] markers = gradientSlider.getMarkers();

        // The value to keep selected is the current selection's value or, when nothing is
        // selected, the second marker's value.
        double value = 0;
        int i, index;
        if (markersCombo.getSelectedItem() == null) {
            if (markers.length > 0) {
                value = markers[1].getValue();
            }
        } else {
            value = ((GradientSlider.GradientMarker) markersCombo.getSelectedItem()).getValue();
        }

        index = markersCombo.getSelectedIndex();
        markersCombo.removeAllItems();
        // Refilling the combo loses its selection, so the index is found again by exact double
        // comparison. The last marker with a matching value wins; if none matches, the old index
        // is kept.
        for (i = 0; i < markers.length; i++) {
            markersCombo.addItem(markers[i]);
            if (markers[i].getValue() == value) {
                index = i;
            }
        }
        // Clamping covers a shorter list. With markers at 0, 0.5 and 1, deleting the one at 1
        // leaves the old index 2 with no match, so it becomes 1. With no markers it becomes -1,
        // which clears the selection.
        index = Math.min(index, markers.length - 1);
        markersCombo.setSelectedIndex(index);

        // If the slider's last picked marker is a valid combo index, it overrides the choice
        // above.
        index = gradientSlider.getLastPickedMarker();
        if (-1 < index && index < markersCombo.getItemCount()) {
            markersCombo.setSelectedIndex(index);
        }

        // Delete is enabled only with more than two markers, so deleting through this button
        // always leaves at least two.
        deleteMarkerBtn.setEnabled(markersCombo.getItemCount() > 2);
    }

    private void updateBreakpointsColor() {
        int index = markersCombo.getSelectedIndex();

        // -1 means no selection, for example after the combo has been emptied; returning avoids
        // casting a null item.
        if (index < 0) {
            return;
        }

        GradientSlider.GradientMarker marker = (GradientSlider.GradientMarker) markersCombo.getSelectedItem();
        colorsEditor.setColor(marker.getColor());
    }

    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();

        // One row of three cells with a blank label first, so OK and Cancel take the two
        // right-hand cells.
        buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        JLabel label = new JLabel();
        cancelBtn = new JButton(RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));
        buttonPanel.add(label);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        GradientEditorDialogButtonListener listener = new GradientEditorDialogButtonListener();
        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);

        return buttonPanel;
    }

    /**
     * Undo changes after Cancel
     */
    protected void restoreChart() {
        // Puts back the palette type and spectrum captured by the last saveChart, undoing what the
        // slider listener wrote.
        tileChart.getGraphModel().setColorPaletteType(colorPaletteTypeSaved);
        tileChart.getGraphModel().getDataElementStyles().setContinuousColorSpectrum(colorPositionsSaved);
    }

    class GradientEditorDialogButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Ignores clicks that arrive while the controls are being refreshed.
            if (!updateControls) {
                return;
            }

            JButton btn = (JButton) e.getSource();
            // OK only hides the dialog because the chart already holds every edit; the slider
            // listener writes them as they happen.
            if (btn == cancelBtn || btn == okBtn) {
                if (btn == cancelBtn) {
                    restoreChart();
                }
                setVisible(false);
            } else if (btn == deleteMarkerBtn) {
                int result = JOptionPane.showConfirmDialog(GradientEditorDialog.this,
                        RB.getStringResource(RB_KEY, "DeleteMarkerMsg.txt"),
                        RB.getStringResource(RB_KEY, "DeleteMarkerDialogTitle.txt"), JOptionPane.YES_NO_OPTION);
                // OK_OPTION has the same value as YES_OPTION, so this passes when the user answers
                // Yes.
                if (result == JOptionPane.OK_OPTION) {
                    gradientSlider.removeMarker((GradientSlider.GradientMarker) markersCombo.getSelectedItem());
                    updateBreakpointsCombo();
                }
            } else if (btn == newBtn) {
                if (newMarkerDialog == null) {
                    newMarkerDialog = new NewMarkerDialog(GradientEditorDialog.this);
                }
                newMarkerDialog.setLocationRelativeTo(newBtn);
                newMarkerDialog.setVisible(true);
                // The new marker's colour and value are read right after setVisible returns; if
                // the dialog reports it was cancelled, the slider is left unchanged.
                if (!newMarkerDialog.isCancelled()) {
                    gradientSlider.insertMarker(newMarkerDialog.getColor(), newMarkerDialog.getValue());
                    updateBreakpointsCombo();
                }
            }
        }
    }

    class GradientEditorDialogGradientSliderListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            if (event.getSource() == gradientSlider) {

                // set to tile chart
                Color[] colors = gradientSlider.getColorRange();
                double[] values = gradientSlider.getColorValues();

                // Pairs colours and positions by index. The palette type is then forced to
                // spectrum, so any slider change, even a colour-only one, turns a two- or
                // three-colour gradient into a spectrum until Cancel restores it.
                ColorPosition[] cPositions = new ColorPosition[values.length];
                for (int i = 0; i < cPositions.length; i++) {
                    cPositions[i] = new ColorPosition(colors[i], values[i]);
                }

                tileChart.getGraphModel().getDataElementStyles().setContinuousColorSpectrum(cPositions);
                tileChart.getGraphModel().setColorPaletteType(GraphConstants.COLOR_PALETTE_COLOR_SPECTRUM);

                // set to combo
                if (event.getPropertyName().equals("position") || event.getPropertyName().equals("markers")) {
                    // Rebuilt only for position and marker-list changes; a colour change refreshes
                    // the editor below instead.
                    updateBreakpointsCombo();
                }

                // set color to composite color editor
                if (event.getPropertyName().equals("color")) {
                    updateBreakpointsColor();
                }
            }
        }
    }

    class GradientEditorDialogComboListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == markersCombo) {
                updateBreakpointsColor();
            }
        }
    }

    class GradientEditorDialogColorListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == colorsEditor) {

                int index = markersCombo.getSelectedIndex();
                // With nothing selected there is no marker to recolour.
                if (index < 0) {
                    return;
                }

                GradientSlider.GradientMarker marker = (GradientSlider.GradientMarker) markersCombo.getSelectedItem();
                marker.setColor(colorsEditor.getColor());

                // refresh the slider with the changed marker color
                gradientSlider.setMarkerColors(gradientSlider.getColorRange(), gradientSlider.getColorValues());
            }
        }
    }
}
