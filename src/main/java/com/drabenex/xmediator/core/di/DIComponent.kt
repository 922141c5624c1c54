/*
 * Builds and holds the ad SDK's object graph in one Kotlin object. Shared services are lazy
 * properties that are built on first read and then kept for the life of the process. The create
 * methods put together new per-ad objects (banner, interstitial, rewarded, the initialization
 * action and the debugging-suite screens) around those shared instances. initialize() has to run
 * first, because it stores the application, keys and HTTP client, and isInitialized() and
 * getApplication() both check the state it sets. Several choices are read from XMediatorToggles at
 * the moment a create method runs: the time provider, the banner retry policy, the inflater and
 * the waterfall repository.
 */
package com.drabenex.xmediator.core.di

import android.app.Activity
import android.app.Application
import android.content.Context

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.domain.banner.AutorefreshTime
import com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler
import com.drabenex.xmediator.core.domain.banner.BannerViewInflater
import com.drabenex.xmediator.core.domain.banner.EmbeddableInflater
import com.drabenex.xmediator.core.domain.banner.EmbeddableInflaterDefault
import com.drabenex.xmediator.core.domain.banner.Timer
import com.drabenex.xmediator.core.domain.buffer.AdBufferServiceDefault
import com.drabenex.xmediator.core.domain.consent.ChildDirectedClearProcessor
import com.drabenex.xmediator.core.domain.consent.ConsentInformationRepository
import com.drabenex.xmediator.core.domain.consent.LocalCMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration
import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.core.UptimeClockTimeProvider
import com.drabenex.xmediator.core.domain.fullscreen.Fullscreen
import com.drabenex.xmediator.core.domain.fullscreen.ResolveShowableAd
import com.drabenex.xmediator.core.domain.initialization.InitializationRequestFactory
import com.drabenex.xmediator.core.domain.initialization.Initialize
import com.drabenex.xmediator.core.domain.initialization.Initializer
import com.drabenex.xmediator.core.domain.initialization.RemoteConfigRepository
import com.drabenex.xmediator.core.domain.logger.LocalLogsService
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.prebid.BidderAdapterFactory
import com.drabenex.xmediator.core.domain.prebid.ServerBidderAdapterFactory
import com.drabenex.xmediator.core.domain.stats.StatsRepositoryDefault
import com.drabenex.xmediator.core.domain.tracking.AdNotifierProvider
import com.drabenex.xmediator.core.domain.tracking.NotificationPayloadFactory
import com.drabenex.xmediator.core.domain.tracking.NotifierRepository
import com.drabenex.xmediator.core.domain.tracking.NotifierService
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettingsRepository
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesService
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesServiceDefault
import com.drabenex.xmediator.core.domain.waterfall.WaterfallRepository
import com.drabenex.xmediator.core.domain.waterfall.actions.AdapterLoader
import com.drabenex.xmediator.core.domain.waterfall.actions.BannerLoadableFactory
import com.drabenex.xmediator.core.domain.waterfall.actions.InterstitialLoadableFactory
import com.drabenex.xmediator.core.domain.waterfall.actions.ResolveWaterfall
import com.drabenex.xmediator.core.domain.waterfall.actions.RewardedLoadableFactory
import com.drabenex.xmediator.core.domain.waterfall.actions.WaterfallCache
import com.drabenex.xmediator.core.domain.waterfall.actions.prebid.GetBidsDefault
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatusProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequestFactory
import com.drabenex.xmediator.core.infrastructure.api.InitializationApi
import com.drabenex.xmediator.core.infrastructure.api.NotifierApi
import com.drabenex.xmediator.core.infrastructure.api.WaterfallApi
import com.drabenex.xmediator.core.infrastructure.dto.CircuitBreakerConfigurationDTO
import com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain.AnrHandler
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorAttributionService
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorMessageBuilder
import com.drabenex.xmediator.core.infrastructure.errortracking.common.repository.DefaultRulesRepository
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.CrashHandler
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.infrastructure.FileErrorReportsRepository
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.SendErrors
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.service.ErrorReportFactory
import com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure.ErrorReportsApi
import com.drabenex.xmediator.core.infrastructure.prebid.BannerBidderAdapterFactory
import com.drabenex.xmediator.core.infrastructure.prebid.BannerServerBidderAdapterFactory
import com.drabenex.xmediator.core.infrastructure.prebid.InterstitialBidderAdapterFactory
import com.drabenex.xmediator.core.infrastructure.prebid.InterstitialServerBidderAdapterFactory
import com.drabenex.xmediator.core.infrastructure.prebid.RewardedBidderAdapterFactory
import com.drabenex.xmediator.core.infrastructure.prebid.RewardedServerBidderAdapterFactory
import com.drabenex.xmediator.core.infrastructure.providers.AdapterVersionsProvider
import com.drabenex.xmediator.core.infrastructure.repositories.InitializationRepositoryDefault
import com.drabenex.xmediator.core.infrastructure.repositories.PrebidPartnersRepository
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.short
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingContract
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NotInitializedInAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetNetworksInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportContract
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.lang.ref.WeakReference
import java.util.UUID

