/*
 * Builds MineElementItem entries from the bundled asset mine_elements.xml. loadMineElements walks
 * the XML with a pull parser and collects name, type and index from each element's child tags. At
 * each closing element tag it takes the title and icon at that index from two parallel resource
 * arrays. The entry named ACTION_DEBUG_API is kept only when KRuntime reports a test environment.
 * A parse or read error is logged, and the items collected so far are returned.
 */
package app.chat.custom;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;
import android.util.Xml;

import com.dalnoza.kommon.app.KRuntime;
import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import app.data.model.MineElementItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MineElementsProvider {
    public static final String TAG = "MineElementsProvider";
    public static final String FILE_NAME = "mine_elements.xml";
    public static final String TAG_SETTINGS = "settings";
    public static final String TAG_ELEMENT = "element";
    public static final String TAG_NAME = "name";
    public static final String TAG_TYPE = "type";
    public static final String TAG_INDEX = "index";

    public static final int TITLES_ARRAY_RES = R.array.mine_elements_titles;
    public static final int ICONS_ARRAY_RES = R.array.mine_elements_icons;

    public static final String TYPE_NAVIGATE = "navigate";

    public static final String ATTR_ACTION = "action";
    public static final String ACTION_APP_UPGRADE = "com.torteren.timchat.APP_UPGRADE";
    public static final String ACTION_CLEAR_CHAT_RECORDS = "com.torteren.timchat.CLEAR_CHAT_RECORDS";
    public static final String ACTION_IDENTITY_AUTH = "com.torteren.timchat.IDENTITY_AUTH";
    public static final String ACTION_DEBUG_API = "com.torteren.timchat.DEBUG_API";

    /**
     * Maps each entry of the icons typed array to its resource ID, using 0 for entries that are
     * not references. recycle releases the TypedArray and must come after the last read.
     */
    private int[] loadIconResIds(Resources resources) {
        TypedArray ta = resources.obtainTypedArray(ICONS_ARRAY_RES);
        int len = ta.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            resIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return resIds;
    }

    public List<MineElementItem> loadMineElements(Resources resources) {
        List<MineElementItem> elements = new ArrayList<>();
        String[] titles = resources.getStringArray(TITLES_ARRAY_RES);
        int[] iconResIds = loadIconResIds(resources);
        InputStream in = null;
        try {
            in = resources.getAssets().open(FILE_NAME);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            int index = 0;
            // name, type and index are not reset between elements, so an element that omits a
            // child tag reuses the previous element's value.
            String name = "", type = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        switch (tag) {
                            case TAG_SETTINGS:
                                break;
                            case TAG_ELEMENT:
                                break;
                            case TAG_NAME:
                                // next() moves from the start tag to its text node. For an empty
                                // tag it lands on the end tag, where getText() returns null, and
                                // for index parseInt then throws NumberFormatException.
                                parser.next();
                                name = parser.getText();
                                break;
                            case TAG_TYPE:
                                parser.next();
                                type = parser.getText();
                                break;
                            case TAG_INDEX:
                                parser.next();
                                index = Integer.parseInt(parser.getText());
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (TAG_ELEMENT.equals(parser.getName())) {
                            // 调试入口仅在测试环境下显示
                            if (!ACTION_DEBUG_API.equals(name) || KRuntime.isTestEnv()) {
                                // index must lie within both arrays. For index 2 the item gets
                                // titles[2] and iconResIds[2], while an index past either array's
                                // length throws ArrayIndexOutOfBoundsException, which the catch
                                // below does not cover.
                                String title = titles[index];
                                int icon = iconResIds[index];
                                elements.add(new MineElementItem(name, type, title, icon));
                            }
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Only XML and I/O errors are caught here; the list built so far is still returned,
            // possibly empty.
            Log.w(TAG, "parseElementsFromXml", e);
        } finally {
            // Runs on every path, so the asset stream is closed even when parsing fails; in is
            // still null if open threw.
            FileUtil.closeSilently(in);
        }
        return elements;
    }
}
