package com.ralnoro.iquery.strategies.combined;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.sas.report.xml.XMLIntelligentQuery;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Stand-in for the query library's data selection with embedded data (not available): a data
 * selection read from the metadata server whose rows come from the embedded data. Reading the
 * selection needs a connected metadata service; without one, read fails with a MetadataException.
 */
public class DataSelectionWithEmbedded extends XMLIntelligentQuery implements DataSelection {

  private final SessionContextInterface session;
  private final IntelligentQueryMetadataServiceInterface metadataService;
  private Element dataSelectionElement;

  public DataSelectionWithEmbedded(SessionContextInterface session, IntelligentQueryMetadataServiceInterface metadataService) {
    this.session = session;
    this.metadataService = metadataService;
  }

  public void read(Element dataSelection, Element embeddedData, HashMap reuseBusinessModels) throws MetadataException {
    if (metadataService == null || !metadataService.isConnected()) {
      throw new MetadataException("No metadata server is available to read the data selection "
          + dataSelection.getNodeName());
    }
    dataSelectionElement = dataSelection;
    setElement(embeddedData);
  }

  public Element getDataSelectionElement() {
    return dataSelectionElement;
  }

  public BusinessModel getBaseModel() {
    return this;
  }
}
