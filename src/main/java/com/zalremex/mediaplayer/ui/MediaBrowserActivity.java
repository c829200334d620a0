/*
 * Hosts the home screen: a ViewPager of media browser fragments from
 * MediaBrowserViewsPagerAdapter, linked to a TabLayout that shows each view's icon. onCreate
 * builds the pager and tabs, then opens the view last stored in preferences. Every page selection
 * goes through handleTabChangedEvent, which records the selected view, stores it, refreshes menu
 * visibility and title, and logs navigation. onResume logs an app start, refreshes the menu and
 * may show one intro screen, and anIntroAlreadyDisplayed stops later resumes from showing another.
 * Menu clicks and activity results are passed to the adapter's active fragment, and dismissed
 * dialogs are routed by their tag.
 */
package com.zalremex.mediaplayer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.AppConstants;
import com.zalremex.mediaplayer.BaseAppActivity;
import com.zalremex.mediaplayer.PrefsManager;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.RuntimeEnvironment;
import com.zalremex.mediaplayer.analytics.AnalyticsUtils;
import com.zalremex.mediaplayer.appintro.AppIntroUtils;
import com.zalremex.mediaplayer.apprating.AppRating;
import com.zalremex.mediaplayer.apprating.AppRatingUtils;
import com.zalremex.mediaplayer.pro.licence.UpgradeToProUtils;
import com.zalremex.mediaplayer.pro.trial.ProTrialManager;
import com.zalremex.mediaplayer.pro.trial.ProTrialUtils;
import com.zalremex.mediaplayer.whatsnew.WhatsNewUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;

import org.apache.commons.lang3.ObjectUtils;

public class MediaBrowserActivity extends BaseAppActivity implements DialogEventListener {
  public static final String SAVED_SELECTED_VIEW = "selectedView";
  /**
   * Boolean intent extra. When true, onResume shows none of the intro, what's-new, trial or rating
   * screens for this launch.
   */
  public static final String     SKIP_INTROS_EXTRA         = AppUtils.qualify("skipIntros");
  private ViewPager mediaViews;

