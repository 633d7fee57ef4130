package koraclub.net;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mmt.bnfootball.net.R;

/**
 * Profile screen opened from Settings: shows the account stored on this device, the username of
 * a password account, otherwise the subscribed phone number.
 */
public class customerInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        TextView accountLabel = findViewById(R.id.lbl_account);
        SharedPreferences sharedPreferences = getSharedPreferences("account", MODE_PRIVATE);
        if (sharedPreferences.contains("username")) {
            accountLabel.setText(sharedPreferences.getString("username", ""));
        } else {
            accountLabel.setText(sharedPreferences.getString("phonenumber", ""));
        }
    }
}