/**
 * A process-wide singleton service locator. Kotlin's default lazy is synchronized, so a property
 * that several threads read for the first time at once is still built only once. Once built, a
 * value is kept and never rebuilt. That includes null for the nullable lazies, and it holds even
 * if initialize() is called again later with a different application.
 */
@Suppress("UnusedReceiverParameter", "TooManyFunctions", "LargeClass")
object DIComponent {

    /**
     * Stays null until initialize() assigns it. getApplication() turns a null here into an
     * IllegalStateException rather than returning null.
     */
    private var _application: Application? = null

    /**
     * The factories read this; like getApplication(), it throws before initialize().
     */
    internal val application: Application
        /**
         * On the JVM this property's getter would be named getApplication and would clash with the
         * getApplication() function below, so the JvmName renames it to requireApplication.
         */
        @JvmName("requireApplication") get() = getApplication()

    /**
     * lateinit, so reading it before initialize() throws UninitializedPropertyAccessException.
     * isInitialized() uses this same field as the SDK-wide "initialized" flag.
     */
    internal lateinit var appKey: String

    /**
     * Nullable, and initialize() overwrites it on every call, including with null.
     */
    internal var secondaryKey: String? = null

    /**
     * The client handed to initialize(). It stays null until then.
     */
    internal var httpClient: OkHttpClient? = null

    internal val imageDownloader: ImageDownloader by lazy {
        OkHttpImageDownloaderFactory()
    }

    internal val userPropertiesServiceExternal: UserPropertiesService by lazy {
        UserPropertiesServiceExternalFactory()
    }

    internal val userPropertiesServiceDefault: UserPropertiesServiceDefault by lazy {
        UserPropertiesServiceDefaultFactory()
    }

    internal val consentRepository: ConsentInformationRepository by lazy {
        ConsentInformationRepositoryFactory()
    }

    internal val localCMPEnrichedConsentRepository: LocalCMPEnrichedConsentRepository by lazy {
        EnrichedConsentRepositoryFactory()
    }

    internal val bundleId: String by lazy {
        PackageNameFactory()
    }

    internal val appVersion: String by lazy {
        AppVersionNameFactory()
    }

    /**
     * Private, and read only inside this object. One instance is passed to the initialization
     * request, SendErrors, notification payloads and waterfall requests, so they all describe the
     * app the same way.
     */
    private val appDetails: AppDetails by lazy {
        AppDetailsFactory()
    }

    internal val localLogsService: LocalLogsService by lazy {
        LocalLogsServiceFactory()
    }

    internal val testDeviceSettingsRepository: TestDeviceSettingsRepository by lazy {
        TestDeviceSettingsRepositoryFactory()
    }

    internal val selectedNetworkRepository: SelectedNetworkRepository by lazy {
        SelectedNetworkRepositoryFactory()
    }

    internal val getSelectedNetwork: GetSelectedNetwork by lazy {
        GetSelectedNetworkFactory()
    }

    /**
     * Private, and passed only to Initialize in createInitialize().
     */
    private val gestureDetector: GestureDetector by lazy {
        OneShakeDetectorFactory()
    }

    internal val coroutineDispatchers: CoroutineDispatchers by lazy {
        CoroutineDispatchersFactory()
    }

