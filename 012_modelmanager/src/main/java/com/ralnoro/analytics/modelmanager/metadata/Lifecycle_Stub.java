/*
 * Client-side remote stub for a lifecycle folder object. Each interface method packs its arguments
 * into an Object array and sends them through the inherited RemoteRef. With them go a cached
 * reflective Method handle and a fixed long hash that names the target method to the server. The
 * static initializer resolves every handle once, each against the interface that declares or
 * inherits it, and a single missing method stops the whole class from initializing. Results come
 * back as Object and are cast to the declared return type, with Integer and Boolean results
 * unboxed where the method returns int or boolean. Runtime, remote and declared checked exceptions
 * pass through unchanged, any other exception is wrapped in UnexpectedException, and apart from
 * the ref the stub keeps no per-instance state, so it imposes no call order of its own.
 */
package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;

/**
 * Caches reflective Method handles for the remote interface methods and resolves them once in a
 * static initializer.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Handle that add() passes to RemoteRef.invoke. Like every $method_ field, it is set once by
	 * the static initializer and only read afterwards. Its number follows the lookup order, so
	 * overloads of one name get neighbouring numbers.
	 */
	private static java.lang.reflect.Method $method_add_0;

	private static java.lang.reflect.Method $method_addAccessControl_1;

	private static java.lang.reflect.Method $method_addAssociation_2;

	private static java.lang.reflect.Method $method_addAttribute_3;

	private static java.lang.reflect.Method $method_addAttributes_4;

	private static java.lang.reflect.Method $method_addBinaryAttachment_5;

	private static java.lang.reflect.Method $method_addBinaryFile_6;

	/**
	 * Handle for addChild. It is resolved on MutableContainerInterface, not on one of the
	 * interfaces in the implements clause.
	 */
	private static java.lang.reflect.Method $method_addChild_7;

	private static java.lang.reflect.Method $method_addDocument_8;

	private static java.lang.reflect.Method $method_addExtension_9;

	private static java.lang.reflect.Method $method_addGroup_10;

	private static java.lang.reflect.Method $method_addHistory_11;

	private static java.lang.reflect.Method $method_addImplementor_12;

	private static java.lang.reflect.Method $method_addItem_13;

	private static java.lang.reflect.Method $method_addKeyword_14;

	private static java.lang.reflect.Method $method_addNewItem_15;

	private static java.lang.reflect.Method $method_addNote_16;

	/**
	 * First of two addObjectProperty handles: this one is for the single PropertyInterface
	 * overload, and number 18 below is for the four-String overload.
	 */
	private static java.lang.reflect.Method $method_addObjectProperty_17;

	private static java.lang.reflect.Method $method_addObjectProperty_18;

	private static java.lang.reflect.Method $method_addPermissions_19;

	private static java.lang.reflect.Method $method_addProcessorInterface_20;

	private static java.lang.reflect.Method $method_addPrompt_21;

	private static java.lang.reflect.Method $method_addPropertySet_22;

	private static java.lang.reflect.Method $method_addRemark_23;

	private static java.lang.reflect.Method $method_addResponsibleParty_24;

	private static java.lang.reflect.Method $method_addSubfolder_25;

	private static java.lang.reflect.Method $method_addTextAttachment_26;

	private static java.lang.reflect.Method $method_addTextFile_27;

	private static java.lang.reflect.Method $method_addTransactionListener_28;

	private static java.lang.reflect.Method $method_addUsedByPrototype_29;

	private static java.lang.reflect.Method $method_checkin_30;

	private static java.lang.reflect.Method $method_checkout_31;

	private static java.lang.reflect.Method $method_commit_32;

	private static java.lang.reflect.Method $method_copyTo_33;

	private static java.lang.reflect.Method $method_countAssociatedObjects_34;

	private static java.lang.reflect.Method $method_delete_35;

	private static java.lang.reflect.Method $method_deleteAttribute_36;

	private static java.lang.reflect.Method $method_deleteAttributes_37;

	private static java.lang.reflect.Method $method_deleteItem_38;

	private static java.lang.reflect.Method $method_deleteSubfolder_39;

	private static java.lang.reflect.Method $method_destroy_40;

	private static java.lang.reflect.Method $method_findParentLifecycle_41;

	private static java.lang.reflect.Method $method_findParentObject_42;

	private static java.lang.reflect.Method $method_findParentProject_43;

	private static java.lang.reflect.Method $method_findParentVersion_44;

	private static java.lang.reflect.Method $method_getAccessControls_45;

	private static java.lang.reflect.Method $method_getAllPropertiesMap_46;

	private static java.lang.reflect.Method $method_getAssociatedObjects_47;

	private static java.lang.reflect.Method $method_getAttachmentContent_48;

	private static java.lang.reflect.Method $method_getAttribute_49;

	private static java.lang.reflect.Method $method_getAttributes_50;

	private static java.lang.reflect.Method $method_getAuthorizationUtil_51;

	private static java.lang.reflect.Method $method_getBinaryAttachment_52;

	private static java.lang.reflect.Method $method_getBinaryFile_53;

	/**
	 * Handle for getChildAt, whose lookup uses the primitive int class; the stub method boxes its
	 * index before sending it.
	 */
	private static java.lang.reflect.Method $method_getChildAt_54;

	private static java.lang.reflect.Method $method_getChildCount_55;

	private static java.lang.reflect.Method $method_getChildren_56;

	/**
	 * Second getChildren handle, for the overload taking a String; number 56 above is the
	 * no-argument version.
	 */
	private static java.lang.reflect.Method $method_getChildren_57;

	private static java.lang.reflect.Method $method_getComparator_58;

	private static java.lang.reflect.Method $method_getContainer_59;

	private static java.lang.reflect.Method $method_getContent_60;

	private static java.lang.reflect.Method $method_getContentCreateDate_61;

	private static java.lang.reflect.Method $method_getContentInfo_62;

	private static java.lang.reflect.Method $method_getContentItems_63;

	private static java.lang.reflect.Method $method_getContentModifyDate_64;

	private static java.lang.reflect.Method $method_getCreateDate_65;

	private static java.lang.reflect.Method $method_getDescription_66;

	private static java.lang.reflect.Method $method_getDocuments_67;

	private static java.lang.reflect.Method $method_getEntityKey_68;

	private static java.lang.reflect.Method $method_getEntityURL_69;

	private static java.lang.reflect.Method $method_getExtensions_70;

	private static java.lang.reflect.Method $method_getFolderTemplate_71;

	private static java.lang.reflect.Method $method_getFolderType_72;

	private static java.lang.reflect.Method $method_getGUID_73;

	private static java.lang.reflect.Method $method_getGeneralProperties_74;

	private static java.lang.reflect.Method $method_getGroups_75;

	private static java.lang.reflect.Method $method_getHistory_76;

	private static java.lang.reflect.Method $method_getHistoryAsString_77;

	private static java.lang.reflect.Method $method_getIdentifier_78;

	private static java.lang.reflect.Method $method_getIdentities_79;

	private static java.lang.reflect.Method $method_getImplementors_80;

	private static java.lang.reflect.Method $method_getIndicatorDefined_81;

	private static java.lang.reflect.Method $method_getItem_82;

	private static java.lang.reflect.Method $method_getItemByClass_83;

	private static java.lang.reflect.Method $method_getItemByType_84;

	private static java.lang.reflect.Method $method_getItemSublist_85;

	/**
	 * Handle for the three-argument getItemSublist overload; number 85 is the two-argument one.
	 */
	private static java.lang.reflect.Method $method_getItemSublist_86;

	private static java.lang.reflect.Method $method_getItems_87;

	private static java.lang.reflect.Method $method_getItemsByClass_88;

	private static java.lang.reflect.Method $method_getItemsByType_89;

	private static java.lang.reflect.Method $method_getKeywords_90;

	private static java.lang.reflect.Method $method_getLockedBy_91;

	private static java.lang.reflect.Method $method_getMMAttribute_92;

	private static java.lang.reflect.Method $method_getMMAttributes_93;

	private static java.lang.reflect.Method $method_getMMPath_94;

	/**
	 * Handle for getMMPath(String); the no-argument getMMPath uses number 94.
	 */
	private static java.lang.reflect.Method $method_getMMPath_95;

	private static java.lang.reflect.Method $method_getMMUserAttributes_96;

	/**
	 * Handle for getMilestoneAction, looked up on LifecycleInterface with a boxed Integer
	 * parameter rather than a primitive int.
	 */
	private static java.lang.reflect.Method $method_getMilestoneAction_97;

	private static java.lang.reflect.Method $method_getMilestones_98;

	private static java.lang.reflect.Method $method_getModifyDate_99;

	private static java.lang.reflect.Method $method_getName_100;

	private static java.lang.reflect.Method $method_getNote_101;

	private static java.lang.reflect.Method $method_getNoteAsString_102;

	private static java.lang.reflect.Method $method_getObjectProperties_103;

	private static java.lang.reflect.Method $method_getObjectURI_104;

	private static java.lang.reflect.Method $method_getOwner_105;

	private static java.lang.reflect.Method $method_getParent_106;

	private static java.lang.reflect.Method $method_getParentPath_107;

	private static java.lang.reflect.Method $method_getParents_108;

	private static java.lang.reflect.Method $method_getParticipant_109;

	private static java.lang.reflect.Method $method_getParticipants_110;

	private static java.lang.reflect.Method $method_getPath_111;

	/**
	 * Handle for getPath(String), resolved on MetadataInterface; number 111 is the no-argument
	 * getPath resolved on FolderInterface.
	 */
	private static java.lang.reflect.Method $method_getPath_112;

	static {
		// All lookups share one try, so the first name or parameter list that no longer matches
		// stops the rest. Because the catch then aborts class initialization, no stub method can
		// ever run with a null handle.
		try {
			// c names the interface that the following lookups run against, and it is reassigned
			// before each group. A lookup succeeds only if c declares or inherits a public method
			// with exactly the listed parameter types.
			Class c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// With no parameter types, getMethod matches only a zero-argument add. The same form
			// serves every no-argument method further down.
			$method_add_0 = c.getMethod("add");
			// Parameter classes must match the declared types exactly. Passing an implementing
			// class instead of AccessControlEntryInterface would not find the method and would
			// make initialization fail.
			$method_addAccessControl_1 = c.getMethod("addAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
			// Switched to MMFolderInterface because addAssociation is looked up there. Each later
			// reassignment of c does the same for the interface of the next lookup.
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_addAssociation_2 = c.getMethod("addAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// Back on MetadataInterface for the two attribute methods. addAttribute's list is two
			// Strings, in the order name then value used by the stub method.
			$method_addAttribute_3 = c.getMethod("addAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
			$method_addAttributes_4 = c.getMethod("addAttributes", new Class[] { java.util.Map.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// addBinaryAttachment takes an InputStream, a String and a Map. Map.class is the raw
			// interface type, which is what getMethod compares against.
			$method_addBinaryAttachment_5 = c.getMethod("addBinaryAttachment", new Class[] { java.io.InputStream.class, java.lang.String.class, java.util.Map.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// Boolean.TYPE is the class of the primitive boolean. Boolean.class would name the
			// wrapper and would not match a method whose third parameter is a plain boolean.
			$method_addBinaryFile_6 = c.getMethod("addBinaryFile", new Class[] { java.io.InputStream.class, java.lang.String.class, Boolean.TYPE });
			c = com.ralnoro.services.information.publicobject.MutableContainerInterface.class;
			// addChild, insertChild and removeChild are resolved on MutableContainerInterface, a
			// type not listed in the class's implements clause.
			$method_addChild_7 = c.getMethod("addChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// addDocument, addExtension and addGroup all come from MetadataInterface. addExtension
			// is the one with three String parameters.
			$method_addDocument_8 = c.getMethod("addDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
			$method_addExtension_9 = c.getMethod("addExtension", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class });
			$method_addGroup_10 = c.getMethod("addGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// addHistory is resolved on MMFolderInterface with two String parameters.
			$method_addHistory_11 = c.getMethod("addHistory", new Class[] { java.lang.String.class, java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_addImplementor_12 = c.getMethod("addImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// addItem is resolved on FolderInterface, which the class also names in its implements
			// clause.
			$method_addItem_13 = c.getMethod("addItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_addKeyword_14 = c.getMethod("addKeyword", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// addNewItem takes two Strings and is looked up on FolderInterface. The stub method
			// casts its result to MetadataInterface.
			$method_addNewItem_15 = c.getMethod("addNewItem", new Class[] { java.lang.String.class, java.lang.String.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_addNote_16 = c.getMethod("addNote", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// The two addObjectProperty overloads are told apart only by their parameter lists.
			// This one takes a PropertyInterface, and the next one takes four Strings.
			$method_addObjectProperty_17 = c.getMethod("addObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
			$method_addObjectProperty_18 = c.getMethod("addObjectProperty", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class });
			// addPermissions takes two raw Lists. getMethod compares erased types, so List.class
			// matches however the declaration writes its element types.
			$method_addPermissions_19 = c.getMethod("addPermissions", new Class[] { java.util.List.class, java.util.List.class });
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			// Resolved on PublicObjectInterface. Its second parameter is the ProcessorInterface
			// type from the publicobject package, not a type of this package.
			$method_addProcessorInterface_20 = c.getMethod("addProcessorInterface", new Class[] { java.lang.String.class, com.ralnoro.services.information.publicobject.ProcessorInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// addPrompt's parameter is the prompt-package interface BaseOMRPromptInterface. The
			// following three lookups take PropertySetInterface, RemarksInterface and
			// Responsibility.
			$method_addPrompt_21 = c.getMethod("addPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
			$method_addPropertySet_22 = c.getMethod("addPropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
			$method_addRemark_23 = c.getMethod("addRemark", new Class[] { com.ralnoro.services.information.metadata.RemarksInterface.class });
			$method_addResponsibleParty_24 = c.getMethod("addResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// addSubfolder takes a FolderInterface and is itself declared on FolderInterface.
			$method_addSubfolder_25 = c.getMethod("addSubfolder", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// addTextAttachment and addTextFile take a ReaderAdapter where their binary
			// counterparts take an InputStream, so the two pairs need different parameter lists.
			$method_addTextAttachment_26 = c.getMethod("addTextAttachment", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, java.util.Map.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_addTextFile_27 = c.getMethod("addTextFile", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, Boolean.TYPE });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// addTransactionListener and addUsedByPrototype both take a MetadataInterface and are
			// looked up on MetadataInterface.
			$method_addTransactionListener_28 = c.getMethod("addTransactionListener", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_addUsedByPrototype_29 = c.getMethod("addUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			// checkin, checkout and commit take no arguments, so the name alone identifies each of
			// them.
			$method_checkin_30 = c.getMethod("checkin");
			$method_checkout_31 = c.getMethod("checkout");
			$method_commit_32 = c.getMethod("commit");
			// copyTo takes the target FolderInterface first and a String second; the stub method
			// sends them in that order.
			$method_copyTo_33 = c.getMethod("copyTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class, java.lang.String.class });
			$method_countAssociatedObjects_34 = c.getMethod("countAssociatedObjects", new Class[] { java.lang.String.class });
			$method_delete_35 = c.getMethod("delete");
			$method_deleteAttribute_36 = c.getMethod("deleteAttribute", new Class[] { java.lang.String.class });
			$method_deleteAttributes_37 = c.getMethod("deleteAttributes", new Class[] { java.util.List.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// deleteItem takes a MetadataInterface while deleteSubfolder takes a String name. Both
			// are resolved on FolderInterface.
			$method_deleteItem_38 = c.getMethod("deleteItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_deleteSubfolder_39 = c.getMethod("deleteSubfolder", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_destroy_40 = c.getMethod("destroy");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// The four findParent lookups take no parameters and are all resolved on
			// MMFolderInterface. Each stub method casts its result to a different return type.
			$method_findParentLifecycle_41 = c.getMethod("findParentLifecycle");
			$method_findParentObject_42 = c.getMethod("findParentObject");
			$method_findParentProject_43 = c.getMethod("findParentProject");
			$method_findParentVersion_44 = c.getMethod("findParentVersion");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getAccessControls_45 = c.getMethod("getAccessControls");
			c = com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class;
			// MMMetadataInterface is the lookup class for getAllPropertiesMap, getComparator,
			// getGeneralProperties and setGeneralProperties. Like MutableContainerInterface, it is
			// not named in the implements clause.
			$method_getAllPropertiesMap_46 = c.getMethod("getAllPropertiesMap");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getAssociatedObjects and getAttachmentContent both take a single String and are
			// looked up on MMFolderInterface.
			$method_getAssociatedObjects_47 = c.getMethod("getAssociatedObjects", new Class[] { java.lang.String.class });
			$method_getAttachmentContent_48 = c.getMethod("getAttachmentContent", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getAttribute_49 = c.getMethod("getAttribute", new Class[] { java.lang.String.class });
			$method_getAttributes_50 = c.getMethod("getAttributes");
			$method_getAuthorizationUtil_51 = c.getMethod("getAuthorizationUtil");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// The binary attachment and file getters each take one String name and come from
			// MMFolderInterface.
			$method_getBinaryAttachment_52 = c.getMethod("getBinaryAttachment", new Class[] { java.lang.String.class });
			$method_getBinaryFile_53 = c.getMethod("getBinaryFile", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class;
			// Integer.TYPE stands for the primitive int parameter of getChildAt. The stub method
			// boxes the int again before sending it.
			$method_getChildAt_54 = c.getMethod("getChildAt", new Class[] { Integer.TYPE });
			$method_getChildCount_55 = c.getMethod("getChildCount");
			$method_getChildren_56 = c.getMethod("getChildren");
			// getChildren has a no-argument overload and a String overload, kept apart by the
			// parameter list and by their numbers 56 and 57.
			$method_getChildren_57 = c.getMethod("getChildren", new Class[] { java.lang.String.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class;
			$method_getComparator_58 = c.getMethod("getComparator");
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			$method_getContainer_59 = c.getMethod("getContainer");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getContent is resolved on MMFolderInterface, while the content date and info getters
			// around it come from FolderInterface.
			$method_getContent_60 = c.getMethod("getContent", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			$method_getContentCreateDate_61 = c.getMethod("getContentCreateDate");
			$method_getContentInfo_62 = c.getMethod("getContentInfo");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getContentItems takes a primitive boolean, hence Boolean.TYPE.
			$method_getContentItems_63 = c.getMethod("getContentItems", new Class[] { Boolean.TYPE });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			$method_getContentModifyDate_64 = c.getMethod("getContentModifyDate");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getCreateDate_65 = c.getMethod("getCreateDate");
			$method_getDescription_66 = c.getMethod("getDescription");
			$method_getDocuments_67 = c.getMethod("getDocuments");
			// getEntityKey and getEntityURL are no-argument MetadataInterface lookups. Their stub
			// methods differ only in declared exceptions and hash.
			$method_getEntityKey_68 = c.getMethod("getEntityKey");
			$method_getEntityURL_69 = c.getMethod("getEntityURL");
			$method_getExtensions_70 = c.getMethod("getExtensions");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getFolderTemplate is looked up on MMFolderInterface and returns the template type
			// from the core.template package.
			$method_getFolderTemplate_71 = c.getMethod("getFolderTemplate");
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// getFolderType has its setter setFolderType further down; both are resolved on
			// FolderInterface.
			$method_getFolderType_72 = c.getMethod("getFolderType");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getGUID_73 = c.getMethod("getGUID");
			c = com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class;
			$method_getGeneralProperties_74 = c.getMethod("getGeneralProperties");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getGroups_75 = c.getMethod("getGroups");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_getHistory_76 = c.getMethod("getHistory");
			$method_getHistoryAsString_77 = c.getMethod("getHistoryAsString");
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			// getIdentifier is one of the PublicObjectInterface lookups, along with getContainer,
			// getName, getObjectURI, getPathUrl, getProcessorInterface, getTypeDescriptor and
			// addProcessorInterface.
			$method_getIdentifier_78 = c.getMethod("getIdentifier");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getIdentities_79 = c.getMethod("getIdentities");
			$method_getImplementors_80 = c.getMethod("getImplementors");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getIndicatorDefined is paired with setIndicatorDefined further down, and both are
			// resolved on MMFolderInterface.
			$method_getIndicatorDefined_81 = c.getMethod("getIndicatorDefined");
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			$method_getItem_82 = c.getMethod("getItem", new Class[] { java.lang.String.class });
			// Class.class here means a parameter of type java.lang.Class. The caller's Class
			// object is then sent along as an ordinary argument.
			$method_getItemByClass_83 = c.getMethod("getItemByClass", new Class[] { java.lang.String.class, java.lang.Class.class });
			$method_getItemByType_84 = c.getMethod("getItemByType", new Class[] { java.lang.String.class, java.lang.String.class });
			// The two getItemSublist overloads differ by a trailing String. Both take primitive
			// int bounds, written as Integer.TYPE.
			$method_getItemSublist_85 = c.getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
			$method_getItemSublist_86 = c.getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE, java.lang.String.class });
			$method_getItems_87 = c.getMethod("getItems");
			// getItemsByClass takes a Class and getItemsByType takes a String, which mirrors the
			// single-item getItemByClass and getItemByType lookups above.
			$method_getItemsByClass_88 = c.getMethod("getItemsByClass", new Class[] { java.lang.Class.class });
			$method_getItemsByType_89 = c.getMethod("getItemsByType", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getKeywords_90 = c.getMethod("getKeywords");
			$method_getLockedBy_91 = c.getMethod("getLockedBy");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// The MM attribute, MM path and MM user attribute lookups all run against
			// MMFolderInterface.
			$method_getMMAttribute_92 = c.getMethod("getMMAttribute", new Class[] { java.lang.String.class });
			$method_getMMAttributes_93 = c.getMethod("getMMAttributes");
			$method_getMMPath_94 = c.getMethod("getMMPath");
			// Second getMMPath overload, taking a String; the no-argument version sits just above
			// with number 94.
			$method_getMMPath_95 = c.getMethod("getMMPath", new Class[] { java.lang.String.class });
			$method_getMMUserAttributes_96 = c.getMethod("getMMUserAttributes");
			// LifecycleInterface is the lookup class for getMilestoneAction, getMilestones,
			// getParticipant, getParticipants, getVersionNumber and isDefault.
			c = com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface.class;
			// java.lang.Integer.class is used here, not Integer.TYPE. The parameter is a boxed
			// Integer, so a lookup with the primitive class would not match.
			$method_getMilestoneAction_97 = c.getMethod("getMilestoneAction", new Class[] { java.lang.Integer.class });
			$method_getMilestones_98 = c.getMethod("getMilestones");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getModifyDate_99 = c.getMethod("getModifyDate");
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			$method_getName_100 = c.getMethod("getName");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_getNote_101 = c.getMethod("getNote");
			$method_getNoteAsString_102 = c.getMethod("getNoteAsString");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// getObjectProperties is resolved on MetadataInterface, while getObjectURI right after
			// it comes from PublicObjectInterface.
			$method_getObjectProperties_103 = c.getMethod("getObjectProperties");
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			$method_getObjectURI_104 = c.getMethod("getObjectURI");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getOwner is resolved on MMFolderInterface, as is its setter setOwner further down.
			$method_getOwner_105 = c.getMethod("getOwner");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getParent_106 = c.getMethod("getParent");
			// getParentPath takes a String, unlike its neighbours getParent and getParents, which
			// take no arguments.
			$method_getParentPath_107 = c.getMethod("getParentPath", new Class[] { java.lang.String.class });
			$method_getParents_108 = c.getMethod("getParents");
			c = com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface.class;
			$method_getParticipant_109 = c.getMethod("getParticipant", new Class[] { java.lang.String.class });
			$method_getParticipants_110 = c.getMethod("getParticipants");
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// The no-argument getPath is resolved on FolderInterface and the String overload on
			// MetadataInterface, so each keeps its own handle and hash.
			$method_getPath_111 = c.getMethod("getPath");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getPath_112 = c.getMethod("getPath", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			// Assigns a field declared further down the class. Java allows this because, before
			// its declaration, the field only appears on the left of an assignment.
			$method_getPathUrl_113 = c.getMethod("getPathUrl");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getPaths_114 = c.getMethod("getPaths", new Class[] { java.lang.String.class });
			// getPermission takes an IdentityInterface and a PermissionInterface from the security
			// package. setPermission further down has the same parameter list.
			$method_getPermission_115 = c.getMethod("getPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
			$method_getPermissions_116 = c.getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class });
			// String[].class matches the array parameter of the second getPermissions overload;
			// the first overload takes only an IdentityInterface.
			$method_getPermissions_117 = c.getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, java.lang.String[].class });
			$method_getPreviousVersionNames_118 = c.getMethod("getPreviousVersionNames");
			$method_getPrimaryPropertyGroup_119 = c.getMethod("getPrimaryPropertyGroup");
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			// getProcessorInterface takes a String name and is resolved on PublicObjectInterface.
			$method_getProcessorInterface_120 = c.getMethod("getProcessorInterface", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getPrompt_121 = c.getMethod("getPrompt");
			$method_getPrompts_122 = c.getMethod("getPrompts");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getProperties is an MMFolderInterface lookup, while getPropertyBag and
			// getPropertySets come from MetadataInterface.
			$method_getProperties_123 = c.getMethod("getProperties");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getPropertyBag_124 = c.getMethod("getPropertyBag");
			$method_getPropertySets_125 = c.getMethod("getPropertySets");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getPropertyTemplateName and getReadableUrl are both no-argument MMFolderInterface
			// lookups.
			$method_getPropertyTemplateName_126 = c.getMethod("getPropertyTemplateName");
			$method_getReadableUrl_127 = c.getMethod("getReadableUrl");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getRemarksList_128 = c.getMethod("getRemarksList");
			// The six repository-related getters from getReposId to getRepositoryName are all
			// no-argument MetadataInterface lookups.
			$method_getReposId_129 = c.getMethod("getReposId");
			$method_getReposKey_130 = c.getMethod("getReposKey");
			$method_getRepository_131 = c.getMethod("getRepository");
			$method_getRepositoryEntity_132 = c.getMethod("getRepositoryEntity");
			$method_getRepositoryName_133 = c.getMethod("getRepositoryName");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getResourceFolder is resolved on MMFolderInterface; its stub method casts to the
			// folder package's ResourceInterface.
			$method_getResourceFolder_134 = c.getMethod("getResourceFolder");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getResponsibleParties_135 = c.getMethod("getResponsibleParties");
			$method_getState_136 = c.getMethod("getState");
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// getSubfolder takes a String and comes from FolderInterface.
			$method_getSubfolder_137 = c.getMethod("getSubfolder", new Class[] { java.lang.String.class });
			$method_getSubfolders_138 = c.getMethod("getSubfolders");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// getSubfolders(boolean) comes from MMFolderInterface, while the no-argument
			// getSubfolders just above comes from FolderInterface.
			$method_getSubfolders_139 = c.getMethod("getSubfolders", new Class[] { Boolean.TYPE });
			// getTextAttachment and getTextFile take a single String. Their stub methods return a
			// Reader.
			$method_getTextAttachment_140 = c.getMethod("getTextAttachment", new Class[] { java.lang.String.class });
			$method_getTextFile_141 = c.getMethod("getTextFile", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// getTotalNumberOfItems is a FolderInterface lookup whose stub method unboxes an
			// Integer result.
			$method_getTotalNumberOfItems_142 = c.getMethod("getTotalNumberOfItems");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getTrackingId_143 = c.getMethod("getTrackingId");
			$method_getType_144 = c.getMethod("getType");
			c = com.ralnoro.services.information.publicobject.PublicObjectInterface.class;
			// getTypeDescriptor comes from PublicObjectInterface, unlike getType just above it,
			// which comes from MetadataInterface.
			$method_getTypeDescriptor_145 = c.getMethod("getTypeDescriptor");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getUsageVersion_146 = c.getMethod("getUsageVersion");
			$method_getUsedByPrototypes_147 = c.getMethod("getUsedByPrototypes");
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_getUserProperties_148 = c.getMethod("getUserProperties");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_getUsingPrototype_149 = c.getMethod("getUsingPrototype");
			// getVersion takes a String name, whereas LifecycleInterface's getVersionNumber right
			// after it takes no arguments.
			$method_getVersion_150 = c.getMethod("getVersion", new Class[] { java.lang.String.class });
			c = com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface.class;
			$method_getVersionNumber_151 = c.getMethod("getVersionNumber");
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// hasDuplicate takes two Strings and hasDuplicateSubfolder takes one. Both stub
			// methods unbox a Boolean result.
			$method_hasDuplicate_152 = c.getMethod("hasDuplicate", new Class[] { java.lang.String.class, java.lang.String.class });
			$method_hasDuplicateSubfolder_153 = c.getMethod("hasDuplicateSubfolder", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.publicobject.MutableContainerInterface.class;
			// insertChild takes an object and a primitive int position, so its list mixes an
			// interface class with Integer.TYPE.
			$method_insertChild_154 = c.getMethod("insertChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class, Integer.TYPE });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_isAuthorized_155 = c.getMethod("isAuthorized", new Class[] { java.lang.String.class });
			$method_isCompatible_156 = c.getMethod("isCompatible");
			c = com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface.class;
			// isDefault is resolved on LifecycleInterface. Its stub method returns the Boolean
			// wrapper instead of unboxing it.
			$method_isDefault_157 = c.getMethod("isDefault");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_isDeleted_158 = c.getMethod("isDeleted");
			c = (com.ralnoro.services.information.metadata.MetadataInterface.class);
			$method_isDestroyed_159 = c.getMethod("isDestroyed");
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			$method_isEmpty_160 = c.getMethod("isEmpty");
			// isItemNameUnique takes the MetadataInterface item to test and is resolved on
			// FolderInterface.
			$method_isItemNameUnique_161 = c.getMethod("isItemNameUnique", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// isLoggingEnabled, logMessage and the two mapping lookups below all start with a
			// primitive int, written as Integer.TYPE.
			$method_isLoggingEnabled_162 = c.getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, java.lang.String.class });
			$method_isObjectAlive_163 = c.getMethod("isObjectAlive");
			$method_isReadCompatible_164 = c.getMethod("isReadCompatible");
			// logMessage's last parameter is declared as Throwable, so Throwable.class must appear
			// here exactly, not Exception.class.
			$method_logMessage_165 = c.getMethod("logMessage", new Class[] { Integer.TYPE, java.lang.String.class, java.lang.String.class, java.lang.Throwable.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			$method_makeSubfolder_166 = c.getMethod("makeSubfolder", new Class[] { java.lang.String.class });
			// Second makeSubfolder overload, with an extra String; the one-argument version has
			// number 166.
			$method_makeSubfolder_167 = c.getMethod("makeSubfolder", new Class[] { java.lang.String.class, java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_mapNameToFilesystem_168 = c.getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, java.lang.String.class, java.lang.String.class });
			$method_mapUrlToFilesystem_169 = c.getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, java.lang.String.class, java.lang.String.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// moveMembersOnOverflow takes no arguments and is a FolderInterface lookup.
			$method_moveMembersOnOverflow_170 = c.getMethod("moveMembersOnOverflow");
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// moveTo takes a target FolderInterface and is looked up on MetadataInterface.
			$method_moveTo_171 = c.getMethod("moveTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
			c = com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class;
			// newChild is one of the methods resolved on PublicObjectContainerInterface, along
			// with getChildAt, getChildCount and both getChildren overloads.
			$method_newChild_172 = c.getMethod("newChild", new Class[] { java.lang.String.class, java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_newServiceObject_173 = c.getMethod("newServiceObject");
			$method_refresh_174 = c.getMethod("refresh");
			// removeAccessControl takes the same AccessControlEntryInterface as addAccessControl.
			// The remove lookups mirror the add lookups' parameter types.
			$method_removeAccessControl_175 = c.getMethod("removeAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_removeAssociation_176 = c.getMethod("removeAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			c = com.ralnoro.services.information.publicobject.MutableContainerInterface.class;
			$method_removeChild_177 = c.getMethod("removeChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_removeDocument_178 = c.getMethod("removeDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
			$method_removeExtension_179 = c.getMethod("removeExtension", new Class[] { java.lang.String.class });
			$method_removeGroup_180 = c.getMethod("removeGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
			$method_removeImplementor_181 = c.getMethod("removeImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// removeItem is resolved on FolderInterface, like addItem and deleteItem.
			$method_removeItem_182 = c.getMethod("removeItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_removeKeyword_183 = c.getMethod("removeKeyword", new Class[] { java.lang.String.class });
			$method_removeObjectProperty_184 = c.getMethod("removeObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
			// removePermissions has the same two-List parameter list as addPermissions.
			$method_removePermissions_185 = c.getMethod("removePermissions", new Class[] { java.util.List.class, java.util.List.class });
			$method_removePrompt_186 = c.getMethod("removePrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
			$method_removePropertySet_187 = c.getMethod("removePropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
			$method_removeResponsibleParty_188 = c.getMethod("removeResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// removeSubfolder takes a String, while addSubfolder takes a FolderInterface.
			$method_removeSubfolder_189 = c.getMethod("removeSubfolder", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_removeUsedByPrototype_190 = c.getMethod("removeUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// removeUserAttribute is resolved on MMFolderInterface with one String parameter.
			$method_removeUserAttribute_191 = c.getMethod("removeUserAttribute", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_rollback_192 = c.getMethod("rollback");
			$method_setAttribute_193 = c.getMethod("setAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
			$method_setAttributes_194 = c.getMethod("setAttributes", new Class[] { java.util.Map.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			// The two content date setters take java.util.Date and come from FolderInterface.
			$method_setContentCreateDate_195 = c.getMethod("setContentCreateDate", new Class[] { java.util.Date.class });
			$method_setContentModifyDate_196 = c.getMethod("setContentModifyDate", new Class[] { java.util.Date.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			// setDeleted takes no arguments; the setters after it each take a single value or
			// List.
			$method_setDeleted_197 = c.getMethod("setDeleted");
			$method_setDescription_198 = c.getMethod("setDescription", new Class[] { java.lang.String.class });
			$method_setDocuments_199 = c.getMethod("setDocuments", new Class[] { java.util.List.class });
			$method_setExtensions_200 = c.getMethod("setExtensions", new Class[] { java.util.List.class });
			c = com.ralnoro.services.information.metadata.FolderInterface.class;
			$method_setFolderType_201 = c.getMethod("setFolderType", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setGUID_202 = c.getMethod("setGUID", new Class[] { java.lang.String.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class;
			// setGeneralProperties takes a Map and is one of the four MMMetadataInterface lookups.
			$method_setGeneralProperties_203 = c.getMethod("setGeneralProperties", new Class[] { java.util.Map.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setGroups_204 = c.getMethod("setGroups", new Class[] { java.util.List.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_setIndicatorDefined_205 = c.getMethod("setIndicatorDefined", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setKeywords_206 = c.getMethod("setKeywords", new Class[] { java.util.List.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			// setMMAttribute takes a name and value; setMMAttributes and setMMUserAttributes each
			// take a whole Map.
			$method_setMMAttribute_207 = c.getMethod("setMMAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
			$method_setMMAttributes_208 = c.getMethod("setMMAttributes", new Class[] { java.util.Map.class });
			$method_setMMUserAttributes_209 = c.getMethod("setMMUserAttributes", new Class[] { java.util.Map.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setName_210 = c.getMethod("setName", new Class[] { java.lang.String.class });
			$method_setObjectProperties_211 = c.getMethod("setObjectProperties", new Class[] { java.util.List.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_setOwner_212 = c.getMethod("setOwner", new Class[] { java.lang.String.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setPermission_213 = c.getMethod("setPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
			// setPrimaryPropertyGroup takes a PropertyGroupInterface, matching the return type of
			// getPrimaryPropertyGroup.
			$method_setPrimaryPropertyGroup_214 = c.getMethod("setPrimaryPropertyGroup", new Class[] { com.ralnoro.services.information.metadata.PropertyGroupInterface.class });
			$method_setPrompt_215 = c.getMethod("setPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
			$method_setPrompts_216 = c.getMethod("setPrompts", new Class[] { java.util.List.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_setProperties_217 = c.getMethod("setProperties", new Class[] { java.util.Map.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setRemarksList_218 = c.getMethod("setRemarksList", new Class[] { java.util.List.class });
			// setRepository takes the RepositoryInterface from the information package.
			$method_setRepository_219 = c.getMethod("setRepository", new Class[] { com.ralnoro.services.information.RepositoryInterface.class });
			c = com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class;
			$method_setUserProperties_220 = c.getMethod("setUserProperties", new Class[] { java.util.Map.class });
			c = com.ralnoro.services.information.metadata.MetadataInterface.class;
			$method_setUsingPrototype_221 = c.getMethod("setUsingPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			// startTransaction, toByteArray, uncheckout, update and version take no arguments,
			// while transactionEvent and updateFromBag take one each.
			$method_startTransaction_222 = c.getMethod("startTransaction");
			$method_toByteArray_223 = c.getMethod("toByteArray");
			$method_transactionEvent_224 = c.getMethod("transactionEvent", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_uncheckout_225 = c.getMethod("uncheckout");
			$method_update_226 = c.getMethod("update");
			$method_updateFromBag_227 = c.getMethod("updateFromBag", new Class[] { com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class });
			// Last lookup. Adding a remote method means adding a field, a lookup in this block and
			// a forwarding method that uses both.
			$method_version_228 = c.getMethod("version");
		} catch (NoSuchMethodException e) {
			// Rethrown as an Error so class initialization stops. The JVM passes an Error from a
			// static initializer through unchanged and marks the class as failed, and later
			// attempts to use it raise NoClassDefFoundError.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}




  /**
   * The RemoteRef passed in is kept by RemoteStub in the inherited ref field. It is the only
   * per-instance state, and every method below sends its call through it.
   */
  public Lifecycle_Stub(RemoteRef ref)
  {
    super(ref);
  }

  /**
   * Forwards add with no arguments. Every method below follows this shape: one invoke call inside
   * a try, then catch clauses whose order decides which exceptions pass through as they are.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // A no-argument call passes null for the argument array. The long value is the hash the
      // server side uses to find the method, so it stays tied to this exact name and parameter
      // list.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException e)
    {
      // Caught first so that unchecked exceptions leave as they are and are not wrapped by the
      // final Exception clause. In methods with a result this includes a ClassCastException from
      // the cast.
      throw e;
    }
    catch (RemoteException e)
    {
      // RemoteException must be caught before Exception so that communication failures keep their
      // own type.
      throw e;
    }
    catch (ServiceException e)
    {
      // add declares ServiceException, so it is rethrown unchanged and callers can catch it by
      // type.
      throw e;
    }
    catch (Exception e) {
      // Any other checked exception is one add does not declare. UnexpectedException is itself a
      // RemoteException, so the throws clause still covers it and the original stays reachable as
      // the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the entry as the single element of the argument array. The stub does not check it, so a
   * null entry is sent as null.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses the handle resolved on MMFolderInterface and sends the associated object as the only
   * argument.
   */
  public void addAssociation(MetadataInterface association)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { association }, 2885151860097553276L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Name and value go into the array in that order, matching the String, String parameter list of
   * the handle. Swapping them would reach the server in swapped roles, since both are Strings.
   */
  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The whole Map is passed as one argument, and none of its entries are read or validated here.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the ContentInterface the server sends back. The cast happens inside the try, so a
   * result of another type raises a ClassCastException that leaves through the RuntimeException
   * clause.
   */
  public ContentInterface addBinaryAttachment(InputStream input, String name, Map properties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { input, name, properties }, 4499547475465171979L);
      // A null result casts to null without error, so a caller may receive null here.
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Has the same argument order as addBinaryAttachment, but the third parameter is a boolean flag
   * instead of a properties Map.
   */
  public ContentInterface addBinaryFile(InputStream input, String name, boolean flag)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The boolean flag becomes Boolean.TRUE or Boolean.FALSE because the argument array holds
      // objects. Using the two constants avoids a new wrapper object per call.
      Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { input, name, flag ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The handle comes from MutableContainerInterface, and the child is forwarded as the only
   * argument with no local checks.
   */
  public void addChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards the document through the MetadataInterface handle; the call returns nothing.
   */
  public void addDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Three Strings go in declaration order: name, value, type. The array order must match the Class
   * list used for the lookup.
   */
  public void addExtension(String name, String value, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addExtension_9, new Object[] { name, value, type }, -8576251689251054743L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one GroupInterface argument; removeGroup further down uses the same argument shape with
   * its own handle.
   */
  public void addGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface; name and description are sent in parameter order.
   */
  public void addHistory(String name, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addHistory_11, new Object[] { name, description }, 1291587196713431389L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards a SoftwareComponentInterface; removeImplementor is its counterpart with the same
   * argument type.
   */
  public void addImplementor(SoftwareComponentInterface implementor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses the FolderInterface handle for addItem. removeItem and deleteItem also take a
   * MetadataInterface item, but each has its own handle and hash.
   */
  public void addItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a single keyword String. Unlike removeKeyword, this method declares ServiceException and
   * so rethrows it unchanged.
   */
  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name then type and returns the MetadataInterface the server creates or finds. A null
   * result is returned as null.
   */
  public MetadataInterface addNewItem(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Forwards one note String through the MMFolderInterface handle.
   */
  public void addNote(String note)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This overload uses handle 17. Java picks it at compile time when the caller passes a single
   * PropertyInterface.
   */
  public void addObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The four-String overload uses handle 18, and its four arguments are sent in the order name,
   * value, type, description.
   */
  public void addObjectProperty(String name, String value, String type, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type, description }, -623876053988348648L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Principals go first and permissions second, as the two List parameters of the handle expect.
   * The lists are sent as they are.
   */
  public void addPermissions(List principals, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_19, new Object[] { principals, permissions }, 4266949707165814556L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses the PublicObjectInterface handle; the name and processor go in that order.
   */
  public void addProcessorInterface(String name, ProcessorInterface processor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor }, 765618523448401727L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a BaseOMRPromptInterface from the prompt package. setPrompt and removePrompt take the
   * same argument type.
   */
  public void addPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards a property set through the MetadataInterface handle; removePropertySet is the
   * counterpart.
   */
  public void addPropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards one RemarksInterface. setRemarksList replaces a whole list instead of adding one
   * item.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a Responsibility from the publicobject package; removeResponsibleParty has the same
   * argument shape.
   */
  public void addResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a FolderInterface, unlike removeSubfolder and deleteSubfolder, which take a subfolder
   * name String.
   */
  public void addSubfolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The text counterpart of addBinaryAttachment: a ReaderAdapter replaces the InputStream, and the
   * ContentInterface result is cast the same way.
   */
  public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextAttachment_26, new Object[] { reader, name, properties }, 7153395595760515994L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Mirrors addBinaryFile with a ReaderAdapter source. The boolean flag is boxed to a Boolean
   * constant in the same way.
   */
  public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextFile_27, new Object[] { reader, name, flag ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Declares only RemoteException, so there is no ServiceException clause. Any checked exception
   * other than a RemoteException ends up wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the prototype as the single argument. removeUsedByPrototype uses the same argument type
   * with its own handle.
   */
  public void addUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments are sent, so null is passed as the array; only the handle and hash select
   * checkin.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards checkout with no arguments. The stub keeps no local record of whether a checkout
   * happened.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }


  /**
   * Forwards commit with no arguments. Nothing on the client side tracks a transaction started
   * with startTransaction.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the target folder then the new name, and returns the server's MetadataInterface cast
   * from the result.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_33, new Object[] { folder, name }, -8693026299199155888L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e); }
  }



    /**
     * The server's Integer result is unboxed with intValue. A null result would raise a
     * NullPointerException, which leaves unwrapped through the RuntimeException clause.
     */
    @Override
    public int countAssociatedObjects(final String associationName) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_countAssociatedObjects_34,
                new Object[] { associationName }, -8632884651968850056L);
            return ((Integer) object).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Forwards delete with no arguments. The stub does not change its own state afterwards, so
     * isDeleted still asks the server.
     */
    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Sends one attribute name. deleteAttributes takes a List of names instead.
     */
    @Override
    public void deleteAttribute(final String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_36,
                new Object[] { name }, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * The whole List of names is sent as one argument, without being iterated here.
     */
    @Override
    public void deleteAttributes(final List names) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_37,
                new Object[] { names }, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Uses the FolderInterface handle numbered 38; the item is the sole argument.
     */
    @Override
    public void deleteItem(final MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_38, new Object[] { item }, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Sends the subfolder's name as a String rather than a folder object.
     */
    @Override
    public void deleteSubfolder(final String folderName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39,
                new Object[] { folderName }, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so only runtime and remote exceptions pass through unwrapped.
     */
    @Override
    public void destroy() throws RemoteException {
        try {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to LifecycleInterface. A null result is returned as null, since casting
     * null never fails.
     */
    @Override
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentLifecycle_41, null,
                7437220525979490569L);
            return (LifecycleInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Same shape as findParentLifecycle, but the result is cast to FolderInterface.
     */
    @Override
    public FolderInterface findParentObject() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentObject_42, null,
                3393133954005604187L);
            return (FolderInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to the folder package's ProjectInterface.
     */
    @Override
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentProject_43, null,
                -5669489369252394491L);
            return (ProjectInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to the folder package's VersionInterface.
     */
    @Override
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_findParentVersion_44, null,
                365826195154797513L);
            return (VersionInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the server's raw List as it is; no element types are checked on the client.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAccessControls_45, null,
                2025869076689622458L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Uses the MMMetadataInterface handle and returns the result cast to a raw Map.
     */
    @Override
    public Map getAllPropertiesMap() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAllPropertiesMap_46, null,
                8491287821672854026L);
            return (Map) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Sends the association name and returns a raw List, while countAssociatedObjects returns only
     * the count for the same kind of argument.
     */
    @Override
    public List getAssociatedObjects(final String associationName) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAssociatedObjects_47,
                new Object[] { associationName }, -8148529290345755162L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Also lets FileNotFoundException through. It and RemoteException both extend IOException
     * without one extending the other, so their relative order is free, but both must precede
     * Exception.
     */
    @Override
    public ContentInterface getAttachmentContent(final String name) throws ServiceException, java.io.FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttachmentContent_48,
                new Object[] { name }, -1960948503673154861L);
            return (ContentInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Sends one name and casts the result to String; an absent value comes back as whatever the
     * server returns, possibly null.
     */
    @Override
    public String getAttribute(final String name) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttribute_49,
                new Object[] { name }, 2963675235010960570L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the attribute Map cast from the result, with no copy or filtering here.
     */
    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAttributes_50, null,
                763275660637133954L);
            return (Map) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to AuthorizationUtilInterface from the metadata package.
     */
    @Override
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getAuthorizationUtil_51, null,
                -999185121169981046L);
            return (AuthorizationUtilInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the result cast to InputStream, and FileNotFoundException passes through unwrapped,
     * as in getAttachmentContent.
     */
    @Override
    public InputStream getBinaryAttachment(final String name) throws ServiceException, java.io.FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryAttachment_52,
                new Object[] { name }, -4434508598421637295L);
            return (InputStream) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Same exception set as getBinaryAttachment, with FileNotFoundException written through its
     * import in the throws clause.
     */
    @Override
    public InputStream getBinaryFile(final String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getBinaryFile_53,
                new Object[] { name }, 827945639094940671L);
            return (InputStream) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * The int index is boxed with new Integer because the argument array holds objects. No range
     * check is made here.
     */
    @Override
    public PublicObjectInterface getChildAt(final int index) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildAt_54,
                new Object[] { new Integer(index) }, -5303568000893013556L);
            return (PublicObjectInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Unboxes the server's Integer count; a null result would fail with a NullPointerException.
     */
    @Override
    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildCount_55, null,
                -4047708983218406137L);
            return ((Integer) object).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * The no-argument overload with handle 56; returns a raw List.
     */
    @Override
    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildren_56, null,
                -959599642688700452L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * The String overload with handle 57. The argument is sent unchanged, null included.
     */
    @Override
    public List getChildren(final String value) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getChildren_57,
                new Object[] { value }, -7516628806672210400L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and uses the MMMetadataInterface handle; the result is cast to
     * a raw Comparator.
     */
    @Override
    public Comparator getComparator() throws RemoteException {
        try {
            Object object = ref.invoke(this, $method_getComparator_58, null,
                -2334929987352635315L);
            return (Comparator) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to PublicObjectContainerInterface, using the PublicObjectInterface handle.
     */
    @Override
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContainer_59, null,
                3548151657593238510L);
            return (PublicObjectContainerInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Sends a content name and returns a ContentInterface; FileNotFoundException is passed through
     * like in the other content getters.
     */
    @Override
    public ContentInterface getContent(final String name) throws ServiceException, java.io.FileNotFoundException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContent_60,
                new Object[] { name }, 2866950258644469729L);
            return (ContentInterface) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the result cast to java.util.Date through the FolderInterface handle.
     */
    @Override
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentCreateDate_61, null,
                -6786159478504750201L);
            return (Date) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to ContentInfo from the information package.
     */
    @Override
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentInfo_62, null,
                8273143324107921735L);
            return (ContentInfo) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * The boolean flag is boxed to a Boolean constant before sending, as in addBinaryFile.
     */
    @Override
    public List getContentItems(final boolean flag) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentItems_63,
                new Object[] { (flag ? Boolean.TRUE : Boolean.FALSE) },
                -7352497924146843144L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * The modify-date counterpart of getContentCreateDate, with its own handle and hash.
     */
    @Override
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getContentModifyDate_64, null,
                -2539239537873965391L);
            return (Date) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Uses the MetadataInterface handle, unlike the two content date getters, which use
     * FolderInterface.
     */
    @Override
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getCreateDate_65, null,
                8951706297049082161L);
            return (Date) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to String.
     */
    @Override
    public String getDescription() throws RemoteException {
        try {
            Object object = ref.invoke(this, $method_getDescription_66, null,
                6422245352532609268L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the documents as a raw List; setDocuments sends a replacement List.
     */
    @Override
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getDocuments_67, null,
                9220837545405194418L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException in the throws clause is unchecked, so it leaves through the
     * RuntimeException clause like any other runtime exception.
     */
    @Override
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getEntityKey_68, null,
                -4451258846044427579L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the result cast to String through the MetadataInterface handle.
     */
    @Override
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getEntityURL_69, null,
                -7922427105319074282L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns the extensions as a raw List; addExtension and removeExtension change them one at a
     * time.
     */
    @Override
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getExtensions_70, null,
                -6484744825045916060L);
            return (List) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to the core.template FolderTemplate.
     */
    @Override
    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getFolderTemplate_71, null,
                6119382647453025159L);
            return (FolderTemplate) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }

    /**
     * Returns a String; setFolderType sends a new one.
     */
    @Override
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_getFolderType_72, null,
                82485119353721794L);
            return (String) object;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }


    /**
     * Declared without an initializer, so this declaration does not touch the handle. An
     * initializer here would run after the earlier static block and reset the value it stored.
     */
    private static java.lang.reflect.Method $method_getPathUrl_113;

    /**
     * Declares only RemoteException; the result is cast to String.
     */
    public String getGUID() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Uses one of the MMMetadataInterface handles and returns a raw Map.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List; setGroups replaces it and addGroup and removeGroup change single
     * entries.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getGroups_75, null, -563451600141922064L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List through the MMFolderInterface handle; getHistoryAsString fetches a String
     * form in a separate call.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getHistory_76, null, -4171200044995156183L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A separate remote call from getHistory, with its own handle and hash.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getHistoryAsString_77, null, 6644789292711526358L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Uses the PublicObjectInterface handle and casts the result to String.
     */
    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIdentifier_78, null, -8978735495292764410L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the identities as a raw List cast from the result.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIdentities_79, null, 3284329200960785564L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List; addImplementor and removeImplementor change single entries.
     */
    public List getImplementors() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getImplementors_80, null, -1342738320897971246L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, while its setter setIndicatorDefined also declares
     * ServiceException.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getIndicatorDefined_81, null, 8773190400344571600L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The extra parentheses around the argument array have no effect; the path name is its only
     * element.
     */
    public MetadataInterface getItem(String pathName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItem_82, ((new Object[] {pathName})), 4163538316302492373L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Class argument is sent as an ordinary object alongside the path name.
     */
    public MetadataInterface getItemByClass(String pathName, Class metadataClass) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemByClass_83, ((new Object[] {pathName, metadataClass})), 1826641818706392452L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the path name then the String type, and casts the result to MetadataInterface.
     */
    public MetadataInterface getItemByType(String pathName, String transformName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemByType_84, ((new Object[] {pathName, transformName})), -3051022734743352874L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both int bounds are boxed in order, start then end. No check that start is below end is made
     * here.
     */
    public List getItemSublist(int startIndex, int endIndex) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemSublist_85, ((new Object[] {new Integer(startIndex), new Integer(endIndex)})), -7077934152128504106L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same as the two-argument overload plus a trailing name String, under handle 86.
     */
    public List getItemSublist(int startIndex, int endIndex, String name) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemSublist_86, ((new Object[] {new Integer(startIndex), new Integer(endIndex), name})), 2883209696978963991L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns every item as a raw List, whereas getItemSublist asks for a range.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItems_87, null, -5479756850677035350L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the Class argument alone and returns a raw List.
     */
    public List getItemsByClass(Class metadataClass) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByClass_88, ((new Object[] {metadataClass})), -8715157264329806954L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the type String and returns a raw List.
     */
    public List getItemsByType(String transformName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getItemsByType_89, ((new Object[] {transformName})), 6864106479745156699L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, unlike setKeywords, which also declares ServiceException.
     */
    public List getKeywords() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getKeywords_90, null, -232382517811083357L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the String the server reports; a null result is returned as null.
     */
    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getLockedBy_91, null, 5286113507560349541L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one attribute name and returns a String, through the MMFolderInterface handle.
     */
    public String getMMAttribute(String name) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttribute_92, ((new Object[] {name})), 8535787158898804190L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the MM attributes as a raw Map.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMAttributes_93, null, 8995795646770976036L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The no-argument getMMPath, handle 94, which declares ServiceException.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_94, null, 7160793460500681065L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The String overload, handle 95. It declares only RemoteException, so its exception handling
     * differs from the no-argument version.
     */
    public String getMMPath(String argNullValue) throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_95, ((new Object[] {argNullValue})), 2975879766245060420L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw Map; setMMUserAttributes sends a replacement.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMMUserAttributes_96, null, 7167995970191445370L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Integer is sent boxed as it is, so null can be passed. The result is cast to
     * MilestoneActionInterface.
     */
    public MilestoneActionInterface getMilestoneAction(Integer milestone) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMilestoneAction_97, ((new Object[] {milestone})), -778225912833950880L);
            return ((MilestoneActionInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the milestones as a raw List through the LifecycleInterface handle.
     */
    public List getMilestones() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMilestones_98, null, -2162741197836927958L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to Date through the MetadataInterface handle.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getModifyDate_99, null, -6340275859991883193L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and uses the PublicObjectInterface handle.
     */
    public String getName() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getName_100, null, 6317137956467216454L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List; getNoteAsString is a separate call for a String form.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getNote_101, null, 5211786214878768372L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Separate remote call with its own handle; the result is cast to String.
     */
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getNoteAsString_102, null, -2232222822509168669L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List; setObjectProperties sends a replacement.
     */
    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getObjectProperties_103, null, 3790727268128200946L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to java.net.URI.
     */
    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getObjectURI_104, null, -3389451203774971578L);
            return ((URI) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, while setOwner also declares ServiceException.
     */
    public String getOwner() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getOwner_105, null, 6336215406482676905L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to FolderInterface; a null result is passed back as null.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParent_106, null, -2900055588143422843L);
            return ((FolderInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one String and returns a String through the MetadataInterface handle.
     */
    public String getParentPath(String name) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParentPath_107, ((new Object[] {name})), 7561765735949755548L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List through the MetadataInterface handle.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParents_108, null, -571488120429575443L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; it sends the participant name and returns a String.
     */
    public String getParticipant(String participantName) throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParticipant_109, ((new Object[] {participantName})), 7004805462265678101L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List and, unlike getParticipant, also declares ServiceException.
     */
    public List getParticipants() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getParticipants_110, null, -3773779538606471162L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The no-argument FolderInterface getPath, handle 111, which declares only RemoteException.
     */
    public String getPath() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_111, null, -5251162632552855607L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The MetadataInterface overload, handle 112, taking a path name and declaring
     * ServiceException.
     */
    public String getPath(String pathName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPath_112, ((new Object[] {pathName})), -7796083542636641799L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to PathUrl. The declared IllegalStateException is unchecked and leaves
     * through the RuntimeException clause.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getPathUrl_113, null, -5852690016123371910L);
            return ((PathUrl) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    /**
     * These handles are declared after the static block that assigns them. None has an
     * initializer, so their declarations keep the values already stored.
     */
    private static java.lang.reflect.Method $method_getPaths_114;
    private static java.lang.reflect.Method $method_getPermission_115;
    private static java.lang.reflect.Method $method_getPermissions_116;
    private static java.lang.reflect.Method $method_getPermissions_117;
    private static java.lang.reflect.Method $method_getPreviousVersionNames_118;
    private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_119;
    private static java.lang.reflect.Method $method_getProcessorInterface_120;
    private static java.lang.reflect.Method $method_getPrompt_121;
    private static java.lang.reflect.Method $method_getPrompts_122;
    private static java.lang.reflect.Method $method_getProperties_123;
    private static java.lang.reflect.Method $method_getPropertyBag_124;
    private static java.lang.reflect.Method $method_getPropertySets_125;
    private static java.lang.reflect.Method $method_getPropertyTemplateName_126;
    private static java.lang.reflect.Method $method_getReadableUrl_127;
    private static java.lang.reflect.Method $method_getRemarksList_128;
    private static java.lang.reflect.Method $method_getReposId_129;
    private static java.lang.reflect.Method $method_getReposKey_130;
    private static java.lang.reflect.Method $method_getRepository_131;
    private static java.lang.reflect.Method $method_getRepositoryEntity_132;
    private static java.lang.reflect.Method $method_getRepositoryName_133;
    private static java.lang.reflect.Method $method_getResourceFolder_134;
    private static java.lang.reflect.Method $method_getResponsibleParties_135;
    private static java.lang.reflect.Method $method_getState_136;
    private static java.lang.reflect.Method $method_getSubfolder_137;
    private static java.lang.reflect.Method $method_getSubfolders_138;
    private static java.lang.reflect.Method $method_getSubfolders_139;
    private static java.lang.reflect.Method $method_getTextAttachment_140;
    private static java.lang.reflect.Method $method_getTextFile_141;
    private static java.lang.reflect.Method $method_getTotalNumberOfItems_142;
    private static java.lang.reflect.Method $method_getTrackingId_143;
    private static java.lang.reflect.Method $method_getType_144;
    private static java.lang.reflect.Method $method_getTypeDescriptor_145;
    private static java.lang.reflect.Method $method_getUsageVersion_146;
    private static java.lang.reflect.Method $method_getUsedByPrototypes_147;
    private static java.lang.reflect.Method $method_getUserProperties_148;
    private static java.lang.reflect.Method $method_getUsingPrototype_149;
    private static java.lang.reflect.Method $method_getVersion_150;
    private static java.lang.reflect.Method $method_getVersionNumber_151;

    /**
     * Sends one String and returns a raw List through the MetadataInterface handle.
     */
    public java.util.List getPaths(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPaths_114, new java.lang.Object[] { arg0 }, 4691299650759510396L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Sends the identity then the permission and casts the result to the security package's
     * PermissionInterface.
     */
    public com.ralnoro.services.security.PermissionInterface getPermission(
            com.ralnoro.services.information.metadata.IdentityInterface arg0,
            com.ralnoro.services.security.PermissionInterface arg1)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPermission_115, new java.lang.Object[] { arg0, arg1 }, -3552837499407280324L);

            return ((com.ralnoro.services.security.PermissionInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * The one-argument overload, handle 116, with the identity as the only argument.
     */
    public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface arg0) throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPermissions_116, new java.lang.Object[] { arg0 }, -1111078348527248939L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * The String[] is placed as one element of the argument array, so it travels as a single
     * argument and is not spread into several.
     */
    public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface arg0, java.lang.String[] arg1) throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPermissions_117, new java.lang.Object[] { arg0, arg1 }, 2644692351012011472L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw List through the MetadataInterface handle.
     */
    public java.util.List getPreviousVersionNames() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPreviousVersionNames_118, null, 7204703858847556635L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to PropertyGroupInterface; setPrimaryPropertyGroup sends one back.
     */
    public com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_119, null, 2631389917080472673L);

            return ((com.ralnoro.services.information.metadata.PropertyGroupInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Sends a name and casts the result to the publicobject ProcessorInterface.
     */
    public com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String arg0)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getProcessorInterface_120, new java.lang.Object[] { arg0 }, -7455685152787409860L);

            return ((com.ralnoro.services.information.publicobject.ProcessorInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to BaseOMRPromptInterface.
     */
    public com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPrompt_121, null, -8198014781657294358L);

            return ((com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw List; setPrompts sends a replacement List.
     */
    public java.util.List getPrompts() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPrompts_122, null, -1197915598759181214L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Uses the MMFolderInterface handle and returns a raw Map.
     */
    public java.util.Map getProperties() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getProperties_123, null, -1106738996309419255L);

            return ((java.util.Map) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to the propertybag package's PropertyBagInterface; updateFromBag takes the
     * same type.
     */
    public com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPropertyBag_124, null, -8497447935041176273L);

            return ((com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw List of property sets.
     */
    public java.util.List getPropertySets() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPropertySets_125, null, -8924469251878218100L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException and casts the result to String.
     */
    public java.lang.String getPropertyTemplateName() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getPropertyTemplateName_126, null, -362215203901184215L);

            return ((java.lang.String) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Uses the MMFolderInterface handle; the result is cast to String.
     */
    public java.lang.String getReadableUrl() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getReadableUrl_127, null, -8380096090967485018L);

            return ((java.lang.String) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw List; setRemarksList replaces it.
     */
    public java.util.List getRemarksList() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getRemarksList_128, null, -2226885436011130726L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException, unlike getReposKey, which also declares ServiceException.
     */
    public java.lang.String getReposId() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getReposId_129, null, -6821354962582609225L);

            return ((java.lang.String) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a String and declares ServiceException.
     */
    public java.lang.String getReposKey() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getReposKey_130, null, -129831054376263649L);

            return ((java.lang.String) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException and casts the result to RepositoryInterface.
     */
    public com.ralnoro.services.information.RepositoryInterface getRepository() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getRepository_131, null, -111660984176700213L);

            return ((com.ralnoro.services.information.RepositoryInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns the result with no cast at all, so whatever object the server sends reaches the
     * caller as a plain Object.
     */
    public java.lang.Object getRepositoryEntity() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getRepositoryEntity_132, null, 7600504658432399519L);

            return result;
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException and casts the result to String.
     */
    public java.lang.String getRepositoryName() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getRepositoryName_133, null, -3871187540895422399L);

            return ((java.lang.String) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to the folder package's ResourceInterface.
     */
    public com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface getResourceFolder() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getResourceFolder_134, null, -1093216812260779546L);

            return ((com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw List of responsible parties.
     */
    public java.util.List getResponsibleParties() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getResponsibleParties_135, null, -2103850685834747036L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Unboxes an Integer result to int and declares only RemoteException.
     */
    public int getState() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getState_136, null, 905183520575560769L);

            return ((java.lang.Integer) result).intValue();
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Sends the subfolder name and casts the result to FolderInterface.
     */
    public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String name)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getSubfolder_137, new java.lang.Object[] { name }, 311806701885225692L);

            return ((com.ralnoro.services.information.metadata.FolderInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * The no-argument overload, handle 138, from FolderInterface.
     */
    public java.util.List getSubfolders() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getSubfolders_138, null, -137746283044323391L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * The boolean overload, handle 139, from MMFolderInterface. The flag is boxed to a Boolean
     * constant.
     */
    public java.util.List getSubfolders(boolean recurse) throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getSubfolders_139, new java.lang.Object[] {recurse?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE}, -4451292950316998623L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * FileNotFoundException and UnsupportedEncodingException get separate clauses so that each is
     * rethrown under its declared type rather than wrapped.
     */
    public java.io.Reader getTextAttachment(java.lang.String targetAttachmentName)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException, java.io.FileNotFoundException,
            java.io.UnsupportedEncodingException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getTextAttachment_140, new java.lang.Object[] { targetAttachmentName }, 7208091939597851572L);

            return ((java.io.Reader) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.io.FileNotFoundException remoteException) {
            throw remoteException;
        } catch (java.io.UnsupportedEncodingException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Same exception set as getTextAttachment; the result is cast to java.io.Reader.
     */
    public java.io.Reader getTextFile(java.lang.String targetFileName)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException, java.io.FileNotFoundException,
            java.io.UnsupportedEncodingException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getTextFile_141, new java.lang.Object[] { targetFileName }, 7376027017139659472L);

            return ((java.io.Reader) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.io.FileNotFoundException remoteException) {
            throw remoteException;
        } catch (java.io.UnsupportedEncodingException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Unboxes an Integer count through the FolderInterface handle.
     */
    public int getTotalNumberOfItems() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getTotalNumberOfItems_142, null, -7302201203350212350L);

            return ((java.lang.Integer) result).intValue();
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException and unboxes an Integer result.
     */
    public int getTrackingId() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getTrackingId_143, null, -525969323502907592L);

            return ((java.lang.Integer) result).intValue();
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Declares only RemoteException and casts the result to String.
     */
    public java.lang.String getType() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getType_144, null, 6339767745089472097L);

            return ((java.lang.String) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to TypeDescriptorInterface from the publicobject package.
     */
    public com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getTypeDescriptor_145, null, -976193137741915495L);

            return ((com.ralnoro.services.information.publicobject.TypeDescriptorInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to com.ralnoro.util.UsageVersion and declares only RemoteException.
     */
    public com.ralnoro.util.UsageVersion getUsageVersion() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getUsageVersion_146, null, 2479627007455517193L);

            return ((com.ralnoro.util.UsageVersion) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw List; addUsedByPrototype and removeUsedByPrototype change single entries.
     */
    public java.util.List getUsedByPrototypes() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getUsedByPrototypes_147, null, -871703469105856936L);

            return ((java.util.List) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns a raw Map through the MMFolderInterface handle.
     */
    public java.util.Map getUserProperties() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getUserProperties_148, null, -3820836364472106488L);

            return ((java.util.Map) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Casts the result to MetadataInterface; setUsingPrototype sends one.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws java.rmi.RemoteException,
            com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getUsingPrototype_149, null, 5007665736335369826L);

            return ((com.ralnoro.services.information.metadata.MetadataInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Sends a version name and casts the result to MetadataInterface.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String versionName)
            throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getVersion_150, new java.lang.Object[] { versionName }, -7387317183264214761L);

            return ((com.ralnoro.services.information.metadata.MetadataInterface) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (com.ralnoro.services.ServiceException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }


    /**
     * Returns the result as a boxed Long without unboxing, so a null result reaches the caller as
     * null.
     */
    public java.lang.Long getVersionNumber() throws java.rmi.RemoteException {
        try {
            java.lang.Object result = ref.invoke(this, $method_getVersionNumber_151, null, -8194591398983923750L);

            return ((java.lang.Long) result);
        } catch (java.lang.RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (java.rmi.RemoteException remoteException) {
            throw remoteException;
        } catch (java.lang.Exception localException) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", localException);
        }
    }



	/**
	 * Also declared after the static initializer and without initializers, so they keep the
	 * handles assigned there.
	 */
	private static Method $method_hasDuplicate_152;
	private static Method $method_hasDuplicateSubfolder_153;
	private static Method $method_insertChild_154;
	private static Method $method_isAuthorized_155;
	private static Method $method_isCompatible_156;
	private static Method $method_isDefault_157;
	private static Method $method_isDeleted_158;
	private static Method $method_isDestroyed_159;
	private static Method $method_isEmpty_160;
	private static Method $method_isItemNameUnique_161;
	private static Method $method_isLoggingEnabled_162;
	private static Method $method_isObjectAlive_163;
	private static Method $method_isReadCompatible_164;
	private static Method $method_logMessage_165;
	private static Method $method_makeSubfolder_166;
	private static Method $method_makeSubfolder_167;
	private static Method $method_mapNameToFilesystem_168;
	private static Method $method_mapUrlToFilesystem_169;
	private static Method $method_moveMembersOnOverflow_170;
	private static Method $method_moveTo_171;
	private static Method $method_newChild_172;
	private static Method $method_newServiceObject_173;
	private static Method $method_refresh_174;
	private static Method $method_removeAccessControl_175;
	private static Method $method_removeAssociation_176;
	private static Method $method_removeChild_177;
	private static Method $method_removeDocument_178;
	private static Method $method_removeExtension_179;
	private static Method $method_removeGroup_180;
	private static Method $method_removeImplementor_181;
	private static Method $method_removeItem_182;
	private static Method $method_removeKeyword_183;
	private static Method $method_removeObjectProperty_184;
	private static Method $method_removePermissions_185;
	private static Method $method_removePrompt_186;
	private static Method $method_removePropertySet_187;
	private static Method $method_removeResponsibleParty_188;

	/**
	 * Unboxes a Boolean result; a null result would fail with a NullPointerException that leaves
	 * unwrapped.
	 */
	public boolean hasDuplicate(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_hasDuplicate_152,
					new Object[] { name, type },
					-2389882877093995115L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends one name and unboxes the Boolean result.
	 */
	public boolean hasDuplicateSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_hasDuplicateSubfolder_153, new Object[] { name },
					-5634004295841982079L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * The int position is boxed with new Integer and sent after the child object.
	 */
	public void insertChild(PublicObjectInterface paramPublicObjectInterface,
			int paramInt) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_insertChild_154, new Object[] {
					paramPublicObjectInterface, new Integer(paramInt) },
					-1596181210257402746L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends one String and unboxes the Boolean result.
	 */
	public boolean isAuthorized(String paramString) throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isAuthorized_155,
					new Object[] { paramString }, -7458754144697034750L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Declares only RemoteException and unboxes a Boolean.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isCompatible_156, null,
					4396838762240044315L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Returns the Boolean as it is instead of calling booleanValue, so unlike the other is methods
	 * a null result passes to the caller.
	 */
	public Boolean isDefault() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDefault_157, null,
					-5462702990187764798L);

			return ((Boolean) result);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Declares only RemoteException and unboxes the Boolean.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDeleted_158, null,
					8099807911319441201L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Same shape as isDeleted, with its own handle and hash.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDestroyed_159, null,
					-1148092397092838689L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Unboxes a Boolean through the FolderInterface handle and declares ServiceException.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isEmpty_160, null,
					9136275027625107786L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the item to test and unboxes the Boolean result.
	 */
	public boolean isItemNameUnique(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isItemNameUnique_161,
					new Object[] { item },
					-3120174108419834345L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * The int is boxed and sent before the String, in the order of the lookup's parameter list.
	 */
	public boolean isLoggingEnabled(int paramInt, String paramString)
			throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_162,
					new Object[] { new Integer(paramInt), paramString },
					2969419144513885340L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Declares ServiceException and unboxes the Boolean result.
	 */
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isObjectAlive_163,
					null, 8154455009868232890L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Declares only RemoteException and unboxes the Boolean.
	 */
	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isReadCompatible_164,
					null, -5239268838906397000L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the int level boxed, the two Strings, and the Throwable as the last argument; nothing
	 * comes back.
	 */
	public void logMessage(int paramInt, String paramString1,
			String paramString2, Throwable paramThrowable)
			throws RemoteException {
		try {
			this.ref
					.invoke(this, $method_logMessage_165, new Object[] {
							new Integer(paramInt), paramString1, paramString2,
							paramThrowable }, 906756488655417102L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * The one-String overload, handle 166; the result is cast to FolderInterface.
	 */
	public FolderInterface makeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_makeSubfolder_166,
					new Object[] { name }, -1592719522784438389L);

			return ((FolderInterface) result);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * The overload with a description String, handle 167.
	 */
	public FolderInterface makeSubfolder(String name,
			String description) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_makeSubfolder_167,
					new Object[] { name, description },
					9205646082851431090L);

			return ((FolderInterface) result);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so it leaves through the RuntimeException clause. No
	 * ServiceException is declared.
	 */
	public String mapNameToFilesystem(int paramInt, String paramString1,
			String paramString2) throws IllegalArgumentException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_mapNameToFilesystem_168, new Object[] {
							new Integer(paramInt), paramString1, paramString2 },
					-2603739859729675193L);

			return ((String) result);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Same argument layout as mapNameToFilesystem, but this method also declares ServiceException
	 * and rethrows it.
	 */
	public String mapUrlToFilesystem(int paramInt, String paramString1,
			String paramString2) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_169,
					new Object[] { new Integer(paramInt), paramString1,
							paramString2 }, 6144668774629123352L);

			return ((String) result);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Unboxes a Boolean result through the FolderInterface handle.
	 */
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_moveMembersOnOverflow_170, null, -3017997695512880933L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the target folder as the only argument; the call returns nothing.
	 */
	public void moveTo(FolderInterface paramFolderInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_171,
					new Object[] { paramFolderInterface },
					7580459055171175779L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends name then type and casts the result to PublicObjectInterface.
	 */
	public PublicObjectInterface newChild(String name,
			String type) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newChild_172,
					new Object[] { name, type },
					-8642708394687445570L);

			return ((PublicObjectInterface) result);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Returns the result uncast, as a plain Object.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newServiceObject_173,
					null, -1437652691020425890L);

			return result;
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Forwards refresh with no arguments. Nothing is cached on the client, so no local state is
	 * reset.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_174, null, -1839555486148286050L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the same entry type that addAccessControl takes, through handle 175.
	 */
	public void removeAccessControl(
			AccessControlEntryInterface accessControlEntryInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_175,
					new Object[] { accessControlEntryInterface },
					-1862049023385373997L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Uses the MMFolderInterface handle and sends the object to remove from the association.
	 */
	public void removeAssociation(MetadataInterface objectToDisassociate)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAssociation_176,
					new Object[] { objectToDisassociate },
					-8758338492709473604L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Uses the MutableContainerInterface handle for removeChild.
	 */
	public void removeChild(PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeChild_177,
					new Object[] { child },
					-8864067691836523255L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the document to remove through handle 178.
	 */
	public void removeDocument(DocumentInterface paramDocumentInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_178,
					new Object[] { paramDocumentInterface },
					-626157738803042824L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the extension's String, while addExtension takes three Strings.
	 */
	public void removeExtension(String paramString) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_179,
					new Object[] { paramString }, -2243322018182452874L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the group to remove; addGroup is the counterpart.
	 */
	public void removeGroup(GroupInterface paramGroupInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_180,
					new Object[] { paramGroupInterface }, -3683212088916611931L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the implementor to remove; addImplementor is the counterpart.
	 */
	public void removeImplementor(
			SoftwareComponentInterface paramSoftwareComponentInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_181,
					new Object[] { paramSoftwareComponentInterface },
					-4242807329324674108L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Uses the FolderInterface removeItem handle, separate from deleteItem's.
	 */
	public void removeItem(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeItem_182,
					new Object[] { item },
					6453807741325920756L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Declares only RemoteException, so any other checked exception, unlike in addKeyword, is
	 * wrapped in UnexpectedException.
	 */
	public void removeKeyword(String paramString) throws RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_183,
					new Object[] { paramString }, -2945422562335956220L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends a PropertyInterface; there is no four-String removal overload.
	 */
	public void removeObjectProperty(PropertyInterface paramPropertyInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_184,
					new Object[] { paramPropertyInterface },
					8562020026125038827L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends two Lists in the order accessControls then principals, as the handle's parameter list
	 * expects.
	 */
	public void removePermissions(List accessControls,
			List principals) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePermissions_185, new Object[] {
					accessControls, principals }, -1430451686368349931L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the prompt to remove through handle 186.
	 */
	public void removePrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePrompt_186,
					new Object[] { paramBaseOMRPromptInterface }, 4878571439251676625L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the property set to remove through handle 187.
	 */
	public void removePropertySet(PropertySetInterface paramPropertySetInterface)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePropertySet_187,
					new Object[] { paramPropertySetInterface },
					-1762761268643204279L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}

	/**
	 * Sends the Responsibility to remove through handle 188.
	 */
	public void removeResponsibleParty(Responsibility paramResponsibility)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsibleParty_188,
					new Object[] { paramResponsibility }, 4830765569045425021L);
		} catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		} catch (RemoteException localRemoteException) {
			throw localRemoteException;
		} catch (ServiceException localServiceException) {
			throw localServiceException;
		} catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception",
					localException);
		}
	}



    /**
     * Sends the subfolder name through the FolderInterface handle, separate from
     * deleteSubfolder's.
     */
    public void removeSubfolder(String subfolderName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeSubfolder_189, new Object[] {
                subfolderName
            }, -740700155480035133L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the prototype to remove through handle 190.
     */
    public void removeUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUsedByPrototype_190, new Object[] {
                prototype
            }, -4720865520760467769L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Uses the MMFolderInterface handle and sends one attribute name.
     */
    public void removeUserAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUserAttribute_191, new Object[] {
                attributeName
            }, 8882137528149707820L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards rollback with no arguments; the client keeps no transaction state.
     */
    public void rollback()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_rollback_192, null, -2202008398766919932L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name then value. addAttribute has the same parameter list but its own handle and hash.
     */
    public void setAttribute(String attributeName, String attributeValue)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setAttribute_193, new Object[] {
                attributeName, attributeValue
            }, -2458388572954640062L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the whole Map as one argument, unlike addAttributes, which has its own handle.
     */
    public void setAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setAttributes_194, new Object[] {
                map
            }, 8200640145628384533L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one Date through the FolderInterface handle.
     */
    public void setContentCreateDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentCreateDate_195, new Object[] {
                date
            }, -3026614709938785542L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The modify-date setter, with its own handle and hash.
     */
    public void setContentModifyDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentModifyDate_196, new Object[] {
                date
            }, -5147168707197780719L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends no arguments.
     */
    public void setDeleted()
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDeleted_197, null, -5004225688189518098L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends one String.
     */
    public void setDescription(String description)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDescription_198, new Object[] {
                description
            }, 1187524813690193809L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List through handle 199.
     */
    public void setDocuments(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDocuments_199, new Object[] {
                list
            }, 4887713659993296414L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List through handle 200.
     */
    public void setExtensions(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setExtensions_200, new Object[] {
                list
            }, -8569115626697169622L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the folder type String through the FolderInterface handle.
     */
    public void setFolderType(String folderType)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setFolderType_201, new Object[] {
                folderType
            }, -7787676360753664499L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares IllegalStateException, which is unchecked, and RemoteException; no ServiceException
     * clause exists.
     */
    public void setGUID(String guid)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGUID_202, new Object[] {
                guid
            }, -8022097097633271269L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Uses the MMMetadataInterface handle and sends one Map.
     */
    public void setGeneralProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGeneralProperties_203, new Object[] {
                map
            }, -2076829255794239846L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List through handle 204.
     */
    public void setGroups(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGroups_204, new Object[] {
                list
            }, -9212897321217132214L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one String through the MMFolderInterface handle.
     */
    public void setIndicatorDefined(String indicatorDefined)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setIndicatorDefined_205, new Object[] {
                indicatorDefined
            }, -7479003955409908987L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List of keywords through handle 206.
     */
    public void setKeywords(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setKeywords_206, new Object[] {
                list
            }, -1309350114524522354L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name then value through the MMFolderInterface handle.
     */
    public void setMMAttribute(String attributeName, String attributeValue)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttribute_207, new Object[] {
                attributeName, attributeValue
            }, 1997335002187127042L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one Map through handle 208.
     */
    public void setMMAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttributes_208, new Object[] {
                map
            }, -3453512166758049412L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one Map through handle 209.
     */
    public void setMMUserAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMUserAttributes_209, new Object[] {
                map
            }, -6103154828678073158L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends the name String.
     */
    public void setName(String name)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setName_210, new Object[] {
                name
            }, 1344297395548290975L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List through handle 211.
     */
    public void setObjectProperties(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setObjectProperties_211, new Object[] {
                list
            }, 1537039905971296981L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the owner String through the MMFolderInterface handle.
     */
    public void setOwner(String owner)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setOwner_212, new Object[] {
                owner
            }, -5252102759142200383L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends identity then permission, the same argument shape as getPermission.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPermission_213, new Object[] {
                identity, permission
            }, 3407969378909405818L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one PropertyGroupInterface through handle 214.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrimaryPropertyGroup_214, new Object[] {
                propertyGroup
            }, 6416565585152718577L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one prompt through handle 215.
     */
    public void setPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompt_215, new Object[] {
                prompt
            }, -3546965409003434592L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List of prompts through handle 216.
     */
    public void setPrompts(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompts_216, new Object[] {
                list
            }, -2684518266735598211L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one Map through the MMFolderInterface handle.
     */
    public void setProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setProperties_217, new Object[] {
                map
            }, -4406590306618415332L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a List through handle 218.
     */
    public void setRemarksList(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRemarksList_218, new Object[] {
                list
            }, 3751382643998809091L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares IllegalStateException and RemoteException only, like setGUID.
     */
    public void setRepository(RepositoryInterface repository)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRepository_219, new Object[] {
                repository
            }, -590793409437549854L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one Map through the MMFolderInterface handle.
     */
    public void setUserProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUserProperties_220, new Object[] {
                map
            }, -2239297007928827940L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the prototype through handle 221.
     */
    public void setUsingPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUsingPrototype_221, new Object[] {
                prototype
            }, -8365965686737243589L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Casts the result to MetadataInterface; a null result is returned as null.
     */
    public MetadataInterface startTransaction()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_startTransaction_222, null, -689457942801763159L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and casts the result to byte[].
     */
    public byte[] toByteArray()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_toByteArray_223, null, 8118768722891900725L);
            return (byte[])result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends one MetadataInterface argument.
     */
    public void transactionEvent(MetadataInterface metadata)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_transactionEvent_224, new Object[] {
                metadata
            }, 8887735454357848532L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards uncheckout with no arguments through handle 225.
     */
    public void uncheckout()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_uncheckout_225, null, -5716341387863267811L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards update with no arguments through handle 226.
     */
    public void update()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_update_226, null, 1280084423979775606L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the PropertyBagInterface as the single argument.
     */
    public void updateFromBag(PropertyBagInterface propertyBag)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_updateFromBag_227, new Object[] {
                propertyBag
            }, 662849026219986492L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards version with no arguments through the last handle, number 228.
     */
    public void version()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_version_228, null, 8832550225779068552L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The last group of handles, again declared without initializers after the static block that
     * assigns them.
     */
    private static Method $method_removeSubfolder_189;
    private static Method $method_removeUsedByPrototype_190;
    private static Method $method_removeUserAttribute_191;
    private static Method $method_rollback_192;
    private static Method $method_setAttribute_193;
    private static Method $method_setAttributes_194;
    private static Method $method_setContentCreateDate_195;
    private static Method $method_setContentModifyDate_196;
    private static Method $method_setDeleted_197;
    private static Method $method_setDescription_198;
    private static Method $method_setDocuments_199;
    private static Method $method_setExtensions_200;
    private static Method $method_setFolderType_201;
    private static Method $method_setGUID_202;
    private static Method $method_setGeneralProperties_203;
    private static Method $method_setGroups_204;
    private static Method $method_setIndicatorDefined_205;
    private static Method $method_setKeywords_206;
    private static Method $method_setMMAttribute_207;
    private static Method $method_setMMAttributes_208;
    private static Method $method_setMMUserAttributes_209;
    private static Method $method_setName_210;
    private static Method $method_setObjectProperties_211;
    private static Method $method_setOwner_212;
    private static Method $method_setPermission_213;
    private static Method $method_setPrimaryPropertyGroup_214;
    private static Method $method_setPrompt_215;
    private static Method $method_setPrompts_216;
    private static Method $method_setProperties_217;
    private static Method $method_setRemarksList_218;
    private static Method $method_setRepository_219;
    private static Method $method_setUserProperties_220;
    private static Method $method_setUsingPrototype_221;
    private static Method $method_startTransaction_222;
    private static Method $method_toByteArray_223;
    private static Method $method_transactionEvent_224;
    private static Method $method_uncheckout_225;
    private static Method $method_update_226;
    private static Method $method_updateFromBag_227;
    private static Method $method_version_228;
}
