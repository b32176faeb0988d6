/*
 * Keeps one pending tracking record per optType. insertCache wraps a name, optType and parameter
 * map in a TrackCache, getCache looks one up, and hasCache reports whether any record is held. A
 * second insert with the same optType replaces the earlier record.
 */
package cn.draritro.gamesdk.base.track;

import java.util.HashMap;

public class FuseTrackCache {
    // <optType, cache>
    private HashMap<Integer, TrackCache> trackCaches = null;

    public FuseTrackCache() {
        this.trackCaches = new HashMap<Integer, FuseTrackCache.TrackCache>();
    }

    public void insertCache(String pn, int optType, HashMap<String, Object> paramsMap) {
        if (null == this.trackCaches) {
            this.trackCaches = new HashMap<Integer, FuseTrackCache.TrackCache>();
        }

        this.trackCaches.put(optType, new TrackCache(pn, optType, paramsMap));
    }

    public boolean hasCache() {
        boolean hasCache = false;

        // A key taken from keySet is always present in the map, so this returns true on the first
        // entry and false only when the map is empty.
        for (int optType : this.trackCaches.keySet()) {
            if (this.trackCaches.containsKey(optType)) {
                hasCache = true;
                break;
            }
        }

        return hasCache;
    }

    /**
     * 
     * 返回传入optType对应的缓存信息
     * 
     * @param optType
     * @return
     */
    public TrackCache getCache(int optType) {
        // Returns null both when no record exists for optType and when the map is null.
        return (null != trackCaches && trackCaches.containsKey(optType)) ? this.trackCaches.get(optType) : null;
    }

    public class TrackCache {
        private String pn;
        private int optType;
        /**
         * The caller's map is stored by reference, so later changes the caller makes show through
         * getParamsMap.
         */
        private HashMap<String, Object> paramsMap;

        public TrackCache(String pn, int optType, HashMap<String, Object> paramsMap) {
            this.pn = pn;
            this.optType = optType;
            this.paramsMap = paramsMap;
        }

        public String getPn() {
            return this.pn;
        }

        public int getOptType() {
            return this.optType;
        }

        public HashMap<String, Object> getParamsMap() {
            return this.paramsMap;
        }

    }

}
