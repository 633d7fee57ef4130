/*
 * Settings screen for the schedule. It restores the auto-refresh toggle and interval, loads the
 * device's notification setting from the server, and, once AppConfig.competitions is loaded, turns
 * that reply into the teams list of league flags behind the favourites RecyclerView. saveSettings
 * sends the notification flag and the comma-joined keys of enabled leagues through
 * ApiService.updateDeviceSetting, and its reply rebuilds the list. A dialog picks the app
 * language, stores it in the static AppConfig.preferenceHelper and restarts MainActivity. Two
 * AsyncTasks post to a backend, one to show or hide the logout and profile controls and one to
 * unsubscribe and clear the "account" preferences.
 */
package com.ixralor.multileagues.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.JsonHttpClient;
import com.ixralor.multileagues.activities.Login;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.UNSUB;
import com.ixralor.multileagues.activities.password;
import com.ixralor.multileagues.adapter.FavTeamAdapter;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.PreferenceHelper;
import com.ixralor.multileagues.http.HttpClient;
import com.ixralor.multileagues.network.NetworkChecker;
import com.ixralor.multileagues.model.Group;
import com.ixralor.multileagues.model.HttpResponse;
import com.ixralor.multileagues.model.ItemFlag;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.volley.LoadingDialog;
import com.ixralor.multileagues.webLive;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import koraclub.net.customerInfo;

import mmt.bnfootball.net.R;

import org.json.JSONObject;

