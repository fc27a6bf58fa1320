/*
 * POSTs a User as JSON to updateUser, relative to the base URL, and reads back a MyResponse.
 */
package pk.calnevik.api;

import pk.calnevik.model.MyResponse;
import pk.calnevik.model.User;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The server's endpoints, for Retrofit. */
public interface MyApiEndpointInterface {

    @POST("updateUser")
    Call<MyResponse> updateUser(@Body User user);
}
