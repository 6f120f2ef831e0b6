package com.tapsdk.tapad;

/**
 * Turns one AdRequest and its TapADRequest into an AdResponse.
 */
public interface RequestProcessor {

    /**
     * Process request, then return a response
     *
     * @param req request
     * @return response
     */
    AdResponse process(AdRequest req, TapADRequest tapADRequest);
}
