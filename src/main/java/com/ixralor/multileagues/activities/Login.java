/*
 * Collects a country calling code and a phone number, validates them and posts them to a
 * subscription endpoint, and loads disclaimer text in the background on start. The SIM's country
 * gives the first calling code. Writing that code into the code field makes a watcher pick the
 * matching spinner entry, and picking a spinner entry writes its code back. On tap, the subscribe
 * button checks and normalizes the number, shows a loading dialog and starts SubscribeTask. That
 * task posts the number, then either saves it and opens MainActivity or opens a web page. Both
 * background tasks post their view changes back through runOnUiThread.
 */
package com.ixralor.multileagues.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.JsonHttpClient;
import com.ixralor.multileagues.volley.LoadingDialog;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mmt.bnfootball.net.R;

import org.json.JSONObject;

public class Login extends AppCompatActivity {

    /**
     * Static, so the last disclaimer text that DisclaimerTask received outlives this instance.
     */
    static String disclaimer = "";
    private EditText phoneField;
    private TextView countryCodeView;
    private Button subscribeButton;
    Spinner countrySpinner;
    /**
     * Set only when a subscribe reply carries an integer "key". Otherwise it keeps its previous
     * value, which starts as null.
     */
    String serverKey;
    List<String> countryList;
    /**
     * Read once when the activity object is built. "ar" selects Arabic toasts and the "ar"
     * language parameter, and every other language sends "en".
     */
    String language = Locale.getDefault().getLanguage();
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        this.countryCodeView = findViewById(R.id.editTextcode);
        this.phoneField = findViewById(R.id.editTextphone);
        this.subscribeButton = findViewById(R.id.subscribe);

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // For example, a SIM country of "eg" becomes "EG", which maps to 20. libphonenumber
        // returns 0 for a region it does not know, such as the empty string when no SIM is
        // present.
        String countryISO = manager.getSimCountryIso().toUpperCase();// 'EG' 'BH'
        String simCallingCode= String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryISO));


        final TextView termsLink = findViewById(R.id.textView281);
        final TextView readTermsLink = findViewById(R.id.textView289);

        final TextView minidis = findViewById(R.id.miniDisclamer);
        final TextView disclamer = findViewById(R.id.Disclamer);


        // Runs off the main thread and fills the two disclaimer views when the server reports
        // success.
        DisclaimerTask task = new DisclaimerTask();
        task.execute();

        // Both links open the same terms page. If no app can show it, the exception is swallowed
        // and nothing happens.
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://backend.example/app/termsandconditions.html" ) );
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(browse);
                } catch (ActivityNotFoundException e) {

                }
            }
        });


        readTermsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://backend.example/app/termsandconditions.html" ) );
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(browse);
                } catch (ActivityNotFoundException e) {

                }
            }
        });

        RelativeLayout countryPicker = findViewById(R.id.country);
        final TextView countryNameView = findViewById(R.id.countname);




        countrySpinner = findViewById(R.id.spinner_new);


        phoneField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = phoneField.getText().toString();

                // Keeps a three-space prefix in front of the number. The insert fires this watcher
                // again, which then finds the prefix and stops. For example, typing "5" into an
                // empty field gives "   5".
                if(!text.startsWith("   ")) {
                    phoneField.getText().insert(0, "   ");
                }else if (!text.startsWith("  ")) {
                    phoneField.getText().insert(0, "  ");
                }
                else if (!text.startsWith(" ")) {
                    phoneField.getText().insert(0, " ");
                }
            }
        });

        countryPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the country row opens the spinner's dropdown.
                countrySpinner.performClick();

            }
        });




        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                String name = adapter.getItemAtPosition(position).toString();
                // Takes the text after the last space. For example, "Egypt +20" gives "+20". The
                // padding added here is trimmed away again on the next line.
                String code = name.substring(name.lastIndexOf(" ") + 1).trim() + "    ";
                countryCodeView.setText(code.trim());
                // Setting the code fires the code watcher below. That watcher sees the selected
                // label already ends with " +20" and does not reselect, so the two updates do not
                // loop.
                countryNameView.setText(name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each CountryCodes entry is "code,name", and it becomes a label such as "Egypt +20". Both
        // the parsing in the spinner listener and the matching in the code watcher depend on
        // labels ending in " +code".
        countryList = new ArrayList<>();
        String[] CC = getResources().getStringArray(R.array.CountryCodes);

        for (int i = 0; i < CC.length; i++) {
            String[] currentArr = CC[i].split(",");
            countryList.add(currentArr[1].trim() + " +" +  currentArr[0].trim());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item,countryList);

        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);

        countrySpinner.setAdapter(dataAdapter);

        countryCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The user may type the code with or without '+', so "+20" and "20" both become
                // "20".
                String text =  countryCodeView.getText().toString().replace("+","").trim();

                String[] CC = getResources().getStringArray(R.array.CountryCodes);

                for (int i = 0; i < CC.length; i++) {
                    String[] currentArr = CC[i].split(",");
                    // When several countries share a code, the first entry wins, unless the
                    // selected country already has that code. The label is rebuilt in the same
                    // format as the list so indexOf finds it.
                    if(currentArr[0].trim().equals(text)) {
                        if(!countrySpinner.getSelectedItem().toString().endsWith(" +" + text)) {
                            countrySpinner.setSelection(countryList.indexOf(currentArr[1].trim() + " +" + currentArr[0].trim()));
                        }
                        break;
                    }
                }
            }
        });

        // Set once the watcher is in place, so the spinner selects the SIM's country.
        countryCodeView.setText(simCallingCode);

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is trimmed first, so a field holding only the three-space prefix
                // counts as empty.
                if(phoneField.getText().toString().trim().equals("")){

                    if(language.equals("ar")){
                        Toast toast = Toast.makeText(getApplicationContext(),"يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0,0);
                        toast.show();
                    }else{
                        Toast toast = Toast.makeText(getApplicationContext(),"Please enter your phone number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0,0);
                        toast.show();
                    }

                    return;
                }
                if(!phoneField.getText().toString().trim().equals("")){

                    String countryCode = countryCodeView.getText().toString().trim();
                    String phone = phoneField.getText().toString().trim();
                    // The length counts the '+' and any leading zeros, but not spaces. For
                    // example, "+20" plus "   100123" gives "+20100123", 9 characters, which
                    // passes. One digit fewer is rejected.
                    Integer lenPhone = (countryCode+phone).replaceAll(" ","").length();
                    if(lenPhone<9){
                        if(language.equals("ar")){
                            Toast toast = Toast.makeText(getApplicationContext(),"يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                        }else{
                            Toast toast = Toast.makeText(getApplicationContext(),"Please enter your phone number", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                        }
                        return;

                    }

                    // Keeps only digits and then drops leading zeros. For example, "   0100 123"
                    // becomes "0100123" and then "100123". setText fires the prefix watcher again,
                    // so the field becomes "   100123".
                    String numbers = phoneField.getText().toString().replaceAll("[^0-9]+", "");
                    while (numbers.trim().startsWith("0"))
                    {
                        numbers = numbers.trim().substring(1);
                    }
                    phoneField.setText(numbers.trim());
                }

                // The dialog is shown before the request starts. SubscribeTask dismisses it once
                // the HTTP call returns.
                loadingDialog = new LoadingDialog(Login.this);
                loadingDialog.show();

                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {

                    }
                };
                handler.postDelayed(r, 2000);
                SubscribeTask task = new SubscribeTask();
                task.execute();
            }
        });

    }

    /**
     * Posts the subscription request off the main thread, then routes the user by the "success"
     * value in the reply.
     */
    class SubscribeTask extends AsyncTask<String, String, String> {

        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        protected String doInBackground(String... args) {

            HashMap<String, String> params = new HashMap<>();

            String deviceID="";

            try {
                // If reading ANDROID_ID throws, deviceID stays empty.
                deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch(Exception e){

            }

            try {

                // Falls back to the telephony device ID only when ANDROID_ID is null or empty. Any
                // exception leaves the current value in place.
                if(deviceID == null || deviceID.length() == 0){
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if(telephonyManager != null){
                        deviceID = telephonyManager.getDeviceId();
                    }
                }

            }catch (Exception e){

            }


            // The fields are read when the task runs, so it sends the number as normalized in the
            // click handler.
            TextView countryCode = (TextView) findViewById(R.id.editTextcode);
            EditText phone = (EditText) findViewById(R.id.editTextphone);


            params.put("mvkfdl", "YOUR_API_KEY");
            // Code and number are joined and stripped of spaces. For example, "+20" and "
            // 100123456" give "+20100123456".
            params.put("phonen",""+ (countryCode.getText().toString().trim() + phone.getText().toString().trim()).replaceAll(" ",""));
            params.put("ahwe",deviceID);


            if(language.equals("ar")){
                params.put("lang","ar");
            }else{
                params.put("lang","en");
            }
            // json is null if the connection or JSON parse failed on this fresh client.
            JSONObject json = new JsonHttpClient().request("https://backend.example/app/subphonerequest.php", "POST", params);
            loadingDialog.dismiss();

            try {
                // A null result or a missing "success" lands in the catch below. Nothing is stored,
                // the screen stays and shows the error.
                int success = json.getInt("success");

                // Both "success" and "message" must be present, or the catch below runs.
                Log.wtf("success", String.valueOf(success));

                Log.wtf("message",json.getString("message"));

                // "key" is optional. If it is missing or not an integer, serverKey is left
                // unchanged.
                try{
                    Integer key = json.getInt("key");
                    serverKey = String.valueOf(key).trim();
                }catch (Exception e){}

                EditText phoneText = (EditText) findViewById(R.id.editTextphone);
                TextView codeText = (TextView) findViewById(R.id.editTextcode);
                String  phone_cpy = (codeText.getText().toString().trim() + phoneText.getText().toString().trim()).replaceAll(" ","");
                // Only success == 1 saves the number and opens the main screen. Any other value
                // opens the web page instead, and both paths finish this activity.
                if (success == 1) {

                    // Saved in the "account" preferences under "phonenumber" and also passed to
                    // MainActivity as an extra.
                    SharedPreferences sharedPreferences = getSharedPreferences("account", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    myEdit.putString("phonenumber", phone_cpy);
                    myEdit.apply();
                    myEdit.commit();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("phonenumber", phone_cpy);
                    startActivity(intent);
                    finish();

                } else {
                    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://backend.example/he/sa/" ) );
                    startActivity(browse);
                    finish();
                }



            }catch (Exception e){

                Log.wtf("IntentError", e);
                // doInBackground runs off the main thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                    }
                });

            }
            return "";
        }
    }



    /**
     * Fetches disclaimer texts for the current language and shows them if the server reports
     * success.
     */
    class DisclaimerTask extends AsyncTask<String, String, String> {

        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        protected String doInBackground(String... args) {

            HashMap<String, String> params = new HashMap<>();



            if(language.equals("ar")){
                params.put("lang","ar");
            }else{
                params.put("lang","en");
            }
            JSONObject json = new JsonHttpClient().request("https://backend.example/app/getDisclamer.php", "POST", params);

            final TextView minidis =  findViewById(R.id.miniDisclamer);
            final TextView disclamer = findViewById(R.id.Disclamer);
            try {
                // A null reply or a missing "success" or "message" is only logged, and both views
                // keep their layout text.
                int success = json.getInt("success");


                String message = json.getString("message");
                 // On success, "minDisc" and "disc" must also be present. The view update is
                 // posted to the UI thread.
                 if (success == 1) {
                     final String minDisclimer = json.getString("minDisc");
                     disclaimer = json.getString("disc");

                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             minidis.setText(minDisclimer);
                             disclamer.setText(disclaimer);
                         }
                     });
                 }

            }catch (Exception e){

                Log.wtf("IntentError", e);

            }
            return "";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is forwarded to the SDK, paired with onPause below.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
