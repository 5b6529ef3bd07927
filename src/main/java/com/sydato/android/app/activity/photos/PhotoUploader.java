/*
 * Lets the user pick an image and uploads it to the guide's album, reporting the outcome as a
 * PhotoUploadEvent on the default EventBus. uploadPhoto opens the system content picker for any
 * image type, and the hosting fragment must forward its onActivityResult to handleActivityResult.
 * That method reads the picked content fully into memory and wraps it as a multipart "image" part,
 * with the album id as a plain-text "album" part. It sends both asynchronously with the stored
 * session data as authorization. A read error posts FAILURE; otherwise the server reply decides
 * between SUCCESS and FAILURE.
 */
package com.sydato.android.app.activity.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.messaging.event.PhotoUploadEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.util.Guide;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Lets the user pick an image and uploads it to an album of the guide
 * (POST service/v2/guides/{productIdentifier}/photos/, multipart "album" and "image"). The end is
 * posted as a PhotoUploadEvent.
 */
public class PhotoUploader {

    /**
     * Request code shared by uploadPhoto and handleActivityResult; a result carrying any other
     * code is ignored here and left for other handlers.
     */
    public static final int PHOTO_REQUEST_CODE = 10;

    public interface UploadApi {
        @Multipart
        @POST("service/v2/guides/{productIdentifier}/photos/")
        Call<ResponseBody> upload(@Header("Authorization") String authorization,
                                  @Path("productIdentifier") String productIdentifier,
                                  @Part("album") RequestBody album,
                                  @Part MultipartBody.Part image);
    }

    /**
     * Guide and album are fixed at construction: the guide supplies the path segment and the album
     * its id for every upload made by this instance.
     */
    private final Guide mGuide;
    private final Album mAlbum;

    public PhotoUploader(Guide guide, Album album) {
        mGuide = guide;
        mAlbum = album;
    }

    /**
     * Starts the picker through the fragment, so the result arrives at that fragment's
     * onActivityResult, which must call handleActivityResult.
     */
    public void uploadPhoto(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment) {
        // Only a successful result of this request with a content URI goes on; anything else
        // returns silently and posts no event.
        if (requestCode != PHOTO_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Context context = fragment.getContext();
        byte[] image;
        try {
            // The whole image is read into a byte array before upload, so memory use grows with
            // the picked file. An IOException or RuntimeException while reading posts FAILURE and
            // stops.
            InputStream in = context.getContentResolver().openInputStream(data.getData());
            image = IOUtils.toByteArray(in);
            in.close();
        } catch (IOException | RuntimeException e) {
            EventBus.getDefault().post(new PhotoUploadEvent(PhotoUploadEvent.EventType.FAILURE));
            return;
        }
        // The resolver's MIME type labels the part, or image/jpeg when it is unknown. The file
        // name sent is photo.jpg whatever the type.
        String type = context.getContentResolver().getType(data.getData());
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "photo.jpg",
                RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), image));
        // A new RestClient is built for each upload. The album id is sent as decimal text, for
        // example album 42 becomes "42".
        UploadApi api = new RestClient().getClient().create(UploadApi.class);
        api.upload("GBST " + SessionState.getInstance(context).getData(), mGuide.getProductIdentifier(),
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mAlbum.getAlbumId())), part)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any HTTP reply lands here, so a non-2xx status such as 403 still maps to
                        // FAILURE.
                        EventBus.getDefault().post(new PhotoUploadEvent(response.isSuccessful() ?
                                PhotoUploadEvent.EventType.SUCCESS : PhotoUploadEvent.EventType.FAILURE));
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport or conversion errors also map to FAILURE, so listeners see
                        // only two outcomes.
                        EventBus.getDefault().post(new PhotoUploadEvent(PhotoUploadEvent.EventType.FAILURE));
                    }
                });
    }
}
