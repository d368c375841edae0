/*
 * Builds one series screen's objects per component instance. The series' config is made once when
 * the component is built and shared by the head presenter, the season list and every season
 * presenter. The hub, list and presenter factories run only inside the a_2 lambdas, so they run
 * when those wrappers call them, not while the component is being built. The series' own fragment
 * gets built objects. Each season page gets the wrappers themselves, so it decides when to build
 * its presenters.
 */
package app.hub.series

import ads.ui.DialogHelper
import ads.ui.SnackbarHelper
import com.lanvonex.core.component.hub.series.SeriesConfigFactory
import com.lanvonex.core.component.hub.series.SeriesHubFactory
import com.lanvonex.core.component.hub.series.SeriesHubModel
import com.lanvonex.core.component.hub.series.SeriesHubPresenter
import com.lanvonex.core.component.hub.series.SeriesModule
import com.lanvonex.core.component.hub.series.SeriesService
import com.lanvonex.core.component.hub.series.season.SeasonDetailFactory
import com.lanvonex.core.component.hub.series.season.SeasonListFactory
import com.lanvonex.core.component.hub.teaser.collection.RecordingTeaserCollection
import app.hub.filter.SortAndFilterOptionsDialog
import id.ProgressRepository
import jc.SeasonAnalytics
import lc.SeasonTracker
import ld.IsSeriesRecordingActiveUseCase
import mm.a_2
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import provider.LocalBroadcastProvider
import rd.ChannelsDataSource
import recording.RecordingRepository
import season.SeriesSeasonFragment
import toast.ToastProvider
import tracking2.TrackingDispatcher
import tracking2.TrackingObjectFactory

/**
 * One series' screen scope, as the generated graph builds it: the series' config from its
 * SeriesModule, the series' head (SeriesHubFactory) and its season pages' data and presenters
 * (SeasonListFactory, SeasonDetailFactory), one selection of recordings for all its pages. The
 * factories' newInstance methods build them (their Provider-taking create methods are Java's
 * mm.Provider, which Kotlin sees as a typealias).
 */
class SeriesComponentImpl(seriesModule: SeriesModule, private val graph: Graph) : SeriesComponent {

    /** What the series' screen takes from the fragment graph. */
    interface Graph {
        /**
         * Members typed a_2 are opened with get() inside this component's lambdas or handed to the
         * season pages unopened. The other members are passed on as they are.
         */
        val trackingDispatcher: TrackingDispatcher
        val trackingLabelFactory: TrackingObjectFactory
        val dialogHelper: DialogHelper
        val snackbarHelper: SnackbarHelper
        val toastProvider: ToastProvider
        val localBroadcastProvider: LocalBroadcastProvider
        val timeProgressPresenterProvider: a_2<TimeProgressPresenter>
        val recordingPresenterProvider: a_2<RecordingPresenter>
        val seriesServiceProvider: a_2<SeriesService>
        val seriesHubModelProvider: a_2<SeriesHubModel>
        val seriesChannelsDataSourceProvider: a_2<ChannelsDataSource>
        val recordingTeaserCollectionProvider: a_2<RecordingTeaserCollection>
        val seriesProgressRepositoryProvider: a_2<ProgressRepository>
        val seriesRecordingActiveUseCaseProvider: a_2<IsSeriesRecordingActiveUseCase>
        val seasonTrackerProvider: a_2<SeasonTracker>
        val seriesRecordingRepository: RecordingRepository
        val seriesRecordingCache: recording.RecordingCache
    }

    /**
     * This is built once in the constructor from the module. It is shared by seasonListProvider,
     * seasonPresenterProvider and each SeriesHubPresenter that inject makes.
     */
    private val seriesConfig = SeriesConfigFactory.newInstance(seriesModule)
    private val seriesHubProvider = a_2 {
        // The hub factory takes the SeriesModule itself, not seriesConfig. That is the only
        // factory here that does, and the lambda keeps the constructor's module for later calls.
        SeriesHubFactory.newInstance(
            seriesModule, graph.seriesServiceProvider.get(), graph.seriesHubModelProvider.get(), graph.seriesChannelsDataSourceProvider.get()
        )
    }
    /**
     * There is one instance per component, so every season presenter built through
     * seasonPresenterProvider gets this same analytics object.
     */
    private val seasonAnalytics = SeasonAnalytics()
    private val seasonListProvider = a_2 {
        SeasonListFactory.newInstance(
            seriesConfig, graph.seriesServiceProvider.get(), graph.seriesHubModelProvider.get(), graph.seriesChannelsDataSourceProvider.get(),
            graph.recordingTeaserCollectionProvider.get(), graph.seriesProgressRepositoryProvider.get()
        )
    }
    /**
     * Each run calls seasonListProvider.get(), so the season presenter is built on whatever list
     * that wrapper gives at that moment.
     */
    private val seasonPresenterProvider = a_2 {
        SeasonDetailFactory.newInstance(
            seriesConfig, seasonListProvider.get(), graph.trackingDispatcher, graph.seriesRecordingActiveUseCaseProvider.get(),
            graph.seasonTrackerProvider.get(), seasonAnalytics
        )
    }

    override fun inject(seriesFragment: SeriesFragment) {
        // A new SeriesHubPresenter is made on each inject call. It takes the hub from
        // seriesHubProvider and the recording repository and cache from the graph.
        seriesFragment.seriesPresenter = SeriesHubPresenter(seriesConfig, seriesHubProvider.get(), graph.seriesRecordingRepository, graph.seriesRecordingCache)
        seriesFragment.trackingHelper = graph.trackingDispatcher
        seriesFragment.seriesNavigator = graph.trackingLabelFactory
        seriesFragment.alertDialogProvider = graph.dialogHelper
        seriesFragment.snackBarProvider = graph.snackbarHelper
        seriesFragment.localBroadcastManagerProvider = graph.localBroadcastProvider
        seriesFragment.toastProvider = graph.toastProvider
    }

    override fun inject(seriesSeasonFragment: SeriesSeasonFragment) {
        // The page gets the wrapper rather than a presenter, so the pages share this component's
        // config and analytics.
        seriesSeasonFragment.seriesSeasonPresenterProvider = seasonPresenterProvider
        seriesSeasonFragment.liveProgressTimeViewPresenterProvider = graph.timeProgressPresenterProvider
        seriesSeasonFragment.recordingStatusLiveIconPresenterProvider = graph.recordingPresenterProvider
        seriesSeasonFragment.alertDialogProvider = graph.dialogHelper
        seriesSeasonFragment.toastProvider = graph.toastProvider
        // A new wrapper is made on each inject call; it constructs a SortAndFilterOptionsDialog
        // when the page's code calls it.
        seriesSeasonFragment.filterAndSortOptionsDialogProvider = a_2 { SortAndFilterOptionsDialog() }
    }
}
