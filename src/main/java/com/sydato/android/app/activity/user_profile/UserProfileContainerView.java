/*
 * Shows the signed-in user's header and a two-tab pager of list pages: inbox messages read from
 * the local database, and the user's connections loaded through GetConnectionUsers.
 * onFinishInflate builds both pages once from the inflated layout's pager and tabs. setView fills
 * the header, queues the inbox fetch and loads the connections. While the view is attached it is
 * registered on EventBus, so MessagesUpdated reloads the messages page and ConnectionChangedEvent
 * reloads the connections. getInboxId and loadMessageRows are package-level statics, so the
 * message search screen reads the same rows.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Body of the own profile: the header with the current user, then two pages, the user's messages
 * in the open guide's inbox (page 0, fetched with UpdateMessages) and their active connections
 * (page 1; a tap opens the connection's public profile).
 */
public class UserProfileContainerView extends CoordinatorLayout {

    private ViewPager mViewPager;
    private ArrayAdapter<String> mMessagesAdapter;
    private ArrayAdapter<String> mConnectionsAdapter;
    /**
     * Connections in the same order as the mConnectionsAdapter rows, read by the click listener
     * and by getAllConnections. loadConnections replaces the contents, not the list itself, so the
     * reference that getAllConnections returns reflects later reloads.
     */
    private final ArrayList<ConnectionUser> mConnections = new ArrayList<>();

    public UserProfileContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMessagesAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        mConnectionsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        // Both pages are built once and kept in this array. The pager adapter only adds and
        // removes these same views, so the lists and their adapters survive paging. Index 0 is
        // messages and index 1 is connections, matching titles and the page numbers passed to
        // setPage.
        final View[] pages = {
                createPage(mMessagesAdapter, R.string.NO_MESSAGES, null),
                createPage(mConnectionsAdapter, R.string.NO_CONNECTIONS, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PublicProfileActivity.start(getContext(), mConnections.get(position));
                    }
                })
        };
        final int[] titles = {R.string.MESSAGES, R.string.CONNECTIONS};

        mViewPager = (ViewPager) findViewById(R.id.userProfilePager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, because instantiateItem returns the view itself, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view when the pager drops a page lets instantiateItem add the same
                // view again later; a view that still has a parent cannot be added to another.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.userProfileTabs)).setupWithViewPager(mViewPager);
    }

    private View createPage(ArrayAdapter<String> adapter, int emptyText, AdapterView.OnItemClickListener listener) {
        // Inflated without a parent, because the pager adapter attaches it later in
        // instantiateItem.
        View page = LayoutInflater.from(getContext()).inflate(R.layout.view_user_profile_page, null, false);
        ListView list = (ListView) page.findViewById(R.id.userProfilePageList);
        TextView empty = (TextView) page.findViewById(R.id.userProfilePageEmpty);
        empty.setText(emptyText);
        // The list shows emptyText instead of rows while its adapter is empty, for example before
        // the connections load finishes.
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        // A null listener, as the messages page passes, leaves its rows without a tap action.
        list.setOnItemClickListener(listener);
        return page;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Undone in onDetachedFromWindow, so the onEventMainThread handlers below receive events
        // only while the view is attached.
        EventBus.getDefault().register(this);
        // The first load of the messages page. setView (before attach) starts the fetch, which can
        // finish before this registration; its MessagesUpdated is then missed.
        loadMessages();
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the user in the header, fetches the inbox (the messages page loads when the view is
     * attached) and loads the connections. A null user (logged out) shows nothing; the activity
     * closes then.
     */
    public void setView(CurrentUser user) {
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.name)).setText(
                LocaleUtil.getName(getContext(), user.getFirstName(), user.getLastName()));
        AccountUtil.setTitleView(user, (TextView) findViewById(R.id.title));
        AccountUtil.setAvatar(getContext(), (ImageView) findViewById(R.id.avatar), user.getAvatarUrl(), user.getFirstName());
        findViewById(R.id.coverImage).setBackgroundColor(AvatarPlaceholderDrawer.getBackgroundColor(user.getFirstName()));

        // If there is no Messages menu item, no fetch is queued and the messages page stays empty.
        Integer inboxId = getInboxId();
        if (inboxId != null) {
            // Nothing is added to the page here; the page fills from the database on attach and on
            // each MessagesUpdated.
            UpdateMessages.fromProductIdentifier(GlobalsUtil.GUIDE.getProductIdentifier(), inboxId, getContext()).queue();
        }
        loadConnections();
    }

    public void setPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    public ArrayList<ConnectionUser> getAllConnections() {
        return mConnections;
    }

    /**
     * Runs on the main thread whenever MessagesUpdated is posted, and re-reads the stored rows.
     */
    public void onEventMainThread(MessagesUpdated event) {
        loadMessages();
    }

    /**
     * Reloads the connections whenever a ConnectionChangedEvent is posted.
     */
    public void onEventMainThread(ConnectionChangedEvent event) {
        loadConnections();
    }

    /** The inbox of the open guide: the id of its Messages menu item, or null when it has none. */
    static Integer getInboxId() {
        // Each step yields null when its input is missing: no open guide, no menu items stored for
        // the guide id, or no Messages item. The item's id is narrowed to int.
        Persistence.MenuItemsPersistence menuItems = GlobalsUtil.GUIDE == null ? null
                : Persistence.MENU_ITEMS_PERSISTENCE.get(GlobalsUtil.GUIDE_ID);
        GuideMenuItem messagesItem = menuItems == null ? null : menuItems.getMessagesMenuItem();
        return messagesItem == null ? null : messagesItem.getId().intValue();
    }

    /** The stored messages of the open guide's inbox, newest first, as list rows (title, text). */
    static List<String> loadMessageRows(Context context) {
        List<String> rows = new ArrayList<>();
        Integer inboxId = getInboxId();
        if (inboxId != null) {
            // Opens a new app session on each call and queries on the calling thread. Sorting by
            // Id in descending order lists higher ids first.
            List<Message> messages = new GuidebookDatabase(context).newAppSession().getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.InboxId.eq(inboxId))
                    .orderDesc(MessageDao.Properties.Id)
                    .list();
            for (Message message : messages) {
                // Each row joins title and body with a newline, so the title takes the first line
                // of simple_list_item_1. The message search filters these same strings, so a query
                // can match either part.
                rows.add(message.getTitle() + "\n" + message.getMessage());
            }
        }
        return rows;
    }

    private void loadMessages() {
        // Clearing first stops a reload from duplicating rows.
        mMessagesAdapter.clear();
        mMessagesAdapter.addAll(loadMessageRows(getContext()));
    }

    private void loadConnections() {
        // The result arrives in onPostExecute, which replaces both the list and the adapter rows
        // together so their positions stay aligned.
        new GetConnectionUsers(getContext(), false, null) {
            @Override
            protected void onPostExecute(List<ConnectionUser> connectionUsers) {
                // Both are cleared even when the result is null, so a null result shows the empty
                // text rather than the old connections.
                mConnections.clear();
                mConnectionsAdapter.clear();
                if (connectionUsers != null) {
                    for (ConnectionUser connectionUser : connectionUsers) {
                        mConnections.add(connectionUser);
                        mConnectionsAdapter.add(connectionUser.getName(getContext()));
                    }
                }
            }
        }.execute();
    }
}
