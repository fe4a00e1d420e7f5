/*
 * Supplies the setinit location for the URL-based base class. getUrl searches metadata for a
 * Document with a fixed name and text role, using the injected information service, user and
 * protocol list, and converts the first match's URI into a URL. It returns null when nothing
 * matches, and also when the search or the URL conversion fails, after logging the exception.
 */
package com.ralnoro.svcs.validation.impl;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

public class MetadataUrlSetinitVerifierProvider extends AbstractUrlSetinitVerifierProvider {
	private static final Logger logger = Logger.getLogger(MetadataUrlSetinitVerifierProvider.class);
	private static final String SETINIT_METADATA_NAME = "SAS Setinit Location";
	private static final String SETINIT_METADATA_TEXT_ROLE = "setinit";
	private InformationServiceInterface infoService;
	private UserContextInterface user;
	private List protocols;
	
	public void setInformationService(InformationServiceInterface i) {
		this.infoService = i;
	}

	public void setUser(UserContextInterface u) {
		this.user = u;
	}

	public void setProtocols(List p) {
		this.protocols = p;
	}
	
	@Override
	protected URL getUrl() {
		try {
			FilterComponent nameComponent = new FilterComponent("Name", 0, SETINIT_METADATA_NAME);
			FilterComponent roleComponent = new FilterComponent("TextRole", 0, SETINIT_METADATA_TEXT_ROLE);
			// The role component is nested under the name component, so one filter carries both
			// the Name and the TextRole conditions.
			nameComponent.addComponent(roleComponent);
			nameComponent.setAggregation(0);
			
			Filter filter = new Filter();
			filter.setFilterComponent(nameComponent);
			filter.setType("Document");
			
			List list = this.infoService.browseSearchProtocols(this.user, this.protocols, filter);
			
			// No matching Document yields null without logging anything, unlike the failure paths
			// below.
			if (list.isEmpty()) {
				return null;
			}
			
			// Only the first match is used; any further matching Documents are ignored.
			DocumentInterface mi = (DocumentInterface)list.get(0);
			// A URI that is not a valid URL raises MalformedURLException, which is caught below
			// and turned into null.
			return new URL(mi.getURI());
		} 
		catch (ServiceException e) {
			MetadataUrlSetinitVerifierProvider.logger.error(e.getMessage(), e);
			return null;
		} 
		catch (RemoteException e) {
			MetadataUrlSetinitVerifierProvider.logger.error(e.getMessage(), e);
			return null;
		} 
		catch (MalformedURLException e) {
			MetadataUrlSetinitVerifierProvider.logger.error(e.getMessage(), e);
			return null;
		}
	}
}
