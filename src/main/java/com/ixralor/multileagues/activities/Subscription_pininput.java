/*
 * Runs the PIN-entry step of a phone-number subscription: the user types the code sent to the
 * number kept under "phonenumber" in the "account" preferences, and the screen posts it with a
 * device identifier and a language flag. The language is the device locale's unless a flag in a
 * local SQLite table forces Arabic, and every request parameter and toast follows that choice. On
 * create, two background tasks fill the disclaimer and set whether the resend button shows;
 * buttons start tasks that resend the PIN, restart the flow on the login screen, or submit the
 * PIN. An accepted PIN chains into account creation, which saves the phone and PIN and opens the
 * main screen. Each task posts its UI work back through runOnUiThread, and loading dialogs live in
 * fields so later tasks can close them.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixralor.multileagues.JsonHttpClient;
import com.ixralor.multileagues.volley.LoadingDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import mmt.bnfootball.net.R;

import org.json.JSONObject;

/**
 * The AsyncTask classes below are inner, non-static classes, so each reads this activity's
 * language field, views, preferences and dialog fields directly from its background thread.
 */
public class Subscription_pininput extends AppCompatActivity {

    /**
     * Two-letter language code of the default locale, read when the activity is constructed;
     * onCreate may replace it with "ar". Every check elsewhere tests only for "ar", so any other
     * value selects the English texts and lang=en.
     */
    String language = Locale.getDefault().getLanguage();
    Button subscribeButton;
    /**
     * Set only on the direct submit path, for numbers not starting with "20"; SubmitPinTask's
     * failure paths and CreateAccountTask close it, and it stays null until the first such
     * submission.
     */
    LoadingDialog loadingDialog;
    /**
     * Created fresh on each resend tap; ResendPinTask dismisses it after its request returns, so
     * it must be assigned before that task starts, which the click handler does.
     */
    LoadingDialog resendDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // commit writes synchronously, so the "getip" preferences are empty by the time the screen
        // is built; SubmitPinTask clears the same file again after its request.
        SharedPreferences getipPreferences = getSharedPreferences("getip",MODE_PRIVATE);
        SharedPreferences.Editor getipEditor = getipPreferences.edit();
        getipEditor.clear();
        getipEditor.commit();

