/*
 * Tests the moment-publishing screen against the backend: text, pictures added and removed through
 * the image grid, a city found from a faked GPS fix, and the published moment read back from the
 * server. A shadow geocoder answers every place with Shanghai, so the expected city is known in
 * advance. tapAddTile lays the grid out by hand at 1000x2000 before looking up a cell, since
 * findViewByPosition finds only children that have been laid out. Every test signs in first
 * because publishing uses the signed-in session.
 */
package com.torteren.timchat.activity.dynamic;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.torteren.timchat.support.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a moment: text, pictures from the system's picker, the city from the device's
 * location.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {

    private static void tapAddTile(ReleaseDynamicActivity activity) {
        RecyclerView grid = activity.recy_imageView;
        // Zero specs are UNSPECIFIED measure specs; the fixed layout that follows gives the grid
        // bounds so that its cells are created.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The add tile is the last entry of mMediaList, so with two pictures it sits at position 2
        // of 3.
        View last = grid.getLayoutManager().findViewByPosition(activity.mMediaList.size() - 1);
        tap(last.findViewById(R.id.add_pic_iv_image));
    }

    /** The device's geocoder: every place is in Shanghai. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        /**
         * Reports a geocoder as present, so the activity goes on to call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and max; it always returns one address whose locality is
            // Shanghai.
            Address address = new Address(Locale.CHINA);
            address.setLocality("Shanghai");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void publishesTextPicturesAndCity() throws Exception {
        MomentsFixture.signIn();
        Context context = RuntimeEnvironment.getApplication();
        // Grants fine location to the app, so the activity can read the last known GPS fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The coordinates matter only in that a fix exists; the shadow geocoder turns any
        // coordinates into Shanghai.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ReleaseDynamicActivity activity = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        activity.edit_commit.setText("Hello moments");
        tapAddTile(activity);
        // The add tile starts the picker with request code 595; two pictures plus the add tile
        // make three grid entries.
        MomentsFixture.pickPictures(activity, 595, 2);
        assertEquals(3, activity.mMediaList.size());
        RecyclerView grid = activity.recy_imageView;
        grid.layout(0, 0, 1000, 2000);
        SimpleDraweeView thumbnail = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.add_pic_iv_image);
        // Waits until the first picture's thumbnail has an image before more pictures are added.
        Screens.waitFor(() -> thumbnail.getHierarchy().hasImage());
        tapAddTile(activity);
        // A second pick appends to the first: two pictures, plus one, plus the add tile, gives 4
        // entries.
        MomentsFixture.pickPictures(activity, 595, 1);
        assertEquals(4, activity.mMediaList.size());
        grid.layout(0, 0, 1000, 2000);
        // Removing the first picture leaves two pictures and the add tile, 3 entries.
        tap(grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.add_pic_iv_remove));
        assertEquals(3, activity.mMediaList.size());

        // Checking the switch starts the city lookup; the wait below passes once the geocoder's
        // Shanghai shows in tv_adrees.
        activity.iv_switch_dingwei.setPressed(true);
        activity.iv_switch_dingwei.setChecked(true);
        Screens.waitFor(() -> "Shanghai".equals(activity.tv_adrees.getText().toString()));

        tap(activity.findViewById(R.id.tv_fabu));
        // Waits for the screen to close before the server is read.
        Screens.waitFor(activity::isFinishing);

        // Reads the signed-in user's newest moment back from the server.
        JsonObject mine = MomentsFixture.call(AccountManager.instance().getUserToken(), "/appdongtai/list", "pageNo", "1");
        JsonObject moment = mine.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The server returns the moment's text in the province field and its city in name.
        assertEquals("Hello moments", moment.get("province").getAsString());
        assertEquals("Shanghai", moment.get("name").getAsString());
        JsonArray pictures = moment.getAsJsonArray("tags");
        // Only the two pictures left after the removal were uploaded.
        assertEquals(2, pictures.size());
        // The first picture served back is byte for byte the picked PNG.
        assertArrayEquals(MomentsFixture.PNG, MomentsFixture.download(pictures.get(0).getAsString()));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        MomentsFixture.signIn();
        ReleaseDynamicActivity activity = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        // With no text, tapping publish shows the content hint and keeps the screen open; the
        // empty server list below shows that nothing was sent.
        tap(activity.findViewById(R.id.tv_fabu));
        assertEquals(activity.getString(R.string.input_hint_content), Screens.latestToast());
        assertFalse(activity.isFinishing());
        assertTrue(MomentsFixture.call(AccountManager.instance().getUserToken(), "/appdongtai/list", "pageNo", "1")
                .getAsJsonObject("data").getAsJsonArray("list").isEmpty());
    }

    @Test
    public void theAddTileGoesAtNinePictures() throws Exception {
        MomentsFixture.signIn();
        ReleaseDynamicActivity activity = Robolectric.buildActivity(ReleaseDynamicActivity.class).setup().get();
        tapAddTile(activity);
        // Nine pictures fill the grid, putting the add tile at position 9.
        MomentsFixture.pickPictures(activity, 595, 9);
        RecyclerView grid = activity.recy_imageView;
        grid.layout(0, 0, 1000, 2000);
        // Cell 6 still shows its image, while cell 9, the add tile after nine pictures, has its
        // image GONE, so no more can be added.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(6).findViewById(R.id.add_pic_iv_image).getVisibility());
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(9).findViewById(R.id.add_pic_iv_image).getVisibility());
    }
}
