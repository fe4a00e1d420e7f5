/*
 * Builds a two-tab Swing preferences panel. The controls start from the designer's Properties and
 * fields, and updatePreferences writes them back. The constructor runs initialize, which builds
 * the Graph tab, the Rendering tab and a read-only field showing the preferences file path. Each
 * label and widget builder raises the shared labelSize and widgetSize maxima and adds its
 * component to the labels and widgets collections before the sizes are applied. While the panel is
 * open, stateChanged keeps width and height at a fixed ratio when the aspect checkbox is selected,
 * and the skin checkbox takes effect at once. Every other setting reaches the designer, the
 * PlotComponent flags and the properties only when updatePreferences is called.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * <code>OptionsPanel</code> creates a panel containing buttons and spinners 
 * that customize the preferences file.  
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class OptionsPanel extends SGCustomizerPanel 
implements ChangeListener, ActionListener {

    // Source of the starting values and target of updatePreferences; preferences refers to the
    // same Properties object the designer holds, so setProperty calls here change the designer's
    // set directly.
    private SGDesigner designer = null;
    private Properties preferences = null;

    //--------------------------------------------------
    // Fields used in the tabbed dialog
    //--------------------------------------------------
    private JSpinner graphWidthField;
    private JSpinner graphHeightField;
    private JCheckBox aspectCB;
    // Width divided by height, fixed whenever the aspect checkbox is selected; stateChanged
    // divides or multiplies by it to derive the other dimension.
    private double aspectRatio;
    // Last accepted width and height; it starts as the designer's graph size, and stateChanged
    // updates it after every spinner change that is not reverted.
    private Dimension oldSize;
    // Bounds of the size spinners, also used by stateChanged to reject a derived dimension that
    // would fall outside the other spinner's range.
    private Dimension minSize;
    private Dimension maxSize;
    private JComboBox defStyleField;
    private JSpinner maxMRUFilesField;
    private JCheckBox galleryCB;
    private JCheckBox skinCB;
    // Set by the show-dialogs button and read only in updatePreferences; once true it stays true
    // for this panel's lifetime.
    private boolean showDialogsPushed = false;
    private JButton showDialogs;

    // Fields for Render Tab
    private JCheckBox aADataCB;
    private JCheckBox aAAxisCB;
    
    // Fields for data limits
    private JSpinner maxGroupLevelsField;
    private JSpinner maxClassLevelsField;
    private JSpinner maxDataSizeField;

    // The designer must already hold its preferences and styleCollection, because initialize reads
    // them immediately.
    public OptionsPanel(SGDesigner dsgn) {
        designer = dsgn;
        preferences = dsgn.preferences;
        initialize();
    }

    // Order matters here: both tabs are built before the file-location box, so labelSize and
    // widgetSize already hold the maxima from every tab when that box and the two setPreferredSize
    // calls read them.
    private void initialize() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        
        /* Create tabbed pane.  The tabs are as follows: 
         * Graph.txt: containing width, height, default style name, and 
         * maximum recent files opened 
         * Rendering: containing antialiasing options and data limits 
         */
        JTabbedPane tabbedPane = new JTabbedPane();

        // First panel for Graph Options
        Box graphOptBox = createGraphOptBox();
        tabbedPane.addTab(RB.getStringResource("Graph.txt"), graphOptBox);
        // Mnemonic indexes follow tab order: index 0 is the Graph tab added just above and index 1
        // is the Rendering tab.
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_G);
        
        // Second panel for Render Options
        Box renderingOptBox = createRenderingOptBox();
        tabbedPane.addTab(RB.getStringResource("PrefRenderTab.txt"),
                                renderingOptBox);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_R);

        // Now create rest of the common components of the dialog
        add(tabbedPane);
        add(GapSpecs.newVCompGap());
        JComponent prefFileLocationBox = createPrefFileLocationBox();
        add(prefFileLocationBox);
        // These calls come after every builder has run, so they see the label and widget sizes
        // gathered across both tabs.
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
        
        // Make graph width and height wide enough
        Dimension ps = graphWidthField.getPreferredSize();
        ps.height = widgetSize.height;
        graphWidthField.setPreferredSize(ps);
        graphHeightField.setPreferredSize(ps);
    }

    // For Graph Options Tab
    private Box createGraphOptBox() {
        Box curBox = new Box(BoxLayout.PAGE_AXIS);
        curBox.add(GapSpecs.newVCompGap());
        // Size spinners are limited to 200x150 up to 1600x1200, and the aspect lock starts
        // switched on.
        JPanel sizePanel = createSizePanel(new Dimension(200, 150),
                                           new Dimension(1600, 1200),
                                           RB.getStringResource("PrefGraphSize.txt"),
                                           true);
        curBox.add(sizePanel);
        JPanel viewPanel = createViewPanel(RB.getStringResource("View.txt"));
        curBox.add(viewPanel);
        curBox.add(Box.createVerticalGlue());
        
        return curBox;
    }

    private JPanel createSizePanel(Dimension minSz, Dimension maxSz, String title,
                                   boolean keepAspectRatio) {
        JPanel curPanel = createBoxPanel(title, BoxLayout.PAGE_AXIS);

        // The designer's current graph size must lie within the min and max bounds, since
        // SpinnerNumberModel throws IllegalArgumentException for an initial value outside its
        // range.
        oldSize = new Dimension(designer.graphWidth, designer.graphHeight);
        minSize = minSz;
        maxSize = maxSz;

        Box whBox = new Box(BoxLayout.LINE_AXIS);
        JLabel wLabel = new JLabel(RB.getStringResource("PrefWidthColon.txt"));
        // Width steps by 10 per arrow click; for example 800 becomes 810.
        SpinnerModel wmodel = new SpinnerNumberModel(oldSize.width, minSize.width,
                                                     maxSize.width, 10);
        graphWidthField = new JSpinner(wmodel);
        graphWidthField.addChangeListener(this);
        whBox.add(wLabel);
        whBox.add(GapSpecs.newHLabelGap());
        whBox.add(graphWidthField);

        JLabel hLabel = new JLabel(RB.getStringResource("PrefHeightColon.txt"));
        SpinnerModel hmodel = new SpinnerNumberModel(oldSize.height, minSize.height,
                                                     maxSize.height, 10);
        graphHeightField = new JSpinner(hmodel);
        graphHeightField.addChangeListener(this);
        whBox.add(GapSpecs.newHMarginGap());
        whBox.add(hLabel);
        whBox.add(GapSpecs.newHLabelGap());
        whBox.add(graphHeightField);
        whBox.add(Box.createHorizontalGlue());
        curPanel.add(whBox);
        curPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));

        Box arBox = new Box(BoxLayout.LINE_AXIS);
        // A size of 800 by 600 gives 1.333..., so later width edits produce height = width /
        // 1.333.
        aspectRatio = (double) oldSize.width/oldSize.height;
        aspectCB = new JCheckBox(RB.getStringResource("PrefAspect.txt"));
        aspectCB.setSelected(keepAspectRatio);
        // The action command is how actionPerformed tells this checkbox apart from the
        // show-dialogs button.
        aspectCB.setActionCommand("aspect");
        aspectCB.addActionListener(this);
        aspectCB.setBorder(null);
        arBox.add(aspectCB);
        arBox.add(Box.createHorizontalGlue());
        curPanel.add(arBox);

        return curPanel;
    }

    private JPanel createViewPanel(String title) {
        JPanel curPanel = createBoxPanel(title, BoxLayout.PAGE_AXIS);

        Box dsBox = new Box(BoxLayout.LINE_AXIS);
        JLabel dsLabel = new JLabel(RB.getStringResource("PrefDefaultStyleColon.txt"));
        // The combo lists display names, not internal style names; updatePreferences maps the
        // selection back through getStyle.
        Style[] allStyles = designer.styleCollection.getStyles();
        String[] styleNames = new String[allStyles.length];
        for (int i = 0; i < allStyles.length; i++) {
            styleNames[i] = Utils.getStyleDisplayName(allStyles[i]);
        }
        defStyleField = new JComboBox(styleNames);
        // When the stored default name resolves to a style, its display name is selected;
        // otherwise the raw stored text is selected, which only takes effect if it happens to
        // match a listed entry.
        Style style = designer.styleCollection.getStyle(preferences.getProperty("defaultStyle"));
        if (style != null) {
            defStyleField.setSelectedItem(style.getDisplayName());
        }
        else {
            defStyleField.setSelectedItem(preferences.getProperty("defaultStyle"));
        }
        dsBox.add(dsLabel);
        dsBox.add(GapSpecs.newHLabelGap());
        dsBox.add(defStyleField);
        dsBox.add(Box.createHorizontalGlue());
        // Widens the shared label and widget sizes to fit this row; the same max pattern follows
        // each label and widget below.
        Dimension ps = dsLabel.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(dsLabel);
        ps = defStyleField.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(defStyleField);
        curPanel.add(dsBox);
        curPanel.add(GapSpecs.newVCompGap());

        Box mBox = new Box(BoxLayout.LINE_AXIS);
        JLabel mfLabel = new JLabel(RB.getStringResource("PrefFileHistoryColon.txt"));
        // Integer.parseInt throws NumberFormatException if the property is absent or not numeric.
        // The value must also lie within 1..50, the range of the spinner model.
        int maxMRUFiles = Integer.parseInt(preferences.getProperty("maxMRUFiles"));
        SpinnerModel mruModel = new SpinnerNumberModel(maxMRUFiles, 1, 50, 1);
        maxMRUFilesField = new JSpinner(mruModel);
        mBox.add(mfLabel);
        mBox.add(GapSpecs.newHLabelGap());
        mBox.add(maxMRUFilesField);
        mBox.add(Box.createHorizontalGlue());
        curPanel.add(GapSpecs.newVCompGap());
        curPanel.add(mBox);

        ps = mfLabel.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(mfLabel);

        ps = maxMRUFilesField.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(maxMRUFilesField);        

        curPanel.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
        Box gsBox = new Box(BoxLayout.LINE_AXIS);
        galleryCB = new JCheckBox(RB.getStringResource("PrefGalleryStartup.txt"));
        galleryCB.setSelected(designer.showGalleryAtStartup);
        galleryCB.setBorder(null);
        gsBox.add(galleryCB);
        gsBox.add(Box.createHorizontalGlue());
        curPanel.add(gsBox);
        curPanel.add(GapSpecs.newVCompGap());

        Box skinBox = new Box(BoxLayout.LINE_AXIS);
        skinCB = new JCheckBox(RB.getStringResource("PrefSkin.txt"));
        skinCB.setSelected(designer.useSkin);
        skinCB.setBorder(null);
        // Registered as a change listener rather than an action listener, so stateChanged applies
        // the skin at once instead of waiting for updatePreferences.
        skinCB.addChangeListener(this);
        skinBox.add(skinCB);
        skinBox.add(Box.createHorizontalGlue());
        curPanel.add(skinBox);
        curPanel.add(GapSpecs.newVCompGap());

        Box sdBox = new Box(BoxLayout.LINE_AXIS);
        showDialogs = new JButton(RB.getStringResource("PrefShowAllInfo.txt"));
        // Pressing the button only sets a flag; nothing changes until updatePreferences runs.
        showDialogs.setActionCommand("Show Dialogs");
        showDialogs.addActionListener(this);
        sdBox.add(showDialogs);
        sdBox.add(Box.createHorizontalGlue());
        curPanel.add(sdBox);        
        

        return curPanel;
    }


    // For Render Options Tab
    private Box createRenderingOptBox() {
        Box curBox = new Box(BoxLayout.PAGE_AXIS);
        
        curBox.add(GapSpecs.newVCompGap());
        JPanel render2Panel = createRender2Panel(RB.getStringResource("PrefRenderOpt.txt"));
        curBox.add(render2Panel);

        curBox.add(GapSpecs.newVCompGap());
        JPanel dataLimitPanel = createDataLimitPanel(RB.getStringResource("PrefDataLimit.txt"));
        curBox.add(dataLimitPanel);
        
        curBox.add(Box.createVerticalGlue());
        
        curBox.add(new JPanel());
        return curBox;
    }

    private JComponent createPrefFileLocationBox() {
        String filePath = designer.prefFile.getAbsolutePath();

        // Fixed once at creation from the accumulated sizes: the widest label plus the widest
        // widget plus one component gap.
        final int maxWidth = labelSize.width + widgetSize.width + GapSpecs.COMP_GAP;
        // JTextField is Scrollable, so the scroll pane's viewport uses this override as its
        // preferred size. Paths longer than maxWidth scroll horizontally instead of widening the
        // dialog. The height is read from widgetSize at each call.
        JTextField fileLoc = new JTextField(filePath) {
            public Dimension getPreferredScrollableViewportSize() {
                 return new Dimension(maxWidth, widgetSize.height);
            }
        };
        // Display only; the path shown comes from the designer's prefFile and is not edited here.
        fileLoc.setEditable(false);

        JScrollPane scrlPane = new JScrollPane(fileLoc,
                                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        Border tBorder = BorderFactory.createTitledBorder(RB.getStringResource("PrefFileLocation.txt"));
        Border cBorder = BorderFactory.createCompoundBorder(tBorder, GapSpecs.emptyBorder);
        scrlPane.setBorder(cBorder);

        return scrlPane;
    }

    // For Render Options Tab
    private JPanel createRender2Panel(String title) {
        JPanel curPanel = new JPanel();
        curPanel.setLayout(new BoxLayout(curPanel, BoxLayout.PAGE_AXIS));
        curPanel.setBorder(getTitledBorder(title));

        Box aaBox = new Box(BoxLayout.LINE_AXIS);
        JLabel aaLabel = new JLabel(RB.getStringResource("PrefAntialiasColon.txt"));
        aADataCB = new JCheckBox(RB.getStringResource("PrefData.txt"));
        aADataCB.setBorder(null);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
        // property leaves the box unchecked.
        aADataCB.setSelected(Boolean.parseBoolean(preferences.getProperty("antiAlias.data")));
        aAAxisCB = new JCheckBox(RB.getStringResource("PrefAxis.txt"));
        aAAxisCB.setBorder(null);
        aAAxisCB.setSelected(Boolean.parseBoolean(preferences.getProperty("antiAlias.axis")));
        aaBox.add(aaLabel);
        aaBox.add(GapSpecs.newHLabelGap());
        Dimension ps = aaLabel.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(aaLabel);

        // Both checkboxes sit in one panel that counts as a single widget in the size maxima.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(aADataCB);
        panel.add(GapSpecs.newHCompGap());
        panel.add(GapSpecs.newHCompGap());
        panel.add(aAAxisCB);
        aaBox.add(panel);
        aaBox.add(Box.createHorizontalGlue());
        curPanel.add(aaBox);
        ps = panel.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(panel);

        return curPanel;
    }

    private JPanel createDataLimitPanel(String title) {
        JPanel curPanel = new JPanel();
        curPanel.setLayout(new BoxLayout(curPanel, BoxLayout.PAGE_AXIS));
        curPanel.setBorder(getTitledBorder(title));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        JLabel label = new JLabel(RB.getStringResource("RoleGroupColon.txt"));
        // The stored value must parse as an integer within 3..50, the spinner's bounds, or
        // construction fails.
        int maxGroupLevels = Integer.parseInt(preferences.getProperty("maxGroupLevels"));
        SpinnerModel spModel = new SpinnerNumberModel(maxGroupLevels, 3, 50, 1);
        JSpinner curSpField = maxGroupLevelsField = new JSpinner(spModel);
        panel.add(label);
        panel.add(GapSpecs.newHLabelGap());
        panel.add(curSpField);
        panel.add(Box.createHorizontalGlue());
        Dimension ps = label.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(label);
        ps = curSpField.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(curSpField);                
        curPanel.add(panel);
        curPanel.add(GapSpecs.newVCompGap());

        label = new JLabel(RB.getStringResource("PrefClassColon.txt"));
        int maxClassLevels = Integer.parseInt(preferences.getProperty("maxClassLevels"));
        spModel = new SpinnerNumberModel(maxClassLevels, 3, 50, 1);
        curSpField = maxClassLevelsField = new JSpinner(spModel);
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(label);
        panel.add(GapSpecs.newHLabelGap());
        panel.add(maxClassLevelsField);
        panel.add(Box.createHorizontalGlue());
        ps = label.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(label);
        ps = maxClassLevelsField.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(maxClassLevelsField);                
        curPanel.add(panel);
        curPanel.add(GapSpecs.newVCompGap());

        label = new JLabel(RB.getStringResource("PrefSizeColon.txt"));
        int maxDataSize = Integer.parseInt(preferences.getProperty("maxDataSize"));
        // Data size ranges from 1000 to 1000000 in steps of 100; a stored value outside this range
        // makes the model constructor throw.
        spModel = new SpinnerNumberModel(maxDataSize, 1000, 1000000, 100);
        curSpField = maxDataSizeField = new JSpinner(spModel);
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(label);
        panel.add(GapSpecs.newHLabelGap());
        panel.add(maxDataSizeField);
        panel.add(Box.createHorizontalGlue());
        ps = label.getPreferredSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(label);
        ps = maxDataSizeField.getPreferredSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(maxDataSizeField);                
        curPanel.add(panel);
        
        return curPanel;
    }
    
    
    // Vertical or horizontal box layout, chosen by axis, wrapped in the shared titled border.
    private JPanel createBoxPanel(String title, int axis) {
        JPanel curPanel = new JPanel();
        curPanel.setLayout(new BoxLayout(curPanel, axis));
        curPanel.setBorder(getTitledBorder(title));
        return curPanel;
    }

    // Layers three borders: GapSpecs.tabBorder outermost, then the title, then
    // GapSpecs.emptyBorder as inner padding.
    public static Border getTitledBorder(String title) {
        Border tBorder = BorderFactory.createTitledBorder(title);
        Border otBorder = BorderFactory.createCompoundBorder(GapSpecs.tabBorder, tBorder);
        return BorderFactory.createCompoundBorder(otBorder, GapSpecs.emptyBorder);
    }

    // Dispatches on the action command set for each control; other commands are ignored.
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("aspect")) {
            // Ticking the box fixes the ratio from the last accepted size. Unticking leaves the
            // old ratio, which is recomputed on the next tick.
            if (aspectCB.isSelected()) {
                aspectRatio = (double) oldSize.width/oldSize.height;
            }
        } else if (cmd.equals("Show Dialogs")) {
            showDialogsPushed = true;
        }
    }

    // Handles both the skin checkbox and the two size spinners; other sources fall through the
    // instanceof check and are ignored.
    public void stateChanged(ChangeEvent e) {
        Object src = e.getSource();
        if (src == skinCB) {
            // The skin choice goes into the designer at once, and the icons are refreshed to
            // match; updatePreferences later copies designer.useSkin into the properties.
            designer.useSkin = skinCB.isSelected();
            designer.dpp.updateIcons();
            designer.dpp.updateIcons();
            return;
        }
        if (!(src instanceof JSpinner)) {
            return;
        } 
        JSpinner thisField = (JSpinner) src;

        // Reads both spinners fresh, because only one has just changed and the other still holds
        // its current value.
        int width = ((Number) graphWidthField.getValue()).intValue();
        int height = ((Number) graphHeightField.getValue()).intValue();

        boolean widthChanged = (thisField == graphWidthField);
        // With the lock off, both values are accepted as they are and only recorded, so a later
        // tick of the aspect box starts from this size.
        if (!aspectCB.isSelected()) {
            // remember this size and we're done
            oldSize.setSize(width, height);
            return;
        }
        boolean needsUpdate = false;
        boolean reverted = false;
        int otherNewValue;
        // Example with ratio 1.333 from 800x600: width set to 820 gives height round(820 / 1.333)
        // = 615. Height set to 660 gives width round(660 * 1.333) = 880.
        if (widthChanged) {
            otherNewValue = height = (int) Math.round((double) width/aspectRatio);
            // If rounding yields the same other value as before, no other spinner needs to be set,
            // though the new size is still recorded below.
            needsUpdate = height != oldSize.height;
        } else {
            otherNewValue = width = (int) Math.round((double) height*aspectRatio);
            needsUpdate = width != oldSize.width;
        }

        // The bounds checked are those of the spinner that receives the derived value. The value
        // restored on failure is the old value of the spinner that was just edited.
        if (needsUpdate) {
            int minValue, maxValue, oldValue;
            JSpinner otherField;
            // The derived value is checked against the bounds of the other spinner, the one it
            // goes into.
            if (widthChanged) {
                minValue = minSize.height;
                maxValue = maxSize.height;
                oldValue = oldSize.width;
                otherField = graphHeightField;
            } else {
                minValue = minSize.width;
                maxValue = maxSize.width;
                oldValue = oldSize.height;
                otherField = graphWidthField;
            }
            // Example: at 1200x1200 (ratio 1.0), widening to 1210 derives height 1210, which is
            // over 1200. The code beeps and puts width back to 1200.
            if ((minValue <= otherNewValue) && (otherNewValue <= maxValue)) {
                // The listener is detached around setValue so the programmatic change does not
                // re-enter stateChanged and derive a value from the derived one.
                otherField.removeChangeListener(this);
                otherField.setValue(new Integer(otherNewValue));
                otherField.addChangeListener(this);
            } else {
                // revert old value
                reverted = true;
                Toolkit.getDefaultToolkit().beep();
                thisField.removeChangeListener(this);
                thisField.setValue(new Integer(oldValue));
                thisField.addChangeListener(this);
            }
        }
        // A reverted edit leaves oldSize unchanged, so it still matches the restored spinner
        // values.
        if (!reverted) {
            // remember this size
            oldSize.setSize(width, height);
        }
    }

    // Copies every control into the designer and the properties. Apart from the skin setting,
    // which stateChanged applies at once, nothing takes effect until this runs.
    public void updatePreferences() {
        try {
            // commitEdit pushes text typed into the spinner editors into their models; if the text
            // does not parse, the exception is caught and the spinner keeps its last valid value.
            graphWidthField.commitEdit();
            graphHeightField.commitEdit();
        } catch (Exception e){
        }

        // Graph size is stored in static SGDesigner fields and as whole-number strings in the
        // properties.
        String graphWidth = graphWidthField.getValue().toString();
        SGDesigner.graphWidth = (int) DesignerTextField.getDoubleValue(graphWidth);
        preferences.setProperty("graphWidth", Integer.toString(SGDesigner.graphWidth));
        String graphHeight = graphHeightField.getValue().toString();
        SGDesigner.graphHeight = (int) DesignerTextField.getDoubleValue(graphHeight);
        preferences.setProperty("graphHeight", Integer.toString(SGDesigner.graphHeight));

        boolean aaData = aADataCB.isSelected();
        boolean aaAxis = aAAxisCB.isSelected();
        preferences.setProperty("antiAlias.data", Boolean.toString(aaData));
        PlotComponent.dataAntialiased = aaData;
        preferences.setProperty("antiAlias.axis", Boolean.toString(aaAxis));
        PlotComponent.axisAntialiased = aaAxis;

        // The combo holds display text. When getStyle resolves it, the style's internal name is
        // used; otherwise the text is passed on unchanged.
        String defStyle = defStyleField.getSelectedItem().toString();
        Style style = designer.styleCollection.getStyle(defStyle);
        if (style != null) {
            defStyle = style.getName();
        }
        String curDefStyle = preferences.getProperty("defaultStyle");
        // preferredStyleChanged is called only when the choice differs from the stored
        // defaultStyle.
        if (!curDefStyle.equals(defStyle)) {
            designer.preferredStyleChanged(defStyle);
        }
        designer.showGalleryAtStartup = galleryCB.isSelected();
        preferences.setProperty("galleryAtStartup", Boolean.toString(designer.showGalleryAtStartup));
        // useSkin is saved from the designer field, which stateChanged already updated when the
        // checkbox changed.
        preferences.setProperty("useSkin", Boolean.toString(designer.useSkin));
        // Trims the recent-file list from its end to the new limit; with 12 entries and a limit of
        // 10, indexes 11 and then 10 are removed.
        int curSize = designer.gdfFiles.size();
        designer.maxMRUFiles = (Integer) maxMRUFilesField.getValue();
        preferences.setProperty("maxMRUFiles", Integer.toString(designer.maxMRUFiles));
        while (curSize > designer.maxMRUFiles) {
            designer.gdfFiles.remove(--curSize);
        }
        designer.maxGroupLevels = (Integer) maxGroupLevelsField.getValue();
        preferences.setProperty("maxGroupLevels", Integer.toString(designer.maxGroupLevels));
        designer.maxClassLevels = (Integer) maxClassLevelsField.getValue();
        preferences.setProperty("maxClassLevels", Integer.toString(designer.maxClassLevels));
        designer.maxDataSize = (Integer) maxDataSizeField.getValue();
        preferences.setProperty("maxDataSize", Integer.toString(designer.maxDataSize));
        
        // Dropping this property leaves suppressDialog.multicells unset in the saved preferences.
        if (showDialogsPushed) {
            preferences.remove("suppressDialog.multicells");
        }
    }

    // Does nothing for this panel; the controls get their starting values from the designer and
    // preferences during construction.
    protected void setValue(Object newValue) {

    }
}
