package com.ralnoro.graphics.util.nld;

/**
 * The images of a node, as ImageID entries.
 */
public class ImageIDList {
}
