package com.ralnoro.graphics.components.treetable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Implementation of a cell renderer to handle multline text
 * headings.  The calculation for how to vertically center the
 * lines of text and the text itself is sufficiently complicated
 * to warrant a separate class.  Alignment of text within the
 * individual items of the layout is still a problem and is
 * specified such that the items themselves are centered when they are
 * centered, left and right when these need to appear there.  
 * 
 * The package view of renderer is assumed during
 * the implementation decisions.
 */
public class MultiLineHeaderCellRenderer
			extends JPanel
			implements TableCellRenderer
{

	/**
	 * Newline ('\n')
	 */
	private final static String NEWLINE = "\n";

	/**
	 * Line height needed to hold text lines
	 */
	private int lineHeight;

	/**
	 * Number of lines needed to hold strings with a newline 
	 * value was used to join more than one element
	 */
	private int lineCount;

	/** 
	 * Table used for rendering information
	 */
	private JTable table;

	/**
	 * Header used for rendering information
	 */
	private JTableHeader header;

	/**
	 * Information beyond just rendering info has changed and
	 * so this flag should be set on the next call to getRendererComponent
	 */
	private boolean needRefresh;



	/**
	 * Create UI ensuring the layout exists to support the rendering
	 * of multiple lines
	 */
	public MultiLineHeaderCellRenderer()
	{
		// BorderLayout is there as the default -- no header case should work as-is
		setLayout(new BorderLayout());

		Border newBorder = UIManager.getBorder("TableHeader.cellBorder");
		fixInsets(newBorder.getBorderInsets(this));
		this.setBorder(newBorder);

		setDoubleBuffered(false);
		// Opaque only when the background is fully opaque (alpha 255), so a translucent header
		// background shows through.
		setOpaque(getBackground().getAlpha() == 255);
		this.needRefresh = true;
	}

	/**
	 * Fulfill TableCellRenderer requirement by
	 * writing to an internally held object to convey
	 * rendering information
	 * 
	 * @return a Component object to use for the renderer
	 */
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Must run first: it refreshes lineHeight and lineCount, which the excess height below
		// depends on.
		cacheRenderingInfo(table, row, column);

		// This one panel is reused for every header cell, so the previous cell's children are
		// dropped.
		removeAll();
		invalidate();

		// The header value must be a String.
		ArrayList lines = tokenize((String)value);

		JPanel panel = new JPanel();
		panel.setBackground(getBackground());
		panel.setOpaque(false);
		panel.setDoubleBuffered(false);
		this.add(panel,BorderLayout.CENTER);

		// Get the header height (works for JTableHeader or TreeTableHeader
		JTableHeader th = table.getTableHeader();
		int headerHeight = 0;
		if (th instanceof TreeTableHeader)
		{
			TreeTableHeader tth = (TreeTableHeader)th;
			if (tth.isPreferredHeightSet())
				headerHeight = tth.getPreferredHeight();
		}
		else if (th.isPreferredSizeSet())
			headerHeight = (int)th.getPreferredSize().getHeight();

		// Example: preferred header height 60, lineHeight 15, lineCount 3 give max(60, 45) = 60. A
		// two-line cell leaves 60 - 30 = 30, so each filler is 15. Without a preferred height, 45
		// - 30 = 15 gives fillers of 7, and the odd pixel is lost.
		int excessHeight = max(headerHeight, lineHeight*lineCount)-
			lines.size()*lineHeight;

		// we ignore scenarios where the vertical centering could not be done
		if (excessHeight < 0)
			excessHeight = 0;

		//----------------------------------------------------------------
		// build the panel to show centered lines

		JComponent c = new Filler(this, 0, excessHeight/2);
		c.setOpaque(false);
		c.setDoubleBuffered(false);
		panel.add(c);

		// add each string element to its own label
		for (int i = 0; i < lines.size(); i++)
		{
			JLabel lb = new JLabel();
			lb.setText((String)lines.get(i));
			lb.setHorizontalAlignment(SwingConstants.LEFT);
			// The label block is centred in the column while the text inside each label is left
			// aligned.
			lb.setAlignmentX(.5f);
			lb.setForeground(getForeground());
			lb.setBackground(getBackground());
			lb.setOpaque(false);
			lb.setDoubleBuffered(false);
			lb.setFont(getFont());
			panel.add(lb);
		}

		c = new Filler(this, 0, excessHeight/2);
		c.setOpaque(false);
		c.setDoubleBuffered(false);
		panel.add(c);
		// BoxLayout takes effect at layout time, so setting it after adding the children still
		// stacks them vertically.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// return ourself since we will do the rendering
		return this;
	}

	/**
	 * Break up strings within value based on the newline characters
	 */
	private ArrayList tokenize(String value)
	{
		ArrayList results = new ArrayList();

		// Consecutive newlines yield no empty token, so "a\n\nb" gives two lines, not three.
		StringTokenizer st = new StringTokenizer(value, NEWLINE);
		while (st.hasMoreTokens())
			results.add(st.nextToken());

		return results;
	}

	//----------------------------------------------------------------
	/** @name Rendering information */
	//@{
	//----------------------------------------------------------------

	public Font getFont()
	{
		// Font and colours follow the current table header, falling back to the look-and-feel
		// defaults before any table has been seen.
		return header!=null?
			header.getFont():
			UIManager.getFont("TableHeader.font");
	}

	public Color getForeground()
	{
		return (header != null && header.isForegroundSet())?
			header.getForeground():
			UIManager.getColor("TableHeader.foreground");
	}

	public Color getBackground()
	{
		return (header != null && header.isBackgroundSet())?
			header.getBackground():
			UIManager.getColor("TableHeader.background");
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);

		// use hardware accelerated area filling when opaque
		setOpaque(color.getAlpha() == 255);
	}

	//----------------------------------------------------------------
	//@}

	/**
	 * Store the rendering information needed to redraw
	 *
	 * @param table the JTable used to hold the header
	 * @param row identifies row
	 * @param column identifies column
	 */
	private void cacheRenderingInfo(JTable table, int row, int column)
	{
		this.table = table;
		this.header = (table != null)? table.getTableHeader() : null;

		// The line count is recomputed only while rendering column 0 (or lower), and only after
		// some other column was rendered since. That is once per header pass, not once per cell.
		if (column > 0)
			needRefresh = true;
		else
		if (needRefresh)
		{
			needRefresh = false;

			// Any one-line sample measures the height of a line in the header font.
			JLabel lb = new JLabel("abcdef");
			lb.setFont(getFont());
			lineHeight = (int)lb.getPreferredSize().getHeight();

			// find the maximum number of lines
			TableColumnModel cm = table.getTableHeader().getColumnModel();

			lineCount = 0;
			for (int i = 0; i < cm.getColumnCount(); i++)
			{
				// Every header value is converted with toString, so none may be null.
				int n = tokenize((cm.getColumn(i)).getHeaderValue().toString()).size();
				if (n > lineCount)
					lineCount = n;
			}
		}
	}

	//----------------------------------------------------------------
	/** @name Utility */
	//@{
	//----------------------------------------------------------------

	private final static int max(int a, int b)
	{
		return a>=b? a : b;
	}

	//----------------------------------------------------------------
	//@}

	/**
	 * Insure all boundary insets are the same and at least 2
	 */
	private void fixInsets(Insets insets)
	{
		// Example: left 1 and right 3 become 3 and 3; left 0 and right 0 become 2 and 2. Top and
		// bottom follow the same rule.
		insets.left = max(insets.left, 2);
		insets.left = max(insets.left, insets.right);
		insets.right = insets.left;

		insets.top = max(insets.top, 2);
		insets.top = max(insets.top, insets.bottom);
		insets.bottom = insets.top;
	}

	// fillers are used to balance the vertical space above and
	// below the text used to mark the column headers
	private class Filler
		extends JComponent
	{
		private Dimension size;
		private final MultiLineHeaderCellRenderer parent;

		public Filler(MultiLineHeaderCellRenderer parent, int width, int height)
		{
			this.parent = parent;
			this.size = new Dimension(width, height);
		}
		public Dimension getMinimumSize()
		{
			return size;
		}
		public Dimension getMaximumSize()
		{
			return size;
		}
		public Dimension getPreferredSize()
		{
			return size;
		}
		public boolean isOpaque()
		{
			return false;
		}
	    /**
	     * Only occupies space; nothing is drawn.
	     */
	    public void paint(Graphics g) {}
	}
}
