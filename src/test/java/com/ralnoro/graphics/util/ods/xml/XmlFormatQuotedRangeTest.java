/*
 * Feeds XmlFormatElement the start and end callbacks a SAX parser would produce for one Format
 * element, then asks SASFormat for the registered format and applies it. The range text 'x-a' is
 * quoted, so it must map exactly the value x-a rather than span from x to a.
 */
package com.ralnoro.graphics.util.ods.xml;

import static org.junit.Assert.assertEquals;

import com.ralnoro.text.SASFormat;

import java.io.CharArrayWriter;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

public class XmlFormatQuotedRangeTest {

    private static CharArrayWriter text(String s) {
        CharArrayWriter w = new CharArrayWriter();
        w.write(s, 0, s.length());
        return w;
    }

    /** A quoted character value holding a hyphen, "'x-a'", maps only that value: "x-a" gets the label. */
    @Test
    public void quotedValueWithHyphenIsOneValue() throws Exception {
        XmlFormatElement f = new XmlFormatElement();
        AttributesImpl name = new AttributesImpl();
        name.addAttribute("", "name", "name", "CDATA", "$QDASH");
        AttributesImpl none = new AttributesImpl();
        f.start("Format", name);
        f.start("Type", none);
        // Each end call receives the text gathered for that element. Mapping and Format end with a
        // single space, so they contribute no value of their own.
        f.end("Type", text("Value"));
        f.start("Mapping", none);
        f.start("Range", none);
        f.end("Range", text("'x-a'"));
        f.start("Label", none);
        f.end("Label", text("XA"));
        f.end("Mapping", text(" "));
        f.end("Format", text(" "));

        // The name $QDASH with width 8 finds the format registered above. The result is trimmed
        // because the label may come back padded to the width.
        assertEquals("XA", SASFormat.getInstance("$QDASH8.").format("x-a").trim());
    }
}
