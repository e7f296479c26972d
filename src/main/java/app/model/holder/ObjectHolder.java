package app.model.holder;

import app.model.ExtraData;

/**
 * Despite its name, holds an ExtraData, not an arbitrary Object, through DataHolder.
 */
public class ObjectHolder extends DataHolder<ExtraData> {

    public ObjectHolder(ExtraData data) {
        super(data);
    }

}
