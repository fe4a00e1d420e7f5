package com.ralnoro.graphics.util.j2d;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Image placed like a rectangle. Its size is the image's pixel size, not a world size, so ww stays
 * 0.
 */
class RasterImage extends JRectangle {
    /** Image, or a list of images with the index of the one to draw.
     */
    Image im;
    Vector list;
    int id;
    RasterImage(StateLite s, Image im, double x, double y) {
        super(s,x,y);
        this.im = im;
        drawNow(s);
    }

    RasterImage(StateLite s, Vector list, int id, double x, double y) {
        super(s,x,y);
        this.list = list;
        this.id = id;
        drawNow(s);
    }

    RasterImage(StateLite s, Image im, double x, double y, boolean raise_p) {
        super(s,x,y,raise_p);
        this.im = im;
        drawNow(s);
    }

    RasterImage(StateLite s, Vector list, int index, double x, double y, boolean raise_p) {
        super(s,x,y,raise_p);
        this.list=list;
        this.id = index;
        drawNow(s);
    }

    /**
     * The JRectangle constructor draws in mode 0 before im or list is set, so the image is drawn
     * here once it is known.
     */
    private void drawNow(StateLite s) {
        if (s.render_mode == 0) {
            computeScreen(s.ch);
            render(s, s.ch.getBackbufferGC());
            s.ch.glRefresh();
        }
    }

    public boolean render(StateLite s, Graphics g) {
        if (clip) {
            return false;
        }
        g.drawImage(im, bbox.x, bbox.y, null);
        return renderBorder(s, g);
    }

    /**
     * In list mode the image is fetched on every call, so changes to list or id show up on the
     * next computeScreen. Width and height must be set before super, which keeps them when ww is
     * 0.
     */
    public boolean computeScreen(ChannelLite ch) {

        // Nothing to draw yet: the JRectangle constructor draws before im or list is set.
        if (im==null && list==null) {
            clip = true;
            return false;
        }
        if (list!=null) {
            im=(Image) (list.elementAt(id));
        }
        height=im.getHeight(null);
        width=im.getWidth(null);
        return super.computeScreen(ch);
    }

    /**
     * World height is the pixel height times the world height of one pixel.
     */
    static double getHeight(StateLite s, Image im) {
        return im.getHeight(null) * RasterText.getWorldPixelHeight(s);
    }

    static double getWidth(StateLite s, Image im) {
        return im.getWidth(null) * RasterText.getWorldPixelWidth(s);
    }
}
