/*
 * Declares the app's HTTP endpoints as a Retrofit interface: login, registration, password
 * recovery and reset, profile and room listing, and file upload, fetch and removal. Retrofit
 * generates the implementation, and each method returns a Call that the caller runs. JSON bodies
 * are passed as JsonObject, and authenticated calls take the Authorization header value as an
 * argument.
 */
package com.cylano.webservices;

import com.google.gson.JsonObject;
import com.cylano.models.UserDataList;
import com.cylano.models.UserProfileData;
import com.cylano.models.UserRoomsList;
import com.cylano.utils.Preferences;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface APIService {

    /**
     * Evaluated once, when the interface is first initialized, so a token saved to preferences
     * afterwards is not seen here.
     */
    static final String token = loadToken();

    /**
     * Reads the "pref_token" entry through the Preferences singleton.
     */
    static String loadToken() {

        return Preferences.getInstance().getPrefString("pref_token");
    }

    @POST("login")
    Call<UserDataList> getUserLogInDetails(
            @Body JsonObject userLoginParam);

    @POST("forgot-password")
    Call<String> getForgetPasswordMessage(@Body JsonObject url);

    @POST("update-connection-password")
    Call<UserDataList> getChangePassword(@Body JsonObject userChangePassword, @Header("Authorization") String token);

    @POST("validate-otp")
    Call<String> getOtpResponse(
            @Body JsonObject otpResponse);

    @POST("reset-password")
    Call<UserDataList> getResetPassword(
            @Body JsonObject confirmPassword);

    @POST("register")
    Call<UserDataList> getUserRegisterDetails(@Body JsonObject userRegisterData);

    @GET("profile")
    Call<UserProfileData> getUserProfile(@Header("Authorization") String token);

    @GET("rooms")
    Call<List<UserRoomsList>> getUserRoomsList(@Header("Authorization") String token);

    /**
     * Sends the file and the room id as separate parts of one multipart form body.
     */
    @Multipart
    @POST("upload")
    Call<String> uploadFile(@Part MultipartBody.Part file,
                            @Part("room_public_id") RequestBody roomNumber,
                            @Header("Authorization") String token);


    @GET
    Call<ResponseBody> getFile(@Header("Authorization") String token, @Url String name);

    @GET
    Call<ResponseBody> deleteFile(@Header("Authorization") String token, @Url String name);

}
