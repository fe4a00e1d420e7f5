package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.elements.SGException;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.SwatchRenderer;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGDecimalFormat;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.StyleSelectorCombo;
import com.ralnoro.text.Message;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.TreeSet;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.MenuListener;

import org.w3c.dom.Document;

public class SGEditor extends JFrame implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver, Apply, SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface {

	private SGToolBar formatBar = null;
	static Border WIDGET_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	StatGraphComponent graph;
	StyleCollection styles;
	JButton reset;
	HashSet tempFiles = new HashSet<File>();
	ToolbarPanel toolbarsNorth;
	ToolbarPanel toolbarsSouth;

	class ToolbarPanel extends JPanel {

		int orientation;

		public ToolbarPanel(int direction) {
			orientation = direction;
			setLayout(new SGFlowLayout(getEditor(), orientation));
		}
	}
	int gwidth = 640;
	int gheight = 480;

	class GlassPane extends JComponent {

		public GlassPane() {
		}
	}

	GlassPane glassPane;
	private static String emptyString = new String();
	private final ImageTransferHandler imageHandler = new ImageTransferHandler();
	private static final DecimalFormat INCHES = new SGDecimalFormat(1, 2, 2, 2);

	private SGToolBar createFormatToolBar() {
		formatBar = new SGToolBar();
		formatBar.setName(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "formatting.txt")));
		formatBar.setFloatable(true);
		String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		fontName = new JComboBox(fontNames);
		fontName.setName("family");
		fontName.setEditable(false);
		fontName.setActionCommand("formatfamily");
		fontName.setToolTipText(RB.getStringResource("SGEditor.", "family.txt"));
		fontName.setSelectedItem(emptyString);
		formatBar.add(fontName);
		formatBar.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 3 * UIUtil.DLU)));
		fontName.setEnabled(false);
		fontName.addActionListener(this);
		String fontSizes[] = { Integer.toString(8), Integer.toString(10), Integer.toString(12), Integer.toString(14), Integer.toString(16),
			Integer.toString(18), Integer.toString(24) };
		fontSize = new javax.swing.JComboBox(fontSizes);
		fontSize.setEditable(false);
		fontSize.setName("size");
		fontSize.setActionCommand("formatsize");
		fontSize.setToolTipText(RB.getStringResource("SGEditor.", "size.txt"));
		fontSize.setSelectedItem(emptyString);
		fontSize.setPrototypeDisplayValue(RB.getStringResource("SGEditor.", "tpct50.txt"));
		formatBar.add(fontSize);
		fontSize.setEnabled(false);
		fontSize.addActionListener(this);
		formatBar.addSeparator();
		String icon = RB.getStringResource("SGEditor.", "boldicon.txt");
		bold = new JToggleButton(new ImageIcon(Util.getImage(null, icon)));
		bold.setActionCommand("formatbold");
		bold.setEnabled(false);
		bold.setName("bold");
		bold.addActionListener(this);
		bold.setToolTipText(RB.getStringResource("SGEditor.", "bold.txt"));
		formatBar.add(bold);
		bold.setBorder(WIDGET_BORDER);
		icon = RB.getStringResource("SGEditor.", "italicicon.txt");
		italic = new JToggleButton(new ImageIcon(Util.getImage(null, icon)));
		italic.setActionCommand("formatitalic");
		italic.setEnabled(false);
		italic.setName("italic");
		italic.addActionListener(this);
		italic.setToolTipText(RB.getStringResource("SGEditor.", "italic.txt"));
		italic.setBorder(WIDGET_BORDER);
		formatBar.add(italic);
		// special hack to set the font name size
		Dimension ps = fontName.getPreferredSize();
		int height = ps.height;
		// Every format control reuses this height; the font list may shrink to half its preferred
		// width.
		fontName.setMinimumSize(new Dimension(ps.width / 2, height));
		fontName.setPreferredSize(new Dimension(ps.width, height));
		ps = fontSize.getPreferredSize();
		fontSize.setMinimumSize(new Dimension(ps.width, height));
		fontSize.setPreferredSize(new Dimension(ps.width, height));
		ps = bold.getPreferredSize();
		// The bold size is reused by italic, the alignment buttons and the style combo's height.
		ps = new Dimension(ps.width, height);
		bold.setPreferredSize(ps);
		italic.setPreferredSize(ps);
		formatBar.addSeparator();
		ButtonGroup align = new ButtonGroup();
		JToggleButton rb = new JToggleButton(new ImageIcon(Util.getImage(null, "alignleft.gif")));
		rb.setActionCommand("align:left");
		rb.setEnabled(false);
		rb.addActionListener(this);
		rb.setToolTipText(RB.getStringResource("SGEditor.", "aleft.txt"));
		rb.setName("left");
		rb.setPreferredSize(ps);
		rb.setBorder(WIDGET_BORDER);
		align.add(rb);
		alignL = rb;
		formatBar.add(rb);
		rb = new JToggleButton(new ImageIcon(Util.getImage(null, "aligncenter.gif")));
		rb.setActionCommand("align:center");
		rb.setEnabled(false);
		rb.addActionListener(this);
		rb.setToolTipText(RB.getStringResource("SGEditor.", "acenter.txt"));
		rb.setBorder(WIDGET_BORDER);
		rb.setPreferredSize(ps);
		align.add(rb);
		alignC = rb;
		rb.setName("center");
		formatBar.add(rb);
		rb = new JToggleButton(new ImageIcon(Util.getImage(null, "alignright.gif")));
		rb.setActionCommand("align:right");
		rb.setEnabled(false);
		rb.addActionListener(this);
		rb.setToolTipText(RB.getStringResource("SGEditor.", "aright.txt"));
		rb.setName("right");
		rb.setBorder(WIDGET_BORDER);
		rb.setPreferredSize(ps);
		align.add(rb);
		alignR = rb;
		formatBar.add(rb);
		// hidden button that holds the selection when no alignment applies
		rb = new JToggleButton();
		rb.setEnabled(true);
		rb.setName("none");
		rb.setVisible(false);
		align.add(rb);
		alignN = rb;
		formatBar.add(rb);
		formatBar.addSeparator();
		// One ColorGrabber is shared for the editor's lifetime, and its mouse events come from the
		// glass pane.
		if (colorGrabber == null) {
			colorGrabber = new ColorGrabber(scrollPane);
			colorGrabber.setMouseEventGenerator(glassPane);
		}
		colorBox = new SwatchComboBox(UIUtil.getColors(), 8, 4, colorGrabber, null, null, RB.getStringResource("SGEditor.", "morecolorsdots.txt"));
		MyComboBoxEditor editor = new MyComboBoxEditor();
		colorBox.setEditor(editor);
		editor.addMouseListener(colorBox);
		colorBox.setEditable(true);
		colorBox.setRenderer(new SwatchRenderer());
		colorBox.setActionCommand("color");
		colorBox.setName("color");
		colorBox.setFocusable(true);
		colorBox.setSelectedItem(Color.white);
		colorBox.addActionListener(this);
		colorBox.setToolTipText(RB.getStringResource("SGEditor.", "color.txt"));
		// The color box is fixed at twice the control height, e.g. 44 by 22 when the height is 22.
		colorBox.setMinimumSize(new Dimension(2 * height, height));
		colorBox.setMaximumSize(new Dimension(2 * height, height));
		colorBox.setPreferredSize(new Dimension(2 * height, height));
		colorBox.setEnabled(false);
		formatBar.add(colorBox);

		formatBar.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 3 * UIUtil.DLU)));

		// move the style bar into the format bar ... and create a fake toolbar
		styleBar = new HorzBar();
		// This combo never paints itself; it only supplies the popup shown when styleButton is
		// pressed.
		style = new StyleSelectorCombo() {

			public void paintChildren(Graphics g) {
				// no painting here
			}

			public void paintComponent(Graphics g) {
				// no painting here
			}

			public void paint(Graphics g) {
				// no painting here
			}
		};
		style.addActionListener(this);
		style.setActionCommand("style");
		Dimension ps2 = style.getPreferredSize();
		ps2.width = UIUtil.DEFAULT_WIDGET_WIDTH;
		ps2.height = ps.height;
		style.setPreferredSize(ps2);
		style.setMaximumSize(ps2);
		if (styles != null)
			style.setToolTipText(styles.getCurrentStyle().getDisplayName());
		styleButton = new JButton(RB.getStringResource("SGEditor.", "tstyle.txt"), new ImageIcon(Util.getImage(com.ralnoro.graphics.sgedit.SGEditor.class, "down.gif")));
		styleButton.setHorizontalTextPosition(SwingConstants.LEFT);
		styleButton.setIconTextGap(0);
		styleBar.add(styleButton);
		styleButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JButton button = (JButton) e.getSource();
				// The combo is added at the button's location just before the popup opens, so the
				// popup appears under the button.
				styleBar.add(style);
				style.setLocation(button.getLocation());
				style.setSize(style.getPreferredSize());
				style.showPopup();
			}
		});
		if (styles != null) {
			String name = styles.getCurrentStyle().getDisplayName();
			styleButton.setToolTipText(name);
		}
		formatBar.setAlignmentX(LEFT_ALIGNMENT);
		formatBar.setAlignmentY(TOP_ALIGNMENT);
		return formatBar;
	}

	/**
	 * The JVM exits only when the editor runs standalone; when internal, only the frame is
	 * disposed.
	 */
	void cleanUpAndExit() {
		dispose();
		if (!internal) {
			System.exit(0);
		}
	}
	/**
	 *  Instance Variables
	 */
	private int scale = 2;
	private JMenuBar menuBar = null;
	private JButton undoButton;
	private JButton redoButton;
	private javax.swing.JComboBox fontName;
	private javax.swing.JButton styleButton = null;
	private javax.swing.JComboBox fontSize;
	private com.ralnoro.graphics.sg.ui.SwatchComboBox colorBox;
	private JToggleButton bold;
	private JToggleButton italic;
	private JToggleButton alignC;
	private JToggleButton alignL;
	private JToggleButton alignR;
	private JToggleButton alignN;
	JScrollPane scrollPane;
	private StyleSelectorCombo style;
	ColorGrabber colorGrabber = null;
	private SGToolBar annoToolBar = null;
	private SGToolBar toolBar = null;
	private JToolBar styleBar = null;
	private JLayeredPane layeredPane;
	private DPIPanel dpiPanel;
	private JToggleButton[] annotations;
	boolean internal = false;
	String graphFile, dataFile, inZipFile;
	Document dom;
	FileActionListener fileListener;
	GraphActionListener graphListener;
	Stack actionStack = new Stack();
	Stack redoStack = new Stack();
	private boolean ready = false;
	private boolean loadDone = true;
	private HashSet lastActionsBeforeSavedFile = new HashSet();
	private TreeSet<String> curFileList = new TreeSet<String>();

	/**
	 * Number of paints still to reset the scroll position; 2 is the count for the first graph as
	 * well.
	 */
	private int needReset = 2;

	private File currentDirectory = null;

	private boolean graphDirty = false;
	JComponent textEditor;
	JMenuItem undo;
	JMenuItem redo;

	AffineTransform transform = new AffineTransform();

	/**
	 * Puts back the graph, file names and directory saved before a failed load, then rebuilds the
	 * file list from them. Temp files already deleted are not recreated.
	 */
	private void restoreGraph(StatGraphComponent savedGraph, String savedGraphFile, String savedDataFile, String savedInZipFile, File savedDirectory) {
		// something went wrong, restore things the way they were before
		curFileList.clear();
		graph = savedGraph;
		graphFile = savedGraphFile;
		dataFile = savedDataFile;
		inZipFile = savedInZipFile;
		currentDirectory = savedDirectory;
		_resetFileList();
	}

	/**
	 * Replaces the current graph with a new empty one. If the user cancels the save prompt,
	 * nothing changes.
	 */
	void blank() {
		if (!askAndSave(true))
			return;
		annotations[2].setSelected(true);
		reset.setEnabled(false);
		clearDataListeners();
		clearViewportListeners();
		// Before making a new graph, remove all existing files
		String savedGraphFile = graphFile;
		String savedDataFile = dataFile;
		String savedInZipFile = inZipFile;
		File savedDirectory = currentDirectory;
		StatGraphComponent savedGraph = graph;
		Dimension size = graphPanel.getSize();
		// Files are deleted only for a graph loaded from a zip, and only if they are recorded in
		// tempFiles, so files the user opened directly are never removed.
		if (inZipFile != null) {
			Iterator iter = curFileList.iterator();
			while (iter.hasNext()) {
				File ff = new File((String) iter.next());
				if (ff.exists() && tempFiles.contains(ff)) {
					tempFiles.remove(ff);
					ff.delete();
				}
			}
			inZipFile = null;
		}
		// The file names must be null before _createBlankGraphFile, which sets graphFile and
		// dataFile for the constructor below.
		curFileList.clear();
		graphFile = null;
		dataFile = null;
		graph = null;
		// create a new empty graphFile and dataFile for a new graph
		_createBlankGraphFile(null, null);

		// open the files
		try {
			graph = new StatGraphComponent(new String[] {graphFile, dataFile});
		} catch (SGException e) {
			// kill this new graph and reset things the way they were
			restoreGraph(savedGraph, savedGraphFile, savedDataFile, savedInZipFile, savedDirectory);
			return;
		}
		graphPanel.removeAll();
		graphPanel.add(graph);
		size = graph.getSize();
		gwidth = size.width;
		gheight = size.height;

		// The first load sizes the panes through initLoad; later loads resize the existing panes
		// directly.
		if (fileListener == null) {
			initLoad(size);
		} else {
			graphPanel.setSize(size);
			layeredPane.setPreferredSize(size);
			glassPane.setSize(size);
			layeredPane.moveToFront(glassPane);
		}
		graph.addActionListener(this);
		graph.addPropertyChangeListener(this);
		setGraphUIEnabled(true);
		// update the styles via a style change listener
		StyleCollection newStyles = graph.getAllStyles();
		// The listener moves from the old collection to the new one, so change events come from
		// only one collection.
		if (newStyles != styles) {
			// turn change listeners off and on so only the style combo is changed
			if (styles != null)
				styles.removeChangeListener(this);
			styles = newStyles;
			style = new StyleSelectorCombo(styles);
			style.setActionCommand("style");
			styles.addChangeListener(this);
			style.addActionListener(this);
		}
		style.setEnabled(true);
		dom = graph.getDocument();
		setDPIValue(1.0d);
		// reset the action stack
		actionStack.removeAllElements();
		redoStack.removeAllElements();
		undo.setEnabled(false);
		undoButton.setEnabled(false);
		redo.setEnabled(false);
		redoButton.setEnabled(false);
		if (colorGrabber != null)
			colorGrabber.setMouseEventGenerator(glassPane);
		// reset the title frame to reflect a blank graph
		dirty = true;
		getContentPane().validate();
		Dimension gsize = graph.getSize();
		// Sizes are divided by 100 to show inches, so a 640 by 480 graph passes 6.4 and 4.8 to
		// INCHES.
		String message = Message.format(RB.getStringResource("SGEditor.", "title.fmt.txt"), RB.getStringResource("SGEditor.", "tnew.txt"), INCHES
				.format(gsize.width / (double) 100), INCHES.format(gsize.height / (double) 100));
		setTitle(message);
		// make sure we set the graph listener
		JButton save = getItem(toolBar, "save");
		save.setEnabled(false);
		graphListener.setGraph(graph);
		graph.setCursorPane(glassPane);
		updateAlign(null);
		// reset the scroll position on the next paints
		needReset = 2;
		// turn ready flag back off until the graphics are loaded and stylebar updates
		graphDirty = false;
		ready = false;
		loadDone = true;
		currentDirectory = null;
		lastActionsBeforeSavedFile.clear();
		updateUI();
	}

	ScaledPanel graphPanel;

	/**
	 * Builds the frame contents. The glass pane is created only once and kept in front of the
	 * graph panel so it receives the mouse events.
	 */
	void init(Dimension size) {
		fileListener = new FileActionListener(this);
		graphPanel = new ScaledPanel();
		// A null layout lets graph components keep the sizes they set themselves.
		graphPanel.setLayout(null);
		JPanel p = new JPanel();
		layeredPane = new JLayeredPane() {

			public void paint(Graphics g) {
				super.paint(g);
				if (textEditor != null) {
					// Re-places the text editor if it has been detached from the component tree.
					if (textEditor.getParent() == null || textEditor.getParent().getParent() == null) {
						placeEditor();
					}
				}
			}

			public void setBounds(int x, int y, int width, int height) {
				super.setBounds(x, y, width, height);
				// see if we need to change the scale bars
				if (scale == 0 && graph != null) {
					updateSize();
				}
			}
		};
		scrollPane = new JScrollPane(layeredPane) {
			public void paint(Graphics g) {
				// When scale is 0, a visible scroll bar triggers updateSize before painting.
				if (scale == 0 && graph != null && (horizontalScrollBar.isVisible() || verticalScrollBar.isVisible())) {
					updateSize();
				}
				if (needReset > 0) {
					JScrollBar bar = getHorizontalScrollBar();
					if (bar != null)
						if (bar.getValue() > 0)
							bar.setValue(0);
					bar = getVerticalScrollBar();
					if (bar != null)
						if (bar.getValue() > 0)
							bar.setValue(0);
					// force an update of the graph panel
					if (transform.getScaleX() < 1)
						RepaintManager.currentManager(layeredPane).markCompletelyDirty(layeredPane);
					needReset--;
				}
				super.paint(g);
			}
		};
		ActionMap amap = scrollPane.getActionMap();
		// Clearing the parent drops the scroll pane's default look-and-feel actions, so their key
		// bindings find no action.
		amap.setParent(null);
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		scrollPane.setAlignmentY(TOP_ALIGNMENT);
		// create the various toolbars
		toolBar = createToolbar();
		formatBar = createFormatToolBar();
		annoToolBar = createAnnotationToolBar();
		// now place the graph component in the layered pane and the glass pane on the layered pane
		layeredPane.add(graphPanel, -1);

		// set up the menu bar and the toolbars
		createMenus();
		setJMenuBar(menuBar);
		toolbarsNorth = new ToolbarPanel(BoxLayout.X_AXIS);
		toolbarsNorth.setName("North");
		toolbarsNorth.add(toolBar);
		toolbarsNorth.add(formatBar);
		toolbarsNorth.add(annoToolBar);
		toolbarsSouth = new ToolbarPanel(BoxLayout.X_AXIS);
		toolbarsSouth.setName("South");
		p.setLayout(new BorderLayout());
		p.add(toolbarsNorth, BorderLayout.NORTH);
		p.add(toolbarsSouth, BorderLayout.SOUTH);
		p.add(scrollPane);
		graphPanel.setSize(size);
		if (graph != null)
			graph.setPreferredSize(size);
		layeredPane.setPreferredSize(size);
		layeredPane.setTransferHandler(imageHandler);
		setContentPane(p);
		dpiPanel = new DPIPanel();
		// Closing is left to the window listener, so a cancelled save prompt keeps the frame open.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				boolean ok = true;
				// The save prompt appears only when there are undoable actions.
				if (!actionStack.isEmpty()) {
					ok = askAndSave(true);
				}
				if (ok) {
					cleanUpAndExit();
				}
			}
		});
		if (glassPane == null) {
			glassPane = new GlassPane();
			glassPane.setSize(size);
			glassPane.addMouseListener(this);
			glassPane.addMouseMotionListener(this);
			layeredPane.add(glassPane);
		}
		layeredPane.moveToFront(glassPane);
	}

	/**
	 * Also resizes the glass pane, so glassPane must already exist when this runs.
	 */
	private void initLoad(Dimension size) {
		fileListener = new FileActionListener(this);
		graphPanel.setSize(size);
		if (graph != null)
			graph.setPreferredSize(size);
		layeredPane.setPreferredSize(size);
		glassPane.setSize(size);
		layeredPane.moveToFront(glassPane);
	}

	private boolean dirty = true;

	private class HorzBar extends javax.swing.JToolBar {

		public HorzBar() {
			super(JToolBar.HORIZONTAL);
		}

		/**
		 * The orientation stays horizontal; requests to change it are ignored.
		 */
		public void setOrientation(int orientation) {
			// do nothing, don't change the orientation;
		}

		public void paint(Graphics g) {
			super.paint(g);
		}
	}
}
