/*
 * Takes a six-character hex code, typed by the user or carried in an incoming link, and opens the
 * web view screen with a load address built from it. onCreate binds the views and listeners, then
 * passes the launch intent to handleIntent, which onNewIntent also calls for later intents. A VIEW
 * link whose path starts with /ext/ has its last segment checked by validateHash and, if accepted,
 * handed to openLoadUrl; any other intent only prefills the input from a hash_value extra.
 * validateHash reports rejections through the hashInput error text, so hashInput must be bound
 * before it runs.
 */
package com.fenromex.app;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ErrorLogger;
import app.logging.LogWriter;

import app.ui2.LoginErrorClearListener;
import app.ui2.LoginSubmitListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;
import java.util.regex.Pattern;

import checks.Preconditions;

public final class BocaSociosLoginActivity extends AppCompatActivity {
    public MaterialToolbar toolbar;
    public TextInputLayout hashInput;
    public Button loadButton;
    /**
     * Log tag for logcat and the shared LogWriter in handleIntent, fixed in the constructor.
     */
    public final String tag;

    public BocaSociosLoginActivity() {
        this.tag = "BocaSociosLoginActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bocasocios_login);
        this.toolbar = findViewById(R.id.toolbar);
        this.hashInput = findViewById(R.id.hash_input);
        this.loadButton = findViewById(R.id.load_button);
        final ImageView imageView = findViewById(R.id.logo_image);

        // A view keeps one click listener, so the listener set further down with argument 1
        // replaces this one; the same holds for the editor action listener set just below.
        this.loadButton.setOnClickListener(new LoginSubmitListener(this,0));

        final TextInputLayout hashInput = this.hashInput;
        if(hashInput != null) {
            final TextView editText = hashInput.getEditText();
            if(editText != null) {
                editText.setOnEditorActionListener(new LoginErrorClearListener(this,0));
            }
        } else {
            Preconditions.throwUninitializedPropertyAccessException("hashInput");
            throw null;
        }

        setSupportActionBar(this.toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled( true);
        }

        this.loadButton.setOnClickListener(new LoginSubmitListener(this,1));

        final TextView editText1 = this.hashInput.getEditText();
        if (editText1 != null) {
            editText1.setOnEditorActionListener(new LoginErrorClearListener(this, 1));
        }
        final Intent intent = this.getIntent();
        // The launch intent takes the same path as later ones from onNewIntent, so a link that
        // starts this screen is handled on first open.
        Preconditions.checkNotNullExpressionValue("getIntent(...)", intent);
        handleIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Preconditions.checkNotNullParameter("menu", menu);
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onNewIntent(final Intent intent) {
        // Only the handling is repeated here; getIntent still returns the launch intent because
        // setIntent is not called.
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        Preconditions.checkNotNullParameter("item", menuItem);
        if (menuItem.getItemId() == R.id.action_help) {
            final Intent intent = new Intent(this,HelpActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void handleIntent(final Intent intent) {
        intent.getAction();
        final Uri data = intent.getData();
        Objects.toString(data);
        final String tag = this.tag;

        final String action = intent.getAction();


        // Only an action equal to android.intent.action.VIEW takes the link branch; any other
        // action, or none, falls to the else branch, so a plain launch never reaches validateHash.
        if (action != null && action.hashCode() == -1173171990 && action.equals("android.intent.action.VIEW")) {
            // A link with another host, or a path not starting with /ext/ (case-sensitive, since
            // ignoreCase is false), is dropped without any message.
            if (data != null && Preconditions.areEqual(data.getHost(),"www.app-site.example")) {
                final String path = data.getPath();
                if (path != null && StringsKt.startsWith(path,"/ext/", false)) {
                    // For a path of /ext/a1b2c3 the last segment is a1b2c3; for /ext/ alone it is
                    // ext, which validateHash rejects.
                    final String lastPathSegment = data.getLastPathSegment();

                    if (this.validateHash(lastPathSegment)) {
                        // validateHash returns true only inside its non-null branch, so this check
                        // cannot fail here.
                        Preconditions.checkNotNull(lastPathSegment);
                        this.openLoadUrl(lastPathSegment);
                        return;
                    }
                    // A rejected link code is reported to logcat, to the shared LogWriter when one
                    // is installed, and by a long toast, on top of the input error validateHash
                    // has already set.
                    Log.e(tag, "Error: Formato de código inválido en la URL");
                    final LogWriter logWriter = ErrorLogger.errorReporter;
                    if (logWriter != null) {
                        logWriter.write("E", tag, "Error: Formato de código inválido en la URL", null);
                    }
                    String message = "Formato de código inválido en la URL";
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Verificar si hay un código pre-establecido en el intent
            final String stringExtra = intent.getStringExtra("hash_value");
            // The extra only fills the field; nothing is validated or submitted until the user
            // acts, and a missing hashInput is skipped quietly here.
            if (stringExtra != null) {
                final TextInputLayout hashInput = this.hashInput;
                if (hashInput != null) {
                    final TextView editText = hashInput.getEditText();
                    if (editText != null) {
                        editText.setText((CharSequence)stringExtra);
                    }
                }
            }
        }

    }

    public final void openLoadUrl(final String s) {
        // When called from handleIntent, s has passed validateHash, so for a1b2c3 the address ends
        // in /load/a1b2c3.
        final String loadUrl2 = "https://www.app-site.example/load/" + s;

        final Intent intent = new Intent(this, BocaSociosWebViewActivity.class);
        // BocaSociosWebViewActivity reads this load_url extra in onCreate and throws if it is
        // absent.
        intent.putExtra("load_url", loadUrl2);
        this.startActivity(intent);
    }




    /**
     * Null, or a blank value, gets the "enter a code" error. Each rejection returns false
     * after setting an error, and throws if hashInput is unset.
     */
    public final boolean validateHash(final String s) {
        if (s != null && !StringsKt.isBlank(s)) {
            // matches() needs the whole string to fit, so a1B2c3 passes while a1b2c (five
            // characters) and a1b2c3d (seven) fail; upper and lower case mix freely.
            if (Pattern.compile("[0-9a-fA-F]{6}").matcher(s).matches()) {
                return true;
            }
            final TextInputLayout hashInput = this.hashInput;
            if (hashInput != null) {
                hashInput.setError((CharSequence)"Formato inválido. Debe tener 6 caracteres hexadecimales");
                return false;
            }
            Preconditions.throwUninitializedPropertyAccessException("hashInput");

            throw null;
        }
        else {
            final TextInputLayout hashInput2 = this.hashInput;
            if (hashInput2 != null) {
                hashInput2.setError((CharSequence)"Por favor ingresá un código");
                return false;
            }
            Preconditions.throwUninitializedPropertyAccessException("hashInput");
            throw null;
        }
    }
}
