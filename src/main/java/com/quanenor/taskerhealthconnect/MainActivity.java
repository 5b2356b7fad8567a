/*
 * Main screen that checks on each resume whether the health service is available, then either
 * offers an install button or launches an initial load coroutine. Two public show methods switch
 * the screen to a permission-denied state or a ready state. The view binding is built in onCreate
 * and read by every state method, each of which throws if it is still null. A permission launcher
 * is registered in the constructor with a callback that holds this activity.
 */
package com.quanenor.taskerhealthconnect;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.BaseActivity;

import app.health.tasks.SupplierTask;

import bindings.ActivityMainBinding;

import insets.WindowCompatLegacy;
import insets.WindowCompatApi30;

import callbacks.PermissionResultCallback;

import health.ButtonClickListener;
import health.HealthConnectStatus;
import health.InitialLoadCoroutine;

import providers.AvailabilityProvider;

import contracts.HealthPermissionContract;

import compat.Guards;
import compat.LifecycleScopes;
import compat.CoroutineLaunches;
import compat.ViewFinder;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS;

    /**
     * Null until onCreate builds it; every method that reads it throws through
     * Guards.throwUninitialized when it is still null.
     */
    public ActivityMainBinding binding;

    public final String tag;

    public final AvailabilityProvider availabilityProvider;

    public final androidx.activity.result.ActivityResultLauncher permissionLauncher;

    static {
        DEFAULT_FLAGS = 0;
    }

    public MainActivity() {
        this.tag = "MainActivity";
        // Queried in every onResume, so availability is checked again each time the activity
        // returns to the foreground.
        final AvailabilityProvider provider = new AvailabilityProvider(new SupplierTask(6, this));
        this.availabilityProvider = provider;
        final HealthPermissionContract contract = new HealthPermissionContract("com.google.android.apps.healthdata", 0);
        final PermissionResultCallback callback = new PermissionResultCallback(4, this);
        // The key takes the registry's per-activity counter, so each registration gets a distinct
        // key; registering with a lifecycle owner must happen before the activity is STARTED,
        // which running in the constructor ensures.
        final String key = "activity_rq#" + this.nextLocalRequestCode.getAndIncrement();
        this.permissionLauncher = this.activityResultRegistry.register(key, this, contract, callback);
    }

    public final void showPermissionDenied() {
        Log.d(this.tag, "onPermissionDenied");
        final ActivityMainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Guards.throwUninitialized("binding");
            throw null;
        }
        currentBinding.textView.setText(this.getString(R.string.permissions_not_granted));
        currentBinding.button.setText(this.getString(R.string.grant_permissions));
        Guards.expression(currentBinding.button, "button");
        // The button shows even if an earlier state had hidden it.
        currentBinding.button.setVisibility(View.VISIBLE);
        // Replaces any listener set by an earlier state, so the button runs only this state's
        // action.
        currentBinding.button.setOnClickListener(new ButtonClickListener(this, 0));
    }

    @Override
    public final void onCreate(final Bundle b) {
        Log.d(this.tag, "onCreate");
        final Window window = this.getWindow();
        // The status-bar appearance call has an API 30 path and a legacy path; both run before
        // super.onCreate and before any content is set.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompatApi30.setLightStatusBars(window, false);
        } else {
            WindowCompatLegacy.setLightStatusBars(window, false);
        }
        super.onCreate(b);
        // Inflated with no parent and not attached; the root is passed to setContentView once the
        // binding is built.
        final View view = this.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Each required view is looked up; a missing one throws NullPointerException naming its
        // resource, so a partial binding is never built.
        Button button = (Button) ViewFinder.findView(view, R.id.button);
        if (button != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            TextView textView = (TextView) ViewFinder.findView(view, R.id.textView);
            if (textView != null) {
                // The root ConstraintLayout fills two slots of the binding.
                this.binding = new ActivityMainBinding(layout, button, layout, textView);
                this.setContentView(layout);
                return;
            } else {
                String resourceName = view.getResources().getResourceName(R.id.textView);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        String resourceName = view.getResources().getResourceName(R.id.button);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When unavailable, the button switches to an install action; otherwise the initial load
        // runs in the coroutine scope obtained for this activity's lifecycle.
        if (!((HealthConnectStatus) this.availabilityProvider.get()).isAvailable()) {
            Log.d(this.tag, "onHealthConnectUnavailable");
            ActivityMainBinding currentBinding;
            if ((currentBinding = this.binding) == null) {
                Guards.throwUninitialized("binding");
                throw null;
            }
            currentBinding.textView.setText(this.getString(R.string.health_connect_unavailable));
            currentBinding.button.setText(this.getString(R.string.install));
            Guards.expression(currentBinding.button, "button");
            currentBinding.button.setVisibility(View.VISIBLE);
            currentBinding.button.setOnClickListener(new ButtonClickListener(this, 1));
        } else {
            CoroutineLaunches.launch(LifecycleScopes.lifecycleScopeOf(this), null, new InitialLoadCoroutine(this, null), 3);
        }
    }

    public final void showPermissionGranted() {
        Log.d(this.tag, "onPermissionGranted");
        final ActivityMainBinding currentBinding;
        if ((currentBinding = this.binding) != null) {
            currentBinding.textView.setText(this.getString(R.string.app_ready));
            Guards.expression(currentBinding.button, "button");
            // The button is hidden and takes no layout space.
            currentBinding.button.setVisibility(View.GONE);
        } else {
            Guards.throwUninitialized("binding");
            throw null;
        }
    }
}
