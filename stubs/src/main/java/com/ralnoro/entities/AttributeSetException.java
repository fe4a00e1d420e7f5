// Stand-in for the maker's entities library: an attribute could not be set on an entity (here an
// action support filter).
package com.ralnoro.entities;

import com.ralnoro.util.ChainedException;

public class AttributeSetException extends ChainedException {

    public AttributeSetException(String msg) {
        super(msg);
    }
}
