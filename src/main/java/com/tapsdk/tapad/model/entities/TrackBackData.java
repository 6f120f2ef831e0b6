/*
 * All three fields are final and set once by the constructor, so an instance never changes after
 * it is built. The constructor checks nothing, so either id may be null.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;

/**
 * Identifies the bid an ad or an error came from: the request id, the track id and the space id
 * (taciid, -1 when unknown).
 */
public class TrackBackData implements Serializable {
    public final String requestId;
    public final String trackId;
    public final long taciid;

    public TrackBackData(String requestId, String trackId, long taciid) {
        this.requestId = requestId;
        this.trackId = trackId;
        this.taciid = taciid;
    }
}
