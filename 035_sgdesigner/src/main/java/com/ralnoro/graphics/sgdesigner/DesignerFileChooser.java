/*
 * Extends the Swing file chooser so the list view shows graph thumbnails for sgd files, lets a
 * file be renamed in place, and lets the details view be sorted by clicking column headers. setUI
 * swaps the Metal UI, and the UI whose class name ends in WindowsFileChooserUI, for subclasses
 * that store a DirectoryModel in the shared model field and add listeners to the list and table
 * panels as they are built. In the list, Handler records clicks in lastIndex and opens a TextArea
 * overlay through editFileName; Enter or a permanent focus loss runs applyEdit, which renames the
 * file and its preview image and then calls cancelEdit. Header clicks call DirectoryModel.sort,
 * which sets each HeadRenderer's arrow and reloads the listing. Thumbnails come from getSGDIcon,
 * which caches icons per file in static collections shared by all instances.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;


/**
 * A File Chooser with a custom getIcon() method, showing graph thumbnails in
 * the list view, in-place renaming of files, and a details view that can be
 * sorted by clicking the column headers.
 */
public class DesignerFileChooser extends JFileChooser {
	/**
	 * View-independent column keys; convertToByName maps a table column to one of these by its
	 * header text, and the sort code orders by size, by date, and by name for every other key.
	 */
	private static final int COLUMN_FILENAME = 0;
	private static final int COLUMN_FILESIZE = 1;
	private static final int COLUMN_FILETYPE = 2;
	private static final int COLUMN_FILEDATE = 3;
	private static final int COLUMN_FILEATTR = 4;
	/**
	 * Localized header titles indexed by the COLUMN_ constants; filled by the first init() and
	 * shared by all instances.
	 */
	private static String[] COLUMNS = null;

	/**
	 * Per-parent-path caches for getSGDIcon: bigDirs holds folders whose filtered listing exceeded
	 * BIG_THRESHOLD, okDirs holds folders already counted and found small, so each folder is
	 * listed at most once.
	 */
	private static HashSet<String> bigDirs = new HashSet<String>();
	private static HashSet<String> okDirs = new HashSet<String>();

	private static final GraphFileFilter filter = new GraphFileFilter(0);
	/**
	 * More than this many filter matches in a folder switches its uncached sgd files to the
	 * generic SGD_ICON; e.g. a folder with 101 matches has no thumbnail images read.
	 */
	private static final int BIG_THRESHOLD = 100;

	/**
	 * Cell and thumbnail sizes in pixels; MyCellRenderer, Handler and TextArea also use the
	 * literal 104, which has to match these cell sizes for the click and editor geometry to line
	 * up. Thumbnails are scaled to a width of 90.
	 */
	private static final int PREFERRED_CELL_WIDTH = 104;
	private static final int PREFERRED_CELL_HEIGHT = 104;
	private static final int PREFERRED_GRAPH_ICON_SIZE = 90;
	private static final int PREFERRED_ICON_SIZE = 32;

	static final Icon FOLDER_ICON = new ImageIcon(Resources
			.getImage("Folder"));
	static final Icon SGD_ICON = new ImageIcon(Resources
			.getImage("Designer_File"));

	private static final Icon UP = new ImageIcon(Resources
			.getSmallImage("UpTriangle"));
	private static final Icon DOWN = new ImageIcon(Resources
			.getSmallImage("DownTriangle"));

	/**
	 * Header arrow states held by each HeadRenderer: ascending shows UP, descending shows DOWN,
	 * none shows no icon.
	 */
	private static final int SORTING_NONE = 0;
	private static final int SORTING_ASCENDING = 1;
	private static final int SORTING_DESCENDING = 2;

	Locale l = getLocale();
	/**
	 * list and model carry no initializer, so values assigned while the JFileChooser constructor
	 * installs the UI are not reset by subclass field initialization; model is set by createModel
	 * and list by addListenersToList.
	 */
	JList list;
	JTable table;
	DirectoryModel model;

	public DesignerFileChooser(File dir) {
		super(dir);
		init();
	}

	public DesignerFileChooser() {
		init();
	}

	/**
	 * Builds the shared header titles from the look and feel's strings for this chooser's locale;
	 * the null check means only the first instance builds them, so later instances reuse the first
	 * locale's titles.
	 */
	private void init() {
		if (COLUMNS == null) {
			Locale l = getLocale();
			COLUMNS = new String[] {
					UIManager.getString("FileChooser.fileNameHeaderText", l),
					UIManager.getString("FileChooser.fileSizeHeaderText", l),
					UIManager.getString("FileChooser.fileTypeHeaderText", l),
					UIManager.getString("FileChooser.fileDateHeaderText", l),
					UIManager.getString("FileChooser.fileAttrHeaderText", l), };
		}
	}

