package com.zenrira.musictube.ui.home.top

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zenrira.musictube.R
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Category
import com.zenrira.musictube.data.db.entity.VersionRecord
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.local.CachedSongRepository
import com.zenrira.musictube.domain.local.SearchHistoryRepository
import com.zenrira.musictube.domain.remote.download.FileDownloader
import com.zenrira.musictube.domain.remote.pojo.model.CategoryData
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.extensions.applySchedulers
import c.a.a_2
import java.io.FileReader
import javax.inject.Inject

class TopViewModel : LiveDataViewModel(), AppComponent.Injector {

    @Inject
    lateinit var application: Application
    @Inject
    lateinit var categoryRepository: CachedSongRepository
    @Inject
    lateinit var versionRepository: SearchHistoryRepository
    @Inject
    lateinit var appManager: AppPrefs
    @Inject
    lateinit var downloadHelper: FileDownloader

    private val categoriesLiveData = MutableLiveData<List<String>>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectGenre(this)
        loadCategories()
        checkVersion()
    }

    fun checkVersion() {
        addDisposable(applySchedulers(versionRepository
                .search(application.getString(R.string.format_version_key, appManager.getCountryCode(), "categories"))
        ).subscribe({ versionRecord ->
            a_2.c("saved version = ${versionRecord.version}")
            a_2.c("Current categories version = ${appManager.getCategoriesVersion()}")
            if (versionRecord.version != appManager.getCategoriesVersion()) {
                // download new Categories file
                downloadCategories()
            }
        }, { error -> a_2.a(error)
        }))
    }

    private fun downloadCategories() {
        val categoriesUrl = application.getString(R.string.format_categories_url, appManager.getCategoriesVersion(), appManager.getCountryCode())
        addDisposable(applySchedulers(downloadHelper.downloadFile(categoriesUrl))
                .subscribe({ file ->
                    val data = Gson().fromJson(FileReader(file), CategoryData::class.java)
                    val categories = data.categories.toMutableList()
                    categories.add(0, Category("All", 0))
                    categories.removeAll {
                        it.name == "Collections"
                    }
                    saveCategories(categories)
                    saveVersion(data.version)
                }, {
                    a_2.a(it)
                    errorCode.value = 0
                }))
    }

    private fun saveCategories(categories: List<Category>) {
        val completable = categoryRepository.clear().andThen(categoryRepository.insertAll(categories))
        addDisposable(applySchedulers(completable).subscribe({
            a_2.c("Successfully to save ${categories.size} categories")
        }, { a_2.a(it) }))
    }

    private fun saveVersion(version: Int) {
        addDisposable(applySchedulers(versionRepository
                .insert(VersionRecord(application.getString(R.string.format_version_key, appManager.getCountryCode(), "categories"), version))
        ).subscribe({
            a_2.c("Successfully to update version of categories to $version")
        }, { a_2.a(it) }))
    }

    private fun loadCategories() {
        addDisposable(applySchedulers(categoryRepository.getAll().map { categories ->
            a_2.c("categories count = ${categories.size}")
            val result = ArrayList<String>()
            categories.forEach { category ->
                result.add(category.name)
            }
            return@map result
        }).subscribe({ genres ->
            categoriesLiveData.value = genres
        }, { a_2.a(it) }))
    }

    fun getCategoriesLiveData() = categoriesLiveData

}
