/*
 * Runs the graph designer's main window: a Swing frame with an elements palette on the left and a
 * desktop of LayoutFrames on the right, each holding one GraphDefinitionDocument, plus a read-only
 * code frame that mirrors the current document's template code. Menu and toolbar actions converge
 * on shared methods that act on currentLayout and lastSelectedCell, rebuild the code text, submit
 * the document through the Workspace and re-parse it into components with StatGraphRootParser.
 * Documents are stored as zipped .sgd archives and exported as images, HTML or server-rendered
 * vector files. Offscreen renders swap currentLayout and clear designMode, then restore both.
 * Startup runs parseCmdLineArgs, setupPreferences, then init or batchTest.
 */
package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.StyleUtils;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.text.Message;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import com.ralnoro.swing.visuals.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.util.BMPWriter;
import javax.imageio.metadata.IIOMetadata;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.util.Iterator;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.sgdesigner.components.ComponentActionListener;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.PlotActionListener;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ResizableCellActionListener;
import com.ralnoro.graphics.sgdesigner.styles.ui.GraphStyleEditor;
import com.ralnoro.graphics.sgdesigner.styles.ui.GraphStyleEditorDialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sgdesigner.components.AttrEvent;
import com.ralnoro.graphics.sgdesigner.components.CellEvent;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerPlotCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.ui.OverlayCustomizerPanel;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.AffineTransform;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import java.io.InputStream;
import com.ralnoro.graphics.sgdesigner.styles.ui.AbstractStylePreview;
import com.ralnoro.graphics.sgdesigner.styles.ui.Messages;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.SASLinePatterns;
import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.awt.event.MouseEvent;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Registered as the AttrListener and CellListener of the titles, footnotes and legends it creates,
 * so attribute edits refresh the code view and cell events move the single selection.
 */
public class SGDesigner extends JFrame implements AttrListener, CellListener {
    /**
     * Alias of this that anonymous listeners and dialogs take as their owner; it is set in the
     * constructor before the Workspace is built.
     */
    private SGDesigner thisDesigner; 
    
    /**
     * English placeholder texts; openGDFFile with localize set looks for these exact strings in
     * EntryItem elements of gallery documents and swaps in the localized texts declared next to
     * them.
     */
    public static final String typeTitleString = "Type in your title...";
    public static final String titleString_locale = RB.getStringResource("TypeTitle.txt"); 
    public static final String typeFootnoteString = "Type in your footnote...";
    public static final String footnoteString_locale = RB.getStringResource("TypeFootnote.txt");
    public static final String typeEntryString = "Type in your entry...";
    public static final String entryString_locale = RB.getStringResource("TypeEntry.txt");
    /**
     * Graph gallery dialog, created lazily by newPlots or preparePlotGalleryDialog, kept on the
     * desktop and reused; createNewPlot and createLayoutFrame hide it once a plot has been chosen.
     */
    PlotGalleryDialog pgd;
    /**
     * Created in the constructor so parseCmdLineArgs can set its pgmDir; it owns the server
     * connection, the work directory used for temporary files and the sasLanguage session that
     * every submit goes through.
     */
    public Workspace workspace;
    /**
     * The left side holds designDesktop with the elements palette and the right side a scroll pane
     * around desktop; resetViews reads the right component back as that JScrollPane.
     */
    JSplitPane mainSplitPane;
    JInternalFrame primitiveFrame;
    DraggablePrimitivesPanel dpp;
    /**
     * Left desktop whose only frame is the palette; StationaryDesktopPane pins it in place and
     * stretches it.
     */
    StationaryDesktopPane designDesktop;
    /**
     * Hosts the layout frames, the code frame and the gallery dialog; getAllFrames on it drives
     * saving, closing, title updates and style propagation.
     */
    JDesktopPane desktop;
    /**
     * Internal frame around template; the first child of its content pane is the JScrollPane that
     * the scroll bookkeeping casts back.
     */
    JInternalFrame codeFrame;

    /**
     * Title that updateCodeFrameTitle restores when no layout is current.
     */
    String defaultCodeFrameTitle = RB.getStringResource("Code.txt");
    SGDAboutFrame aboutFrame;
    
    // name generator
    protected DesignerNameGenerator docNameGen = new DesignerNameGenerator();
    /**
     * Read-only styled pane whose text is rebuilt from the current document by updateTemplateCode,
     * updateGraph and openGDFFile, using the code, comment and highlight styles added in
     * createSourceFrame.
     */
    public JTextPane template;
    /**
     * Panel of the most recent variable selector dialog; disposeVariableSelectorDialog copies its
     * library and dataset into libraryName and datasetName and then clears it, so later data
     * dialogs can preselect the same dataset.
     */
    public VariableSelectorDialog.PlotVarSelectorPanel variableSelector;
    public String libraryName = null;
    public String datasetName = null;
    
    /**
     * Frame that most menu actions apply to; offscreen rendering points it at a temporary frame
     * and puts the saved value back afterwards.
     */
    LayoutFrame currentLayout;

    // menus    
    JMenuBar menuBar;
    JMenuItem close;
    JMenuItem save;
    JMenuItem saveAs;
    JMenuItem page;
    JMenuItem print;
    JMenuItem printPreview;
    JMenuItem export;
    JMenuItem selectall;
    JMenuItem copy;
    JMenuItem undo;
    JMenuItem redo;
    JMenuItem addTitle;
    JMenuItem addFootnote;
    JMenuItem addLegend;
    JMenuItem addRow;
    JMenuItem addColumn;
    JMenuItem textProperties;
    JMenuItem legendProperties;
    JMenuItem axisProperties;
    JMenuItem colAxisProperties;
    JMenuItem rowAxisProperties;
    JMenuItem plotProperties;
    JMenuItem graphProperties;
    JMenuItem styleEditor;
    JMenuItem preferredStyle;
    JMenuItem moreStyleDialog;
    JMenuItem editCurrentStyle;
    /**
     * Size of the recent-style list; defRecentStyles supplies exactly this many names and
     * removeStyle indexes slots up to 4.
     */
    static final int maxRecentStyles = 5;
    /**
     * Slot 0 holds the newest style; updateStyleMenu keeps each item's text and action command
     * equal, so lookups by either agree.
     */
    JMenuItem[] recentStyle = new JMenuItem[maxRecentStyles];
    JMenuItem[] moreStyle;
    JMenuItem serverMenuItem;
    JMenuItem addToPlotGalleryMenuItem;
    JCheckBoxMenuItem viewPrimitives;
    JCheckBoxMenuItem viewCode;
    JCheckBoxMenuItem viewGallery;
    JPopupMenu layoutMenu;
    
    // toolbar
    JButton galleryButton;
    JButton newButton;
    JButton openButton;
    JButton saveButton;
    JButton saveAsButton;
    JButton printButton;
    JButton printPreviewButton;
    JButton copyButton;
    JButton titleButton;
    JButton footnoteButton;
    JButton legendButton;
    JButton undoButton;
    JButton rowButton;
    JButton columnButton;
    JButton redoButton;
    JButton linkButton;

    //printing
    private static PageFormat pageFormat;
        
	
    /**
     * Used with appVersion to name the application data folder and the preferences file.
     */
    public static String appName    = "ODSGraphicsDesigner";
    public static String fullAppName = RB.getStringResource("AppName.txt");
    public static String appVersion = "9.3";
    /**
     * Filled by init from the package's implementation version and shown in the About frame; stays
     * null when the package reports none.
     */
    public static String buildDate;

    /**
     * Clamped to 1..50 by setupPreferences; bounds both the loaded history and the Open Recent
     * menu.
     */
    int maxMRUFiles;
    /**
     * Absolute paths of opened or saved .sgd files, newest first, maintained by updateGDFHistory
     * and written back as mruFile0, mruFile1 and so on at exit.
     */
    ArrayList gdfFiles = new ArrayList();

    /**
     * Set by setupPreferences; init looks for user styles in its styles subfolder.
     */
    File appDataDir;
    /**
     * Last file chosen in an open or save dialog; later choosers are given it as their starting
     * point.
     */
    File currentDirectory;
    /**
     * Set by parseCmdLineArgs to config.xml inside the gallery folder.
     */
    File configFile = null;
    /** Folder of the automatic graphs; null puts them under localTempDirectory. */
    String autoChartDir = null;
    /** Folder of this designer's temporary files. */
    File localTempDirectory = new File(System.getProperty("java.io.tmpdir"));
    /**
     * The appName.properties file under appDataDir, written by savePreferences.
     */
    File prefFile = null;
    String configFileName = "config.xml";
    /**
     * Backed by the defaults built in setupPreferences, which must run before init or
     * createMenuBar read it.
     */
    Properties preferences = null;
    
    /**
     * Style that init substitutes when the preferred style cannot be found in the loaded
     * collection.
     */
    static final String appDefStyleName = "Listing";

    /**
     * Set by internal=true; it selects the library setup path in init and batchTest, drops saved
     * host and port, keeps the server panel from writing preferences and stops cleanupExit from
     * calling System.exit.
     */
    boolean internal = false;
    boolean builder = false;
    /**
     * Value of portNum=, which replaces the default port when setupPreferences builds its
     * defaults.
     */
    String portNumArg = null;
    /**
     * Default graph size, each side clamped to 0..900 in setupPreferences; the code frame also
     * takes graphWidth as its width.
     */
    static int graphWidth;
    static int graphHeight;
    /**
     * Limits read from preferences and clamped to 1..1000, 1..100 and 1..1000000;
     * updateDataSizePreference changes maxDataSize at run time.
     */
    static int maxGroupLevels;
    static int maxClassLevels;
    static int maxDataSize;
    /**
     * Read from galleryAtStartup; when true, main opens the gallery after the window appears.
     */
    static boolean showGalleryAtStartup;
    public static boolean useSkin;

    /**
     * The one highlighted cell in the session; updateCellContents deselects the previous cell
     * before replacing it, and the Format menu enables its items from this cell's type.
     */
    public SelectableCellInterface lastSelectedCell;

