package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.ui.TabPanelInterface;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Interface that all LayerInterface(s) must implement.
 */

public interface LayerInterface {
    /**
     * Range type 0. REAL below is an alias for PREFERRED, so both equal 1 and a switch can list
     * only one of them as a case.
     */
    public final static int DATA_RANGE_TYPE_ARBITRARY = 0;

    /** Determine if preferred data information must be added to underlying Chart */
    public final static int DATA_RANGE_TYPE_PREFERRED = 1;

    /** Determine if required data information must be added to underlying Chart */
    public final static int DATA_RANGE_TYPE_REQUIRED = 2;

    /** Determine if preferred data information must be added to underlying Chart */
    public final static int DATA_RANGE_TYPE_REAL = DATA_RANGE_TYPE_PREFERRED;

    /**
    * This method will draw the LayerInterface contents on the specified
    * graphics object.
    */
    public void drawLayer( Graphics g );

    /**
    * This method will draw any selected items
    * on the specified graphics object.
    */
    public void drawLayerSelections( Graphics g );
    /**
    * Selects or deselects the given object in the layer.
    */
    public boolean selectInLayer( boolean select, Object selected , MouseEvent m );

    /**
     * The setter returns a boolean, unlike the void listener methods below.
     */
    public boolean isSelectable();
    public boolean setSelectable( boolean selectable );

    /**
     * Takes pixel coordinates within the layer.
     */
    public String getTipText( int x, int y );

    /**
     * return the chart tab panel, this may return null if the layer does
     * not support it.
     */
    TabPanelInterface getChartTab();

    /**
     * return the chart tab panel, this may return null if the layer does
     * not support it.
     * @param hints
     */
    TabPanelInterface getChartTab( Object hints );

    /**
     * Results compare against the DATA_RANGE_TYPE constants above. The axis type is a byte here,
     * not an int.
     */
    public int getDataRangeType( byte axisType);

    public int getXAxisMapping();
    /**
     * X and Y mappings are set separately and each setter reports its own boolean result.
     */
    public boolean setXAxisMapping( int mapping );

    public int getYAxisMapping();

    public boolean setYAxisMapping( int mapping );

    /**
     * register a layer listener so it can update its properties
     * in response to knowing that the underlying data or
     * labeling of a chart has changed.
     * @param listener
     */
    void addLayerListener( LayerListenerInterface listener );

    /**
     * unregister a layerlistener
     * @param listener LayerListener to be removed
     */
    void removeLayerListener( LayerListenerInterface listener );
}
