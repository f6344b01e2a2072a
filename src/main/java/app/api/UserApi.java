/*
 * Declares Retrofit endpoints for event and device logging, access requests, freemium and PIN
 * logins, child sign-in and sign-out, and staff lookups. All of them return plain retrofit2 Call
 * objects rather than RxJava types. Nothing is sent until execute() runs the Call on the current
 * thread or enqueue() runs it asynchronously. A Call can run only once, so a retry needs clone().
 */
package app.api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.StatEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;

public interface UserApi {

    @POST("users/log")
    public Call<BaseEntity> logUserEvent(@Body JsonObject body);

    @POST("users/logdevice")
    public Call<BaseEntity> logDevice(@Body JsonObject body);

    @POST("users/requestaccessv2")
    public Call<BaseEntity> requestAccess(@Body JsonObject body);

    /**
     * MainApi.updateUser declares the same path, but here the caller drives the request through a
     * Call.
     */
    @POST("users/update")
    public Call<BaseEntity> updateUser(@Body JsonObject body);

    @POST("users/freemium/login")
    public Call<UserEntity> loginFreemium(@Body JsonObject body);

    @POST("parents/getchildbypin")
    public Call<UserEntity> getChildByPin(@Body JsonObject body);

    @POST("parents/child/signin")
    public Call<BaseEntity> signInChild(@Body JsonObject body);

    @POST("parents/child/signout")
    public Call<BaseEntity> signOutChild(@Body JsonObject body);

    @POST("staff/login/pin")
    public Call<UserEntity> loginStaffByPin(@Body JsonObject body);

    /**
     * Uses the same path as MainApi.getAllStaff, so it returns the same staff list, here through a
     * Call.
     */
    @GET("staff/getall/{centreId}/{uid}/{tkn}")
    public Call<List<UserEntity>> getAllStaff(@Path("centreId") String centreId, @Path("uid") String uid,
                                              @Path("tkn") String tkn);

    @GET("staff/stats/{centreId}/{uid}/{tkn}")
    public Call<StatEntity> getStaffStats(@Path("centreId") String centreId, @Path("uid") String uid,
                                          @Path("tkn") String tkn);

}