public class SettingsFragment extends Fragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Read once, when the fragment instance is created, from the device locale rather than from
     * the app's stored language. It picks the Select All label text and the "lang" value posted by
     * both tasks.
     */
    String  deviceLanguage=  Locale.getDefault().getLanguage();
    private RecyclerView teamsRecyclerView;
    private CheckBox notificationCheckBox;
    private CheckBox autoRefreshCheckBox;
    private CheckBox selectAllCheckBox;
    private SeekBar refreshSeekBar;
    private Button profileButton;
    private Button languageButton;
    private TextView refreshTimeText;
    private TextView selectAllText;
    private TextView logoutText;
    private LinearLayout favTeamsLayout;
    private LinearLayout notificationLayout;
    private LinearLayout timeLayout;
    private FavTeamAdapter teamAdapter;
    /**
     * Null until the first applyTeamSettings run finds AppConfig.competitions loaded, and reused
     * after that. The adapter, the select-all handler and saveSettings all read this field.
     */
    private ArrayList<ItemFlag> teams;
    private Group deviceSetting;
    /**
     * Holds "1" or "0", set only by the notification checkbox's change listener, and sent as is by
     * saveSettings.
     */
    private String notificationValue;
    /**
     * The language code picked in the dialog and not yet applied. onCreate starts it at the saved
     * code, and the dialog's dismiss listener puts it back to that code.
     */
    private String selectedLanguage;
    private View rootView;
    private ImageView arrowImage;
    private LoadingDialog loadingDialog;

    /**
     * Does nothing when the pick equals the stored code. Otherwise it stores the code first, so
     * the new MainActivity started after finish() reads the new language.
     */
    private void applyLanguageChange() {
        // If the selected language differs from the saved one, save it
        if (!selectedLanguage.equals(AppConfig.preferenceHelper.getString("language"))) {
            // Restart activity
            AppConfig.preferenceHelper.putString("language", selectedLanguage);
            getActivity().finish();
            Intent refresh = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(refresh);
        }
    }

    /**
     * Must run after setUpListeners. setChecked and setProgress call those listeners only when the
     * value actually changes, so restoring state then also updates the time row and the label.
     */
    private void restoreSettings() {
        // Restore the auto refresh checkbox and interval
        autoRefreshCheckBox.setChecked(AppConfig.preferenceHelper.getBoolean("autoRefresh"));
        // A programmatic setProgress does not call onStopTrackingTouch, so restoring the value
        // does not write it back.
        refreshSeekBar.setProgress(AppConfig.preferenceHelper.getInt("progressValue"));

        // If network is available
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            // Fetch for settings from server
            fetchSettings();
        } else {
            // The offline branch. If HttpClient.get returns null, nothing is applied, and teams
            // stays as it was, possibly still null.
            fetchSettingsSync();
        }
    }

    /**
     * The reply body reaches applyTeamSettings as a String cast from the callback's Object. On
     * failure the screen keeps whatever it already shows.
     */
    private void fetchSettings() {
        ApiService.loadDeviceSetting(getActivity(), new ApiCallback() {
            @Override public void onSuccess(Object data) {
                String body = (String) data;
                applyTeamSettings(body);
            }

            @Override
            public void onFailure() {
                // Do nothing
            }
        });
    }

    /**
     * The URL is the fixed endpoint with AppConfig.leagueId appended directly after it.
     */
    private void fetchSettingsSync() {
        HttpResponse response = HttpClient.get(getActivity(),
                "https://api.example/multileagues/backend/web/index.php/api/showDeviceSetting"
                + AppConfig.leagueId);

        if (response != null) {
            applyTeamSettings(response.getBody());
        }
    }

    /**
     * Wires every control. These listeners write preferences or fields immediately, except the
     * team choice, which reaches the server only through saveSettings.
     */
    private void setUpListeners() {
        // Set up auto refresh checkbox status change event
        autoRefreshCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Show seekbar
                    timeLayout.setVisibility(View.VISIBLE);
                    refreshSeekBar.setVisibility(View.VISIBLE);
                    // A stored interval of 0 is raised to 1 before it is shown, so the label never
                    // reads "0 mins".
                    if(AppConfig.preferenceHelper.getInt("progressValue")==0)
                        AppConfig.preferenceHelper.putInt("progressValue", 1);
                    refreshTimeText.setText(AppConfig.preferenceHelper.getInt("progressValue") + " mins");
                } else {
                    // Hide seekbar
                    timeLayout.setVisibility(View.GONE);
                    refreshSeekBar.setVisibility(View.GONE);
                    autoRefreshCheckBox.setText(getActivity().getResources().getString(R.string.text_auto_refresh));
                }

                // Save auto refresh setting
                AppConfig.preferenceHelper.putBoolean("autoRefresh", isChecked);
            }
        });

        // Set up refresh seekbar
        refreshSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar can reach 0, but the label treats it as one minute. For example, 0 shows
                // "1 mins" and 15 shows "15 mins".
                int progressValue = progress;

                // Minimum update interval is one minute
                if (progress == 0) {
                    progressValue +=1;
                }

                refreshTimeText.setText(progressValue + " mins");
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            // Stores the interval only when the drag ends, with the same 0-to-1 rule as the label,
            // so dragging to 0 stores 1.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Save new interval
                if (seekBar.getProgress() == 0) {
                    AppConfig.preferenceHelper.putInt("progressValue", 1);
                } else {
                    AppConfig.preferenceHelper.putInt("progressValue", seekBar.getProgress());
                }
            }
        });

        // Set up notification checkbox status change event
        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The favourites row appears only while notifications are on. Both branches
                // collapse the expanded team list.
                if (isChecked) {
                    favTeamsLayout.setVisibility(View.VISIBLE);
                    notificationLayout.setVisibility(View.GONE);
                    notificationValue = "1";
                } else {
                    favTeamsLayout.setVisibility(View.GONE);
                    notificationLayout.setVisibility(View.GONE);
                    notificationValue = "0";
                }
            }
        });

        // Saving is tied to the click and not to the checked-change listener. applyTeamSettings
        // calls setChecked, which fires no click, so a save reply cannot trigger another save.
        notificationCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });

        // Toggles the team list open or closed and swaps the arrow icon to match.
        favTeamsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationLayout.getVisibility() == View.GONE) {
                    notificationLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.ic_drop_up_40dp);
                } else {
                    notificationLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.ic_arrow_drop_down_40dp);
                }
            }
        });

        // Set up profile button click event
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(FacebookSdk.getApplicationContext(), customerInfo.class);
                startActivity(settingsIntent);
            }
        });


        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //logout
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
                // Username accounts always unsubscribe through the task. Phone accounts do so only
                // for numbers starting with "+965", and other numbers open the UNSUB screen. With
                // neither key stored, the tap does nothing.
                if (sharedPreferences.contains("username")) {

                    loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.show();

                    new UnsubscribeTask().execute();
                } else if (sharedPreferences.contains("phonenumber")) {
                   String phoneNumber= sharedPreferences.getString("phonenumber", "");
                    if (phoneNumber.startsWith("+965")) {
                        loadingDialog = new LoadingDialog(getActivity());
                        loadingDialog.show();

                        new UnsubscribeTask().execute();
                    } else {
                        Intent intent = new Intent(getActivity(), UNSUB.class);
                        startActivity(intent);
                    }

                }
            }
        });






        // Set up language button click event
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();

            }
        });
    }

    /**
     * Attaches the adapter right away. After 2000 ms a second adapter over the same teams replaces
     * it, and teamAdapter then points at that one, so later select-all notifications reach the
     * adapter on screen.
     */
    private void setUpTeamList() {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                teamAdapter = new FavTeamAdapter(getActivity(), teams, selectAllCheckBox);
                teamsRecyclerView.setAdapter(teamAdapter);
            }
        }, 2000);
        teamsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        teamsRecyclerView.setHasFixedSize(true);

        teamAdapter = new FavTeamAdapter(getActivity(), teams, selectAllCheckBox);
        teamsRecyclerView.setAdapter(teamAdapter);


        // A click sets every flag to the box's new state in one pass and then redraws the list.
        // Programmatic setChecked calls skip this handler.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllCheckBox.isChecked()) {
                    for (int i = 0; i < teams.size(); i++) {
                        teams.get(i).setEnabled(true);
                    }
                } else {
                    for (int i = 0; i < teams.size(); i++) {
                        teams.get(i).setEnabled(false);
                    }
                }
                // Notify team adapter
                teamAdapter.notifyDataSetChanged();

            }
        });

        // Update the Select All label text
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    // Only the device locale is checked here. "ar" gets the Arabic label and every
                    // other locale gets the English one.
                    if(deviceLanguage.equals("ar")) {
                        selectAllText.setText("الغاء تحديد الكل");

                    }
                    else
                    {
                        selectAllText.setText("Deselect All");
                    }

                }
                else
                {
                    if(deviceLanguage.equals("ar")) {
                        selectAllText.setText(" تحديد الكل");
                    }
                    else
                    {
                        selectAllText.setText(" Select All");
                    }
                }
            }
        });

        // If every team is checked, checked Select All
        boolean allChecked = true;

        for (int i = 0; i < teams.size(); i++) {
            if (!teams.get(i).isEnabled()) {
                allChecked = false;
                break;
            }
        }

        // Runs after the label listener is attached, so the label follows the computed state. It
        // is a programmatic call, so the click handler does not overwrite the team flags.
        selectAllCheckBox.setChecked(allChecked);
    }

    // Bind view objects to the fields
    private void bindViews() {
        refreshSeekBar = rootView.findViewById(R.id.skbar_minute_refresh);
        autoRefreshCheckBox = rootView.findViewById(R.id.chk_auto_refresh);
        notificationCheckBox = rootView.findViewById(R.id.chk_getNotification);
        favTeamsLayout = rootView.findViewById(R.id.lbl_fav_teams);
        logoutText = rootView.findViewById(R.id.logout);
        profileButton = rootView.findViewById(R.id.profile);
        languageButton = rootView.findViewById(R.id.btn_language);
        notificationLayout = rootView.findViewById(R.id.layout_notification);
        notificationLayout.setVisibility(View.GONE);
        teamsRecyclerView = rootView.findViewById(R.id.rcl_team);
        selectAllCheckBox = rootView.findViewById(R.id.chk_all);
        refreshTimeText = rootView.findViewById(R.id.tv_time);
        selectAllText = rootView.findViewById(R.id.tv_status);
        timeLayout = rootView.findViewById(R.id.layou_time);
        arrowImage = rootView.findViewById(R.id.image);
        // Starts the logout/profile visibility check in the background. Its result arrives after
        // this method has returned.
        new CheckUnsubscribeTask().execute();

        // The views above must be bound first, because setUpListeners and restoreSettings
        // dereference them.
        setUpListeners();
        restoreSettings();
    }

    /**
     * Waits one second, then rebuilds the team list on the thread that called this method. While
     * AppConfig.competitions is still null, the same runnable re-posts itself every second, so nothing
     * is parsed or shown until the leagues exist.
     */
    private void applyTeamSettings(String serverResponse) {
        try {
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(AppConfig.competitions!=null) {
                        // Cleared rather than appended to, so each reply rebuilds the flags from
                        // scratch without duplicates.
                        if (teams == null) {
                            teams = new ArrayList<>();
                        } else teams.clear();
                    deviceSetting = JsonParser.parseDeviceSetting(serverResponse);

                if (deviceSetting != null) {

                    // A league counts as checked when its id equals an entry in the server's list.
                    // For example, with server teams [2, 9] and competition ids 2, 4, 9, the flags
                    // are true, false, true.
                    for (int i = 0; i < AppConfig.competitions.size(); i++) {
                        // Without a team list every league counts as selected
                        boolean isChecked = true;
                        if (deviceSetting.getTeams() != null) {
                            isChecked = false;
                            for (int j = 0; j < deviceSetting.getTeams().size(); j++) {
                                if (deviceSetting.getTeams().get(j).equals(AppConfig.competitions.get(i).getId())) {
                                    isChecked = true;
                                    break;
                                }
                            }
                        }
                        teams.add(new ItemFlag(AppConfig.competitions.get(i).getId(), AppConfig.competitions.get(i).getName(), isChecked));
                    }

                    // Any notification value other than "1" leaves the box unchecked. The change
                    // listener then sets notificationValue to match.
                    notificationCheckBox.setChecked(deviceSetting.getNotification().equals("1"));

                    // Rebuilds the adapter over the refreshed flags and recomputes Select All.
                    setUpTeamList();

                } }else
                        // Leagues not loaded yet, retry later
                        handler.postDelayed(this, 1000);
                    }
            }, 1000);

        } catch (NullPointerException e) {
            // Catches only exceptions from creating and posting the handler. The runnable runs
            // later on the looper, outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Each radio button writes its code into selectedLanguage. Nothing is stored until the confirm
     * button calls applyLanguageChange.
     */
    private void showLanguageDialog() {

        // Custom Android Dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_language);
        dialog.setTitle(getString(R.string.text_btn_language));

        final RadioButton englishRadioButton = dialog.findViewById(R.id.rad_english);
        final RadioButton chineseRadioButton = dialog.findViewById(R.id.rad_chinese);
        final RadioButton germanRadioButton = dialog.findViewById(R.id.rad_german);
        final RadioButton spanishRadioButton = dialog.findViewById(R.id.rad_spanish);
        final RadioButton frenchRadioButton = dialog.findViewById(R.id.rad_french);
        final RadioButton italianRadioButton = dialog.findViewById(R.id.rad_italian);
        final RadioButton russianRadioButton = dialog.findViewById(R.id.rad_russian);
        final RadioButton arabicRadioButton = dialog.findViewById(R.id.rad_arabic);

        Button confirmButton = dialog.findViewById(R.id.btn_ok);

        // Restore the radio button
        if (AppConfig.preferenceHelper.getString("language").equals("en")) {
            englishRadioButton.setChecked(true);

        } else if (AppConfig.preferenceHelper.getString("language").equals("zh")) {
            chineseRadioButton.setChecked(true);

        } else if (AppConfig.preferenceHelper.getString("language").equals("de")) {
            germanRadioButton.setChecked(true);

        } else if (AppConfig.preferenceHelper.getString("language").equals("es")) {
            spanishRadioButton.setChecked(true);

        } else if (AppConfig.preferenceHelper.getString("language").equals("fr")) {
            frenchRadioButton.setChecked(true);

        } else if (AppConfig.preferenceHelper.getString("language").equals("it")) {
            italianRadioButton.setChecked(true);

        } else if (AppConfig.preferenceHelper.getString("language").equals("ru")) {
            russianRadioButton.setChecked(true);

        }  else if (AppConfig.preferenceHelper.getString("language").equals("ar")) {
            arabicRadioButton.setChecked(true);

        }






        // Attach a checked change listener
        englishRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            // Reacts only to the button being checked. The uncheck that another pick causes does
            // not clear selectedLanguage.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "en";
            }
        });

        chineseRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "zh";
            }
        });

        germanRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "de";
            }
        });

        spanishRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "es";
            }
        });

        frenchRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "fr";
            }
        });

        italianRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "it";
            }
        });

        russianRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "ru";
            }
        });
        arabicRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectedLanguage = "ar";
            }
        });






        // Dismisses the dialog and then applies the pick. If it equals the stored code, nothing
        // restarts.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                applyLanguageChange();
            }
        });

        // Reset selected language when dialog was not confirmed
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including back or an outside tap, puts the pick back to the
                // stored code, so an abandoned choice is not applied by a later confirm.
                if (!selectedLanguage.equals(AppConfig.preferenceHelper.getString("language"))) {
                    selectedLanguage = AppConfig.preferenceHelper.getString("language");
                }
            }
        });

        dialog.show();


    }

    /**
     * Needs the network and a built teams list. It sends notificationValue and the enabled keys,
     * then redraws the list from the server's reply.
     */
    private void saveSettings() {
        if (NetworkChecker.getInstance(getActivity()).isOnline()) {
            // Before the server's setting and the leagues are in, there is no team list to send.
            if (teams == null) return;
            // Save notification setting
            // Save favourite teams
            int selectedTeamsCount = 0;
            String selectedTeams = "";

            // Joins enabled keys with commas and no trailing separator. For example, keys 3, 5, 7
            // with only 3 and 7 enabled give "3,7". With none enabled the string stays empty.
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).isEnabled()) {
                    selectedTeamsCount++;

                    if (selectedTeamsCount == 1) {
                        selectedTeams += teams.get(i).getKey();
                    } else {
                        selectedTeams += "," + teams.get(i).getKey();
                    }
                }
            }
            // The reply is logged and passed to applyTeamSettings, so the screen shows what the
            // server now holds, not the local toggles.
            ApiService.updateDeviceSetting(getActivity(), notificationValue, selectedTeams, new ApiCallback() {
                @Override public void onSuccess(Object data) {
                    String body = (String) data;
                    Log.e(TAG, "Update: " + body);
                    Toast.makeText(rootView.getContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                    applyTeamSettings(body);
                }

                @Override
                public void onFailure() {
                    Toast.makeText(rootView.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here when missing, because every other method reads this static helper and
        // onCreateView runs after onCreate.
        if (AppConfig.preferenceHelper == null) {
            AppConfig.preferenceHelper = new PreferenceHelper(getActivity());
        }

        setHasOptionsMenu(true);

        // Set default language if not set
        if (AppConfig.preferenceHelper.getString("language").isEmpty()) {
            AppConfig.preferenceHelper.putString("language", "en");
        }

        // Seeds the pending dialog choice with the stored code, so confirming without a new pick
        // changes nothing.
        this.selectedLanguage = AppConfig.preferenceHelper.getString("language");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu before menu_main is inflated, so they do
        // not appear twice. This screen shows Save and hides filter, refresh and week-video.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.weekvideo).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        bindViews();
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        int id = item.getItemId();
        if (id == R.id.action_save) {
            saveSettings();

        }
        if (id == R.id.action_live) {
            Intent intent = new Intent(rootView.getContext(), webLive.class);
            startActivity(intent);
        }

        // Save and live are handled here, but the superclass result is still returned, so the
        // press is not reported as consumed by this code.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Hides the same three items again each time the menu is prepared. Save keeps the
        // visibility set at creation.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.weekvideo).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);



    }

    /**
     * Started only from the logout handler, which shows loadingDialog first. onPostExecute
     * dismisses it.
     */
    class UnsubscribeTask extends AsyncTask<String, String, String> {

        /**
         * Sends the unsubscribe request in a background thread
         */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        protected String doInBackground(String... params) {
            String username = "";



            HashMap<String, String> postDataParams = new HashMap<String, String>();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);

            // Chooses the same account type as the logout handler. A username is sent as
            // "username" and otherwise the stored phone number as "phonen", with "lang" from the
            // device locale.
            if (sharedPreferences.contains("username")) {
                username = sharedPreferences.getString("username", "");
                postDataParams.put("mvkfdl", "API_KEY_PLACEHOLDER");
                postDataParams.put("username", username);
                if(deviceLanguage.equals("ar")) {
                    postDataParams.put("lang","ar");
                }else
                    postDataParams.put("lang","en");


            }else {
                String PhoneNumber=sharedPreferences.getString("phonenumber", "");
                postDataParams.put("mvkfdl", "API_KEY_PLACEHOLDER");
                postDataParams.put("phonen", PhoneNumber);
                if(deviceLanguage.equals("ar")) {
                    postDataParams.put("lang","ar");
                }else
                    postDataParams.put("lang","en");


            }


            // If the request yields null or a reply without "success" or "message", the getInt or
            // getString below throws and is caught at the end.
            JSONObject json = new JsonHttpClient().request("https://www.sports-backend.example/he/egypt/unsub2.php", "POST", postDataParams);


            try {
                int success = json.getInt("success");
                String message = json.getString("message");


                // On success the whole "account" file is cleared. Username accounts then open the
                // password screen, and phone accounts open Login.
                if (success == 1) {
                    // Remember the account type before the preferences are cleared
                    boolean usernameAccount = sharedPreferences.contains("username");
                    sharedPreferences.edit().clear().apply();
                    if (usernameAccount) {
                        Intent refresh = new Intent(FacebookSdk.getApplicationContext(), password.class);
                        startActivity(refresh);
                    } else {
                        Intent refresh = new Intent(FacebookSdk.getApplicationContext(), Login.class);
                        startActivity(refresh);

                    }

                } else {
                    // doInBackground runs off the main thread, so the toast is posted to the UI
                    // thread. A rejected request still returns "", so onPostExecute shows no
                    // second toast.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();

                        }
                    });


                }

            } catch (Exception e) {

                Log.wtf("IntentError", e);
                // No reply or an unreadable one: onPostExecute shows the error.
                return null;
            }




            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after every outcome. A null result means the reply could not
            // be read, and only that case gets an error toast here.
            loadingDialog.dismiss();
            if (result == null) {
                Toast.makeText(rootView.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Posts only the language. The reply's "unsub" value decides the logout link and its "message"
     * decides the profile button, each change posted to the UI thread.
     */
    class CheckUnsubscribeTask extends AsyncTask<String, String, String> {

        /**
         * Checks the unsubscribe state in a background thread
         */
        @SuppressLint({"MissingPermission", "HardwareIds", "WrongThread"})
        @Override
        protected String doInBackground(String... params) {

            HashMap<String, String> postDataParams = new HashMap<String, String>();
            if(deviceLanguage.equals("ar")) {
                postDataParams.put("lang","ar");
            }else
                postDataParams.put("lang","en");



            JSONObject json = new JsonHttpClient().request("https://www.sports-backend.example/he/egypt/checkunsub.php", "POST", postDataParams);


            try {
                // 1 hides the logout link and any other value shows it.
                int success = json.getInt("unsub");
                String message = json.getString("message");

                if (success==1){
                    Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logoutText = rootView.findViewById(R.id.logout);
                            logoutText.setVisibility(View.GONE);
                        }
                    });
                    profileButton = rootView.findViewById(R.id.profile);

                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logoutText.setVisibility(View.VISIBLE);
                        }
                    });

                }
                // "success" hides the profile button and any other message shows it.
                if(message.equals("success")){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            profileButton.setVisibility(View.GONE);
                        }
                    });
                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            profileButton.setVisibility(View.VISIBLE);
                        }
                    });

                }




            } catch (Exception e) {

                // A missing or unreadable reply leaves both views as they were.
                Log.wtf("IntentError", e);

            }




            return "";
        }


    }
}
