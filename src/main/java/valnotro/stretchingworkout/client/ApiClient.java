/*
 * Lazily builds one Retrofit RestAdapter client for ApiInterface and reuses it on every later
 * call. The endpoint URL comes from a string resource read through the application's static
 * Context.
 */
package valnotro.stretchingworkout.client;

import valnotro.stretchingworkout.R;
import valnotro.stretchingworkout.VideoPlayerApplication;

import retrofit.RestAdapter;

public class ApiClient {

    private static ApiInterface apiClient = null;

    public static ApiInterface getApiClient() {

        if (apiClient == null) {
            // Needs the Application to be constructed already, since getContext returns null
            // before that and this line would throw.
            String url = VideoPlayerApplication.getContext().getString(R.string.apiClient);
            RestAdapter retrofit = new RestAdapter.Builder().setEndpoint(url).build();
            apiClient = retrofit.create(ApiInterface.class);
        }

        return apiClient;
    }
}
