package com.ralnoro.svcs.events.client.senders;

import com.ralnoro.svcs.jobexecution.client.Event;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stand-in for the maker's JMS event sender (not available): without a message broker the events
 * are logged and kept in order (getSent).
 */
public class LoggingEventSender implements EventSenderInterface {

  private static final Logger LOG = Logger.getLogger(LoggingEventSender.class);

  private final List<Event> sent = new ArrayList<Event>();

  public synchronized void send(Event event) {
    sent.add(event);
    LOG.info("event " + event);
  }

  public synchronized List<Event> getSent() {
    return new ArrayList<Event>(sent);
  }
}
