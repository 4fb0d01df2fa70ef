package app.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxWrappedException;

/** One retriable Dropbox request (the SDK's private RetriableExecution); SettingsHelper kind 15 downloads. */
public interface DbxRequestCall {
    /** Runs the request and returns its result. */
    Object download() throws DbxException, DbxWrappedException;
}
