/*
 * Observer-pattern base class. Subclasses implement refresh and call notifyObservers, which passes
 * this source to every observer registered at that moment.
 */
package chat.listener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class ObservableSource {
    public final List<Observer> observers = new LinkedList<>();

    public abstract void refresh();

    public final void addObserver(ObservableSource.Observer observer) {
        // Duplicates are not filtered. An observer added twice is notified twice, and one
        // removeObserver call drops only one of its entries.
        observers.add(observer);
    }

    public void notifyObservers() {
        // The loop runs over a snapshot, so an observer may add or remove observers inside
        // onChanged without breaking the LinkedList iteration.
        List<Observer> copyOfObservers = new ArrayList<>(observers);
        for (Observer observer : copyOfObservers) {
            observer.onChanged(ObservableSource.this);
        }
    }

    public final void removeObserver(ObservableSource.Observer observer) {
        observers.remove(observer);
    }

    public interface Observer {
        void onChanged(ObservableSource observable);
    }
}
