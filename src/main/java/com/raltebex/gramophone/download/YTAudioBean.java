package com.raltebex.gramophone.download;

import java.io.Serializable;

/**
 * One resolved audio stream of a track.
 */
public class YTAudioBean implements Serializable {
    public String url;
}
