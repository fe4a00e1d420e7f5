package com.ralnoro.framework.annotation.services;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's services framework annotation (not available): marks a service that
 * may be published for remote clients, through the interfaces named.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Publishable {
  /** The interfaces to publish (all the service's interfaces when empty). */
  Class<?>[] interfaces() default {};
}
