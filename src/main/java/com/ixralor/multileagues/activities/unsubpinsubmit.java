/*
 * Screen where a user whose phone number is saved in the "account" preferences enters a PIN to end
 * a subscription. onCreate picks Arabic or the device language from a flag row in a local SQLite
 * table, wires two labels to a terms page and, if a number is saved, wires the submit button. A
 * non-empty PIN goes one of two ways: numbers starting with "20" first show a confirmation dialog,
 * while other numbers wait two seconds. Both ways run UnsubscribeTask, which posts the number,
 * PIN, a device identifier and the language to a server endpoint. The task reports back with
 * toasts on the UI thread, and on success clears the saved account and opens Login. The language
 * field and the loadingDialog field are the state shared by the click handlers and the task.
 */
package com.ixralor.multileagues.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.volley.LoadingDialog;

import java.util.HashMap;
import java.util.Locale;

import mmt.bnfootball.net.R;

import org.json.JSONObject;

/**
 * Activity holding the PIN form; UnsubscribeTask is an inner class so it can read this activity's
 * views, its language field and loadingDialog directly.
 */
public class unsubpinsubmit extends AppCompatActivity {
    /**
     * Starts as the default locale's language code and onCreate may override it to "ar". Every
     * text choice below, and the lang parameter sent to the server, compares only against "ar".
     */
    String language = Locale.getDefault().getLanguage();
    /**
     * Set only on the path that skips the confirmation dialog, and UnsubscribeTask dismisses it
     * when it finishes. On the dialog path it stays null unless an earlier submit set it, so the
     * task's null checks skip it.
     */
    LoadingDialog loadingDialog;

    Button unsubscribeButton;

