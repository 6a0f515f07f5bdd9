/*
 * The test run's Application. Before the app's own start-up, it resets static state a previous
 * test may have left, points the saved environment at the Backend server, and registers callbacks
 * that make each activity's window visible. It also overrides the image configuration so Fresco
 * runs on Java buffers, the Java transcoder and BitmapFactory, with no native code.
 */
package com.torteren.timchat.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.core.NativeCodeSetup;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.SystemDelegate;
import com.tencent.qcloud.tim.uikit.component.account.LoginHelper;
import com.torteren.timchat.support.Backend;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import shared.kommon.base.env.Env;

/**
 * The app as it starts, with its environment setting pointed at the replacement backend first.
 */
public class TestBaseAppLication extends BaseAppLication {

    @Override
    public void onCreate() {
        // A test that ended right after a tap leaves ButterKnife's (static) debounce shut, its
        // reopening queued on a main looper that is gone: open it, as a new process starts.
        try {
            // The field is private and static, so it is set by reflection with a null target.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // If ButterKnife no longer has this field, start-up fails outright.
            throw new IllegalStateException(e);
        }
        // Likewise a sign-in that was under way when the last test ended would keep every later
        // sign-in waiting for it.
        LoginHelper.sIsLogining = false;
        // Environment code 0 gets the Backend server's address and is saved before super.onCreate,
        // which is where the app starts using it.
        Env env = Env.fromCode(0);
        env.setBaseUrl(Backend.get().getBaseUrl());
        Env.save(this, env);
        // The callbacks are registered before super.onCreate, so even an activity started during
        // start-up gets its window shown.
        registerActivityLifecycleCallbacks(new WindowsShown());
        super.onCreate();
        // Fresco.initialize turns native code on; nothing of it loads on the JVM.
        NativeCodeSetup.setUseNativeCode(false);
    }

    /**
     * Robolectric adds each activity's window with its app visibility off, so the window stays
     * GONE for its views: a view in it never counts as shown, and a Fresco view then never loads
     * its picture. The system shows the window of a started activity; so does this.
     */
    private static class WindowsShown implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The decor view exists once the window is created. Its ViewRootImpl is set only when
            // the window is added, hence the post below.
            View decor = activity.getWindow().getDecorView();
            // Runs once the window is added, when the decor view has its ViewRootImpl.
            decor.post(() -> ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true)));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Fresco's native memory chunks and transcoder cannot load on the JVM: here it runs on Java
     * buffers and its Java transcoder, with the app's own memory cache limits.
     */
    @Override
    protected ImagePipelineConfig createImageConfig(Context context) {
        // Set up before Fresco.initialize, which then leaves SoLoader alone.
        NativeLoader.initIfUninitialized(new SystemDelegate());
        // Only the bitmap memory cache settings are taken from the app's own configuration.
        // Building it here also makes the parent's configuration once, which is thrown away.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(super.createImageConfig(context).getBitmapMemoryCacheParamsSupplier())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        // The experiment switch is set as well as the Java transcoder and buffer memory, so no
        // part of the pipeline asks for native code.
        builder.experiment().setNativeCodeDisabled(true);
        // Robolectric's BitmapFactory (legacy graphics) leaves inBitmap unused, which Fresco's own
        // decoder takes for a failure: pictures are decoded here into a bitmap of their own.
        builder.setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                BitmapFactory.decodeStream(image.getInputStream()), SimpleBitmapReleaser.getInstance(),
                quality, image.getRotationAngle()));
        // The decoder ignores options, so any bitmap reuse Fresco asks for never happens, and each
        // picture gets its own bitmap.
        return builder.build();
    }
}
