/*
 * Search screen where the user handwrites a word on a canvas. The word is recognized and used to
 * find clip art, first locally and then on a server. The screen also lists clip art categories and
 * switches the handwriting language. ScrollTouchHandler arms timeoutTask on each pen lift, and
 * RecognizeTimeoutTask calls runRecognizer, which starts a RecognizerRunnable thread. The
 * recognized text arrives in onResults. Several fields are static and shared with the listener
 * classes (appContext, searchPopup, currentInstance, contentResolver, languageIndex), so their
 * values outlive a single view. onCreate must run before the view code, because layout and dialogs
 * read appContext and dataStore.
 */
package com.samsung.sec.sketch;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.sec.sketch.locale.LocaleHolder;
import com.samsung.sec.sketch.clipart.ClipArtItem;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartLoadListener;
import com.samsung.sec.sketch.handwriting.HwrLanguageManager;
import com.samsung.sec.sketch.handwriting.HwrTextManager;
import com.samsung.sec.sketch.handwriting.RecognizerHolder;
import com.samsung.sec.sketch.handwriting.TextResultCallback;
import com.samsung.sec.sketch.download.CategoryMainActivity;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SearchFragment extends Fragment implements AdapterView.OnItemClickListener, ClipartLoadListener,
        TextResultCallback {
    /**
     * Category display names shared by all instances. onLoaded refills the list only when it is
     * empty or when AppUtil.isCategoryChanged is set. onItemClick reads it by list position, so
     * its order must match the adapter's.
     */
    static final ArrayList categoryNames = new ArrayList();
    /**
     * Set in onCreate when the observer is registered and cleared by unregisterLanguageObserver,
     * which makes repeated unregister calls do nothing.
     */
    public static ContentResolver contentResolver = null;
    /**
     * Position of the current language in HwrLanguageManager's input language list. changeLanguage
     * recomputes or advances it, and setLocale2 reads it when no language is stored.
     */
    private static int languageIndex = 0;

    /**
     * One language selection dialog shared across instances. Several paths create it lazily, and
     * onDestroyView drops it.
     */
    static LanguageSelectionDialog searchPopup = null;
    /**
     * The activity stored as context in onCreate. It is static so that listener classes can reach
     * it, and LanguageSettingObserver fills it if it is null.
     */
    static Context appContext = null;
    /**
     * The fragment whose view was created most recently. The observer and onLoaded use it as the
     * owner of the language dialog.
     */
    static SearchFragment currentInstance = null;
    ArrayList dbEntries;
    public HwrTextManager recognizer;
    SimpleDrawingView canvasView;
    /**
     * The Handler is bound to the thread that constructs the fragment, so onChange is delivered on
     * that thread.
     */
    public final ContentObserver languageObserver = new LanguageSettingObserver(this, new Handler());
    public Button languageButton = null;
    ProgressDialog progressDialog = null;
    private View rootView = null;
    private RelativeLayout searchViewContainer = null;
    private RelativeLayout categoryListContainer = null;
    ScrollView scrollView = null;
    HorizontalScrollView horizontalScrollView = null;
    private RelativeLayout helpContainer = null;
    private TextView categoryTitle = null;
    private View divider = null;
    ClipArtStorage dataStore = null;
    /**
     * Holds the pending timeoutTask, and null means no timer is armed. A touch-down cancels and
     * clears it, and a pen lift replaces it.
     */
    Handler handler = null;
    /**
     * Non-null once a recognition thread has started. runRecognizer will not start another until a
     * touch-down or onResults clears this field.
     */
    Thread recognizerThread = null;
    /**
     * Time of the last touch-down in milliseconds. Zero means no pending writing, and
     * onConfigurationChanged then skips rescheduling the timer.
     */
    long lastTouchTime = 0;
    /**
     * Set when a stroke lasted more than ten seconds. It makes the next timeout report invalid
     * input instead of recognizing.
     */
    boolean timedOut = false;
    TouchListener touchListener = new ScrollTouchHandler(this);
    /**
     * True from the moment a timeout triggers a result until onResults handles it. Only then does
     * onResults clear the canvas, thread and timer.
     */
    boolean recognizing = false;
    /**
     * Follows onPause and onResume. While it is set, timeout work and no-result toasts are
     * skipped.
     */
    boolean paused = false;
    /**
     * A single instance is reused so that removeCallbacks cancels exactly the runnable that was
     * posted.
     */
    final Runnable timeoutTask = new RecognizeTimeoutTask(this);
    ListView categoryList = null;
    ArrayAdapter categoryAdapter = null;

    /**
     * Sizes the canvas container, help area, button bar and category list for the given
     * orientation. In portrait the list sits below the button bar at full window width. In
     * landscape it sits to the end of the button bar and fills the window height below the action
     * bar. It needs the views from onCreateView and appContext.
     */
    private void updateLayoutForOrientation(int orientation) {
        ((IdeaSketchActivity) getActivity()).hideTabs();

        RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) searchViewContainer
                .getLayoutParams();
        RelativeLayout.LayoutParams searchHelpLayoutParams = (RelativeLayout.LayoutParams) helpContainer
                .getLayoutParams();
        RelativeLayout.LayoutParams categoryListParam = (RelativeLayout.LayoutParams) categoryListContainer
                .getLayoutParams();

        RelativeLayout buttonLayout = (RelativeLayout) rootView
                .findViewById(R.id.searchContainerBtn);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) buttonLayout
                .getLayoutParams();

        // language button layout params
        RelativeLayout.LayoutParams btnLP = (RelativeLayout.LayoutParams) languageButton
                .getLayoutParams();
        Point windowSize = AppUtil.getWindowSize(appContext);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            searchHelpLayoutParams.width = windowSize.x;
            // Example: a 1080 px wide window with a 40 px side margin gives a canvas width of 1080
            // - 2*40 = 1000 px.
            searchLayoutParams.width = windowSize.x - 2
                    * appContext.getResources().getDimensionPixelSize(
                    R.dimen.searchCavasSideMargin);
            searchLayoutParams.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.searchPortTopmargin);
            searchLayoutParams.setMarginStart(getResources()
                    .getDimensionPixelSize(R.dimen.searchHelpTextmargin));
            searchLayoutParams.setMarginEnd(getResources()
                    .getDimensionPixelSize(R.dimen.searchHelpTextmargin));
            // Each orientation removes the other orientation's rules, so rotating back and forth
            // does not pile up conflicting rules.
            categoryListParam
                    .removeRule(RelativeLayout.END_OF);
            categoryListParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            categoryListParam
                    .addRule(RelativeLayout.BELOW, R.id.searchContainerBtn);
            categoryListParam.setMarginStart(0);
            categoryListParam.setMarginEnd(0);
            categoryListParam.width = windowSize.x;

            divider.setVisibility(View.GONE);

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int titleHeight = 0;
            searchHelpLayoutParams.width = getResources()
                    .getDimensionPixelSize(R.dimen.searchLandHelpWidth);
            searchLayoutParams.width = getResources().getDimensionPixelSize(
                    R.dimen.searchLandWidth);
            searchLayoutParams.topMargin = getResources()
                    .getDimensionPixelSize(R.dimen.searchLandCanvasTopmargin);
            searchLayoutParams.setMarginStart(getResources()
                    .getDimensionPixelSize(R.dimen.searchPortHelpTextLeftRightmargin));
            // An anchor of 0 clears the BELOW rule that portrait set.
            categoryListParam.addRule(RelativeLayout.BELOW, 0);
            categoryListParam
                    .removeRule(RelativeLayout.ALIGN_PARENT_START);
            categoryListParam
                    .addRule(RelativeLayout.END_OF, R.id.searchContainerBtn);
            categoryListParam.setMarginStart(0);
            categoryListParam.setMarginEnd(0);
            categoryListParam.width = getResources().getDimensionPixelSize(R.dimen.searchLandCategoryWidth);
            // If the action bar size cannot be resolved, titleHeight stays 0 and the list takes
            // the full window height.
            try {
                TypedValue typedValue = new TypedValue();
                getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                titleHeight = getResources().getDimensionPixelSize(
                        typedValue.resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a window 1080 px high with a 112 px action bar gives a list height of 968
            // px.
            categoryListParam.height = windowSize.y - titleHeight;

            divider.setVisibility(View.VISIBLE);
        }

        // Any other orientation value skips both branches, so only these two settings change. In
        // both orientations the button bar takes the help area's width.
        layoutParam.width = searchHelpLayoutParams.width;
        btnLP.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.search_button_bottom_margin);

        // Setting the parameters again makes the views lay out with the changed values.
        searchViewContainer.setLayoutParams(searchLayoutParams);
        helpContainer.setLayoutParams(searchHelpLayoutParams);
        categoryListContainer.setLayoutParams(categoryListParam);
        buttonLayout.setLayoutParams(layoutParam);
        languageButton.setLayoutParams(btnLP);
    }

    private void setRecognizerLanguage(String language) {
        if (recognizer != null) {
            recognizer.setLanguage(language);
        }
    }

    /**
     * True when a canvas exists and holds ink. RecognizeTimeoutTask requires this before it starts
     * recognition.
     */
    boolean isEndWritingAction() {
        Logger.debug("SearchFragment", "isEndWritingAction()");
        return canvasView != null && canvasView.getInk() != null;
    }

    /**
     * Allows only one recognition at a time. It acts only when no thread is recorded and
     * RecognizerHolder.ensureInitialized returns true. It then shows a progress dialog, refreshes
     * the recognizer's language and starts a RecognizerRunnable thread. If initialization fails,
     * nothing runs and the canvas keeps its ink.
     */
    void runRecognizer() {
        if (recognizerThread == null) {
            if (RecognizerHolder.ensureInitialized(appContext)) {
                progressDialog = new ProgressDialog(appContext);
                progressDialog.setMessage(appContext
                        .getString(R.string.string_dialog_recognizing));
                // The dialog is not cancelable, so it stays up until onResults dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                setRecognizerLanguage(HwrLanguageManager
                        .getSelectedTransformLanguage2(appContext));
                recognizerThread = new Thread(new RecognizerRunnable(this));
                recognizerThread.start();
                Logger.debug("SearchFragment", "runRecognizer() started");
            }
        }
    }

    /**
     * Unregisters languageObserver and clears the shared resolver, so a second call does nothing.
     */
    public final synchronized void unregisterLanguageObserver() {
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(this.languageObserver);
            contentResolver = null;
        }
    }

    public final void setDataStore(ClipArtStorage clipartStoreObj) {
        dataStore = clipartStoreObj;
    }

    /**
     * Selects the next handwriting language. With resetIndex, the index is recomputed as the
     * position of the selected language in the input list; otherwise it advances by one. An index
     * past the end wraps to 0. The chosen language is stored and shown on the button. setLocale2
     * runs when there are several languages or the single one differs from the previous selection.
     */
    public final void changeLanguage(boolean resetIndex) {
        String selectedLanguage = HwrLanguageManager
                .getSelectedTransformLanguage2(appContext);
        List inputLnaguages = HwrLanguageManager.getInputLanguages();

        if (resetIndex) {
            languageIndex = 0;
            if (inputLnaguages != null) {
                Iterator iterator = inputLnaguages.iterator();
                while (iterator.hasNext()) {
                    String language = (String) iterator.next();
                    // If the selected language is not in the list, the loop ends with the index
                    // equal to the list size, and the wrap below resets it to 0.
                    if (language.equals(selectedLanguage)) {
                        break;
                    }
                    languageIndex++;
                }
            }
        } else {
            languageIndex++;
        }

        Logger.debug("SearchFragment", "mLanguageButton ONCLICK "
                + languageIndex);
        String[] languages = new String[inputLnaguages.size()];
        inputLnaguages.toArray(languages);

        // Example: with three languages and the index at 2, a click makes it 3, which wraps to 0,
        // the first language.
        if (languageIndex >= inputLnaguages.size()) {
            languageIndex = 0;
        }
        Logger.debug("SearchFragment",
                "mLanguageButton ONCLICK " + languages[languageIndex] + ","
                        + languageIndex);
        HwrLanguageManager.setSelectedTransformLanguage2(appContext,
                languages[languageIndex]);

        if (languageButton != null) {
            languageButton.setText(HwrLanguageManager
                    .getSelectedDisplayName(appContext));
        }

        // With exactly one language that already equals the previous selection, the locale update
        // is skipped.
        if (languages.length > 1
                || (languages.length == 1 && !selectedLanguage
                .equals(languages[languageIndex]))) {
            setLocale2(resetIndex);
        }
    }

    /**
     * Routes recognized text. It first dismisses the progress dialog. When the result comes from a
     * timeout-triggered run, it also clears the thread, timer, canvas and lastTouchTime. It then
     * tries local clip art, then a server search, and otherwise shows a no-result toast.
     */
    @Override
    public final void onResults(String[] result) {
        // Only the first recognition candidate is used; a failed recognition (null) counts as no text.
        String text = result == null ? "" : result[0];
        Logger.debug("SearchFragment", "onResult " + text);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (recognizing) {
            recognizerThread = null;
            recognizing = false;
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
                handler = null;
            }
            Logger.debug("SearchFragment", "clearCanvas()");
            canvasView.clear();
            lastTouchTime = 0;
        }

        // Text shorter than two characters counts as no result, unless LocaleHolder.locale is
        // ko_KR or ja_JP or starts with zh. Example: "a" under en_US gives a toast, while one
        // character under ko_KR goes on to the search. Both toast branches stay silent while
        // paused.
        if (text.length() < 2 && !LocaleHolder.locale.equals("ko_KR")
                && !LocaleHolder.locale.startsWith("zh")
                && !LocaleHolder.locale.equals("ja_JP")) {
            if (!paused) {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.string_toast_no_results) + " : "
                                + text, Toast.LENGTH_SHORT).show();

            }
        } else if (dataStore.filterClipArts(text.toLowerCase())) {
            ((IdeaSketchActivity) getActivity()).showSearchResult(text, false);
        } else if (dataStore.searchToServer(text.toLowerCase())) {
            // A server match is shown only when a network is available; otherwise a no-network
            // toast appears instead of results.
            if (((IdeaSketchActivity) getActivity()).isNetworkAvailable()) {
                ((IdeaSketchActivity) getActivity()).showSearchResult(text, true);
            } else {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.popup_no_network_connection),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (!paused) {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.string_toast_no_results) + " : " + text,
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Recomputes LocaleHolder.locale and the recognizer language from the stored selection. With
     * fromPref, it first rebuilds the input language list and refreshes the clip art storage at
     * the end. Whichever branch runs, LocaleHolder.locale ends as the selected language read after
     * the branches. If no language is stored, the one at languageIndex is stored first.
     */
    public final synchronized void setLocale2(boolean fromPref) {
        String language;

        if (fromPref)
            HwrLanguageManager.buildInputLanguages2(appContext);
        Locale defaultLocale = Locale.getDefault();

        LocaleHolder.locale = HwrLanguageManager.getDefaultLanguage2();
        Logger.debug("SearchFragment", "setLocale() default1"
                + defaultLocale);
        ArrayList inputLanguages;
        if ((language = HwrLanguageManager.getSelectedTransformLanguage2(appContext)) != null) {
            inputLanguages = HwrLanguageManager.getInputLanguages();
            Locale locale;

            for (String locStr : (ArrayList<String>) inputLanguages) {
                // Each entry is split into two letters, a separator and the rest. For example,
                // "en_US" becomes Locale("en", "US").
                locale = new Locale(locStr.substring(0, 2),
                        locStr.substring(3));
                String disp = locale.getDisplayName(locale);
                String upperCased = disp.substring(0, 1).toUpperCase()
                        + disp.substring(1, disp.length());
                // Compares the locale's own display name, with its first letter uppercased,
                // against the selection, ignoring case.
                if (upperCased.equalsIgnoreCase(language)) {
                    LocaleHolder.locale = locale.toString();
                    AppUtil.isLanguageMatched = true;
                    break;
                }
                // Reset after each entry that does not match, so the flag ends true only when some
                // entry matched. With an empty list it keeps its previous value.
                AppUtil.isLanguageMatched = false;
            }

            Logger.debug("SearchFragment", "setLocale() HANDWRITING_LANGUAGE"
                    + LocaleHolder.locale);
        } else {
            inputLanguages = HwrLanguageManager.getInputLanguages();
            HwrLanguageManager.setSelectedTransformLanguage2(appContext,
                    (String) inputLanguages.get(languageIndex));

            AppUtil.isLanguageMatched = false;
            Logger.debug(
                    "SearchFragment",
                    "setLocale() PREF_INPUT_LANGUAGE_CURRENT"
                            + (String) inputLanguages.get(languageIndex));
        }
        language = HwrLanguageManager.getSelectedTransformLanguage2(appContext);
        LocaleHolder.locale = language;
        setRecognizerLanguage(language);

        if (fromPref) {
            dataStore.updateStorage2();
        }

        Logger.debug("SearchFragment", "setLocale() end2" + LocaleHolder.locale);
    }

    /**
     * Load callback from dataStore, which registered this fragment as a listener. It rebuilds the
     * category names when they are empty or flagged as changed, and it creates the language dialog
     * if none exists.
     */
    @Override
    public final void onLoaded() {
        Logger.debug("SearchFragment", "onFinishDBRefresh ");
        if (AppUtil.isCategoryChanged) {
            AppUtil.isCategoryChanged = false;
            categoryNames.clear();
        }

        // The names are built only when the list is empty, which happens once unless
        // isCategoryChanged clears them. Items without a localized name are skipped.
        if (categoryNames.size() == 0) {
            IdeaSketchActivity activity = (IdeaSketchActivity) getActivity();
            // Without an attached activity the list is left as it is and filled on a later load.
            if (activity != null) {
                dbEntries = dataStore.getServerClipArts();
                if (dbEntries != null && dbEntries.size() != 0) {
                    for (ClipArtItem item : (ArrayList<ClipArtItem>) dbEntries) {
                        if (item.localizedName != null) {
                            categoryNames.add(AppUtil
                                    .capitalize(item.localizedName));
                        }
                    }

                    if (categoryNames.size() != 0) {
                        this.categoryAdapter = new ArrayAdapter(getActivity(),
                                R.layout.list_item, categoryNames);
                        categoryList.setAdapter(categoryAdapter);
                    }
                }
            }
        }

        // Creates the dialog only when none exists and the current instance is visible; the dialog
        // is not shown.
        if (searchPopup == null && SearchFragment.currentInstance.isVisible()) {
            searchPopup = new LanguageSelectionDialog(appContext,
                    SearchFragment.currentInstance, false);
        }
    }

    /**
     * Lays the screen out again after rotation. If writing is pending (lastTouchTime > 0),
     * ScrollBackTask re-arms timeoutTask 30 ms later, after the new layout.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        updateLayoutForOrientation(newConfig.orientation);
        if (lastTouchTime > 0) {
            new Handler().postDelayed(new ScrollBackTask(this), 30);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the static appContext and uses the shared ClipArtStorage unless setDataStore supplied
     * one, then registers as its listener. It initializes the pen SDK, creates the recognizer,
     * starts SearchInitAsyncTask, and watches the handwriting_language_list system setting,
     * including descendant URIs, with languageObserver.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Logger.debug("SearchFragment", "onCreate()");
        super.onCreate(bundle);
        appContext = getActivity();
        if (dataStore == null) {
            dataStore = ClipArtStorage.getInstance(appContext);
        }

        dataStore.addListener(this);

        Logger.debug("SearchFragment", "sPeninitialize()");
        Spen spenObj = new Spen();
        // A failed pen SDK initialization is only printed, and creation continues.
        try {
            spenObj.initialize(getActivity(), 10);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        recognizer = new HwrTextManager(appContext);
        recognizer.setCallback(this);
        recognizer.setLanguage(HwrLanguageManager.getSelectedTransformLanguage2(appContext));

        new SearchInitAsyncTask(this, (byte) 0).execute(new String[]{null, null, null});

        contentResolver = getActivity().getContentResolver();
        contentResolver
                .registerContentObserver(
                        android.provider.Settings.System
                                .getUriFor("handwriting_language_list"), true,
                        this.languageObserver);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.debug("SearchFragment", "onCreateOptionsMenu()");
        inflater.inflate(R.menu.actionbar_search, menu);
        getActivity().getActionBar().setTitle(R.string.app_name);
    }

    /**
     * Builds the view. It adds a new drawing canvas wired to touchListener, hooks up the category
     * list and the language button, applies the current orientation's layout, and reuses any
     * category names already loaded.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Logger.debug("SearchFragment", "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_search, null);
        // Set first, so that later dialogs and onLoaded refer to the fragment that owns this view.
        SearchFragment.currentInstance = this;
        searchViewContainer = (RelativeLayout) rootView
                .findViewById(R.id.search_view_container);

        canvasView = new SimpleDrawingView(getActivity());
        searchViewContainer.addView(canvasView);
        // register touch listener
        canvasView.setListener(touchListener);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        horizontalScrollView = (HorizontalScrollView) rootView
                .findViewById(R.id.horizontal_scrollview);

        categoryListContainer = (RelativeLayout) rootView
                .findViewById(R.id.search_categorylist);

        categoryList = (ListView) rootView.findViewById(R.id.category_list);
        categoryList.setOnItemClickListener(this);

        helpContainer = (RelativeLayout) rootView
                .findViewById(R.id.search_help_container);
        categoryTitle = (TextView) rootView.findViewById(R.id.category_title);
        divider = rootView.findViewById(R.id.search_divider);

        categoryList.setOnTouchListener(new ListTouchListener(this));

        setHasOptionsMenu(true);
        languageButton = (Button) rootView.findViewById(R.id.btn_input_language);
        languageButton.setText(HwrLanguageManager
                .getSelectedDisplayName(appContext));
        languageButton.bringToFront();
        languageButton.setOnClickListener(new LanguageButtonClickListener(
                this));
        languageButton
                .setOnLongClickListener(new LanguageButtonLongClickListener(
                        this));

        updateLayoutForOrientation(getResources().getConfiguration().orientation);

        // onLoaded does not refill a list that is already filled, so when names exist from an
        // earlier load the adapter is rebuilt here.
        if (categoryNames.size() != 0) {
            this.categoryAdapter = new ArrayAdapter(getActivity(),
                    R.layout.list_item, categoryNames);
            categoryList.setAdapter(categoryAdapter);
        }

        // Removing before adding keeps one registration on top of the one made in onCreate.
        if (dataStore != null) {
            dataStore.removeListener(this);
            dataStore.addListener(this);
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.close();
        }
    }

    /**
     * Drops view references and cancels the pending timer, so a delayed timeoutTask cannot reach
     * the removed canvas. It also forgets the shared dialog and unregisters from dataStore. The
     * recognizer is kept until onDestroy closes it.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.debug("SearchFragment", "onDestroyView()");
        searchViewContainer.removeView(canvasView);
        canvasView = null;
        searchViewContainer = null;
        if (searchPopup != null) {
            searchPopup = null;
        }
        if (categoryList != null) {
            categoryList.setOnItemClickListener(null);
            categoryList.setOnTouchListener(null);
            categoryList = null;
        }

        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler = null;
        }

        if (languageButton != null) {
            languageButton.setOnClickListener(null);
            languageButton = null;
        }
        if (dataStore != null) {
            dataStore.removeListener(this);
        }
    }

    /**
     * position indexes categoryNames, the same list the adapter was built from.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {
        CreateFragment.isSaving = false;
        ((IdeaSketchActivity) getActivity()).showClipArtFragment(position,
                (String) categoryNames.get(position), true);

    }

    /**
     * Create opens the create screen with empty arguments. Download opens CategoryMainActivity
     * only when a network is available and otherwise shows a toast. The super result is returned
     * for every item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_menu_create:
                ((IdeaSketchActivity) getActivity()).showCreateFragment(null, 0, 0, 0);
                break;

            case R.id.actionbar_menu_download:
                if (((IdeaSketchActivity) getActivity()).isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(),
                            CategoryMainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.popup_no_network_connection),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug("SearchFragment", "onPause()");
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug("SearchFragment", "onResume()");
        paused = false;
    }
}
