package com.ralnoro.graphics.map;
import com.ralnoro.graphics.applets.MapAppComponent;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.ImageStore;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Panel that holds the map area and the map and marker color legends.
 */
public class MapChart extends JPanel implements ISASMapChart, ILegend, MouseListener
{
	protected ResourceBundle rb = null;
	protected boolean asApplication = false;
	protected int maxLegendTitleFontSize = 12;
	protected int maxLegendLabelFontSize = 12;
	protected Probe probe = new Probe();
	protected boolean validateFlag = false;

	double barSize = 0.025;
	double mapTransparency = 0.2;  // alpha value between 0 and 1.0
	boolean autoProject = false;

	protected boolean colorByListMap = false;
	protected boolean colorByListMarkers = false;
	
	protected boolean mapColorLegendOn = false;
	protected boolean markerColorLegendOn = false;
	protected Legend mapColorLegend = null;
	protected Legend markerColorLegend = null;
	
	protected int multipleLegendLayout = 2;
	protected int mapColorLegendLayout = 0;
	protected int markerColorLegendLayout = 0;

	protected boolean drilldown = true;

	protected boolean probeOn = true;
	
	protected StaticMapVariable urlVariable = null;

	protected MapPanelInterface mapArea = null;
	protected Applet applet = null;
	protected MapAppComponent mapComponent = null;

	protected JLegend mapColorLegendComponent = null;
	protected JLegend markerColorLegendComponent = null;

	protected boolean readyToDrawStuff = false;
	
	/** Action Listener for tracking changes made in the map. */
	transient ActionListener actionListener;
	
	protected boolean holdBuildFlag = true;
	protected boolean holdDisplayFlag = true;
	
	ImageStore imageStore = null; // set by setImageStore.
	
	// Each dimension is expressed as a fraction of the parent's size
	protected double maximumLegendWidthPercent = 0.7;
	protected double maximumLegendHeightPercent = 0.7;

	protected boolean linguisticSort = false;
	
	/**
	 * The legend container houses the legends and handles their layout.
	 */
	protected class LegendContainer extends JPanel
	{
		int legendPosition = 1;
		
		/**
		 * Changes the legend position.
		 * @param pos
		 */
		public void setLegendPosition(int pos)
		{ legendPosition = pos; }
	
		/** Remembers the preferred sizes of the legends. */
		Dimension prefMapLegendSize = new Dimension();
		Dimension prefMarkerLegendSize = new Dimension();
		
		Dimension savedPreferredSize = null;
		
		public LegendContainer()
		{
			setVisible(false);		// not visible until first used.
			setSize(800, 40);		// the height is definitely not correct, but it allows 
		}							// buildLegend() to create the legends.
		
