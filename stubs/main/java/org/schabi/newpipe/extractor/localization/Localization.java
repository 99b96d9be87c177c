/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers.
 */
package org.schabi.newpipe.extractor.localization;

/**
 * The language that search answers are asked in, e.g. "en".
 */
public class Localization {
    private final String languageCode;

    public Localization(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
