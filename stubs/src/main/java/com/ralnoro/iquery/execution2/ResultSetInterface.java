package com.ralnoro.iquery.execution2;

import org.w3c.dom.Element;

/**
 * Stand-in for the query library's result set (not available): a query result that can write
 * itself as embedded report data under an element.
 */
public interface ResultSetInterface {
  public void write(Element parent) throws Exception;
}
