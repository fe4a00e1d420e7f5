package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AggregateEntity;
import com.ralnoro.entities.AttributeDescriptor;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeTypeInterface;
import com.ralnoro.entities.AttributeTypeUtility;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This is an internally used facility for creating EntityBasedPrompts.
 */
public class EntityBasedPromptFactory {

	/**
	 * The keys of the aggregate's entity map are the entities. The prompts from each entity are
	 * appended in iteration order.
	 */
	public static List getPrompts(SessionScopeManagerStub smgr, AggregateEntity aggEntity) throws PromptException {
		Log log = SessionScopeManagerStub.getLog();

		List promptList = new ArrayList(7);
		// The initial capacity of 7 is only a sizing hint; the list grows as needed.
		Iterator entities = aggEntity.getEntities().keySet().iterator();
		int processedEntityCount = 0;
		while (entities.hasNext()) {
			EntityInterface currEntity = (EntityInterface) entities.next();
			log.log(Log.DEBUG, "Processing entity := ", log.toString(processedEntityCount), "\n----------------------");
			
			promptList.addAll(getPrompts(smgr, currEntity));
			processedEntityCount++;
		}
		
		return promptList;
	}
	
	/**
	 * Returns an empty list when the descriptors cannot be read; the RemoteException is logged at
	 * level 40000. Attributes that cannot be answered are skipped without a log entry.
	 */
	public static List getPrompts(SessionScopeManagerStub smgr, EntityInterface entity) {
		Log log = SessionScopeManagerStub.getLog();

		AttributeDescriptorInterface[] adi = null;

		try {
			adi = entity.getAttributeDescriptors();
		} catch (RemoteException exc) {
			adi = null;
			log.log(Log.ERROR, exc);
		}

		int attribCount = (adi != null) ? adi.length : 0;
		log.log(Log.DEBUG, "\n$$$ Initializing prompt list with " + attribCount + " attributes (visible/modifiable included)");

		List promptList = new ArrayList(attribCount);
		for (int i = 0; i < attribCount; i++) {
			AttributeDescriptorInterface parmDefn = adi[i];
			log.log(Log.DEBUG, "\nProcessing prompt candidate [", new Integer(i), "] --> ", parmDefn.getName());
			if (isAnswerable(parmDefn)) {
				try {
					Object prompt = newPrompt(parmDefn, entity, smgr);
					promptList.add(prompt);
					log.log(Log.DEBUG, "\n\t\tprompt <", parmDefn.getName(), "> added to collection.");
				} catch (PromptException pExc) {
					// A prompt that fails to build is logged at level 20000 and skipped, so the
					// other attributes are still returned.
					log.log(Log.INFO, pExc);
				}
			}
		}

		return promptList;
	}

	/**
	 * A single value is returned as it is, and several values are returned braced. For example,
	 * ["1", "2"] becomes "{1, 2}". No values, or a PromptException, gives "".
	 */
	public static String getValuesAsString(AttributeDescriptorInterface prompt, EntityInterface valueStoreEntity, com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub smgr) {
		try {
			PromptInterface promptImpl = newPrompt(prompt, valueStoreEntity, smgr);
			String[] values = promptImpl.getUserResponses();
			StringBuffer retval = new StringBuffer(values.length * 7);
			if (values.length > 1) {
				retval.append("{");
			}

			for (int i = 0; i < values.length; i++) {
				if (i > 0) {
					retval.append(", ");
				}

				retval.append(values[i]);
			}

			if (values.length > 1) {
				retval.append("}");
			}

			return retval.toString();
		} catch (PromptException pExc) {
			SessionScopeManagerStub.getLog().log(
				Log.ERROR,
				pExc );

			return "";
		}
	}

