/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

/**
 * Holds the downloader and locale that every service request uses.
 */
public class NewPipe {
    private static Downloader downloader;
    private static Localization localization;
    private static ContentCountry contentCountry;

    public static void init(Downloader d, Localization l, ContentCountry c) {
        downloader = d;
        localization = l;
        contentCountry = c;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static Localization getLocalization() {
        return localization;
    }

    public static ContentCountry getContentCountry() {
        return contentCountry;
    }

    /**
     * Throws IllegalArgumentException for an id no service has.
     */
    public static StreamingService getService(int serviceId) {
        for (StreamingService service : ServiceList.all()) {
            if (service.getServiceId() == serviceId) {
                return service;
            }
        }
        throw new IllegalArgumentException("No service " + serviceId);
    }
}
