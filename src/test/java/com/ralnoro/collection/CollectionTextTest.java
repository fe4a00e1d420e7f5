package com.ralnoro.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CollectionTextTest {

  /** The list text keeps quoted delimiters, numbers, null and the string "null" apart. */
  @Test
  public void listTextReadsBack() {
    OrderedCollection c = new OrderedCollection();
    c.add("a,b");
    c.add(Double.valueOf(2.5));
    c.add(null);
    c.add("null");
    OrderedCollection back = new OrderedCollection(c.toString());
    assertEquals(4, back.count());
    assertEquals("a,b", back.get(0));
    assertEquals(Double.valueOf(2.5), back.get(1));
    assertNull(back.get(2));
    assertEquals("null", back.get(3));
  }
}
