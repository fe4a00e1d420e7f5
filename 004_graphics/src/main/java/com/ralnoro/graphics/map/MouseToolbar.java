/*
 * Builds a floating toolbar of map mouse actions by filling three parallel six-slot arrays of
 * action names, localized titles and icons, and then passing them to the Toolbar superclass.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Frame;
import java.awt.Image;
import java.util.ResourceBundle;

public class MouseToolbar extends Toolbar {

  /**
   * Slot 4 is null in actions, titles and icons alike, so the three arrays must stay aligned by
   * index.
   */
  protected String[] actions = {"Select","Rotate","Pan","Zoom", null, "Reset"};
  protected String[] titles = null;

  protected String[] iconNames = { "com/ralnoro/graphics/util/map/images/select.gif",
    "com/ralnoro/graphics/util/map/images/rotate.gif",
    "com/ralnoro/graphics/util/map/images/pan.gif",
    "com/ralnoro/graphics/util/map/images/zoom.gif", null, "com/ralnoro/graphics/util/map/images/reset.gif" };
  protected Image[] icons = new Image[6];


  public MouseToolbar (Frame parent, String title, ResourceBundle rb) {
    super(parent);
    setSize(270,90);
    setTitle(title);
    savedTitle = title;
    titles = new String[6];
    // Each title is looked up in the bundle with the English word as the fallback, so a null
    // bundle still yields labels.
    titles[0] = MapUtils.GRS(rb, "Toolbar.Select.txt", "Select");
    titles[1] = MapUtils.GRS(rb, "Toolbar.Rotate.txt", "Rotate");
    titles[2] = MapUtils.GRS(rb, "Toolbar.Pan.txt", "Pan");
    titles[3] = MapUtils.GRS(rb, "Toolbar.Zoom.txt", "Zoom");
    titles[4] = null;
    titles[5] = MapUtils.GRS(rb, "Toolbar.Reset.txt", "Reset");

    // Icons load relative to this object through ResourceLoader, from the paths in iconNames.
    icons[0] = ResourceLoader.getImage(this,iconNames[0]);
    icons[1] = ResourceLoader.getImage(this,iconNames[1]);
    icons[2] = ResourceLoader.getImage(this,iconNames[2]);
    icons[3] = ResourceLoader.getImage(this,iconNames[3]);
    icons[4] = null;
    icons[5] = ResourceLoader.getImage(this,iconNames[5]);

    // Called last, once all three arrays are filled.
    setData (actions, icons, titles);

  }

}
