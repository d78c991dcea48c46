/*
 * Sets up the main screen. On API 31 and up it checks whether the app's web domain is verified for
 * links and otherwise opens domain settings through PermissionsUtils. On API 33 and up it asks for
 * notification permission with a dialog. It then fetches the Firebase messaging token for
 * TokenListener and wires three cards to MainMenuClickListener with indexes 0 to 2. Each resume
 * starts an UpdateChecker coroutine on the IO dispatcher. Failures in the two permission checks
 * are logged to Logcat and, when it is set, to ErrorLogger.errorReporter, and they never stop
 * onCreate.
 */
package com.fenromex.app;

import analytics.AnalyticsProvider;

import android.content.pm.verify.domain.DomainVerificationManager;
import android.content.pm.verify.domain.DomainVerificationUserState;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import callbacks.TokenListener;

import com.google.android.material.card.MaterialCardView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.DismissClickListener;
import app.core.ErrorLogger;
import app.core.SettingsOpenListener;
import app.core.UpdateChecker;

import java.util.Map;
import java.util.Objects;

import app.logging.LogWriter;

import messaging.MessagingRunnable;

import permissions.PermissionsUtils;


import app.ui2.MainMenuClickListener;

public final class MainActivity extends AppCompatActivity {
   public static final int DEFAULT_VALUE = 0;
   public final String tag = "MainActivity";

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(2131427360);
      AnalyticsProvider.getAnalytics();
      // Below API 31 the domain verification API is absent, so the notification settings path is
      // used instead. The same path is the fallback when the verification query throws.
      if (Build.VERSION.SDK_INT >= 31) {
         DomainVerificationManager domainVerificationManager = this.getSystemService(DomainVerificationManager.class);
         try {
            DomainVerificationUserState userState = domainVerificationManager.getDomainVerificationUserState(this.getPackageName());
            Map<String, Integer> hostToStateMap;
            if (userState != null) {
               hostToStateMap = userState.getHostToStateMap();
            } else {
               hostToStateMap = null;
            }

            Objects.toString(hostToStateMap);
            // A missing user state, a missing host entry and any other state value are all treated
            // alike and send the user to domain settings.
            Integer state = null;
            if (hostToStateMap != null) {
               state = hostToStateMap.get("www.ticketsapp.example");
            }

            // 2 means the domain is verified for this app
            if (state == null || state.intValue() != 2) {
               PermissionsUtils.openDomainSettings(this);
            }
         } catch (Exception e) {
            Log.e("PermissionsUtils", "Error in Android 12+ domain verification", e);
            // The reporter is a static that may be unset, so it is null-checked, while the Logcat
            // entry is written either way.
            LogWriter errorReporter = ErrorLogger.errorReporter;
            if (errorReporter != null) {
               errorReporter.write("E", "PermissionsUtils", "Error in Android 12+ domain verification", e);
            }

            PermissionsUtils.openNotificationSettings(this);
         }
      } else {
         PermissionsUtils.openNotificationSettings(this);
      }

      if (Build.VERSION.SDK_INT >= 33) {
         try {
            if (this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
               // The dialog is shown only while the permission is not granted. "Configurar" opens
               // settings through SettingsOpenListener and "Ignorar" just dismisses.
               AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
               dialogBuilder.setTitle("Permisos de notificaciones");
               dialogBuilder.setMessage("Necesitamos tu permiso para enviarte notificaciones sobre el estado de tus entradas y pagos.");
               dialogBuilder.setPositiveButton("Configurar", new SettingsOpenListener(this, 0));
               DismissClickListener dismissListener = new DismissClickListener(0);
               dialogBuilder.setNegativeButton("Ignorar", dismissListener);
               // Because the dialog is not cancelable, back or an outside tap won't close it, and
               // one of the two buttons must be chosen.
               dialogBuilder.setCancelable(false);
               dialogBuilder.show();
            }
         } catch (Exception e) {
            Log.e("PermissionsUtils", "Error checking notification permission", e);
            LogWriter errorReporter = ErrorLogger.errorReporter;
            if (errorReporter != null) {
               errorReporter.write("E", "PermissionsUtils", "Error checking notification permission", e);
            }
         }
      }

      FirebaseMessaging firebaseMessaging;
      synchronized (FirebaseMessaging.class) {
         firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
      }

      // This is the same token fetch as LinkingActivity.verifyCode, but the result goes to
      // TokenListener with no code. It runs on every onCreate, including after recreation.
      TaskCompletionSource<String> tokenSource = new TaskCompletionSource<>();
      MessagingRunnable tokenTask = new MessagingRunnable(firebaseMessaging, 3, tokenSource);
      firebaseMessaging.initExecutor.execute(tokenTask);
      tokenSource.getTask().addOnCompleteListener(new TokenListener(21, this));
      ((MaterialCardView)this.findViewById(2131230982)).setOnClickListener(new MainMenuClickListener(this, 0));
      ((MaterialCardView)this.findViewById(2131231194)).setOnClickListener(new MainMenuClickListener(this, 1));
      ((MaterialCardView)this.findViewById(2131231067)).setOnClickListener(new MainMenuClickListener(this, 2));
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only request code 100 with a non-empty results array is examined. An empty array, as when
      // the request is interrupted, is skipped, so index 0 is never read out of bounds.
      if (requestCode == 100 && grantResults.length != 0) {
         int result = grantResults[0];
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Each resume creates a new scope on the IO dispatcher and starts UpdateChecker there, so
      // the check runs off the main thread and again on every return to this screen.
      BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateChecker(this, null));
   }
}
