/*
 * Hosts the received clip-art screens and swaps the category and clip-art fragments in one
 * container. onCreate keeps the activity as a static context, gets the shared clip-art store,
 * starts the init task that reloads it, sets up the shared ImageLoader and shows the category
 * fragment. moveToClipArtFragment2 then pushes a clip-art fragment onto the back stack. Back first
 * leaves delete mode. onDestroy releases the fragments, closes the store unless the static
 * keepData flag is set, and finishes any open download activities.
 */
package com.samsung.sec.sketch;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.util.AppFeatureLogger;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

public class ReceivedCategoryActivity extends Activity {
    private static final String TAG = "IS-ReceivedCategoryActivity";
    private ReceivedCategoryFragment mReceivedCategoryFragment = null;
    private ReceivedClipArtFragment mClipArtFragment = null;
    /**
     * Static so that getAppContext can hand out the activity; it is set in onCreate and cleared in
     * onDestroy, so it is null outside that span.
     */
    private static Context mAppcontext = null;
    /**
     * Package-visible because the init task reads it in onPreExecute.
     */
    ClipArtStorage mClipArtManager = null;
    
    public static Context getAppContext() {
        return mAppcontext;
    }
    /**
     * Move to ClipArt Fragment
     */
    public final void moveToClipArtFragment2(final int fetchedCount, final String category) {
        Logger.debug(TAG, "moveToClipArtFragment()" + fetchedCount + "," + false);

        // Pops any earlier clip-art entry together with everything above it (flag 1 is
        // POP_BACK_STACK_INCLUSIVE), so that re-entering leaves a single clip-art fragment on the
        // stack. A pop after state is saved throws IllegalStateException, which is printed and
        // ignored.
        try {
            // re - enter case correct
            getFragmentManager().popBackStack("IdeaSketch_Received_ClipArt", 1);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        final Bundle args = new Bundle();
        args.putInt("index", fetchedCount);
        args.putString("categoryname", category);

        final FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        // A fresh fragment on every call, given the same store as the category fragment.
        mClipArtFragment = new ReceivedClipArtFragment();
        mClipArtFragment.setClipArtManager(mClipArtManager);
        mClipArtFragment.setArguments(args);
        ft.replace(R.id.realtabcontent, mClipArtFragment);
        // A named back-stack entry, so later pops can find it by name.
        ft.addToBackStack("IdeaSketch_Received_ClipArt");
        ft.commit();
    }

	/**
	 * True only when an active network exists and its type is mobile, Wi-Fi or WiMAX; any other
	 * type, such as Ethernet or Bluetooth, counts as unavailable.
	 */
	public final boolean isNetworkAvailable() {
		final ConnectivityManager connManager = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			final NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			if (activeNetwork != null) {
				switch (activeNetwork.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_WIMAX:
					return true;
				default:
					break;
				}
			}
		}
		return false;
	}
	
    /**
     * Move to the received Category Fragment
     */
    
    public final void moveToReceivedCategoryFragment2(){
        Logger.debug(TAG, "moveToReceivedCategoryFragment()");
        // The container is replaced without a back-stack entry, so back from this fragment leaves
        // the activity.
        final FragmentTransaction ftr = getFragmentManager().beginTransaction();
        mReceivedCategoryFragment = new ReceivedCategoryFragment();
        mReceivedCategoryFragment.setCategoryList(mClipArtManager);
        ftr.replace(R.id.realtabcontent, mReceivedCategoryFragment);
        ftr.commit();
    }

    @Override
    public void onBackPressed() {
        // While the clip-art fragment is in selection mode, back only leaves that mode and the
        // activity stays open.
        if ((mClipArtFragment != null) && mClipArtFragment.selectable) {
            mClipArtFragment.exitDeleteMode();
        } else {
            // Server data is reset only when leaving from the visible category list.
            if (mReceivedCategoryFragment != null && mReceivedCategoryFragment.isVisible()) {
                ClipArtStorage.resetServerData();
            }
            super.onBackPressed();
        }

        // Turns off the transition animation in both branches.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Assigned before anything during creation can read getAppContext.
        mAppcontext = this;
        AppUtil.initAppContext(getApplicationContext());

        // DB creation
        mClipArtManager = ClipArtStorage.getInstance(this);
        // The task does all its work in onPreExecute, which runs on this thread inside execute, so
        // the store is refreshed before the next line.
        new ReceivedCategoryInitTask(this).execute(new String[]{null, null, null});

        setContentView(R.layout.activity_ideasketch);
        // On restore, the clip-art entry the system brought back is popped and the pop is run at
        // once, so the screen restarts at the category list added below.
        if (savedInstanceState != null) {
            try {
                // re - enter case correct
                getFragmentManager().popBackStack("IdeaSketch_Received_ClipArt", 1);
                getFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        
		AppFeatureLogger.logFeatureUsage(mAppcontext, "IS00");

        // Create ImageLoader configuration
    	final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mAppcontext)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
    			.build();
    	
    	// Initializes the process-wide loader that the clip-art adapter also uses.
    	ImageLoader.getInstance().init(config);

        // Runs after setContentView so that the fragment container exists.
        moveToReceivedCategoryFragment2();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.debug(TAG, "onCreateOptionsMenu()");
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true);
        return true;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        super.onDestroy();
        if (mReceivedCategoryFragment != null) {
            ClipArtStorage.resetServerData();
            mReceivedCategoryFragment = null;
        }

        if (mClipArtFragment != null) {
            mClipArtFragment.clearState();
            mClipArtFragment = null;
        }

        // The store is kept open while keepData is true, and the init tasks set that flag when
        // they first sync.
        if (mClipArtManager != null && !IdeaSketchActivity.keepData) {
            mClipArtManager.closeDatabase();
            mClipArtManager.removeInstance2();
            mClipArtManager = null;
        }
        // Download screens opened from here are cancelled and finished together with this
        // activity.
        final DownloadListActivity inst = DownloadListActivity.instance;
        if( inst != null ){
           DownloadListActivity.cancelAll();
           inst.finish();
        }
        final CategoryMainActivity cm = CategoryMainActivity.instance;
        if( cm != null ){
            cm.finish();
        }

        if (mAppcontext != null) {
            mAppcontext = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug(TAG, "onOptionsItemSelected()");
        switch (item.getItemId()) {
            // The action-bar up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.debug(TAG, "onPrepareOptionsMenu()");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }
}