    internal val statsRepositoryDefault: StatsRepositoryDefault by lazy {
        StatsRepositoryFactory()
    }

    /**
     * One of the two clocks that timeMeasurementTimeProvider chooses between. It is also exposed
     * internally for direct use.
     */
    internal val standardClockTimeProvider: StandardClockTimeProvider by lazy {
        ClockTimeProviderFactory()
    }

    /**
     * The clock that timeMeasurementTimeProvider returns while the latency-fix toggle is not
     * disabled.
     */
    private val uptimeClockTimeProvider: UptimeClockTimeProvider by lazy {
        UptimeClockTimeProviderFactory()
    }

    internal val fileErrorReportsRepository: FileErrorReportsRepository by lazy {
        FileErrorReportsRepositoryFactory()
    }

    internal val defaultRulesRepository: DefaultRulesRepository by lazy {
        RulesRepositoryFactory()
    }

    internal val errorAttributionService: ErrorAttributionService by lazy {
        ErrorAttributionServiceFactory()
    }

    /**
     * Private, and used only by the SendErrors instance that createInitialize() builds.
     */
    private val errorMessageBuilder: ErrorMessageBuilder by lazy {
        ErrorMessageBuilderFactory()
    }

    internal val errorReportFactory: ErrorReportFactory by lazy {
        ErrorReportFactoryProvider()
    }

    /**
     * The coroutine scope that SendErrors runs in. Because it is lazy, every SendErrors instance
     * from repeated createInitialize() calls shares this one scope.
     */
    private val errorSink: CoroutineScope by lazy {
        CoroutineIoDispatcherFactory()
    }

    /**
     * Private, and passed only to Initialize. Because it is lazy, repeated createInitialize()
     * calls hand over the same handler instance. anrHandler below works the same way.
     */
    private val crashHandler: CrashHandler by lazy {
        CrashHandlerFactory()
    }

    private val anrHandler: AnrHandler by lazy {
        AnrHandlerFactory()
    }

    /**
     * One instance shared by GetBids, AdapterLoader and Initialize, so whatever it holds is common
     * to bidding, waterfall loading and initialization.
     */
    private val cachingMediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider by lazy {
        MediationNetworkWrapperProviderFactory()
    }

    /**
     * Despite its name, this holds a Retrofit instance. It is built on first read and kept like
     * the other lazies.
     */
    internal val sessionRepository: Retrofit by lazy {
        OkHttpClientFactory()
    }

    internal val initializationApi: InitializationApi by lazy {
        InitializationApiProvider()
    }

    internal val waterfallApi: WaterfallApi by lazy {
        WaterfallApiProvider()
    }

    internal val notifierApi: NotifierApi by lazy {
        NotifierApiFactory()
    }

    /**
     * Private, and used only as the errorReportsApi of SendErrors in createInitialize().
     */
    private val errorReportsApi: ErrorReportsApi by lazy {
        ErrorReportsApiProvider()
    }

    /**
     * Public, unlike most members here. It is also passed to Initialize and to GetAppInfo for the
     * integration report.
     */
    val xIfaProvider: XIfaProvider by lazy {
        DataStoreXIfaProviderFactory()
    }

    internal val prebidPartnersRepository: PrebidPartnersRepository by lazy {
        PrebidPartnersRepositoryFactory()
    }

    private val initializationRepositoryDefault: InitializationRepositoryDefault by lazy {
        InitializationRepositoryDefaultFactory()
    }

    internal val waterfallCache: WaterfallCache by lazy {
        DataStoreWaterfallCacheFactory()
    }

    /**
     * Besides being passed to Initialize, resolveWaterfallRepository() reads it to check for the
     * "circuit_breaker" key.
     */
    internal val remoteConfigRepository: RemoteConfigRepository by lazy {
        RemoteConfigRepositoryFactory()
    }

    /**
     * The type is nullable. A null result is cached like any other lazy value, so the factory runs
     * only once, even when it yields null.
     */
    internal val circuitBreakerConfigurationDTO: CircuitBreakerConfigurationDTO? by lazy {
        CircuitBreakerConfigurationFactory()
    }

