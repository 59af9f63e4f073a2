package com.samsung.sec.sketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ActionMenuView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.download.DownloadListActivity;
import com.samsung.sec.sketch.download.DownloadListFragment;
import com.samsung.sec.sketch.handwriting.RecognizerHolder;
import com.samsung.sec.sketch.util.AppFeatureLogger;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;
import com.samsung.sec.sketch.util.PermissionHelper;
import com.samsung.sec.sketch.util.TabViewFactory;

public class IdeaSketchActivity extends Activity {
	/**
	 * IsBroadcastReceiver sets this on a locale change while the activity exists. onCreate then
	 * reuses the fragment already in place and clears the flag.
	 */
	public static boolean recreating = false;
	private static boolean created = false;
	private static Context appContext = null;
	/**
	 * When true, onDestroy leaves the presenter's database open and keeps its instance.
	 */
	public static boolean keepData = false;
	/**
	 * When true, the store syncs the server catalogue into its local copy.
	 */
	public static boolean serverSyncEnabled = true;

	private SearchFragment searchFragment = null;
	private CreateFragment createFragment = null;
	private ClipArtFragment clipArtFragment = null;
	private ResultOfOfflineFragment offlineFragment = null;
	DownloadListFragment onlineFragment = null;
	ClipArtStorage presenter = null;
	private TabWidget tabWidget = null;
	TabHost tabHost = null;
	private View tabLine = null;
	String query = null;
	public Bitmap bitmap = null;
	/**
	 * showCreateFragment overwrites this with the bitmap width, and originY with its height.
	 */
	public int originX = FragmentTransaction.TRANSIT_UNSET;
	/**
	 * This is the tab index showTabs selects: 0 is the device tab and 1 is the online tab.
	 */
	public int initialTab = 0;
	public int originY = 0;

