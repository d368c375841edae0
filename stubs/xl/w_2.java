// Stand-in: RxJava 2's Single under the short name that the code uses.
package xl;

import am.c_2;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

public class w_2<T> extends Single<T> {

    private final SingleSource<T> source;

    /**
     * Unlike RxJava's abstract Single, this stub is concrete: each observer goes straight to the
     * wrapped source, and every operator below wraps RxJava's own result in a new w_2, l_2 or b_2.
     */
    public w_2(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> w_2<T> v(T item) {
        return new w_2<>(Single.just(item));
    }

    public static <T> w_2<T> n(Throwable error) {
        return new w_2<>(Single.error(error));
    }

    public static <T1, T2, T3, R> w_2<R> Q(SingleSource<? extends T1> source1, SingleSource<? extends T2> source2,
            SingleSource<? extends T3> source3, Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return new w_2<>(Single.zip(source1, source2, source3, zipper));
    }

    public <R> w_2<R> w(Function<? super T, ? extends R> mapper) {
        return new w_2<>(map(mapper));
    }

    public <R> w_2<R> p(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return new w_2<>(flatMap(mapper));
    }

    public <R> l_2<R> r(Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return new l_2<>(flatMapMaybe(mapper));
    }

    public <U, R> w_2<R> S(SingleSource<U> other, BiFunction<? super T, ? super U, ? extends R> zipper) {
        return new w_2<>(zipWith(other, zipper));
    }

    public w_2<T> y(Function<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction) {
        return new w_2<>(onErrorResumeNext(resumeFunction));
    }

    public w_2<T> m(Consumer<? super T> onSuccess) {
        return new w_2<>(doOnSuccess(onSuccess));
    }

    public w_2<T> k(Consumer<? super Throwable> onError) {
        return new w_2<>(doOnError(onError));
    }

    public b_2 u() {
        return new b_2(ignoreElement());
    }

    public w_2<T> H(Scheduler scheduler) {
        return new w_2<>(subscribeOn(scheduler));
    }

    public w_2<T> x(Scheduler scheduler) {
        return new w_2<>(observeOn(scheduler));
    }

    public c_2 F(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return new c_2(subscribe(onSuccess, onError));
    }
}
