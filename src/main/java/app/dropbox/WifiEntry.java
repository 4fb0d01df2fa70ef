package app.dropbox;

import androidx.annotation.NonNull;

/**
 * One row of the Wi-Fi list: an SSID (null for the "any Wi-Fi" entry) and its flags. Sorted with
 * "any" first, then by SSID ignoring case.
 */
public final class WifiEntry implements Comparable<WifiEntry> {
    public String ssid;
    public boolean selected;
    public boolean saved;
    public boolean connected;

    @Override
    public int compareTo(@NonNull WifiEntry other) {
        if (ssid == null || other.ssid == null) {
            return (ssid == null ? 0 : 1) - (other.ssid == null ? 0 : 1);
        }
        return ssid.compareToIgnoreCase(other.ssid);
    }
}
