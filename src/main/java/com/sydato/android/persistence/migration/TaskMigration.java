/*
 * Converts one legacy task into five to-do rows: a list and its details, keyed by the shared list
 * id, and an item with its content and its rank, keyed by one fresh GUID. The timestamp, item id
 * and rank are fixed in the constructor, so all rows from one instance agree, and calling a to-*
 * method again repeats the same ids. Tasks of the same guide produce the same list id, so their
 * list rows all target one list.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.Task;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.core.sync.TimestampProvider;

/**
 * Turns one old task into the rows of the to-do tables. The tasks of one guide share one to-do
 * list, whose id is made from the product identifier.
 */
public class TaskMigration {
    private static final String LIST_NAME = "To-Do";

    private final Task mTask;
    private final GuideProvider mGuideProvider;
    private final long mTimestamp;
    private final String mItemId;
    private final String mListId;
    private final long mRank;

    public TaskMigration(Task task, GuideProvider guideProvider, TimestampProvider timestampProvider,
                         GUIDGenerator guidGenerator, int index, long orderRank) {
        mTask = task;
        mGuideProvider = guideProvider;
        // One timestamp is taken for all five rows.
        mTimestamp = timestampProvider.getTimestamp();
        mItemId = guidGenerator.generate();
        mListId = "todo:" + task.getProductIdentifier();
        // Example: orderRank 10 and index 2 give rank 12.
        mRank = orderRank + index;
    }

    public TodoList toTodoList() {
        TodoList list = new TodoList();
        list.setId(mListId);
        // The guide id is null when the guide is not downloaded; exists() is checked first because
        // getGuideId would dereference a missing guide.
        list.setGuideId(mGuideProvider.exists() ? mGuideProvider.getGuideId() : null);
        list.setProductIdentifier(mTask.getProductIdentifier());
        list.setLastUpdated(mTimestamp);
        return list;
    }

    public TodoListDetails toTodoListDetails() {
        TodoListDetails details = new TodoListDetails();
        details.setId(mListId);
        // Every migrated list gets the same name.
        details.setName(LIST_NAME);
        details.setLastUpdated(mTimestamp);
        return details;
    }

    public TodoItem toTodoItem() {
        TodoItem item = new TodoItem();
        item.setId(mItemId);
        item.setTodoListId(mListId);
        item.setObjectId(mTask.getObjectId());
        item.setObjectType(mTask.getObjectType());
        item.setLastUpdated(mTimestamp);
        return item;
    }

    public TodoItemContent toTodoItemContent() {
        TodoItemContent content = new TodoItemContent();
        content.setId(mItemId);
        content.setTitle(mTask.getTitle());
        // A null completed flag counts as not completed.
        content.setCompleted(mTask.getCompleted() != null && mTask.getCompleted());
        content.setLastUpdated(mTimestamp);
        return content;
    }

    public TodoItemRank toTodoItemRank() {
        TodoItemRank rank = new TodoItemRank();
        rank.setId(mItemId);
        rank.setOrderRank(mRank);
        rank.setLastUpdated(mTimestamp);
        return rank;
    }
}
