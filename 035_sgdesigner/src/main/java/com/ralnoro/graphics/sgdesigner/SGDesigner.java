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

public class SGDesigner extends JFrame implements AttrListener, CellListener {
    private SGDesigner thisDesigner; 
    
    public static final String typeTitleString = "Type in your title...";
    public static final String titleString_locale = RB.getStringResource("TypeTitle.txt"); 
    public static final String typeFootnoteString = "Type in your footnote...";
    public static final String footnoteString_locale = RB.getStringResource("TypeFootnote.txt");
    public static final String typeEntryString = "Type in your entry...";
    public static final String entryString_locale = RB.getStringResource("TypeEntry.txt");
    PlotGalleryDialog pgd;
    public Workspace workspace;
    JSplitPane mainSplitPane;
    JInternalFrame primitiveFrame;
    DraggablePrimitivesPanel dpp;
    StationaryDesktopPane designDesktop;
    JDesktopPane desktop;
    JInternalFrame codeFrame;

    String defaultCodeFrameTitle = RB.getStringResource("Code.txt");
    SGDAboutFrame aboutFrame;
    
    // name generator
    protected DesignerNameGenerator docNameGen = new DesignerNameGenerator();
    public JTextPane template;
    public VariableSelectorDialog.PlotVarSelectorPanel variableSelector;
    public String libraryName = null;
    public String datasetName = null;
    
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
    static final int maxRecentStyles = 5;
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
        
	
    public static String appName    = "ODSGraphicsDesigner";
    public static String fullAppName = RB.getStringResource("AppName.txt");
    public static String appVersion = "9.3";
    public static String buildDate;

    int maxMRUFiles;
    ArrayList gdfFiles = new ArrayList();

    File appDataDir;
    File currentDirectory;
    File configFile = null;
    File prefFile = null;
    String configFileName = "config.xml";
    Properties preferences = null;
    
    static final String appDefStyleName = "Listing";

    boolean internal = false;
    boolean builder = false;
    String portNumArg = null;
    static int graphWidth;
    static int graphHeight;
    static int maxGroupLevels;
    static int maxClassLevels;
    static int maxDataSize;
    static boolean showGalleryAtStartup;
    public static boolean useSkin;

    public SelectableCellInterface lastSelectedCell;

