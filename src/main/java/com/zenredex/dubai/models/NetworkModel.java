package com.zenredex.dubai.models;

/**
 * The reply of APIAuthentication.checkNetwork; nothing reads its fields.
 */
public class NetworkModel {
}
