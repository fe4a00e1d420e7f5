package com.ralnoro.services.publish;

/**
 * Stand-in for the publishing library's binary file entry of a result package (not available).
 */
public interface BinaryFileEntryInterface extends EntryInterface {
}
