/*
 * Declares setters and getters for the enabled flags of four controls: page, zoom, slide show and
 * selector. MetaView implements them by forwarding to its control bar.
 */
package com.ralnoro.graphics.applets.metaview;

public interface MetaControllerInterface {
    public void setPageControlEnabled(boolean b);
    public void setZoomControlEnabled(boolean b);
    public void setSlideShowControlEnabled(boolean b);
    public void setSelectorControlEnabled(boolean b);
    public boolean getPageControlEnabled() ;
    public boolean getZoomControlEnabled() ;
    public boolean getSlideShowControlEnabled() ;
    public boolean getSelectorControlEnabled() ;
}
