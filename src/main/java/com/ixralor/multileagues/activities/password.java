/*
 * Asks for a username and password, posts them to a server and, when the reply's success is 1,
 * stores the username under "username" in the "account" preferences and opens MainActivity. A
 * phone number arrives as the "phone" extra or from saved state, and is written to the "phone"
 * preferences on every creation. onSaveInstanceState reads it back from there. Empty fields are
 * refused with an Arabic or English toast, chosen by the device language. A non-1 success restarts
 * the screen with the same phone extra, and other failures only show a toast.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixralor.multileagues.JsonHttpClient;
import com.ixralor.multileagues.volley.LoadingDialog;

import java.util.HashMap;
import java.util.Locale;

import mmt.bnfootball.net.R;

import org.json.JSONObject;

public class password extends AppCompatActivity {



    EditText usernameField;

    EditText passwordField ;


    Button submitButton;

    /**
     * Read once when the activity is built. "ar" selects the Arabic toasts, and any other language
     * gets English.
     */
    String language = Locale.getDefault().getLanguage();

    /**
     * Created on each submit and dismissed by SetPasswordTask after its request returns.
     */
    LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password);

        usernameField = findViewById(R.id.username);
        passwordField = findViewById(R.id.password);
        submitButton = findViewById(R.id.submit);



        String phonenumber = null;

        // The phone number comes from the "phone" extra on a fresh start and from saved state on
        // recreation (see onSaveInstanceState). Either source may yield null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                phonenumber = null;

            } else {
                phonenumber = extras.getString("phone");

            }
        } else {
            // onSaveInstanceState stored a String, or null, under this key, so the cast holds.
            phonenumber = (String) savedInstanceState.getSerializable("phone");

        }

        // Written on every creation. A null phone number removes any stored "phonenumber", since
        // SharedPreferences treats putString with null as a removal.
        SharedPreferences settings = getSharedPreferences("phone", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("phonenumber", phonenumber);

        editor.apply();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The username is checked before the password, so only the first empty field is
                // reported. Whitespace-only input counts as empty.
                if (usernameField.getText().toString().trim().equals("")) {
                    if (language.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال اسم المستخدم", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your username", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    return;
                }
                else if (passwordField.getText().toString().trim().equals("")) {
                    if (language.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال ومز الحماية", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    return;
                }

                final String usernamevalue = usernameField.getText().toString();
                final String passwordvalue = passwordField.getText().toString();


                // show loading dialog
                loadingDialog = new LoadingDialog(password.this);

                loadingDialog.show();

                // delay 2 seconds
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 2000);

                // start background task to get json

                new SetPasswordTask().execute();

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads back the value onCreate last stored, not the intent extra, so a recreated screen
        // keeps that number, null included.
        outState.putSerializable("phone", getSharedPreferences("phone", MODE_PRIVATE).getString("phonenumber", null));
    }


    /**
     * Sends the form off the main thread. It reads both fields directly and handles every outcome
     * inside doInBackground.
     */
    class SetPasswordTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            HashMap<String, String> json = new HashMap<String, String>();

            EditText usernameField  = findViewById(R.id.username);

            EditText passwordField  = findViewById(R.id.password);

            // The raw field text is sent untrimmed, so spaces around a value that passed
            // validation still reach the server.
            json.put("user", usernameField.getText().toString());
            json.put("pass", passwordField.getText().toString());

            final String username = usernameField.getText().toString();

            JsonHttpClient jsonParser = new JsonHttpClient();

            final String hostGetPinCodeUrl = "https://sports-app.example/he/egypt/setpassword.php";
            JSONObject jsonObjectGetPinCode = jsonParser.request(hostGetPinCodeUrl, "POST", json);
            // The request runs synchronously on this worker thread. The dialog is dismissed right
            // after it returns, whatever the outcome.
            loadingDialog.dismiss();

            try {
                Integer success = jsonObjectGetPinCode.getInt("success");
                String message = jsonObjectGetPinCode.getString("message");

                if(success == 1)
                {


                    // The username goes into the "account" preferences, next to the "phonenumber"
                    // that UNSUB writes there.
                    SharedPreferences settings = getSharedPreferences("account", 0);
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putString("username",usernameField.getText().toString());

                    editor.apply();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from MainActivity does not return
                    // here.
                    finish();

                }
                else {  runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(password.this, "Error try again", Toast.LENGTH_SHORT).show();

                        finish();
                        Intent intent = new Intent(getApplicationContext(), password.class);
                        // The restart carries this screen's own "phone" extra, so the new copy's
                        // onCreate finds the same number. It does not read the saved preferences.
                        intent.putExtra("phone", getIntent().getStringExtra("phone"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivityForResult(intent, 0);



                    }
                });

                }



            } catch (Exception e) {
                // A null response or a missing "success" or "message" ends here. It is logged,
                // and the user sees the error toast.
                Log.wtf("IntentError", e);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(password.this, "Error try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The result is an empty string in every case, since all outcomes are handled above.
            return "";
        }
    }
}
