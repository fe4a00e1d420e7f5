/*
 * Gives XML parsers an input stream with a leading UTF-8 byte order mark removed, but only if the
 * default JAXP DOM parser fails on such a mark. The check runs one time, under a shared lock, by
 * parsing a small document that begins with a mark, and the result is kept in parserIsBroken. When
 * the check failed, streams are wrapped in BOMFilterInputStream, which strips the mark on
 * construction; otherwise the stream is returned unchanged.
 */
package com.ralnoro.graphics.app;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

public class ParserFilterInputStream {
    private static Object   lock           = new byte[0];
    /**
     * Null until the first filter call; after that it holds the cached result of the check.
     */
    private static Boolean  parserIsBroken = null;
 
    /* This class returns an InputStream that skips the UTF-8 BOM when
     * the XML parser cannot handle it
     */

   private ParserFilterInputStream() {
    }

    public static InputStream filter(InputStream stream) throws IOException{
        // test once
        synchronized (lock) {
            if (null == parserIsBroken) analyzeParser();
        }
        if (parserIsBroken.booleanValue()) {
            stream = new BOMFilterInputStream(stream);
        }
        return stream;
    }

    private static void analyzeParser() {
        // A parse exception of any kind counts as "broken", so any failure of this probe makes
        // every later stream get wrapped.
        final String XML_TEXT_WITH_BOM = "\uFEFF" + "<?xml version=\"1.0\"?><xml/>";
        try {
            byte[] bytes = XML_TEXT_WITH_BOM.getBytes("UTF-8");
            ByteArrayInputStream bais;
            
            bais = new ByteArrayInputStream(bytes);
            DocumentBuilderFactory.newInstance()
                                  .newDocumentBuilder()
                                  .parse(bais);
            // parsing ok
            parserIsBroken = Boolean.FALSE;            
        } catch (Exception e) {
            // parsing broken
            parserIsBroken = Boolean.TRUE;
        }
    }

    static class BOMFilterInputStream extends FilterInputStream {
        private static byte[]   UTF_8_BOM     = { (byte)0xEF, (byte)0xBB, (byte)0xBF };
        private static final int BOM_NUM_BYTES = UTF_8_BOM.length;

        BOMFilterInputStream(InputStream in)
                throws IOException {
            // The stream is made markable first, so skipUTF8BOM can undo its read.
            super(markableInputStream(in));
            skipUTF8BOM();
        }

        private static InputStream markableInputStream(InputStream in) {
            if (!in.markSupported()) {
                in = new BufferedInputStream(in, BOM_NUM_BYTES);
            }
            return in;
        }
        
        /**
         * Reads up to three bytes and keeps them consumed only when they match the mark exactly;
         * for example, input beginning "<?x" does not match and is reset, so no bytes are lost.
         */
        private void skipUTF8BOM() throws IOException {
            in.mark(BOM_NUM_BYTES);
            byte[] bom = new byte[UTF_8_BOM.length];
            int nBytes = in.read(bom, 0, bom.length);
            if (nBytes != BOM_NUM_BYTES || !Arrays.equals(bom, UTF_8_BOM)) {
                in.reset();
            }
        }
    }
}