	/**
	 * Convenience factory method for creating all of the prompt types.
	 *
	 * @param promptDescriptor Required. The descriptor for the attribute that this prompt represents.
	 * @param entity The entity the prompt belongs to.
	 * @param smgr The session scope manager.
	 *
	 * @return A new prompt object
	 */
	public static EntityBasedPromptInterface newPrompt(
					AttributeDescriptorInterface promptDescriptor,
					EntityInterface entity,
					SessionScopeManagerStub smgr)
	throws PromptException {

		EntityBasedPromptInterface retval = null;

		// Reason code 8 is used when the attribute is not modifiable. Reason code 11 is used when
		// it is not visible or its type is unsupported.
		if (!isAnswerable(promptDescriptor)) {
			int reasonCode = 11;
			boolean isModifiable = promptDescriptor.isModifiable();
			if (!isModifiable) {
				reasonCode = 8;
			}

			StringBuffer logMsg = new StringBuffer("Answerable form of parameter ")
				.append(promptDescriptor.getName())
				.append(" could not be obtained because ");

			if (!isModifiable) {
				logMsg.append("the parameter definition indicates that the value is unmodifiable.");
			} else {
				logMsg.append("the parameter definition either indicates that the parameter is not visible")
					.append(" or has no defined type information.");
			}

			throw new PromptException(reasonCode, logMsg.toString());
		}

		retval = _newPrompt( promptDescriptor, entity, smgr );
		return retval;
	}

	/**
	 * Returns true if the prompt represented by <tt>promptDescriptor</tt> can be used to
	 * construct a PromptInterface implementation that is user-responsive. In other words;
	 * if a prompt can be constructed, then this method returns true.
	 *
	 * @param promptDescriptor The descriptor of the attribute to check.
	 * @return true if a prompt can be successfully created, false otherwise.
	 */
	public static boolean isAnswerable(AttributeDescriptorInterface promptDescriptor) {
		// A prompt can be answered only if it is modifiable, visible and of a supported type.
		boolean retval = false;
		if(promptDescriptor.isModifiable() && promptDescriptor.isVisible())
				retval = _isPromptTypeSupported(promptDescriptor);
		return retval;
	}

	/**
	 * Returns true if the descriptor is a color type or has an SQL type that a prompt can be created for.
	 */
	private static boolean _isPromptTypeSupported(AttributeDescriptorInterface promptDescriptor) {
		// Color types are recognised before the SQL type is examined.

		if (_isColorType(promptDescriptor)) {
			return true;
		}
		else {
			boolean retval = false;
			AttributeTypeInterface typeInfo = promptDescriptor.getType();
			// A descriptor with no type information is not supported. TINYINT is absent from this
			// list, so no prompt is ever created for it.
			if (typeInfo != null) {
				int sqlType = typeInfo.getSQLType();
				switch (sqlType) {
					case Types.BIGINT :
					case Types.LONGVARCHAR :
					case Types.CHAR :
					case Types.INTEGER :
					case Types.SMALLINT :
					case Types.FLOAT :
					case Types.DOUBLE :
					case Types.VARCHAR :
					case Types.BOOLEAN :
					case Types.DATE :
					case Types.TIME :
					case Types.TIMESTAMP :
						retval = true;
						break;
					default :
						retval = false;
						break;
				}
			}

			return retval;
		}
	}

	/**
	 * Returns <tt>true</tt> if the type represented by the attribute descriptor is Color.
	 *
	 * @param adi The AttributeDescriptorInterface object describing the attribute.
	 * @return <tt>true</tt> if the type represents a Color.
	 */
	private static boolean _isColorType(AttributeDescriptorInterface adi) {
		return AttributeTypeUtility.isColor(adi);
	}

