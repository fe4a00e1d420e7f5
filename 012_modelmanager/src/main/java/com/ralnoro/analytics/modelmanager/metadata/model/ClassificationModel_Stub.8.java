package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;

/**
* This class is the stub for the ClassificationModel object.
* */
public final class ClassificationModel_Stub extends RemoteStub 
			implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface,
			FolderInterface, PublicObjectInterface, MetadataInterface, java.rmi.Remote {

	// Reflected handles of the remote methods invoked through the remote reference below.
	private static java.lang.reflect.Method $method_mapNameToFilesystem_223;

	/**
	 * Every handle here is static, so all instances of this stub share one set. Each handle is
	 * passed, along with a fixed long key, by exactly one method below.
	 */
	private static java.lang.reflect.Method $method_mapUrlToFilesystem_224;

	private static java.lang.reflect.Method $method_modelHasValidInput_225;

	private static java.lang.reflect.Method $method_modelHasValidOutput_226;

	private static java.lang.reflect.Method $method_moveMembersOnOverflow_227;

	private static java.lang.reflect.Method $method_moveTo_228;

	private static java.lang.reflect.Method $method_newChild_229;

	private static java.lang.reflect.Method $method_newServiceObject_230;

	private static java.lang.reflect.Method $method_refresh_231;

	private static java.lang.reflect.Method $method_refreshModelMeta_232;

	private static java.lang.reflect.Method $method_removeAccessControl_233;

	private static java.lang.reflect.Method $method_removeAssociation_234;

	private static java.lang.reflect.Method $method_removeChild_235;

	private static java.lang.reflect.Method $method_removeDocument_236;

	private static java.lang.reflect.Method $method_removeExtension_237;

	private static java.lang.reflect.Method $method_removeGroup_238;

	private static java.lang.reflect.Method $method_removeImplementor_239;

	private static java.lang.reflect.Method $method_removeItem_240;

	private static java.lang.reflect.Method $method_removeKeyword_241;

	private static java.lang.reflect.Method $method_removeObjectProperty_242;

	private static java.lang.reflect.Method $method_removePermissions_243;

	private static java.lang.reflect.Method $method_removePrompt_244;

	private static java.lang.reflect.Method $method_removePropertySet_245;

	private static java.lang.reflect.Method $method_removeResponsibleParty_246;

	private static java.lang.reflect.Method $method_removeSubfolder_247;

	private static java.lang.reflect.Method $method_removeUsedByPrototype_248;

	private static java.lang.reflect.Method $method_removeUserAttribute_249;

	private static java.lang.reflect.Method $method_rollback_250;

	private static java.lang.reflect.Method $method_setAttribute_251;

	private static java.lang.reflect.Method $method_setAttributes_252;

	private static java.lang.reflect.Method $method_setContentCreateDate_253;

	private static java.lang.reflect.Method $method_setContentModifyDate_254;

	private static java.lang.reflect.Method $method_setCopyFrom_255;

	private static java.lang.reflect.Method $method_setDeleted_256;

	private static java.lang.reflect.Method $method_setDescription_257;

	private static java.lang.reflect.Method $method_setDocuments_258;

	private static java.lang.reflect.Method $method_setExtensions_259;

/**
 * Each method only forwards the call through the remote reference inherited from RemoteStub. It
 * adds no checks of its own, so the remote side alone decides what happens on null or out-of-range
 * arguments.
 */
public java.lang.String mapNameToFilesystem(int mode,java.lang.String name,java.lang.String extra) throws java.lang.IllegalArgumentException, RemoteException {
try {
	// The int is boxed into an Integer because RemoteRef.invoke takes its arguments as an Object
	// array. The long literal identifies this method to the remote side and belongs to this method
	// only, so it must stay paired with its handle.
	Object $result = ref.invoke(this, $method_mapNameToFilesystem_223, new java.lang.Object[] {new java.lang.Integer(mode), name, extra}, -2603739859729675193L);
	// If the remote side returns anything other than a String, the cast throws ClassCastException.
	// That is a RuntimeException, so it leaves through the first catch clause unchanged. A null
	// result passes through the cast as null.
	return ((java.lang.String) $result);
	} catch (RuntimeException e) {
		// Unchecked exceptions pass through untouched, so the caller sees the failure exactly as
		// it was thrown.
		throw e;
	} catch (RemoteException e) {
		// RemoteException is checked and is not a RuntimeException, so it needs its own clause. It
		// must come before the Exception clause, or it would be wrapped instead of rethrown.
		throw e;
	} catch (Exception e) {
		// Any checked exception the method does not declare is wrapped in UnexpectedException,
		// which is itself a RemoteException. Callers therefore only ever face the declared types.
		// The clause order is forced: Java rejects a subclass catch placed after its superclass.
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

/**
 * The forwarding is the same as in mapNameToFilesystem, except that ServiceException is also let
 * through unwrapped.
 */
public java.lang.String mapUrlToFilesystem(int mode,java.lang.String url,java.lang.String extra) throws com.ralnoro.services.ServiceException, java.lang.IllegalArgumentException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_mapUrlToFilesystem_224, new java.lang.Object[] {new java.lang.Integer(mode), url, extra}, 6144668774629123352L);
	return ((java.lang.String) $result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		// ServiceException is declared on this method, so it is rethrown as is. Placing this
		// clause after the Exception clause would make it unreachable and fail compilation.
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public boolean modelHasValidInput(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project) throws com.ralnoro.analytics.modelmanager.core.InformationException, com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_modelHasValidInput_225, new java.lang.Object[] {project}, -1748630082606849767L);
	// The result arrives as a Boolean. If the remote side returns null, booleanValue throws
	// NullPointerException, which leaves through the RuntimeException clause instead of yielding
	// false.
	return ((java.lang.Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public boolean modelHasValidOutput(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface project) throws com.ralnoro.analytics.modelmanager.core.InformationException, com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_modelHasValidOutput_226, new java.lang.Object[] {project}, 8651113894612504808L);
	return ((java.lang.Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public boolean moveMembersOnOverflow() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Methods without parameters pass null rather than an empty array as the argument list.
	Object $result = ref.invoke(this, $method_moveMembersOnOverflow_227, null, -3017997695512880933L);
	return ((java.lang.Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void moveTo(com.ralnoro.services.information.metadata.FolderInterface folder) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// Void methods discard whatever invoke returns. Returning without an exception is the only
	// sign that the remote call succeeded.
	ref.invoke(this, $method_moveTo_228, new java.lang.Object[] {folder}, 7580459055171175779L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public com.ralnoro.services.information.publicobject.PublicObjectInterface newChild(java.lang.String name,java.lang.String type) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_newChild_229, new java.lang.Object[] {name, type}, -8642708394687445570L);
	// A null result passes the cast and reaches the caller as null. A result of any other type
	// ends in ClassCastException.
	return ((com.ralnoro.services.information.publicobject.PublicObjectInterface) $result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public java.lang.Object newServiceObject() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	Object $result = ref.invoke(this, $method_newServiceObject_230, null, -1437652691020425890L);
	// The result is returned without a cast, so the caller receives whatever type the remote side
	// produced, null included.
	return ($result);
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void refresh() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_refresh_231, null, -1839555486148286050L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void refreshModelMeta() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_refreshModelMeta_232, null, -3857884837210301388L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeAccessControl_233, new java.lang.Object[] {entry}, -1862049023385373997L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface association) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeAssociation_234, new java.lang.Object[] {association}, -8758338492709473604L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeChild(com.ralnoro.services.information.publicobject.PublicObjectInterface child) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeChild_235, new java.lang.Object[] {child}, -8864067691836523255L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeDocument_236, new java.lang.Object[] {document}, -626157738803042824L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeExtension(java.lang.String extension) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeExtension_237, new java.lang.Object[] {extension}, -2243322018182452874L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeGroup(com.ralnoro.services.information.metadata.GroupInterface group) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeGroup_238, new java.lang.Object[] {group}, -3683212088916611931L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface implementor) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeImplementor_239, new java.lang.Object[] {implementor}, -4242807329324674108L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeItem_240, new java.lang.Object[] {item}, 6453807741325920756L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

/**
 * Only RemoteException is declared here. Any other checked exception raised by the call reaches
 * the caller wrapped in UnexpectedException.
 */
public void removeKeyword(java.lang.String keyword) throws RemoteException {
try {
	ref.invoke(this, $method_removeKeyword_241, new java.lang.Object[] {keyword}, -2945422562335956220L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface property) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeObjectProperty_242, new java.lang.Object[] {property}, 8562020026125038827L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removePermissions(java.util.List identities,java.util.List permissions) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// The two lists travel as separate elements of one argument array, in the order identities
	// then permissions. Swapping them changes which list the remote side sees in which role.
	ref.invoke(this, $method_removePermissions_243, new java.lang.Object[] {identities, permissions}, -1430451686368349931L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface prompt) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removePrompt_244, new java.lang.Object[] {prompt}, 4878571439251676625L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface propertySet) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removePropertySet_245, new java.lang.Object[] {propertySet}, -1762761268643204279L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility responsibility) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeResponsibleParty_246, new java.lang.Object[] {responsibility}, 4830765569045425021L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeSubfolder(java.lang.String subfolderName) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeSubfolder_247, new java.lang.Object[] {subfolderName}, -740700155480035133L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface prototype) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeUsedByPrototype_248, new java.lang.Object[] {prototype}, -4720865520760467769L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void removeUserAttribute(java.lang.String attributeName) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_removeUserAttribute_249, new java.lang.Object[] {attributeName}, 8882137528149707820L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void rollback() throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_rollback_250, null, -2202008398766919932L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setAttribute(java.lang.String name,java.lang.String value) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// The name and value go as two separate arguments, in that order. The stub does not check that
	// either is non-null.
	ref.invoke(this, $method_setAttribute_251, new java.lang.Object[] {name, value}, -2458388572954640062L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setAttributes(java.util.Map attributes) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// The whole map travels as a single argument. The stub does not look inside it, so empty or
	// null maps are handled by the remote side alone.
	ref.invoke(this, $method_setAttributes_252, new java.lang.Object[] {attributes}, 8200640145628384533L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setContentCreateDate(java.util.Date date) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_setContentCreateDate_253, new java.lang.Object[] {date}, -3026614709938785542L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setContentModifyDate(java.util.Date date) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_setContentModifyDate_254, new java.lang.Object[] {date}, -5147168707197780719L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setCopyFrom(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface model) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_setCopyFrom_255, new java.lang.Object[] {model}, -5580636247050860919L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

/**
 * Only RemoteException is declared here, so any other checked failure comes back wrapped in
 * UnexpectedException.
 */
public void setDeleted() throws RemoteException {
try {
	ref.invoke(this, $method_setDeleted_256, null, -5004225688189518098L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setDescription(java.lang.String description) throws RemoteException {
try {
	// Like setDeleted, this method declares only RemoteException, so any other checked exception
	// from the remote call arrives wrapped in UnexpectedException.
	ref.invoke(this, $method_setDescription_257, new java.lang.Object[] {description}, 1187524813690193809L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setDocuments(java.util.List documents) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	// The list is passed as one argument element. Whether an empty or null list is accepted is
	// decided by the remote side.
	ref.invoke(this, $method_setDocuments_258, new java.lang.Object[] {documents}, 4887713659993296414L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

public void setExtensions(java.util.List extensions) throws com.ralnoro.services.ServiceException, RemoteException {
try {
	ref.invoke(this, $method_setExtensions_259, new java.lang.Object[] {extensions}, -8569115626697169622L);
return ;
	} catch (RuntimeException e) {
		throw e;
	} catch (RemoteException e) {
		throw e;
	} catch (com.ralnoro.services.ServiceException e) {
		throw e;
	} catch (Exception e) {
		throw new UnexpectedException("undeclared checked exception", e);
	}
}

}
