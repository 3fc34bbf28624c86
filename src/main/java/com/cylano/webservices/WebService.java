/*
 * Builds one Retrofit APIService for the current base URL and hands out a Call per server request,
 * leaving execute or enqueue to the caller. The instance remembers the address it was built for,
 * and getInstance rebuilds it whenever Constants.BASEURL no longer matches, so a changed server
 * takes effect on the next call. Each method only forwards its arguments to the matching
 * APIService method, with the user's token as a separate argument where the endpoint needs one.
 */
package com.cylano.webservices;

import android.os.Handler;
import android.os.Looper;

import com.cylano.Constants;
import com.cylano.models.UserDataList;
import com.cylano.models.UserRoomsList;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The server's REST calls, made through APIService on Constants.BASEURL. The scalars converter
 * comes first, so the calls that answer String get the plain body text. Callbacks run on the main
 * thread, as the screens that enqueue the calls expect.
 */
public class WebService {
    private static WebService instance;
    /**
     * Kept so getInstance can tell when Constants.BASEURL has moved away from the address this
     * instance was built for.
     */
    private final String baseUrl;
    private final APIService apiService;

    private WebService(String baseUrl) {
        this.baseUrl = baseUrl;
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }

    /**
     * Made again when Constants.BASEURL has changed since the last call.
     */
    public static synchronized WebService getInstance() {
        // Compared by text, so only a different address builds a new Retrofit client; the old
        // instance is simply replaced.
        if (instance == null || !instance.baseUrl.equals(Constants.BASEURL)) {
            instance = new WebService(Constants.BASEURL);
        }
        return instance;
    }

    public Call<UserDataList> logInUserCall(JsonObject userLoginParam) {
        return apiService.getUserLogInDetails(userLoginParam);
    }

    public Call<UserDataList> registerUserCall(JsonObject userRegisterData) {
        return apiService.getUserRegisterDetails(userRegisterData);
    }

    public Call<String> forgetPasswordCall(JsonObject email) {
        return apiService.getForgetPasswordMessage(email);
    }

    public Call<String> otpResponseCall(JsonObject otp) {
        return apiService.getOtpResponse(otp);
    }

    public Call<UserDataList> resetPasswordCall(JsonObject confirmPassword) {
        return apiService.getResetPassword(confirmPassword);
    }

    public Call<UserDataList> changePasswordCall(JsonObject userChangePassword, String token) {
        return apiService.getChangePassword(userChangePassword, token);
    }

    public Call<List<UserRoomsList>> roomsCall(String token) {
        return apiService.getUserRoomsList(token);
    }

    /**
     * Returns the raw ResponseBody, so the caller reads the file bytes itself; no converter
     * touches them.
     */
    public Call<ResponseBody> getFileCall(String token, String url) {
        return apiService.getFile(token, url);
    }

    /**
     * The room id goes as a RequestBody beside the file part, and the answer comes back as plain
     * text through the scalars converter.
     */
    public Call<String> uploadFileCall(MultipartBody.Part file, RequestBody roomPublicId, String token) {
        return apiService.uploadFile(file, roomPublicId, token);
    }
}
