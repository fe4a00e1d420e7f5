/*
 * Replaces the Swing file chooser's directory listing with a model whose order follows the column
 * last clicked in the details view, and shows that order as an up or down arrow in the column
 * header. setUI installs a Metal-based delegate for the Metal and Windows look and feels. That
 * delegate creates the DirectoryModel and hooks header clicks, which change the model's column and
 * direction and rebuild the listing. Choosing a GraphFileFilter rewrites the extension of the
 * typed name. The dialog can stack an extra DPI panel under the chooser when enableDPI(true) and
 * setDPIPanel were called first.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer;
import com.ralnoro.visuals.SASIcons;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EditorFileChooser extends JFileChooser implements PropertyChangeListener {

	/**
	 * These values are view indexes of the detail table's columns and also indexes into COLUMNS,
	 * so 2 means the type header text.
	 */
	private static final int COLUMN_FILENAME = 0;
	private static final int COLUMN_FILESIZE = 1;
	private static final int COLUMN_FILETYPE = 2;
	private static final int COLUMN_FILEDATE = 3;

	/**
	 * Shared by all instances and filled once, from the locale of the first chooser built. It
	 * holds five header strings, and the last one, attributes, is never matched by
	 * convertToByName.
	 */
	private static String[] COLUMNS = null;

	private final static Icon UP = new ImageIcon(Util.getImage(SASIcons.class,
			"UpArrow.gif"));
	private final static Icon DOWN = new ImageIcon(Util.getImage(SASIcons.class,
			"DownArrow.gif"));

	/**
	 * Header states read by HeadRenderer: no arrow, the UP icon, or the DOWN icon.
	 */
	private static final int SORTING_NONE = 0;
	private static final int SORTING_ASCENDING = 1;
	private static final int SORTING_DESCENDING = 2;

	Locale l = this.getLocale();

	JTable table;

	/**
	 * Has no initializer, so the value that createModel stores while JFileChooser's constructor
	 * installs the UI is not reset when this subclass's field initializers run.
	 */
	DirectoryModel model;
	boolean setDPI = false;
	JPanel dpiPanel;

	public EditorFileChooser(File dir) {
		super(dir);
		this.init();
	}

	public EditorFileChooser() {
		super();
		this.init();
	}

	private void init() {
		// local resources
		if (COLUMNS == null) {
			Locale l = this.getLocale();
			COLUMNS = new String[] {
					UIManager.getString("FileChooser.fileNameHeaderText", l),
					UIManager.getString("FileChooser.fileSizeHeaderText", l),
					UIManager.getString("FileChooser.fileTypeHeaderText", l),
					UIManager.getString("FileChooser.fileDateHeaderText", l),
					UIManager.getString("FileChooser.fileAttrHeaderText", l) };
		}

		addPropertyChangeListener(this);
	}

	/**
	 * Installs a UI delegate with sortable detail columns for the Metal and
	 * Windows look and feels.
	 */
	public final void setUI(ComponentUI comp) {
		// The argument is ignored, and the look and feel's own delegate is fetched to decide which
		// one to install. A look and feel other than Metal or Windows keeps its own delegate, and
		// then header sorting is not hooked up.
		Object ui = (FileChooserUI) UIManager.getUI(this);
		if (ui instanceof MetalFileChooserUI) {
			ui = new MetalUI(this);
		} else if (ui.getClass().getName().endsWith("WindowsFileChooserUI")) {
			ui = new WindowsUI(this);
		}
		super.setUI((ComponentUI) ui);
	}

	private final class MetalUI extends MetalFileChooserUI {
		private EditorFileChooser efc;

		public MetalUI(EditorFileChooser e) {
			super(e);
			efc = e;
		}

		protected final void createModel() {
			efc.model = new DirectoryModel(getFileChooser());
		}

		public final BasicDirectoryModel getModel() {
			return efc.model;
		}

		protected final JPanel createDetailsView(JFileChooser chooser) {
			JPanel detailPanel = super.createDetailsView(chooser);
			addListenersToTable(detailPanel);
			return detailPanel;
		}
	}

	/**
	 * Runs each time a details view is built. It marks the name column ascending, which matches
	 * DirectoryModel's starting state of col 0 and ascending true.
	 */
	private void addListenersToTable(JPanel detailPanel) {
		final JTable tbl = (JTable) findChildComponent(detailPanel,
				javax.swing.JTable.class);
		if (tbl != null) {
			// Reordering is turned off so that the index from columnAtPoint stays the same as the
			// position the comparators and COLUMN_ constants expect.
			tbl.getTableHeader().setReorderingAllowed(false);
			tbl.getTableHeader().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A double click is ignored, so each click toggles the sort only once.
					if (e.getClickCount() > 1)
						return;
					e.consume(); // don't dispatch
					int col = tbl.getTableHeader().columnAtPoint(e.getPoint());
					// A click outside every column gives -1, which sorts by name and leaves every
					// header without an arrow.
					model.sort(col, tbl);
				}
			});

			JTableHeader th = tbl.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();
			TableCellRenderer tcr = th.getDefaultRenderer();

			for (int i = 0; i < tcm.getColumnCount(); i++) {
				TableColumn tc = tcm.getColumn(i);
				TableCellRenderer obj = tc.getHeaderRenderer();
				HeadRenderer hr;
				// An existing HeadRenderer is reused, so repeated details views do not wrap a
				// renderer twice.
				if (obj != null && obj instanceof HeadRenderer) {
					hr = (HeadRenderer) obj;
				} else {
					hr = new HeadRenderer(tcr);
					tc.setHeaderRenderer(hr);
				}
				if (i == COLUMN_FILENAME) {
					hr.setSorting(SORTING_ASCENDING);
				} else {
					hr.setSorting(SORTING_NONE);
				}
			}
		}
	}

	/**
	 * Search for a child component of a container. Given the class of the
	 * object to search as a parameter, this method searches the container's
	 * child components recursively and returns the component. If the component
	 * was not found, the method returns null.
	 */
	private Component findChildComponent(Container container, Class cls) {
		int n = container.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component comp = container.getComponent(i);

			// The check is depth-first and tests each child before its descendants, so the first
			// match in that order is returned.
			if (cls.isInstance(comp)) {
				return comp;
			}

			if (comp instanceof Container) {
				Component c;
				c = findChildComponent((Container) comp, cls);
				if (c != null) {
					return c;
				}
			}
		}

		return null;
	}

	private final class WindowsUI extends MetalFileChooserUI {
		private JPanel detailPanel;
		private EditorFileChooser efc;

		public WindowsUI(EditorFileChooser e) {
			super(e);
			efc = e;
		}

		protected final void createModel() {
			efc.model = new DirectoryModel(getFileChooser());
		}

		public final BasicDirectoryModel getModel() {
			return efc.model;
		}

		protected final JPanel createDetailsView(JFileChooser chooser) {
			detailPanel = super.createDetailsView(chooser);
			addListenersToTable(detailPanel);
			return detailPanel;
		}

	}

	/**
	 * Keeps the active sort column and direction, which both comparator paths read.
	 */
	private final class DirectoryModel extends BasicDirectoryModel {
		int col = 0;
		boolean ascending = true;

		DirectoryModel(JFileChooser chooser) {
			super(chooser);
		}

		/**
		 * less is true when a sorts after b. Ascending then inverts it, so for names "a" and "b"
		 * the compare gives a negative value, less is false, and the result is true. Equal keys
		 * also give true when ascending. The type column falls through to name order here.
		 */
		protected final boolean lt(File a, File b) {
			boolean less = false;
			switch (convertToByName(col)) {
			case COLUMN_FILENAME: // File Name
				less = a.getName().compareToIgnoreCase(b.getName()) > 0;
				break;
			case COLUMN_FILESIZE: // File Size
				less = a.length() > b.length();
				break;
			case COLUMN_FILEDATE: // File Date
				less = a.lastModified() > b.lastModified();
				break;
			default:
				less = a.getName().compareToIgnoreCase(b.getName()) > 0;
				break;
			}
			if (ascending)
				return less = !less;
			return less;
		}

		protected final void sort(int c, JTable tbl) {
			// Clicking the same column flips the direction, and clicking a new column starts
			// ascending. For example, from name ascending, a click on name gives descending, and a
			// later click on size gives size ascending.
			if (col == c) {
				ascending = !ascending;
			} else {
				ascending = true;
				col = c;
			}
			int svalue = (ascending ? SORTING_ASCENDING : SORTING_DESCENDING);
			JTableHeader th = tbl.getTableHeader();
			TableColumnModel tcm = th.getColumnModel();

			for (int i = 0; i < tcm.getColumnCount(); i++) {
				TableColumn tc = tcm.getColumn(i);
				TableCellRenderer obj = tc.getHeaderRenderer();
				HeadRenderer hr;
				if (obj != null && obj instanceof HeadRenderer) {
					hr = (HeadRenderer) obj;
				} else {
					hr = new HeadRenderer(th.getDefaultRenderer());
					tc.setHeaderRenderer(hr);
				}
				// Only the clicked column gets an arrow, and every other header is cleared.
				if (i == c) {
					hr.setSorting(svalue);
				} else {
					hr.setSorting(SORTING_NONE);
				}
			}

			th.repaint();
			// Revalidates the base model's cache so the listing is rebuilt with the updated col
			// and ascending values.
			validateFileCache();
		}

		protected final void sort(Vector data) {
			int c = convertToByName(col);
			switch (c) {
			case COLUMN_FILENAME: // File name
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						File a = (File) o1;
						File b = (File) o2;
						if (ascending)
							return a.getName().compareToIgnoreCase(b.getName());
						return -1 * a.getName().compareToIgnoreCase(b.getName());
					}
				});
				break;
			case COLUMN_FILESIZE: // File size
				// ret starts at 1 (a smaller), becomes -1 when a is larger, and becomes 0 on a
				// tie. Ascending negates it, so sizes 10 and 20 give -1 and the 10-byte file comes
				// first.
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						int ret = 1;
						File a = (File) o1;
						File b = (File) o2;
						if (a.length() > b.length()) {
							ret = -1;
						} else if (a.length() == b.length()) {
							ret = 0;
						}
						if (ascending)
							ret = -1 * ret;
						return ret;
					}
				});
				break;
			case COLUMN_FILETYPE: // File type
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						File a = (File) o1;
						File b = (File) o2;
						String as = a.getName();
						String bs = b.getName();
						String aext = GraphFileFilter.getExtension(as), bext = GraphFileFilter
								.getExtension(bs);
						// A missing extension counts as an empty string, so in ascending order
						// files without one sort before the others. Files with the same extension
						// are ordered by full name.
						if (aext == null)
							aext = "";
						if (bext == null)
							bext = "";
						if (ascending) {
							if (aext.equalsIgnoreCase(bext))
								return a.getName().compareToIgnoreCase(
										b.getName());
							return aext.compareToIgnoreCase(bext);
						} else {
							if (aext.equalsIgnoreCase(bext))
								return -1
										* a.getName().compareToIgnoreCase(
												b.getName());
							return -1 * aext.compareToIgnoreCase(bext);
						}
					}
				});
				break;
			case COLUMN_FILEDATE: // File date
				// Uses the same sign scheme as the size comparator, so ascending puts older
				// lastModified times first.
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						int ret = 1;
						File a = (File) o1;
						File b = (File) o2;
						if (a.lastModified() > b.lastModified()) {
							ret = -1;
						} else if (a.lastModified() == b.lastModified()) {
							ret = 0;
						}
						if (ascending)
							ret = -1 * ret;
						return ret;
					}
				});
				break;
			default:
				Collections.sort(data, new Comparator() {
					public int compare(Object o1, Object o2) {
						File a = (File) o1;
						File b = (File) o2;
						if (ascending)
							return a.getName().compareToIgnoreCase(b.getName());
						return -1 * a.getName().compareToIgnoreCase(b.getName());
					}
				});
				break;
			}
		}
	}

	public class HeadRenderer extends DefaultTableCellRenderer {
		int sorting = SORTING_NONE;
		TableCellRenderer renderer;

		public HeadRenderer(TableCellRenderer defaultRenderer) {
			super();
			renderer = defaultRenderer;
		}

		public void setSorting(int sort) {
			sorting = sort;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Lets the header's original renderer draw the cell, then adjusts its label. Because
			// the label component can be shared, the icon is set on every call, and the default
			// branch clears any arrow left over from another column.
			Component c = renderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel rr = (JLabel) c;
				rr.setHorizontalAlignment(JLabel.CENTER);
				rr.setAlignmentX(0.5f);
				// LEADING places the text before the icon, so the arrow follows the header title.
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

	int convertToByName(int col) {
		// While the table field is null, the view index is returned as it is.
		if (table == null) {
			return col;
		}

		// Maps a view column to its logical column by comparing header text with COLUMNS. Unknown
		// text gives -1, which the sort switches treat as name order.
		String value = this.table.getTableHeader().getColumnModel()
				.getColumn(col).getHeaderValue().toString();
		if (value.equals(COLUMNS[COLUMN_FILENAME])) {
			col = EditorFileChooser.COLUMN_FILENAME;
		} else if (value.equals(COLUMNS[COLUMN_FILESIZE])) {
			col = EditorFileChooser.COLUMN_FILESIZE;
		} else if (value.equals(COLUMNS[COLUMN_FILEDATE])) {
			col = EditorFileChooser.COLUMN_FILEDATE;
		} else if (value.equals(COLUMNS[COLUMN_FILETYPE])) {
			col = EditorFileChooser.COLUMN_FILETYPE;
		} else {
			col = -1;
		}
		return col;
	}

	/**
	 * Creates a dialog for the file chooser and sets the dialog's location
	 */
	protected JDialog createDialog(Component parent) throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		if (parent != null) {
			Dimension d = parent.getSize();
			// Centers on the parent's size but clamps at 100. A 1000x800 parent gives (260, 240),
			// and a 400x300 parent gives (100, 100).
			dialog.setLocation(Math.max(100, (d.width / 2) - 240), Math.max(100,
					(d.height / 2) - 160));
		} else {
			dialog.setLocation(200, 200);
		}
		if (this.setDPI) {
			// Wraps the chooser's content pane and dpiPanel in a vertical box. dpiPanel has to be
			// set through setDPIPanel before enableDPI(true) takes effect here.
			JPanel cp = new JPanel();
			cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
			Container p1 = dialog.getContentPane();
			cp.add(p1);
			cp.add(dpiPanel);
			dialog.setContentPane(cp);
		}
		// Sizing happens after the content pane may have been swapped, so the extra panel fits.
		dialog.setSize(dialog.getPreferredSize());
		dialog.setResizable(true);
		return dialog;
	}

	/**
	 * Turns off shell folder use when the system look and feel is Windows and
	 * the JVM is 64-bit.
	 */
	protected void setup(FileSystemView view) {
		String laf = UIManager.getSystemLookAndFeelClassName();
		// Only the system look and feel's class name and the JVM's data-model property are
		// checked. The installed look and feel is not checked.
		if (laf.equalsIgnoreCase("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")
				&& System.getProperty("sun.arch.data.model").equals("64"))
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		super.setup(view);
	}

	void enableDPI(boolean flag) {
		this.setDPI = flag;
	}

	void setDPIPanel(final JPanel panel) {
		this.dpiPanel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Only file-filter changes matter. Other properties, and filters that are not
		// GraphFileFilter, leave the typed name alone.
		if (e.getPropertyName() != JFileChooser.FILE_FILTER_CHANGED_PROPERTY) {
			return;
		}

		FileFilter currentFilter = getFileFilter();

		if (currentFilter == null || !(currentFilter instanceof GraphFileFilter)) {
			return;
		}
		GraphFileFilter filter = (GraphFileFilter) currentFilter;
		String name = "";
		JTextField textField = (JTextField) findChildComponent(this,
				JTextField.class);
		if (textField == null) {
			return;
		}
		name = textField.getText();
		// A name with no extension is left unchanged.
		if ((name == null) || (GraphFileFilter.getExtension(name) == null)) {
			return;
		}
		// replace the extension of the typed file name with the filter's one
		name = name.substring(0, name.lastIndexOf('.') + 1)
				+ GraphFileFilter.getExtension(filter.getType());

		if (textField != null) {
			textField.setText(name);
		}
	}
}
