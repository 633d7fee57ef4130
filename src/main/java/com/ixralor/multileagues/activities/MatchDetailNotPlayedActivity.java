/*
 * Shows an upcoming match's teams, venue and kickoff, and lets the user set reminders 15, 30 or 60
 * minutes before kickoff or at kickoff. The match comes from the static currentMatch, which
 * onCreate requires before it finds the views, fills them and shows labels for reminders already
 * stored. Tapping the alarm icon opens a dialog that vibrates and starts a looping alarm sound,
 * and each checkbox toggle goes through applyReminder, which stores a per-match flag in
 * PreferenceHelper and schedules or cancels an AlarmManager broadcast to AlarmMatchService. OK
 * sends the chosen set to HttpClient as a save or a delete and broadcasts REFRESH, while Cancel
 * clears every stored flag and alarm for the match.
 */
package com.ixralor.multileagues.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.ixralor.multileagues.callback.VoidCallback;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.LocaleHelper;
import com.ixralor.multileagues.config.PreferenceHelper;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.FixtureInfo;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.services.AlarmMatchService;
import com.ixralor.multileagues.util.DateUtils;
import com.ixralor.multileagues.webLive;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mmt.bnfootball.net.R;

/**
 * Every reminder test compares the int stored under a type prefix plus the match id with the match
 * id itself, so the match id must be a decimal integer string, or Integer.valueOf throws
 * NumberFormatException.
 */
public class MatchDetailNotPlayedActivity extends AppCompatActivity {

    /**
     * This must be set before the activity starts, because every method here dereferences it.
     * Without it onCreate finishes.
     */
    public static MatchDetails currentMatch;

    /**
     * Tag for the log line in applyReminder.
     */
    private static final String TAG = MatchDetailNotPlayedActivity.class.getSimpleName();

    /**
     * Built in onCreate; it fires a REFRESH broadcast after each save or delete request.
     */
    private VoidCallback remindersChanged;
    /**
     * Holds the per-match reminder flags that the dialog, the labels and clearReminders all read.
     */
    private PreferenceHelper preferenceStore;

    /**
     * Created on each dialog open; set to null once stopped and released, so it must not be
     * touched after that.
     */
    private MediaPlayer alarmPlayer;

    //seconds left until the reminder fires
    private Long secondsLeft;

    /**
     * Guards the stop, release and vibrator cancel so they run once per dialog, whether a checkbox
     * or the dismiss listener gets there first.
     */
    private boolean alarmPlaying = true;

    private ImageView alarmIcon;
    /**
     * Each label is visible only while its reminder type is stored for the current match.
     */
    private TextView reminder15Label,
                     reminder30Label,
                     reminder60Label,
                     reminderOnTimeLabel;

    /**
     * Context for the dialog, toasts, PendingIntents and HttpClient calls; onCreate sets it before
     * initViews, so it is ready for any click.
     */
    private MatchDetailNotPlayedActivity activity;

    private TextView stadiumLabel,
                     dateLabel,
                     timeLabel;

    private TextView team1Label, team2Label;

    /**
     * remindersChanged is notified right after the delete request is issued.
     */
    private void removeAlarm(final String matchId) {
        new HttpClient().deleteReminder(matchId, activity);
        remindersChanged.onComplete();
    }

    /**
     * remindersChanged is notified right after the save request is issued.
     */
    private void saveReminder(final FixtureInfo reminder) {
        new HttpClient().saveReminder(reminder, activity);
        remindersChanged.onComplete();
    }

