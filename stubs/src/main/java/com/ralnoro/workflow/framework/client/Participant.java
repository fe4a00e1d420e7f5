package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the maker's workflow client (not available): a participant of a task: a user,
 * group or organizational role, by name.
 */
public class Participant implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  /** The kinds of participant. */
  public enum ParticipantType { USER, GROUP, ORGANIZATIONAL_ROLE }

  private final String name;
  private final ParticipantType type;

  public Participant(String name, ParticipantType type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public ParticipantType getType() {
    return type;
  }
}
