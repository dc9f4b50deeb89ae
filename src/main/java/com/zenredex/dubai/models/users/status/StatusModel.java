/*
 * Has no accessors, so its fields are reached only by Realm queries that name them; id is the
 * primary key.
 */
package com.zenredex.dubai.models.users.status;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A status text of a user, stored in Realm; current is 1 for the one in use. Queries name userID,
 * id and current.
 */
public class StatusModel extends RealmObject {

    @PrimaryKey
    private int id;
    private int userID;
    private String status;
    private int current;
}
