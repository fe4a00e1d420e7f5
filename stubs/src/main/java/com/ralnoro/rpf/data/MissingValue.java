// Stand-in for the maker's rules processing framework: a missing value.
package com.ralnoro.rpf.data;

public class MissingValue implements ValueInterface {

    public boolean isMissing() {
        return true;
    }

    public String toString() {
        return ".";
    }
}
