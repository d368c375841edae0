// Stand-in: AndroidX's Room (with its database builder) under the short name that the code uses.
package androidx.room;

import android.content.Context;

public final class g_2 {

    private g_2() {
    }

    public static <T extends RoomDatabase> Builder<T> a(Context context, Class<T> klass, String name) {
        return new Builder<>(context, klass, name);
    }

    /** RoomDatabase.Builder with e() = fallbackToDestructiveMigration() and d() = build(). */
    public static final class Builder<T extends RoomDatabase> extends RoomDatabase.Builder<T> {

        Builder(Context context, Class<T> klass, String name) {
            super(context, klass, name);
        }

        public Builder<T> e() {
            fallbackToDestructiveMigration();
            return this;
        }

        public T d() {
            return build();
        }
    }
}
