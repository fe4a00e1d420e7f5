/*
 * Checks that MissingValues indexes its constants in the order blank, underscore, dot, then A to
 * Z. Also checks that get parses their text forms and returns null for text without the leading
 * dot or with more than one letter.
 */
package com.ralnoro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MissingValuesTest {

  @Test
  public void sasSortOrder() {
    assertTrue(MissingValues._BLANK_.getIndex() < MissingValues.__.getIndex());
    assertTrue(MissingValues.__.getIndex() < MissingValues.Dot.getIndex());
    assertTrue(MissingValues.Dot.getIndex() < MissingValues.A.getIndex());
    assertTrue(MissingValues.A.getIndex() < MissingValues.B.getIndex());
    assertTrue(MissingValues.Y.getIndex() < MissingValues.Z.getIndex());
  }

  @Test
  public void parsesItsOwnText() {
    assertSame(MissingValues.Dot, MissingValues.get("."));
    assertSame(MissingValues.__, MissingValues.get("._"));
    assertSame(MissingValues.Q, MissingValues.get(".Q"));
    // The text from toString must parse back to the very same constant.
    assertSame(MissingValues.Q, MissingValues.get(MissingValues.Q.toString()));
    assertSame(MissingValues._BLANK_, MissingValues.get(" "));
    assertNull(MissingValues.get("A"));
    assertNull(MissingValues.get(".AA"));
    assertNull(MissingValues.get("1"));
  }
}
