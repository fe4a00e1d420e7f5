package com.ralnoro.graphics.silk.interfaces;

/**
 * Define methods for entities that can be updated
 */
public interface UpdateInterface {

    /**
     * Method to build the entity in a graphics context
     * <p>
     * This method should create a resource to the graphics implementation, which is associated with the Item. This
     * resource can take on any format, but it should be assignable to an object, so that it does not need to be re-created. It
     * should also be possible to check that an item has previously been created by checking for a null value. It does not
     * necessarily follow that an item that is not null is a valid resource.
     * <p>
     * The create method should be called whenever it is necessary to create an item's internal representation (ie. regardless
     * of whether the rebuild required flag is set). This not to be confused with the build method, which should call create
     * only when the rebuild required flag is set
     *
     * @param graphics a reference to the graphics context
     * @return true if the create is successful and false otherwise
     */
    boolean create(Object graphics);

    /**
     * Query if the entity needs to be rebuilt
     *
     * @return true if the isRebuildRequired flag is set and false otherwise
     */
    boolean isRebuildRequired();

    /**
     * Method to update an entity, if the rebuild flag is set, in a graphics context
     * <p/>
     * This method should contain all of the code necessary to update the entity, without actually drawing it. Ideally, this
     * method will check the rebuild required flag before performing its operations to avoid unnecessary calculations. If the
     * update is complete without error, this method should set the isRebuildRequired flag to false so that subsequent calls
     * to this method does not proceed unnecessarily.
     *
     * @param backGraphics reference to the background graphics object for which the entity is updated to be drawn onto
     * @return true if the update is successful and false otherwise
     */
    boolean build(Object backGraphics);

    /**
     * Method to update and draw an entity in a graphics context
     *
     * @param frontGraphics      reference to the graphics object for which the entity is drawn onto
     * @param backGraphics       reference to the background graphics object for which the entity is updated to be drawn onto the frontGraphics object
     * @param arg a reference to an object containing arguments (type is dependent on the implementation)
     * @return true if the entity was updated and drawn successfully and false otherwise
     */
    boolean buildAndDraw(Object frontGraphics, Object backGraphics, Object arg);

}
