package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.orgchart.OrgViewer;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.nld.NLDScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
/**
 * <code>OrgChartComponent</code> is the SILK component that draws organization charts.
 *
 */
public class OrgChartComponent extends SILKComponent implements ActionListener {

	/**
	 * Only print mode 1 exists; setPrintMode rejects every other value, and getNumberOfPages and
	 * print treat any mode as 1.
	 */
	private static final long serialVersionUID = -4648245411872305687L;
	private NLDScrollPane nldScrollPane = null;
	private OrgViewer org = null;
	private LegendBuilder legendBuilder = null;
	private boolean drawBackground = true;
	protected Color backgroundColor = null;
	protected Color wallColor = null;
	private boolean backgroundColorSet = false;
	private boolean wallColorSet = false;

	/**
	 * Constructor.
	 * 
	 */
	public OrgChartComponent() {
		// The inherited role manager is replaced by the viewer's own, so role events come from
		// OrgViewer. This component is taken off the old manager first so that manager no longer
		// notifies it.
		roles.removeRoleListener(this);
		org = new OrgViewer();
		roles = org.getRoleManager();
		roles.addRoleListener(this);
		// With no layout manager, the scroll pane is placed by hand from the layout's chart area
		// in addNotify and doResize.
		setLayout(null);
		nldScrollPane = new NLDScrollPane(org);
		nldScrollPane.setNegativeYScrolling(false);
		add(nldScrollPane);
		// Cursors are created only when the viewer has none, so a cursor already set on the viewer
		// is kept.
		if (org.getMoveOpenCursor() == null)
			org.setMoveOpenCursor(getCustomCursor(6, 2,
					"icons/MoveOpen.gif"));
		if (org.getMoveClosedCursor() == null)
			org.setMoveClosedCursor(getCustomCursor(6, 2,
					"icons/MoveClosed.gif"));
		if (org.getZoomCursor() == null)
			org.setZoomCursor(getCustomCursor(6, 2,
					"icons/Zoom.gif"));
		// The style is applied after org exists, so the viewer also receives the style and the
		// wall color. legendBuilder is still null here, so the buildLegend call inside setStyle
		// returns without building anything.
		setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
		registerAsListenerToPopup();
		legendBuilder = new LegendBuilder();
		legendBuilder.addChart(org);
	}

	/**
	 * Hooks this component to the COPY, PRINT and DEBUG__SAVE_AS_XML items of the viewer's popup,
	 * which actionPerformed then handles. A missing popup or item is skipped.
	 */
	protected void registerAsListenerToPopup() {
		if (org == null)
			return;
		JPopupMenu popup = org.getPopupMenu();
		if (popup == null)
			return;
		JMenuItem jmi = MenuUtilities.getMenuItem(popup, "COPY");
		if (jmi != null)
			jmi.addActionListener(this);
		jmi = MenuUtilities.getMenuItem(popup, "PRINT");
		if (jmi != null)
			jmi.addActionListener(this);
		jmi = MenuUtilities.getMenuItem(popup,
				"DEBUG__SAVE_AS_XML");
		if (jmi != null)
			jmi.addActionListener(this);
	}

	@Override
	public void paintComponent(Graphics g) {
		// When drawBackground is false, the wall color fills the whole component instead of the
		// background color.
		Color c = drawBackground ? backgroundColor : wallColor;
		g.setColor(c);
		// The fill happens before super.paintComponent and the layout draw, so everything else
		// paints on top of it.
		g.fillRect(0, 0, compWidth, compHeight);
		super.paintComponent(g);
		graphLayout.draw(g);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The scroll pane bounds follow the layout's chart area, here and again in doResize.
		nldScrollPane.setBounds(graphLayout.getChartArea());
	}

	@Override
	protected void doResize(int compWidthIn, int compHeightIn) {
		super.doResize(compWidthIn, compHeightIn);
		nldScrollPane.setBounds(graphLayout.getChartArea());
	}

