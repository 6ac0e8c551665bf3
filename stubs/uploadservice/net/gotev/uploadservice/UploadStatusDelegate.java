// Stand-in for the upload library's delegate (no registry serves the library): written for this app.
package net.gotev.uploadservice;

import android.content.Context;

/**
 * Hears how an upload goes; every call comes on the main thread.
 */
public interface UploadStatusDelegate {

    void onProgress(Context context, UploadInfo uploadInfo);

    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
