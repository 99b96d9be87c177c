package com.raltebex.gramophone.model.QQMusic;

import java.util.List;

/**
 * Answer of the QQ music search. A code of 0 means success; the songs are in data.song.list.
 */
public class QBean {
    /**
     * Prefix of the album cover address; the album mid and ".jpg" follow.
     */
    public static String IMAGE_URL = "https://y.gtimg.cn/music/photo_new/T002R300x300M000";

    public int code;
    public DataBean data;

    public static class DataBean {
        public SongBean song;
    }

    public static class SongBean {
        public List<ListBean> list;
    }

    public static class SingerBean {
        public String name;
    }

    public static class ListBean {
        public int songid;
        public String songmid;
        public String songname;
        public String albummid;
        public String albumname;
        public List<SingerBean> singer;

        public String download1() {
            return streamUrl(QQConfig.C200);
        }

        public String download2() {
            return streamUrl(QQConfig.C400);
        }

        public String download3() {
            return streamUrl(QQConfig.C500);
        }

        public String getImage() {
            return IMAGE_URL + albummid + ".jpg";
        }

        /**
         * type is a name/extension pair from QQConfig, e.g. {"C200", "m4a"} gives
         * base + "C200" + songmid + ".m4a" with the token and key as parameters.
         */
        private String streamUrl(String[] type) {
            return QQConfig.QQ_Base_Url[0] + type[0] + songmid + "." + type[1] + "?guid=" + QQConfig.QQ_KEY + "&vkey=" + QQConfig.qqToken;
        }
    }
}
