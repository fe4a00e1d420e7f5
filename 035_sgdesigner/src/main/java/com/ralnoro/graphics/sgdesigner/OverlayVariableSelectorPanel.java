/*
 * Builds a bordered panel where the user picks one overlay of an OverlayComponent from a combo box
 * in the border title, and sees that overlay's own variable selector or parameter panel below it.
 * The constructor marks the starting plot as selected. initialize then builds one labelled, iconed
 * combo entry per overlay, creates every per-overlay panel up front, and adds only the one at
 * curIndex. Choosing another entry removes the shown panel, adds the new one and updates curIndex
 * and the component's selected plot; doLayout places the title in the border and stretches the
 * current panel over the interior. The renderer, the listener, layout and the validity checks all
 * share overlayPanels and curIndex, and the checks colour the title and entries red while required
 * variables are missing.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.LabelCellRenderer;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.DropLineComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.LineComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ReferenceLineComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.border.Border;

/////////////////////////////////////////////////////////////////////////
// Overlay属性面板
// COMPONENT
// JPanel
//	title
//	JPanel (SubPanel)
//		JLabel "Plot:"
//		NameCombo
//	JPanel (VariableSelectionPanel)
/////////////////////////////////////////////////////////////////////////
public class OverlayVariableSelectorPanel extends JPanel {

    protected static final int dlu7 = UIUtil.DLU * 7;
    private static final Border tabBorder = BorderFactory.createEmptyBorder(UIUtil.DLU * 4, UIUtil.DLU * 14, UIUtil.DLU * 4, UIUtil.DLU * 4);
    /**
     * Both overlayPanels and the combo entries use this index, and they stay aligned because both
     * are built from oc.getAllOverlays() in the same order.
     */
    protected int curIndex = 0;							// 当前选中的Overlay VariableSelectorPanel索引
    JPanel[] overlayPanels = null;							// Overlay的VariableSelectorPanels容器
    static final int GROUPED = 36;
    // defaultColors indices
    static final int TITLE = 0;
    static final int COMBOBOX = 1;
    static final int LIST_SEL = 2;
    /**
     * Used for the title label, the closed combo and individual combo rows whenever the matching
     * panel's required variables are not filled.
     */
    static final Color WARNING_COLOR = Color.RED;
    protected JComboBox cb;
    protected JPanel titlePanel;
    protected JLabel titleLabel;
    protected CompTitledBorder plotBorder;
    protected boolean building = false;
    /**
     * Original colours are captured so red warnings can be undone: TITLE and COMBOBOX are set in
     * initialize, and LIST_SEL is set on the first render after the panels exist.
     */
    protected Color[] defaultColors = new Color[3];
    Workspace workspace;
    boolean vertical;
    OverlayComponent oc;
    public JButton ok;
    public JButton cancel;

    /**
     * The plot at curIndex is made the selected plot before initialize builds the panels;
     * initialize may later reset curIndex to 0 if it is out of range.
     */
    public OverlayVariableSelectorPanel(VariableSelectorDialog varDialog, boolean vertical, OverlayComponent oc, int curIndex) {
        this.vertical = vertical;
        this.curIndex = curIndex;
        this.oc = oc;
        oc.setSelectedPlot(oc.getPlot(curIndex));
        initialize(varDialog);
    }

    public boolean isPanelable() {
        // Panelling needs the overlay or the graph to allow it, and is refused when overlays mix
        // primary and secondary scales on one axis.
        return (oc.isPanelable(false) || oc.graph.gdd.isPanelPlot()) && !hasTwoAxisScales();
    }

    private boolean hasTwoAxisScales() {
        // With no panels there is nothing to compare, so this counts as no mixed scales.
        if (overlayPanels == null || overlayPanels.length == 0) {
            return false;
        }

        boolean xAxis = false;
        boolean x2Axis = false;
        boolean yAxis = false;
        boolean y2Axis = false;

        for (int i = 0; i < overlayPanels.length; i++) {
            // Only PlotVarSelectorPanel entries are inspected; parameter panels and other types do
            // not affect the result.
            if (overlayPanels[i] instanceof VariableSelectorDialog.PlotVarSelectorPanel) {
                VariableSelectorDialog.PlotVarSelectorPanel pvsp = (VariableSelectorDialog.PlotVarSelectorPanel) overlayPanels[i];

                // Axis combo index 0 counts as the primary axis and any other index as the
                // secondary one.
                if (pvsp.xAxis.getSelectedIndex() == 0) {
                    xAxis = true;
                } else {
                    x2Axis = true;
                }

                if (pvsp.yAxis.getSelectedIndex() == 0) {
                    yAxis = true;
                } else {
                    y2Axis = true;
                }
            }
        }

        // Example: two panels with Y axis indices 0 and 1 set both yAxis and y2Axis, so the result
        // is true even if both use X index 0.
        return (xAxis && x2Axis) || (yAxis && y2Axis);
    }

    //----------------------------------------------------------------------
    // METHOD : getNameCombo
    // PURPOSE: 获取此面板上的NameCombo
    //----------------------------------------------------------------------
    public JComboBox getNameCombo() {
        return cb;
    }

    //----------------------------------------------------------------------
    // METHOD : initialize
    // PURPOSE: 初始化标题部分和Overlay属性面板
    //----------------------------------------------------------------------
    private void initialize(VariableSelectorDialog varDialog) {

        // These are the same overlays used in createVariableSelectorPanels, so combo entry i
        // corresponds to overlayPanels[i].
        OverlayInterface[] overlays = oc.getAllOverlays();
        JLabel[] list = new JLabel[overlays.length];
        ImageIcon icon;
        for (int i = 0; i < overlays.length; i++) {
            list[i] = new JLabel((String) overlays[i].getElementID());

            int type = overlays[i].getOverlayType();
            icon = null;
            // Maps the overlay type code to a small icon, and any code not listed falls to the
            // Scatter icon. The histogram, bar and density cases cast to the concrete component to
            // choose an orientation or computed/error variant, which relies on the code matching
            // that class.
            switch (type) {
                case 1:
                    icon = new ImageIcon(Resources.getSmallImage("Series"));
                    break;
                // Placing default early changes nothing because every case ends with break.
                default:
                    icon = new ImageIcon(Resources.getSmallImage("Scatter"));
                    break;
                case 2:
                    icon = new ImageIcon(Resources.getSmallImage("Step"));
                    break;
                case 3:
                    icon = new ImageIcon(Resources.getSmallImage("Needle"));
                    break;
                case 4:
                    icon = new ImageIcon(Resources.getSmallImage("Vector"));
                    break;
                case 5:
                    icon = new ImageIcon(Resources.getSmallImage("Band"));
                    break;
                case 6:
                    icon = new ImageIcon(Resources.getSmallImage("Box"));
                    break;
                case 7:
                    HistogramComponent hist = (HistogramComponent) overlays[i];
                    if (hist.getOrientation() == HistogramComponent.HORIZONTAL) {
                        icon = new ImageIcon(Resources.getSmallImage("HHistogram"));
                    } else {
                        icon = new ImageIcon(Resources.getSmallImage("Histogram"));
                    }
                    break;
                case 8:
                    icon = new ImageIcon(Resources.getSmallImage("Confidence Ellipse"));
                    break;
                case 9:
                    icon = new ImageIcon(Resources.getSmallImage("Contour"));
                    break;
                case 10:
                    BarComponent bar = (BarComponent) overlays[i];
                    if ((bar).isComputed()) {
                        icon = new ImageIcon(Resources.getSmallImage("Bar"));
                    } else {
                        icon = new ImageIcon(Resources.getSmallImage("VBarError"));
                    }
                    break;
                case 11:
                    icon = new ImageIcon(Resources.getSmallImage("Fringe"));
                    break;
                case 23:
                    icon = new ImageIcon(Resources.getSmallImage("Block"));
                    break;
                case 32:
                    icon = new ImageIcon(Resources.getSmallImage("StackBlock"));
                    break;
                case 13:
                    icon = new ImageIcon(Resources.getSmallImage("Line"));
                    break;
                case 15:
                    icon = new ImageIcon(Resources.getSmallImage("HRef"));
                    break;
                case 16:
                    icon = new ImageIcon(Resources.getSmallImage("VRef"));
                    break;
                case 17:
                    icon = new ImageIcon(Resources.getSmallImage("DropLine"));
                    break;
                case 29:
                    icon = new ImageIcon(Resources.getSmallImage("HBox"));
                    break;
                case 28:
                    bar = (BarComponent) overlays[i];
                    if ((bar).isComputed()) {
                        icon = new ImageIcon(Resources.getSmallImage("HBar"));
                    } else {
                        icon = new ImageIcon(Resources.getSmallImage("HBarError"));
                    }
                    break;
                case 31:
                    SeriesComponent density = (SeriesComponent) overlays[i];
                    if (density.getDensityOrient() == 1) {
                        icon = new ImageIcon(Resources.getSmallImage("HNormal"));
                    } else {
                        icon = new ImageIcon(Resources.getSmallImage("Normal"));
                    }
                    break;
                case 30:
                    density = (SeriesComponent) overlays[i];
                    if (density.getDensityOrient() == 1) {
                        icon = new ImageIcon(Resources.getSmallImage("HKernel"));
                    } else {
                        icon = new ImageIcon(Resources.getSmallImage("Kernel"));
                    }
                    break;
                case 20:
                    icon = new ImageIcon(Resources.getSmallImage("Loess"));
                    break;
                case 21:
                    icon = new ImageIcon(Resources.getSmallImage("Regression"));
                    break;
                case 22:
                    icon = new ImageIcon(Resources.getSmallImage("PBSpline"));
                    break;
            }
            if (icon != null) {
                list[i].setIcon(icon);
            }
        }

        titlePanel = new JPanel();
        titlePanel.setBorder(BorderFactory.createEmptyBorder(GapSpecs.BUTTON_GAP, GapSpecs.LABEL_GAP_HORZ,
                GapSpecs.BUTTON_GAP, GapSpecs.RELATED_COMP_GAP));
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        // The colour is chosen on every paint, so the label turns red or back as soon as any
        // panel's required state changes and a repaint happens.
        titleLabel = new JLabel(RB.getStringResource("PlotColon.txt")) {
            public void paint(Graphics g) {
                if (requiredFilled()) {
                    setForeground(defaultColors[TITLE]);
                } else {
                    setForeground(WARNING_COLOR);
                }

                super.paint(g);
            }
        };

        titlePanel.add(titleLabel);
        titlePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

        // The entries are JLabels, so LabelCellRenderer can show each overlay's name together with
        // its icon.
        cb = new JComboBox(list);
        // Index -1 is the closed combo display: it colours the combo and the list selection by the
        // current panel's state. For popup rows the shared colours are reset first, so red left
        // over from the closed display does not leak, and only incomplete rows are reddened.
        cb.setRenderer(new LabelCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // avoid problems during initialization
                if (overlayPanels == null) {
                    return c;
                }

                // Captured on the first real render, before any branch below has set the selection
                // foreground to red.
                if (defaultColors[LIST_SEL] == null) {
                    defaultColors[LIST_SEL] = list.getSelectionForeground();
                }

                if (index == -1) {
                    if (overlayPanels[curIndex] instanceof VariableSelectionPanel &&
                            !((VariableSelectionPanel) overlayPanels[curIndex]).requiredFilled()) {
                        cb.setForeground(WARNING_COLOR);
                        list.setSelectionForeground(WARNING_COLOR);
                    } else {
                        cb.setForeground(defaultColors[COMBOBOX]);
                        list.setSelectionForeground(defaultColors[LIST_SEL]);
                    }
                    return c;
                } else {
                    cb.setForeground(defaultColors[COMBOBOX]);
                    list.setSelectionForeground(defaultColors[LIST_SEL]);

                    if (overlayPanels[index] instanceof VariableSelectionPanel &&
                            !((VariableSelectionPanel) overlayPanels[index]).requiredFilled()) {
                        setForeground(WARNING_COLOR);
                    }
                }

                return c;
            }
        });
        // Selecting before the listener is attached keeps the initial selection from triggering a
        // panel swap while overlayPanels is still null.
        cb.setSelectedIndex(curIndex);
        // Read after setSelectedIndex so the renderer's reset branch has a colour to restore.
        defaultColors[COMBOBOX] = cb.getForeground();
        cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int newIndex = cb.getSelectedIndex();
                // 当前index被选中时，什么都不处理
                if (curIndex != newIndex) {
                    // 去掉旧面板
                    OverlayVariableSelectorPanel sp = (OverlayVariableSelectorPanel) overlayPanels[curIndex].getParent();
                    // A panel that is not yet attached has no parent; in that case the selection
                    // is ignored and curIndex keeps its old value.
                    if (sp == null) {
                        return;
                    }
                    // The selected plot is updated before curIndex changes, so it always follows
                    // the combo's new index.
                    oc.setSelectedPlot(oc.getPlot(newIndex));
                    // Model bands may share their model plot's panel instance, so removing and
                    // then re-adding the same object is a valid switch.
                    sp.remove(overlayPanels[curIndex]);
                    curIndex = newIndex;
                    // 加入新面板
                    sp.add(overlayPanels[curIndex]);

                    // Re-validating runs doLayout so the new panel gets the interior bounds, and
                    // marking both panels fully dirty forces a complete repaint instead of a
                    // partial one.
                    invalidate();
                    validate();
                    RepaintManager.currentManager(sp).markCompletelyDirty(sp);
                    RepaintManager.currentManager(sp).markCompletelyDirty(overlayPanels[curIndex]);
                    repaint();
                }
            }
        });
        cb.setActionCommand("overlayid");

        // widen the combo box a little beyond its preferred width
        Dimension pref = cb.getPreferredSize();
        // Adds 20 pixels so the widest entry plus its icon is not clipped; the height is
        // unchanged.
        cb.setPreferredSize(new Dimension(pref.width + 20, pref.height));

        titlePanel.add(cb);

        // plot area
        Border border = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(11 * UIUtil.DLU, GapSpecs.MARGIN, GapSpecs.MARGIN, GapSpecs.MARGIN),
                GapSpecs.lineBorder);

        plotBorder =
                new CompTitledBorder(border, titlePanel);

        setBorder(plotBorder);

        defaultColors[TITLE] = titleLabel.getForeground();

        // 创建Overlay属性面板
        setLayout(null);
        add(titlePanel);
        // Taken while only the title panel is added, so it measures the border and title without
        // any overlay panel.
        Dimension titleSize = getPreferredSize();
        Dimension panelSize = createVariableSelectorPanels(varDialog);

        if (curIndex < 0 || curIndex >= overlays.length)
            curIndex = 0;

        // Only the current panel is a child; the rest stay in overlayPanels until they are chosen
        // in the combo.
        add(overlayPanels[curIndex]);
        // Sizing to the widest and tallest overlay panel keeps the dialog from resizing on a
        // switch: width is max width plus 28 DLU, and height is title plus max height plus 56 DLU.
        setPreferredSize(new Dimension(panelSize.width + 28 * UIUtil.DLU,
                titleSize.height + panelSize.height + 56 * UIUtil.DLU));
    }

    //----------------------------------------------------------------------
    // METHOD : createVariableSelectorPanels
    // PURPOSE: 创建Overlay属性面板
    //----------------------------------------------------------------------
    private Dimension createVariableSelectorPanels(VariableSelectorDialog varDialog) {
        if (oc == null) {
            // With no component, overlayPanels stays null, which the validity checks treat as all
            // filled.
            return new Dimension();
        }

        OverlayInterface[] oi = oc.getAllOverlays();
        overlayPanels = new JPanel[oi.length];

        // Records the panels of series plots so a model band found in the second loop can reuse
        // its model plot's panel.
        HashMap<PlotComponent, JPanel> plotPanels = new HashMap<PlotComponent, JPanel>();

        for (int i = 0; i < oi.length; i++) {
            PlotComponent plot = (PlotComponent) oi[i];
            // Reference, line and drop-line overlays get parameter-input panels, which
            // checkInvalidTextField validates, instead of variable selectors.
            if ((plot instanceof ReferenceLineComponent) || (plot instanceof LineComponent) || (plot instanceof DropLineComponent)) {
                overlayPanels[i] = ParmInputDialog.getParmInputPanel(plot);
            } else if (plot instanceof SeriesComponent) {
                overlayPanels[i] = varDialog.getVariableSelectorPanelInstance(plot);
                plotPanels.put(plot, overlayPanels[i]);
            } else if (plot instanceof ModelBandComponent) {
                // handled in the loop below
            } else {
                overlayPanels[i] = varDialog.getVariableSelectorPanelInstance(plot);
            }
        }

        // model bands share the panel of their model plot
        for (int i = 0; i < oi.length; i++) {
            // A second pass is used because a band's model plot may come after the band in the
            // overlay list. get returns null when the model plot was not recorded above, that is,
            // when it is not a SeriesComponent among these overlays.
            PlotComponent plot = (PlotComponent) oi[i];
            if (plot instanceof ModelBandComponent) {
                overlayPanels[i] = plotPanels.get(plot.getModelPlot());
            }
        }

        // Width and height are maximised separately, so panels of 300x200 and 250x260 give
        // 300x260.
        Dimension ps = new Dimension();
        for (int i = 0; i < oi.length; i++) {
            Dimension prefSize = overlayPanels[i].getPreferredSize();
            ps.width = Math.max(ps.width, prefSize.width);
            ps.height = Math.max(ps.height, prefSize.height);
        }
        return ps;
    }

    //----------------------------------------------------------------------
    // METHOD : doLayout
    // PURPOSE: 设置title和overlay属性面板的布局
    //----------------------------------------------------------------------
    public void doLayout() {
        Insets insets = getInsets();
        // The bounds are moved to the origin because children are placed in this panel's own
        // coordinates.
        Rectangle rect = getBounds();
        rect.x = 0;
        rect.y = 0;

        // Returns early when layout is requested before initialize has created the border.
        if (plotBorder == null) {
            return;
        }

        // CompTitledBorder gives the rectangle on the border line where the title and combo sit.
        Rectangle compR = plotBorder.getComponentRect(rect, insets);

        // title
        titlePanel.setBounds(compR);

        // The current overlay panel fills everything inside the border insets, including the
        // enlarged top margin.
        rect.x = rect.x + insets.left;
        rect.y = rect.y + insets.top;

        rect.width = rect.width - insets.left - insets.right;
        rect.height = rect.height - insets.top - insets.bottom;
        overlayPanels[curIndex].setBounds(rect);
    }


    //----------------------------------------------------------------------
    // METHOD : requiredFilled
    // PURPOSE: 确定Overlay属性面板上的“必要变量”是否已填
    //----------------------------------------------------------------------
    public boolean requiredFilled() {
        // Only VariableSelectionPanel entries can fail; other panel types count as filled. A
        // shared model-band panel is simply checked once per entry.
        for (int i = 0; (overlayPanels != null) && (i < overlayPanels.length); i++) {
            if (overlayPanels[i] instanceof VariableSelectionPanel &&
                    !((VariableSelectionPanel) overlayPanels[i]).requiredFilled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors requiredFilled for parameter panels: it fails on the first ParmInputPanel with an
     * invalid text field and is true when there are no panels.
     */
    public boolean checkInvalidTextField() {
        for (int i = 0; (overlayPanels != null) && (i < overlayPanels.length); i++) {
            if (overlayPanels[i] instanceof ParmInputDialog.ParmInputPanel &&
                    !((ParmInputDialog.ParmInputPanel) overlayPanels[i]).checkInvalidTextField()) {
                return false;
            }
        }

        return true;
    }

}
