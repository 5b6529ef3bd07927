/*
 * Binds a feed card that shows up to three photos: it fills the header text and time, shows one to
 * three image slots loaded with Picasso, and wires each slot's heart icon to a like request. The
 * static likeCache field is shared by configure, updateHeartDrawable and updateLikeCache, so
 * configure refreshes it before any heart is drawn. Each heart's tag holds a Boolean liked state
 * that likePhoto reads to choose like or unlike, and flips once the server answers. When the user
 * is logged out, a dialog starts login for a result, and an observer on the hosting activity
 * repeats the like when login returns OK.
 */
package com.sydato.android.feed.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DeviceUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoAlbumUtil;
import com.sydato.android.util.ToastUtil;
import com.squareup.picasso.Picasso;

import retrofit2.Response;

public class ViewHolderPhotos extends RecyclerView.ViewHolder {

    /**
     * Shared by every call in this class and reassigned by configure and updateLikeCache; it may
     * be null, and each reader checks for that first.
     */
    private static LikeCache likeCache;
    /**
     * Weight of the first image column when the card's list holds two or fewer photos, so the
     * columns share the row evenly.
     */
    private static float FIRST_PHOTO_COLUMN_WEIGHT_2_PHOTOS = 1;
    /**
     * Weight of the first image column when the list holds more than two photos, so the first
     * image is twice as wide as one of the others.
     */
    private static float FIRST_PHOTO_COLUMN_WEIGHT_3_PHOTOS = 2;
    /**
     * Passed to LoginActivity and checked again in the observer, so only the login started from a
     * heart triggers the retried like.
     */
    private static final int LOGIN_REQUEST_CODE_LIKE = 11;

    public ViewHolderPhotos(View itemView) {
        super(itemView);
    }

