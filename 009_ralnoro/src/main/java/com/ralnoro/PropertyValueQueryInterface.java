/*
 * Gives name-based reading, writing and type lookup of bean properties. Each call takes the bean,
 * so one implementation can serve many beans.
 */
package com.ralnoro;

/**
 * Reads and writes the properties of a bean by name, for beans whose properties are not all
 * reachable through plain getters and setters.
 */
public interface PropertyValueQueryInterface
{
    public Object getPropertyValue(Object bean, String name);

    public void setPropertyValue(Object bean, String name, Object value);

    public Class getPropertyType(Object bean, String name);
}
