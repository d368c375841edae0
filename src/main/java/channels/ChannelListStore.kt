/*
 * Keeps the channel list in a BehaviorSubject and serves every lookup and filtered view from the
 * subject's latest value.
 */
package channels

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/** The account's current channel list, empty until the channel list sync pushes it to [channels]. */
class ChannelListStore : ChannelsDataSource {

    /**
     * Starts with an empty list, so each new subscriber gets a value at once.
     */
    val channels: BehaviorSubject<List<ChannelData>> = BehaviorSubject.createDefault(emptyList())

    /**
     * Reads only the current value; an unknown cid, or an empty list, fails with
     * NoSuchElementException.
     */
    override fun getChannelData(cid: String): Single<ChannelData> =
        channels.firstOrError().flatMap { list ->
            list.firstOrNull { it.cid == cid }?.let { Single.just(it) }
                ?: Single.error(NoSuchElementException("No channel $cid"))
        }

    override fun observeChannels(): Observable<List<ChannelData>> = channels

    /**
     * Sorts by the favourite position, e.g. positions 2 and 0 come out as 0, 2.
     */
    override fun observeFavoriteChannels(): Observable<List<ChannelData>> =
        channels.map { list -> list.filter { it.isFavorite }.sortedBy { it.channel.favorite } }

    /**
     * Keeps the list's order, not the order of cids.
     */
    override fun observeChannels(cids: List<String>): Observable<List<ChannelData>> =
        channels.map { list -> list.filter { it.cid in cids } }
}