    /**
     * The waterfall repository that resolveWaterfallRepository() falls back to whenever the
     * circuit breaker is off, has no remote key, or its repository is null.
     */
    private val waterfallRepository: WaterfallRepository by lazy {
        WaterfallRepositoryDefaultFactory()
    }

    /**
     * May be null. resolveWaterfallRepository() then uses waterfallRepository instead, and because
     * the null is cached it is never retried.
     */
    private val circuitBreakerWaterfallRepository: WaterfallRepository? by lazy {
        CircuitBreakerWaterfallRepositoryFactory()
    }

    private val notifierRepository: NotifierRepository by lazy {
        NotifierRepositoryFactory()
    }

    internal val deviceProvider: DeviceProvider by lazy {
        DeviceProviderFactory()
    }

    /**
     * Private, and shared by the initialization request, SendErrors and waterfall requests.
     */
    private val appStatusProvider: AppStatusProvider by lazy {
        AppStatusProviderFactory()
    }

    internal val initializer: Initializer by lazy {
        InitializerFactory()
    }

    /**
     * Not lazy: it is created as soon as the DIComponent object itself is first loaded, before
     * initialize() has run.
     */
    internal val networkRepository: NetworkRepository = InMemoryNetworkRepository()

    internal val debuggingSuiteRepository: DebuggingSuiteRepository by lazy {
        DebuggingSuiteRepositoryFactory()
    }

    internal val networkStatusService: NetworkStatusService by lazy {
        NetworkStatusServiceFactory()
    }

    internal val networkStatusMapperService: NetworkStatusMapperService by lazy {
        CacheNetworkStatusMapperServiceFactory()
    }

    /**
     * initialize() replaces it on every call. It is set even when the adapter-versions toggle is
     * off, just without init() being run.
     */
    internal var adapterVersionsProvider: AdapterVersionsProvider? = null

    internal val childDirectedClearProcessor: ChildDirectedClearProcessor by lazy {
        ChildDirectedClearProcessorFactory()
    }

    /**
     * Shared between ResolveShowableAd for every fullscreen ad and Initialize, so both see the
     * same buffer.
     */
    private val adBufferServiceDefault: AdBufferServiceDefault by lazy {
        AdBufferServiceFactory()
    }

    /**
     * Assembles an interstitial or rewarded ad. A new random id is shared by the logger, the
     * notifier service and the Fullscreen, so their output can be correlated, while the buffer
     * service and dispatchers are the shared singletons. It is called only from
     * createInterstitial() and createRewarded().
     */
    private fun createFullscreen(
        type: AdType,
        context: Context,
        placementId: String,
        preferCached: Boolean,
        forceRefresh: Boolean
    ): Fullscreen {
        // A Context that is not an Activity, such as an Application, gives a WeakReference to null
        // rather than failing here.
        val activityWeakReference = WeakReference<Activity>(context as? Activity)
        val uuid = UUID.randomUUID().short()
        val logger = AdTypeLogger(type.longName, uuid)

        // The notifier service is built per ad, so its payload carries this ad's placement, type
        // and id.
        val notifierService = createNotifierService(placementId, type, uuid)

        val resolveShowableAd = ResolveShowableAd(
            placementId,
            type,
            activityWeakReference,
            preferCached,
            forceRefresh,
            adBufferServiceDefault
        )
        // timeMeasurementTimeProvider is read now, so the toggle's value at creation time decides
        // which clock this ad keeps.
        return Fullscreen(
            uuid = uuid,
            placementId = placementId,
            adType = type,
            dispatchers = coroutineDispatchers,
            adTypeLogger = logger,
            adNotifierProvider = AdNotifierProvider(notifierService, timeMeasurementTimeProvider),
            resolveShowableAd = resolveShowableAd
        )
    }

    /**
     * Every bid fetcher shares the session params singleton, the wrapper provider and the consent
     * repository. Only the adapter factories, the activity reference and the id vary per ad.
     */
    private fun createGetBids(
        placementId: String,
        bidderAdapterFactory: BidderAdapterFactory,
        serverBidderAdapterFactory: ServerBidderAdapterFactory,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
        uuid: String
    ) = GetBidsDefault.create(
        placementId = placementId,
        configuration = SessionParamsRepositoryDefault.INSTANCE,
        bidderAdapterFactory = bidderAdapterFactory,
        serverBidderAdapterFactory = serverBidderAdapterFactory,
        cachingMediationNetworkWrapperProvider = cachingMediationNetworkWrapperProvider,
        cmpEnrichedConsentRepository = localCMPEnrichedConsentRepository,
        timeProvider = timeMeasurementTimeProvider,
        application = application,
        activityWeakReference = activityWeakReference,
        uuid = uuid,
    )

