/*
 * Builds the app's object graph and hands it out through AppComponent. The builder collects the
 * modules and fills defaults for all but the application module, and the constructor then runs
 * initialize once. initialize wraps every object factory in a DoubleCheck provider and builds one
 * MembersInjector per screen type from those providers. After that, each inject method forwards
 * its instance to the matching injector, and repository() reads the cached AppPrefs.
 * DoubleCheck.provider itself calls no factory: each wrapped object is made on its first get() and
 * reused after that.
 */
package com.zenrira.musictube.app;

import android.app.Application;

import com.zenrira.musictube.data.db.AppDb;
import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.data.repository.PrefsModule;
import com.zenrira.musictube.data.repository.RepositoryProvider;
import com.zenrira.musictube.domain.local.AppDbFactory;
import com.zenrira.musictube.domain.local.CategoryRepository;
import com.zenrira.musictube.domain.local.DomainModule;
import com.zenrira.musictube.domain.local.ConfigRepository;
import com.zenrira.musictube.domain.local.ConfigRepositoryFactory;
import com.zenrira.musictube.domain.local.PlainSongRepository;
import com.zenrira.musictube.domain.local.PlainSongRepositoryFactory;
import com.zenrira.musictube.domain.local.PlaylistRepository;
import com.zenrira.musictube.domain.local.PlaylistRepositoryFactory;
import com.zenrira.musictube.domain.local.VersionRepository;
import com.zenrira.musictube.domain.local.VersionRepositoryFactory;
import com.zenrira.musictube.domain.local.CategoryRepositoryFactory;
import com.zenrira.musictube.domain.remote.api.CacheFactory;
import com.zenrira.musictube.domain.remote.api.InterceptorFactory;
import com.zenrira.musictube.domain.remote.api.NetworkModule;
import com.zenrira.musictube.domain.remote.api.OkHttpClientFactory;
import com.zenrira.musictube.domain.remote.api.SuggestRetrofitFactory;
import com.zenrira.musictube.domain.remote.api.YoutubeRetrofitFactory;
import com.zenrira.musictube.domain.remote.api.SuggestService;
import com.zenrira.musictube.domain.remote.api.SearchService;
import com.zenrira.musictube.domain.remote.api.SearchServiceFactory;
import com.zenrira.musictube.domain.remote.api.SuggestServiceFactory;
import com.zenrira.musictube.domain.remote.download.DownloadClientFactory;
import com.zenrira.musictube.domain.remote.download.DownloadModule;
import com.zenrira.musictube.domain.remote.download.DownloaderFactory;
import com.zenrira.musictube.domain.remote.download.FileDownloader;
import com.zenrira.musictube.ui.base.CommonViewModel;
import com.zenrira.musictube.ui.base.BaseViewModelMembersInjector;
import com.zenrira.musictube.ui.country.CountryMembersInjector;
import com.zenrira.musictube.ui.country.CountryViewModel;
import com.zenrira.musictube.ui.floating.FloatingMembersInjector;
import com.zenrira.musictube.ui.floating.PlayerViewModel;
import com.zenrira.musictube.ui.home.HomeMembersInjector;
import com.zenrira.musictube.ui.home.SongSyncViewModel;
import com.zenrira.musictube.ui.home.account.AccountMembersInjector;
import com.zenrira.musictube.ui.home.account.PlaylistViewModel;
import com.zenrira.musictube.ui.home.more.MoreMembersInjector;
import com.zenrira.musictube.ui.home.more.MoreViewModel;
import com.zenrira.musictube.ui.home.search.SearchMembersInjector;
import com.zenrira.musictube.ui.home.search.SearchViewModel;
import com.zenrira.musictube.ui.home.top.TopMembersInjector;
import com.zenrira.musictube.ui.home.top.TopViewModel;
import com.zenrira.musictube.ui.home.top.genre.GenreMembersInjector;
import com.zenrira.musictube.ui.home.top.genre.GenreViewModel;
import com.zenrira.musictube.ui.playlist.PlaylistMembersInjector;
import com.zenrira.musictube.ui.playlist.PlaylistPresenter;
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistMembersInjector;
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistViewModel;
import com.zenrira.musictube.ui.playlist.select.SelectPlaylistMembersInjector;
import com.zenrira.musictube.ui.playlist.select.SelectPlaylistViewModel;
import com.zenrira.musictube.ui.splash.SplashMembersInjector;
import com.zenrira.musictube.ui.splash.SplashViewModel;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
    /**
     * Guards the null check in the constructor; the static block sets it to true, so that check is
     * skipped.
     */
    private static final boolean assertionsDisabled;
    /**
     * One MembersInjector per inject method of AppComponent, each created in initialize from the
     * provider fields below and left unchanged afterwards.
     */
    private MembersInjector<CommonViewModel> baseInjectorProvider;
    private MembersInjector<PlaylistViewModel> accountInjectorProvider;
    private MembersInjector<CountryViewModel> countryInjectorProvider;
    private MembersInjector<SearchViewModel> searchInjectorProvider;
    private MembersInjector<TopViewModel> topInjectorProvider;
    private MembersInjector<GenreViewModel> genreInjectorProvider;
    private MembersInjector<CreatePlaylistViewModel> createPlaylistInjectorProvider;
    private MembersInjector<PlaylistPresenter> playlistInjectorProvider;
    private MembersInjector<SplashViewModel> splashInjectorProvider;
    private MembersInjector<SongSyncViewModel> songSyncInjectorProvider;
    private MembersInjector<SelectPlaylistViewModel> selectPlaylistInjectorProvider;
    private MembersInjector<PlayerViewModel> floatingInjectorProvider;
    private MembersInjector<MoreViewModel> moreInjectorProvider;

    /**
     * Every provider field is a DoubleCheck wrapper, so all injectors that share one get the same
     * instance; for example, one AppDb sits behind every repository provider.
     */
    private Provider<Application> applicationProvider;
    private Provider<AppPrefs> repositoryProvider;
    private Provider<AppDb> databaseProvider;
    private Provider<ConfigRepository> configRepositoryProvider;
    private Provider<PlaylistRepository> playlistRepositoryProvider;
    private Provider<CategoryRepository> categoryRepositoryProvider;
    private Provider<PlainSongRepository> plainSongRepositoryProvider;
    private Provider<VersionRepository> versionRepositoryProvider;
    /**
     * Two Retrofit providers of the same type, told apart only by field: one feeds SearchService,
     * the other SuggestService, and both are built on okHttpClientProvider.
     */
    private Provider<Retrofit> youtubeRetrofitProvider;
    private Provider<Retrofit> suggestRetrofitProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<okhttp3.Cache> cacheProvider;
    private Provider<Interceptor> interceptorProvider;
    private Provider<SearchService> searchServiceProvider;
    private Provider<SuggestService> suggestServiceProvider;
    /**
     * A second OkHttpClient provider, built from the download module alone without the cache or
     * interceptor providers; in this class only fileDownloaderProvider takes it.
     */
    private Provider<OkHttpClient> downloadClientProvider;
    private Provider<FileDownloader> fileDownloaderProvider;

    static {
        assertionsDisabled = true;
    }

    /**
     * Starting point for making a component: set applicationModule on the returned builder, then
     * call build().
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private AppComponentImpl(AppComponentBuilder builder) {
        // With the flag fixed at true this branch never throws and initialize always runs;
        // build(), the only caller, always passes a non-null builder.
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    /**
     * Order matters: each field is read as an argument when the provider that depends on it is
     * created. A provider must therefore be assigned before any factory that takes it, or that
     * factory would capture null. For example, cacheProvider and interceptorProvider are set
     * before okHttpClientProvider.
     */
    private void initialize(AppComponentBuilder builder) {
        // Assigned first because the prefs, cache, database and downloader providers all take it.
        this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(builder.applicationModule));
        // Built from the application; because it is DoubleCheck-wrapped, the underlying factory
        // runs at most once for this component.
        this.repositoryProvider = DoubleCheck.provider(RepositoryProvider.create(builder.repositoryModule, this.applicationProvider));
        this.cacheProvider = DoubleCheck.provider(CacheFactory.create(builder.networkModule, this.applicationProvider));
        this.interceptorProvider = DoubleCheck.provider(InterceptorFactory.create(builder.networkModule));
        // A single OkHttpClient combines the cache and the interceptor; both Retrofit providers
        // below take this provider, so they share one client.
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, this.cacheProvider, this.interceptorProvider));
        this.youtubeRetrofitProvider = DoubleCheck.provider(YoutubeRetrofitFactory.create(builder.networkModule, this.okHttpClientProvider));
        this.searchServiceProvider = DoubleCheck.provider(SearchServiceFactory.create(builder.networkModule, this.youtubeRetrofitProvider));
        this.suggestRetrofitProvider = DoubleCheck.provider(SuggestRetrofitFactory.create(builder.networkModule, this.okHttpClientProvider));
        this.suggestServiceProvider = DoubleCheck.provider(SuggestServiceFactory.create(builder.networkModule, this.suggestRetrofitProvider));
        // One AppDb is shared by the config, playlist, category, version and plain-song
        // repositories, each of which takes databaseProvider.
        this.databaseProvider = DoubleCheck.provider(AppDbFactory.create(builder.domainModule, this.applicationProvider));
        this.configRepositoryProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(builder.domainModule, this.databaseProvider));
        this.playlistRepositoryProvider = DoubleCheck.provider(PlaylistRepositoryFactory.create(builder.domainModule, this.databaseProvider));
        this.categoryRepositoryProvider = DoubleCheck.provider(CategoryRepositoryFactory.create(builder.domainModule, this.databaseProvider));
        // Built from the download module alone, taking none of the network module's providers.
        this.downloadClientProvider = DoubleCheck.provider(DownloadClientFactory.create(builder.downloadModule));
        this.fileDownloaderProvider = DoubleCheck.provider(DownloaderFactory.create(builder.downloadModule, this.applicationProvider, this.downloadClientProvider));
        // Injectors are not DoubleCheck-wrapped; each is a plain object built once here. Account,
        // base, create-playlist, playlist and select-playlist all take playlistRepositoryProvider,
        // so they see the same PlaylistRepository.
        this.accountInjectorProvider = AccountMembersInjector.create(this.playlistRepositoryProvider);
        this.searchInjectorProvider = SearchMembersInjector.create(this.suggestServiceProvider, this.searchServiceProvider);
        this.baseInjectorProvider = BaseViewModelMembersInjector.create(this.playlistRepositoryProvider, this.repositoryProvider);
        this.countryInjectorProvider = CountryMembersInjector.create(this.applicationProvider, this.repositoryProvider);
        // Assigned just before topInjectorProvider, the first injector that takes it; likewise
        // plainSongRepositoryProvider is set just before genreInjectorProvider. Moving either
        // below its user would pass null.
        this.versionRepositoryProvider = DoubleCheck.provider(VersionRepositoryFactory.create(builder.domainModule, this.databaseProvider));
        this.topInjectorProvider = TopMembersInjector.create(this.applicationProvider, this.categoryRepositoryProvider, this.versionRepositoryProvider, this.repositoryProvider, this.fileDownloaderProvider);
        this.plainSongRepositoryProvider = DoubleCheck.provider(PlainSongRepositoryFactory.create(builder.domainModule, this.databaseProvider));
        this.genreInjectorProvider = GenreMembersInjector.create(this.applicationProvider, this.plainSongRepositoryProvider, this.versionRepositoryProvider, this.repositoryProvider, this.fileDownloaderProvider, this.searchServiceProvider);
        this.createPlaylistInjectorProvider = CreatePlaylistMembersInjector.create(this.playlistRepositoryProvider);
        this.playlistInjectorProvider = PlaylistMembersInjector.create(this.playlistRepositoryProvider);
        this.splashInjectorProvider = SplashMembersInjector.create(this.applicationProvider, this.fileDownloaderProvider, this.repositoryProvider);
        this.songSyncInjectorProvider = HomeMembersInjector.create(this.applicationProvider, this.searchServiceProvider);
        this.selectPlaylistInjectorProvider = SelectPlaylistMembersInjector.create(this.playlistRepositoryProvider);
        this.floatingInjectorProvider = FloatingMembersInjector.create(this.searchServiceProvider, this.repositoryProvider);
        this.moreInjectorProvider = MoreMembersInjector.create(this.repositoryProvider);
    }

    /**
     * The first call builds AppPrefs through PrefsModule via the DoubleCheck provider; later calls
     * return that same object.
     */
    @Override
    public AppPrefs repository() {
        return this.repositoryProvider.get();
    }

    /**
     * Each inject method only forwards the instance to the MembersInjector built for its type in
     * initialize.
     */
    @Override
    public void injectAccount(PlaylistViewModel instance) {
        this.accountInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectSearch(SearchViewModel instance) {
        this.searchInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectBase(CommonViewModel instance) {
        this.baseInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectCountry(CountryViewModel instance) {
        this.countryInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectTop(TopViewModel instance) {
        this.topInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectGenre(GenreViewModel instance) {
        this.genreInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectCreatePlaylist(CreatePlaylistViewModel instance) {
        this.createPlaylistInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectPlaylist(PlaylistPresenter instance) {
        this.playlistInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectSplash(SplashViewModel instance) {
        this.splashInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectSongSync(SongSyncViewModel instance) {
        this.songSyncInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectSelectPlaylist(SelectPlaylistViewModel instance) {
        this.selectPlaylistInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectFloating(PlayerViewModel instance) {
        this.floatingInjectorProvider.injectMembers(instance);
    }

    @Override
    public void injectMore(MoreViewModel instance) {
        this.moreInjectorProvider.injectMembers(instance);
    }

    /**
     * Collects the modules for one component. Only applicationModule can be set from outside; the
     * other four fields start null and build() fills them with new default modules.
     */
    public static final class AppComponentBuilder {
        private ApplicationModule applicationModule;
        private PrefsModule repositoryModule;
        private NetworkModule networkModule;
        private DomainModule domainModule;
        private DownloadModule downloadModule;

        private AppComponentBuilder() {
        }

        public AppComponentBuilder applicationModule(ApplicationModule applicationModule) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null module
            // fails at this call rather than later in build().
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public AppComponent build() {
            // Unlike the other modules, the application module gets no default. If it was never
            // set, build() throws IllegalStateException with ApplicationModule's canonical name
            // followed by " must be set".
            if (this.applicationModule == null) {
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            } else {
                // Missing modules are replaced with new instances, so setting only
                // applicationModule before build() is enough.
                if (this.repositoryModule == null) {
                    this.repositoryModule = new PrefsModule();
                }

                if (this.networkModule == null) {
                    this.networkModule = new com.zenrira.musictube.domain.remote.api.NetworkModule();
                }

                if (this.domainModule == null) {
                    this.domainModule = new DomainModule();
                }

                if (this.downloadModule == null) {
                    this.downloadModule = new DownloadModule();
                }

                // Calling build() twice gives two components that share module objects but not
                // cached instances, because each runs its own initialize.
                return new AppComponentImpl(this);
            }
        }
    }
}
