/*
 * Forwards every call on a folder-like resource object across Java RMI. Each public method packs
 * its arguments into an Object array, boxing int and boolean values, and hands them to the
 * inherited RemoteRef together with a static Method handle and a fixed long operation hash. The
 * handles are resolved once in the static initializer from the implemented interfaces, so every
 * call depends on that block having completed. Results come back as Object and are cast or unboxed
 * to the declared return type. Exceptions from invoke all pass through one fixed catch sequence:
 * runtime exceptions and the declared checked exceptions are rethrown unchanged, and anything else
 * is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.MutableContainerInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.security.PermissionInterface;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Stub class for remote resource folder access.
 * Holds the reflective method handles used to dispatch remote calls, along with
 * cached class references used by the stub's marshalling code.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Fixed value for the Serializable contract that RemoteStub brings in. A stub instance is
     * serialized when it is handed to another process, and both ends must compute the same
     * serialVersionUID for the class. Changing the 2 on one side only makes peers built with the
     * old value reject the stream with InvalidClassException.
     */
    private final static long serialVersionUID = 2;

    /**
     * One static Method handle per remote operation, 231 in all, numbered 0 to 230 and ordered by
     * method name by character code, so upper case sorts first: getKSDataset precedes getKeywords.
     * The number only keeps overloads apart. Each field stays null until the static initializer
     * assigns it. The matching method below then passes it to RemoteRef.invoke as the identity of
     * the call.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_add_0;
    @SuppressWarnings("rawtypes")
	private static Method $method_addAccessControl_1;
    @SuppressWarnings("rawtypes")
	private static Method $method_addAssociation_2;
    @SuppressWarnings("rawtypes")
	private static Method $method_addAttribute_3;
    @SuppressWarnings("rawtypes")
	private static Method $method_addAttributes_4;
    @SuppressWarnings("rawtypes")
	private static Method $method_addBinaryAttachment_5;
    @SuppressWarnings("rawtypes")
	private static Method $method_addBinaryFile_6;
    @SuppressWarnings("rawtypes")
	private static Method $method_addChild_7;
    @SuppressWarnings("rawtypes")
	private static Method $method_addDocument_8;
    @SuppressWarnings("rawtypes")
	private static Method $method_addExtension_9;
    @SuppressWarnings("rawtypes")
	private static Method $method_addGroup_10;
    @SuppressWarnings("rawtypes")
	private static Method $method_addHistory_11;
    @SuppressWarnings("rawtypes")
	private static Method $method_addImplementor_12;
    @SuppressWarnings("rawtypes")
	private static Method $method_addItem_13;
    @SuppressWarnings("rawtypes")
	private static Method $method_addKeyword_14;
    @SuppressWarnings("rawtypes")
	private static Method $method_addNewItem_15;
    @SuppressWarnings("rawtypes")
	private static Method $method_addNote_16;
    @SuppressWarnings("rawtypes")
	private static Method $method_addObjectProperty_17;
    /**
     * Second addObjectProperty handle. Suffix 17 belongs to the PropertyInterface form and 18 to
     * the four-String form. Each overload body must use its own handle and hash, or the remote
     * side receives the other signature.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_addObjectProperty_18;
    @SuppressWarnings("rawtypes")
	private static Method $method_addPermissions_19;
    @SuppressWarnings("rawtypes")
	private static Method $method_addProcessorInterface_20;
    @SuppressWarnings("rawtypes")
	private static Method $method_addPrompt_21;
    @SuppressWarnings("rawtypes")
	private static Method $method_addPropertySet_22;
    @SuppressWarnings("rawtypes")
	private static Method $method_addRemark_23;
    @SuppressWarnings("rawtypes")
	private static Method $method_addResponsibleParty_24;
    @SuppressWarnings("rawtypes")
	private static Method $method_addSubfolder_25;
    @SuppressWarnings("rawtypes")
	private static Method $method_addTextAttachment_26;
    @SuppressWarnings("rawtypes")
	private static Method $method_addTextFile_27;
    @SuppressWarnings("rawtypes")
	private static Method $method_addTransactionListener_28;
    @SuppressWarnings("rawtypes")
	private static Method $method_addUsedByPrototype_29;
    @SuppressWarnings("rawtypes")
	private static Method $method_checkin_30;
    @SuppressWarnings("rawtypes")
	private static Method $method_checkout_31;
    @SuppressWarnings("rawtypes")
	private static Method $method_commit_32;
    @SuppressWarnings("rawtypes")
	private static Method $method_copyTo_33;
    @SuppressWarnings("rawtypes")
	private static Method $method_countAssociatedObjects_34;
    @SuppressWarnings("rawtypes")
	private static Method $method_delete_35;
    @SuppressWarnings("rawtypes")
	private static Method $method_deleteAttribute_36;
    @SuppressWarnings("rawtypes")
	private static Method $method_deleteAttributes_37;
    @SuppressWarnings("rawtypes")
	private static Method $method_deleteItem_38;
    @SuppressWarnings("rawtypes")
	private static Method $method_deleteSubfolder_39;
    @SuppressWarnings("rawtypes")
	private static Method $method_destroy_40;
    @SuppressWarnings("rawtypes")
	private static Method $method_findParentLifecycle_41;
    @SuppressWarnings("rawtypes")
	private static Method $method_findParentObject_42;
    @SuppressWarnings("rawtypes")
	private static Method $method_findParentProject_43;
    @SuppressWarnings("rawtypes")
	private static Method $method_findParentVersion_44;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAccessControls_45;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAllPropertiesMap_46;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAssociatedObjects_47;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAttachmentContent_48;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAttribute_49;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAttributes_50;
    @SuppressWarnings("rawtypes")
	private static Method $method_getAuthorizationUtil_51;
    @SuppressWarnings("rawtypes")
	private static Method $method_getBinaryAttachment_52;
    @SuppressWarnings("rawtypes")
	private static Method $method_getBinaryFile_53;
    @SuppressWarnings("rawtypes")
	private static Method $method_getChildAt_54;
    @SuppressWarnings("rawtypes")
	private static Method $method_getChildCount_55;
    @SuppressWarnings("rawtypes")
	private static Method $method_getChildren_56;
    /**
     * getChildren exists twice: _56 with no parameters and _57 taking a String. Both are looked up
     * on PublicObjectContainerInterface.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getChildren_57;
    @SuppressWarnings("rawtypes")
	private static Method $method_getComparator_58;
    @SuppressWarnings("rawtypes")
	private static Method $method_getContainer_59;
    @SuppressWarnings("rawtypes")
	private static Method $method_getContent_60;
    @SuppressWarnings("rawtypes")
	private static Method $method_getContentCreateDate_61;
    @SuppressWarnings("rawtypes")
	private static Method $method_getContentInfo_62;
    @SuppressWarnings("rawtypes")
	private static Method $method_getContentItems_63;
    @SuppressWarnings("rawtypes")
	private static Method $method_getContentModifyDate_64;
    @SuppressWarnings("rawtypes")
	private static Method $method_getCreateDate_65;
    /**
     * These ResourceInterface dataset operations (_66, _67, _92, _94, _127, _137, _138, _147) are
     * the only handles resolved against ResourceInterface. The rest come from the folder, metadata
     * and public-object interfaces.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getDatasourceDeviationDataset_66;
    @SuppressWarnings("rawtypes")
	private static Method $method_getDatasourceSummaryDataset_67;
    @SuppressWarnings("rawtypes")
	private static Method $method_getDescription_68;
    @SuppressWarnings("rawtypes")
	private static Method $method_getDocuments_69;
    @SuppressWarnings("rawtypes")
	private static Method $method_getEntityKey_70;
    @SuppressWarnings("rawtypes")
	private static Method $method_getEntityURL_71;
    @SuppressWarnings("rawtypes")
	private static Method $method_getExtensions_72;
    @SuppressWarnings("rawtypes")
	private static Method $method_getFolderTemplate_73;
    @SuppressWarnings("rawtypes")
	private static Method $method_getFolderType_74;
    @SuppressWarnings("rawtypes")
	private static Method $method_getGUID_75;
    @SuppressWarnings("rawtypes")
	private static Method $method_getGeneralProperties_76;
    @SuppressWarnings("rawtypes")
	private static Method $method_getGroups_77;
    @SuppressWarnings("rawtypes")
	private static Method $method_getHistory_78;
    @SuppressWarnings("rawtypes")
	private static Method $method_getHistoryAsString_79;
    @SuppressWarnings("rawtypes")
	private static Method $method_getIdentifier_80;
    @SuppressWarnings("rawtypes")
	private static Method $method_getIdentities_81;
    @SuppressWarnings("rawtypes")
	private static Method $method_getImplementors_82;
    @SuppressWarnings("rawtypes")
	private static Method $method_getIndicatorDefined_83;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItem_84;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemByClass_85;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemByType_86;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemSublist_87;
    /**
     * getItemSublist _87 takes two ints and _88 adds a String. In both the ints are boxed into
     * Integer objects when the call is built.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemSublist_88;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItems_89;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemsByClass_90;
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemsByType_91;
    @SuppressWarnings("rawtypes")
	private static Method $method_getKSDataset_92;
    @SuppressWarnings("rawtypes")
	private static Method $method_getKeywords_93;
    @SuppressWarnings("rawtypes")
	private static Method $method_getLiftDataset_94;
    @SuppressWarnings("rawtypes")
	private static Method $method_getLockedBy_95;
    @SuppressWarnings("rawtypes")
	private static Method $method_getMMAttribute_96;
    @SuppressWarnings("rawtypes")
	private static Method $method_getMMAttributes_97;
    @SuppressWarnings("rawtypes")
	private static Method $method_getMMPath_98;
    /**
     * getMMPath _98 has no parameters and _99 takes one String. Their methods declare different
     * exceptions: only the no-argument form lets ServiceException through unwrapped.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getMMPath_99;
    @SuppressWarnings("rawtypes")
	private static Method $method_getMMUserAttributes_100;
    @SuppressWarnings("rawtypes")
	private static Method $method_getModifyDate_101;
    @SuppressWarnings("rawtypes")
	private static Method $method_getName_102;
    @SuppressWarnings("rawtypes")
	private static Method $method_getNote_103;
    @SuppressWarnings("rawtypes")
	private static Method $method_getNoteAsString_104;
    @SuppressWarnings("rawtypes")
	private static Method $method_getObjectProperties_105;
    @SuppressWarnings("rawtypes")
	private static Method $method_getObjectURI_106;
    @SuppressWarnings("rawtypes")
	private static Method $method_getOwner_107;
    @SuppressWarnings("rawtypes")
	private static Method $method_getParent_108;
    @SuppressWarnings("rawtypes")
	private static Method $method_getParentPath_109;
    @SuppressWarnings("rawtypes")
	private static Method $method_getParents_110;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPath_111;
    /**
     * getPath _111 is the no-argument FolderInterface method, while _112 is the MetadataInterface
     * method taking a String. Each is resolved against its own interface.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getPath_112;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPathUrl_113;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPaths_114;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPermission_115;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPermissions_116;
    /**
     * getPermissions _116 takes an identity. _117 takes an identity plus a String array and is
     * looked up with String[].class.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getPermissions_117;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPreviousVersionNames_118;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPrimaryPropertyGroup_119;
    @SuppressWarnings("rawtypes")
	private static Method $method_getProcessorInterface_120;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPrompt_121;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPrompts_122;
    @SuppressWarnings("rawtypes")
	private static Method $method_getProperties_123;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPropertyBag_124;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPropertySets_125;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPropertyTemplateName_126;
    @SuppressWarnings("rawtypes")
	private static Method $method_getROCDataset_127;
    @SuppressWarnings("rawtypes")
	private static Method $method_getReadableUrl_128;
    @SuppressWarnings("rawtypes")
	private static Method $method_getRemarksList_129;
    @SuppressWarnings("rawtypes")
	private static Method $method_getReposId_130;
    @SuppressWarnings("rawtypes")
	private static Method $method_getReposKey_131;
    @SuppressWarnings("rawtypes")
	private static Method $method_getRepository_132;
    @SuppressWarnings("rawtypes")
	private static Method $method_getRepositoryEntity_133;
    @SuppressWarnings("rawtypes")
	private static Method $method_getRepositoryName_134;
    @SuppressWarnings("rawtypes")
	private static Method $method_getResourceFolder_135;
    @SuppressWarnings("rawtypes")
	private static Method $method_getResponsibleParties_136;
    @SuppressWarnings("rawtypes")
	private static Method $method_getStabilityDeviationDataset_137;
    @SuppressWarnings("rawtypes")
	private static Method $method_getStabilitySummaryDataset_138;
    @SuppressWarnings("rawtypes")
	private static Method $method_getState_139;
    @SuppressWarnings("rawtypes")
	private static Method $method_getSubfolder_140;
    @SuppressWarnings("rawtypes")
	private static Method $method_getSubfolders_141;
    /**
     * getSubfolders _141 is the no-argument FolderInterface form. _142 is the MMFolderInterface
     * form with a boolean parameter.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getSubfolders_142;
    @SuppressWarnings("rawtypes")
	private static Method $method_getTextAttachment_143;
    @SuppressWarnings("rawtypes")
	private static Method $method_getTextFile_144;
    @SuppressWarnings("rawtypes")
	private static Method $method_getTotalNumberOfItems_145;
    @SuppressWarnings("rawtypes")
	private static Method $method_getTrackingId_146;
    @SuppressWarnings("rawtypes")
	private static Method $method_getTrainingDataSummaryDataset_147;
    @SuppressWarnings("rawtypes")
	private static Method $method_getType_148;
    @SuppressWarnings("rawtypes")
	private static Method $method_getTypeDescriptor_149;
    @SuppressWarnings("rawtypes")
	private static Method $method_getUsageVersion_150;
    @SuppressWarnings("rawtypes")
	private static Method $method_getUsedByPrototypes_151;
    @SuppressWarnings("rawtypes")
	private static Method $method_getUserProperties_152;
    @SuppressWarnings("rawtypes")
	private static Method $method_getUsingPrototype_153;
    @SuppressWarnings("rawtypes")
	private static Method $method_getVersion_154;
    @SuppressWarnings("rawtypes")
	private static Method $method_hasDuplicate_155;
    @SuppressWarnings("rawtypes")
	private static Method $method_hasDuplicateSubfolder_156;
    @SuppressWarnings("rawtypes")
	private static Method $method_insertChild_157;
    @SuppressWarnings("rawtypes")
	private static Method $method_isAuthorized_158;
    @SuppressWarnings("rawtypes")
	private static Method $method_isCompatible_159;
    @SuppressWarnings("rawtypes")
	private static Method $method_isDeleted_160;
    @SuppressWarnings("rawtypes")
	private static Method $method_isDestroyed_161;
    @SuppressWarnings("rawtypes")
	private static Method $method_isEmpty_162;
    @SuppressWarnings("rawtypes")
	private static Method $method_isItemNameUnique_163;
    @SuppressWarnings("rawtypes")
	private static Method $method_isLoggingEnabled_164;
    @SuppressWarnings("rawtypes")
	private static Method $method_isObjectAlive_165;
    @SuppressWarnings("rawtypes")
	private static Method $method_isReadCompatible_166;
    @SuppressWarnings("rawtypes")
	private static Method $method_logMessage_167;
    @SuppressWarnings("rawtypes")
	private static Method $method_makeSubfolder_168;
    /**
     * makeSubfolder _168 takes one String and _169 takes two Strings.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_makeSubfolder_169;
    @SuppressWarnings("rawtypes")
	private static Method $method_mapNameToFilesystem_170;
    @SuppressWarnings("rawtypes")
	private static Method $method_mapUrlToFilesystem_171;
    @SuppressWarnings("rawtypes")
	private static Method $method_moveMembersOnOverflow_172;
    @SuppressWarnings("rawtypes")
	private static Method $method_moveTo_173;
    @SuppressWarnings("rawtypes")
	private static Method $method_newChild_174;
    @SuppressWarnings("rawtypes")
	private static Method $method_newServiceObject_175;
    @SuppressWarnings("rawtypes")
	private static Method $method_refresh_176;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeAccessControl_177;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeAssociation_178;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeChild_179;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeDocument_180;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeExtension_181;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeGroup_182;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeImplementor_183;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeItem_184;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeKeyword_185;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeObjectProperty_186;
    @SuppressWarnings("rawtypes")
	private static Method $method_removePermissions_187;
    @SuppressWarnings("rawtypes")
	private static Method $method_removePrompt_188;
    @SuppressWarnings("rawtypes")
	private static Method $method_removePropertySet_189;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeResponsibleParty_190;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeSubfolder_191;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeUsedByPrototype_192;
    @SuppressWarnings("rawtypes")
	private static Method $method_removeUserAttribute_193;
    @SuppressWarnings("rawtypes")
	private static Method $method_rollback_194;
    @SuppressWarnings("rawtypes")
	private static Method $method_setAttribute_195;
    @SuppressWarnings("rawtypes")
	private static Method $method_setAttributes_196;
    @SuppressWarnings("rawtypes")
	private static Method $method_setContentCreateDate_197;
    @SuppressWarnings("rawtypes")
	private static Method $method_setContentModifyDate_198;
    @SuppressWarnings("rawtypes")
	private static Method $method_setDeleted_199;
    @SuppressWarnings("rawtypes")
	private static Method $method_setDescription_200;
    @SuppressWarnings("rawtypes")
	private static Method $method_setDocuments_201;
    @SuppressWarnings("rawtypes")
	private static Method $method_setExtensions_202;
    @SuppressWarnings("rawtypes")
	private static Method $method_setFolderType_203;
    @SuppressWarnings("rawtypes")
	private static Method $method_setGUID_204;
    @SuppressWarnings("rawtypes")
	private static Method $method_setGeneralProperties_205;
    @SuppressWarnings("rawtypes")
	private static Method $method_setGroups_206;
    @SuppressWarnings("rawtypes")
	private static Method $method_setIndicatorDefined_207;
    @SuppressWarnings("rawtypes")
	private static Method $method_setKeywords_208;
    @SuppressWarnings("rawtypes")
	private static Method $method_setMMAttribute_209;
    @SuppressWarnings("rawtypes")
	private static Method $method_setMMAttributes_210;
    @SuppressWarnings("rawtypes")
	private static Method $method_setMMUserAttributes_211;
    @SuppressWarnings("rawtypes")
	private static Method $method_setName_212;
    @SuppressWarnings("rawtypes")
	private static Method $method_setObjectProperties_213;
    @SuppressWarnings("rawtypes")
	private static Method $method_setOwner_214;
    @SuppressWarnings("rawtypes")
	private static Method $method_setPermission_215;
    @SuppressWarnings("rawtypes")
	private static Method $method_setPrimaryPropertyGroup_216;
    @SuppressWarnings("rawtypes")
	private static Method $method_setPrompt_217;
    @SuppressWarnings("rawtypes")
	private static Method $method_setPrompts_218;
    @SuppressWarnings("rawtypes")
	private static Method $method_setProperties_219;
    @SuppressWarnings("rawtypes")
	private static Method $method_setRemarksList_220;
    @SuppressWarnings("rawtypes")
	private static Method $method_setRepository_221;
    @SuppressWarnings("rawtypes")
	private static Method $method_setUserProperties_222;
    @SuppressWarnings("rawtypes")
	private static Method $method_setUsingPrototype_223;
    @SuppressWarnings("rawtypes")
	private static Method $method_startTransaction_224;
    @SuppressWarnings("rawtypes")
	private static Method $method_toByteArray_225;
    @SuppressWarnings("rawtypes")
	private static Method $method_transactionEvent_226;
    @SuppressWarnings("rawtypes")
	private static Method $method_uncheckout_227;
    @SuppressWarnings("rawtypes")
	private static Method $method_update_228;
    @SuppressWarnings("rawtypes")
	private static Method $method_updateFromBag_229;
    /**
     * Last handle. Adding a remote operation needs a field here, an assignment in the static
     * initializer and a forwarding method, and all three must name the same signature.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_version_230;





    // Looks up the reflective Method objects for the remote methods of the stub.
    static {
        // Resolves every handle once, at class initialization. The methods below read these fields
        // with no null check, so the class cannot serve calls unless this whole block succeeded.
        try {
            // new Class[0] selects the overload with no parameters. getMethod matches parameter
            // types exactly, so a type that differs from the interface declaration, even a
            // supertype, raises NoSuchMethodException.
            $method_add_0 = MetadataInterface.class.getMethod("add", new Class[0]);
            $method_addAccessControl_1 = MetadataInterface.class.getMethod("addAccessControl", new Class[] {AccessControlEntryInterface.class});
            // MMFolderInterface is the declaring interface here. The class of the Class object
            // used for the lookup is the one getMethod searches, including inherited public
            // members.
            $method_addAssociation_2 = MMFolderInterface.class.getMethod("addAssociation", new Class[] {MetadataInterface.class});
            $method_addAttribute_3 = MetadataInterface.class.getMethod("addAttribute", new Class[] {String.class, String.class});
            $method_addAttributes_4 = MetadataInterface.class.getMethod("addAttributes", new Class[] {Map.class});
            $method_addBinaryAttachment_5 = MMFolderInterface.class.getMethod("addBinaryAttachment", new Class[] {InputStream.class, String.class, Map.class});
            // Primitive parameters are looked up with boolean.class, not Boolean.class. The
            // forwarding method still turns the value into a Boolean object when it fills the
            // argument array.
            $method_addBinaryFile_6 = MMFolderInterface.class.getMethod("addBinaryFile", new Class[] {InputStream.class, String.class, boolean.class});
            $method_addChild_7 = MutableContainerInterface.class.getMethod("addChild", new Class[] {PublicObjectInterface.class});
            $method_addDocument_8 = MetadataInterface.class.getMethod("addDocument", new Class[] {DocumentInterface.class});
            $method_addExtension_9 = MetadataInterface.class.getMethod("addExtension", new Class[] {String.class, String.class, String.class});
            $method_addGroup_10 = MetadataInterface.class.getMethod("addGroup", new Class[] {GroupInterface.class});
            $method_addHistory_11 = MMFolderInterface.class.getMethod("addHistory", new Class[] {String.class, String.class});
            $method_addImplementor_12 = MetadataInterface.class.getMethod("addImplementor", new Class[] {SoftwareComponentInterface.class});
            $method_addItem_13 = FolderInterface.class.getMethod("addItem", new Class[] {MetadataInterface.class});
            $method_addKeyword_14 = MetadataInterface.class.getMethod("addKeyword", new Class[] {String.class});
            $method_addNewItem_15 = FolderInterface.class.getMethod("addNewItem", new Class[] {String.class, String.class});
            $method_addNote_16 = MMFolderInterface.class.getMethod("addNote", new Class[] {String.class});
            $method_addObjectProperty_17 = MetadataInterface.class.getMethod("addObjectProperty", new Class[] {PropertyInterface.class});
            // Same name as the previous lookup but with four String parameters, so it yields a
            // distinct Method, stored under _18.
            $method_addObjectProperty_18 = MetadataInterface.class.getMethod("addObjectProperty", new Class[] {String.class, String.class, String.class, String.class});
            $method_addPermissions_19 = MetadataInterface.class.getMethod("addPermissions", new Class[] {List.class, List.class});
            $method_addProcessorInterface_20 = PublicObjectInterface.class.getMethod("addProcessorInterface", new Class[] {String.class, ProcessorInterface.class});
            $method_addPrompt_21 = MetadataInterface.class.getMethod("addPrompt", new Class[] {BaseOMRPromptInterface.class});
            $method_addPropertySet_22 = MetadataInterface.class.getMethod("addPropertySet", new Class[] {PropertySetInterface.class});
            $method_addRemark_23 = MetadataInterface.class.getMethod("addRemark", new Class[] {RemarksInterface.class});
            $method_addResponsibleParty_24 = MetadataInterface.class.getMethod("addResponsibleParty", new Class[] {Responsibility.class});
            $method_addSubfolder_25 = FolderInterface.class.getMethod("addSubfolder", new Class[] {FolderInterface.class});
            $method_addTextAttachment_26 = MMFolderInterface.class.getMethod("addTextAttachment", new Class[] {ReaderAdapter.class, String.class, Map.class});
            $method_addTextFile_27 = MMFolderInterface.class.getMethod("addTextFile", new Class[] {ReaderAdapter.class, String.class, boolean.class});
            $method_addTransactionListener_28 = MetadataInterface.class.getMethod("addTransactionListener", new Class[] {MetadataInterface.class});
            $method_addUsedByPrototype_29 = MetadataInterface.class.getMethod("addUsedByPrototype", new Class[] {MetadataInterface.class});
            $method_checkin_30 = MetadataInterface.class.getMethod("checkin", new Class[0]);
            $method_checkout_31 = MetadataInterface.class.getMethod("checkout", new Class[0]);
            $method_commit_32 = MetadataInterface.class.getMethod("commit", new Class[0]);
            $method_copyTo_33 = MetadataInterface.class.getMethod("copyTo", new Class[] {FolderInterface.class, String.class});
            $method_countAssociatedObjects_34 = MetadataInterface.class.getMethod("countAssociatedObjects", new Class[] {String.class});
            $method_delete_35 = MetadataInterface.class.getMethod("delete", new Class[0]);
            $method_deleteAttribute_36 = MetadataInterface.class.getMethod("deleteAttribute", new Class[] {String.class});
            $method_deleteAttributes_37 = MetadataInterface.class.getMethod("deleteAttributes", new Class[] {List.class});
            $method_deleteItem_38 = FolderInterface.class.getMethod("deleteItem", new Class[] {MetadataInterface.class});
            $method_deleteSubfolder_39 = FolderInterface.class.getMethod("deleteSubfolder", new Class[] {String.class});
            $method_destroy_40 = MetadataInterface.class.getMethod("destroy", new Class[0]);
            $method_findParentLifecycle_41 = MMFolderInterface.class.getMethod("findParentLifecycle", new Class[0]);
            $method_findParentObject_42 = MMFolderInterface.class.getMethod("findParentObject", new Class[0]);
            $method_findParentProject_43 = MMFolderInterface.class.getMethod("findParentProject", new Class[0]);
            $method_findParentVersion_44 = MMFolderInterface.class.getMethod("findParentVersion", new Class[0]);
            $method_getAccessControls_45 = MetadataInterface.class.getMethod("getAccessControls", new Class[0]);
            // Looked up on MMMetadataInterface, as are getComparator, getGeneralProperties and
            // setGeneralProperties below.
            $method_getAllPropertiesMap_46 = MMMetadataInterface.class.getMethod("getAllPropertiesMap", new Class[0]);
            $method_getAssociatedObjects_47 = MMFolderInterface.class.getMethod("getAssociatedObjects", new Class[] {String.class});
            $method_getAttachmentContent_48 = MMFolderInterface.class.getMethod("getAttachmentContent", new Class[] {String.class});
            $method_getAttribute_49 = MetadataInterface.class.getMethod("getAttribute", new Class[] {String.class});
            $method_getAttributes_50 = MetadataInterface.class.getMethod("getAttributes", new Class[0]);
            $method_getAuthorizationUtil_51 = MetadataInterface.class.getMethod("getAuthorizationUtil", new Class[0]);
            $method_getBinaryAttachment_52 = MMFolderInterface.class.getMethod("getBinaryAttachment", new Class[] {String.class});
            $method_getBinaryFile_53 = MMFolderInterface.class.getMethod("getBinaryFile", new Class[] {String.class});
            // int.class marks the primitive index parameter of getChildAt. A lookup with
            // Integer.class would find no method and abort initialization.
            $method_getChildAt_54 = PublicObjectContainerInterface.class.getMethod("getChildAt", new Class[] {int.class});
            $method_getChildCount_55 = PublicObjectContainerInterface.class.getMethod("getChildCount", new Class[0]);
            $method_getChildren_56 = PublicObjectContainerInterface.class.getMethod("getChildren", new Class[0]);
            $method_getChildren_57 = PublicObjectContainerInterface.class.getMethod("getChildren", new Class[] {String.class});
            $method_getComparator_58 = MMMetadataInterface.class.getMethod("getComparator", new Class[0]);
            $method_getContainer_59 = PublicObjectInterface.class.getMethod("getContainer", new Class[0]);
            $method_getContent_60 = MMFolderInterface.class.getMethod("getContent", new Class[] {String.class});
            $method_getContentCreateDate_61 = FolderInterface.class.getMethod("getContentCreateDate", new Class[0]);
            $method_getContentInfo_62 = FolderInterface.class.getMethod("getContentInfo", new Class[0]);
            $method_getContentItems_63 = MMFolderInterface.class.getMethod("getContentItems", new Class[] {boolean.class});
            $method_getContentModifyDate_64 = FolderInterface.class.getMethod("getContentModifyDate", new Class[0]);
            $method_getCreateDate_65 = MetadataInterface.class.getMethod("getCreateDate", new Class[0]);
            // First of the ResourceInterface lookups. These dataset getters take no parameters and
            // return ContentInterface in their forwarding methods.
            $method_getDatasourceDeviationDataset_66 = ResourceInterface.class.getMethod("getDatasourceDeviationDataset", new Class[0]);
            $method_getDatasourceSummaryDataset_67 = ResourceInterface.class.getMethod("getDatasourceSummaryDataset", new Class[0]);
            $method_getDescription_68 = MetadataInterface.class.getMethod("getDescription", new Class[0]);
            $method_getDocuments_69 = MetadataInterface.class.getMethod("getDocuments", new Class[0]);
            $method_getEntityKey_70 = MetadataInterface.class.getMethod("getEntityKey", new Class[0]);
            $method_getEntityURL_71 = MetadataInterface.class.getMethod("getEntityURL", new Class[0]);
            $method_getExtensions_72 = MetadataInterface.class.getMethod("getExtensions", new Class[0]);
            $method_getFolderTemplate_73 = MMFolderInterface.class.getMethod("getFolderTemplate", new Class[0]);
            $method_getFolderType_74 = FolderInterface.class.getMethod("getFolderType", new Class[0]);
            $method_getGUID_75 = MetadataInterface.class.getMethod("getGUID", new Class[0]);
            $method_getGeneralProperties_76 = MMMetadataInterface.class.getMethod("getGeneralProperties", new Class[0]);
            $method_getGroups_77 = MetadataInterface.class.getMethod("getGroups", new Class[0]);
            $method_getHistory_78 = MMFolderInterface.class.getMethod("getHistory", new Class[0]);
            $method_getHistoryAsString_79 = MMFolderInterface.class.getMethod("getHistoryAsString", new Class[0]);
            $method_getIdentifier_80 = PublicObjectInterface.class.getMethod("getIdentifier", new Class[0]);
            $method_getIdentities_81 = MetadataInterface.class.getMethod("getIdentities", new Class[0]);
            $method_getImplementors_82 = MetadataInterface.class.getMethod("getImplementors", new Class[0]);
            $method_getIndicatorDefined_83 = MMFolderInterface.class.getMethod("getIndicatorDefined", new Class[0]);
            $method_getItem_84 = FolderInterface.class.getMethod("getItem", new Class[] {String.class});
            // Class.class is the second parameter type of getItemByClass, because that argument is
            // itself a Class object sent to the remote side.
            $method_getItemByClass_85 = FolderInterface.class.getMethod("getItemByClass", new Class[] {String.class, Class.class});
            $method_getItemByType_86 = FolderInterface.class.getMethod("getItemByType", new Class[] {String.class, String.class});
            $method_getItemSublist_87 = FolderInterface.class.getMethod("getItemSublist", new Class[] {int.class, int.class});
            $method_getItemSublist_88 = FolderInterface.class.getMethod("getItemSublist", new Class[] {int.class, int.class, String.class});
            $method_getItems_89 = FolderInterface.class.getMethod("getItems", new Class[0]);
            $method_getItemsByClass_90 = FolderInterface.class.getMethod("getItemsByClass", new Class[] {Class.class});
            $method_getItemsByType_91 = FolderInterface.class.getMethod("getItemsByType", new Class[] {String.class});
            $method_getKSDataset_92 = ResourceInterface.class.getMethod("getKSDataset", new Class[0]);
            $method_getKeywords_93 = MetadataInterface.class.getMethod("getKeywords", new Class[0]);
            $method_getLiftDataset_94 = ResourceInterface.class.getMethod("getLiftDataset", new Class[0]);
            $method_getLockedBy_95 = MetadataInterface.class.getMethod("getLockedBy", new Class[0]);
            $method_getMMAttribute_96 = MMFolderInterface.class.getMethod("getMMAttribute", new Class[] {String.class});
            $method_getMMAttributes_97 = MMFolderInterface.class.getMethod("getMMAttributes", new Class[0]);
            $method_getMMPath_98 = MMFolderInterface.class.getMethod("getMMPath", new Class[0]);
            $method_getMMPath_99 = MMFolderInterface.class.getMethod("getMMPath", new Class[] {String.class});
            $method_getMMUserAttributes_100 = MMFolderInterface.class.getMethod("getMMUserAttributes", new Class[0]);
            $method_getModifyDate_101 = MetadataInterface.class.getMethod("getModifyDate", new Class[0]);
            $method_getName_102 = PublicObjectInterface.class.getMethod("getName", new Class[0]);
            $method_getNote_103 = MMFolderInterface.class.getMethod("getNote", new Class[0]);
            $method_getNoteAsString_104 = MMFolderInterface.class.getMethod("getNoteAsString", new Class[0]);
            $method_getObjectProperties_105 = MetadataInterface.class.getMethod("getObjectProperties", new Class[0]);
            $method_getObjectURI_106 = PublicObjectInterface.class.getMethod("getObjectURI", new Class[0]);
            $method_getOwner_107 = MMFolderInterface.class.getMethod("getOwner", new Class[0]);
            $method_getParent_108 = MetadataInterface.class.getMethod("getParent", new Class[0]);
            $method_getParentPath_109 = MetadataInterface.class.getMethod("getParentPath", new Class[] {String.class});
            $method_getParents_110 = MetadataInterface.class.getMethod("getParents", new Class[0]);
            // getPath is resolved twice from two interfaces: this no-argument form from
            // FolderInterface, and on the next line the String form from MetadataInterface.
            $method_getPath_111 = FolderInterface.class.getMethod("getPath", new Class[0]);
            $method_getPath_112 = MetadataInterface.class.getMethod("getPath", new Class[] {String.class});
            $method_getPathUrl_113 = PublicObjectInterface.class.getMethod("getPathUrl", new Class[0]);
            $method_getPaths_114 = MetadataInterface.class.getMethod("getPaths", new Class[] {String.class});
            $method_getPermission_115 = MetadataInterface.class.getMethod("getPermission", new Class[] {IdentityInterface.class, PermissionInterface.class});
            $method_getPermissions_116 = MetadataInterface.class.getMethod("getPermissions", new Class[] {IdentityInterface.class});
            // String[].class matches the array parameter. Array parameters are looked up by their
            // array class, not by the element class.
            $method_getPermissions_117 = MetadataInterface.class.getMethod("getPermissions", new Class[] {IdentityInterface.class, String[].class});
            $method_getPreviousVersionNames_118 = MetadataInterface.class.getMethod("getPreviousVersionNames", new Class[0]);
            $method_getPrimaryPropertyGroup_119 = MetadataInterface.class.getMethod("getPrimaryPropertyGroup", new Class[0]);
            $method_getProcessorInterface_120 = PublicObjectInterface.class.getMethod("getProcessorInterface", new Class[] {String.class});
            $method_getPrompt_121 = MetadataInterface.class.getMethod("getPrompt", new Class[0]);
            $method_getPrompts_122 = MetadataInterface.class.getMethod("getPrompts", new Class[0]);
            $method_getProperties_123 = MMFolderInterface.class.getMethod("getProperties", new Class[0]);
            $method_getPropertyBag_124 = MetadataInterface.class.getMethod("getPropertyBag", new Class[0]);
            $method_getPropertySets_125 = MetadataInterface.class.getMethod("getPropertySets", new Class[0]);
            $method_getPropertyTemplateName_126 = MMFolderInterface.class.getMethod("getPropertyTemplateName", new Class[0]);
            $method_getROCDataset_127 = ResourceInterface.class.getMethod("getROCDataset", new Class[0]);
            $method_getReadableUrl_128 = MMFolderInterface.class.getMethod("getReadableUrl", new Class[0]);
            $method_getRemarksList_129 = MetadataInterface.class.getMethod("getRemarksList", new Class[0]);
            $method_getReposId_130 = MetadataInterface.class.getMethod("getReposId", new Class[0]);
            $method_getReposKey_131 = MetadataInterface.class.getMethod("getReposKey", new Class[0]);
            $method_getRepository_132 = MetadataInterface.class.getMethod("getRepository", new Class[0]);
            $method_getRepositoryEntity_133 = MetadataInterface.class.getMethod("getRepositoryEntity", new Class[0]);
            $method_getRepositoryName_134 = MetadataInterface.class.getMethod("getRepositoryName", new Class[0]);
            $method_getResourceFolder_135 = MMFolderInterface.class.getMethod("getResourceFolder", new Class[0]);
            $method_getResponsibleParties_136 = MetadataInterface.class.getMethod("getResponsibleParties", new Class[0]);
            $method_getStabilityDeviationDataset_137 = ResourceInterface.class.getMethod("getStabilityDeviationDataset", new Class[0]);
            $method_getStabilitySummaryDataset_138 = ResourceInterface.class.getMethod("getStabilitySummaryDataset", new Class[0]);
            $method_getState_139 = MetadataInterface.class.getMethod("getState", new Class[0]);
            $method_getSubfolder_140 = FolderInterface.class.getMethod("getSubfolder", new Class[] {String.class});
            $method_getSubfolders_141 = FolderInterface.class.getMethod("getSubfolders", new Class[0]);
            $method_getSubfolders_142 = MMFolderInterface.class.getMethod("getSubfolders", new Class[] {boolean.class});
            $method_getTextAttachment_143 = MMFolderInterface.class.getMethod("getTextAttachment", new Class[] {String.class});
            $method_getTextFile_144 = MMFolderInterface.class.getMethod("getTextFile", new Class[] {String.class});
            $method_getTotalNumberOfItems_145 = FolderInterface.class.getMethod("getTotalNumberOfItems", new Class[0]);
            $method_getTrackingId_146 = MetadataInterface.class.getMethod("getTrackingId", new Class[0]);
            $method_getTrainingDataSummaryDataset_147 = ResourceInterface.class.getMethod("getTrainingDataSummaryDataset", new Class[0]);
            $method_getType_148 = MetadataInterface.class.getMethod("getType", new Class[0]);
            $method_getTypeDescriptor_149 = PublicObjectInterface.class.getMethod("getTypeDescriptor", new Class[0]);
            $method_getUsageVersion_150 = MetadataInterface.class.getMethod("getUsageVersion", new Class[0]);
            $method_getUsedByPrototypes_151 = MetadataInterface.class.getMethod("getUsedByPrototypes", new Class[0]);
            $method_getUserProperties_152 = MMFolderInterface.class.getMethod("getUserProperties", new Class[0]);
            $method_getUsingPrototype_153 = MetadataInterface.class.getMethod("getUsingPrototype", new Class[0]);
            $method_getVersion_154 = MetadataInterface.class.getMethod("getVersion", new Class[] {String.class});
            $method_hasDuplicate_155 = FolderInterface.class.getMethod("hasDuplicate", new Class[] {String.class, String.class});
            $method_hasDuplicateSubfolder_156 = FolderInterface.class.getMethod("hasDuplicateSubfolder", new Class[] {String.class});
            $method_insertChild_157 = MutableContainerInterface.class.getMethod("insertChild", new Class[] {PublicObjectInterface.class, int.class});
            $method_isAuthorized_158 = MetadataInterface.class.getMethod("isAuthorized", new Class[] {String.class});
            $method_isCompatible_159 = MetadataInterface.class.getMethod("isCompatible", new Class[0]);
            $method_isDeleted_160 = MetadataInterface.class.getMethod("isDeleted", new Class[0]);
            $method_isDestroyed_161 = MetadataInterface.class.getMethod("isDestroyed", new Class[0]);
            $method_isEmpty_162 = FolderInterface.class.getMethod("isEmpty", new Class[0]);
            $method_isItemNameUnique_163 = FolderInterface.class.getMethod("isItemNameUnique", new Class[] {MetadataInterface.class});
            $method_isLoggingEnabled_164 = MetadataInterface.class.getMethod("isLoggingEnabled", new Class[] {int.class, String.class});
            $method_isObjectAlive_165 = MetadataInterface.class.getMethod("isObjectAlive", new Class[0]);
            $method_isReadCompatible_166 = MetadataInterface.class.getMethod("isReadCompatible", new Class[0]);
            // logMessage takes an int, two Strings and a Throwable. The Throwable is looked up,
            // and later sent, as an ordinary argument.
            $method_logMessage_167 = MetadataInterface.class.getMethod("logMessage", new Class[] {int.class, String.class, String.class, Throwable.class});
            $method_makeSubfolder_168 = FolderInterface.class.getMethod("makeSubfolder", new Class[] {String.class});
            $method_makeSubfolder_169 = FolderInterface.class.getMethod("makeSubfolder", new Class[] {String.class, String.class});
            $method_mapNameToFilesystem_170 = MetadataInterface.class.getMethod("mapNameToFilesystem", new Class[] {int.class, String.class, String.class});
            $method_mapUrlToFilesystem_171 = MetadataInterface.class.getMethod("mapUrlToFilesystem", new Class[] {int.class, String.class, String.class});
            $method_moveMembersOnOverflow_172 = FolderInterface.class.getMethod("moveMembersOnOverflow", new Class[0]);
            $method_moveTo_173 = MetadataInterface.class.getMethod("moveTo", new Class[] {FolderInterface.class});
            $method_newChild_174 = PublicObjectContainerInterface.class.getMethod("newChild", new Class[] {String.class, String.class});
            $method_newServiceObject_175 = MetadataInterface.class.getMethod("newServiceObject", new Class[0]);
            $method_refresh_176 = MetadataInterface.class.getMethod("refresh", new Class[0]);
            $method_removeAccessControl_177 = MetadataInterface.class.getMethod("removeAccessControl", new Class[] {AccessControlEntryInterface.class});
            $method_removeAssociation_178 = MMFolderInterface.class.getMethod("removeAssociation", new Class[] {MetadataInterface.class});
            $method_removeChild_179 = MutableContainerInterface.class.getMethod("removeChild", new Class[] {PublicObjectInterface.class});
            $method_removeDocument_180 = MetadataInterface.class.getMethod("removeDocument", new Class[] {DocumentInterface.class});
            $method_removeExtension_181 = MetadataInterface.class.getMethod("removeExtension", new Class[] {String.class});
            $method_removeGroup_182 = MetadataInterface.class.getMethod("removeGroup", new Class[] {GroupInterface.class});
            $method_removeImplementor_183 = MetadataInterface.class.getMethod("removeImplementor", new Class[] {SoftwareComponentInterface.class});
            $method_removeItem_184 = FolderInterface.class.getMethod("removeItem", new Class[] {MetadataInterface.class});
            $method_removeKeyword_185 = MetadataInterface.class.getMethod("removeKeyword", new Class[] {String.class});
            $method_removeObjectProperty_186 = MetadataInterface.class.getMethod("removeObjectProperty", new Class[] {PropertyInterface.class});
            $method_removePermissions_187 = MetadataInterface.class.getMethod("removePermissions", new Class[] {List.class, List.class});
            $method_removePrompt_188 = MetadataInterface.class.getMethod("removePrompt", new Class[] {BaseOMRPromptInterface.class});
            $method_removePropertySet_189 = MetadataInterface.class.getMethod("removePropertySet", new Class[] {PropertySetInterface.class});
            $method_removeResponsibleParty_190 = MetadataInterface.class.getMethod("removeResponsibleParty", new Class[] {Responsibility.class});
            $method_removeSubfolder_191 = FolderInterface.class.getMethod("removeSubfolder", new Class[] {String.class});
            $method_removeUsedByPrototype_192 = MetadataInterface.class.getMethod("removeUsedByPrototype", new Class[] {MetadataInterface.class});
            $method_removeUserAttribute_193 = MMFolderInterface.class.getMethod("removeUserAttribute", new Class[] {String.class});
            $method_rollback_194 = MetadataInterface.class.getMethod("rollback", new Class[0]);
            $method_setAttribute_195 = MetadataInterface.class.getMethod("setAttribute", new Class[] {String.class, String.class});
            $method_setAttributes_196 = MetadataInterface.class.getMethod("setAttributes", new Class[] {Map.class});
            $method_setContentCreateDate_197 = FolderInterface.class.getMethod("setContentCreateDate", new Class[] {Date.class});
            $method_setContentModifyDate_198 = FolderInterface.class.getMethod("setContentModifyDate", new Class[] {Date.class});
            $method_setDeleted_199 = MetadataInterface.class.getMethod("setDeleted", new Class[0]);
            $method_setDescription_200 = MetadataInterface.class.getMethod("setDescription", new Class[] {String.class});
            $method_setDocuments_201 = MetadataInterface.class.getMethod("setDocuments", new Class[] {List.class});
            $method_setExtensions_202 = MetadataInterface.class.getMethod("setExtensions", new Class[] {List.class});
            $method_setFolderType_203 = FolderInterface.class.getMethod("setFolderType", new Class[] {String.class});
            $method_setGUID_204 = MetadataInterface.class.getMethod("setGUID", new Class[] {String.class});
            $method_setGeneralProperties_205 = MMMetadataInterface.class.getMethod("setGeneralProperties", new Class[] {Map.class});
            $method_setGroups_206 = MetadataInterface.class.getMethod("setGroups", new Class[] {List.class});
            $method_setIndicatorDefined_207 = MMFolderInterface.class.getMethod("setIndicatorDefined", new Class[] {String.class});
            $method_setKeywords_208 = MetadataInterface.class.getMethod("setKeywords", new Class[] {List.class});
            $method_setMMAttribute_209 = MMFolderInterface.class.getMethod("setMMAttribute", new Class[] {String.class, String.class});
            $method_setMMAttributes_210 = MMFolderInterface.class.getMethod("setMMAttributes", new Class[] {Map.class});
            $method_setMMUserAttributes_211 = MMFolderInterface.class.getMethod("setMMUserAttributes", new Class[] {Map.class});
            $method_setName_212 = MetadataInterface.class.getMethod("setName", new Class[] {String.class});
            $method_setObjectProperties_213 = MetadataInterface.class.getMethod("setObjectProperties", new Class[] {List.class});
            $method_setOwner_214 = MMFolderInterface.class.getMethod("setOwner", new Class[] {String.class});
            $method_setPermission_215 = MetadataInterface.class.getMethod("setPermission", new Class[] {IdentityInterface.class, PermissionInterface.class});
            $method_setPrimaryPropertyGroup_216 = MetadataInterface.class.getMethod("setPrimaryPropertyGroup", new Class[] {PropertyGroupInterface.class});
            $method_setPrompt_217 = MetadataInterface.class.getMethod("setPrompt", new Class[] {BaseOMRPromptInterface.class});
            $method_setPrompts_218 = MetadataInterface.class.getMethod("setPrompts", new Class[] {List.class});
            $method_setProperties_219 = MMFolderInterface.class.getMethod("setProperties", new Class[] {Map.class});
            $method_setRemarksList_220 = MetadataInterface.class.getMethod("setRemarksList", new Class[] {List.class});
            $method_setRepository_221 = MetadataInterface.class.getMethod("setRepository", new Class[] {RepositoryInterface.class});
            $method_setUserProperties_222 = MMFolderInterface.class.getMethod("setUserProperties", new Class[] {Map.class});
            $method_setUsingPrototype_223 = MetadataInterface.class.getMethod("setUsingPrototype", new Class[] {MetadataInterface.class});
            $method_startTransaction_224 = MetadataInterface.class.getMethod("startTransaction", new Class[0]);
            $method_toByteArray_225 = MetadataInterface.class.getMethod("toByteArray", new Class[0]);
            $method_transactionEvent_226 = MetadataInterface.class.getMethod("transactionEvent", new Class[] {MetadataInterface.class});
            $method_uncheckout_227 = MetadataInterface.class.getMethod("uncheckout", new Class[0]);
            $method_update_228 = MetadataInterface.class.getMethod("update", new Class[0]);
            $method_updateFromBag_229 = MetadataInterface.class.getMethod("updateFromBag", new Class[] {PropertyBagInterface.class});
            // Last lookup. If any earlier getMethod call fails, control leaves the try block at
            // once and every later field is left null.
            $method_version_230 = MetadataInterface.class.getMethod("version", new Class[0]);
        } catch (NoSuchMethodException e) {
            // The checked NoSuchMethodException becomes NoSuchMethodError. Because it is an Error,
            // it leaves the static initializer as is rather than wrapped in
            // ExceptionInInitializerError. The class is then marked as failed, and any later
            // attempt to use it gets NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }





    
    /**
     * Builds a stub around a RemoteRef, the only per-instance state. RemoteStub keeps it in the
     * protected ref field, which every forwarding method uses as ref, this.ref or super.ref, all
     * the same inherited field.
     */
    public Resource_Stub(RemoteRef remoteref) {
        super(remoteref);
    }

    /**
     * Forwards add with no arguments. Null takes the place of the argument array and invoke's
     * return value is discarded. The catch order is forced by Java: RuntimeException comes before
     * the final Exception catch so unchecked failures are not wrapped. The declared checked
     * exceptions follow, and the last clause exists because invoke declares throws Exception.
     */
    public void add()
        throws ServiceException, RemoteException {
        try {
            // The long is the operation hash that RemoteRef.invoke sends to name the method to the
            // remote side. It belongs to this exact signature and must match what the remote side
            // expects, or the call cannot be dispatched.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            // Reached only for checked exceptions that are neither RemoteException nor
            // ServiceException. UnexpectedException is itself a RemoteException, so the caller
            // still sees the failure through the declared throws clause, with the original kept as
            // cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one AccessControlEntryInterface as the single element of the argument array. The stub
     * checks nothing locally: a null entry is marshalled as null, and any rejection comes back as
     * a thrown exception.
     */
    public void addAccessControl(AccessControlEntryInterface accesscontrolentryinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[]{
                accesscontrolentryinterface
            }, -1959013048160515739L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declared by MMFolderInterface. The argument must be serializable or an exported remote
     * object; otherwise marshalling fails with a MarshalException, which the RemoteException catch
     * passes on.
     */
    public void addAssociation(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{
                metadatainterface
            }, 2885151860097553276L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Name and value travel in that order. The remote side reads them by position, so the array
     * order must follow the interface's parameter order.
     */
    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{
                name, value
            }, 761079132610767109L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The whole Map is one argument. A serializable map goes by value with all its entries, so
     * changes the caller makes to it after the call are not seen remotely.
     */
    public void addAttributes(Map map)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{
                map
            }, 7593328259419364732L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the stream, a name and a Map, and casts the reply to ContentInterface. The stream
     * object itself is an argument, so it must be marshallable by RMI. A null reply passes the
     * cast as null; a reply of another type throws ClassCastException, which the first catch
     * rethrows unwrapped.
     */
    public ContentInterface addBinaryAttachment(InputStream inputstream, String name, Map map)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{
                inputstream, name, map
            }, 4499547475465171979L);
            // The cast is the only conversion applied to the reply. The stub keeps no copy of it.
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The primitive flag is replaced by the shared Boolean.TRUE or Boolean.FALSE instance because
     * the argument array holds only objects. The reply is cast to ContentInterface, as in
     * addBinaryAttachment.
     */
    public ContentInterface addBinaryFile(InputStream inputstream, String name, boolean option)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[]{
                inputstream, name, option ? Boolean.TRUE : Boolean.FALSE
            }, 8776158346438676333L);
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declared by MutableContainerInterface. The child is the single argument and nothing comes
     * back, so a normal return is the only sign of success.
     */
    public void addChild(PublicObjectInterface publicobjectinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{
                publicobjectinterface
            }, 8733002581666919890L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The parameter type is written with its full package name but is the same DocumentInterface
     * that is imported and used for the handle lookup. The document is the only array element.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface documentinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{
                documentinterface
            }, -8602279291696268165L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Three Strings go in the order name, value, type, matching the three String parameters the
     * static initializer looked up. Reordering the array would swap their roles remotely without
     * any local error.
     */
    public void addExtension(String name, String value, String type)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{
                name, value, type
            }, -8576251689251054743L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one GroupInterface. A ServiceException raised remotely is rethrown unchanged by its
     * own catch, ahead of the generic wrapper.
     */
    public void addGroup(GroupInterface groupinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[]{
                groupinterface
            }, -4510615404322099249L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declared by MMFolderInterface with two String parameters. first and second are sent in that
     * order and the call returns nothing.
     */
    public void addHistory(String first, String second)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[]{
                first, second
            }, 1291587196713431389L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a SoftwareComponentInterface. Under the usual RMI argument rules, an exported remote
     * object travels as its stub and a merely serializable one as a copy.
     */
    public void addImplementor(SoftwareComponentInterface softwarecomponentinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[]{
                softwarecomponentinterface
            }, 3671917689200591261L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * FolderInterface operation taking the item as MetadataInterface. Any subtype instance is
     * accepted locally without conversion, and no local check is made for null.
     */
    public void addItem(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[]{
                metadatainterface
            }, 1318004444555907147L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The keyword is passed untouched. Neither null nor empty values are screened here; whatever
     * rule applies is left to the remote side.
     */
    public void addKeyword(String keyword)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[]{
                keyword
            }, 4441610229541387665L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two Strings in, a MetadataInterface out. The cast accepts null, so a null reply reaches the
     * caller as null rather than as an exception.
     */
    public MetadataInterface addNewItem(String first, String second)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[]{
                first, second
            }, -4082275052932016335L);
            return (MetadataInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMFolderInterface method. The note String is sent alone and the call returns nothing.
     */
    public void addNote(String note)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[]{
                note
            }, 7712534430750563219L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * PropertyInterface overload, bound to handle _17. Java picks between this and the four-String
     * overload at compile time, and this body must keep its own handle and hash to reach the
     * matching remote method.
     */
    public void addObjectProperty(PropertyInterface propertyinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[]{
                propertyinterface
            }, -201275909706460916L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Four-String overload, bound to handle _18. The values are sent strictly by position, first
     * to fourth.
     */
    public void addObjectProperty(String first, String second, String third, String fourth)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[]{
                first, second, third, fourth
            }, -623876053988348648L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two Lists are sent as separate arguments in order. Both were looked up as List.class, so any
     * List implementation is accepted locally, but each list and its elements must be serializable
     * for marshalling to succeed.
     */
    public void addPermissions(List firstList, List secondList)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[]{
                firstList, secondList
            }, 4266949707165814556L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * PublicObjectInterface operation. The name and the processor are sent together in one
     * invocation, and the method returns normally once the remote call completes.
     */
    public void addProcessorInterface(String name, ProcessorInterface processorinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[]{
                name, processorinterface
            }, 765618523448401727L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one BaseOMRPromptInterface. Exceptions follow the usual sequence, with
     * ServiceException rethrown as is.
     */
    public void addPrompt(BaseOMRPromptInterface baseomrpromptinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[]{
                baseomrpromptinterface
            }, 2387313239210872053L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one PropertySetInterface and ignores invoke's return value, since the remote method
     * is void.
     */
    public void addPropertySet(PropertySetInterface propertysetinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[]{
                propertysetinterface
            }, -5307732752993837446L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one RemarksInterface as the only argument. Success is signalled only by returning
     * normally.
     */
    public void addRemark(RemarksInterface remarksinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[]{
                remarksinterface
            }, 1300461909816599354L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Responsibility object as the single argument. It is marshalled by value unless it
     * is itself an exported remote object.
     */
    public void addResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[]{
                responsibility
            }, -4792776271873261033L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * FolderInterface operation whose argument is another folder. If that folder is itself a stub
     * such as this one, RMI sends it as a remote reference rather than a copy.
     */
    public void addSubfolder(FolderInterface folderinterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[]{
                folderinterface
            }, -2299804324852573816L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Text counterpart of addBinaryAttachment: a ReaderAdapter instead of an InputStream, plus a
     * name and a Map. The reply is cast to ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter readeradapter, String name, Map map)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[]{
                readeradapter, name, map
            }, 7153395595760515994L);
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Text counterpart of addBinaryFile. The boolean flag is boxed to one of the two shared
     * Boolean constants before sending.
     */
    public ContentInterface addTextFile(ReaderAdapter readeradapter, String name, boolean option)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[]{
                readeradapter, name, option ? Boolean.TRUE : Boolean.FALSE
            }, 6254390870076034583L);
            return (ContentInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so there is no ServiceException branch. RuntimeException and
     * RemoteException pass through, and any other Exception from invoke is wrapped in
     * UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface metadatainterface)
        throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[]{
                metadatainterface
            }, -6511777332369908940L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one MetadataInterface. The exception sequence includes ServiceException, unlike
     * addTransactionListener above, which takes the same parameter type.
     */
    public void addUsedByPrototype(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[]{
                metadatainterface
            }, -56984416780417172L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument void call: null stands for the empty argument array and nothing is read back
     * from invoke.
     */
    public void checkin()
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument void call like checkin, but with its own handle and hash, which keep the two
     * operations apart on the wire.
     */
    public void checkout()
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument void call. A ServiceException from the remote side is rethrown unchanged;
     * anything checked and undeclared is wrapped.
     */
    public void commit()
        throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the target folder and a name, then casts the reply to MetadataInterface. The returned
     * reference is whatever the remote side sends; the stub does not relate it to this object.
     */
    public MetadataInterface copyTo(FolderInterface folderinterface, String name)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_copyTo_33, new Object[]{
                folderinterface, name
            }, -8693026299199155888L);
            return (MetadataInterface)result;
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * int result: invoke yields an Integer, which is unboxed. A null reply would throw
     * NullPointerException at intValue, and that RuntimeException is rethrown unwrapped by the
     * first catch.
     */
    public int countAssociatedObjects(String associationName)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{
                associationName
            }, -8632884651968850056L);
            return ((Integer)result).intValue();
        } catch(RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch(RemoteException remoteexception) {
            throw remoteexception;
        } catch(ServiceException serviceexception) {
            throw serviceexception;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }


    
 /**
  * No-argument void call. The catch clauses name exception classes by full package name; these are
  * the same types as the short names used elsewhere.
  */
 public void delete() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }

 /**
  * Single String argument naming the attribute. The value is sent as given, including null.
  */
 public void deleteAttribute(java.lang.String attributeName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_deleteAttribute_36, new java.lang.Object[] {attributeName}, -7430859456983296692L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }

 /**
  * A List of names is sent as one argument. An empty list is marshalled like any other, and the
  * stub does not skip the call for it.
  */
 public void deleteAttributes(java.util.List attributeNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_deleteAttributes_37, new java.lang.Object[] {attributeNames}, 5911159917882062437L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }

 	/**
 	 * FolderInterface operation taking the item to delete. The stub passes it through without
 	 * checking that it belongs to this folder.
 	 */
 	public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
 	try {
 	    ref.invoke(this, $method_deleteItem_38, new java.lang.Object[] {item}, -237655255180519283L);
 	
     } catch (RuntimeException e) {
        throw e;
     } catch (java.rmi.RemoteException e) {
        throw e;
     } catch (com.ralnoro.services.ServiceException e) {
        throw e;
     } catch (Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
     } 
 }

 /**
  * Sends the subfolder name as a String. The stub performs no lookup of its own before the remote
  * call.
  */
 public void deleteSubfolder(java.lang.String subfolderName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_deleteSubfolder_39, new java.lang.Object[] {subfolderName}, 6688590737044009946L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Declares only RemoteException, so a checked exception of any other kind thrown remotely reaches
  * the caller wrapped in UnexpectedException.
  */
 public void destroy() throws java.rmi.RemoteException {
	try {
	     ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * MMFolderInterface query with no arguments. The reply is cast to the fully qualified
  * LifecycleInterface, and null passes the cast unchanged.
  */
 public com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
	     return ((com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Casts the reply to FolderInterface. A remote object comes back as its stub, so the result may
  * itself be another instance of a stub class.
  */
 public com.ralnoro.services.information.metadata.FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
	     return ((com.ralnoro.services.information.metadata.FolderInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * ProjectInterface is neither imported nor qualified, so it resolves to a type in this package.
  * The reply is cast to it.
  */
 public ProjectInterface findParentProject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
	     return ((ProjectInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * VersionInterface is likewise an unqualified type from this package. A reply of another type
  * fails the cast with ClassCastException, rethrown by the first catch.
  */
 public VersionInterface findParentVersion() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
	     return ((VersionInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Returns the reply cast to java.util.List. For a serialized result, the list the caller receives
  * is a deserialized instance separate from the remote one.
  */
 public java.util.List getAccessControls() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Declared by MMMetadataInterface. No arguments; the reply is cast to Map.
  */
 public java.util.Map getAllPropertiesMap() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
	     return ((java.util.Map) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * The association name is the only argument. The reply is cast to List, with null passing through
  * unchanged.
  */
 public java.util.List getAssociatedObjects(java.lang.String associationName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAssociatedObjects_47, new java.lang.Object[] {associationName}, -8148529290345755162L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Adds a FileNotFoundException catch to the usual sequence, so that checked exception reaches the
  * caller as declared instead of being wrapped. Its position after RemoteException is allowed
  * because neither type is a subclass of the other.
  */
 public com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String attachmentName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAttachmentContent_48, new java.lang.Object[] {attachmentName}, -1960948503673154861L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Sends the attribute name and casts the reply to String.
  */
 public java.lang.String getAttribute(java.lang.String attributeName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAttribute_49, new java.lang.Object[] {attributeName}, 2963675235010960570L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * No arguments; the reply is cast to Map and returned as is.
  */
 public java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
	     return ((java.util.Map) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Casts the reply to the fully qualified AuthorizationUtilInterface, which is used only here.
  */
 public com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
	     return ((com.ralnoro.services.information.metadata.AuthorizationUtilInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Returns the reply cast to InputStream. FileNotFoundException has its own catch and passes
  * through unwrapped.
  */
 public java.io.InputStream getBinaryAttachment(java.lang.String attachmentName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getBinaryAttachment_52, new java.lang.Object[] {attachmentName}, -4434508598421637295L);
	     return ((java.io.InputStream) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Same shape as getBinaryAttachment but with its own handle, fileName as the argument, and
  * InputStream as the result type.
  */
 public java.io.InputStream getBinaryFile(java.lang.String fileName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getBinaryFile_53, new java.lang.Object[] {fileName}, 827945639094940671L);
	     return ((java.io.InputStream) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * The primitive index is wrapped in an Integer to fit the Object array. For example,
  * getChildAt(3) sends Integer 3, and no range check is made locally.
  */
 public com.ralnoro.services.information.publicobject.PublicObjectInterface getChildAt(int index) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildAt_54, new java.lang.Object[] {new java.lang.Integer(index)}, -5303568000893013556L);
	     return ((com.ralnoro.services.information.publicobject.PublicObjectInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Unboxes the Integer reply with intValue. A null reply throws NullPointerException, which passes
  * through the RuntimeException catch.
  */
 public int getChildCount() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
	     return ((java.lang.Integer) $result).intValue();
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * No-argument getChildren, handle _56. The reply is cast to List.
  */
 public java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * String overload, handle _57. The typeName is sent as the only argument and the reply is cast to
  * List.
  */
 public java.util.List getChildren(java.lang.String typeName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getChildren_57, new java.lang.Object[] {typeName}, -7516628806672210400L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * MMMetadataInterface method declaring only RemoteException. The returned Comparator must have
  * arrived by serialization, so it is a local copy.
  */
 public java.util.Comparator getComparator() throws java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
	     return ((java.util.Comparator) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * PublicObjectInterface operation. The reply is cast to PublicObjectContainerInterface and may be
  * null.
  */
 public com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
	     return ((com.ralnoro.services.information.publicobject.PublicObjectContainerInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Looks up content by name. FileNotFoundException is rethrown as is, next to ServiceException and
  * RemoteException.
  */
 public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String contentName) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContent_60, new java.lang.Object[] {contentName}, 2866950258644469729L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (java.io.FileNotFoundException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * No-argument FolderInterface getter. The reply is cast to Date.
  */
 public java.util.Date getContentCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
	     return ((java.util.Date) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Casts the reply to the fully qualified ContentInfo type, which is used only here.
  */
 public com.ralnoro.services.information.ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
	     return ((com.ralnoro.services.information.ContentInfo) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * The boolean is boxed as Boolean.TRUE or Boolean.FALSE, then the reply is cast to List.
  */
 public java.util.List getContentItems(boolean recursive) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentItems_63, new java.lang.Object[] {recursive ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE}, -7352497924146843144L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * FolderInterface getter paired with setContentModifyDate further down. The reply is cast to
  * Date.
  */
 public java.util.Date getContentModifyDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
	     return ((java.util.Date) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * MetadataInterface getter with no arguments. The reply is cast to Date.
  */
 public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
	     return ((java.util.Date) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * ResourceInterface dataset getter. The reply is cast to ContentInterface.
  */
 public com.ralnoro.services.information.metadata.ContentInterface getDatasourceDeviationDataset() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDatasourceDeviationDataset_66, null, -3989193963096438535L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Second ResourceInterface dataset getter, with its own handle and hash. The reply is cast to
  * ContentInterface.
  */
 public com.ralnoro.services.information.metadata.ContentInterface getDatasourceSummaryDataset() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDatasourceSummaryDataset_67, null, -2003896152560220073L);
	     return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Declares only RemoteException. The String reply is cast and returned, and any other checked
  * exception is wrapped.
  */
 public java.lang.String getDescription() throws java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * No arguments; the reply is cast to List.
  */
 public java.util.List getDocuments() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * IllegalStateException appears in the throws clause but needs no catch of its own: as a
  * RuntimeException it is rethrown by the first catch.
  */
 public java.lang.String getEntityKey() throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * No arguments; the reply is cast to String.
  */
 public java.lang.String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);
	     return ((java.lang.String) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * No arguments; the reply is cast to List.
  */
 public java.util.List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);
	     return ((java.util.List) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }
 /**
  * Casts the reply to the fully qualified FolderTemplate type from the core template package.
  */
 public com.ralnoro.analytics.modelmanager.core.template.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
	try {
	     Object $result = ref.invoke(this, $method_getFolderTemplate_73, null, 6119382647453025159L);
	     return ((com.ralnoro.analytics.modelmanager.core.template.FolderTemplate) $result);
	 } catch (RuntimeException e) {
	     throw e;
	 } catch (java.rmi.RemoteException e) {
	     throw e;
	 } catch (com.ralnoro.services.ServiceException e) {
	     throw e;
	 } catch (Exception e) {
	     throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	 } 
 }



    /**
     * Same forwarding as above, written with a local variable that is assigned inside the try
     * block and returned after it.
     */
    public String getFolderType()
        throws ServiceException, RemoteException
    {
        // Left uninitialized on purpose: every catch clause ends in a throw, so the compiler can
        // prove the variable is assigned whenever the return after the try is reached.
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getFolderType_74, null, 82485119353721794L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * Declares only RemoteException, so no ServiceException catch exists. Any other checked
     * exception is wrapped in UnexpectedException.
     */
    public String getGUID()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getGUID_75, null, 3260985488095191836L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * MMMetadataInterface getter, the counterpart of setGeneralProperties. The reply is cast to
     * Map.
     */
    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        Map map;

        try
        {
            Object result = this.ref.invoke(this, $method_getGeneralProperties_76, null, -7399677858684942998L);

            map = (Map)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return map;
    }

    /**
     * No arguments; the reply is cast to List and returned after the try block.
     */
    public List getGroups()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getGroups_77, null, -563451600141922064L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * MMFolderInterface getter returning the history as a List, alongside getHistoryAsString
     * below.
     */
    public List getHistory()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getHistory_78, null, -4171200044995156183L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * String variant of getHistory, with its own handle and hash.
     */
    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getHistoryAsString_79, null, 6644789292711526358L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * PublicObjectInterface getter. The String reply is held in a local and returned after the try
     * block.
     */
    public String getIdentifier()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getIdentifier_80, null, -8978735495292764410L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * No arguments; the reply is cast to List.
     */
    public List getIdentities()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getIdentities_81, null, 3284329200960785564L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * Counterpart of addImplementor and removeImplementor. The reply is cast to List.
     */
    public List getImplementors()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getImplementors_82, null, -1342738320897971246L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * MMFolderInterface getter declaring only RemoteException. The String reply is returned as is.
     */
    public String getIndicatorDefined()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getIndicatorDefined_83, null, 8773190400344571600L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * Looks an item up by name and casts the reply to MetadataInterface. A null reply is returned
     * as null.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        MetadataInterface item;

        try
        {
            Object result = this.ref.invoke(this, $method_getItem_84, new Object[] { name }, 4163538316302492373L);

            item = (MetadataInterface)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return item;
    }

    /**
     * Sends the name and a Class object. The Class is marshalled as a class descriptor, so the
     * receiving side must be able to load that class.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        MetadataInterface item;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemByClass_85, new Object[] { name, itemClass }, 1826641818706392452L);

            item = (MetadataInterface)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return item;
    }

    /**
     * Sends name and type as two Strings, in that order, and casts the reply to MetadataInterface.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        MetadataInterface item;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemByType_86, new Object[] { name, type }, -3051022734743352874L);

            item = (MetadataInterface)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return item;
    }

    /**
     * Boxes both indexes. For example, getItemSublist(0, 10) sends Integer 0 and Integer 10; the
     * stub does not check that fromIndex is at most toIndex or that either index is in range.
     */
    public List getItemSublist(int fromIndex, int toIndex)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemSublist_87, new Object[] { new Integer(fromIndex), new Integer(toIndex) }, -7077934152128504106L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * Three-argument form, handle _88: the two boxed indexes followed by the type String.
     */
    public List getItemSublist(int fromIndex, int toIndex, String type)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemSublist_88, new Object[] { new Integer(fromIndex), new Integer(toIndex), type }, 2883209696978963991L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * No arguments; the reply is cast to List.
     */
    public List getItems()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItems_89, null, -5479756850677035350L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * Sends one Class object and casts the reply to List. As in getItemByClass, the class must be
     * loadable where the call is received.
     */
    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemsByClass_90, new Object[] { itemClass }, -8715157264329806954L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * Sends the type String and casts the reply to List.
     */
    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getItemsByType_91, new Object[] { type }, 6864106479745156699L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * ResourceInterface dataset getter. The reply is cast to ContentInterface and held in a local
     * until the try block ends.
     */
    public ContentInterface getKSDataset()
        throws ServiceException, RemoteException
    {
        ContentInterface content;

        try
        {
            Object result = this.ref.invoke(this, $method_getKSDataset_92, null, 5652523177074071091L);

            content = (ContentInterface)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return content;
    }

    /**
     * Declares only RemoteException. The List reply is returned, and any other checked exception
     * is wrapped.
     */
    public List getKeywords()
        throws RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getKeywords_93, null, -232382517811083357L);

            list = (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * ResourceInterface dataset getter with no arguments. The reply is cast to ContentInterface.
     */
    public ContentInterface getLiftDataset()
        throws ServiceException, RemoteException
    {
        ContentInterface content;

        try
        {
            Object result = this.ref.invoke(this, $method_getLiftDataset_94, null, 2659784340336862664L);

            content = (ContentInterface)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return content;
    }

    /**
     * No arguments; the reply is cast to String and may be null.
     */
    public String getLockedBy()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getLockedBy_95, null, 5286113507560349541L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * MMFolderInterface getter for one attribute: the name goes out and the String reply comes
     * back.
     */
    public String getMMAttribute(String name)
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMAttribute_96, new Object[] { name }, 8535787158898804190L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * MMFolderInterface getter for all attributes. The reply is cast to Map.
     */
    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        Map map;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMAttributes_97, null, 8995795646770976036L);

            map = (Map)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return map;
    }

    /**
     * No-argument getMMPath, handle _98. It declares ServiceException and rethrows it unchanged.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMPath_98, null, 7160793460500681065L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * String overload, handle _99. It declares only RemoteException, so a ServiceException from
     * this call would reach the caller wrapped in UnexpectedException.
     */
    public String getMMPath(String argument)
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMPath_99, new Object[] { argument }, 2975879766245060420L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * MMFolderInterface getter for user attributes. The reply is cast to Map.
     */
    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        Map map;

        try
        {
            Object result = this.ref.invoke(this, $method_getMMUserAttributes_100, null, 7167995970191445370L);

            map = (Map)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return map;
    }

    /**
     * No arguments; the reply is cast to Date.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        Date date;

        try
        {
            Object result = this.ref.invoke(this, $method_getModifyDate_101, null, -6340275859991883193L);

            date = (Date)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return date;
    }

    /**
     * PublicObjectInterface getter declaring only RemoteException. The String reply is returned as
     * is.
     */
    public String getName()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getName_102, null, 6317137956467216454L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * Returns the note as a List, not a String; getNoteAsString below is the String form.
     */
    public List getNote()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getNote_103, null, 5211786214878768372L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * String form of getNote, with a separate handle and hash.
     */
    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getNoteAsString_104, null, -2232222822509168669L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * No arguments; the reply is cast to List.
     */
    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getObjectProperties_105, null, 3790727268128200946L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * PublicObjectInterface getter. java.net.URI is serializable, so the caller receives its own
     * URI instance.
     */
    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        URI uri;

        try
        {
            Object result = this.ref.invoke(this, $method_getObjectURI_106, null, -3389451203774971578L);

            uri = (URI)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return uri;
    }

    /**
     * MMFolderInterface getter declaring only RemoteException; pairs with setOwner, which does
     * declare ServiceException.
     */
    public String getOwner()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getOwner_107, null, 6336215406482676905L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * Casts the reply to FolderInterface. A null reply passes the cast and is returned as null.
     */
    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        FolderInterface folder;

        try
        {
            Object result = this.ref.invoke(this, $method_getParent_108, null, -2900055588143422843L);

            folder = (FolderInterface)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return folder;
    }

    /**
     * Sends one String argument and casts the reply to String.
     */
    public String getParentPath(String argument)
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getParentPath_109, new Object[] { argument }, 7561765735949755548L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * No arguments; the reply is cast to List.
     */
    public List getParents()
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getParents_110, null, -571488120429575443L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }

    /**
     * No-argument FolderInterface getPath, handle _111. It declares only RemoteException.
     */
    public String getPath()
        throws RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getPath_111, null, -5251162632552855607L);

            str = (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * String overload from MetadataInterface, handle _112. It also declares ServiceException.
     */
    public String getPath(String argument)
        throws ServiceException, RemoteException
    {
        String str;

        try
        {
            Object result = this.ref.invoke(this, $method_getPath_112, new Object[] { argument }, -7796083542636641799L);

            str = (String)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return str;
    }

    /**
     * PublicObjectInterface getter. IllegalStateException is declared but, being unchecked, is
     * handled by the RuntimeException catch.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        PathUrl pathUrl;

        try
        {
            Object result = this.ref.invoke(this, $method_getPathUrl_113, null, -5852690016123371910L);

            pathUrl = (PathUrl)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return pathUrl;
    }

    /**
     * Sends one String and casts the reply to List.
     */
    public List getPaths(String argument)
        throws ServiceException, RemoteException
    {
        List list;

        try
        {
            Object result = this.ref.invoke(this, $method_getPaths_114, new Object[] { argument }, 4691299650759510396L);

            list = (List)result;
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return list;
    }


    /**
     * Sends identity and permission in that order and casts the reply to PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPermission_115, new Object[] {identity, permission}, -3552837499407280324L);
            return (PermissionInterface) result;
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
     * One-argument overload, handle _116. The reply is cast to List.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPermissions_116, new Object[] {identity}, -1111078348527248939L);
            return (List) result;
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
     * Two-argument overload, handle _117. The String array is sent as a single argument and copied
     * by serialization.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPermissions_117, new Object[] {identity, permissionNames}, 2644692351012011472L);
            return (List) result;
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
     * No arguments; the reply is cast to List.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPreviousVersionNames_118, null, 7204703858847556635L);
            return (List) result;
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
     * Counterpart of setPrimaryPropertyGroup. The reply is cast to PropertyGroupInterface.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPrimaryPropertyGroup_119, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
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
     * PublicObjectInterface lookup by name, paired with addProcessorInterface. The reply is cast
     * to ProcessorInterface.
     */
    public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getProcessorInterface_120, new Object[] {processorName}, -7455685152787409860L);
            return (ProcessorInterface) result;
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
     * Singular prompt getter, paired with setPrompt. The reply is cast to BaseOMRPromptInterface.
     */
    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPrompt_121, null, -8198014781657294358L);
            return (BaseOMRPromptInterface) result;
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
     * List form, paired with setPrompts. The reply is cast to List.
     */
    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPrompts_122, null, -1197915598759181214L);
            return (List) result;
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
     * The throws clause lists RemoteException before ServiceException; that order has no effect,
     * and the catch order below is the same as elsewhere.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            Object result = super.ref.invoke(this, $method_getProperties_123, null, -1106738996309419255L);
            return (Map) result;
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
     * No arguments; the reply is cast to PropertyBagInterface. updateFromBag at the end takes the
     * same type.
     */
    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPropertyBag_124, null, -8497447935041176273L);
            return (PropertyBagInterface) result;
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
     * No arguments; the reply is cast to List.
     */
    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPropertySets_125, null, -8924469251878218100L);
            return (List) result;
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
     * Declares only RemoteException. The String reply is returned as is.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getPropertyTemplateName_126, null, -362215203901184215L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ResourceInterface dataset getter. The reply is cast to ContentInterface.
     */
    public ContentInterface getROCDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getROCDataset_127, null, 1063654329477448267L);
            return (ContentInterface) result;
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
     * MMFolderInterface getter. The reply is cast to String.
     */
    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getReadableUrl_128, null, -8380096090967485018L);
            return (String) result;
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
     * Counterpart of setRemarksList. The reply is cast to List.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRemarksList_129, null, -2226885436011130726L);
            return (List) result;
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
     * Declares only RemoteException. The String reply is returned.
     */
    public String getReposId() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getReposId_130, null, -6821354962582609225L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike getReposId, declares ServiceException, which is rethrown unchanged.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getReposKey_131, null, -129831054376263649L);
            return (String) result;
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
     * Declares only RemoteException. The reply is cast to RepositoryInterface and may be null.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRepository_132, null, -111660984176700213L);
            return (RepositoryInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No cast: the reply is returned as a plain Object, so the caller must check its type.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRepositoryEntity_133, null, 7600504658432399519L);
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The String reply is returned.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getRepositoryName_134, null, -3871187540895422399L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ResourceInterface is an unqualified type from this package. The reply is cast to it, and the
     * result can itself be a stub like this one.
     */
    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getResourceFolder_135, null, -1093216812260779546L);
            return (ResourceInterface) result;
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
     * No arguments; the reply is cast to List.
     */
    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getResponsibleParties_136, null, -2103850685834747036L);
            return (List) result;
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
     * ResourceInterface dataset getter. The reply is cast to ContentInterface.
     */
    public ContentInterface getStabilityDeviationDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getStabilityDeviationDataset_137, null, 8687336640654628290L);
            return (ContentInterface) result;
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
     * ResourceInterface dataset getter with its own hash. The reply is cast to ContentInterface.
     */
    public ContentInterface getStabilitySummaryDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getStabilitySummaryDataset_138, null, -5916503070488937101L);
            return (ContentInterface) result;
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
     * Declares only RemoteException. The Integer reply is unboxed, so a null reply throws
     * NullPointerException.
     */
    public int getState() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getState_139, null, 905183520575560769L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the name and casts the reply to FolderInterface. Null comes back as null.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getSubfolder_140, new Object[] {name}, 311806701885225692L);
            return (FolderInterface) result;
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
     * No-argument FolderInterface overload, handle _141.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getSubfolders_141, null, -137746283044323391L);
            return (List) result;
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
     * MMFolderInterface boolean overload, handle _142. The flag is boxed before sending.
     */
    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getSubfolders_142, new Object[] {recursive?Boolean.TRUE:Boolean.FALSE}, -4451292950316998623L);
            return (List) result;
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
     * Four declared checked exceptions each get a catch. FileNotFoundException and
     * UnsupportedEncodingException are IOExceptions, like RemoteException, but none subclasses
     * another, so their order among themselves is free.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTextAttachment_143, new Object[] {name}, 7208091939597851572L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same catch layout as getTextAttachment, with its own handle and hash. The reply is cast to
     * Reader.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTextFile_144, new Object[] {name}, 7376027017139659472L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unboxes the Integer reply. For example, a reply of Integer 0 gives 0, while a null reply
     * throws NullPointerException from the first catch's path.
     */
    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTotalNumberOfItems_145, null, -7302201203350212350L);
            return ((Integer) result).intValue();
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
     * Declares only RemoteException. The Integer reply is unboxed.
     */
    public int getTrackingId() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTrackingId_146, null, -525969323502907592L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ResourceInterface dataset getter. The reply is cast to ContentInterface.
     */
    public ContentInterface getTrainingDataSummaryDataset() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTrainingDataSummaryDataset_147, null, -7356833906696084038L);
            return (ContentInterface) result;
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
     * Declares only RemoteException. The String reply is returned.
     */
    public String getType() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getType_148, null, 6339767745089472097L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * PublicObjectInterface getter. The reply is cast to TypeDescriptorInterface.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getTypeDescriptor_149, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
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
     * Declares only RemoteException. The reply is cast to UsageVersion.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUsageVersion_150, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments; the reply is cast to List.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUsedByPrototypes_151, null, -871703469105856936L);
            return (List) result;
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
     * MMFolderInterface getter, paired with setUserProperties. The reply is cast to Map.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUserProperties_152, null, -3820836364472106488L);
            return (Map) result;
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
     * Paired with setUsingPrototype. The reply is cast to MetadataInterface.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = super.ref.invoke(this, $method_getUsingPrototype_153, null, 5007665736335369826L);
            return (MetadataInterface) result;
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
   * Sends the version name and casts the reply to MetadataInterface. A null reply stays null.
   */
  public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_getVersion_154, new Object[] {
  versionName }, -7387317183264214761L);
return (MetadataInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Sends name and type and unboxes the Boolean reply. A null reply would throw
   * NullPointerException rather than read as false.
   */
  public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_hasDuplicate_155, new Object[] {
  name, type }, -2389882877093995115L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Sends one name and unboxes the Boolean reply.
   */
  public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_hasDuplicateSubfolder_156, new Object[] {
  name }, -5634004295841982079L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Boxes the index into an Integer, after the child in the array. For example, insertChild(c, 0)
   * sends c and Integer 0.
   */
  public void insertChild(PublicObjectInterface paramPublicObjectInterface, int paramInt) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_insertChild_157, new Object[] {
  paramPublicObjectInterface, new Integer(paramInt) }, -1596181210257402746L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Sends one String and unboxes the Boolean reply.
   */
  public boolean isAuthorized(String paramString) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isAuthorized_158, new Object[] {
  paramString }, -7458754144697034750L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Declares only RemoteException and unboxes the Boolean reply.
   */
  public boolean isCompatible() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isCompatible_159, null, 4396838762240044315L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Declares only RemoteException. Its counterpart setDeleted also has no ServiceException.
   */
  public boolean isDeleted() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isDeleted_160, null, 8099807911319441201L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Declares only RemoteException and unboxes the Boolean reply.
   */
  public boolean isDestroyed() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isDestroyed_161, null, -1148092397092838689L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * FolderInterface query that also declares ServiceException. The Boolean reply is unboxed.
   */
  public boolean isEmpty() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isEmpty_162, null, 9136275027625107786L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Sends the item and unboxes the Boolean reply.
   */
  public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isItemNameUnique_163, new Object[] {
  item }, -3120174108419834345L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Boxes the int first, then the String, and unboxes the Boolean reply. Only RemoteException is
   * declared.
   */
  public boolean isLoggingEnabled(int paramInt, String paramString) throws RemoteException {
try {
Object object = ref.invoke(this, $method_isLoggingEnabled_164, new Object[] {
  new Integer(paramInt), paramString }, 2969419144513885340L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Declares ServiceException in addition to RemoteException. The Boolean reply is unboxed.
   */
  public boolean isObjectAlive() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_isObjectAlive_165, null, 8154455009868232890L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Declares only RemoteException and unboxes the Boolean reply.
   */
  public boolean isReadCompatible() throws RemoteException {
try {
Object object = ref.invoke(this, $method_isReadCompatible_166, null, -5239268838906397000L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Sends a boxed int, two Strings and a Throwable. The Throwable must serialize, including any
   * cause chain, for the call to be sent.
   */
  public void logMessage(int paramInt, String paramString1, String paramString2, Throwable paramThrowable) throws RemoteException {
try {
ref.invoke(this, $method_logMessage_167, new Object[] {new
	  Integer(paramInt), paramString1, paramString2, paramThrowable }, 906756488655417102L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * One-String overload, handle _168. The reply is cast to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_makeSubfolder_168, new Object[] {
  name }, -1592719522784438389L);
return (FolderInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Two-String overload, handle _169: name, then description.
   */
  public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_makeSubfolder_169, new Object[] {
  name, description }, 9205646082851431090L);
return (FolderInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * IllegalArgumentException is unchecked and passes through the first catch. Only RemoteException
   * is declared among checked types.
   */
  public String mapNameToFilesystem(int paramInt, String paramString1, String paramString2) throws IllegalArgumentException, RemoteException {
try {
Object object = ref.invoke(this, $method_mapNameToFilesystem_170, new Object[] {
  new Integer(paramInt), paramString1, paramString2 }, -2603739859729675193L);
return (String) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Adds ServiceException to the exceptions of mapNameToFilesystem. Arguments are a boxed int and
   * two Strings.
   */
  public String mapUrlToFilesystem(int paramInt, String paramString1, String paramString2) throws ServiceException, IllegalArgumentException, RemoteException {
try {
Object object = ref.invoke(this, $method_mapUrlToFilesystem_171, new Object[] {
  new Integer(paramInt), paramString1, paramString2 }, 6144668774629123352L);
return (String) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * FolderInterface query with no arguments. The Boolean reply is unboxed.
   */
  public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_moveMembersOnOverflow_172, null, -3017997695512880933L);
return ((Boolean) object).booleanValue();
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Sends the target folder and returns nothing.
   */
  public void moveTo(FolderInterface paramFolderInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_moveTo_173, new Object[] {
  paramFolderInterface }, 7580459055171175779L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * PublicObjectContainerInterface operation. Name and type go out, and the reply is cast to
   * PublicObjectInterface.
   */
  public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_newChild_174, new Object[] {
  name, type }, -8642708394687445570L);
return (PublicObjectInterface) object;
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Returns the reply uncast, as a plain Object.
   */
  public Object newServiceObject() throws ServiceException, RemoteException {
try {
Object object = ref.invoke(this, $method_newServiceObject_175, null, -1437652691020425890L);
return (object);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * No-argument void call. A ServiceException is rethrown unchanged.
   */
  public void refresh() throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_refresh_176, null, -1839555486148286050L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Removal counterpart of addAccessControl. It sends the entry to remove.
   */
  public void removeAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeAccessControl_177, new Object[] {
  paramAccessControlEntryInterface }, -1862049023385373997L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * MMFolderInterface counterpart of addAssociation. It sends the object to disassociate.
   */
  public void removeAssociation(MetadataInterface objectToDisassociate) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeAssociation_178, new Object[] {
  objectToDisassociate }, -8758338492709473604L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * MutableContainerInterface counterpart of addChild.
   */
  public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeChild_179, new Object[] {
  child }, -8864067691836523255L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Counterpart of addDocument. It sends one DocumentInterface.
   */
  public void removeDocument(DocumentInterface paramDocumentInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeDocument_180, new Object[] {
  paramDocumentInterface }, -626157738803042824L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Removes by a single String. Unlike addExtension, only one value is sent.
   */
  public void removeExtension(String paramString) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeExtension_181, new Object[] {
  paramString }, -2243322018182452874L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Counterpart of addGroup. It sends one GroupInterface.
   */
  public void removeGroup(GroupInterface paramGroupInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeGroup_182, new Object[] {
  paramGroupInterface }, -3683212088916611931L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Counterpart of addImplementor. It sends one SoftwareComponentInterface.
   */
  public void removeImplementor(SoftwareComponentInterface paramSoftwareComponentInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeImplementor_183, new Object[] {
  paramSoftwareComponentInterface }, -4242807329324674108L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * FolderInterface removal. It sends the item as MetadataInterface.
   */
  public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeItem_184, new Object[] {
  item }, 6453807741325920756L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Declares only RemoteException, unlike addKeyword, which also declares ServiceException.
   */
  public void removeKeyword(String paramString) throws RemoteException {
try {
ref.invoke(this, $method_removeKeyword_185, new Object[] {
  paramString }, -2945422562335956220L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Removes by PropertyInterface. There is no String-based removal overload.
   */
  public void removeObjectProperty(PropertyInterface paramPropertyInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeObjectProperty_186, new Object[] {
  paramPropertyInterface }, 8562020026125038827L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Counterpart of addPermissions. The two lists are sent in order.
   */
  public void removePermissions(List paramList1, List paramList2) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removePermissions_187, new Object[] {
  paramList1, paramList2 }, -1430451686368349931L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Counterpart of addPrompt. It sends one BaseOMRPromptInterface.
   */
  public void removePrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removePrompt_188, new Object[] {
  paramBaseOMRPromptInterface }, 4878571439251676625L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * Counterpart of addPropertySet. It sends one PropertySetInterface.
   */
  public void removePropertySet(PropertySetInterface paramPropertySetInterface) throws ServiceException, RemoteException {
try {
ref.invoke(this, $method_removePropertySet_189, new Object[] {
  paramPropertySetInterface }, -1762761268643204279L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }
  /**
   * ServiceException is written fully qualified in the throws clause; it is the same imported
   * type.
   */
  public void removeResponsibleParty(Responsibility paramResponsibility) throws com.ralnoro.services.ServiceException, RemoteException {
try {
ref.invoke(this, $method_removeResponsibleParty_190, new Object[] {
  paramResponsibility }, 4830765569045425021L);
} catch (RuntimeException ex) {
throw ex;
} catch (RemoteException ex) {
throw ex;
} catch (ServiceException ex) {
throw ex;
} catch (Exception ex) {
throw new UnexpectedException("undeclared checked exception", ex);
}
  }


    
    /**
     * The final modifier on the parameter only prevents reassignment inside the method. Here the
     * handle is read through the class name, with the same result.
     */
    public void removeSubfolder(final String name) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_removeSubfolder_191, new Object[] { name }, -740700155480035133L);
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
     * Counterpart of addUsedByPrototype. It sends one MetadataInterface.
     */
    public void removeUsedByPrototype(final MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_removeUsedByPrototype_192, new Object[] { metadataInterface }, -4720865520760467769L);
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
     * MMFolderInterface removal by attribute name.
     */
    public void removeUserAttribute(final String name) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_removeUserAttribute_193, new Object[] { name }, 8882137528149707820L);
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
     * No-argument void call. A ServiceException is rethrown unchanged.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_rollback_194, null, -2202008398766919932L);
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
     * Name and value are sent in that order, as in addAttribute, but through a different handle
     * and hash.
     */
    public void setAttribute(final String name, final String value) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setAttribute_195, new Object[] { name, value }, -2458388572954640062L);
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
     * Sends one Map, which a serializable implementation carries by value.
     */
    public void setAttributes(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setAttributes_196, new Object[] { map }, 8200640145628384533L);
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
     * FolderInterface setter. The Date is serialized, so later changes to it by the caller are not
     * seen remotely.
     */
    public void setContentCreateDate(final Date date) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setContentCreateDate_197, new Object[] { date }, -3026614709938785542L);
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
     * FolderInterface setter. The Date is sent by value.
     */
    public void setContentModifyDate(final Date date) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setContentModifyDate_198, new Object[] { date }, -5147168707197780719L);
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
     * Declares only RemoteException. There are no arguments, so null is passed for the array.
     */
    public void setDeleted() throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setDeleted_199, null, -5004225688189518098L);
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
     * Declares only RemoteException. The description String is sent as given.
     */
    public void setDescription(final String description) throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setDescription_200, new Object[] { description }, 1187524813690193809L);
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
     * Sends one List, replacing nothing locally since the stub holds no copy.
     */
    public void setDocuments(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setDocuments_201, new Object[] { list }, 4887713659993296414L);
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
     * Sends one List of extensions.
     */
    public void setExtensions(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setExtensions_202, new Object[] { list }, -8569115626697169622L);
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
     * FolderInterface setter, paired with getFolderType.
     */
    public void setFolderType(final String folderType) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setFolderType_203, new Object[] { folderType }, -7787676360753664499L);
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
     * Declares only RemoteException among checked types. IllegalStateException is unchecked and
     * passes through the first catch.
     */
    public void setGUID(final String guid) throws IllegalStateException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setGUID_204, new Object[] { guid }, -8022097097633271269L);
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
     * MMMetadataInterface setter. It sends one Map.
     */
    public void setGeneralProperties(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setGeneralProperties_205, new Object[] { map }, -2076829255794239846L);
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
     * Sends one List of groups.
     */
    public void setGroups(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setGroups_206, new Object[] { list }, -9212897321217132214L);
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
     * MMFolderInterface setter, paired with getIndicatorDefined, which lacks ServiceException.
     */
    public void setIndicatorDefined(final String indicator) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setIndicatorDefined_207, new Object[] { indicator }, -7479003955409908987L);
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
     * Sends one List of keywords.
     */
    public void setKeywords(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setKeywords_208, new Object[] { list }, -1309350114524522354L);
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
     * MMFolderInterface single-attribute setter. Name and value are sent in that order.
     */
    public void setMMAttribute(final String name, final String value) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setMMAttribute_209, new Object[] { name, value }, 1997335002187127042L);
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
     * MMFolderInterface setter. It sends one Map.
     */
    public void setMMAttributes(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setMMAttributes_210, new Object[] { map }, -3453512166758049412L);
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
     * MMFolderInterface setter for user attributes. It sends one Map.
     */
    public void setMMUserAttributes(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setMMUserAttributes_211, new Object[] { map }, -6103154828678073158L);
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
     * Declares only RemoteException. The name String is sent as given.
     */
    public void setName(final String name) throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setName_212, new Object[] { name }, 1344297395548290975L);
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
     * Sends one List of object properties.
     */
    public void setObjectProperties(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setObjectProperties_213, new Object[] { list }, 1537039905971296981L);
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
     * MMFolderInterface setter. It declares ServiceException although getOwner does not.
     */
    public void setOwner(final String owner) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setOwner_214, new Object[] { owner }, -5252102759142200383L);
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
     * Sends identity and permission in that order, mirroring getPermission.
     */
    public void setPermission(final IdentityInterface identityInterface, final PermissionInterface permissionInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPermission_215, new Object[] { identityInterface, permissionInterface }, 3407969378909405818L);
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
     * Sends one PropertyGroupInterface.
     */
    public void setPrimaryPropertyGroup(final PropertyGroupInterface propertyGroupInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPrimaryPropertyGroup_216, new Object[] { propertyGroupInterface }, 6416565585152718577L);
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
     * Sends one BaseOMRPromptInterface.
     */
    public void setPrompt(final BaseOMRPromptInterface baseOMRPromptInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPrompt_217, new Object[] { baseOMRPromptInterface }, -3546965409003434592L);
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
     * Sends one List of prompts.
     */
    public void setPrompts(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setPrompts_218, new Object[] { list }, -2684518266735598211L);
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
     * MMFolderInterface setter, paired with getProperties. It sends one Map.
     */
    public void setProperties(final Map map) throws RemoteException, ServiceException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setProperties_219, new Object[] { map }, -4406590306618415332L);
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
     * Sends one List of remarks.
     */
    public void setRemarksList(final List list) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setRemarksList_220, new Object[] { list }, 3751382643998809091L);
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
     * Declares only RemoteException among checked types. IllegalStateException passes through the
     * first catch.
     */
    public void setRepository(final RepositoryInterface repositoryInterface) throws IllegalStateException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setRepository_221, new Object[] { repositoryInterface }, -590793409437549854L);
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
     * MMFolderInterface setter. It sends one Map.
     */
    public void setUserProperties(final Map map) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setUserProperties_222, new Object[] { map }, -2239297007928827940L);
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
     * Sends one MetadataInterface, paired with getUsingPrototype.
     */
    public void setUsingPrototype(final MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_setUsingPrototype_223, new Object[] { metadataInterface }, -8365965686737243589L);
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
     * No arguments; the reply is cast to MetadataInterface.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            final Object invoke = super.ref.invoke(this, Resource_Stub.$method_startTransaction_224, null, -689457942801763159L);
            return (MetadataInterface)invoke;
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
     * Declares only RemoteException. The reply is cast to byte[], and the array is a fresh
     * deserialized copy.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            final Object invoke = super.ref.invoke(this, Resource_Stub.$method_toByteArray_225, null, 8118768722891900725L);
            return (byte[])invoke;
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
     * Declares only RemoteException. It sends one MetadataInterface and returns nothing.
     */
    public void transactionEvent(final MetadataInterface metadataInterface) throws RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_transactionEvent_226, new Object[] { metadataInterface }, 8887735454357848532L);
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
     * No-argument void call, distinct from checkout by its handle and hash.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_uncheckout_227, null, -5716341387863267811L);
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
     * No-argument void call. A ServiceException is rethrown unchanged.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_update_228, null, 1280084423979775606L);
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
     * Sends one PropertyBagInterface, the type returned by getPropertyBag.
     */
    public void updateFromBag(final PropertyBagInterface propertyBagInterface) throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_updateFromBag_229, new Object[] { propertyBagInterface }, 662849026219986492L);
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
     * No-argument void call, last of the forwarding methods.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            super.ref.invoke(this, Resource_Stub.$method_version_230, null, 8832550225779068552L);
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
}
