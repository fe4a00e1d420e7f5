/*
 * Declares no descriptors; SimpleBeanInfo's null results leave introspection to default reflection
 * rules.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class AnnotationListAdapterBeanInfo extends SimpleBeanInfo
{
}
