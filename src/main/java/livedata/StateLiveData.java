package livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData that holds a state: a new observer gets the current value.
 */
public class StateLiveData<T> extends MutableLiveData<T> {

    public StateLiveData() {
    }

    public StateLiveData(T value) {
        super(value);
    }
}
