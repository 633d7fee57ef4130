package com.ixralor.multileagues.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mmt.bnfootball.net.R;

/**
 * Activity class responsible for showing the about page.
 * */
public class AboutUsActivity extends AppCompatActivity {
	private TextView homePageLabel;

	/**
	 * Performs the required animation and closes this activity.
	 * */
	private void closeActivity() {
		// The transition override comes right after finish() so closing plays the slide-out-right
		// animation.
		finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		// Back uses the same animated close as the home button.
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		// If getSupportActionBar() returns null these calls throw. The exception is logged and the screen still
		// opens.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.text_btn_about);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		//find text view
		homePageLabel = findViewById(R.id.lblHomePage);
		homePageLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri websiteUri = Uri.parse(getResources().getString(R.string.about_link));
				Intent openWebsiteIntent = new Intent(Intent.ACTION_VIEW, websiteUri);
				startActivity(openWebsiteIntent);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home closes with animation, and the event still reaches the superclass.
			this.closeActivity();
			break;
		default:
			// nothing to do
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// No items are inflated. Returning true only allows the menu to be shown.
		return true;
	}
}
