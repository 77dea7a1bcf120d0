/*
 * ViewModel base that collects Rx subscriptions in one CompositeDisposable and disposes them all
 * when the ViewModel is cleared. It also exposes loading, error-code and empty LiveData for
 * subclasses to set and views to observe; each holds no value until something posts one.
 */
package com.zenrira.musictube.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LiveDataViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> empty = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public final MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public final MutableLiveData<Boolean> getEmpty() {
        return empty;
    }

    public final void addDisposable(Disposable disposable) {
        // Null disposables are ignored, and adding to an already disposed CompositeDisposable
        // disposes the new item at once.
        if (disposable != null) disposables.add(disposable);
    }


    // Releases the tracked subscriptions when the view model is cleared.
    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
