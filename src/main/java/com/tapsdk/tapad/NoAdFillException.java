/*
 * Signals an empty ad response. It passes code 0, the fixed message and an empty string to
 * ServerException, with track-back data built from the two ids (requestId first, although the
 * constructor takes trackId first).
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.TrackBackData;

/**
 * The server answered without error but with no ad for the request.
 */
public final class NoAdFillException extends ServerException {
    public NoAdFillException(String trackId, String requestId) {
        super(0, "no ad fill", "", new TrackBackData(requestId, trackId, -1L));
    }
}
