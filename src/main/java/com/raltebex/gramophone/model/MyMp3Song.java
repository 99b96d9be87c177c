package com.raltebex.gramophone.model;

/**
 * One track of the MyMp3 search answer, read by Gson in MyMp3Callback.
 */
public class MyMp3Song {
}