        // The table is created if absent so the query below cannot fail on a fresh install.
        SQLiteDatabase database = openOrCreateDatabase("infor", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS isalwaysarabic(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, isalwaysarabic TEXT);");

        String selectQuery = "SELECT * FROM isalwaysarabic WHERE 1";
        // Only the first row's second column (index 1, the isalwaysarabic text) is read, and an
        // empty table leaves the locale language in place. Example: a stored " true " trims to
        // "true" and forces "ar" even on an English device; "false" or any other text keeps the
        // locale value.
        Cursor cursor = database.rawQuery(selectQuery, null);
        if(cursor.getCount() != 0){
            cursor.moveToFirst();
            String text = cursor.getString(1).trim();

            if(text.equals("true"))
                language = "ar";
        }
        cursor.close();
        database.close();



        setContentView(R.layout.acivi_setcodes);

        TextView termsLink = findViewById(R.id.textView281);
        // Started after the language check so its lang parameter reflects the Arabic override; its
        // reply later sets whether the resend button is shown.
        new CheckUnsubscribeTask().execute();

        Button restartButton = findViewById(R.id.restart);
        TextView readTermsLink = findViewById(R.id.textView289);
        // Fills the disclaimer view when the server answers; until then the layout's own text
        // stays.
        new LoadDisclaimerTask().execute();

        // restart clicked
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to reset the flow for the stored phone number; the screen
                // changes only if the reply's success is 1.
                new RestartTask().execute();
            }
        });

        // open the terms and conditions
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the terms page in an external app; if no app handles the view intent, the
                // exception is ignored and the tap does nothing.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://sportsportal.example/termsandconditions.html"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(browserIntent);
                }catch (ActivityNotFoundException exc){
                }
            }
        });
        // Second link to the same terms page, with the same behaviour as the one above.
        readTermsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://sportsportal.example/termsandconditions.html"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(browserIntent);
                }catch (ActivityNotFoundException exc){
                }
            }
        });


        // resend pin
        Button resend = findViewById(R.id.resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendDialog = new LoadingDialog(Subscription_pininput.this);
                resendDialog.show();
                // The posted runnable is empty; the resend task dismisses the dialog once the
                // server answers, and reopens this screen on either outcome.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 2000);
                new ResendPinTask().execute();
            }
        });

        subscribeButton = (Button)findViewById(R.id.buttonrequestactivsetcode);
        // Final because the anonymous click listener below reads it.
        final EditText code = findViewById(R.id.Textcode);
        TextView phone = findViewById(R.id.Textphone);

        // A missing key gives null, which shows as empty text. The subscribe handler,
        // ResendPinTask and CreateAccountTask later read the number back from this view, while
        // SubmitPinTask and RestartTask read the preference directly.
        SharedPreferences preferences = getSharedPreferences("account",MODE_PRIVATE);
        String long_phone = preferences.getString("phonenumber",null);
        phone.setText(long_phone);

        // subscribe button
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a blank entry is rejected here; the code's length and characters are left
                // to the server.
                String subscriptionCode = code.getText().toString().trim();
                boolean emptyPin = subscriptionCode.equals("");

                if(emptyPin){
                    if(language.equals("ar")){
                        Toast toast = Toast.makeText(getApplicationContext(),"يجب ادخال رمز التفعيل" , Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }else {
                        Toast toast = Toast.makeText(getApplicationContext(),"Empty pin code" , Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }else {
                    // Numbers beginning with "20" go through a confirmation dialog before any
                    // request; every other number is submitted after a two-second delay with no
                    // prompt.
                    String phonenumber = ((TextView) findViewById(R.id.Textphone)).getText().toString().trim();
                    boolean egyptianNumber = phonenumber.startsWith("20");
                    if(egyptianNumber){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Subscription_pininput.this);
                        String title = "";
                        String message = "";
                        if(language.equals("ar")){
                            title = "تاكيد";
                            message = "سوف تشترك بخدمة goalpass بتكلفة 2.5 جنيه خلال حسابك  تتجدد كل يوم. إضغط على موافق للمتابعة";
                        }else {
                            title = "Confirm";
                            message = "You are about to subscribe to goalpass service for 2.5 EGP/day through your  account and it will be automatically renewed every month. Click continue to proceed. ";
                        }
                        builder.setTitle(title);
                        String continueLabel = "";
                        String cancelLabel = "";
                        if(language.equals("ar")){
                            continueLabel = "موافق";
                            cancelLabel = "الغاء";
                        }else {
                            continueLabel = "continue";
                            cancelLabel = "cancel";
                        }
                        // On continue the submit task starts at once, and its spinner is closed
                        // after two seconds whatever the server answers; what follows comes from
                        // the task's own toasts and from CreateAccountTask.
                        builder.setPositiveButton(continueLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final LoadingDialog submitDialog = new LoadingDialog(Subscription_pininput.this);
                                submitDialog.show();
                                new SubmitPinTask().execute();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitDialog.dismiss();
                                    }
                                }, 2000);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // The loops below index both groups with the fixed bound 40, which matches
                        // the 40 entries each array holds now, so adding or removing an entry
                        // needs that bound changed too.
                        String[] alfa_prefixes = {"+96131", "+96132", "+96133", "+96134", "+96135", "+961701", "+961702", "+961703", "+961704",  "+961705", "+961710", "+961716", "+961717", "+961718","+961719", "+961761", "+961762", "+961763", "+961764", "+961765", "+961771", "+961772", "+961773", "+96174", "+961775", "+961781", "+961782", "+961783", "+961784", "+961785", "+961791", "+961792", "+961793","+961794", "+961795", "+961811", "+961812", "+961813", "+961814", "+961815"};
                        String[] touch_prefixes = {"+96130", "+96136", "+96137", "+96138", "+96139", "+961706", "+961707", "+961708", "+961709",  "+961700", "+961711", "+961712", "+961713", "+961714","+961715", "+961766", "+961767", "+961768", "+961769", "+961760", "+961776", "+961777", "+961778", "+96179", "+961770", "+961786", "+961787", "+961788", "+961789", "+961780", "+961796", "+961797", "+961798","+961799", "+961790", "+961816", "+961817", "+961818", "+961819", "+961810"};

                        // The dialog is built before the message is settled; the text is set on
                        // the built dialog by setMessage below, not on the builder.
                        final AlertDialog alert = builder.create();
                        alert.setCancelable(true);
                        // A prefix match in a group replaces the combined placeholder token, in
                        // either language, with that group's single name; when the text holds no
                        // such token the message is left unchanged.
                        for(int i=0; i<40; i++){
                            if(phonenumber.startsWith(alfa_prefixes[i]))
                                message = message.replace("Alfa/touch" , "alfa").replace("تاتش/الفا", "الفا");
                        }
                        for(int i=0; i<40; i++){
                            if(phonenumber.startsWith(touch_prefixes[i]))
                                message  = message.replace("Alfa/touch" , "touch").replace("تاتش/الفا", "تاتش");
                        }
                        alert.setMessage(message);
                        alert.show();

                    }else {
                        // This path keeps the spinner in the field so SubmitPinTask or
                        // CreateAccountTask can close it; the task itself starts only after the
                        // two-second delay.
                        loadingDialog = new LoadingDialog(Subscription_pininput.this);
                        loadingDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                new SubmitPinTask().execute();
                            }
                        }, 2000);
                    }
                }
            }
        });
    }


    // submit the pin code
    class SubmitPinTask extends AsyncTask<String, String , String>{
        /**
         * Builds a form from the device identifier, the stored phone number, the entered PIN, two
         * fixed keys and the language, posts it, and branches on the JSON reply. Any exception
         * while reading the reply, including a null reply, reaches the catch that closes the
         * spinner and asks the user to check the connection.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {

            HashMap<String,String> nameValuePairs = new HashMap<>();

            // ANDROID_ID is tried first; if it is null or empty, the telephony device ID is tried
            // instead. An exception from either lookup keeps the earlier value, so the form may
            // carry an empty or null ahwe.
            String ahwe = "";
            try{
                ahwe = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch (Exception ex){

            }
            try{
                if(ahwe == null || ahwe.length() == 0){
                    TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        ahwe = tm.getDeviceId();
                    }
                }
            }catch (Exception ex){

            }

            // Read from preferences rather than from the Textphone view; a missing key sends "".
            SharedPreferences preferences = getSharedPreferences("account",MODE_PRIVATE);
            String long_phone = preferences.getString("phonenumber","");

            TextView phone = (TextView)findViewById(R.id.Textphone);
            EditText pin = (EditText)findViewById(R.id.Textcode);

            nameValuePairs.put("phonen", long_phone);
            nameValuePairs.put("pinc",pin.getText().toString().trim() + "");
            nameValuePairs.put("ahwe",ahwe);
            nameValuePairs.put("vfeg","YOUR_VFEG_KEY");
            nameValuePairs.put("jfdwgri","YOUR_JFDWGRI_KEY");

            if(language.equals("ar"))
                nameValuePairs.put("lang","ar");
            else
                nameValuePairs.put("lang","en");


            JsonHttpClient jHC = new JsonHttpClient();
            JSONObject result = jHC.request("https://sportsportal.example/he/egypt/subpinrequest.php", "POST", nameValuePairs);

            try {

                // The "getip" preferences are cleared again once the request has returned, before
                // the reply is inspected.
                SharedPreferences getipPreferences = getSharedPreferences("getip",MODE_PRIVATE);
                SharedPreferences.Editor getipEditor = getipPreferences.edit();
                getipEditor.clear();
                getipEditor.commit();


                // getInt and getString throw when a key is missing, so a reply without success or
                // message goes to the catch branch rather than to the wrong-PIN branch.
                int success = result.getInt("success");
                String message = result.getString("message");

                // Accepted outcomes all need success 1 and differ by message: the plain success
                // value, two values that also report to Adjust, and one that only logs. Every
                // other combination, including success 1 with an unknown message, is treated as a
                // wrong PIN.
                if (success == 1 && message.equals("success")) {

                    // CreateAccountTask is started from the UI thread through runOnUiThread, as
                    // AsyncTask.execute requires.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(language.equals("ar")){
                                Toast.makeText(getApplicationContext(), "تم الاشتراك بنجاح", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "OK pin code you are subscribed", Toast.LENGTH_LONG).show();
                            }

                            new CreateAccountTask().execute();
                        }
                    });

                }
                else if(success == 1 && (message.equals("stc") || message.equals("mobily"))){
                    // clickid must be present in this branch; if it is missing, getString throws
                    // before any Adjust event is sent and the user sees the connection toast.
                    String clickid = result.getString("clickid");
                    // report the subscription to Adjust
                    SharedPreferences ipPreferences = getSharedPreferences("getip",MODE_PRIVATE);
                    if(ipPreferences.contains("ip")){
                        Log.wtf("ip" , ipPreferences.getString("ip", null));
                    }
                    Log.wtf("opearto","stcmobily");
                    // Two events are tracked: the first carries the server's clickid and the
                    // message value as callback parameters, the second carries none.
                    com.adjust.sdk.AdjustEvent adjustEvent = new com.adjust.sdk.AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_1");
                    adjustEvent.addCallbackParameter("clickid", clickid);
                    adjustEvent.addCallbackParameter("carrier", message);

                    Adjust.trackEvent(adjustEvent);

                    AdjustEvent adjustEvent1 = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN_2");
                    Adjust.trackEvent(adjustEvent1);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(language.equals("ar")){
                                Toast.makeText(getApplicationContext(), "تم الاشتراك بنجاح", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "OK pin code you are subscribed", Toast.LENGTH_LONG).show();
                            }

                            new CreateAccountTask().execute();
                        }
                    });
                }else if(success == 1 && message.equals("zain")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(language.equals("ar")){
                                Toast.makeText(getApplicationContext(), "تم الاشتراك بنجاح", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "OK pin code you are subscribed", Toast.LENGTH_LONG).show();
                            }
                            Log.wtf("opearto","zain");
                            new CreateAccountTask().execute();
                        }
                    });
                }else {
                    // the loading dialog is only kept when it was opened without the confirmation dialog
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(language.equals("ar")){
                                Toast toast = Toast.makeText(getApplicationContext(),"رمز التفعيل غير صحيح" , Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }else {
                                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                                Toast toast = Toast.makeText(getApplicationContext(),"ERROR pin code" , Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // loadingDialog is null when the submission came through the confirmation dialog;
                // the inner try absorbs that exception so the toast still shows. Resetting the
                // field keeps a later failure from dismissing the same dialog again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }catch (Exception ex){

                        }
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();

                    }
                });
            }

            return "";
        }
    }


    /**
     * Forwards the lifecycle to the Adjust SDK so its session tracking follows this screen being
     * in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    // resend pin code task
    @SuppressLint("StaticFieldLeak")
    class ResendPinTask extends AsyncTask<String, String , String> {
        /**
         * Posts the number shown on screen and the language to the resend endpoint, closes the
         * resend spinner, and reports the outcome with a toast.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... args) {

            String ahwe = "";
            try{
                ahwe = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch (Exception ex){

            }
            try{
                if(ahwe == null || ahwe.length() == 0){
                    TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        tm.getDeviceId();
                    }
                }
            }catch (Exception ex){

            }

            // Unlike SubmitPinTask, this reads the number from the on-screen view, which onCreate
            // filled from the same preference.
            TextView txt = (TextView)findViewById(R.id.Textphone);
            String long_phone = txt.getText().toString().trim();

            HashMap<String,String> nameValuePairs = new HashMap<>();

            nameValuePairs.put("number",long_phone + "");

            if(language.equals("ar"))
                nameValuePairs.put("lang","ar");
            else
                nameValuePairs.put("lang","en");


            JsonHttpClient jHC = new JsonHttpClient();
            JSONObject jO = jHC.request("https://sportsportal.example/he/egypt/appresendpincode.php", "POST", nameValuePairs);
            // Dismissed as soon as the request returns, before the reply is checked, so the
            // spinner closes even when the reply is missing and the catch branch runs.
            resendDialog.dismiss();
            try {
                // On success, or on any other complete reply, a new instance of this screen is
                // started with a toast matching the outcome; a null or malformed reply only shows
                // the connection toast and keeps the current screen.
                int success = jO.getInt("success");
                String message = jO.getString("message");

                if (success == 1 && message.equals("success")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(language.equals("ar")){
                                Toast.makeText(getApplicationContext(), "تم اعادة طلب رمز التفعيل", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "pincode requested", Toast.LENGTH_LONG).show();
                            }
                            Intent intent = new Intent(Subscription_pininput.this,Subscription_pininput.class);
                            startActivity(intent);
                        }
                    });
                }
                else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(language.equals("ar")){
                                Toast.makeText(getApplicationContext(), "هناك خطأ ما يرجى المحاولة لاحقا", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "an error occurred please try again", Toast.LENGTH_LONG).show();
                            }
                            Intent intent = new Intent(Subscription_pininput.this,Subscription_pininput.class);
                            startActivity(intent);
                        }
                    });
                }
            }catch (Exception ex){
                Log.wtf("Error" , ex );
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return "";
        }
    }


    // create account on succuces subscription
    class CreateAccountTask extends AsyncTask<String, String , String>{

        /**
         * Runs only after an accepted PIN. Sends the device identifier, two fixed keys, the home
         * network codes when available, the displayed phone number and a random code; on success
         * it saves the phone and PIN and moves to the main screen.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {

            String ahwe = "";
            try{
                ahwe = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch (Exception ex){

            }
            try{
                if(ahwe == null || ahwe.length() == 0){
                    TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        ahwe = tm.getDeviceId();
                    }
                }
            }catch (Exception ex){

            }

            HashMap<String,String> nameValuePairs = new HashMap<>();

            nameValuePairs.put("ahwe",ahwe);
            nameValuePairs.put("vfeg","YOUR_VFEG_KEY");
            nameValuePairs.put("jfdwgri","YOUR_JFDWGRI_KEY");

            // MCC and MNC are added only for GSM phones that are not roaming. The operator string
            // is split after three characters and each part parsed as an integer, so "12305" gives
            // mcc 123 and mnc 5, dropping the leading zero; a string shorter than three characters
            // or with non-digits throws, and the pair is left out.
            TelephonyManager teleman = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (teleman.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = teleman.getNetworkOperator();
                    teleman.isNetworkRoaming();
                    if (!teleman.isNetworkRoaming() && networkOperator != null) {
                        int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                        int mnc = Integer.parseInt(networkOperator.substring(3));
                        nameValuePairs.put("mcc", mcc + "");
                        nameValuePairs.put("mnc", mnc + "");
                    }
                }
            }catch (Exception ex){

            }

            EditText editText = (EditText)findViewById(R.id.Textcode);
            TextView phone = (TextView)findViewById(R.id.Textphone);

            nameValuePairs.put("phonen", phone.getText().toString().trim()+ "");

            // nextInt(10000 - 15) returns 0 to 9984; adding 15 gives a code from 15 to 9999
            // inclusive.
            Random r = new SecureRandom();
            int low = 15;
            int high = 10000;
            int result = r.nextInt(high-low) + low;

            nameValuePairs.put("strcode",result + "");

            JsonHttpClient jHC = new JsonHttpClient();
            JSONObject result2 = jHC.request("https://sportsportal.example/he/egypt/createaccount.php", "POST", nameValuePairs);
            // Only set when the PIN was sent without the confirmation dialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            try {
                int success = result2.getInt("success");
                String message = result2.getString("message");

                // Only success 1 acts; any other value leaves the user on this screen with no
                // message, with the loading dialog, if any, already closed above.
                if (success == 1) {
                    // Saved under "phone" and "pincode", keys separate from the "phonenumber" key
                    // this screen reads; commit writes synchronously before the next screen
                    // starts.
                    SharedPreferences preferences = getSharedPreferences("account",MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("phone",phone.getText().toString().trim());
                    editor.putString("pincode",editText.getText().toString().trim());
                    editor.commit();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // The intent is built with the application context and launched with the
                    // brought-to-front and new-task flags; the thank-you text in the chosen
                    // language goes with it as the contextmsg extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);

                    if(language.equals("ar"))
                        intent.putExtra("contextmsg", "شكرا لاختياركم خدمة Goalpass!");
                    else
                        intent.putExtra("contextmsg", "Thanks for choosing Goalpass service!");

                    startActivity(intent);
                    // Finishing removes the PIN form, so pressing back from the main screen does
                    // not return here.
                    finish();

                }

            }catch (Exception ex2){
                new CreateAccountTask();
            }

            return "";
        }
    }


    /**
     * Fetches the disclaimer text. It also keeps the text in Login.disclaimer so other screens can
     * reuse it.
     */
    class LoadDisclaimerTask extends AsyncTask<String, String , String>{

        /**
         * The reply must hold success, message, minDisc and disc; a missing key throws and is only
         * logged, leaving the layout's text in the view.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {

            HashMap<String,String> nameValuePairs = new HashMap<>();

            if(language.equals("ar"))
                nameValuePairs.put("lang","ar");
            else
                nameValuePairs.put("lang","en");


            JsonHttpClient jHC = new JsonHttpClient();
            JSONObject result = jHC.request("https://sportsportal.example/he/egypt/getDisclamer.php", "POST", nameValuePairs);

            final TextView disclamer1 = findViewById(R.id.disclamer1);

            try {
                int success = result.getInt("success");
                String message = result.getString("message");


                if (success == 1) {
                    String minDisc = result.getString("minDisc");
                    // Stored in the shared static field before the UI update is posted, so the
                    // runnable shows the value just fetched.
                    Login.disclaimer = result.getString("disc");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disclamer1.setText(Login.disclaimer);
                        }
                    });
                }

            }catch (Exception ex2){

                Log.wtf("IntentError" , ex2);
            }

            return "";
        }
    }



    class CheckUnsubscribeTask extends AsyncTask<String, String , String>{

        /**
         * Posts only the language and reads the integer unsub from the reply to set the resend
         * button's visibility.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {

            HashMap<String,String> nameValuePairs = new HashMap<>();

            if(language.equals("ar"))
                nameValuePairs.put("lang","ar");
            else
                nameValuePairs.put("lang","en");

            JsonHttpClient jHC = new JsonHttpClient();
            JSONObject result = jHC.request("https://sportsportal.example/he/egypt/checkunsub.php", "POST", nameValuePairs);

            final Button resendButton = findViewById(R.id.resend);
            final Button restartButton = findViewById(R.id.restart);

            try {
                int unsub = result.getInt("unsub");
                // unsub 1 hides the resend button with GONE, so it takes no space; any other
                // integer shows it. A missing key or null reply is only logged, leaving the
                // layout's default visibility.
                if(unsub == 1){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendButton.setVisibility(View.GONE);
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }catch (Exception ex2){

                Log.wtf("IntentError" , ex2);
            }

            return "";
        }
    }


    class RestartTask extends AsyncTask<String, String , String>{

        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {

            HashMap<String,String> nameValuePairs = new HashMap<>();

            SharedPreferences preferences7 = getSharedPreferences("account",MODE_PRIVATE);
            String phone = preferences7.getString("phonenumber","");

            // flag is always "1"; the phone is the stored "phonenumber" value, or "" when absent.
            nameValuePairs.put("flag","1");
            nameValuePairs.put("phonen", phone);

            JsonHttpClient jHC = new JsonHttpClient();
            JSONObject result = jHC.request("https://sportsportal.example/he/egypt/restart.php", "POST", nameValuePairs);

            try {
                int success = result.getInt("success");
                String message = result.getString("message");

                // On success 1 the login screen opens and this one finishes; any other value does
                // nothing visible, and exceptions are only logged.
                if (success == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(Subscription_pininput.this, Login.class));
                            finish();
                        }
                    });
                }

            }catch (Exception ex2){

                Log.wtf("IntentError" , ex2);
            }

            return "";
        }
    }
}
