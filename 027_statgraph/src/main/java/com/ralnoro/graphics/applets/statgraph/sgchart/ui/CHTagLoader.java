/*
 * Loads a condition tag image from the StatGraph resources, picking the callout variant when
 * asked, and waits until it has fully loaded before returning it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.ui;

import com.ralnoro.graphics.applets.statgraph.StatGraph;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

public class CHTagLoader {
  public static Image get(int conditionNumber, boolean callout, Component c) {
    // Paths resolve relative to StatGraph's package; for example, condition 3 with callout gives
    // sgchart/res/condition3_callout.png.
    URL url = callout
            ? StatGraph.class.getResource("sgchart/res/condition" + conditionNumber+ "_callout" + ".png")
            : StatGraph.class.getResource("sgchart/res/condition" + conditionNumber + ".png");
    Image im = Toolkit.getDefaultToolkit().getImage(url);
    MediaTracker tracker = new MediaTracker(c);
    tracker.addImage(im, 0);
    try {
      // This blocks until loading ends; if the wait is interrupted, the trace is printed and the
      // image may come back incomplete.
      tracker.waitForAll();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return im;
  }
}
