package com.ralnoro;

/**
 * Marks an object that views can attach to as their model.
 */
public interface ModelInterface
{
}
