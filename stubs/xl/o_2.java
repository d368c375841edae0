// Stand-in: RxJava 2's Observable under the short name that the code uses.
package xl;

import am.c_2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;

public class o_2<T> extends Observable<T> {

    private final ObservableSource<T> source;

    /**
     * Unlike RxJava's abstract Observable, this stub is concrete: each observer goes straight to
     * the wrapped source, and every operator below wraps RxJava's own result in a new o_2.
     */
    public o_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> o_2<T> V(T item) {
        return new o_2<>(Observable.just(item));
    }

    public static <T1, T2, R> o_2<R> n(ObservableSource<? extends T1> source1, ObservableSource<? extends T2> source2,
            BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        return new o_2<>(Observable.combineLatest(source1, source2, combiner));
    }

    public <R> o_2<R> X(Function<? super T, ? extends R> mapper) {
        return new o_2<>(map(mapper));
    }

    public <R> o_2<R> I(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new o_2<>(switchMap(mapper));
    }

    public o_2<T> i0(T item) {
        return new o_2<>(startWith(item));
    }

    public o_2<T> c0(Function<? super o_2<Object>, ? extends ObservableSource<?>> handler) {
        return new o_2<>(repeatWhen((Observable<Object> completions) -> handler.apply(new o_2<>(completions))));
    }

    public o_2<T> g0(long count) {
        return new o_2<>(skip(count));
    }

    public o_2<T> w(long delay, TimeUnit unit) {
        return new o_2<>(delay(delay, unit));
    }

    public o_2<T> n0(Scheduler scheduler) {
        return new o_2<>(subscribeOn(scheduler));
    }

    public o_2<T> Y(Scheduler scheduler) {
        return new o_2<>(observeOn(scheduler));
    }

    public c_2 k0(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new c_2(subscribe(onNext, onError));
    }
}
