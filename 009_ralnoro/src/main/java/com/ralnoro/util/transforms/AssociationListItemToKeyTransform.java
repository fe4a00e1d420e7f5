package com.ralnoro.util.transforms;

import com.ralnoro.collection.AssociationList;

/**
 * A transform which translates a value (a list item) to the
 * key associated with that value in a com.ralnoro.collection.AssociationList.
 *
 * @see com.ralnoro.collection.AssociationList
 * @see com.ralnoro.util.transforms.TransformInterface
 */
public class AssociationListItemToKeyTransform implements TransformInterface{
    AssociationList associationList;

    public AssociationListItemToKeyTransform(AssociationList associationList){
	this.associationList = associationList;
    }

    /**
     * Maps a list item back to its key. The list given to the constructor must be non-null, or
     * this throws NullPointerException.
     */
    public Object transform(final Object value){
	return associationList.getKey(value);
    }
}
