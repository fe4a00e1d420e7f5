package com.ralnoro.graphics.util.nld;

/**
 * An image a node draws, with the id it is known by.
 */
public class ImageID {
}
