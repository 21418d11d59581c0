/*
 * Shows a web view that authenticates a subscription payment, with a themed toolbar, a loader and
 * an exit confirmation. A JavaScript bridge registered as "Android" passes responses back. A
 * received response is stored and reported at once as verify, which finishes the activity. A
 * status update is only stored, and it is reported if the user later confirms exit. Confirming
 * exit with nothing stored reports cancellation. onCreate finds the views, attaches the bridge,
 * loader callback and back handling, and starts authentication last, so these are in place before
 * the page loads.
 */
package com.cashfree.pg.core.api.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.CFSubscriptionElementPaymentJSInterfaceImpl;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.google.android.material.appbar.MaterialToolbar;

import logging.Logger;

public class CashfreeSubscriptionVerificationActivity extends AppCompatActivity {

    private FrameLayout loaderView;
    private MaterialToolbar toolbar;
    private CFWebView cfWebView;
    private AlertDialog exitDialog;

    private final String TAG = "CashfreeSubscriptionVerificationActivity";
    private final CFPersistence cfPersistence = CFPersistence.getInstance();
    /**
     * Kept so onDestroy can detach its callback.
     */
    private CFSubscriptionElementPaymentJSInterfaceImpl paymentJSInterface;
    /**
     * Latest response from the page; null at exit time means the exit is treated as cancellation.
     */
    private CFSubscriptionResponse subscriptionResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyEdgeToEdgeInsets();
        setContentView(R.layout.activity_cf_subscription_verification);
        initView();
        handleToolbar();
        handleTheme();
        handleWebViewCallback();
        addBackPressDispatcher();
        // Called last so the bridge, loader callback and back handler already exist when the page
        // starts loading.
        cfWebView.authenticatePayment();
    }

    private void applyEdgeToEdgeInsets() {
        // On API 35 and above the content is padded by system bar, keyboard and cutout insets;
        // returning the insets unconsumed lets child views still receive them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                View contentLayout = findViewById(android.R.id.content);
                // Pads the content view by the insets of the given type mask
                ViewCompat.setOnApplyWindowInsetsListener(contentLayout, (v, windowInset) -> {
                    var insets = windowInset.getInsets(WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.displayCutout());
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                    return windowInset;
                });
            } catch (Exception e) {
                Logger.getInstance().logError(TAG, e.getMessage());
            }
        }
    }

    private void addBackPressDispatcher() {
        // Enabled from the start and tied to this activity's lifecycle, so a back press shows the
        // exit dialog instead of finishing directly.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });
    }

    private void handleWebViewCallback() {
        cfWebView.setWebViewCallback(new WebViewCallback() {
            @Override
            public void onLoad() {
                if (loaderView != null) {
                    loaderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFinished() {
                if (loaderView != null) {
                    loaderView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.cf_subscription_toolbar);
        loaderView = findViewById(R.id.cf_subscription_loader);
        cfWebView = findViewById(R.id.cf_subscription_web_view);
        // Shown before the first onLoad so the screen is not blank while the web view starts.
        loaderView.setVisibility(View.VISIBLE);
        initAndSetPaymentJsBridge();
    }

    private void initAndSetPaymentJsBridge() {
        paymentJSInterface = new CFSubscriptionElementPaymentJSInterfaceImpl(
                new CFSubscriptionElementPaymentJSInterfaceImpl.CFSubscriptionInterface() {
                    @Override
                    public void onResponseReceived(CFSubscriptionResponse cfResponse) {
                        // Stored before reporting so the field matches what was sent;
                        // checkAndTriggerCallback then sends verify and finishes.
                        subscriptionResponse = cfResponse;
                        checkAndTriggerCallback(subscriptionResponse);
                    }

                    @Override
                    public void onSubscriptionStatus(CFSubscriptionResponse cfResponse) {
                        // Only stored; it is sent if the user confirms exit.
                        subscriptionResponse = cfResponse;
                    }
                });
        // The page's script reaches the bridge under the name "Android", so the page and this call
        // must use the same name.
        cfWebView.addJavascriptInterface(paymentJSInterface, "Android");
    }

    private void handleToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through the back press path, which the dispatcher
            // callback turns into the exit dialog.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleTheme() {
        CFTheme cfTheme = cfPersistence.getTheme();
        if (cfTheme != null) {
            setTheme(toolbar, cfTheme);
        }
    }

    private void setTheme(MaterialToolbar toolbar, CFTheme cfTheme) {
        // Theme colour strings must be in a form Color.parseColor accepts, such as #RRGGBB, or it
        // throws.
        int themeColor = Color.parseColor(cfTheme.getNavigationBarBackgroundColor());
        int disabledColor = Color.WHITE;
        // The enabled state maps to the theme colour and the negated state (not enabled) to white;
        // the first matching row wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };

        int[] colors = new int[]{
                themeColor,
                disabledColor
        };

        ProgressBar progressBar = this.findViewById(R.id.cf_subscription_progress_bar);
        // MULTIPLY tints the indeterminate spinner with the theme colour.
        progressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        ColorStateList backgroundTint = new ColorStateList(states, colors);
        toolbar.setBackgroundTintList(backgroundTint);

        int textColor = Color.parseColor(cfTheme.getNavigationBarTextColor());

        TextView toolBarTitle = this.findViewById(R.id.tv_toolbar_title);
        toolBarTitle.setTextColor(textColor);

        toolbar.setTitleTextColor(textColor);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(textColor);
        }

        setStatusBarColor(themeColor);
    }

    private void createExitDialog() {
        // A new dialog is built on each back press, and exitDialog is overwritten with it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exiting subscription payment")
                .setMessage("Are you sure you want to exit payment?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Yes reports a stored response as verify, otherwise as cancellation; No only
                    // dismisses.
                    if (subscriptionResponse != null) {
                        checkAndTriggerCallback(subscriptionResponse);
                    } else {
                        transactionCancelled();
                    }
                })
                .setNegativeButton("No", null);

        exitDialog = builder.create();
    }

    private void checkAndTriggerCallback(CFSubscriptionResponse subscriptionResponse) {
        if (subscriptionResponse != null) {
            onVerifyPayment(subscriptionResponse);
        }
    }

    private void onVerifyPayment(CFSubscriptionResponse subscriptionResponse) {
        CFSubscriptionCallbackUtil.sendOnVerify(subscriptionResponse);
        cfPersistence.setPaymentInitiated(false);
        finish();
    }

    private void transactionCancelled() {
        // Finishes first, then sends the cancelled failure and logs the cancel event.
        finish();
        CFSubscriptionCallbackUtil.sendOnFailure(CFUtil.getResponseFromError(CFUtil.getCancelledResponse()));
        AnalyticsUtil.addEvent(UserEvents.USER_CANCELLED_TRANSACTION);
    }

    private void showExitDialog() {
        createExitDialog();
        // Showing a dialog for an activity that is finishing or destroyed can throw, so it is
        // shown only while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            if (exitDialog != null) {
                exitDialog.show();
                // AlertDialog buttons exist only after show(), so theming has to come after it.
                setExitDialogTheme();
            }
        }
    }

    private void setExitDialogTheme() {
        try {
            CFTheme cfTheme = cfPersistence.getTheme();
            if (cfTheme != null) {
                TextView positiveButton = exitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextColor(Color.parseColor(cfTheme.getButtonBackgroundColor()));
                }
                TextView negativeButton = exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(Color.parseColor(cfTheme.getButtonBackgroundColor()));
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logError("cashfree_subscription", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored response and asks the bridge to drop its callback, so later page
        // messages are not handled by this destroyed activity.
        subscriptionResponse = null;

        if (paymentJSInterface != null) {
            paymentJSInterface.removeCallback();
            paymentJSInterface = null;
        }
    }

    private void setStatusBarColor(int color) {
        Window window = getWindow();
        if (window != null) {
            applyStatusBarColor(window, color);
        }
    }

    private void applyStatusBarColor(Window window, int color) {
        // From API 35, Window.setStatusBarColor no longer colours the bar, so a view with the
        // height of the status bar inset is added to the decor view and coloured instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                View decorView = window.getDecorView();
                // Draws a coloured view behind the status bar inset
                ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
                    final int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                    View statusBarBackground = new View(this);
                    if(decorView instanceof ViewGroup) {
                        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                        ((ViewGroup) decorView).addView(statusBarBackground,param);
                    }
                    statusBarBackground.setBackgroundColor(color);
                    statusBarBackground.getLayoutParams().height = statusBarHeight;
                    statusBarBackground.requestLayout();
                    return insets;
                });
            } catch (Exception e) {
                Logger.getInstance().logError("cashfree_subscription", e.getMessage());
            }
        } else {
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the dialog when the activity leaves the screen; the next back press builds a
        // new one.
        hideExitDialog();
    }

    private void hideExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }
}
