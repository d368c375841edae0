// Stand-in: Play services' GoogleApiClient under the short name that the code uses.
package com.google.android.gms.common.api;

public abstract class d_2 extends GoogleApiClient {
}
