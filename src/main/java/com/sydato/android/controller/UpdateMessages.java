/*
 * Background task that fetches the messages of one guide inbox and stores those missing from the
 * local database. onPreExecute opens the database and message DAO used by execute and the URL
 * builder. execute requests the guide's messages, passing the highest stored id as min_id, and
 * inserts each message whose id is not yet stored. onPostExecute marks the inbox as initialized in
 * preferences and posts MessagesUpdated. The factories build the task from a product identifier,
 * or from the id of a downloaded guide.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class UpdateMessages extends Task {

    private final String productIdentifier;
    private final int inboxId;

    private final Context context;
    private GuidebookDatabase db;
    private MessageDao messageDao;

    /**
     * Name of the preferences file. Its keys are inbox ids as strings, set to true after a run.
     */
    private static final String IS_INBOX_INITIALIZED = "is_inbox_initialized";

    public static class GuideNotFoundException extends RuntimeException {
        public GuideNotFoundException(int guideId) {
            super("guide " + guideId +" not found.");
        }
    }

    /**
     * Only downloaded guides are found; any other id throws the unchecked GuideNotFoundException.
     */
    public static UpdateMessages fromGuideId(int guideId, int inboxId, Context context) {
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);

        if (guide == null) {
            throw new GuideNotFoundException(guideId);
        }

        return UpdateMessages.fromProductIdentifier(guide.getProductIdentifier(), inboxId, context);
    }

    public static UpdateMessages fromProductIdentifier(String productIdentifier, int inboxId, Context context) {
        return new UpdateMessages(productIdentifier, inboxId, context);
    }

    /**
     * Returns false until onPostExecute has run for this inbox.
     */
    public static boolean isInboxInitialized(Context context, int inboxId) {
        return context.getSharedPreferences(IS_INBOX_INITIALIZED, Context.MODE_PRIVATE)
            .getBoolean(String.valueOf(inboxId), false);
    }

    private UpdateMessages(String productIdentifier, int inboxId, Context context) {
        this.productIdentifier = productIdentifier;
        this.inboxId = inboxId;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // execute and getMinId use messageDao, so this setup must come first.
        db = new GuidebookDatabase(context);
        messageDao = db.newAppSession().getMessageDao();
    }

    @Override
    protected Object execute() throws Cancelled {

        // A network or JSON failure gives an empty array, so nothing is inserted.
        JSONArray json = getMessageFromGears();

        for (int i = 0; i < json.length(); i++) {

            Message message = Message.fromJson(json.optJSONObject(i));

            // Lookup by id means stored messages are never overwritten or updated.
            Message existing = messageDao.load(message.getId());
            if (existing == null) {
                try {
                    messageDao.insert(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute() {
        // commit writes synchronously. The flag is set even when the fetch returned nothing.
        context.getSharedPreferences(IS_INBOX_INITIALIZED, Context.MODE_PRIVATE)
            .edit().putBoolean(String.valueOf(inboxId), true).commit();
        new MessagesUpdated().post();
    }

    private JSONArray getMessageFromGears() {
        JSONArray array;
        try {
            URL url = makeMessageRequestUrl();
            URLConnection connection = url.openConnection();
            ApiUtils.setHeaders(connection, context);

            // The session data is sent as the AUTHORIZATION header only when it is not empty.
            String gbst = SessionState.getInstance(context).getData();
            if (!TextUtils.isEmpty(gbst)) {
                connection.setRequestProperty("AUTHORIZATION", gbst);
            }

            InputStream in = connection.getInputStream();
            try {
                String response = IOUtils.toString(in);
                array = new JSONArray(response);
            } finally {
                // The stream is closed even when parsing the response throws.
                in.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        } catch (IOException e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        return array;
    }

    private long getMinId() {

        // Sorting by id in descending order with a limit of 1 gives the highest id stored for this
        // inbox.
        List<Message> latestList = messageDao.queryBuilder()
            .where(MessageDao.Properties.InboxId.eq(inboxId))
            .limit(1)
            .orderDesc(MessageDao.Properties.Id)
            .list();

        Message latestMessage = latestList.size() == 0 ? null : latestList.get(0);

        // Gives -1 for an empty inbox, so the first fetch sends min_id=-1. If the latest stored id
        // is 42, min_id=42.
        return latestMessage == null ? -1 : latestMessage.getId();
    }

    private URL makeMessageRequestUrl() {
        try {
            String url = Settings.getAPIHost(context).replaceFirst("/$", "");
            url += String.format("/service/v2/guides/%s/messages/", productIdentifier);
            // getMinId queries the database here, which is why the URL can only be built after
            // onPreExecute.
            url += String.format("?inbox_id=%d&min_id=%d", inboxId, getMinId());
            return new URL(url);
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown as an unchecked exception, which the IOException handler
            // in getMessageFromGears does not catch.
            throw new RuntimeException(e);
        }
    }
}
