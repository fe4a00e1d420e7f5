package com.ralnoro.iquery.strategies.combined;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Stand-in for the query library's data selection reader (not available). A data selection is
 * defined over an information map on the metadata server; without a connected metadata service
 * this fails with a MetadataException.
 */
public final class CombinedDataSelectionFactory {

  private CombinedDataSelectionFactory() {
  }

  public static DataSelection readDataSelection(Element element, HashMap reuseBusinessModels,
      IntelligentQueryMetadataServiceInterface metadataService, SessionContextInterface session) throws MetadataException {
    throw new MetadataException("No metadata server is available to read the data selection " + element.getNodeName());
  }
}
