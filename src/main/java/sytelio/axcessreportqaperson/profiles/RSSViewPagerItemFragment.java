/*
 * Builds one page of a pager: each instance shows a title picked from a fixed set of page keys and
 * up to six images, and turns taps on those images into activity launches. instantiateWithArgs
 * packs the page key and six drawable IDs from an RSS object into the fragment's arguments.
 * onCreate copies the profile values from RSSApplicationMainActivity into static fields and
 * unpacks the arguments. onCreateView then inflates a layout for the current orientation and fills
 * it. Each image's tap handler hands the page key to a dispatch method, and for the
 * "workSpaceQAPerson" key images one to five open five different screens, passing the profile
 * values as intent extras.
 */
package sytelio.axcessreportqaperson.profiles;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import sytelio.axcessreportqaperson.R;
import sytelio.axcessreportqaperson.SignatureActivity;
import sytelio.axcessreportqaperson.utils.AtachementsPageActivity;
import sytelio.axcessreportqaperson.utils.CreateWorkSpaceActivity;
import sytelio.axcessreportqaperson.utils.GeneralInformationPageActivity;
import sytelio.axcessreportqaperson.utils.NewSubmitReportActivity;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Pages are built through instantiateWithArgs rather than a constructor, so the page data lives in
 * the arguments Bundle, which Android keeps and hands back when it recreates the fragment.
 */
public class RSSViewPagerItemFragment extends Fragment{

    /**
     * Keys for the arguments Bundle. instantiateWithArgs writes them and initArguments reads them,
     * so both sides must use these same constants or the values read back as null and 0.
     */
    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_ID1 = "bundle_key_image_resource_id1";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_ID2 = "bundle_key_image_resource_id2";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_ID3 = "bundle_key_image_resource_id3";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_ID4 = "bundle_key_image_resource_id4";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_ID5 = "bundle_key_image_resource_id5";
    private static final String BUNDLE_KEY_IMAGE_RESOURCE_ID6 = "bundle_key_image_resource_id6";

    /**
     * Page key that drives the title text, its colour and the tap routing. It keeps "no_title"
     * only when the fragment has no arguments. That value falls to the default case in initText,
     * so the page shows "ACME", and no tap starts anything.
     */
    public String mTitle="no_title";
    /**
     * Drawable IDs for image slots one to six. Zero means no image: Bundle.getInt returns 0 for a
     * missing key, and Android never issues 0 as a resource ID, so initImage skips loading a slot
     * whose ID is 0.
     */
    private int mImageResourceId1;
    private int mImageResourceId2;
    private int mImageResourceId3;
    private int mImageResourceId4;
    private int mImageResourceId5;
    private int mImageResourceId6;
    public static String mStaticTitle;

    /**
     * Returns the page key, not the text shown on screen. For example, "StanderdImagePage" is
     * returned as is, although initText displays it as "Attachements".
     */
    public String getTitle() {
        return  mTitle ;
    }

