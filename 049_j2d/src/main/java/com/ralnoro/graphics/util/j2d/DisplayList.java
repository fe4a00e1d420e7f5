/*
 * Holds Drawable objects in insertion order and passes projection, rendering, clip and pick
 * requests on to them. A successful pick records the child that was hit, and getNameList then
 * answers from that child, so it is only meaningful after a pick.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

class DisplayList implements Drawable {
  long id;
  Vector list;
  Drawable pickObj;

  DisplayList(long iid) {
    this.id = iid;
    this.list = new Vector();
    this.pickObj = null;
  }

  /**
   * A nested DisplayList is skipped when the previous child's call returned false; other children
   * always run, and the list itself always reports success.
   */
  public boolean computeScreen(ChannelLite ch) {
    int H = this.list.size();
    boolean success = true;
    for (int k = 0; k < H; k++) {
      Drawable obj = (Drawable) this.list.elementAt(k);

      if ((!(obj instanceof DisplayList)) || (success)) {
        success = obj.computeScreen(ch);
      }
    }
    return true;
  }

  public boolean render(StateLite scorp, Graphics g)
  {
    int H = this.list.size();
    boolean success = true;
    for (int k = 0; k < H; k++) {
      Drawable obj = (Drawable) this.list.elementAt(k);

      if ((!(obj instanceof DisplayList)) || (success)) {
        success = obj.render(scorp, g);
      }
    }
    return true;
  }

  /**
   * True only when every child is clipped, and also true for an empty list.
   */
  public boolean isClipped() {
    boolean clipped = true;
    int H = this.list.size();
    for (int k = 0; k < H; k++)
      clipped &= ((Drawable) this.list.elementAt(k)).isClipped();
    return clipped;
  }

  public Stack getNameList()
  {
    if (this.pickObj == null) {
      return null;
    }
    return this.pickObj.getNameList();
  }

  public boolean pick(Graphics g, Rectangle pixel)
  {
    this.pickObj = null;
    int H = this.list.size();
    for (int k = 0; k < H; k++) {
      Drawable obj = (Drawable) this.list.elementAt(k);
      if (obj.pick(g, pixel)) {
        this.pickObj = obj;
        return true;
      }
    }
    return false;
  }

  /**
   * Children are scanned from last to first but tested with pick, so a nested list still searches
   * its own children from first to last.
   */
  public boolean pickInRevOrder(Graphics g, Rectangle pixel)
  {
    this.pickObj = null;
    int H = this.list.size();
    for (int k = H - 1; k >= 0; k--) {
      Drawable obj = (Drawable) this.list.elementAt(k);
      if (obj.pick(g, pixel)) {
        this.pickObj = obj;
        return true;
      }
    }
    return false;
  }
}
