// Stand-in: RxJava 2's Flowable under the short name that the code uses.
package xl;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class h_2<T> extends Flowable<T> {

    private final Publisher<T> source;

    /**
     * Unlike RxJava's abstract Flowable, this stub is concrete and hands each subscriber straight
     * to the wrapped publisher.
     */
    public h_2(Publisher<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    public static h_2<Integer> x(int start, int count) {
        return new h_2<>(Flowable.range(start, count));
    }

    public static h_2<Long> F(long delay, TimeUnit unit) {
        return new h_2<>(Flowable.timer(delay, unit));
    }

    public <U, R> h_2<R> L(Publisher<? extends U> other, BiFunction<? super T, ? super U, ? extends R> zipper) {
        return new h_2<>(zipWith(other, zipper));
    }

    public w_2<T> k() {
        return new w_2<>(firstOrError());
    }

    public o_2<T> y() {
        return new o_2<>(toObservable());
    }

    public <R> h_2<R> l(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return new h_2<>(flatMap(mapper));
    }
}
