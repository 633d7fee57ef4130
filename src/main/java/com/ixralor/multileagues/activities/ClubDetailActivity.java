/*
 * Shows one club's standings and facts, taken from the static clubInfo field that the caller must
 * set before starting the activity. onCreate finishes at once when the field is null. Otherwise it
 * inflates the layout, titles the action bar with the club name, binds the views and then fills
 * them. The detail button opens the club's detail URL in whatever app handles ACTION_VIEW.
 */
package com.ixralor.multileagues.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixralor.multileagues.imagecache.ImageLoader;
import com.ixralor.multileagues.model.TeamItem;

import androidx.appcompat.app.AppCompatActivity;

import mmt.bnfootball.net.R;

public class ClubDetailActivity extends AppCompatActivity {
	/**
	 * Static, so it must be set before this activity starts. Without it onCreate finishes.
	 */
	public static TeamItem clubInfo;

	private TextView drawsLabel;
	private TextView goalDifferenceLabel;
	private TextView lossesLabel;
	private TextView playedLabel;
	private TextView pointsLabel;
	private TextView winsLabel;
	private TextView establishedLabel;
	private TextView managerLabel;
	private TextView nickNameLabel;
	private TextView stadiumLabel;
	private Button detailButton;

	/**
	 * Stays empty until populateViews copies the club's URL. The click listener reads the field at
	 * click time, so it uses the value populateViews set.
	 */
	private String detailUrl = "";


	/**
	 * Finds the required view controls.
	 * */
	private void bindViews() {
		drawsLabel = findViewById(R.id.lbl_value_draw);
		goalDifferenceLabel = findViewById(R.id.lbl_value_goal_difference);
		lossesLabel = findViewById(R.id.lbl_value_lose);
		playedLabel = findViewById(R.id.lbl_value_played);
		pointsLabel = findViewById(R.id.lbl_value_point);
		winsLabel = findViewById(R.id.lbl_value_win);
		establishedLabel = findViewById(R.id.lbl_established);
		managerLabel = findViewById(R.id.lbl_manager);
		nickNameLabel = findViewById(R.id.lbl_nick_name);
		stadiumLabel = findViewById(R.id.lbl_stadium);
		detailButton = findViewById(R.id.btn_view_club_detail);
		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If no installed app can view the URI, startActivity throws and a short toast is
				// shown instead.
				try {
					Intent openBrowser = new Intent(Intent.ACTION_VIEW,Uri.parse(detailUrl));
					startActivity(openBrowser);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ClubDetailActivity.this, "The page is not available!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fills the view controls from the club info.
	 * */
	private void populateViews() {
		// The six standings values are always shown. Only the four text facts below can be hidden.
		drawsLabel.setText(clubInfo.getDraws());
		goalDifferenceLabel.setText(clubInfo.getGoalDiff());
		lossesLabel.setText(clubInfo.getLosses());
		playedLabel.setText(clubInfo.getPlayed());
		pointsLabel.setText(clubInfo.getPoints());
		winsLabel.setText(clubInfo.getWins());

		// An empty value or the literal "n/a" hides the label with GONE, so it takes no space. Any
		// other value is put into the matching string resource through String.format. The same
		// rule repeats for manager, nickname and stadium.
		if (clubInfo.getEstablished().isEmpty() || clubInfo.getEstablished().equals("n/a")) {
			establishedLabel.setVisibility(View.GONE);
		} else {
			establishedLabel.setText(String.format(getString(R.string.text_established), clubInfo.getEstablished()));
		}

		if (clubInfo.getManager().isEmpty() || clubInfo.getManager().equals("n/a")) {
			managerLabel.setVisibility(View.GONE);
		} else {
			managerLabel.setText(String.format(getString(R.string.text_manager), clubInfo.getManager()));
		}

		if (clubInfo.getNickName().isEmpty() || clubInfo.getNickName().equals("n/a")) {
			nickNameLabel.setVisibility(View.GONE);
		} else {
			nickNameLabel.setText(String.format(getString(R.string.text_nickname), clubInfo.getNickName()));
		}

		if (clubInfo.getStadium().isEmpty() || clubInfo.getStadium().equals("n/a")) {
			stadiumLabel.setVisibility(View.GONE);
		} else {
			stadiumLabel.setText(String.format(getString(R.string.text_stadium), clubInfo.getStadium()));
		}

		// This is read later by the detail button's click listener.
		detailUrl = clubInfo.getDetailUrl();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated after the process was killed, the static club info is gone.
		if (clubInfo == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_club_detail);
		final ImageLoader imageLoader = new ImageLoader(getBaseContext());

		// The title comes from the club name. If there is no action bar, the resulting
		// NullPointerException is logged and the screen still opens.
		try {
			getSupportActionBar().setTitle(clubInfo.getName());
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		// bindViews must run first, because populateViews writes into the fields it assigns.
		bindViews();
		populateViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up only finishes the activity, with no custom transition.
			this.finish();
			break;
		default:
			// nothing to do
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
