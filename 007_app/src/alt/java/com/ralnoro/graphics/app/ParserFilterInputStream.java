package com.ralnoro.graphics.app;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 *
 * ParserFilterInputStream works around XML parsers that fail on a leading
 * UTF-8 byte order mark.
 *
 */
public class ParserFilterInputStream {

    /**
     * Guards the one-time parser probe. While parserIsBroken is null, the probe has not run yet.
     */
    private static Object lock = new byte[0];
    private static Boolean parserIsBroken;

    private ParserFilterInputStream() {
    }

    /**
     * filter is used for filtering inputs stream for XML parser that are in UTF-8 and have a UTF-8 BOM
     */
    public static InputStream filter(InputStream is) throws IOException {

        // The first caller runs the probe, and later callers reuse its result.
        synchronized (lock) {
            if (parserIsBroken == null) {
                analyzeParser();
            }
        }
        if (parserIsBroken) {
            is = new BOMFilterInputStream(is);
        }
        return is;

    }

    /**
     * Parses a small BOM-prefixed document with the default DOM builder; any exception marks the
     * parser as broken.
     */
    private static void analyzeParser() {
        try {
            String xmlWithUTF8WithBOM = "\uFEFF<?xml version=\"1.0\"?><xml/>";
            byte[] bytes = xmlWithUTF8WithBOM.getBytes("UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

            DocumentBuilderFactory.newInstance()
            .newDocumentBuilder()
            .parse(bais);

            parserIsBroken = Boolean.FALSE;
        } catch (Exception eek) {
            parserIsBroken = Boolean.TRUE;
        }

    }

    /**
     * BOMFilterInputStream is a way of filtering out the UTF-8 BOM from the beginning of an input stream.
     */
    static class BOMFilterInputStream extends FilterInputStream {

        /**
         * EF BB BF is U+FEFF encoded in UTF-8.
         */
        private static byte[] UTF_8_BOM = {
            (byte) 0xEF, (byte) 0xBB, (byte) 0xBF,};
        private static final int BOM_NUM_BYTES = UTF_8_BOM.length;

        BOMFilterInputStream(InputStream is) throws IOException {
            super(markableInputStream(is));
            skipUTF8BOM();
        }

        /**
         * Callers here pass a BufferedInputStream, which supports mark.
         */
        private static InputStream markableInputStream(final InputStream is) {
            InputStream bis = is;
            if (!bis.markSupported()) {
                bis = new PushbackInputStream(bis, BOM_NUM_BYTES);
            }
            return bis;

        }

        /**
         * Reads up to three bytes. After a short read or a non-BOM match, reset rewinds so no
         * content is lost; a matching BOM stays consumed.
         */
        private void skipUTF8BOM() throws IOException {
            in.mark(BOM_NUM_BYTES);
            byte[] bytesRead = new byte[UTF_8_BOM.length];
            int bytesReadLen = in.read(bytesRead, 0, bytesRead.length);

            if (bytesReadLen != BOM_NUM_BYTES) {
                in.reset();
            } else if (!Arrays.equals(bytesRead, UTF_8_BOM)) {
                in.reset();
            }
        }
    }
}
