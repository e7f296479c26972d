package livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for one-off events: each posted value reaches the observers once, and an observer added
 * later does not get it again.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        int[] seen = {version};
        super.observe(owner, value -> {
            if (seen[0] != version) {
                seen[0] = version;
                observer.onChanged(value);
            }
        });
    }
}
