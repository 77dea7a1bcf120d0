/*
 * Shows the user's local playlists in a two-column grid, or a placeholder with a create prompt
 * when there are none. setupViews must run before the ViewModel is observed, because the observer
 * pushes lists into the adapter that setupViews creates. Tapping a playlist opens PlaylistActivity
 * for it. Both the prompt text and the navigation bar's action button open CreatePlaylistActivity.
 */
package com.zenrira.musictube.ui.home.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.ui.base.BaseFragment
import com.zenrira.musictube.ui.playlist.PlaylistActivity
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistActivity
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.NavigationClickListener
import com.zenrira.musictube.utils.StringFormatter
import com.zenrira.musictube.utils.RxHelper

class AccountFragment : BaseFragment(), NavigationClickListener{

    private lateinit var viewModel: PlaylistViewModel

    private var playlistAdapter: PlaylistAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()

        val vm = RxHelper.getViewModel(this, PlaylistViewModel::class.java)
        // A null list is ignored. An empty one shows the placeholder and hides the grid without
        // updating the adapter, so the adapter keeps whatever it held before.
        vm.playlistsLiveData.observe(viewLifecycleOwner, Observer<List<Playlist>> {
            if (it != null) {
                if (it.isEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.ctnNoPlaylist).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvLocalPlaylist).visibility =
                        View.INVISIBLE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.ctnNoPlaylist).visibility =
                        View.INVISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvLocalPlaylist).visibility =
                        View.VISIBLE
                    // Because of the safe call, a list that arrives before setupViews has built
                    // the adapter would be dropped.
                    playlistAdapter?.setPlaylists(it)
                }
            }
        })

        viewModel = vm
    }

    private fun setupViews() {
        requireView().findViewById<NavigationBar>(R.id.nvBar).apply {
            hideBackButton()
            setTitle(getString(R.string.playlist))
            // This plus icon is the action that onActionClick answers.
            setButtonActionImage(R.drawable.ic_plus_blue)
            setNavigationOnClick(this@AccountFragment)
        }

        requireView().findViewById<TextView>(R.id.tvTabHere).text = StringFormatter.format(getString(R.string.there_is_no_playlist_tab_here_to_create_new))
        requireView().findViewById<TextView>(R.id.tvTabHere).setOnClickListener {
            startActivity(Intent(context, CreatePlaylistActivity::class.java))
        }

        // The click lambda receives the tapped Playlist, and the context check skips navigation
        // once the fragment is detached.
        playlistAdapter = PlaylistAdapter(onClickAction = {
            context?.let { ctx ->
                PlaylistActivity.start(ctx, it)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvLocalPlaylist).apply {
            adapter = playlistAdapter
            // Two spans give two playlist covers per row.
            layoutManager = GridLayoutManager(
                context,
                2
            )
        }
    }

    /**
     * Left empty because setupViews hides the back button.
     */
    override fun onBackClick() {
        // nothing
    }

    override fun onActionClick() {
        startActivity(Intent(context, CreatePlaylistActivity::class.java))
    }
}
