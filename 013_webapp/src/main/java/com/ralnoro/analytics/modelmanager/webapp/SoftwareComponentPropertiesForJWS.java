/*
 * Loads the Java Web Start client's settings through the configuration-service template and maps
 * configuration keys onto the option and VM-argument names that the JNLP servlet reads. The
 * two-argument constructor only stores the service and the component name. Each later no-argument
 * construction reads the settings afresh with whatever was stored last. The two-argument form
 * therefore has to run first, or the maps stay null.
 */
package com.ralnoro.analytics.modelmanager.webapp;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Map;
import java.util.Properties;

public class SoftwareComponentPropertiesForJWS extends SoftwareComponentProperties {

    // property values retrieved from configuration
    public static ConfigurationServiceInterface configService;

    private static String componentName;

    public static final String KEY_ENV_DEF_LOC = "sas.env.definition.location";

    public static final String KEY_SAS_ENVIRONMENT = "mmapi.environment.url";

    public static final String KEY_SAS_ENVIRONMENT_LOCK = "mmapi.lock.environment";

    public static final String KEY_DEFAULT_ENVIRONMENT = "mmapi.default.environment";

    public static final String KEY_MAX_HEAP_SIZE = "mmapi.max.heap.size";
    
    public static final String KEY_HOST_REGISTRY_URL = "mmapi.host.registry.url";    

    /**
     * Constructor to use during configuration read
     * 
     * @param cs
     *            Configuration service from which the settings are read.
     * @param swComponentName
     *            Name of the software component whose properties are read
     *            from the configuration server.
     */
    public SoftwareComponentPropertiesForJWS(ConfigurationServiceInterface cs, String swComponentName) {
        // The service and name go into static fields, so every instance sees the last values
        // stored, and so does the JNLP servlet, which reads configService directly.
        configService = cs;
        componentName = swComponentName;
    }

    /**
     * Constructor to use during normal run time. super.initialize will get the
     * configuration objects from the configuration server.
     */
    public SoftwareComponentPropertiesForJWS() {
        super.initialize();
    }

    @Override
    public String getSoftwareComponentName() {
        return componentName;
    }

    @Override
    ConfigurationServiceInterface getConfigService() {
        return configService;
    }

    @Override
    void obtainOptions(Properties props) {
        if (null == props)
            return;

        // This is the same object that super.getOptions() returns, so a write through either one
        // reaches the map exposed to callers.
        Properties options = super.getOptions();

        String val = null;
        val = props.getProperty("App.JWS.MaxHeapSize");
        // Missing or empty values are skipped, leaving the key absent so that readers fall back to
        // their own defaults.
        if (val != null && val.length() > 0) {
            super.getOptions().setProperty(KEY_MAX_HEAP_SIZE, val);
        }
        
        val = props.getProperty("App.JWS.EnvironmentURL");
        if (val != null && val.length() > 0) {
            // The environment URL is stored under both keys, so the servlet can pass it on as the
            // definition location and also as the environment URL.
            options.setProperty(KEY_ENV_DEF_LOC, val);
            options.setProperty(KEY_SAS_ENVIRONMENT, val);
        }
  
        val = props.getProperty("App.JWS.DefaultSASEnvironment");
        if (val != null && val.length() > 0) {
            options.setProperty(KEY_DEFAULT_ENVIRONMENT, val);
        }
        
        val = props.getProperty("App.JWS.LockEnvironment");
        if (val != null && val.length() > 0) {
            options.setProperty(KEY_SAS_ENVIRONMENT_LOCK, val);
        } 
    }

    @Override
    void obtainVMArgs(Properties props) {
        if (null == props)
            return;
        
        String val = null;
        val = props.getProperty("App.JWS.VMArguments");
        if (val != null && val.length() > 0) {
            // For example, "a=1; b" becomes a=1 and b with an empty value. The copy loop then
            // overwrites any key already in the VM-argument map.
            Properties jwsVMArgs =  parseProperties(val);
            for (Map.Entry<Object,Object> e : jwsVMArgs.entrySet()) {
                super.getVMArgs().setProperty((String)e.getKey(), (String)e.getValue());
            }
        }
    }
   
}
