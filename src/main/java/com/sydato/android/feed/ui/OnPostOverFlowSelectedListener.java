/*
 * Shows an overflow popup menu for a post when its view is clicked or long-clicked, offering copy,
 * report or delete depending on the post and the signed-in user. A click builds a PopupMenu whose
 * overridden item handler sends the chosen action to FeedUtil with the stored context and post.
 * After the menu is shown, reflection reaches the inner list popup to apply the stored offsets and
 * show it again. If that step fails, the menu stays where PopupMenu placed it.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.util.FeedUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Each instance is tied to one post and one set of offsets, so a new listener is needed per bound
 * post.
 */
public class OnPostOverFlowSelectedListener implements View.OnClickListener, View.OnLongClickListener {

    private static String TAG = OnPostOverFlowSelectedListener.class.getSimpleName();

    private Context mContext;
    private Post mPost;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * When true, the popup's own width is subtracted from the horizontal offset, moving it left by
     * its width.
     */
    private boolean mAddPopupWidthToOffsetX;

    public OnPostOverFlowSelectedListener(Context context, Post post, int offsetX, int offsetY, boolean addPopupWidthToOffsetX) {
        mContext = context;
        mPost = post;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mAddPopupWidthToOffsetX = addPopupWidthToOffsetX;
    }

    /**
     * mAddPopupWidthToOffsetX keeps its default of false here, so no width adjustment is applied.
     */
    public OnPostOverFlowSelectedListener(Context context, Post post) {
        mContext = context;
        mPost = post;
        mOffsetY = 0;
        mOffsetX = 0;
    }

    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * Returns true so the long press is consumed and no click or context menu follows from it.
     */
    public boolean onLongClick(View v) {
        handleClick(v);
        return true;
    }

    private void handleClick(View v) {

        // Menu actions are handled in this subclass rather than through a separate item click
        // listener; cancel returns true and only lets the menu close.
        PopupMenu popupMenu = new PopupMenu(mContext, v) {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                boolean handled = true;
                switch(item.getItemId()) {
                    case R.id.post_copy:
                        FeedUtil.copy(mContext, mPost);
                        break;
                    case R.id.post_report:
                        FeedUtil.reportPost(mContext, mPost);
                        break;
                    case R.id.post_delete:
                        FeedUtil.deletePost(mContext, mPost);
                        break;
                    case R.id.post_cancel:
                        break;
                    default:
                        // Ids not listed here fall back to PopupMenu's normal dispatch.
                        handled = super.onMenuItemSelected(menu, item);
                }
                return handled;
            }
        };
        popupMenu.inflate(R.menu.post_overflow_menu);

        MenuItem itemCopy = popupMenu.getMenu().findItem(R.id.post_copy);
        MenuItem itemReport = popupMenu.getMenu().findItem(R.id.post_report);
        MenuItem itemDelete = popupMenu.getMenu().findItem(R.id.post_delete);

        // Only allow copy for comments
        itemCopy.setVisible(mPost != null && mPost instanceof Comment);

        // Only allow Report if you aren't the author
        // Only allow Delete if you are the author
        itemReport.setVisible(false);
        // Both start hidden so exactly one of report or delete is made visible below, depending on
        // authorship.
        itemDelete.setVisible(false);
        CurrentUser currentUser = CurrentUserState.getInstance(mContext).getData();
        if (currentUser != null && mPost != null && currentUser.getId() != null && mPost.getAuthor() != null && mPost.getAuthor().getId() != null && currentUser.getId() != null && mPost.getAuthor().getId().equals(currentUser.getId())) {
            itemDelete.setVisible(true);
        }
        else {
            itemReport.setVisible(true);
        }

        // The popup must be shown before the reflection below, since the inner list popup is then
        // re-shown with new offsets.
        popupMenu.show();

        // Reach the internal list popup via reflection to apply the offsets and re-show it
        try {
            Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
            fMenuHelper.setAccessible(true);
            Object menuHelper = fMenuHelper.get(popupMenu);
            Field fListPopup = menuHelper.getClass().getDeclaredField("mPopup");
            fListPopup.setAccessible(true);
            Object listPopup = fListPopup.get(menuHelper);

            Class[] argTypes = new Class[] { int.class };
            Class<?> listPopupClass = listPopup.getClass();
            int extraOffsetX = 0;
            if (mAddPopupWidthToOffsetX) {
                Method getWidth = listPopupClass.getDeclaredMethod("getWidth");
                // For example, offsetX 20 with a popup width of 200 gives a horizontal offset of
                // -180.
                extraOffsetX = (int) getWidth.invoke(listPopup);
            }
            listPopupClass.getDeclaredMethod("setHorizontalOffset", argTypes).invoke(listPopup, mOffsetX - extraOffsetX);
            listPopupClass.getDeclaredMethod("setVerticalOffset", argTypes).invoke(listPopup, mOffsetY);
            listPopupClass.getDeclaredMethod("show").invoke(listPopup);
        }
        catch (Exception e) {
            Log.w(TAG, "Unable to force offset", e);
        }
    }

}
