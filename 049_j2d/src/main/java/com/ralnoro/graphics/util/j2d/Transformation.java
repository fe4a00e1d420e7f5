/*
 * A display-list entry that records one model-matrix operation as an id code plus its numeric
 * arguments. computeScreen replays the entry against the channel's TransInfo and passes along the
 * current render mode and display list. When that mode is 4, the TransInfo method appends a new
 * entry of its own. The entry takes no part in picking or drawing: both pick methods return false
 * and render does nothing.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

class Transformation implements Drawable {

  /**
   * Argument layout by id: Scale and Translate hold dx, dy; Rotate holds theta; CenterRotate holds
   * x, y, theta; LoadMatrix holds 9 entries; the other ids store null.
   */
  double[] darray;
  int id;
  final static int LoadIdentity = 0x0001;
  final static int Scale        = 0x0002;
  final static int Rotate       = 0x0003;
  final static int CenterRotate = 0x0004;
  final static int Translate    = 0x0005;
  final static int PushMatrix   = 0x0006;
  final static int PopMatrix    = 0x0007;
  final static int LoadMatrix   = 0x0008;

  public boolean isClipped() {
    return true;
  }

  Transformation(int id, double[] darray) {
    this.id = id;
    this.darray = darray;
  }

  public boolean pick(Graphics g, Rectangle r) {
    return false;
  }

  public boolean pickInRevOrder(Graphics g, Rectangle r) {
    return false;
  }

  public Stack getNameList() {
    return null;
  }

  public boolean computeScreen(ChannelLite ch) {
    TransInfo tx = ch.trans;
    StateLite state = ch.getState();
    final int flag = state.render_mode;
    final Vector vdList = state.displaylist;

    // darray is read without null or length checks, so its layout must match the id. An unknown id
    // prints a message but still returns true.
    switch(id) {

      case LoadIdentity:
        tx.LoadIdentity(flag, vdList);
        break;
      case Scale:
        tx.Scale(darray[0], darray[1], flag, vdList);
        break;
      case Rotate:
        tx.Rotate(darray[0], flag, vdList);
        break;
      case CenterRotate:
        tx.Rotate(darray[0], darray[1], darray[2], flag, vdList);
        break;
      case Translate:
        tx.Translate(darray[0], darray[1], flag, vdList);
        break;
      case PushMatrix:
        tx.PushMatrix(flag, vdList);
        break;
      case PopMatrix:
        tx.PopMatrix(flag, vdList);
        break;
      case LoadMatrix:
        tx.LoadMatrix(darray, flag, vdList);
        break;
      default:
        System.out.println("Error: Unknown transformation found on displaylist");
    }

    return true;
  }

  public boolean render(StateLite state, Graphics g) {
    return true;
  }

}
