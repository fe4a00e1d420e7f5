/*
 * Registers a URL consumer together with a source object, but removes it by the consumer alone.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface URLSourceInterface {

	public void addURLConsumer(Object source, URLConsumerInterface consumer);

	public void removeURLConsumer(URLConsumerInterface consumer);
}
