/*
 * Replaces the album's image insert with a record of the path it was given, which tests can read
 * back.
 */
package com.torteren.timchat.support;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The system album: on a device MediaStore decodes the file it is given, which Robolectric's
 * legacy graphics cannot; this one keeps the paths it was given.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowAlbum {

    /**
     * Static and shared by every test in the JVM; nothing here clears it, so entries carry over
     * between tests.
     */
    public static final List<String> inserted = new ArrayList<>();

    @Implementation
    public static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
        inserted.add(imagePath);
        // The returned URI ends in the list size after adding, so the third insert ends in 3.
        return "content://media/external/images/media/" + inserted.size();
    }
}
