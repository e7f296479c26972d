/*
 * Builds PictureSelector requests and turns their results into RxJava Singles. createResultHolder
 * registers one launcher per caller, and each pick method first stores a callback in that holder
 * and then launches the picker through the same launcher. When the activity result arrives,
 * deliverResultToCallback extracts the selected media and passes them to the stored callback,
 * which emits to the Single's emitter. The query methods defer each pick until subscription and
 * run it on the main thread. The three configure methods set the shared picker options, including
 * compression through the IO tasks.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import result.ApiResult;

public class PictureRequests {

	/**
	 * maxCount goes to recordVideoSecond. Selections are handed to runMediaLoadTask, and the shared
	 * MediaImageEngine is attached.
	 */
	public static PictureSelectionModel configureImagePicker (PictureSelectionModel model, int maxCount) {
		// With isCompress(true), every camera result passes through a MediaFilterTask before it
		// reaches the launcher result.
		return model.recordVideoSecond(maxCount)
				.isCompress(true)
				.compressEngine(((context, source, call) -> runMediaLoadTask(context, source, call)))
				.isZoomAnim(true)
				.isPreviewImage(true)
				.imageEngine(MediaImageEngine.getInstance());
	}

	public static PictureSelectionModel configureGalleryPicker (PictureSelectionModel model, int maxCount) {
		// Multi-select gallery base: between 1 and maxCount items, GIFs excluded, camera entry
		// shown, and compression run through a MediaLoadTask.
		return model
				.maxSelectNum(maxCount)
				.minSelectNum(1)
				.selectionMode(2)
				.isCompress(true)
				.compressEngine(((context, source, call) -> runMediaFilterTask(context, source, call)))
				.isGif(false)
				.isPreviewVideo(true)
				.isCamera(true)
				.filterMinFileSize(5L)
				.isZoomAnim(true)
				.isPreviewImage(true)
				.imageEngine(MediaImageEngine.getInstance());
	}

	/**
	 * maxCount is passed to both recordVideoSecond and videoMaxSecond.
	 */
	public static PictureSelectionModel configureSinglePicker (PictureSelectionModel model, int maxCount) {
		// Used alone it allows exactly one item; when configureGalleryPicker is applied
		// afterwards, that method's selection count and mode replace these.
		return model
				.recordVideoSecond(maxCount)
				.videoMaxSecond(maxCount)
				.maxSelectNum(1)
				.minSelectNum(1)
				.selectionMode(1)
				.isPreviewVideo(true)
				.filterMinFileSize(5L)
				.isZoomAnim(true)
				.isPreviewImage(true)
				.imageEngine(MediaImageEngine.getInstance());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstFromActivity (Activity activity, ResultHolder resultHolder) {
		// Nothing is launched until subscription; subscribeOn puts the launch on the main thread,
		// and the emission arrives later from the launcher's result callback.
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickFromActivity(resultHolder, activity, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstFromFragment (Fragment fragment, ResultHolder resultHolder) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickFromFragment(resultHolder, fragment, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstOfTypeFromActivity (Activity activity, ResultHolder resultHolder, int mimeType) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickOfTypeFromActivity(resultHolder, activity, mimeType, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstOfTypeFromFragment (Fragment context, ResultHolder resultHolder, int mimeType) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickOfTypeFromFragment(resultHolder, context, mimeType, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstAtFromActivity (Activity activity, ResultHolder resultHolder, int mediaType) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickAtFromActivity(resultHolder, activity, mediaType, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstAtFromFragment (Fragment context, ResultHolder resultHolder, int mediaType) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickAtFromFragment(resultHolder, context, mediaType, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * A cancelled picker or a missing data intent yields an empty list rather than null, so every
	 * consumer can test isEmpty.
	 */
	public static List<LocalMedia> extractResultMedia (ActivityResult result) {
		if (result.getResultCode() != Activity.RESULT_OK) {
			return Collections.emptyList();
		}

		Intent data = result.getData();
		if (data == null) {
			return Collections.emptyList();
		}

		return PictureSelector.obtainMultipleResult(data);
	}

	/**
	 * The holder is built first so that the result lambda can capture it; its callback stays null
	 * until a pick method sets it.
	 */
	public static ResultHolder createResultHolder (ActivityResultCaller caller) {
		ResultHolder result = new ResultHolder();
		// The launcher is registered once per caller and reused by every later pick made through
		// this holder.
		result.launcher = caller.registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				(r) -> deliverResultToCallback(result, r));

		return result;
	}

	public static Single<ApiResult<LocalMedia>> queryFirstGalleryFromActivity (Activity activity, ResultHolder resultHolder) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickGalleryFromActivity(resultHolder, activity, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> queryFirstGalleryFromFragment (Fragment fragment, ResultHolder resultHolder) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickGalleryFromFragment(resultHolder, fragment, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<List<LocalMedia>> queryListFromActivity (Activity activity, ResultHolder resultHolder, int maxCount) {
		return Single.<List<LocalMedia>>create((call) -> {
					pickListFromActivity(resultHolder, activity, maxCount, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<List<LocalMedia>> queryListFromFragment (Fragment fragment, ResultHolder resultHolder, int maxCount) {
		return Single.<List<LocalMedia>>create((call) -> {
					pickListFromFragment(resultHolder, fragment, maxCount, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<List<LocalMedia>> queryPagedFromActivity (Activity activity, ResultHolder resultHolder, int page, int size) {
		return Single.<List<LocalMedia>>create((call) -> {
					pickPagedFromActivity(resultHolder, activity, page, size, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<List<LocalMedia>> queryPagedFromFragment (Fragment fragment, ResultHolder resultHolder, int page, int size) {
		return Single.<List<LocalMedia>>create((call) -> {
					pickPagedFromFragment(resultHolder, fragment, page, size, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> querySingleFromActivity (Activity activity, ResultHolder resultHolder,
																		 int onlyImage) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickSingleFromActivity(resultHolder, activity, onlyImage, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static Single<ApiResult<LocalMedia>> querySingleFromFragment (Fragment fragment, ResultHolder resultHolder,
																		 int onlyImage) {
		return Single.<ApiResult<LocalMedia>>create((call) -> {
					pickSingleFromFragment(resultHolder, fragment, onlyImage, call);
				})
				.subscribeOn(AndroidSchedulers.mainThread());
	}

	public static class ResultHolder {

		/**
		 * Assigned once in createResultHolder; every pick method hands it to forResult.
		 */
		public ActivityResultLauncher<Intent> launcher;

		/**
		 * Overwritten by each pick and never cleared after delivery.
		 */
		public Consumer<List<LocalMedia>> callback;

	}

	/**
	 * Runs a MediaFilterTask on the picker's IO executor; call receives either the compressed list
	 * or, on failure, the input list.
	 */
	public static void runMediaLoadTask (Context context, List<LocalMedia> selections,
										  OnCallbackListener<List<LocalMedia>> call) {
		PictureThreadUtils.executeByIo(new MediaFilterTask(context, selections, call));
	}

	/**
	 * Runs a MediaLoadTask on the IO executor, with the same success and failure delivery as
	 * runMediaLoadTask.
	 */
	public static void runMediaFilterTask (Context context, List<LocalMedia> selections,
											OnCallbackListener<List<LocalMedia>> call) {
		PictureThreadUtils.executeByIo(new MediaLoadTask(context, selections, call));
	}

	public static void pickFromFragment (ResultHolder resultHolder, Fragment fragment, SingleEmitter call)
			throws Exception {
		// The callback is stored before forResult so that the result cannot reach a callback left
		// over from an earlier query.
		resultHolder.callback = selections -> deliverFirstFromFragment(call, selections);
		// The 10 is used as recordVideoSecond, through configureImagePicker.
		configureImagePicker(PictureSelector.create(fragment).openCamera(PictureMimeType.ofImage()), 10).setButtonFeatures(257).forResult(resultHolder.launcher);
	}

	public static void deliverFirstFromFragment (SingleEmitter call, List<LocalMedia> selections) {
		// Emits only the first selection; for example, a result of three items yields
		// ApiResult.of(the first), and an empty result yields ApiResult.empty().
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickFromActivity (ResultHolder resultHolder, Activity activity, SingleEmitter call)
			throws Exception {
		resultHolder.callback = selections -> deliverFirstPicked(call, selections);
		configureImagePicker(PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()), 10).setButtonFeatures(257).forResult(resultHolder.launcher);
	}

	public static void deliverFirstPicked (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickOfTypeFromActivity (ResultHolder resultHolder, Activity activity,
												int mimeType, SingleEmitter call) throws Exception {
		resultHolder.callback = selections -> deliverFirstPickedOfType(call, selections);
		// mimeType is used as recordVideoSecond for a camera opened for every media type.
		configureImagePicker(
				PictureSelector.create(activity).openCamera(PictureMimeType.ofAll()), mimeType).setButtonFeatures(259).forResult(resultHolder.launcher);
	}

	public static void deliverFirstPickedOfType (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickOfTypeFromFragment (ResultHolder result, Fragment fragment, int mimeType,
												SingleEmitter call) throws Exception {
		result.callback = selections -> deliverFirstOfTypeFragment(call, selections);
		configureImagePicker(
				PictureSelector.create(fragment).openCamera(PictureMimeType.ofAll()), mimeType).setButtonFeatures(259).forResult(result.launcher);
	}

	public static void deliverFirstOfTypeFragment (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void deliverFirstAt (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickAtFromActivity (ResultHolder result, Activity activity,
											int mediaType, SingleEmitter call) throws Exception {
		result.callback = selections -> deliverFirstAt(call, selections);
		// mediaType is used as recordVideoSecond for a video-only camera.
		configureImagePicker(
				PictureSelector.create(activity).openCamera(PictureMimeType.ofVideo()), mediaType).setButtonFeatures(258).forResult(result.launcher);
	}

	public static void deliverFirstAtFragment (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() :
							   ApiResult.of(selections.get(0)));
	}

	public static void pickAtFromFragment (ResultHolder result, Fragment fragment, int mediaType,
											SingleEmitter call) throws Exception {
		result.callback = selections -> deliverFirstAtFragment(call, selections);
		configureImagePicker(
				PictureSelector.create(fragment).openCamera(PictureMimeType.ofVideo()), mediaType).setButtonFeatures(258).forResult(result.launcher);
	}

	public static void deliverResultToCallback (ResultHolder result,
												 ActivityResult activityResult) {
		// A result that arrives before any pick has set a callback is discarded. A later result
		// that reaches an emitter whose Single has already completed is ignored by RxJava.
		if (result.callback != null) {
			result.callback.accept(extractResultMedia(activityResult));
		}
	}

	public static void deliverFirstGallery (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickGalleryFromActivity (ResultHolder result, Activity activity,
												 SingleEmitter call) throws Exception {
		// configureGalleryPicker sets selectionMode 2 and then the later selectionMode(1) replaces
		// it; with maxCount 1 and a 1:1 crop, exactly one image is returned.
		result.callback = selections -> deliverFirstGallery(call, selections);
		// The activity variant also sets cutOutQuality(80), which the fragment variant omits. All other
		// options match.
		configureGalleryPicker(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), 1)
				.isEnableCrop(true)
				.withAspectRatio(1, 1)
				.cutOutQuality(80)
				.selectionMode(1)
				.setButtonFeatures(257)
				.forResult(result.launcher);
	}

	public static void deliverFirstGalleryFragment (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickGalleryFromFragment (ResultHolder result, Fragment fragment, SingleEmitter call)
			throws Exception {
		result.callback = selections -> deliverFirstGalleryFragment(call, selections);
		configureGalleryPicker(PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()), 1)
				.isEnableCrop(true)
				.withAspectRatio(1, 1)
				.selectionMode(1)
				.setButtonFeatures(257)
				.forResult(result.launcher);
	}

	public static void pickListFromActivity (ResultHolder result, Activity activity,
											  int maxCount, SingleEmitter call)
			throws Exception {
		// The raw list is emitted without wrapping, so a cancelled picker produces an empty list
		// instead of ApiResult.empty().
		result.callback = call::onSuccess;
		configureGalleryPicker(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()), maxCount)
				.setButtonFeatures(257)
				.forResult(result.launcher);
	}

	public static void pickListFromFragment (ResultHolder result, Fragment fragment, int maxCount,
											  SingleEmitter call) throws Exception {
		result.callback = call::onSuccess;
		configureGalleryPicker(PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()), maxCount)
				.setButtonFeatures(257)
				.forResult(result.launcher);
	}

	public static void pickPagedFromActivity (ResultHolder result, Activity activity,
											   int page, int size,
											   SingleEmitter call) throws Exception {
		result.callback = call::onSuccess;
		// configureSinglePicker runs first, so configureGalleryPicker's later maxSelectNum(size)
		// and selectionMode(2) win. For example, page 0 and size 9 give recordVideoSecond 0,
		// videoMaxSecond 0, maxSelectNum 9 and minSelectNum 1.
		configureGalleryPicker(configureSinglePicker(PictureSelector.create(activity).openGallery(PictureMimeType.ofAll()), page), size)
				.setButtonFeatures(259)
				.forResult(result.launcher);
	}

	public static void pickPagedFromFragment (ResultHolder result, Fragment fragment, int page,
											   int size,
											   SingleEmitter call) throws Exception {
		result.callback = call::onSuccess;
		configureGalleryPicker(configureSinglePicker(PictureSelector.create(fragment).openGallery(PictureMimeType.ofAll()), page), size)
				.setButtonFeatures(259)
				.forResult(result.launcher);
	}

	public static void deliverFirstSingle (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickSingleFromActivity (ResultHolder result, Activity activity, int onlyImage,
												SingleEmitter call)
			throws Exception {
		result.callback = selections -> deliverFirstSingle(call, selections);
		// onlyImage limits the video length through recordVideoSecond and videoMaxSecond in a
		// one-item video gallery.
		configureSinglePicker(PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()), onlyImage)
				.setButtonFeatures(258)
				.forResult(result.launcher);
	}

	public static void deliverFirstSingleFragment (SingleEmitter call, List<LocalMedia> selections) {
		call.onSuccess(selections.isEmpty() ? ApiResult.empty() : ApiResult.of(selections.get(0)));
	}

	public static void pickSingleFromFragment (ResultHolder result, Fragment fragment, int onlyImage,
												SingleEmitter call)
			throws Exception {
		result.callback = selections -> deliverFirstSingleFragment(call, selections);
		configureSinglePicker(PictureSelector.create(fragment).openGallery(PictureMimeType.ofVideo()), onlyImage)
				.setButtonFeatures(258)
				.forResult(result.launcher);
	}

}
