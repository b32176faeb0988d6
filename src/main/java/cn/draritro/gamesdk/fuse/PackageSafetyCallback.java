/*
 * Receives the outcome of PackageSafetyChecker: onPass gets the server data, onFail gets the
 * server message and the retries made.
 */
package cn.draritro.gamesdk.fuse;

public interface PackageSafetyCallback {
    void onPass(String result);

    void onFail(String result, int retryCount);
}
