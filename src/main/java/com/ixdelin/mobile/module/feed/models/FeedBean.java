package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A new feed post as sendFeed sends it: what a post carries when it comes back (type 1 pictures,
 * 2 video; title, text, subject, pictures or video, location).
 */
public class FeedBean implements Serializable {
    public int type = 1;
    public String title;
    public String content;
    public String subjectId;
    public Location location;
    public List<Media> images = new ArrayList<>();
    public List<Media> videos = new ArrayList<>();

    /** An uploaded picture or video. */
    public static class Media implements Serializable {
        public String url;

        public Media(String url) {
            this.url = url;
        }
    }

    /** Where the post is made. */
    public static class Location implements Serializable {
        public double latitude;
        public double longitude;

        public Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
