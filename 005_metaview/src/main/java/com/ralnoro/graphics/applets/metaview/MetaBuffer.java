/*
 * Stores a growing sequence of ints in chunks of 12*1024 (12288) values each, appended one at a
 * time by addInt and read back by flat index with intAt. A flat index i maps to chunk i/12288 and
 * slot i%12288. xyArrayAt reads interleaved x,y pairs into two arrays. The string readers treat
 * one int as a length followed by one int per byte. readUTFString hands decoding to
 * MetaBufferDataInput and turns its IOException back into an ArrayIndexOutOfBoundsException.
 */
package com.ralnoro.graphics.applets.metaview;

import java.io.IOException;

public class MetaBuffer {

    int[] currentArray;
    /**
     * Room for 100 chunk references at first; expandMegaArray adds 50 more slots whenever addInt
     * needs a chunk past the end.
     */
    int[][] megaArray = new int[100][];
    /**
     * index1 is the chunk being filled and index2 the next free slot in it, so together they give
     * the write position.
     */
    int index1, index2;
    int ARRAY_LIMIT = 12*1024;


    public MetaBuffer() {
        index1 = 0;
        index2 = 0;
        megaArray[index1] = currentArray = new int[ARRAY_LIMIT];
    }

    /**
     * Nothing here compares i with size(), so a slot that was allocated but not yet written reads
     * as 0. For example, i = 12300 reads chunk 1, slot 12.
     */
    public int intAt(int i) throws ArrayIndexOutOfBoundsException {
        // Values are stored in fixed-size chunks of ARRAY_LIMIT ints.
        int iArray = i/ARRAY_LIMIT;
        int iCurrent = i%ARRAY_LIMIT;
        
        return megaArray[iArray][iCurrent];
    }

    public void addInt(int in) {
        // A new chunk is made only when a value must go past a full one. After exactly 12288 adds,
        // index1 is still 0 and index2 is 12288, so size() gives 12288.
        if (index2 >= ARRAY_LIMIT) {
            index2 = 0;
            index1++;
            if (megaArray.length <= index1)
                expandMegaArray();
            megaArray[index1] = currentArray = new int[ARRAY_LIMIT];
        }
        currentArray[index2++] = in;
    }

    private void expandMegaArray() {
        // Only the chunk references are copied into the larger table, so the chunks keep their
        // contents.
        int[][] tmpArray = new int[megaArray.length + 50][];
        for (int i = 0; i < megaArray.length; i++)
            tmpArray[i] = megaArray[i];
        megaArray = tmpArray;
    }

    public int size() {
        // Counts the full chunks before the current one plus the filled slots in it, e.g. index1 =
        // 2, index2 = 5 gives 24581.
        return index1*ARRAY_LIMIT + index2;
    }

    /**
     * Fills X[k] from offset+2k and Y[k] from offset+2k+1 for k below length. The chunk position
     * is worked out again only when i2 runs off the end of a chunk, so a pair may straddle a
     * boundary. For example, offset 12287 reads X[0] from chunk 0 slot 12287, then moves to chunk
     * 1 slot 0 for Y[0].
     */
    public void xyArrayAt(int offset, int[] X, int[] Y, int length) 
        throws ArrayIndexOutOfBoundsException {
        int i1, i2, a1;
        i1 = offset/ARRAY_LIMIT;
        i2 = offset%ARRAY_LIMIT;
        a1 = 0;
        // Exclusive end of the flat range; it covers 2*length ints.
        int maxC = 2*length+offset;
        
        for (int i0 = offset; i0 < maxC; i0 += 2) { 
            if (i2 >= ARRAY_LIMIT) {
                i1 = i0/ARRAY_LIMIT;
                i2 = i0%ARRAY_LIMIT;
            }
            X[a1] = megaArray[i1][i2]; i2++; // x is indexed at i0;
            if (i2 >= ARRAY_LIMIT) {
                i1 = (i0+1)/ARRAY_LIMIT;
                i2 = (i0+1)%ARRAY_LIMIT;
            }
            Y[a1++] = megaArray[i1][i2]; i2++; // y is indexed at i0+1;
        }
    }


    public int getStringLength(int i) throws ArrayIndexOutOfBoundsException {
        return intAt(i);
    }
    
    public String readString(int i) throws ArrayIndexOutOfBoundsException {
        // The post-increment reads the length at i, so the bytes start at i+1.
        int stringLen = intAt(i++);
        return readString(i, stringLen);
    }

    private String readString(int i, int stringLen) 
        throws ArrayIndexOutOfBoundsException {
        byte[] bytes = new byte[stringLen];
        for (int k = 0; k < stringLen; k++) {
            // The cast keeps only the low 8 bits of each stored int.
            bytes[k] = (byte)intAt(i++);
        }

        // With a high byte of 0, this String constructor turns each byte into the char with the
        // same unsigned value, 0 to 255.
        return new String(bytes,0);
    }
    
    public String readUTFString(int i) throws ArrayIndexOutOfBoundsException {
        String str = "";
        try {
            str = new MetaBufferDataInput(this, i).readUTF();
        } catch (IOException e) {
            // throw ArrayIndexOutOfBoundsException 
            try {
                // MetaBufferDataInput puts the failing position in the message, so it is parsed
                // back into the index. Other messages, such as those from UTF decoding, fall
                // through to the message form.
                throw new ArrayIndexOutOfBoundsException(Integer.valueOf(e.getMessage()).intValue());
            } catch (NumberFormatException e0) {
                throw new ArrayIndexOutOfBoundsException(e.getMessage());
            }
        }
        return str;
    }
}
