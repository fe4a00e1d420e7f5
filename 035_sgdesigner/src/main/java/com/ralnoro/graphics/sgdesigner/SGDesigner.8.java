package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import org.w3c.dom.Element;

/**
 * The SGDesigner class is the main designer window
 */
@SuppressWarnings("unchecked")
public class SGDesigner extends JFrame implements AttrListener, CellListener
{


    /** Workspace holding the SAS connection and designer preferences */
    public Workspace workspace;
    /** Pane showing the generated template code */
    public JTextPane template;
    /** Layout frame currently being worked on */
    LayoutFrame currentLayout;

    /** Menu item to save the current graph definition file (gdf) with a new filename */
    JMenuItem saveAs;
    /** Menu item to undo the latest style change affecting only one cell in a multi-cell graph */
    JMenuItem undo;
    /** Menu item to redo the latest style change affecting only one cell in a multi-cell graph */
    JMenuItem redo;
    /** Menu item to pop up a dialog for overall attributes */
    JMenuItem graphProperties;
    /** Menu item for the preferred style */
    JMenuItem preferredStyle;
    /** Menu item opening the dialog with additional styles */
    JMenuItem moreStyleDialog;
    /** Menu item to edit the current style */
    JMenuItem editCurrentStyle;
    /** Menu items for the recently used styles */
    JMenuItem[] recentStyle = new JMenuItem[5]; // 5 most recent styles
    /** Menu items for additional styles */
    JMenuItem[] moreStyle; // sub-menu, "More Styles"

    /** Save button to save the current graph definition file (gdf) in an xml file */
    JButton saveButton;
    /** SaveAs button to save the current graph definition file (gdf) with a new filename */
    JButton saveAsButton;
    /** Undo button to undo the latest style change affecting only one cell in a multi-cell graph */
    JButton undoButton;
    /** Redo button to redo the latest style change affecting only one cell in a multi-cell graph */
    JButton redoButton;


    /** name of the application */
    public static String appName = "ODSGraphicsDesigner";
    /** current version of the application */
    public static String appVersion = "9.3";
    /** maximum number of files remembered in a most-recently-used [gdf] file list */
    int maxMRUFiles;
    /** most-recently-used [gdf] files */
    ArrayList gdfFiles = new ArrayList();
    /** Directory to look for this program's preference file */
    File appDataDir;
    /** File containing user preferences */
    File prefFile = null;
    /** Properties object containing user preferences */
    Properties preferences = null;

    /** If true, saved host and port preferences are ignored */
    boolean internal = false;
    /** optional commandline argument containing the port number */
    String portNumArg = null;

