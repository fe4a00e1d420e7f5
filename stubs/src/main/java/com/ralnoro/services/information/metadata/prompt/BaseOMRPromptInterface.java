package com.ralnoro.services.information.metadata.prompt;

/**
 * Stand-in for the maker's prompt interface (not available): a prompt attached to an object.
 */
public interface BaseOMRPromptInterface {
}
