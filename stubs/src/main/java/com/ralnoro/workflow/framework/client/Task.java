package com.ralnoro.workflow.framework.client;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's workflow client (not available): the details of a task (or of a root
 * instance): its id, label, title, participants and the data objects of its instance by path.
 */
public class Task implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String id;
  private final String label;
  private final String title;
  private final Set<Participant> participants = new LinkedHashSet<Participant>();
  private final Map<String, DataObject> dataObjects = new LinkedHashMap<String, DataObject>();

  public Task(String id, String label, String title, Set<Participant> participants, Map<String, DataObject> dataObjects) {
    this.id = id;
    this.label = label;
    this.title = title;
    this.participants.addAll(participants);
    this.dataObjects.putAll(dataObjects);
  }

  public String getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public String getTitle() {
    return title;
  }

  public Set<Participant> getParticipants() {
    return participants;
  }

  public Map<String, DataObject> getDataObjects() {
    return dataObjects;
  }
}
