// Stand-in for the upload library's multipart request (no registry serves the library): a small
// working replacement written for this app, which hands the HTTP work to OkHttp.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends files and fields as one multipart/form-data POST on a background thread, tries again up
 * to maxRetries times, and tells the delegate on the main thread: onCompleted for a 2xx answer,
 * onError otherwise.
 */
public class MultipartUploadRequest {

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private int maxRetries = 0;
    private UploadStatusDelegate delegate;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        body.addFormDataPart(parameterName, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        body.addFormDataPart(name, value);
        return this;
    }

    /**
     * The config is ignored and no notification is shown, whereas the library uses it to display a
     * notification while the upload runs.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String startUpload() {
        final Request request = new Request.Builder().url(serverUrl).post(body.build()).build();
        final UploadInfo info = new UploadInfo(uploadId);
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // The upload runs on a plain background thread rather than inside the library's background
        // upload service.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                ServerResponse response = null;
                Exception error = null;
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    // onProgress fires once per attempt, before the request is sent, and carries
                    // no byte counts, unlike the library, which reports progress as bytes go out.
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) delegate.onProgress(context, info);
                        }
                    });
                    try {
                        Response answer = client.newCall(request).execute();
                        response = new ServerResponse(answer.code(), answer.body().bytes());
                        answer.close();
                        error = null;
                        if (answer.isSuccessful()) {
                            break;
                        }
                    } catch (IOException e) {
                        response = null;
                        error = e;
                    }
                }
                final ServerResponse last = response;
                final Exception failure = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate == null) return;
                        if (last != null && last.httpCode / 100 == 2) {
                            delegate.onCompleted(context, info, last);
                        } else {
                            delegate.onError(context, info, last, failure);
                        }
                    }
                });
            }
        }, "upload-" + uploadId).start();
        return uploadId;
    }
}