	/**
	 * Does the work for creating concrete instances of PromptInterface implementations.
	 */
	private static EntityBasedPromptInterface _newPrompt(
		AttributeDescriptorInterface descriptor,
		EntityInterface entity,
		SessionScopeManagerStub smgr )
	throws PromptException {

		// newPrompt has already checked that the prompt can be answered, so typeInfo is non-null
		// unless the descriptor is a color type.
		EntityBasedPromptInterface retval;

		try {
			// Color types are detected before the SQL type is examined.
			if (_isColorType(descriptor)) {
				retval = new EntityBasedColorPrompt(descriptor, entity, smgr);
			} else {
				AttributeTypeInterface typeInfo = descriptor.getType();
				switch (typeInfo.getSQLType()) {
					case Types.BIGINT :
					case Types.INTEGER :
					case Types.SMALLINT :
						retval = new EntityBasedNumberPrompt(descriptor, entity, smgr);
						break;
					case Types.DOUBLE :
					case Types.FLOAT :
						retval = new EntityBasedNumberPrompt(descriptor, entity, smgr);
						break;
					case Types.BOOLEAN :
						retval = new EntityBasedBooleanPrompt(descriptor, entity, smgr);
						break;
					case Types.LONGVARCHAR :
						retval = new EntityBasedMultiLineTextPrompt(descriptor, entity, smgr);
						break;
					case Types.VARCHAR :
						retval = new EntityBasedTextPrompt(descriptor, entity, smgr);
						break;
					case Types.DATE :
						retval = new EntityBasedDatePrompt(descriptor, entity, smgr);
						break;
					case Types.TIME :
						retval = new EntityBasedTimePrompt(descriptor, entity, smgr);
						break;
					case Types.TIMESTAMP :
						retval = new EntityBasedTimestampPrompt(descriptor, entity, smgr);
						break;
					// CHAR passes _isPromptTypeSupported, but it has no case here, so it falls
					// through to the generic prompt implementation.
					default :
						retval = new EntityBasedPromptImpl(descriptor, entity, smgr);
						break;
				}
			}

			return retval;
		} catch (Exception exc) {
			PromptException excToThrow;
			if (exc instanceof PromptException) {
				excToThrow = (PromptException) exc;
			} else {
				excToThrow =
					new PromptException(11, exc);
			}
			throw excToThrow;
		}
	}
	/**
	 * Constructs a valid prompt descriptor that is correct for the passed type information.
	 *
	 * @param attributeType required the AttributeTypeInterface object that fully describes the attribute sought after.
	 */
	public static AttributeDescriptorInterface newPromptDescriptor(AttributeTypeInterface attributeType) {
		AttributeDescriptor descriptor = new AttributeDescriptor();
		descriptor.setType(attributeType);
		descriptor.setVisible(true);
		descriptor.setModifiable(true);

		return descriptor;
	}

	/**
	 * Convenience overloading of newPromptDescriptor( AttributeTypeInterface ).
	 */
	public static AttributeDescriptorInterface newPromptDescriptor(String name, String label, String description, AttributeTypeInterface attributeType, Locale locale) {
		AttributeDescriptorInterface descriptor = newPromptDescriptor(attributeType);
		descriptor.setName(name);
		descriptor.setLabel(locale, label);
		descriptor.setDescription(locale, description);

		// The label and description are also stored under the default locale, so lookups in that
		// locale find them too.
		Locale defaultLcl = Locale.getDefault();
		if (!defaultLcl.equals(locale)) {
			descriptor.setLabel(defaultLcl, label);
			descriptor.setDescription(defaultLcl, description);
		}

		return descriptor;
	}

	/**
	 * Does not validate the type interface - that should happen before calling this method.
	 */
	private static PromptInterface _createMultiValueStructuredPrompt(AttributeDescriptorInterface descriptor, EntityInterface entity, SessionScopeManagerStub smgr)
	throws PromptException {
		PromptInterface retval = null;

		try {
			AttributeTypeInterface typeInfo = descriptor.getType();

			String valueClassName = typeInfo.getObjectType();
			// The class is loaded by its object type name. A name that cannot be loaded gives
			// reason code 5; any other exception is wrapped with reason code 11.
			Class valueClass = Class.forName(valueClassName);

			if (Date.class.isAssignableFrom(valueClass)
				|| java.util.Date.class.isAssignableFrom(valueClass)) {
				// Both java.sql and java.util dates map to a date prompt.
				retval = new EntityBasedDatePrompt(descriptor, entity, smgr);
			} else if (
				Number.class.isAssignableFrom(valueClass)
					|| byte.class.isAssignableFrom(valueClass)
					|| double.class.isAssignableFrom(valueClass)
					|| float.class.isAssignableFrom(valueClass)
					|| int.class.isAssignableFrom(valueClass)
					|| long.class.isAssignableFrom(valueClass)
					|| short.class.isAssignableFrom(valueClass)) {
				retval = new EntityBasedNumberPrompt(descriptor, entity, smgr);
			} else if (String.class.isAssignableFrom(valueClass)) {
				retval = new EntityBasedPromptImpl(descriptor, entity, smgr);
			} else {
				StringBuffer msg =
					new StringBuffer("Prompt type [ sqlType := ").append(
						typeInfo.getSQLType()).append(
						"; object type := ").append(
						valueClassName).append(
						" ] is not supported!!");
				throw new PromptException(
					10,
					msg.toString());
			}

			return retval;
		} catch (ClassNotFoundException exc1) {
			throw new PromptException(5, exc1);
		} catch (Exception exc2) {
			throw new PromptException(11, exc2);
		}
	}

}
