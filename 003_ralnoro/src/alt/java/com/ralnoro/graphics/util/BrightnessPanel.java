/*
 * Shows a vertical brightness strip for the current hue and saturation and lets the user drag on
 * it to pick a brightness. recalcImage draws the gradient into backgroundImage, and it is redrawn
 * only when hue or saturation change. Each paint copies that image into offscreen, adds a black
 * triangle marker at the current brightness, then copies offscreen to the screen. Dragging passes
 * the new value to the dialog.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class BrightnessPanel extends Panel implements MouseMotionListener, MouseListener {

    protected Image backgroundImage = null;
    protected Image offscreen = null;
    boolean moving = false;
    protected float currentHue = 0.5f;
    protected float currentSat = 0.5f;
    protected float currentBrightness = 0.5f;
    /**
     * Receives each brightness picked by dragging; only the second constructor sets it.
     */
    protected ColorEditDialog dialog;

    public BrightnessPanel() {
        super();
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    public BrightnessPanel(ColorEditDialog d) {
        super();
        dialog = d;
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    public void addNotify() {
        super.addNotify();
        Dimension d = getSize();
        // The images are created only if the panel already has a size here. Otherwise
        // mypaint creates backgroundImage and offscreen once the panel has a size.
        if (d.width > 0 && d.height > 0) {
            backgroundImage = createImage(d.width, d.height);
            offscreen = createImage(d.width, d.height);
            recalcImage(backgroundImage.getGraphics());
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        moving = true;
        // Maps the pointer's y to brightness, with the top giving 1 and the bottom 0; y 50 in a
        // 200-high panel gives 0.75.
        currentBrightness = 1.0f - (float)e.getPoint().y / getBounds().height;
        // A drag that goes past the panel edges gives values outside 0..1, so the value is
        // clamped.
        currentBrightness = Math.max(Math.min(currentBrightness, 1.0f), 0.0f);
        dialog.setBrightness(currentBrightness);
        mypaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        moving = false;
    }

    protected void mypaint() {
        // offscreen drawing
        Graphics g = getGraphics();
        if (offscreen == null) {
            Dimension d = getSize();
            if (d.width <= 0 || d.height <= 0) {
                return;
            }
            backgroundImage = createImage(d.width, d.height);
            offscreen = createImage(d.width, d.height);
            recalcImage(backgroundImage.getGraphics());
        }
        Graphics gi = offscreen.getGraphics();
        // The marker starts at the gradient's right edge; for width 100 its tip is at x 80 and its
        // base spans y-5 to y+5 at x 100.
        int brightnessPanelWidth = (int)(0.80 * getBounds().width);
        int polyX[] = new int[3];
        int polyY[] = new int[3];
        polyX[0] = brightnessPanelWidth;
        polyY[0] = (int)((1 - currentBrightness) * getBounds().height);
        polyX[1] = getBounds().width;
        polyY[1] = (int)((1 - currentBrightness) * getBounds().height) - 5;
        polyX[2] = getBounds().width;
        polyY[2] = (int)((1 - currentBrightness) * getBounds().height) + 5;
        gi.drawImage(backgroundImage, 0, 0, this);
        gi.setColor(Color.black);
        gi.fillPolygon(polyX, polyY, 3);
        g.drawImage(offscreen, 0, 0, this);
    }

    public void paint(Graphics g) {
        mypaint();
    }

    protected void recalcImage(Graphics g) {
        Rectangle r = getBounds();
        float b;
        for (int i = 0; i < r.height; i++)
        {
            // Row 0 gets brightness 1 and each lower row a little less, ending just above 0 on the
            // last row.
            b = 1 - (float)i / r.height;
            g.setColor(Color.getHSBColor(currentHue, currentSat, b));
            g.drawLine(0, i, (int)(0.80 * r.width), i);
        }
        // Fills the right 20% with the background colour so the marker sits on a plain column.
        g.setColor(getBackground());
        g.fillRect((int)(0.80 * r.width), 0, r.width - (int)(0.80 * r.width), r.height);
    }

    public void setBrightness(float b) {
        // Only the marker depends on brightness, so the gradient image is not rebuilt.
        currentBrightness = b;
        repaint();
    }

    public void setHueSat(float h, float s) {
        currentHue = h;
        currentSat = s;
        if (null != backgroundImage)
        {
            // The gradient depends on hue and saturation, so it is redrawn with the new values.
            backgroundImage.flush();
            recalcImage(backgroundImage.getGraphics());
        }
        repaint();
    }

    public void setHueSatBrightness(float h, float s, float b) {
        currentHue = h;
        currentSat = s;
        currentBrightness = b;
        if (null != backgroundImage) {
            backgroundImage.flush();
            recalcImage(backgroundImage.getGraphics());
        }
        repaint();
    }

    /**
     * Calls mypaint directly instead of clearing first, since offscreen covers the whole panel.
     */
    public void update(Graphics g) {
        mypaint();
    }
}
