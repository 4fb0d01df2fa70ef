package app.dropbox;

/** Posted when the store has answered about products or purchases, so the upgrade screen redraws. */
public final class ProductsUpdatedEvent {
}
