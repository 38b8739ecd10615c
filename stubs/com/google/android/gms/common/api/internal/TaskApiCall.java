/*
 * Builds a call that holds only its remote call: unlike Play services, features and auto-resolve
 * are ignored, and build accepts a missing run.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' task API call: the remote call with the features it needs.
 */
public class TaskApiCall<A, T> {
    public final RemoteCall<A, TaskCompletionSource<T>> remoteCall;

    private TaskApiCall(RemoteCall<A, TaskCompletionSource<T>> remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static <A, T> Builder<A, T> builder() {
        return new Builder<>();
    }

    public static class Builder<A, T> {
        private RemoteCall<A, TaskCompletionSource<T>> remoteCall;

        public Builder<A, T> setFeatures(Feature... features) {
            return this;
        }

        // whether Play services resolves missing features itself
        public Builder<A, T> setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder<A, T> run(RemoteCall<A, TaskCompletionSource<T>> remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public TaskApiCall<A, T> build() {
            return new TaskApiCall<>(remoteCall);
        }
    }
}
