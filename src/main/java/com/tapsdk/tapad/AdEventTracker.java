package com.tapsdk.tapad;

/** Hears a banner's click reports (the host tracks or reports them). */
public interface AdEventTracker {
    /**
     * Single-method listener that receives one AdClickEvent for each banner click.
     */
    void onClick(AdClickEvent event);
}