    /**
     * Falls back to [Banner.Size.Phone] unless app bidder banner sizes are enabled.
     */
    private fun resolveBannerSize(size: Banner.Size): Banner.Size {
        // For example, with the toggle off, a request for any size yields Phone here. This
        // function only feeds the bidder adapter factory, while the inflater and the waterfall
        // still receive the size the caller asked for.
        return if (!XMediatorToggles.bannerAppBidderSizeEnabled) Banner.Size.Phone else size
    }

    /**
     * Builds one banner with its own id, notifier service, waterfall resolver, autorefresh timer
     * and bid fetcher. The context must reach an Application through applicationContext. The test
     * and verbose flags affect only the waterfall request.
     */
    fun createBanner(
        context: Context,
        placementId: String,
        bannerSize: Banner.Size,
        test: Boolean = false,
        verbose: Boolean = false
    ): Banner {
        // The check is on applicationContext, not on the context itself. If that is not an
        // Application, error() throws IllegalStateException and no banner is built.
        val application = context.applicationContext as? Application
            ?: error("XMediator Banner context must be an Activity or Application!")
        // As in createFullscreen(), a non-Activity context gives an empty reference.
        val activityWeakReference = WeakReference<Activity>(context as? Activity)
        val uuid = UUID.randomUUID().short()
        val adType = AdType.BANNER

        val logger = AdTypeLogger(adType.longName, uuid)
        val notifierService = createNotifierService(placementId, adType, uuid)

        // With the exponential-backoff toggle set, retries are Disabled. Otherwise the banner
        // takes whatever retry configuration the session params hold at the moment it is created.
        val bannerRetryLoadConfiguration =
            if (XMediatorToggles.bannerExponentialBackoffDisabled) RetryLoadConfiguration.Disabled
            else SessionParamsRepositoryDefault.INSTANCE.retryLoadConfiguration

        // Both inflaters are given the application context, not the caller's context, and the size
        // as requested rather than the resolved one.
        val inflater: EmbeddableInflater = if (XMediatorToggles.bannerViewabilityTracking)
            BannerViewInflater(context.applicationContext, bannerSize)
        else
            EmbeddableInflaterDefault(
                context.applicationContext,
                bannerSize,
            )

        // A non-null bannerSize is passed here, so the BANNER branch in createResolveWaterfall()
        // never hits its error.
        val waterfall = createResolveWaterfall(
            placementId,
            adType,
            uuid,
            test,
            verbose,
            application,
            activityWeakReference,
            bannerSize,
            notifierService
        )
        // The SupervisorJob means one failed child coroutine does not cancel the others in the
        // timer's context. Each banner gets its own job.
        val loadableScope = SupervisorJob().plus(coroutineDispatchers.main)
        val timer = Timer(
            loadableScope,
            taskName = "Autorefresh",
            uuid = uuid,
        )

        val lifecycleHandler = BannerLifecycleHandler()
        // Autorefresh starts as Never. Only the bidder factory uses the size from
        // resolveBannerSize(); the rest of the banner gets the requested size.
        return Banner(
            uuid = uuid,
            placementId = placementId,
            embeddableInflater = inflater,
            resolveWaterfall = waterfall,
            autorefreshTimer = timer,
            autoRefreshTime = AutorefreshTime.Never,
            bannerLifecycleHandler = lifecycleHandler,
            coroutineDispatchers = coroutineDispatchers,
            retryLoadConfiguration = bannerRetryLoadConfiguration,
            adNotifierProvider = AdNotifierProvider(notifierService, timeMeasurementTimeProvider),
            getBidsDefault = createGetBids(
                placementId,
                BannerBidderAdapterFactory(resolveBannerSize(bannerSize)),
                BannerServerBidderAdapterFactory(),
                application,
                activityWeakReference,
                uuid
            ),
            adTypeLogger = logger,
        )
    }

