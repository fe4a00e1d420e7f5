package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the content service (the delegate that implements it names each content item by id).
 */
public interface ContentServiceInterface {
}
