// Stand-in: Cast framework's OptionsProvider under the short name that the code uses.
package a7

typealias c_2 = com.google.android.gms.cast.framework.OptionsProvider
