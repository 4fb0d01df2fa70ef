/*
 * Fragment that lists three upgrade offers (no ads, pro, ultimate) in a RecyclerView framed by a
 * header and a footer. It keeps their purchased flags, prices and an optional sync menu item
 * current through EventBus events. onCreate reads showMenu, onCreateView creates the binding,
 * onActivityCreated builds items, header, footer and adapter and then fills prices, and onStart
 * and onStop register and unregister the fragment with EventBus. Adapter items are addressed by
 * position: 0 is no ads, 1 is pro and 2 is ultimate, matching the order in which onActivityCreated
 * adds them.
 */
package app.dropbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;
import com.squareup.phrase.Phrase;
import com.cylenex.dropsync.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

public class UpgradeFragment extends Fragment {
    /**
     * Read from the showMenu argument in onCreate; when true, onViewCreated adds a menu provider
     * to the host activity.
     */
    public boolean showMenu;
    /**
     * While null, onSyncStartStop and onStart leave the menu alone; when set, both keep its title
     * and icon matched to the sync state.
     */
    public MenuItem syncMenuItem;
    /**
     * Null until onCreateView runs; getBinding throws before then.
     */
    public BindingHolder binding = null;
    /**
     * Assigned only at the end of onActivityCreated, after every header and footer view was found;
     * updateProductPrices needs it set.
     */
    public UpgradeItemAdapter upgradeItemAdapter = null;

