package dependency

/** A registered dependency in a tracker's service locator: built on first read of its value. */
typealias DependencyHolder<T> = Lazy<T>
