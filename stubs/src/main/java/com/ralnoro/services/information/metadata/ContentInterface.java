package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.publicobject.PublicObjectInterface;

/**
 * Stand-in for the maker's content interface (not available): a metadata item holding a text
 * or binary document with a content type.
 */
public interface ContentInterface extends PublicObjectInterface {
}
