package app.media;

import android.content.Context;

import java.util.List;

/**
 * d builds the filtered list, and i hands that result to callback.a. The steps match MediaLoadTask
 * exactly.
 */
public class MediaFilterTask extends tb.a_2.e_2<List<ib.a_2>> {

    public final Context context;

    public final List<ib.a_2> items;

    public final mb.b_2 callback;

    public MediaFilterTask (Context context, List<ib.a_2> items, mb.b_2 callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public List<ib.a_2> d () throws Exception {
        // The q predicate is true for a path when e5.j_2.w exceeds 51,200 (1024 * 50) or its type
        // is TYPE_UNKNOWN.
        return db.f_2.p(context)
                .x(items)
                .z(80)
                .t(true)
                .q(path -> e5.j_2.w(path) > 1024 * 50L ||
                        e5.k_2.c(path) == e5.k_2.a_2.TYPE_UNKNOWN)
                .s(0)
                .r();
    }

    @Override
    public void i (List<ib.a_2> result) {
        callback.a(result);
    }
}