  private MediaBrowserViewsPagerAdapter mediaViewsAdapter;
  private TabLayout tabs;
  /**
   * Null until the first handleTabChangedEvent. onSaveInstanceState, the isOn... checks and
   * analyticsScreenName all read it.
   */
  private MediaBrowserView selectedMediaBrowserView;
  /**
   * Holds the result of the intro chain, so it becomes true only once an intro has shown. It is
   * not written to the saved state, so a recreated activity starts at false again.
   */
  private boolean anIntroAlreadyDisplayed = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_media_browser);

    tabs = (TabLayout) findViewById(R.id.mediaBrowserTabs);

    // The order matters. Tabs must exist through setupWithViewPager before initImagesForTabs reads
    // them by index, and the adapter must be set before navigateToInitialView looks up positions.
    initTabs();
    initImagesForTabs();
    navigateToInitialView();
  }

  private void trackAppStarted() {
    analyticsManager()
            .trackAppStarted(AppConstants.appVersionCode(this), RuntimeEnvironment.androidVersion(), featureManager().isProEnabled(),
                    prefsManager().displayTheme(), proTrialManager().isTrialEnabled(), proTrialManager().trialWasEverStarted());
  }

  private ProTrialManager proTrialManager() {
    return app().proTrialManager();
  }

  /**
   * Tries each screen in a fixed priority order and stops at the first one that shows, so at most
   * one appears per call. Returns whether any screen was shown.
   */
  private boolean displayIntrosIfApplicable()
  {
    if (displayAppIntro())
    {
      return true;
    }

    if (displayWhatsNew())
    {
      return true;
    }

    if (ProTrialUtils.displayTrialMessageIfEnabled(this))
    {
      return true;
    }

    if (appRating().promptForRatingIfRequired(this))
    {
      return true;
    }

    return false;
  }

  private AppRating appRating() {
    return app().appRating();
  }

  /**
   * An unknown or missing stored id maps to position 0 through positionOf. The explicit
   * handleTabChangedEvent call is needed because setCurrentItem reports no page selection when the
   * target is already the current page, for example a stored id at position 0. Without it the
   * selection, title and menu would stay unset.
   */
  private void navigateToInitialView() {
    String viewId = prefsManager().lastHomeScreenView();
    navigateToView(viewId);
    handleTabChangedEvent(mediaViewsAdapter.positionOf(viewId));
  }

  private void initTabs() {
    mediaViews = (ViewPager) findViewById(R.id.mediaBrowserViews);
    mediaViewsAdapter = new MediaBrowserViewsPagerAdapter(this, getSupportFragmentManager());

    mediaViews.setAdapter(mediaViewsAdapter);
    mediaViews.addOnPageChangeListener(new MediaViewsChangedListener());

    tabs.setupWithViewPager(mediaViews);
  }

  /**
   * Tab i is paired with list entry i. This relies on setupWithViewPager having created one tab
   * per adapter page, in the same order.
   */
  private void initImagesForTabs() {
    for (int i = 0; i< mediaViewsAdapter.mediaBrowserViews().size(); i++) {
      MediaBrowserView view = mediaViewsAdapter.mediaBrowserViews().get(i);
      TabLayout.Tab tab = tabs.getTabAt(i);
      tab.setIcon(view.iconResId());
      tab.setContentDescription(view.titleResId());
    }
  }

  private void navigateToView(String viewId) {
    int position = mediaViewsAdapter.positionOf(viewId);
    mediaViews.setCurrentItem(position);
  }

  private boolean displayWhatsNew() {
    if (prefsManager().shouldShowWhatsNew()) {
      prefsManager().markWhatsNewCompleted();
      WhatsNewUtils.showWhatsNew(this);
      return true;
    }

    return false;
  }

  /**
   * The first-run flag is marked before the intro starts, so the intro shows only once. This
   * activity then finishes, leaving the intro in front.
   */
  private boolean displayAppIntro() {
    if (!prefsManager().completedFirstRunActivities())
    {
      prefsManager().markFirstRunActivitiesCompleted();
      AppIntroUtils.showAppIntro(this);

      finish();

      return true;
    }

    return false;
  }

  @Override
  public void dialogAboutToOpen(DialogEvent event) {

  }

  @Override
  public void dialogDismissed(DialogEvent event) {
    // The tag chooses the handler, and dismissals with any other tag are ignored.
    if (ObjectUtils.equals(event.tag(), "proTrialDialogTag"))
    {
      handleProTrialDialogOk(event);
    }
    else if (ObjectUtils.equals(event.tag(), "appRatingDialog"))
    {
      handleAppRatingDialog(event);
    }
  }

  private void handleAppRatingDialog(DialogEvent event) {
    AppRatingUtils.handleAppRatingDialog(event, this);
  }

  /**
   * A cancelled dialog does nothing. Otherwise the trial source from the dialog arguments, or "NA"
   * if it is absent, goes to both the upgrade flow and analytics.
   */
  private void handleProTrialDialogOk(DialogEvent event) {
    if (DialogAction.dialogWasCancelled(event))
    {
      return;
    }

    String trialSource = event.arguments().getString("trialSource", "NA");
    UpgradeToProUtils.startProUpgradeProcess(this, false, trialSource);
    app().analyticsManager().trackProTrialProUpgradeRequested(trialSource);
  }

  private boolean shouldSkipIntros()
  {
    return getIntent().getBooleanExtra(SKIP_INTROS_EXTRA, false);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // Relies on selectedMediaBrowserView having been set by navigateToInitialView during onCreate.
    outState.putString(SAVED_SELECTED_VIEW, selectedMediaBrowserView.id());
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Runs on every resume, not only the first, so each return to this screen logs an app start.
    trackAppStarted();
    updateMenuState();
    displayIntrosIfRelevant();
  }

  private void displayIntrosIfRelevant() {
    if (shouldDisplayIntros()) {
      anIntroAlreadyDisplayed = displayIntrosIfApplicable();
    }
  }

  private boolean shouldDisplayIntros()
  {
    return !anIntroAlreadyDisplayed && !shouldSkipIntros();
  }

  /**
   * Before onCreateOptionsMenu the menu is null and there is nothing to update. Invalidating
   * afterwards makes the framework call onPrepareOptionsMenu, which applies the visibility again.
   */
  private void updateMenuState()
  {
    if (activityMenu() == null)
    {
      return;
    }

    updateMenuVisibility();
    supportInvalidateOptionsMenu();
  }

  private void updateMenuVisibility()
  {
    updateRefreshMediaFoldersVisibility();
    updateRemoveProgressHistoryVisibility();
    updateBoookmarksVisibility();
  }

  private void updateRefreshMediaFoldersVisibility()
  {
    updateMenuItemVisibility(isOnMediaFoldersBrowser(), activityMenu().
            findItem(R.id.actionMediaBrowserRefreshMediaFolders));
  }

  private void updateBoookmarksVisibility()
  {
    updateMenuItemVisibility(isOnBookmarksBrowser(), activityMenu().
            findItem(R.id.actionMediaBrowserExportAllBookmarks));
    updateMenuItemVisibility(isOnBookmarksBrowser(), activityMenu().
            findItem(R.id.actionMediaBrowserImportAllBookmarks));
  }

  private void updateRemoveProgressHistoryVisibility()
  {
    updateMenuItemVisibility(isOnProgressBrowser(), activityMenu().
            findItem(R.id.actionMediaBrowserRemoveAllProgressHistory));
  }

  /**
   * findItem yields null when the item is not in the inflated menu, so such items are skipped.
   */
  private void updateMenuItemVisibility(boolean visible, MenuItem menuItem)
  {
    if (menuItem != null)
    {
      menuItem.setVisible(visible);
    }
  }

  private boolean isOnBookmarksBrowser()
  {
    return isOnMediaBrowserView(MediaBrowserViewsPagerAdapter.BOOKMARKS);
  }

  private boolean isOnProgressBrowser()
  {
    return isOnMediaBrowserView(MediaBrowserViewsPagerAdapter.PROGRESS_HISTORY_BROWSER);
  }

  private boolean isOnMediaFoldersBrowser()
  {
    return isOnMediaBrowserView(MediaBrowserViewsPagerAdapter.MEDIA_FOLDERS_BROWSER);
  }

  /**
   * Returns false while no view has been selected yet.
   */
  private boolean isOnMediaBrowserView(String view)
  {
    return selectedMediaBrowserView != null && selectedMediaBrowserView.id().equals(view);
  }


  private PrefsManager prefsManager()
  {
    return app().prefsManager();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.media_browser_menu, menu);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    if (activityMenu() != null)
    {
      updateMenuVisibility();
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The active fragment gets the first chance, and only items it does not handle reach the base
    // class.
    if (mediaViewsAdapter.activeFragment().handleMenuItem(item.getItemId())) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Storing the id here makes the next launch open on this view through navigateToInitialView.
   */
  private void updateViewSelection(MediaBrowserView view)
  {
    selectedMediaBrowserView = view;

    prefsManager().lastHomeScreenView(view.id());

    hideKeyboardIfNotOnEditablePage();

    updateMenuState();

    setTitle(getString(view.fullTitleResId()));
  }

  private void hideKeyboardIfNotOnEditablePage()
  {
    // Every page except online media hides the soft keyboard when it is selected.
    if (!isOnMediaBrowserView(MediaBrowserViewsPagerAdapter.ONLINE_MEDIA))
    {
      AndroidUtils.hideSoftKeyboard(this, mediaViews);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Results go to whichever fragment the pager currently marks as primary.
    mediaViewsAdapter.activeFragment().handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void setTitle(CharSequence title)
  {
    // Sends the title straight to the support action bar instead of calling the base
    // implementation.
    getSupportActionBar().setTitle(title);
  }

  @Override
  protected String analyticsScreenName()
  {
    // Uses the selected view's full title, normalised for analytics. Before any view is selected
    // it falls back to "Media Browser".
    return selectedMediaBrowserView != null?AnalyticsUtils.analyticsNormalised(getString(selectedMediaBrowserView.fullTitleResId())):
            AnalyticsUtils.analyticsNormalised("Media Browser");
  }

  private final class MediaViewsChangedListener implements ViewPager.OnPageChangeListener
  {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
      handleTabChangedEvent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
  }

  /**
   * The selection is updated first so that analyticsScreenName reports the new view, not the
   * previous one.
   */
  private void handleTabChangedEvent(int position) {
    updateViewSelection(mediaViewsAdapter.mediaBrowserView(position));

    analyticsManager().trackNavigation(analyticsScreenName());
  }
}
