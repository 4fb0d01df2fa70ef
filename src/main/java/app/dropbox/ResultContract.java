package app.dropbox;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The activity-result contract the editor registers (kind 4): start an activity, get its result. */
public final class ResultContract extends ActivityResultContract<Intent, ActivityResult> {
    private final ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Intent input) {
        return contract.createIntent(context, input);
    }

    @Override
    public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
