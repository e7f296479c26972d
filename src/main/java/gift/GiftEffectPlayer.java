package gift;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evdarex.sliao.manager.effect.GiftEffectManager;

import java.util.LinkedList;
import java.util.List;

import event.VoiceRoomGiftSentEvent;

/**
 * Plays the gifts sent in a room one after another: each shows in the room's gift view (the data
 * of {@link #getData()}) and as a full-screen effect. Paused gifts wait; released ones are dropped.
 */
public class GiftEffectPlayer {

    private final MutableLiveData<VoiceRoomGiftSentEvent.GiftSentData> data = new MutableLiveData<>();
    private final List<VoiceRoomGiftSentEvent> queue = new LinkedList<>();
    private boolean paused;
    private boolean playing;
    private boolean released;

    /**
     * The gift now playing, for the room's gift view.
     */
    public LiveData<VoiceRoomGiftSentEvent.GiftSentData> getData() {
        return data;
    }

    public void play(VoiceRoomGiftSentEvent event) {
        if (released) {
            return;
        }
        queue.add(event);
        playNext();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        playNext();
    }

    public void release() {
        released = true;
        queue.clear();
    }

    private void playNext() {
        if (paused || playing || released || queue.isEmpty()) {
            return;
        }
        VoiceRoomGiftSentEvent event = queue.remove(0);
        playing = true;
        data.setValue(event.getData());
        GiftEffectManager.getInstance().playGift(event.getData().getGift().getId(), () -> {
            playing = false;
            playNext();
        });
    }
}
