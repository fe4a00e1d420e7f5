/*
 * Stores each list entry as a two-element array of name and icon and reads either one back by
 * index. It also holds an overlay container and an axis for callers.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

public class NameAndPictureListModel extends DefaultListModel {
    OverlayContainer oc;
    ExternalAxis axis;

    /**
     * names[i] is paired with icons[i], so icons must be at least as long as names; extra icons
     * are ignored.
     */
    public NameAndPictureListModel(String[] names, ImageIcon[] icons) {
        for (int i = 0; i < names.length; i++) {
            addElement(new Object[]{names[i], icons[i]});
        }
    }

    public OverlayContainer getOverlayContainer() {
        return oc;
    }

    public void setOverlayContainer(OverlayContainer oc) {
        this.oc = oc;
    }

    public void setAxis(ExternalAxis axis) {
        this.axis = axis;
    }

    public String getName(int index) {
        // An index outside the list makes elementAt throw ArrayIndexOutOfBoundsException.
        Object[] obj = (Object[]) elementAt(index);
        return (String) obj[0];
    }

    public ImageIcon getIcon(int index) {
        Object[] obj = (Object[]) elementAt(index);
        return (ImageIcon) obj[1];
    }
}
