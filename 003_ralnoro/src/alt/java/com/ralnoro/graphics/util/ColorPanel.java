package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * A slider showing a the palette map.
 */

public class ColorPanel extends InteractivePalettePanel {

    /**
     * Creates a panel.
     */
    public ColorPanel() {
        super();
        PanelMouseAdapter panelMouseAdapter = new PanelMouseAdapter(this);
        PanelMouseMotionAdapter panelMouseMotionAdapter = new PanelMouseMotionAdapter(this);
        PanelKeyAdapter panelKeyAdapter = new PanelKeyAdapter(this);

        addKeyListener(panelKeyAdapter);
        addMouseListener(panelMouseAdapter);
        addMouseMotionListener(panelMouseMotionAdapter);
    }

    /**
     * Creates a panel.
     */
    public ColorPanel(ColorRampDialog dialog, int mask) {
        this();
        this.colorRampDialog = dialog;
        // mask 1, 2 or 4 selects the red, green or blue channel shown on the x axis. Any other
        // value puts every point at x 0.
        this.mask = mask;
    }

    /**
     * Order matters: delete, repaint, and deselect all use the old index before it is reset to -1,
     * meaning no selection. The index is passed on even when it is already -1.
     */
    void ColorPanel_KeyPressed(KeyEvent event) {
        if (KeyEvent.VK_DELETE == event.getKeyCode()) {
            colorRampDialog.deleteSelectedPoint(selectedPoint);
            colorRampDialog.repaintPanels();
            colorRampDialog.deselectPoint(selectedPoint);
            selectedPoint = -1;
        }
    }

    /**
     * Draws a continuous color slider slider. This method draws a continuous color-slider
     * using the current palette map and the tick points.
     * @param g Graphics object
     */
    protected void drawContinuous(Graphics g) {
        ColorVertex m_entryPrevious, m_entryNext;
        int x1, x2, y1, y2;

        g.setColor(Color.white);

        // Joins each entry to the one before it, from last to first; fewer than two entries draw
        // no line.
        for (int x = palette.size() - 1; x > 0; x--) {
            m_entryNext = palette.getEntry(x);
            m_entryPrevious = palette.getEntry(x-1);

            // Palette value 1 is at the top; for example, height 100 and value 0.25 give y 75.
            y1 = (int)((1.0 - m_entryNext.value) * (double)getSize().height);
            y2 = (int)((1.0 - m_entryPrevious.value) * (double)getSize().height);
            x1 = (int)(getColorValue(m_entryNext.color) * getSize().width);
            x2 = (int)(getColorValue(m_entryPrevious.color) * getSize().width);

            g.drawLine(x1, y1, x2, y2);
        }

        g.setColor(Color.red);

        // Dots are 10 pixels across and centered on the point. The red color is restored after the
        // selected dot so that only that one is blue.
        for (int x = palette.size() - 1; x >= 0; x--) {
            if (x == selectedPoint) {
                g.setColor(Color.blue);
            }

            m_entryNext = palette.getEntry(x);
            y1 = (int)((1.0 - m_entryNext.value) * (double)getSize().height);
            x1 = (int)(getColorValue(m_entryNext.color) * getSize().width);
            g.fillOval(x1 - 5, y1 - 5, 10, 10);

            if (x == selectedPoint) {
                g.setColor(Color.red);
            }
        }
    }

    /**
     * Draws a discrete color slider slider. This method draws a discrete color-slider
     * using the current palette map and the tick points.
     * @param g Graphics object
     */
    protected void drawDiscrete(Graphics g) {
        int x;
        ColorVertex m_entryNext = null;
        ColorVertex m_entryPrevious = null;
        int x1, y1, y2;

        // Each entry draws a vertical bar at its channel value, from its own value to the next
        // entry's value. The last entry draws none.
        for (x = 0; x < (palette.size() - 1); x++) {
            m_entryNext = palette.getEntry(x);
            m_entryPrevious = palette.getEntry(x+1);

            y1 = (int)((1 - m_entryNext.value) * getSize().height);
            y2 = (int)((1 - m_entryPrevious.value) * getSize().height);
            x1 = (int)(getColorValue(m_entryNext.color) * getSize().width);

            if (x == selectedPoint) {
                g.setColor(Color.blue);
            } else {
                g.setColor(Color.white);
            }

            g.drawLine(x1, y1, x1, y2);
        }
    }

