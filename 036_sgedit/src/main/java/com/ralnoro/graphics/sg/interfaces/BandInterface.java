package com.ralnoro.graphics.sg.interfaces;

/**
 * A band plot (an area between two curves).
 */
public interface BandInterface extends AreaInterface {
}
