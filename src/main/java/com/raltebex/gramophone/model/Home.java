package com.raltebex.gramophone.model;

/**
 * One genre tile: the genre name and its artwork URL.
 */
public class Home {
    private final String genre;
    private final String image;

    public Home(String genre, String image) {
        this.genre = genre;
        this.image = image;
    }

    public String getGenre() {
        return genre;
    }

    public String getImage() {
        return image;
    }
}
