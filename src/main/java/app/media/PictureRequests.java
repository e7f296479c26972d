package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import result.ApiResult;
import uo.q_2;
import uo.s_2;
import va.r;

/**
 * Builds and launches picker requests. Each result returns through a ResultHolder launcher and
 * goes to whatever callback that holder holds at that moment.
 */
public class PictureRequests {

	/**
	 * maxCount goes to p. Selections are handed to runMediaLoadTask, and the shared
	 * MediaImageEngine is attached.
	 */
	public static r configureImagePicker (r model, int maxCount) {
		return model.p(maxCount)
				.i(true)
				.a(((context, source, call) -> runMediaLoadTask(context, source, call)))
				.g(true)
				.m(true)
				.e(MediaImageEngine.getInstance());
	}

	public static r configureGalleryPicker (r model, int maxCount) {
		return model
				.n(maxCount)
				.o(1)
				.q(2)
				.i(true)
				.a(((context, source, call) -> runMediaFilterTask(context, source, call)))
				.l(false)
				.h(true)
				.k(true)
				.c(5L)
				.g(true)
				.m(true)
				.e(MediaImageEngine.getInstance());
	}

	/**
	 * maxCount is passed to both p and s.
	 */
	public static r configureSinglePicker (r model, int maxCount) {
		return model
				.p(maxCount)
				.s(maxCount)
				.n(1)
				.o(1)
				.q(1)
				.h(true)
				.c(5L)
				.g(true)
				.m(true)
				.e(MediaImageEngine.getInstance());
	}

