/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers.
 */
package org.schabi.newpipe.extractor;

import java.util.Arrays;
import java.util.List;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService(0, "https://www.youtube.com");
    public static final StreamingService SoundCloud = new StreamingService(1, "https://soundcloud.com");

    public static List<StreamingService> all() {
        return Arrays.asList(YouTube, SoundCloud);
    }
}
