// Stand-in: Ktor's object pool (io.ktor.utils.io.pool.ObjectPool) under the short name that the code uses.
package hl

typealias Pool<T> = io.ktor.utils.io.pool.ObjectPool<T>
