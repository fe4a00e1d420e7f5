package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/** 
 * The ODS Graphics Designer application frame.
 * 
 * Holds the major components including: plot gallery, menu and toolbar, template
 * code and workspace.
 */
public class SGDesigner extends JFrame implements AttrListener, CellListener {

	PlotGalleryDialog pgd;
	public Workspace workspace;
	JSplitPane mainSplitPane;
	DraggablePrimitivesPanel dpp;
	JDesktopPane desktop;
	JInternalFrame codeFrame;
	SGDAboutFrame aboutFrame;
	public JTextPane template;

	public VariableSelectorDialog.PlotVarSelectorPanel variableSelector;
	public String datasetName = null;

	LayoutFrame currentLayout;
	JMenuItem printPreview;
	JMenuItem undo;
	JMenuItem redo;
	JMenuItem addTitle;
	JMenuItem addFootnote;
	JMenuItem addLegend;
	JButton galleryButton, newButton, openButton, saveButton, saveAsButton, printButton, printPreviewButton, copyButton;
	JButton titleButton, footnoteButton, legendButton, undoButton, rowButton, columnButton, redoButton;

	int maxMRUFiles;
	ArrayList gdfFiles = new ArrayList();
	File prefFile = null;
	Properties preferences = null;
	
	boolean internal = false;

	public SelectableCellInterface lastSelectedCell;

	public static boolean debugBeep = false;
	public boolean designMode = true;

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
		// Undo and redo start disabled, since nothing has been done yet.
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
		// The row and column buttons share one handler, and the action command tells them apart.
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
	 * Keeps the most-recent list in order, newest first, with no duplicate paths. A path found at
	 * index 0 is left where it is, a path found later is moved to the front, and a new path is
	 * inserted at the front. Since at most one entry is added per call, removing the single entry
	 * at maxMRUFiles is enough to get back to the cap. For example, with a cap of 4, opening c in
	 * [a,b,c,d] gives [c,a,b,d], and opening e in that list gives [e,c,a,b].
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

	public StatGraphContext getCurrentGraph() {
		// Unlike getCurrentDnD, this requires a current layout to exist.
		return currentLayout.graph;
	}

	public DnDAdapter getCurrentDnD() {
		return currentLayout != null ? currentLayout.getDnDAdapter() : null;
	}

