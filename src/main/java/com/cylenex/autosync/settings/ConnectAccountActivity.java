/*
 * Lets the user choose which cloud provider to add an account for, then runs its sign-in. onCreate
 * binds the views and fills a CloudAdapter with AccountList.accountLists. It also sets the item
 * click listener, registers the authenticator launcher and subscribes to the EventBus. As on the
 * account list screen, connector's secondary callback is handled once in onResume after login
 * returns. An added account sets RESULT_OK and finishes, first starting the app's launch activity
 * when nothing waits for the result. An auth error shows the provider list again.
 */
package com.cylenex.autosync.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.autosync.util.ExpandedListView;
import com.cylenex.dropsync.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dropbox.AccountAddedEvent;
import app.dropbox.AccountList;
import app.dropbox.AuthErrorEvent;
import app.dropbox.AuthenticatorResultCallback;
import app.dropbox.CloudAdapter;
import app.dropbox.ConnectAccountBinding;
import app.dropbox.Failures;
import app.dropbox.ScrollToBottomRunnable;
import app.dropbox.SettingsHelper;
import androidx.viewbinding.ViewBindings;
import app.dropbox.WifiItemClickListener;

public final class ConnectAccountActivity extends BaseActivity {
   public static final int NONE;
   /**
    * Views found in onCreate; null if any required view was missing.
    */
   public ConnectAccountBinding binding;
   public CloudAdapter cloudAdapter;
   /**
    * Sign-in helper; onResume acts on it only while its secondary callback is set.
    */
   public SettingsHelper connector;
   public Handler mainHandler;
   public ActivityResultLauncher<Intent> authenticatorLauncher;

   static {
      NONE = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setTitle(this.getString(R.string.label_add_account));
      View rendered = this.getLayoutInflater().inflate(R.layout.connect_account_activity, null, false);
      AppBarLayout appbar = null;
      ExpandedListView cloudList = null;
      NestedScrollView cloudListPanel = null;
      LinearLayout connectingToCloudMessage = null;
      View divider = null;
      MaterialToolbar toolbar = null;
      CoordinatorLayout root = null;
      if((appbar = (AppBarLayout) ViewBindings.findChildViewById(rendered, R.id.appbar)) != null){
         if((cloudList = (ExpandedListView) ViewBindings.findChildViewById(rendered, R.id.cloudList)) != null){
            if((cloudListPanel = (NestedScrollView) ViewBindings.findChildViewById(rendered, R.id.cloudListPanel)) != null){
               if((connectingToCloudMessage = (LinearLayout) ViewBindings.findChildViewById(rendered, R.id.connectingToCloudMessage)) != null){
                  if((divider = ViewBindings.findChildViewById(rendered, R.id.divider)) != null){
                     if((toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rendered, R.id.toolbar)) != null){
                        root = (CoordinatorLayout) rendered;
                        binding = new ConnectAccountBinding(root, cloudList, cloudListPanel, connectingToCloudMessage, divider, toolbar);
                        this.setContentView(root);
                        this.setSupportActionBar(binding.toolbar);

                        // The adapter gets its own copy of the provider lists rather than the
                        // shared AccountList.accountLists.
                        ArrayList cloudAccounts = new ArrayList();
                        cloudAccounts.addAll(AccountList.accountLists);
                        // A null divider removes the list's built-in separators.
                        binding.cloudList.setDivider(null);
                        cloudAdapter = new CloudAdapter(this, cloudAccounts);
                        binding.cloudList.setAdapter(cloudAdapter);
                        binding.cloudList.setOnItemClickListener(new WifiItemClickListener(this, 0));
                        // Registered during onCreate because the Activity Result API needs
                        // launchers registered before the activity is started.
                        authenticatorLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AuthenticatorResultCallback());
                        mainHandler = new Handler(Looper.getMainLooper());
                        EventBus.getDefault().register(this);
                        // Below API 28 only, ScrollToBottomRunnable is posted to the panel, so it
                        // runs later on the main thread rather than during onCreate.
                        if (Build.VERSION.SDK_INT < 28) {
                           binding.cloudListPanel.post(new ScrollToBottomRunnable(this, 0));
                        }
                        return;
                     }
                  }
               }
            }
         }
      }
      // Names the first missing view in lookup order: appbar, cloudList, cloudListPanel,
      // connectingToCloudMessage, divider, toolbar. For example, if appbar and cloudList were
      // found but cloudListPanel was not, cloudListPanel is reported.
      Failures.nullPointer("Missing required view with ID: ".concat(rendered.getResources().getResourceName(appbar != null ? cloudList != null ? cloudListPanel != null ? connectingToCloudMessage != null ? divider != null ? R.id.toolbar : R.id.divider : R.id.connectingToCloudMessage : R.id.cloudListPanel : R.id.cloudList : R.id.appbar)));

   }

   @Subscribe(
           threadMode = ThreadMode.MAIN
   )
   public final void onAuthenticationErrorMessage(AuthErrorEvent event) {
      // Shows why the sign-in failed and offers the cloud list again.
      Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
      // Swaps the connecting message back out for the provider list so the user can try again.
      binding.connectingToCloudMessage.setVisibility(View.GONE);
      binding.cloudListPanel.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onDestroy() {
      // Unregistering stops the bus from delivering events to this destroyed activity.
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Override
   public final void onResume() {
      super.onResume();
      SettingsHelper helper = this.connector;
      if (helper != null && helper.secondary == null) helper = null; // its result was applied: once only
      if (helper != null) {
         // Clearing secondary afterwards stops a later resume from handling the same login result
         // again.
         helper.handleAuthResult();
         helper.secondary = null;
      }

   }

   @Subscribe(
           threadMode = ThreadMode.MAIN
   )
   public final void onAccountAdded (AccountAddedEvent event){
      // AccountListActivity's add-account launcher receives RESULT_OK.
      this.setResult(RESULT_OK);
      // Opened as the login screen (no caller waits for the result): the main screen comes next.
      if (this.getCallingActivity() == null) {
         // getCallingActivity is null when this screen was started with startActivity rather than
         // for a result. In that case the package's launch intent opens the app's entry screen.
         this.startActivity(this.getPackageManager().getLaunchIntentForPackage(this.getPackageName()));
      }
      this.finish();
   }
}
