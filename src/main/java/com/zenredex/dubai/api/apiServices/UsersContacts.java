/*
 * Connects a remote contacts, status and profile API with the local Realm store of contacts,
 * statuses and calls. Each network method gets a lazily created APIContact for one fixed endpoint,
 * runs the request on the IO scheduler and delivers results on the Android main thread. Several
 * methods then map the response into Realm writes, which therefore run on the main thread. The
 * "New" variants send a GeneralPrm built from an operation name and the stored token, and unwrap
 * the reply with getD. Local queries read the Realm given to the first constructor, so instances
 * built with the second constructor suit only calls that never touch it.
 */
package com.zenredex.dubai.api.apiServices;

import android.content.Context;

import com.zenredex.dubai.api.APIContact;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.calls.CallsInfoModel;
import com.zenredex.dubai.models.calls.CallsModel;
import com.zenredex.dubai.models.users.VersionResponse;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.models.users.contacts.SyncContacts;
import com.zenredex.dubai.models.users.status.EditStatus;
import com.zenredex.dubai.models.users.status.StatusModel;
import com.zenredex.dubai.models.users.status.StatusResponse;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UsersContacts {

    /**
     * Base URL for every APIContact call; it is read only once, when initializeApiContact first
     * builds the client.
     */
    private static final String REQUEST_URL = "https://api.example/FormProcessor/PostLogin/";
    /**
     * Operation names that are passed as the first GeneralPrm argument, so the server can tell
     * which action a shared endpoint should run.
     */
    private static final String PARAM_CONTACT_INFO = "BusinessF.Tbl_user_contactF.getContactInfo";
    private static final String PARAM_ALL_STATUS = "BusinessF.profile.get_all_status";
    private static final String PARAM_DELETE_ALL_STATUS = "BusinessF.profile.delete_all_status";
    private static final String PARAM_EDIT_STATUS = "BusinessF.profile.edit_status";
    private static final String PARAM_EDIT_USERNAME = "BusinessF.profile.edit_profile_app";
    private static final String PARAM_PROFILE_EDIT_GROUP = "BusinessF.chats.edit_group";
    private static final String PARAM_ANDROID_VERSION = "BusinessF.profile.get_android_version";

    private Context mContext;
    /**
     * Stays null when the two-argument constructor is used, and every local query and transaction
     * needs it.
     */
    private Realm realm;
    /**
     * Built on first use by initializeApiContact and reused after that, so all requests share one
     * client.
     */
    private APIContact mApiContact;
    private APIService mApiService;

    public UsersContacts(Realm realm, Context context, APIService apiService) {
        this.mContext = context;
        this.realm = realm;
        this.mApiService = apiService;
    }

    public UsersContacts(Context context, APIService apiService) {
        this.mContext = context;
        this.mApiService = apiService;
    }

    /**
     * The first call builds the client from mApiService and caches it, and later calls return the
     * cached one, so callers should always go through this method rather than read the field.
     */
    private APIContact initializeApiContact() {
        if (mApiContact == null) {
            mApiContact = mApiService.RootServiceNew(APIContact.class, REQUEST_URL);
        }
        return mApiContact;
    }

    /**
     * The query runs when this method is called, not at subscription, and it emits one snapshot:
     * the first matching contact, or null when no contact has that id.
     */
    public Observable<ContactsModel> getContact(int id) {
        return Observable.just(realm.where(ContactsModel.class).equalTo("id", id).findFirst());
    }

    /**
     * Leaves out the user's own record (the stored ID) and contacts whose Exist is 0, sorts linked
     * contacts first and then by username, and finally sorts by Activate descending; asObservable
     * emits again whenever the results change.
     */
    public Observable<RealmResults<ContactsModel>> getAllContacts() {
        return realm.where(ContactsModel.class)
                .notEqualTo("id", PreferenceManager.getID(mContext))
                .notEqualTo("Exist", 0)
                .findAllSorted("Linked", Sort.DESCENDING, "username", Sort.ASCENDING)
                .sort("Activate", Sort.DESCENDING)
                .asObservable();
    }

    /**
     * A narrower form of getAllContacts that keeps only contacts that are linked and activated as
     * well as existing, ordered by username alone.
     */
    public Observable<RealmResults<ContactsModel>> getLinkedContacts() {
        return realm.where(ContactsModel.class)
                .notEqualTo("id", PreferenceManager.getID(mContext))
                .notEqualTo("Exist", 0)
                .notEqualTo("Linked", 0)
                .notEqualTo("Activate", 0)
                .findAllSorted("username", Sort.ASCENDING)
                .asObservable();
    }

    /**
     * The map runs after observeOn, so copyOrUpdateContacts writes to Realm on the main thread,
     * the thread where this Realm instance is used.
     */
    public Observable<List<ContactsModel>> updateContacts(SyncContacts syncContacts) {
        return initializeApiContact().contacts(syncContacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::copyOrUpdateContacts);
    }

    public Observable<List<ContactsModel>> updateContactsNew(GeneralPrm prm) {
        return initializeApiContact().contacts_New(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::copyOrUpdateContactsNew);
    }

    public Observable<ContactsModel> getContactInfo(int contactId) {
        // An id of 0 is sent as an empty string rather than "0"; for example 42 becomes "42" and 0
        // becomes "".
        String id = contactId == 0 ? "" : String.valueOf(contactId);
        // Arguments are positional: operation name, token, then the contact id in the third slot,
        // with every other slot empty.
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_CONTACT_INFO,
                PreferenceManager.getToken(mContext),
                id,
                "", "",
                "", "", "",
                "", "", "");
        return initializeApiContact().contact_New(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::copyOrUpdateContactInfoNew);
    }

    /**
     * Fetches the user's statuses and merges them into Realm through copyOrUpdateStatusNew,
     * keeping any local rows that the server did not return.
     */
    public Observable<List<StatusModel>> getUserStatus() {
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_ALL_STATUS,
                PreferenceManager.getToken(mContext),
                "", "", "", "",
                "", "", "", "", "");
        return initializeApiContact().statusNew(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::copyOrUpdateStatusNew);
    }

    /**
     * The identity map only passes the response through; it adds no conversion.
     */
    public Observable<StatusResponse> deleteStatus(String id) {
        return initializeApiContact().deleteStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(status -> status);
    }

    public Observable<StatusResponse> deleteAllStatus() {
        return initializeApiContact().deleteAllStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(status -> status);
    }

    /**
     * Uses the same statusNew endpoint as getUserStatus but with the delete operation name, and
     * the returned list replaces the user's local statuses rather than being merged into them.
     */
    public Observable<List<StatusModel>> deleteAllStatusNew() {
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_DELETE_ALL_STATUS,
                PreferenceManager.getToken(mContext),
                "", "",
                "", "", "", "",
                "", "", "");
        return initializeApiContact().statusNew(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::copyOrUpdateStatusFromDelete);
    }

    public Observable<StatusResponse> updateStatus(int status) {
        return initializeApiContact().updateStatus(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(statusResponse -> statusResponse);
    }

    public Observable<StatusResponse> editStatus(String status, int id) {
        // The status text goes in the third slot, a true flag in the fourth and the status id, as
        // a string, in the fifth.
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_EDIT_STATUS,
                PreferenceManager.getToken(mContext),
                status, true,
                String.valueOf(id), "", "", "", "", "", "");
        return initializeApiContact().editStatusNew(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::justConvertType);
    }

    public Observable<StatusResponse> editUsername(String username) {
        // An EditStatus carrying only the full name is sent as the third GeneralPrm argument, in
        // place of a plain string.
        EditStatus status = new EditStatus();
        status.setFullName(username);
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_EDIT_USERNAME,
                PreferenceManager.getToken(mContext),
                status,
                "", "", "", "", "", "", "", "");
        return initializeApiContact().editUsernameNew(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::justConvertType);
    }

    /**
     * Unwraps the server envelope and returns its d payload unchanged.
     */
    private StatusResponse justConvertType(GeneralResponseD<StatusResponse> data) {
        return data.getD();
    }

    private VersionResponse justConvertTypeToVersionResponse(GeneralResponseD<VersionResponse> data) {
        return data.getD();
    }

    public Observable<StatusResponse> editGroupName(String newName, int chatId) {
        EditStatus status = new EditStatus();
        status.setNewStatus(newName);
        status.setStatusID(chatId);
        // The chat id goes in the third slot and the new name in the fifth, as strings.
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_PROFILE_EDIT_GROUP,
                PreferenceManager.getToken(mContext),
                String.valueOf(chatId), "",
                newName, "", "", "",
                "", "", "");
        return initializeApiContact().editGroupNameNew(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::justConvertType);
    }

    /**
     * One snapshot of the current user's statuses, taken when the method is called and ordered
     * with the highest id first; later changes are not emitted.
     */
    public Observable<RealmResults<StatusModel>> getAllStatus() {
        return Observable.just(realm.where(StatusModel.class)
                .equalTo("userID", PreferenceManager.getID(mContext))
                .findAllSorted("id", Sort.DESCENDING));
    }

    /**
     * Emits the user's status flagged current == 1, or null if there is none.
     */
    public Observable<StatusModel> getCurrentStatusFromLocal() {
        return Observable.just(realm.where(StatusModel.class)
                .equalTo("userID", PreferenceManager.getID(mContext))
                .equalTo("current", 1).findFirst());
    }

    public Observable<JoinModel> deleteAccount(String description, String token) {
        return initializeApiContact().deleteAccount(description, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(deleteAccountResponse -> deleteAccountResponse);
    }

    /**
     * copyToRealmOrUpdate inserts new rows and overwrites existing ones that share a primary key,
     * and it returns the managed copies, not the objects passed in.
     */
    private List<StatusModel> copyOrUpdateStatus(List<StatusModel> list) {
        realm.beginTransaction();
        List<StatusModel> result = realm.copyToRealmOrUpdate(list);
        realm.commitTransaction();
        return result;
    }

    private List<StatusModel> copyOrUpdateStatusNew(GeneralResponseD<List<StatusModel>> data) {
        List<StatusModel> result = data.getD();
        realm.beginTransaction();
        List<StatusModel> statusModels = realm.copyToRealmOrUpdate(result);
        realm.commitTransaction();
        return statusModels;
    }

    /**
     * Deletes every status of the current user in one transaction and then writes the server list
     * in a second one, so local rows missing from the reply are gone; for example, local ids 1, 2,
     * 3 and an empty reply leave no statuses.
     */
    private List<StatusModel> copyOrUpdateStatusFromDelete(GeneralResponseD<List<StatusModel>> data) {
        List<StatusModel> result = data.getD();
        realm.executeTransaction(realm -> realm.where(StatusModel.class).
                equalTo("userID", PreferenceManager.getID(mContext)).
                findAll().
                deleteAllFromRealm());
        realm.beginTransaction();
        List<StatusModel> statusModels = realm.copyToRealmOrUpdate(result);
        realm.commitTransaction();
        return statusModels;
    }

    private List<ContactsModel> copyOrUpdateContacts(List<ContactsModel> list) {
        realm.beginTransaction();
        List<ContactsModel> result = realm.copyToRealmOrUpdate(list);
        realm.commitTransaction();
        return result;
    }

    /**
     * Merges the server contact list into Realm, and contacts already stored but missing from the
     * reply are kept.
     */
    private List<ContactsModel> copyOrUpdateContactsNew(GeneralResponseD<List<ContactsModel>> data) {
        List<ContactsModel> contacts = data.getD();
        realm.beginTransaction();
        List<ContactsModel> result = realm.copyToRealmOrUpdate(contacts);
        realm.commitTransaction();
        return result;
    }

    private ContactsModel copyOrUpdateContactInfo(ContactsModel contactsModel) {
        ContactsModel result;
        // Checks whether the phone number is among the device's contacts and records the answer in
        // the Exist flag before copying, so the stored row shows whether the contact is present
        // locally.
        if (UtilsPhone.checkIfContactExist(mContext, contactsModel.getPhone())) {
            realm.beginTransaction();
            contactsModel.setExist(true);
            result = realm.copyToRealmOrUpdate(contactsModel);
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            contactsModel.setExist(false);
            result = realm.copyToRealmOrUpdate(contactsModel);
            realm.commitTransaction();
        }
        return result;
    }

    private ContactsModel copyOrUpdateContactInfoNew(GeneralResponseD<ContactsModel> data) {
        ContactsModel contactsModel = data.getD();
        ContactsModel result;
        // Works the same way as copyOrUpdateContactInfo, after first unwrapping the envelope; a
        // null payload would fail on getPhone before any transaction begins.
        if (UtilsPhone.checkIfContactExist(mContext, contactsModel.getPhone())) {
            realm.beginTransaction();
            contactsModel.setExist(true);
            result = realm.copyToRealmOrUpdate(contactsModel);
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            contactsModel.setExist(false);
            result = realm.copyToRealmOrUpdate(contactsModel);
            realm.commitTransaction();
        }
        return result;
    }


    /**
     * Ad details are passed through unchanged and nothing is stored in Realm.
     */
    public Observable<StatusResponse> getAdsInformation() {
        return initializeApiContact().getAdsInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(statusResponse -> statusResponse);
    }

    public Observable<StatusResponse> getInterstitialAdInformation() {
        return initializeApiContact().getInterstitialAdInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(statusResponse -> statusResponse);
    }

    public Observable<VersionResponse> getApplicationVersion() {
        return initializeApiContact().getApplicationVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(statusResponse -> statusResponse);
    }

    /**
     * The version request sends an empty token, so it does not depend on a stored login.
     */
    public Observable<VersionResponse> getApplicationVersionNew() {
        GeneralPrm prm = GeneralParams.newPrmClass(
                PARAM_ANDROID_VERSION,
                "", "", "",
                "", "", "", "", "", "", "");
        return initializeApiContact().getApplicationVersionNew(prm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::justConvertTypeToVersionResponse);
    }


    /**
     * Local call history queries.
     */
    public Observable<RealmResults<CallsModel>> getAllCalls() {
        // A live result that lists every call with the newest date first and emits again when
        // calls are added or changed.
        return realm.where(CallsModel.class).findAllSorted("date", Sort.DESCENDING).asObservable();
    }

    /**
     * Lists the detail entries for one call, matched by callId and ordered newest first, updating
     * live.
     */
    public Observable<RealmResults<CallsInfoModel>> getAllCallsDetails(int callId) {
        return realm.where(CallsInfoModel.class).equalTo("callId", callId).
                findAllSorted("date", Sort.DESCENDING).
                asObservable();
    }

    /**
     * Emits one snapshot of the call with that id, or null when there is no match.
     */
    public Observable<CallsModel> getCallDetails(int id) {
        return Observable.just(realm.where(CallsModel.class).equalTo("id", id).findFirst());
    }

}