    /**
     * Fragment.instantiate builds the page by calling the public no-argument constructor found by
     * class name. The RSS fields are then copied into a fresh Bundle, one entry per key.
     * setArguments must run before the fragment is added and its state saved, because the
     * framework throws IllegalStateException after that point.
     */
    public static RSSViewPagerItemFragment instantiateWithArgs(Context context, RSS rss) {
        RSSViewPagerItemFragment rssViewPagerItemFragment = (RSSViewPagerItemFragment) instantiate(context,
                RSSViewPagerItemFragment.class.getName());
        Bundle arguments = new Bundle();
        // app_context is static and set only here, so it is shared by every instance and the last
        // call wins. A page that Android restores after the process died never passes here, so
        // the intent builders below use the page's own activity instead.
        RSSViewPagerItemFragment.app_context =context;
        arguments.putString(BUNDLE_KEY_TITLE, rss.mTitle);
        arguments.putInt(BUNDLE_KEY_IMAGE_RESOURCE_ID1, rss.mImageResourceId1);
        arguments.putInt(BUNDLE_KEY_IMAGE_RESOURCE_ID2, rss.mImageResourceId2);
        arguments.putInt(BUNDLE_KEY_IMAGE_RESOURCE_ID3, rss.mImageResourceId3);
        arguments.putInt(BUNDLE_KEY_IMAGE_RESOURCE_ID4, rss.mImageResourceId4);
        arguments.putInt(BUNDLE_KEY_IMAGE_RESOURCE_ID5, rss.mImageResourceId5);
        arguments.putInt(BUNDLE_KEY_IMAGE_RESOURCE_ID6, rss.mImageResourceId6);
        rssViewPagerItemFragment.setArguments(arguments);
        return rssViewPagerItemFragment;
    }
    /**
     * Workspace name sent only with the submit-report intent. The default lasts only until
     * onCreate replaces it with the value from RSSApplicationMainActivity.
     */
    String work_space_name = "test_work_space_name";
    String project_name = "";
    String last_updated_time = "";
    /**
     * The profile values are static, so all pages share one copy. Each page's onCreate fetches
     * them again, and the intent builders send whatever the most recent onCreate stored, not
     * necessarily the values this page fetched.
     */
    public static String profile_name = "";
    public static String profile_email = "";
    public static String profile_loginfrom = "";
    public static String profile_pics = "";
    static Context app_context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile values are read fresh on every creation, including after a rotation, so a
        // change made in RSSApplicationMainActivity reaches the next page that is created.
        profile_name = RSSApplicationMainActivity.getProfileName();
        profile_email = RSSApplicationMainActivity.getProfileEmail();
        profile_loginfrom =RSSApplicationMainActivity.getLoginFrom();
        profile_pics = RSSApplicationMainActivity.getProfilePics();
        work_space_name  = RSSApplicationMainActivity.getWork_space_name();
        // mTitle and the image IDs must be set here, before onCreateView runs, because initText,
        // initImage and every tap handler read them. The fragment lifecycle guarantees that
        // onCreate comes first.
        initArguments();
        loadAppPreferences();
    }

    /**
     * Copies the arguments into the fields. Without arguments every field keeps its default: the
     * title stays "no_title" and all six IDs stay 0, so the page shows "ACME" and loads no images.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString(BUNDLE_KEY_TITLE);
            mImageResourceId1 = arguments.getInt(BUNDLE_KEY_IMAGE_RESOURCE_ID1);
            mImageResourceId2 = arguments.getInt(BUNDLE_KEY_IMAGE_RESOURCE_ID2);
            mImageResourceId3 = arguments.getInt(BUNDLE_KEY_IMAGE_RESOURCE_ID3);
            mImageResourceId4 = arguments.getInt(BUNDLE_KEY_IMAGE_RESOURCE_ID4);
            mImageResourceId5 = arguments.getInt(BUNDLE_KEY_IMAGE_RESOURCE_ID5);
            mImageResourceId6 = arguments.getInt(BUNDLE_KEY_IMAGE_RESOURCE_ID6);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only portrait selects the plain layout; landscape and any other value use the _l layout.
        // Both layouts must define rssTitleText and rss_id1 through rss_id6, or the setters
        // below fail on a null view.
        int orientation = getResources().getConfiguration().orientation;
        // The orientation is read each time the view is built. When a rotation rebuilds the view,
        // the page switches layouts, while initArguments restores mTitle and the IDs from the
        // saved arguments.
        View rootView;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView = inflater.inflate(R.layout.fragment_rss_application, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_rss_application_l, container, false);
        }
        initViews(rootView);
        return rootView;
    }

    /**
     * The title is set first, then the images. The two steps don't depend on each other, and each
     * looks up its own views in the inflated layout.
     */
    private void initViews(View view) {
        initText(view);
        initImage(view);
    }

    private void initText(View view) {
        TextView rssTitleTextView = view.findViewById(R.id.rssTitleText);

        // Maps each known page key to a display string and a colour resource. mTitle must be
        // non-null here, since a switch on a null String throws NullPointerException. Unknown keys
        // such as "no_title" reach the default case, which sets "ACME" and leaves the colour the
        // layout gives.
        switch (mTitle){
            case "basicSettings" :
                rssTitleTextView.setText("Wrok Spece");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.green));
                break;
            case "workSpaceQAPerson" :
                rssTitleTextView.setText("Work Space QA Person");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.green));
                break;
            case "workSpaceQAManager" :
                rssTitleTextView.setText("Work Space QA Manager");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.gold));
                break;
            case "StandardTablePage" :
                rssTitleTextView.setText("Product Description");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.gold));
                break;
            case "AddTablePage" :
                rssTitleTextView.setText("Custom Table Page");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.purple));
                break;
            case "StanderdImagePage" :
                rssTitleTextView.setText("Attachements");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.orange));
                break;
            case "AddImagePage" :
                rssTitleTextView.setText("Custome Image Page");
                rssTitleTextView.setTextColor(getResources().getColor(R.color.orange));
                break;
            default:
                rssTitleTextView.setText("ACME");
                break;
        }

    }

    private void initImage(View view) {
        ImageView rssImage1 = view.findViewById(R.id.rss_id1);
        ImageView rssImage2 = view.findViewById(R.id.rss_id2);
        ImageView rssImage3 = view.findViewById(R.id.rss_id3);
        ImageView rssImage4 = view.findViewById(R.id.rss_id4);
        ImageView rssImage5 = view.findViewById(R.id.rss_id5);
        ImageView rssImage6 = view.findViewById(R.id.rss_id6);

        // Each slot with a non-zero ID is loaded by Picasso, with all four corners rounded at
        // radius 35 and margin 0. A slot whose ID is 0 keeps whatever the layout draws, yet still
        // gets a click listener below.
        if(mImageResourceId1 != 0 )
        Picasso.get()
                .load(mImageResourceId1)
                .transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(rssImage1);
        if(mImageResourceId2 != 0 )
        Picasso.get()
                .load(mImageResourceId2)
                .transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(rssImage2);
        if(mImageResourceId3 != 0 )
        Picasso.get()
                .load(mImageResourceId3)
                .transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(rssImage3);
        if(mImageResourceId4 != 0 )
        Picasso.get()
                .load(mImageResourceId4)
                .transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(rssImage4);
        if(mImageResourceId5 != 0 )
        Picasso.get()
                .load(mImageResourceId5)
                .transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(rssImage5);
        if(mImageResourceId6 != 0 )
        Picasso.get()
                .load(mImageResourceId6)
                .transform(new RoundedCornersTransformation(35, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(rssImage6);

        // Each listener reads mTitle at tap time, not when the listener is set. It passes the
        // tapped ImageView along, and the launch methods use that view to anchor their Snackbar.
        rssImage1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRSSView1(view,mTitle);
            }
        });
        rssImage2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRSSView2(view,mTitle);
            }
        });
        rssImage3.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRSSView3(view,mTitle);
            }
        });
        rssImage4.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRSSView4(view,mTitle);
            }
        });
        rssImage5.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRSSView5(view,mTitle);
            }
        });
        rssImage6.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRSSView6(view,mTitle);
            }
        });
    }

    /**
     * Only the "workSpaceQAPerson" key acts here: the first image opens the create-workspace
     * screen. Every other key, whether listed or unknown, leaves the switch with no effect, since
     * there is no default case.
     */
    public void onClickRSSView1(View view,String mTitle) {
        switch (mTitle){
            case "basicSettings" :
                break;
            case "workSpaceQAPerson" :
                onClick_workSpaceQAPerson_create_workspace(view);
                break;
            case "workSpaceQAManager" :
                break;
            case "StandardTablePage" :
                break;
            case "AddTablePage" :
                break;
            case "StanderdImagePage" :
                break;
            case "AddImagePage" :
                break;
        }
    }
    /**
     * Same routing as onClickRSSView1, but here the second image under "workSpaceQAPerson" opens
     * GeneralInformationPageActivity. Any other key does nothing.
     */
    public void onClickRSSView2(View view,String mTitle) {
        switch (mTitle){
            case "basicSettings" :
                break;
            case "workSpaceQAPerson" :
                onClick_workSpaceQAPerson_product_information(view);
                break;
            case "workSpaceQAManager" :
                break;
            case "StandardTablePage" :
                break;
            case "AddTablePage" :
                break;
            case "StanderdImagePage" :
                break;
            case "AddImagePage" :
                break;
        }
    }
    /**
     * Under "workSpaceQAPerson" the third image opens AtachementsPageActivity. Any other key,
     * including one not listed, does nothing.
     */
    public void onClickRSSView3(View view,String mTitle) {
        switch (mTitle){
            case "basicSettings" :
                break;
            case "workSpaceQAPerson" :
                onClick_workSpaceQAPerson_attachements(view);
                break;
            case "workSpaceQAManager" :
                break;
            case "StandardTablePage" :
                break;
            case "AddTablePage" :
                break;
            case "StanderdImagePage" :
                break;
            case "AddImagePage" :
                break;
        }
    }
    /**
     * Under "workSpaceQAPerson" the fourth image opens SignatureActivity through
     * onClick_workSpaceQAPerson_review_pages. Any other key does nothing.
     */
    public void onClickRSSView4(View view,String mTitle) {
        switch (mTitle){
            case "basicSettings" :
                break;
            case "workSpaceQAPerson" :
                onClick_workSpaceQAPerson_review_pages(view);
                break;
            case "workSpaceQAManager" :
                break;
            case "StandardTablePage" :
                break;
            case "AddTablePage" :
                break;
            case "StanderdImagePage" :
                break;
            case "AddImagePage" :
                break;
        }
    }
    /**
     * Under "workSpaceQAPerson" the fifth image opens NewSubmitReportActivity, the only launch
     * that also carries the workspace name. Any other key does nothing.
     */
    public void onClickRSSView5(View view,String mTitle) {
        switch (mTitle){
            case "basicSettings" :
                break;
            case "workSpaceQAPerson" :
                onClick_workSpaceQAPerson_submit_reports(view);
                break;
            case "workSpaceQAManager" :
                break;
            case "StandardTablePage" :
                break;
            case "AddTablePage" :
                break;
            case "StanderdImagePage" :
                break;
            case "AddImagePage" :
                break;
        }
    }
    public void onClickRSSView6(View view,String mTitle) {
        switch (mTitle){
            case "basicSettings" :
                break;
            case "workSpaceQAPerson" :
                break;
            case "workSpaceQAManager" :
                break;
            case "StandardTablePage" :
                break;
            case "AddTablePage" :
                break;
            case "StanderdImagePage" :
                break;
            case "AddImagePage" :
                break;
        }
    }

    /**
     * Shows a long Snackbar naming this handler on the tapped view, then starts
     * CreateWorkSpaceActivity. The four extras use the static field names as keys and carry the
     * values stored by the latest onCreate of any page.
     */
    public  void onClick_workSpaceQAPerson_create_workspace(View view) {
        Snackbar.make(view, "onClick_workSpaceQAPerson_create_workspace", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        Intent create_workspace = new Intent(getActivity(),CreateWorkSpaceActivity.class);
        create_workspace.putExtra("profile_name", profile_name);
        create_workspace.putExtra("profile_email",profile_email);
        create_workspace.putExtra("profile_loginfrom",profile_loginfrom);
        create_workspace.putExtra("profile_pics", profile_pics);
        startActivity(create_workspace);
    }

    /**
     * Same pattern as the create-workspace launch: a Snackbar naming the handler, then an intent
     * to GeneralInformationPageActivity with the same four profile extras under the same four
     * keys.
     */
    public  void onClick_workSpaceQAPerson_product_information(View view) {
        Snackbar.make(view, "onClick_workSpaceQAPerson_product_information", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        Intent product_information = new Intent(getActivity(), GeneralInformationPageActivity.class);

        product_information.putExtra("profile_name", profile_name);
        product_information.putExtra("profile_email",profile_email);
        product_information.putExtra("profile_loginfrom",profile_loginfrom);
        product_information.putExtra("profile_pics", profile_pics);
        startActivity(product_information);
    }
    /**
     * Starts AtachementsPageActivity with the four profile extras. The Snackbar shows on the
     * tapped image's view and doesn't delay the launch.
     */
    public  void onClick_workSpaceQAPerson_attachements(View view) {
        Snackbar.make(view, "onClick_workSpaceQAPerson_attachements", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        Intent Attachements_page = new Intent(getActivity(), AtachementsPageActivity.class);
        Attachements_page.putExtra("profile_name", profile_name);
        Attachements_page.putExtra("profile_email",profile_email);
        Attachements_page.putExtra("profile_loginfrom",profile_loginfrom);
        Attachements_page.putExtra("profile_pics", profile_pics);
        startActivity(Attachements_page);

    }
    /**
     * The review step opens SignatureActivity and sends the same four profile extras as the other
     * launches.
     */
    public  void onClick_workSpaceQAPerson_review_pages(View view) {
        Snackbar.make(view, "onClick_workSpaceQAPerson_review_pages", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        Intent review_pages = new Intent(getActivity(), SignatureActivity.class);
        review_pages.putExtra("profile_name", profile_name);
        review_pages.putExtra("profile_email",profile_email);
        review_pages.putExtra("profile_loginfrom",profile_loginfrom);
        review_pages.putExtra("profile_pics", profile_pics);
        startActivity(review_pages);

    }
    /**
     * The only launch that adds a fifth extra, work_space_name. It is read from the instance
     * field, so it holds the value this page fetched in onCreate, unlike the static profile
     * values, which are shared by all pages.
     */
    public  void onClick_workSpaceQAPerson_submit_reports(View view) {
        Snackbar.make(view, "onClick_workSpaceQAPerson_submit_reports", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        Intent submit_report = new Intent(getActivity(), NewSubmitReportActivity.class);
        submit_report .putExtra("profile_name", profile_name);
        submit_report .putExtra("profile_email",profile_email);
        submit_report .putExtra("profile_loginfrom",profile_loginfrom);
        submit_report .putExtra("profile_pics", profile_pics);
        submit_report .putExtra("work_space_name", work_space_name);
        startActivity(submit_report );
    }

    private void loadAppPreferences() {

    }
}
