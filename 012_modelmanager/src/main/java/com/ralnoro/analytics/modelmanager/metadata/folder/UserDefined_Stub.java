package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI proxy for a remote folder object. It extends java.rmi.server.RemoteStub and
 * declares the same remote interfaces as the server object, so callers can use it through any of
 * them. The class is final and has no state of its own beyond the shared static Method handles.
 * Every handle must resolve when the class is first initialized, or the stub cannot be loaded at
 * all.
 */
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface, MMFolderInterface, FolderInterface,
	PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * These handles are static, so all stub instances in one class loader share them, and they are
	 * set exactly once in the static initializer. The numeric suffix is a running index in
	 * alphabetical order of method name. It only keeps overloaded methods apart and plays no part
	 * in the lookup, which matches on name and exact parameter types.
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
	private static Method $method_addObjectProperty_17;
	/**
	 * Two handles with the same method name: suffix 17 is the PropertyInterface overload and
	 * suffix 18 is the four-String overload. Mixing up the two fields would send a call to the
	 * wrong signature.
	 */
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
	private static Method $method_getItemSublist_85;
	private static Method $method_getItemSublist_86;
	private static Method $method_getItems_87;
	private static Method $method_getItemsByClass_88;
	private static Method $method_getItemsByType_89;
	private static Method $method_getKeywords_90;
	private static Method $method_getLockedBy_91;
	private static Method $method_getMMAttribute_92;
	private static Method $method_getMMAttributes_93;
	private static Method $method_getMMPath_94;
	private static Method $method_getMMPath_95;
	private static Method $method_getMMUserAttributes_96;
	private static Method $method_getModifyDate_97;
	/**
	 * Suffix 112 is the single-argument getPermissions overload; the IdentityInterface plus
	 * String[] overload is filled in the static block under the next suffix.
	 */
	private static Method $method_getName_98;
	private static Method $method_getNote_99;
	private static Method $method_getNoteAsString_100;
	private static Method $method_getObjectProperties_101;
	private static Method $method_getObjectURI_102;
	private static Method $method_getOwner_103;
	private static Method $method_getParent_104;
	private static Method $method_getParentPath_105;
	private static Method $method_getParents_106;
	private static Method $method_getPath_107;
	private static Method $method_getPath_108;
	private static Method $method_getPathUrl_109;
	private static Method $method_getPaths_110;
	private static Method $method_getPermission_111;
	private static Method $method_getPermissions_112;
	/**
	 * This field follows the same running index as the assignments in the static block. Its name
	 * and suffix must match the assignment that fills it, or the handle stays null.
	 */
	private static Method $method_getState_132;
	
	// Resolves the reflective Method handles of the remote interface methods.
	static
	{
		// A single try covers every lookup. The first NoSuchMethodException skips all later
		// assignments and leaves those handles null. That partial state can never be seen, because
		// class initialization then fails and no instance of the stub can be created.
		try
		{
			// Every type reference in this block follows one pattern. The cached static field is
			// read first, and the lookup call runs only while that field is still null, with its
			// result stored back. So each type is resolved at most once, however many signatures
			// name it. A null parameter array is treated by Class.getMethod as an empty one, so
			// this lookup matches only the no-argument form of the method.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", null);
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addAccessControl",
					new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addAssociation",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// Two String parameters. Their roles cannot be told apart by the lookup, which only
			// checks that there are exactly two.
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// A single java.util.Map parameter. An implementation-specific map type in the
			// interface signature would not match the Map interface.
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// The parameter order is InputStream, String, Map. getMethod matches on order as well
			// as type, so any reordering makes class initialization fail.
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addBinaryAttachment",
					new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// The third parameter is the primitive boolean, not java.lang.Boolean. getMethod does
			// not box or unbox, so the wrapper type would fail to match.
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addBinaryFile",
					new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), boolean.class });
			// addChild is looked up on MutableContainerInterface, which is not among the
			// interfaces this class lists. getMethod searches an interface's superinterfaces as
			// well, but here the lookup names this type directly, so it must be loadable on the
			// client.
			$method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
					"addChild",
					new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			$method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addDocument",
					new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			// Three String parameters. Adding or removing one in the interface makes this lookup
			// fail at class initialization.
			$method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addExtension",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addGroup",
					new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addHistory",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addImplementor",
					new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			// The parameter is MetadataInterface, although the lookup is made on FolderInterface.
			$method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"addItem",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addKeyword",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addNote",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The single-argument addObjectProperty overload. Class.getMethod matches parameter
			// types exactly, so this binds only to the PropertyInterface form. It never binds to a
			// method that accepts a supertype or subtype of it.
			$method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addObjectProperty",
					new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			// The four-String addObjectProperty overload. All four parameters share one type, so a
			// change in their meaning or order upstream would still resolve here without error.
			// Only the count of four is checked.
			$method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addObjectProperty",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Two java.util.List parameters. The lookup sees only the erased types, so generic
			// element types play no part in matching.
			$method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addPermissions",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(
					"addProcessorInterface",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
			// The parameter type is in the prompt subpackage of metadata, and its class name must
			// match exactly for the lookup to resolve.
			$method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addPrompt",
					new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addPropertySet",
					new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addRemark",
					new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
			// The parameter is Responsibility, a class name without the Interface suffix, from the
			// publicobject package.
			$method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addResponsibleParty",
					new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			// The subfolder is passed as FolderInterface. The same type is used as both the owner
			// of the lookup and the parameter.
			$method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"addSubfolder",
					new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			// The first parameter is ReaderAdapter from com.ralnoro.io, not java.io.Reader. A
			// Reader-based signature would not match.
			$method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addTextAttachment",
					new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// Like addTextAttachment, this takes ReaderAdapter first, but the third parameter is a
			// primitive boolean rather than a Map.
			$method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"addTextFile",
					new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), boolean.class });
			// The only parameter type is MetadataInterface. Any narrower or wider type in the
			// interface declaration would fail to match.
			$method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addTransactionListener",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// Takes MetadataInterface. removeUsedByPrototype below has the same shape under a
			// different name.
			$method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"addUsedByPrototype",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", null);
			$method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", null);
			$method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", null);
			// The parameter order is FolderInterface then String. The destination type must be
			// FolderInterface exactly; MMFolderInterface would not match.
			$method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"copyTo",
					new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"countAssociatedObjects",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", null);
			$method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"deleteAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"deleteAttributes",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// deleteItem takes MetadataInterface, while deleteSubfolder below takes a String. The
			// two are not overloads of each other.
			$method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"deleteItem",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// A single String parameter. This differs from addSubfolder, which takes a
			// FolderInterface.
			$method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"deleteSubfolder",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", null);
			// The four findParent lookups that start here are all no-argument methods on
			// MMFolderInterface.
			$method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", null);
			$method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", null);
			$method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", null);
			$method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", null);
			$method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", null);
			// getAllPropertiesMap is looked up on MMMetadataInterface, another type this class
			// does not list directly. That type must be loadable wherever the stub is initialized.
			$method_getAllPropertiesMap_46 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", null);
			$method_getAssociatedObjects_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getAssociatedObjects",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttachmentContent_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getAttachmentContent",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttribute_49 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttributes_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", null);
			// getAuthorizationUtil takes no arguments, so the null parameter array applies.
			$method_getAuthorizationUtil_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", null);
			$method_getBinaryAttachment_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getBinaryAttachment",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getBinaryFile_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getBinaryFile",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The index parameter is the primitive int, named with int.class because primitive
			// types cannot be resolved from a class name.
			$method_getChildAt_54 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(
					"getChildAt",
					new Class[] { int.class });
			$method_getChildCount_55 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", null);
			// The no-argument getChildren. The String overload follows with the next suffix, and
			// both are looked up on PublicObjectContainerInterface.
			$method_getChildren_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", null);
			// The String overload of getChildren. It is kept apart from the no-argument form only
			// by its parameter array.
			$method_getChildren_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(
					"getChildren",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getComparator comes from MMMetadataInterface, like getAllPropertiesMap and the
			// general-properties pair.
			$method_getComparator_58 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", null);
			$method_getContainer_59 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", null);
			$method_getContent_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getContent",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The content date getters on FolderInterface take no arguments. Their setters further
			// down take java.util.Date.
			$method_getContentCreateDate_61 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", null);
			$method_getContentInfo_62 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", null);
			// A primitive boolean parameter. The Boolean wrapper would not match.
			$method_getContentItems_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getContentItems",
					new Class[] { boolean.class });
			$method_getContentModifyDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", null);
			$method_getCreateDate_65 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", null);
			$method_getDescription_66 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", null);
			$method_getDocuments_67 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", null);
			$method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", null);
			$method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", null);
			$method_getExtensions_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", null);
			$method_getFolderTemplate_71 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getFolderTemplate", null);
			$method_getFolderType_72 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", null);
			$method_getGUID_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", null);
			// A no-argument lookup on MMMetadataInterface. The setter counterpart, which takes a
			// Map, is resolved further down on the same interface.
			$method_getGeneralProperties_74 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", null);
			$method_getGroups_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", null);
			$method_getHistory_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", null);
			$method_getHistoryAsString_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", null);
			$method_getIdentifier_78 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", null);
			$method_getIdentities_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", null);
			$method_getImplementors_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", null);
			$method_getIndicatorDefined_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", null);
			$method_getItem_82 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getItem",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The parameter order is String then Class. java.lang.Class itself is a parameter type
			// here and is resolved by name like any other class.
			$method_getItemByClass_83 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getItemByClass",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			// Two String parameters. Only the count and the types are checked, so a swap in their
			// meaning would not be caught by this lookup.
			$method_getItemByType_84 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getItemByType",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The two-int form of getItemSublist. Primitive parameters are named with int.class
			// because a primitive type cannot be loaded by name the way the class types here are.
			$method_getItemSublist_85 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] {
					int.class, int.class });
			// The three-argument getItemSublist adds a String after the two ints. Parameter order
			// is part of the match, so a String first would not resolve.
			$method_getItemSublist_86 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getItemSublist",
					new Class[] { int.class, int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getItems_87 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", null);
			// Takes a single java.lang.Class. The String-keyed getItemsByType that follows is a
			// separate method, not an overload.
			$method_getItemsByClass_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getItemsByClass",
					new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemsByType_89 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getItemsByType",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getKeywords_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", null);
			$method_getLockedBy_91 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", null);
			$method_getMMAttribute_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getMMAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMAttributes_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", null);
			// The no-argument getMMPath. The String overload follows with the next suffix on the
			// same interface.
			$method_getMMPath_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", null);
			// The String overload of getMMPath. It differs from the previous handle only in its
			// parameter array.
			$method_getMMPath_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getMMPath",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// No-argument lookup. setMMUserAttributes below takes a Map.
			$method_getMMUserAttributes_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", null);
			$method_getModifyDate_97 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", null);
			$method_getName_98 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", null);
			$method_getNote_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", null);
			$method_getNoteAsString_100 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", null);
			$method_getObjectProperties_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", null);
			$method_getObjectURI_102 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", null);
			$method_getOwner_103 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", null);
			$method_getParent_104 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", null);
			$method_getParentPath_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getParentPath",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getParents_106 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", null);
			// The no-argument getPath is looked up on FolderInterface. The String overload that
			// follows is looked up on MetadataInterface, so the two overloads come from different
			// interfaces. Moving either lookup to the other interface only works if that interface
			// also declares or inherits the method.
			$method_getPath_107 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", null);
			// The String overload of getPath, resolved on MetadataInterface rather than
			// FolderInterface like the no-argument form above it.
			$method_getPath_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getPath",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPathUrl_109 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", null);
			$method_getPaths_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getPaths",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Two parameters, IdentityInterface then PermissionInterface. Both types must be
			// loadable for class initialization to succeed.
			$method_getPermission_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getPermission",
					new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			// The single-argument getPermissions, taking only an IdentityInterface. It shares its
			// name with the next handle and is separated from it only by the parameter count.
			$method_getPermissions_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getPermissions",
					new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
			// "[Ljava.lang.String;" is the name form of String[] that class loading accepts.
			// Written as "java.lang.String[]" it would fail to resolve. The String[] second
			// parameter is the only thing separating this lookup from the single-argument
			// getPermissions overload just above. Dropping it would bind both fields to the same
			// method.
			$method_getPermissions_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getPermissions",
					new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
			$method_getPreviousVersionNames_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", null);
			$method_getPrimaryPropertyGroup_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", null);
			$method_getProcessorInterface_116 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(
					"getProcessorInterface",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPrompt_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", null);
			$method_getPrompts_118 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", null);
			// Looked up on MMFolderInterface. Its setter takes a Map.
			$method_getProperties_119 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", null);
			$method_getPropertyBag_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", null);
			$method_getPropertySets_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", null);
			$method_getPropertyTemplateName_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", null);
			$method_getReadableUrl_123 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", null);
			$method_getRemarksList_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", null);
			$method_getReposId_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", null);
			$method_getReposKey_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", null);
			$method_getRepository_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", null);
			$method_getRepositoryEntity_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", null);
			$method_getRepositoryName_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", null);
			$method_getResourceFolder_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getResourceFolder", null);
			$method_getResponsibleParties_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", null);
			$method_getState_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", null);
			$method_getSubfolder_133 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"getSubfolder",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The no-argument getSubfolders comes from FolderInterface. The boolean overload that
			// follows comes from MMFolderInterface.
			$method_getSubfolders_134 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", null);
			// The boolean overload of getSubfolders on MMFolderInterface. boolean.class names the
			// primitive type directly, and a java.lang.Boolean parameter would not match it.
			$method_getSubfolders_135 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getSubfolders",
					new Class[] { boolean.class });
			$method_getTextAttachment_136 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getTextAttachment",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTextFile_137 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"getTextFile",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTotalNumberOfItems_138 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", null);
			$method_getTrackingId_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", null);
			$method_getType_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", null);
			$method_getTypeDescriptor_141 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", null);
			$method_getUsageVersion_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", null);
			$method_getUsedByPrototypes_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", null);
			// No-argument lookup on MMFolderInterface. setUserProperties takes a Map.
			$method_getUserProperties_144 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", null);
			$method_getUsingPrototype_145 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", null);
			$method_getVersion_146 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"getVersion",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Two String parameters. hasDuplicateSubfolder below takes only one.
			$method_hasDuplicate_147 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"hasDuplicate",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// A single String parameter, unlike the two-String hasDuplicate above.
			$method_hasDuplicateSubfolder_148 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"hasDuplicateSubfolder",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The parameter order is PublicObjectInterface then the primitive int. Looked up on
			// MutableContainerInterface like addChild and removeChild.
			$method_insertChild_149 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
					"insertChild",
					new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), int.class });
			$method_isAuthorized_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"isAuthorized",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isCompatible_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", null);
			$method_isDeleted_152 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", null);
			$method_isDestroyed_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", null);
			$method_isEmpty_154 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", null);
			// The parameter is MetadataInterface, not a name String, even though the method name
			// refers to a name.
			$method_isItemNameUnique_155 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"isItemNameUnique",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// The int comes before the String. With a primitive first, a reversed order cannot
			// match by accident.
			$method_isLoggingEnabled_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"isLoggingEnabled",
					new Class[] { int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isObjectAlive_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", null);
			$method_isReadCompatible_158 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", null);
			// The parameter order is int, String, String, Throwable. Throwable is resolved by name
			// like the other class types, and the primitive int is given directly.
			$method_logMessage_159 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"logMessage",
					new Class[] { int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
			// The one-String makeSubfolder. The two-String overload follows with the next suffix.
			$method_makeSubfolder_160 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"makeSubfolder",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The two-String makeSubfolder. Both parameters are String, so only the count of two
			// separates it from the overload above.
			$method_makeSubfolder_161 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"makeSubfolder",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The parameter order is int, String, String. The same shape is used by
			// mapUrlToFilesystem below.
			$method_mapNameToFilesystem_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"mapNameToFilesystem",
					new Class[] { int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The same parameter shape as mapNameToFilesystem: the primitive int, then two
			// Strings.
			$method_mapUrlToFilesystem_163 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"mapUrlToFilesystem",
					new Class[] { int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_moveMembersOnOverflow_164 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", null);
			// The destination is FolderInterface, as with copyTo, but there is no String
			// parameter.
			$method_moveTo_165 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"moveTo",
					new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			// newChild is looked up on PublicObjectContainerInterface and takes two Strings. Only
			// the count and type of the parameters are matched.
			$method_newChild_166 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(
					"newChild",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_newServiceObject_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", null);
			$method_refresh_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", null);
			$method_removeAccessControl_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeAccessControl",
					new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			$method_removeAssociation_170 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"removeAssociation",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// Looked up on MutableContainerInterface. The parameter is PublicObjectInterface, the
			// same as addChild.
			$method_removeChild_171 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
					"com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
					"removeChild",
					new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			$method_removeDocument_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeDocument",
					new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			$method_removeExtension_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeExtension",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeGroup_174 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeGroup",
					new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_removeImplementor_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeImplementor",
					new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			// removeItem takes MetadataInterface, the same shape as deleteItem.
			$method_removeItem_176 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"removeItem",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeKeyword_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeKeyword",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeObjectProperty_178 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeObjectProperty",
					new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			// Two List parameters, the same erased shape as addPermissions.
			$method_removePermissions_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removePermissions",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// The parameter uses the same prompt type as addPrompt and setPrompt.
			$method_removePrompt_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removePrompt",
					new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_removePropertySet_181 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removePropertySet",
					new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_removeResponsibleParty_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeResponsibleParty",
					new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			$method_removeSubfolder_183 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"removeSubfolder",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeUsedByPrototype_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"removeUsedByPrototype",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeUserAttribute_185 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"removeUserAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_rollback_186 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", null);
			// Two String parameters, the same shape as addAttribute. A separate handle is needed
			// because the name differs.
			$method_setAttribute_187 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setAttributes_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setAttributes",
					new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// java.util.Date is the exact type. A java.sql.Date parameter would not match.
			$method_setContentCreateDate_189 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"setContentCreateDate",
					new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			// Same shape as setContentCreateDate: one java.util.Date.
			$method_setContentModifyDate_190 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"setContentModifyDate",
					new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setDeleted_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", null);
			$method_setDescription_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setDescription",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setDocuments_193 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setDocuments",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setExtensions_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setExtensions",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setFolderType_195 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
					"com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
					"setFolderType",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setGUID_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setGUID",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The setter on MMMetadataInterface takes a Map, while getGeneralProperties above
			// takes nothing.
			$method_setGeneralProperties_197 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(
					"setGeneralProperties",
					new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setGroups_198 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setGroups",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// Takes a single String. getIndicatorDefined above takes nothing.
			$method_setIndicatorDefined_199 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setIndicatorDefined",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setKeywords_200 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setKeywords",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// Two Strings on MMFolderInterface. This is separate from setAttribute on
			// MetadataInterface even though the parameter shape is the same.
			$method_setMMAttribute_201 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setMMAttribute",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setMMAttributes_202 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setMMAttributes",
					new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setMMUserAttributes_203 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setMMUserAttributes",
					new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setName_204 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setName",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setObjectProperties_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setObjectProperties",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setOwner_206 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setOwner",
					new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The parameter order is IdentityInterface then PermissionInterface, matching
			// getPermission. PermissionInterface is in the security package, not the metadata
			// package.
			$method_setPermission_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setPermission",
					new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_setPrimaryPropertyGroup_208 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setPrimaryPropertyGroup",
					new Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
			$method_setPrompt_209 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setPrompt",
					new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_setPrompts_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setPrompts",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setProperties_211 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setProperties",
					new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setRemarksList_212 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setRemarksList",
					new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// The parameter is RepositoryInterface from the information package, one level above
			// metadata.
			$method_setRepository_213 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setRepository",
					new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
			$method_setUserProperties_214 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
					"com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
					"setUserProperties",
					new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setUsingPrototype_215 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"setUsingPrototype",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// startTransaction takes no arguments. Commit and rollback are resolved separately.
			$method_startTransaction_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", null);
			$method_toByteArray_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", null);
			// Takes MetadataInterface, the same type used by addTransactionListener.
			$method_transactionEvent_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"transactionEvent",
					new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_uncheckout_219 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", null);
			$method_update_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", null);
			// The parameter type is in the propertybag subpackage and must be loadable on the
			// client.
			$method_updateFromBag_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
					"updateFromBag",
					new Class[] { class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
			// The last lookup. It is reached only if every earlier lookup succeeded.
			$method_version_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
					"com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", null);
		}
		catch (final NoSuchMethodException e)
		{
			// Throwing an Error here, rather than wrapping the exception, means the JVM passes it
			// on unchanged and marks the class as failed. Any later attempt to use the class in
			// the same loader then fails with NoClassDefFoundError, not this error. The message
			// names no method and the original exception is dropped, so the failing lookup can
			// only be found by checking each name and parameter list below against the interfaces
			// on the classpath.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}
}
