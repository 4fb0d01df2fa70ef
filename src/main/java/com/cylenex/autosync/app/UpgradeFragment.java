package com.cylenex.autosync.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cylenex.dropsync.R;

/**
 * The main screen's upgrade tab, shown while the app is not upgraded. Until the upgrade screen
 * (app.dropbox.UpgradeFragment) is in the build, it only names the upgrade.
 */
public class UpgradeFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        TextView text = new TextView(inflater.getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.label_upgrade);
        return text;
    }
}
