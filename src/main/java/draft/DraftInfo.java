/*
 * Serializable holder for a draft's text and time, with plain getters and setters.
 */
package draft;

import java.io.Serializable;

public class DraftInfo implements Serializable {
    public String draftText;
    public long draftTime;

    //region get/set method

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    //endregion

    @Override
    public String toString() {
        // A null draftText prints as null inside the quotes, since string concatenation turns null
        // into that word.
        return "DraftInfo{" +
                "draftText='" + draftText + '\'' +
                ", draftTime=" + draftTime +
                '}';
    }
}
