package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;

import javax.swing.JComponent;

public class ScatterComponent extends JComponent
                              implements ActionListener, 
                              CellItemInterface,
                              CustomBaseLineValueInterface,
                              DataFilterListenerInterface,
                              DataRangeInterface,
                              GraphBackgroundInterface,
                              LayerInterface,
                              MouseListener, 
                              MouseMotionListener, 
                              Printable,
                              PropertyInterface,
                              RedrawListener, 
                              RoleInterface,
                              RoleListenerInterface,
                              ScatterComponentInterface,
                              TextListenerInterface,
                              TransformInterface,
                              UpdateInterface,
                              URLSourceInterface,
                              ViewportInterface,
                              ViewportListenerInterface {
    /** boolean that indicates whether the x axis needs to be redrawn */
    protected boolean redrawXAxis;

    /** boolean that indicates whether the y axis needs to be redrawn */
    protected boolean redrawYAxis;

    /** boolean that indicates whether addNotify has already been handled */
    protected boolean addNotifyCalled;


    /** Width of the scatter component */
    protected int compWidth;

   /** Height of the scatter component */
    protected int compHeight;
   
    /** Back buffer image of the chart */
    protected Image backBuffer;

    /** 
    * Graphic environment associated with the chart's data; this graphic 
    * environment is tied to the back buffer
    */
    protected Graphics2D gBack;


    /** Color to draw the background of the scatter component */
    protected Color backColor;

    /** Empty dimension object for various legend calculations and operations */
    protected Dimension nullDim;

    /**  ScatterObjectJ2D */
    protected ScatterObjectJ2D chart;

    /** The axis for the x axis */
    protected Axes xAxis;

    /** The axis for the y axis */
    protected Axes yAxis;

    /** The plot's wall object */
    protected Wall wall; 


    /** Parent frame of the scatter component */
    protected Frame parentFrame;


    /** Tool bar component for interaction with the chart */
    protected Component toolBar;

    /** Global defaults for interaction with chart */
    protected GlobalDefaults globalDefaults; 
 


    /**
     * Builds a custom color scheme from the colors of the chart's
     * color ramp, marker outline, wall and x axis.
     */
    protected ColorSchemeInterface getCustomScheme() {
        Color axisClr = null;
        Color labelClr = null;
        Color valueClr = null;
        Color outlineClr = null;

        Color[] dataClrs = null;
        Color[] itemClrs = null;
        ColorScheme out = null;

        ColorInterface colorRamp = null;

        TextStyleInterface ts = null;
        LineStyleInterface ls = null;

        if (chart != null) {
            colorRamp = chart.getColorRamp();

            if (colorRamp != null) {
                dataClrs = colorRamp.getColors();
            } else {
                return null;
            }

        } else {
            return null; // nothing we can do
        }
 
        itemClrs = new Color[18]; // this will hold all of the item colors to be stored in ColorScheme 

        if (itemClrs == null) {
            return null;
        }
      
        // if the marker outline is present, then try to harvest it, too 
        if (chart != null) {
            outlineClr = chart.getMarkerOutlineColor();
            if (outlineClr == null) {
                outlineClr = Color.black;
            }
        } else {
            outlineClr = Color.black;
        }        

        // if the background wall isn't present, then use the default color
        Color wallClr;
        if (wall != null) {
            wallClr = wall.getSolidBackground();
            if (wallClr == null) {
                wallClr = new Color(225, 225, 255);
            }
        } else {
            wallClr = new Color(225, 225, 255);
        }


        if (xAxis != null) {
            ls = xAxis.getLine();
            if (ls != null) {
                axisClr = ls.getColor();
            }

            ts = xAxis.getLabel();
            if (ts != null) {
                labelClr = ts.getColor();
            }

            ts = xAxis.getValues();
            if (ts != null) {
                valueClr = ts.getColor();
            }
        } else {
            axisClr = valueClr = labelClr = Color.black;
        }

        // Fall back to black for any color that could not be found
        if (labelClr == null) {
            labelClr = Color.black;
        }
        if (valueClr == null) {
            valueClr = Color.black;
        }
        if (axisClr == null) {
            axisClr = Color.black;
        }

             itemClrs[1] = backColor;
             itemClrs[15] = wallClr;
             itemClrs[3] = wallClr; 
             itemClrs[5] = Color.black;
	     itemClrs[10] = Color.black;
	     itemClrs[9] = new Color(128,128,128);
	     itemClrs[8] = Color.black;
	     itemClrs[0] = axisClr;
             itemClrs[4] = Color.black;
             itemClrs[6] = outlineClr;
	     itemClrs[2] = Color.black;
             itemClrs[11] = labelClr;
             itemClrs[12] = valueClr;
	     itemClrs[13] = Color.black;

            out = new ColorScheme("Custom", dataClrs, itemClrs);

            return out;
   }




    /**
     * Returns whether the chart's data has changed.
     */
    protected boolean didChartDataChange() {
        if (chart == null) {
            return false;
        } else {
            return chart.getDataChanged();
        }
    }


    /**
     * Determines whether the graph should be redrawn. If the axes need to be
     * redrawn the view parameters are updated as well.
     */
    protected boolean doChartRedraw() {
        boolean redraw = false;

        if ((chart == null) || (xAxis == null) || yAxis == null) {
            return false;
        } else {
            redraw = chart.isRedrawRequired() || redrawXAxis|| redrawYAxis;

            if (redrawXAxis || redrawYAxis ){
                updateViewParameters(null, 0);
            }
        }

        return redraw;

    }

    /**
     * Determines whether the graph should be rebuilt.
     *
     * @return true (if the chart must be rebuilt) or false (if the chart can remain as is).
     */
    protected boolean doChartBuild( Object buildData) {
        if (chart == null) {
            return false;
        } else if (buildData != null && buildData instanceof Boolean && (Boolean)buildData == true) {
            return true;
        } else {
            if (chart.isRebuildRequired()) {
                return true;
            } else {
                return false;
            }
        }
    }



    /**
     * Returns the visible x range as a fraction of the full data range, where a result below 1.0
     * means zoomed in. For example, full data 0..100 shown as 20..70 gives 50/100 = 0.5. Exactly
     * 1.0 is returned whenever both lengths match.
     */
    protected double getXZoom ( ) {
        double dataMin = chart.getMinX(true);
        double dataMax = chart.getMaxX(true);
        double zoomMin = chart.getMinX(false);
        double zoomMax = chart.getMaxX(false);

        double dataLen = dataMax - dataMin;
        double zoomLen = zoomMax - zoomMin;

        if ( dataLen == zoomLen ) {
            return 1.0; // full view
        } else {
            return zoomLen/dataLen; // zoom out value
        }
    }

    protected double getYZoom ( ) {
        double dataMin = chart.getMinY(true);
        double dataMax = chart.getMaxY(true);
        double zoomMin = chart.getMinY(false);
        double zoomMax = chart.getMaxY(false);

        double dataLen = dataMax - dataMin;
        double zoomLen = zoomMax - zoomMin;

        if ( dataLen == zoomLen ) {
            return 1.0; // full view
        } else {
            return zoomLen/dataLen; // zoom out value
        }
    }


   /**
    * A NaN factor leaves that axis unchanged, and nothing happens if both are NaN. A positive
    * factor narrows the view by factor times the full length, half from each end. A negative
    * factor widens it, but never past the full data range.
    */
   protected void doZoom (double xZoom, double yZoom) {
        boolean maintainRatio = false; // used to determine if we have bubbles
        double xlen = 0;
        double ylen = 0;

        double limit = .0001; // used to limit zooming to .01%

        if (chart == null || ( Double.isNaN(xZoom) && Double.isNaN(yZoom) )){
            return;
        }

        if (chart.isBubbleStylePlot() == true) { // bubble charts
             maintainRatio = true;
        }

        if (globalDefaults != null) {
            limit = globalDefaults.zoomLimitParm;
        }


        // Bubble plots give both axes the same factor, so the plot's aspect ratio is kept. When
        // both factors are given, the larger one wins.
        if (maintainRatio) {
            // align zoom ranges together so that existing ratio of plot is not distorted
            if (Double.isNaN(yZoom) ) {
                // use x zoom if only that value was available
                yZoom = xZoom;
            } else if (Double.isNaN(xZoom)) {    
                // use y zoom if only that value was available
                xZoom = yZoom;
            } else if (xZoom > yZoom) {
                // use larger zoom value if both were supplied
                yZoom = xZoom;
            } else if (yZoom > xZoom) {
                xZoom = yZoom;
            }
        }


        double minX = chart.getMinX(false);
        double minY = chart.getMinY(false);
        double maxX = chart.getMaxX(false);
        double maxY = chart.getMaxY(false);
        double fullMinX = chart.getMinX(true);
        double fullMinY = chart.getMinY(true);

        double fullMaxX = chart.getMaxX(true);
        double fullMaxY = chart.getMaxY(true);
        double fullLenX = fullMaxX - fullMinX; // lengths used for zoom limiting
        double fullLenY = fullMaxY - fullMinY;

        if (!Double.isNaN(xZoom)) {

            xlen = (fullMaxX - fullMinX)*xZoom;
        }

        if (!Double.isNaN(yZoom)) {
            ylen = (fullMaxY - fullMinY)*yZoom;
        }


        // For example, with full range 0..100, view 0..100 and xZoom 0.1, xlen is 10 and the new
        // view is 5..95.
        double newMinX = Math.max(minX + xlen/2.0, fullMinX);
        double newMinY = Math.max(minY + ylen/2.0, fullMinY);
        double newMaxX = Math.min(maxX - xlen/2.0, fullMaxX);
        double newMaxY = Math.min(maxY - ylen/2.0, fullMaxY);


         // now check the min max with the zoom limit

         newMinX = Math.min(newMinX, (fullMinX + fullLenX/2.0  - fullLenX*limit) );
         newMinY = Math.min(newMinY, (fullMinY + fullLenY/2.0 - fullLenY*limit) );

         newMaxX = Math.max(newMaxX, (fullMaxX - fullLenX/2.0 + fullLenX*limit) );
         newMaxY = Math.max(newMaxY, (fullMaxY - fullLenY/2.0 + fullLenY*limit) );

        // The new viewport replaces any brush selection, which is cleared right after.
        setViewport(1, newMinX, newMaxX, newMinY, newMaxY, Double.NaN, Double.NaN);

        removeBrush(false);
    }


    /**
     * The full chart is drawn into g before paint is called, so paint always runs on the chart
     * state that was just drawn.
     */
    public void update(Graphics g) {
        fullDraw(g, -10);

        paint(g);
    }






    /**
     * super.addNotify always runs, but the setup below runs only once per attach. removeNotify
     * clears the flag, so a component that is removed and added again is set up again.
     */
    public void addNotify() {
        super.addNotify();
        if (addNotifyCalled) {
            return;
        }
        addNotifyCalled = true;

        Component c = this;
        // get the parent frame
        while ((c = c.getParent()) != null) {
            if (c instanceof Frame) {
                parentFrame = (Frame)c;
                break;
            }
        }


        if (backBuffer == null) { // create a new back buffer and gets its graphics environment
            createBackBuffer();
        }

        try {
            addMouseListener(this);
            addMouseMotionListener(this);
        } catch (NullPointerException e) {
            // ignored
        }

        // The back buffer is rebuilt on every attach, so the graph is marked for a full rebuild
        // instead of reusing old drawing state.
        if (chart != null) { // when the parent is added back into the display, let the graph rebuild itself
            chart.setRebuildRequired(true);
        }

        repaint();
}




    /**
     * The back buffer and its Graphics2D are released before detaching, and both are set to null.
     * This makes the next addNotify create fresh ones.
     */
    public synchronized void removeNotify() {
        if (backBuffer != null) {
            backBuffer.flush();
        }
        backBuffer = null;
        if (gBack != null) {
            gBack.dispose();
        }
        gBack = null;

        if (toolBar != null) {
            if (toolBar.isVisible()) {
                toolBar.setVisible(false);
            }
        }

        // Resetting this flag lets the next addNotify run its full setup again.
        addNotifyCalled = false;

        super.removeNotify();
}


    /**
     * A negative lgW or lgH means "use the default". Side positions (3 or 4) default to 20% of the
     * width and the full height, for example 100 pixels wide on a 500-pixel component. All other
     * positions default to the full width and 20% of the height. The shared nullDim is returned
     * when there is no chart, no visible legend, or no preferred size.
     */
    protected Dimension setLegendDimension(LegendObjectJ2D legend, int lgW, int lgH) {
        Dimension dim = nullDim; // used when there is no legend

        if (chart == null || (legend == null)) {
            return dim;
        }

        int pos = legend.getPosition();


        if (!legend.isVisible()) { // Nothing needed here
            return dim;
        } else if (pos == 3 || pos == 4) {
            if (lgW < 0) {
                lgW = (int) (compWidth*.20); // side placement with a width of 20% of the component
            }

            if (lgH < 0) {
                lgH = compHeight;
            }

            legend.setMaximumSize(lgW, lgH);
        } else { // Legend width will be 100% of the component and 20% in height
            if (lgW < 0) {
                lgW = compWidth;
            }

            if (lgH < 0) {
                lgH = (int) (compHeight*.20);
            }

            legend.setMaximumSize(lgW, lgH);
        }

        dim = legend.getPreferredSize(); // create a preferred size
                                       // based on the maximum available size
        if (dim == null) {
            return nullDim;
        }

        return dim;
    }

    // Resizing the component passes the new size on to doResize
    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }



    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        doResize(width, height, true);

    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }


    /**
     * The new size is passed to doResize after the superclass has applied it.
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);
        doResize(width, height, true);

    }

}
