/*
 * Stand-in for the NewPipe extractor (not served by any reachable registry): only what this app
 * calls, written from its callers.
 */
package org.schabi.newpipe.extractor.stream;

/**
 * One track of a search result.
 */
public class StreamInfoItem {
    private final String url;
    private final String name;
    private final String uploaderName;
    private final long duration;
    private final String thumbnailUrl;

    public StreamInfoItem(String url, String name, String uploaderName, long duration, String thumbnailUrl) {
        this.url = url;
        this.name = name;
        this.uploaderName = uploaderName;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /**
     * In seconds.
     */
    public long getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
