package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sgdesigner.components.ComponentActionListener;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotActionListener;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ResizableCellActionListener;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.sgdesigner.styles.ui.GraphStyleEditor;
import com.ralnoro.graphics.sgdesigner.styles.ui.GraphStyleEditorDialog;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.text.Message;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;

public class SGDesigner extends JFrame implements AttrListener, CellListener {
    public Workspace workspace;

    JSplitPane mainSplitPane;
    JDesktopPane desktop;
    JInternalFrame codeFrame;
    public JTextPane template;

    LayoutFrame currentLayout;

    JMenuItem close,
            save,
            saveAs,
            page,
            print,
            printPreview,
            selectall,
            copy,
            undo,
            redo,
            addTitle,
            addFootnote,
            addLegend,
            addRow,
            addColumn,
            textProperties,
            legendProperties,
            axisProperties,
            colAxisProperties,
            rowAxisProperties,
            plotProperties,
            graphProperties,
            editCurrentStyle,
            addToPlotGalleryMenuItem
            ;
    JButton saveButton,
    saveAsButton,
    printButton,
    printPreviewButton,
    copyButton,
    titleButton,
    footnoteButton,
    legendButton,
    undoButton,
    rowButton,
    columnButton,
    redoButton
    ;

    public SelectableCellInterface lastSelectedCell;

