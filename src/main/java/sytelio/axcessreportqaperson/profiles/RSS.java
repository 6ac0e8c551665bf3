package sytelio.axcessreportqaperson.profiles;

/**
 * One page of the main screen: its title key and the drawables of its six images (0 for none).
 */
public class RSS {

    public final String mTitle;
    public final int mImageResourceId1;
    public final int mImageResourceId2;
    public final int mImageResourceId3;
    public final int mImageResourceId4;
    public final int mImageResourceId5;
    public final int mImageResourceId6;

    public RSS(String title, int imageResourceId1, int imageResourceId2, int imageResourceId3,
               int imageResourceId4, int imageResourceId5, int imageResourceId6) {
        mTitle = title;
        mImageResourceId1 = imageResourceId1;
        mImageResourceId2 = imageResourceId2;
        mImageResourceId3 = imageResourceId3;
        mImageResourceId4 = imageResourceId4;
        mImageResourceId5 = imageResourceId5;
        mImageResourceId6 = imageResourceId6;
    }
}
