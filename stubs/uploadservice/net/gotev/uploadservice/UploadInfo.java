// Stand-in for the upload library's upload info (no registry serves the library): written for this app.
package net.gotev.uploadservice;

/**
 * Which upload a delegate call is about.
 */
public class UploadInfo {

    final String uploadId;

    UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }
}
