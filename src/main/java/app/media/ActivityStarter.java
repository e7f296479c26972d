/*
 * Routes activity starts from a Context, an ActivityResultLauncher, an Activity or a Fragment
 * through runWhenReady, which runs them at once while the app is in the foreground and otherwise
 * queues them in pendingTasks. Each public start method first writes the starter's class name into
 * the intent under EXTRA_ACTIVITY_NAME. It then wraps its target in a WeakReference and hands
 * runWhenReady a lambda that calls the matching private start method. That private method drops
 * the start if the reference has been cleared; otherwise it starts and then reports to the
 * optional ActivityStartCallback. The listener that the constructor registers runs and empties the
 * queue on each onForeground.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts activities at once when the app is in the foreground. Otherwise each start waits until the
 * listener registered in the constructor hears onForeground.
 */
public class ActivityStarter {

	/**
	 * Receives the starter and the intent after a start has been issued; the fragment path passes
	 * a null context, and every other path passes a null fragment.
	 */
	public interface ActivityStartCallback {

		void onStarted(ActivityStarter activityHelper,
					   Context starterActivity, Fragment starterFragment,
					   Intent intent);
	}

	/**
	 * Key of the extra that holds the fully qualified class name of the starting object; it is put
	 * into the caller's own Intent before the start is run or queued.
	 */
	public static final String EXTRA_ACTIVITY_NAME =
			ActivityStarter.class.getName() + "_activity_name";
	/**
	 * Set lazily by getInstance; each call to the public constructor registers another foreground
	 * listener, which owns its own queue.
	 */
	public static ActivityStarter instance;
	/**
	 * Starts waiting for the next foreground event, kept in the order runWhenReady received them.
	 */
	public final List<Runnable> pendingTasks = new ArrayList<>();

	public ActivityStarter() {
		com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(new com.blankj.utilcode.util.Utils.OnAppStatusChangedListener() {
			@Override
			public void onForeground(Activity activity) {
                // Queued starts run inside the foreground callback, in insertion order, and each
                // one checks its weak reference again at that point.
                for (Runnable task : pendingTasks) {
                    task.run();
                }
                // The list is cleared only after the loop, so every start queued before this event
                // runs once and is then dropped.
                pendingTasks.clear();
			}

			@Override
			public void onBackground(Activity activity) {
			}
		});
	}

	public static ActivityStarter getInstance() {
		if (instance == null) {
			instance = new ActivityStarter();
		}

		return instance;
	}

	/**
	 * Returns without starting and without a callback when the context was collected while the
	 * task waited in the queue.
	 */
	private void startActivitySafely(WeakReference<Context> contextRef, Intent intent,
									 @Nullable ActivityStartCallback callback) {
		Context context = contextRef.get();
		if (context == null) {
			return;
		}

		context.startActivity(intent);

		if (callback != null) {
			callback.onStarted(this, context, null, intent);
		}
	}

	/**
	 * Both the context and the launcher must still be reachable; the launcher performs the start,
	 * and the context is used only as the callback argument.
	 */
	private void startLauncherSafely(
			WeakReference<Context> contextRef,
			WeakReference<ActivityResultLauncher<Intent>> launcherRef,
			Intent intent,
			@Nullable ActivityStartCallback callback
	) {
		Context context = contextRef.get();
		ActivityResultLauncher<Intent> launcher = launcherRef.get();
		if (context == null || launcher == null) {
			return;
		}

		launcher.launch(intent);

		if (callback != null) {
			callback.onStarted(this, context, null, intent);
		}
	}

	/**
	 * The result for requestCode is delivered back to this same activity, provided it is still
	 * reachable when the task runs.
	 */
	private void startActivityForResultSafely(WeakReference<Activity> activityRef, Intent intent,
											  int requestCode,
											  @Nullable ActivityStartCallback callback) {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		activity.startActivityForResult(intent, requestCode);

		if (callback != null) {
			callback.onStarted(this, activity, null, intent);
		}
	}

	/**
	 * Uses the fragment's own startActivityForResult, so the result for requestCode returns to
	 * that fragment rather than to its host activity.
	 */
	private void startFragmentForResultSafely(WeakReference<Fragment> fragmentRef, Intent intent,
											  int requestCode,
											  @Nullable ActivityStartCallback callback) {
		Fragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}

		fragment.startActivityForResult(intent, requestCode);

		if (callback != null) {
			callback.onStarted(this, null, fragment, intent);
		}
	}

	public void startActivity(Context activity, Intent intent) {
		startActivityWithCallback(activity, intent, null);
	}

	public void startActivityWithCallback(Context context, Intent intent,
										  @Nullable ActivityStartCallback callback) {
		// The extra is written before any deferral, so the passed Intent carries it even if the
		// start is later dropped.
		intent.putExtra(EXTRA_ACTIVITY_NAME, context.getClass().getName());

		// Only a weak reference to the context is captured, so a queued start does not keep the
		// context alive until the app returns to the foreground.
		WeakReference<Context> contextRef = new WeakReference<>(context);
		runWhenReady(() -> startActivitySafely(contextRef, intent, callback));
	}

	public void startLauncher(Context activity, ActivityResultLauncher<Intent> launcher,
							  Intent intent) {
		startLauncherWithCallback(activity, launcher, intent, null);
	}

	public void startLauncherWithCallback(
			Context context, ActivityResultLauncher<Intent> launcher, Intent intent,
			@Nullable ActivityStartCallback callback
	) {
		intent.putExtra(EXTRA_ACTIVITY_NAME, context.getClass().getName());

		WeakReference<Context> contextRef = new WeakReference<>(context);
		WeakReference<ActivityResultLauncher<Intent>> launcherRef = new WeakReference<>(launcher);
		// The launcher is held weakly as well; if it is collected before a queued start runs, the
		// start is skipped.
		runWhenReady(() -> startLauncherSafely(contextRef, launcherRef, intent, callback));
	}

	public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		startActivityForResultWithCallback(activity, intent, requestCode, null);
	}

	public void startActivityForResultWithCallback(Activity activity, Intent intent,
												   int requestCode,
												   @Nullable ActivityStartCallback callback) {
		intent.putExtra(EXTRA_ACTIVITY_NAME, activity.getClass().getName());

		WeakReference<Activity> activityRef = new WeakReference<>(activity);
		runWhenReady(() -> startActivityForResultSafely(activityRef, intent,
													 requestCode, callback));
	}

	public void startFragmentForResult(Fragment fragment, Intent intent,
									   int requestCode) {
		startFragmentForResultWithCallback(fragment, intent, requestCode, null);
	}

	public void startFragmentForResultWithCallback(Fragment fragment, Intent intent,
												   int requestCode,
												   @Nullable ActivityStartCallback callback) {
		intent.putExtra(EXTRA_ACTIVITY_NAME, fragment.getClass().getName());

		WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);
		runWhenReady(() -> startFragmentForResultSafely(fragmentRef, intent,
													 requestCode, callback));
	}

	/**
	 * Tasks that are not run at once stay queued until the next onForeground callback, and nothing else
	 * removes them.
	 */
	public final void runWhenReady(Runnable task) {
		if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
			task.run();

			return;
		}

		pendingTasks.add(task);
	}
}
