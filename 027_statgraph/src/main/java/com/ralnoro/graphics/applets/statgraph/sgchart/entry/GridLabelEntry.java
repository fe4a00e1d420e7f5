/*
 * Draws groups of raster labels and optional titles onto this Entry's Swing graphics through a
 * Channel and the NetworkRoot built on it. Callers register label and title arrays by id with
 * addLabel and addTitle, and each call marks the element list as stale. The next paint rebuilds
 * the root's elements from both maps, labels first, then titles, and then draws. setBounds must
 * run with a non-zero size before painting so that the channel's viewport and orthographic view
 * match the component's pixel size.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.LinkedHashMap;

public class GridLabelEntry extends Entry {
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    /**
     * Only stored and returned by getPosition here; the no-argument constructor leaves it at
     * BOTTOM.
     */
    private int position = BOTTOM;

    /**
     * Keyed by caller id; LinkedHashMap keeps first-insertion order, so putting an existing id
     * again replaces its array without moving it.
     */
    private LinkedHashMap labels;
    /**
     * Stays null until the first addTitle, which paintComponent checks for.
     */
    private LinkedHashMap titles;
    private Channel channel;
    private NetworkRoot networkRoot;
    /**
     * True when a map changed since the NetworkRoot was last filled; paintComponent clears it
     * after the rebuild.
     */
    private boolean setup = false;
    
    public GridLabelEntry(int position) {
        this();
        this.position = position;
    }
    
    public GridLabelEntry() {
        labels = new LinkedHashMap();
        channel = new Channel(this, 2);
        channel.glEnable(29);
        channel.glDisable(3);
        channel.glDisable(4);
        channel.glEnable(1);
        channel.setMinScaleValue(Double.MIN_VALUE);
        networkRoot = new NetworkRoot(channel);
    }

    public int getPosition() {
        return position;
    }
    
    public void setBounds(int x, int y, int w, int h) {
        // A zero width or height is ignored, so the earlier bounds and channel view stay in
        // effect.
        if(w==0 || h==0)
            return;
        super.setBounds(x, y, w, h);
        channel.glViewport(0, 0, w, h);
        // The camera is centred on the component; for example, w=200 and h=100 give a centre of
        // (100,50), an ortho box of -100..100 by -50..50 and a depth range of ±200000.
        double w2 = (double) w * 0.5D;
        double h2 = (double) h * 0.5D;
        int depth = Math.max(w,h);
        channel.gluLookAt(w2, h2, 0.0D, 0.5D, 0.0D, 0.0D, 0.0D);
        channel.glOrtho(-w2, w2, -h2, h2, -1000D * depth, 1000D * depth);
    }
    
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        // The Entry's own painting happens first, so the channel draws on top of it.
        super.paintComponent(g);
        if(isTextAntiAliased()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            channel.glEnable(14);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            channel.glDisable(14);
        }
        channel.setSingleBufferGraphics(g);
        channel.setTransparentBackground(true);
        // The element list is rebuilt only after a change, not on every repaint.
        if(setup) {
            networkRoot.removeAllElements();
            Object[] labObj = labels.values().toArray();
            for(int i = 0; i < labObj.length; i++) {
                RasterLabel[] rasterlabels = (RasterLabel[])labObj[i];
                for(int r = 0; r < rasterlabels.length; r++)
                {
                    RasterLabel l = rasterlabels[r];
                    networkRoot.addElement(l);
                }
            }
            if(titles != null) {
                Object[] titObj = titles.values().toArray();
                for(int i = 0; i < titObj.length; i++) {
                    RasterLabel[] rasterlabels = (RasterLabel[])titObj[i];
                    for(int r = 0; r < rasterlabels.length; r++)
                    {
                        RasterLabel l = rasterlabels[r];
                        networkRoot.addElement(l);
                    }
                }
            }
            setup = false;
        }
        
        // Draws on every paint, whether or not a rebuild just happened.
        networkRoot.draw();
    }

    public void addLabel(RasterLabel lab[], Object id) {
        labels.put(id, lab);
        setup = true;
    }

    public void addTitle(RasterLabel tit[], Object id) {
        if(titles == null)
            titles = new LinkedHashMap();
        titles.put(id, tit);
        setup = true;
    }

}
