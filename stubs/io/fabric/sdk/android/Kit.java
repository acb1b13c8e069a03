// Stand-in for Fabric's Kit, which no registry reached here serves: one service that Fabric starts.
package io.fabric.sdk.android;

/**
 * Declares nothing, while Fabric's Kit makes subclasses supply getIdentifier, getVersion and
 * doInBackground.
 */
public abstract class Kit {
}