    //StyleCollection for the Designer session.
    public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);
    /**
     * Style named by the defaultStyle preference; used when no layout supplies one, and as the
     * replacement when undo meets a style that has gone.
     */
    public static Style currentPreferredStyle;
    private File styleDir;
    /**
     * Display names of the first five predefined statistical styles; they seed the recent-style
     * items and refill the last slot when removeStyle drops one.
     */
    static final String[] defRecentStyles = {
    		PredefinedStyles.getDisplayName(PredefinedStyles.statisticalStyles[0]),
    		PredefinedStyles.getDisplayName(PredefinedStyles.statisticalStyles[1]),
    		PredefinedStyles.getDisplayName(PredefinedStyles.statisticalStyles[2]),
    		PredefinedStyles.getDisplayName(PredefinedStyles.statisticalStyles[3]),
    		PredefinedStyles.getDisplayName(PredefinedStyles.statisticalStyles[4])
    };

    //Constants
    private static int splitWidth;
    /**
     * Height given to the code frame when createSourceFrame builds it.
     */
    private static final int codeFrameHeight = 250;
    private static final int cascadeXOffset = 20;
    private static final int cascadeYOffset = 20;
    
    /**
     * Gate for beep(); while false, the beeps around each submit are silent.
     */
    public static boolean debugBeep = false;    
    /**
     * Cleared while graphs are painted offscreen, printed or built from files; updateTemplateCode
     * and updateDesignerTitle return at once while it is false.
     */
    public boolean designMode = true;
    /**
     * Set by main before preferences load; it suppresses the message box about a missing
     * preferences file.
     */
    public boolean batchMode = false;

    /**
     * Created on the first page setup, print or preview and shared afterwards, so orientation and
     * margins chosen in setup carry over.
     */
    PrintSupport printSupport;
    
    /**
     * Builds only the Workspace; everything visual waits for init, which needs preferences loaded
     * first.
     */
    public SGDesigner() {
        super();
        thisDesigner = this;
        workspace = new Workspace(thisDesigner);
    }

    /**
     * Requires a current layout, because getCurrentDnD returns null when there is none.
     */
    public int getLayoutType() {
        return getCurrentDnD().getLayoutType();
    }

    /**
     * Builds the window, menus, desktops and code frame, then blocks until the Workspace connects;
     * returns false only when the user picks Exit in the connection-failure dialog.
     * setupPreferences must already have run, since the first lines parse appWidth and appHeight
     * from preferences.
     */
    public boolean init() {

    	// Both values were clamped to the screen size by setupPreferences, so they parse to usable
    	// sizes.
    	int appWidth  = Integer.parseInt(preferences.getProperty("appWidth"));
    	int appHeight = Integer.parseInt(preferences.getProperty("appHeight"));

        JDialog.setDefaultLookAndFeelDecorated(true);
        setIconImage(Resources.getSmallImage("Designer"));
        setResizable(true);	
        setSize(appWidth, appHeight);
        // Reads the manifest's Implementation-Version through the Package; getPackage can return
        // null, hence the guard.
        Package pkg = getClass().getPackage();
        buildDate = (pkg != null) ? pkg.getImplementationVersion() : null;
        desktop = new JDesktopPane();
        // The manager needs both the designer and the pane; the resize listener below casts
        // desktop's manager back to it to resize the desktop.
        MDIDesktopManager manager=new MDIDesktopManager();
        manager.setSGDesigner(thisDesigner);
        manager.setDesktopPane(desktop);
        desktop.setDesktopManager(manager);
        desktop.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
        desktop.setBackground(Color.gray);
        
        // load the styles available in the "styles" directory under appDataDir
        styleDir = new File(appDataDir, "styles");
        // Styles on disk are merged through loadStyles, whose returned collection replaces the
        // field.
        styleCollection = StyleUtils.loadStyles(styleDir, styleCollection);

        // if the user preferred style is not available,
        // fall back to the application default style.
        String prefStyle = preferences.getProperty("defaultStyle");
    	// When the saved preferred style is missing, the preference is rewritten to the
    	// application default before createMenuBar reads it to build the style menu.
    	if (styleCollection.getStyle(prefStyle) == null) {
    		preferences.setProperty("defaultStyle", appDefStyleName);
    		System.out.println(Message.format(RB.getStringResource("StyleNotFound.fmt.txt"), prefStyle, appDefStyleName));
    	}
    	
        // The toolbar is built before the menu bar because createMenuBar ends by calling
        // setFormatEnabled, setCodeViewEnabled and setOutputViewEnabled, which set the enabled
        // state of toolbar buttons such as saveButton, copyButton and printButton.
        JToolBar toolbar = createToolBar();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar, BorderLayout.NORTH);
    
        setJMenuBar(createMenuBar());

        // Palette frame: closable but not resizable; StationaryDesktopPane keeps it filling the
        // left pane.
        primitiveFrame=new JInternalFrame();
        primitiveFrame.setTitle(RB.getStringResource("Elements.txt"));
        primitiveFrame.setFrameIcon(new ImageIcon(Resources.getSmallImage("Design")));
        primitiveFrame.setVisible(true);
        primitiveFrame.setClosable(true);
        primitiveFrame.setResizable(false);
        primitiveFrame.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        dpp=new DraggablePrimitivesPanel(this);
        primitiveFrame.getContentPane().add(dpp);
        designDesktop=new StationaryDesktopPane();
        designDesktop.add(primitiveFrame);
        // Closing the palette hides the left pane, unchecks View > Elements and collapses the
        // divider; activating it deselects the selected desktop frame and disables code and output
        // actions.
        primitiveFrame.addInternalFrameListener(new InternalFrameAdapter(){
            public void internalFrameClosed(InternalFrameEvent e) {
                super.internalFrameClosed(e);
                designDesktop.setVisible(false);
                if (viewPrimitives.getState()) viewPrimitives.setState(false);
                mainSplitPane.setDividerSize(0);
            }
            public void internalFrameActivated(InternalFrameEvent e) {
            	super.internalFrameActivated(e);
            	  
            	// The desktop may have no selected frame; the resulting null dereference or a veto
            	// is swallowed.
            	try{
            	  desktop.getSelectedFrame().setSelected(false);
            	}catch(Exception ex){}
                // With the palette active no graph frame is, so code and output actions are turned
                // off.
                setCodeViewEnabled(false);
                setOutputViewEnabled(false);
            }
        });      

        // Right side of the split; resetViews casts this scroll pane back to find the visible
        // viewport.
        JScrollPane jsp = new JScrollPane(desktop);
        jsp.setAutoscrolls(true);
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, designDesktop, jsp);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setDividerLocation(splitWidth);
        panel.add(mainSplitPane, BorderLayout.CENTER);
        setContentPane(panel);

        // The code frame exists from the start but stays hidden until View > Code is checked.
        createSourceFrame();
        codeFrame.setVisible(false);
        viewCode.setSelected(false);
        
        this.setTitle(RB.getStringResource("DesignerProduct.txt"));
        // Closing is handled by windowClosing below, so unsaved graphs can cancel it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);   // for cleanup
        
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                super.windowActivated(e);
                // Each activation puts the code frame back at the bottom of the visible area and
                // resizes the desktop.
                resetViews();
            }

            public void windowClosing(WindowEvent e) {            	
        		// saveAllFrames returns false when the user cancels or a save fails, leaving the
        		// window open.
        		if(saveAllFrames() == false) return;
                super.windowClosing(e);                
            	cleanupExit(true);
            }
        });
        
        // Any resize of the main window lets the desktop manager recompute the desktop size.
        this.addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e) {
        		MDIDesktopManager manager=(MDIDesktopManager) desktop.getDesktopManager(); 
        		manager.resizeDesktop(null); }
        });
        
        // Repeats until the Workspace connects. Choice 1 clicks the server menu item, whose
        // listener shows the connection panel and stores the new host and port; choice 2 ends init
        // with false; choice 0 or closing the dialog (-1) simply retries.
        while (!workspace.createWorkspace()) {
        	String[] choices = {RB.getStringResource("Retry.txt"), 
                                RB.getStringResource("EditConnection.txt"),
                                RB.getStringResource("Exit.txt")};
            // The message names the host and port read from preferences, so edits made through the
            // server panel appear on the next failure.
            String msg =  Message.format( RB.getStringResource("DesignerConnectionFail.fmt.txt"), 
                  preferences.getProperty("host"), preferences.getProperty("port"));
            // Compute user's selection 
            int userChoice = JOptionPane.showOptionDialog(this, msg,
            					RB.getStringResource("ServerConnectionErrorMSGTITLE.txt"), 
                                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE,
                                null, choices, choices[0]);
            if (userChoice == 1) { // User wants to edit connection settings
                serverMenuItem.doClick(); // show ServerDialog
                continue; // Look at workspace again
            } else if (userChoice == 2) { // User wants to exit
                return false;
            } 
            // Any other choice tries the connection again.
        }
        // Internal sessions set up user libraries, library references, the work directory and
        // options; others set up only the work library. batchTest repeats this same branch.
        if (internal) {
        	workspace.setupUserLibraries();
        	workspace.initModifiedLibRefs();
        	workspace.initSASWorkDirectory();
        	workspace.setupOptions();
        	workspace.initModifiedOptions();
        } else {
        	workspace.setupWorkLib();
        }    
        // Runs after the library setup in either branch.
        workspace.submitMetadataMacro();

		// Sets a static padding shared by every SGTextField in the process.
		SGTextField.MAJOR_PADDING = 12;

        return true;
    }
    
    // prompt user to save for any modified frames    
    private boolean saveAllFrames() {
        JInternalFrame allFrames[] = desktop.getAllFrames();
        int numFrames = (allFrames == null ? 0 : allFrames.length );
        LayoutFrame f;
        GraphDefinitionDocument gdd;
        File file;
        String name;
        int n;
        int count = 0;
        // Counted up front so the prompt for the last changed frame can offer the short
        // Yes/No/Cancel set instead of the set that includes No to all.
        int numChanged = countChangedFrames();
        for (int i = 0; i < numFrames; i++) {
        	if (!(allFrames[i] instanceof LayoutFrame)) continue;
        	f = (LayoutFrame) allFrames[i];
        	gdd = f.getGDD();
	        if (gdd.isModified() && !gdd.isEmpty()) {
		        file = gdd.getFile();
		        name = (file == null ? f.getTitle(): file.getName() );
		        // okToSaveGDF returns the button index. With three changed frames, count goes 1,
		        // 2, 3: the first two prompts show Yes, No, No to all, Cancel (Cancel is 3) and
		        // the last shows Yes, No, Cancel (Cancel is 2).
		        n = okToSaveGDF(f, name, numChanged <= ++count, (i == 0));
		        // Ends the whole walk on Cancel in the four-button set (3), Cancel in the
		        // three-button set (2 while this is the last changed frame) or a closed prompt
		        // (-1).
		        if (n == 3 ||
		        	n == 2 && numChanged <= count ||
		        	n == -1) return false;
		        // Yes saves the frame; a 2 reaching the branch below can only mean No to all,
		        // because the last-frame Cancel and -1 returned above.
		        if (n == JOptionPane.YES_OPTION) {
		        	if (file == null) {
		        		// An unsaved document needs a file name; if the Save As dialog fails or is
		        		// cancelled, i and count step back so the same frame is asked again.
		        		if (!saveAsFile(f, name)) {
		        			i--; count--;	// saving failed: repeat this dialog.
		        			continue;
		        		}
		        	} else {
		        		if (!saveToGDF(f, file)) return false;
		        	}
		        } else if (n == 2 || n == -1) break;
	        }
	        // Reached after Yes with a successful save, after No, and for frames that needed no
	        // prompt.
	        f.close();
        }		
		return true;
    }

    /**
     * Uses the same modified-and-not-empty test as saveAllFrames so the two counts agree.
     */
    private int countChangedFrames() {
		JInternalFrame allFrames[] = desktop.getAllFrames();
	    int numFrames = (allFrames == null ? 0 : allFrames.length );
	    LayoutFrame f;
	    GraphDefinitionDocument gdd;
	    int count = 0;
	    for (int i = 0; i < numFrames; i++) {
	    	if (!(allFrames[i] instanceof LayoutFrame)) continue;
	    	f = (LayoutFrame) allFrames[i];
	    	gdd = f.getGDD();
	        if (gdd.isModified() && !gdd.isEmpty()) count++;
	    }
	    return count;
    }

	/**
	 * Builds the template pane and the code frame that shows it, and adds the frame to desktop.
	 * The scroll listeners store and restore each layout's code scroll position, so switching
	 * graphs keeps each one's place.
	 */
	protected void createSourceFrame() {
        JInternalFrame frame = new JInternalFrame();
        
        template = new JTextPane();
        String serif = RB.getStringResource("FontFamilySerif.txt");
        template.setBorder(new EmptyBorder(5, 5, 5, 5));
        template.setForeground(Color.black);
        template.setFont(new Font(serif, Font.ITALIC, 16));
        template.setSelectedTextColor(Color.white);
        template.setSelectionColor(new Color(0, 0, 132));
        template.setEditable(false);
        StyledDocument doc = template.getStyledDocument();
        // The attributes are set on the default style object obtained from the shared default
        // StyleContext, and all three document styles added below take it as parent, so they
        // inherit its serif family, size 16, italics and black unless they override them.
        javax.swing.text.Style code = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setForeground(code, Color.black);
        StyleConstants.setFontSize(code, 16);
        StyleConstants.setItalic(code, true);
        StyleConstants.setFontFamily(code, serif);
        // The names code, comment and highlight match the first element of each pair produced by
        // toFormattedTemplateCode, which the code-building loops pass to getStyle.
        doc.addStyle("code", code);
        javax.swing.text.Style s = doc.addStyle("comment", code);
        StyleConstants.setForeground(s, new Color(63, 127, 95));
        StyleConstants.setItalic(s, false);
        s = doc.addStyle("highlight", code);
        StyleConstants.setForeground(s, new Color(241, 77, 92));
        codeFrame = frame;
    	codeFrame.setTitle(defaultCodeFrameTitle);
    	codeFrame.setFrameIcon(new ImageIcon(Resources.getSmallImage("SAS")));
    	codeFrame.setVisible(true);
    	codeFrame.setResizable(true);
        codeFrame.setMaximizable(true);
        codeFrame.setIconifiable(true);
    	codeFrame.setClosable(true);
    	codeFrame.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    	// The scroll pane must stay the content pane's first child, since the listeners and
    	// updateTemplateCode fetch it with getComponent(0).
    	codeFrame.getContentPane().add(new JScrollPane(template));
    	// Width comes from the graphWidth preference, height from the fixed code frame height.
    	codeFrame.setSize(graphWidth, codeFrameHeight);
    	desktop.add(codeFrame);
    	codeFrame.addInternalFrameListener(new InternalFrameAdapter() {
    		// Closing hides the frame instead of discarding it, unchecks View > Code and zeroes
    		// the current layout's stored scroll value and maximum.
    		public void internalFrameClosed(InternalFrameEvent e) {
    			codeFrame.setVisible(false);
    			if (viewCode.getState()) viewCode.setState(false);
    			if (currentLayout != null) {
		        	currentLayout.setCodeFrameScrollValue(0);
		        	currentLayout.setCodeFrameMaxScroll(0);
    			}
    		}
    		// Leaving the frame stores the viewport's y offset and the scroll bar maximum in the
    		// current layout; updateTemplateCode later uses both to rescale the caret.
    		public void internalFrameDeactivated(InternalFrameEvent e) {
	        	super.internalFrameDeactivated(e);
	        	JScrollPane codeScrollPane = ((JScrollPane) codeFrame.getContentPane().getComponent(0));
	        	if (currentLayout != null) {
			        currentLayout.setCodeFrameScrollValue((int) codeScrollPane.getViewport().getViewPosition().getY());
			        currentLayout.setCodeFrameMaxScroll(codeScrollPane.getVerticalScrollBar().getMaximum());
	        	}
    		}
    		// Returning to the frame restores the stored offset through setCodeFrameScroll.
    		public void internalFrameActivated (InternalFrameEvent e) {
    			super.internalFrameActivated(e);
	        	setCodeFrameScroll();	
    		}
    	});
    }
    
    /**
     * Moves the code viewport to the y offset stored on the current layout; does nothing without
     * one.
     */
    public void setCodeFrameScroll () {
    	JScrollPane codeScrollPane = ((JScrollPane) codeFrame.getContentPane().getComponent(0));
    	if (currentLayout != null)  codeScrollPane.getViewport().setViewPosition(new Point(0, currentLayout.getCodeFrameScrollValue()));
    }
    
    /**
     * Shortcut for an unlinked frame.
     */
    protected LayoutFrame createLayoutFrame(String name) {
        return createLayoutFrame(name, false);
    }
                 
    /**
     * Creates a frame for one of three name forms: a name starting with GDF: (the prefix and the
     * following space, five characters, are cut, so "GDF: bar.sgd" titles it bar.sgd), "Plot
     * Layout" for a blank plot, or "Scatter Matrix Layout". Any other name returns null. The frame
     * is made resizable, closable and iconifiable, put in front on desktop and selected.
     */
    protected LayoutFrame createLayoutFrame(String name, boolean linked) {
    	LayoutFrame frame = null;
    	if (name.startsWith("GDF:")) {
    		frame = new LayoutFrame(name.substring(5), this, linked);
    		frame.setLocation(getStartX(), getStartY());
    		frame.getGraphPane().setLayout(new BorderLayout());
    	} else if (name.equals("Plot Layout")) {
    		// The name generator hands out a document name built from the localized Graph base.
    		String gname = docNameGen.get(RB.getStringResource("Graph.txt")); 
			if (linked) {
				frame = LayoutFrame.newPlotFrame(this, gname, linked);
			} else {
				frame = LayoutFrame.newPlotFrame(this, gname, linked);
			}
    	} else if (name.equals("Scatter Matrix Layout")) {
    		frame = LayoutFrame.newScatterMatrixFrame(this, docNameGen.get(RB.getStringResource("ScatterMatrix.txt")));
    		// A scatter matrix created successfully hides the gallery it was chosen from.
    		if (frame != null) pgd.setVisible(false);
    	}
        if (frame == null) return null;
		
        frame.setResizable(true);
        frame.setClosable(true);
        frame.setMaximizable(false);
        frame.setIconifiable(true);
        // Index 0 places the new frame in front of the others on the desktop.
        desktop.add(frame, 0);
        frame.setVisible(true);
        // Selection can be vetoed; the frame is returned either way.
        try { frame.setSelected(true); } catch (PropertyVetoException pve) {}
        return frame;
    }

    /**
     * Variant that can follow the new frame with a data assignment dialog; when that dialog ends
     * with anything but OK, the frame is disposed and null is returned.
     */
    protected LayoutFrame createLayoutFrame(String name, boolean linked, boolean dataDialog) {
    	LayoutFrame frame = createLayoutFrame(name, linked);
    	if (dataDialog) {
	        LinkedVariableSelectorDialog vsd = new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"), 
	                        thisDesigner, workspace);
	        vsd.setLocationRelativeTo(thisDesigner);
	        // Reuses the dataset cached from the last dialog while checkDatasetError reports
	        // nothing for lib.dataset; otherwise the cache is cleared because the dataset is gone.
	        if (libraryName != null && datasetName != null) {
	        	if (workspace.checkDatasetError(libraryName + "." + datasetName) == null) {
	        		vsd.getVariableSelectorPanel().selectDataset(libraryName, datasetName);	
	        	} else {
	        		// dataset was deleted
	        		libraryName = null;
	        		datasetName = null;
	        	}
	        }
	       // When a cached selection survives and a selector panel is still alive, that panel's
	       // library and dataset take precedence and are reselected in the new dialog.
	       if (libraryName != null && datasetName != null && variableSelector != null) {
	    	   // use the library and dataset selected in previous plot
	    	   libraryName = variableSelector.getLibraryName();
	    	   datasetName = variableSelector.getDatasetName();
	    	   vsd.getVariableSelectorPanel().selectDataset(libraryName, datasetName);
	       }
	       // The new dialog's panel becomes the shared selector read by getSelectedDataset and
	       // disposeVariableSelectorDialog.
	       variableSelector = vsd.getVariableSelectorPanel();
	       vsd.setDataOnly(true);
	       vsd.setPlotName(null, frame.getGDD());
	       vsd.pack();
	       vsd.setVisible(true);
	        // lastAction holds the label of the button that closed the dialog; only OK keeps the
	        // frame.
	        if (!vsd.lastAction.equals("OK")) {
	        	frame.dispose();
	        	frame = null;
	        }
    	}
		return frame;
    }
    
    /**
     * Reopens the data assignment dialog for a frame, the current layout when frame is null. The
     * document state is marked first so discardUpdates can settle the dialog's changes; on OK,
     * plots left invalid are removed and the graph is rebuilt.
     */
    public void invokeDataAssigndialog(LayoutFrame frame) {
    	if (frame == null) frame = getCurrentLayout();
    	markCurrentState();
        LinkedVariableSelectorDialog vsd = new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"), 
                thisDesigner, workspace);
        vsd.setLocationRelativeTo(thisDesigner);
        // Preselects the frame's first dataset, split into library and dataset names; failing
        // that, the last selector's choice.
        if (frame.graph.gdd != null && frame.graph.gdd.getFirstDataset() != null) {
        	String str = frame.graph.gdd.getFirstDataset();
	    	vsd.getVariableSelectorPanel().selectDataset(GraphDefinitionDocument.getLibraryName(str), GraphDefinitionDocument.getDatasetName(str));	
	    } else if (variableSelector != null) {
	    	vsd.getVariableSelectorPanel().selectDataset(variableSelector.getLibraryName(), variableSelector.getDatasetName());
	    }
        variableSelector = vsd.getVariableSelectorPanel();
        frame.graph.gdd.createDynamicVarsList(this, null);
        vsd.setDataOnly(true);
        vsd.setPlotName(null, frame.getGDD());   
        vsd.setVisible(true);
        boolean ok = vsd.lastAction.equals("OK");
        // Receives true when the dialog did not end with OK, the same convention the property
        // dialogs use.
        discardUpdates(!ok);
        if (ok) {
        	getCurrentGDD().removeInvalidPlots(this);
        	updateGraph();
        }

    }
    
    /**
     * Desktop for the palette: dragging is disabled by a manager whose dragFrame does nothing, and
     * every resize stretches all its frames to the new bounds, so the palette always fills the
     * left pane.
     */
    class StationaryDesktopPane extends JDesktopPane {

        public StationaryDesktopPane() {
            super();

            setDesktopManager(new DefaultDesktopManager() {
                public void dragFrame(JComponent f, int newX, int newY) {}
            });
        }
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x,y,width,height);
            JInternalFrame[] frames = getAllFrames();
            for (int i = 0; i < frames.length; i++) {
            	frames[i].setSize(width, height);
            }
        }
    }
        
    public class SGDAboutFrame extends AboutFrame {
        public SGDAboutFrame(Object rgIn, SASIcon sasIcon, String fullAppName, String version, String buildDate, boolean useRBSizingIn) {
            super(rgIn, sasIcon, fullAppName, version, buildDate, useRBSizingIn);
            copyrightText = RB.getStringResource("CopyrightText.txt");
        }
    }




  /**
   * Builds the File, Edit, View, Insert, Format, Tools and Help menus, keeping in fields the items
   * other methods enable or disable. Must run after createToolBar, because it finishes by setting
   * the enabled state of toolbar buttons, and after preferences load, because the style submenu
   * reads defaultStyle.
   */
  private JMenuBar createMenuBar() {
    menuBar = new JMenuBar();
    JMenu menu = null;
    JMenu subMenu = null;
    JMenuItem menuItem = null;

    menu = new JMenu(RB.getStringResource("File.txt"));
    // Each time File opens, Save and Save As copy their toolbar buttons' state, and adding to the
    // gallery needs a non-empty current graph.
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        if (currentLayout != null) {
          save.setEnabled(saveButton.isEnabled());
          saveAs.setEnabled(saveAsButton.isEnabled());
          addToPlotGalleryMenuItem.setEnabled(!(currentLayout.getGDD().isEmpty()));
        } else {
          save.setEnabled(false);
          saveAs.setEnabled(false);
          addToPlotGalleryMenuItem.setEnabled(false);
        }
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });

    subMenu = new JMenu(RB.getStringResource("New.txt"));
    subMenu.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));

    menu.add(subMenu);

    menuItem = new JMenuItem(RB.getStringResource("BlankGraph.txt"));
    ImageIcon icon = new ImageIcon(Resources.getSmallImage("Graph"));
    menuItem.setIcon(Util.getNewIcon(icon));

    // Ctrl+N makes a blank unlinked plot; Ctrl+G below makes a linked one and asks for data first.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        createLayoutFrame("Plot Layout");
      }
    });
    subMenu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("BlankSharedVariableGraph.txt"));
    Icon link = new ImageIcon(Resources.getSmallImage("Link"));

    Icon cc = Util.getCompoundIcon(icon, link);
    Icon linkIcon = Util.getNewIcon(cc);

    menuItem.setIcon(linkIcon);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Linked frame with the data dialog; cancelling that dialog disposes the frame.
        createLayoutFrame("Plot Layout", true, true);
      }
    });
    subMenu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("FromGraphGallery.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Plot Gallery")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newPlots();
      }
    });
    subMenu.add(menuItem);


    menuItem = new JMenuItem(RB.getStringResource("OpenEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Open")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openGDF();
      }
    });
    menu.add(menuItem);

    JMenu orMenu = new JMenu(RB.getStringResource("OpenRecent.txt"));
    orMenu.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    // Rebuilt each time the submenu opens, listing at most maxMRUFiles history entries numbered
    // from 1, each with its full path as tooltip; an empty history shows one disabled item.
    orMenu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        JMenu srcORMenu = (JMenu) e.getSource();

        // Delete contents of orMenu
        srcORMenu.removeAll();

        if (gdfFiles.size() == 0) { // Display the fact that the list is empty
          JMenuItem mItem = new JMenuItem(RB.getStringResource("EmptyAngleBrackets.txt"));
          mItem.setEnabled(false);
          srcORMenu.add(mItem);
        } else {
          // Rebuild the menu of most recently open files
          for (int i = 0; ((i < gdfFiles.size()) && (i < maxMRUFiles)); i++) {
            // Final copies captured by the item's listener, so each item opens its own file.
            final String fullName = (String) gdfFiles.get(i);
            final File gFile = new File(fullName);
            String name = gFile.getName();
            String label = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"),
                                      Integer.toString(i+1), name);
            JMenuItem mItem = new JMenuItem(label);
            mItem.setToolTipText(fullName);
            mItem.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                openGDFFile(gFile);
              }
            });
            srcORMenu.add(mItem);
          }
        }
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });
    menu.add(orMenu);

    close = new JMenuItem(RB.getStringResource("Close.txt"));
    close.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    // Closes the selected frame. A modified non-empty LayoutFrame gets the three-button prompt
    // first: Yes saves (through Save As when it has no file) and aborts the close on failure,
    // Cancel or closing the prompt aborts, No closes without saving.
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JInternalFrame frame = desktop.getSelectedFrame();
        if (frame != null) {
          try {
            if (frame instanceof LayoutFrame) {
              LayoutFrame f = (LayoutFrame) frame;
              GraphDefinitionDocument gdd = f.getGDD();
              if (gdd.isModified() && (!gdd.isEmpty())) {
                File file = gdd.getFile();
                String name = (file == null) ? f.getTitle() : file.getName();
                int n = okToSaveGDF(f, name, true, false);
                if (n == JOptionPane.YES_OPTION) {
                  if (file == null) {
                    if (!saveAsFile(f, name)) {
                      return;
                    }
                  } else {
                    if (!saveToGDF(f, file)) {
                      return;
                    }
                  }
                } else if ((n == JOptionPane.CANCEL_OPTION) || (n == JOptionPane.CLOSED_OPTION)) {
                  return;
                }
              }
            }
            // setClosed can be vetoed; that exception is swallowed along with any other failure.
            frame.setClosed(true);
          } catch (Exception ex) {
            // ignore
          }
        }
      }
    });
    menu.add(close);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("Save.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Save")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveToGDF();
      }
    });
    save = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("SaveAsEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Save As")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveAsFile(null);
      }
    });
    saveAs = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("SaveinGraphGalleryEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // One panel is reused across retries so the user's entries survive a rejected attempt; the
        // loop ends when addToGallery succeeds or the dialog is dismissed.
        final AddToGraphGalleryPanel pgPanel = new AddToGraphGalleryPanel(thisDesigner);
        boolean done = false;
        int result;
        // Keep asking until the graph is added or the dialog is dismissed
        while (!done) {
          result = DesignerDialog.showInputDialog(thisDesigner,
                  RB.getStringResource("SaveinGraphGallery.txt"), pgPanel);
          if (result == JOptionPane.OK_OPTION) {
            done = pgPanel.addToGallery();
          } else {
            done = true;
          }
        }
      }
    });
    addToPlotGalleryMenuItem = menuItem;
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("PrintSetupEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Print Setup")));
    menuItem.addActionListener(new ActionListener() { // page menu
      public void actionPerformed(ActionEvent e) {
        setupPage();
      }
    });
    page = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("PrintEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Print")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() { // print menu
      public void actionPerformed(ActionEvent e) {
        printFrame();
      }
    });
    print = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("PrintPreviewEllipsis.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Print Preview")));
    menuItem.addActionListener(new ActionListener() { // print preview menu
      public void actionPerformed(ActionEvent e) {
        printPreview();
      }
    });
    printPreview = menuItem;
    menu.add(menuItem);

    // Disable the export item when there are no more styles to export.
    menu.addSeparator();
    // A second File menu listener: Export is enabled only while the collection holds at least one
    // style that is not predefined, since getMoreStyles with false returns the user styles.
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        export.setEnabled(getMoreStyles(styleCollection, false).length > 0);
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });

    export = new JMenuItem(RB.getStringResource("ExportStyleEllipsis.txt"));
    export.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    export.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    export.addActionListener(new ActionListener() { // export menu
      public void actionPerformed(ActionEvent e) {
        ExtendedFileChooser.ExportFileChooser fileChooser = new ExtendedFileChooser.ExportFileChooser(SGDesigner.this);
        // Defaults the file name to the chooser's selected style inside its current folder.
        fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(), fileChooser.getSelectedStyle()));
        int returnVal = fileChooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          // Retrieve the File
          File dest = fileChooser.getSelectedFile();
          // Append the SAS Style extension if necessary.
          String ext = GraphFileFilter.getExtension(dest);
          // A name without extension gets .sas appended; a given extension is kept.
          if (ext == null) {
            dest = new File(dest.getPath() + ".sas");
          }
          // Retrieve the style
          String outStyleName = fileChooser.getSelectedStyle();
          Style outStyle = styleCollection.getStyle(outStyleName);
          // Generates the style template from the collection's style of that name; a false result
          // shows an error box.
          boolean rc = Utils.generateSASStyleTemplate(outStyle,dest);
          if (!rc) {
            JOptionPane.showMessageDialog(null,RB.getStringResource("StylecouldnotbesavedMSG.txt"),
                            RB.getStringResource("ExportStyleMSGTITLE.txt"),JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });
    menu.add(export);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("Exit.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Exits only when every modified graph was dealt with; cleanupExit(true) also saves
        // preferences.
        if (saveAllFrames()) cleanupExit(true);
      }
    });
    menu.add(menuItem);

    menuBar.add(menu);

    //======== Edit Menu ========
    menu = new JMenu(RB.getStringResource("Edit.txt"));
    menuItem = new JMenuItem(RB.getStringResource("Undo.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Undo")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        undo();
      }
    });
    undo = menuItem;
    // Undo and Redo start disabled; saveCurrentState, discardUpdates and setOutputViewEnabled turn
    // them on from the document's stacks.
    undo.setEnabled(false);
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Redo.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Redo")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        redo();
      }
    });
    redo = menuItem;
    redo.setEnabled(false);
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("SelectAll.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Dummy")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Select All acts only on the code pane, which gets focus first so the selection shows and
        // Copy can take it.
        template.grabFocus();
        template.selectAll();
      }
    });
    selectall = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Copy.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Copy")));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyToClipboard();
      }
    });
    copy = menuItem;
    menu.add(menuItem);

    menuBar.add(menu);
    //======== End Edit Menu ========

    //======== View Menu ========
    menu = new JMenu(RB.getStringResource("View.txt"));
    viewGallery = new JCheckBoxMenuItem(RB.getStringResource("GraphGallery.txt"), true);
    viewGallery.setIcon(new ImageIcon(Resources.getSmallImage("Plot Gallery")));
    // Checking the item shows the gallery through newPlots, unchecking hides it; failures are
    // ignored.
    viewGallery.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JCheckBoxMenuItem cb = (JCheckBoxMenuItem) e.getSource();
        try {
          if (cb.getState()) {
            newPlots();
          } else {
            if (pgd != null) {
               pgd.setVisible(false);
            }
          }
        } catch (Exception ex) {
          // ignore
        }
      }
    });
    menu.add(viewGallery);
    viewPrimitives = new JCheckBoxMenuItem(RB.getStringResource("Elements.txt"), true);
    viewPrimitives.setIcon(new ImageIcon(Resources.getSmallImage("Design")));
    viewPrimitives.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JCheckBoxMenuItem cb = (JCheckBoxMenuItem) e.getSource();
        try {
          if (cb.getState()) {
            primitiveFrame.setVisible(true);
            // Closing the palette removes it from designDesktop, so it is added back before being
            // shown.
            if (primitiveFrame.getParent() != designDesktop)
              designDesktop.add(primitiveFrame);
            designDesktop.setVisible(true);
            mainSplitPane.setDividerSize(5);
            mainSplitPane.setDividerLocation(splitWidth);
            primitiveFrame.setSelected(true);
          } else { // hide palette
            // Remembers the divider position before collapsing the left pane to zero width.
            splitWidth = mainSplitPane.getDividerLocation();
            mainSplitPane.setDividerLocation(0);
            mainSplitPane.setDividerSize(0);
          }
        } catch (Exception ex) {
          // ignore
        }
      }
    });
    menu.add(viewPrimitives);
    viewCode = new JCheckBoxMenuItem(RB.getStringResource("Code.txt"), false);
    viewCode.setIcon(new ImageIcon(Resources.getSmallImage("SAS")));
    viewCode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          if (viewCode.getState()) {
            // The code frame is re-added in front when closing removed it from desktop.
            if (codeFrame.getParent() != desktop) desktop.add(codeFrame,0);
            codeFrame.setVisible(true);
            setOutputViewEnabled(true);
          } else {
            codeFrame.setVisible(false);
            setOutputViewEnabled(false);
          }
        } catch (Exception ex) {
          // ignore
        }
      }
    });
    menu.add(viewCode);

    menuBar.add(menu);
    //======== End View Menu ========

    //======== Insert Menu ========
    menu = new JMenu(RB.getStringResource("Insert.txt"));
    menuItem = new JMenuItem(RB.getStringResource("Title.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Title")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addTitle();
      }
    });
    addTitle = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Footnote.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Footnote")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addFootnote();
      }
    });
    addFootnote = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("GlobalLegend.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Global Legend")));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addLegend();
      }
    });
    addLegend = menuItem;
    menu.add(menuItem);

    menu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("Row.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Add Row")));
    // Row and Column share addRowColumn; the action command tells its ResizableCellActionListener
    // which to add, and the toolbar buttons carry the same commands.
    menuItem.setActionCommand("Add a Row");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addRowColumn(e);
      }
    });
    addRow = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("Column.txt"));
    menuItem.setIcon(new ImageIcon(Resources.getSmallImage("Add Column")));
    menuItem.setActionCommand("Add a Column");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addRowColumn(e);
      }
    });
    addColumn = menuItem;
    menu.add(menuItem);

    menuBar.add(menu);
    //======== End Insert Menu ========

    //======== Format Menu ========
    menu = new JMenu(RB.getStringResource("Format.txt"));
    menuItem = new JMenuItem(RB.getStringResource("GraphPropertiesEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editGraphProperties(e);
      }
    });
    graphProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("AxisPropertiesEllipsis.txt"));
    // The action commands set on the Format items travel with the event into the property
    // listeners; editRowColAxisProperties compares against ColAxisProperties to choose between
    // column and row axes.
    menuItem.setActionCommand("Axis Properties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editAxisProperties(e);
      }
    });
    axisProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("ColumnAxisPropertiesEllipsis.txt"));
    menuItem.setActionCommand("ColAxisProperties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editRowColAxisProperties(e);
      }
    });
    colAxisProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("RowAxisPropertiesEllipsis.txt"));
    menuItem.setActionCommand("RowAxisProperties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editRowColAxisProperties(e);
      }
    });
    rowAxisProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("PlotPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Plot Properties");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editPlotProperties(e);
      }
    });
    plotProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("TextPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Text Properties...");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editTextProperties(e);
      }
    });
    textProperties = menuItem;
    menu.add(menuItem);

    menuItem = new JMenuItem(RB.getStringResource("LegendPropertiesEllipsis.txt"));
    menuItem.setActionCommand("Legend Properties...");
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editLegendProperties(e);
      }
    });
    legendProperties = menuItem;
    menu.add(menuItem);

    menu.addSeparator();

    // If a non-blank layout is current, sync the style menu with its style
    subMenu = new JMenu(RB.getStringResource("Style.txt"));
    // On opening Style: with a non-blank current layout, the items are enabled, the collection's
    // current style follows the layout's style and that name moves to the top of the recent list;
    // otherwise the items are disabled and the current style falls back to the preferred one.
    subMenu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        if ((currentLayout != null)&&(!currentLayout.isBlankFrame()))  {
          setStyleMenuEnabled(true);
          Style curStyle =
                  styleCollection.getStyle(currentLayout.getGDD().getStyleName());
          styleCollection.setCurrentStyle(curStyle);
          updateStyleMenu(Utils.getStyleDisplayName(curStyle), false);
        } else {
          setStyleMenuEnabled(false);
          styleCollection.setCurrentStyle(currentPreferredStyle);
        }
      }
      public void menuDeselected(MenuEvent e) {
      }
      public void menuCanceled(MenuEvent e) {
      }
    });
    menu.add(subMenu);

    // Set up the style menu here and add listeners
    String pref = preferences.getProperty("defaultStyle");
    // init has already replaced a preferred style missing from the collection with the application
    // default before this lookup.
    currentPreferredStyle = styleCollection.getStyle(pref);

    menuItem = new JCheckBoxMenuItem(Message.format(
                      RB.getStringResource("AddAngle.fmt.txt"),
                      currentPreferredStyle.getDisplayName()));
    // The action command holds the preference name, so the listener looks the style up by it;
    // preferredStyleChanged updates label and command together.
    menuItem.setActionCommand(pref);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Passing true checks the preferred item instead of moving the style into the recent list.
        updateStyle(styleCollection.getStyle(e.getActionCommand()),true);
      }
    });
    preferredStyle = menuItem;
    subMenu.add(menuItem);

    subMenu.addSeparator();

    // Recent items start with the five default names; their listener reads the action command that
    // updateStyleMenu rewrites as the list rotates.
    for (int i=0; i<recentStyle.length; i++) {
      menuItem = new JCheckBoxMenuItem(defRecentStyles[i]);
      menuItem.setActionCommand(defRecentStyles[i]);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateStyle(styleCollection.getStyle(e.getActionCommand()));
        }
      });
      recentStyle[i] = menuItem;
      subMenu.add(menuItem);
    }

    subMenu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("MoreStylesEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showMoreStyle(e);
      }
    });
    moreStyleDialog = menuItem;
    subMenu.add(menuItem);

    subMenu.addSeparator();

    menuItem = new JMenuItem(RB.getStringResource("EditCurrentStyleEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editCurrentStyle(e);
      }
    });
    editCurrentStyle = menuItem;
    subMenu.add(menuItem);
    //======== End Format Menu ========

    menuBar.add(menu);

    //======== Tools Menu ========
    menu = new JMenu(RB.getStringResource("Tools.txt"));
    // Connection settings panel, also clicked by init's retry loop. Only an OK from a non-internal
    // session writes the new values into preferences.
    serverMenuItem = new JMenuItem(RB.getStringResource("ServerEllipsis.txt"));
    serverMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        final ServerConfigPanel scPanel = new ServerConfigPanel(preferences,internal);
        int result = DesignerDialog.showInputDialog(thisDesigner,
                RB.getStringResource("ServerConfiguration.txt"),scPanel);
        if ((result == JOptionPane.OK_OPTION) & (!internal)) {
          scPanel.updatePreferences();
        }
      }
    });

    menuItem = new JMenuItem(RB.getStringResource("StyleEditorEllipsis.txt"));
    menuItem.addActionListener(new ActionListener() { // style editor menu
      public void actionPerformed(ActionEvent e) {
        // Full style editor; editCurrentStyle opens the same dialog limited to the current style.
        editStyle(e,false);
      }
    });
    styleEditor = menuItem;
    menu.add(menuItem);

    JMenuItem prefsItem = new JMenuItem(RB.getStringResource("PreferencesEllipsis.txt"));
    prefsItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        final OptionsPanel optsPanel = new OptionsPanel(thisDesigner);
        int result = DesignerDialog.showInputDialog(thisDesigner,
                   RB.getStringResource ("Preferences.txt"), optsPanel);
        // Preferences change only when the options dialog ends with OK.
        if (result == JOptionPane.OK_OPTION) {
          optsPanel.updatePreferences();
        }
      }
    });
    menu.add(prefsItem);

    menuBar.add(menu);
    //======== End Tools Menu ========

    //======== Help Menu ========
    menu = new JMenu(RB.getStringResource("Help.txt"));

    String msg = Message.format(RB.getStringResource("AboutEllipses.fmt.txt"), fullAppName);
    menuItem = new JMenuItem(msg);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SASIcon sasIcon = new SASIcon(SGDesigner.this);

        // The About frame is built on first use and afterwards only shown and raised.
        if (aboutFrame == null) {
          String name = RB.getStringResource("AboutDialog.TitleText.txt");
          // It receives a null version and the buildDate read in init.
          aboutFrame = new SGDAboutFrame(RB.getResources(), sasIcon, name, null, buildDate, true);
          String msg = Message.format(RB.getStringResource("About.fmt.txt"), fullAppName);
          aboutFrame.setTitle(msg);
        }
        aboutFrame.setVisible(true);
        aboutFrame.toFront();
      }
    });
    menu.add(menuItem);

    menuBar.add(menu);
    //======== End Help Menu ========

    menuBar.setBorder(BorderFactory.createEtchedBorder());
    // Everything graph-related starts disabled; the first selected layout enables it through
    // setOutputViewEnabled.
    setFormatEnabled(false, null);
    setCodeViewEnabled(false);
    setOutputViewEnabled(false);

    return menuBar;
  }



	/**
	 * Builds the toolbar whose buttons repeat File, Edit and Insert items and call the same
	 * methods; their fields are toggled by the same enable methods and by setBusy.
	 */
	protected JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.setBorderPainted(true);
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		toolbar.addSeparator(new Dimension(5, 24));

		final Icon newIcon = Util.getNewIcon(new ImageIcon(Resources.getSmallImage("Graph")));
		newButton = new HoveredButton(newIcon);

		newButton.setToolTipText(RB.getStringResource("NewBlankGraph.txt"));
		newButton.setContentAreaFilled(false);
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createLayoutFrame("Plot Layout");
			}
		});
		toolbar.add(newButton);

		galleryButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Plot Gallery")));
		galleryButton.setContentAreaFilled(false);
		galleryButton.setToolTipText(RB.getStringResource("ViewGraphGallery.txt"));
		galleryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newPlots();
			}
		});
		toolbar.add(galleryButton);

		openButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Open")));
		openButton.setContentAreaFilled(false);
		openButton.setToolTipText(RB.getStringResource("Open.txt"));
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openGDF();
			}
		});
		toolbar.add(openButton);
		

		saveButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Save")));
		saveButton.setContentAreaFilled(false);
		saveButton.setToolTipText(RB.getStringResource("Save.txt"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveToGDF();
			}
		});
		toolbar.add(saveButton);

		saveAsButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Save As")));
		saveAsButton.setContentAreaFilled(false);
		saveAsButton.setToolTipText(RB.getStringResource("SaveAs.txt"));
		saveAsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsFile(null);
			}
		});
		toolbar.add(saveAsButton);
		

		printButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Print")));
		printButton.setContentAreaFilled(false);
		printButton.setToolTipText(RB.getStringResource("Print.txt"));
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printFrame();
			}
		});
		toolbar.add(printButton);

		printPreviewButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Print Preview")));
		printPreviewButton.setContentAreaFilled(false);
		printPreviewButton.setToolTipText(RB.getStringResource("PrintPreview.txt"));
		printPreviewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printPreview();
			}
		});
		toolbar.add(printPreviewButton);

		toolbar.addSeparator();

		undoButton = new HoveredButton(new ImageIcon(Resources.getSmallImage(
				"Undo")));
		undoButton.setToolTipText(RB.getStringResource("Undo.txt"));
		undoButton.setContentAreaFilled(false);
		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				undo();
			}
		});
		// Undo and Redo stay disabled until a document records state.
		undoButton.setEnabled(false);
		toolbar.add(undoButton);

		redoButton = new HoveredButton(new ImageIcon(Resources.getSmallImage(
				"Redo")));
		redoButton.setToolTipText(RB.getStringResource("Redo.txt"));
		redoButton.setContentAreaFilled(false);
		redoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				redo();
			}
		});
		redoButton.setEnabled(false);
		toolbar.add(redoButton);
		
		copyButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Copy")));
		copyButton.setContentAreaFilled(false);
		copyButton.setToolTipText(RB.getStringResource("CopytoClipboard.txt"));
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyToClipboard();
			}
		});
		toolbar.add(copyButton);
		
		toolbar.addSeparator();

		titleButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Title")));
		titleButton.setToolTipText(RB.getStringResource("Title.txt"));
		titleButton.setContentAreaFilled(false);
		titleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addTitle();
			}
		});
		toolbar.add(titleButton);

		footnoteButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Footnote")));
		footnoteButton.setToolTipText(RB.getStringResource("Footnote.txt"));
		footnoteButton.setContentAreaFilled(false);
		footnoteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFootnote();
			}
		});
		toolbar.add(footnoteButton);

		legendButton = new HoveredButton(new ImageIcon(Resources.getSmallImage("Global Legend")));
		legendButton.setToolTipText(RB.getStringResource("GlobalLegend.txt"));
		legendButton.setContentAreaFilled(false);
		legendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addLegend();
			}
		});
		toolbar.add(legendButton);

		toolbar.addSeparator();

		rowButton = new HoveredButton(new ImageIcon(Resources
				.getSmallImage("Add Row")));
		// Same action commands as the Insert items, so addRowColumn treats both sources
		// identically.
		rowButton.setActionCommand("Add a Row");
		rowButton.setContentAreaFilled(false);
		rowButton.setToolTipText(RB.getStringResource("AddaRow.txt"));
		rowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRowColumn(e);
			}
		});
		toolbar.add(rowButton);

		columnButton = new HoveredButton(new ImageIcon(Resources
				.getSmallImage("Add Column")));
		columnButton.setActionCommand("Add a Column");
		columnButton.setToolTipText(RB.getStringResource("AddaColumn.txt"));
		columnButton.setContentAreaFilled(false);
		columnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRowColumn(e);
			}
		});
		toolbar.add(columnButton);

		toolbar.addSeparator();

		return toolbar;
	}

	/**
	 * Moves the path to the front of the history. With [a, b, c], reopening c (index 2) gives [c,
	 * a, b]; reopening a (index 0) changes nothing; a new path (index -1) is inserted first and,
	 * if the list then exceeds maxMRUFiles, the one extra last entry is dropped.
	 */
	private void updateGDFHistory(File file) {
		int idx = gdfFiles.indexOf(file.getAbsolutePath());
		if (idx > 0) {
			gdfFiles.remove(idx);
		}
		if (idx != 0) {
			gdfFiles.add(0, file.getAbsolutePath());
		}
		if (gdfFiles.size() > maxMRUFiles) {
			gdfFiles.remove(maxMRUFiles);
		}
	}
	
	public LayoutFrame getCurrentLayout() {
		return currentLayout;
	}

	/**
	 * Requires a current layout.
	 */
	public StatGraphContext getCurrentGraph() {
		return currentLayout.graph;
	}

	/**
	 * Null when no layout is current; getCurrentGDD relies on that.
	 */
	public DnDAdapter getCurrentDnD() {
		return currentLayout != null ? currentLayout.getDnDAdapter() : null;
	}

	/**
	 * Prefers the live selector panel; after it is disposed, the cached dataset name answers.
	 */
	public String getSelectedDataset() {
		if (variableSelector != null)
			return variableSelector.getDataSet();
		else
			return datasetName;
	}

	public GraphDefinitionDocument getCurrentGDD() {
		if (getCurrentDnD()==null)
			return null;

		return getCurrentDnD().getGDD();
	}

	/**
	 * Rewrites the code pane from the current document, rescales the caret to the layout's stored
	 * scroll position, then retitles the code frame and refreshes Save. Returns immediately while
	 * designMode is off, so offscreen renders never touch the pane.
	 */
	public void updateTemplateCode() {
		if (!designMode) {
			return;
		}

		DnDAdapter dnd = getCurrentDnD();

		if (dnd != null) {
			GraphDefinitionDocument gdd = dnd.getGDD();
			if (gdd != null) {
				try {
					StyledDocument doc = template.getStyledDocument();
					doc.remove(0, doc.getLength());
					
					// Each item is a pair: the style name (code, comment or highlight) and the
					// text to insert in that style; the __sgproc fragment is stripped from the
					// text.
					ArrayList list = gdd.toFormattedTemplateCode();
					boolean prevHigh = false;
					boolean curHigh = false;
					for (int i=0; i<list.size(); i++) {
						String[] item = (String[])list.get(i);
						
						// strip the left over __sgproc name
						item[1] = item[1].replaceAll("__sgproc", "");
						curHigh = item[0].equals("highlight");
						// At the start of each run of highlighted items a comment line is
						// inserted, indented with the characters before the item's first letter or
						// digit: for "   abc" blanks ends at 3 and the comment gets three leading
						// spaces.
						if (!prevHigh && curHigh) {
						    // precede highlighted code with a comment, keeping its leading indentation
						    int blanks = 0;
						    while (!Character.isLetterOrDigit(item[1].charAt(blanks)))
						        blanks++;
                            doc.insertString(doc.getLength(), Message.format(RB.getStringResource("CannotSubmit.fmt.txt"), item[1].substring(0, blanks)), doc.getStyle("comment")); 
						}
						doc.insertString(doc.getLength(), item[1], doc.getStyle(item[0]));
						prevHigh = curHigh;
					}
					// Render code, when the document can produce it, is appended unstyled after
					// the template.
					String renderCode = gdd.generateSGRenderCode();					
					if (renderCode != null)
						doc.insertString(doc.getLength(), renderCode, null);
				} catch (BadLocationException ex) {
				}

				// scale the scroll position
				int oldCaret = template.getCaretPosition();
				JScrollPane codeScrollPane = (JScrollPane)codeFrame.getContentPane().getComponent(0);

				double viewportHeight = codeScrollPane.getViewport().getHeight() + 0.0;

				int maxScroll = currentLayout.getCodeFrameMaxScroll(); 
				// Maps the stored scroll offset to a caret position: scrollPct = offset / (maximum
				// − viewport height), then caret = scrollPct × old caret. With offset 200, maximum
				// 1000 and a 200-pixel viewport, scrollPct is 0.25 and an old caret of 400 becomes
				// 100.
				double scrollPct = currentLayout.getCodeFrameScrollValue() / (maxScroll - viewportHeight); 

				double pos = scrollPct * oldCaret;
				template.setCaretPosition((int) Math.round(pos));
			} 
		}
		
		// The title format includes the current layout's title.
		codeFrame.setTitle(Message.format(RB.getStringResource("CodeFrameTitle.fmt.txt"), currentLayout.getTitle()));
		// The code text changed, so Save may now apply.
		enableSaveUI(true);
	}

	// maintain a single code cell highlight
	public void updateCellContents(SelectableCellInterface cell) {
        // If the last cell was an overlay and the new cell is an overlay
        if (lastSelectedCell instanceof OverlayComponent && cell instanceof OverlayComponent) {
            // Two overlays of the same PanelComponent count as one selection: the panel stays
            // highlighted and only the Format items are refreshed.
            Container lastSelParent = ((OverlayComponent)lastSelectedCell).getParent();
            
            // If this is part of a panel that was previously highlighted don't update
            if (lastSelParent instanceof PanelComponent && lastSelParent == ((OverlayComponent)cell).getParent()) {
                setFormatEnabled(true, lastSelectedCell);
                return;
            }
        }

        // Deselect the previously highlighted cell
        // only if this is a different cell.
		if (lastSelectedCell != null && cell != lastSelectedCell) {
			// A different cell replaces the old one: it is deselected, its Format items are turned
			// off and it is repainted; overlays inside a scatter matrix repaint the whole matrix,
			// other overlays redraw themselves.
			lastSelectedCell.setSelected(false);
			setFormatEnabled(false, lastSelectedCell);

			if (lastSelectedCell instanceof OverlayComponent) {
				if (((OverlayComponent)lastSelectedCell).getParent() instanceof ScatterPlotMatrixComponent) {
					((OverlayComponent)lastSelectedCell).getParent().repaint();
				} else
					((OverlayComponent)lastSelectedCell).redraw();
			}
			else
				lastSelectedCell.repaint();
		}

		// A null cell clears the selection; setFormatEnabled then disables the cell-specific items
		// while still enabling Graph Properties.
		lastSelectedCell = cell;
		
		setFormatEnabled(true, lastSelectedCell);	
	}

	/**
	 * Sounds only while debugBeep is set; submitGDD calls it before and after a submit when asked
	 * to beep.
	 */
	public static void beep() {
		if (debugBeep)
			Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Shuts down: disposes the Workspace and, when save is true, stores window size, divider
	 * positions and the file history in preferences before writing them. The exit code is 0 when
	 * saving and 1 otherwise; internal sessions return instead of calling System.exit.
	 */
	private void cleanupExit(boolean save) {
		int exitRc = save?0:1;
	    workspace.dispose();
		
		if (save) {
			Dimension appSize = getSize();
			preferences.setProperty("appWidth", Integer.toString(appSize.width));
			preferences.setProperty("appHeight", Integer.toString(appSize.height));
	
			int elmWidth = mainSplitPane.getDividerLocation();
			preferences.setProperty("elementsSplitWidth", Integer.toString(elmWidth));
	
			// The palette panel's own divider position is kept as plotsSplitHeight.
			int plHeight = dpp.getDividerLocation();
			preferences.setProperty("plotsSplitHeight", Integer.toString(plHeight));
	
			// History entries become mruFile0, mruFile1 and so on in newest-first order;
			// setupPreferences reads them back until the first gap.
			for (int i = 0; i < gdfFiles.size(); i++) {
				preferences.setProperty("mruFile" + i, ((String) gdfFiles.get(i)));
			}
			savePreferences();
		}
		
		if (aboutFrame != null)
		    aboutFrame.dispose();
		
		dispose();
		
		if (!internal)
		    System.exit(exitRc);
	}

	private void savePreferences() {
		try {
			// createNewFile leaves an existing file alone and the stream then overwrites it. The
			// parent folder must exist, which setupPreferences ensures when the file is missing.
			// Any failure is only printed.
			prefFile.createNewFile();
			OutputStream oStream = new FileOutputStream(prefFile);
			preferences.store(oStream, "SAS/Graph ODS Graphics Designer preferences");
			oStream.close();
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	/**
	 * Copies the code pane's selection when the code frame is selected; for a selected LayoutFrame
	 * it copies a picture of the graph pane at its on-screen size; for any other frame nothing
	 * happens.
	 */
	private void copyToClipboard() {
		Action copyAction = TransferHandler.getCopyAction();
		ActionEvent ac;
		JInternalFrame ji = desktop.getSelectedFrame();
		if (ji == codeFrame) {
			  // Runs Swing's standard copy action with the text pane as source, so the selected
			  // code reaches the clipboard.
			  ac = new ActionEvent(template, ActionEvent.ACTION_PERFORMED, 
	                (String) copyAction.getValue(Action.NAME), EventQueue
	                        .getMostRecentEventTime(), 0);
			  copyAction.actionPerformed(ac);
		} else {
			MDIDesktopManager manager = ((MDIDesktopManager) desktop
					.getDesktopManager());

			if (ji != null && ji instanceof LayoutFrame) {
				LayoutFrame lf = (LayoutFrame) ji;
				// The picture matches the graph pane's current width and height in pixels.
				int w = lf.getGraphPane().getWidth();
				int h = lf.getGraphPane().getHeight();
				BufferedImage bi = new BufferedImage(w, h,
						BufferedImage.TYPE_INT_RGB);
				Graphics g = bi.createGraphics();
				// The picture must look like the finished graph: navigation bar hidden, selection
				// highlight off and designMode cleared while painting, each restored right
				// afterwards.
				lf.hideNavigationBar();
				
				boolean lastSelected = false;
				// Clear any highlighting for the screen dump
				if (lastSelectedCell != null) {
				    lastSelected = lastSelectedCell.isSelected();
				    lastSelectedCell.setSelected(false);
				}
				
				// turn off design mode for run mode during screen dump (copy to clipboard)
				designMode = false;
				lf.getGraphPane().paint(g);
				designMode = true;

				// Reset the selection for the cell that was previously highlighted
				if (lastSelectedCell != null)
				    lastSelectedCell.setSelected(lastSelected);
				
				lf.showNavigationBar();
				g.dispose();

				// A throwaway JLabel carrying the image with ImageSelection as handler lets the
				// standard copy action export it under the image flavor.
				JLabel scratch = new JLabel(new ImageIcon(bi));
				scratch.setTransferHandler(new ImageSelection());
				ac = new ActionEvent(scratch, ActionEvent.ACTION_PERFORMED, null); 
				copyAction.actionPerformed(ac);
			}
		}
	}

	/**
	 * Shows the gallery, creating it on first use centred over the desktop. A hidden gallery has
	 * its selection cleared before reappearing; an iconified one is restored, a closed one
	 * re-added, and it is then selected, packed and raised.
	 */
	private void newPlots() {
		if (pgd == null) {
			pgd = new PlotGalleryDialog(this);
			// Centres the dialog: with a 1000-pixel-wide desktop and a 600-pixel dialog, x is the
			// desktop's x plus 200.
			int x = desktop.getX() + (desktop.getWidth() - pgd.getWidth()) / 2;
			int y = desktop.getY()
					+ (desktop.getHeight() - pgd.getHeight()) / 2;
			pgd.setLocation(x, y);
			desktop.add(pgd, 0);
		}

		if (!pgd.isVisible()) {
			pgd.clearSelection();
		}
		if (pgd.isIcon()) {
			try {
				pgd.setIcon(false);
			} catch (PropertyVetoException e) {
			}
		}
		if (pgd.isClosed()) {
			desktop.add(pgd, 0);
		}

		if (!pgd.isSelected()) {
			try {
				pgd.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		}
		pgd.pack();
		pgd.setVisible(true);
		pgd.toFront();
	}

	/**
	 * Creates and places the gallery without showing it, for callers that need pgd before it is
	 * visible.
	 */
	protected void preparePlotGalleryDialog() {
		if (pgd == null) {
			pgd = new PlotGalleryDialog(this);
			int x = desktop.getX() + (desktop.getWidth() - pgd.getWidth()) / 2;
			int y = desktop.getY() + (desktop.getHeight() - pgd.getHeight()) / 2;
			pgd.setLocation(x, y);
			desktop.add(pgd, 0);
		}
	}
	
	// do not localize the plot group
	protected void createNewPlot(String groupName, String plot) {
		createNewPlot(groupName, plot, false);
	}


	
	
	/**
	 * Loads a plot template into the GTML Editor bound to the appropriate LayoutFrame
	 * @param groupName The group to which the plot type belongs
	 * @param plot The name of the desired plot type as reported to and from the active PlotGallery
	 * @param localize Whether the default entry texts are replaced with localized ones
	 */
	protected void createNewPlot(String groupName, String plot, boolean localize){
		// Opens the gallery's .sgd for groupName and plot as a new document, then, for single-cell
		// plots, runs a data dialog suited to the plot (scatter matrix, linked or plain).
		// Cancelling or changing nothing closes the new frame and returns to the gallery;
		// otherwise the data is applied, the graph is rebuilt where needed and the gallery hides.
		File gdfFile = pgd.getPlotGDFFile(groupName, plot);
		// Plot names carry a five-character prefix such as Plot: that substring(5) drops, so
		// "Plot:Row Lattice" asks for the alternative name of "Row Lattice".
		String name = docNameGen.get(pgd.getAlternativePlotName(plot.substring(5)));
	    // openGDFFile makes the new frame current and, through updateCellContents, selects the
	    // parsed cell; the dialog code below reads both.
	    GraphDefinitionDocument gdd = openGDFFile(gdfFile, name, localize);
	    // A dataset or dynamic variable the workspace cannot supply stops here after the server
	    // log is flushed.
	    if(!workspace.checkDatasets(gdd, gdfFile.getName()) || !workspace.checkDynVars(gdd, gdfFile.getName()))
	    {
	    	workspace.flushSASLog();
	    	return;
	    }
	    // Scatter matrices deactivate the elements palette.
	    if (gdd.isSPM()) {
	    	dpp.setPrimitiveActivated(false);
	    }
	    currentLayout.setVisible(false);
	    currentLayout.setVisible(true);
	    //When we do a new open or a new plot template,
	    //make the current layout non closable until data is assigned
	    currentLayout.setClosable(false);
	    // Multi-cell graphs skip the data dialog: the user is told (unless suppressed), output
	    // actions and code are refreshed, the frame becomes closable and the gallery hides.
	    if(gdd.isMultiCellPlot()) {
	    	multiCellGraphFound();
	    	setOutputViewEnabled(true);
	    	updateTemplateCode();
			currentLayout.setClosable(true);
			pgd.setVisible(false);
	    	return;
	    }
	    else {
		    boolean oc_disposed = false;
	    	// The data dialog needs a selected overlay; without one the frame is simply made
	    	// closable and the gallery hidden below.
	    	if(lastSelectedCell instanceof OverlayComponent) {
	    		OverlayComponent oc = (OverlayComponent)lastSelectedCell;
	     		boolean computed = false;
	    		String datasetList = null;
	    		boolean panelable = oc.isPanelable();
	    		ScatterPlotMatrixComponent sm = null;
	    		VariableSelectorDialog vsd = null;
	    		gdd.createDynamicVarsList(this,oc);
	    		// Scatter matrices get a dialog bound to the matrix, linked graphs a linked
	    		// dialog, and other graphs a plain dialog for the overlay.
	    		if(gdd.isSPM())
	    		{
	    			sm = (ScatterPlotMatrixComponent)oc.getParent();
	    			vsd =  new ScatterMatrixVariableSelectorDialog(RB.getStringResource("AssignData.txt"),this, workspace, sm);
	    		}
	    		else if(gdd.isLinked())
	    		{
		    		vsd =  new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"),this, workspace, oc, -1);
	    		}
	    		else
	    		{
		    		vsd =  new VariableSelectorDialog(RB.getStringResource("AssignData.txt"),this, workspace, oc, 0);
	    		}

	    		vsd.setLocationRelativeTo(this);

	    			variableSelector = vsd.getVariableSelectorPanel();
	
	
            	// Panel plots hide the panel type choice; row lattices and horizontal bar panels
            	// hide the column choice, column lattices and vertical bar panels hide the row
            	// choice, and the class panel is tied to the overlay's trellis.
            	if(gdd.isPanelPlot())
            	{
            		vsd.classPanel.hidePanelType();
            		
            		if(plot.equals("Plot:Row Lattice") || plot.equals("Plot:Paneled Horizontal Bar"))
            			vsd.classPanel.hideColumn();
            		else if(plot.equals("Plot:Column Lattice") || plot.equals("Plot:Paneled Vertical Bar"))
            			vsd.classPanel.hideRow();
            		
            		vsd.classPanel.trellis = (TrellisPlot)oc.getParent();
            		vsd.classPanel.setDefaultValues();
            	}
	    		// State is pushed before the dialog so its changes sit on top of an undo snapshot.
	    		gdd.pushCurrentState();//if the user cancels, the overlay changes shouldn't have occured yet
	    		vsd.setVisible(true);
				// Cancel, or OK without changes, discards the new graph: the dialog is disposed,
				// the generated name released for reuse, the frame closed and the gallery brought
				// forward.
				if((vsd.lastAction != null && vsd.lastAction.equals("Cancel")) || !vsd.isChanged()) {
					disposeVariableSelectorDialog(vsd);
				    try {
				    	docNameGen.delete(name);
				    	currentLayout.setClosed(true);
				    	pgd.toFront();
				    }
				    catch(Exception ie) {

				    } 
					return;
				}
				oc.setSelectedPlot(null);
				// computed starts true for overlays holding computed, bar or contour plots; such
				// graphs are recomputed by the server further down.
				computed = oc.hasComputedPlots() || oc.hasBarPlots() || oc.hasContourPlots();
				vsd.getVariableSelectorPanel().getDataSet();
				if(gdd.isPanelPlot() && vsd.classPanel.isChanged())
				{
					PanelComponent panel = (PanelComponent)oc.getParent(); 
					panel.resetCellModels();
				}
				boolean changed = true;

			    // After updatePlotData, a non-matrix overlay with no plots is not computed, while
			    // user-defined functions on the document's datasets make an uncomputed one
			    // computed.
			    vsd.updatePlotData(changed, vsd.getVariableSelectorPanels(), oc, this);
				
			    //Now that we have updated the plotDataObject's
			    //we can set the proper computed value...
			    //If this is a "none" type plot
			    if(!gdd.isSPM() && oc.getPlotCount() == 0) {
				  computed = false;
			    }//If we had dynamic variable plot set computed flag
			    else if(!computed && workspace.hasUDF(oc.graph.gdd.getAllDatasets()))
			    		computed = true;
			    if(!gdd.isSPM())
			    {
			    	// Changed class variables: a panelable overlay gets them added (the computed
			    	// variant when needed) and counts as rebuilt when they are valid; otherwise a
			    	// trellis that is already a PanelComponent has its class variables changed and
			    	// counts as rebuilt.
			    	if(vsd.classPanel.isChanged()) {
			    		if(panelable) {
			    			if(computed)
			    				PanelComponent.addClassVars2ComputedPlot(oc.graph,oc,vsd.classPanel);
			    			else
			    				PanelComponent.addClassVars2(oc.graph, oc,vsd.classPanel);
			    			if(vsd.classPanel.areClassVarsValid()) {
			    				oc_disposed = true;
			    			}
			    		}//For lattice, we only wan't to alter the class variables in the
			    		 //in the case where the user actually had class variables assigned
			    		 //for the plot
			    		else if(LayoutFrame.getTrellisPlot(currentLayout) instanceof PanelComponent) {
				    		if(computed)
				    			PanelComponent.changeClassVars2ComputedPlot(oc.graph,LayoutFrame.getTrellisPlot(currentLayout), vsd.classPanel);
				    		else
				    			PanelComponent.changeClassVars2(oc.graph,LayoutFrame.getTrellisPlot(currentLayout), vsd.classPanel);
				    		oc_disposed = true;
			    		}
			    	}
			    }
			    else {
			    	// A scatter matrix takes its computed flag from the matrix and always counts
			    	// as rebuilt.
			    	computed = sm.isComputed();
			    	oc_disposed = true;
			    }
			    setOutputViewEnabled(true);
			    // A brand-new graph starts without undo history.
			    undo.setEnabled(false);
			    undoButton.setEnabled(false);
			    updateTemplateCode();
			    
			    datasetList = vsd.getDataSetList();
			    // Disposing the dialog caches its library and dataset for the next one.
			    disposeVariableSelectorDialog(vsd);
			    // Computed graphs are recomputed by the server, the frame is reset and re-parsed
			    // from the document, and when the old trellis was a PanelComponent its
			    // customized-panel flag is carried to the new one; if the new trellis is not a
			    // PanelComponent, the method ends after making the frame closable.
			    if(computed) {
			    	TrellisComponent oldTrellis = (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout);
			    	workspace.submitComputedPlot(gdd);
			     	currentLayout.disposeTrellisPlot();
		    		currentLayout.reset();
		    		Component c = StatGraphRootParser.parseStatGraph(this, currentLayout.getGraphPane(), gdd);
		    		if(c instanceof SelectableCellInterface)
		    			updateCellContents((SelectableCellInterface)c);
		    		currentLayout.invalidate();
					currentLayout.validate();
		    		if(oldTrellis instanceof PanelComponent) {
		    			TrellisPlot trellis = LayoutFrame.getTrellisPlot(currentLayout);
		    			if(trellis instanceof PanelComponent) {
		    				PanelComponent newTrellis = (PanelComponent)trellis;
		    				newTrellis.setCustomizedPanelLayout(((PanelComponent)oldTrellis).isCustomizedPanelLayout());
		    			}
		    			else {
		    				currentLayout.setClosable(true);
		    				return;
		    			}
		    		}
		    	}
			    else if(gdd.isLinked()) {
			    	// Linked graphs sync dynamic variable types first; an empty panel plot only
			    	// resets the panel and refreshes the code.
			    	gdd.synchronizeDynamicVarTypes(this,oc);
			    	if(gdd.isPanelPlot() && gdd.isEmpty()) {
			    		currentLayout.resetPanel();
						currentLayout.invalidate();
						currentLayout.validate();
				    	updateTemplateCode();
			    		return;
			    	}
			    	
			    	// Resubmits the document and rebuilds the frame from it.
			    	submitGDD(gdd, true, true);
		    		currentLayout.disposeTrellisPlot();
			    	getCurrentLayout().reset();
					Component c = StatGraphRootParser.parseStatGraph(this,getCurrentLayout().getGraphPane(), gdd, true);
					// For linked non-panel graphs, each cell left without plots gets an
					// InsertLabel placeholder with a large preferred size, unaligned margins and
					// its own GTL entry; when the layout reports no cells at all, a fresh lattice
					// layout is added instead.
					if(!gdd.isPanelPlot()) {
						ArrayList cells = this.getCurrentLayout().getAllCells();
						if (this.getCurrentLayout().getAllCells() != null)
						{
							for(int i = 0; i<cells.size(); i++)
							{
								OverlayComponent comp = (OverlayComponent)cells.get(i);
								if(comp.getPlotCount() == 0) {
									comp.setMarginsAligned(false);
									comp.setIMPadVisible(false);
									// Each placeholder gets a GTL entry under its cell's element
									// and keeps that element.
									InsertLabel il = InsertLabel.newInstance(comp.graph);
									il.setPreferredSize(new Dimension(1000,1000));
									comp.addComponent(il);
									Element elem = gdd.addGTLEntry(comp.getSyntaxElement(),il);
									il.setSyntaxElement(elem);
									comp.fullUpdate();
								}
							}
						}
						else
						{
							LayoutFrame frame = getCurrentLayout();
							JComponent trellis = LayoutFactory.newLatticeLayout(this,frame);
							frame.getGraphPane().add(trellis);
							updateTemplateCode();
						}
						
					}
			    	
					if(c instanceof SelectableCellInterface)
		    			updateCellContents((SelectableCellInterface)c);
		    		getCurrentLayout().invalidate();
		    		getCurrentLayout().validate();
			    }
			    else if(!oc_disposed){
			    	// The overlay was not replaced, so it updates itself in place, and a panel
			    	// parent rebuilds using the overlay's axis types.
			    	oc.fullUpdate(true);
			    	if(gdd.isPanelPlot()) {
			    		((PanelComponent)oc.getParent()).setRowColumnAxisTypes(oc);
			    		((PanelComponent)oc.getParent()).build();
			    	}
			    }
	    	}
	    	// Data is assigned: the frame may close, the undo stacks start empty and the gallery
	    	// hides.
	    	currentLayout.setClosable(true);
	    	gdd.resetStacks();
	    	pgd.setVisible(false);
	    }
	}
	
	/**
	 * Allows opening of an SGD file
	 */
	public int openGDF() {
		// Lets the user pick one file through a single GraphFileFilter with the accept-all filter
		// off, opens it only when its extension is sgd, and returns the chooser result.
		JFileChooser fc = new DesignerFileChooser(currentDirectory);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
	    GraphFileFilter filter = new GraphFileFilter(0);
		fc.addChoosableFileFilter(filter);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		 	File file = fc.getSelectedFile();
		 	// The chosen file is kept so the next chooser starts beside it.
		 	currentDirectory = file;
		 	String ext = GraphFileFilter.getExtension(file);
		 	if(ext != null && ext.equals("sgd")) {
		 		openGDFFile(file);
		 	}
		}
		return returnVal;
	}
	
	/**
	 * Opens the given gdf file
	 * @param file The sgd file to open
	 */
	public void openGDFFile(File file) {
		
		// Opens file unless a frame already shows it, in which case that frame is selected. The
		// FileReader only tests that the file can be opened; a missing file shows an error and
		// nothing else happens. A new document whose datasets and dynamic variables check out gets
		// its file, a history entry and Save enabled; otherwise the server log is flushed.
		FileReader fd = null;
		try {
			fd = new FileReader(file);
		 } catch (FileNotFoundException ex) {
			
			String msg = Message.format(RB.getStringResource("Filecouldnotbefound.fmt.txt"),file.getName());
			JOptionPane.showMessageDialog(this, msg, RB.getStringResource("OpenFileMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		  }
		JInternalFrame[] allFrames = desktop.getAllFrames();
		boolean found = false;
		for( int i=0; i<allFrames.length; i++ ) {
			JInternalFrame curFrame = allFrames[i];
			if( curFrame != null && curFrame instanceof LayoutFrame ) {
				LayoutFrame f = (LayoutFrame) curFrame;
				File gFile = f.getGDD().getFile();
				if( gFile != null && gFile.equals(file)) {
					try {
						f.setSelected(true);
					} catch(PropertyVetoException e) {

					}
					found = true;
					break;
				}
			}
		}

		if(!found) {
			GraphDefinitionDocument gdd = openGDFFile(file, file.getName());
			if(gdd != null)
			{
				if(workspace.checkDatasets(gdd, file.getName()) && workspace.checkDynVars(gdd, file.getName()))
				{
					gdd.setFile(file);
					updateGDFHistory(file);
					// allowSave is raised once per frame, with Save As enabled alongside it.
					if( !currentLayout.allowSave ) {
						currentLayout.allowSave = true;
						enableSaveUI(true);
						saveAs.setEnabled(true);
						saveAsButton.setEnabled(true);
					}
				}
				else
					workspace.flushSASLog();
			}
		}
		
		if (fd != null) {
			try {
				fd.close();
			 } catch (java.io.IOException ioe) {}
		 }


	}
	
    /**
     * While busy, shows the wait cursor and disables the gallery, new and open buttons plus every
     * top-level menu; callers pair true and false in try/finally.
     */
    private void setBusy(boolean busy) {
        if (busy) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            galleryButton.setEnabled(false);
            newButton.setEnabled(false);
            openButton.setEnabled(false);
            for (int i = 0; i < menuBar.getComponentCount(); i++) {
                menuBar.getComponent(i).setEnabled(false);
            }
        } else {
            this.setCursor(Cursor.getDefaultCursor());
            galleryButton.setEnabled(true);
            newButton.setEnabled(true);
            openButton.setEnabled(true);
            for (int i = 0; i < menuBar.getComponentCount(); i++) {
                menuBar.getComponent(i).setEnabled(true);
            }
        }
    }
    
	/**
	 * Opens without localizing placeholders.
	 */
	public GraphDefinitionDocument openGDFFile(File file, String gdfName) {
		return openGDFFile(file, gdfName, false);
	}
	
	/**
	 * Opens the given gdf file associated with the given document name
	 * @param file The sgd file to open
	 * @param gdfName The document name to assign to the GDF file
	 * @param localize Whether the default entry texts are replaced with localized ones
	 */
	public GraphDefinitionDocument openGDFFile(File file, String gdfName, boolean localize) {
		// Reads the archive or plain XML, fills the code pane, submits the document, creates a
		// GDF: frame, parses the graph into it, attaches a DnDAdapter for its layout type and
		// selects the parsed cell. Returns null when the document has no root; exceptions are
		// swallowed, and setBusy is always undone.
		GraphDefinitionDocument gdd = null;
	    try {
	    	
	        setBusy(true);
	        
	        // The archive's graph entry is extracted to temp_gdf.xml in the workspace folder; when
	        // no such entry is found, the given file itself is parsed as XML.
	        File outXMLFile = new File( workspace.workDirectory, "temp_gdf.xml");
	        boolean rc = unzipSGDFile(file,outXMLFile);
	        if(rc)
	        	file = outXMLFile;
	        // Whichever file was chosen above, the extract or the original, is the parse source.
	        InputSource src = new InputSource(new FileInputStream(file));

	        gdd = new GraphDefinitionDocument(src);
	        if (gdd.getRootElement() != null) {
	        	
	        	// Gallery documents carry English placeholder entries that are replaced with
	        	// localized text; file is then nulled so the submit below does not tie the
	        	// document to the gallery file.
	        	if( localize ) {
	        		Element root = gdd.getRootElement();
	        		NodeList list = root.getElementsByTagName("EntryItem");
	        		for (int i=0; i < list.getLength(); i++) {
	        		    Element ee = (Element) list.item(i);
	                    if("Type in your title...".equals(ee.getTextContent())) {
	                       ee.setTextContent(titleString_locale);
	                    }
	                    else if("Type in your footnote...".equals(ee.getTextContent())) {
		                       ee.setTextContent(footnoteString_locale);
		                }
	                    else if("Type in your entry...".equals(ee.getTextContent())) {
	                       ee.setTextContent(entryString_locale);
	                    }
	                  } 
	        		file = null;
	        	}
	        	
		        StyledDocument doc = template.getStyledDocument();
				doc.remove(0,doc.getLength());
				// Same code-building loop as updateTemplateCode, but taken from the document's
				// gtml with its template name.
				ArrayList list = gdd.gtml.toFormattedTemplateCode(gdd.getTemplateName());

				boolean prevHigh=false, curHigh=prevHigh;
				for (int i=0;i<list.size();i++)
				{
					String[] item = (String[])list.get(i);
					curHigh = (item[0].equals("highlight"));
					item[1] = item[1].replaceAll("__sgproc","");
					if (!prevHigh && curHigh) {
						// count the leading characters before the first letter or digit
						int blanks = 0;
						while (!Character.isLetterOrDigit(item[1].charAt(blanks))) blanks++;
						doc.insertString(doc.getLength(),Message.format(RB.getStringResource("CannotSubmit.fmt.txt"),item[1].substring(0,blanks)),doc.getStyle("comment"));	
					}
					doc.insertString(doc.getLength(), item[1] ,doc.getStyle(item[0]));
					prevHigh=curHigh;
				}
				String renderCode = gdd.generateSGRenderCode();
				if(renderCode != null)
				{
					doc.insertString(doc.getLength(), renderCode, null);
				}
				submitGDD(file, gdd,true,true);
			    // designMode is off while the frame is created, so title and code updates fired by
			    // its selection return early.
			    designMode = false;
			    LayoutFrame frame = createLayoutFrame( "GDF: "+gdfName, gdd.isLinked());
			    designMode = true;
			    frame.setGDD(gdd);
			    if(gdd.isSPM()) {
			    	dpp.setPrimitiveActivated(false);
			    }
			    frame.getGraphPane().setLayout(new BorderLayout());
			    // checkDataset is turned off for the parse and back on afterwards.
			    this.getCurrentGraph().checkDataset = false;
			    Component c = StatGraphRootParser.parseStatGraph(this, frame.getGraphPane(), gdd);
			    this.getCurrentGraph().checkDataset = true;
			    Element outLayout = gdd.getOuterMostLayoutElement();
			    // Outer layout tag to layout type: LayoutLattice 0, LayoutDataPanel 1,
			    // LayoutDataLattice 2, any other tag 0. updateGraph uses the same mapping.
			    int layoutType = 0;
			    if (outLayout.getTagName().equals("LayoutLattice"))
			    	layoutType = 0;
			    else if (outLayout.getTagName().equals("LayoutDataLattice"))
			    	layoutType = 2;
			    else if (outLayout.getTagName().equals("LayoutDataPanel"))
			    	layoutType = 1;
			    // The adapter is built for the frame with that layout type; no reference is kept
			    // here.
			    new DnDAdapter(frame, layoutType);
			    // From here on the new frame is the current layout seen by getCurrentGDD and the
			    // code view.
			    currentLayout = frame;
				updateDesignerTitle();
				if(c instanceof SelectableCellInterface)
	    			updateCellContents((SelectableCellInterface)c);
	        } else {
	            gdd = null;
	        }
	    } catch (Exception e) {
	    } finally {
	        setBusy(false);
	        
	    }	    
	    // Panel plots and scatter matrices cannot gain rows or columns, and scatter matrices
	    // cannot gain a legend.
	    if (gdd != null && (gdd.gtml.isPanelPlot() || gdd.gtml.isSPM())) {
		    //Disable Add Row/ Add Column
		    addRow.setEnabled(false);
		    rowButton.setEnabled(false);
		    addColumn.setEnabled(false);  
		    columnButton.setEnabled(false);
		    if(gdd.isSPM()) {
			    addLegend.setEnabled(false);
			    legendButton.setEnabled(false);
		    }
	    }
	    return gdd;
	}
	
	/*
	  Unzip the graph.xml file into the outXmlFile
	 */
	public boolean unzipSGDFile( File file, File outXMLFile) throws IOException {
		// Copies the first entry whose upper-cased name starts with GRAPH into outXMLFile and
		// returns true; returns false when none exists. An entry whose version reads 9.2 is
		// converted in place: its datasets are checked (IOException when missing), the server
		// regenerates graph.xml in the work folder, and GTMLBuilder writes the converted XML back
		// as UTF-8.
		FileInputStream fis1 = new FileInputStream(file);
		ZipInputStream zis = new ZipInputStream(fis1);
		ZipEntry zipentry = zis.getNextEntry();
		boolean found = false;
		// The loop stops after the first match, so later entries such as the icon are skipped.
		while (zipentry != null && !found) {
			String fileName = zipentry.getName();
			if (fileName.toUpperCase().startsWith("GRAPH")) {
				FileOutputStream fOut = new FileOutputStream(outXMLFile);
				copyStream(zis, fOut);
				fOut.close();
				//should check the version # to know if it needs conversion
				if (GraphDefinitionDocument.getVersion(outXMLFile).equals("9.2"))
				{
				   InputSource src = new InputSource(new FileInputStream(outXMLFile));
				   GraphDefinitionDocument gdd = GraphDefinitionDocument.createOldGDD(src);
				   if( !workspace.checkDatasets(gdd, file.getName()) )
						throw new IOException();
					String dsn = "";
					try {
						// Failures of the server step are swallowed; the following read of
						// graph.xml then decides.
						dsn = workspace._generateXML(outXMLFile,gdd,true);
						workspace.sasLanguage.Submit(dsn);
					}
					catch (Exception e) {
					}
					FileInputStream fis = new FileInputStream(workspace.workDirectory+"/graph.xml");
					GTMLBuilder builder = new GTMLBuilder(fis, gdd);
					PrintStream ps = new PrintStream(outXMLFile, "UTF-8");
					builder.writePrintStream(ps);
					ps.close();
					fis.close();
				}
				found = true;
			}
			zipentry = zis.getNextEntry();
		}
		
		fis1.close();
		zis.close();
		
		return found;
	}
	
	/**
	 * Returns the image in the first entry whose name starts with ICON, or null when there is none
	 * or reading fails.
	 */
	public static Image getSGDImageFromFile(File sgdFile)
	{
		Image sgdImg = null;
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(sgdFile));
			ZipEntry zipentry = zis.getNextEntry();
			while (zipentry != null) {
				String fileName = zipentry.getName();
				if (fileName.toUpperCase().startsWith("ICON")) {
					sgdImg = ImageIO.read(zis);
					break;
				}
				zipentry = zis.getNextEntry();
			}
			zis.close();
			return sgdImg;
		}
		catch (Exception e) {}
		return sgdImg;
	}
	
	/**
	 * Saves the current layout to its own file; a document never saved has no file and nothing is
	 * written.
	 */
	public void saveToGDF() {
		saveToGDF(getCurrentLayout(), getCurrentLayout().getGDD().getFile());
	}
	
    /**
     * Writes lFrame to file and reports success; a null file returns false at once. Paged graphs
     * ask first: No removes paging for the write and restores the page afterwards, Yes moves the
     * document to its first page. A successful write marks the document saved, records the file
     * and disables Save.
     */
    public boolean saveToGDF(LayoutFrame lFrame, File file) {
    	if (file == null) return false;
		int curPage = -1;
		boolean saved = false;
		boolean isPaged = lFrame.isPaged();
    	GraphDefinitionDocument gdd = lFrame.getGDD();
    	if( isPaged  ) {
	    	int choice = JOptionPane.showConfirmDialog(this, RB.getStringResource("GraphhasmultiplepanelsMSG.txt"),
	    															 RB.getStringResource("MultiHyphenpanelGraphMSGTITLE.txt"),
	    															 JOptionPane.YES_NO_OPTION);
	    	if (choice != JOptionPane.YES_OPTION) {
	    		// removePaging returns the page to restore; -1 leaves paging untouched afterwards.
	    		curPage = gdd.removePaging();
			}
	    	else {
	    		gdd.defaultToFirstPage();
	    	}
		}
		//Write to SGD file
		saved=writeZipFile(lFrame,file);
		
        if (saved) {
        	gdd.markAsFileSaved();
        	gdd.setFile(file);
        	save.setEnabled(false);
        	saveButton.setEnabled(false);
        }
		if (curPage != -1)
			gdd.setPaging(curPage);

		return saved;
			
    }


 
          /**
          * Saves the contents of a {@code LayoutFrame} to a zipped file
          * @param lFrame - frame to save
          * @param zFile - output file.
          * @return {@code true} if saved successfully, {@code false} otherwise
          */
    boolean  writeZipFile(LayoutFrame lFrame, File zFile) {

        // Gathers the document, its gallery icon and GTML from the frame and writes the archive.
        GraphDefinitionDocument gdd = lFrame.getGDD();
        RenderedImage galImg = DesignerFileChooser.getIconImage(SGDesigner.this,lFrame); 
        GTMLDocument gtml = lFrame.getGTML();
        return writeZipFile(gdd, gtml,galImg, zFile);

    }

       /**
      * Saves GDD contents to a zipped file
      * @param gdd - {@code GraphDefinitionDocument}
      * @param gtml - {@code GTMLDocument}
      * @param galImg - thumbnail icon
      * @param zFile target zip file
      */
      boolean  writeZipFile(GraphDefinitionDocument gdd,  GTMLDocument gtml, RenderedImage galImg, File zFile) {

        // Writes graph.xml from the GTML, then icon.png when an icon exists (a missing icon is
        // reported and skipped). Entries use DEFLATED at NO_COMPRESSION, so they are
        // deflate-framed but stored uncompressed. unzipSGDFile and getSGDImageFromFile find them
        // by their GRAPH and ICON name prefixes. An IOException is printed and returns false.
        try {
            ZipOutputStream zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
            	zoStrm.setMethod(ZipOutputStream.DEFLATED);
	        zoStrm.setLevel(Deflater.NO_COMPRESSION);
     
            zoStrm.putNextEntry(new ZipEntry("graph.xml"));
            gtml.toGTML(zoStrm);
            zoStrm.closeEntry();

            if (galImg != null) {
                zoStrm.putNextEntry(new ZipEntry("icon.png"));
                ImageIO.write(galImg, "png", zoStrm);
                zoStrm.closeEntry();
            } else {
                System.out.println(RB.getStringResource("ErrorCreatingIcon.txt"));
            }
            zoStrm.close();
           
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
             return false;
        }   
         return true;
    }
    
    /**
    * Merges an external GDF file with an icon image into a zip archive
    * 
    * @param gdfFile - GDF file
    * @param galImg - preview icon
    * @param zFile - target zip file
    */
    boolean  writeZipFile(File gdfFile,  RenderedImage galImg, File zFile) {
    

         // Same archive layout built from an existing XML file and an in-memory icon; unlike the
         // GTML variant the icon entry is always written, so galImg is required.
         try {
            FileInputStream giStrm = new FileInputStream(gdfFile);
            ZipOutputStream zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
            	zoStrm.setMethod(ZipOutputStream.DEFLATED);
	        zoStrm.setLevel(Deflater.NO_COMPRESSION);
     
            zoStrm.putNextEntry(new ZipEntry("graph.xml"));
            copyStream(giStrm, zoStrm);
            giStrm.close();
            zoStrm.closeEntry();

            zoStrm.putNextEntry(new ZipEntry("icon.png"));
            ImageIO.write(galImg, "png", zoStrm);
            zoStrm.closeEntry();

            zoStrm.close();
           
        } catch (IOException ex) {
             System.out.println(ex.getMessage());
             return false;
        }   
         return true;
    }
    
    /**
     * Merges a GDF file with an external icon file
     * @param gdfPath - GDF file path on disk
     * @param imgPath - icon path on disk
     * @param zFile - final zip file
     * @return boolean - {@code true} if successful, {@code false} otherwise
     */
    boolean  writeZipFile(String gdfPath, String imgPath, File zFile) {

         // Same archive layout from two files on disk, with the icon bytes copied unchanged.
         try {
            FileInputStream giStrm = new FileInputStream(gdfPath);
            ZipOutputStream zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
            	zoStrm.setMethod(ZipOutputStream.DEFLATED);
	        zoStrm.setLevel(Deflater.NO_COMPRESSION);
     
            zoStrm.putNextEntry(new ZipEntry("graph.xml"));
            copyStream(giStrm, zoStrm);
            giStrm.close();
            zoStrm.closeEntry();
            
            FileInputStream gImgStrm = new FileInputStream(imgPath);

            zoStrm.putNextEntry(new ZipEntry("icon.png"));
            copyStream(gImgStrm, zoStrm);
            gImgStrm.close();
            zoStrm.closeEntry();

            zoStrm.close();
           
        } catch (IOException ex) {
              System.out.println(ex.getMessage());
              return false;
        }   
        return true;
    }


    /**
    * Collects the image maps found in a component tree
    * @param maps an {@code ArrayList} of image maps
    * @param comp Swing {@code JComponent}
    */
    void addImageMap(ArrayList maps, JComponent comp) {
        // Depth-first walk collecting the image map of each graph-composite OverlayContainer;
        // those containers are not descended into. Every other child is cast to JComponent, so
        // everything below comp must be a Swing component.
        Component children[] = comp.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof OverlayContainer) {
                OverlayContainer oc = (OverlayContainer) children[i];

                if (oc.isGraphComposite()) {
                    ImageMap im = oc.getComposite().getImageMap();
                    if (im != null) {
                        maps.add(im);
                    }
                }
            } else {
                addImageMap(maps, (JComponent) (children[i]));
            }
        }
    }

    /**
    * Wrapper method for retrieving the list of image maps
    * @param comp Swing {@code JComponent}
    */
    ArrayList getImageMap(JComponent comp) {
        // Starts empty with capacity 12 and is filled by addImageMap.
        java.util.ArrayList maps = new java.util.ArrayList(12);
        addImageMap(maps, comp);
        return maps;
    }

    /**
     * Writes bi to dest in the image format of type (BMP directly, the others through ImageIO).
     * The automatic graphs use it; sz is the graph size in pixels.
     */
    void createImageOutput(BufferedImage bi, File dest, GraphFileFilter.Type type, Dimension sz, int dpi) {
        // Format names for ImageIO: JPG maps to jpeg, TIF to tiff, others to the extension for the
        // type code. Failures are printed, and the stream is closed once it was opened.
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
            try {
                if (type == GraphFileFilter.Type.BMP)
                    new BMPWriter().saveBitmap(out, bi, sz.width, sz.height);
                else
                    ImageIO.write(bi, type == GraphFileFilter.Type.JPG ? "jpeg"
                                  : type == GraphFileFilter.Type.TIF ? "tiff"
                                  : GraphFileFilter.getExtensionForType(type.code), out);
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Has the workspace server draw the graph of the definition file src in the vector format ext
     * (as Save As does for PDF, PS and EMF) into dest.
     */
    void createVectorOutput(File src, String ext, String styleName, File dest) {
        // Builds one submit of three parts: point the listing output at dest's folder with the
        // optional style and an image name of dest's base name, run proc sgdesign on src, then
        // reset graphics options and close the listing. For dest /out/g.pdf and ext pdf, gpath is
        // /out and imagename g.
        String graphCode = "ods listing gpath=\"" + dest.getParent() + "\""
            + (styleName == null ? "" : " style=" + styleName) + ";"
            + " ods graphics / imagefmt=" + ext + " imagename=\"" + GraphFileFilter.stripExtension(dest.getName()) + "\"; ";
        String procCode = "proc sgdesign SGD=\"" + src.getAbsolutePath() + "\"; run ;";
        String resetCode = "ods graphics / reset=all; ods listing close;";
        try {
            workspace.sasLanguage.Submit(graphCode + procCode + resetCode);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Writes bi to pngFile and a page showing it to htmlFile, with the image map maps (none when
     * null).
     */
    void createHTMLOutput(BufferedImage bi, File pngFile, File htmlFile, ArrayList maps, Dimension sz, String target) {
        // Writes the PNG, then a page that shows it; a null map list becomes an empty one, so the
        // page still gets an empty map element.
        try {
            ImageIO.write(bi, "png", pngFile);
            PrintStream ps = new PrintStream(new FileOutputStream(htmlFile), false, Workspace.xmlEncoding);
            writeHTML(maps == null ? new ArrayList() : maps, ps, sz.width, sz.height,
                      GraphFileFilter.getFileName(htmlFile), GraphFileFilter.getFileName(pngFile), target);
            ps.close();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
    * Payload method for writing out HTML anchors
    * @param maps an {@code ArrayList} of image maps
    * @param p a {@code PrintStream} object
    * @param width image width
    * @param height image height
    * @param name map name
    * @param imageFileName image file name
    * @param targetType  targetType for controlling HREF behavior
    */
    private void writeHTML(ArrayList maps, PrintStream p, int width, int height, String name, String imageFileName, String targetType) {
        // Writes a body with one map named name, one poly area per region of every map, and an img
        // using that map. alt and title both take the region's ALT; href and target appear only
        // for regions with an HREF. Coordinates are x,y pairs joined by commas: a triangle (0,0),
        // (10,0), (5,8) gives 0,0,10,0,5,8. Non-polygon shapes get empty coords. The img src is
        // imageFileName with .png appended.
        try {
            p.print("<body>");
            p.println();

            p.print("<map name=\"" + name + "\">");
            p.println();
           
            for (int cnt = 0; cnt < maps.size(); cnt++) {
                ImageMap imageMap = (ImageMap)maps.get(cnt);
                if (imageMap != null) {
                    ImageMap.Region[] regions = imageMap.getRegions();
                    for (int i = 0; i < regions.length; i++) {
                        p.print("<area shape=poly ");
                        p.print("alt=\""+regions[i].getALT()+"\" ");
                        p.print("title=\""+regions[i].getALT()+"\" ");
                        if (regions[i].getHREF()!= null) {
                            p.print("href=\""+regions[i].getHREF()+"\" ");
                            p.print("target=\""+targetType+"\" ");
                        }
                        p.print("coords=\"");
                        Shape shape = regions[i].getCoords();
                        if (shape instanceof Polygon) {
                            Polygon polygon = (Polygon) shape;
                            for (int j = 0; j < polygon.npoints; j++) {
                                p.print(polygon.xpoints[j] + "," + polygon.ypoints[j]);
                                if (j < polygon.npoints - 1) {
                                    p.print(",");
                                }
                            }
                            
                            
                        }
                        p.print("\"");
                        p.print(">");
                        p.println();
                    }
                }
            }

            p.print("</map>");
            p.println();
            p.print("<img alt=\"" + imageFileName + "\" src=\"" + imageFileName + ".png\" style=\"height:" + height + "px; "
                + "width:" + width + "px;\" border=\"0\" usemap=\"#" + name + "\">");
            p.println();
            p.print("</body>");
            p.println();
        } catch (Throwable e) {
            // Any error, including runtime ones, is printed rather than thrown.
            e.printStackTrace();
        }
    }

    /**
    * Notification for saving GDF
    * @param parent parent {@code Component}
    * @param name File name
    * @param withCancel whether to use the short button set with Cancel only
    * @param firstSave whether this is the first save
    * @return {@code Option} selected by user
    */
    public static int okToSaveGDF(Component parent, String name, boolean withCancel, boolean firstSave) {
        // Asks whether to save name (.sgd appended when missing) and returns the chosen index: Yes
        // 0, No 1, then Cancel 2 in the short set, or No to all 2 and Cancel 3 in the long set;
        // closing the dialog gives -1.
        if (!name.endsWith(".sgd")) {
            name += ".sgd";
        }
        Object[] options;
        if (withCancel) {
            options = new String[]{
                        RB.getStringResource("Yes.txt"),
                        RB.getStringResource("No.txt"),
                        RB.getStringResource("Cancel.txt")
                    };
        } else {
            options = new String[]{
                        RB.getStringResource("Yes.txt"),
                        RB.getStringResource("No.txt"),
                        RB.getStringResource("Notoall.txt"),
                        RB.getStringResource("Cancel.txt")
                    };
        }
        String msg = Message.format(RB.getStringResource("Doyouwanttosave.fmt.txt"), name);
        int n = JOptionPane.showOptionDialog(
                parent,
                msg,
                RB.getStringResource("Save.txt"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
        return n;
    }

    /**
    * Rendering routine for SaveAs operation
    * @param name file name
    * @return true if saved successfully, false otherwise
    */
    public boolean saveAsFile(String name) {
        // Save As for the selected frame.
        return saveAsFile(desktop.getSelectedFrame(), name);
    }

    /**
    * Rendering and writing-to-disk routine for SaveAs dialog
    * @param frame {@code JInternalFrame} object
    * @param name SGD file name
    * @return true if successful, false otherwise
    */
    public boolean saveAsFile(JInternalFrame frame, String name) {
        // Save As for either frame kind. From the code frame, the template text is saved as a .sas
        // file. From a LayoutFrame the chosen extension decides: sgd saves the archive and adopts
        // the file, pdf, ps and emf are rendered by the server from a temporary archive, and other
        // formats are painted locally at the chosen dpi and converted when needed. Returns false
        // on cancel or failure.
        File file;
        ExtendedFileChooser.SaveAsFileChooser fc = new ExtendedFileChooser.SaveAsFileChooser(SGDesigner.this, currentDirectory);

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);

        if (name == null) {
            name = frame.getTitle();
            // Strips the code frame title down to the graph name: for "Code - bar.sgd" the last
            // dash is at 5, start becomes 7 and end drops .sgd, giving bar.
            if (frame == codeFrame) { // strip the title prefix and the .sgd extension
                int start = Math.max(0, name.lastIndexOf('-') + 2);
                int end = name.endsWith(".sgd") ? name.length() - 4 : name.length();
                name = name.substring(start, end);

            }
        }
        if ((name != null) && (name.length() > 0)) {
            fc.setSelectedFile(new File(name));
        }

        if (frame == codeFrame) {
            fc.addChoosableFileFilter(new GraphFileFilter(1));

            int returnVal = fc.showSaveDialog(null);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                getCurrentGDD().setTemplateName(fc.getTemplateName(), this);
                file = fc.getSelectedFile();
                String ext = GraphFileFilter.getExtension(file);
               
                // No extension adds .sas; any extension other than sas refuses the save.
                if (ext == null) {
                    file = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + ".sas");
                } else {
                    if (!ext.equals("sas")) {
                        return false;
                    }
                }
                currentDirectory = file;

                //Save code to file
                try {

                    FileOutputStream fos = new FileOutputStream(file);
                    // The code is written in the session's Java encoding.
                    PrintStream ps = new PrintStream(fos, false, Workspace.sessionJavaEncoding);
                    ps.print(template.getText());
                    ps.flush();
                    ps.close();
                    fos.close();

                } catch (IOException ioe) {
                    return false;
                }

                //successfully saved
                return true;
            }
            return false;
        }

        LayoutFrame lFrame = (LayoutFrame) frame;
        fc.addChoosableFileFilter(new GraphFileFilter(8));
        fc.addChoosableFileFilter(new GraphFileFilter(5));
        fc.addChoosableFileFilter(new GraphFileFilter(6));
        fc.addChoosableFileFilter(new GraphFileFilter(7));
        fc.addChoosableFileFilter(new GraphFileFilter(4));
        fc.addChoosableFileFilter(new GraphFileFilter(2));
        fc.addChoosableFileFilter(new GraphFileFilter(3));
        fc.addChoosableFileFilter(new GraphFileFilter(10));
        fc.addChoosableFileFilter(new GraphFileFilter(11));
        {
          fc.addChoosableFileFilter(new GraphFileFilter(12));
        }
        
        fc.addChoosableFileFilter(new GraphFileFilter(0)); // All Files

        int returnVal = fc.showSaveDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            String ext = GraphFileFilter.getExtension(file);
            // No extension in the typed name takes the selected filter's extension: typing g with
            // a filter whose extension is png saves g.png.
            if (ext == null) {
                ext = ((GraphFileFilter) fc.getFileFilter()).getExtension();
                file = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + "." + ext);
            }

            currentDirectory = file;
            // sgd: save the archive, then record history, retitle the frame, allow plain Save from
            // now on and adopt the file.
            if (ext.equals("sgd")) {
                // The template name entered in the chooser goes into the document before it is
                // saved.
                getCurrentGDD().setTemplateName(fc.getTemplateName(), this);
                boolean saved = saveToGDF(lFrame, file);
                if (!saved) {
                    return false;
                }

                updateGDFHistory(file);
                lFrame.setTitle(GraphFileFilter.getFileName(file) + ".sgd");
                lFrame.allowSave = true;
                enableSaveUI(true);
                lFrame.getGDD().setFile(file);
                updateDesignerTitle();
                updateCodeFrameTitle();
                return true;
            } 
            else if (ext.equals("pdf") || ext.equals("ps") || ext.equals("emf") ) {
                // Vector formats: the graph is first saved as temp.sgd in the work folder, then
                // rendered by the server into file's folder under file's base name, as
                // createVectorOutput does without a style.
                File temp = new File(workspace.workDirectory + "/temp.sgd");
                boolean saved = saveToGDF(lFrame, temp);
                if (!saved) {
                    return false;
                }
                String graphCode = "ods listing gpath=\"" + file.getParent() + "\";"
                        + " ods graphics / imagefmt=" + ext + " imagename=\"" + GraphFileFilter.stripExtension(file.getName()) + "\"; ";
		String procCode = "proc sgdesign SGD=\"" + temp.getAbsolutePath() + "\"; run ;";
		String resetCode = "ods graphics / reset=all; ods listing close;";
                try {
                    workspace.sasLanguage.Submit(graphCode + procCode + resetCode);
                    return true;
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    // A submit failure is printed and reported as false.
                    return false;
                }
            } else {
                // instantiate image based on dpi setting
                int dpi = fc.getSelectedDPI();
                
                int w = lFrame.getGraphPane().getWidth();
                int h = lFrame.getGraphPane().getHeight();
                BufferedImage bi;

                // At 100 dpi the on-screen pane is painted directly, with navigation bar,
                // selection and designMode handled as in copyToClipboard; other values re-render
                // at a scaled size through getDPIImage, whose null result ends the save.
                if (dpi == 100) {

                    bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics g = bi.createGraphics();

                    lFrame.hideNavigationBar();
                    boolean lastSelected = false;
                    if (lastSelectedCell != null) {
                        lastSelected = lastSelectedCell.isSelected();
                        lastSelectedCell.setSelected(false);
                    }
                    designMode = false;
                    lFrame.getGraphPane().paint(g);
                    designMode = true;
                    if (lastSelectedCell != null) {
                        lastSelectedCell.setSelected(lastSelected);
                    }
                    lFrame.showNavigationBar();
                    g.dispose();
                } else {
                    bi = getDPIImage(lFrame, dpi);
                    if (bi == null) {
                        return false;
                    }
                }

                if (ext.equals("html")) {
                    File pngFile = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + ".png");

                    // Avoids overwriting an existing PNG by appending a counter: if g.png exists,
                    // g0.png, g1.png and so on are tried in turn.
                    if (pngFile.exists()) {
                        int cnt = 0;
                        while (pngFile.exists()) {
                            pngFile = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + (cnt++) + ".png");
                        }
                    }
                    {
                        try {

                            FileOutputStream imageOutStream = new FileOutputStream(pngFile);
                            BufferedOutputStream imageBOS = new BufferedOutputStream(imageOutStream);
                            ImageIO.write(bi, "png", imageBOS);
                            imageBOS.close();
                            imageOutStream.close();
                        } catch (Exception ex) {
                            System.out.println(ex.getMessage());
                        }
                    }

                    // generate the image map
                    ArrayList maps = getImageMap(((LayoutFrame) frame).getGraphPane());
                    // The HTML file is written only when the graph has at least one image map; the
                    // PNG is written either way and the method reports success.
                    if (maps.size() > 0) {
                        try {
                            FileOutputStream htmlStream = new FileOutputStream(file);
                            PrintStream htmlPrintStream = new PrintStream(htmlStream, false, Workspace.xmlEncoding);
                            writeHTML(maps, htmlPrintStream, w, h, GraphFileFilter.getFileName(file), GraphFileFilter.getFileName(pngFile), fc.getSelectedTarget());
                            htmlPrintStream.flush();
                            htmlPrintStream.close();
                            htmlStream.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }


                try {

                    // bi is written as png; png dpi goes into the PNG metadata
                    FileOutputStream imageOutStream = new FileOutputStream(file);
                    BufferedOutputStream imageBOS = new BufferedOutputStream(imageOutStream);

                    // BMP is written directly; every other raster format is first written as PNG
                    // bytes into the target file.
                    if (ext.equals("bmp")) {

                        BMPWriter bmpWriter = new BMPWriter();
                        bmpWriter.saveBitmap(imageBOS, bi, w, h);

                    } else {
                        Iterator writers = ImageIO.getImageWritersByFormatName("png");
                        ImageWriter writer = writers.hasNext() ? (ImageWriter) writers.next() : null;
                        // For dpi other than 100 a pHYs chunk records the resolution in pixels per
                        // metre: 300 dpi gives (int)(300 / 0.0254) = 11811. If the metadata cannot
                        // be applied, the image is written without it.
                        if ((dpi != 100) && writer != null) {
                            MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(imageBOS);
                            writer.setOutput(mcios);

                            // The default PNG metadata for the image's type is read as a tree,
                            // extended with pHYs and written back.
                            IIOMetadata meta = writer.getDefaultImageMetadata(new javax.imageio.ImageTypeSpecifier(bi), null);
                            IIOMetadataNode root = (IIOMetadataNode)
                                    meta.getAsTree("javax_imageio_png_1.0");
                            IIOMetadataNode pHYs_node = new IIOMetadataNode("pHYs");
                            root.appendChild(pHYs_node);

                            String dpiInMeters = String.valueOf((int) (dpi / 0.0254));

                            pHYs_node.setAttribute("pixelsPerUnitXAxis", dpiInMeters);
                            pHYs_node.setAttribute("pixelsPerUnitYAxis", dpiInMeters);
                            pHYs_node.setAttribute("unitSpecifier", "meter");

                            try {
                                meta.setFromTree("javax_imageio_png_1.0", root);
                                ImageWriteParam writeParam = writer.getDefaultWriteParam();
                                writer.write(null, new IIOImage(bi, null, meta), writeParam);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ImageIO.write(bi, "png", imageBOS);
                             }

                        } else {
                            ImageIO.write(bi, "png", imageBOS);
                        }
                    }
                    imageBOS.close();
                    imageOutStream.close();

                    // other formats are converted from the written png by the SAS image procedure
                    if (!ext.equals("bmp") && !ext.equals("png")) {
                        // Formats other than bmp and png convert that PNG in place through an
                        // image step submitted to the server: jpg becomes format jfif with x and y
                        // dpi, and other extensions name their own format.
                        Boolean isJPEG = ext.equals("jpg");
                        String outPath = file.getAbsolutePath();
                        String outFmtOpts = "format=" + (isJPEG ? "jfif" : ext);
                        if (ext.equals("ps")) {
                            outFmtOpts = outFmtOpts + " compress=rle dpi=" + dpi;
                        } else if (isJPEG) {
                            outFmtOpts = outFmtOpts + " x_dpi=" + dpi + " y_dpi=" + dpi;
                        }
                        String imageCode = "proc image nodisplay; "
                                + "read '" + outPath + "' 'format=png';"
                                + " write '" + outPath + "' '" + outFmtOpts + "';"
                                + " run;";
                        workspace.sasLanguage.Submit(imageCode);
                    }
                    return true;

                }  catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    return false;
                }

            }

        }
        // Reached when the dialog was cancelled.
        return false;
    }


    /**
    * 
    * Determines whether the GDF file is linked.
    * Wrapper around GraphDefinitionDocument method
    * @param gdfFile - GDF file
    * @return {@code true} if linked, {@code false} otherwise
    * 
    */
    public boolean isLinked(File gdfFile) {
        // Parses gdfFile directly as XML, without unzipping, and reports the document's linked
        // flag; an unreadable file counts as not linked.
        InputSource src;
        try {
            src = new InputSource(new FileInputStream(gdfFile));
        } catch (IOException ex) {
            return false;
        }
        GraphDefinitionDocument gdd = new GraphDefinitionDocument(src);
        return gdd.isLinked();
    }

    /**
    *
    * Returns the image object corresponding to the <code>JInternalFrame</code> frame
    * @param frame - selected {@code JInternalFrame} object
    * @param iw - icon width
    * @param ih - icon height
    * @return {@code BufferedImage} object
    */
    public BufferedImage getImageForFrame(JInternalFrame frame, int iw, int ih) {

        // Renders the frame's document at iw×ih with the frame's own graph style; frame must be a
        // LayoutFrame.
        LayoutFrame lFrame = (LayoutFrame) frame;
        GraphDefinitionDocument gdd = lFrame.getGDD();
        return getImageIconFromGDD(gdd, lFrame.graph.style.getGraphStyle(), iw, ih);

    }

     /**
     * Returns the image object corresponding to GDF file
     * @param gdfFile - GDF file
     * @param iw - icon width
     * @param ih - icon height
     * @return the image object corresponding to a GDF file
     */
    public BufferedImage getImageForGDFFile(File gdfFile, int iw, int ih) {
        // Parses gdfFile as XML and renders an iw×ih picture with the document's style, or the
        // preferred style when it names none; returns null if the file cannot be opened.
        InputSource src;
        try {
            src = new InputSource(new FileInputStream(gdfFile));
        } catch (IOException ex) {
            return null;
        }
        GraphDefinitionDocument gdd = new GraphDefinitionDocument(src);
        {
            boolean draggable = dpp.plotList.isEnabled();
            String sty = gdd.getStyleName();
            Style tmpStyle = sty == null ? currentPreferredStyle : styleCollection.getStyle(sty);
            BufferedImage bi = getImageIconFromGDD(gdd, tmpStyle, iw, ih);
            // If the palette's plot list was disabled before rendering, the palette is deactivated
            // again afterwards, and output actions are turned off.
            if (!draggable) {
                dpp.setPrimitiveActivated(false);
            }
            setOutputViewEnabled(false);
            return bi;
        }


    }



    /**
     * Renders gdd offscreen in a temporary frame and returns an iw×ih picture without axes, or
     * null when datasets are missing or nothing was parsed. currentLayout and designMode are
     * swapped for the render and restored before each return, and the restored layout's graph size
     * is set to the size gdd had on entry.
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
        if (!tf.getGraphPane().isDisplayable()) tf.getGraphPane().addNotify(); // batch: no shown desktop
        tf.setGraphSize(new Dimension(iw, ih));
        currentLayout = tf;

        submitGDD(tf.getGDD(), false, false);

        // The static scale factors are saved because parsing at icon scale may change them; they
        // are put back right after.
        double sizeFactor = StatGraphContext.dataSizeScaleFactor;
        double gapFactor = StatGraphContext.gapScaleFactor;
        // Scale factor only applies to the height.
        StatGraphRootParser.iconScale = (double) ih / savedSize.height;
        // Parses at icon scale, the ratio of icon height to saved graph height: a 480-pixel graph
        // drawn 120 pixels high parses at 0.25. The scale is reset to 0 afterwards.
        StatGraphRootParser.parseStatGraph(this,  tf.getGraphPane(), tf.getGDD(), true);
        StatGraphRootParser.iconScale = 0;
        StatGraphContext.dataSizeScaleFactor = sizeFactor;
        StatGraphContext.gapScaleFactor = gapFactor;

        // Reselecting the layout that was active returns focus to it; currentLayout is switched
        // back further down.
        if (savedLayout != null)
        {
            try {
                savedLayout.setSelected(true);
            } catch (PropertyVetoException ex) {}

        }

        // Make the graph paint
        BufferedImage bImg = null;

        // Nothing parsed means no picture: state is restored and null returned.
        if (tf.getGraphPane() == null  || tf.getGraphPane().getComponentCount() == 0) {
            currentLayout = savedLayout;
            if (currentLayout != null) currentLayout.setGraphSize(savedSize);
            designMode = true;
            return null;
        }
        // Finds the trellis whose axes are hidden: a scatter matrix wraps it as the first child, a
        // bare TrellisComponent is used directly, otherwise it is the wrapper's second child.
        JComponent tmpComp = (JComponent) tf.getGraphPane().getComponent(0);
        TrellisComponent trellis;
        if (gdd.isSPM())  {
            trellis = (TrellisComponent) tmpComp.getComponent(0);
        }
        else
            if (tmpComp instanceof TrellisComponent)
                trellis = (TrellisComponent) tmpComp;
            else
                trellis = (TrellisComponent) tmpComp.getComponent(1);

        trellis.hideAllAxes();
        tf.getGraphPane().invalidate();
        tf.getGraphPane().validate();
        if (trellis instanceof PanelComponent)
        {
            PanelComponent panel = (PanelComponent) trellis;
            // Paged panels hide their page buttons so they do not appear in the icon.
            if (panel.isPaged()) {
                ((PanelComponent)trellis).setButtonsVisible(false);
                tf.updateLayout();
            }

        }

        bImg = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
        Graphics g = bImg.createGraphics();
        tf.getGraphPane().paint(g);

        // The temporary frame leaves the desktop before state is restored.
        desktop.remove(tf);
        g.dispose();
        tf.dispose();

        currentLayout = savedLayout;
        if (currentLayout != null) currentLayout.setGraphSize(savedSize);
        designMode = true;
        return  bImg;


    }

    /**
     * Re-renders frame f at dpi/100 times its pane size in a temporary frame; a 640×480 pane at
     * 300 dpi gives 1920×1440. Out of memory or an exception shows a warning and returns null. The
     * finally block removes the temporary frame, resets StatGraph's static scale factors to 1 and
     * restores designMode, currentLayout, its dpi setting of 100 and its original graph size.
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

            // The style object is shared with f, so the render uses f's current style.
            tf.graph.style = f.graph.style;
            tf.setGDD(f.getGDD());

            tf.setGraphSize(new Dimension(newW, newH));
            currentLayout = tf;

            submitGDD(tf.getGDD(), false, false);

            // dpiSetting is set after the submit and before parsing.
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

            // These static factors affect every later render, so they are reset here on every
            // path.
            StatGraph.dataDPIScaleFactor = 1;
            StatGraph.dataSizeScaleFactor =1;
            StatGraph.gapScaleFactor=1;
            designMode = true;
            currentLayout = savedFrame;
            currentLayout.graph.dpiSetting=100;
            currentLayout.setGraphSize(new Dimension(w, h));
        }

        return bi;
    }

    /**
     * Opens page setup for the selected frame. PrintSupport is created on first use with landscape
     * mode, page numbers, vertical page order and margins of 36, and setupPage gives it a
     * component only at that point.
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

    /**
     * Prints the selected frame's root pane after removing its menu bar; an existing PrintSupport
     * just gets the new component.
     */
    private void printFrame() {
        JRootPane  printPane  = desktop.getSelectedFrame().getRootPane();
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
    /**
     * Previews the code pane when the code frame is selected, otherwise the selected frame's root
     * pane without its menu bar.
     */
    private void printPreview() {
        Component printPane ;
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
    /**
     * Puts the code frame's bottom edge at the bottom of the visible viewport: with the view at y
     * 100, 700 pixels high, and a 250-pixel frame, the frame moves to y 550. Then the desktop is
     * resized.
     */
    private void resetViews() {
        // Keep the code frame at the bottom of the visible area
        JScrollPane jsp = (JScrollPane) mainSplitPane.getRightComponent();
        JViewport jv = jsp.getViewport();
        Point loc = jv.getViewPosition();
        Dimension d = jv.getSize();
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
     * Counts desktop frames other than the code frame.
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
     * New GDF frames cascade 20 pixels per counted frame: three frames put the next one at (60,
     * 60).
     */
    int getStartX() {
        return 20*getOutputFrameCount();
    }
    int getStartY() {
        return 20*getOutputFrameCount();
    }

    /**
     * True while the code frame is the active view; Save is then blocked and Save As targets the
     * code.
     */
    boolean codeViewActive = false;

    /**
     * Entering code view disables Save and enables Save As, which then saves the text as .sas;
     * Select All and Copy follow the flag both ways.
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

    /**
     * Save needs all of: state true, not in code view, a current layout that allows saving, a
     * non-empty document and changes since the last save. Save As needs state true and either code
     * view or a current non-empty layout.
     */
    public void enableSaveUI(boolean state) {
        boolean b = !codeViewActive && state && currentLayout != null && currentLayout.allowSave &&
        !currentLayout.getGDD().isEmpty() && currentLayout.getGDD().isModifiedAfterLastSaved();

        save.setEnabled(b);
        saveButton.setEnabled(b);
        // In code view with state true, Save As is on even though Save is off.
        b = state && (codeViewActive || currentLayout != null && !currentLayout.getGDD().isEmpty());
        saveAs.setEnabled(b);
        saveAsButton.setEnabled(b);
    }

    /**
     * Sets the output-related items from b: file, print, title and footnote actions directly;
     * rows, columns and legend subject to the graph kind; Undo and Redo only while the document's
     * stacks allow; then the Format menu.
     */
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

        // Panel plots and scatter matrices keep row and column insertion disabled whatever b is;
        // scatter matrices also keep Legend disabled.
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
            // No layout means nothing to undo or redo.
            undo.setEnabled(false);
            undoButton.setEnabled(false);
            redo.setEnabled(false);
            redoButton.setEnabled(false);
        }
        else {
            GraphDefinitionDocument gdd = currentLayout.getGDD();
            // b must also be true, so disabling output always disables Undo and Redo.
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
     * Enables Format items from the selected cell's type: entries enable Text, discrete legends
     * enable Legend, external axes enable the column axis when their dimension is 1 and the row
     * axis otherwise, overlays enable Axis or Plot depending on whether an axis is selected. No
     * selected cell disables all four; Graph Properties follows b alone.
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
                if (extAxis.getDimension() == 1) colEnable = b;
                else  rowEnable = b;
            }
            else if (selected instanceof OverlayComponent) {
                OverlayComponent ovComp = (OverlayComponent) selected;
                // With an axis selected, Axis Properties follows b and Plot Properties the
                // opposite; without one they swap.
                if ( ovComp.getSelectedAxis() != null) {
                    axisProperties.setEnabled(b);
                    plotProperties.setEnabled(!b);
                }
                else {
                    axisProperties.setEnabled(!b);
                    plotProperties.setEnabled(b);
                }
                // Outside scatter matrices, the column and row axis items require the overlay to
                // share a common X/X2 or Y/Y2 axis.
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

    /**
     * Builds a fresh listener for the current trellis on each call, stores it on the layout and
     * forwards the event, whose action command selects row or column.
     */
    private void addRowColumn(ActionEvent e) {
        currentLayout.listener = new ResizableCellActionListener(this, (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout));
        currentLayout.listener.actionPerformed(e);
    }
    /**
     * Shared with the editor dialog's anonymous listener, which reads and clears them when the
     * dialog closes.
     */
    GraphStyleEditorDialog sd = null;
    DefaultBoxPreview boxPreview = null;
    boolean  editOneStyle;
    /**
     * Opens the style editor seeded with the current layout's style, or the preferred style when
     * no layout is current. In single-style mode the dialog closes after Save or Save As; in full
     * mode it stays open until Cancel.
     */
    private void editStyle(ActionEvent e, boolean currentStyleOnly) {
        if (currentLayout != null) {
            Style curStyle = styleCollection.getStyle(currentLayout.getGDD().getStyleName());
            styleCollection.setCurrentStyle(curStyle);
        }
        else
            styleCollection.setCurrentStyle(currentPreferredStyle);

        // Launch StyleEditor
        this.editOneStyle = currentStyleOnly;
        sd = new GraphStyleEditorDialog(styleCollection, this, currentStyleOnly, currentStyleOnly);
        sd.setResizable(false);
        sd.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Save pushes the edited style to every frame that uses it.
                        if (e.getID() == GraphStyleEditorDialog.SAVE) {
                            updateOutputFrames(sd.getSelectedStyle());
                            if (editOneStyle) sd.setVisible(false);
                        }
                        else if (e.getID() == GraphStyleEditorDialog.SAVE_AS) {
                            // Update the current layout when the edited style derives from its style
                            if (editOneStyle &&currentLayout != null && currentLayout.getGDD().getStyleName().equalsIgnoreCase(sd.getSelectedStyle().getParent()))
                                updateStyle(sd.getSelectedStyle());
                            // After the current layout was switched, when the new style's parent
                            // name equals the layout's style name, every frame using the new style
                            // is updated.
                            updateOutputFrames(sd.getSelectedStyle());
                            if (editOneStyle) sd.setVisible(false);
                        }
                        // The dialog is disposed on Cancel, or on Save and Save As in single-style
                        // mode.
                        if ( (e.getID() == GraphStyleEditorDialog.CANCEL) || editOneStyle && e.getID() == GraphStyleEditorDialog.SAVE ||editOneStyle && e.getID() == GraphStyleEditorDialog.SAVE_AS) {
                            boxPreview = null;
                            sd.dispose();
                            sd = null;
                        }
                    }
                }
        );
        sd.setHomeDirectory(styleDir);
        GraphStyleEditor editor = sd.getStyleEditor();

        // The box preview repaints on any editor property change, so edits show immediately.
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
     * Reapplies currentStyle, without undo marks, to each LayoutFrame whose style name equals its
     * display name ignoring case.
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

    /**
     * Hands the collection to a StyleDialog; everything else happens there.
     */
    private void showMoreStyle(ActionEvent e) {
        new StyleDialog(this, styleCollection);
        return;
    }

    /**
     * Marks state, shows graph properties for the current layout, then settles the mark through
     * discardUpdates with true when the dialog was not confirmed.
     */
    private void editGraphProperties(ActionEvent e) {
        JInternalFrame frame = getCurrentLayout();
        if ( frame instanceof LayoutFrame) {
            markCurrentState();
            GraphDialog sd =  new GraphDialog(this, (LayoutFrame)frame);
            int result = DesignerDialog.showInputDialog(this, RB.getStringResource("GraphProperties.txt"), sd);
            discardUpdates( result != JOptionPane.OK_OPTION);

        }
    }
    /**
     * Acts only when the selection is an entry; the event goes to a ComponentActionListener for
     * it.
     */
    private void editTextProperties(ActionEvent e) {
        if (! (lastSelectedCell instanceof EntryComponent)) return;
        ComponentActionListener cal = new ComponentActionListener((EntryComponent)lastSelectedCell, getCurrentGraph());
        cal.actionPerformed(e);
    }

    /**
     * The overlay's selected plot, possibly null, goes to a PlotActionListener.
     */
    private void editPlotProperties(ActionEvent e) {
        if (lastSelectedCell instanceof OverlayComponent) {
            OverlayComponent oc =(OverlayComponent) lastSelectedCell;

            PlotComponent plot = oc.getSelectedPlot();
            PlotActionListener pal = new PlotActionListener(this,oc,plot);
            pal.actionPerformed(e);
        }
    }


    private void editLegendProperties(ActionEvent e) {
        if (! (lastSelectedCell instanceof DiscreteLegendComponent)) return;
        ComponentActionListener cal = new ComponentActionListener((DiscreteLegendComponent) lastSelectedCell,getCurrentGraph());
        cal.actionPerformed(e);
    }



    /**
     * External axes get their own listener; overlays show the cell customizer on the selected axis
     * inside an undo mark, and an OK clears the overlay's plot selection.
     */
    private void editAxisProperties(ActionEvent e) {
        if (lastSelectedCell instanceof ExternalAxis) {
            ComponentActionListener cal = new ComponentActionListener(
                    (ExternalAxis) lastSelectedCell,getCurrentGraph());
            cal.actionPerformed(e);
        } else if (lastSelectedCell instanceof OverlayComponent) {
            OverlayComponent oc = (OverlayComponent)lastSelectedCell;
            markCurrentState();
            OverlayCustomizerPanel pacp = new OverlayCustomizerPanel(oc,oc.getSelectedAxis(),
                    new DesignerPlotCustomizerPanel(oc.getAllOverlays(),0));
            // The dialog is owned by the overlay's designer, and that designer settles the mark.
            int result = DesignerDialog.showInputDialog(oc.graph.designer, RB
                    .getStringResource("CellProperties.txt"), pacp);
            oc.graph.designer.discardUpdates(result != JOptionPane.OK_OPTION);
        	if (result == JOptionPane.OK_OPTION) {
        		oc.setSelectedPlot(null);
        	}
        }
    }
    
    /**
     * Finds the axis for Column or Row Axis Properties. For a selected overlay inside a trellis,
     * the cell's row and column are found by scanning the grid, then the column axis at that
     * column or the row axis at that row is fetched, primary or not as the trellis reports. A
     * selected external axis is used directly.
     */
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
                // No matching cell prints a message and ends.
                if (rowIdx == -1 || colIdx == -1) {
                    System.out.println(RB.getStringResource("NoCellMatched.txt"));
                    return;
                }
                boolean isPrimary = false;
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

    /**
     * Adds an editable title: snapshot for undo, create a type-1 entry with the localized
     * placeholder, listen to it, style it, add it under the document root, show it, refresh the
     * code, start editing and select it. The fired cell event reaches cellChanged, which makes it
     * the selected cell.
     */
    public void addTitle() {
    	saveCurrentState();
        // create an EntryComponent
        EntryComponent title = new EntryComponent(currentLayout.graph, true);
        title.setType(1);
        title.setText(RB.getStringResource("TypeTitle.txt"));
        title.addAttrListener(this);
        title.addCellListener(this);
        // set default styles
	   	 TextStyle ts = new TextStyle();
	   	 // GraphStyle fills ts from the current graph's style using the TitleText and ValueText
	   	 // element names; its font and colour are copied to the title.
	   	 GraphStyle.setDefaultTextStyle(currentLayout.graph, "TitleText", ts, "ValueText");
	   	 title.setFont(ts.getFont());
	   	 title.setForeground(ts.getColor());
         // add to GDD
        GraphDefinitionDocument gdd = getCurrentGDD();
        Element elem = gdd.addGTLEntry(gdd.getRootElement(), title);
        title.setSyntaxElement(elem);
        // show editable text
        currentLayout.addTitle(title);
        updateTemplateCode();
        currentLayout.updateLayout();
        title.startTextEditing(true);
        title.setSelected(true);
        title.fireCellEvent(new CellEvent(title));
    }

    /**
     * Same sequence as addTitle with a type-2 entry, FootnoteText styling and left alignment (0).
     */
    public void addFootnote() {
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

    /**
     * Adds a discrete legend with border and opaque set in the document. When the layout refuses
     * it the method stops; when it cannot be displayed it is taken back out of the components and,
     * for a trellis sidebar, out of the document, and a warning is shown.
     */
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
	        
	    // The layout's addLegend returns false when it declines the legend.
	    if (!currentLayout.addLegend(legend)) {
        	return;
        } 
        updateTemplateCode();
        currentLayout.updateLayout();
        
        // Legend insertion failure
	    if (!legend.isLegendDisplayable()) {
        	
		    Container container = legend.getParent();
		    // A legend inside an overlay is simply removed from it.
		    if (legend.isInside() && container instanceof OverlayComponent) {
		    	container.remove(legend);
		    } else if (container instanceof TrellisComponent) {
		        TrellisComponent trellis = (TrellisComponent)container;
		        
		        // remove legend from GDD
		        Element sidebar = (Element)(elem.getParentNode());
		        // For a sidebar legend, the GTL element and its enclosing sidebar element both
		        // leave the document.
		        sidebar.removeChild(elem);
		        sidebar.getParentNode().removeChild(sidebar); 
		        
		        // remove legend from parent container
		        int pos;
		        // Outside positions map to sidebar indexes: 1 to 1, 3 to 4, 7 to 2, any other to
		        // 3.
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
     * Any attribute change refreshes the code; a contourType change on a non-empty document also
     * needs the server to recompute and the graph pane to be rebuilt from scratch.
     */
    public void attrChanged(AttrEvent e) {
        if (getCurrentGDD() != null) {
            updateTemplateCode();
        }
        if (e.getName().equalsIgnoreCase("contourType")) {
	        GraphDefinitionDocument gdd = getCurrentGDD();
	        if (gdd.isEmpty()) return; // no plots
	        workspace.submitComputedPlot(gdd);
            // The whole graph pane is emptied and rebuilt from the recomputed document.
            Container framePane = getCurrentLayout().getGraphPane();
            framePane.removeAll();
            Component c = StatGraphRootParser.parseStatGraph(
                    this,
                    (JComponent)framePane, 
                    gdd, true);
            if (c instanceof SelectableCellInterface) {
                updateCellContents((SelectableCellInterface)c);
            }
            framePane.invalidate();
            framePane.validate();
        }
    }

    public void cellChanged(CellEvent e) {
        updateCellContents(e.getSource());
    }

    public DesignerNameGenerator getNameGenerator() {
       return this.docNameGen;
    }

    /**
     * Command-line batch run: loads sgdIn, renders it at the document's size and writes a PNG to
     * imgOut and/or an archive to sgdOut. It builds its own desktop and a bare code frame because
     * init never runs in batch mode, keeps designMode off throughout and uses the Listing style
     * when the document names none.
     */
    private void batchTest() {
        File sgdInFile = new File(sgdIn);
        File imageFile = null;
        File sgdOutFile = null;
        if (imgOut != null) imageFile = new File(imgOut);
        if (sgdOut != null) sgdOutFile = new File(sgdOut);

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
        	File outXMLFile = new File(workspace.workDirectory, "temp_gdf.xml");
        	// Same archive-or-XML handling as openGDFFile.
        	boolean rc = unzipSGDFile(sgdInFile, outXMLFile);
        	if (rc) sgdInFile = outXMLFile;
            src = new InputSource(new FileInputStream(sgdInFile));
        } catch (IOException ex) {
System.out.println(ex.getMessage());
            return;
        }
        GraphDefinitionDocument gdd =
            new GraphDefinitionDocument(src);
        if (gdd.gtml.root == null) {
		    System.out.println(
            Message.format(RB.getStringResource("InvalidFile.fmt.txt"),sgdInFile.getName()));
            return;
        }

        Dimension size = gdd.getSize();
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
        Style tmpStyle = (sty == null ? currentPreferredStyle :
            styleCollection.getStyle(sty));
        tf.graph.style.setGraphStyle(tmpStyle);
        tf.setGDD(gdd);
        gdd.setFile(sgdInFile);
        // addNotify makes the pane displayable without a visible window, as getImageIconFromGDD
        // does.
        tf.getGraphPane().addNotify();
        tf.setGraphSize(size);
        currentLayout = tf;
        submitGDD(sgdInFile, tf.getGDD(), false, false);
        StatGraphRootParser.parseStatGraph(this, tf.getGraphPane(),
                tf.getGDD(),true);
        // write image
        if (imgOut != null) {
            tf.getGraphPane().invalidate();
            tf.getGraphPane().validate();
            BufferedImage bi =
                new BufferedImage(size.width, size.height,
                    BufferedImage.TYPE_INT_RGB);
            Graphics g = bi.createGraphics();
            // Double buffering is turned off while painting into the image and restored
            // afterwards.
            RepaintManager repaintM = RepaintManager.currentManager(tf.getGraphPane());
            boolean doubleBufferingEnabled = repaintM.isDoubleBufferingEnabled();
            repaintM.setDoubleBufferingEnabled(false);
            // Panel plots get a DnDAdapter of layout type 2 before painting.
            if (gdd.isPanelPlot()) {
                new DnDAdapter(tf, 2);
            }
            tf.hideNavigationBar();
            tf.getGraphPane().paint(g);
            tf.showNavigationBar();
            repaintM.setDoubleBufferingEnabled(doubleBufferingEnabled);
            try {
                FileOutputStream imageOutStream =
                    new FileOutputStream(imageFile);
                BufferedOutputStream imageBOS =
                    new BufferedOutputStream(imageOutStream);
                // The image is written as PNG whatever imgOut's extension; write errors are
                // ignored.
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
            // The archive takes the temporary frame's document, icon and GTML.
            writeZipFile(tf, outfile);
        }
        tf.dispose();
        tf = null;
        designMode = true;
    }
    
    /**
     * Transfer handler that exports a JLabel's ImageIcon image under the image flavor;
     * copyToClipboard uses it. Import likewise accepts only labels and sets the dropped image as
     * the icon.
     */
    class ImageSelection extends TransferHandler {
        private final DataFlavor[] flavors = new DataFlavor[]{DataFlavor.imageFlavor};
        public int getSourceActions(final JComponent c) { return TransferHandler.COPY; }
        public boolean canImport(final JComponent comp, final DataFlavor[] flavor) {
            // Drops are accepted only on labels and only for the image flavor.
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


    /**
     * Check box item remembering the internal frame whose title labels it.
     */
    class ChildMenuItem extends JCheckBoxMenuItem {
        private JInternalFrame frame;
        public ChildMenuItem(JInternalFrame frame) {
            super(frame.getTitle());
            this.frame = frame;
        }
        public JInternalFrame getFrame() {
            return frame;
        }
    }

    /**
     * Prints a LayoutFrame's graph pane on one page, scaled uniformly to fit the imageable area: a
     * 640×480 pane on a 648×468 area uses min(1.0125, 0.975) = 0.975. designMode is off while
     * painting and the original transform is restored.
     */
    class PrintableInternalFrame implements Printable {
        JInternalFrame frame;
        public PrintableInternalFrame(JInternalFrame f) {
            frame = f;
        }
        public int print(Graphics g, PageFormat pf, int pi)
                throws PrinterException {

            // Page indexes beyond 0 end the job after one page.
            if(pi >= 1) {
                return Printable.NO_SUCH_PAGE;
            }
            Graphics2D g2d = (Graphics2D)g;
            g2d.translate(pf.getImageableX(), pf.getImageableY());

            LayoutFrame lf = (LayoutFrame) frame;
            Container pane = lf.getGraphPane();
            double px = pf.getImageableWidth()/pane.getWidth();
            double py = pf.getImageableHeight()/pane.getHeight();
            double scale = Math.min(px, py);
            AffineTransform defaultXfm = g2d.getTransform();
            AffineTransform xfm = new AffineTransform(defaultXfm);
            xfm.scale(scale, scale);
            g2d.setTransform(xfm);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            designMode = false;
            lf.getGraphPane().paint(g2d);
	        designMode = true;
            g2d.setTransform(defaultXfm);
            return Printable.PAGE_EXISTS;
        }
    }

    /**
     * Undecorated window showing the designer image centred on screen: on 1920×1080, the 450×300
     * window sits at (735, 390).
     */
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

    /**
     * Batch runs (outsgd= or outimg= present) skip the splash and init, try the workspace once,
     * run batchTest and leave through cleanupExit(false), which skips saving preferences and exits
     * with 1. Interactive runs load preferences and call init, leaving through cleanupExit when it
     * fails; otherwise the window shows and the gallery may open.
     */
    public static void main(String[] args) {
    	boolean batch = isBatchTest(args);
    	SplashScreen ss = null;
    	// Display a splash screen, except in batch mode
    	if (batch == false) {
	    	ss = new SplashScreen();
	    	ss.showSplash();
    	}
        try {
            // The platform look and feel is used when available; any failure keeps the default
            // one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        SGDesigner designer = new SGDesigner();
        designer.batchMode = batch;
        // Arguments are parsed before preferences because setupPreferences reads portNumArg and
        // internal.
        designer.parseCmdLineArgs(args);
        if (batch) {
        	designer.setupPreferences();
	    	designer.workspace.createWorkspace();
            designer.batchTest();
            designer.cleanupExit(false);
            return;
        }
        designer.setupPreferences();
    	boolean ok = designer.init();
    	if (ok == false) {
    		designer.cleanupExit(false);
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
     * Returns the per-user folder for appName and version: based on APPDATA when os.name contains
     * windows, on a folder in user.home elsewhere, with a fixed vendor folder, appName and version
     * appended using forward slashes.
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
     * Batch mode is requested by any argument starting with outsgd= or outimg=.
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

    /**
     * Values of file=, outsgd= and outimg=, read by batchTest.
     */
    String sgdIn = null;
    String sgdOut = null;
    String imgOut = null;
    
    /**
     * Reads key=value arguments, taking the text after each prefix (internal= has 9 characters, so
     * internal=true yields true). Unknown arguments are ignored. The gallery folder defaults to
     * the current folder and yields config.xml and a pgm subfolder: galleryDir=/g gives
     * /g/config.xml and /g/pgm.
     */
    void parseCmdLineArgs(String[] args) {
        String galleryDir = ".";

        for (int i=0;i<args.length;i++) {
            if (args[i].startsWith("internal=")) {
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





    /**
     * Retrieves saved preferences from prefs file, e.g., provider name, port#, last proj file
     */
    void setupPreferences()
    {
        // Builds defaults, loads the saved preference file over them, then clamps numeric values
        // and copies them into fields. A missing file is reported (outside batch mode) and its
        // folder created; any load failure leads to a save.
        String portNum, appDir;

        // setup default preferences
        Properties defaults = new Properties();

        // portNum= on the command line replaces the built-in default port.
        portNum = portNumArg!=null ? portNumArg : "5310";

        defaults.setProperty( "host", "localhost" );
        defaults.setProperty( "port", portNum );
        defaults.setProperty( "appWidth", "1200" );
        defaults.setProperty( "appHeight", "960" );
        defaults.setProperty( "elementsSplitWidth", "312" );
        defaults.setProperty( "plotsSplitHeight", "472" );
        defaults.setProperty( "graphWidth", "640" );
        defaults.setProperty( "graphHeight", "480" );
        defaults.setProperty( "antiAlias.data", "true" );
        defaults.setProperty( "antiAlias.axis", "true" );
        defaults.setProperty( "dragMode", "live" );
        defaults.setProperty( "highlightSelectedCell", "true" );
        defaults.setProperty( "defaultStyle", "Listing" );
        defaults.setProperty( "maxMRUFiles", "6" );
        defaults.setProperty( "galleryAtStartup", "true" );
        defaults.setProperty( "useSkin", "true" );
        defaults.setProperty( "maxGroupLevels", "15" );
        defaults.setProperty( "maxClassLevels", "15" );
        defaults.setProperty( "maxDataSize", "100000" );
        defaults.setProperty( "galleryGroups", "Basic:Y;Grouped:Y;Analytical:Y;Custom:Y;Matrix:Y;Panels:Y;" );
        defaults.setProperty( "suppressDialog.multicells", "false" );

        // determine preference file name and location
        appDir = getAppDataDir(appName,appVersion);
        appDataDir = new File( appDir );
        prefFile = new File( appDataDir, appName + ".properties" );

        // Saved values overlay the defaults: getProperty falls back to a default when the key was
        // not loaded.
        preferences = new Properties(defaults);

        try
        {
            // retrieve saved user preferences
            InputStream iStream = new FileInputStream( prefFile );
            preferences.load( iStream );
            // Removing host and port deletes only the loaded values, so getProperty then answers
            // with the defaults.
            if (internal)  // can't retrieve host and port
            {
                preferences.remove( "host" );
                preferences.remove( "port" );
            }

            iStream.close();
        }
        catch (Exception e)
        {
            // An existing but unreadable file only gets a stack trace.
            if (prefFile.exists())
            {
                e.printStackTrace();
            }
            else
            {
                if (!batchMode)
                {
                    String msg = Message.format(RB.getStringResource("Preferencefilewasnotfound.fmt.txt"), e.getMessage());
                    JOptionPane.showMessageDialog( this, msg, RB.getStringResource("PreferencefileerrorMSGTITLE.txt"), JOptionPane.INFORMATION_MESSAGE );
                }

                // if preference file doesn't exist, then make sure directory tree exists
                try
                {
                    File parentDir = prefFile.getParentFile();
                    parentDir.mkdirs();
                }
                catch (Exception ex) { ex.printStackTrace(); }
            }

            // save default preferences
            savePreferences();
        }

        // make sure there aren't any undesired over-size screen values
        Dimension dispSz = Toolkit.getDefaultToolkit().getScreenSize();
        // The window size is kept between 640×480 and two pixels less than the screen in each
        // direction.
        initPreference( "appWidth", 640, dispSz.width-2 );
        initPreference( "appHeight", 480, dispSz.height-2 );
        splitWidth = initPreference( "elementsSplitWidth", 100, 600 );

        graphWidth = initPreference( "graphWidth", 0, 900 );
        graphHeight = initPreference( "graphHeight", 0, 900 );

        // Antialiasing and cell outline flags are static switches on PlotComponent, shared by
        // every plot.
        PlotComponent.dataAntialiased = Boolean.parseBoolean( preferences.getProperty("antiAlias.data") );
        PlotComponent.axisAntialiased = Boolean.parseBoolean( preferences.getProperty("antiAlias.axis") );

        PlotComponent.outlineActiveCell = Boolean.parseBoolean( preferences.getProperty("highlightSelectedCell") );

        // setup list of most recently used gdf files
        maxMRUFiles = initPreference( "maxMRUFiles", 1, 50 );
        // History loading stops at the first missing mruFile key or at maxMRUFiles.
        for (int i=0; i < maxMRUFiles; i++)
        {
            String mruFile = preferences.getProperty("mruFile"+i);
            if (mruFile == null)
            {
                break;
            }
            gdfFiles.add( i, mruFile );
        }

        // Group and class levels default values
        maxGroupLevels = initPreference( "maxGroupLevels", 1, 1000 );
        maxClassLevels = initPreference( "maxClassLevels", 1, 100 );
        maxDataSize = initPreference("maxDataSize", 1 , 1000000);
        showGalleryAtStartup = Boolean.parseBoolean( preferences.getProperty("galleryAtStartup") );
        useSkin = Boolean.parseBoolean( preferences.getProperty("useSkin") );

        // make sure the reference to preferences is current
        workspace.designerPrefs = preferences;
    }

    /**
     * Checks value of a single preference item.
     */
    public int initPreference( String pName, int min, int max )
    {
        // Parses pName, clamps it to min..max, writes the clamped value back when it changed and
        // returns it. An appWidth of 3000 on a 1920-pixel screen (max 1918) returns and stores
        // 1918. A non-numeric value throws NumberFormatException.
        int value, curValue;
        String pValue = preferences.getProperty(pName);
        curValue = Integer.parseInt(pValue);
        value = curValue<min ? min : (curValue>max ? max : curValue);
        if (value != curValue)
        {
            preferences.setProperty( pName, Integer.toString(value) );
        }
        return value;
    }
    /**
     * Update the maxDataSize and its corresponding preference
     */
    public void updateDataSizePreference(int maxSize){
    	// Stores the rounded value in both the field and preferences.
    	maxDataSize = StatGraph.roundToNextHundreds(maxSize);
    	preferences.setProperty("maxDataSize", Integer.toString(maxDataSize));
    }

    /**
     * Marks the current state of the graph and resets flag indicating there is a pending change.
     */
    public void markCurrentState()
    {
        // Requires a current layout.
        getCurrentGDD().markCurrentState();
    }

    /**
     * Saves the current state of the graph according to a style change affecting multiple cells
     */
    public void saveCurrentState()
    {
        // Pushes an undo snapshot of the current document; only when its layout is the selected
        // frame are Undo enabled and Redo disabled.
        getCurrentGDD().pushCurrentState();
        if (currentLayout!=null && currentLayout.isSelected())
        {
            undo.setEnabled(true);  // enable "Undo" menu item for Style
            undoButton.setEnabled(true);  // enable "Undo" button
            redo.setEnabled(false); // disable "Redo" menu item for Style
            redoButton.setEnabled(false);  // disable "Redo" button
        }
    }

    /**
     * Restore latest snapshot of graph state according to a style change affecting multiple cells. Must
     * also update graph window.
     */
    public void undo()
    {
        // Pops the last snapshot and rebuilds the graph. A scatter matrix whose datasets or
        // dynamic variables are no longer available is not rebuilt and the method returns after
        // flushing the log. A style no longer in the collection is replaced by the preferred style
        // first. Otherwise, and when nothing was popped, the menus are refreshed.
        GraphDefinitionDocument gdd = getCurrentGDD();
        boolean pop = gdd.popPreviousState();
        if (pop)
        {
            if (gdd.isSPM() && ((!workspace.checkDatasets(gdd, null)) || (!workspace.checkDynVars(gdd, null))))
            {   // insufficient datasets to support this graph's requested style, don't undo
                workspace.flushSASLog();
                return;
            }
            if (styleCollection.getStyle(gdd.getStyleName())==null)
            {
                gdd.setStyleName(Utils.getStyleDisplayName(currentPreferredStyle));
            }
            updateGraph();
        }
        setOutputViewEnabled(true);
    }

    /**
     * Redo latest snapshot of graph state according to a style change affecting multiple cells, if any
     * is available. Must also update graph window.
     */
    public void redo()
    {
        // Rebuilds only when a redo state existed.
        boolean pop = getCurrentGDD().redo();
        if (pop) updateGraph();
        setOutputViewEnabled(true);
    }

    /**
     * Commits or discards any changes that have occurred since last state was marked.
     * @param   commit              if true, commit changes, else discard changes
     */
    public void discardUpdates( boolean commit )
    {
        // Ends the pending mark: unMarkCurrentState(commit) reports whether anything changed. The
        // edit items are refreshed when the layout is selected, and the graph is rebuilt when
        // commit is true and something changed.
        GraphDefinitionDocument gdd = getCurrentGDD();
        boolean changed = gdd.unMarkCurrentState( commit );
        boolean enabled = gdd.isUndoEnabled();
        if (currentLayout != null && currentLayout.isSelected())
        {
            undo.setEnabled(enabled);
            undoButton.setEnabled(enabled);
            boolean redoable = gdd.isRedoEnabled();
            redo.setEnabled(redoable);
            redoButton.setEnabled(redoable);
            // Save and Save As buttons follow emptiness here, without consulting allowSave.
            saveButton.setEnabled(!currentLayout.getGDD().isEmpty());
            saveAsButton.setEnabled(!currentLayout.getGDD().isEmpty());
        }
        if (commit && changed)
        {
            updateGraph();
        }
    }

    /**
     * Submits the template code to the SAS server for execution, then retrieves
     * the SAS log and displays it in the status bar.
     */
    public void submitGDD( GraphDefinitionDocument gdd, boolean beep, boolean printLog )
    {
        // Submit without a file.
        submitGDD( null, gdd, beep, printLog );
    }
    /**
     * Submits the template code to the SAS server for execution, then retrieves
     * the SAS log and displays it in the status bar.
     */
    public void submitGDD( File file, GraphDefinitionDocument gdd, boolean beep, boolean printLog  )
    {
        // Has the Workspace generate the submission for gdd (with file when given), submits it
        // through sasLanguage and optionally prints the log; errors are printed, not thrown. With
        // beep set, the submit is wrapped in two calls to beep().
        if (beep)
        {
            beep();
        }
        try
        {
            workspace.sasLanguage.Submit( workspace.generateXML( file, gdd ) );

            if (printLog)
            {
                workspace.printSASLog();
            }
        }
        catch (Exception ex)
        {
            System.out.println( ex.getMessage() );
        }
        if (beep)
        {
            beep();
        }
    }

    /**
     * Updates the template and rendered graph images in the current layout frame
     */
    public void updateGraph()
    {
        // Rebuilds the code pane and the current frame from the current document: submit, reset,
        // parse, layout type, graph size and selection. An empty panel plot only resets the panel;
        // finally undoes setBusy on every path, that early return included.
        GraphDefinitionDocument gdd = getCurrentGDD();

        try
        {
            setBusy(true);

            // update template pane
            StyledDocument doc = template.getStyledDocument();
            doc.remove( 0, doc.getLength() );  // clear all template text
            @SuppressWarnings("rawtypes")
			ArrayList list = gdd.toFormattedTemplateCode();

            boolean prevHigh=false, curHigh=prevHigh;
            for (int i=0; i<list.size(); i++)
            {
                String[] item = (String[]) list.get(i);

                curHigh = item[0].equals("highlight");
                item[1] = item[1].replaceAll("__sgproc", "");

                if (!prevHigh && curHigh)
                {
                    int blanks=0;
                    while (!Character.isLetterOrDigit(item[1].charAt(blanks))) blanks++;
                	doc.insertString( doc.getLength(), Message.format(RB.getStringResource("CannotSubmit.fmt.txt"), item[1].substring(0,blanks)),
                	    doc.getStyle("comment") );
                }
                doc.insertString( doc.getLength(), item[1], doc.getStyle(item[0]) );

                prevHigh = curHigh;
            }

            // if xml code is not translatable into sgrender code, then add appropriate comments
            String renderCode = gdd.generateSGRenderCode();
            if (renderCode != null)
            {
                doc.insertString( doc.getLength(), renderCode, null );
            }

            // Empty panel plots are not submitted; the panel is reset and the method returns.
            if (gdd.isEmpty() && gdd.isPanelPlot())
            {
                currentLayout.resetPanel();
                currentLayout.invalidate();
                currentLayout.validate();
                return;
            }

            // submit template
            submitGDD( gdd, true, true );

            // prepare for updating layout frame
            LayoutFrame frame = currentLayout;
            // The frame is cleared before parsing so the new components replace the old ones.
            frame.reset();
            frame.setBorderOn(true);

            // update layout frame
            Component c = StatGraphRootParser.parseStatGraph( this, frame.getGraphPane(), gdd );

            // set layout type
            Element outLayout = gdd.getOuterMostLayoutElement();
            int layoutType = 0;
            if (outLayout.getTagName().equals("LayoutLattice"))
            {
                layoutType = 0;
            }
            else if (outLayout.getTagName().equals("LayoutDataLattice"))
             {
                layoutType = 2;
            }
            else if (outLayout.getTagName().equals("LayoutDataPanel"))
            {
                layoutType = 1;
            }
            // Same tag mapping as openGDFFile, written into the frame's existing adapter.
            frame.dndAdapter.layoutType = layoutType;
            // set graph size
            Dimension sz = getCurrentGDD().getSize();
            // The graph size is taken from the document after the parse.
            frame.setGraphSize( sz );

            if (c instanceof SelectableCellInterface)
            {
                updateCellContents( (SelectableCellInterface) c );
            }
        }
        catch (BadLocationException ex) {}
        finally
        {
            setBusy(false);
        }
    }

    /**
     * Resets all the graph's colors by switching to another style
     */
    public void updateStyle( Style aStyle )
    {
        // Style change from a recent item: not preferred, marked for undo.
        updateStyle( aStyle, false, true );
    }
    /**
     * Resets all the graph's colors by switching to another style
     */
    public void updateStyle( Style aStyle, boolean preferred )
    {
        updateStyle( aStyle, preferred, true );
    }
    /**
     * Resets all the graph's colors by switching to another style
     */
    public void updateStyle( Style newStyle, boolean preferred, boolean markState )
    {
        // Makes newStyle current, updates the style menu and, when a layout is current, applies
        // the style to it.
        String newStyleName = Utils.getStyleDisplayName(newStyle);
        styleCollection.setCurrentStyle(newStyle);

        updateStyleMenu( newStyleName, preferred );

        if (currentLayout==null)
        {
            return;
        }
        updateLFrameStyle(currentLayout, newStyle, markState);
    }

    /**
     * Applies newStyle to lFrame's document and components. With markState the change is wrapped
     * in a mark so it can be undone. The background comes from the style's Backfill. Empty
     * documents restyle the first cell's wall in place, others are reset. A changed style name, a
     * pending submit or a panel plot needs a replot; documents without datasets then only
     * recolour, others are resubmitted. The frame is finally re-parsed with currentLayout
     * temporarily pointing at it.
     */
    private void updateLFrameStyle(LayoutFrame lFrame, Style newStyle, boolean markState)
    {
        GraphDefinitionDocument gdd = lFrame.getGDD();
        String newStyleName = Utils.getStyleDisplayName(newStyle);
        // Names compare ignoring case, so Listing and listing count as the same style.
        boolean modified = !gdd.getStyleName().equalsIgnoreCase(newStyleName);

        StatGraphContext graph = lFrame.graph;
        java.awt.Color curColor = lFrame.getBackgroundColor();

        // Style messages are switched off before the style is applied.
        newStyle.setPrintMessages(false);

        // pending updates get marked in current GDD
        if (markState) markCurrentState();

        // update style in graph's style element
        gdd.setStyleName(newStyleName);

        graph.style.setGraphStyle(newStyle);

        // unMarkCurrentState(false) reports whether the mark recorded a change; only then, for the
        // selected layout, do Undo and Save react.
        if (markState && gdd.unMarkCurrentState( false ) && currentLayout.isSelected())
        {
            undo.setEnabled(true);  // enable "Undo" menu item for Style
            undoButton.setEnabled(true);  // enable "Undo" button
            redo.setEnabled(false); // disable "Redo" menu item for Style
            redoButton.setEnabled(false);  // disable "Redo" button
            saveButton.setEnabled(currentLayout.allowSave && !currentLayout.getGDD().isEmpty());
            boolean b = saveAs.isEnabled();
            saveAsButton.setEnabled(b && !currentLayout.getGDD().isEmpty());
        }

        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultFillStyle( graph, null, fs, "Backfill" );
        lFrame.setBackground(fs.getColor());

        if (gdd.isEmpty())
        {
            TrellisPlot trellis = LayoutFrame.getTrellisPlot(lFrame);
            // Only a first cell that is an OverlayComponent gets its wall fill, wall edge and axis
            // line styles reset from the graph style.
            if (trellis.getCellItem( 0, 0 ) instanceof OverlayComponent)
            {
                // replot
                OverlayComponent oc = (OverlayComponent) trellis.getCellItem( 0, 0 );
                Wall w = oc.getComposite().getWall();
                GraphStyle.setDefaultFillStyle( graph, "", w.getFillStyle(), "WallFill" );
                GraphStyle.setDefaultLineStyle( graph, "", w.getEdgeStyle(), "WallFill" );
                GraphStyle.setDefaultLineStyle( graph, "", w.getAxisLineStyle(), "AxisLines" );
            }
        }
        else
        {
            // replot
            lFrame.reset();
        }

        JPanel graphPane = lFrame.getGraphPane();
        if (modified || gdd.isSubmitNeeded() || gdd.isPanelPlot())   // for repeated attributes to show in list => must replot
        {
            // update color info in plots while submit code is not needed (example, dataskin..)
            String datasets = gdd.getDatasets();
            if (datasets==null || gdd.isEmpty())
            {
                Element graphRoot = graph.gdd.getRootElement();

                if (curColor==null || graphRoot.getAttribute("backgroundcolor").length()==0)
                {
                    graphPane.setBackground(fs.getColor()); // style changed
                    if (graphPane.getBorder() != null)
                    {
                        graphPane.setBorder(BorderFactory.createCompoundBorder(
                                              new StyledLineBorder(Color.black),
                                              BorderFactory.createMatteBorder(10, 10, 10, 10, fs.getColor())));
                    }
                }
               return;
            }
            else
            {
                 submitGDD( gdd, false, true );
                 workspace.flushSASLog();
             }
        }

        // temporarily re-assign this object's pointer to the current layout frame,
        // since parseStatGraph() uses it internally for synchronization purposes
        LayoutFrame currentOne = currentLayout;
        currentLayout = lFrame;
        Component stgComp = StatGraphRootParser.parseStatGraph( this, graphPane, gdd, true );   // remove child comp in graphPane
        currentLayout = currentOne;

        ((JComponent) stgComp).setOpaque(false);

        if (stgComp instanceof SelectableCellInterface)
        {
            updateCellContents( (SelectableCellInterface) stgComp );
        }

        graphPane.invalidate();
        graphPane.validate();
    }

    /**
     * Invoked when a user changes the "default" style.
     * @param newStyle    The name of the default style.
     */
    public void preferredStyleChanged(String newStyle){
        preferences.setProperty( "defaultStyle", newStyle );
        currentPreferredStyle = styleCollection.getStyle(newStyle);
        preferredStyle.setText(Message.format(RB.getStringResource("AddAngle.fmt.txt"), currentPreferredStyle.getDisplayName()));
        preferredStyle.setActionCommand(newStyle);
    }

    /**
     * Invoked to the name of the current style.
     * @return   The name of the current style.
     */
    public String getCurrentStyleName(){
        for (int i = 0; i < recentStyle.length; i++)
            if ( recentStyle[i].isSelected() ) return recentStyle[i].getText();
        return recentStyle[0].getText();
    }

    /**
     * Update style menu
     * recentStyle [0]    current style
     * recentStyle [1-4]    pre. 4 styles
     */
    private void updateStyleMenu( String newStyle, boolean preferred )
    {
        if  ( preferred )
        {
            preferredStyle.setSelected(true);
            for (int i = 0; i < recentStyle.length; i++)
                if  ( recentStyle[i].isSelected() )
                    recentStyle[i].setSelected(false);
            return;
        }

        if (preferredStyle.isSelected()) preferredStyle.setSelected(false);

        int idx = -1;
        for (int i= 0; i < recentStyle.length; i++)
        {
            if ( recentStyle[i].getActionCommand().equals(newStyle) ) idx = i;
            if ( recentStyle[i].isSelected() ) recentStyle[i].setSelected(false);
        }

        if  ( idx != 0 )
        {
            int lastIdx = (idx>0) ? idx : recentStyle.length-1;
            for (int i=lastIdx; i >= 1; i--)
            {
                String tmpName = recentStyle[i-1].getText();
                recentStyle[i].setText(tmpName);
                recentStyle[i].setActionCommand(tmpName);
            }
            recentStyle[0].setText(newStyle);
            recentStyle[0].setActionCommand(newStyle);
         }
        recentStyle[0].setSelected(true);

    }

    private void setStyleMenuEnabled( boolean b )
    {
        for (int i = 0; i < recentStyle.length; i++)
        {
            recentStyle[i].setSelected(false);
            recentStyle[i].setEnabled(b);
        }
		preferredStyle.setEnabled(b);
        moreStyleDialog.setEnabled(b);
        editCurrentStyle.setEnabled((b || graphProperties.isEnabled()));
    }

    private void updateMoreStyleMenu()
    {
        String[] more = getMoreStyles( styleCollection, true );

        for (int i=0; i<moreStyle.length; i++)
        {
            moreStyle[i].setText(more[i]);
            moreStyle[i].setActionCommand(more[i]);
            if (moreStyle[i].isSelected()) moreStyle[i].setSelected(false);
        }
    }

    /**
     * Helper method which retrieves StyleCollection return a reduced list of user stayle
     */
    public String[] getReducedMoreStyles( StyleCollection styleCollection, boolean sasStyle )
    {
        Style[] all = styleCollection.getStyles();
        String[] more = new String[all.length-recentStyle.length];
        boolean[] sas = new boolean[ more.length ];
        int n=0;
        int nSAS=0;
        int nUser=0;
        for (int i=0; i<all.length; i++)
        {
            String s = all[i].getName();
            boolean inUse=false;
            for (int j=0; j<recentStyle.length; j++)
            {
                if (recentStyle[j].getActionCommand().equals(s))
                {
                    inUse = true;
                    break;
                }
            }
            if (!inUse)
            {
                if (PredefinedStyles.isPredefinedStyle(s))
                {
                    sas[n] = true;
                    nSAS++;
                }
                else
                {
                    sas[n] = false;
                    nUser++;
                }
                more[n++] = s;
            }
        }
        if (sasStyle)
        {
            String[] moreSAS = new String[nSAS];
            n = 0;
            for (int i=0; i<more.length; i++)
            {
                if (sas[i]) moreSAS[n++] = more[i];
            }
            return moreSAS;
        }
        else
        {
            String[] moreUser = new String[nUser];
            n = 0;
            for (int i=0; i<more.length; i++)
            {
                if (!sas[i]) moreUser[n++] = more[i];
            }
            return moreUser;
        }
    }

    /**
     * Helper method which retrieves StyleCollection return entire list of user stayle
     */

    public String[] getMoreStyles( StyleCollection styleCollection, boolean sasStyle )
    {
        Style[] all = styleCollection.getStyles();
        boolean[] sas = new boolean[ all.length ];
        int nSAS=0;
        int nUser=0;
        for (int i=0; i<all.length; i++)
        {
            String s = all[i].getName();
            if (PredefinedStyles.isPredefinedStyle(s))
            {
                sas[i] = true;
                nSAS++;
            }
            else
            {
                sas[i] = false;
                nUser++;
            }
        }
        if (sasStyle)
        {
            String[] moreSAS = new String[nSAS];
            int n = 0;
            for (int i=0; i<all.length; i++)
            {
                if (sas[i]) moreSAS[n++] = Utils.getStyleDisplayName(all[i]);
            }
            return moreSAS;
        }
        else
        {
            String[] moreUser = new String[nUser];
            int n = 0;
            for (int i=0; i<all.length; i++)
            {
                if (!sas[i]) moreUser[n++] = Utils.getStyleDisplayName(all[i]);
            }
            return moreUser;
        }
    }



	// procedure
	// deletes the style files, removes the style from the collection and the
	// recent menu, and updates all lframes using the specified style with the
	// default style.
	public void removeStyle(String name) {
		if (styleDir != null) {
			File styleXML = new File(styleDir, name + ".sty");
			File styleSAS = new File(styleDir, name + ".sas");
			if (styleXML.exists())
				styleXML.delete();
			if (styleSAS.exists())
				styleSAS.delete();
		}
		// if the name of the removed style exists in recentStyles remove it
		// and add the first default style that is not already listed
		styleCollection.removeStyle(name); // remove from in memory
		int foundIdx = -1;
		HashSet recentStyleSet = new HashSet(recentStyle.length);
		for (int i = 0; i < recentStyle.length; i++) {
			String recentName = recentStyle[i].getText();
			recentStyleSet.add(recentName);
			if (name.equals(recentName))
				foundIdx = i;
		}
		// When the name is not in the recent menu, only the layout frames are updated before
		// returning.
		if (foundIdx < 0) {
			replaceStyleInLFrames(name, preferences.getProperty("defaultStyle"));
			return;
		}
		for (int i = foundIdx; i < 4; i++) {
			String tmpName = recentStyle[i + 1].getText();
			recentStyle[i].setText(tmpName);
			recentStyle[i].setActionCommand(tmpName);
		}
		for (int i = 0; i < 5; i++) {
			if (!recentStyleSet.contains(defRecentStyles[i])) {
				recentStyle[4].setText(defRecentStyles[i]);
				recentStyle[4].setActionCommand(defRecentStyles[i]);
				break;
			}
		}

		// replace the removed style with the default style on the layout frame
		replaceStyleInLFrames(name, preferences.getProperty("defaultStyle"));

	}

	// procedure
	// updates all lframes using the specified style with the new style.
	private void replaceStyleInLFrames(String oldName, String newName) {
		// update any lFrames that have the old style and replace it with the
		// new style.
		JInternalFrame[] allFrames = desktop.getAllFrames();
		Style newStyle = styleCollection.getStyle(newName);
		for (int i = 0; i < allFrames.length; i++)
			if (allFrames[i] instanceof LayoutFrame) {
				LayoutFrame lFrame = (LayoutFrame) allFrames[i];
				String curStyleName = lFrame.getGDD().getStyleName();
				if (curStyleName.equalsIgnoreCase(oldName))
					updateLFrameStyle(lFrame, newStyle, false);
			}
	}

	class DefaultBoxPreview extends AbstractStylePreview {
		private static final long serialVersionUID = 1L;
		Rectangle wallRect = new Rectangle();
		Rectangle titleRect = new Rectangle();
		Rectangle yAxisRect = new Rectangle();
		Rectangle xAxisRect = new Rectangle();
		Shape[] box = new Shape[2];
		Rectangle[] outlierRect = new Rectangle[2];
		Rectangle[] meanRect = new Rectangle[2];
		Line2D[] medianLine = new Line2D[2];
		Line2D[] whiskerLine = new Line2D[4];
		Line2D connectLine;

		// per box, as fractions of the plot height:
		// max, q3, median, q1, min, mean, outlier
		private double[][] boxValue = new double[][] {
				{ .3, .4, .7, .8, .95, .65, .1 },
				{ .15, .3, .45, .6, .7, .46, .9 } };

		public String getStyleElementAt(Point point) {
			for (int i = 0; i < outlierRect.length; i++)
				if (outlierRect[i] != null && outlierRect[i].contains(point))
					return "Outlier";
			for (int i = 0; i < meanRect.length; i++)
				if (meanRect[i] != null && meanRect[i].contains(point))
					return "BoxMean";
			for (int i = 0; i < medianLine.length; i++)
				if (medianLine[i] != null
						&& medianLine[i].intersects(point.x - 2, point.y - 2, 4,
								4))
					return "BoxMedian";
			for (int i = 0; i < whiskerLine.length; i++)
				if (whiskerLine[i] != null
						&& whiskerLine[i].intersects(point.x - 2, point.y - 2, 4,
								4))
					return "BoxWhisker";
			if (connectLine != null
					&& connectLine.intersects(point.x - 2, point.y - 2, 4, 4))
				return "ConnectLine";
			for (int i = 0; i < box.length; i++)
				if (box[i] != null && box[i].contains(point))
					return "GraphDataStyleDefault";
			if (wallRect != null && wallRect.contains(point))
				return "WallFill";
			if (titleRect != null && titleRect.contains(point))
				return "TitleText";
			if (xAxisRect != null && xAxisRect.contains(point))
				return "LabelText";
			if (yAxisRect != null && yAxisRect.contains(point))
				return "LabelText";
			return "Backfill";
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (style == null)
				return;
			StyleElement se = null;
			BasicStroke selStroke = SASLinePatterns.getStroke(2, 1);
			Stroke defStroke = ((Graphics2D) g).getStroke();
			se = style.getStyleElement("Backfill");
			if (se != null) {
				FillStyleElement bg = se.getAsFillStyle();
				g.setColor(bg.getFillColor());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			if (rolloverEnabled
					&& "Backfill".equalsIgnoreCase(highlightArea)) {
				g.setColor(Color.black);
				((Graphics2D) g).setStroke(selStroke);
				g.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
				((Graphics2D) g).setStroke(defStroke);
			}
			// border
			Rectangle r = new Rectangle(5, 5, getWidth() - 10, getHeight() - 10);
			// title
			se = style.getStyleElement("TitleText");
			if (se != null) {
				TextStyleElement title = se.getAsTextStyle();
				g.setColor(title.getTextColor());
				int fontSize = title.getFontSize().getSizeValue();
				g.setFont(FontManager.getFont(title.getFontFamily(), title
						.getFontWeight()
						+ title.getFontStyle(), fontSize));
				String titleText = RB.getStringResource("SampleBox.txt");
				Rectangle2D bounds = g.getFont().getStringBounds(titleText,
						((Graphics2D) g).getFontRenderContext());
				titleRect.setBounds(
						r.x + r.width / 2 - (int) (bounds.getWidth() / 2), r.y,
						(int) bounds.getWidth(), (int) bounds.getHeight());
				g.drawString(titleText, (int)titleRect.getX(), r.y + fontSize);
				r.y += (10 + fontSize);
				r.height -= (10 + fontSize);
			}
			if (rolloverEnabled
					&& "TitleText".equalsIgnoreCase(highlightArea)) {
				g.setColor(Color.black);
				((Graphics2D) g).setStroke(selStroke);
				g.drawRect(titleRect.x, titleRect.y, titleRect.width,
						titleRect.height);
				((Graphics2D) g).setStroke(defStroke);
			}
			// axis labels
			se = style.getStyleElement("LabelText");
			if (se != null) {
				TextStyleElement axisText = se.getAsTextStyle();
				g.setColor(axisText.getTextColor());
				int fontSize = axisText.getFontSize().getSizeValue();
				g.setFont(FontManager.getFont(axisText.getFontFamily(),
						axisText.getFontStyle() + axisText.getFontWeight(),
						fontSize));
				// xaxis
				Rectangle2D rect = g.getFont().getStringBounds(
						Messages.getString("DefaultStylePreview.13.txt"),
						((Graphics2D) g).getFontRenderContext());
				// draw selection box, if necessary
				if (rolloverEnabled
						&& "LabelText".equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g
							.drawRect(r.x + r.width / 2 - (int) rect.getWidth()
									/ 2, r.y + r.height - (int) rect.getHeight(),
									(int) rect.getWidth(),
									(int) rect.getHeight());
					((Graphics2D) g).setStroke(defStroke);
				}
				g.drawString(
						Messages.getString("DefaultStylePreview.13.txt"), r.x
								+ r.width / 2 - (int) rect.getWidth() / 2, r.y
								+ r.height);
				// yaxis
				r.height -= (10 + fontSize);
				rect = g.getFont().getStringBounds(
						Messages.getString("DefaultStylePreview.15.txt"),
						((Graphics2D) g).getFontRenderContext());
				((Graphics2D) g).rotate(-Math.PI / 2, r.x
						+ (int) rect.getHeight(), r.y + r.height / 2
						+ (int) rect.getWidth() / 2);
				g.drawString(Messages.getString("DefaultStylePreview.15.txt"),
						r.x + (int) rect.getHeight(), r.y + r.height / 2
								+ (int) rect.getWidth() / 2);
				// draw selection box, if necessary
				if (rolloverEnabled
						&& "LabelText".equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g.drawRect(r.x + (int) rect.getHeight(), r.y + r.height / 2 
								+ (int) rect.getWidth() / 2 - (int) rect.getHeight(),
								(int) rect.getWidth(), (int) rect.getHeight());
					((Graphics2D) g).setStroke(defStroke);
				}
				((Graphics2D) g).rotate(Math.PI / 2, r.x
						+ (int) rect.getHeight(), r.y + r.height / 2
						+ (int) rect.getWidth() / 2);
				// update frame
				r.x += (fontSize + 10);
				r.width -= (fontSize + 10);
				// save axis rects
				yAxisRect.setBounds(0, r.y, r.x, r.height);
				xAxisRect.setBounds(r.x, r.y + r.height, r.width, getHeight()
						- (r.y + r.height));
			}
			// wall
			se = style.getStyleElement("WallFill");
			if (se != null) {
				FillStyleElement wall = se.getAsFillStyle();
				g.setColor(wall.getFillColor());
				g.fillRect(r.x, r.y, r.width, r.height);
				wallRect.setBounds(r.x, r.y, r.width, r.height);
				if (rolloverEnabled
						&& "WallFill".equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g.drawRect(wallRect.x + 2, wallRect.y + 2, wallRect.width - 4,
							wallRect.height - 4);
					((Graphics2D) g).setStroke(defStroke);
				}
				if (wall.getBooleanAttribute("frameBorder", false)) {
					g.setColor(wall.getAsLineStyle().getLineColor());
					g.drawLine(r.x, r.y, r.x + r.width, r.y);
					g.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height);

				}
			}
			// axislines
			se = style.getStyleElement("AxisLines");
			if (se != null) {
				LineStyleElement axisLine = se.getAsLineStyle();
				g.setColor(axisLine.getLineColor());
				g.drawLine(r.x, r.y, r.x, r.y + r.height);
				g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
			}
			// boxplot
			int stride = r.width / (box.length + 1);
			int width = (int) (0.60 * stride);
			int x = (int) (r.x + 0.7 * stride);
			int cx = (int) (x + width * 0.5);
			int capWidth2 = (int) (width * 0.25);
			se = style.getStyleElement("Box");
			String display = (se != null) ? se.getAttribute(
					"displayOpts").toLowerCase()
					: "fill caps median mean outliers";
			String capShape = (se != null) ? se.getAttribute(
					"capStyle").toLowerCase() : "serif";
			if (capShape.length() == 0)
				capShape = "serif";
			String connect = (se != null) ? se.getAttribute(
					"connect").toLowerCase() : "mean";
			if (connect.length() == 0)
				connect = "mean";
			StyleElement defaultSE = style
					.getStyleElement("GraphDataStyleDefault");
			boolean notched = display.contains("notches");
			int[] connectX = new int[2];
			int[] connectY = new int[2];
			for (int i = 0; i < box.length; i++) {
				connectX[i] = cx;
				int q3 = (int) (r.y + r.height * boxValue[i][1]);
				int q1 = (int) (r.y + r.height * boxValue[i][3]);
				if (connect.equals("q1"))
					connectY[i] = q1;
				if (connect.equals("q3"))
					connectY[i] = q3;
				// draw box
				// fill
				int xp[] = null, yp[] = null;
				if (notched) {
					int dy = (int) (1.58 * (q3 - q1) / Math.sqrt(10));
					int dx = (int) (0.25 * width);
					int median = (int) (r.y + r.height * boxValue[i][2]);
					xp = new int[] { x, x + width, x + width, x + width - dx,
							x + width, x + width, x, x, x + dx, x };
					yp = new int[] { q3, q3, median - dy, median,
							median + dy, q1, q1, median + dy, median,
							median - dy };
					box[i] = new Polygon(xp, yp, xp.length);
				} else {
					box[i] = new Rectangle(x, q3, width, q1 - q3);
				}
				if (display.contains("fill")) {
					Color c = defaultSE.getColorAttribute("color",
							null);
					g.setColor(c);
					if (notched)
						g.fillPolygon(xp, yp, xp.length);
					else
						g.fillRect(x, q3, width, q1 - q3);
				}
				// outline
				se = style.getStyleElement("Outlines");
				if (se == null)
					se = defaultSE;
				DataStyleElement dse = se.getAsDataStyle();
				g.setColor(dse.getLineColor());
				((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
						.getLineStyle(), dse.getLineThickness().getSizeValue()));
				if (notched)
					g.drawPolygon(xp, yp, xp.length);
				else
					g.drawRect(x, q3, width, q1 - q3);

				// draw selection box, if necessary
				if (rolloverEnabled
						&& "GraphDataStyleDefault"
								.equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					if (notched)
						g.drawPolygon(xp, yp, xp.length);
					else
						g.drawRect(x + 2, q3 + 2, width - 4, q1 - q3 - 4);
				}
				// median
				if (display.contains("median")) {
					int median = (int) (r.y + r.height * boxValue[i][2]);
					if (connect.equals("median"))
						connectY[i] = median;
					se = style.getStyleElement("BoxMedian");
					if (se == null)
						se = defaultSE;
					dse = se.getAsDataStyle();
					g.setColor(dse.getLineColor());
					((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
							.getLineStyle(), dse.getLineThickness()
							.getSizeValue()));
					g.drawLine(x, median, x + width, median);
					medianLine[i] = new Line2D.Double(x, median, x + width,
							median);
					if (rolloverEnabled
							&& "BoxMedian"
									.equalsIgnoreCase(highlightArea)) {
						g.setColor(Color.black);
						((Graphics2D) g).setStroke(selStroke);
						g.drawLine(x, median + 2, x + width, median + 2);
					}
				}
				// whiskers
				se = style.getStyleElement("BoxWhisker");
				if (se == null)
					se = defaultSE;
				dse = se.getAsDataStyle();
				g.setColor(dse.getLineColor());
				((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
						.getLineStyle(), dse.getLineThickness().getSizeValue()));
				int max = (int) (r.y + r.height * boxValue[i][0]);
				if (connect.equals("max"))
					connectY[i] = max;
				g.drawLine(cx, max, cx, q3);
				whiskerLine[i * 2] = new Line2D.Double(cx, max, cx, q3);
				int min = (int) (r.y + r.height * boxValue[i][4]);
				if (connect.equals("min"))
					connectY[i] = min;
				g.drawLine(cx, q1, cx, min);
				whiskerLine[i * 2 + 1] = new Line2D.Double(cx, q1, cx, min);
				// caps
				if (display.contains("caps")) {
					if (capShape.equals("line")) {
						g.drawLine(x, max, x + width, max);
						g.drawLine(x, min, x + width, min);
					} else if (capShape.equals("bracket")) {
						g.drawLine(x, max, x + width, max);
						g.drawLine(x, max, x, max + 4);
						g.drawLine(x + width, max, x + width, max + 4);
						g.drawLine(x, min, x + width, min);
						g.drawLine(x, min, x, min - 4);
						g.drawLine(x + width, min, x + width, min - 4);
					} else { // serif
						g.drawLine(cx - capWidth2, max, cx + capWidth2, max);
						g.drawLine(cx - capWidth2, min, cx + capWidth2, min);
					}
				}
				// draw selection box, if necessary
				if (rolloverEnabled
						&& "BoxWhisker"
								.equalsIgnoreCase(highlightArea)) {
					g.setColor(Color.black);
					((Graphics2D) g).setStroke(selStroke);
					g.drawLine(cx - 2, max, cx - 2, q3);
					g.drawLine(cx - 2, q1, cx - 2, min);
				}
				((Graphics2D) g).setStroke(defStroke);
				// mean
				if (display.contains("mean")) {
					int mean = (int) (r.y + r.height * boxValue[i][5]);
					if (connect.equals("mean"))
						connectY[i] = mean;
					se = style.getStyleElement("BoxMean");
					if (se == null)
						se = defaultSE;
					MarkerStyleElement mse = se.getAsMarkerStyle();
					Markers.draw(g, mse.getMarkerColor(), mse
							.getMarkerColor(), mse.getMarkerSymbol(), mse
							.getMarkerSize().getSizeValue(), cx, mean);
					int sz = mse.getMarkerSize().getSizeValue();
					int sz2 = (int)(sz*0.5);
					meanRect[i] = new Rectangle(cx-sz2,mean-sz2,sz,sz);
					if (rolloverEnabled
							&& "BoxMean"
									.equalsIgnoreCase(highlightArea)) {
						g.setColor(Color.black);
						((Graphics2D) g).setStroke(selStroke);
						Markers.draw(g, mse.getMarkerColor(), mse
								.getMarkerColor(), mse.getMarkerSymbol(), mse
								.getMarkerSize().getSizeValue()+4, cx, mean);
						((Graphics2D) g).setStroke(defStroke);
					}
				}
				// outliers
				if (display.contains("outliers")) {
					int outlier = (int) (r.y + r.height * boxValue[i][6]);
					se = style.getStyleElement("Outlier");
					if (se == null)
						se = defaultSE;
					MarkerStyleElement mse = se.getAsMarkerStyle();
					Markers.draw(g, mse.getMarkerColor(), mse
							.getMarkerColor(), mse.getMarkerSymbol(), mse
							.getMarkerSize().getSizeValue(), cx, outlier);
					// adjust stored size
					int sz = mse.getMarkerSize().getSizeValue();
					int sz2 = (int)(sz*0.5);
					outlierRect[i] = new Rectangle(cx-sz2,outlier-sz2,sz,sz);
					if (rolloverEnabled
							&& "Outlier"
									.equalsIgnoreCase(highlightArea)) {
						g.setColor(Color.black);
						((Graphics2D) g).setStroke(selStroke);
						Markers.draw(g, mse.getMarkerColor(), mse
								.getMarkerColor(), mse.getMarkerSymbol(), mse
								.getMarkerSize().getSizeValue()+4, cx, outlier);
						((Graphics2D) g).setStroke(defStroke);
					}
				}
				x += stride;
				cx += stride;
			}
			if (display.contains("connect")) {
				se = style.getStyleElement("ConnectLine");
				if (se == null)
					se = defaultSE;
				DataStyleElement dse = se.getAsDataStyle();
				g.setColor(dse.getLineColor());
				((Graphics2D) g).setStroke(SASLinePatterns.getStroke(dse
						.getLineStyle(), dse.getLineThickness().getSizeValue()));
				g.drawLine(connectX[0], connectY[0], connectX[1], connectY[1]);
				((Graphics2D) g).setStroke(defStroke);
				connectLine = new Line2D.Double(connectX[0], connectY[0],
						connectX[1], connectY[1]);
			}
		}

		@Override
		public void setStyle(Style style) {
			super.setStyle(style);
			repaint();
		}

	}





	/**
		Saves the specified Document in the specified file as XML
	*/
	public static void saveDOMAsXML(String filename, org.w3c.dom.Document dom){
		try {
			TransformerFactory tFactory = com.ralnoro.graphics.sg.util.Util.getJavaInternalTransformerFactory();

			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      DOMSource source = new DOMSource(dom);
      OutputStreamWriter writer = null;
      StreamResult result = null;
      FileOutputStream out = new FileOutputStream(filename);
      try
      {
          if (out != null)
          {
              writer = new OutputStreamWriter(out, com.ralnoro.graphics.sgdesigner.Workspace.xmlEncoding);
              result = new StreamResult(writer);
          }
      }
      catch (UnsupportedEncodingException e)
      {
          writer = null;
      }
      if (result == null)
          result = (out == null) ? new StreamResult(System.out) : new StreamResult(out);

      transformer.transform(source, result);
      if (writer != null)
          try
          {
              writer.close();
          }
          catch (IOException ioe)
          {
              // Print something where the user can see it.
          	System.out.println(ioe.getMessage());
          }
      out.close();
		}
		catch (Exception ex) {
                        System.out.println(com.ralnoro.text.Message.format(RB.getStringResource("ErrorWriting.fmt.txt"), ex.getMessage()));
		}
	}


	/**
     * Delete the directory (and its contents) pointed to by <code>dir</code> .
     *
     * @param dir The directory to delete.
     */
    public static void deleteDirectory(File dir) {

    	String[] files = dir.list();
    	if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	            File curFile = new File(dir, files[i]);
	            if (curFile.isDirectory())
	                deleteDirectory(curFile);
	            else
	                curFile.delete();
	        }
    	}
        dir.delete();
    }

    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Copy the contents of one file into another file.
     *
     * @param src the source file to copy
     * @param dest the destination to copy the source file to. This can be a fully
     * qualified path name or a relative path.
     *
     * @exception IOException 			if an I/O exception occurs.
     * @exception SecurityException 	if the security manager denies
     * 									read access to the file
     *									or write access to the folder containing
     *									the destination file
     */
    public static void copyFile(File src, File dest)
    	throws IOException {

		if (!src.exists())
			return;

        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        copyStream(in, out);
        in.close();
        out.close();
    }

    /**
     * Copy the contents of one directory into another directory. This function does
     * a "deep copy" meaning it will copy all of the files and sub-directories of a
     * directory. If the destination directory does not exist it will create it.
     *
     * @param srcDir The directory to copy.
     * @param destDir The directory to copy the source directory to. This can be a
     * fully qualified path name or a relative path.
     */
    public static void copyDirectory(File srcDir, File destDir)
    {
    	destDir.mkdirs();
    	String[] nameList = srcDir.list();
    	for (int indx = 0; indx < nameList.length; indx++) {
    		File curSrc = new File(srcDir, nameList[indx]);
    		File tmpFile = new File(destDir, nameList[indx]);
   			if (curSrc.isDirectory()) {
   				copyDirectory(curSrc, tmpFile);
   			} else {
   				try {
   					copyFile(curSrc, tmpFile);
   				} catch (IOException ex) {
   					ex.printStackTrace();
   				}
   			}
    	}
    }
	private void multiCellGraphFound()
	{
		if (Boolean.parseBoolean(preferences.getProperty("suppressDialog.multicells")))
			return;

		JOptionPane.showMessageDialog(this,createMultiCelledPanel(),
			RB.getStringResource("MultiHyphencellgraph.txt"), JOptionPane.INFORMATION_MESSAGE);
	}
	private JPanel createMultiCelledPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));

		JTextArea jt = new JTextArea(RB.getStringResource("Multicellgraphmsg.txt"));
		jt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(GapSpecs.MESSAGE_MARGIN_VERT - GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_HORZ - GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_VERT - GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_HORZ - GapSpecs.MARGIN)));
		jt.setEditable(false);
		jt.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(jt);

		panel.add(Box.createVerticalStrut(GapSpecs.MARGIN));

		JCheckBox cb = new JCheckBox(RB.getStringResource("Dontshowthisdialogagain.txt"));
		cb.setBorder(null);
		cb.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(cb);
		cb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

            	JCheckBox jc = (JCheckBox)e.getSource();
            	String state = (jc.isSelected())? "true":"false";
            	preferences.setProperty("suppressDialog.multicells",state);
            }});

		return panel;
	}
	public static boolean isPopupTrigger(MouseEvent e)
	{
		return e.isPopupTrigger();
	}
	public void disposeVariableSelectorDialog( VariableSelectorDialog vsd )
	{
		if (vsd == null) return;
		if (variableSelector != null)
		{
			libraryName = variableSelector.getLibraryName();
			datasetName = variableSelector.getDatasetName();

			/*
				More clearing for garbage collection -- this is a big guy
			*/
			variableSelector.plot = null;
			variableSelector = null;
		}
		vsd.dispose();
	}


	public void updateCodeFrameTitle()
	{
	    if (codeFrame == null)
	        return;
	    if (currentLayout == null)
	        codeFrame.setTitle(defaultCodeFrameTitle);
	    else
	        updateTemplateCode(); // This sets the title
	}

	public void updateDesignerTitle()
	{
        if (!designMode) return;
	    if (desktop.getAllFrames().length > 0 )
	    {
            JInternalFrame f = desktop.getAllFrames()[0];
            if (f.isSelected() && f.isVisible())
            {
                String str = f.getTitle ();
                if (f instanceof LayoutFrame)
                {
                    java.awt.Dimension d = ((LayoutFrame)f).getGraphSize();
                    setTitle(com.ralnoro.text.Message.format(RB.getStringResource("ODSGraphicsDesignerTitleWithSize.fmt.txt"), str, Integer.toString(d.width), Integer.toString(d.height)));
                }
                else
                    setTitle (com.ralnoro.text.Message.format(RB.getStringResource("ODSGraphicsDesignerTitle.fmt.txt"), str));
            }
            else
                setTitle(RB.getStringResource("DesignerProduct.txt"));
	    }
	    else
            setTitle(RB.getStringResource("DesignerProduct.txt"));
	}


	/**
	  * Finds the first occurrence of a component of the specified class (or subclass)
	  */
	public static Component findChildComponent(Container container, Class cls)
	{
		int n = container.getComponentCount();
		for (int i=0;i<n;i++)
		{
				Component comp = container.getComponent(i);
				if (cls.isInstance(comp))
					return comp;
				if (comp instanceof Container)
				{
						Component c = findChildComponent((Container)comp,cls);
						if (c!=null) return c;
				}
		}
		return null;
	}
}