	@Override
	public boolean setStyle(Object o) {
		// The result is true if either the base or the viewer reports a change. The colors are
		// then read from the style's Backfill and WallFill elements. This replaces colors set
		// through setSolidBackground or setWallColor, while their "set" flags stay true.
		boolean rc = super.setStyle(o);
		if (org != null)
			rc |= org.setStyle(o);
		backgroundColor = style.getFillStyleElement("Backfill").getFillColor();
		wallColor = style.getFillStyleElement("WallFill").getFillColor();
		if (org != null)
			org.setBackground(wallColor);
		buildLegend();
		return rc;
	}

	/**
	 * Add a <code>DrilldownListenerInterface</code>.
	 *
	 */
	public void addDrilldownListener(DrilldownListenerInterface dli) {
		if (org != null)
			org.addDrillDownListener(dli);
	}

	/**
	 * Remove a <code>DrilldownListenerInterface</code>.
	 *
	 */
	public void removeDrilldownListener(DrilldownListenerInterface dli) {
		if (org != null)
			org.removeDrillDownListener(dli);
	}

	/**
	 * Listen for mouse pressed.
	 */
	public void mousePressed(MouseEvent me) {
		// The base handler runs first. Coordinates are shifted from component space into the
		// scroll pane's space: a press at (120, 80) with the pane at (20, 30) reaches the viewer
		// as (100, 50).
		super.mousePressed(me);
		if (nldScrollPane == null || org == null)
			return;
		int mods = me.getModifiers();
		org.mousePressed(me.getX()-nldScrollPane.getBounds().x, me
				.getY()-nldScrollPane.getBounds().y, me.isPopupTrigger(),
				me.getClickCount(), mods);
	}

	/**
	 * Listen for mouse released.
	 */
	public void mouseReleased(MouseEvent me) {
		super.mouseReleased(me);
		if (nldScrollPane == null || org == null)
			return;
		int mods = me.getModifiers();
		org.mouseReleased(me.getX()-nldScrollPane.getBounds().x, me
				.getY()-nldScrollPane.getBounds().y, me.isPopupTrigger(),
				me.getClickCount(), mods);
	}

