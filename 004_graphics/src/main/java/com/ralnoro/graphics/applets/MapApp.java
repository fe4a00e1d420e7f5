package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.util.ods.ODSAppletComponent;

public class MapApp extends ODSApplet {

    /**
     * Creates the necessary component for this {@link ODSApplet}.
     *
     * @return an {@link com.ralnoro.graphics.util.ods.ODSAppletComponent} ODS applet component
     * @see com.ralnoro.graphics.applets.MapAppComponent#MapAppComponent()
     */
    public ODSAppletComponent createAppletComponent() {
        // Returns a new MapAppComponent on every call; nothing is cached here.
        return new MapAppComponent();
    }
}
