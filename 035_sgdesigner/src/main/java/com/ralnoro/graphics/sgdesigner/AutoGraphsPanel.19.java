package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AutoGraphsPanel extends JPanel implements ActionListener {

    /**
     * Maps each graph icon shown in the list to its source file; saveGraphs finds the file through
     * the selected label's icon, so every listed icon needs an entry.
     */
    public static HashMap<Icon, String> iconToFileMap = new HashMap<>();

    protected SGDesigner designer;

    protected JButton createGraphs;

    AutoDataPanel dataPanel;
    JList graphList;

    private JProgressBar progressBar;
    private JLabel taskOutput;
    private JPanel progressPanel;

    private int totalNewGraphs = 0;
    private JButton interruptButton;
    private String saveDir;

    boolean stopSavingGraphs = true;

    /**
     * Runs generateGraphs with the window locked except for the interrupt button.
     */
    class HandleNewGraphs extends Thread {

        public HandleNewGraphs() {
        }

        public void run()
        {
            // forward clicks on the glass pane to the interrupt button while busy
            MouseAdapter ma = new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mousePressed(ee);
                    }
                };

                public void mouseReleased(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseReleased(ee);
                    }
                };

                public void mouseClicked(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseClicked(ee);
                    }
                };

                // Only the interrupt button shows the normal cursor; the rest of the window shows
                // the wait cursor.
                public void mouseMoved(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        e.getComponent().setCursor(Cursor.getDefaultCursor());
                    }
                    else{
                        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                }
            };

            designer.menuBar.setEnabled(false);
            designer.getGlassPane().addMouseListener(ma);
            designer.getGlassPane().addMouseMotionListener(ma);
            designer.getGlassPane().setVisible(true);
            designer.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Only OutOfMemoryError is reported here; the finally block restores the glass pane,
            // cursor and menu bar whatever ends the run.
            try {
                generateGraphs();
            }
            catch(OutOfMemoryError oem) {
                JOptionPane.showConfirmDialog(designer, oem.toString(),
                                              RB.getStringResource("WarningMSGTITLE.txt"),
                                              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE );
                reset();
            }
            finally {
                designer.getGlassPane().removeMouseListener(ma);
                designer.getGlassPane().removeMouseMotionListener(ma);
                designer.getGlassPane().setVisible(false);
                designer.setCursor(Cursor.getDefaultCursor());
                designer.menuBar.setEnabled(true);
            }
        }
    }

    /**
     * Saves each selected graph in the chosen format and dpi into saveDir, asking before it
     * overwrites a file.
     */
    private void saveGraphs(GraphFileFilter.Type filterType, int dpi) {

        Object[] values = graphList.getSelectedValues();
        int total = values.length;
        File parent = new File(saveDir);
        String ext = filterType.ext;
        String prefix = dataPanel.getLibraryName()+"_"+dataPanel.getDatasetName()+"_";


        boolean overwrite = false;
        boolean skip = false;
        // The loop runs only while stopSavingGraphs is false, so the interrupt stops it between
        // files, never halfway through one.
        for(int i=0; i<values.length && !stopSavingGraphs; i++){
            progressBar.setValue(i+1);
            taskOutput.setText(Message.format(RB.getStringResource("SaveGraphs.fmt.txt"),
                                              Integer.toString(i), Integer.toString(total)));
            progressPanel.repaint();

            Icon key = ((JLabel)values[i]).getIcon();
            String fileName = iconToFileMap.get(key);
            File src = new File(fileName);

            // Output names join library, dataset and the source base name, e.g. "lib_cars_scatter"
            // plus "." plus the extension.
            String saveAsName = prefix + GraphFileFilter.stripExtension(src.getName());

            File dest = new File(parent, saveAsName+"."+ext);
            // Once "No to all" is chosen, existing files are skipped before any dialog, so the
            // user is asked at most until a blanket answer is given.
            if(dest.exists() && skip) continue;
            else if(dest.exists() && !overwrite) {
                String message = Message.format(RB.getStringResource("FileExists.fmt.txt"), dest.getName());
                String title = RB.getStringResource("AutoGraphSave.txt");
                String[] options = {RB.getStringResource("Yes.txt"), RB.getStringResource("No.txt"), RB.getStringResource("YesAll.txt"), RB.getStringResource("NoAll.txt")};
                // The answer index follows the options array: -1 means the dialog was closed and
                // ends the whole save, 0 overwrites this file only, 1 skips this file only, 2
                // overwrites this and every later clash, and 3 skips this and every later clash.
                int returnVal = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
                                                             JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                if(returnVal ==-1 ) {
                    break;
                }
                if(returnVal == 1) {
                    continue;
                }
                if(returnVal == 2) {
                    //yes all case
                    overwrite = true;
                }
                else if(returnVal == 3) {
                    skip = true;
                    continue;
                }
            }
            if(filterType == GraphFileFilter.Type.SGD) {
                try {
                    SGDesigner.copyFile(src, dest);
                }
                catch(IOException ee) {
                }
            }
            else {

                GraphDefinitionDocument gdd = null;
                try {
                    //src may be a compressed file
                    File outXMLFile = new File(designer.localTempDirectory, "temp_gdf.xml");
                    boolean rc = designer.unzipSGDFile(src, outXMLFile);
                    if(rc) {
                        src = outXMLFile;
                    }
                    FileInputStream srcIStream = new FileInputStream(src);
                    InputSource insrc = new InputSource(srcIStream);
                    gdd = new GraphDefinitionDocument(insrc);
                    srcIStream.close();
                }
                catch(IOException ioEx) {
                    ioEx.printStackTrace();
                }
                Style currentStyle = null;


                String currentStyleName = null;
                // The style named in the graph file wins; without one, the preferred style is used
                // for both the name and the Style object.
                currentStyleName = gdd.getStyleName();//look for style attr from the gdf first
                if(currentStyleName==null){
                    currentStyle = SGDesigner.currentPreferredStyle;
                    currentStyleName = SGDesigner.currentPreferredStyle.getStyleName();
                }
                else {
                    currentStyle = designer.styleCollection.getStyle(currentStyleName);
                }
                if(GraphFileFilter.vectorTypes.contains(filterType)) {

                    designer.createVectorOutput(src, ext, currentStyleName, dest);
                }
                else {

                    BufferedImage bi = null;

                    Dimension sz = gdd.getSize();
                    // Sizes are scaled from a 100 dpi base with integer division, so a 640x480
                    // graph becomes 1280x960 at 200 dpi and 614x460 at 96 dpi.
                    sz.width = sz.width * dpi / 100;
                    sz.height = sz.height * dpi / 100;

                    // Images are rendered with design mode off and the previous value put back
                    // afterwards.
                    boolean designMode = designer.designMode;
                    designer.designMode = false;
                    bi = getImageFromGDD(gdd, currentStyle, sz.width, sz.height);
                    designer.designMode = designMode;

                    if(filterType == GraphFileFilter.Type.HTML) {
                        // HTML output writes a PNG beside the page with the same base name.
                        File pngFile = new File(parent, saveAsName+".png");
                        designer.createHTMLOutput(bi, pngFile, dest, null,
                                                  sz, null);
                    }
                    else {
                        designer.createImageOutput(bi, dest, filterType, sz, dpi);
                    }
                }
                // Runs on the first graph and every 50th after it, and only for non-SGD formats.
                if(i%50 == 0) {
                    System.gc();
                }


            }
        }

        // Resetting to true leaves the flag ready for the next run, which must clear it before the
        // loop will run again.
        stopSavingGraphs = true;
        progressBar.setValue(0);
        progressPanel.setVisible(false);
        // The create button is only enabled when there are new graphs to create.
        createGraphs.setEnabled(totalNewGraphs>0);
        setCursor(Cursor.getDefaultCursor());

    }

    /**
     * Runs saveGraphs off the calling thread with the window locked except for the interrupt
     * button.
     */
    class HandleSaveGraphs extends Thread {
        GraphFileFilter.Type filterType;
        int dpi;

        public HandleSaveGraphs(GraphFileFilter.Type filterType, int dpi) {
            this.filterType = filterType;
            this.dpi = dpi;
        }

        public void run()
        {
            // forward clicks on the glass pane to the interrupt button while busy
            MouseAdapter ma = new MouseAdapter(){
                public void mousePressed(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mousePressed(ee);
                    }
                };

                public void mouseReleased(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseReleased(ee);
                    }
                };

                public void mouseClicked(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        MouseListener[] listeners =
                        interruptButton.getMouseListeners();
                        MouseEvent ee=SwingUtilities.convertMouseEvent(e.getComponent(),e,interruptButton);
                        for(int i=0;i<listeners.length;i++)
                            listeners[i].mouseClicked(ee);
                    }
                };

                public void mouseMoved(MouseEvent e){
                    Point p = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),interruptButton);
                    if(interruptButton.contains(p)){
                        e.getComponent().setCursor(Cursor.getDefaultCursor());
                    }
                    else{
                        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                }
            };

            designer.menuBar.setEnabled(false);
            designer.getGlassPane().addMouseListener(ma);
            designer.getGlassPane().addMouseMotionListener(ma);
            designer.getGlassPane().setVisible(true);
            designer.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {
                saveGraphs(filterType, dpi);
            }
            catch(OutOfMemoryError oem) {
                JOptionPane.showConfirmDialog(designer, oem.toString(),
                                              RB.getStringResource("WarningMSGTITLE.txt"),
                                              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE );
                reset();
            }
            finally {
                designer.getGlassPane().removeMouseListener(ma);
                designer.getGlassPane().removeMouseMotionListener(ma);
                designer.getGlassPane().setVisible(false);
                designer.setCursor(Cursor.getDefaultCursor());
                designer.menuBar.setEnabled(true);
            }
        }
    }

    /**
     * Builds a data lattice layout for one dataset with optional row and column class variables
     * and adds it to the frame.
     */
    public TrellisPlot initStaticDataLattice2(LayoutFrame frame,
                                       String dataset,
                                       String rowvar,
                                       String colvar){

        StatGraphContext graph = frame.graph;
        GraphDefinitionDocument gdd = frame.getGDD();

        // Variables are joined column first, e.g. column "b" and row "a" give "b,a"; "*" is passed
        // only when neither is set.
        String varNames = colvar;
        if(rowvar != null) {
            if(varNames != null)
                varNames = varNames + ","+rowvar;
            else {
                varNames = rowvar;
            }

        }
        else if(colvar == null){
            varNames = "*";
        }

        DataModel model = designer.workspace.createDataModel(dataset, varNames);
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 6);
        DataLatticeComponent datalattice = (DataLatticeComponent)LayoutFactory.newDataLatticeLayout(graph, layout);
        datalattice.setModel(model);
        datalattice.setRowVar(rowvar);
        datalattice.setColumnVar(colvar);
        datalattice.init();
        datalattice.setBackground(frame.getGraphPane().getBackground());
        datalattice.addStub2Prototype();

        //handle dynamic vars
        if(rowvar != null) {
            String var = gdd.nextVar(datalattice.getRowVar());
            gdd.addDynamicVar(var, dataset+"."+datalattice.getRowVar());
            layout.setAttribute("rowVar", var);
            gdd.addDynamicVarAttr(var, layout, "rowVar");
        }
        if(colvar != null) {
            String var = gdd.nextVar(datalattice.getColumnVar());
            gdd.addDynamicVar(var, dataset+"."+datalattice.getColumnVar());
            gdd.addDynamicVarAttr(var, layout, "columnVar");
            layout.setAttribute("columnVar", var);
        }

        frame.getGraphPane().add(datalattice);
        frame.dndAdapter = new DnDAdapter(frame, 2);
        return datalattice;
    }

    /**
     * Builds a data panel layout classified by the given variables and adds it to the frame.
     */
    public TrellisPlot initStaticDataPanel2(LayoutFrame frame,
                                     String dataset,
                                     String[] varList ){

        StatGraphContext graph = frame.graph;
        GraphDefinitionDocument gdd = frame.getGDD();

        String varNames = "";

        int cnt = (varList == null ? 0: varList.length);
        if(cnt == 0){
            varNames = "*";
        }
        else {
            varNames = varList[0];
            // A list {"a","b","c"} gives "a,b,c".
            for(int i=1; i<cnt;i++) {
                varNames += ("," + varList[i]);
            }
        }

        DataModel model = designer.workspace.createDataModel(dataset, varNames);
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 5);
        DataPanelComponent datapanel = (DataPanelComponent)LayoutFactory.newDataPanelLayout(graph, layout);
        datapanel.setModel(model);

        // Dynamic variables are made for at most the first two class variables.
        String[] clsVars= new String[cnt];
        String var = gdd.nextVar(varList[0]);
        gdd.addDynamicVar(var, dataset+"."+varList[0]);
        gdd.addDynamicVarAttr(var, layout, "classvars");
        clsVars[0] = var;
        if(cnt>1) {
            var = gdd.nextVar(varList[1]);
            gdd.addDynamicVar(var, dataset+"."+varList[1]);
            gdd.addDynamicVarAttr(var, layout, "classvars");
            clsVars[1] = var;
        }

        //add ClassVars element to DATAPANEL layout element
        GTMLDocument.addNameListElement(gdd.getDOM(), layout, "ClassVars", "Value", clsVars);

        datapanel.setClassVars(varList);
        datapanel.init();
        datapanel.setBackground(frame.getGraphPane().getBackground());

        frame.getGraphPane().add(datapanel);
        frame.dndAdapter = new DnDAdapter(frame, 1);
        return datapanel;
    }

    /**
     * Creates a frame holding a scatter plot matrix of the given variables.
     */
    public LayoutFrame newStaticScatterMatrixFrame(String name,
                                            String dataset,
                                            String[] varList ){

        LayoutFrame frame = new LayoutFrame(name, designer);
        frame.getGraphPane().setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(10,10,3,10)));
        GraphDefinitionDocument gdd = frame.getGDD();

        // The model takes every variable in the dataset, not just varList.
        DataModel model = designer.workspace.createDataModel(dataset, "*");

        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);
        // A single cell with 10-pixel gutters holds the matrix.
        TrellisLayout tl = new TrellisLayout(1,1, 10,10);
        trellis.setLayout(tl);
        frame.getGraphPane().add(trellis);

        ScatterPlotMatrixComponent sm = new ScatterPlotMatrixComponent(designer.getCurrentGraph());
        sm.setDataModel(model);
        sm.setVariables(varList);
        trellis.addCellItem(0, 0, sm);

        ((ScatterMatrixVariableSelectorDialog.VariableSelectorPanel)designer.variableSelector).setPlotProperties(sm);
        Element plot = gdd.addGTLScatterPlotMatrix(layout, 27, sm, dataset);
        sm.setSyntaxElement(plot);

        return frame;
    }


    /**
     * Creates an empty plot frame and records the template name in its document.
     */
    public LayoutFrame newStaticPlotFrame(String name,
                                   String tname) {

        LayoutFrame frame = new LayoutFrame(name, designer);
        JComponent trellis = LayoutFactory.xnewLatticeLayout(designer, frame);
        frame.getGraphPane().add(trellis);
        frame.getGDD().setTemplateName(tname, null);

        frame.dndAdapter = new DnDAdapter(frame, 0);
        return frame;
    }

    /**
     * Builds a single-cell overlay layout, empty or filled from a prototype's plots, and adds it
     * to the frame.
     */
    public TrellisPlot initStaticOverlayLayout2 (LayoutFrame frame,
                                                 OverlayComponent protoType, GraphDefinitionDocument gdd){
        StatGraphContext graph = frame.graph;
        SGDesigner designer = graph.designer;
        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        Element root = gdd.getRootElement();
        Element layout = gdd.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);
        // Layout stays off while the cell and its plots are assembled and is switched back on only
        // after they are in place.
        trellis.disableLayout();
        TrellisLayout tl = new TrellisLayout(1,1,10,10);
        trellis.setLayout(tl);
        trellis.setBackground(frame.getGraphPane().getBackground());

        Element innerLayout = gdd.addGTLLayout(layout, 0);
        // With a prototype, the new overlay keeps its buffering setting.
        OverlayComponent oc = (protoType != null)?
                              new OverlayComponent(designer.getCurrentGraph(), true, protoType.isSWBuffered()) :
                              new OverlayComponent(designer.getCurrentGraph(), true);
        oc.addAttrListener(designer);
        oc.addCellListener(designer);
        oc.setSyntaxElement(innerLayout);
        if(protoType == null) {
            oc.resetContainer();
        }
        else {

            OverlayComponent.copyAttrs(protoType, oc, null);
            PanelComponent.copyPrototypeOptions(protoType.getSyntaxElement(), innerLayout);
            // The prototype's own plot objects are passed on to the new overlay, so their
            // listeners are rebound to the designer.
            for(int i=0; i<protoType.getPlotCount(); i++) {
                PlotComponent pc = protoType.getPlot(i);
                pc.removeAllAttrListeners();
                pc.addAttrListener(graph.designer);

                // Where-expression state is cleared so the moved plots carry no filter from the
                // prototype.
                if(pc.getCRD()!=null) {
                    pc.getCRD().allWhereExpressions = null;
                    pc.getCRD().whereExpression = null;
                    pc.getCRD().whereVars = null;

                }
                // Each plot is built before it is added, and its syntax element is appended to the
                // inner layout so the document mirrors the component tree.
                pc.build();

                oc.addPlot(pc);
                innerLayout.appendChild(pc.getSyntaxElement());
            }
            oc.build(true);

        }

        trellis.addCellItem(0, 0, oc);
        // Data ranges and 10-pixel gutters are written to the layout element itself, matching the
        // TrellisLayout set above.
        layout.setAttribute("columnDataRange", "data");
        layout.setAttribute("rowDataRange", "data");
        layout.setAttribute("rowGutter","10");
        layout.setAttribute("columnGutter","10");
        //set layout
        trellis.enableLayout();
        //add to graphPane
        frame.getGraphPane().add(trellis);
        return trellis;
    }
}
