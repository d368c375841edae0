// Stand-in: RxJava 2's BehaviorSubject under the short name that the code uses.
package io.reactivex.subjects;

import xl.o_2;

public final class b_2<T> extends o_2<T> {

    private final BehaviorSubject<T> subject;

    private b_2(BehaviorSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> b_2<T> z0() {
        return new b_2<>(BehaviorSubject.create());
    }

    public void d(T value) {
        subject.onNext(value);
    }
}
