package com.evdarex.sliao.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evdarex.datacenter.db.entity.TUser;

import org.junit.After;
import org.junit.Before;

import app.cache.MoLiaoConfigCache;
import cl.AnnouncementManager;
import async.ApiCall;
import http.HttpClient;
import io.reactivex.observers.TestObserver;
import manager.AccountApi;
import manager.UserRepository;
import prefs.SpHelper;
import server.ApiServer;
import storage.DatabaseManager;

/**
 * Starts the server stand-in on a free loopback port, points the client at it and signs in the
 * seeded user 20001.
 */
public abstract class ServerTest {

    protected static final long SELF = 20001;

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The app's singletons hold the database and prefs of the test before; each test has its own.
        DatabaseManager.instance = null;
        SpHelper.instance = null;
        MoLiaoConfigCache.instance = null;
        AnnouncementManager.instance = null;
        server = new ApiServer().start();
        HttpClient.setBaseUrl(server.baseUrl());
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(SELF), server.state().login(SELF));
        // A signed-in user has the hall config from the sign-in, as the app keeps it.
        await(AccountApi.getInstance().observeConfig());
    }

    @After
    public void stopServer() {
        server.stop();
        // The screens the test left open are left as the user leaves them (paused, then stopped):
        // their banners, effects and picture loads would go on into the next test.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
    }

    /**
     * Runs the call, turning the main looper until it ends, and returns its value.
     */
    protected static <T> T await(ApiCall<T> call) throws Exception {
        TestObserver<T> observer = run(call);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /**
     * Runs the call and returns its failure.
     */
    protected static Throwable failure(ApiCall<?> call) throws Exception {
        TestObserver<?> observer = run(call);
        assertTrue("expected a failure", observer.errorCount() == 1);
        return observer.errors().get(0);
    }

    /**
     * The next screen the activity starts, waiting (turning the main looper) while a request it
     * made is under way; null if it starts none.
     */
    protected static Intent nextStarted(Activity from) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T> TestObserver<T> run(ApiCall<T> call) throws Exception {
        TestObserver<T> observer = call.toSingle().test();
        long deadline = System.currentTimeMillis() + 60_000;
        while (!observer.isTerminated() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("call did not end", observer.isTerminated());
        return observer;
    }
}
