package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.AttrEvent;
import com.ralnoro.graphics.sgdesigner.components.CellEvent;
import com.ralnoro.graphics.sgdesigner.components.ComponentActionListener;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerPlotCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.OverlayCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import javax.swing.DefaultDesktopManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class SGDesigner extends JFrame implements AttrListener, CellListener {
	public Workspace workspace;
    JDesktopPane desktop;
    JInternalFrame codeFrame;
    protected DesignerNameGenerator docNameGen = new DesignerNameGenerator();
    LayoutFrame currentLayout;
    JMenuItem print;
    JMenuItem addTitle;
    JMenuItem addFootnote;
    JMenuItem addLegend;
    File configFile = null;
    String configFileName = "config.xml";
    boolean internal = false;
    boolean builder = false;
    String portNumArg = null;
    static boolean showGalleryAtStartup;
    public SelectableCellInterface lastSelectedCell;  // used for activating ActionListener
    public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);
    public static Style currentPreferredStyle;
    public boolean designMode = true;
    public boolean batchMode = false;

    private void editAxisProperties(ActionEvent e) {
        if (lastSelectedCell instanceof ExternalAxis) {
            ComponentActionListener cal = new ComponentActionListener(
                    (ExternalAxis) lastSelectedCell,getCurrentGraph());
            cal.actionPerformed(e);
        } else if (lastSelectedCell instanceof OverlayComponent) {
            OverlayComponent oc = (OverlayComponent)lastSelectedCell;
            // The state is marked before the dialog opens, so the changes it makes can be
            // discarded when the dialog is not confirmed with OK.
            markCurrentState();
            OverlayCustomizerPanel pacp = new OverlayCustomizerPanel(oc,oc.getSelectedAxis(),
                    new DesignerPlotCustomizerPanel(oc.getAllOverlays(),0));
            int result = DesignerDialog.showInputDialog(oc.graph.designer, RB
                    .getStringResource("CellProperties.txt"), pacp);
            oc.graph.designer.discardUpdates(result != JOptionPane.OK_OPTION);
        	if (result == JOptionPane.OK_OPTION) {
        		oc.setSelectedPlot(null);
        	}
        }
    }
    
    private void editRowColAxisProperties(ActionEvent e) {
        JComponent extAxis = null;
        if (lastSelectedCell instanceof OverlayComponent) {
            OverlayComponent oc = (OverlayComponent)lastSelectedCell;
            if (oc.getParent() instanceof TrellisPlot) {
                TrellisComponent tComp = 
                    (TrellisComponent)(oc.getParent());
                TrellisLayout tLayout = (TrellisLayout) tComp.getLayout();
                int rowIdx = -1;
                int colIdx = -1;
                // check row/column index
                for (int i=0; i<tLayout.getGridRows(); i++) {
                    for (int j=0; j<tLayout.getGridColumns(); j++) {
                        if (tComp.getCellItem(i, j) == oc) {
                            rowIdx = i;
                            colIdx = j;
                            break;
                        }
                    }
                }
                // Either index still being -1 means the overlay is not a cell of this grid. A
                // message is printed and nothing is edited.
                if (rowIdx == -1 || colIdx == -1) {
                    System.out.println(RB.getStringResource("NoCellMatched.txt"));
                    return;
                }
                boolean isPrimary = false;
                // Only the command "ColAxisProperties" picks the column axis. Every other command
                // edits the row axis.
                if (e.getActionCommand().equals("ColAxisProperties")) {
                    isPrimary = tComp.isPrimary((byte)1);
                    extAxis = (JComponent) tComp.getColumnAxis(colIdx,isPrimary);
                } else {                            
                    isPrimary = tComp.isPrimary((byte)2);
                    extAxis = (JComponent) tComp.getRowAxis(rowIdx,isPrimary);
                }    
            }
        } else if (lastSelectedCell instanceof ExternalAxis) {
            extAxis = (ExternalAxis)lastSelectedCell;
        }
        if (extAxis != null) {
            ComponentActionListener cal = new ComponentActionListener(extAxis
                    ,getCurrentGraph());
            cal.actionPerformed(e);
        }      
    }

    public void addTitle() {
    	// The state is saved before the title exists, so the saved state is the one without it.
    	saveCurrentState();
        // create an EntryComponent
        EntryComponent title = new EntryComponent(currentLayout.graph, true);
        title.setType(1);
        title.setText(RB.getStringResource("TypeTitle.txt"));
        title.addAttrListener(this);
        title.addCellListener(this);
        // set default styles
	   	 TextStyle ts = new TextStyle();
	   	 GraphStyle.setDefaultTextStyle(currentLayout.graph, "TitleText", ts, "ValueText");
	   	 title.setFont(ts.getFont());
	   	 title.setForeground(ts.getColor());
         // add to GDD
        GraphDefinitionDocument gdd = getCurrentGDD();
        Element elem = gdd.addGTLEntry(gdd.getRootElement(), title);
        title.setSyntaxElement(elem);
        // show editable text
        currentLayout.addTitle(title);
        // The template code is regenerated only after the entry is in the document, so the code
        // view includes it.
        updateTemplateCode();
        currentLayout.updateLayout();
        // Text editing starts after the layout update so the editor gets the title's final bounds.
        // The cell event then reaches this designer's cellChanged, since it was registered as a
        // listener above.
        title.startTextEditing(true);
        title.setSelected(true);
        title.fireCellEvent(new CellEvent(title));
    }

    public void addFootnote() {
    	// This follows the same steps as addTitle, but with type 2, left alignment and the
    	// footnote text style.
    	saveCurrentState();
        // create an EntryComponent
        EntryComponent footnote = new EntryComponent(currentLayout.graph, true);
        footnote.setType(2);
        footnote.setText(RB.getStringResource("TypeFootnote.txt"));
        footnote.setEntryItemAlignmentX(0F);
        footnote.addAttrListener(this);
        footnote.addCellListener(this);
        // set default styles
	   	 TextStyle ts = new TextStyle();
	   	 GraphStyle.setDefaultTextStyle(currentLayout.graph, "FootnoteText", ts, "ValueText");
	   	 footnote.setFont(ts.getFont());
	   	 footnote.setForeground(ts.getColor());
        // add to GDD
        GraphDefinitionDocument gdd = getCurrentGDD();
        Element elem = gdd.addGTLEntry(gdd.getRootElement(), footnote);
        footnote.setSyntaxElement(elem);
        // show editable text
        currentLayout.addFootnote(footnote);
        updateTemplateCode();
        currentLayout.updateLayout();
        footnote.startTextEditing(true);
        footnote.setSelected(true);
        footnote.fireCellEvent(new CellEvent(footnote));
    }

    public void addLegend() {
    	DiscreteLegendComponent legend = new DiscreteLegendComponent(currentLayout.graph);
        legend.setOpaque(true);

        legend.addCellListener(this);
        GraphDefinitionDocument gdd = getCurrentGDD();
        Element elem = gdd.createGTLDiscreteLegend(legend);
        legend.setSyntaxElement(elem);
	        // set border and opaque
        elem.setAttribute("border", "true");
        elem.setAttribute("opaque", "true");
	        
	    // When the layout refuses the legend, the template code is left untouched.
	    if (!currentLayout.addLegend(legend)) {
        	return;
        } 
        updateTemplateCode();
        currentLayout.updateLayout();
        
        // Legend insertion failure
	    if (!legend.isLegendDisplayable()) {
        	
		    Container container = legend.getParent();
		    if (legend.isInside() && container instanceof OverlayComponent) {
		    	container.remove(legend);
		    } else if (container instanceof TrellisComponent) {
		        TrellisComponent trellis = (TrellisComponent)container;
		        
		        // remove legend from GDD
		        Element sidebar = (Element)(elem.getParentNode());
		        sidebar.removeChild(elem);
		        // The enclosing sidebar element is removed along with the legend, so no sidebar is
		        // left behind for it.
		        sidebar.getParentNode().removeChild(sidebar); 
		        
		        // remove legend from parent container
		        int pos;
		        // This maps the legend's outside position to the trellis border annotation slot.
		        // Any position other than 1, 3 or 7 uses slot 3.
		        switch (legend.getOutsidePosition()) {
	            case 1: pos = 1; 
	              break;
	            case 3: pos = 4; 
	              break;
	            case 7: pos = 2;
		         break;              
	            default: pos = 3;
	              break;
		        }
		        ArrayList sidebars = trellis.getGridBorderAnnotation(pos);
		        sidebars.remove(legend);  
		        trellis.remove(legend);    
		        updateTemplateCode();      
		        legend.dispose();
		
		    } else { // is outside of overlay
		    	container.remove(legend);
		    }
		    
		    // The container is laid out again so the space the legend took is given back.
		    container.invalidate();
		    container.validate();
		    // display warning message
		    JOptionPane.showMessageDialog(this,
		            RB.getStringResource("LegendNotAdded.txt"),
		            RB.getStringResource("WarningMSGTITLE.txt"),
		            JOptionPane.WARNING_MESSAGE);
        
        } else {
        	updateTemplateCode();
        }
        
    }

    /**
     * Any attribute change refreshes the code view when a document is open. A contourType change
     * also resubmits the computed plot and rebuilds the graph from the document.
     */
    public void attrChanged(AttrEvent e) {
        if (getCurrentGDD() != null) {
            updateTemplateCode();
        }
        if (e.getName().equalsIgnoreCase("contourType")) {
	        GraphDefinitionDocument gdd = getCurrentGDD();
	        if (gdd.isEmpty()) return; // no plots
	        workspace.submitComputedPlot(gdd);
            Container framePane = getCurrentLayout().getGraphPane();
            // The pane is emptied first so the reparsed graph does not sit alongside the old
            // components.
            framePane.removeAll();
            Component c = StatGraphRootParser.parseStatGraph(
                    this,
                    (JComponent)framePane, 
                    (GraphDefinitionDocument)gdd, true);
            if (c instanceof SelectableCellInterface) {
                updateCellContents((SelectableCellInterface)c);
            }
            framePane.invalidate();
            framePane.validate();
        }
    }

    public void cellChanged(CellEvent e) {
        updateCellContents((SelectableCellInterface)e.getSource());
    }

    public DesignerNameGenerator getNameGenerator() {
       return this.docNameGen;
    }

    private void batchTest() {
        File sgdInFile = new File(sgdIn);
        File imageFile = null;
        File sgdOutFile = null;
        if (imgOut != null) imageFile = new File(imgOut);
        if (sgdOut != null) sgdOutFile = new File(sgdOut);

		// The internal=true option selects the full library, option and work directory setup.
		// Otherwise only the work library is set up.
		if (this.internal) {
			workspace.setupUserLibraries();
			workspace.initModifiedLibRefs();
			workspace.initSASWorkDirectory();
			workspace.setupOptions();
			workspace.initModifiedOptions();
		} else {
			workspace.setupWorkLib();
		}
		workspace.submitMetadataMacro();

        InputSource src;
        try {
        	// The input may be a zipped SGD file. When it unzips, the extracted temp_gdf.xml in
        	// the work directory is parsed instead. Otherwise the input file is read as XML.
        	File outXMLFile = new File(workspace.workDirectory, "temp_gdf.xml");
        	boolean rc = unzipSGDFile(sgdInFile, outXMLFile);
        	if (rc) sgdInFile = outXMLFile;
            src = new InputSource(new FileInputStream(sgdInFile));
        } catch (IOException ex) {
System.out.println(ex.getMessage());
            return;
        }
        GraphDefinitionDocument gdd =
            new GraphDefinitionDocument(src);
        // A null root means the file did not yield a graph definition, so the batch run stops
        // without output.
        if (gdd.gtml.root == null) {
		    System.out.println(
            Message.format(RB.getStringResource("InvalidFile.fmt.txt"),sgdInFile.getName()));
            return;
        }

        Dimension size = gdd.getSize();
        // designMode stays false for the whole batch render and is set back to true at the end.
        designMode = false;
        currentPreferredStyle =
            styleCollection.getStyle("Listing");

        desktop = new JDesktopPane();
        MDIDesktopManager manager = new MDIDesktopManager();
        manager.setSGDesigner(this);
        manager.setDesktopPane(desktop);
        desktop.setDesktopManager(manager);
        codeFrame = new JInternalFrame();
        LayoutFrame tf = new LayoutFrame("temp", this);
        String sty = gdd.getStyleName();
        // The document's own style name wins. Without one, the "Listing" style chosen above is
        // used.
        Style tmpStyle = (sty == null ? currentPreferredStyle :
            styleCollection.getStyle(sty));
        tf.graph.style.setGraphStyle(tmpStyle);
        tf.setGDD(gdd);
        gdd.setFile(sgdInFile);
        // The frame is never shown, so addNotify makes the pane displayable, and validate() can
        // then lay it out before it is painted.
        tf.getGraphPane().addNotify();
        tf.setGraphSize(size);
        currentLayout = tf;
        submitGDD(sgdInFile, tf.getGDD(), false, false);
        StatGraphRootParser.parseStatGraph(this, tf.getGraphPane(),
                (GraphDefinitionDocument)tf.getGDD(),true);
        // write image
        if (imgOut != null) {
            tf.getGraphPane().invalidate();
            tf.getGraphPane().validate();
            // The image uses the size stored in the document, which is the same size that was
            // given to setGraphSize.
            BufferedImage bi =
                new BufferedImage(size.width, size.height,
                    BufferedImage.TYPE_INT_RGB);
            Graphics g = bi.createGraphics();
            RepaintManager repaintM = RepaintManager.currentManager(tf.getGraphPane());
            // Double buffering is turned off so paint() draws straight into the image's Graphics.
            // The previous setting is restored once painting is done.
            boolean doubleBufferingEnabled = repaintM.isDoubleBufferingEnabled();
            repaintM.setDoubleBufferingEnabled(false);
            if (gdd.isPanelPlot()) {
                new DnDAdapter(tf, 2);
            }
            // The navigation bar is hidden only while painting, so it does not appear in the
            // written image.
            tf.hideNavigationBar();
            tf.getGraphPane().paint(g);
            tf.showNavigationBar();
            repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
            try {
                FileOutputStream imageOutStream =
                    new FileOutputStream(imageFile);
                BufferedOutputStream imageBOS =
                    new BufferedOutputStream(imageOutStream);
                // The output is always PNG, whatever extension the outimg= file name has.
                ImageIO.write(bi, "png", imageBOS);
                imageBOS.close();
                imageOutStream.close();
            } catch (Exception e) {
            }
            g.dispose();
        }
        if (sgdOut != null) {
            File outfile = new File(sgdOut);
            gdd.setFile(outfile);
            writeZipFile(tf, outfile);
        }
        tf.dispose();
        tf = null;
        designMode = true;
    }
    
    /**
     * Frames cannot be dragged here, and each resize of the pane makes every internal frame fill
     * it.
     */
    class StationaryDesktopPane extends JDesktopPane {
        public StationaryDesktopPane() {
            super();
            setDesktopManager(new DefaultDesktopManager() {
                public void dragFrame(JComponent f, int newX, int newY) {
                }
            });
        }
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            JInternalFrame[] frames = getAllFrames();
            for (int i=0; i<frames.length; i++) {
                frames[i].setSize(width, height);
            }
        }
    }
    
    /**
     * Copying is allowed only from a JLabel whose icon is an ImageIcon, and dropping only onto a
     * JLabel offering an image.
     */
    class ImageSelection extends TransferHandler {
        private final DataFlavor[] flavors = new DataFlavor[]{DataFlavor.imageFlavor};
        public int getSourceActions(final JComponent c) { return TransferHandler.COPY; }
        public boolean canImport(final JComponent comp, final DataFlavor[] flavor) {
            if (!(comp instanceof JLabel)) return false; // can only drop on JLabel
            for(int i = 0, n = flavor.length; i < n; i++) for(int j = 0, m = flavors.length; j < m; j++)
            if (flavor[i].equals(flavors[j])) return true;
            return false;
        }
        public Transferable createTransferable(JComponent comp) {
            if (comp instanceof JLabel) { // can only copy from JLabel
                final JLabel label = (JLabel)comp;
                final Icon icon = label.getIcon();
                if (icon instanceof ImageIcon){ // can only copy Icon Image backed
                	final Image image = ((ImageIcon)icon).getImage();
                	final Transferable transferable = new Transferable(){
                        public Object getTransferData(final DataFlavor flavor){
                            // An unsupported flavor gives null instead of an
                            // UnsupportedFlavorException.
                            if (isDataFlavorSupported(flavor)) return image;
                            return null;
                        }
                        public DataFlavor[] getTransferDataFlavors(){ return flavors; }
                        public boolean isDataFlavorSupported(final DataFlavor flavor){ return flavor.equals(DataFlavor.imageFlavor); }
                    }; 
                	return transferable;
                }
            }
            return null;
        }
        public boolean importData(final JComponent comp, final Transferable t) {
            if (comp instanceof JLabel) {
                final JLabel label = (JLabel)comp;
                if (t.isDataFlavorSupported(flavors[0])){
                    try {
                        final Image image = (Image)t.getTransferData(flavors[0]);
                        final ImageIcon icon = new ImageIcon(image);
                        label.setIcon(icon);
                        return true;
                    }
                    catch (final UnsupportedFlavorException e) {}
                    catch (final IOException e) {}
                }
            }
            return false;
        }
    }


    class ChildMenuItem extends JCheckBoxMenuItem {
        private JInternalFrame frame;
        public ChildMenuItem(JInternalFrame frame) {
            // The menu text is the frame title at construction time. Later title changes are not
            // picked up.
            super(frame.getTitle());
            this.frame = frame;
        }
        public JInternalFrame getFrame() {
            return frame;
        }
    }

    class PrintableInternalFrame implements Printable {
        JInternalFrame frame;
        public PrintableInternalFrame(JInternalFrame f) {
            frame = f;
        }
        public int print(Graphics g, PageFormat pf, int pi)
                throws PrinterException {

            // Only page index 0 exists, so the print job always stops after one page.
            if(pi >= 1) {
                return Printable.NO_SUCH_PAGE;
            }
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pf.getImageableX(), pf.getImageableY());

            LayoutFrame lf = (LayoutFrame) frame;
            Container pane = lf.getGraphPane();
            // The pane is scaled by the smaller of the two ratios so all of it fits on the page
            // with its aspect ratio kept. For example, a 468x648 imageable area and a 600x400 pane
            // give px 0.78 and py 1.62, so scale is 0.78 and the graph prints at about 468x312.
            double px = pf.getImageableWidth()/pane.getWidth();
            double py = pf.getImageableHeight()/pane.getHeight();
            double scale = Math.min(px, py);
            AffineTransform defaultXfm = g2d.getTransform();
            AffineTransform xfm = new AffineTransform(defaultXfm);
            xfm.scale(scale, scale);
            g2d.setTransform(xfm);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            // designMode is false while the pane paints to the printer and is set back to true
            // right after.
            designMode = false;
            lf.getGraphPane().paint(g2d);
	        designMode = true;
            // The saved transform is put back so the scaling does not carry over to later drawing
            // on this Graphics.
            g2d.setTransform(defaultXfm);
            return Printable.PAGE_EXISTS;
        }
    }

    static class SplashScreen extends JFrame {
        public SplashScreen() {
            setUndecorated(true);
            setIconImage(Resources.getSmallImage("Designer"));
            setTitle(RB.getStringResource("DesignerProduct.txt"));
        }
        public void showSplash() {
            JPanel content = (JPanel)getContentPane();
            int width = 450;
            int height = 300;
            // center on screen
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // The splash is centered. For example, a 1920x1080 screen gives x 735 and y 390.
            int x = (screen.width - width) / 2;
            int y = (screen.height - height) / 2;
            setBounds(x, y, width, height);
            JLabel imageLabel = new JLabel(new ImageIcon(Resources.getImage("Designer")));
            content.add(imageLabel);
            setVisible(true);
        }
        public void hideSplash() {
            setVisible(false);
        }
    }

    public static void main(String[] args) {
    	boolean batch = isBatchTest(args);
    	SplashScreen ss = null;
    	// Display a splash screen, except in batch mode
    	if (batch == false) {
	    	ss = new SplashScreen();
	    	ss.showSplash();
    	}
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        SGDesigner designer = new SGDesigner();
        designer.batchMode = batch;
        // parseCmdLineArgs writes workspace.pgmDir, so workspace must already exist at this point.
        designer.parseCmdLineArgs(args);
        if (batch) {
        	designer.setupPreferences();
	    	designer.workspace.createWorkspace();
            designer.batchTest();
            // In batch mode init() is never called and the main window is never shown. The process
            // renders once and exits.
            designer.cleanupExit(false);
            return;
        }
        designer.setupPreferences();
    	boolean ok = designer.init();
    	if (ok == false) {
    		designer.cleanupExit(false);
    		// ss is non-null here because only the non-batch path gets this far.
    		ss.hideSplash();
    		return;
    	}
    	ss.hideSplash();
    	designer.setVisible(true);		// make main window visible

  	    if (showGalleryAtStartup) {
    		designer.newPlots();
    	}
    }
    
    /**
     * On Windows the base is the APPDATA environment variable. Elsewhere it is user.home plus
     * "/SASAppData". Forward slashes are used on every platform. For example, home "/home/u",
     * appName "X" and version "1" give "/home/u/SASAppData/SAS/X/1".
     */
    public static String getAppDataDir(String appName, String version) {
		String os = System.getProperty("os.name").toLowerCase();
		boolean isWinHost = os.contains("windows");
		String appDir = (isWinHost ? 
				System.getenv("APPDATA") : (System.getProperty("user.home") + "/SASAppData"));
		appDir = appDir.concat("/SAS/" + appName + "/" + version); 
		return appDir;
    }
    
    /**
     * Batch mode is chosen by outsgd= or outimg= alone. A file= argument without either one still
     * starts the interactive designer.
     */
    static boolean isBatchTest(String[] args) {
    	boolean batch = false;
        for (int i=0;i<args.length;i++) {
        	if (args[i].startsWith("outsgd=") || args[i].startsWith("outimg=")) {
        		batch = true;
        		break;
        	}
        }
    	return batch;
    }

    String sgdIn = null;
    String sgdOut = null;
    String imgOut = null;
    
    /**
     * Each prefix's length is its substring offset, e.g. "galleryDir=" is 11 characters. Later
     * duplicates overwrite earlier values, and unknown arguments are ignored. With no galleryDir=,
     * the config file is ./config.xml and pgmDir is ./pgm.
     */
    void parseCmdLineArgs(String[] args) {
        String galleryDir = ".";

        for (int i=0;i<args.length;i++) {
            if (args[i].startsWith("internal=")) {
                // Only a case-insensitive "true" sets the flag. Any other value leaves it as it
                // was, so nothing here clears it.
                if (args[i].substring(9).equalsIgnoreCase("true")) {
                    internal = true;
                }
            } else if (args[i].startsWith("galleryDir=")) {
                galleryDir = args[i].substring(11);
            } else if (args[i].startsWith("portNum=")) {
                portNumArg = args[i].substring(8);
            } else if (args[i].startsWith("file=")) {
                sgdIn = args[i].substring(5);
        	} else if (args[i].startsWith("outsgd=")) {
        		sgdOut = args[i].substring(7);
        	} else if (args[i].startsWith("outimg=")) {
        		imgOut = args[i].substring(7);
            } else if (args[i].startsWith("builderMode=")) {
                if (args[i].substring(12).equalsIgnoreCase("true")) {
                    builder = true;
                }
            }
        }

        configFile = new File(galleryDir, configFileName);
        workspace.pgmDir = galleryDir + File.separator + "pgm";
    }

}
