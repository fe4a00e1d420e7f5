/*
 * Reads four scatter-dialog flags through the inherited getResourceBoolean, each with its own
 * fallback. Field initializers and the constructor body both run after super(resname), so every
 * read happens after the superclass constructor.
 */
package com.ralnoro.graphics.silk.util;

/** Defaults for the scatter chart dialog options.
 */
public class ScatterDialogDefaults extends SILKDefaults { 

    public boolean allowRegressionOptions = getResourceBoolean("ScatterDialog.AllowRegressionOptions", true);
    
    public boolean allowCoalesceOptions = getResourceBoolean("ScatterDialog.AllowCoalesceOptions", false);    
    
    public boolean showMarkerShadowCB;    
    
    public boolean allowBaseLineOptions = getResourceBoolean("ScatterDialog.AllowBaseLineOptions", true);
        
    public ScatterDialogDefaults(String resname){
        super(resname);
        showMarkerShadowCB = getResourceBoolean("ScatterDialog.ShowMarkerShadowCB", false);
    }
    
    public ScatterDialogDefaults(){
        // Delegates with a null resource name to the superclass.
        this(null);
    }

}
