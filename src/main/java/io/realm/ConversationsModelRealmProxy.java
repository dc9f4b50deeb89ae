/*
 * Maps the ConversationsModel class onto a Realm table named class_ConversationsModel and gives it
 * row-backed accessors. The static methods create or check the table and schema, build managed
 * rows from JSON objects, JSON streams or plain objects, write rows straight through native table
 * calls, and make detached copies. The instance methods read and write one row's columns through a
 * ProxyState. Column positions are resolved once into a ConversationsModelColumnInfo that every
 * accessor reads, so the table must match what validateTable checks before accessors run. Linked
 * MessagesModel rows are handled by delegating to MessagesModelRealmProxy with the same cache map,
 * so one source object maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of ConversationsModel whose realmGet$ and realmSet$ methods work on a table row held in
 * proxyState. An instance only gets its realm and row from the thread-local object context, so it
 * is built only while a caller has set that context, as createOrUpdateUsingJsonObject and
 * copyOrUpdate do.
 */
public class ConversationsModelRealmProxy extends ConversationsModel
        implements RealmObjectProxy, ConversationsModelRealmProxyInterface {

    /**
     * Holds the column index of each of the 15 persisted fields, found by field name in the table.
     * It also gives the base class a name-to-index map through setIndicesMap. A field added to the
     * model needs a new index field here, a line in the constructor and a line in
     * copyColumnInfoFrom, or its accessors read the wrong column.
     */
    static final class ConversationsModelColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * Column of the integer primary key; every other field below holds one column index in the
         * same way, matched by name rather than by position.
         */
        public long idIndex;
        public long StatusIndex;
        public long MessageDateIndex;
        public long LastMessageIndex;
        public long LastMessageIdIndex;
        public long RecipientPhoneIndex;
        public long RecipientUsernameIndex;
        public long RecipientImageIndex;
        public long UnreadMessageCounterIndex;
        public long RecipientIDIndex;
        /**
         * Column of the link list whose entries are row indices in the MessagesModel table, read
         * and written through LinkView.
         */
        public long MessagesIndex;
        public long CreatorIDIndex;
        public long isGroupIndex;
        public long createdOnlineIndex;
        public long groupIDIndex;

        /**
         * Looks up each index by class and field name in the given table, so the result depends on
         * column names and not on the order in which columns were added. Each index is also stored
         * in the map under its field name, and that map is handed to the base class at the end.
         */
        ConversationsModelColumnInfo(String path, Table table) {
            // Capacity 15 equals the number of entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);
            this.idIndex = getValidColumnIndex(path, table, "ConversationsModel", "id");
            indicesMap.put("id", this.idIndex);
            this.StatusIndex = getValidColumnIndex(path, table, "ConversationsModel", "Status");
            indicesMap.put("Status", this.StatusIndex);
            this.MessageDateIndex = getValidColumnIndex(path, table, "ConversationsModel", "MessageDate");
            indicesMap.put("MessageDate", this.MessageDateIndex);
            this.LastMessageIndex = getValidColumnIndex(path, table, "ConversationsModel", "LastMessage");
            indicesMap.put("LastMessage", this.LastMessageIndex);
            this.LastMessageIdIndex = getValidColumnIndex(path, table, "ConversationsModel", "LastMessageId");
            indicesMap.put("LastMessageId", this.LastMessageIdIndex);
            this.RecipientPhoneIndex = getValidColumnIndex(path, table, "ConversationsModel", "RecipientPhone");
            indicesMap.put("RecipientPhone", this.RecipientPhoneIndex);
            this.RecipientUsernameIndex = getValidColumnIndex(path, table, "ConversationsModel", "RecipientUsername");
            indicesMap.put("RecipientUsername", this.RecipientUsernameIndex);
            this.RecipientImageIndex = getValidColumnIndex(path, table, "ConversationsModel", "RecipientImage");
            indicesMap.put("RecipientImage", this.RecipientImageIndex);
            this.UnreadMessageCounterIndex = getValidColumnIndex(path, table, "ConversationsModel", "UnreadMessageCounter");
            indicesMap.put("UnreadMessageCounter", this.UnreadMessageCounterIndex);
            this.RecipientIDIndex = getValidColumnIndex(path, table, "ConversationsModel", "RecipientID");
            indicesMap.put("RecipientID", this.RecipientIDIndex);
            this.MessagesIndex = getValidColumnIndex(path, table, "ConversationsModel", "Messages");
            indicesMap.put("Messages", this.MessagesIndex);
            this.CreatorIDIndex = getValidColumnIndex(path, table, "ConversationsModel", "CreatorID");
            indicesMap.put("CreatorID", this.CreatorIDIndex);
            this.isGroupIndex = getValidColumnIndex(path, table, "ConversationsModel", "isGroup");
            indicesMap.put("isGroup", this.isGroupIndex);
            this.createdOnlineIndex = getValidColumnIndex(path, table, "ConversationsModel", "createdOnline");
            indicesMap.put("createdOnline", this.createdOnlineIndex);
            this.groupIDIndex = getValidColumnIndex(path, table, "ConversationsModel", "groupID");
            indicesMap.put("groupID", this.groupIDIndex);

            // Called once after all 15 entries are in, so the base class only ever receives the
            // complete map.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index with the other object's value and takes over its map, so a
         * refreshed schema can update an instance that accessors already hold. The cast throws
         * ClassCastException if other is a different ColumnInfo subclass.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final ConversationsModelColumnInfo src = (ConversationsModelColumnInfo) other;
            this.idIndex = src.idIndex;
            this.StatusIndex = src.StatusIndex;
            this.MessageDateIndex = src.MessageDateIndex;
            this.LastMessageIndex = src.LastMessageIndex;
            this.LastMessageIdIndex = src.LastMessageIdIndex;
            this.RecipientPhoneIndex = src.RecipientPhoneIndex;
            this.RecipientUsernameIndex = src.RecipientUsernameIndex;
            this.RecipientImageIndex = src.RecipientImageIndex;
            this.UnreadMessageCounterIndex = src.UnreadMessageCounterIndex;
            this.RecipientIDIndex = src.RecipientIDIndex;
            this.MessagesIndex = src.MessagesIndex;
            this.CreatorIDIndex = src.CreatorIDIndex;
            this.isGroupIndex = src.isGroupIndex;
            this.createdOnlineIndex = src.createdOnlineIndex;
            this.groupIDIndex = src.groupIDIndex;

            setIndicesMap(src.getIndicesMap());
        }

        /**
         * Narrows the base class clone to this type so callers need no cast; the long index fields
         * are primitives, so they end up as plain values in the clone.
         */
        @Override
        public final ConversationsModelColumnInfo clone() {
            return (ConversationsModelColumnInfo) super.clone();
        }

    }
    /**
     * Set from the object context in injectObjectContext; every getter and setter takes its column
     * positions from here rather than looking names up again.
     */
    private ConversationsModelColumnInfo columnInfo;
    /**
     * Stays null until injectObjectContext runs; it then holds the realm, the row, whether default
     * values are accepted and which fields are excluded while the object is under construction.
     */
    private ProxyState<ConversationsModel> proxyState;
    /**
     * Cache for realmGet$Messages: built on the first call and then returned unchanged. It wraps
     * the link list itself, so changes made through it go straight to the row.
     */
    private RealmList<MessagesModel> MessagesRealmList;
    /**
     * Field names in the same order as the columns added by initTable and the indices in
     * ConversationsModelColumnInfo; getFieldNames hands out this unmodifiable list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("Status");
        fieldNames.add("MessageDate");
        fieldNames.add("LastMessage");
        fieldNames.add("LastMessageId");
        fieldNames.add("RecipientPhone");
        fieldNames.add("RecipientUsername");
        fieldNames.add("RecipientImage");
        fieldNames.add("UnreadMessageCounter");
        fieldNames.add("RecipientID");
        fieldNames.add("Messages");
        fieldNames.add("CreatorID");
        fieldNames.add("isGroup");
        fieldNames.add("createdOnline");
        fieldNames.add("groupID");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * An accessor called during base-class construction may already have injected the context,
     * hence the null check. setConstructionFinished comes last: from then on setters skip the
     * default-value path, and realmSet$id throws instead of doing nothing.
     */
    ConversationsModelRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, the accept-default flag and excluded fields from the
     * thread-local BaseRealm.objectContext. The callers in this file set that context just before
     * `new ConversationsModelRealmProxy()` and clear it in a finally block, so construction has to
     * happen inside that window on the same thread.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ConversationsModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ConversationsModel>(ConversationsModel.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key. checkIfValid runs before every read so that a closed or invalid Realm
     * fails here, not with a bad native read. The stored long is narrowed to int by keeping its
     * low 32 bits: a stored 4294967297 would come back as 1.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The primary key can't be set through this proxy. While under construction the call does
     * nothing, because the key is written when the row is created by createObjectInternal or
     * addEmptyRowWithPrimaryKey. Once construction is finished it always throws.
     */
    public void realmSet$id(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            // Validity is checked before throwing, so on a closed Realm the caller sees that error
            // rather than the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Reads the non-nullable integer Status column, narrowed from long to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$Status() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.StatusIndex);
    }

    /**
     * Setters run in two modes. While under construction, a value is kept only when the context
     * accepts default values, and is then written through the Table with a trailing true that
     * marks it as a default. Afterwards it is checked for validity and written straight to the
     * row.
     */
    public void realmSet$Status(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // Values set by field initializers while the proxy is being built are dropped unless
            // defaults are accepted; the proxies built over existing rows in this file pass false
            // for that flag, so existing cells are not overwritten.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // Writes by table and row index, because during construction the Row wrapper is only
            // used to find its table and position.
            row.getTable().setLong(columnInfo.StatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.StatusIndex, value);
    }

    /**
     * MessageDate is a nullable string column (see initTable), so this returns null when the cell
     * holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$MessageDate() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.MessageDateIndex);
    }

    /**
     * Null has to be written with setNull, since setString is only given non-null values; this
     * works because the column is nullable, and validateTable rejects the file if it is not.
     */
    public void realmSet$MessageDate(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.MessageDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.MessageDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.MessageDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.MessageDateIndex, value);
    }

    /**
     * Reads the nullable LastMessage string column; null when the cell is null.
     */
    @SuppressWarnings("cast")
    public String realmGet$LastMessage() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.LastMessageIndex);
    }

    /**
     * Same two-mode write as the other string setters; null becomes setNull in both the
     * construction and the normal path.
     */
    public void realmSet$LastMessage(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LastMessageIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.LastMessageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LastMessageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.LastMessageIndex, value);
    }

    /**
     * Reads LastMessageId, a non-nullable integer column, narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$LastMessageId() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.LastMessageIdIndex);
    }

    /**
     * Primitive int, so no null case; under construction it is written as a default value,
     * otherwise straight to the row after the validity check.
     */
    public void realmSet$LastMessageId(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.LastMessageIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.LastMessageIdIndex, value);
    }

    /**
     * Reads the nullable RecipientPhone string column.
     */
    @SuppressWarnings("cast")
    public String realmGet$RecipientPhone() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.RecipientPhoneIndex);
    }

    /**
     * Writes RecipientPhone; a null value clears the cell with setNull instead of storing an empty
     * string.
     */
    public void realmSet$RecipientPhone(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.RecipientPhoneIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.RecipientPhoneIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.RecipientPhoneIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.RecipientPhoneIndex, value);
    }

    /**
     * Reads the nullable RecipientUsername string column.
     */
    @SuppressWarnings("cast")
    public String realmGet$RecipientUsername() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.RecipientUsernameIndex);
    }

    /**
     * Writes RecipientUsername in construction or normal mode, mapping null to setNull.
     */
    public void realmSet$RecipientUsername(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.RecipientUsernameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.RecipientUsernameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.RecipientUsernameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.RecipientUsernameIndex, value);
    }

    /**
     * Reads the nullable RecipientImage string column.
     */
    @SuppressWarnings("cast")
    public String realmGet$RecipientImage() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.RecipientImageIndex);
    }

    /**
     * Writes RecipientImage, with the same null handling as the other string columns.
     */
    public void realmSet$RecipientImage(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.RecipientImageIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.RecipientImageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.RecipientImageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.RecipientImageIndex, value);
    }

    /**
     * The unread counter is kept in a nullable string column, so callers get text or null and have
     * to parse any number themselves.
     */
    @SuppressWarnings("cast")
    public String realmGet$UnreadMessageCounter() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.UnreadMessageCounterIndex);
    }

    /**
     * Stores the counter text as given; null clears the cell, and no numeric check is made here.
     */
    public void realmSet$UnreadMessageCounter(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.UnreadMessageCounterIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.UnreadMessageCounterIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.UnreadMessageCounterIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.UnreadMessageCounterIndex, value);
    }

    /**
     * Reads RecipientID, a non-nullable integer column, narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$RecipientID() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.RecipientIDIndex);
    }

    /**
     * Writes RecipientID; as with the other primitive setters, there is no null case to handle.
     */
    public void realmSet$RecipientID(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.RecipientIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.RecipientIDIndex, value);
    }

    /**
     * Returns a live RealmList over the row's link list. The validity check runs before the cached
     * list is returned, so a list cached earlier is not handed out after the Realm has become
     * invalid.
     */
    public RealmList<MessagesModel> realmGet$Messages() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (MessagesRealmList != null) {
            return MessagesRealmList;
        } else {
            // The link list is fetched only on the first call; later calls reuse the same
            // RealmList wrapper.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.MessagesIndex);
            MessagesRealmList = new RealmList<MessagesModel>(MessagesModel.class, linkView, proxyState.getRealm$realm());
            return MessagesRealmList;
        }
    }

    /**
     * Replaces the whole link list. Under construction the call is ignored when defaults are not
     * accepted or when "Messages" is in the excluded fields, and an unmanaged list is first turned
     * into managed objects. Both modes then clear the link list and link each element in order.
     */
    public void realmSet$Messages(RealmList<MessagesModel> value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject excludes "Messages" when its JSON carries that key, so
            // a default list set during construction doesn't land in a row that the JSON is about
            // to fill.
            if (proxyState.getExcludeFields$realm().contains("Messages")) {
                return;
            }
            // An unmanaged list can't be linked directly, so a new list is built: null and
            // already-managed items are kept as they are, and the rest are copied in with
            // realm.copyToRealm. The cast to Realm means this path expects a typed Realm instance.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<MessagesModel> original = value;
                value = new RealmList<MessagesModel>();
                for (MessagesModel item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Reached from both modes: the construction branch does not return once the list has been
        // prepared.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.MessagesIndex);
        // Clearing first gives replace semantics: passing null leaves the link list empty, and a
        // list of two elements leaves exactly those two links.
        links.clear();
        if (value == null) {
            return;
        }
        // Each element must be a valid managed object of the same Realm instance, compared by
        // reference, or an IllegalArgumentException is thrown. Elements linked before a failing
        // one stay linked, because the list was cleared first and is filled one element at a time.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links are stored as row indices of the MessagesModel rows.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Reads CreatorID, a non-nullable integer column, narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$CreatorID() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.CreatorIDIndex);
    }

    /**
     * Writes CreatorID in construction or normal mode.
     */
    public void realmSet$CreatorID(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.CreatorIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.CreatorIDIndex, value);
    }

    /**
     * Reads isGroup from a non-nullable boolean column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isGroup() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isGroupIndex);
    }

    /**
     * Writes isGroup; booleans go through setBoolean, with the same construction-mode rules as the
     * other setters.
     */
    public void realmSet$isGroup(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isGroupIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isGroupIndex, value);
    }

    /**
     * Reads createdOnline from a non-nullable boolean column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$createdOnline() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.createdOnlineIndex);
    }

    /**
     * Writes createdOnline in construction or normal mode.
     */
    public void realmSet$createdOnline(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.createdOnlineIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.createdOnlineIndex, value);
    }

    /**
     * Reads groupID, a non-nullable integer column, narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$groupID() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.groupIDIndex);
    }

    /**
     * Writes groupID in construction or normal mode.
     */
    public void realmSet$groupID(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.groupIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.groupIDIndex, value);
    }

    /**
     * Declares the class in the Realm schema, or returns the declaration that already exists. The
     * id property is the primary key, indexed and required. String properties are not required,
     * which makes them nullable, while the int and boolean properties are required. The order of
     * the add calls matches FIELD_NAMES.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("ConversationsModel")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("ConversationsModel");
            realmObjectSchema.add(new Property("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("Status", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("MessageDate", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("LastMessage", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("LastMessageId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("RecipientPhone", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("RecipientUsername", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("RecipientImage", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("UnreadMessageCounter", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("RecipientID", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            // The Messages property needs the target schema object, so MessagesModel is declared
            // first when it is missing.
            if (!realmSchema.contains("MessagesModel")) {
                MessagesModelRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("Messages", RealmFieldType.LIST, realmSchema.get("MessagesModel")));
            realmObjectSchema.add(new Property("CreatorID", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("isGroup", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("createdOnline", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("groupID", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            return realmObjectSchema;
        }
        return realmSchema.get("ConversationsModel");
    }

    /**
     * Creates the class_ConversationsModel table if it is absent; otherwise it returns the table
     * as it is, without checking it. Column types and nullability match createRealmObjectSchema:
     * strings nullable, ints and booleans not nullable. The 15 columns are added in FIELD_NAMES
     * order.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        if (!sharedRealm.hasTable("class_ConversationsModel")) {
            Table table = sharedRealm.getTable("class_ConversationsModel");
            table.addColumn(RealmFieldType.INTEGER, "id", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "Status", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "MessageDate", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "LastMessage", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "LastMessageId", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "RecipientPhone", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "RecipientUsername", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "RecipientImage", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "UnreadMessageCounter", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "RecipientID", Table.NOT_NULLABLE);
            // A link column needs its target table to exist, so the MessagesModel table is created
            // first when missing.
            if (!sharedRealm.hasTable("class_MessagesModel")) {
                MessagesModelRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "Messages", sharedRealm.getTable("class_MessagesModel"));
            table.addColumn(RealmFieldType.INTEGER, "CreatorID", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "isGroup", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "createdOnline", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "groupID", Table.NOT_NULLABLE);
            // id gets a search index and is then made the primary key; validateTable later
            // requires both.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return sharedRealm.getTable("class_ConversationsModel");
    }

    /**
     * Checks an existing file against this class and returns the resolved column indices that the
     * accessors will use. Each mismatch throws RealmMigrationNeededException, naming the field and
     * the problem. Checks run field by field, so only the first problem found is reported.
     */
    public static ConversationsModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_ConversationsModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ConversationsModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ConversationsModel");
        final long columnCount = table.getColumnCount();
        // Fewer than 15 columns always fails. More than 15 is only logged when allowExtraColumns
        // is true. With 16 columns and the flag false, the method throws; with the flag true, it
        // carries on.
        if (columnCount != 15) {
            if (columnCount < 15) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 15 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 15 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 15 but was " + columnCount);
            }
        }
        // Name-to-type map built from every column, extra ones included, so the checks below look
        // fields up by name and ignore position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks; its constructor finds indices by name, and the later
        // nullability checks rely on those indices.
        final ConversationsModelColumnInfo columnInfo = new ConversationsModelColumnInfo(sharedRealm.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A nullable id column is only refused if it actually holds a null, and then with
        // IllegalStateException rather than a migration exception.
        if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != io.realm.internal.Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // The primary key must sit on the id column, and the next check requires that column to be
        // indexed as well.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("Status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'Status' in existing Realm file.");
        }
        // Primitive fields must be non-nullable; the same check is repeated below for every int
        // and boolean field.
        if (table.isColumnNullable(columnInfo.StatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'Status' does support null values in the existing Realm file. Use corresponding boxed type for field 'Status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("MessageDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'MessageDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("MessageDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'MessageDate' in existing Realm file.");
        }
        // String fields go the other way: a non-nullable string column is refused, because the
        // setters write nulls.
        if (!table.isColumnNullable(columnInfo.MessageDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'MessageDate' is required. Either set @Required to field 'MessageDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("LastMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'LastMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("LastMessage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'LastMessage' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.LastMessageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'LastMessage' is required. Either set @Required to field 'LastMessage' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("LastMessageId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'LastMessageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("LastMessageId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'LastMessageId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.LastMessageIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'LastMessageId' does support null values in the existing Realm file. Use corresponding boxed type for field 'LastMessageId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("RecipientPhone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'RecipientPhone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("RecipientPhone") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'RecipientPhone' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.RecipientPhoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'RecipientPhone' is required. Either set @Required to field 'RecipientPhone' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("RecipientUsername")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'RecipientUsername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("RecipientUsername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'RecipientUsername' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.RecipientUsernameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'RecipientUsername' is required. Either set @Required to field 'RecipientUsername' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("RecipientImage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'RecipientImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("RecipientImage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'RecipientImage' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.RecipientImageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'RecipientImage' is required. Either set @Required to field 'RecipientImage' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("UnreadMessageCounter")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'UnreadMessageCounter' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("UnreadMessageCounter") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'UnreadMessageCounter' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.UnreadMessageCounterIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'UnreadMessageCounter' is required. Either set @Required to field 'UnreadMessageCounter' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("RecipientID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'RecipientID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("RecipientID") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'RecipientID' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.RecipientIDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'RecipientID' does support null values in the existing Realm file. Use corresponding boxed type for field 'RecipientID' or migrate using RealmObjectSchema.setNullable().");
        }
        // The Messages column must be a LIST and must point at a table with the same schema as
        // class_MessagesModel.
        if (!columnTypes.containsKey("Messages")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Messages'");
        }
        if (columnTypes.get("Messages") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MessagesModel' for field 'Messages'");
        }
        if (!sharedRealm.hasTable("class_MessagesModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MessagesModel' for field 'Messages'");
        }
        Table table_37 = sharedRealm.getTable("class_MessagesModel");
        if (!table.getLinkTarget(columnInfo.MessagesIndex).hasSameSchema(table_37)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'Messages': '" + table.getLinkTarget(columnInfo.MessagesIndex).getName() + "' expected - was '" + table_37.getName() + "'");
        }
        if (!columnTypes.containsKey("CreatorID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'CreatorID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("CreatorID") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'CreatorID' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.CreatorIDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'CreatorID' does support null values in the existing Realm file. Use corresponding boxed type for field 'CreatorID' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isGroup")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isGroup' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isGroup") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isGroup' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isGroupIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isGroup' does support null values in the existing Realm file. Use corresponding boxed type for field 'isGroup' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("createdOnline")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'createdOnline' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createdOnline") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'createdOnline' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.createdOnlineIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'createdOnline' does support null values in the existing Realm file. Use corresponding boxed type for field 'createdOnline' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'groupID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupID") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'groupID' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.groupIDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'groupID' does support null values in the existing Realm file. Use corresponding boxed type for field 'groupID' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after all 15 fields have passed; the returned info is what accessors use.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list; callers can't change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The same name that initTable and validateTable use for the table.
     */
    public static String getTableName() {
        return "class_ConversationsModel";
    }

    /**
     * Turns a JSON object into a managed row. With update set, it looks up an existing row by id
     * and builds a proxy over it; otherwise, or when no row matches, it creates a row with that
     * id. Keys that are present are then written one by one. An absent key leaves the cell as it
     * is, an explicit null clears a string field, and an explicit null on a primitive field throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static ConversationsModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ConversationsModel obj = null;
        if (update) {
            Table table = realm.getTable(ConversationsModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is absent, so a missing or null id skips the lookup
            // and falls through to the create path below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the existing row to the thread-local context so the proxy constructor
                    // picks it up; defaults are not accepted, so nothing on the row is overwritten
                    // while it is built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ConversationsModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ConversationsModelRealmProxy();
                } finally {
                    // Cleared in finally so a stale row can't leak into the next proxy built on
                    // this thread, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            final List<String> excludeFields;
            // When the JSON has Messages, the field is excluded during construction and filled
            // from the array further down.
            if (json.has("Messages")) {
                excludeFields = Arrays.asList("Messages");
            } else {
                excludeFields = Collections.<String>emptyList();
            }
            // A row can't be created without its primary key, so a missing id key always throws
            // here, in update mode too when the lookup found nothing.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.ConversationsModelRealmProxy) realm.createObjectInternal(ConversationsModel.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.ConversationsModelRealmProxy) realm.createObjectInternal(ConversationsModel.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Same pattern for every non-nullable field: absent leaves the value, present and null
        // throws, and anything else is converted by org.json and written.
        if (json.has("Status")) {
            if (json.isNull("Status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Status' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$Status((int) json.getInt("Status"));
            }
        }
        if (json.has("MessageDate")) {
            if (json.isNull("MessageDate")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$MessageDate(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$MessageDate((String) json.getString("MessageDate"));
            }
        }
        if (json.has("LastMessage")) {
            if (json.isNull("LastMessage")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$LastMessage(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$LastMessage((String) json.getString("LastMessage"));
            }
        }
        if (json.has("LastMessageId")) {
            if (json.isNull("LastMessageId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'LastMessageId' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$LastMessageId((int) json.getInt("LastMessageId"));
            }
        }
        if (json.has("RecipientPhone")) {
            if (json.isNull("RecipientPhone")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientPhone(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientPhone((String) json.getString("RecipientPhone"));
            }
        }
        if (json.has("RecipientUsername")) {
            if (json.isNull("RecipientUsername")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientUsername(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientUsername((String) json.getString("RecipientUsername"));
            }
        }
        if (json.has("RecipientImage")) {
            if (json.isNull("RecipientImage")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientImage(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientImage((String) json.getString("RecipientImage"));
            }
        }
        if (json.has("UnreadMessageCounter")) {
            if (json.isNull("UnreadMessageCounter")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$UnreadMessageCounter(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$UnreadMessageCounter((String) json.getString("UnreadMessageCounter"));
            }
        }
        if (json.has("RecipientID")) {
            if (json.isNull("RecipientID")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'RecipientID' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientID((int) json.getInt("RecipientID"));
            }
        }
        // An explicit null goes through realmSet$Messages(null), which clears the link list. An
        // array first clears the list, then creates or updates each element with the same update
        // flag and appends it. For example, [m1, m2] against a row linking m3 ends with links to
        // m1 and m2 only.
        if (json.has("Messages")) {
            if (json.isNull("Messages")) {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$Messages(null);
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmGet$Messages().clear();
                // getJSONArray throws JSONException when the value is not an array, after the list
                // has already been cleared.
                JSONArray array = json.getJSONArray("Messages");
                for (int i = 0; i < array.length(); i++) {
                    MessagesModel item = MessagesModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ConversationsModelRealmProxyInterface) obj).realmGet$Messages().add(item);
                }
            }
        }
        if (json.has("CreatorID")) {
            if (json.isNull("CreatorID")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'CreatorID' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$CreatorID((int) json.getInt("CreatorID"));
            }
        }
        if (json.has("isGroup")) {
            if (json.isNull("isGroup")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isGroup' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$isGroup((boolean) json.getBoolean("isGroup"));
            }
        }
        if (json.has("createdOnline")) {
            if (json.isNull("createdOnline")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdOnline' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$createdOnline((boolean) json.getBoolean("createdOnline"));
            }
        }
        if (json.has("groupID")) {
            if (json.isNull("groupID")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'groupID' to null.");
            } else {
                ((ConversationsModelRealmProxyInterface) obj).realmSet$groupID((int) json.getInt("groupID"));
            }
        }
        // The returned object is a managed proxy in both the update and the create path.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged ConversationsModel and copies it
     * into the Realm only at the end. A failure part-way through therefore writes nothing to the
     * Realm for this object. Keys may come in any order, and unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    public static ConversationsModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ConversationsModel obj = new ConversationsModel();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, which keeps the reader positioned
                // just after the offending value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                    // The presence of the primary key is only checked after the whole object has
                    // been read, so id may come last.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("Status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'Status' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$Status((int) reader.nextInt());
                }
            } else if (name.equals("MessageDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$MessageDate(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$MessageDate((String) reader.nextString());
                }
            } else if (name.equals("LastMessage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$LastMessage(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$LastMessage((String) reader.nextString());
                }
            } else if (name.equals("LastMessageId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'LastMessageId' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$LastMessageId((int) reader.nextInt());
                }
            } else if (name.equals("RecipientPhone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientPhone(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientPhone((String) reader.nextString());
                }
            } else if (name.equals("RecipientUsername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientUsername(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientUsername((String) reader.nextString());
                }
            } else if (name.equals("RecipientImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientImage(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientImage((String) reader.nextString());
                }
            } else if (name.equals("UnreadMessageCounter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$UnreadMessageCounter(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$UnreadMessageCounter((String) reader.nextString());
                }
            } else if (name.equals("RecipientID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'RecipientID' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$RecipientID((int) reader.nextInt());
                }
            } else if (name.equals("Messages")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$Messages(null);
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$Messages(new RealmList<MessagesModel>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MessagesModel item = MessagesModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((ConversationsModelRealmProxyInterface) obj).realmGet$Messages().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("CreatorID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'CreatorID' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$CreatorID((int) reader.nextInt());
                }
            } else if (name.equals("isGroup")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isGroup' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$isGroup((boolean) reader.nextBoolean());
                }
            } else if (name.equals("createdOnline")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'createdOnline' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$createdOnline((boolean) reader.nextBoolean());
                }
            } else if (name.equals("groupID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'groupID' to null.");
                } else {
                    ((ConversationsModelRealmProxyInterface) obj).realmSet$groupID((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped with their whole value, nested objects included, so
                // extra server fields don't break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm, not copyToRealmOrUpdate, is what stores the parsed object.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ConversationsModel for the given object. Objects from a Realm on another
     * thread throw, and objects already in a Realm with this path come back unchanged. Objects
     * already in the cache return their earlier counterpart. Otherwise, when updating, an existing
     * row with the same id is updated in place, and in every other case a new row is copied.
     */
    public static ConversationsModel copyOrUpdate(Realm realm, ConversationsModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Proxies carry the thread id of their Realm; copying across threads is refused.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Compared by file path, so an object from another Realm instance open on the same file is
        // returned as it is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart, so a graph that reaches
        // the same object twice, or loops back to it, yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ConversationsModel) cachedRealmObject;
        }
        ConversationsModel realmObject = null;
        // canUpdate becomes false when no row has this id; the original update flag is still
        // passed to copy so that linked messages can be updated.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ConversationsModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(ConversationsModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.ConversationsModelRealmProxy();
                    // Cached before update runs, so a linked object that points back to this one
                    // resolves to this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row keyed by the source id without accepting defaults, then copies every field
     * from the source. The new object is cached before its fields are copied, so a message linking
     * back to it finds it. Each message comes from the cache or from
     * MessagesModelRealmProxy.copyOrUpdate, using the caller's update flag.
     */
    public static ConversationsModel copy(Realm realm, ConversationsModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ConversationsModel) cachedRealmObject;
        }
        // The primary key is only given here; realmSet$id on the new proxy would throw once
        // construction has finished.
        ConversationsModel realmObject = realm.createObjectInternal(ConversationsModel.class, ((ConversationsModelRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$Status(((ConversationsModelRealmProxyInterface) newObject).realmGet$Status());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$MessageDate(((ConversationsModelRealmProxyInterface) newObject).realmGet$MessageDate());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$LastMessage(((ConversationsModelRealmProxyInterface) newObject).realmGet$LastMessage());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$LastMessageId(((ConversationsModelRealmProxyInterface) newObject).realmGet$LastMessageId());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientPhone(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientPhone());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientUsername(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientUsername());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientImage(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientImage());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$UnreadMessageCounter(((ConversationsModelRealmProxyInterface) newObject).realmGet$UnreadMessageCounter());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientID(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientID());
        RealmList<MessagesModel> MessagesList = ((ConversationsModelRealmProxyInterface) newObject).realmGet$Messages();
        // A null source list leaves the new row's link list as it was created; otherwise messages
        // are appended in source order.
        if (MessagesList != null) {
            RealmList<MessagesModel> MessagesRealmList = ((ConversationsModelRealmProxyInterface) realmObject).realmGet$Messages();
            for (int i = 0; i < MessagesList.size(); i++) {
                MessagesModel MessagesItem = (MessagesModel) cache.get(MessagesList.get(i));
                if (MessagesItem != null) {
                    MessagesRealmList.add(MessagesItem);
                } else {
                    MessagesRealmList.add(MessagesModelRealmProxy.copyOrUpdate(realm, MessagesList.get(i), update, cache));
                }
            }
        }
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$CreatorID(((ConversationsModelRealmProxyInterface) newObject).realmGet$CreatorID());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$isGroup(((ConversationsModelRealmProxyInterface) newObject).realmGet$isGroup());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$createdOnline(((ConversationsModelRealmProxyInterface) newObject).realmGet$createdOnline());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$groupID(((ConversationsModelRealmProxyInterface) newObject).realmGet$groupID());
        return realmObject;
    }

    /**
     * Writes one object through native table calls and returns its row index, without building any
     * proxy. An object already managed by this Realm's file returns its own row index. An id that
     * is already in use makes throwDuplicatePrimaryKeyException raise an error, so this never
     * overwrites a row.
     */
    public static long insert(Realm realm, ConversationsModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ConversationsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConversationsModelColumnInfo columnInfo = (ConversationsModelColumnInfo) realm.schema.getColumnInfo(ConversationsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = ((ConversationsModelRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its primary key set; the remaining columns are filled below
            // with the default flag false.
            rowIndex = table.addEmptyRowWithPrimaryKey(((ConversationsModelRealmProxyInterface) object).realmGet$id(), false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the links are written, so a message that leads back to this object reuses
        // the row instead of inserting it again.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$Status(), false);
        String realmGet$MessageDate = ((ConversationsModelRealmProxyInterface) object).realmGet$MessageDate();
        // Null strings are simply not written, since the row was just created; insertOrUpdate has
        // to write nulls explicitly instead.
        if (realmGet$MessageDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.MessageDateIndex, rowIndex, realmGet$MessageDate, false);
        }
        String realmGet$LastMessage = ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessage();
        if (realmGet$LastMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LastMessageIndex, rowIndex, realmGet$LastMessage, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.LastMessageIdIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessageId(), false);
        String realmGet$RecipientPhone = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientPhone();
        if (realmGet$RecipientPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RecipientPhoneIndex, rowIndex, realmGet$RecipientPhone, false);
        }
        String realmGet$RecipientUsername = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientUsername();
        if (realmGet$RecipientUsername != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RecipientUsernameIndex, rowIndex, realmGet$RecipientUsername, false);
        }
        String realmGet$RecipientImage = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientImage();
        if (realmGet$RecipientImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RecipientImageIndex, rowIndex, realmGet$RecipientImage, false);
        }
        String realmGet$UnreadMessageCounter = ((ConversationsModelRealmProxyInterface) object).realmGet$UnreadMessageCounter();
        if (realmGet$UnreadMessageCounter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.UnreadMessageCounterIndex, rowIndex, realmGet$UnreadMessageCounter, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.RecipientIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientID(), false);
        RealmList<MessagesModel> MessagesList = ((ConversationsModelRealmProxyInterface) object).realmGet$Messages();
        if (MessagesList != null) {
            // Native link-view handle for this row's Messages; it is closed after the loop.
            long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
            for (MessagesModel MessagesItem : MessagesList) {
                // A message already in the cache is linked by its known row index; others are
                // inserted first. Either way the link is appended, so a message listed twice gets
                // two links to one row.
                Long cacheItemIndexMessages = cache.get(MessagesItem);
                if (cacheItemIndexMessages == null) {
                    cacheItemIndexMessages = MessagesModelRealmProxy.insert(realm, MessagesItem, cache);
                }
                LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
            }
            // Releases the native handle opened above.
            LinkView.nativeClose(MessagesNativeLinkViewPtr);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$CreatorID(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$isGroup(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.createdOnlineIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$createdOnline(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.groupIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$groupID(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert with one shared cache. Objects already in the cache are skipped, so the
     * same instance appearing twice in the iterator is written once. Each element is cast to
     * ConversationsModel, and any other type throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ConversationsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConversationsModelColumnInfo columnInfo = (ConversationsModelColumnInfo) realm.schema.getColumnInfo(ConversationsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        ConversationsModel object = null;
        while (objects.hasNext()) {
            object = (ConversationsModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of the same file are only recorded with their row index, so
                    // later links to them resolve without a second insert.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ConversationsModelRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ConversationsModelRealmProxyInterface) object).realmGet$id(), false);
                } else {
                    // A clash with an existing id stops the batch at this element; rows written
                    // for earlier elements are not removed here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$Status(), false);
                String realmGet$MessageDate = ((ConversationsModelRealmProxyInterface) object).realmGet$MessageDate();
                if (realmGet$MessageDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.MessageDateIndex, rowIndex, realmGet$MessageDate, false);
                }
                String realmGet$LastMessage = ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessage();
                if (realmGet$LastMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LastMessageIndex, rowIndex, realmGet$LastMessage, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.LastMessageIdIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessageId(), false);
                String realmGet$RecipientPhone = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientPhone();
                if (realmGet$RecipientPhone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RecipientPhoneIndex, rowIndex, realmGet$RecipientPhone, false);
                }
                String realmGet$RecipientUsername = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientUsername();
                if (realmGet$RecipientUsername != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RecipientUsernameIndex, rowIndex, realmGet$RecipientUsername, false);
                }
                String realmGet$RecipientImage = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientImage();
                if (realmGet$RecipientImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RecipientImageIndex, rowIndex, realmGet$RecipientImage, false);
                }
                String realmGet$UnreadMessageCounter = ((ConversationsModelRealmProxyInterface) object).realmGet$UnreadMessageCounter();
                if (realmGet$UnreadMessageCounter != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.UnreadMessageCounterIndex, rowIndex, realmGet$UnreadMessageCounter, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.RecipientIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientID(), false);
                RealmList<MessagesModel> MessagesList = ((ConversationsModelRealmProxyInterface) object).realmGet$Messages();
                if (MessagesList != null) {
                    long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
                    for (MessagesModel MessagesItem : MessagesList) {
                        Long cacheItemIndexMessages = cache.get(MessagesItem);
                        if (cacheItemIndexMessages == null) {
                            cacheItemIndexMessages = MessagesModelRealmProxy.insert(realm, MessagesItem, cache);
                        }
                        LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
                    }
                    LinkView.nativeClose(MessagesNativeLinkViewPtr);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$CreatorID(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$isGroup(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.createdOnlineIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$createdOnline(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.groupIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$groupID(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is overwritten in place instead of causing
     * an error. Every column is rewritten: null strings are written as null, and the link list is
     * cleared and rebuilt. For example, if row id 5 holds LastMessage "hi" and the object with id
     * 5 has null, the cell ends up null.
     */
    public static long insertOrUpdate(Realm realm, ConversationsModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ConversationsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConversationsModelColumnInfo columnInfo = (ConversationsModelColumnInfo) realm.schema.getColumnInfo(ConversationsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = ((ConversationsModelRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((ConversationsModelRealmProxyInterface) object).realmGet$id(), false);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$Status(), false);
        String realmGet$MessageDate = ((ConversationsModelRealmProxyInterface) object).realmGet$MessageDate();
        if (realmGet$MessageDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.MessageDateIndex, rowIndex, realmGet$MessageDate, false);
        } else {
            // The row may hold an older value, so a null in the object has to clear the cell
            // explicitly.
            Table.nativeSetNull(tableNativePtr, columnInfo.MessageDateIndex, rowIndex, false);
        }
        String realmGet$LastMessage = ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessage();
        if (realmGet$LastMessage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.LastMessageIndex, rowIndex, realmGet$LastMessage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LastMessageIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.LastMessageIdIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessageId(), false);
        String realmGet$RecipientPhone = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientPhone();
        if (realmGet$RecipientPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RecipientPhoneIndex, rowIndex, realmGet$RecipientPhone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.RecipientPhoneIndex, rowIndex, false);
        }
        String realmGet$RecipientUsername = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientUsername();
        if (realmGet$RecipientUsername != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RecipientUsernameIndex, rowIndex, realmGet$RecipientUsername, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.RecipientUsernameIndex, rowIndex, false);
        }
        String realmGet$RecipientImage = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientImage();
        if (realmGet$RecipientImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.RecipientImageIndex, rowIndex, realmGet$RecipientImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.RecipientImageIndex, rowIndex, false);
        }
        String realmGet$UnreadMessageCounter = ((ConversationsModelRealmProxyInterface) object).realmGet$UnreadMessageCounter();
        if (realmGet$UnreadMessageCounter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.UnreadMessageCounterIndex, rowIndex, realmGet$UnreadMessageCounter, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.UnreadMessageCounterIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.RecipientIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientID(), false);
        // The link list is cleared even when the object's list is null, so a null Messages leaves
        // the row with no links.
        long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
        LinkView.nativeClear(MessagesNativeLinkViewPtr);
        RealmList<MessagesModel> MessagesList = ((ConversationsModelRealmProxyInterface) object).realmGet$Messages();
        if (MessagesList != null) {
            for (MessagesModel MessagesItem : MessagesList) {
                Long cacheItemIndexMessages = cache.get(MessagesItem);
                if (cacheItemIndexMessages == null) {
                    // Linked messages are also inserted or updated rather than plainly inserted,
                    // so re-syncing the same messages doesn't raise duplicate-key errors.
                    cacheItemIndexMessages = MessagesModelRealmProxy.insertOrUpdate(realm, MessagesItem, cache);
                }
                LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
            }
        }
        // Closed on every path, because the handle is opened before the null check.
        LinkView.nativeClose(MessagesNativeLinkViewPtr);
        Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$CreatorID(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$isGroup(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.createdOnlineIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$createdOnline(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.groupIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$groupID(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate; the same cache rules as the batch insert apply, and each
     * object overwrites any row with its id.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ConversationsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        ConversationsModelColumnInfo columnInfo = (ConversationsModelColumnInfo) realm.schema.getColumnInfo(ConversationsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        ConversationsModel object = null;
        while (objects.hasNext()) {
            object = (ConversationsModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Already managed by this file: only its row index is recorded.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((ConversationsModelRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((ConversationsModelRealmProxyInterface) object).realmGet$id(), false);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$Status(), false);
                String realmGet$MessageDate = ((ConversationsModelRealmProxyInterface) object).realmGet$MessageDate();
                if (realmGet$MessageDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.MessageDateIndex, rowIndex, realmGet$MessageDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.MessageDateIndex, rowIndex, false);
                }
                String realmGet$LastMessage = ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessage();
                if (realmGet$LastMessage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.LastMessageIndex, rowIndex, realmGet$LastMessage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LastMessageIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.LastMessageIdIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$LastMessageId(), false);
                String realmGet$RecipientPhone = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientPhone();
                if (realmGet$RecipientPhone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RecipientPhoneIndex, rowIndex, realmGet$RecipientPhone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.RecipientPhoneIndex, rowIndex, false);
                }
                String realmGet$RecipientUsername = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientUsername();
                if (realmGet$RecipientUsername != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RecipientUsernameIndex, rowIndex, realmGet$RecipientUsername, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.RecipientUsernameIndex, rowIndex, false);
                }
                String realmGet$RecipientImage = ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientImage();
                if (realmGet$RecipientImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.RecipientImageIndex, rowIndex, realmGet$RecipientImage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.RecipientImageIndex, rowIndex, false);
                }
                String realmGet$UnreadMessageCounter = ((ConversationsModelRealmProxyInterface) object).realmGet$UnreadMessageCounter();
                if (realmGet$UnreadMessageCounter != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.UnreadMessageCounterIndex, rowIndex, realmGet$UnreadMessageCounter, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.UnreadMessageCounterIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.RecipientIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$RecipientID(), false);
                long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
                // Cleared before refilling, so each row ends with exactly the links of its object.
                LinkView.nativeClear(MessagesNativeLinkViewPtr);
                RealmList<MessagesModel> MessagesList = ((ConversationsModelRealmProxyInterface) object).realmGet$Messages();
                if (MessagesList != null) {
                    for (MessagesModel MessagesItem : MessagesList) {
                        Long cacheItemIndexMessages = cache.get(MessagesItem);
                        if (cacheItemIndexMessages == null) {
                            cacheItemIndexMessages = MessagesModelRealmProxy.insertOrUpdate(realm, MessagesItem, cache);
                        }
                        LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
                    }
                }
                LinkView.nativeClose(MessagesNativeLinkViewPtr);
                Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$CreatorID(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isGroupIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$isGroup(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.createdOnlineIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$createdOnline(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.groupIDIndex, rowIndex, ((ConversationsModelRealmProxyInterface) object).realmGet$groupID(), false);
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed object, following Messages links down to maxDepth. At
     * maxDepth 0, scalars are copied and Messages is set to null. At maxDepth 1, the messages are
     * copied too, at depth 1, where their own links are cut. Returns null for a null input or when
     * currentDepth exceeds maxDepth.
     */
    public static ConversationsModel createDetachedCopy(ConversationsModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ConversationsModel unmanagedObject;
        // The cache stores each copy with the smallest depth it was reached at. Reached again at
        // the same or a greater depth, the copy is reused as it is; reached at a smaller depth, it
        // is filled again from here so its links go deeper. For example, a copy first made at
        // depth 2 and met again at depth 1 is refilled with minDepth 1.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ConversationsModel)cachedObject.object;
            } else {
                unmanagedObject = (ConversationsModel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new ConversationsModel();
            // Cached before the fields and links are copied, so a cycle back to this object
            // returns this copy instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$id(((ConversationsModelRealmProxyInterface) realmObject).realmGet$id());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$Status(((ConversationsModelRealmProxyInterface) realmObject).realmGet$Status());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$MessageDate(((ConversationsModelRealmProxyInterface) realmObject).realmGet$MessageDate());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$LastMessage(((ConversationsModelRealmProxyInterface) realmObject).realmGet$LastMessage());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$LastMessageId(((ConversationsModelRealmProxyInterface) realmObject).realmGet$LastMessageId());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$RecipientPhone(((ConversationsModelRealmProxyInterface) realmObject).realmGet$RecipientPhone());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$RecipientUsername(((ConversationsModelRealmProxyInterface) realmObject).realmGet$RecipientUsername());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$RecipientImage(((ConversationsModelRealmProxyInterface) realmObject).realmGet$RecipientImage());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$UnreadMessageCounter(((ConversationsModelRealmProxyInterface) realmObject).realmGet$UnreadMessageCounter());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$RecipientID(((ConversationsModelRealmProxyInterface) realmObject).realmGet$RecipientID());

        // Deep copy of Messages
        if (currentDepth == maxDepth) {
            ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$Messages(null);
        } else {
            // The list is attached to the copy first and then filled. Each message is copied one
            // level deeper with the same cache, so shared messages become one shared unmanaged
            // object.
            RealmList<MessagesModel> managedMessagesList = ((ConversationsModelRealmProxyInterface) realmObject).realmGet$Messages();
            RealmList<MessagesModel> unmanagedMessagesList = new RealmList<MessagesModel>();
            ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$Messages(unmanagedMessagesList);
            int nextDepth = currentDepth + 1;
            int size = managedMessagesList.size();
            for (int i = 0; i < size; i++) {
                MessagesModel item = MessagesModelRealmProxy.createDetachedCopy(managedMessagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedMessagesList.add(item);
            }
        }

        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$CreatorID(((ConversationsModelRealmProxyInterface) realmObject).realmGet$CreatorID());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$isGroup(((ConversationsModelRealmProxyInterface) realmObject).realmGet$isGroup());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$createdOnline(((ConversationsModelRealmProxyInterface) realmObject).realmGet$createdOnline());
        ((ConversationsModelRealmProxyInterface) unmanagedObject).realmSet$groupID(((ConversationsModelRealmProxyInterface) realmObject).realmGet$groupID());
        return unmanagedObject;
    }

    /**
     * Copies every field except the primary key from newObject onto an existing managed proxy and
     * returns that proxy. Messages are cleared and rebuilt: each item comes from the cache or is
     * copied or updated with update forced to true.
     */
    static ConversationsModel update(Realm realm, ConversationsModel realmObject, ConversationsModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$Status(((ConversationsModelRealmProxyInterface) newObject).realmGet$Status());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$MessageDate(((ConversationsModelRealmProxyInterface) newObject).realmGet$MessageDate());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$LastMessage(((ConversationsModelRealmProxyInterface) newObject).realmGet$LastMessage());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$LastMessageId(((ConversationsModelRealmProxyInterface) newObject).realmGet$LastMessageId());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientPhone(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientPhone());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientUsername(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientUsername());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientImage(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientImage());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$UnreadMessageCounter(((ConversationsModelRealmProxyInterface) newObject).realmGet$UnreadMessageCounter());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$RecipientID(((ConversationsModelRealmProxyInterface) newObject).realmGet$RecipientID());
        RealmList<MessagesModel> MessagesList = ((ConversationsModelRealmProxyInterface) newObject).realmGet$Messages();
        RealmList<MessagesModel> MessagesRealmList = ((ConversationsModelRealmProxyInterface) realmObject).realmGet$Messages();
        // Cleared even if the new list is null, so a null list on newObject leaves the row with no
        // links.
        MessagesRealmList.clear();
        if (MessagesList != null) {
            for (int i = 0; i < MessagesList.size(); i++) {
                MessagesModel MessagesItem = (MessagesModel) cache.get(MessagesList.get(i));
                if (MessagesItem != null) {
                    MessagesRealmList.add(MessagesItem);
                } else {
                    MessagesRealmList.add(MessagesModelRealmProxy.copyOrUpdate(realm, MessagesList.get(i), true, cache));
                }
            }
        }
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$CreatorID(((ConversationsModelRealmProxyInterface) newObject).realmGet$CreatorID());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$isGroup(((ConversationsModelRealmProxyInterface) newObject).realmGet$isGroup());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$createdOnline(((ConversationsModelRealmProxyInterface) newObject).realmGet$createdOnline());
        ((ConversationsModelRealmProxyInterface) realmObject).realmSet$groupID(((ConversationsModelRealmProxyInterface) newObject).realmGet$groupID());
        return realmObject;
    }

    /**
     * Builds a text form such as ConversationsModel = [{id:1},{Status:0},{MessageDate:null},...],
     * reading every value through the accessors. Messages appear only as a count, for example
     * {Messages:RealmList<MessagesModel>[3]}. A deleted or closed object gives "Invalid object"
     * instead of failing.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ConversationsModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Status:");
        stringBuilder.append(realmGet$Status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{MessageDate:");
        stringBuilder.append(realmGet$MessageDate() != null ? realmGet$MessageDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LastMessage:");
        stringBuilder.append(realmGet$LastMessage() != null ? realmGet$LastMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LastMessageId:");
        stringBuilder.append(realmGet$LastMessageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RecipientPhone:");
        stringBuilder.append(realmGet$RecipientPhone() != null ? realmGet$RecipientPhone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RecipientUsername:");
        stringBuilder.append(realmGet$RecipientUsername() != null ? realmGet$RecipientUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RecipientImage:");
        stringBuilder.append(realmGet$RecipientImage() != null ? realmGet$RecipientImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UnreadMessageCounter:");
        stringBuilder.append(realmGet$UnreadMessageCounter() != null ? realmGet$UnreadMessageCounter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RecipientID:");
        stringBuilder.append(realmGet$RecipientID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Messages:");
        stringBuilder.append("RealmList<MessagesModel>[").append(realmGet$Messages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CreatorID:");
        stringBuilder.append(realmGet$CreatorID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isGroup:");
        stringBuilder.append(realmGet$isGroup());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdOnline:");
        stringBuilder.append(realmGet$createdOnline());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupID:");
        stringBuilder.append(realmGet$groupID());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the framework the state that links this proxy to its realm and row; callers elsewhere
     * in this file use it to get at other proxies' rows.
     */
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from the realm path, the table name and the row index in the 17/31 scheme,
     * matching the fields compared by equals. The index is folded to int by xor-ing its high and
     * low halves; for row 5 the term is 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point at the same file path, table
     * and row index, even if they come from different Realm instances. No field values are
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a plain unmanaged ConversationsModel never equals a proxy,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        ConversationsModelRealmProxy aConversationsModel = (ConversationsModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aConversationsModel.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aConversationsModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aConversationsModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
