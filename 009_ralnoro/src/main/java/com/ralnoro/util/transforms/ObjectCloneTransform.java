package com.ralnoro.util.transforms;

import com.ralnoro.Component;

/**
 * A transform which clones Object's by calling
 * Component.clone() which in turn calls java.lang.Object.clone()
 * @see com.ralnoro.Component#clone
 * @see java.lang.Object#clone
 * @see com.ralnoro.util.transforms.TransformInterface
 */

public class ObjectCloneTransform implements TransformInterface {

  /** Global access to a default instance of this class. */
  public static final ObjectCloneTransform defaultInstance = new ObjectCloneTransform();

  /**
   * A transform which clones objects using their java.lang.Object cloning methods.
   * @see com.ralnoro.Component#clone
   * @see java.lang.Object#clone
   * @see com.ralnoro.util.transforms.TransformInterface#transform
   */

  public Object transform (final Object input){
    // Cloning is left to Component.clone. When it is unsupported, a message goes to standard
    // output and null is returned instead of an exception.
    try {
      return Component.clone(input);
    } catch (final CloneNotSupportedException e){
      System.out.println("clone() not supported");
      return null;
    }
  }

}
