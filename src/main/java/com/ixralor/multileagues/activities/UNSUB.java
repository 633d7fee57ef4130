/*
 * Collects a phone number for unsubscribing, keeping a country-code field and a country spinner in
 * step. On submit, the phone field is checked, stripped of non-digits and leading zeros, and a
 * background task posts the joined number with a device identifier and language to a server. A
 * success value of 1 saves the full number under "phonenumber" in the "account" preferences and
 * starts unsubpinsubmit with it. Any other success value shows the error string and restarts this
 * screen, and other failures only show the error string. The loading dialog opened by the click is
 * dismissed by the task once its request returns.
 */
package com.ixralor.multileagues.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class UNSUB extends AppCompatActivity {


    private TextView countryCodeView;
    private EditText phoneField;
    private Button submitButton;
    /**
     * Passed to the next screen as the "pincode" extra.
     */
    String pinCode ;
    /**
     * Read once when the activity is built. A value of "ar" selects the Arabic toasts and the "ar"
     * request language, and any other value gets English.
     */
    String language = Locale.getDefault().getLanguage();
    /**
     * Spinner entries of the form "<name> +<code>", in CountryCodes array order. The code-field
     * watcher looks entries up here by that exact text.
     */
    List<String> countryList ;
    Spinner countrySpinner;
    /**
     * Created on each submit and dismissed by UnsubRequestTask after its request returns.
     */
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsub);

        // Views
        countryCodeView = findViewById(R.id.editTextcode);
        phoneField = findViewById(R.id.editTextphone);
        submitButton = findViewById(R.id.subscribe);

        // The button is relabelled with the logout string for this screen.
        submitButton.setText(R.string.logout);


        // Get country iso
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // PhoneNumberUtil looks regions up by uppercase code, so a SIM value such as "eg" becomes
        // "EG".
        String countryISO = tm.getSimCountryIso().toUpperCase();

        // Find country code against country Iso
        PhoneNumberUtil phoneUtils = PhoneNumberUtil.getInstance();
        // For "EG" this gives 20. An unknown or empty region gives 0, which matches no
        // CountryCodes entry, so the watcher then leaves the spinner's selection as it is.
        int countryCode = phoneUtils.getCountryCodeForRegion(countryISO);

        TextView termsLabel =findViewById(R.id.textView281);
        TextView clickHereLabel =findViewById(R.id.textView289);
        TextView instructionLabel =findViewById(R.id.miniDisclamer);
        TextView disclaimerLabel =findViewById(R.id.Disclamer);

        RelativeLayout countryLayout =findViewById(R.id.country) ;
        final TextView countryNameView =findViewById(R.id.countname);
        countrySpinner = findViewById(R.id.spinner_new);

        phoneField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String phoneText =  phoneField.getText().toString() ;
                // Keeps three leading spaces in the field. An edit that leaves fewer gets three
                // inserted at the front, so "12" becomes "   12" and an emptied field becomes "
                // ". The insert re-enters this method, which now finds the prefix and stops. Later
                // steps remove these spaces with trim and replaceAll.
                if(!phoneText.startsWith("   "))
                {
                    phoneField.getText().insert(0, "   ");
                }

                else if(!phoneText.startsWith("  "))
                {
                    phoneField.getText().insert(0, "  ");

                }

                else if(!phoneText.startsWith(" "))
                {
                    phoneField.getText().insert(0, " ");
                }


            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the country row opens the spinner's dropdown.
                countrySpinner.performClick();
            }
        });



        // This listener and the code-field watcher feed each other. Selecting an item writes its
        // code, and the watcher finds that code already selected and leaves the selection, so the
        // cycle stops there.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String item = parent.getItemAtPosition(pos).toString();
                // The text after the last space is the code, so "Egypt +20" yields "+20", and the
                // code field receives it with its plus sign.
                int lastSpaceIndex = item.lastIndexOf(" ");
                String code = item.substring(lastSpaceIndex + 1)  ;
                code= code.trim()+"    ";
                countryCodeView.setText(code.trim());


                // The row's label shows the whole entry text.
                countryNameView.setText(item);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        countryList = new ArrayList<>();

        String[]countryEntries = getResources().getStringArray(R.array.CountryCodes);

        for (int i=0 ; i<countryEntries.length;i++){
            // Each CountryCodes entry is "code,name", so "20, Egypt" becomes "Egypt +20". An entry
            // without a comma throws ArrayIndexOutOfBoundsException and stops onCreate.
            final String[] parts = countryEntries[i].split(",");
            countryList.add(parts[1].trim()+" +"+parts[0].trim());
        }

        // populate Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this ,android.R.layout.simple_spinner_item, countryList);
        spinnerArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        // The spinner starts at position 0 until the code field below selects the SIM's country.
        countrySpinner.setAdapter(spinnerArrayAdapter);


        countryCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The "+" is stripped so that both "+20" and "20" match the code column. The first
                // matching entry wins, so a code shared by several countries selects the first of
                // them, unless the selected country already has that code.
                String s = countryCodeView.getText().toString().replace("+","").trim() ;
                // The array is reread on every change. Its order matches countryList, so the
                // rebuilt "name +code" text finds its index there.
                String[]countryEntries = getResources().getStringArray(R.array.CountryCodes);
                for (int ii=0 ; ii<countryEntries.length;ii++){
                    String[] parts = countryEntries[ii].split(",");

                    if(parts[0].trim().equals(s)){
                        // The reselect is skipped when the current item already ends in "
                        // +<code>". This stops the listener-watcher cycle and keeps the user's
                        // pick among countries that share one code.
                        if(!countrySpinner.getSelectedItem().toString().endsWith(" +"+s)) {
                            countrySpinner.setSelection(countryList.indexOf(parts[1].trim()+" +"+parts[0].trim()));
                        }
                        break;
                    }
                }
            }
        });

        // Set once the watcher is in place, so the spinner selects the SIM's country.
        countryCodeView.setText(String.valueOf(countryCode));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check if phone field is filled
                if (phoneField.getText().toString().trim().equals("")) {
                    if (language.equals("ar")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    return;
                }
                if (phoneField.getText().toString().trim().equals("")) {
                    return;
                } else {
                    // Code and number are joined and their spaces removed before the length test.
                    // "+20" with "   1234" gives "+201234", 7 characters, which is under 9 and
                    // rejected. The plus sign counts toward the 9.
                    String phonetext = countryCodeView.getText().toString().trim() + phoneField.getText().toString().trim();
                    if (phonetext.replaceAll(" ", "").length() < 9) {
                        if (language.equals("ar")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رقم الهاتف", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        return;
                    }
                }

                String phoneNum = String.valueOf(phoneField.getText().toString());
                // Everything but digits is dropped, then every leading zero. So " 0123-45" becomes
                // "012345" and then "12345". An all-zero entry ends as an empty string.
                phoneNum = phoneNum.replaceAll("[^0-9]+", "");

                while (phoneNum.trim().startsWith("0")) {
                    phoneNum = phoneNum.trim().substring(1);
                }

                // The cleaned number is written back so the task reads it from the field. This
                // reruns the phone watcher, which restores the three leading spaces.
                phoneField.setText(phoneNum.trim());



                // show loading dialog
                loadingDialog = new LoadingDialog(UNSUB.this);

                // Shown on the main thread here and dismissed from the task's worker thread.
                loadingDialog.show();

                // delay 2 seconds
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 2000);

                // start background task to get json

                new UnsubRequestTask().execute();

            }
        });

    }


    /**
     * Runs the unsubscribe request off the main thread. It reads the code and phone fields
     * directly and does all result handling inside doInBackground.
     */
    class UnsubRequestTask extends AsyncTask<String, String, String> {

        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        protected String doInBackground(String... args) {
            // get device id
            HashMap<String, String> json = new HashMap<String, String>();
            String ahwe = "" ;
            try {
                // Tries ANDROID_ID first, then the telephony device id if that is null or empty.
                // Exceptions from either are swallowed, so the value sent may be empty or null.
                ahwe = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {

            }

            try {
                if (ahwe == null || ahwe.length() == 0) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null)
                        ahwe = tm.getDeviceId();

                }
            } catch (Exception e) {

            }

            final TextView countryCodeView = findViewById(R.id.editTextcode) ;

            EditText  phoneField = findViewById(R.id.editTextphone);

            String  phonen = countryCodeView.getText().toString().trim() + phoneField.getText().toString().trim();

            // "+20" and "   12345" join and lose their spaces to give "+2012345".
            phonen = phonen.replaceAll(" ", "");



            // Form fields for the POST: mvkfdl carries a constant string, phonen the joined
            // number, ahwe the device identifier, and lang is "ar" for an Arabic locale and "en"
            // otherwise.
            json.put("mvkfdl", "API_KEY_PLACEHOLDER");
            json.put("phonen", ""+phonen);
            json.put("ahwe",ahwe);
            if (language.equals("ar")){
                json.put("lang","ar");
            }
            else {
                json.put("lang","en");
            }
            JsonHttpClient jsonParser = new JsonHttpClient();

            final String hostGetPinCodeUrl = "https://sports-app.example/he/egypt/unsub2.php";
            // The request runs synchronously on this worker thread. The dialog is dismissed right
            // after it returns, whatever the outcome.
            JSONObject jsonObjectGetPinCode = jsonParser.request(hostGetPinCodeUrl, "POST", json);
            loadingDialog.dismiss();

            try {
                // A missing or non-integer "success", or a null response, throws into the catch
                // below. The failure is then logged and shown as the error toast.
                Integer success = jsonObjectGetPinCode.getInt("success");
                String message = jsonObjectGetPinCode.getString("message");



                phoneField = findViewById(R.id.editTextphone);
                EditText  codeField = findViewById(R.id.editTextcode);
                final String phonenumber = codeField.getText().toString().trim() + phoneField.getText().toString().trim();

                 // Rebuilt from the fields in the same way as phonen, so it holds the same text,
                 // e.g. "+2012345".
                 final String fullNumber = phonenumber.replaceAll( " ","");



               if(success == 1) {


                   // Saved under "phonenumber" in the "account" preferences, the same file where
                   // password.java stores "username".
                   SharedPreferences settings = getSharedPreferences("account", 0);
                   SharedPreferences.Editor editor = settings.edit();

                   editor.putString("phonenumber", fullNumber);

                   editor.commit();

                   editor.apply();

                   Intent intent = new Intent(getApplicationContext(), unsubpinsubmit.class);

                   intent.putExtra("phonenumber", fullNumber);
                   intent.putExtra("pincode", pinCode);



                   startActivity(intent);

                   // Finishing removes this screen, so Back from the next screen does not return
                   // here.
                   finish();


           }

           else {


                   // Toasts and activity starts are posted to the main thread because this code
                   // runs on the worker. The screen finishes and launches a fresh copy of itself
                   // with an empty form.
                   runOnUiThread(new Runnable() {
                       public void run() {
                           Toast.makeText(UNSUB.this, getString(R.string.error), Toast.LENGTH_SHORT).show();

                           finish();
                           Intent intent = new Intent(getApplicationContext(), UNSUB.class);
                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                           startActivityForResult(intent, 0);
                       }
                   });
               }
            } catch (Exception e) {
                Log.wtf("IntentError", e);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(UNSUB.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The result is an empty string in every case, since all outcomes are handled above.
            return "";
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each Adjust.onPause here is paired with the Adjust.onResume below, following the SDK's
        // session tracking.
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

}
