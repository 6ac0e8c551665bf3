// Stand-in for the upload library's server response (no registry serves the library): written for this app.
package net.gotev.uploadservice;

/**
 * The server's answer to an upload: its HTTP status code and body.
 */
public class ServerResponse {

    final int httpCode;
    final byte[] body;

    ServerResponse(int httpCode, byte[] body) {
        this.httpCode = httpCode;
        this.body = body;
    }
}
