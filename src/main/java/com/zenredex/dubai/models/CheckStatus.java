package com.zenredex.dubai.models;

/**
 * The reply of APIAuthentication.checkStatus; nothing reads its fields.
 */
public class CheckStatus {
}
