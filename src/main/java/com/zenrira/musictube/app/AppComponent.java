/*
 * Declares what the app's dependency graph hands out. Most methods fill in a screen's view model
 * or presenter, one returns the shared AppPrefs, and the nested callback type receives a whole
 * component. AppComponentImpl is the implementation shown, and each of its inject methods forwards
 * to a MembersInjector built once when the component is created.
 */
package com.zenrira.musictube.app;

import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.ui.base.CommonViewModel;
import com.zenrira.musictube.ui.country.CountryViewModel;
import com.zenrira.musictube.ui.floating.PlayerViewModel;
import com.zenrira.musictube.ui.home.SongSyncViewModel;
import com.zenrira.musictube.ui.home.account.PlaylistViewModel;
import com.zenrira.musictube.ui.home.more.MoreViewModel;
import com.zenrira.musictube.ui.home.search.SearchViewModel;
import com.zenrira.musictube.ui.home.top.TopViewModel;
import com.zenrira.musictube.ui.home.top.genre.GenreViewModel;
import com.zenrira.musictube.ui.playlist.PlaylistPresenter;
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistViewModel;
import com.zenrira.musictube.ui.playlist.select.SelectPlaylistViewModel;
import com.zenrira.musictube.ui.splash.SplashViewModel;

public interface AppComponent {

    /**
     * Each inject method fills the injectable members of an instance that already exists; the
     * caller creates the view model or presenter and then passes it here.
     */
    void injectBase(CommonViewModel commonViewModel);
    void injectAccount(PlaylistViewModel playlistViewModel);
    void injectCountry(CountryViewModel countryViewModel);
    void injectSearch(SearchViewModel searchViewModel);
    void injectTop(TopViewModel topViewModel);
    void injectGenre(GenreViewModel genreViewModel);
    void injectCreatePlaylist(CreatePlaylistViewModel createPlaylistViewModel);
    void injectPlaylist(PlaylistPresenter playlistPresenter);
    void injectSplash(SplashViewModel splashViewModel);
    void injectSongSync(SongSyncViewModel songSyncViewModel);
    void injectSelectPlaylist(SelectPlaylistViewModel selectPlaylistViewModel);
    void injectFloating(PlayerViewModel playerViewModel);
    void injectMore(MoreViewModel moreViewModel);
    /**
     * In AppComponentImpl the provider behind this is wrapped in DoubleCheck, so every call
     * returns the same AppPrefs object.
     */
    AppPrefs repository();

    /**
     * Callback type that is handed the AppComponent itself rather than having to look one up.
     */
    interface Injector {
        void inject(AppComponent appComponent);
    }
}
