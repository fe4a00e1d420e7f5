package com.ralnoro.graphics.util.ods;

public class Decode{

    /**
     * Only base 16 is handled. Any other base returns null.
     */
    Double StringToIEEE754(String hnum, int base, boolean littleEndian){
        Double d = null;
        switch(base){
        case 16:
            d = getDoubleFromHexString(hnum, littleEndian);
            break;
        default:
            break;
        }
        return d;
    }

    // parses double from a hex string
    public static Double getDoubleFromHexString(String hexNumber, boolean littleEndian){
        // takes string of hex numbers, in endianness of the call
        // returns a double, or null if the string can not be parsed
        double d = 0.;
        // Only a NumberFormatException becomes null. Other exceptions pass through.
        try{
            d = getdoubleFromHexString(hexNumber, littleEndian);
        }catch(NumberFormatException e){
            return null;
        }
        return (new Double(d));
    }

    // NO HANDLING FOR NULL hexStrings
    protected static long getLongBitsFromString(String hexNumber){
        // converts the first 16 hex digits of hexNumber to the 64 bits of a long
        // NO CHECKING ON INPUT!!!!!

        char ch;
        // Reads exactly the first 16 characters, with the rightmost as the least significant
        // nibble. Any characters after that are ignored. Non-hex characters count as 0. Input
        // shorter than 16 characters throws StringIndexOutOfBoundsException. For example,
        // "3FF0000000000000" gives the bits of 1.0.
        int index = 16;
        int shift = 0;
        long theLong = 0;

        while((index-- > 0)){
            ch = hexNumber.charAt(index);
            switch(ch){
            case '0':
                break;
            case '1':
                theLong += 1L << shift;
                break;
            case '2':
                theLong += 2L << shift;
                break;
            case '3':
                theLong += 3L << shift;
                break;
            case '4':
                theLong += 4L << shift;
                break;
            case '5':
                theLong += 5L << shift;
                break;
            case '6':
                theLong += 6L << shift;
                break;
            case '7':
                theLong += 7L << shift;
                break;
            case '8':
                theLong += 8L << shift;
                break;
            case '9':
                theLong += 9L << shift;
                break;
            case 'A':
            case 'a':
                theLong += 10L << shift;
                break;
            case 'B':
            case 'b':
                theLong += 11L << shift;
                break;
            case 'C':
            case 'c':
                theLong += 12L << shift;
                break;
            case 'D':
            case 'd':
                theLong += 13L << shift;
                break;
            case 'E':
            case 'e':
                theLong += 14L << shift;
                break;
            case 'F':
            case 'f':
                theLong += 15L << shift;
                break;
            default:
                break;
            }
            // Each hex digit is 4 bits, so 16 digits fill all 64 bits.
            shift += 4;
        }
        return theLong;
    }


    // parses double from a hex string
    public static double getdoubleFromHexString(String hexNumber, boolean littleEndian)
        throws NumberFormatException{
        // takes Hex number string in endianness of the given call.

        // a null argument is reported as NumberFormatException
        if(hexNumber == null)
            throw new NumberFormatException();

        String hexNum = hexNumber;
        if(littleEndian){
            // need to swap order of bytes
            hexNum = swapEnd(hexNumber);
        }
        // swapEnd returns null only for a null argument, which has already been rejected above.
        if(hexNum == null)
            throw new NumberFormatException();
        return (Double.longBitsToDouble(getLongBitsFromString(hexNum)));
    }
    // helper to swap order of 2 characters at a time in string
    protected static String swapEnd(String h){
        // reverse the order of the 2-character bytes in String
        // before sending to long conversion

        int i;
        int outPtr = 0;
        char [] cHString = null;
        char [] bufString = null;

        // null string returns null
        if(h == null)
            return null;

        // get chars from String
        if((cHString = h.toCharArray()) == null)
            return null;
        // set up destination char array
        if((bufString = new char[cHString.length]) == null)
            return null;

        // Walks two characters at a time from the end, so the input must have even length.
        // "000000000000F03F" becomes "3FF0000000000000".
        for (i = cHString.length-1; i >= 0; i-=2){
            // odd length wuz badness.
            // if even length arg, no problemm
            bufString[outPtr++]= cHString[i-1];
            bufString[outPtr++]= cHString[i];
        }

        // return byte swapped chars of String
        return new String(bufString);
    }

}
