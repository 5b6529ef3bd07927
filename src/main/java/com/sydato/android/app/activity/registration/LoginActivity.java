/*
 * Sign-in screen that posts the entered email and password as a JSON body through a RestClient
 * built with this activity's callback. The button stays disabled while the request is in flight.
 * On success, the response's "user" object is mapped into a CurrentUser and its "token" is saved
 * as session data. Likes are then synced and the activity finishes with RESULT_OK. Callers start
 * it through either startForResult helper and check that result. Both failure paths re-enable the
 * button so the user can retry.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feed.model.Author;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.sync.LikeSync;
import com.sydato.android.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Plain sign-in screen: email and password are sent to the server's login; on success the token
 * and the user are stored, the user's likes are synced and RESULT_OK is returned.
 */
public class LoginActivity extends ObservableActivity {

    /**
     * Endpoint reached by name: the method name matches the string "login" that the click handler
     * passes to requestAsync.
     */
    public interface LoginApi {
        @POST("service/v2/login/")
        Call<JsonObject> login(@Body JsonObject credentials);
    }

    private EditText mEmail;
    private EditText mPassword;
    private View mLoginButton;
    private RestClient mClient;

    /**
     * Both overloads return the result with the given request code: this one to the activity's
     * onActivityResult, the Fragment overload to the fragment's.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEmail = (EditText) findViewById(R.id.login_email);
        mPassword = (EditText) findViewById(R.id.login_password);
        mLoginButton = findViewById(R.id.login_button);
        // mLoginCallback is a field initializer and has already run when onCreate is called, so
        // the client gets a non-null callback here.
        mClient = new RestClient(mLoginCallback);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject credentials = new JsonObject();
                credentials.addProperty("email", mEmail.getText().toString());
                credentials.addProperty("password", mPassword.getText().toString());
                // Disabling blocks a second request until a failure callback re-enables the button
                // or success finishes the activity.
                mLoginButton.setEnabled(false);
                mClient.requestAsync(LoginApi.class, "login", credentials);
            }
        });
    }

    private RestClient.RestCallback mLoginCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            // The body must be a JsonObject holding "user" and "token"; a missing "token" makes
            // the getAsString call below throw.
            JsonObject body = (JsonObject) response.body();
            Author author = new Gson().fromJson(body.get("user"), Author.class);
            // Only the id and names go through the constructor. The profile fields are copied only
            // when the author has an app profile; otherwise they keep CurrentUser's defaults.
            CurrentUser user = new CurrentUser(author.getId(), author.getFirstName(), author.getLastName());
            user.setIdLegacy(author.getIdLegacy());
            user.setAvatarUrl(author.getAvatarUrl());
            if (author.getAppProfile() != null) {
                user.setCompany(author.getAppProfile().getCompany());
                user.setPosition(author.getAppProfile().getPosition());
                user.setContactEmail(author.getAppProfile().getContactEmail());
                user.setWebsite(author.getAppProfile().getWebsite());
            }
            // Token and user are persisted before likes are synced. setResult must precede finish
            // for the caller to receive RESULT_OK.
            SessionState.getInstance(LoginActivity.this).setData(body.get("token").getAsString());
            CurrentUserState.getInstance(LoginActivity.this).setData(user);
            LikeSync.syncLikes(getApplicationContext());
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(Response<Object> response) {
            // A non-success server response shows a generic login-failed toast.
            mLoginButton.setEnabled(true);
            ToastUtil.showToastBottom(LoginActivity.this, R.string.LOGIN_FAILED);
        }

        @Override
        public void onFailure(Throwable t) {
            // Transport errors go to the client's shared failure handler with the exception
            // message instead of the toast.
            mLoginButton.setEnabled(true);
            mClient.onApiCallFailure(LoginActivity.this, t.getLocalizedMessage());
        }
    };
}
