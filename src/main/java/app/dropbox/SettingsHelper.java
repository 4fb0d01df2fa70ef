/*
 * One final class plays many unrelated roles, chosen by the int kind that each constructor sets,
 * and the three Object slots primary, secondary and tertiary hold different objects for each role.
 * Most instance methods cast those slots to the types their role expects, so a method works only
 * on an instance whose slots hold what it casts them to. The roles include the Dropbox OAuth
 * sign-in and its result, a file download request, JobScheduler upload jobs, startup-component
 * initialization with cycle detection, emoji scanning over a code-point trie with a glyph cache,
 * constraint-widget measuring, layout-node invalidation sets, a biometric capability check, a
 * cached locale list, extended-button sizing and a reflective type variable. getInstance shares
 * one kind-1 instance built from the application context, whose slots match what
 * loadStartupProviders and initializeComponent read. The static helpers deleteSpanAtCursor,
 * bindButton and inflate use no instance state.
 */
package app.dropbox;

import android.app.KeyguardManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.PersistableBundle;
import androidx.tracing.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.compose.ui.node.Invalidation;
import androidx.compose.ui.node.SortedSet;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.startup.StartupException;

import androidx.activity.result.ActivityResultLauncher;
import androidx.emoji2.text.EmojiSpan;
import androidx.viewbinding.ViewBindings;
import androidx.core.view.MenuProvider;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

import com.dropbox.core.BadResponseException;
import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.common.collect.ImmutableList;
import com.cylenex.dropsync.R;
import com.squareup.phrase.Phrase;

import java.io.IOException;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.Adler32;


public final class SettingsHelper implements OnSuccessListener, MetadataConfigSource, DbxRequestCall, ContentInfoImpl, InvalidationSink, FabSize {
   // Selects which of the merged roles this instance plays; the three slots below are interpreted accordingly.
   public final int kind;
   /**
    * First role slot; its type depends on kind: for example the initialized-component map (kind
    * 1), the measure-pending store (kind 16), the widget list (kind 7), the header list (kind 15)
    * or the host Context read by the sign-in and button helpers.
    */
   public Object primary;
   /**
    * Second role slot, for example the discovered-initializer set (kind 1), the place-pending
    * store (kind 16), the reusable MeasureState (kind 7), the request body bytes (kind 15) or the
    * type variable's name (kind 0).
    */
   public Object secondary;
   /**
    * Third role slot, for example the application Context (kind 1), the lookahead store (kind 16),
    * the session (kind 15), the button (kind 21), the bounds list (kind 0) or the lock object that
    * getLocales synchronizes on.
    */
   public Object tertiary;
   /**
    * Monitor for the slow path of getInstance, so that two threads racing on the first call build
    * only one instance.
    */
   public static final Object instanceLock = new Object();
   /**
    * volatile so that a thread taking the unlocked fast path in getInstance sees a fully
    * constructed object once the reference is non-null.
    */
   public static volatile SettingsHelper instance;

   /**
    * Kind 1, the startup initializer: it keeps the application context rather than the one passed
    * in, so a shorter-lived context given by a caller is not held. It starts with an empty
    * discovered set and an empty result map.
    */
   public SettingsHelper(Context context) {
      this.kind = 1;
      this.tertiary = context.getApplicationContext();
      this.secondary = new HashSet<>();
      this.primary = new HashMap<>();
   }

   /**
    * Kind 16 gets three DropboxRemoteStore objects that applyInvalidation, hasPendingItems and
    * isLayoutPending treat as the measure, place and lookahead pending sets. Any other kind gets
    * only a LockHolder in tertiary, which getLocales locks on, and leaves the other two slots null
    * until getLocales fills them.
    */
   public SettingsHelper(int kind) {
      this.kind = kind;
      switch (kind) {
         case 16:
            this.primary = new DropboxRemoteStore(19);
            this.secondary = new DropboxRemoteStore(19);
            this.tertiary = new DropboxRemoteStore(19);
            return;
         default:
            this.tertiary = new LockHolder(4);
            return;
      }
   }

   /**
    * Kind 18, the emoji scanner. The three slots are assigned before the loop because
    * scanEmojiSequence reads the trie root through secondary during construction.
    */
   public SettingsHelper(Components components, FingerprintHolder fingerprintHolder, GlyphChecker glyphChecker, Set waitForKeys) {
      this.kind = 18;
      this.primary = fingerprintHolder;
      this.secondary = components;
      this.tertiary = glyphChecker;
      // With an empty set the constructor does nothing more.
      if (!waitForKeys.isEmpty()) {
         for (int[] codePoints : (Set<int[]>) waitForKeys) {
            // Builds the text from Unicode code points, so a supplementary code point becomes two
            // chars, and an invalid code point makes the String constructor throw
            // IllegalArgumentException.
            String codePointsStr = new String(codePoints, 0, codePoints.length);
            MarkExclusionCallback callback = new MarkExclusionCallback(codePointsStr, 3, false);
            // Scans the whole string for at most one emoji, with includeAllCandidates true so that
            // hasGlyphFor is never consulted here, and reports any match to the
            // MarkExclusionCallback.
            this.scanEmojiSequence(codePointsStr, 0, codePointsStr.length(), 1, true, callback);
         }
      }
   }

   /**
    * Kind 21, the button sizing role. The getters below read the button's layout params from
    * tertiary and fall back to primary for match-parent sizes and to secondary for wrap-content or
    * zero sizes.
    */
   public SettingsHelper(ExtendedFloatingActionButton fab, ButtonState rawBkgDrawable, ViewHolder shadowDrawable) {
      this.kind = 21;
      this.tertiary = fab;
      this.primary = rawBkgDrawable;
      this.secondary = shadowDrawable;
   }

   /**
    * Kind 7, the constraint measuring role. collectVisibleWidgets refills the list in primary,
    * measureWidget reuses one MeasureState in secondary for every call, and measureAndLayout
    * relays out the container in tertiary.
    */
   public SettingsHelper(WidgetContainer widgetContainer) {
      this.kind = 7;
      this.primary = new ArrayList<>();
      this.secondary = new MeasureState();
      this.tertiary = widgetContainer;
   }

   /**
    * Kind 12. The insets, alignment, direction and duration accessors all read and write the same
    * state object of the LayoutHolder kept in tertiary.
    */
   public SettingsHelper(LayoutHolder layoutHolder) {
      this.kind = 12;
      this.tertiary = layoutHolder;
      this.primary = new ViewHolder(this, 12);
   }

   /**
    * Kind 28, the menu-provider registry. secondary lists the providers, tertiary maps each
    * provider to its lifecycle entry, and primary is the Runnable that unregisterListener runs
    * after each change.
    */
   public SettingsHelper(Runnable requestLayout) {
      this.kind = 28;
      this.secondary = new CopyOnWriteArrayList<>();
      this.tertiary = new HashMap<>();
      this.primary = requestLayout;
   }

   /**
    * Uses colorMode directly as the kind and leaves all three slots null.
    */
   public SettingsHelper(int colorMode, boolean fp16Enabled) {
      this.kind = colorMode;
   }

