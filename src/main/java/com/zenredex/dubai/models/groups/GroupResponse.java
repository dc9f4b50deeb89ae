package com.zenredex.dubai.models.groups;

/**
 * The reply of the APIGroups calls; nothing reads its fields.
 */
public class GroupResponse {
}
