package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager persistence service (not available): the publishing
 * history, kept in memory in the order it was added.
 */
public class MMHistoryPersistenceService implements MMHistoryPersistenceServiceInterface {

  private final List<MMHistoryDTO> history = new ArrayList<MMHistoryDTO>();

  /** Records the entry, stamped with the time. */
  public synchronized void addHistory(MMHistoryDTO entry) {
    if (entry.getTime() == null) {
      entry.setTime(new Date());
    }
    history.add(entry);
  }

  public synchronized List<MMHistoryDTO> getAll() {
    return new ArrayList<MMHistoryDTO>(history);
  }

  public synchronized List<MMHistoryDTO> getHistoryByVersion(String versionUuid) {
    List<MMHistoryDTO> list = new ArrayList<MMHistoryDTO>();
    for (MMHistoryDTO h : history) {
      if (versionUuid != null && versionUuid.equalsIgnoreCase(h.getVersionUUID())) {
        list.add(h);
      }
    }
    return list;
  }

  public synchronized List<MMHistoryDTO> getHistoryByProject(String projectUuid) {
    List<MMHistoryDTO> list = new ArrayList<MMHistoryDTO>();
    for (MMHistoryDTO h : history) {
      if (projectUuid != null && projectUuid.equalsIgnoreCase(h.getProjectUUID())) {
        list.add(h);
      }
    }
    return list;
  }

  /** Sets on each model the time it was last published to a database, when it was. */
  public synchronized void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> models) {
    for (PublishModelToDatabaseDTO m : models) {
      for (MMHistoryDTO h : history) {
        if (m.getModelUUID() != null && m.getModelUUID().equalsIgnoreCase(h.getModelUUID())
            && "Database".equals(h.getActOn())) {
          m.setPublishedDate(h.getTime());
        }
      }
    }
  }
}
