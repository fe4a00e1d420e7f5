package com.ralnoro.report.repository;

/**
 * Stand-in for the maker's report repository interface (not available): marks entries kept by
 * the metadata server itself, which a rename reaches directly.
 */
public interface EntryInstantiatorInterface {
}
