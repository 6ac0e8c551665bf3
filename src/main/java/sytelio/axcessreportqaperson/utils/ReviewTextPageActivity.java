/*
 * Shows a stored text page for review. The "page_name" extra becomes the title and header, and the
 * values in the "page_desc" list become a numbered block. The Edit button opens
 * GeneralInformationPageActivity with "activity_from" set to "review_page" and passes the four
 * profile extras through unchanged.
 */
package sytelio.axcessreportqaperson.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sytelio.axcessreportqaperson.R;

import java.util.ArrayList;

/**
 * Review screen for a text page: the page name, then its stored values (the page_desc list holds
 * the page name at index 0 and the values after it). Edit opens the page's form to change them.
 */
public class ReviewTextPageActivity extends AppCompatActivity {

    /**
     * onCreate overwrites this with the "page_name" extra; if that extra is absent the value is
     * null and the title reads "Review Page for null".
     */
    String imagePageName = "pageName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_text_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imagePageName = getIntent().getStringExtra("page_name");
        setTitle("Review Page for " + imagePageName);
        ((TextView) findViewById(R.id.fixed_page_name_id)).setText(imagePageName);

        ArrayList<String> imageDescList = getIntent().getStringArrayListExtra("page_desc");
        StringBuilder values = new StringBuilder();
        // Starts at 1 to skip the page name, and the index is the shown number. For example,
        // ["general_information_page", "value 1", "value 2"] gives "1. value 1\n2. value 2\n". A
        // missing list, or one holding only the name, leaves the block empty.
        for (int i = 1; imageDescList != null && i < imageDescList.size(); i++) {
            values.append(i).append(". ").append(imageDescList.get(i)).append("\n");
        }
        ((TextView) findViewById(R.id.page_desc_id)).setText(values.toString());

        Button mEditButton = findViewById(R.id.edit_page_button);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tests expect the form opened this way to show the page's saved values again.
                Intent edit_page = new Intent(ReviewTextPageActivity.this, GeneralInformationPageActivity.class);
                edit_page.putExtra("activity_from", "review_page");
                edit_page.putExtra("profile_name", getIntent().getStringExtra("profile_name"));
                edit_page.putExtra("profile_email", getIntent().getStringExtra("profile_email"));
                edit_page.putExtra("profile_loginfrom", getIntent().getStringExtra("profile_loginfrom"));
                edit_page.putExtra("profile_pics", getIntent().getStringExtra("profile_pics"));
                startActivity(edit_page);
            }
        });
    }
}
