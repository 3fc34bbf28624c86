/*
 * Keeps the application context in a static field from onCreate and hands it out as a cast
 * singleton; getINSTANCE returns null if called before onCreate has run. It also holds the current
 * user profile for the process.
 */
package com.cylano;

import android.app.Application;
import android.content.Context;

import com.cylano.models.UserProfileData;

public class OrbitTeacher extends Application {

    private static OrbitTeacher Instance;

    public static OrbitTeacher getINSTANCE() {
        if (Instance == null) Instance = (OrbitTeacher) mContext;
        return Instance;
    }

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    private UserProfileData userProfileData;

    public UserProfileData getUserProfileData() {
        return userProfileData;
    }

    public void setUserProfileData(UserProfileData userProfileData) {
        this.userProfileData = userProfileData;
    }
}
