/*
 * Application subclass that builds the app's shared service objects and hands them out through
 * getters. Crash reporting starts in attachBaseContext, which Android calls before onCreate.
 * onCreate then builds the services in dependency order, and each constructor receives objects
 * created on earlier lines. Any component reaches them through App.app(context), which resolves
 * the App from an Activity, a Service, an Application or any other context. The getters return
 * plain fields, so they are null until onCreate has assigned them.
 */
package com.zalremex.mediaplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalremex.mediaplayer.analytics.AnalyticsManager;
import com.zalremex.mediaplayer.annotations.AnnotationPersistence;
import com.zalremex.mediaplayer.annotations.DatabaseAnnotationPersistence;
import com.zalremex.mediaplayer.apprating.AppRating;
import com.zalremex.mediaplayer.background.ThreadManager;
import com.zalremex.mediaplayer.command.MediaPlayerCommandManager;
import com.zalremex.mediaplayer.crashreporting.FileCrashReportGeneratorFactory;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.discovery.DefaultDiscoveryServiceManager;
import com.zalremex.mediaplayer.discovery.DiscoveryServiceManager;
import com.zalremex.mediaplayer.export.AppDataExporter;
import com.zalremex.mediaplayer.export.DefaultAppDataExporter;
import com.zalremex.mediaplayer.externalcontrols.AdvancedControlsMenu;
import com.zalremex.mediaplayer.externalcontrols.DefaultExternalMediaControlsMenuManager;
import com.zalremex.mediaplayer.externalcontrols.ExternalMediaControlsMenuManager;
import com.zalremex.mediaplayer.externalcontrols.FavouritesMenu;
import com.zalremex.mediaplayer.externalcontrols.PlaylistMenu;
import com.zalremex.mediaplayer.favourites.DefaultFavouritePersistence;
import com.zalremex.mediaplayer.favourites.FavouritePersistence;
import com.zalremex.mediaplayer.mediaplayer.vlc.LibVLCInstance;
import com.zalremex.mediaplayer.mediaresolvers.MediaItemResolverManager;
import com.zalremex.mediaplayer.mediastore.MediaStoreDao;
import com.zalremex.mediaplayer.online.DefaultOnlineDataFetcher;
import com.zalremex.mediaplayer.online.OnlineDataFetcher;
import com.zalremex.mediaplayer.playback.PlaybackSessionManager;
import com.zalremex.mediaplayer.playlist.DefaultPlaylistManager;
import com.zalremex.mediaplayer.playlist.DefaultPlaylistPopulator;
import com.zalremex.mediaplayer.playlist.PlaylistManager;
import com.zalremex.mediaplayer.playlist.PlaylistPopulator;
import com.zalremex.mediaplayer.pro.licence.DefaultInappInventoryManager;
import com.zalremex.mediaplayer.pro.licence.FeatureManager;
import com.zalremex.mediaplayer.pro.licence.InappInventoryManager;
import com.zalremex.mediaplayer.pro.trial.DefaultProTrialManager;
import com.zalremex.mediaplayer.pro.trial.ProTrialManager;
import com.zalremex.mediaplayer.service.PlaybackServiceManager;
import com.zalremex.mediaplayer.speech.DefaultNarrationManager;
import com.zalremex.mediaplayer.speech.NarrationManager;
import com.zalremex.mediaplayer.ui.AppGlobalMessageDisplayer;
import com.zalremex.mediaplayer.ui.MessageDisplayer;
import com.zalremex.smokyinklibrary.app.LogUtils;

import org.acra.ACRA;
import org.acra.config.ConfigurationBuilder;

public class App extends Application {

    static { RuntimeEnvironment.init(); }

    /**
     * RuntimeEnvironment.init() in the static block runs when the class loads, before
     * attachBaseContext and onCreate read its flags for crash reporting and logging. The fields
     * below are assigned once in onCreate and shared across the app.
     */
    private PlaybackSessionManager playbackSessionManager;
    private PrefsManager prefsManager;
    private MediaStoreDao mediaStoreDao;
    private FeatureManager featureManager;
    private ThreadManager threadManager;
    private MediaPlayerCommandManager mediaPlayerCommandManager;
    private PlaybackServiceManager playbackServiceManager;
    private MediaItemResolverManager mediaItemResolverManager;
    private OnlineDataFetcher onlineDataFetcher;
    private AnalyticsManager analyticsManager;
    private DiscoveryServiceManager discoveryServiceManager;
    private PlaylistManager playlistManager;
    private PlaylistPopulator playlistPopulator;
    private InappInventoryManager inappInventoryManager;
    private AppRating appRating;
    private AnnotationPersistence annotationPersistence;
    private ProTrialManager proTrialManager;
    private FavouritePersistence favouritePersistence;
    private AppDataExporter appDataExporter;
    private NarrationManager narrator;
    private MessageDisplayer messageDisplayer;
    private ExternalMediaControlsMenuManager externalMediaControlsMenuManager;

