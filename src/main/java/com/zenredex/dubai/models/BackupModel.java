package com.zenredex.dubai.models;

/**
 * The server's answer about the messages backup (FilesUploadService.uploadMessageBackup,
 * FilesDownloadService.getBackupUrl); nothing in the app reads it yet.
 */
public class BackupModel {
}