	/**
	 * Gives ApiResult.empty() when nothing is selected or the picker is cancelled. Otherwise only
	 * the first selection is used.
	 */
	public static q_2<ApiResult<ib.a_2>> queryFirstFromActivity (Activity activity, ResultHolder resultHolder) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickFromActivity(resultHolder, activity, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstFromFragment (Fragment fragment, ResultHolder resultHolder) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickFromFragment(resultHolder, fragment, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstOfTypeFromActivity (Activity activity, ResultHolder resultHolder, int mimeType) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickOfTypeFromActivity(resultHolder, activity, mimeType, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstOfTypeFromFragment (Fragment context, ResultHolder resultHolder, int mimeType) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickOfTypeFromFragment(resultHolder, context, mimeType, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstAtFromActivity (Activity activity, ResultHolder resultHolder, int mediaType) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickAtFromActivity(resultHolder, activity, mediaType, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstAtFromFragment (Fragment context, ResultHolder resultHolder, int mediaType) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickAtFromFragment(resultHolder, context, mediaType, call);
				})
				.u(xo.a_2.a());
	}

	/**
	 * A cancelled pick and an OK result without data both produce an empty list. Single-result
	 * callers turn that into ApiResult.empty(), and list callers pass it on unchanged.
	 */
	public static List<ib.a_2> extractResultMedia (ActivityResult result) {
		if (result.getResultCode() != Activity.RESULT_OK) {
			return Collections.emptyList();
		}

		Intent data = result.getData();
		if (data == null) {
			return Collections.emptyList();
		}

		return va.s_2.e(data);
	}

	/**
	 * Must run before the caller reaches STARTED. The lambda reads result.callback when a result
	 * arrives, not at registration, so each pick can install its own callback.
	 */
	public static ResultHolder createResultHolder (ActivityResultCaller caller) {
		ResultHolder result = new ResultHolder();
		result.launcher = caller.registerForActivityResult(
				new f.c_2(),
				(r) -> deliverResultToCallback(result, r));

		return result;
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstGalleryFromActivity (Activity activity, ResultHolder resultHolder) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickGalleryFromActivity(resultHolder, activity, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> queryFirstGalleryFromFragment (Fragment fragment, ResultHolder resultHolder) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickGalleryFromFragment(resultHolder, fragment, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<List<ib.a_2>> queryListFromActivity (Activity activity, ResultHolder resultHolder, int maxCount) {
		return q_2.<List<ib.a_2>>e((call) -> {
					pickListFromActivity(resultHolder, activity, maxCount, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<List<ib.a_2>> queryListFromFragment (Fragment fragment, ResultHolder resultHolder, int maxCount) {
		return q_2.<List<ib.a_2>>e((call) -> {
					pickListFromFragment(resultHolder, fragment, maxCount, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<List<ib.a_2>> queryPagedFromActivity (Activity activity, ResultHolder resultHolder, int page, int size) {
		return q_2.<List<ib.a_2>>e((call) -> {
					pickPagedFromActivity(resultHolder, activity, size, page, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<List<ib.a_2>> queryPagedFromFragment (Fragment fragment, ResultHolder resultHolder, int page, int size) {
		return q_2.<List<ib.a_2>>e((call) -> {
					pickPagedFromFragment(resultHolder, fragment, size, page, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> querySingleFromActivity (Activity activity, ResultHolder resultHolder,
																		 int onlyImage) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickSingleFromActivity(resultHolder, activity, onlyImage, call);
				})
				.u(xo.a_2.a());
	}

	public static q_2<ApiResult<ib.a_2>> querySingleFromFragment (Fragment fragment, ResultHolder resultHolder,
																		 int onlyImage) {
		return q_2.<ApiResult<ib.a_2>>e((call) -> {
					pickSingleFromFragment(resultHolder, fragment, onlyImage, call);
				})
				.u(xo.a_2.a());
	}

	/**
	 * Holds one launcher and one pending callback. Every pick overwrites the callback, and it is
	 * not cleared after delivery.
	 */
	public static class ResultHolder {

		public ActivityResultLauncher<Intent> launcher;

		public k1.a_2<List<ib.a_2>> callback;

	}

	/**
	 * MediaLoadTask and MediaFilterTask run identical steps, so which one is submitted does not
	 * change the result.
	 */
	public static void runMediaLoadTask (Context context, List<ib.a_2> selections,
										  mb.b_2 call) {
		tb.a_2.i(new MediaFilterTask(context, selections, call));
	}

	public static void runMediaFilterTask (Context context, List<ib.a_2> selections,
											mb.b_2 call) {
		tb.a_2.i(new MediaLoadTask(context, selections, call));
	}

	public static void pickFromFragment (ResultHolder resultHolder, Fragment fragment, s_2 call)
			throws Exception {
		// The callback is installed before the launch, so it is already in place when the result
		// comes back.
		resultHolder.callback = selections -> deliverFirstFromFragment(call, selections);
		configureImagePicker(va.s_2.b(fragment).g(eb.a_2.w()), 10).r(257).d(resultHolder.launcher);
	}

	public static void deliverFirstFromFragment (s_2 call, List<ib.a_2> selections) {
		// Only the first selected item is kept, and any further selections are dropped.
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickFromActivity (ResultHolder resultHolder, Activity activity, s_2 call)
			throws Exception {
		resultHolder.callback = selections -> deliverFirstPicked(call, selections);
		configureImagePicker(va.s_2.a(activity).g(eb.a_2.w()), 10).r(257).d(resultHolder.launcher);
	}

	public static void deliverFirstPicked (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickOfTypeFromActivity (ResultHolder resultHolder, Activity activity,
												int mimeType, s_2 call) throws Exception {
		resultHolder.callback = selections -> deliverFirstPickedOfType(call, selections);
		configureImagePicker(
				va.s_2.a(activity).g(eb.a_2.s()), mimeType).r(259).d(resultHolder.launcher);
	}

	public static void deliverFirstPickedOfType (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickOfTypeFromFragment (ResultHolder result, Fragment fragment, int mimeType,
												s_2 call) throws Exception {
		result.callback = selections -> deliverFirstOfTypeFragment(call, selections);
		configureImagePicker(
				va.s_2.b(fragment).g(eb.a_2.s()), mimeType).r(259).d(result.launcher);
	}

	public static void deliverFirstOfTypeFragment (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void deliverFirstAt (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickAtFromActivity (ResultHolder result, Activity activity,
											int mediaType, s_2 call) throws Exception {
		result.callback = selections -> deliverFirstAt(call, selections);
		configureImagePicker(
				va.s_2.a(activity).g(eb.a_2.y()), mediaType).r(258).d(result.launcher);
	}

	public static void deliverFirstAtFragment (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickAtFromFragment (ResultHolder result, Fragment fragment, int mediaType,
											s_2 call) throws Exception {
		result.callback = selections -> deliverFirstAtFragment(call, selections);
		configureImagePicker(
				va.s_2.b(fragment).g(eb.a_2.y()), mediaType).r(258).d(result.launcher);
	}

	/**
	 * A result that arrives while no callback has ever been set is dropped.
	 */
	public static void deliverResultToCallback (ResultHolder result,
												 ActivityResult activityResult) {
		if (result.callback != null) {
			result.callback.accept(extractResultMedia(activityResult));
		}
	}

	public static void deliverFirstGallery (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickGalleryFromActivity (ResultHolder result, Activity activity,
												 s_2 call) throws Exception {
		result.callback = selections -> deliverFirstGallery(call, selections);
		// The activity variant also sets b(80), which the fragment variant omits. All other
		// options match.
		configureGalleryPicker(va.s_2.a(activity).h(eb.a_2.w()), 1)
				.j(true)
				.t(1, 1)
				.b(80)
				.q(1)
				.r(257)
				.d(result.launcher);
	}

	public static void deliverFirstGalleryFragment (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickGalleryFromFragment (ResultHolder result, Fragment fragment, s_2 call)
			throws Exception {
		result.callback = selections -> deliverFirstGalleryFragment(call, selections);
		configureGalleryPicker(va.s_2.b(fragment).h(eb.a_2.w()), 1)
				.j(true)
				.t(1, 1)
				.q(1)
				.r(257)
				.d(result.launcher);
	}

	public static void pickListFromActivity (ResultHolder result, Activity activity,
											  int maxCount, s_2 call)
			throws Exception {
		// The full selection list is passed on unchanged. An empty list means nothing was picked
		// or the picker was cancelled.
		result.callback = call::onSuccess;
		configureGalleryPicker(va.s_2.a(activity).h(eb.a_2.w()), maxCount)
				.r(257)
				.d(result.launcher);
	}

	public static void pickListFromFragment (ResultHolder result, Fragment fragment, int maxCount,
											  s_2 call) throws Exception {
		result.callback = call::onSuccess;
		configureGalleryPicker(va.s_2.b(fragment).h(eb.a_2.w()), maxCount)
				.r(257)
				.d(result.launcher);
	}

	public static void pickPagedFromActivity (ResultHolder result, Activity activity,
											   int page, int size,
											   s_2 call) throws Exception {
		result.callback = call::onSuccess;
		// configureSinglePicker runs first, so where both configure the same option, the
		// configureGalleryPicker value is the one set last.
		configureGalleryPicker(configureSinglePicker(va.s_2.a(activity).h(eb.a_2.s()), page), size)
				.r(259)
				.d(result.launcher);
	}

	public static void pickPagedFromFragment (ResultHolder result, Fragment fragment, int page,
											   int size,
											   s_2 call) throws Exception {
		result.callback = call::onSuccess;
		configureGalleryPicker(configureSinglePicker(va.s_2.b(fragment).h(eb.a_2.s()), page), size)
				.r(259)
				.d(result.launcher);
	}

	public static void deliverFirstSingle (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickSingleFromActivity (ResultHolder result, Activity activity, int onlyImage,
												s_2 call)
			throws Exception {
		result.callback = selections -> deliverFirstSingle(call, selections);
		configureSinglePicker(va.s_2.a(activity).h(eb.a_2.y()), onlyImage)
				.r(258)
				.d(result.launcher);
	}

	public static void deliverFirstSingleFragment (s_2 call, List<ib.a_2> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickSingleFromFragment (ResultHolder result, Fragment fragment, int onlyImage,
												s_2 call)
			throws Exception {
		result.callback = selections -> deliverFirstSingleFragment(call, selections);
		configureSinglePicker(va.s_2.b(fragment).h(eb.a_2.y()), onlyImage)
				.r(258)
				.d(result.launcher);
	}

}
