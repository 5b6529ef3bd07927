package com.sydato.android.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.rest.model.CustomDeserializerModel;
import com.sydato.android.rest.model.CustomSerializerModel;
import com.sydato.android.util.NetworkUtil;
import com.sydato.android.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * Standardized client for API calls using Retrofit.
 */
public final class RestClient<T> {

    /**
        Sets the retrofit & corresponding okhttp
        clients to print out logging details
     */
    public static boolean DEBUG = false;

    /**
        Default base url
     */
    public static String BASE_URL_DEFAULT = "https://api.example/";

    /**
        The gson object to use if custom
        configuration for serialization/deserialization
        is present on the model parameter
     */
    private Gson mGson;

    /**
        Retrofit client.
     */
    private Retrofit mRetrofit;

    /**
        Base url in which endpoints are appended to.
     */
    private String mBaseUrl;

    /**
        Optional callback to handle success/failure
        of api request
    */
    private RestCallback mCallback;

    /**
        Default gson object
     */
    private static Gson sDefaultGson = new GsonBuilder().create();

    private Set<Integer> mValidResponseCodes = new HashSet<>();

    /**
     * Throws ApiResponseException for any status outside sDefaultValidResponseCodes, such as 203.
     * It is attached only when DEBUG is set.
     */
    private static final Interceptor sResponseInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            return checkResponseCode(chain.proceed(chain.request()));
        }

        private Response checkResponseCode(Response originalResponse) throws ApiResponseException {
            if (!sDefaultValidResponseCodes.contains(originalResponse.code())) {
                originalResponse.body().close();
                throw new ApiResponseException(originalResponse.request().url().toString(),
                        originalResponse.code(),
                        originalResponse.message());
            }

            // Returns a rebuilt response carrying the same fields.
            return originalResponse.newBuilder().build();
        }
    };

    /**
     * This list is declared after the interceptor that reads it. That order is fine because it is
     * read only when a request runs, after class initialization.
     */
    private static final ArrayList<Integer> sDefaultValidResponseCodes =
            new ArrayList<>(Arrays.asList(200,
                                          201,
                                          202,
                                          204));

    /**
     * Every constructor sets the base URL and gson before initialize(), because the Retrofit
     * instance is built from them there.
     */
    public RestClient() {
        this.mBaseUrl = Settings.getAPIHost();
        this.mGson = sDefaultGson;

        initialize();
    }

    public RestClient(String baseUrl) {
        this.mBaseUrl = baseUrl;
        this.mGson = sDefaultGson;

        initialize();
    }

    public RestClient(RestCallback callback) {
        this.mBaseUrl = Settings.getAPIHost();
        this.mGson = sDefaultGson;
        this.mCallback = callback;

        initialize();
    }

    public RestClient(String baseUrl, RestCallback callback) {
        this.mBaseUrl = baseUrl;
        this.mGson = sDefaultGson;
        this.mCallback = callback;

        initialize();
    }

    public RestClient(Class c, RestCallback callback) {
        this.mBaseUrl = Settings.getAPIHost();
        checkForCustomSerializer(c);
        this.mCallback = callback;

        initialize();
    }

    public RestClient(String baseUrl, Class c) {
        this.mBaseUrl = baseUrl;
        checkForCustomSerializer(c);

        initialize();
    }

    public RestClient(Class c) {
        this.mBaseUrl = Settings.getAPIHost();
        checkForCustomSerializer(c);

        initialize();
    }

    public RestClient(String baseUrl, Class c, RestCallback callback) {
        this.mBaseUrl = baseUrl;
        checkForCustomSerializer(c);
        this.mCallback = callback;

        initialize();
    }

    /**
        Sets the gson object of this client. Custom configuration
        can otherwise be supplied through a CustomDeserializerModel
        passed to the appropriate RestClient constructor.

     @see CustomDeserializerModel
     */
    public void setGson(Gson gson) {
        // The converter is created in initialize(), so a gson set here does not affect the client
        // that was already built.
        this.mGson = gson;
    }

    /**
        Can be used to handle success/failure of api request.
        Replaces any previously set callback that was passed at
        instantiation time.
     */
    public void setCallback(RestCallback callback) {
        // requestAsync without an explicit callback reads mCallback at call time, so a callback
        // set here applies to later requests.
        this.mCallback = callback;
    }

    /**
        Returns the Retrofit object to use
        to create endpoint methods

     @return Retrofit
     */
    public Retrofit getClient() {
        return mRetrofit;
    }

    /**
        Synchronous request for api call which requires blocking
        until response returned

     @param cl api endpoint interface

     @param methodName api endpoint method name in interface to request

     @param args api endpoint request parameters

     @return call response
     */
    public Object requestSync(Class cl, String methodName, Object... args) {
        try {
            // The method is looked up by the exact runtime classes of the arguments. Arguments
            // must be non-null, and a primitive parameter will not match its boxed argument, which
            // makes the lookup fail and return null.
            Method method = cl.getMethod(methodName, getArgumentTypes(args));

            Object obj = getClient().create(cl);
            try {
                Object call = method.invoke(obj, args);
                try {
                    // execute() blocks the calling thread. A non-2xx response yields a null body,
                    // just as a caught failure does.
                    return ((Call) call).execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
        Asynchronous request for api call which is handled
        by instantiated callback.

     @return boolean indicating if cl & methodName were valid
     */
    public boolean requestAsync(Class cl, String methodName, final Object... args) {
        return requestAsync(cl, methodName, mCallback, args);
    }

    /**
        Asynchronous request for api call which is handled
        by callback.

     @return boolean indicating if cl & methodName were valid
     */
    public boolean requestAsync(Class cl, String methodName, final RestCallback callback, final Object... args) {
        try {
            Method method = cl.getMethod(methodName, getArgumentTypes(args));

            Object obj = getClient().create(cl);
            try {
                Object call = method.invoke(obj, args);
                ((Call) call).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {
                        // isSuccessful() means a 2xx status code.
                        if (response.isSuccessful()) {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(response);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                });

                // true only means the call was enqueued, not that it succeeded.
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
        Should be used to display the failure message of an api
        call which is usually meant for a toast.
     */
    public void onApiCallFailure(Context context, String errorMessage) {
        // The caller's message is shown only when a network is available. Otherwise the connection
        // error string is shown instead.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToastBottom(context, errorMessage);
        } else {
            ToastUtil.showToastBottom(context, R.string.ERROR_CHECK_CONNECTION);
        }
    }

    // Anonymous subclasses are resolved to their superclass for the method lookup; a named
    // nested class keeps its own type
    private Class<?>[] getArgumentTypes(Object... args) {
        Class<?>[] argTypes = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            // An anonymous class that only implements an interface resolves to Object here, so the
            // lookup matches a parameter of type Object.
            if(args[i].getClass().isAnonymousClass()) {
                argTypes[i] = args[i].getClass().getSuperclass();
            } else {
                argTypes[i] = args[i].getClass();
            }
        }

        return argTypes;
    }

    /**
     * Class c is instantiated through its no-argument constructor. A failure there is only
     * printed, and the default gson is kept.
     */
    private void checkForCustomSerializer(Class c) {
        mGson = sDefaultGson;
        try {
            Object obj = c.newInstance();

            // CustomDeserializerModel is checked first, so a model implementing both interfaces
            // takes this branch.
            if (obj instanceof CustomDeserializerModel) {
                mGson = ((CustomDeserializerModel) obj).getGson();
            }
            else if (obj instanceof CustomSerializerModel) {
                mGson = ((CustomSerializerModel) obj).getGson();
            } else {
                mGson = sDefaultGson;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initialize() {
        // DEBUG is read once per construction, so changing it affects only clients created
        // afterwards. Without it, no status check is installed and every code reaches Retrofit.
        if (DEBUG) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);

            for (int validResponse : sDefaultValidResponseCodes) {
                mValidResponseCodes.add(validResponse);
            }

            // Added after the logging interceptor, so the request is still logged when the status
            // check throws.
            httpClient.addInterceptor(sResponseInterceptor);

            // Retrofit rejects a base URL that does not end with '/'.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .client(httpClient.build())
                    .build();
        } else {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .build();
        }
    }

    /**
        Optional callbacks for handling success/failure
        of a asynchronous network request. The type parameter is for callers that name one; the
        methods sit in a plain super-interface, so raw implementations keep these signatures.
     */
    public interface RestCallback<T> extends RestCallbackMethods {}

    public interface RestCallbackMethods {
        /**
            Error when sending a request or when trying
            to deserialize the response.
         */
        void onFailure(Throwable t);

        /**
            Any response that has a non 2xx header,
            header will be in argument

         @see retrofit2.Response
         */
        void onFailure(retrofit2.Response<Object> r);

        /**
            Response that is was successfully deserialized to the
            return object and a 2xx header.
         */
        void onSuccess(retrofit2.Response<Object> r);
    }

    /**
     * An IOException, so OkHttp hands it to the call's failure callback. A 404 reads "call to
     * endpoint <url> returned with code 404 and message Not Found".
     */
    public static class ApiResponseException extends IOException {
        public ApiResponseException(String endpoint, int statusCode, String statusMessage) {
            super(String.format("ApiResponseException: call to endpoint %s returned with code %d and message %s",
                    endpoint,
                    statusCode,
                    statusMessage));
        }
    }
}
