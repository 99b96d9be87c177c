/*
 * Holds mutable static settings that any code in the process can read or change, with no
 * synchronization.
 */
package com.raltebex.gramophone.model.QQMusic;

public class QQConfig {
    public static boolean qqEnabled = false;
    public static String qqToken = "";
    public static int qqVersion = 0;
    public static String QQ_KEY = "";
    public static String[] QQ_Base_Url = new String[]{
            "http://dl.stream.qqmusic.qq.com/"
    };
    /**
     * Splitting on the escaped dot gives a name and an extension, e.g. {"C200", "m4a"}.
     */
    public static String[] C200 = "C200.m4a".split("\\.");
    public static String[] C400 = "C400.m4a".split("\\.");
    public static String[] C500 = "M500.mp3".split("\\.");
}
