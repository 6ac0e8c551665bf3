// Stand-in for the upload library's notification settings (no registry serves the library): this
// replacement shows no notification, so it holds nothing.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
