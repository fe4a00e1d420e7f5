package com.ralnoro.svcs.events.client.senders;

import com.ralnoro.svcs.jobexecution.client.Event;

/**
 * Stand-in for the maker's event sender interface (not available): sends job events (to a JMS
 * topic in the product).
 */
public interface EventSenderInterface {
  public void send(Event event);
}
