package com.sydato.android.network;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.model.GuideDetails;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * How a guide is had from the server (Settings.getAPIHost): where its details come from and what
 * grants access to its bundle (a zip of summary.json and guide.sql).
 */
public abstract class GuideDownloadBuilder {

    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    protected final Context mContext;

    protected GuideDownloadBuilder(Context context) {
        mContext = context;
    }

    /** The path of the guide's details under the API host. */
    protected abstract String getDetailsPath();

    /** The query that grants access to the guide's bundle ("" for a public guide). */
    protected abstract String getAccessQuery();

    public GuideDetails requestDetails() throws IOException {
        return GSON.fromJson(read(open(getDetailsPath())), GuideDetails.class);
    }

    long requestBundleSize(long guideId) throws IOException {
        return GSON.fromJson(read(open(getBundlePath(guideId) + "size/" + getAccessQuery())), JsonObject.class).get("size").getAsLong();
    }

    HttpURLConnection openBundle(long guideId) throws IOException {
        return open(getBundlePath(guideId) + getAccessQuery());
    }

    private static String getBundlePath(long guideId) {
        return "service/v2/guides/" + guideId + "/bundle/";
    }

    /** A connection that answered 200; otherwise an IOException with the server's answer. */
    private HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getAPIHost(mContext) + path).openConnection();
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            InputStream error = connection.getErrorStream();
            String message = code + " " + (error != null ? IOUtils.toString(error, "UTF-8") : connection.getResponseMessage());
            connection.disconnect();
            throw new IOException(message);
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            return IOUtils.toString(connection.getInputStream(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
