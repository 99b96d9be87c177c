/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers.
 */
package org.schabi.newpipe.extractor.localization;

/**
 * The country whose content a search prefers.
 */
public class ContentCountry {
    private final String countryCode;

    public ContentCountry(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
