/*
 * Edits one sync folder pair, either an existing one or a new default one, in a form activity.
 * onCreate looks up the pair by a key from the saved state or the intent extras and stores it in
 * FolderPairViewModel. It then fills the form with loadFormFromViewModel and attaches the
 * listeners. Form values go back into the pair only through saveFormToViewModel, which runs before
 * saving, before the state is saved and on back press. saveFolderPair checks for blank and
 * duplicate paths, writes the pair to FolderPairRegistry and returns its key with result code 101.
 * Back press compares the pair's key with the one captured at start and asks before discarding
 * changes.
 */
package com.cylenex.autosync.folderpair;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.autosync.app.WifiSelectorActivity;
import com.cylenex.autosync.settings.SettingsSectionActivity;
import com.cylenex.autosync.settings.SettingsSupportFragment;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.dropsync.R;
import com.squareup.phrase.Phrase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dropbox.AccountList;
import app.dropbox.AlertDialogBuilder;
import app.dropbox.AppContext;
import app.dropbox.AppFlags;
import app.dropbox.Failures;
import app.dropbox.BackPressedCallback;
import app.dropbox.BaseViewModel;
import app.dropbox.CharFilter;
import app.dropbox.DeviceSupport;
import app.dropbox.DialogClickListener;
import app.dropbox.FieldTouchListener;
import app.dropbox.FolderPairEditBinding;
import app.dropbox.FolderPairEditCheckedChangeListener;
import app.dropbox.FolderPairEditClickListener;
import app.dropbox.FolderPairEditItemSelectedListener;
import app.dropbox.FolderPairEditLinkListener;
import app.dropbox.FolderPairEditResultCallback;
import app.dropbox.HtmlLinks;
import app.dropbox.LocalFile;
import app.dropbox.Logger;
import app.dropbox.Prefs;
import app.dropbox.RemoteAccount;
import kotlin.text.StringsKt;

public final class FolderPairEditActivity extends BaseActivity {
  /**
   * Re-exposes the platform cancel code so that doCancel and callers can refer to it through this
   * class.
   */
  public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

  /**
   * Created in onCreate and shared with every handler. It outlives configuration changes, so it
   * keeps the pair and the flags the form depends on.
   */
  public FolderPairViewModel viewModel;
  public FolderPairEditBinding binding;
  /**
   * Registered during onCreate, because result launchers have to be registered before the activity
   * is started. Results go to FolderPairEditResultCallback instances.
   */
  public ActivityResultLauncher<Intent> localFolderSelector;
  public ActivityResultLauncher<Intent> remoteFolderSelector;
  public ActivityResultLauncher<Intent> wifiSelectorLauncher;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = FolderPairEditBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    setSupportActionBar(binding.toolbar);
    setTitle(R.string.label_folder_pair);

