package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Caches reflective Method handles for the remote interface methods and resolves them once in a
 * static initializer.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Handle for MetadataInterface.add with no parameters. Each handle is assigned once, in the
	 * static initializer below.
	 */
	private static java.lang.reflect.Method $method_add_0;

	/**
	 * Handle for MetadataInterface.addAccessControl(AccessControlEntryInterface).
	 */
	private static java.lang.reflect.Method $method_addAccessControl_1;

	/**
	 * Handle for MMFolderInterface.addAssociation(MetadataInterface).
	 */
	private static java.lang.reflect.Method $method_addAssociation_2;

	/**
	 * Handle for MetadataInterface.addAttribute(String, String).
	 */
	private static java.lang.reflect.Method $method_addAttribute_3;

	/**
	 * Handle for MetadataInterface.addAttributes(Map).
	 */
	private static java.lang.reflect.Method $method_addAttributes_4;

	/**
	 * Handle for MMFolderInterface.addBinaryAttachment(InputStream, String, Map).
	 */
	private static java.lang.reflect.Method $method_addBinaryAttachment_5;

	/**
	 * Handle for MMFolderInterface.addBinaryFile(InputStream, String, boolean). The last parameter
	 * is the primitive boolean, not the wrapper.
	 */
	private static java.lang.reflect.Method $method_addBinaryFile_6;

	/**
	 * Handle for MutableContainerInterface.addChild(PublicObjectInterface).
	 */
	private static java.lang.reflect.Method $method_addChild_7;

	/**
	 * Handle for MetadataInterface.addDocument(DocumentInterface).
	 */
	private static java.lang.reflect.Method $method_addDocument_8;

	/**
	 * Handle for MetadataInterface.addExtension(String, String, String).
	 */
	private static java.lang.reflect.Method $method_addExtension_9;

	/**
	 * Handle for MetadataInterface.addGroup(GroupInterface).
	 */
	private static java.lang.reflect.Method $method_addGroup_10;

	/**
	 * Handle for MMFolderInterface.addHistory(String, String).
	 */
	private static java.lang.reflect.Method $method_addHistory_11;

	/**
	 * Handle for MetadataInterface.addImplementor(SoftwareComponentInterface).
	 */
	private static java.lang.reflect.Method $method_addImplementor_12;

	/**
	 * Handle for FolderInterface.addItem(MetadataInterface).
	 */
	private static java.lang.reflect.Method $method_addItem_13;

	/**
	 * Handle for MetadataInterface.addKeyword(String).
	 */
	private static java.lang.reflect.Method $method_addKeyword_14;

	/**
	 * Handle for FolderInterface.addNewItem(String, String).
	 */
	private static java.lang.reflect.Method $method_addNewItem_15;

	/**
	 * Handle for MMFolderInterface.addNote(String).
	 */
	private static java.lang.reflect.Method $method_addNote_16;

	/**
	 * Handle for the addObjectProperty overload on MetadataInterface that takes one
	 * PropertyInterface. The numeric suffix keeps it apart from the four-String overload in the
	 * next field.
	 */
	private static java.lang.reflect.Method $method_addObjectProperty_17;

	/**
	 * Handle for the addObjectProperty overload on MetadataInterface that takes four String
	 * arguments.
	 */
	private static java.lang.reflect.Method $method_addObjectProperty_18;

	/**
	 * Handle for MetadataInterface.addPermissions(List, List).
	 */
	private static java.lang.reflect.Method $method_addPermissions_19;

	/**
	 * Handle for PublicObjectInterface.addProcessorInterface(String, ProcessorInterface).
	 */
	private static java.lang.reflect.Method $method_addProcessorInterface_20;

	/**
	 * Handle for MetadataInterface.addPrompt(BaseOMRPromptInterface).
	 */
	private static java.lang.reflect.Method $method_addPrompt_21;

	/**
	 * Handle for MetadataInterface.addPropertySet(PropertySetInterface).
	 */
	private static java.lang.reflect.Method $method_addPropertySet_22;

	/**
	 * Handle for MetadataInterface.addRemark(RemarksInterface).
	 */
	private static java.lang.reflect.Method $method_addRemark_23;

	/**
	 * Handle for MetadataInterface.addResponsibleParty(Responsibility).
	 */
	private static java.lang.reflect.Method $method_addResponsibleParty_24;

	/**
	 * Handle for FolderInterface.addSubfolder(FolderInterface).
	 */
	private static java.lang.reflect.Method $method_addSubfolder_25;

	/**
	 * Handle for MMFolderInterface.addTextAttachment(ReaderAdapter, String, Map).
	 */
	private static java.lang.reflect.Method $method_addTextAttachment_26;

	/**
	 * Handle for MMFolderInterface.addTextFile(ReaderAdapter, String, boolean), with a primitive
	 * boolean last parameter.
	 */
	private static java.lang.reflect.Method $method_addTextFile_27;

	/**
	 * Handle for MetadataInterface.addTransactionListener(MetadataInterface).
	 */
	private static java.lang.reflect.Method $method_addTransactionListener_28;

	/**
	 * Handle for MetadataInterface.addUsedByPrototype(MetadataInterface).
	 */
	private static java.lang.reflect.Method $method_addUsedByPrototype_29;

	/**
	 * Handle for MetadataInterface.checkin with no parameters.
	 */
	private static java.lang.reflect.Method $method_checkin_30;

	/**
	 * Handle for MetadataInterface.checkout with no parameters.
	 */
	private static java.lang.reflect.Method $method_checkout_31;

	/**
	 * Handle for MetadataInterface.commit with no parameters.
	 */
	private static java.lang.reflect.Method $method_commit_32;

	/**
	 * Handle for MetadataInterface.copyTo(FolderInterface, String).
	 */
	private static java.lang.reflect.Method $method_copyTo_33;

	/**
	 * Handle for MetadataInterface.countAssociatedObjects(String).
	 */
	private static java.lang.reflect.Method $method_countAssociatedObjects_34;

	/**
	 * Handle for MetadataInterface.delete with no parameters.
	 */
	private static java.lang.reflect.Method $method_delete_35;

	/**
	 * Handle for MetadataInterface.deleteAttribute(String).
	 */
	private static java.lang.reflect.Method $method_deleteAttribute_36;

	/**
	 * Handle for MetadataInterface.deleteAttributes(List).
	 */
	private static java.lang.reflect.Method $method_deleteAttributes_37;

	/**
	 * Handle for FolderInterface.deleteItem(MetadataInterface).
	 */
	private static java.lang.reflect.Method $method_deleteItem_38;

	/**
	 * Handle for FolderInterface.deleteSubfolder(String).
	 */
	private static java.lang.reflect.Method $method_deleteSubfolder_39;

	/**
	 * Handle for MetadataInterface.destroy with no parameters.
	 */
	private static java.lang.reflect.Method $method_destroy_40;

	/**
	 * Handle for MMFolderInterface.findParentLifecycle with no parameters.
	 */
	private static java.lang.reflect.Method $method_findParentLifecycle_41;

	/**
	 * Handle for MMFolderInterface.findParentObject with no parameters.
	 */
	private static java.lang.reflect.Method $method_findParentObject_42;

	/**
	 * Handle for MMFolderInterface.findParentProject with no parameters.
	 */
	private static java.lang.reflect.Method $method_findParentProject_43;

	/**
	 * Handle for MMFolderInterface.findParentVersion with no parameters.
	 */
	private static java.lang.reflect.Method $method_findParentVersion_44;

	/**
	 * Handle for MetadataInterface.getAccessControls with no parameters.
	 */
	private static java.lang.reflect.Method $method_getAccessControls_45;

	/**
	 * Handle for MMMetadataInterface.getAllPropertiesMap with no parameters.
	 */
	private static java.lang.reflect.Method $method_getAllPropertiesMap_46;

	/**
	 * Handle for MMFolderInterface.getAssociatedObjects(String).
	 */
	private static java.lang.reflect.Method $method_getAssociatedObjects_47;

	/**
	 * Handle for MMFolderInterface.getAttachmentContent(String).
	 */
	private static java.lang.reflect.Method $method_getAttachmentContent_48;

	/**
	 * Handle for MetadataInterface.getAttribute(String).
	 */
	private static java.lang.reflect.Method $method_getAttribute_49;

	/**
	 * Handle for MetadataInterface.getAttributes with no parameters.
	 */
	private static java.lang.reflect.Method $method_getAttributes_50;

	/**
	 * Handle for MetadataInterface.getAuthorizationUtil with no parameters.
	 */
	private static java.lang.reflect.Method $method_getAuthorizationUtil_51;

	/**
	 * Handle for MMFolderInterface.getBinaryAttachment(String).
	 */
	private static java.lang.reflect.Method $method_getBinaryAttachment_52;

	/**
	 * Handle for MMFolderInterface.getBinaryFile(String).
	 */
	private static java.lang.reflect.Method $method_getBinaryFile_53;

	/**
	 * Handle for PublicObjectContainerInterface.getChildAt(int), with a primitive int index.
	 */
	private static java.lang.reflect.Method $method_getChildAt_54;

	/**
	 * Handle for PublicObjectContainerInterface.getChildCount with no parameters.
	 */
	private static java.lang.reflect.Method $method_getChildCount_55;

	/**
	 * Handle for the no-argument getChildren overload on PublicObjectContainerInterface.
	 */
	private static java.lang.reflect.Method $method_getChildren_56;

	/**
	 * Handle for the getChildren(String) overload on PublicObjectContainerInterface.
	 */
	private static java.lang.reflect.Method $method_getChildren_57;

	/**
	 * Handle for MMMetadataInterface.getComparator with no parameters.
	 */
	private static java.lang.reflect.Method $method_getComparator_58;

	/**
	 * Handle for PublicObjectInterface.getContainer with no parameters.
	 */
	private static java.lang.reflect.Method $method_getContainer_59;

	/**
	 * Handle for MMFolderInterface.getContent(String).
	 */
	private static java.lang.reflect.Method $method_getContent_60;

	/**
	 * Handle for FolderInterface.getContentCreateDate with no parameters.
	 */
	private static java.lang.reflect.Method $method_getContentCreateDate_61;

	/**
	 * Handle for FolderInterface.getContentInfo with no parameters.
	 */
	private static java.lang.reflect.Method $method_getContentInfo_62;

	/**
	 * Handle for MMFolderInterface.getContentItems(boolean).
	 */
	private static java.lang.reflect.Method $method_getContentItems_63;

	/**
	 * Handle for FolderInterface.getContentModifyDate with no parameters.
	 */
	private static java.lang.reflect.Method $method_getContentModifyDate_64;

	/**
	 * Handle for MetadataInterface.getCreateDate with no parameters.
	 */
	private static java.lang.reflect.Method $method_getCreateDate_65;

	/**
	 * Handle for MetadataInterface.getDescription with no parameters.
	 */
	private static java.lang.reflect.Method $method_getDescription_66;

	/**
	 * Handle for MetadataInterface.getDocuments with no parameters.
	 */
	private static java.lang.reflect.Method $method_getDocuments_67;

	/**
	 * Handle for MetadataInterface.getEntityKey with no parameters.
	 */
	private static java.lang.reflect.Method $method_getEntityKey_68;

	/**
	 * Handle for MetadataInterface.getEntityURL with no parameters.
	 */
	private static java.lang.reflect.Method $method_getEntityURL_69;

	/**
	 * Handle for MetadataInterface.getExtensions with no parameters.
	 */
	private static java.lang.reflect.Method $method_getExtensions_70;

	/**
	 * Handle for MMFolderInterface.getFolderTemplate with no parameters.
	 */
	private static java.lang.reflect.Method $method_getFolderTemplate_71;

	/**
	 * Handle for FolderInterface.getFolderType with no parameters.
	 */
	private static java.lang.reflect.Method $method_getFolderType_72;

	/**
	 * Handle for MetadataInterface.getGUID with no parameters.
	 */
	private static java.lang.reflect.Method $method_getGUID_73;

	/**
	 * Handle for MMMetadataInterface.getGeneralProperties with no parameters.
	 */
	private static java.lang.reflect.Method $method_getGeneralProperties_74;

	/**
	 * Handle for MetadataInterface.getGroups with no parameters.
	 */
	private static java.lang.reflect.Method $method_getGroups_75;

	/**
	 * Handle for MMFolderInterface.getHistory with no parameters.
	 */
	private static java.lang.reflect.Method $method_getHistory_76;

	/**
	 * Handle for MMFolderInterface.getHistoryAsString with no parameters.
	 */
	private static java.lang.reflect.Method $method_getHistoryAsString_77;

	/**
	 * Handle for PublicObjectInterface.getIdentifier with no parameters.
	 */
	private static java.lang.reflect.Method $method_getIdentifier_78;

	/**
	 * Handle for MetadataInterface.getIdentities with no parameters.
	 */
	private static java.lang.reflect.Method $method_getIdentities_79;

	/**
	 * Handle for MetadataInterface.getImplementors with no parameters.
	 */
	private static java.lang.reflect.Method $method_getImplementors_80;

	/**
	 * Handle for MMFolderInterface.getIndicatorDefined with no parameters.
	 */
	private static java.lang.reflect.Method $method_getIndicatorDefined_81;

	/**
	 * Handle for FolderInterface.getItem(String).
	 */
	private static java.lang.reflect.Method $method_getItem_82;

	/**
	 * Handle for FolderInterface.getItemByClass(String, Class). The second parameter type is
	 * java.lang.Class itself.
	 */
	private static java.lang.reflect.Method $method_getItemByClass_83;

	/**
	 * Handle for FolderInterface.getItemByType(String, String).
	 */
	private static java.lang.reflect.Method $method_getItemByType_84;

	/**
	 * Handle for the getItemSublist(int, int) overload on FolderInterface.
	 */
	private static java.lang.reflect.Method $method_getItemSublist_85;

	/**
	 * Handle for the getItemSublist(int, int, String) overload on FolderInterface.
	 */
	private static java.lang.reflect.Method $method_getItemSublist_86;

	/**
	 * Handle for FolderInterface.getItems with no parameters.
	 */
	private static java.lang.reflect.Method $method_getItems_87;

	/**
	 * Handle for FolderInterface.getItemsByClass(Class).
	 */
	private static java.lang.reflect.Method $method_getItemsByClass_88;

	/**
	 * Handle for FolderInterface.getItemsByType(String).
	 */
	private static java.lang.reflect.Method $method_getItemsByType_89;

	/**
	 * Handle for MetadataInterface.getKeywords with no parameters.
	 */
	private static java.lang.reflect.Method $method_getKeywords_90;

	/**
	 * Handle for MetadataInterface.getLockedBy with no parameters.
	 */
	private static java.lang.reflect.Method $method_getLockedBy_91;

	/**
	 * Handle for MMFolderInterface.getMMAttribute(String).
	 */
	private static java.lang.reflect.Method $method_getMMAttribute_92;

	/**
	 * Handle for MMFolderInterface.getMMAttributes with no parameters.
	 */
	private static java.lang.reflect.Method $method_getMMAttributes_93;

	/**
	 * Handle for the no-argument getMMPath overload on MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_getMMPath_94;

	/**
	 * Handle for the getMMPath(String) overload on MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_getMMPath_95;

	/**
	 * Handle for MMFolderInterface.getMMUserAttributes with no parameters.
	 */
	private static java.lang.reflect.Method $method_getMMUserAttributes_96;

	/**
	 * Handle for LifecycleInterface.getMilestoneAction(Integer). The parameter is the boxed
	 * Integer, not int.
	 */
	private static java.lang.reflect.Method $method_getMilestoneAction_97;

	/**
	 * Handle for LifecycleInterface.getMilestones with no parameters.
	 */
	private static java.lang.reflect.Method $method_getMilestones_98;

	/**
	 * Handle for MetadataInterface.getModifyDate with no parameters.
	 */
	private static java.lang.reflect.Method $method_getModifyDate_99;

	/**
	 * Handle for PublicObjectInterface.getName with no parameters.
	 */
	private static java.lang.reflect.Method $method_getName_100;

	/**
	 * Handle for MMFolderInterface.getNote with no parameters.
	 */
	private static java.lang.reflect.Method $method_getNote_101;

	/**
	 * Handle for MMFolderInterface.getNoteAsString with no parameters.
	 */
	private static java.lang.reflect.Method $method_getNoteAsString_102;

	/**
	 * Handle for MetadataInterface.getObjectProperties with no parameters.
	 */
	private static java.lang.reflect.Method $method_getObjectProperties_103;

	/**
	 * Handle for PublicObjectInterface.getObjectURI with no parameters.
	 */
	private static java.lang.reflect.Method $method_getObjectURI_104;

	/**
	 * Handle for MMFolderInterface.getOwner with no parameters.
	 */
	private static java.lang.reflect.Method $method_getOwner_105;

	/**
	 * Handle for MetadataInterface.getParent with no parameters.
	 */
	private static java.lang.reflect.Method $method_getParent_106;

	/**
	 * Handle for MetadataInterface.getParentPath(String).
	 */
	private static java.lang.reflect.Method $method_getParentPath_107;

	/**
	 * Handle for MetadataInterface.getParents with no parameters.
	 */
	private static java.lang.reflect.Method $method_getParents_108;

	/**
	 * Handle for LifecycleInterface.getParticipant(String).
	 */
	private static java.lang.reflect.Method $method_getParticipant_109;

	/**
	 * Handle for LifecycleInterface.getParticipants with no parameters.
	 */
	private static java.lang.reflect.Method $method_getParticipants_110;

	/**
	 * Handle for the no-argument getPath. It is looked up on FolderInterface, not on
	 * MetadataInterface like the String overload below.
	 */
	private static java.lang.reflect.Method $method_getPath_111;

	/**
	 * Handle for the getPath(String) overload, looked up on MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_getPath_112;

	static {
		// This block runs once, when the class is initialized. The JVM's class-initialization lock
		// makes every handle assigned here visible to all threads without further synchronization.
		// A SecurityException from getMethod is not caught here, so it also surfaces as
		// ExceptionInInitializerError.
		try {
			// c names the interface that the following lookups run against, and it is reassigned
			// before each group. A lookup succeeds only if c declares or inherits a public method
			// with exactly the listed parameter types. Each class$ field is filled through class$
			// while it is null and reused on later lookups.
			Class c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			// Calling getMethod with no type arguments matches only the zero-parameter overload of
			// the name.
			$method_add_0 = c.getMethod("add");
			$method_addAccessControl_1 = c.getMethod("addAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			// Moving a lookup across one of these reassignments changes which interface resolves
			// it. The lookup then works only if the new interface also declares or inherits the
			// method.
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_addAssociation_2 = c.getMethod("addAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addAttribute_3 = c.getMethod("addAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addAttributes_4 = c.getMethod("addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_addBinaryAttachment_5 = c.getMethod("addBinaryAttachment", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			// Boolean.TYPE is the primitive boolean class, so a method declared with the wrapper
			// Boolean would not match this lookup.
			$method_addBinaryFile_6 = c.getMethod("addBinaryFile", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
			// MutableContainerInterface does not appear in this class's implements clause. The
			// lookup needs only that the method is public on that interface.
			c = class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"));
			$method_addChild_7 = c.getMethod("addChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addDocument_8 = c.getMethod("addDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			$method_addExtension_9 = c.getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addGroup_10 = c.getMethod("addGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_addHistory_11 = c.getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addImplementor_12 = c.getMethod("addImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_addItem_13 = c.getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addKeyword_14 = c.getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_addNewItem_15 = c.getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_addNote_16 = c.getMethod("addNote", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addObjectProperty_17 = c.getMethod("addObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			// This is the second addObjectProperty lookup on the same interface. The four String
			// parameter types are what separate it from the PropertyInterface overload resolved
			// just above.
			$method_addObjectProperty_18 = c.getMethod("addObjectProperty", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addPermissions_19 = c.getMethod("addPermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_addProcessorInterface_20 = c.getMethod("addProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addPrompt_21 = c.getMethod("addPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_addPropertySet_22 = c.getMethod("addPropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_addRemark_23 = c.getMethod("addRemark", new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
			$method_addResponsibleParty_24 = c.getMethod("addResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_addSubfolder_25 = c.getMethod("addSubfolder", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_addTextAttachment_26 = c.getMethod("addTextAttachment", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_addTextFile_27 = c.getMethod("addTextFile", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_addTransactionListener_28 = c.getMethod("addTransactionListener", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addUsedByPrototype_29 = c.getMethod("addUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_checkin_30 = c.getMethod("checkin");
			$method_checkout_31 = c.getMethod("checkout");
			$method_commit_32 = c.getMethod("commit");
			$method_copyTo_33 = c.getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_countAssociatedObjects_34 = c.getMethod("countAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_delete_35 = c.getMethod("delete");
			$method_deleteAttribute_36 = c.getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_deleteAttributes_37 = c.getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_deleteItem_38 = c.getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_deleteSubfolder_39 = c.getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_destroy_40 = c.getMethod("destroy");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_findParentLifecycle_41 = c.getMethod("findParentLifecycle");
			$method_findParentObject_42 = c.getMethod("findParentObject");
			$method_findParentProject_43 = c.getMethod("findParentProject");
			$method_findParentVersion_44 = c.getMethod("findParentVersion");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getAccessControls_45 = c.getMethod("getAccessControls");
			// getAllPropertiesMap, getComparator, getGeneralProperties and setGeneralProperties
			// are resolved on MMMetadataInterface, which is also absent from the implements
			// clause.
			c = class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"));
			$method_getAllPropertiesMap_46 = c.getMethod("getAllPropertiesMap");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getAssociatedObjects_47 = c.getMethod("getAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttachmentContent_48 = c.getMethod("getAttachmentContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getAttribute_49 = c.getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttributes_50 = c.getMethod("getAttributes");
			$method_getAuthorizationUtil_51 = c.getMethod("getAuthorizationUtil");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getBinaryAttachment_52 = c.getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getBinaryFile_53 = c.getMethod("getBinaryFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"));
			// Integer.TYPE selects a primitive int parameter. A method taking the boxed Integer
			// would not match.
			$method_getChildAt_54 = c.getMethod("getChildAt", new Class[] { Integer.TYPE });
			$method_getChildCount_55 = c.getMethod("getChildCount");
			$method_getChildren_56 = c.getMethod("getChildren");
			// The String overload of getChildren is resolved here; the zero-argument form is
			// resolved on the line above.
			$method_getChildren_57 = c.getMethod("getChildren", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"));
			$method_getComparator_58 = c.getMethod("getComparator");
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getContainer_59 = c.getMethod("getContainer");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getContent_60 = c.getMethod("getContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_getContentCreateDate_61 = c.getMethod("getContentCreateDate");
			$method_getContentInfo_62 = c.getMethod("getContentInfo");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			// getContentItems takes a primitive boolean, so it is resolved on MMFolderInterface
			// with Boolean.TYPE.
			$method_getContentItems_63 = c.getMethod("getContentItems", new Class[] { Boolean.TYPE });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_getContentModifyDate_64 = c.getMethod("getContentModifyDate");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getCreateDate_65 = c.getMethod("getCreateDate");
			$method_getDescription_66 = c.getMethod("getDescription");
			$method_getDocuments_67 = c.getMethod("getDocuments");
			$method_getEntityKey_68 = c.getMethod("getEntityKey");
			$method_getEntityURL_69 = c.getMethod("getEntityURL");
			$method_getExtensions_70 = c.getMethod("getExtensions");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getFolderTemplate_71 = c.getMethod("getFolderTemplate");
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_getFolderType_72 = c.getMethod("getFolderType");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getGUID_73 = c.getMethod("getGUID");
			c = class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"));
			$method_getGeneralProperties_74 = c.getMethod("getGeneralProperties");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getGroups_75 = c.getMethod("getGroups");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getHistory_76 = c.getMethod("getHistory");
			$method_getHistoryAsString_77 = c.getMethod("getHistoryAsString");
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getIdentifier_78 = c.getMethod("getIdentifier");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getIdentities_79 = c.getMethod("getIdentities");
			$method_getImplementors_80 = c.getMethod("getImplementors");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getIndicatorDefined_81 = c.getMethod("getIndicatorDefined");
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_getItem_82 = c.getMethod("getItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The second parameter type here is java.lang.Class, resolved through the same cached
			// lookup as every other type.
			$method_getItemByClass_83 = c.getMethod("getItemByClass", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemByType_84 = c.getMethod("getItemByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The two getItemSublist overloads differ only by the trailing String. Each lookup
			// must list the full parameter sequence, ints first, to pick its own overload.
			$method_getItemSublist_85 = c.getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
			$method_getItemSublist_86 = c.getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getItems_87 = c.getMethod("getItems");
			$method_getItemsByClass_88 = c.getMethod("getItemsByClass", new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemsByType_89 = c.getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getKeywords_90 = c.getMethod("getKeywords");
			$method_getLockedBy_91 = c.getMethod("getLockedBy");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getMMAttribute_92 = c.getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMAttributes_93 = c.getMethod("getMMAttributes");
			$method_getMMPath_94 = c.getMethod("getMMPath");
			// The String overload of getMMPath is resolved here, next to the zero-argument form on
			// the line above.
			$method_getMMPath_95 = c.getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMUserAttributes_96 = c.getMethod("getMMUserAttributes");
			c = class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"));
			// Unlike the int lookups, this parameter type is the wrapper Integer. Changing it to
			// Integer.TYPE would make the lookup throw unless LifecycleInterface also declares an
			// int overload.
			$method_getMilestoneAction_97 = c.getMethod("getMilestoneAction", new Class[] { class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer")) });
			$method_getMilestones_98 = c.getMethod("getMilestones");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getModifyDate_99 = c.getMethod("getModifyDate");
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getName_100 = c.getMethod("getName");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getNote_101 = c.getMethod("getNote");
			$method_getNoteAsString_102 = c.getMethod("getNoteAsString");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getObjectProperties_103 = c.getMethod("getObjectProperties");
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getObjectURI_104 = c.getMethod("getObjectURI");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getOwner_105 = c.getMethod("getOwner");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getParent_106 = c.getMethod("getParent");
			$method_getParentPath_107 = c.getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getParents_108 = c.getMethod("getParents");
			c = class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"));
			$method_getParticipant_109 = c.getMethod("getParticipant", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getParticipants_110 = c.getMethod("getParticipants");
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			// The zero-argument getPath is resolved on FolderInterface, while the String overload
			// two lines down is resolved on MetadataInterface. Each handle is tied to the
			// interface named at its own lookup.
			$method_getPath_111 = c.getMethod("getPath");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getPath_112 = c.getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getPathUrl_113 = c.getMethod("getPathUrl");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getPaths_114 = c.getMethod("getPaths", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPermission_115 = c.getMethod("getPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_getPermissions_116 = c.getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
			// "[Ljava.lang.String;" is the binary name of String[]. This lookup therefore resolves
			// the getPermissions overload taking an identity and a String array, not the
			// single-argument overload above.
			$method_getPermissions_117 = c.getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
			$method_getPreviousVersionNames_118 = c.getMethod("getPreviousVersionNames");
			$method_getPrimaryPropertyGroup_119 = c.getMethod("getPrimaryPropertyGroup");
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getProcessorInterface_120 = c.getMethod("getProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getPrompt_121 = c.getMethod("getPrompt");
			$method_getPrompts_122 = c.getMethod("getPrompts");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getProperties_123 = c.getMethod("getProperties");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getPropertyBag_124 = c.getMethod("getPropertyBag");
			$method_getPropertySets_125 = c.getMethod("getPropertySets");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getPropertyTemplateName_126 = c.getMethod("getPropertyTemplateName");
			$method_getReadableUrl_127 = c.getMethod("getReadableUrl");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getRemarksList_128 = c.getMethod("getRemarksList");
			$method_getReposId_129 = c.getMethod("getReposId");
			$method_getReposKey_130 = c.getMethod("getReposKey");
			$method_getRepository_131 = c.getMethod("getRepository");
			$method_getRepositoryEntity_132 = c.getMethod("getRepositoryEntity");
			$method_getRepositoryName_133 = c.getMethod("getRepositoryName");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getResourceFolder_134 = c.getMethod("getResourceFolder");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getResponsibleParties_135 = c.getMethod("getResponsibleParties");
			$method_getState_136 = c.getMethod("getState");
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_getSubfolder_137 = c.getMethod("getSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getSubfolders_138 = c.getMethod("getSubfolders");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			// The no-argument getSubfolders comes from FolderInterface, while this boolean
			// overload is resolved on MMFolderInterface.
			$method_getSubfolders_139 = c.getMethod("getSubfolders", new Class[] { Boolean.TYPE });
			$method_getTextAttachment_140 = c.getMethod("getTextAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTextFile_141 = c.getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_getTotalNumberOfItems_142 = c.getMethod("getTotalNumberOfItems");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getTrackingId_143 = c.getMethod("getTrackingId");
			$method_getType_144 = c.getMethod("getType");
			c = class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"));
			$method_getTypeDescriptor_145 = c.getMethod("getTypeDescriptor");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getUsageVersion_146 = c.getMethod("getUsageVersion");
			$method_getUsedByPrototypes_147 = c.getMethod("getUsedByPrototypes");
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_getUserProperties_148 = c.getMethod("getUserProperties");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_getUsingPrototype_149 = c.getMethod("getUsingPrototype");
			$method_getVersion_150 = c.getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"));
			$method_getVersionNumber_151 = c.getMethod("getVersionNumber");
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_hasDuplicate_152 = c.getMethod("hasDuplicate", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_hasDuplicateSubfolder_153 = c.getMethod("hasDuplicateSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"));
			// insertChild takes a PublicObjectInterface and a primitive int, in that order.
			// Swapping the order in the type array would not match.
			$method_insertChild_154 = c.getMethod("insertChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), Integer.TYPE });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_isAuthorized_155 = c.getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isCompatible_156 = c.getMethod("isCompatible");
			c = class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"));
			$method_isDefault_157 = c.getMethod("isDefault");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_isDeleted_158 = c.getMethod("isDeleted");
			c = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_isDestroyed_159 = c.getMethod("isDestroyed");
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_isEmpty_160 = c.getMethod("isEmpty");
			$method_isItemNameUnique_161 = c.getMethod("isItemNameUnique", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			// isLoggingEnabled and logMessage both lead with a primitive int, so Integer.TYPE
			// comes first in their parameter arrays.
			$method_isLoggingEnabled_162 = c.getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isObjectAlive_163 = c.getMethod("isObjectAlive");
			$method_isReadCompatible_164 = c.getMethod("isReadCompatible");
			$method_logMessage_165 = c.getMethod("logMessage", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_makeSubfolder_166 = c.getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// This is the two-String overload of makeSubfolder; the one-String form is resolved on
			// the line above.
			$method_makeSubfolder_167 = c.getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_mapNameToFilesystem_168 = c.getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_mapUrlToFilesystem_169 = c.getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_moveMembersOnOverflow_170 = c.getMethod("moveMembersOnOverflow");
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_moveTo_171 = c.getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			c = class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"));
			$method_newChild_172 = c.getMethod("newChild", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_newServiceObject_173 = c.getMethod("newServiceObject");
			$method_refresh_174 = c.getMethod("refresh");
			$method_removeAccessControl_175 = c.getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_removeAssociation_176 = c.getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			c = class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"));
			$method_removeChild_177 = c.getMethod("removeChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_removeDocument_178 = c.getMethod("removeDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			$method_removeExtension_179 = c.getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeGroup_180 = c.getMethod("removeGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_removeImplementor_181 = c.getMethod("removeImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_removeItem_182 = c.getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_removeKeyword_183 = c.getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeObjectProperty_184 = c.getMethod("removeObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			$method_removePermissions_185 = c.getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_removePrompt_186 = c.getMethod("removePrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_removePropertySet_187 = c.getMethod("removePropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_removeResponsibleParty_188 = c.getMethod("removeResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_removeSubfolder_189 = c.getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_removeUsedByPrototype_190 = c.getMethod("removeUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_removeUserAttribute_191 = c.getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_rollback_192 = c.getMethod("rollback");
			$method_setAttribute_193 = c.getMethod("setAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setAttributes_194 = c.getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_setContentCreateDate_195 = c.getMethod("setContentCreateDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setContentModifyDate_196 = c.getMethod("setContentModifyDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setDeleted_197 = c.getMethod("setDeleted");
			$method_setDescription_198 = c.getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setDocuments_199 = c.getMethod("setDocuments", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setExtensions_200 = c.getMethod("setExtensions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"));
			$method_setFolderType_201 = c.getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setGUID_202 = c.getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"));
			$method_setGeneralProperties_203 = c.getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setGroups_204 = c.getMethod("setGroups", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_setIndicatorDefined_205 = c.getMethod("setIndicatorDefined", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setKeywords_206 = c.getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_setMMAttribute_207 = c.getMethod("setMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setMMAttributes_208 = c.getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setMMUserAttributes_209 = c.getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setName_210 = c.getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setObjectProperties_211 = c.getMethod("setObjectProperties", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_setOwner_212 = c.getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setPermission_213 = c.getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_setPrimaryPropertyGroup_214 = c.getMethod("setPrimaryPropertyGroup", new Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
			$method_setPrompt_215 = c.getMethod("setPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_setPrompts_216 = c.getMethod("setPrompts", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_setProperties_217 = c.getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setRemarksList_218 = c.getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setRepository_219 = c.getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
			c = class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"));
			$method_setUserProperties_220 = c.getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			c = class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"));
			$method_setUsingPrototype_221 = c.getMethod("setUsingPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_startTransaction_222 = c.getMethod("startTransaction");
			$method_toByteArray_223 = c.getMethod("toByteArray");
			$method_transactionEvent_224 = c.getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_uncheckout_225 = c.getMethod("uncheckout");
			$method_update_226 = c.getMethod("update");
			$method_updateFromBag_227 = c.getMethod("updateFromBag", new Class[] { class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
			$method_version_228 = c.getMethod("version");
		} catch (NoSuchMethodException e) {
			// Rethrowing as NoSuchMethodError lets the failure leave a static initializer, which
			// cannot throw checked exceptions. The JVM wraps it in ExceptionInInitializerError,
			// and every later attempt to use the class fails with NoClassDefFoundError. So a
			// single renamed or re-signatured interface method makes the whole stub unusable.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

}