    /**
     * Forwards pause and resume to the Adjust SDK so its session tracking follows this screen's
     * lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.adjust.sdk.Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.adjust.sdk.Adjust.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag lives in a private database, and the table is created on first use so the query
        // below does not fail on a fresh install.
        SQLiteDatabase mydatabase = openOrCreateDatabase("infor",MODE_PRIVATE,null);
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS isalwaysarabic(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, isalwaysarabic TEXT);");
        // Only the first row is read, and column 1 is the isalwaysarabic text after the
        // autoincrement id. An empty table leaves the locale language in place, and so does any
        // value other than "true" after trimming.
        Cursor cursor = mydatabase.rawQuery("SELECT * FROM isalwaysarabic WHERE 1", null);
        if ( cursor.getCount() != 0 ) {
            cursor.moveToFirst();
            String status = cursor.getString(1).trim();
            if (status.equals("true")) {
                language = "ar";
            }

        }
        cursor.close();
        mydatabase.close();

        if ( language.equals("ar") ) {
            setContentView(R.layout.activity_unsubpinsubmit);
        } else {
            setContentView(R.layout.activity_unsubpinsubmit);
        }

        // The first two labels both open the same terms page.
        TextView termsandcondition = findViewById(R.id.textView281);
        TextView clickHere = findViewById(R.id.textView289);
        TextView instructionLabel = findViewById(R.id.disclamer1);
        termsandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task. If no app can view
                // the URL, the ActivityNotFoundException is swallowed and the tap does nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "http://sportsapp.example/sportsapp-termsandconditions.html"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    startActivity(browserIntent);
                }catch (ActivityNotFoundException e){

                }
            }
        });

        clickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "http://sportsapp.example/sportsapp-termsandconditions.html"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    startActivity(browserIntent);
                }catch (ActivityNotFoundException e){

                }
            }
        });

        // Without the "phonenumber" key none of the form below is wired, so the button gets no
        // click listener.
        final SharedPreferences settings1 = getSharedPreferences("account", 0);
        if ( settings1.contains("phonenumber") ) {
            String phonenumber = settings1.getString("phonenumber", null);
            unsubscribeButton  = findViewById(R.id.buttonrequestactivsetcode);
            final EditText code = findViewById(R.id.Textcode);
            TextView phone = findViewById(R.id.Textphone);
            // The number is shown in Textphone, and both the click handler and UnsubscribeTask
            // read it back from that view rather than from preferences.
            phone.setText(phonenumber);

            try{
                getIntent().getExtras();
            } catch ( Exception e ) {

            }


            unsubscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A PIN that is empty after trimming, for example spaces only, stops here with
                    // a centred toast and no request.
                    if ( code.getText().toString().trim().equals("") ) {
                        if ( language.equals("ar") ) {
                            Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رمز التفعيل", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "Empty pin code", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        TextView phoneLabel = findViewById(R.id.Textphone);
                        String phonenum=phoneLabel.getText().toString().trim();
                        // Numbers beginning with "20" must confirm in a dialog before the request.
                        // For example, "201234567890" takes this branch, while "+20..." does not,
                        // because the check runs on the raw trimmed text.
                        if(phonenum.startsWith("20")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(unsubpinsubmit.this);
                            String confirmMessage;
                            if (language.equals("ar")) {
                                builder.setTitle("تاكيد");
                                confirmMessage = "سوف تشترك بخدمة SportsApp بتكلفة 2.5 جنيه خلال حسابك  تتجدد كل يوم. إضغط على موافق للمتابعة";
                            } else {
                                builder.setTitle("Confirm");
                                confirmMessage = "You are about to subscribe to SportsApp service for 2.5 EGP/day through your  account and it will be automatically renewed every month. Click continue to proceed. ";
                            }
                            String cont, cancel;
                            if ( language.equals("ar") ) {
                                cont = "موافق";
                                cancel = "الغاء";
                            } else {
                                cont = "continue";
                                cancel = "cancel";
                            }
                            builder.setPositiveButton(cont, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This loader is a local, not the loadingDialog field, so the
                                    // task never dismisses it. The two-second timer closes it
                                    // whatever state the request is in.
                                    final LoadingDialog loading = new LoadingDialog(unsubpinsubmit.this);
                                    loading.show();
                                    // Here the task starts at once, unlike the other branch, which
                                    // delays it.
                                    new UnsubscribeTask().execute();
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {

                                            loading.dismiss();

                                        }

                                    }, 2000);
                                    // The confirmation closes immediately while the loader and the
                                    // task carry on.
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            String alfaServices[]= {"+96131","+96132","+96133","+96134","+96135","+961701","+961702","+961703","+961704","+961705","+961710","+961716","+961717","+961718","+961719",
                                                    "+961761","+961762","+961763","+961764","+961765","+961771","+961772","+961773","+96174","+961775","+961781","+961782",
                                                    "+961783","+961784","+961785","+961791","+961792","+961793","+961794","+961795","+961811","+961812","+961813","+961814","+961815"};

                            String touchServices[]= {"+96130","+96136","+96137","+96138","+96139","+961706","+961707","+961708","+961709","+961700","+961711","+961712","+961713","+961714","+961715",
                                                    "+961766","+961767","+961768","+961769","+961760","+961776","+961777","+961778","+96179","+961770","+961786","+961787",
                                                    "+961788","+961789","+961780","+961796","+961797","+961798","+961799","+961790","+961816","+961817","+961818","+961819","+961810"};

                            // The message is set on the built dialog after the prefix loops, so
                            // whatever text they leave is what the user sees. setCancelable(true)
                            // lets back or an outside tap dismiss it, the same as cancel.
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(true);
                            for (int x=0;x<alfaServices.length;x++) {
                                if (phonenum.startsWith(alfaServices[x])) {
                                    confirmMessage=confirmMessage.replace("Alfa/touch","alfa");
                                    confirmMessage=confirmMessage.replace("تاتش/الفا","الفا");
                                }
                            }
                            for (int x=0;x<touchServices.length;x++) {
                                if (phonenum.startsWith(touchServices[x])) {
                                    confirmMessage=confirmMessage.replace("Alfa/touch","touch");
                                    confirmMessage=confirmMessage.replace("تاتش/الفا","تاتش");
                                }
                            }
                            dialog.setMessage(confirmMessage);
                            dialog.show();
                        } else {
                            // Other numbers get no confirmation: the field-held loader shows, and
                            // the task starts only after a two-second delay, then dismisses this
                            // loader when it completes.
                            loadingDialog=new LoadingDialog(unsubpinsubmit.this);
                            loadingDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new UnsubscribeTask().execute();
                                }
                            }, 2000);
                        }
                    }
                }
            });

        }
    }

    class UnsubscribeTask extends AsyncTask<String, String, String> {

        /**
         * Lint's permission check is suppressed for getDeviceId; any exception it raises at
         * runtime is caught by the surrounding try.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... args) {
            // Raw map of form fields handed to JsonHttpClient.request as a POST body.
            HashMap params = new HashMap();
            // ANDROID_ID is tried first; if reading it throws, the value stays an empty string.
            String ahwe = "";
            try {
                ahwe = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e2) {

            }
            try {
                // Falls back to the telephony device ID only when ANDROID_ID is null or empty.
                // Errors are swallowed, so the field can still be sent empty or null.
                if ( (ahwe == null) || (ahwe.length() == 0) ) {
                    TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    // check if telephonyManager is not null
                    if (telephonyManager != null) {
                        ahwe = telephonyManager.getDeviceId();
                    }
                }
            } catch (Exception e) {

            }

            // Number and PIN are read from the views at send time, so edits made during the
            // two-second delay are picked up.
            TextView numberunsubtexttt = (TextView) findViewById(R.id.Textphone);
            EditText codeunsubtexttt = (EditText) findViewById(R.id.Textcode);;

            params.put("phonen", "" + numberunsubtexttt.getText().toString().trim());
            params.put("pinc", "" + codeunsubtexttt.getText().toString().trim());
            params.put("ahwe", ahwe);
            params.put("vfeg", "YOUR_VFEG_SECRET");
            params.put("jfdwgri", "YOUR_JFDWGRI_SECRET");
            // lang is "ar" only when the field is exactly "ar"; any other locale sends "en".
            if ( language.equals("ar") ) {
                params.put("lang", "ar");
            } else {
                params.put("lang", "en");
            }
            com.ixralor.multileagues.JsonHttpClient jsonHttpClient = new com.ixralor.multileagues.JsonHttpClient();
            String url = "https://sportsapp.example/he/egypt/unsubpinsubmit.php";
            JSONObject json = jsonHttpClient.request(url, "POST", params);
            try {
                // If request returns null, getInt throws and the catch below shows the connection
                // toast.
                int success = json.getInt("success");
                String message = json.getString("message");

                // Both conditions must hold. For example, {"success":1,"message":"done"} is still
                // treated as a wrong PIN.
                if (success == 1 && message.equals("success")) {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Only the field loader is dismissed here; the dialog path's local
                            // loader is left to its timer.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if ( language.equals("ar") ) {
                                Toast.makeText(getApplicationContext(), "تم الغاء الإشتراك بنجاح", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "OK pin code" + "و you are unsubscribed", Toast.LENGTH_LONG).show();
                            }
                            // clear() removes every key in "account", not just the phone number,
                            // and apply() writes asynchronously. Login is then started, and this
                            // activity is not finished here.
                            SharedPreferences settings = getSharedPreferences("account", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.clear();
                            editor.apply();
                            Intent intent = new Intent(unsubpinsubmit.this, Login.class);
                            startActivity(intent);

                        }
                    });

                } else {
                    // On the failure path the loader is dismissed, then a centred wrong-PIN toast
                    // is posted to the UI thread.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if ( language.equals("ar") ) {
                                Toast toast = Toast.makeText(getApplicationContext(), "رمز الغاء الإشتراك غير صحيح", Toast.LENGTH_LONG );
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            } else {
                                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                                Toast toast = Toast.makeText(getApplicationContext(), "ERROR" + " pin code", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    });
                }


            } catch (Exception e) {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // If the field is null, as on the dialog path, dismiss throws and the
                        // catch ignores it. Clearing the field stops a later task from dismissing
                        // a stale loader.
                        try {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        } catch ( Exception e ) {

                        }
                        // Shown for any exception above, including a missing success or message
                        // key, not only network errors.
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The return value is unused: the class defines no onPostExecute, and all UI updates
            // are posted from inside doInBackground.
            return "";
        }
    }



}
