package com.ralnoro.iquery.strategies.combined;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.services.session.SessionContextInterface;

/**
 * Stand-in for the query library's look-through data selection with embedded data (not
 * available); see DataSelectionWithEmbedded.
 */
public class LookThroughDataSelectionWithEmbedded extends DataSelectionWithEmbedded implements LookThroughDataSelection {

  public LookThroughDataSelectionWithEmbedded(SessionContextInterface session,
      IntelligentQueryMetadataServiceInterface metadataService) {
    super(session, metadataService);
  }

  public EntityInterface getNonInheritedEntity() {
    return getEntity();
  }
}
