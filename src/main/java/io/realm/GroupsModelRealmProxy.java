/*
 * Maps the GroupsModel object onto a row of the class_GroupsModel table. A subclass of the model
 * overrides each realmGet$/realmSet$ accessor, so reads and writes go to the row held in its
 * ProxyState, with column positions taken from a GroupsModelColumnInfo. Static methods cover the
 * schema side (createRealmObjectSchema, initTable, validateTable) and the ways objects enter the
 * store: from JSON objects or streams, by copying or updating unmanaged objects, and by native
 * inserts that record written objects in a cache map. Linked Members and Messages lists are handed
 * to MembersGroupModelRealmProxy and MessagesModelRealmProxy with the same cache, so an object met
 * twice is looked up instead of written again. A proxy must be constructed while
 * BaseRealm.objectContext holds the realm, row and column info, because construction reads that
 * thread-local state; createDetachedCopy goes the other way and builds unmanaged copies down to a
 * depth limit.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every accessor first injects the object context if proxyState is still null, because the
 * superclass constructor runs before this class's constructor body and can call overridden
 * accessors at that point. Setters then branch on whether construction is still in progress:
 * during it they handle constructor defaults, after it they write to the row.
 */
public class GroupsModelRealmProxy extends com.zenredex.dubai.models.groups.GroupsModel
    implements RealmObjectProxy, GroupsModelRealmProxyInterface {

    /**
     * Holds the column position of each of the nine fields. Each position is found by name in the
     * actual table rather than assumed from declaration order, so a file whose columns are laid
     * out differently still maps correctly. The same values are also kept in a name-to-index map
     * passed to setIndicesMap.
     */
    static final class GroupsModelColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Column positions stored as long values and used directly as the column argument of Row
         * and Table calls. Each is set once in the constructor and changed afterwards only by
         * copyColumnInfoFrom.
         */
        public long idIndex;
        public long CreatedDateIndex;
        public long StatusIndex;
        public long GroupNameIndex;
        public long GroupImageIndex;
        public long CreatorIDIndex;
        public long CreatorIndex;
        public long MembersIndex;
        public long MessagesIndex;

        GroupsModelColumnInfo(String path, Table table) {
            // The map is sized for the nine fields. Each getValidColumnIndex call resolves one
            // column by name in the given table, and also receives the realm path and the class
            // name.
            Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            this.idIndex = getValidColumnIndex(path, table, "GroupsModel", "id");
            indicesMap.put("id", this.idIndex);
            this.CreatedDateIndex = getValidColumnIndex(path, table, "GroupsModel", "CreatedDate");
            indicesMap.put("CreatedDate", this.CreatedDateIndex);
            this.StatusIndex = getValidColumnIndex(path, table, "GroupsModel", "Status");
            indicesMap.put("Status", this.StatusIndex);
            this.GroupNameIndex = getValidColumnIndex(path, table, "GroupsModel", "GroupName");
            indicesMap.put("GroupName", this.GroupNameIndex);
            this.GroupImageIndex = getValidColumnIndex(path, table, "GroupsModel", "GroupImage");
            indicesMap.put("GroupImage", this.GroupImageIndex);
            this.CreatorIDIndex = getValidColumnIndex(path, table, "GroupsModel", "CreatorID");
            indicesMap.put("CreatorID", this.CreatorIDIndex);
            this.CreatorIndex = getValidColumnIndex(path, table, "GroupsModel", "Creator");
            indicesMap.put("Creator", this.CreatorIndex);
            this.MembersIndex = getValidColumnIndex(path, table, "GroupsModel", "Members");
            indicesMap.put("Members", this.MembersIndex);
            this.MessagesIndex = getValidColumnIndex(path, table, "GroupsModel", "Messages");
            indicesMap.put("Messages", this.MessagesIndex);

            // The map is registered only after every lookup has run, so it holds the same nine
            // entries as the index fields.
            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // The cast assumes the other info describes this same class; any other ColumnInfo
            // subclass fails here with a ClassCastException. Every index is copied, and the map is
            // taken as getIndicesMap returns it, so this instance then resolves columns exactly as
            // the other one does.
            final GroupsModelColumnInfo otherInfo = (GroupsModelColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.CreatedDateIndex = otherInfo.CreatedDateIndex;
            this.StatusIndex = otherInfo.StatusIndex;
            this.GroupNameIndex = otherInfo.GroupNameIndex;
            this.GroupImageIndex = otherInfo.GroupImageIndex;
            this.CreatorIDIndex = otherInfo.CreatorIDIndex;
            this.CreatorIndex = otherInfo.CreatorIndex;
            this.MembersIndex = otherInfo.MembersIndex;
            this.MessagesIndex = otherInfo.MessagesIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public final GroupsModelColumnInfo clone() {
            // Delegates to the superclass clone and narrows the result to this type, so callers
            // need no cast.
            return (GroupsModelColumnInfo) super.clone();
        }

    }
    /**
     * Set by injectObjectContext from the thread-local context. Every accessor reads its column
     * position through this field.
     */
    private GroupsModelColumnInfo columnInfo;
    /**
     * Holds the realm and row this proxy reads and writes. It also carries the construction-time
     * settings the setters consult while the model constructor is still running: whether defaults
     * are accepted, and which list fields are excluded.
     */
    private ProxyState<com.zenredex.dubai.models.groups.GroupsModel> proxyState;
    /**
     * Wrapper around the Members link list, created on first use by realmGet$Members. Later calls
     * return it again, so callers share one RealmList per proxy; MessagesRealmList plays the same
     * role for Messages.
     */
    private RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersRealmList;
    private RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesRealmList;
    private static final List<String> FIELD_NAMES;
    static {
        // Names are listed in the same order as the columns added by initTable and the properties
        // added by createRealmObjectSchema. Wrapping the list as unmodifiable lets getFieldNames
        // hand out the shared instance without callers being able to change it.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("CreatedDate");
        fieldNames.add("Status");
        fieldNames.add("GroupName");
        fieldNames.add("GroupImage");
        fieldNames.add("CreatorID");
        fieldNames.add("Creator");
        fieldNames.add("Members");
        fieldNames.add("Messages");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The null check matters because an accessor called from the superclass constructor may
     * already have injected the context; injecting again would replace that ProxyState with a
     * fresh one. Marking construction finished afterwards switches the setters from the
     * default-value path to normal row writes.
     */
    GroupsModelRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    private void injectObjectContext() {
        // Reads the context that a caller stored in BaseRealm.objectContext just before
        // constructing this proxy. copyOrUpdate and createOrUpdateUsingJsonObject do this between
        // objectContext.set and objectContext.clear. A proxy built without that setup reads
        // whatever the thread-local currently holds.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GroupsModelColumnInfo) context.getColumnInfo();
        // A new ProxyState is created and bound to this proxy, so each proxy owns its own state.
        // Realm, row, default-value acceptance and excluded fields are all copied in from the
        // context.
        this.proxyState = new ProxyState<com.zenredex.dubai.models.groups.GroupsModel>(com.zenredex.dubai.models.groups.GroupsModel.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The realm is checked before the row is read, so a read on an unusable realm fails up front
     * instead of touching the row.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit long and the cast keeps only its low 32 bits: a stored
        // 4294967297 comes back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // The row's primary key is fixed when the row is created or found by id, so an id assigned
        // by the model constructor has nothing left to set.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed.
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction this setter never writes: after validating the realm it always
        // throws, so the id of an existing row cannot be changed through the proxy.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Reads the nullable string column, with the same realm check as every getter.
     */
    public String realmGet$CreatedDate() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.CreatedDateIndex);
    }

    public void realmSet$CreatedDate(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // During construction the value is a default assigned by the model constructor. It is
        // dropped when the context says not to accept defaults, as copy and the update path of
        // createOrUpdateUsingJsonObject request. Otherwise it is written through the Table with
        // the trailing true flag, rather than through the Row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The column is nullable, so null is written as an explicit null; every other value is
            // a plain string write.
            if (value == null) {
                row.getTable().setNull(columnInfo.CreatedDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.CreatedDateIndex, row.getIndex(), value, true);
            return;
        }
        // Once construction is finished, writes go through the Row after the realm has been
        // validated.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.CreatedDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.CreatedDateIndex, value);
    }

    /**
     * Status is narrowed from the stored long to int in the same way as id.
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

    public void realmSet$Status(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Ints have no null case, so the default path is a single setLong, which is skipped when
        // defaults are not accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.StatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.StatusIndex, value);
    }

    /**
     * Reads GroupName, which may be null because its column is nullable.
     */
    public String realmGet$GroupName() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.GroupNameIndex);
    }

    /**
     * Same handling as CreatedDate: defaults are honoured only when accepted, null clears the
     * nullable column, and any other string replaces it.
     */
    public void realmSet$GroupName(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.GroupNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.GroupNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.GroupNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.GroupNameIndex, value);
    }

    /**
     * Reads GroupImage from its nullable column.
     */
    public String realmGet$GroupImage() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.GroupImageIndex);
    }

    /**
     * Same null and default handling as the other string setters, applied to the GroupImage
     * column.
     */
    public void realmSet$GroupImage(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.GroupImageIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.GroupImageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.GroupImageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.GroupImageIndex, value);
    }

    /**
     * CreatorID is narrowed from long to int like id and Status.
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
     * Same default handling as Status; after construction the int is written directly to the row.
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
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.CreatorIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.CreatorIDIndex, value);
    }

    /**
     * Reads Creator from its nullable column.
     */
    public String realmGet$Creator() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.CreatorIndex);
    }

    /**
     * Same null and default handling as the other string setters, applied to the Creator column.
     */
    public void realmSet$Creator(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.CreatorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.CreatorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.CreatorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.CreatorIndex, value);
    }

    public RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> realmGet$Members() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // The realm is validated even when the cached list is about to be returned, so a proxy on
        // an unusable realm still fails on access.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (MembersRealmList != null) {
            return MembersRealmList;
        } else {
            // The RealmList wraps the row's LinkView directly, so adding to or removing from it
            // edits the stored links. Caching it in MembersRealmList makes later calls return the
            // same wrapper.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.MembersIndex);
            MembersRealmList = new RealmList<com.zenredex.dubai.models.groups.MembersGroupModel>(com.zenredex.dubai.models.groups.MembersGroupModel.class, linkView, proxyState.getRealm$realm());
            return MembersRealmList;
        }
    }

    public void realmSet$Members(RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Under construction the list is a default from the model constructor. It is skipped when
        // defaults are off, and also when the caller excluded Members, as
        // createOrUpdateUsingJsonObject does when the JSON supplies Members itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Members")) {
                return;
            }
            // An unmanaged default list is rebuilt element by element. Null and already-managed
            // elements are kept as they are; unmanaged ones are copied into the realm first, so
            // the link loop below gets rows it can point to. A default list of two unmanaged
            // members therefore creates two new rows before any link is made.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> original = value;
                value = new RealmList<com.zenredex.dubai.models.groups.MembersGroupModel>();
                for (com.zenredex.dubai.models.groups.MembersGroupModel item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.MembersIndex);
        // Existing links are removed before the new elements are checked. Passing null therefore
        // leaves the list empty, and an element that fails a check leaves the links already added
        // for the elements before it in place.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // Each element must be a managed, valid object from this same realm instance; the
            // realm is compared by reference, not by path. Only the element's row index is stored
            // in the link list.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Mirrors realmGet$Members for the Messages link column, with its own cached wrapper.
     */
    public RealmList<com.zenredex.dubai.models.messages.MessagesModel> realmGet$Messages() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (MessagesRealmList != null) {
            return MessagesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.MessagesIndex);
            MessagesRealmList = new RealmList<com.zenredex.dubai.models.messages.MessagesModel>(com.zenredex.dubai.models.messages.MessagesModel.class, linkView, proxyState.getRealm$realm());
            return MessagesRealmList;
        }
    }

    /**
     * Mirrors realmSet$Members: the same default handling under construction, with Messages as the
     * excluded-field name, and the same clear-then-check loop afterwards.
     */
    public void realmSet$Messages(RealmList<com.zenredex.dubai.models.messages.MessagesModel> value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Messages")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.zenredex.dubai.models.messages.MessagesModel> original = value;
                value = new RealmList<com.zenredex.dubai.models.messages.MessagesModel>();
                for (com.zenredex.dubai.models.messages.MessagesModel item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.MessagesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // The class is added to the schema only once; a second call returns the existing entry
        // unchanged. The flags match initTable: id is primary key, indexed and required, Status
        // and CreatorID are required, and the four strings are optional.
        if (!realmSchema.contains("GroupsModel")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("GroupsModel");
            realmObjectSchema.add(new Property("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("CreatedDate", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("Status", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("GroupName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("GroupImage", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("CreatorID", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("Creator", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            // A list property needs its target's schema entry, so a missing target class is
            // created first through its own proxy, and realmSchema.get then finds it for the link.
            if (!realmSchema.contains("MembersGroupModel")) {
                MembersGroupModelRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("Members", RealmFieldType.LIST, realmSchema.get("MembersGroupModel")));
            if (!realmSchema.contains("MessagesModel")) {
                MessagesModelRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("Messages", RealmFieldType.LIST, realmSchema.get("MessagesModel")));
            return realmObjectSchema;
        }
        return realmSchema.get("GroupsModel");
    }

    public static Table initTable(SharedRealm sharedRealm) {
        // Creates the table only when it is missing; an existing table is returned as is, without
        // checking its columns, because validateTable does that. Columns are added in FIELD_NAMES
        // order, ints non-nullable and strings nullable.
        if (!sharedRealm.hasTable("class_GroupsModel")) {
            Table table = sharedRealm.getTable("class_GroupsModel");
            table.addColumn(RealmFieldType.INTEGER, "id", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "CreatedDate", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "Status", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "GroupName", Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "GroupImage", Table.NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "CreatorID", !Table.NULLABLE);
            table.addColumn(RealmFieldType.STRING, "Creator", Table.NULLABLE);
            // addColumnLink needs the target table object, so a missing target table is created
            // through its own proxy first.
            if (!sharedRealm.hasTable("class_MembersGroupModel")) {
                MembersGroupModelRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "Members", sharedRealm.getTable("class_MembersGroupModel"));
            if (!sharedRealm.hasTable("class_MessagesModel")) {
                MessagesModelRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "Messages", sharedRealm.getTable("class_MessagesModel"));
            // id gets a search index and becomes the primary key. getPrimaryKey, which the id
            // lookups in this class use, returns this column afterwards.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return sharedRealm.getTable("class_GroupsModel");
    }

    public static GroupsModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Checks an existing table against what this class expects and returns column info for it.
        // Every mismatch throws RealmMigrationNeededException with the realm path, except a null
        // value in a nullable id column, which throws IllegalStateException.
        if (sharedRealm.hasTable("class_GroupsModel")) {
            Table table = sharedRealm.getTable("class_GroupsModel");
            final long columnCount = table.getColumnCount();
            // Fewer than nine columns always fails. More than nine passes only when
            // allowExtraColumns is true, and is then logged: with 11 columns and the flag set, a
            // debug line reports expected 9 but was 11 and validation continues.
            if (columnCount != 9) {
                if (columnCount < 9) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 9 but was " + columnCount);
                }
                if (allowExtraColumns) {
                    RealmLog.debug("Field count is more than expected - expected 9 but was %1$d", columnCount);
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 9 but was " + columnCount);
                }
            }
            // Maps each column name to its type so the checks below can look fields up by name.
            // The positions in the returned info come from GroupsModelColumnInfo, which also
            // resolves them by name.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            final GroupsModelColumnInfo columnInfo = new GroupsModelColumnInfo(sharedRealm.getPath(), table);

            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
            }
            // A nullable id column is tolerated only if no row actually holds null there;
            // findFirstNull returns -1 when none does.
            if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != -1L) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
            }
            // id must also be the table's primary key and carry a search index.
            if (table.getPrimaryKey() != table.getColumnIndex("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("CreatedDate")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'CreatedDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("CreatedDate") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'CreatedDate' in existing Realm file.");
            }
            // Each String field must be nullable in the file to match its optional property, so a
            // non-nullable string column fails this check.
            if (!table.isColumnNullable(columnInfo.CreatedDateIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'CreatedDate' is required. Either set @Required to field 'CreatedDate' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("Status")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("Status") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'Status' in existing Realm file.");
            }
            // Each int field must be non-nullable, because its accessors use a primitive int that
            // cannot hold null.
            if (table.isColumnNullable(columnInfo.StatusIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'Status' does support null values in the existing Realm file. Use corresponding boxed type for field 'Status' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("GroupName")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'GroupName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("GroupName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'GroupName' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.GroupNameIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'GroupName' is required. Either set @Required to field 'GroupName' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("GroupImage")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'GroupImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("GroupImage") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'GroupImage' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.GroupImageIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'GroupImage' is required. Either set @Required to field 'GroupImage' or migrate using RealmObjectSchema.setNullable().");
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
            if (!columnTypes.containsKey("Creator")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Creator' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("Creator") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'Creator' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.CreatorIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'Creator' is required. Either set @Required to field 'Creator' or migrate using RealmObjectSchema.setNullable().");
            }
            // Each link field is checked in four steps: the column exists, it is of LIST type, the
            // target table exists, and the link target has the same schema as that table.
            if (!columnTypes.containsKey("Members")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Members'");
            }
            if (columnTypes.get("Members") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MembersGroupModel' for field 'Members'");
            }
            if (!sharedRealm.hasTable("class_MembersGroupModel")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MembersGroupModel' for field 'Members'");
            }
            Table table_6 = sharedRealm.getTable("class_MembersGroupModel");
            if (!table.getLinkTarget(columnInfo.MembersIndex).hasSameSchema(table_6)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'Members': '" + table.getLinkTarget(columnInfo.MembersIndex).getName() + "' expected - was '" + table_6.getName() + "'");
            }
            if (!columnTypes.containsKey("Messages")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Messages'");
            }
            if (columnTypes.get("Messages") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MessagesModel' for field 'Messages'");
            }
            if (!sharedRealm.hasTable("class_MessagesModel")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MessagesModel' for field 'Messages'");
            }
            Table table_7 = sharedRealm.getTable("class_MessagesModel");
            if (!table.getLinkTarget(columnInfo.MessagesIndex).hasSameSchema(table_7)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'Messages': '" + table.getLinkTarget(columnInfo.MessagesIndex).getName() + "' expected - was '" + table_7.getName() + "'");
            }
            // Reached only when every field passes, so the returned info matches the table's real
            // column positions.
            return columnInfo;
        } else {
            // A realm without this table is reported as needing migration; the table is not
            // created here.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'GroupsModel' class is missing from the schema for this Realm.");
        }
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list; callers get the same instance on every call.
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static com.zenredex.dubai.models.groups.GroupsModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Finds or creates the object by id, then applies only the keys present in the JSON. A
        // missing key keeps the existing value on update, or the constructor default on creation.
        // excludeFields collects the list keys the JSON fills itself.
        final List<String> excludeFields = new ArrayList<String>(2);
        com.zenredex.dubai.models.groups.GroupsModel obj = null;
        if (update) {
            Table table = realm.getTable(com.zenredex.dubai.models.groups.GroupsModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // org.json's isNull is true both for an explicit null and for an absent key. Either
            // way rowIndex stays -1 and the method falls through to creation.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // A proxy over the found row is built between objectContext.set and clear;
                    // clearing in finally keeps the thread-local from affecting later
                    // constructions even if the constructor throws. acceptDefaultValue is false,
                    // so the model constructor's defaults do not overwrite the stored row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.zenredex.dubai.models.groups.GroupsModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.GroupsModelRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // When the JSON carries a list key, that list is excluded from the constructor
            // defaults, since the JSON value replaces it below.
            if (json.has("Members")) {
                excludeFields.add("Members");
            }
            if (json.has("Messages")) {
                excludeFields.add("Messages");
            }
            // Creation needs the id key: a null id is passed to createObjectInternal as null and a
            // number as an int. With no id key at all the method throws before any row is made.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.GroupsModelRealmProxy) realm.createObjectInternal(com.zenredex.dubai.models.groups.GroupsModel.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.GroupsModelRealmProxy) realm.createObjectInternal(com.zenredex.dubai.models.groups.GroupsModel.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        if (json.has("CreatedDate")) {
            if (json.isNull("CreatedDate")) {
                ((GroupsModelRealmProxyInterface) obj).realmSet$CreatedDate(null);
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmSet$CreatedDate((String) json.getString("CreatedDate"));
            }
        }
        // Status and CreatorID are primitive ints, so an explicit JSON null throws instead of
        // writing; string keys accept null.
        if (json.has("Status")) {
            if (json.isNull("Status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Status' to null.");
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmSet$Status((int) json.getInt("Status"));
            }
        }
        if (json.has("GroupName")) {
            if (json.isNull("GroupName")) {
                ((GroupsModelRealmProxyInterface) obj).realmSet$GroupName(null);
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmSet$GroupName((String) json.getString("GroupName"));
            }
        }
        if (json.has("GroupImage")) {
            if (json.isNull("GroupImage")) {
                ((GroupsModelRealmProxyInterface) obj).realmSet$GroupImage(null);
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmSet$GroupImage((String) json.getString("GroupImage"));
            }
        }
        if (json.has("CreatorID")) {
            if (json.isNull("CreatorID")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'CreatorID' to null.");
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmSet$CreatorID((int) json.getInt("CreatorID"));
            }
        }
        if (json.has("Creator")) {
            if (json.isNull("Creator")) {
                ((GroupsModelRealmProxyInterface) obj).realmSet$Creator(null);
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmSet$Creator((String) json.getString("Creator"));
            }
        }
        // A JSON null clears the link list through the setter. An array first empties the list,
        // then creates or updates each element through the target proxy with the same update flag
        // and appends it. An array of three objects therefore leaves exactly three links, in array
        // order.
        if (json.has("Members")) {
            if (json.isNull("Members")) {
                ((GroupsModelRealmProxyInterface) obj).realmSet$Members(null);
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmGet$Members().clear();
                JSONArray array = json.getJSONArray("Members");
                for (int i = 0; i < array.length(); i++) {
                    com.zenredex.dubai.models.groups.MembersGroupModel item = MembersGroupModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((GroupsModelRealmProxyInterface) obj).realmGet$Members().add(item);
                }
            }
        }
        // Messages follows the same pattern through MessagesModelRealmProxy.
        if (json.has("Messages")) {
            if (json.isNull("Messages")) {
                ((GroupsModelRealmProxyInterface) obj).realmSet$Messages(null);
            } else {
                ((GroupsModelRealmProxyInterface) obj).realmGet$Messages().clear();
                JSONArray array = json.getJSONArray("Messages");
                for (int i = 0; i < array.length(); i++) {
                    com.zenredex.dubai.models.messages.MessagesModel item = MessagesModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((GroupsModelRealmProxyInterface) obj).realmGet$Messages().add(item);
                }
            }
        }
        // The result is managed: either the proxy over the found row or the object returned by
        // createObjectInternal.
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.zenredex.dubai.models.groups.GroupsModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Reads one JSON object into an unmanaged GroupsModel and copies it into the realm only
        // after the closing brace, so id may appear at any position among the keys.
        // jsonHasPrimaryKey records whether an id was seen.
        boolean jsonHasPrimaryKey = false;
        com.zenredex.dubai.models.groups.GroupsModel obj = new com.zenredex.dubai.models.groups.GroupsModel();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed, then a null id is rejected because the key is a
                    // primitive int.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("CreatedDate")) {
                // Strings accept null: the null token is skipped and null is stored on the
                // unmanaged object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupsModelRealmProxyInterface) obj).realmSet$CreatedDate(null);
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$CreatedDate((String) reader.nextString());
                }
            } else if (name.equals("Status")) {
                // A null Status is rejected like a null id; CreatorID below is handled the same
                // way.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'Status' to null.");
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Status((int) reader.nextInt());
                }
            } else if (name.equals("GroupName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupsModelRealmProxyInterface) obj).realmSet$GroupName(null);
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$GroupName((String) reader.nextString());
                }
            } else if (name.equals("GroupImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupsModelRealmProxyInterface) obj).realmSet$GroupImage(null);
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$GroupImage((String) reader.nextString());
                }
            } else if (name.equals("CreatorID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'CreatorID' to null.");
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$CreatorID((int) reader.nextInt());
                }
            } else if (name.equals("Creator")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Creator(null);
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Creator((String) reader.nextString());
                }
            } else if (name.equals("Members")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Members(null);
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Members(new RealmList<com.zenredex.dubai.models.groups.MembersGroupModel>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.zenredex.dubai.models.groups.MembersGroupModel item = MembersGroupModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((GroupsModelRealmProxyInterface) obj).realmGet$Members().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("Messages")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Messages(null);
                } else {
                    ((GroupsModelRealmProxyInterface) obj).realmSet$Messages(new RealmList<com.zenredex.dubai.models.messages.MessagesModel>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.zenredex.dubai.models.messages.MessagesModel item = MessagesModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((GroupsModelRealmProxyInterface) obj).realmGet$Messages().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Keys this class does not know are skipped together with their values, so extra
                // JSON fields do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A missing id is detected only here, after the whole object, including any nested lists,
        // has been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm produces the managed object that is returned; the unmanaged instance built
        // above is not kept.
        obj = realm.copyToRealm(obj);
        return obj;
    }

    public static com.zenredex.dubai.models.groups.GroupsModel copyOrUpdate(Realm realm, com.zenredex.dubai.models.groups.GroupsModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects whose realm runs on another thread are rejected. Objects already managed by a
        // realm with the same path are returned unchanged, with no copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The context is fetched up front but set only around the proxy construction below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // A cache hit means this source object was already copied or matched during the current
        // operation, which also stops cycles through the link lists.
        if (cachedRealmObject != null) {
            return (com.zenredex.dubai.models.groups.GroupsModel) cachedRealmObject;
        } else {
            com.zenredex.dubai.models.groups.GroupsModel realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.zenredex.dubai.models.groups.GroupsModel.class);
                long pkColumnIndex = table.getPrimaryKey();
                // With update on, the source's id is looked up, and a miss turns the call into a
                // plain copy. For example, update true with id 7 absent calls copy with update
                // still true, so the linked elements are themselves copied or updated.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((GroupsModelRealmProxyInterface) object).realmGet$id());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.zenredex.dubai.models.groups.GroupsModel.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.GroupsModelRealmProxy();
                        // The proxy for the found row is cached before update runs, so a link back
                        // to this source object reuses that row instead of recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    public static com.zenredex.dubai.models.groups.GroupsModel copy(Realm realm, com.zenredex.dubai.models.groups.GroupsModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.zenredex.dubai.models.groups.GroupsModel) cachedRealmObject;
        } else {
            // createObjectInternal creates the row with the source's id and acceptDefaultValue
            // false, so the proxy's constructor defaults are ignored and every field comes from
            // the source. The new object is cached before fields and links are copied, so a cycle
            // back to newObject resolves to this row.
            com.zenredex.dubai.models.groups.GroupsModel realmObject = realm.createObjectInternal(com.zenredex.dubai.models.groups.GroupsModel.class, ((GroupsModelRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((GroupsModelRealmProxyInterface) realmObject).realmSet$CreatedDate(((GroupsModelRealmProxyInterface) newObject).realmGet$CreatedDate());
            ((GroupsModelRealmProxyInterface) realmObject).realmSet$Status(((GroupsModelRealmProxyInterface) newObject).realmGet$Status());
            ((GroupsModelRealmProxyInterface) realmObject).realmSet$GroupName(((GroupsModelRealmProxyInterface) newObject).realmGet$GroupName());
            ((GroupsModelRealmProxyInterface) realmObject).realmSet$GroupImage(((GroupsModelRealmProxyInterface) newObject).realmGet$GroupImage());
            ((GroupsModelRealmProxyInterface) realmObject).realmSet$CreatorID(((GroupsModelRealmProxyInterface) newObject).realmGet$CreatorID());
            ((GroupsModelRealmProxyInterface) realmObject).realmSet$Creator(((GroupsModelRealmProxyInterface) newObject).realmGet$Creator());

            RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersList = ((GroupsModelRealmProxyInterface) newObject).realmGet$Members();
            // A null source list adds nothing. Otherwise each element is taken from the cache, or
            // passed to the target proxy's copyOrUpdate with the same update flag and cache, and
            // appended in source order to the new object's link list.
            if (MembersList != null) {
                RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersRealmList = ((GroupsModelRealmProxyInterface) realmObject).realmGet$Members();
                for (int i = 0; i < MembersList.size(); i++) {
                    com.zenredex.dubai.models.groups.MembersGroupModel MembersItem = MembersList.get(i);
                    com.zenredex.dubai.models.groups.MembersGroupModel cacheMembers = (com.zenredex.dubai.models.groups.MembersGroupModel) cache.get(MembersItem);
                    if (cacheMembers != null) {
                        MembersRealmList.add(cacheMembers);
                    } else {
                        MembersRealmList.add(MembersGroupModelRealmProxy.copyOrUpdate(realm, MembersList.get(i), update, cache));
                    }
                }
            }

            RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesList = ((GroupsModelRealmProxyInterface) newObject).realmGet$Messages();
            // Messages are copied the same way through MessagesModelRealmProxy.
            if (MessagesList != null) {
                RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesRealmList = ((GroupsModelRealmProxyInterface) realmObject).realmGet$Messages();
                for (int i = 0; i < MessagesList.size(); i++) {
                    com.zenredex.dubai.models.messages.MessagesModel MessagesItem = MessagesList.get(i);
                    com.zenredex.dubai.models.messages.MessagesModel cacheMessages = (com.zenredex.dubai.models.messages.MessagesModel) cache.get(MessagesItem);
                    if (cacheMessages != null) {
                        MessagesRealmList.add(cacheMessages);
                    } else {
                        MessagesRealmList.add(MessagesModelRealmProxy.copyOrUpdate(realm, MessagesList.get(i), update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    public static long insert(Realm realm, com.zenredex.dubai.models.groups.GroupsModel object, Map<RealmModel,Long> cache) {
        // Writes one object straight into the table through native calls, without building a
        // proxy, and returns its row index. An object already managed by a realm with the same
        // path is not written; its existing row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.zenredex.dubai.models.groups.GroupsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        GroupsModelColumnInfo columnInfo = (GroupsModelColumnInfo) realm.schema.getColumnInfo(com.zenredex.dubai.models.groups.GroupsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Object primaryKeyValue;
        if ((primaryKeyValue = ((GroupsModelRealmProxyInterface) object).realmGet$id()) != null) {
            // The id is looked up first. A row that already has this id is handed to
            // throwDuplicatePrimaryKeyException rather than reused for this object.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((GroupsModelRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((GroupsModelRealmProxyInterface)object).realmGet$id(), false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the links are written, so a list element that links back
        // to this object finds the index instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$CreatedDate = ((GroupsModelRealmProxyInterface)object).realmGet$CreatedDate();
        // Null strings are skipped, so those columns keep whatever the new row was created with;
        // the two int fields are always written.
        if (realmGet$CreatedDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CreatedDateIndex, rowIndex, realmGet$CreatedDate, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$Status(), false);
        String realmGet$GroupName = ((GroupsModelRealmProxyInterface)object).realmGet$GroupName();
        if (realmGet$GroupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.GroupNameIndex, rowIndex, realmGet$GroupName, false);
        }
        String realmGet$GroupImage = ((GroupsModelRealmProxyInterface)object).realmGet$GroupImage();
        if (realmGet$GroupImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.GroupImageIndex, rowIndex, realmGet$GroupImage, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$CreatorID(), false);
        String realmGet$Creator = ((GroupsModelRealmProxyInterface)object).realmGet$Creator();
        if (realmGet$Creator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CreatorIndex, rowIndex, realmGet$Creator, false);
        }

        RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersList = ((GroupsModelRealmProxyInterface) object).realmGet$Members();
        if (MembersList != null) {
            // For a non-null list, a native link view is opened on the row. Each element's row
            // index comes from the cache or from inserting that element, and the view is closed
            // after all are added. A null list leaves the link column empty.
            long MembersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MembersIndex, rowIndex);
            for (com.zenredex.dubai.models.groups.MembersGroupModel MembersItem : MembersList) {
                Long cacheItemIndexMembers = cache.get(MembersItem);
                if (cacheItemIndexMembers == null) {
                    cacheItemIndexMembers = MembersGroupModelRealmProxy.insert(realm, MembersItem, cache);
                }
                LinkView.nativeAdd(MembersNativeLinkViewPtr, cacheItemIndexMembers);
            }
            // Closes the native link view opened above; it runs only on the path that opened one.
            LinkView.nativeClose(MembersNativeLinkViewPtr);
        }

        RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesList = ((GroupsModelRealmProxyInterface) object).realmGet$Messages();
        if (MessagesList != null) {
            long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
            for (com.zenredex.dubai.models.messages.MessagesModel MessagesItem : MessagesList) {
                Long cacheItemIndexMessages = cache.get(MessagesItem);
                if (cacheItemIndexMessages == null) {
                    cacheItemIndexMessages = MessagesModelRealmProxy.insert(realm, MessagesItem, cache);
                }
                LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
            }
            LinkView.nativeClose(MessagesNativeLinkViewPtr);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Batch form of insert: the table pointer, column info and primary-key column are fetched
        // once and reused for every object. Objects already in the cache are skipped, so an object
        // that appears twice in the iterator, or was inserted earlier as a link, is written only
        // once.
        Table table = realm.getTable(com.zenredex.dubai.models.groups.GroupsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        GroupsModelColumnInfo columnInfo = (GroupsModelColumnInfo) realm.schema.getColumnInfo(com.zenredex.dubai.models.groups.GroupsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.zenredex.dubai.models.groups.GroupsModel object = null;
        while (objects.hasNext()) {
            object =  (com.zenredex.dubai.models.groups.GroupsModel) objects.next();
            if(!cache.containsKey(object)) {
                // A same-path managed object only records its row index in the cache, so later
                // links to it resolve without a write.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here each object goes through the single-object insert steps: duplicate-id
                // check, cache entry, scalar columns, then the two link lists.
                long rowIndex = -1L;
                Object primaryKeyValue;
                if ((primaryKeyValue = ((GroupsModelRealmProxyInterface) object).realmGet$id()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((GroupsModelRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((GroupsModelRealmProxyInterface)object).realmGet$id(), false);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$CreatedDate = ((GroupsModelRealmProxyInterface)object).realmGet$CreatedDate();
                if (realmGet$CreatedDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CreatedDateIndex, rowIndex, realmGet$CreatedDate, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$Status(), false);
                String realmGet$GroupName = ((GroupsModelRealmProxyInterface)object).realmGet$GroupName();
                if (realmGet$GroupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.GroupNameIndex, rowIndex, realmGet$GroupName, false);
                }
                String realmGet$GroupImage = ((GroupsModelRealmProxyInterface)object).realmGet$GroupImage();
                if (realmGet$GroupImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.GroupImageIndex, rowIndex, realmGet$GroupImage, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$CreatorID(), false);
                String realmGet$Creator = ((GroupsModelRealmProxyInterface)object).realmGet$Creator();
                if (realmGet$Creator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CreatorIndex, rowIndex, realmGet$Creator, false);
                }

                RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersList = ((GroupsModelRealmProxyInterface) object).realmGet$Members();
                if (MembersList != null) {
                    long MembersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MembersIndex, rowIndex);
                    for (com.zenredex.dubai.models.groups.MembersGroupModel MembersItem : MembersList) {
                        Long cacheItemIndexMembers = cache.get(MembersItem);
                        if (cacheItemIndexMembers == null) {
                            cacheItemIndexMembers = MembersGroupModelRealmProxy.insert(realm, MembersItem, cache);
                        }
                        LinkView.nativeAdd(MembersNativeLinkViewPtr, cacheItemIndexMembers);
                    }
                    LinkView.nativeClose(MembersNativeLinkViewPtr);
                }

                RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesList = ((GroupsModelRealmProxyInterface) object).realmGet$Messages();
                if (MessagesList != null) {
                    long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
                    for (com.zenredex.dubai.models.messages.MessagesModel MessagesItem : MessagesList) {
                        Long cacheItemIndexMessages = cache.get(MessagesItem);
                        if (cacheItemIndexMessages == null) {
                            cacheItemIndexMessages = MessagesModelRealmProxy.insert(realm, MessagesItem, cache);
                        }
                        LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
                    }
                    LinkView.nativeClose(MessagesNativeLinkViewPtr);
                }
            }
        }
    }

    public static long insertOrUpdate(Realm realm, com.zenredex.dubai.models.groups.GroupsModel object, Map<RealmModel,Long> cache) {
        // Like insert, except that a row with the same id is reused and overwritten instead of
        // rejected. Every column is written, and null strings set an explicit null, so no stale
        // value from the old row remains.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.zenredex.dubai.models.groups.GroupsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        GroupsModelColumnInfo columnInfo = (GroupsModelColumnInfo) realm.schema.getColumnInfo(com.zenredex.dubai.models.groups.GroupsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Object primaryKeyValue;
        if ((primaryKeyValue = ((GroupsModelRealmProxyInterface) object).realmGet$id()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((GroupsModelRealmProxyInterface) object).realmGet$id());
        }
        // Only a miss adds a row; on a hit rowIndex keeps pointing at the existing row.
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((GroupsModelRealmProxyInterface)object).realmGet$id(), false);
        }
        cache.put(object, rowIndex);
        String realmGet$CreatedDate = ((GroupsModelRealmProxyInterface)object).realmGet$CreatedDate();
        if (realmGet$CreatedDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CreatedDateIndex, rowIndex, realmGet$CreatedDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CreatedDateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$Status(), false);
        String realmGet$GroupName = ((GroupsModelRealmProxyInterface)object).realmGet$GroupName();
        if (realmGet$GroupName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.GroupNameIndex, rowIndex, realmGet$GroupName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.GroupNameIndex, rowIndex, false);
        }
        String realmGet$GroupImage = ((GroupsModelRealmProxyInterface)object).realmGet$GroupImage();
        if (realmGet$GroupImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.GroupImageIndex, rowIndex, realmGet$GroupImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.GroupImageIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$CreatorID(), false);
        String realmGet$Creator = ((GroupsModelRealmProxyInterface)object).realmGet$Creator();
        if (realmGet$Creator != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.CreatorIndex, rowIndex, realmGet$Creator, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.CreatorIndex, rowIndex, false);
        }

        long MembersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MembersIndex, rowIndex);
        // The link view is opened and cleared even when the source list is null, so each call
        // replaces the old links, and a null list leaves the row with none. Elements come from the
        // cache or from the target proxy's insertOrUpdate.
        LinkView.nativeClear(MembersNativeLinkViewPtr);
        RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersList = ((GroupsModelRealmProxyInterface) object).realmGet$Members();
        if (MembersList != null) {
            for (com.zenredex.dubai.models.groups.MembersGroupModel MembersItem : MembersList) {
                Long cacheItemIndexMembers = cache.get(MembersItem);
                if (cacheItemIndexMembers == null) {
                    cacheItemIndexMembers = MembersGroupModelRealmProxy.insertOrUpdate(realm, MembersItem, cache);
                }
                LinkView.nativeAdd(MembersNativeLinkViewPtr, cacheItemIndexMembers);
            }
        }
        LinkView.nativeClose(MembersNativeLinkViewPtr);

        // Messages links are replaced the same way through MessagesModelRealmProxy.insertOrUpdate.
        long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
        LinkView.nativeClear(MessagesNativeLinkViewPtr);
        RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesList = ((GroupsModelRealmProxyInterface) object).realmGet$Messages();
        if (MessagesList != null) {
            for (com.zenredex.dubai.models.messages.MessagesModel MessagesItem : MessagesList) {
                Long cacheItemIndexMessages = cache.get(MessagesItem);
                if (cacheItemIndexMessages == null) {
                    cacheItemIndexMessages = MessagesModelRealmProxy.insertOrUpdate(realm, MessagesItem, cache);
                }
                LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
            }
        }
        LinkView.nativeClose(MessagesNativeLinkViewPtr);
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Batch form of insertOrUpdate, with the same cache-based skipping as the batch insert.
        // Each object reuses an existing row when its id is found.
        Table table = realm.getTable(com.zenredex.dubai.models.groups.GroupsModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        GroupsModelColumnInfo columnInfo = (GroupsModelColumnInfo) realm.schema.getColumnInfo(com.zenredex.dubai.models.groups.GroupsModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.zenredex.dubai.models.groups.GroupsModel object = null;
        while (objects.hasNext()) {
            object =  (com.zenredex.dubai.models.groups.GroupsModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue;
                if ((primaryKeyValue = ((GroupsModelRealmProxyInterface) object).realmGet$id()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((GroupsModelRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((GroupsModelRealmProxyInterface)object).realmGet$id(), false);
                }
                cache.put(object, rowIndex);
                String realmGet$CreatedDate = ((GroupsModelRealmProxyInterface)object).realmGet$CreatedDate();
                if (realmGet$CreatedDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CreatedDateIndex, rowIndex, realmGet$CreatedDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CreatedDateIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$Status(), false);
                String realmGet$GroupName = ((GroupsModelRealmProxyInterface)object).realmGet$GroupName();
                if (realmGet$GroupName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.GroupNameIndex, rowIndex, realmGet$GroupName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.GroupNameIndex, rowIndex, false);
                }
                String realmGet$GroupImage = ((GroupsModelRealmProxyInterface)object).realmGet$GroupImage();
                if (realmGet$GroupImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.GroupImageIndex, rowIndex, realmGet$GroupImage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.GroupImageIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.CreatorIDIndex, rowIndex, ((GroupsModelRealmProxyInterface)object).realmGet$CreatorID(), false);
                String realmGet$Creator = ((GroupsModelRealmProxyInterface)object).realmGet$Creator();
                if (realmGet$Creator != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.CreatorIndex, rowIndex, realmGet$Creator, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.CreatorIndex, rowIndex, false);
                }

                // Links are cleared and refilled for each object, exactly as in the single-object
                // form.
                long MembersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MembersIndex, rowIndex);
                LinkView.nativeClear(MembersNativeLinkViewPtr);
                RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersList = ((GroupsModelRealmProxyInterface) object).realmGet$Members();
                if (MembersList != null) {
                    for (com.zenredex.dubai.models.groups.MembersGroupModel MembersItem : MembersList) {
                        Long cacheItemIndexMembers = cache.get(MembersItem);
                        if (cacheItemIndexMembers == null) {
                            cacheItemIndexMembers = MembersGroupModelRealmProxy.insertOrUpdate(realm, MembersItem, cache);
                        }
                        LinkView.nativeAdd(MembersNativeLinkViewPtr, cacheItemIndexMembers);
                    }
                }
                LinkView.nativeClose(MembersNativeLinkViewPtr);

                long MessagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.MessagesIndex, rowIndex);
                LinkView.nativeClear(MessagesNativeLinkViewPtr);
                RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesList = ((GroupsModelRealmProxyInterface) object).realmGet$Messages();
                if (MessagesList != null) {
                    for (com.zenredex.dubai.models.messages.MessagesModel MessagesItem : MessagesList) {
                        Long cacheItemIndexMessages = cache.get(MessagesItem);
                        if (cacheItemIndexMessages == null) {
                            cacheItemIndexMessages = MessagesModelRealmProxy.insertOrUpdate(realm, MessagesItem, cache);
                        }
                        LinkView.nativeAdd(MessagesNativeLinkViewPtr, cacheItemIndexMessages);
                    }
                }
                LinkView.nativeClose(MessagesNativeLinkViewPtr);
            }
        }
    }

    public static com.zenredex.dubai.models.groups.GroupsModel createDetachedCopy(com.zenredex.dubai.models.groups.GroupsModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Builds an unmanaged copy of a managed object, following links down to maxDepth, and
        // returns null past that limit or for a null input. The cache maps each managed object to
        // its copy together with the shallowest depth at which it was copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.zenredex.dubai.models.groups.GroupsModel unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.zenredex.dubai.models.groups.GroupsModel)cachedObject.object;
            }
            unmanagedObject = (com.zenredex.dubai.models.groups.GroupsModel)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new com.zenredex.dubai.models.groups.GroupsModel();
            // A new copy is cached before its fields are set, so a cycle back to realmObject
            // returns this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$id(((GroupsModelRealmProxyInterface) realmObject).realmGet$id());
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$CreatedDate(((GroupsModelRealmProxyInterface) realmObject).realmGet$CreatedDate());
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$Status(((GroupsModelRealmProxyInterface) realmObject).realmGet$Status());
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$GroupName(((GroupsModelRealmProxyInterface) realmObject).realmGet$GroupName());
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$GroupImage(((GroupsModelRealmProxyInterface) realmObject).realmGet$GroupImage());
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$CreatorID(((GroupsModelRealmProxyInterface) realmObject).realmGet$CreatorID());
        ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$Creator(((GroupsModelRealmProxyInterface) realmObject).realmGet$Creator());

        // Deep copy of Members
        if (currentDepth == maxDepth) {
            ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$Members(null);
        } else {
            // At maxDepth the lists are set to null rather than followed. Below it, a fresh
            // unmanaged list is attached first and then filled with detached copies made one level
            // deeper. With maxDepth 0, for example, only the scalar fields are copied and both
            // lists end up null.
            RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> managedMembersList = ((GroupsModelRealmProxyInterface) realmObject).realmGet$Members();
            RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> unmanagedMembersList = new RealmList<com.zenredex.dubai.models.groups.MembersGroupModel>();
            ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$Members(unmanagedMembersList);
            int nextDepth = currentDepth + 1;
            int size = managedMembersList.size();
            for (int i = 0; i < size; i++) {
                com.zenredex.dubai.models.groups.MembersGroupModel item = MembersGroupModelRealmProxy.createDetachedCopy(managedMembersList.get(i), nextDepth, maxDepth, cache);
                unmanagedMembersList.add(item);
            }
        }

        // Deep copy of Messages
        if (currentDepth == maxDepth) {
            ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$Messages(null);
        } else {
            // Messages are detached the same way, with a depth counter that also starts from
            // currentDepth.
            RealmList<com.zenredex.dubai.models.messages.MessagesModel> managedMessagesList = ((GroupsModelRealmProxyInterface) realmObject).realmGet$Messages();
            RealmList<com.zenredex.dubai.models.messages.MessagesModel> unmanagedMessagesList = new RealmList<com.zenredex.dubai.models.messages.MessagesModel>();
            ((GroupsModelRealmProxyInterface) unmanagedObject).realmSet$Messages(unmanagedMessagesList);
            int nextDepth = currentDepth + 1;
            int size = managedMessagesList.size();
            for (int i = 0; i < size; i++) {
                com.zenredex.dubai.models.messages.MessagesModel item = MessagesModelRealmProxy.createDetachedCopy(managedMessagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedMessagesList.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * Copies every field except id from newObject onto the managed realmObject, whose row
     * copyOrUpdate found by id. Each link list is cleared and then refilled, so it ends up holding
     * exactly the source's elements; a null source list leaves it empty.
     */
    static com.zenredex.dubai.models.groups.GroupsModel update(Realm realm, com.zenredex.dubai.models.groups.GroupsModel realmObject, com.zenredex.dubai.models.groups.GroupsModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((GroupsModelRealmProxyInterface) realmObject).realmSet$CreatedDate(((GroupsModelRealmProxyInterface) newObject).realmGet$CreatedDate());
        ((GroupsModelRealmProxyInterface) realmObject).realmSet$Status(((GroupsModelRealmProxyInterface) newObject).realmGet$Status());
        ((GroupsModelRealmProxyInterface) realmObject).realmSet$GroupName(((GroupsModelRealmProxyInterface) newObject).realmGet$GroupName());
        ((GroupsModelRealmProxyInterface) realmObject).realmSet$GroupImage(((GroupsModelRealmProxyInterface) newObject).realmGet$GroupImage());
        ((GroupsModelRealmProxyInterface) realmObject).realmSet$CreatorID(((GroupsModelRealmProxyInterface) newObject).realmGet$CreatorID());
        ((GroupsModelRealmProxyInterface) realmObject).realmSet$Creator(((GroupsModelRealmProxyInterface) newObject).realmGet$Creator());
        RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersList = ((GroupsModelRealmProxyInterface) newObject).realmGet$Members();
        RealmList<com.zenredex.dubai.models.groups.MembersGroupModel> MembersRealmList = ((GroupsModelRealmProxyInterface) realmObject).realmGet$Members();
        MembersRealmList.clear();
        if (MembersList != null) {
            for (int i = 0; i < MembersList.size(); i++) {
                com.zenredex.dubai.models.groups.MembersGroupModel MembersItem = MembersList.get(i);
                com.zenredex.dubai.models.groups.MembersGroupModel cacheMembers = (com.zenredex.dubai.models.groups.MembersGroupModel) cache.get(MembersItem);
                if (cacheMembers != null) {
                    MembersRealmList.add(cacheMembers);
                } else {
                    // Elements not yet in the cache go through the target proxy's copyOrUpdate
                    // with update set to true.
                    MembersRealmList.add(MembersGroupModelRealmProxy.copyOrUpdate(realm, MembersList.get(i), true, cache));
                }
            }
        }
        RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesList = ((GroupsModelRealmProxyInterface) newObject).realmGet$Messages();
        RealmList<com.zenredex.dubai.models.messages.MessagesModel> MessagesRealmList = ((GroupsModelRealmProxyInterface) realmObject).realmGet$Messages();
        // Messages are cleared and refilled the same way through MessagesModelRealmProxy.
        MessagesRealmList.clear();
        if (MessagesList != null) {
            for (int i = 0; i < MessagesList.size(); i++) {
                com.zenredex.dubai.models.messages.MessagesModel MessagesItem = MessagesList.get(i);
                com.zenredex.dubai.models.messages.MessagesModel cacheMessages = (com.zenredex.dubai.models.messages.MessagesModel) cache.get(MessagesItem);
                if (cacheMessages != null) {
                    MessagesRealmList.add(cacheMessages);
                } else {
                    MessagesRealmList.add(MessagesModelRealmProxy.copyOrUpdate(realm, MessagesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object returns a fixed text without reading its row. Otherwise each field
        // appears as {name:value} in FIELD_NAMES order, nulls as null and lists only as type and
        // size, e.g. GroupsModel =
        // [{id:3},{CreatedDate:null},...,{Members:RealmList<MembersGroupModel>[2]},...].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GroupsModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CreatedDate:");
        stringBuilder.append(realmGet$CreatedDate() != null ? realmGet$CreatedDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Status:");
        stringBuilder.append(realmGet$Status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{GroupName:");
        stringBuilder.append(realmGet$GroupName() != null ? realmGet$GroupName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{GroupImage:");
        stringBuilder.append(realmGet$GroupImage() != null ? realmGet$GroupImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CreatorID:");
        stringBuilder.append(realmGet$CreatorID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Creator:");
        stringBuilder.append(realmGet$Creator() != null ? realmGet$Creator() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Members:");
        stringBuilder.append("RealmList<MembersGroupModel>[").append(realmGet$Members().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Messages:");
        stringBuilder.append("RealmList<MessagesModel>[").append(realmGet$Messages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Lets other code read this object's realm and row, as the setters and insert methods here
        // do for linked objects.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity comes from the stored row, not from field values: realm path, table name and
        // row index are combined with the usual 17 and 31 multipliers. The index is folded by
        // xor-ing its high 32 bits into the low ones, so row 5 contributes 5, and two proxies on
        // row 5 of the same table and file hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two proxies are equal only if both are exactly this class and point at the same row
        // index in the same table of a realm with the same path. This matches hashCode; field
        // values are not compared, so equal data in different rows is unequal.
        if (o == null || getClass() != o.getClass()) return false;
        io.realm.GroupsModelRealmProxy aGroupsModel = (io.realm.GroupsModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aGroupsModel.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aGroupsModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aGroupsModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        // The class_ prefix matches the table name used by initTable and validateTable.
        return "class_GroupsModel";
    }

}
