package app.dropbox;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filter for path fields (kind 1): drops the characters that file names cannot hold. */
public final class CharFilter implements InputFilter {
    private static final String FORBIDDEN = "\\:*?\"<>|";
    public final int kind;

    public CharFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (FORBIDDEN.indexOf(source.charAt(i)) < 0) kept.append(source.charAt(i));
        }
        return kept.length() == end - start ? null : kept;
    }
}