    public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);

    /**
     * This style is made current for editing when there is no current layout.
     */
    public static Style currentPreferredStyle;

    private File styleDir;

    /**
     * Cleared while graphs are rendered off-screen, and set back to true afterwards.
     */
    public boolean designMode = true;

    /**
     * Renders a graph definition into an off-screen image of iw x ih using a temporary layout
     * frame. Returns null if the datasets fail the check or nothing was rendered. currentLayout,
     * designMode and the saved layout's size are restored before returning.
     */
    private BufferedImage getImageIconFromGDD(GraphDefinitionDocument gdd, Style iStyle, int iw, int ih) {
        if (!workspace.checkDatasets(gdd)) return null;

        Dimension savedSize = gdd.getSize();

        LayoutFrame savedLayout = currentLayout;
        LayoutFrame tf = new LayoutFrame("temp", this);

        designMode = false;
        desktop.add(tf, 0);
        tf.setVisible(true);

        tf.graph.style.setGraphStyle(iStyle);

        tf.setGDD(gdd);
        tf.setGraphSize(new Dimension(iw, ih));
        currentLayout = tf;

        submitGDD(tf.getGDD(), false, false);

        double sizeFactor = StatGraphContext.dataSizeScaleFactor;
        double gapFactor = StatGraphContext.gapScaleFactor;
        // Scale factor only applies to the height.
        StatGraphRootParser.iconScale = (double) ih / savedSize.height;
        StatGraphRootParser.parseStatGraph(this,  tf.getGraphPane(), tf.getGDD(), true);
        // parseStatGraph reads these statics globally, so the icon scale is cleared and the saved
        // data-size and gap factors are put back. Otherwise later parses of normal layouts would
        // keep the icon scaling.
        StatGraphRootParser.iconScale = 0;
        StatGraphContext.dataSizeScaleFactor = sizeFactor;
        StatGraphContext.gapScaleFactor = gapFactor;

        // Adding the temporary frame can change the selection, so the previous layout is
        // reselected. A veto is ignored.
        if (savedLayout != null)
        {
            try {
                savedLayout.setSelected(true);
            } catch (PropertyVetoException ex) {}

        }

        // Make the graph paint
        BufferedImage bImg = null;

        // The early exit restores the same state as the normal exit.
        if (tf.getGraphPane() == null  || tf.getGraphPane().getComponentCount() == 0) {
            currentLayout = savedLayout;
            if (currentLayout != null) currentLayout.setGraphSize(savedSize);
            designMode = true;
            return null;
        }
        JComponent tmpComp = (JComponent) tf.getGraphPane().getComponent(0);
        TrellisComponent trellis;
        // The trellis is found from the rendered structure. For a scatter plot matrix it is the
        // first child. Otherwise it is either the component itself or its second child.
        if (gdd.isSPM())  {
            trellis = (TrellisComponent) tmpComp.getComponent(0);
        }
        else
            if (tmpComp instanceof TrellisComponent)
                trellis = (TrellisComponent) tmpComp;
            else
                trellis = (TrellisComponent) tmpComp.getComponent(1);

        // Axes are hidden for the icon, and the pane is re-laid out before painting.
        trellis.hideAllAxes();
        tf.getGraphPane().invalidate();
        tf.getGraphPane().validate();
        if (trellis instanceof PanelComponent)
        {
            PanelComponent panel = (PanelComponent) trellis;
            // Paged panels hide their paging buttons so they do not appear in the icon.
            if (panel.isPaged()) {
                ((PanelComponent)trellis).setButtonsVisible(false);
                tf.updateLayout();
            }

        }

        // TYPE_INT_RGB has no alpha channel, so the image is opaque.
        bImg = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
        Graphics g = bImg.createGraphics();
        tf.getGraphPane().paint(g);

        desktop.remove(tf);
        g.dispose();
        tf.dispose();

        currentLayout = savedLayout;
        if (currentLayout != null) currentLayout.setGraphSize(savedSize);
        designMode = true;
        return  bImg;


    } // end method

    /**
     * Renders the layout's graph off-screen at the given dpi, where 100 is the base. A 500x400
     * pane at 300 dpi gives a 1500x1200 image. Returns null when rendering fails or memory runs
     * out.
     */
    private BufferedImage getDPIImage(LayoutFrame f, int dpi) {

        Graphics g = null;
        BufferedImage bi = null;

        double df = dpi/100.0;

        int w = f.getGraphPane().getWidth();
        int h = f.getGraphPane().getHeight();

        int newW = (int)(w * df);
        int newH = (int)(h * df);

        LayoutFrame tf = null;

        LayoutFrame savedFrame = currentLayout;
        designMode = false;
        try {
            bi = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_RGB);
            g = bi.createGraphics();

            tf = new LayoutFrame("temp",  this);

            desktop.add(tf,0);
            tf.setVisible(true);

            // The temporary frame shares the source frame's style object, not a copy.
            tf.graph.style = f.graph.style;
            tf.setGDD(f.getGDD());

            tf.setGraphSize(new Dimension(newW, newH));
            currentLayout = tf;

            submitGDD(tf.getGDD(), false, false);

            // The dpi is set after submitGDD and before parsing, so the parse lays the graph out
            // at the requested resolution.
            tf.graph.dpiSetting=dpi;
            StatGraphRootParser.parseStatGraph(this, tf.getGraphPane(), tf.getGDD(), true);

            try {
                f.setSelected(true);
            } catch (PropertyVetoException e) {}

            if (tf.getGraphPane() == null)
            {
                return null;
            }

            tf.getGraphPane().invalidate();
            tf.getGraphPane().validate();
            // The navigation bar is hidden only for the paint, so it stays out of the image and is
            // shown again afterwards.
            tf.hideNavigationBar();
            tf.getGraphPane().paint(g);
            tf.showNavigationBar();
        }
        catch(OutOfMemoryError oem) {
            JOptionPane.showConfirmDialog(this,
                    RB.getStringResource("InsufficientmemoryavailableMSG.txt"), RB.getStringResource("WarningMSGTITLE.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

            bi =  null;

        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            String msg = Message.format(RB.getStringResource("ExceptionLikelycause.fmt.txt"), e.toString());
            JOptionPane.showConfirmDialog(this, msg, RB.getStringResource("WarningMSGTITLE.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            bi = null;
        }
        finally {
            if (tf != null) desktop.remove(tf);
            if (g != null) g.dispose();

            // The StatGraph static scale factors are reset to 1 so later renders are not left at
            // this dpi's scale.
            StatGraph.dataDPIScaleFactor = 1;
            StatGraph.dataSizeScaleFactor =1;
            StatGraph.gapScaleFactor=1;
            designMode = true;
            currentLayout = savedFrame;
            // The finally block always dereferences the saved layout, so this method must only be
            // called while currentLayout is set. It also runs after the early return inside the
            // try.
            currentLayout.graph.dpiSetting=100;
            currentLayout.setGraphSize(new Dimension(w, h));
        }

        return bi;
    } // end method


    PrintSupport printSupport;

    /**
     * The print support is created once, with landscape, numbered pages, vertical page order and
     * margins of 36. Later calls reuse it.
     */
    private void setupPage() {
        JRootPane printPane = desktop.getSelectedFrame().getRootPane();

        if (printSupport==null) {
            printSupport = new PrintSupport();
            printSupport.setComponent(printPane);
            printSupport.setLandscapeMode();
            printSupport.setNumberingPages(true);
            printSupport.setPageOrderVertical();
            printSupport.setMargins(36);

        }
        printSupport.setupDialog(this);
        return;
    }

    private void printFrame() {
        JRootPane  printPane  = desktop.getSelectedFrame().getRootPane();
        // Clearing the menu bar keeps it out of the printed component.
        printPane.setJMenuBar(null);

        if (printSupport==null) {
            printSupport = new PrintSupport();
            printSupport.setComponent(printPane);
            printSupport.setLandscapeMode();
            printSupport.setNumberingPages(true);
            printSupport.setPageOrderVertical();
            printSupport.setMargins(36);

        }
        else printSupport.setComponent(printPane);

        printSupport.print();
        return;
    }
    private void printPreview() {
        Component printPane ;
        // For the code frame only the template text is previewed.
        if (desktop.getSelectedFrame().equals(codeFrame)) {
            printPane = template;
        }
        else {
            printPane = desktop.getSelectedFrame().getRootPane();
            if (printPane instanceof JRootPane) {
                ((JRootPane)printPane).setJMenuBar(null);
            }
        }
        if (printSupport==null) {
            printSupport = new PrintSupport();

            printSupport.setComponent(printPane);
            printSupport.setLandscapeMode();
            printSupport.setNumberingPages(true);
            printSupport.setPageOrderVertical();
            printSupport.setMargins(36);

        }
        else printSupport.setComponent(printPane);
        printSupport.previewDialog(this);
        return ;
    }
    private void resetViews() {
        // Keep the code frame at the bottom of the visible area
        JScrollPane jsp = (JScrollPane) mainSplitPane.getRightComponent();
        JViewport jv = jsp.getViewport();
        Point loc = jv.getViewPosition();
        Dimension d = jv.getSize();
        // The frame's top is the view position plus the view height minus the frame height. For
        // example, a view at y 0 that is 600 high and a 200-high frame gives y 400.
        if (codeFrame != null) codeFrame.setLocation(loc.x, loc.y+d.height -codeFrame.getHeight());

        MDIDesktopManager manager = (MDIDesktopManager) desktop.getDesktopManager();

        manager.resizeDesktop(null);

    }
    private ArrayList getVisibleFrames() {
        ArrayList frames = new ArrayList();
        for (int i=0;i<desktop.getComponentCount()  ;i++) {
            Component c = desktop.getComponent(i);
            if (c.isVisible()) frames.add(c);
        }
        return  frames;
    }

    /**
     * Counts internal frames, excluding the code frame.
     */
    private int getOutputFrameCount() {
        JInternalFrame[] allFrames = desktop.getAllFrames();
        int numFrames =allFrames.length;
        for (int i = 0; i < allFrames.length; i++) {
            if (allFrames[i] == null) continue;
            else if (allFrames[i] == codeFrame) numFrames--;
        }
        return numFrames ;
    }
    /**
     * Each new output frame is cascaded 20 pixels per existing output frame. Three frames give an
     * offset of 60.
     */
    int getStartX() {
        return 20*getOutputFrameCount();
    }
    int getStartY() {
        return 20*getOutputFrameCount();
    }

    boolean codeViewActive = false;

    /**
     * In code view only Save As can be used. Leaving code view does not re-enable Save here;
     * enableSaveUI decides that.
     */
    protected void setCodeViewEnabled(boolean b) {
        codeViewActive = b;
        if (b) {
            save.setEnabled(false);
            saveButton.setEnabled(false);
            saveAs.setEnabled(true);
            saveAsButton.setEnabled(true);

        }
        selectall.setEnabled(b);
        copy.setEnabled(b);
        copyButton.setEnabled(b);
    }

    public void enableSaveUI(boolean state) {
        // Save requires all of these: not in code view, a layout that allows saving, a non-empty
        // document, and changes since the last save.
        boolean b = !codeViewActive && state && currentLayout != null && currentLayout.allowSave &&
        !currentLayout.getGDD().isEmpty() && currentLayout.getGDD().isModifiedAfterLastSaved();

        save.setEnabled(b);
        saveButton.setEnabled(b);
        // && binds tighter than ||. Save As is enabled in code view, or when a layout with a
        // non-empty document exists.
        b = state && (codeViewActive || currentLayout != null && !currentLayout.getGDD().isEmpty());
        saveAs.setEnabled(b);
        saveAsButton.setEnabled(b);
    }

    public void setOutputViewEnabled(boolean b) {
        enableSaveUI(b);

        copy.setEnabled(b);
        copyButton.setEnabled(b);

        close.setEnabled(b);
        page.setEnabled(b);
        print.setEnabled(b);
        printButton.setEnabled(b);
        printPreview.setEnabled(b);
        printPreviewButton.setEnabled(b);


        addTitle.setEnabled(b);
        titleButton.setEnabled(b);
        addFootnote.setEnabled(b);
        footnoteButton.setEnabled(b);

        this.addToPlotGalleryMenuItem.setEnabled(b);

        // Panel plots and scatter plot matrices take no added rows or columns. A scatter plot
        // matrix also takes no legend.
        if (this.currentLayout != null  && (currentLayout.getGDD().isPanelPlot() || currentLayout.getGDD().isSPM())) {
            addRow.setEnabled(false);
            rowButton.setEnabled(false);
            addColumn.setEnabled(false);
            columnButton.setEnabled(false);

            if (currentLayout.getGDD().isSPM())  {
                addLegend.setEnabled(false);
                legendButton.setEnabled(false);
            }
            else {
                addLegend.setEnabled(b);
                legendButton.setEnabled(b);
            }
        }
        else {
            addLegend.setEnabled(b);
            legendButton.setEnabled(b);
            addRow.setEnabled(b);
            rowButton.setEnabled(b);
            addColumn.setEnabled(b);
            columnButton.setEnabled(b);
        }


        // Edit menu
        if (currentLayout == null) {
            undo.setEnabled(false);
            undoButton.setEnabled(false);
            redo.setEnabled(false);
            redoButton.setEnabled(false);
        }
        else {
            GraphDefinitionDocument gdd = currentLayout.getGDD();
            // Undo and redo need both the enabled flag and history in the document.
            boolean enabled = b && gdd.isUndoEnabled();
            undo.setEnabled(enabled);
            undoButton.setEnabled(enabled);
            boolean redoable = b && gdd.isRedoEnabled();
            redo.setEnabled(redoable);
            redoButton.setEnabled(redoable);
        }

        setFormatEnabled(b, lastSelectedCell);
    }

    /**
     * Enables format actions for the selected cell. The column and row axis items are collected in
     * locals, so any selection not handled below leaves them disabled.
     */
    protected void setFormatEnabled(boolean b, SelectableCellInterface selected) {
        boolean rowEnable = false;
        boolean colEnable = false;
        // Format menu
        if (selected == null || !selected.isSelected()) {
            textProperties.setEnabled(false);
            legendProperties.setEnabled(false);
            axisProperties.setEnabled(false);
            plotProperties.setEnabled(false);
        }
        else {

            if (selected instanceof EntryComponent) textProperties.setEnabled(b);
            else if (selected instanceof DiscreteLegendComponent) {
                legendProperties.setEnabled(b);
            }
            else if (selected instanceof ExternalAxis) {
                ExternalAxis extAxis = (ExternalAxis) selected;
                // Dimension 1 is treated as the column axis; any other value as the row axis.
                if (extAxis.getDimension() == 1) colEnable = b;
                else  rowEnable = b;
            }
            else if (selected instanceof OverlayComponent) {
                OverlayComponent ovComp = (OverlayComponent) selected;
                // An overlay with a selected axis offers axis properties. Without one it offers
                // plot properties.
                if ( ovComp.getSelectedAxis() != null) {
                    axisProperties.setEnabled(b);
                    plotProperties.setEnabled(!b);
                }
                else {
                    axisProperties.setEnabled(!b);
                    plotProperties.setEnabled(b);
                }
                // Cells inside a scatter plot matrix never enable the common row or column axis
                // items.
                if (!(ovComp.getParent() instanceof ScatterPlotMatrixComponent)) {
                    colEnable= b && (ovComp.isCommonXAxis() || ovComp.isCommonX2Axis());
                    rowEnable = b && (ovComp.isCommonYAxis() || ovComp.isCommonY2Axis());
                }
            }

        }
        colAxisProperties.setEnabled(colEnable);
        rowAxisProperties.setEnabled(rowEnable);
        graphProperties.setEnabled(b);

    }

    private void addRowColumn(ActionEvent e) {
        // A new listener is bound to the current layout's trellis on each call, so currentLayout
        // must be set.
        currentLayout.listener = new ResizableCellActionListener(this, (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout));
        currentLayout.listener.actionPerformed(e);
    }
    GraphStyleEditorDialog sd = null;
    DefaultBoxPreview boxPreview = null;
    boolean  editOneStyle;
    private void editStyle(ActionEvent e, boolean currentStyleOnly) {
        if (currentLayout != null) {
            Style curStyle = styleCollection.getStyle(currentLayout.getGDD().getStyleName());
            styleCollection.setCurrentStyle(curStyle);
        }
        else
            styleCollection.setCurrentStyle(currentPreferredStyle);

        // Launch StyleEditor
        this.editOneStyle = currentStyleOnly;
        // The anonymous listener below reads the fields sd and editOneStyle. A later call to
        // editStyle replaces them for any dialog still open.
        sd = new GraphStyleEditorDialog(styleCollection, this, currentStyleOnly, currentStyleOnly);
        sd.setResizable(false);
        sd.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (e.getID() == 1) {
                            updateOutputFrames(sd.getSelectedStyle());
                            if (editOneStyle) sd.setVisible(false);
                        }
                        else if (e.getID() == 2) {
                            // Update the current layout when the edited style derives from its style
                            if (editOneStyle &&currentLayout != null && currentLayout.getGDD().getStyleName().equalsIgnoreCase(sd.getSelectedStyle().getParent()))
                                updateStyle(sd.getSelectedStyle());
                            updateOutputFrames(sd.getSelectedStyle());
                            if (editOneStyle) sd.setVisible(false);
                        }
                        // Event ID 0 always disposes the dialog. IDs 1 and 2 dispose it only when
                        // a single style is being edited.
                        if ( (e.getID() == 0) || editOneStyle && e.getID() == 1 ||editOneStyle && e.getID() == 2) {
                            boxPreview = null;
                            sd.dispose();
                            sd = null;
                        }
                    }
                }
        );
        sd.setHomeDirectory(styleDir);
        GraphStyleEditor editor = sd.getStyleEditor();

        boxPreview = new DefaultBoxPreview();
        boxPreview.setRolloverEnabled(true);
        editor.addPreview(RB.getStringResource("Box.txt"), boxPreview);
        editor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                boxPreview.repaint();
            }
        });
        boxPreview.setStyle(styleCollection.getCurrentStyle());
        editor.setStyle(styleCollection.getCurrentStyle());

        sd.setVisible(true);
        return;
    }

    public void editCurrentStyle(ActionEvent e) {
        editStyle(e, true);
    }

    /**
     * Only layout frames whose style name matches the style's display name are updated. The
     * comparison ignores case.
     */
    private void updateOutputFrames(Style currentStyle) {
        String curStyleName = Utils.getStyleDisplayName(currentStyle);
        JInternalFrame[] allFrames = desktop.getAllFrames();
        for (int i=0;i<allFrames.length;i++) {
            if ( allFrames[i] instanceof LayoutFrame) {
                LayoutFrame lFrame = (LayoutFrame) allFrames[i];
                String lfStyleName = lFrame.getGDD().getStyleName();
                // => LayoutFrame uses current Style
                if (lfStyleName.equalsIgnoreCase(curStyleName)) updateLFrameStyle(lFrame, currentStyle, false);
            }
        }
    }

    private void showMoreStyle(ActionEvent e) {
        new StyleDialog(this, styleCollection);
        return;
    }

    private void editGraphProperties(ActionEvent e) {
        JInternalFrame frame = getCurrentLayout();
        if ( frame instanceof LayoutFrame) {
            // The state is marked before the dialog so that any result other than OK can be
            // discarded.
            markCurrentState();
            GraphDialog sd =  new GraphDialog(this, (LayoutFrame)frame);
            int result = DesignerDialog.showInputDialog(this, RB.getStringResource("GraphProperties.txt"), sd);
            discardUpdates( result != JOptionPane.OK_OPTION);

        }
    }
    private void editTextProperties(ActionEvent e) {
        // Text properties apply only when the last selected cell is an entry.
        if (! (lastSelectedCell instanceof EntryComponent)) return;
        ComponentActionListener cal = new ComponentActionListener((EntryComponent)lastSelectedCell, getCurrentGraph());
        cal.actionPerformed(e);
    }

    private void editPlotProperties(ActionEvent e) {
        if (lastSelectedCell instanceof OverlayComponent) {
            OverlayComponent oc =(OverlayComponent) lastSelectedCell;

            PlotComponent plot = oc.getSelectedPlot();
            PlotActionListener pal = new PlotActionListener(this,oc,plot);
            pal.actionPerformed(e);
        }
    }


    private void editLegendProperties(ActionEvent e) {
        // Legend properties apply only when the last selected cell is a discrete legend.
        if (! (lastSelectedCell instanceof DiscreteLegendComponent)) return;
        ComponentActionListener cal = new ComponentActionListener((DiscreteLegendComponent) lastSelectedCell,getCurrentGraph());
        cal.actionPerformed(e);
    }
}
