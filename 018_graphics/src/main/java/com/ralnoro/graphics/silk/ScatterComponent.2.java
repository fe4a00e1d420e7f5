package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKInfo;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ScatterComponent
	extends JComponent
	implements ActionListener, CellItemInterface, CustomBaseLineValueInterface,
		DataFilterListenerInterface, DataRangeInterface, GraphBackgroundInterface,
		LayerInterface, MouseListener, MouseMotionListener, Printable,
		PropertyInterface, RedrawListener, RoleInterface, RoleListenerInterface, 
		ScatterComponentInterface, TextListenerInterface, TransformInterface,
		UpdateInterface, URLSourceInterface, ViewportInterface, ViewportListenerInterface
{
	// drawing state
	protected boolean viewUpdate, legendUpdateRequired, bufferUpdateRequired;
	protected boolean noBackBufferDraw, printToPage;
	protected int compWidth, compHeight, viewportX, viewportY, viewportWidth,viewportHeight;
	protected double imageBlend;
	protected Image backBuffer, backImage, gpBackImage, scaledBackImage;
	protected Graphics2D gBack;
	protected Color backColor, backColor2;
	protected GradientPaint gp;
	// layout settings
	protected int xMargin, yMargin, imageFitStyle, numRespVars,
                  maxLegendWidth, maxLegendHeight; // negative means derive from component size
	protected Object grpVarValue, clrVarValue, grpIdxVarValue;
	// instance variables
	protected ScatterObjectJ2D chart;
	protected Axes xAxis, yAxis;
	protected DataFilterReadInterface dataFilter;
	// popup menu instance variables
	protected JMenuItem propMI, dataMI, copyMI;
	protected String propAC, dataAC, copyAC;
	// Stats-specific menu stuff
	protected JMenuItem lineTypeMI, plotTypeMI;
	protected String lineTypeAC, plotTypeAC;
	// debugging menu item
	protected JMenuItem saveDataMI;
	protected String saveDataAC;
        protected Title titles;
        protected Footnote footnotes;
        protected LegendObjectJ2D grpLegend, shpLegend, curLegend;
	protected GlobalDefaults globalDefaults;
	protected ResourceBundle resbld;

	// Fill with the gradient image or background color, then draw the background image
	protected void eraseBackground(Graphics g)
	{
		Composite c = null;
		Graphics2D g2 = null;
		if(g == null)
			return;
		if(g instanceof Graphics2D)
			g2 = (Graphics2D)g;
		// A gradient image takes precedence over the plain background color.
		if(gpBackImage != null)
			g.drawImage(gpBackImage, 0, 0, this);
		else
		{
			g.setColor(backColor);
			g.fillRect(0, 0, compWidth, compHeight);
		}
		// The alpha composite is set after the fill, so imageBlend fades only the background
		// image, never the color or gradient underneath.
		if(g2 != null && imageBlend < 1.0)
		{
			c = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float)imageBlend));
		}
		if(backImage != null)
		{
			int w, h, ix, iy;
			switch(imageFitStyle)
			{
				case 0: // stretched
					if(scaledBackImage != null)
						g.drawImage(scaledBackImage, 0, 0, this);
					break;
				case 1: // tiled
					w = backImage.getWidth(this);
					h = backImage.getHeight(this);
					// Zero or unknown image sizes (not yet loaded) would keep the tiling loops
					// from advancing, so tiling is skipped.
					if(w > 0 && h > 0)
					{
						for(iy = 0; iy < compHeight; iy += h)
							for(ix = 0; ix < compWidth; ix += w)
								g.drawImage(backImage, ix, iy, this);
					}
					break;
				// Style 2 centers, 4 is top-centered, 5 bottom-right, 6 top-left and 7
				// bottom-left. An image larger than the component gets negative offsets and is
				// cropped. Styles not listed draw no image.
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
					h = backImage.getHeight(this);
					w = backImage.getWidth(this);
					if(imageFitStyle == 4)
					{
						iy = 0;
						if(w > 0)
							ix = (compWidth - w)/2;
						else
							ix = 0;
					}
					else if(imageFitStyle == 6)
					{
						ix = iy = 0;
					}
					else if(imageFitStyle == 5)
					{
						if(h > 0)
							iy = compHeight - h;
						else
							iy = 0;
						if(w > 0)
							ix = compWidth - w;
						else
							ix = 0;
					}
					else if(imageFitStyle == 7)
					{
						if(h > 0)
							iy = compHeight - h;
						else
							iy = 0;
						ix = 0;
					}
					else
					{
						// For example, a 100-wide image in a 400-wide component is drawn at x =
						// 150.
						if(w > 0)
							ix = (compWidth - w)/2;
						else
							ix = 0;
						if(h > 0)
							iy = (compHeight - h)/2;
						else
							iy = 0;
					}
					g.drawImage(backImage, ix, iy, this);
					break;
			}
		}
		// Restores the caller's composite so later drawing is not blended.
		if(c != null && g2 != null)
			g2.setComposite(c); // restore the original composite
	}

    /**
     * With no source image this returns the component's own graphics. Non-2D graphics are disposed
     * and null is returned; the caller must dispose what it gets back.
     */
    protected Graphics2D getGraphics2D(Image source)
	{
		Graphics g = null;
		if(source == null)
			g = getGraphics();
		else
			g = source.getGraphics();
		if(g instanceof Graphics2D)
			return (Graphics2D)g;
		if(g != null)
			g.dispose();
		return null;
	}

	protected Color getAverageShading(Color oldColor1, Color oldColor2, Color newColor1)
	{
		Color c = newColor1;
		if(newColor1 == null)
			return null;
		if(oldColor1 != null && oldColor2 != null)
		{
			int r1 = oldColor1.getRed(), g1 = oldColor1.getGreen(), b1 = oldColor1.getBlue(),
				r2 = oldColor2.getRed(), g2 = oldColor2.getGreen(), b2 = oldColor2.getBlue(),
				rn = newColor1.getRed(), gn = newColor1.getGreen(), bn = newColor1.getBlue();
			double sum1, sum2, factor;
			sum1 = r1 + g1 + b1;
			sum2 = r2 + g2 + b2;
			// A black oldColor1 would divide by zero, so newColor1 is returned unchanged.
			if(sum1 <= 0)
				return newColor1;
			// Scales newColor1 by how much darker or lighter oldColor2 is than oldColor1. For
			// example, old sums 300 and 150 give factor 0.5, so (200,100,0) becomes (100,50,0).
			factor = sum2 / sum1;
			int r, g, b;
			r = (int)(rn * factor);
			g = (int)(gn * factor);
			b = (int)(bn * factor);
			// keep valid
			if(r < 0)
				r = 0;
			else if(r > 255)
				r = 255;
			if(g < 0)
				g = 0;
			else if(g > 255)
				g = 255;
			if(b < 0)
				b = 0;
			else if(b > 255)
				b = 255;
			c = new Color(r, g, b);
		}
		return c;
	}

	protected Image createImage()
	{
		if(compWidth > 0 && compHeight > 0)
			return createImage(compWidth, compHeight);
		return null;
	}

	/**
	 * The old graphics is disposed before the buffer it draws into is flushed and replaced.
	 */
	protected void createBackBuffer()
	{
		if(gBack != null)
			gBack.dispose();
		if(backBuffer != null)
			backBuffer.flush();
		// When either size is not positive no buffer is made, and gBack then comes from the
		// component itself.
		backBuffer = createImage(); // get new buffer
		gBack = getGraphics2D(backBuffer);
		// The gradient colors are reapplied after the buffer is replaced.
		if(gp != null) // reset gradient backColor
			setGradientBackground(gp.getColor1(), gp.getColor2(), null);
	}

	protected void setupAxisFonts(int height)
	{
		if(compHeight == height)
			return;
		if(xAxis != null)
			xAxis.setDefaultFontSize(height);
		if(yAxis != null)
			yAxis.setDefaultFontSize(height);
	}

	protected void doResize(int width, int height, boolean create)
	{
		int lgW = maxLegendWidth, lgH = maxLegendHeight; // get settings, if any
		// An unchanged size does nothing, so no fonts, legends or buffers are touched.
		if(compWidth == width && compHeight == height)
			return;
		// Must run before compHeight is updated, because setupAxisFonts compares against the old
		// height.
		setupAxisFonts(height);
		compWidth = width;
		compHeight = height;
		if(create)
			createBackBuffer();
		// Negative settings mean no limit was given: legends may use 20% of the width (500 -> 100)
		// and the full height.
		if(lgW < 0)
			lgW = (int)(compWidth * .2);
		if(lgH < 0)
			lgH = compHeight;
		if(grpLegend != null)
			grpLegend.setMaximumSize(lgW, lgH);
		if(shpLegend != null)
			shpLegend.setMaximumSize(lgW, lgH);
		if(chart != null)
		{
			chart.calculateMarkerSize(compWidth, compHeight);
			chart.setPickAreaBounds(0, 0, compWidth, compHeight);
		}
		if(titles != null)
			titles.setComponentBounds(xMargin, yMargin,
				compWidth - 2*xMargin, compHeight - 2*yMargin);
		if(footnotes != null)
			footnotes.setComponentBounds(xMargin, yMargin,
				compWidth - 2*xMargin, compHeight - 2*yMargin);
		viewUpdate = true;
		// rescale a stretched background image to the new size
		if(scaledBackImage != null)
			setImageBackground(backImage, new Integer(0), 0, 0, imageBlend);
		synchronized(this)
		{
			bufferUpdateRequired = true;
		}
	}

	/**
	 * Returns a new array in the order x, y, width, height.
	 */
	protected int[] getViewport()
	{
		int[] out = new int[4];
		if(out == null)
			return null;
		out[0] = viewportX;
		out[1] = viewportY;
		out[2] = viewportWidth;
		out[3] = viewportHeight;
        return out;
	}

	/**
	 * Rejects a negative origin or a non-positive size and leaves the previous viewport in place.
	 */
	protected boolean setViewport(int x, int y, int width, int height)
	{
		if(x < 0 || y < 0 || width <= 0 || height <= 0)
			return false;
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
		return true;
	}

	protected int getTipContents(Vector v, String[] contents)
	{
		// Returns 0 when there is no chart or either argument is null.
		if(chart != null && v != null && contents != null)
			return chart.getPickContents(v, contents);
		return 0;
	}

	protected boolean isScrollItemVisible(int which)
	{
		return false;
	}

	protected void showTip(Graphics g, int x, int y)
	{
		String s;
		ToolTip tip = getTipBackGround();
		// Nothing is drawn without a Graphics2D or when there is no tip text for the point.
		if(g != null && g instanceof Graphics2D)
		{
			if ((s = getTipText(x, y)) == null)
				return;
			tip.paint(this, (Graphics2D)g, new Point(x, y), s);
		}
	}

	protected JPopupMenu buildMenu()
	{
		JPopupMenu m = new JPopupMenu();
		JMenuItem mi;
		JMenu m2;
		JPopupMenu m3;
		URL url = null;
		String s;
		if(m == null)
			return null;
		loadNLSStrings();

		// Heavyweight popups so the menu is not hidden behind heavyweight components.
		m.setLightWeightPopupEnabled(false);
		// Graph proper
		mi = propMI = new JMenuItem(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Graph_Properties_MenuItem.txt", "Graph Properties..."));
		if(mi != null)
		{
			m.add(mi);
			mi.setMnemonic('G');
			mi.setActionCommand(propAC);
			mi.addActionListener(this);
		}
		JMenu actionMenu = MenuUtilities.getMenu(this.getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/StandardActionMenu.xml"), this);
		m.add(actionMenu);
		m.addSeparator();
		// Type of Stats chart selection
		if((m2 = new JMenu(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Chart_Type_MenuItem.txt", "Chart Type"))) != null)
		{
			m2.setMnemonic('Y');
			if((m3 = m2.getPopupMenu()) != null) // force heavyweight popup
			    m3.setLightWeightPopupEnabled(false);
			mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
				"ScatterComponent.Line_PlotType_MenuItem.txt", "Line"));
			lineTypeMI = mi;
			if(mi != null)
			{
				m2.add(mi);
				mi.setMnemonic('L');
				mi.setActionCommand(lineTypeAC);
				mi.addActionListener(this);
			}
			mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
				"ScatterComponent.Plot_PlotType_MenuItem.txt", "Plot"));
			plotTypeMI = mi;
			if(mi != null)
			{
				m2.add(mi);
				mi.setMnemonic('P');
				mi.setActionCommand(plotTypeAC);
				mi.addActionListener(this);
			}
			m.add(m2);
		}
		// Plot/line plot data
		mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Data_Options_MenuItem.txt", "Data Options..."));
		dataMI = mi;
		if(mi != null)
		{
			m.add(mi);
			mi.setMnemonic('D');
			mi.setActionCommand(dataAC);
			mi.addActionListener(this);
		}
		m.addSeparator();
		// Copy
		mi = new JMenuItem(ResourceLoader.getResourceString(resbld,
			"ScatterComponent.Copy_ClipboardMenuItem.txt", "Copy"));
		copyMI = mi;
		if(mi != null)
		{
			m.add(mi);
			mi.setMnemonic('C');
			mi.setActionCommand(copyAC);
			mi.addActionListener(this);
		}
		// Debugging: save data item, only when the class is loaded from the development tree
		m.addSeparator();
		// This item is added only when the class was loaded from a path containing the development
		// tree name.
		if((url = SILKInfo.findClass("com.ralnoro.graphics.silk.ScatterComponent")) != null &&
			(s = url.toExternalForm()) != null && s.indexOf("MyProjects/Java/Silk9.1") >= 0)
		{
			mi = new JMenuItem("Save Data to XML");
			saveDataMI = mi;
			if(mi != null)
			{
				m.add(mi);
				mi.setMnemonic('S');
				mi.setActionCommand(saveDataAC);
				mi.addActionListener(this);
			}
		}
		return m;
	}

	/**
	 * True if any variable index from firstVar to lastVar inclusive fills one of the listed roles.
	 * dataFilter must be non-null, and an empty range gives false.
	 */
	protected boolean isOurVariable(int firstVar, int lastVar)
	{
		Object varId;
		String[] roles = new String[]{ "Category", "Response",
			"Color", "Size", "Opacity" };
		int i, j;
		for(i = firstVar; i <= lastVar; i++)
		{
			if((varId = dataFilter.getVariableId(i)) != null)
			{
				for(j = 0; j < roles.length; j++)
					if(varId.equals(getVariable(roles[j])))
						return true;
			}
		}
		return false;
	}

	public Color getBackground()
	{
		return backColor;
	}

	// redefine to fill in default color
	public void setBackground(Color bg)
	{
		// A null color leaves the gradient and color state as they are but is still passed on to
		// JComponent.
		if(bg != null)
		{
			gp = null;
			gpBackImage = null;
			backColor = bg;
			backColor2 = null;
			synchronized(this)
			{
				bufferUpdateRequired = true;
			}
		}
		super.setBackground(bg);
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		Graphics2D g;
		int newWidth, newHeight, oldWidth, oldHeight, maxWidth, maxHeight,
			xTrans, yTrans;
		double compAspect, maxAspect;
		boolean oldDraw;
		AffineTransform defaultXfm, xfm;
		g = (Graphics2D)graphics;
		// optionally limit the print resolution
		maxWidth = (int)pageFormat.getImageableWidth();
		if(globalDefaults != null && globalDefaults.maxPrintableResolutionX > 0)
			maxWidth = Math.min(maxWidth, globalDefaults.maxPrintableResolutionX);
		maxHeight = (int)pageFormat.getImageableHeight();
		if(globalDefaults != null && globalDefaults.maxPrintableResolutionY > 0)
			maxHeight = Math.min(maxHeight, globalDefaults.maxPrintableResolutionY);
		// Only page 0 exists; every other index reports NO_SUCH_PAGE.
		switch(pageIndex)
		{
			case 0:
				oldWidth = compWidth;
				oldHeight = compHeight;
				// Worked example: a 400x300 component has aspect 1.333. A 500x500 printable area
				// has aspect 1.0, so the graph prints at 500x375 and yTrans is (500-375)/2 = 62.
				compAspect = (double)compWidth / compHeight;
				maxAspect = (double)maxWidth / maxHeight;
				
				if(!printToPage && compAspect != maxAspect)
				{
					// need to adjust scaling to not distort graph
					if(compAspect > maxAspect)
					{
						// scale to fit horizontally
						newWidth = maxWidth;
						newHeight = (int)(newWidth / compAspect);
					}
					else
					{
						// scale to fit vertically
						newHeight = maxHeight;
						newWidth = (int)(newHeight * compAspect);
					}
				}
				else
				{
					newWidth = maxWidth;
					newHeight = maxHeight;
				}
				// center output in the printable area when preserving the aspect ratio
				xTrans = (int)Math.max((pageFormat.getImageableWidth() - newWidth)/2.0,
					0.0);
				yTrans = (int)Math.max((pageFormat.getImageableHeight() - newHeight)/2.0,
					0.0);
				defaultXfm = g.getTransform();
				xfm = new AffineTransform(defaultXfm); // need to start with existing
				xfm.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);
				g.setTransform(xfm);
				// doResize temporarily swaps compWidth/compHeight to the printed size with create
				// false, so the on-screen back buffer is kept. The old size is restored below once
				// paint returns.
				doResize(newWidth, newHeight, false); // temporarily modifies instance vars
				if(chart != null)
					chart.setRebuildRequired(true);
				viewUpdate = true;
				oldDraw = noBackBufferDraw;
				// Paint straight to the printer graphics instead of through the back buffer; the
				// previous flag is restored after printing.
				noBackBufferDraw = true;
				paint(graphics);
				doResize(oldWidth, oldHeight, false); // restore instance variables for user view
				if(chart != null)
					chart.setRebuildRequired(true);
				viewUpdate = true;
				noBackBufferDraw = oldDraw;
				return Printable.PAGE_EXISTS;
			default:
				break;
		}
		return Printable.NO_SUCH_PAGE;
	}

	// Legend update functions
	protected boolean updateLegend(LegendObjectJ2D legend)
	{
		boolean update = false;
		int n = 0;
		Object curGrpVar = null, typVar = null, curGrpIdxVar = null, curClrVar = null;
		Object[] values = null, v = null;
		Color[] clrs = null;
		if(legend == null || chart == null || dataFilter == null)
			return false;
		n = chart.getNumberResponse();
		curGrpVar = chart.getGroup();
		curClrVar = chart.getVariable("Color");
		curGrpIdxVar = chart.getGroupIndex();
		if((typVar = chart.getMarkerShape()) != null && !(typVar instanceof String))
			typVar = null;
		if(legend == grpLegend)
		{
			// Variables are compared by reference, so the group legend is only refilled when
			// visible and when a role variable object, the response count, or the update flag
			// changed.
			if(legend.isVisible() && (legendUpdateRequired ||
				(curGrpVar != null && grpVarValue != curGrpVar) ||
				(curClrVar != null && clrVarValue != curClrVar) ||
				grpIdxVarValue != curGrpIdxVar || n != numRespVars))
			{
				// Either we have no group and have a colorRamp, or we simply have groups
				if(curGrpVar == null && curClrVar != null)
				{
					ColorInterface ci;
					if((ci = chart.getColorRamp()) != null)
						legend.setValues(ci.getColors(), null, ci.getBreaks(), null, true);
				}
				else if((values = chart.getValues(ROLE_GROUP)) == null)
					legend.setVisible(false);
				else
				{
					// use labels when available, otherwise the values
					if((v = chart.getLabels(ROLE_GROUP)) == null)
					    v = values;
					legend.setValues(v,
						chart.getMarkers(ROLE_GROUP, values, true),
						chart.getLines(ROLE_GROUP, values, true), false);
				}
			}
		}
		else if(legend == shpLegend)
		{
			if((values = chart.getValues(ROLE_SHAPE)) == null)
				legend.setVisible(false);
			else if(values.length > 0) // nothing to set on no values
			{
				clrs = chart.getColors(ROLE_SHAPE, values);
				legend.setValues(clrs, chart.getShapeTypes(values),
					values, chart.getShapeFills(values), false);
			}
		}
		// curLegend always advances, whether or not this legend changed.
		curLegend = getNextLegend();
		return update || legend.isUpdateRequired();
	}
}
