package com.evdarex.sliao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import app.model.holder.LoginEvent;
import http.HttpClient;
import manager.UserRepository;
import prefs.SpHelper;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in and the app against it from its launcher
 * activity, follows the screens it opens, prints the texts the last one shows (and those of a dialog over it) and saves a PNG of it
 * as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer().start();
        HttpClient.setBaseUrl(server.baseUrl());
        String user = System.getProperty("start.user");
        if (user != null) {
            // A returning user: consent given and signed in before, as the app keeps them.
            SpHelper.getInstance().putObject("privacy_agreed", true);
            UserRepository.getInstance().setCurrentUser(TUser.newInstance(Long.parseLong(user)), server.state().login(Long.parseLong(user)));
            // The app started before the session was put back: its followers (the IM login among them) take it up now.
            VoiceSocialApplication.getEventBus().post(new LoginEvent());
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while ((next = started(activity)) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog over the screen is a window of its own: draw it on top, centred.
            View window = dialog.getWindow().getDecorView();
            System.out.println("dialog: " + dialog.getClass().getName());
            printTexts(window);
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
        server.stop();
    }

    /**
     * The screen the activity starts, waiting while a request it made is under way.
     */
    private static Intent started(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

}
