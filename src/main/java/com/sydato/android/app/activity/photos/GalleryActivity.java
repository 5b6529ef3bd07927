/*
 * Shows one server album of a downloaded guide as a swipeable pager, and lets a signed-in user
 * like or unlike the photo on screen. onCreate wires the pager and heart, then loadAlbum fetches
 * the album by the guide's product identifier and album id. On success it fills mPhotos and a
 * parallel list of like counts, sets the adapter and jumps to the requested photo. The heart takes
 * its filled state from the current user's LikeCache and its number from mLikeCounts. A like call
 * updates both only after the server accepts it.
 */
package com.sydato.android.app.activity.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.response.GetAlbumResponse;
import com.sydato.android.util.DeviceUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The photos of a guide album from the server (PhotoApi.getAlbum), one per page, opened on the
 * given photo; the heart likes and unlikes the shown photo through the server.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * Replaced by the server's list on load and empty until then, which is why like returns early
     * and the heart stays hidden.
     */
    private List<GuidePhoto> mPhotos = new ArrayList<>();
    /**
     * Indexed like mPhotos; it starts from the server counts and is then adjusted locally by each
     * accepted like or unlike.
     */
    private List<Integer> mLikeCounts = new ArrayList<>();
    private ViewPager mPager;
    private ImageView mHeart;
    private TextView mLikeCount;

    public static Intent getIntent(int photoId, int albumId, int guideId, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("photoId", photoId);
        intent.putExtra("albumId", albumId);
        intent.putExtra("guideId", guideId);
        return intent;
    }

    public static void start(int photoId, int albumId, int guideId, Context context) {
        Intent intent = getIntent(photoId, albumId, guideId, context);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mPager = (ViewPager) findViewById(R.id.galleryPager);
        View heart = findViewById(R.id.galleryHeart);
        // The heart stays hidden until the album has loaded, as showLikes needs an entry at the
        // current position.
        heart.setVisibility(View.GONE);
        mHeart = (ImageView) heart.findViewById(R.id.feedPhotoHeart);
        mLikeCount = (TextView) heart.findViewById(R.id.feedPhotoLikeCount);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showLikes(position);
            }
        });
        mHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(mPager.getCurrentItem());
            }
        });
        loadAlbum();
    }

    private void loadAlbum() {
        final int photoId = getIntent().getIntExtra("photoId", -1);
        Guide guide = GuideSet.get().getDownloadedWithId(getIntent().getIntExtra("guideId", -1));
        // A guide that is not downloaded has no product identifier to ask for, so the screen
        // closes.
        if (guide == null) {
            finish();
            return;
        }
        final RestClient client = new RestClient(GetAlbumResponse.class);
        client.requestAsync(PhotoApi.class, "getAlbum", new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                // The progress view is hidden on every outcome; an empty body leaves the pager
                // without an adapter and the heart hidden.
                findViewById(R.id.galleryProgress).setVisibility(View.GONE);
                GetAlbumResponse album = (GetAlbumResponse) response.body();
                if (album == null || album.getPhotos() == null) {
                    return;
                }
                mPhotos = album.getPhotos();
                for (GuidePhoto photo : mPhotos) {
                    mLikeCounts.add(photo.getLikeCount());
                }
                mPager.setAdapter(new PhotoPagerAdapter());
                // getIndices maps a photo id to its position: if photo 57 sits third, the pager
                // opens on page 2. An unknown id falls back to the first page.
                Integer index = album.getIndices().get((long) photoId);
                mPager.setCurrentItem(index != null ? index : 0);
                findViewById(R.id.galleryHeart).setVisibility(View.VISIBLE);
                // When the target is page 0 the pager is already there and no page-change event
                // fires, so the heart is set here.
                showLikes(mPager.getCurrentItem());
            }

            @Override
            public void onFailure(Response<Object> response) {
                findViewById(R.id.galleryProgress).setVisibility(View.GONE);
                client.onApiCallFailure(GalleryActivity.this, response.message());
            }

            @Override
            public void onFailure(Throwable t) {
                findViewById(R.id.galleryProgress).setVisibility(View.GONE);
                client.onApiCallFailure(GalleryActivity.this, t.getLocalizedMessage());
            }
        }, guide.getProductIdentifier(), getIntent().getIntExtra("albumId", -1));
    }

    private boolean isLiked(GuidePhoto photo) {
        LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(this);
        // Without a like cache for the current user, a photo counts as not liked.
        return likeCache != null && likeCache.isLiked(Like.ContentType.PHOTO, (int) photo.getId());
    }

    private void showLikes(int position) {
        mHeart.setImageResource(isLiked(mPhotos.get(position)) ? R.drawable.ic_photo_heart_filled : R.drawable.ic_photo_heart_empty);
        FeedUtil.setLikeCount(mLikeCount, mLikeCounts.get(position));
    }

    private void like(final int position) {
        SessionState session = SessionState.getInstance(this);
        if (mPhotos.isEmpty()) {
            return;
        }
        if (!session.isUserLoggedIn()) {
            ToastUtil.showToastBottom(this, R.string.LOGIN_TO_LIKE_PHOTO);
            return;
        }
        final GuidePhoto photo = mPhotos.get(position);
        // The call flips the current state: a liked photo is unliked and the other way round.
        final boolean liking = !isLiked(photo);
        final RestClient client = new RestClient(LikePayload.class);
        // RestClient receives the session data, this device's id and a LikePayload with the photo
        // id, the photo content type and the new liked state.
        client.requestAsync(LikeApi.class, "like", new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                // The cache and count change only after the server accepts: a photo with 4 likes
                // shows 5 when liked, or 3 when unliked.
                LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(GalleryActivity.this);
                if (likeCache != null) {
                    Like like = new Like();
                    like.setContentType(Like.ContentType.PHOTO);
                    like.setObjectId((int) photo.getId());
                    like.setLiked(liking);
                    likeCache.write(like);
                    likeCache.close();
                }
                mLikeCounts.set(position, mLikeCounts.get(position) + (liking ? 1 : -1));
                showLikes(position);
            }

            @Override
            public void onFailure(Response<Object> response) {
                client.onApiCallFailure(GalleryActivity.this, response.message());
            }

            @Override
            public void onFailure(Throwable t) {
                client.onApiCallFailure(GalleryActivity.this, t.getLocalizedMessage());
            }
        }, session.getData(), DeviceUtil.getDeviceId(this), new LikePayload(photo.getId(), Like.ContentType.PHOTO, liking));
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = (ImageView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_gallery_photo, container, false);
            // A photo without an image still gets an empty page, so the page count stays equal to
            // the size of mPhotos.
            if (mPhotos.get(position).getImage() != null) {
                Picasso.with(container.getContext()).load(mPhotos.get(position).getImage().getLargeUrl()).into(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view returned by instantiateItem lets the pager drop pages it no longer
            // keeps.
            container.removeView((View) object);
        }
    }
}
