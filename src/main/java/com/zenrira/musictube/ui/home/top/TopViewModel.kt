/*
 * Keeps the stored category list in step with a downloaded copy. On injection it publishes the
 * stored category names to a LiveData and compares the stored category version record with the
 * version in AppPrefs. On a mismatch it downloads a JSON category file, reshapes the list, and
 * rewrites the category table and the version record. A failed download sets errorCode.
 */
package com.zenrira.musictube.ui.home.top

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zenrira.musictube.R
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Category
import com.zenrira.musictube.data.db.entity.VersionRecord
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.local.CategoryRepository
import com.zenrira.musictube.domain.local.VersionRepository
import com.zenrira.musictube.domain.remote.download.FileDownloader
import com.zenrira.musictube.domain.remote.pojo.model.CategoryData
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.RxHelper.applySchedulers
import timber.log.Timber
import java.io.FileReader
import javax.inject.Inject

class TopViewModel : LiveDataViewModel(), AppComponent.Injector {

    @Inject
    lateinit var application: Application
    @Inject
    lateinit var categoryRepository: CategoryRepository
    @Inject
    lateinit var versionRepository: VersionRepository
    @Inject
    lateinit var appManager: AppPrefs
    @Inject
    lateinit var downloadHelper: FileDownloader

    private val categoriesLiveData = MutableLiveData<List<String>>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectTop(this)
        // Both loads start only after injection, since they use the injected repositories and
        // prefs.
        loadCategories()
        checkVersion()
    }

    fun checkVersion() {
        addDisposable(applySchedulers(versionRepository
                .search(application.getString(R.string.format_version_key, appManager.countryCode, "categories"))
        ).subscribe({ versionRecord ->
            Timber.d("saved version = ${versionRecord.version}")
            Timber.d("Current categories version = ${appManager.categoriesVersion}")
            // Any difference triggers a download, whether the stored record is newer or older than
            // the prefs value.
            if (versionRecord.version != appManager.categoriesVersion) {
                // download new Categories file
                downloadCategories()
            }
        }, { error -> Timber.e(error)
        }))
    }

    private fun downloadCategories() {
        // The URL is built from the AppPrefs version and country code, not from the stored record.
        val categoriesUrl = application.getString(R.string.format_categories_url, appManager.categoriesVersion, appManager.countryCode)
        addDisposable(applySchedulers(downloadHelper.downloadFile(categoriesUrl))
                .subscribe({ file ->
                    val data = FileReader(file).use { Gson().fromJson(it, CategoryData::class.java) }
                    val categories = data.categories.toMutableList()
                    // Example: a downloaded [Pop, Collections, Rock] becomes [All, Pop, Rock]; All
                    // is added before the removal, so it stays first.
                    categories.add(0, Category("All", 0))
                    categories.removeAll {
                        it.name == "Collections"
                    }
                    saveCategories(categories)
                    // The two saves run as separate subscriptions, so a failure in one does not
                    // stop the other.
                    saveVersion(data.version)
                }, {
                    Timber.e(it)
                    // Only download failures reach errorCode; lookup and save failures are just
                    // logged.
                    errorCode.value = 0
                }))
    }

    private fun saveCategories(categories: List<Category>) {
        // andThen starts the insert only once clearing completes, and a failed clear skips the
        // insert, so new rows do not land beside old ones.
        val completable = categoryRepository.clear().andThen(categoryRepository.insertAll(categories))
        addDisposable(applySchedulers(completable).subscribe({
            Timber.d("Successfully to save ${categories.size} categories")
        }, { Timber.e(it) }))
    }

    private fun saveVersion(version: Int) {
        // Uses the same key format as checkVersion, so the next check finds this record.
        addDisposable(applySchedulers(versionRepository
                .insert(VersionRecord(application.getString(R.string.format_version_key, appManager.countryCode, "categories"), version))
        ).subscribe({
            Timber.d("Successfully to update version of categories to $version")
        }, { Timber.e(it) }))
    }

    private fun loadCategories() {
        addDisposable(applySchedulers(categoryRepository.getAll().map { categories ->
            Timber.d("categories count = ${categories.size}")
            val result = ArrayList<String>()
            // Names keep the repository's order, which becomes the tab order.
            categories.forEach { category ->
                result.add(category.name)
            }
            return@map result
        }).subscribe({ genres ->
            categoriesLiveData.value = genres
        }, { Timber.e(it) }))
    }

    fun getCategoriesLiveData() = categoriesLiveData

}
