/*
 * Supplies the country list from the nation.json asset and saves the user's choice. inject must
 * run first, because it fills application and appManager through the component before
 * loadCountries reads application.assets. The file is read into one string, parsed by Gson into
 * CountryData, and its listCountry is set on countries. An IOException is logged and leaves
 * countries without a value. Because LiveData.setValue is used, inject has to be called on the
 * main thread.
 */
package com.zenrira.musictube.ui.country

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Country
import com.zenrira.musictube.data.db.entity.CountryData
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.ui.base.LiveDataViewModel
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class CountryViewModel : LiveDataViewModel(), AppComponent.Injector {

    lateinit var application: Application
    lateinit var appManager: AppPrefs
    val countries = MutableLiveData<List<Country>>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectCountry(this)
        loadCountries()
    }

    private fun loadCountries() {
        val sb = StringBuilder()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(application.assets.open("nation.json"), "UTF-8"))
            while (true) {
                val line = reader.readLine() ?: break
                sb.append(line)
                // readLine strips line endings, so they are added back to keep the JSON text
                // intact.
                sb.append('\n')
            }
            val countryData = Gson().fromJson(sb.toString(), CountryData::class.java)
            countries.value = countryData.listCountry
        } catch (e: IOException) {
            Timber.e(e)
        } finally {
            // Runs whether reading succeeded or threw, so the asset stream is released in both
            // cases.
            try {
                reader?.close()
            } catch (e: IOException) {
                // a failure while closing is ignored
            }
        }
    }

    fun selectCountry(code: String) {
        appManager.countryCode = code
        // empty comes from LiveDataViewModel; setting it to true is the signal CountryActivity
        // observes to finish.
        empty.value = true
    }
}
