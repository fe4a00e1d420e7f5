/*
 * Round-trip tests for three collections. An OrderedCollection is rebuilt from its own toString
 * text, a Dictionary removes entries by value, and an HList is written in binary, read back and
 * written again. Each test checks that counts and values survive.
 */
package com.ralnoro.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.collection.hlist.HList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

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
    // The string constructor parses the text toString produced, so the quoting must keep "a,b" as
    // one item and null apart from "null".
    OrderedCollection back = new OrderedCollection(c.toString());
    assertEquals(4, back.count());
    assertEquals("a,b", back.get(0));
    assertEquals(Double.valueOf(2.5), back.get(1));
    assertNull(back.get(2));
    assertEquals("null", back.get(3));
  }

  /** Removing an item the dictionary does not hold answers false and keeps the entries. */
  @Test
  public void dictionaryRemoveOfAbsentItemAnswersFalse() {
    Dictionary d = new Dictionary();
    d.set("k", "v");
    assertFalse(d.remove("other"));
    assertEquals(1, d.count());
    // Removal goes by the stored value "v", not the key "k".
    assertTrue(d.remove("v"));
    assertEquals(0, d.count());
  }

  /** A list written in the latest stream version and read back can be written again. */
  @Test
  public void hlistReadBackCanBeWrittenAgain() throws Exception {
    HList list = new HList();
    list.addItem("text", 0, "s");
    list.addItem(2.5, 1, "d");
    ByteArrayOutputStream first = new ByteArrayOutputStream();
    // The stream version and the encoding name "UTF8" are passed on each write; the read side
    // takes neither.
    list.write(new DataOutputStream(first), HList.LATEST_IO_VERSION, "UTF8");

    HList back = new HList(new DataInputStream(new ByteArrayInputStream(first.toByteArray())));
    assertEquals(2, back.count());
    ByteArrayOutputStream second = new ByteArrayOutputStream();
    back.write(new DataOutputStream(second), HList.LATEST_IO_VERSION, "UTF8");
    // Reading the second write proves that a list read back holds everything needed to write it
    // again. getString looks the item up by the name given to addItem.
    HList again = new HList(new DataInputStream(new ByteArrayInputStream(second.toByteArray())));
    assertEquals(2, again.count());
    assertEquals("text", again.getString("s"));
  }
}
