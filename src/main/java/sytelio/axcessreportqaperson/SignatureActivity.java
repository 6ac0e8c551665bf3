/*
 * Forwards the launching intent's four profile extras into PageListActivity's static fields, then
 * starts that screen and finishes itself, so it leaves nothing of its own on the back stack.
 */
package sytelio.axcessreportqaperson;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main page's review step: hands the profile on to PageListActivity and opens it.
 */
public class SignatureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics are set before startActivity, so PageListActivity finds them when it is
        // created; an absent extra becomes null here.
        PageListActivity.profile_name = getIntent().getStringExtra("profile_name");
        PageListActivity.profile_email = getIntent().getStringExtra("profile_email");
        PageListActivity.profile_loginfrom = getIntent().getStringExtra("profile_loginfrom");
        PageListActivity.profile_pics = getIntent().getStringExtra("profile_pics");
        startActivity(new Intent(this, PageListActivity.class));
        finish();
    }
}