	/**
	 * Listen for mouse motion.
	 */
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		if (nldScrollPane == null || org == null)
			return;
		int mods = e.getModifiers();
		org.mouseDragged(e.getX()-nldScrollPane.getBounds().x, e.getY()-nldScrollPane.getBounds().y, mods);
	}

	/**
	 * Listen for mouse motion.
	 */
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		if (nldScrollPane == null || org == null)
			return;
		int mods = e.getModifiers();
		org.mouseMoved(e.getX()-nldScrollPane.getBounds().x, e.getY()-nldScrollPane.getBounds().y, mods);
	}

	/**
	 * Get the tool tip text.
	 */
	public String getTipText(int screenX, int screenY) {
		// The viewer's tip wins; the base tip is used only when the viewer returns null.
		if (nldScrollPane != null && org != null) {
			String tip = org.getTipText(screenX-nldScrollPane.getBounds().x, screenY-nldScrollPane.getBounds().y);
			if (tip != null)
				return tip;
		}
		return super.getTipText(screenX, screenY);
	}

	/**
	 * Get the data ids if there are any.
	 * 
	 * @return Object[] - the list of ids if there are any.
	 */
	public Object[] getDataIds() {
		if (org != null)
			return org.getDataIds();
		else
			return null;
	}

	/**
	 * Get the data source.
	 * 
	 * @return Object the data source.
	 */
	public Object getDataSource() {
		return getDataSource(null);
	}

	/**
	 * Get the data source.
	 * 
	 * @param id
	 *            Object - the id for this data source.
	 * @return Object - the data source.
	 */
	public Object getDataSource(Object id) {
		if (org != null)
			return org.getDataSource(id);
		else
			return null;
	}

	/**
	 * Set the data source.
	 * 
	 * @param source
	 *            Object - the chart's data source.
	 * @param id
	 *            Object - the id for this data source.
	 * @return <code>boolean</code> - <code>true</code> if this is the data
	 *         source type supported, <code>false</code>, otherwise.
	 */
	public boolean setDataSource(Object source, Object id) {
		// The base is always told about the source, but the result comes only from the viewer.
		super.setDataSource(source, id);
		if (org != null)
			return org.setDataSource(source, id);
		else
			return false;
	}

	/**
	 * Set the data source.
	 * 
	 * @param source
	 *            Object - the chart's data source.
	 * @return <code>boolean</code> - <code>true</code> if this is the data
	 *         source type supported, <code>false</code>, otherwise.
	 */
	public boolean setDataSource(Object source) {
		return setDataSource(source, null);
	}

	/**
	 * Add a role.
	 * 
	 * @param variableId
	 *            Object - the column id.
	 * @param role
	 *            Object - the role.
	 * @return boolean - true if successfully added.
	 */
	public boolean addRole(Object variableId, Object role) {
		if (org != null)
			return org.addRole(variableId, role);
		else
			return false;
	}

	/**
	 * There are no role listeners. only the SILKComponent will listen for
	 * role-change events.
	 */
	public void addRoleListener(RoleListenerInterface listener) {
	}

	/**
	 * Get all the variables assigned to the role.
	 * 
	 * @param role
	 *            Object - the role.
	 * @return Object - the columns id.
	 */
	public Object getAllVariables(Object role) {
		if (org != null)
			return org.getAllVariables(role);
		else
			return null;
	}

	/**
	 * Get the limit for the role.
	 * 
	 * @param role
	 *            Object - the role.
	 * @return Object - the role's limit.
	 */
	public Object getLimit(Object role) {
		if (org != null)
			return org.getLimit(role);
		else
			return null;
	}

	/**
	 * Get the maximum number of variables that can be assigned to this role.
	 * 
	 * @param role
	 *            Object - the role.
	 * @return int - the maximum variables for a role.
	 */
	public int getMaxAllowed(Object role) {
		if (org != null)
			return org.getMaxAllowed(role);
		else
			return 0;
	}

	/**
	 * Get the role assigned to the column.
	 * 
	 * @param variableId
	 *            Object - the column id.
	 * @return Object - the role assigned to the column id.
	 */
	public Object getRole(Object variableId) {
		if (org != null)
			return org.getRole(variableId);
		else
			return null;
	}

	/**
	 * Get the role's values.
	 * 
	 * @param role
	 *            Object - the role.
	 * @param which
	 *            int - the index.
	 * @return Object - the role's values.
	 */
	public Object getRoleValue(Object role, int which) {
		return null;
	}

	/**
	 * Get the role's sort order.
	 * 
	 * @param role
	 *            Object - the role.
	 * @return Object - the role's sort order
	 */
	public Object getSortOrder(Object role) {
		if (org != null)
			return org.getSortOrder(role);
		else
			return null;
	}

	/**
	 * Get all the roles supported by this chart for the given data or chart
	 * type.
	 * 
	 * @param id
	 *            Object - the data or chart id.
	 * @param categorizedOrIsChartId
	 *            boolean - the supported roles for a given data id, or, if id
	 *            is a chart id.
	 * @return Object[] - the role ids.
	 */
	public Object[] getSupportedRoles(Object id, boolean categorizedOrIsChartId) {
		if (org != null)
			return org.getSupportedRoles(id, categorizedOrIsChartId);
		return null;
	}

	/**
	 * Get the roles that get sort order.
	 * 
	 * @return Object[][] - the sortable roles.
	 */
	public Object[][] getSupportedSortableRoles() {
		if (org != null)
			return org.getSupportedSortableRoles();
		else
			return null;
	}

	/**
	 * Get the role's sort direction.
	 * 
	 * @param role
	 *            Object - the chart role id.
	 * @return int[] - the direction values supported for the role.
	 */
	public int[] getSupportedSortDirections(Object role) {
		if (org != null)
			return org.getSupportedSortDirections(role);
		return null;
	}

	/**
	 * Get the variable associated with the role.
	 * 
	 * @param role
	 *            Object - the role.
	 * @return Object - the variable.
	 */
	public Object getVariable(Object role) {
		if (org != null)
			return org.getVariable(role);
		else
			return null;
	}

	/**
	 * Is the role discrete? Discrete means that the values are treated as
	 * categories.
	 * 
	 * @param role
	 *            Object - the role.
	 * @return boolean - true if the role is discrete.
	 */
	public boolean isDiscrete(Object role) {
		if (org != null)
			return org.isDiscrete(role);
		else
			return false;
	}

	/**
	 * Remove a role with a column.
	 * 
	 * @param variableId
	 *            Object - the column id.
	 * @param role
	 *            Object - the role.
	 * @return boolean - true if successfully removed.
	 */
	public boolean removeRole(Object variableId, Object role) {
		if (org != null)
			return org.removeRole(variableId, role);
		else
			return false;
	}

	/**
	 * There are no role listeners. Only the SILKComponent will listen for role
	 * change events.
	 */
	public void removeRoleListener(RoleListenerInterface listener) {
	}

	/**
	 * For certain charts some roles can't be assigned because they are handled
	 * by chart generation.
	 * 
	 * @return boolean - true if multiple role assignments are required.
	 */
	public boolean requiresMultipleRoleAssignments() {
		if (org != null)
			return org.requiresMultipleRoleAssignments();
		else
			return false;
	}

	/**
	 * Make a role discrete or continuous. Discrete means that the values are
	 * treated as categories.
	 * 
	 * @param role
	 *            Object - the role.
	 * @param discrete
	 *            boolean - true to make this role's values a category.
	 * @return boolean - true if this role's values were successfully made
	 *         discrete or continuous.
	 */
	public boolean setDiscrete(Object role, boolean discrete) {
		if (org != null)
			return org.setDiscrete(role, discrete);
		else
			return false;
	}

	/**
	 * Set the role's limit.
	 * 
	 * @param role
	 *            Object - the role.
	 * @param value
	 *            Object - the limit to apply to the role.
	 * @return boolean - true if the limit can be applied to the role.
	 */
	public boolean setLimit(Object role, Object value) {
		if (org != null)
			return org.setLimit(role, value);
		else
			return false;
	}

	/**
	 * Set the role to a column.
	 * 
	 * @param variableId
	 *            Object - the column id.
	 * @param role
	 *            Object - the role.
	 * @return boolean - true if the role can be applied to the column.
	 */
	public boolean setRole(Object variableId, Object role) {
		if (org != null)
			return org.setRole(variableId, role);
		else
			return false;
	}

	/**
	 * Set the role's sort order.
	 * 
	 * @param role
	 *            Object - the role.
	 * @param order
	 *            Object - the sort direction.
	 * @return boolean - true if the sort order was set.
	 */
	public boolean setSortOrder(Object role, Object order) {
		if (org != null)
			return org.setSortOrder(role, order);
		else
			return false;
	}

	/**
	 * For certain charts some roles can't be assigned because they are handled
	 * by chart generation.
	 * 
	 * @return boolean - true if the role supports multiple assignments.
	 */
	public boolean supportsMultipleAssignments(Object role) {
		if (org != null)
			return org.supportsMultipleAssignments(role);
		else
			return false;
	}

	/**
	 * Handle copy, print and save-as-XML actions from the popup menu.
	 */
	public void actionPerformed(ActionEvent e) {
		// Commands are compared ignoring case; any other command is ignored.
		String command = e.getActionCommand();
		if (command.equalsIgnoreCase("COPY"))
			CopyToClipboard.toClipboard(this);
		else if (command.equalsIgnoreCase("PRINT"))
			Print.print(this);
		else if (command
				.equalsIgnoreCase("DEBUG__SAVE_AS_XML")) {
			SILKParser.saveAsXML(this, null, true);
		}
	}

	// ==========================================================================
	// Printing interface JavaDoc is inherited
	// ==========================================================================


	/*
	 * Printing variables.
	 */
	private int printMode = 1;
	private static int[] supportedPrintModes = new int[] { 1 };
	private int numPages = 1;
	private int widthPages = 1;
	private int heightPages = 1;
	private Dimension prefSize = new Dimension(0, 0);
	private int printTitleHeight = 0;
	private int printFootnoteHeight = 0;

	/*
	 * Computes the number of pages of printed output.
	 */
	private int computeNumberOfPages(PageFormat pageFmt) {
		PageFormat pageFormat = pageFmt;
		int ptw = 0;
		int pfw = 0;
		Title titles = graphLayout.getTitle();
		if (titles != null) {
			titles.setComponentBounds(0, 0, prefSize.width - 2
					* silkDefaults.componentXMargin, prefSize.height - 2
					* silkDefaults.componentYMargin);
			Rectangle titleBounds = titles.getBounds();
			printTitleHeight = (int) titleBounds.getHeight();
			ptw = (int) titleBounds.getWidth();
			titles.setComponentBounds(0, 0, compWidth, compHeight);
		}
		Footnote footnote = graphLayout.getFootnote();
		if (footnote != null) {
			footnote.setComponentBounds(0, 0, prefSize.width - 2
					* silkDefaults.componentXMargin, prefSize.height - 2
					* silkDefaults.componentYMargin);
			printFootnoteHeight = (int) footnote.getBounds().getHeight();
			pfw = (int) footnote.getBounds().getWidth();
			footnote.setComponentBounds(0, 0, compWidth, compHeight);
		}
		// The width is the widest of chart, title and footnote; the height stacks all three.
		// prefSize is assigned here, so the measurements above use the size left by the previous
		// call (0 x 0 on the first call).
		int prefWidth = prefSize.width = Math.max(org.getPreferredWidth(), Math.max(ptw, pfw));
		int prefHeight = prefSize.height = org.getPreferredHeight() + printTitleHeight + printFootnoteHeight;
		// For tree layouts 4 and 5 the width is pinned to the imageable width, so they never wrap
		// horizontally.
		if (org.getTreeLayout() == OrgViewer.LENS_FULL_TREE || org.getTreeLayout() == OrgViewer.LENS_SUB_TREE) {
			prefWidth = prefSize.width = (int)pageFormat.getImageableWidth();
		}
		// bit 0x01: wraps horizontally, bit 0x02: wraps vertically
		int printPageWrap = 0;
		if (prefWidth > pageFormat.getImageableWidth())
			printPageWrap |= 0x01;
		if (prefHeight > pageFormat.getImageableHeight())
			printPageWrap |= 0x02;
		numPages = 1;
		heightPages = 1;
		widthPages = 1;
		switch (printPageWrap) {
		case 0x01:
			// The imageable size is a double, so this is not integer division: 1200 wide on a 500
			// page gives ceil(2.4) = 3 pages.
			numPages = widthPages = (int) Math.ceil(prefWidth / pageFormat.getImageableWidth());
			break;
		case 0x02:
			numPages = heightPages = (int) Math.ceil(prefHeight / pageFormat.getImageableHeight());
			break;
		// Example: 1200 x 900 on a 500 x 700 imageable area gives 3 across and 2 down, so 6 pages.
		case 0x03:
			widthPages = (int) Math.ceil(prefWidth / pageFormat.getImageableWidth());
			heightPages = (int) Math.ceil(prefHeight / pageFormat.getImageableHeight());
			numPages = widthPages * heightPages;
			break;
		default:
			numPages = 1;
		}
		return numPages;
	}

	public int getNumberOfPages() {
		// Page 0's format is used for every page.
		PageFormat pageFormat = getPageFormat(0);
		switch (printMode) {
		case 1:
		default:
			computeNumberOfPages(pageFormat);
			return numPages;
		}
	}

	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		// The same format is returned for any pageIndex; the index is never checked.
		return (PageFormat) SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
	}

	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException {
		return this;
	}

	public int getPrintMode() {
		return printMode;
	}

	public boolean setPrintMode(int printMode) {
		switch (printMode) {
		case 1:
			this.printMode = printMode;
			return true;
		default:
			return false;
		}
	}

	public int[] getSupportedPrintModes() {
		return supportedPrintModes;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		switch (printMode) {
		case 1:
		default:
			// Page counts are recomputed on every call, and the code below relies on widthPages,
			// heightPages and prefSize from this call.
			computeNumberOfPages(pageFormat);
			if (pageIndex < numPages) {
				int oldCompWidth = compWidth;
				int oldCompHeight = compHeight;
				double pageWidth = pageFormat.getImageableWidth();
				double pageHeight = pageFormat.getImageableHeight();
				// Pages run row by row: with 3 across, page 4 is column 1, row 1.
				int widthPageIndex = pageIndex % widthPages;
				int heightPageIndex = (pageIndex / widthPages) % heightPages;
				Title titles = null;
				// Titles print only on the first row and the footnote only on the last row.
				if (heightPageIndex == 0) {
					titles = graphLayout.getTitle();
					if (titles != null) {
						titles.setComponentBounds(0, 0, prefSize.width - 2
								* silkDefaults.componentXMargin,
								prefSize.height - 2
										* silkDefaults.componentYMargin);
						Rectangle titleBounds = titles.getBounds();
						printTitleHeight = (int) titleBounds.getHeight();
					}
				}
				Footnote footnote = null;
				if (heightPageIndex == (heightPages - 1)) {
					footnote = graphLayout.getFootnote();
					if (footnote != null) {
						footnote.setComponentBounds(0, 0, prefSize.width - 2
								* silkDefaults.componentXMargin,
								prefSize.height - 2
										* silkDefaults.componentYMargin);
						printFootnoteHeight = (int) footnote.getBounds()
								.getHeight();
					}
				}
				int pth = (heightPageIndex == 0) ? printTitleHeight : 0;
				int pfh = (heightPageIndex == (heightPages - 1)) ? printFootnoteHeight
						: 0;
				// The offset is half the unprintable margin, which treats the imageable area as
				// centered on the page.
				int x = (int) ((pageFormat.getWidth() - pageFormat
						.getImageableWidth()) / 2);
				int y = (int) ((pageFormat.getHeight() - pageFormat
						.getImageableHeight()) / 2);
				int pageOriginX = (int) (widthPageIndex * pageWidth);
				int pageOriginY = (int) (heightPageIndex * pageHeight) - pth;
				int chartWidth;
				if (widthPages > 1) {
					// The last column takes only the remainder: 1200 wide with 500 pages leaves
					// 200 for the column starting at 1000.
					chartWidth = (int) ((widthPageIndex == (widthPages - 1) ? prefSize.width-pageOriginX : pageWidth));
				} else {					
					chartWidth = prefSize.width;
				}
				int chartHeight;
				if (heightPages > 1) {
					chartHeight = (int) ((heightPageIndex == (heightPages - 1)) ? prefSize.height-pageOriginY
							: pageHeight-pth);
				} else {
					chartHeight = prefSize.height;
				}

				// Each translate below is undone in pairs, so later drawing stays relative to the
				// page margin.
				Graphics2D g2 = (Graphics2D) graphics;
				g2.translate(x, y);
				g2.setColor(getSolidBackground());
				g2.fillRect(0, 0, chartWidth, chartHeight + pth + pfh);
				if (titles != null) {
					int xpos = (int) (widthPageIndex * pageWidth);
					g2.translate(-xpos, 0);
					titles.draw(g2, false);
					g2.translate(xpos, 0);
				}
				if (heightPageIndex == 0) {
					g2.translate(0, printTitleHeight);
				}
				
				// The viewer is taken out of the scroll pane and painted directly at slice size,
				// with its origin moved to this page's slice. Everything is reattached afterwards
				// and the saved origin is restored.
				Point prevOrigin = new Point(org.getOrigin());
				
				nldScrollPane.removeViewer(org);
				remove(nldScrollPane);
				org.setBounds(0, 0, chartWidth, chartHeight);
				org.setOrigin(new Point(pageOriginX, pageOriginY), true, true);
				Shape s = g2.getClip();
				// Clipping to the viewer's size keeps the slice from painting over the footnote
				// area; the previous clip is restored right after.
				g2.setClip(0, 0, org.getWidth(), org.getHeight());
				org.paint(g2);
				g2.setClip(s);
		
				if (footnote != null) {
					int footnotePositionAdjustment = printFootnoteHeight
							- (prefSize.height - 2
									* silkDefaults.componentXMargin);
					int xpos = (int) (widthPageIndex * pageWidth);
					g2.translate(-xpos, chartHeight
							+ footnotePositionAdjustment);
					footnote.draw(g2, false);
					g2.translate(xpos, -(chartHeight
							+ footnotePositionAdjustment));
				}
				
				org.setOrigin(prevOrigin.x, prevOrigin.y, true);
				
				compWidth = oldCompWidth;
				compHeight = oldCompHeight;

				nldScrollPane.initViewer(org);
				add(nldScrollPane);				
				// The layout is redone with the restored component size, so the chart area and
				// scroll pane bounds match the screen again.
				graphLayout.doLayout(new Rectangle(getBounds().x, getBounds().y, compWidth, compHeight));
				nldScrollPane.setBounds(graphLayout.getChartArea());
				nldScrollPane.doLayout();				

				org.setOrigin(prevOrigin, false, false);
				
				nldScrollPane.manageViewport();
			
				// After the last page the measured heights are cleared, so a later count without a
				// title or footnote does not reuse them.
				if (pageIndex == (numPages - 1)) {
					printTitleHeight = 0;
					printFootnoteHeight = 0;
				}
				return Printable.PAGE_EXISTS;
			} else {
				// NO_SUCH_PAGE tells the print system to stop asking for pages.
				return Printable.NO_SUCH_PAGE;
			}
		}
	}

	// ==========================================================================

	public Object getChartObject(Object id) {
		// The id is ignored; the viewer is always returned.
		return org;
	}

	/**
	 * Is the background drawn?
	 *
	 * @return boolean - true if the background is drawn.
	 */
	public boolean isBackgroundDrawn() {
		return drawBackground;
	}

	/**
	 * Draw the background.
	 *
	 * @param drawBackground
	 *            boolean - draw the background.
	 */
	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public String getToolTipText(MouseEvent me) {
		// This always returns null, so Swing's own tooltip lookup yields no text for this
		// component.
		return null;
	}

	/**
	 * Set the solid background color.
	 * 
	 * @param c
	 *            Object - the color.
	 * @return boolean - true if the color was successfully set.
	 */
	public boolean setSolidBackground(Object c) {
		// A null argument returns false. A Color is used as is, and anything else is parsed from
		// its toString. An unparsable value still returns true but changes nothing.
		Color color = null;
		if (c instanceof Color) {
			color = (Color) c;
		} else if (c == null) {
			return false;
		} else
			color = ColorParse.getColorFromString(c.toString());
		if (color != null) {
			super.setSolidBackground(color);
			backgroundColor = color;
			backgroundColorSet = true;
		}
		return true;
	}

	/**
	 * Returns the solid background color.
	 * 
	 * @return Color - the background color.
	 */
	public Color getSolidBackground() {
		return backgroundColor;
	}

	/**
	 * Was the chart's background color set by the user?
	 * 
	 * @return boolean - the user set the color.
	 */
	public boolean wasBackgroundSet() {
		return backgroundColorSet;
	}

	/**
	 * Sets the wall color in the charts that support it.
	 * 
	 * @param color
	 *            Color - the wall color.
	 */
	public void setWallColor(Object color) {
		// Null or unparsable values are ignored; the flag is set only when a color is actually
		// applied.
		if (color instanceof Color) {
			wallColor = (Color) color;
			if (org != null)
				org.setBackground(wallColor);
			wallColorSet = true;
		} else if (color != null) {
			Color c = ColorParse.getColorFromString(color.toString());
			if (c != null) {
				wallColor = c;
				if (org != null)
					org.setBackground(wallColor);
				wallColorSet = true;
			}
		}
	}

	/**
	 * Returns the wall color in the charts that support it.
	 * 
	 * @return Color - the wall color.
	 */
	public Color getWallColor() {
		return wallColor;
	}

	/**
	 * Was the wall color set by the user?
	 * 
	 * @return boolean - true if the color was set.
	 */
	public boolean wasWallColorSet() {
		return wallColorSet;
	}
	
	/**
	 * Build the visual interactive legend.
	 */
	public void buildLegend() {
		// Returns early until the viewer, builder and layout all exist. All current legends are
		// removed first, and LegendObjectJ2D ones stop receiving mouse events. Only the first
		// built legend is added back.
		if (org == null || legendBuilder == null || graphLayout == null)
			return;
		// remove any legends.
		LegendInterface[] legs = graphLayout.getLegends();
		if (legs != null) {
			for (int i = 0; i < legs.length; i++) {
				if (legs[i] instanceof LegendObjectJ2D) {
					removeMouseListener((LegendObjectJ2D)legs[i]);
					removeMouseMotionListener((LegendObjectJ2D)legs[i]);
				}
				graphLayout.removeLegend(legs[i]);
			}
		}
		legendBuilder.updateLegends();
		// add the first legend.
		SILKNumber[] legNames = legendBuilder.getLegendNames();
		if (legNames != null && legNames.length > 0)
			graphLayout.addLegend(legendBuilder.getLegend(legNames[0]));
	}	

	@Override
	public void roleChanged(RoleEvent e) {
		super.roleChanged(e);
		// Only role 6 triggers a legend rebuild; other roles go only to the base handler.
		switch (e.role) {
			case RoleInterface.ROLE_NODE_GROUP_ENUM:
				buildLegend();
				break;
		}
	}
	
	/**
	 * Clean up to help in garbage collection.
	 */
	public void dispose() {
		// Children are removed and helpers released before the viewer is disposed. Afterwards the
		// null-checked methods return their defaults.
		super.dispose();

		removeAll();
		if (legendBuilder != null)
			legendBuilder.removeAllCharts();
		legendBuilder = null;

		if (nldScrollPane != null)
			nldScrollPane.removeAll();
		nldScrollPane = null;
		
		if (org != null)
			org.dispose();
		org = null;
	}
	
	@Override
	public javax.swing.JPopupMenu getPopupMenu() {
		if (org != null)
			return org.getPopupMenu();
		return null;
	}
	
	@Override
	public boolean setActionMode(int mode) {
		// Combined like setStyle: true if either the base or the viewer accepts the mode.
		// getActionMode prefers the viewer's value.
		boolean rc = super.setActionMode(mode);
		if (org != null)
			rc |= org.setActionMode(mode);
		return rc;
	}
	
	@Override
	public int getActionMode() {
		if (org != null)
			return org.getActionMode();
		return super.getActionMode();
	}
}