	public String getSelectedDataset() {
		// A variable selector, when present, takes precedence over datasetName.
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

	public void updateTemplateCode() {
		// Returns early while a screen image is being painted for the clipboard, so the code pane
		// stays unchanged during the capture.
		if (!designMode) {
			return;
		}

		DnDAdapter dnd = getCurrentDnD();

		if (dnd != null) {
			GraphDefinitionDocument gdd = dnd.getGDD();
			if (gdd != null) {
				try {
					StyledDocument doc = template.getStyledDocument();
					// Clears the pane so the whole template is rebuilt from the current definition
					// on every update.
					doc.remove(0, doc.getLength());
					
					ArrayList list = gdd.toFormattedTemplateCode();
					boolean prevHigh = false;
					boolean curHigh = false;
					for (int i=0; i<list.size(); i++) {
						// Each entry is a pair: element 0 names a style in the document and
						// element 1 is the code text.
						String[] item = (String[])list.get(i);
						
						// strip the left over __sgproc name
						item[1] = item[1].replaceAll("__sgproc", "");
						curHigh = item[0].equals("highlight");
						// A comment line goes in front of each run of highlighted items, only at
						// the switch from plain to highlighted, so consecutive highlighted items
						// share one comment.
						if (!prevHigh && curHigh) {
						    // precede highlighted code with a comment, keeping its leading indentation
						    int blanks = 0;
						    // Counts the leading non-alphanumeric characters so the comment can
						    // reuse the item's indentation. The item text must hold at least one
						    // letter or digit, or charAt runs past its end.
						    while (!Character.isLetterOrDigit(item[1].charAt(blanks)))
						        blanks++;
                            doc.insertString(doc.getLength(), Message.format(RB.getStringResource("CannotSubmit.fmt.txt"), item[1].substring(0, blanks)), doc.getStyle("comment")); 
						}
						doc.insertString(doc.getLength(), item[1], doc.getStyle(item[0]));
						prevHigh = curHigh;
					}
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
				// Maps the code frame's stored scroll value to a fraction of its scrollable range,
				// then applies that fraction to the old caret offset. For example, maxScroll 1000,
				// a viewport of 200 and a scroll value of 400 give 0.5, so a caret at 300 moves to
				// 150.
				double scrollPct = currentLayout.getCodeFrameScrollValue() / (maxScroll - viewportHeight); 

				double pos = scrollPct * oldCaret;
				template.setCaretPosition((int) Math.round(pos));
			} 
		}
		
		codeFrame.setTitle(Message.format(RB.getStringResource("CodeFrameTitle.fmt.txt"), currentLayout.getTitle()));
		enableSaveUI(true);
	}

	// maintain a single code cell highlight
	public void updateCellContents(SelectableCellInterface cell) {
        // If the last cell was an overlay and the new cell is an overlay
        if (lastSelectedCell instanceof OverlayComponent && cell instanceof OverlayComponent) {
            // Overlays that share the same panel parent keep the existing highlight. Only
            // formatting is re-enabled, and lastSelectedCell is not replaced.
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
			lastSelectedCell.setSelected(false);
			setFormatEnabled(false, lastSelectedCell);

			if (lastSelectedCell instanceof OverlayComponent) {
				// A cell inside a scatter plot matrix is repainted through its parent matrix.
				// Other overlays redraw themselves.
				if (((OverlayComponent)lastSelectedCell).getParent() instanceof ScatterPlotMatrixComponent) {
					((OverlayComponent)lastSelectedCell).getParent().repaint();
				} else
					((OverlayComponent)lastSelectedCell).redraw();
			}
			else
				lastSelectedCell.repaint();
		}

		lastSelectedCell = cell;
		
		setFormatEnabled(true, lastSelectedCell);	
	}

	public static void beep() {
		// Sounds only when debugBeep is set, so normal runs stay silent.
		if (debugBeep)
			Toolkit.getDefaultToolkit().beep();
	}

	private void cleanupExit(boolean save) {
		// Exit status is 0 when preferences are saved and 1 otherwise. When internal is set, the
		// process is never exited, so a hosting application keeps running.
		int exitRc = save?0:1;
	    workspace.dispose();
		
		if (save) {
			Dimension appSize = getSize();
			preferences.setProperty("appWidth", Integer.toString(appSize.width));
			preferences.setProperty("appHeight", Integer.toString(appSize.height));
	
			int elmWidth = mainSplitPane.getDividerLocation();
			preferences.setProperty("elementsSplitWidth", Integer.toString(elmWidth));
	
			int plHeight = dpp.getDividerLocation();
			preferences.setProperty("plotsSplitHeight", Integer.toString(plHeight));
	
			// Entries are stored under mruFile0, mruFile1 and so on, in the same newest-first
			// order as the history list.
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
			// createNewFile has no effect when the file already exists. Any failure here is only
			// printed, so exiting still goes on.
			prefFile.createNewFile();
			OutputStream oStream = new FileOutputStream(prefFile);
			preferences.store(oStream, "SAS/Graph ODS Graphics Designer preferences");
			oStream.close();
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	private void copyToClipboard() {
		Action copyAction = TransferHandler.getCopyAction();
		ActionEvent ac;
		JInternalFrame ji = desktop.getSelectedFrame();
		if (ji == codeFrame) {
			  // With the code frame selected, the standard copy action runs against the template
			  // pane, so the copy uses its own selection handling.
			  ac = new ActionEvent(template, ActionEvent.ACTION_PERFORMED, 
	                (String) copyAction.getValue(Action.NAME), EventQueue
	                        .getMostRecentEventTime(), 0);
			  copyAction.actionPerformed(ac);
		} else {
			MDIDesktopManager manager = ((MDIDesktopManager) desktop
					.getDesktopManager());

			if (ji != null && ji instanceof LayoutFrame) {
				LayoutFrame lf = (LayoutFrame) ji;
				int w = lf.getGraphPane().getWidth();
				int h = lf.getGraphPane().getHeight();
				BufferedImage bi = new BufferedImage(w, h,
						BufferedImage.TYPE_INT_RGB);
				Graphics g = bi.createGraphics();
				// The navigation bar, the cell highlight and design mode are all turned off only
				// while painting into the image, and each is restored right after, so the copied
				// picture shows the graph as it runs.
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

				JLabel scratch = new JLabel(new ImageIcon(bi));
				// The scratch label exists only to carry the image. Its ImageSelection handler is
				// what the standard copy action exports.
				scratch.setTransferHandler(new ImageSelection());
				ac = new ActionEvent(scratch, ActionEvent.ACTION_PERFORMED, null); 
				copyAction.actionPerformed(ac);
			}
		}
	}

	private void newPlots() {
		if (pgd == null) {
			pgd = new PlotGalleryDialog(this);
			// The dialog is created and centred on the desktop once, then reused. Index 0 places
			// it in front within its desktop layer.
			int x = desktop.getX() + (desktop.getWidth() - pgd.getWidth()) / 2;
			int y = desktop.getY()
					+ (desktop.getHeight() - pgd.getHeight()) / 2;
			pgd.setLocation(x, y);
			desktop.add(pgd, 0);
		}

		// A gallery that was hidden is reopened with no plot selected. A visible one keeps its
		// selection.
		if (!pgd.isVisible()) {
			pgd.clearSelection();
		}
		if (pgd.isIcon()) {
			try {
				pgd.setIcon(false);
			} catch (PropertyVetoException e) {
			}
		}
		// A closed internal frame has been removed from the desktop, so it is added again before
		// it is shown.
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
	 * Same lazy creation as newPlots, but without showing or selecting the dialog.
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
}
