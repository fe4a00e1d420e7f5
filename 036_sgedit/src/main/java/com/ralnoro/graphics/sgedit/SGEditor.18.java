package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.GraphCustomizerPanel;
import com.ralnoro.graphics.sg.ui.PlotAreaCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.util.CompositeTextPanel;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGTextField;
import com.ralnoro.graphics.sg.util.SGTextPane;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.sun.imageio.plugins.png.PNGMetadata;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.TreeSet;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.RepaintManager;
import javax.swing.event.MenuListener;

public class SGEditor extends JFrame
					  implements MouseListener, ActionListener, MenuListener, 
					  MouseMotionListener, ImageObserver, Apply, SGActionListener, 
					  PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface,
					  KeyListener, ItemListener, FocusListener, GroupAttrsInterface 
{	
	private static Cursor DataSelectCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	private static Cursor ViewportCursor = Toolkit.getDefaultToolkit().createCustomCursor(
		Util.getTransparentImage(null, "Pan.gif"), new Point(0, 0), "Viewport");

	StatGraphComponent graph;
	JButton reset;
	HashSet tempFiles = new HashSet();

	GlassPane glassPane;

	SGEditableElement currentElement;

	ScaledPanel graphPanel;
	private JButton undoButton;

	private JLayeredPane layeredPane;
	private JToggleButton[] annotations;

	String dataFile, inZipFile;
	FileReader currentReader = null;

	Stack actionStack = new Stack();

	private TreeSet<String> curFileList = new TreeSet<String>();

	private String outFile = null, outsge = null;
	private JComboBox fontName;
	private JComboBox fontSize;
	private SwatchComboBox colorBox;
	private JToggleButton bold, italic;
	
	private File currentDirectory = null;
	
	private boolean graphDirty = false;
	final Runnable load = new Runnable(){
		public void run() {
			load();
		}
	};
	
	String tempDir = emptyString;
	File TEMP = null;
	
	private boolean drawBorder = false;
	SGEditableElement editingText;
	JComponent textEditor;
	
	private GraphCustomizerPanel graphCustomizerPanel = null;
	
	JPanel savedPanel = null;
	private PlotAreaCustomizerPanel plotCustomizerPanel = null;

	boolean discardActions = false;
	boolean validLastAction = false;
	JMenuItem undo;
	


	private void placeEditor()
	{
		if (!(textEditor instanceof SGTextPane)) {
			return;
		}
		SGTextPane textPane = (SGTextPane)textEditor;
		SGEETitleFootnote text = (SGEETitleFootnote)editingText;
		// fit policy 0 means the text wraps
		boolean wrap  = text.getTextFitPolicy() == 0;
		
		Rectangle rect = scaleToScreen(editingText.getBounds()).getBounds();
		Point org = new Point();
		// Element bounds are relative to the graph origin, so both are scaled to screen and added.
		org = graph.getOrigin(currentElement);
		Point2D p2 = scaleToScreen(org.x, org.y);
		org.x = (int)p2.getX();
		org.y = (int)p2.getY();
		
		Dimension ms = text.getMaximumSize();
		textPane.setMaximumSize(ms);
		// The editor is 6 pixels larger than the rendered text and is shifted 3 left and 4 up, so
		// the typed text lines up with the drawn element.
		Dimension mn = new Dimension(rect.width + 6, rect.height + 6); 
		textPane.setMinimumSize(mn);
		Dimension ps = mn;  
		int x = org.x + rect.x;
		int y = org.y + rect.y;
		int align = ((SGEETitleFootnote)editingText).getAlignment();
		// alignment 0 is centered
		if (align == 0) {
			int cx = x + rect.width / 2;
			textPane.setBounds(cx - ps.width / 2, y - 4, ps.width, ps.height);
		}
		else {
			textPane.setBounds(x - 3, y - 4, ps.width, ps.height);
		}
		if (wrap) {
			ps = textEditor.getPreferredSize();
			if (align == 0) {
				int cx = x + rect.width / 2;
				// A centered wrapping editor is never shorter than the minimum height, but a
				// left-placed one takes its preferred height as is.
				textEditor.setBounds(cx - ps.width / 2, y - 4, ps.width, Math.max(ps.height, mn.height));
			}
			else {
				textEditor.setBounds(x - 3, y - 4, ps.width, ps.height);
			}
			layeredPane.add(textEditor);
			layeredPane.moveToFront(textEditor);
		}
		else {
			
			// A non-wrapping editor sits inside an SGNoWrapTextPane. The parent is what gets
			// positioned, and the text pane stays at 0,0 inside it.
			SGNoWrapTextPane sp = (SGNoWrapTextPane) textEditor.getParent();
			
			textPane.setLocation(0,0);
            if (align == 0) {
				int cx = x + rect.width / 2;
				sp.setBounds(cx - ps.width / 2, y - 4, ps.width, ps.height );
			}
			else {
				sp.setBounds(x - 3, y - 4, ps.width, ps.height);
			}
			
			layeredPane.add(sp);
			layeredPane.moveToFront(sp);
		}
		textEditor.requestFocus();
		textEditor.repaint();
	}
	
	void moveElement(String move)
	{
		if (!(currentElement instanceof SGEETitleFootnote)) {
			return;
		}
		SGEETitleFootnote tf = (SGEETitleFootnote)currentElement;
		// The editor's text is committed to the element before it is reordered, so edits made so
		// far are kept.
		if (textEditor != null) {
			tf.setRichText(((SGTextPane)textEditor).getRichText());
		}

		// Substrings are tested in this order, so a command containing "up" always moves up. A
		// command matching none of them does nothing.
		if (move.indexOf("up") != -1)
			graph.moveUp(tf);
		else if (move.indexOf("down") != -1)
			graph.moveDown(tf);
		else if (move.indexOf("top") != -1)
			graph.moveToTop(tf);
		else if (move.indexOf("bottom") != -1)
			graph.moveToBottom(tf);
		
		// The editor is removed from the layered pane afterwards, and a no-wrap editor is removed
		// through its wrapping parent.
		if (textEditor != null) {
			Container c = textEditor.getParent();
			if (c != layeredPane) {
				layeredPane.remove(c);
			}
			else {
				layeredPane.remove(textEditor);
			}
		}
	}
	
	public double getDPIScaleFactor() {
		// Without a graph the scale factor is 1.0.
		return graph != null ? graph.getDPIScaleFactor() : 1.0;
	}

	public void setDPIScaleFactor(double dpi) {
		if (graph != null) {
			graph.setDPIScaleFactor(dpi);
		}
		updateSize();
	}

	public Dimension getGraphSize() {
		// Without a graph this reports 480 x 640.
		return graph != null ? graph.getGraphSize() : new Dimension(480, 640);
	}
	
	public void setGraphSize(Dimension graphSize) {
		// Extracts the data file if it is missing before resizing. The graph must already be set.
		if (dataFile != null) {
			File file = new File(dataFile);
			if (!file.exists()) {
				_extractDataFile();
			}
		}
		graph.setGraphSize(graphSize);
		updateSize();
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
	}
	
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		
	}
	
	public final void keyTyped(KeyEvent e)
	{
		processEvent(e);
	}
	
	public final void keyPressed(KeyEvent e){}
	public final void keyReleased(KeyEvent e)
	{
		processEvent(e);
	}
	
	private final void processEvent(KeyEvent e)
	{
		if (textEditor instanceof SGTextField) {
			boolean enabled = ((SGTextField)textEditor).isFormattingEnabled();
			boolean current = fontName.isEnabled();
			// fontName stands for all five formatting controls, and they are only toggled when its
			// state differs from the field's.
			if (current != enabled) {
				fontName.setEnabled(enabled);
				fontSize.setEnabled(enabled);
				bold.setEnabled(enabled);
				italic.setEnabled(enabled);
				colorBox.setEnabled(enabled);
			}
		}
	}
	
	public final static boolean isEqual(RichTextInterface t1, RichTextInterface t2)
	{
		// Colors are compared by their packed RGB int, which includes alpha. Both arguments must
		// be non-null, with non-null family and text.
		if (t1.getFontColor().getRGB() != t2.getFontColor().getRGB())
			return false;

		if (!t1.getFontFamily().equals(t2.getFontFamily()))
			return false;

		if (t1.getFontSize() != t2.getFontSize())
			return false;

		if (t1.getFontStyle() != t2.getFontStyle())
			return false;

		if (!t1.getText().equals(t2.getText()))
			return false;

		return true;
	}
	
	public void dispose()
	{
		if (inZipFile != null) {
			// delete the extracted temp files
			Iterator iter = curFileList.iterator();
			while (iter.hasNext()) {
				File ff = new File((String) iter.next());
				// Only files that are both listed for the current zip and recorded in tempFiles
				// are deleted. Each one is taken out of tempFiles first.
				if (ff.exists() && tempFiles.contains(ff)) {
					tempFiles.remove(ff);
					ff.delete();
				}
			}

			inZipFile = null;
			
			if (currentReader != null) {
				try {
					currentReader.close();
				}
				catch (IOException ee)
				{}
			}
		}
		
		// TEMP is removed on every dispose, whether or not a zip was open.
		deleteAll(TEMP);
		
		super.dispose();
	}
	
	private void deleteAll(File file)
	{
		if (file == null || !file.exists()) {
			return;
		}
		// Depth-first, so each directory is emptied before it is deleted.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteAll(files[i]);
			}
		}
		file.delete();
	}
	
	
	boolean viewport = false;
	
	public void itemStateChanged(ItemEvent e)
	{
		if (graph == null) {
			return;
		}
		Object source = e.getSource();
		if (source == annotations[0]) {
			EventListener [] listeners = graph.getViewportListeners();
			// A null listener array is treated as empty, so the loops below run zero times.
			if (listeners == null) {
				listeners = new EventListener[0];
			}
			viewport = annotations[0].isSelected();
			graph.setViewportEnabled(viewport);
			// Entering viewport mode ends text editing and clears the selection before the graph
			// listeners take the glass pane.
			if (viewport) {
				endTextEditing();
				graph.clearSelection();
				drawBorder = false;
				reset.setEnabled(true);
				glassPane.setCursor(ViewportCursor);
				for (int i = 0; i < listeners.length; i++) {
					if (listeners[i] instanceof MouseListener) {
						glassPane.addMouseListener((MouseListener)listeners[i]);
					}
					if (listeners[i] instanceof MouseMotionListener) {
						glassPane.addMouseMotionListener(
							(MouseMotionListener)listeners[i]);
					}
					if (listeners[i] instanceof MouseWheelListener) {
						glassPane.addMouseWheelListener(
							(MouseWheelListener)listeners[i]);
					}
					if (listeners[i] instanceof KeyListener) {
						annotations[0].addKeyListener((KeyListener)listeners[i]);
						addKeyListener((KeyListener)listeners[i]);
					}
				}
				repaint();
			}
			else {
				glassPane.setCursor(Cursor.getDefaultCursor());
				// A release at Integer.MAX_VALUE on both axes, far outside any graph, goes to each
				// mouse listener before it is detached, so a drag in progress ends instead of
				// being left open.
				MouseEvent me = new MouseEvent(graph, 0, 0L, 0, 
											Integer.MAX_VALUE, Integer.MAX_VALUE, 1, false);
				
				for (int i = 0; i < listeners.length; i++) {
					if (listeners[i] instanceof MouseListener) {
						((MouseListener)listeners[i]).mouseReleased(me);
						glassPane.removeMouseListener((MouseListener)listeners[i]);
					}
					if (listeners[i] instanceof MouseMotionListener) {
						glassPane.removeMouseMotionListener(
							(MouseMotionListener)listeners[i]);
					}
					if (listeners[i] instanceof KeyListener) {
						annotations[0].removeKeyListener((KeyListener)listeners[i]);
						removeKeyListener((KeyListener)listeners[i]);
					}
				}
				reset.setEnabled(false);
			}
			return;
		}
		
		if (source != annotations[1]) {
			return;
		}
		EventListener [] listeners = graph.getDataLabelAndPathListeners();
		if (listeners == null) {
			listeners = new EventListener[0];
		}
		boolean selected = annotations[1].isSelected();
		if (selected) {
			glassPane.setCursor(DataSelectCursor);
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof MouseListener) {
					glassPane.addMouseListener((MouseListener)listeners[i]);
				}
				if (listeners[i] instanceof MouseMotionListener) {
					glassPane.addMouseMotionListener((MouseMotionListener)listeners[i]);
				}
			}
			// The cursor is already set above, so this check changes nothing visible.
			if (graph.hasDataLabels()) {
				glassPane.setCursor(DataSelectCursor);
			}
		}
		else {
			glassPane.setCursor(Cursor.getDefaultCursor());
			MouseEvent me = new MouseEvent(graph, 0, 0L, 0, Integer.MAX_VALUE,
						Integer.MAX_VALUE, 1, false);
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof MouseListener) {
					((MouseListener)listeners[i]).mouseReleased(me);
					glassPane.removeMouseListener((MouseListener)listeners[i]);
				}
				if (listeners[i] instanceof MouseMotionListener) {
					glassPane.removeMouseMotionListener((MouseMotionListener)listeners[i]);
				}
			}
		}
	}
	
	private int animationCount;
	private void doAnimation()
	{
		// Repaints synchronously animationCount + 1 times and leaves the count at -1. For example,
		// a count of 2 gives three paints.
		while (animationCount >= 0) {
			RepaintManager.currentManager(graphPanel).markCompletelyDirty(graphPanel);
			RepaintManager.currentManager(graphPanel).paintDirtyRegions();
			animationCount--;
		}
	}
	
	private boolean discardable = true;
	public boolean isDiscardable()
	{
		return discardable;
	}
	public void setDiscardable(boolean flag)
	{
		discardable = flag;
	}

	public void undoAndDiscardLastAction()
	{
		if (discardActions) {
			discardActions = false;
			validLastAction = false;
			return;
		}
		validLastAction = false;
		if (actionStack.isEmpty()) {
			return;
		}
		
		
		discardActions = true;

		// Replays the popped entry through doAction while discardActions is true, and clears the
		// flag at the end. A second call made while the flag is still set only resets both flags
		// and returns, without popping.
		Object[] item = (Object[]) actionStack.pop();

		boolean enable = actionStack.size() > 0;
		undo.setEnabled(enable);
		undoButton.setEnabled(enable);
		// the graph stays dirty while undoable actions remain
		graphDirty = enable;
		
		// Perform it as we normally would
		doAction(item);
		
		// refresh the text format in the toolbar as well
		if (item[0] instanceof SGEditableElement) {
			updateFormat();
		}
	
		
		if (textEditor instanceof SGTextField) {
			((SGTextField)textEditor).undoPropertyChange();
			updateFormatToolbar((SGTextField)textEditor);
		}
		else if (currentElement instanceof SGEETitleFootnote) {
			SGTextPane textPane = null;
			if (textEditor instanceof SGTextPaneInline) {
				textPane = (SGTextPaneInline)textEditor;
			}
			else if (savedPanel instanceof CompositeTextPanel) {
				CompositeTextPanel ctp = (CompositeTextPanel)savedPanel;
				textPane = (SGTextPane)ctp.getTextPane();
			}
			if (textPane != null) {
				textPane.undoPropertyChange();
			}
		}
		if (graphCustomizerPanel != null) {
			Dimension sz = graph.getGraphSize();
			// Graph size is divided by 100 for the panel, so 480 x 640 becomes 4.8 x 6.4.
			graphCustomizerPanel.setGraphSize(sz.width / 100d, sz.height / 100d);
		}
		else if (plotCustomizerPanel != null) {
			plotCustomizerPanel.updateCurrentValues();
		}
		
		// This warning is shown after every undo that pops an entry.
		String message = RB.getStringResource("SGEditor.", "graphTooSmall.txt");
		JOptionPane.showMessageDialog(this, message,
			RB.getStringResource("SGEditor.", "warning.txt"), JOptionPane.WARNING_MESSAGE);
		
		discardActions = false;
	}

	public void focusGained(FocusEvent e)
	{
		
	}
	public void focusLost(FocusEvent e)
	{
		if (textEditor != null) {
			Container top = textEditor.getTopLevelAncestor();
			FocusTraversalPolicy policy = top.getFocusTraversalPolicy();
			Component c2 = policy.getComponentAfter(top, textEditor);
			// If focus moves to the component that follows the editor in traversal order, focus is
			// pulled back, so the editor keeps it.
			if (c2 == e.getOppositeComponent()) {
				textEditor.requestFocus();
			}
		}
	}
	
	public boolean isDiscardActions()
	{
		return discardActions;
	}
	
	public void setDiscardActions(boolean discardActions)
	{
		this.discardActions = discardActions;
	}

	private void batchModeInit()
	{
		// Load sge
		load();
		Dimension gsize = graph.getSize();
		graph.setSize(gsize);
	}

	// Save back to new SGE format which is really renamed ZIP file
	private void generateSGE() {

		// First dump graph to temp file
		File afile;
		// The graph is saved to a fixed temp name in tempDir. It is marked deleteOnExit and
		// deleted right after zipping.
		String newGraphFile = "xxx_temp.xml";
		try {
			afile = new File(tempDir, newGraphFile);
			afile.deleteOnExit();
			tempFiles.add(afile);
			FileOutputStream fos = new FileOutputStream(afile);

			// make sure we have written the data file
			if (dataFile != null) {
				File data = new File(dataFile);
				if (!data.exists()) {
					_extractDataFile();
				}
			}


			graph.save(fos);
			
			newGraphFile = afile.getAbsolutePath();
			if (fos != null) {
				fos.close();
			}
		} catch (IOException ioe) {
			// On failure nothing is zipped.
			System.out.println(ioe.getMessage());
			return;
		}

		// After graph has been dumped to a temp file then we can zip it up
		_saveZipFile(outsge, newGraphFile);
		// All other temp files from zipped document are deleted on SGEditor exit
		if (afile != null && tempFiles.contains(afile)) {
			tempFiles.remove(afile);
			afile.delete();
		}
	}
	
	private void generateImage() {

		JComponent panel = graph.getImage();
		BufferedImage bi = null; 
      
		try {
			Dimension newSize = graph.getSize();
			// Create an image buffer in memory
			bi = new BufferedImage((int) newSize.getWidth(), (int) newSize
					.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.createGraphics();
			if (g instanceof Graphics2D) {
				Graphics2D gc = (Graphics2D)g;
				gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
				gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}

			panel.paint(g);
			
			g.dispose();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
		}

		FileOutputStream imageOutStream = null;
		BufferedOutputStream imageBOS = null;

		// Save as PNG - first try last dir. If fails use the working dir.
		File out;
		// Writes first next to the parent of currentDirectory. If creating the file there throws
		// IOException, it falls back to outFile relative to the working directory.
		try {
			out = new File(currentDirectory.getParentFile(), outFile);
			if (!out.exists())
				out.createNewFile();
		}
		catch (IOException e) {
			out = null;
		}
		try {

			if (out == null) {
				out = new File(outFile);
				if (!out.exists())
					out.createNewFile();
			}

			if (!out.canWrite()) {
				System.out.println("Output file is read only");
				return;
			}

			imageOutStream = new FileOutputStream(out);
			imageBOS = new BufferedOutputStream(imageOutStream);
			Iterator writers = ImageIO.getImageWritersByFormatName("png");
			ImageWriter writer = null;
			// Keeps the last PNG writer the registry returns, not the first.
			while (writers.hasNext()) {
				writer = (ImageWriter) writers.next();
			}

			if (writer == null) {
				return;
			}

			MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(
					imageBOS);
			writer.setOutput(mcios);

			PNGMetadata meta = new PNGMetadata();
			IIOMetadataNode root = 
				(IIOMetadataNode) meta.getAsTree("javax_imageio_png_1.0");

			IIOMetadataNode pHYS_node = new IIOMetadataNode("pHYS");
			root.appendChild(pHYS_node);

			// pixels per meter for 100 dpi
			int dpi2meter = 3937;
			pHYS_node.setAttribute("pixelsPerUnitXAxis", String.valueOf(dpi2meter));
			pHYS_node.setAttribute("pixelsPerUnitYAxis", String.valueOf(dpi2meter));
			pHYS_node.setAttribute("unitSpecifier", "meter");
			try {
				meta.setFromTree("javax_imageio_png_1.0", root);
			} catch (Exception e) {
				root.removeChild(pHYS_node);
				pHYS_node = new IIOMetadataNode("pHYs");
				root.appendChild(pHYS_node);
				pHYS_node.setAttribute("pixelsPerUnitXAxis", String.valueOf(dpi2meter));
				pHYS_node.setAttribute("pixelsPerUnitYAxis", String.valueOf(dpi2meter));
				pHYS_node.setAttribute("unitSpecifier", "meter");
				try {
					meta.setFromTree("javax_imageio_png_1.0", root);
				}catch (Exception e2) {}
			}
			ImageWriteParam writeParam = writer.getDefaultWriteParam();
			writer.write(null, new IIOImage(bi, null, meta), writeParam);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} finally {

			// Close the streams
			if (imageOutStream != null) {
				try {
					// Closing the buffered stream flushes it into imageOutStream before that
					// stream is closed.
					imageBOS.close();
					imageOutStream.close();
				} catch (Exception ioe) {
				}
			}
		}

	}
	
	
}
