/*
 * Carries one video's id, title, link and thumbnail behind getters with no setters, so values come
 * only from Gson parsing or the constructor. The constructor leaves id unset, so getId returns
 * null for videos built in code rather than parsed.
 */
package valnotro.stretchingworkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one playlist video as the backend sends it. The link travels under "url", the
 * key by which VideoPlayerActivity finds liked videos.
 */
public class PlaylistVideo {

    private String id;

    private String title;

    @SerializedName("url")
    private String link;

    private String thumbnail;

    public PlaylistVideo(String title, String link, String thumbnail) {
        this.title = title;
        this.link = link;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
