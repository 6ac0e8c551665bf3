/*
 * Keeps the page rows in one static list that every caller shares. Callers empty it with
 * removeAllItem and refill it with addItem, building each row through createPageItem. A PageItem's
 * fields are final, and its toString supplies the text a list row shows.
 */
package sytelio.axcessreportqaperson.pages;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored pages shown by PageListFragment, one item a row.
 */
public class PageContent {

    /**
     * Static, so it outlives any one screen; refilling it without removeAllItem first lists the
     * same pages twice.
     */
    public static final List<PageItem> ITEMS = new ArrayList<PageItem>();

    public static void removeAllItem() {
        ITEMS.clear();
    }

    public static void addItem(PageItem item) {
        ITEMS.add(item);
    }

    public static PageItem createPageItem(String page_id, String content, String details, String pageType,
                                          String imagePageName, String getPageType,
                                          ArrayList<String> imageLocationList, ArrayList<String> imageNameList,
                                          ArrayList<String> imageTitleNameList, ArrayList<String> imageDescList) {
        return new PageItem(page_id, content, getPageType, imageLocationList, imageNameList, imageTitleNameList, imageDescList);
    }

    /**
     * The four lists are stored by reference, not copied, so later changes by the caller show
     * through the item; they may be null if the caller passes null.
     */
    public static class PageItem {
        public final String page_id;
        public final String content;
        public final String getPageType;
        public final ArrayList<String> imageLocationList;
        public final ArrayList<String> imageNameList;
        public final ArrayList<String> imageTitleNameList;
        public final ArrayList<String> imageDescList;

        public PageItem(String page_id, String content, String getPageType, ArrayList<String> imageLocationList,
                        ArrayList<String> imageNameList, ArrayList<String> imageTitleNameList,
                        ArrayList<String> imageDescList) {
            this.page_id = page_id;
            this.content = content;
            this.getPageType = getPageType;
            this.imageLocationList = imageLocationList;
            this.imageNameList = imageNameList;
            this.imageTitleNameList = imageTitleNameList;
            this.imageDescList = imageDescList;
        }

        // The list row shows the page name.
        @Override
        public String toString() {
            return content;
        }
    }
}
