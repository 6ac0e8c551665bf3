/*
 * Stores the pages of a QA report in one SQLite table, one row per page, each row holding a page
 * name, a page type and four parallel string lists kept as JSON arrays. saveImagePageDetails and
 * updateImagePageDetails turn the lists into JSON and pass them to insertImagePageName or
 * updateImagePageName. loadImagePageDetails reads a row back, parses the JSON and leaves the lists
 * in fields that the getters return. The JSON strings and the loaded lists are instance state, so
 * a getter reflects only the most recent load on the same object. Rows are matched by page name:
 * exactly in the SQL queries and isPageAvailable, and ignoring case in loadImagePageDetails.
 */
package sytelio.axcessreportqaperson.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import sytelio.axcessreportqaperson.database.DataBaseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QAPagesDatabase extends DataBaseHelper
{

    /**
     * Table and column names used to build every statement below; onCreate builds the schema from
     * them, so renaming one takes effect only where onCreate runs.
     */
    static  String IMAGE_PAGE_TABLE_NAME ="ImagePageTable";
    static  String PAGE_ID ="id";
    static  String PAGE_NAME="imagePageName";
    static  String PAGE_TYPE="pageType";
    static  String IMAGE_PAGE_LOCATION_LIST="imageLocationList";
    static  String IMAGE_NAME_LIST="imageNameList";
    static  String IMAGE_TITLE_NAME_LIST="imageTitleNameList";
    static  String IMAGE_PAGE_DESC_LIST="imageDescList";


    /**
     * Scratch JSON text for the four lists, overwritten by each save, update and load call and not
     * cleared afterwards.
     */
    String imageLocationListString;
    String imageNameListString;
    String imageTitleNameListString;
    String imageDescListString;
    String imagePageName;




    public QAPagesDatabase(Context context,String currentWorkSpaceName)
    {
        super(context,currentWorkSpaceName);


    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // id is an integer primary key, so SQLite fills it in when an insert leaves it out. The
        // other six columns are text, and the four list columns hold JSON arrays such as
        // ["a","b"].
        db.execSQL(" create table "+IMAGE_PAGE_TABLE_NAME+" ("+PAGE_ID+" integer primary key,"+PAGE_NAME+" text,"+PAGE_TYPE+" text,"+IMAGE_PAGE_LOCATION_LIST+" text,"+IMAGE_NAME_LIST+" text,"+
                IMAGE_TITLE_NAME_LIST+" text,"+IMAGE_PAGE_DESC_LIST+" text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Dropping and recreating means an upgrade discards every stored page, whatever the two
        // version numbers are.
        db.execSQL(" DROP TABLE IF EXISTS "+IMAGE_PAGE_TABLE_NAME+" ");
        onCreate(db);
    }

    public void onUpgradeQAReports( int oldVersion, int newVersion){
        // Runs the same drop-and-recreate on demand against the writable database, so any call
        // empties the table.
        onUpgrade(this.getWritableDatabase(),oldVersion,newVersion);
    }

    /**
     * Adds a new row even when a row with this page name already exists. Calling it twice for one
     * name leaves two rows, and later name-based reads, updates and deletes all see both.
     */
    public boolean insertImagePageName(String pageName,String pageType,String imageLocationList,String imageNameList,String imageTitleNameList,String imageDescList)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(PAGE_NAME,pageName);
        contentValues.put(PAGE_TYPE,pageType);
        contentValues.put(IMAGE_PAGE_LOCATION_LIST,imageLocationList);
        contentValues.put(IMAGE_NAME_LIST,imageNameList);
        contentValues.put(IMAGE_TITLE_NAME_LIST,imageTitleNameList);
        contentValues.put(IMAGE_PAGE_DESC_LIST,imageDescList);
        // The value insert returns (the new row id, or -1) is not kept, so true is returned on
        // every path that reaches the end.
        db.insert(IMAGE_PAGE_TABLE_NAME, null, contentValues);

        return true;
    }


    /**
     * The id is an int, so building the SQL by concatenation only ever adds digits and an optional
     * minus sign. The caller must close the returned cursor.
     */
    public Cursor getData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+IMAGE_PAGE_TABLE_NAME+" where id="+id+"", null );
    }

    /**
     * pageName is bound as a parameter. Text comparison with = is case-sensitive here, unlike the
     * ignore-case match in loadImagePageDetails. The caller owns the cursor.
     */
    public  Cursor getImagePageNameData(String idParam, String pageName){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+IMAGE_PAGE_TABLE_NAME+" where "+PAGE_NAME+" = ?", new String[] { String.valueOf(pageName) } );
    }

    /**
     * Returns every row in the table. loadImagePageDetails scans and closes this cursor itself;
     * other callers must close it.
     */
    public Cursor getImageNameDataFull()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from "+IMAGE_PAGE_TABLE_NAME+" ", null );
    }

    public int numberOfImagePages()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries yields a long row count that is narrowed to int here; rows with
        // duplicate page names each count.
        return (int) DatabaseUtils.queryNumEntries(db, IMAGE_PAGE_TABLE_NAME);
    }

    /**
     * Rewrites every row whose page name equals pageName exactly, so duplicates all get the same
     * values. If none match, nothing changes and true is still returned.
     */
    public boolean updateImagePageName(String pageName,String pageType,String imageLocationList,String imageNameList,String imageTitleNameList,String imageDescList)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
         contentValues.put(PAGE_NAME,pageName);
        contentValues.put(PAGE_TYPE,pageType);
        contentValues.put(IMAGE_PAGE_LOCATION_LIST,imageLocationList);
        contentValues.put(IMAGE_NAME_LIST,imageNameList);
        contentValues.put(IMAGE_TITLE_NAME_LIST,imageTitleNameList);
        contentValues.put(IMAGE_PAGE_DESC_LIST,imageDescList);
        db.update(IMAGE_PAGE_TABLE_NAME, contentValues, PAGE_NAME+" = ? ", new String[] { pageName} );
        return true;
    }

    /**
     * Deletes by row id and returns how many rows went, 0 or 1 since id is the primary key. The id
     * is unboxed, so it must not be null.
     */
    public Integer deletePageNameId(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(IMAGE_PAGE_TABLE_NAME,
                PAGE_ID+" = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Removes every row whose name matches exactly and returns the count, so it also clears
     * duplicates left by repeated inserts.
     */
    public Integer deleteImagePageNameDetails(String pageName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(IMAGE_PAGE_TABLE_NAME,
                PAGE_NAME+" = ? ",
                new String[] { pageName });
    }

    public ArrayList<String> getAllImagePageName() {
        ArrayList<String> pageNameArrayList= new ArrayList<String>();
        // looping through all rows and adding to list

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from "+IMAGE_PAGE_TABLE_NAME, null);
        // On an empty table moveToFirst fails and isAfterLast is true at once, so the loop is
        // skipped and an empty list is returned.
        res.moveToFirst();

        while (res.isAfterLast() == false)
        {

            // One entry per row, duplicates included, in the order SQLite returns the rows.
            pageNameArrayList.add(res.getString(res.getColumnIndex(PAGE_NAME)));
            res.moveToNext();
        }

        if (!res.isClosed())
        {
            res.close();
        }

        return pageNameArrayList;
    }

    /**
     * Case-sensitive: with a row named "Page1", isPageAvailable("page1") returns false, although
     * loadImagePageDetails("page1") finds that row. It reads the whole table on each call.
     */
    public boolean isPageAvailable(String pageName)
    {
        boolean isSavedFile=false;
        ArrayList<String> allPages = getAllImagePageName();
        if(allPages.contains(pageName))
        {
            isSavedFile=true;

        }

        return isSavedFile;
    }

    /**
     * Each list becomes JSON array text, e.g. a list of p1.jpg and p2.jpg becomes
     * ["p1.jpg","p2.jpg"], and then one new row is inserted. Any exception is printed and
     * swallowed, so the caller gets no sign of failure. To change an existing page use
     * updateImagePageDetails, since this method adds another row.
     */
    public void saveImagePageDetails(String pageName, String pageType,ArrayList<String>  imageLocationList,ArrayList<String> imageNameList,ArrayList<String> imageTitleNameList,ArrayList<String> imageDescList )
    {

        try
        {
            Gson gson =new Gson();
            // TypeToken captures ArrayList<String> as a Type despite erasure; the four tokens are
            // equal, one per list.
            Type imageLocationListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageLocationListString =gson.toJson(imageLocationList,imageLocationListType);

            Type imageNameListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageNameListString =gson.toJson(imageNameList,imageNameListType);

            Type imageTitleNameListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageTitleNameListString =gson.toJson(imageTitleNameList,imageTitleNameListType);

            Type imageDescListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageDescListString =gson.toJson(imageDescList,imageDescListType);

            insertImagePageName(pageName,pageType,imageLocationListString,imageNameListString,imageTitleNameListString,imageDescListString);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

    }

    /**
     * Same serialization as saveImagePageDetails, but existing rows are matched by exact page name
     * and updated. If no row has that name, nothing is stored.
     */
    public void updateImagePageDetails(String pageName, String pageType,ArrayList<String>  imageLocationList,ArrayList<String> imageNameList,ArrayList<String> imageTitleNameList,ArrayList<String> imageDescList )
    {

        try
        {
            Gson gson =new Gson();
            Type imageLocationListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageLocationListString =gson.toJson(imageLocationList,imageLocationListType);

            Type imageNameListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageNameListString =gson.toJson(imageNameList,imageNameListType);

            Type imageTitleNameListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageTitleNameListString =gson.toJson(imageTitleNameList,imageTitleNameListType);

            Type imageDescListType =new TypeToken<ArrayList<String>>(){}.getType();
            imageDescListString =gson.toJson(imageDescList,imageDescListType);

            updateImagePageName(pageName,pageType,imageLocationListString,imageNameListString,imageTitleNameListString,imageDescListString);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

    }

    /**
     * Scans every row and compares names ignoring case, so with several matching rows the last one
     * wins. If no row matches, the JSON string fields stay null, Gson returns null, the lists
     * become null, and the page type is "".
     */
    public void loadImagePageDetails(String pageName)
    {
        Gson gson =new Gson();
        Type imageLocationListType =new TypeToken<ArrayList<String>>(){}.getType();
        Type imageNameListType =new TypeToken<ArrayList<String>>(){}.getType();
        Type imageTitleNameListType =new TypeToken<ArrayList<String>>(){}.getType();
        Type imageDescListType =new TypeToken<ArrayList<String>>(){}.getType();


        // Cleared first, so a page that is not found does not inherit the strings or type of an
        // earlier load on this object.
        imageLocationListString = null;
        imageNameListString = null;
        imageTitleNameListString = null;
        imageDescListString = null;
        pageType = "";

        Cursor res =getImageNameDataFull();
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
           String imagePageName= res.getString(res.getColumnIndex(PAGE_NAME));

           // Compares ignoring case; later matching rows overwrite what earlier ones set.
           if(imagePageName.equalsIgnoreCase(pageName)){

               imageLocationListString= res.getString(res.getColumnIndex(IMAGE_PAGE_LOCATION_LIST));
               imageNameListString =res.getString(res.getColumnIndex(IMAGE_NAME_LIST));
               imageTitleNameListString= res.getString(res.getColumnIndex(IMAGE_TITLE_NAME_LIST));
               imageDescListString =res.getString(res.getColumnIndex(IMAGE_PAGE_DESC_LIST));
               pageType =res.getString(res.getColumnIndex(PAGE_TYPE));
           }
            res.moveToNext();
        }

        res.moveToFirst();
        if (!res.isClosed()) {
            res.close();
        }

        // fromJson parses each JSON array back into an ArrayList<String>; these replace the fields
        // the getters return.
        imageLocationList =gson.fromJson(imageLocationListString, imageLocationListType);
        imageNameList=  gson.fromJson(imageNameListString, imageNameListType);
        imageTitleNameList =gson.fromJson(imageTitleNameListString, imageTitleNameListType);
        imageDescList=gson.fromJson(imageDescListString, imageDescListType);

    }

    /**
     * Loaded state: "" and empty lists until the first loadImagePageDetails call, then whatever
     * that call produced.
     */
    private String pageType="";
    private ArrayList<String> imageLocationList = new ArrayList<>();
    private ArrayList<String> imageNameList =new ArrayList<>();
    private ArrayList<String> imageTitleNameList = new ArrayList<>();
    private ArrayList<String> imageDescList=new ArrayList<>();

    public  String getPageType()
    {
        return pageType;

    }

    /**
     * Each getter returns the field itself, so a caller's changes to the list show in later getter
     * calls until the next load replaces it.
     */
    public ArrayList<String> getImageLocationList()

    {
        return imageLocationList;
    }

    public ArrayList<String> getImageNameList()
    {
        return imageNameList;
    }

    public ArrayList<String> getImageTitleNameList() {
        return imageTitleNameList;
    }

    public ArrayList<String> getImageDescList()
    {
        return imageDescList;
    }


}