    /**
     * Before initialize() it returns a placeholder presenter, so the debugging-suite screen can
     * open without touching getApplication(), which would throw.
     */
    internal fun createDebuggerSuitePresenter(): IntegrationReportContract =
        if (isInitialized()) {
            IntegrationReportViewModel(
                getAppInfo = GetAppInfo(
                    context = getApplication().applicationContext,
                    debuggingSuiteRepository = debuggingSuiteRepository,
                    xIfaProvider = xIfaProvider,
                    consentRepository = consentRepository
                ),
                getNetworksInfo = GetNetworksInfo(debuggingSuiteRepository, networkStatusService)
            )
        } else {
            IntegrationReportNotInitialized()
        }

    /**
     * createBidderAdapterFactory() and createServerBidderAdapterFactory() map INTERSTITIAL to the
     * interstitial factories and every other AdType, BANNER included, to the rewarded ones.
     */
    internal fun createFullscreenBids(
        placementId: String,
        adType: AdType,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
        uuid: String
    ): GetBidsDefault = createGetBids(
        placementId,
        createBidderAdapterFactory(adType),
        createServerBidderAdapterFactory(adType),
        application,
        activityWeakReference,
        uuid,
    )

    /**
     * Like the presenter above, it falls back to a not-initialized view model until appKey has
     * been set. The view model shares getSelectedNetwork with the main menu.
     */
    internal fun createInAppNetworkTestingViewModel(): InAppNetworkTestingContract =
        if (isInitialized()) {
            InAppNetworkTestingViewModel(
                getTestableNetworks = GetTestableNetworks(
                    debuggingSuiteRepository,
                    networkStatusService,
                ),
                getSelectedNetwork = getSelectedNetwork,
                saveSelectedNetwork = SaveSelectedNetwork(selectedNetworkRepository),
                clearSelectedNetwork = ClearSelectedNetwork(selectedNetworkRepository),
            )
        } else {
            NotInitializedInAppNetworkTestingViewModel()
        }

    /**
     * Builds the initialization action from an Activity. The application comes from the activity
     * itself, not from the one stored by initialize(). Each call builds a new request factory and
     * SendErrors, but both reuse the shared crash and ANR handlers, repositories and error scope.
     */
    internal fun createInitialize(
        activity: Activity,
        testMode: Boolean,
        verbose: Boolean,
    ): Initialize {
        val application = activity.application
        val activityWeakReference = WeakReference(activity)

        return Initialize(
            dispatchers = coroutineDispatchers,
            initializationRequestFactory = InitializationRequestFactory(
                testMode = testMode,
                verbose = verbose,
                appDetails = appDetails,
                deviceProvider = deviceProvider,
                appStatusProvider = appStatusProvider,
                consentRepository = localCMPEnrichedConsentRepository,
                userPropertiesService = userPropertiesServiceDefault,
            ),
            mediationNetworkWrapperProvider = cachingMediationNetworkWrapperProvider,
            initializationRepository = initializationRepositoryDefault,
            application = application,
            activityReference = activityWeakReference,
            timeProvider = timeMeasurementTimeProvider,
            statsRepository = statsRepositoryDefault,
            userPropertiesService = userPropertiesServiceDefault,
            crashHandler = crashHandler,
            anrHandler = anrHandler,
            sendErrors = SendErrors(
                scope = errorSink,
                repository = fileErrorReportsRepository,
                errorMessageBuilder = errorMessageBuilder,
                errorReportsApi = errorReportsApi,
                appDetails = appDetails,
                userPropertiesService = userPropertiesServiceDefault,
                sessionParamsRepository = SessionParamsRepositoryDefault.INSTANCE,
                deviceProvider = deviceProvider,
                appStatusProvider = appStatusProvider,
                test = testMode,
                verbose = verbose,
                consentRepository = localCMPEnrichedConsentRepository,
            ),
            appLifecycleLogger = AppLifecycleLogger(),
            consentRepository = consentRepository,
            adBufferService = adBufferServiceDefault,
            remoteConfigRepository = remoteConfigRepository,
            waterfallCache = waterfallCache,
            xIfaProvider = xIfaProvider,
            localLogsService = localLogsService,
            debuggingSuiteRepository = debuggingSuiteRepository,
            appDetails = appDetails,
            testDeviceSettingsRepository = testDeviceSettingsRepository,
            gestureDetector = gestureDetector,
            dataStore = application.xMediatorDataStore,
        )
    }

