/*
 * Links this device with a code that is either typed in or taken from the https deep link that
 * opened the screen, and shows whether a link is stored. onCreate binds the views, wires the link
 * and unlink buttons to LinkingClickListener with indexes 0 and 1, starts verifyCode for any code
 * found in the intent data, then calls updateLinkStatus. verifyCode locks the input and hands the
 * fetched Firebase messaging token plus the code to LinkSuccessListener, and hideLoading unlocks
 * it. updateLinkStatus reflects only what PreferencesManager has stored.
 */
package com.fenromex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import linking.LinkSuccessListener;

import messaging.MessagingRunnable;

import app.models.linking.LinkData;

import app.ui2.LinkingClickListener;

public final class LinkingActivity extends AppCompatActivity {
   public static final int STABLE = 0;
   /**
    * View fields are set once in onCreate and stay null before that, so verifyCode, hideLoading
    * and updateLinkStatus must not run earlier.
    */
   public MaterialToolbar toolbar;
   public LinearLayout unlinkedContainer;
   public LinearLayout linkedContainer;
   public TextView statusText;
   public TextInputEditText codeInput;
   public Button linkButton;
   public TextView linkedInfoText;
   public Button unlinkButton;
   public final String tag = "LinkingActivity";

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(2131427359);
      this.toolbar = (MaterialToolbar)this.findViewById(2131231217);
      this.unlinkedContainer = (LinearLayout)this.findViewById(2131231236);
      this.linkedContainer = (LinearLayout)this.findViewById(2131230977);
      this.statusText = (TextView)this.findViewById(2131231174);
      this.codeInput = (TextInputEditText)this.findViewById(2131230848);
      this.linkButton = (Button)this.findViewById(2131230976);
      this.linkedInfoText = (TextView)this.findViewById(2131230978);
      this.unlinkButton = (Button)this.findViewById(2131231235);
      this.findViewById(2131230984);
      this.linkButton.setOnClickListener(new LinkingClickListener(this, 0));
      this.unlinkButton.setOnClickListener(new LinkingClickListener(this, 1));
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      Intent intent = this.getIntent();
      if (intent != null) {
         Uri data = intent.getData();
         if (data != null) {
            data.toString();
            // Only https deep links to the linking path carry a code
            String code = null;
            // Scheme and host are compared with exact equals, so a link over http or from any
            // other host opens the screen without verification.
            if ("https".equals(data.getScheme()) && "www.ticketsapp.example".equals(data.getHost())) {
               String path = data.getPath();
               if (path != null && path.startsWith("/app/vincular/")) {
                  // Only the one segment after the path is the code: "/app/vincular/ABC" gives "ABC",
                  // while "/app/vincular/ABC/x" and a bare "/app/vincular/" give none.
                  if (data.getPathSegments().size() == 3) {
                     code = data.getPathSegments().get(2);
                  }
               }
            }

            if (code != null) {
               // Verification starts before updateLinkStatus below, so the status shown first is
               // the stored one from before this code is checked.
               this.verifyCode(code);
            }
         }
      }

      this.updateLinkStatus();
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(2131558400, menu);
      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      if (item.getItemId() == 2131230783) {
         this.startActivity(new Intent(this, HelpActivity.class));
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   /**
    * Shows the loading overlay with a verifying message when the layout has it, and disables the
    * button and input so no second code is submitted while the token request runs. They stay
    * disabled until hideLoading runs.
    */
   public final void verifyCode(String code) {
      FrameLayout loadingContainer = (FrameLayout)this.findViewById(2131230984);
      if (loadingContainer != null) {
         ((TextView)loadingContainer.findViewById(2131230985)).setText((CharSequence)"Verificando código...");
         loadingContainer.setVisibility(0);
      }

      this.linkButton.setEnabled(false);
      this.codeInput.setEnabled(false);
      FirebaseMessaging firebaseMessaging;
      synchronized (FirebaseMessaging.class) {
         firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
      }

      // Fetch the messaging token; the listener continues with the given code
      TaskCompletionSource<String> tokenSource = new TaskCompletionSource<>();
      // MessagingRunnable runs on the messaging init executor and completes tokenSource. A Task
      // listener added after completion still fires, so adding it after execute does not lose the
      // result.
      MessagingRunnable tokenTask = new MessagingRunnable(firebaseMessaging, 3, tokenSource);
      firebaseMessaging.initExecutor.execute(tokenTask);
      tokenSource.getTask().addOnCompleteListener(new LinkSuccessListener(this, 12, code));
   }

   public final void hideLoading() {
      FrameLayout loadingContainer = (FrameLayout)this.findViewById(2131230984);
      if (loadingContainer != null) {
         loadingContainer.setVisibility(8);
      }

      this.linkButton.setEnabled(true);
      this.codeInput.setEnabled(true);
   }

   /**
    * With stored link data, the linked container is shown with the code and link time. With null,
    * the unlinked container is shown instead. linkedAt is read as epoch milliseconds and printed
    * as day/month/year with 24-hour time in the default locale and zone.
    */
   public final void updateLinkStatus() {
      LinkData linkData = PreferencesManager.getLinkData(this);
      if (linkData != null) {
         this.unlinkedContainer.setVisibility(8);
         this.linkedContainer.setVisibility(0);
         this.statusText.setText((CharSequence)"Dispositivo vinculado");
         String code = linkData.code;
         String linkedAt = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(linkData.linkedAt));
         this.linkedInfoText.setText((CharSequence)("Código: " + code + "\nVinculado el: " + linkedAt));
      } else {
         this.unlinkedContainer.setVisibility(0);
         this.linkedContainer.setVisibility(8);
         this.statusText.setText((CharSequence)"Dispositivo no vinculado");
      }
   }
}
