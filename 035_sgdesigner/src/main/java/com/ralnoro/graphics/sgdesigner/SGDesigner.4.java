package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.text.Message;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SGDesigner extends JFrame implements AttrListener, CellListener{

	PlotGalleryDialog pgd;
	public Workspace workspace;
	DraggablePrimitivesPanel dpp;
	JDesktopPane desktop;
	
	protected DesignerNameGenerator docNameGen = new DesignerNameGenerator();

	public JTextPane template;
	public VariableSelectorDialog.PlotVarSelectorPanel variableSelector;

	/** The currently active layoutframe */
	LayoutFrame currentLayout;
    
	JMenuBar menuBar;
	JMenuItem save;
	JMenuItem saveAs;
	JMenuItem undo;
	JMenuItem addLegend;
	JMenuItem addRow;
	JMenuItem addColumn;
	JButton galleryButton;
	JButton newButton;
	JButton openButton;
	JButton saveButton;
	JButton saveAsButton;
	JButton legendButton;
	JButton undoButton;
	JButton rowButton;
	JButton columnButton;
	File currentDirectory;

	/**
	 * the builder
	 */
	boolean builder = false;
	
	/** The last clicked cell */
	public SelectableCellInterface lastSelectedCell;	
	
	/** The design mode indicator */
	public boolean designMode = true;
	
	
	/**
	 * Loads a plot template into the GTML Editor bound to the appropriate LayoutFrame
	 * @param groupName The group to which the plot type belongs
	 * @param plot The name of the desired plot type as reported to and from the active PlotGallery
	 * @param localize Whether the default entry texts are replaced with localized ones
	 */
	protected void createNewPlot(String groupName, String plot, boolean localize){
		File gdfFile = pgd.getPlotGDFFile(groupName, plot);
		// The first five characters of the plot name are dropped before the alternative name is
		// looked up, so "Plot:Row Lattice" becomes "Row Lattice"; names shorter than five
		// characters throw.
		String name = docNameGen.get(pgd.getAlternativePlotName(plot.substring(5)));
	    GraphDefinitionDocument gdd = openGDFFile(gdfFile, name, localize);
	    if(!workspace.checkDatasets(gdd, gdfFile.getName()) || !workspace.checkDynVars(gdd, gdfFile.getName()))
	    {
	    	workspace.flushSASLog();
	    	return;
	    }
	    if (gdd.isSPM()) {
	    	dpp.setPrimitiveActivated(false);
	    }
	    currentLayout.setVisible(false);
	    currentLayout.setVisible(true);
	    //When we do a new open or a new plot template,
	    //make the current layout non closable until data is assigned
	    currentLayout.setClosable(false);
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
	    	if(lastSelectedCell instanceof OverlayComponent) {
	    		OverlayComponent oc = (OverlayComponent)lastSelectedCell;
	     		boolean computed = false;
	    		String datasetList = null;
	    		boolean panelable = oc.isPanelable();
	    		ScatterPlotMatrixComponent sm = null;
	    		VariableSelectorDialog vsd = null;
	    		gdd.createDynamicVarsList(this,oc);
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
	    		gdd.pushCurrentState();//if the user cancels, the overlay changes shouldn't have occured yet
	    		vsd.setVisible(true);
				// Cancelling, or closing the dialog with nothing changed, releases the reserved
				// document name and closes the new frame. Failures during this teardown are
				// ignored, and the stacks are not reset.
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
				computed = oc.hasComputedPlots() || oc.hasBarPlots() || oc.hasContourPlots();
				vsd.getVariableSelectorPanel().getDataSet();
				if(gdd.isPanelPlot() && vsd.classPanel.isChanged())
				{
					PanelComponent panel = (PanelComponent)oc.getParent(); 
					panel.resetCellModels();
				}
				boolean changed = true;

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
			    	computed = sm.isComputed();
			    	oc_disposed = true;
			    }
			    setOutputViewEnabled(true);
			    undo.setEnabled(false);
			    undoButton.setEnabled(false);
			    updateTemplateCode();
			    
			    datasetList = vsd.getDataSetList();
			    disposeVariableSelectorDialog(vsd);
			    if(computed) {
			    	// The old trellis is captured before disposal so its customized panel layout
			    	// flag can be copied onto the rebuilt one.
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
			    	gdd.synchronizeDynamicVarTypes(this,oc);
			    	// A linked panel plot left empty is reset in place and never submitted.
			    	if(gdd.isPanelPlot() && gdd.isEmpty()) {
			    		currentLayout.resetPanel();
						currentLayout.invalidate();
						currentLayout.validate();
				    	updateTemplateCode();
			    		return;
			    	}
			    	
			    	submitGDD(gdd, true, true);
		    		currentLayout.disposeTrellisPlot();
			    	getCurrentLayout().reset();
					Component c = StatGraphRootParser.parseStatGraph(this,getCurrentLayout().getGraphPane(), gdd, true);
					if(!gdd.isPanelPlot()) {
						ArrayList cells = this.getCurrentLayout().getAllCells();
						if (this.getCurrentLayout().getAllCells() != null)
						{
							for(int i = 0; i<cells.size(); i++)
							{
								OverlayComponent comp = (OverlayComponent)cells.get(i);
								// Each cell without plots gets a placeholder label that is
								// registered as a GTL entry, so the syntax element tracks it.
								if(comp.getPlotCount() == 0) {
									comp.setMarginsAligned(false);
									comp.setIMPadVisible(false);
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
							// When the parsed graph yields no cells, a fresh lattice layout is
							// added to the frame's graph pane.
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
			    	oc.fullUpdate(true);
			    	if(gdd.isPanelPlot()) {
			    		((PanelComponent)oc.getParent()).setRowColumnAxisTypes(oc);
			    		((PanelComponent)oc.getParent()).build();
			    	}
			    }
	    	}
	    	// This is reached even when the last selected cell is not an overlay, and it undoes
	    	// the non-closable state set earlier.
	    	currentLayout.setClosable(true);
	    	gdd.resetStacks();
	    	pgd.setVisible(false);
	    }
	}
	
	/**
	 * Allows opening of an SGD file
	 */
	public int openGDF() {
		JFileChooser fc = new DesignerFileChooser(currentDirectory);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
	    GraphFileFilter filter = new GraphFileFilter(0);
		fc.addChoosableFileFilter(filter);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		 	File file = fc.getSelectedFile();
		 	currentDirectory = file;
		 	String ext = GraphFileFilter.getExtension(file);
		 	// Only an "sgd" extension is opened; any other selection is ignored, yet
		 	// APPROVE_OPTION is still returned.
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
		
		// The reader only proves the file can be opened; it is closed at the end and never read.
		FileReader fd = null;
		try {
			fd = new FileReader(file);
		 } catch (FileNotFoundException ex) {
			
			String msg = Message.format(RB.getStringResource("Filecouldnotbefound.fmt.txt"),file.getName());
			JOptionPane.showMessageDialog(this, msg, RB.getStringResource("OpenFileMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		  }
		// A file already shown in a frame is brought to front instead of opened a second time.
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
				// Saving is enabled only after the dataset and dynamic-variable checks pass;
				// otherwise the SAS log is flushed.
				if(workspace.checkDatasets(gdd, file.getName()) && workspace.checkDynVars(gdd, file.getName()))
				{
					gdd.setFile(file);
					updateGDFHistory(file);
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
	
    private void setBusy(boolean busy) {
        if (busy) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            galleryButton.setEnabled(false);
            newButton.setEnabled(false);
            openButton.setEnabled(false);
            // Every top-level menu is disabled while busy and re-enabled afterwards, whatever its
            // state was before.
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
    
	public GraphDefinitionDocument openGDFFile(File file, String gdfName) {
		return openGDFFile(file, gdfName, false);
	}
	
	public static final String titleString_locale = RB.getStringResource("TypeTitle.txt");
	public static final String footnoteString_locale = RB.getStringResource("TypeFootnote.txt");
	public static final String entryString_locale = RB.getStringResource("TypeEntry.txt");
	
	/**
	 * Opens the given gdf file associated with the given document name
	 * @param file The sgd file to open
	 * @param gdfName The document name to assign to the GDF file
	 * @param localize Whether the default entry texts are replaced with localized ones
	 */
	public GraphDefinitionDocument openGDFFile(File file, String gdfName, boolean localize) {
		GraphDefinitionDocument gdd = null;
	    try {
	    	
	        setBusy(true);
	        
	        // Every open reuses the same temporary file in the work directory. When no GRAPH entry
	        // is found, the given file is parsed directly as XML.
	        File outXMLFile = new File( workspace.workDirectory, "temp_gdf.xml");
	        boolean rc = unzipSGDFile(file,outXMLFile);
	        if(rc)
	        	file = outXMLFile;
	        InputSource src = new InputSource(new FileInputStream(file));

	        gdd = new GraphDefinitionDocument(src);
	        if (gdd.getRootElement() != null) {
	        	
	        	if( localize ) {
	        		Element root = (Element) gdd.getRootElement();
	        		NodeList list = root.getElementsByTagName("EntryItem");
	        		for (int i=0; i < list.getLength(); i++) {
	        		    Element ee = (Element) list.item(i);
	                    // Only entries whose text exactly matches the default English prompts are
	                    // replaced.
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
	        		// After localizing, submitGDD gets null instead of the source file, because
	        		// the in-memory text now differs from it.
	        		file = null;
	        	}
	        	
		        StyledDocument doc = template.getStyledDocument();
				// The template pane is cleared so the regenerated code replaces the previous
				// document's code.
				doc.remove(0,doc.getLength());
				ArrayList list = gdd.gtml.toFormattedTemplateCode(gdd.getTemplateName());

				boolean prevHigh=false, curHigh=prevHigh;
				for (int i=0;i<list.size();i++)
				{
					String[] item = (String[])list.get(i);
					curHigh = (item[0].equals("highlight"));
					item[1] = item[1].replaceAll("__sgproc","");
					// At the start of each highlighted run, a localized warning is inserted with
					// the item's leading characters as its indent. For "   proc", blanks is 3. The
					// item must contain a letter or digit.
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
			    // Design mode is off only while the frame is created.
			    designMode = false;
			    LayoutFrame frame = createLayoutFrame( "GDF: "+gdfName, gdd.isLinked());
			    designMode = true;
			    frame.setGDD(gdd);
			    if(gdd.isSPM()) {
			    	dpp.setPrimitiveActivated(false);
			    }
			    frame.getGraphPane().setLayout(new BorderLayout());
			    // Dataset checking is suspended only while the statistical graph is parsed.
			    this.getCurrentGraph().checkDataset = false;
			    Component c = StatGraphRootParser.parseStatGraph(this, frame.getGraphPane(), gdd);
			    this.getCurrentGraph().checkDataset = true;
			    Element outLayout = gdd.getOuterMostLayoutElement();
			    // LayoutLattice maps to 0, LayoutDataPanel to 1 and LayoutDataLattice to 2; any
			    // other outermost tag stays 0.
			    int layoutType = 0;
			    if (outLayout.getTagName().equals("LayoutLattice"))
			    	layoutType = 0;
			    else if (outLayout.getTagName().equals("LayoutDataLattice"))
			    	layoutType = 2;
			    else if (outLayout.getTagName().equals("LayoutDataPanel"))
			    	layoutType = 1;
			    new DnDAdapter(frame, layoutType);
			    currentLayout = frame;
				updateDesignerTitle();
				if(c instanceof SelectableCellInterface)
	    			updateCellContents((SelectableCellInterface)c);
	        } else {
	            gdd = null;
	        }
	    } catch (Exception e) {
	    } finally {
	        // The busy state is always cleared, even after a failure.
	        setBusy(false);
	        
	    }	    
	    // Panel and scatter-matrix plots cannot gain rows or columns, and scatter matrices cannot
	    // gain a legend.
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
		FileInputStream fis1 = new FileInputStream(file);
		ZipInputStream zis = new ZipInputStream(fis1);
		ZipEntry zipentry = zis.getNextEntry();
		boolean found = false;
		while (zipentry != null && !found) {
			String fileName = zipentry.getName();
			// The loop ends after the first match; later GRAPH entries are skipped.
			if (fileName.toUpperCase().startsWith("GRAPH")) {
				FileOutputStream fOut = new FileOutputStream(outXMLFile);
				copyStream(zis, fOut);
				fOut.close();
				//should check the version # to know if it needs conversion
				if (GraphDefinitionDocument.getVersion(outXMLFile).equals("9.2"))
				{
				   InputSource src = new InputSource(new FileInputStream(outXMLFile));
				   GraphDefinitionDocument gdd = GraphDefinitionDocument.createOldGDD(src);
				   // A converted file whose datasets fail the check aborts the open with an
				   // IOException.
				   if( !workspace.checkDatasets(gdd, file.getName()) )
						throw new IOException();
					String dsn = "";
					// Submission failures are ignored. The rebuild then reads graph.xml from the
					// work directory, whatever it holds.
					try {
						dsn = workspace._generateXML(outXMLFile,gdd,true);
						workspace.sasLanguage.Submit(dsn);
					}
					catch (Exception e) {
					}
					FileInputStream fis = new FileInputStream(workspace.workDirectory+"/graph.xml");
					GTMLBuilder builder = new GTMLBuilder(fis, gdd);
					// The converted GTML overwrites the extracted file in UTF-8.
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
	 * Returns the image from the first entry starting with ICON, or null if none exists or reading
	 * fails.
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
	
	public void saveToGDF() {
		// Saves the current frame to its document's file; a document without a file is not saved.
		saveToGDF(getCurrentLayout(), getCurrentLayout().getGDD().getFile());
	}
	
    public boolean saveToGDF(LayoutFrame lFrame, File file) {
    	if (file == null) return false;
		int curPage = -1;
		boolean saved = false;
		boolean isPaged = lFrame.isPaged();
    	GraphDefinitionDocument gdd = lFrame.getGDD();
    	// Declining keeps paging out only for this write; curPage restores it afterwards.
    	// Accepting moves the document to its first page and leaves it there.
    	if( isPaged  ) {
	    	int choice = JOptionPane.showConfirmDialog(this, RB.getStringResource("GraphhasmultiplepanelsMSG.txt"),
	    															 RB.getStringResource("MultiHyphenpanelGraphMSGTITLE.txt"),
	    															 JOptionPane.YES_NO_OPTION);
	    	if (choice != JOptionPane.YES_OPTION) {
	    		curPage = gdd.removePaging();
			}
	    	else {
	    		gdd.defaultToFirstPage();
	    	}
		}
		//Write to SGD file
		saved=writeZipFile(lFrame,file);
		
        // The save controls are disabled only after a successful write. A failed write leaves the
        // document marked unsaved.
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
	
}
