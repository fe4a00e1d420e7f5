// Stand-in for the maker's rules processing framework: one value a rule reads.
package com.ralnoro.rpf.data;

public interface ValueInterface {

    boolean isMissing();
}
