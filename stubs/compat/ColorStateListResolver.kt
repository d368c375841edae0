// Stand-in: the colour-resource resolver under the second package the code names it by.
package compat

typealias ColorStateListResolver = z.ColorStateListResolver
