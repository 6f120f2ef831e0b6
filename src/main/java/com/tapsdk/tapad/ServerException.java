/*
 * Unchecked exception that carries a failed server response: status code, message, raw body and
 * TrackBackData. toString includes the status, message and body but leaves trackBackData out.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.TrackBackData;

public class ServerException extends RuntimeException {
    public final int statusCode;
    /**
     * Also passed to super, so getMessage returns the same text.
     */
    public final String message;
    public final String responseBody;
    public final TrackBackData trackBackData;

    public ServerException(int statusCode, String message, String responseBody, TrackBackData trackBackData) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;
        this.responseBody = responseBody;
        this.trackBackData = trackBackData;
    }

    @Override
    public String toString() {
        return "ServerException{" +
                "statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", responseBody='" + responseBody + '\'' +
                '}';
    }
}