   /**
    * Kind 24: two SampleBuffer objects sized by first and second, plus a RangeTracker built with
    * first and the fixed arguments 90 and 200.
    */
   public SettingsHelper(int first, int second) {
      this.kind = 24;
      this.primary = new SampleBuffer(first);
      this.secondary = new SampleBuffer(second);
      this.tertiary = new RangeTracker(first, 90, 200);
   }

   /**
    * Kind 10. Wraps the components' metadata and config stores in readers, which getMetadataReader
    * and getConfigReader then return; the casts throw ClassCastException if those fields hold
    * other types.
    */
   public SettingsHelper(Components components) {
      this.kind = 10;
      this.primary = components;
      MetadataStore metadata = (MetadataStore) components.metadata;
      this.secondary = new MetadataReader(metadata);
      ConfigStore config = (ConfigStore) components.config;
      this.tertiary = new ConfigReader(config);
   }

   /**
    * Kind 9. Note the crossed order: the family name goes to secondary and the element name to
    * primary.
    */
   public SettingsHelper(String parseElementFamilyName, String parseElementName, String inString) {
      this.kind = 9;
      this.secondary = parseElementFamilyName;
      this.primary = parseElementName;
      this.tertiary = inString;
   }

   /**
    * Generic holder whose kind is supplied by the caller. inflate uses it with kind 2 to keep the
    * root view, the content frame and the toolbar.
    */
   public SettingsHelper(Object builder, int ccdType, Object ccd, Object originalCcd) {
      this.kind = ccdType;
      this.primary = builder;
      this.secondary = ccd;
      this.tertiary = originalCcd;
   }

   /**
    * Kind 17. The host Context in primary is what startDropboxLogin, setupLoadingButton and
    * setupConnectButton read.
    */
   public SettingsHelper(Context host, DropboxAccount account) {
      this.kind = 17;
      this.primary = host;
      this.tertiary = account.getClient();
   }

   /**
    * Kind 5. The reflective lookup of the ThrowableFailureEvent constructor that takes one
    * Throwable is done once here, and the result is kept in secondary.
    */
   public SettingsHelper(ExecutorService executor, EventBus eventBus) {
      this.kind = 5;
      this.primary = executor;
      this.tertiary = eventBus;

      try {
         Class[] exceptionParameterType = new Class[]{Throwable.class};
         this.secondary = ThrowableFailureEvent.class.getConstructor(exceptionParameterType);
      } catch (NoSuchMethodException e) {
         Failures.runtimeFailure("Failure event class must have a constructor with one parameter of type Throwable", e);
         throw null;
      }
   }

   /**
    * Kind 15, one download call: tertiary is the session, primary the header list that download
    * extends, and secondary the request body bytes.
    */
   public SettingsHelper(DropboxSession ds, ArrayList requestConfig, byte[] content) {
      this.kind = 15;
      this.tertiary = ds;
      this.primary = requestConfig;
      this.secondary = content;
   }

   /**
    * Kind 14: both helper objects are built around the same session that is kept in primary.
    */
   public SettingsHelper(DropboxSession session) {
      this.kind = 14;
      this.primary = session;
      this.secondary = new DropboxRemoteStore(session, 16);
      this.tertiary = new ViewHolder(session, 18);
   }

   /**
    * Kind 13: the URL goes to primary, the method name to secondary and the callback to tertiary.
    */
   public SettingsHelper(URL targetUrl, RequestCallback callback, String requestMethod) {
      this.kind = 13;
      this.primary = targetUrl;
      this.tertiary = callback;
      this.secondary = requestMethod;
   }

   /**
    * Kind 8, used by canAuthenticate. It creates the platform biometric manager on API 29 and
    * above and the FingerprintHolder on API 29 and below, so on API 29 both exist; the slot for
    * the other range stays null.
    */
   public SettingsHelper(ContextHolder holder) {
      this.kind = 8;
      this.primary = holder;
      int sdk = Build.VERSION.SDK_INT;
      this.secondary = sdk >= 29 ? BiometricCompat.create(holder.context) : null;
      this.tertiary = sdk <= 29 ? new FingerprintHolder() : null;
   }

   /**
    * Kind 27. The handler is picked by SDK level: API 34 and above gets the Api34 variant, API 33
    * the Api33 variant, and anything older gets null.
    */
   public SettingsHelper(TextInputTarget target, View view) {
      this.kind = 27;
      int sdk = Build.VERSION.SDK_INT;
      this.primary = sdk >= 34 ? new TextInputHandlerApi34() : (sdk >= 33 ? new TextInputHandlerApi33() : null);
      this.secondary = target;
      this.tertiary = view;
   }

   /**
    * Kind 0, a reflective type variable whose equals, hashCode and toString are handled by the
    * kind-0 branches below.
    */
   public SettingsHelper(GenericDeclaration declaration, String name, Type[] bounds) {
      this.kind = 0;
      // Rejects primitive bounds: for example, a bound of int.class throws
      // IllegalArgumentException with the message "Primitive type 'int' used as bound for type
      // variable". Non-class bounds such as parameterized types pass.
      for (Type bound : bounds) com.google.common.base.Preconditions.checkArgument(!(bound instanceof Class) || !((Class<?>) bound).isPrimitive(), "Primitive type '%s' used as %s", bound, "bound for type variable");
      // The getClass() calls serve as null checks, throwing NullPointerException before a null
      // declaration or name can be stored.
      declaration.getClass();
      this.primary = declaration;
      name.getClass();
      this.secondary = name;
      // Guava's ImmutableList.copyOf takes a snapshot of the bounds array, so later writes to the
      // caller's array do not change this variable, and a null element throws
      // NullPointerException.
      this.tertiary = ImmutableList.copyOf(bounds);
   }

