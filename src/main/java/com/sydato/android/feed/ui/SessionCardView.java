/*
 * Shows one feed card's list of sessions and handles taps on its rows. A row tap opens the event
 * screen. The schedule toggle either shows a toast, asks to confirm removal, removes the session
 * directly, or adds it. Adding first checks for schedule conflicts, then offers a reminder menu.
 * The card starts with a progress view until setAdapter supplies the adapter, and after that the
 * adapter calls back into this class. Each schedule change queues a connections request through a
 * throttled updater and then redraws the adapter. The session being added is held in a field
 * between the conflict dialog and the reminder menu.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.app.fragment.ScheduleConflictDialogFragment;
import com.sydato.android.app.fragment.UnregisterDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.controller.Now;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.network.ScheduleConnectionsRequest;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.LocalDate;

public class SessionCardView implements ScheduleRecyclerCursorAdapter.onAddToMyScheduleListener, ScheduleRecyclerCursorAdapter.onRowSelectionListener
, YesNoDialogFragment.YesNoListener {

    /**
     * Used for schedule lookups, dialogs and starting activities; the throttled updater skips its
     * request while this is null.
     */
    private Context mContext;
    /**
     * Stays null until setAdapter runs, and most row callbacks read it without a null check.
     */
    private ScheduleRecyclerCursorAdapter mAdapter;
    /**
     * Chosen by holder type: popular-session holders use the popularSessionsView list, and every
     * other holder uses sessionRecyclerView.
     */
    private final RecyclerView mListView;
    private final RecyclerView.ViewHolder mViewHolder;
    private final View progress;
    private Toast toast;
    /**
     * Created once by showConfirmation and reused for later removals; onPositive and onNegative
     * act on it.
     */
    private UnregisterDialogFragment dialog;
    /**
     * The session waiting for a reminder choice; set by addToSchedule, read by
     * showAlertMenuOrSetAlarm, and cleared after a reminder is saved.
     */
    private MyScheduleData myScheduleData;
    /**
     * Passed to analytics when a row is tapped.
     */
    private int mSessionCardType;

    /**
     * Menu codes stored in the reminder menu's maps; getAlertValue turns each code into minutes,
     * with cancel giving -1.
     */
    private static final int CONTEXT_MENU_TEN = 0;
    private static final int CONTEXT_MENU_FIFTEEN = 1;
    private static final int CONTEXT_MENU_THIRTY = 2;
    private static final int CONTEXT_MENU_SIXTY = 3;
    private static final int CONTEXT_MENU_DAY = 4;
    private static final int CONTEXT_MENU_DAYS = 5;
    private static final int CONTEXT_MENU_WEEK = 6;
    private static final int CONTEXT_MENU_WEEKS = 7;
    private static final int CONTEXT_MENU_NONE = 8;
    private static final int CONTEXT_MENU_CANCEL = 9;

    private interface SessionConnectionUpdater {
        void refresh();
        void needRefresh();
    }

    /**
     * Throttles schedule connection requests and allows a forced
     * re-request on demand.
     */
    private SessionConnectionUpdater sessionConnectionsUpdater = new SessionConnectionUpdater() {
        private final long FREQUENCY = (long) 2e10; // 20 seconds in nanoseconds
        private long lastUpdate = 0;
        private boolean forceUpdate = false;

        @Override
        public void refresh() {
            performUpdate();
        }

        @Override
        public void needRefresh() {
            forceUpdate = true;
        }

        private void performUpdate() {
            // A forced update skips the throttle once. With no force, a refresh at 0 s queues a
            // request, one at 5 s is skipped, and one at 21 s queues again.
            if ((!needToThrottle() || forceUpdate) && mContext != null) {
                new ScheduleConnectionsRequest(mContext, GlobalsUtil.GUIDE).queue();
                lastUpdate = System.nanoTime();
                forceUpdate = false;
            }
        }

        private boolean needToThrottle() {
            // True while no more than FREQUENCY nanoseconds have passed since the last queued
            // request.
            return System.nanoTime() - lastUpdate <= FREQUENCY;
        }
    };

    public SessionCardView(View view, Context context, RecyclerView.ViewHolder holder, ScheduleRecyclerCursorAdapter adapter, LocalDate date, int sessionCardType) {
        mContext = context;
        mViewHolder = holder;
        mSessionCardType = sessionCardType;
        // The progress view below is chosen by the same holder test, so the list and its spinner
        // always come from the same layout.
        mListView = holder instanceof ViewHolderPopularSession ? (RecyclerView) view.findViewById(R.id.popularSessionsView) :
                (RecyclerView) view.findViewById(R.id.sessionRecyclerView);

        progress = holder instanceof ViewHolderPopularSession ? view.findViewById(R.id.popularProgress) :
                view.findViewById(R.id.sessionProgress);

        // A null adapter leaves the spinner showing until setAdapter is called with the loaded
        // data.
        if (adapter == null) {
            showLoading(true, null);
        } else {
            setAdapter(adapter, date);
        }
    }

    public void showNowTime() {
        if (mAdapter != null) {
            int nowPosition = mAdapter.getNowPosition();
            // Position 0 does not count as shown, so Now is notified only for a positive position.
            if ( nowPosition > 0) {
                Now.onNowTimeShown();
            }
        }
    }

    public void showLoading(boolean isLoadingEvents, LocalDate date) {
        progress.setVisibility(isLoadingEvents ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isLoadingEvents ? View.GONE : View.VISIBLE);
        // The pending-now check runs only once loading has ended, so the null date passed while
        // loading is never checked.
        if (!isLoadingEvents && Now.isNowTimePending(date)) {
            showNowTime();
        }
    }

    public void setAdapter(ScheduleRecyclerCursorAdapter adapter, LocalDate date) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mListView.getContext());
        // Every new or replaced adapter also triggers a connections request, subject to the
        // throttle.
        sessionConnectionsUpdater.refresh();
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        mAdapter = adapter;
        showLoading(false, date);
        // The listeners are set after the adapter is attached, so row taps and toggles come back
        // to this card.
        mAdapter.setOnAddToMyScheduleListener(this);
        mAdapter.setOnRowSelectionListener(this);
    }

    public void addToSchedule(MyScheduleData myScheduleData) {
        this.myScheduleData = myScheduleData;
        // Stores the session first, because the reminder menu reads the field even when it is
        // reached later from the conflict dialog.
        List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(mContext, myScheduleData, GlobalsUtil.GUIDE);
        if (conflicts.size() > 0) {
            showConflictDialog(conflicts, myScheduleData);
        } else {
            showAlertMenuOrSetAlarm();
        }
    }

    public void removeSchedule(Context context, MyScheduleData myScheduleData) {
        // Removes through the application context, then refreshes connections and redraws so the
        // row's toggle shows the new state.
        MySchedulesModifier.removeSchedules(myScheduleData, context.getApplicationContext(), GlobalsUtil.GUIDE.getProductIdentifier());
        sessionConnectionsUpdater.refresh();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(Context context, int position) {
        // Analytics gets id -1 when no adapter is set yet.
        FeedUtil.trackCardInteraction(
                FeedUtil.getSessionCardType(mSessionCardType),
                AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_SESSION_DETAIL,
                mAdapter != null ? mAdapter.getItemId(position) : -1L
        );

        Intent eventIntent = EventActivity.getIntent(context, (int) GlobalsUtil.GUIDE_ID, mAdapter.getItemId(position));

        mContext.startActivity(eventIntent);
    }

    @Override
    public void onAddToMySchedule(Context context, int position) {
        // The toggle has three outcomes. A row that is not allowed shows a toast. A row already
        // added and marked limited asks for confirmation before removal. Any other added row is
        // removed at once, and a row not yet added starts the add flow.
        if (!mAdapter.isCheckItemAllowed(position)) {
            showToastHelper(context, position);
        } else {
            boolean isAdded = ScheduleUtil.isAddedToMySchedule(context, mAdapter.getItemId(position));
            boolean isLimited = mAdapter.getIsItemLimited(position);

            if (isAdded && isLimited) {
                showConfirmation(mAdapter.getMyScheduleDataFrom(position), context);
            } else if (isAdded) {
                removeSchedule(context, mAdapter.getMyScheduleDataFrom(position));
            } else {
                addToSchedule(mAdapter.getMyScheduleDataFrom(position));
            }
        }
    }

    @Override
    public void onPositive() {
        // Runs when the unregister dialog confirms. The removal needs both a stored session and an
        // attached activity to use as context, and the dialog is dismissed either way.
        if (dialog != null) {
            MyScheduleData myScheduleData = dialog.getScheduleToRemove();
            if (myScheduleData != null && dialog.getActivity() != null) {
                removeSchedule(dialog.getActivity(), dialog.getScheduleToRemove());
            }

            dialog.dismiss();
        }
    }

    @Override
    public void onNegative() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showToastHelper(Context context, int position) {
        // A toast that is still on screen is not replaced, so repeated taps do not stack toasts.
        boolean isToastAttached = toast != null && toast.getView().isShown();

        if (!isToastAttached) {
            String msg = mAdapter.getItemClickToastMessage(position);
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // An empty message still creates the toast object but never shows it.
            if (!TextUtils.isEmpty(msg)) {
                toast.show();
            }
        }
    }

    private void showConfirmation(MyScheduleData myScheduleData, Context context) {
        // The dialog is built once and retains its instance; later calls only swap the session to
        // remove.
        if (dialog == null) {
            dialog = UnregisterDialogFragment.create();
            dialog.setRetainInstance(true);
            dialog.setListener(this);
        }
        dialog.setScheduleToRemove(myScheduleData);
        try {
            // Only a FragmentActivity context can show the dialog; any other context prints the
            // cast error and nothing is shown.
            FragmentActivity activity = (FragmentActivity) context;
            dialog.show(activity.getSupportFragmentManager(), "UNREGISTER_DIALOG");
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    private void showAlertMenuOrSetAlarm() {
        // If every event of the session is already past, it is added with reminder value 0 and no
        // menu is shown.
        if (ScheduleUtil.isAllEventsInPast(myScheduleData)) {
            MySchedulesModifier.addMySchedules(myScheduleData, mContext, new GuideGuideProvider(GlobalsUtil.GUIDE), 0);
            sessionConnectionsUpdater.refresh();
            mAdapter.notifyDataSetChanged();
        } else {
            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
            builderSingle.setTitle(mContext.getString(R.string.EVENT_MAKE_REMINDER_TITLE));

            final LinkedHashMap<String, HashMap<String, Integer>> myMenuItems = getAlertDisplayItems();
            // Menu labels follow the map's insertion order: the no-reminder label first, then the
            // time options, then cancel.
            final String[] displayMenuItems = myMenuItems.keySet().toArray(new String[myMenuItems.keySet().size()]);

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.reminder_dialog_item);
            arrayAdapter.addAll(displayMenuItems);

            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String selection = arrayAdapter.getItem(which);
                    // Each label maps to a one-entry map keyed by that same label, which gives
                    // back the menu code for the chosen row.
                    HashMap<String, Integer> mySelectionMap = myMenuItems.get(selection);
                    Integer mySelection = mySelectionMap.get(selection);
                    int reminderValue = getAlertValue(mySelection);
                    // Cancel maps to -1, so nothing is saved and the pending session stays stored.
                    // The no-reminder label maps to 0, the same value used for past events.
                    if (reminderValue != -1) {
                        MySchedulesModifier.addMySchedules(myScheduleData, mContext, new GuideGuideProvider(GlobalsUtil.GUIDE), reminderValue);
                        sessionConnectionsUpdater.refresh();
                        myScheduleData = null;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            final AlertDialog alertDialog = builderSingle.create();
            DisplayMetrics dm = builderSingle.getContext().getResources().getDisplayMetrics();
            // The dialog takes 90% of the screen width and the full screen height; on a 1080 px
            // wide screen the width is 972 px.
            int width = (int) (dm.widthPixels * 0.9);
            int height = dm.heightPixels;
            alertDialog.getWindow().setLayout(width, height);
            alertDialog.show();
        }
    }

    /**
     * Builds label-to-code maps for the reminder menu, limited to the lead times that fit before
     * the session's first start.
     */
    private LinkedHashMap<String, HashMap<String, Integer>> getAlertDisplayItems() {
        Resources res = mContext.getResources();
        HashMap<String, Integer> mapAsc = new HashMap<>();
        mapAsc.put(mContext.getString(R.string.EVENT_REMINDER_NONE), CONTEXT_MENU_NONE);

        LinkedHashMap<String, HashMap<String, Integer>> map = new LinkedHashMap<>();
        map.put(mContext.getString(R.string.EVENT_REMINDER_NONE), mapAsc);

        Calendar todaysDate = Calendar.getInstance();

        //Seconds until the event starts
        long timeDelta = (myScheduleData.getStartDate(myScheduleData.getPositions().get(0)).getTime() - todaysDate.getTime().getTime()) / 1000;

        // More than 1209600 seconds (14 days) away offers 1 hour, 1 day, 1 week and 2 weeks; more
        // than 7 days offers 1 week; more than a day offers 1 day; a day or less, e.g. 7200 s,
        // offers 10, 15 and 30 minutes and 1 hour.
        if (timeDelta > 86400) {
            if (timeDelta > 604800) {
                if (timeDelta <= 1209600) {

                    HashMap<String, Integer> map1Asc = new HashMap<>();
                    map1Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1), CONTEXT_MENU_WEEK);
                    map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1), map1Asc);

                } else {

                    HashMap<String, Integer> map1Asc = new HashMap<>();
                    map1Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1), CONTEXT_MENU_SIXTY);
                    map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1), map1Asc);

                    HashMap<String, Integer> map2Asc = new HashMap<>();
                    map2Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1), CONTEXT_MENU_DAY);
                    map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1), map2Asc);

                    HashMap<String, Integer> map3Asc = new HashMap<>();
                    map3Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1), CONTEXT_MENU_WEEK);
                    map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1), map3Asc);

                    HashMap<String, Integer> map4Asc = new HashMap<>();
                    map4Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 2, 2), CONTEXT_MENU_WEEKS);
                    map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 2, 2), map4Asc);
                }

            } else {
                HashMap<String, Integer> map1Asc = new HashMap<>();
                map1Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1), CONTEXT_MENU_DAY);
                map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1), map1Asc);
            }
        } else {
            HashMap<String, Integer> map1Asc = new HashMap<>();
            map1Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10), CONTEXT_MENU_TEN);
            map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10), map1Asc);

            HashMap<String, Integer> map2Asc = new HashMap<>();
            map2Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15), CONTEXT_MENU_FIFTEEN);
            map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15), map2Asc);

            HashMap<String, Integer> map3Asc = new HashMap<>();
            map3Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30), CONTEXT_MENU_THIRTY);
            map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30), map3Asc);

            HashMap<String, Integer> map4Asc = new HashMap<>();
            map4Asc.put(res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1), CONTEXT_MENU_SIXTY);
            map.put(res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1), map4Asc);
        }

        // Cancel is added last, so it stays the final row. Labels that render to the same text
        // would overwrite each other in the map.
        HashMap<String, Integer> mapCancelAsc = new HashMap<>();
        mapCancelAsc.put(mContext.getString(R.string.CANCEL), CONTEXT_MENU_CANCEL);
        map.put(mContext.getString(R.string.CANCEL), mapCancelAsc);

        return map;
    }

    private void showConflictDialog(final List<GuideEvent> conflicts, final MyScheduleData myScheduleData) {
        // Adding more than one position switches the conflict dialog to its multi-event wording.
        boolean isAddingMultipleEvents = myScheduleData.getPositions().size() > 1;
        final ScheduleConflictDialogFragment dialogFragment = new ScheduleConflictDialogFragment();
        final YesNoDialogFragment.YesNoListener dialogListener = new YesNoDialogFragment.YesNoListener() {
            @Override
            public void onPositive() {
                // Confirming a conflict goes on to the reminder menu with the session stored by
                // addToSchedule.
                showAlertMenuOrSetAlarm();
                dialogFragment.dismiss();
            }

            @Override
            public void onNegative() {
                dialogFragment.dismiss();
            }
        };
        dialogFragment.setListener(dialogListener);
        dialogFragment.setAddingMultipleEvents(isAddingMultipleEvents);
        dialogFragment.setGuideEvents(conflicts);
        dialogFragment.setRetainInstance(true);

        try {
            // Unlike showConfirmation, this casts the card's own context rather than the one
            // passed with the tap.
            FragmentActivity activity = (FragmentActivity) mContext;
            dialogFragment.show(activity.getSupportFragmentManager(), "FRAGMENT_SCHEDULE_CONFLICT");
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    /**
     * Converts a menu code into reminder lead minutes, for example 1440 for one day and 20160 for
     * two weeks. Cancel gives -1, and any code not listed gives 0.
     */
    private static int getAlertValue(int anItem) {
        int alertValue = 0;

        switch (anItem) {
            case CONTEXT_MENU_NONE:
                alertValue = 0;
                break;
            case CONTEXT_MENU_TEN:
                alertValue = 10;
                break;
            case CONTEXT_MENU_FIFTEEN:
                alertValue = 15;
                break;
            case CONTEXT_MENU_THIRTY:
                alertValue = 30;
                break;
            case CONTEXT_MENU_SIXTY:
                alertValue = 60;
                break;
            case CONTEXT_MENU_DAY:
                alertValue = 1440;
                break;
            case CONTEXT_MENU_DAYS:
                alertValue = 2880;
                break;
            case CONTEXT_MENU_WEEK:
                alertValue = 10080;
                break;
            case CONTEXT_MENU_WEEKS:
                alertValue = 20160;
                break;
            case CONTEXT_MENU_CANCEL:
                alertValue = -1;
                break;
        }
        return alertValue;
    }
}
