package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Stub class for remote resource folder access.
 * Holds the reflective method handles used to dispatch remote calls, along with
 * cached class references used by the stub's marshalling code.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * The stub travels by Java serialization, so a receiver whose copy of this class declares a
     * different serialVersionUID rejects the stream with InvalidClassException. Keep the value the
     * same on every side that exchanges stubs, and change it only when all of them change
     * together.
     */
    private final static long serialVersionUID = 2;

    /**
     * Each handle is static and not final, so one Method is shared by every stub instance in this
     * class loader; reassigning it redirects that call for all instances at once. The trailing
     * index is unique across the 231 handles (0 to 230), and it is the only thing telling
     * overloads apart.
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
    /**
     * This is the first of two handles for addObjectProperty. They share a name, so each must be
     * bound to the exact parameter list of its own overload. Swapping _17 and _18 would dispatch a
     * call to the wrong signature.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_addObjectProperty_17;
    /**
     * This is the second addObjectProperty handle. Its parameter types differ from those of _17
     * even though the field names differ only in the index.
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
    /**
     * getChildren has two overloads, held in _56 and _57. Each handle must match one parameter
     * list exactly, because a lookup by name alone cannot choose between them.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getChildren_56;
    /**
     * This is the second getChildren overload. Keep it paired with the signature that differs from
     * _56.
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
    /**
     * getItemSublist is overloaded across _87 and _88. The two must not be interchanged when they
     * are bound or used.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getItemSublist_87;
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
    /**
     * getMMPath appears twice, in _98 and _99, as distinct overloads with different parameter
     * types.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getMMPath_98;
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
    /**
     * getPath is overloaded across _111 and _112. Each index stands for one fixed signature.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getPath_111;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPath_112;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPathUrl_113;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPaths_114;
    @SuppressWarnings("rawtypes")
	private static Method $method_getPermission_115;
    /**
     * getPermissions is overloaded across _116 and _117. Keep each handle tied to its own
     * parameter list.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getPermissions_116;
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
    /**
     * getSubfolders is overloaded across _141 and _142. The index, not the name, identifies which
     * signature a call goes to.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_getSubfolders_141;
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
    /**
     * makeSubfolder is overloaded across _168 and _169. A call routed through the wrong one would
     * pass arguments that do not fit that signature's parameter types.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_makeSubfolder_168;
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
     * This is the highest index, 230. The indices rise with the alphabetical order of the method
     * names, so a newly added handle that keeps the pattern would need its own unused index rather
     * than a reused one.
     */
    @SuppressWarnings("rawtypes")
	private static Method $method_version_230;

    /**
     * These Class references are static, package-private and not final, so code elsewhere in this
     * package can read or replace them. Each holds one Class object used when matching parameter
     * or return types, and a wrong entry would make a lookup resolve against the wrong type.
     */
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$MetadataInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * The String entry is distinct from the String array entry further down. Methods taking one
     * String and methods taking several need different Class values to be found.
     */
    @SuppressWarnings("rawtypes")
	static Class class$java$lang$String;
    @SuppressWarnings("rawtypes")
	static Class class$java$util$Map;
    @SuppressWarnings("rawtypes")
	static Class class$java$io$InputStream;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$DocumentInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$GroupInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$FolderInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$PropertyInterface;
    /**
     * The List and Map references name the interfaces, not any implementation. Arguments can be
     * any implementing class, as long as the remote side can deserialize them.
     */
    @SuppressWarnings("rawtypes")
	static Class class$java$util$List;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$publicobject$ProcessorInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$PropertySetInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$RemarksInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$publicobject$Responsibility;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$io$ReaderAdapter;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface;
    /**
     * This holds the Class object for Class itself. It is needed where a remote method takes a
     * Class as an argument, for example the by-class item lookups, whose parameter type must be
     * given as Class.
     */
    @SuppressWarnings("rawtypes")
	static Class class$java$lang$Class;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$IdentityInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$security$PermissionInterface;
    /**
     * This is the String array type, kept apart from the plain String reference. A method whose
     * parameter is String[] is not matched by the String entry.
     */
    @SuppressWarnings("rawtypes")
	static Class array$Ljava$lang$String;
    /**
     * The Throwable reference is a parameter type like the others. A method taking a Throwable,
     * such as a logging call, needs it for its signature to match.
     */
    @SuppressWarnings("rawtypes")
	static Class class$java$lang$Throwable;
    /**
     * Date values are passed by value through serialization. A Date received from the remote side
     * is a separate object from the one sent.
     */
    @SuppressWarnings("rawtypes")
	static Class class$java$util$Date;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$RepositoryInterface;
    /**
     * This is the last cached reference. The list is not ordered by index the way the Method
     * handles are, so adding a type here has no position to keep.
     */
    @SuppressWarnings("rawtypes")
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

}
