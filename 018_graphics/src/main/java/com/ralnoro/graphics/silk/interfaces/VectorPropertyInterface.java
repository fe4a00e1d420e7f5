package com.ralnoro.graphics.silk.interfaces;

/**
 * Definition of vector properties
 */
public interface VectorPropertyInterface {

    /**
     * Property to control the draw arrow heads propety. The associated value should be a boolean value to determine
     * whether arrow heads should be drawn.
     */
    int VECTOR_DRAW_ARROW_HEADS = 18701;

    /**
     * Property to control the x origin propety. The associated value should be a double
     */
    int VECTOR_X_ORIGIN = 18702;

    /**
     * Property to control the y origin propety. The associated value should be a double
     */
    int VECTOR_Y_ORIGIN = 18703;

    /**
     * Property to control whether the origin should be included. The associated value should be a boolean.
     */
    int VECTOR_INCLUDE_ORIGIN = 18704;

    /**
     * Property to control the shape of the arrow heads. The associated value should be an int.
     */
    int VECTOR_ARROW_HEAD_SHAPE = 18705;

    /**
     * Property to control the direction of the arrow heads. The associated value should be an int.
     */
    int VECTOR_ARROW_DIRECTION = 18706;

    /**
     * Arrow head shape enumerated type open arrow (can be passed for VECTOR_ARROW_HEAD_SHAPE property)
     */
    int ARROW_HEAD_SHAPE_OPEN = 0;
    /**
     * Arrow head shape enumerated type closed arrow (can be passed for VECTOR_ARROW_HEAD_SHAPE property)
     */
    int ARROW_HEAD_SHAPE_CLOSED = 1;
    /**
     * Arrow head shape enumerated type filled arrow (can be passed for VECTOR_ARROW_HEAD_SHAPE property)
     */
    int ARROW_HEAD_SHAPE_FILLED = 2;
    /**
     * Arrow head shape enumerated type barbed arrow (can be passed for VECTOR_ARROW_HEAD_SHAPE property)
     */
    int ARROW_HEAD_SHAPE_BARBED = 3;

    /**
     * Arrow head direction enumerated type outwards  (can be passed for VECTOR_ARROW_DIRECTION property)
     */
    int ARROW_DIRECTION_OUT = 0;
    /**
     * Arrow head direction enumerated type inwards  (can be passed for VECTOR_ARROW_DIRECTION property)
     */
    int ARROW_DIRECTION_IN = 1;
    /**
     * Arrow head direction enumerated type both directions  (can be passed for VECTOR_ARROW_DIRECTION property)
     */
    int ARROW_DIRECTION_BOTH = 2;

}
