/*
 * Hooks that report attachment to a Context and a Fragment's detachment.
 */
package app.imageload;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface LifecycleListener {
    void onAttach(Context context);

    void onFragmentDetached(Fragment fragment);
}
