/*
 * Receives the outcome of a store version check, whether an update is forced, and the latest
 * version text.
 */
package kr.co.lorvotec.common.version;

public interface IVersionCheckObserver {
    void result(VersionCheck.Result result, VersionCheck.ForceUpdateType forceUpdate, String latestVersion);
}
