/*
 * Gathers every to-do list and every to-do item from the app database into one JSON body with a
 * lists array and an items array, then hands it to ScheduleUtil for a background post. Each item
 * is joined with its content row and its rank row, both loaded by the item's id.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.persistence.GuidebookDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The to-do lists in the app database and their upload.
 */
public class TodoUtil {
    /**
     * Relative service path of the upload, passed unchanged to ScheduleUtil.postInBackground.
     */
    static final String SYNC_PATH = "service/v2/sync/todos/";

    /**
     * Uploads all to-do lists and items to the server in the background (only when logged in).
     */
    public static void syncUp(Context context) {
        DaoSession session = new GuidebookDatabase(context).newAppSession();
        try {
            JSONArray lists = new JSONArray();
            for (TodoList list : session.getTodoListDao().loadAll()) {
                lists.put(new JSONObject()
                        .put("id", list.getId())
                        .put("guide_id", list.getGuideId())
                        .put("product_identifier", list.getProductIdentifier())
                        .put("last_updated", list.getLastUpdated()));
            }
            JSONArray items = new JSONArray();
            for (TodoItem item : session.getTodoItemDao().loadAll()) {
                // Content and rank rows are keyed by the item's own id, and either row may be
                // absent, so both are null-checked below.
                TodoItemContent content = session.getTodoItemContentDao().load(item.getId());
                TodoItemRank rank = session.getTodoItemRankDao().load(item.getId());
                // With org.json, putting a null value removes the key, so a missing content row
                // drops title and a missing rank row drops order_rank. A missing content row or a
                // null completed flag both send completed as false.
                items.put(new JSONObject()
                        .put("id", item.getId())
                        .put("todo_list_id", item.getTodoListId())
                        .put("object_id", item.getObjectId())
                        .put("object_type", item.getObjectType())
                        .put("title", content == null ? null : content.getTitle())
                        .put("completed", content != null && Boolean.TRUE.equals(content.getCompleted()))
                        .put("order_rank", rank == null ? null : rank.getOrderRank())
                        .put("last_updated", item.getLastUpdated()));
            }
            ScheduleUtil.postInBackground(context, SYNC_PATH, new JSONObject().put("lists", lists).put("items", items));
        } catch (JSONException e) {
            // Any JSONException ends the method before the post, so nothing at all is uploaded for
            // that call.
            e.printStackTrace();
        }
    }
}