    /**
     * Activities and services return their Application, an Application is used as it is, and any
     * other context falls back to getApplicationContext. Every branch casts to App, so a process
     * whose Application is another class would throw ClassCastException.
     */
    public static App app(Context context) {
        if (context instanceof Activity) {
            return ((App) ((Activity) context).getApplication());
        }
        else if (context instanceof Service){
            return ((App) ((Service) context).getApplication());
        }
        else if (context instanceof Application){
            return ((App) context);
        }
        return ((App) context.getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is configured before anything else, so all later start-up steps log under the
        // runtime settings.
        initLogging();
        AppLocations.init(this);
        ImageRegistry.initImages(this);
        threadManager = new ThreadManager();
        // prefsManager must exist before initFeatureManager, initAnalytics, the playlist
        // populator, app rating and the theme, since each of them is given it or reads it.
        prefsManager = new PrefsManager(this);
        messageDisplayer = new AppGlobalMessageDisplayer(this);
        initFeatureManager();
        // Both persistence objects take the threadManager created above.
        annotationPersistence = new DatabaseAnnotationPersistence(threadManager, this);
        favouritePersistence = new DefaultFavouritePersistence(threadManager, this);
        initVLC();
        mediaStoreDao = new MediaStoreDao();
        // Built before analytics, the playlist manager, the favourites menu and the narrator,
        // which all receive it.
        playbackSessionManager = new PlaybackSessionManager(this);
        initAnalytics(playbackSessionManager);
        mediaPlayerCommandManager = new MediaPlayerCommandManager();
        // Besides being kept in the field, the command manager is registered with
        // AppCommandManager and later handed to the advanced controls menu.
        AppCommandManager.initCommandManager(mediaPlayerCommandManager);
        playbackServiceManager = new PlaybackServiceManager(this);
        onlineDataFetcher = new DefaultOnlineDataFetcher(this);
        mediaItemResolverManager = new MediaItemResolverManager(this);
        discoveryServiceManager = new DefaultDiscoveryServiceManager();
        playlistManager = new DefaultPlaylistManager(playbackSessionManager, this);
        // The populator needs playlistManager and favouritePersistence, so it must come after
        // both.
        playlistPopulator = new DefaultPlaylistPopulator(playlistManager, threadManager, favouritePersistence, prefsManager, this);
        // Receives the analyticsManager field, which initAnalytics has already set; placing this
        // call above initAnalytics would pass null.
        initExternalMediaControlsMenuManager(analyticsManager);
        narrator = new DefaultNarrationManager(playlistManager, playbackSessionManager, messageDisplayer, this);
        appDataExporter = new DefaultAppDataExporter(annotationPersistence, threadManager);
        // Obtains the ORMLite helper for DatabaseHelper; the returned reference is not kept here.
        OpenHelperManager.getHelper(this, DatabaseHelper.class);
        appRating = new AppRating(prefsManager());
        // Records this launch with the rating tracker on each process start.
        appRating.handleAppLaunch();
        updateAppPrefsToDefaults();
        // Runs after the preference defaults are written, so the theme is read from prefs that
        // already hold their defaults.
        initAppTheme();
    }

    /**
     * Creates the menu manager, then builds three menus that each receive that manager, and
     * registers them in this order: advanced controls, favourites, playlist.
     */
    private void initExternalMediaControlsMenuManager(AnalyticsManager analyticsManager) {
        externalMediaControlsMenuManager = new DefaultExternalMediaControlsMenuManager(analyticsManager);

        AdvancedControlsMenu advancedControlsMenu = new AdvancedControlsMenu(mediaPlayerCommandManager, prefsManager, externalMediaControlsMenuManager, this);
        externalMediaControlsMenuManager.addMenu(advancedControlsMenu);

        FavouritesMenu favouritesMenu = new FavouritesMenu(favouritePersistence, playlistPopulator, externalMediaControlsMenuManager, playbackSessionManager);
        externalMediaControlsMenuManager.addMenu(favouritesMenu);

        PlaylistMenu playlistMenu = new PlaylistMenu(playlistManager, externalMediaControlsMenuManager, this);
        externalMediaControlsMenuManager.addMenu(playlistMenu);
    }

    private void initAppTheme() {
        AndroidUtils.switchDisplayTheme(prefsManager.displayTheme());
    }

    private void updateAppPrefsToDefaults() {
        //The true argument re-reads the defaults on every launch; values the user
        //has already stored are kept
        PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
    }

    /**
     * The inventory manager and the trial manager are created first, because FeatureManager takes
     * the trial manager together with prefs and a fixed package-style string.
     */
    private void initFeatureManager() {
        inappInventoryManager = new DefaultInappInventoryManager();
        proTrialManager = DefaultProTrialManager.createDefault(prefsManager);
        featureManager = new FeatureManager(this, "com.zalremex.mediaplayer.pro.licence", prefsManager, proTrialManager);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so crash reporting is in place before any service is built.
        super.attachBaseContext(base);
        initCrashReporting();
    }

    private void initCrashReporting(){
        // Skipped entirely when the runtime flag disables crash reporting.
        if(!RuntimeEnvironment.crashReportingIsEnabled()){
            return;
        }

        LogUtils.debug("Initialising crash reporting");
        // Reports go through the file-based generator factory, and AlsoReportToAndroidFramework
        // means the crash is still passed on to the system's default handling.
        Class[] reportSenderFactoryClasses =  new Class[]{FileCrashReportGeneratorFactory.class};

        try {
            ACRA.init(this, new ConfigurationBuilder(this)
                    .setReportSenderFactoryClasses(reportSenderFactoryClasses)
                    .setAlsoReportToAndroidFramework(true)
                    .build());
        } catch (Exception e) {
            // A failed ACRA setup is only logged, and start-up continues without crash reporting.
            LogUtils.error("Couldn't initialise ACRA crash reporting", e);
        }
    }

    /**
     * Takes the session manager as a parameter but reads prefsManager from the field, so it must
     * run after both exist.
     */
    private void initAnalytics(PlaybackSessionManager playbackSessionManager) {
        this.analyticsManager = new AnalyticsManager(playbackSessionManager, prefsManager, this);
    }

    private void initVLC(){
        // Initialises the shared LibVLC instance during start-up, before the playback session
        // manager is created.
        LibVLCInstance.initInstance(this);
    }

    private void initLogging(){
        // Log output follows the runtime flag, and every log line uses a fixed default tag.
        LogUtils.logEnabled(RuntimeEnvironment.loggingEnabled());
        LogUtils.defaultTag("Timeshift");

        // Lifecycle tracing is registered only when RuntimeEnvironment reports a development run.
        if(RuntimeEnvironment.runningInDevelopment()){
            LogUtils.debug("Registering a logging activity lifecycle listener");
            registerActivityLifecycleCallbacks(new LoggingActivityLifecycleListener());
        }
    }

    /**
     * Each accessor returns its field as set in onCreate; a read made before that assignment
     * returns null.
     */
    public PlaybackSessionManager playbackSessionManager(){
        return playbackSessionManager;
    }

    public PrefsManager prefsManager(){
        return prefsManager;
    }

    public MediaStoreDao mediaStoreDao() {
        return mediaStoreDao;
    }

    public FeatureManager featureManager() {
        return featureManager;
    }

    public ProTrialManager proTrialManager() {
        return proTrialManager;
    }

    /**
     * Named commandManager, although the field it returns is mediaPlayerCommandManager.
     */
    public MediaPlayerCommandManager commandManager(){
        return mediaPlayerCommandManager;
    }

    public PlaybackServiceManager playbackServiceManager() {
        return playbackServiceManager;
    }

    public ThreadManager threadManager() {
        return threadManager;
    }

    public MediaItemResolverManager mediaItemResolverManager() {
        return mediaItemResolverManager;
    }

    public OnlineDataFetcher onlineDataFetcher() {
        return onlineDataFetcher;
    }

    public AnalyticsManager analyticsManager() {
        return analyticsManager;
    }

    public DiscoveryServiceManager discoveryServiceManager() {
        return discoveryServiceManager;
    }

    public PlaylistManager playlistManager() {
        return playlistManager;
    }

    public PlaylistPopulator playlistPopulator() {
        return playlistPopulator;
    }

    public InappInventoryManager inappInventoryManager() {
        return inappInventoryManager;
    }

    public AppRating appRating(){
        return appRating;
    }

    public AnnotationPersistence annotationPersistence() {
        return annotationPersistence;
    }

    public FavouritePersistence favouritePersistence(){
        return favouritePersistence;
    }

    public AppDataExporter appDataExporter() {
        return appDataExporter;
    }

    public NarrationManager narrator() {
        return narrator;
    }

    public MessageDisplayer messageDisplayer() {
        return messageDisplayer;
    }

    public ExternalMediaControlsMenuManager externalMediaControlsMenuManager() {
        return externalMediaControlsMenuManager;
    }

    /**
     * Logs each activity lifecycle callback with the activity's toString; it keeps no state and
     * changes nothing.
     */
    private static class LoggingActivityLifecycleListener implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.debug("onActivityCreated " + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.debug("onActivityStarted " + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.debug("onActivityResumed " + activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.debug("onActivityPaused " + activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.debug("onActivityStopped " + activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtils.debug("onActivitySaveInstanceState " + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.debug("onActivityDestroyed " + activity);
        }
    }
}
