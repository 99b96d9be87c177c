/*
 * Checks the pure rules of the model beans, either built directly or parsed with Gson from small
 * JSON strings. SearchMusicBean turns title and artist into a download file name. SoundBean
 * converts duration, date and stream URL. RildsTrackBean compares tracks, and QBean.ListBean
 * builds its three quality URLs from QQConfig's first base URL.
 */
package com.raltebex.gramophone.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.raltebex.gramophone.ads.ApiConstants;
import com.raltebex.gramophone.model.QQMusic.QBean;
import com.raltebex.gramophone.model.QQMusic.QQConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that file names, durations, dates, stream URLs and track matching rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void validFileNameDecodesEscapesThenDropsForbiddenCharacters() {
        SearchMusicBean bean = new SearchMusicBean();
        // Trace: "AC%2FDC: Back?" decodes to "AC/DC: Back?", then '/', ':' and '?' are dropped,
        // giving "ACDC Back". The artist "a<b>|c" loses '<', '>' and '|' to become "abc".
        bean.setTitle("AC%2FDC: Back?");
        bean.setArtistName("a<b>|c");
        assertEquals("ACDC Back-abc.mp3", bean.getValidFileName());
        // A null title is written out as the text "null" instead of failing.
        bean.setTitle(null);
        assertEquals("null-abc.mp3", bean.getValidFileName());
    }

    @Test
    public void soundBeanGivesWholeSecondsDayOfReleaseAndKeyedStreamUrl() {
        SoundBean bean = new Gson().fromJson("{\"duration\":215999,\"last_modified\":\"2015/03/07 10:00:00\","
                + "\"stream_url\":\"http://host/s\",\"permalink\":null}", SoundBean.class);
        // 215999 ms truncates to 215 whole seconds, not 216.
        assertEquals(215, bean.getDuration());
        // The slashes become dashes and the time of day is dropped. The stream URL gets the
        // SoundCloud key appended as client_id, and a null permalink yields an empty artist.
        assertEquals("2015-03-07", bean.getReleaseDate());
        assertEquals("http://host/s?client_id=" + ApiConstants.SOUNDCLOUD_KEY, bean.getDownloadurl());
        assertEquals("", bean.getArtist());
    }

    @Test
    public void rildsTracksAreTheSameByIdAlone() {
        RildsTrackBean a = new RildsTrackBean("/track/1", "", "A", "x", "1:00", "http://a", null);
        // The first constructor argument alone decides: equal ids match though every other field
        // differs, and a different id fails though the rest are equal.
        assertTrue(a.isSameTrack(new RildsTrackBean("/track/1", "", "B", "y", "2:00", "http://b", null)));
        assertFalse(a.isSameTrack(new RildsTrackBean("/track/2", "", "A", "x", "1:00", "http://a", null)));
    }

    @Test
    public void qqStreamUrlsUseTheConfiguredNameAndExtensionPairs() {
        QBean.ListBean song = new Gson().fromJson("{\"songmid\":\"M1\"}", QBean.ListBean.class);
        String base = QQConfig.QQ_Base_Url[0];
        // Each quality is base + prefix + songmid + extension + '?': C200 and C400 with .m4a for
        // the first two, M500 with .mp3 for the third.
        assertTrue(song.download1().startsWith(base + "C200M1.m4a?"));
        assertTrue(song.download2().startsWith(base + "C400M1.m4a?"));
        assertTrue(song.download3().startsWith(base + "M500M1.mp3?"));
    }
}
