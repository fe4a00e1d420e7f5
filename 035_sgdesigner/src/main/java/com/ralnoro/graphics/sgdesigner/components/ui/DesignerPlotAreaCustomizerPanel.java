/*
 * Shows a three-tab customizer for a graph's plot area: general graph settings, its overlays, and
 * its axes. The constructor looks up the picked object among the graph's overlays and axes to
 * choose the starting tab and the item each sub-panel opens on. It builds or reuses the plot panel
 * and picks an axis panel type from the first axis. updateCurrentValues passes through to the plot
 * panel.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.ui.AxisCustomizerPanel;
import com.ralnoro.graphics.sg.ui.GraphCellCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SimpleAxisCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DesignerPlotAreaCustomizerPanel
    extends JPanel {

    /** Key to the customized RB file. **/
    public static final String RB_KEY = "PlotAreaCustomizerPanel.";
    
    /** The panel containing the overlay customization UI **/
    DesignerPlotCustomizerPanel plotPanel;
    
    /** The panel containing the axis customization UI **/
    JPanel axisPanel;
    
    /** The panel containing the graph customization UI **/
    GraphCellCustomizerPanel graphPanel;
    
    /** The object the plot area belongs to **/
    OverlayContainerInterface graph;
    
    /**
     * Holds tab 0 General, tab 1 Plots and tab 2 Axes in that order; the enable, mnemonic and
     * select calls rely on these indices.
     */
    protected JTabbedPane tabbedPane = null;
    
    /**
     * Create the panel.
     * @param graph an instance of OverlayContainerInterface
     */
    public DesignerPlotAreaCustomizerPanel(OverlayContainerInterface graph, Object curObject) {
        // Passing null makes the other constructor create its own plot panel.
        this(graph, curObject, null);
    }
    
    public DesignerPlotAreaCustomizerPanel(OverlayContainerInterface graph, Object curObject, DesignerPlotCustomizerPanel plotPanel) {
        super(new GridLayout(1,1));
        
        this.graph = graph;
        OverlayInterface[] allOverlays = graph.getAllOverlays();
        AxisInterface[] allAxes = graph.getAllAxes();

        // All indices default to 0, so an object that is neither found nor of a matching type
        // opens the General tab, with the first overlay and axis chosen.
        int curOverlay = 0;
        int curLine = 0;
        int curAxis = 0;
        int curTab = 0;
        
        if (curObject instanceof OverlayInterface) {
            for (int i = 0 ; i < allOverlays.length ; i++) {
               // Matched by identity, not equals; the first match sets both the overlay index and
               // the Plots tab.
               if (allOverlays[i] == curObject) {
                   curOverlay = i;
                   curTab = 1;
                   break;
               }
            }
        } else if (curObject instanceof AxisInterface) {
            for (int i = 0 ; i < allAxes.length ; i++) {
                if (allAxes[i] == curObject) {
                    curAxis = i;
                    curTab = 2;
                    break;
                }
            }
        }

        // A supplied plot panel is used as is, so curOverlay is not applied to it.
        if (plotPanel == null) {
            this.plotPanel = new DesignerPlotCustomizerPanel(allOverlays, curOverlay);
        } else {
            this.plotPanel = plotPanel;
        }
        
        if (allAxes != null && allAxes.length > 0) {
            // A first axis with a value text style gets the full axis panel; otherwise the simple
            // one is used for all axes.
            if (allAxes[0].getValueTextStyle() != null) axisPanel = new AxisCustomizerPanel(allAxes, curAxis);
            else axisPanel = new SimpleAxisCustomizerPanel(allAxes, curAxis, null);
        } else {
            axisPanel = null;
        }
        
        graphPanel = new GraphCellCustomizerPanel(graph, null);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("General", graphPanel);
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

        tabbedPane.addTab("Plots", this.plotPanel);
        // Tabs with nothing to edit stay in place but are disabled, keeping the tab indices fixed.
        if (allOverlays.length == 0) tabbedPane.setEnabledAt(1, false);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        
        tabbedPane.addTab("Axes", axisPanel);
        if (allAxes.length == 0) tabbedPane.setEnabledAt(2, false);
        tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
        tabbedPane.setSelectedIndex(curTab);
        
        add(tabbedPane);
    }

    /** Return a better preferred size. */
    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // Adds a margin of 16 dialog units across and 7 down to the size computed from the tabbed
        // pane.
        return new Dimension(ps.width + 16*UIUtil.DLU, ps.height + 7*UIUtil.DLU);
    }
    
    public void updateCurrentValues() {
        plotPanel.updateCurrentValues();
    }
}
