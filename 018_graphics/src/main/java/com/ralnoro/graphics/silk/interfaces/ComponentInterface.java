/*
 * Declares a chart component built on BaseComponentInterface, with named dialogs, a chart tip, a
 * style, indexed titles and footnotes, a popup menu with drilldown listeners, and an editable
 * flag.
 */
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;

import java.awt.Dialog;

import javax.swing.JPopupMenu;

public interface ComponentInterface
extends BaseComponentInterface {
    /**
     * getDialog and setDialog take the dialog name as Object, which a String constant such as
     * these satisfies.
     */
    public static final String PROPERTIES_DIALOG = "Properties";
    public static final String DATA_DIALOG = "Data";

    public Dialog getDialog(Object dialogName, Object owner);

    public boolean setDialog(Object dialogName, Dialog dialog, boolean enabled);

    public TipInterface getChartTip();

    /**
     * getStyle returns a String, while setStyle accepts any Object.
     */
    public String getStyle();

    public boolean setStyle(Object style);

    /**
     * Titles and footnotes are addressed by int index and can be set from plain text or from a
     * TextStyleInterface.
     */
    public boolean setTitle(int index, String text);

    public boolean setTitle(int index, TextStyleInterface title);

    public TextStyleInterface getTitle(int index);

    public boolean setFootnote(int index, String text);

    public boolean setFootnote(int index, TextStyleInterface footnote);

    public TextStyleInterface getFootnote(int index);

    public void enablePopup(boolean enable);

    public void addDrilldownListener(DrilldownListenerInterface listener);

    public void removeDrilldownListener(DrilldownListenerInterface listener);

    public JPopupMenu getPopupMenu();

    public boolean isEditable();

    public boolean setEditable(boolean editable);
}