	View.OnClickListener tabClickListener = new TabClickListener(this);
	TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
	View actionBarView;
	private BroadcastReceiver finishReceiver;
	private ViewTreeObserver layoutObserver;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	private static View createTabView(final Context context, final String text) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.tabs_bg, null);
		final TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * Replace the overflow icon of the action bar menu with a drawable that uses the menu text paint.
	 */
	static void updateOverflowIcon(IdeaSketchActivity activity) {
		// The platform action bar is looked up by its "action_bar" id in the "android" package,
		// then cached in actionBarView.
		if (activity.actionBarView == null) {
			activity.actionBarView = activity.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
		}
		ViewGroup actionBar = (ViewGroup) activity.actionBarView;
		if (actionBar.getChildCount() > 0) {
			// Children are walked from the end. The first ActionMenuView found ends the method,
			// whether or not its icon was replaced.
			for (int index = actionBar.getChildCount() - 1; index >= 0; index--) {
				View child = actionBar.getChildAt(index);
				if (child instanceof ActionMenuView) {
					ActionMenuView menuView = (ActionMenuView) child;
					int menuChildCount = menuView.getChildCount();
					// The last menu child, when it is an ImageView, is treated as the overflow
					// button.
					if (menuChildCount > 0 && menuView.getChildAt(menuChildCount - 1) instanceof ImageView) {
						View firstChild;
						TextPaint paint;
						// The paint is borrowed from the first menu item when that item is a
						// TextView, so the icon matches the menu text. Otherwise it comes from a
						// throwaway TextView styled as an action bar menu.
						if (menuChildCount > 1 && (firstChild = menuView.getChildAt(0)) instanceof TextView) {
							paint = ((TextView) firstChild).getPaint();
						} else {
							paint = null;
						}
						View lastChild = menuView.getChildAt(menuChildCount - 1);
						if (lastChild instanceof ImageView) {
							OverflowMoreDrawable drawable = new OverflowMoreDrawable(activity.getResources());
							if (paint == null) {
								TextView textView = new TextView(activity);
								textView.setTextAppearance(android.R.style.TextAppearance_DeviceDefault_Widget_ActionBar_Menu);
								paint = textView.getPaint();
							}
							drawable.applyPaint(paint);
							((ImageView) lastChild).setImageDrawable(drawable);
							return;
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * Replace the current fragment with ResultOfOfflineFragment.
	 * 
	 * @param query the search text passed to the fragment.
	 */
	final void showOfflineResult(String query) {
		Logger.debug("IS-IdeaSketchActivity", "moveToResultOfOfflineFragment()-1,"+query);

		// Kill the downloads.
		if (onlineFragment != null && !onlineFragment.pendingDownloads.isEmpty()) {
			DownloadListFragment.cancelDownloads();
			onlineFragment.pendingDownloads.clear();
		}

		// Clear the back stack.
		try {
			// The pops are queued, not run at once, and each removes its named entry and
			// everything above it. Once state has been saved they throw IllegalStateException,
			// which is only logged here.
			this.getFragmentManager().popBackStack("IdeaSketch_Create", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			this.getFragmentManager().popBackStack("IdeaSketch_ClipArt", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			this.getFragmentManager().popBackStack("IdeaSketch_Online", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// Arguments for the result fragment.
		Bundle bundle = new Bundle();
		// The "index" argument is -1 here and -2 for the online lists of showOnlineResult and
		// showSearchResult.
		bundle.putInt("index", -1);
		bundle.putString("result", query);

		// Run the transaction to replace fragment.
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		offlineFragment = new ResultOfOfflineFragment();
		offlineFragment.setClipArtManager(presenter);
		offlineFragment.setArguments(bundle);
		transaction.replace(R.id.realtabcontent, offlineFragment);
		// popBackStack calls elsewhere in this class find this entry by this exact name.
		transaction.addToBackStack("IdeaSketch_Offline");
		transaction.commit();
	}

	public static boolean isCreated() {
		return created;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Replace the current fragment with DownloadListFragment.
	 * 
	 * @param query the search text passed to the fragment.
	 */
	private void showOnlineResult(String query) {
		Logger.debug("IS-IdeaSketchActivity", "moveToResultOfOnlineFragment()-2,"+query);
		// Arguments for the result fragment.
		Bundle args = new Bundle();
		args.putInt("index", -2);
		args.putString("result", query);
		// Run the transaction to replace fragment.
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		onlineFragment = new DownloadListFragment();
		onlineFragment.setCallback(presenter);
		onlineFragment.setArguments(args);
		transaction.replace(R.id.realtabcontent, onlineFragment);
		transaction.addToBackStack("IdeaSketch_Online");
		transaction.commit();
	}

	/**
	 * Replace the current fragment with SearchFragment.
	 */
	private void returnToSearch() {
		// If searchFragment is null, the top entry is popped and a new search fragment is created.
		// Otherwise the existing one is reused, and only the first non-null fragment among clip
		// art, offline and online is removed.
		final FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		if (searchFragment == null) {
			this.getFragmentManager().popBackStack();
			openSearchFragment();
		} else {
			transaction.replace(R.id.realtabcontent, searchFragment);
			if (clipArtFragment != null) {
				transaction.remove(clipArtFragment);
			} else if (offlineFragment != null) {
				transaction.remove(offlineFragment);
			} else if (onlineFragment != null) {
				transaction.remove(onlineFragment);
			}

			try {
				this.getFragmentManager().popBackStack("IdeaSketch_ClipArt", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				this.getFragmentManager().popBackStack("IdeaSketch_Offline", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				this.getFragmentManager().popBackStack("IdeaSketch_Online", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// The commit is queued after the pops, so the replacement runs once the named entries
			// are gone.
			transaction.commit();
		}
	}

	/**
	 * Replace the current fragment with SearchFragment.
	 */
	private void openSearchFragment() {
		Logger.debug("IS-IdeaSketchActivity", "moveToSearchFragment()");
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		// This transaction is never added to the back stack, so the search fragment is the base
		// the other screens return to.
		searchFragment = new SearchFragment();
		searchFragment.setDataStore(presenter);
		transaction.replace(R.id.realtabcontent, searchFragment);
		transaction.commit();
	}

	/**
	 * Begin online search from the SearchFragment.
	 */
	final void searchOnline() {
		if (isNetworkAvailable()) {
			// The query is sent in lower case. If there is no query or searchToServer returns
			// false, the online list still opens, with a null query.
			if (query != null && presenter.searchToServer(query.toLowerCase())) {
				showOnlineResult(query);
			} else {
				showOnlineResult(null);
			}
		} else {
			// Without a network, the tab is switched back to the device tab and a toast is shown.
			tabHost.setCurrentTab(0);
			Toast.makeText(appContext, getString(R.string.popup_no_network_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replace the current fragment with ClipArtFragment.
	 * 
	 * @param index This is the ClipArt index selected from the previous fragment.
	 * @param query the search text passed to the fragment.
	 * @param flag only written to the log.
	 */
	public final void showClipArtFragment(int index, String query, boolean flag) {
		Logger.debug("IS-IdeaSketchActivity", "moveToClipArtFragment()"+index+","+query+","+flag);

		// Clear the back stack.
		try {
			this.getFragmentManager().popBackStack("IdeaSketch_Create", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			this.getFragmentManager().popBackStack("IdeaSketch_ClipArt", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			this.getFragmentManager().popBackStack("IdeaSketch_Offline", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			this.getFragmentManager().popBackStack("IdeaSketch_Online", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// Arguments for the clip art fragment.
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("result", query);

		// Run the transaction to replace fragment.
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		clipArtFragment = new ClipArtFragment();
		clipArtFragment.setClipArtManager(presenter);
		clipArtFragment.setArguments(bundle);
		transaction.replace(R.id.realtabcontent, clipArtFragment);
		transaction.addToBackStack("IdeaSketch_ClipArt");
		transaction.commit();
	}

	/**
	 * Replace the current fragment with CreateFragment.
	 * 
	 * @param bitmap This incoming bitmap is set for Fragment to share the data.
	 * @param width set the width of incoming bitmap.
	 * @param height set the height of incoming bitmap.
	 * @param index index used by Create Fragment.
	 */
	public final void showCreateFragment(Bitmap bitmap, int width, int height, int index) {
		Logger.debug("IS-IdeaSketchActivity", "moveToCreateFragment() "+ this.bitmap +","+bitmap+","+width+","+height+","+index);

		// The action bar is hidden while creating. It is not shown again here.
		getActionBar().hide();

		// Set necessary data for initialisation of the CreateFragment.
		this.bitmap = bitmap;
		originX = width;
		originY = height;

		if (createFragment != null) {
			createFragment = null;
		}

		// Var to hold the Bundle() to be manipulated...
		final Bundle arguments = new Bundle();

		arguments.putInt("index", index);

		// Begin replace fragment.
		final FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		createFragment = new CreateFragment();
		createFragment.setClipArtManager(presenter);
		createFragment.setArguments(arguments);
		transaction.replace(R.id.realtabcontent, createFragment);
		transaction.addToBackStack("IdeaSketch_Create");
		transaction.commit();
	}

	/**
	 * Show the search result.
	 * offlineFragment, onlineFragment initialised in this function.
	 * 
	 * @param str used to find containing string by search fragment.
	 * @param showOnline when true, the online result is added on top of the offline result.
	 */
	public final void showSearchResult(String str, boolean showOnline) {
		query = str;

		// The offline result is committed first and the online list goes above it, so both sit in
		// the back stack with the online tab selected.
		if (showOnline) {
			// Set the initial tab to show when adding to the BackStack.
			initialTab = 1;
			String string = query;

			// Kill the downloads.
			if (onlineFragment != null && !onlineFragment.pendingDownloads.isEmpty()) {
				DownloadListFragment.cancelDownloads();
				onlineFragment.pendingDownloads.clear();
			}

			try {
				// Only the Create and ClipArt entries are popped here. Earlier Offline and Online
				// entries stay on the stack.
				this.getFragmentManager().popBackStack("IdeaSketch_Create", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				this.getFragmentManager().popBackStack("IdeaSketch_ClipArt", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// Arguments for the result fragments.
			Bundle bundle = new Bundle();
			bundle.putInt("index", -1);
			bundle.putString("result", string);

			// Run the transaction to replace fragment.
			FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
			offlineFragment = new ResultOfOfflineFragment();
			offlineFragment.setClipArtManager(presenter);
			offlineFragment.setArguments(bundle);
			transaction.addToBackStack("IdeaSketch_Offline");
			transaction.replace(R.id.realtabcontent, offlineFragment);
			transaction.commit();

			bundle = new Bundle(bundle);
			bundle.putInt("index", -2);
			FragmentTransaction transaction3 = this.getFragmentManager().beginTransaction();
			onlineFragment = new DownloadListFragment();
			onlineFragment.setCallback(presenter);
			onlineFragment.setArguments(bundle);
			transaction3.replace(R.id.realtabcontent, onlineFragment);
			transaction3.addToBackStack("IdeaSketch_Online");
			transaction3.commit();

		} else {
			initialTab = 0;
			this.showOfflineResult(query);
		}
	}

	/**
	 * Hide the tab widget and tab line.
	 */
	public final void hideTabs() {
		if (tabWidget.getVisibility() == View.VISIBLE) {
			// clearAllTabs removes both tabs, so showTabs must add them again. The visibility
			// checks let each method run repeatedly with no effect.
			tabHost.clearAllTabs();
			tabWidget.setVisibility(View.GONE);
		}

		if (tabLine.getVisibility() == View.VISIBLE) {
			tabLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Show the tab widget and tab line.
	 */
	public final void showTabs() {

		// Make the tab line visible.
		if (tabLine.getVisibility() == View.GONE) {
			tabLine.setVisibility(View.VISIBLE);
		}

		// Add the tabs and the lines to the TabBar.
		if (tabWidget.getVisibility() == View.GONE) {
			tabWidget.setVisibility(View.VISIBLE);
			// setup() is required before adding tabs to a TabHost found by id. The tab change
			// listener is set first, so it also sees the initialTab switch.
			tabHost.setup();
			tabHost.setOnTabChangedListener(tabChangeListener);

			//Add the device tab.
			TabHost.TabSpec device_spec = tabHost.newTabSpec("device");
			View deviceTabContent = createTabView(tabHost.getContext(), getString(R.string.string_tab_device));
			device_spec.setIndicator(deviceTabContent);
			device_spec.setContent(new TabViewFactory(getBaseContext()));
			tabHost.addTab(device_spec);	
			// Child 0 is the device tab and child 1 is the online tab. searchOnline and
			// onRequestPermissionsResult select tabs by these indices.
			tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tabhost_bg);

			//Add the online tab.
			TabHost.TabSpec online_spec = tabHost.newTabSpec("online");
			View onlineTabContent = createTabView(tabHost.getContext(), getString(R.string.string_tab_online));
			online_spec.setIndicator(onlineTabContent);
			online_spec.setContent(new TabViewFactory(getBaseContext()));
			tabHost.addTab(online_spec);	
			tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tabhost_bg);

			tabHost.setCurrentTab(initialTab);

			tabWidget.getChildAt(0).setOnClickListener(tabClickListener);
			tabWidget.getChildAt(1).setOnClickListener(tabClickListener);
		}
	}

	/**
	 * Returns true of there is an available network.
	 */
	public final boolean isNetworkAvailable() {
		NetworkInfo info;

		// ConnectivityManager has the info about the state of the network.
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network the method returns false. Only mobile, WiMAX and Wi-Fi
		// connections count; any other type also returns false.
		if (manager.getActiveNetworkInfo() != null) { 
			info = manager.getActiveNetworkInfo();
		} else {
			return false;
		}

		if (info != null) {
			switch (info.getType())	{
			case android.net.ConnectivityManager.TYPE_MOBILE:
				//mobile
				return true;
			case android.net.ConnectivityManager.TYPE_WIMAX:
				//WIMAX
				return true;
			case android.net.ConnectivityManager.TYPE_WIFI:
				//Wifi
				return true;
			default:
				break;
			}
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		// Leave delete mode first; otherwise confirm stopping downloads before returning to the search.
		Logger.debug("IS-IdeaSketchActivity", "onBackPressed()");

		if (clipArtFragment != null && clipArtFragment.deleteMode) {
			clipArtFragment.exitDeleteMode();

		} else if (offlineFragment != null && offlineFragment.deleteMode) {
			offlineFragment.exitDeleteMode();

		} else {
			if (searchFragment != null && searchFragment.isVisible()) {
				// Server data is reset whenever the search fragment is visible, including when
				// back then leaves the activity.
				ClipArtStorage.resetServerData();
			}

			if (createFragment != null && createFragment.isVisible()) {
				createFragment.cancelCreate();
			} else if (clipArtFragment != null && clipArtFragment.isDeleting()) {
				// Ignore back while the clip art fragment is deleting.
			} else if ((onlineFragment != null && onlineFragment.isVisible()) || 
					(offlineFragment != null && offlineFragment.isVisible())) {

				// Check if the current Fragment is Downloading.
				if ((onlineFragment != null && onlineFragment.isVisible())
						&& !onlineFragment.pendingDownloads.isEmpty()) {

					// Back itself does nothing more here; what happens next depends on the dialog
					// button chosen.
					AlertDialog dialog = new AlertDialog.Builder(this)					
					.setTitle(R.string.download)
					.setMessage(R.string.download_stop_question)
					.setPositiveButton(R.string.ok, new ClearAndExitClickListener(this))
					.setNegativeButton(R.string.string_cancel, new EmptyClickListener(this))
					.create();
					dialog.show();
				}else {
					returnToSearch();
				}
			} else {				
				// This runs only when none of the fragments above is visible, so the default back
				// handling pops the stack or finishes the activity.
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		Logger.debug("IS-IdeaSketchActivity", "onCreate()");
		// appContext is assigned before super.onCreate, so getAppContext returns this activity
		// from the start. onDestroy clears it.
		appContext = this;
		super.onCreate(savedInstanceState);
		AppUtil.initAppContext(appContext.getApplicationContext());

		// Set up the reciever for detecting finish action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.samsung.android.snote.control.ui.note.NoteActivity.finish");

		if (this.finishReceiver == null) {
			this.finishReceiver = new FinishReceiver(this);
		}

		// This registration is paired with unregisterReceiver in onDestroy.
		this.registerReceiver(this.finishReceiver, intentFilter);

		// Initialise presenter object.
		presenter = ClipArtStorage.getInstance(appContext);

		RecognizerHolder.initialize(this);

		// Set up the activity layout
		new IdeaSketchInitTask(this).execute(new String[] { null, null, null });
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_ideasketch);

		// Store references to the TabWidget and TabHost and lonely Line.
		tabWidget = (TabWidget)this.findViewById(android.R.id.tabs);
		tabHost = (TabHost)this.findViewById(android.R.id.tabhost);
		tabLine = this.findViewById(R.id.tabline);

		if (savedInstanceState != null) {
			try {
				this.getFragmentManager().popBackStack("IdeaSketch_Create", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				this.getFragmentManager().popBackStack("IdeaSketch_ClipArt", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				this.getFragmentManager().popBackStack("IdeaSketch_Offline", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				this.getFragmentManager().popBackStack("IdeaSketch_Online", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// On restore, the queued pops run at once, so restored screens are gone before the
				// search fragment is set up below.
				this.getFragmentManager().executePendingTransactions();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		Logger.debug("IS-IdeaSketchActivity", "onCreate() "+ recreating);
		AppFeatureLogger.logFeatureUsage(appContext, "IS00");

		// Set up Universal Image Loader.
		ImageLoaderConfiguration ilConfig = new ImageLoaderConfiguration.Builder(appContext).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();

		ImageLoader.getInstance().init(ilConfig);

		// Observe layout changes of the system action bar.
		int actionBarResId = Resources.getSystem().getIdentifier("action_bar", "id", "android");
		actionBarView = this.findViewById(actionBarResId);

		// The listener is removed again in onDestroy.
		layoutObserver = actionBarView.getViewTreeObserver();
		layoutListener = new ActivityLayoutListener(this);
		layoutObserver.addOnGlobalLayoutListener(layoutListener);

		// Create or replace fragments.
		if (!recreating) {
			this.openSearchFragment();
		} else {
			recreating = false;
			// After a locale-triggered recreate, the fragment in realtabcontent is reused as the
			// search fragment instead of opening a new one.
			if (searchFragment == null) {
				searchFragment = (SearchFragment) this.getFragmentManager().findFragmentById(R.id.realtabcontent);
			}
		}

		// This is set last. IsBroadcastReceiver acts on locale changes only while it is true.
		created = true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Logger.debug("IS-IdeaSketchActivity", "onCreateOptionsMenu()");

		getActionBar().setDisplayShowHomeEnabled(false);
		// The home button shows as "up", and onOptionsItemSelected routes it to onBackPressed.
		getActionBar().setDisplayHomeAsUpEnabled(true);

	
		getActionBar().setDisplayShowTitleEnabled(true);

		return true;
	}

	@Override
	public void onDestroy() {
		Logger.debug("IS-IdeaSketchActivity", "onDestroy()");
		super.onDestroy();

		if (tabChangeListener != null && tabHost != null) {
			tabHost.setOnTabChangedListener(null);
		}

		// Release the search fragment, the database and the bitmap data.
		if (searchFragment != null) {
			ClipArtStorage.resetServerData();

			searchFragment.unregisterLanguageObserver();
			searchFragment = null;
		}

		bitmap = null;

		createFragment = null;
		if (clipArtFragment != null) {
			clipArtFragment.releaseResources();
			clipArtFragment = null;
		}

		if (presenter != null && !keepData) {
			presenter.closeDatabase();
			presenter.removeInstance2();
			presenter = null;
		}

		created = false;

		// This static flag would otherwise carry over into the next activity instance.
		CreateFragment.isSaving = false;

		DownloadListActivity downloadlist = DownloadListActivity.instance;
		if (downloadlist != null) {
			DownloadListActivity.cancelAll();
			downloadlist.finish();
		}

		CategoryMainActivity categorymain = CategoryMainActivity.instance;
		if (categorymain != null) {
			categorymain.finish();
		}

		// Set context reference to null.
		if (appContext != null) {
			appContext = null;
		}

		if (finishReceiver != null) {
			this.unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}

		// Remove the action bar layout listener.
		final ViewTreeObserver listener = this.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android")).getViewTreeObserver();
		layoutObserver = listener;
		layoutObserver.removeOnGlobalLayoutListener(layoutListener);

		Logger.debug("IS-IdeaSketchActivity", "onDestroy() - resolver "+SearchFragment.contentResolver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) { 
		Logger.debug("IS-IdeaSketchActivity", "onOptionsItemSelected()");

		switch (item.getItemId()) {
		case R.id.actionbar_menu_search:
			// Return to the search fragment.
			this.returnToSearch();
			break;
		case android.R.id.home:
				this.onBackPressed();
			break;
		default:
			break;
		}

		// super is called after the item is handled, and its result is returned in every case.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Logger.debug("IS-IdeaSketchActivity", "onPrepareOptionsMenu()");

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An interrupted request delivers empty arrays.
		if (permissions.length == 0 || grantResults.length == 0) {
			return;
		}

		Logger.debug("IS-IdeaSketchActivity", "onRequestPermissionsResult() : "+requestCode+", "+permissions[0]+", "+grantResults[0]);

		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			switch (requestCode) {
				// Request code 1 is the online search: the online tab is selected before
				// searching. Only the first permission's result is considered.
				case 1:
					// Permission for the online search.
					tabHost.setCurrentTab(1);
					this.searchOnline();
					break;
				default:
					break;
			}
		} else {

			// The denial dialog appears only when the system would not show a rationale. Otherwise
			// nothing happens, so the permission can be requested again.
			if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {

				// 사용자가 다시 묻지 않음 선택한 것임.
				PermissionHelper.showPermissionDeniedDialog(this, permissions[0]);
			}
		}

	}

	@Override
	public void onResume() {
		Logger.debug("IS-IdeaSketchActivity", "onResume()");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		Logger.debug("IS-IdeaSketchActivity", "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

}
