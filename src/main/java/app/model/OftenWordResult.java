/*
 * Holds a list of phrases, each with its text and a left-swipe flag; no field has a setter or
 * constructor argument, so this code never assigns them.
 */
package app.model;

import java.util.List;

/**
 * The current user's often-used chat phrases.
 */
public class OftenWordResult {
    private List<OftenWord> words;

    public List<OftenWord> getWords() {
        return words;
    }

    public static class OftenWord {
        private String word;
        private boolean leftSwipeable;

        public String getWord() {
            return word;
        }

        public boolean isLeftSwipeable() {
            return leftSwipeable;
        }
    }
}
