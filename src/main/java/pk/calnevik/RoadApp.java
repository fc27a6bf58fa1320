/*
 * Builds one Retrofit client on the first call and returns that same instance afterwards; it
 * targets the server_url resource and decodes JSON bodies with Gson.
 */
package pk.calnevik;

import android.app.Application;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The application: holds the one Retrofit, built on the server address of the settings. */
public class RoadApp extends Application {

    private Retrofit retrofit;

    public Retrofit getRetrofit() {
        if (retrofit == null)
            retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        return retrofit;
    }
}
