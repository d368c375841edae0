// Stand-in: RxJava 2's Maybe under the short name that the code uses.
package xl;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.Callable;
import org.reactivestreams.Publisher;

public class l_2<T> extends Maybe<T> {

    private final MaybeSource<T> source;

    /**
     * Unlike RxJava's abstract Maybe, this stub is concrete: each observer goes straight to the
     * wrapped source, and each operator's result is wrapped again.
     */
    public l_2(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> l_2<T> b(Callable<? extends MaybeSource<? extends T>> supplier) {
        return new l_2<>(Maybe.defer(supplier));
    }

    public static <T> l_2<T> g(T item) {
        return new l_2<>(Maybe.just(item));
    }

    public static <T> l_2<T> e() {
        return new l_2<>(Maybe.empty());
    }

    public l_2<T> k(Function<? super h_2<Throwable>, ? extends Publisher<?>> handler) {
        return new l_2<>(retryWhen((Flowable<Throwable> errors) -> handler.apply(new h_2<>(errors))));
    }

    public l_2<T> d(Consumer<? super T> onSuccess) {
        return new l_2<>(doOnSuccess(onSuccess));
    }

    public l_2<T> o(Scheduler scheduler) {
        return new l_2<>(subscribeOn(scheduler));
    }

    public l_2<T> i(Scheduler scheduler) {
        return new l_2<>(observeOn(scheduler));
    }
}
