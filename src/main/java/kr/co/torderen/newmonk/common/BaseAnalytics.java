/*
 * Application subclass that sets up app-wide services and shared state when the process starts.
 * onCreate records the single instance for static access, initialises the Kakao and Facebook SDKs,
 * logs app activation and configures the global image loader. Google Analytics trackers are built
 * lazily and cached per tracker name. A static field holds whichever Activity was last registered,
 * and a stack serves as a pending flag for market moves.
 */
package kr.co.torderen.newmonk.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.kakao.auth.KakaoSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

import kr.co.torderen.newmonk.R;
import kr.co.torderen.newmonk.adapter.KakaoSDKAdapter;

public class BaseAnalytics extends MultiDexApplication
{
    private static final String PROPERTY_ID = "UA-XXXXXXXXX-X";
    /**
     * Only its emptiness matters: pushMarket adds an entry and popMarket clears all, so two pushes
     * followed by two pops return true, then false.
     */
    private Stack<Object> mMarketMoveStack = new Stack<>();

    public enum TrackerName
    {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * One tracker per name, created on first request by getTracker and reused afterwards.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public void pushMarket()
    {
        mMarketMoveStack.push(new Object());
    }

    /**
     * Returns true only if at least one push happened since the last successful pop, clearing
     * every pending entry at once.
     */
    public boolean popMarket()
    {
        if( mMarketMoveStack == null )
            return false;

        if( mMarketMoveStack.empty() )
            return false;

        mMarketMoveStack.clear();
        return true;
    }

    private static BaseAnalytics mInstance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before the SDK calls so getGlobalApplicationContext works for any code that runs
        // afterwards.
        mInstance = this;

        KakaoSDK.init(new KakaoSDKAdapter());

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        initImageLoader();
    }

    /**
     * Synchronized so that concurrent first calls for the same name cannot each create and store a
     * separate tracker.
     */
    synchronized public Tracker getTracker(TrackerName trackerName)
    {
        if (!mTrackers.containsKey(trackerName))
        {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;

            // APP_TRACKER uses the property ID, GLOBAL_TRACKER uses its XML config, and every
            // other name, ECOMMERCE_TRACKER here, falls through to the ecommerce XML config.
            if( trackerName == TrackerName.APP_TRACKER)
                tracker = googleAnalytics.newTracker(PROPERTY_ID);

            else
            {
                if (trackerName == TrackerName.GLOBAL_TRACKER)
                    tracker = googleAnalytics.newTracker(R.xml.global_tracker);
                else
                    tracker = googleAnalytics.newTracker(R.xml.ecommerce_tracker);

            }

            mTrackers.put(trackerName, tracker);
        }
        return mTrackers.get(trackerName);
    }

    private void initImageLoader()
    {
        try
        {
            // Builds a path under external storage, for example <root>/<APPCODE>/.temp_tmp, so the
            // disk cache lives outside the app's private cache.
            String cacheDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + CommonGlobal.APPCODE + "/.temp_tmp";

            // Creates the directory tree first so StorageUtils can use the path.
            new File(cacheDirectory).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), cacheDirectory);

            // RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_POWER_OF_2
            // downsamples by factors such as 2 or 4 while decoding.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                    getBaseContext());
            config.defaultDisplayImageOptions(defaultOptions);
            config.diskCache(new UnlimitedDiscCache(cacheDir));
            config.memoryCache(new WeakMemoryCache());
            // Decoded bitmaps are sized for at most 720 by 1280 before going into the memory and
            // disk caches.
            config.memoryCacheExtraOptions(720, 1280);
            config.diskCacheExtraOptions(720, 1280, null);
            ImageLoaderConfiguration configuration = config.build();

            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(configuration);
        }
        catch( Exception ignored) {}
    }

    /**
     * Volatile so a value set on one thread is visible to readers on another.
     */
    private static volatile Activity currentActivity = null;
    public static Activity getCurrentActivity()
    {
        Log.d("TAG", "++ currentActivity : " + ((currentActivity != null)?currentActivity.getClass().getSimpleName():""));
        return currentActivity;
    }
    public static void setCurrentActivity(Activity currentActivity)
    {
        BaseAnalytics.currentActivity = currentActivity;
    }

    public static BaseAnalytics getGlobalApplicationContext()
    {
        // Null until onCreate has run, so calling this earlier throws.
        if(mInstance == null)
        {
            throw new IllegalStateException("this application does not inherit GlobalApplication");
        }
        return mInstance;
    }
}