    /**
     * A thin wrapper: all assembly happens in createFullscreen() with type INTERSTITIAL.
     */
    fun createInterstitial(
        context: Context,
        placementId: String,
        preferCached: Boolean = false,
        forceRefresh: Boolean = false
    ): Interstitial {
        return Interstitial(createFullscreen(AdType.INTERSTITIAL, context, placementId, preferCached, forceRefresh))
    }

    /**
     * Uses the same isInitialized() gate as the other debugging-suite factories.
     */
    internal fun createMainMenuViewModel(): MainMenuContract =
        if (isInitialized())
            MainMenuViewModel(
                getSelectedNetwork,
                ClearSelectedNetwork(selectedNetworkRepository)
            )
        else
            MainMenuNotInitialized()

    /**
     * alwaysNotify is read from the tracking toggle when the service is created, so a later change
     * to the toggle does not affect services that already exist.
     */
    internal fun createNotifierService(
        placementId: String,
        adType: AdType,
        uuid: String,
    ): NotifierService {
        val notificationPayloadFactory = NotificationPayloadFactory(
            placementId = placementId,
            adType = adType,
            appDetails = appDetails,
            userPropertiesService = userPropertiesServiceDefault,
            sessionParamsRepository = SessionParamsRepositoryDefault.INSTANCE,
            deviceProvider = deviceProvider,
            consentRepository = localCMPEnrichedConsentRepository,
        )

        return NotifierService(
            payloadFactory = notificationPayloadFactory,
            notifierRepository = notifierRepository,
            statsRepository = statsRepositoryDefault,
            alwaysNotify = XMediatorToggles.trackingEnabled,
            uuid = uuid,
        )
    }

    /**
     * Assembles the waterfall resolver for one ad. The request factory carries the per-ad
     * parameters, the AdapterLoader picks a loadable factory by type, and the repository is chosen
     * at call time by resolveWaterfallRepository(). bannerSize defaults to null, which is valid
     * only for the fullscreen types.
     */
    internal fun createResolveWaterfall(
        placementId: String,
        adType: AdType,
        uuid: String,
        test: Boolean,
        verbose: Boolean,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
        bannerSize: Banner.Size? = null,
        notifierService: NotifierService,
    ): ResolveWaterfall {
        val waterfallRequestFactory = WaterfallRequestFactory(
            placementId = placementId,
            adType = adType,
            test = test,
            verbose = verbose,
            sessionParamsRepository = SessionParamsRepositoryDefault.INSTANCE,
            appDetails = appDetails,
            deviceProvider = deviceProvider,
            statsRepository = statsRepositoryDefault,
            userPropertiesService = userPropertiesServiceDefault,
            appStatusProvider = appStatusProvider,
            bannerSize = bannerSize,
            consentRepository = localCMPEnrichedConsentRepository,
        )

        // This when has no else branch, so its three cases cover every AdType.
        val adapterLoader = AdapterLoader(
            mediationWrapperProvider = cachingMediationNetworkWrapperProvider,
            dispatchers = coroutineDispatchers,
            application = application,
            activityReference = activityWeakReference,
            uuid = uuid,
            loadableFactory = when (adType) {
                // For BANNER with a null size, error() throws IllegalStateException while the
                // resolver is being built, before any loading starts.
                AdType.BANNER -> bannerSize?.let { BannerLoadableFactory(it) } ?: error("Banner size should not be null")
                AdType.INTERSTITIAL -> InterstitialLoadableFactory()
                AdType.REWARDED -> RewardedLoadableFactory()
            },
            timeProvider = timeMeasurementTimeProvider,
        )

        // confidenceTimeoutEnabled reads the populate-extras toggle when the resolver is built,
        // not when it runs.
        return ResolveWaterfall(
            placementId = placementId,
            waterfallRequestFactory = waterfallRequestFactory,
            repository = resolveWaterfallRepository(),
            adapterLoader = adapterLoader,
            dispatchers = coroutineDispatchers,
            timeProvider = timeMeasurementTimeProvider,
            statsRepository = statsRepositoryDefault,
            uuid = uuid,
            notifierService = notifierService,
            confidenceTimeoutEnabled = XMediatorToggles.isPopulateExtrasEnabled,
            adType = adType,
            notifierEcpmService = com.weldedor.android.xmediator.core.di.DIComponent.notifiedEcpmService,
        )
    }

