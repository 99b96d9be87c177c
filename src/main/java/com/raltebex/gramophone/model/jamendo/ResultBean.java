package com.raltebex.gramophone.model.jamendo;

import java.util.List;

/**
 * Answer of the Jamendo track search: a header with the status code and the matching tracks.
 */
public class ResultBean {
    public HeadersBean headers;
    public List<ResultsBean> results;

    public static class HeadersBean {
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class ResultsBean {
        public int id;
        public String name;
        public String artist_name;
        public int duration;
        public String audio;
        public String audiodownload;
        public String image;
    }
}