    /**
     * Schedule the alarm
     * @param timestamp time at which the alarm fires
     * @param titleReminder text shown by the reminder
     * @param matchId id of the match
     * @param type reminder type key
     */
    private void scheduleAlarm(final long timestamp, final String titleReminder, final String matchId, final String type)
    {
        //Create a new PendingIntent and add it to the AlarmManager
        Intent intentAlarm = new Intent(activity, AlarmMatchService.class);
        // These extras travel with the broadcast to AlarmMatchService when the alarm fires.
        Bundle mBundle = new Bundle();
        mBundle.putString("titleReminder", titleReminder);
        mBundle.putString("matchId", matchId);
        mBundle.putString("type", type);
        intentAlarm.putExtras(mBundle);

        // A request code made of the match id and type keeps each reminder a separate PendingIntent
        // that cancelAlarm can find again. Extras do not count when intents are matched, so one
        // fixed code would let one reminder replace another for the same receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, (matchId + type).hashCode(),
                intentAlarm, 0);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds since the epoch and wakes the device; a later
        // set with the same PendingIntent replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);

    }

    /**
     * Cancel the alarm scheduleAlarm set for this match and type
     */
    private void cancelAlarm(final String matchId, final String type) {
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // A bare intent works here because PendingIntent matching looks at the component and
        // request code, not extras, so this finds the one scheduleAlarm created for the same id
        // and type.
        alarmManager.cancel(PendingIntent.getBroadcast(activity, (matchId + type).hashCode(),
                new Intent(activity, AlarmMatchService.class), 0));
    }

    /**
     * Show the reminder dialog that lets the user change the reminders
     */
    private void showReminderDialog(final String kickoff, String titleMatch) {
        // The title uses currentMatch's kickoff directly; the kickoff argument is used only for
        // the reminder times.
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(DateUtils.formatTimestamp(currentMatch.getKickoffTime(), "HH:mm EEE, yyyy-MM-dd"));
        dialog.setContentView(R.layout.dialog_settings_reminder);

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // vibrate takes milliseconds, so a vibrationSeconds of 5 gives 5000 ms; the vibration is
        // cancelled together with the sound.
        vibrator.vibrate(AppConfig.vibrationSeconds *1000);

        //mediaPlayer
        alarmPlayer = new MediaPlayer();
        // A newly created player is idle, so this setup runs on every dialog open; any failure is
        // only printed and the dialog still opens.
        if(!alarmPlayer.isPlaying()) {
            try {
                AssetFileDescriptor afd = getAssets().openFd("alarm.mp3");
                alarmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                alarmPlayer.setLooping(true);
                alarmPlayer.prepare();
                // The volume is set to zero on both channels before start, so the loop runs at
                // that level on the alarm stream.
                alarmPlayer.setVolume(0, 0);
                alarmPlayer.start();
                alarmPlaying = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The views come from dialog_settings_reminder, so they are looked up on the dialog, not
        // the activity.
        final Button okButton = dialog.findViewById(R.id.btn_reminder_ok);
        final Button cancelButton = dialog.findViewById(R.id.btn_reminder_cancel);
        final CheckBox check15 = dialog.findViewById(R.id.chk_reminder_15);
        final CheckBox check30 = dialog.findViewById(R.id.chk_reminder_30);
        final CheckBox check60 = dialog.findViewById(R.id.chk_reminder_60);
        final CheckBox checkOnTime = dialog.findViewById(R.id.chk_reminder_on_time);

        /*Restore the reminders already saved for this match; a saved reminder stores the match id*/
        /*check 15 reminder*/
        if(preferenceStore.getInt("check15"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())
                ) {
            // The unboxed comparison is numeric; for match id 812, a saved 15-minute reminder is
            // key check15812 holding 812, while a cleared one holds 0. Any saved type shows the
            // cancel button.
            check15.setChecked(true);
            cancelButton.setVisibility(View.VISIBLE);
        }
        /*check 30 reminder*/
        if(preferenceStore.getInt("check30"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())
                ) {
            check30.setChecked(true);
            cancelButton.setVisibility(View.VISIBLE);
        }
        /*check 60 reminder*/
        if(preferenceStore.getInt("check60"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())
                ) {
            check60.setChecked(true);
            cancelButton.setVisibility(View.VISIBLE);
        }
        /*check on time reminder*/
        if(preferenceStore.getInt("checkOntime"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())
                ) {
            checkOnTime.setChecked(true);
            cancelButton.setVisibility(View.VISIBLE);
        }

        // The listeners are attached only after the boxes are restored, so restoring does not
        // trigger applyReminder and reschedule alarms.
        CompoundButton.OnCheckedChangeListener listener15 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // check15 is both the preference prefix and the alarm type passed to
                // scheduleAlarm; 15 is the minutes before kickoff; the toggled box goes first and
                // the other three after it.
                applyReminder(cancelButton, "check15", "15 is exist already", kickoff, 15, vibrator, "The match will be started after 15 mins", check15, check30, check60, checkOnTime);
            }
        };
        check15.setOnCheckedChangeListener(listener15);

        CompoundButton.OnCheckedChangeListener listener30 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyReminder(cancelButton, "check30", "30 is exist already", kickoff, 30, vibrator, "The match will be started after 30 mins", check30, check15, check60, checkOnTime);
            }
        };
        check30.setOnCheckedChangeListener(listener30);

        CompoundButton.OnCheckedChangeListener listener60 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyReminder(cancelButton, "check60", "60 is exist already", kickoff, 60, vibrator, "The match will be started after 60 mins",check60, check30, check15, checkOnTime);
            }
        };
        check60.setOnCheckedChangeListener(listener60);

        CompoundButton.OnCheckedChangeListener listenerOnTime = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A duration of 0 schedules the alarm at the kickoff minute itself.
                applyReminder(cancelButton, "checkOntime", "On time is exist already", kickoff, 0, vibrator, "The match is started",checkOnTime, check30, check60, check15);
            }
        };
        checkOnTime.setOnCheckedChangeListener(listenerOnTime);

        /*stop the alarm sound and vibration when the dialog closes*/
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Dismissing after a checkbox already stopped the sound skips this, so the
                // released player is not stopped again.
                if (alarmPlaying) {
                    alarmPlayer.stop();
                    alarmPlayer.release();
                    alarmPlayer = null;
                    vibrator.cancel();
                    alarmPlaying = false;
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the listener above and stops the sound; the labels are
                // refreshed from flags that applyReminder already wrote during each toggle.
                dialog.dismiss();
                refreshReminderIcons();
                // The server record carries all four choices at once, while the local alarms were
                // set or cancelled box by box.
                FixtureInfo reminder = new FixtureInfo();
                reminder.setKickoffTime(currentMatch.getKickoffTime());
                reminder.setMatchId(currentMatch.getMatchId());
                reminder.setSubtitle(currentMatch.getHomeTeamName() + " - " + currentMatch.getAwayTeamName());
                reminder.setRemindOnTime(checkOnTime.isChecked());
                reminder.setRemind15m(check15.isChecked());
                reminder.setRemind30m(check30.isChecked());
                reminder.setRemind60m(check60.isChecked());
                //Check empty reminders
                if(!checkOnTime.isChecked()
                        && !check15.isChecked() && !check30.isChecked() && !check60.isChecked()) {
                    // With no box checked, the match's reminder is deleted on the server instead
                    // of saving an empty record.
                    removeAlarm(currentMatch.getMatchId());
                } else {
                    saveReminder(reminder);
                }
            }
        });
        // Cancel clears the stored flags and cancels the alarms of every type, then closes the
        // dialog so the sound stops.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //cancel all reminder related in reminder types and preference store
                clearReminders(currentMatch);
                dialog.dismiss();
                MatchDetailNotPlayedActivity.this.refreshReminderIcons();
            }
        });
        dialog.show();
    }

    /**
     * Show the labels of the reminders saved for the current match
     */
    private void refreshReminderIcons() {
        // Reads the same keys as the dialog, so the labels match what applyReminder and
        // clearReminders stored.
        if(preferenceStore.getInt("check15"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())) {
            reminder15Label.setVisibility(View.VISIBLE);
        } else {
            reminder15Label.setVisibility(View.GONE);
        }
        if(preferenceStore.getInt("check30"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())) {
            reminder30Label.setVisibility(View.VISIBLE);
        } else {
            reminder30Label.setVisibility(View.GONE);
        }
        if(preferenceStore.getInt("check60"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())) {
            reminder60Label.setVisibility(View.VISIBLE);
        } else {
            reminder60Label.setVisibility(View.GONE);
        }
        if(preferenceStore.getInt("checkOntime"+currentMatch.getMatchId()) == Integer.valueOf(currentMatch.getMatchId())) {
            reminderOnTimeLabel.setVisibility(View.VISIBLE);
        } else {
            reminderOnTimeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Reset the saved reminders of the given match and cancel their alarms
     * @param match the match whose reminders are cleared
     */
    private void clearReminders(final MatchDetails match) {
        //Delete reminders
        if(preferenceStore.getInt("check15"+match.getMatchId()) == Integer.valueOf(match.getMatchId())) {
            // Writing 0 rather than removing the key makes later checks fail, because 0 differs
            // from the match id.
            preferenceStore.putInt("check15"+match.getMatchId(), 0);
            cancelAlarm(match.getMatchId(), "check15");
        }
        if(preferenceStore.getInt("check30"+match.getMatchId()) == Integer.valueOf(match.getMatchId())) {
            preferenceStore.putInt("check30"+match.getMatchId(), 0);
            cancelAlarm(match.getMatchId(), "check30");
        }
        if(preferenceStore.getInt("check60"+match.getMatchId()) == Integer.valueOf(match.getMatchId())) {
            preferenceStore.putInt("check60"+match.getMatchId(), 0);
            cancelAlarm(match.getMatchId(), "check60");
        }
        if(preferenceStore.getInt("checkOntime"+match.getMatchId()) == Integer.valueOf(match.getMatchId())) {
            preferenceStore.putInt("checkOntime"+match.getMatchId(), 0);
            cancelAlarm(match.getMatchId(), "checkOntime");
        }
    }

    /**
     * Handles a toggle of one reminder box. checkBox is the box that changed, and the other three
     * only decide whether the cancel button stays visible. When checked and not yet saved, this
     * stores the flag and schedules the alarm. When unchecked, it clears the flag and cancels the
     * alarm.
     */
    private void applyReminder(final Button cancelButton, final String prefName, final String alertMsg, final String kickoff, final int duration, final Vibrator vibrator, final String reminderMsg, final CheckBox checkBox, final CheckBox otherCheckBox1, final CheckBox otherCheckBox2, final CheckBox otherCheckBox3) {
        if(checkBox.isChecked()) {
            // A box checked while its flag is already stored only shows alertMsg, leaving the
            // existing alarm in place.
            if(preferenceStore.getInt(prefName+currentMatch.getMatchId())
                    == Integer.valueOf(currentMatch.getMatchId())
                    ) {
                Toast.makeText(activity, alertMsg, Toast.LENGTH_LONG).show();
            } else {

                // Parsing in the device locale and time zone turns the kickoff back into a Date
                // for arithmetic.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                try {
                    // Formatting and reparsing with a pattern that has no seconds truncates the
                    // kickoff to the whole minute.
                    Date startDate = format.parse(DateUtils.formatTimestamp(kickoff, "yyyy-MM-dd HH:mm"));

                    // Kickoff 20:00 with a 15-minute reminder and the clock at 19:30 gives 20:00
                    // minus 15 minutes minus 19:30, so 900 seconds; at 19:50 it gives -300 and the
                    // reminder is refused.
                    secondsLeft = (startDate.getTime() - (duration*60*1000) - System.currentTimeMillis() ) / 1000;

                    if(secondsLeft <= 0) {
                        Toast.makeText(activity, "Elapsed time, you can not reminder", Toast.LENGTH_LONG).show();
                        // Unchecking here calls applyReminder again through the listener; since no
                        // flag was stored, that pass cancels nothing and only hides the cancel
                        // button if no other box is checked.
                        checkBox.setChecked(false);
                        if (alarmPlaying) {
                            alarmPlayer.stop();
                            alarmPlayer.release();
                            alarmPlayer = null;
                            vibrator.cancel();
                            alarmPlaying = false;
                        }
                    } else {
                        /*make cancel button visible*/
                        cancelButton.setVisibility(View.VISIBLE);
                        //remember the reminder by storing the match id
                        preferenceStore.putInt(prefName+currentMatch.getMatchId(),  Integer.valueOf(currentMatch.getMatchId()));
                        // The trigger time is the same kickoff minus the offset that produced a
                        // positive secondsLeft, so it always lies in the future at scheduling
                        // time.
                        scheduleAlarm(startDate.getTime() - (duration*60*1000),  reminderMsg, currentMatch.getMatchId() + "", prefName);
                        if (alarmPlaying) {
                            alarmPlayer.stop();
                            alarmPlayer.release();
                            alarmPlayer = null;
                            vibrator.cancel();
                            alarmPlaying = false;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Because secondsLeft is a field, after a ParseException this logs the value from
                // an earlier toggle, or null.
                Log.e(TAG, secondsLeft + "");
            }
        } else {
            // Only a stored flag leads to a cancel, so unchecking a box that was never saved
            // touches no alarm.
            if(preferenceStore.getInt(prefName+currentMatch.getMatchId())
                    == Integer.valueOf(currentMatch.getMatchId())
                    ) {
                preferenceStore.putInt(prefName+currentMatch.getMatchId(),  0);
                cancelAlarm(currentMatch.getMatchId(), prefName);
            }

            /*hide the cancel button when no reminder is left*/
            if(!otherCheckBox1.isChecked() && !otherCheckBox2.isChecked() && !otherCheckBox3.isChecked()) {
                // Runs whenever the toggled box is unchecked, leaving the button shown while any
                // other box is still checked.
                cancelButton.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Init views
     */
    private void initViews() {
        // Every field assigned here is used by bindMatchData and refreshReminderIcons, so this
        // must run first.
        alarmIcon = findViewById(R.id.img_alarm);
        team2Label = findViewById(R.id.lbl_name_team2);
        // Selecting the label lets a marquee ellipsize, if the layout sets one, scroll a long team
        // name.
        team2Label.setSelected(true);
        team1Label = findViewById(R.id.lbl_name_team1);
        team1Label.setSelected(true);
        TextView scoresLabel = findViewById(R.id.lbl_scores_timeline);
        stadiumLabel = findViewById(R.id.lbl_stadium_timeline);
        stadiumLabel.setSelected(true);
        reminder15Label = findViewById(R.id.lbl_reminder_15);
        reminder30Label = findViewById(R.id.lbl_reminder_30);
        reminder60Label = findViewById(R.id.lbl_reminder_60);
        reminderOnTimeLabel = findViewById(R.id.lbl_reminder_ontime);
        dateLabel = findViewById(R.id.lbl_date_timeline);
        timeLabel = findViewById(R.id.lbl_time_timeline);

        //click event on the alarm icon
        alarmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getKickoffTime supplies the kickoff timestamp used for the dialog title and for
                // reminder times.
                showReminderDialog(currentMatch.getKickoffTime(), "");
            }
        });
    }


    /**
     * Bind data
     */
    private void bindMatchData() {
        try {
            // A missing team-name view or match getter failing with NullPointerException is
            // printed, and the venue and time are still set.
            team1Label.setText(currentMatch.getHomeTeamName());
            team2Label.setText(currentMatch.getAwayTeamName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        stadiumLabel.setText(currentMatch.getVenue());
        // Date and time come from the same kickoff value in two separate formats for the two
        // labels.
        dateLabel.setText(DateUtils.formatTimestamp(currentMatch.getKickoffTime(), "EEE, MM/dd"));
        timeLabel.setText(DateUtils.formatTimestamp(currentMatch.getKickoffTime(), "HH:mm"));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after the process was killed, the static match is gone.
        if (currentMatch == null) {
            // Returning before setContentView keeps every later step from dereferencing the null
            // match.
            finish();
            return;
        }
        setContentView(R.layout.activity_match_not_played);

        activity = this;
        // After a save or delete the match lists redraw their reminder state.
        remindersChanged = new VoidCallback() {
            @Override
            public void onComplete() {
                // The intent carries only the REFRESH action; receivers registered for that action
                // decide what to redraw.
                Intent intent = new Intent();
                intent.setAction("REFRESH");
                sendBroadcast(intent);
            }
        };
        // Created before refreshReminderIcons, which reads from it at the end of onCreate.
        preferenceStore = new PreferenceHelper(activity);
        ImageLoader imgLoader = new ImageLoader(activity);

        initViews();
        bindMatchData();

        /*Show existing reminder icons*/
        refreshReminderIcons();

        try {
            // getSupportActionBar returns null when the theme has no action bar; the catch keeps
            // that from ending onCreate.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name);

        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is inflated once; the returned value from super decides whether it is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            // Switches to MatchDetailActivity when LocaleHelper.getTimeSinceKickoff returns zero
            // or more; otherwise refresh does nothing here.
            if(
                    LocaleHelper.getTimeSinceKickoff(currentMatch)
                    >= 0
                    ) {
                startActivity(new Intent(activity, MatchDetailActivity.class));
                finish();
            }
        }

        // This check is separate from refresh, so a refresh that already finished still falls
        // through to it and to super.
        if (id == R.id.action_live) {
            startActivity(new Intent(this,webLive.class));
            finish();
        } else if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Adjust SDK tracks sessions through these paired onPause and onResume calls.
        Adjust.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // menu_main is shared, so the filter and week video items are hidden each time the menu is
        // prepared for this screen.
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        MenuItem itemWatchVideo = menu.findItem(R.id.weekvideo);
        itemWatchVideo.setVisible(false);
        itemFilter.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with Adjust.onPause so each visible period of this screen counts as session time.
        Adjust.onResume();
    }
}
