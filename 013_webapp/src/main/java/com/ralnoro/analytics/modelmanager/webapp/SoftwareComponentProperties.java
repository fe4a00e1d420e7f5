/*
 * Template for loading a software component's settings from a configuration service and splitting
 * them into launch options and VM arguments. A subclass supplies the component name, the service
 * and the two extraction steps. initialize() reads the settings once, hands the same Properties
 * first to obtainOptions and then to obtainVMArgs, and logs the filled maps at info level. Both
 * maps stay null until initialize() runs with a non-null service, so getOptions() and getVMArgs()
 * return null before that. parseProperties gives subclasses a parser for semicolon-separated
 * name=value strings.
 */
package com.ralnoro.analytics.modelmanager.webapp;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.Message;

import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class SoftwareComponentProperties {

    private static final String className = SoftwareComponentProperties.class.getName();

    /**
     * Derived from this class's package: for a class x.y.Z the bundle name is x.y.Resources.
     */
    private static final String resourceBundleName =
        className.substring(0, className.lastIndexOf(".")) + ".Resources";    

    private static final Logger logger = Logger.getLogger(SoftwareComponentProperties.class);

    private Properties options;

    private Properties vmArgs;

    protected SoftwareComponentProperties() {
    }

    abstract String getSoftwareComponentName();
    
    abstract ConfigurationServiceInterface getConfigService();
    
    abstract void obtainOptions(Properties props);
    
    abstract void obtainVMArgs(Properties props);    

    public Properties getOptions() {
        return this.options;
    }

    public Properties getVMArgs() {
        return this.vmArgs;
    }    

    protected void initialize() {

        // Without a service nothing is allocated, so options and vmArgs stay null.
        if (null != getConfigService()) {
            this.options = new Properties();
            vmArgs = new Properties();
            // readConfig returns null on any failure, and that null is still passed to both
            // extraction steps, so each one must tolerate it. The maps are created first so those
            // steps can add to them.
            Properties props = readConfig(getSoftwareComponentName());

            obtainOptions(props);
            obtainVMArgs(props);            
            
            if (logger.isInfoEnabled()) {
                logger.info(getSoftwareComponentName() + ":");
                logger.info("  Options:");
                for (Object key : this.options.keySet()) {
                    logger.info("    " + (String) key + "=" + this.options.getProperty((String) key));
                }
                logger.info("  vmArgs:");
                for (Object key : this.vmArgs.keySet()) {
                    logger.info("    " + (String) key + "=" + this.vmArgs.getProperty((String) key));
                }               
            }
        }
    }   
    
   /**
    * Parse in a string which contains a semicolon separated list
    * of name=value pairs. Return properties object for this collection
    * of name=value pairs.
    * @param string The string containg the name=value pairs.
    * @return A properties object of the name=value pairs. 
    * May be empty but never null.
    */
   Properties parseProperties( String string ) {
       if (logger.isDebugEnabled()) {
           logger.debug("Parsing name-value list from [" + string + "]");
       }

       // Trace for "a=1; b ;c=x=y;": the parts are "a=1", " b " and "c=x=y", and String.split
       // drops the trailing empty piece. a gets "1", b gets the empty string, and c=x=y splits
       // into three pieces, so it is logged and rejected. The input must be non-null, because
       // split is called on it directly.
       String[] parts = string.split(";");
       Properties props = new Properties();
       for (String p : parts) {
           p = p.trim();
           if (p.length() > 0) {
               // split also drops trailing empty pieces, so "k=" yields one piece and stores k
               // with an empty value, while "=v" stores v under the empty key.
               String[] halves = p.split("=");
               switch (halves.length) {
               case 1:
                   props.put(halves[0].trim(), "");
                   break;
               case 2:
                   props.put(halves[0].trim(), halves[1].trim());
                   break;
               default:
                   logger.warn("Name-value element [" + p + "] rejected");
               }
           }
       }
       return props;
   }

    /**
     * Reads the configuration information about the software components from the
     * configuration server. 
     * 
     * @param componentName
     *            Software component whose settings are read; also used in the
     *            warning messages issued by this method.
     * 
     * @return Software component properties from the configuration server
     */
    private Properties readConfig(final String componentName) {
      

        // Make sure the Configuration Service has been obtained
        if (null == getConfigService()) {
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.find.configuration.service.fmt.txt",
               resourceBundleName), componentName));
            return null;
        }

        // Make sure we were passed in a software component
        if (null == componentName) {
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.find.software.component.name.fmt.txt",
                resourceBundleName), "Enterprise Miner Java Web Start SoftwareComponent"));                   
            return null;
        }

        // Obtain the component properties from the configuration server
        Properties props = getConfigService().getSettings(componentName);

        // Make sure the component properties are available
        if (null == props || true == props.isEmpty()) {
            // A null result and an empty result both count as failure. Returning null in both
            // cases lets initialize treat every failure the same way.
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.obtain.configuration.properties.fmt.txt",
                resourceBundleName), componentName));           
            return null;
        }
        return props;
    }    
} // SoftwareComponentProperties