    /**
     * Returns the channel of the color selected by the mask, scaled to 0..1.
     * @param color the color to read
     * @return the red, green or blue component for masks 1, 2 and 4, else 0
     */
    protected double getColorValue(Color color) {
        if (mask == 1) {
            return (double)color.getRed() / 255.0;
        } else if (mask == 2) {
            return (double)color.getGreen() / 255.0;
        } else if (mask == 4) {
            return (double)color.getBlue() / 255.0;
        } else {
            return 0.0;
        }
    }

    /**
     * Returns the component's minimum size: a third of the parent's width
     * and its full height.
     */
    public Dimension getMinimumSize() {
        // Sized from the parent, so it must only be called after the panel has been added to a
        // container.
        return new Dimension((int)(getParent().getSize().width/3.0), getParent().getSize().height);
    }

    /**
     * Returns the component's preferred size, which is its minimum size.
     */
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    /**
     * Paints a color slider.
     * @param g Graphics object
     */
    public void paint(Graphics g) {
        super.paint(g);

        g.setColor(Color.gray);
        g.fillRect(0, 0, getSize().width, getSize().height);
        g.setColor(Color.black);
        g.drawRect(0, 0, getSize().width, getSize().height);

        if (continuous) {
            drawContinuous(g);
        } else {
            drawDiscrete(g);
        }
    }

   static class PanelMouseAdapter extends MouseAdapter {

        PanelMouseAdapter(ColorPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void mousePressed(MouseEvent event) {
            int x = event.getX();
            int y = event.getY();

            // If right button hit, add a point
            if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                adaptee.colorRampDialog.addPoint(adaptee.getNormalizedValue(new Point(x, y)), adaptee.mask);
                adaptee.colorRampDialog.repaintPanels();
            } else {
                //  Otherwise, its left button, select oor edit a point
                // Find the nearest point to selected location
                adaptee.selectedPoint = adaptee.getClosestPoint(adaptee.getNormalizedValue(new Point(x, y)));

                // Bring up dialog for 'double click'
                if (2 == event.getClickCount()) {
                    adaptee.colorRampDialog.editPoint(adaptee.selectedPoint, adaptee.mask);
                } else {
                    adaptee.colorRampDialog.selectPoint(adaptee.selectedPoint, adaptee.mask);
                }

                adaptee.colorRampDialog.repaintPanels();
            }
        }

        public void mouseReleased(MouseEvent event) {
        }

        private final ColorPanel adaptee;
    }


    static class PanelMouseMotionAdapter extends MouseMotionAdapter {

        PanelMouseMotionAdapter(ColorPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseDragged(MouseEvent event) {
            int x = event.getX();
            int y = event.getY();
            int modifiers = event.getModifiers();

             // On a left-button drag, moves the selected point, if any, to the drag location.
             if ((modifiers & InputEvent.BUTTON3_MASK) == 0 && adaptee.selectedPoint >= 0) {
                 adaptee.colorRampDialog.movePoint(adaptee.selectedPoint, adaptee.getNormalizedValue(
                        new Point(x, y)), adaptee.mask);
             }

            adaptee.colorRampDialog.repaintPanels();
        }

        private final ColorPanel adaptee;
    }


    static class PanelKeyAdapter extends KeyAdapter {

        PanelKeyAdapter(ColorPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void keyPressed(KeyEvent event) {
            // Only key events from this panel are forwarded.
            if (event.getSource() == adaptee) {
                adaptee.ColorPanel_KeyPressed(event);
            }
        }

        private final ColorPanel adaptee;
    }
}
