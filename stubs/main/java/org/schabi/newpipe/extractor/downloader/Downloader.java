/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

/**
 * The HTTP client the app hands to NewPipe.init; every service request goes through it.
 */
public abstract class Downloader {
    /**
     * Returns the body of a GET of url; throws when the request fails or the answer is an error.
     */
    public abstract String get(String url) throws IOException;
}
