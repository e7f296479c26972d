package com.evdarex.uikit.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import chat.listener.Logger;
import service.ServiceLocator;

/**
 * A view model that follows its screen's resume and pause and tells the user of messages and
 * failures through the toast service.
 */
public class LifecycleToastViewModel extends ViewModel implements LifecycleEventObserver {

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void showToast(String message) {
        ServiceLocator.get(Logger.class).error(message);
    }

    public void showError(Throwable throwable) {
        ServiceLocator.get(Logger.class).logException(throwable);
    }

}
