// Stand-in for the older GrowingIO SDK's autoburry.VdsAgent: the same hooks as the agent package's VdsAgent.
package com.growingio.android.sdk.autoburry;

public final class VdsAgent extends com.growingio.android.sdk.agent.VdsAgent {
    private VdsAgent() {
    }
}
