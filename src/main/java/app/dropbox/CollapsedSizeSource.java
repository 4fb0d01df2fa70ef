package app.dropbox;

/**
 * The collapsed measures of an extended floating action button. Material keeps its own getters
 * package-private, so the size kind of DropboxRemoteStore reads them through this.
 */
public interface CollapsedSizeSource {
    int getCollapsedSize();

    int getCollapsedPadding();
}
