// Stand-in for Fabric's Kit (the base of Fabric SDK parts such as Crashlytics); no service behind it.
package io.fabric.sdk.android;

public abstract class Kit {
    /** Called once by Fabric.with for each kit of the built instance. */
    protected void onStart(Fabric fabric) {
    }
}