		/**
		 * Posts the actionPerformed event, passing the specified command String.
		 * Only posts the event when an actionListener is listening.
		 */
		protected void showLegendWarningDialog()
		{
			if( actionListener != null )
			{
				String actionString = "LegendWarning";
				ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionString);
				actionListener.actionPerformed(e);
			}
		}
		
		
		/**
		 * Positions the legends within the container.
		 */
		public void doLayout()
		{
			super.doLayout();
			int count = getComponentCount();
			if( count <= 0 )
			{			// this statement also protects us against the size of the legend container
				setVisible(false);		// increasing when there are no legends.  
				return;
			}
			setVisible(true);
			// Clearing the cache makes the getPreferredSize call below recompute from the current
			// parent bounds.
			savedPreferredSize = null;			
			
			Dimension prefSize = getPreferredSize();
			Rectangle bounds = getBounds();
			int move = 0;
	
			if ((legendPosition != 0) && (legendPosition != 1)) {
				if (multipleLegendLayout == 0) {  // horizontal
					int cellWidth = bounds.width/count;
					// With two legends the marker legend starts right after the map legend's
					// preferred width; with one it starts at the origin.
					if(count == 2)
						move = prefMapLegendSize.width;
					else
						move = 0;
					
					if(mapColorLegendOn)
						mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
					if(markerColorLegendOn)
						markerColorLegendComponent.setBounds( move, 0, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
				}
				else // vertical
				{
					int cellWidth = bounds.width;
					int cellHeight = bounds.height/count;
					
					// With two legends the marker legend is placed below the map legend, offset by
					// its preferred height.
					if(count == 2)
						move = prefMapLegendSize.height;
					else
						move = 0;
					if(mapColorLegendOn)
						mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
					if(markerColorLegendOn)
						markerColorLegendComponent.setBounds( 0,move, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
				}
			} 
			else
			{
			// For positions 0 and 1, every layout value other than 0 and 2 stacks the legends
			// vertically.
			if ((multipleLegendLayout != 0) && (multipleLegendLayout != 2)) 
			{  // vertical
				int cellWidth = bounds.width;
				int cellHeight = bounds.height/count;
				
				if(count == 2)
					move = prefMapLegendSize.height;
				else
					move = 0;
				if(mapColorLegendOn)
					mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
				if(markerColorLegendOn)
					markerColorLegendComponent.setBounds( 0,move, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
			}
			else // horizontal
			{
				int cellWidth = bounds.width/count;
				if(count == 2)
					move = prefMapLegendSize.width;
				else
					move = 0;
				
				if(mapColorLegendOn)
					mapColorLegendComponent.setBounds( 0, 0, prefMapLegendSize.width, prefMapLegendSize.height);
				if(markerColorLegendOn)
					markerColorLegendComponent.setBounds( move, 0, prefMarkerLegendSize.width, prefMarkerLegendSize.height);
			}
			}
			// Cached so later getPreferredSize calls return this size without laying the legends
			// out again until the next doLayout.
			savedPreferredSize = prefSize;			
		}
		
		/**
		 * Tells the parent container how much room it needs so the parent container
		 * can make room.
		 */
		public Dimension getPreferredSize()
		{
			int count = getComponentCount();
			if( count <= 0 )
			{			// this statement also protects us against the size of the legend container
				return new Dimension(0, 0);
			}
			
			if( savedPreferredSize != null )
				return savedPreferredSize;
				
			// decide which layout to use
			boolean sideBySide = false;
			// This mirrors the horizontal or vertical choice doLayout makes for the same position
			// and layout values.
			if ((legendPosition != 0) && (legendPosition != 1)) {
				if (multipleLegendLayout == 0) 
					sideBySide = true;
				else
					sideBySide = false;
			}else
				if (multipleLegendLayout == 1) 
					sideBySide = false;
				else
					sideBySide = true;
			
			// The parent must be set here; this is reached only when the container holds at least
			// one legend.
			Rectangle parentBounds = getParent().getBounds();
			Dimension maxSize = new Dimension();

			// the maximum size of the whole legend container
			Dimension maxContainerSize = new Dimension(); 
			if ((legendPosition != 0) && (legendPosition != 1)){
				// For example, a parent 1000 pixels wide with the 0.7 limit allows 700 pixels, and
				// two side-by-side legends get 350 each.
				maxSize.width = (int) (parentBounds.width * maximumLegendWidthPercent);
				maxSize.height = parentBounds.height;
				
				// remembered to check the total size of the legends against it
				maxContainerSize = new Dimension(maxSize);

				if( count == 2 )
					if( multipleLegendLayout != 0 )
					{
						maxSize.height /= 2;
					}
					else
					{
						maxSize.width /= 2;
					}
			} else {
				maxSize.width = parentBounds.width;
				maxSize.height = (int) (parentBounds.height * maximumLegendHeightPercent);
				
				// remembered to check the total size of the legends against it
				maxContainerSize = new Dimension(maxSize);

				if( count == 2 )
				{  // two legends share the space
					if( multipleLegendLayout != 1 )
					{
						maxSize.width /= 2;
					}
					else
					{
						maxSize.height /= 2;
					}
				}
			}
			
			Dimension sizeOfEverything = layoutLegends(maxSize, sideBySide);

			// The total is checked against the whole container limit, while each legend was laid
			// out against maxSize, which is half of it when there are two legends.
			if( sizeOfEverything.height > maxContainerSize.height || sizeOfEverything.width > maxContainerSize.width )
			{
				// the thing's too big; bail and re-try
				showLegendWarningDialog();	// tell the user
				if( count == 1 )
				{				// special case - 1 legend remaining, it's too big, so give up
					 return new Dimension(0, 0);
				}
					// now we have at least 2 legends, try again.
				// leave out the marker color legend
				MapChart.this.markerColorLegendOn = false;
				
				// Alone, the map color legend may use the whole container limit rather than the
				// halved share it had with two legends.
				maxSize.setSize(maxContainerSize);
				
				sizeOfEverything = layoutLegends(maxSize, sideBySide);

				// reduce the second legend container's size to zero - no room.
				prefMarkerLegendSize = new Dimension(0, 0);
				MapChart.this.markerColorLegendOn = true;
				
				if( sizeOfEverything.height > maxSize.height || sizeOfEverything.width > maxSize.width )
				{				// even the map color legend alone doesn't fit
					 return new Dimension(0, 0);
				}
			} 
			return sizeOfEverything;
		}

		/** Lays out the legends and returns the size they need together. */
		protected Dimension layoutLegends(Dimension maxSize, boolean sideBySide)
		{
			boolean mapColorLegendFits = false;
			boolean markerColorLegendFits = false;
			boolean done = false;
			Dimension totalDim = new Dimension();	// gets the size of all components and is returned
					
			// the fonts have to be set before computing the size of the legend
			Font labelFont = mapColorLegend.getStyle().getLabelStyle().getFont();
			Font titleFont = mapColorLegend.getStyle().getTitleStyle().getFont();
			labelFont = FontManager.getFont(labelFont.getName(), labelFont.getStyle(), maxLegendLabelFontSize);
			titleFont = FontManager.getFont(titleFont.getName(), titleFont.getStyle(), maxLegendTitleFontSize);
			setFontOnLegend(mapColorLegend, titleFont, labelFont);
			setFontOnLegend(markerColorLegend, titleFont, labelFont);
			totalDim.setSize(0, 0);
			if( mapColorLegendOn )
			{
				prefMapLegendSize = layoutLegend(mapColorLegendComponent, maxSize, mapColorLegendLayout);
				
				if( sideBySide )
				{
					totalDim.width += prefMapLegendSize.width;
					// Side by side, widths add up and the height is the taller of the two;
					// stacked, it is the reverse.
					totalDim.height = Math.max(prefMapLegendSize.height, totalDim.height);
				}
				else
				{
					totalDim.width = Math.max(prefMapLegendSize.width, totalDim.width);
					totalDim.height += prefMapLegendSize.height;
				}

				// remember whether this legend fits
				if( prefMapLegendSize.width <= maxSize.width && prefMapLegendSize.height <= maxSize.height )
					mapColorLegendFits = true;
			}
			
			if( markerColorLegendOn )
			{
				prefMarkerLegendSize = layoutLegend(markerColorLegendComponent, maxSize, markerColorLegendLayout);
				
				if( sideBySide )
				{
					totalDim.width += prefMarkerLegendSize.width;
					totalDim.height = Math.max(prefMarkerLegendSize.height, totalDim.height);
				}
				else
				{
					totalDim.width = Math.max(prefMarkerLegendSize.width, totalDim.width);
					totalDim.height += prefMarkerLegendSize.height;
				}

				// remember whether this legend fits
				if( prefMarkerLegendSize.width <= maxSize.width && prefMarkerLegendSize.height <= maxSize.height )
					markerColorLegendFits = true;
			}
			
			if( (mapColorLegendOn && !mapColorLegendFits) || (markerColorLegendOn && !markerColorLegendFits) )
			{
				// a legend doesn't fit: return a size just over the maximum
				// so that the caller sees it is too big
				totalDim.setSize(maxSize.width+1, maxSize.height+1);
			}
			return totalDim;
		}
		
		/**
		 * Lays out the specified legend within the specified maximum size and returns its 
		 * preferredSize.
		 * @param legendComponent
		 * @param maxSize
		 * @return
		 */
		protected Dimension layoutLegend(JLegend legendComponent, Dimension maxSize, int legendLayout)
		{
			Legend legend = legendComponent.getLegend();
			legend.setWidth(-1.);		legend.setHeight(-1.);			// reset
			
			legendComponent.setMaximumSize(maxSize);
			// Layout 0 lets the position decide: positions 0 and 1 lay out by row, others by
			// column. Any other layout value leaves the legend's row setting as it is.
			if( legendLayout == 0 )
			{
				if ((legendPosition != 0) && (legendPosition != 1))
					legend.setLayoutByRow(false);
				else
					legend.setLayoutByRow(true);
			}
			
			// The maximum size is set first because the preferred size is read after it.
			return legendComponent.getPreferredSize();
		}
		
		public void paint(Graphics g)
		{
			// the legends are only painted once the map is built and displayed
			if( mapArea == null || holdDisplayFlag || holdBuildFlag )
				return;
			
			// readyToDrawStuff stays false until drawing is allowed, so the legends are not
			// painted before then.
			if( readyToDrawStuff )
				super.paint(g);
		}
		
		// Paints each legend at its own location.
		public void ssrpaint(Graphics g)
		{
			if( mapArea == null )
				return;
			Component[] c = getComponents();
			for (int i=0;i<c.length;i++)
			{
				// The translation is undone after each legend so the next one is placed from the
				// container origin.
				g.translate(c[i].getLocation().x,c[i].getLocation().y);
				c[i].paint(g);
				g.translate(-c[i].getLocation().x,-c[i].getLocation().y);
			}
		}
		
		public Dimension getMinimumSize()
		{
			int count = getComponentCount();
			if( count <= 0 )
				return new Dimension(25, 25);	// arbitrary
			else
				return getPreferredSize();
		}
	}
	
	/**
	 * Adds an ActionListener to the map chart.
	 */
	public synchronized void addActionListener(ActionListener l) {
		// The multicaster chains listeners; actionListener stays null while none are registered,
		// which is checked before events are posted.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Removes the ActionListener from the map chart.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	public void mouseClicked(MouseEvent e)
	{;}
	public void mousePressed(MouseEvent e)
	{;}
	public void mouseReleased(MouseEvent e)
	{;}
	public void mouseEntered(MouseEvent e)
	{
		// compose the status text from the object that generated the event.
		Component obj = e.getComponent();
		Component o = getParent();
		// Walks up the parent chain because the status line is available only through an enclosing
		// Applet.
		while( o != null && !(o instanceof Applet) )
			o = o.getParent();
		if( o == null )
			return;		// not inside an applet, no status line
		
		if( obj == mapColorLegendComponent || obj == markerColorLegendComponent )
			((Applet)o).showStatus(" ");
		else if( obj == mapArea )
			((Applet)o).showStatus(MapUtils.GRS(rb,"StatusText.Default.txt","Right click to access popup menu."));
	}
	
	public void mouseExited(MouseEvent e)
	{
		
		if( e.getComponent() == mapArea)
		{
			// The map area is repainted right away through its own Graphics, instead of through a
			// queued repaint.
			if( probeOn )
				((Component)mapArea).paint(((Component)mapArea).getGraphics());
		}
		
	}


	public void setDrilldown(boolean val)
	{ drilldown = val;}
	public boolean getDrilldown()
	{ return drilldown; }
	
	
    public void printAll(Graphics g)
    {
       ((Component)mapArea).invalidate();       
        validate();
        setMapView();
        printComponents(g);
    }    
	
	
	public void setApplet(Applet app)
	{
		applet = app;
	}

	public void setImageStore(ImageStore s) {
		imageStore = s;
	}
	
	public void setMapComponent(MapAppComponent comp) {
		mapComponent = comp;
	}
	
	public Image loadImage(String fullFilename) {
		return mapComponent.loadImage(fullFilename);
	}
	
	//### MapChart implementation

	/** Returns an indication of whether the color on the map varies
	 * by list. */
	public boolean isMapColorByList()
	{
		return colorByListMap;
	}

	/**
	 * Changes the coloring to vary with the list.  This is useless
	 * if there is no color variable in the map.
	 * @param colorByList turns on / off
	 */
	public void setMapColorByList(boolean colorByList)
	{
		colorByListMap = colorByList;
		
		// The color mapper is synchronized before the map and legends are rebuilt, because both
		// use it.
		syncMapColorMapper();
		buildMap();
		buildLegends();
		invalidate();
		
		// validateFlag records that a validation is pending for the next repaint.
		validateFlag = true;
		repaint();
	}

	/** Returns an indication of whether the color on the markers varies
	 * by list. */
	public boolean isMarkerColorByList()
	{
		return colorByListMarkers;
	}

	/**
	 * Changes the coloring to vary with the list.  This is useless
	 * if there is no color variable in the markers.
	 * @param colorByList turns on / off
	 */
	public void setMarkerColorByList(boolean colorByList)
	{
		colorByListMarkers = colorByList;
		
		// The marker color mapper is synchronized before the markers and legends are rebuilt.
		syncMarkerColorMapper();
		buildMarkers();
		buildLegends();
		invalidate();
		
		validateFlag = true;
		repaint();
	}

	/**
	 * Returns whether it is being used as an application.
	 */
	public boolean isAsApplication() {
		return asApplication;
	}

	/**
	 * Sets the flag for knowing whether we're executing as an application.
	 */
	public void setAsApplication(boolean asApplication) {
		this.asApplication = asApplication;
	}

	/** Changes the size of the marker bars
	 * @param m marker width, a whole number between 0 and 100;
	 * other values are ignored.
	 * @see #getMarkerWidth()
	 */
	public void setMarkerWidth(int m)
	{
		// Values outside 0 to 100 are ignored and the current size is kept.
		if( m < 0 || m > 100 )
			return;
		
		// The width is stored in thousandths, so 25 gives 0.025 and 100 gives 0.1.
		barSize = m / 1000.;
		// The marker size is reset before the markers are rebuilt with the new bar size.
		resetMarkerSize();
		buildMarkers();
		repaint();
	}

	/**
	 * Returns the size of the marker bars in the map.
	 * @see #setMarkerWidth(int)
	 */
	public int getMarkerWidth()
	{
		// The cast truncates; for example, 0.025 gives 25.
		return (int)(barSize * 1000.);
	}

	/**
	 * Returns the variable used to map to an URL.
	 */
	public StaticMapVariable getURLVariable()	{
		return urlVariable;
	}

	/**
	 * Specifies the variable used to map to an URL.
	 */
	public void setURLVariable(StaticMapVariable urlVariable)
	{
		this.urlVariable = urlVariable;
	}
	
	/**
	 * Opens the URL in the target window.
	 * @param linkText a URL
	 * @param targetIn a window name on the browser  (or _blank for a new window)
	 * @return whether the url was invoked.
	 */
	public boolean ShowURL(String linkText, String targetIn)
	{
		if( applet == null)
			return false;
			
		AppletContext appletContext = applet.getAppletContext();
				
		if(appletContext != null) 
		{
			// A null target opens the link in a new window.
			String target = "_blank";
			if( targetIn != null )
				target = targetIn;
			try
			{
				// A relative linkText is resolved against the applet's document base.
				URL url = new URL(applet.getDocumentBase(),linkText);
	
				if(appletContext != null)
					appletContext.showDocument(url, target);
			} catch (MalformedURLException e) {
				return false;
			} 
			// True means only that showDocument was called, not that the browser displayed the
			// page.
			return true;
		}
		return false;
	}


	/**
	 * Returns whether we sort alphabetically or case sensitive
	 */
	public boolean isLinguisticSort()
	{
		return linguisticSort;
	}

	/**
	 * Sets whether we sort alphabetically or case sensitive
	 * @param linguisticSort True - linguistic, False - case sensitive
	 */
	public void setLinguisticSort(boolean linguisticSort)
	{
		this.linguisticSort = linguisticSort;
	}
	
	/**
	 * Returns the map component's probe so the underlying mechanics
	 * of changing the probe can be controlled.
	 */
	public Probe getProbe()
	{
		return probe;
	}

	/**
	 * Sets how transparent the map is.
	 * @param d the transparency's value  0 <= d <= 1.
	 */
	public void setMapTransparency(double d)
	{
		// The value is stored without a range check.
		mapTransparency = d;
	}

	/**
	 * Returns whether the map should initially be projected.
	 */
	public boolean isAutoProject() {
		return autoProject;
	}

	/**
	 * Sets whether the map should initially be projected.
	 * @param autoProject true means the map is initially projected
	 */
	public void setAutoProject(boolean autoProject) {
		this.autoProject = autoProject;
	}
}
