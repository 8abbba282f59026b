/*
 * Declares the backend calls as asynchronous Retrofit 1 methods. Each one fills its path segments
 * from its String arguments and delivers either the parsed result or a RetrofitError to the given
 * Callback, instead of returning a value.
 */
package valnotro.stretchingworkout.client;

import valnotro.stretchingworkout.model.PlaylistVideo;
import valnotro.stretchingworkout.model.VideoAppConfiguration;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ApiInterface {

    /**
     * The sortby=random query asks the server for a shuffled list, so two calls can return the
     * same videos in a different order.
     */
    @GET("/categories/{category}?sortby=random")
    void getPlaylist(
            @Path("category") String category,
            Callback<List<PlaylistVideo>> callback);

    @GET("/apps/{app}")
    void getVideoAppConfiguration(
            @Path("app") String app,
            Callback<VideoAppConfiguration> callback);

    /**
     * Both the video id and the action are path segments; the callback receives the raw Response
     * because no body is parsed.
     */
    @POST("/items/{video}/{action}")
    void updatePlaylistVideo(
            @Path("video") String video,
            @Path("action") String action,
            Callback<Response> callback);
}
