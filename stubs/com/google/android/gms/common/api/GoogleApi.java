package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' API client base. There is no Play services process here: doWrite
 * runs the call against the API's client in this process and gives its task.
 */
public abstract class GoogleApi {
    private final Context context;
    private final Api api;

    protected GoogleApi(Context context, Api api, Object options, Settings settings) {
        this.context = context;
        this.api = api;
    }

    @SuppressWarnings("unchecked")
    protected <A, T> Task<T> doWrite(TaskApiCall<A, T> call) {
        TaskCompletionSource<T> taskSource = new TaskCompletionSource<>();
        call.remoteCall.accept((A) api.clientBuilder.buildClient(context), taskSource);
        return taskSource.getTask();
    }

    public static class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