   /**
    * Deletes a whole EmojiSpan in one key press and returns true when it did. Only an unmodified
    * key and a collapsed cursor with start == end and neither equal to -1 qualify. A span is
    * removed when the cursor lies strictly inside it, or sits at its start with isWithinEmoji
    * true, or at its end with isWithinEmoji false. For example, a span over [4,6) with the cursor
    * at 6 and isWithinEmoji false deletes chars 4 to 5. Only the first matching span is removed.
    */
   public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean isWithinEmoji) {
      if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
         return false;
      } else {
         int selectionStart = Selection.getSelectionStart(editable);
         int selectionEnd = Selection.getSelectionEnd(editable);
         if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
            if (spans != null && spans.length > 0) {
               for (EmojiSpan span : spans) {
                  int spanStart = editable.getSpanStart(span);
                  int spanEnd = editable.getSpanEnd(span);
                  if (isWithinEmoji && spanStart == selectionStart || !isWithinEmoji && spanEnd == selectionStart || selectionStart > spanStart && selectionStart < spanEnd) {
                     editable.delete(spanStart, spanEnd);
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }

   /**
    * Reverses setupLoadingButton: it re-enables the button and restores the saved text and text
    * colours. A null button or a null state, such as the one setupLoadingButton returns for a null
    * button, makes it do nothing.
    */
   public static void bindButton(Button button, ButtonState state) {
      if (button != null && state != null) {
         button.setEnabled(true);
         button.setTextColor((ColorStateList) state.textColors);
         button.setText((CharSequence) state.text);
      }
   }

   /** Puts back the text and colours setupLoadingButton saved (the account screens' state type). */
   public static void bindButton(Button button, LoadingButtonState state) {
      if (button != null && state != null) {
         button.setEnabled(true);
         button.setTextColor(state.textColors);
         button.setText(state.text);
      }
   }

   /**
    * Double-checked lazy singleton. Only the first caller's context is used; contexts passed on
    * later calls are ignored.
    */
   public static SettingsHelper getInstance(Context context) {
      if (instance == null) {
         synchronized (instanceLock) {
            if (instance == null) {
               instance = new SettingsHelper(context);
            }
         }
      }

      return instance;
   }

   /**
    * Inflates activity_settings with no parent and checks the required children in a fixed order:
    * appbar, content_frame, toolbar. id always names the child being looked up, so the error
    * reports the first one missing. For example, with the appbar present but no content frame, the
    * message ends with the content_frame resource name. On success the kind-2 result keeps the
    * root, the frame and the toolbar; the appbar is checked but not stored.
    */
   public static SettingsHelper inflate(LayoutInflater inflater) {
      View root = inflater.inflate(R.layout.activity_settings, null, false);
      int id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.appbar);
      if (appbar != null) {
         id = R.id.content_frame;
         FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(root, R.id.content_frame);
         if (contentFrame != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar != null) {
               return new SettingsHelper((CoordinatorLayout) root, 2, contentFrame, toolbar);
            }
         }
      }

      String missingId = root.getResources().getResourceName(id);
      Failures.nullPointer("Missing required view with ID: ".concat(missingId));
      return null;
   }

   /**
    * Kind 16: true when at least one of the three pending sets filled by applyInvalidation is not
    * empty.
    */
   public boolean hasPendingItems() {
      return !((SortedSet) ((DropboxRemoteStore) this.primary).target).isEmpty() || !((SortedSet) ((DropboxRemoteStore) this.tertiary).target).isEmpty() || !((SortedSet) ((DropboxRemoteStore) this.secondary).target).isEmpty();
   }

   /**
    * Fills the shared MeasureState from the widget's dimension behaviours and current size, clears
    * needsSolverPass, passes the state to the measurer, then copies the measured size and baseline
    * back to the widget. The return value is the needsSolverPass flag as the measurer left it.
    */
   public boolean measureWidget(int measureStrategy, Measurer measurer, Widget measuredWidget) {
      MeasureState args = (MeasureState) this.secondary;
      ConstraintWidget.DimensionBehaviour[] behaviours = measuredWidget.dimensionBehaviors;
      int[] matchConstraintDefaults = measuredWidget.matchConstraintDefaults;
      args.horizontalBehavior = behaviours[0];
      args.verticalBehavior = behaviours[1];
      args.horizontalDimension = measuredWidget.getWidth();
      args.verticalDimension = measuredWidget.getHeight();
      args.needsSolverPass = false;
      args.measureStrategy = measureStrategy;
      ConstraintWidget.DimensionBehaviour originalHorizontalBehavior = args.horizontalBehavior;
      ConstraintWidget.DimensionBehaviour matchConstraint = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
      boolean horizontalMatchConstraints = originalHorizontalBehavior == matchConstraint;
      boolean verticalMatchConstraints = args.verticalBehavior == matchConstraint;
      boolean horizontalUseRatio = horizontalMatchConstraints && measuredWidget.dimensionRatio > 0.0F;
      boolean verticalUseRatio = verticalMatchConstraints && measuredWidget.dimensionRatio > 0.0F;
      // A match-constraint dimension that has a positive ratio and a matchConstraintDefaults value
      // of 4 is handed to the measurer as FIXED, so it is measured at the widget's current size
      // instead of being resolved.
      if (horizontalUseRatio && matchConstraintDefaults[0] == 4) {
         args.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
      }

      if (verticalUseRatio && matchConstraintDefaults[1] == 4) {
         args.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
      }

      // The measurer must write measuredWidth, measuredHeight, measuredHasBaseline and
      // measuredBaseline into args, because all four are copied back without any check.
      measurer.measure(measuredWidget, args);
      measuredWidget.setWidth(args.measuredWidth);
      measuredWidget.setHeight(args.measuredHeight);
      measuredWidget.hasBaseline = args.measuredHasBaseline;
      measuredWidget.baselineDistance = args.measuredBaseline;
      // The final hasBaseline depends only on the copied baseline distance: 12 gives true and 0 or
      // a negative value gives false, whatever measuredHasBaseline said.
      measuredWidget.hasBaseline = measuredWidget.baselineDistance > 0;
      // args is one object reused for every widget, so the strategy is reset after each
      // measurement.
      args.measureStrategy = 0;
      return args.needsSolverPass;
   }

   /**
    * Finishes sign-in after the Dropbox AuthActivity returns, reading the credential it left with
    * Auth.getDbxCredential. Success needs both a credential and a non-null access token; every
    * other case, including a missing credential, goes to the failure path.
    */
   public void handleAuthResult() {
      DropboxConnection connection = (DropboxConnection) this.tertiary;
      DbxCredential authResult = Auth.getDbxCredential();
      if (authResult != null) {
         DropboxAccount account = connection.account;
         String accessToken = authResult.getAccessToken();
         Long expiresAt = authResult.getExpiresAt();
         Logger.debug("DropboxAuthenticator: granted access token expires at {}",
               expiresAt != null ? new Date(expiresAt.longValue()) : null);
         if (accessToken != null) {
            Logger.info("Authentication was successful");
            Dialogs.logEvent("login-success", null);
            // Old credentials are cleared before the new access token, its expiry (which may be
            // null) and the refresh token are stored on the account, and then the app cache is
            // cleared. The callback in secondary is optional in both paths.
            connection.clearCredentials();
            account.setAccessToken(accessToken, expiresAt);
            account.setRefreshToken(authResult.getRefreshToken());
            AppContext.clearCache();
            AuthCallback authCallback = (AuthCallback) this.secondary;
            if (authCallback != null) {
               authCallback.onAuthSuccess();
            }

            return;
         }
      }

      Logger.warn("Authentication was not successful");
      Dialogs.logEvent("login-fail", null);
      AuthCallback authCallback = (AuthCallback) this.secondary;
      if (authCallback != null) {
         authCallback.onAuthFailure();
      }
   }

   /**
    * Walks a trie of emoji nodes rooted at the components' metadata over charSequence from offset
    * to endOffset, reporting each complete match to onSpan until maxEmojis matches are counted or
    * handleEmoji returns false, and then returns onSpan.getResult(). Matches that already render
    * are skipped unless includeAllCandidates is true, as decided by hasGlyphFor. For example, with
    * a two-code-point emoji X Y in the trie and the text A X Y B: A has no child, so scanning
    * restarts at X; X and Y are walked, B ends the walk, and [start of X, start of B) is reported.
    */
   public Object scanEmojiSequence(CharSequence charSequence, int offset, int endOffset, int maxEmojis, boolean includeAllCandidates, SpanCallback onSpan) {
      EmojiStateMachine fsm = new EmojiStateMachine((EmojiNode) ((Components) this.secondary).metadata);
      // offset must index a character of charSequence, because the first code point is read before
      // any range check.
      int cp = Character.codePointAt(charSequence, offset);
      int emojiCount = 0;
      boolean continueScanning = true;
      scan:
      while (true) {
         // Each pass of the labelled loop starts a new candidate token at the current offset. A
         // continue scan restarts here, while a plain continue keeps extending the same token.
         int currentTokenStart = offset;
         while (offset < endOffset && emojiCount < maxEmojis && continueScanning) {
            SparseArray children = fsm.node.children;
            EmojiNode nextNode;
            if (children == null) {
               nextNode = null;
            } else {
               nextNode = (EmojiNode) children.get(cp);
            }

            // 1 = no match, restart after the token start; 2 = keep walking; 3 = emoji found
            int action;
            if (fsm.state != 2) {
               if (nextNode == null) {
                  fsm.reset();
                  action = 1;
               } else {
                  fsm.state = 2;
                  fsm.node = nextNode;
                  fsm.count = 1;
                  action = 2;
               }
            } else if (nextNode != null) {
               // Still inside a sequence and the trie has a child, so the walk descends and counts
               // one more code point.
               fsm.node = nextNode;
               fsm.count++;
               action = 2;
            } else if (cp == 65038) {
               // U+FE0E, the text-presentation selector, abandons the token outright, even when
               // the node so far would form an emoji.
               fsm.reset();
               action = 1;
            } else if (cp != 65039) {
               // The next code point cannot extend the walk. The node reached so far is a match
               // only if it carries an emoji, and a single-code-point match must also pass
               // isValid. When it matches, offset is not advanced, so this code point starts the
               // next token.
               EmojiNode current = fsm.node;
               if (current.emoji != null) {
                  if (fsm.count == 1) {
                     if (!fsm.isValid()) {
                        fsm.reset();
                        action = 1;
                     } else {
                        fsm.found = fsm.node;
                        fsm.reset();
                        action = 3;
                     }
                  } else {
                     fsm.found = current;
                     fsm.reset();
                     action = 3;
                  }
               } else {
                  fsm.reset();
                  action = 1;
               }
            } else {
               // U+FE0F, the emoji-presentation selector, is stepped over without moving in the
               // trie, so the walk continues after it.
               action = 2;
            }

            // lastCodePoint is recorded before the action is applied, so the state machine's
            // isValid can see the previous code point on the next step.
            fsm.lastCodePoint = cp;
            if (action != 1) {
               if (action != 2) {
                  if (action != 3) {
                     continue;
                  }
                  // A match whose glyph already renders is passed over without counting toward
                  // maxEmojis.
                  if (!includeAllCandidates && this.hasGlyphFor(charSequence, currentTokenStart, offset, fsm.found.emoji)) {
                     continue scan;
                  }
                  // handleEmoji returns whether scanning should continue; false stops the inner
                  // loop at its next check.
                  continueScanning = onSpan.handleEmoji(charSequence, currentTokenStart, offset, fsm.found.emoji);
                  emojiCount++;
                  continue scan;
               }
               // For action 2, offset moves past the current code point, one or two chars, and the
               // next code point is read only while inside the range.
               offset = Character.charCount(cp) + offset;
               if (offset < endOffset) {
                  cp = Character.codePointAt(charSequence, offset);
               }
               continue;
            }
            // For action 1, scanning restarts one code point after the token start, not at the
            // failing position, so a prefix that failed still gets its later code points tried.
            offset = Character.charCount(Character.codePointAt(charSequence, currentTokenStart)) + currentTokenStart;
            if (offset < endOffset) {
               cp = Character.codePointAt(charSequence, offset);
            }
            continue scan;
         }

         // A walk that reaches endOffset while still in a match is reported here under the same
         // rules as the loop. Its handleEmoji result is not used, because getResult follows at
         // once.
         if (fsm.state == 2 && fsm.node.emoji != null && (fsm.count > 1 || fsm.isValid()) && emojiCount < maxEmojis && continueScanning
               && (includeAllCandidates || !this.hasGlyphFor(charSequence, currentTokenStart, offset, fsm.node.emoji))) {
            onSpan.handleEmoji(charSequence, currentTokenStart, offset, fsm.node.emoji);
         }

         return onSpan.getResult();
      }
   }

   /**
    * Removes a provider from both the list and the map. An entry that was present is detached from
    * its lifecycle and its observer is cleared. The primary Runnable runs even when the provider
    * was never registered.
    */
   public void unregisterListener(MenuProvider tracker) {
      ((CopyOnWriteArrayList) this.secondary).remove(tracker);
      ListenerEntry removedEntry = (ListenerEntry) ((HashMap) this.tertiary).remove(tracker);
      if (removedEntry != null) {
         removedEntry.lifecycle.removeObserver(removedEntry.observer);
         removedEntry.observer = null;
      }

      ((Runnable) this.primary).run();
   }

   /**
    * Schedules the upload job for one backend and priority. The job id is an Adler32 checksum of
    * the package name, the backend name, the priority and any extras bytes, so the same context
    * always maps to the same id. Unless allowOverwrite is true, an already pending job with the
    * same id and an attempt number at least as high is kept unchanged. Otherwise a job is built
    * with a delay derived from the backend's stored next-request time and the attempt number, plus
    * the configured device constraints.
    */
   public void scheduleUpload(UploadContext uploadContext, int attemptNumber, boolean allowOverwrite) {
      Scheduler scheduler = (Scheduler) this.tertiary;
      Context context = (Context) this.primary;
      ComponentName name = new ComponentName(context, JobInfoSchedulerService.class);
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      Adler32 checksum = new Adler32();
      checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
      String backendName = uploadContext.backendName;
      checksum.update(backendName.getBytes(Charset.forName("UTF-8")));
      ByteBuffer buffer = ByteBuffer.allocate(4);
      Priority priority = uploadContext.priority;
      // The priority goes into the checksum as its mapped int, written as four big-endian bytes by
      // the ByteBuffer.
      checksum.update(buffer.putInt(PriorityMapping.toInt(priority)).array());
      byte[] extrasBytes = uploadContext.extras;
      if (extrasBytes != null) {
         checksum.update(extrasBytes);
      }

      // The unsigned 32-bit checksum is narrowed to an int; for example, 0xFFFFFFFF becomes job id
      // -1.
      int jobId = (int) checksum.getValue();
      if (!allowOverwrite) {
         Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();

         while (iterator.hasNext()) {
            JobInfo jobInfo = iterator.next();
            // Pending jobs without an attemptNumber extra read as 0, because getInt returns that
            // default.
            int oldAttemptNumber = jobInfo.getExtras().getInt("attemptNumber");
            if (jobInfo.getId() == jobId) {
               // A matching job with a lower attempt number stops the search, and the code goes on
               // to reschedule. JobScheduler.schedule replaces an existing job that has the same
               // id.
               if (oldAttemptNumber >= attemptNumber) {
                  Logging.d("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", uploadContext);
                  return;
               }
               break;
            }
         }
      }

      // Looks up the backend's next_request_ms for this backend name and priority. The cursor is
      // closed in finally, and a missing row counts as 0.
      Cursor cursor = ((EventStoreDb) this.secondary).getDb()
            .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                  new String[]{backendName, String.valueOf(PriorityMapping.toInt(priority))});
      Long backendNextCallTimestamp;
      try {
         if (cursor.moveToNext()) {
            backendNextCallTimestamp = cursor.getLong(0);
         } else {
            backendNextCallTimestamp = 0L;
         }
      } finally {
         cursor.close();
      }

      long nextCallTimestamp = backendNextCallTimestamp;
      JobInfo.Builder builder = new JobInfo.Builder(jobId, name);
      // The delay is computed here and again for the log message below, from the same priority,
      // timestamp and attempt number.
      builder.setMinimumLatency(scheduler.getScheduleDelay(priority, nextCallTimestamp, attemptNumber));
      Set constraints = ((BackendState) scheduler.configs.get(priority)).flags;
      // Network types 2 and 1 are JobInfo's NETWORK_TYPE_UNMETERED and NETWORK_TYPE_ANY, so every
      // job needs some network connection.
      if (constraints.contains(SchedulerConfig.Flag.NETWORK_UNMETERED)) {
         builder.setRequiredNetworkType(2);
      } else {
         builder.setRequiredNetworkType(1);
      }

      if (constraints.contains(SchedulerConfig.Flag.DEVICE_CHARGING)) {
         builder.setRequiresCharging(true);
      }

      if (constraints.contains(SchedulerConfig.Flag.DEVICE_IDLE)) {
         builder.setRequiresDeviceIdle(true);
      }

      // The extras carry what is needed to rebuild the context when the job runs. Raw extras bytes
      // are stored as a Base64 string because a PersistableBundle cannot hold a byte array.
      PersistableBundle extras = new PersistableBundle();
      extras.putInt("attemptNumber", attemptNumber);
      extras.putString("backendName", backendName);
      extras.putInt("priority", PriorityMapping.toInt(priority));
      if (extrasBytes != null) {
         extras.putString("extras", Base64.encodeToString(extrasBytes, Base64.DEFAULT));
      }

      builder.setExtras(extras);
      Object[] params = new Object[]{uploadContext, jobId, scheduler.getScheduleDelay(priority, nextCallTimestamp, attemptNumber), backendNextCallTimestamp, attemptNumber};
      String tag = TransportLog.tag("JobInfoScheduler");
      // Level 3 is Log.DEBUG, so the message is formatted only when debug logging is enabled for
      // the tag.
      if (Log.isLoggable(tag, 3)) {
         Log.d(tag, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", params));
      }

      jobScheduler.schedule(builder.build());
   }

   /**
    * These setters and the getters further down share the one state object of the LayoutHolder in
    * tertiary, so a value set here is what the matching getter returns.
    */
   public void setInsets(Insets insets) {
      ((LayoutHolder) this.tertiary).state.insets = insets;
   }

   public void setAlignmentState(Alignment verticalAlignment) {
      ((LayoutHolder) this.tertiary).state.alignment = verticalAlignment;
   }

   public void setLayoutDirection(LayoutDirection direction) {
      ((LayoutHolder) this.tertiary).state.direction = direction;
   }

   public void setDuration(long duration) {
      ((LayoutHolder) this.tertiary).state.duration = duration;
   }

   /**
    * root.getClass() serves as a null check. The root's left and top padding are zeroed while its
    * size is set, then restored with negative values clamped to 0; for example, a left padding of
    * -3 comes back as 0, while 8 stays 8.
    */
   public void measureAndLayout(WidgetContainer root, int pass, int width, int height) {
      root.getClass();
      int prePaddingLeft = root.paddingLeft;
      int prePaddingTop = root.paddingTop;
      root.paddingLeft = 0;
      root.paddingTop = 0;
      root.setWidth(width);
      root.setHeight(height);

      root.paddingLeft = prePaddingLeft < 0 ? 0 : prePaddingLeft;
      root.paddingTop = prePaddingTop < 0 ? 0 : prePaddingTop;
      // The layout pass is set on the container held in tertiary, which may be a different object
      // from root, before a layout is requested on it.
      WidgetContainer container = (WidgetContainer) this.tertiary;
      container.layoutPass = pass;
      container.requestLayout();
   }

   /** Starts the sign-in from an account screen; the launcher is only checked for null. */
   public void startDropboxLogin(ActivityResultLauncher<Intent> launcher) {
      this.startDropboxLogin(new DropboxConnectionRequest(launcher));
   }

   /**
    * authRequest.getClass() serves as a null check. "login-try" is logged before anything else, so
    * an attempt is recorded even when no SDK instance exists.
    */
   public void startDropboxLogin(DropboxConnectionRequest authRequest) {
      authRequest.getClass();
      Dialogs.logEvent("login-try", null);
      DropboxSdk sdk = DropboxSdk.instance;
      // With no configured DropboxSdk instance, no sign-in is started and Failures.nullPointer is
      // called instead.
      if (sdk == null) {
         Failures.nullPointer("httpRequestor");
      } else {
         // The ButtonState built from the SDK only supplies the request config that is passed to
         // the OAuth call.
         ButtonState httpRequestor = new ButtonState(sdk);
         Context context = (Context) this.primary;
         String appKey = context.getString(R.string.dropboxAppKey);
         // The SDK checks that this app alone handles the db-<app key> redirect scheme, then starts
         // its AuthActivity for an OAuth2 (PKCE) sign-in with offline tokens.
         Auth.startOAuth2PKCE(context, appKey, httpRequestor.config);
      }
   }

   /**
    * Refills the primary list with those direct children of layout that have MATCH_CONSTRAINT on
    * either axis; children that are fixed or wrap on both axes are left out. The list is cleared
    * first so that repeated calls do not pile up entries. Finally the layout state is flagged as
    * needing an update.
    */
   public void collectVisibleWidgets(WidgetContainer layout) {
      ArrayList widgets = (ArrayList) this.primary;
      widgets.clear();
      int size = layout.children.size();

      for (int i = 0; i < size; ++i) {
         Widget widget = (Widget) layout.children.get(i);
         ConstraintWidget.DimensionBehaviour[] behaviours = widget.dimensionBehaviors;
         ConstraintWidget.DimensionBehaviour matchConstraint = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
         if (behaviours[0] == matchConstraint || behaviours[1] == matchConstraint) {
            widgets.add(widget);
         }
      }

      layout.layoutState.needsUpdate = true;
   }

   /**
    * Runs one download call against content.dropboxapi.com/2/files/download with the session's
    * headers added to the list and the secondary bytes as the request body. Statuses 200 and 206,
    * the latter for a partial-content range response, succeed. 409 becomes a DbxWrappedException
    * decoded with the download error serializer, and any other status a generic error from
    * HttpUtils.
    */
   @Override
   public Object download() throws DbxException, DbxWrappedException {
      DropboxSession session = (DropboxSession) this.tertiary;
      ArrayList headers = (ArrayList) this.primary;
      session.applyHeaders(headers);
      HttpResponse response = HttpUtils.executeRequest(session.requestConfig, "content.dropboxapi.com", "2/files/download", (byte[]) this.secondary, headers);
      Map hs = response.headers;
      // The request id is read before the status check, so every BadResponseException below can
      // cite it.
      String requestId = HttpUtils.getHeader(response, "X-Dropbox-Request-Id");
      HttpUtils.getHeader(response, "Content-Type");

      try {
         int status = response.status;
         if (status != 200 && status != 206) {
            if (status != 409) {
               throw HttpUtils.toException(response);
            }
            throw DbxWrappedException.fromResponse(ErrorSerializers.downloadError, response.raw, null);
         }

         // The file's metadata comes from the first value of the API result header, not from the
         // body; a missing header, an empty value list or a null first value each throws
         // BadResponseException.
         List results = (List) hs.get("dropbox-api-result");
         if (results == null) {
            throw new BadResponseException(requestId, "Missing Dropbox-API-Result header; " + hs);
         }

         if (results.size() == 0) {
            throw new BadResponseException(requestId, "No Dropbox-API-Result header; " + hs);
         }

         String resultJson = (String) results.get(0);
         if (resultJson == null) {
            throw new BadResponseException(requestId, "Null Dropbox-API-Result header; " + hs);
         }

         // The result pairs the parsed metadata with the response body stream. A JSON parse error
         // becomes BadResponseException and an IOException becomes NetworkIOException.
         Object result = ResultParser.mapper.readValue(resultJson);
         return new DbxDownloader<>(result, response.body);
      } catch (JsonProcessingException e) {
         throw new BadResponseException(requestId, "Bad JSON: " + e.getMessage(), e);
      } catch (IOException e) {
         throw new NetworkIOException(e);
      }
   }

   /**
    * These content-info accessors return the link URI from tertiary, the content URI from primary
    * and the clip description from secondary; getInputContentInfo always yields null for this
    * role.
    */
   @Override
   public Uri getLinkUri() {
      return (Uri) this.tertiary;
   }

   @Override
   public void releasePermission() {
   }

   @Override
   public Uri getContentUri() {
      return (Uri) this.primary;
   }

   @Override
   public Object getInputContentInfo() {
      return null;
   }

   @Override
   public ClipDescription getDescription() {
      return (ClipDescription) this.secondary;
   }

   /**
    * Kind 10: the readers returned here and by getConfigReader were built by the Components
    * constructor.
    */
   @Override
   public MetadataSource getMetadataReader() {
      return (MetadataReader) this.secondary;
   }

   @Override
   public ConfigSource getConfigReader() {
      return (ConfigReader) this.tertiary;
   }

   /**
    * Builds an UploadContext from backendName in secondary, the optional extras bytes in primary
    * and the priority in tertiary. For example, with both required values null the message is
    * "Missing required properties: backendName priority"; the extras may stay null.
    */
   public UploadContext build() {
      String missing;
      if ((String) this.secondary == null) {
         missing = " backendName";
      } else {
         missing = "";
      }

      if ((Priority) this.tertiary == null) {
         missing = missing.concat(" priority");
      }

      if (missing.isEmpty()) {
         return new UploadContext((String) this.secondary, (byte[]) this.primary, (Priority) this.tertiary);
      } else {
         Failures.illegalState("Missing required properties:".concat(missing));
         return null;
      }
   }

   /**
    * Lookahead measurement and placement put the node into both its regular set and the lookahead
    * set. Plain measurement or placement puts it only into the lookahead set when the node has a
    * lookaheadRoot, and otherwise into the regular set.
    */
   public void applyInvalidation(androidx.compose.ui.node.LayoutNode layoutNode, Invalidation type) {
      DropboxRemoteStore measurePending = (DropboxRemoteStore) this.primary;
      DropboxRemoteStore placePending = (DropboxRemoteStore) this.secondary;
      DropboxRemoteStore lookaheadPending = (DropboxRemoteStore) this.tertiary;
      switch (type) {
         case LookaheadMeasurement:
            measurePending.addNode(layoutNode);
            lookaheadPending.addNode(layoutNode);
            return;
         case LookaheadPlacement:
            placePending.addNode(layoutNode);
            lookaheadPending.addNode(layoutNode);
            return;
         case Measurement:
            if (layoutNode.lookaheadRoot != null) {
               lookaheadPending.addNode(layoutNode);
               return;
            }
            measurePending.addNode(layoutNode);
            return;
         case Placement:
            if (layoutNode.lookaheadRoot != null) {
               lookaheadPending.addNode(layoutNode);
               return;
            }
            placePending.addNode(layoutNode);
            return;
         default:
            Failures.noWhenBranchMatched();
      }
   }

   /**
    * A height of -1 (MATCH_PARENT) is taken from the ButtonState; 0 or -2 (WRAP_CONTENT) uses the
    * measured height of the view in secondary. Any other value is an explicit size and is returned
    * as is; for example, 48 returns 48.
    */
   @Override
   public int getHeight() {
      int height = ((ExtendedFloatingActionButton) this.tertiary).getLayoutParams().height;
      if (height == -1) {
         return ((ButtonState) this.primary).getHeight();
      } else {
         return height != 0 && height != -2 ? height : ((ExtendedFloatingActionButton) ((ViewHolder) this.secondary).view).getMeasuredHeight();
      }
   }

   /**
    * Copies the button's layout size, turning a 0 on either axis into -2 (WRAP_CONTENT); for
    * example, (0, 56) becomes (-2, 56).
    */
   @Override
   public ViewGroup.LayoutParams getLayoutParams() {
      ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) this.tertiary;
      int width = fab.getLayoutParams().width;
      int layoutWidth = width == 0 ? -2 : width;
      int height = fab.getLayoutParams().height;
      int layoutHeight = height != 0 ? height : -2;
      return new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
   }

   @Override
   public int getPaddingEnd() {
      return ((ExtendedFloatingActionButton) this.tertiary).getPaddingEnd();
   }

   @Override
   public int getPaddingStart() {
      return ((ExtendedFloatingActionButton) this.tertiary).getPaddingStart();
   }

   /**
    * Same rules as getHeight, but the wrap-content fallback asks the ViewHolder for its width
    * instead of reading a measured size.
    */
   @Override
   public int getWidth() {
      int width = ((ExtendedFloatingActionButton) this.tertiary).getLayoutParams().width;
      if (width == -1) {
         return ((ButtonState) this.primary).getWidth();
      } else {
         return width != 0 && width != -2 ? width : ((ViewHolder) this.secondary).getWidth();
      }
   }

   /**
    * Only kind 0 has value equality; every other kind uses identity. With GuavaFlags.enabled
    * false, any TypeVariable with the same name and declaration is equal and bounds are ignored.
    * With it true, only proxies whose handler is a TypeVariableHandler match, and their name,
    * declaration and bounds must all be equal.
    */
   @Override
   public boolean equals(Object obj) {
      switch (this.kind) {
         case 0: {
            GenericDeclaration declaration = (GenericDeclaration) this.primary;
            String name = (String) this.secondary;
            if (!GuavaFlags.enabled) {
               if (obj instanceof TypeVariable) {
                  TypeVariable<?> that = (TypeVariable) obj;
                  return name.equals(that.getName()) && declaration.equals(that.getGenericDeclaration());
               } else {
                  return false;
               }
            } else if (obj != null && Proxy.isProxyClass(obj.getClass()) && Proxy.getInvocationHandler(obj) instanceof TypeVariableHandler) {
               SettingsHelper typevarImpl = ((TypeVariableHandler) Proxy.getInvocationHandler(obj)).typeVariableImpl;
               return name.equals((String) typevarImpl.secondary) && declaration.equals((GenericDeclaration) typevarImpl.primary) && ((ImmutableList) this.tertiary).equals((ImmutableList) typevarImpl.tertiary);
            } else {
               return false;
            }
         }
         default:
            return super.equals(obj);
      }
   }

   /**
    * Kind 0 prints just the variable name, for example "T".
    */
   @Override
   public String toString() {
      switch (this.kind) {
         case 0:
            return (String) this.secondary;
         default:
            return super.toString();
      }
   }

   /**
    * Kind 0 hashes only the declaration and the name. Both equality modes require those two to
    * match, so equal objects always share a hash whatever their bounds.
    */
   @Override
   public int hashCode() {
      switch (this.kind) {
         case 0:
            return ((GenericDeclaration) this.primary).hashCode() ^ ((String) this.secondary).hashCode();
         default:
            return super.hashCode();
      }
   }

   /**
    * Reports biometric availability as an int code, choosing the path by SDK level. API 30 and
    * above ask the platform manager in secondary, returning 1 if it is null. Below that: -2 if the
    * authenticator set fails the API check; 12 if there is no keyguard; with a keyguard and a
    * supported authenticator set, 0 when the keyguard is secure and 11 otherwise; API 29 asks the
    * platform manager; API 27 and below use canAuthenticateFingerprint.
    */
   public int canAuthenticate() {
      ContextHolder holder = (ContextHolder) this.primary;
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 30) {
         BiometricManager biometricManager = (BiometricManager) this.secondary;
         if (biometricManager == null) {
            Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
            return 1;
         }
         return BiometricCompat30.canAuthenticate(biometricManager, 255);
      }

      if (!Checks.isApiCompatible(255)) {
         return -2;
      }

      Context context = holder.context;
      if (KeyguardHelper.get(context) != null) {
         if (Checks.isAuthenticatorSupported(255)) {
            KeyguardManager keyguardManager = KeyguardHelper.get(context);
            if (keyguardManager != null && KeyguardHelper.isSecure(keyguardManager)) {
               return 0;
            }
            return 11;
         }

         if (sdk == 29) {
            BiometricManager biometricManager = (BiometricManager) this.secondary;
            if (biometricManager == null) {
               Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
               return 1;
            }
            return BiometricCompat.canAuthenticate(biometricManager);
         }

         if (sdk != 28) {
            return this.canAuthenticateFingerprint();
         }

         // API 28 only: without the fingerprint feature the result falls through to 12. With it,
         // an unsecured or missing keyguard defers to canAuthenticateFingerprint, and a secure one
         // yields 0 only if that call returns 0, otherwise -1.
         if (context != null && context.getPackageManager() != null && FingerprintFeature.hasFingerprint(context.getPackageManager())) {
            KeyguardManager keyguardManager = KeyguardHelper.get(holder.context);
            if (keyguardManager == null || !KeyguardHelper.isSecure(keyguardManager)) {
               return this.canAuthenticateFingerprint();
            }
            if (this.canAuthenticateFingerprint() == 0) {
               return 0;
            }
            return -1;
         }
      }

      return 12;
   }

   /**
    * Returns 1 and logs when no FingerprintHolder exists, which happens above API 29; whenever the
    * holder exists it returns 12.
    */
   public int canAuthenticateFingerprint() {
      FingerprintHolder fingerprintHolder = (FingerprintHolder) this.tertiary;
      if (fingerprintHolder == null) {
         Log.e("BiometricManager", "Failure in canAuthenticate(). FingerprintManager was null.");
         return 1;
      } else {
         return 12;
      }
   }

   /**
    * Kind 16: checks the sets filled by applyInvalidation.
    */
   public boolean isLayoutPending(androidx.compose.ui.node.LayoutNode layoutNode) {
      boolean hasNoLookaheadRoot = layoutNode.lookaheadRoot == null;
      boolean isInMeasurePending = ((SortedSet) ((DropboxRemoteStore) this.primary).target).contains(layoutNode) || ((SortedSet) ((DropboxRemoteStore) this.secondary).target).contains(layoutNode);
      // True only when lookaheadRoot is set and the node waits in the first or second set; the third set is
      // not checked.
      return !hasNoLookaheadRoot && isInMeasurePending;
   }

   /**
    * Saves the button's current text and colours in a new ButtonState for bindButton to restore
    * later. It then disables the button, shows the connecting label and colours the text from a
    * theme attribute. A null button returns null, which bindButton ignores.
    */
   public ButtonState setupLoadingButton(Button button) {
      if (button == null) {
         return null;
      } else {
         ButtonState state = new ButtonState(3, false);
         state.text = button.getText();
         state.textColors = button.getTextColors();
         button.setEnabled(false);
         button.setText(R.string.label_connecting_to_cloud);
         // The TypedArray is recycled in finally, even if resolving the colour throws; an
         // unresolved attribute gives colour 0.
         TypedArray array = ((Context) this.primary).getTheme().obtainStyledAttributes(new int[]{16842808});

         try {
            int textColorSecondary = array.getColor(0, 0);
            button.setTextColor(textColorSecondary);
         } finally {
            array.recycle();
         }

         return state;
      }
   }

   /**
    * Registers as initializers the classes named by metadata keys whose value equals the
    * androidx_startup string, keeping only those that implement ComponentInitializer. It then
    * initializes every class in the discovered set, including ones found by earlier calls, since
    * that set lives on the instance. Null metadata does nothing, and a key naming a missing class
    * throws StartupException.
    */
   public void loadStartupProviders(Bundle metadata) {
      HashSet discovered = (HashSet) this.secondary;
      String providerValue = ((Context) this.tertiary).getString(R.string.androidx_startup);
      if (metadata != null) {
         try {
            HashSet keys = new HashSet<>();

            // Non-string values read as null through the getString default and so never match.
            for (String key : metadata.keySet()) {
               if (providerValue.equals(metadata.getString(key, null))) {
                  Class type = Class.forName(key);
                  if (ComponentInitializer.class.isAssignableFrom(type)) {
                     discovered.add(type);
                  }
               }
            }

            // One in-progress set is shared across all top-level components, and the shared result
            // map means a dependency already created for one component is reused by the next.
            for (Class component : (HashSet<Class>) discovered) {
               this.initializeComponent(component, keys);
            }

         } catch (ClassNotFoundException e) {
            throw new StartupException(e);
         }
      }
   }

   /**
    * Turns an app-update check result into channel events. Availability 0 closes the channel with
    * InstallException(-2). Availability 1 sends NONE and closes. Availabilities 2 and 3 send an
    * event carrying the manager and close when installStatus is 11; otherwise they register the
    * install listener and send an empty event, leaving the channel open for later updates. Any
    * other value is ignored.
    */
   @Override
   public void onSuccess(Object result) {
      UpdateInfo info = (UpdateInfo) result;
      UpdateManager manager = (UpdateManager) this.secondary;
      ProducerScope producer = (ProducerScope) this.primary;
      int availability = info.updateAvailability;
      if (availability != 0) {
         if (availability != 1) {
            if (availability != 2 && availability != 3) {
               return;
            }

            // trySendBlocking from kotlinx.coroutines blocks the calling thread until the element
            // is delivered or the channel is closed.
            if (info.installStatus == 11) {
               ChannelsKt.trySendBlocking(producer, new UpdateEvent(manager));
               ((SendChannel) producer).close(null);
               return;
            }

            InstallStateUpdatedListener listener = (InstallStateUpdatedListener) this.tertiary;
            ((ListenerRegistry) manager).registerListener(listener);
            ChannelsKt.trySendBlocking(producer, new UpdateEvent());
            return;
         }

         ChannelsKt.trySendBlocking(producer, UpdateEvent.NONE);
         ((SendChannel) producer).close(null);
         return;
      }

      InstallException error = new InstallException(-2);
      ((SendChannel) producer).close(error);
   }

   /**
    * Creates a component after its dependencies, depth first, and caches each result in the
    * primary map, so every class is created at most once per instance. initializing holds the
    * chain in progress: for example, if A depends on B and B depends on A, creating B reaches A
    * again and throws "Cannot initialize A. Cycle detected.", wrapped in StartupException by each
    * level.
    */
   public Object initializeComponent(Class component, HashSet initializing) {
      HashMap initialized = (HashMap) this.primary;
      boolean traceEnabled = Trace.isEnabled();
      Object result;
      try {
         if (traceEnabled) {
            Trace.beginSection(TraceUtils.sectionName(component.getSimpleName()));
         }

         // The cycle check comes before the cache lookup, so a class that is still in progress is
         // reported even when it is requested again through a dependency.
         if (initializing.contains(component)) {
            String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
            throw new IllegalStateException(message);
         }

         if (!initialized.containsKey(component)) {
            initializing.add(component);

            try {
               // Every initializer needs an accessible no-argument constructor; any failure there,
               // in dependencies() or in create() is wrapped in StartupException.
               ComponentInitializer instance = (ComponentInitializer) component.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
               List dependencies = instance.dependencies();
               if (!dependencies.isEmpty()) {
                  for (Class dependency : (List<Class>) dependencies) {
                     if (!initialized.containsKey(dependency)) {
                        this.initializeComponent(dependency, initializing);
                     }
                  }
               }

               // Created with the stored application context. The class leaves the in-progress set
               // only after a successful create, then its result is cached.
               result = instance.create((Context) this.tertiary);
               initializing.remove(component);
               initialized.put(component, result);
            } catch (Throwable e) {
               throw new StartupException(e);
            }
         } else {
            result = initialized.get(component);
         }
      } finally {
         Trace.endSection();
      }

      return result;
   }

   /**
    * Re-enables the button with text colour -1, the ARGB int 0xFFFFFFFF, which is opaque white,
    * and fills the {cloud_name} placeholder of the connect label through Phrase.
    */
   public void setupConnectButton(Button button) {
      Context context = (Context) this.primary;
      button.setEnabled(true);
      button.setTextColor(-1);
      Phrase textBuilder = Phrase.from(context, R.string.label_connect_to_cloud);
      textBuilder.put("cloud_name", context.getString(R.string.cloud_name));
      button.setText(textBuilder.format());
   }

   public Insets getInsets() {
      return ((LayoutHolder) this.tertiary).state.insets;
   }

   /**
    * Returns the default locales wrapped as a LocaleSet, rebuilding it only when
    * LocaleList.getDefault() returns a different object from the one cached in primary. The
    * comparison is by reference, not by content. The lock on the tertiary LockHolder keeps the
    * cached pair consistent between threads.
    */
   public LocaleSet getLocales() {
      LocaleList platformLocales = LocaleList.getDefault();
      LocaleSet cached;
      synchronized ((LockHolder) this.tertiary) {
         cached = (LocaleSet) this.secondary;
         if (cached == null || platformLocales != (LocaleList) this.primary) {
            int size = platformLocales.size();
            ArrayList tmpList = new ArrayList<>(size);

            for (int i = 0; i < size; ++i) {
               tmpList.add(new LocaleWrapper(platformLocales.get(i)));
            }

            LocaleSet localeList = new LocaleSet(tmpList);
            // primary and secondary are replaced together under the lock, so a cached set always
            // matches the LocaleList it was built from.
            this.primary = platformLocales;
            this.secondary = localeList;
            return localeList;
         }
      }

      return cached;
   }

   public Alignment getAlignment() {
      return ((LayoutHolder) this.tertiary).state.alignment;
   }

   public LayoutDirection getLayoutDirection() {
      return ((LayoutHolder) this.tertiary).state.direction;
   }

   public long getDuration() {
      return ((LayoutHolder) this.tertiary).state.duration;
   }

   /**
    * Reports whether the text from start to end already renders as one glyph, caching the answer
    * in the low two bits of glyphState: 0 means unknown, 1 no glyph, 2 has glyph. For example, a
    * state of 4 with a glyph found becomes 4 | 2 = 6, and later calls see 6 & 3 == 2 and return
    * true without asking the paint again.
    */
   public boolean hasGlyphFor(CharSequence sequence, int start, int end, EmojiMetadata emoji) {
      if ((emoji.glyphState & 3) == 0) {
         GlyphChecker glyphChecker = (GlyphChecker) this.tertiary;
         MetadataItem emojiDef = emoji.getMetadataItem();
         int fieldOffset = emojiDef.fieldOffset(8);
         if (fieldOffset != 0) {
            ((ByteBuffer) emojiDef.buffer).getShort(fieldOffset + emojiDef.position);
         }

         // Each thread lazily gets its own StringBuilder, which is cleared and reused on every
         // check to copy the chars from start to end.
         ThreadLocal builders = GlyphChecker.builders;
         if (builders.get() == null) {
            builders.set(new StringBuilder());
         }

         StringBuilder sb = (StringBuilder) builders.get();
         sb.setLength(0);
         int index = start;

         while (index < end) {
            sb.append(sequence.charAt(index));
            ++index;
         }

         boolean hasGlyph = glyphChecker.paint.hasGlyph(sb.toString());
         int currentCaps = emoji.glyphState & 4;
         // Bit 4 of glyphState is kept while the two cache bits are replaced.
         emoji.glyphState = hasGlyph ? currentCaps | 2 : currentCaps | 1;
      }

      return (emoji.glyphState & 3) == 2;
   }
}
