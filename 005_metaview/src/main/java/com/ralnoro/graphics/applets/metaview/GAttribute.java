/*
 * Base for drawing-state settings that apply themselves to a Graphics context.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Graphics;

abstract class GAttribute {

    public abstract void paint(Graphics g);
}
