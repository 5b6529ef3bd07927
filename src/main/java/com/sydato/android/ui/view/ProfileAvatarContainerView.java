/*
 * Collapsing app bar header that shrinks, fades and moves an avatar and a name toward the toolbar
 * as the bar scrolls. onFinishInflate looks up the child views and the display and registers a
 * global layout listener. On the first layout that listener measures how far the bar can collapse,
 * subscribes to offset changes and unregisters itself. Each offset change turns that distance into
 * a fraction and sets the translation, scale, alpha and width of the name, avatar and title from
 * it. The name's right margin comes from a styled attribute, a 16dp default or setNameMarginRight.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.DimensionUtil;

public class ProfileAvatarContainerView extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    public static final int DEFAULT_PROFILE_NAME_MARGIN_RIGHT_DP = 16;
    /**
     * With this slope, alpha = 1.43 × (p − 1) + 1 reaches 0 at p = 1 − 0.7 = 0.3, which matches
     * ZERO_ALPHA_POINT.
     */
    private static final float SLOPE = 1/0.7f;
    private static final float ZERO_ALPHA_POINT = 0.3f;

    private View mAvatarContainer;
    private TextView mName;
    private View mTitle;
    /**
     * Distance the bar can collapse, in pixels: expanded height minus toolbar height. Offsets are
     * only handled once it is set, because the offset listener is added right after it is
     * computed.
     */
    private float mCollapsableHeight;
    private View mToolbar;
    private AppBarLayout mAppBarLayout;
    private Display mDisplay;

    private int mNameMarginRight;

    public ProfileAvatarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
            R.styleable.ProfileAvatarContainerView);
        mNameMarginRight = styledAttributes.getDimensionPixelSize(R.styleable.ProfileAvatarContainerView_profileNameMarginRight,
            DimensionUtil.dpToPx(context, DEFAULT_PROFILE_NAME_MARGIN_RIGHT_DP));
        styledAttributes.recycle();
    }

    public void setNameMarginRight(int marginRightPixels) {
        mNameMarginRight = marginRightPixels;
    }

    @Override
    public void onGlobalLayout() {
        float collapedHeight = mToolbar.getHeight();
        float expandedHeight = mAppBarLayout.getHeight();

        mCollapsableHeight = expandedHeight - collapedHeight;

        mAppBarLayout.addOnOffsetChangedListener(this);

        // Removing the listener stops the offset listener from being added again on every later
        // layout pass.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when the bar is expanded and negative as it collapses, so percentHidden
        // runs from 1 when expanded down to 0 when collapsed. For example, a height of 200 and an
        // offset of −50 give 150 / 200 = 0.75.
        float newHeight = mCollapsableHeight + i;
        float percentHidden = newHeight / mCollapsableHeight;

        // Each shift is scaled by (1 − percentHidden), so the name stays at its layout position
        // when expanded and moves the full distance when collapsed.
        float translateX = (mName.getLeft() - mToolbar.getHeight())  * -1 * (1 - percentHidden);
        float density = getContext().getResources().getDisplayMetrics().density;
        float translateY = (mName.getTop() + 20 * density  - ((mToolbar.getHeight() -
            mName.getHeight()) * 0.5f) - mAvatarContainer.getHeight()) * -1 * (1 - percentHidden);

        mName.setTranslationX(translateX);
        mName.setTranslationY(translateY);

        // By operator precedence only the toolbar-plus-margin sum is scaled. For example, a
        // display width of 1080, a toolbar of 168 and a margin of 48 give 1080 when expanded and
        // 1080 − 216 = 864 when collapsed.
        final float nameScaleX = mDisplay.getWidth() - (mToolbar.getHeight() + mNameMarginRight)
            * (1 - percentHidden);

        // breakText counts how many characters fit into the available width, measuring forward
        // from the start.
        int totalCharstoFit = mName.getPaint().breakText(mName.getText(), 0, mName.getText().length(),
            true,
            nameScaleX,
            null);
        if (mName.getText().length() > totalCharstoFit) {
            // Width is only narrowed when the text does not fit. The change is posted so it is
            // applied outside the offset callback, and only when new, as each layout calls back.
            mName.post(new Runnable() {
                @Override
                public void run() {
                    if (mName.getMaxWidth() != (int) nameScaleX) {
                        mName.setWidth((int) nameScaleX);
                    }
                }
            });
        } else {
            // The text fits again (e.g. expanded), so a narrowed name wraps its text once more.
            mName.post(new Runnable() {
                @Override
                public void run() {
                    if (mName.getMaxWidth() != Integer.MAX_VALUE) {
                        mName.setMinWidth(0);
                        mName.setMaxWidth(Integer.MAX_VALUE);
                    }
                }
            });
        }

        // The avatar shrinks with the fraction, from full size when expanded to zero size when
        // collapsed.
        mAvatarContainer.setScaleX(percentHidden);
        mAvatarContainer.setScaleY(percentHidden);

        // alpha falls linearly from 1 when fully expanded to 0 at ZERO_ALPHA_POINT
        float newAlpha = SLOPE * (percentHidden - 1) + 1;
        // Below p = 0.3 the formula gives a negative value, so alpha is clamped to 0.
        mAvatarContainer.setAlpha(newAlpha >= 0.0f ? newAlpha : 0.0f);

        float translateAvatarY = (mAvatarContainer.getTop() + 20 * density - ((mToolbar.getHeight() -
            mAvatarContainer.getHeight()) * 0.5f) - mAvatarContainer.getHeight()) * -1 * (1 - percentHidden);

        mAvatarContainer.setTranslationY(translateAvatarY);

        // The title fades on the same curve as the avatar.
        mTitle.setAlpha(newAlpha >= 0.0f ? newAlpha : 0.0f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAvatarContainer = findViewById(R.id.avatarContainer);
        mName = (TextView) findViewById(R.id.name);
        mTitle = findViewById(R.id.title);
        mToolbar = findViewById(R.id.toolbar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        mDisplay = ((WindowManager) getContext().getSystemService(
            Context.WINDOW_SERVICE)).getDefaultDisplay();


        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
