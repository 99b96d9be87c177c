package com.raltebex.gramophone.model.QQMusic;

import java.io.Serializable;

/**
 * Common base of the track beans.
 */
public class BaseBean implements Serializable {
}
