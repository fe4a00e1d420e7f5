/*
 * Runs FilerefIStream over an in-memory IFileref whose binary stream serves a fixed byte array. It
 * checks what skip returns as the stream reaches and passes its end.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.util.Arrays;

import org.junit.Test;

public class FilerefIStreamTest {

    /** A fileref whose stream holds the given bytes, served at most numBytes at a time. */
    static IFileref fileref(final byte[] data) {
        // Each OpenBinaryStream call returns a new stream whose position starts at 0; Write and
        // Close do nothing.
        return new IFileref() {
            public String FilerefName() {
                return "GRAPH";
            }

            public IBinaryStream OpenBinaryStream(StreamOpenMode mode) {
                return new IBinaryStream() {
                    int pos = 0;

                    public void Read(int numBytes, OctetSeqHolder bytes) {
                        // n is the smaller of the request and the bytes left, so a read at the end
                        // returns an empty array. For example, position 3 of 5 with a request of
                        // 10 gives 2 bytes and moves pos to 5.
                        int n = Math.min(numBytes, data.length - pos);
                        bytes.value = Arrays.copyOfRange(data, pos, pos + n);
                        pos += n;
                    }

                    public void Write(byte[] bytes) {
                    }

                    public void Close() {
                    }
                };
            }
        };
    }

    /** Skip gives the number of bytes skipped, as many as are left, and 0 at the end. */
    @Test
    public void skipCountsSkippedBytesAndZeroAtTheEnd() throws Exception {
        FilerefIStream in = new FilerefIStream(fileref(new byte[] { 1, 2, 3, 4, 5 }));
        assertEquals(3, in.skip(3));
        // After 3 of the 5 bytes are skipped only 2 remain, so a request of 10 skips 2; the next
        // skip returns 0.
        assertEquals(2, in.skip(10));
        assertEquals(0, in.skip(10));
        in.close();
    }
}