    /** graph default width */
    static int graphWidth;
    /** graph default height */
    static int graphHeight;
    /** Maximum number of group levels supported */
    static int maxGroupLevels;
    /** Maximum number of class levels supported */
    static int maxClassLevels;
    /** Maximum size of data supported */
    static int maxDataSize;
    /** Whether to show Gallery at startup */
    static boolean showGalleryAtStartup;
    /** Whether to use SAS default skin or not **/
    static public boolean useSkin;
    /** Container for all styles. */
    public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);

    /** The current preferred style. */
    static public Style currentPreferredStyle;


    private static int splitWidth;
    /** Used in batch mode to suppress dialogs. */
    public boolean batchMode = false;



    /**
     * Retrieves saved preferences from prefs file, e.g., provider name, port#, last proj file
     */
    void setupPreferences()
    {
        String portNum, appDir;

        // setup default preferences
        Properties defaults = new Properties();

        // The command-line port only replaces the default; a port saved in the preference file
        // still wins unless internal is set.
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

        // Lookups fall back to these defaults, so a key removed or missing from the loaded file
        // still resolves to its default value.
        preferences = new Properties(defaults);

        try
        {
            // retrieve saved user preferences
            InputStream iStream = new FileInputStream( prefFile );
            preferences.load( iStream );
            if (internal)  // can't retrieve host and port
            {
                // Removing the loaded entries lets getProperty fall back to the defaults, so host
                // becomes localhost and port becomes portNumArg, or 5310 without it.
                preferences.remove( "host" );
                preferences.remove( "port" );
            }

            iStream.close();
        }
        catch (Exception e)
        {
            // A file that exists but could not be read is only logged; either way the catch ends
            // by writing the defaults back through savePreferences.
            if (prefFile.exists())
            {
                e.printStackTrace();
            }
            else
            {
                // In batch mode the missing-file notice is skipped, but the directory is still
                // created and the defaults are still saved.
                if (!batchMode)
                {
                    String msg = Message.format(RB.getStringResource("Preferencefilewasnotfound.fmt.txt"), e.getMessage());
                    JOptionPane.showMessageDialog( this, msg, RB.getStringResource("PreferencefileerrorMSGTITLE.txt"), JOptionPane.INFORMATION_MESSAGE );
                }

                // if preference file doesn't exist, then make sure directory tree exists
                try
                {
                    // Creating the parent directories first gives savePreferences a place to write
                    // the new file.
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
        // Window size is capped two pixels below the screen size. For example, a saved width of
        // 2000 on a 1920-wide screen becomes 1918.
        initPreference( "appWidth", 640, dispSz.width-2 );
        initPreference( "appHeight", 480, dispSz.height-2 );
        // Saved once in a static field; the split width is clamped to 100..600, default 312.
        splitWidth = initPreference( "elementsSplitWidth", 100, 600 );

        // Graph size is clamped to 0..900, default 640 by 480.
        graphWidth = initPreference( "graphWidth", 0, 900 );
        graphHeight = initPreference( "graphHeight", 0, 900 );

        // Boolean.parseBoolean yields true only for "true" in any letter case; anything else,
        // including a typo, turns the option off.
        PlotComponent.dataAntialiased = Boolean.parseBoolean( preferences.getProperty("antiAlias.data") );
        PlotComponent.axisAntialiased = Boolean.parseBoolean( preferences.getProperty("antiAlias.axis") );

        PlotComponent.outlineActiveCell = Boolean.parseBoolean( preferences.getProperty("highlightSelectedCell") );

        // setup list of most recently used gdf files
        maxMRUFiles = initPreference( "maxMRUFiles", 1, 50 );
        // Entries are read as mruFile0, mruFile1 and so on. Reading stops at the first missing
        // key, so a gap drops all later entries.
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
        int value, curValue;
        String pValue = preferences.getProperty(pName);
        // The value must be a decimal integer; a non-numeric entry makes parseInt throw
        // NumberFormatException to the caller. Every name passed here has a default, so the value
        // is never null.
        curValue = Integer.parseInt(pValue);
        // Clamps into [min, max]. With min 100 and max 600, a value of 50 becomes 100, 700 becomes
        // 600, and 312 is kept.
        value = curValue<min ? min : (curValue>max ? max : curValue);
        if (value != curValue)
        {
            // Only a clamped value is written back, so the next save stores the corrected number.
            preferences.setProperty( pName, Integer.toString(value) );
        }
        return value;
    }
    /**
     * Update the maxDataSize and its corresponding preference
     */
    public void updateDataSizePreference(int maxSize){
    	// The rounded value becomes both the static limit and the stored preference, so the two
    	// stay equal.
    	maxDataSize = StatGraph.roundToNextHundreds(maxSize);
    	preferences.setProperty("maxDataSize", Integer.toString(maxDataSize));
    }

    /**
     * Marks the current state of the graph and resets flag indicating there is a pending change.
     */
    public void markCurrentState()
    {
        getCurrentGDD().markCurrentState();
    }

    /**
     * Saves the current state of the graph according to a style change affecting multiple cells
     */
    public void saveCurrentState()
    {
        // Menu and toolbar state are changed only while the current frame is selected; after each
        // new snapshot undo is on and redo is off.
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
        GraphDefinitionDocument gdd = getCurrentGDD();
        boolean pop = gdd.popPreviousState();
        if (pop)
        {
            // For SPM graphs, a failed dataset or dynamic-variable check returns before the redraw
            // and before setOutputViewEnabled, with the state already popped.
            if (gdd.isSPM() && ((!workspace.checkDatasets(gdd, null)) || (!workspace.checkDynVars(gdd, null))))
            {   // insufficient datasets to support this graph's requested style, don't undo
                workspace.flushSASLog();
                return;
            }
            // A restored style that is no longer in the collection is replaced by the preferred
            // style's display name.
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
        GraphDefinitionDocument gdd = getCurrentGDD();
        // The return value reports whether anything changed; the graph is redrawn only when the
        // changes are committed and something changed.
        boolean changed = gdd.unMarkCurrentState( commit );
        boolean enabled = gdd.isUndoEnabled();
        if (currentLayout != null && currentLayout.isSelected())
        {
            undo.setEnabled(enabled);
            undoButton.setEnabled(enabled);
            boolean redoable = gdd.isRedoEnabled();
            redo.setEnabled(redoable);
            redoButton.setEnabled(redoable);
            // Saving is offered only for a non-empty document.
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
        submitGDD( null, gdd, beep, printLog );
    }
    /**
     * Submits the template code to the SAS server for execution, then retrieves
     * the SAS log and displays it in the status bar.
     */
    public void submitGDD( File file, GraphDefinitionDocument gdd, boolean beep, boolean printLog  )
    {
        if (beep)
        {
            beep();
        }
        try
        {
            // A failed submission is only printed. The log is then not printed, but the closing
            // beep still sounds.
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
        GraphDefinitionDocument gdd = getCurrentGDD();

        try
        {
            setBusy(true);

            // update template pane
            StyledDocument doc = template.getStyledDocument();
            doc.remove( 0, doc.getLength() );  // clear all template text
            @SuppressWarnings("rawtypes")
			ArrayList list = gdd.toFormattedTemplateCode();

            // prevHigh marks the end of a run of highlighted items. The cannot-submit note goes
            // once before each run, not before every highlighted item.
            boolean prevHigh=false, curHigh=prevHigh;
            for (int i=0; i<list.size(); i++)
            {
                String[] item = (String[]) list.get(i);

                curHigh = item[0].equals("highlight");
                // Removes every "__sgproc" occurrence from the displayed code.
                item[1] = item[1].replaceAll("__sgproc", "");

                if (!prevHigh && curHigh)
                {
                    // Counts the leading non-alphanumeric characters so the note gets the same
                    // indent. For example, "   proc" gives blanks=3. The item text must contain a
                    // letter or digit, or charAt runs past the end.
                    int blanks=0;
                    while (!Character.isLetterOrDigit(item[1].charAt(blanks))) blanks++;
                	doc.insertString( doc.getLength(), Message.format(RB.getStringResource("CannotSubmit.fmt.txt"), item[1].substring(0,blanks)),
                	    doc.getStyle("comment") );
                }
                // The item's kind string also serves as the name of the document style used to
                // render it.
                doc.insertString( doc.getLength(), item[1], doc.getStyle(item[0]) );

                prevHigh = curHigh;
            }

            // if xml code is not translatable into sgrender code, then add appropriate comments
            String renderCode = gdd.generateSGRenderCode();
            if (renderCode != null)
            {
                doc.insertString( doc.getLength(), renderCode, null );
            }

            // An empty panel plot only resets the frame and submits nothing; the finally block
            // still clears the busy state.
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
            frame.reset();
            frame.setBorderOn(true);

            // update layout frame
            Component c = StatGraphRootParser.parseStatGraph( this, frame.getGraphPane(), gdd );

            // set layout type
            Element outLayout = gdd.getOuterMostLayoutElement();
            // LayoutLattice maps to 0, LayoutDataPanel to 1 and LayoutDataLattice to 2; any other
            // outer tag keeps 0.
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
            frame.dndAdapter.layoutType = layoutType;
            // set graph size
            Dimension sz = getCurrentGDD().getSize();
            frame.setGraphSize( sz );

            if (c instanceof SelectableCellInterface)
            {
                updateCellContents( (SelectableCellInterface) c );
            }
        }
        catch (BadLocationException ex) {}
        finally
        {
            // Runs on every path, including the early return for empty panel plots and a
            // BadLocationException.
            setBusy(false);
        }
    }

    /**
     * Resets all the graph's colors by switching to another style
     */
    public void updateStyle( Style aStyle )
    {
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
        String newStyleName = Utils.getStyleDisplayName(newStyle);
        styleCollection.setCurrentStyle(newStyle);

        updateStyleMenu( newStyleName, preferred );

        // The collection and menu are updated even when no layout frame is open.
        if (currentLayout==null)
        {
            return;
        }
        updateLFrameStyle(currentLayout, newStyle, markState);
    }

    private void updateLFrameStyle(LayoutFrame lFrame, Style newStyle, boolean markState)
    {
        GraphDefinitionDocument gdd = lFrame.getGDD();
        String newStyleName = Utils.getStyleDisplayName(newStyle);
        // Style names are compared ignoring case, so a change of letter case alone is not a
        // modification.
        boolean modified = !gdd.getStyleName().equalsIgnoreCase(newStyleName);

        StatGraphContext graph = lFrame.graph;
        java.awt.Color curColor = lFrame.getBackgroundColor();

        newStyle.setPrintMessages(false);

        // pending updates get marked in current GDD
        if (markState) markCurrentState();

        // update style in graph's style element
        gdd.setStyleName(newStyleName);

        graph.style.setGraphStyle(newStyle);

        // The style change is bracketed by mark and unMark(false), and the return value tells
        // whether it changed the document. The buttons follow currentLayout's selection, not
        // lFrame's.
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

        // The frame background always takes the new style's Backfill color.
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultFillStyle( graph, null, fs, "Backfill" );
        lFrame.setBackground(fs.getColor());

        if (gdd.isEmpty())
        {
            // An empty document is not reset; only the wall and axis lines of an overlay in cell
            // (0,0) are restyled.
            TrellisPlot trellis = LayoutFrame.getTrellisPlot(lFrame);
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
        // Replotting is needed when the style name changed, a submit is pending, or the graph is a
        // panel plot; otherwise the method goes straight to reparsing.
        if (modified || gdd.isSubmitNeeded() || gdd.isPanelPlot())   // for repeated attributes to show in list => must replot
        {
            // update color info in plots while submit code is not needed (example, dataskin..)
            String datasets = gdd.getDatasets();
            // Without datasets, or for an empty document, only the pane colors change and the
            // method returns without reparsing.
            if (datasets==null || gdd.isEmpty())
            {
                Element graphRoot = graph.gdd.getRootElement();

                // A background color set on the graph root is kept unless the frame had no color
                // before.
                if (curColor==null || graphRoot.getAttribute("backgroundcolor").length()==0)
                {
                    graphPane.setBackground(fs.getColor()); // style changed
                    if (graphPane.getBorder() != null)
                    {
                        // An existing border is rebuilt with a 10-pixel margin in the new fill
                        // color.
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
        // The preference stores the name as given; the menu shows the display name, and the action
        // command keeps the name.
        currentPreferredStyle = styleCollection.getStyle(newStyle);
        preferredStyle.setText(Message.format(RB.getStringResource("AddAngle.fmt.txt"), currentPreferredStyle.getDisplayName()));
        preferredStyle.setActionCommand(newStyle);
    }

    /**
     * Invoked to the name of the current style.
     * @return   The name of the current style.
     */
    public String getCurrentStyleName(){
        // Returns the text of the first selected recent item, or the first item's text when none
        // is selected.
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
        // A preferred-style change only moves the selection; the recent list keeps its order.
        if  ( preferred )
        {
            preferredStyle.setSelected(true);
            for (int i = 0; i < recentStyle.length; i++)
                if  ( recentStyle[i].isSelected() )
                    recentStyle[i].setSelected(false);
            return;
        }

        if (preferredStyle.isSelected()) preferredStyle.setSelected(false);

        // idx ends as the last matching slot, or -1 when the style is not in the list.
        int idx = -1;
        for (int i= 0; i < recentStyle.length; i++)
        {
            if ( recentStyle[i].getActionCommand().equals(newStyle) ) idx = i;
            if ( recentStyle[i].isSelected() ) recentStyle[i].setSelected(false);
        }

        // Moves the style to the front, shifting the earlier entries down one slot. For example,
        // picking D from [A,B,C,D,E] gives [D,A,B,C,E]. Picking F, which is not listed, gives
        // [F,A,B,C,D], dropping E. If the style is already first, nothing moves.
        if  ( idx != 0 )
        {
            int lastIdx = (idx>0) ? idx : recentStyle.length-1;
            for (int i=lastIdx; i >= 1; i--)
            {
                String tmpName = recentStyle[i-1].getText();
                recentStyle[i].setText(tmpName);
                // The action command is copied from the text, so text and command must hold the
                // same string.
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
        // Edit Current Style stays enabled while Graph Properties is enabled, even when style
        // menus are disabled.
        editCurrentStyle.setEnabled((b || graphProperties.isEnabled()));
    }

    private void updateMoreStyleMenu()
    {
        String[] more = getMoreStyles( styleCollection, true );

        // getMoreStyles must return at least moreStyle.length predefined display names.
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
        // The array has room for at most all.length-5 styles outside the recent list. Every recent
        // entry must match a style name in the collection.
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
                // Matching here is on getName, while getMoreStyles returns display names.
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
            // The first pass counted each kind, so the array is sized exactly and keeps collection
            // order.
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
        // Flags run parallel to all, marking the predefined styles.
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

}
