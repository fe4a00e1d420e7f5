/*
 * Builds setinit verifiers from text stored in metadata. getVerifiers searches for TextStore
 * objects linked to a Document with a fixed name and text role, reads each one's StoredText, and
 * turns it into a verifier through Setinit.getSetinitValidator. Spring injects the remote
 * information service and the metadata user through the two setters, and both must be set before
 * getVerifiers runs. Failures are logged and produce an empty list rather than an exception.
 */
package com.ralnoro.svcs.validation.impl;

import com.ralnoro.framework.services.metadata.BaseAssociationFilter;
import com.ralnoro.framework.services.metadata.BrowseMetadataUtil;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.setinit.Setinit;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class MetadataTextSetinitVerifierProvider implements SetinitVerifierProviderInterface {
	private static final Logger logger = Logger.getLogger(MetadataTextSetinitVerifierProvider.class);
	private static final String SETINIT_METADATA_NAME = "SAS Setinit Location";
	private static final String SETINIT_METADATA_TEXT_ROLE = "setinit";
	/**
	 * Passed to the filter as its OMR template; it names the Document and TextStore attributes
	 * involved in the search.
	 */
	private static final String SETINIT_TEMPLATE = "<Templates>" + 
		"  <Document Name=\"\" TextRole=\"\">" +
		"    <Notes/>" +
		"  </Document>" +
		"  <TextStore Name=\"\" StoredText=\"\" />" +
		"</Templates>";
	/**
	 * Selects TextStore objects whose associated Document has both the Name and the TextRole given
	 * by the two constants above.
	 */
	private static final String SEARCH = "<XMLSelect search=\"TextStore[Objects/Document[@Name='" + SETINIT_METADATA_NAME + "' and @TextRole='" + SETINIT_METADATA_TEXT_ROLE + "']]\" />";

	private InformationServiceInterface infoService;
	private UserContextInterface user;
	/**
	 * Fixed to the single omi protocol rather than injected.
	 */
	private List<String> protocols = Arrays.asList("omi");
	
	@Autowired
	public void setInformationService(@Qualifier("remote") InformationServiceInterface i) {
		this.infoService = i;
	}

	@Autowired
	public void setUser(@Qualifier("metadataUser") UserContextInterface u) {
		this.user = u;
	}

	@SuppressWarnings("unchecked")
	public List<SetinitVerifierInterface> getVerifiers() {
		List<SetinitVerifierInterface> results = new ArrayList<SetinitVerifierInterface>();
		BaseAssociationFilter filter = new BaseAssociationFilter();
		filter.setXMLSelect(SEARCH);
		filter.setType("TextStore");
		filter.setOMRTemplate(SETINIT_TEMPLATE);
		
		try {
			List<BrowseMetadataInterface> list = (List<BrowseMetadataInterface>)this.infoService.browseSearchProtocols(this.user, this.protocols, filter);

			// An empty search result is logged as an error, but the method still returns the empty
			// results list normally.
			if (list.isEmpty()) {
				logger.error("No setinit text store is available.");
			}
			else {
				// One verifier is added per matching TextStore, in the order the search returns
				// them.
				for (BrowseMetadataInterface bmi : list) {
					String storedText = BrowseMetadataUtil.getAttribute(bmi, "StoredText");
					results.add(Setinit.getSetinitValidator(storedText));
				}
			}
		}
		catch (Exception e) {
			// Any exception, including one thrown by getSetinitValidator part-way through the
			// loop, discards the verifiers built so far and returns a new empty list.
			logger.error("Unable to load setinit data due to exception: " + e.getMessage(), e);
			return new ArrayList<SetinitVerifierInterface>();
		}
		
		return results;
	}
}
