// Stand-in: Cast framework's SessionProvider under the short name that the code uses.
package a7

typealias m_2 = com.google.android.gms.cast.framework.SessionProvider
