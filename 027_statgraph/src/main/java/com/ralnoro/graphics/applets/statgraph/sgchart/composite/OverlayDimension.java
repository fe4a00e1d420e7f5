package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

/**
 * An object store for an overlay and dimension pair.
 */
public final class OverlayDimension 
{   
    private byte dimension;
    private Overlay overlay;

    public OverlayDimension(Overlay o, byte d)
    {
        setOverlay(o);
        setDimension(d);
    }

    public Overlay getOverlay()
    {
        return this.overlay;
    }

    public void setOverlay(Overlay aOverlay)
    {
        this.overlay = aOverlay;
    }

    public byte getDimension()
    {
        return this.dimension;
    }

    public void setDimension(byte aDimension)
    {
        this.dimension = aDimension;
    }

    ////////////////////////
    // hashCode and equals are overridden to enforce
    // uniqueness of OverlayDimension's within a
    // Hashtable or Collection object.
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof OverlayDimension)) return false;   // *** match object class.
        if (this == obj) return true;                // *** identical object
        OverlayDimension od = (OverlayDimension)obj;

        // Overlays are compared by reference, not by equals, so two distinct but equal overlays
        // give unequal pairs.
        return (this.overlay == od.getOverlay() && 
            this.dimension == od.getDimension());
    }

    /**
     * Equal pairs share one overlay reference and therefore one hash. Pairs differing only in
     * dimension collide but stay distinct. A null overlay makes hashCode throw.
     */
    @Override
    public int hashCode()
    {
        //use the overlay hashcode
        return overlay.hashCode();
    }
}
