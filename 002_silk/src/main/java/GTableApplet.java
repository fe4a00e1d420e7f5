/*
 * Shows a progress display while row data is loaded, then replaces it with a GTablePanel built
 * from the applet's column and row arrays. init lays out a label, a progress bar and a percent
 * label in a FlowLayout. start sets the wait cursor and hands the applet to a LoadData, whose
 * start is called. addComponents fills a GTableModel row by row, reporting progress through
 * setPBValue and updateProgressBar, then configures sorting, style, colors and target and swaps
 * the panel into the content pane. The pbValue field carries the percent from setPBValue to
 * updateProgressBar.
 */
import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class GTableApplet extends JApplet {

	// constants for colors
	final static int NUM_COLOR_ITEMS = 10;

	/**
	 * Slot positions in the colors array given to addComponents; each slot is passed to the panel
	 * under its own item number, so the two numberings differ (selBGC, slot 2, becomes item 4).
	 */
	final static int cellBGC = 0;
	final static int cellFGC = 1;
	final static int selBGC = 2;
	final static int selFGC = 3;
	final static int headBGC = 4;
	final static int headFGC = 5;
	final static int posBC = 6;
	final static int negBC = 7;
	final static int linkC = 8;
	final static int vLinkC = 9;

	// instance variables
	Container contentPane;
	/**
	 * Progress widgets shown by init and removed by addComponents once the model is filled;
	 * gtLabel is shown only while the panel is built.
	 */
	JProgressBar pb;
	JLabel pbLabel;
	JLabel pbPercent;
	JLabel gtLabel;
	Cursor cursor;
	LoadData load;
	/**
	 * Last percent stored by setPBValue; it reaches the screen only when updateProgressBar runs.
	 */
	int pbValue;

	public void init() {
		LineBorder b = new LineBorder(Color.black, 1);

		// try to set look-and-feel to system
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception x) {
			// do nothing if we could not find proper look-and-feel
		}

		new Date();

		pb = new JProgressBar();
		pbLabel = new JLabel(" Parsing Row Data ");
		pbPercent = new JLabel(" 0 % ");
		gtLabel = new JLabel(" Building GTable... ");

		pb.setBorder(b);
		pbLabel.setBorder(b);
		pbPercent.setBorder(b);
		gtLabel.setBorder(b);

		contentPane = getContentPane();

		// get size information of applet window
		int width = contentPane.getSize().width;
		int height = contentPane.getSize().height;

		/* clear window */
		getGraphics().clearRect(0, 0, width, height);

		// The flow layout lasts only until addComponents replaces it with a BorderLayout holding
		// the table.
		contentPane.setLayout(new FlowLayout());

		contentPane.add(pbLabel);
		contentPane.add(pb);
		contentPane.add(pbPercent);

		validate();
		
	}

	public void start() {
		cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		setCursor(cursor);
		load = new LoadData(this);
		load.start();
	}

	public JProgressBar getProgressBar() {
		return pb;
	}

	public void setPBValue(int i) {
		pbValue = i;
	}

	/**
	 * Pushes the stored pbValue to both the bar and the percent text, then invalidates, validates
	 * and repaints so the new text width is laid out.
	 */
	public void updateProgressBar() {
		pb.setValue(pbValue);
		pbPercent.setText(" " + pbValue + " % ");
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Starts the second progress phase by relabelling the bar and resetting it to 0 %.
	 */
	public void changePBLabel() {
		pbLabel.setText(" Building GTable Model ");
		setPBValue(0);
		updateProgressBar();
		validate();
		repaint();
	}
	
	
	
	/**
	 * columnTypes and columnSort, when non-null, are read for indices 0 to numColumns-1, so they
	 * need at least that many non-null entries, and colors must reach index linkC. A non-null
	 * links or backColors array forces its has- flag to true whatever was passed, so the model is
	 * created able to hold them before setLinks or setBackColor runs.
	 */
	public void addComponents(int numColumns, String[] columnNames, String[] columnFormats, String[] columnTitles,
			String[] columnLinks, String[] columnTypes, String[] columnExtras, String[] columnSort, int[] columnWidths,
			boolean[] columnEditable, boolean[] columnWrap, Object[][] rowData, boolean hasLinks, boolean hasBackColors,
			String[][] links, Color[][] backColors, Color[] colors, String classification, String target,
			boolean showRowNumbers, boolean enableRowSelection, String link, String authorization) {

		GTableModel tableModel;
		int[] renderModes;
		String appletIconDir = "GTableApplet/AppletIcons/";
		boolean code_auth = true;

		Container contentPane = getContentPane();
		getAppletContext();
		getDocumentBase();
		URL codeBase = getCodeBase();

		// get size information of applet window
		int width = contentPane.getSize().width;
		// Size is read while the progress layout is still installed and is passed to the panel
		// constructor below.
		int height = contentPane.getSize().height;

		authenticateCodebase(codeBase, authorization);

		// fill the table with data
		if (links != null) {
			hasLinks = true;
		}

		if (backColors != null) {
			hasBackColors = true;
		}

		tableModel = new GTableModel(rowData.length, columnNames.length, hasLinks, hasBackColors);
		int totalRows = rowData.length;
		// Progress is reported about every hundredth row: with 250 rows the modulus is 2, so row
		// 124 reports (int)(100*124/250) = 49 %. Under 100 rows the division gives 0, and the max
		// keeps the modulus at 1 so the remainder never divides by zero.
		int modulus = Math.max(1, totalRows / 100);
		for (int ii = 0; ii < rowData.length; ii++) {
			tableModel.appendRow(rowData[ii], null, null);
			if ((ii % modulus == 0)) {
				setPBValue((int) (100.0 * (double) ii / (double) totalRows));
				updateProgressBar();
			}
		}
		// now set the links
		if (links != null) {
			tableModel.setLinks(links);
		}

		// now set the cell back colors
		if (backColors != null) {
			tableModel.setBackColor(backColors);
		}

		// set the names of the columns, the formats, and the column links
		tableModel.setColumnNames(columnNames);
		tableModel.setColumnFormats(columnFormats);
		tableModel.setColumnLinks(columnLinks);

		// set render modes from the columnTypes array
		renderModes = new int[numColumns];
		for (int jj = 0; jj < numColumns; jj++) {
			// Every column starts as text, and this default stands when columnTypes is null.
			renderModes[jj] = TableConstants.RENDERMODE_TEXT;
		}
		// Now change to graphics any columns defined to be such by columnType
		// array.
		if (columnTypes != null) {
			for (int jj = 0; jj < numColumns; jj++) {
				// Matching is exact and case-sensitive, so a string such as "graphics" stays text.
				if (columnTypes[jj].compareTo("Graphics") == 0) {
					renderModes[jj] = TableConstants.RENDERMODE_GRAPHICS;
				} else if (columnTypes[jj].compareTo("Funnel") == 0) {
					renderModes[jj] = TableConstants.RENDERMODE_FUNNEL;
				} else {
					renderModes[jj] = TableConstants.RENDERMODE_TEXT;
				}
			}
		}

		tableModel.setRenderModes(renderModes);

		tableModel.setColumnWidths(columnWidths);

		tableModel.setColumnWrap(columnWrap);

		// set PB value
		setPBValue(100);
		updateProgressBar();

		// now create the GTable
		contentPane.remove(pbLabel);
		contentPane.remove(pbPercent);
		contentPane.remove(pb);
		contentPane.add(gtLabel);

		validate();

		GTablePanel gTP = new GTablePanel(tableModel, showRowNumbers, enableRowSelection, width, height);
		gTP.setAppletContext(this);
		gTP.getTable();

		// do sorting before any styles set
		if (columnSort != null) {

			// The break means only the first column whose entry is not "none" is sorted; any entry
			// other than "Ascending" sorts it descending.
			for (int jj = 0; jj < numColumns; jj++) {
				if (!columnSort[jj].equals("none")) {
					boolean ascending = false;
					if (columnSort[jj].equals("Ascending")) {
						ascending = true;
					}
					gTP.sortColumn(jj, ascending);
					break;
				}
			}

		}

		// A null or unrecognized classification leaves the panel's style as built.
		if (classification != null && classification.compareTo("DEFAULT") == 0) {
			gTP.setStyle(0);
		} else if (classification != null && classification.compareTo("BANKER") == 0) {
			gTP.setStyle(1);
		} else if (classification != null && classification.compareTo("ASP") == 0) {
			gTP.setStyle(4);
		}

		// set generic colors
		if (colors[cellBGC] != null) {
			gTP.setItemColor(0, colors[cellBGC]);
		}
		if (colors[cellFGC] != null) {
			gTP.setItemColor(1, colors[cellFGC]);
		}
		if (colors[selBGC] != null) {
			gTP.setItemColor(4, colors[selBGC]);
		}
		if (colors[selFGC] != null) {
			gTP.setItemColor(5, colors[selFGC]);
		}
		if (colors[headBGC] != null) {
			gTP.setItemColor(2, colors[headBGC]);
		}
		if (colors[headFGC] != null) {
			gTP.setItemColor(3, colors[headFGC]);
		}
		if (colors[posBC] != null) {
			gTP.setItemColor(8, colors[posBC]);
		}
		if (colors[negBC] != null) {
			gTP.setItemColor(9, colors[negBC]);
		}
		if (colors[linkC] != null) {
			gTP.setItemColor(6, colors[linkC]);
		}

		gTP.setTarget(target);

		setBuildDate(gTP);

		contentPane.remove(gtLabel);

		gTP.validate();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(gTP, "Center");

		validate();

		// The saveAsBMP file name arrives as link: the laid-out table is written there as a BMP.
		if (link != null) {
			gTP.saveImageToFile(link);
		}

		cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		setCursor(cursor);
		

	}

	/**
	 * Opens a connection to the codebase with caching off, sending a non-empty authorization
	 * string as both the Authorization and Proxy-Authorization header. An IOException is printed
	 * and swallowed, so addComponents goes on to build the table either way.
	 */
	private void authenticateCodebase(URL codeBase, String authString) {
		URLConnection URLNetConn = null;

		try {
			URLNetConn = codeBase.openConnection();
			URLNetConn.setUseCaches(false);
			if (authString != null && !authString.equals("")) {
				URLNetConn.setRequestProperty("Authorization", authString);
				URLNetConn.setRequestProperty("Proxy-Authorization", authString);
			}
			URLNetConn.connect();
		} catch (IOException IOex) {
			System.out.println("Cannot Connect");
			IOex.printStackTrace();
		}
	}

	/**
	 * Reads the implementation version of the package holding GTable, allowing for a null package
	 * or a null version.
	 */
	private void setBuildDate(GTablePanel g) {
		String implementationVersion = null;

		Package p = com.ralnoro.graphics.silk.graphtable.GTable.class.getPackage();

		// If the package is sealed or not signed it will not have the
		// implementation version attribute.
		if (p != null) {
			implementationVersion = p.getImplementationVersion();
		}

		// Without an implementation version only the default build date is known.
		if (implementationVersion == null) {
			String defaultBuildDate = "00000000:000000";
		}
	}
}
