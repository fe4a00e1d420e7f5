/*
 * Builds a map from capability names to the application that registered each one, once at startup,
 * by browsing metadata over the "omi" protocol, and answers lookups from that map. init() runs the
 * search with the injected user and information service, so both setters must have run first.
 * getApplicationForCapability() only reads the synchronized map and never queries again.
 */
package com.ralnoro.svcs.verification.dao;

import com.ralnoro.framework.annotation.services.PostConstruct;
import com.ralnoro.framework.services.metadata.BaseAssociationFilter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class MetadataCapabilityDAO implements CapabilityDAOInterface {

	private final Logger logger = Logger.getLogger(this.getClass());

	private UserContextInterface user;
	private InformationServiceInterface informationService;
	private List<String> protocols = Arrays.asList(new String[] { "omi" });
	
	/**
	 * Capability name to application name; filled only by init().
	 */
	private Map<String,String> map = Collections.synchronizedMap(new HashMap<String,String>());
	private static final String SERVICE_REGISTRY_SEARCH = "<XMLSelect search=\"Tree[@Name='Registered SAS Capabilities']\" />";
	/**
	 * Requests each tree's members and, for each deployed component, its descriptive components,
	 * which is exactly what init() reads back.
	 */
	private static final String SERVICE_REGISTRY_TEMPLATE = "<Templates>"+
                                "<Tree Id=\"\" Name=\"\">"+
                                "<Members/>"+
                                "</Tree>"+
                                "<DeployedComponent Id=\"\" Name=\"\" ClassIdentifier=\"\">"+
                                "<DescriptiveComponent/>"+
                                "</DeployedComponent>"+
                                "</Templates>";

    @Autowired
    public void setInformationService(
                    @Qualifier("remote") InformationServiceInterface informationService) {
            this.informationService = informationService;
    }

    @Autowired
    public void setUser(@Qualifier("metadataUser") UserContextInterface user) {
            this.user = user;
    }


    @PostConstruct
    public void init() {
        BaseAssociationFilter filter = new BaseAssociationFilter();
        filter.setXMLSelect(SERVICE_REGISTRY_SEARCH);
        filter.setOMRTemplate(SERVICE_REGISTRY_TEMPLATE);
        filter.setOMRFlags(512);

		try {
	        List results = informationService.browseSearchProtocols(user, protocols, filter);
	        // Only the first tree found is used; with no results the map stays empty and every
	        // lookup returns null.
	        if ( results.isEmpty() ) {
	        	return;
	        }
	        BrowseMetadataInterface tree = (BrowseMetadataInterface) results.get(0);
	        List members = tree.getMembers();
	        for (Iterator it = members.iterator(); it.hasNext();) {
	        	BrowseMetadataInterface deployedComp = (BrowseMetadataInterface) it.next();
				// Map each capability to the application named by its first descriptive component
	            String capabilityName = deployedComp.getName();
				List<BrowseMetadataInterface> descriptiveComponents = (List<BrowseMetadataInterface>) deployedComp.get("DescriptiveComponent");
				// A member with no descriptive component is skipped, and the remaining members
				// are still mapped.
				if ( descriptiveComponents == null || descriptiveComponents.isEmpty() ) {
					continue;
				}
				BrowseMetadataInterface descriptiveComponent = descriptiveComponents.get(0);
				String applicationName = descriptiveComponent.getName();
	            // A repeated capability name keeps the application from the last member seen.
	            this.map.put( capabilityName, applicationName );
        	}
		} catch (Exception e) {
			// Entries added before the failure stay in the map.
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Returns null for any capability that init() did not record.
	 */
	public String getApplicationForCapability(String capability) {
		if ( this.map.containsKey(capability) ) {
			return this.map.get(capability);
		}
		
		return null;
	}

}
