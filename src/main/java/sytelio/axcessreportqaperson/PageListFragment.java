package sytelio.axcessreportqaperson;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import sytelio.axcessreportqaperson.pages.PageContent;
import sytelio.axcessreportqaperson.utils.AppPreferences;
import sytelio.axcessreportqaperson.utils.QAPagesDatabase;

import java.util.ArrayList;

/**
 * A list fragment representing a list of Pages. List items can be given an
 * 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class PageListFragment extends ListFragment {


    /**
     * Bundle key for the checked row position, kept across re-creation.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    QAPagesDatabase qAPagesDatabase;
    Context appContext;
    ArrayList<String> pageNameList;

    /**
     * Starts as the no-op callbacks, so a click before attach or after detach reaches no activity.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    private ArrayList<String> imageLocationList = new ArrayList<String>();
    private ArrayList<String> imageNameList = new ArrayList<String>();
    private ArrayList<String> imageTitleNameList = new ArrayList<String>();
    private ArrayList<String> imageDescList = new ArrayList<String>();
    private String imagePageName="pageName";
    private String getPageType="pageType";

    int numPages=0;

    String page_id="id";
    String content="";
    String details = "Page Details1";
    String pageType = "Page Type1";

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        void onItemSelected(String id);
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PageListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context appContext = PageListActivity.getAppContext();
        // PageContent.ITEMS is static and outlives this fragment, so it is cleared first to avoid
        // duplicate rows on every re-creation.
        PageContent.removeAllItem();
        String work_space_location = AppPreferences.getInstance(appContext).getCurentWorkSpaceLocation();
        String storageLocation = Environment.getExternalStorageDirectory().getPath()+ "/"+work_space_location+"/qa.db";
        qAPagesDatabase = new QAPagesDatabase(appContext,storageLocation);

        numPages = qAPagesDatabase.numberOfImagePages();
        pageNameList = qAPagesDatabase.getAllImagePageName();
        // Assumes getAllImagePageName returns at least numPages names.
        for(int i =0;i<numPages;i++)
        {
            // page_id ends up as the loop index in text form: "" + 2 gives "2".
            // PageListActivity.onItemSelected parses it back into a position.
            page_id = "";
            imagePageName = pageNameList.get(i);
            // The getters below read whatever this call loaded, so they must run after it and
            // before the next page is loaded.
            qAPagesDatabase.loadImagePageDetails(imagePageName);
            imageLocationList = qAPagesDatabase.getImageLocationList();
            imageNameList = qAPagesDatabase.getImageNameList();
            imageTitleNameList = qAPagesDatabase.getImageTitleNameList();
            imageDescList = qAPagesDatabase.getImageDescList();
            getPageType = qAPagesDatabase.getPageType();
            content = imagePageName;
            page_id =page_id+i;
            PageContent.addItem(PageContent.createPageItem(page_id,content,details,pageType,imagePageName,getPageType,imageLocationList,imageNameList ,imageTitleNameList,imageDescList));
        }

        // The adapter wraps the shared static list directly, and each row shows the item's
        // toString().
        setListAdapter(new ArrayAdapter<PageContent.PageItem>(
                getActivity(),
                android.R.layout.simple_list_item_activated_1,
                android.R.id.text1,
                PageContent.ITEMS));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Fails at attach time rather than at the first click.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected(PageContent.ITEMS.get(position).page_id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no row is checked, so a restore leaves the selection unset.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        // INVALID_POSITION means clear the row that was checked before rather than check a new
        // one.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
        mActivatedPosition = position;
    }


    /**
     * Each static getter indexes the shared list, so the position must be below
     * PageContent.ITEMS.size(); a larger one throws IndexOutOfBoundsException.
     */
    public static String getPageName(int position){
        return PageContent.ITEMS.get(position).content;
    }

    public static ArrayList<String> getImageLocationList(int position){
        return PageContent.ITEMS.get(position).imageLocationList;
    }

    public static ArrayList<String> getImageNameList(int position){
        return PageContent.ITEMS.get(position).imageNameList;
    }

    public static ArrayList<String> getPageDescriptionList(int position){
        return PageContent.ITEMS.get(position).imageDescList;
    }

    public static ArrayList<String> getImageTitleNameList(int position){
        return PageContent.ITEMS.get(position).imageTitleNameList;
    }

    public static String getPageTypeInfo(int position){
        return PageContent.ITEMS.get(position).getPageType;
    }
}
