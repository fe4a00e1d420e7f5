/*
 * Checks that collection types keep their contents through text, stream and copy round trips, and
 * that removal reports its results correctly. Each test builds its own objects, so the tests share
 * no state and can run in any order. Read-back is proven by comparing counts and items, not the
 * raw text or bytes.
 */
package com.ralnoro.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.collection.hlist.HList;
import com.ralnoro.collection.hlist.HListAttributes;
import com.ralnoro.collection.hlist.ListItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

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
    // Parsing the toString text must keep four kinds of item apart: the comma inside "a,b" must
    // not split it, 2.5 must come back as a Double, and a real null must differ from the string
    // "null".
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
    // The argument is an item (a value), not a key: "other" is held by no entry, so nothing is
    // removed; "v" is the item stored under "k".
    assertFalse(d.remove("other"));
    assertEquals(1, d.count());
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
    // The encoding name "UTF8" is passed as a plain string to the write call.
    list.write(new DataOutputStream(first), HList.LATEST_IO_VERSION, "UTF8");

    HList back = new HList(new DataInputStream(new ByteArrayInputStream(first.toByteArray())));
    assertEquals(2, back.count());
    ByteArrayOutputStream second = new ByteArrayOutputStream();
    // Writing the read-back list again fails if reading left out state that writing needs.
    back.write(new DataOutputStream(second), HList.LATEST_IO_VERSION, "UTF8");
    HList again = new HList(new DataInputStream(new ByteArrayInputStream(second.toByteArray())));
    assertEquals(2, again.count());
    // The item added under the name "s" must still be found by that name after two round trips.
    assertEquals("text", again.getString("s"));
  }

  /** Shrinking a list reports each removed item once. */
  @Test
  public void listShrinkReportsEachRemovalOnce() {
    OrderedListCollection c = new OrderedListCollection();
    c.add("a");
    c.add("b");
    c.add("c");
    final List<Object> removed = new ArrayList<Object>();
    c.addContentsChangedListener(new ContentsChangedListener() {
      public void contentsChanged(ContentsChangedEvent e) {
        CollectionChangedInfo info = (CollectionChangedInfo) e;
        // Only REMOVED changes are recorded, so any other change events sent during setSize are
        // ignored.
        if (info.howChanged == HowChanged.REMOVED) removed.add(info.whatChanged);
      }
    });
    // Going from three items to one drops two. The expected order "c" then "b" shows items leave
    // from the end, one event each.
    c.setSize(1);
    assertEquals(1, c.count());
    assertEquals(2, removed.size());
    assertEquals("c", removed.get(0));
    assertEquals("b", removed.get(1));
  }

  /** A copied list item keeps the original's name and attributes. */
  @Test
  public void listItemCopyKeepsNameAndAttributes() {
    HListAttributes flag = new HListAttributes(4);
    // The short 4 given here is the same attribute value as the flag built above, so the copy must
    // report that flag.
    ListItem item = new ListItem(new HList(), "sub", (short) 4);
    ListItem copy = new ListItem(item);
    assertEquals("sub", copy.getName());
    assertTrue(copy.hasAttribute(flag));
  }
}