    /**
     * When binding is still null, Intrinsics throws UninitializedPropertyAccessException naming
     * binding, so the following throw is never reached.
     */
    public final BindingHolder getBinding() {
        BindingHolder binding = this.binding;
        if (binding != null) {
            return binding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Same guard as getBinding: before onActivityCreated finishes, any use throws
     * UninitializedPropertyAccessException naming upgradeItemAdapter.
     */
    public final UpgradeItemAdapter getUpgradeItemAdapter() {
        UpgradeItemAdapter adapter = this.upgradeItemAdapter;
        if (adapter != null) {
            return adapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("upgradeItemAdapter");
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSyncStartStop(SyncStartStopEvent syncStartStopEvent) {
        MenuItem menuItem = this.syncMenuItem;
        if (menuItem == null) {
            return;
        }
        // While syncing, the item offers stopping with a cancel icon; otherwise it offers an
        // immediate sync.
        if (SyncProgress.getInstance().isSyncing()) {
            menuItem.setTitle(R.string.label_stop_sync);
            menuItem.setIcon(R.drawable.ic_cancel);
        } else {
            menuItem.setTitle(R.string.label_sync_now);
            menuItem.setIcon(R.drawable.ic_sync);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public final void updateProductPrices(ProductsUpdatedEvent event) {
        BillingManager manager = Billing.manager;
        SignatureHasher signatureHasher = AppFlags.hasher;
        SignatureHasher.getInstance().getClass();
        // Tiers are checked from highest down. Ultimate marks all three items purchased, pro marks
        // no ads and pro, and otherwise only a no-ads purchase marks item 0. Flags are only ever
        // set to true here, never cleared.
        if (UltimateLicense.isActive()) {
            getUpgradeItemAdapter().getItem(0).purchased = true;
            getUpgradeItemAdapter().getItem(1).purchased = true;
            getUpgradeItemAdapter().getItem(2).purchased = true;
        } else if (AppFlags.isPro()) {
            getUpgradeItemAdapter().getItem(0).purchased = true;
            getUpgradeItemAdapter().getItem(1).purchased = true;
        } else {
            manager.getClass();
            if (BillingManager.isNoAdsPurchased()) {
                getUpgradeItemAdapter().getItem(0).purchased = true;
            }
        }
        // Prices are filled only for products the billing manager currently returns; a missing
        // product leaves that item's price as it was.
        ProductInfo noAdsProduct = manager.getProduct("noads");
        if (noAdsProduct != null) {
            getUpgradeItemAdapter().getItem(0).price = BillingManager.formatPrice(noAdsProduct);
        }
        ProductInfo proProduct = manager.getProduct("pro");
        if (proProduct != null) {
            getUpgradeItemAdapter().getItem(1).price = BillingManager.formatPrice(proProduct);
        }
        // Pro owners are offered the ultimate_pro product and everyone else the ultimate product.
        String str = AppFlags.isPro() ? "ultimate_pro" : "ultimate";
        ProductInfo ultimateProduct = manager.getProduct(str);
        if (ultimateProduct != null) {
            UpgradeItem ultimateItem = getUpgradeItemAdapter().getItem(2);
            String str2 = ultimateProduct.sku;
            // A null sku fails here with NullPointerException before the item is changed.
            str2.getClass();
            // The item's SKU is replaced, so for pro owners item 2 carries the ultimate_pro SKU
            // instead of the ultimate one set in onActivityCreated.
            ultimateItem.sku = str2;
            ultimateItem.price = BillingManager.formatPrice(ultimateProduct);
            // For pro owners, the note shows the regular ultimate price through the discount
            // message, next to the discounted price set above.
            if (AppFlags.isPro()) {
                ProductInfo regularUltimateProduct = manager.getProduct("ultimate");
                if (regularUltimateProduct != null) {
                    Phrase discountPhrase = Phrase.from(getResources(), R.string.message_discount_for_paid_users);
                    discountPhrase.put("price", BillingManager.formatPrice(regularUltimateProduct));
                    ultimateItem.note = discountPhrase.format().toString();
                }
            }
        }
        // A full refresh covers every item, since several may have changed in one call.
        getUpgradeItemAdapter().notifyDataSetChanged();
    }

    // Lets subclasses adjust the footer before it is attached.
    public void onLayoutReady(ConstraintLayout constraintLayout) {
    }

    /**
     * Builds the three items, the header, the footer and the adapter, then applies current prices.
     * Every required header and footer view must exist, or a NullPointerException naming the first
     * missing ID is thrown and no adapter is attached.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        String summary;
        super.onActivityCreated(savedInstanceState);
        // Items are added in the order no ads, pro, ultimate, which fixes the positions 0, 1 and 2
        // used by updateProductPrices.
        ArrayList items = new ArrayList();
        String noadsLabel = getString(R.string.label_upgrade_noads);
        String noadsSummary = getString(R.string.message_upgrade_noads);
        items.add(new UpgradeItem("noads", noadsLabel, noadsSummary));
        Phrase proPhrase = Phrase.from(getResources(), R.string.message_upgrade_pro);
        proPhrase.put("cloud_name", getString(R.string.cloud_name));
        summary = proPhrase.format().toString();
        String proLabel = getString(R.string.label_upgrade_pro);
        items.add(new UpgradeItem("pro", proLabel, summary));
        Phrase ultimatePhrase = Phrase.from(getResources(), R.string.message_upgrade_ultimate);
        ultimatePhrase.put("app_name_pro", getString(R.string.app_name_pro));
        ultimatePhrase.put("cloud_name", getString(R.string.cloud_name));
        summary = ultimatePhrase.format().toString();
        String ultimateLabel = getString(R.string.label_upgrade_ultimate);
        items.add(new UpgradeItem("ultimate", ultimateLabel, summary));
        ((RecyclerView) getBinding().content).setLayoutManager(new LinearLayoutManager(((RecyclerView) getBinding().content).getContext()));
        UpgradeItemAdapter adapter = new UpgradeItemAdapter(this, items);
        // Inflated with the RecyclerView as parent for layout parameters but not attached, so
        // HeaderFooterAdapter decides where the header goes.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.upgrade_fragment_header, (ViewGroup) getBinding().content, false);
        // missingHeaderId holds the ID being looked up, so the failure message names the first
        // view that is missing.
        int missingHeaderId = R.id.messageUniversalAutosync;
        TextView universalAutosyncMessage = (TextView) ViewBindings.findChildViewById(headerView, R.id.messageUniversalAutosync);
        if (universalAutosyncMessage != null) {
            missingHeaderId = R.id.messageUniversalAutosyncPanel;
            LinearLayout universalAutosyncPanel = (LinearLayout) ViewBindings.findChildViewById(headerView, R.id.messageUniversalAutosyncPanel);
            if (universalAutosyncPanel != null) {
                missingHeaderId = R.id.messageUpgradeIntro;
                TextView upgradeIntro = (TextView) ViewBindings.findChildViewById(headerView, R.id.messageUpgradeIntro);
                if (upgradeIntro != null) {
                    ConstraintLayout header = (ConstraintLayout) headerView;
                    Phrase autosyncPhrase = Phrase.from(getResources(), R.string.message_autosync_app_html);
                    autosyncPhrase.put("cloud_name", getString(R.string.cloud_name));
                    // The ampersand is written as &amp; because this text goes through
                    // Html.fromHtml.
                    autosyncPhrase.put("universal_autosync_app_name", "Autosync - File Sync &amp; Backup");
                    autosyncPhrase.put("universal_autosync_app_url", "https://play.google.com/store/apps/details?id=com.example.autosync");
                    // Legacy HTML mode turns the formatted message into styled text, and
                    // LinkMovementMethod makes its links respond to taps.
                    universalAutosyncMessage.setText(Html.fromHtml(autosyncPhrase.format().toString(), Html.FROM_HTML_MODE_LEGACY));
                    universalAutosyncMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    AppUpdate appUpdate = AppUpdateInfoHolder.get();
                    // The panel is visible only when an AppUpdate instance exists and
                    // showUniversalAutosync is true.
                    universalAutosyncPanel.setVisibility(appUpdate != null && appUpdate.showUniversalAutosync() ? View.VISIBLE : View.GONE);
                    Phrase introPhrase = Phrase.from(getResources(), R.string.message_upgrade_intro);
                    introPhrase.put("app_name", getString(R.string.app_name));
                    upgradeIntro.setText(introPhrase.format());
                    // The footer is checked the same way as the header: each found view moves
                    // missingFooterId on to the next required ID.
                    View footerView = LayoutInflater.from(getContext()).inflate(R.layout.upgrade_fragment_footer, (ViewGroup) getBinding().content, false);
                    int missingFooterId = R.id.message_upgrade_dropsync_pro_key;
                    if (((TextView) ViewBindings.findChildViewById(footerView, R.id.message_upgrade_dropsync_pro_key)) != null) {
                        missingFooterId = R.id.upgradeExplanation;
                        if (((TextView) ViewBindings.findChildViewById(footerView, R.id.upgradeExplanation)) != null) {
                            missingFooterId = R.id.upgradeMoreInfoLink;
                            TextView moreInfoLink = (TextView) ViewBindings.findChildViewById(footerView, R.id.upgradeMoreInfoLink);
                            if (moreInfoLink != null) {
                                ConstraintLayout footer = (ConstraintLayout) footerView;
                                Context context = AppContext.context;
                                // When AppContext.context is null, Failures.illegalState is called
                                // and the method returns before the adapter is attached or
                                // upgradeItemAdapter is assigned.
                                if (context == null) {
                                    Failures.illegalState("AppContext.get() should never return null");
                                    return;
                                }
                                // Builds an anchor whose href is the upgrades URL and whose text
                                // is the more-info label, then renders it as HTML.
                                moreInfoLink.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a>", context.getString(R.string.upgrades_url), getString(R.string.label_upgrade_more_info)), Html.FROM_HTML_MODE_LEGACY));
                                moreInfoLink.setMovementMethod(LinkMovementMethod.getInstance());
                                // The hook runs after the footer link is set and before the
                                // adapter is attached, so subclass changes to the footer are in
                                // place when it is first shown.
                                onLayoutReady(footer);
                                ((RecyclerView) getBinding().content).setAdapter(new HeaderFooterAdapter(adapter, header, footer));
                                this.upgradeItemAdapter = adapter;
                                // Prices and purchase flags are applied right away from the
                                // billing state rather than waiting for the first
                                // ProductsUpdatedEvent, so null stands in for the event.
                                updateProductPrices(null);
                                return;
                            }
                        }
                    }
                    // Footer failure message; for example, if only upgradeMoreInfoLink is absent,
                    // its resource name is reported.
                    throw new NullPointerException("Missing required view with ID: ".concat(footerView.getResources().getResourceName(missingFooterId)));
                }
            }
        }
        // Header failure message; for example, if the first two views were found but
        // messageUpgradeIntro was not, that ID's resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(headerView.getResources().getResourceName(missingHeaderId)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Defaults to false when there are no arguments or no showMenu key.
        this.showMenu = arguments != null ? arguments.getBoolean("showMenu", false) : false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        layoutInflater.getClass();
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.upgrade_fragment, viewGroup, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView recyclerView = (RecyclerView) rootView;
        // The same RecyclerView serves as both root and content of the binding.
        this.binding = new BindingHolder(26, recyclerView, recyclerView);
        return (RecyclerView) getBinding().root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A second registration is reported to Crashlytics as a non-fatal exception instead of
        // registering again, which EventBus would reject.
        if (EventBus.getDefault().isRegistered(this)) {
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(new IllegalStateException("Can't register same object as EventBus subscriber twice"));
        } else {
            EventBus.getDefault().register(this);
        }
        // Applies the same title and icon choice as onSyncStartStop, so the menu matches the sync
        // state when the fragment becomes visible.
        if (this.syncMenuItem != null) {
            if (SyncProgress.getInstance().isSyncing()) {
                this.syncMenuItem.setTitle(R.string.label_stop_sync);
                this.syncMenuItem.setIcon(R.drawable.ic_cancel);
            } else {
                this.syncMenuItem.setTitle(R.string.label_sync_now);
                this.syncMenuItem.setIcon(R.drawable.ic_sync);
            }
        }
    }

    @Override
    public final void onStop() {
        // Unregistering in onStop pairs with registering in onStart, so no events arrive while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        view.getClass();
        super.onViewCreated(view, bundle);
        if (this.showMenu) {
            FragmentActivity activity = getActivity();
            // No menu provider is added while the fragment has no host activity.
            if (activity != null) {
                // Register the menu provider with the host activity and refresh its menu; it is
                // removed again when this view is destroyed.
                UpgradeMenuProvider menuProvider = new UpgradeMenuProvider(this, 0);
                activity.addMenuProvider(menuProvider, getViewLifecycleOwner());
            }
        }
    }
}
