package com.zenrira.musictube.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenrira.musictube.app.App
import com.zenrira.musictube.app.AppViewModelFactory
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxHelper {

    // Work runs on io, results arrive on the main thread
    fun <T> applySchedulers(flowable: Flowable<T>): Flowable<T> =
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun <T> applySchedulers(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun applySchedulers(completable: Completable): Completable =
        completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    // Observables here are UI event streams (views, relays), which must be subscribed on the main thread
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> =
        observable.observeOn(AndroidSchedulers.mainThread())

    // Shared with the activity unless the fragment asks for its own
    fun <T : ViewModel> getViewModel(fragment: Fragment, viewModelClass: Class<T>, shared: Boolean = true): T {
        val factory = AppViewModelFactory(fragment.requireActivity().application as App)
        val provider = if (shared) ViewModelProvider(fragment.requireActivity(), factory) else ViewModelProvider(fragment, factory)
        return provider.get(viewModelClass)
    }

    fun hideKeyboard(fragment: Fragment) {
        fragment.activity?.let { ActivityUtils.hideKeyboard(it) }
    }

    fun showKeyboard(fragment: Fragment) {
        fragment.activity?.let { ActivityUtils.showKeyboard(it) }
    }
}

fun <T> Flowable<T>.applySchedulers(): Flowable<T> = RxHelper.applySchedulers(this)

fun <T> Single<T>.applySchedulers(): Single<T> = RxHelper.applySchedulers(this)

fun Completable.applySchedulers(): Completable = RxHelper.applySchedulers(this)

// The view model of the given owner: the fragment's own, or the activity's
fun <T : ViewModel> getViewModel(fragment: Fragment, viewModelClass: Class<T>): T =
    RxHelper.getViewModel(fragment, viewModelClass, false)

fun <T : ViewModel> getViewModel(activity: FragmentActivity, viewModelClass: Class<T>): T =
    ActivityUtils.obtainViewModel(activity, viewModelClass)
