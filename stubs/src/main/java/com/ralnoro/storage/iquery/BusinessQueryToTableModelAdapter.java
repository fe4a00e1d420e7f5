package com.ralnoro.storage.iquery;

/**
 * Stand-in for the BI platform's BusinessQueryToTableModelAdapter (not available): TODO
 */
public class BusinessQueryToTableModelAdapter {
}
