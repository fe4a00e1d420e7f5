/*
 * Acts on the client side as a remote proxy for a folder-like metadata object. Each interface
 * method packs its arguments into an Object array and hands them, with a reflective Method handle
 * and a fixed long hash, to the RemoteRef inherited from RemoteStub, which carries the call to the
 * server object. The static initializer resolves all the handles once, when the class is
 * initialized, and every stub instance shares them. Results come back as Object and are either
 * cast to the declared type or unboxed for int and boolean. Failures follow one pattern
 * throughout: runtime exceptions, RemoteException and the checked types a method catches by name
 * are rethrown unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Declared final, so no subclass can change how calls are forwarded. The implements list decides
 * which interface types a client can cast the stub to, and the Java language requires each of
 * their abstract methods to be implemented below. Each implementation must pair the right handle
 * with the right hash.
 */
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface, MMFolderInterface, FolderInterface,
	PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * These static Method handles are shared by all instances, one per remote method. The numeric
	 * suffix only keeps overloads apart, so add_0 and addObjectProperty_17 are not related to each
	 * other. They are assigned only in the static block and are only read afterwards.
	 */
	private static Method $method_add_0;
	private static Method $method_addAccessControl_1;
	private static Method $method_addAssociation_2;
	private static Method $method_addAttribute_3;
	private static Method $method_addAttributes_4;
	private static Method $method_addBinaryAttachment_5;
	private static Method $method_addBinaryFile_6;
	private static Method $method_addChild_7;
	private static Method $method_addDocument_8;
	private static Method $method_addExtension_9;
	private static Method $method_addGroup_10;
	private static Method $method_addHistory_11;
	private static Method $method_addImplementor_12;
	private static Method $method_addItem_13;
	private static Method $method_addKeyword_14;
	private static Method $method_addNewItem_15;
	private static Method $method_addNote_16;
	/**
	 * This handle and the next one name two overloads of addObjectProperty. The handle with one
	 * PropertyInterface parameter belongs to the one-argument method and the handle with four
	 * Strings to the four-argument method, so swapping them would send arguments under the wrong
	 * signature.
	 */
	private static Method $method_addObjectProperty_17;
	private static Method $method_addObjectProperty_18;
	private static Method $method_addPermissions_19;
	private static Method $method_addProcessorInterface_20;
	private static Method $method_addPrompt_21;
	private static Method $method_addPropertySet_22;
	private static Method $method_addRemark_23;
	private static Method $method_addResponsibleParty_24;
	private static Method $method_addSubfolder_25;
	private static Method $method_addTextAttachment_26;
	private static Method $method_addTextFile_27;
	private static Method $method_addTransactionListener_28;
	private static Method $method_addUsedByPrototype_29;
	private static Method $method_checkin_30;
	private static Method $method_checkout_31;
	private static Method $method_commit_32;
	private static Method $method_copyTo_33;
	private static Method $method_countAssociatedObjects_34;
	private static Method $method_delete_35;
	private static Method $method_deleteAttribute_36;
	private static Method $method_deleteAttributes_37;
	private static Method $method_deleteItem_38;
	private static Method $method_deleteSubfolder_39;
	private static Method $method_destroy_40;
	private static Method $method_findParentLifecycle_41;
	private static Method $method_findParentObject_42;
	private static Method $method_findParentProject_43;
	private static Method $method_findParentVersion_44;
	private static Method $method_getAccessControls_45;
	private static Method $method_getAllPropertiesMap_46;
	private static Method $method_getAssociatedObjects_47;
	private static Method $method_getAttachmentContent_48;
	private static Method $method_getAttribute_49;
	private static Method $method_getAttributes_50;
	private static Method $method_getAuthorizationUtil_51;
	private static Method $method_getBinaryAttachment_52;
	private static Method $method_getBinaryFile_53;
	private static Method $method_getChildAt_54;
	private static Method $method_getChildCount_55;
	/**
	 * This handle and the next one split the getChildren overloads. The no-argument lookup goes
	 * here and the String-parameter lookup goes to _57.
	 */
	private static Method $method_getChildren_56;
	private static Method $method_getChildren_57;
	private static Method $method_getComparator_58;
	private static Method $method_getContainer_59;
	private static Method $method_getContent_60;
	private static Method $method_getContentCreateDate_61;
	private static Method $method_getContentInfo_62;
	private static Method $method_getContentItems_63;
	private static Method $method_getContentModifyDate_64;
	private static Method $method_getCreateDate_65;
	private static Method $method_getDescription_66;
	private static Method $method_getDocuments_67;
	private static Method $method_getEntityKey_68;
	private static Method $method_getEntityURL_69;
	private static Method $method_getExtensions_70;
	private static Method $method_getFolderTemplate_71;
	private static Method $method_getFolderType_72;
	private static Method $method_getGUID_73;
	private static Method $method_getGeneralProperties_74;
	private static Method $method_getGroups_75;
	private static Method $method_getHistory_76;
	private static Method $method_getHistoryAsString_77;
	private static Method $method_getIdentifier_78;
	private static Method $method_getIdentities_79;
	private static Method $method_getImplementors_80;
	private static Method $method_getIndicatorDefined_81;
	private static Method $method_getItem_82;
	private static Method $method_getItemByClass_83;
	private static Method $method_getItemByType_84;
	/**
	 * This handle and the next one split getItemSublist into the two-int and the
	 * two-int-plus-String signatures. The matching forwarding methods must keep using the handle
	 * whose parameter types match their own.
	 */
	private static Method $method_getItemSublist_85;
	private static Method $method_getItemSublist_86;
	private static Method $method_getItems_87;
	private static Method $method_getItemsByClass_88;
	private static Method $method_getItemsByType_89;
	private static Method $method_getKeywords_90;
	private static Method $method_getLockedBy_91;
	private static Method $method_getMMAttribute_92;
	private static Method $method_getMMAttributes_93;
	/**
	 * This handle and the next one are the getMMPath overloads: no parameters here, a single
	 * String in _95.
	 */
	private static Method $method_getMMPath_94;
	private static Method $method_getMMPath_95;
	private static Method $method_getMMUserAttributes_96;
	private static Method $method_getModifyDate_97;
	private static Method $method_getName_98;
	private static Method $method_getNote_99;
	private static Method $method_getNoteAsString_100;
	private static Method $method_getObjectProperties_101;
	private static Method $method_getObjectURI_102;
	private static Method $method_getOwner_103;
	private static Method $method_getParent_104;
	private static Method $method_getParentPath_105;
	private static Method $method_getParents_106;
	/**
	 * This handle and the next one are the two getPath overloads. They are resolved from different
	 * interfaces, the no-argument one from FolderInterface and the String one from
	 * MetadataInterface.
	 */
	private static Method $method_getPath_107;
	private static Method $method_getPath_108;
	private static Method $method_getPathUrl_109;
	private static Method $method_getPaths_110;
	private static Method $method_getPermission_111;
	/**
	 * This is the one-parameter getPermissions overload. Its Identity-plus-String-array sibling,
	 * _113, is declared further down and is still assigned by the same static block.
	 */
	private static Method $method_getPermissions_112;
	/**
	 * It is declared here, out of numeric order, while handles 113 to 131 come later in the class.
	 * Java allows the static block to assign a field whose declaration appears further down, so
	 * the textual position does not matter.
	 */
	private static Method $method_getState_132;
	
	// Resolves the reflective Method handles of the remote interface methods.
	static
	{
		// All lookups share one try, so the first getMethod that fails skips every assignment
		// after it. That is harmless only because the catch below ends class initialization
		// anyway.
		try
		{
			// Class.getMethod treats a null parameter-type array as an empty one, so this finds
			// the no-argument add. Passing new Class[0] would behave the same.
			$method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", null);
			// The lookup must name the exact declared parameter types. A subtype of
			// AccessControlEntryInterface in the array would not match, and getMethod would throw
			// NoSuchMethodException.
			$method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addAccessControl",
					new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
			// Each handle is looked up on the interface named here, here MMFolderInterface.
			// getMethod also searches that interface's superinterfaces, but the lookup fails if
			// the named interface cannot reach the method at all.
			$method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addAssociation",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addAttribute",
					new Class[] { java.lang.String.class, java.lang.String.class });
			$method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addAttributes", new Class[] { java.util.Map.class });
			// The order of the three types must be the order in the method signature: stream,
			// name, map. The forwarding method builds its argument array in that same order.
			$method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addBinaryAttachment",
					new Class[] { java.io.InputStream.class, java.lang.String.class, java.util.Map.class });
			// boolean.class, the primitive type, is needed here, not Boolean.class. The stub
			// method boxes its flag for the call, but the handle keeps the primitive signature the
			// reference sees.
			$method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addBinaryFile",
					new Class[] { java.io.InputStream.class, java.lang.String.class, boolean.class });
			// The handle is resolved from MutableContainerInterface. That type is not imported, so
			// it is written fully qualified, like the other uses of it further down.
			$method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod(
					"addChild",
					new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
			// DocumentInterface is written fully qualified here and in addDocument's own
			// signature. The class in the lookup and the class in the method must be the same
			// type.
			$method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addDocument",
					new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
			$method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addExtension",
					new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class });
			$method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addGroup",
					new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
			$method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addHistory",
					new Class[] { java.lang.String.class, java.lang.String.class });
			$method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addImplementor",
					new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
			$method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"addItem",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addKeyword",
					new Class[] { java.lang.String.class });
			$method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"addNewItem", new Class[] { java.lang.String.class, java.lang.String.class });
			$method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addNote",
					new Class[] { java.lang.String.class });
			// Chooses the one-PropertyInterface-parameter version of addObjectProperty. The
			// four-String version is resolved on the next lookup.
			$method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addObjectProperty",
					new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
			$method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addObjectProperty",
					new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class });
			// Generic type arguments are erased, so the raw List.class is the right key for both
			// List parameters.
			$method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addPermissions",
					new Class[] { java.util.List.class, java.util.List.class });
			// addProcessorInterface is looked up on PublicObjectInterface. Its two parameter types
			// go in the order String, then ProcessorInterface.
			$method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod(
					"addProcessorInterface",
					new Class[] { java.lang.String.class, com.ralnoro.services.information.publicobject.ProcessorInterface.class });
			$method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addPrompt",
					new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
			$method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addPropertySet",
					new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
			$method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addRemark",
					new Class[] { com.ralnoro.services.information.metadata.RemarksInterface.class });
			$method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addResponsibleParty",
					new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
			$method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"addSubfolder",
					new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
			// The first parameter is ReaderAdapter from com.ralnoro.io, not java.io.Reader. A
			// Reader-based signature would not match.
			$method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addTextAttachment",
					new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, java.util.Map.class });
			// ReaderAdapter together with primitive boolean.class must mirror addTextFile's
			// declared parameters exactly.
			$method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"addTextFile",
					new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, boolean.class });
			$method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addTransactionListener",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"addUsedByPrototype",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			// checkin, checkout and commit all take no parameters, so each one passes null as its
			// parameter list.
			$method_checkin_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", null);
			$method_checkout_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", null);
			$method_commit_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", null);
			// copyTo's parameter order is folder first, then name. The forwarding method sends its
			// two arguments in the same order.
			$method_copyTo_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"copyTo",
					new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class, java.lang.String.class });
			$method_countAssociatedObjects_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"countAssociatedObjects",
					new Class[] { java.lang.String.class });
			$method_delete_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", null);
			$method_deleteAttribute_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"deleteAttribute",
					new Class[] { java.lang.String.class });
			$method_deleteAttributes_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"deleteAttributes",
					new Class[] { java.util.List.class });
			$method_deleteItem_38 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"deleteItem",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_deleteSubfolder_39 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"deleteSubfolder",
					new Class[] { java.lang.String.class });
			$method_destroy_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", null);
			// The four findParent lookups are on MMFolderInterface and take no arguments. Each
			// forwarding method below casts its result to a different return type.
			$method_findParentLifecycle_41 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", null);
			$method_findParentObject_42 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", null);
			$method_findParentProject_43 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", null);
			$method_findParentVersion_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", null);
			$method_getAccessControls_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", null);
			// getAllPropertiesMap is resolved from MMMetadataInterface, an interface that this
			// file never names elsewhere except in lookups. That works as long as the method stays
			// reachable from that type.
			$method_getAllPropertiesMap_46 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", null);
			$method_getAssociatedObjects_47 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getAssociatedObjects",
					new Class[] { java.lang.String.class });
			$method_getAttachmentContent_48 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getAttachmentContent",
					new Class[] { java.lang.String.class });
			$method_getAttribute_49 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getAttribute",
					new Class[] { java.lang.String.class });
			$method_getAttributes_50 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", null);
			$method_getAuthorizationUtil_51 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", null);
			$method_getBinaryAttachment_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getBinaryAttachment",
					new Class[] { java.lang.String.class });
			$method_getBinaryFile_53 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getBinaryFile",
					new Class[] { java.lang.String.class });
			// int.class, the primitive type, matches getChildAt's int parameter. The stub still
			// boxes the index as an Integer, because invoke only takes Object arguments.
			$method_getChildAt_54 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod(
					"getChildAt",
					new Class[] { int.class });
			$method_getChildCount_55 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", null);
			$method_getChildren_56 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", null);
			// The String-parameter getChildren overload. The no-argument form was resolved on the
			// line before.
			$method_getChildren_57 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod(
					"getChildren",
					new Class[] { java.lang.String.class });
			$method_getComparator_58 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", null);
			$method_getContainer_59 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", null);
			$method_getContent_60 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getContent",
					new Class[] { java.lang.String.class });
			$method_getContentCreateDate_61 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", null);
			$method_getContentInfo_62 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", null);
			// getContentItems takes a primitive boolean, so the lookup uses boolean.class.
			$method_getContentItems_63 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getContentItems",
					new Class[] { boolean.class });
			$method_getContentModifyDate_64 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", null);
			$method_getCreateDate_65 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", null);
			$method_getDescription_66 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", null);
			$method_getDocuments_67 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", null);
			$method_getEntityKey_68 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", null);
			$method_getEntityURL_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", null);
			$method_getExtensions_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", null);
			$method_getFolderTemplate_71 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", null);
			$method_getFolderType_72 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", null);
			$method_getGUID_73 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", null);
			$method_getGeneralProperties_74 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", null);
			$method_getGroups_75 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", null);
			$method_getHistory_76 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", null);
			$method_getHistoryAsString_77 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", null);
			$method_getIdentifier_78 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", null);
			$method_getIdentities_79 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", null);
			$method_getImplementors_80 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", null);
			$method_getIndicatorDefined_81 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", null);
			$method_getItem_82 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getItem",
					new Class[] { java.lang.String.class });
			// java.lang.Class.class is the type of a parameter that itself holds a Class.
			// getItemByClass passes the caller's Class object as a plain argument.
			$method_getItemByClass_83 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getItemByClass",
					new Class[] { java.lang.String.class, java.lang.Class.class });
			$method_getItemByType_84 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getItemByType",
					new Class[] { java.lang.String.class, java.lang.String.class });
			// Two int.class entries for the two-int getItemSublist. The three-argument form adds a
			// trailing String.
			$method_getItemSublist_85 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] {
					int.class, int.class });
			$method_getItemSublist_86 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getItemSublist",
					new Class[] { int.class, int.class, java.lang.String.class });
			$method_getItems_87 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", null);
			$method_getItemsByClass_88 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getItemsByClass",
					new Class[] { java.lang.Class.class });
			$method_getItemsByType_89 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getItemsByType",
					new Class[] { java.lang.String.class });
			$method_getKeywords_90 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", null);
			$method_getLockedBy_91 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", null);
			$method_getMMAttribute_92 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getMMAttribute",
					new Class[] { java.lang.String.class });
			$method_getMMAttributes_93 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", null);
			$method_getMMPath_94 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", null);
			$method_getMMPath_95 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getMMPath",
					new Class[] { java.lang.String.class });
			$method_getMMUserAttributes_96 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", null);
			$method_getModifyDate_97 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", null);
			$method_getName_98 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", null);
			$method_getNote_99 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", null);
			$method_getNoteAsString_100 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", null);
			$method_getObjectProperties_101 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", null);
			$method_getObjectURI_102 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", null);
			$method_getOwner_103 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", null);
			$method_getParent_104 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", null);
			$method_getParentPath_105 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getParentPath",
					new Class[] { java.lang.String.class });
			$method_getParents_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", null);
			$method_getPath_107 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", null);
			// This getPath overload is found on MetadataInterface, while the no-argument one above
			// comes from FolderInterface.
			$method_getPath_108 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getPath",
					new Class[] { java.lang.String.class });
			$method_getPathUrl_109 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", null);
			$method_getPaths_110 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getPaths",
					new Class[] { java.lang.String.class });
			// getPermission takes an identity and then a permission. The order here must match the
			// order of the Object array in the forwarding method.
			$method_getPermission_111 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getPermission",
					new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
			$method_getPermissions_112 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getPermissions",
					new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class });
			// String[].class is the array type of the second parameter. The forwarding method
			// passes the array as one element of its argument array, not spread out.
			$method_getPermissions_113 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getPermissions",
					new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, java.lang.String[].class });
			// Assigns a field declared later in the class. Java allows this for assignment, though
			// it would not allow reading the field by simple name before its declaration.
			$method_getPreviousVersionNames_114 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", null);
			$method_getPrimaryPropertyGroup_115 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", null);
			$method_getProcessorInterface_116 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod(
					"getProcessorInterface",
					new Class[] { java.lang.String.class });
			$method_getPrompt_117 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", null);
			$method_getPrompts_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", null);
			$method_getProperties_119 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", null);
			$method_getPropertyBag_120 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", null);
			$method_getPropertySets_121 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", null);
			$method_getPropertyTemplateName_122 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", null);
			$method_getReadableUrl_123 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", null);
			$method_getRemarksList_124 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", null);
			$method_getReposId_125 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", null);
			$method_getReposKey_126 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", null);
			$method_getRepository_127 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", null);
			$method_getRepositoryEntity_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", null);
			$method_getRepositoryName_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", null);
			$method_getResourceFolder_130 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", null);
			$method_getResponsibleParties_131 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", null);
			$method_getState_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", null);
			$method_getSubfolder_133 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"getSubfolder",
					new Class[] { java.lang.String.class });
			$method_getSubfolders_134 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", null);
			// The boolean overload of getSubfolders comes from MMFolderInterface, while the
			// no-argument one on the line before comes from FolderInterface.
			$method_getSubfolders_135 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getSubfolders",
					new Class[] { boolean.class });
			$method_getTextAttachment_136 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getTextAttachment",
					new Class[] { java.lang.String.class });
			$method_getTextFile_137 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"getTextFile",
					new Class[] { java.lang.String.class });
			$method_getTotalNumberOfItems_138 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", null);
			$method_getTrackingId_139 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", null);
			$method_getType_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", null);
			$method_getTypeDescriptor_141 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", null);
			$method_getUsageVersion_142 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", null);
			$method_getUsedByPrototypes_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", null);
			$method_getUserProperties_144 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", null);
			$method_getUsingPrototype_145 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", null);
			$method_getVersion_146 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"getVersion",
					new Class[] { java.lang.String.class });
			$method_hasDuplicate_147 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"hasDuplicate",
					new Class[] { java.lang.String.class, java.lang.String.class });
			$method_hasDuplicateSubfolder_148 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"hasDuplicateSubfolder",
					new Class[] { java.lang.String.class });
			// insertChild is looked up on MutableContainerInterface with a child object and a
			// primitive int position.
			$method_insertChild_149 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod(
					"insertChild",
					new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class, int.class });
			$method_isAuthorized_150 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"isAuthorized",
					new Class[] { java.lang.String.class });
			$method_isCompatible_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", null);
			$method_isDeleted_152 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", null);
			$method_isDestroyed_153 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", null);
			$method_isEmpty_154 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", null);
			$method_isItemNameUnique_155 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"isItemNameUnique",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_isLoggingEnabled_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"isLoggingEnabled",
					new Class[] { int.class, java.lang.String.class });
			$method_isObjectAlive_157 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", null);
			$method_isReadCompatible_158 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", null);
			// logMessage's four parameter types in order: level as int, two Strings, then a
			// Throwable.
			$method_logMessage_159 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"logMessage",
					new Class[] { int.class, java.lang.String.class, java.lang.String.class, java.lang.Throwable.class });
			// This lookup and the next one resolve the two makeSubfolder overloads, one String and
			// two Strings, into separate handles.
			$method_makeSubfolder_160 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"makeSubfolder",
					new Class[] { java.lang.String.class });
			$method_makeSubfolder_161 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"makeSubfolder",
					new Class[] { java.lang.String.class, java.lang.String.class });
			// mapNameToFilesystem and the next lookup, mapUrlToFilesystem, share the same int,
			// String, String shape. Only the method name tells them apart.
			$method_mapNameToFilesystem_162 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"mapNameToFilesystem",
					new Class[] { int.class, java.lang.String.class, java.lang.String.class });
			$method_mapUrlToFilesystem_163 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"mapUrlToFilesystem",
					new Class[] { int.class, java.lang.String.class, java.lang.String.class });
			$method_moveMembersOnOverflow_164 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", null);
			$method_moveTo_165 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"moveTo",
					new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
			$method_newChild_166 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod(
					"newChild",
					new Class[] { java.lang.String.class, java.lang.String.class });
			$method_newServiceObject_167 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", null);
			$method_refresh_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", null);
			$method_removeAccessControl_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeAccessControl",
					new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
			$method_removeAssociation_170 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"removeAssociation",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_removeChild_171 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod(
					"removeChild",
					new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
			$method_removeDocument_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeDocument",
					new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
			$method_removeExtension_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeExtension",
					new Class[] { java.lang.String.class });
			$method_removeGroup_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeGroup",
					new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
			$method_removeImplementor_175 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeImplementor",
					new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
			$method_removeItem_176 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"removeItem",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_removeKeyword_177 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeKeyword",
					new Class[] { java.lang.String.class });
			$method_removeObjectProperty_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeObjectProperty",
					new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
			$method_removePermissions_179 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removePermissions",
					new Class[] { java.util.List.class, java.util.List.class });
			$method_removePrompt_180 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removePrompt",
					new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
			$method_removePropertySet_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removePropertySet",
					new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
			$method_removeResponsibleParty_182 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeResponsibleParty",
					new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
			$method_removeSubfolder_183 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"removeSubfolder",
					new Class[] { java.lang.String.class });
			$method_removeUsedByPrototype_184 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"removeUsedByPrototype",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_removeUserAttribute_185 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"removeUserAttribute",
					new Class[] { java.lang.String.class });
			$method_rollback_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", null);
			$method_setAttribute_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setAttribute",
					new Class[] { java.lang.String.class, java.lang.String.class });
			$method_setAttributes_188 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setAttributes",
					new Class[] { java.util.Map.class });
			$method_setContentCreateDate_189 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"setContentCreateDate",
					new Class[] { java.util.Date.class });
			$method_setContentModifyDate_190 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"setContentModifyDate",
					new Class[] { java.util.Date.class });
			$method_setDeleted_191 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", null);
			$method_setDescription_192 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setDescription",
					new Class[] { java.lang.String.class });
			$method_setDocuments_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setDocuments",
					new Class[] { java.util.List.class });
			$method_setExtensions_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setExtensions",
					new Class[] { java.util.List.class });
			$method_setFolderType_195 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod(
					"setFolderType",
					new Class[] { java.lang.String.class });
			$method_setGUID_196 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setGUID",
					new Class[] { java.lang.String.class });
			$method_setGeneralProperties_197 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod(
					"setGeneralProperties",
					new Class[] { java.util.Map.class });
			$method_setGroups_198 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setGroups",
					new Class[] { java.util.List.class });
			$method_setIndicatorDefined_199 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setIndicatorDefined",
					new Class[] { java.lang.String.class });
			$method_setKeywords_200 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setKeywords",
					new Class[] { java.util.List.class });
			$method_setMMAttribute_201 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setMMAttribute",
					new Class[] { java.lang.String.class, java.lang.String.class });
			$method_setMMAttributes_202 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setMMAttributes",
					new Class[] { java.util.Map.class });
			$method_setMMUserAttributes_203 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setMMUserAttributes",
					new Class[] { java.util.Map.class });
			$method_setName_204 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setName",
					new Class[] { java.lang.String.class });
			$method_setObjectProperties_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setObjectProperties",
					new Class[] { java.util.List.class });
			$method_setOwner_206 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setOwner",
					new Class[] { java.lang.String.class });
			$method_setPermission_207 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setPermission",
					new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
			$method_setPrimaryPropertyGroup_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setPrimaryPropertyGroup",
					new Class[] { com.ralnoro.services.information.metadata.PropertyGroupInterface.class });
			$method_setPrompt_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setPrompt",
					new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
			$method_setPrompts_210 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setPrompts",
					new Class[] { java.util.List.class });
			$method_setProperties_211 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setProperties",
					new Class[] { java.util.Map.class });
			$method_setRemarksList_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setRemarksList",
					new Class[] { java.util.List.class });
			$method_setRepository_213 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setRepository",
					new Class[] { com.ralnoro.services.information.RepositoryInterface.class });
			$method_setUserProperties_214 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod(
					"setUserProperties",
					new Class[] { java.util.Map.class });
			$method_setUsingPrototype_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"setUsingPrototype",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_startTransaction_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", null);
			$method_toByteArray_217 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", null);
			$method_transactionEvent_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"transactionEvent",
					new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
			$method_uncheckout_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", null);
			$method_update_220 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", null);
			// updateFromBag takes a PropertyBagInterface from the propertybag subpackage, written
			// fully qualified here.
			$method_updateFromBag_221 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod(
					"updateFromBag",
					new Class[] { com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class });
			// This is the last lookup. Every field declared above and in the later groups should
			// have been assigned by this point if no lookup failed.
			$method_version_222 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", null);
		}
		catch (final NoSuchMethodException e)
		{
			// An Error thrown from a static initializer propagates as is. The class is then marked
			// as failed, and later attempts to use it get NoClassDefFoundError, so no stub
			// instance can exist with unresolved handles.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}



    /**
     * The stub is created with an existing remote reference and cannot work without one. Every
     * method sends its call through that reference.
     */
    public UserDefined_Stub(RemoteRef remoteRef) {
        // RemoteStub keeps the reference in the protected ref field inherited from RemoteObject.
        // Each forwarding method reads that field.
        super(remoteRef);
    }

    /**
     * A call with no arguments and no result: null tells the reference there is nothing to
     * marshal, and the Object it returns is ignored.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The long is the method hash the reference sends so the server side can pick the
            // method being called. It must stay paired with $method_add_0, or the server picks a
            // different method or rejects the call.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException exception) {
            // Unchecked exceptions pass through untouched. This clause has to come before the
            // generic Exception clause, which would otherwise wrap them.
            throw exception;
        } catch (RemoteException exception) {
            // RemoteException, which the reference throws on communication failures, reaches the
            // caller unwrapped, so a caller can tell a network problem from a service error.
            throw exception;
        } catch (ServiceException exception) {
            // ServiceException is declared by add, so it is rethrown as its own type rather than
            // falling into the last clause.
            throw exception;
        } catch (Exception lookupException) {
            // Any checked exception still left here is not in add's throws clause.
            // UnexpectedException extends RemoteException, so wrapping it satisfies the
            // declaration and keeps the original as the cause.
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The single entry is wrapped in a one-element array. Under RMI rules an argument that is not
     * a remote object travels as a serialized copy.
     */
    public void addAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Sends the metadata object as the only argument. Nothing is returned, and a ServiceException
     * from the server reaches the caller unchanged.
     */
    public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] { metadata }, 2885151860097553276L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Arguments are packed as name, then value. Reversing the array would swap them on the server,
     * because only position links them to the parameters.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The map travels as one argument. Unless it is a remote object, the server works on a
     * serialized copy, so changing the caller's map after the call has no effect on it.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Packs stream, name and map in declared order and casts the returned Object to
     * ContentInterface. A null result passes the cast and is returned as null.
     */
    public ContentInterface addBinaryAttachment(InputStream content, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { content, name, attributes }, 4499547475465171979L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The primitive flag cannot go into an Object array as is, so it is mapped to the shared
     * Boolean constants. For example, false is sent as Boolean.FALSE.
     */
    public ContentInterface addBinaryFile(InputStream content, String name, boolean overwriteExisting) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { content, name, overwriteExisting ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Forwards the child through the handle from MutableContainerInterface, the interface the
     * static block resolved for addChild.
     */
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The parameter type is written out in full, to match the handle looked up with
     * DocumentInterface.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Three Strings go in declared order. The server receives them by position only, so their
     * order here must match the signature.
     */
    public void addExtension(String name, String schemeID, String schemeName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] { name, schemeID, schemeName }, -8576251689251054743L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * A single group argument with no result. The four catch clauses apply the usual exception
     * pass-through.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Sends two Strings under the MMFolderInterface handle. Nothing comes back apart from possible
     * exceptions.
     */
    public void addHistory(String name, String schemeID) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] { name, schemeID }, 1291587196713431389L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Forwards one component object. A ServiceException from the remote side keeps its type.
     */
    public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Sends the item as the only element of the argument array. Any returned value is ignored.
     */
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The single String is passed as given. An empty or null value is sent as is, because the stub
     * does no validation.
     */
    public void addKeyword(String keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] { keywords }, 4441610229541387665L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Casts the returned Object to MetadataInterface. Under RMI a remote object comes back as a
     * stub for it, and a plain object as a deserialized copy.
     */
    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
            return (MetadataInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Forwards one String with the MMFolderInterface handle resolved for addNote.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The one-argument overload uses handle _17. The four-argument form below must keep using _18.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * All four Strings go in the declared order, and the hash that goes with handle _18 picks this
     * overload on the server.
     */
    public void addObjectProperty(String objectName, String objectType, String propertyKey, String propertyValue) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] { objectName, objectType, propertyKey, propertyValue }, -623876053988348648L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * The two lists are sent in parameter order, permissionList first. Each one travels as a
     * single argument.
     */
    public void addPermissions(List permissionList, List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] { permissionList, groups }, 4266949707165814556L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Forwards a name and a processor in that order, using the handle resolved from
     * PublicObjectInterface.
     */
    public void addProcessorInterface(String interfaceName, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] { interfaceName, processor }, 765618523448401727L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * One prompt argument and no result. Errors follow the usual four-clause pattern.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Sends the property set as the only argument.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Sends the remark object. A ServiceException raised remotely is rethrown unchanged.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Forwards one Responsibility value and returns nothing.
     */
    public void addResponsibleParty(Responsibility responsibleParty) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibleParty }, -4792776271873261033L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Forwards the subfolder object with the FolderInterface handle.
     */
    public void addSubfolder(FolderInterface subfolder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] { subfolder }, -2299804324852573816L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Packs reader, name and map in that order and casts the result to ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter textReader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { textReader, name, attributes }, 7153395595760515994L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter textReader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The overwrite flag is boxed into the shared Boolean constants, because the argument
            // array can only hold objects.
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] { textReader, name, overwrite ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return (ContentInterface) result;
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * Only RemoteException is declared, so there is no ServiceException clause. Any checked
     * exception other than RemoteException ends up wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * One metadata argument, no result, with the usual pass-through of the declared exceptions.
     */
    public void addUsedByPrototype(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { metadata }, -56984416780417172L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * No arguments and no result: the call is made only for what the server does.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }

    /**
     * A call with no arguments. The returned Object is discarded.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }


    /**
     * A call with no arguments. Runtime, remote and service exceptions reach the caller unchanged.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception lookupException) {
            throw new UnexpectedException("undeclared checked exception", lookupException);
        }
    }



    /**
     * Sends the target folder and the new name in that order, then casts the result to
     * MetadataInterface.
     */
    public MetadataInterface copyTo(FolderInterface targetFolder, String newName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_copyTo_33, new Object[]{targetFolder, newName}, -8693026299199155888L);
            return (MetadataInterface)result;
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
     * The int result arrives boxed as an Integer and is unboxed here. For example, a remote answer
     * of 3 comes back as Integer 3 and is returned as 3.
     */
    public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{associationName}, -8632884651968850056L);
            // If the result were null, unboxing would throw NullPointerException. That is a
            // RuntimeException, so the first clause rethrows it unwrapped.
            return ((Integer)result).intValue();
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
     * No arguments and no result. A ServiceException reaches the caller with its own type.
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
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
     * Sends the attribute name as the only argument.
     */
    public void deleteAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_36, new Object[]{attributeName}, -7430859456983296692L);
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
     * The list of names travels as one argument.
     */
    public void deleteAttributes(List attributeNames) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_37, new Object[]{attributeNames}, 5911159917882062437L);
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
     * Forwards the item with the FolderInterface handle for deleteItem.
     */
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_38, new Object[]{item}, -237655255180519283L);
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
     * Sends the subfolder name as a single String.
     */
    public void deleteSubfolder(String subfolderName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[]{subfolderName}, 6688590737044009946L);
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
     * Only RemoteException is declared and caught by name, so any other checked failure is
     * wrapped.
     */
    public void destroy() throws RemoteException {
        try {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to LifecycleInterface. A null result stays null, and a result of another
     * type throws ClassCastException, which passes through unwrapped.
     */
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
            return (LifecycleInterface)result;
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
     * No arguments. The result is cast to FolderInterface.
     */
    public FolderInterface findParentObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
            return (FolderInterface)result;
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
     * Takes no arguments and casts the result to ProjectInterface.
     */
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
            return (ProjectInterface)result;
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
     * Takes no arguments and casts the result to VersionInterface.
     */
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
            return (VersionInterface)result;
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
     * The returned Object is cast to a raw List. The element types are not checked here.
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
            return (List)result;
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
     * Uses the handle resolved from MMMetadataInterface and casts the result to a raw Map.
     */
    public Map getAllPropertiesMap() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
            return (Map)result;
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
     * Sends the association name and returns the List the server sends back.
     */
    public List getAssociatedObjects(String associationName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAssociatedObjects_47, new Object[]{associationName}, -8148529290345755162L);
            return (List)result;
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
     * Casts the result to ContentInterface. FileNotFoundException gets its own clause so that it
     * keeps its declared type.
     */
    public ContentInterface getAttachmentContent(String attachmentName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttachmentContent_48, new Object[]{attachmentName}, -1960948503673154861L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // Without this clause the checked FileNotFoundException would fall through to the last
            // one and reach the caller wrapped in UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one attribute name and casts the reply to String.
     */
    public String getAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_49, new Object[]{attributeName}, 2963675235010960570L);
            return (String)result;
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
     * Takes no arguments and returns the reply cast to Map.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
            return (Map)result;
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
     * Takes no arguments. The reply is cast to AuthorizationUtilInterface.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
            return (AuthorizationUtilInterface)result;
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
     * Casts the reply to InputStream and passes FileNotFoundException through with its own type.
     */
    public InputStream getBinaryAttachment(String attachmentName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_52, new Object[]{attachmentName}, -4434508598421637295L);
            return (InputStream)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getBinaryAttachment, with its own handle and hash.
     */
    public InputStream getBinaryFile(String fileName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_53, new Object[]{fileName}, 827945639094940671L);
            return (InputStream)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The index is boxed with new Integer. For example, index 0 is sent as Integer 0 and matched
     * against the primitive int in the handle.
     */
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildAt_54, new Object[]{new Integer(index)}, -5303568000893013556L);
            return (PublicObjectInterface)result;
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
     * Returns the Integer reply unboxed to int.
     */
    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
            return ((Integer)result).intValue();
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
     * The no-argument getChildren uses handle _56, and the String overload below uses _57.
     */
    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
            return (List)result;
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
     * Sends the name as the only argument and casts the reply to List.
     */
    public List getChildren(String childName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_57, new Object[]{childName}, -7516628806672210400L);
            return (List)result;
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
     * Only RemoteException is declared, so this method has no ServiceException clause.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
            return (Comparator)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to PublicObjectContainerInterface.
     */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
            return (PublicObjectContainerInterface)result;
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
     * FileNotFoundException is caught by name, so it reaches the caller with its declared type.
     */
    public ContentInterface getContent(String contentName) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContent_60, new Object[]{contentName}, 2866950258644469729L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to java.util.Date.
     */
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
            return (Date)result;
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
     * Casts the reply to ContentInfo.
     */
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
            return (ContentInfo)result;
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

    public List getContentItems(boolean flag) throws ServiceException, RemoteException {
        try {
            // The flag becomes Boolean.TRUE or Boolean.FALSE so it can sit in the argument array.
            Object result = ref.invoke(this, $method_getContentItems_63, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
            return (List)result;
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
     * Takes no arguments and returns the reply as a Date.
     */
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
            return (Date)result;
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
     * Takes no arguments and returns the reply as a Date.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
            return (Date)result;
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
     * Declares only RemoteException, so only runtime and remote exceptions pass through unwrapped.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to a raw List.
     */
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);
            return (List)result;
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
     * IllegalStateException is unchecked, so the RuntimeException clause covers it even though it
     * appears in the throws list.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
            return (String)result;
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
     * Takes no arguments and casts the reply to String.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
            return (String)result;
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
     * Takes no arguments and returns the reply as a List.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
            return (List)result;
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
	 * Casts the reply to FolderTemplate, a type from the core template package.
	 */
	public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L);
				return ((FolderTemplate) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a String.
	 */
	public String getFolderType() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getFolderType_72, null, 82485119353721794L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so a checked ServiceException from the server would arrive
	 * wrapped.
	 */
	public String getGUID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGUID_73, null,
					3260985488095191836L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Uses the handle from MMMetadataInterface and casts the reply to Map.
	 */
	public Map getGeneralProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGeneralProperties_74, null,
					-7399677858684942998L);
				return ((Map) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a List.
	 */
	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getGroups_75, null, -563451600141922064L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns the reply as a List. getHistoryAsString below returns a String instead.
	 */
	public List getHistory() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getHistory_76, null, -4171200044995156183L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to String.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHistoryAsString_77, null,
					6644789292711526358L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Uses the handle from PublicObjectInterface and returns the reply as a String.
	 */
	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentifier_78, null,
					-8978735495292764410L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a List.
	 */
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentities_79, null,
					3284329200960785564L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a List.
	 */
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getImplementors_80, null,
					-1342738320897971246L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and casts the reply to String.
	 */
	public String getIndicatorDefined() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIndicatorDefined_81, null,
					8773190400344571600L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends the String argument and casts the reply to MetadataInterface.
	 */
	public MetadataInterface getItem(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItem_82, new Object[] {
					$param_String_1 }, 4163538316302492373L);
				return ((MetadataInterface) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Passes the Class object as an ordinary argument. Java serialization sends a Class by name,
	 * so the same class must be loadable on the receiving side.
	 */
	public MetadataInterface getItemByClass(String $param_String_1,
			Class $param_Class_2) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemByClass_83, new Object[] {
					$param_String_1, $param_Class_2 }, 1826641818706392452L);
				return ((MetadataInterface) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends two Strings in order and casts the reply to MetadataInterface.
	 */
	public MetadataInterface getItemByType(String $param_String_1,
			String $param_String_2) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemByType_84, new Object[] {
					$param_String_1, $param_String_2 }, -3051022734743352874L);
				return ((MetadataInterface) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Both ints are boxed with new Integer. For example, arguments 10 and 20 are sent as Integer
	 * 10 and Integer 20, in that order.
	 */
	public List getItemSublist(int $param_int_1, int $param_int_2)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemSublist_85,
					new Object[] { new Integer($param_int_1), new Integer($param_int_2) },
					-7077934152128504106L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Boxes the two ints, adds the String as the third element and uses handle _86.
	 */
	public List getItemSublist(int $param_int_1, int $param_int_2,
			String $param_String_3) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemSublist_86, new Object[] {
					new Integer($param_int_1), new Integer($param_int_2),
					$param_String_3 }, 2883209696978963991L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to a raw List.
	 */
	public List getItems() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getItems_87, null, -5479756850677035350L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends the Class argument and returns the reply as a List.
	 */
	public List getItemsByClass(Class $param_Class_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByClass_88, new Object[] {
					$param_Class_1 }, -8715157264329806954L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends the type String and returns the reply as a List.
	 */
	public List getItemsByType(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByType_89, new Object[] {
					$param_String_1 }, 6864106479745156699L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so there is no ServiceException clause.
	 */
	public List getKeywords() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getKeywords_90, null,
					-232382517811083357L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to String.
	 */
	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBy_91, null,
					5286113507560349541L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name and returns the reply as a String.
	 */
	public String getMMAttribute(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttribute_92, new Object[] {
					$param_String_1 }, 8535787158898804190L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to Map.
	 */
	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttributes_93, null,
					8995795646770976036L);
				return ((Map) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The no-argument overload, which uses handle _94.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_94, null,
					7160793460500681065L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The String overload declares only RemoteException, unlike the no-argument form above it.
	 */
	public String getMMPath(String $param_String_1) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_95, new Object[] {
					$param_String_1 }, 2975879766245060420L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to Map.
	 */
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMUserAttributes_96, null,
					7167995970191445370L);
				return ((Map) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a Date.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getModifyDate_97, null, -6340275859991883193L);
				return ((Date) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and returns the reply as a String.
	 */
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_98, null,
					6317137956467216454L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns the reply as a List.
	 */
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getNote_99, null, 5211786214878768372L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to String.
	 */
	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getNoteAsString_100, null,
					-2232222822509168669L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a List.
	 */
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectProperties_101, null,
					3790727268128200946L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Casts the reply to java.net.URI.
	 */
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getObjectURI_102, null, -3389451203774971578L);
				return ((URI) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and returns the reply as a String.
	 */
	public String getOwner() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getOwner_103, null,
					6336215406482676905L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and casts the reply to FolderInterface.
	 */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getParent_104, null, -2900055588143422843L);
				return ((FolderInterface) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String and returns the reply as a String.
	 */
	public String getParentPath(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParentPath_105, new Object[] {
					$param_String_1 }, 7561765735949755548L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns the reply as a List.
	 */
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getParents_106, null, -571488120429575443L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The no-argument getPath declares only RemoteException and uses the FolderInterface handle
	 * _107.
	 */
	public String getPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_107, null,
					-5251162632552855607L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The String overload of getPath, which uses handle _108 from MetadataInterface.
	 */
	public String getPath(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_108, new Object[] {
					$param_String_1 }, -7796083542636641799L);
				return ((String) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked and passes through the RuntimeException clause. The reply
	 * is cast to PathUrl.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException,
			RemoteException {
		try {
			Object $result = ref
					.invoke(this, $method_getPathUrl_109, null, -5852690016123371910L);
				return ((PathUrl) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String and returns the reply as a List.
	 */
	public List getPaths(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_110, new Object[] {
					$param_String_1 }, 4691299650759510396L);
				return ((List) $result);
			}
		catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}


  /**
   * These declarations have no initializers on purpose. Static initializers run in textual order,
   * so adding one such as "= null" here would run after the static block and erase the handle it
   * had set.
   */
  private static Method $method_getPermissions_113;
  private static Method $method_getPreviousVersionNames_114;
  private static Method $method_getPrimaryPropertyGroup_115;
  private static Method $method_getProcessorInterface_116;
  private static Method $method_getPrompt_117;
  private static Method $method_getPrompts_118;
  private static Method $method_getProperties_119;
  private static Method $method_getPropertyBag_120;
  private static Method $method_getPropertySets_121;
  private static Method $method_getPropertyTemplateName_122;
  private static Method $method_getReadableUrl_123;
  private static Method $method_getRemarksList_124;
  private static Method $method_getReposId_125;
  private static Method $method_getReposKey_126;
  private static Method $method_getRepository_127;
  private static Method $method_getRepositoryEntity_128;
  private static Method $method_getRepositoryName_129;
  private static Method $method_getResourceFolder_130;
  private static Method $method_getResponsibleParties_131;
  private static Method $method_getSubfolder_133;
  private static Method $method_getSubfolders_134;
  private static Method $method_getSubfolders_135;
  private static Method $method_getTextAttachment_136;
  private static Method $method_getTextFile_137;
  private static Method $method_getTotalNumberOfItems_138;
  private static Method $method_getTrackingId_139;
  private static Method $method_getType_140;
  private static Method $method_getTypeDescriptor_141;
  private static Method $method_getUsageVersion_142;
  private static Method $method_getUsedByPrototypes_143;
  private static Method $method_getUserProperties_144;
  private static Method $method_getUsingPrototype_145;
  private static Method $method_getVersion_146;
  private static Method $method_hasDuplicate_147;
  /**
   * Sends identity then permission and casts the reply to PermissionInterface. The catch chain on
   * the next line follows the same order as in the other methods.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
     try { Object result = this.ref.invoke(this, $method_getPermission_111, new Object[] { identity, permission }, -3552837499407280324L);
      return (PermissionInterface)result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }  
  }

  /**
   * The one-argument getPermissions, which uses handle _112.
   */
  public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
     try { Object result = this.ref.invoke(this, $method_getPermissions_112, new Object[] { identity }, -1111078348527248939L);
     return (List)result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }  
  }

  /**
   * The names array is one element of the argument array, so the server gets an identity and one
   * String array, not a spread list.
   */
  public List getPermissions(IdentityInterface identity, String[] names) throws ServiceException, RemoteException {
     try { Object result = this.ref.invoke(this, $method_getPermissions_113, new Object[] { identity, names }, 2644692351012011472L);
     return (List)result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }  
  }

  /**
   * Takes no arguments and returns the reply as a List.
   */
  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_114, null, 7204703858847556635L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to PropertyGroupInterface.
   */
  public PropertyGroupInterface getPrimaryPropertyGroup()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_115, null, 2631389917080472673L);
      return (PropertyGroupInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the name and casts the reply to ProcessorInterface.
   */
  public ProcessorInterface getProcessorInterface(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getProcessorInterface_116, new Object[] { name }, -7455685152787409860L);
      return (ProcessorInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to BaseOMRPromptInterface.
   */
  public BaseOMRPromptInterface getPrompt()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPrompt_117, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and returns the reply as a List.
   */
  public List getPrompts()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPrompts_118, null, -1197915598759181214L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The throws list names RemoteException before ServiceException. The order of a throws list has
   * no effect.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try {
      Object result = this.ref.invoke(this, $method_getProperties_119, null, -1106738996309419255L);
      return (Map)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to PropertyBagInterface.
   */
  public PropertyBagInterface getPropertyBag()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyBag_120, null, -8497447935041176273L);
      return (PropertyBagInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and returns the reply as a List.
   */
  public List getPropertySets()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPropertySets_121, null, -8924469251878218100L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and returns the reply as a String.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_122, null, -362215203901184215L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and casts the reply to String.
   */
  public String getReadableUrl()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getReadableUrl_123, null, -8380096090967485018L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and returns the reply as a List.
   */
  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRemarksList_124, null, -2226885436011130726L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and returns the reply as a String.
   */
  public String getReposId()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getReposId_125, null, -6821354962582609225L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and casts the reply to String.
   */
  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getReposKey_126, null, -129831054376263649L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and casts the reply to RepositoryInterface.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRepository_127, null, -111660984176700213L);
      return (RepositoryInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The declared return type is Object, so the reply is handed back without any cast.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_128, null, 7600504658432399519L);
      return result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and returns the reply as a String.
   */
  public String getRepositoryName()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryName_129, null, -3871187540895422399L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to ResourceInterface.
   */
  public ResourceInterface getResourceFolder()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getResourceFolder_130, null, -1093216812260779546L);
      return (ResourceInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and returns the reply as a List.
   */
  public List getResponsibleParties()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getResponsibleParties_131, null, -2103850685834747036L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the Integer reply. A null reply would throw NullPointerException, and that passes
   * through as a runtime exception.
   */
  public int getState()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getState_132, null, 905183520575560769L);
      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the name and casts the reply to FolderInterface.
   */
  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolder_133, new Object[] { name }, 311806701885225692L);
      return (FolderInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The no-argument getSubfolders, which uses the FolderInterface handle _134.
   */
  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolders_134, null, -137746283044323391L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The boolean overload. The flag is boxed into the shared Boolean constants before the call.
   */
  public List getSubfolders(boolean flag)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolders_135, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to Reader. FileNotFoundException and UnsupportedEncodingException each have
   * their own clause so that neither gets wrapped.
   */
  public Reader getTextAttachment(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextAttachment_136, new Object[] { name }, 7208091939597851572L);
      return (Reader)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (FileNotFoundException e) {
      throw e; } catch (UnsupportedEncodingException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same catch layout as getTextAttachment, with its own handle and hash.
   */
  public Reader getTextFile(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextFile_137, new Object[] { name }, 7376027017139659472L);
      return (Reader)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (FileNotFoundException e) {
      throw e; } catch (UnsupportedEncodingException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the Integer reply unboxed to int.
   */
  public int getTotalNumberOfItems()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getTotalNumberOfItems_138, null, -7302201203350212350L);
      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and unboxes the Integer reply.
   */
  public int getTrackingId()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getTrackingId_139, null, -525969323502907592L);
      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and returns the reply as a String.
   */
  public String getType()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getType_140, null, 6339767745089472097L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the reply to TypeDescriptorInterface.
   */
  public TypeDescriptorInterface getTypeDescriptor()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getTypeDescriptor_141, null, -976193137741915495L);
      return (TypeDescriptorInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and casts the reply to UsageVersion.
   */
  public UsageVersion getUsageVersion()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUsageVersion_142, null, 2479627007455517193L);
      return (UsageVersion)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and returns the reply as a List.
   */
  public List getUsedByPrototypes()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUsedByPrototypes_143, null, -871703469105856936L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and casts the reply to Map.
   */
  public Map getUserProperties()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUserProperties_144, null, -3820836364472106488L);
      return (Map)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments and casts the reply to MetadataInterface.
   */
  public MetadataInterface getUsingPrototype()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUsingPrototype_145, null, 5007665736335369826L);
      return (MetadataInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the version name and casts the reply to MetadataInterface.
   */
  public MetadataInterface getVersion(String versionName)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getVersion_146, new Object[] { versionName }, -7387317183264214761L);
      return (MetadataInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends both Strings in order and unboxes the Boolean reply to a primitive boolean.
   */
  public boolean hasDuplicate(String first, String second)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_hasDuplicate_147, new Object[] { first, second }, -2389882877093995115L);
      return ((Boolean)result).booleanValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }


   /**
    * Like the group above, these handles are set only by the static block. They must stay free of
    * initializers, for the same textual-order reason.
    */
   private static Method $method_hasDuplicateSubfolder_148;
   private static Method $method_insertChild_149;
   private static Method $method_isAuthorized_150;
   private static Method $method_isCompatible_151;
   private static Method $method_isDeleted_152;
   private static Method $method_isDestroyed_153;
   private static Method $method_isEmpty_154;
   private static Method $method_isItemNameUnique_155;
   private static Method $method_isLoggingEnabled_156;
   private static Method $method_isObjectAlive_157;
   private static Method $method_isReadCompatible_158;
   private static Method $method_logMessage_159;
   private static Method $method_makeSubfolder_160;
   private static Method $method_makeSubfolder_161;
   private static Method $method_mapNameToFilesystem_162;
   private static Method $method_mapUrlToFilesystem_163;
   private static Method $method_moveMembersOnOverflow_164;
   private static Method $method_moveTo_165;
   private static Method $method_newChild_166;
   private static Method $method_newServiceObject_167;
   private static Method $method_refresh_168;
   private static Method $method_removeAccessControl_169;
   private static Method $method_removeAssociation_170;
   private static Method $method_removeChild_171;
   private static Method $method_removeDocument_172;
   private static Method $method_removeExtension_173;
   private static Method $method_removeGroup_174;
   private static Method $method_removeImplementor_175;
   private static Method $method_removeItem_176;
   private static Method $method_removeKeyword_177;
   private static Method $method_removeObjectProperty_178;
   private static Method $method_removePermissions_179;
   private static Method $method_removePrompt_180;
   private static Method $method_removePropertySet_181;
   private static Method $method_removeResponsibleParty_182;
   private static Method $method_removeSubfolder_183;

   /**
    * Sends the name and unboxes the Boolean reply.
    */
   public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_hasDuplicateSubfolder_148, new Object[]{name}, -5634004295841982079L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The index is boxed with new Integer and sent after the child. For example, inserting at 2
    * sends the child and then Integer 2.
    */
   public void insertChild(PublicObjectInterface child, int index) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_insertChild_149, new Object[]{child, new Integer(index)}, -1596181210257402746L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ServiceException serviceException) {
         throw serviceException;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the permission String and unboxes the Boolean reply.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isAuthorized_150, new Object[]{permission}, -7458754144697034750L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException and unboxes the Boolean reply.
    */
   public boolean isCompatible() throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isCompatible_151, null, 4396838762240044315L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments and unboxes the Boolean reply. Only runtime and remote exceptions pass
    * through unwrapped.
    */
   public boolean isDeleted() throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isDeleted_152, null, 8099807911319441201L);
         return ((Boolean)obj).booleanValue();
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Takes no arguments and unboxes the Boolean reply.
    */
   public boolean isDestroyed() throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isDestroyed_153, null, -1148092397092838689L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The Boolean reply is unboxed, and a ServiceException keeps its type.
    */
   public boolean isEmpty() throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isEmpty_154, null, 9136275027625107786L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the item and unboxes the Boolean reply.
    */
   public boolean isItemNameUnique(MetadataInterface item)
           throws ServiceException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(
                 this, $method_isItemNameUnique_155,
                 new Object[] {item}, -3120174108419834345L);

         return ((Boolean)result).booleanValue();
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ServiceException serviceException) {
         throw serviceException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception",
               exception);
      }
   }

   /**
    * The level is boxed and sent before the category. The Boolean reply is unboxed.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_isLoggingEnabled_156, new Object[]{new Integer(level), category}, 2969419144513885340L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The null initial value of obj is always overwritten before it is read, so it has no effect on
    * the result.
    */
   public boolean isObjectAlive() throws ServiceException, RemoteException {
      Object obj = null;
      try {
         obj = this.ref.invoke(this, $method_isObjectAlive_157, null, 8154455009868232890L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException and unboxes the Boolean reply.
    */
   public boolean isReadCompatible() throws RemoteException {
      Object obj = null;
      try {
         obj = this.ref.invoke(this, $method_isReadCompatible_158, null, -5239268838906397000L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Throwable implements Serializable, so the throwable is sent as a serialized copy together
    * with the boxed level and the two Strings.
    */
   public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
      try {
         this.ref.invoke(this, $method_logMessage_159, new Object[]{new Integer(level), category, message, throwable}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The one-String overload, which uses handle _160.
    */
   public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(this, $method_makeSubfolder_160, new Object[]{name}, -1592719522784438389L);
         return ((FolderInterface)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends name then description with handle _161 and casts the reply to FolderInterface.
    */
   public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(this, $method_makeSubfolder_161, new Object[]{name, description}, 9205646082851431090L);
         return ((FolderInterface)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * IllegalArgumentException is unchecked and passes through the RuntimeException clause. The int
    * type is boxed before the call.
    */
   public String mapNameToFilesystem(int type, String name, String extension) throws IllegalArgumentException, RemoteException {
      Object result;
      try {
         result = this.ref.invoke(this, $method_mapNameToFilesystem_162, new Object[]{new Integer(type), name, extension}, -2603739859729675193L);
         return ((String)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Same argument shape as mapNameToFilesystem, but it also declares ServiceException and catches
    * it by name.
    */
   public String mapUrlToFilesystem(int type, String url, String extension) throws ServiceException, IllegalArgumentException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_mapUrlToFilesystem_163, new Object[]{new Integer(type), url, extension}, 6144668774629123352L);
         return ((String)obj);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Takes no arguments and unboxes the Boolean reply.
    */
   public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
      Object obj;
      try {
         obj = this.ref.invoke(this, $method_moveMembersOnOverflow_164, null, -3017997695512880933L);
         return ((Boolean)obj).booleanValue();
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the destination folder and returns nothing.
    */
   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_moveTo_165, new Object[]{folder}, 7580459055171175779L);
      }
      catch (RuntimeException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw e;
      }
      catch (ServiceException e) {
         throw e;
      }
      catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   /**
    * Sends name then type and casts the reply to PublicObjectInterface.
    */
   public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException
   {
      Object result;
      try
      {
         result = this.ref.invoke(this, $method_newChild_166, new Object[]{name, type}, -8642708394687445570L);
         return ((PublicObjectInterface)result);
      }
      catch (RuntimeException runtimeException) {
         throw runtimeException;
      }
      catch (RemoteException remoteException) {
         throw remoteException;
      }
      catch (ServiceException serviceException) {
         throw serviceException;
      }
      catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Returns the reply uncast, since the declared type is Object.
    */
   public Object newServiceObject() throws ServiceException, RemoteException
   {
      Object result;
      try
      {
         result = this.ref.invoke(this, $method_newServiceObject_167, null, -1437652691020425890L);

         return result;
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * No arguments and no result. The server does the work.
    */
   public void refresh() throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_refresh_168, null, -1839555486148286050L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the entry, using the handle resolved from MetadataInterface.
    */
   public void removeAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeAccessControl_169, new Object[]{accessControlEntry}, -1862049023385373997L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the association with the MMFolderInterface handle.
    */
   public void removeAssociation(MetadataInterface association) throws ServiceException,
         RemoteException {
      try {
         this.ref.invoke(
               this, $method_removeAssociation_170,
               new Object[] {association}, -8758338492709473604L);
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ServiceException serviceException) {
         throw serviceException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception",
               exception);
      }
   }

   /**
    * Forwards the child through the MutableContainerInterface handle.
    */
   public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeChild_171, new Object[]{child}, -8864067691836523255L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The fully written DocumentInterface type matches the type used in the removeDocument lookup.
    */
   public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeDocument_172, new Object[]{document}, -626157738803042824L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the extension name as the only argument.
    */
   public void removeExtension(String name) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeExtension_173, new Object[]{name}, -2243322018182452874L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the group as the only argument.
    */
   public void removeGroup(GroupInterface group) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeGroup_174, new Object[]{group}, -3683212088916611931L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the component as the only argument.
    */
   public void removeImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeImplementor_175, new Object[]{component}, -4242807329324674108L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the item with the FolderInterface handle.
    */
   public void removeItem(MetadataInterface item) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeItem_176, new Object[]{item}, 6453807741325920756L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Declares only RemoteException, so there is no ServiceException clause.
    */
   public void removeKeyword(String keyword) throws RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeKeyword_177, new Object[]{keyword}, -2945422562335956220L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the property as the only argument.
    */
   public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeObjectProperty_178, new Object[]{property}, 8562020026125038827L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The two lists are sent in parameter order, principals first.
    */
   public void removePermissions(List principals, List permissions) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removePermissions_179, new Object[]{principals, permissions}, -1430451686368349931L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the prompt as the only argument.
    */
   public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removePrompt_180, new Object[]{prompt}, 4878571439251676625L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the property set as the only argument.
    */
   public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removePropertySet_181, new Object[]{propertySet}, -1762761268643204279L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the Responsibility value as the only argument.
    */
   public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeResponsibleParty_182, new Object[]{responsibility}, 4830765569045425021L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the subfolder name as a String.
    */
   public void removeSubfolder(String name) throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_removeSubfolder_183, new Object[]{name}, -740700155480035133L);
      }
      catch (RuntimeException runtimeException)
      {
         throw runtimeException;
      }
      catch (RemoteException remoteException)
      {
         throw remoteException;
      }
      catch (ServiceException serviceException)
      {
         throw serviceException;
      }
      catch (Exception exception)
      {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }


  /**
   * This is the last group of handle fields. The static block still assigns them, and they too
   * must stay without initializers.
   */
  private static Method $method_removeUsedByPrototype_184;
  private static Method $method_removeUserAttribute_185;
  private static Method $method_rollback_186;
  private static Method $method_setAttribute_187;
  private static Method $method_setAttributes_188;
  private static Method $method_setContentCreateDate_189;
  private static Method $method_setContentModifyDate_190;
  private static Method $method_setDeleted_191;
  private static Method $method_setDescription_192;
  private static Method $method_setDocuments_193;
  private static Method $method_setExtensions_194;
  private static Method $method_setFolderType_195;
  private static Method $method_setGUID_196;
  private static Method $method_setGeneralProperties_197;
  private static Method $method_setGroups_198;
  private static Method $method_setIndicatorDefined_199;
  private static Method $method_setKeywords_200;
  private static Method $method_setMMAttribute_201;
  private static Method $method_setMMAttributes_202;
  private static Method $method_setMMUserAttributes_203;
  private static Method $method_setName_204;
  private static Method $method_setObjectProperties_205;
  private static Method $method_setOwner_206;
  private static Method $method_setPermission_207;
  private static Method $method_setPrimaryPropertyGroup_208;
  private static Method $method_setPrompt_209;
  private static Method $method_setPrompts_210;
  private static Method $method_setProperties_211;
  private static Method $method_setRemarksList_212;
  private static Method $method_setRepository_213;
  private static Method $method_setUserProperties_214;
  private static Method $method_setUsingPrototype_215;
  private static Method $method_startTransaction_216;
  private static Method $method_toByteArray_217;
  private static Method $method_transactionEvent_218;
  private static Method $method_uncheckout_219;
  private static Method $method_update_220;
  private static Method $method_updateFromBag_221;
  private static Method $method_version_222;

  /**
   * Sends the metadata argument and returns nothing.
   */
  public void removeUsedByPrototype(MetadataInterface paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_184, new Object[] { paramArg1 }, -4720865520760467769L);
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
   * Sends the key with the MMFolderInterface handle.
   */
  public void removeUserAttribute(String key) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_removeUserAttribute_185, new Object[] { key }, 8882137528149707820L);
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
   * No arguments and no result.
   */
  public void rollback() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_rollback_186, null, -2202008398766919932L);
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
   * Arguments are packed as name, then value, the same order as in addAttribute.
   */
  public void setAttribute(String name, String value) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setAttribute_187, new Object[] { name, value }, -2458388572954640062L);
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
   * The map travels as a single argument.
   */
  public void setAttributes(Map attributes) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setAttributes_188, new Object[] { attributes }, 8200640145628384533L);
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
   * Sends the Date. Unless it is a remote object, the server receives a serialized copy.
   */
  public void setContentCreateDate(Date date) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setContentCreateDate_189, new Object[] { date }, -3026614709938785542L);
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
   * Sends the Date and returns nothing.
   */
  public void setContentModifyDate(Date date) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setContentModifyDate_190, new Object[] { date }, -5147168707197780719L);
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
   * Declares only RemoteException and takes no arguments.
   */
  public void setDeleted() throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_setDeleted_191, null, -5004225688189518098L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and sends one String.
   */
  public void setDescription(String description) throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_setDescription_192, new Object[] { description }, 1187524813690193809L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the list as one argument.
   */
  public void setDocuments(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setDocuments_193, new Object[] { paramArg1 }, 4887713659993296414L);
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
   * Sends the list as one argument.
   */
  public void setExtensions(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setExtensions_194, new Object[] { paramArg1 }, -8569115626697169622L);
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
   * Sends the type String with the FolderInterface handle.
   */
  public void setFolderType(String folderType) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setFolderType_195, new Object[] { folderType }, -7787676360753664499L);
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
   * IllegalStateException is unchecked, so only runtime and remote exceptions pass through
   * unwrapped.
   */
  public void setGUID(String guid) throws IllegalStateException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setGUID_196, new Object[] { guid }, -8022097097633271269L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uses the handle from MMMetadataInterface and sends the map.
   */
  public void setGeneralProperties(Map props) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setGeneralProperties_197, new Object[] { props }, -2076829255794239846L);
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
   * Sends the list as one argument.
   */
  public void setGroups(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setGroups_198, new Object[] { paramArg1 }, -9212897321217132214L);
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
   * Sends the String with the MMFolderInterface handle.
   */
  public void setIndicatorDefined(String indicatorDefined) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setIndicatorDefined_199, new Object[] { indicatorDefined }, -7479003955409908987L);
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
   * Sends the list as one argument.
   */
  public void setKeywords(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setKeywords_200, new Object[] { paramArg1 }, -1309350114524522354L);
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
   * Arguments are packed as sName, then value.
   */
  public void setMMAttribute(String sName, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_201, new Object[] { sName, value }, 1997335002187127042L);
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
   * Sends the map with the MMFolderInterface handle.
   */
  public void setMMAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_202, new Object[] { attributes }, -3453512166758049412L);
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
   * Sends the map as one argument.
   */
  public void setMMUserAttributes(Map userAttributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_203, new Object[] { userAttributes }, -6103154828678073158L);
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
   * Declares only RemoteException and sends the name.
   */
  public void setName(String name) throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_setName_204, new Object[] { name }, 1344297395548290975L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the list as one argument.
   */
  public void setObjectProperties(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setObjectProperties_205, new Object[] { paramArg1 }, 1537039905971296981L);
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
   * Sends the owner String with the MMFolderInterface handle.
   */
  public void setOwner(String owner) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setOwner_206, new Object[] { owner }, -5252102759142200383L);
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
   * Sends the identity and then the permission, matching the parameter order in the lookup.
   */
  public void setPermission(IdentityInterface paramArg1, PermissionInterface paramArg2) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setPermission_207, new Object[] { paramArg1, paramArg2 }, 3407969378909405818L);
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
   * Sends the property group as the only argument.
   */
  public void setPrimaryPropertyGroup(PropertyGroupInterface paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_208, new Object[] { paramArg1 }, 6416565585152718577L);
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
   * Sends the prompt as the only argument.
   */
  public void setPrompt(BaseOMRPromptInterface paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_209, new Object[] { paramArg1 }, -3546965409003434592L);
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
   * Sends the list as one argument.
   */
  public void setPrompts(List paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_210, new Object[] { paramArg1 }, -2684518266735598211L);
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
   * The throws list order differs from the other setters, but the catch chain is the same.
   */
  public void setProperties(Map properties) throws RemoteException, ServiceException
  {
    try {
      this.ref.invoke(this, $method_setProperties_211, new Object[] { properties }, -4406590306618415332L);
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
   * Sends the list as one argument.
   */
  public void setRemarksList(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setRemarksList_212, new Object[] { paramArg1 }, 3751382643998809091L);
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
   * Declares IllegalStateException, which is unchecked, so only RemoteException is caught as a
   * checked type.
   */
  public void setRepository(RepositoryInterface paramArg1) throws IllegalStateException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setRepository_213, new Object[] { paramArg1 }, -590793409437549854L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the map with the MMFolderInterface handle.
   */
  public void setUserProperties(Map userProperties) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setUserProperties_214, new Object[] { userProperties }, -2239297007928827940L);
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
   * Sends the prototype as the only argument.
   */
  public void setUsingPrototype(MetadataInterface paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setUsingPrototype_215, new Object[] { paramArg1 }, -8365965686737243589L);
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
   * Casts the reply to MetadataInterface.
   */
  public MetadataInterface startTransaction() throws ServiceException, RemoteException
  {
    try {
      Object $result = this.ref.invoke(this, $method_startTransaction_216, null, -689457942801763159L);
      return (MetadataInterface)$result; } catch (RuntimeException e) {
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
   * Declares only RemoteException and casts the reply to a byte array.
   */
  public byte[] toByteArray() throws RemoteException
  {
    try {
      Object $result = this.ref.invoke(this, $method_toByteArray_217, null, 8118768722891900725L);
      return (byte[])$result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and sends the metadata argument.
   */
  public void transactionEvent(MetadataInterface paramArg1) throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_transactionEvent_218, new Object[] { paramArg1 }, 8887735454357848532L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments and no result.
   */
  public void uncheckout() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_uncheckout_219, null, -5716341387863267811L);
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
   * No arguments and no result.
   */
  public void update() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_update_220, null, 1280084423979775606L);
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
   * Sends the property bag as the only argument.
   */
  public void updateFromBag(PropertyBagInterface paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_updateFromBag_221, new Object[] { paramArg1 }, 662849026219986492L);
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
   * No arguments and no result, using the last handle resolved in the static block.
   */
  public void version() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_version_222, null, 8832550225779068552L);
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
}
