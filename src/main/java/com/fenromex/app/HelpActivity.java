/*
 * Shows a help screen whose toolbar up button closes it, and gives two text views each their own
 * HelpContactListener, told apart by the index 0 or 1.
 */
package com.fenromex.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui2.HelpContactListener;

public final class HelpActivity extends AppCompatActivity {
   public static final int STABLE = 0;
   public final String tag = "HelpActivity";

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(2131427358);
      MaterialToolbar toolbar = (MaterialToolbar)this.findViewById(2131231217);
      this.setSupportActionBar(toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      ((TextView)this.findViewById(2131230905)).setOnClickListener(new HelpContactListener(this, 0));
      ((TextView)this.findViewById(2131231251)).setOnClickListener(new HelpContactListener(this, 1));
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // Only this item id finishes the screen and reports the event as handled. Any other item
      // goes to the superclass, whose return value decides.
      if (item.getItemId() == 16908332) {
         this.finish();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
