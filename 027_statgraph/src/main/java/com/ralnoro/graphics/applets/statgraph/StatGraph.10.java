package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.text.Message;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JComponent;
import org.w3c.dom.Element;

public class StatGraph
{

    public JComponent rootPanel;
    public boolean dataAntialiased = true;
    public boolean imagemapEnabled = true;
    public boolean subpixelRendering = false;
    public int imagemapThreshold = 500;
    public int dataAntialisingThreshold = 4000;
    
    
    public static boolean VGF =false;
    
    protected boolean qcGlobalLegend = false;
    protected boolean transparentBackground = false;
    protected int aaMax = -1;
    protected int tipMax = -1;
    protected ArrayList subpixelRenderers = new ArrayList();
    private int axisBreakSymbol = 0;
    private boolean discreteOffsetPadding = true;
    private HashMap elementToObject;
    
    
  
    /**
     * Dump all font names defined in the graph style and all supported Java fonts.
     * Only executed if the debugOption is set to "sasstgr_javaFonts".
     */
    public void dumpSupportedFonts(Element elem) {
        // The fonts are listed only when the debugOption attribute matches, ignoring case; an
        // absent attribute does not match.
        boolean dumpFonts = elem.getAttribute("debugOption").equalsIgnoreCase("sasstgr_javaFonts");
        if (!dumpFonts) {
            return;
        }
        ArrayList<String> styleFonts = new ArrayList<String>();
        addStyleFontName(styleFonts, "ValueText");
        addStyleFontName(styleFonts, "TitleText");
        addStyleFontName(styleFonts, "FootnoteText");
        addStyleFontName(styleFonts, "LabelText");
        addStyleFontName(styleFonts, "DataText");
        addStyleFontName(styleFonts, "UnicodeText");
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fonts = e.getAvailableFontFamilyNames();
        printNote("Supported Font Families:");
        for (String font : fonts) {
            // Style fonts that Java supports are removed, so whatever remains after the loop is
            // reported as unsupported.
            if (styleFonts.contains(font)) {
                styleFonts.remove(font);
            }
            System.out.println(font);
        }
        System.out.println("");
        if (styleFonts.size() > 0) {
            printNote("Unsupported font families defined in the graph style:");
            for (int i = 0; i < styleFonts.size(); i++) {
                System.out.println(styleFonts.get(i));
            }
        }
        System.out.println("");
    }
    
    public boolean isQCGlobalLegend() {
        return qcGlobalLegend;
    }
    
    public void setQCGlobalLegend(boolean qcGlobalLegend) {
        this.qcGlobalLegend = qcGlobalLegend;
    }
    public HashMap getElementToObjectMap() {
        return elementToObject;
    }
    
    /**
     * Returns <code>true</code> when the graph background is transparent; otherwise, <code>false</code>. 
     */
    public boolean isTransparentBackground() {
        return transparentBackground;
    }
    