    /**
     * A thin wrapper: all assembly happens in createFullscreen() with type REWARDED.
     */
    fun createRewarded(
        context: Context,
        placementId: String,
        preferCached: Boolean = false,
        forceRefresh: Boolean = false
    ): Rewarded {
        return Rewarded(createFullscreen(AdType.REWARDED, context, placementId, preferCached, forceRefresh))
    }

    /**
     * Stores the process-wide inputs. Every call replaces them, but lazies that were already built
     * keep what they built with.
     */
    fun initialize(
        application: Application,
        appKey: String,
        secondaryKey: String?,
        okHttpClient: OkHttpClient
    ) {
        // _application is assigned before appKey, so by the time isInitialized() reports true,
        // getApplication() no longer throws.
        this._application = application
        this.appKey = appKey
        this.secondaryKey = secondaryKey
        this.httpClient = okHttpClient
        // Stats are initialized with the application only while the device-properties toggle is
        // enabled. Otherwise the lazily built repository is still created but is not initialized
        // here.
        if (XMediatorToggles.devicePropertiesEnabled) {
            statsRepositoryDefault.initialize(application)
        }
        // A new provider replaces any earlier one on every call, and init() runs only while the
        // adapter-versions toggle is enabled.
        adapterVersionsProvider = AdapterVersionsProvider(application.applicationContext).apply {
            if (XMediatorToggles.adapterVersionsEnabled) {
                init()
            }
        }
    }

    /**
     * An identity comparison on AdType. Any type other than INTERSTITIAL gets the rewarded
     * factory.
     */
    private fun createBidderAdapterFactory(adType: AdType): BidderAdapterFactory {
        return if (adType === AdType.INTERSTITIAL) {
            InterstitialBidderAdapterFactory()
        } else {
            RewardedBidderAdapterFactory()
        }
    }

    /**
     * Uses the same rule as createBidderAdapterFactory(): INTERSTITIAL gets the interstitial
     * server factory, and anything else gets the rewarded one.
     */
    private fun createServerBidderAdapterFactory(adType: AdType): ServerBidderAdapterFactory {
        return if (adType === AdType.INTERSTITIAL) {
            InterstitialServerBidderAdapterFactory()
        } else {
            RewardedServerBidderAdapterFactory()
        }
    }

    /**
     * Both the toggle and the remote "circuit_breaker" key must be present. It is evaluated each
     * time a waterfall is created, so a resolver built before the remote config had the key keeps
     * the plain repository.
     */
    private fun resolveWaterfallRepository() =
        if (XMediatorToggles.isCircuitBreakerEnabled && remoteConfigRepository.hasKey("circuit_breaker"))
            /**
             * The key can be present while its config does not parse (getConfig returns null),
             * so the circuit breaker repository may be null; the plain repository is used then.
             */
            circuitBreakerWaterfallRepository ?: waterfallRepository
        else
            waterfallRepository

    internal fun getHost(): String =
        HostSupplier.getHost()

    /**
     * A computed property with no backing field. The toggle is checked on every read, so objects
     * built after a toggle change get the other clock, while existing ones keep the clock they
     * received.
     */
    internal val timeMeasurementTimeProvider: TimeProvider
        get() = if (XMediatorToggles.isLatencyFixDisabled) standardClockTimeProvider else uptimeClockTimeProvider

    /**
     * Throws IllegalStateException when it is called before initialize(). The application property
     * above delegates here.
     */
    internal fun getApplication(): Application =
        _application ?: error("Application should not be null. Make sure to call XMediator.initialize() before requesting any ads.")

    /**
     * Checks only appKey, via the lateinit property reference.
     */
    fun isInitialized(): Boolean = this::appKey.isInitialized
}