	public DesignerFileChooser getDFC() {
		return this;
	}

	/**
	 * Overridden to control/contain the ugliness of the UI
	 * 
	 * @param ui1
	 *            the new UI object
	 */
	@Override
	public final void setUI(ComponentUI ui1) {
		// The argument is ignored; the UI is looked up afresh from UIManager and, for Metal or a
		// class name ending in WindowsFileChooserUI, replaced by a subclass that installs
		// DirectoryModel and the extra listeners, while any other look and feel is installed as
		// is.
		FileChooserUI ui = (FileChooserUI) UIManager.getUI(this);
		if (ui instanceof MetalFileChooserUI)
			ui = new MetalUI(this);
		else if (ui.getClass().getName().endsWith("WindowsFileChooserUI")) {
			ui = new WindowsUI(this);
		}
		super.setUI((ComponentUI) ui);

		// Once the UI has built its components, each toggle button whose tooltip equals the
		// List.txt string gets the Thumbnails.txt string instead, because the list view shows
		// thumbnails.
		ArrayList list = findChildComponents(this, JToggleButton.class, null);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				JToggleButton tb = (JToggleButton) list.get(i);
				if (RB.getStringResource("List.txt").equals(
						tb.getToolTipText())) {
					tb.setToolTipText(RB.getStringResource("Thumbnails.txt"));
				}
			}
		}
	}

	/**
	 * MetalFileChooserUI specific tooling
	 */
	private final class MetalUI extends MetalFileChooserUI {
		private boolean listenerAdded = false;
		private DesignerFileChooser dfc;

		/**
		 * Creates the MetalUI object with the specified JFileChooser
		 * 
		 * @param dfc
		 *            A smarter file chooser
		 */
		public MetalUI(DesignerFileChooser dfc) {
			super(dfc);
			this.dfc = dfc;
		}

		/**
		 * Creates a DirectoryModel to replace the current one
		 */
		protected final void createModel() {
			// Called by the base UI while it installs itself; storing the model on the chooser
			// lets header clicks and getModel share one instance.
			dfc.model = new DirectoryModel(getFileChooser());
		}

		/**
		 * Gets a reference to the current DirectoryModel
		 */
		public final BasicDirectoryModel getModel() {
			return dfc.model;
		}

		/**
		 * Overridden to install some more listener(s)
		 */
		protected final JPanel createDetailsView(JFileChooser chooser) {
			// The base class builds the details panel first so its JTable can be found and given
			// sorting headers.
			JPanel detailPanel = super.createDetailsView(chooser);

			addListenersToTable(detailPanel);

			return detailPanel;
		}

		/**
		 * Overridden to install some more listener(s)
		 */
		protected JPanel createList(JFileChooser fc) {
			// The base class builds the list panel first so its JList can be found and given the
			// thumbnail renderer and the click handler.
			JPanel listPanel = super.createList(fc);

			addListenersToList(listPanel);

			return listPanel;
		}
	}

	/**
	 * Stores the found JList in the list field, which Handler, the editor and applyEdit all read;
	 * without a JList nothing is installed.
	 */
	private void addListenersToList(JPanel listPanel) {
		list = (JList) findChildComponent(listPanel, JList.class);
		if (list != null) {
			list.setCellRenderer(new MyCellRenderer(this));
			list.addMouseListener(new Handler(this));
		}
	}

	/**
	 * Makes the header non-reorderable, sorts on single clicks and gives every column a
	 * HeadRenderer wrapping the header's default renderer, with column 0 marked ascending to match
	 * DirectoryModel's starting col 0 and ascending true.
	 */
	private void addListenersToTable(JPanel detailPanel) {
		JTable tbl = (JTable) findChildComponent(detailPanel, JTable.class);
		if (tbl != null) {
			tbl.getTableHeader().setReorderingAllowed(false);
			tbl.getTableHeader().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A double click delivers a click of count 1 and then one of count 2; skipping
					// counts above one makes it toggle the order once, not twice.
					if (e.getClickCount() > 1)
						return;

					e.consume();
					int col = tbl.getTableHeader().columnAtPoint(e.getPoint());
					model.sort(col, tbl);
				}
			});

			JTableHeader th = tbl.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();
			TableCellRenderer tcr = th.getDefaultRenderer();

			for (int i = 0; i < tcm.getColumnCount(); i++) {
				TableColumn tc = tcm.getColumn(i);

				TableCellRenderer headerRenderer = tc.getHeaderRenderer();
				// An existing HeadRenderer is reused so rebuilding the panel does not stack
				// wrappers.
				HeadRenderer hr = null;
				if ((headerRenderer != null)
						&& (headerRenderer instanceof HeadRenderer))
					hr = (HeadRenderer) headerRenderer;
				else {
					hr = new HeadRenderer(tcr);
					tc.setHeaderRenderer(hr);
				}

				if (i == 0)
					hr.setSorting(SORTING_ASCENDING);
				else
					hr.setSorting(SORTING_NONE);
			}
		}
	}

	/**
	 * Depth-first search returning the first component of the given class; each child is tested
	 * before its own children are searched, and null means no match anywhere below.
	 */
	private Component findChildComponent(Container container, Class cls) {
		Component comp;
		Container tmpCont;
		Component retVal;

		int n = container.getComponentCount();
		for (int i = 0; i < n; i++) {
			// first, search this container's children
			comp = container.getComponent(i);
			if (cls.isInstance(comp))
				return comp;

			// second, search the child containers
			if (comp instanceof Container) {
				tmpCont = (Container) comp;
				retVal = findChildComponent(tmpCont, cls);
				if (retVal != null)
					return retVal;
			}
		}

		return null;
	}

	/**
	 * Collects every match below container into list, created when null; a matching component's
	 * own children are not searched, and the same list is passed down and returned through the
	 * recursion.
	 */
	private ArrayList findChildComponents(Container container, Class cls,
			ArrayList list) {
		if (list == null)
			list = new ArrayList();

		Component comp;
		Container tmpCont;
		int n = container.getComponentCount();
		for (int i = 0; i < n; i++) {
			// first, search this container's children
			comp = container.getComponent(i);
			if (cls.isInstance(comp))
				list.add(comp);
			// second, search the child containers
			else if (comp instanceof Container) {
				tmpCont = (Container) comp;
				list = findChildComponents(tmpCont, cls, list);
			}
		}

		return list;
	}

	/**
	 * Tooling for the Windows look and feel, built on the Metal UI (the Windows UI class is
	 * not in the JDK outside Windows)
	 */
	private final class WindowsUI extends MetalFileChooserUI {
		private DirectoryModel model;
		private boolean listenerAdded = false;
		private JPanel detailPanel;
		private JPanel listPanel;
		private DesignerFileChooser dfc;

		/**
		 * Creates the WindowsUI object with the specified JFileChooser
		 * 
		 * @param e
		 *            A smarter file chooser
		 */
		public WindowsUI(DesignerFileChooser e) {
			super(e);
			dfc = e;
		}

		/**
		 * Creates a DirectoryModel to replace the current one
		 */
		protected final void createModel() {
			// Same model installation as MetalUI, so either UI fills the chooser's model field.
			dfc.model = new DirectoryModel(getFileChooser());
		}

		/**
		 * Gets a reference to the current DirectoryModel
		 */
		public final BasicDirectoryModel getModel() {
			return dfc.model;
		}

		/**
		 * Overridden to install some more listener(s)
		 */
		protected final JPanel createDetailsView(JFileChooser chooser) {
			// The built panels are also kept in this UI's fields.
			detailPanel = super.createDetailsView(chooser);

			addListenersToTable(detailPanel);

			return detailPanel;
		}

		/**
		 * Overridden to install some more listener(s)
		 */
		protected JPanel createList(JFileChooser fc) {
			listPanel = super.createList(fc);

			addListenersToList(listPanel);

			return listPanel;
		}
	}

	/**
	 * Directory model ordering the file list by the column last clicked; col is a view column
	 * index mapped through convertToByName at comparison time, and ascending flips on repeated
	 * clicks of the same column.
	 */
	private final class DirectoryModel extends BasicDirectoryModel {
		int col = 0;

		boolean ascending = true;

		DirectoryModel(JFileChooser chooser1) {
			super(chooser1);
		}

		/**
		 * Used by sort()
		 * 
		 * @param a
		 *            a file to compare
		 * @param b
		 *            another file to compare with a
		 * @return true if a is <i>less</i> than b
		 */
		protected final boolean lt(File a, File b) {
			// Computes a > b on the chosen key and negates it when ascending; e.g. sizes 10 and 20
			// with ascending give !(10 > 20), true, so the smaller file comes first. Type,
			// attribute and unknown columns compare by name.
			boolean less = false;
			switch (convertToByName(col)) {
			case COLUMN_FILESIZE:
				less = a.length() > b.length();
				break;
			case COLUMN_FILEDATE:
				less = a.lastModified() > b.lastModified();
				break;
			default: // COLUMN_FILENAME
				less = a.getName().compareToIgnoreCase(b.getName()) > 0;
				break;
			}
			if (ascending)
				less = !less;
			return less;
		}

		/**
		 * Called when a column header is clicked
		 */
		protected final void sort(int c, JTable table) {
			// The same column toggles direction and a new column starts ascending; e.g. clicking
			// name, name, size gives name ascending, name descending, then size ascending.
			if (col == c)
				ascending = !ascending;
			else {
				ascending = true;
				col = c;
			}

			int sortValue = (ascending ? SORTING_ASCENDING
					: SORTING_DESCENDING);

			JTableHeader th = table.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();
			// Every column's renderer is updated so only the clicked one shows an arrow; missing
			// HeadRenderers are created here too.
			for (int i = 0; i < tcm.getColumnCount(); i++) {
				TableColumn tc = tcm.getColumn(i);
				TableCellRenderer headerRenderer = tc.getHeaderRenderer();
				HeadRenderer hr = null;

				if ((headerRenderer != null)
						&& (headerRenderer instanceof HeadRenderer))
					hr = (HeadRenderer) headerRenderer;
				else {
					hr = new HeadRenderer(th.getDefaultRenderer());
					tc.setHeaderRenderer(hr);
				}

				if (i == c)
					hr.setSorting(sortValue);
				else
					hr.setSorting(SORTING_NONE);
			}

			// Repaints the header for the new arrows, then reloads the directory so the reloaded
			// listing is ordered again through sort(Vector).
			th.repaint();

			validateFileCache();
		}

		/**
		 * Used by validateFileCache()
		 * 
		 * @param data
		 *            files to sort
		 */
		protected final void sort(Vector data) {
			// Sorts the listing in place by the current column; the size and date comparators
			// start larger-first (-1 when a is bigger, 0 when equal) and flip the sign when
			// ascending, so ascending puts the smallest or oldest file first.
			int columnIndex = convertToByName(col);
			switch (columnIndex) {
			case COLUMN_FILESIZE:
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						int ret = 1;
						File a = (File) o1;
						File b = (File) o2;
						if (a.length() > b.length())
							ret = -1;
						else if (a.length() == b.length())
							ret = 0;

						if (ascending)
							ret *= -1;
						return ret;
					}
				});
				break;
			case COLUMN_FILEDATE:
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						int ret = 1;
						File a = (File) o1;
						File b = (File) o2;
						if (a.lastModified() > b.lastModified())
							ret = -1;
						else if (a.lastModified() == b.lastModified())
							ret = 0;

						if (ascending)
							ret *= -1;
						return ret;
					}
				});
				break;
			default: // COLUMN_FILENAME
				// Name order ignores case, and descending negates compareToIgnoreCase.
				Collections.sort(data, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						File a = (File) o1;
						File b = (File) o2;
						if (ascending)
							return a.getName().compareToIgnoreCase(b.getName());
						else
							return -1
									* a.getName().compareToIgnoreCase(
											b.getName());
					}
				});
				break;
			}
		}
	}

	/**
	 * List renderer drawing each file as a centered 104 by 104 cell with its icon above its name.
	 */
	class MyCellRenderer extends DefaultListCellRenderer {
		DesignerFileChooser dfc;
		JList currentList = null;

		public MyCellRenderer(DesignerFileChooser dfc) {
			this.dfc = dfc;
			setHorizontalAlignment(CENTER);
			setAlignmentX(Component.CENTER_ALIGNMENT);
			setHorizontalTextPosition(CENTER);
			setVerticalTextPosition(BOTTOM);
			setPreferredSize(new Dimension(104, 104));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			File file = (File) value;
			String fileName = dfc.getName(file);
			setIcon(getFileIcon(file));

			// Reference comparison: only the very File object taken for renaming gets empty text,
			// so the old name is not drawn under the TextArea laid over the cell.
			if (file == editFile)
				setText("");
			else
				setText("<html><center>" + fileName + "</center></html>");

			// Layout is reapplied on every call because Handler clears this shared component's
			// preferred size to measure it; without this the following cells would take their
			// natural size.
			setHorizontalAlignment(CENTER);
			setAlignmentX(Component.CENTER_ALIGNMENT);
			setHorizontalTextPosition(CENTER);
			setVerticalTextPosition(BOTTOM);
			setPreferredSize(new Dimension(104, 104));
			return this;
		}
	}

	private static HashMap icons = new HashMap();

	/**
	 * Prefers a graph thumbnail or folder icon from getSGDIcon and falls back to the chooser's
	 * getIcon for any other file.
	 */
	Icon getFileIcon(File file) {
		Icon icon = getSGDIcon(file);
		if (icon == null) {
			icon = getIcon(file);

			// wrap the icon's image in a fresh ImageIcon
			if (icon instanceof ImageIcon) {
				Image im = ((ImageIcon) icon).getImage();
				icon = new ImageIcon(im);
			}
		}

		return icon;
	}

	/**
	 * Renders the frame at 160 by 120 and, when that works and the frame has a file, caches a
	 * 90-pixel-wide copy as that file's icon so the list shows it without reading the file;
	 * returns the rendered image, or null when lf is null or rendering gave nothing.
	 */
	static RenderedImage getIconImage(SGDesigner designer, LayoutFrame lf) {
		if (lf == null)
			return null;
		BufferedImage scaledImage = designer.getImageForFrame(lf, 160, 120);

		if (scaledImage != null) {
			// A height of -1 keeps the aspect ratio, so a 160 by 120 image becomes 90 wide with a
			// height keeping its 4:3 shape.
			Image scaledIconImage = scaledImage.getScaledInstance(
					PREFERRED_GRAPH_ICON_SIZE, -1, Image.SCALE_SMOOTH);
			Icon icon = new ImageIcon(scaledIconImage);
			File gdfFile = lf.getGDD().getFile();
			if (gdfFile != null)
				icons.put(gdfFile, icon);
		}

		return scaledImage;
	}

	public static Icon getSGDIcon(File file) {
		// Directories get FOLDER_ICON, and files whose extension is not sgd (case ignored) get
		// null, which makes getFileIcon fall back to the chooser's icon.
		if (file.isDirectory()) {
			return FOLDER_ICON;
		}
		String ext = GraphFileFilter.getExtension(file);
		if (ext == null || !ext.equalsIgnoreCase("sgd")) {
			return null;
		}

		// A cached icon is used first, including one stored by getIconImage.
		if (icons.containsKey(file)) {
			return (Icon) icons.get(file);
		}

		String parent = file.getParent();

		// An unknown folder's filtered listing is counted; more than BIG_THRESHOLD matches marks
		// it big so its files get SGD_ICON instead of loading images, otherwise it is remembered
		// as small.
		if (bigDirs.contains(parent))
			// folder has lots of sgd files
			return SGD_ICON;
		else if (!okDirs.contains(parent)) {
			// unknown folder... check first
			if (file.getParentFile().list(filter).length > BIG_THRESHOLD) {
				bigDirs.add(parent);
				return SGD_ICON;
			}

			okDirs.add(parent);
		}

		// The image comes from the file itself, else from a sibling .sgn image; null from both
		// leaves the default icon to the caller.
		Image tmpImg = SGDesigner.getSGDImageFromFile(file);
		if (tmpImg == null) {
			if ((tmpImg = getSGDIconInDir(file)) == null) {
				return null;
			}
		}

		// Scaled to 90 pixels wide with height following the aspect ratio.
		Image img = tmpImg.getScaledInstance(PREFERRED_GRAPH_ICON_SIZE, -1,
				Image.SCALE_SMOOTH);
		Icon icon = new ImageIcon(img);

		// Cached per File, so later renders of the same file skip image loading.
		icons.put(file, icon);

		return icon;
	}

	/**
	 * Reads an image with the same path but extension .sgn beside the graph file; a missing or
	 * unreadable file (IOException) or a format ImageIO cannot decode (null) yields null.
	 */
	static Image getSGDIconInDir(File sgdFile) {
		// check for existing image in same directory
		String tmpFileName = GraphFileFilter.stripExtension(sgdFile.getPath());
		File iconFile = new File(tmpFileName + ".sgn");
		try {
			Image sgdImg = ImageIO.read(iconFile);
			if (sgdImg == null)
				return null;
			return sgdImg.getScaledInstance(PREFERRED_GRAPH_ICON_SIZE, -1,
					Image.SCALE_SMOOTH);
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * Class holding loc2IndexFileList, chosen by name from the java.version prefix; if loading
	 * fails it stays null and su2_loc2IndexFileList returns -1.
	 */
	private static Class SU2Cls = null;
	static {
		String name = !System.getProperty("java.version").startsWith("1.5") ? "sun.swing.SwingUtilities2"
				: "com.sun.java.swing.SwingUtilities2";
		try {
			SU2Cls = Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the static loc2IndexFileList(JList, Point) by reflection to map a point to a list
	 * index; any failure prints its stack trace and gives -1, which Handler treats as a click
	 * outside every cell.
	 */
	private static int su2_loc2IndexFileList(JList list, Point p) {
		try {
			// public method in static class
			Method method = SU2Cls.getMethod("loc2IndexFileList", JList.class,
					Point.class);

			Integer result = (Integer) method.invoke(null, list, p);

			return result.intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	class Handler implements MouseListener {
		DesignerFileChooser dfc;

		Handler(DesignerFileChooser dfc) {
			this.dfc = dfc;
		}

		/**
		 * Renaming takes two single left clicks: the first records the cell through setEditIndex,
		 * and a later single click on that same selected cell, while no edit is open, starts
		 * editing if it lands below the icon. A double click clears the recorded index.
		 */
		public void mouseClicked(MouseEvent evt) {
			JComponent source = (JComponent) evt.getSource();
			int index = su2_loc2IndexFileList(dfc.list, evt.getPoint());

			if (index < 0 || !SwingUtilities.isLeftMouseButton(evt))
				return;

			if ((evt.getClickCount() == 1) && (source instanceof JList)) {
				ListSelectionModel listSelectionModel = dfc.list
						.getSelectionModel();
				if (index >= 0
						&& listSelectionModel.isSelectedIndex(index)
						&& DesignerFileChooser.this.getEditIndex() == index
						&& dfc.editFile == null) {
					JLabel label = (JLabel) dfc.list
							.getCellRenderer()
							.getListCellRendererComponent(
									DesignerFileChooser.this.list,
									DesignerFileChooser.this.list.getModel()
											.getElementAt(index), index, true,
									true);
					// Clearing the preferred size lets the label report its natural height;
					// MyCellRenderer restores the fixed size on its next call.
					label.setPreferredSize(null);
					Dimension ps = label.getPreferredSize();
					int lab_ht = ps.height;
					Icon icon = label.getIcon();
					int icon_wd = icon.getIconWidth();
					int icon_ht = icon.getIconHeight();
					// Text starts below the vertically centered label's icon plus a 4-pixel
					// margin; e.g. cell y 0, label height 100 and icon height 68 give 0 + 2 + 68 +
					// 4 = 74, so clicks below y 74 edit.
					Rectangle r = dfc.list.getCellBounds(index, index);
					// a click below the icon (on the label text) starts editing
					if (evt.getY() > r.y + (104 - lab_ht) / 2 + icon_ht + 4)
						DesignerFileChooser.this.editFileName(index);
				} else if (index >= 0)
					DesignerFileChooser.this.setEditIndex(index);
				else
					DesignerFileChooser.this.resetEditIndex();
			} else if (evt.getClickCount() == 2) {
				DesignerFileChooser.this.resetEditIndex();
			}
		}

		public void mouseEntered(MouseEvent evt) {
		}

		public void mouseExited(MouseEvent evt) {
		}

		public void mousePressed(MouseEvent evt) {
		}

		public void mouseReleased(MouseEvent evt) {
		}
	}

	/**
	 * lastIndex is the cell recorded by a first click (-1 when none); editFile is the file being
	 * renamed, non-null only while the editor is open.
	 */
	int lastIndex = -1;
	File editFile = null;

	private int getEditIndex() {
		return lastIndex;
	}

	private void setEditIndex(int i) {
		lastIndex = i;
	}

	private void resetEditIndex() {
		lastIndex = -1;
	}

	/**
	 * Ends edit mode by removing the editor from the list and repainting so the renderer draws the
	 * name again; does nothing when no edit is open.
	 */
	private void cancelEdit() {
		if (editFile != null) {
			editFile = null;
			list.remove(editCell);
			repaint();
		}
	}

	TextArea editCell = null;

	/**
	 * Opens the in-place editor over the cell: the TextArea is created on the first edit and
	 * reused afterwards, placed from the cell bounds, added as a child of the list, and focused
	 * with all text selected so typing replaces the name.
	 */
	private void editFileName(int index) {
		File currentDirectory = getCurrentDirectory();
		if (index >= 0)
			list.ensureIndexIsVisible(index);
		editFile = (File) list.getModel().getElementAt(index);
		Rectangle r = list.getCellBounds(index, index);
		if (editCell == null)
			editCell = new TextArea(this, editFile, r.x, r.y);
		else
			editCell.setItem(editFile, r.x, r.y);
		editCell.selectAll();
		list.add(editCell);
		list.clearSelection();
		editCell.requestFocus();
	}

	/**
	 * Commits the editor text as a new name; every path ends in cancelEdit, and once editFile is
	 * null, as after Enter followed by focus loss, a further call only reaches the guarded
	 * cancelEdit.
	 */
	private void applyEdit() {
		if ((editFile != null) && editFile.exists()) {
			String oldDisplayName = getName(editFile);
			String oldFileName = editFile.getName();
			String newDisplayName = editCell.getText().trim();

			String oldExt = GraphFileFilter.getExtension(oldDisplayName);
			String newExt = GraphFileFilter.getExtension(newDisplayName);
			// For files, a changed extension in the displayed name (case ignored, no extension
			// counting as its own value) asks for confirmation, and answering No drops the edit.
			if ((!editFile.isDirectory())
					&& !(oldExt == null ? newExt == null : oldExt.equalsIgnoreCase(newExt))
					&& (JOptionPane.showConfirmDialog(this,
							RB.getStringResource("ChangefilenameextensionMSG.txt"),
							RB.getStringResource("RenameErrorMSGTITLE.txt"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)) {
				cancelEdit();
				return;
			}
			if (!newDisplayName.equals(oldDisplayName)) {
				// check to see if new name should get the same extension as
				// the old name
				String newFileName = newDisplayName;
				// When the displayed name omits the extension, the hidden suffix is added back;
				// e.g. file graph.sgd shown as graph and renamed to chart becomes chart.sgd.
				int oldFileNameLength = oldFileName.length();
				int oldDisplayNameLength = oldDisplayName.length();
				if (oldFileNameLength > oldDisplayNameLength
						&& oldFileName.charAt(oldDisplayNameLength) == '.') {
					newFileName = newDisplayName
							+ oldFileName.substring(oldDisplayNameLength);
				}

				FileSystemView fsv = getFileSystemView();
				File newFile = fsv.createFileObject(editFile.getParentFile(),
						newFileName);
				// An existing target is reported and left alone rather than overwritten.
				if (newFile.exists()) {
					JOptionPane.showMessageDialog(this,
							RB.getStringResource("FilealreadexistsMSG.txt"));
				} else {
					if (editFile.renameTo(newFile)) {
						setSelectedFile(newFile); // change selected file
						// rename the corresponding preview image (if
						// applicable)
						if (!editFile.isDirectory()
								&& "sgd"
										.equalsIgnoreCase(GraphFileFilter
												.getExtension(oldFileName))
								&& "sgd"
										.equalsIgnoreCase(GraphFileFilter
												.getExtension(newFileName))) {
							// For an sgd that stays an sgd, the old base name's .sgn image is
							// tried, then .png, and whichever exists is renamed to the new base
							// name with .sgn; e.g. a.sgd to b.sgd moves a.png to b.sgn.
							int lastDot = oldFileName.lastIndexOf('.');
							String name = (lastDot == -1 ? oldFileName
									: oldFileName.substring(0, lastDot));
							String imname = name + ".sgn";
							File imfile = fsv.createFileObject(
									editFile.getParentFile(), imname);
							if (!imfile.exists()) {
								imname = name + ".png";
								imfile = fsv.createFileObject(
										editFile.getParentFile(), imname);
							}

							if (imfile.exists()) {
								lastDot = newFileName.lastIndexOf('.');
								name = (lastDot == -1 ? newFileName
										: newFileName.substring(0, lastDot));
								imname = name + ".sgn";
								File renamedImageFile = fsv.createFileObject(
										editFile.getParentFile(), imname);
								imfile.renameTo(renamedImageFile);
							}
						}

						// Reloads the listing so the file shows under its new name.
						rescanCurrentDirectory();
					} else // rename was not successful
					{
						JOptionPane.showMessageDialog(
								this,
								RB.getStringResource("CannotrenamethefileMSG.txt"));
					}
				}
			}
		}

		// exit from edit mode no matter what
		cancelEdit();
	}

	/**
	 * In-place editor used to rename a file in the list view.
	 */
	class TextArea extends JTextArea implements KeyListener, FocusListener {
		/**
		 * orgX and orgY are the editor's starting position and x the cell's left edge; keyTyped
		 * uses them to grow the editor in place. fm measures text in the renderer's font and is
		 * reused by setItem.
		 */
		int orgX, orgY, x;
		DesignerFileChooser dfc;
		FontMetrics fm;

		public TextArea(DesignerFileChooser dfc, File editFile, int x, int y) {
			this.dfc = dfc;
			addFocusListener(this);
			// Leaving the editor by focus traversal goes to the list, and that permanent focus
			// loss commits the edit.
			setNextFocusableComponent(dfc.list);
			addKeyListener(this);
			MyCellRenderer renderer = (MyCellRenderer) dfc.list
					.getCellRenderer();
			setFont(renderer.getFont());

			String name = dfc.getName(editFile);
			setText(name);
			ComponentOrientation orientation = dfc.list
					.getComponentOrientation();
			setComponentOrientation(orientation);

			Icon icon = getFileIcon(editFile);

			// size and place the editor below the icon, using the current font
			fm = getFontMetrics(getFont());
			// Width is the text width capped at the cell width, height one line per cell width of
			// text plus 4; e.g. text 250 pixels wide with 16-pixel lines gives w 104, ceil(2.4) =
			// 3 lines and h 52.
			int sw = fm.stringWidth(name);
			int w = Math.min(PREFERRED_CELL_WIDTH, sw);
			int h = (int) ((Math.ceil(1.0 * sw / w)) * fm.getHeight() + 4.0);
			// Cell middle plus half the icon height, less half the font size, plus the renderer's
			// icon-text gap, which puts the editor near where the name is drawn.
			orgY = y + (PREFERRED_CELL_HEIGHT) / 2 + icon.getIconHeight() / 2
					- getFont().getSize() / 2 + renderer.getIconTextGap();
			// (104 - w) / 2 centers the editor in the cell; e.g. w 60 gives an offset of 22.
			orgX = x + (PREFERRED_CELL_WIDTH - w) / 2;
			this.x = x;
			setBounds(orgX, orgY, w + 4, h);

			setLineWrap(true);
			setWrapStyleWord(false);
		}

		/**
		 * Repositions the reused editor for another file with the constructor's sizing, keeping
		 * the font metrics from the first edit.
		 */
		public void setItem(File editFile, int x, int y) {
			String name = dfc.getName(editFile);
			setText(name);

			Icon icon = getFileIcon(editFile);
			int sw = fm.stringWidth(name);
			int w = Math.min(PREFERRED_CELL_WIDTH, sw);
			int h = (int) ((Math.ceil(1.0 * sw / w)) * fm.getHeight() + 4.0);
			MyCellRenderer renderer = (MyCellRenderer) dfc.list
					.getCellRenderer();
			orgY = y + (PREFERRED_CELL_HEIGHT) / 2 + icon.getIconHeight() / 2
					- getFont().getSize() / 2 + renderer.getIconTextGap();
			orgX = x + (PREFERRED_CELL_WIDTH - w) / 2;
			this.x = x;
			setBounds(orgX, orgY, w + 4, h);
		}

		public void focusGained(FocusEvent e) {
		}

		/**
		 * Temporary focus losses, such as to another window, keep the edit open; a permanent one
		 * commits it.
		 */
		public void focusLost(FocusEvent e) {
			if (!e.isTemporary())
				applyEdit();
		}

		/**
		 * Enter commits on release, while the pressed and typed Enter events are consumed to keep
		 * a newline out of the text.
		 */
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER) {
				applyEdit();
			}
		}

		public void keyTyped(KeyEvent e) {
			// Method keyTyped( KeyEvent ) is invoked only for character
			// keys.
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER) {
				e.consume(); // consume ENTER to suppress the NL char
				return;
			}
			char ch = e.getKeyChar();
			// Characters such as backspace or delete are ignorable and skipped, so the editor does
			// not grow for them.
			if (Character.isIdentifierIgnorable(ch))
				return;

			// Measures the text with the typed character appended; ox is the smaller of the new
			// centered position and orgX, so the editor widens leftward and never moves right of
			// its start.
			int sw = fm.stringWidth(getText() + ch);
			int w = Math.min(PREFERRED_CELL_WIDTH, sw);
			int h = (int) ((Math.ceil(1.0 * sw / w)) * fm.getHeight() + 4.0);
			int ox = Math.min(x + (PREFERRED_CELL_WIDTH - w) / 2, orgX);
			setBounds(ox, orgY, w + 4, h);
		}

		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER) {
				e.consume(); // consume ENTER to suppress the NL char
				return;
			}
		}
	}

	/**
	 * Header renderer that lets the wrapped renderer draw the title and adds an UP or DOWN arrow
	 * from its sorting state; a component that is not a JLabel is returned unchanged.
	 */
	public class HeadRenderer extends DefaultTableCellRenderer {
		int sorting = SORTING_NONE;
		TableCellRenderer renderer;

		public HeadRenderer(TableCellRenderer r) {
			renderer = r;
		}

		public void setSorting(int sort) {
			sorting = sort;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = renderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			if (c instanceof JLabel) {
				JLabel rr = (JLabel) c;
				rr.setHorizontalAlignment(JLabel.CENTER);
				rr.setAlignmentX(Component.CENTER_ALIGNMENT);
				// LEADING places the title before the icon, so the arrow sits on the trailing
				// side.
				rr.setHorizontalTextPosition(JLabel.LEADING);
				rr.setVerticalTextPosition(JLabel.CENTER);

				switch (sorting) {
				case SORTING_ASCENDING:
					rr.setIcon(UP);
					break;
				case SORTING_DESCENDING:
					rr.setIcon(DOWN);
					break;
				default:
					rr.setIcon(null);
					break;
				}
			}
			return c;
		}
	}

	/**
	 * Maps a view column index to a COLUMN_ constant by comparing its header text with the
	 * localized titles; with table null the index is returned unchanged, and the attributes column
	 * or an unknown title gives -1, which sorts by name.
	 */
	int convertToByName(int col) {
		if (table == null)
			return col;

		String value = table.getTableHeader().getColumnModel().getColumn(col)
				.getHeaderValue().toString();
		if (value.equals(COLUMNS[COLUMN_FILENAME]))
			col = COLUMN_FILENAME;
		else if (value.equals(COLUMNS[COLUMN_FILESIZE]))
			col = COLUMN_FILESIZE;
		else if (value.equals(COLUMNS[COLUMN_FILEDATE]))
			col = COLUMN_FILEDATE;
		else if (value.equals(COLUMNS[COLUMN_FILETYPE]))
			col = COLUMN_FILETYPE;
		else
			col = -1;
		return col;
	}
}
