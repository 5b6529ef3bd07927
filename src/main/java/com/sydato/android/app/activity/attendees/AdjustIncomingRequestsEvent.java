package com.sydato.android.app.activity.attendees;

/**
 * Posted on EventBus when the user asks to show all or fewer incoming connection requests.
 */
public class AdjustIncomingRequestsEvent {

    public enum IncomingRequestViewAction {
        VIEW_ALL,
        VIEW_LESS
    }

    private final IncomingRequestViewAction mAction;

    public AdjustIncomingRequestsEvent(IncomingRequestViewAction action) {
        mAction = action;
    }

    public IncomingRequestViewAction getAction() {
        return mAction;
    }
}