    //StyleCollection for the Designer session.
    public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);
    public static Style currentPreferredStyle;
    private File styleDir;
    /**
     * The first five statistical styles, one for each of the maxRecentStyles (5) slots.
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
    private static final int codeFrameHeight = 250;
    private static final int cascadeXOffset = 20;
    private static final int cascadeYOffset = 20;
    
    public static boolean debugBeep = false;    
    public boolean designMode = true;
    public boolean batchMode = false;

    PrintSupport printSupport;
    
    public SGDesigner() {
        super();
        thisDesigner = this;
        // The workspace exists from construction on, but it is connected only in init.
        workspace = new Workspace(thisDesigner);
    }

    public int getLayoutType() {
        return getCurrentDnD().getLayoutType();
    }

    /**
     * Requires preferences to be loaded and to hold integer appWidth and appHeight. Otherwise
     * parseInt throws NumberFormatException. Returns false only when the user picks Exit after a
     * failed workspace connection.
     */
    public boolean init() {

    	int appWidth  = Integer.parseInt(preferences.getProperty("appWidth"));
    	int appHeight = Integer.parseInt(preferences.getProperty("appHeight"));

        JDialog.setDefaultLookAndFeelDecorated(true);
        setIconImage(Resources.getSmallImage("Designer"));
        setResizable(true);	
        setSize(appWidth, appHeight);
        Package pkg = getClass().getPackage();
        // Comes from the package's Implementation-Version manifest attribute. It is null when
        // there is no package or no such attribute.
        buildDate = (pkg != null) ? pkg.getImplementationVersion() : null;
        desktop = new JDesktopPane();
        MDIDesktopManager manager=new MDIDesktopManager();
        manager.setSGDesigner(thisDesigner);
        manager.setDesktopPane(desktop);
        desktop.setDesktopManager(manager);
        desktop.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
        desktop.setBackground(Color.gray);
        
        // load the styles available in the "styles" directory under appDataDir
        styleDir = new File(appDataDir, "styles");
        styleCollection = StyleUtils.loadStyles(styleDir, styleCollection);

        // if the user preferred style is not available,
        // fall back to the application default style.
        String prefStyle = preferences.getProperty("defaultStyle");
    	// Only the stored preference is replaced. The missing style name is reported on standard
    	// output.
    	if (styleCollection.getStyle(prefStyle) == null) {
    		preferences.setProperty("defaultStyle", appDefStyleName);
    		System.out.println(Message.format(RB.getStringResource("StyleNotFound.fmt.txt"), prefStyle, appDefStyleName));
    	}
    	
        JToolBar toolbar = createToolBar();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar, BorderLayout.NORTH);
    
        // The menu bar must exist before the listeners and the connection loop below. They use
        // viewPrimitives, viewCode and serverMenuItem.
        setJMenuBar(createMenuBar());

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
        primitiveFrame.addInternalFrameListener(new InternalFrameAdapter(){
            public void internalFrameClosed(InternalFrameEvent e) {
                super.internalFrameClosed(e);
                designDesktop.setVisible(false);
                if (viewPrimitives.getState()) viewPrimitives.setState(false);
                // Hides the divider, so the empty design side no longer shows a split.
                mainSplitPane.setDividerSize(0);
            }
            public void internalFrameActivated(InternalFrameEvent e) {
            	super.internalFrameActivated(e);
            	  
            	try{
            	  // Deselects whatever frame is selected on the main desktop. When none is
            	  // selected, getSelectedFrame returns null, and the resulting exception is
            	  // swallowed.
            	  desktop.getSelectedFrame().setSelected(false);
            	}catch(Exception ex){}
                setCodeViewEnabled(false);
                setOutputViewEnabled(false);
            }
        });      

        JScrollPane jsp = new JScrollPane(desktop);
        jsp.setAutoscrolls(true);
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, designDesktop, jsp);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setDividerLocation(splitWidth);
        panel.add(mainSplitPane, BorderLayout.CENTER);
        setContentPane(panel);

        // This needs desktop and graphWidth to be set already. It must also run before viewCode is
        // used below.
        createSourceFrame();
        codeFrame.setVisible(false);
        viewCode.setSelected(false);
        
        this.setTitle(RB.getStringResource("DesignerProduct.txt"));
        // Closing is routed through windowClosing, so saveAllFrames can cancel it and cleanupExit
        // runs only when saving goes through.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);   // for cleanup
        
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                super.windowActivated(e);
                resetViews();
            }

            public void windowClosing(WindowEvent e) {            	
        		if(saveAllFrames() == false) return;
                super.windowClosing(e);                
            	cleanupExit(true);
            }
        });
        
        this.addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e) {
        		MDIDesktopManager manager=(MDIDesktopManager) desktop.getDesktopManager(); 
        		manager.resizeDesktop(null); }
        });
        
        // Repeats until createWorkspace succeeds. Choice indexes follow the choices array: 0
        // Retry, 1 Edit Connection, 2 Exit. Closing the dialog returns -1 and retries like Retry.
        while (!workspace.createWorkspace()) {
        	String[] choices = {RB.getStringResource("Retry.txt"), 
                                RB.getStringResource("EditConnection.txt"),
                                RB.getStringResource("Exit.txt")};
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
        // Library, option and work-directory setup runs only after a workspace exists, which the
        // loop above ensures.
        if (internal) {
        	workspace.setupUserLibraries();
        	workspace.initModifiedLibRefs();
        	workspace.initSASWorkDirectory();
        	workspace.setupOptions();
        	workspace.initModifiedOptions();
        } else {
        	workspace.setupWorkLib();
        }    
        workspace.submitMetadataMacro();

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
        // This must use the same test as the loop below (modified and not empty). The third
        // argument to okToSaveGDF is true only on the last such frame, e.g. with numChanged 3 it
        // is true on the third prompt.
        int numChanged = countChangedFrames();
        for (int i = 0; i < numFrames; i++) {
        	if (!(allFrames[i] instanceof LayoutFrame)) continue;
        	f = (LayoutFrame) allFrames[i];
        	gdd = f.getGDD();
	        if (gdd.isModified() && !gdd.isEmpty()) {
		        file = gdd.getFile();
		        name = (file == null ? f.getTitle(): file.getName() );
		        n = okToSaveGDF(f, name, numChanged <= ++count, (i == 0));
		        // 3 and -1 always stop the exit. 2 stops it only on the last changed frame; on an
		        // earlier frame, 2 breaks out below, so later frames are neither prompted nor
		        // closed and the method returns true.
		        if (n == 3 ||
		        	n == 2 && numChanged <= count ||
		        	n == -1) return false;
		        if (n == JOptionPane.YES_OPTION) {
		        	if (file == null) {
		        		// Stepping i and count back makes the loop ask about the same frame again,
		        		// with the same "last" flag.
		        		if (!saveAsFile(f, name)) {
		        			i--; count--;	// saving failed: repeat this dialog.
		        			continue;
		        		}
		        	} else {
		        		saveToGDF(f, file);
		        	}
		        } else if (n == 2 || n == -1) break;
	        }
	        f.close();
        }		
		return true;
    }

    /**
     * Counts frames with unsaved, non-empty documents. This must stay in step with the test in
     * saveAllFrames.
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

	protected void createSourceFrame() {
        JInternalFrame frame = new JInternalFrame();
        
        // The pane is read-only and only displays text.
        template = new JTextPane();
        String serif = RB.getStringResource("FontFamilySerif.txt");
        template.setBorder(new EmptyBorder(5, 5, 5, 5));
        template.setForeground(Color.black);
        template.setFont(new Font(serif, Font.ITALIC, 16));
        template.setSelectedTextColor(Color.white);
        template.setSelectionColor(new Color(0, 0, 132));
        template.setEditable(false);
        StyledDocument doc = template.getStyledDocument();
        javax.swing.text.Style code = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setForeground(code, Color.black);
        StyleConstants.setFontSize(code, 16);
        StyleConstants.setItalic(code, true);
        StyleConstants.setFontFamily(code, serif);
        doc.addStyle("code", code);
        // "comment" and "highlight" take "code" as their parent. They override only colour, and
        // italics for comments, so font family and size follow "code".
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
    	// The scroll pane must stay child 0 of the content pane, because the listener and
    	// setCodeFrameScroll cast getComponent(0).
    	codeFrame.getContentPane().add(new JScrollPane(template));
    	codeFrame.setSize(graphWidth, codeFrameHeight);
    	desktop.add(codeFrame);
    	codeFrame.addInternalFrameListener(new InternalFrameAdapter() {
    		public void internalFrameClosed(InternalFrameEvent e) {
    			codeFrame.setVisible(false);
    			if (viewCode.getState()) viewCode.setState(false);
    			if (currentLayout != null) {
		        	currentLayout.setCodeFrameScrollValue(0);
		        	currentLayout.setCodeFrameMaxScroll(0);
    			}
    		}
    		// Saves the view position and scroll maximum into the current layout, so activation
    		// can restore them. Closing resets both to 0.
    		public void internalFrameDeactivated(InternalFrameEvent e) {
	        	super.internalFrameDeactivated(e);
	        	JScrollPane codeScrollPane = (JScrollPane) (((JScrollPane) codeFrame.getContentPane().getComponent(0)));
	        	if (currentLayout != null) {
			        currentLayout.setCodeFrameScrollValue((int) codeScrollPane.getViewport().getViewPosition().getY());
			        currentLayout.setCodeFrameMaxScroll(codeScrollPane.getVerticalScrollBar().getMaximum());
	        	}
    		}
    		public void internalFrameActivated (InternalFrameEvent e) {
    			super.internalFrameActivated(e);
	        	setCodeFrameScroll();	
    		}
    	});
    }
    
    /**
     * Does nothing when there is no current layout.
     */
    public void setCodeFrameScroll () {
    	JScrollPane codeScrollPane = (JScrollPane) (((JScrollPane) codeFrame.getContentPane().getComponent(0)));
    	if (currentLayout != null)  codeScrollPane.getViewport().setViewPosition(new Point(0, currentLayout.getCodeFrameScrollValue()));
    }
    
    protected LayoutFrame createLayoutFrame(String name) {
        return createLayoutFrame(name, false);
    }
                 
    /**
     * Returns null for any name that is not a "GDF:" name, "Plot Layout" or "Scatter Matrix
     * Layout", or when the factory returns null.
     */
    protected LayoutFrame createLayoutFrame(String name, boolean linked) {
    	LayoutFrame frame = null;
    	if (name.startsWith("GDF:")) {
    		// substring(5) drops five characters: the four-character "GDF:" prefix and the one
    		// after it.
    		frame = new LayoutFrame(name.substring(5), this, linked);
    		frame.setLocation(getStartX(), getStartY());
    		frame.getGraphPane().setLayout(new BorderLayout());
    	} else if (name.equals("Plot Layout")) {
    		String gname = docNameGen.get(RB.getStringResource("Graph.txt")); 
			if (linked) {
				frame = LayoutFrame.newPlotFrame(this, gname, linked);
			} else {
				frame = LayoutFrame.newPlotFrame(this, gname, linked);
			}
    	} else if (name.equals("Scatter Matrix Layout")) {
    		frame = LayoutFrame.newScatterMatrixFrame(this, docNameGen.get(RB.getStringResource("ScatterMatrix.txt")));
    		// This requires pgd to be non-null once a scatter matrix frame is built.
    		if (frame != null) pgd.setVisible(false);
    	}
        if (frame == null) return null;
		
        frame.setResizable(true);
        frame.setClosable(true);
        frame.setMaximizable(false);
        frame.setIconifiable(true);
        // Index 0 puts the new frame at the front of its layer.
        desktop.add(frame, 0);
        frame.setVisible(true);
        // A vetoed selection is ignored, and the frame stays open but unselected.
        try { frame.setSelected(true); } catch (PropertyVetoException pve) {}
        return frame;
    }

    /**
     * When dataDialog is set, any dialog result other than "OK" disposes the new frame and returns
     * null.
     */
    protected LayoutFrame createLayoutFrame(String name, boolean linked, boolean dataDialog) {
    	LayoutFrame frame = createLayoutFrame(name, linked);
    	if (dataDialog) {
	        LinkedVariableSelectorDialog vsd = new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"), 
	                        thisDesigner, workspace);
	        vsd.setLocationRelativeTo(thisDesigner);
	        if (libraryName != null && datasetName != null) {
	        	// A stored dataset that no longer checks out is forgotten, so the dialog opens
	        	// with no preset dataset.
	        	if (workspace.checkDatasetError(libraryName + "." + datasetName) == null) {
	        		vsd.getVariableSelectorPanel().selectDataset(libraryName, datasetName);	
	        	} else {
	        		// dataset was deleted
	        		libraryName = null;
	        		datasetName = null;
	        	}
	        }
	       // When a selector from an earlier dialog exists, its library and dataset replace the
	       // stored names and become the preset.
	       if (libraryName != null && datasetName != null && variableSelector != null) {
	    	   // use the library and dataset selected in previous plot
	    	   libraryName = variableSelector.getLibraryName();
	    	   datasetName = variableSelector.getDatasetName();
	    	   vsd.getVariableSelectorPanel().selectDataset(libraryName, datasetName);
	       }
	       variableSelector = vsd.getVariableSelectorPanel();
	       vsd.setDataOnly(true);
	       vsd.setPlotName(null, frame.getGDD());
	       vsd.pack();
	       vsd.setVisible(true);
	        if (!vsd.lastAction.equals("OK")) {
	        	frame.dispose();
	        	frame = null;
	        }
    	}
		return frame;
    }
    
    /**
     * A null frame means the current layout.
     */
    public void invokeDataAssigndialog(LayoutFrame frame) {
    	if (frame == null) frame = getCurrentLayout();
    	// Records the state before the dialog, so discardUpdates(true) can roll back when the user
    	// does not press OK.
    	markCurrentState();
        LinkedVariableSelectorDialog vsd = new LinkedVariableSelectorDialog(RB.getStringResource("AssignData.txt"), 
                thisDesigner, workspace);
        vsd.setLocationRelativeTo(thisDesigner);
        // The document's first dataset wins over the one from the previous selector.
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
        discardUpdates(!ok);
        if (ok) {
        	getCurrentGDD().removeInvalidPlots(this);
        	updateGraph();
        }

    }
    
    /**
     * A pane whose frames cannot be dragged and always fill it.
     */
    class StationaryDesktopPane extends JDesktopPane {

        public StationaryDesktopPane() {
            super();

            setDesktopManager(new DefaultDesktopManager() {
                // Left empty, so frames on this pane stay where they are.
                public void dragFrame(JComponent f, int newX, int newY) {}
            });
        }
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x,y,width,height);
            JInternalFrame[] frames = getAllFrames();
            // Every internal frame is resized to the pane's full size on each bounds change.
            for (int i = 0; i < frames.length; i++) {
            	frames[i].setSize(width, height);
            }
        }
    }
        
    public class SGDAboutFrame extends AboutFrame {
        public SGDAboutFrame(Object rgIn, SASIcon sasIcon, String fullAppName, String version, String buildDate, boolean useRBSizingIn) {
            super(rgIn, sasIcon, fullAppName, version, buildDate, useRBSizingIn);
            // Set after the super call, so this value is the one the frame holds when construction
            // ends.
            copyrightText = RB.getStringResource("CopyrightText.txt");
        }
    }
}
