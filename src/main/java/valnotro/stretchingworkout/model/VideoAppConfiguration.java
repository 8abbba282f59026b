/*
 * Holds the backend's app configuration as Gson maps it from JSON: switches for the splash, list
 * and banner ads, a rating prompt switch, view counts, and an optional promoted app. The field
 * initializers act as defaults. Because the class has a no-argument constructor, Gson keeps these
 * values for any key the JSON omits, and ConfigurationActivity creates a plain instance with
 * exactly these values when the request fails. ConfigurationActivity also serializes the object
 * back to JSON to pass it to PlaylistActivity, so the SerializedName keys are used in both
 * directions. getPlaylistPromotion turns the promotion fields into a playlist entry only when
 * every one of them is usable.
 */
package valnotro.stretchingworkout.model;

import com.google.gson.annotations.SerializedName;

public class VideoAppConfiguration {

    /**
     * ConfigurationActivity reads this flag to decide whether to show its interstitial. It
     * defaults to true, so the ad is attempted when the configuration request fails.
     */
    @SerializedName("showSplashAd")
    private boolean statusConfigurationAd = true;

    @SerializedName("showListAd")
    private boolean statusPlaylistAd = true;

    @SerializedName("showBannerAd")
    private boolean statusBannerAd = true;

    @SerializedName("showAppirater")
    private boolean statusPlaylistRate = true;

    /**
     * Defaults to false, so there is no promotion unless the backend turns it on.
     */
    @SerializedName("showRefCruzada")
    private boolean statusPlaylistPromotion = false;

    /**
     * Defaults to 1 when the key is absent from the JSON.
     */
    @SerializedName("listAdViews")
    private int countPlaylistAd = 1;

    /**
     * Defaults to 3 when the key is absent from the JSON.
     */
    @SerializedName("appiraterViews")
    private int countPlaylistRate = 3;

    @SerializedName("promotedAppName")
    private String namePlaylistPromotion = null;

    @SerializedName("promotedAppThumb")
    private String thumbnailPlaylistPromotion = null;

    @SerializedName("promotedAppLink")
    private String linkPlaylistPromotion = null;

    public boolean isStatusConfigurationAd() {
        return statusConfigurationAd;
    }

    public void setStatusConfigurationAd(boolean statusConfigurationAd) {
        this.statusConfigurationAd = statusConfigurationAd;
    }

    public boolean isStatusPlaylistAd() {
        return statusPlaylistAd;
    }

    public void setStatusPlaylistAd(boolean statusPlaylistAd) {
        this.statusPlaylistAd = statusPlaylistAd;
    }

    public boolean isStatusBannerAd() {
        return statusBannerAd;
    }

    public void setStatusBannerAd(boolean statusBannerAd) {
        this.statusBannerAd = statusBannerAd;
    }

    public boolean isStatusPlaylistRate() {
        return statusPlaylistRate;
    }

    public void setStatusPlaylistRate(boolean statusPlaylistRate) {
        this.statusPlaylistRate = statusPlaylistRate;
    }

    public boolean isStatusPlaylistPromotion() {
        return statusPlaylistPromotion;
    }

    public void setStatusPlaylistPromotion(boolean statusPlaylistPromotion) {
        this.statusPlaylistPromotion = statusPlaylistPromotion;
    }

    public int getCountPlaylistAd() {
        return countPlaylistAd;
    }

    public void setCountPlaylistAd(int countPlaylistAd) {
        this.countPlaylistAd = countPlaylistAd;
    }

    public int getCountPlaylistRate() {
        return countPlaylistRate;
    }

    public void setCountPlaylistRate(int countPlaylistRate) {
        this.countPlaylistRate = countPlaylistRate;
    }

    public String getNamePlaylistPromotion() {
        return namePlaylistPromotion;
    }

    public void setNamePlaylistPromotion(String namePlaylistPromotion) {
        this.namePlaylistPromotion = namePlaylistPromotion;
    }

    public String getThumbnailPlaylistPromotion() {
        return thumbnailPlaylistPromotion;
    }

    public void setThumbnailPlaylistPromotion(String thumbnailPlaylistPromotion) {
        this.thumbnailPlaylistPromotion = thumbnailPlaylistPromotion;
    }

    public String getLinkPlaylistPromotion() {
        return linkPlaylistPromotion;
    }

    public void setLinkPlaylistPromotion(String linkPlaylistPromotion) {
        this.linkPlaylistPromotion = linkPlaylistPromotion;
    }

    /**
     * Returns null unless the promotion flag is true and the name, link and thumbnail are all
     * non-null. For example, a flag of true with no promotedAppThumb key still yields null. Note
     * that the constructor receives the arguments in name, link, thumbnail order.
     */
    public PlaylistVideo getPlaylistPromotion() {
        if (!statusPlaylistPromotion || namePlaylistPromotion == null || linkPlaylistPromotion == null || thumbnailPlaylistPromotion == null) {
            return null;
        } else {
            return new PlaylistVideo(namePlaylistPromotion, linkPlaylistPromotion, thumbnailPlaylistPromotion);
        }
    }
}
