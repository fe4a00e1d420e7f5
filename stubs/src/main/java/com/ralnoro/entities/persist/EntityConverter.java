package com.ralnoro.entities.persist;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.util.log.LoggerFactoryInterface;

/**
 * Stand-in for the entities library's entity-to-prompts converter (not available): each attribute
 * of an entity becomes a text prompt of the same name holding the attribute's value.
 */
public class EntityConverter {

  public static final EntityConverter DEFAULT_INSTANCE = new EntityConverter();

  public PromptValuesInterface newPromptValues(EntityInterface entity, LoggerFactoryInterface loggerFactory) {
    try {
      return convert(entity);
    } catch (java.rmi.RemoteException e) {
      throw new IllegalStateException("The entity cannot be read: " + e.getMessage(), e);
    }
  }

  private PromptValuesInterface convert(EntityInterface entity) throws java.rmi.RemoteException {
    PromptGroup group = new PromptGroup();
    AttributeDescriptorInterface[] descriptors = entity.getAttributeDescriptors();
    PromptValues values = new PromptValues(group, null);
    for (int i = 0; i < descriptors.length; i++) {
      TextDefinition definition = new TextDefinition(descriptors[i].getName());
      group.addPromptDefinition(definition);
      Object value = entity.getAttribute(descriptors[i].getName());
      if (value != null) {
        try {
          values.setPromptValue(definition, value);
        } catch (InvalidPromptValueException e) {
          throw new IllegalArgumentException(e.getMessage());
        }
      }
    }
    return values;
  }
}