    /**
     * Marks the holder as not recyclable, so RecyclerView does not reuse this photo card's view
     * for another position.
     */
    public static ViewHolderPhotos create(ViewGroup parent) {
        ViewHolderPhotos viewHolderPhotos = new ViewHolderPhotos(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_photos, parent,
                false));
        viewHolderPhotos.setIsRecyclable(false);
        return viewHolderPhotos;
    }

    /**
     * Does nothing for a null or empty card. View types other than the two handled leave the text
     * empty and the time view as it was.
     */
    public static void configure(final RecyclerView.ViewHolder viewHolder, int viewType, final Photos photos) {

        if(photos == null || photos.getPhotos() == null || photos.getPhotos().isEmpty()) {
            return;
        }

        String text = "";
        final Resources res = viewHolder.itemView.getResources();
        TextView timeText = (TextView) viewHolder.itemView.findViewById(R.id.feedPhotoCardTime);

        switch(viewType) {
            case FeedAdapterItem.PHOTOS_ADDED:
                // The quantity is the full list size, including photos without an image, so 5
                // photos read as five even though at most three are shown; the time comes from the
                // first photo.
                text = res.getQuantityString(R.plurals.PHOTOS_ADDED, photos.getPhotos().size(), photos.getPhotos().size());
                timeText.setText(DateUtil.getTimeDifferenceFromNow(photos.getPhotos().get(0).getCreatedAt()));
                timeText.setVisibility(View.VISIBLE);
                break;
            case FeedAdapterItem.PHOTOS_POPULAR:
                text = res.getString(R.string.PHOTOS_POPULAR);
                timeText.setVisibility(View.GONE);
                break;
        }

        TextView photoCardTextView = (TextView) viewHolder.itemView.findViewById(R.id.feedPhotoCardText);
        photoCardTextView.setText(text);

        final ImageView imageView1 = (ImageView) viewHolder.itemView.findViewById(R.id.feedPhotoCardImage1);
        final ImageView imageView2 = (ImageView) viewHolder.itemView.findViewById(R.id.feedPhotoCardImage2);
        final ImageView imageView3 = (ImageView) viewHolder.itemView.findViewById(R.id.feedPhotoCardImage3);
        final View imageViewContainer1 = viewHolder.itemView.findViewById(R.id.feedPhotoCardImageContainer1);
        final View imageViewContainer2 = viewHolder.itemView.findViewById(R.id.feedPhotoCardImageContainer2);
        final View imageViewContainer3 = viewHolder.itemView.findViewById(R.id.feedPhotoCardImageContainer3);

        // Slots 2 and 3 start hidden, and the loop shows only the ones it fills; slot 1 always
        // stays visible.
        imageViewContainer2.setVisibility(View.GONE);
        imageViewContainer3.setVisibility(View.GONE);

        android.support.v7.widget.GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) imageViewContainer1.getLayoutParams();
        // Uses the list size, not the number of photos with images. For example, size 3 gives
        // column 0 weight 2 and size 2 gives weight 1.
        layoutParams.columnSpec = GridLayout.spec(0, photos.getPhotos().size() > 2 ? FIRST_PHOTO_COLUMN_WEIGHT_3_PHOTOS : FIRST_PHOTO_COLUMN_WEIGHT_2_PHOTOS);
        imageViewContainer1.setLayoutParams(layoutParams);

        // All three heart containers use the same child ids, so each container is found first and
        // the child is then looked up inside it.
        final ImageView heartIcon1 = (ImageView) viewHolder.itemView.findViewById(R.id.feedPhotoCardHeart1).findViewById(R.id.feedPhotoHeart);
        final ImageView heartIcon2 = (ImageView) viewHolder.itemView.findViewById(R.id.feedPhotoCardHeart2).findViewById(R.id.feedPhotoHeart);
        final ImageView heartIcon3 = (ImageView) viewHolder.itemView.findViewById(R.id.feedPhotoCardHeart3).findViewById(R.id.feedPhotoHeart);

        final TextView heartText1 = (TextView) viewHolder.itemView.findViewById(R.id.feedPhotoCardHeart1).findViewById(R.id.feedPhotoLikeCount);
        final TextView heartText2 = (TextView) viewHolder.itemView.findViewById(R.id.feedPhotoCardHeart2).findViewById(R.id.feedPhotoLikeCount);
        final TextView heartText3 = (TextView) viewHolder.itemView.findViewById(R.id.feedPhotoCardHeart3).findViewById(R.id.feedPhotoLikeCount);

        // Must be refreshed before the loop, because updateHeartDrawable() reads this static
        // field. The cache opens here and is closed after the loop.
        likeCache = LikeCache.getLikeCacheForCurrentUser(viewHolder.itemView.getContext());

        final Context context = viewHolder.itemView.getContext();
        // Numbers the next free slot, from 1 to 3.
        int photoCounter = 1;

        for(final Photo photo : photos.getPhotos()) {

            // Skipped without advancing the counter, so the next photo takes this slot. Only three
            // slots exist, so photos after the third one with an image are not shown.
            if(photo.getImage() == null) {
                continue;
            }
            if(photoCounter > 3) {
                break;
            }

            // Slot 1 keeps this default; slots 2 and 3 replace it in their cases.
            ImageView imageView = imageView1;

            switch(photoCounter) {
                case 1:
                    // Draws the heart and sets its Boolean tag before the click listener is
                    // attached, so a click can read the current state.
                    updateHeartDrawable(heartIcon1, photo);
                    setLikeText(context, heartText1, photo.getLikeCount());
                    heartIcon1.setOnClickListener(getLikeClickListener(photo, photos, heartText1));
                    break;

                case 2:
                    imageView = imageView2;
                    imageViewContainer2.setVisibility(View.VISIBLE);
                    setLikeText(context, heartText2, photo.getLikeCount());
                    updateHeartDrawable(heartIcon2, photo);
                    heartIcon2.setOnClickListener(getLikeClickListener(photo, photos, heartText2));
                    break;

                case 3:
                    imageView = imageView3;
                    imageViewContainer3.setVisibility(View.VISIBLE);
                    setLikeText(context, heartText3, photo.getLikeCount());
                    updateHeartDrawable(heartIcon3, photo);
                    heartIcon3.setOnClickListener(getLikeClickListener(photo, photos, heartText3));
                    break;

                default:
                    break;

            }

            // Records a photo-detail interaction, then opens the gallery at this photo inside its
            // album.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(photos.getCardType(),
                        AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_DETAIL, photo.getId());
                    GalleryActivity.start(photo.getId(), photo.getAlbumId(),
                        (int) GlobalsUtil.GUIDE_ID, context);
                }
            });

            // Reads the dimension resource as a raw float and darkens the secondary icon color by
            // it to get the placeholder shown while the image loads.
            final TypedValue outValue = new TypedValue();
            res.getValue(R.dimen.image_placeholder_bgd_darken_amount, outValue, true);
            final float darkenAmount = outValue.getFloat();
            final int placeholderColor = ColorUtil.darken(res.getColor(R.color.app_bgd_icon_secondary), darkenAmount);

            // fit() sizes the request to the ImageView's bounds, and centerCrop() fills those
            // bounds, trimming the overflow.
            Picasso.with(context).load(photo.getImage().getLargeUrl())
                .placeholder(new ColorDrawable(placeholderColor))
                .fit()
                .centerCrop()
                .into(imageView);
            // Advanced only after a photo with an image has been bound.
            photoCounter++;

        }

        // Each shown heart closes the cache as it reads; this closes it for a card that shows none.
        if(likeCache != null) {
            likeCache.close();
        }

        // The album id comes from the first photo and is used only for tracking. The launch opens
        // the URL of the first album that PhotoAlbumUtil.getGuideAlbums returns.
        View viewAllPhotos = viewHolder.itemView.findViewById(R.id.viewAllPhotosButton);
        viewAllPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent to tracking when the first photo is null.
                int albumId = -1;

                if(photos != null && photos.getPhotos() != null && photos.getPhotos().get(0) != null) {
                    albumId = photos.getPhotos().get(0).getAlbumId();
                }

                FeedUtil.trackCardInteraction(photos.getCardType(),
                    AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_ALBUM, albumId);
                UriLauncher.launch(PhotoAlbumUtil.getGuideAlbums(context).get(0).getUrl(), context);
            }
        });

    }

    /**
     * Treats the photo as not liked when likeCache is null. The tag stores the same Boolean so
     * that likePhoto can read it later.
     */
    private static void updateHeartDrawable(ImageView imageView, Photo photo) {

        boolean isLiked = false;

        if(likeCache != null) {
            isLiked = likeCache.isPhotoLiked(photo.getId());
        }

        imageView.setImageDrawable(imageView.getResources().getDrawable(isLiked ? R.drawable.ic_photo_heart_filled
            : R.drawable.ic_photo_heart_empty));
        imageView.setTag(isLiked);

    }

    /**
     * The clicked view, which is the heart icon, becomes the heartView that likePhoto redraws and
     * reads its tag from.
     */
    private static View.OnClickListener getLikeClickListener(final Photo photo, final Photos photos,
                                                             final TextView likeTextView) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likePhoto(photo, photos, likeTextView, v);
            }
        };
    }

    /**
     * Requires the context to be an ObservableActivity, because of the casts. The observer
     * unregisters itself on the first result of any kind, so one login attempt retries the like at
     * most once.
     */
    private static void attachObserver(final Photo photo, final Photos photos, final TextView likeText, final View heartView) {

        final Context context = likeText.getContext();

        ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if(resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE_LIKE) {
                    likePhoto(photo, photos, likeText, heartView);
                }
                ((ObservableActivity) context).activityObservable.unregister(this);
                return super.onActivityResult(requestCode, resultCode, data);

            }
        };

        ((ObservableActivity)context).activityObservable.register(activityObserver);
    }

    /**
     * When logged out, it only asks the user to log in. When logged in, it sends an async like or
     * unlike request and updates the UI only after a successful response with a body.
     */
    private static void likePhoto(final Photo photo, final Photos photos, final TextView likeText, final View heartView) {

        final Context context = likeText.getContext();

        if(!SessionState.getInstance(context).isUserLoggedIn()) {

            new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.LOGIN_TO_LIKE_PHOTO))
                .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The observer is registered before login starts, so it is already
                        // listening when the result arrives.
                        attachObserver(photo, photos, likeText, heartView);
                        LoginActivity.startForResult((Activity) context, LOGIN_REQUEST_CODE_LIKE);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();

        } else {

            // Session data from SessionState is passed to the request as the header argument.
            final String gbstHeader = SessionState.getInstance(context).getData();
            final RestClient client = new RestClient(LikePayload.class);
            RestClient.RestCallback likeCallback = new RestClient.RestCallback() {
                @Override
                public void onSuccess(Response<Object> response) {
                    if(response.body() != null) {

                        int likeCount = photo.getLikeCount();
                        boolean isLiked = false;

                        Object tagObject = heartView.getTag();

                        // A missing or non-Boolean tag leaves isLiked false, so the heart shows
                        // empty and the count is lowered. For example, tag false becomes true and
                        // a count of 4 becomes 5.
                        if(tagObject != null && tagObject instanceof Boolean) {
                            isLiked = !(boolean) tagObject;
                            heartView.setTag(isLiked);
                        }

                        ((ImageView) heartView).setImageDrawable(context.getResources().getDrawable(
                            isLiked ? R.drawable.ic_photo_heart_filled : R.drawable.ic_photo_heart_empty));
                        // Adds 1 for a like and subtracts 1 for an unlike. The result is written
                        // back to the photo model so that the feed cache stores the new count.
                        likeCount += (isLiked ? 1 : -1) * 1;
                        photo.setLikeCount(likeCount);
                        // Both caches are rewritten, so a later configure sees the new liked state
                        // and count.
                        updateLikeCache(context, photo.getId(), isLiked);
                        updateFeedCache(context, photos);
                        setLikeText(context, likeText, likeCount);

                    }

                    else {
                        ToastUtil.showToastBottom(context, R.string.ERROR);
                    }

                }

                @Override
                public void onFailure(Response<Object> response) {
                    // Both failure paths hand the message to RestClient.onApiCallFailure; the
                    // heart and the count stay as they were.
                    client.onApiCallFailure(context, response.message());
                }

                @Override
                public void onFailure(Throwable t) {
                    client.onApiCallFailure(context, t.getLocalizedMessage());
                }

            };

            client.setCallback(likeCallback);
            // The last payload argument is true unless the tag is Boolean.TRUE, so a liked photo
            // sends an unlike and a null tag sends a like.
            client.requestAsync(LikeApi.class, "like", gbstHeader,
                DeviceUtil.getDeviceId(context),
                new LikePayload(photo.getId(), Like.ContentType.PHOTO, !Boolean.TRUE.equals(heartView.getTag())));

        }

    }

    /**
     * Zero shows the plain LIKE label. Any other number uses the LIKES plural, so 3 selects the
     * quantity 3 form.
     */
    private static void setLikeText(Context context, TextView textView, int numLikes) {
        textView.setText(
            numLikes == 0 ? context.getResources().getString(R.string.LIKE) : context.getResources().
                getQuantityString(R.plurals.LIKES, numLikes, numLikes)
        );
    }

    /**
     * Reassigns the shared likeCache field. It updates an existing photo like or creates one with
     * the PHOTO type and this id, then writes and closes. Nothing happens when no cache is
     * returned.
     */
    private static void updateLikeCache(Context context, int photoId, boolean liked) {

        likeCache = LikeCache.getLikeCacheForCurrentUser(context);
        if(likeCache != null) {

            Like like = likeCache.getPhotoLike(photoId);

            if(like == null) {
                like = new Like();
                like.setContentType(Like.ContentType.PHOTO);
                like.setObjectId(photoId);
            }

            like.setLiked(liked);
            likeCache.write(like);
            likeCache.close();

        }

    }

    /**
     * Writes the whole card, with its updated like counts, into the feed cache for
     * GlobalsUtil.GUIDE_ID, then closes it.
     */
    private static void updateFeedCache(Context context, Photos photos) {

        FeedCache feedCache = new FeedCache(context, GlobalsUtil.GUIDE_ID);

        if(feedCache != null) {
            feedCache.write(photos);
            feedCache.close();
        }

    }

}
