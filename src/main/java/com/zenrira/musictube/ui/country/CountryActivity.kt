/*
 * Lets the user pick a country from a list. It builds the list first and then obtains
 * CountryViewModel, whose countries feed the adapter and whose empty flag closes the screen once
 * it becomes true. Tapping a row passes that country's code to selectCountry, which saves the code
 * and sets that flag. The result is that one tap chooses a country and returns to the previous
 * screen.
 */
package com.zenrira.musictube.ui.country

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.R
import com.zenrira.musictube.ui.base.BaseActivity
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.ActivityUtils
import com.zenrira.musictube.utils.NavigationClickListener

class CountryActivity : BaseActivity(), NavigationClickListener {
    private lateinit var viewModel: CountryViewModel
    private var adapter: CountryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country)
        initUI()
        viewModel = ActivityUtils.obtainViewModel(this, CountryViewModel::class.java)
        viewModel.countries.observe(this, Observer {
            it?.let {
                adapter?.setCountries(it)
            }
        })
        viewModel.empty.observe(this, Observer {
            it?.let {
                if (it) finish()
            }
        })
    }

    private fun initUI() {
        val navigationView = findViewById<NavigationBar>(R.id.nvBar)
        navigationView.setTitle(getString(R.string.choose_country))
        navigationView.setNavigationOnClick(this)

        // The adapter is created before viewModel is assigned, which is safe because the lambda
        // reads the lateinit viewModel only when a row is tapped, after onCreate has finished.
        adapter = CountryAdapter {
            viewModel.selectCountry(it.code)
        }

        val rvView = findViewById<RecyclerView>(R.id.rvCountry)
        rvView.adapter = adapter
        rvView.layoutManager = LinearLayoutManager(rvView.context)
    }

    /**
     * The navigation bar's action button has no behaviour on this screen.
     */
    override fun onActionClick() {
    }

    override fun onBackClick() {
        onBackPressed()
    }
}
