/*
 * Runs the screen where a user confirms a phone number with an SMS pin code. onCreate picks the
 * display language, shows the phone number, fetches a disclaimer and starts a PinCountdownTimer
 * that can fill in and submit a known pin code. Three background tasks post to the server: a
 * disclaimer fetch, a new pin request, and a pin submit. They share the language field and the
 * loadingDialog that the button handlers create. They also read the phone number stored under
 * "account".
 */
package com.ixralor.multileagues.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.JsonHttpClient;
import com.ixralor.multileagues.volley.LoadingDialog;

import java.util.HashMap;
import java.util.Locale;

import mmt.bnfootball.net.R;

import org.json.JSONObject;

public class Loginpinsubmit extends AppCompatActivity {
    /**
     * Shared static pin read by PinAutoFiller on each timer poll. Auto-fill fires only when it is
     * non-empty and matches the pin code passed in the extras, and it is reset to "" after the
     * submit click.
     */
    static String pendingPinCode = "";
    CountDownTimer countDownTimer;
    LoadingDialog loadingDialog;
    /**
     * Starts as the device locale code, for example "en" or "fr", and can be forced to "ar" below.
     * Every task and toast branches on it.
     */
    String language = Locale.getDefault().getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // clear getip
        SharedPreferences preferences = getSharedPreferences("getip", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        // A "true" value in the isalwaysarabic table switches the whole screen to Arabic, whatever
        // the device locale.
        final SQLiteDatabase db = openOrCreateDatabase("infor", MODE_PRIVATE, null);
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS isalwaysarabic(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, isalwaysarabic TEXT);");
        Cursor c = db.rawQuery("SELECT * FROM isalwaysarabic WHERE 1", null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            // Only the first row is read, and column 1 is the text column after id. A stored "
            // true " still matches because of the trim.
            String is = c.getString(1);
            if (is.trim().equals("true")) {
                language = "ar";


            }
        }
        c.close();
        db.close();

        setContentView(R.layout.acivi_setcode);

        final TextView phoneView = findViewById(R.id.Textphone);
        final EditText pinEditText = findViewById(R.id.Textcode);
        final Button submitButton = findViewById(R.id.buttonrequestactivsetcode);
        final Button requestCodeButton = findViewById(R.id.resend);

        // Runs alongside the rest of onCreate, so the disclaimer text can arrive after the screen
        // is already shown.
        DisclaimerTask disclaimerTask = new DisclaimerTask();
        disclaimerTask.execute();

        String pinCode = "";
        try {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // If either extra is missing, getString returns null and trim throws. The catch
                // then skips the rest of the block, so pinCode stays "" and the stored number is
                // not shown.
                phoneView.setText(extras.getString("phonenumber").trim());
                pinCode = extras.getString("pincode").trim();
            }


            final SharedPreferences settings = getSharedPreferences("account", MODE_PRIVATE);
            String fullno = settings.getString("phonenumber", null);
            // The number stored under "account" replaces whatever the extras put in the view.
            phoneView.setText(fullno);
        } catch (Exception ignore) {

        }


        requestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is stored in the field because PinRequestTask dismisses it once the
                // server answers.
                loadingDialog = new LoadingDialog(Loginpinsubmit.this);
                loadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 2000);      //2000 = 2 seconds


                PinRequestTask pinRequestTask = new PinRequestTask();
                pinRequestTask.execute();


            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only entry shows a localized hint and sends nothing.
                if (pinEditText.getText().toString().trim().equals("")) {
                    if (language.equals("ar")) {
                        Toast.makeText(getApplicationContext(), "يرجى ادخال رمز التفعيل الذي وصلكم برسالة نصية", Toast.LENGTH_LONG).show();

                    } else
                        Toast.makeText(getApplicationContext(), "Please enter the pin code received by sms", Toast.LENGTH_LONG).show();
                    return;
                }

                // PinSubmitTask dismisses this dialog on both paths: after the reply, or early
                // when the permission is missing.
                loadingDialog = new LoadingDialog(Loginpinsubmit.this);
                loadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 2000);

                PinSubmitTask pinSubmit = new PinSubmitTask();
                pinSubmit.execute();

            }
        });


        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be cancelled, so the user must pick a button. Only the
                // positive one acts: it goes back to Login and closes this screen.
                AlertDialog dialog = new AlertDialog.Builder(Loginpinsubmit.this)
                                .setTitle("")

                                .setMessage("مرحباً بكم في MatchZone !")


                        .setPositiveButton("تغيير رقم الهاتف.", new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog, int id) {
                                Intent myIntent = new Intent(getApplicationContext(), Login.class);
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(myIntent);

                                finish();
                            }
                        })


                                .setCancelable(false)
                        .setNegativeButton("لا شكراً", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .create();
                dialog.show();


            }
        });
        try {
            countDownTimer.cancel();
            countDownTimer = null;
        } catch (Exception ignore) {
        }
        // 360000 ms with a 3000 ms interval polls for auto-fill about every three seconds for six
        // minutes. With an empty pinCode, nothing can ever match.
        countDownTimer = new PinCountdownTimer(this, 360000, 3000, pinCode, pinEditText, submitButton).start();

    }


    /**
     * Asks the server to send a new pin to the stored number, then reopens this screen either way.
     */
    class PinRequestTask extends AsyncTask<String, String, String> {

        @SuppressLint({"MissingPermission", "HardwareIds"})
        protected String doInBackground(String... args) {

            SharedPreferences settings = getSharedPreferences("account", 0);
            String fullno = settings.getString("phonenumber", "");

            HashMap<String, String> data = new HashMap<String, String>();
            // An unset number is sent as "" here, unlike PinSubmitTask, which sends null.
            data.put("phonen", fullno);
            if (language.equals("ar")) {

                data.put("lang", "ar");

            }
            else {

                data.put("lang", "en");

            }


            JsonHttpClient jsonClient = new JsonHttpClient();


            JSONObject json = jsonClient.request("https://api.example/he/egypt/signupphonerequest.php", "POST", data);
            loadingDialog.dismiss();



            try {




                // Clears "getip" again after the request, as onCreate does.
                SharedPreferences getipPreferences = getSharedPreferences("getip", MODE_PRIVATE);
                SharedPreferences.Editor getipEditor = getipPreferences.edit();
                getipEditor.clear();
                getipEditor.commit();

                // A missing field throws into the catch, which shows the error toast but does not
                // relaunch.
                int success = json.getInt("success");
                String message = json.getString("message");
                if (success == 1) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These checks test "en" and "ar" separately. With language "fr", no
                            // toast is shown, but the screen still relaunches.
                            if (language.equals("en"))
                                Toast.makeText(Loginpinsubmit.this, "a new pin code requested,you can only request it 3 times", Toast.LENGTH_LONG).show();
                            if (language.equals("ar"))
                                Toast.makeText(Loginpinsubmit.this, "طلب الرقم السري الجديد ، يمكنك فقط طلب ذلك 3 مرات", Toast.LENGTH_LONG).show();
                            Intent myIntent = new Intent(Loginpinsubmit.this, Loginpinsubmit.class);

                            // This screen is not finished here, so the new copy stacks on top of
                            // it. With no extras, its pinCode is "" and auto-fill stays off.
                            startActivity(myIntent);
                        }
                    });


                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (language.equals("en"))
                                Toast.makeText(Loginpinsubmit.this, "Error occurred, try again after 2 minutes", Toast.LENGTH_LONG).show();
                            if (language.equals("ar"))
                                Toast.makeText(Loginpinsubmit.this, "حدث خطأ ، حاول مرة أخرى بعد دقيقتين", Toast.LENGTH_LONG).show();
                            Intent myIntent = new Intent(Loginpinsubmit.this, Loginpinsubmit.class);

                            startActivity(myIntent);
                        }
                    });

                }
            } catch (Exception e) {
                // Only a generic error toast follows, with no relaunch.
                Log.wtf("IntentError", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Loginpinsubmit.this, R.string.error, Toast.LENGTH_LONG).show();
                    }
                });
            }

            return "";
        }
    }
    @Override
    protected void onPause() {

        // Adjust lifecycle hooks run around super, pausing on pause and resuming on resume.
        Adjust.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {

        Adjust.onResume();
        super.onResume();
    }

    /**
     * Loads the disclaimer text in the current language into disclamer1.
     */
    class DisclaimerTask extends AsyncTask<String, String, String> {
        @SuppressLint({"MissingPermission", "HardwareIds"})
        protected String doInBackground(String... params) {

            HashMap<String, String> data = new HashMap<String, String>();
            if (language.equals("ar")) {
                data.put("lang", "ar");

            } else {
                data.put("lang", "en");
            }
            final TextView disclamer1 = findViewById(R.id.disclamer1);
            JsonHttpClient jsonClient = new JsonHttpClient();

            JSONObject json = jsonClient.request("https://api.example/he/egypt/getDisclamer.php", "POST", data);
            try {
                int success = json.getInt("success");
                String message = json.getString("message");
                // Any other success value, or a parse failure, leaves the layout's own text in
                // place.
                if (success == 1) {
                    String minDisc = json.getString("minDisc");
                    final String disc = json.getString("disc");
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          disclamer1.setText(disc);


                                      }
                                  }

                    );

                }
            } catch (Exception e) {
                Log.wtf("IntentError", e);
            }
            return "";
        }
    }

    /**
     * Sends the phone number and the entered pin. Only an exact success reply opens MainActivity.
     */
    class PinSubmitTask extends AsyncTask<String, String, String> {
        @SuppressLint("MissingPermission")
        protected String doInBackground(String... params) {
            HashMap<String, String> data = new HashMap<String, String>();
            if (language.equals("ar")) {

                data.put("lang", "ar");

            } else {

                data.put("lang", "en");

            }


            SharedPreferences settings = getSharedPreferences("account", 0);
            String fullno = settings.getString("phonenumber", null);
            TextView phoneView = (TextView) findViewById(R.id.Textphone);
            EditText pinEditText = (EditText) findViewById(R.id.Textcode);
            data.put("phonen", fullno);

            // The view is read again inside the task. Its value at run time is sent, so either a
            // typed pin or an auto-filled one goes out.
            data.put("pinc", pinEditText.getText().toString().trim());


            // Without READ_PHONE_STATE nothing is sent; the loading dialog just closes.
            if (ContextCompat.checkSelfPermission(Loginpinsubmit.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                loadingDialog.dismiss();
                return "";
            }

            JsonHttpClient jsonClient = new JsonHttpClient();

            JSONObject json = jsonClient.request("https://api.example/he/egypt/signuppinsubmit.php", "POST", data);
            loadingDialog.dismiss();

            try {
                int success = json.getInt("success");
                String message = json.getString("message");
                // Both must hold. For example, success 1 with message "ok" still takes the error
                // path.
                if (success == 1 && message.equals("success")) {
                    Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // MainActivity starts in a new task brought to the front, and this screen is
                    // finished.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    SharedPreferences settings1 = getSharedPreferences("account", 0);
                    String fullno11 = settings1.getString("phonenumber", "");

                    startActivity(myIntent);
                    finish();

                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (language.equals("ar")) {
                                Toast.makeText(getApplicationContext(), "رمز التفعيل غير صحيح", Toast.LENGTH_LONG).show();
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "ERROR pin code on signup", Toast.LENGTH_LONG).show();

                            }
                            // Restarts this screen with an empty field and a new countdown, and
                            // closes this one. It has no extras, so auto-fill stays off there.
                            Intent myIntent = new Intent(Loginpinsubmit.this, Loginpinsubmit.class);

                            startActivity(myIntent);
                            finish();
                        }

                    });
                }
            } catch (Exception e) {
                // A null reply or missing field ends up here: a generic toast, and the screen
                // stays open.
                Log.wtf("error", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                    }
                });
            }
            return "1";
        }
    }
}
