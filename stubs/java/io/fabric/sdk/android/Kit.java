// Stand-in for Fabric (crash reporting, not served here): a kit that reports nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