    // Registered with this activity as its lifecycle owner, so the dispatcher drops the callback
    // when the activity is destroyed.
    getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 4));

    viewModel = new ViewModelProvider(this).get(FolderPairViewModel.class);
    binding.localFolderEdit.setFilters(new InputFilter[] {new CharFilter(1)});
    TextView userGuide = binding.userGuideLink;
    Context appContext = AppContext.context;
    // If no application context is set, the error is reported and onCreate stops here. None of the
    // later views, listeners or launchers are then set up.
    if (appContext == null) {
      Failures.illegalState("AppContext.get() should never return null");
      return;
    }
    // The fragment anchor makes the link open the folder-pair section of the user guide.
    String url = appContext.getString(R.string.user_guide_url) + "#folder-pair";
    String text = String.format(
      "<a href=\"%s\">%s</a>",
      url,
      getString(R.string.label_user_guide)
    );
    userGuide.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    // Without LinkMovementMethod, the anchor is drawn but taps on it are not handled.
    userGuide.setMovementMethod(LinkMovementMethod.getInstance());

    // This adapter has to be in place before updateDeleteOptions runs below, because that method
    // calls setSelection on the wait-days spinner.
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
      this,
      R.array.display7AndMoreDays,
      R.layout.spinner_item
    );
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.waitDaysSpinner.setAdapter(adapter);

    // Saved state takes precedence over the launching intent's extras
    Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
    // A missing bundle or missing key leaves folderPairKey null, and that is passed to the
    // registry lookup as is.
    String folderPairKey = args != null ? args.getString("folderPair") : null;

    // If no pair matches the key, a new pair is built instead, so this branch also covers a pair
    // that was removed from the registry in the meantime.
    FolderPair folderPair = FolderPairRegistry.findByKey(folderPairKey);
    if (folderPair == null) {
      // Use this as the starting default folder pair
      List<RemoteAccount> accounts = AccountList.getAccounts();
      // With no accounts at all, the new pair starts with a null account.
      RemoteAccount account = accounts.isEmpty() ? null : accounts.get(0);
      folderPair = new FolderPair(account);
      viewModel.folderPair = folderPair;
      folderPair.setSyncEnabled(true);
      viewModel.isExisting = false;
      viewModel.remoteFolderExists = true;
    } else {
      viewModel.folderPair = folderPair;
      viewModel.isExisting = true;
      // Only an existing pair reads this flag from args. It defaults to true when the extra is
      // absent.
      viewModel.remoteFolderExists = args.getBoolean("remoteFolderExists", true);
    }
    // Captured once, before any editing. handleBackPressed compares the current key against it to
    // decide whether anything changed.
    viewModel.originalKey = viewModel.getFolderPair().key();

    FolderPairEditBinding bnd = binding;
    bnd.setFolderPair(viewModel.getFolderPair());
    TypedValue value = new TypedValue();
    // With resolveRefs set to true, a reference to a color resource is followed, so value.data
    // holds the final color value.
    getTheme().resolveAttribute(R.attr.iconColor, value, true);
    int iconColor = value.data;
    bnd.setIconColor(iconColor);

    String cloudName = null;
    @DrawableRes int remoteIcon = R.drawable.ic_server_network;
    // Only an existing pair that has a cloud account gets a named hint and a cloud icon. New pairs
    // keep the generic hint and the server icon.
    if (viewModel.isExisting) {
      RemoteAccount account = viewModel.getFolderPair().cloudAccount();
      if (account != null) {
        cloudName = "Dropbox";
        if (TextUtils.equals(account.getAccountType(), "GoogleDrive")) {
          // Only the delete-permanently label depends on the account type here; the name and icon
          // set below are the same for every account.
          bnd.deletePermanentlyCheck.setText(R.string.label_delete_permanently_google_drive);
        } else if (TextUtils.equals(account.getAccountType(), "OneDrive")) {
          bnd.deletePermanentlyCheck.setText(R.string.label_delete_permanently_onedrive);
        }
        remoteIcon = R.drawable.ic_cloud_dropbox;
      }
    }
    if (cloudName != null) {
      Phrase hint = Phrase
        .from(getResources(), R.string.label_remote_folder_in_cloud);
      // Phrase fills the {cloud_name} placeholder in the string resource. format() fails if a
      // placeholder in the pattern is left unset.
      hint.put("cloud_name", cloudName);
      bnd.remoteFolderLayout.setHint(hint.format());
    } else {
      bnd.remoteFolderLayout.setHint(R.string.label_remote_folder_in_any_cloud);
    }
    Prefs.setStartDrawable(bnd.remoteFolderEdit, remoteIcon, iconColor);

    // Both calls take the stored method. updateSyncMethodSpinner also sets
    // viewModel.unwriteableFolder, which saveFormToViewModel needs later to turn the spinner
    // position back into a method.
    updateDeleteOptions(viewModel.getFolderPair().syncMethod());
    updateSyncMethodSpinner(viewModel.getFolderPair().syncMethod());

    localFolderSelector = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FolderPairEditResultCallback(this, 1));
    // Each launcher is paired with the click listener on the field that starts a folder selection.
    binding.localFolderLayout.setOnClickListener(new FolderPairEditClickListener(this, 2));

    remoteFolderSelector = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FolderPairEditResultCallback(this, 2));
    binding.remoteFolderEdit.setOnClickListener(new FolderPairEditClickListener(this, 3));

    binding.syncMethodSpinner.setOnItemSelectedListener(new SyncMethodSelectedListener(this));
    binding.waitBeforeDeleteCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 6));
    binding.waitDaysSpinner.setOnItemSelectedListener(new FolderPairEditItemSelectedListener(this, 0));

    binding.hiddenFilesCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 7));
    binding.lowBatteryCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 8));

    // The filter box starts checked when either pattern is non-empty. When unchecked,
    // saveFormToViewModel clears both patterns to null.
    boolean useWildcardFilter = !TextUtils.isEmpty(viewModel.getFolderPair().includePattern()) ||
      !TextUtils.isEmpty(viewModel.getFolderPair().excludePattern());
    binding.filterCheck.setChecked(useWildcardFilter);
    binding.configureButton.setVisibility(useWildcardFilter ? View.VISIBLE : View.GONE);
    binding.filterCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 0));
    binding.configureButton.setOnClickListener(new FolderPairEditClickListener(this, 0));

    FieldTouchListener touchListener = new FieldTouchListener();
    binding.includePatternEdit.setOnTouchListener(touchListener);
    binding.excludePatternEdit.setOnTouchListener(touchListener);
    // Restores the advanced section's visibility from the ViewModel. This is false on the first
    // creation and is kept across recreation through saveFormToViewModel.
    setAdvancedVisible(viewModel.advancedVisible);

    // Each size spinner starts on its last entry. loadFormFromViewModel later selects the entry
    // that matches the stored limit.
    setupFileSizeSpinner(binding.sizeLimitSpinner);
    setupFileSizeSpinner(binding.uploadSizeSpinner);
    setupFileSizeSpinner(binding.downloadSizeSpinner);
    setupFileSizeSpinner(binding.sharedSizeSpinner);

    adapter = ArrayAdapter.createFromResource(
      this,
      R.array.displayAutosyncBatteryLevels,
      R.layout.spinner_item
    );
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.batterySpinner.setAdapter(adapter);
    // Picks the middle entry as a placeholder, for example index 2 of 5 entries.
    // loadFormFromViewModel overwrites it with the stored battery level.
    binding.batterySpinner.setSelection(adapter.getCount() / 2);

    adapter = ArrayAdapter.createFromResource(
      this,
      R.array.displayAutosyncNetworkTypes,
      R.layout.spinner_item
    );
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.networkTypeSpinner.setAdapter(adapter);

    TextView defaultOptionsMessage = binding.defaultOptionsMessage;
    String message = getString(R.string.default_sync_options_message_html);
    HtmlLinks.setLinkText(defaultOptionsMessage, message, new FolderPairEditLinkListener(this, 0));

    binding.autoSyncCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 1));
    binding.bothDirectionsCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 2));
    binding.networkTypeSpinner.setOnItemSelectedListener(new FolderPairEditItemSelectedListener(this, 1));
    binding.wifiSelectionCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 3));
    binding.wifiSelectionCheck.setOnClickListener(new FolderPairEditClickListener(this, 1));
    binding.notifyCheck.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 4));
    binding.advancedSwitch.setOnCheckedChangeListener(new FolderPairEditCheckedChangeListener(this, 5));

    wifiSelectorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FolderPairEditResultCallback(this, 0));

    getSystemInfo();
    // On unsupported devices the auto-sync controls are hidden and the pair is forced out of
    // manual mode, so the line below always checks autoSyncCheck there.
    if (!DeviceSupport.isSupported()) {
      binding.unsupportedOptionsGroup.setVisibility(View.GONE);
      binding.autoSyncCheck.setVisibility(View.GONE);
      binding.defaultOptionsMessage.setVisibility(View.GONE);
      viewModel.getFolderPair().setManual(false);
    }
    binding.autoSyncCheck.setChecked(!viewModel.getFolderPair().isManual());

    // This runs after every listener is attached, so setting the checks and spinners here also
    // fires their listeners.
    loadFormFromViewModel();

    // The section options only apply to manual folder pairs
    if (viewModel.getFolderPair().isManual()) {
      updateSectionVisibility();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // The form is copied first so that the saved key reflects the current edits. The next onCreate
    // resolves the pair from this key.
    saveFormToViewModel();
    outState.putString("folderPair", viewModel.getFolderPair().key());
    outState.putBoolean("remoteFolderExists", viewModel.remoteFolderExists);
  }

  @Override
  public boolean onCreateOptionsMenu(@NonNull Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.folder_pair_edit_menu, menu);
    // If we are adding a new pair then no need for the remove option
    if (!viewModel.isExisting) menu.removeItem(R.id.folderPairRemove);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.helpMenu) {
      startActivity(
        new Intent(this, SettingsSectionActivity.class)
          .putExtra(
            SettingsSectionActivity.EXTRA_TITLE,
            R.string.title_support
          )
          .putExtra(
            SettingsSectionActivity.EXTRA_FRAGMENT_CLASS,
            SettingsSupportFragment.class.getName()
          )
      );
      return true;
    } else if (id == R.id.folderPairSave) {
      // Passes a null view; neither saveFolderPair nor removeFolderPair reads its argument.
      saveFolderPair(null);
      return true;
    } else if (id == R.id.folderPairRemove) {
      removeFolderPair(null);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void handleBackPressed() {
    // The form has to be copied into the pair first, otherwise edits that are only on screen would
    // not change the key compared below.
    saveFormToViewModel();
    // Ask before leaving if the folder pair was changed
    if (!TextUtils.equals(viewModel.originalKey, viewModel.getFolderPair().key())) {
      // Returns without finishing; the activity closes only if the dialog's discard button ends
      // it.
      new DiscardChangesDialog().show(getSupportFragmentManager(), null);
      return;
    }
    finish();
  }

  /**
   * Every row depends on advancedSwitch. The wifi summary also needs wifi selection checked,
   * wifi-only needs network position 1, and the notify group appears only while notify is
   * unchecked.
   */
  public void updateSectionVisibility() {
    binding.wifiSelectionCheck.setVisibility(binding.advancedSwitch.isChecked() ? View.VISIBLE : View.GONE);

    binding.networkTypeSpinner.setVisibility(binding.advancedSwitch.isChecked() ? View.VISIBLE : View.GONE);
    binding.wifiSummary.setVisibility(binding.advancedSwitch.isChecked() && binding.wifiSelectionCheck.isChecked() ? View.VISIBLE : View.GONE);
    binding.wifiOnlyCheck.setVisibility(binding.advancedSwitch.isChecked() && binding.networkTypeSpinner.getSelectedItemPosition() == 1 ? View.VISIBLE : View.GONE);

    binding.notifyCheck.setVisibility(binding.advancedSwitch.isChecked() ? View.VISIBLE : View.GONE);
    binding.notifyGroup.setVisibility(binding.advancedSwitch.isChecked() && !binding.notifyCheck.isChecked() ? View.VISIBLE : View.GONE);
  }

  public void loadFormFromViewModel() {
    // Fill the form from the folder pair in the ViewModel
    selectFileSizeLimit(binding.sizeLimitSpinner, viewModel.getFolderPair().sizeMin());
    selectFileSizeLimit(binding.uploadSizeSpinner, viewModel.getFolderPair().sizeMax());
    selectFileSizeLimit(binding.downloadSizeSpinner, viewModel.getFolderPair().downloadMin());
    selectFileSizeLimit(binding.sharedSizeSpinner, viewModel.getFolderPair().downloadMax());
    binding.bothDirectionsCheck.setChecked(viewModel.getFolderPair().isBothDirections());
    // Only network type 1 selects position 1. Any other stored value, including values other than
    // 0, shows position 0.
    binding.networkTypeSpinner.setSelection(viewModel.getFolderPair().networkType() == 1 ? 1 : 0);
    String[] wifiSsids = viewModel.getFolderPair().wifiSsids();
    if (wifiSsids.length > 0) {
      binding.wifiSelectionCheck.setChecked(true);
      binding.wifiSummary.setVisibility(View.VISIBLE);
      String wifiNames = TextUtils.join(", ", wifiSsids);
      // The names are HTML-escaped, so a network name that contains < or & is shown as text and
      // not parsed as markup inside the link text.
      String message = "<b><a href=\"#\">("
        + getString(R.string.label_select)
        + ")</a></b> "
        + Html.escapeHtml(wifiNames);
      HtmlLinks.setLinkText(binding.wifiSummary, message, new FolderPairEditLinkListener(this, 1));
    } else {
      binding.wifiSelectionCheck.setChecked(false);
      binding.wifiSummary.setVisibility(View.GONE);
    }
    binding.wifiOnlyCheck.setChecked(viewModel.getFolderPair().isWifiOnly());
    binding.notifyCheck.setChecked(viewModel.getFolderPair().isNotify());
    int batteryLevel = viewModel.getFolderPair().batteryLevel();
    String[] levels = getResources().getStringArray(R.array.autosyncBatteryLevels);
    // The last entry is used when no other level fits
    int batteryIndex = levels.length - 1;
    if (batteryLevel > 0) {
      for (int i = 0, n = levels.length - 1; i < n; i++) {
        if (Integer.parseInt(levels[i]) <= batteryLevel) {
          batteryIndex = i;
          break;
        }
      }
    }
    binding.batterySpinner.setSelection(batteryIndex);
    binding.advancedSwitch.setChecked(viewModel.getFolderPair().isAdvanced());
  }

  public void saveFormToViewModel() {
    // Read the input field values from the form and save to ViewModel
    String text = String.valueOf(binding.localFolderEdit.getText()).trim();
    String path = (text.length() > 0) ? text : null;
    viewModel.getFolderPair().setLocalPath(path);

    int selected = binding.syncMethodSpinner.getSelectedItemPosition();
    // The position is decoded against the same unwriteableFolder flag that chose the spinner's
    // list. Changing one without the other maps the position to the wrong method.
    SyncMethod syncMethod = SyncMethod.Companion.fromDisplayIndex(selected, viewModel.unwriteableFolder);
    viewModel.getFolderPair().setSyncMethod(syncMethod);

    // Only the two delete methods keep a deletion delay; every other method stores 0.
    if (syncMethod == SyncMethod.UPLOAD_THEN_DELETE || syncMethod == SyncMethod.DOWNLOAD_THEN_DELETE) {
      boolean deleteAfter = binding.waitBeforeDeleteCheck.isChecked();
      if (deleteAfter) {
        long waitBeforeDeletion;
        // The visible group decides where the delay is read from. If the box is checked but
        // neither group is visible, the stored delay is left as it was.
        if (binding.waitDaysSpinnerGroup.getVisibility() == View.VISIBLE) {
          // Spinner position 0 means 1 day, so position 2 gives 3 days, that is 259,200,000 ms.
          int days = binding.waitDaysSpinner.getSelectedItemPosition() + 1;
          waitBeforeDeletion = TimeUnit.DAYS.toMillis(days);
          viewModel.getFolderPair().setWaitBeforeDeleteMillis(waitBeforeDeletion);
        } else if (binding.waitDaysInputGroup.getVisibility() == View.VISIBLE) {
          int days;
          try {
            // Text that isn't an integer, including an empty field, is logged and replaced by 8
            // days.
            days = Integer.parseInt(String.valueOf(binding.waitDaysInput.getText()));
            waitBeforeDeletion = TimeUnit.DAYS.toMillis(days);
            viewModel.getFolderPair().setWaitBeforeDeleteMillis(waitBeforeDeletion);
          } catch (NumberFormatException e) {
            Logger.warn("Invalid value for waitBeforeDelete: {}", String.valueOf(binding.waitDaysInput.getText()), e);
            waitBeforeDeletion = TimeUnit.DAYS.toMillis(8);
            viewModel.getFolderPair().setWaitBeforeDeleteMillis(waitBeforeDeletion);
          }
        }
      } else {
        viewModel.getFolderPair().setWaitBeforeDeleteMillis(0);
      }
    } else {
      viewModel.getFolderPair().setWaitBeforeDeleteMillis(0);
    }
    viewModel.getFolderPair().setSyncSubfolders(binding.subfoldersCheck.isChecked());
    viewModel.getFolderPair().setSyncHidden(binding.hiddenFilesCheck.isChecked());

    viewModel.getFolderPair().setSyncOnLowBattery(binding.lowBatteryCheck.isChecked());

    viewModel.getFolderPair().setDeletePermanently(binding.deletePermanentlyCheck.isChecked());
    viewModel.getFolderPair().setUploadOnly(binding.uploadOnlyCheck.isChecked());

    if (binding.filterCheck.isChecked()) {
      // Both patterns are trimmed but kept even when empty; only an unchecked filter stores null.
      String include = StringsKt.trim(String.valueOf(binding.includePatternEdit.getText())).toString();
      viewModel.getFolderPair().setIncludePattern(include);
      String exclude = StringsKt.trim(String.valueOf(binding.excludePatternEdit.getText())).toString();
      viewModel.getFolderPair().setExcludePattern(exclude);
    } else {
      viewModel.getFolderPair().setIncludePattern(null);
      viewModel.getFolderPair().setExcludePattern(null);
    }

    // Group A's visibility stands for all three advanced groups, which setAdvancedVisible always
    // toggles together.
    viewModel.advancedVisible = binding.advancedGroupA.getVisibility() == View.VISIBLE;
    viewModel.getFolderPair().setManual(!binding.autoSyncCheck.isChecked());

    // Extra options used by manual sync folder pair
    if (viewModel.getFolderPair().isManual()) {
      viewModel.getFolderPair().setSizeMin(parseFileSizeLimit(binding.sizeLimitSpinner));
      viewModel.getFolderPair().setSizeMax(parseFileSizeLimit(binding.uploadSizeSpinner));

      boolean bothWays = binding.bothDirectionsCheck.isChecked();
      viewModel.getFolderPair().setBothDirections(bothWays);
      // When sync runs both ways, the download limits are not overwritten and keep their stored
      // values.
      if (!bothWays) {
        viewModel.getFolderPair().setDownloadMin(parseFileSizeLimit(binding.downloadSizeSpinner));
        viewModel.getFolderPair().setDownloadMax(parseFileSizeLimit(binding.sharedSizeSpinner));
      }

      viewModel.getFolderPair().setAdvanced(binding.advancedSwitch.isChecked());

      // Any position above 0 is stored as 1, matching the two-way mapping in
      // loadFormFromViewModel.
      int networkType = binding.networkTypeSpinner.getSelectedItemPosition() > 0 ? 1 : 0;
      viewModel.getFolderPair().setNetworkType(networkType);
      // The stored SSIDs are cleared only when the box is unchecked; a checked box leaves them as
      // they are.
      if (!binding.wifiSelectionCheck.isChecked()) {
        viewModel.getFolderPair().setWifiSsids(new String[0]);
      }
      // Wifi-only is stored as true only together with network type 1, whatever the hidden
      // checkbox shows.
      viewModel.getFolderPair().setWifiOnly((networkType == 1) && binding.wifiOnlyCheck.isChecked());

      viewModel.getFolderPair().setNotify(binding.notifyCheck.isChecked());

      String[] levels = getResources().getStringArray(R.array.autosyncBatteryLevels);
      // The displayed battery array and autosyncBatteryLevels are indexed in parallel, so they
      // need the same length and order.
      String percent = levels[binding.batterySpinner.getSelectedItemPosition()];
      viewModel.getFolderPair().setBatteryLevel(Integer.parseInt(percent));
    }

    viewModel.getFolderPair().setSyncEnabled(binding.syncEnabledCheck.isChecked());
  }

  /**
   * Selects the first entry, apart from the last, whose value is at least size. A size of 0 or
   * less, or one larger than every other entry, selects the last entry. For entries 10, 100 and 0,
   * a size of 50 selects index 1.
   */
  public void selectFileSizeLimit(Spinner spinner, long size) {
    String[] values = getResources().getStringArray(R.array.fileSizeLimits);
    if (size > 0) {
      for (int i = 0, n = values.length - 1; i < n; i++) {
        if (Long.parseLong(values[i]) >= size) {
          spinner.setSelection(i);
          return;
        }
      }
    }
    spinner.setSelection(values.length - 1);
  }

  public void setAdvancedVisible(boolean visible) {
    // The three groups and the button label always change together. saveFormToViewModel reads only
    // group A to remember the state.
    binding.advancedGroupA.setVisibility(visible ? View.VISIBLE : View.GONE);
    binding.advancedGroupB.setVisibility(visible ? View.VISIBLE : View.GONE);
    binding.advancedGroupC.setVisibility(visible ? View.VISIBLE : View.GONE);
    binding.configureButton.setText(visible ? R.string.label_hide : R.string.label_configure);
  }

  public void setupFileSizeSpinner(final Spinner spinner) {
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
      this,
      R.array.displayFileSizeLimits,
      R.layout.spinner_item
    );
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    // The default is the last entry, the same one selectFileSizeLimit uses for no limit or an
    // out-of-range limit.
    spinner.setSelection(adapter.getCount() - 1);
  }

  /**
   * Reads the value at the selected position. The displayed array and fileSizeLimits are indexed
   * in parallel, so their order has to match.
   */
  public long parseFileSizeLimit(Spinner spinner) {
    int index = spinner.getSelectedItemPosition();
    String[] limits = getResources().getStringArray(R.array.fileSizeLimits);
    return Long.parseLong(limits[index]);
  }

  /**
   * The pair with the same id, meaning the pair being edited, is skipped. Paths and provider are
   * compared with TextUtils.equals, so two nulls count as a match.
   */
  public boolean isDuplicateFolderPair() {
    String localPath = viewModel.getFolderPair().localPath();
    String remotePath = viewModel.getFolderPair().remotePath();
    String remoteProvider = viewModel.getFolderPair().remoteProvider();
    for (FolderPair pair : FolderPairRegistry.all()) {
      if (viewModel.getFolderPair().id() != pair.id()) {
        if (TextUtils.equals(localPath, pair.localPath()) &&
          TextUtils.equals(remotePath, pair.remotePath()) &&
          TextUtils.equals(remoteProvider, pair.remoteProvider())) {
          return true;
        }
      }
    }
    return false;
  }

  public void updateDeleteOptions(SyncMethod syncMethod) {
    if (syncMethod == SyncMethod.UPLOAD_THEN_DELETE || syncMethod == SyncMethod.DOWNLOAD_THEN_DELETE) {
      binding.waitBeforeDeleteCheck.setVisibility(View.VISIBLE);

      // A positive stored delay checks the wait box. The delay is then shown as whole days in one
      // of two controls.
      boolean deferredDelete = viewModel.getFolderPair().waitBeforeDeleteMillis() > 0;
      binding.waitBeforeDeleteCheck.setChecked(deferredDelete);
      if (deferredDelete) {
        // Integer division rounds down with a minimum of 1 day. For example, 36 hours gives 1 day
        // and spinner index 0, while 10 days goes to the text field as "10".
        long days = Math.max(viewModel.getFolderPair().waitBeforeDeleteMillis() / (1000 * 60 * 60 * 24L), 1);
        binding.waitDaysSpinnerGroup.setVisibility((days <= 7) ? View.VISIBLE : View.GONE);
        binding.waitDaysInputGroup.setVisibility((days > 7) ? View.VISIBLE : View.GONE);
        binding.waitDaysUnitLabel.setVisibility((days > 7) ? View.VISIBLE : View.GONE);
        if (days <= 7) {
          binding.waitDaysSpinner.setSelection((int) days - 1);
        } else {
          binding.waitDaysInput.setText(String.valueOf(days));
        }
      } else {
        binding.waitDaysSpinnerGroup.setVisibility(View.GONE);
        binding.waitDaysInputGroup.setVisibility(View.GONE);
        binding.waitDaysUnitLabel.setVisibility(View.GONE);
      }
    } else {
      // For every other method the delay controls are hidden and reset, and the stored delay is
      // set to 0 immediately, not only on save.
      binding.waitBeforeDeleteCheck.setVisibility(View.GONE);
      binding.waitBeforeDeleteCheck.setChecked(false);
      binding.waitDaysSpinnerGroup.setVisibility(View.GONE);
      binding.waitDaysInputGroup.setVisibility(View.GONE);
      binding.waitDaysUnitLabel.setVisibility(View.GONE);
      binding.waitDaysSpinner.setSelection(0);
      binding.waitDaysInput.setText("1");
      viewModel.getFolderPair().setWaitBeforeDeleteMillis(0);
    }

    if (viewModel.getFolderPair().remotePath().length() != 0) {
      // Looks up the cloud account of the remote folder; the result is not used here
      viewModel.getFolderPair().cloudAccount();
    }
    // Hidden for every method, after its label was set in onCreate.
    binding.deletePermanentlyCheck.setVisibility(View.GONE);

    // Upload controls depend on the method alone. The unshared groups below also require that sync
    // is not both ways.
    boolean uploadEnabled = syncMethod.canUpload();
    binding.uploadOnlyCheck.setVisibility(uploadEnabled ? View.VISIBLE : View.GONE);
    binding.uploadGroupA.setVisibility(uploadEnabled ? View.VISIBLE : View.GONE);
    binding.uploadGroupB.setVisibility(uploadEnabled ? View.VISIBLE : View.GONE);

    boolean downloadEnabled = syncMethod.canDownload();
    binding.downloadGroupA.setVisibility(downloadEnabled ? View.VISIBLE : View.GONE);
    binding.downloadGroupB.setVisibility(downloadEnabled ? View.VISIBLE : View.GONE);

    boolean uploadUnshared = uploadEnabled && !binding.bothDirectionsCheck.isChecked();
    binding.uploadUnsharedGroupA.setVisibility(uploadUnshared ? View.VISIBLE : View.GONE);
    binding.uploadUnsharedGroupB.setVisibility(uploadUnshared ? View.VISIBLE : View.GONE);
    boolean downloadUnshared = downloadEnabled && !binding.bothDirectionsCheck.isChecked();
    binding.downloadUnsharedGroup.setVisibility(downloadUnshared ? View.VISIBLE : View.GONE);
    binding.downloadSharedGroup.setVisibility(downloadUnshared ? View.VISIBLE : View.GONE);
  }

  public void updateSyncMethodSpinner(SyncMethod preferredSyncMethod) {
    String localPath = viewModel.getFolderPair().localPath();
    // A local path that is empty, not valid as a LocalFile, or restricted marks the folder as
    // unwriteable. That switches the spinner to its reduced list and shows the warning.
    viewModel.unwriteableFolder = TextUtils.isEmpty(localPath) ||
      !new LocalFile(localPath).isValid() ||
      Prefs.isRestrictedPath(localPath);
    binding.unwriteableWarning.setVisibility(viewModel.unwriteableFolder ? View.VISIBLE : View.GONE);

    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
      this,
      viewModel.unwriteableFolder ? R.array.displaySyncMethodsForUnwriteableFolder : R.array.displaySyncMethods,
      R.layout.spinner_item
    );
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    binding.syncMethodSpinner.setAdapter(adapter);
    // The preferred method is mapped to its position in whichever list was just chosen, using the
    // same flag.
    int selected = SyncMethod.Companion.displayIndex(preferredSyncMethod, viewModel.unwriteableFolder);
    binding.syncMethodSpinner.setSelection(selected);
  }

  public void doCancel(View view) {
    setResult(RESULT_CANCELED);
    finish();
  }

  public void saveFolderPair(View view) {
    // The form is copied first, so a typed local path is what gets checked.
    saveFormToViewModel();
    boolean hasError = false;
    if (TextUtils.isEmpty(viewModel.getFolderPair().localPath())) {
      binding.localFolderLayout.setError(getString(R.string.message_field_cannot_be_blank));
      hasError = true;
    }
    if (TextUtils.isEmpty(viewModel.getFolderPair().remotePath())) {
      binding.remoteFolderEdit.setError(getString(R.string.message_field_cannot_be_blank));
      hasError = true;
    }
    // Both blank-field errors are set before returning, so the user sees every missing field at
    // once.
    if (hasError) {
      return;
    }

    boolean isDuplicate = isDuplicateFolderPair();
    // The warning stays visible and nothing is saved until the paths or provider differ from every
    // other pair.
    if (isDuplicate) {
      binding.duplicateWarning.setVisibility(View.VISIBLE);
      return;
    }
    binding.duplicateWarning.setVisibility(View.GONE);

    // The provider is recorded only for enabled pairs that have an account. SFTP is recorded under
    // the name FTP.
    if (binding.syncEnabledCheck.isChecked()) {
      RemoteAccount acct = viewModel.getFolderPair().cloudAccount();
      if (acct != null) {
        String providerName = acct.getAccountType();
        if (TextUtils.equals(providerName, "SFTP")) {
          providerName = "FTP";
        }
        getSystemInfo();
        AppFlags.recordProvider(providerName);
      }
    }

    // Passes only this pair as a one-element list.
    FolderPairRegistry.updateFolderPairs(Collections.singletonList(viewModel.getFolderPair()));
    Intent intent = new Intent();
    intent.putExtra("folderPair", viewModel.getFolderPair().key());
    // Result code 101 carries the pair's key, so the caller can look the saved pair up in the
    // registry.
    setResult(101, intent);
    finish();
  }

  public void removeFolderPair(View view) {
    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
    dialog.setMessage(R.string.message_confirm_folder_pair_removal);
    dialog.setNegativeButton(R.string.label_no, null);
    // Removal can happen only through the Yes button's listener. The No button has no listener
    // attached.
    dialog.setPositiveButton(R.string.label_yes, new DialogClickListener(this, 1));
    dialog.show();
  }

  /**
   * ViewModel for folder pair edit activity. Keeps the folder pair instance.
   */
  public static final class FolderPairViewModel extends BaseViewModel {
    /**
     * The pair being edited. onCreate sets it on every creation, either from the registry or as a
     * new default.
     */
    public FolderPair folderPair;
    /**
     * False for a new pair. It hides the remove menu item.
     */
    public boolean isExisting;
    /**
     * Copied to and from the saved state bundle in onSaveInstanceState and onCreate.
     */
    public boolean remoteFolderExists;
    /**
     * The pair's key at the start of editing, compared on back press.
     */
    public String originalKey;
    /**
     * Set by updateSyncMethodSpinner. It chooses which sync-method list the spinner shows and how
     * its positions decode.
     */
    public boolean unwriteableFolder;
    /**
     * Written by saveFormToViewModel and read in onCreate, so the advanced section's visibility
     * survives recreation.
     */
    public boolean advancedVisible;

    public FolderPairViewModel(@NonNull Application app) {
      super(app);
    }

    public FolderPair getFolderPair() {
      return folderPair;
    }
  }

  public void openWifiSelector() {
    Intent intent = new Intent(this, WifiSelectorActivity.class);
    String[] wifiSsids = viewModel.getFolderPair().wifiSsids();
    // The current selection is passed only when there is one. The launcher's result goes to the
    // callback registered last in onCreate.
    if (wifiSsids.length > 0) {
      intent.putExtra("com.cylenex.selectedWifis", wifiSsids);
    }
    wifiSelectorLauncher.launch(intent);
  }

  /*
  Discard changes confirmation dialog.
   */
  public static final class DiscardChangesDialog extends DialogFragment {
    /**
     * The negative button carries the discard listener and the positive button only keeps editing,
     * so staying on the form is the choice that has no listener.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialogBuilder dialog = new AlertDialogBuilder(requireContext());
      dialog.setTitle(R.string.label_folder_pair);
      dialog.setMessage(R.string.message_warn_leave_without_save);
      dialog.setNegativeButton(R.string.label_discard, new DialogClickListener(this, 2));
      dialog.setPositiveButton(R.string.label_keep_editing, null);
      return dialog.create();
    }
  }
}
