package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.activity.ActivityReporter;
import app.activity.DeferredTask;
import app.callbacks.CompatHandler;
import checks.Preconditions;
import app.compat.ActivityLifecycleTracker;
import app.compat.ActivityRestarter;
import app.drag.DragHelper;
import app.emoji.FontMetadataLoader;
import app.fontprovider.FontProviderHelper;
import app.fonts.FontInfo;
import app.fragment.FragmentListeners;
import app.fragment.HostedFragment;
import app.fragment.ViewOwner;
import app.io.FileMapper;
import app.jobs.JobRunnable;
import app.metadata.SessionMetadata;
import app.persist.KeyValueMap;
import app.persist.MetadataStore;
import app.queue.TaskQueue;
import app.sidesheet.SettleTracker;
import app.storage.PreferenceQueue;
import app.support.EmojiMetadata;
import app.support.IntentRequest;
import app.support.SerializableKeys;
import app.tasks.TaskRunnable;
import app.textfield.ClearIconDelegate;
import app.textfield.DropdownIconDelegate;
import app.timepicker.RadialViewGroup;
import app.trace.TraceHelper;
import app.typeface.TypefaceFactory;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import app.work.WorkScheduler;

// Runs one of several unrelated tasks, chosen by kind.
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fetches the emoji font for the loader in target and reports the result to its callback. Does
     * nothing if no callback is registered at the start; cleanUp runs on both success and failure.
     */
    private final void loadFonts() {
        FontMetadataLoader loader = (FontMetadataLoader) this.target;
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontInfo fontInfo = loader.fetchFont();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                // waits until no other thread holds the lock
                synchronized (loader.lock) {
                }
            }
            // Any result code other than 0 fails, including 2 after the wait above.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadata metadata;
            try {
                int traceInit = TraceHelper.INIT;
                // Each trace section opened here is closed in a finally, innermost first, so the
                // sections stay balanced when a step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontProviderHelper fontHelper = loader.fontHelper;
                Context context = loader.context;
                fontHelper.getClass();
                FontInfo[] fonts = {fontInfo};
                CompatHandler typefaceImpl = TypefaceFactory.impl;
                AppUtils.beginTraceSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceFactory.impl.createTypeface(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FileMapper.mapFile(loader.context, fontInfo.uri);
                // Both the mapped file and the typeface are required; if either is null, control
                // goes to the failure path.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, AppUtils.readMetadata(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is re-read under the lock because it may have been cleared during the
            // load. If it is null, no one is told.
            synchronized (loader.lock) {
                CompatHandler callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanUp();
        } catch (Throwable th) {
            synchronized (loader.lock) {
                CompatHandler callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(th);
                }
            }
            loader.cleanUp();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        Map map;
        switch (this.kind) {
            case 0:
                ((CarouselLayoutManager) this.target).notifyItemSizeChanged();
                break;
            case 1:
                // Recreates the activity unless it is finishing. API 28 and up use a plain
                // recreate; older versions try a reflective path first.
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        Class threadClass = ActivityRestarter.threadClass;
                        activity.recreate();
                    } else {
                        Class threadClass = ActivityRestarter.threadClass;
                        boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                        Method relaunchMethod = ActivityRestarter.relaunchMethod;
                        boolean relaunched = false;
                        // On API 26 and 27 the relaunch method is required, and on every older
                        // version one of the stop methods must have been found. Otherwise a plain
                        // recreate runs.
                        if ((!needsRelaunch || relaunchMethod != null) && (ActivityRestarter.performStopMethod != null || ActivityRestarter.stopActivityMethod != null)) {
                            try {
                                Object token = ActivityRestarter.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = ActivityRestarter.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(activity);
                                        application.registerActivityLifecycleCallbacks(tracker);
                                        Handler handler = ActivityRestarter.mainHandler;
                                        // The tracker is registered before the relaunch. The
                                        // second task is posted in a finally, so it is queued even
                                        // if the relaunch throws.
                                        handler.post(new TaskRunnable(tracker, 1, token));
                                        try {
                                            if (needsRelaunch) {
                                                Integer configChanges = 0;
                                                Boolean flag = Boolean.FALSE;
                                                // The nine arguments must match the reflected
                                                // signature. A mismatch makes invoke throw, which
                                                // falls back to recreate.
                                                relaunchMethod.invoke(mainThread, token, null, null, configChanges, flag, null, null, flag, flag);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new TaskRunnable(application, 2, tracker));
                                        }
                                        // Set only after the relaunch returns normally. Any throw
                                        // leaves it false, so the plain recreate runs.
                                        relaunched = true;
                                    }
                                }
                            } catch (Throwable unused) {
                                // falls back to a plain recreate below
                            }
                        }
                        if (!relaunched) {
                            activity.recreate();
                        }
                    }
                }
                break;
            case 2:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService(InputMethodManager.class)).showSoftInput(view, 1);
                break;
            case 3:
                PreferenceQueue preferenceQueue = (PreferenceQueue) this.target;
                // The queue lock is held while joining and committing synchronously, so no entry
                // changes mid-write. Every entry gets a trailing separator: [a, b] with "," stores
                // "a,b,".
                synchronized ((ArrayDeque) preferenceQueue.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) preferenceQueue.preferences).edit();
                    String key = (String) preferenceQueue.key;
                    StringBuilder builder = new StringBuilder();
                    for (String entry : (ArrayDeque<String>) preferenceQueue.queue) {
                        builder.append(entry);
                        builder.append((String) preferenceQueue.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            case 4:
                IntentRequest intentRequest = (IntentRequest) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentRequest.intent.getAction() + " finishing.");
                // Completing with null releases whoever waits on the intent, even though
                // processing timed out.
                intentRequest.result.complete(null);
                break;
            case 5:
                WorkScheduler workScheduler = (WorkScheduler) this.target;
                workScheduler.getClass();
                JobRunnable jobRunnable = new JobRunnable(8, workScheduler);
                ((TaskQueue) workScheduler.taskQueue).enqueue(jobRunnable);
                break;
            case 6:
                SettleTracker settleTracker = (SettleTracker) this.target;
                // Cleared first so a new settle can be posted. While the drag helper is still
                // settling, settleTo is called again.
                settleTracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                DragHelper dragHelper = settleTracker.dragHelper;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTracker.settleTo(settleTracker.targetState);
                    break;
                } else if (sideSheetBehavior.getState() == SideSheetBehavior.STATE_SETTLING) {
                    sideSheetBehavior.setState(settleTracker.targetState);
                    break;
                }
                break;
            case 7:
                ((ClearIconDelegate) this.target).animateIcon(true);
                break;
            case 8:
                DropdownIconDelegate dropdownIconDelegate = (DropdownIconDelegate) this.target;
                boolean isPopupShowing = dropdownIconDelegate.autoCompleteView.isPopupShowing();
                dropdownIconDelegate.updateIcon(isPopupShowing);
                dropdownIconDelegate.popupShowing = isPopupShowing;
                break;
            case 9:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                break;
            case 10:
                loadFonts();
                break;
            case 11:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.target;
                Preconditions.checkNotNullParameter("this$0", processLifecycleOwner);
                // ON_PAUSE is sent only when no activity is resumed. ON_STOP then needs no started
                // activity and the pause sent, and the pause step marks it sent.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process();
                break;
            case 12:
                ((BaseActivity) this.target).invalidateOptionsMenu();
                break;
            case 13:
                DeferredTask deferredTask = (DeferredTask) this.target;
                Runnable runnable = deferredTask.pending;
                if (runnable != null) {
                    // pending is cleared only after run returns normally, so a task that throws
                    // stays pending.
                    runnable.run();
                    deferredTask.pending = null;
                    break;
                }
                break;
            case 14:
                ActivityReporter.report((ActivityReporter) this.target);
                break;
            case 15:
                ((RadialViewGroup) this.target).updateLayoutParams();
                break;
            case 16:
                HostedFragment hostedFragment = (HostedFragment) this.target;
                ViewOwner viewOwner = hostedFragment.viewOwner;
                Bundle bundle = hostedFragment.savedViewState;
                viewOwner.stateController.restore(bundle);
                // Cleared after restoring so the same bundle is not applied a second time.
                hostedFragment.savedViewState = null;
                break;
            case 17:
                Iterator it = ((FragmentListeners) this.target).listeners.iterator();
                if (it.hasNext()) {
                    // no element can have the expected type
                    it.next().getClass();
                    throw new ClassCastException();
                }
                break;
            default:
                SerializableKeys serializableKeys = (SerializableKeys) this.target;
                ((AtomicReference) serializableKeys.pendingWrite).set(null);
                synchronized (serializableKeys) {
                    if (((AtomicMarkableReference) serializableKeys.markedMap).isMarked()) {
                        KeyValueMap keyValueMap = (KeyValueMap) ((AtomicMarkableReference) serializableKeys.markedMap).getReference();
                        synchronized (keyValueMap) {
                            map = Collections.unmodifiableMap(new HashMap(keyValueMap.entries));
                        }
                        AtomicMarkableReference markedRef = (AtomicMarkableReference) serializableKeys.markedMap;
                        markedRef.set((KeyValueMap) markedRef.getReference(), false);
                    } else {
                        map = null;
                    }
                }
                if (map != null) {
                    SessionMetadata sessionMetadata = (SessionMetadata) serializableKeys.owner;
                    MetadataStore metadataStore = (MetadataStore) sessionMetadata.store;
                    String sessionId = (String) sessionMetadata.sessionId;
                    metadataStore.writeKeyData(sessionId, map, serializableKeys.internal);
                    break;
                }
                break;
        }
    }
}
