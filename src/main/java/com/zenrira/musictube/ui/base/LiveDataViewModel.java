package com.zenrira.musictube.ui.base;

import androidx.lifecycle.n;
import androidx.lifecycle.s;

import io.reactivex.disposables.a_2;
import io.reactivex.disposables.b_2;

public class LiveDataViewModel extends s {
    private final a_2 disposables = new a_2();
    private final n<Boolean> loading = new n<>();
    private final n<Integer> errorCode = new n<>();
    private final n<Boolean> empty = new n<>();

    public final n<Boolean> getLoading() {
        return loading;
    }

    public final n<Integer> getErrorCode() {
        return errorCode;
    }

    public final n<Boolean> getEmpty() {
        return empty;
    }

    public final void addDisposable(b_2 disposable) {
        if (disposable != null) disposables.a(disposable);
    }


    // Releases the tracked subscriptions when the view model is cleared.
    @Override
    protected void a() {
        disposables.a();
    }
}