    /**
     * Sets the background transparency.
     */
    public void setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        // rootPanel must be set before this call. The panel is opaque exactly when the background
        // is not transparent.
        this.rootPanel.setOpaque(!transparentBackground);
    }
    
    public boolean isSubpixelRenderingRequired(Element elem) {
        // Order matters: a scatter plot or scatter plot matrix anywhere in the subtree returns
        // false, even if one of the plot types below is present too. A subtree with none of these
        // names also returns false.
        if (elem.getElementsByTagName("ScatterPlot").getLength() > 0) {
            return false;
        }
        if (elem.getElementsByTagName("ScatterPlotMatrix").getLength() > 0) {
            return false;
        }
        if (elem.getElementsByTagName("SeriesPlot").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("BandPlot").getLength() > 0) {
            return true;
        }
        if ((elem.getElementsByTagName("BoxPlotParm").getLength() > 0) || elem.getElementsByTagName("BoxParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HistogramParm").getLength() > 0) {
            return true;
        }
        if ((elem.getElementsByTagName("ContourPlotParm").getLength() > 0) || elem.getElementsByTagName("ContourParm").getLength() > 0) {
            return true;
        }
        if ((elem.getElementsByTagName("BarChartParm").getLength() > 0) || elem.getElementsByTagName("BarParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("ParetoLine").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HeatmapParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("WaterfallChart").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("BubblePlot").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HighLowPlot").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("HeatBoxParm").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("LineChart").getLength() > 0) {
            return true;
        }
        if (elem.getElementsByTagName("PolygonPlot").getLength() > 0) {
            return true;
        }
        return false;
    }
    public void addSubpixelRenderer(Object renderer) {
        this.subpixelRenderers.add(renderer);
    }
    
    /**
     * Returns true when the count is within dataAntialisingThreshold. Otherwise it keeps the
     * largest count seen and returns false: with the threshold at 4000, calls with 5000 and then
     * 4500 leave aaMax at 5000. Since aaMax starts at -1, a value of zero or more means some count
     * went over.
     */
    public boolean updateAAMax(int max) {
        if (max > this.dataAntialisingThreshold) {
            this.aaMax = Math.max(this.aaMax, max);
            return false;
        }
        return true;
    }
    
    public void processAAMax() {
        // Runs only while antialiasing is still on and some count passed the threshold, unless the
        // static VGF flag, shared by every instance, is set. Clearing dataAntialiased below means
        // a second call neither repeats the work nor prints the note again.
        if (this.dataAntialiased && this.aaMax >= 0 && !VGF) {
            this.dataAntialiased = false;
            
            this.subpixelRendering = false;
            // Subpixel rendering is switched off for every registered renderer. Null entries are
            // skipped, and types other than these three are left unchanged.
            for (int i = 0; i < this.subpixelRenderers.size(); i++) {
                Object r = this.subpixelRenderers.get(i);
                if (r != null) {
                    if (r instanceof Simple2DOverlayComposite) {
                        Simple2DOverlayComposite soc = (Simple2DOverlayComposite)r;
                        soc.subpixelRendering = false;
                        if (soc.getOverlays() != null) {
                            for (int j = 0; j < soc.getOverlays().size(); j++) {
                                ((Overlay)soc.getOverlays().get(j)).setSubpixelRendering(false);
                            }
                        }
                    } else if (r instanceof GridAxis) {
                        ((GridAxis)r).setSubpixelRendering(false);
                    } else if (r instanceof AbstractAnno) {
                        ((AbstractAnno)r).setSubpixelRendering(false);
                    }
                }
            }
            
            Message msg = new Message(RB.getStringResource("StatGraph.", "antialiasing2.fmt.txt"));
            printNote(msg.toString(String.valueOf(roundToNextHundreds(this.aaMax))));
        }
    }
    
    /**
     * Same rule as updateAAMax, but against imagemapThreshold: returns false and keeps the largest
     * count that exceeded it.
     */
    public boolean updateTipMax(int max) {
        if (max > this.imagemapThreshold) {
            this.tipMax = Math.max(this.tipMax, max);
            return false;
        }
        return true;
    }
    
    /**
     * Only prints a note; it does not change imagemapEnabled. Each call prints the note again
     * while tipMax is zero or more.
     */
    public void processTipMax() {
        if (this.imagemapEnabled && this.tipMax >= 0) {
            Message msg = new Message(RB.getStringResource("StatGraph.", "tooltip2.fmt.txt"));
            printNote(msg.toString(String.valueOf(roundToNextHundreds(this.tipMax))), false);
        }
    }
    
   
    
    /**
     * Returns the axis break symbol.
     */
    public int getAxisBreakSymbol() {
        return axisBreakSymbol;
    }
    
    /**
     * Sets the axis break symbol.
     */
    public void setAxisBreakSymbol(int axisBreakSymbol) {
        this.axisBreakSymbol = axisBreakSymbol;
    }
    public boolean isDiscreteOffsetPadding() {
        return discreteOffsetPadding;
    }
    
    public void setDiscreteOffsetPadding(boolean discreteOffsetPadding) {
        this.discreteOffsetPadding = discreteOffsetPadding;
    }
}
